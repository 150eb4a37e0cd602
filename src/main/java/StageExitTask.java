/*
 * Runs once on a timer to leave the current stage. It closes the music player, drops the screen's
 * layer and entity references, and calls clearGameThread and stopRunning. It then saves progress
 * through gameData.saveStage, builds a GameScreen2 for stage stageId + flags[0], starts it and
 * makes it the current display.
 */
import java.io.IOException;
import java.util.TimerTask;

final class StageExitTask extends TimerTask {

    private final GameScreen2 game;

    StageExitTask(GameScreen2 game) {
        this.game = game;
    }

    public final void run() {
        try {
            if (this.game.musicPlayer != null) {
                this.game.musicPlayer.close();
            }
            GameScreen2 game = this.game;
            game.monsters = null;
            game.foreground = null;
            game.background = null;
            game.entities = null;
            game.effects = null;
            game.messageBox = null;
            GameScreen2.clearGameThread(game, null);
            GameScreen2.stopRunning(game, false);
            GameScreen2 canvas = this.game;
            // Cancelling the timer from inside one of its own tasks lets this run finish, and no
            // later task runs.
            canvas.taskTimer.cancel();
            this.cancel();
            Runtime.getRuntime().gc();
            try {
                // A failed save is only printed; the next stage still loads.
                game.midlet.gameData.saveStage(game.stats, game.skillSlots, game.itemCounts, game.saveData, game.maxStageReached, game.practiceLevel);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            // Health and mana carry over; e.g. stageId 3 with flags[0] of 1 loads stage 4.
            int nextStage = this.game.stageId + this.game.flags[0];
            canvas = new GameScreen2(this.game.midlet, nextStage, this.game.savedHealth, this.game.savedMana);
            canvas.start2();
            this.game.midlet.display.setCurrent(canvas);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
}
