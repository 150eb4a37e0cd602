/*
 * Runs a boss that jumps between three fixed spots and leaves an Enemy2 at each spot it leaves.
 * While alive, update counts phaseTimer up to 60 and then calls fireAndReposition. Any hit
 * (hurtTimer above zero) triggers the same jump at once instead of a hurt animation. At zero
 * health the boss blinks and drops dust pickups, and after 20 frames it sets inventory slot 4 to
 * 5, shows a dialog and sets stateFlags[2], once.
 */
import java.io.IOException;

import javax.microedition.lcdui.game.Sprite;

final class FlyingEnemy extends Enemy {

    private int[] spawnXs;
    private int[] spawnYs;
    private int spawnIndex;
    private int[] idleFrames;
    private int phaseTimer;
    private int deathTicks;

    public FlyingEnemy(Player2 player, int x, int y) throws IOException {
        this.type = -1;
        this.resources = player.resources;
        this.map = player.map;
        this.tileTypes = player.tileTypes;
        this.tileWidth = player.tileWidth;
        this.tileHeight = player.tileHeight;
        this.effects = player.effects;
        this.idleFrames = new int[]{0};
        this.attackFrames = new int[]{0};
        this.hurtFrames = new int[]{1};
        this.sprite = new Sprite(this.resources.getBossTreeImage(), 26, 23);
        this.maxHealth = 5000;
        this.damage = 45;
        this.reward = 35;
        this.health = this.maxHealth;
        // The y argument marks the sprite's bottom edge, since the height is subtracted.
        this.sprite.setPosition(x, y - this.sprite.getHeight());
        this.sprite.setFrameSequence(this.idleFrames);
        player.layerManager.insert(this.sprite, 1);
        this.sprite.defineReferencePixel(this.sprite.getWidth() / 2, this.sprite.getHeight() / 2);
        this.homeY = this.sprite.getY();
        this.homeX = this.sprite.getX();
        // Starts at spot 0, so the first Enemy2 appears at (56, 64) wherever the boss was placed.
        this.spawnIndex = 0;
        this.spawnXs = new int[3];
        this.spawnXs[0] = 56;
        this.spawnXs[1] = 184;
        this.spawnXs[2] = 312;
        this.spawnYs = new int[3];
        this.spawnYs[0] = 64;
        this.spawnYs[1] = 160;
        this.spawnYs[2] = 64;
    }

    private void fireAndReposition(Player2 player) throws IOException {
        // Spawns at the current spot before jumping, so the new Enemy2 appears where the boss
        // stood.
        player.enemies.addElement(new Enemy2(player, this.spawnXs[this.spawnIndex], this.spawnYs[this.spawnIndex], 4));

        this.sprite.setFrameSequence(this.idleFrames);
        // Without this reset, the == 60 test in update would never match again.
        this.phaseTimer = 0;

        // Adds 1 or 2, then wraps anything past 2, so the boss never stays on the same spot; e.g.
        // index 2 plus 2 gives 4, which wraps to 1.
        this.spawnIndex += this.random.nextInt(2) + 1;

        if (this.spawnIndex > 2) {
            this.spawnIndex -= 3;
        }

        this.sprite.setPosition(this.spawnXs[this.spawnIndex], this.spawnYs[this.spawnIndex]);
    }

    public final void update(Player2 player) throws IOException {
        if (this.health <= 0) {
            // deathTicks is still 0 on the first dying frame, so onDeath runs once, on the second.
            if (this.deathTicks == 1) {
                this.onDeath(player);
            }

            this.deathTicks++;
            this.sprite.setFrameSequence(this.idleFrames);
            if (this.sprite.isVisible()) {
                this.sprite.setVisible(false);
            }
            else {
                this.sprite.setVisible(true);
            }

            // On every fifth tick (5, 10, 15 and so on) a dust pickup drops at the sprite's centre
            // x and top edge.
            if (this.deathTicks % 5 == 0) {
                try {
                    player.dustEffects.addElement(new Pickup(player, this.sprite.getRefPixelX(), this.sprite.getY(), 2));
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The dead flag keeps this reward block to one run while deathTicks keeps growing.
            if (this.deathTicks >= 20 && !this.dead) {
                String message = "Ma cây đã bị tiêu diệt.Nhận được 5 quả bom./";
                player.inventory[4] = 5;
                player.setDialog(message);
                player.messageShown = true;
                player.stateFlags[2] = 1;
                player.entities.addElement(new Effect(player, 288, 192, 1));

                this.dead = true;
            }

        }
        else if (this.hurtTimer > 0) {
            // Each hit clears hurtTimer and jumps at once, which also restarts the 60-frame cycle.
            this.hurtTimer = 0;
            this.fireAndReposition(player);
        }
        else {
            this.phaseTimer++;
            if (this.phaseTimer == 60) {
                this.fireAndReposition(player);
            }

            this.updateHits(player);
            this.handlePlayer(player);
            if (this.sprite.collidesWith(player.playerSprite, false)) {
                this.hitPlayer(player);
            }

        }
    }
}
