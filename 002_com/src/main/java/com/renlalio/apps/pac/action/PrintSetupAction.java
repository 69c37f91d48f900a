/*
 * Provides one action that opens the page setup dialog over the window that fired the event. On
 * its first use it asks the shared printer job's print service for its supported Media values
 * under a busy indicator and discards the result, then builds the dialog. The static firstPrint
 * flag limits that query to one time.
 */
package com.renlalio.apps.pac.action;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.print.PrinterJob;

import javax.print.PrintService;
import javax.print.attribute.standard.Media;

import com.renlalio.apps.pac.print.PageSetupDialog;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.BusyIndicator;
import com.renlalio.apps.util.UiUtils;

import unnamed.ResourceLoader;

public class PrintSetupAction extends AppAction {
    private static PrintSetupAction instance = null;
    /**
     * One PrinterJob, obtained when the class is initialised, is shared by every use of the
     * action.
     */
    private static PrinterJob printerJob = PrinterJob.getPrinterJob();
    private static boolean firstPrint = true;

    public static synchronized PrintSetupAction getInstance() {
        if (instance == null)
            instance = new PrintSetupAction();
        return instance;
    }

    protected PrintSetupAction() {
        super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "PRINT_SETUP_MI"));

        putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_U));
    }

    @Override
    public void performAction(ActionEvent e) {
        // The event source must be a Component; any other source makes this cast throw.
        Component evtSrc = (Component)e.getSource();
        Window parentWnd = UiUtils.windowOf(evtSrc);
        
        if (firstPrint) {
            // The flag is cleared before the query runs, so even a failing query is not repeated
            // on later uses.
            firstPrint = false;
            // The first time, query the print service while a busy indicator is shown.
            BusyIndicator.showBusyTask(parentWnd, "Retrieving print settings...", true, new Runnable() {
                @Override
                public void run() {
                   PrintService ps = printerJob.getPrintService();
                   // A job without a print service skips the query and goes straight to the
                   // dialog.
                   if(ps != null)
                       ps.getSupportedAttributeValues(Media.class, null, null);
                }
            }); // BusyTask
        }

        PageSetupDialog ddlg = new PageSetupDialog(parentWnd);
        
        ddlg.setVisible(true);
    }
}
