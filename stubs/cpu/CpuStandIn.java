/*
 * Stand-in for the PLC CPU (a device, not rebuilt): a small UDP server that answers the messages
 * the program's online jobs send, one datagram per message with the 12-byte header (route bytes 0-1,
 * group byte 8, id byte 9; the answer's group is the request's with bit 0x80). It keeps the files
 * a project or firmware transfer sends in a folder, a drive letter per subfolder ("C:\fw_image\x"
 * is kept as <folder>/C/fw_image/x). It refuses RUN and DEBUG while it holds no project
 * (C:\fw_image\project.csv), keeps the project archive a load sends (temp.adpro or temp.adc.zip)
 * as project.adpro or project.adc.zip when the load completes, reboots into STOP on a SET_MODULE
 * addressed to the CPU, and keeps a clock, tag values by system id (a forced tag reads its forced
 * value; a system string, such as an error or event history entry, reads as 50 characters), data
 * groups and a histogram (a sample per change of a tag value while it runs). Of the debug scan
 * commands it keeps the breakpoints it is given (program addresses) and, on run to breakpoint,
 * halts at the next one after where it stands, which its scan status then reports.
 *
 * Run: java -cp <classes>:<002_com resources> cpu.CpuStandIn [port [folder]]
 * Settings (system properties): cpu.port (default PLC_UDP_PORT of com/renlalio/comm/AdcPlcComm),
 * cpu.dir (default cpu-files), cpu.part (default P1-540), cpu.name, cpu.base (the model id of the
 * local base, default 0), cpu.modules (module ids of the local base: the CPU's, then slot 1, 2, ...,
 * comma separated). It binds 127.0.0.1 only.
 */
