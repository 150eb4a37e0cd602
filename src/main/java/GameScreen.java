/*
 * The start-up splash. A Timer runs a FlashTask every 100 ms, which ramps the colours up and down;
 * paint fills the screen in flashShade with a centred block in flashColor. When both the flash and
 * the pulse have faded to zero, the timer stops and the main menu is shown.
 */
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final class GameScreen extends Canvas {
    boolean flashing = true;
    int flashLevel = 1;
    int flashState = 1;
    int flashTicks = 0;
    int pulseLevel = 1;
    int pulseState = 1;
    int[] flashColor = { 50, 15, 0 };
    int[] flashShade = { 50, 50, 50 };

    private NinjaMidlet midlet;
    private Timer timer;

    GameScreen(NinjaMidlet midlet) {
        this.setFullScreenMode(true);
        this.midlet = midlet;
        this.timer = new Timer();
        this.timer.schedule(new FlashTask(this), 0L, 100L);
    }

    protected final void paint(Graphics g) {
        int width = this.getWidth();
        int height = this.getHeight();
        g.setColor(this.flashShade[0], this.flashShade[1], this.flashShade[2]);
        g.fillRect(0, 0, width, height);
        g.setColor(this.flashColor[0], this.flashColor[1], this.flashColor[2]);
        g.fillRect(width / 4, height / 4, width / 2, height / 2);

        if (this.flashing && this.flashLevel == 0 && this.pulseLevel == 0) {
            this.flashing = false;
            this.timer.cancel();
            this.midlet.display.setCurrent(new MenuCanvas(this.midlet));
        }
    }
}
