package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine.P2ModelDef;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcTag;

import java.io.DataInputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cpu.CpuStandIn;

/**
 * The command-line transfer (PAC_IP_ADDR + project file): PlcTransferer, as AdcSplashScreen runs
 * it, sends a saved project to the CPU stand-in on an ephemeral 127.0.0.1 port.
 */
class CliTransferTest {

	@TempDir
	Path dir;

	private CpuStandIn cpu;
	private Path projectFile;

	@BeforeAll
	static void consoleMode() {
		// The command-line options run the program headless.
		System.setProperty("java.awt.headless", "true");
	}

	@BeforeEach
	void setUp() throws Exception {
		// The CPU reports a P2-04B base holding a P2-622, the project's configuration. An ARM CPU
		// whose scan library matches the program's gets none sent (the maker's libraries don't ship).
		System.setProperty("cpu.part", "P2-622");
		System.setProperty("cpu.base", "0xA800FF44");
		System.setProperty("cpu.modules", "0x6800FF43");
		cpu = new CpuStandIn(0, dir.resolve("cpu"));
		Thread server = new Thread(cpu, "CPU stand-in");
		server.setDaemon(true);
		server.start();

		// A P2-622 project with one tag, saved the way File > Save does.
		AdcSystem.setVersionId(new AdcVersionId(4, 0, 0, 0));
		AdcProject project = AdcProject.NewProject();
		AdcBaseChassis base = (AdcBaseChassis) P2ModelDef.P2_04B.createModelObject();
		project.getPlcConfig().getLocalBaseGroup().addBaseChassis(1, base);
		base.setAdminModule(0, (AdcModule) P2ModelDef.P2_622.createModelObject());
		com.renlalio.apps.pac.util.ProjectManager.setProject(project);
		project.getTagnameDictionary().addTag(new AdcTag("Start", 14));
		projectFile = dir.resolve("line1.adpro");
		project.setPathName(projectFile.toString());
		project.setTempXferDirName(Files.createTempDirectory(dir, "save").toString());
		project.setDataView2Data(new com.renlalio.apps.pac.desktop.dataview2panel.DataViewDataList());
		assertEquals(0, new ProjectExportFacade().buildImage(project));
	}

	@AfterEach
	void stopCpu() {
		cpu.stop();
		System.clearProperty("cpu.part");
		System.clearProperty("cpu.base");
		System.clearProperty("cpu.modules");
	}

	private int transfer(int port, String file) {
		AdcProjectLink link = new AdcProjectLink("127.0.0.1");
		link.setPortNumber(port);
		return new PlcTransferer(link).transferProject(file, null, null, false);
	}

	@Test
	void transfersProjectToCpu() throws Exception {
		assertEquals(PlcTransferer.OK, transfer(cpu.getPort(), projectFile.toString()));
		// The package's files travel in one combined file (temp.dat), beside the project archive
		// and the tag list.
		Path image = dir.resolve("cpu/C/fw_image");
		for (String name : new String[] {"temp.dat", "temp.adc.zip", "project.csv"}) {
			assertTrue(Files.size(image.resolve(name)) > 0, name);
		}
		assertTrue(Files.readString(image.resolve("project.csv")).contains("Start"));
	}

	/** SystemInfo.dat: the name field stays 64 bytes for a name that is not plain ASCII. */
	@Test
	void systemInfoKeepsItsLayoutForAnAccentedName() throws Exception {
		AdcProject project = com.renlalio.apps.pac.util.ProjectManager.getCurrentProject();
		project.setPathName(dir.resolve("F\u00f6rderband.adpro").toString());
		new HeaderFile("SystemInfo.dat", dir.toFile(), project, project.getPlcConfig(), 1000, 0, 0).generate();
		try (DataInputStream in = new DataInputStream(Files.newInputStream(dir.resolve("SystemInfo.dat")))) {
			in.skipBytes(64);
			assertEquals(2, in.readInt());
		}
	}

	/** No CPU at the address, and a project file that is not there: the code's own status. */
	@Test
	void failuresGiveTheirStatus() {
		int silentPort = cpu.getPort();
		cpu.stop();
		assertEquals(PlcTransferer.ADC_PLC_ERREF_LOSTPLC, transfer(silentPort, projectFile.toString()));
		assertEquals(PlcTransferer.ADC_FILE_ERROR, transfer(silentPort, dir.resolve("none.adpro").toString()));
	}
}
