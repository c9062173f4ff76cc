/*
 * Drives the card room screens on the running MIDlet through key presses and pointer events, then
 * calls RoomListScreen.setRooms and ParseTableAction directly. Each UI test starts on whatever
 * screen the one before it left, so the NAME_ASCENDING order matters. Helpers pace input with
 * sleeps and Play.until polls, read the private rooms vector by reflection and turn it into a
 * short string for comparison. Key -5 is fire, and -6 and -7 are the left and right soft keys, as
 * UiScreen.keyPressed maps them.
 */
package main;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The card rooms from the main menu, on the MIDlet against the stand-in; then their rules. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CardRoomsTest {
    @BeforeClass
    public static void start() throws Exception {
        // Starts the game and logs in once for the whole class, so every test shares one session
        // and one current screen.
        Play.start();
        Play.loginAs("an", "123456");
    }

    /**
     * Each key goes through Play.press and is followed by 120 ms of sleep, which gives the frame
     * loop time to act before the next key. The varargs are ints, so chars passed in arrive as
     * their code points.
     */
    static void keys(int... keys) throws InterruptedException {
        for (int k : keys) {
            Play.press(k);
            Thread.sleep(120);
        }
    }

    // a press held past the Scroller's short hold, on row i of the list
    static void tap(int i) throws InterruptedException {
        ListLayout p = ListLayout.getInstance();
        // h is one list row in pixels. The press lands 30 px in from the panel's left, at row i's
        // middle below a 20 px top offset; for example, i = 2 gives p.y + 20 + 2h + h/2.
        int h = ListScreen.rowUnit * DisplayInfo.scale;
        GameCanvas.instance.pointerPressed(p.x + 30, p.y + 20 + i * h + h / 2);
        Thread.sleep(200);
        GameCanvas.instance.pointerReleased(p.x + 30, p.y + 20 + i * h + h / 2);
    }

    static void untilText(String first) throws InterruptedException {
        // Waits until a dialog is open and the input dialog's first line equals first exactly, not
        // just its start.
        Play.until(() -> GameCanvas.dialog != null && GameCanvas.inputDialog.lines.size() > 0 && first.equals(GameCanvas.inputDialog.lines.elementAt(0)));
    }

    // at table n, then back to the list
    static void seated(int n) throws InterruptedException {
        // Polls until the card table screen is current with tableId n, then leaves through -6 and
        // -5.
        Play.until(() -> GameCanvas.currentScreen == CardTableScreen.getInstance() && TableScreen.tableId == n);
        keys(-6, -5);
    }

    static void type(String s) throws InterruptedException {
        for (char c : s.toCharArray()) {
            keys(c);
        }
    }

    /**
     * Header rows carry number -1 and print as [category]. Room rows print as number:status, so
     * "[0] 1:0 3:1" means category 0 holds rooms 1 and 3, with statuses 0 and 1.
     */
    static String rows(Vector rooms) {
        StringBuilder b = new StringBuilder();
        for (Object o : rooms) {
            RoomEntry r = (RoomEntry) o;
            b.append(r.number == -1 ? "[" + r.category + "]" : r.number + ":" + r.status).append(' ');
        }
        return b.toString().trim();
    }

    static Vector rooms() throws Exception {
        // rooms is private, so it is read from the singleton by reflection. Field.get hands back
        // the screen's own Vector.
        Field f = RoomListScreen.class.getDeclaredField("rooms");
        f.setAccessible(true);
        return (Vector) f.get(RoomListScreen.getInstance());
    }

    @Test
    public void a_roomsByCategoryTapsAndKeys() throws Exception {
        // From the main menu, the left soft key and fire open the room list for Tiến lên.
        keys(-6, -5);
        Play.until(() -> GameCanvas.currentScreen == RoomListScreen.getInstance());
        assertEquals("Tiến lên", RoomListScreen.roomName);
        assertEquals("[0] 1:0 3:1 [1] 2:1 4:2 [2] 7:0", rows(rooms()));
        // Row 0 is the [0] header. Tapping it and pressing fire starts nothing: waitingText stays
        // null and the screen does not change.
        tap(0);
        keys(-5);
        assertNull(GameCanvas.waitingText);
        assertSame(RoomListScreen.getInstance(), GameCanvas.currentScreen);
        // Row 2, counted with the header, is room 3, which the table list's roomId confirms.
        tap(2);
        Play.until(() -> GameCanvas.currentScreen == TableListScreen.getInstance());
        assertEquals(3, TableListScreen.getInstance().roomId);
        keys(-7);
        Play.until(() -> GameCanvas.currentScreen == RoomListScreen.getInstance());
        // Back on the room list, one -2 step and fire reach room 1, whose table list holds 4
        // items.
        keys(-2, -5);
        Play.until(() -> GameCanvas.currentScreen == TableListScreen.getInstance() && TableListScreen.getInstance().roomId == 1);
        assertEquals(4, TableListScreen.getInstance().items.size());
    }

    @Test
    public void b_lockedTableAsksItsPassword() throws Exception {
        // Carries on from room 1's table list. Two -2 steps reach table 3, which asks for a
        // password.
        keys(-2, -2, -5);
        assertEquals("Mật khẩu bàn 3", GameCanvas.inputDialog.title);
        type("ab");
        keys(-6);
        // A wrong password comes back as a Sai mật khẩu notice. -6 and -5 dismiss it and press
        // fire on table 3 again, and then abc seats the player.
        untilText("Sai mật khẩu");
        keys(-6, -5);
        type("abc");
        keys(-6);
        seated(3);
    }

    @Test
    public void c_goToTableByNumber() throws Exception {
        keys(-6, -2, -2, -5);
        assertEquals("Đến bàn số", GameCanvas.inputDialog.title);
        // A non-number is refused, and the prompt stays up with the same title.
        type("x");
        keys(-6);
        assertEquals("Đến bàn số", GameCanvas.inputDialog.title);
        keys(-8);
        type("5");
        keys(-6);
        seated(5);
    }

    @Test
    public void d_menuFindsATableAndShowsAchievements() throws Exception {
        keys(-6, -5);
        seated(1);
        // At table 1, the table menu entry reached by -6, -1 and -5 opens a three-line
        // achievements dialog.
        keys(-6, -1, -5);
        untilText("Thắng 12, thua 7");
        assertEquals(3, GameCanvas.inputDialog.lines.size());
        keys(-6);
    }

    @Test
    public void e_optionsAndBack() throws Exception {
        keys(-6, -2, -2, -2, -5);
        assertSame(OptionsScreen.getInstance(), GameCanvas.currentScreen);
        // The sound state is read first, so the toggle check holds whichever way it started.
        boolean sound = Options.soundOn;
        keys(-2, -5);
        assertEquals(!sound, Options.soundOn);
        keys(-2, -5);
        assertEquals("Đã lưu cài đặt", GameCanvas.inputDialog.lines.elementAt(0));
        keys(-6, -2, -2, -2, -5);
        // This menu entry pauses the game, and the '1' key resumes it.
        assertTrue(GameCanvas.paused);
        keys('1');
        assertFalse(GameCanvas.paused);
        keys(-2, -2, -5);
        untilText("An: 5000 xu, 20 lượng");
        // -6 dismisses the money dialog and -7 leaves the options for the table list. Each further
        // -7 steps back one screen: first to the room list, then to the main menu.
        keys(-6, -7);
        assertSame(TableListScreen.getInstance(), GameCanvas.currentScreen);
        keys(-7);
        Play.until(() -> GameCanvas.currentScreen == RoomListScreen.getInstance());
        keys(-7);
        Play.until(() -> GameCanvas.currentScreen == MainMenu.getInstance());
    }

    @Test
    public void ea_aReopenedListMovesFromTheRowItKept() throws Exception {
        keys(-6, -2, -2, -2, -2, -5); // the main menu's "Tùy chọn", on "Xem điểm" as left
        assertSame(OptionsScreen.getInstance(), GameCanvas.currentScreen);
        // On the reopened list, one -1 press moves from the row it kept and lands on row 6 without
        // changing screens.
        keys(-1);
        assertEquals(6, OptionsScreen.getInstance().selectedIndex);
        assertSame(OptionsScreen.getInstance(), GameCanvas.currentScreen);
        keys(-7);
    }

    @Test
    public void f_setRoomsGroupsByCategoryThenNumber() throws Exception {
        Vector v = new Vector();
        // Each pair is number then category. Room 5 appears twice, to check that duplicates are
        // kept.
        int[][] rooms = {{9, 2}, {5, 0}, {2, 1}, {1, 2}, {7, 0}, {5, 0}, {3, 1}};
        for (int[] r : rooms) {
            v.addElement(new RoomEntry((byte) r[0], (byte) 0, (byte) 0, (byte) r[1]));
        }
        RoomListScreen.getInstance().setRooms(v);
        // Categories come out ascending, each opened by a header row, with numbers ascending
        // inside each category, so 9 follows 1 in category 2.
        assertEquals("[0] 5:0 5:0 7:0 [1] 2:0 3:0 [2] 1:0 9:0", rows(rooms()));
    }

    @Test
    public void g_tableNumberParsing() throws Exception {
        TableListScreen s = TableListScreen.getInstance();
        s.tableNumber = 4;
        // Opens the table-number prompt directly with a ParseTableAction and runs its ok action,
        // skipping the key path that c uses.
        GameCanvas.inputDialog.show("Đến bàn số", new ParseTableAction(s));
        type("x1");
        GameCanvas.inputDialog.ok.execute();
        // x1 does not parse, so tableNumber keeps its earlier 4 and the prompt stays open.
        assertEquals(4, s.tableNumber);
        assertEquals("Đến bàn số", GameCanvas.inputDialog.title);
        GameCanvas.inputDialog.show("Đến bàn số", new ParseTableAction(s));
        type("12");
        // Holding GameCanvas.lock keeps the frame loop from acting between ok and the asserts,
        // which see 12 stored and the dialog closed.
        synchronized (GameCanvas.lock) {
            GameCanvas.inputDialog.ok.execute();
            assertEquals(12, s.tableNumber);
            assertNull(GameCanvas.dialog);
        }
    }
}
