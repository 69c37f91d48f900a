package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInst_CPO;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Frame;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JRadioButton;

import unnamed.DataArrayKind;
import unnamed.Operand;
import unnamed.TagSelectorPanel;
import unnamed.ValueControl;

/**
 * Editor dialog for a CPO (Custom Protocol Out) instruction: the segments the sent message is built
 * from, the termination codes appended to it, the checksum and the status tags.
 */
public class AdcInst_CPO_Editor extends CustomProtocolEditor {
    private TagSelectorPanel timeoutField = new TagSelectorPanel();

    public AdcInst_CPO_Editor(Frame owner, AdcInstruction instruction) {
        super(owner, instruction, DataArrayKind.NUMBER_IN, AdcInst_CPO.rowCount);
        commentField.bindInstruction(this);

        timeoutField.configure(tagContext, booleanOutMap);
        timeoutField.setName("Timeout");
        timeoutField.setLabel("Timeout");

        // No termination 0, one termination code 1, two 2.
        terminationGroup.onValuesChanged(Arrays.asList(noTerminationRadio, oneCharacterRadio, twoCharactersRadio),
                Arrays.asList(0, 1, 2));
        layoutDialog(null, new JRadioButton[] {noTerminationRadio, oneCharacterRadio, twoCharactersRadio},
                new String[] {"In Progress", "Complete", "Timeout"},
                new TagSelectorPanel[] {inProgressField, completeField, timeoutField});

        List<String> keys = getCommonKeys("OutputData");
        List<ValueControl> controls = getCommonControls();
        keys.add("TimeoutBit");
        controls.add(timeoutField);
        applyEntries(keys, controls);

        updateEnabledState();
        pack();
    }

    @Override
    void updateEnabledState() {
        updateCommonState(true);
    }

    @Override
    protected boolean verify() {
        return verifyCommon(null, (Integer) terminationGroup.getValue());
    }

    @Override
    public Collection<Operand> getOperands() {
        List<Operand> operands = dataTable.getColumnTags(2);
        operands.addAll(Arrays.asList(inProgressField, completeField, timeoutField));
        return operands;
    }

    /**
     * The message is as long as its segments; there is no length setting to check.
     */
    @Override
    protected Integer getMessageLength() {
        return null;
    }

    @Override
    protected Integer getFirstCharTimeout() {
        return null;
    }

    @Override
    protected Integer getInterCharTimeout() {
        return null;
    }
}
