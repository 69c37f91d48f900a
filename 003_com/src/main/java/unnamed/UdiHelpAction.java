/*
 * Toolbar action that opens the help topic for UDI management.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class UdiHelpAction
extends AppAction
{
    private static UdiHelpAction instance = null;

    /**
     * Lazily creates the shared instance under synchronization.
     */
    public static synchronized UdiHelpAction getInstance()
    {
        return instance == null ? (instance = new UdiHelpAction()) : instance;
    }


    /**
     * The constructor is public, so callers can also make instances apart from getInstance.
     */
    public UdiHelpAction()
    {
        super("UDI Definitions Help",
            new ImageIcon(
                ResourceLoader.loadImageResource("apps/images/common/help.png")));
    }


    @Override
    public void performAction(ActionEvent evt)
    {
        // Looks up help by the fixed id "UDI_MGMT".
        HelpManager.showTopic("UDI_MGMT");
    }
}
