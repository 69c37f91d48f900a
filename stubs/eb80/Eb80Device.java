/*
 * Stand-in for the EB80 valve island's EtherNet/IP adapter, for the 001 configuration tool's write
 * job. It listens on 127.0.0.1, answers RegisterSession with a session handle and SendRRData
 * (Set_Attribute_Single on Assembly 4, instance 0x67, attribute 3) with a CIP reply, and writes the
 * configuration bytes it received to a file.
 *
 * Settings: eb80.port (default 44818, 0 for any free port), eb80.out (default eb80-received.bin).
 */
package eb80;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

public class Eb80Device implements Runnable {

	private static final int REGISTER_SESSION = 0x65;
	private static final int SEND_RR_DATA = 0x6F;

	private final ServerSocket server;
	private final Path out;
	private int nextSession = 0x1001;
	private volatile byte[] received;

	public Eb80Device(int port, Path out) throws IOException {
		this.server = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
		this.out = out;
	}

	public static void main(String[] args) throws IOException {
		Eb80Device device = new Eb80Device(Integer.getInteger("eb80.port", 44818),
				Paths.get(System.getProperty("eb80.out", "eb80-received.bin")));
		System.out.println("EB80 stand-in listening on 127.0.0.1:" + device.getPort() + ", writing to "
				+ device.out.toAbsolutePath());
		device.run();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/**
	 * The configuration bytes of the last SendRRData, or null before one arrived.
	 */
	public byte[] getReceived() {
		return received;
	}

	public Thread start() {
		Thread thread = new Thread(this, "eb80-device");
		thread.setDaemon(true);
		thread.start();
		return thread;
	}

	public void close() throws IOException {
		server.close();
	}

	@Override
	public void run() {
		while (!server.isClosed()) {
			try (Socket socket = server.accept()) {
				serve(socket);
			} catch (IOException e) {
				if (!server.isClosed()) {
					System.err.println("EB80 stand-in: " + e);
				}
			}
		}
	}

	private void serve(Socket socket) throws IOException {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		OutputStream os = socket.getOutputStream();
		int session = 0;
		while (true) {
			byte[] header = new byte[24];
			try {
				in.readFully(header);
			} catch (EOFException e) {
				return;
			}
			ByteBuffer h = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
			int command = h.getShort(0) & 0xFFFF;
			byte[] data = new byte[h.getShort(2) & 0xFFFF];
			in.readFully(data);
			if (command == REGISTER_SESSION) {
				session = nextSession++;
				os.write(reply(header, REGISTER_SESSION, session, 0, new byte[] { 1, 0, 0, 0 }));
			} else if (command == SEND_RR_DATA) {
				int status = h.getInt(4) == session && session != 0 ? setAttribute(data) : 0x01;
				byte[] cpf = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN)
						.putInt(0).putShort((short) 0).putShort((short) 2)
						.putShort((short) 0).putShort((short) 0)
						.putShort((short) 0xB2).putShort((short) 4)
						.put((byte) 0x90).put((byte) 0).put((byte) status).put((byte) 0).array();
				os.write(reply(header, SEND_RR_DATA, session, 0, cpf));
			} else {
				// Unsupported encapsulation command: status 1, no data.
				os.write(reply(header, command, session, 0x01, new byte[0]));
			}
			os.flush();
		}
	}

	/**
	 * Reads the unconnected data item of a SendRRData and stores its attribute data. Returns the CIP
	 * general status: 0 on success, 0x08 for another service, 0x05 for another path.
	 */
	private int setAttribute(byte[] data) throws IOException {
		ByteBuffer d = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
		int items = d.getShort(6) & 0xFFFF;
		int pos = 8;
		for (int i = 0; i < items; i++) {
			int type = d.getShort(pos) & 0xFFFF;
			int length = d.getShort(pos + 2) & 0xFFFF;
			pos += 4;
			if (type == 0xB2) {
				int service = data[pos] & 0xFF;
				int pathWords = data[pos + 1] & 0xFF;
				byte[] path = Arrays.copyOfRange(data, pos + 2, pos + 2 + pathWords * 2);
				if (service != 0x10) {
					return 0x08;
				}
				if (!Arrays.equals(path, new byte[] { 0x20, 0x04, 0x24, 0x67, 0x30, 0x03 })) {
					return 0x05;
				}
				received = Arrays.copyOfRange(data, pos + 2 + pathWords * 2, pos + length);
				Files.write(out, received);
				System.out.println("EB80 stand-in: received " + received.length + " configuration bytes");
				return 0;
			}
			pos += length;
		}
		return 0x05;
	}

	private static byte[] reply(byte[] request, int command, int session, int status, byte[] data) {
		ByteBuffer b = ByteBuffer.allocate(24 + data.length).order(ByteOrder.LITTLE_ENDIAN);
		b.putShort((short) command).putShort((short) data.length).putInt(session).putInt(status);
		b.put(request, 12, 8).putInt(0).put(data);
		return b.array();
	}
}
