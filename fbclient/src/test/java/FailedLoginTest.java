/*
 * Checks a login with no server listening: the network alert appears, and dismissing it returns to
 * the very same login form object.
 */
import static org.junit.Assert.assertSame;

import java.net.ServerSocket;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Phone;

import org.junit.Test;

public class FailedLoginTest {
    @Test
    public void aLoginWithNoServerShowsTheNetworkAlertAndTheFormAgain() throws Exception {
        // Binding port 0 and then closing it yields a port on which nothing listens.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        Phone.start("FBMidlet", closed.getLocalPort());
        Displayable form = Phone.waitFor("Login to Facebook");
        Phone.type(0, "ann example.com");
        Phone.type(1, "secret");
        Phone.press("Login");
        Phone.waitFor("Network problem! Try again later.");
        Phone.dismiss();
        assertSame(form, Phone.waitFor("Login to Facebook"));
    }
}
