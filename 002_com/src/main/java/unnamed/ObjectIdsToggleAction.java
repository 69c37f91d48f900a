/*
 * Action that passes the selected state of the JideToggleButton firing it to
 * HmiEditorWindow.toggleObjectIds.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.ui.AppAction;
import com.jidesoft.swing.JideToggleButton;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class ObjectIdsToggleAction extends AppAction {
    private static ObjectIdsToggleAction instance = null;

    /**
     * Lazily creates one shared instance; it is synchronized so that concurrent first calls cannot
     * create two.
     */
    public static synchronized ObjectIdsToggleAction getInstance() {
        return (instance == null) ? (instance = new ObjectIdsToggleAction()) : instance;
    }

    public ObjectIdsToggleAction() {
        super(
                "Object IDs",
                new ImageIcon(ResourceLoader.loadImageResource("apps/images/htmleditor/icons/show_ids.png"))
        );
    }

    @Override
    public void performAction(ActionEvent event) {
        // The cast assumes the source is a JideToggleButton and throws ClassCastException for any
        // other source. The model's selected flag is passed on unchanged.
        JideToggleButton source = (JideToggleButton) event.getSource();
        HmiEditorWindow.getInstance().toggleObjectIds(source.getModel().isSelected());
    }
}
