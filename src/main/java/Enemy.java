/*
 * Base of every enemy and boss. Holds the sprite, the map and tile grid copied from the player,
 * the stats set by each constructor and the shared counters. type is the family id (positive for
 * normal enemies, negative for bosses) and kind the subtype. The routines walk, fall and step up
 * like the player does, take hits from the player's slash and projectiles, hurt the player on
 * contact, push back while hurt, and give exp and a drop when the enemy dies.
 */
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

abstract class Enemy {
    Sprite sprite;
    byte[][] tileTypes;
    int tileWidth;
    int tileHeight;
    Vector effects;
    TiledLayer map;
    GameAssets resources;
    Random random = new Random();
    int type;
    int kind;
    int health;
    int maxHealth;
    boolean dead;
    /**
     * Zero while alive; takeDamage sets it to 1 on a lethal hit, and updateDeath counts it up
     * until the enemy is gone.
     */
    int deathTimer;
    /**
     * Zero means the enemy can be hit; takeDamage sets it to 1, and updateHurt counts it up, then
     * clears it after the given number of frames.
     */
    int hurtTimer;
    /**
     * 1 means right and 3 means left; any other value makes the next walk call set the frame
     * sequence again.
     */
    int facing;
    boolean movingRight;
    int moveSpeed;
    int[] moveFrames;
    int[] hurtFrames;
    int[] attackFrames;
    int damage;
    int reward;
    int homeX;
    int homeY;
    int jumpTimer;

    abstract void update(Player2 player) throws IOException;

    final boolean isBlocked(final int x, final int y) {
        return Player2.isBlocked(this.map, this.tileTypes, this.tileWidth, this.tileHeight, x, y);
    }

    /**
     * The transform and sequence are reset only on a turn, so walking the same way keeps the
     * animation going from where it was.
     */
    final void walkRight(final int[] sequence) {
        if (this.facing != 1) {
            this.facing = 1;
            this.sprite.setTransform(Sprite.TRANS_NONE);
            this.sprite.setFrameSequence(sequence);
        }
        this.sprite.nextFrame();
        this.sprite.move(this.moveSpeed, 0);
    }

    final void walkLeft(final int[] sequence) {
        if (this.facing != 3) {
            this.facing = 3;
            this.sprite.setTransform(Sprite.TRANS_MIRROR);
            this.sprite.setFrameSequence(sequence);
        }
        this.sprite.nextFrame();
        this.sprite.move(-this.moveSpeed, 0);
    }

    final void applyGravity() {
        // Checks the tile under the reference x at the feet line. Fall speed grows by 2 pixels a
        // frame, up to a cap: the first frame moves 2 pixels, the eighth and later frames 16, and
        // landing resets it.
        if (!this.isBlocked(this.sprite.getRefPixelX(), this.sprite.getY() + this.sprite.getHeight())) {
            if (this.jumpTimer < 8) {
                ++this.jumpTimer;
            }
            this.sprite.move(0, this.jumpTimer << 1);
        } else {
            this.jumpTimer = 0;
        }
    }

    final void jump() {
        final int feet = this.sprite.getY() + this.sprite.getHeight();
        // Lifts the sprite by the feet's depth into their tile row. With 32-pixel tiles and the
        // feet at 70, it moves up 6 to 64; feet already on a tile edge do not move.
        this.sprite.move(0, -(feet - feet / this.tileHeight * this.tileHeight));
    }

    final void handlePlayer(final Player2 player) {
        // The hurtTimer check stops one slash from hitting on every frame. Damage is stats[5]
        // times (1 + powerBuff), so 4 with a buff of 1 gives 8.
        if (this.deathTimer == 0 && this.health >= 0 && !this.dead && this.hurtTimer == 0
                && player.attackSprite.isVisible() && this.sprite.collidesWith(player.attackSprite, false)) {
            this.takeDamage(player, player.stats[5] * (1 + player.powerBuff));
        }
    }

