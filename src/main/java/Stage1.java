/*
 * Builds one stage by adding to the player's shared lists: animated candles, three kind 6 Enemy2
 * flyers, five Jumper enemies, and Effect and Npc entities. Positions are tile column and row
 * times the tile size, with y as the bottom edge of each sprite or layer.
 */
import java.io.IOException;

final class Stage1 extends Stage {
    public Stage1(Player2 player) throws IOException {
        // setup must run first, because res, tileWidth, tileHeight and the lists are unset until
        // it copies them.
        setup(player);

        // Candles.
        scenery.addElement(new Scenery(player, null, res.getCandleLayer(), 4 * tileWidth, 7 * tileHeight, 1, 2, 3));
        // Each candle is a mode 1 layer that scrolls with the camera on both axes (align 2) and
        // cycles its tile between 1 and 3.
        scenery.addElement(new Scenery(player, null, res.getCandleLayer(), 14 * tileWidth, 11 * tileHeight, 1, 2, 3));
        scenery.addElement(new Scenery(player, null, res.getCandleLayer(), 23 * tileWidth, 10 * tileHeight, 1, 2, 3));
        scenery.addElement(new Scenery(player, null, res.getCandleLayer(), 36 * tileWidth, 11 * tileHeight, 1, 2, 3));
        scenery.addElement(new Scenery(player, null, res.getCandleLayer(), 32 * tileWidth, 11 * tileHeight, 1, 2, 3));

        // Enemies.
        enemies.addElement(new Enemy2(player, 6 * tileWidth, 6 * tileHeight, 6));
        enemies.addElement(new Enemy2(player, 22 * tileWidth, 9 * tileHeight, 6));
        enemies.addElement(new Enemy2(player, 42 * tileWidth, 8 * tileHeight, 6));

        enemies.addElement(new Jumper(player, 13 * tileWidth, 15 * tileHeight, 2));
        enemies.addElement(new Jumper(player, 21 * tileWidth, 16 * tileHeight, 2));
        enemies.addElement(new Jumper(player, 35 * tileWidth, 15 * tileHeight, 2));
        enemies.addElement(new Jumper(player, 40 * tileWidth, 15 * tileHeight, 2));
        enemies.addElement(new Jumper(player, 48 * tileWidth, 16 * tileHeight, 2));

        pickups.addElement(new Effect(player, 0, 11 * tileHeight, 2));
        // Below a maxStageReached of 19 an Npc of kind 7 is placed near the end of the stage;
        // otherwise an Effect of kind 1 goes there instead.
        if (player.maxStageReached < 19) {
            pickups.addElement(new Npc(player, 50 * tileWidth, 5 + 12 * tileHeight, 7));
        } else {
            pickups.addElement(new Effect(player, 51 * tileWidth, 12 * tileHeight, 1));
        }
    }
}
