/*
 * Opens the player's own farm by keys and checks its plots, actors, cursor text and camera scroll,
 * then lets the live game run to watch animals move, eat and the carrier deliver, and visits
 * player 102's farm. The later tests check the rules under GameCanvas.lock by calling methods
 * directly: CropPlot painting, a Chaser eating, a PlayerSprite arriving and a TargetSeeker moving.
 * paint() records what a plot draws into a Vector, and textAtCursor() picks the text from it.
 * Tests run in name order, and the later ones overwrite globals such as GameScreen.pages,
 * Globals.tiles and PlayerSprite.basePoint.
 */
package main;

import static org.junit.Assert.*;

import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The farm from the main menu against the stand-in, then the rules of its plots and creatures. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FarmTest {
    @BeforeClass
    public static void start() throws Exception {
        Play.start();
        Play.loginAs("an", "123456");
    }

    static GameScreen farm() {
        return GameScreen.getInstance();
    }

    /** What a plot at the cursor draws: its texts and the widths of its filled boxes. */
    static Vector paint(CropPlot p) {
        Vector out = new Vector();
        // The recording Graphics overrides seven drawing calls: it keeps strings and fillRect
        // widths (boxed Integers) in drawing order and ignores the rest, so a test can compare a
        // plain Vector.
        p.paint(new Graphics() {
            public void drawString(String s, int x, int y, int a) { out.addElement(s); }
            public void fillRect(int x, int y, int w, int h) { out.addElement(w); }
            public void drawRect(int x, int y, int w, int h) { }
            public void drawRegion(Image i, int a, int b, int c, int d, int e, int f, int g, int h) { }
            public void drawImage(Image i, int x, int y, int a) { }
            public void setColor(int c) { }
            public void setFont(Font f) { }
        });
        return out;
    }

    static String textAtCursor() {
        for (int i = 0; i < farm().plots.size(); i++) {
            Vector v = paint((CropPlot) farm().plots.elementAt(i));
            // Only a plot under the cursor draws more than two things, so the first plot that does
            // is the cursor's and entry 2 is its text.
            if (v.size() > 2) {
                return (String) v.elementAt(2);
            }
        }
        return null;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 900 times at 100 ms, about 90 seconds, since animals move in real time; the
        // final assert fails the test if the condition never held.
        for (int i = 0; i < 900 && !Play.holds(done); i++) {
            Thread.sleep(100);
        }
        assertTrue(Play.holds(done));
    }

    /** Keys one frame each, as the canvas takes them. */
    static void keys(String keys) {
        // Unlike FarmActionsTest.keys this takes no lock itself; the caller holds GameCanvas.lock
        // around it.
        for (char k : keys.toCharArray()) {
            Play.press(k);
            farm().update();
        }
    }

    @Test
    public void a_theFarmShowsItsPlotsUnderTheCursorAndScrolls() throws Exception {
        Play.press(-6, -2, -2, -2, -5); // Menu, "Nông trại"
        Play.until(() -> GameCanvas.currentScreen instanceof GameScreen);
        assertEquals("An", farm().ownerName);
        assertEquals(6, farm().plots.size());
        assertEquals(4, Globals.actors.size());
        assertEquals(2, GameScreen.pages[0].size());
        assertEquals(2, GameScreen.cursor.x);
        synchronized (GameCanvas.lock) {
            // The pattern accepts either 0:29 or 0:30, so the check holds whichever the plot shows
            // when it runs.
            assertTrue(textAtCursor().matches("0:(29|30)"));
            keys("6666");
            // Four '6' presses take the cursor's x from 2 to 6, one tile each, onto a ripe plot.
            assertEquals(6, GameScreen.cursor.x);
            assertEquals("co the thu hoach", textAtCursor());
            // Two '8' and four '4' presses land on a plot marked as stolen.
            keys("884444");
            assertEquals("da bi an trom", textAtCursor());
            assertEquals(0, Camera.current().x);
            keys("6666666666666666666666666");
            // Enough right presses pin the camera at its right limit, the map's 30 tiles of 24
            // pixels times the scale less the screen width; with scale 1 and a 240-pixel screen
            // that would be 720 - 240 = 480.
            assertEquals(30 * 24 * DisplayInfo.scale - GameCanvas.screenWidth, Camera.current().x);
        }
    }

    @Test
    public void b_theAnimalsWalkEatTheirFoodAndTheCarrierDelivers() throws Exception {
        TargetSeeker hen = (TargetSeeker) Globals.actors.elementAt(0);
        // Position recorded in an array so the lambda can compare against it; the wait ends once
        // the first actor has moved.
        int[] seen = {hen.x, hen.y};
        await(() -> hen.x != seen[0] || hen.y != seen[1]);
        synchronized (GameCanvas.lock) {
            for (int i = 0; i < Globals.actors.size(); i++) {
                TargetSeeker a = (TargetSeeker) Globals.actors.elementAt(i);
                // For every actor in mode 1, its target lies to the right of anchorX exactly when
                // startMode is 0.
                assertTrue(a.mode != 1 || (a.target.x > a.anchorX) == (a.startMode == 0));
            }
        }
        // food draws its pen's animals (a few may miss a bite by a pixel and circle it)
        await(() -> Globals.items.size() < 3 && PlayerSprite.pendingId == -1);
        int left;
        synchronized (GameCanvas.lock) {
            left = Globals.items.size();
            PlayerSprite.pendingId = 7;
            // A pending delivery is set and the player's own farm reloaded; afterwards the item
            // count is unchanged, pendingId is back to -1 and the four actors remain.
            GameScreen.showPlayer(101); // the stand-in took note of each
        }
        Play.until(() -> GameCanvas.waitingText == null);
        assertEquals(left, Globals.items.size());
        assertEquals(-1, PlayerSprite.pendingId);
        assertEquals(4, Globals.actors.size());
    }

    @Test
    public void ba_aFollowerHeadsForTheOneItFollows() throws Exception {
        synchronized (GameCanvas.lock) {
            Chaser leader = (Chaser) Globals.actors.elementAt(0), follower = (Chaser) Globals.actors.elementAt(1);
            assertEquals(leader.netId, follower.targetId);
            // Clearing busy lets chooseAction pick anew, and a follower whose targetId is the
            // leader's netId aims at the leader's current x and y.
            follower.busy = false;
            follower.chooseAction();
            assertEquals(leader.x, follower.target.x);
            assertEquals(leader.y, follower.target.y);
        }
    }

    @Test
    public void c_anotherPlayersFarmByTheirId() throws Exception {
        synchronized (GameCanvas.lock) {
            // Loads player 102's farm by id; it has two plots and one actor, and -7 goes back to
            // the main menu.
            GameScreen.showPlayer(102);
        }
        Play.until(() -> farm().ownerId == 102 && GameCanvas.waitingText == null);
        assertEquals("Bình", farm().ownerName);
        assertEquals(2, farm().plots.size());
        assertEquals(1, Globals.actors.size());
        Play.press(-7);
        Play.until(() -> GameCanvas.currentScreen == MainMenu.getInstance());
    }

    static CropPlot plot(int crop, int gone, int health, int stolen) {
        CropPlot p = new CropPlot();
        p.cropType = crop;
        p.plantTime = gone;
        // plantTime holds the seconds gone and elapsed that value divided by 60, so 3000 gives 50;
        // the plot sits at the cursor so it draws its full detail.
        p.elapsed = (short) (gone / 60);
        p.healthPercent = (byte) health;
        p.stealState = (byte) stolen;
        p.tileX = GameScreen.cursor.x;
        p.tileY = GameScreen.cursor.y;
        return p;
    }

    @Test
    public void d_aPlotShowsItsTimeLeftAndItsBars() {
        int s = DisplayInfo.scale;
        synchronized (GameCanvas.lock) {
            // A plot at the cursor draws two boxes, its text and two more boxes; crop 1 with 3000
            // seconds gone at 50 percent health shows "1:10".
            assertEquals(new Vector(java.util.Arrays.asList(31 * s, 15 * s, "1:10", 31 * s, 12 * s)), paint(plot(1, 3000, 50, 0)));
            assertEquals(15 * s, paint(plot(3, 9000, 0, 0)).elementAt(4));
            // Entry 4 is the last box's width: 59 seconds gone still draws one unit, 7200 draws 29
            // and 7260 reaches 30 with the ripe text.
            assertEquals(1 * s, paint(plot(3, 59, 0, 0)).elementAt(4));
            assertEquals(29 * s, paint(plot(1, 7200, 0, 0)).elementAt(4));
            Vector ripe = paint(plot(1, 7260, 0, 0));
            assertEquals("co the thu hoach", ripe.elementAt(2));
            assertEquals(30 * s, ripe.elementAt(4));
            // A stealState of 1 replaces the ripe text with the stolen one.
            assertEquals("da bi an trom", paint(plot(1, 7260, 0, 1)).elementAt(2));
            // At 7200 + 3600 + 120 seconds gone the plot draws nothing at all.
            assertEquals(0, paint(plot(1, 7200 + 3600 + 120, 0, 0)).size());
        }
    }

    static Item item(int x, int y) {
        Item i = new Item();
        i.x = x;
        i.y = y;
        i.type = 3;
        return i;
    }

    @Test
    public void e_aChaserTakesOneItemWithinTwoUnits() {
        synchronized (GameCanvas.lock) {
            // A single empty page replaces the map's items so only the three placed here exist.
            GameScreen.pages = new Vector[] {new Vector()};
            Chaser c = new Chaser(0, 0, 9, (byte) 50);
            // From (10, 10), far is 3 away on x, while near (2 and -2) and also (-1 and 1) are
            // both within two on each axis; only near, the earlier of the two in the page, is
            // taken.
            Item far = item(13, 10), near = item(12, 8), also = item(9, 11);
            GameScreen.pages[0].addElement(far);
            GameScreen.pages[0].addElement(near);
            GameScreen.pages[0].addElement(also);
            c.x = c.y = 10;
            c.inRange = c.busy = true;
            c.speed = 2;
            c.resetPath();
            assertEquals(2, GameScreen.pages[0].size());
            assertFalse(GameScreen.pages[0].contains(near));
            assertFalse(c.busy || c.inRange);
            assertEquals(1, c.speed);
            // Eating clears busy and inRange, drops speed to 1 and sets a pause of 100 ticks.
            assertEquals(100, c.pauseTicks);
            c.resetPath(); // no longer drawn to food
            assertEquals(2, GameScreen.pages[0].size());
        }
    }

    @Test
    public void f_aCarrierArrivesWithin20By15OfTheBase() {
        synchronized (GameCanvas.lock) {
            PlayerSprite.basePoint = new Point(100, 100);
            PlayerSprite s = new PlayerSprite(8, (byte) 51);
            // Each row is x, y and whether the carrier arrives, around a base at (100, 100):
            // offsets of 19 by 14 either way arrive, while 20 on x or 15 on y do not, so both
            // bounds are strict.
            int[][] at = {{119, 114, 1}, {120, 100, 0}, {100, 115, 0}, {81, 86, 1}};
            for (int[] p : at) {
                PlayerSprite.pendingId = 7;
                s.busy = true;
                s.x = p[0];
                s.y = p[1];
                s.resetPath();
                assertEquals(p[2] == 1, PlayerSprite.pendingId == -1);
                assertEquals(p[2] == 0, s.busy);
                // Arriving clears pendingId and busy; busy stays set otherwise, and the pause is
                // 150 ticks in every case.
                assertEquals(150, s.pauseTicks);
            }
        }
    }

    @Test
    public void g_aSeekerWalksAimsAndClimbsOnTile39() {
        synchronized (GameCanvas.lock) {
            Globals.mapCols = 4;
            Globals.mapRows = 3;
            // A 4 by 3 map whose 12 tiles all start at 0.
            Globals.tiles = new byte[12];
            TargetSeeker t = new TargetSeeker(30, 40, 1, (byte) 50);
            assertFalse(t.tryMove(-5, 3));
            // tryMove(-5, 3) fails and sets velX -1, velY 1 and mode 1, the signs of its
            // arguments.
            assertArrayEquals(new int[] {-1, 1, 1}, new int[] {t.velX, t.velY, t.mode});
            assertTrue(t.tryMove(100, 0));
            assertEquals(0, t.velX);
            assertFalse(t.checkWallHit(10, 0));
            Globals.tiles[1] = 39; // above, ahead and here
            assertTrue(t.checkWallHit(10, 0));
            // Tile 39 near the seeker makes checkWallHit report a hit, turn velY to -1 and set
            // anchorX to 37.
            assertArrayEquals(new int[] {-1, 37}, new int[] {t.velY, t.anchorX});
            t.target = new Point(60, 10);
            t.aimAtTarget();
            assertEquals(45, t.heading);
            // From (30, 40) the target (60, 10) is 30 right and 30 up, giving heading 45 and
            // maxRange 42, the whole part of the square root of 1800.
            assertEquals(42, t.maxRange);
            t.resetPath();
            t.travelTicks = 10;
            t.moveStep(); // 10 steps out along 45 degrees; y shifts after its sign
            // Ten steps at 45 degrees move x by 7 and y by 8 upward, from (30, 40) to (37, 32).
            assertArrayEquals(new int[] {37, 32}, new int[] {t.x, t.y});
        }
    }
}
