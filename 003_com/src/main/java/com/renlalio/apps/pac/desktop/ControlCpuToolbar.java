/*
 * Command bar for controlling the CPU. It holds run, stop and reset buttons, a simulator button
 * when SIMULATOR is enabled at construction, a separator, then download, upload and debug buttons,
 * and ends with the text-toggle menu. Passing false to the superclass shows action text by default
 * when nothing is stored under "Control_CPU_Toolbar".
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.pac.action.ResetCpuAction;
import com.renlalio.apps.pac.action.StopCpuAction;
import com.renlalio.apps.pac.action.RunCpuAction;
import com.renlalio.apps.pac.action.SimulatorAction;
import com.renlalio.apps.ui.ActionButton;

import java.awt.Dimension;

import unnamed.DebugAction;
import unnamed.DownloadAction;
import unnamed.FeatureMatrix;
import unnamed.UploadAction;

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
        add(new ActionButton(RunCpuAction.getInstance()));

        add(new ActionButton(StopCpuAction.getInstance()));

        add(new ActionButton(ResetCpuAction.getInstance()));

        if ( FeatureMatrix.Feature.SIMULATOR.isEnabled() ) {
            add(new ActionButton(SimulatorAction.getInstance()));
        }

        // An 11 by 2 separator divides the run-control buttons from the download, upload and debug
        // buttons.
        addSeparator(size);

        // Only these three buttons pass the extra true argument to ActionButton.
        add(new ActionButton(DownloadAction.getInstance(), true));

        ActionButton b2 = new ActionButton(UploadAction.getInstance(), true);
        add(b2);

        add(new ActionButton(DebugAction.getInstance(), true));

        addMenuButton();
    }
}
