import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Phone;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class SettingsTest {
    @Test
    public void theTicksAreStoredAndAutoLoginStartsLoggingIn() throws Exception {
        ServerSocket silent = new ServerSocket(0);
        Phone.start("FBMidlet", silent.getLocalPort());
        Phone.waitFor("Login to Facebook");
        Phone.type(0, "ann example.com");
        Phone.type(1, "secret");
        Phone.tick(2, 0, true);
        Phone.tick(2, 1, true);
        Phone.press("Quit");
        Phone.pause(500);

        Phone.start("FBMidlet", silent.getLocalPort());
        Phone.waitFor("Loading");
        silent.accept();
        Phone.press("Cancel");
        Form form = (Form) Phone.waitFor("Login to Facebook");
        assertEquals("ann example.com", ((TextField) form.get(0)).getString());
        assertEquals("secret", ((TextField) form.get(1)).getString());
        ChoiceGroup ticks = (ChoiceGroup) form.get(2);
        assertTrue(ticks.isSelected(0));
        assertTrue(ticks.isSelected(1));
    }
}
