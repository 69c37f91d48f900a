/*
 * Action that opens a new HMI editor settings dialog, centred on the main frame, each time it
 * runs.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.UiUtils;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class OpenSettingsAction extends AppAction {
    private static OpenSettingsAction instance = null;

    /**
     * Lazily creates one shared instance; it is synchronized so that concurrent first calls cannot
     * create two.
     */
    public static synchronized OpenSettingsAction getInstance() {
        return (instance == null) ? (instance = new OpenSettingsAction()) : instance;
    }

    public OpenSettingsAction() {
        super(
                "HMI Editor Configuration...",
                new ImageIcon(ResourceLoader.loadImageResource("apps/images/htmleditor/settings.png"))
        );
    }

    @Override
    public void performAction(ActionEvent event) {
        // A new dialog per call means its controls are filled from AppSettings again. setVisible
        // blocks because the dialog makes itself modal.
        HtmlEditorSettingsDialog settingsDialog = new HtmlEditorSettingsDialog();
        settingsDialog.setLocationRelativeTo(UiUtils.mainFrame());
        settingsDialog.setVisible(true);
    }
}
