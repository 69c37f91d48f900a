/*
 * Builds a Swing dialog that edits an instruction combining up to four source position tags into
 * one destination tag. Three radio buttons choose the width conversion: 0 is byte to dword, 1 is
 * byte to word and 2 is word to dword. When the choice changes, the shared action listener resets
 * which tag types the source and destination selectors accept, enables or disables positions 3 and
 * 4, and swaps the LSB/MSB/LSW/MSW markers. Positions 3 and 4 count only for type 0 in verify and
 * getOperands, and setUsingStructure also disables their selectors. The constructor binds every
 * control to a named instruction entry.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInst_PKW;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.ValueButtonGroup;
import unnamed.ValueControl;

public class AdcInst_PKW_Editor extends InstructionEditDialog implements ModbusOperationTypes
{
	/**
	 * Created when the field is initialized rather than in initComponents. The constructor maps
	 * its three buttons to the values 0, 1 and 2.
	 */
	private final ValueButtonGroup packTypeGroup = new ValueButtonGroup();
	ActionListener actionListener = new ActionListener() {
		@Override
		public void actionPerformed( ActionEvent e ) {
			// Reads the new pack type, then reapplies both the accepted tag types and the enabled
			// state, taking the structure flag from the instruction.
			int packType = (Integer)packTypeGroup.getValue();
			updateSourceTypes(packType);
			updateVisibility(packType, getInstruction().isUsingStructure());
		}
	};
	private unnamed.TagSelectorPanel destinationSelector;
	private unnamed.InstructionEditorPanel commentEditor;
	private javax.swing.JLabel position1Label;
	private javax.swing.JLabel destinationLabel;
	private javax.swing.JLabel position2Label;
	private javax.swing.JLabel position3Label;
	private javax.swing.JLabel position4Label;
	private unnamed.TagSelectorPanel position2Selector;
	private unnamed.TagSelectorPanel position1Selector;
	private unnamed.TagSelectorPanel position3Selector;
	private unnamed.TagSelectorPanel position4Selector;
	private javax.swing.JRadioButton byteToWordButton;
	private javax.swing.JRadioButton wordToDWordButton;
	private javax.swing.JLabel lsbLabel;

	public AdcInst_PKW_Editor( Frame parent, AdcInstruction inst )
	{
		super(parent, inst);
		// Creates every button, label and selector that the following lines use.
		initComponents();

		//  radio button
		JRadioButton[] packButtons = new JRadioButton[] { byteToDWordButton, byteToWordButton, wordToDWordButton };
		// The button order sets the values: byte to dword is 0, byte to word is 1 and word to
		// dword is 2. Every packType comparison in this class depends on this order.
		packTypeGroup.onValuesChanged(Arrays.asList(packButtons), Arrays.asList(0, 1, 2));

		destinationSelector.setName("Destination");
		destinationSelector.setLabel("Destination");
		position1Selector.setName("Position 1");
		position1Selector.setLabel("SrcPosition1");
		position2Selector.setName("Position 2");
		position2Selector.setLabel("SrcPosition2");
		position3Selector.setName("Position 3");
		position3Selector.setLabel("SrcPosition3");
		position4Selector.setName("Position 4");
		position4Selector.setLabel("SrcPosition4");
		
		// The selectors are configured from the pack type stored in the instruction, before the
		// group itself is bound below.
		updateSourceTypes(((AdcInst_PKW)inst).getPackType());

		// Names and controls are given as two lists in matching order, so any new entry belongs at
		// the same position in both lists.
		applyEntries(Arrays.asList("Comment", "Destination", "PackType", "BytePosition1", "BytePosition2", "BytePosition3", "BytePosition4"), 
				Arrays.asList(
						(ValueControl)commentEditor, 
						destinationSelector, 
						(ValueControl)packTypeGroup,
						position1Selector,
						position2Selector,
						position3Selector,
						position4Selector));
		// The starting enabled state and labels come from the group's value after binding,
		// together with the instruction's structure flag.
		updateVisibility((Integer)packTypeGroup.getValue(), getInstruction().isUsingStructure());
	}

	@Override
	protected boolean verify()
	{
		// At least one of positions 1 and 2 must be set; for pack type 0, a set position 3 or 4
		// also passes. For types 1 and 2, positions 3 and 4 are ignored even when filled.
		boolean retVal = position1Selector.getValue() != null || position2Selector.getValue() != null;
		if (!retVal && (Integer)packTypeGroup.getValue() == 0)
		{
			retVal =  position3Selector.getValue() != null || position4Selector.getValue() != null;
		}
		if (!retVal)
		{
			JOptionPane.showMessageDialog(this, "At least one of the required source tags MUST be defined.", "Error", JOptionPane.ERROR_MESSAGE);
		}
		return retVal;
	}

	@Override
	protected Collection<? extends Operand> getOperandsForValidation()
	{
		ArrayList<Operand> list = new ArrayList<Operand>();
		list.add(destinationSelector);
		return list;
	}

	@Override
	public Collection<Operand> getOperands()
	{
		ArrayList<Operand> list = new ArrayList<Operand>();
		list.add(destinationSelector);
		list.add(position1Selector);
		list.add(position2Selector);
		Integer packType = (Integer)packTypeGroup.getValue();
		// Positions 3 and 4 are reported only for pack type 0, matching the controls that
		// updateVisibility enables. A null pack type leaves them out.
		if (packType != null && packType == 0) {
			list.add(position3Selector);
			list.add(position4Selector);
		}
		return list;
	}
	
	/**
	 * Type 0 enables positions 3 and 4 and shows the MSB label beside position 4. Types 1 and 2
	 * disable them and show the MSW label beside position 2. While a structure is in use those two
	 * selectors stay disabled, but their labels follow the pack type alone.
	 */
	private void updateVisibility(int packType, boolean usingStructure) { 
		boolean visible = packType == 0;
		position3Selector.setEnabled(visible && !usingStructure);
		position3Label.setEnabled(visible);
		position4Selector.setEnabled(visible && !usingStructure);
		position4Label.setEnabled(visible);
		msbLabel.setVisible(visible);
		mswLabel.setVisible(!visible);
		
		// label swap
		lsbLabel.setText(packType == 2 ? "(LSW)" : "(LSB)");
		mswLabel.setText(packType == 1 ? "(MSB)" : "(MSW)");
	}
	
	@Override
	public void setUsingStructure( boolean usingStructure )
	{
		Integer packType = (Integer)packTypeGroup.getValue();
		updateVisibility(packType, usingStructure);
	}
	
	
	private void updateSourceTypes(int packType)
	{
		// All four source selectors share one type map: 16-bit sources for type 2 and 8-bit
		// sources otherwise. The destination takes the 8-to-16 map for type 1 and the 32-bit map
		// for types 0 and 2.
		TagDataTypeMap sourceTypeMap = packType == 2 ? OperationType.PKW_SRC_16_TO_32.createTagTemplate() : OperationType.PKW_SRC_8_TO_X.createTagTemplate();
		position1Selector.configure(tagDictionary, sourceTypeMap);
		position2Selector.configure(tagDictionary, sourceTypeMap);
		position3Selector.configure(tagDictionary, sourceTypeMap);
		position4Selector.configure(tagDictionary, sourceTypeMap);
		TagDataTypeMap destinationTypeMap = packType == 1 ? OperationType.PKW_DST_8_TO_16.createTagTemplate() : OperationType.PKW_DST_X_TO_32.createTagTemplate();
		destinationSelector.configure(tagDictionary, destinationTypeMap);
	}
	
	private void initComponents()
	{

		Container contentPane = getContentPane();
		GridBagLayout gbLayout = new GridBagLayout();
		// Rows 3 to 6 carry the vertical weight, so any extra height is shared among the third
		// button's row and the rows of positions 1 to 3.
		gbLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 1.0, 1.0, 1.0, 1.0, 0.0, 0.0};
		gbLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
		contentPane.setLayout(gbLayout);

		// The header panel spans all six columns of row 0.
		contentPane.add(createHeaderPanel(), new GridBagConstraints(
			0, 0, 6, 1,
			0.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.NONE,
			new Insets(0, 0, 15, 0), 0, 0));

		byteToDWordButton = new javax.swing.JRadioButton("Byte (8-bit) -> DWord (32-bit)");
		GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 5);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		getContentPane().add(byteToDWordButton, gridBagConstraints);
		byteToDWordButton.addActionListener(actionListener);

		byteToWordButton = new javax.swing.JRadioButton("Byte (8-bit) -> Word (16-bit)");
		GridBagConstraints gridBagConstraints_1 = new java.awt.GridBagConstraints();
		gridBagConstraints_1.gridwidth = 3;
		gridBagConstraints_1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints_1.insets = new java.awt.Insets(0, 10, 0, 5);
		gridBagConstraints_1.gridx = 0;
		gridBagConstraints_1.gridy = 2;
		getContentPane().add(byteToWordButton, gridBagConstraints_1);
		byteToWordButton.addActionListener(actionListener);

		wordToDWordButton = new javax.swing.JRadioButton("Word (16-bit) -> DWord (32-bit)");
		GridBagConstraints gridBagConstraints_3 = new java.awt.GridBagConstraints();
		gridBagConstraints_3.gridwidth = 3;
		gridBagConstraints_3.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints_3.insets = new java.awt.Insets(0, 10, 10, 5);
		gridBagConstraints_3.gridx = 0;
		gridBagConstraints_3.gridy = 3;
		getContentPane().add(wordToDWordButton, gridBagConstraints_3);
		wordToDWordButton.addActionListener(actionListener);

		position1Label = new javax.swing.JLabel("Position 1");
		GridBagConstraints gridBagConstraints_4 = new java.awt.GridBagConstraints();
		gridBagConstraints_4.insets = new java.awt.Insets(0, 0, 5, 5);
		gridBagConstraints_4.gridx = 0;
		gridBagConstraints_4.gridy = 4;
		getContentPane().add(position1Label, gridBagConstraints_4);

		position1Selector = new unnamed.TagSelectorPanel();
		GridBagConstraints gridBagConstraints_5 = new java.awt.GridBagConstraints();
		gridBagConstraints_5.insets = new java.awt.Insets(0, 0, 5, 5);
		gridBagConstraints_5.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints_5.gridx = 1;
		gridBagConstraints_5.gridy = 4;
		getContentPane().add(position1Selector, gridBagConstraints_5);

		lsbLabel = new javax.swing.JLabel("(LSB)");
		GridBagConstraints gridBagConstraints_10 = new java.awt.GridBagConstraints();
		gridBagConstraints_10.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints_10.insets = new java.awt.Insets(0, 0, 5, 5);
		gridBagConstraints_10.gridx = 2;
		gridBagConstraints_10.gridy = 4;
		getContentPane().add(lsbLabel, gridBagConstraints_10);

		destinationLabel = new javax.swing.JLabel("Destination");
		GridBagConstraints gridBagConstraints_7 = new java.awt.GridBagConstraints();
		gridBagConstraints_7.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints_7.insets = new java.awt.Insets(0, 0, 5, 5);
		gridBagConstraints_7.gridx = 4;
		gridBagConstraints_7.gridy = 4;
		getContentPane().add(destinationLabel, gridBagConstraints_7);

		destinationSelector = new unnamed.TagSelectorPanel();
		contentPane.add(destinationSelector, new GridBagConstraints(
			5, 4, 1, 1,
			0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.NONE,
			new Insets(0, 0, 5, 0), 0, 0));

		position2Label = new javax.swing.JLabel("Position 2");
		GridBagConstraints gridBagConstraints_9 = new java.awt.GridBagConstraints();
		gridBagConstraints_9.insets = new java.awt.Insets(0, 0, 5, 5);
		gridBagConstraints_9.gridx = 0;
		gridBagConstraints_9.gridy = 5;
		getContentPane().add(position2Label, gridBagConstraints_9);

		position2Selector = new unnamed.TagSelectorPanel();
		GridBagConstraints gridBagConstraints_8 = new java.awt.GridBagConstraints();
		gridBagConstraints_8.insets = new java.awt.Insets(0, 0, 5, 5);
		gridBagConstraints_8.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints_8.gridx = 1;
		gridBagConstraints_8.gridy = 5;
		getContentPane().add(position2Selector, gridBagConstraints_8);

		mswLabel = new javax.swing.JLabel("(MSW)");
		GridBagConstraints gridBagConstraints_13 = new java.awt.GridBagConstraints();
		gridBagConstraints_13.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints_13.insets = new java.awt.Insets(0, 0, 5, 5);
		gridBagConstraints_13.gridx = 2;
		gridBagConstraints_13.gridy = 5;
		getContentPane().add(mswLabel, gridBagConstraints_13);

		position3Label = new javax.swing.JLabel("Position 3");
		GridBagConstraints gridBagConstraints_15 = new java.awt.GridBagConstraints();
		gridBagConstraints_15.insets = new java.awt.Insets(0, 0, 5, 5);
		gridBagConstraints_15.gridx = 0;
		gridBagConstraints_15.gridy = 6;
		getContentPane().add(position3Label, gridBagConstraints_15);

		position3Selector = new unnamed.TagSelectorPanel();
		GridBagConstraints gridBagConstraints_16 = new java.awt.GridBagConstraints();
		gridBagConstraints_16.insets = new java.awt.Insets(0, 0, 5, 5);
		gridBagConstraints_16.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints_16.gridx = 1;
		gridBagConstraints_16.gridy = 6;
		getContentPane().add(position3Selector, gridBagConstraints_16);

		// A 40-pixel strut with horizontal weight, spanning columns 2 and 3 of row 6, takes up any
		// extra width between the sources and the destination.
		spacer = javax.swing.Box.createHorizontalStrut(40);
		GridBagConstraints gridBagConstraints_17 = new java.awt.GridBagConstraints();
		gridBagConstraints_17.gridwidth = 2;
		gridBagConstraints_17.weightx = 1.0;
		gridBagConstraints_17.insets = new java.awt.Insets(0, 0, 5, 5);
		gridBagConstraints_17.gridx = 2;
		gridBagConstraints_17.gridy = 6;
		getContentPane().add(spacer, gridBagConstraints_17);

		position4Label = new javax.swing.JLabel("Position 4");
		GridBagConstraints gridBagConstraints_18 = new java.awt.GridBagConstraints();
		gridBagConstraints_18.insets = new java.awt.Insets(0, 0, 5, 5);
		gridBagConstraints_18.gridx = 0;
		gridBagConstraints_18.gridy = 7;
		getContentPane().add(position4Label, gridBagConstraints_18);

		position4Selector = new unnamed.TagSelectorPanel();
		GridBagConstraints gridBagConstraints_19 = new java.awt.GridBagConstraints();
		gridBagConstraints_19.insets = new java.awt.Insets(0, 0, 10, 5);
		gridBagConstraints_19.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints_19.gridx = 1;
		gridBagConstraints_19.gridy = 7;
		getContentPane().add(position4Selector, gridBagConstraints_19);

		msbLabel = new javax.swing.JLabel("(MSB)");
		GridBagConstraints gridBagConstraints_20 = new java.awt.GridBagConstraints();
		gridBagConstraints_20.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints_20.insets = new java.awt.Insets(0, 0, 5, 5);
		gridBagConstraints_20.gridx = 2;
		gridBagConstraints_20.gridy = 7;
		getContentPane().add(msbLabel, gridBagConstraints_20);

		commentEditor = new unnamed.InstructionEditorPanel();
		// The comment panel is bound to this dialog here, before the constructor's applyEntries
		// runs.
		commentEditor.bindInstruction(this);
		contentPane.add(commentEditor, new GridBagConstraints(
				0, 8, 6, 1,
				1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		pack();
	}
	/**
	 * Declared after initComponents but assigned there and used by updateVisibility. This label
	 * sits beside position 2, and msbLabel sits beside position 4.
	 */
	private javax.swing.JLabel mswLabel;
	private javax.swing.JLabel msbLabel;
	private Component spacer;
	/**
	 * The type-0 button, listed first when the group is given its values.
	 */
	private javax.swing.JRadioButton byteToDWordButton;
}
