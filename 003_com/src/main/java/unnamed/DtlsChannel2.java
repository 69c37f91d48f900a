/*
 * Wraps a BouncyCastle DTLSTransport so that DatagramPacket buffers can be sent and received with
 * per-direction locking. Receive fills the packet's existing buffer and returns the byte count
 * from the transport.
 */
package unnamed;

import java.io.IOException;
import java.net.DatagramPacket;

import org.bouncycastle.tls.DTLSTransport;

class DtlsChannel2 {

    private final DTLSTransport transport;
    /**
     * Separate send and receive locks keep concurrent sends from interleaving and concurrent
     * receives from interleaving, while still letting one send overlap one receive.
     */
    private final Object sendLock = new Object();
    private final Object receiveLock = new Object();

    DtlsChannel2(DTLSTransport transportP) {
        if (transportP == null)
            throw new IllegalArgumentException("transport must not be null");
        this.transport = transportP;
    }

    void send(DatagramPacket packetP) throws IOException {
        synchronized (this.sendLock) {
            this.transport.send(packetP.getData(), packetP.getOffset(), packetP.getLength());
        }
    }

    int receive(DatagramPacket packetP, int waitMillisP) throws IOException {
        synchronized (this.receiveLock) {
            // The packet's current length is used as the buffer capacity. The packet's length is
            // not updated afterwards, so callers must use the returned count.
            return this.transport.receive(packetP.getData(), packetP.getOffset(), packetP.getLength(), waitMillisP);
        }
    }

    void close() throws IOException {
        this.transport.close();
    }
}
