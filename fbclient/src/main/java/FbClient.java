/*
 * Builds every screen of a MIDP client (login form, main menu, lists and forms) and fetches their
 * content over a single ServerConnection. Each request is written with a DataOutputStream as a
 * short opcode followed by its fields, sent through connection.exchange, and the reply is read
 * back field by field in a fixed order into Vectors and Object arrays. Login fills the static
 * loginData and currentUser, and createMainMenu and createStatusForm both read element 3 of
 * loginData, so they can only run after a login that returned a positive user id. Listener classes
 * reach the private members through the public static wrappers, each taking the FbClient instance
 * as its first argument.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

public final class FbClient {
    /**
     * One Alert instance shared by every screen and handed out by getNetworkAlert; it is shown
     * whenever a request throws IOException.
     */
    private static final Alert networkAlert = new Alert(null, "Network problem! Try again later.", null, AlertType.ERROR);

    /**
     * Replaced by requestLogin whenever login status is 1 and the id is positive. Friend and album
     * lists are cached on it, and screens compare a profile against it with == to choose between
     * "Main Menu" and a per-profile back command.
     */
    private static Profile currentUser;
    /**
     * Login response: version status (Byte), login status (Byte), user id (Integer) and current status text (String).
     */
    private static Vector loginData;

    /**
     * Only written and read through setMenuList and getMenuList; nothing else in this class uses
     * it.
     */
    private List menuList;
    private final FBMidlet midlet;
    private final Display display;
    /**
     * Built once in the constructor with the display and the connection. showLoadingScreen sets
     * its screen before starting it on a new thread.
     */
    private LoadingScreen loader;
    /**
     * Read from the MIDlet-Version application property and sent as the first string of every
     * login request.
     */
    private final String version;
    /**
     * Every request goes through exchange on this object; login calls connect on it first and
     * gives up if that returns false.
     */
    private ServerConnection connection;
    /**
     * All ten icons are filled by loadImages in one try block, so if one resource fails, that icon
     * and every icon after it stay null; List.append accepts a null image and shows the row as
     * text only.
     */
    private Image wallIcon;
    private Image inboxIcon;
    private Image friendIcon;
    private Image pokeIcon;
    private Image profileIcon;
    private Image albumIcon;
    private Image updateIcon;
    private Image newsfeedIcon;
    private Image cameraIcon;
    private Image taggedIcon;
    /**
     * Both flags are set from stored settings each time createLoginForm runs and can be changed
     * through setSavePassword and setAutoLogin.
     */
    private static Boolean savePassword;
    private static Boolean autoLogin;

    /**
     * Icons are loaded and Settings.init runs before anything reads them, and the connection and
     * loader exist before showLoadingScreen may use them. With auto login saved, the loading
     * screen comes up with the login form as its screen and a StartupTask thread gets the saved
     * values; otherwise the login form is shown directly.
     */
    public FbClient(FBMidlet midlet) {
        this.midlet = midlet;
        display = Display.getDisplay(midlet);

        loadImages();

        version = midlet.getAppProperty("MIDlet-Version");

        Settings.init();
        System.out.println("________  = 00000000000000000000000000000000");

        // The saved array holds the email at index 0, the password at 1, and the save-password and
        // auto-login Booleans at 2 and 3, matching how createLoginForm reads it.
        Object[] saved = Settings.load();
        connection = new ServerConnection();
        loader = new LoadingScreen(display, connection);

        // createLoginForm indexes the result of Settings.load without a null check, so on first
        // run defaults are saved here with empty email and password and both flags false before
        // the form is built.
        if (saved == null) {
            Settings.save("", "", false, false);
        } else {
            // This local shadows the static autoLogin field, which is only set later by
            // createLoginForm.
            boolean autoLogin = ((Boolean) saved[3]).booleanValue();
            if (autoLogin) {
                // Returning here skips the plain login form at the end of the constructor, because
                // the loader is already the current screen.
                showLoadingScreen(createLoginForm());
                ((Thread) new StartupTask(this, saved)).start();
                return;
            }
        }

        display.setCurrent(createLoginForm());

    }

    /**
     * Loads the icons from the JAR root.
     */
    private void loadImages() {
        try {
            wallIcon = Image.createImage("/wall.png");
            inboxIcon = Image.createImage("/inbox.png");
            friendIcon = Image.createImage("/friend.png");
            pokeIcon = Image.createImage("/poke.png");
            profileIcon = Image.createImage("/profile.png");
            albumIcon = Image.createImage("/album.png");
            taggedIcon = Image.createImage("/tagged.png");
            updateIcon = Image.createImage("/update.png");
            newsfeedIcon = Image.createImage("/newsfeed.png");
            cameraIcon = Image.createImage("/camera.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Two commands, Yes (OK) and No (CANCEL), both handled by a ConfirmExitListener holding the
     * two target screens. Message editors pass their parent as the yes screen and themselves as
     * the no screen, so Yes leaves the typed text behind and No returns to it.
     */
    private Form createConfirmationForm(final Displayable yesScreen, final Displayable noScreen, final String text) {
        Form confirmExitForm = new Form("Confirmation");
        confirmExitForm.append(text);
        confirmExitForm.addCommand(new Command("Yes", Command.OK, 1));
        confirmExitForm.addCommand(new Command("No", Command.CANCEL, 1));
        confirmExitForm.setCommandListener(new ConfirmExitListener(this, yesScreen, noScreen));
        return confirmExitForm;
    }

    /**
     * name and value are passed through to ConfirmDeleteListener. The static wrapper fills them with
     * the message id and the folder.
     */
    private Form createDeleteForm(final Displayable okScreen, final Displayable cancelScreen, final String text, final String name, final String value) {
        // Same Yes and No layout as the confirmation form, but a ConfirmDeleteListener handles the
        // commands.
        Form confirmSaveForm = new Form("Delete");
        confirmSaveForm.append(text);
        confirmSaveForm.addCommand(new Command("Yes", Command.OK, 1));
        confirmSaveForm.addCommand(new Command("No", Command.CANCEL, 1));
        confirmSaveForm.setCommandListener(new ConfirmDeleteListener(this, name, value, okScreen, cancelScreen));
        return confirmSaveForm;
    }

    /**
     * Reads element 3 of loginData, which requestLogin only adds when the user id is positive, so
     * this runs only after a full login. The input is limited to 140 characters; below it the form
     * shows the current status, or a hint when that status is empty.
     */
    private Form createStatusForm() {
        String stat = (String) loginData.elementAt(3);
        Form statusForm = new Form(currentUser.name + " is:");
        final TextField field = new TextField(null, null, 140, TextField.ANY);
        statusForm.append(field);
        if (stat.length() < 1) {
            statusForm.append("\nKeep your friends up to date on your current status.");
        } else {
            statusForm.append("\n" + stat);
        }

        // Update and Clear share Command.OK, so the listener tells them apart by label; Cancel
        // falls through both branches and just returns to the main menu.
        statusForm.addCommand(new Command("Cancel", Command.BACK, 1));
        statusForm.addCommand(new Command("Update", Command.OK, 1));
        statusForm.addCommand(new Command("Clear", Command.OK, 1));
        statusForm.setCommandListener(new CommandListener() {
            public final void commandAction(Command c, Displayable d) {
                try {
                    String adminStat = null;
                    // Clear sends the literal text "__Clear" as the new status, then sets element
                    // 3 to an empty string so the rebuilt main menu has the title "Main Menu" and
                    // no ticker.
                    if (c.getLabel().equals("Clear")) {
                        updateStatus("__Clear");
                        // Removing then inserting at index 3 replaces the element in place; after
                        // a full login index 3 is the last element, so no other entry moves.
                        FbClient.getSessionData().removeElementAt(3);
                        FbClient.getSessionData().insertElementAt((Object) "", 3);
                    } else if (c.getLabel().equals("Update")) {
                        String newStat = field.getString();
                        // Empty input sends nothing and leaves element 3 as it was, but the form
                        // still returns to the main menu.
                        if (newStat != null && newStat.length() > 0) {
                            updateStatus(field.getString());
                            // The server gets only the typed text, while the stored copy is a full
                            // sentence; typing "at work" stores "<name> is at work", which the
                            // main menu shows in its ticker.
                            adminStat = getCurrentUser().name + " is " + field.getString();
                            FbClient.getSessionData().removeElementAt(3);
                            FbClient.getSessionData().insertElementAt((Object) adminStat, 3);
                        }
                    }
                    // The menu is rebuilt instead of reused so its title and ticker reflect the
                    // new element 3.
                    display.setCurrent(createMainMenu());
                } catch (IOException e) {
                    display.setCurrent(FbClient.getNetworkAlert());
                }
            }

        });
        return statusForm;
    }

    /**
     * The exclusive choice group has a single option, "Users", preselected. The listener receives
     * the parent screen, the text field and the group.
     */
    private Form createSearchForm(final Displayable parent) {
        Form searchForm = new Form("Search");
        final TextField textfield = new TextField(null, null, 50, TextField.ANY);
        searchForm.append(textfield);
        final ChoiceGroup choiceGroup = new ChoiceGroup(null, Choice.EXCLUSIVE);
        choiceGroup.append("Users", null);
        choiceGroup.setSelectedIndex(0, true);
        searchForm.append(choiceGroup);
        searchForm.addCommand(new Command("Cancel", Command.CANCEL, 1));
        searchForm.addCommand(new Command("Search", Command.SCREEN, 1));
        searchForm.setCommandListener(new SearchCommandListener(this, parent, textfield, choiceGroup));
        return searchForm;
    }

    /**
     * Runs the search request and builds one row per result. ids[i] holds the user id of row i, so
     * the listener can map the selected index to a user. A non-empty third field is added in
     * parentheses, so the name "Sam" with extra text "Paris" shows as "Sam(Paris)". With no
     * matches the title reads "Found: 0" and the list is empty.
     */
    private List showSearchResults(final Displayable parent, String name) throws IOException {
        final Vector data = searchUsers(name);
        int size = data.size();
        final int ids[] = new int[size];
        List results = new List("Found: " + size, Choice.IMPLICIT);
        for (int i = 0; i < size; i++) {
            Object[] info = (Object[]) data.elementAt(i);
            ids[i] = ((Integer) info[0]).intValue();
            String ext = "";
            if (((String) info[2]).length() != 0) {
                ext = "(" + info[2] + ")";
            }
            results.append(info[1] + ext, (Image) info[4]);
        }
        results.addCommand(new Command("Back", Command.BACK, 1));
        results.setCommandListener(new SearchResultListener(this, parent, results, data, ids));
        return results;
    }

    /**
     * Splits on the two-character separator "; ". For "a; b; c" the loop yields "a" and "b", and
     * the tail "c" is added after it. An empty string gives an empty Vector, "a; " gives just "a",
     * and "a; ; b" gives "a", "" and "b", since only the final tail is checked for emptiness.
     */
    private static Vector parseList(String ids) {
        Vector stringVector = new Vector();
        String nameString = ids;
        while (nameString.indexOf("; ") != -1) {
            stringVector.addElement(nameString.substring(0, nameString.indexOf("; ")));
            nameString = nameString.substring(nameString.indexOf("; ") + 2);
        }
        // The length test drops the empty tail that a trailing separator leaves behind.
        if (!(nameString == null || nameString.length() <= 0)) {
            stringVector.addElement(nameString);
        }
        return stringVector;
    }

    /**
     * Reloads the stored settings on every call, so a form rebuilt after a failed login shows the
     * stored email and password, not the ones just typed. It also sets the static flags that the
     * getters return. The email field allows 40 characters and the password 20.
     */
    private Form createLoginForm() {
        Object[] saved = Settings.load();
        savePassword = (Boolean) saved[2];
        autoLogin = (Boolean) saved[3];
        Form loginForm = new Form("Login to Facebook");
        final TextField loginField = new TextField("Email(can use space for @)", (String) saved[0], 40, TextField.ANY);
        final TextField passField = new TextField("Password", (String) saved[1], 20, TextField.PASSWORD);
        loginForm.append(loginField);
        loginForm.append(passField);
        // A multiple-choice group: index 0 is "Save password" and index 1 is "Auto login", each
        // preselected from the stored flags; LoginItemListener gets the group and both fields.
        final ChoiceGroup choiceGroup = new ChoiceGroup(null, Choice.MULTIPLE);
        choiceGroup.append("Save password", null);
        choiceGroup.setSelectedIndex(0, savePassword.booleanValue());
        choiceGroup.append("Auto login", null);
        choiceGroup.setSelectedIndex(1, autoLogin.booleanValue());
        loginForm.append(choiceGroup);
        loginForm.addCommand(new Command("Quit", Command.EXIT, 1));
        // Quit and Login are both handled by LoginListener, which gets the two text fields to read
        // the credentials from.
        loginForm.addCommand(new Command("Login", Command.SCREEN, 1));
        loginForm.setItemStateListener(new LoginItemListener(this, choiceGroup, loginField, passField));
        loginForm.setCommandListener(new LoginListener(this, loginField, passField));
        return loginForm;
    }

    /**
     * Connects first and throws IOException if that fails. requestLogin then fills loginData and
     * may replace currentUser. The version byte is checked before the login byte: -10 shows a
     * 6-second upgrade alert and starts ExitTask, and -11 only prepares an alert shown in front of
     * the main menu. Failures end on the login form behind a modal alert, and success ends on the
     * main menu.
     */
    private void login(String email, String password) throws IOException, LoginException {
        if (!connection.connect()) {
            throw new IOException("Network problem. Try again later.");
        }
        loginData = requestLogin(email, password);
        Alert newVersionAlert = null;
        byte versionStatus = ((Byte) loginData.elementAt(0)).byteValue();
        System.out.println("___versionStatus_____  = " + versionStatus);
        // This check has to come before reading element 1, because requestLogin stops after the
        // version byte when it is -10, leaving loginData with a single element.
        if (versionStatus == -10) {
            Alert upgradeAlert = new Alert("Version obsolete.", "You have to download new program from http://downloads.example.", null, null);
            upgradeAlert.setTimeout(6000);
            display.setCurrent(upgradeAlert);
            new ExitTask(this).start();
            return;
        }
        if (versionStatus == -11) {
            newVersionAlert = new Alert("Newer version released", "You can upgrade from http://downloads.example.", null, null);
            // -2 is Alert.FOREVER, so the alert stays until the user dismisses it.
            newVersionAlert.setTimeout(-2);
        }

        String error;
        System.out.println("___versionStatus_____  = " + versionStatus);
        byte loginStatus = ((Byte) loginData.elementAt(1)).byteValue();

        // Status 1 means the credentials were accepted; the user id then decides between the main
        // menu and a session error. Any other status picks one of two messages in the switch
        // below.
        if (loginStatus == 1) {
            Integer id = (Integer) loginData.elementAt(2);
            // A positive id means requestLogin also read the name and status text, so element 3
            // exists for createMainMenu.
            if (id.intValue() > 0) {
                if (versionStatus == -11) {
                    display.setCurrent(newVersionAlert, createMainMenu());
                } else {
                    display.setCurrent(createMainMenu());
                }
                return;
            }
            error = "Login successful but getting session failed. Try again later";
        } else {
            // Statuses -1 and -2 point at the email address; every other status that is not 1 gets
            // the generic credentials message.
            switch (loginStatus) {
                case -1:
                case -2:
                    error = "Your email address may be invalid.";
                    break;
                default:
                    error = "Make sure email and password are correct.";
                    break;
            }
        }
        Alert loginAlert = new Alert("Login failed", error, null, null);
        loginAlert.setTimeout(-2);
        // The two-argument setCurrent shows the alert first and then a freshly built login form
        // once it is dismissed.
        display.setCurrent(loginAlert, createLoginForm());
    }

    /**
     * The friend list is fetched once and cached on currentUser.friends, which isFriend shares, so
     * later calls make no request. ids and names are parallel arrays indexed like the list rows.
     */
    private List createFriendsList() throws IOException {
        Vector friends = currentUser.friends;
        if (friends == null) {
            friends = fetchFriends(currentUser.id);
            currentUser.friends = friends;
        }
        int size = friends.size();
        int[] ids = new int[size];
        String[] names = new String[size];
        for (int i = 0; i < size; i++) {
            Object[] info = (Object[]) friends.elementAt(i);
            ids[i] = ((Integer) info[0]).intValue();
            names[i] = (String) info[1];
        }
        List friendsList = new List("You have " + size + "Friends", Choice.IMPLICIT, names, null);
        friendsList.addCommand(new Command("Main Menu", Command.EXIT, 1));
        friendsList.setCommandListener(new FriendsListListener(this, friendsList, ids, names));
        return friendsList;
    }

    /**
     * Rows are appended in a fixed order from "Update Your Status" at index 0 to "Photos of You"
     * at index 9, and MainMenuListener gets the list. With an empty status the title is "Main
     * Menu" and there is no ticker; otherwise the title is null and the status scrolls in a
     * ticker.
     */
    private List createMainMenu() {
        String stat = (String) loginData.elementAt(3);
        List mainList = new List((stat.length() == 0) ? "Main Menu" : null, Choice.IMPLICIT);
        if (stat.length() > 0) {
            mainList.setTicker(new Ticker(stat));
        }
        mainList.append("Update Your Status", updateIcon);
        mainList.append("News Feed", newsfeedIcon);
        mainList.append("Friends Status", cameraIcon);
        mainList.append("Friends", friendIcon);
        mainList.append("Inbox", inboxIcon);
        mainList.append("Pokes", pokeIcon);
        mainList.append("Wall", wallIcon);
        mainList.append("Albums", albumIcon);
        mainList.append("Info & Pic", profileIcon);
        mainList.append("Photos of You", taggedIcon);
        // Search and Logout share Command.OK, and Help and About share Command.HELP, so the
        // command type alone cannot tell them apart.
        mainList.addCommand(new Command("Quit", Command.BACK, 1));
        mainList.addCommand(new Command("Search", Command.OK, 1));
        mainList.addCommand(new Command("Logout", Command.OK, 1));
        mainList.addCommand(new Command("Help", Command.HELP, 1));
        mainList.addCommand(new Command("About", Command.HELP, 1));
        mainList.setCommandListener(new MainMenuListener(this, mainList));
        return mainList;
    }

    /**
     * Four rows (wall, albums, info, photos) and four commands, all handled by a
     * BrowseCommandListener holding the profile. Other screens return here by building a new list
     * each time.
     */
    private List createProfileList(final Profile profile) {
        String name = profile.name;
        List services = new List(name + "'s Profile", Choice.IMPLICIT);
        services.append("Wall", wallIcon);
        services.append("Albums", albumIcon);
        services.append("Info & Pic", profileIcon);
        services.append("Photos of " + name, taggedIcon);
        services.addCommand(new Command("Main Menu", Command.BACK, 1));
        services.addCommand(new Command("Search", Command.OK, 1));
        services.addCommand(new Command("Poke", Command.OK, 1));
        services.addCommand(new Command("Send a msg", Command.OK, 1));
        services.setCommandListener(new BrowseCommandListener(this, profile, services));
        return services;
    }

    /**
     * Up to 300 characters; PostCommandListener gets the profile and the box to read the text
     * from.
     */
    private TextBox createPostWallBox(final Profile profile) {
        TextBox messageBox = new TextBox("Post on " + profile.name + "'s wall", null, 300, TextField.ANY);
        messageBox.addCommand(new Command("Cancel", Command.CANCEL, 1));
        messageBox.addCommand(new Command("Post", Command.SCREEN, 1));
        messageBox.setCommandListener(new PostCommandListener(this, profile, messageBox));
        return messageBox;
    }

    /**
     * Cancel asks for confirmation, with the thread list as the Yes target and this box as No.
     * Send posts the reply and, on success, puts "You: text" at the top of the thread list without
     * fetching the thread again. If the request fails the list is left unchanged, and the alert
     * returns to the box when dismissed.
     */
    private TextBox createSendMessageBox(final List parentList, final String[] threadInfo) {
        final TextBox messageBox = new TextBox(null, null, 300, TextField.ANY);
        messageBox.addCommand(new Command("Cancel", Command.CANCEL, 1));
        messageBox.addCommand(new Command("Send", Command.SCREEN, 1));
        messageBox.setCommandListener(new CommandListener() {
            public final void commandAction(Command c, Displayable d) {
                if (c.getCommandType() == Command.CANCEL) {
                    display.setCurrent(createConfirmationForm(parentList, d, "Are you sure?"));
                    return;
                }
                if ("Send".equals(c.getLabel())) {
                    try {
                        // sendReply reads threadInfo[6] and [7]. createMessageThreadList supplies
                        // these by appending two strings to the six-element inbox entry, giving
                        // eight.
                        sendReply(threadInfo, messageBox.getString());
                        parentList.insert(0, "You: " + messageBox.getString() + "\n", null);
                        display.setCurrent(parentList);
                    } catch (IOException e) {
                        display.setCurrent(getNetworkAlert());
                    }
                    return;
                }
            }
        });
        return messageBox;
    }

    /**
     * Subject allows 60 characters and body 200. Cancel confirms before going back to a new
     * profile list, and a successful Send goes to a new profile list as well.
     */
    private Form createMessageForm(final Profile profile) {
        Form messageForm = new Form("Send a msg to: " + profile.name);
        final TextField subjectField = new TextField("Subject: ", null, 60, TextField.ANY);
        final TextField bodyField = new TextField("Body: ", null, 200, TextField.ANY);
        messageForm.append(subjectField);
        messageForm.append(bodyField);
        messageForm.addCommand(new Command("Cancel", Command.CANCEL, 1));
        messageForm.addCommand(new Command("Send", Command.SCREEN, 1));
        messageForm.setCommandListener(new CommandListener() {

            public final void commandAction(Command c, Displayable d) {
                if (c.getCommandType() == Command.CANCEL) {
                    display.setCurrent(createConfirmationForm(createProfileList(profile), d, "Are you sure?"));
                    return;
                }
                if ("Send".equals(c.getLabel())) {
                    try {
                        sendMessage(profile.id, subjectField.getString(), bodyField.getString());
                        display.setCurrent(createProfileList(profile));
                    } catch (IOException e) {
                        display.setCurrent(FbClient.getNetworkAlert());
                    }
                    return;
                }
            }
        });
        return messageForm;
    }

    /**
     * Each entry from fetchInbox is a String[6], shown as field 1, field 4 in parentheses, a
     * colon, field 3, then field 5 in parentheses. The title counts inbox and sent entries
     * together, and InboxListener gets the same Vector, so row i is entry i.
     */
    private List createInboxList() throws IOException {
        Vector messages = fetchInbox();
        int size = messages.size();
        List inboxList = new List("Inbox(" + size + ")", Choice.IMPLICIT);
        for (int pos = 0; pos < size; pos++) {
            String[] info = (String[]) messages.elementAt(pos);
            inboxList.append(info[1] + "(" + info[4] + "): " + info[3] + "(" + info[5] + ")\n", null);
        }
        inboxList.addCommand(new Command("Main Menu", Command.BACK, 1));
        inboxList.setCommandListener(new InboxListener(this, messages, inboxList));
        return inboxList;
    }

    /**
     * Element 0 of the reply is a short[3] of first index, last index and total, counted from 1.
     * For {11, 20, 35} there are 10 rows, the title is "Stories 11 - 20 out of 35", and both Next
     * (20 < 35) and Prev (11 > 1) are added. When the total is 10 or less, the title shows only
     * the total.
     */
    private List createStoriesList(short pageNo) throws IOException {
        final Vector data = fetchStories(pageNo);
        short[] stat = (short[]) data.elementAt(0);
        int size = stat[1] - stat[0] + 1;
        String title;
        if (stat[2] <= (short) 10) {
            title = "Stories " + stat[2];
        } else {
            title = "Stories " + stat[0] + " - " + stat[1] + " out of " + stat[2];
        }
        List storiesList = new List(title, Choice.IMPLICIT);
        // fetchStories only adds the string array when the computed size is positive, so this
        // check keeps elementAt(1) from running on a one-element Vector.
        if (size > 0) {
            String[] stories = (String[]) data.elementAt(1);
            for (int i = 0; i < size; i++) {
                storiesList.append(stories[i], null);
            }
        }
        storiesList.addCommand(new Command("Main Menu", Command.BACK, 1));
        if (stat[1] < stat[2]) {
            storiesList.addCommand(new Command("Next", Command.OK, 1));
        }
        if (stat[0] > (short) 1) {
            storiesList.addCommand(new Command("Prev", Command.OK, 1));
        }
        // NewsFeedListener gets the stat array the list was built from.
        storiesList.setCommandListener(new NewsFeedListener(this, stat));
        return storiesList;
    }

    /**
     * Uses the same paging layout and rules as createStoriesList; rows get a trailing newline and
     * the commands go to PageCommandListener.
     */
    private List createFriendsStatusList(short pageNo) throws IOException {
        final Vector data = fetchFriendsStatus(pageNo);
        short[] stat = (short[]) data.elementAt(0);
        int size = stat[1] - stat[0] + 1;
        String title;
        if (stat[2] <= (short) 10) {
            title = "Friends Status " + stat[2];
        } else {
            title = "Friends Status " + stat[0] + " - " + stat[1] + " out of " + stat[2];
        }
        List statusList = new List(title, Choice.IMPLICIT);
        if (size > 0) {
            String[] stories = (String[]) data.elementAt(1);
            for (int i = 0; i < size; i++) {
                statusList.append(stories[i] + '\n', null);
            }
        }
        statusList.addCommand(new Command("Main Menu", Command.BACK, 1));
        if (stat[1] < stat[2]) {
            statusList.addCommand(new Command("Next", Command.OK, 1));
        }
        if (stat[0] > (short) 1) {
            statusList.addCommand(new Command("Prev", Command.OK, 1));
        }
        statusList.setCommandListener(new PageCommandListener(this, stat));
        return statusList;
    }

    /**
     * Fetches the thread for the id in threadInfo[2]. Elements 0 to 2 of the reply describe the
     * first message and 3 and 4 are two extra strings, followed by one Object[3] per later
     * message. The list title and the name on the other party's rows come from threadInfo[1].
     */
    private List createMessageThreadList(final Displayable parentList, final String[] threadInfo) throws IOException {
        String title = threadInfo[1];
        List messageThread = new List(title + " and You", Choice.IMPLICIT);
        Vector messages = fetchThread(threadInfo[2]);
        // newInfo keeps every entry of threadInfo and adds thread elements 3 and 4; for a
        // six-element inbox entry it has eight, and sendReply reads positions 6 and 7.
        String[] newInfo = new String[threadInfo.length + 2];
        System.arraycopy(threadInfo, 0, newInfo, 0, threadInfo.length);
        newInfo[threadInfo.length] = (String) messages.elementAt(3);
        newInfo[threadInfo.length + 1] = (String) messages.elementAt(4);
        boolean isMine = ((Boolean) messages.elementAt(0)).booleanValue();
        String text;
        // Texts longer than 60 characters keep their first 57 and gain "...", so a 75-character
        // message is shown as exactly 60 characters.
        if (((String) messages.elementAt(2)).length() > 60) {
            text = ((String) messages.elementAt(2)).substring(0, 57) + "...";
        } else {
            text = (String) messages.elementAt(2);
        }
        messageThread.append((isMine ? "You" : title) + "(" + messages.elementAt(1) + "): " + text + "\n", null);
        // A reply with only the five header elements has no further messages, and the loop is
        // skipped.
        if (messages.size() > 5) {
            for (int i = 5; i < messages.size(); i++) {
                Object[] info = (Object[]) messages.elementAt(i);
                isMine = ((Boolean) info[0]).booleanValue();
                if (((String) info[2]).length() > 60) {
                    text = ((String) info[2]).substring(0, 57) + "...";
                } else {
                    text = (String) info[2];
                }
                messageThread.append((isMine ? "You" : title) + info[1] + ": " + text + "\n", null);
            }
        }
        messageThread.addCommand(new Command("Back", Command.BACK, 1));
        // Reply is offered only when the first appended string, thread element 3, is non-empty.
        if (newInfo[threadInfo.length].length() > 0) {
            messageThread.addCommand(new Command("Reply", Command.SCREEN, 1));
        }
        messageThread.addCommand(new Command("Delete", Command.ITEM, 1));
        // The listener gets the parent list, this list, the extended info array and the raw thread
        // Vector.
        messageThread.setCommandListener(new MessageThreadListener(this, parentList, messageThread, newInfo, messages));
        return messageThread;
    }

    /**
     * Opcode 1018 with the thread id string. The reply is read as a boolean and four strings, then
     * a short count, then a boolean and two strings for each message. A count of zero or less adds
     * nothing after the five header elements.
     */
    private Vector fetchThread(String tid) throws IOException {
        Vector thread = new Vector();
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(outBytes);
        out.writeShort(1018);
        out.writeUTF(tid);
        out.close();
        DataInputStream in = connection.exchange(outBytes);
        boolean isMine = in.readBoolean();
        thread.addElement(new Boolean(isMine));
        thread.addElement(in.readUTF());
        thread.addElement(in.readUTF());
        thread.addElement(in.readUTF());
        thread.addElement(in.readUTF());

        short messagesCount = in.readShort();
        if (messagesCount > (short) 0) {
            for (int i = 0; i < messagesCount; i++) {
                Object[] info = new Object[3];
                isMine = in.readBoolean();
                info[0] = new Boolean(isMine);
                info[1] = in.readUTF();
                info[2] = in.readUTF();
                thread.addElement(info);
            }
        }
        in.close();
        return thread;
    }

    /**
     * Fetches the profile array (eight strings, the networks array at 8, the picture or null at 9)
     * and lays it out with the picture first, then the name and networks. The remaining fields
     * appear in a different order from the array and only when non-empty. The exit command and its
     * target depend on whether profile is the exact currentUser object, compared with ==, not by
     * id.
     */
    private Form createInfoForm(final Profile profile) throws IOException {
        Object[] info = fetchProfile(profile.id);
        Form infoForm = new Form("Info & Pic");
        if (info[9] != null) {
            infoForm.append((Image) info[9]);
        }
        infoForm.append("\nName: " + info[0] + "\n");
        String[][] networks = (String[][]) info[8];
        String networkStr = formatNetworks(networks);
        if (networkStr != null) {
            infoForm.append(networkStr);
        }
        if (((String) info[1]).length() > 0) {
            infoForm.append("Sex: " + info[1] + "\n");
        }
        if (((String) info[3]).length() > 0) {
            infoForm.append("Interested In: " + info[3] + "\n");
        }
        if (((String) info[5]).length() > 0) {
            infoForm.append("Relationship Status: " + info[5] + "\n");
        }
        if (((String) info[2]).length() > 0) {
            infoForm.append("Birthday: " + info[2] + "\n");
        }
        if (((String) info[4]).length() > 0) {
            infoForm.append("Looking For: " + info[4] + "\n");
        }
        if (((String) info[7]).length() > 0) {
            infoForm.append("Religious Views: " + info[7] + "\n");
        }
        if (((String) info[6]).length() > 0) {
            infoForm.append("Hometown: " + info[6] + "\n");
        }
        infoForm.addCommand(new Command(profile == currentUser ? "Main Menu" : "Back", Command.EXIT, 1));
        infoForm.setCommandListener(new CommandListener() {
            public final void commandAction(Command c, Displayable d) {
                if (c.getCommandType() == Command.EXIT) {
                    if (profile == getCurrentUser()) {
                        display.setCurrent(createMainMenu());
                    } else {
                        display.setCurrent(createProfileList(profile));
                    }
                }
            }
        });
        return infoForm;
    }

    /**
     * Puts the second string of each network on its own line, so two networks named A and B give
     * "Networks: \nA\nB\n". An empty array returns null and the caller then appends nothing.
     */
    private static String formatNetworks(String[][] networks) {
        if (networks.length > 0) {
            StringBuffer display = new StringBuffer();
            for (int i = 0; i < networks.length; i++) {
                String[] network = networks[i];
                display.append('\n').append(network[1]);
            }
            return "Networks: " + display.toString() + '\n';
        }
        return null;
    }

    /**
     * A null reply means the server refused access; an alert is shown in front of the profile list
     * and null is returned, so callers must check for it. Otherwise element 0 is the short[3]
     * paging array and elements 1 to size are String[4] posts.
     */
    private List createWallPostsList(final Profile profile, short pageNo) throws IOException {
        final Vector data = fetchWallPosts(profile.id, pageNo);
        if (data == null) {
            display.setCurrent(new Alert(null, "You cannot view this page.", null, null), createProfileList(profile));
            return null;
        }
        short[] stat = (short[]) data.elementAt(0);
        int size = stat[1] - stat[0] + 1;
        String title;
        if (stat[2] <= (short) 10) {
            title = "Posts " + stat[2];
        } else {
            title = "Posts " + stat[0] + " - " + stat[1] + " out of " + stat[2];
        }
        List wallPostsList = new List(title, Choice.IMPLICIT);
        // The loop starts at 1 because element 0 is the paging array; for {1, 10, 42} it reads
        // elements 1 to 10, and only Next is added.
        for (int i = 1; i < size + 1; i++) {
            String[] info = (String[]) data.elementAt(i);
            wallPostsList.append(info[1] + "(" + info[2] + "): " + info[3] + "\n", null);
        }
        // "Main Menu" is used only when profile is the currentUser object itself; other profiles
        // return to their profile list.
        wallPostsList.addCommand(new Command(profile == currentUser ? "Main Menu" : "Profile", Command.EXIT, 1));
        if (stat[1] < stat[2]) {
            wallPostsList.addCommand(new Command("Next", Command.OK, 1));
        }
        if (stat[0] > (short) 1) {
            wallPostsList.addCommand(new Command("Prev", Command.OK, 1));
        }
        // Write is always present, whatever page is shown.
        wallPostsList.addCommand(new Command("Write", Command.OK, 1));
        wallPostsList.setCommandListener(new ListItemCommandListener(this, profile, wallPostsList, data, stat));
        return wallPostsList;
    }

    private List createPokesList() throws IOException {
        Vector pokes = fetchPokes();
        // Rows and ids share indexes, so pos selects the id of the chosen row; a removed row's id
        // is taken out of ids too.
        final List pokeList = new List(pokes.size() + " " + "Pokes", Choice.IMPLICIT);
        int size = pokes.size();
        final int[] ids = new int[size];
        for (int i = 0; i < size; i++) {
            Object[] info = (Object[]) pokes.elementAt(i);
            ids[i] = ((Integer) info[0]).intValue();
            pokeList.append((String) info[1], pokeIcon);
        }
        pokeList.addCommand(new Command("Main Menu", Command.BACK, 1));
        pokeList.addCommand(new Command("Poke back", Command.ITEM, 1));
        pokeList.addCommand(new Command("Remove poke", Command.ITEM, 1));
        pokeList.addCommand(new Command("Search", Command.OK, 1));
        pokeList.setCommandListener(new CommandListener() {
            public final void commandAction(Command c, Displayable d) {
                // getSelectedIndex returns -1 on an empty list, which both action branches guard
                // against.
                int pos = pokeList.getSelectedIndex();
                // Back is handled before the index checks, so it works on an empty list.
                if (c.getCommandType() == Command.BACK) {
                    display.setCurrent(createMainMenu());
                    return;
                }
                if (c.getLabel().equals("Poke back")) {
                    if (pos >= 0) {
                        try {
                            // The server call comes first, so a failed request leaves both the row
                            // and its id in place.
                            pokeBack(ids[pos]);
                            removePokeAt(pokeList, pos);
                            // Shifting left keeps ids aligned with the remaining rows: ids {5, 8,
                            // 9} with pos 0 become {8, 9, 9}, and the last slot is past the list's
                            // new size.
                            System.arraycopy(ids, pos + 1, ids, pos, ids.length - pos - 1);
                        } catch (IOException e) {
                            display.setCurrent(getNetworkAlert());
                        }
                    }
                } else if (c.getLabel().equals("Remove poke")) {
                    // Remove poke with nothing selected does nothing and shows no message.
                    if (pos < 0) {
                        return;
                    }
                    try {
                        removePoke(ids[pos]);
                        removePokeAt(pokeList, pos);
                        System.arraycopy(ids, pos + 1, ids, pos, ids.length - pos - 1);
                    } catch (IOException e) {
                        display.setCurrent(getNetworkAlert());
                    }
                } else if (c.getLabel().equals("Search")) {
                    // The poke list is passed as the parent, so the search can return to it.
                    display.setCurrent(createSearchForm(d));
                    return;
                }
            }
        });
        return pokeList;
    }

    /**
     * Deletes the row and retitles with the remaining count, so a list of 3 becomes "2 Pokes".
     */
    private static void removePokeAt(List pokeList, int pos) {
        pokeList.delete(pos);
        pokeList.setTitle(pokeList.size() + " " + "Pokes");
    }

    /**
     * Requests the album list on every call, even when profile.albums is already set. Each row
     * shows an album's name with the short read third from the reply in parentheses. The title
     * starts "You have " for currentUser, compared by identity, and "<name> has " for anyone else.
     */
    private List createAlbumsList(final Profile profile) throws IOException {
        loadAlbums(profile);
        String decription = (profile == currentUser) ? "You have " : profile.name + " has ";
        Vector finalInfo = profile.albums;
        List albumList = new List(decription + finalInfo.size() + " " + "Albums", Choice.IMPLICIT);
        for (int i = 0; i < finalInfo.size(); i++) {
            Object[] info = (Object[]) finalInfo.elementAt(i);
            albumList.append(info[1] + "(" + info[2] + ")", null);
        }
        albumList.addCommand(new Command(profile == currentUser ? "Main Menu" : "Profile", Command.BACK, 1));
        albumList.addCommand(new Command("Detail", Command.ITEM, 1));
        // ListCommandListener gets the same Vector, so row i is album i.
        albumList.setCommandListener(new ListCommandListener(this, albumList, profile, finalInfo));
        return albumList;
    }

    /**
     * Album entries from loadAlbums hold the id at 0, the name at 1 and a photo cache slot at 7
     * that starts null, so the first open of an album fetches its photos and hands them to
     * profile.setAlbumPhotos. The parent screen is a new album list, built after that call.
     */
    private List createPhotoAlbumList(Profile profile, int index) throws IOException {
        Object[] albumInfo = profile.getAlbumInfo(index);
        long aid = ((Long) albumInfo[0]).longValue();
        String albumName = (String) albumInfo[1];
        Vector photoList = (Vector) albumInfo[7];
        if (photoList == null) {
            photoList = fetchAlbumPhotos(aid);
            profile.setAlbumPhotos(aid, photoList);
        }
        return createAlbumPhotos(createAlbumsList(profile), albumName, photoList);
    }

    /**
     * Each photo entry is a readPhotoEntry array of a Long id, an Image or null, and a name. The
     * three parallel arrays feed the List constructor, which accepts null entries in the image
     * array, and ListSelectListener maps the selected row to ids[i].
     */
    private List createAlbumPhotos(final Displayable parent, final String albumName, Vector photos) {
        int size = photos.size();
        final long[] ids = new long[size];
        Image[] images = new Image[size];
        String[] names = new String[size];
        for (int i = 0; i < size; i++) {
            Object[] info = (Object[]) photos.elementAt(i);
            ids[i] = ((Long) info[0]).longValue();
            images[i] = (Image) info[1];
            names[i] = (String) info[2];
        }
        List photoList = new List(albumName + "(" + size + ")", Choice.IMPLICIT, names, images);
        photoList.addCommand(new Command("Back", Command.BACK, 1));
        photoList.setCommandListener(new ListSelectListener(this, parent, photoList, ids));
        return photoList;
    }

    /**
     * Poke and Add To Friends are added only for a positive user id; otherwise Back is the only
     * command. A successful poke changes nothing on screen. A friend request shows a modal alert,
     * and dismissing it returns to this form.
     */
    private Form createProfileDetailForm(final Displayable parent, final int userId, String description, Image img) {
        Form detailForm = new Form(null);
        if (img != null) {
            detailForm.append(img);
        }
        detailForm.append("\n" + description);
        detailForm.addCommand(new Command("Back", Command.BACK, 1));
        if (userId > 0) {
            detailForm.addCommand(new Command("Poke", Command.OK, 1));
            detailForm.addCommand(new Command("Add To Friends", Command.OK, 1));
        }
        detailForm.setCommandListener(new CommandListener() {
            public final void commandAction(Command c, Displayable d) {
                if (c.getCommandType() == Command.BACK) {
                    display.setCurrent(parent);
                    return;
                }
                if (c.getLabel().equals("Poke")) {
                    try {
                        sendPoke(userId);
                    } catch (IOException e) {
                        display.setCurrent(getNetworkAlert());
                    }
                } else if (c.getLabel().equals("Add To Friends")) {
                    try {
                        sendFriendRequest(userId);
                        Alert requestAlert = new Alert(null, "A friend request will now be sent for approval.", null, null);
                        requestAlert.setTimeout(-2);
                        display.setCurrent(requestAlert);
                    } catch (IOException e) {
                        display.setCurrent(getNetworkAlert());
                    }
                }
            }
        });
        return detailForm;
    }

    /**
     * Uses the same cache as createFriendsList. If fetching fails, it returns false and leaves the
     * cache null, so the next call tries again. The search is a linear scan comparing ids.
     */
    private boolean isFriend(int id) {
        Vector friends = currentUser.friends;
        if (friends == null) {
            try {
                friends = fetchFriends(currentUser.id);
            } catch (IOException ex) {
                ex.printStackTrace();
                return false;
            }
            currentUser.friends = friends;
        }
        for (int i = 0; i < friends.size(); i++) {
            Object[] info = (Object[]) friends.elementAt(i);
            int fid = ((Integer) info[0]).intValue();
            if (id == fid) {
                return true;
            }
        }
        return false;
    }

    /**
     * The screen is set before the loader is shown and started, so the new thread sees it from the
     * start; each call starts another thread on the same loader.
     */
    private void showLoadingScreen(Displayable task) {
        loader.screen = task;
        display.setCurrent(loader);
        new Thread(loader).start();
    }

    /**
     * Opcode 1000 with the app version, email, password and the two protocol numbers. The reply is
     * read in stages: a version byte, which ends the reply at -10; then a login byte; if that is
     * 1, the user id; and if the id is positive, the name and status text.
     */
    private Vector requestLogin(String email, String password) throws IOException {
        Vector loginResults = new Vector();
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(outBytes);
        out.writeShort(1000);
        out.writeUTF(version);
        out.writeUTF(email);
        out.writeUTF(password);
        // Both protocol numbers are static fields of FBMidlet, written as shorts after the
        // credentials.
        out.writeShort(FBMidlet.protocolMajor);
        out.writeShort(FBMidlet.protocolMinor);
        out.close();
        DataInputStream in = connection.exchange(outBytes);
        byte versionStatus = in.readByte();
        loginResults.addElement(new Byte(versionStatus));
        if (versionStatus == -10) {
            return loginResults;
        }
        byte loginStatus = in.readByte();
        loginResults.addElement(new Byte(loginStatus));
        if (loginStatus == 1) {
            int id = in.readInt();
            loginResults.addElement(new Integer(id));
            if (id > 0) {
                String name = in.readUTF();
                // A new Profile replaces the old one, so friend and album caches from an earlier
                // login are not carried over.
                currentUser = new Profile(id, name);
                String stat = in.readUTF();
                loginResults.addElement(stat);
            }
        }
        in.close();
        return loginResults;
    }

    /**
     * Opcode 1015 with a user id. The reply count is a signed byte, so at most 127 photos are
     * read, and zero or a negative count gives an empty Vector.
     */
    private Vector fetchPhotoList(int id) throws IOException {
        Vector photos = new Vector();
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(outBytes);
        out.writeShort(1015);
        out.writeInt(id);
        out.close();
        DataInputStream in = connection.exchange(outBytes);
        byte photoNum = in.readByte();
        if (photoNum > (byte) 0) {
            Object[] info = null;
            for (int i = 0; i < photoNum; i++) {
                info = readPhotoEntry(in);
                photos.addElement(info);
            }
        }
        in.close();
        return photos;
    }

    /**
     * Sends opcode 1013 with no fields; the reply stream is not read.
     */
    private void logout() throws IOException {
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(outBytes);
        out.writeShort(1013);
        out.close();
        connection.exchange(outBytes);
    }

    /**
     * Opcode 1010 with the user id from the poke list.
     */
    private void pokeBack(int id) throws IOException {
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(outBytes);
        out.writeShort(1010);
        out.writeInt(id);
        out.close();
        connection.exchange(outBytes);
    }

    /**
     * Opcode 1022 with the target user id.
     */
    private void sendFriendRequest(int id) throws IOException {
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(outBytes);
        out.writeShort(1022);
        out.writeInt(id);
        out.close();
        connection.exchange(outBytes);
    }

    /**
     * Opcode 1017: the wall owner's id, then the post text.
     */
    private void sendWallPost(int id, String message) throws IOException {
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(outBytes);
        out.writeShort(1017);
        out.writeInt(id);
        out.writeUTF(message);
        out.close();
        connection.exchange(outBytes);
    }

    /**
     * Opcode 1019: the reply text is written first, then info[6] and info[7] from the extended
     * thread array.
     */
    private void sendReply(String[] info, String message) throws IOException {
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(outBytes);
        out.writeShort(1019);
        out.writeUTF(message);
        out.writeUTF(info[6]);
        out.writeUTF(info[7]);
        out.close();
        connection.exchange(outBytes);
    }

    /**
     * Opcode 1021 with the status text; the status form sends "__Clear" through here to clear it.
     */
    private void updateStatus(String status) throws IOException {
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(outBytes);
        out.writeShort(1021);
        out.writeUTF(status);
        out.close();
        connection.exchange(outBytes);
    }

    /**
     * Opcode 1020 with two strings, the field and its new value.
     */
    private void sendProfileField(String field, String value) throws IOException {
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(outBytes);
        out.writeShort(1020);
        out.writeUTF(field);
        out.writeUTF(value);
        out.close();
        connection.exchange(outBytes);
    }

    /**
     * Opcode 1016 with the user id; unlike pokeBack, this pokes someone from their profile or
     * detail screen.
     */
    private void sendPoke(int id) throws IOException {
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(outBytes);
        out.writeShort(1016);
        out.writeInt(id);
        out.close();
        connection.exchange(outBytes);
    }

    /**
     * Opcode 1011 with the poke's user id taken from the poke list.
     */
    private void removePoke(int id) throws IOException {
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(outBytes);
        out.writeShort(1011);
        out.writeInt(id);
        out.close();
        connection.exchange(outBytes);
    }

    /**
     * Opcode 1009: the recipient id, subject and body, in that order.
     */
    private void sendMessage(int id, String subject, String body) throws IOException {
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(outBytes);
        out.writeShort(1009);
        out.writeInt(id);
        out.writeUTF(subject);
        out.writeUTF(body);
        out.close();
        connection.exchange(outBytes);
    }

    /**
     * Returns null when the success byte is not 1 or when any IOException occurs, since the
     * exception is caught here, so callers must check for null.
     */
    private Object[] fetchAlbumInfo(long id) {
        Object[] info = null;
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(outBytes);
        try {
            out.writeShort(1007);
            out.writeLong(id);
            out.close();
            DataInputStream in = connection.exchange(outBytes);
            byte success = in.readByte();
            if (success == (byte) 1) {
                info = readPhotoEntry(in);
            }
            in.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return info;
    }

    /**
     * Opcode 1014 with a user id; returns null when the reply's length prefix is zero or negative.
     */
    private Image fetchImage(int id) throws IOException {
        Image image = null;
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(outBytes);
        out.writeShort(1014);
        out.writeInt(id);
        out.close();
        DataInputStream in = connection.exchange(outBytes);
        image = readImage(in);
        in.close();
        return image;
    }

    /**
     * Returns an empty Vector when the album has no photos.
     */
    private Vector fetchAlbumPhotos(long id) throws IOException {
        Vector photoList = new Vector();
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(outBytes);
        out.writeShort(1006);
        out.writeLong(id);
        out.close();
        DataInputStream in = connection.exchange(outBytes);
        byte numPhotos = in.readByte();
        if (numPhotos > (byte) 0) {
            photoList = new Vector();
            Object[] info = null;
            for (int i = 0; i < numPhotos; i++) {
                info = readPhotoEntry(in);
                photoList.addElement(info);
            }
        }
        in.close();
        return photoList;
    }

    /**
     * Returns an empty Vector when nothing matched. Each entry is id, name, extra text, a flag and
     * an image that may be null.
     */
    private Vector searchUsers(String name) throws IOException {
        Vector data = new Vector();
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(outBytes);
        out.writeShort(1012);
        out.writeUTF(name);
        out.close();
        DataInputStream in = connection.exchange(outBytes);
        short size = in.readShort();
        if (size > (short) 0) {
            data = new Vector(size);
            for (int i = 0; i < size; i++) {
                Object[] info = new Object[5];
                info[0] = new Integer(in.readInt());
                info[1] = in.readUTF();
                info[2] = in.readUTF();
                info[3] = new Boolean(in.readBoolean());
                info[4] = readImage(in);
                data.addElement(info);
            }

        }
        in.close();
        return data;
    }

    /**
     * Reads the fields in wire order: a long id, a length-prefixed image, then the name. Callers
     * reading several entries depend on this exact order to stay aligned.
     */
    private Object[] readPhotoEntry(DataInputStream in) throws IOException {
        Object[] info = new Object[3];
        info[0] = new Long(in.readLong());
        info[1] = readImage(in);
        info[2] = in.readUTF();
        return info;
    }

    /**
     * A length of zero or less means no image, and no bytes follow. Otherwise exactly len bytes
     * are read and decoded, and Image.createImage throws IllegalArgumentException if the bytes are
     * not a decodable image.
     */
    private static Image readImage(DataInputStream in1) throws IOException {
        Image image = null;
        int len = in1.readInt();
        if (len > 0) {
            byte[] data = readImageData(in1, len);
            image = Image.createImage(data, 0, len);
        }
        return image;
    }

    /**
     * A read may return fewer bytes than asked, so the loop continues until len bytes are
     * collected; for len 10000 it takes at least three reads (4096, 4096, 1808). End of stream
     * before that raises IOException.
     */
    private static byte[] readImageData(DataInputStream in, int len) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[Math.min(len, 4096)];
        int remaining = len;
        while (remaining > 0) {
            int read = in.read(buffer, 0, Math.min(remaining, buffer.length));
            if (read < 0) {
                throw new IOException("Could not completely read img data");
            }
            bytes.write(buffer, 0, read);
            remaining -= read;
        }
        return bytes.toByteArray();
    }

    /**
     * Opcode 1002 with the profile's id. Each album is read as a long, a string, a short and four
     * strings into an Object[8], leaving slot 7 null for the photo list. profile.albums is
     * assigned only when the signed-byte count is positive.
     */
    private void loadAlbums(Profile profile) throws IOException {
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(outBytes);
        out.writeShort(1002);
        out.writeInt(profile.id);
        out.close();
        DataInputStream in = connection.exchange(outBytes);
        byte size = in.readByte();
        if (size > (byte) 0) {
            Vector info = new Vector();
            Object[] item = null;
            for (int i = 0; i < size; i++) {
                item = new Object[8];
                item[0] = new Long(in.readLong());
                item[1] = in.readUTF();
                item[2] = new Short(in.readShort());
                item[3] = in.readUTF();
                item[4] = in.readUTF();
                item[5] = in.readUTF();
                item[6] = in.readUTF();
                info.addElement(item);
            }
            profile.albums = info;
        }
        in.close();
    }

    /**
     * Opcode 1001 with a user id; each entry is an Integer id and a name. A count of zero or less
     * returns an empty, non-null Vector.
     */
    private Vector fetchFriends(int id) throws IOException {
        Vector friends = new Vector();
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(outBytes);
        out.writeShort(1001);
        out.writeInt(id);
        out.close();
        DataInputStream in = connection.exchange(outBytes);
        short size = in.readShort();
        if (size > (short) 0) {
            Object[] friend = null;
            for (int i = 0; i < size; i++) {
                friend = new Object[2];
                friend[0] = new Integer(in.readInt());
                friend[1] = in.readUTF();
                friends.addElement(friend);
            }
        }
        in.close();
        return friends;
    }

    /**
     * Opcode 1003 with no fields; each entry is an Integer id and a name, matching what
     * createPokesList reads.
     */
    private Vector fetchPokes() throws IOException {
        Vector pokes = new Vector();
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(outBytes);
        out.writeShort(1003);
        out.close();
        DataInputStream in = connection.exchange(outBytes);
        short size = in.readShort();
        if (size > (short) 0) {
            Object[] poke = null;
            for (int i = 0; i < size; i++) {
                poke = new Object[2];
                poke[0] = new Integer(in.readInt());
                poke[1] = in.readUTF();
                pokes.addElement(poke);
            }
        }
        in.close();
        return pokes;
    }

    /**
     * Opcode 1004 with the user id and page number. A first short of -100 means the page is not
     * viewable and returns null; otherwise two more shorts complete the paging array, followed by
     * that many String[4] posts.
     */
    private Vector fetchWallPosts(int id, short pageNo) throws IOException {
        Vector data = new Vector();
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(outBytes);
        out.writeShort(1004);
        out.writeInt(id);
        out.writeShort(pageNo);
        out.close();
        DataInputStream in = connection.exchange(outBytes);
        short[] stat = new short[3];
        stat[0] = in.readShort();
        if (stat[0] == -100) {
            in.close();
            return null;
        }
        stat[1] = in.readShort();
        stat[2] = in.readShort();
        data.addElement(stat);
        int size = stat[1] - stat[0] + 1;
        String[] posts = null;
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                posts = new String[4];
                posts[0] = in.readUTF();
                posts[1] = in.readUTF();
                posts[2] = in.readUTF();
                posts[3] = in.readUTF();
                data.addElement(posts);
            }
        }
        in.close();
        return data;
    }

    /**
     * Opcode 1005 with a user id. Eight strings come first, then a byte count of networks with
     * five strings each, then a length-prefixed picture read the same way readImage reads one.
     * info[9] stays null when the length is zero or less.
     */
    private Object[] fetchProfile(int uid) throws IOException {
        Object[] info = new Object[10];

        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(outBytes);
        out.writeShort(1005);
        out.writeInt(uid);
        out.close();

        DataInputStream in = connection.exchange(outBytes);

        info[0] = in.readUTF(); // name
        info[1] = in.readUTF(); // sex
        info[2] = in.readUTF(); // birthday
        info[3] = in.readUTF(); // interestedIn
        info[4] = in.readUTF(); // lookingFor
        info[5] = in.readUTF(); // relationshipStatus
        info[6] = in.readUTF(); // hometown
        info[7] = in.readUTF(); // religion
        byte numNetworks = in.readByte();

        String[][] networks = new String[numNetworks][];
        for (int i = 0; i < numNetworks; i++) {
            String[] network = new String[5];
            for (int j = 0; j < 5; j++) {
                network[j] = in.readUTF();
            }
            networks[i] = network;
        }
        info[8] = networks;

        int len = in.readInt();
        if (len > 0) {
            byte[] data = readImageData(in, len);
            info[9] = Image.createImage(data, 0, len);
        }
        in.close();
        return info;
    }

    /**
     * Opcode 1008. The reply starts with two short counts, and their sum sets how many six-field
     * entries are read, so 3 and 2 give 5 entries in one run. The leading int is turned into its
     * decimal string so every field in an entry is a String.
     */
    private Vector fetchInbox() throws IOException {
        Vector messages = new Vector();
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(outBytes);
        out.writeShort(1008);
        out.close();
        DataInputStream in = connection.exchange(outBytes);
        short inboxSize = in.readShort();
        short sentSize = in.readShort();
        if (inboxSize + sentSize > 0) {
            String[] inboxInfo = null;
            for (int i = 0; i < inboxSize + sentSize; i++) {
                inboxInfo = new String[6];
                inboxInfo[0] = new StringBuffer().append(in.readInt()).toString();
                inboxInfo[1] = in.readUTF();
                inboxInfo[2] = in.readUTF();
                inboxInfo[3] = in.readUTF();
                inboxInfo[4] = in.readUTF();
                inboxInfo[5] = in.readUTF();
                messages.addElement(inboxInfo);
            }
        }
        in.close();
        return messages;
    }

    /**
     * Opcode 1025 with the page number. The Vector has the paging array at 0 and, only when last
     * minus first plus 1 is positive, a String array of that many stories at 1.
     */
    private Vector fetchStories(short pageNo) throws IOException {
        Vector data = new Vector();
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(outBytes);
        out.writeShort(1025);
        out.writeShort(pageNo);
        out.close();

        DataInputStream in = connection.exchange(outBytes);

        short[] stat = new short[3];
        stat[0] = in.readShort();
        stat[1] = in.readShort();
        stat[2] = in.readShort();
        data.addElement(stat);
        int size = stat[1] - stat[0] + 1;

        String[] stories = null;
        if (size > 0) {
            stories = new String[size];
            for (int i = 0; i < size; i++) {
                stories[i] = in.readUTF();
            }
            data.addElement(stories);
        }
        in.close();

        return data;
    }

    private static void keepAlive() throws IOException {
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(outBytes);
        out.writeShort(1026);
        out.close();
    }

    /**
     * Opcode 1024 with the page number; the reply has the same layout and the same one- or
     * two-element result as fetchStories.
     */
    private Vector fetchFriendsStatus(short pageNo) throws IOException {
        Vector data = new Vector();
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(outBytes);
        out.writeShort(1024);
        out.writeShort(pageNo);
        out.close();

        DataInputStream in = connection.exchange(outBytes);

        short[] stat = new short[3];
        stat[0] = in.readShort();
        stat[1] = in.readShort();
        stat[2] = in.readShort();
        data.addElement(stat);
        int size = stat[1] - stat[0] + 1;

        String[] stories = null;
        if (size > 0) {
            stories = new String[size];
            for (int i = 0; i < size; i++) {
                stories[i] = in.readUTF();
            }
            data.addElement(stories);
        }
        in.close();

        return data;
    }

    /**
     * These static methods give classes outside FbClient access to its private members, with the
     * instance passed as the first argument.
     */
    public static void login(FbClient console, String email, String password) throws IOException, LoginException {
        console.login(email, password);
    }

    public static Display getDisplay(FbClient console) {
        return console.display;
    }

    public static Form createLoginForm(FbClient console) {
        return console.createLoginForm();
    }

    public static FBMidlet getMidlet(FbClient console) {
        return console.midlet;
    }

    public static void sendProfileField(FbClient console, String field, String value) throws IOException {
        console.sendProfileField(field, value);
    }

    public static void updateStatus(FbClient console, String status) throws IOException {
        console.updateStatus(status);
    }

    /**
     * Returns the live loginData Vector, so changes made through it, like the status form's
     * replacement of element 3, are what createMainMenu reads next.
     */
    public static Vector getSessionData() {
        return loginData;
    }

    public static Profile getCurrentUser() {
        return currentUser;
    }

    public static List createMainMenu(FbClient console) {
        return console.createMainMenu();
    }

    public static Alert getNetworkAlert() {
        return networkAlert;
    }

    public static void showLoadingScreen(FbClient console, Displayable task) {
        console.showLoadingScreen(task);
    }

    public static List showSearchResults(FbClient console, Displayable parent, String query) throws IOException {
        return console.showSearchResults(parent, query);
    }

    public static ServerConnection getConnection(FbClient console) {
        return console.connection;
    }

    public static void setMenuList(FbClient console, List list) {
        console.menuList = list;
    }

    public static List createProfileList(FbClient console, Profile target) {
        return console.createProfileList(target);
    }

    /**
     * The instance argument is not used; splitting depends only on the string.
     */
    public static Vector parseList(FbClient console, String friendIds) {
        return parseList(friendIds);
    }

    public static Image fetchImage(FbClient console, int uid) throws IOException {
        return console.fetchImage(uid);
    }

    public static Form createProfileDetailForm(FbClient console, Displayable parent, int uid, String description, Image img) {
        return console.createProfileDetailForm(parent, uid, description, img);
    }

    public static Boolean getSavePassword() {
        return savePassword;
    }

    public static Boolean getAutoLogin() {
        return autoLogin;
    }

    public static void setSavePassword(Boolean savePwd) {
        savePassword = savePwd;
    }

    public static void setAutoLogin(Boolean autoLog) {
        autoLogin = autoLog;
    }

    public static Form createConfirmationForm(FbClient console, Displayable yes, Displayable no, String msg) {
        return console.createConfirmationForm(yes, no, msg);
    }

    public static Form createSearchForm(FbClient console, Displayable parent) {
        return console.createSearchForm(parent);
    }

    public static void logout(FbClient console) throws IOException {
        console.logout();
    }

    public static String getVersion(FbClient console) {
        return console.version;
    }

    public static Form createStatusForm(FbClient console) {
        return console.createStatusForm();
    }

    public static List createWallPostsList(FbClient console, Profile target, short pageNo) throws IOException {
        return console.createWallPostsList(target, pageNo);
    }

    public static List createAlbumsList(FbClient console, Profile target) throws IOException {
        return console.createAlbumsList(target);
    }

    public static Form createInfoForm(FbClient console, Profile target) throws IOException {
        return console.createInfoForm(target);
    }

    public static Vector fetchPhotoList(FbClient console, int uid) throws IOException {
        return console.fetchPhotoList(uid);
    }

    public static List createAlbumPhotos(FbClient console, Displayable parent, String albumName, Vector photos) {
        return console.createAlbumPhotos(parent, albumName, photos);
    }

    public static List createFriendsList(FbClient console) throws IOException {
        return console.createFriendsList();
    }

    public static List getMenuList(FbClient console) {
        return console.menuList;
    }

    public static List createInboxList(FbClient console) throws IOException {
        return console.createInboxList();
    }

    public static List createPokesList(FbClient console) throws IOException {
        return console.createPokesList();
    }

    public static List createFriendsStatusList(FbClient console, short pageNo) throws IOException {
        return console.createFriendsStatusList(pageNo);
    }

    public static List createStoriesList(FbClient console, short pageNo) throws IOException {
        return console.createStoriesList(pageNo);
    }

    public static void keepAlive(FbClient console) throws IOException {
        keepAlive();
    }

    public static void sendPoke(FbClient console, int uid) throws IOException {
        console.sendPoke(uid);
    }

    public static Form createMessageForm(FbClient console, Profile target) {
        return console.createMessageForm(target);
    }

    public static void sendWallPost(FbClient console, int uid, String message) throws IOException {
        console.sendWallPost(uid, message);
    }

    public static void sendReply(FbClient console, String[] info, String message) throws IOException {
        console.sendReply(info, message);
    }

    public static void sendMessage(FbClient console, int idTo, String subject, String message) throws IOException {
        console.sendMessage(idTo, subject, message);
    }

    public static List createMessageThreadList(FbClient console, Displayable inboxList, String[] info) throws IOException {
        return console.createMessageThreadList(inboxList, info);
    }

    public static TextBox createSendMessageBox(FbClient console, List messageThread, String[] info) {
        return console.createSendMessageBox(messageThread, info);
    }

    public static Form createDeleteForm(FbClient console, Displayable messageThread, Displayable list, String message, String messageId, String folder) {
        return console.createDeleteForm(messageThread, list, message, messageId, folder);
    }

    public static TextBox createPostWallBox(FbClient console, Profile target) {
        return console.createPostWallBox(target);
    }

    public static boolean isFriend(FbClient console, int uid) {
        return console.isFriend(uid);
    }

    public static Object[] fetchProfile(FbClient console, int uid) throws IOException {
        return console.fetchProfile(uid);
    }

    /**
     * The instance argument is not used; returns null for an empty network array.
     */
    public static String formatNetworks(FbClient console, String[][] networks) {
        return formatNetworks(networks);
    }

    public static void pokeBack(FbClient console, int uid) throws IOException {
        console.pokeBack(uid);
    }

    public static void removePokeAt(FbClient console, List pokeList, int pos) {
        removePokeAt(pokeList, pos);
    }

    public static void removePoke(FbClient console, int pos) throws IOException {
        console.removePoke(pos);
    }

    public static List createPhotoAlbumList(FbClient console, Profile user, int pos) throws IOException {
        return console.createPhotoAlbumList(user, pos);
    }

    /**
     * May return null, as fetchAlbumInfo catches its own IOException.
     */
    public static Object[] fetchAlbumInfo(FbClient console, long aid) {
        return console.fetchAlbumInfo(aid);
    }

    public static void sendFriendRequest(FbClient console, int uid) throws IOException {
        console.sendFriendRequest(uid);
    }
}
