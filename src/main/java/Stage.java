/*
 * Base for stage builders. setup copies the player's lists, assets and tile size into fields, and
 * subclass constructors must call it before adding anything.
 */
import java.util.Vector;

class Stage {
    Vector foreground;
    GameAssets res;
    Vector enemies;
    Vector pickups;
    Vector scenery;
    int tileWidth;
    int tileHeight;

    protected final void setup(Player2 player) {
        foreground = player.foreground;
        res = player.resources;
        pickups = player.entities;
        enemies = player.enemies;
        scenery = player.background;
        tileWidth = player.tileWidth;
        tileHeight = player.tileHeight;
    }
}
