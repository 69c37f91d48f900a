/*
 * Builds and runs a Swing dialog for editing a Modbus ADC instruction. The user picks an Ethernet
 * or serial port with its slave settings, six handshake status tags, addressing and polling
 * options, a Modbus function code, and one of three ways to map data: a table of single tags, an
 * array range, or a string. The constructor first creates every control in initComponents, then
 * passes those controls to inherited setup calls that bind option values, tie each saved key to a
 * control and finish initialization. The overridden hooks declared by ModbusInstructionDialog read
 * the live state of the function-code box and the three mapping buttons. From that state they
 * decide which controls are enabled, how many tags fit in one packet and which operands are
 * validated, while the Ethernet/serial choice selects which slave node field applies.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.ui.RangeInputVerifier;
import com.renlalio.common.model.instruction.AdcInst_MWX;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.jidesoft.pane.CollapsiblePane;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import unnamed.CheckBoxEditor;
import unnamed.DataArrayKind;
import unnamed.EditableTable;
import unnamed.InstructionEditorPanel;
import unnamed.IpAddressField;
import unnamed.NumberSpinner;
import unnamed.NumericField;
import unnamed.Operand;
import unnamed.TagSelectorPanel;
import unnamed.TagUtils;
import unnamed.ValueButtonGroup;
import unnamed.ValueComboBox;
import unnamed.ValueControl;
import unnamed.ValuesChangeListener;

/**
 * AdcInst_MWX_Editor.java
 *
 * Contains the editor for the MWX ADC instruction.
 * This class is a subclass of the ModbusInstructionDialog class.
 */


public class AdcInst_MWX_Editor extends ModbusInstructionDialog{

    /**
     * Order matters here: initComponents must run before every later call, because each field
     * passed below is still null until it has built the form; pack comes last so the window is
     * sized once all controls are in place.
     */
    public AdcInst_MWX_Editor(Frame parent, AdcInstruction instruction) {
        super(parent, instruction, DataArrayKind.BOOLEAN_IN, DataArrayKind.NUMBER_IN, DataArrayKind.STRING_IN);
        initComponents();
        
        this.populatePortLists(ethernetPortField, serialPortField);
        // The eight selectors named here are the six handshake tags plus the array name and string
        // name fields; the tag table's tags are not among them.
        this.setNamesForArrays(inProgressField, completeField, successField, errorField, timeoutField, exceptionStringField, arrayNameField, stringNameField);
        // The three arrays line up by row, so each group of controls is paired with the buttons or
        // texts and the values in the same row: Ethernet maps to 0 and serial to 1, decimal
        // addressing to 1 and zero-based to 2, and array, non-array and string mapping to 0, 1 and
        // 2; the function-code texts and codes from AdcInst_MWX are paired the same way.
        this.loadOperandOptions(
                new ValuesChangeListener[]{
                    portOptionGroup, addressingGroup, sequenceOptionGroup, functionCodeBox},
                new Object[][]{
                	{ethernetPortOpt, serialPortOpt},
                    {decimalRadio, zeroBasedRadio},
                    {arrayOpt, nonArrayOpt, stringOpt},
                    AdcInst_MWX.functionCodeTexts},
                new Object[][]{
                    {0, 1},
                    {1, 2},
                    {0, 1, 2},
                    AdcInst_MWX.functionCodes});
        
        configureTable();
        
        // The two lists are matched by position and both hold 33 entries, so BusyBit sits opposite
        // inProgressField, StartTag opposite arrayNameField and Comment opposite bottomTable;
        // adding to one list without the other shifts every later pairing.
        applyEntries(Arrays.asList("Comment", "SerialPortName", "EthernetPortName", "BusyBit", "CompleteBit",
                "QueueFullPercent", "ErrorBit", "TimeoutBit", "ErrorString", "ModbusFunctionCode",
                "StartTag", "SuccessBit", "PortOpt", "ModbusAddressing", "SequentialOpt", "SlaveIpAddress", "ModbusTcpPort",
                "SlaveEthernetNodeNum", "SlaveSerialNodeNum", "AutoPolling",
                "PollingRate", "PollingOffset", "SkipExecution", "WordSwap", "Map32To16Bit", "ModbusAddress", "EndIndex", "InputTable",
                "StartingIndex", "NumberOfTags", "StringTag", "StringLength", "ByteSwap"),
                Arrays.asList(bottomTable, serialPortField, ethernetPortField,
                inProgressField, completeField, percentFullField, errorField, timeoutField, exceptionStringField,
                functionCodeBox, arrayNameField, successField, portOptionGroup, addressingGroup, sequenceOptionGroup,
                targetIpField, tcpPortSpinner, ethernetSlaveNodeSpinner, serialSlaveNodeSpinner,
                autoPollingBox, pollPeriodField, pollOffsetField, skipExecBox, wordSwapBox,
                mapOptionBox, startAddressField, endIndexSpinner, tagTable,
                startingIndexSpinner, numberOfTagsSpinner, stringNameField, numberOfCharactersSpinner, byteSwapCheckBox));
        
        // Runs after applyEntries, so every control is already tied to its key; the list mixes the
        // port, polling, skip, mapping-mode, serial port, function code and 32-to-16-bit map
        // controls, and numberOfTagsSpinner is passed on its own.
        initialize(bottomTable, Arrays.asList(ethernetPortOpt, serialPortOpt, autoPollingBox, skipExecBox, arrayOpt, nonArrayOpt, stringOpt, serialPortField, functionCodeBox, mapOptionBox), numberOfTagsSpinner);
        this.pack();
    }
    
