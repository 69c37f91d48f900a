/*
 * Toggle action for the HMI editor layout lock, shared through a lazily created instance. Each
 * action event reads the toggle button's selected state, passes it to HmiEditorWindow.lockLayout
 * and swaps the small icon to match.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.ui.AppAction;
import com.jidesoft.swing.JideToggleButton;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * Action for the lock layout toggle button.
 * Locks or unlocks the layout of the HMI Editor and switches the icon
 * to match the toggle state.
 *
 */
public class LockLayoutAction extends AppAction {

    private static LockLayoutAction instance = null;

    /**
     * Both icons are loaded once, when the class initializes, and are shared by every instance.
     */
    private static ImageIcon lockedIcon = new ImageIcon(ResourceLoader.loadImageResource("apps/images/locked_desktop.png"));
    private static ImageIcon unlockedIcon = new ImageIcon(ResourceLoader.loadImageResource("apps/images/unlocked_desktop.png"));

    public static synchronized LockLayoutAction getInstance() {
        return instance == null ? (instance = new LockLayoutAction()) : instance;
    }

    public LockLayoutAction(){
        super("Lock Layout", unlockedIcon);
        setShortDescription("Lock HMI Editor Layout");
    }

    @Override
    public void performAction(ActionEvent event) {
        // The event source must be a JideToggleButton; any other source fails this cast.
        boolean selected = ((JideToggleButton)event.getSource()).getModel().isSelected();
        HmiEditorWindow.getInstance().lockLayout(selected);
        if (selected){
            setSmallIcon(lockedIcon);
        }
        else{
            setSmallIcon(unlockedIcon);
        }
    }
}
