package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.ui.AppAction;
import com.jidesoft.swing.JideToggleButton;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * Action that switches the editor window in and out of page preview.
 */
public class PagePreviewAction extends AppAction {

    /** The single instance of this type. */
    private static PagePreviewAction instance = null;

    /**
     * Returns the single shared instance of this class.
     * 
     * @return a <code>PagePreviewAction</code> object
     */
    public static synchronized PagePreviewAction getInstance() {
        // Lazily creates the shared instance. Synchronization makes concurrent first calls get the
        // same object.
        return instance == null ? (instance = new PagePreviewAction()) : instance;
    }

    /**
     * Constructor
     */
    public PagePreviewAction() {
        super("Preview", new ImageIcon(ResourceLoader.loadImageResource("apps/images/htmleditor/icons/preview_page.png")));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.renlalio.apps.ui.AppAction#performAction(java.awt.event.ActionEvent)
     */
    @Override
    public void performAction(ActionEvent e) {
        // The event source must be a JideToggleButton, or the cast throws. Its selected state
        // turns preview on or off.
        JideToggleButton button = (JideToggleButton) e.getSource();
        HmiEditorWindow.getInstance().preview(button.getModel().isSelected());
    }
}
