import java.util.TimerTask;

// 定时重绘任务
final class RefreshTask extends TimerTask {
    private final ListCanvas canvas;

    RefreshTask(ListCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        if (canvas.isShown()) {
            // 两个计数器在0到10之间循环
            if (this.canvas.blinkIndex < 10){
                this.canvas.blinkIndex++;
            }
            else{
                this.canvas.blinkIndex = 0;
            }
            if (this.canvas.blinkCounter < 10){
                this.canvas.blinkCounter++;
            }
            else{
                this.canvas.blinkCounter = 0;
            }
            this.canvas.repaint(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
        }
    }
}
