/*
 * Swing dialog that edits an STMR timer instruction: a numeric preset input, a numeric
 * current-value output, a done bit, a time base chosen from the TimeBase enum and an on-delay or
 * off-delay setting. The widget fields are created in an instance initializer, so initComponents
 * can measure them to size the grid and then packs the dialog. The constructor then types each tag
 * selector and passes the widgets to applyEntries under their entry keys. Each delay radio button
 * switches a CardLayout between a disabled and an enabled image. verify rejects the instruction
 * when both outputs are empty.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.common.model.instruction.AdcInst_STMR;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.CardLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import unnamed.Operand;
import unnamed.ResourceLoader;
import unnamed.InstructionEditorPanel;
import unnamed.TagSelectorPanel;
import unnamed.TagDataTypeMap;
import unnamed.DataArrayKind;
import unnamed.ValueButtonGroup;

public class AdcInst_STMR_Editor extends InstructionEditDialog
{
    private InstructionEditorPanel commentField;
    private TagSelectorPanel currentValueField;
    private ValueButtonGroup timeBaseGroup;
    private ValueButtonGroup delaySettingGroup;
    private TagSelectorPanel doneBit;
    private TagSelectorPanel presetValueField;
    
    {
        this.commentField = new InstructionEditorPanel();
        this.currentValueField = new TagSelectorPanel();
        this.timeBaseGroup = new ValueButtonGroup();
        this.delaySettingGroup = new ValueButtonGroup();
        this.doneBit = new TagSelectorPanel();
        this.presetValueField = new TagSelectorPanel();
    }
    
    public AdcInst_STMR_Editor(final Frame owner, final AdcInstruction adcInstruction) {
        super(owner, adcInstruction);
        this.initComponents();
        this.commentField.bindInstruction(this);
        this.currentValueField.configure(this.tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_OUT));
        this.currentValueField.setName("Current Value");
        this.currentValueField.setLabel("Current");
        this.presetValueField.configure(this.tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        this.presetValueField.setName("Preset Value");
        this.presetValueField.setLabel("Preset");
        this.doneBit.configure(this.tagDictionary, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
        this.doneBit.setName("Done");
        this.doneBit.setLabel("Done");
        // Six keys matched by position to six widgets; "DelaySetting" and "TimeBase" take the two
        // button groups.
        this.applyEntries(Arrays.asList("Comment", "PresetValue", "CurrentValue", "DoneBit", "DelaySetting", "TimeBase"), Arrays.asList(this.commentField, this.presetValueField, this.currentValueField, this.doneBit, this.delaySettingGroup, this.timeBaseGroup));
    }
    
    @Override
    protected boolean verify() {
        boolean valid = true;
        // Either output is enough; only when both the current value and the done bit are empty
        // does the check fail and show an error dialog.
        if (this.currentValueField.getValue() == null && this.doneBit.getValue() == null) {
            valid = false;
            MessageDialogs.showError(this, "A value is required for 'Current Value' or 'Done'", "Error");
        }
        return valid;
    }
    
    @Override
    protected Collection<? extends Operand> getOperandsForValidation() {
        // Only the preset, the single NUMBER_IN operand, goes through the base validation.
        return Arrays.asList(this.presetValueField);
    }
    
    @Override
    public Collection<Operand> getOperands() {
        // The button groups and the comment are not operands; only the three tag selectors are.
        return Arrays.asList(this.presetValueField, this.currentValueField, this.doneBit);
    }
    
    private void initComponents() {
        final JPanel delaySettingPanel = new JPanel(new GridBagLayout());
        final JRadioButton onDelayButton = new JRadioButton("On Delay timer");
        final JRadioButton offDelayButton = new JRadioButton("Off Delay timer");
        final JPanel offDelayEnableDisable = new JPanel(new CardLayout());
        offDelayEnableDisable.setName(offDelayButton.getText());
        final JPanel onDelayEnableDisable = new JPanel(new CardLayout());
        onDelayEnableDisable.setName(onDelayButton.getText());
        final AdcInst_STMR.TimeBase[] timeBases = AdcInst_STMR.TimeBase.values();
        // One radio button per TimeBase constant, in declaration order, labelled with the
        // constant's toString.
        final List<JRadioButton> timeBaseButtons = Stream.of(timeBases).map(base -> new JRadioButton(base.toString())).collect(Collectors.toList());
        final JPanel timeBasePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        timeBasePanel.add(new JLabel("Time Base"));
        // Buttons are paired by index with the enum constants, so the group's value is a TimeBase
        // constant rather than an index.
        this.timeBaseGroup.onValuesChanged(timeBaseButtons, Arrays.asList(timeBases));
        timeBaseButtons.stream().forEach(button -> timeBasePanel.add(button));
        final String enablePanel = "enable";
        final String disablePanel = "disable";
        // Each card panel holds a disabled and an enabled image under the two keys; CardLayout
        // shows the first card added, so both start on the disabled image.
        onDelayEnableDisable.add(new JLabel(new ImageIcon(ResourceLoader.loadImageResource("apps/images/stmr_on_delay_disabled.png"))), disablePanel);
        onDelayEnableDisable.add(new JLabel(new ImageIcon(ResourceLoader.loadImageResource("apps/images/stmr_on_delay_enabled.png"))), enablePanel);
        offDelayEnableDisable.add(new JLabel(new ImageIcon(ResourceLoader.loadImageResource("apps/images/stmr_off_delay_disabled.png"))), disablePanel);
        offDelayEnableDisable.add(new JLabel(new ImageIcon(ResourceLoader.loadImageResource("apps/images/stmr_off_delay_enabled.png"))), enablePanel);
        // Deselecting the button switches its image back to disabled.
        onDelayButton.addItemListener(e -> ((CardLayout)onDelayEnableDisable.getLayout()).show(onDelayEnableDisable, (e.getStateChange() == ItemEvent.SELECTED) ? enablePanel : disablePanel));
        offDelayButton.addItemListener(e -> ((CardLayout)offDelayEnableDisable.getLayout()).show(offDelayEnableDisable, (e.getStateChange() == ItemEvent.SELECTED) ? enablePanel : disablePanel));
        // On delay maps to 0 and off delay to 1.
        this.delaySettingGroup.onValuesChanged(Arrays.asList(onDelayButton, offDelayButton), Arrays.asList(0, 1));
        delaySettingPanel.setBorder(BorderFactory.createTitledBorder("Delay Setting"));
        delaySettingPanel.add(onDelayButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        delaySettingPanel.add(onDelayEnableDisable, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        delaySettingPanel.add(offDelayButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        delaySettingPanel.add(offDelayEnableDisable, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        final JLabel presetValueLabel = new JLabel("Preset Value");
        final JLabel currentValueLabel = new JLabel("Current Value");
        final JLabel doneLabel = new JLabel("Done");
        final Container contentPane = this.getContentPane();
        final GridBagLayout layout = new GridBagLayout();
        // Example for the column 3 width: a 70-pixel preset label and a 120-pixel field give
        // presetWidth 190. With a 260-pixel time base row, an 80-pixel Current Value label and a
        // 35-pixel Done label, the width is max(270, 295) - max(190, 260) + 30 = 65.
        final int presetLabelWidth = presetValueLabel.getPreferredSize().width;
        final int presetFieldWidth = this.presetValueField.getPreferredSize().width;
        final int presetWidth = presetLabelWidth + presetFieldWidth;
        final int timeBaseWidth = timeBasePanel.getPreferredSize().width;
        // Column 3 is sized so the right-hand labels and fields of both rows line up
        layout.columnWidths = new int[] { 0, 0, 0, Math.max(presetWidth + currentValueLabel.getPreferredSize().width, timeBaseWidth + doneLabel.getPreferredSize().width) - Math.max(presetWidth, timeBaseWidth) + 30, 0 };
        contentPane.setLayout(layout);
        // Rows: 0 header across five columns; 1 preset and current value; 2 time base and done; 3
        // delay panel; 4 comment.
        contentPane.add(this.createHeaderPanel(), new GridBagConstraints(0, 0, 5, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));
        contentPane.add(presetValueLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        contentPane.add(this.presetValueField, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        contentPane.add(currentValueLabel, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        contentPane.add(this.currentValueField, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        contentPane.add(timeBasePanel, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        contentPane.add(doneLabel, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        contentPane.add(this.doneBit, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        contentPane.add(delaySettingPanel, new GridBagConstraints(0, 3, 5, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
        // The only component with weights, so it takes all extra space when the dialog is resized.
        contentPane.add(this.commentField, new GridBagConstraints(0, 4, 5, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
        // Packed here rather than in the constructor, after every component has been added.
        this.pack();
    }
}