package cpu;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class CpuStandIn implements Runnable {

	private static final int PCD = 0x0D, CDM = 0x01, FTP = 0x0F, DATA = 0x07;

	/** Event byte of the status word: 65 stopped, 66 running, 69 debug. */
	private static final int STOPPED = 65, RUNNING = 66, DEBUG = 69;

	private final DatagramSocket socket;
	private final Path folder;
	private final String partNumber = System.getProperty("cpu.part", "P1-540");
	private final String plcName = System.getProperty("cpu.name", "CPU stand-in");
	private final int base = Long.decode(System.getProperty("cpu.base", "0")).intValue();
	private final int[] modules;
	private final byte[] mac = {0x00, (byte) 0xD0, 0x7C, 0x10, 0x20, 0x30};

	private int mode = STOPPED;
	private boolean connected;
	private boolean loadDone;
	private int nextTransaction = 1;
	private Duration clockOffset = Duration.ZERO;
	private final Map<Long, byte[]> forced = new HashMap<>();
	private final Map<Long, byte[]> memory = new HashMap<>();
	private final Map<Integer, long[]> groups = new HashMap<>();
	private final java.util.TreeSet<Integer> breakpoints = new java.util.TreeSet<>();
	private int scanMode, programCounter;
	private int histogramType = -1;
	private long[] histogramTags = new long[0];
	private boolean histogramRunning;
	private long histogramStart;
	private final java.util.ArrayDeque<byte[]> histogram = new java.util.ArrayDeque<>();
	private final Map<Integer, Path> openFiles = new HashMap<>();
	private volatile boolean running = true;

	public CpuStandIn(int port, Path folder) throws IOException {
		this.socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		this.folder = folder;
		String ids = System.getProperty("cpu.modules", "");
		this.modules = ids.isEmpty() ? new int[0]
				: java.util.Arrays.stream(ids.split(",")).mapToInt(s -> Long.decode(s.trim()).intValue()).toArray();
		Files.createDirectories(folder);
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	public Path getFolder() {
		return folder;
	}

	public void stop() {
		running = false;
		socket.close();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0])
				: Integer.getInteger("cpu.port", defaultPort());
		Path dir = Paths.get(args.length > 1 ? args[1] : System.getProperty("cpu.dir", "cpu-files"));
		CpuStandIn cpu = new CpuStandIn(port, dir);
		System.out.println("CPU stand-in on 127.0.0.1:" + cpu.getPort() + ", files in " + dir.toAbsolutePath());
		cpu.run();
	}

	private static int defaultPort() {
		Properties settings = new Properties();
		try (InputStream in = CpuStandIn.class.getResourceAsStream("/com/renlalio/comm/AdcPlcComm.properties")) {
			if (in != null) {
				settings.load(in);
			}
		} catch (IOException e) {
			// falls back below
		}
		return Integer.parseInt(settings.getProperty("PLC_UDP_PORT", "28784").trim());
	}

	@Override
	public void run() {
		byte[] buffer = new byte[65535];
		while (running) {
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try {
				socket.receive(packet);
				if (packet.getLength() < 12) {
					continue;
				}
				ByteBuffer request = ByteBuffer.wrap(java.util.Arrays.copyOf(packet.getData(), packet.getLength()));
				ByteBuffer reply = answer(request);
				if (reply != null) {
					socket.send(new DatagramPacket(reply.array(), reply.capacity(), packet.getSocketAddress()));
				}
			} catch (IOException e) {
				if (running) {
					System.err.println("CPU stand-in: " + e);
				}
			}
		}
	}

	/** A reply with the request's route and id, the request's group | 0x80, and a zeroed payload. */
	private static ByteBuffer reply(ByteBuffer request, int payloadLength) {
		ByteBuffer r = ByteBuffer.allocate(12 + payloadLength);
		r.put(0, request.get(0));
		r.put(1, request.get(1));
		r.put(8, (byte) (request.get(8) | 0x80));
		r.put(9, request.get(9));
		return r;
	}

	private static String text(ByteBuffer b, int pos, int length) {
		byte[] bytes = new byte[Math.max(0, Math.min(length, b.capacity() - 12 - pos))];
		b.get(12 + pos, bytes);
		int end = 0;
		while (end < bytes.length && bytes[end] != 0) {
			end++;
		}
		return new String(bytes, 0, end, StandardCharsets.ISO_8859_1);
	}

	private static void putText(ByteBuffer b, int pos, String s, int max) {
		byte[] bytes = s.getBytes(StandardCharsets.ISO_8859_1);
		b.put(12 + pos, bytes, 0, Math.min(max, bytes.length));
	}

	synchronized ByteBuffer answer(ByteBuffer q) throws IOException {
		int group = q.get(8) & 0xFF;
		int id = q.get(9) & 0xFF;
		if (group == PCD) {
			return answerPcd(q, id);
		}
		if (group == FTP) {
			return answerFtp(q, id);
		}
		if (group == CDM) {
			return answerCdm(q, id);
		}
		if (group == DATA) {
			return answerData(q, id);
		}
		return null;
	}

	/**
	 * A tag's value: its forced value, else the last one written, else 0 (a 4-byte word, or the 50
	 * characters of a system string, type 84 in the id's top byte, such as an error history entry).
	 */
	private byte[] value(long systemId) {
		byte[] v = forced.containsKey(systemId) ? forced.get(systemId) : memory.get(systemId);
		return v != null ? v : new byte[systemId >>> 56 == 84 ? 50 : 4];
	}

	/**
	 * While a histogram runs, every change of a tag value adds a sample: the time since the start
	 * (8 bytes), then each histogram tag's value, a byte per bit tag or an int per word tag.
	 */
	private void sampleHistogram() {
		if (!histogramRunning) {
			return;
		}
		ByteBuffer sample = ByteBuffer.allocate(histogramType == 0 ? 16 : 20);
		sample.putLong(System.currentTimeMillis() - histogramStart);
		for (long systemId : histogramTags) {
			byte[] v = value(systemId);
			int word = ByteBuffer.wrap(v, v.length - 4, 4).getInt();
			if (histogramType == 0) {
				sample.put((byte) (word != 0 ? 1 : 0));
			} else {
				sample.putInt(word);
			}
		}
		histogram.add(sample.array());
	}

	/** Values shorter than a word are kept as a big-endian 4-byte word, as they are read back. */
	private static byte[] word(byte[] value) {
		if (value.length >= 4) {
			return value;
		}
		byte[] w = new byte[4];
		System.arraycopy(value, 0, w, 4 - value.length, value.length);
		return w;
	}

	/** Tag memory and forced values by system id, data groups by id. */
	private ByteBuffer answerData(ByteBuffer q, int id) {
		ByteBuffer r;
		switch (id) {
		case 0x07: { // VALIDATE_SYSTEM_ID: every id is known (no invalid offsets)
			r = reply(q, 4);
			return r;
		}
		case 0x02: { // GET_SYSTEM_ID_DATA: count at 3, system ids from 4; each value as a 2-byte length, then its bytes
			int count = q.get(12 + 3) & 0xFF;
			java.io.ByteArrayOutputStream values = new java.io.ByteArrayOutputStream();
			for (int i = 0; i < count; i++) {
				byte[] v = value(q.getLong(12 + 4 + 8 * i));
				values.write(v.length >> 8);
				values.write(v.length);
				values.writeBytes(v);
			}
			r = reply(q, 4 + values.size());
			r.put(12 + 3, (byte) count);
			r.put(12 + 4, values.toByteArray());
			return r;
		}
		case 0x04: { // SET_DATA_GROUP_CONTENTS: group id at 0, count at 3, system ids from 4
			int count = q.get(12 + 3) & 0xFF;
			long[] ids = new long[count];
			for (int i = 0; i < count; i++) {
				ids[i] = q.getLong(12 + 4 + 8 * i);
			}
			groups.put(q.get(12) & 0xFF, ids);
			r = reply(q, 4);
			r.put(12, q.get(12));
			r.put(12 + 3, (byte) count);
			return r;
		}
		case 0x03: { // GET_DATA_GROUP_INFO: the group's values, one after another
			long[] ids = groups.get(q.get(12) & 0xFF);
			java.io.ByteArrayOutputStream values = new java.io.ByteArrayOutputStream();
			for (long systemId : ids != null ? ids : new long[0]) {
				values.writeBytes(value(systemId));
			}
			r = reply(q, 4 + values.size());
			r.put(12, q.get(12));
			r.put(12 + 1, (byte) (ids != null ? 0 : 1));
			r.put(12 + 3, (byte) (ids != null ? ids.length : 0));
			r.put(12 + 4, values.toByteArray());
			return r;
		}
		case 0x06: { // UPDATE_DATA_INFO: system id at 0, value from 24
			long systemId = q.getLong(12);
			byte[] v = new byte[q.capacity() - 12 - 24];
			q.get(12 + 24, v);
			memory.put(systemId, word(v));
			sampleHistogram();
			r = reply(q, 26);
			r.putLong(12, systemId);
			return r;
		}
		case 0x40: { // CONFIGURE_HISTOGRAM: type at 0 (0 bits, 1 words), its 6 or 3 tag ids from 16
			histogramType = q.get(12);
			histogramTags = new long[histogramType == 0 ? 6 : 3];
			for (int i = 0; i < histogramTags.length; i++) {
				histogramTags[i] = q.getLong(12 + 16 + 8 * i);
			}
			histogramRunning = false;
			histogram.clear();
			r = reply(q, q.capacity() - 12);
			r.put(12, q.array(), 12, q.capacity() - 12);
			r.put(12 + 4, (byte) 0);
			return r;
		}
		case 0x41: { // START_STOP_HISTOGRAM: type at 0, action at 1 (1 start, 0 stop); answers the sample count
			boolean configured = q.get(12) == histogramType;
			if (configured && q.get(12 + 1) == 1) {
				histogram.clear();
				histogramStart = System.currentTimeMillis();
				histogramRunning = true;
				sampleHistogram();
			} else if (configured) {
				histogramRunning = false;
			}
			r = reply(q, 8);
			r.put(12, q.get(12));
			r.put(12 + 1, q.get(12 + 1));
			r.put(12 + 2, (byte) (configured ? 0 : 1));
			r.putInt(12 + 4, histogram.size());
			return r;
		}
		case 0x42: { // GET_HISTOGRAM_DATA: the next samples (count at 3), oldest first
			int count = Math.min(q.get(12 + 3) & 0xFF, histogram.size());
			int size = histogramType == 0 ? 16 : 20;
			r = reply(q, 4 + count * size);
			r.put(12, q.get(12));
			r.put(12 + 1, q.get(12 + 1));
			r.put(12 + 3, (byte) count);
			for (int i = 0; i < count; i++) {
				r.put(12 + 4 + i * size, histogram.poll());
			}
			return r;
		}
		case 0x30: { // SCAN_REMOTE_COMMAND: a debug command (token at 0, then ints), answered with token + 1
			ByteBuffer command = ByteBuffer.allocate(20).put(q.array(), 12 + 4, Math.min(16, q.getShort(12 + 2)));
			int token = command.get(3);
			if (token == 1) { // set a breakpoint (a program address)
				breakpoints.add(command.getInt(4));
			} else if (token == 3) { // clear it
				breakpoints.remove(command.getInt(4));
			} else if (token == 7) { // run to the next breakpoint after where it stands; with none it runs on
				Integer next = breakpoints.higher(programCounter);
				next = next != null ? next : breakpoints.isEmpty() ? null : breakpoints.first();
				scanMode = next != null ? 0 : 1;
				programCounter = next != null ? next : 0;
			} else if (token == 11) { // single step: stops at the first of the two addresses it is given
				programCounter = command.getInt(4);
				scanMode = 0;
			} else if (token == 9 || token == 13) { // one scan, or stop scanning: halts at the end of the scan
				programCounter = 0;
				scanMode = 0;
			} else if (token == 15) { // poll: scan mode and program counter
				command.putInt(4, scanMode).putInt(8, programCounter);
			}
			command.putInt(0, token + 1);
			r = reply(q, 4 + 20);
			r.putShort(12 + 2, (short) 20);
			r.put(12 + 4, command.array());
			return r;
		}
		case 0x20: { // MODIFY_FORCE_DATA_ENTRY: system id at 4, active flag at 12, value from 13
			long systemId = q.getLong(12 + 4);
			if (q.get(12 + 12) != 0) {
				byte[] value = new byte[q.capacity() - 12 - 13];
				q.get(12 + 13, value);
				forced.put(systemId, word(value));
			} else {
				forced.remove(systemId);
			}
			sampleHistogram();
			r = reply(q, 13);
			r.putLong(12 + 4, systemId);
			return r;
		}
		case 0x22: { // QUERY_FORCE_DATA: the force flag of a system id
			long systemId = q.getLong(12 + 4);
			r = reply(q, 13);
			r.putLong(12 + 4, systemId);
			r.put(12 + 12, (byte) (forced.containsKey(systemId) ? 1 : 0));
			return r;
		}
		default:
			return null;
		}
	}

	private int statusWord() {
		// Bit 29 reports a finished load; the switch bit 8 stays clear (switch not in RUN).
		return mode | (loadDone ? 0x20000000 : 0);
	}

	private ByteBuffer answerPcd(ByteBuffer q, int id) throws IOException {
		ByteBuffer r;
		switch (id) {
		case 0x41: // DISCOVER_VIA_ENET
			r = reply(q, 120 + 32);
			r.put(12 + 1, (byte) 0x02); // full firmware mode
			r.put(12 + 2, (byte) 1); // answered on port 1
			r.putInt(12 + 4, 0x01000800); // firmware 1.0.8.0
			r.putInt(12 + 8, scanLibVersion());
			r.putInt(12 + 12, 0x00000004);
			r.put(12 + 32, (byte) 1);
			r.put(12 + 33, (byte) 1);
			putText(r, 36, String.format("%02X%02X%02X%02X%02X%02X", mac[0], mac[1], mac[2], mac[3], mac[4], mac[5]), 16);
			putText(r, 52, plcName, 32);
			putText(r, 84, partNumber, 16);
			putText(r, 100, partNumber, 16);
			r.put(12 + 116, new byte[] {127, 0, 0, 1});
			r.put(12 + 120, new byte[] {127, 0, 0, 1});
			r.put(12 + 124, new byte[] {(byte) 255, 0, 0, 0});
			r.put(12 + 132, mac);
			return r;
		case 0x03: // CONNECT
			connected = true;
			r = reply(q, 24);
			r.put(12, (byte) 1);
			r.put(12 + 1, (byte) 0x02);
			r.putInt(12 + 4, 0x01000800);
			r.putInt(12 + 8, scanLibVersion());
			r.putInt(12 + 12, 0x00000004);
			return r;
		case 0x04: // DISCONNECT
			r = reply(q, 4);
			r.put(12, (byte) (connected ? 1 : 2));
			connected = false;
			return r;
		case 0x02: // GET_SYSTEM_STATUS: echo the counter
			r = reply(q, 8);
			r.putShort(12, q.getShort(12));
			r.putInt(12 + 4, statusWord());
			return r;
		case 0x01: { // SET_CPU_MODE: 1 run, 3 stop, 4 debug; run and debug need a project (change status 2)
			int wanted = q.getInt(12);
			int event = wanted == 1 ? RUNNING : wanted == 3 ? STOPPED : wanted == 4 ? DEBUG : 0;
			if (event != STOPPED && !Files.exists(local("C:\\fw_image\\project.csv"))) {
				event = 0;
			}
			r = reply(q, 8);
			r.putInt(12, wanted);
			r.putInt(12 + 4, event == 0 ? 2 : 0);
			if (event != 0) {
				mode = event;
			}
			return r;
		}
		case 0x22: { // GET_CPU_VARIABLE
			int action = q.get(12 + 6);
			if (action == 2) { // the clock: year (2 bytes), month, day, hour, minute, second
				LocalDateTime t = LocalDateTime.now().plus(clockOffset);
				r = reply(q, 15);
				r.put(12 + 6, (byte) action);
				r.put(12 + 7, (byte) 1);
				r.putShort(12 + 8, (short) t.getYear());
				r.put(12 + 10, new byte[] {(byte) t.getMonthValue(), (byte) t.getDayOfMonth(), (byte) t.getHour(),
						(byte) t.getMinute(), (byte) t.getSecond()});
				return r;
			}
			Path accounts = folder.resolve("accounts.xml");
			byte[] data = action == 4 && Files.exists(accounts) ? Files.readAllBytes(accounts) : new byte[0];
			r = reply(q, 12 + data.length);
			r.put(12 + 6, (byte) action);
			r.put(12 + 7, (byte) (data.length > 0 ? 1 : 0));
			r.putInt(12 + 8, data.length);
			r.put(12 + 12, data);
			return r;
		}
		case 0x06: // SET_CPU_VARIABLE
			if (q.get(12 + 6) == 2) { // set the clock
				clockOffset = Duration.between(LocalDateTime.now(), LocalDateTime.of(q.getShort(12 + 8) & 0xFFFF,
						q.get(12 + 10), q.get(12 + 11), q.get(12 + 12), q.get(12 + 13), q.get(12 + 14)));
			}
			r = reply(q, 8);
			r.put(12 + 6, q.get(12 + 6));
			r.put(12 + 7, (byte) 1);
			return r;
		case 0x11: // PROJECT_LOAD_START: files go to C:\fw_image
			loadDone = false;
			r = reply(q, 12 + 8);
			for (int i = 0; i < 6; i++) {
				r.put(12 + i, q.get(12 + i));
			}
			r.put(12 + 3, (byte) 3);
			r.putInt(12 + 8, 8);
			putText(r, 12, "fw_image", 8);
			return r;
		case 0x12: // PROJECT_LOAD_COMPLETE: the loaded project archive is kept as the project the CPU holds
			for (String format : new String[] {".adpro", ".adc.zip"}) {
				Path loaded = local("C:\\fw_image\\temp" + format);
				if (Files.exists(loaded)) {
					Files.copy(loaded, local("C:\\fw_image\\project" + format), StandardCopyOption.REPLACE_EXISTING);
				}
			}
			loadDone = true;
			r = reply(q, 4);
			r.put(12, q.get(12));
			return r;
		case 0x13: // PROJECT_FILE_READY
			return reply(q, 12);
		case 0x21: // SET_MODULE: addressed to the CPU (route 0-0-0) it reboots, ending the session in STOP
			if (q.get(0) == 0 && q.get(1) == 0) {
				mode = STOPPED;
				connected = false;
			}
			r = reply(q, 4);
			r.put(12, (byte) 1);
			return r;
		case 0x51: // RESET
			loadDone = false;
			return reply(q, 1);
		case 0x05: // CONTROL_CPU_LED
			r = reply(q, 12);
			r.put(12, (byte) 1);
			r.put(12 + 1, q.get(12));
			r.put(12 + 2, q.get(12 + 1));
			r.put(12 + 4, mac);
			return r;
		default:
			return null;
		}
	}

	/** The scan library it holds: bytes 24..27 of the one a transfer left (C:\fw_image\temp.lib), 0 for none. */
	private int scanLibVersion() {
		try (RandomAccessFile f = new RandomAccessFile(local("C:\\fw_image\\temp.lib").toFile(), "r")) {
			f.seek(24);
			return f.readInt();
		} catch (IOException e) {
			return 0;
		}
	}

	/** "C:\fw_image\a.bin" is kept as <folder>/C/fw_image/a.bin. */
	private Path local(String cpuPath) {
		String p = cpuPath.replace('\\', '/').replace(":", "");
		while (p.startsWith("/")) {
			p = p.substring(1);
		}
		Path path = folder.resolve(p).normalize();
		return path.startsWith(folder.normalize()) ? path : folder.resolve(path.getFileName());
	}

	private ByteBuffer answerFtp(ByteBuffer q, int id) throws IOException {
		ByteBuffer r;
		switch (id) {
		case 0x04: // CREATE_DIRECTORY
		case 0x03: // DELETE_DATA
		case 0x06: { // DELETE_DIRECTORY
			String path = text(q, 8, q.getInt(12 + 4));
			Path target = local(path);
			boolean ok;
			if (id == 0x04) {
				Files.createDirectories(target);
				ok = true;
			} else {
				ok = Files.deleteIfExists(target);
			}
			r = reply(q, 12);
			r.putInt(12 + 8, ok ? 0 : 1);
			return r;
		}
		case 0x12: { // PUT_FILE
			String name = text(q, 12, q.getInt(12 + 8));
			Path target = local(name);
			Files.createDirectories(target.getParent());
			Files.write(target, new byte[0]);
			int transaction = nextTransaction++;
			openFiles.put(transaction, target);
			byte[] nameBytes = name.getBytes(StandardCharsets.ISO_8859_1);
			r = reply(q, 16 + nameBytes.length);
			r.putInt(12 + 4, transaction);
			r.putInt(12 + 12, nameBytes.length);
			r.put(12 + 16, nameBytes);
			return r;
		}
		case 0x21: { // SEND_A_CHUNK: a 0-byte chunk ends the file
			int transaction = q.getInt(12 + 4);
			int chunk = q.getInt(12 + 8);
			int length = q.getInt(12 + 12);
			Path target = openFiles.get(transaction);
			int status = 0;
			if (target == null) {
				status = -1;
			} else if (length > 0) {
				byte[] data = new byte[length];
				q.get(12 + 16, data);
				Files.write(target, data, java.nio.file.StandardOpenOption.APPEND);
			} else {
				openFiles.remove(transaction);
			}
			r = reply(q, 20);
			r.putInt(12 + 4, transaction);
			r.putInt(12 + 8, chunk);
			r.putInt(12 + 12, length);
			r.putInt(12 + 16, status);
			return r;
		}
		case 0x0E: { // GET_FILE
			String name = text(q, 12, q.getInt(12 + 8));
			Path source = local(name);
			r = reply(q, 16);
			if (Files.isRegularFile(source)) {
				int transaction = nextTransaction++;
				openFiles.put(transaction, source);
				r.putInt(12 + 4, transaction);
				r.putInt(12 + 12, (int) Files.size(source));
			} else {
				r.putInt(12 + 8, 1);
			}
			return r;
		}
		case 0x31: { // RECEIVE_A_CHUNK: chunk n is the n-th 1024 bytes
			int transaction = q.getInt(12 + 4);
			int chunk = q.getInt(12 + 8);
			Path source = openFiles.get(transaction);
			byte[] data = new byte[0];
			if (source != null) {
				try (RandomAccessFile f = new RandomAccessFile(source.toFile(), "r")) {
					long pos = (long) (chunk - 1) * 1024;
					int n = (int) Math.max(0, Math.min(1024, f.length() - pos));
					data = new byte[n];
					f.seek(pos);
					f.readFully(data);
				}
				if (data.length == 0) {
					openFiles.remove(transaction);
				}
			}
			r = reply(q, 16 + data.length);
			r.putInt(12 + 4, transaction);
			r.putInt(12 + 8, chunk);
			r.putInt(12 + 12, data.length);
			r.put(12 + 16, data);
			return r;
		}
		case 0x14: { // FIND_FIRST_MATCHING
			String name = text(q, 8, q.getInt(12 + 4));
			boolean found = Files.exists(local(name));
			r = reply(q, 12);
			r.putInt(12 + 8, found ? 0 : 1);
			return r;
		}
		case 0x01: { // GET_SET_WORKING_DIRECTORY
			byte[] dir = "C:\\fw_image".getBytes(StandardCharsets.ISO_8859_1);
			r = reply(q, 12 + dir.length);
			r.putInt(12 + 4, dir.length);
			r.put(12 + 12, dir);
			return r;
		}
		default:
			return null;
		}
	}

	/** System discovery: one local base holding the CPU and the modules of cpu.modules. */
	private ByteBuffer answerCdm(ByteBuffer q, int id) {
		ByteBuffer r;
		switch (id) {
		case 0xFA: // START_SYSTEM_DISCOVERY
			return reply(q, 4);
		case 0xEA: // GET_SYSTEM_DISCOVER_STATUS: done
			return reply(q, 4);
		case 0xEF: // GET_SYSTEM_DISCOVER_MAP: group 0 has one base
			r = reply(q, 5);
			r.put(12, (byte) 1);
			r.put(12 + 4, (byte) 1);
			return r;
		case 0x29: { // GET_BASE_DISCOVER_ID: ids from 4 are base controller, spare, CPU, slot 1, ...
			r = reply(q, 12 + 4 * Math.max(1, modules.length));
			r.put(12, q.get(12));
			r.put(12 + 1, q.get(12 + 1));
			r.putInt(12 + 4, base);
			for (int i = 0; i < modules.length; i++) {
				r.putInt(12 + 12 + 4 * i, modules[i]);
			}
			return r;
		}
		case 0x09: { // GET_SLOT_DISCOVER_MOD_ID: slot 128 the CPU, 0 the base, n slot n; status 1 for none
			int slot = q.get(12 + 2) & 0xFF;
			boolean cpu = q.get(12) == 0 && slot == 128;
			int module = q.get(12) != 0 ? 0 : cpu ? (modules.length > 0 ? modules[0] : 0)
					: slot == 0 ? base : slot < modules.length ? modules[slot] : 0;
			// the CPU's info record: block size, then [size, id, data] records: part number (4), MAC (16)
			byte[] part = partNumber.getBytes(StandardCharsets.ISO_8859_1);
			ByteBuffer info = ByteBuffer.allocate(cpu ? 1 + 2 + part.length + 2 + mac.length : 0);
			if (cpu) {
				info.put((byte) (info.capacity() - 1)).put((byte) (2 + part.length)).put((byte) 4).put(part);
				info.put((byte) (2 + mac.length)).put((byte) 16).put(mac);
			}
			r = reply(q, 16 + info.capacity());
			r.put(12, q.array(), 12, 3);
			r.put(12 + 3, (byte) (cpu || module != 0 ? 0 : 1));
			r.putInt(12 + 4, module);
			r.putInt(12 + 8, cpu ? 0x01000800 : 0x01000000);
			r.putInt(12 + 12, info.capacity());
			r.put(12 + 16, info.array());
			return r;
		}
		case 0x0E: // GET_MOD_CONFIG_VERSION: the module's configuration version, the CPU's firmware
			r = reply(q, 8);
			r.put(12, q.get(12));
			r.put(12 + 1, q.get(12 + 1));
			r.put(12 + 2, q.get(12 + 2));
			r.putInt(12 + 4, 0x01000800);
			return r;
		case 0x00: // SET_IM_GBS: module firmware version
			r = reply(q, 8);
			r.putInt(12 + 4, 0x01000000);
			return r;
		default:
			return null;
		}
	}
}
