/*
 * Builds the program toolbar: it sets a tooltip and a painted border, adds four sidebar-window
 * actions that the Edit and Setup menus also use, and ends with addTrailingItems, called last so
 * its additions follow those four actions.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.pac.action.CrossReferenceAction;

import java.awt.Dimension;
import java.awt.Font;

import unnamed.IoOverviewPanel;
import unnamed.RungCommentsFrame;
import unnamed.TagDatabaseFrame;

public class ProgramToolbar extends PersistentCommandBar
{
	public ProgramToolbar()
	{
		super("Program Toolbar");
		init();
	}
	private void init()
	{
		setToolTipText("Program");

		final Font masterFont = new Font("SanSerif", Font.PLAIN, 10);
		setBorderPainted(true);
		final Dimension buttonMargin = new Dimension(11,2);
		
		// Add sidebar window buttons
		add(TagDatabaseFrame.getTagDatabaseAction());
		add(IoOverviewPanel.getSidebarAction());
		add(RungCommentsFrame.getAction());
		add(CrossReferenceAction.getInstance());
		
		addTrailingItems();
	}
}
