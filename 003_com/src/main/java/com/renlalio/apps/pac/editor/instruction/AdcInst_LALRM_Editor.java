/*
 * Builds the editing dialog for an instruction with one numeric input, optional high and low learn
 * multipliers, and high and low limit and alarm outputs. The constructor creates the widgets and
 * configures each operand field with its kind: numeric input for the input and the multipliers,
 * numeric output for the limits, and boolean output for the alarms. It then registers the fields
 * and packs the window. verify rejects the entry when neither multiplier is set, and
 * getVisibleComponents uses the same two multipliers to decide which limit and alarm pairs are
 * shown.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import unnamed.InstructionEditorPanel;
import unnamed.TagSelectorPanel;
import unnamed.DataArrayKind;
import unnamed.TagDataTypeMap;
import unnamed.Operand;
import unnamed.ValueControl;

public class AdcInst_LALRM_Editor extends InstructionEditDialog {

    private InstructionEditorPanel commentField;
    private TagSelectorPanel inputField;
    private TagSelectorPanel highLearnMultiplierField;
    private TagSelectorPanel lowLearnMultiplierField;
    private TagSelectorPanel highLimitField;
    private TagSelectorPanel highAlarmField;
    private TagSelectorPanel lowLimitField;
    private TagSelectorPanel lowAlarmField;

    public AdcInst_LALRM_Editor(Frame grid, AdcInstruction instruction) {
        super(grid, instruction);
        // The widgets are created here, so every configure and setName call below depends on
        // running after it.
        initComponents();

        commentField.bindInstruction(this);

        
        inputField.configure(tagProvider, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        inputField.setName("Input");
        inputField.setLabel("Input");
        
       
        highLearnMultiplierField.configure(tagProvider, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        highLearnMultiplierField.setName("High Learn Multiplier");
        highLearnMultiplierField.setLabel("HighMultiplier");
        
       
        lowLearnMultiplierField.configure(tagProvider, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        lowLearnMultiplierField.setName("Low Learn Multiplier");
        lowLearnMultiplierField.setLabel("LowMultiplier");
        
       
        highLimitField.configure(tagProvider, new TagDataTypeMap(DataArrayKind.NUMBER_OUT));
        highLimitField.setName("High Limit");
        highLimitField.setLabel("HighLimit");
        
       
        highAlarmField.configure(tagProvider, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
        highAlarmField.setName("High Alarm");
        highAlarmField.setLabel("IsHigh");
        
       
        lowLimitField.configure(tagProvider, new TagDataTypeMap(DataArrayKind.NUMBER_OUT));
        lowLimitField.setName("Low Limit");
        lowLimitField.setLabel("LowLimit");
        
        
        lowAlarmField.configure(tagProvider, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
        lowAlarmField.setName("Low Alarm");
        lowAlarmField.setLabel("IsLow");

        // The eight keys and the eight widgets are listed in the same order, so each key sits at
        // the index of its widget; for example, "HBit" pairs with highAlarmField.
        applyEntries(Arrays.asList("Comment", "Input", "HValue", "LValue",
                "HLearn", "HBit", "LLearn", "LBit"),
                Arrays.<ValueControl>asList(commentField, inputField,
                        highLearnMultiplierField, lowLearnMultiplierField,
                        highLimitField, highAlarmField,
                        lowLimitField, lowAlarmField));

        this.pack();
    }

/**
 * Accepts the entry when at least one learn multiplier has a value. When both getValue calls
 * return null, it shows a modal error dialog and returns false. For example, a set high multiplier
 * with an empty low one gives true, while two empty multipliers give the dialog and false.
 */
@Override
protected boolean verify() {
    boolean result = false;
    if (lowLearnMultiplierField.getValue() == null && highLearnMultiplierField.getValue() == null){
        JOptionPane.showMessageDialog(this, "<html>At least one of the following MUST be defined:<br><br>High Learn or Low Learn</html/>",
                                      "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
    }
    else{
        result = true;
    }
    return result;
}


    /**
     * Always lists the input field, and adds each limit/alarm pair only when the matching
     * multiplier has a value. With only the high multiplier set, the result is input, high limit
     * and high alarm. The multiplier fields themselves are never in the list, and with neither
     * multiplier set only the input remains.
     */
    @Override
    protected Collection<? extends Operand> getOperandsForValidation() {
        ArrayList<Operand> result = new ArrayList<>();

        result.add(inputField);

        // The values are read at call time, so the result follows the multiplier entries as they
        // currently stand.
        if (lowLearnMultiplierField.getValue() != null) {
            result.add(lowLimitField);
            result.add(lowAlarmField);
        }

        if (highLearnMultiplierField.getValue() != null) {
            result.add(highLimitField);
            result.add(highAlarmField);
        }

        return result;
    }

    /**
     * Returns all seven operand fields, multipliers included, whatever their values; only the
     * comment is left out.
     */
    @Override
public Collection<Operand> getOperands() {

return Arrays.asList(inputField, highLearnMultiplierField, lowLearnMultiplierField,
highLimitField, highAlarmField, lowLimitField, lowAlarmField);
}

    /**
     * Lays out a four-column grid: labels at columns 0 and 2 anchored east, and fields at columns
     * 1 and 3 anchored west. A 20-pixel left inset separates the two column pairs. Rows 1 to 3
     * hold input/high limit, high multiplier/high alarm and low multiplier/low limit. Row 4 has
     * only the low alarm in columns 2 and 3, and the comment spans all four columns on row 5.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(createHeaderPanel(), new GridBagConstraints(0, 0, 4, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));
        
        JLabel lbInput = new JLabel("Input");
        getContentPane().add(lbInput, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        
        inputField = new TagSelectorPanel();
        getContentPane().add(inputField, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        JLabel lbHighLimit = new JLabel("High Limit");
        getContentPane().add(lbHighLimit, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
        
        highLimitField = new TagSelectorPanel();
        // The right-hand fields use a zero right inset because nothing follows them in the row.
        getContentPane().add(highLimitField, new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        
        JLabel lbHighLearnMultiplier = new JLabel("High Learn Multiplier");
        getContentPane().add(lbHighLearnMultiplier, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        
        highLearnMultiplierField = new TagSelectorPanel();
        getContentPane().add(highLearnMultiplierField, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        
        JLabel lbHighAlarm = new JLabel("High Alarm");
        getContentPane().add(lbHighAlarm, new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
        
        highAlarmField = new TagSelectorPanel();
        getContentPane().add(highAlarmField, new GridBagConstraints(3, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        
        JLabel lbLowLearnMultiplier = new JLabel("Low Learn Multiplier");
        getContentPane().add(lbLowLearnMultiplier, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        
        lowLearnMultiplierField = new TagSelectorPanel();
        getContentPane().add(lowLearnMultiplierField, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        JLabel lbLowLimit = new JLabel("Low Limit");
        getContentPane().add(lbLowLimit, new GridBagConstraints(2, 3, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
        
        lowLimitField = new TagSelectorPanel();
        getContentPane().add(lowLimitField, new GridBagConstraints(3, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        
        JLabel lbLowAlarm = new JLabel("Low Alarm");
        getContentPane().add(lbLowAlarm, new GridBagConstraints(2, 4, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
        
        lowAlarmField = new TagSelectorPanel();
        getContentPane().add(lowAlarmField, new GridBagConstraints(3, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        
        commentField = new InstructionEditorPanel();
        getContentPane().add(commentField, new GridBagConstraints(0, 5, 4, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
    }

}
