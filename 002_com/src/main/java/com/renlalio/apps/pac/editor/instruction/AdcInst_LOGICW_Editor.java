/*
 * Builds an edit dialog for an instruction that combines two hex integer input tags into a hex
 * integer output tag using one of five logic operations. The constructor creates the widgets in
 * initComponents and configures the three tag selectors and the operation button group. It then
 * registers every control under its entry name with applyEntries before packing. getOperands
 * returns the two inputs and the output, and closing the window disposes the dialog.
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
import javax.swing.WindowConstants;

import unnamed.Operand;
import unnamed.ValueButtonGroup;
import unnamed.ValueControl;
import unnamed.InstructionEditorPanel;
import unnamed.TagSelectorPanel;
import unnamed.TagDataTypeMap;
import unnamed.DataArrayKind;

public class AdcInst_LOGICW_Editor extends InstructionEditDialog {
    private JToggleButton andButton;
    private InstructionEditorPanel commentPanel;
    private ValueButtonGroup compareTypeGroup;
    private TagSelectorPanel input1Field;
    private TagSelectorPanel input2Field;
    private JToggleButton nandButton;
    private JToggleButton norButton;
    private JToggleButton orButton;
    private TagSelectorPanel outputField;
    private JToggleButton xorButton;

    /**
     * initComponents must run first, because every field used below is assigned only there and
     * would otherwise be null.
     */
    public AdcInst_LOGICW_Editor(Frame theParent, AdcInstruction inst) {
        super(theParent, inst);

        initComponents();

        commentPanel.bindInstruction(this);

        // Both inputs accept the HEX_INTEGER_IN kind and the output the HEX_INTEGER_OUT kind. Each
        // selector's name matches its key in applyEntries, while the JLabel texts in the layout
        // read "Input 1" and "Input 2" with a space.
        input1Field.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.HEX_INTEGER_IN));
        input1Field.setName("Input1");
        input1Field.setLabel("Input1");

        input2Field.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.HEX_INTEGER_IN));
        input2Field.setName("Input2");
        input2Field.setLabel("Input2");

        outputField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.HEX_INTEGER_OUT));
        outputField.setName("Output");
        outputField.setLabel("Output");

        // compare type values in button order: AND, OR, NAND, NOR, XOR
        JToggleButton[] buttons = { andButton, orButton, nandButton, norButton, xorButton };
        // Buttons and integers are paired by list position, for example OR with 1 and NOR with 3,
        // and the group is registered as the CompareType entry.
        Integer[] values = { 0, 1, 2, 3, 4 };
        compareTypeGroup.onValuesChanged(Arrays.asList(buttons), Arrays.asList(values));

        // The two lists run in parallel with five entries each, so a new control needs its name
        // inserted at the same position.
        applyEntries(Arrays.asList("Comment", "Input1", "Input2", "Output", "CompareType"),
          Arrays.asList(new ValueControl[] { commentPanel, input1Field, input2Field, outputField, compareTypeGroup }));

        pack();
    }

    @Override
    public Collection<Operand> getOperands() {
        // The order is input1, input2, output. The list is fixed-size and backed by the array, so
        // add or remove on it throws UnsupportedOperationException.
        return Arrays.asList(new Operand[] { input1Field, input2Field, outputField });
    }

    /**
     * Uses a four-column grid bag: the header spans row 0, Input 1 and Output sit side by side in
     * row 1, and Input 2 is alone in row 2. The operation buttons span row 3, and the comment
     * panel stretches horizontally in row 4. All weights are zero, so the grid keeps its preferred
     * size and stays centred if the window grows.
     */
    private void initComponents() {
        compareTypeGroup = new ValueButtonGroup();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new GridBagLayout());

        getContentPane().add(createHeaderPanel(), new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST,
                GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));

        JLabel input1FieldLabel = new JLabel("Input 1");
        getContentPane().add(input1FieldLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        input1Field = new TagSelectorPanel();
        getContentPane().add(input1Field, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 5), 0, 0));

        JLabel outputFieldLabel = new JLabel("Output");
        // The 20-pixel left inset separates the Output pair from the Input 1 pair on the same row.
        getContentPane().add(outputFieldLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));

        outputField = new TagSelectorPanel();
        getContentPane().add(outputField, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 0), 0, 0));

        JLabel input2FieldLabel = new JLabel("Input 2");
        getContentPane().add(input2FieldLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        input2Field = new TagSelectorPanel();
        getContentPane().add(input2Field, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 5), 0, 0));

        // One row with columns created as needed keeps every added button on a single line.
        JPanel controlPanelsPanel = new JPanel(new GridLayout(1, 0, 5, 0));
        andButton = new JToggleButton("AND");
        controlPanelsPanel.add(andButton);
        // Each button joins the group right after the panel, so the group order matches the screen
        // order: AND, OR, NAND, NOR, XOR.
        compareTypeGroup.add(andButton);

        orButton = new JToggleButton("OR");
        controlPanelsPanel.add(orButton);
        compareTypeGroup.add(orButton);

        nandButton = new JToggleButton("NAND");
        controlPanelsPanel.add(nandButton);
        compareTypeGroup.add(nandButton);

        norButton = new JToggleButton("NOR");
        controlPanelsPanel.add(norButton);
        compareTypeGroup.add(norButton);

        xorButton = new JToggleButton("XOR");
        controlPanelsPanel.add(xorButton);
        compareTypeGroup.add(xorButton);

        getContentPane().add(controlPanelsPanel, new GridBagConstraints(0, 3, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));

        // The comment panel is created last, and the constructor binds it to this dialog only
        // after this method returns.
        commentPanel = new InstructionEditorPanel();
        getContentPane().add(commentPanel, new GridBagConstraints(0, 4, 4, 1, 0.0, 0.0, GridBagConstraints.NORTH,
                GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
    }
}