    /**
     * Returns true if the user chose non-sequential mode.
     * 
     * @return  true if the user chose non-sequential mode.
     */
    @Override
    boolean usesBoolTag() {
        // The answer comes from the Non-Array button alone, the mode whose tags are entered row by
        // row in the tag table.
        return nonArrayOpt.isSelected();
    }
    
    /**
     * Returns true if the user chose array mode.
     * 
     * @return  true if the user chose array mode.
     */
    @Override
	boolean usesArrayTag() {
    	// True only for the Array button; both the String and Non-Array modes give false here.
    	return arrayOpt.isSelected();
    }
    
    /**
     * Returns a reference to the table for tags.
     * 
     * @return  a reference to the table for tags.
     */
    @Override
	EditableTable getTable() {
    	return tagTable;
    }
    
    /**
     * Returns a reference to the component for entering the name of the array.
     * 
     * @return  a reference to the component for entering the name of the array.
     */
    @Override
	TagSelectorPanel getCountOperand() {
    	return arrayNameField;
    }
    
    /**
     * Returns a reference to the component for entering the name of the
     * string.
     * 
     * @return  a reference to the component for entering the name of the
     * string.
     */
    @Override
	TagSelectorPanel getFlagOperand() {
    	return stringNameField;
    }
    
    /**
     * Returns a collection of all editable tables used in this editor.
     * 
     * @return  a collection of all editable tables used in this editor.
     */
    @Override
    protected Collection<? extends JTable> getTables() {
        // A one-element list; the handshake tag selectors are not tables and are not included.
        return Arrays.asList(tagTable);
    }
    
	/**
	 * Verifies that this instruction has legal values.
	 * 
	 * @return true if this instruction has legal values
	 */
    @Override
    public boolean verify() {
		// Function code 16 is the only code in the list argument. The button and selector arrays
		// pair by position, arrayOpt with arrayNameField and stringOpt with stringNameField,
		// followed by the start and end index fields, the character count, and the Ethernet option
		// with the IP field, auto-polling and skip-execution boxes.
		return validateInput(functionCodeBox, Arrays.asList(16), 
				new AbstractButton[] {arrayOpt, stringOpt},
				new TagSelectorPanel[] {arrayNameField, stringNameField},
				new ValueControl[] {startingIndexSpinner, endIndexSpinner},
				numberOfCharactersSpinner, ethernetPortOpt, targetIpField, autoPollingBox, skipExecBox);
    }

    /**
     * Returns a list of all the selected Operands.
     * 
     * @return a list of all the selected Operands.
     */
    @Override
    protected Collection<? extends Operand> getOperandsForValidation() {
        // Only the operands of the selected mapping mode are collected, so tags entered for an
        // inactive mode are left out of validation.
        List<Operand> items = new ArrayList<Operand>();
        
        if (arrayOpt.isSelected()) {
        	items.add(arrayNameField);
        }
        else if (nonArrayOpt.isSelected()) {
            // Column 1 is the editable Tag column; column 0 has a blank header and cannot be
            // edited.
            items.addAll(tagTable.getColumnTags(1));
        }
        else if (stringOpt.isSelected()) {
        	items.add(stringNameField);
        }
        
        // If none of the three mapping buttons is selected, the list comes back empty.
        return items;
    }
    
