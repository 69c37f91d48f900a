/*
 * Point-to-point UDP transport to one host. The constructor resolves the host, optionally with an
 * IPv6 zone suffix, and opens a socket on an ephemeral port with the given read timeout.
 * sendReceive sends a message and reads until a reply matching it arrives, resending on timeouts
 * until the retries run out. sendReceive and receivePacket synchronise on the instance, so a
 * request and a plain read never use the socket at the same time. Failures go to handleError,
 * which stays silent about the usual closed-socket messages.
 */
package unnamed;

import com.renlalio.comm.data.DeviceInfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.Timer;

public class UdpTransport extends Transport<Device, DeviceInfo> {

	private static int defaultPort = AdcPlcCommSettings.getUdpPort();

	public UdpTransport(int retryCount, String addressString, int portNumber, int timeoutSeconds, String zoneName,
			boolean useZoneName) {
		host = addressString;
		port = portNumber;
		// The zone name is kept only when it is enabled and non-empty; otherwise zoneId is null
		// and the host resolves without a suffix.
		zoneId = useZoneName && zoneName != null && zoneName.length() > 0 ? zoneName : null;
		// timeoutMillis keeps the constructor's value for openSocket, while timeout follows later
		// setTimeout calls.
		timeoutMillis = timeoutSeconds * 1000;
		timeout = timeoutMillis;
		retries = retryCount;

		resolveAddress(zoneId != null);
		openSocket();
	}

	public UdpTransport(int retryCount, String addressString, int portNumber, int timeoutSeconds,
			Timer tmr, boolean asdf, String zoneName, boolean useZoneName) {
		this(retryCount, addressString, portNumber, timeoutSeconds, zoneName, useZoneName);
		attachTimer(tmr, asdf);
	}

	@Override
	public int getPort() {
		return port;
	}
	
	@Override
	public String getAddress() {
		return "0.0.0.0";
	}

	@Override
	public synchronized AdcMessage sendReceive(AdcMessage msg) {
		try {
			byte[] outBuffer = msg.getBytes();
			int outBufferLength = msg.getLength();
			byte[] inBuffer = new byte[this.bufferSize];
			DatagramPacket packet = new DatagramPacket(outBuffer, outBufferLength, this.address, this.port);
			DatagramPacket packet2 = new DatagramPacket(inBuffer, inBuffer.length);
			this.socket.send(packet);

			// Only timeouts use up a retry; unmatched replies are skipped
			int i = retries - 1;
			while (i >= 0) {
				try {
					this.socket.receive(packet2);

					int bufferLength = packet2.getLength();
					byte[] buf = new byte[bufferLength];
					System.arraycopy(packet2.getData(), 0, buf, 0, bufferLength);

					AdcMessage reply = AdcMessage.parse(buf);
					if (msg.matches(reply)) {
						return reply;
					}
				} catch (SocketTimeoutException e2) {
					if (i > 0) {
						this.socket.send(packet);
					}
					i--;
				}
			}
		} catch (NoRouteToHostException e2) {
			// Do nothing, as there is nowhere to go.
		} catch (Exception e) {
			handleError(e);
		}

		return null;
	}

	@Override
	public AdcMessage receive() {
		byte[] recvData = null;

		DatagramPacket packet = receivePacket();
		if (packet != null) {
			int bufferLength = packet.getLength();
			recvData = new byte[bufferLength];
			System.arraycopy(packet.getData(), 0, recvData, 0, bufferLength);
		}

		if (recvData != null) {
			return AdcMessage.parse(recvData);
		}

		return null;
	}

	public synchronized DatagramPacket receivePacket() {
		byte[] buffer = new byte[this.bufferSize];
		DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
		try {
			this.socket.receive(packet);
			return packet;
		} catch (SocketTimeoutException e) {
			// Drop the throw.
		} catch (Exception e2) {
			handleError(e2);
		}
		return null;
	}

	@Override
	public void close() {
		try {
			DatagramSocket sock = this.socket;
			if (sock == null) {
				return;
			}
			// The field is cleared before closing, so isClosed reports true and a second close
			// returns at once.
			this.socket = null;
			sock.close();
		} catch (Exception e) {
			ErrorLog2.logException(e);
		}
		super.close();
	}

	@Override
	public boolean isClosed() {
		return this.socket == null || this.socket.isClosed();
	}

	@Override
	public synchronized void setTimeout(int seconds) {
		this.timeout = seconds * 1000;
		try {
			// With a null socket, after a failed open or a close, this throws; the error is caught
			// and logged.
			this.socket.setSoTimeout(this.timeout);
		} catch (Exception e) {
			ErrorLog2.logException(e);
		}
	}

	public int getTimeout() {
		return this.timeout;
	}

	@Override
	<Q extends AdcMessage.Request> void sendRequests(List<Q> requests, ReplyListener cb) {
		// Passes a filter on isIPv6Supported to the shared sendFilteredRequests.
		sendFilteredRequests(requests, device -> device.isIPv6Supported(), cb);
	}

	@Override
	protected List<DeviceInfo> toResults(Device device) {
		return buildResults(device, 1, md -> md.getOriginator(), getAddress(), null);
	}

	protected String host = AdcPlcCommSettings.getUdpAddress();
	protected String zoneId = null;
	protected int port = defaultPort;
	protected InetAddress address = null;

	protected int localPort = 0;

	private final int timeoutMillis;
	protected int timeout;
	protected int bufferSize = AdcPlcCommSettings.getMaxBufferSize();
	protected DatagramSocket socket;
	protected int retries = 1;

	@Override
	protected Class<Device> getHostType() {
		return Device.class;
	}

	@Override
	public String toString() {
		return getAddress();
	}

	private void resolveAddress(boolean bl) {
		if (this.address == null) {
			try {
				// e.g. host "fe80::1" with zone "eth0" resolves "fe80::1%eth0". If resolution
				// fails, address stays null and the error is only logged.
				String string = bl && (zoneId != null) ? "%" + this.zoneId : "";
				this.address = InetAddress.getByName(host + string);
			} catch (Exception e) {
				ErrorLog2.logException(e);
			}
		}
	}

	private void openSocket() {

		if (this.socket == null) {
			try {
				// A socket created without an address gets an ephemeral local port, recorded in
				// localPort.
				this.socket = new DatagramSocket();
				this.socket.setSoTimeout(timeoutMillis);
				this.localPort = this.socket.getLocalPort();
			} catch (Exception e) {
				ErrorLog2.logException(e);
			}
		}

	}

	protected void handleError(Exception exc) {

		// Messages are compared lowercase by substring, and nothing at all is logged once the
		// socket is null or closed, e.g. after close.
		Stream<String> s = Stream.of("socket closed", "network dropped connection on reset");
		String msg = exc != null ? exc.getMessage() : null;
		String errorMsg = msg != null ? msg.toLowerCase() : null;
		if (this.socket != null && !this.socket.isClosed()) {
			if (errorMsg == null || s.noneMatch(error -> errorMsg.contains(error))) {
				ErrorLog2.logException(exc);
			}
		}

	}
	
}
