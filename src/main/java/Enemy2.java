/*
 * Flying enemy with seven stat variants chosen by kind; the stage classes create it and update is
 * called once per tick. The constructor fills the inherited stat and animation fields, adds the
 * sprite to the player's layer manager and records its starting corner as the home point. Each
 * update checks its cases in a fixed order: the death sequence first, then the hurt reaction, then
 * either chasing or bobbing (phase 0) or a retreat toward home (phase above 0), and finally the
 * shared hit and contact checks. A contact hit or a hurt reaction sets phase to 1, which starts
 * the retreat.
 */
import java.io.IOException;

import javax.microedition.lcdui.game.Sprite;

final class Enemy2 extends Enemy {
    /**
     * When true the idle bob moves up, and when false it moves down; it flips at 16 px above or
     * below homeY.
     */
    private boolean returning;
    /**
     * 0 means active; any positive value counts retreat ticks and goes back to 0 once it reaches
     * 20.
     */
    private int phase;
    private int attackRange;
    private int speed;

    /**
     * x and y mark the sprite's bottom-left corner in world coordinates, since the sprite height
     * is subtracted from y below.
     */
    public Enemy2(Player2 player, int x, int y, int kind) throws IOException {
        this.type = 2;
        this.kind = kind;
        resources = player.resources;
        map = player.map;
        tileWidth = player.tileWidth;
        tileHeight = player.tileHeight;
        effects = player.effects;
        if (kind == 0) {
            moveFrames = new int[]{0, 0, 1, 1};
            attackFrames = new int[]{1};
            hurtFrames = new int[]{0};
            // Only kinds 0 to 6 assign a sprite and frame sequences, and the setup lines after
            // this chain depend on them.
            sprite = new Sprite(resources.getBossBeeImage(), 24, 19);
            attackRange = 150;
            speed = 3;
            maxHealth = 2000;
            damage = 30;
            reward = 30;
        } else if (kind == 1) {
            moveFrames = resources.frameSeq15;
            attackFrames = resources.frameSeq16;
            hurtFrames = resources.frameSeq14;
            sprite = new Sprite(resources.getFlyBee1Image(), 15, 15);
            maxHealth = 600;
            damage = 35;
            reward = 15;
            attackRange = 150;
            speed = 2;
        } else if (kind == 2) {
            moveFrames = resources.frameSeq15;
            attackFrames = resources.frameSeq16;
            hurtFrames = resources.frameSeq14;
            sprite = new Sprite(resources.getFlyBee2Image(), 20, 20);
            maxHealth = 300;
            damage = 20;
            reward = 15;
            attackRange = 150;
            speed = 2;
        } else if (kind == 3) {
            moveFrames = resources.frameSeq35;
            attackFrames = resources.frameSeq35;
            hurtFrames = resources.frameSeq35;
            sprite = new Sprite(resources.getFlyBatImage(), 20, 20);
            maxHealth = 1200;
            damage = 25;
            reward = 20;
            attackRange = 150;
            speed = 1;
        } else if (kind == 4) {
            moveFrames = resources.frameSeq41;
            attackFrames = resources.frameSeq42;
            hurtFrames = resources.frameSeq43;
            sprite = new Sprite(resources.getFlyBombImage(), 12, 19);
            // Kinds 4 and 5 get stronger when player.levelId is above 10; kind 4 also gets more
            // health.
            if (player.levelId > 10) {
                maxHealth = 1500;
                damage = 80;
                reward = 80;
            } else {
                maxHealth = 600;
                damage = 40;
                reward = 30;
            }
            attackRange = 150;
            speed = 2;
        } else if (kind == 5) {
            moveFrames = resources.frameSeq15;
            attackFrames = resources.frameSeq16;
            hurtFrames = resources.frameSeq14;
            sprite = new Sprite(resources.getFlyBee3Image(), 20, 20);
            maxHealth = 1500;
            if (player.levelId > 10) {
                damage = 70;
                reward = 60;
            } else {
                damage = 45;
                reward = 35;
            }
            attackRange = 150;
            speed = 3;
        } else if (kind == 6) {
            moveFrames = resources.frameSeq57;
            attackFrames = resources.frameSeq58;
            hurtFrames = resources.frameSeq59;
            sprite = new Sprite(resources.getFlyGhostImage(), 27, 33);
            maxHealth = 3500;
            damage = 220;
            reward = 190;
            attackRange = 100;
            speed = 3;
        }
        health = maxHealth;
        sprite.setFrameSequence(moveFrames);
        // Facing 3 pairs with TRANS_MIRROR (value 2), so later setTransform(facing - 1) calls map
        // facing 3 to mirrored and facing 1 to TRANS_NONE.
        sprite.setTransform(Sprite.TRANS_MIRROR);
        // Index 1 places the sprite just behind the layer at index 0.
        player.layerManager.insert(sprite, 1);
        sprite.setPosition(x, y - sprite.getHeight());
        facing = 3;
        movingRight = false;
        // The reference pixel is the sprite centre, used by the chase and retreat tests; homeX and
        // homeY still hold the top-left corner.
        sprite.defineReferencePixel(sprite.getWidth() / 2, sprite.getHeight() / 2);
        homeY = sprite.getY();
        homeX = sprite.getX();
    }

