/*
 * Stands in for the social server's database: the in-memory store behind SocialServer.
 * It is loaded from the line format described at the top of social-data.txt and holds users,
 * friendships, statuses, news-feed stories, walls, pokes, message threads, albums and photos.
 * Every method runs under the caller's lock on this store (SocialServer synchronizes on it).
 */
package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class SocialStore {

    /** Profile fields in the order the profile reply carries them (after the name). */
    static final String[] FIELDS = {"sex", "birthday", "interested_in", "looking_for",
            "relationship_status", "hometown", "religion"};
    static final int HOMETOWN = 5;

    static final class User {
        final int id;
        final String email, password, name;
        /** The ticker text "<name> is <text>", or "" when there is none. */
        String status = "";
        final String[] profile = {"", "", "", "", "", "", ""};
        final List<String[]> networks = new ArrayList<String[]>();
        boolean picture;
        /** A private wall is shown to its owner only. */
        boolean privateWall;
        final Set<Integer> friends = new LinkedHashSet<Integer>();
        // The wall and the feed go oldest first; folders holds the inbox and sent entries.
        final List<Post> wall = new ArrayList<Post>();
        final List<String> feed = new ArrayList<String>();
        final List<Entry> folders = new ArrayList<Entry>();

        User(int id, String email, String password, String name) {
            this.id = id;
            this.email = email;
            this.password = password;
            this.name = name;
        }
    }

    static final class Post {
        final String id, time, text;
        final int author;

        Post(String id, int author, String time, String text) {
            this.id = id;
            this.author = author;
            this.time = time;
            this.text = text;
        }
    }

    static final class Album {
        final long aid;
        final int owner;
        final String name, description, location, created, modified;
        final List<Photo> photos = new ArrayList<Photo>();

        Album(long aid, int owner, String[] f) {
            this.aid = aid;
            this.owner = owner;
            name = f[3];
            description = f[4];
            location = f[5];
            created = f[6];
            modified = f[7];
        }
    }

    static final class Photo {
        final long pid;
        final String caption;
        final Set<Integer> tags = new LinkedHashSet<Integer>();

        Photo(long pid, String caption) {
            this.pid = pid;
            this.caption = caption;
        }
    }

    static final class Message {
        final int sender;
        final String time, text;

        Message(int sender, String time, String text) {
            this.sender = sender;
            this.time = time;
            this.text = text;
        }
    }

    /** A message thread between two users; the first message is the one that opened it. */
    static final class Conversation {
        final String tid, subject;
        final int from, to;
        final List<Message> messages = new ArrayList<Message>();
        long lastActivity;

        Conversation(String tid, int from, int to, String subject) {
            this.tid = tid;
            this.from = from;
            this.to = to;
            this.subject = subject;
        }

        boolean has(int uid) {
            return uid == from || uid == to;
        }

        int other(int uid) {
            return uid == from ? to : from;
        }
    }

    /** One line of a user's inbox or sent folder. */
    static final class Entry {
        final int id;
        final Conversation conversation;
        final String folder;

        Entry(int id, Conversation conversation, String folder) {
            this.id = id;
            this.conversation = conversation;
            this.folder = folder;
        }
    }

    String latestVersion = "0", oldestVersion = "0";
    final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    final Map<Long, Album> albums = new LinkedHashMap<Long, Album>();
    final Map<Long, Photo> photos = new LinkedHashMap<Long, Photo>();
    final Map<String, Conversation> threads = new LinkedHashMap<String, Conversation>();
    /** Pokes still listed for their target, as {from, to}, in the order they were given. */
    final List<int[]> pokes = new ArrayList<int[]>();
    /** Pending friend requests as "from>to". */
    final Set<String> friendRequests = new LinkedHashSet<String>();
    private int nextPostId = 1, nextEntryId = 1, nextThreadId = 1;
    private long clock;

    // Below, the store is loaded from the data file.

    static SocialStore load(Reader data) throws IOException {
        SocialStore s = new SocialStore();
        BufferedReader r = new BufferedReader(data);
        String line;
        int no = 0;
        while ((line = r.readLine()) != null) {
            no++;
            line = line.trim();
            if (line.length() == 0 || line.startsWith("#")) {
                continue;
            }
            try {
                s.record(line.split("\\|", -1));
            } catch (RuntimeException e) {
                throw new IOException("social data line " + no + ": " + e.getMessage() + ": " + line);
            }
        }
        return s;
    }

    private void record(String[] f) {
        String kind = f[0];
        if (kind.equals("version")) {
            need(f, 3);
            latestVersion = f[1];
            oldestVersion = f[2];
        } else if (kind.equals("user")) {
            need(f, 6);
            User u = new User(num(f[1]), f[2], f[3], f[4]);
            if (users.containsKey(u.id)) {
                throw new IllegalArgumentException("duplicate user " + u.id);
            }
            users.put(u.id, u);
            setStatus(u, f[5]);
        } else if (kind.equals("picture")) {
            need(f, 2);
            user(f[1]).picture = true;
        } else if (kind.equals("private")) {
            need(f, 2);
            user(f[1]).privateWall = true;
        } else if (kind.equals("profile")) {
            need(f, 4);
            if (!setField(user(f[1]), f[2], f[3])) {
                throw new IllegalArgumentException("unknown profile field " + f[2]);
            }
        } else if (kind.equals("network")) {
            need(f, 7);
            user(f[1]).networks.add(new String[] {f[2], f[3], f[4], f[5], f[6]});
        } else if (kind.equals("friend")) {
            need(f, 3);
            User a = user(f[1]), b = user(f[2]);
            a.friends.add(b.id);
            b.friends.add(a.id);
        } else if (kind.equals("story")) {
            need(f, 3);
            user(f[1]).feed.add(f[2]);
        } else if (kind.equals("post")) {
            need(f, 5);
            addPost(user(f[1]), user(f[2]).id, f[3], f[4]);
        } else if (kind.equals("poke")) {
            need(f, 3);
            poke(user(f[1]).id, user(f[2]).id);
        } else if (kind.equals("album")) {
            need(f, 8);
            Album a = new Album(Long.parseLong(f[1]), user(f[2]).id, f);
            albums.put(a.aid, a);
        } else if (kind.equals("photo")) {
            need(f, 4);
            Album a = albums.get(Long.parseLong(f[2]));
            if (a == null) {
                throw new IllegalArgumentException("no album " + f[2]);
            }
            Photo p = new Photo(Long.parseLong(f[1]), f[3]);
            photos.put(p.pid, p);
            a.photos.add(p);
        } else if (kind.equals("tag")) {
            need(f, 3);
            Photo p = photos.get(Long.parseLong(f[1]));
            if (p == null) {
                throw new IllegalArgumentException("no photo " + f[1]);
            }
            p.tags.add(user(f[2]).id);
        } else if (kind.equals("thread")) {
            need(f, 5);
            if (threads.containsKey(f[1])) {
                throw new IllegalArgumentException("duplicate thread " + f[1]);
            }
            threads.put(f[1], new Conversation(f[1], user(f[2]).id, user(f[3]).id, f[4]));
        } else if (kind.equals("message")) {
            need(f, 5);
            Conversation c = threads.get(f[1]);
            if (c == null) {
                throw new IllegalArgumentException("no thread " + f[1]);
            }
            int sender = user(f[2]).id;
            if (!c.has(sender)) {
                throw new IllegalArgumentException("user " + sender + " is not in thread " + c.tid);
            }
            if (c.messages.isEmpty()) {
                addMessage(c, sender, f[3], f[4]);
                addEntry(users.get(c.from), c, "sent");
                addEntry(users.get(c.to), c, "inbox");
            } else {
                reply(c, sender, f[3], f[4]);
            }
        } else {
            throw new IllegalArgumentException("unknown record " + kind);
        }
    }

    private static void need(String[] f, int n) {
        if (f.length != n) {
            throw new IllegalArgumentException("expected " + n + " fields, found " + f.length);
        }
    }

    private static int num(String s) {
        return Integer.parseInt(s.trim());
    }

    private User user(String id) {
        User u = users.get(num(id));
        if (u == null) {
            throw new IllegalArgumentException("no user " + id);
        }
        return u;
    }

    // The queries below look the store up.

    User user(int id) {
        return users.get(id);
    }

    User byEmail(String email) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email.trim())) {
                return u;
            }
        }
        return null;
    }

    /** Compares dotted version numbers numerically; missing parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? leadingNumber(x[i]) : 0, q = i < y.length ? leadingNumber(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static long leadingNumber(String s) {
        int end = 0;
        while (end < s.length() && end < 18 && Character.isDigit(s.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Long.parseLong(s.substring(0, end));
    }

    static boolean validEmail(String email) {
        int at = email.indexOf('@');
        return at > 0 && at < email.length() - 1;
    }

    boolean areFriends(int a, int b) {
        User u = users.get(a);
        return u != null && u.friends.contains(b);
    }

    /** A wall can be read and written by its owner and, unless it is private, the owner's friends. */
    boolean mayUseWall(int viewer, int owner) {
        return users.containsKey(viewer) && (viewer == owner || areFriends(viewer, owner) && !users.get(owner).privateWall);
    }

    List<User> friendsOf(int uid) {
        List<User> list = new ArrayList<User>();
        User u = users.get(uid);
        if (u != null) {
            for (Integer f : u.friends) {
                list.add(users.get(f));
            }
        }
        return list;
    }

    List<Album> albumsOf(int uid) {
        List<Album> list = new ArrayList<Album>();
        for (Album a : albums.values()) {
            if (a.owner == uid) {
                list.add(a);
            }
        }
        return list;
    }

    List<Photo> photosOf(int uid) {
        List<Photo> list = new ArrayList<Photo>();
        for (Photo p : photos.values()) {
            if (p.tags.contains(uid)) {
                list.add(p);
            }
        }
        return list;
    }

    List<User> pokesFor(int uid) {
        List<User> list = new ArrayList<User>();
        for (int[] p : pokes) {
            if (p[1] == uid) {
                list.add(users.get(p[0]));
            }
        }
        return list;
    }

    List<Post> wallNewestFirst(int uid) {
        List<Post> list = new ArrayList<Post>(users.get(uid).wall);
        Collections.reverse(list);
        return list;
    }

    List<String> feedNewestFirst(int uid) {
        List<String> list = new ArrayList<String>(users.get(uid).feed);
        Collections.reverse(list);
        return list;
    }

    List<String> friendStatuses(int uid) {
        List<String> list = new ArrayList<String>();
        for (User f : friendsOf(uid)) {
            if (f.status.length() > 0) {
                list.add(f.status);
            }
        }
        return list;
    }

    /** The user's entries of one folder, the most recently active thread first. */
    List<Entry> folder(int uid, String folder) {
        List<Entry> list = new ArrayList<Entry>();
        for (Entry e : users.get(uid).folders) {
            if (e.folder.equals(folder)) {
                list.add(e);
            }
        }
        Collections.sort(list, new Comparator<Entry>() {
            public int compare(Entry a, Entry b) {
                return Long.compare(b.conversation.lastActivity, a.conversation.lastActivity);
            }
        });
        return list;
    }

    List<User> search(String text, int viewer) {
        List<User> list = new ArrayList<User>();
        String q = text.trim().toLowerCase(Locale.ROOT);
        if (q.length() == 0) {
            return list;
        }
        for (User u : users.values()) {
            if (u.id != viewer && u.name.toLowerCase(Locale.ROOT).contains(q)) {
                list.add(u);
            }
        }
        return list;
    }

    // The methods below change the store.

    void setStatus(User u, String text) {
        u.status = text.length() == 0 ? "" : u.name + " is " + text;
    }

    /** Sets a status and tells every friend's news feed about it. */
    void changeStatus(User u, String text) {
        if (text.equals("__Clear")) {
            u.status = "";
            return;
        }
        if (text.trim().length() == 0) {
            return;
        }
        setStatus(u, text);
        for (User f : friendsOf(u.id)) {
            f.feed.add(u.status);
        }
    }

    /** Accepts "sex", "Interested In", "interestedIn", "interested_in" and the like. */
    static int fieldIndex(String field) {
        String key = field.toLowerCase(Locale.ROOT).replaceAll("[^a-z]", "");
        if (key.equals("relationship")) {
            return 4;
        }
        if (key.equals("religiousviews")) {
            return 6;
        }
        for (int i = 0; i < FIELDS.length; i++) {
            if (FIELDS[i].replace("_", "").equals(key)) {
                return i;
            }
        }
        return -1;
    }

    boolean setField(User u, String field, String value) {
        int i = fieldIndex(field);
        if (i < 0) {
            return false;
        }
        u.profile[i] = value;
        return true;
    }

    void addPost(User wall, int author, String time, String text) {
        wall.wall.add(new Post(String.valueOf(nextPostId++), author, time, text));
    }

    void poke(int from, int to) {
        if (from == to || !users.containsKey(from) || !users.containsKey(to)) {
            return;
        }
        for (int[] p : pokes) {
            if (p[0] == from && p[1] == to) {
                return;
            }
        }
        pokes.add(new int[] {from, to});
    }

    void removePoke(int from, int to) {
        for (Iterator<int[]> it = pokes.iterator(); it.hasNext();) {
            int[] p = it.next();
            if (p[0] == from && p[1] == to) {
                it.remove();
            }
        }
    }

    void requestFriend(int from, int to) {
        if (from != to && users.containsKey(from) && users.containsKey(to) && !areFriends(from, to)) {
            friendRequests.add(from + ">" + to);
        }
    }

    private void addMessage(Conversation c, int sender, String time, String text) {
        c.messages.add(new Message(sender, time, text));
        c.lastActivity = ++clock;
    }

    private void addEntry(User u, Conversation c, String folder) {
        u.folders.add(new Entry(nextEntryId++, c, folder));
    }

    /** Opens a new thread: it lands in the receiver's inbox and the sender's sent folder. */
    void sendMessage(User from, User to, String subject, String body) {
        String tid;
        do {
            tid = "t" + nextThreadId++;
        } while (threads.containsKey(tid));
        Conversation c = new Conversation(tid, from.id, to.id, subject);
        threads.put(tid, c);
        addMessage(c, from.id, now(), body);
        addEntry(to, c, "inbox");
        addEntry(from, c, "sent");
    }

    /** Appends to a thread and makes sure it shows in the other party's inbox. */
    void reply(Conversation c, int sender, String time, String text) {
        addMessage(c, sender, time, text);
        User other = users.get(c.other(sender));
        for (Entry e : other.folders) {
            if (e.conversation == c && e.folder.equals("inbox")) {
                return;
            }
        }
        addEntry(other, c, "inbox");
    }

    void deleteEntry(User u, int id, String folder) {
        for (Iterator<Entry> it = u.folders.iterator(); it.hasNext();) {
            Entry e = it.next();
            if (e.id == id && e.folder.equals(folder)) {
                it.remove();
            }
        }
    }

    static String now() {
        return new SimpleDateFormat("HH:mm").format(new Date());
    }
}
