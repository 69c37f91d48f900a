/*
 * Builds an edit dialog for an instruction with a single boolean output tag and a choice among
 * five logic operations. The constructor first creates the widgets in initComponents. It then
 * configures them and registers each control under an entry name with applyEntries, which ties
 * them to the inherited dialog. getOperands exposes only the output selector as an operand.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import unnamed.Operand;
import unnamed.ValueButtonGroup;
import unnamed.ValueControl;
import unnamed.InstructionEditorPanel;
import unnamed.TagSelectorPanel;
import unnamed.TagDataTypeMap;
import unnamed.DataArrayKind;

public class AdcInst_LOGICB_Editor extends InstructionEditDialog {
    private JToggleButton andButton;
    private InstructionEditorPanel commentPanel;
    private ValueButtonGroup compareTypeGroup;
    private JToggleButton nandButton;
    private JToggleButton norButton;
    private JToggleButton orButton;
    private TagSelectorPanel outputField;
    private JToggleButton xorButton;

    /**
     * Order matters: the fields are assigned only inside initComponents, so calling
     * bindInstruction or configure before it would dereference null.
     */
    public AdcInst_LOGICB_Editor(Frame theParent, AdcInstruction inst) {
        super(theParent, inst);

        initComponents();

        commentPanel.bindInstruction(this);

        // The output selector is limited to the BOOLEAN_OUT tag kind and is named "Output", the
        // same key used for it in applyEntries below.
        outputField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
        outputField.setName("Output");

        // compare type values in button order: AND, OR, NAND, NOR, XOR
        JToggleButton[] buttons = { andButton, orButton, nandButton, norButton, xorButton };
        // Buttons and integers are paired by list position, for example NAND with 2 and XOR with
        // 4, and the group is registered as the CompareType entry.
        Integer[] values = { 0, 1, 2, 3, 4 };
        compareTypeGroup.onValuesChanged(Arrays.asList(buttons), Arrays.asList(values));

        // Names and controls are parallel lists of equal length in matching order, so a new
        // control must be inserted at the same position as its name.
        applyEntries(Arrays.asList("Comment", "Output", "CompareType"),
                Arrays.asList(new ValueControl[] { commentPanel, outputField, compareTypeGroup }));

        // Sizes the dialog to its components' preferred sizes, so it must come after every
        // component is added and configured.
        pack();
    }

    @Override
    public Collection<Operand> getOperands() {
        return Arrays.asList(new Operand[] { outputField });
    }

    /**
     * Lays out three grid-bag rows. The output label and selector share row 0, each with weightx
     * 0.5 so extra width splits evenly. The five operation buttons span both columns in row 1, and
     * the comment panel stretches horizontally in row 2.
     */
    private void initComponents() {
        compareTypeGroup = new ValueButtonGroup();

        getContentPane().setLayout(new GridBagLayout());

        JLabel outputFieldLabel = new JLabel("Output");
        getContentPane().add(outputFieldLabel, new GridBagConstraints(0, 0, 1, 1, 0.5, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        outputField = new TagSelectorPanel();
        getContentPane().add(outputField, new GridBagConstraints(1, 0, 1, 1, 0.5, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        // Zero rows with five columns puts the five buttons on one line; a sixth button would wrap
        // to a second row.
        JPanel controlPanelsPanel = new JPanel(new GridLayout(0, 5, 5, 0));
        orButton = new JToggleButton("OR");
        nandButton = new JToggleButton("NAND");
        norButton = new JToggleButton("NOR");
        xorButton = new JToggleButton("XOR");
        andButton = new JToggleButton("AND");

        // The order of adding to the group does not affect screen position, which follows the
        // panel adds below: AND, OR, NAND, NOR, XOR.
        compareTypeGroup.add(orButton);
        compareTypeGroup.add(nandButton);
        compareTypeGroup.add(norButton);
        compareTypeGroup.add(xorButton);
        compareTypeGroup.add(andButton);

        controlPanelsPanel.add(andButton);
        controlPanelsPanel.add(orButton);
        controlPanelsPanel.add(nandButton);
        controlPanelsPanel.add(norButton);
        controlPanelsPanel.add(xorButton);

        getContentPane().add(controlPanelsPanel, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(10, 0, 5, 0), 0, 0));

        commentPanel = new InstructionEditorPanel();
        getContentPane().add(commentPanel, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.NORTH,
                GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
    }
}
