/*
 * Ground enemy that walks toward the player and, once within 40 px horizontally, makes a fixed
 * arc-shaped leap. update is called each tick: the death sequence and hurt reaction come first,
 * then either the leap advances or the enemy turns and approaches. The shared hit checks and
 * contact damage run after movement whenever it is not hurt.
 */
import java.io.IOException;

import javax.microedition.lcdui.game.Sprite;

final class Jumper2 extends Enemy {
    /**
     * While true, riseTicks counts down and then sinkTicks counts up to 15, driving the arc.
     */
    private boolean leaping;
    private int riseTicks;
    private int sinkTicks;
    private int attackRange;

    public Jumper2(Player2 player, int x, int y) throws IOException {
        type = 4;
        resources = player.resources;
        map = player.map;
        tileTypes = player.tileTypes;
        tileWidth = player.tileWidth;
        tileHeight = player.tileHeight;
        effects = player.effects;
        sprite = new Sprite(resources.getFishImage(), 23, 22);
        moveFrames = resources.frameSeq44;
        attackFrames = resources.frameSeq45;
        hurtFrames = resources.frameSeq46;
        maxHealth = 1000;
        damage = 40;
        reward = 25;
        health = maxHealth;
        sprite.setPosition(x, y - sprite.getHeight());
        sprite.setFrameSequence(moveFrames);
        sprite.setTransform(Sprite.TRANS_MIRROR);
        player.layerManager.insert(sprite, 1);
        facing = 3;
        movingRight = false;
        sprite.defineReferencePixel(sprite.getWidth() / 2, sprite.getHeight() / 2);
        homeY = sprite.getY();
        homeX = sprite.getX();
        attackRange = 40;
        riseTicks = 15;
    }

    public final void update(Player2 player) {
        if (deathTimer > 0) {
            if (deathTimer == 1) {
                onDeath(player);
            }
            updateDeath();
            // A leap cut short by death leaves partial counters, so these lines restore the
            // starting values.
            sinkTicks = 0;
            riseTicks = 15;
            return;
        }
        if (hurtTimer > 0) {
            updateHurt(player, 2, 50);
            return;
        }
        if (leaping) {
            if (riseTicks > 0) {
                // Operator precedence makes the x step (2 - facing) << 1: +2 px when facing 1 and
                // -2 px when facing 3. The climb covers 15 + 14 + ... + 1 = 120 px.
                sprite.move(2 - facing << 1, -riseTicks);
                riseTicks--;
            } else if (sinkTicks < 15) {
                sinkTicks++;
                sprite.move(2 - facing << 1, sinkTicks);
            } else {
                sinkTicks = 0;
                riseTicks = 15;
                leaping = false;
                sprite.setFrameSequence(moveFrames);
            }
            sprite.nextFrame();
        } else {
            if (player.playerSprite.getX() < sprite.getX()) {
                if (facing != 3) {
                    facing = 3;
                    sprite.setTransform(facing - 1);
                }
            } else if (facing != 1) {
                facing = 1;
                sprite.setTransform(facing - 1);
            }

            // It approaches at 4 px per tick only while the player is within viewWidth
            // horizontally.
            if (Math.abs(sprite.getRefPixelX() - player.playerSprite.getX()) <= player.viewWidth && hurtTimer <= 0
                    && !leaping) {
                if (sprite.getX() < player.playerSprite.getX()) {
                    sprite.move(4, 0);
                } else {
                    sprite.move(-4, 0);
                }
                // Within 40 px the leap begins on the next tick, using the attack frames.
                if (Math.abs(sprite.getX() - player.playerSprite.getX()) <= 40) {
                    leaping = true;
                    sprite.setFrameSequence(attackFrames);
                }
                sprite.nextFrame();
            }
        }
        if (hurtTimer <= 0) {
            handlePlayer(player);
            updateHits(player);
            // There is no cooldown after a hit, so contact damage is dealt on every tick the
            // sprites overlap.
            if (sprite.collidesWith(player.playerSprite, false)) {
                hitPlayer(player);
            }
        }
    }
}
