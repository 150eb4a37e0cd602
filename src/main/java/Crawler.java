/*
 * Builds one of three patrolling ground enemies from kind, choosing frame sequences, sprite image
 * and size, speed, hit points, ranges and score, and adds both the body sprite and a separate
 * trail sprite to the game's layer manager. Each update first advances the trail animation. It
 * then runs the first matching branch in priority order: death handling, hit reaction, the
 * post-turn pause, or a patrol step with gravity and step-up jumps. Unless a branch returned
 * early, it finishes with the inherited player handling, motion and contact check, and removes the
 * trail once dead is set.
 */
import java.io.IOException;

import javax.microedition.lcdui.game.Sprite;

/*
 * Patrolling ground enemy with three variants chosen by kind.
 */
final class Crawler extends Enemy {

    /**
     * Trail sprite owned by this enemy; it is inserted into the layer manager once here, stays
     * hidden between runs, and is removed when the enemy dies.
     */
    private final Sprite flashSprite;
    private int attackTimer;
    private int points;
    private boolean paused;

    /**
     * Copies the shared map, tile and effect references from game so the inherited collision
     * helpers can use them. Only kinds 0, 1 and 2 assign sprite, and every setup line after the
     * branches depends on that assignment.
     */
    public Crawler(Player2 game, int x, int y, int subType) throws IOException {
        type = 3;
        this.kind = subType; // 0=Boss, 1=RunPig, 2=RunBall

        resources = game.resources;
        map = game.map;
        tileTypes = game.tileTypes;
        tileWidth = game.tileWidth;
        tileHeight = game.tileHeight;
        effects = game.effects;

        if (this.kind == 0) { // Main Boss (Pig)
            moveFrames = resources.frameSeq26;
            attackFrames = resources.frameSeq25;
            hurtFrames = resources.frameSeq24;

            sprite = new Sprite(resources.getBossPigImage(), 60, 45);
            moveSpeed = 6;
            maxHealth = 2500;
            damage = 35;
            reward = 25;
            points = 150;
        } else if (this.kind == 1) { // Run Pig
            moveFrames = resources.frameSeq34;
            attackFrames = resources.frameSeq33;
            hurtFrames = resources.frameSeq32;

            sprite = new Sprite(resources.getRunPigImage(), 41, 30);
            moveSpeed = 5;
            maxHealth = 900;
            damage = 30;
            reward = 30;
            points = 100;
        } else if (this.kind == 2) { // Run Ball
            moveFrames = resources.frameSeq50;
            attackFrames = resources.frameSeq51;
            hurtFrames = resources.frameSeq52;

            sprite = new Sprite(resources.getRunBallImage(), 25, 25);
            moveSpeed = 8;
            maxHealth = 2500;
            damage = 100;
            reward = 130;
            points = 80;
        }

        health = maxHealth;
        // y is treated as the feet position, so the top-left is raised by the sprite height; for
        // example, a Run Pig placed at y 96 gets a top of 66.
        sprite.setPosition(x, y - sprite.getHeight());
        sprite.setFrameSequence(moveFrames);
        // Starts mirrored, which matches movingRight false below, so a new enemy begins by
        // patrolling leftwards.
        sprite.setTransform(Sprite.TRANS_MIRROR);
        // Index 1 places the sprite directly behind whatever layer sits at index 0, the topmost.
        game.layerManager.insert(sprite, 1);

        facing = 3;
        movingRight = false;
        // The patrol limit and the trail placement measure from this centre point, while homeX and
        // homeY record the top-left corner instead.
        sprite.defineReferencePixel(sprite.getWidth() / 2, sprite.getHeight() / 2);
        homeY = sprite.getY();
        homeX = sprite.getX();

        // Trail effect shown while running
        flashSprite = new Sprite(resources.getRunEffectImage(), 10, 6);
        // The trail starts hidden and becomes visible only when a patrol step launches it.
        flashSprite.setFrameSequence(resources.frameSeq17);
        game.layerManager.insert(flashSprite, 1);
        flashSprite.setVisible(false);
    }

