/*
 * Tests of the game's rules and branches. Most drive a started game screen that is never shown,
 * so no frame runs on its own: keys go to the screen's keyPressed and each frame of a panel is
 * one call of its paint.
 */
import static org.junit.Assert.*;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.io.ConnectorDelegate;

/**
 * The emulator starts once for the class, so all tests share one midlet.
 * fishQuestEndsAtTheThirtyItShows and gateDirectionAndSpawnSide put back the midlet fields they
 * change.
 */
public class RulesTest {
    static final int LEFT_SOFT = Emu.LEFT_SOFT, RIGHT_SOFT = Emu.RIGHT_SOFT, DOWN = Emu.DOWN, FIRE = Emu.FIRE;
    /**
     * Off-screen graphics passed to every paint and update call made by hand.
     */
    static Graphics gr;

    @BeforeClass public static void host() throws Exception {
        Emu.start();
        gr = Image.createImage(240, 320).getGraphics();
    }

    /**
     * Presses and releases each key in turn, straight into the screen's handlers.
     */
    static void key(GameScreen2 g, int... keys) {
        for (int k : keys) { g.keyPressed(k); g.keyReleased(k); }
    }

    /** Opens in-game menu item i. */
    static void item(GameScreen2 g, int i) {
        // Counts DOWN presses from entry 0, where the in-game menu opens.
        key(g, LEFT_SOFT);
        for (int n = 0; n < i; n++) key(g, DOWN);
        key(g, FIRE);
    }

    @Test public void keyTable() throws Exception {
        // Soft keys map to -201 and -202, digits to 200 to 209, '*' and '#' to 211 and 212, and
        // codes -1 to -5 to 221 to 225. Any other key maps to 0.
        KeyMapper k = KeyMapper.getInstance();
        assertEquals(-201, k.map(-6));
        assertEquals(-202, k.map(-7));
        for (int d = 0; d <= 9; d++) assertEquals(200 + d, k.map('0' + d));
        assertEquals(211, k.map('*'));
        assertEquals(212, k.map('#'));
        int[] arrows = {-1, -2, -3, -4, -5};
        for (int i = 0; i < arrows.length; i++) assertEquals(221 + i, k.map(arrows[i]));
        assertEquals(0, k.map('a'));
        assertEquals(0, k.map(-20));
    }

    @Test public void saveRecordRoundTripAndReadBackInPlace() throws Exception {
        NinjaMidlet m = Emu.start();
        Emu.menu();
        // Values that differ from a fresh game in every slot, including -1 in the limits, so the
        // round trip is visible.
        int[] stats = {12, 3456, 70000, 1600, 180, 44, 37};
        byte[] limits = {3, 2, -1, 5, -1, 1, 7}, timers = {9, 4}, states = {2, 1, 0};
        m.gameData.saveStage(stats, limits, timers, states, 7, 3);
        GameData d = new GameData(NinjaMidlet.scoreRMSName);
        d.open();
        assertArrayEquals(stats, d.stats);
        assertArrayEquals(limits, d.limits);
        assertArrayEquals(timers, d.timers);
        assertArrayEquals(states, d.states);
        assertEquals(7, d.maxStageReached);
        assertEquals(3, d.practiceLevel);
        // After a restart the midlet loads the same record into levelValues, levelLimits and its
        // two counters.
        m = Emu.restart();
        assertArrayEquals(stats, m.levelValues);
        assertArrayEquals(limits, m.levelLimits);
        assertEquals("highest stage reached", 7, m.maxStageReached);
        assertEquals("practice level", 3, m.practiceLevel);
    }

