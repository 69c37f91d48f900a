/*
 * Edits a polling read instruction for a drive node chosen from the current PLC: the user picks a
 * node, binds status flag tags and a frequency tag, sets poll rate and offset, and assigns tags to
 * parameter rows grouped in tabs. The constructor builds every control in initLayout, configures
 * the tag selectors, binds each control to a named entry by position, then calls
 * onDriveNodeChanged once. That handler, also run on each combo change, stores the node's drive
 * type in the instruction, reloads all 22 tables, lets rebuildTabs swap between two 14-tab
 * layouts, enables tabs from the instruction's tab options, and may move the selection using
 * findTabSelection. getOperands and getTables report the flag selectors and every table's Tagname
 * column.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.common.model.instruction.AdcInst_GSR;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcPlc;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import unnamed.DataArrayKind;
import unnamed.EditableTable;
import unnamed.InstructionEditorPanel;
import unnamed.NumericField;
import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;
import unnamed.ValueComboBox;
import unnamed.ValueControl;
import unnamed.ValueTextField;

public class AdcInst_GSR_Editor extends AbstractNetworkPollEditor
{
	private TagSelectorPanel actualFrequency;
	private EditableTable analogTable;
	private JScrollPane analogScroll;
	private JScrollPane basicScroll;
	private EditableTable commTable;
	private EditableTable basicTable;
	private TagSelectorPanel completeIndicator;
	private TagSelectorPanel successIndicator;
	private EditableTable digitalTable;
	private JScrollPane digitalScroll;
	private EditableTable displayTable;
	private EditableTable driveTable;
	private EditableTable encoderTable;
	private EditableTable pumpTable;
	private EditableTable statusTable;
	private EditableTable faultTable;
	private TagSelectorPanel errorIndicator;
	private TagSelectorPanel exceptionIndicator;
	private ValueComboBox driveNodeCombo;
	private JLabel driveTypeLabel;
	private JLabel driveTypeCaption;
	private EditableTable protection2Table;
	private NumericField pollEveryField;
	private NumericField pollOffsetField;
	private JTabbedPane tabbedPane;
	private JScrollPane motorScroll;
	private JScrollPane multiScroll;
	private EditableTable presetsTable;
	private JScrollPane presetsScroll;
	private JScrollPane voltHzScroll;
	/**
	 * Whether this scroll pane is among the shown tabs is how rebuildTabs tells which of its two
	 * layouts is on screen.
	 */
	private JScrollPane driveScroll;
	private JScrollPane advancedScroll;
	private JScrollPane speedScroll;
	private JScrollPane pidScroll;
	private JScrollPane protectionScroll;
	private JScrollPane userDefinedScroll;
	private JScrollPane protection2Scroll;
	private JScrollPane specialScroll;
	private JScrollPane displayScroll;
	private JScrollPane commScroll;
	private JScrollPane statusScroll;
	private JScrollPane faultScroll;
	private JScrollPane pumpScroll;
	private JScrollPane rampScroll;
	private JScrollPane encoderScroll;

	private EditableTable motorTable;
	private EditableTable pidTable;
	private EditableTable protectionTable;
	private EditableTable rampTable;
	private EditableTable multiTable;
	private EditableTable speedTable;
	private EditableTable advancedTable;
	private EditableTable specialTable;
	private EditableTable userDefinedTable;
	private TagSelectorPanel inProgressIndicator;
	private TagSelectorPanel timeoutIndicator;
	private EditableTable voltHzTable;
	/**
	 * Starts true so the first rebuildTabs call replaces the full tab set built in initLayout
	 * whatever the drive type; rebuildTabs clears it on that first rebuild.
	 */
	private boolean tabsNeedRebuild = true;
	private InstructionEditorPanel commentPanel;

	public AdcInst_GSR_Editor(Frame owner, AdcInstruction inst)
	{
		super(owner, inst);

		// Must run first: it creates every control field that the lines below configure and bind.
		initLayout();

		List<Integer> nodes = PlcSessionManager.getCurrentPlc().getEdriveNodes();
		// An empty node list gets a single placeholder node 0, which onDriveNodeChanged treats as
		// no drive configured and answers by disabling the combo.
		if (nodes.size() == 0) {
		    nodes = new ArrayList<>();
		    nodes.add(0);
		    driveNodeCombo.setLabels(nodes);
		} else  {
		    driveNodeCombo.setLabels(nodes);
		}

		commentPanel.bindInstruction(this);

		// The frequency selector accepts integer output tags; the five flags below take boolean
		// outputs and the exception selector a string output.
		actualFrequency.configure(tagContext, new TagDataTypeMap(DataArrayKind.INTEGER_OUT, false, false));
		actualFrequency.setName("Actual Frequency");
		actualFrequency.setLabel("ActFrequency");

		// One type map is shared by the five boolean flag selectors.
		TagDataTypeMap booleanModel = new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT, false, false);

		inProgressIndicator.configure(tagContext, booleanModel);
		inProgressIndicator.setName("In Progress");
		inProgressIndicator.setLabel("InProgress");

		completeIndicator.configure(tagContext, booleanModel);
		completeIndicator.setName("Complete");
		completeIndicator.setLabel("Complete");

		successIndicator.configure(tagContext, booleanModel);
		successIndicator.setName("Success");
		successIndicator.setLabel("Success");

		errorIndicator.configure(tagContext, booleanModel);
		errorIndicator.setName("Error");
		errorIndicator.setLabel("Error");

		timeoutIndicator.configure(tagContext, booleanModel);
		timeoutIndicator.setName("Timeout");
		timeoutIndicator.setLabel("Timeout");

		exceptionIndicator.configure(tagContext, new TagDataTypeMap(DataArrayKind.STRING_OUT, false, false));
		exceptionIndicator.setName("Exception Response String");
		exceptionIndicator.setLabel("ExcResponse");

		// The listener passes only the new value. The old value is ignored because the previous
		// drive type comes from the instruction.
		driveNodeCombo.setListener((oldValues, newValues) -> onDriveNodeChanged(newValues));

		// Binds each name to the control at the same position, so the two lists must keep the same
		// length and order; the numbers mark those positions, for example entry 10, ActualFreq,
		// pairs with actualFrequency.
		applyEntries(
			Arrays.asList(
					"Comment", //0
					"DriveNode", //1
					"BusyBit", //2
					"CompleteBit", //3
					"ErrorBit", //4
					"TimeoutBit", //5
					"ExceptionString", //6
					"SuccessBit", //7

					"PollEvery", //8
					"InitPollDelay", //9
					"ActualFreq", //10

					"MotorTable", //11
					"RampsTable", //12
					"VoltHzTable", //13
					"DigitalTable", //14
					"AnalogTable", //15
					"PresetsTable", //16
					"ProtectionTable", //17

					"PidTable", //18
					"DisplayTable", //19
					"CommTable", //20
					"EncoderTable", //21
					"StatusTable", //22
					"PumpTable", //23
					"FaultTable", //24

					"DriveTable", //25
					"BasicTable", //26
					"MultiTable", //27
					"SpecialTable", //28
					"SpeedTable", //29
					"AdvancedTable", //30
					"UserDefinedTable", //31
					"Protection2Table"), //32

			Arrays.asList(
					commentPanel,
					driveNodeCombo,
					inProgressIndicator,
					completeIndicator,
					errorIndicator,
					timeoutIndicator,
					exceptionIndicator,
					successIndicator,

					pollEveryField,
					pollOffsetField,
					actualFrequency,

					motorTable,
					rampTable,
					voltHzTable,
					digitalTable,
					analogTable,
					presetsTable,
					protectionTable,

					pidTable,
					displayTable,
					commTable,
					encoderTable,
					statusTable,
					pumpTable,
					faultTable,

					driveTable,
					basicTable,
					multiTable,
					specialTable,
					speedTable,
					advancedTable,
					userDefinedTable,
					protection2Table));

		// Runs the handler once with no new value, so it reads the node from the combo's display
		// value and sets the label, tables and tabs before the window is sized.
		onDriveNodeChanged(null);

		// Packs after the tab set is final so the window fits it.
		pack();
	}

	/**
	 * Picks a replacement tab when the current index should not stay selected after the drive type
	 * changes from savedDriveType to driveType, and returns a two-element list [flag, index] where
	 * flag is 1 only when a new index was chosen. Index 0 doubles as no change, which works
	 * because no branch maps to 0. Indices follow the layout rebuildTabs builds for types other
	 * than 5, where 7 is PID, 8 Display, 10 Encoder, 11 Status Monitor, 12 Pump and 13 Fault.
	 * Example: driveType 1, savedDriveType 2, tabIndex 13 gives [1, 11].
	 */
	private List<Integer> findTabSelection(int driveType, int savedDriveType, int tabIndex) {
	    // Arrays.asList gives a fixed-size list whose elements can still be replaced by set, as
	    // done below; a driveType outside 1 to 4, such as 5, matches no case and returns [0, 0].
	    List<Integer> result = Arrays.asList(Integer.valueOf(0), Integer.valueOf(0));
	    int newIndex = 0;

	    switch (driveType) {
	    case 1:

	        switch (savedDriveType) {

            // From saved types 2, 3 or 4 to type 1, Encoder, Pump and Fault all move to Status
            // Monitor while PID stays.
            case 2:
            case 3:
            case 4:
                switch (tabIndex) {
                    case 13:
                        newIndex = 11;
                        break;
                    case 10:
                        newIndex = 11;
                        break;
                    case 12:
                        newIndex = 11;
                        break;
                }
                break;

	        // From any other saved type, including 0 and 1 itself, PID at index 7 also moves, to
	        // Display at 8.
	        default:

	            switch (tabIndex) {
                case 12:
                    newIndex = 11;
                    break;
                case 10:
                    newIndex = 11;
                    break;
                case 13:
                    newIndex = 11;
                    break;
                case 7:
                    newIndex = 8;
                    break;
                }
                break;
	        }
	        break;

	    case 2:

	        switch (savedDriveType) {
	        // From type 1 to type 2 the same four indices move as in the type 1 default branch.
	        case 1:

                switch (tabIndex) {
                case 12:
                    newIndex = 11;
                    break;
                case 13:
                    newIndex = 11;
                    break;
                case 10:
                    newIndex = 11;
                    break;
                case 7:
                    newIndex = 8;
                    break;
                }
                break;

	        // Saved types other than 1, including 2 itself, move only indices 10, 12 and 13.
	        default:

	            switch (tabIndex) {
	            case 12:
	                newIndex = 11;
	                break;
	            case 10:
	                newIndex = 11;
	                break;
	            case 13:
	                newIndex = 11;
	                break;
	            }
	            break;
	        }
	        break;

	    case 3:

	        switch (savedDriveType) {
	        // Each target type 3 and 4 repeats the same mapping from saved type 1, the only saved
	        // type that also moves PID.
	        case 1:

	            switch (tabIndex) {
                case 12:
                    newIndex = 11;
                    break;
                case 13:
                    newIndex = 11;
                    break;
                case 10:
                    newIndex = 11;
                    break;
                case 7:
                    newIndex = 8;
                    break;
                }
                break;

            case 2:

                switch (tabIndex) {
                case 10:
                    newIndex = 11;
                    break;
                case 12:
                    newIndex = 11;
                    break;
                case 13:
                    newIndex = 11;
                    break;
                }
                break;

            // From type 4 to type 3 only Encoder, index 10, moves.
            case 4:

                switch (tabIndex) {
                case 10:
                    newIndex = 11;
                    break;
                }
                break;

            // Saved type 3 itself, 0 or any other type moves only 12 and 13, so index 10 stays
            // selectable.
            default:

                switch (tabIndex) {
                case 12:
                    newIndex = 11;
                    break;
                case 13:
                    newIndex = 11;
                    break;
                }
                break;
	        }
	        break;

	    case 4:

	        switch (savedDriveType) {
	        case 1:

                switch (tabIndex) {
                case 12:
                    newIndex = 11;
                    break;
                case 13:
                    newIndex = 11;
                    break;
                case 10:
                    newIndex = 11;
                    break;
                case 7:
                    newIndex = 8;
                    break;
                }
                break;

            case 2:

                switch (tabIndex) {
                case 10:
                    newIndex = 11;
                    break;
                case 12:
                    newIndex = 11;
                    break;
                case 13:
                    newIndex = 11;
                    break;
                }
                break;

            // From type 3 to type 4 only 12 and 13 move.
            case 3:

                switch (tabIndex) {
                case 12:
                    newIndex = 11;
                    break;
                case 13:
                    newIndex = 11;
                    break;
                }
                break;

            // Saved type 4 itself, 0 or any other type moves only index 10.
            default:

                switch (tabIndex) {
                case 10:
                    newIndex = 11;
                    break;
                }
                break;
	        }
	        break;
	    }

	    // The index is set first and the flag derives from it, so a mapping that produced 0 would
	    // read as no change.
	    result.set(1, newIndex);
	    result.set(0, newIndex != 0 ? 1 : 0);

	    return result;
    }

    /**
     * Replaces the visible tabs only when the drive type crosses the type-5 boundary, or when the
     * flag forces it. Otherwise the current tabs and selection stay as they are. The shown layout
     * counts as type 5 when it holds the Drive tab, else as type 0, which is the non-5 side.
     */
    private void rebuildTabs(int driveType, AdcGsDriveModule driveModule) {

        int existingDriveType = tabbedPane.indexOfComponent(driveScroll) >= 0 ? 5 : 0;

	    // The flag forces the first call through even when the shown set already holds the Drive
	    // tab, since initLayout adds all 22 tabs, Drive included.
	    if (driveType == 5 && existingDriveType != 5
	        || driveType != 5 && existingDriveType == 5
	        || tabsNeedRebuild) {

	        // removeAll drops only the tabs; the scroll panes stay in their fields, so the same
	        // tables are re-added with their contents.
	        tabbedPane.removeAll();

	        tabsNeedRebuild  = false;

	        // Each layout holds 14 tabs, and their order fixes the indices that findTabSelection
	        // maps and that applyTabOptions passes to getGsTabOptions.
	        if (driveType == 5) {
	            tabbedPane.add("Drive", driveScroll);
                tabbedPane.add("Basic", basicScroll);
                tabbedPane.add("Digital", digitalScroll);
                tabbedPane.add("Analog", analogScroll);
                tabbedPane.add("Multi", multiScroll);
                tabbedPane.add("Motor", motorScroll);
                tabbedPane.add("Protection", protectionScroll);
                tabbedPane.add("Special", specialScroll);
                tabbedPane.add("PID", pidScroll);
                tabbedPane.add("Comm/System", commScroll);
                tabbedPane.add("Speed", speedScroll);
                tabbedPane.add("Advanced", advancedScroll);
                tabbedPane.add("Protection2", protection2Scroll);
                tabbedPane.add("Status Monitor", statusScroll);
            } else {
                tabbedPane.add("Motor", motorScroll);
                tabbedPane.add("Ramp", rampScroll);
                tabbedPane.add("V-Hz", voltHzScroll);
                tabbedPane.add("Digital", digitalScroll);
                tabbedPane.add("Analog", analogScroll);
                tabbedPane.add("Presets", presetsScroll);
                tabbedPane.add("Protection", protectionScroll);
                tabbedPane.add("PID", pidScroll);
                tabbedPane.add("Display", displayScroll);
                tabbedPane.add("Comm/System", commScroll);
                tabbedPane.add("Encoder", encoderScroll);
                tabbedPane.add("Status Monitor", statusScroll);
                tabbedPane.add("Pump", pumpScroll);
                tabbedPane.add("Fault", faultScroll);
            }
	    }
    }

    @Override
	protected Collection<? extends JTable> getTables()
	{
		// Lists all 22 tables, whether or not their tab is currently shown.
		return Arrays.asList(motorTable, rampTable, voltHzTable,digitalTable, analogTable,
		    presetsTable,protectionTable,pidTable,displayTable,
			commTable,encoderTable,statusTable, pumpTable, faultTable,driveTable,basicTable,multiTable,
			specialTable,speedTable,advancedTable, userDefinedTable, protection2Table);
	}

	@Override
	protected boolean validatePollSettings()
	{
		// Uses the non-short-circuit & so both validators run even when the first fails.
		return validateAutoPollRateSecond(getAutoPollRate()) &
		  validateAutoPollOffset(getAutoPollOffset());
	}

	@Override
	protected boolean verify()
	{
	    return validateFlags(true);
	}

	@Override
	protected Collection<Operand> getOperandsForValidation()
	{
		// Only the frequency tag is returned for validation; the flag selectors and table tags are
		// left out.
		return Arrays.asList(actualFrequency);
	}


	@Override
	public Collection<Operand> getOperands()
	{
		// Collects the seven single tag selectors, then the Tagname column, index 2, of each of
		// the 22 tables; column 2 is the only editable column in models from createTableModel.
		List<Operand> tags = new ArrayList<Operand>();

		tags.add(actualFrequency);
		tags.add(inProgressIndicator);
		tags.add(completeIndicator);
		tags.add(successIndicator);
		tags.add(errorIndicator);
		tags.add(timeoutIndicator);
		tags.add(exceptionIndicator);


		tags.addAll(motorTable.getColumnTags(2));
		tags.addAll(rampTable.getColumnTags(2));
		tags.addAll(voltHzTable.getColumnTags(2));
		tags.addAll(digitalTable.getColumnTags(2));
		tags.addAll(analogTable.getColumnTags(2));
		tags.addAll(presetsTable.getColumnTags(2));
		tags.addAll(protectionTable.getColumnTags(2));
		tags.addAll(pidTable.getColumnTags(2));
		tags.addAll(displayTable.getColumnTags(2));
		tags.addAll(commTable.getColumnTags(2));
		tags.addAll(encoderTable.getColumnTags(2));
		tags.addAll(driveTable.getColumnTags(2));
		tags.addAll(basicTable.getColumnTags(2));
		tags.addAll(multiTable.getColumnTags(2));
		tags.addAll(specialTable.getColumnTags(2));
		tags.addAll(speedTable.getColumnTags(2));
		tags.addAll(advancedTable.getColumnTags(2));
		tags.addAll(userDefinedTable.getColumnTags(2));
		tags.addAll(protection2Table.getColumnTags(2));

		tags.addAll(statusTable.getColumnTags(2));

		tags.addAll(pumpTable.getColumnTags(2));
		tags.addAll(faultTable.getColumnTags(2));

		return tags;
	}

	/**
	 * Runs from the combo listener with the newly chosen node, and once from the constructor with
	 * null. Node 0 stands for no drive: the combo is disabled and only the tab enabling is
	 * reapplied from the instruction's stored type. Otherwise it records the selected node's drive
	 * type in the instruction, reloads every table from the instruction, rebuilds and re-enables
	 * tabs, warns on a type change and may move the tab selection.
	 */
	private void onDriveNodeChanged(Object newValue)
	{
		AdcInst_GSR adcMsgPoll = (AdcInst_GSR)instruction;

		if (((Integer)driveNodeCombo.getSelectedItem()).intValue() == 0) {
            driveTypeCaption.setText("No Drive Configured");
            driveNodeCombo.setEnabled(false);
            driveTypeLabel.setVisible(false);
            // With no drive, the tab set from initLayout or the last rebuild stays, and enabling
            // follows the type the instruction already holds.
            applyTabOptions(adcMsgPoll);
        } else {
            driveTypeCaption.setVisible(true);
            driveTypeLabel.setVisible(true);
            driveNodeCombo.setEnabled(true);


    		// The drive type and its label come from the combo's selected item, while driveNode
    		// below, used for the warning and the tab mapping, comes from the listener value or
    		// else the display value.
    		int selectedNode = (Integer)driveNodeCombo.getSelectedItem();
    		AdcPlc plc = PlcSessionManager.getCurrentPlc();
    		int driveType = plc.getEdrive(selectedNode).getDriveType();

    		int driveNode = newValue != null ? (Integer)newValue : (Integer)driveNodeCombo.getDisplayValue();

    		driveTypeLabel.setText(plc.getEdrive(selectedNode).getDriveTypePN());
    		// Read before setDriveType overwrites it, since the warning and findTabSelection both
    		// need the type the instruction held before this change.
    		int previousDriveType = adcMsgPoll.getDriveType();
    		adcMsgPoll.setDriveType(driveType);

    		// All 22 tables are loaded from the instruction, not only those the new layout shows.
    		motorTable.setValue2(adcMsgPoll.getMotorTable());
    		rampTable.setValue2(adcMsgPoll.getRampsTable());
    		voltHzTable.setValue2(adcMsgPoll.getVoltHzTable());
    		digitalTable.setValue2(adcMsgPoll.getDigitalTable());
    		analogTable.setValue2(adcMsgPoll.getAnalogTable());
    		presetsTable.setValue2(adcMsgPoll.getPresetsTable());
    		protectionTable.setValue2(adcMsgPoll.getProtectionTable());
    		pidTable.setValue2(adcMsgPoll.getPidTable());
    		displayTable.setValue2(adcMsgPoll.getDisplayTable());
    		commTable.setValue2(adcMsgPoll.getCommTable());
    		encoderTable.setValue2(adcMsgPoll.getEncoderTable());
    		statusTable.setValue2(adcMsgPoll.getStatusTable());
    		pumpTable.setValue2(adcMsgPoll.getPumpTable());
    		faultTable.setValue2(adcMsgPoll.getFaultTable());
    		driveTable.setValue2(adcMsgPoll.getDriveTable());
    		basicTable.setValue2(adcMsgPoll.getBasicTable());
    		multiTable.setValue2(adcMsgPoll.getMultiTable());
    		specialTable.setValue2(adcMsgPoll.getSpecialTable());
    		speedTable.setValue2(adcMsgPoll.getSpeedTable());
    		advancedTable.setValue2(adcMsgPoll.getAdvancedTable());
    		userDefinedTable.setValue2(adcMsgPoll.getUserDefinedTable());
    		protection2Table.setValue2(adcMsgPoll.getProtection2Table());

    		AdcGsDriveModule gsDrive = plc.getEdrive(driveNode);

    		// rebuildTabs must run before applyTabOptions, which walks whatever tabs are shown,
    		// and before the selection mapping, whose indices refer to the new layout.
    		rebuildTabs(driveType, gsDrive);

    		applyTabOptions(adcMsgPoll);

            // gsDrive is checked for null, so a driveNode without a drive module gets no warning
            // and the selection is left alone.
            if (driveNode != 0 && gsDrive != null) {
                final int newDriveType = gsDrive.getDriveType();

                // Warns when the type of driveNode differs from the type the instruction held
                // before; a new instruction holds no type (0) yet.
                if (previousDriveType != 0 && newDriveType != previousDriveType) {
                    String warningMessage = "A GS drive of a different type has been selected.\nParameters in the instruction may need to be re-configured.";
                    // invokeLater shows the modal dialog after the current event has been handled,
                    // so the type update and tab selection below complete first.
                    SwingUtilities.invokeLater(() -> {

                        JOptionPane.showMessageDialog(AdcInst_GSR_Editor.this, warningMessage, "Warning", JOptionPane.WARNING_MESSAGE);
                    });
                }

                // Stores the type of driveNode, which replaces the type stored above when
                // driveNode and the selected item differ.
                adcMsgPoll.setDriveType(newDriveType);
                // Arguments are (type of driveNode, previously held type, current tab).
                List<Integer> tabSelection = findTabSelection(newDriveType, previousDriveType, tabbedPane.getSelectedIndex());
                if (tabSelection.get(0) != 0) { // makes a selection only if the previous selection does not apply to the new drive type
                    tabbedPane.setSelectedIndex(tabSelection.get(1));
                }
            }
        }
    }

	/**
	 * Gives every shown tab's table fresh editors and column widths, then enables the tab only if
	 * the instruction's tab options allow it for the stored drive type. The type is shifted to a
	 * 0-based index: type 3 reads enabledTabs[2], while type 0, meaning none stored, gives -1 and
	 * disables every tab.
	 */
	private void applyTabOptions(AdcInst_GSR adcMsgPoll) {
		int driveType = adcMsgPoll.getDriveType() - 1;

		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
		    // Each tab gets its own editor array; the first two columns share one text field and
		    // the Tagname column gets a tag selector limited to integer outputs.
		    ValueControl valueEditor = new ValueTextField();
		    ValueControl[] editor = new ValueControl[] {
		        valueEditor,
		        valueEditor,
		        new TagSelectorPanel(tagContext, new TagDataTypeMap(DataArrayKind.INTEGER_OUT, false, false)) };
		    // The casts hold because every tab is added as a JScrollPane whose view is an
		    // EditableTable.
		    EditableTable table = (EditableTable)((JScrollPane)tabbedPane.getComponentAt(i)).getViewport().getView();
		    table.setValueEditors(editor);
		    configureColumnWidths(table);
		    // Options are fetched by tab position, so they must follow the order of the layout
		    // currently shown.
		    boolean[] enabledTabs = adcMsgPoll.getGsTabOptions(i);
		    tabbedPane.setEnabledAt(i, driveType >= 0 ? enabledTabs[driveType] : false);
		}
	}

    /**
     * Splits the summed preferred width into shares of 1:4:4 ninths. Example: three columns of 75
     * sum to 225, and 225/9 = 25 gives widths 25, 100 and 100. Integer division drops any
     * remainder.
     */
    private void configureColumnWidths(EditableTable table) {
        int tableWidth = 0;
        TableColumnModel tcModel = table.getColumnModel();
        ArrayList<TableColumn> columns = Collections.list(tcModel.getColumns());

        if (columns.size() > 0) {

            for (TableColumn column : columns) {
                tableWidth += column.getPreferredWidth();
            }

            tcModel.getColumn(0).setPreferredWidth((tableWidth / 9) * 1);
            tcModel.getColumn(1).setPreferredWidth((tableWidth / 9) * 4);
            tcModel.getColumn(2).setPreferredWidth((tableWidth / 9) * 4);
            // Single selection is set only on tables that have columns, inside the size check.
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }
    }

	/**
	 * This editor supplies no TCP port, slave node or skip percentage; those getters return null.
	 */
	@Override
	protected Integer getTcpPort()
	{
		return null;
	}

	@Override
	protected Integer getSlaveNode()
	{
		return null;
	}

	@Override
	protected Integer getAutoPollRate()
	{
		// Poll rate from the Poll Every field, shown in msec in the Auto Read panel.
		return (Integer)pollEveryField.getValue();
	}

	@Override
	protected Integer getAutoPollOffset()
	{
		return (Integer)pollOffsetField.getValue();
	}

	@Override
	protected Integer getSkipPercentage()
	{
		return null;
	}

	/**
	 * Model for every parameter table, headed Param. # in its first column.
	 */
	private DefaultTableModel createParamModel() {
        return createTableModel(false);
    }

	/**
	 * Builds an empty three-column model of number, Item and Tagname; only Tagname, index 2, is
	 * editable and typed Object, and the status table passes true to head its first column Addr. #
	 * instead.
	 */
	private DefaultTableModel createTableModel(boolean isStatusMotor)
	{
		return new DefaultTableModel(
			new Object[][] {
			},
			new String [] {
				isStatusMotor ? "Addr. #": "Param. #", "Item", "Tagname"
			}
		) {
			Class<?>[] columnClasses = new Class[] {
				String.class, String.class, Object.class
			};

			boolean[] cellEditable = new boolean[] {
				false, false, true
			};


			// columnIndex must be 0 to 2, since both arrays hold three entries.
			public Class<?> getColumnClass(int columnIndex) {
				return columnClasses[columnIndex];
			}

			public boolean isCellEditable(int row, int column) {
				return cellEditable[column];
			}
		};
	}

	/**
	 * Lays out five grid columns: row 0 the header, row 1 the node combo and drive type labels
	 * with the flags panel in column 4 spanning rows 1 and 2, row 2 the Auto Read panel, row 3 the
	 * tabs and row 4 the comment panel. It also creates all 22 tables and adds each as a tab, a
	 * set rebuildTabs later replaces.
	 */
	private void initLayout()
	{
		getContentPane().setLayout(new GridBagLayout());

		getContentPane().add(createHeaderPanel(), new GridBagConstraints(0, 0, 5, 1, 0.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));

		JLabel driveNodeLabel = new JLabel("GS Drive Node");
		getContentPane().add(driveNodeLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));


		driveNodeCombo = new ValueComboBox();
        getContentPane().add(driveNodeCombo, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        driveTypeCaption = new JLabel("GS Drive Type:");
		getContentPane().add(driveTypeCaption, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));


		// Placeholder text; onDriveNodeChanged replaces it with the selected drive's type or hides
		// the label.
		driveTypeLabel = new JLabel("GS3");

		getContentPane().add(driveTypeLabel, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		JPanel flagsPanel = new JPanel(new GridBagLayout());


		flagsPanel.add(new JLabel("In Progress"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		inProgressIndicator = new TagSelectorPanel();
		flagsPanel.add(inProgressIndicator, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		flagsPanel.add(new JLabel("Complete"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		completeIndicator = new TagSelectorPanel();
		flagsPanel.add(completeIndicator, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		flagsPanel.add(new JLabel("Success"), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		successIndicator = new TagSelectorPanel();
		flagsPanel.add(successIndicator, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		flagsPanel.add(new JLabel("Error"), new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		errorIndicator = new TagSelectorPanel();
		flagsPanel.add(errorIndicator, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		flagsPanel.add(new JLabel("Timeout"), new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		timeoutIndicator = new TagSelectorPanel();
		flagsPanel.add(timeoutIndicator, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		flagsPanel.add(new JLabel("<html><p align=\"right\">Exception<br>Response String</p></html>"),
			new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

		exceptionIndicator = new TagSelectorPanel();
		flagsPanel.add(exceptionIndicator, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		getContentPane().add(flagsPanel, new GridBagConstraints(4, 1, 1, 2, 0.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.setBorder(new CompoundBorder(
			new TitledBorder(UIManager.getBorder("TitledBorder.border"),
				"Manual Read", TitledBorder.LEADING,
				TitledBorder.TOP, null, null),
			new EmptyBorder(10, 10, 10, 10)));
		// A fixed preferred size means pack gives the tabs the same space whichever layout is
		// shown.
		tabbedPane.setPreferredSize(new Dimension(580, 270));

		tabbedPane.setName("gsr");

        // Each table gets its own model, all from createParamModel except the status table, and
        // its own scroll pane, which rebuildTabs re-adds by field.
        motorTable = new EditableTable();
        motorTable.setName("motor");
        motorTable.setModel(createParamModel());
        motorScroll = new JScrollPane(motorTable);
        tabbedPane.addTab("Motor", null, motorScroll, null);

        rampTable = new EditableTable();
        rampTable.setName("ramp");
        rampTable.setModel(createParamModel());
        rampScroll = new JScrollPane(rampTable);
        tabbedPane.addTab("Ramp", null, rampScroll, null);



        voltHzTable = new EditableTable();
        voltHzTable.setName("vhz");
        voltHzTable.setModel(createParamModel());
        voltHzScroll = new JScrollPane(voltHzTable);
        tabbedPane.addTab("V-Hz", null, voltHzScroll, null);

        digitalTable = new EditableTable();
        digitalTable.setName("digital");
        digitalTable.setModel(createParamModel());
        digitalScroll = new JScrollPane(digitalTable);
        tabbedPane.addTab("Digital", null, digitalScroll, null);

        analogTable = new EditableTable();
        analogTable.setName("analog");
        analogTable.setModel(createParamModel());
        analogScroll = new JScrollPane(analogTable);
        tabbedPane.addTab("Analog", null, analogScroll, null);

        presetsTable = new EditableTable();
        presetsTable.setName("presets");
        presetsTable.setModel(createParamModel());
        presetsScroll = new JScrollPane(presetsTable);
        tabbedPane.addTab("Presets", null, presetsScroll, null);

        protectionTable = new EditableTable();
        protectionTable.setName("protection");
        protectionTable.setModel(createParamModel());
        protectionScroll = new JScrollPane(protectionTable);
        tabbedPane.addTab("Protection", null, protectionScroll, null);

        pidTable = new EditableTable();
        pidTable.setName("pid");
        pidTable.setModel(createParamModel());
        pidScroll = new JScrollPane(pidTable);
        tabbedPane.addTab("PID", null, pidScroll, null);

        displayTable = new EditableTable();
        displayTable.setName("display");
        displayTable.setModel(createParamModel());
        displayScroll = new JScrollPane(displayTable);
        tabbedPane.addTab("Display", null, displayScroll, null);

        commTable = new EditableTable();
        commTable.setName("comm_system");
        commTable.setModel(createParamModel());
        commScroll = new JScrollPane(commTable);
        tabbedPane.addTab("Comm/System", null, commScroll, null);

        encoderTable = new EditableTable();
        encoderTable.setName("encoder");
        encoderTable.setModel(createParamModel());
        encoderScroll = new JScrollPane(encoderTable);
        tabbedPane.addTab("Encoder", null, encoderScroll, null);

        statusTable = new EditableTable();
        statusTable.setName("status_motor");
        statusTable.setModel(createTableModel(true));
        statusScroll = new JScrollPane(statusTable);
        tabbedPane.addTab("Status Monitor", null, statusScroll, null);

        pumpTable = new EditableTable();
        pumpTable.setName("pump");
        pumpTable.setModel(createParamModel());
        pumpScroll = new JScrollPane(pumpTable);
        tabbedPane.addTab("Pump", null, pumpScroll, null);

        faultTable = new EditableTable();
        faultTable.setName("fault");
        faultTable.setModel(createParamModel());
        faultScroll = new JScrollPane(faultTable);
        tabbedPane.addTab("Fault", null, faultScroll, null);

        driveTable = new EditableTable();
        driveTable.setName("drive");
        driveTable.setModel(createParamModel());
        driveScroll = new JScrollPane(driveTable);
        tabbedPane.addTab("Drive", null, driveScroll, null);

        basicTable = new EditableTable();
        basicTable.setName("basic");
        basicTable.setModel(createParamModel());
        basicScroll = new JScrollPane(basicTable);
        tabbedPane.addTab("Basic", null, basicScroll, null);

        multiTable = new EditableTable();
        multiTable.setName("multi");
        multiTable.setModel(createParamModel());
        multiScroll = new JScrollPane(multiTable);
        tabbedPane.addTab("Multi", null, multiScroll, null);

        specialTable = new EditableTable();
        specialTable.setName("special");
        specialTable.setModel(createParamModel());
        specialScroll = new JScrollPane(specialTable);
        tabbedPane.addTab("Special", null, specialScroll, null);

        speedTable = new EditableTable();
        speedTable.setName("speed");
        speedTable.setModel(createParamModel());
        speedScroll = new JScrollPane(speedTable);
        tabbedPane.addTab("Speed", null, speedScroll, null);

        advancedTable = new EditableTable();
        advancedTable.setName("advanced");
        advancedTable.setModel(createParamModel());
        advancedScroll = new JScrollPane(advancedTable);
        tabbedPane.addTab("Advanced", null, advancedScroll, null);

        userDefinedTable = new EditableTable();
        userDefinedTable.setName("userdefined");
        userDefinedTable.setModel(createParamModel());
        userDefinedScroll = new JScrollPane(userDefinedTable);
        tabbedPane.addTab("User Defined", null, userDefinedScroll, null);

        protection2Table = new EditableTable();
        protection2Table.setName("protection2");
        protection2Table.setModel(createParamModel());
        protection2Scroll = new JScrollPane(protection2Table);
        tabbedPane.addTab("Protection2", null, protection2Scroll, null);

		tabbedPane.getAccessibleContext().setAccessibleName("");

		JPanel autoReadPanel = new JPanel(new GridBagLayout());
		autoReadPanel.setBorder(new CompoundBorder(
			new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Auto Read", TitledBorder.LEADING, TitledBorder.TOP, null, null),
			new EmptyBorder(5, 5, 5, 5)
			));
		autoReadPanel.setToolTipText("Auto Read");
		autoReadPanel.setName("");

		autoReadPanel.add(new JLabel("Poll Every"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 5), 0, 0));

		pollEveryField = new NumericField();
		autoReadPanel.add(pollEveryField, new GridBagConstraints(1, 0, 3, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 5), 0, 0));

		// Weight 1.0 on this label takes the panel's spare width, keeping the fields to the left.
		autoReadPanel.add(new JLabel("msec"), new GridBagConstraints(4, 0, 1, 1, 1.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 5), 0, 0));

		autoReadPanel.add(new JLabel("Poll Offset"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 5), 0, 0));

		pollOffsetField = new NumericField();
		autoReadPanel.add(pollOffsetField, new GridBagConstraints(1, 1, 3, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 5), 0, 0));

		autoReadPanel.add(new JLabel("msec"), new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 5), 0, 0));

		autoReadPanel.add(new JLabel("Actual Frequency"), new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		actualFrequency = new TagSelectorPanel();
		autoReadPanel.add(actualFrequency, new GridBagConstraints(2, 2, 3, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		getContentPane().add(autoReadPanel, new GridBagConstraints(0, 2, 4, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		// Vertical glue with weight 1.0 absorbs spare height below the three rows.
		autoReadPanel.add(Box.createVerticalGlue(), new GridBagConstraints(0, 3, 5, 1, 0.0, 1.0,
			GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		getContentPane().add(tabbedPane, new GridBagConstraints(0, 3, 5, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		// Created last; the constructor binds it to the instruction after initLayout returns.
		commentPanel = new InstructionEditorPanel();
        getContentPane().add(commentPanel, new GridBagConstraints(0, 4, 5, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));
	}
}
