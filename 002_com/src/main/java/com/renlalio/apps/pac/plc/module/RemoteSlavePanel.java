package com.renlalio.apps.pac.plc.module;

import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcRemoteBaseGroup;
import com.renlalio.common.model.plc.AdcRemoteSlaveModule;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import unnamed.AutoCompleteDictionary;
import unnamed.NumericField;
import unnamed.ValueButtonGroup;
import unnamed.ValueControl;
import unnamed.ValueListener;

/**
 * The panel for configuring a remote slave module.
 */
public class RemoteSlavePanel extends TagTablePanel {
    /**
     * Used to read the CPU module and the other remote base groups when checking the I/O update
     * rate limit.
     */
    private AdcPlc plc;

    private AdcRemoteSlaveModule remoteSlave;

    // Cached references to the display components
    private AutoVerifyPanel autoVerifyPanel;
    private PortConfigPanel portConfigPanel;
    private JTabbedPane tabbedPane;
    private LcdSettingsPanel lcdPanel;
    private StatusBitsPanel statusBitsPanel;

    private JRadioButton remoteIoRadio;
    private JRadioButton localIoRadio;
    private JRadioButton customRadio;
    private JRadioButton updateEveryScanRadio;
    private NumericField scanBaseIoNumberField;
    private JLabel scanRangeLabel;
    private JLabel scanOffsetLabel;
    private NumericField scanBaseOffsetField;
    private JLabel scansUnitLabel;
    private JRadioButton updateEveryMsecRadio;
    private NumericField timeBaseIoNumberField;
    private JLabel msecRangeLabel;
    private JLabel timeOffsetLabel;
    private NumericField timeBaseOffsetField;
    private JLabel msecUnitLabel;

    // Button groups for the I/O update rate options. The groups are only
    // set up if the CPU module supports custom remote scan groups
    private ValueButtonGroup ioUpdateGroup = new ValueButtonGroup();
    /**
     * Both groups are created here so they are never null, even when setupIoControls hides the
     * rate panel and never assigns buttons to them.
     */
    private ValueButtonGroup scanBaseGroup = new ValueButtonGroup();

    private JPanel ioRatePanel;
    private JLabel descriptionLabel;

    /**
     * Creates an instance of {@link RemoteSlavePanel} without a module.
     */
    public RemoteSlavePanel() {
        this.initLayout();
    }

    /**
     * Creates the panel for given AdcRemoteSlaveModule.
     *
     * @param plc the PLC object that contains the given module
     * @param module the AdcRemoteSlaveModule to be configured
     * @param listener the listener for content change and tag operations
     * @param readOnly the flag that determines whether the display should be
     * read-only or not
     */
    public RemoteSlavePanel(AdcPlc plc, AdcModule module, ModuleConfigDialog.ModuleDialogListener listener, boolean readOnly) {
        super(readOnly);

        this.plc = plc;
        this.remoteSlave = (AdcRemoteSlaveModule) module;
        // Child panels are built before initLayout, which adds them to the layout. portConfigPanel
        // must also exist by then to get its own tab.
        this.statusBitsPanel = new StatusBitsPanel(module, listener, readOnly);
        this.autoVerifyPanel = new AutoVerifyPanel(module,
                "Stop program when this base group is disconnected",
                "Allow program to run with this base group disconnected (hot swap)");

        this.lcdPanel = new LcdSettingsPanel(this.remoteSlave);

        // Create the port configuration panel if the remote slave supports
        // serial port
        if (this.remoteSlave.getSerialPorts() != null) {
            // This stays null when the module has no serial ports. onRefresh, applyValues and
            // initLayout all check for null before using it.
            this.portConfigPanel = new PortConfigPanel(this.remoteSlave.getSerialPorts(), listener);
        }

        this.initLayout();

        // descriptionLabel only exists after initLayout has run.
        this.descriptionLabel.setText(this.remoteSlave.getDescription());

        // Notify the listener of tab changes
        this.tabbedPane.addChangeListener(listener);

        // setupIoControls configures the radios and fields created by initLayout, so it must run
        // after it.
        this.setupIoControls(listener);
    }

    /**
     * Return the string mapping for all the combo boxes in this form, merged
     * from the LCD settings and serial port panels.
     *
     * @return the name mapping for combo box fields
     */
    @Override
    public Map<AutoCompleteDictionary, AbstractMap.SimpleEntry<String, List<String>>> collectTagMap() {
        // portConfigPanel is passed even when it is null because the module has no serial ports.
        return mergeTagMaps(this.lcdPanel, this.portConfigPanel);
    }

