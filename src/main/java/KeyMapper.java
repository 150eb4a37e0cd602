/*
 * Turns raw key codes into the action codes the screens switch on: -201/-202 for the left and
 * right soft keys, 200 to 209 for the digits, 211/212 for '*' and '#', and 221 to 225 for the
 * UP, DOWN, LEFT, RIGHT and FIRE game actions. Anything else maps to 0. A blank canvas is kept
 * only to ask for the game action of a key.
 */
import javax.microedition.lcdui.Canvas;

final class KeyMapper {
    private static KeyMapper instance;

    private Canvas canvas;

    private KeyMapper() {
        this.canvas = new BlankCanvas(this);
    }

    static KeyMapper getInstance() {
        if (instance == null) {
            instance = new KeyMapper();
        }
        return instance;
    }

    // Soft keys, digits, '*' and '#' are checked before the game actions.
    int map(int keyCode) {
        if (keyCode == -6) {
            return -201;
        }
        if (keyCode == -7) {
            return -202;
        }
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            return 200 + (keyCode - Canvas.KEY_NUM0);
        }
        if (keyCode == Canvas.KEY_STAR) {
            return 211;
        }
        if (keyCode == Canvas.KEY_POUND) {
            return 212;
        }
        switch (this.canvas.getGameAction(keyCode)) {
            case Canvas.UP:
                return 221;
            case Canvas.DOWN:
                return 222;
            case Canvas.LEFT:
                return 223;
            case Canvas.RIGHT:
                return 224;
            case Canvas.FIRE:
                return 225;
        }
        return 0;
    }
}
