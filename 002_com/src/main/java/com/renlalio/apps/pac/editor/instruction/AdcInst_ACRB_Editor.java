package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;

import unnamed.InstructionEditorPanel;
import unnamed.Operand;
import unnamed.ValueComboBox;
import unnamed.ValueControl;

/**
 * Editor dialog for an ACRB (Clear Serial Port Buffer) instruction, whose only setting is the
 * ASCII serial port whose receive buffer it clears.
 */
public class AdcInst_ACRB_Editor extends InstructionEditDialog {
    private InstructionEditorPanel commentField;
    private ValueComboBox serialPortCombo;

    public AdcInst_ACRB_Editor(Frame owner, AdcInstruction instruction) {
        super(owner, instruction);
        initComponents();
        commentField.bindInstruction(this);

        // The ports offered are those the compiler accepts for this instruction: the ASCII ports.
        List<String> list = ProjectManager.getTagHelper().getPortNamesType2();
        serialPortCombo.setLabels(list.isEmpty() ? Arrays.asList("No ASCII Serial Port Configured") : list);

        applyEntries(Arrays.asList("Comment", "PortName"),
                Arrays.<ValueControl>asList(commentField, serialPortCombo));
        pack();
    }

    /**
     * The instruction has no tag operands.
     */
    @Override
    public Collection<Operand> getOperands() {
        return Collections.emptyList();
    }

    private void initComponents() {
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(createHeaderPanel(), new GridBagConstraints(0, 0, 2, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));
        getContentPane().add(new JLabel("Serial Port"), new GridBagConstraints(0, 1, 1, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        serialPortCombo = new ValueComboBox();
        getContentPane().add(serialPortCombo, new GridBagConstraints(1, 1, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        commentField = new InstructionEditorPanel();
        getContentPane().add(commentField, new GridBagConstraints(0, 2, 2, 1, 0, 0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));
    }
}
