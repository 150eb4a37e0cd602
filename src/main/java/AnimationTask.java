/*
 * Timer callback that, while the MenuCanvas is shown, cycles two counters through 0 to 10 and
 * requests a full repaint. Nothing changes while the canvas is hidden.
 */
import java.util.TimerTask;

final class AnimationTask extends TimerTask {
    private final MenuCanvas owner;

    AnimationTask(MenuCanvas owner) {
        this.owner = owner;
    }

    public final void run() {
        if(this.owner.isShown()) {
            if(this.owner.spareIndex < 10) {
                ++this.owner.spareIndex;
            } else {
                this.owner.spareIndex = 0;
            }

            if(this.owner.spareCounter < 10) {
                ++this.owner.spareCounter;
            } else {
                this.owner.spareCounter = 0;
            }

            this.owner.repaint(0, 0, this.owner.getWidth(), this.owner.getHeight());
        }

    }
}
