package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.comm.data.FirmwarePackage;
import com.renlalio.common.model.project.AdcProjectLink;

import java.io.DataOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cpu.CpuStandIn;

/**
 * The command-line module scan and firmware update (PAC_IP_ADDR + FIRMWARE_UPDATE address filter +
 * package file): PlcTransferer.scanProject, as AdcSplashScreen runs it, against the CPU stand-in on
 * an ephemeral 127.0.0.1 port.
 */
public class CliFirmwareUpdateTest {

	@TempDir
	Path dir;

	private CpuStandIn cpu;

	@BeforeAll
	static void consoleMode() {
		// The command-line options run the program headless.
		System.setProperty("java.awt.headless", "true");
	}

	@AfterEach
	void stopCpu() {
		// A scan that ends well leaves its session open (the command line exits): close it.
		RequestSender.closeSession(DeviceState.getInstance().getDevice());
		if (cpu != null) {
			cpu.stop();
		}
		System.clearProperty("cpu.part");
		System.clearProperty("cpu.base");
		System.clearProperty("cpu.modules");
	}

	/**
	 * A firmware package: magic number, header version and package id, then an archive with the
	 * firmware file (version at byte 24 of its 32-byte header) and info.txt, whose header starts with
	 * the CRC of its text and whose lines name module id, file and type.
	 */
	public static Path firmwarePackage(Path dir, byte[] firmware) throws Exception {
		return firmwarePackage(dir, firmware, "6800FF02, cpu.bin, 1\n");
	}

	static Path firmwarePackage(Path dir, byte[] firmware, String infoText) throws Exception {
		byte[] text = infoText.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(text);
		byte[] info = new byte[32 + text.length];
		info[2] = (byte) (crc.getValue() >> 8);
		info[3] = (byte) crc.getValue();
		System.arraycopy(text, 0, info, 32, text.length);

		Path pkg = dir.resolve("p3-550.fw");
		try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(pkg))) {
			out.writeShort(0x4657);
			out.writeShort(1);
			out.writeInt(0x12345678);
			ZipOutputStream zip = new ZipOutputStream(out);
			zip.putNextEntry(new ZipEntry("cpu.bin"));
			zip.write(firmware);
			zip.closeEntry();
			zip.putNextEntry(new ZipEntry("info.txt"));
			zip.write(info);
			zip.closeEntry();
			zip.finish();
		}
		return pkg;
	}

	private int scan(int port, String packageFile, String filter) {
		AdcProjectLink link = new AdcProjectLink("127.0.0.1");
		link.setPortNumber(port);
		return new PlcTransferer(link).scanProject(packageFile, filter);
	}

	@Test
	void updatesCpuFirmware() throws Exception {
		// a P3-550 CPU on a P3-08B base, running firmware 1.0.8.0
		System.setProperty("cpu.part", "P3-550");
		System.setProperty("cpu.base", "0xA800FF08");
		System.setProperty("cpu.modules", "0x6800FF02");
		cpu = new CpuStandIn(0, dir.resolve("cpu"));
		Thread server = new Thread(cpu, "CPU stand-in");
		server.setDaemon(true);
		server.start();

		byte[] firmware = new byte[64];
		firmware[24] = 1;
		firmware[25] = 2;
		firmware[26] = 3;
		firmware[27] = 4;
		assertEquals(PlcTransferer.OK, scan(cpu.getPort(), firmwarePackage(dir, firmware).toString(), "***"));
		assertArrayEquals(firmware, Files.readAllBytes(dir.resolve("cpu/C/fw_image/cpu.bin")));
	}

	/** A malformed address filter and a package file that is not there: the code's own status. */
	@Test
	void badFilterAndMissingPackageGiveTheirStatus() {
		String missing = dir.resolve("none.fw").toString();
		assertEquals(PlcTransferer.ADC_MODULE_ADDR_ERROR, scan(1, missing, "x.y"));
		assertEquals(PlcTransferer.ADC_FILE_ERROR, scan(1, missing, "***"));
	}

	/** An info line whose optional value field is left empty before a target name keeps the package's firmware. */
	@Test
	void infoLineWithEmptyValueKeepsThePackage() throws Exception {
		byte[] firmware = new byte[64];
		firmware[24] = 1;
		FirmwarePackage pkg = new FirmwarePackage(firmwarePackage(dir, firmware, "6800FF02, cpu.bin, 1, , cpu.bin\n").toFile(), null);
		assertTrue(pkg.hasVersion(0x6800FF02));
		pkg.clear2();
	}
}