    @Test public void mapTravelCostAndLocks() throws Exception {
        Emu.start().maxStageReached = 5;
        GameScreen2 g = Emu.hidden(2);
        item(g, 1);
        assertTrue(Emu.on(g, "mapOpen"));
        MapMenu map = (MapMenu) Emu.get(g, "mapMenu");
        // 80 gold is below the 100 that point 0 is shown to cost further down. menuState therefore
        // shows 1 and no gold is taken.
        g.stats[2] = 80;
        travel(g, map, 0);
        assertEquals("too little gold", 1, ((Byte) Emu.get(map, "menuState")).intValue());
        assertEquals(80, g.stats[2]);
        // travel with -1 only confirms, which clears the message instead of travelling.
        travel(g, map, -1);
        assertEquals("message cleared", 0, ((Byte) Emu.get(map, "menuState")).intValue());
        travel(g, map, 7);
        assertEquals("locked", 2, ((Byte) Emu.get(map, "menuState")).intValue());
        travel(g, map, -1);
        assertEquals(0, g.flags[0]);
        // With 1000 gold, point 5 costs 150 (1000 to 850) and sets flags[0] to 3. Point 0 then
        // costs 100 (850 to 750) and sets -2.
        g.stats[2] = 1000;
        travel(g, map, 5);
        assertEquals(3, g.flags[0]);
        assertEquals(850, g.stats[2]);
        g.flags[0] = 0;
        travel(g, map, 0);
        assertEquals(-2, g.flags[0]);
        assertEquals(750, g.stats[2]);
        g.flags[0] = 0;
    }

    /** Moves the map marker onto point i with the arrow keys (one 4-pixel step a frame), then confirms. */
    static void travel(GameScreen2 g, MapMenu map, int i) throws Exception {
        Player2 p = Emu.player(g);
        Sprite marker = (Sprite) Emu.get(map, "marker");
        // Moves horizontally first, with -4 (right) or -3 (left) while more than 3 px off in x,
        // then -2 or -1 for y. Each step is a press, one paint frame and a release. For example,
        // dx 10 takes two steps (10, 6, 2) and stops within 3 px.
        if (i >= 0) {
            int[] to = ((int[][]) Emu.get(map, "pointPositions"))[i];
            while (Math.abs(marker.getRefPixelX() - to[0]) > 3 || Math.abs(marker.getRefPixelY() - to[1]) > 3) {
                int dx = to[0] - marker.getRefPixelX(), dy = to[1] - marker.getRefPixelY();
                int k = Math.abs(dx) > 3 ? (dx > 0 ? -4 : -3) : (dy > 0 ? -2 : -1);
                g.keyPressed(k);
                map.paint(gr, p);
                g.keyReleased(k);
            }
        }
        // RIGHT_SOFT confirms the point, or clears a shown message when no point was given.
        g.keyPressed(RIGHT_SOFT);
        map.paint(gr, p);
        g.keyReleased(RIGHT_SOFT);
    }

    @Test public void shurikenPracticeScoring() throws Exception {
        GameScreen2 g = Emu.hidden(2);
        Player2 p = Emu.player(g);
        item(g, 2);
        ShopPanel s = (ShopPanel) Emu.get(g, "shopPanel");
        // Two paid rounds below take 1000 down to 600, so a round costs 200, and 150 stops start
        // in state 1. RIGHT_SOFT then declines back to state 0.
        g.stats[2] = 150;
        assertEquals("no start below 200G", 1, start(g, s));
        shop(g, s, RIGHT_SOFT);
        assertEquals("declined", 0, Emu.get(s, "state"));
        g.stats[2] = 1000;
        // The goal is 200 plus 50 per difficulty level, and difficulty rises by one when a round
        // beats it.
        p.difficulty = 0;
        java.util.List<Integer> points = new java.util.ArrayList<>();
        // Aim pairs (65,65), (65,65), (10,10), (70,73) and (65,65) score 90, 120, 0, 80 and 120,
        // 410 in all. Throws two and five carry a streak bonus of 30.
        assertEquals(410, round(g, s, points, 65, 65, 65, 65, 10, 10, 70, 73, 65, 65));
        assertEquals("ring 2, ring 2 + streak 30, off the target, ring 3, streak after 80", java.util.Arrays.asList(90, 120, 0, 80, 120), points);
        assertEquals("goal 200 beaten", 1, p.difficulty);
        // A round aimed only at (10,10) scores nothing, so the goal of 250 is missed and
        // difficulty stays 1.
        assertEquals(0, round(g, s, points, 10, 10));
        assertEquals("five throws in a later round too", 5, points.size());
        assertEquals("goal 250 missed", 1, p.difficulty);
        assertEquals(600, g.stats[2]);
    }

