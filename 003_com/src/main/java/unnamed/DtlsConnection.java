/*
 * Runs a DTLS client handshake over a caller-supplied UDP socket and keeps the resulting secure
 * channel for later sends and receives. connect2 and connectWithListener build a DtlsClient around
 * a certificate listener, then performHandshake connects the socket if needed, wraps it in a
 * BouncyCastle UDPTransport sized by the configured MTU, and runs DTLSClientProtocol.connect. The
 * returned DtlsChannel2 is stored in one instance field that send, receive, isConnected and close
 * all test. A connect call must succeed before send or receive do any work, and close returns the
 * object to the unconnected state.
 */
package unnamed;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.bouncycastle.tls.DTLSClientProtocol;
import org.bouncycastle.tls.DTLSTransport;
import org.bouncycastle.tls.TlsClient;
import org.bouncycastle.tls.UDPTransport;

/**
 * DTLS connection management class that establishes secure DTLS communication
 * channels over UDP.
 * 
 * <p>This class provides methods to establish DTLS-secured UDP connections
 * to remote devices. A certificate listener is handed to the DTLS client
 * so that server certificates can be checked during the handshake.</p>
 * 
 * <p>The connection process involves:</p>
 * <ul>
 * <li>Establishing a UDP socket connection</li>
 * <li>Performing DTLS handshake with certificate validation</li>
 * <li>Creating a secure channel for data transmission</li>
 * </ul>
 * 
 * @see DtlsChannel2
 * @see CertificateChecker
 * @see ServerCertificateListener
 */
public class DtlsConnection {
    
    /**
     * Both flags are static, so the setters below change them for every instance at once.
     */
    private static boolean  verboseLogging  = false;
    private static boolean  traceLogging    = false;

    /**
     * Null means no handshake has succeeded yet or close has run; every public instance method
     * tests this field before touching the channel.
     */
    private DtlsChannel2    dtlsTransport   = null;

    /**
     * Initiates a DTLS connection with default certificate validation.
     * 
     * <p>This method establishes a DTLS-secured UDP connection to the specified
     * address and port using the default certificate checker.</p>
     * 
     * @param address the IP address of the remote device
     * @param port the UDP port number for the DTLS connection
     * @param socketP the UDP socket used for the connection
     * @throws IOException if the connection cannot be established or handshake fails
     */
    public void connect2(InetAddress address, int port, DatagramSocket socketP) throws IOException {
        
        // The default path builds a fresh CertificateChecker per call and passes it to the same
        // code used for a caller-supplied listener.
        CertificateChecker  certCheck   = new CertificateChecker();

        connectWithListener(address, port, socketP, certCheck);
    }

    /**
     * Initiates a DTLS connection with custom certificate validation listener.
     * 
     * <p>This method allows the caller to supply the listener that is given
     * the server certificate during the handshake.</p>
     * 
     * @param address the IP address of the remote device
     * @param port the UDP port number for the DTLS connection
     * @param socketP the UDP socket used for the connection
     * @param certificateListener custom certificate validation listener
     * @throws IOException if the connection cannot be established or handshake fails
     */
    public void connectWithListener(InetAddress address, int port, DatagramSocket socketP, ServerCertificateListener certificateListener) throws IOException {

        DtlsClient          dtlsClient      = null;

        // Create DTLS client with certificate validation listener
        dtlsClient = new DtlsClient(certificateListener);

        // The field is assigned only when performHandshake returns, so a failed handshake leaves
        // any earlier channel in place.
        try {
            // Perform DTLS handshake and establish secure transport
            dtlsTransport = performHandshake(address, port, dtlsClient, socketP);
        } catch ( java.io.IOException ioEx ) {
            // The new exception keeps the original as its cause and adds a prefix to the message,
            // so callers see one consistent failure type for handshake errors.
            throw new java.io.IOException("DTLS handshake failed: " + ioEx.getMessage(), ioEx);
        }
    }

