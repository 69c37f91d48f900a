/*
 * Singleton toggle action that copies the selected state of the button firing it into AdcSystem's
 * verbose-logging flag and updates its short description to match. The constructor sets the label
 * from a resource bundle and the description from the current flag.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.ui.AppAction;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;

import unnamed.ResourceLoader;

public class IgnoreInTestOnLoadAction extends AppAction
{
	private static IgnoreInTestOnLoadAction instance = null;

	/**
	 * Synchronized, so concurrent first calls still create only one instance.
	 */
	public static synchronized IgnoreInTestOnLoadAction getInstance() {

		if(instance == null)
			instance = new IgnoreInTestOnLoadAction();

		return instance;
	}
	
	protected IgnoreInTestOnLoadAction()
	{
		super(ResourceLoader.getString("apps/uilabels/AdcActions", 
				"IGNORE_INTEST_ON_LOAD"));
		
		putValue("SHORTNAME", ResourceLoader.getString("apps/uilabels/AdcActions", 
				"IGNORE_INTEST_ON_LOAD"));
		
		updateDescription(AdcSystem.isVerboseLogging());
	}
	
	public void performAction(ActionEvent evt)
	{
		// The event source must be an AbstractButton, or this cast fails.
		AbstractButton button = (AbstractButton) evt.getSource();
		
		boolean status = button.isSelected();

		putValue("selected", status);
		AdcSystem.setVerboseLogging(status);
		updateDescription(status);
	}
	
	private void updateDescription(boolean status)
	{
		
		String description = "InTest flag will be ignored on project load";
		
		if (!status)
			description = "Project will load with InTest flag";
		
		putValue("ShortDescription", description);
	}
}
