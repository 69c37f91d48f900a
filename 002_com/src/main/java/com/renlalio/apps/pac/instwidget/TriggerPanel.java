/*
 * Shows a registration trigger setup: trigger group, registration input, event count, set tag,
 * three on/off options with operands, an output action and its pulse time. setValues reads the
 * group stored by setTriggerGroup, so the group must be set first for it to affect which fields
 * apply. setValues unpacks its flag, data and operand lists by position into the controls, and
 * refresh re-reads the live values afterwards.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcFunctionBlock;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import unnamed.ModuleNames;

//=============================================================================
// TriggerPanel
//=============================================================================

public class TriggerPanel extends TransparentPanel {
    /**
     * Zero, the default, or a negative value means no group; it decides the trigger group display,
     * the set tag and the decel stop option.
     */
    private int triggerGroup;
    private ExpressionField pulseTimeField;
    private ExpressionField eventCountField;
    private ExpressionField setTagField;
    private OperandValuePanel delayRegistrationSelector;
    private OperandValuePanel decelStopSelector;
    private OperandValuePanel storePositionSelector;
    private OperandValuePanel outputActionSelector;
    private LabeledTextField2 triggerGroupField;
    private InputEdgePanel registrationInput;

    // Constructor

    public TriggerPanel() {
        buildLayout();
    }

    // Property accessors
    
    public void setTriggerGroup(int group) {
        this.triggerGroup = group;
        // Shows the group even when it is zero; setValues later replaces it with a blank when the
        // group is not positive.
        triggerGroupField.setIntValue(group);
    }

    // Methods
    
    public void setValues(
            boolean isRegistered, String moduleName, List<Boolean> setTagFlags, List<Integer> data,
            List<AdcDataOperand> opers, InstructionWidget parent, boolean isUser) {
        // The panel hides unless the instruction is registered, but every control is still filled
        // below.
        setVisible(isRegistered);
        
        boolean hasGroup = (triggerGroup > 0);

        // setTagFlags is read at positions 0 to 4: set tag, delay registration, decel stop, store
        // position and add output action.
        boolean hasSetTag = setTagFlags.get(0);
        boolean delayRegistration = setTagFlags.get(1);
        boolean decelStop = setTagFlags.get(2);
        boolean storePosition = setTagFlags.get(3);
        boolean addAction = setTagFlags.get(4);

        // data is read at positions 0 to 3: input type, input number, pointAction and modIndex;
        // each (int) cast unboxes an Integer, so a null entry throws.
        int inputType = (int) data.get(0);
        int inputNumber = (int) data.get(1);
        int pointAction = (int) data.get(2);
        int modIndex = (int) data.get(3);
        
        triggerGroupField.setValue(hasGroup ? triggerGroup : null);
        registrationInput.setInputState(moduleName, inputType, inputNumber, parent, isUser, true, true, true);
        // opers is read by position: 0 event count, 1 set tag, 2 delay registration, 3 decel stop,
        // 4 store position, 5 pulse time. Entries 0 and 2 to 4 are always read; 1 and 5 are read
        // only when their field applies.
        eventCountField.setOperand(opers.get(0), parent, isUser);

        // The set tag applies only inside a group with the set tag flag on; otherwise the field
        // gets a null operand.
        setTagField.setOperand(hasGroup && hasSetTag ? opers.get(1) : null, parent, isUser);
        
        delayRegistrationSelector.showOperandFlag(opers.get(2), parent, isUser, delayRegistration);
        
        // With a group the flag passed is null rather than decelStop; without a group the decel
        // stop flag is used.
        decelStopSelector.showOperandFlag(opers.get(3), parent, isUser, hasGroup ? null : decelStop);
        
        storePositionSelector.showOperandFlag(opers.get(4), parent, isUser, storePosition);

        // Output action

        AdcDataOperand outputStatus = AdcFunctionBlock.getHsOutputStatusOperand(moduleName, modIndex)[0];
        String pointDesc = ModuleNames.getOutputPointDescription(moduleName, modIndex);
        
        // Passing pointAction + 1 skips slot 0, "Don't Turn on Output"; e.g. pointAction 0 gives
        // 1, "Turn On Output", and with no action 0 is passed.
        outputActionSelector.showOperand(outputStatus, parent, isUser, addAction ? pointAction + 1 : 0, pointDesc);

        // pointAction 2 and 3 become slots 3 and 4, the pulse on and pulse off actions. Only these
        // need a pulse time, so opers entry 5 is passed just then and null otherwise.
        boolean showPulse = pointAction == 2 || pointAction == 3;
        pulseTimeField.setOperand(addAction && showPulse ? opers.get(5) : null, parent, isUser);
    }

    /**
     * Re-reads the current values of the operand-backed fields, using the operands that setValues
     * gave them.
     */
    public void refresh() {
        registrationInput.clearOperands();
        eventCountField.refreshValue();
        setTagField.refreshValue();
        delayRegistrationSelector.refreshValue();
        decelStopSelector.refreshValue();
        storePositionSelector.refreshValue();
        outputActionSelector.refreshValue();
        pulseTimeField.refreshValue();
    }
    
    // Local methods

    private void buildLayout() {
        this.setLayout(new GridBagLayout());

        triggerGroupField = new LabeledTextField2();
        triggerGroupField.setEditable(false);
        triggerGroupField.setLabel("Trigger Group");
        // Row 0 holds the trigger group and row 1 the registration input, with the event count to
        // its right in column 1. Rows 2 to 7 each span both columns: set tag, delay registration,
        // decel stop, store position, output action and pulse time.
        this.add(triggerGroupField, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        registrationInput = new InputEdgePanel();
        registrationInput.setLabels(new String[] { "Registration Input" });
        this.add(registrationInput, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        eventCountField = new ExpressionField();
        eventCountField.setEditable(false);
        eventCountField.setLabel("Event Count");
        this.add(eventCountField, new GridBagConstraints(1, 1, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        
        setTagField = new ExpressionField();
        setTagField.setEditable(false);
        setTagField.setLabel("Set Tag");
        this.add(setTagField, new GridBagConstraints(0, 2, 2, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        
        delayRegistrationSelector = new OperandValuePanel();
        delayRegistrationSelector.setSortedIndices(new int[] { 0 });
        // Option 0 shows one value label and option 1 none; the decel stop and store position
        // selectors follow the same pattern.
        delayRegistrationSelector.setCounts(new int[] { 1, 0 });
        delayRegistrationSelector.setLabels(new String[] { "Delay Registration by", "Don't Delay Registration" });
        this.add(delayRegistrationSelector, new GridBagConstraints(0, 3, 2, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

        decelStopSelector = new OperandValuePanel();
        decelStopSelector.setSortedIndices(new int[] { 0 });
        decelStopSelector.setCounts(new int[] { 1, 0 });
        decelStopSelector.setLabels(new String[] { "Decel to a Stop", "Don't Decel to a Stop" });
        this.add(decelStopSelector, new GridBagConstraints(0, 4, 2, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

        storePositionSelector = new OperandValuePanel();
        storePositionSelector.setSortedIndices(new int[] { 0 });
        storePositionSelector.setCounts(new int[] { 1, 0 });
        storePositionSelector.setLabels(new String[] { "Store Position", "Don't Store Position" });
        this.add(storePositionSelector, new GridBagConstraints(0, 5, 2, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

        outputActionSelector = new OperandValuePanel();
        outputActionSelector.setSortedIndices(new int[] { 1, 2, 3, 4 });
        // Option 0 shows no value and options 1 to 4 show one value each, matching the shifted
        // index from setValues.
        outputActionSelector.setCounts(new int[] { 0, 1, 1, 1, 1 });
        outputActionSelector.setLabels(new String[] { "Don't Turn on Output", "Turn On Output", "Turn Off Output", "Pulse On Output", "Pulse Off Output" });
        this.add(outputActionSelector, new GridBagConstraints(0, 6, 2, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

        pulseTimeField = new ExpressionField();
        pulseTimeField.setEditable(false);
        this.add(pulseTimeField, new GridBagConstraints(0, 7, 2, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        pulseTimeField.setLabel("Pulse Time");
    }
}
