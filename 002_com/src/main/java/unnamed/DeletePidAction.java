/*
 * Menu action, created lazily once, that closes the selected tab in the PID tuning frame; any
 * exception from that call is passed to LegacyErrorLogger instead of reaching the caller.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

public class DeletePidAction
    extends AppAction
{
    private static DeletePidAction instance = null;

    public static synchronized DeletePidAction getInstance()
    {
        return ((instance == null) ? (instance = new DeletePidAction()) : instance);
    }

    protected DeletePidAction()
    {
        super("Delete PID View");
    }

    @Override
    public void performAction(ActionEvent ae)
    {
        try
        {
            ((PidTuningFrame) PidTuningFrame.getInstance()).deleteSelectedPid();
        }
        catch (Exception ex)
        {
            LegacyErrorLogger.logError(ex);
        }
    }
}
