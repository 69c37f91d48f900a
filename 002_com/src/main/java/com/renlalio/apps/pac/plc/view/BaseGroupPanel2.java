/*
 * Shows one base group as a panel. Only the group's first chassis is drawn, as a
 * StackableChassisView with an optional caption label above it. destroy passes teardown on to that
 * view.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;

class BaseGroupPanel2 extends JComponent {
	private JLabel chassisLabel;
	private StackableChassisView chassisPanel;
	
	/**
	 * When the group has no chassis at index 0, the panel stays empty and chassisPanel stays null.
	 * getChassisPanel then returns null, and destroy skips the teardown.
	 */
	BaseGroupPanel2(BaseGroupListPanel parent, AdcBaseGroup group) {
		setAlignmentX(JComponent.LEFT_ALIGNMENT);
		setLayout(new GridBagLayout());
		
		AdcBaseChassis chassis = group.getChassis(0);
		if (chassis != null) {
			chassisPanel = new StackableChassisView();
			chassisPanel.handleDrop(parent, group, chassis);
			// The label is created only when the chassis reports text for this group. Its text is
			// then read back through the view's own chassis and group rather than from the
			// constructor arguments.
			if (chassis.getLabelText(group) != null) {
				chassisLabel = new JLabel();
				// The caption sits in grid row 0, indented 45 pixels from the left; the chassis
				// view goes in row 1 with no insets.
				add(chassisLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
						new Insets(5, 45, 5, 0), 0, 0));
				String labelText = chassisPanel.getChassis2().getLabelText(chassisPanel.getChassisGroup());
				if (labelText != null && chassisLabel != null) {
					chassisLabel.setText(labelText);
				}
			}
			add(chassisPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(0, 0, 0, 0), 0, 0));
		}
	}
	
	StackableChassisView getChassisPanel() {
		return chassisPanel;
	}
	
	void destroy() {
		if (chassisPanel != null) {
			chassisPanel.destroy();
		}
	}
}
