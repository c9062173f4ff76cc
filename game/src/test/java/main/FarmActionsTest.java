/*
 * Plays the farm by keys: moves the cursor, plants seed 1, waters, harvests and checks the +100
 * coins, opens the players' list, accepts a friend request that moves to player 103's farm, and
 * visits player 104 from the list; b_ then checks list mode's selection and the list actions
 * directly on GameScreen. keys() runs one farm().update() per key under the lock, so cursor moves
 * take effect at once, while menu() opens the -6 icon panel and picks an item. Tests run in name
 * order on one shared session.
 */
package main;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Seeds, tools, the players' list and a friend request on the farm against the stand-in; the list's rules. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FarmActionsTest {
    @BeforeClass
    public static void start() throws Exception {
        Play.start();
        Play.loginAs("an", "123456");
    }

    static GameScreen farm() {
        return GameScreen.getInstance();
    }

    static CropPlot plot(int x, int y) {
        return farm().plotAt(x, y);
    }

    /** Keys one frame each on the farm. */
    static void keys(String keys) {
        // Holding the lock keeps frames out between a key and the update that consumes it; each
        // character gets its own update, so "6688" is four separate moves.
        synchronized (GameCanvas.lock) {
            for (char k : keys.toCharArray()) {
                Play.press(k);
                farm().update();
            }
        }
    }

    /** Opens the farm's icon menu, or waits for a panel, and chooses its item i. */
    static IconPanel choose(IconPanel old, int i) throws InterruptedException {
        // Excluding old lets a caller wait for the second panel that an item of the first opens,
        // instead of matching the first panel while it is still active.
        Play.until(() -> GameCanvas.panel != null && GameCanvas.panel != old && GameCanvas.panel.active);
        IconPanel p = GameCanvas.panel;
        // Each '6' steps the selection forward once from the item the panel opens on, taken to be
        // item 0.
        for (int k = 0; k < i; k++) {
            Play.press('6');
        }
        Play.press(-5);
        // The chosen panel is returned so a caller can pass it as old when a follow-up panel is
        // expected.
        return p;
    }

    static void menu(int i) throws InterruptedException {
        idle();
        Play.press(-6);
        choose(null, i);
        // Items 0 to 3 settle with no panel open; item 4 leads to another panel the caller
        // handles, which idle's wait for panel == null would never see.
        if (i < 4) {
            idle();
        }
    }

    static void idle() throws InterruptedException {
        // Settled here means no waiting text and no panel, the state every key sequence on the
        // farm starts from.
        Play.until(() -> GameCanvas.waitingText == null && GameCanvas.panel == null);
    }

    @Test
    public void a_plantTendHarvestThenTheListAndAFriendRequest() throws Exception {
        Play.press(-6, -2, -2, -2, -5); // Menu, "Nông trại"
        Play.until(() -> GameCanvas.currentScreen instanceof GameScreen); // made by the handler
        Play.until(() -> farm().ownerId == 101);
        idle();
        keys("6688"); // the free plot at 4, 5
        Play.press(-6);
        IconPanel icons = choose(null, 0); // "Gieo hạt", then seed 1
        // The first choose picks "Gieo hạt" from the icon menu; the second waits for the seed
        // panel that opens and picks its item 1, the crop type 1 checked next.
        choose(icons, 1);
        Play.until(() -> plot(4, 5).cropType == 1 && GameCanvas.waitingText == null);
        assertFalse(plot(4, 5).watered);
        menu(1); // "Tưới", used with fire
        // menu(1) puts the farm in a tool mode where the center command is the tool itself, so
        // select on the plot applies it.
        assertEquals("Tưới", farm().centerCommand.label);
        Play.press(-5);
        Play.until(() -> plot(4, 5).watered);
        // Watering sets the plot's health to 100 as well as its watered flag.
        assertEquals(100, plot(4, 5).healthPercent);
        Play.press(-7); // "Xong"
        keys("2266"); // the ripe plot at 6, 3
        menu(3); // "Thu hoạch"
        // Balance read just before the harvest so the gain can be checked exactly as +100.
        int purse = GameMidlet.localPlayer.currencies[0];
        Play.press(-5);
        Play.until(() -> plot(6, 3).cropType == -1);
        assertEquals(1, GameCanvas.floatingTexts.size()); // "+100 xu", for two seconds
        assertEquals(purse + 100, GameMidlet.localPlayer.currencies[0]);
        Play.press(-7);
        // "Xong" (-7) leaves tool mode: mode returns to 0 and the right command is back to "Về".
        assertEquals(0, farm().mode);
        assertEquals("Về", farm().rightCommand.label);
        menu(4); // "Bạn bè": the list, then Chi's request
        // Item 0 of the request panel accepts; targetId becomes 103 and lastRequestTime is set
        // before the farm switches to owner 103.
        IconPanel ask = choose(null, 0); // "Đồng ý"
        assertEquals(3, farm().rows.size());
        assertEquals(103, GameScreen.targetId);
        assertTrue(farm().lastRequestTime > 0);
        Play.until(() -> farm().ownerId == 103 && farm().mode == 0);
        menu(4);
        // Mode 2 is list mode, the one setRows enters in b_; a fourth row has joined, whose detail
        // is "Bạn mới".
        Play.until(() -> farm().mode == 2 && farm().rows.size() == 4);
        idle();
        assertEquals("Bạn mới", ((UserInfo) farm().rows.elementAt(3)).detail);
        // '8' moves one row down from the selection, and select visits that row's farm, owner 104,
        // closing any panel.
        Play.press('8', -5); // Dũng's farm
        Play.until(() -> farm().ownerId == 104 && farm().mode == 0);
        assertNull(GameCanvas.panel);
    }

    static UserInfo row(int id) {
        // A minimal list row: net id, label "P" + id and empty detail and extra.
        UserInfo u = new UserInfo();
        u.netId = id;
        u.label = "P" + id;
        u.detail = u.extra = "";
        return u;
    }

    @Test
    public void b_theListsRules() throws Exception {
        // The whole test holds the lock so no frame or server message changes the list meanwhile;
        // handleInput is called by hand to consume each press.
        synchronized (GameCanvas.lock) {
            Vector rows = new Vector();
            for (int i = 0; i < 5; i++) {
                rows.addElement(row(200 + i));
            }
            farm().selectedIndex = 0;
            farm().setRows(rows);
            assertEquals(2, farm().mode);
            Play.press('2'); // wraps to the last
            farm().handleInput();
            // With five rows, '2' from index 0 wraps to 4, and '8' from 4 wraps back to 0.
            assertEquals(4, farm().selectedIndex);
            Play.press('8');
            farm().handleInput();
            assertEquals(0, farm().selectedIndex);
            farm().setSelected(3, false);
            // setSelected(3, false) sets the index and gives the center command "Thăm".
            assertEquals("Thăm", farm().centerCommand.label);
            new RefreshListAction(farm()).execute();
            // RefreshListAction keeps the selection at 3, while ResetListAction and
            // RefreshAllAction both put it back to 0; RefreshAllAction keeps all five rows.
            assertEquals(3, farm().selectedIndex);
            new ResetListAction(farm()).execute();
            assertEquals(0, farm().selectedIndex);
            farm().setSelected(2, false);
            new RefreshAllAction(farm()).execute();
            assertEquals(0, farm().selectedIndex);
            assertEquals(5, farm().rows.size());
            new ClearListAction(farm()).execute();
            assertEquals(0, farm().rows.size());
            // ClearListAction empties the rows and drops the center command, since nothing is left
            // to select; FarmResetAction then returns to mode 0.
            assertNull(farm().centerCommand);
            new FarmResetAction(farm()).execute();
            assertEquals(0, farm().mode);
        }
    }
}
