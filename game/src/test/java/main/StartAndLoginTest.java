/*
 * Runs, in name order on one session: splash then login, the right password opening the main menu
 * with the player's data and an encrypted connection, a wrong password's notice, logout resetting
 * the server selection, a second account, a stopped server reported as a lost connection, a
 * connect with no server, and finally a record store round trip. Each test relies on the screen
 * and server state the one before left.
 */
package main;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Start, login, logout, the connection and the record store, in order, on the real MIDlet in MicroEmulator against the stand-in server. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartAndLoginTest {
    @BeforeClass
    public static void start() throws Exception {
        Play.start();
    }

    static void untilNotice(String notice) throws InterruptedException {
        // A notice counts only once the login screen is current again and no waiting text is
        // shown.
        Play.until(() -> notice.equals(LoginScreen.notice) && GameCanvas.currentScreen == Play.login() && GameCanvas.waitingText == null);
    }

    @Test
    public void a_startShowsTheLogoThenTheLoginScreen() throws Exception {
        Play.until(() -> GameCanvas.currentScreen != null);
        assertTrue(GameCanvas.currentScreen instanceof SplashScreen);
        Image shot = Image.createImage(GameCanvas.screenWidth, GameCanvas.height);
        GameCanvas.currentScreen.paint(shot.getGraphics());
        int[] px = new int[2];
        shot.getRGB(px, 0, 1, 0, 0, 1, 1);
        shot.getRGB(px, 1, 1, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, 1, 1);
        assertEquals(0, px[0] & 0xffffff);
        // The splash painted into an off-screen image has a black corner and a mid-grey centre;
        // the mask drops the alpha byte.
        assertEquals(0x808080, px[1] & 0xffffff);
        Play.until(() -> GameCanvas.currentScreen instanceof LoginScreen);
        // The login screen follows after 52 to 57 frames.
        assertTrue(GameCanvas.frameCount >= 52 && GameCanvas.frameCount < 58);
    }

    @Test
    public void b_rightPasswordOpensTheMainMenu() throws Exception {
        Play.fill("An", "123456");
        Play.press(-6);
        assertTrue(LoginScreen.isReady(Play.login()));
        // After -6 the screen is ready, with step at least 1 and below the length of the first
        // server set.
        assertTrue(Play.login().step >= 1 && Play.login().step < GameMidlet.serverSets[0].length);
        // Under the lock, waitingText is read right after the press, before any frame can clear
        // it.
        synchronized (GameCanvas.lock) {
            Play.press(-6);
            assertEquals("Đang đăng nhập", GameCanvas.waitingText);
        }
        Play.until(() -> GameCanvas.currentScreen == MainMenu.getInstance());
        assertEquals("An", GameMidlet.localPlayer.name);
        assertEquals(101, GameMidlet.localPlayer.netId);
        assertEquals(5000, GameMidlet.localPlayer.currencies[0]);
        assertEquals(20, GameMidlet.localPlayer.currencies[2]);
        assertTrue(GameConnection.getInstance().encrypted);
        // The server recorded the hash of the client id the game sent.
        assertEquals(LoginFlow.getInstance().clientId.hashCode(), Play.server.clientHash.intValue());
    }

    @Test
    public void c_wrongPasswordShowsTheRefusal() throws Exception {
        Play.press(-7);
        assertSame(Play.login(), GameCanvas.currentScreen);
        Play.fill("an", "x");
        Play.press(-6, -6);
        untilNotice("Sai tên hoặc mật khẩu");
    }

    @Test
    public void e_logoutTakesTheLoginScreenBack() throws Exception {
        Play.press(-7);
        Play.press(-1, -1, -4);
        // After -1, -1, -4 the second server set (index 1) is selected.
        assertEquals(1, Play.login().selectedSet);
        Play.press(-6);
        assertTrue(LoginScreen.isReady(Play.login()));
        assertEquals(1, Play.login().step);
        Play.press(-7);
        assertFalse(LoginScreen.isReady(Play.login()));
        // -7 from the ready state resets selectedSet, step and the right command.
        assertEquals(0, Play.login().selectedSet);
        assertEquals(0, Play.login().step);
        assertNull(Play.login().rightCommand);
        assertSame(Play.login(), GameCanvas.currentScreen);
    }

    @Test
    public void f_connectLogsIn() throws Exception {
        Play.fill("binh", "matkhau");
        Play.press(-5);
        Play.until(() -> GameCanvas.currentScreen == MainMenu.getInstance());
        assertEquals("Bình", GameMidlet.localPlayer.name);
    }

    @Test
    public void g_lostConnectionIsReported() throws Exception {
        Thread.sleep(600); // a drop within 500 ms of connecting counts as a failed connect
        Play.server.stop();
        untilNotice("Mất kết nối");
    }

    @Test
    public void h_noServerIsReported() throws Exception {
        // The server was stopped in g_, so this connect fails and its notice is shown.
        Play.press(-5);
        untilNotice("Không kết nối được");
    }

    @Test
    public void i_recordRoundTrip() throws Exception {
        byte[] b = {1, 2, -1, 0};
        MathUtil.saveRecord("test", b.clone());
        assertArrayEquals(b, MathUtil.loadRecord("test"));
        assertNull(MathUtil.loadRecord("none"));
        // The "client" record holds the bytes of LoginFlow's client id.
        assertEquals(LoginFlow.getInstance().clientId, new String(MathUtil.loadRecord("client")));
    }
}
