/*
 * One test per user job (../shared/gaps/README.md), each run through the MIDlet in the emulator
 * and driven by key codes.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * Tests run in ascending name order, so j08b runs before j08c even though it is written after it.
 * j02 and j04 make no start call of their own and begin on whatever screen the test before them
 * left.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest {
    /**
     * Short aliases for the emulator's key codes, used by the tap, press and release calls below.
     */
    static final int LEFT_SOFT = Emu.LEFT_SOFT, RIGHT_SOFT = Emu.RIGHT_SOFT, UP = Emu.UP, DOWN = Emu.DOWN, FIRE = Emu.FIRE;

    /**
     * Polls for up to 10 seconds until the current screen is a game screen other than old. Passing
     * null accepts any game screen, including one already showing.
     */
    static GameScreen2 waitGame(final Displayable old) throws Exception {
        Emu.until("a new game screen", () -> Emu.cur() instanceof GameScreen2 && Emu.cur() != old, 10000);
        return (GameScreen2) Emu.cur();
    }

    /** Waits for the screen's restart or stage exit task, then checks that later frames schedule no other. */
    static void scheduledOnce(final GameScreen2 g, String what) throws Exception {
        Emu.until(what + " scheduled", () -> Emu.get(g, "scheduledTask") != null, 3000);
        Object task = Emu.get(g, "scheduledTask");
        // The 300 ms pause lets further frames run, and assertSame then fails if any of them put a
        // different task in scheduledTask.
        Thread.sleep(300);
        assertSame("one " + what + " scheduled", task, Emu.get(g, "scheduledTask"));
    }

    @Test public void j01_startShowsSplashThenMainMenu() throws Exception {
        Emu.start();
        assertTrue("the splash comes first, then start waits for the main menu", Emu.splashFirst);
    }

    @Test public void j02_mainMenuMovesWrapsAndHides() throws Exception {
        // Steps up to entry 0 first, so the counts below hold whatever entry was selected on
        // arrival.
        MenuCanvas c = Emu.menu();
        while ((Integer) Emu.get(c, "selectedIndex") != 0) Emu.tap(UP);
        // Five downs from 0 reach entry 5 and move the window start to 1. Together with the wrap
        // case below (entry 8, offset 4), this fits a window of five rows.
        Emu.tap(DOWN, DOWN, DOWN, DOWN, DOWN);
        assertEquals(5, Emu.get(c, "selectedIndex"));
        assertEquals(1, Emu.get(c, "scrollOffset"));
        // '8' moves down like DOWN: 5 to 6, then 7 and 8. The last DOWN wraps to 0 and brings the
        // window back to the top.
        Emu.tap('8', DOWN, DOWN, DOWN);
        assertEquals("down wraps to the top", 0, Emu.get(c, "selectedIndex"));
        assertEquals(0, Emu.get(c, "scrollOffset"));
        // Up from 0 wraps to the last of nine entries (0 to 8). The window shifts to 4 so that
        // entry 8 is its bottom row.
        Emu.tap(UP);
        assertEquals("up wraps to the bottom", 8, Emu.get(c, "selectedIndex"));
        assertEquals(4, Emu.get(c, "scrollOffset"));
        // '2' moves up like UP: 8 to 7, then five more steps down to 2.
        Emu.tap('2', UP, UP, UP, UP, UP);
        assertEquals(2, Emu.get(c, "selectedIndex"));
        // The left soft key hides the menu. FIRE while it is hidden must leave the menu screen
        // current instead of opening entry 2.
        Emu.tap(LEFT_SOFT);
        assertFalse(Emu.on(c, "menuVisible"));
        Emu.tap(FIRE);
        assertSame("a hidden menu selects nothing", c, Emu.cur());
        // A second left soft press shows the menu again, so the toggle works both ways.
        Emu.tap(LEFT_SOFT);
        assertTrue(Emu.on(c, "menuVisible"));
    }

    @Test public void j03_newGameResetsSaveAndStartsStageZero() throws Exception {
        NinjaMidlet m = Emu.start();
        // Writes a save full of non-default values first, so the checks below pass only if New
        // game replaced them. The arguments are stats, limits, timers, states, furthest stage and
        // practice level, the order in which RulesTest reads them back.
        m.gameData.saveStage(new int[] {9, 5000, 9999, 2000, 300, 40, 30}, new byte[] {1, 2, 3, 4, 5, 6, 7},
                new byte[] {9, 9}, new byte[] {3, 1, 1}, 6, 4);
        // Entry 1 starts a new game, and waitGame(null) takes whichever game screen appears.
        Emu.choose(1);
        GameScreen2 g = waitGame(null);
        assertEquals(0, g.stageId);
        // Slot 2 is gold (500) and slot 3 is 1000, the health the player starts with.
        assertArrayEquals(new int[] {1, 0, 500, 1000, 100, 20, 15}, g.stats);
        assertEquals(1000, Emu.player(g).health);
        assertEquals(0, m.maxStageReached);
        assertEquals(0, m.practiceLevel);
        // Reads the record store through a separate GameData, so the checks see what was stored
        // rather than fields of the running midlet.
        GameData saved = new GameData(NinjaMidlet.scoreRMSName);
        saved.open();
        assertEquals(500, saved.stats[2]);
        assertArrayEquals(new byte[] {5, -1, -1, -1, -1, -1, 20}, saved.limits);
        assertEquals(0, saved.maxStageReached);
    }

    @Test public void j04_continueResumesProgressSavedBeforeRestart() throws Exception {
        // Entry 0 continues from the save.
        Emu.choose(0);
        GameScreen2 g = waitGame(null);
        Emu.dismiss(g);
        // Marks gold and experience with values no fresh game has, so each later check can tell
        // them apart from defaults.
        g.stats[2] = 1234;
        g.stats[1] = 77;
        // A pause and resume through the emulator's MIDlet access must keep the same game screen
        // and its stats in memory.
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        Emu.drain();
        assertSame("resuming keeps the game", g, Emu.cur());
        assertEquals(1234, g.stats[2]);
        // Opens the in-game menu, where UP wraps from entry 0 to entry 6, the quit entry exercised
        // in j10, and selects it.
        Emu.tap(LEFT_SOFT, UP, FIRE);
        Emu.until("menu after quit", () -> Emu.cur() instanceof MenuCanvas, 5000);
        // After a full restart the values can only come from the record store, so the pause or the
        // quit must have written them.
        Emu.restart();
        Emu.choose(0);
        g = waitGame(null);
        assertEquals(1234, g.stats[2]);
        assertEquals(77, g.stats[1]);
    }

    @Test public void j05_contentListScrollsOrdersUnpaidAndGoesBack() throws Exception {
        NinjaMidlet m = Emu.start();
        MenuCanvas menu = Emu.menu();
        // Entry 2 opens the content list screen.
        Emu.choose(2);
        Emu.until("list", () -> Emu.cur() instanceof MenuCanvas2, 3000);
        MenuCanvas2 list = (MenuCanvas2) Emu.cur();
        // Keeps the gold (slot 2 of levelValues) to show later that an unpaid order adds none.
        int gold = m.levelValues[2];
        Emu.tap(DOWN);
        // Captures standard output while FIRE orders the selected title. The finally block
        // restores it, so a failing tap does not leave later output captured.
        PrintStream out = System.out;
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        System.setOut(new PrintStream(text, true, "UTF-8"));
        try {
            Emu.tap(FIRE);
        } finally {
            System.setOut(out);
        }
        // The order is checked only through the line it prints.
        assertTrue(text.toString("UTF-8").contains("fullSMS: JA2 Pikachu"));
        // Gives any follow-up from the order time to appear, then checks that the list is still
        // current.
        Thread.sleep(300);
        assertSame(list, Emu.cur());
        assertEquals("unpaid order gives nothing", gold, m.levelValues[2]);
        // From entry 1, two ups reach 0 and then wrap to 48, the last title. Offset 44 makes it
        // the bottom of a five-row window (44 to 48).
        Emu.tap(UP, UP);
        assertEquals("up wraps to the last title", 48, Emu.get(list, "selected"));
        assertEquals(44, Emu.get(list, "scrollOffset"));
        // The right soft key must return to the very menu object seen before, not a new one.
        Emu.tap(RIGHT_SOFT);
        Emu.until("back to the menu", () -> Emu.cur() == menu, 3000);
    }

    @Test public void j06_languageAndSoundTogglesThenExit() throws Exception {
        NinjaMidlet m = Emu.start();
        MenuCanvas c = Emu.menu();
        // Entry 6 flips the language and entry 7 the sound. Each is chosen twice, so the test ends
        // in the state it found.
        boolean english = m.english;
        Emu.choose(6);
        assertEquals(!english, m.english);
        // languageMode is 1 exactly when the original setting was English, that is, when English
        // is off after the flip.
        assertEquals(english ? 1 : 0, Emu.get(c, "languageMode"));
        m.display.setCurrent(new MenuCanvas(m)); // built again, as after quitting a game
        c = Emu.menu();
        assertEquals("the rebuilt menu keeps the language", english ? 1 : 0, Emu.get(c, "languageMode"));
        boolean sound = m.soundOn;
        // Keeps a reference to the label array of the language now in use. The check after
        // choosing 7 reads that same array, so it passes only if the menu rewrites entry 7 in
        // place.
        String[] labels = (String[]) Emu.get(c, m.english ? "enMenuItems" : "viMenuItems");
        String label = labels[7];
        Emu.choose(7);
        assertEquals(!sound, m.soundOn);
        assertNotEquals("the label follows", label, labels[7]);
        Emu.choose(7);
        assertEquals(sound, m.soundOn);
        Emu.choose(6);
        assertEquals(english, m.english);
        // Entry 8 exits: the midlet's display field becomes null, and the emulator then moves to
        // another MIDlet.
        Emu.choose(8);
        assertNull("exit destroys the MIDlet", m.display);
        Emu.until("the launcher replaces the game", () -> MIDletBridge.getCurrentMIDlet() != m, 3000);
    }

    @Test public void j07_playMovesAttacksDrinksAndKillsForExpAndDrop() throws Exception {
        GameScreen2 g = Emu.live(2);
        Player2 p = Emu.player(g);
        Thread.sleep(600);
        int x = p.playerSprite.getX();
        // Holding a key for 600 ms must move the player more than 12 px. -3 is the left arrow code
        // (RulesTest maps it to 223), and left gives facing 3.
        Emu.press(-3);
        Thread.sleep(600);
        Emu.release(-3);
        assertTrue("moved left", p.playerSprite.getX() < x - 12);
        assertEquals(3, p.facing);
        x = p.playerSprite.getX();
        // '6' moves right in the same way.
        Emu.press('6');
        Thread.sleep(600);
        Emu.release('6');
        assertTrue("moved right", p.playerSprite.getX() > x + 12);

        // Sets two of each potion and low health and energy, so one drink of each can be measured.
        // '7' drinks the HP potion and '9' the MP potion.
        g.itemCounts[0] = 2;
        g.itemCounts[1] = 2;
        p.health = 100;
        p.energy = 10;
        Emu.tap('7', '9');
        assertEquals(1, g.itemCounts[0]);
        assertEquals(1, g.itemCounts[1]);
        // HP gains a fifth of slot 3 and MP a tenth of slot 4. The deltas allow for frames the
        // live game runs while the keys are tapped.
        assertEquals("HP potion gives 20%", 100 + g.stats[3] / 5, p.health, 15);
        assertEquals("MP potion gives 10%", 10 + g.stats[4] / 10, p.energy, 2);

        Emu.press(FIRE);
        Emu.until("slash", () -> p.attackSprite.isVisible(), 2000);
        Emu.release(FIRE);

        Walker w = null;
        // Takes the first Walker in the monster list.
        for (Object o : g.monsters) if (o instanceof Walker && w == null) w = (Walker) o;
        final Walker foe = w;
        int exp = g.stats[1];
        // Health equal to the player's attack, so one hit that lands kills it.
        foe.health = p.stats[5];
        // Each pass puts the enemy 26 px right of the player, the side the player faces after
        // moving right, with their bottoms level, then taps FIRE. The loop stops once the death
        // timer starts or after 6 seconds.
        for (long end = System.currentTimeMillis() + 6000; foe.deathTimer == 0 && System.currentTimeMillis() < end; ) {
            foe.sprite.setPosition(p.playerSprite.getX() + 26, p.playerSprite.getY() + p.playerSprite.getHeight() - foe.sprite.getHeight());
            Emu.press(FIRE);
            Thread.sleep(150);
            Emu.release(FIRE);
        }
        // dead is set after deathTimer starts. The experience then rises by exactly the enemy's
        // reward.
        Emu.until("enemy killed", () -> foe.dead, 3000);
        assertEquals(exp + foe.reward, g.stats[1]);
        Pickup2 drop = null;
        // Scans a copy of entities because the game thread keeps running. The last Pickup2 found
        // is taken as the drop.
        for (Object o : new Vector(g.entities)) if (o instanceof Pickup2) drop = (Pickup2) o;
        assertNotNull("a drop appears", drop);
        final Pickup2 item = drop;
        // Walking right must collect the drop within 3 seconds.
        Emu.press('6');
        Emu.until("drop picked up", () -> item.finished, 3000);
        Emu.release('6');
    }

    @Test public void j08a_gateLoadsNextStage() throws Exception {
        NinjaMidlet m = Emu.start();
        GameScreen2 g = Emu.live(0);
        Player2 p = Emu.player(g);
        Effect gate = null;
        // Takes the last Effect in the entity list as the gate and stands the player on it, feet
        // level with its bottom.
        for (Object o : g.entities) if (o instanceof Effect) gate = (Effect) o;
        p.playerSprite.setPosition(gate.sprite.getX(), gate.sprite.getY() + gate.sprite.getHeight() - p.playerSprite.getHeight());
        // flags[0] becomes 1 for a forward gate; RulesTest shows a back gate giving -1.
        Emu.until("gate reached", () -> g.flags[0] == 1, 2000);
        scheduledOnce(g, "stage exit");
        GameScreen2 next = waitGame(g);
        assertEquals(1, next.stageId);
        // m.timer carries the direction of travel, 1 here, into the next stage, which places the
        // player near its start, within 30 px of x 96.
        assertEquals(1, m.timer);
        assertEquals("spawned at the start", 96, Emu.player(next).playerSprite.getX(), 30);
    }

    @Test public void j08c_eachBossBeatenWithFireOpensTheForwardGate() throws Exception {
        NinjaMidlet m = Emu.start();
        for (int s : new int[] {20, 7, 10, 14, 17}) {
            m.maxStageReached = s;
            m.stateFlags[2] = 0;
            GameScreen2 g = Emu.live(s);
            Player2 p = Emu.player(g);
            Enemy boss = null;
            // A negative type marks the boss.
            for (Object o : g.monsters) if (((Enemy) o).type < 0) boss = (Enemy) o;
            assertNotNull("stage " + s + " has its boss", boss);
            // An attack of ten times the boss's full health, so few landed hits are needed.
            p.stats[5] = 10 * boss.maxHealth;
            int x = p.playerSprite.getX(), y = p.playerSprite.getY();
            for (long end = System.currentTimeMillis() + 10000; boss.health > 0 && System.currentTimeMillis() < end; ) {
                // Health is topped up to slot 3 on every pass, so the boss cannot end the run.
                p.health = g.stats[3];
                if (boss.sprite.getY() + boss.sprite.getHeight() > p.map.getY() + p.map.getHeight()) {
                    p.playerSprite.setPosition(x, y); // the octopus dives below the map: wait for it to rise
                    Thread.sleep(50);
                    continue;
                }
                // Centres the player under the boss with their bottoms level. FIRE is then held
                // until a slash shows, for at most 1 second, before release, so each press gives
                // one attack.
                p.playerSprite.setPosition(boss.sprite.getRefPixelX() - p.playerSprite.getWidth() / 2,
                        boss.sprite.getY() + boss.sprite.getHeight() - p.playerSprite.getHeight());
                Emu.press(FIRE);
                for (long t = System.currentTimeMillis() + 1000; !p.attackSprite.isVisible() && System.currentTimeMillis() < t; ) Thread.sleep(20);
                Emu.release(FIRE);
            }
            // flags[1] stays 0 while the player lives; j09 shows it turning to 1 on death.
            assertEquals("stage " + s + " player alive", 0, g.flags[1]);
            p.playerSprite.setPosition(x, y);
            final Enemy foe = boss;
            Emu.until("stage " + s + " boss beaten in the running game", () -> foe.dead, 5000);
            boolean forward = false;
            // A forward gate is an Effect of type 1, and it must exist once the boss is dead.
            for (Object o : g.entities) forward |= o instanceof Effect && ((Effect) o).type == 1;
            assertTrue("stage " + s + " forward gate open", forward);
        }
    }

    @Test public void j08b_everyStageBuildsAndRunsFrames() throws Exception {
        // An off-screen 240x320 canvas for the frames driven by hand below.
        javax.microedition.lcdui.Graphics gr = javax.microedition.lcdui.Image.createImage(240, 320).getGraphics();
        for (int s = 0; s <= 20; s++) {
            GameScreen2 g = Emu.live(s);
            Player2 p = Emu.player(g);
            Thread.sleep(700);
            // Each stage, 0 to 20, must still have its gameThread alive after 700 ms, with the
            // player not dead.
            assertTrue("stage " + s + " loop runs", ((Thread) Emu.get(g, "gameThread")).isAlive());
            assertEquals("stage " + s + " player alive", 0, g.flags[1]);
            // After Emu.stop and a short pause, 20 frames run on this thread: the player first,
            // then each entity and monster. The loops walk copies of the lists, so an update that
            // adds or removes entries does not disturb them.
            Emu.stop(g);
            Thread.sleep(100);
            for (int f = 0; f < 20; f++) {
                p.update();
                for (Object h : new Vector(g.entities)) ((Entity) h).update(gr, p);
                for (Object e : new Vector(g.monsters)) ((Enemy) e).update(p);
            }
        }
    }

    @Test public void j09_deathRestartsStageWithFullHealth() throws Exception {
        // A furthest stage of 5 must survive the death, even though stage 0 is the one played.
        Emu.start().maxStageReached = 5;
        GameScreen2 g = Emu.live(0);
        Player2 p = Emu.player(g);
        // Gold 800 and experience 40 each lose a quarter on death: 800 to 600 and 40 to 30.
        g.stats[2] = 800;
        g.stats[1] = 40;
        // Zero health makes the running game mark the death in flags[1].
        p.health = 0;
        Emu.until("death", () -> g.flags[1] == 1, 2000);
        assertEquals(600, g.stats[2]);
        assertEquals(30, g.stats[1]);
        // Waits until the death box's timer passes 10 before looking for the restart task.
        Emu.until("death box", () -> (Integer) Emu.get(g, "deathTimer") > 10, 3000);
        scheduledOnce(g, "restart");
        GameScreen2 again = waitGame(g);
        assertEquals(0, again.stageId);
        // The restarted stage begins with full health and energy (slots 3 and 4) and no death
        // flag.
        assertEquals(again.stats[3], Emu.player(again).health);
        assertEquals(again.stats[4], Emu.player(again).energy);
        assertEquals(0, again.flags[1]);
        GameData saved = new GameData(NinjaMidlet.scoreRMSName);
        saved.open();
        assertEquals("furthest stage kept", 5, saved.maxStageReached);
    }

    @Test public void j10_everyInGameMenuItem() throws Exception {
        NinjaMidlet m = Emu.start();
        GameScreen2 g = Emu.live(0);
        // UP from entry 0 wraps to 6 and DOWN wraps back, which gives seven entries, 0 to 6.
        Emu.tap(LEFT_SOFT);
        assertTrue(Emu.on(g, "menuOpen"));
        Emu.tap(UP);
        assertEquals(6, Emu.get(g, "menuIndex"));
        Emu.tap(DOWN);
        assertEquals(0, Emu.get(g, "menuIndex"));
        // Practice level 2 is set on the player, so the test can check that opening panels keeps
        // it and quitting saves it.
        Emu.player(g).difficulty = 2;
        // Entries 0 to 2 open the item view, map and shop. Each closes with the left soft key,
        // then DOWN moves to the next entry, ending on 3.
        for (String panel : new String[] {"itemViewOpen", "mapOpen", "shopOpen"}) {
            Emu.tap(FIRE);
            assertTrue(panel, Emu.on(g, panel));
            Emu.tap(LEFT_SOFT, DOWN);
            assertFalse(panel, Emu.on(g, panel));
        }
        assertEquals("practice level kept", 2, m.practiceLevel);
        // Entry 3 orders gold. Unpaid, the game screen stays current and gold is unchanged.
        int gold = g.stats[2];
        Emu.tap(FIRE);
        Thread.sleep(500);
        assertSame(g, m.ninjaCanvas);
        assertEquals("unpaid +1000G gives nothing", gold, g.stats[2]);
        // Entry 4 opens help, and the left soft key closes it.
        Emu.tap(DOWN, FIRE);
        assertTrue(Emu.on(g, "helpOpen"));
        Emu.tap(LEFT_SOFT);
        assertFalse(Emu.on(g, "helpOpen"));
        // Entry 5 toggles music and is pressed twice to restore it.
        boolean music = m.soundOn;
        Emu.tap(DOWN, FIRE);
        assertEquals(!music, m.soundOn);
        Emu.tap(FIRE);
        assertEquals(music, m.soundOn);
        // Entry 6 quits to the main menu, stops the game loop and saves the practice level.
        Emu.tap(DOWN, FIRE);
        Emu.until("main menu after quit", () -> Emu.cur() instanceof MenuCanvas, 5000);
        assertFalse(Emu.on(g, "running"));
        GameData saved = new GameData(NinjaMidlet.scoreRMSName);
        saved.open();
        assertEquals("practice level saved", 2, saved.practiceLevel);
    }

    @Test public void j11_buyGoldAlertBackReturnsToGame() throws Exception {
        NinjaMidlet m = Emu.start();
        GameScreen2 g = Emu.live(0);
        // Opens the in-game menu, selects entry 3 (the gold order) and closes the menu again with
        // the left soft key. buyGold is then called directly.
        Emu.tap(LEFT_SOFT, DOWN, DOWN, DOWN, FIRE, LEFT_SOFT);
        int gold = g.stats[2];
        m.buyGold();
        Emu.until("alert", () -> Emu.cur() instanceof Alert, 3000);
        Alert a = (Alert) Emu.cur();
        assertTrue(a.getString().contains("đợi"));
        Command back = null;
        // Displayable keeps its commands private, so getCommands is called by reflection to find
        // the one labelled Back.
        java.lang.reflect.Method list = Displayable.class.getDeclaredMethod("getCommands");
        list.setAccessible(true);
        for (Object c : (Vector) list.invoke(a)) if ("Back".equals(((Command) c).getLabel())) back = (Command) c;
        Thread.sleep(300);
        // Fires Back as if it were pressed, then waits for the same game screen to return with
        // gold unchanged.
        Emu.da().commandAction(back, a);
        Emu.drain();
        Emu.until("game again", () -> Emu.cur() == g, 3000);
        assertEquals("unpaid", gold, g.stats[2]);
    }
}
