/*
 * Reader loop for one GameConnection. While the connection runs, each frame is a command byte, a
 * two-byte big-endian length and that many payload bytes, all passed through GameConnection.decode
 * once the connection is encrypted. The frame then goes to the handler as a Packet, except a frame
 * with command -27, which carries a key and turns decoding on. Any exception from the stream ends
 * the loop, after which an active connection reports the loss and closes its socket.
 */
package main;

import java.io.IOException;

final class MessageReader implements Runnable
{
    private GameConnection connection;
    
    MessageReader(final GameConnection connection) {
        this.connection = connection;
    }
    
    public final void run() {
        try {
            while (this.connection.isRunning()) {
                final byte rawCommand = this.connection.input.readByte();
                byte command;
                if (this.connection.encrypted) {
                    command = GameConnection.decode(this.connection, rawCommand);
                }
                else {
                    command = rawCommand;
                }
                int length;
                if (this.connection.encrypted) {
                    final byte high = GameConnection.decode(this.connection, this.connection.input.readByte());
                    final byte low = GameConnection.decode(this.connection, this.connection.input.readByte());
                    // Decoded bytes 0x01 and 0x2C give a length of 300.
                    length = ((high & 0xFF) << 8 | (low & 0xFF));
                }
                else {
                    length = this.connection.input.readUnsignedShort();
                }
                final byte[] array = new byte[length];
                int read = 0;
                int n = 0;
                // Reads until length bytes have arrived or read returns -1.
                while (read != -1 && n < length) {
                    read = this.connection.input.read(array, n, length - n);
                    if (read > 0) {
                        // Adds the bytes read, and 5 per successful read for header bytes.
                        n += read;
                        this.connection.bytesReceived += read + 5;
                        final int total = GameConnection.getInstance().bytesReceived + GameConnection.getInstance().bytesSent;
                        // Shows the combined total in Kb with one digit: 2560 bytes gives 2, and
                        // 512 / 102 = 5, so "2.5Kb".
                        this.connection.trafficText = new StringBuffer(String.valueOf(total / 1024)).append(".").append(total % 1024 / 102).append("Kb").toString();
                    }
                }
                if (this.connection.encrypted) {
                    for (int i = 0; i < array.length; ++i) {
                        array[i] = GameConnection.decode(this.connection, array[i]);
                    }
                }
                final Packet packet;
                final Packet packet2 = packet = new Packet(command, array);
                // A failure inside the handler is printed, and the loop moves on to the next
                // frame.
                try {
                    if (packet2.command == -27) {
                        this.readHandshake(packet2);
                    }
                    else {
                        this.connection.handler.onMessage(packet2);
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        catch (Exception ex2) {}
        // Reached however the loop ends; nothing is reported once active is false.
        if (this.connection.active) {
            if (this.connection.handler != null) {
                // a drop shortly after connecting counts as a failed connect
                if (System.currentTimeMillis() - this.connection.connectTime > 500L) {
                    this.connection.handler.onDisconnect();
                }
                else {
                    this.connection.handler.connectFailedAction.execute();
                }
            }
            if (GameConnection.getSocket(this.connection) != null) {
                GameConnection.closeSocket(this.connection);
            }
        }
    }
    
    // Reads the key sent by the server and switches the stream to decoding.
    private void readHandshake(final Packet packet) throws IOException {
        // The first byte is the key length and that many key bytes follow. Each key byte is then
        // XORed with the already chained byte before it, so key bytes 3, 5, 6 become 3, 6, 0.
        final byte readByte = packet.reader().readByte();
        this.connection.key = new byte[readByte];
        for (int i = 0; i < readByte; ++i) {
            this.connection.key[i] = packet.reader().readByte();
        }
        for (int j = 0; j < this.connection.key.length - 1; ++j) {
            final byte[] i2 = this.connection.key;
            final int n = j + 1;
            i2[n] ^= this.connection.key[j];
        }
        // Set after the key is complete, so decoding with it starts from the next frame.
        this.connection.encrypted = true;
    }
}
