/*
 * Builds one stage by adding to the player's shared lists: seven animated candles, five kind 6
 * Enemy2 flyers, eight Jumpers of kind 2, and Effect and Npc entities. Positions are tile column
 * and row times the tile size, with y as the bottom edge of each sprite or layer.
 */
import java.io.IOException;

final class Stage4 extends Stage {
    public Stage4(Player2 player) throws IOException {
        // setup must come first, since it supplies res, the tile size and the lists used below.
        setup(player);

        // Candles.
        scenery.addElement(new Scenery(player, null, res.getCandleLayer(), 5 * tileWidth, 49 * tileHeight, 1, 2, 3));
        // Each candle is a mode 1 layer with align 2, scrolling on both axes and cycling its tile
        // between 1 and 3.
        scenery.addElement(new Scenery(player, null, res.getCandleLayer(), 7 * tileWidth, 40 * tileHeight, 1, 2, 3));
        scenery.addElement(new Scenery(player, null, res.getCandleLayer(), 14 * tileWidth, 44 * tileHeight, 1, 2, 3));
        scenery.addElement(new Scenery(player, null, res.getCandleLayer(), 15 * tileWidth, 27 * tileHeight, 1, 2, 3));
        scenery.addElement(new Scenery(player, null, res.getCandleLayer(), 7 * tileWidth, 21 * tileHeight, 1, 2, 3));
        scenery.addElement(new Scenery(player, null, res.getCandleLayer(), 15 * tileWidth, 11 * tileHeight, 1, 2, 3));
        scenery.addElement(new Scenery(player, null, res.getCandleLayer(), 9 * tileWidth, 8 * tileHeight, 1, 2, 3));

        // Enemies.
        enemies.addElement(new Enemy2(player, 5 * tileWidth, 46 * tileHeight, 6));
        // Each kind 6 Enemy2 gets 3500 health and 220 damage, chases within 80 px and retreats
        // toward the corner derived from these coordinates.
        enemies.addElement(new Enemy2(player, 15 * tileWidth, 43 * tileHeight, 6));
        enemies.addElement(new Enemy2(player, 8 * tileWidth, 28 * tileHeight, 6));
        enemies.addElement(new Enemy2(player, 11 * tileWidth, 13 * tileHeight, 6));
        enemies.addElement(new Enemy2(player, 7 * tileWidth, 4 * tileHeight, 6));

        enemies.addElement(new Jumper(player, 13 * tileWidth, 40 * tileHeight, 2));
        enemies.addElement(new Jumper(player, 11 * tileWidth, 53 * tileHeight, 2));
        enemies.addElement(new Jumper(player, 17 * tileWidth, 36 * tileHeight, 2));
        enemies.addElement(new Jumper(player, 13 * tileWidth, 32 * tileHeight, 2));
        enemies.addElement(new Jumper(player, 14 * tileWidth, 25 * tileHeight, 2));
        enemies.addElement(new Jumper(player, 17 * tileWidth, 20 * tileHeight, 2));
        enemies.addElement(new Jumper(player, 18 * tileWidth, 8 * tileHeight, 2));
        enemies.addElement(new Jumper(player, 7 * tileWidth, 0 * tileHeight, 2));

        pickups.addElement(new Effect(player, 0, 53 * tileHeight, 2));
        // The threshold here is 20: below it an Npc of kind 7 goes at x 0 with y one tile height
        // plus 5 px; otherwise an Effect of kind 1 goes at column 2, row 1.
        if (player.maxStageReached < 20) {
            pickups.addElement(new Npc(player, 0 * tileWidth, 5 + tileHeight, 7));
        } else {
            pickups.addElement(new Effect(player, 2 * tileWidth, 1 * tileHeight, 1));
        }
    }
}
