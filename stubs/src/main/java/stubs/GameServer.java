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
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the game's server (module game, main.GameMidlet), which is not to be had here.
 * A socket on 127.0.0.1. Frames both ways: command byte, big-endian length, body. The client writes
 * plain; on its -27 this sends a plain -27 frame [n][n key bytes], then XORs every byte it sends with
 * the chained key (key[i] = k0 ^ .. ^ ki), one key byte after another, as Connection2.decode undoes;
 * replies wait for the key.
 * Login (1: user, password, version) is checked against a small data file, one player a line:
 * user password id name xu lượng xp. Right: [1][id][name][xu][lượng][xp]; wrong: [0][the refusal].
 * The lucky wheel (11: [kind][strength 0-180]): the data file's "wheel" lines are its 12 slots; the
 * pull's strength picks slot strength / 15, and the rewards are that slot and the slots 4 and 8 on.
 * The purse takes them, and every logged-in player gets 11 [id][strength][3][type, then item id and
 * label, or amount] (types 1 item, 2 xu, 3 xp, 4 lượng).
 */
public class GameServer {
    private final Map<String, String[]> players = new HashMap<>();
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private final List<Link> links = new CopyOnWriteArrayList<>();
    private final List<String[]> wheel = new ArrayList<>();
    private static final List<String> TYPES = Arrays.asList("item", "xu", "xp", "lượng");
    private final SecureRandom random = new SecureRandom();
    private ServerSocket server;
    /** The last client hash (2) received. */
    public volatile Integer clientHash;

    public GameServer(Reader data) throws IOException {
        BufferedReader lines = new BufferedReader(data);
        for (String line; (line = lines.readLine()) != null; ) {
            String[] f = line.trim().split("\\s+");
            if (f[0].equals("wheel")) {
                wheel.add(line.trim().split("\\s+", 4));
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
                // stopped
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
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            Link out = new Link(s);
            links.add(out);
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
                    login(out, b.readUTF(), b.readUTF());
                } else if (command == 11 && out.player != null) {
                    b.readShort();
                    spin(out.player, b.readShort());
                }
            }
        } catch (IOException e) {
            // the client left
        } finally {
            clients.remove(s);
            links.removeIf(l -> l.socket == s);
            try {
                s.close();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private synchronized void login(Link out, String user, String password) throws IOException {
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
            out.player = p;
        } else {
            body.writeByte(0);
            body.writeUTF("Sai tên hoặc mật khẩu");
        }
        out.send(1, bytes.toByteArray());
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
        for (Link l : links) {
            if (l.player != null) {
                l.send(11, bytes.toByteArray());
            }
        }
    }

    /** The sending side: frames wait for the key, then go XORed byte by byte. */
    private static final class Link {
        private final OutputStream out;
        private final Socket socket;
        private final List<byte[]> waiting = new ArrayList<>();
        /** The logged-in player's data line. */
        private String[] player;
        private byte[] key;
        private int next;

        Link(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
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
