package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.EB80Module;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.ModuleCatalog;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.solenoids.Solenoid;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.solenoids.SolenoidCatalog;

import eb80.Eb80Device;

import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedList;

import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** The write job: the configuration the tool encodes reaches the device over EtherNet/IP. */
@Timeout(30)
class SolenoidConfiguratorTest {

	@TempDir
	Path dir;
	private Eb80Device device;
	private EthernetConfigPanel controller;

	@BeforeEach
	void startDevice() throws Exception {
		ProductVariant.setDebug(true);
		device = new Eb80Device(0, dir.resolve("received.bin"));
		device.start();
		System.setProperty("eb80.port", String.valueOf(device.getPort()));
		controller = new EthernetConfigPanel();
		controller.applyValues(new Object[] { new LinkedList<>(Arrays.asList(0, 1, 2, 3, 4, 6, 7, 8, 9, 10)),
				new LinkedList<>(Arrays.asList("0", "2", "1", "0", "1", "300", "20", "127.0.0.1", "255.255.255.0", "0.0.0.0")) });
	}

	@AfterEach
	void stopDevice() throws Exception {
		System.clearProperty("eb80.port");
		device.close();
	}

	@Test
	void writesEncodedConfigurationToDevice() throws Exception {
		LinkedList<EB80Module> modules = new LinkedList<>();
		modules.add(ModuleCatalog.createModuleInstance(ModuleCatalog.ModuleDefintion.DI8.getName()));
		Solenoid valve = SolenoidCatalog.createModuleInstance(SolenoidCatalog.SolenoidDefintion.PAL_V2_52.getName());
		valve.setValueAt("Set", 0, 1);
		valve.setValueAt("Reset", 1, 1);
		LinkedList<Solenoid> solenoids = new LinkedList<>(Arrays.asList(valve));

		new SolenoidConfigurator(solenoids, modules, controller, new IiotSettingsPanel(), new JLabel()).runConfiguration();

		byte[] sent = device.getReceived();
		assertEquals(397, sent.length);
		assertArrayEquals(sent, Files.readAllBytes(dir.resolve("received.bin")));
		// header: marker, fail safe, system start, endianness, data mode, key 5, refresh times big-endian
		assertArrayEquals(new byte[] { 4, 2, 1, 0, 1, 0, 0x01, 0x2C, 0, 20 }, Arrays.copyOf(sent, 10));
		// section table: DIGITAL_IN_1_8 (17) and COILS_8 (1) in the two first small sections
		assertArrayEquals(new byte[] { 17, 1, 1, 1, 0, 0, 0, 0 }, Arrays.copyOfRange(sent, 10, 18));
		// section 1: its number, then the module's 6 bytes (input filter 1 on every point)
		assertArrayEquals(new byte[] { 1, 0, 0, 0, 0, 0x55, 0x55 }, Arrays.copyOfRange(sent, 50, 57));
		// section 2: its number, then two bits a valve: Set = 01, Reset = 10
		assertArrayEquals(new byte[] { 2, 0x06, 0 }, Arrays.copyOfRange(sent, 67, 70));
	}

	@Test
	void modulesLeftAfterTheBigSectionsAreStillPlaced() throws Exception {
		LinkedList<EB80Module> modules = new LinkedList<>();
		for (int i = 0; i < 4; i++) {
			modules.add(ModuleCatalog.createModuleInstance(ModuleCatalog.ModuleDefintion.AI04.getName()));
		}
		for (int i = 0; i < 13; i++) {
			modules.add(ModuleCatalog.createModuleInstance(ModuleCatalog.ModuleDefintion.DO8.getName()));
		}

		new SolenoidConfigurator(new LinkedList<>(), modules, controller, new IiotSettingsPanel(), new JLabel()).runConfiguration();

		byte[] sent = device.getReceived();
		// small sections: the last two analog inputs (ANALOG_IN_1_4, 48), then the last four outputs (DIGITAL_OUT_4_8, 38)
		assertArrayEquals(new byte[] { 48, 1, 48, 1, 38, 1 }, Arrays.copyOfRange(sent, 10, 16));
		// big sections: two analog inputs (ANALOG_IN_2_4, 49), then nine outputs (DIGITAL_OUT_9_8, 43)
		assertArrayEquals(new byte[] { 49, 1, 43, 1, 0, 0 }, Arrays.copyOfRange(sent, 16, 22));
	}

	@Test
	void aReplyThatArrivesInTwoPartsIsRead() {
		EmbeddedChannel channel = new EmbeddedChannel(new ResponseDecoder());
		byte[] reply = new byte[28];
		reply[0] = 0x65;
		reply[2] = 4;
		reply[4] = 0x01;
		reply[5] = 0x10;
		channel.writeInbound(Unpooled.directBuffer().writeBytes(reply, 0, 10));
		channel.writeInbound(Unpooled.directBuffer().writeBytes(reply, 10, 18));
		ResponseData session = assertInstanceOf(ResponseData.class, channel.readInbound());
		assertArrayEquals(new byte[] { 0x01, 0x10, 0, 0 }, session.getData());
	}

	@Test
	void configurationOverTheLimitsIsNotSent() throws Exception {
		LinkedList<EB80Module> modules = new LinkedList<>();
		for (int i = 0; i < 5; i++) {
			modules.add(ModuleCatalog.createModuleInstance(ModuleCatalog.ModuleDefintion.AI04.getName()));
		}

		new SolenoidConfigurator(new LinkedList<>(), modules, controller, new IiotSettingsPanel(), new JLabel()).runConfiguration();

		assertNull(device.getReceived());
	}
}
