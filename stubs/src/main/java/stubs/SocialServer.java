/*
 * Stands in for the social server that the social client (FbClient) talks to: a small working
 * replacement that answers every request code the client writes (1000 to 1026) from an in-memory
 * store (SocialStore) loaded from social-data.txt.
 *
 * Transport: TCP on 127.0.0.1, one persistent socket per client, and the connection is the
 * session. Each request is an int length (big-endian) then that many bytes, starting with the
 * short request code; each reply is an int length then the bytes laid out as the client's reader
 * for that request reads them (zero bytes when the client reads nothing).
 *
 * Start: java -cp stubs/target/classes stubs.SocialServer [port (default 5010)] [data file]
 * (without a data file it loads /social-data.txt from the classpath).
 */
package stubs;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import stubs.SocialStore.Album;
import stubs.SocialStore.Conversation;
import stubs.SocialStore.Entry;
import stubs.SocialStore.Message;
import stubs.SocialStore.Photo;
import stubs.SocialStore.Post;
import stubs.SocialStore.User;

public final class SocialServer {

    private static final int PAGE = 10;
    private static final int MAX_REQUEST = 1 << 20;

    private final SocialStore store;
    private final Map<String, byte[]> images = new HashMap<String, byte[]>();
    private final Set<Socket> clients = new HashSet<Socket>();
    private ServerSocket server;
    private Thread acceptThread;

    public SocialServer(Reader data) throws IOException {
        store = SocialStore.load(data);
    }

    public static SocialServer fromResource() throws IOException {
        InputStream in = SocialServer.class.getResourceAsStream("/social-data.txt");
        if (in == null) {
            throw new FileNotFoundException("/social-data.txt is not on the classpath");
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new SocialServer(r);
        }
    }

