/*
 * Stands in for the game's server (module game, main.GameMidlet), which is not to be had here.
 * A socket on 127.0.0.1. Frames both ways: command byte, big-endian length, body. The client writes
 * plain; on its -27 this sends a plain -27 frame [n][n key bytes], then XORs every byte it sends with
 * the chained key (key[i] = k0 ^ .. ^ ki), one key byte after another, as GameConnection.decode undoes;
 * replies wait for the key.
 * Login (1: user, password, version) is checked against a small data file, one player a line:
 * user password id name xu lượng xp. Right: [1][id][name][xu][lượng][xp]; wrong: [0][the refusal].
 * The card rooms come from the same file (title, room, table and ach lines): 6 the room list,
 * 7 a room's tables, 8 a seat by number and password, 28 a seat at any free table, 3 [9] out of
 * the rooms, 5 a player's achievements and 14 points (texts, 2). Seats taken are counted live.
 * Chat (10: [int to][UTF text]) goes to that player, if logged in, as 10 [int from][UTF name][UTF text];
 * else it comes back to the sender as a notice from -1.
 * The lucky wheel (11: [kind][strength 0-180]): the data file's "wheel" lines are its 12 slots; the
 * pull's strength picks slot strength / 15, and the rewards are that slot and the slots 4 and 8 on.
 * The purse takes them, and every logged-in player gets 11 [id][strength][3][type, then item id and
 * label, or amount] (types 1 item, 2 xu, 3 xp, 4 lượng).
 * At a table bots take the seats no player has. 63 [room][table] deals (13 each from a deck shuffled
 * by the file's seed); 20 [first id][seconds][n][own cards] goes to each player. The holder of code 0
 * leads a game's first hand, the last winner the others. 21 [room][table][n][codes] plays, checked by
 * the client's rules; a bad play gets 54 [why]. 49 [room][table] passes, as does a timeout. Everyone
 * sees 21 [id][n][codes][next id] and 49 [id][next id][cleared]; three passes in a row clear the table
 * for the last player. Out of cards ends the hand: 50 [id][n][codes] for each other hand, 51 [id][place]
 * [xu][score] by place, then 52, or after the game's last hand 55 [false]. 53 readies the next hand;
 * 8 tells the seats after each change. Leaving (7, 12 [room][UTF]) breaks a game off: 55 [true].
 * 13 [UTF] is table chat, to all there as 13 [id][UTF]. Bots play their lowest combination that beats.
 * The farms (40: [int player id]) come from the map, farm, crop, unit, plot, animal, item and
 * product lines, as 40 in the layout GameScreen.load reads; plot and animal times run on from the
 * server's start. 41 [int animal][byte type] eats that pen's first item of that type; 42 [short
 * product][int animal] delivers the farm's product.
 * The entry menu (70) is the file's "place" lines: 70 [n][id, name, link, target, content]. Entering
 * one (71 [id]) answers with that place's screen: 1 the card rooms (6), 2 the wheel (12 [kind 0]),
 * 3 the player's farm (40).
 * On a plot (43 seed, 44 tool 1 water, 2 fertilise, 3 harvest: [int owner][tile x][tile y][what]) the
 * plot changes and comes back as 43 [x][y][crop][stage][watered][fertilised][int seconds][health]
 * [stolen][int reward], the reward paid into the player's purse; else a text (2) refuses. 45 asks the "friend" lines' list: 45 [n][id, name,
 * detail, online]; then a "request" line's player asks: 46 [id][name]. The answer 46 [id][1 yes, 2 no]
 * ends that request, and a yes adds a friend.
 */
