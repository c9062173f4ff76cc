import javax.microedition.lcdui.Phone;

import org.junit.Test;

public class AutoLoginTest {
    @Test
    public void theNextStartLogsInWithTheSavedEmailAndPassword() throws Exception {
        Social.start(null);
        Phone.waitFor("Login to Facebook");
        Phone.type(0, "ann example.com");
        Phone.type(1, "secret");
        Phone.tick(2, 0, true);
        Phone.tick(2, 1, true);
        Phone.press("Quit");
        Social.start(null);
        Phone.waitFor("Ann Smith is reading in the garden");
    }
}
