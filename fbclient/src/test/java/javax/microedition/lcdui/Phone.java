package javax.microedition.lcdui;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Drives a MIDlet in MicroEmulator as a user does: it reads the screen on show, presses its
 * commands, picks list rows and types into fields. It sits in MIDP's package to reach the
 * emulator's command lists and listeners.
 */
public final class Phone {
    /**
     * Every wait gives up after 10 seconds.
     */
    private static final long WAIT = 10000;
    private static String home;

    /** Starts the MIDlet with fbclient.jad, its server address set to localhost:port. */
    public static void start(String midlet, int port) throws IOException {
        // fbclient.jad is read from the working directory. Only its Social-Server line changes.
        String jad = new String(Files.readAllBytes(Paths.get("fbclient.jad")), "UTF-8")
                .replaceAll("Social-Server: .*", "Social-Server: localhost:" + port);
        File file = File.createTempFile("fbclient", ".jad");
        file.deleteOnExit();
        FileWriter out = new FileWriter(file);
        out.write(jad);
        out.close();
        if (home == null) {
            // The record stores go to files under a home of this test run's own, so that they
            // outlast a MIDlet's end and a second start reads them.
            home = Files.createTempDirectory("phone").toString();
            System.setProperty("user.home", home);
        }
        // The system class loader is the one through which the tests themselves reach the MIDlet's
        // classes, such as FbClient.
        final String[] args = {"--usesystemclassloader", "--rms", "file", "--propertiesjad", file.getPath(), midlet};
        // The screen of an earlier start, if any; the wait below holds out for a new one.
        Displayable before = current();
        Thread host = new Thread() {
            public void run() {
                Headless.main(args);
            }
        };
        // A daemon, so the emulator thread does not keep the JVM alive after the tests.
        host.setDaemon(true);
        host.start();
        long end = System.currentTimeMillis() + WAIT;
        // Returns after 10 seconds even with no new screen; a later waitFor then reports what is
        // on show.
        while ((current() == null || current() == before) && System.currentTimeMillis() < end) {
            pause(50);
        }
    }

    public static Displayable current() {
        try {
            return MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
        } catch (RuntimeException notStartedYet) {
            return null;
        }
    }

    /** Waits for a screen whose title or ticker, or an alert whose text, starts with the text. */
    public static Displayable waitFor(String text) {
        long end = System.currentTimeMillis() + WAIT;
        while (System.currentTimeMillis() < end) {
            Displayable d = current();
            // A prefix match on the title, the ticker or an alert's text. The first match wins.
            if (d != null && (startsWith(d.getTitle(), text) || d.getTicker() != null && startsWith(d.getTicker().getString(), text)
                    || d instanceof Alert && startsWith(((Alert) d).getString(), text))) {
                return d;
            }
            pause(50);
        }
        throw new AssertionError("no screen \"" + text + "\"; on show: " + describe(current()));
    }

    public static String describe(Displayable d) {
        if (d == null) {
            return "nothing";
        }
        String text = d instanceof Alert ? " \"" + ((Alert) d).getString() + "\"" : "";
        return d.getClass().getName() + " \"" + d.getTitle() + "\"" + text;
    }

    public static Vector labels() {
        Vector labels = new Vector();
        Vector commands = current().getCommands();
        for (int i = 0; i < commands.size(); i++) {
            labels.addElement(((Command) commands.elementAt(i)).getLabel());
        }
        return labels;
    }

    public static void press(String label) {
        Displayable d = current();
        Vector commands = d.getCommands();
        for (int i = 0; i < commands.size(); i++) {
            Command c = (Command) commands.elementAt(i);
            if (c.getLabel().equals(label)) {
                // Only the first command with that label is fired.
                fire(c, d);
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + describe(d));
    }

    /** Dismisses the alert on show with its own command, as a user does. */
    public static void dismiss() {
        Alert alert = (Alert) current();
        // The alert's first command dismisses it.
        fire((Command) alert.getCommands().elementAt(0), alert);
        long end = System.currentTimeMillis() + WAIT;
        // Waits until the alert has gone, so the next step sees the screen behind it.
        while (current() == alert && System.currentTimeMillis() < end) {
            pause(20);
        }
    }

    /** Picks row index of the list on show, as the fire key does. */
    public static void choose(int index) {
        List list = (List) current();
        // Selected before the fire, so the listener's getSelectedIndex sees this row.
        list.setSelectedIndex(index, true);
        fire(List.SELECT_COMMAND, list);
    }

    /** Types into field item of the form on show, or into the text box on show. */
    public static void type(int item, String text) {
        if (current() instanceof TextBox) {
            ((TextBox) current()).setString(text);
        } else {
            ((TextField) ((Form) current()).get(item)).setString(text);
        }
    }

    /** The texts of the form on show, one after another. */
    public static String formText() {
        Form form = (Form) current();
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < form.size(); i++) {
            if (form.get(i) instanceof StringItem) {
                text.append(((StringItem) form.get(i)).getText());
            }
        }
        return text.toString();
    }

    /** The rows of the list on show. */
    public static Vector rows() {
        List list = (List) current();
        Vector rows = new Vector();
        for (int i = 0; i < list.size(); i++) {
            rows.addElement(list.getString(i));
        }
        return rows;
    }

    /** Sets a tick of a choice group and tells the form's item listener, as a key press does. */
    public static void tick(int item, int index, boolean on) {
        Form form = (Form) current();
        ((ChoiceGroup) form.get(item)).setSelectedIndex(index, on);
        // MIDP calls the item state listener only on user changes, not on setSelectedIndex, so it
        // is called here by hand.
        form.fireItemStateListener(form.get(item));
    }

    /** Runs the command on the MIDlet's event thread, as a key press does, and waits for it. */
    private static void fire(final Command c, final Displayable d) {
        // An array, so the Runnable can set it, and it doubles as the lock.
        final boolean[] done = {false};
        // The listener runs on the event thread, as for a real key, never on the test thread.
        Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(new Runnable() {
            public void run() {
                try {
                    d.getCommandListener().commandAction(c, d);
                } finally {
                    synchronized (done) {
                        done[0] = true;
                        done.notifyAll();
                    }
                }
            }
        });
        synchronized (done) {
            long end = System.currentTimeMillis() + WAIT;
            // After 10 seconds the wait ends without failing. wait(100) rechecks done in case a
            // notify was missed.
            while (!done[0] && System.currentTimeMillis() < end) {
                try {
                    done.wait(100);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private static boolean startsWith(String s, String prefix) {
        // A null title or text never matches.
        return s != null && s.startsWith(prefix);
    }
}
