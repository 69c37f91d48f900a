/*
 * Builds the edit dialog for an instruction with a string source, a numeric start index and
 * character count, a string destination and a three-way byte swap choice. The constructor calls
 * initComponents to create and lay out every widget. It then gives each tag selector its allowed
 * data type, maps the swap buttons to numeric values and binds all controls to named instruction
 * fields through applyEntries. getOperands hands the four tag selectors to the base class.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JRadioButton;

import unnamed.DataArrayKind;
import unnamed.InstructionEditorPanel;
import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;
import unnamed.ValueButtonGroup;

public class AdcInst_AEX_Editor extends InstructionEditDialog {

    private JRadioButton allButNullButton;
    private JRadioButton allCharsButton;
    /**
     * Maps noSwapButton, allCharsButton and allButNullButton to 0, 1 and 2; it is created in
     * initComponents, which also adds the buttons to it.
     */
    private ValueButtonGroup swapTypeGroup;
    private InstructionEditorPanel commentField;
    private TagSelectorPanel destTag;
    private JRadioButton noSwapButton;
    private TagSelectorPanel numOfCharsField;
    private TagSelectorPanel sourceTag;
    private TagSelectorPanel startIndexField;


    public AdcInst_AEX_Editor(Frame parent, AdcInstruction model) {
        super(parent, model);
        // Every component, including swapTypeGroup, is created here, so this must run before any
        // configure or applyEntries call.
        initComponents();
        commentField.bindInstruction(this);
        // Source and destination take string tags (STRING_IN and STRING_OUT), while the start
        // index and the count both take numeric inputs.
        sourceTag.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.STRING_IN));
        sourceTag.setName("Source");
        sourceTag.setLabel("Source");

        startIndexField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        startIndexField.setName("Start Index");
        startIndexField.setLabel("StartIndex");

        numOfCharsField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        numOfCharsField.setName("Number of Characters");
        numOfCharsField.setLabel("NumOfChars");

        destTag.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.STRING_OUT));
        destTag.setName("Destination");
        destTag.setLabel("Destination");

        JRadioButton[] buttons = {
                noSwapButton,
                allCharsButton,
                allButNullButton
        };
        // Values pair with the buttons by array position, so reordering either array changes which
        // swap value each button stores.
        Integer[] values = {
                0, 1, 2
        };
        this.swapTypeGroup.onValuesChanged(Arrays.asList(buttons), Arrays.asList(values));

        // Names pair with controls by position, so IndexNumber binds startIndexField and
        // NumberOfBytes binds numOfCharsField; both lists must keep the same order.
        List fields = Arrays.asList(
            "Comment",
            "SourceTag",
            "IndexNumber",
            "NumberOfBytes",
            "DestTag",
            "SwapType"
        );
        List controls = Arrays.asList(
            commentField,
            sourceTag,
            startIndexField,
            numOfCharsField,
            destTag,
            swapTypeGroup
        );
        this.applyEntries(fields, controls);
        pack();
    }  

    @Override
    public Collection<Operand> getOperands() {
        // Only the tag fields are operands. The swap group and comment are bound through
        // applyEntries instead.
        return Arrays.asList(sourceTag, startIndexField, numOfCharsField, destTag);
    }

    /**
     * Uses a four-column grid with labels in columns 0 and 2 and selectors in columns 1 and 3. The
     * swap label, the three radio buttons and the comment span all four columns in rows 4 to 8.
     */
    private void initComponents(){

        swapTypeGroup = new ValueButtonGroup();

        this.getContentPane().setLayout(new GridBagLayout());

        // The header spans all four columns and is anchored EAST, with a 15-pixel gap below it.
        this.getContentPane().add(this.createHeaderPanel(), new java.awt.GridBagConstraints(0, 0, 4, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new java.awt.Insets(0, 0, 15, 0), 0, 0));

        JLabel sourceLabel = new javax.swing.JLabel();
        sourceLabel.setText("Source");
        getContentPane().add(sourceLabel, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        sourceTag = new TagSelectorPanel();
        getContentPane().add(sourceTag, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        JLabel destinationLabel = new JLabel();
        destinationLabel.setText("Destination");
        this.getContentPane().add(destinationLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
        destTag = new TagSelectorPanel();
        getContentPane().add(destTag, new java.awt.GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new java.awt.Insets(0, 0, 5, 0), 0, 0));

        JLabel startIndexLabel = new JLabel();
        startIndexLabel.setText("Start Index");
        this.getContentPane().add(startIndexLabel, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new java.awt.Insets(0, 0, 5, 5), 0, 0));
        startIndexField = new TagSelectorPanel();
        this.getContentPane().add(startIndexField,  new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        JLabel numCharsLabel = new JLabel("Number of Characters");
        this.getContentPane().add(numCharsLabel, new java.awt.GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        numOfCharsField = new TagSelectorPanel();
        this.getContentPane().add(numOfCharsField, new java.awt.GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        JLabel byteSwapLabel = new JLabel();
        byteSwapLabel.setText("Byte Swap Option");
        this.getContentPane().add(byteSwapLabel, new java.awt.GridBagConstraints(0, 4, 4, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new java.awt.Insets(5, 0, 5, 5), 0, 0));

        // Each radio button joins swapTypeGroup here and has its border and margin removed; the
        // 20-pixel left inset indents it under the swap label.
        noSwapButton = new JRadioButton("No Byte Swap");
        swapTypeGroup.add(noSwapButton);
        noSwapButton.setBorder(null);
        noSwapButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        getContentPane().add(noSwapButton, new java.awt.GridBagConstraints(0, 5, 4, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new java.awt.Insets(0, 20, 5, 5), 0, 0));

        allCharsButton = new JRadioButton("All Characters");
        this.swapTypeGroup.add(allCharsButton);
        allCharsButton.setBorder(null);
        allCharsButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        getContentPane().add(allCharsButton, new java.awt.GridBagConstraints(0, 6, 4, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new java.awt.Insets(0, 20, 5, 5), 0, 0));

        allButNullButton = new JRadioButton("All But Null Characters");
        swapTypeGroup.add(allButNullButton);
        allButNullButton.setBorder(null);
        allButNullButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        getContentPane().add(allButNullButton, new java.awt.GridBagConstraints(0, 7, 4, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new java.awt.Insets(0, 20, 5, 5), 0, 0));

        // The comment panel fills its cell horizontally but has zero weight, so extra dialog space
        // is not given to it.
        commentField = new InstructionEditorPanel();
        getContentPane().add(commentField, new java.awt.GridBagConstraints(0, 8, 4, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new java.awt.Insets(10, 0, 0, 0), 0, 0));
    }
}
