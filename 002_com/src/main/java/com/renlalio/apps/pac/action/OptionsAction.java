/*
 * Swing action that opens the options dialog at a chosen page. forPage creates the single shared
 * instance lazily and stores the page index on it, and getInstance is simply forPage(0).
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.ui.OptionsDialog;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.UiUtils;

import java.awt.event.ActionEvent;

public class OptionsAction 
extends AppAction
{
	private static OptionsAction __instance = null;
	private int pageIndex;
	
	public static synchronized OptionsAction getInstance()
	{
		return( forPage( 0));
	}
	
	public static synchronized OptionsAction forPage( int pageIndex)
	{
		if(__instance == null)
			__instance = new OptionsAction();
		
		// The index is overwritten on every call, so the most recent call decides the page. For
		// example, forPage(2) followed by getInstance() opens page 0.
		__instance.pageIndex = pageIndex;
		
		return( __instance);
	}	
	
	protected OptionsAction()
	{
		super("Options");
	}
	
    @Override
    public void performAction(ActionEvent event) 
    {
		OptionsDialog od = new OptionsDialog(UiUtils.mainFrame(), pageIndex);
    	od.setVisible(true);    	
    }
    
}
