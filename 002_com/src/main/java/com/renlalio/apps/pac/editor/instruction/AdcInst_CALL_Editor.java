package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInst_CALL;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JLabel;

import unnamed.InstructionEditorPanel;
import unnamed.Operand;
import unnamed.SelectionComboBox;
import unnamed.ValueControl;

/**
 * <code>AdcInst_CALL_Editor</code> is the editor for a call task instruction.
 */
public class AdcInst_CALL_Editor extends InstructionEditDialog {

    private InstructionEditorPanel commentEditor;
    private SelectionComboBox subtaskNameField;
    
    /* construction */

    /**
     * Creates a new instance of the editor.
     * 
     * @param owner the frame that owns this dialog
     * @param inst the instruction to be edited
     */
    public AdcInst_CALL_Editor(Frame owner, AdcInstruction inst) {
        // Builds the editor for a call instruction; the subtask list is bound before the
        // properties.
        super(owner, inst);
        
        initComponents();
        commentEditor.bindInstruction(this);

        // hide the monitor option
        commentEditor.hideMonitor();

        // The cast requires an AdcInst_CALL; passing any other instruction type throws
        // ClassCastException.
        subtaskNameField.bindTo(((AdcInst_CALL)inst).getSubtaskNameDictionary());
        
        applyEntries(
                Arrays.asList( new String[] { "Comment", "SubtaskName" }),
                Arrays.asList( new ValueControl[] { commentEditor, subtaskNameField }));

        pack();
    }

    /* public methods */

    /** Returns an empty list of monitored operands. */
    @Override
    public Collection<Operand> getOperands() {
        // Fixed-size empty list, so callers cannot add operands to it.
        return Arrays.asList(new Operand[] {
        });
    }
    
    /* private methods */

    private void initComponents() {
        // Two-column grid with no header panel: the task selector on row 0, and the comment editor
        // spanning both columns below it.
        getContentPane().setLayout(new GridBagLayout());
        JLabel subtaskNameLabel = new JLabel("Task to Run");
        getContentPane().add(subtaskNameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0,20,5,5), 0, 0));
        subtaskNameField = new SelectionComboBox(12, true);
        getContentPane().add(subtaskNameField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0,0,5,20), 0, 0));
        commentEditor = new InstructionEditorPanel();
        getContentPane().add(commentEditor, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.NORTH,
                GridBagConstraints.HORIZONTAL, new Insets(10,0,0,0), 0, 0));
    }
}