    /**
     * Returns a list of all the Operands.
     * 
     * @return a list of all the Operands.
     */
    @Override
    public Collection<Operand> getOperands() {
        // Unlike getOperandsForValidation, this ignores the mapping mode: the list holds the six
        // handshake tags, the array name, every tag from column 1 of the table and the string
        // name, in that order.
        List<Operand> items = new ArrayList<Operand>();
        
        items.add(inProgressField);
        items.add(completeField);
        items.add(successField);
        items.add(errorField);
        items.add(timeoutField);
        items.add(exceptionStringField);
        items.add(arrayNameField);
        items.addAll(tagTable.getColumnTags(1));
        items.add(stringNameField);
        
        return items;
    }
	
	/**
	 * Enables/disables the port number components based on whether the Serial or
	 * Ethernet option is selected.
	 */
    @Override
	void refreshPortOperands() {
    	// The first inner array holds the Ethernet-only settings tied to ethernetPortOpt; the
    	// second holds the serial port combo, the serial slave node field and their labels.
    	setEnabledForSelection(
			new AbstractButton[] {ethernetPortOpt},
			new JComponent[][] {
				{targetIpLabel, targetIpField, tcpPortLabel, tcpPortSpinner,
				ethernetSlaveNodeSpinner, ethernetPortField, ethernetSlaveNodeLabel, defaultEthernetNodeLabel}},
			new JComponent[][] {
				{serialPortField, serialSlaveNodeSpinner, serialSlaveNodeLabel,
                defaultSerialNodeLabel}});
	}
	
	/**
     * Enables/disables components based on which data type option is selected.
     */
    @Override
    void refreshDataTypeOperands() {
        // The three groups follow the order of the three buttons: Non-Array goes with the tag
        // count and table, Array with the index fields and array name, and String with the
        // character count, string name, even-number hint and Byte Swap box.
        setEnabledForSelection(
			new AbstractButton[] { nonArrayOpt, arrayOpt, stringOpt },
			new JComponent[][] {
				{numberOfTagsSpinner, numberOfTagsLabel, tagTable},
				{startingIndexLabel, startingIndexSpinner, endIndexLabel,
				endIndexSpinner, arrayNameField, arrayNameLabel},
				{numberOfCharactersLabel, evenNumberLabel,
				numberOfCharactersSpinner, stringNameField, stringNameLabel, byteSwapCheckBox}},
			null);
        
        // Runs after the mode-based pass, so whatever updateOperands sets for the current function
        // code is applied last and not overwritten by that pass.
        updateOperands((Integer)functionCodeBox.getValue());
    }
    
    /**
     * Enables/disables auto-polling components based on whether
     * auto-polling is selected.
     */
    @Override
    void updatePollingEnabled() {
        // All six polling controls, labels and unit labels included, follow the Auto Polling box.
        setEnabledForSelection(
            new AbstractButton[] {autoPollingBox},
            new JComponent[][] {{pollEveryLabel, pollPeriodField,
            pollPeriodUnitLabel, pollOffsetLabel, pollOffsetField,
            pollOffsetUnitLabel}},
            null);
    }
    
    /**
     * Enables/disables the component for the percentage of a Queue Full
     * Status Bit, based on whether the Serial Port is selected and the
     * Skip Execution checkbox is checked.
     */
    @Override
    void updatePercentFullEnabled() {
        updateEnablement(serialPortOpt, serialPortField, skipExecBox,
            percentFullField, percentFullLabel);
    }
    
    /**
     * Enables/disables components based on the selected function code.
     */
    @Override
    void refreshOperands() {
        final int functionType = (Integer)functionCodeBox.getValue();
        final boolean isBitFn = isBitFunctionCode(functionType);
        
    	// Bit function codes get the + 000000 prefix and all others + 400000, the same split
    	// isSetupValid uses when it builds its out-of-range message.
    	addressRangeLabel.setText(isBitFn ? "+ 000000" : "+ 400000");
    	
    	final boolean functionCodeIs06 = (Integer)functionCodeBox.getValue() == 6;
    	
    	// For code 6 the values are forced, with word swap off and 32-to-16-bit mapping on, before
    	// both boxes are disabled, so the user sees the forced state and cannot change it; for any
    	// other code both boxes become editable again but keep whatever state they had.
    	if (functionCodeIs06) {
    		wordSwapBox.setSelected(false);
    	    mapOptionBox.setSelected(true);
    	}
    	
    	wordSwapBox.setEnabled(!functionCodeIs06);
        mapOptionBox.setEnabled(!functionCodeIs06);
    	
        // Write-single codes (5 and 6) disable Array, and String is disabled for those codes or
        // for any bit function code. For example, code 5 leaves only Non-Array enabled, while a
        // bit function code that is not write-single keeps Array but loses String.
        final boolean isWriteSingle = isWriteSingleCode();;
    	
        arrayOpt.setEnabled(!isWriteSingle);
    	stringOpt.setEnabled(!isWriteSingle && !isBitFn);
    	
    	// Called after the enable flags change, so it works from the buttons' new enabled state.
    	selectLastEnabledButton(nonArrayOpt, arrayOpt, stringOpt);
		
		// Uses functionType read at the top of the method, the same value the address label and
		// the flags were based on.
		updateOperands(functionType);
    }
    
