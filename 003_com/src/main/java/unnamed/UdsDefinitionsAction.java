/*
 * Menu or toolbar action that brings up the UDS definitions window. One shared instance is made
 * lazily, and pressing it shows the singleton view, building the view on first use.
 */
package unnamed;

import com.renlalio.apps.ui.ActionBase;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * <code>UdsDefinitionsAction</code> 
 *
 */
public class UdsDefinitionsAction
extends ActionBase
{
    private static UdsDefinitionsAction instance = null;

    /**
     * Synchronized lazy creation keeps a single action instance.
     */
    public static synchronized UdsDefinitionsAction getInstance()
    {
        return instance == null ? (instance = new UdsDefinitionsAction()) : instance;
    }


    /**
     * <code>UdsDefinitionsAction</code>
     * Creates a new instance.
     */
    private UdsDefinitionsAction()
    {
        super(
            "UDS Definitions",    // Action name
            new ImageIcon( ActionLabels.loadImage("apps/images/uds/uds_icon.png") )
        );
        
        // Stores a short display name under a custom "SHORTNAME" key next to the standard action
        // values.
        putValue("SHORTNAME", "UDS Definitions");
        // SHORT_DESCRIPTION is the standard Swing Action key used for tooltips.
        putValue(SHORT_DESCRIPTION, "User Defined Structures");
    }
    
    
    @Override
    public void performAction(ActionEvent evt)
    {
        // Gets the view through its singleton accessor, so the first press also builds the view
        // and registers its listeners.
        UdsDefinitionsView.getInstance().showAndActivate();
    }

}
