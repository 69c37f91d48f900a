/*
 * Lets a UI element that can supply a module, an optional tag list and a device name open a
 * tag-monitoring window in the data view, through the nested MonitorAction. The action uses the
 * source's tag entries, each a tag paired with its value control, and falls back to all tags of
 * the module when there are none. When any paired control is enabled, it asks the user to save
 * first and wraps that save in an EditManager group. It then titles the window with the module
 * part number plus the last segment of the device name.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.util.AbstractMap;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import unnamed.ValueControl;

public interface MonitorSource
{
	AdcModule getModule();

	/**
	 * A null device name leaves the window title without a suffix.
	 */
	default String getDeviceName() { return null; }

	/**
	 * Null makes performAction fall back to every tag of getModule(); an empty list leads to the
	 * no-tags message instead.
	 */
	default List<AbstractMap.SimpleEntry<AdcAbstractTag, ValueControl>> getTagEntries() { return null; }

	/**
	 * Called only after the user confirms saving; returning false cancels the edit group and stops
	 * monitoring.
	 */
	default boolean canSaveChanges() { return false; }

	public class MonitorAction extends AppAction
	{
		private MonitorSource monitorSource;

		public MonitorAction(MonitorSource monitorSource)
		{
			// Delegates with fromDataView false, which gives the plain "Monitor" label.
			this(monitorSource, false);
			this.monitorSource = monitorSource;

			String name = "Monitor";
			putValue(Action.NAME, name);
			putValue(Action.SHORT_DESCRIPTION, name);
			putValue(Action.MNEMONIC_KEY, (int)'M');
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke('M', InputEvent.CTRL_DOWN_MASK));
		}

		public MonitorAction(MonitorSource monitorSource, boolean fromDataView)
		{
			this.monitorSource = monitorSource;

			String name = "Monitor" + (fromDataView ? " in Data Vew" : "");
			putValue(Action.NAME, name);
			putValue(Action.SHORT_DESCRIPTION, name);
			putValue(Action.MNEMONIC_KEY, (int)'M');
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke('M', InputEvent.CTRL_DOWN_MASK));
		}

		@Override
		public void performAction(ActionEvent e)
		{
			DataViewPanel dataViewPanel = DataViewPanel.getInstance();
			AdcModule module = monitorSource.getModule();

			List<AdcAbstractTag> tags = null;
			List<AbstractMap.SimpleEntry<AdcAbstractTag, ValueControl>> tagEntries = monitorSource.getTagEntries();
			if (tagEntries != null)
			{
				// An enabled value control is taken as a pending tag edit that must be saved
				// before monitoring.
				boolean changed = tagEntries.stream().anyMatch(entry -> entry.getValue().isEnabled());

				if (changed)
				{
					EditManager.beginGroup();
					// The || short-circuits, so canSaveChanges runs only after OK; a Cancel or a
					// false return rolls back the group opened above and returns.
					if (JOptionPane.showConfirmDialog(UiUtils.activeWindow(),
						"A tag name has been modified.\nAll changes to this module will be saved before monitoring tags.",
						"Monitor", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION || ! monitorSource.canSaveChanges())
					{
						EditManager.cancelGroup();
						return;
					}
					EditManager.endGroup();
				}

				// getTagEntries is called again here, after any save, and only the tags are kept.
				tags = monitorSource.getTagEntries().stream().map(AbstractMap.SimpleEntry::getKey).collect(Collectors.toList());
			}
			else if (module != null)
				tags = new Vector<>(module.getTags(AdcSystem.getTagnameDictionary()));

			// tags is null only when the source gave no entries and no module.
			if (tags == null)
				JOptionPane.showMessageDialog(UiUtils.activeWindow(), "No module selected for monitor.", "Monitor", JOptionPane.INFORMATION_MESSAGE);
			else if (tags.isEmpty())
				JOptionPane.showMessageDialog(UiUtils.activeWindow(), "There are no tags to monitor.", "Monitor", JOptionPane.INFORMATION_MESSAGE);
			else
			{
				String suffix = "";
				String deviceName = monitorSource.getDeviceName();
				// Splits on newline or colon and keeps the last piece trimmed: "PLC1:\nRack A"
				// gives [PLC1, "", Rack A] and the suffix " - Rack A".
				if (deviceName != null)
					suffix = Stream.of(deviceName).filter(s -> s != null).map(s -> s.split("[\n:]")).
						map(ss -> " - " + ss[ss.length - 1].trim()).findFirst().orElse("");

				// Without a module the title is just the suffix, or empty.
				dataViewPanel.showTagWindow(new Vector<>(tags), (module != null ? module.getPartNumber() : "") + suffix);
			}
		}
	}
}
