/*
 * Action that passes the selected state of the JideToggleButton firing it to
 * HmiEditorWindow.toggleTreeView.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.ui.AppAction;
import com.jidesoft.swing.JideToggleButton;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class TreeViewToggleAction extends AppAction {
    private static TreeViewToggleAction instance = null;

    /**
     * Lazily creates one shared instance; it is synchronized so that concurrent first calls cannot
     * create two.
     */
    public static synchronized TreeViewToggleAction getInstance() {
        return (instance == null) ? (instance = new TreeViewToggleAction()) : instance;
    }

    public TreeViewToggleAction() {
        super(
                "Tree View",
                new ImageIcon(ResourceLoader.loadImageResource("apps/images/htmleditor/icons/widget_tree.png"))
        );
    }

    @Override
    public void performAction(ActionEvent event) {
        // The cast assumes the source is a JideToggleButton and throws ClassCastException for any
        // other source. The model's selected flag is passed on unchanged.
        JideToggleButton source = (JideToggleButton) event.getSource();
        HmiEditorWindow.getInstance().toggleTreeView(source.getModel().isSelected());
    }
}
