/*
 * Tears down a GameScreen2 and restarts the same stage on a fresh one. It closes the music player,
 * drops the screen's monster, layer, entity, effect and message references, stops its game thread
 * and running flag, cancels both timers and requests garbage collection. It then saves progress
 * and shows a new GameScreen2 built from stats[3] and stats[4]. A failed save is printed and
 * skipped so the restart still happens, but an IOException elsewhere abandons the rest of the
 * sequence.
 */
import java.io.IOException;
import java.util.TimerTask;

final class RespawnTask extends TimerTask {
    private final GameScreen2 owner;

    RespawnTask(GameScreen2 owner) {
        this.owner = owner;
    }

    public final void run() {
        try {
            if (this.owner.musicPlayer != null) {
                this.owner.musicPlayer.close();
            }
            this.owner.monsters = null;
            this.owner.foreground = null;
            this.owner.background = null;
            this.owner.entities = null;
            this.owner.effects = null;
            this.owner.messageBox = null;
            GameScreen2.clearGameThread(this.owner, null);
            GameScreen2.stopRunning(this.owner, false);
            // Cancelling the screen's timer and this task keeps the restart from running more than
            // once.
            this.owner.taskTimer.cancel();
            this.cancel();
            Runtime.getRuntime().gc();
            try {
                this.owner.midlet.gameData.saveStage(this.owner.stats, this.owner.skillSlots, this.owner.itemCounts, this.owner.saveData, this.owner.maxStageReached, this.owner.practiceLevel);
            } catch (Exception e) {
                e.printStackTrace();
            }

            GameScreen2 screen = new GameScreen2(this.owner.midlet, this.owner.stageId, this.owner.stats[3], this.owner.stats[4]);
            // The flag is cleared on the old screen after the new one is built.
            this.owner.flags[1] = 0;
            screen.start2();
            this.owner.midlet.display.setCurrent(screen);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
