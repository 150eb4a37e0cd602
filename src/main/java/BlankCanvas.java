/*
 * Canvas that draws nothing; its constructor ignores the given key mapper.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// 空白的画布
final class BlankCanvas extends Canvas {
    BlankCanvas(KeyMapper keyMapper) {
    }

    protected final void paint(Graphics g) {
    }
}
