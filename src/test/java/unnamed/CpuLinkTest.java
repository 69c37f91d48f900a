package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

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
