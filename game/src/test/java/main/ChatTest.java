/*
 * Checks the chat screens on the running MIDlet while a second client, logged in as binh over a
 * raw socket, sends and reads frames, then tests ChatManager tab handling and ChatBox sending
 * directly. Outgoing frames are written plain. Incoming ones are XORed with a key received at
 * connect, and every read shares the key position in next, so frames must be read in arrival
 * order. Tests a to c build on each other's chat state.
 */
package main;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The chat on the MIDlet, with Bình as a second plain client of the stand-in; then its rules. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChatTest {
    static DataOutputStream out;
    static DataInputStream in;
    static byte[] key;
    static int next;
    static ChatManager chat;

    @BeforeClass
    public static void start() throws Exception {
        Play.start();
        Play.loginAs("an", "123456");
        String a = GameMidlet.serverSets[0][1];
        // The port is the text after the last ':' of the first server set's second entry.
        Socket s = new Socket("127.0.0.1", Integer.parseInt(a.substring(a.lastIndexOf(':') + 1)));
        s.setSoTimeout(5000);
        out = new DataOutputStream(s.getOutputStream());
        in = new DataInputStream(s.getInputStream());
        // After the fixed 3-byte opening, the reply carries 3 bytes, a length byte and a key of
        // that length. Each key byte is then XORed with the already-updated one before it, so byte
        // i becomes the XOR of bytes 0 to i.
        out.write(new byte[] {-27, 0, 0});
        in.readFully(new byte[3]);
        key = new byte[in.readByte()];
        in.readFully(key);
        for (int i = 1; i < key.length; i++) {
            key[i] ^= key[i - 1];
        }
        // Command 1 logs binh in, and the reply's first body byte must be 1.
        send(1, "binh", "matkhau", "1.8.6");
        assertEquals(1, read().readByte());
    }

    static void send(int command, Object... fields) throws IOException {
        // Ints go into the body as 4 big-endian bytes and strings as modified UTF with a 2-byte
        // length. The frame is a command byte, then the body length as a short, then the body.
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        for (Object f : fields) {
            if (f instanceof Integer) d.writeInt((Integer) f); else d.writeUTF((String) f);
        }
        out.writeByte(command);
        out.writeShort(b.size());
        out.write(b.toByteArray());
    }

    /** Bình's next frame, decoded; its body after the command. */
    static DataInputStream read() throws IOException {
        // The header is decoded first: byte 0 is the command, and bytes 1 and 2 give the body
        // length big-endian, so 0x01 0x02 means 258.
        byte[] head = decode(3);
        return new DataInputStream(new ByteArrayInputStream(decode((head[1] & 255) << 8 | head[2] & 255)));
    }

    static byte[] decode(int n) throws IOException {
        byte[] b = new byte[n];
        in.readFully(b);
        // next carries on from the previous call and wraps at key.length. With a 4-byte key and
        // next at 3, b[0] uses key[3] and b[1] uses key[0].
        for (int i = 0; i < n; i++, next = (next + 1) % key.length) {
            b[i] ^= key[next];
        }
        return b;
    }

    /** A window's last line, once the handler is through. */
    static String last(int window) {
        // The lock keeps the window from being read in the middle of an update.
        synchronized (GameCanvas.lock) {
            return (String) chat.getWindow(window).lines.lastElement();
        }
    }

    @Test
    public void a_openReceiveAndSwitchTabs() throws Exception {
        // -6, -2 and -5 open the chat from the main menu, starting on the Tin đến window.
        Play.press(-6, -2, -5);
        chat = ChatManager.getInstance();
        assertSame(chat, GameCanvas.currentScreen);
        assertEquals("Tin đến", chat.getWindow(0).title);
        // Command 10 carries a target id and a text, and here it reaches An as a new Bình tab.
        send(10, 101, "chào An");
        Play.until(() -> ListLayout.getInstance().tabIcons.length == 2);
        assertEquals("Bình", chat.getWindow(1).title);
        assertEquals("Bình: chào An", last(1));
        send(10, 101, "có đó không?");
        // A second message to a tab that is not shown marks it unread with tab icon 4. Switching
        // to it with -4 clears both.
        Play.until(() -> ListLayout.getInstance().tabIcons[1] == 4);
        assertTrue(chat.getWindow(1).unread);
        Play.press(-4);
        assertEquals(1, chat.selectedIndex);
        assertFalse(chat.getWindow(1).unread);
        assertEquals(0, ListLayout.getInstance().tabIcons[1]);
        Play.press(-4);
        assertEquals(0, chat.selectedIndex);
        Play.press(-3);
        assertEquals(1, chat.selectedIndex);
        // A pointer press just inside the tab strip's origin picks tab 0.
        GameCanvas.instance.pointerPressed(ChatManager.originX + 2, ChatManager.originY + 4);
        Play.until(() -> chat.selectedIndex == 0);
    }

    @Test
    public void b_sendGoesToBinhAndAnEmptyFieldSendsNothing() throws Exception {
        // Fire sends the field's text: Bình receives id 101, the sender name and the text, An's
        // window logs it, and the field empties.
        Play.press(-4);
        Play.type("xin chào");
        Play.press(-5);
        DataInputStream m = read();
        assertEquals(101, m.readInt());
        assertEquals("An", m.readUTF());
        assertEquals("xin chào", m.readUTF());
        assertEquals("An: xin chào", last(1));
        assertEquals("", ChatManager.inputField.getText());
        // Fire on the empty field sends nothing, since the next frame Bình reads holds ừ.
        Play.press(-5);
        Play.type("ừ");
        Play.press(-5);
        m = read();
        m.readInt();
        m.readUTF();
        assertEquals("ừ", m.readUTF());
    }

    @Test
    public void c_chatToNobodyComesBackAsANoticeAndMenuClosesTabs() throws Exception {
        synchronized (GameCanvas.lock) {
            // openWindow selects the new tab 2 and writes its opening line.
            chat.openWindow(103, "Chi");
        }
        assertEquals(2, chat.selectedIndex);
        assertEquals("Bắt đầu chat với Chi", last(2));
        Play.type("alo");
        Play.press(-5);
        // Chi has no client, so the server's notice lands in window 0 and lights its icon.
        Play.until(() -> ListLayout.getInstance().tabIcons[0] == 4);
        assertTrue(last(0).endsWith("alo"));
        assertTrue(chat.getWindow(0).lines.firstElement().toString().startsWith("Máy chủ: Không ai nhận"));
        // -6 closes the selected tab, leaving two tabs with index 1 selected. On tab 0, -6 leaves
        // for the main menu.
        Play.press(-6);
        assertEquals(2, ListLayout.getInstance().tabIcons.length);
        assertEquals(1, chat.selectedIndex);
        Play.press(-4, -6);
        assertSame(MainMenu.getInstance(), GameCanvas.currentScreen);
    }

    @Test
    public void d_tabsWrapAndRemovingTheLastSelectsTheOneBefore() {
        ChatManager m = new ChatManager();
        m.addWindow(new ChatWindow("B", 1, null, null, true));
        m.addWindow(new ChatWindow("C", 2, null, null, true));
        // A fresh manager has its own window at 0, so B and C sit at 1 and 2. -3 from 0 wraps to
        // 2, and -4 from 2 wraps to 0.
        m.keyPressed(-3);
        assertEquals(2, m.selectedIndex);
        m.keyPressed(-4);
        assertEquals(0, m.selectedIndex);
        m.keyPressed(-3);
        // Removing the selected last tab moves the selection to the tab before it.
        m.removeWindow(m.getWindow(2));
        assertEquals(1, m.selectedIndex);
        assertEquals("B", m.getWindow(m.selectedIndex).title);
    }

    @Test
    public void e_quickChatBoxSendsAtMostOnceIn2Seconds() throws Exception {
        Vector sent = new Vector();
        // Each sent text goes to the vector through the consumer passed in.
        ChatBox box = new ChatBox(sent::addElement);
        synchronized (GameCanvas.lock) {
            // start seeds the field with 'h'. 'i' and -6 then send hi and return to the main menu.
            box.start(MainMenu.getInstance(), 'h');
            Play.press('i', -6);
        }
        assertEquals("hi", sent.elementAt(0));
        assertSame(MainMenu.getInstance(), GameCanvas.currentScreen);
        assertEquals("", box.inputField.getText());
        ChatBox.inputActive = true;
        box.inputField.setText("b");
        box.leftCommand.action.execute();
        assertEquals(1, sent.size());
        assertTrue(ChatBox.inputActive);
        // A second send within 2 s is dropped and keeps the box open. Moving lastSendTime back
        // 2000 ms lets it through and closes the box.
        box.lastSendTime -= 2000;
        box.leftCommand.action.execute();
        assertEquals("b", sent.elementAt(1));
        assertFalse(ChatBox.inputActive);
        ChatBox.inputActive = true;
        box.inputField.setText("cd");
        // The right command keeps the box open on its first run with text and closes it on the
        // second. The centre command clears the field and closes the box.
        box.rightCommand.action.execute();
        assertTrue(ChatBox.inputActive);
        box.rightCommand.action.execute();
        assertFalse(ChatBox.inputActive);
        ChatBox.inputActive = true;
        box.inputField.setText("e");
        box.centerCommand.action.execute();
        assertEquals("", box.inputField.getText());
        assertFalse(ChatBox.inputActive);
    }
}
