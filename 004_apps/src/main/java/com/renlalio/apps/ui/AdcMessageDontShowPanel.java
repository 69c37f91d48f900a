/*
 * Lays out a message label above a check box whose text comes from the AdcAppsUi resource bundle;
 * a caller reads isDontShowSelected after the panel is shown to learn whether the box was ticked.
 */
package com.renlalio.apps.ui;

import unnamed.ResourceLoader;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AdcMessageDontShowPanel extends JPanel {
	private static final String RSRC_FILE = "apps/uilabels/AdcAppsUi";
	
	JCheckBox mDontShow;
	
	public AdcMessageDontShowPanel(String message) {
		super(new BorderLayout(12,12));
		
		JLabel msgLabel = new JLabel(message);
		add(msgLabel, BorderLayout.CENTER);
		
		mDontShow = new JCheckBox(ResourceLoader.getBundleString(RSRC_FILE, "DONT_SHOW_MSG", new Object[0]));
		add(mDontShow, BorderLayout.SOUTH);
	}
	
	public boolean isDontShowSelected() {
		return mDontShow.isSelected();
	}
}
