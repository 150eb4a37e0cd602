/*
 * Runs the player's projectiles, whose behaviour is chosen by kind. Kind 1 travels 100 pixels; 2
 * is a shell that follows the player while draining energy; 3 plays a healing sequence; 4 is a
 * bomb that arcs until it hits ground and then explodes. Kinds 5 to 7 travel 240 pixels at three
 * slopes, and any other kind travels 128 pixels. The constructor picks the image, inserts it at
 * layer index 1 and centres it. Each update call advances one step or sets dead, and the call
 * after dead hides the sprite and removes it.
 */
import java.io.IOException;

import javax.microedition.lcdui.game.Sprite;

final class Projectile5 {
    Sprite sprite;
    /**
     * Per-call counter: kind 2 uses it to pace energy drain, kind 4 to shape its arc.
     */
    private int ageFrames;
    /**
     * Bomb state: 0 in flight, 1 on the first impact call (image swap), 2 while the explosion
     * plays.
     */
    int hitPhase;
    private int direction;
    int kind;
    boolean dead;
    private int startX;
    private int startY;
    private final Player2 owner;

    public Projectile5(Player2 owner, int x, int y, int kind) throws IOException {
        this.owner = owner;
        this.kind = kind;
        this.direction = owner.facing;
        Projectile5 self = this;
        if(this.kind == 1) {
            if(self.owner.comboStage == 0) {
                self.sprite = new Sprite(self.owner.resources.getWindySlash2Image(), 32, 56);
            } else {
                self.sprite = new Sprite(self.owner.resources.getWindySlash1Image(), 42, 25);
            }

            // Direction 1 gives transform 0; direction 3 gives 2 (Sprite.TRANS_MIRROR), matching
            // the sign of (2 - direction) used for motion.
            self.sprite.setTransform(self.direction - 1);
        } else if(self.kind == 2) {
            self.sprite = new Sprite(self.owner.resources.getFireShellImage(), 50, 50);
        } else if(self.kind == 3) {
            self.sprite = new Sprite(self.owner.resources.getAquaCureImage(), 39, 46);
            self.sprite.setFrameSequence(self.owner.resources.frameSeq40);
        } else if(self.kind == 4) {
            self.sprite = new Sprite(self.owner.resources.getBombImage(), 11, 12);
            self.sprite.setTransform(self.direction - 1);
        } else if(self.kind >= 5 && self.kind <= 7) {
            self.sprite = new Sprite(self.owner.resources.getAirBladeImage(), 16, 8);
            if(self.kind == 5) {
                self.sprite.setFrameSequence(self.owner.resources.frameSeq29);
            } else if(self.kind == 6) {
                self.sprite.setFrameSequence(self.owner.resources.frameSeq31);
            } else if(self.kind == 7) {
                self.sprite.setFrameSequence(self.owner.resources.frameSeq30);
            }

            self.sprite.setTransform(self.direction - 1);
        } else {
            self.sprite = new Sprite(self.owner.resources.getShurikenImage(), 9, 9);
            self.sprite.setFrameSequence(self.owner.resources.frameSeq9);
        }

        this.startX = x;
        // The reference pixel is the sprite's centre, so placing it half a height above y puts the
        // sprite's bottom edge on y.
        this.startY = y - this.sprite.getHeight() / 2;
        owner.layerManager.insert(this.sprite, 1);
        this.sprite.defineReferencePixel(this.sprite.getWidth() / 2, this.sprite.getHeight() / 2);
        this.sprite.setRefPixelPosition(this.startX, this.startY);
        if(kind == 1) {
            // Kind 1 then moves its top-left corner to startX ± 10 toward the facing side and its
            // top to startY, overriding the centring.
            this.sprite.setPosition(this.startX + (2 - this.direction) * 10, this.startY);
        }

    }

