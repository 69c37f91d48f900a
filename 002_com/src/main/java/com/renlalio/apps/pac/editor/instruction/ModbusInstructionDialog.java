/*
 * Shared base for Modbus instruction editors. It adds word-swap, start-address and addressing
 * controls, switches the tag kinds offered by the operand selectors according to the function
 * code, keeps the row-count spinner and the table in step, and validates input. Subclasses supply
 * the count and flag selectors, the packet limits and the refresh steps. initialize must run after
 * the components exist: it calls refreshOperands, refreshAll and refreshMapping, then attaches
 * ModbusListener, which repeats the refreshes when the named function-code or map-option controls
 * change and resizes the table when the spinner moves.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.BasicModbusInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import unnamed.TagDataTypeMap;
import unnamed.CheckBoxEditor;
import unnamed.DataArrayKind;
import unnamed.EditableTable;
import unnamed.InstructionEditorPanel;
import unnamed.NumberSpinner;
import unnamed.NumericField;
import unnamed.TagSelectorPanel;
import unnamed.ValueButtonGroup;
import unnamed.ValueComboBox;
import unnamed.ValueControl;
import unnamed.ValueHolder;

/**
 * Shared editor dialog for Modbus instructions: operand selection by function
 * code, address options and input validation.
 */
public abstract class ModbusInstructionDialog extends ModbusInstructionPanel {

    /**
     * These controls are package-private so subclasses in this package can read and set them after
     * layoutControls places them.
     */
    CheckBoxEditor wordSwapBox = new CheckBoxEditor("Word Swap");
    NumericField startAddressField = new NumericField();
    JLabel addressRangeLabel = new JLabel("+ 400000");
    JRadioButton zeroBasedRadio = new JRadioButton("Zero Based Modbus Addressing");
    ValueButtonGroup addressingGroup = new ValueButtonGroup();
    CheckBoxEditor mapOptionBox = new CheckBoxEditor();
    JRadioButton decimalRadio = new JRadioButton("Modbus Decimal Addressing");

    /**
     * All three maps are built once in the constructor with fallback disabled; updateOperands
     * chooses among them each time the function code changes.
     */
    private TagDataTypeMap primaryOperand;  // discrete inputs or coils array
    private TagDataTypeMap secondaryOperand; // integers array
    private TagDataTypeMap tertiaryOperand;  // string array
    /**
     * These are the count selector's maps: boolean arrays for bit function codes and number arrays
     * for every other code.
     */
    private TagDataTypeMap booleanArrayOperand = new TagDataTypeMap(DataArrayKind.BOOLEAN_1D);
	private TagDataTypeMap numberArrayOperand = new TagDataTypeMap(DataArrayKind.NUMBER_1D);
    /**
     * One editor instance is shared by column 1 of every row, so reconfiguring it in
     * updateOperands changes the tag kind for all rows at once.
     */
    private TagSelectorPanel operandField = new TagSelectorPanel();

    public ModbusInstructionDialog(Window owner, AdcInstruction instruction,
            DataArrayKind primaryArrayType, DataArrayKind secondaryArrayType, DataArrayKind stringArrayType) {
        super(owner, instruction);
        primaryOperand = new TagDataTypeMap(primaryArrayType);
        // Only the primary map also turns off boolean-in tags.
        primaryOperand.setUseBooleanIn(false);
        primaryOperand.setFallbackEnabled(false);
        secondaryOperand = new TagDataTypeMap(secondaryArrayType);
        secondaryOperand.setFallbackEnabled(false);
        tertiaryOperand = new TagDataTypeMap(stringArrayType);
        tertiaryOperand.setFallbackEnabled(false);
    }
    
    abstract void refreshOperands();
    @Override
    abstract int getMaxPacketSize(int dataType);
    abstract void refreshMapping();
	abstract boolean isSetupValid();
	abstract TagSelectorPanel getCountOperand();
	abstract TagSelectorPanel getFlagOperand();

