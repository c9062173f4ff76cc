/*
 * Drives the client through its login paths on an emulated phone. A good login opens the ten-row
 * main menu. Bad credentials show the failure alerts. A newer version is announced before the
 * menu, and an obsolete one ends the MIDlet. The menu commands Logout, Quit, Help and About each
 * behave as expected.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Phone;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class LoginTest {
    @Test
    public void theRightPasswordOpensTheMainMenuWithTheStatusAsItsTicker() throws Exception {
        Social.start(null);
        Social.loginAsAnn();
        assertNull(Phone.current().getTitle());
        assertEquals(Arrays.asList("Update Your Status", "News Feed", "Friends Status", "Friends", "Inbox", "Pokes",
                "Wall", "Albums", "Info & Pic", "Photos of You"), Phone.rows());
    }

    @Test
    public void aRefusedLoginShowsWhyAndTheFormAgain() throws Exception {
        Social.start(null);
        Social.login("ann@example.com", "wrong");
        Phone.waitFor("Make sure email and password are correct.");
        assertEquals("Login failed", Phone.current().getTitle());
        Phone.dismiss();
        // A login without @ is refused with a separate message.
        Social.login("ann", "secret");
        Phone.waitFor("Your email address may be invalid.");
    }

    @Test
    public void aNewerVersionIsAnnouncedBeforeTheMenu() throws Exception {
        Social.start("version|1.2.0|1.0.0");
        Social.login("ann@example.com", "secret");
        Phone.waitFor("You can upgrade from");
        assertEquals("Newer version released", Phone.current().getTitle());
        Phone.dismiss();
        Phone.waitFor("Ann Smith is reading in the garden");
    }

    @Test
    public void anObsoleteVersionIsAnnouncedAndTheMidletEnds() throws Exception {
        Social.start("version|3.0|2.0");
        Social.login("ann@example.com", "secret");
        Phone.waitFor("You have to download new program");
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof FBMidlet);
        // 7000 ms outlasts ExitTask's 6000 ms sleep, after which the MIDlet has ended.
        Phone.pause(7000);
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof FBMidlet);
    }

    @Test
    public void theMenuCommandsLogoutQuitHelpAndAbout() throws Exception {
        Social.start(null);
        Social.loginAsAnn();
        Phone.press("About");
        // The About alert shows the version that FbClient reports.
        Phone.waitFor("Social client\nVersion 1.0.0");
        Phone.dismiss();
        Phone.press("Help");
        Phone.waitFor("Choose a row");
        Phone.dismiss();
        Phone.press("Logout");
        Social.loginAsAnn();
        Phone.press("Quit");
        Phone.waitFor("Confirmation");
        // No returns to the main menu, which still shows the status.
        Phone.press("No");
        Phone.waitFor("Ann Smith is reading in the garden");
        Phone.press("Quit");
        Phone.waitFor("Confirmation");
        Phone.press("Yes");
        // Yes on a confirmation with no yes screen ends the MIDlet; the pause gives that time to
        // happen.
        Phone.pause(500);
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof FBMidlet);
    }
}
