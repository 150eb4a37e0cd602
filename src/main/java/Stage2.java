/*
 * Builds one stage by adding to the player's shared lists: a fixed dark sky, two drifting clouds,
 * eleven Walker enemies of kinds 3 and 4, and Effect and Npc entities. Positions are tile column
 * and row times the tile size, with y as the bottom edge.
 */
import java.io.IOException;

final class Stage2 extends Stage {
    public Stage2(Player2 player) throws IOException {
        // The sky layer added next uses mode 0 and align 0, so it is drawn at a fixed screen
        // position with its bottom at viewHeight - groundOffset.
        setup(player);

        // Dark sky background.
        scenery.addElement(new Scenery(player, null, res.getDarkSkyLayer(), 0, player.viewHeight - player.groundOffset,
                0, 0, 0));
        // Clouds.
        scenery.addElement(new Scenery(player, res.getCloud2Image(), null, 10, 40, 0, -1, 0));
        // The clouds use align -1, so they creep 1 px every 30 frames in screen coordinates,
        // regardless of the camera.
        scenery.addElement(new Scenery(player, res.getCloud2Image(), null, 120, 60, 0, -1, 0));

        // Walkers (type 3).
        enemies.addElement(new Walker(player, 1 * tileWidth, 47 * tileHeight, 3));
        enemies.addElement(new Walker(player, 7 * tileWidth, 35 * tileHeight, 3));
        enemies.addElement(new Walker(player, 3 * tileWidth, 32 * tileHeight, 3));
        enemies.addElement(new Walker(player, 1 * tileWidth, 23 * tileHeight, 3));
        enemies.addElement(new Walker(player, 9 * tileWidth, 3 * tileHeight, 3));

        // Walkers (type 4).
        enemies.addElement(new Walker(player, 6 * tileWidth, 44 * tileHeight, 4));
        enemies.addElement(new Walker(player, 5 * tileWidth, 40 * tileHeight, 4));
        enemies.addElement(new Walker(player, 6 * tileWidth, 29 * tileHeight, 4));
        enemies.addElement(new Walker(player, 1 * tileWidth, 26 * tileHeight, 4));
        enemies.addElement(new Walker(player, 3 * tileWidth, 20 * tileHeight, 4));
        enemies.addElement(new Walker(player, 6 * tileWidth, 12 * tileHeight, 4));

        pickups.addElement(new Effect(player, 5 * tileWidth, 53 * tileHeight, 2));
        // The threshold here is 17: below it an Npc of kind 7 sits at column 6 with y set to 5 px;
        // otherwise an Effect of kind 1 sits at column 8, y 0.
        if (player.maxStageReached < 17) {
            pickups.addElement(new Npc(player, 6 * tileWidth, 5, 7));
        } else {
            pickups.addElement(new Effect(player, 8 * tileWidth, 0, 1));
        }
    }
}
