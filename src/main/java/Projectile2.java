/*
 * Runs a boss projectile in one of two modes chosen by type. Type 1 starts at the boss's centre
 * and moves sideways in the boss's facing direction; it damages the player on contact and is taken
 * off the layer manager on a hit or once it is a view width from the player. Type 2 drops from (x,
 * y) with growing speed, damages the player on every overlapping call, and on reaching blocked
 * ground plays an impact sequence that shakes the map until its last frame. The constructor
 * inserts the sprite into the boss's layer manager, and update(player) advances the projectile by
 * one step per call.
 */
import java.io.IOException;

import javax.microedition.lcdui.game.Sprite;

final class Projectile2 {
    Sprite sprite;
    private int fallSpeed;
    private final Boss owner;
    private int stepX;
    private int type;
    private boolean landed;

    public Projectile2(Boss owner, int type, int x, int y) throws IOException {
        this.owner = owner;
        this.type = type;
        if(type == 1) {
            // Type 1 ignores the x and y arguments and centres itself on the boss's reference
            // pixel.
            this.sprite = new Sprite(this.owner.resources.getSkillRock1Image(), 40, 30);
            this.sprite.defineReferencePixel(this.sprite.getWidth() / 2, this.sprite.getHeight() / 2);
            this.sprite.setRefPixelPosition(this.owner.sprite.getRefPixelX(), this.owner.sprite.getRefPixelY());
            this.sprite.setFrameSequence(this.owner.resources.frameSeq67);
            // With direction 1 the transform is 0 and stepX is +1 (rightwards); with direction 3
            // it is 2 (Sprite.TRANS_MIRROR) and stepX is -1, so the image and the motion stay in
            // step.
            this.sprite.setTransform(this.owner.direction - 1);
            this.stepX = 2 - this.owner.direction;
        } else if(type == 2) {
            this.sprite = new Sprite(this.owner.resources.getSkillRock2Image(), 40, 40);
            // No reference pixel is defined for type 2, so (x, y) places the sprite's top-left
            // corner.
            this.sprite.setRefPixelPosition(x, y);
            this.sprite.setFrameSequence(this.owner.resources.frameSeq68);
        }

        // Index 1 places the projectile beneath whatever layer sits at index 0.
        owner.layerManager.insert(this.sprite, 1);
    }

    public final void update(Player2 player) throws IOException {
        if(this.type == 1) {
            Player2 target = player;
            Projectile2 self = this;
            // stepX is +1 or -1, so the rock moves 10 pixels per call.
            this.sprite.move(self.stepX * 10, 0);
            self.sprite.nextFrame();
            if(self.sprite.collidesWith(target.playerSprite, false)) {
                self.owner.hitPlayer(target);
                self.sprite.setVisible(false);
                self.owner.layerManager.remove(self.sprite);
            }

            // The sprite's left edge is compared with the player's reference X, so the rock is
            // dropped once the gap reaches one full view width.
            if(Math.abs(self.sprite.getX() - target.playerSprite.getRefPixelX()) >= target.viewWidth) {
                self.sprite.setVisible(false);
                self.owner.layerManager.remove(self.sprite);
            }
        } else if(this.type == 2) {
            Player2 target = player;
            Projectile2 self = this;
            // Type 2 has no once-only guard, so hitPlayer runs on every call in which the sprites
            // overlap, both while falling and after landing.
            if(self.sprite.collidesWith(target.playerSprite, false)) {
                self.owner.hitPlayer(target);
            }

            if(self.landed) {
                // shake the map while the impact animation plays
                if(self.sprite.getFrame() % 2 == 0) {
                    target.map.move(0, 5);
                } else {
                    target.map.move(0, -5);
                }

                // After this check nextFrame still runs, so the sprite is removed while showing
                // the last frame of the impact sequence.
                if(self.sprite.getFrame() == self.sprite.getFrameSequenceLength() - 1) {
                    self.sprite.setVisible(false);
                    self.owner.layerManager.remove(self.sprite);
                }

                self.sprite.nextFrame();
            } else {
                self.sprite.nextFrame();
                // fallSpeed climbs by one per call up to 8, so the drop is 2, 4, 6 … pixels and
                // then stays at 16 pixels per call.
                if(self.fallSpeed < 8) {
                    ++self.fallSpeed;
                }

                self.sprite.move(0, 2 * self.fallSpeed);
                // The ground test uses the reference X (the left edge for this type) at the
                // sprite's bottom edge.
                if(self.owner.isBlocked(self.sprite.getRefPixelX(), self.sprite.getY() + self.sprite.getHeight())) {
                    // Switching to the impact sequence and setting landed makes later calls run
                    // the shaking branch instead of the falling branch.
                    self.sprite.setFrameSequence(self.owner.resources.frameSeq69);
                    self.landed = true;
                }
            }
        }

    }
}
