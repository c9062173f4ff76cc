/*
 * Drives the running game through its own key path to check the icon panel reached from the main
 * menu: its five entries, how its cursor wraps, where back leads depending on Globals.state,
 * entering places, an entry that opens a request dialog, picking a seated player at the card
 * table, and the last Options command returning to login. Tests run in name order on one emulator
 * session started once, so each begins on whatever screen the previous test left, or shows the
 * main menu itself under GameCanvas.lock. Every wait reads GameCanvas fields through Play.until,
 * which holds that lock.
 */
package main;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The entry menu's panel from the main menu, its places and back; restart; a player at the table. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EntryMenuTest {
    @BeforeClass
    public static void start() throws Exception {
        // Play.start must come first, since loginAs waits for the login screen that the MIDlet
        // started here puts up.
        Play.start();
        Play.loginAs("an", "123456");
    }

    static IconPanel panel() throws InterruptedException {
        // Returns the live GameCanvas.panel rather than a copy of its fields, so a test can hold
        // it and watch later presses change p.selected.
        Play.until(() -> GameCanvas.panel != null && GameCanvas.panel.active);
        return GameCanvas.panel;
    }

    static IconPanel entries() throws InterruptedException {
        Play.press(-6, -1, -5); // Menu, "Khu vui chơi" (the last)
        return panel();
    }

    static void on(Object screen) throws InterruptedException {
        // A screen counts as settled only when it is current, no waiting text is shown and no
        // panel is open; checking currentScreen alone could pass while a request is still pending.
        Play.until(() -> GameCanvas.currentScreen == screen && GameCanvas.waitingText == null && GameCanvas.panel == null);
    }

    @Test
    public void a_thePanelShowsThePlacesAndItsBackLeadsWhereTheGameCameFrom() throws Exception {
        IconPanel p = entries();
        assertEquals(5, p.items.size());
        assertEquals("Vòng quay", ((MenuCommand) p.items.elementAt(1)).label);
        Play.press(-3);
        // After -3 the cursor is on index 4, the last of the five items, and two '6' presses then
        // give 1, which fits stepping forward and wrapping past the end: 4, 0, 1.
        assertEquals(4, p.selected);
        Play.press('6', '6');
        assertEquals(1, p.selected);
        Globals.state = 10; // as if the game had come from the navigator
        // With Globals.state at 10, back closes the panel and the game goes to the Navigator,
        // whose page must then be 9.
        Play.press(-7);
        assertFalse(p.visible || p.active);
        on(Navigator.getInstance());
        assertEquals(9, Navigator.getInstance().page);
        Play.press(-6); // the navigator's Menu: the panel again, and back to the navigator
        panel();
        Play.press(-7);
        on(Navigator.getInstance());
        Play.press(-7); // "Về": the main menu, and from there back leads to it
        on(MainMenu.getInstance());
        // Returning to the main menu has reset Globals.state to 0, so from here back on the panel
        // leads to the main menu rather than the navigator.
        assertEquals(0, Globals.state);
        entries();
        Play.press(-7);
        on(MainMenu.getInstance());
    }

    @Test
    public void b_aPlaceWithAnIdEntersIt() throws Exception {
        entries();
        // Select on the entry the panel opens on goes to the room list, and back from there to the
        // main menu.
        Play.press(-5);
        on(RoomListScreen.getInstance());
        Play.press(-7);
        on(MainMenu.getInstance());
        entries();
        // One -4 then select reaches the wheel, whose parent screen must be the main menu so its
        // own close returns there.
        Play.press(-4, -5);
        on(LuckyWheelScreen.getInstance());
        assertSame(MainMenu.getInstance(), LuckyWheelScreen.getParentScreen(LuckyWheelScreen.getInstance()));
        // show() runs under the same lock Play.holds takes, so the screen switch cannot happen
        // halfway through a condition being read.
        synchronized (GameCanvas.lock) {
            MainMenu.getInstance().show();
        }
        entries();
        Play.press(-4, -4, -5);
        // Two -4 presses reach an entry that opens a GameScreen for owner 101, the id the
        // logged-in account gets in StartAndLoginTest.
        Play.until(() -> GameCanvas.currentScreen instanceof GameScreen && ((GameScreen) GameCanvas.currentScreen).ownerId == 101 && GameCanvas.waitingText == null && GameCanvas.panel == null);
    }

    @Test
    public void c_aPlaceWithoutIdShowsItsRequestWhoseOkFetchesTheMenuAgain() throws Exception {
        synchronized (GameCanvas.lock) {
            MainMenu.getInstance().show();
        }
        entries();
        // Two -3 presses reach an entry without an id, which opens an input dialog instead of a
        // screen; its first two lines are checked next.
        Play.press(-3, -3, -5);
        Play.until(() -> GameCanvas.dialog != null);
        assertEquals("Bạn bè", GameCanvas.inputDialog.lines.elementAt(0));
        assertEquals("Mời bạn bè cùng chơi", GameCanvas.inputDialog.lines.elementAt(1));
        // Globals.rooms is emptied before -6 confirms the dialog, and the panel that follows still
        // shows five items.
        Globals.rooms.removeAllElements();
        Play.press(-6);
        assertEquals(5, panel().items.size());
        Play.press(-7);
        on(MainMenu.getInstance());
    }

    @Test
    public void d_choosingAPlayerAtTheTableShowsThatPlayerAndBackLeadsToTheTable() throws Exception {
        synchronized (GameCanvas.lock) {
            // startGame switches to the card table; it runs under the lock like the other direct
            // screen changes.
            Options.startGame();
        }
        on(CardTableScreen.getInstance());
        Thread.sleep(500); // the seats' later updates
        Play.press(-6); // the table's Menu
        Play.until(() -> GameCanvas.menu.active);
        Play.press(-2, -5); // "Người chơi"
        Play.until(() -> GameCanvas.menu.active);
        Play.press(-5); // An, in the first seat
        // The same settled GameScreen condition as in b_, for player 101 chosen from the seats.
        Play.until(() -> GameCanvas.currentScreen instanceof GameScreen && ((GameScreen) GameCanvas.currentScreen).ownerId == 101 && GameCanvas.waitingText == null && GameCanvas.panel == null);
        Play.press(-7); // "Về": back to the table, still seated
        on(CardTableScreen.getInstance());
    }

    @Test
    public void e_theRestartCommandGoesBackToTheLogin() throws Exception {
        // The last element of Options' options is the restart command; its action runs directly,
        // under the lock.
        synchronized (GameCanvas.lock) {
            ((MenuCommand) Options.getInstance().options.lastElement()).action.execute();
        }
        // After restart the login screen is current, TableScreen.players is null and the
        // connection is no longer active.
        assertSame(Play.login(), GameCanvas.currentScreen);
        assertNull(TableScreen.players);
        assertFalse(GameConnection.getInstance().active);
        // Logs back in so the session ends at the main menu.
        Play.loginAs("an", "123456");
    }
}
