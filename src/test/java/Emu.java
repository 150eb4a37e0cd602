/*
 * Test host: starts NinjaMidlet once in the headless emulator (memory RMS, 240x320 screen) and
 * drives it with raw key codes, as the device delivers them. Also gives reflective access to the
 * game's private state and polls for conditions with a timeout.
 */
import java.lang.reflect.Field;

import javax.microedition.lcdui.Displayable;

import org.junit.Assert;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

final class Emu {
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, FIRE = -5;
    static NinjaMidlet m;
    static GameScreen2 last;
    static boolean splashFirst;

    interface Cond { boolean ok() throws Exception; }

    /** Starts the MIDlet (again after Exit) and waits for the main menu. */
    static NinjaMidlet start() throws Exception {
        if (m == null || m.display == null) {
            org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320", "NinjaMidlet"});
            m = (NinjaMidlet) MIDletBridge.getCurrentMIDlet();
            until("splash", () -> cur() != null, 5000);
            splashFirst = cur() instanceof GameScreen;
            until("main menu", () -> cur() instanceof MenuCanvas, 10000);
        }
        return m;
    }

    /** Exits the MIDlet and launches it again in the same emulator, which reloads the save and shows the splash. */
    static NinjaMidlet restart() throws Exception {
        final NinjaMidlet old = m;
        choose(8);
        until("exit", () -> MIDletBridge.getCurrentMIDlet() != old, 3000);
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        m = (NinjaMidlet) MIDletBridge.getCurrentMIDlet();
        until("splash again", () -> cur() instanceof GameScreen, 3000);
        until("menu after restart", () -> cur() instanceof MenuCanvas, 10000);
        return m;
    }

    static Displayable cur() {
        return m.display == null ? null : m.display.getCurrent();
    }

    static DisplayAccess da() {
        return MIDletBridge.getMIDletAccess() == null ? null : MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Waits until the emulator's event thread has handled every event posted so far. */
    static void drain() throws Exception {
        final boolean[] done = {false};
        if (m.display != null && da() != null) da().getDisplay().callSerially(() -> done[0] = true);
        until("event queue", () -> done[0] || m.display == null, 3000);
    }

    static void press(int key) throws Exception { if (m.display != null) da().keyPressed(key); drain(); }
    static void release(int key) throws Exception { if (m.display != null) da().keyReleased(key); drain(); }
    static void tap(int... keys) throws Exception { for (int k : keys) { press(k); release(k); } }

    static void until(String what, Cond c, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!c.ok()) {
            if (System.currentTimeMillis() > end) Assert.fail("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    static Object get(Object o, String name) throws Exception { return field(o, name).get(o); }
    static void set(Object o, String name, Object v) throws Exception { field(o, name).set(o, v); }
    private static Field field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try { Field f = c.getDeclaredField(name); f.setAccessible(true); return f; }
            catch (NoSuchFieldException e) { if (c.getSuperclass() == null) throw e; }
        }
    }

    static Player2 player(GameScreen2 g) throws Exception { return (Player2) get(g, "stage"); }
    static boolean on(Object o, String flag) throws Exception { return (Boolean) get(o, flag); }

    /** Stops a game screen's loop and timer the way RespawnTask does. */
    static void stop(Object d) throws Exception {
        if (!(d instanceof GameScreen2)) return;
        GameScreen2 g = (GameScreen2) d;
        GameScreen2.clearGameThread(g, null);
        GameScreen2.stopRunning(g, false);
        g.taskTimer.cancel();
    }

    /** Starts the MIDlet if needed and stops any game screen it runs. */
    static void halt() throws Exception {
        start();
        stop(cur());
        stop(last);
    }

    /** The main menu with every item visible, stopping any game first. */
    static MenuCanvas menu() throws Exception {
        halt();
        if (!(cur() instanceof MenuCanvas)) m.display.setCurrent(new MenuCanvas(m));
        until("main menu", () -> cur() instanceof MenuCanvas, 3000);
        drain();
        MenuCanvas c = (MenuCanvas) cur();
        if (!on(c, "menuVisible")) tap(LEFT_SOFT);
        return c;
    }

    /** Moves the main menu selection to item i with the down key, then presses FIRE. */
    static void choose(int i) throws Exception {
        MenuCanvas c = menu();
        while ((Integer) get(c, "selectedIndex") != i) tap(DOWN);
        tap(FIRE);
    }

    /** A running, shown game screen at the stage, built the way StageExitTask builds it. */
    static GameScreen2 live(int stage) throws Exception {
        halt();
        GameScreen2 g = new GameScreen2(m, stage, m.levelValues[3], m.levelValues[4]);
        g.start2();
        m.display.setCurrent(g);
        until("game screen", () -> cur() == g, 3000);
        dismiss(g);
        return g;
    }

    /** A started game screen that is never shown: keys reach it, its loop draws no frames. */
    static GameScreen2 hidden(int stage) throws Exception {
        halt();
        GameScreen2 g = new GameScreen2(m, stage, m.levelValues[3], m.levelValues[4]);
        g.start2();
        last = g;
        Player2 p = player(g);
        for (int i = 0; i < 30 && (on(g, "tutorialOpen") || p.messageShown || p.speechShown); i++) {
            g.keyPressed(FIRE);
            g.keyReleased(FIRE);
        }
        return g;
    }

    /** Presses FIRE until the tutorial, level-up and story boxes are gone. */
    static void dismiss(GameScreen2 g) throws Exception {
        Player2 p = player(g);
        for (int i = 0; i < 30 && (on(g, "tutorialOpen") || p.levelUpShown || p.messageShown || p.speechShown); i++) tap(FIRE);
        Assert.assertFalse("dialogs dismissed", p.messageShown || p.speechShown || on(g, "tutorialOpen"));
    }
}
