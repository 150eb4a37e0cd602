import java.io.IOException;

import javax.microedition.lcdui.game.Sprite;

final class Walker extends Enemy {
	/** Attached visual — spear (lizard) or boulder (rock). */
	private Sprite attachedSprite;
	/** Cooldown counter after a boulder throw */
	private int shootTimer;
	private int shootDirection;
	private int shootOriginX;
	private int hitCounter;
	private boolean attacking;
	private int recoverTimer;
	private int detectRange;
	private boolean headingRight;
	private int[] attackSequence;
	private int originX;
	private int originY;

	public Walker(Player2 player, int x, int y, int kind) throws IOException {
		this.type = 1;
		this.kind = kind;
		resources = player.resources;
		map = player.map;
		tileTypes = player.tileTypes;
		tileWidth = player.tileWidth;
		tileHeight = player.tileHeight;
		effects = player.effects;
		if (this.kind == 1) {
			// Normal
			moveFrames = resources.frameSeq11;
			attackSequence = resources.frameSeq12;
			hurtFrames = resources.frameSeq13;
			sprite = new Sprite(resources.getNormalRabbitImage(), 20, 17);
			moveSpeed = 1;
			maxHealth = 200;
			damage = 20;
			reward = 15;
			detectRange = 70;
		} else if (this.kind == 2) {
			// Skill
			moveFrames = resources.frameSeq39;
			attackSequence = resources.frameSeq38;
			hurtFrames = resources.frameSeq37;
			sprite = new Sprite(resources.getNormalLizardImage(), 35, 12);
			moveSpeed = 2;
			maxHealth = 1200;
			damage = 35;
			reward = 30;
			detectRange = 80;
			attachedSprite = new Sprite(resources.getSkillLizardImage(), 16, 3);
			player.layerManager.insert(attachedSprite, 1);
		} else if (this.kind == 3) {
			// Normal
			moveFrames = resources.frameSeq60;
			attackSequence = resources.frameSeq61;
			hurtFrames = resources.frameSeq62;
			sprite = new Sprite(resources.getNormalBearImage(), 34, 31);
			moveSpeed = 3;
			maxHealth = 3000;
			damage = 90;
			reward = 120;
			detectRange = 120;
		} else if (this.kind == 4) {
			// Skill
			moveFrames = resources.frameSeq63;
			attackSequence = resources.frameSeq64;
			hurtFrames = resources.frameSeq65;
			sprite = new Sprite(resources.getNormalRockImage(), 50, 50);
			moveSpeed = 1;
			maxHealth = 3500;
			damage = 150;
			reward = 200;
			detectRange = 150;
			// Skill
			attachedSprite = new Sprite(resources.getSkillRockImage(), 35, 37);
			player.layerManager.insert(attachedSprite, 0);
			attachedSprite.defineReferencePixel(attachedSprite.getWidth()/2, attachedSprite.getHeight()/2);
		}
		sprite.setPosition(x, y-sprite.getHeight());
		health = maxHealth;
		sprite.setFrameSequence(moveFrames);
		sprite.setTransform(Sprite.TRANS_MIRROR);
		player.layerManager.insert(sprite, 1);
		facing = 3;
		headingRight = false;
		// Define reference pixel
		sprite.defineReferencePixel(sprite.getWidth()/2, sprite.getHeight()/2);
		originY = sprite.getY();
		originX = sprite.getX();
	}