    /**
     * One key press with a single paint frame between press and release, so the panel sees the key
     * during that frame.
     */
    static void shop(GameScreen2 g, ShopPanel s, int k) throws Exception {
        g.keyPressed(k);
        s.paint(gr, Emu.player(g));
        g.keyReleased(k);
    }

    /** Start, then OK to pay; returns the panel state reached. */
    static int start(GameScreen2 g, ShopPanel s) throws Exception {
        s.paint(gr, Emu.player(g));
        shop(g, s, RIGHT_SOFT);
        shop(g, s, FIRE);
        // State 1 means too little gold and state 2 a paid round.
        return (Integer) Emu.get(s, "state");
    }

    /**
     * Plays one paid round, stopping the bar markers at the aims (x, y pairs, used in turn) for
     * every throw; adds each throw's score to points and returns the round's score.
     */
    static int round(GameScreen2 g, ShopPanel s, java.util.List<Integer> points, int... aims) throws Exception {
        assertEquals(2, start(g, s));
        s.paint(gr, Emu.player(g));
        // After one more frame the goal is 200 plus 50 per difficulty level.
        assertEquals(200 + 50 * Emu.player(g).difficulty, Emu.get(s, "goalScore"));
        shop(g, s, FIRE);
        points.clear();
        // State 3 is play. i walks the aims two values at a time and wraps with the modulo, so a
        // short list repeats for every throw.
        for (int i = 0; (Integer) Emu.get(s, "state") == 3; i += 2) {
            int before = (Integer) Emu.get(s, "score");
            // A throw starts with FIRE unless one is already under way. A negative shotsLeft then
            // means the round is over, and one last frame moves the panel on to the result.
            if (!Emu.on(s, "thrown")) shop(g, s, FIRE);
            if ((Integer) Emu.get(s, "shotsLeft") < 0) {
                s.paint(gr, Emu.player(g));
                break;
            }
            // Sets the bar markers straight to the aim. FIRE stops them, and frames are painted
            // until the shuriken lands; the change in score is that throw's points.
            Emu.set(s, "x", aims[i % aims.length]);
            Emu.set(s, "y", aims[(i + 1) % aims.length]);
            shop(g, s, FIRE);
            while (Emu.on(s, "flying")) s.paint(gr, Emu.player(g));
            points.add((Integer) Emu.get(s, "score") - before);
        }
        int score = (Integer) Emu.get(s, "score");
        // State 4 shows the result, and FIRE closes it.
        assertEquals(4, Emu.get(s, "state"));
        shop(g, s, FIRE);
        return score;
    }

    @Test public void enemyDamageDeathContactAndLevelUp() throws Exception {
        GameScreen2 g = Emu.hidden(2);
        Player2 p = Emu.player(g);
        Vector walkers = new Vector();
        for (Object o : g.monsters) if (o instanceof Walker) walkers.addElement(o);
        Walker w = (Walker) walkers.elementAt(0);
        // With attack 20 and no buff, one slash takes health from 200 to 180. A second update with
        // the same slash takes nothing.
        p.stats[5] = 20;
        p.powerBuff = 0;
        slash(p, w);
        assertEquals(180, w.health);
        w.update(p);
        assertEquals("one hit per slash", 180, w.health);
        while (w.hurtTimer > 0) w.update(p);
        // The power buff makes an attack of 20 take 40, from 180 to 140.
        p.powerBuff = 1;
        slash(p, w);
        assertEquals("power buff doubles", 140, w.health);
        while (w.hurtTimer > 0) w.update(p);
        p.powerBuff = 0;
        // Health equal to the attack reaches exactly 0 and starts the death timer at 1. Eleven
        // more updates set dead.
        w.health = 20;
        slash(p, w);
        assertEquals("dying at exactly 0", 1, w.deathTimer);
        for (int i = 0; i < 11; i++) w.update(p);
        assertTrue(w.dead);

        Walker b = (Walker) walkers.elementAt(1);
        // The slash is hidden so only body contact hurts. 15 in stats[6] gives 5 damage, knockback
        // blocks a second hit, and with the shield buff the damage is 1.
        p.attackSprite.setVisible(false);
        p.stats[6] = 15;
        assertEquals(5, contact(p, b));
        assertEquals("no hit while knocked back", 0, contact(p, b));
        p.knockbackTimer = 0;
        p.shieldBuff = 1;
        assertEquals("at least 1", 1, contact(p, b));

        // 660 experience at level 1 gives one level: level 2, experience 0, and health set to the
        // old slot 3 plus 50.
        p.stats[0] = 1;
        p.stats[1] = 660;
        int hp = p.stats[3];
        p.update();
        assertEquals(2, p.stats[0]);
        assertEquals(0, p.stats[1]);
        assertEquals(hp + 50, p.health);
        assertTrue(p.levelUpShown);
    }

