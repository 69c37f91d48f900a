package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;

/**
 * Shows the checksum range table, the byte swap and checksum choices, and an indented group of
 * checksum details that is visible only while checksum is enabled.
 */
public class ChecksumPanel extends TransparentPanel {
    private IndexedValuePanel byteSwapCombo;
    private TransparentPanel checksumGroup;
    private IndexedValuePanel checksumCombo;
    private IndexedValuePanel preloadCombo;
    private LabelledValueField typeField;
    private LabelledValueField resultOffsetField;
    private TitledValuePanel byteOrderChoice;
    private IndexedValuePanel rangeCombo;
    private TagListPanel operandTable;
    
    /**
     * Default constructor
     */
    public ChecksumPanel() {
        setLayout(new GridBagLayout());
        
        operandTable = new TagListPanel();
        // Column order matters: setValues writes columns 0 and 1, and setOperands writes the
        // operand into columns 2 and 3.
        operandTable.setTitles(new String[] {
            "Offset",
            "Length",
            "Data",
            "Value"
        });
        add(operandTable, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        
        byteSwapCombo = new IndexedValuePanel();
        byteSwapCombo.setLabels(new String[] {
            "Byte Swap",
            "No Byte Swap"
        });
        add(byteSwapCombo, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        
        checksumCombo = new IndexedValuePanel();
        checksumCombo.setLabels(new String[] {
            "Checksum",
            "No Checksum"
        });
        add(checksumCombo, new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        
        checksumGroup = new TransparentPanel();
        checksumGroup.setLayout(new BoxLayout(checksumGroup, BoxLayout.Y_AXIS));
        
        typeField = new LabelledValueField();
        checksumGroup.add(typeField);
        typeField.setLabel("Type");
        
        resultOffsetField = new LabelledValueField();
        checksumGroup.add(resultOffsetField);
        resultOffsetField.setLabel("Checksum Result offset");
        
        byteOrderChoice = new TitledValuePanel();
        byteOrderChoice.setTitle("Byte Order");
        byteOrderChoice.setOptions(new String[] {
            "High - Low",
            "Low - High"
        });
        checksumGroup.add(byteOrderChoice);
        
        rangeCombo = new IndexedValuePanel();
        rangeCombo.setLabels(new String[] {
            "Checksum Range  All Locations",
            "Checksum Range  Byte Ranges"
        });
        // "All Locations" has no value slot, and "Byte Ranges" has one for the ranges text.
        rangeCombo.setCounts(new int[] {
            0, 1
        });
        checksumGroup.add(rangeCombo);
        
        preloadCombo = new IndexedValuePanel();
        preloadCombo.setLabels(new String[] {
            "Checksum Preload",
            "No Checksum Preload"
        });
        checksumGroup.add(preloadCombo);
        
        // The detail group is indented 10 px under the checksum choice.
        add(checksumGroup, new GridBagConstraints(0, 3, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    }
    
    /**
     * Set this panel's checksum operand values. The table of operand values only includes
     * the first 16 entries whose operand has a display name and whose length is non-zero.
     * @param offsetList list of offset values for the ranges
     * @param lengthList list of lengths for the ranges
     * @param dataList list of operands for the ranges
     * @param byteSwap whether byte swap is enabled
     * @param checksumEnabled whether checksum is enabled
     * @param type type of checksum calculation
     * @param result checksum result offset
     * @param byteOrder byte order index
     * @param rangeIndex range index
     * @param ranges range list
     * @param checksumPreload whether checksum preload is enabled
     * @param widget instruction widget
     * @param editable whether this panel is editable
     */
    public void setChecksumValues(List<Integer> offsetList, List<Integer> lengthList, List<AdcDataOperand> dataList, boolean byteSwap, boolean checksumEnabled, String type, int result, int byteOrder, int rangeIndex, String ranges, boolean checksumPreload, InstructionWidget widget, boolean editable) {
        // Cleared first so the filtered rows replace the previous ones instead of adding to them.
        operandTable.clear();
        
        List<Integer> finalOffsets = new ArrayList<>();
        List<Integer> finalLengths = new ArrayList<>();
        List<AdcDataOperand> finalData = new ArrayList<>();
        
        // Only the first 16 raw entries are examined, and skipped entries do not free a slot. For
        // example, 20 entries with zero length at indices 3 and 5 give 14 rows. offsetList and
        // dataList must be at least as long as lengthList over this range.
        for (int i = 0, c = lengthList.size(); i < c && i < 16; i++) {
            Integer length = lengthList.get(i);
            AdcDataOperand data = dataList.get(i);
            // The null check must precede the zero comparison, because comparing a null Integer
            // with 0 unboxes it and throws.
            if (widget.hasDisplayName(data) && length != null && length != 0) {
                finalOffsets.add(offsetList.get(i));
                finalLengths.add(length);
                finalData.add(data);
            }
        }
        
        // The three lists are filled together, so row i of each column describes the same range.
        operandTable.setValues(0, finalOffsets);
        operandTable.setValues(1, finalLengths);
        operandTable.setOperands(2, 3, finalData, widget, editable);

        byteSwapCombo.setSelectionByFlag(byteSwap);
        checksumCombo.setSelectionByFlag(checksumEnabled);
        // Detail values below are still written when the group is hidden.
        checksumGroup.setVisible(checksumEnabled);
        typeField.setValue(type);
        resultOffsetField.setIntValue(result);
        byteOrderChoice.selectOption(byteOrder);
        rangeCombo.setSelection(rangeIndex, ranges);
        preloadCombo.setSelectionByFlag(checksumPreload);
    }
    
    /**
     * Refresh the operand table
     */
    public void clearOperands() {
        operandTable.refresh();
    }
}
