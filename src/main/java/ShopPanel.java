/*
 * Runs a shuriken-throwing mini game as a state machine that advances inside paint: 0 idle, 1
 * offer for 200 of player.stats[2], 2 show the goal, 3 throwing, 4 result. Input arrives through
 * player.attackPressed and player.confirmPressed, and each flag is cleared when it is acted on.
 * During a throw, two markers bounce along a horizontal and a vertical bar. Stopping them turns
 * their positions into an aim point on the target, the ball flies there diagonally, and scoreThrow
 * scores the ring it lands in. Score popups are kept in a Vector and pruned as they finish.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

final class ShopPanel {
    private Random random = new Random();
    /**
     * Per-call marker speeds for the two bars, drawn at random from 5 to 9 and redrawn at each
     * bounce.
     */
    private int stepX;
    private int stepY;
    /**
     * Marker positions along the bars; the bounce logic keeps them between 10 and halfRange.
     */
    private int x;
    private int y;
    private int width;
    private int height;
    private boolean movingRight = true;
    private boolean movingUp = false;
    /**
     * Length of each bar in pixels, half the view width.
     */
    private int halfRange;
    /**
     * True while the markers are moving after Throw; the next attack press sets it false, stops
     * the markers and launches the ball.
     */
    private boolean thrown;
    private int state;
    private int shotsLeft;
    private int score;
    private int targetX;
    private int targetY;
    private int goalScore;
    /**
     * Vertical distance from ball to aim point at launch, used to pick the ball's shrinking size
     * stages.
     */
    private int gap;
    private boolean flying;
    private MenuPanel panel;
    private Sprite arrow;
    private Sprite target;
    private Sprite ball;
    private Vector popups = new Vector();
    private Image imageFar;
    private Image imageMid;
    private Image imageNear;
    /**
     * Points from the previous throw, used for the streak bonus.
     */
    private int lastPoints;
    private int points;
    private byte bonus;
    /**
     * Both the ring width in pixels used for scoring and the ball's per-call diagonal step.
     */
    private int power;

    public ShopPanel(Player2 player) throws java.io.IOException {
        this.width = player.viewWidth;
        this.height = player.viewHeight;
        this.x = 10;
        this.y = 10;
        this.halfRange = this.width / 2;
        this.panel = new MenuPanel(player);
        this.arrow = new Sprite(player.resources.getItemImage(), 15, 15);
        this.arrow.setFrame(3);
        this.arrow.setPosition(10, this.height - 30);
        this.imageFar = player.resources.getShuriken1Image();
        this.imageMid = player.resources.getShuriken2Image();
        this.imageNear = player.resources.getShuriken3Image();
        this.ball = new Sprite(this.imageNear);
        // Wide screens (over 160 pixels) get the big target and 8-pixel rings; others get the
        // small target and 4-pixel rings.
        if(this.width > 160) {
            this.target = new Sprite(player.resources.getTargetBigImage());
            this.power = 8;
        } else {
            this.target = new Sprite(player.resources.getTargetSmallImage());
            this.power = 4;
        }

        // Centres the target horizontally and raises it above the bottom bar area; e.g. height 320
        // and target height 100 give top (320 - 40 - 50) / 2 = 115.
        this.target.setPosition((this.width - this.target.getWidth()) / 2, (this.height - 40 - this.target.getHeight() / 2) / 2);
        // defineReferencePixel does not move the sprite, so the reference pixel is the target's
        // centre on screen from here on.
        this.target.defineReferencePixel(this.target.getWidth() / 2, this.target.getHeight() / 2);
        // The ball's top-left corner starts on the target centre; it is repositioned at each
        // throw.
        this.ball.setPosition(this.target.getRefPixelX(), this.target.getRefPixelY());
    }

    /**
     * Scores the throw from the squared distance between the aim point and the target centre. It
     * compares squares to avoid a square root: the first ring r with r * power covering the
     * distance gives (11 - r) * 10 points. For example, with power 4 and a 10-pixel miss,
     * distanceSq is 100; ring 2 covers only 64 and ring 3 covers 144, so the throw scores 80. Past
     * ring 8 it scores 0.
     */
    private void scoreThrow(Player2 player) {
        this.points = 0;

        int count = 0;
        int dy = Math.abs(this.targetY - this.target.getRefPixelY());
        int dx = Math.abs(this.targetX - this.target.getRefPixelX());
        int distanceSq = dy * dy + dx * dx;

        // the closer the ring to the centre, the more points
        int ring;
        for(ring = 1; ring < 9; ++ring) {
            if(ring * ring * this.power * this.power >= distanceSq) {
                this.points = (11 - ring) * 10;
                break;
            }
        }

        this.score += this.points;
        // A throw earns 30 extra when it scores at least as much as the previous one and the
        // previous one scored 80 or more; e.g. 80 then 90 gives 90 + 30.
        if(this.points >= this.lastPoints && this.lastPoints >= 80) {
            this.score += 30;
            this.bonus = 30;
        } else {
            this.bonus = 0;
        }

        this.lastPoints = this.points;
        System.out.println("x " + this.ball.getX());
        System.out.println("y " + this.ball.getY());
        // The popup text includes the bonus, and its position is the ball's screen position
        // shifted by the player's viewX and viewY.
        this.popups.addElement(new Effect2(this.ball.getX() + player.viewX, this.ball.getY() + player.viewY, String.valueOf(this.points + this.bonus), -1));
    }

    public final void paint(Graphics g, Player2 player) {
        g.setColor(-12219726);
        g.fillRect(0, 0, this.width, this.height);
        Graphics hud = g;
        ShopPanel view = this;
        hud.setColor(-1);
        // Fixed tick marks for the centre of the horizontal bar and the midpoint on the right,
        // where the vertical bar sits.
        hud.fillRect(view.width / 2, view.height - 30, 4, 10);
        hud.fillRect(view.width - 20, view.height / 2, 10, 4);
        hud.setColor(255, 0, 0);
        // The horizontal bar starts at width/2 - halfRange/2, and the 10-pixel marker is drawn at
        // bar start + x - 10; for x from 10 to halfRange it spans exactly the bar. The vertical
        // marker uses y the same way.
        hud.fillRect(view.width / 2 - view.halfRange / 2 + view.x - 10, view.height - 30, 10, 10);
        hud.fillRect(view.width - 20, view.height / 2 - view.halfRange / 2 + view.y - 10, 10, 10);
        int border = 0;

        while(true) {
            if(border >= 2) {
                break;
            }

            // Two outlines are drawn, the second one pixel further out in a different colour.
            hud.setColor(-1 - border * 65296);
            hud.drawRect(view.width / 2 - view.halfRange / 2 - border, view.height - 30 - border, view.halfRange + border * 2, 10 + border * 2);
            hud.drawRect(view.width - 20 - border, view.height / 2 - view.halfRange / 2 - border, 10 + border * 2, view.halfRange + border * 2);
            ++border;
        }

        FontRenderer.drawWrappedString(hud, new StringBuffer().append("Score ").append(view.score).toString(), 0, 100, -65536, (byte)1, (byte)1, 0, 10, view.width, view.height);
        g.setColor(70, 163, 205);
        g.fillRect(0, this.height - 15, this.width, 30);
        g.setColor(255, 0, 0);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        g.drawString("Menu", 10, this.height - 18, Graphics.TOP | Graphics.LEFT);
        this.target.paint(g);

        // Stepping the index back after a removal keeps the element that shifts into that slot
        // from being skipped.
        for(int index = 0; index < this.popups.size(); ++index) {
            Effect2 popup;
            (popup = (Effect2)this.popups.elementAt(index)).draw(g, player);
            if(popup.done) {
                this.popups.removeElementAt(index);
                --index;
            }
        }

        if(this.state == 0) {
            // Score and streak are cleared on every idle call, so each round starts from zero.
            this.score = 0;
            this.lastPoints = 0;
            FontRenderer.drawString(g, "Bắt đầu", 0, 100, -1, (byte)1, this.width - 50, this.height - 15);
            if(player.confirmPressed) {
                player.confirmPressed = false;
                this.state = 1;
            }
        } else if(this.state == 1) {
            this.panel.paintFrame(g, (this.width - 120) / 2, (this.height - 120) / 2, 120, 120);
            FontRenderer.drawWrappedString(g, new StringBuffer().append("5 phi tiêu = 200G.\nKhi đạt được thành tích cao uy lực của phi tiêu sẽ tăng lên.Số vàng đang có ").append(player.stats[2]).toString(), 0, 300, -1, (byte)1, (byte)0, (this.width - 120) / 2 + 5, (this.height - 120 + 5) / 2 + 5, 110, 110);
            FontRenderer.drawString(g, "OK", 0, 100, -1, (byte)1, this.width / 2, this.height - 15);
            FontRenderer.drawString(g, "Thoát", 0, 100, -1, (byte)1, this.width - 50, this.height - 15);
            // Buying needs at least 200 in stats[2]; the 200 is deducted before the goal screen
            // appears.
            if(player.attackPressed && player.stats[2] >= 200) {
                player.stats[2] -= 200;
                player.attackPressed = false;
                this.state = 2;
            } else if(player.confirmPressed) {
                player.confirmPressed = false;
                this.state = 0;
            }
        } else if(this.state == 2) {
            Player2 goalPlayer = player;
            Graphics goalGraphics = g;
            ShopPanel goal = this;
            goal.panel.paintFrame(goalGraphics, (goal.width - 120) / 2, (goal.height - 120) / 2, 120, 40);
            // Recomputed on every call in this state; e.g. difficulty 2 gives a goal of 300.
            goal.goalScore = 200 + goalPlayer.difficulty * 50;
            FontRenderer.drawWrappedString(goalGraphics, new StringBuffer().append("MỤC TIÊU ").append(goal.goalScore).append(" ĐIỂM").toString(), 0, 300, -1, (byte)1, (byte)0, (goal.width - 120) / 2 + 5, (goal.height - 120 + 5) / 2 + 5, 110, 30);
            FontRenderer.drawString(g, "OK", 0, 100, -1, (byte)1, this.width / 2, this.height - 15);
            if(player.attackPressed) {
                player.attackPressed = false;
                this.state = 3;
                // Each Throw press takes one shot. The round ends on the call after the count
                // drops below zero, so five throws can be aimed and the sixth press ends the
                // round.
                this.shotsLeft = 5;
                this.thrown = false;
            }
        } else if(this.state == 3) {
            if(this.shotsLeft < 0) {
                // Difficulty rises when the score reaches the goal, and never beyond 9.
                if(this.score >= this.goalScore && player.difficulty < 9) {
                    ++player.difficulty;
                }

                this.state = 4;
                // The returning call draws nothing further for the round.
                return;
            }

            if(this.bonus > 0) {
                FontRenderer.drawString(g, "GREAT", 0, 100, -65536, (byte)1, this.target.getRefPixelX(), this.target.getY() - 20);
            }

            this.ball.paint(g);
            this.arrow.paint(g);
            FontRenderer.drawString(g, new StringBuffer().append("").append(this.shotsLeft).toString(), 0, 100, -1, (byte)1, this.arrow.getX() + 20, this.arrow.getY());
            if(!this.thrown) {
                FontRenderer.drawString(g, "Throw", 0, 100, -1, (byte)1, this.width / 2, this.height - 15);
            } else {
                FontRenderer.drawString(g, "Stop", 0, 100, -1, (byte)1, this.width / 2, this.height - 15);
            }

            if(this.flying) {
                // shrink the shuriken as it flies towards the target
                if(this.ball.getY() - 8 < this.targetY + this.gap / 4) {
                    this.ball.setImage(this.imageNear, 14, 14);
                } else if(this.ball.getY() - 8 < this.targetY + this.gap / 2) {
                    this.ball.setImage(this.imageMid, 18, 18);
                } else {
                    this.ball.setImage(this.imageFar, 30, 30);
                }

                // The ball steps up-left by power on each axis and is scored on the first call
                // where its Y is no longer above the aim Y.
                if(this.ball.getY() > this.targetY) {
                    this.ball.move(-this.power, -this.power);
                } else {
                    this.flying = false;
                    this.scoreThrow(player);
                }

                // While the ball is flying, input and marker motion are skipped.
                return;
            }

            if(player.attackPressed) {
                player.attackPressed = false;
                this.thrown = !this.thrown;
                if(this.thrown) {
                    // (w / 8 << 3) rounds the target width down to a multiple of 8; e.g. width 100
                    // gives 96, so the ball starts 176 pixels right of the target's left edge, and
                    // likewise below its top.
                    this.ball.setPosition(this.target.getX() + (this.target.getWidth() / 8 << 3) + 80, this.target.getY() + (this.target.getHeight() / 8 << 3) + 80);
                    --this.shotsLeft;
                    this.stepX = this.random.nextInt(5) + 5;
                    this.stepY = this.random.nextInt(5) + 5;
                } else {
                    // x + 5 - 10 is the marker's centre within the bar, so subtracting halfRange/2
                    // gives its offset from the bar centre. This offset is scaled from bar length
                    // to target width; e.g. halfRange 120, width 100, x 125 gives 60 * 100 / 120 =
                    // 50 right of centre.
                    this.targetX = (this.x + 5 - this.halfRange / 2 - 10) * this.target.getWidth() / this.halfRange + this.target.getRefPixelX();
                    // Snaps the aim to a multiple of power after adding 4, then shifts x by 8;
                    // e.g. power 8 and 165 give 168 + 8 = 176.
                    this.targetX = (this.targetX + 4) / this.power * this.power + 8;
                    this.targetY = (this.y + 5 - this.halfRange / 2 - 10) * this.target.getHeight() / this.halfRange + this.target.getRefPixelY();
                    this.targetY = (this.targetY + 4) / this.power * this.power;
                    this.flying = true;
                    // The ball moves equally on both axes, so the shorter gap is lengthened to
                    // match the longer. For example, dx 100 and dy 80 move the ball 20 pixels
                    // down, making both gaps 100.
                    int dx = this.ball.getX() - this.targetX;
                    int dy = this.ball.getY() - this.targetY;
                    if(dx > dy) {
                        this.ball.move(0, dx - dy);
                    } else {
                        this.ball.move(dy - dx, 0);
                    }

                    this.gap = this.ball.getY() - this.targetY;
                }
            }

            if(this.thrown) {
                ShopPanel cursor = this;
                // Each axis bounces: when the next step would pass halfRange or drop below 10, the
                // direction flips and a new random speed is drawn instead of moving.
                if(cursor.movingRight) {
                    if(cursor.x > cursor.halfRange - cursor.stepX) {
                        cursor.movingRight = false;
                        cursor.stepX = cursor.random.nextInt(5) + 5;
                    } else {
                        cursor.x += cursor.stepX;
                    }
                } else if(cursor.x < 10 + cursor.stepX) {
                    cursor.movingRight = true;
                    cursor.stepX = cursor.random.nextInt(5) + 5;
                } else {
                    cursor.x -= cursor.stepX;
                }
                if(cursor.movingUp) {
                    if(cursor.y < 10 + cursor.stepY) {
                        cursor.movingUp = false;
                        cursor.stepY = cursor.random.nextInt(5) + 5;
                    } else {
                        cursor.y -= cursor.stepY;
                    }
                } else if(cursor.y > cursor.halfRange - cursor.stepY) {
                    cursor.movingUp = true;
                    cursor.stepY = cursor.random.nextInt(5) + 5;
                } else {
                    cursor.y += cursor.stepY;
                }
            }
        } else if(this.state == 4) {
            // The result uses score >= goal, as the difficulty bump in state 3 does; the power rose
            // if the goal for the new difficulty is above this round's.
            if(this.score >= this.goalScore) {
                if(200 + player.difficulty * 50 > this.goalScore) {
                    this.panel.paintFrame(g, (this.width - 120) / 2, (this.height - 120) / 2, 120, 80);
                    FontRenderer.drawWrappedString(g, "HOÀN THÀNH MỤC TIÊU. SỨC MẠNH CỦA PHI TIÊU TĂNG LÊN", 0, 300, -1, (byte)1, (byte)1, (this.width - 120) / 2 + 5, (this.height - 120 + 5) / 2 + 5, 110, 110);
                } else {
                    this.panel.paintFrame(g, (this.width - 120) / 2, (this.height - 120) / 2, 120, 80);
                    FontRenderer.drawWrappedString(g, "SỨC MẠNH CỦA PHI TIÊU ĐÃ ĐẠT MỨC TỐI ĐA", 0, 300, -1, (byte)1, (byte)1, (this.width - 120) / 2 + 5, (this.height - 120 + 5) / 2 + 5, 110, 110);
                }
            } else {
                this.panel.paintFrame(g, (this.width - 120) / 2, (this.height - 120) / 2, 120, 40);
                FontRenderer.drawWrappedString(g, "MỤC TIÊU THẤT BẠI", 0, 300, -1, (byte)1, (byte)1, (this.width - 120) / 2 + 5, (this.height - 120 + 5) / 2 + 5, 110, 110);
            }

            FontRenderer.drawString(g, "OK", 0, 100, -1, (byte)1, this.width / 2, this.height - 15);
            // Confirming returns to idle, which resets score and streak.
            if(player.attackPressed) {
                player.attackPressed = false;
                this.state = 0;
            }
        }

    }
}
