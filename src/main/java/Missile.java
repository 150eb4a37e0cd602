import java.io.IOException;

import javax.microedition.lcdui.game.Sprite;

final class Missile {

	/** Sprite for the electric ball graphic */
	Sprite sprite;
	private final Monster owner;
	/** Reference Y the missile rises to before the next one may spawn */
	private int floorY;
	/** Incremental leftward speed accumulator */
	private int acceleration;

	public Missile(Monster owner, int floorY) throws IOException {
		this.owner = owner;
		sprite = new Sprite(owner.resources.getSkillElectricImage(), 40, 40);
		this.floorY = floorY;
		owner.layerManager.insert(sprite, 0);
		sprite.setPosition(owner.sprite.getRefPixelX(), owner.sprite.getRefPixelY());
		sprite.defineReferencePixel(sprite.getWidth()/2, sprite.getHeight()/2);
	}

	/** Per-frame movement: flies leftward while the owner is not attacking and rises to its target height. */
	public final void update(Player2 player) throws IOException {
		if (sprite.collidesWith(player.playerSprite, false))
			owner.hitPlayer(player);
		sprite.nextFrame();
// Move left
		if (!owner.attacking) {
			if (acceleration < 8)
				acceleration++;
			sprite.move(-2*acceleration, 0);
			// Remove once past the map's left edge
			if (sprite.getX() < owner.map.getX()) {
				sprite.setVisible(false);
				owner.layerManager.remove(sprite);
			}
		}
		// Rise to the target height
		if (sprite.getRefPixelY() > floorY)
			sprite.move(0, -10);
		else
		// Target height reached — allow next missile to spawn
			owner.spawnPending = true;
	}
}
