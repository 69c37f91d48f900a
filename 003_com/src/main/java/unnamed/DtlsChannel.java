/*
 * Carries request and reply messages over a DTLS session layered on the UDP transport, kept as a
 * process-wide singleton. initialize or initFromConfig creates the instance, initDtls2 runs the
 * handshake on the existing socket, and only after that does sendReceive pass messages; before
 * then it returns null. State moves from UNINITIALIZED through HANDSHAKING to ESTABLISHED, and
 * close sets CLOSED and clears the singleton so that a new channel can be initialized. Instance
 * methods lock the channel and static methods lock the class.
 */
package unnamed;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;

import javax.swing.Timer;

/**
 * DTLS channel implementation.
 */
public class DtlsChannel extends UdpTransport {

    // DTLS connection states
    public enum State {
        /**
         * Only initDtls2 sets HANDSHAKING and ESTABLISHED, and close sets CLOSED from any state.
         */
        UNINITIALIZED, HANDSHAKING, ESTABLISHED, CLOSED
    }

    /**
     * Guarded by the class lock; it is set by initialize and stays non-null until close clears it.
     */
    private static DtlsChannel instance = null;

    /**
     * Created lazily by initDtls2 and reused afterwards; close closes the engine but keeps the
     * reference.
     */
    private DtlsConnection dtlsEngine = null;
    private State state = State.UNINITIALIZED;

    /**
     * Returns the singleton instance of the DTLS channel if active; otherwise,
     * null is returned.
     *
     * @return the singleton instance or null if not active
     */
    public static synchronized DtlsChannel getInstance() {
        return instance;
    }

    /**
     * Checks if the channel is active.
     *
     * @return true, if the channel is active; otherwise, false
     */
    public static synchronized boolean isActive() {
        return instance != null;
    }

    /**
     * Close the channel and reset the instance.
     */
    public static void reset() {
        // close also clears the instance, so isActive returns false afterwards.
        DtlsChannel current;
        synchronized (DtlsChannel.class) {
            current = instance;
        }
        if (current != null) {
            current.close();
        }
    }

    /**
     * Initialize the channel using data from the configuration.
     *
     * @param data the device configuration
     */
    public static synchronized void initFromConfig(com.renlalio.comm.data.PlcInfo data) {

        // init the channel
        initialize(data.getTryCount(),
                data.getAccessIpAddress(),
                data.getPortNumber(),
                data.getTimeout(),
                data.getScopeId(),
                data.isLinkLocal(data.getAccessIpAddress()));
    }

    /**
     * Create the singleton instance for this class.
     *
     * @param tryCount number of tries before giving up
     * @param address ip address
     * @param port port number
     * @param timeout read timeout for the socket
     * @param scopeId the interface scope id
     * @param linkLocal the interface type: link local=true or false
     */
    public static synchronized void initialize(int tryCount, String address, int port, int timeout,
            String scopeId, boolean linkLocal) {

        // The log entry comes before the checks, so a rejected second initialization still shows
        // in the debug log.
        DebugLog.log(true, "Initializing DTLS channel on " + address + ":" + port);
        // A second initialize without a close or reset in between throws instead of replacing the
        // live channel.
        if (instance != null) {
            throw new IllegalStateException("DTLS channel already initialized");
        }

        // When DtlsConnection reports the feature disabled, this throws and instance stays null.
        if (!DtlsConnection.isDtlsEnabled()) {
            throw new IllegalStateException("DTLS feature is not enabled");
        }

        // create instance without timer
        instance = new DtlsChannel(tryCount, address, port, timeout, scopeId, linkLocal);
    }

    /**
     * Creates a new instance with the given parameters.
     *
     * @param tryCount number of tries before giving up
     * @param address ip address
     * @param port port number
     * @param timeout read timeout of the socket
     * @param scopeId the interface scope id
     * @param linkLocal the interface type: link local=true or false
     */
    private DtlsChannel(int tryCount, String address, int port, int timeout, String scopeId,
            boolean linkLocal) {

        // construct as UDP
        super(tryCount, address, port, timeout, scopeId, linkLocal);

        // start without a timer
        startTimer((Timer) null, true);
    }

    /**
     * Returns the current DTLS state.
     *
     * @return DTLS connection state.
     */
    public synchronized State getState() {
        return state;
    }

