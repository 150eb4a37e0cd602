/*
 * Base holder for a sprite, hit points, type, visibility and offsets, with a paint that does
 * nothing.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

class Entity {
    Sprite sprite;
    GameAssets owner;
    int hp;
    int type;
    boolean visible;
    int offsetX;
    int offsetY;

    public void paint(Graphics g, Player player) {
    }
}
