/*
 * Shows and edits one AdcAmcModule in a Swing form with a name field, an AutoVerifyPanel, a Yes/No
 * "enable required" choice and two tag selectors for module status and module ready. The
 * constructor reads the module's current setup and builds every control at once. hasChanges checks
 * the typed name. collectValues then turns the edits into a map: verify-panel values, an optional
 * "ModuleName" entry and a fresh "ModuleSetup" copy that holds only the fields the user changed.
 * commit puts every control back to the setup read at construction.
 */
package unnamed;

import com.renlalio.apps.pac.plc.module.AutoVerifyPanel;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.plc.amc.AdcAmcModuleSetup;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class AmcModulePanel extends JPanel implements Verifiable {
    private AdcAmcModule module;
    /**
     * Read once in the constructor and never refreshed, so commit always restores the values the
     * panel opened with; buildSetup copies module.getModuleSetup() again instead.
     */
    private AdcAmcModuleSetup moduleSetup;
    private TagDictionary dataContext;
    private JLabel moduleNameLabel;
    private JLabel moduleStatusLabel;
    private JLabel moduleReadyLabel;
    private ValueTextField moduleNameField;
    private AutoVerifyPanel modulePanel;
    private TagSelectorPanel statusTagField;
    private TagSelectorPanel readyTagField;
    private Component spacer;
    private ValueButtonGroup enableRequiredGroup;
    private JRadioButton enableYesButton;
    private JRadioButton enableNoButton;

    public AmcModulePanel(AdcAmcModule module, TagDictionary dataContext) {
        this.module = module;
        this.moduleSetup = module.getModuleSetup();
        this.dataContext = dataContext;
        this.buildLayout();
    }

    /**
     * The panel counts as dirty when the verify panel reports isAutoVerify or when any of the four
     * edit controls reports a change.
     */
    public boolean isDirty() {
        return this.modulePanel.isAutoVerify() || this.moduleNameField.isModified() || this.statusTagField.isModified2() || this.readyTagField.isModified2() || this.enableRequiredGroup.isModified();
    }

    /**
     * Despite its name, this checks the edited module name and returns false after showing an
     * error dialog. An unmodified name is never checked, so opening and closing the panel cannot
     * hit the duplicate-name error.
     */
    @Override
    public boolean hasChanges() {
        boolean valid = true;
        if (this.moduleNameField.isModified()) {
            String name = ((String)this.moduleNameField.getValue()).trim();
            // The trimmed name is written back into the field, so the user sees the exact text
            // that was checked; "  Axis1 " is shown as "Axis1".
            this.moduleNameField.setDisplayValue(name);
            if (name != null && name.length() != 0) {
                // Any existing AMC module on the current PLC with the same name blocks the edit,
                // and so does a blank name after trimming.
                if (PlcSessionManager.getCurrentPlc().getAmcModule(name) != null) {
                    MessageDialogs.showError(this, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "HSIO_MODULE_NAME_EXIST"), ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
                    valid = false;
                }
            } else {
                MessageDialogs.showError(this, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "HSIO_MODULE_NAME_UNSET"), ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
                valid = false;
            }
        }

        return valid;
    }

    @Override
    public boolean verify() {
        return true;
    }

    /**
     * Starts from a copy of the module's current setup and overlays only the controls the user
     * touched. Untouched fields keep their stored values, and the module's own setup object is
     * left unchanged.
     */
    private AdcAmcModuleSetup buildSetup() {
        AdcAmcModuleSetup setup = new AdcAmcModuleSetup(this.module.getModuleSetup());
        if (this.statusTagField.isModified2()) {
            setup.setModuleStatusTag((AdcDataOperand)this.statusTagField.getValue());
        }

        if (this.readyTagField.isModified2()) {
            setup.setModuleReadyTag((AdcDataOperand)this.readyTagField.getValue());
        }

        if (this.enableRequiredGroup.isModified()) {
            // The group yields 1 for Yes and 0 for No, as paired in buildLayout.
            setup.setModuleEnableRequired((Integer)this.enableRequiredGroup.getValue());
        }

        return setup;
    }

    /**
     * Fills and returns the caller's map. applyValues reports the verify-panel edits in a map
     * keyed by the module, and that inner map is flattened into values.
     */
    public HashMap<String, Object> collectValues(HashMap<String, Object> values) {
        HashMap moduleValues = new HashMap();
        this.modulePanel.applyValues(null, moduleValues);
        if (!moduleValues.isEmpty()) {
            values.putAll((Map)moduleValues.get(this.module));
        }

        if (this.moduleNameField.isModified()) {
            values.put("ModuleName", this.moduleNameField.getValue());
        }

        // Always added, even when nothing changed, so the caller always receives a complete setup
        // to apply.
        values.put("ModuleSetup", this.buildSetup());
        return values;
    }

    @Override
    public void commit() {
        this.modulePanel.reset();
        this.moduleNameField.setValue2(this.moduleSetup.getModuleName());
        this.statusTagField.setValue2(this.moduleSetup.getModuleStatusTag());
        this.readyTagField.setValue2(this.moduleSetup.getModuleReadyTag());
        this.enableRequiredGroup.setValue2(Integer.valueOf(this.moduleSetup.getModuleEnableRequired()));
    }

    /**
     * Ready comes before status in the returned list.
     */
    @Override
    public List<Operand> getEntries() {
        ArrayList entries = new ArrayList();
        entries.add(this.readyTagField);
        entries.add(this.statusTagField);
        return entries;
    }

    /**
     * Uses a four-column grid in which only the last column has width weight, so extra width goes
     * to the right of the No button. Rows run: name, verify panel over two rows, separator,
     * section title, enable choice, separator, status tag, ready tag.
     */
    private void buildLayout() {
        GridBagLayout layout = new GridBagLayout();
        layout.rowWeights = new double[]{0.0D, 0.0D, 0.0D, 0.0D};
        layout.columnWeights = new double[]{0.0D, 0.0D, 0.0D, 1.0D};
        this.setLayout(layout);
        this.moduleNameLabel = new JLabel("Module Name");
        this.add(this.moduleNameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 5, 10), 0, 0));
        this.moduleNameField = new ValueTextField(16);
        // Both the visible width and the typed length are capped at 16 characters.
        this.moduleNameField.setMaxLength(16);
        this.add(this.moduleNameField, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 10), 0, 0));
        this.modulePanel = new AutoVerifyPanel(this.module);
        this.add(this.modulePanel, new GridBagConstraints(0, 1, 2, 2, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 5), 0, 0));
        // This 60-pixel strut shares rows 1 and 2 with the verify panel in column 3, so those rows
        // keep at least that height.
        this.spacer = Box.createVerticalStrut(60);
        this.add(this.spacer, new GridBagConstraints(3, 1, 2, 2, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        this.add(new JSeparator(), new GridBagConstraints(0, 3, 4, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 2, 10, 3), 0, 0));
        this.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "SYS_INTERFACE_TITLE")), new GridBagConstraints(0, 4, 3, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
        // Right-aligned, so the label sits against the radio buttons.
        this.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AMC_SYS_ENABLE_REQD"), SwingConstants.RIGHT), new GridBagConstraints(0, 5, 2, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));
        this.enableRequiredGroup = new ValueButtonGroup();
        this.enableYesButton = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AMC_AXIS_ENABLE_YES"));
        this.enableNoButton = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AMC_AXIS_ENABLE_NO"));
        // Index order pairs the buttons with their values: Yes maps to 1 and No maps to 0.
        this.enableRequiredGroup.onValuesChanged(Arrays.asList(new JRadioButton[]{this.enableYesButton, this.enableNoButton}), Arrays.asList(new Integer[]{Integer.valueOf(1), Integer.valueOf(0)}));
        this.add(this.enableYesButton, new GridBagConstraints(2, 5, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));
        this.add(this.enableNoButton, new GridBagConstraints(3, 5, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));
        this.add(new JSeparator(), new GridBagConstraints(0, 6, 4, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 2, 20, 3), 0, 0));
        this.moduleStatusLabel = new JLabel("Module Status");
        this.add(this.moduleStatusLabel, new GridBagConstraints(0, 7, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 10, 5), 0, 0));
        // The status selector offers INTEGER_OUT tags and the ready selector below offers
        // BOOLEAN_OUT tags.
        this.statusTagField = new TagSelectorPanel(this.dataContext, new TagDataTypeMap(DataArrayKind.INTEGER_OUT));
        this.add(this.statusTagField, new GridBagConstraints(1, 7, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 10, 5), 0, 0));
        this.moduleReadyLabel = new JLabel("Module Ready");
        this.add(this.moduleReadyLabel, new GridBagConstraints(0, 8, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 10, 5), 0, 0));
        this.readyTagField = new TagSelectorPanel(this.dataContext, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
        // Its vertical weight of 1 gives all spare height to this last row, and the NORTHWEST
        // anchor keeps the rows above packed at the top.
        this.add(this.readyTagField, new GridBagConstraints(1, 8, 2, 1, 0.0D, 1.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 10, 5), 0, 0));
    }
}
