/*
 * Builds a toolbar of monitoring-window actions, in the same order as the monitoring block of the
 * main menu's Tool menu. init runs from the constructor after the superclass receives the title,
 * and addTrailingItems is called after the eight actions, so whatever it adds comes after them.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;

import unnamed.BitHistogramWindow;
import unnamed.DataLoggerPanel2;
import unnamed.ErrorHistoryFrame;
import unnamed.HsTestingView;
import unnamed.EventHistoryFrame;
import unnamed.PidTuningFrame;
import unnamed.WordHistogramFrame;

/**
 * Toolbar with the monitoring windows.
 */
public class MonitorToolbar extends PersistentCommandBar
{
	public MonitorToolbar()
	{
		super("Monitor Toolbar");
		init();
	}
	private void init()
	{
		setBorderPainted(true);	// Keep border on toolbar visible
		add(DataViewPanel.getDefaultPanel());
		add(DataLoggerPanel2.getMenu());
		add(PidTuningFrame.getOpenAction());
		add(HsTestingView.getAction());
		add(BitHistogramWindow.getMenuItem());
		add(WordHistogramFrame.getAction());
		add(ErrorHistoryFrame.getHistoryAction());
		add(EventHistoryFrame.getAction());

		addTrailingItems();
	}
}
