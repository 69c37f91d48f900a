package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.ModuleMapManager;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.DigitalOutPoint;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.EB80Module;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.ModuleCatalog;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.solenoids.Solenoid;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.solenoids.SolenoidCatalog;

import java.util.Arrays;
import java.util.LinkedList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** What a configuration file holds: saved by each panel and read back into it (save, open, new). */
class ConfigurationStateTest {

	@BeforeAll
	static void mappingView() {
		ProductVariant.setDebug(true);
		// module and solenoid changes reload the mapping view's table
		new SlotPanel(new EthernetConfigPanel());
		ModuleMapManager.getInstance().clearModulesAndSolenoids();
	}

	@Test
	void modulesOpenAsSaved() {
		ModuleSlotTableModel saved = new ModuleSlotTableModel();
		EB80Module out = ModuleCatalog.createModuleInstance(ModuleCatalog.ModuleDefintion.DO8.getName());
		out.setValueAt("Set", 3, 2);
		saved.getModules().add(out);
		saved.getModules().add(ModuleCatalog.createModuleInstance(ModuleCatalog.ModuleDefintion.AI04.getName()));
		saved.getModules().add(ModuleCatalog.createModuleInstance(ModuleCatalog.ModuleDefintion.BLANK.getName()));

		ModuleSlotTableModel opened = new ModuleSlotTableModel();
		opened.restoreState(saved.saveState());

		assertEquals(2, opened.getModules().size());
		assertEquals(out.getPartNumber(), opened.getModuleAt(0).getPartNumber());
		assertEquals(((DigitalOutPoint) out.getPoints().get(3)).getFailSafe(),
				((DigitalOutPoint) opened.getModuleAt(0).getPoints().get(3)).getFailSafe());
		assertEquals(ModuleCatalog.Category.ANALOG_IN_4, opened.getModuleAt(1).getCategory());
	}

	@Test
	void solenoidsOpenAsSaved() {
		SolenoidTableModel2 saved = new SolenoidTableModel2();
		Solenoid valve = SolenoidCatalog.createModuleInstance(SolenoidCatalog.SolenoidDefintion.PAL_V2_53C.getName());
		valve.setValueAt("Set", 1, 1);
		saved.getSolenoids().add(valve);
		saved.getSolenoids().add(SolenoidCatalog.createModuleInstance(SolenoidCatalog.SolenoidDefintion.BLANK.getName()));

		SolenoidTableModel2 opened = new SolenoidTableModel2();
		opened.restoreState(saved.saveState());

		assertEquals(1, opened.getSolenoids().size());
		assertEquals(valve.getPartNumber(), opened.getSolenoids().get(0).getPartNumber());
		assertEquals(2, opened.getSolenoids().get(0).getValues().get(1).getStatus());
	}

	@Test
	void controllerAndIiotSettingsOpenAsSavedAndNewResetsThem() {
		EthernetConfigPanel controller = new EthernetConfigPanel();
		Object[] values = { new LinkedList<>(Arrays.asList(0, 1, 2, 3, 4, 6, 7, 8, 9, 10)),
				new LinkedList<>(Arrays.asList("0", "1", "0", "1", "1", "250", "40", "192.168.10.20", "255.255.255.0", "0.0.0.0")) };
		controller.applyValues(values);
		assertEquals(values[1], controller.collectValues()[1]);

		IiotSettingsPanel iiot = new IiotSettingsPanel();
		iiot.importValues(new Object[] { new LinkedList<Object>(Arrays.asList(5, 11)), new LinkedList<Object>(Arrays.asList("1200", "70000")) });
		IiotSettingsPanel opened = new IiotSettingsPanel();
		opened.importValues(iiot.exportValues());
		assertEquals(iiot.getValueMap(), opened.getValueMap());
		assertEquals(70000, opened.getValues().get(11));

		controller.resetSettings();
		opened.resetValues();
		assertEquals(Arrays.asList("0", "0", "1", "1", "0", "10", "10"), ((LinkedList<?>) controller.collectValues()[1]).subList(0, 7));
		assertEquals(0, opened.getValues().get(11));
	}
}