    /**
     * Performs the DTLS handshake and creates the secure transport channel.
     * 
     * <p>This method connects the socket if needed and runs the DTLS client
     * handshake over it. Upon successful completion, it returns a secure
     * transport channel ready for encrypted data transmission.</p>
     * 
     * @param serverAddress the IP address of the server
     * @param serverPort the UDP port of the server
     * @param dtlsClient the configured DTLS client instance
     * @param socketP the UDP socket used for the connection
     * @return the established DTLS channel for secure communication
     * @throws IOException if the handshake fails
     */
    private DtlsChannel2 performHandshake(InetAddress serverAddress, int serverPort, TlsClient dtlsClient, DatagramSocket socketP) throws IOException {
        AppLogger.logMessage(AppLogger.infoLevel, "Beginning DTLS handshake");
        
        
        DTLSClientProtocol  clientProtocol  = null;
        DtlsChannel2        dtlsChan        = null;
        DTLSTransport       dtlsTransport   = null;
        UDPTransport        udpTransport    = null;
        int                 mtu             = 0;

        // A socket already connected to some peer is used as it stands, even if that peer differs
        // from serverAddress and serverPort; otherwise connecting here fixes the peer, so the
        // socket exchanges datagrams only with that address and port.
        if ( !socketP.isConnected() || socketP.isClosed() ) {
            socketP.connect(serverAddress, serverPort);
        }

        // Get UDP transport with appropriate MTU
        mtu = AdcPlcCommSettings.getDtlsMtu();
        // The MTU read from the settings limits the size of the datagrams the transport sends and
        // receives during the handshake and afterwards.
        udpTransport = new UDPTransport(socketP, mtu);
        
        // Create DTLS protocol client
        clientProtocol = new DTLSClientProtocol();
        
        // Perform the DTLS handshake
        dtlsTransport = clientProtocol.connect(dtlsClient, udpTransport);
        
        // The channel wrapper adds separate send and receive locks, so one thread can send while
        // another receives.
        dtlsChan = new DtlsChannel2(dtlsTransport);
        
        return dtlsChan;
    }

    // Utility Methods
    
    /**
     * Checks if the DTLS connection is currently established.
     * 
     * @return true if the connection is active and connected
     */
    public boolean isConnected() {
        // This returns true from a successful connect until close; it does not probe the peer.
        return dtlsTransport != null;
    }

    /**
     * Sends data through the secure DTLS connection.
     * 
     * @param packet the datagram packet containing data to send
     */
    public void send(DatagramPacket packet) throws IOException {
        // With no channel, the packet is dropped silently and no exception is raised.
        DtlsChannel2    channel     = dtlsTransport;
        if (channel != null) {
            channel.send(packet);
        }
    }

    /**
     * Receives data from the secure DTLS connection.
     * 
     * @param packet the datagram packet to populate with received data
     * @param timeoutMs the timeout period in milliseconds
     */
    public int receive(DatagramPacket packet, int timeoutMs) throws IOException {
        // This returns 0 when no channel exists; otherwise it passes on whatever the channel's
        // receive returns for the given timeout.
        int     returnValue = 0;

        DtlsChannel2    channel     = dtlsTransport;
        if (channel != null) {
            returnValue = channel.receive(packet, timeoutMs);
        }
        
        return returnValue;
    }

    /**
     * Safely closes the DTLS connection and releases associated resources.
     * 
     * <p>If the connection has not been established, this method performs
     * no operation. After closing, references to the transport are cleared.</p>
     */
    public void close() throws IOException {
        if (dtlsTransport != null) {
            dtlsTransport.close();
            // Clearing the reference makes a second close a no-op and makes isConnected report
            // false afterwards.
            dtlsTransport = null;
        }
    }
    
    /**
     * Sets the verbose logging flag.
     */
    public static void setVerboseLogging(boolean verboseP) {
        verboseLogging = verboseP;
    }
    
    /**
     * Sets the trace logging flag.
     */
    public static void setTraceLogging(boolean traceP) {
        traceLogging = traceP;
    }
    
    /**
     * Only the verbose flag has a getter here; the trace flag can be set but not read back through
     * this class.
     */
    public static boolean isVerboseLogging() {
        return verboseLogging;
    }
}
