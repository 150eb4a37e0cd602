/*
 * Builds the third map with a leaf layer, tree trunks and leaf sprites in place of sky, clouds and
 * water, then seven enemies and two Effects near the map's ends.
 */
import java.io.IOException;

final class Stage3Scene extends Stage {

	/** Creates map 3: leaf layer, tree trunks, trees, enemies and pickups. */
	public Stage3Scene(Player2 player) throws IOException {
		setup(player);
		// Background
		scenery.addElement(new Scenery(player, null, res.getLeafLayer(), 0, 40, 0, 0, 0));
		// Trunks stand at columns 1, 3, 5 and 7 on row 8, alternating the two trunk layers as 1,
		// 2, 2, 1.
		scenery.addElement(new Scenery(player, null, res.getTrunk1Layer(), 1*tileWidth, 8*tileHeight, 0, 0, 0));
		scenery.addElement(new Scenery(player, null, res.getTrunk2Layer(), 3*tileWidth, 8*tileHeight, 0, 0, 0));
		scenery.addElement(new Scenery(player, null, res.getTrunk2Layer(), 5*tileWidth, 8*tileHeight, 0, 0, 0));
		scenery.addElement(new Scenery(player, null, res.getTrunk1Layer(), 7*tileWidth, 8*tileHeight, 0, 0, 0));
		// Leaf y values are multiples of tileWidth; the -15 and +15 offsets put two leaves either
		// side of column 2, and another sits 15 pixels left of column 5.
		scenery.addElement(new Scenery(player, res.getLeafImage(), null, 1*tileWidth, 2*tileWidth, 0, 0, 0));
		scenery.addElement(new Scenery(player, res.getLeafImage(), null, 2*tileWidth-15,  3*tileWidth, 0, 0, 0));
		scenery.addElement(new Scenery(player, res.getLeafImage(), null, 2*tileWidth+15, 2*tileWidth, 0, 0, 0));
		scenery.addElement(new Scenery(player, res.getLeafImage(), null, 3*tileWidth, 1*tileWidth, 0, 0, 0));
		scenery.addElement(new Scenery(player, res.getLeafImage(), null, 4*tileWidth, 2*tileWidth, 0, 0, 0));
		scenery.addElement(new Scenery(player, res.getLeafImage(), null, 5*tileWidth-15, 2*tileWidth, 0, 0, 0));
		scenery.addElement(new Scenery(player, res.getLeafImage(), null, 7*tileWidth, 1*tileWidth, 0, 0, 0));
                
		// Enemies
		enemies.addElement(new Walker(player, 17*tileWidth, 4*tileHeight, 2));
		// Both kind 2 walkers also insert a spear sprite into the layer manager, and each turns
		// back once it is about 100 pixels from its start.
		enemies.addElement(new Walker(player, 45*tileWidth, 3*tileHeight, 2));
		enemies.addElement(new Enemy2(player, 8*tileWidth, 2*tileHeight, 1));
		enemies.addElement(new Enemy2(player, 33*tileWidth, 1*tileHeight, 3));
		enemies.addElement(new Enemy2(player, 54*tileWidth, 2*tileHeight, 3));
		enemies.addElement(new Crawler(player, 22*tileWidth, 6*tileHeight, 1));
		enemies.addElement(new Crawler(player, 65*tileWidth, 7*tileHeight, 1));
		// Pickups
		pickups.addElement(new Effect(player, 1*tileWidth, 7*tileHeight, 2));
		pickups.addElement(new Effect(player, 68*tileWidth, 7*tileHeight, 1));
	}
}
