/*
 * Shows a CPU module's general settings: the module name, the motion-ready output operand, and a
 * tab set. The tabs hold ISR assignments plus pages for two high-speed input and two high-speed
 * output channels. The constructor stores the module, PLC and reference table before building the
 * layout, because the sub-panels are created from them, and loads the name and operand afterwards.
 * The high-speed tabs start disabled and are switched by title through setTabEnabled; only enabled
 * ones feed getDisplayedFields. applyChanges gathers name, operand, ISR and per-channel changes
 * into the shared change map.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.module.ModuleConfigDialog.ModuleDialogListener;
import com.renlalio.apps.pac.plc.module.ModuleViewTypes.HsTab;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.p1.BrickCpuModule;
import com.renlalio.common.model.plc.p1.BrickInterruptAssignment;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import unnamed.TagSelectorPanel;
import unnamed.DataArrayKind;
import unnamed.TagDataTypeMap;
import unnamed.Operand;
import unnamed.ValueTextField;
import unnamed.TagDictionary;
import unnamed.ResourceLoader;
import unnamed.SummaryKey;

public class CpuSettingsPanel extends ModulePanel {

    private ValueTextField moduleNameField;
    private JTabbedPane tabbedPane;
    private HsInputPanel[] hsInputPanels;
    private HsOutputPanel[] hsOutputPanels;
    private BrickInterruptPanel isrPanel;
    private TagSelectorPanel motionReadyField;

    private BrickCpuModule cpuModule;

    private AdcPlc plc;
    private TagDictionary tagProvider;

    public CpuSettingsPanel() {
        buildLayout();
    }

    public CpuSettingsPanel(AdcPlc plc,
                            AdcModule module,
                            ModuleDialogListener listener,
                            boolean canWrite) {
        super(canWrite);
        // The module, PLC and reference table must be set before buildLayout, which hands them to
        // the ISR and high-speed panels.
        cpuModule = (BrickCpuModule) module;
        this.plc = plc;
        tagProvider = ProjectManager.getTagDictionary();
        buildLayout();
        // Runs after buildLayout so the fields it fills already exist.
        loadModuleValues();
    }

    @Override
    public Map<SummaryKey<?>, AbstractMap.SimpleEntry<String, List<String>>> getSummaryEntries() {
        // The summary comes only from the high-speed input panels.
        return summarize(hsInputPanels);
    }

    // loads the module name and the motion ready operand
    private void loadModuleValues() {
        moduleNameField.setNewValue(cpuModule.getModuleName());
        motionReadyField.setNewValue(cpuModule.getMotionReady());
    }

    private void buildLayout() {

        setBorder(new LineBorder(Color.WHITE));
        setLayout(new GridBagLayout());

        tabbedPane = new JTabbedPane();
        tabbedPane.setBorder(new EmptyBorder(5, 5, 5, 5));

        JPanel isrPage = new JPanel();
        isrPage.setBorder(new LineBorder(Color.WHITE));
        isrPage.setLayout(new GridBagLayout());

        isrPanel = cpuModule == null ? null : new BrickInterruptPanel(plc, cpuModule);
        tabbedPane.addTab("ISR Assignments", isrPanel);

        hsInputPanels = new HsInputPanel[2];
        for (int ii = 0; ii < hsInputPanels.length; ii++) {
            // Channels are numbered from 1, so index ii reads the settings for channel ii+1. Each
            // tab is disabled right after it is added, because setTabEnabled can only find a tab
            // that already carries its title.
            hsInputPanels[ii] = cpuModule == null ? null : new HsInputPanel(cpuModule.getHSInputSettings(ii+1), tagProvider);
            tabbedPane.addTab(ii == 0 ? "HS Input Channel 1" : "HS Input Channel 2", hsInputPanels[ii]);
            setTabEnabled(HsTab.HSInputTab, ii+1, false);
        }

        hsOutputPanels = new HsOutputPanel[2];
        for (int ii = 0; ii < hsOutputPanels.length; ii++) {
            hsOutputPanels[ii] = cpuModule == null ? null : new HsOutputPanel(cpuModule.getHSOutputSettings(ii+1), tagProvider);
            tabbedPane.addTab(ii == 0 ? "HS Output Channel 1" : "HS Output Channel 2", hsOutputPanels[ii]);
            setTabEnabled(HsTab.HSOutputTab, ii+1, false);
        }

        // module name
        JLabel nameLabel = new JLabel("Module Name");
        add(nameLabel, new GridBagConstraints(0, 0,
                        1, 1,
                        0.0, 0.0,
                        GridBagConstraints.EAST,
                        GridBagConstraints.NONE,
                        new Insets(10, 10, 5, 10), 0, 0));

        moduleNameField = new ValueTextField(16);
        // The module name is limited to 16 characters.
        moduleNameField.setMaxLength(16);

        add(moduleNameField, new GridBagConstraints(1, 0,
                        2, 1,
                        0.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(10, 0, 5, 10), 0, 0));

        // motion ready
        JLabel motionLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "P1BRICK_MOTION_READY"));
        add(motionLabel, new GridBagConstraints(0, 1,
                        1, 1,
                        0.0, 0.0,
                        GridBagConstraints.EAST,
                        GridBagConstraints.NONE,
                        new Insets(10, 10, 5, 10), 0, 0));

        // Accepts a boolean output operand resolved against the reference table. Its name is the
        // same localized label shown beside it.
        motionReadyField = new TagSelectorPanel(tagProvider,
                        new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT, false, false));
        motionReadyField.setName(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "P1BRICK_MOTION_READY"));
        add(motionReadyField, new GridBagConstraints(1, 1,
                        2, 1,
                        0.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(10, 0, 5, 10), 0, 0));

        add(tabbedPane, new GridBagConstraints(0, 2,
                        3, 1,
                        1.0, 1.0,
                        GridBagConstraints.NORTH,
                        GridBagConstraints.BOTH,
                        new Insets(0, 5, 5, 5), 0, 0));
    }

    /**
     * Holds no pending edit to commit; applyChanges still calls it first.
     */
    @Override
    public void stopEditing() {
    }

    /**
     * Passes the interrupt assignment to the ISR assignments panel.
     *
     * @param assignment
     * @return the result of the ISR assignments panel
     */
    public boolean assignInterrupt(BrickInterruptAssignment assignment) {
        return isrPanel.addAssignment(assignment);
    }

    /**
     * Passes the interrupt number to the ISR assignments panel.
     *
     * @param number
     */
    public void selectInterrupt(int number) {
        // Removes the assignment with this number from the ISR panel.
        isrPanel.removeAssignment(number);
    }

    /**
     * @param panelSource
     * @return the verification result of the ISR assignments panel
     */
    @Override
    public boolean verifyModule(AdcModule panelSource) {
        // Only the ISR assignments are verified; the module passed in is not consulted.
        return isrPanel.verify();
    }

    /**
     * Put all settings to the module config.
     *
     * @param changes the map that receives the changes
     */
    public void applyChanges(HashMap<Object, HashMap<String, Object>> changes) {

        stopEditing();

        if (moduleNameField.isValueChanged())
            putChange(changes, cpuModule, "ModuleName", (String) moduleNameField.getValue());

        if (motionReadyField.isValueChanged())
            putChange(changes, cpuModule, "MotionReady", (AdcDataOperand) motionReadyField.getValue());

        // ISR assignments are saved every time. Each high-speed channel adds its changes only if
        // it validates, and a failing channel is skipped without stopping the others.
        isrPanel.saveAssignments(changes);

        Arrays.stream(hsInputPanels).forEach((panel) -> {
            if (panel.validateChannel())
                panel.collectChanges(changes);
        });

        // Output channels are collected only when the module supports high-speed digital outputs,
        // the same condition getDisplayedFields uses.
        if (cpuModule.supportsHSDigitalOutputs()) {
            Arrays.stream(hsOutputPanels).forEach((panel) -> {
                if (panel.validateChannel())
                    panel.collectChanges(changes);
            });
        }
    }

    /**
     * @return list of displayed data operand fields
     */
    public List<Operand> getDisplayedFields() {
        List<Operand> list = new ArrayList<>();

        // The motion-ready field always comes first. High-speed feedback operands follow only for
        // enabled tabs, inputs before outputs.
        list.add(motionReadyField);
        for (int ii = 0, tab = 1; ii < hsInputPanels.length; ii++, tab++) {
            if (isTabEnabled(HsTab.HSInputTab, tab))
                list.addAll(hsInputPanels[ii].getFeedbackOperands());
        }

        if (cpuModule.supportsHSDigitalOutputs()) {
            for (int ii = 0, tab = 1; ii < hsOutputPanels.length; ii++, tab++) {
                if (isTabEnabled(HsTab.HSOutputTab, tab))
                    list.addAll(hsOutputPanels[ii].getFeedbackOperands());
            }
        }

        return list;
    }

    public void setTabEnabled(HsTab hstab, int channel, boolean enabled) {
        // Channel 1 picks the channel-1 title, and any other number picks the channel-2 title. For
        // example, (HSOutputTab, 2) gives "HS Output Channel 2". The tab is found by title, so
        // these strings must match the ones used in buildLayout.
        String tabName = channel == 1 ?
                        hstab == HsTab.HSInputTab ? "HS Input Channel 1" : "HS Output Channel 1" :
                        hstab == HsTab.HSInputTab ? "HS Input Channel 2" : "HS Output Channel 2";
        tabbedPane.setEnabledAt(tabbedPane.indexOfTab(tabName), enabled);
    }

    public boolean isTabEnabled(HsTab hstab, int channel) {
        // Uses the same title mapping as setTabEnabled.
        String tabName = channel == 1 ?
                        hstab == HsTab.HSInputTab ? "HS Input Channel 1" : "HS Output Channel 1" :
                        hstab == HsTab.HSInputTab ? "HS Input Channel 2" : "HS Output Channel 2";
        return tabbedPane.isEnabledAt(tabbedPane.indexOfTab(tabName));
    }
}
