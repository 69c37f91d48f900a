/*
 * Sends and receives Message datagrams to one fixed host and port over a single DatagramSocket,
 * and builds project links from discovery responses. The constructor resolves the host and opens
 * the socket with the given timeout. exchange sends a request and resends it on timeouts until a
 * reply of the matching kind arrives or the retries run out, while receive waits for one datagram.
 * exchange, receivePacket and setTimeout synchronize on the channel, so only one of them uses the
 * socket at a time. Failures are logged and become null results rather than exceptions.
 */
package unnamed;

import com.renlalio.comm.data.AdcProjectLink2;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;

import javax.swing.Timer;

public class UdpChannel extends ChannelBase<DiscoverViaEnetResponse, AdcProjectLink2> {

	private static int udpPort = PlcDefaults.getUdpPort();
	private String udpAddress = PlcDefaults.getUdpAddress();
	private int port = udpPort, soTimeout;
	private InetAddress host = null;
	private String local = null;
	private int localPort = 0;
	private final int timeoutMillis;
	private int bufferSize = PlcDefaults.getMaxBufferSize();

	private DatagramSocket socket;
	private int retries = 1;

	public UdpChannel(int count, String address, int aPort, int seconds) {
    	
    	this.udpAddress = address;
    	this.port = aPort;
        // A seconds value of 5 gives 5000 ms, used both for the socket opened below and as the
        // starting soTimeout.
        timeoutMillis = seconds * 1000;
        soTimeout = timeoutMillis;
        retries = count;
    	// Runs after the fields are set because resolveHost reads udpAddress and openSocket reads
    	// timeoutMillis. A failure in either is only logged, which leaves host or socket null.
    	resolveHost();
    	openSocket();
	}

	public UdpChannel(int count, String address, int aPort, int seconds, Timer timer, boolean autopoll) {
        this(count, address, aPort, seconds);
        initTimer(timer, autopoll);
	}
	
	@Override
	public String getLocalAddress() {
		return local;
	}

	@Override
	public int getLocalPort() {
		return localPort;
	}

	@Override
    public synchronized Message exchange(Message msg) {
		try {
            byte [] sent = msg.getBackingArray();
            int length = msg.getBufferLimit();
            // A fresh buffer is made per call, and only the received length is copied out below,
            // so the unused tail never reaches Message.parse.
            byte [] buffer = new byte [bufferSize];
            DatagramPacket outPacket = new DatagramPacket(sent, length, host, port);
            DatagramPacket inPacket = new DatagramPacket(buffer, buffer.length);
            socket.send(outPacket);
            // only a timeout uses up a retry; non-matching replies are skipped
            int trial = retries - 1;
            // With retries of 3, the request is sent once and then resent after the first and
            // second timeouts; the third timeout drops trial to -1 and ends the loop. With retries
            // of 0 or less, the loop never runs and null follows the single send.
            while (trial >= 0) {
    			try {
    				socket.receive(inPacket);
    				int length2 = inPacket.getLength();
    				byte [] result = new byte [length2];
    				System.arraycopy(inPacket.getData(), 0, result, 0, length2);
    				Message reply = Message.parse(result);
    				if (msg.matchesKind(reply)) {
    					return reply;
    				}
    			} catch (SocketTimeoutException ste) {
                    if (trial > 0) {
                        socket.send(outPacket);
                    }
                    trial--;
    			}
    		}
		} catch (NoRouteToHostException nrhe) {
		} catch (Exception ex) {
            logError(ex);
        }
		// Null covers exhausted retries, an unreachable host (passed over without logging) and any
		// other exception, which logError may also leave unlogged.
		return null;
    }

	@Override
	public Message receive() {
		byte [] mesg = null;
        // receivePacket returns null on a timeout or error, and in that case nothing is parsed.
        DatagramPacket packet = receivePacket();
        if (packet != null) {
            int length = packet.getLength();
            mesg = new byte [length];
            System.arraycopy(packet.getData(), 0, mesg, 0, length);
        }
        if (mesg != null) {
            return Message.parse(mesg);
        }
        return null;
    }

    public synchronized DatagramPacket receivePacket() {
        byte [] buffer = new byte [bufferSize];
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        try {
            socket.receive(packet);
            return packet;
        }
        catch (SocketTimeoutException se) {
        }
        catch (Exception ex) {
            logError(ex);
        }
        return null;
    }
    
    @Override
    public void close() {
        try {
            DatagramSocket t = this.socket;
            if (t == null) {
                return;
            }
            // The field is cleared before closing so that a repeated close sees null and returns
            // early. That early return also skips super.close().
            this.socket = null;
            t.close();
        }
        catch (Exception e) {
    		AppLogger.logError(e);
        }
        super.close();
	}
	
	@Override
	public boolean isClosed() {
		return socket == null || socket.isClosed();
	}
	
	@Override
	public synchronized void setTimeout(int timeout) {
		// Takes seconds, like the constructor. If the socket never opened or was closed, the
		// resulting exception is caught and logged.
		soTimeout = timeout * 1000;
        try {
            socket.setSoTimeout(soTimeout);
        } catch (Exception e) {
    		AppLogger.logError(e);
        }
    }

    @Override
    <Q extends Message.Request> void sendRequest(Q request, ReplyListener listener) {
        dispatchRequest(request, listener);
    }

    @Override
    protected AdcProjectLink2 handleRequest(DiscoverViaEnetResponse response) {
        // Passes 1, the response's originator and this socket's local address to
        // createProjectLink.
        return createProjectLink(
                response,
                1,
                DiscoverViaEnetResponse::getOriginator,
                getLocalAddress()
        );
    }

    @Override
    protected Class<DiscoverViaEnetResponse> getMessageType() {
        return DiscoverViaEnetResponse.class;
    }

    @Override
    public String toString() {
    	return getLocalAddress();
    }
    
    private void resolveHost() {
        if (host == null) {
            try {
                host = InetAddress.getByName(udpAddress);
            } catch (Exception e) {
                AppLogger.logError(e);
            }
        }
    }

    private void openSocket() {
        if (socket == null) {
            try {
                // The socket is bound to a port the system chooses. Its local address and port are
                // recorded for getLocalAddress, getLocalPort and toString.
                socket = new DatagramSocket();
                socket.setSoTimeout(timeoutMillis);
                InetAddress local = socket.getLocalAddress();
                this.local = (local == null) ? null : local.getHostAddress();
                localPort = socket.getLocalPort();
            } catch (Exception e) {
                AppLogger.logError(e);
            }
        }
    }

    private void logError(Exception e) {
        String txt = (e == null) ? null : e.getMessage();
        // Errors are logged only while the socket is open and the message does not mention a
        // closed socket, so exceptions from closing the channel during a wait stay quiet.
        if (socket != null && !socket.isClosed()) {
            if (txt == null || !txt.toLowerCase().contains("socket closed")) {
                AppLogger.logError(e);
            }
        }
    }
	
}
