/*
 * Fills the inherited scenery, foreground, enemies and pickups lists with the first map's objects,
 * positioned mostly as tile counts times tileWidth or tileHeight.
 */
import java.io.IOException;

final class Stage1Scene extends Stage {

	/** Creates map 1: morning sky, clouds, flowing water, enemies, pickups and a moving platform. */
	public Stage1Scene(Player2 player) throws IOException {
		setup(player);
		// Background
		scenery.addElement(new Scenery(player, null, res.getMorningSkyLayer(), 0, player.viewHeight - player.groundOffset, 0, 0, 0));
		scenery.addElement(new Scenery(player, res.getCloud1Image(), null, 10, 40, 0, -1, 0));
		scenery.addElement(new Scenery(player, res.getCloud1Image(), null, 140, 120, 0, -1, 0));
		// Shared y for the water strips, 5 pixels below the top of row 4; the loop lays one strip
		// per 32 pixels up to viewWidth, e.g. six strips (x = 0 to 160) for a 176-pixel view.
		int i = 4*tileHeight+5;
		for (int x = 0; x < player.viewWidth; x += 32)
			foreground.addElement(new Scenery(player, null, res.getWaterFlowLayer(), x, i, 1, 1, 3));
		// Enemies
		enemies.addElement(new Walker(player, 26*tileWidth, 1*tileHeight, 2));
		// Walker sets its sprite top to the given y minus its height, so 1*tileHeight rests the
		// sprite's bottom on the top of row 1.
		enemies.addElement(new Walker(player, 48*tileWidth, 1*tileHeight, 2));
		enemies.addElement(new Enemy2(player, 12*tileWidth, 2*tileHeight, 5));
		enemies.addElement(new Enemy2(player, 23*tileWidth, 1*tileHeight, 5));
		enemies.addElement(new Enemy2(player, 44*tileWidth, 0*tileHeight, 5));
		enemies.addElement(new Jumper2(player, 6*tileWidth, 4*tileHeight));
		enemies.addElement(new Jumper2(player, 17*tileWidth, 4*tileHeight));
		enemies.addElement(new Jumper2(player, 28*tileWidth, 4*tileHeight));
		enemies.addElement(new Jumper2(player, 37*tileWidth, 4*tileHeight));
		enemies.addElement(new Jumper2(player, 45*tileWidth, 4*tileHeight));
		enemies.addElement(new Crawler(player, 24*tileWidth, 0*tileHeight, 1));
		enemies.addElement(new Crawler(player, 59*tileWidth, 1*tileHeight, 1));
		// Pickups
		pickups.addElement(new Effect(player, 0*tileWidth, 3*tileHeight, 2));
		// The MovingPlatform after this goes into pickups, and its constructor writes 1 into
		// player.tileTypes at its starting cell.
		pickups.addElement(new Effect(player, 69*tileWidth, 2*tileHeight, 1));
		// Moving platform
pickups.addElement(new MovingPlatform(player, 2*tileWidth, 3*tileHeight));
	}
}
