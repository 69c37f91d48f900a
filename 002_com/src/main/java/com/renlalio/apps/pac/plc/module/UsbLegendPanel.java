package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.module.ModuleConfigDialog.ModuleDialogListener;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;

/**
 * Constructs a panel containing a legend describing the USB ports on a CPU
 *
 */
public class UsbLegendPanel extends TagTablePanel
{
    public UsbLegendPanel()
    {
        initLayout();
    }

    /**
     * Constructs a panel containing a legend describing the USB ports for a CPU.
     *
     * @param plc the parent PLC configuration
     * @param host the hosting CPU module
     * @param listener the module dialog listener
     * @param userDefined passed to the parent panel
     */
    public UsbLegendPanel(AdcPlc plc, AdcModule host, ModuleDialogListener listener, boolean userDefined)
    {
        super(userDefined);
        initLayout();
    }

    private void initLayout()
    {
        setLayout(new GridBagLayout());

        /*---------------*
         |  USB Ports    |
         |  Swatches     |
         *---------------*/
        JLabel swatch = new JLabel();
        // Each swatch is a fixed 20x20 colour block next to its port label.
        swatch.setPreferredSize(new Dimension(20, 20));
        swatch.setBackground(new Color(255, 0, 255));
        // JLabel is non-opaque by default, so without this the background colour would not be
        // painted.
        swatch.setOpaque(true);
        // Row 0 pairs the magenta swatch with the Type B port.
        add(swatch, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(15, 15, 5, 5), 0, 0));
        add(new JLabel("USB 2.0 (Type B)"), new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 0, 5, 15), 0, 0));

        swatch = new JLabel();
        swatch.setPreferredSize(new Dimension(20, 20));
        swatch.setBackground(new Color(0, 255, 0));
        swatch.setOpaque(true);
        // Row 1 pairs the green swatch with the Type A port.
        add(swatch, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 15, 15, 5), 0, 0));
        add(new JLabel("USB 2.0 (Type A)"), new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 15, 15), 0, 0));

        /*--------------*
         | Filler Panel |
         *--------------*/
        add(new JLabel(""), new GridBagConstraints(0, 2, 2, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
    }
}
