/*
 * Plays Tiến lên hands on the running MIDlet, from joining a table through round ends and game
 * over, then checks HandEvaluator's classification, beating and winning rules on fixed card codes.
 * Tests a to i share one session and one table, and each continues from the state the previous
 * test left, so name order matters. The private hand and pile vectors are read by reflection.
 * Input comes as keys, as timed press-drag-release gestures, or as direct screen calls made while
 * holding GameCanvas.lock. Codes group by four per rank: 0 to 3 share the lowest rank, and 48 to
 * 51 are the twos.
 */
package main;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The card table on the MIDlet against the stand-in (seed 5: An holds code 0); then its rules. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CardTableTest {
    static CardTableScreen t;
    static int me;

    @BeforeClass
    public static void start() throws Exception {
        Play.start();
        Play.loginAs("an", "123456");
        Play.server.botDelay = 100;
        // me is the local player's net id, which myTurn and the direct calls compare with
        // turnNetId.
        me = GameMidlet.localPlayer.netId;
        t = CardTableScreen.getInstance();
    }

    /**
     * Reads a private field of the shared table screen. Reflection failures are rethrown as
     * assertion errors.
     */
    static Object field(String name) {
        try {
            Field f = CardTableScreen.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(t);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static Vector hand() {
        return (Vector) field("handCards");
    }

    static Card card(int i) {
        return (Card) hand().elementAt(i);
    }

    /**
     * Scans from the last card down and returns -1 when no card has the code. Tests use this to
     * see that a played card has left the hand.
     */
    static int indexOf(int code) {
        int i = hand().size() - 1;
        while (i >= 0 && card(i).code != code) {
            i--;
        }
        return i;
    }

    /**
     * Sends a press, a drag by dx and dy, and a release, with sleeps between them. A drag of 0, 0
     * makes a plain tap.
     */
    static void touch(int x, int y, int dx, int dy) throws Exception {
        GameCanvas.instance.pointerPressed(x, y);
        Thread.sleep(100);
        GameCanvas.instance.pointerDragged(x + dx, y + dy);
        Thread.sleep(300);
        GameCanvas.instance.pointerReleased(x + dx, y + dy);
        Thread.sleep(100);
    }

    static void tap(int code) throws Exception {
        Card c = card(indexOf(code));
        // Presses 10 px left of the card's x, a spot the test treats as lying on that card.
        touch(c.x - 10, c.y, 0, 0);
    }

    static void k(int... keys) throws Exception {
        CardRoomsTest.keys(keys);
    }

    static void on(Object screen) throws Exception {
        Play.until(() -> GameCanvas.currentScreen == screen);
    }

    static boolean myTurn() {
        return TableScreen.inGame && t.turnNetId == me;
    }

    static void passUntil(BooleanSupplier done) throws Exception {
        // Polls up to 1200 times, about 50 ms apart. On the local turn, the right soft key asks to
        // pass and the left one confirms, as d shows, so the other seats play the hand out.
        for (int i = 0; i < 1200 && !Play.holds(done); i++) {
            if (myTurn()) {
                Play.press(-7, -6);
            }
            Thread.sleep(50);
        }
        assertTrue(Play.holds(done));
    }

    @Test
    public void a_joinAndTheDeal() throws Exception {
        // Goes from the main menu to the room list and the table list, then to the first table.
        // There the centre command reads Bắt đầu until fire starts the game.
        k(-6, -5, -2, -5);
        on(TableListScreen.getInstance());
        k(-6, -5);
        on(t);
        assertEquals("Bắt đầu", t.centerCommand.label);
        k(-5);
        Play.until(() -> myTurn());
        // The deal is 13 cards, held in strictly rising code order.
        assertEquals(13, hand().size());
        for (int i = 1; i < 13; i++) {
            assertTrue(card(i - 1).code < card(i).code);
        }
        // This digit sequence leaves card 3 selected. A lone card shows Bài lẻ in notice slot 4
        // and puts playCommand in the centre, and '8' then clears both the selection and the
        // centre command.
        k('6', '6', '4', '2');
        assertTrue(card(3).selected);
        assertEquals("Bài lẻ", TableScreen.notices[4]);
        assertSame(TableScreen.playCommand, t.centerCommand);
        k('8');
        assertFalse(card(3).selected);
        assertNull(t.centerCommand);
    }

    @Test
    public void b_touchAndArrange() throws Exception {
        Card c = card(5);
        // A short upward drag selects the card, and a downward one deselects it.
        touch(c.x - 10, c.y, 0, -15);
        assertTrue(c.selected);
        touch(c.x - 10, c.y, 0, 15);
        assertFalse(c.selected);
        // Dragging card 0 right by three card spacings drops it at index 3.
        touch(card(0).x - 10, card(0).y, 3 * t.cardSpacing, 0);
        assertEquals(0, card(3).code);
        // After these keys the centre command reads Sắp bài xong. '6' and fire then leave code 1
        // at index 1.
        k('4', '4', '4', '8');
        assertEquals("Sắp bài xong", t.centerCommand.label);
        k('6', -5);
        assertEquals(1, card(1).code);
        // the right part of the last card, then the end cards dragged past the edges
        int n = hand().size(), last = card(n - 1).code, first = card(0).code;
        // right is handX plus half a card width plus n - 1 spacings, minus 1. That point lies on
        // the last card's right part, which no other card covers.
        int right = (Integer) field("handX") + TableScreen.cardWidth / 2 + t.cardSpacing * (n - 1) - 1;
        touch(right, card(n - 1).y, 0, 0);
        assertTrue(card(n - 1).selected);
        // Dragging the end cards past the screen edges does not move them. The next tap deselects
        // the last card, and both ends keep their codes.
        touch(right, card(n - 1).y, 40, 0);
        touch(card(0).x - 10, card(0).y, -40, 0);
        touch(right, card(n - 1).y, 0, 0);
        assertFalse(card(n - 1).selected);
        assertEquals(last, card(n - 1).code);
        assertEquals(first, card(0).code);
    }

    /**
     * These are the bubble texts for a first lead without 3 bích and for a play that is off type
     * or lower than the table.
     */
    static final String FIRST = "Bắt buộc đánh 3 bích trước.", LOW = "Không cùng loại hoặc nhỏ hơn bài đang trên bàn.";

    @Test
    public void c_play() throws Exception {
        // Code 4 as the first lead is refused with FIRST in bubble slot 2. Tapping 4 again clears
        // it before code 0 is chosen.
        tap(4);
        k(-5);
        assertEquals(FIRST, TableScreen.bubbles[2]);
        tap(4);
        tap(0);
        k(-5);
        // Waits for code 0 to leave the hand and for the turn to come round again.
        Play.until(() -> indexOf(0) < 0 && myTurn());
        tap(1);
        k(-5);
        // Code 1 is refused as lower than the table, and code 50, a two, is then played.
        assertEquals(LOW, TableScreen.bubbles[2]);
        tap(1);
        tap(50);
        k(-5);
        Play.until(() -> indexOf(50) < 0);
    }

    @Test
    public void d_passAndTimeout() throws Exception {
        Play.until(() -> myTurn());
        // A turn carries its deadline as wall-clock milliseconds.
        assertTrue(TableScreen.turnDeadline > System.currentTimeMillis());
        Play.press(-7);
        assertEquals("Bạn có chắc bỏ lượt?", GameCanvas.inputDialog.lines.elementAt(0));
        Play.press(-6);
        // Confirming the pass puts Bỏ lượt in notice slot 2 with ticks left. The next wait needs
        // those ticks spent and the turn back.
        Play.until(() -> "Bỏ lượt".equals(TableScreen.notices[2]) && TableScreen.noticeTicks[2] > 0);
        Play.until(() -> myTurn() && TableScreen.noticeTicks[2] <= 0);
        // A deadline of 1 ms is long past, so the turn times out: a notice shows in slot 2 again
        // and the turn moves on.
        TableScreen.turnDeadline = 1;
        Play.until(() -> TableScreen.noticeTicks[2] > 0 && !myTurn());
    }

    @Test
    public void e_roundEndReadyAndGameOver() throws Exception {
        passUntil(() -> TableScreen.roundOver);
        assertTrue(hand().isEmpty());
        assertTrue(TableScreen.bubbles[2].startsWith("Tới "));
        int xu = GameMidlet.localPlayer.currencies[0];
        // The round changed the 5000 xu the player started with, and the local xu matches the
        // table's money for the local player.
        assertTrue(xu != 5000 && xu == TableScreen.findPlayer(me).getMoney());
        Play.until(() -> t.centerCommand == TableScreen.readyCommand);
        k(-5);
        Play.until(() -> TableScreen.inGame && !TableScreen.roundOver);
        assertEquals(13, hand().size());
        passUntil(() -> GameCanvas.currentScreen instanceof GameOverScreen);
        // mode is 1 here, against 0 in h, where the player leaves for the list after the game
        // over.
        assertEquals(1, GameOverScreen.mode);
        k(-5);
        assertSame(t, GameCanvas.currentScreen);
    }

    static void pick(int i) {
        // Puts the cursor on index i and raises key flag 2 for one update, so that update reads a
        // press at the cursor.
        t.cursor = i;
        GameCanvas.keyPressed[2] = true;
        t.update();
    }

    static Card pile() {
        return (Card) ((Vector) field("tableCards")).elementAt(0);
    }

    @Test
    public void g_firstLeadBeatingAndRemovingPlayedCards() throws Exception {
        synchronized (GameCanvas.lock) {
            Vector cards = new Vector();
            for (int c : new int[] {21, 0, 20, 9, 5}) {
                cards.addElement(new Card((byte) c));
            }
            t.startTurn(me, (byte) 0, cards); // a turn length of 0 is 30 s
            // The lock keeps the frame loop out while the hand is set by direct calls.
            assertTrue(TableScreen.turnDeadline > System.currentTimeMillis() + 20000);
            pick(0);
            t.submitTurn();
            // submitTurn sets turnNetId to -1 at once.
            assertEquals(-1, t.turnNetId);
            // A play by the local player takes code 0 out of the hand, and its pile card starts at
            // screenHeight - 20. A play from 901 starts at screenWidth + 10, past the right edge.
            t.onPlayed(me, new byte[] {0}, 901);
            assertEquals(-1, indexOf(0));
            assertEquals(GameCanvas.screenHeight - 20, pile().y);
            t.onPlayed(901, new byte[] {12}, me);
            assertEquals(GameCanvas.screenWidth + 10, pile().x);
            // With turnSeconds 0, a pass that hands the turn to the local player still sets a
            // deadline more than 20 s away. endRound(false) then closes this round.
            TableScreen.turnSeconds = 0;
            t.onPassed(901, me, false);
            assertTrue(TableScreen.turnDeadline > System.currentTimeMillis() + 20000);
            t.endRound(false);
        }
    }

    @Test
    public void h_rematchBackToTheListAndPlayAgain() throws Exception {
        // Waits for the centre command after e's game over. Fire then starts a rematch with a
        // fresh 13-card deal.
        Play.until(() -> t.centerCommand != null);
        k(-5);
        Play.until(() -> TableScreen.inGame && hand().size() == 13);
        // Leaving the table clears TableScreen.players.
        k(-6, -5);
        on(TableListScreen.getInstance());
        assertNull(TableScreen.players);
        // With hands set to 1 on the server, this game runs to game over. -6 and -5 then leave for
        // the table list, and mode reads 0.
        Play.server.hands = 1;
        k(-6, -5);
        on(t);
        k(-5);
        passUntil(() -> GameCanvas.currentScreen instanceof GameOverScreen);
        k(-6, -5);
        on(TableListScreen.getInstance());
        assertEquals(0, GameOverScreen.mode);
    }

    @Test
    public void i_theMainMenuFromATableThenPlayNowOpensATable() throws Exception {
        k(-6, -5); // "Tự tìm bàn chơi"
        on(t);
        k(-6, -2, -2, -2, -5); // the table's "Tùy chọn"
        k(-2, -2, -2, -2, -2, -2, -2, -2, -5); // "Về menu chính"
        on(MainMenu.getInstance());
        assertNull(TableScreen.players);
        k(-6, -2, -2, -2, -2, -5, -1, -1, -5); // "Tùy chọn", "Chơi ngay"
        on(t);
    }

    static byte[] b(int[] c) {
        byte[] r = new byte[c.length];
        for (int i = 0; i < c.length; i++) {
            r[i] = (byte) c[i];
        }
        return r;
    }

    static byte type(int[] c) {
        // HandEvaluator works on byte arrays, so the int codes are narrowed first.
        return HandEvaluator.classifyHand(b(c));
    }

    /**
     * TWO is a single two and TWOS a pair of twos. P3 and P4 are three and four pairs of
     * consecutive ranks, and Q is all four cards of the lowest rank.
     */
    static final int[] TWO = {48}, TWOS = {48, 49}, P3 = {0, 1, 4, 5, 8, 9}, P4 = {0, 1, 4, 5, 8, 9, 12, 13}, Q = {0, 1, 2, 3};

    @Test
    public void j_eachHandType() {
        int[][] hands = {{5}, {0, 4, 8}, {0, 1}, {0, 1, 2}, P3, P4, Q, {0, 4}, {40, 44, 48}};
        // 0 is a single, 1 a straight, 2 a pair, 3 a triple, 4 and 5 three and four consecutive
        // pairs, and 6 four of a kind. Two different ranks ({0, 4}) and a run ending on a two both
        // give -1.
        int[] types = {0, 1, 2, 3, 4, 5, 6, -1, -1};
        for (int i = 0; i < hands.length; i++) {
            assertEquals(types[i], type(hands[i]));
        }
    }

    @Test
    public void k_whatBeatsWhat() {
        // each row: the play, what it meets, whether it beats (none: an empty table)
        int[][][] rows = {{{0, 1}, {}, {1}}, {{6}, {5}, {1}}, {{5}, {6}, {0}}, {{0, 1}, {5}, {0}}, {P3, TWO, {1}}, {P4, TWO, {1}},
            {Q, TWO, {1}}, {Q, {44}, {0}}, {{4, 8, 13}, {0, 4, 8}, {1}}, {{4, 8, 12, 16}, {0, 4, 8}, {0}}, {{0, 3}, {0, 1}, {1}},
            {P3, TWOS, {0}}, {Q, TWOS, {1}}, {P4, TWOS, {1}}, {{4, 5, 6}, {0, 1, 2}, {1}},
            {{4, 5, 8, 9, 12, 13}, P3, {1}}, {Q, P3, {1}}, {P4, P3, {1}},
            {{4, 5, 8, 9, 12, 13, 16, 17}, P4, {1}}, {Q, P4, {0}}, {{4, 5, 6, 7}, Q, {1}}, {P4, Q, {1}}, {P3, Q, {0}}};
        for (int[][] r : rows) {
            // An empty second entry passes -1 as the last type. {6} beats {5}, the same rank with
            // a higher code, while {0, 1} against {5} fails on type. P3 beats a single two but not
            // TWOS, Q beats TWOS and P3 but not {44}, and a longer straight does not beat a
            // shorter one.
            byte last = r[1].length == 0 ? -1 : type(r[1]);
            assertEquals(r[2][0] == 1, HandEvaluator.beats(b(r[0]), type(r[0]), b(r[1]), last));
        }
    }

    @Test
    public void l_winningHands() {
        // The first four hands are nine rising singles with four twos, twelve rising ranks and a
        // two, six pairs and a two, and five consecutive pairs with spares; each wins outright.
        // The fifth, holding codes 0 to 3, wins only when the second argument is true.
        int[][] hands = {{0, 4, 8, 12, 16, 20, 24, 28, 32, 48, 49, 50, 51}, {0, 4, 8, 12, 16, 20, 24, 28, 32, 36, 40, 44, 49},
            {0, 1, 8, 9, 16, 17, 24, 25, 32, 33, 40, 41, 48}, {0, 1, 4, 5, 8, 9, 12, 13, 16, 17, 30, 40, 48},
            {0, 1, 2, 3, 16, 20, 24, 28, 32, 36, 40, 45, 48}};
        boolean[] wins = {true, true, true, true, false};
        for (int i = 0; i < hands.length; i++) {
            Vector v = new Vector();
            for (int c : hands[i]) {
                v.addElement(new Card((byte) c));
            }
            assertEquals(wins[i], HandEvaluator.isWinningHand(v, false));
            assertEquals(wins[i] || i == 4, HandEvaluator.isWinningHand(v, true));
        }
    }
}