    /** Binds 127.0.0.1:port (0 = any free port), accepts on a daemon thread, returns the port. */
    public synchronized int start(int port) throws IOException {
        if (server != null) {
            throw new IllegalStateException("already started");
        }
        final ServerSocket ss = new ServerSocket();
        ss.setReuseAddress(true);
        ss.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        server = ss;
        acceptThread = new Thread(new Runnable() {
            public void run() {
                acceptLoop(ss);
            }
        }, "social-server-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
        return ss.getLocalPort();
    }

    /** Closes the listening socket and every open client connection. */
    public synchronized void stop() {
        if (server != null) {
            closeQuietly(server);
            server = null;
        }
        synchronized (clients) {
            for (Socket s : clients) {
                closeQuietly(s);
            }
            clients.clear();
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 5010;
        SocialServer server;
        if (args.length > 1) {
            try (Reader r = new InputStreamReader(new FileInputStream(args[1]), StandardCharsets.UTF_8)) {
                server = new SocialServer(r);
            }
        } else {
            server = fromResource();
        }
        int bound = server.start(port);
        System.out.println("Social server listening on 127.0.0.1:" + bound);
        server.acceptThread.join();
    }

    // Below, connections are accepted and each is served as one session.

    private void acceptLoop(ServerSocket ss) {
        while (!ss.isClosed()) {
            final Socket s;
            try {
                s = ss.accept();
            } catch (IOException e) {
                return;
            }
            synchronized (clients) {
                clients.add(s);
            }
            Thread t = new Thread(new Runnable() {
                public void run() {
                    serve(s);
                }
            }, "social-server-client");
            t.setDaemon(true);
            t.start();
        }
    }

    /** Serves one connection, which is one session, request by request until the client closes. */
    private void serve(Socket s) {
        Session session = new Session();
        try {
            s.setTcpNoDelay(true);
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
            while (true) {
                int len;
                try {
                    len = in.readInt();
                } catch (EOFException e) {
                    break;
                }
                if (len < 2 || len > MAX_REQUEST) {
                    throw new IOException("bad request length " + len);
                }
                byte[] body = new byte[len];
                in.readFully(body);
                DataInputStream req = new DataInputStream(new ByteArrayInputStream(body));
                short code = req.readShort();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream reply = new DataOutputStream(bytes);
                synchronized (store) {
                    handle(code, req, reply, session);
                }
                reply.flush();
                out.writeInt(bytes.size());
                bytes.writeTo(out);
                out.flush();
            }
        } catch (EOFException e) {
            System.err.println("social server: request shorter than its fields");
        } catch (IOException e) {
            if (!s.isClosed()) {
                System.err.println("social server: " + e.getMessage());
            }
        } finally {
            synchronized (clients) {
                clients.remove(s);
            }
            closeQuietly(s);
        }
    }

    private static final class Session {
        User user;
    }

    private static void closeQuietly(java.io.Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
            // The connection is closed anyway.
        }
    }

    // Below, each request is answered by its code.

    private void handle(int code, DataInputStream in, DataOutputStream out, Session session) throws IOException {
        User me = session.user;
        switch (code) {
            case 1000:
                session.user = login(in, out);
                break;
            case 1001: {
                int uid = in.readInt();
                List<User> friends = me == null ? Collections.<User>emptyList() : store.friendsOf(uid);
                out.writeShort(friends.size());
                for (User f : friends) {
                    out.writeInt(f.id);
                    out.writeUTF(f.name);
                }
                break;
            }
            case 1002: {
                int uid = in.readInt();
                List<Album> albums = store.albumsOf(me == null ? 0 : uid);
                int n = Math.min(albums.size(), 127);
                out.writeByte(n);
                for (Album a : albums.subList(0, n)) {
                    out.writeLong(a.aid);
                    out.writeUTF(a.name);
                    out.writeShort(a.photos.size());
                    out.writeUTF(a.description);
                    out.writeUTF(a.location);
                    out.writeUTF(a.created);
                    out.writeUTF(a.modified);
                }
                break;
            }
            case 1003: {
                List<User> pokers = store.pokesFor(me == null ? 0 : me.id);
                out.writeShort(pokers.size());
                for (User u : pokers) {
                    out.writeInt(u.id);
                    out.writeUTF(u.name);
                }
                break;
            }
            case 1004: {
                int uid = in.readInt();
                short page = in.readShort();
                if (me == null || !store.mayUseWall(me.id, uid)) {
                    out.writeShort(-100);
                    break;
                }
                List<Post> posts = store.wallNewestFirst(uid);
                int[] range = writePageStat(out, posts.size(), page);
                for (Post p : posts.subList(range[0], range[1])) {
                    out.writeUTF(p.id);
                    out.writeUTF(store.user(p.author).name);
                    out.writeUTF(p.time);
                    out.writeUTF(p.text);
                }
                break;
            }
            case 1005: {
                int uid = in.readInt();
                writeProfile(out, me == null ? null : store.user(uid));
                break;
            }
            case 1006: {
                long aid = in.readLong();
                Album a = me == null ? null : store.albums.get(aid);
                writePhotos(out, a == null ? Collections.<Photo>emptyList() : a.photos);
                break;
            }
            case 1007: {
                long pid = in.readLong();
                Photo p = me == null ? null : store.photos.get(pid);
                if (p == null) {
                    out.writeByte(0);
                } else {
                    out.writeByte(1);
                    writePhoto(out, p, true);
                }
                break;
            }
            case 1008: {
                if (me == null) {
                    out.writeShort(0);
                    out.writeShort(0);
                    break;
                }
                List<Entry> inbox = store.folder(me.id, "inbox"), sent = store.folder(me.id, "sent");
                out.writeShort(inbox.size());
                out.writeShort(sent.size());
                inbox.addAll(sent);
                for (Entry e : inbox) {
                    Conversation c = e.conversation;
                    out.writeInt(e.id);
                    out.writeUTF(store.user(c.other(me.id)).name);
                    out.writeUTF(c.tid);
                    out.writeUTF(c.subject);
                    out.writeUTF(c.messages.get(c.messages.size() - 1).time);
                    out.writeUTF(e.folder);
                }
                break;
            }
            case 1009: {
                User to = store.user(in.readInt());
                String subject = in.readUTF(), body = in.readUTF();
                if (me != null && to != null && to != me && (subject.length() > 0 || body.length() > 0)) {
                    store.sendMessage(me, to, subject, body);
                }
                break;
            }
            case 1010: {
                int id = in.readInt();
                if (me != null) {
                    store.removePoke(id, me.id);
                    store.poke(me.id, id);
                }
                break;
            }
            case 1011: {
                int id = in.readInt();
                if (me != null) {
                    store.removePoke(id, me.id);
                }
                break;
            }
            case 1012: {
                String text = in.readUTF();
                List<User> found = me == null ? Collections.<User>emptyList() : store.search(text, me.id);
                out.writeShort(found.size());
                for (User u : found) {
                    out.writeInt(u.id);
                    out.writeUTF(u.name);
                    out.writeUTF(u.profile[SocialStore.HOMETOWN]);
                    out.writeBoolean(store.areFriends(me.id, u.id));
                    writePicture(out, u);
                }
                break;
            }
            case 1013:
                session.user = null;
                break;
            case 1014: {
                int uid = in.readInt();
                writePicture(out, me == null ? null : store.user(uid));
                break;
            }
            case 1015: {
                int uid = in.readInt();
                writePhotos(out, store.photosOf(me == null ? 0 : uid));
                break;
            }
            case 1016: {
                int id = in.readInt();
                if (me != null) {
                    store.poke(me.id, id);
                }
                break;
            }
            case 1017: {
                int uid = in.readInt();
                String text = in.readUTF();
                if (me != null && store.mayUseWall(me.id, uid) && text.trim().length() > 0) {
                    store.addPost(store.user(uid), me.id, SocialStore.now(), text);
                }
                break;
            }
            case 1018:
                writeThread(out, me, in.readUTF());
                break;
            case 1019: {
                String text = in.readUTF();
                Conversation c = store.threads.get(in.readUTF());
                // The other party's id is skipped: the thread itself says who that is.
                in.readUTF();
                if (me != null && c != null && c.has(me.id) && text.trim().length() > 0) {
                    store.reply(c, me.id, SocialStore.now(), text);
                }
                break;
            }
            case 1020: {
                String field = in.readUTF(), value = in.readUTF();
                if (me != null) {
                    store.setField(me, field, value);
                }
                break;
            }
            case 1021: {
                String text = in.readUTF();
                if (me != null) {
                    store.changeStatus(me, text);
                }
                break;
            }
            case 1022: {
                int id = in.readInt();
                if (me != null) {
                    store.requestFriend(me.id, id);
                }
                break;
            }
            case 1023: {
                String id = in.readUTF(), folder = in.readUTF();
                if (me != null) {
                    try {
                        store.deleteEntry(me, Integer.parseInt(id.trim()), folder);
                    } catch (NumberFormatException ignored) {
                        // An id that is no number names no message.
                    }
                }
                break;
            }
            case 1024: {
                short page = in.readShort();
                writeStrings(out, me == null ? Collections.<String>emptyList() : store.friendStatuses(me.id), page);
                break;
            }
            case 1025: {
                short page = in.readShort();
                writeStrings(out, me == null ? Collections.<String>emptyList() : store.feedNewestFirst(me.id), page);
                break;
            }
            case 1026:
                break;
            default:
                System.err.println("social server: unknown request code " + code);
        }
    }

    /** Writes the login reply and returns the session's user (null unless the login succeeded). */
    private User login(DataInputStream in, DataOutputStream out) throws IOException {
        String version = in.readUTF(), email = in.readUTF(), password = in.readUTF();
        // The protocol's major and minor numbers are read and not checked.
        in.readShort();
        in.readShort();
        if (SocialStore.compareVersions(version, store.oldestVersion) < 0) {
            out.writeByte(-10);
            return null;
        }
        out.writeByte(SocialStore.compareVersions(version, store.latestVersion) < 0 ? -11 : 1);
        if (!SocialStore.validEmail(email)) {
            out.writeByte(-1);
            return null;
        }
        User u = store.byEmail(email);
        if (u == null) {
            out.writeByte(-2);
            return null;
        }
        if (!u.password.equals(password)) {
            out.writeByte(0);
            return null;
        }
        out.writeByte(1);
        out.writeInt(u.id);
        out.writeUTF(u.name);
        out.writeUTF(u.status);
        return u;
    }

    /**
     * Writes first, last and total item numbers (from 1, ten a page, the page clamped to the
     * pages there are; an empty list is 1, 0, 0) and returns the list's [from, to) indexes.
     */
    private static int[] writePageStat(DataOutputStream out, int total, int page) throws IOException {
        int pages = (total + PAGE - 1) / PAGE;
        int p = Math.max(1, Math.min(page, pages));
        int first = (p - 1) * PAGE + 1, last = Math.min(p * PAGE, total);
        out.writeShort(first);
        out.writeShort(last);
        out.writeShort(total);
        return new int[] {first - 1, last};
    }

    private static void writeStrings(DataOutputStream out, List<String> items, int page) throws IOException {
        int[] range = writePageStat(out, items.size(), page);
        for (String s : items.subList(range[0], range[1])) {
            out.writeUTF(s);
        }
    }

    private void writeProfile(DataOutputStream out, User u) throws IOException {
        out.writeUTF(u == null ? "" : u.name);
        for (int i = 0; i < SocialStore.FIELDS.length; i++) {
            out.writeUTF(u == null ? "" : u.profile[i]);
        }
        List<String[]> networks = u == null ? Collections.<String[]>emptyList() : u.networks;
        int n = Math.min(networks.size(), 127);
        out.writeByte(n);
        for (String[] net : networks.subList(0, n)) {
            for (String s : net) {
                out.writeUTF(s);
            }
        }
        writePicture(out, u);
    }

    private void writeThread(DataOutputStream out, User me, String tid) throws IOException {
        Conversation c = store.threads.get(tid);
        if (me == null || c == null || !c.has(me.id) || c.messages.isEmpty()) {
            out.writeBoolean(false);
            for (int i = 0; i < 4; i++) {
                out.writeUTF("");
            }
            out.writeShort(0);
            return;
        }
        Message first = c.messages.get(0);
        out.writeBoolean(first.sender == me.id);
        out.writeUTF(first.time);
        out.writeUTF(first.text);
        out.writeUTF(c.tid);
        out.writeUTF(String.valueOf(c.other(me.id)));
        out.writeShort(c.messages.size() - 1);
        for (Message m : c.messages.subList(1, c.messages.size())) {
            out.writeBoolean(m.sender == me.id);
            out.writeUTF(m.time);
            out.writeUTF(m.text);
        }
    }

    private void writePhotos(DataOutputStream out, List<Photo> photos) throws IOException {
        int n = Math.min(photos.size(), 127);
        out.writeByte(n);
        for (Photo p : photos.subList(0, n)) {
            writePhoto(out, p, false);
        }
    }

    private void writePhoto(DataOutputStream out, Photo p, boolean large) throws IOException {
        out.writeLong(p.pid);
        writeBytes(out, large ? png(160, 120, p.pid) : png(48, 36, p.pid));
        out.writeUTF(p.caption);
    }

    private void writePicture(DataOutputStream out, User u) throws IOException {
        writeBytes(out, u != null && u.picture ? png(50, 50, u.id) : new byte[0]);
    }

    private static void writeBytes(DataOutputStream out, byte[] b) throws IOException {
        out.writeInt(b.length);
        out.write(b);
    }

    /** A blank placeholder PNG in a colour picked by the seed, with a darker frame. */
    private byte[] png(int w, int h, long seed) throws IOException {
        String key = w + "x" + h + ":" + seed;
        byte[] cached = images.get(key);
        if (cached != null) {
            return cached;
        }
        Color fill = Color.getHSBColor((seed * 0.137f) % 1f, 0.35f, 0.9f);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(fill);
        g.fillRect(0, 0, w, h);
        g.setColor(fill.darker());
        g.drawRect(0, 0, w - 1, h - 1);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bytes);
        cached = bytes.toByteArray();
        images.put(key, cached);
        return cached;
    }
}
