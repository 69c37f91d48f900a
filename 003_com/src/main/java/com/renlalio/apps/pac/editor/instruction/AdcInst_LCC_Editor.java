/*
 * Builds the editing dialog for a load cell calibration instruction. It holds a channel picker,
 * read-only module name and channel number displays, a control mode chooser, boolean and numeric
 * status outputs, three calibration operands and a comment. The constructor lays out the widgets,
 * configures each operand field, fills the channel list from UDI devices or the application
 * context, loads the four control modes and registers everything under its key. Only "Calibrate
 * Span" (value 4) enables the calibration weight, zero-cal-complete and finish-span operands, and
 * this is applied both when the mode changes and in updateEnabledState.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.Grid;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.instruction.AdcInst_LCC;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JLabel;

import unnamed.ValueComboBox;
import unnamed.NumericField;
import unnamed.CommentField;
import unnamed.TagSelectorPanel;
import unnamed.DataArrayKind;
import unnamed.TagDataTypeMap;
import unnamed.Operand;
import unnamed.ValueTextField;

public class AdcInst_LCC_Editor extends LoadCellEditorBase {

    private ValueComboBox controlModeCombo;
    private JLabel calWeightLabel;
    private JLabel zeroCalLabel;
    private JLabel finishSpanLabel;
    private TagSelectorPanel calWeightField;
    private TagSelectorPanel zeroCalCompleteField;
    private TagSelectorPanel finishSpanCalField;
    private TagSelectorPanel completeField;
    private TagSelectorPanel inProgressField;
    private TagSelectorPanel successField;
    private TagSelectorPanel errorCodeField;
    private ValueComboBox channelNameCombo;
    private ValueTextField moduleNameField;
    private NumericField channelNumberField;
    private CommentField commentField;
    /**
     * Holds the same instruction that was passed to the base constructor, cast to its concrete
     * type; the cast throws ClassCastException if any other instruction type is given.
     */
    private AdcInst_LCC calibrationInstruction;
    
    
    public AdcInst_LCC_Editor(Grid grid, AdcInstruction instruction) {
        super(grid, instruction);
        calibrationInstruction = (AdcInst_LCC) instruction;
        // Creates every widget, so it must run before the configuration and the listener
        // registrations below.
        initComponents();

        commentField.setEditor(this);
        
        // One type instance is shared by the four boolean output fields, and the same is done
        // below for the numeric outputs and the boolean input.
        TagDataTypeMap boolOutType = new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT);
        
        inProgressField.configure(operandContext, boolOutType);
        inProgressField.setName("In Progress");
        inProgressField.setFieldKey("InProgress");
        
        completeField.configure(operandContext, boolOutType);
        completeField.setName("Complete");
        completeField.setFieldKey("Complete");
        
        successField.configure(operandContext, boolOutType);
        successField.setName("Success");
        successField.setFieldKey("Success");
        
        zeroCalCompleteField.configure(operandContext, boolOutType);
        zeroCalCompleteField.setName("Zero Cal Complete");
        zeroCalCompleteField.setFieldKey("ZeroCalCplt");
        
        TagDataTypeMap numberOutType = new TagDataTypeMap(DataArrayKind.NUMBER_OUT);
        
        errorCodeField.configure(operandContext, numberOutType);
        errorCodeField.setName("Error Code");
        errorCodeField.setFieldKey("ErrCode");
        
        calWeightField.configure(operandContext, numberOutType);
        calWeightField.setName("Calibration Weight");
        calWeightField.setFieldKey("CalWeight");
        
        TagDataTypeMap boolInType = new TagDataTypeMap(DataArrayKind.BOOLEAN_IN);
        
        finishSpanCalField.configure(operandContext, boolInType);
        finishSpanCalField.setName("Finish Span Cal.");
        finishSpanCalField.setFieldKey("FinishSpanCal");
       
        
        
        // The channel choices come from the UDI manager when the inherited useUdiDevices flag is
        // set, and from AppContext otherwise. An empty result is replaced by a single message
        // entry, so the combo box never has zero items.
        List<String> choiceList = new ArrayList<>();

        if (useUdiDevices) {
            choiceList.addAll(getUdiManager().getAllLoadCellChannelNames());
            if (choiceList.isEmpty()) {
                choiceList.add("No UDI Load Cell Devices Found");
            }

        } else {
            choiceList.addAll(ProjectManager.getInstance().getLoadCellChannelNames());
            if (choiceList.isEmpty()) {
                choiceList.add("No Load Cell Channels Configured");
            }
        }

        channelNameCombo.setItems(choiceList);
        // Labels and values are paired by position: Tare is 1, Calibrate Zero 2, Calibrate Equiv.
        // Circuit 3 and Calibrate Span 4. updateEnabledState and updateCalibrationControls both
        // test for 4, so changing that number means changing both.
        controlModeCombo.setLabeledItems(Arrays.asList("Tare", "Calibrate Zero", "Calibrate Equiv. Circuit", "Calibrate Span")
                         ,Arrays.asList(1,
                                      2,
                                      3,
                                      4));
        
        controlModeCombo.addActionListener(actionListener);
        

        // Twelve keys and twelve widgets are given in matching order, and they cover the
        // non-operand widgets too. The channel combo, the mode combo and the read-only displays
        // are therefore registered alongside the operand fields.
        registerFields(Arrays.asList("Comment", "ModuleName", "ChannelNbr",
                "ChannelName" , "ControlMode", "CalWeight",
                "ZeroCalComplete", "FinishSpanCal", "InProgress",
                "Complete", "Success", "ErrorCode"),
                Arrays.asList(commentField, moduleNameField,
                        channelNumberField, channelNameCombo,
                        controlModeCombo, calWeightField,
                        zeroCalCompleteField, finishSpanCalField,
                        inProgressField, completeField,
                        successField, errorCodeField));
        // The channel combo now has two listeners: the one from initComponents that calls
        // refreshChannelList, and this shared actionListener.
        channelNameCombo.addActionListener(actionListener);
        refreshChannelList();
        // Runs after the modes are loaded, because it reads the value of controlModeCombo and
        // unboxes it as an Integer.
        updateCalibrationControls();
        this.pack();
    }
    

    /**
     * Shows exactly the seven operand fields returned by getEditableComponents.
     */
    @Override
    protected Collection<Operand> getVisibleComponents() {
        return getEditableComponents();
    }

    /**
     * Builds a new list of the seven operand fields on every call; the combos, the read-only
     * displays and the comment are not included.
     */
    @Override
    public Collection<Operand> getEditableComponents() {

        ArrayList<Operand> result = new ArrayList<>();

        result.add(inProgressField);
        result.add(completeField);
        result.add(successField);
        result.add(errorCodeField);
        result.add(calWeightField);
        result.add(zeroCalCompleteField);
        result.add(finishSpanCalField);
        
        return result;
    }

    /**
     * No cross-field check is made, so every entry is accepted.
     */
    @Override
    protected boolean verify() {
        return true;
    }

    /**
     * The three calibration fields are enabled only in mode 4 and only when the dialog is not
     * read-only. For example, mode 2 (Calibrate Zero) disables them even in an editable dialog.
     * The base implementation runs after these three fields are set.
     */
    @Override
    public void updateEnabledState(boolean readOnly) {

        // control mode 4 is "Calibrate Span"
        boolean calSpanMode = ((Integer) controlModeCombo.getValue()) == 4;

        Stream.of(calWeightField, zeroCalCompleteField,
                  finishSpanCalField).forEach
                (t -> t.setEnabled(calSpanMode && !readOnly));

        super.updateEnabledState(readOnly);
    }

    @Override
    protected Component getFirstFocusComponent() {
        return channelNameCombo;
    }

    /**
     * This getter and the next one hand the read-only display widgets to LoadCellEditorBase.
     */
    @Override
    protected Component getChannelNumberComponent() {
        return channelNumberField;
    }

    @Override
    protected Component getModuleNameComponent() {
        return moduleNameField;
    }

    ActionListener actionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent ae) {
            if (ae.getSource() instanceof ValueComboBox) {
                String source = ((ValueComboBox) ae.getSource()).getName();
                if ("cbChannelName".equals(source) || "cbControlMode".equals(source)) {}
            }
        }
    };

    /**
     * Delegates unchanged to LoadCellEditorBase; it is called from the constructor and on every
     * channel selection.
     */
    @Override
    protected void refreshChannelList() {
        super.refreshChannelList();
    }
    
    /**
     * Unlike updateEnabledState, it also enables or disables the three labels. The labels follow
     * the mode alone, while the fields also need isReadOnly() to be false. It is called once from
     * the constructor and again from the control mode listener on every selection.
     */
    private void updateCalibrationControls() {
        
        boolean visible = ((Integer)controlModeCombo.getValue() == 4);

        Stream.of(calWeightLabel, zeroCalLabel,
                  finishSpanLabel)
                .forEach(t -> t.setEnabled(visible));
        Stream.of(calWeightField, zeroCalCompleteField,
                  finishSpanCalField).forEach(t -> t.setEnabled(visible && !isReadOnly()));
    }
    

    
    /**
     * Lays out a six-column grid with running x and y counters. A y++ inside a constraint moves to
     * the next row after that cell, and x is reset to 0 at the start of each row. Status outputs
     * sit in columns 4 and 5 of rows 1 to 4, and the comment spans all six columns on row 6.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        this.setLayout(new GridBagLayout());
        int y = 0;
        this.add(getHeaderPanel(), new GridBagConstraints(0,y++,6,1,0,0,GridBagConstraints.EAST, GridBagConstraints.NONE,  new Insets(0,0,15,0), 0,0));
        
        
        int x = 0;
        this.add(new JLabel("Load Cell Channel"), new GridBagConstraints(x,y,1,1,0,0,GridBagConstraints.EAST, GridBagConstraints.NONE,  new Insets(0,0,5,5), 0,0));
        channelNameCombo = new ValueComboBox();
        channelNameCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                refreshChannelList();
            }
        });
        // The ++x places the combo at column 1, spanning columns 1 and 2; the x+=3 then moves x
        // from 1 to 4 for the In Progress pair.
        this.add(channelNameCombo, new GridBagConstraints(++x,y,2,1,0,0,GridBagConstraints.WEST, GridBagConstraints.NONE,  new Insets(0,0,5,5), 0,0));
        x+=3;
        
        this.add(new JLabel("In Progress"), new GridBagConstraints(x,y,1,1,0,0,GridBagConstraints.EAST, GridBagConstraints.NONE,  new Insets(0,0,5,5), 0,0));
        inProgressField = new TagSelectorPanel();
        this.add(inProgressField, new GridBagConstraints(++x,y++,1,1,0,0,GridBagConstraints.WEST, GridBagConstraints.NONE,  new Insets(0,0,5,0), 0,0));
        x=0;
        
        this.add(new JLabel("Module Name"), new GridBagConstraints(x,y,1,1,0,0,GridBagConstraints.EAST, GridBagConstraints.NONE,  new Insets(0,0,5,5), 0,0));
        moduleNameField = new ValueTextField();
        moduleNameField.setColumns(16);
        // Display-only: the field is neither editable nor focusable, so keyboard traversal skips
        // it.
        moduleNameField.setEditable(false);
        moduleNameField.setFocusable(false);
        this.add(moduleNameField, new GridBagConstraints(++x,y,1,1,0,0,GridBagConstraints.WEST, GridBagConstraints.NONE,  new Insets(0,0,5,5), 0,0));
        // x goes from 1 to 2 for the Channel Number label, its field lands at 3, and x+=1 moves on
        // to 4 for the Complete pair.
        ++x;
        
        this.add(new JLabel("Channel Number"), new GridBagConstraints(x,y,1,1,0,0,GridBagConstraints.WEST, GridBagConstraints.NONE,  new Insets(0,5,5,5), 0,0));
        channelNumberField = new NumericField();
        channelNumberField.setColumns(4);
        channelNumberField.setEditable(false);
        channelNumberField.setFocusable(false);
        this.add(channelNumberField, new GridBagConstraints(++x,y,1,1,0,0,GridBagConstraints.WEST, GridBagConstraints.NONE,  new Insets(0,0,5,5), 0,0));
        x+=1;
        
        this.add(new JLabel("Complete"), new GridBagConstraints(x,y,1,1,0,0,GridBagConstraints.EAST, GridBagConstraints.NONE,  new Insets(0,0,5,5), 0,0));
        completeField = new TagSelectorPanel();
        this.add(completeField, new GridBagConstraints(++x,y++,1,1,0,0,GridBagConstraints.WEST, GridBagConstraints.NONE,  new Insets(0,0,5,0), 0,0));
        x=0;
        
        this.add(new JLabel("Control Mode"), new GridBagConstraints(x,y,1,1,0,0,GridBagConstraints.EAST, GridBagConstraints.NONE,  new Insets(0,10,5,5), 0,0));
        controlModeCombo = new ValueComboBox();
        // Every mode change re-evaluates which calibration widgets are enabled.
        controlModeCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                updateCalibrationControls();
            }
        });
        this.add(controlModeCombo, new GridBagConstraints(++x,y,1,1,0,0,GridBagConstraints.WEST, GridBagConstraints.NONE,  new Insets(0,0,5,5), 0,0));
        x+=3;
        
        this.add(new JLabel("Success"), new GridBagConstraints(x,y,1,1,0,0,GridBagConstraints.EAST, GridBagConstraints.NONE,  new Insets(0,0,5,5), 0,0));
        successField = new TagSelectorPanel();
        this.add(successField, new GridBagConstraints(++x,y++,1,1,0,0,GridBagConstraints.WEST, GridBagConstraints.NONE,  new Insets(0,0,5,0), 0,0));
        x=0;
        
        // Kept as a field so that updateCalibrationControls can enable or disable this label
        // together with its operand.
        calWeightLabel = new JLabel("<html>Calibration<br>Weight</html>");
        this.add(calWeightLabel, new GridBagConstraints(x,y,1,1,0,0,GridBagConstraints.EAST, GridBagConstraints.NONE,  new Insets(0,0,5,5), 0,0));
        calWeightField = new TagSelectorPanel();
        this.add(calWeightField,new GridBagConstraints(++x,y,1,1,0,0,GridBagConstraints.WEST, GridBagConstraints.NONE,  new Insets(0,0,5,5), 0,0));
        x+=3;
        
        this.add(new JLabel("Error Code"), new GridBagConstraints(x,y,1,1,0,0,GridBagConstraints.EAST, GridBagConstraints.NONE,  new Insets(0,0,5,5), 0,0));
        errorCodeField = new TagSelectorPanel();
        this.add(errorCodeField, new GridBagConstraints(++x,y++,1,1,0,0,GridBagConstraints.WEST, GridBagConstraints.NONE,  new Insets(0,0,5,0), 0,0));
        x=0;
        
        finishSpanLabel = new JLabel("<html>Finish Span<br>Calibration</html>");
        // Row 5 trace: x++ places this label at 0 and leaves x at 1, and the field goes to 1,
        // leaving x at 2. The ++x then puts the two-column Zero Calibration Complete label at
        // columns 3 and 4, and x+=2 puts its field at 5.
        this.add(finishSpanLabel, new GridBagConstraints(x++,y,1,1,0,0,GridBagConstraints.EAST, GridBagConstraints.NONE,  new Insets(0,0,5,5), 0,0));
        finishSpanCalField = new TagSelectorPanel();
        this.add(finishSpanCalField, new GridBagConstraints(x++,y,1,1,0,0,GridBagConstraints.WEST, GridBagConstraints.NONE,  new Insets(0,0,5,5), 0,0));
        
        zeroCalLabel = new JLabel("Zero Calibration Complete");
        this.add(zeroCalLabel, new GridBagConstraints(++x,y,2,1,0,0,GridBagConstraints.EAST, GridBagConstraints.NONE,  new Insets(0,0,5,5), 0,0));
        x+=2;
        zeroCalCompleteField = new TagSelectorPanel();
        this.add(zeroCalCompleteField, new GridBagConstraints(x,y++,1,1,0,0,GridBagConstraints.WEST, GridBagConstraints.NONE,  new Insets(0,0,5,5), 0,0));
        x=0;
        
        commentField = new CommentField();
        this.add(commentField, new GridBagConstraints(x,y,6,1,0,0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,  new Insets(0,0,5,5), 0,0));
    }

}
