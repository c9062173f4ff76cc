/*
 * Drives the client's main menu the way a user would, through Phone. Each test starts a new server
 * and client and logs in. It then picks menu rows and presses commands, checking the titles, rows,
 * commands and texts of the screens that follow. A step that changes the screen is followed by
 * Phone.waitFor on the next title or ticker, because screens may appear some time after the step.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Phone;

import org.junit.Before;
import org.junit.Test;

/**
 * What each row and command of the social client's main menu does, logged in as Ann against a
 * fresh stand-in.
 */
public class MainMenuTest {
    /**
     * Social.start stops the server from any earlier test and loads the shipped data again, so a
     * post, poke or message changed in one test never reaches another. Passing null keeps the
     * data's version line.
     */
    @Before
    public void loginAsAnn() throws Exception {
        Social.start(null);
        Social.loginAsAnn();
    }

    /**
     * Main menu row 3 is the friends list, and its row 0 is the friend whose profile several tests
     * use. Each pick waits for the next title rather than assuming that screen is already on show.
     */
    private static void openBobsProfile() {
        Phone.choose(3);
        Phone.waitFor("You have 12Friends");
        Phone.choose(0);
        Phone.waitFor("Bob Jones's Profile");
    }

    /**
     * Gives the index of the first row containing text, or -1 if none does, so a row can be found
     * wherever it sits. For example, rows "a(x)" and "b(y)" with "(y)" give 1.
     */
    private static int rowContaining(String text) {
        Vector rows = Phone.rows();
        for (int i = 0; i < rows.size(); i++) {
            if (((String) rows.elementAt(i)).indexOf(text) >= 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Polls 100 times at 50 ms, about 5 seconds, for a command labelled label. It is used where
     * the next screen is known by a command rather than by a title.
     */
    private static void waitForCommand(String label) {
        for (int i = 0; i < 100 && !Phone.labels().contains(label); i++) {
            Phone.pause(50);
        }
        assertTrue(Phone.labels().contains(label));
    }

    @Test
    public void updateYourStatus() throws Exception {
        // Row 0 is the status form; Update with nothing typed keeps the old status in the main
        // menu's ticker.
        Phone.choose(0);
        Phone.waitFor("Ann Smith is:");
        Phone.press("Update");
        Phone.waitFor("Ann Smith is reading in the garden");
        Phone.choose(0);
        Phone.waitFor("Ann Smith is:");
        Phone.type(0, "happy");
        Phone.press("Update");
        Phone.waitFor("Ann Smith is happy");
        Phone.press("Logout");
        // After logging back in the new status still shows, so the update outlasts the session.
        Social.login("ann example.com", "secret");
        Phone.waitFor("Ann Smith is happy");
        Phone.choose(0);
        Phone.waitFor("Ann Smith is:");
        // Clear empties the status, and the main menu comes back with no ticker at all.
        Phone.press("Clear");
        Phone.waitFor("Main Menu");
        assertNull(Phone.current().getTicker());
    }

    @Test
    public void newsFeedPagesOfTen() {
        // 23 stories come in pages of ten: 1-10, 11-20, then 21-23 with 3 rows. The last page has
        // Prev but no Next.
        Phone.choose(1);
        Phone.waitFor("Stories 1 - 10 out of 23");
        assertEquals(10, Phone.rows().size());
        Phone.press("Next");
        Phone.waitFor("Stories 11 - 20 out of 23");
        Phone.press("Next");
        Phone.waitFor("Stories 21 - 23 out of 23");
        assertEquals(3, Phone.rows().size());
        assertEquals(Arrays.asList("Main Menu", "Prev"), Phone.labels());
        Phone.press("Prev");
        Phone.waitFor("Stories 11 - 20 out of 23");
    }

    @Test
    public void friendsStatusPagesOfTen() {
        // 11 entries give a first page with Next but no Prev, then a page of one row.
        Phone.choose(2);
        Phone.waitFor("Friends Status 1 - 10 out of 11");
        assertEquals(Arrays.asList("Main Menu", "Next"), Phone.labels());
        Phone.press("Next");
        Phone.waitFor("Friends Status 11 - 11 out of 11");
        assertEquals(1, Phone.rows().size());
        Phone.press("Prev");
        Phone.waitFor("Friends Status 1 - 10 out of 11");
    }

    @Test
    public void aFriendOpensTheProfileListWhoseRowsLoad() {
        openBobsProfile();
        // The friend's profile is a list of four rows, each opened in turn below. Profile or Back
        // leads back from each one.
        assertEquals(Arrays.asList("Wall", "Albums", "Info & Pic", "Photos of Bob Jones"), Phone.rows());
        assertEquals(Arrays.asList("Main Menu", "Search", "Poke", "Send a msg"), Phone.labels());
        Phone.choose(0);
        Phone.waitFor("Posts 2");
        assertEquals(Arrays.asList("Profile", "Write"), Phone.labels());
        Phone.press("Profile");
        Phone.waitFor("Bob Jones's Profile");
        Phone.choose(1);
        Phone.waitFor("Bob Jones has 1 Albums");
        Phone.press("Profile");
        Phone.waitFor("Bob Jones's Profile");
        Phone.choose(2);
        Phone.waitFor("Info & Pic");
        assertTrue(Phone.formText().indexOf("Riverton Works") >= 0);
        Phone.press("Back");
        Phone.waitFor("Bob Jones's Profile");
        Phone.choose(3);
        Phone.waitFor("Photos of Bob Jones(1)");
    }

    @Test
    public void aMessageSentFromAProfileLandsInThatInbox() {
        openBobsProfile();
        // Cancel asks for confirmation, and No returns to the form, which then gets text in its
        // first and second fields.
        Phone.press("Send a msg");
        Phone.waitFor("Send a msg to: Bob Jones");
        Phone.press("Cancel");
        Phone.waitFor("Confirmation");
        Phone.press("No");
        Phone.waitFor("Send a msg to: Bob Jones");
        Phone.type(0, "Picnic");
        Phone.type(1, "Sunday at the lake?");
        Phone.press("Send");
        Phone.waitFor("Bob Jones's Profile");
        Phone.press("Main Menu");
        Phone.waitFor("Ann Smith is");
        // The recipient's inbox, at main menu row 4, then shows a row from the sender with the
        // first field's text.
        Phone.press("Logout");
        Social.login("bob@example.com", "bobpass");
        Phone.waitFor("Bob Jones is fixing his bike");
        Phone.choose(4);
        Phone.waitFor("Inbox(");
        assertTrue(rowContaining("Ann Smith(") >= 0 && rowContaining("): Picnic(inbox)") >= 0);
    }

    @Test
    public void inboxThreadReplyAndDelete() {
        // Three threads are listed; the wanted one is found by its text, not by a fixed row.
        Phone.choose(4);
        Phone.waitFor("Inbox(3)");
        Phone.choose(rowContaining("Lunch?(inbox)"));
        Phone.waitFor("Bob Jones and You");
        assertEquals(Arrays.asList("Bob Jones(Mon 11:30): Shall we have lunch on Tuesday?\n",
                "YouMon 11:45: Yes, at noon by the market.\n", "Bob JonesMon 12:05: Great, see you there.\n"), Phone.rows());
        // The reply screen is known by its Send command. Once sent, the reply is the thread's
        // first row.
        Phone.press("Reply");
        waitForCommand("Send");
        Phone.type(0, "Tuesday it is");
        Phone.press("Send");
        Phone.waitFor("Bob Jones and You");
        assertEquals("You: Tuesday it is\n", Phone.rows().elementAt(0));
        // Yes on the confirmation removes the thread, leaving two.
        Phone.press("Delete");
        Phone.waitFor("Delete");
        Phone.press("Yes");
        Phone.waitFor("Inbox(2)");
        assertEquals(-1, rowContaining("Lunch?(inbox)"));
    }

    @Test
    public void pokesPokeBackAndRemove() {
        // Row 5 lists two pokes, and each Poke back or Remove poke takes one off the list. On an
        // empty list both leave the title at 0. Titles are read right after press because
        // Phone.press returns only once the handler has run.
        Phone.choose(5);
        Phone.waitFor("2 Pokes");
        assertEquals(Arrays.asList("Bob Jones", "Dan Green"), Phone.rows());
        Phone.press("Poke back");
        assertEquals("1 Pokes", Phone.current().getTitle());
        Phone.press("Remove poke");
        assertEquals("0 Pokes", Phone.current().getTitle());
        Phone.press("Remove poke");
        Phone.press("Poke back");
        assertEquals("0 Pokes", Phone.current().getTitle());
        Phone.press("Main Menu");
        Phone.waitFor("Ann Smith is");
        // Reopening from the main menu still shows 0, so the removals outlast the screen.
        Phone.choose(5);
        Phone.waitFor("0 Pokes");
    }

    @Test
    public void wallsPageAndTakeAPostAndAPrivateWallIsRefused() {
        // Row 6 is the user's own wall: 12 posts in pages of ten. A new post makes 13 and comes
        // first.
        Phone.choose(6);
        Phone.waitFor("Posts 1 - 10 out of 12");
        Phone.press("Next");
        Phone.waitFor("Posts 11 - 12 out of 12");
        Phone.press("Write");
        Phone.waitFor("Post on Ann Smith's wall");
        Phone.type(0, "Hello wall");
        Phone.press("Post");
        Phone.waitFor("Ann Smith is");
        Phone.choose(6);
        Phone.waitFor("Posts 1 - 10 out of 13");
        assertTrue(((String) Phone.rows().elementAt(0)).endsWith("Hello wall\n"));
        Phone.press("Main Menu");
        Phone.waitFor("Ann Smith is");
        // Friends list row 2 is a friend whose wall is refused with an alert; dismissing it
        // returns to the profile.
        Phone.choose(3);
        Phone.waitFor("You have 12Friends");
        Phone.choose(2);
        Phone.waitFor("Dan Green's Profile");
        Phone.choose(0);
        Phone.waitFor("You cannot view this page.");
        Phone.dismiss();
        Phone.waitFor("Dan Green's Profile");
    }

    @Test
    public void albumsDetailPhotosAndAnEmptyAlbum() {
        // Row 7 lists an album of 3 photos and an empty one. Detail shows the first album's count
        // and description.
        Phone.choose(7);
        Phone.waitFor("You have 2 Albums");
        assertEquals(Arrays.asList("Holiday(3)", "Drafts(0)"), Phone.rows());
        Phone.press("Detail");
        Phone.waitFor("Photos: 3\nA week by the sea");
        Phone.dismiss();
        Phone.choose(0);
        Phone.waitFor("Holiday(3)");
        // A photo opens on a form with no title or ticker, which waitFor cannot match, so this
        // loop polls about 5 seconds for an untitled form.
        Phone.choose(1);
        for (int i = 0; i < 100 && !(Phone.current() instanceof Form && Phone.current().getTitle() == null); i++) {
            Phone.pause(50);
        }
        assertEquals("\nSand castle", Phone.formText());
        Phone.press("Back");
        Phone.waitFor("Holiday(3)");
        Phone.press("Back");
        Phone.waitFor("You have 2 Albums");
        Phone.choose(1);
        Phone.waitFor("Drafts(0)");
        assertEquals(0, Phone.rows().size());
    }

    @Test
    public void infoAndPicShowsTheFilledFieldsAndTheNetworks() {
        // Row 8 lists only filled fields, with networks on lines after their label; unfilled
        // fields are left out.
        Phone.choose(8);
        Phone.waitFor("Info & Pic");
        String text = Phone.formText();
        assertTrue(text.startsWith("\nName: Ann Smith\nNetworks: \nSpringfield College\nSex: Female\n"));
        assertFalse(text.indexOf("Religious Views") >= 0 || text.indexOf("Interested In") >= 0);
        assertEquals(Arrays.asList("Main Menu"), Phone.labels());
    }

    @Test
    public void photosOfYou() {
        // Row 9 lists, by caption, the two photos the user is in.
        Phone.choose(9);
        Phone.waitFor("Photos of You(2)");
        assertEquals(Arrays.asList("Beach at noon", "Ann and Bob at the fair"), Phone.rows());
    }

    @Test
    public void searchOpensAFriendsProfileOrAnothersDetailForm() {
        // A query matching nobody gives Found: 0. A friend's row opens that friend's profile. A
        // non-friend's row opens a form known by its Add To Friends command, which sends a request
        // for approval.
        Phone.press("Search");
        Phone.waitFor("Search");
        Phone.type(0, "zzz");
        Phone.press("Search");
        Phone.waitFor("Found: 0");
        Phone.press("Back");
        Phone.waitFor("Search");
        Phone.type(0, "o");
        Phone.press("Search");
        Phone.waitFor("Found: ");
        assertTrue(Phone.rows().contains("Frank Stone"));
        Phone.choose(Phone.rows().indexOf("Bob Jones(Riverton)"));
        Phone.waitFor("Bob Jones's Profile");
        Phone.press("Search");
        Phone.waitFor("Search");
        Phone.type(0, "frank");
        Phone.press("Search");
        Phone.waitFor("Found: 1");
        Phone.choose(0);
        waitForCommand("Add To Friends");
        Phone.press("Poke");
        Phone.press("Add To Friends");
        Phone.waitFor("A friend request will now be sent for approval.");
    }
}