    /**
     * Return the list of tag entries defined by this panel. In this case it
     * includes the bit tags defined in the status bit panel.
     *
     * @return the list of tag entries defined by this panel
     */
    @Override
    public List<AbstractMap.SimpleEntry<AdcAbstractTag, ValueControl>> getTagEntries() {
        return this.statusBitsPanel.getTagEntries();
    }

    @Override
    public void onRefresh() {
        this.statusBitsPanel.onRefresh();
        if (this.portConfigPanel != null) {
            this.portConfigPanel.onRefresh();
        }
    }

    /**
     * The LCD panel is validated first. If it rejects, none of this panel's own dialogs are shown.
     */
    @Override
    public boolean acceptsModule(AdcModule module) {
        // Daughter panels get the first crack...
        if (!this.lcdPanel.acceptsModule(module)) {
            return false;
        }

        // Validate the I/O update rate when it is set to local or custom. This
        // panel's I/O update rate is checked against the other remote slave modules
        Object updateRate = this.ioUpdateGroup.getValue();
        // The value 0 means remote I/O, and a null value also skips every check below. equals(0)
        // compares against an autoboxed Integer, which matches because the group values are
        // Integer objects.
        if ((updateRate != null) && !updateRate.equals(0)) {
            // Making sure the number of remote modules with local or custom I/O
            // update rate does not exceed the maximum number of supported modules
            int rateCount = 1;

            // Count the other modules (excluding this one)
            for (AdcBaseGroup baseGroup : this.plc.getRemoteBaseGroups()) {
                // Every remote base group is cast to AdcRemoteBaseGroup. The identity test skips
                // this module's stored option, because its unsaved selection is already counted by
                // the initial 1.
                AdcRemoteSlaveModule slave = ((AdcRemoteBaseGroup) baseGroup).getRsModule();
                if ((slave != null) && (slave != this.remoteSlave)) {
                    // Count modules that are not set to remote I/O update
                    if (slave.getIOUpdateOption() != 0) {
                        rateCount++;
                    }
                }
            }

            // Compare to the maximum supported by the CPU module
            AdcCpuModule cpuModule = this.plc.getCpuModule();
            int max = cpuModule.supportsRemote() ?
                    ((AdcCpuModule.RemoteInterface) cpuModule).getMaxNumNonStdRemoteScanGroups() : 0;

            // For example, with max 2 and two other slaves already set to local or custom,
            // rateCount is 3 and this one is rejected. A CPU without remote support gives max 0,
            // which rejects any non-remote choice.
            if (rateCount > max) {
                JOptionPane.showMessageDialog(this,
                        "The number of remote slave modules with local or custom\n"
                                + "I/O update rate cannot exceed the maximum of " + max + ".",
                        "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }

            // Verify the custom I/O update rate settings
            if (updateRate.equals(2)) {
                // Scan base 0 selects the scans fields and 1 the msec fields. The unselected pair
                // is ignored.
                Object base = this.scanBaseGroup.getValue();
                ValueControl rate = base.equals(Integer.valueOf(0)) ?
                        this.scanBaseIoNumberField : this.timeBaseIoNumberField;
                ValueControl offset = base.equals(Integer.valueOf(0)) ?
                        this.scanBaseOffsetField : this.timeBaseOffsetField;

                int rateValue = ((Number) rate.getValue()).intValue();
                int offsetValue = ((Number) offset.getValue()).intValue();

                // For example, a rate of every 10 scans accepts offsets 0 to 9, and offset 10 or
                // more is rejected. The field ranges alone would allow rate 5 with offset 700;
                // that case is caught here.
                if (rateValue <= offsetValue) {
                    JOptionPane.showMessageDialog(this,
                            "Custom I/O update rate must be greater than the offset.",
                            "Error", JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public void applyValues(ModuleConfigDialog.TagNameUndoEdit editUndo, HashMap<Object, HashMap<String, Object>> changes) {
        // Save this panel's values first, then the serial port settings
        this.applyOwnValues(editUndo, changes);
        // Serial port settings are written after this panel's own values, into the same changes
        // map.
        if (this.portConfigPanel != null) {
            this.portConfigPanel.applyValues(editUndo, changes);
        }
    }

    /**
     * Save the changes made in the options tab of this panel.
     *
     * @param editUndo the {@link ModuleConfigDialog.TagNameUndoEdit} used for undo/redo operations
     * @param changes the persistent collection of values that have been changed
     */
    private void applyOwnValues(ModuleConfigDialog.TagNameUndoEdit editUndo, HashMap<Object, HashMap<String, Object>> changes) {
        // Save the settings of the daughter panels
        this.autoVerifyPanel.applyValues(editUndo, changes);
        this.lcdPanel.applyValues(editUndo, changes);

        // Update the I/O update rate parameters. If the I/O update rate panel
        // is hidden, the option is reset to remote I/O
        if (this.ioRatePanel.isVisible()) {
            // Each parameter is recorded only when its control reports a change. Unmodified values
            // keep their stored setting.
            if (this.ioUpdateGroup.isModified()) {
                this.putNestedValue(changes, this.remoteSlave, "IOUpdateOption", this.ioUpdateGroup.getValue());
            }

            if (this.scanBaseGroup.isModified()) {
                this.putNestedValue(changes, this.remoteSlave, "ScanBaseOption", this.scanBaseGroup.getValue());
            }

            if (this.scanBaseIoNumberField.isModified()) {
                this.putNestedValue(changes, this.remoteSlave, "ScanBaseIONumber", this.scanBaseIoNumberField.getValue());
            }

            if (this.scanBaseOffsetField.isModified()) {
                this.putNestedValue(changes, this.remoteSlave, "ScanBaseIOOffset", this.scanBaseOffsetField.getValue());
            }

            if (this.timeBaseIoNumberField.isModified()) {
                this.putNestedValue(changes, this.remoteSlave, "TimeBaseIONumber", this.timeBaseIoNumberField.getValue());
            }

            if (this.timeBaseOffsetField.isModified()) {
                this.putNestedValue(changes, this.remoteSlave, "TimeBaseIOOffset", this.timeBaseOffsetField.getValue());
            }
        } else {
            // Only the option is reset, to 0. The stored scan and time base numbers and offsets
            // are left unchanged. This reverts a local or custom setting whenever the current CPU
            // hides the rate panel.
            if (this.remoteSlave.getIOUpdateOption() != 0) {
                this.putNestedValue(changes, this.remoteSlave, "IOUpdateOption", Integer.valueOf(0));
            }
        }

        // Save the status bit changes at the end
        this.statusBitsPanel.applyValues(editUndo, changes);
    }

    @Override
    protected void addDefaultTags() {
        this.statusBitsPanel.addDefaultTags();
    }

    @Override
    protected void removeDefaultTags() {
        this.statusBitsPanel.removeDefaultTags();
    }

    /**
     * Setup the I/O Update mode panel, or hide it if the CPU module does not
     * support custom remote scan groups.
     *
     * @param listener the listener for content change and tag operations
     */
    private void setupIoControls(ModuleConfigDialog.ModuleDialogListener listener) {
        // Setup the IO Update Option panel
        AdcCpuModule cpuModule = this.plc.getCpuModule();
        // This is the same condition that makes the limit in acceptsModule positive. When it
        // fails, the rate panel is hidden and its fields never get ranges or values.
        if (cpuModule.supportsRemote() && (((AdcCpuModule.RemoteInterface) cpuModule).getMaxNumNonStdRemoteScanGroups() > 0)) {
            // Update the enable/disable state of other components using the
            // state of the I/O Update and Scan Base radio buttons
            ValueListener updateListener = new ValueListener() {
                @Override
                public void valueChanged(ValueControl sender, Object oldValue) {
                    updateIoEnabledState();
                }

            };

            // Initialize the IO Update button group: remote I/O, local I/O, custom
            this.ioUpdateGroup.onValuesChanged(Arrays.asList(this.remoteIoRadio, this.localIoRadio, this.customRadio), Arrays.asList(
                    Integer.valueOf(0),
                    Integer.valueOf(1),
                    Integer.valueOf(2)));

            // These Integer values are the ones acceptsModule compares and the ones stored as
            // IOUpdateOption: 0 remote, 1 local, 2 custom. The listener is attached only after the
            // stored value is set, so loading cannot trigger it. updateIoEnabledState is called
            // explicitly at the end instead.
            this.ioUpdateGroup.setValue2(this.remoteSlave.getIOUpdateOption());
            this.ioUpdateGroup.setListener(updateListener);

            // Initialize the Scan Base button group: scan base, millisecond base
            this.scanBaseGroup.onValuesChanged(Arrays.asList(this.updateEveryScanRadio, this.updateEveryMsecRadio), Arrays.asList(
                    Integer.valueOf(0),
                    Integer.valueOf(1)));

            // Scan base values are 0 for scans and 1 for milliseconds. acceptsModule picks the
            // rate and offset field pair by this value.
            this.scanBaseGroup.setValue2(this.remoteSlave.getScanBaseOption());
            this.scanBaseGroup.setListener(updateListener);

            // Setup the numeric fields
            this.scanBaseIoNumberField.setRange(1, 1000);
            this.scanBaseIoNumberField.setValue2(this.remoteSlave.getScanBaseIONumber());

            // The offset tops out at 999, one below the largest rate, so a rate of 1000 accepts
            // any offset. acceptsModule still requires the rate to exceed the offset.
            this.scanBaseOffsetField.setRange(0, 999);
            this.scanBaseOffsetField.setValue2(this.remoteSlave.getScanBaseIOOffset());

            this.timeBaseIoNumberField.setRange(1, 1000);
            this.timeBaseIoNumberField.setValue2(this.remoteSlave.getTimeBaseIONumber());

            this.timeBaseOffsetField.setRange(0, 999);
            this.timeBaseOffsetField.setValue2(this.remoteSlave.getTimeBaseIOOffset());

            // Make sure the components are properly enabled/disabled
            this.updateIoEnabledState();
        } else {
            this.ioRatePanel.setVisible(false);
        }

    }

    /**
     * Update the enable/disable state of components based on the current
     * selection of the I/O Update and Scan Base radio buttons.
     */
    private void updateIoEnabledState() {
        // Get the enabled state of various logical groups
        boolean customEnable = this.customRadio.isSelected();
        // Both regions stay disabled unless custom is selected. The two base radios themselves
        // follow customEnable only.
        boolean scanEnable = customEnable && this.updateEveryScanRadio.isSelected();
        boolean msecEnable = customEnable && this.updateEveryMsecRadio.isSelected();

        // Update the enable state of components
        this.updateEveryScanRadio.setEnabled(customEnable);
        this.updateEveryMsecRadio.setEnabled(customEnable);

        // Scan base region
        this.scanBaseIoNumberField.setEnabled(scanEnable);
        this.scanRangeLabel.setEnabled(scanEnable);
        this.scanOffsetLabel.setEnabled(scanEnable);
        this.scanBaseOffsetField.setEnabled(scanEnable);
        this.scansUnitLabel.setEnabled(scanEnable);

        // Time base region
        this.timeBaseIoNumberField.setEnabled(msecEnable);
        this.msecRangeLabel.setEnabled(msecEnable);
        this.timeOffsetLabel.setEnabled(msecEnable);
        this.timeBaseOffsetField.setEnabled(msecEnable);
        this.msecUnitLabel.setEnabled(msecEnable);
    }

    /**
     * Initializes the graphic components in the panel and automatically lays
     * them out using {@link GridBagLayout}.
     */
    private void initLayout() {
        // Main tabbed layout
        this.setLayout(new BorderLayout());
        this.setBorder(new LineBorder(Color.WHITE));

        this.tabbedPane = new JTabbedPane(JTabbedPane.TOP);
        this.tabbedPane.setBorder(new EmptyBorder(5, 5, 5, 5));

        // The tabbed pane fills the center of the BorderLayout. The description label is added to
        // the north at the end.
        this.add(this.tabbedPane);

        // Options Tab
        JPanel optionPanel = new JPanel(new GridBagLayout());

        this.tabbedPane.addTab("Options", null, optionPanel, null);

        // Auto Verify panel
        if (this.autoVerifyPanel != null) {
            optionPanel.add(this.autoVerifyPanel, new GridBagConstraints(
                    0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(5, 5, 5, 5), 0, 0));
        }

        // LCD Settings panel
        if (this.lcdPanel != null) {
            optionPanel.add(this.lcdPanel, new GridBagConstraints(
                    0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 5, 5, 5), 0, 0));
        }

        // IO Update Option panel. It is hidden later if the CPU module does
        // not support custom remote scan groups
        this.ioRatePanel = new JPanel(new GridBagLayout());

        // The rate panel uses six columns: radio, rate field, range label, offset label, offset
        // field and unit. Rows 5 and 6 hold the scans line and the msec line.
        optionPanel.add(this.ioRatePanel, new GridBagConstraints(
                0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 5, 5, 5), 0, 0));

        // Label and separator bar
        this.ioRatePanel.add(new JSeparator(), new GridBagConstraints(
                0, 0, 6, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 5, 0), 0, 0));

        this.ioRatePanel.add(new JLabel("I/O Update Rate"), new GridBagConstraints(
                0, 1, 6, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 0), 0, 0));

        // I/O update rate options
        this.remoteIoRadio = new JRadioButton("Remote I/O (CPU updates one of remote groups per scan)");
        this.remoteIoRadio.setMargin(new Insets(0, 0, 0, 0));

        this.ioRatePanel.add(this.remoteIoRadio, new GridBagConstraints(
                0, 2, 6, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 10, 5, 0), 0, 0));

        this.localIoRadio = new JRadioButton("Local I/O (CPU updates this remote group every scan)");
        this.localIoRadio.setMargin(new Insets(0, 0, 0, 0));

        this.ioRatePanel.add(this.localIoRadio, new GridBagConstraints(
                0, 3, 6, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 10, 5, 0), 0, 0));

        this.customRadio = new JRadioButton("Custom");
        this.customRadio.setMargin(new Insets(0, 0, 0, 0));

        this.ioRatePanel.add(this.customRadio, new GridBagConstraints(
                0, 4, 6, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 10, 5, 0), 0, 0));

        // Scan base update
        this.updateEveryScanRadio = new JRadioButton("Update Every");
        // The left inset of 30 indents the base radios under the Custom radio, which uses 10.
        this.ioRatePanel.add(this.updateEveryScanRadio, new GridBagConstraints(
                0, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 30, 5, 5), 0, 0));

