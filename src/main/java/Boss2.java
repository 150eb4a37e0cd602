/*
 * Runs a final boss that hovers around the arena, fires projectiles and, after 160 counted frames,
 * rebuilds the arena into the next of seven stage layouts. A stage switch clears the shared
 * scenery, foreground, entity and enemy lists taken from game. It then refills them with that
 * stage's backdrop, clouds, flowing strips, platforms and extra enemies, and copies a tile layout
 * into both the tile map and tileTypes. Each update first advances and prunes the boss's own
 * bullets. It then handles death, stun, attack animation, cooldown, hover movement, a random
 * single-shot chance and the stage clock, in that order.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

final class Boss2 extends Enemy {

    /**
     * Every layout is 8 rows of 11 cells indexed [row][col]. loadStage copies them by the tile
     * map's row and column counts, so the map must not exceed 8 by 11. layoutSky is stage 0, the
     * only stage that adds no extra objects.
     */
    private byte[][] layoutSky = { { 37, 0, 37, 0, 37, 0, 37, 0, 37, 0, 37 }, { 37, 37, 0, 37, 0, 37, 0, 37, 0, 37, 37 },
            { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
            { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
            { 38, 38, 38, 38, 38, 38, 38, 38, 38, 38, 38 }, { 37, 37, 37, 37, 37, 37, 37, 37, 37, 37, 37 } };
    private byte[][] layoutGround = { { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
            { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
            { 0, 13, 0, 0, 0, 0, 15, 0, 0, 2, 3 }, { 2, 1, 3, 0, 0, 0, 16, 14, 0, 8, 9 },
            { 8, 7, 9, 0, 0, 2, 1, 1, 3, 8, 9 }, { 8, 7, 9, 0, 0, 8, 7, 7, 9, 8, 9 } };
    private byte[][] layoutCave = { { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 2, 1, 1, 1, 1, 1, 3 },
            { 15, 0, 0, 13, 8, 0, 0, 0, 0, 8, 9 }, { 16, 2, 1, 1, 1, 3, 15, 0, 0, 8, 9 },
            { 16, 8, 0, 0, 8, 9, 16, 0, 0, 8, 9 }, { 2, 3, 0, 0, 2, 1, 3, 0, 0, 2, 3 }, { 8, 9, 0, 0, 8, 7, 9, 0, 0, 8, 9 },
            { 8, 9, 0, 0, 8, 7, 9, 0, 0, 8, 9 } };
    private byte[][] layoutPit = { { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
            { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
            { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
            { 19, 20, 0, 0, 20, 20, 0, 0, 19, 20, 20 } };
    private byte[][] layoutTower = { { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 14, 0, 0, 0, 14, 0, 0, 0 },
            { 0, 0, 29, 30, 30, 30, 30, 30, 31, 0, 0 }, { 0, 0, 36, 0, 0, 0, 0, 0, 36, 0, 0 },
            { 0, 0, 36, 0, 0, 0, 0, 0, 36, 0, 0 }, { 0, 14, 36, 0, 29, 30, 31, 0, 36, 14, 0 },
            { 30, 31, 36, 0, 33, 34, 35, 0, 36, 29, 30 }, { 34, 35, 36, 0, 33, 34, 35, 0, 36, 33, 34 } };
    private byte[][] layoutRuins = { { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
            { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
            { 0, 2, 1, 1, 1, 3, 0, 0, 0, 0, 0 }, { 0, 8, 7, 7, 7, 9, 0, 0, 0, 0, 0 },
            { 2, 1, 7, 7, 7, 9, 0, 0, 2, 1, 3 }, { 8, 7, 7, 7, 7, 9, 0, 0, 8, 7, 9 } };
    private byte[][] layoutForest = { { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
            { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
            { 5, 6, 0, 0, 0, 0, 0, 13, 0, 0, 0 }, { 11, 12, 22, 0, 0, 0, 5, 4, 6, 0, 0 },
            { 11, 4, 4, 6, 0, 0, 11, 4, 12, 0, 0 }, { 11, 10, 10, 12, 0, 0, 11, 4, 12, 0, 0 } };
    /**
     * Projectiles fired by this boss; they are updated and pruned at the start of update,
     * separately from the game's other lists.
     */
    private Vector bullets;
    /**
     * stageIndex selects layout 0 to 6. stunCount counts completed stun periods up to 6.
     * attackState is 0 when idle, 1 for a single shot and 2 for a double shot. cooldown counts
     * frames after a shot. rollTimer paces shot rolls. chargesLeft blocks a new single shot until
     * releaseCharge lowers it.
     */
    private int stageIndex, stunCount, attackState, cooldown, rollTimer, chargesLeft, stageTimer;
    LayerManager layer;
    /**
     * These hold the game's background, foreground, enemies and entities vectors themselves, so adding or
     * removing entries here changes the game's own lists.
     */
    private Vector decorations;
    private Vector foreground;
    private Vector enemies;
    private Vector entities;

    /**
     * This private movingRight hides the inherited field of the same name inside this class;
     * together with movingUp it drives the horizontal and vertical sweep.
     */
    private boolean movingRight;
    private boolean movingUp;

    public Boss2(Player2 game, int x, int y) throws IOException {
        bullets = new Vector();
        type = -5;

        resources = game.resources;
        layer = game.layerManager;
        map = game.map;
        tileTypes = game.tileTypes;
        tileWidth = game.tileWidth;
        tileHeight = game.tileHeight;
        effects = game.effects;

        decorations = game.background;
        foreground = game.foreground;
        enemies = game.enemies;
        entities = game.entities;

        // Each move frame is listed twice, so with one nextFrame per update every image shows for
        // two updates.
        moveFrames = new int[] { 0, 0, 1, 1, 2, 2 };
        attackFrames = new int[] { 4, 4, 4, 4 };
        hurtFrames = new int[] { 3 };

        sprite = new Sprite(resources.getBossUltimateImage(), 100, 120);
        maxHealth = 35000;
        damage = 160;
        reward = 190;

        health = maxHealth;
        // Places the bottom edge at y 128, which puts the top of the 120-pixel frame at y 8.
        sprite.setPosition(160, 128 - this.sprite.getHeight());

        sprite.setFrameSequence(moveFrames);
        layer.insert(sprite, 1);

        // The reference point sits 5 pixels above centre, at (50, 55) inside the 100 by 120 frame;
        // shots, hover limits, sweep limits and facing all measure from it.
        sprite.defineReferencePixel(sprite.getWidth() / 2, sprite.getHeight() / 2 - 5);
        homeY = sprite.getY();
        homeX = sprite.getX();
    }

    /**
     * Common tail of a normal frame: inherited player handling and motion, then a bounding-box
     * contact test against the player sprite.
     */
    private void updateEntities(Player2 player) {
        handlePlayer(player);
        updateHits(player);
        if (sprite.collidesWith(player.playerSprite, false)) {
            hitPlayer(player);
        }
    }

    public final void update(Player2 game) {
        // Removing an element shifts the later ones down, so b steps back to revisit the same
        // index. A projectile is dropped once its sprite becomes invisible.
        for (int b = 0; b < bullets.size(); b++) {
            Projectile proj = (Projectile) bullets.elementAt(b);
            try {
                proj.update(game);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!proj.sprite.isVisible()) {
                bullets.removeElementAt(b);
                b--;
            }
        }

        // On the first death frame, if the arena is not already stage 0, the player is moved to y
        // 0 at the same x and stage 0 is restored.
        if (health <= 0) {
            if ((deathTimer == 0) && (stageIndex != 0)) {
                game.playerSprite.setRefPixelPosition(game.playerSprite.getRefPixelX(), 0);
                clearStage();
                try {
                    loadStage(0, game);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The death sequence blinks the sprite by toggling visibility every frame. Once
            // deathTimer reaches 30, a single Effect of kind 1 is added to entities at (320, 192) and
            // dead is set. Every death frame returns before any other behaviour.
            deathTimer++;

            sprite.setFrameSequence(moveFrames);

            if (sprite.isVisible()) {
                sprite.setVisible(false);
            } else {
                sprite.setVisible(true);
            }

            if ((deathTimer >= 30) && (!dead)) {
                try {
                    game.entities.addElement(new Effect(game, 320, 192, 1));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                dead = true;
            }
            return;
        } else if (hurtTimer > 0) {
            // Each stun lasts 3 frames, and each completed stun advances stunCount. The sixth
            // completed stun resets the count and starts the double-shot attack instead of
            // returning to the move frames.
            hurtTimer++;
            if (hurtTimer >= 3) {
                stunCount++;
                hurtTimer = 0;
                if (stunCount == 6) {
                    stunCount = 0;
                    sprite.setFrameSequence(attackFrames);
                    attackState = 2;
                } else {
                    sprite.setFrameSequence(moveFrames);
                }
            }
            return;
        }

        if (attackState != 0) {
            // The shot fires on the last frame of the attack sequence. attackFrames has 4 entries,
            // so the shot comes on the fourth attack update, after three nextFrame calls.
            if (sprite.getFrame() == sprite.getFrameSequenceLength() - 1) {
                if (attackState == 1) {
                    try {
                        // (2 - facing) * 20 shifts the spawn point along x; for example, facing 1
                        // gives +20 and facing 3 gives -20.
                        bullets.addElement(new Projectile(this, 1,
                                sprite.getRefPixelX() + ((2 - facing) * 20), sprite.getRefPixelY()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // The double shot spawns two kind-2 projectiles, one 30 pixels left of the
                        // reference point and one 10 pixels right of it.
                        bullets.addElement(
                                new Projectile(this, 2, sprite.getRefPixelX() - 30, sprite.getRefPixelY()));
                        bullets.addElement(
                                new Projectile(this, 2, sprite.getRefPixelX() + 10, sprite.getRefPixelY()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Firing returns attackState to 0 and sets cooldown to 1, starting the cooldown
                // below, which runs until the counter reaches 20.
                attackState = 0;
                cooldown++;
                sprite.setFrameSequence(moveFrames);
            } else {
                sprite.nextFrame();
            }
            return;
        }
        // Cooldown frames run the player interaction here, so contact still applies during them;
        // other frames run it once at the end.
        if (cooldown > 0) {
            updateEntities(game);
            cooldown++;
            sprite.nextFrame();
            if (cooldown >= 20) {
                cooldown = 0;
                sprite.setFrameSequence(moveFrames);
            }
            return;
        }

        sprite.nextFrame();
        // The sprite is mirrored while its reference x is right of the player's; otherwise the
        // transform is cleared.
        if (sprite.getRefPixelX() > game.playerSprite.getRefPixelX()) {
            sprite.setTransform(Sprite.TRANS_MIRROR);
        } else if (sprite.getRefPixelX() < game.playerSprite.getRefPixelX() + 10) {
            sprite.setTransform(Sprite.TRANS_NONE);
        }

        // While movingUp is true, y changes by -4 until the reference y reaches homeY - 32; then
        // it changes by +4 until it reaches homeY + 32. With homeY 8, the reference point swings
        // between -24 and 40.
        if (movingUp) {
            if (sprite.getRefPixelY() > homeY - 32) {
                sprite.move(0, -4);
            } else {
                movingUp = false;
            }
        } else {
            if (sprite.getRefPixelY() < homeY + 32) {
                sprite.move(0, 4);
            } else {
                movingUp = true;
            }
        }

        // Sweeps 8 pixels per frame between reference x 64 and 288, reversing at each end.
        if (movingRight) {
            if (sprite.getRefPixelX() < 288) {
                sprite.move(8, 0);
            } else {
                movingRight = false;
            }
        } else if (sprite.getRefPixelX() > 64) {
            sprite.move(-8, 0);
        } else {
            movingRight = true;
        }

        // A shot roll happens every 16th normal frame. With chargesLeft at exactly 0, a 30 percent
        // roll starts a single-shot attack and raises chargesLeft to 1, blocking further rolls
        // until releaseCharge lowers it.
        if (rollTimer < 15) {
            rollTimer++;
        } else {
            rollTimer = 0;
            if ((chargesLeft == 0) && (random.nextInt(100) < 30)) {
                sprite.setFrameSequence(attackFrames);
                attackState = 1;
                chargesLeft++;
            }
        }

        // Flash the tile map shortly before switching to the next stage
        if (stageTimer < 160) {
            // stageTimer is the stage clock. From 154 to 159 the tile map blinks,
            // shown on even counts and hidden on odd ones, and at 160 the stage switches.
            stageTimer++;
            if (stageTimer > 153) {
                if (stageTimer % 2 == 0) {
                    map.setVisible(true);
                } else {
                    map.setVisible(false);
                }
            }
        } else {
            // The player is lifted to y 0 at the same x before the old stage is cleared.
            // stageIndex then advances and wraps from 6 back to 0.
            game.playerSprite.setRefPixelPosition(game.playerSprite.getRefPixelX(), 0);
            clearStage();

            stageTimer = 0;
            stageIndex++;
            if (stageIndex == 7) {
                stageIndex = 0;
            }
            try {
                loadStage(stageIndex, game);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        updateEntities(game);
    }

    /**
     * Empties the scenery and foreground vectors by repeatedly taking index 0, removing each entry's
     * tile layer from the layer manager when present. Platform entries are marked finished, which
     * removes them. Every enemy from index 1 onward is marked dead rather than removed, so the entry at
     * index 0 is left untouched.
     */
    private void clearStage() {
        int i = 0;
        while (0 < decorations.size()) {
            Scenery layer;
            // This local named layer shadows the field, which is why this.layer is used to reach
            // the layer manager.
            if ((layer = (Scenery) decorations.elementAt(0)).tiles != null) {
                this.layer.remove(layer.tiles);
            }
            decorations.removeElementAt(0);
        }
        while (0 < foreground.size()) {
            Scenery layer;
            if ((layer = (Scenery) foreground.elementAt(0)).tiles != null) {
                this.layer.remove(layer.tiles);
            }
            foreground.removeElementAt(0);
        }
        for (i = 0; i < entities.size(); i++) {
            ((Entity) entities.elementAt(i)).finished = true;
        }
        for (i = 1; i < enemies.size(); i++) {
            ((Enemy) enemies.elementAt(i)).dead = true;
        }
    }

    /**
     * Adds the stage's extra objects first, then overwrites every tile map cell and the matching
     * tileTypes entry from the chosen layout. Stage 0 adds nothing. Any index outside 0 to 6
     * leaves layout null, and the copy loop then throws a NullPointerException.
     */
    private void loadStage(int i, Player2 game) throws IOException {
        byte[][] layout = null;

        switch (i) {
            case 0:
                layout = layoutSky;
                break;
            case 1:
                layout = layoutGround;
                decorations.addElement(new Scenery(game, null, this.resources.getMorningSkyLayer(), 0,
                        game.viewHeight - game.groundOffset, 0, 0, 0));
                // nextInt(4) + 1 gives Walker subtypes 1 to 4 and nextInt(6) + 1 gives Enemy2
                // subtypes 1 to 6. The Crawler calls use nextInt(2) + 1, so kind 0 is never
                // spawned by these stages.
                enemies.addElement(new Walker(game, 224, 192, random.nextInt(4) + 1));
                enemies.addElement(new Enemy2(game, 288, 64, random.nextInt(6) + 1));
                enemies.addElement(new Enemy2(game, 128, 64, random.nextInt(6) + 1));
                decorations.addElement(
                        new Scenery(game, this.resources.getCloud1Image(), null, 80, 40, 0, -1, 0));
                break;
            case 2:
                layout = layoutCave;
                decorations.addElement(new Scenery(game, null, this.resources.getMorningSkyLayer(), 0,
                        game.viewHeight - game.groundOffset, 0, 0, 0));
                enemies.addElement(new Crawler(game, 96, 96, random.nextInt(2) + 1));
                enemies.addElement(new Walker(game, 224, 32, random.nextInt(4) + 1));
                enemies.addElement(new Enemy2(game, 128, 64, random.nextInt(6) + 1));
                decorations.addElement(
                        new Scenery(game, this.resources.getCloud1Image(), null, 80, 40, 0, -1, 0));
                decorations.addElement(
                        new Scenery(game, this.resources.getCloud1Image(), null, 20, 120, 0, -1, 0));
                break;
            case 3:
                layout = layoutPit;
                // Adds one flowing strip every 32 pixels across the view width at y 261; for
                // example, a 176-wide view gets strips at x 0, 32 and so on up to 160, six in all.
                for (int x = 0; x < game.viewWidth; x += 32) {
                    foreground.addElement(new Scenery(game, null, this.resources.getWaterFlowLayer(), x, 261,
                            1, 1, 3));
                }
                decorations.addElement(new Scenery(game, null, this.resources.getMorningSkyLayer(), 0,
                        game.viewHeight - game.groundOffset, 0, 0, 0));
                enemies.addElement(new Jumper2(game, 96, 256));
                enemies.addElement(new Jumper2(game, 224, 256));
                enemies.addElement(new Jumper2(game, 160, 256));
                decorations.addElement(
                        new Scenery(game, this.resources.getCloud1Image(), null, 20, 20, 0, -1, 0));
                decorations.addElement(new Scenery(game, this.resources.getCloud1Image(),
                        null, (game.viewWidth / 2) + 20, 50, 0, -1, 0));
                decorations.addElement(new Scenery(game, this.resources.getCloud1Image(),
                        null, (game.viewWidth / 2) - 30, 80, 0, -1, 0));
                break;
            case 4:
                layout = layoutTower;
                for (int x = 0; x < game.viewWidth; x += 32) {
                    foreground.addElement(new Scenery(game, null, this.resources.getFireFlowLayer(), x, 261,
                            1, 1, 3));
                }
                // These two kind-2 EnemySprite objects go into the game's entities list.
                entities.addElement(new EnemySprite(game, 96, 288, 2));
                entities.addElement(new EnemySprite(game, 224, 288, 2));
                enemies.addElement(new Crawler(game, 160, 64, random.nextInt(2) + 1));
                break;
            case 5:
                layout = layoutRuins;
                decorations.addElement(new Scenery(game, null, this.resources.getDarkSkyLayer(), 0,
                        game.viewHeight - game.groundOffset, 0, 0, 0));
                enemies.addElement(new Walker(game, 288, 64, random.nextInt(4) + 1));
                enemies.addElement(new Enemy2(game, 224, 64, random.nextInt(6) + 1));
                enemies.addElement(new Enemy2(game, 160, 64, random.nextInt(6) + 1));
                decorations.addElement(
                        new Scenery(game, this.resources.getCloud2Image(), null, 80, 40, 0, -1, 0));
                break;
            case 6:
                layout = layoutForest;
                decorations.addElement(new Scenery(game, null, this.resources.getDarkSkyLayer(), 0,
                        game.viewHeight - game.groundOffset, 0, 0, 0));
                enemies.addElement(new Walker(game, 64, 160, random.nextInt(4) + 1));
                decorations.addElement(
                        new Scenery(game, this.resources.getCloud2Image(), null, 140, 120, 0, -1, 0));
                break;
            default:
                break;
        }

        // Loops over the tile map's own dimensions and reads the layout as [row][col], while
        // setCell takes the column first.
        for (int row = 0; row < map.getRows(); row++) {
            for (int col = 0; col < map.getColumns(); col++) {
                map.setCell(col, row, layout[row][col]);
                tileTypes[row][col] = layout[row][col];
            }
        }
    }

    // Decrements the charge counter, returning its previous value
    static int releaseCharge(Boss2 boss) {
        // update rolls a new single shot only while chargesLeft is exactly 0, so a pending charge
        // blocks further shots until this lowers it.
        return boss.chargesLeft--;
    }
}
