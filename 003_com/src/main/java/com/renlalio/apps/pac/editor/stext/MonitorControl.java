/*
 * Adds a Monitor toggle to the editor toolbar that is enabled only while online. When monitoring
 * starts, it subscribes the tags visible in the editor through TagWriter. Going offline also
 * deselects the toggle, so isMonitoring turns false.
 */
package com.renlalio.apps.pac.editor.stext;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.tag.AdcTagList;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import unnamed.ConnectionState;
import unnamed.TagWriter;

class MonitorControl extends EditorToolBar {

	private AbstractButton monitorButton; 
	private String plcId;

	MonitorControl(TextEditorPanel p) { super(p); }

	@Override
	void addMonitorComponents()
	{
		add(
			monitorButton =
				createButton(
					state -> setMonitoring(monitorButton.isSelected()),
					"Monitor",
					true,
					"monitor",
					ConnectionState.getMonitorShortcut(),
					null, true));
	}

	@Override
	void setOnline(boolean state)
	{
		monitorButton.setEnabled(state);
		if(! state) {
			monitorButton.setSelected(false);
		}
	}

	@Override
	public boolean isMonitoring() {
		return
			monitorButton != null &&
			monitorButton.isEnabled() &&
			monitorButton.isSelected();
	}

	@Override
	void startMonitorUpdates()
	{
		// The tags are collected now, but the subscription is deferred to the event queue. plcId
		// is kept so that stopMonitorUpdates unsubscribes from the same controller.
		AdcTagList tags = collectVisibleTags();
		AdcProjectLink link = PlcSessionManager.getActiveCommLink();
		if(link != null)
		{
			plcId = link.getPlcId();
			SwingUtilities.invokeLater(() -> new TagWriter().subscribe(link, tags, this));
		}
	}

	@Override
	void stopMonitorUpdates() {
		// Uses the id saved by the last start that found a project link.
		new TagWriter().unsubscribe(plcId, this);
	}
}
