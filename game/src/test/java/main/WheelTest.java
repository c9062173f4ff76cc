/*
 * Spins the lucky wheel by keys and checks that rewards are credited and kept by the server across
 * a re-login. A second raw socket then logs in as player 102 and makes that player's result arrive
 * at the table without starting a spin here. The later tests call the wheel directly to check the
 * pointer's range, that a stronger pull spins longer and stops on a slot, and that closing credits
 * the rewards. Private fields are read and set by reflection.
 */
package main;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The lucky wheel from the main menu against the stand-in, then the wheel's rules. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WheelTest {
    @BeforeClass
    public static void start() throws Exception {
        Play.start();
        Play.loginAs("an", "123456");
    }

    static LuckyWheelScreen wheel() {
        return LuckyWheelScreen.getInstance();
    }

    static Field field(String name) throws Exception {
        // setAccessible opens the private field so a test can read or set it by name.
        Field f = LuckyWheelScreen.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    static int get(String name) {
        try {
            return field(name).getInt(wheel());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static Player me() {
        return GameMidlet.localPlayer;
    }

    @Test
    public void a_aPullSpinsTheWheelAndTheRewardsFloatOverThePlayer() throws Exception {
        // Coins, gold and experience before the spin, compared by their sum afterwards.
        int[] purse = {me().currencies[0], me().currencies[2], me().exp};
        Play.press(-6, -2, -2, -5); // Menu, "Vòng quay"
        Play.until(() -> GameCanvas.currentScreen instanceof LuckyWheelScreen);
        Play.press(-5); // "Quay", held; the pointer was at rest, so nothing is sent
        // Holding select raises pointerAngle above 120, and waitingText stays null because nothing
        // was sent.
        Play.until(() -> get("pointerAngle") > 120);
        assertNull(GameCanvas.waitingText);
        GameCanvas.instance.keyReleased(-5);
        // Releasing lets the pointer fall back below 110.
        Play.until(() -> get("pointerAngle") < 110);
        Play.press(-5); // with the pointer raised: the strength goes
        GameCanvas.instance.keyReleased(-5);
        Play.until(() -> get("spinTicks") > 0);
        // A spin in progress shows "Xin chờ", which becomes "Đóng" once spinTicks runs down.
        assertEquals("Xin chờ", wheel().centerCommand.label);
        Play.until(() -> get("spinTicks") < 10);
        Play.until(() -> "Đóng".equals(wheel().centerCommand.label));
        Play.press(-5);
        Play.until(() -> GameCanvas.currentScreen == MainMenu.getInstance());
        assertFalse(GameCanvas.floatingTexts.isEmpty());
        int[] now = {me().currencies[0], me().currencies[2], me().exp};
        // The spin's rewards raise the sum of coins, gold and experience.
        assertTrue(now[0] + now[1] + now[2] > purse[0] + purse[1] + purse[2]);
        Play.press(-7); // the server's purse took the same rewards
        Play.loginAs("an", "123456");
        // The values after re-login equal those shown before it, so the server applied the same
        // rewards.
        assertArrayEquals(now, new int[] {me().currencies[0], me().currencies[2], me().exp});
    }

    @Test
    public void b_anotherPlayersResultAtTheTableFloatsOverThemAndStartsNoSpin() throws Exception {
        synchronized (GameCanvas.lock) {
            Options.startGame();
        }
        Play.until(() -> GameCanvas.currentScreen == CardTableScreen.getInstance());
        Play.until(() -> GameCanvas.floatingTexts.isEmpty());
        int port = GameConnection.getSocket(GameConnection.getInstance()).getPort();
        // A second connection to the same port as the game's, used as another player.
        try (Socket s = new Socket("127.0.0.1", port)) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(b);
            out.writeUTF("binh");
            out.writeUTF("matkhau");
            out.writeUTF("1.8.6");
            out = new DataOutputStream(s.getOutputStream());
            // A message of command byte 1, a two-byte length and three UTF strings: name, password
            // and a version.
            out.write(1);
            out.writeShort(b.size());
            b.writeTo(out);
            out.write(new byte[] {28, 0, 0}); // Bình sits at An's table
            Play.until(() -> TableScreen.findPlayer(102) != null);
            Player binh = TableScreen.findPlayer(102);
            out.write(new byte[] {11, 0, 4, 0, 0, 0, 45}); // kind 0, strength 45: slots 3, 7 and 11
            Play.until(() -> binh.currencies[2] > 0);
            // The other player's gold becomes 7 from that result.
            assertEquals(7, binh.currencies[2]);
        }
        assertEquals(3, GameCanvas.floatingTexts.size());
        assertEquals("Quay", wheel().centerCommand.label);
        // Three floating texts show over that player, while the local wheel stays idle with "Quay"
        // and spinTicks at 0.
        assertEquals(0, get("spinTicks"));
    }

    @Test
    public void c_thePointerSwingsBetween90And270() {
        synchronized (GameCanvas.lock) {
            LuckyWheelScreen.setPointerReady(wheel(), true);
            // With the key held, 100 input steps push the angle to 270 and stop there; released,
            // it falls to 90 and stops.
            GameCanvas.keyHeld[5] = true;
            for (int i = 0; i < 100; i++) {
                wheel().handleInput();
            }
            assertEquals(270, get("pointerAngle"));
            GameCanvas.keyHeld[5] = false;
            for (int i = 0; i < 100; i++) {
                wheel().handleInput();
            }
            assertEquals(90, get("pointerAngle"));
        }
    }

    @Test
    public void d_aStrongerPullSpinsLongerAndStopsOnASlot() throws Exception {
        int[] frames = new int[2];
        synchronized (GameCanvas.lock) {
            for (int k = 0; k < 2; k++) {
                // Result angles 90 and 270 with strengths 0 and 180, each run counted in frames
                // until spinTicks reaches 0.
                field("resultAngle").setInt(wheel(), 90 + 180 * k);
                wheel().onSpinResult(me().netId, 180 * k, new Vector());
                for (; get("spinTicks") > 0; frames[k]++) {
                    wheel().update();
                }
                // At rest spinOffset / 20 is a multiple of 30, the slot position the test checks.
                assertEquals(0, get("spinOffset") / 20 % 30);
                wheel().update();
                assertEquals("Đóng", wheel().centerCommand.label); // no reward to reveal
                // refresh() clears the finished spin before the next run.
                wheel().refresh();
            }
        }
        // Strength 180 spins over 100 frames longer than strength 0.
        assertTrue(frames[1] > frames[0] + 100);
    }

    @Test
    public void e_closingGivesEachRewardToThePlayer() {
        int[] purse = {me().currencies[0], me().exp, me().currencies[2]};
        Vector v = new Vector();
        for (int t = 1; t <= 4; t++) {
            // Four rewards, types 1 to 4, each with 100 coins, 7 experience and 2 gold.
            WheelReward r = new WheelReward();
            r.type = (byte) t;
            r.itemId = 3;
            r.coins = 100;
            r.exp = 7;
            r.gold = 2;
            v.addElement(r);
        }
        synchronized (GameCanvas.lock) {
            int texts = GameCanvas.floatingTexts.size();
            wheel().onSpinResult(me().netId, 0, v);
            // onSpinResult alone credits nothing; refresh() does.
            assertEquals(purse[0], me().currencies[0]);
            wheel().refresh();
            // Totals rise by one reward's amounts, not four, while each of the four rewards adds a
            // floating text.
            assertArrayEquals(new int[] {purse[0] + 100, purse[1] + 7, purse[2] + 2}, new int[] {me().currencies[0], me().exp, me().currencies[2]});
            assertEquals(texts + 4, GameCanvas.floatingTexts.size());
        }
    }
}
