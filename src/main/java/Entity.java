/*
 * Base holder for a sprite, hit points, type, finished flag and offsets, with an update that does
 * nothing.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

class Entity {
    Sprite sprite;
    GameAssets resources;
    int hp;
    int type;
    boolean finished;
    int offsetX;
    int offsetY;

    public void update(Graphics g, Player2 player) {
    }
}
