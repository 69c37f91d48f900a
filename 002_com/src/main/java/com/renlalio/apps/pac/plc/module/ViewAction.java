/*
 * Popup menu action base holding its panel; enabled only when the caller allows it and fewer than
 * eight messages exist, tooltip from tip.
 */
package com.renlalio.apps.pac.plc.module;

import javax.swing.AbstractAction;

abstract class ViewAction extends AbstractAction
{
	final BaseConfigPanel panel;

	ViewAction(BaseConfigPanel panel, String name, boolean isEnabled,  String tip)
	{
		super(name);
		
		this.panel = panel;
		this.setEnabled( isEnabled & panel.subscriberCount + panel.publisherCount < 8);
		this.putValue(AbstractAction.SHORT_DESCRIPTION, tip);
	}	
	
	// action fired is overridden by derived classes
}
