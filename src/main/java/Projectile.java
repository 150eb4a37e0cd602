import java.io.IOException;

import javax.microedition.lcdui.game.Sprite;

final class Projectile {

	/** Sprite for the projectile graphic */
	Sprite sprite;
	private final Boss2 owner;
	/** Projectile type: 1 = dark ball (homing), 2 = dragon laser (travels horizontally) */
	private int kind;
	/** Spawn X coordinate, also used to measure travelled distance */
	private int originX;
	/** Movement speed of the dark ball (randomized) */
	private int speed;
	/** Frame counter: homing delay for the dark ball, speed ramp for the laser */
	private int delay;
	/** Flight direction sign for dragon laser: -1 = left, 1 = right */
	private int direction;

	public Projectile(Boss2 owner, int kind, int originX, int startY) throws IOException {
		this.owner = owner;
		this.kind = kind;
		this.originX = originX;
		// Create dark energy ball (homing projectile)
		if (this.kind == 1) {
			sprite = new Sprite(owner.resources.getSkillDark1Image(), 34, 28);
			speed = owner.random.nextInt(3)+3;
		} else
		// Create dragon laser
		if (this.kind == 2) {
			sprite = new Sprite(owner.resources.getSkillDark2Image(), 56, 100);
			if (this.originX > owner.sprite.getRefPixelX())
				direction = -1; // fire left
			else
				direction = 1;  // fire right
		}
		sprite.defineReferencePixel(sprite.getWidth()/2, sprite.getHeight()/2);
		sprite.setRefPixelPosition(originX, startY);
		sprite.setFrameSequence(owner.resources.frameSeq70);
		owner.layer.insert(sprite, 1);
	}

	/** Per-frame update for all projectile types: homing ball or horizontally travelling laser. */
	public final void update(Player2 player) throws IOException {
		if (kind == 1) {
			sprite.nextFrame();
			// Wait before homing
			if (delay < 10)
				delay++;
			else {
				// Horizontal homing toward the player's left edge area
				if (sprite.getRefPixelX() < player.playerSprite.getX())
					sprite.move(speed, 0);
				else
				if (sprite.getRefPixelX() > player.playerSprite.getX()+20)
					sprite.move(-speed, 0);
				// Vertical homing toward the player's top area
				if (sprite.getRefPixelY() < player.playerSprite.getY())
					sprite.move(0, speed);
				else
				if (sprite.getRefPixelY() > player.playerSprite.getY()+10)
					sprite.move(0, -speed);
				// Check player hit
				if (sprite.collidesWith(player.playerSprite, false)) {
					owner.hitPlayer(player);
					sprite.setVisible(false);
					Boss2.releaseCharge(owner);
				} else
				// Remove if the boss is hurt
				if (owner.hurtTimer > 0) {
					sprite.setVisible(false);
					Boss2.releaseCharge(owner);
				}
			}
		} else {
			sprite.nextFrame();
			// Accelerate laser speed over time
			if (delay < 8)
				delay++;
			sprite.move(direction*delay, 0);
			if (sprite.collidesWith(player.playerSprite, false))
				owner.hitPlayer(player);
			// Despawn when traveled far enough from origin
			if (Math.abs(sprite.getRefPixelX()-originX) > 64)
				sprite.setVisible(false);
		}
	}
}
