import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

final class MovingPlatform extends Entity {

	/** Vertical oscillation direction */
	private boolean rising;
	/** Vertical speed (reversed on boundary bounce) */
	private int speedY = 1;
	/** Horizontal speed of the platform, also used to drag the standing player */
	private int speedX = 1;
	/** Reference to the global tile collision map */
	private byte [][]tileGrid;
	/** Tile width stored locally for grid index calculations */
	private int cellWidth;
	/** Tile height stored locally for grid index calculations */
	private int cellHeight;
	/** Current tile row index in the tile grid */
	private int gridRow;
	/** Current tile column index in the tile grid */
	private int gridColumn;
	/** Last active column tracked for collision leading/trailing edge */
	private int lastGridColumn;
	/** Total number of tile columns in the current map */
	private int gridColumns;
	/** Home position the platform bobs around, and the update count between bob steps */
	int x, y, moveTick;
	
	public MovingPlatform(Player2 player, int x, int y) throws IOException {
		// Initialize position and load platform sprite
		resources = player.resources;
		tileGrid = player.tileTypes;
		cellWidth = player.map.getCellWidth();
		cellHeight = player.map.getCellHeight();
		this.x = x;
		this.y = y;
		sprite = new Sprite(resources.getTrapFallImage(), 32, 32);
		sprite.nextFrame();
		player.layerManager.insert(sprite, 1);
		sprite.setPosition(this.x, this.y);
		// Calculate initial tile grid position
		gridRow = sprite.getY()/cellHeight;
		gridColumn = sprite.getX()/cellWidth;
		// Mark initial tile as blocked in collision grid
		tileGrid[gridRow][gridColumn] = 1;
		gridColumns = player.map.getColumns();
		lastGridColumn = gridColumn;
		// Set reference pixel to sprite center for accurate positioning
		sprite.defineReferencePixel(sprite.getWidth()/2, sprite.getHeight()/2);
	}
	
	/** Per-frame update: bounces the platform and keeps its tile collision grid in sync. */
	public final void update(Graphics g, Player2 player) {
		// Vertical bounce motion
		moveTick++;
		if (moveTick >= 5) {
			moveTick = 0;
			// Descend and bounce at lower boundary
			if (!rising) {
				if (speedY < 0) {
					speedY = -speedY;
				}
				sprite.move(0, speedY);
				if (sprite.getY() > y+1) {
					rising = true;
				}
			}
			// Ascend and bounce at upper boundary
			else {
				if (speedY > 0) {
					speedY = -speedY;
				}
				sprite.move(0, speedY);
				if (sprite.getY() < y-1) {
					rising = false;
				}
			}
			// Drag player with platform vertically if standing on platform
			if (Math.abs(player.playerSprite.getRefPixelX() - sprite.getRefPixelX()) <= 32 && Math.abs(player.playerSprite.getY()+player.playerSprite.getHeight() - sprite.getY()) <= 16)
				player.playerSprite.move(0, speedY);
		}
		// Horizontal slide motion
		sprite.move(speedX, 0);
		// Drag player horizontally if standing on platform
		if (Math.abs(player.playerSprite.getRefPixelX() - sprite.getRefPixelX()) <= 32 && Math.abs(player.playerSprite.getY()+player.playerSprite.getHeight() - sprite.getY()) <= 16) {
			if (!player.isBlocked(player.playerSprite.getX()+player.playerSprite.getWidth()+1, player.playerSprite.getY()))
				player.playerSprite.move(speedX, 0);
		}
		// Update tile grid using platform edges:
		// Register new column ahead when approaching the right edge
		if (sprite.getX()+sprite.getWidth()-sprite.getX()/cellWidth*cellWidth >= 24) {
			if (lastGridColumn < gridColumns-1) {
				gridColumn = (sprite.getX()+sprite.getWidth())/cellWidth;
				lastGridColumn = gridColumn;
				tileGrid[gridRow][lastGridColumn] = 1;
			}
		}
		// Clear trailing column as left edge passes
		if (sprite.getX()-sprite.getX()/cellWidth*cellWidth >= 24) {
			tileGrid[gridRow][lastGridColumn-1] = 0;
		}
	}
}