    /**
     * Returns true if the selected function code is a write single code,
     * such as 05 or 06.
     * 
     * @return  true if the selected function code is a write single code,
     *          such as 05 or 06.
     */
    private boolean isWriteSingleCode() {
    	// Only codes 5 and 6 count; every other code, including 16, gives false.
    	return (Integer)functionCodeBox.getValue() == 5 ||
    	       (Integer)functionCodeBox.getValue() == 6;
    }
    
    /**
     * Returns the maximum number of tags that can be transferred in one packet.
     * 
     * @param tagType
     *            the type of the tags to transfer.
     * @return the maximum number of tags that can be transferred in one packet.
     */
    @Override
    int getMaxPacketSize(int tagType) {
    	// 1968 is the result for every function code other than 16, 5 and 6, and also for code 16
    	// with a tag type that none of the checks below matches.
    	int maxSize = 1968;
    	
    	final int functionCode = (Integer)functionCodeBox.getValue();
    	
    	if (functionCode == 16) {
    		// The checks run in order and the first match wins: strings give 240; byte or word
    		// types, or numeric types while 32-to-16-bit mapping is checked, give 120; remaining
    		// numeric types give 60. For example, code 16 with a numeric tag gives 60 with the map
    		// box clear and 120 with it checked, which is why the mapped test sits before the
    		// plain numeric one.
    		if (TagUtils.isStringType(tagType)) {
    			maxSize = 240;
    		}
    		else if (TagUtils.isByteType(tagType) || TagUtils.isWordType(tagType) ||
    		                (TagUtils.isNumericType(tagType) && mapOptionBox.isSelected())) {
    		    maxSize = 120;
    		}
    		else if (TagUtils.isNumericType(tagType)) {
    			maxSize = 60;
    		}
    	}
    	else if (functionCode == 5 || functionCode == 6) {
    		// Write-single codes move one tag per packet whatever the tag type.
    		maxSize = 1;
    	}
    	
    	return maxSize;
    }
    
    /**
     * Enables/disables components based on the selected function code.
     */
    @Override
    void refreshMapping() {
    	// The count spinner is told whether a write-single code (5 or 6) is selected.
    	updateCountSpinner(numberOfTagsSpinner, isWriteSingleCode());
    }
    
    @Override
    protected Integer getTcpPort() {
    	return (Integer)tcpPortSpinner.getValue();
    }

    @Override
    protected Integer getSlaveNode() {
    	// Reads the Ethernet slave node field when the Ethernet option is selected and the serial
    	// one otherwise, so the value follows the port the user picked.
    	return ethernetPortOpt.isSelected() ? (Integer) ethernetSlaveNodeSpinner.getValue() : (Integer) serialSlaveNodeSpinner.getValue();
    }
    
    @Override
    protected Integer getAutoPollRate() {
		return (Integer)pollPeriodField.getValue();
	}
	
    @Override
	protected Integer getAutoPollOffset() {
		return (Integer)pollOffsetField.getValue();
	}
	
    @Override
	protected Integer getSkipPercentage() {
		return (Integer)percentFullField.getValue();
	}
    
    @Override
    protected boolean needsSlaveNodeCheck() {
    	// Always true, so the slave node range check is requested for both Ethernet and serial
    	// ports.
    	return true;
    }
    
    @Override
    protected Integer getSlaveNodeMinValue() {
    	// Ethernet and serial ports get different bounds, chosen by the same ethernetPortOpt test
    	// that getSlaveNode uses.
    	return ethernetPortOpt.isSelected() ? getSlaveNodeMin() : getSpareValueMax();
    }
    
