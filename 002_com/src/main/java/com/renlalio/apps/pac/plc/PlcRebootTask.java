/*
 * Asks the user to confirm a CPU reboot, then sends a single SET_MODULE command carrying the CPU
 * module key through a PlcFacade, with this object as the reply listener. When the reply arrives,
 * handleReply shows a success or failure message based on whether its status is 0. The only state
 * kept is the link given at construction, which is used when the command is built.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.plc.AdcModuleKey;
import com.renlalio.common.model.project.AdcProjectLink;

import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import unnamed.Operation;
import unnamed.PlcCommands;
import unnamed.PlcFacade;
import unnamed.ReplyListener;
import unnamed.ResourceLoader;
import unnamed.Response;

public class PlcRebootTask
    implements Runnable, ReplyListener
{
    private AdcProjectLink link;

    public PlcRebootTask(AdcProjectLink link)
    {
        this.link = link;
    }

    public void run()
    {
        // Prompt and confirm reboot.
        if (confirmReboot())
        {
            // Issue SET_MODULE command with the CPU module key.
            PlcFacade encoder = new PlcFacade();
            // The command payload is a one-element vector holding only the CPU module key.
            Vector data = new Vector();
            data.add(AdcModuleKey.getCpuModuleKey());
            encoder.writeRawData(new Operation(link, PlcCommands.Command.SET_MODULE, data, this));
        }
    }

    private boolean confirmReboot()
    {
        boolean bResult = false;
        Object[] options = {"Yes, Reboot the CPU", "No, Cancel this Operation"};
        // The default button is options[1], the cancel choice, so pressing Enter does not reboot.
        int iResult = JOptionPane.showOptionDialog(UiUtils.mainFrame(), ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "REBOOT_TO_FACTORY_TEXT"), ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "REBOOT_TO_FACTORY_TITLE"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);

        // Only index 0, the first option, confirms; closing the dialog returns -1 and counts as
        // cancel.
        if (iResult == 0)
        {
            bResult = true;
        }
        return bResult;
    }

    public void handleReply(Object context, final Response reply)
    {
        // invokeLater runs the message dialog on the Swing event thread, whatever thread delivers
        // the reply.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // A status of 0 is success; any other value shows the failure message.
                if (reply.getStatus() == 0)
                {
                    MessageDialogs.showInfo(UiUtils.mainFrame(), ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "REBOOT_TO_FACTORY_DONE"), ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "REBOOT_TO_FACTORY_TITLE"));
                } else
                {
                    MessageDialogs.showError(UiUtils.mainFrame(), ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "REBOOT_TO_FACTORY_FAILED"), ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "REBOOT_TO_FACTORY_TITLE"));
                }
            }
        });
    }
}