    @Test public void enemyShotsStartCentredLandAndEnd() throws Exception {
        GameScreen2 g = Emu.hidden(0);
        Player2 p = Emu.player(g);
        // A type 2 Walker 40 px from the player must hide its attached spear at least once within
        // three updates.
        Walker lizard = new Walker(p, p.playerSprite.getX() + 40, 128, 2);
        Sprite spear = (Sprite) Emu.get(lizard, "attachedSprite");
        boolean hidden = false;
        for (int i = 0; i < 3; i++) {
            lizard.update(p);
            hidden |= !spear.isVisible();
        }
        assertTrue("the spear hides after its thrust while the player stays near", hidden);

        // A Projectile4 from a Jumper at (200, 100) must burst (state 1) after 11 updates.
        Projectile4 mushroom = new Projectile4(new Jumper(p, 200, 100, 1));
        for (int i = 0; i < 11; i++) mushroom.update(p);
        assertEquals("a mushroom falling 18 px into the ground bursts there", 1, Emu.get(mushroom, "state"));

        Boss2 boss = new Boss2(p, 160, 128);
        // A type 1 shot starts with its reference pixel on the given point.
        Projectile ball = new Projectile(boss, 1, 100, 60);
        assertEquals(100, ball.sprite.getRefPixelX());
        assertEquals(60, ball.sprite.getRefPixelY());
        int[] frames = new int[2];
        // Two type 2 shots, starting 30 px left and 10 px right of the boss's reference x, must
        // stay visible for the same number of frames.
        for (int d = 0; d < 2; d++) {
            Projectile laser = new Projectile(boss, 2, boss.sprite.getRefPixelX() + (d == 0 ? -30 : 10), 60);
            while (laser.sprite.isVisible()) {
                laser.update(p);
                frames[d]++;
            }
        }
        assertEquals("the laser flies as far right as left", frames[0], frames[1]);
    }

    @Test public void fishQuestEndsAtTheThirtyItShows() throws Exception {
        NinjaMidlet m = Emu.start();
        // Copies the midlet's flags and clears its quests, so stage 8 builds the quest fresh. Both
        // are put back at the end for later tests.
        byte[] flags = m.flags.clone();
        m.quests.removeAllElements();
        m.flags[0] = 2;
        GameScreen2 g = Emu.hidden(8);
        Player2 p = Emu.player(g);
        QuestSprite quest = (QuestSprite) p.quests.elementAt(0);
        // Marks the quest triggered with its sprite hidden and starts the death of every Jumper2
        // before the update.
        Emu.set(quest, "triggered", true);
        quest.sprite.setVisible(false);
        for (Object o : g.monsters) if (o instanceof Jumper2) ((Enemy) o).deathTimer = 1;
        p.storyProgress[2] = 2;
        // From 2 the count reaches 8, short of thirty, so the quest is not complete. From 24, the
        // next update completes it.
        quest.update(gr, p);
        assertEquals(8, p.storyProgress[2]);
        assertFalse("eight fish are not thirty", Emu.on(quest, "completed"));
        p.storyProgress[2] = 24;
        quest.update(gr, p);
        assertTrue(Emu.on(quest, "completed"));
        m.quests.removeAllElements();
        System.arraycopy(flags, 0, m.flags, 0, flags.length);
    }

    @Test public void wrappedTextDrawsALineOfOnlySpaces() {
        // Text whose first line holds only a space. The call must return 4 with that line kept.
        assertEquals(4, FontRenderer.drawWrappedString(gr, " \nab", 0, 100, -1, (byte) 1, (byte) 0, 0, 0, 100, 60));
    }

