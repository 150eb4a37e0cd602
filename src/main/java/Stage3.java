/*
 * Builds one stage by adding to the player's shared lists: a fixed morning sky, two drifting
 * clouds, three Crawlers of kind 2, six Walkers of kinds 3 and 4, five Jumpers of kind 1, and
 * Effect and Npc entities. Positions are tile column and row times the tile size, with y as the
 * bottom edge.
 */
import java.io.IOException;

final class Stage3 extends Stage {
    public Stage3(Player2 player) throws IOException {
        // The sky added next uses mode 0 and align 0, so it stays fixed on screen with its bottom
        // at viewHeight - groundOffset.
        setup(player);

        // Morning sky background.
        scenery.addElement(
                new Scenery(player, null, res.getMorningSkyLayer(), 0, player.viewHeight - player.groundOffset, 0, 0,
                        0));
        // Clouds.
        scenery.addElement(new Scenery(player, res.getCloud1Image(), null, 10, 40, 0, -1, 0));
        // Both clouds use align -1 and drift 1 px every 30 frames, ignoring the camera.
        scenery.addElement(new Scenery(player, res.getCloud1Image(), null, 140, 120, 0, -1, 0));

        // Crawlers (type 2).
        enemies.addElement(new Crawler(player, 2 * tileWidth, 54 * tileHeight, 2));
        enemies.addElement(new Crawler(player, 7 * tileWidth, 49 * tileHeight, 2));
        enemies.addElement(new Crawler(player, 8 * tileWidth, 46 * tileHeight, 2));

        // Walkers (type 4).
        enemies.addElement(new Walker(player, 3 * tileWidth, 26 * tileHeight, 4));
        enemies.addElement(new Walker(player, 7 * tileWidth, 21 * tileHeight, 4));
        enemies.addElement(new Walker(player, 2 * tileWidth, 3 * tileHeight, 4));

        // Jumpers (type 1).
        enemies.addElement(new Jumper(player, 8 * tileWidth, 60 * tileHeight, 1));
        enemies.addElement(new Jumper(player, 3 * tileWidth, 57 * tileHeight, 1));
        enemies.addElement(new Jumper(player, 9 * tileWidth, 49 * tileHeight, 1));
        enemies.addElement(new Jumper(player, 2 * tileWidth, 18 * tileHeight, 1));
        enemies.addElement(new Jumper(player, 2 * tileWidth, 14 * tileHeight, 1));

        // Walkers (type 3).
        enemies.addElement(new Walker(player, 7 * tileWidth, 34 * tileHeight, 3));
        enemies.addElement(new Walker(player, 6 * tileWidth, 11 * tileHeight, 3));
        enemies.addElement(new Walker(player, 3 * tileWidth, 8 * tileHeight, 3));

        // The Effect of kind 2 sits at column 0, row 62, the lowest row used in this stage.
        pickups.addElement(new Effect(player, 0, 62 * tileHeight, 2));
        // The threshold here is 16: below it an Npc of kind 7 is placed at column 6 with y set to
        // 5 px; otherwise an Effect of kind 1 is placed at column 8, y 0.
        if (player.maxStageReached < 16) {
            pickups.addElement(new Npc(player, 6 * tileWidth, 5, 7));
        } else {
            pickups.addElement(new Effect(player, 8 * tileWidth, 0, 1));
        }
    }
}
