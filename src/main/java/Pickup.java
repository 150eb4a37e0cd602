/*
 * Spawns a one-off visual effect sprite at a point, turned to match the player's facing, and
 * inserts it in front of the other layers. Kinds 1 and 2 use different images and frame sequences.
 */
import java.io.IOException;

import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

final class Pickup {
    private int x;
    private int y;
    int type;
    private int facing;
    Sprite sprite;
    LayerManager layers;
    private GameAssets resources;
    boolean done;

    public Pickup(Player2 player, int px, int py, int kind) throws IOException {
        resources = player.resources;
        layers = player.layerManager;
        type = kind;
        facing = player.facing;
        // Only kinds 1 and 2 create a sprite, and the positioning code below needs one.
        if (type == 1) {
            sprite = new Sprite(resources.getRunEffectImage(), 10, 6);
            sprite.setFrameSequence(resources.frameSeq17);
        } else if (type == 2) {
            sprite = new Sprite(resources.getBloodEffectImage(), 29, 29);
            sprite.setFrameSequence(resources.frameSeq28);
        }
        x = px;
        // py is the bottom edge of the effect.
        y = py - sprite.getHeight();
        sprite.setPosition(x, y);
        layers.insert(sprite, 0);
        sprite.setTransform(facing - 1);
    }
}