package stubs;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServer {
    private final Map<String, String[]> players = new HashMap<>();
    private final Map<Integer, String> achievements = new HashMap<>();
    private final Map<Integer, Room> rooms = new TreeMap<>();
    private final List<Room> roomOrder = new ArrayList<>();
    private String title = "";
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private final Map<Integer, Session> online = new ConcurrentHashMap<>();
    private final List<String[]> wheel = new ArrayList<>();
    private final List<String[]> places = new ArrayList<>();
    private static final List<String> TYPES = Arrays.asList("item", "xu", "xp", "lượng");
    private final SecureRandom random = new SecureRandom();
    private final List<String> map = new ArrayList<>();
    private final List<int[]> crops = new ArrayList<>();
    private final List<String[]> units = new ArrayList<>();
    private final Map<Integer, Farm> farms = new HashMap<>();
    private int[] farm;
    private final Map<Integer, List<String[]>> friends = new HashMap<>();
    private final Map<Integer, Integer> requests = new HashMap<>();
    private final long started = System.currentTimeMillis();
    private ServerSocket server;
    private Random shuffle = new Random();
    private String[] bots = {"Hà", "Dũng", "Lan", "Minh"};
    /** A turn's seconds, a bot's pause in ms, the hands in a game. */
    public volatile int turnSeconds = 20, botDelay = 800, hands = 2;
    /** The last client hash (2) received. */
    public volatile Integer clientHash;

    public GameServer(Reader data) throws IOException {
        BufferedReader lines = new BufferedReader(data);
        for (String line; (line = lines.readLine()) != null; ) {
            String[] f = line.trim().split("\\s+", 8);
            if (f[0].equals("title")) {
                title = line.trim().substring(6);
            } else if (f[0].equals("room")) {
                Room r = new Room(Integer.parseInt(f[1]), Integer.parseInt(f[2]));
                rooms.put(r.number, r);
                roomOrder.add(r);
            } else if (f[0].equals("table")) {
                rooms.get(Integer.parseInt(f[1])).tables.add(new Table(f));
            } else if (f[0].equals("ach")) {
                achievements.put(Integer.parseInt(f[1]), line.trim().split("\\s+", 3)[2].replace('|', '\n'));
            } else if (f[0].equals("game")) {
                shuffle = new Random(Long.parseLong(f[1]));
                turnSeconds = Integer.parseInt(f[2]);
                botDelay = Integer.parseInt(f[3]);
                hands = Integer.parseInt(f[4]);
            } else if (f[0].equals("bots")) {
                bots = Arrays.copyOfRange(f, 1, 5);
            } else if (f[0].equals("place")) {
                places.add(line.trim().substring(6).split("\\|", -1));
            } else if (f[0].equals("wheel")) {
                wheel.add(line.trim().split("\\s+", 4));
            } else if (f[0].equals("map")) {
                map.add(f[1]);
            } else if (f[0].equals("unit")) {
                units.add(line.trim().split("\\s+"));
            } else if (Arrays.asList("farm", "crop", "plot", "animal", "item", "product").contains(f[0])) {
                farmLine(line.trim().split("\\s+"));
            } else if (f[0].equals("friend")) {
                friends.computeIfAbsent(Integer.valueOf(f[1]), k -> new ArrayList<>()).add(line.trim().split("\\s+", 4));
            } else if (f[0].equals("request")) {
                requests.put(Integer.valueOf(f[1]), Integer.valueOf(f[2]));
            } else if (f.length == 7 && !f[0].startsWith("#")) {
                players.put(f[0].toLowerCase(), f);
            }
        }
    }

    /** Listens on 127.0.0.1:port (0: a free port) and returns the port. */
    public int start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            try {
                while (true) {
                    Socket s = server.accept();
                    clients.add(s);
                    daemon(() -> serve(s));
                }
            } catch (IOException e) {
                // The server socket was closed by stop().
            }
        });
        daemon(() -> {
            while (!server.isClosed()) {
                synchronized (this) {
                    for (Room r : roomOrder) {
                        for (Table t : r.tables) {
                            if (t.turn >= 0 && System.currentTimeMillis() >= t.due) {
                                if (t.turn >= t.seated.size()) {
                                    bot(t);
                                } else {
                                    pass(t, t.turn);
                                }
                            }
                        }
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
        for (Socket s : clients) {
            s.close();
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

    private void serve(Socket s) {
        Session session = null;
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            Link out = new Link(s.getOutputStream());
            session = new Session(out);
            while (true) {
                byte command = in.readByte();
                byte[] body = new byte[in.readUnsignedShort()];
                in.readFully(body);
                DataInputStream b = new DataInputStream(new ByteArrayInputStream(body));
                if (command == -27 && out.key == null) {
                    byte[] k = new byte[4];
                    random.nextBytes(k);
                    out.sendKey(k);
                } else if (command == 2) {
                    clientHash = b.readInt();
                } else if (command == 1) {
                    session.player = login(out, b.readUTF(), b.readUTF());
                    if (session.player != null) {
                        online.put(Integer.valueOf(session.player[2]), session);
                    }
                } else if (command == 10 && session.player != null) {
                    chat(session, b.readInt(), b.readUTF());
                } else if (command == 11 && session.player != null) {
                    b.readShort();
                    spin(session.player, b.readShort());
                } else if (command >= 40 && command <= 42 && session.player != null) {
                    synchronized (this) {
                        farm(session, command, b);
                    }
                } else if (command >= 43 && command <= 46 && session.player != null) {
                    synchronized (this) {
                        farmAct(session, command, b);
                    }
                } else if (session.player != null) {
                    synchronized (this) {
                        if (session.table != null && Arrays.asList(13, 21, 49, 53, 63).contains((int) command)) {
                            table(session.table, session.table.seated.indexOf(session), command, b);
                        } else {
                            rooms(session, command, b);
                        }
                    }
                }
            }
        } catch (IOException e) {
            // The client left.
        } finally {
            synchronized (this) {
                if (session != null) {
                    leave(session);
                    if (session.player != null) {
                        online.remove(Integer.valueOf(session.player[2]), session);
                    }
                }
            }
            clients.remove(s);
            try {
                s.close();
            } catch (IOException e) {
                // The socket is closed already.
            }
        }
    }

    private String[] login(Link out, String user, String password) throws IOException {
        String[] p = players.get(user);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream body = new DataOutputStream(bytes);
        if (p != null && p[1].equals(password)) {
            body.writeByte(1);
            body.writeInt(Integer.parseInt(p[2]));
            body.writeUTF(p[3]);
            body.writeInt(Integer.parseInt(p[4]));
            body.writeInt(Integer.parseInt(p[5]));
            body.writeInt(Integer.parseInt(p[6]));
        } else {
            body.writeByte(0);
            body.writeUTF("Sai tên hoặc mật khẩu");
            p = null;
        }
        out.send(1, bytes.toByteArray());
        return p;
    }

    private synchronized void spin(String[] p, int strength) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream body = new DataOutputStream(bytes);
        body.writeInt(Integer.parseInt(p[2]));
        body.writeShort(strength);
        body.writeByte(3);
        for (int i = 0; i < 3; i++) {
            String[] slot = wheel.get((strength / 15 + 4 * i) % wheel.size());
            int type = TYPES.indexOf(slot[1]) + 1;
            int n = Integer.parseInt(slot[2]);
            body.writeByte(type);
            if (type == 1) {
                body.writeShort(n);
                body.writeUTF(slot[3]);
            } else {
                body.writeInt(n);
                int column = type == 2 ? 4 : type == 3 ? 6 : 5;
                p[column] = String.valueOf(Integer.parseInt(p[column]) + n);
            }
        }
        for (Session each : online.values()) {
            each.out.send(11, bytes.toByteArray());
        }
    }

    private void chat(Session from, int to, String text) throws IOException {
        Session target = online.get(to);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream body = new DataOutputStream(bytes);
        body.writeInt(target != null ? Integer.parseInt(from.player[2]) : -1);
        body.writeUTF(target != null ? from.player[3] : "Máy chủ");
        body.writeUTF(target != null ? text : "Không ai nhận: " + text);
        if (target == null) {
            from.out.send(10, bytes.toByteArray());
            return;
        }
        try {
            target.out.send(10, bytes.toByteArray());
        } catch (IOException e) {
            // The target's socket closed; its own thread ends its session.
        }
    }

    private void rooms(Session s, byte command, DataInputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream body = new DataOutputStream(bytes);
        if (command == 6) {
            body.writeUTF(title);
            body.writeByte(roomOrder.size());
            for (Room r : roomOrder) {
                int taken = 0;
                int seats = 0;
                for (Table t : r.tables) {
                    taken += t.taken();
                    seats += t.seats;
                }
                body.write(new byte[] {(byte) r.number, (byte) (2 * taken < seats ? 0 : taken < seats ? 1 : 2), (byte) taken, (byte) r.category});
            }
        } else if (command == 7) {
            Room r = rooms.get((int) in.readByte());
            if (r == null) {
                text(s, "Không có phòng này");
                return;
            }
            leave(s);
            s.room = r;
            body.writeByte(r.number);
            body.writeByte(r.tables.size());
            for (Table t : r.tables) {
                body.write(new byte[] {(byte) t.number, (byte) t.taken(), (byte) t.seats});
                body.writeBoolean(t.password != null);
                body.writeBoolean(t.taken() >= 2);
                body.writeInt(t.stake);
                body.writeUTF("Bàn " + t.number);
            }
        } else if (command == 8) {
            Room r = rooms.get((int) in.readByte());
            int number = in.readByte();
            String password = in.readUTF();
            Table t = null;
            for (Table each : r == null ? new ArrayList<Table>() : r.tables) {
                t = each.number == number ? each : t;
            }
            if (t == null) {
                text(s, "Không có bàn số " + number);
            } else if (t.taken() >= t.seats && t != s.table) {
                text(s, "Bàn đã đủ người");
            } else if (t.hand > 0 && t != s.table) {
                text(s, "Bàn đang chơi");
            } else if (t.password != null && !t.password.equals(password)) {
                text(s, "Sai mật khẩu");
            } else {
                seat(s, t);
            }
            return;
        } else if (command == 28) {
            List<Room> order = new ArrayList<>(rooms.values());
            if (s.room != null) {
                order.add(0, s.room);
            }
            for (Room r : order) {
                for (Table t : r.tables) {
                    if (t.password == null && t.taken() < t.seats && t.hand == 0) {
                        seat(s, t);
                        return;
                    }
                }
            }
            text(s, "Không còn bàn trống");
            return;
        } else if (command == 3) {
            body.writeByte(in.readByte());
            leave(s);
            s.room = null;
        } else if (command == 12) {
            leave(s);
            s.room = rooms.get((int) in.readByte());
            return;
        } else if (command == 70) {
            body.writeByte(places.size());
            for (String[] p : places) {
                body.writeInt(Integer.parseInt(p[0]));
                for (int i = 1; i < 5; i++) {
                    body.writeUTF(p[i]);
                }
            }
        } else if (command == 71) {
            int id = in.readInt();
            if (id == 1) {
                rooms(s, (byte) 6, in);
            } else if (id == 2) {
                s.out.send(12, new byte[] {0, 0});
            } else if (id == 3) {
                farm(s, (byte) 40, new DataInputStream(new ByteArrayInputStream(ByteBuffer.allocate(4).putInt(Integer.parseInt(s.player[2])).array())));
            } else {
                text(s, "Không vào được");
            }
            return;
        } else if (command == 5) {
            String a = achievements.get(in.readInt());
            text(s, a != null ? a : "Chưa có thành tích");
            return;
        } else if (command == 14) {
            int id = in.readInt();
            for (String[] p : players.values()) {
                if (Integer.parseInt(p[2]) == id) {
                    text(s, p[3] + ": " + p[4] + " xu, " + p[5] + " lượng");
                }
            }
            return;
        } else {
            return;
        }
        s.out.send(command, bytes.toByteArray());
    }

    private static void text(Session s, String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeUTF(text);
        s.out.send(2, bytes.toByteArray());
    }

    private void seat(Session s, Table t) {
        leave(s);
        t.seated.add(s);
        s.table = t;
        t.ready[t.seated.size() - 1] = false;
        broadcast(t, 8, seats(t));
    }

    private void leave(Session s) {
        Table t = s.table;
        if (t != null) {
            t.seated.remove(s);
            s.table = null;
            if (t.hand > 0) {
                t.hand = 0;
                t.turn = -1;
                broadcast(t, 55, body(true));
            }
            broadcast(t, 8, seats(t));
        }
    }

    /** Reply 8 is room, table, then four seats [id, name, xu, score, ready]: the players, then bots. */
    private byte[] seats(Table t) {
        List<Object> f = new ArrayList<>(Arrays.asList((byte) t.room, (byte) t.number));
        for (int i = 0; i < 4; i++) {
            String[] p = i < t.seated.size() ? t.seated.get(i).player : null;
            f.addAll(Arrays.asList(id(t, i), p != null ? p[3] : bots[i], money(t, i, 0), t.score[i], p == null || t.ready[i]));
        }
        return body(f.toArray());
    }

    private static int id(Table t, int seat) {
        return seat < 0 ? -1 : seat < t.seated.size() ? Integer.parseInt(t.seated.get(seat).player[2]) : 900 + seat;
    }

    /** A seat's purse after a change: a player's own, a bot's the table's. */
    private static int money(Table t, int seat, int change) {
        if (seat >= t.seated.size()) {
            return t.money[seat] += change;
        }
        String[] p = t.seated.get(seat).player;
        p[4] = String.valueOf(Integer.parseInt(p[4]) + change);
        return Integer.parseInt(p[4]);
    }

    private void table(Table t, int seat, byte command, DataInputStream in) throws IOException {
        if (command == 13) {
            broadcast(t, 13, body(id(t, seat), in.readUTF()));
        } else if (command == 63 && t.turn < 0) {
            deal(t);
        } else if (command == 53 && t.turn < 0) {
            t.ready[seat] = true;
            broadcast(t, 8, seats(t));
            boolean all = true;
            for (int i = 0; i < t.seated.size(); i++) {
                all &= t.ready[i];
            }
            if (all && t.hand > 0) {
                deal(t);
            }
        } else if (command == 21) {
            in.readShort();
            byte[] codes = new byte[in.readByte()];
            in.readFully(codes);
            play(t, seat, codes);
        } else if (command == 49 && t.turn == seat) {
            pass(t, seat);
        }
    }

    private void deal(Table t) {
        List<Integer> deck = new ArrayList<>();
        for (int i = 0; i < 52; i++) {
            deck.add(i);
        }
        Collections.shuffle(deck, shuffle);
        for (int i = 0; i < 4; i++) {
            t.hands.set(i, new ArrayList<>(deck.subList(13 * i, 13 * i + 13)));
            Collections.sort(t.hands.get(i));
            t.ready[i] = false;
            t.lead = t.hand == 0 && t.hands.get(i).contains(0) ? i : t.lead;
        }
        t.first = t.hand++ == 0;
        t.turn = t.last = t.lead;
        t.passes = 0;
        t.pile = new byte[0];
        for (int i = 0; i < t.seated.size(); i++) {
            tell(t.seated.get(i), 20, body(id(t, t.turn), (byte) turnSeconds, codes(t.hands.get(i))));
        }
        due(t);
    }

    private void due(Table t) {
        t.due = System.currentTimeMillis() + (t.turn >= t.seated.size() ? botDelay : (turnSeconds + 2) * 1000L);
    }

    private void play(Table t, int seat, byte[] codes) {
        Arrays.sort(codes);
        String why = check(t, seat, codes);
        if (why != null) {
            if (seat < t.seated.size()) {
                tell(t.seated.get(seat), 54, body(why));
            }
            return;
        }
        for (byte c : codes) {
            t.hands.get(seat).remove(Integer.valueOf(c));
        }
        t.pile = codes;
        t.last = seat;
        t.passes = 0;
        t.first = false;
        boolean out = t.hands.get(seat).isEmpty();
        t.turn = out ? -1 : (seat + 1) % 4;
        broadcast(t, 21, body(id(t, seat), codes, id(t, t.turn)));
        if (out) {
            finish(t, seat);
        } else {
            due(t);
        }
    }

    private void pass(Table t, int seat) {
        boolean cleared = ++t.passes >= 3;
        t.turn = cleared ? t.last : (seat + 1) % 4;
        if (cleared) {
            t.passes = 0;
            t.pile = new byte[0];
        }
        broadcast(t, 49, body(id(t, seat), id(t, t.turn), cleared));
        due(t);
    }

    /** The lowest combination that beats (by its top card, then by fewest cards), else a pass. */
    private void bot(Table t) {
        int seat = t.turn;
        List<Integer> hand = t.hands.get(seat);
        byte[] best = null;
        for (int m = 1; m < 1 << hand.size(); m++) {
            byte[] c = new byte[Integer.bitCount(m)];
            for (int i = 0, k = 0; i < hand.size(); i++) {
                if ((m >> i & 1) != 0) {
                    c[k++] = (byte) (int) hand.get(i);
                }
            }
            int d = best == null ? -1 : best[best.length - 1] - c[c.length - 1];
            if (check(t, seat, c) == null && (d < 0 ? best == null : d > 0 || c.length < best.length)) {
                best = c;
            }
        }
        if (best != null) {
            play(t, seat, best);
        } else {
            pass(t, seat);
        }
    }

    /** Why a play (sorted) is refused, or null. */
    private static String check(Table t, int seat, byte[] codes) {
        int type = classify(codes);
        for (int i = 0; i < codes.length; i++) {
            type = t.hands.get(seat).contains((int) codes[i]) && (i == 0 || codes[i] != codes[i - 1]) ? type : -1;
        }
        if (t.turn != seat || type < 0) {
            return "Bài không hợp lệ.";
        } else if (t.first && codes[0] != 0) {
            return "Bắt buộc đánh 3 bích trước.";
        } else if (t.pile.length > 0 && !beats(codes, type, t.pile, classify(t.pile))) {
            return "Không cùng loại hoặc nhỏ hơn bài đang trên bàn.";
        }
        return null;
    }

    /**
     * Returns the type: 0 single, 1 straight, 2 pair, 3 triple, 4 three and 5 four pairs in a
     * row, 6 four of a kind, -1 none.
     */
    static int classify(byte[] c) {
        int n = c.length;
        boolean same = n > 1 && n < 5;
        boolean run = n >= 3 && c[n - 1] / 4 != 12;
        boolean pairs = n == 6 || n == 8;
        for (int i = 1; i < n; i++) {
            same &= c[i] / 4 == c[0] / 4;
            run &= c[i] / 4 == c[i - 1] / 4 + 1;
            pairs &= c[i] / 4 == c[i - 1] / 4 + (i % 2 == 0 ? 1 : 0);
        }
        return n == 1 ? 0 : same ? new int[] {0, 0, 2, 3, 6}[n] : pairs ? n / 2 + 1 : run ? 1 : -1;
    }

    /** The same type, length and a higher top card; a two falls to pairs in a row or four of a kind. */
    static boolean beats(byte[] a, int at, byte[] b, int bt) {
        if (b[0] / 4 == 12 && (bt == 0 && at >= 4 || bt == 2 && at >= 5) || bt == 4 && at >= 5 || bt == 6 && at == 5) {
            return true;
        }
        return at == bt && a.length == b.length && a[a.length - 1] > b[b.length - 1];
    }

    private void finish(Table t, int winner) {
        Integer[] order = {0, 1, 2, 3};
        Arrays.sort(order, Comparator.comparingInt(i -> t.hands.get(i).size() * 4 + (i - winner + 4) % 4));
        for (int i = 0; i < t.seated.size(); i++) {
            for (int j = 0; j < 4; j++) {
                if (j != i && j != winner) {
                    tell(t.seated.get(i), 50, body(id(t, j), codes(t.hands.get(j))));
                }
            }
        }
        for (int p = 0; p < 4; p++) {
            int j = order[p];
            int change = p == 0 ? 6 * t.stake : -p * t.stake;
            money(t, j, change);
            t.score[j] = Math.max(0, t.score[j] + 3 - 2 * p);
            broadcast(t, 51, body(id(t, j), (byte) p, change, 3 - 2 * p));
        }
        t.lead = winner;
        if (t.hand >= hands) {
            t.hand = 0;
            broadcast(t, 55, body(false));
        } else {
            broadcast(t, 52, body());
        }
    }

    private static byte[] codes(List<Integer> hand) {
        byte[] c = new byte[hand.size()];
        for (int i = 0; i < c.length; i++) {
            c[i] = (byte) (int) hand.get(i);
        }
        return c;
    }

    /** A body of ints, bytes, booleans, UTF strings and byte arrays (by their length, a byte). */
    private static byte[] body(Object... fields) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        try {
            for (Object f : fields) {
                if (f instanceof Integer) {
                    d.writeInt((Integer) f);
                } else if (f instanceof Byte) {
                    d.writeByte((Byte) f);
                } else if (f instanceof Boolean) {
                    d.writeBoolean((Boolean) f);
                } else if (f instanceof String) {
                    d.writeUTF((String) f);
                } else {
                    d.writeByte(((byte[]) f).length);
                    d.write((byte[]) f);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static void tell(Session s, int command, byte[] body) {
        try {
            s.out.send(command, body);
        } catch (IOException e) {
            // The socket closed; its own thread ends its session.
        }
    }

    private static void broadcast(Table t, int command, byte[] body) {
        for (Session s : t.seated) {
            tell(s, command, body);
        }
    }

    private void farmLine(String[] f) {
        int[] v = new int[f.length - 1];
        for (int i = 1; i < f.length; i++) {
            v[i - 1] = Integer.parseInt(f[i]);
        }
        if (f[0].equals("farm")) {
            farm = v;
        } else if (f[0].equals("crop")) {
            crops.add(v);
        } else {
            Farm m = farms.computeIfAbsent(v[0], k -> new Farm());
            int[] row = Arrays.copyOfRange(v, 1, v.length);
            if (f[0].equals("product")) {
                m.product = v[1];
            } else {
                (f[0].equals("plot") ? m.plots : f[0].equals("animal") ? m.animals : m.items).add(row);
            }
        }
    }

    private void farm(Session s, byte command, DataInputStream in) throws IOException {
        if (command == 41 || command == 42) {
            int product = command == 42 ? in.readShort() : 0;
            int animal = in.readInt();
            int type = command == 41 ? in.readByte() : 0;
            for (Farm m : farms.values()) {
                for (int[] a : m.animals) {
                    if (a[0] == animal && command == 41) {
                        for (int[] i : m.items) {
                            if (i[0] == a[4] && i[3] == type) {
                                m.items.remove(i);
                                break;
                            }
                        }
                    } else if (a[0] == animal && m.product == product) {
                        m.product = -1;
                    }
                }
            }
            return;
        }
        int id = in.readInt();
        String[] p = null;
        for (String[] each : players.values()) {
            p = Integer.parseInt(each[2]) == id ? each : p;
        }
        if (p == null) {
            text(s, "Không có người chơi " + id);
            return;
        }
        Farm m = farms.computeIfAbsent(id, k -> new Farm());
        int gone = (int) ((System.currentTimeMillis() - started) / 1000);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream b = new DataOutputStream(bytes);
        b.writeInt(id);
        b.writeUTF(p[3]);
        b.writeByte(map.get(0).length());
        b.writeByte(map.size());
        for (String row : map) {
            for (char c : row.toCharArray()) {
                b.writeByte("#.~=".indexOf(c) - 1);
            }
        }
        b.writeShort(farm[0] * 24);
        b.writeShort(farm[1] * 24);
        b.write(new byte[] {(byte) farm[2], (byte) farm[3]});
        b.writeShort(farm[4]);
        b.writeShort(farm[5]);
        b.writeShort(m.product);
        b.writeByte(crops.size());
        for (int[] c : crops) {
            b.write(new byte[] {(byte) c[0], (byte) c[1], (byte) c[2]});
        }
        b.writeByte(units.size());
        for (String[] u : units) {
            b.writeByte(Integer.parseInt(u[1]));
            b.writeShort(Integer.parseInt(u[2]));
            b.writeByte(Integer.parseInt(u[3]));
            b.writeByte(Integer.parseInt(u[4]));
            String[] paths = u[5].split(",");
            b.writeByte(paths.length);
            for (String path : paths) {
                b.writeUTF(path);
            }
            for (char c : (u[6] + u[7] + u[8]).toCharArray()) {
                b.writeByte(c - '0');
            }
        }
        b.writeByte(m.plots.size());
        for (int[] q : m.plots) {
            b.write(new byte[] {(byte) q[0], (byte) q[1], (byte) q[2], (byte) q[3], (byte) q[4], (byte) q[5]});
            b.writeInt(q[6] + (q[2] < 0 ? 0 : gone));
            b.write(new byte[] {(byte) q[7], (byte) q[8]});
        }
        b.writeByte(farm[6]);
        b.writeByte(m.animals.size());
        for (int[] a : m.animals) {
            b.writeInt(a[0]);
            b.writeInt(a[1]);
            b.write(new byte[] {(byte) a[2], (byte) a[3], (byte) a[4]});
            b.writeShort(a[5]);
            b.writeShort(a[6]);
            b.write(new byte[] {(byte) a[7], (byte) a[8]});
            b.writeInt(a[9] + gone);
        }
        b.writeByte(m.items.size());
        for (int[] i : m.items) {
            b.writeByte(i[0]);
            b.writeShort(i[1]);
            b.writeShort(i[2]);
            b.writeByte(i[3]);
        }
        s.out.send(40, bytes.toByteArray());
    }

    private String[] player(int id) {
        for (String[] each : players.values()) {
            if (Integer.parseInt(each[2]) == id) {
                return each;
            }
        }
        return null;
    }

    /** Answers 43 (a seed) and 44 (a tool on a plot), 45 with the list and a request, and 46. */
    private void farmAct(Session s, byte command, DataInputStream in) throws IOException {
        int me = Integer.parseInt(s.player[2]);
        List<String[]> mine = friends.computeIfAbsent(me, k -> new ArrayList<>());
        if (command == 45) {
            List<Object> rows = new ArrayList<>();
            rows.add((byte) mine.size());
            for (String[] f : mine) {
                int id = Integer.parseInt(f[2]);
                rows.addAll(Arrays.asList(id, player(id)[3], f[3], online.containsKey(id) ? "trực tuyến" : ""));
            }
            s.out.send(45, body(rows.toArray()));
            Integer from = requests.get(me);
            if (from != null) {
                s.out.send(46, body(from, player(from)[3]));
            }
            return;
        }
        if (command == 46) {
            int id = in.readInt();
            if (in.readByte() == 1 && requests.remove(me, id)) {
                mine.add(new String[] {"friend", "" + me, "" + id, "Bạn mới"});
            }
            requests.remove(me, id);
            return;
        }
        Farm m = farms.computeIfAbsent(in.readInt(), k -> new Farm());
        int x = in.readByte();
        int y = in.readByte();
        int what = in.readByte();
        int gone = (int) ((System.currentTimeMillis() - started) / 1000);
        int[] q = m.plots.stream().filter(r -> r[0] == x && r[1] == y).findFirst().orElse(null);
        int[] crop = crops.stream().filter(c -> c[0] == (command == 43 ? what : q != null ? q[2] : -2)).findFirst().orElse(null);
        String why = q == null ? "Không có ô đất ở đây" : command == 44 && (what < 1 || what > 3) ? "Không có công cụ này" : command == 43 ? (q[2] >= 0 ? "Ô đất này đã có cây" : crop == null ? "Không có hạt này" : null)
                : q[2] < 0 ? "Ô đất này chưa có cây" : q[3 + what] == 1 && what < 3 ? "Đã làm rồi"
                : what == 3 && q[6] + gone < crop[1] * 3600 ? "Cây chưa chín" : null;
        if (why != null) {
            text(s, why);
            return;
        }
        int reward = 0;
        if (command == 43 || what == 3) {
            reward = command == 43 ? 0 : 100 * crop[2];
            s.player[4] = String.valueOf(Integer.parseInt(s.player[4]) + reward);
            System.arraycopy(new int[] {command == 43 ? what : -1, 0, 0, 0, command == 43 ? -gone : 0, command == 43 ? 100 : 0, 0}, 0, q, 2, 7);
        } else {
            q[3 + what] = 1;
        }
        s.out.send(43, body((byte) x, (byte) y, (byte) q[2], (byte) q[3], q[4] == 1, q[5] == 1, q[6] + (q[2] < 0 ? 0 : gone), (byte) q[7], (byte) q[8], reward));
    }

    /** A player's farm: plots, animals, the items in the pens, the product a carrier takes to the base. */
    private static final class Farm {
        final List<int[]> plots = new ArrayList<>();
        final List<int[]> animals = new ArrayList<>();
        final List<int[]> items = new ArrayList<>();
        int product = -1;
    }

    private static final class Room {
        final int number;
        final int category;
        final List<Table> tables = new ArrayList<>();

        Room(int number, int category) {
            this.number = number;
            this.category = category;
        }
    }

    /** A table's line is: table room number seats stake password|- others (already seated). */
    private static final class Table {
        final int room;
        final int number;
        final int seats;
        final int stake;
        final int others;
        final String password;
        final List<Session> seated = new ArrayList<>();
        /** The game: hands played (0: none on), each seat's cards, the pile and who laid it, whose turn (-1: between hands) and when it ends. */
        int hand;
        int turn = -1;
        int last;
        int lead;
        int passes;
        boolean first;
        byte[] pile = new byte[0];
        long due;
        final List<List<Integer>> hands = new ArrayList<>(Arrays.asList(null, null, null, null));
        final boolean[] ready = new boolean[4];
        final int[] money = {10000, 10000, 10000, 10000};
        final int[] score = new int[4];

        Table(String[] f) {
            room = Integer.parseInt(f[1]);
            number = Integer.parseInt(f[2]);
            seats = Integer.parseInt(f[3]);
            stake = Integer.parseInt(f[4]);
            password = f[5].equals("-") ? null : f[5];
            others = Integer.parseInt(f[6]);
        }

        int taken() {
            return others + seated.size();
        }
    }

    /** A connection: its player once logged in, the room it looks at and its seat. */
    private static final class Session {
        final Link out;
        String[] player;
        Room room;
        Table table;

        Session(Link out) {
            this.out = out;
        }
    }

    /** The sending side: frames wait for the key, then go XORed byte by byte. */
    private static final class Link {
        private final OutputStream out;
        private final List<byte[]> waiting = new ArrayList<>();
        private byte[] key;
        private int next;

        Link(OutputStream out) {
            this.out = out;
        }

        synchronized void sendKey(byte[] k) throws IOException {
            out.write(new byte[] {-27, 0, 5, 4, k[0], k[1], k[2], k[3]});
            for (int i = 1; i < 4; i++) {
                k[i] ^= k[i - 1];
            }
            key = k;
            flush();
        }

        synchronized void send(int command, byte[] body) throws IOException {
            byte[] frame = new byte[body.length + 3];
            frame[0] = (byte) command;
            frame[1] = (byte) (body.length >> 8);
            frame[2] = (byte) body.length;
            System.arraycopy(body, 0, frame, 3, body.length);
            waiting.add(frame);
            if (key != null) {
                flush();
            }
        }

        private void flush() throws IOException {
            for (byte[] frame : waiting) {
                for (int i = 0; i < frame.length; i++) {
                    frame[i] ^= key[next];
                    next = (next + 1) % key.length;
                }
                out.write(frame);
            }
            waiting.clear();
            out.flush();
        }
    }

    /** Arguments: port [data file]; without a file, the bundled game-data.txt. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 5020;
        Reader data = new InputStreamReader(args.length > 1 ? new FileInputStream(args[1])
                : GameServer.class.getResourceAsStream("/game-data.txt"), StandardCharsets.UTF_8);
        GameServer server = new GameServer(data);
        System.out.println("GameServer on 127.0.0.1:" + server.start(port));
        Thread.currentThread().join();
    }
}