    public final void update() {
        if(this.dead) {
            this.sprite.setVisible(false);
            this.owner.layerManager.remove(this.sprite);
        } else if(this.kind == 1) {
            Projectile5 self = this;
            self.sprite.nextFrame();
            self.sprite.move((2 - self.direction) * 15, 0);
            if(Math.abs(self.sprite.getX() - self.startX) > 100) {
                self.dead = true;
            }
        } else if(this.kind == 2) {
            Projectile5 self = this;
            // The shell ends when the player requests a skill while inventory[0] is 1, and hands
            // chargeState 2 to the player.
            if(self.owner.skillRequested && self.owner.inventory[0] == 1) {
                self.dead = true;
                self.owner.chargeState = 2;
            }

            self.sprite.nextFrame();
            ++self.ageFrames;
            // The shell stays centred on the player, nudged 2 pixels toward the facing side ((2 -
            // direction) << 1).
            self.sprite.setRefPixelPosition(self.owner.playerSprite.getRefPixelX() + (2 - self.direction << 1), self.owner.playerSprite.getRefPixelY());
            // the shell drains one energy point every few frames until it runs out
            if(self.owner.energy <= 1) {
                self.dead = true;
                self.owner.chargeState = 0;
            } else if(self.ageFrames > 2) {
                self.ageFrames = 0;
                self.owner.energy--;
            }
        } else if(this.kind == 3) {
            Projectile5 self = this;
            if(this.sprite.getFrame() != self.sprite.getFrameSequenceLength() - 1) {
                self.sprite.nextFrame();
                self.sprite.setRefPixelPosition(self.owner.playerSprite.getRefPixelX(), self.owner.playerSprite.getY() + 5);
            } else {
                // Heals 10% of current health with integer division (health 45 gives 4), capped at
                // stats[3]. The popup shows the computed amount even when the cap cuts it.
                int healed = self.owner.health * 10 / 100;
                self.owner.health += healed;
                if(self.owner.health > self.owner.stats[3]) {
                    self.owner.health = self.owner.stats[3];
                }

                self.owner.textPopups.addElement(new Effect2(self.owner.playerSprite.getRefPixelX(), self.owner.playerSprite.getY(), String.valueOf(healed), -16711936));
                self.dead = true;
            }
        } else if(this.kind == 4) {
            Projectile5 self = this;
            if(this.hitPhase <= 0) {
                ++self.ageFrames;
                // Moves 10 pixels sideways with a vertical step of (ageFrames - 5) * 2: -8 on the
                // first call, 0 on the fifth, then falling faster each call.
                self.sprite.move((2 - self.direction) * 10, (self.ageFrames - 5) * 2);
                // explode once the bomb has sunk into a solid 32px tile
                int depth;
                // depth is how far the bottom edge sits inside its 32-pixel row. The bomb explodes
                // only when that depth is within this call's fall step, i.e. the bottom crossed
                // into the blocked tile on this call; e.g. bottom 70 gives depth 6, which triggers
                // with a step of 8.
                if(self.owner.isBlocked(self.sprite.getRefPixelX(), self.sprite.getY() + self.sprite.getHeight()) && (depth = self.sprite.getY() + self.sprite.getHeight() - (self.sprite.getY() + self.sprite.getHeight()) / 32 * 32) > 0 && depth <= (self.ageFrames - 5) * 2) {
                    ++self.hitPhase;
                }
            } else {
                // The image and sequence are swapped only once, because hitPhase is set to 2 after
                // the first impact call.
                if(self.hitPhase == 1) {
                    try {
                        self.sprite.setImage(self.owner.resources.getBombEffectImage(), 20, 30);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    self.sprite.setFrameSequence(self.owner.resources.frameSeq27);
                }

                // dead is set while the last frame shows; the next call hides and removes the
                // sprite.
                if(self.sprite.getFrame() == self.sprite.getFrameSequenceLength() - 1) {
                    self.dead = true;
                }

                self.sprite.nextFrame();
                self.hitPhase = 2;
            }
        } else if(this.kind >= 5 && this.kind <= 7) {
            Projectile5 self = this;
            this.sprite.nextFrame();
            // The vertical step is -5 * (kind - 6): kind 5 moves 5 pixels down per call, kind 6
            // stays level and kind 7 moves 5 pixels up.
            self.sprite.move((2 - self.direction) * 15, -5 * (self.kind - 6));
            if(Math.abs(self.sprite.getX() - self.startX) > 240) {
                self.owner.layerManager.remove(self.sprite);
                self.sprite.setVisible(false);
                self.dead = true;
            }
        } else {
            Projectile5 self = this;
            this.sprite.nextFrame();
            self.sprite.move((2 - self.direction) * 15, 0);
            if(Math.abs(self.sprite.getX() - self.startX) > 128) {
                self.owner.layerManager.remove(self.sprite);
                self.sprite.setVisible(false);
                self.dead = true;
            }
        }

    }
}
