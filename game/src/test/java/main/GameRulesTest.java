/*
 * Feeds MessageReader an in-memory stream to check that it takes the connection's three-byte key
 * from the start of the stream and XORs every later byte with key[i % 3] before building packets.
 * MathUtil's tables are then checked: sin and cos take degrees and return values scaled so 1024 is
 * 1, atan2 returns degrees, normalizeAngle wraps to a single turn and distance is integral.
 */
package main;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import org.junit.Test;

/** The connection's key and MathUtil's tables. */
public class GameRulesTest {
    @Test
    public void theKeyIsChainedAndDecodesEveryByteAfterIt() throws Exception {
        byte[] key = {5, 12, 29};
        byte[] plain = {7, 0, 2, 40, 41, 8, 0, 0};
        byte[] stream = new byte[7 + plain.length];
        System.arraycopy(new byte[] {-27, 0, 4, 3, 5, 9, 17}, 0, stream, 0, 7);
        for (int i = 0; i < plain.length; i++) {
            // Byte i after the header is XORed with key[i % 3]; for i = 3, 40 ^ 5 gives 45.
            stream[7 + i] = (byte) (plain[i] ^ key[i % 3]);
        }
        Vector got = new Vector();
        GameConnection c = GameConnection.getInstance();
        c.input = new DataInputStream(new ByteArrayInputStream(stream));
        c.active = true;
        // A connect time of now makes the drop at the stream's end count as a failed connect,
        // which calls connectFailedAction and clears active.
        c.connectTime = System.currentTimeMillis();
        c.handler = new MessageHandler() {
            public void onMessage(Packet p) {
                got.addElement(p);
            }
        };
        c.handler.connectFailedAction = () -> c.active = false;
        // run() executes on the test thread and returns once the stream ends, so every packet has
        // been delivered by the asserts.
        new MessageReader(c).run();
        assertArrayEquals(key, c.key);
        assertFalse(c.active);
        assertEquals(2, got.size());
        Packet p = (Packet) got.elementAt(0);
        assertEquals(7, p.command);
        assertEquals(40, p.reader().readByte());
        assertEquals(41, p.reader().readByte());
        assertEquals(8, ((Packet) got.elementAt(1)).command);
    }

    @Test
    public void tables() {
        MathUtil.initTables();
        // sin(30) is 512, half of 1024, and negative angles wrap, so sin(-30) equals sin(330) at
        // -512.
        assertEquals(512, MathUtil.sin(30));
        assertEquals(1024, MathUtil.sin(90));
        assertEquals(-512, MathUtil.sin(210));
        assertEquals(-512, MathUtil.sin(-30));
        assertEquals(512, MathUtil.cos(60));
        assertEquals(-1024, MathUtil.cos(180));
        assertEquals(45, MathUtil.atan2(100, 100));
        assertEquals(135, MathUtil.atan2(-100, 100));
        assertEquals(225, MathUtil.atan2(-100, -100));
        assertEquals(315, MathUtil.atan2(100, -100));
        assertEquals(90, MathUtil.atan2(0, 5));
        // atan2 takes dx first: (0, 5) points along y at 90, and the zero vector gives 270.
        assertEquals(270, MathUtil.atan2(0, 0));
        assertEquals(40, MathUtil.normalizeAngle(400));
        assertEquals(5, MathUtil.distance(0, 0, 3, 4));
    }
}
