/*
 * Singleton action that opens the help topic UD_STRUCTURES through ActionBinder.
 */
package unnamed;

import com.renlalio.apps.ui.ActionBase;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class UdsHelpAction extends ActionBase {
    private static UdsHelpAction instance = null;

    /**
     * Created on first request; synchronized so concurrent callers share one instance.
     */
    public static synchronized UdsHelpAction getInstance() {
        return instance == null ? (instance = new UdsHelpAction()) : instance;
    }

    public UdsHelpAction() {
        // No description is set, unlike the other UDS actions.
        super("UDS Definitions Help", new ImageIcon(ImageLoader.loadImage("apps/images/common/help.png")));
    }

    @Override
    public void performAction(ActionEvent e) {
        ActionBinder.showHelp("UD_STRUCTURES");
    }

}