    @Override
    public synchronized AdcMessage sendReceive(AdcMessage msg) {

        // Before the handshake completes, or after close, nothing is sent and the caller gets
        // null, just as for a timeout.
        if (state != State.ESTABLISHED) {
            DebugLog.log(true, "Failed to send message because DTLS channel is not established " +
                    "(state=" + state + "). Message: " + msg);
            return null;
        }

        try {
            final byte[] data = msg.toBytes();
            int len = msg.getLength();
            byte[] ba = new byte[bufferSize];
            // Only the first len bytes of toBytes are sent, to the address and port held by the
            // UDP transport.
            DatagramPacket messagePacket = new DatagramPacket(data, len, address, port);
            DatagramPacket receivePacket = new DatagramPacket(ba, ba.length);

            // log
            logPacket("[DTLS]: " + msg, true, msg.toBytes());

            // The message is sent once here. In the loop below, the counter drops only on a
            // timeout or a negative count, so a parsed reply that does not match msg costs no try.
            // With retries at 3, the message is sent, resent after the first two timeouts, and the
            // third timeout ends the loop.
            dtlsEngine.send(messagePacket);

            // wait for responses; unrelated replies do not use up a retry
            for (int i = retries - 1; i >= 0; ) {
                try {
                    int count = dtlsEngine.receive(receivePacket, getTimeout());
                    if (count >= 0) {

                        // Only the received bytes are copied, so parse never sees stale data from
                        // the reused buffer.
                        byte[] temp = new byte[count];
                        System.arraycopy(receivePacket.getData(), 0, temp, 0, count);
                        final AdcMessage reply = AdcMessage.parse(temp);

                        // check reply
                        if (msg.matches(reply)) {
                            // log
                            logPacket("[DTLS]: " + reply, false, temp);
                            return reply;
                        }
                    } else {
                        log("Invalid byte count (timeout) [i=" + i + ", tryCount=" + retries + "] msg: " + count,
                                true);
                        // Nothing is resent after the last wait, because no further receive would
                        // read its reply.
                        if (i > 0) {
                            dtlsEngine.send(messagePacket);
                        }
                        i--;
                    }

                } catch (SocketTimeoutException e) {
                    log("SocketTimeoutException [i=" + i + ", tryCount=" + retries + "] msg: " + e.getMessage(),
                            true);
                    if (i > 0) {
                        dtlsEngine.send(messagePacket);
                    }
                    i--;
                }
            }
        } catch (NoRouteToHostException e) {
            // A missing route ends every retry at once. Other exceptions go to handleError, and
            // both paths return null.
            log("NoRouteToHostException: " + e.getMessage(), true);
        } catch (Exception e) {
            handleError(e);
        }

        // nothing received
        return null;
    }

    @Override
    public synchronized DatagramPacket receivePacket() {

        byte ba[] = new byte[bufferSize];
        DatagramPacket dp = new DatagramPacket(ba, ba.length);

        // Falls back to the plain socket when the handshake has not completed or the engine
        // reports it is not connected.
        boolean dtlsConnected = (state == DtlsChannel.State.ESTABLISHED &&
                dtlsEngine != null && dtlsEngine.isConnected());

        try {
            if (dtlsConnected) {
                // receive packet
                dtlsEngine.receive(dp, getTimeout());
            } else {
                socket.receive(dp);
            }
            return dp;
        } catch (SocketTimeoutException e) {
            // expected, just ignore
        } catch (Exception e) {
            handleError(e);
        }

        // A timeout or any other error gives null, so callers must treat null as no packet.
        return null;
    }

    @Override
    public synchronized void close() {
        // A repeated close returns at once. CLOSED is set before cleanup, so a reentrant call on
        // the same thread during cleanup also returns at once.
        if (state == DtlsChannel.State.CLOSED) {
            return;
        }

        state = DtlsChannel.State.CLOSED;

        try {
            // close the dtls connection
            if (dtlsEngine != null) {
                dtlsEngine.close();
            }

            // close the socket
            if (socket != null) {
                // The field is cleared before close is called, so the reference is gone even if
                // closing throws.
                DatagramSocket temp = socket;
                socket = null;
                temp.close();
            }
        } catch (Exception e) {
            ErrorLog2.log(e);
        }

        // terminate the channel
        super.close();

        // clear singleton instance
        synchronized (DtlsChannel.class) {
            // The class lock guarding instance is taken here while the channel lock is held.
            // Clearing it lets initialize build a fresh channel.
            instance = null;
            log("DTLS instance cleared", true);
        }
    }

    /**
     * Runs the DTLS handshake over the transport's existing socket. It does nothing when the
     * engine is already connected, or when there is no address or no open socket. On success the
     * state becomes ESTABLISHED. On any failure the error goes to handleError and the whole
     * channel closes and clears the singleton, so trying again needs a new initialize.
     */
    public synchronized void initDtls2() {

        // create new engine if needed
        if (dtlsEngine == null) {
            dtlsEngine = new DtlsConnection();
        }

        log("initDtls() called with socket: " + (socket != null ? socket.getLocalPort() : "null"), true);

        if (dtlsEngine.isConnected() || address == null || socket == null || socket.isClosed()) {
            // The logged reason names only a null address or a null socket; a closed socket or an
            // already connected engine is logged as unknown.
            log("Skipping DTLS init because " +
                    (address == null ? "host address is null" :
                            socket == null ? "socket is null" : "unknown"), true);
            return;
        }

        state = DtlsChannel.State.HANDSHAKING;

        log("Initializing DTLS with " + address, true);

        try {
            dtlsEngine.connect2(address, port, socket);
            state = DtlsChannel.State.ESTABLISHED;
        } catch (Exception e) {
            handleError(e);
            close();
        }
    }

    // log a message
    private void log(String message, boolean debug) {
        DebugLog.log(debug, message);
    }

    // log bytes
    private void logPacket(String message, boolean send, byte[] data) {

        DebugLog.logBytes(send, message, data);
    }
}