    @Override
    protected Integer getSlaveNodeMaxValue() {
    	return ethernetPortOpt.isSelected() ? getSlaveNodeMax() : getAutoPollRateSpare();
    }
    
    /**
     * Returns true if the Modbus setup fields have all valid values.
     * 
     * @return  true if the Modbus setup fields have all valid values.
     */
    @Override
	boolean isSetupValid() {
    	// A fresh verifier on each call keeps the bounds of one addressing mode from carrying over
    	// into the next check.
    	final RangeInputVerifier rangeVerifier = new RangeInputVerifier();
    	
    	final boolean isZeroBased = zeroBasedRadio.isSelected();
    	
    	// Zero-based addressing allows 0 to 65535 and decimal addressing 1 to 65536: both cover
    	// 65536 addresses, shifted by one.
    	rangeVerifier.setMin(isZeroBased ? 0 : 1);
    	rangeVerifier.setMax(isZeroBased ? 65535 : 65536);
    	
    	if (!rangeVerifier.verify(startAddressField)) {
    		String msg = "";
    		
    		// Only the message text depends on the function code; the numeric bounds do not. For
    		// example, zero-based with a non-bit code reports 400000-465535, and decimal with a
    		// bit code reports 000001-065536.
    		if (isBitFunctionCode((Integer)functionCodeBox.getValue())) {
    			msg = isZeroBased ? "000000-065535" : "000001-065536";
    		}
    		else {
    			msg = isZeroBased ? "400000-465535" : "400001-465536";
    		}
    		
    		// The error dialog is shown from here, so callers only need to act on the false
    		// result.
    		MessageDialogs.showError(this, "Modbus address is out of range (" + msg + ")", "Out Of Range Error");
    	    return false;
    	}
    	
    	return true;
    }
    
    @Override
	public void setUsingStructure(boolean widen) {
		// The widen flag is ignored; each call just re-runs the mapping-mode enablement, which in
		// turn reapplies the function-code rules through updateOperands.
		refreshDataTypeOperands();
	}

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // The two button groups and two collapsible panes are created first because the port and
        // mapping buttons are added to the groups, and the panes' content areas are filled,
        // further down.
        portOptionGroup = new ValueButtonGroup();
        sequenceOptionGroup = new ValueButtonGroup();
        tagnameMappingPane = new CollapsiblePane();
        addressingPane = new CollapsiblePane();

        tagnameMappingPane.setStyle(1);
        tagnameMappingPane.setTitle("Tagname Mapping");
        tagnameMappingPane.setContentAreaFilled(false);
        tagnameMappingPane.addCollapsiblePaneListener(new PaneSizeListener());

        addressingPane.setStyle(1);
        addressingPane.setTitle("Addressing and Polling Options");
        addressingPane.setContentAreaFilled(false);
        addressingPane.addCollapsiblePaneListener(new PaneSizeListener());

        // Content pane grid: the header in row 0 across both columns, the port choices and their
        // settings down column 0 in rows 1 to 4, the handshake tag panel in column 1 spanning rows
        // 1 to 4, the addressing pane in row 5, the mapping pane in row 6 and the editor panel in
        // row 7.
        getContentPane().setLayout(new GridBagLayout());

