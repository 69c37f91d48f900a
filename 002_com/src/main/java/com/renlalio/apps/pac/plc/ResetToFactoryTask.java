package com.renlalio.apps.pac.plc;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.ui.BusyIndicator;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.security.AdcAllowedModes;
import com.renlalio.data.UserAccountList;

import java.util.Vector;

import javax.swing.JOptionPane;

import unnamed.Operation;
import unnamed.PlcCommands;
import unnamed.PlcFacade;
import unnamed.ReplyListener;
import unnamed.ResourceLoader;
import unnamed.Response;

/**
 * Delete_data (ie 'Reset to Factory') Facade. Handles initial confirmation
 * dialog and initiates the deletion process.
 */
public class ResetToFactoryTask implements Runnable, ReplyListener
{
    private AdcProjectLink link;
    private BusyIndicator progressDialog;

    // Last delete_data command has been issued.
    private boolean dataDeleteStarted;

    public ResetToFactoryTask(AdcProjectLink link)
    {
        this.link = link;
    }

    /**
     * Confirm the desire to delete CPU project. If YES and the CPU is
     * in stop position, issue a RESET. The reply handler will then
     * kick off the actual delete_data operation.
     */
    public void run()
    {
        // Prompt and confirm action.
        String[] possibleValues = {"Remove CPU Project", "Cancel"};
        int reply = JOptionPane.showOptionDialog(UiUtils.mainFrame(), ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "RESET_TO_FACTORY_TEXT"), ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "RESET_TO_FACTORY_TITLE"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, possibleValues, possibleValues[1]);

        // YES_OPTION is 0, the first button "Remove CPU Project". Cancel or closing the prompt
        // does nothing.
        if (reply == JOptionPane.YES_OPTION)
        {
            // Any CPU mode other than 1 stops here with the Run/Stop switch error and sends
            // nothing.
            if (PlcSessionManager.getCpuMode() == 1)
            {
                PlcSessionManager.refreshOnline();

                // Display progress indicator.
                progressDialog = BusyIndicator.showBusy(UiUtils.mainFrame(), "Removing CPU project...");

                // Send RESET command.
                PlcFacade encoder = new PlcFacade();
                // The reply comes back through handleReply, which then sends DELETE_DATA.
                encoder.writeRawData(new Operation(link, PlcCommands.Command.RESET, null, this));
            } else
            {
                JOptionPane.showMessageDialog(UiUtils.mainFrame(), "The CPU Run/Stop switch must be switched to stop position.", "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Two classes of reply can arrive: one from the RESET, the
     * second from the DELETE_DATA. If this is the confirmation of
     * DELETE_DATA, the progress dialog is closed and the success is
     * reported. Otherwise, if the status is suitable the actual DELETE_DATA
     * operation is issued.
     */
    public void handleReply(Object owner, final Response reply)
    {
        // Once dataDeleteStarted is set, every later reply is taken as the DELETE_DATA reply and
        // reported as done if its status is 0, or as failed otherwise.
        if (dataDeleteStarted && reply.getStatus() == 0)
        {
            BusyIndicator.releaseBusy(progressDialog);

            // After deletion the session drops its user accounts and the link's project version
            // goes to 0.
            PlcSessionManager.setUserAccounts((UserAccountList)null);
            link.setProjectVersion(0);

            // Reset the monitor allowed flag.
            AdcAllowedModes.SetMonitorAllowed(0);

            // Reset the run allowed flag.
            PlcSessionManager.setRunAllowed(true);

            // Set the sync state to out of sync to trigger the view mode processing;
            ViewDispatcher.dispatch(new ViewEvents.SyncEvent(this, ViewEvents.SyncEvent.SyncState.OUT_OF_SYNC));

            MessageDialogs.showInfo(UiUtils.mainFrame(), ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "RESET_TO_FACTORY_DONE"), ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "RESET_TO_FACTORY_TITLE"));

            PlcSessionManager.refreshOffline();
        } else if (reply.getStatus() == 0)
        {
            // Set before sending, so the next reply is routed to the first branch.
            dataDeleteStarted = true;

            // Issue DELETE_DATA command.
            PlcFacade facade = new PlcFacade();
            Operation pending = new Operation(link, PlcCommands.Command.DELETE_DATA, null, this);
            Vector data = new Vector();
            // The data is laid out as null, then the path length, then the path. Each escaped
            // backslash counts as one character, so the length sent is 23.
            data.add(null);
            String path = "C:\\fw_image\\project.csv";
            data.add(Integer.valueOf(path.length()));
            data.add(path);
            pending.setData(data);
            facade.writeRawData(pending);
        } else
        {
            // A failed RESET leaves dataDeleteStarted false and sends no delete.
            BusyIndicator.releaseBusy(progressDialog);
            // Reset the monitor allowed flag.
            AdcAllowedModes.SetMonitorAllowed(0);
            MessageDialogs.showError(UiUtils.mainFrame(), ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "RESET_TO_FACTORY_FAILED"), ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "RESET_TO_FACTORY_TITLE"));
            PlcSessionManager.refreshOffline();
        }
    }
}
