/*
 * Builds the right-click menu for a channel view: fixed groups of force, expand/collapse and sound
 * actions, then, when a ModuleTable can be found for the click, selects the clicked column and
 * adds a configure item for analog modules whose data range can change. For an IoPointTable the
 * two "all" actions are disabled and the configure item is never added.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.plc.AdcAnalogModule;
import com.renlalio.common.model.plc.AdcModule;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class ChannelPopupMenu extends JPopupMenu {
	
	public ChannelPopupMenu(Component channelTable, Point where) {
		SetSelectedFableAllAction es1 = new SetSelectedFableAllAction();
		SetSelectedUnfableAllAction er1 = new SetSelectedUnfableAllAction();
		boolean allowAllChannels = !(channelTable instanceof IoPointTable);

		es1.setEnabled(allowAllChannels);
		er1.setEnabled(allowAllChannels);

		// Build and initialize our menu
		add(new SetSelectedFableAction());
		add(new SetSelectedUnfableAction());

		addSeparator();
		add(es1);
		add(er1);

		addSeparator();
		add(new SetSelectedFcedOnAction());
		add(new SetSelectedFcedOffAction());

		addSeparator();
		add(new ClearForcesAction());

		addSeparator();
		add(new ExpandAllAction());
		add(new CollapseAllAction());

		addSeparator();
		// The label and the toggle both use the setting as read when the menu is built, so
		// choosing the item flips that value once.
		final boolean soundEnabled = AppSettings.getEnableSound();
		add(new AppAction() {
				{ putValue(NAME, soundEnabled ? "Disable Sound" : "Enable Sound"); }
				@Override
				public void performAction(ActionEvent e) {
					AppSettings.setEnableSound(!soundEnabled);
				}
			});

		// table stays null for an IoPointTable, so the column selection and the configure item are
		// skipped.
		ModuleTable table = null;
		if (channelTable instanceof ModuleTable) {
			table = (ModuleTable) channelTable;
		} else if (!(channelTable instanceof IoPointTable)) {
			// For a component inside a ModuleTable, the click point is converted into the table's
			// coordinates so columnAtPoint finds the right column.
			table = (ModuleTable) SwingUtilities.getAncestorOfClass(ModuleTable.class, channelTable);
			where = SwingUtilities.convertPoint(channelTable, where, table);
		}

		if (table != null) {
			int col = table.columnAtPoint(where);
			// The "all channels" actions set the module of the selected column (ModuleTable.setSelectedRowOn).
			table.setColumnSelectionInterval(col, col);

			// Row 0 of the clicked column holds that module's panel; the CPU column holds a ModuleView.
			ModulePanel2 panel = (ModulePanel2) table.getValueAt(0, col);
			AdcModule module = panel.getModule();
			
			// Only analog modules with a mutable data range can be configured
			if (module instanceof AdcAnalogModule && ((AdcAnalogModule) module).isDataRangeMutable()) {
				addSeparator();
				add(new ConfigureModuleAction((AbstractModulePanel) panel));
			}
		}
	}
}
