/*
 * Starts the client against a port where nothing listens. It checks the login form's fields, ticks
 * and commands, then checks that Quit ends the MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.Arrays;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Phone;
import javax.microedition.lcdui.TextField;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest {
    @Test
    public void startShowsTheLoginFormAndQuitEndsTheMidlet() throws Exception {
        // The socket only reserves a free port number. It is closed at once, so the client points
        // at a port with no server behind it.
        ServerSocket unused = new ServerSocket(0);
        Phone.start("FBMidlet", unused.getLocalPort());
        unused.close();
        Form form = (Form) Phone.waitFor("Login to Facebook");
        assertEquals("Email(can use space for @)", ((TextField) form.get(0)).getLabel());
        assertEquals("Password", ((TextField) form.get(1)).getLabel());
        ChoiceGroup ticks = (ChoiceGroup) form.get(2);
        assertEquals("Save password", ticks.getString(0));
        assertEquals("Auto login", ticks.getString(1));
        assertEquals(Arrays.asList("Quit", "Login"), Phone.labels());

        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof FBMidlet);
        Phone.press("Quit");
        // The MIDlet ends after the handler returns, so the check waits half a second first.
        Phone.pause(500);
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof FBMidlet);
    }
}
