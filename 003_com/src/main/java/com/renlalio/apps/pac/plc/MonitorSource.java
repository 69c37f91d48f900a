/*
 * Describes a source of tags to show in the data view: a module and, optionally, a device name, a
 * list of tag/value-component entries and a save hook. MonitorAction, bound to Ctrl+M, takes the
 * tags from the entries when the source gives any. When one of those entries holds an edited
 * value, it first asks for confirmation inside an undo group. Without entries it takes all tags of
 * the module in the current AdcSystem. The tags, with a title built from the module's part number
 * and the device name, go to DataViewPanel.monitor.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.ui.ActionBase;
import com.renlalio.apps.undo.UndoHistory;
import com.renlalio.apps.util.WindowUtils;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import unnamed.ValueComponent;

public interface MonitorSource {

	AdcModule getModule();
	
	default String getDeviceName() { return null; }
	
	/**
	 * Returning null makes MonitorAction use every tag of getModule() instead.
	 */
	default List<AbstractMap.SimpleEntry<AdcAbstractTag, ValueComponent>> getTagEntries() { return null; }
	
	/**
	 * With this default, any edited entry makes MonitorAction cancel its undo group and stop, even
	 * after OK.
	 */
	default boolean canSaveChanges() { return false; }

	public class MonitorAction extends ActionBase {
		private MonitorSource source;

		public MonitorAction(MonitorSource source) {
			// The delegated constructor does the shared setup, and the name ends up as plain
			// "Monitor", the same as with inDataView false.
			this(source, false);
			this.source = source;
			String name = "Monitor";
			
			putValue(Action.NAME, name);
			putValue(Action.SHORT_DESCRIPTION, name);
			putValue(Action.MNEMONIC_KEY, KeyEvent.VK_M);
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.CTRL_DOWN_MASK));
		}
		public MonitorAction(MonitorSource source, boolean inDataView) {
			this.source = source;
			// inDataView changes only the label; performAction behaves the same either way.
			String name = "Monitor" + (inDataView ? " in Data Vew" : "");
			
			putValue(Action.NAME, name);
			putValue(Action.SHORT_DESCRIPTION, name);
			putValue(Action.MNEMONIC_KEY, KeyEvent.VK_M);
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.CTRL_DOWN_MASK));
		}
		@Override
		public void performAction(ActionEvent e) {
			DataViewPanel dataViewRegistry = (DataViewPanel) DataViewPanel.getInstance();

			
			AdcModule module = source.getModule();
			
			List<AbstractMap.SimpleEntry<AdcAbstractTag, ValueComponent>> entries = source.getTagEntries();
			List<AdcAbstractTag> tags = null;
			// tag entry selection
			if (entries != null) {
				// check if unsaved tag names
				if (entries.stream().anyMatch(entry -> entry.getValue().isValueChanged())) {
					UndoHistory.beginGroup();
					// canSaveChanges() is reached only after OK, because && short-circuits, so
					// whatever it records falls inside the open undo group. Cancel or a false
					// result cancels the group, and nothing is monitored.
					if (JOptionPane.showConfirmDialog(WindowUtils.getActiveWindow(), 
							"A tag name has been modified.\n"
							+ "All changes to this module will be saved before monitoring tags.", 
							"Monitor", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION && source.canSaveChanges()) {
						UndoHistory.endGroup();
					} else {
						UndoHistory.cancelGroup();
						return;
					}
				}
				// Only the tag of each entry is kept, in list order.
				tags = source.getTagEntries().stream()
						.map(Map.Entry::getKey)
						.collect(Collectors.toList());
			} else if (module != null) {
				tags = new Vector<>(module.getTags(AdcSystem.getCurrent()));
			}
			
			// tags stays null only when the source gives neither entries nor a module.
			if (tags == null) {
				JOptionPane.showMessageDialog(WindowUtils.getActiveWindow(), "No module selected for monitor.", "Monitor", JOptionPane.INFORMATION_MESSAGE);
			} else if (tags.isEmpty()) {
				JOptionPane.showMessageDialog(WindowUtils.getActiveWindow(), "There are no tags to monitor.", "Monitor", JOptionPane.INFORMATION_MESSAGE);
			} else {
				String deviceName = source.getDeviceName();
				// Title is the part number plus the last part of the device name, if any
				dataViewRegistry.monitor(
						new Vector<>(tags),
						(module != null ? module.getPartNumber() : "") + 
							Stream.of(deviceName)
								.filter(str -> str != null)
								.map(str -> str.split("[\n:]"))
								.map(arr -> " - " + arr[arr.length - 1].trim())
								.findFirst()
								.orElse(""));
			}
		}
		
	}

}
