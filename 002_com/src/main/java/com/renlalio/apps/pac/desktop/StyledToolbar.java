/*
 * Gives a persistent command bar an opaque light-grey background, with the bar's own background
 * painting turned off and chevrons that are not always visible.
 */
package com.renlalio.apps.pac.desktop;

import java.awt.Color;

public class StyledToolbar extends PersistentCommandBar
{
	public StyledToolbar(final String title)
	{
		super(title);
		init();
	}
	private void init()
	{
		setOpaque(true);
		setPaintBackground(false);
		setBackground(new Color(235,235,235));
		
		// Set dynamic chevrons.
		setChevronAlwaysVisible(false);
	}
}
