/*
 * Command bar for controlling the CPU. It holds run, stop and reset buttons, a simulator button
 * when SIMULATOR is enabled at construction, a separator, then download, upload and debug buttons,
 * and ends with the text-toggle menu. Passing false to the superclass shows action text by default
 * when nothing is stored under "Control_CPU_Toolbar".
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.pac.action.PlcRebootAction;
import com.renlalio.apps.pac.action.TransferProjectToCpuAction;
import com.renlalio.apps.pac.action.FileTransferFromPlcAction;
import com.renlalio.apps.pac.action.ConnectSimulatorAction;
import com.renlalio.apps.ui.ActionButton;

import java.awt.Dimension;

import unnamed.DebugProgramAction;
import unnamed.RunProgramAction;
import unnamed.FeatureMatrix;
import unnamed.StopProgramAction;

/**
 * Tool bar implementation to provide various common actions related to pac.
 */
public class ControlCpuToolbar extends CustomCommandBar {
    public ControlCpuToolbar() {
        super("Control CPU Toolbar", false);
        init();
    }

    private void init() {
        setBorderPainted(true);

        Dimension size = new Dimension(11, 2);

        // CPU controls
        add(new ActionButton(RunProgramAction.getInstance()));

        add(new ActionButton(StopProgramAction.getInstance()));

        add(new ActionButton(PlcRebootAction.getInstance()));

        if ( FeatureMatrix.Feature.SIMULATOR.isEnabled() ) {
            add(new ActionButton(ConnectSimulatorAction.getInstance()));
        }

        // An 11 by 2 separator divides the run-control buttons from the download, upload and debug
        // buttons.
        addSeparator(size);

        add(new ActionButton(TransferProjectToCpuAction.getInstance()));

        add(new ActionButton(FileTransferFromPlcAction.getInstance()));

        add(new ActionButton(DebugProgramAction.getInstance()));

        addMenuButton();
    }
}