    @Override
    void layoutControls(Container container) {
        super.layoutControls(container);
        
        // Borders and margins are cleared so the check boxes and radios line up flush with the
        // other grid cells.
        wordSwapBox.setBorder(null);
        wordSwapBox.setMargin(new Insets(0, 0, 0, 0));
        zeroBasedRadio.setBorder(null);
        zeroBasedRadio.setMargin(new Insets(0, 0, 0, 0));
        // ModbusListener matches on this name; renaming it would stop map-option changes from
        // calling refreshMapping.
        mapOptionBox.setName("ckbxMapOption");
        mapOptionBox.setBorder(null);
        mapOptionBox.setMargin(new Insets(0, 0, 0, 0));
        decimalRadio.setBorder(null);
        decimalRadio.setMargin(new Insets(0, 0, 0, 0));
        // Putting both radios in one group makes zero-based and decimal addressing mutually
        // exclusive.
        addressingGroup.add(zeroBasedRadio);
        addressingGroup.add(decimalRadio);
        startAddressField.setName("startAddress");
        addressRangeLabel.setName("AddressRange");

        JPanel startPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        startPanel.add(new JLabel("Slave Modbus Starting Address"));
        startPanel.add(Box.createHorizontalStrut(5));
        startPanel.add(startAddressField);
        startPanel.add(Box.createHorizontalStrut(5));
        startPanel.add(addressRangeLabel);

        // layout with GridBagLayout
        container.add(new JSeparator(), new GridBagConstraints(0, 2, 2, 1, 1, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
        // Below the separator the left column holds the word-swap and map-option boxes, and the
        // right column holds the start-address row and the two addressing radios, across grid rows
        // 3 to 5.
        container.add(wordSwapBox, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
        container.add(startPanel, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 0), 0, 0));
        container.add(mapOptionBox, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 10, 0, 30), 0, 0));
        container.add(decimalRadio, new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 20, 5, 0), 0, 0));
        container.add(zeroBasedRadio, new GridBagConstraints(1, 5, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
    }

    /**
     * The six result-tag selectors are handed to setupResultTags; only the array and string
     * selectors are named here.
     */
    void setNamesForArrays(TagSelectorPanel primaryStart, TagSelectorPanel primaryCount, TagSelectorPanel primaryStatus,
            TagSelectorPanel secondaryStart, TagSelectorPanel secondaryCount, TagSelectorPanel secondaryStatus,
            TagSelectorPanel arrayName, TagSelectorPanel stringName) {
        super.setupResultTags(primaryStart, primaryCount, primaryStatus,
                secondaryStart, secondaryCount, secondaryStatus);

        arrayName.setName("Array Name");
        stringName.setName("String Name");
    }

    @Override
    ValueControl[] getColumnEditors() {
        // Column 0 gets no editor and column 1 gets the shared operandField.
        return new ValueControl[] { null, operandField };
    }

    @Override
    EditableTable.CellEditableChecker getCellEditorRule() {
    	// Column 0 holds the row number that applyCountToTable writes, so only the tag column can
    	// be edited.
    	return (row, column) -> (column != 0);
    }

    @Override
    void configureTable() {
        super.configureTable();

        TableColumnModel columns = getTable().getColumnModel();
        // Widths of 1 and 99 act as a ratio: the number column stays narrow and the tag column
        // takes almost all the width.
        columns.getColumn(0).setPreferredWidth(1);
        columns.getColumn(1).setPreferredWidth(99);
        // The selectors are seeded from the instruction's stored function code, so they match it
        // before the user changes anything.
        updateOperands(((BasicModbusInstruction) this.instruction).getModbusFunctionCode());
    }

    void initialize(InstructionEditorPanel commentPanel, List<? extends ItemSelectable> buttons, NumberSpinner numberSpinner) {
        // The three refreshes run before the listener is attached, so ModbusListener is not called
        // back during this initial setup.
        refreshOperands();
        super.refreshAll();
        refreshMapping();
        
        ModbusListener modbusListener = new ModbusListener(numberSpinner);
        for (ItemSelectable b : buttons)
            b.addItemListener(modbusListener);

        numberSpinner.addChangeListener(modbusListener);
        commentPanel.bindInstruction(this);
    }
    
    /**
     * Codes 1, 2, 5 and 15 are the Modbus bit-access functions (read coils, read discrete inputs,
     * write single coil, write multiple coils); every other code is treated as word access.
     */
    boolean isBitFunctionCode(int functionCode) {
        return functionCode == 5 || functionCode == 15             // write coils
                || functionCode == 1 || functionCode == 2;     		// read coils / discrete inputs

    }
    
    void updateOperands(int functionCode) {
        // Example: code 3 with both usesBoolTag and usesArrayTag true gives the table the integers
        // map, the count selector number arrays, and the flag selector null; with both false, only
        // the flag selector gets the string map.
        boolean isCoils = isBitFunctionCode(functionCode);
        boolean hasArrays = usesArrayTag();
        boolean hasBooleans = usesBoolTag();

        operandField.configure(tagDictionary, hasBooleans ? (isCoils ? primaryOperand : secondaryOperand) : null);  
        getCountOperand().configure(tagDictionary, hasArrays ? (isCoils ? booleanArrayOperand : numberArrayOperand) : null );  
        getFlagOperand().configure(tagDictionary, hasArrays || hasBooleans ? null : tertiaryOperand);
        
        // After the maps change, the table's value is read and written straight back, through
        // setValue2 while layoutPending is set and through setDisplayValue otherwise.
        final EditableTable table = getTable();
        final Object value = table.getValue();
        Runnable setValue = layoutPending ? () -> table.setValue2(value)
        		: () -> table.setDisplayValue(value);
        setValue.run();
    }

	/*
	 * If a disabled button is reached before a selected one, select the
	 * last enabled button in front of it.
	 */
	@Override
	void selectLastEnabledButton(final JRadioButton... buttons) {
		// Example: A is enabled and unselected, then B is disabled; last becomes A, B is reached
		// and A is selected. A selected, enabled button reached first stops the loop with no
		// change. A disabled buttons[0] selects itself, and the array needs at least one button.
		JRadioButton last = buttons[0];
		for (JRadioButton b : buttons) {
			if (!b.isSelected() && b.isEnabled()) {
				last = b;
				continue;
			}
			if (!b.isEnabled())
				last.setSelected(true);
			break;
		}
	}

    /*
     *  if ANY maximum value is exceeded, then drag row count of spinner down to allowable limit
     */
    void updateCountSpinner(NumberSpinner numberSpinner, boolean lockOnOne) {
        // The limit for data type 43 is applied to the current value before setMax, so the spinner
        // never holds more than its new maximum.
        int maxCount = getMaxPacketSize(43);
        if (((Integer) numberSpinner.getValue()) > maxCount)
            numberSpinner.setValue(maxCount);
        
        numberSpinner.setMax(maxCount);
        
        // In single-row mode the count shown is forced to 1; otherwise it is the table's current
        // row count. The spinner is enabled only when rows aren't locked and usesBoolTag is true.
        SingleRowTableModel model = (SingleRowTableModel) getTable().getModel();
        model.setSingleRowMode(lockOnOne);
        int newCount = lockOnOne ? 1 : model.getRowCount();
        Runnable updateCount = layoutPending ? () -> numberSpinner.setValue2(newCount)
        		: () -> numberSpinner.setDisplayValue(newCount);
        updateCount.run();
        numberSpinner.setEnabled(!lockOnOne && usesBoolTag());
	}
	
    private void applyCountToTable(NumberSpinner numberSpinner) {
        // Example: with 5 rows, a spinner value of 3 truncates to rows 1 to 3, and a value of 7
        // appends rows numbered 6 and 7, each with an empty value holder.
        int n = (Integer) numberSpinner.getValue();
        numberSpinner.setValue2(null);
        final EditableTable table = getTable();
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        int previousCount = model.getRowCount();

        if (n != previousCount) {
            // An open edit is stopped first so its pending value isn't written into a row that
            // moves or is removed.
            if (table.isEditing())
                table.getCellEditor().stopCellEditing();

            if (n < previousCount) model.setRowCount(n);
            else if (n > previousCount)
                for (int i = previousCount + 1; i <= n; i++)
                    model.addRow(new Object[] { new ValueHolder(i), new ValueHolder() });
        }
    }
    
    boolean validateInput(ValueComboBox functionCode, List<Integer> allowedCodes, AbstractButton[] notOnMaskButtons, TagSelectorPanel[] operandFields, ValueControl[] spinners, ValueControl lengthSpinner,
            AbstractButton nameCheckBox, ValueControl nameField, JCheckBox useOnFalse, JCheckBox notOnTimeout) {
        AdcDataOperand operand;
        final boolean isValidated;
		// Three mutually exclusive modes are checked in order: the first mask button means an
		// array operand with a start and count, the second means a string operand, and neither
		// means column 1 of the table must be filled. The first failure shows its own message and
		// returns false.
		if (notOnMaskButtons[0].isSelected()) {
			TagSelectorPanel operandField = operandFields[0];
			operand = (AdcDataOperand) operandField.getValue();
			if (operand == null) {
				JOptionPane.showMessageDialog(this, "A value is required for " + operandField.getLabel(), "Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}

			Object valueStart = spinners[0].getValue();
			// Empty spinner values become -1 before the range and count checks.
			int start = valueStart != null ? ((Integer) valueStart).intValue() : -1;

			Object valueCount = spinners[1].getValue();
			int count = valueCount != null ? ((Integer) valueCount).intValue() : -1;

            // determine max number of elements that can be stored per packet
			int dataType = operand.getTag().getDataType();
            int maxCount = getMaxPacketSize(dataType);


            if (!checkIndex1DRange(operandField, start, count)) return false;
            if (!validateElementCount(start, count, maxCount))
                return false;


		} else if (notOnMaskButtons[1].isSelected()) {
			TagSelectorPanel operandField = operandFields[1];
			operand = (AdcDataOperand) operandField.getValue();
			if (operand == null) {
				JOptionPane.showMessageDialog(this, "A value is required for " + operandField.getLabel(), "Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			
			// Example: allowed codes [3, 16] give "Modbus Function Code 3 or 16 is required for
			// The String Tag ". get(0) runs unconditionally, so the list needs at least one entry.
			if (!allowedCodes.contains(functionCode.getValue())) {
				String err="";
				err = allowedCodes.get(0).toString();
				for (int i=1, len=allowedCodes.size(); i<len; i++) {
					err += " or " + allowedCodes.get(i).toString();
				}
				err = "Modbus Function Code " + err + " is required for " + "The String Tag ";
				JOptionPane.showMessageDialog(this, err, "Error", JOptionPane.ERROR_MESSAGE);
                return false;
			}

            Object valueLength = lengthSpinner.getValue();
            // An empty length counts as 1, which is odd and so fails the even check below.
            int spinnerValue = valueLength != null ? ((Integer) valueLength).intValue() : 1;

            //check for "even"
            boolean isOdd = (spinnerValue % 2 == 1);
            if (isOdd) {
                JOptionPane.showMessageDialog(this, "String Length needs to be an Even Number.", "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }


			// validate user input for proper string length
			AdcAbstractTag data = operand.getTag();
			int dataSize = data.getDataSize();

            // STRING FUNCTIONS CANT READ TAGS LARGER THAN MAX
            int maxElements = getMaxPacketSize(data.getDataType());
            // Example: a 100-character tag with a packet limit of 80 gives maxSize 80, and a
            // 40-character tag gives 40.
            int maxSize = Math.min(dataSize, maxElements);  // use smaller range

            if (spinnerValue > maxSize) {
                JOptionPane.showMessageDialog(this, "Number of Characters must be less than or equal to " + maxSize + ".", "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }


        } else if (!checkNonEmptyColumn(getTable(), 1))
            return false;

        // When the name box is ticked, a rejected name returns false before validateSettings runs;
        // otherwise validateSettings decides, and isSetupValid must pass as well.
        boolean isFilled = nameCheckBox.isSelected();
        if (isFilled && !confirmName(nameField.getValue().toString()))
            return false;
        else
        	isValidated = validateSettings(isFilled, useOnFalse.isSelected(), notOnTimeout.isSelected());

        return isValidated && isSetupValid();
    }

    /**
     * Routes events by the source component's getName value, so those names form part of this
     * class's contract with its subclasses.
     */
    class ModbusListener extends ControlStateListener {
        private NumberSpinner numberSpinner;

        ModbusListener(NumberSpinner numberSpinner) {
			this.numberSpinner = numberSpinner;
		}

		@Override
		public void itemStateChanged(ItemEvent ev) {
			// The base handler runs for every item event before the name checks.
			super.itemStateChanged(ev);

			String fieldName = ((JComponent) ev.getSource()).getName();
			if ("modbusFunctionCode".equals(fieldName)) {
				final EditableTable table = getTable();
				// The open cell edit is committed before refreshOperands changes the tag kinds its
				// editor accepts.
				if (table.isEditing())
					table.getCellEditor().stopCellEditing();
				refreshOperands();
				refreshMapping();
            }
            else if ("ckbxMapOption".equals(fieldName)) {
				refreshMapping();
            }
        }

		@Override
		public void stateChanged(ChangeEvent ev) {
            // Only spinner events resize the table, and the spinner read is the one given at
            // construction, not the event source.
            if (ev.getSource() instanceof NumberSpinner)
                applyCountToTable(numberSpinner);
        }
	}
}
