/*
 * Base for channels that move Message objects: subclasses supply request/reply exchange, single
 * receive, timeout and closing. A static helper reserves a batch of UDP sockets, and the local
 * address and port default to an empty string and 0.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramSocket;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public abstract class Transport implements Closeable {

    public static List<DatagramSocket> openFreeSockets(int count) {
        Supplier<DatagramSocket> open = () -> {
            Random random = new Random(System.currentTimeMillis());
            // Makes up to 512 attempts, each binding a random port from 52224 to 53247. An
            // IOException such as a port in use moves on to the next attempt, while any other
            // exception is logged and ends the search with null.
            for (int i = 0; i < 0x200; ++i) {
                try {
                    return new DatagramSocket(0xcc00 + random.nextInt(0x400));
                }
                catch (IOException ignored) {
                }
                catch (Exception ex) {
                    AppLogger.logError(ex);
                    return null;
                }
            }
            return null;
        };
        List<DatagramSocket> sockets =
                IntStream.range(0, count).mapToObj(i -> open.get()).filter(Objects::nonNull).collect(Collectors.toList());
        // All or nothing: if any socket could not be opened, the ones that were opened are closed
        // and null is returned. A count of 0 gives an empty list.
        if (sockets.size() < count) {
            sockets.forEach(DatagramSocket::close);
            return null;
        }
        return sockets;
    }

    public abstract Message exchange(Message message);
    public abstract Message receive();

    public abstract void setTimeout(int timeout);
    @Override
    public abstract void close();
    public abstract boolean isClosed();

    public String getLocalAddress() {
        return "";
    }

    public int getLocalPort() {
        return 0;
    }

    void shutdown() {
        close();
    }
}
