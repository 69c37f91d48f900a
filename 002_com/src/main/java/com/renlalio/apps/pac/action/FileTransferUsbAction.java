/*
 * Provides one guarded action that opens the pen-drive project load dialog. performAction returns
 * early if GuardedAction reports a blocking state. Otherwise it starts a new thread that calls
 * confirmSave on an anonymous CloseProjectAction whose proceed step is replaced by showing
 * PenDriveLoadDialog.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.plc.PenDriveLoadDialog;
import com.renlalio.common.model.project.AdcProject;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import unnamed.ResourceLoader;

public class FileTransferUsbAction extends GuardedAction {
    private static FileTransferUsbAction instance = null;

    public static synchronized FileTransferUsbAction getInstance() {
        if (instance == null)
            instance = new FileTransferUsbAction();
        return instance;
    }

    /**
     * The same bundle key supplies both the menu label and the SHORTNAME value; the icon and the
     * tooltip come from their own resources.
     */
    protected FileTransferUsbAction() {
        super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "FILE_TRANSFER_FR_PEN_DRIVE_MI"),
        new ImageIcon(ResourceLoader.loadImageResource("apps/images/transfer_proj_to_plc_usb.png")));

        putValue("SHORTNAME",ResourceLoader.getBundleString("apps/uilabels/AdcActions", "FILE_TRANSFER_FR_PEN_DRIVE_MI"));
        putValue(SHORT_DESCRIPTION, ResourceLoader.getBundleString("apps/uilabels/AdcActions", "FILE_TRANSFER_FR_PEN_DRIVE_TIP"));
    }

    @Override
    public void performAction(final ActionEvent e) {

        if (checkBlockingState())
            return;

        // The save confirmation and the dialog run on a separate thread, not on the thread that
        // called performAction.
        new Thread() {
            @Override
            public void run() {
                new CloseProjectAction("", null) {

                    @Override
                    protected void proceed(AdcProject prj, ActionEvent evt)
                    {
                        PenDriveLoadDialog penDriveAction = new PenDriveLoadDialog();
                        penDriveAction.show();
                    }
                }.confirmSave(e);
            }
        }.start();
    }
}
