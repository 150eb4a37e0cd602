/*
 * Builds the fourth map from sky and river backdrops, four clouds, waterfall pieces, ten fixed
 * enemies and one fixed Effect. One more Crawler and one more Effect depend on player.inventory[5]
 * and player.maxStageReached.
 */
import java.io.IOException;

final class Stage4Scene extends Stage {

	/** Creates map 4: morning sky, river, clouds, waterfalls, enemies and pickups. */
	public Stage4Scene(Player2 player) throws IOException {
		setup(player);
		// Background
		scenery.addElement(new Scenery(player, null, res.getMorningSkyLayer(), 0, player.viewHeight - player.groundOffset, 0, 0, 0));
		// The river is anchored at viewHeight itself, groundOffset pixels below the sky layer's y.
		scenery.addElement(new Scenery(player, null, res.getRiverLayer(), 0, player.viewHeight, 0, 0, 0));
		scenery.addElement(new Scenery(player, res.getCloud1Image(), null, 10, 40, 0, -1, 0));
		scenery.addElement(new Scenery(player, res.getCloud1Image(), null, 20, 90, 0, -1, 0));
		scenery.addElement(new Scenery(player, res.getCloud1Image(), null, 80, 40, 0, -1, 0));
		scenery.addElement(new Scenery(player, res.getCloud1Image(), null, 140, 120, 0, -1, 0));
		// Waterfalls
		scenery.addElement(new Scenery(player, null, res.getWaterFallLayer(), 6*tileWidth, 8*tileHeight, 1, 2, 3));
		scenery.addElement(new Scenery(player, null, res.getWaterFallLayer(), 7*tileWidth, 8*tileHeight, 1, 2, 3));
		scenery.addElement(new Scenery(player, null, res.getWaterFallLayer(), 8*tileWidth, 8*tileHeight, 1, 2, 3));
		scenery.addElement(new Scenery(player, null, res.getWaterFallLayer(), 9*tileWidth, 8*tileHeight, 1, 2, 3));
		scenery.addElement(new Scenery(player, null, res.getWaterFallLayer(), 10*tileWidth, 8*tileHeight, 1, 2, 3));
		scenery.addElement(new Scenery(player, null, res.getWaterFallLayer(), 11*tileWidth, 8*tileHeight, 1, 2, 3));
		// Columns 15 and 19 each get three stacked pieces at rows 6, 7 and 8, held in the
		// foreground list instead.
		foreground.addElement(new Scenery(player, null, res.getWaterFallLayer(), 15*tileWidth, 6*tileHeight, 1, 2, 3));
		foreground.addElement(new Scenery(player, null, res.getWaterFallLayer(), 15*tileWidth, 7*tileHeight, 1, 2, 3));
		foreground.addElement(new Scenery(player, null, res.getWaterFallLayer(), 15*tileWidth, 8*tileHeight, 1, 2, 3));
		foreground.addElement(new Scenery(player, null, res.getWaterFallLayer(), 19*tileWidth, 6*tileHeight, 1, 2, 3));
		foreground.addElement(new Scenery(player, null, res.getWaterFallLayer(), 19*tileWidth, 7*tileHeight, 1, 2, 3));
		foreground.addElement(new Scenery(player, null, res.getWaterFallLayer(), 19*tileWidth, 8*tileHeight, 1, 2, 3));
		// Enemies
		enemies.addElement(new Walker(player, 40*tileWidth, 6*tileHeight, 1));
		enemies.addElement(new Walker(player, 48*tileWidth, 6*tileHeight, 1));
		// Enemies are not kept in column order; this Walker at column 17 follows those at 40 and
		// 48.
		enemies.addElement(new Walker(player, 17*tileWidth, 6*tileHeight, 1));
		enemies.addElement(new Enemy2(player, 15*tileWidth, 0*tileHeight, 2));
		enemies.addElement(new Enemy2(player, 22*tileWidth, 3*tileHeight, 1));
		enemies.addElement(new Enemy2(player, 55*tileWidth, 1*tileHeight, 1));
		enemies.addElement(new Enemy2(player, 65*tileWidth, 1*tileHeight, 2));
		enemies.addElement(new Crawler(player, 10*tileWidth, 4*tileHeight, 1));
		enemies.addElement(new Crawler(player, 32*tileWidth, 4*tileHeight, 1));
		// The two conditions below split on inventory[5]: with maxStageReached 4 and inventory[5]
		// = -1 only the kind 0 Crawler is added, with inventory[5] = 0 only the right-end Effect;
		// once maxStageReached is 5 or more the Effect is always added, and the Crawler too if
		// inventory[5] is still negative, while below 4 the Effect is never added.
		enemies.addElement(new Crawler(player, 23*tileWidth, 7*tileHeight, 1));
		// Type 0 crawler, added only while inventory[5] is negative
		if (player.inventory[5] < 0)
			enemies.addElement(new Crawler(player, 44*tileWidth, 6*tileHeight, 0));
		// Pickups
		pickups.addElement(new Effect(player, 1*tileWidth, 7*tileHeight, 2));
		// Exit pickup from map 5 on, or on map 4 once inventory[5] is set
		if (player.maxStageReached >= 5 || (player.maxStageReached == 4 && player.inventory[5] >= 0))
			pickups.addElement(new Effect(player, 68*tileWidth, 7*tileHeight, 1));
	}
}
