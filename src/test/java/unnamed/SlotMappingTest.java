package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.ModuleMapManager;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.EB80Module;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.ModuleCatalog;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.solenoids.Solenoid;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.solenoids.SolenoidCatalog;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The EtherNet/IP mapping view and the slot map picture. */
class SlotMappingTest {

	@BeforeAll
	static void edition() {
		ProductVariant.setDebug(true);
	}

	@Test
	void mappingGivesEachSlotItsByteIds() {
		EthernetConfigPanel controller = new EthernetConfigPanel();
		new SlotPanel(controller);
		ModuleMapManager map = ModuleMapManager.getInstance();
		map.clearModulesAndSolenoids();
		Solenoid valve = SolenoidCatalog.createModuleInstance(SolenoidCatalog.SolenoidDefintion.PAL_V2_52.getName());
		EB80Module analog = ModuleCatalog.createModuleInstance(ModuleCatalog.ModuleDefintion.AI04.getName());
		EB80Module digital = ModuleCatalog.createModuleInstance(ModuleCatalog.ModuleDefintion.DI8.getName());
		map.addSolenoid(0, valve);
		map.addModule(0, analog);
		map.addModule(1, digital);

		map.getAllSlots();

		assertEquals(Arrays.asList(1), map.getByteListforSlot(digital));
		assertEquals(Arrays.asList(2, 3, 4, 5, 6, 7, 8, 9), map.getByteListforSlot(analog));
		assertEquals(Arrays.asList(10, 10), map.getByteListforSlot(valve));
		// the first byte row of the digital input's Bytes In cell
		SlotTableModel bytesIn = new SlotTableModel(0, 0, SlotDetailTableModel.DetailColumn.BytesIn.ordinal(), map.getAllSlots(), controller);
		assertEquals(digital.getOffset(), bytesIn.getValueAt(1, 0));
		assertEquals(7, bytesIn.getValueAt(8, 1));
	}

	@Test
	void twoModulesOfOnePartKeepTheirOwnByteIds() {
		new SlotPanel(new EthernetConfigPanel());
		ModuleMapManager map = ModuleMapManager.getInstance();
		map.clearModulesAndSolenoids();
		EB80Module first = ModuleCatalog.createModuleInstance(ModuleCatalog.ModuleDefintion.DI8.getName());
		EB80Module second = ModuleCatalog.createModuleInstance(ModuleCatalog.ModuleDefintion.DI8.getName());
		map.addModule(0, first);
		map.addModule(1, second);

		map.getAllSlots();

		assertEquals(Arrays.asList(1), map.getByteListforSlot(first));
		assertEquals(Arrays.asList(2), map.getByteListforSlot(second));
	}

	@Test
	void clickOnSlotMapOpensItsTab() {
		JTabbedPane tabs = new JTabbedPane();
		for (int i = 0; i < 3; i++) {
			tabs.addTab("tab" + i, new JPanel());
		}
		SlotMapPanel panel = new SlotMapPanel(null, null, null, null, tabs);
		JLabel map = null;
		for (Component c : panel.getComponents()) {
			if (c instanceof JLabel && ((JLabel) c).getMouseListeners().length > 0) {
				map = (JLabel) c;
			}
		}

		int[][] clicks = { { 100, 1 }, { 400, 2 }, { 300, 0 } };
		for (int[] click : clicks) {
			map.dispatchEvent(new MouseEvent(map, MouseEvent.MOUSE_PRESSED, 0, 0, click[0], 50, 1, false));
			assertEquals(click[1], tabs.getSelectedIndex());
		}
	}
}
