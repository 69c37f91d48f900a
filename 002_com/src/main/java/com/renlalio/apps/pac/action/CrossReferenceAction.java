/*
 * Swing action that opens a cross-reference dialog for the project ProjectManager reports as
 * current. The constructor builds a single CrossRefDialog and keeps it for the life of the action,
 * so each call to performAction shows that same dialog again. Any exception raised while showing
 * it is passed to LegacyErrorLogger and not rethrown, so the caller of the action never sees a
 * failure.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.tools.CrossRefDialog;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import unnamed.LegacyErrorLogger;
import unnamed.ResourceLoader;

/**
 * Cross Reference show THE GUI
 *
 */
public class CrossReferenceAction extends AppAction {



    private CrossRefDialog crossReferenceTool = null;

	private static CrossReferenceAction __instance = null;
	
	public static synchronized CrossReferenceAction getInstance()
	{
		if(__instance == null)
			__instance = new CrossReferenceAction();
		
		return( __instance);
	}
	
 
    public CrossReferenceAction() {
        super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "CROSS_REF"),
              new ImageIcon(ResourceLoader.loadImageResource("apps/images/Xref.png")));
        putValue("SHORTNAME",  ResourceLoader.getBundleString("apps/uilabels/AdcActions", "CROSS_REF"));
        // Built once at construction, so every invocation reuses this dialog object.
        crossReferenceTool = new CrossRefDialog();
        setShortDescription(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "CROSS_REF_TT"));
    }   


    @Override
    public void performAction(ActionEvent event) {

		try
		{
	    	crossReferenceTool.show(ProjectManager.getCurrentProject());
		}
		catch (Exception e)
		{
			// The failure is only logged, so the event that triggered the action completes
			// normally.
			LegacyErrorLogger.logError(e);
		}
    }
}
