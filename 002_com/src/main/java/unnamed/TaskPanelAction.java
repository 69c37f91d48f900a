/*
 * Application action that brings the task management panel to the front. One lazily created
 * instance is shared, labelled from the AdcActions bundle.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

public class TaskPanelAction extends AppAction {

    private static TaskPanelAction sInstance = null;

    /**
     * Gets the singleton instance.
     */
    public static synchronized TaskPanelAction getInstance() {
        // The method is synchronized, so concurrent first calls still create only one instance.
        if (sInstance == null) {
            sInstance = new TaskPanelAction();
        }
        return sInstance;
    }

    protected TaskPanelAction() {
        super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "TASK_PANEL_MI"));
        // SHORTNAME holds the shorter button label.
        putValue("SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/AdcActions", "TASK_PANEL_BTN"));
    }

    @Override
    public void performAction(ActionEvent e) {
        TaskManagementPanel pTask = TaskManagementPanel.getInstance();
        pTask.showAndActivate();
    }
}
