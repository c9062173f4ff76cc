/*
 * Runs the game for tests: start() loads game-data.txt into a GameServer on a free port, writes a
 * copy of game.jad pointing at that port and runs MicroEmulator's Headless with the MIDlet on a
 * daemon thread. Keys go straight to GameCanvas.instance.keyPressed, and until and holds read
 * conditions under GameCanvas.lock. start() must run before loginAs, which waits for the login
 * screen the MIDlet puts up.
 */
package main;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;

import stubs.GameServer;

/** Starts the stand-in server and the MIDlet in MicroEmulator, and plays through the canvas's own key path. */
final class Play {
    static GameServer server;

    static void start() throws Exception {
        server = new GameServer(new InputStreamReader(GameServer.class.getResourceAsStream("/game-data.txt"), StandardCharsets.UTF_8));
        // Port 0 lets the server take any free port, and the one it returns is written into the
        // descriptor.
        int port = server.start(0);
        File jad = File.createTempFile("game", ".jad");
        jad.deleteOnExit();
        String text = new String(Files.readAllBytes(new File("game.jad").toPath()), StandardCharsets.UTF_8);
        // Every ":5020" in the descriptor text becomes the server's port, so the MIDlet connects
        // to this server.
        Files.write(jad.toPath(), text.replace(":5020", ":" + port).getBytes(StandardCharsets.UTF_8));
        Thread t = new Thread(() -> Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad", jad.getPath(), "main.GameMidlet"}));
        // A daemon thread lets the JVM exit when the tests end even though the emulator keeps
        // running.
        t.setDaemon(true);
        t.start();
    }

    /** Waits for the condition, read between frames, as a frame changes the game's state in more than one step. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 tries 10 ms apart, about ten seconds, then the assert fails the test if the
        // condition still does not hold.
        for (int i = 0; i < 1000 && !holds(done); i++) {
            Thread.sleep(10);
        }
        assertTrue(holds(done));
    }

    static boolean holds(BooleanSupplier done) {
        // Taking the lock keeps a frame from changing state halfway through a condition that reads
        // several fields.
        synchronized (GameCanvas.lock) {
            return done.getAsBoolean();
        }
    }

    static void press(int... keys) {
        for (int k : keys) {
            GameCanvas.instance.keyPressed(k);
        }
    }

    static void type(String s) {
        // Before typing, -8 is pressed 20 times, so the field is brought to the same state
        // whatever it held.
        for (int i = 0; i < 20; i++) {
            press(-8);
        }
        for (char c : s.toCharArray()) {
            press(c);
        }
    }

    static LoginScreen login() {
        return LoginFlow.getInstance().loginScreen;
    }

    static void fill(String user, String password) {
        press(-1, -1, -2);
        type(user);
        press(-2);
        type(password);
    }

    /** From the login screen to the main menu. */
    static void loginAs(String user, String password) throws InterruptedException {
        until(() -> GameCanvas.currentScreen instanceof LoginScreen);
        fill(user, password);
        press(-5);
        until(() -> GameCanvas.currentScreen == MainMenu.getInstance());
    }
}
