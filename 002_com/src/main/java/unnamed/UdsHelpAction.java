/*
 * Action that opens the help topic for user-defined structure definitions.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.ui.AppAction;

public class UdsHelpAction extends AppAction
{
    private static UdsHelpAction instance = null;

    public static synchronized UdsHelpAction getUdsHelpAction(){
        return (instance==null) ? (instance=new UdsHelpAction()) : instance;
    }

    public UdsHelpAction(){
        // The recipe toolbar leaves this action out when it enables or disables its buttons.
        super("UDS Definitions Help", new ImageIcon(ResourceLoader.loadImageResource("apps/images/common/help.png")));
    }

    @Override
    public void performAction(ActionEvent e){
        HelpManager.showTopic("UD_STRUCTURES");
    }
}