    public final void update(Player2 player) {
        // A positive deathTimer skips all movement and damage handling.
        if (deathTimer > 0) {
            if (kind == 0) {
                // The dead flag limits the dialog, onDeath and Effect spawn to the first death
                // tick; later ticks just return.
                if (!dead) {
                    player.setDialog(
                            "Sasuke: Thì ra tất cả là do con ong ma này xúi giục./Nó đã bị tiêu diệt, mình đi tiếp được rồi./");
                    player.messageShown = true;
                    onDeath(player);
                    try {
                        if (player.maxStageReached < 3) {
                            player.entities.addElement(new Effect(player, 2176, 160, 1));
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                dead = true;
                return;
            }
            // On level 7 this kind is flagged dead at once, with no onDeath call and no death
            // animation.
            if (kind == 4 && player.levelId == 7) {
                dead = true;
                return;
            }
            // onDeath runs only on the tick where deathTimer equals 1, so it fires once while
            // updateDeath plays out.
            if (deathTimer == 1) {
                onDeath(player);
            }
            updateDeath();
            return;
        }
        if (hurtTimer > 0) {
            // Setting phase here makes the enemy retreat as soon as the hurt reaction ends; the
            // return also skips the hit and contact checks.
            phase = 1;
            updateHurt(player, 2, 50);
            return;
        }
        if (phase == 0) {
            // Determine facing direction.
            if (player.playerSprite.getX() < sprite.getX() - 10) {
                if (facing != 3) {
                    facing = 3;
                    sprite.setTransform(facing - 1);
                }
            } else if (facing != 1) {
                facing = 1;
                sprite.setTransform(facing - 1);
            }

            // It chases when the player's centre is within 80 px on both axes, moving 4 px
            // horizontally and 6 px vertically per tick toward the player.
            if (Math.abs(player.playerSprite.getRefPixelX() - sprite.getRefPixelX()) <= 80
                    && Math.abs(player.playerSprite.getRefPixelY() - sprite.getRefPixelY()) <= 80) {
                if (sprite.getRefPixelX() <= player.playerSprite.getRefPixelX()) {
                    sprite.move(4, 0);
                } else {
                    sprite.move(-4, 0);
                }
                if (sprite.getRefPixelY() <= player.playerSprite.getRefPixelY()) {
                    sprite.move(0, 6);
                } else {
                    sprite.move(0, -6);
                }
            } else if (returning) {
                if (sprite.getY() < homeY - 16) {
                    returning = false;
                    sprite.setFrameSequence(moveFrames);
                } else {
                    sprite.move(0, -2);
                    sprite.nextFrame();
                }
            } else if (sprite.getY() > homeY + 16) {
                returning = true;
                sprite.setFrameSequence(moveFrames);
            } else {
                sprite.move(0, 2);
                sprite.nextFrame();
            }
        } else {
            // Starting from phase 1, the counter reaches 20 after 19 ticks; the sprite moves on 18
            // of them, and on the 19th phase returns to 0.
            phase++;
            if (phase < 20) {
                // Each retreat tick steps 2 px horizontally and 3 px vertically, choosing the
                // direction by comparing the sprite's centre or top with the home corner.
                if (sprite.getRefPixelX() <= homeX) {
                    sprite.move(2, 0);
                } else if (sprite.getRefPixelX() > homeX - 10) {
                    sprite.move(-2, 0);
                }
                if (sprite.getRefPixelY() < homeY) {
                    sprite.move(0, 3);
                } else if (sprite.getY() > homeY - 10) {
                    sprite.move(0, -3);
                }
            } else {
                phase = 0;
            }
        }
        handlePlayer(player);
        updateHits(player);
        // Contact damage is dealt only in phase 0, and the retreat that follows keeps it from
        // hitting again for 19 ticks.
        if (sprite.collidesWith(player.playerSprite, false) && phase == 0) {
            hitPlayer(player);
            phase = 1;
        }
    }
}
