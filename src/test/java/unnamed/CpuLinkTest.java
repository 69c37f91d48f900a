package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.renlalio.comm.data.AdcProjectLink2;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cpu.CpuStandIn;

/**
 * The PLC link jobs through the program's own queues and channels, against the CPU stand-in on an
 * ephemeral 127.0.0.1 port.
 */
class CpuLinkTest {

	@TempDir
	Path cpuFolder;

	private CpuStandIn cpu;
	private AdcProjectLink2 link;

	@BeforeEach
	void startCpu() throws Exception {
		cpu = new CpuStandIn(0, cpuFolder);
		Thread server = new Thread(cpu, "CPU stand-in");
		server.setDaemon(true);
		server.start();
		link = new AdcProjectLink2();
		link.setAccessIpAddress("127.0.0.1");
		link.setPortNumber(cpu.getPort());
	}

	@AfterEach
	void stopCpu() {
		RequestSender.closeSession(link);
		cpu.stop();
	}

	private Response submit(PlcCommands.Command command, Object data) throws Exception {
		CompletableFuture<Response> reply = new CompletableFuture<>();
		OperationQueue.getInstance().submitWithDefaultTimeout(
				new Operation(link, command, data, (target, r) -> reply.complete(r)));
		return reply.get(20, TimeUnit.SECONDS);
	}

	/** Discovery by address fills the link from the CPU's answer; CONNECT and DISCONNECT follow. */
	@Test
	void discoverConnectDisconnect() throws Exception {
		List<AdcProjectLink2> found = PlcFinder.getInstance().scanDevices(link, true, false, null);
		assertEquals(1, found.size());
		assertEquals("P1-540", link.getPartNumber());
		assertNotNull(link.getPlcId());

		Response connect = submit(PlcCommands.Command.CONNECT, new Vector<>(List.of(link.getPlcTimeout(), 0)));
		assertEquals(0, connect.getStatus());
		Vector<?> versions = (Vector<?>) connect.getData();
		assertEquals(0x01000800, versions.get(0));
		assertEquals(2, versions.get(3));
		assertArrayEquals(new int[] {0, 0, 0}, (int[]) versions.get(5));

		assertEquals(0, submit(PlcCommands.Command.DISCONNECT, null).getStatus());
	}

	/** A status poll is answered with the counter it carries. */
	@Test
	void systemStatus() {
		try (UdpChannel channel = new UdpChannel(2, "127.0.0.1", cpu.getPort(), 2)) {
			Message reply = channel.exchange(new GetSystemStatusRequest((short) 7, (short) 0));
			SystemStatus status = assertInstanceOf(SystemStatus.class, reply);
			assertEquals(7, status.getMsgId2());
			assertEquals(65, status.getEventModeByte());
		}
	}

	/** PUT_FILE and SEND_A_CHUNK in 1024-byte chunks leave the file on the CPU's drive. */
	@Test
	void fileTransfer() throws Exception {
		link.setPlcId("CPU-1");
		assertEquals(0, submit(PlcCommands.Command.CONNECT, new Vector<>(List.of(link.getPlcTimeout(), 0))).getStatus());
		byte[] content = new byte[2500];
		new Random(1).nextBytes(content);
		File local = cpuFolder.resolve("local.bin").toFile();
		Files.write(local.toPath(), content);

		FileTransferTask2 transfer = new FileTransferTask2(link);
		assertEquals(0, transfer.createDirectory("C:\\fw_image"));
		assertEquals(0, transfer.putFile("C:\\fw_image\\project.bin", local));

		assertArrayEquals(content, Files.readAllBytes(cpuFolder.resolve("C/fw_image/project.bin")));
		assertEquals(2500, transfer.getProgress());
	}
}
