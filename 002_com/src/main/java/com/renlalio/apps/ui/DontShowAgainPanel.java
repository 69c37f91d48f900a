/*
 * Panel with a prompt label in the center and a localized checkbox below it, spaced by 12-pixel
 * gaps; isDontShowChecked reads the checkbox's current state.
 */
package com.renlalio.apps.ui;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import unnamed.ResourceLoader;

public class DontShowAgainPanel extends JPanel
{
	JCheckBox dontShowCheck;

	public DontShowAgainPanel(String prompt)
	{
		super(new BorderLayout(12, 12));
		add(new JLabel(prompt), BorderLayout.CENTER);

		dontShowCheck = new JCheckBox(ResourceLoader.getBundleString("apps/uilabels/AdcAppsUi", "DONT_SHOW_MSG"));
		add(dontShowCheck, BorderLayout.SOUTH);
	}

	public boolean isDontShowChecked()
	{
		return dontShowCheck.isSelected();
	}
}
