package main;

import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.app.Headless;

import stubs.GameServer;

/** The jobs, in order, on the real MIDlet in MicroEmulator against the stand-in server. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameJobsTest {
    static GameServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = new GameServer(new InputStreamReader(GameServer.class.getResourceAsStream("/game-data.txt"), StandardCharsets.UTF_8));
        int port = server.start(0);
        File jad = File.createTempFile("game", ".jad");
        jad.deleteOnExit();
        String text = new String(Files.readAllBytes(new File("game.jad").toPath()), StandardCharsets.UTF_8);
        Files.write(jad.toPath(), text.replace(":5020", ":" + port).getBytes(StandardCharsets.UTF_8));
        Thread t = new Thread(() -> Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad", jad.getPath(), "main.GameMidlet"}));
        t.setDaemon(true);
        t.start();
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static void press(int... keys) {
        for (int k : keys) {
            GameCanvas.instance.keyPressed(k);
        }
    }

    static void type(String s) {
        for (int i = 0; i < 20; i++) {
            press(-8);
        }
        for (char c : s.toCharArray()) {
            press(c);
        }
    }

    static MainMenuListener login() {
        return ExitTask.getInstance().loginScreen;
    }

    static void fill(String user, String password) {
        press(-1, -1, -2);
        type(user);
        press(-2);
        type(password);
    }

    static void untilNotice(String notice) throws InterruptedException {
        until(() -> notice.equals(MainMenuListener.notice) && GameCanvas.currentScreen == login() && GameCanvas.waitingText == null);
    }

    @Test
    public void a_startShowsTheLogoThenTheLoginScreen() throws Exception {
        until(() -> GameCanvas.currentScreen != null);
        assertTrue(GameCanvas.currentScreen instanceof SplashScreen);
        Image shot = Image.createImage(GameCanvas.screenWidth, GameCanvas.height);
        GameCanvas.currentScreen.paint(shot.getGraphics());
        int[] px = new int[2];
        shot.getRGB(px, 0, 1, 0, 0, 1, 1);
        shot.getRGB(px, 1, 1, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, 1, 1);
        assertEquals(0, px[0] & 0xffffff);
        assertEquals(0x808080, px[1] & 0xffffff);
        until(() -> GameCanvas.currentScreen instanceof MainMenuListener);
        assertTrue(GameCanvas.frameCount >= 52 && GameCanvas.frameCount < 58);
    }

    @Test
    public void b_rightPasswordOpensTheMainMenu() throws Exception {
        fill("An", "123456");
        press(-6);
        assertTrue(MainMenuListener.isReady(login()));
        assertTrue(login().step >= 1 && login().step < GameMidlet.textSets[0].length);
        synchronized (GameCanvas.lock) {
            press(-6);
            assertEquals("Đang đăng nhập", GameCanvas.waitingText);
        }
        until(() -> GameCanvas.currentScreen == MainMenu.getInstance());
        assertEquals("An", GameMidlet.localPlayer.name);
        assertEquals(101, GameMidlet.localPlayer.netId);
        assertEquals(5000, GameMidlet.localPlayer.currencies[0]);
        assertEquals(20, GameMidlet.localPlayer.currencies[2]);
        assertTrue(Connection2.getInstance().encrypted);
        assertEquals(ExitTask.getInstance().clientId.hashCode(), server.clientHash.intValue());
    }

    @Test
    public void c_wrongPasswordShowsTheRefusal() throws Exception {
        press(-7);
        assertSame(login(), GameCanvas.currentScreen);
        fill("an", "x");
        press(-6, -6);
        untilNotice("Sai tên hoặc mật khẩu");
    }

    @Test
    public void d_emptyUserNameIsRefusedToo() throws Exception {
        fill("", "x");
        press(-6);
        untilNotice("Sai tên hoặc mật khẩu");
    }

    @Test
    public void e_logoutTakesTheLoginScreenBack() throws Exception {
        press(-7);
        press(-1, -1, -4);
        assertEquals(1, login().selectedSet);
        press(-6);
        assertTrue(MainMenuListener.isReady(login()));
        assertEquals(1, login().step);
        press(-7);
        assertFalse(MainMenuListener.isReady(login()));
        assertEquals(0, login().selectedSet);
        assertEquals(0, login().step);
        assertNull(login().rightCommand);
        assertSame(login(), GameCanvas.currentScreen);
    }

    @Test
    public void f_connectLogsIn() throws Exception {
        fill("binh", "matkhau");
        press(-5);
        until(() -> GameCanvas.currentScreen == MainMenu.getInstance());
        assertEquals("Bình", GameMidlet.localPlayer.name);
    }

    @Test
    public void g_lostConnectionIsReported() throws Exception {
        Thread.sleep(600); // a drop within 500 ms of connecting counts as a failed connect
        server.stop();
        untilNotice("Mất kết nối");
    }

    @Test
    public void h_noServerIsReported() throws Exception {
        press(-5);
        untilNotice("Không kết nối được");
    }

    @Test
    public void i_recordRoundTrip() throws Exception {
        byte[] b = {1, 2, -1, 0};
        MathUtil.saveRecord("test", b.clone());
        assertArrayEquals(b, MathUtil.loadRecord("test"));
        assertNull(MathUtil.loadRecord("none"));
        assertEquals(ExitTask.getInstance().clientId, new String(MathUtil.loadRecord("client")));
    }
}
