/*
 * Builds one level by running setup(player) first and then appending to the inherited scenery,
 * enemies and pickups lists: two full-width backdrop layers, two clouds, eight enemies and one
 * pickup. Positions are given as tile column and row multiplied by tileWidth and tileHeight. One
 * last object depends on how far the player has progressed.
 */
import java.io.IOException;

// 关卡场景
final class LevelScene extends Stage {
    public LevelScene(Player2 player) throws IOException {
        setup(player);

        // Both ground layers sit at viewHeight minus groundOffset. The first one passes a layer
        // object in place of an image.
        scenery.addElement(new Scenery(player, null, res.getNightSkyLayer(), 0, player.viewHeight - player.groundOffset, 0, 0, 0));

        scenery.addElement(new Scenery(player, res.getVillageImage(), null, 0, player.viewHeight - player.groundOffset, 0, 0, 0));

        scenery.addElement(new Scenery(player, res.getCloud3Image(), null, 10, 30, 0, -1, 0));
        // Placing the cloud at viewWidth minus 40 keeps it near the right edge whatever the screen
        // width.
        scenery.addElement(new Scenery(player, res.getCloud3Image(), null, player.viewWidth - 40, 60, 0, -1, 0));

        enemies.addElement(new Walker(player, 4 * tileWidth, 2 * tileHeight, 1));
        enemies.addElement(new Walker(player, 9 * tileWidth, 2 * tileHeight, 1));
        enemies.addElement(new Walker(player, 31 * tileWidth, 5 * tileHeight, 1));
        enemies.addElement(new Walker(player, 39 * tileWidth, 5 * tileHeight, 1));

        enemies.addElement(new Enemy2(player, 21 * tileWidth, 1 * tileHeight, 2));
        enemies.addElement(new Enemy2(player, 50 * tileWidth, 4 * tileHeight, 2));
        enemies.addElement(new Enemy2(player, 15 * tileWidth, 3 * tileHeight, 2));
        enemies.addElement(new Enemy2(player, 46 * tileWidth, 0 * tileHeight, 2));

        pickups.addElement(new Effect(player, 0 * tileWidth, 5 * tileHeight, 2));

        // 根据已到达的最远关卡布置物体
        if (player.maxStageReached >= 3) {
            // With maxStageReached at 3 or more, column 68 gets an extra pickup; below 3, column
            // 65 gets a ninth enemy instead.
            pickups.addElement(new Effect(player, 68 * tileWidth, 5 * tileHeight, 1));
        } else {
            // 否则在右侧再加一个敌人
            enemies.addElement(new Enemy2(player, 65 * tileWidth, 2 * tileHeight, 0));
        }
    }
}
