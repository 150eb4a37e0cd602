/*
 * Builds the second map like the first, with the water three rows lower and walkers of kind 1, and
 * gates two objects on player.storyProgress[0] and player.quests.
 */
import java.io.IOException;

final class Stage2Scene extends Stage {

	/** Creates map 2: morning sky, clouds, flowing water, enemies, pickups and a quest sprite. */
	public Stage2Scene(Player2 player) throws IOException {
		setup(player);
		// Background
		scenery.addElement(new Scenery(player, null, res.getMorningSkyLayer(), 0, player.viewHeight - player.groundOffset, 0, 0, 0));
		scenery.addElement(new Scenery(player, res.getCloud1Image(), null, 10, 40, 0, -1, 0));
		scenery.addElement(new Scenery(player, res.getCloud1Image(), null, 140, 120, 0, -1, 0));
		// Water strips start 5 pixels below the top of row 7 here.
		int i = 7*tileHeight+5;
		for (int x = 0; x < player.viewWidth; x += 32)
			foreground.addElement(new Scenery(player, null, res.getWaterFlowLayer(), x, i, 1, 1, 3));
		//enemy
		enemies.addElement(new Walker(player, 9*tileWidth, 3*tileHeight, 1));
		// Kind 1 walkers have 200 health and moveSpeed 1, against 1200 and 2 for the kind 2
		// walkers on map 1.
		enemies.addElement(new Walker(player, 37*tileWidth, 2*tileHeight, 1));
		enemies.addElement(new Walker(player, 42*tileWidth, 6*tileHeight, 1));
		enemies.addElement(new Enemy2(player, 12*tileWidth, 2*tileHeight, 5));
		enemies.addElement(new Enemy2(player, 23*tileWidth, 1*tileHeight, 5));
		enemies.addElement(new Enemy2(player, 44*tileWidth, 0*tileHeight, 5));
		enemies.addElement(new Jumper2(player, 5*tileWidth, 7*tileHeight));
		enemies.addElement(new Jumper2(player, 13*tileWidth, 7*tileHeight));
		enemies.addElement(new Jumper2(player, 24*tileWidth, 7*tileHeight));
		enemies.addElement(new Jumper2(player, 44*tileWidth, 7*tileHeight));
		enemies.addElement(new Jumper2(player, 55*tileWidth, 7*tileHeight));
		enemies.addElement(new Jumper2(player, 63*tileWidth, 7*tileHeight));
		// Pickup
		pickups.addElement(new Effect(player, 1*tileWidth, 6*tileHeight, 2));
		// Progress of 3 or more adds the right-end Effect; below 3 the QuestSprite is offered
		// instead, and only while player.quests is empty, so at most one of the two is added.
		if (player.storyProgress[0] >= 3)
			pickups.addElement(new Effect(player, 67*tileWidth, 6*tileHeight, 1));
		// Checkpoints
		if (player.quests.size() == 0 && player.storyProgress[0] < 3)
			player.quests.addElement(new QuestSprite(player, 9*tileWidth, 4*tileHeight, 3));
	}
}
