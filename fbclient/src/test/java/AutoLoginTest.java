/*
 * Checks that settings survive a restart. A login with both ticks set, followed by Quit and a new
 * start, logs in without the form and reaches the main menu with the status. Logout then shows the
 * form filled from the stored settings.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Phone;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class AutoLoginTest {
    @Test
    public void theNextStartLogsInWithTheSavedEmailAndPassword() throws Exception {
        Social.start(null);
        Phone.waitFor("Login to Facebook");
        // The space is stored as typed; StartupTask turns spaces into @ only for the automatic
        // login.
        Phone.type(0, "ann example.com");
        Phone.type(1, "secret");
        Phone.tick(2, 0, true);
        Phone.tick(2, 1, true);
        Phone.press("Quit");
        Social.start(null);
        Phone.waitFor("Ann Smith is reading in the garden");

        // the stored settings, read back on this start: the login form shows them
        Phone.press("Logout");
        Form form = (Form) Phone.waitFor("Login to Facebook");
        assertEquals("ann example.com", ((TextField) form.get(0)).getString());
        assertEquals("secret", ((TextField) form.get(1)).getString());
        ChoiceGroup ticks = (ChoiceGroup) form.get(2);
        assertTrue(ticks.isSelected(0));
        assertTrue(ticks.isSelected(1));
    }
}
