/*
 * Action that passes the selected state of the JideToggleButton firing it to
 * HmiEditorWindow.toggleOnState.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.ui.AppAction;
import com.jidesoft.swing.JideToggleButton;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class OnOffToggleAction extends AppAction {
    private static OnOffToggleAction instance = null;

    /**
     * Lazily creates one shared instance; it is synchronized so that concurrent first calls cannot
     * create two.
     */
    public static synchronized OnOffToggleAction getInstance() {
        return (instance == null) ? (instance = new OnOffToggleAction()) : instance;
    }

    public OnOffToggleAction() {
        super(
                "On/Off",
                new ImageIcon(ResourceLoader.loadImageResource("apps/images/htmleditor/icons/toggle_on.png"))
        );
    }

    @Override
    public void performAction(ActionEvent event) {
        // The cast assumes the source is a JideToggleButton and throws ClassCastException for any
        // other source. The model's selected flag is passed on unchanged.
        JideToggleButton source = (JideToggleButton) event.getSource();
        HmiEditorWindow.getInstance().toggleOnState(source.getModel().isSelected());
    }
}
