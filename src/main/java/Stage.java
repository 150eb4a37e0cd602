import java.util.Vector;

class Stage {
    Vector assets;
    GameAssets res;
    Vector enemies;
    Vector pickups;
    Vector scenery;
    int tileWidth;
    int tileHeight;

    protected final void setup(Player2 player) {
        assets = player.coins;
        res = player.resources;
        pickups = player.bombs;
        enemies = player.enemies;
        scenery = player.spikes;
        tileWidth = player.tileWidth;
        tileHeight = player.tileHeight;
    }
}