        getContentPane().add(createHeaderPanel(), new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));

        JPanel portPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        getContentPane().add(portPanel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        ethernetPortOpt = new JRadioButton("Ethernet Port");
        portPanel.add(ethernetPortOpt);
        portOptionGroup.add(ethernetPortOpt);
        ethernetPortOpt.setBorder(null);
        ethernetPortOpt.setMargin(new Insets(0, 0, 0, 0));
        ethernetPortOpt.setName("ethernetPortOpt");

        portPanel.add(Box.createHorizontalStrut(5));

        ethernetPortField = new ValueComboBox();
        portPanel.add(ethernetPortField);

        JPanel handshakePanel = new JPanel(new GridBagLayout());
        // A gridheight of 4 lets the handshake tags run alongside all four port rows on the left.
        getContentPane().add(handshakePanel, new GridBagConstraints(1, 1, 1, 4, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        JLabel lbl1 = new JLabel("In Progress");
        handshakePanel.add(lbl1, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        inProgressField = new TagSelectorPanel();
        handshakePanel.add(inProgressField, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        JLabel lbl2 = new JLabel("Complete");
        handshakePanel.add(lbl2, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        completeField = new TagSelectorPanel();
        handshakePanel.add(completeField, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        JLabel lbl3 = new JLabel("Success");
        handshakePanel.add(lbl3, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        successField = new TagSelectorPanel();
        handshakePanel.add(successField, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        JLabel lbl4 = new JLabel("Error");
        handshakePanel.add(lbl4, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        errorField = new TagSelectorPanel();
        handshakePanel.add(errorField, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        JLabel lbl5 = new JLabel("Timeout");
        handshakePanel.add(lbl5, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        timeoutField = new TagSelectorPanel();
        handshakePanel.add(timeoutField, new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        JLabel lbl6 = new JLabel("<html><p align=\"right\">Exception<br>Response String</p></html>");
        handshakePanel.add(lbl6, new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 5), 0, 0));

        exceptionStringField = new TagSelectorPanel();
        handshakePanel.add(exceptionStringField, new GridBagConstraints(1, 5, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        JPanel ethernetPortSettingsPanel = new JPanel(new GridBagLayout());
        // The 20-pixel left inset indents the Ethernet settings under their radio button; the
        // serial settings panel uses the same indent.
        getContentPane().add(ethernetPortSettingsPanel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));

        targetIpLabel = new JLabel("Target IP Address");
        ethernetPortSettingsPanel.add(targetIpLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        targetIpField = new IpAddressField();
        ethernetPortSettingsPanel.add(targetIpField, new GridBagConstraints(1, 0, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        tcpPortLabel = new JLabel("TCP Port Number");
        ethernetPortSettingsPanel.add(tcpPortLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        tcpPortSpinner = new NumericField();
        tcpPortSpinner.setColumns(4);
        ethernetPortSettingsPanel.add(tcpPortSpinner, new GridBagConstraints(1, 1, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        ethernetSlaveNodeLabel = new JLabel("Slave Node Number");
        ethernetPortSettingsPanel.add(ethernetSlaveNodeLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

        ethernetSlaveNodeSpinner = new NumericField();
        ethernetPortSettingsPanel.add(ethernetSlaveNodeSpinner, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

        defaultEthernetNodeLabel = new JLabel("(Default=255)");
        ethernetPortSettingsPanel.add(defaultEthernetNodeLabel, new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        JPanel portPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        getContentPane().add(portPanel2, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        serialPortOpt = new JRadioButton("Serial Port");
        portPanel2.add(serialPortOpt);
        portOptionGroup.add(serialPortOpt);
        serialPortOpt.setBorder(null);
        serialPortOpt.setMargin(new Insets(0, 0, 0, 0));
        serialPortOpt.setName("serialPortOpt");

        portPanel2.add(Box.createHorizontalStrut(5));

        serialPortField = new ValueComboBox();
        portPanel2.add(serialPortField);
        serialPortField.setName("serialPort");

        JPanel serialPortSettingsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        getContentPane().add(serialPortSettingsPanel, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));

        serialSlaveNodeLabel = new JLabel("Slave Node Number");
        serialPortSettingsPanel.add(serialSlaveNodeLabel);

        serialPortSettingsPanel.add(Box.createHorizontalStrut(5));

        serialSlaveNodeSpinner = new NumericField();
        serialPortSettingsPanel.add(serialSlaveNodeSpinner);

        serialPortSettingsPanel.add(Box.createHorizontalStrut(5));

        defaultSerialNodeLabel = new JLabel("(Default=1)");
        serialPortSettingsPanel.add(defaultSerialNodeLabel);
        
        Container modbusPane = addressingPane.getContentPane();
        getContentPane().add(addressingPane, new GridBagConstraints(0, 5, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 5, 0), 0, 0));
        
        modbusPane.setLayout(new GridBagLayout());
        // mapOptionBox is not created in this method, so it must already exist when initComponents
        // runs; its caption is set before layoutControls places the addressing and polling
        // controls into modbusPane, which has just been given its GridBagLayout.
        mapOptionBox.setText("Map 32 bit data to 16 bit");
        
        layoutControls(modbusPane);
        
        Container mappingPane = tagnameMappingPane.getContentPane();
        getContentPane().add(tagnameMappingPane, new GridBagConstraints(0, 6, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 0, 5, 0), 0, 0));
        
        mappingPane.setLayout(new GridBagLayout());

        JPanel mappingPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        mappingPane.add(mappingPanel, new GridBagConstraints(0, 0, 4, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 0), 0, 0));

        JLabel lbl0 = new JLabel("Modbus Function Code");
        mappingPanel.add(lbl0);

        mappingPanel.add(Box.createHorizontalStrut(5));

        functionCodeBox = new ValueComboBox();
        mappingPanel.add(functionCodeBox);
        functionCodeBox.setName("modbusFunctionCode");

        JPanel mappingTablePanel = new JPanel(new GridBagLayout());
        mappingPane.add(mappingTablePanel, new GridBagConstraints(0, 1, 4, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));

        nonArrayOpt = new JRadioButton("Non-Array");
        mappingTablePanel.add(nonArrayOpt, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        sequenceOptionGroup.add(nonArrayOpt);
        nonArrayOpt.setBorder(null);
        nonArrayOpt.setMargin(new Insets(0, 0, 0, 0));
        nonArrayOpt.setName("nonSeqOpt");

        tagTableScrollPane = new JScrollPane();
        tagTableScrollPane.setPreferredSize(new Dimension(230, 110));
        mappingTablePanel.add(tagTableScrollPane, new GridBagConstraints(2, 0, 1, 2, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        tagTable = new EditableTable();
        // Fifteen empty rows, matching the Number of Tags spinner's starting value of 15 set
        // below; column 0 has a blank header and only column 1, Tag, accepts edits.
        tagTable.setModel(new DefaultTableModel(
            new Object[][]{
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null}
            },
            new String[]{
                "", "Tag"
            }
        ) {
            // Indexed by column, so every row gives the same answer; a column index beyond 1 would
            // throw ArrayIndexOutOfBoundsException.
            boolean[] edit = new boolean[]{
                false, true
            };

            @Override
            public boolean isCellEditable(int row, int column) {
                return edit[column];
            }
        });
        tagTableScrollPane.setViewportView(tagTable);

        numberOfTagsLabel = new JLabel("Number of Tags");
        mappingTablePanel.add(numberOfTagsLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 5), 0, 0));

        numberOfTagsSpinner = new NumberSpinner();
        ((JSpinner.DefaultEditor) numberOfTagsSpinner.getEditor()).getTextField().setColumns(4);
        // The ipadx of 15 widens the spinner beyond its four-column text field.
        mappingTablePanel.add(numberOfTagsSpinner, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 15, 0));
        // The spinner cannot go below 1, and it starts at 15 to match the table's rows.
        numberOfTagsSpinner.setMin(1);
        numberOfTagsSpinner.setValue(15);

        arrayOpt = new JRadioButton("Array");
        sequenceOptionGroup.add(arrayOpt);
        arrayOpt.setBorder(null);
        arrayOpt.setMargin(new Insets(0, 0, 0, 0));
        arrayOpt.setName("seqOpt");
        mappingPane.add(arrayOpt, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));

        arrayNameLabel = new JLabel("Array Name");
        mappingPane.add(arrayNameLabel, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        arrayNameField = new TagSelectorPanel();
        mappingPane.add(arrayNameField, new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        JPanel indexPanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        mappingPane.add(indexPanel1, new GridBagConstraints(3, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));

        startingIndexLabel = new JLabel("Starting Index");
        indexPanel1.add(startingIndexLabel);

        indexPanel1.add(Box.createHorizontalStrut(5));

        startingIndexSpinner = new NumericField(false, 1, null);
        startingIndexSpinner.setColumns(4);
        indexPanel1.add(startingIndexSpinner);

        indexPanel1.add(Box.createHorizontalStrut(10));

        endIndexLabel = new JLabel("End Index");
        indexPanel1.add(endIndexLabel);

        indexPanel1.add(Box.createHorizontalStrut(5));

        endIndexSpinner = new NumericField(false, 1, null);
        endIndexSpinner.setColumns(4);
        indexPanel1.add(endIndexSpinner);

        stringOpt = new JRadioButton("String");
        sequenceOptionGroup.add(stringOpt);
        stringOpt.setBorder(null);
        stringOpt.setMargin(new Insets(0, 0, 0, 0));
        stringOpt.setName("seqOpt");
        mappingPane.add(stringOpt, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));

        stringNameLabel = new JLabel("String Name");
        mappingPane.add(stringNameLabel, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 5, 5, 5), 0, 0));

        stringNameField = new TagSelectorPanel();
        mappingPane.add(stringNameField, new GridBagConstraints(2, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        JPanel indexPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        mappingPane.add(indexPanel2, new GridBagConstraints(3, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));

        numberOfCharactersLabel = new JLabel("Number of Characters");
        indexPanel2.add(numberOfCharactersLabel);

        indexPanel2.add(Box.createHorizontalStrut(5));

        numberOfCharactersSpinner = new NumericField(false, 1, null);
        numberOfCharactersSpinner.setColumns(4);
        indexPanel2.add(numberOfCharactersSpinner);
        
        byteSwapCheckBox = new CheckBoxEditor("Byte Swap");
        byteSwapCheckBox.setBorder(null);
        byteSwapCheckBox.setMargin(new Insets(0, 0, 0, 0));
        mappingPane.add(byteSwapCheckBox, new GridBagConstraints(0, 4, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 30, 0, 5), 0, 0));
        
        evenNumberLabel = new JLabel("(Even Number Only)");
        mappingPane.add(evenNumberLabel, new GridBagConstraints(3, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 5, 0, 0), 0, 0));
        
        bottomTable = new InstructionEditorPanel();
        // This is the only component with non-zero weights and BOTH fill, so it alone takes up
        // extra space when the dialog is resized.
        getContentPane().add(bottomTable, new GridBagConstraints(0, 7, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(10, 0, 0, 0), 0, 0));
    }
    
    // Variables declaration
    private javax.swing.JRadioButton arrayOpt;
    /**
     * Bound to the BusyBit key in applyEntries.
     */
    private unnamed.TagSelectorPanel inProgressField;
    private unnamed.CheckBoxEditor byteSwapCheckBox;
    private InstructionEditorPanel bottomTable;
    private unnamed.TagSelectorPanel completeField;
    private unnamed.NumericField endIndexSpinner;
    private javax.swing.JLabel endIndexLabel;
    private unnamed.TagSelectorPanel errorField;
    private javax.swing.JRadioButton ethernetPortOpt;
    private unnamed.ValueComboBox ethernetPortField;
    private javax.swing.JLabel evenNumberLabel;
    private unnamed.TagSelectorPanel exceptionStringField;
    private javax.swing.JLabel targetIpLabel;
    private unnamed.IpAddressField targetIpField;
    private javax.swing.JScrollPane tagTableScrollPane;
    /**
     * Its value is the selected Modbus function code as an Integer; the enable rules, the address
     * prefix text, the range message and the packet size limits all read it.
     */
    private ValueComboBox functionCodeBox;
    private javax.swing.JLabel numberOfTagsLabel;
    private javax.swing.JRadioButton nonArrayOpt;
    /**
     * Bound to NumberOfTags, and also passed to initialize and to updateCountSpinner.
     */
    private unnamed.NumberSpinner numberOfTagsSpinner;
    private CollapsiblePane addressingPane;
    private CollapsiblePane tagnameMappingPane;
    /**
     * Holds value 0 for Ethernet and 1 for serial, as set through loadOperandOptions in the
     * constructor.
     */
    private ValueButtonGroup portOptionGroup;
    /**
     * Holds value 0 for Array, 1 for Non-Array and 2 for String.
     */
    private ValueButtonGroup sequenceOptionGroup;
    private unnamed.ValueComboBox serialPortField;
    private javax.swing.JRadioButton serialPortOpt;
    private unnamed.NumericField ethernetSlaveNodeSpinner;
    private unnamed.NumericField serialSlaveNodeSpinner;
    /**
     * Bound to the StartTag key and used when Array mode is selected.
     */
    private unnamed.TagSelectorPanel arrayNameField;
    private javax.swing.JLabel arrayNameLabel;
    private unnamed.NumericField startingIndexSpinner;
    private javax.swing.JLabel startingIndexLabel;
    private unnamed.NumericField numberOfCharactersSpinner;
    private javax.swing.JLabel numberOfCharactersLabel;
    private javax.swing.JRadioButton stringOpt;
    private unnamed.TagSelectorPanel stringNameField;
    private javax.swing.JLabel stringNameLabel;
    private unnamed.TagSelectorPanel successField;
    /**
     * Column 1 of this table holds the tags used in Non-Array mode.
     */
    private unnamed.EditableTable tagTable;
    private unnamed.NumericField tcpPortSpinner;
    private javax.swing.JLabel tcpPortLabel;
    private unnamed.TagSelectorPanel timeoutField;
    private javax.swing.JLabel ethernetSlaveNodeLabel;
    private javax.swing.JLabel defaultEthernetNodeLabel;
    private javax.swing.JLabel serialSlaveNodeLabel;
    private javax.swing.JLabel defaultSerialNodeLabel;
    // End of variables declaration
}