        this.updateEveryScanRadio.setMargin(new Insets(0, 0, 0, 0));

        this.scanBaseIoNumberField = new NumericField();
        this.ioRatePanel.add(this.scanBaseIoNumberField, new GridBagConstraints(
                1, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 5), 0, 0));

        this.scanRangeLabel = new JLabel("scans (1-1000)");
        this.ioRatePanel.add(this.scanRangeLabel, new GridBagConstraints(
                2, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 5), 0, 0));

        this.scanOffsetLabel = new JLabel("offset");
        this.ioRatePanel.add(this.scanOffsetLabel, new GridBagConstraints(
                3, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 10, 5, 5), 0, 0));

        this.scanBaseOffsetField = new NumericField();
        this.ioRatePanel.add(this.scanBaseOffsetField, new GridBagConstraints(
                4, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 5), 0, 0));

        this.scansUnitLabel = new JLabel("scans");
        this.ioRatePanel.add(this.scansUnitLabel, new GridBagConstraints(
                5, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 5), 0, 0));

        // Time base update
        this.updateEveryMsecRadio = new JRadioButton("Update Every");
        this.ioRatePanel.add(this.updateEveryMsecRadio, new GridBagConstraints(
                0, 6, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 30, 0, 5), 0, 0));

        this.updateEveryMsecRadio.setMargin(new Insets(0, 0, 0, 0));

        this.timeBaseIoNumberField = new NumericField();
        this.ioRatePanel.add(this.timeBaseIoNumberField, new GridBagConstraints(
                1, 6, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 5), 0, 0));

        this.msecRangeLabel = new JLabel("msec (1-1000)");
        this.ioRatePanel.add(this.msecRangeLabel, new GridBagConstraints(
                2, 6, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 5), 0, 0));

        this.timeOffsetLabel = new JLabel("offset");
        this.ioRatePanel.add(this.timeOffsetLabel, new GridBagConstraints(
                3, 6, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 10, 0, 5), 0, 0));

        this.timeBaseOffsetField = new NumericField();
        this.ioRatePanel.add(this.timeBaseOffsetField, new GridBagConstraints(
                4, 6, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 5), 0, 0));

        this.msecUnitLabel = new JLabel("msec");
        this.ioRatePanel.add(this.msecUnitLabel, new GridBagConstraints(
                5, 6, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 5), 0, 0));

        // Separator before the default tag panel
        optionPanel.add(new JSeparator(), new GridBagConstraints(
                0, 3, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 5, 5, 5), 0, 0));

        // Default tags
        optionPanel.add(new DefaultTagsPanel(), new GridBagConstraints(
                0, 4, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 5, 5, 5), 0, 0));

        // Status Bit Table
        if (this.statusBitsPanel != null) {
            this.statusBitsPanel.setPreferredSize(new Dimension(490, 120));

            optionPanel.add(this.statusBitsPanel, new GridBagConstraints(
                    0, 5, 1, 1, 1.0, 1.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 5, 5, 5), 0, 0));
        }

        // Serial Port configuration
        if (this.portConfigPanel != null) {
            // The Serial Ports tab appears only when portConfigPanel was created before initLayout
            // ran.
            this.tabbedPane.addTab("Serial Ports", null, this.portConfigPanel, null);
        }

        // Module description label at the top
        this.descriptionLabel = new JLabel("Module Description");
        this.descriptionLabel.setBorder(new EmptyBorder(6, 6, 0, 6));

        this.add(this.descriptionLabel, BorderLayout.NORTH);
    }

}
