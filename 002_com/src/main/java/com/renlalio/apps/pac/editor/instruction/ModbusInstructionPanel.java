package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;

import unnamed.CheckBoxEditor;
import unnamed.DataArrayKind;
import unnamed.EditableTable;
import unnamed.NumericField;
import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;
import unnamed.ValueComboBox;
import unnamed.ValueControl;
import unnamed.ValuesChangeListener;

//==============================================================================
///	Purpose: Code to be re-used for visual editors of Modbus instructions.
//==============================================================================
abstract class ModbusInstructionPanel
			extends AbstractNetworkPollEditor
{
	/**
	 * Stays true until pack() has run once; pack() is the only place here that clears it.
	 */
	boolean 					layoutPending = true;
	CheckBoxEditor				autoPollingBox = new CheckBoxEditor("Automatic Polling");
	JLabel						pollEveryLabel = new JLabel("every");
	NumericField				pollPeriodField = new NumericField();
	JLabel						pollPeriodUnitLabel = new JLabel("msec");
	JLabel						pollOffsetLabel = new JLabel("poll offset");
	NumericField				pollOffsetField = new NumericField();
	JLabel						pollOffsetUnitLabel = new JLabel("msec");
	CheckBoxEditor				skipExecBox = new CheckBoxEditor("Skip execution if buffer is greater than or equal to");
	NumericField				percentFullField = new NumericField();
	JLabel						percentFullLabel = new JLabel("% full");
    
    //--------------------------------------------------------------------------
	///	Purpose:  Constructor.
	///
	///	@param	o			the enclosing window
	///	@param	inst		the instruction being edited
	//--------------------------------------------------------------------------
	public ModbusInstructionPanel(
			    Window	o, 
			    AdcInstruction inst) 
	{
		super(o, inst);
				
		// ControlStateListener tells its event sources apart by component name, so every name set
		// on a watched control must match a string tested in itemStateChanged.
		pollPeriodField.setName("pollPeriod");
		pollOffsetField.setName("pollOffset");
		percentFullField.setName("percentFull");
	}
    
	abstract boolean usesBoolTag();	
	abstract boolean usesArrayTag();
	abstract EditableTable getTable();
	abstract ValueControl[] getColumnEditors();
	abstract EditableTable.CellEditableChecker getCellEditorRule();
	abstract void refreshPortOperands();
	abstract void refreshDataTypeOperands();
	abstract void updatePollingEnabled();
	abstract void updatePercentFullEnabled();

	//------------------------------------------------------------------------------------------
	///	Purpose:  Do the basic UI layout for the panel.
	///
	///	@param	 			pnl 		panel to contain controls 
	//------------------------------------------------------------------------------------------
	void layoutControls(Container pnl)
	{
		// The checkbox is drawn with no border and no margin so it lines up with the labels in the
		// FlowLayout row, which also has zero gaps.
		autoPollingBox.setBorder(null);
		autoPollingBox.setMargin(new Insets(0, 0, 0, 0));
		// This name must match the "autoPollingChkbx" branch in ControlStateListener, or polling
		// enablement will not follow the checkbox.
		autoPollingBox.setName("autoPollingChkbx");
		
		// The width is 4 columns, which fits a four-digit msec value without resizing the row.
		pollPeriodField.setColumns(4);
        pollOffsetField.setColumns(4);
        
		// The row uses zero hgap and vgap, so the struts below set all of the horizontal spacing:
		// 40 px after the checkbox, 5 px around each field and 20 px between the period and offset
		// groups.
		JPanel ctrlRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		ctrlRow.add(autoPollingBox);
		ctrlRow.add(Box.createHorizontalStrut(40));
		ctrlRow.add(pollEveryLabel);
		ctrlRow.add(Box.createHorizontalStrut(5));
		ctrlRow.add(pollPeriodField);
		ctrlRow.add(Box.createHorizontalStrut(5));
		ctrlRow.add(pollPeriodUnitLabel);
		ctrlRow.add(Box.createHorizontalStrut(20));
		ctrlRow.add(pollOffsetLabel);
		ctrlRow.add(Box.createHorizontalStrut(5));
		ctrlRow.add(pollOffsetField);
		ctrlRow.add(Box.createHorizontalStrut(5));
		ctrlRow.add(pollOffsetUnitLabel);
		
		skipExecBox.setBorder(null);
		skipExecBox.setMargin(new Insets(0, 0, 0, 0));
		// This name must match the "skipExecPercChkbx" branch in ControlStateListener.
		skipExecBox.setName("skipExecPercChkbx");
		percentFullField.setColumns(4);
		JPanel skipExecRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		skipExecRow.add(skipExecBox);
		skipExecRow.add(Box.createHorizontalStrut(5));
		skipExecRow.add(percentFullField);
		skipExecRow.add(Box.createHorizontalStrut(5));
		skipExecRow.add(percentFullLabel);
		
		// Both rows span 2 grid columns. Only the polling row has weightx 1.0, so it takes the
		// extra width, and the skip row keeps its 0 weight.
		pnl.add(ctrlRow, 
				new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, 
						  GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
						  new Insets(5, 10, 5, 0), 0, 0));
		pnl.add(skipExecRow, 
				new GridBagConstraints(0, 1, 2, 1, 0, 0, 
						  GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
						  new Insets(0, 10, 0, 0), 0, 0));
		
	}

	//------------------------------------------------------------------------------------------
	///	Purpose:  Packs the dialog and marks the initial layout as done.
	//------------------------------------------------------------------------------------------
	@Override
	public void pack() 
	{
		super.pack();
		
		// This is cleared only after super.pack() returns, so code that runs during the first pack
		// still sees the layout as pending.
		layoutPending = false;
	}
	
	//------------------------------------------------------------------------------------------
	///	Purpose:  Gets and displays both Ethernet and Modbus Serial ports.
	///
	///	@param		ctrlEthernet	the control that will have the list of Ethernet ports
	///	@param		ctrlSerial		the control that will have the list of Modbus Serial ports
	//------------------------------------------------------------------------------------------
	void populatePortLists(ValueComboBox ctrlEthernet, ValueComboBox ctrlSerial)
	{
		// An empty list is swapped for a single placeholder label, so the combo box always has at
		// least one entry. The replacement list is fixed-size.
		List <String>			enetPorts = ProjectManager.getRungHelper().getEthernetPortNames();
		
		if (enetPorts.isEmpty())
			enetPorts = Arrays.asList("No Ethernet Port Configured");
		
		ctrlEthernet.setLabels(enetPorts);
		
		List <String>			serialPorts = ProjectManager.getTagHelper().getPortNamesType1();
		
		if (serialPorts.isEmpty())
			serialPorts = Arrays.asList("No Modbus Serial Port Configured");
		
		ctrlSerial.setLabels(serialPorts);
	}
	
	//------------------------------------------------------------------------------------------
	///	Purpose:  Configures the selectors of the status and exception response tags.
	//------------------------------------------------------------------------------------------
	void setupResultTags(TagSelectorPanel inprog,
						 TagSelectorPanel complete,
						 TagSelectorPanel success,
						 TagSelectorPanel error,
						 TagSelectorPanel timeout,
						 TagSelectorPanel excResp)
	{
		// One map instance is shared by the five boolean selectors. At 202 a new map is assigned
		// instead of changing this one, so those five keep BOOLEAN_OUT.
		TagDataTypeMap		tagMap = new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT, false, false);
		
		inprog.configure(tagDictionary, tagMap);
		inprog.setName("In Progress");
		inprog.setLabel("InProgress");

		complete.configure(tagDictionary, tagMap);
		complete.setName("Complete");
		complete.setLabel("Complete");

		success.configure(tagDictionary, tagMap);
		success.setName("Success");
		success.setLabel("Success");

		error.configure(tagDictionary, tagMap);
		error.setName("Error");
		error.setLabel("Error");

		timeout.configure(tagDictionary, tagMap);
		timeout.setName("Timeout");
		timeout.setLabel("Timeout");

		tagMap = new TagDataTypeMap(DataArrayKind.STRING_OUT, false, false);
		excResp.configure(tagDictionary, tagMap);
		excResp.setName("Exception Response String");
		excResp.setLabel("ExcResponse");
	}

	//------------------------------------------------------------------------------------------
	///	Purpose:  Passes each consumer its own source and target option lists.
	//------------------------------------------------------------------------------------------
	void loadOperandOptions(ValuesChangeListener[] consumers, Object[][] src, Object[][] tgt)
	{
		// consumers, src and tgt are parallel arrays. src and tgt must have at least
		// consumers.length rows, or an ArrayIndexOutOfBoundsException is thrown.
		for (int i = 0, leni = consumers.length; i < leni; ++i)
			consumers[i].onValuesChanged(Arrays.asList(src[i]), Arrays.asList(tgt[i]));
	}	
	
	//------------------------------------------------------------------------------------------
	///	Purpose: Displays `operands` sub-table data in an `EditableTable`.
	//------------------------------------------------------------------------------------------
	void configureTable()
	{
		EditableTable		tbl = getTable();
		
		// The current model must be a DefaultTableModel, or the cast fails. The wrapper takes the
		// data vector and column names of the existing model.
		tbl.setModel(new SingleRowTableModel((DefaultTableModel)tbl.getModel()));
		tbl.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tbl.setValueEditors(getColumnEditors());
		tbl.setCellEditableChecker(getCellEditorRule());
	}
		
	//------------------------------------------------------------------------------------------
	///	Purpose:  Sets the display based on the enablement of various controls.
	//------------------------------------------------------------------------------------------
	void refreshAll()
	{
		// Port operands are refreshed before the percent-full update, the same order the listener
		// uses when the port choice changes.
		refreshPortOperands();
		
		updatePollingEnabled();
		updatePercentFullEnabled();
		
		refreshDataTypeOperands();
	}

	//------------------------------------------------------------------------------------------
	///	Purpose:  Updates the enablement of components based on button selection states.
	///
	///	@param	 inputstates		Buttons or checkboxes the selection states of which define 
	///								the enablement of the cascaded components.
	///	@param	 cascadedEnable 	For each button, components enabled while it is selected.
	///	@param	 cascadedDisable 	For each button, components disabled while it is selected.
	//------------------------------------------------------------------------------------------
	void setEnabledForSelection(AbstractButton[] inputstates, 
				JComponent[][] cascadedEnable,
				final JComponent[][] cascadedDisable)
	{
		// When the arrays are non-null, cascadedEnable and cascadedDisable need a row for each
		// button. A component listed under several buttons ends up with the state set by the last
		// of them.
		for (int i = 0; i < inputstates.length; i++)
		{
			boolean		bSelected = inputstates[i].isSelected();
			
			// Passing null for either array skips that half, so callers can supply only enables or
			// only disables.
			if (cascadedEnable != null)
				for (JComponent cp : cascadedEnable[i])
					cp.setEnabled(bSelected);
			
			if (cascadedDisable != null)
			{
				bSelected = !bSelected;
				for (JComponent cp : cascadedDisable[i])
					cp.setEnabled(bSelected);
			}
		}
	}
	
	//------------------------------------------------------------------------------------------
	///	Purpose:  Updates the enablement of various controls. These are controls related to some 
	///             feature that is potentially optional.
	///
	///	@param		featureCheckbox		control indicating feature choice
	///	@param		linkedControl		control whose state is tied to feature
	///	@param		linkedCheckbox		checkbox whose state is tied to feature
	///	@param		cascadedControlA	control whose state is conditional on feature
	///	@param		cascadedControlB	another control conditional on feature
	//------------------------------------------------------------------------------------------
	void updateEnablement(AbstractButton featureCheckbox, ValueComboBox linkedControl, AbstractButton linkedCheckbox, JComponent cascadedControlA, JComponent cascadedControlB)
	{
		// The linked checkbox is usable only while the feature check passes. The cascaded controls
		// also need the linked checkbox to be ticked. Example: feature selected, text accepted and
		// box unticked leaves A and B disabled.
		boolean			bEnabled = checkOptionalText(featureCheckbox.isSelected(),  linkedControl.getSelectedText());
		
		linkedCheckbox.setEnabled(bEnabled);
		
		bEnabled = bEnabled && linkedCheckbox.isSelected();
		cascadedControlA.setEnabled(bEnabled);
		cascadedControlB.setEnabled(bEnabled);
	}

	//------------------------------------------------------------------------------------------
	///	Purpose:  This ensures a non-disabled button is always indicated as the selection.
	//------------------------------------------------------------------------------------------
	void selectLastEnabledButton(JRadioButton... buttons)
	{
		// At least one button is required, because buttons[0] is read before the loop. If no
		// button is selected or disabled, nothing changes. Example: with [A, B disabled, C
		// selected], A becomes selected.
		JRadioButton			rbSelected = buttons[0];
		
		for (JRadioButton button : buttons)
		{
			if (button.isSelected() || !button.isEnabled())
			{
				/// Stops at the first selected or disabled button; on a disabled one the
				/// last enabled button before it becomes the selection.

				if (!button.isEnabled())
					rbSelected.setSelected(true);
				break;
			}
			rbSelected = button;
		}
	}
	
	//------------------------------------------------------------------------------------------
	///	Purpose:  Applies a 3rd-level validation rule to instruction settings.
	///
	///	@param		firstElement	first element index of the range
	///	@param		lastElement		last element index of the range
	///	@param		maxPacketSize	max number of elements of the data type in a single Modbus message
	///
	///	@return true if all specified elements can be accommodated within a single Modbus message
	//------------------------------------------------------------------------------------------
	boolean validateElementCount(int firstElement, int lastElement, int maxPacketSize)
	{
		// The range is inclusive at both ends. Example: first 10 and last 19 gives 10 elements, so
		// with a max of 8 the dialog is shown and false is returned. A last below first gives a
		// count of zero or less, which passes.
		int			elemCount = lastElement - firstElement + 1;
		
		if (elemCount > maxPacketSize)
		{
			JOptionPane.showMessageDialog(this, "<html>" + elemCount + " elements exceeds the max number of this datatype in a single Modbus message.<br><br>Enter a range less than or equal to " + maxPacketSize + " elements.", "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		return true;
	}
	
	//------------------------------------------------------------------------------------------
	///	Purpose:  Table model that can be switched to display only a single row.
	//------------------------------------------------------------------------------------------
	class SingleRowTableModel
					extends DefaultTableModel
	{
		/**
		 * When true, only the first row is reported. Any further rows stay in the data vector and
		 * reappear when the mode is switched off.
		 */
		private boolean			singleRow = false;
		
		//------------------------------------------------------------------------------------------
		///	Purpose:  Constructor.
		///
		///	@param	model				model which will be copied.
		//------------------------------------------------------------------------------------------
		SingleRowTableModel(DefaultTableModel model)
		{
			super();
			
			// The column names are copied so the wrapped model keeps the headings of the original
			// one.
			Vector		colTitles = new Vector();
			
			for (int i = 0, leni = model.getColumnCount(); i < leni; i++)
				colTitles.add(model.getColumnName(i));
			
			setDataVector(model.getDataVector(), colTitles);
		}

		//------------------------------------------------------------------------------------------
		///	Purpose:  Sets whether only a single row is displayed.
		///
		///	@param		bIncludeNewRow		true to display a single row only
		//------------------------------------------------------------------------------------------
		void setSingleRowMode(boolean bIncludeNewRow)
		{
			// True limits the display to one row, whatever the parameter name suggests. The change
			// event makes views query getRowCount again.
			singleRow = bIncludeNewRow;
			fireTableDataChanged();
		}
		
		//------------------------------------------------------------------------------------------
		///	Purpose:  Gets the number of rows in the model.
		//------------------------------------------------------------------------------------------
		@Override
		public int getRowCount()
		{
			// In single-row mode this returns 1 no matter how many rows are stored.
			return singleRow ? 1 : super.getRowCount();
		}
	}
	
	//------------------------------------------------------------------------------------------
	///	Purpose:  An object that reacts to changes in control's selection states.
	//------------------------------------------------------------------------------------------
	class ControlStateListener
					implements ItemListener, ChangeListener
	{
		//------------------------------------------------------------------------------------------
		///	Purpose:  Handles ItemEvent notification of a change to an item's selection state.
		//------------------------------------------------------------------------------------------
		@Override
		public void itemStateChanged(ItemEvent event)
		{
			// The event source must be a JComponent. Components with no name, or with a name not
			// listed below, are ignored.
			String				ctrlName = ((JComponent)event.getSource()).getName();
			EditableTable		tbl = getTable();
			
			if ("ethernetPortOpt".equals(ctrlName) || "serialPortOpt".equals(ctrlName))
			{
				/// Port choice has changed. Update enablements of operands conditional on port choice.
				
				refreshPortOperands();
				updatePercentFullEnabled();
			}
			else if ("seqOpt".equals(ctrlName) || "arrayOpt".equals(ctrlName) ||
					 "nonSeqOpt".equals(ctrlName) || "nonArrayOpt".equals(ctrlName) ||
					 "stringOpt".equals(ctrlName))
			{
				/// Data source operand options have changed. Update operand enablements for new option.
				
				if (tbl.isEditing())
				{
					// A pending cell edit is committed before the operand types change, so it is
					// not applied under the new operand rules.
					tbl.getCellEditor().stopCellEditing();
				}
				refreshDataTypeOperands();
			}
			else if ("autoPollingChkbx".equals(ctrlName))
			{
				/// Polling choice has changed.
				
				updatePollingEnabled();
			}
			else if ("skipExecPercChkbx".equals(ctrlName))
			{
				/// Execution choice has changed. 
				
				updatePercentFullEnabled();
			}		
			else if ("serialPort".equals(ctrlName))
			{
				/// Serial port selection has changed. 
				
				updatePercentFullEnabled();
			}		
		}

		//------------------------------------------------------------------------------------------
		///	Purpose:  Handles ChangeEvent notification of a change to the panel.
		//------------------------------------------------------------------------------------------
		@Override
		public void stateChanged(ChangeEvent e) 
		{
		}
	}
}
