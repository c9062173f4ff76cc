import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.Scanner;

import javax.microedition.lcdui.Phone;

import stubs.SocialServer;

/**
 * Starts the social server stand-in on a free port and the client against it, and logs in as a
 * user does.
 */
final class Social {
    static SocialServer server;

    /** A fresh server with the shipped data, whose version line may be replaced, and a fresh client. */
    static void start(String versionLine) throws Exception {
        Reader data = new InputStreamReader(SocialServer.class.getResourceAsStream("/social-data.txt"), "UTF-8");
        if (versionLine != null) {
            // The \A delimiter makes the whole text one token.
            String text = new Scanner(data).useDelimiter("\\A").next();
            // (?m) makes ^ and $ match at each line, so exactly the version line is swapped whole.
            data = new StringReader(text.replaceAll("(?m)^version\\|.*$", versionLine));
        }
        // One server at a time; the previous test's server is stopped first.
        if (server != null) {
            server.stop();
        }
        server = new SocialServer(data);
        // Port 0 lets the server pick a free port, and the client is pointed at the port it got.
        Phone.start("FBMidlet", server.start(0));
    }

    static void login(String email, String password) {
        Phone.waitFor("Login to Facebook");
        Phone.type(0, email);
        Phone.type(1, password);
        Phone.press("Login");
    }

    /** Logs in as Ann and waits for the main menu, whose ticker is her status. */
    static void loginAsAnn() {
        // A space for @, as the login form allows.
        login("ann example.com", "secret");
        Phone.waitFor("Ann Smith is reading in the garden");
    }
}