    /**
     * Called once per game frame. Trail playback runs before any state check, so a launched trail
     * keeps animating even while the enemy is stunned, paused or dying.
     */
    public final void update(Player2 game) {
        // Update trail effect
        if (flashSprite.isVisible()) {
            // Hides the trail after its last frame instead of wrapping, so each launch plays the
            // sequence once before a later run step can restart it from frame 0.
            if (flashSprite.getFrame() == flashSprite.getFrameSequenceLength() - 1) {
                flashSprite.setVisible(false);
            } else {
                flashSprite.nextFrame();
            }
        }

        // Handle Death Sequence
        if (deathTimer > 0) {
            // The boss branch does not return, so its remaining update steps still run. Its reward
            // block runs only while dead is still false, which means it fires once even though
            // deathTimer stays positive.
            if (kind == 0) { // Main Boss completion
                if (!dead) {
                    onDeath(game);
                    try {
                        String msg = "L\u1ee3n tinh \u0111\u00e3 b\u1ecb ti\u00eau di\u1ec7t." +
                                "Nh\u1eadn \u0111\u01b0\u1ee3c 5 chi\u1ebfc phi \u0111ao./";
                        // Sets slot 5 to exactly 5 rather than adding to it.
                        game.inventory[5] = 5; // Get kunai
                        game.setDialog(msg);
                        game.messageShown = true;
                        // Only when maxStageReached is below 5 is an Effect of kind 1 added to game.entities at
                        // the fixed point (2176, 224).
                        if (game.maxStageReached < 5) {
                            game.entities.addElement(new Effect(game, 2176, 224, 1));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The trail is removed here, before dead is set, and the dead check at the end of
                // update removes it again.
                game.layerManager.remove(flashSprite);
                dead = true;
            } else { // Other variants die and fade
                // onDeath runs only on the frame where deathTimer equals 1. Every death frame then
                // fades and returns, skipping movement and player contact.
                if (deathTimer == 1) {
                    onDeath(game);
                }
                updateDeath();
                return;
            }
        }

        // Handle Hit Reaction
        if (hurtTimer > 0) {
            // While stunned, the whole frame goes to the inherited hurt call with arguments 3 and
            // 30, and movement and contact checks are skipped.
            updateHurt(game, 3, 30);
            return;
        }

        // Pause on the attack animation after turning around
        if (this.attackTimer > 0) {
            // A turn sets attackTimer to 1. The first pause frame switches to the attack frames,
            // and the counter then rises each frame until it passes 15, giving 15 pause frames
            // before patrolling resumes.
            if (this.attackTimer == 1) {
                this.sprite.setFrameSequence(this.attackFrames);
            }
            this.attackTimer++;
            this.sprite.nextFrame();
            if (this.attackTimer > 15) {
                this.attackTimer = 0;
            }

        } else if ((this.paused) || (this.hurtTimer > 0) || (this.attackTimer > 0)) {

            // do nothing

        } else {
            // behavior: patrols back and forth, turning at walls, ledges
            // or when too far from its starting point

            if (this.movingRight) {
                // try to turn around if wall ahead
                int tx = this.sprite.getX() + this.sprite.getWidth();
                // Moving right probes the first pixel column past the right edge, at the sprite's
                // top row.
                int ty = this.sprite.getY();
                // A wall ahead reverses movingRight and starts the turn pause, but only if no
                // pause is already running.
                if (isBlocked(tx, ty)) {
                    if (this.attackTimer == 0) {
                        this.attackTimer++;
                    }
                    this.movingRight = false;
                    // reverse direction if ledge ahead
                } else {
                    tx = this.sprite.getX() + this.sprite.getWidth();
                    // Probes just below the front-right foot. No solid tile there means the ground
                    // ends ahead, so the enemy turns instead of walking off the ledge.
                    ty += this.sprite.getHeight();
                    if (!isBlocked(tx, ty)) {
                        if (this.attackTimer == 0) {
                            this.attackTimer++;
                        }
                        this.movingRight = false;
                    } else if ((this.sprite.getRefPixelX() - this.homeX) > 8 * 15) {
                        if (this.attackTimer == 0) {
                            this.attackTimer++;
                        }
                        this.movingRight = false;
                    } else {
                        // Only when none of the three turn checks fires does it run the move
                        // animation and, if no trail is already playing, launch one.
                        this.walkRight(this.moveFrames);
                        // launch trail effect
                        if (!this.flashSprite.isVisible()) {
                            this.flashSprite.setVisible(true);
                            // facing - 1 is used directly as a Sprite transform; the initial
                            // facing of 3 gives 2, which is TRANS_MIRROR.
                            this.flashSprite.setTransform(this.facing - 1);
                            // Places the trail 4 pixels left of the centre and 2 pixels above the
                            // bottom edge; for example, a 25 by 25 Run Ball at top-left (100, 40)
                            // has centre x 112, so the trail goes to (108, 63).
                            this.flashSprite.setPosition(this.sprite.getRefPixelX() - 4,
                                    this.sprite.getY() + this.sprite.getHeight() - 2);
                            this.flashSprite.setFrame(0);
                        }
                    }
                }

            } else {
                // try to turn around if wall ahead
                int tx = this.sprite.getX() - this.moveSpeed;
                int ty = this.sprite.getY();
                if (isBlocked(tx, ty)) {
                    if (this.attackTimer == 0) {
                        this.attackTimer++;
                    }
                    this.movingRight = true;

                    // reverse direction if ledge ahead
                } else {
                    // The leftward ledge probe uses the left edge at foot level, without the
                    // moveSpeed look-ahead.
                    tx = this.sprite.getX();
                    ty += this.sprite.getHeight();
                    if (!isBlocked(tx, ty)) {
                        if (this.attackTimer == 0) {
                            this.attackTimer++;
                        }
                        this.movingRight = true;
                    } else if ((this.homeX - this.sprite.getRefPixelX()) > 8 * 15) {
                        if (this.attackTimer == 0) {
                            this.attackTimer++;
                        }
                        this.movingRight = true;
                    } else {
                        // Uses walkLeft where the rightward branch uses walkRight, followed by the
                        // same trail launch.
                        this.walkLeft(this.moveFrames);
                        // launch trail effect
                        if (!this.flashSprite.isVisible()) {
                            this.flashSprite.setVisible(true);
                            this.flashSprite.setTransform(this.facing - 1);
                            this.flashSprite.setPosition(this.sprite.getRefPixelX() - 4,
                                    this.sprite.getY() + this.sprite.getHeight() - 2);
                            this.flashSprite.setFrame(0);
                        }
                    }
                }
            }

            // apply gravity
            this.applyGravity();

            // auto-jump behavior
            int diff;
            // A step-up jump is considered only when no jump is active and the centre-bottom point
            // lies inside a solid tile.
            if (this.jumpTimer == 0) {
                if (isBlocked(this.sprite.getRefPixelX(), this.sprite.getY() + this.sprite.getHeight())) {
                    // diff is how far the foot line sits below the top of its tile row. With
                    // tileHeight 16 and a bottom at y 100, the row starts at 96 and diff is 4, so
                    // the enemy jumps. A diff of 0, standing exactly on a tile edge, never
                    // triggers a jump.
                    diff = (this.sprite.getY() + this.sprite.getHeight())
                            - (((this.sprite.getY() + this.sprite.getHeight()) / this.tileHeight) * this.tileHeight);
                    if ((diff > 0) && (diff <= 16)) {
                        this.jump();
                    }
                }
            }
        }

        // Reached by the boss death frame, the turn pause and the patrol step alike; only the
        // fading death and stun branches return before this.
        handlePlayer(game);
        updateHits(game);
        if (this.sprite.collidesWith(game.playerSprite, false)) {
            this.hitPlayer(game);
        }

        // Once dead is set, this removes the trail from the layer manager on every later frame
        // that reaches here.
        if (this.dead) {
            if (this.flashSprite != null) {
                game.layerManager.remove(this.flashSprite);
            }
        }
    }
}
