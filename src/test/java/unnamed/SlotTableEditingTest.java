package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.ModuleCatalog;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.solenoids.SolenoidCatalog;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;

import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** The tool's signal-module and solenoid tables: a list opened and left without a choice keeps the cell. */
class SlotTableEditingTest {

	private static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			T t = type.isInstance(child) ? type.cast(child) : child instanceof Container ? find((Container) child, type) : null;
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** Opens the name cell's list on each row and commits it unchanged, as a click elsewhere does. */
	private static void leaveEachRow(JTable table) {
		for (int row = 0; row < table.getRowCount(); row++) {
			assertTrue(table.editCellAt(row, 1));
			assertTrue(table.getCellEditor().stopCellEditing());
		}
	}

	@Test
	void leavingTheListKeepsTheCell() {
		assumeFalse(GraphicsEnvironment.isHeadless(), "the tool's window");
		ProductVariant.setDebug(true);
		MainFrame frame = MainFrame.getInstance();

		ModuleSlotTable modules = find(frame, ModuleSlotTable.class);
		String analog = ModuleCatalog.ModuleDefintion.AI04.getName();
		modules.getTableModel().setValueAt(analog, 0, 1);
		int rows = modules.getRowCount();
		leaveEachRow(modules);
		assertEquals(rows, modules.getRowCount());
		assertEquals(analog, modules.getModuleAt(0).getPartNumber());

		SolenoidTable solenoids = find(frame, SolenoidTable.class);
		// PAL-V2-32C32A's cell also starts with PAL-V2-32C's name
		String valve = SolenoidCatalog.SolenoidDefintion.PAL_V2_32C32A.getName();
		solenoids.getSolenoidModel().setValueAt(valve, 0, 1);
		rows = solenoids.getRowCount();
		leaveEachRow(solenoids);
		assertEquals(rows, solenoids.getRowCount());
		assertEquals(valve, solenoids.getSolenoidModel().getSolenoids().get(0).getPartNumber());
	}

	@Test
	void valveTableWithoutAModelOffersTheValveOptions() {
		SolenoidValveTable table = new SolenoidValveTable();
		assertEquals(1, table.getRowCount());
		assertTrue(table.editCellAt(0, 1));
		assertTrue(((JComboBox<?>) table.getEditorComponent()).getItemCount() > 0);
	}
}
