/*
 * Timer task that, while its MenuCanvas2 is on screen, steps two counters and repaints the whole
 * canvas.
 */
import java.util.TimerTask;

// 定时重绘任务
final class RefreshTask extends TimerTask {
    private final MenuCanvas2 canvas;

    RefreshTask(MenuCanvas2 canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        // When the canvas is hidden, both counters freeze and no repaint is queued.
        if (canvas.isShown()) {
            // 两个计数器在0到10之间循环
            if (this.canvas.pulse < 10){
                this.canvas.pulse++;
            }
            else{
                this.canvas.pulse = 0;
            }
            if (this.canvas.pulseOffset < 10){
                this.canvas.pulseOffset++;
            }
            else{
                this.canvas.pulseOffset = 0;
            }
            this.canvas.repaint(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
        }
    }
}