	/** Per-frame AI tick for standard enemies: patrol, melee attack, and type-specific projectile/attachment logic. */
	public final void update(Player2 player) {
		// Death
		if (deathTimer > 0) {
			if (deathTimer == 1)
				onDeath(player);
			// Attached sprite dies with parent enemy
			if (attachedSprite != null)
				attachedSprite.setVisible(false);
			updateDeath();
			return;
		}
		// Hit recovery
		else if (hurtTimer > 0) {
			if (hurtTimer == 1)
				hitCounter++;
			updateHurt(player, 3, 50);
			return;
		}
		// Patrol and melee attack
		else if (!attacking && hurtTimer <= 0 && recoverTimer <= 0) {
			if (headingRight) {
				if (isBlocked(sprite.getX()+sprite.getWidth(), sprite.getY()))
					headingRight = false;
				else
				if (!isBlocked(sprite.getX()+sprite.getWidth(), sprite.getY()+sprite.getHeight()))
					headingRight = false;
				else 
				// Boundary
				if (sprite.getRefPixelX()-originX > 100)
					headingRight = false;
				else 
					walkRight(moveFrames);
			} else {
				if (isBlocked(sprite.getX()-moveSpeed, sprite.getY()))
					headingRight = true;
				else
				if (!isBlocked(sprite.getX(), sprite.getY()+sprite.getHeight()))
					headingRight = true;
				else if (originX-sprite.getRefPixelX() > 100)
					headingRight = true;
				else 
					walkLeft(moveFrames);
			}
			applyGravity();
			// Jump
			if (jumpTimer == 0 && isBlocked(sprite.getRefPixelX(), sprite.getY()+sprite.getHeight())) {
				int y = sprite.getY()+sprite.getHeight()-(sprite.getY()+sprite.getHeight())/tileHeight*tileHeight;
				if (y > 0 && y <= 16)
				jump();
			}
		}
		// Hit cooldown
		if (recoverTimer > 0) {
			recoverTimer++;
			if (recoverTimer == 10)
				recoverTimer = 0;
		}
		// Melee connect
		if (attacking && recoverTimer == 0) {
			sprite.nextFrame();
			if (sprite.getFrame() == sprite.getFrameSequenceLength()-1) {
				if (sprite.collidesWith(player.playerSprite, false))
					hitPlayer(player);
				sprite.setFrameSequence(moveFrames);
				attacking = false;
				recoverTimer++;
			}
		}
		updateHits(player);
		handlePlayer(player);
		// Player hit detection
		if (Math.abs(sprite.getRefPixelX()-player.playerSprite.getRefPixelX()) <= 10 && Math.abs(sprite.getRefPixelY()-player.playerSprite.getRefPixelY()) <= 10) {
			// Player status is Big Attack -> Be hit
			if (player.chargeState > 0) {
				if (hurtTimer == 0)
					hurtTimer++;
			} else
			if (player.knockbackTimer == 0) {
				if (!attacking) { // Not attacking -> Attack
					// Start attacking unless in state 4
					if (type != 4) {
						sprite.setFrameSequence(attackSequence);
						attacking = true;
					}
				} else
					// Attack connects
					hitPlayer(player);
			}
		}
		if (hurtTimer > 0)
			recoverTimer = 0;
		// Attached sprite
		if (attachedSprite == null)
			return;
		if (kind == 2) {
			// Skill Lizard spear logic:
			// When player is within range,
			// the spear becomes visible and follows the lizard's position.
			// It plays its extend animation then auto-hides.
			if (!attachedSprite.isVisible() && Math.abs(sprite.getRefPixelX()-player.playerSprite.getRefPixelX()) <= 50) {
				attachedSprite.setVisible(true);
				attachedSprite.setTransform(facing-1);
				attachedSprite.setFrameSequence(resources.frameSeq36);
			}
			// Activated --> Hit --> Auto hide
			if (attachedSprite.isVisible()) {
				// Follow lizard position based on facing direction
				if (facing == 1)
					attachedSprite.setPosition(sprite.getX()+31, sprite.getY()+4);
				else
					attachedSprite.setPosition(sprite.getX()-13, sprite.getY()+4);
				if (attachedSprite.collidesWith(player.playerSprite, false))
					hitPlayer(player);
				// Auto hide at the end of extending animation
				if (attachedSprite.getFrame() == attachedSprite.getFrameSequenceLength()-1)
					attachedSprite.setVisible(false);
				attachedSprite.nextFrame();
			}
		} else if (kind == 4) {
			// Skill Rock boulder launch logic:
			// After 4 hits, the rock turns toward the player.
			if (hitCounter == 4) {
				hitCounter = 0;
				shootTimer = 0;
				// Turn to face the player
				if (sprite.getRefPixelX() > player.playerSprite.getRefPixelX()) {
					facing = 3;
					headingRight = false;
				} else {
					facing = 1;
					headingRight = true;
				}
				sprite.setTransform(facing-1);
				sprite.setFrameSequence(attackSequence);
			}
			if (shootTimer > 0) {
				shootTimer++;
				if (shootTimer == 25)
					shootTimer = 0;
			} else
			if (!attachedSprite.isVisible()) {
				// When player is within range and facing the rock,
				// the boulder becomes visible at the rock's center and travels horizontally.
				if (Math.abs(sprite.getRefPixelX()-player.playerSprite.getRefPixelX()) <= 90 && facing != player.facing) {
					attachedSprite.setRefPixelPosition(sprite.getRefPixelX(), sprite.getRefPixelY());
					shootOriginX = attachedSprite.getRefPixelX();
					shootDirection = facing;
					attachedSprite.setVisible(true);
					attachedSprite.setTransform(facing-1);
					attachedSprite.setFrameSequence(resources.frameSeq66);
					attacking = true;
					sprite.setFrameSequence(attackSequence);
				}
			} else {
				// Hit
				if (attachedSprite.collidesWith(player.playerSprite, false))
					hitPlayer(player);
				// Auto hide
				if (Math.abs(attachedSprite.getRefPixelX()-shootOriginX) >= 90) {
					attachedSprite.setVisible(false);
					attacking = false;
					sprite.setFrameSequence(moveFrames);
					shootTimer++;
				} else {
					attachedSprite.nextFrame();
					attachedSprite.move(5*(2-shootDirection), 0);
				}
			}
		}
		// Clean up attached sprite when parent is removed
		if (dead && attachedSprite != null) {
			attachedSprite.setVisible(false);
			player.layerManager.remove(attachedSprite);
		}
	}
}