    static void slash(Player2 p, Enemy e) throws Exception {
        // Shows the attack sprite on the enemy's top-left corner and runs one enemy update to
        // register the hit.
        p.attackSprite.setVisible(true);
        p.attackSprite.setPosition(e.sprite.getX(), e.sprite.getY());
        e.update(p);
    }

    static int contact(Player2 p, Enemy e) throws Exception {
        int hp = p.health;
        // Puts the enemy's reference pixel on the player's, runs two updates and returns the
        // health lost.
        e.sprite.setRefPixelPosition(p.playerSprite.getRefPixelX(), p.playerSprite.getRefPixelY());
        e.update(p);
        e.update(p);
        return hp - p.health;
    }

    @Test public void gateDirectionAndSpawnSide() throws Exception {
        NinjaMidlet m = Emu.start();
        GameScreen2 g = Emu.hidden(1);
        Player2 p = Emu.player(g);
        Effect forward = null, back = null;
        // Stage 1 has a forward gate (type 1) and a back gate (any other type).
        for (Object o : g.entities) if (o instanceof Effect) { if (((Effect) o).type == 1) forward = (Effect) o; else back = (Effect) o; }
        onto(p, back);
        // Touching the back gate sets flags[0] to -1. The forward gate touched next leaves that
        // value in place.
        back.update(gr, p);
        assertEquals(-1, g.flags[0]);
        onto(p, forward);
        forward.update(gr, p);
        assertEquals("the first gate touched wins", -1, g.flags[0]);
        g.flags[0] = 0;
        forward.update(gr, p);
        assertEquals(1, g.flags[0]);
        // Stops the screen, then builds stage 0 with the direction in m.timer: -1 spawns at x 832,
        // the far end, and 1 spawns at x 288. The old timer is restored afterwards.
        Emu.stop(g);
        int timer = m.timer;
        m.timer = -1;
        assertEquals("back through a gate: spawn at the far end", 832, Emu.player(Emu.hidden(0)).playerSprite.getX());
        m.timer = 1;
        assertEquals(288, Emu.player(Emu.hidden(0)).playerSprite.getX());
        m.timer = timer;
    }

    static void onto(Player2 p, Effect gate) {
        p.playerSprite.setPosition(gate.sprite.getX(), gate.sprite.getY() + gate.sprite.getHeight() - p.playerSprite.getHeight());
    }

    /** A paid SMS network, in test code only: every connection sends, and the message is recorded. */
    static final class PaidSms implements InvocationHandler {
        /**
         * The address and text last passed to open and setPayloadText.
         */
        String address, text;

        /**
         * Returns a proxy of the given interface that routes every call to this handler.
         */
        Object make(Class<?> type) {
            return Proxy.newProxyInstance(PaidSms.class.getClassLoader(), new Class[] {type}, this);
        }

        public Object invoke(Object proxy, Method method, Object[] args) {
            // hashCode and equals are answered because a proxy that returns null for a primitive
            // result throws NullPointerException. open and newMessage hand back further proxies,
            // setPayloadText falls through to null, and every other call returns null.
            switch (method.getName()) {
                case "hashCode": return 1;
                case "equals": return proxy == args[0];
                case "open": address = (String) args[0]; return make(MessageConnection.class);
                case "newMessage": return make(TextMessage.class);
                case "setPayloadText": text = (String) args[0];
            }
            return null;
        }
    }

    @Test public void smsOrderPaidInTestGivesThousandGold() throws Exception {
        GameScreen2 g = Emu.hidden(0);
        PaidSms sms = new PaidSms();
        Object paid = sms.make(ConnectorDelegate.class);
        // Registers the proxy as the connector for the sms scheme, so the game's order reaches it.
        // The finally block unregisters it, so it does not outlive this test.
        ImplFactory.registerGCF("sms", paid);
        try {
            int gold = g.stats[2];
            // Entry 3 orders gold. The order must credit 1000 within 3 seconds and pass the
            // expected address and text to the proxy.
            item(g, 3);
            Emu.until("gold credited", () -> g.stats[2] == gold + 1000, 3000);
            assertEquals("sms://6711", sms.address);
            assertEquals("QQNINJA", sms.text);
        } finally {
            ImplFactory.unregistedGCF("sms", paid);
        }
    }
}
