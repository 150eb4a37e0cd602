/*
 * Runs a boss enemy as a per-update state machine. It has four states: dying (blinking, then
 * flagging the player and spawning an effect once), hurt (every sixth hurt episode starts a
 * counter-attack), attacking (plays the attack pose, then fires projectiles) and chasing the
 * player, with a cool-down after each attack. Its projectiles sit in a private list that update
 * advances before any state branch runs.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

//Damn, that boss!
final class Boss extends Enemy {
    /**
     * 0 when idle. When the attack pose ends, 2 fires four type-2 projectiles and any other value
     * fires one type-1 projectile.
     */
    private int attackState;
    /**
     * Cool-down that is set to 1 when projectiles fire and cleared at 40. While it is non-zero the
     * boss neither walks nor picks an attack.
     */
    private int attackTimer;
    private Vector projectiles = new Vector();
    /**
     * Counts finished hurt episodes; the sixth one resets it to 0 and triggers a counter-attack.
     */
    private int frameCounter;
    private int[] idleFrames;
    private int[] walkFrames;
    /**
     * Holds 1 or 3. setTransform(direction - 1) turns these into TRANS_NONE or TRANS_MIRROR, and 3
     * is chosen when the player is to the left.
     */
    int direction;
    LayerManager layerManager;
    
    /**
     * Copies the map, tile, effect, resource and layer references from the player, so the player
     * must be fully set up first.
     */
    public Boss(Player2 player, int xPos, int yPos) throws IOException {
        type = -4;
        resources = player.resources;
        layerManager = player.layerManager;
        map = player.map;
        tileTypes = player.tileTypes;
        tileWidth = player.tileWidth;
        tileHeight = player.tileHeight;
        effects = player.effects;
        
        // Each entry is shown for one update, so idle frames hold for three updates each, walk
        // frames for two, and the attack pose for four.
        idleFrames = new int[]{0, 0, 0, 1, 1, 1};
        walkFrames = new int[]{2, 2, 3, 3, 4, 4, 5, 5};
        attackFrames = new int[]{6, 6, 6, 6};
        hurtFrames = new int[]{7};
        
        sprite = new Sprite(resources.getBossGiantImage(), 50, 60);
        maxHealth = 25000;
        damage = 180;
        reward = 200;
        health = maxHealth;
        // Fixed spot with the bottom edge at y 229; a 60-px frame gives y 169.
        sprite.setPosition(288, 229 - sprite.getHeight());
        sprite.setFrameSequence(walkFrames);
        layerManager.insert(sprite, 1);
        // The reference pixel is (25, 25), and every left/right and distance test compares
        // reference x values.
        sprite.defineReferencePixel(sprite.getWidth() / 2, sprite.getHeight() / 2 - 5);
        homeY = sprite.getY();
        homeX = sprite.getX();
    }
    
    public final void update(Player2 player) {
        // The i-- after a removal keeps the loop from skipping the projectile that shifts into
        // slot i.
        for (int i = 0; i < projectiles.size(); i++) {
            Projectile2 projectile = (Projectile2) projectiles.elementAt(i);
            try {
                projectile.update(player);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!projectile.sprite.isVisible()) {
                projectiles.removeElementAt(i);
                i--;
            }
        }
        // Each dying update toggles visibility to blink and holds the first walk frame. After 30
        // updates the dead flag lets the finishing block run exactly once.
        if (health <= 0) {
            deathTimer++;

            sprite.setFrameSequence(walkFrames);
            if (sprite.isVisible())
                sprite.setVisible(false);
            else
                sprite.setVisible(true);

            if (deathTimer >= 30 && !dead) {
                try {
                    player.stateFlags[2] = 1;
                    player.entities.addElement(new Effect(player, 288, 224, 1));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                dead = true;
            }
            


            return;
        } else if (hurtTimer > 0) {
            hurtTimer++;
            if (hurtTimer >= 3) {
                frameCounter++;
                hurtTimer = 0;
                if (frameCounter == 6) {
                    frameCounter = 0;
                    attackState = 1;
                    if (sprite.getRefPixelX() > player.playerSprite.getRefPixelX())
                        direction = 3;
                    else
                        direction = 1;
                    sprite.setTransform(direction - 1);
                    sprite.setFrameSequence(attackFrames);
                }
            }
            return ;    
        } else if (attackState != 0) {
            // The attack pose advances one frame per update. Projectiles are created only on
            // reaching its last index (3), after which the idle sequence and the cool-down begin.
            if (sprite.getFrame() == sprite.getFrameSequenceLength() - 1) {
                sprite.setFrameSequence(idleFrames);
                attackTimer++;
                // The outer pair sits 80 px either side of the sprite's x and the inner pair 40
                // px, with -10 and -30 as the last argument.
                if (attackState == 2) {
                    try {
                        projectiles.addElement(new Projectile2(this, 2, sprite.getX() + 80, -10));
                        projectiles.addElement(new Projectile2(this, 2, sprite.getX() - 80, -10));
                        projectiles.addElement(new Projectile2(this, 2, sprite.getX() + 40, -30));
                        projectiles.addElement(new Projectile2(this, 2, sprite.getX() - 40, -30));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        projectiles.addElement(new Projectile2(this, 1, 0, 0));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                attackState = 0;
            } else {
                sprite.nextFrame();
            }    
        } else {
            // handlePlayer, updateHits and contact damage run only in this branch, not while the
            // boss is hurt, attacking or dying.
            handlePlayer(player);
            updateHits(player);
            if (sprite.collidesWith(player.playerSprite, false))
                hitPlayer(player);
            // Idle frames keep playing until attackTimer reaches 40, which is 39 updates after the
            // shot.
            if (attackTimer > 0) {
                attackTimer++;
                sprite.nextFrame();
                if (attackTimer >= 40) {
                    attackTimer = 0;
                    sprite.setFrameSequence(walkFrames);
                }
            } else {        
                if (hurtTimer <= 0) {
                    // Moves 4 px per update toward a player whose reference x is more than 40 px
                    // away. The walk sequence restarts only when the direction changes.
                    if (player.playerSprite.getRefPixelX() < sprite.getRefPixelX() - 40) {
                        if (direction != 3) {
                            direction = 3;
                            sprite.setTransform(direction - 1);
                            sprite.setFrameSequence(walkFrames);
                        }
                        sprite.move(-4, 0);
                    } else if (player.playerSprite.getRefPixelX() > sprite.getRefPixelX() + 40) {
                        if (direction != 1) {
                            direction = 1;
                            sprite.setTransform(direction - 1);
                            sprite.setFrameSequence(walkFrames);
                        }
                        sprite.move(4, 0);
                    }
                    // Each update has a 10-in-1000 chance of starting a randomly chosen attack
                    // type, and a player within 40 px always triggers the four-projectile attack.
                    // Returning skips nextFrame, so the pose starts at its first frame.
                    if (attackState == 0) {
                        int rand;
                        rand = random.nextInt(1000);
                        if (rand < 10) {
                            rand = random.nextInt(2);
                            if (rand == 0)
                                attackState = 1;
                            else
                                attackState = 2;
                            sprite.setFrameSequence(attackFrames);
                            return;
                        } else if (Math.abs(sprite.getRefPixelX() - player.playerSprite.getRefPixelX()) <= 40) {
                            attackState = 2;
                            sprite.setFrameSequence(attackFrames);
                            return;
                        }
                    }
                    sprite.nextFrame();
                }
            }    
        }    
    }
}
