package unnamed;

import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.plc.amc.AdcAmcModuleSetup;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The "Module Setup" tab of an AMC module: its name, its status and ready tags, and whether the
 * module needs to be enabled. Like the axis tabs (AxisSetupPanel), it loads its controls from the
 * module's setup in commit() and hands the edits back as a copy of that setup.
 */
public class AmcModuleSetupPanel extends JPanel implements Verifiable, Describable {
    private AdcAmcModule module;
    private ValueTextField moduleNameField;
    private TagSelectorPanel moduleStatusField;
    private TagSelectorPanel moduleReadyField;
    private CheckBoxEditor enableRequiredBox;

    public AmcModuleSetupPanel(AdcAmcModule module, TagDictionary tagSource) {
        this.module = module;
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setLayout(new GridBagLayout());

        moduleNameField = new ValueTextField(16);
        moduleNameField.setMaxLength(16);
        moduleStatusField = new TagSelectorPanel(tagSource, new TagDataTypeMap(DataArrayKind.INTEGER_OUT));
        moduleReadyField = new TagSelectorPanel(tagSource, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
        enableRequiredBox = new CheckBoxEditor("Module must be enabled before the axes run");

        addRow(0, "Module Name", moduleNameField);
        addRow(1, "Module Status", moduleStatusField);
        addRow(2, "Module Ready", moduleReadyField);
        add(enableRequiredBox, new GridBagConstraints(0, 3, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        // The last row takes the extra height so the rows stay at the top.
        add(new JLabel(), new GridBagConstraints(0, 4, 2, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        commit();
    }

    private void addRow(int row, String label, java.awt.Component field) {
        add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0));
        add(field, new GridBagConstraints(1, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
    }

    /**
     * Loads every control from the module's setup; nothing is written to the model here.
     */
    @Override
    public void commit() {
        AdcAmcModuleSetup setup = module.getModuleSetup();
        moduleNameField.setValue2(setup.getModuleName());
        moduleStatusField.setValue2(setup.getModuleStatusTag());
        moduleReadyField.setValue2(setup.getModuleReadyTag());
        enableRequiredBox.setValue2(setup.getModuleEnableRequired() != 0);
    }

    /**
     * Returns false only when the name was edited to blank text, after telling the user.
     */
    @Override
    public boolean hasChanges() {
        if (moduleNameField.isModified()) {
            Object name = moduleNameField.getValue();
            if (name == null || name.toString().trim().isEmpty()) {
                MessageDialogs.showError(this, "The module name cannot be empty.", "Error");
                return false;
            }
        }
        return true;
    }

    /**
     * The tags are checked by the editor's TagValidator together with the axes' entries, so this
     * tab has nothing more to check.
     */
    @Override
    public boolean verify() {
        return hasChanges();
    }

    @Override
    public List<Operand> getEntries() {
        return Arrays.asList(moduleStatusField, moduleReadyField);
    }

    /**
     * Returns the edited module name, or an empty string when the name has not been touched.
     */
    @Override
    public String getDescription() {
        return moduleNameField.isModified() ? (String) moduleNameField.getValue() : "";
    }

    /**
     * Shows that the edited name is in use; the controls keep their values.
     */
    @Override
    public void reset() {
        MessageDialogs.showError(this, "The module name is already used.", "Error");
    }

    public boolean isDirty() {
        return moduleNameField.isModified() || moduleStatusField.isModified()
                || moduleReadyField.isModified() || enableRequiredBox.isModified();
    }

    /**
     * Stores a copy of the module's setup with the edits under "ModuleSetup", the module property
     * the edit sets through setModuleSetup.
     */
    public HashMap<String, Object> collectValues(HashMap<String, Object> values) {
        AdcAmcModuleSetup copy = new AdcAmcModuleSetup(module.getModuleSetup());
        if (moduleNameField.isModified()) {
            copy.setModuleName(((String) moduleNameField.getValue()).trim());
        }
        if (moduleStatusField.isModified()) {
            copy.setModuleStatusTag((AdcDataOperand) moduleStatusField.getValue());
        }
        if (moduleReadyField.isModified()) {
            copy.setModuleReadyTag((AdcDataOperand) moduleReadyField.getValue());
        }
        if (enableRequiredBox.isModified()) {
            copy.setModuleEnableRequired(Boolean.TRUE.equals(enableRequiredBox.getValue()) ? 1 : 0);
        }
        values.put("ModuleSetup", copy);
        return values;
    }
}
