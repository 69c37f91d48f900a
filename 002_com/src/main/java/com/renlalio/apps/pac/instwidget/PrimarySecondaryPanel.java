/*
 * Displays up to four channel groups, each with a header, master and slave names, and ratio and
 * disable operands. buildLayout creates every field once in the constructor. setChannelValues
 * later fills the fields, hides the groups beyond the channel count, and records which groups are
 * shown in hasSecond, hasThird and hasFourth. clearOperands reads those flags, so it refreshes
 * only the operand panels of shown groups. Before the first setChannelValues call it refreshes
 * only the primary ones.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

public class PrimarySecondaryPanel extends TransparentPanel {
    /**
     * Visibility flags of the second to fourth groups; they start false, are written only by
     * setChannelValues and are read by clearOperands.
     */
    boolean hasSecond;
    boolean hasThird;
    boolean hasFourth;
    
    private LabelledValueField primaryField;
    private LabelledValueField primaryMasterField;
    private LabelledValueField primarySlaveField;
    private TagDetailPanel primaryRatio;
    private TagDetailPanel primaryDisable;
    
    private LabelledValueField secondLabel;
    private LabelledValueField secondMasterField;
    private LabelledValueField secondSlaveField;
    private TagDetailPanel secondRatio;
    private TagDetailPanel secondDisable;
    
    private LabelledValueField thirdLabel;
    private LabelledValueField thirdMasterField;
    private LabelledValueField thirdSlaveField;
    private TagDetailPanel thirdRatio;
    private TagDetailPanel thirdDisable;
    
    private LabelledValueField fourthLabel;
    private LabelledValueField fourthMasterField;
    private LabelledValueField fourthSlaveField;
    private TagDetailPanel fourthRatio;
    private TagDetailPanel fourthDisable;
    
    public PrimarySecondaryPanel() {
        buildLayout();
    }
    
    /**
     * Each vector is read by position, entry 0 for the primary group up to entry 3 for the fourth.
     * Every vector therefore needs at least as many entries as the groups shown. disables always
     * needs an entry 0 because it is read whatever the channel count.
     */
    public void setChannelValues(InstructionWidget widget, boolean editable, int channels, Vector<String> masters, Vector<String> slaves, Vector<AdcDataOperand> ratios, Vector<AdcDataOperand> disables) {
        // Example: channels 3 sets hasSecond and hasThird but not hasFourth, so the fourth group
        // is hidden. hasFourth needs exactly 4, so 5 shows only three groups, and 0 or 1 shows the
        // primary group alone.
        hasSecond = channels >= 2;
        hasThird = channels >= 3;
        hasFourth = channels == 4;
        
        // The header fields only carry their label, so their value is emptied.
        primaryField.setValue("");
        // With channels below 1 the primary fields are given null instead of reading the vectors,
        // yet the group is still made visible below.
        primaryMasterField.setValue(channels >= 1 ? masters.get(0) : null);
        primarySlaveField.setValue(channels >= 1 ? slaves.get(0) : null);
        primaryRatio.setOperand(channels >= 1 ? ratios.get(0) : null, widget, editable);
        // A null disable entry is passed on as null, so the disable panel is cleared rather than
        // given an operand.
        boolean disablePrimary = disables.get(0) == null;
        primaryDisable.setOperand(channels >= 1 ? (disablePrimary ? null : disables.get(0)) : null, widget, editable);
        // The primary group is shown for every channel count, including 0. Unlike the other
        // groups, its disable panel stays visible even when empty.
        primaryField.setVisible(true);
        primaryMasterField.setVisible(true);
        primarySlaveField.setVisible(true);
        primaryRatio.setVisible(true);
        primaryDisable.setVisible(true);
        
        // The second to fourth blocks repeat one pattern: fill master, slave and ratio from the
        // group's index, show the group, and show its disable panel only when that disable entry
        // is non-null.
        if (hasSecond) {
            secondMasterField.setValue(masters.get(1));
            secondSlaveField.setValue(slaves.get(1));
            secondRatio.setOperand(ratios.get(1), widget, editable);
            boolean disableSecond = disables.get(1) == null;
            secondDisable.setOperand(disables.size() >= 2 ? (disableSecond ? null : disables.get(1)) : null, widget, editable);
            
            secondLabel.setVisible(true);
            secondLabel.setValue("");
            secondMasterField.setVisible(true);
            secondSlaveField.setVisible(true);
            secondRatio.setVisible(true);
            // Hidden when the second disable entry is null, so no empty disable panel appears in
            // this group.
            secondDisable.setVisible(!disableSecond);
        } else {
            // Hides every field of the group but leaves their old values in place; clearOperands
            // skips these panels while hasSecond is false.
            secondLabel.setVisible(false);
            secondMasterField.setVisible(false);
            secondSlaveField.setVisible(false);
            secondRatio.setVisible(false);
            secondDisable.setVisible(false);
        }
        
        // Same pattern using index 2; reached only when channels is 3 or more.
        if (hasThird) {
            thirdMasterField.setValue(masters.get(2));
            thirdSlaveField.setValue(slaves.get(2));
            thirdRatio.setOperand(ratios.get(2), widget, editable);
            boolean disableThird = disables.get(2) == null;
            thirdDisable.setOperand(disables.size() >= 3 ? (disableThird ? null : disables.get(2)) : null, widget, editable);
            
            thirdLabel.setVisible(true);
            thirdLabel.setValue("");
            thirdMasterField.setVisible(true);
            thirdSlaveField.setVisible(true);
            thirdRatio.setVisible(true);
            thirdDisable.setVisible(!disableThird);
        } else {
            thirdLabel.setVisible(false);
            thirdMasterField.setVisible(false);
            thirdSlaveField.setVisible(false);
            thirdRatio.setVisible(false);
            thirdDisable.setVisible(false);
        }
        
        // Same pattern using index 3; reached only when channels is exactly 4.
        if (hasFourth) {
            fourthMasterField.setValue(masters.get(3));
            fourthSlaveField.setValue(slaves.get(3));
            fourthRatio.setOperand(ratios.get(3), widget, editable);
            boolean disableFourth = disables.get(3) == null;
            fourthDisable.setOperand(disables.size() >= 4 ? (disableFourth ? null : disables.get(3)) : null, widget, editable);
            
            fourthLabel.setVisible(true);
            fourthLabel.setValue("");
            fourthMasterField.setVisible(true);
            fourthSlaveField.setVisible(true);
            fourthRatio.setVisible(true);
            fourthDisable.setVisible(!disableFourth);
        } else {
            fourthLabel.setVisible(false);
            fourthMasterField.setVisible(false);
            fourthSlaveField.setVisible(false);
            fourthRatio.setVisible(false);
            fourthDisable.setVisible(false);
        }
    }
    
    /**
     * Refreshes the ratio and disable operand panels. The primary pair is always refreshed; the
     * others only for groups that the last setChannelValues call showed.
     */
    public void clearOperands() {
        primaryRatio.refreshValue();
        primaryDisable.refreshValue();
        if (hasSecond) {
            secondRatio.refreshValue();
            secondDisable.refreshValue();
        }
        if (hasThird) {
            thirdRatio.refreshValue();
            thirdDisable.refreshValue();
        }
        if (hasFourth) {
            fourthRatio.refreshValue();
            fourthDisable.refreshValue();
        }
    }
    
    /**
     * Builds a two-column grid in which each group takes three rows: a header spanning both
     * columns, then master and slave side by side, then ratio and disable side by side. The group
     * at position n (0 to 3) starts at row 3n, e.g. the third group starts at row 6. Every cell
     * has vertical weight 1 and horizontal weight 0, so only spare height is shared out.
     */
    private void buildLayout() {
        setLayout(new GridBagLayout());
        
        primaryField = new LabelledValueField();
        // Header cells have no left inset, while the detail cells below use a 10-pixel left inset
        // so they sit indented under their header.
        add(primaryField, new GridBagConstraints(0, 0, 2, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        primaryField.setLabel("Primary");
        
        primaryMasterField = new LabelledValueField();
        // Master, slave, ratio and disable cells are made read-only here; the header fields are
        // not.
        primaryMasterField.setEditable(false);
        add(primaryMasterField, new GridBagConstraints(0, 1, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        primaryMasterField.setLabel("Master");
        
        primarySlaveField = new LabelledValueField();
        primarySlaveField.setEditable(false);
        add(primarySlaveField, new GridBagConstraints(1, 1, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        primarySlaveField.setLabel("Slave");
        
        // Ratio and disable cells are TagDetailPanels because they show operands through
        // setOperand, while master and slave show plain strings.
        primaryRatio = new TagDetailPanel();
        primaryRatio.setEditable(false);
        add(primaryRatio, new GridBagConstraints(0, 2, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        primaryRatio.setLabel("Ratio");
        
        primaryDisable = new TagDetailPanel();
        primaryDisable.setEditable(false);
        add(primaryDisable, new GridBagConstraints(1, 2, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        primaryDisable.setLabel("Disable");
        
        // Row 3 starts the second group, directly below the primary ratio and disable row.
        secondLabel = new LabelledValueField();
        add(secondLabel, new GridBagConstraints(0, 3, 2, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        secondLabel.setLabel("Second");
        
        secondMasterField = new LabelledValueField();
        secondMasterField.setEditable(false);
        add(secondMasterField, new GridBagConstraints(0, 4, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        secondMasterField.setLabel("Master");
        
        secondSlaveField = new LabelledValueField();
        secondSlaveField.setEditable(false);
        add(secondSlaveField, new GridBagConstraints(1, 4, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        secondSlaveField.setLabel("Slave");
        
        secondRatio = new TagDetailPanel();
        secondRatio.setEditable(false);
        add(secondRatio, new GridBagConstraints(0, 5, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        secondRatio.setLabel("Ratio");
        
        secondDisable = new TagDetailPanel();
        secondDisable.setEditable(false);
        add(secondDisable, new GridBagConstraints(1, 5, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        secondDisable.setLabel("Disable");
        
        thirdLabel = new LabelledValueField();
        add(thirdLabel, new GridBagConstraints(0, 6, 2, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        thirdLabel.setLabel("Third");
        
        thirdMasterField = new LabelledValueField();
        thirdMasterField.setEditable(false);
        add(thirdMasterField, new GridBagConstraints(0, 7, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        thirdMasterField.setLabel("Master");
        
        thirdSlaveField = new LabelledValueField();
        thirdSlaveField.setEditable(false);
        add(thirdSlaveField, new GridBagConstraints(1, 7, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        thirdSlaveField.setLabel("Slave");
        
        thirdRatio = new TagDetailPanel();
        thirdRatio.setEditable(false);
        add(thirdRatio, new GridBagConstraints(0, 8, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        thirdRatio.setLabel("Ratio");
        
        thirdDisable = new TagDetailPanel();
        thirdDisable.setEditable(false);
        add(thirdDisable, new GridBagConstraints(1, 8, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        thirdDisable.setLabel("Disable");
        
        fourthLabel = new LabelledValueField();
        add(fourthLabel, new GridBagConstraints(0, 9, 2, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        fourthLabel.setLabel("Fourth");
        
        fourthMasterField = new LabelledValueField();
        fourthMasterField.setEditable(false);
        add(fourthMasterField, new GridBagConstraints(0, 10, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        fourthMasterField.setLabel("Master");
        
        fourthSlaveField = new LabelledValueField();
        fourthSlaveField.setEditable(false);
        add(fourthSlaveField, new GridBagConstraints(1, 10, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        fourthSlaveField.setLabel("Slave");
        
        fourthRatio = new TagDetailPanel();
        fourthRatio.setEditable(false);
        add(fourthRatio, new GridBagConstraints(0, 11, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        fourthRatio.setLabel("Ratio");
        
        fourthDisable = new TagDetailPanel();
        fourthDisable.setEditable(false);
        add(fourthDisable, new GridBagConstraints(1, 11, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        fourthDisable.setLabel("Disable");
    }
}
