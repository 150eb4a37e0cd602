/*
 * Runs a walking boss that patrols left and right. When isBlocked returns false for the point
 * under its leading edge, it turns, shakes the screen during a 25-update windup, holds a flash
 * pose for six updates, then fires four Projectile3 objects in a row. Each update first advances
 * the run-dust sprite and every live projectile, pruning hidden ones from the projectiles list. It
 * then runs one branch, tried in this order: dying, hurt, shooting, windup (phaseTimer above
 * zero), walking. The dying, hurt and shooting branches return early, so updateHits, handlePlayer
 * and the contact check run only while walking or winding up.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

final class GameCanvas2 extends Enemy {

    /**
     * Projectiles owned by this boss; update advances each one and drops it once its sprite is
     * hidden.
     */
    private Vector projectiles = new Vector();
    LayerManager layers;
    private final Sprite effectSprite;
    private int[] flashFrames;
    private boolean shooting;
    private int phaseTimer;
    private int deathTicks;

    public GameCanvas2(Player2 game, int startX, int startY) throws IOException {
        // Six copies of frame 9 hold the flash pose for six updates, because firing waits for the
        // last index of this sequence.
        this.flashFrames = new int[]{9, 9, 9, 9, 9, 9};

        this.type=-3;
        this.resources            = game.resources;
        this.layers              = game.layerManager;
        this.map                 = game.map;
        this.tileTypes           = game.tileTypes;
        this.tileWidth           = game.tileWidth;
        this.tileHeight          = game.tileHeight;
        this.effects            = game.effects;
        this.moveFrames      = new int[]{0, 1, 2, 3, 4};
        this.attackFrames  = new int[]{5, 5, 6, 6};
        this.hurtFrames    = new int[]{10};
        this.sprite              = new Sprite(this.resources.getBossTaurenImage(), 50, 42);
        this.maxHealth           = 20000;
        this.damage            = 170;
        this.reward            = 190;
        this.health              = this.maxHealth;
        // Places the sprite with its left edge at x 448 and its bottom edge at y 229.
        this.sprite.setPosition(448, 229 - this.sprite.getHeight());
        this.sprite.setFrameSequence(this.moveFrames);
        this.sprite.setTransform(Sprite.TRANS_MIRROR);
        this.layers.insert(this.sprite, 1);
        this.facing  = 3;
        this.movingRight = false;
        this.sprite.defineReferencePixel(this.sprite.getWidth() / 2, this.sprite.getHeight() / 2);
        this.homeY = this.sprite.getY();
        this.homeX = this.sprite.getX();
        this.moveSpeed = 12;
        // Run-dust sprite shown under the boss while it walks; it plays frameSeq17 once and then
        // hides itself.
        this.effectSprite = new Sprite(this.resources.getRunEffectImage(), 10, 6);
        this.effectSprite.setFrameSequence(this.resources.frameSeq17);
        this.layers.insert(this.effectSprite, 1);
        this.effectSprite.setVisible(false);
    }

    public final void update(Player2 player) throws IOException {
        if (this.effectSprite.isVisible()) {
            // Steps the dust one frame per update and hides it on the last frame, so a new puff
            // starts only after the old one ends.
            if (this.effectSprite.getFrame() == this.effectSprite.getFrameSequenceLength() - 1) {
                this.effectSprite.setVisible(false);
            }
            else {
                this.effectSprite.nextFrame();
            }
        }

        for (int i = 0; i < this.projectiles.size(); i++) {
            Projectile3 projectile = (Projectile3)this.projectiles.elementAt(i);

            projectile.update(player);

            if (!projectile.sprite.isVisible()) {
                // Removing an element shifts the next one into slot i, so i steps back to avoid
                // skipping it.
                this.projectiles.removeElementAt(i);
                i--;
            }
        }

        if (this.health <= 0) {
            // deathTicks is still 0 on the first dying frame, so onDeath runs once, on the second.
            if (this.deathTicks == 1) {
                this.onDeath(player);
            }

            this.deathTicks++;
            this.sprite.setFrameSequence(this.moveFrames);
            if (this.sprite.isVisible()) {
                this.sprite.setVisible(false);
            }
            else {
                this.sprite.setVisible(true);
            }

            if (this.deathTicks >= 20 && !this.dead) {
                player.setDialog("Sasuke : Thêm m\u1ed9t con q\u1ee7y n\u1eefa bị tiêu diệt!/");
                player.messageShown = true;
                player.stateFlags[2] = 1;
                player.entities.addElement(new Effect(player, 384, 224, 1));

                // Hides every projectile still in flight; the pruning loop at the top of the next
                // update then removes them.
                for (int i = 0; i < this.projectiles.size(); i++) {
                    Projectile3 projectile = (Projectile3)this.projectiles.elementAt(i);
                    projectile.sprite.setVisible(false);
                }

                this.dead = true;
            }
            return;

        }else if (this.hurtTimer > 0) {
            this.updateHurt(player, 3, 30);
            return;
        }else if (this.shooting) {

            // Fires on the sixth shooting update: the flash sequence starts at index 0 and
            // advances once per update until it reaches index 5.
            if (this.sprite.getFrame() == this.sprite.getFrameSequenceLength() - 1) {
                try {
                    for (int i = 0; i < 4; i++) {
                        // Spaces the shots 64 pixels apart (i << 6) from the boss's centre x, 96
                        // pixels below its top, with facing - 2 setting the sign; e.g. facing 3
                        // gives offsets 0, 64, 128 and 192.
                        this.projectiles.addElement(new Projectile3(this,this.sprite.getRefPixelX() + (i << 6) * (this.facing - 2), this.sprite.getY() + 96));
                    }
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                this.shooting = false;
                this.sprite.setFrameSequence(this.moveFrames);
            }

            // Also runs right after the switch back to moveFrames, so walking resumes from index
            // 1.
            this.sprite.nextFrame();
            return;

        }else if (this.phaseTimer > 0) {

            // The walking branch sets phaseTimer to 1 on a turn, which starts the windup pose
            // here.
            if (this.phaseTimer == 1) {
                this.sprite.setFrameSequence(this.attackFrames);
            }
            else if (this.phaseTimer < 10) {
                // Ticks 2 to 9 shake the view with eight alternating moves, four of (-5, 2) and
                // four of (5, -2), so the map ends where it started.
                this.layers.setViewWindow(-10, 0, player.viewWidth, player.viewHeight);
                if (this.phaseTimer % 2 == 0) {
                    player.map.move(-5, 2);
                }
                else {
                    player.map.move(5, -2);
                }
            }
            else if (this.phaseTimer == 10) {
                // The transform is derived from facing; e.g. facing 3 gives 3 - 3 = 0.
                this.sprite.setTransform(3 - this.facing);
            }

            this.phaseTimer++;
            this.sprite.nextFrame();

            // The test follows the increment, so the windup covers phaseTimer 1 to 25 before
            // shooting starts.
            if (this.phaseTimer > 25) {
                this.phaseTimer = 0;
                this.shooting  = true;
                this.sprite.setFrameSequence(this.flashFrames);
            }
        }
        else if (!this.shooting && this.hurtTimer <= 0 && this.phaseTimer <= 0) {
            if (this.movingRight) {
                // Probes just past the bottom-right corner when moving right and at the
                // bottom-left corner when moving left. A false result flips the direction and
                // starts the windup on the next update.
                if (!this.isBlocked(this.sprite.getX() + this.sprite.getWidth(), this.sprite.getY() + this.sprite.getHeight())) {
                    if (this.phaseTimer == 0) {
                        this.phaseTimer++;
                    }

                    this.movingRight = false;
                }
                else {
                    this.walkRight(this.moveFrames);
                    if (!this.effectSprite.isVisible()) {
                        this.effectSprite.setVisible(true);
                        // Restarts the dust only if it is hidden, at the boss's centre x minus 4
                        // and 2 pixels above its bottom edge.
                        this.effectSprite.setTransform(this.facing - 1);
                        this.effectSprite.setPosition(this.sprite.getRefPixelX() - 4, this.sprite.getY() + this.sprite.getHeight() - 2);
                        this.effectSprite.setFrame(0);
                    }
                }
            }
            else if (!this.isBlocked(this.sprite.getX(), this.sprite.getY() + this.sprite.getHeight())) {
                if (this.phaseTimer == 0) {
                    this.phaseTimer++;
                }

                this.movingRight = true;
            }
            else {
                this.walkLeft(this.moveFrames);
                if (!this.effectSprite.isVisible()) {
                    this.effectSprite.setVisible(true);
                    this.effectSprite.setTransform(this.facing - 1);
                    this.effectSprite.setPosition(this.sprite.getRefPixelX() - 4, this.sprite.getY() + this.sprite.getHeight() - 2);
                    this.effectSprite.setFrame(0);
                }
            }
        }

        this.updateHits(player);
        this.handlePlayer(player);
        if (this.sprite.collidesWith(player.playerSprite, false)) {
            this.hitPlayer(player);
        }

    }
}
