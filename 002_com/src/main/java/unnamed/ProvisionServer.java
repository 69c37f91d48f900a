package unnamed;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Arrays;

/**
 * The HMI panel simulated beside the PLC simulator. Its web server serves the HMI pages from the
 * mount folder together with the rules' API endpoints on the provision port. On the backend port,
 * bound to this machine only, it answers the HMI protocol of the connected PLC (the PLC simulator
 * is started with that port) through ControllerRequestHandler.
 */
public class ProvisionServer {

	private final String mountPoint;
	private final int backendPort;
	private final EmbeddedWebServer webServer;
	private final ControllerRequestHandler handler = new ControllerRequestHandler();
	private DatagramSocket socket;

	public ProvisionServer(String mountPoint, boolean secure, int port, UrlRuleSet rules, int backendPort) {
		this.mountPoint = mountPoint.endsWith(File.separator) ? mountPoint : mountPoint + File.separator;
		this.backendPort = backendPort;
		FileHelper.init(this.mountPoint);
		NetworkUtils.initInterfaces(null, null, false);
		if (secure) {
			String certFolder = FileHelper.resolvePath("certificates");
			webServer = new EmbeddedWebServer("ProHMI", "ProHMI", null, FirmwareInfo.getInstance().queryIpAddress(),
					certFolder, port, this.mountPoint, certFolder, rules, false);
		} else {
			webServer = new EmbeddedWebServer(port, this.mountPoint, rules, false);
		}
		DeviceSettings2.getInstance().setController(webServer);
	}

	public void startServer(String name) {
		webServer.start();
		try {
			socket = new DatagramSocket(backendPort, InetAddress.getLoopbackAddress());
		} catch (SocketException e) {
			AppLogger.logError(e);
			return;
		}
		Thread thread = new Thread(this::serve, name + " HMI");
		thread.setDaemon(true);
		thread.start();
	}

	private void serve() {
		byte[] buffer = new byte[65535];
		while (!socket.isClosed()) {
			try {
				DatagramPacket in = new DatagramPacket(buffer, buffer.length);
				socket.receive(in);
				Message request = Message.parse(Arrays.copyOf(in.getData(), in.getLength()));
				if (request == null) {
					continue;
				}
				Envelope reply = handler.handle(new Envelope(in.getAddress(), (short) in.getPort(), request, 0));
				if (reply != null && reply.message != null) {
					byte[] out = Arrays.copyOf(reply.message.getBackingArray(), reply.message.getBufferLimit());
					socket.send(new DatagramPacket(out, out.length, in.getAddress(), in.getPort()));
				}
			} catch (IOException e) {
				if (!socket.isClosed()) {
					AppLogger.logError(e);
				}
			} catch (RuntimeException e) {
				AppLogger.logError(e);
			}
		}
	}

	public void shutdown() {
		if (socket != null) {
			socket.close();
		}
		webServer.stop();
	}
}