    final void updateHits(final Player2 player) {
        for (int i = 0; i < this.effects.size(); i++) {
            final Projectile5 shot = (Projectile5) this.effects.elementAt(i);
            // Shots of kind 3 never hurt enemies.
            if (shot.kind != 3 && !shot.dead && this.deathTimer == 0 && this.health >= 0 && !this.dead
                    && this.hurtTimer == 0 && this.sprite.collidesWith(shot.sprite, false)) {
                // The first contact of a kind 4 shot only moves it to hit phase 1; later contacts
                // deal damage.
                if (shot.kind == 4 && shot.hitPhase == 0) {
                    shot.hitPhase = 1;
                } else {
                    this.takeDamage(player, player.stats[5] * (1 + player.powerBuff));
                }
            }
        }
    }

    private void takeDamage(final Player2 player, final int amount) {
        this.health -= amount;
        this.hurtTimer = 1;
        this.sprite.setFrameSequence(this.hurtFrames);
        player.textPopups.addElement(new Effect2(this.sprite.getX(), this.sprite.getY(), String.valueOf(amount), -1));
        // Only normal enemies (positive type) start the death countdown here.
        if (this.health <= 0 && this.type > 0) {
            this.deathTimer = 1;
        }
    }

    final void hitPlayer(final Player2 player) {
        if (player.knockbackTimer == 0 && player.chargeState == 0) {
            // Changing to the 30 by 41 hurt image moves the reference pixel, so the sprite is
            // shifted back by the old x minus the new one.
            final int oldX = player.playerSprite.getRefPixelX();
            try {
                player.playerSprite.setImage(player.resources.getHurtImage(), 30, 41);
            } catch (IOException e) {
                e.printStackTrace();
            }
            player.playerSprite.move(oldX - player.playerSprite.getRefPixelX(), 0);
            player.fallen = true;
            player.verticalSpeed = 0;
            player.resetPending = true;
            ++player.knockbackTimer;
            // Defense is stats[6] times (1 + shieldBuff), with at least 1 damage dealt: 10 against
            // 3 with a buff of 1 deals 4, and against 6 it deals 1.
            final int amount = Math.max(1, this.damage - player.stats[6] * (1 + player.shieldBuff));
            player.health -= amount;
            player.textPopups.addElement(new Effect2(player.playerSprite.getX(), player.playerSprite.getY(), String.valueOf(amount), -1));
        }
    }

    final void updateHurt(final Player2 player, final int frames, final int knock) {
        // The push is spread over the frames by integer division, so a knock of 30 over 4 frames
        // moves 7 pixels a frame. The push points away from the player.
        int dx = knock / frames;
        if (this.sprite.getRefPixelX() < player.playerSprite.getRefPixelX()) {
            dx = -dx;
        }
        // Checks the leading edge after the move, at the sprite's top row; with no tile grid the
        // push is never blocked.
        final int edge = dx < 0 ? this.sprite.getX() + dx : this.sprite.getX() + this.sprite.getWidth() - 1 + dx;
        if (this.tileTypes == null || !this.isBlocked(edge, this.sprite.getY())) {
            this.sprite.move(dx, 0);
        }
        ++this.hurtTimer;
        if (this.hurtTimer > frames) {
            this.hurtTimer = 0;
            this.sprite.setFrameSequence(this.moveFrames);
        }
    }

    final void onDeath(final Player2 player) {
        player.stats[1] += this.reward;
        try {
            // The drop's value is random, from 1 to 5.
            player.entities.addElement(new Pickup2(player, this.sprite.getRefPixelX(), this.sprite.getY(), 1 + this.random.nextInt(5), this.reward));
            player.dustEffects.addElement(new Pickup(player, this.sprite.getRefPixelX(), this.sprite.getY(), 2));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    final void updateDeath() {
        ++this.deathTimer;
        // Blinks by toggling visibility each call; once deathTimer passes 10 the sprite stays
        // hidden and the enemy is marked dead.
        this.sprite.setVisible(!this.sprite.isVisible());
        if (this.deathTimer > 10) {
            this.sprite.setVisible(false);
            this.dead = true;
        }
    }
}
