package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.EB80Module;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.ModuleCatalog;

import java.util.LinkedList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The limits a module entry is checked against before it is added or sent. */
class ModuleTallyTest {

	@BeforeAll
	static void edition() {
		ProductVariant.setDebug(true);
	}

	private static LinkedList<EB80Module> modules(ModuleCatalog.ModuleDefintion definition, int count) {
		LinkedList<EB80Module> list = new LinkedList<>();
		for (int i = 0; i < count; i++) {
			list.add(ModuleCatalog.createModuleInstance(definition.getName()));
		}
		return list;
	}

	@Test
	void fifthAnalogInputIsRejected() {
		assertEquals("", new ModuleTally(modules(ModuleCatalog.ModuleDefintion.AI04, 4)).getValidationErrors());
		assertEquals("PAL-S04 count of 5 exceeds max count of 4 | ",
				new ModuleTally(modules(ModuleCatalog.ModuleDefintion.AI04, 5)).getValidationErrors());
	}

	@Test
	void outputPointsOver128AreRejectedExceptTwentyTwoSixPointModules() {
		assertEquals("", new ModuleTally(modules(ModuleCatalog.ModuleDefintion.DO6, 22)).getValidationErrors());
		LinkedList<EB80Module> mixed = modules(ModuleCatalog.ModuleDefintion.DO16, 8);
		mixed.addAll(modules(ModuleCatalog.ModuleDefintion.DO8, 1));
		assertEquals("Error: Total digital output point count exceeds max count of 128 (or 132 for S03 exclusive configurations)",
				new ModuleTally(mixed).getValidationErrors());
	}
}
