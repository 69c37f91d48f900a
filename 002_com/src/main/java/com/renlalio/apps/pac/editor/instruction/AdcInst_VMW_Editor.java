/*
 * Builds and runs the editor dialog for an AdcInst_VMW network poll instruction. buildLayout
 * creates every control. The constructor then fills the port lists, sets up the tag choosers and
 * button groups, hands the named controls to applyEntries and wires the listeners. One shared
 * ActionListener turns groups of controls on and off as the port type, syntax option or
 * auto-polling setting changes. The "Number of Tags" spinner adds or removes rows in the variable
 * table. verify checks the IP address, the dynamic syntax parts and, when auto-polling is on,
 * every table row, and it clears the unused tag column of each row before returning true.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.pac.action.CopyMenuAction;
import com.renlalio.apps.pac.action.CutAction;
import com.renlalio.apps.pac.action.PasteAction;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.ComponentOrderFocusPolicy;
import com.renlalio.apps.ui.FilteredDocument;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_VMW;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.ViewMarQVariable;
import com.jidesoft.pane.CollapsiblePane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import unnamed.TagDataTypeMap;
import unnamed.CheckBoxEditor;
import unnamed.DataArrayKind;
import unnamed.EditableTable;
import unnamed.IpAddressField;
import unnamed.InstructionEditorPanel;
import unnamed.NumberSpinner;
import unnamed.NumericField;
import unnamed.Operand;
import unnamed.TagSelectorPanel;
import unnamed.ValueButtonGroup;
import unnamed.ValueComboBox;
import unnamed.ValueControl;
import unnamed.ValueHolder;
import unnamed.ValueTextArea;

/**
 * The control fields are declared after the methods and stay null until buildLayout assigns them,
 * so any constructor step that touches a control must run after buildLayout.
 */
public class AdcInst_VMW_Editor extends AbstractNetworkPollEditor {
    /**
     * Holds the same object as the constructor's inst argument, cast once. It supplies the upper
     * limit of the tag-count spinner, which is read both at setup and in the spinner's change
     * listener.
     */
    private AdcInst_VMW vmwInstruction;
    /**
     * Set in the constructor and passed only to UiUtils.keepBackgroundOnDisable, which receives it
     * as the background for the syntax text area.
     */
    private Color backgroundColor = null;

    /**
     * The popup menu and its mouse listener are both created at the end of the constructor. The
     * listener is attached to syntaxTextArea and to no other component.
     */
    private JPopupMenu      popupMenu = null;
    private MouseAdapter    popupMouseListener = null;

    /**
     * The order of steps matters: layout first, then port lists, choosers, button groups and the
     * table, then listeners and applyEntries, then the initial enable states and row count, and
     * pack last. controlActionListener is a field initializer, so it already exists when the
     * radios receive it here, because initializers run right after super() returns.
     */
    public AdcInst_VMW_Editor(final Frame owner, AdcInstruction inst) {
        super(owner, inst);
        setFocusTraversalPolicy(new ComponentOrderFocusPolicy());
        // Every line below dereferences controls that this call creates, so it has to stay first
        // after the focus policy.
        buildLayout();

        // The cast throws ClassCastException for any other AdcInstruction subtype, so this editor
        // may only be opened for AdcInst_VMW instances.
        vmwInstruction = (AdcInst_VMW) inst;

        backgroundColor = new Color(236, 233, 216);

        final List ethernetPorts = ProjectManager.getRungHelper().getEthernetPortNames();

        // With no Ethernet ports configured, the selector gets one item, the placeholder message,
        // so the combo box is never left empty; the serial selector below follows the same rule.
        if (ethernetPorts.isEmpty()) {
            final List ethernetPortMessage = new ArrayList();

            ethernetPortMessage.add("No Ethernet Port Configured");
            ethernetPortSelector.setLabels(ethernetPortMessage);
        } else {
            ethernetPortSelector.setLabels(ethernetPorts);
        }

        final List serialPorts = ProjectManager.getTagHelper().getPortNamesType1();

        if (serialPorts.isEmpty()) {
            final List serialPortMessage = new ArrayList();

            serialPortMessage.add("No Modbus Serial Port Configured");
            serialPortSelector.setLabels(serialPortMessage);
        } else {
            serialPortSelector.setLabels(serialPorts);
        }

        commentField.bindInstruction(this);

        // Only the upper bound comes from the instruction; buildLayout already set the minimum to
        // 1 and the starting value to 15.
        numberOfTagsSpinner.setMax(vmwInstruction.getMaxNumberOfUpdateTags());

        // One map instance is shared by all four status-bit choosers. They differ only in the name
        // and label set on each.
        final TagDataTypeMap boolOutModel = new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT, false, false);

        busyBitChooser.configure(tagDictionary, boolOutModel);
        busyBitChooser.setName("In Progress");
        busyBitChooser.setLabel("InProgress");

        completeBitChooser.configure(tagDictionary, boolOutModel);
        completeBitChooser.setName("Complete");
        completeBitChooser.setLabel("Complete");

        errorBitChooser.configure(tagDictionary, boolOutModel);
        errorBitChooser.setName("Error");
        errorBitChooser.setLabel("Error");

        timeoutBitChooser.configure(tagDictionary, boolOutModel);
        timeoutBitChooser.setName("Timeout");
        timeoutBitChooser.setLabel("Timeout");

        final TagDataTypeMap stringOutModel = new TagDataTypeMap(DataArrayKind.STRING_OUT, false, false);

        exceptionResponseChooser.configure(tagDictionary, stringOutModel);
        exceptionResponseChooser.setName("Exception Response String");
        exceptionResponseChooser.setLabel("ExcResponse");

        syntaxResponseChooser.configure(tagDictionary, stringOutModel);
        syntaxResponseChooser.setName("Syntax Response");
        syntaxResponseChooser.setLabel("SynResponse");

        // Built with the two-argument TagDataTypeMap constructor rather than the three-argument
        // one used for stringOutModel, and shared by the four dynamic part choosers.
        final TagDataTypeMap stringModel = new TagDataTypeMap(DataArrayKind.STRING_OUT, false);

        dynamicPart1Chooser.configure(tagDictionary, stringModel);
        dynamicPart1Chooser.setName("Dynamic Syntax Part1");
        dynamicPart1Chooser.setLabel("Part1");

        dynamicPart2Chooser.configure(tagDictionary, stringModel);
        dynamicPart2Chooser.setName("Dynamic Syntax Part2");
        dynamicPart2Chooser.setLabel("Part2");

        dynamicPart3Chooser.configure(tagDictionary, stringModel);
        dynamicPart3Chooser.setName("Dynamic Syntax Part3");
        dynamicPart3Chooser.setLabel("Part3");

        dynamicPart4Chooser.configure(tagDictionary, stringModel);
        dynamicPart4Chooser.setName("Dynamic Syntax Part4");
        dynamicPart4Chooser.setLabel("Part4");

        // The arrays are matched by position: ethernetPortRadio pairs with 0 and serialPortRadio
        // with 1. Adding a radio therefore needs a value at the same index.
        final JRadioButton[] portTypeOptionRadios = {ethernetPortRadio, serialPortRadio};
        final Integer[] portTypeOptionValues = {0, 1};

        portTypeGroup.onValuesChanged(Arrays.asList(portTypeOptionRadios), Arrays.asList(portTypeOptionValues));

        // Matched the same way: staticSyntaxRadio pairs with 0 and dynamicSyntaxRadio with 1.
        final JRadioButton[] syntaxOptionRadios = {staticSyntaxRadio, dynamicSyntaxRadio};
        final Integer[] syntaxOptionValues = {0, 1};

        syntaxOptionGroup.onValuesChanged(Arrays.asList(syntaxOptionRadios), Arrays.asList(syntaxOptionValues));

        // Installs the cell-editability rule, the column editors, the renderer and the column
        // widths while the model still has no rows. The rows are added later by
        // resizeVariableRows.
        setupVariableTable(inst);

        // All these sources share one listener, which tells them apart by the component names set
        // in buildLayout.
        ethernetPortRadio.addActionListener(controlActionListener);
        serialPortRadio.addActionListener(controlActionListener);
        serialPortSelector.addActionListener(controlActionListener);

        staticSyntaxRadio.addActionListener(controlActionListener);
        dynamicSyntaxRadio.addActionListener(controlActionListener);

        autoPollingCheckBox.addActionListener(controlActionListener);

        // Word wrapping is needed because buildLayout sets the syntax scroll pane to never show a
        // horizontal scrollbar.
        syntaxTextArea.setLineWrap(true);
        syntaxTextArea.setWrapStyleWord(true);

        // The cast assumes the text area's document is a FilteredDocument. The limit caps the
        // syntax string at 500 characters.
        final FilteredDocument upperCaseNoSpecialsDoc = (FilteredDocument)syntaxTextArea.getDocument();

        upperCaseNoSpecialsDoc.setMaxLength(500);
        // All three document events refresh the count label from the full document length, so
        // typing, deleting and pasting are all reflected; for example, pasting 12 characters into
        // 30 shows 42.
        upperCaseNoSpecialsDoc.addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
                updateCharacterCount(e);
            }

            public void insertUpdate(DocumentEvent e) {
                updateCharacterCount(e);
            }

            public void removeUpdate(DocumentEvent e) {
                updateCharacterCount(e);
            }
        });

        // The trailing index comments must stay aligned with the control list below: the name at
        // each index belongs to the control at the same index.
        final String[] controlNames = {
                "Comment",                  // 0
                "EthernetPortName",         // 1
                "SerialPortName",           // 2
                "BusyBit",                  // 3
                "CompleteBit",              // 4
                "ErrorBit",                 // 5
                "TimeoutBit",               // 6
                "ErrorString",              // 7
                "SyntaxErrorResponse",      // 8
                "AutoPolling",              // 9
                "PortOpt",                  // 10
                "SyntaxOpt",                // 11
                "SlaveIpAddress",           // 12
                "ModbusTcpPort",            // 13
                "StaticSyntaxString",       // 14
                "SlaveEthernetNodeNum",     // 15
                "SlaveSerialNodeNum",       // 16
                "NumberOfUpdateTags",       // 17
                "DynamicSyntax1",           // 18
                "DynamicSyntax2",           // 19
                "DynamicSyntax3",           // 20
                "DynamicSyntax4",           // 21
                "UpdateTable",              // 22
                "PollingRate",              // 23
                "PollingOffset",            // 24
        };

        // The two lists are parallel and both have 25 entries. Note that "ErrorString" (7) pairs
        // with exceptionResponseChooser and "SyntaxErrorResponse" (8) with syntaxResponseChooser,
        // so the names do not follow the field names.
        final List controlNamesList = Arrays.asList(controlNames);
        final List valueHoldersList = Arrays.asList(new ValueControl[] {
            commentField,
            ethernetPortSelector,
            serialPortSelector,
            busyBitChooser,
            completeBitChooser,
            errorBitChooser,
            timeoutBitChooser,
            exceptionResponseChooser,
            syntaxResponseChooser,
            autoPollingCheckBox,
            portTypeGroup,
            syntaxOptionGroup,
            targetIpAddressField,
            tcpPortField,
            syntaxTextArea,
            ethernetNodeNumberField,
            serialNodeNumberField,
            numberOfTagsSpinner,
            dynamicPart1Chooser,
            dynamicPart2Chooser,
            dynamicPart3Chooser,
            dynamicPart4Chooser,
            variableTable,
            pollingRateField,
            pollOffsetField}
        );
        
        // Runs after every chooser, group and the table have been set up. The enable-state updates
        // further down read the radio and check box selection only after this call.
        applyEntries(controlNamesList, valueHoldersList);

        // Passes the color stored above so the syntax text area keeps that background while it is
        // disabled by updateSerialControls.
        UiUtils.keepBackgroundOnDisable(syntaxTextArea, backgroundColor);

        // This listener will update the variable table whenever the "Number of Tags" spinner control
        // is updated.
        numberOfTagsSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // Acts only when the spinner holds a value no greater than the instruction's
                // maximum. For example, with a maximum of 32, a value of 40 leaves the table rows
                // unchanged.
                if (numberOfTagsSpinner.getValue() != null && ((Integer)numberOfTagsSpinner.getValue()).intValue() <= vmwInstruction.getMaxNumberOfUpdateTags()) {
                    onMaxTagsChanged();
                }
            }
        });

        // The action listeners fire only on later user actions, so the initial enabled state of
        // each group is set here from the current selections.
        updateEthernetControls();
        updateSerialControls();

        // The document listener fires only on changes, so the count for text already present is
        // set once here, replacing the "MMMM" text from buildLayout.
        characterCountLabel.setText(Integer.toString(syntaxTextArea.getDocument().getLength()));

        // The true flag builds the initial rows without firing extra row events; for example, a
        // spinner value of 15 on the empty model creates rows 1 to 15.
        updatePollingControls();
        resizeVariableRows(true);

        // Add the popup goodies.
        popupMenu = new JPopupMenu();

        popupMenu.add(CutAction.getCutAction());
        popupMenu.add(CopyMenuAction.getInstance());
        popupMenu.add(PasteAction.getPasteAction());

        // Shows Cut, Copy and Paste only while the dialog is visible, on a popup trigger at
        // press or release, and when the text area has focus and is enabled. Coordinates come from the
        // event and are used against syntaxTextArea, the only component this listener is added to.
        popupMouseListener = new MouseAdapter() {
            @Override
            public void mousePressed(final MouseEvent evt) {
                // isPopupTrigger is true on press on some platforms and on release on others, so
                // both events go through the same checks.
                mouseReleased(evt);
            }

            @Override
            public void mouseReleased(final MouseEvent evt) {
                if (isVisible()) {
                    if (evt.isPopupTrigger()) {
                        final Object source = evt.getSource();

                        // The source check keeps the menu limited to text-area events, although
                        // syntaxTextArea is the only component carrying this listener.
                        if (source instanceof ValueTextArea) {
                            final Component comp = (Component) source;

                            if (comp.hasFocus() && comp.isEnabled()) {
                                popupMenu.show(syntaxTextArea, evt.getX(), evt.getY());
                            }
                        }
                    }
                }
            }
        };

        syntaxTextArea.addMouseListener(popupMouseListener);

        // Sizes the dialog from the preferred sizes, including the 550-pixel-wide preferred sizes
        // of both scroll panes.
        pack();
    }

    /**
     * Takes the length from the event's document rather than from the field, but for this listener
     * both refer to the same document.
     */
    private void updateCharacterCount(DocumentEvent e) {
        characterCountLabel.setText(Integer.toString(e.getDocument().getLength()));
    }

    @Override
    protected Collection<? extends JTable> getTables() {
        return Arrays.asList(variableTable);
    }

    @Override
    protected Collection<Operand> getOperandsForValidation() {
        final ArrayList<Operand> result = new ArrayList<Operand>();

        result.add(syntaxResponseChooser);
        return result;
    }

    @Override
    public Collection<Operand> getOperands() {
        final ArrayList<Operand> outputs = new ArrayList<Operand>();

        outputs.add(busyBitChooser);
        outputs.add(completeBitChooser);
        outputs.add(errorBitChooser);
        outputs.add(timeoutBitChooser);
        outputs.add(syntaxResponseChooser);
        outputs.add(exceptionResponseChooser);
        outputs.add(dynamicPart1Chooser);
        outputs.add(dynamicPart2Chooser);
        outputs.add(dynamicPart3Chooser);
        outputs.add(dynamicPart4Chooser);
        outputs.addAll(variableTable.getColumnTags(1));
        outputs.addAll(variableTable.getColumnTags(2));

        return outputs;
    }

    @Override
    protected boolean verify() {
        boolean isValid = true;

        // The IP address is checked only in Ethernet mode, by passing the field value's text to
        // the inherited confirmName.
        if (ethernetPortRadio.isSelected()) {
            isValid = confirmName(targetIpAddressField.getValue().toString());
        }

        if (isValid && dynamicSyntaxRadio.isSelected()) {
            // Any single defined part is enough; for example, only Part 3 set passes, and all four
            // empty fails.
            isValid = dynamicPart1Chooser.getValue() != null || dynamicPart2Chooser.getValue() != null || dynamicPart3Chooser.getValue() != null || dynamicPart4Chooser.getValue() != null;

            if (!isValid) {
                JOptionPane.showMessageDialog(AdcInst_VMW_Editor.this,
                                              "At least one of the four dynamic syntax strings must be defined.",
                                              "Error",
                                              JOptionPane.ERROR_MESSAGE);
            }
        }

        if (isValid && autoPollingCheckBox.isSelected()) {
            // The second argument is always true here, because this block only runs with
            // auto-polling selected; the first tells validateSettings whether Ethernet mode is
            // active.
            isValid = validateSettings(ethernetPortRadio.isSelected(), autoPollingCheckBox.isSelected(), null);

            if (isValid) {
                // Counts the rows whose tag is present in the column matching the kind of that
                // row's variable.
                int validRowCount = 0;

                for (int row = 0; row < variableTable.getRowCount(); row++) {
                    AdcDataOperand tag = null;
                    final Object varID = variableTable.getValueAt(row, 0);
                    int    columnIdx = -1;

                    if (varID != null) {
                        // Numeric variables use column 1 and string variables use column 2; a
                        // variable without a name gets columnIdx 0. A named variable that is
                        // neither numeric nor string keeps columnIdx -1 and a null tag, so it
                        // fails below as an incomplete row.
                        if (ViewMarQVariable.IsNumericVariable((Integer)varID)) {
                            tag = (AdcDataOperand) variableTable.getValueAt(row, 1);
                            columnIdx = 1;
                        } else {
                            if (ViewMarQVariable.IsStringVariable((Integer)varID)) {
                                tag = (AdcDataOperand) variableTable.getValueAt(row, 2);
                                columnIdx = 2;
                            } else {
                                if (ViewMarQVariable.GetVariableName((Integer)varID) == null) {
                                    columnIdx = 0;
                                }
                            }
                        }

                        // A row with an unnamed variable is valid only if both tag columns are
                        // empty, and it never counts toward validRowCount.
                        if (columnIdx == 0) {
                            isValid = variableTable.getValueAt(row, 1) == null && variableTable.getValueAt(row, 2) == null;
                        } else {
                            // The tag must exist and its tag name must not be the empty string.
                            isValid = tag != null && !"".equals(tag.getTagNameData());

                            if (isValid) {
                                validRowCount++;
                            }
                        }

                        // The message shows the 1-based row number, so a failure at index 2 reads
                        // "Incomplete Row: 3". The break stops the scan at that row. Rows with a
                        // null variable id are skipped entirely.
                        if (!isValid) {
                            JOptionPane.showMessageDialog(AdcInst_VMW_Editor.this,
                                                          "Incomplete Row: " + (row + 1),
                                                          "Error",
                                                          JOptionPane.ERROR_MESSAGE);
                            break;
                        }
                    }
                }

                if (isValid) {
                    // Fails even when every row passed, if none of them had a tag; for example, a
                    // table whose rows are all unnamed and empty.
                    if (validRowCount == 0) {
                        JOptionPane.showMessageDialog(AdcInst_VMW_Editor.this,
                                                      "There MUST be at least one complete row when Auto-polling is enabled",
                                                      "Error",
                                                      JOptionPane.ERROR_MESSAGE);
                        isValid = false;
                    } else {
                        // Clears the tag column that does not match each row's variable kind, so a
                        // saved row keeps only one tag. This drops, for example, a numeric tag
                        // left behind after the row's variable was switched to a string one.
                        for (int row = 0; row < variableTable.getRowCount(); row++) {
                            final Object varID = variableTable.getValueAt(row, 0);

                            if (varID != null) {
                                if (ViewMarQVariable.IsNumericVariable((Integer)varID)) {
                                    variableTable.setValueAt(null, row, 2);
                                } else if (ViewMarQVariable.IsStringVariable((Integer)varID)) {
                                    variableTable.setValueAt(null, row, 1);
                                }
                            }
                        }
                    }
                }
            }
        }

        return isValid;
    }

    /**
     * Returns one editor per column index. Column 0 gets a combo box of variables, column 1 a
     * selector for NUMBER_IN tags and column 2 a selector for STRING_IN tags. The index order must
     * match the model's column order set in buildLayout.
     */
    private ValueControl[] createColumnEditors() {
        final ValueControl[] editors = new ValueControl[3];

        final ValueComboBox valueList = new ValueComboBox();

        final Vector listPair = ViewMarQVariable.GetSynchronizedSortedLists();

        // The first two elements of the returned Vector are passed as the combo box's two lists,
        // in that order.
        valueList.onValuesChanged((List)listPair.get(0), (List)listPair.get(1));

        // Repaints the whole table on every item change so each row shows the new variable at
        // once.
        valueList.addItemListener(new ItemListener() {
            public void itemStateChanged(final ItemEvent e) {
                variableTable.repaint();
            }
        });

        editors[0] = valueList;
        editors[1] = new TagSelectorPanel(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        editors[2] = new TagSelectorPanel(tagDictionary, new TagDataTypeMap(DataArrayKind.STRING_IN));

        return editors;
    }

    /**
     * Starts from true and only ever turns column 1 or 2 off, so column 0 is always editable here.
     * A numeric variable locks column 2, and a string variable locks column 1. A variable with no
     * name locks both tag columns. The auto-polling condition is added by the checker in
     * setupVariableTable.
     */
    private boolean isVariableCellEditable(final JTable table, final int row, final int column) {
        boolean result = true;
        final TableModel model = table.getModel();
        Integer var = null;
        Object valueObj;

        // A row index past the model's end is treated as an empty row, which leaves every column
        // editable instead of throwing.
        try {
            valueObj = model.getValueAt(row, 0);
        } catch (final ArrayIndexOutOfBoundsException e) {
            valueObj = null;
        }

        if (valueObj != null) {
            // The column 0 cell may hold a ValueHolder, as in rows added by resizeVariableRows, or
            // a ValueComboBox. Any other object leaves var null.
            if (valueObj instanceof ValueHolder) {
                var = (Integer)((ValueHolder)valueObj).getValue();
            } else if (valueObj instanceof ValueComboBox) {
                var = (Integer)((ValueComboBox)valueObj).getValue();
            }

            final String varID = ViewMarQVariable.GetVariableName(var);

            if (varID != null) {
                if (column == 2 && ViewMarQVariable.IsNumericVariable(varID)) {
                    result = false;
                } else if (column == 1 && ViewMarQVariable.IsStringVariable(varID)) {
                    result = false;
                }
            } else if (column == 1 || column == 2) {
                result = false;
            }
        }

        return result;
    }

    /**
     * The checker combines the auto-polling check box with the per-column rule, so the whole table
     * is read-only while auto-polling is off. The inst parameter is not read.
     */
    private void setupVariableTable(final AdcInstruction inst) {
        variableTable.setCellEditableChecker(new EditableTable.CellEditableChecker() {
            public boolean isCellEditable(final int row, final int column) {
                return autoPollingCheckBox.isSelected() && isVariableCellEditable(variableTable, row, column);
            }
        });

        final ValueControl[] editors = createColumnEditors();

        variableTable.setValueEditors(editors);

        final TableColumnModel columnModel = variableTable.getColumnModel();

        columnModel.getColumn(0).setCellRenderer(new VariableNameRenderer());

        // The widths are split from the sum of the current preferred widths. With three default
        // 75-pixel columns the total is 225, giving 45, 90 and 90; integer division drops any
        // remainder.
        int totalColumnWidth = 0;

        for (Object columnObj : Collections.list(columnModel.getColumns())) {
            final TableColumn column = (TableColumn)columnObj;

            totalColumnWidth += column.getPreferredWidth();
        }

        columnModel.getColumn(0).setPreferredWidth(totalColumnWidth / 5);
        columnModel.getColumn(1).setPreferredWidth(totalColumnWidth * 2 / 5);
        columnModel.getColumn(2).setPreferredWidth(totalColumnWidth * 2 / 5);

        // Only one row can be selected at a time.
        variableTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * Passes false so row-range events are fired on the existing model instead of setting the
     * model on the table again.
     */
    private void onMaxTagsChanged() {
        resizeVariableRows(false);
    }

    /**
     * Grows or shrinks the model to the spinner value. With minimialChange false it also fires one
     * range event for the changed rows; with true it sets the same model on the table again. A
     * null spinner value or an equal row count does nothing.
     */
    private void resizeVariableRows(boolean minimialChange) {
        if (numberOfTagsSpinner.getValue() != null) {
            final DefaultTableModel model = (DefaultTableModel) variableTable.getModel();
            final int maxRows = ((Integer) numberOfTagsSpinner.getValue()).intValue();

            if (maxRows != model.getRowCount()) {
                // Editing is stopped first so an open editor is not left on a row that is about to
                // be removed, and its pending value is committed.
                if (variableTable.isEditing()) {
                    variableTable.getCellEditor().stopCellEditing();
                }

                final int rowCount = model.getRowCount();

                if (maxRows < rowCount) {
                    // Removes from the end backward so the remaining indexes stay valid; for
                    // example, going from 15 to 10 rows removes indexes 14 down to 10 and fires
                    // the deleted event for the range 10 to 14.
                    for (int idx = rowCount - 1; idx >= maxRows; idx--) {
                        model.removeRow(idx);
                    }

                    if (!minimialChange) {
                        model.fireTableRowsDeleted(maxRows, rowCount - 1);
                    }
                } else if (maxRows > model.getRowCount()) {
                    // New rows get their 1-based number in column 0 and empty holders in the tag
                    // columns; for example, going from 10 to 12 rows adds rows holding 11 and 12,
                    // then fires the inserted event for the range 10 to 11.
                    for (int row = rowCount + 1; row <= maxRows; row++) {
                        model.addRow(new Object[]{new ValueHolder(Integer.valueOf(row)), new ValueHolder(), new ValueHolder()});
                    }

                    if (!minimialChange) {
                        model.fireTableRowsInserted(rowCount, maxRows - 1);
                    }
                }

                if (minimialChange) {
                    variableTable.setModel(model);
                }
            }
        }
    }

    /**
     * Handles both port groups. The Ethernet controls follow the Ethernet radio, and the serial
     * controls follow the serial radio. Each radio is read separately, so with neither selected
     * both groups are disabled. The hidden node field and its labels are toggled as well.
     */
    private void updateEthernetControls() {
        final boolean enable = ethernetPortRadio.isSelected();

        targetIpLabel.setEnabled(enable);
        targetIpAddressField.setEnabled(enable);
        tcpPortLabel.setEnabled(enable);
        tcpPortField.setEnabled(enable);
        ethernetNodeNumberField.setEnabled(enable);
        slaveNodeLabel.setEnabled(enable);
        ethernetDefaultLabel.setEnabled(enable);
        ethernetPortSelector.setEnabled(enable);

        final boolean enableSerialPortSpecifics = serialPortRadio.isSelected();

        serialPortSelector.setEnabled(enableSerialPortSpecifics);
        serialNodeNumberField.setEnabled(enableSerialPortSpecifics);
        serialNodeLabel.setEnabled(enableSerialPortSpecifics);
        serialDefaultLabel.setEnabled(enableSerialPortSpecifics);
    }

    /**
     * Handles the syntax options, not the serial port controls. The static text area and its
     * character count follow the static radio, and the four part labels and choosers follow the
     * dynamic radio. The choosers' own setEnabled recomputes the state from the dynamic radio and
     * isUsingStructure, ignoring the value passed here.
     */
    private void updateSerialControls() {
        final boolean enableSyntaxString = staticSyntaxRadio.isSelected();


        syntaxTextArea.setEnabled(enableSyntaxString);
        characterCountCaption.setEnabled(enableSyntaxString);
        characterCountLabel.setEnabled(enableSyntaxString);
        syntaxScrollPane.setEnabled(enableSyntaxString);

        final boolean enableDynamicPart = dynamicSyntaxRadio.isSelected();

        part1Label.setEnabled(enableDynamicPart);
        dynamicPart1Chooser.setEnabled(enableDynamicPart);
        part2Label.setEnabled(enableDynamicPart);
        dynamicPart2Chooser.setEnabled(enableDynamicPart);
        part3Label.setEnabled(enableDynamicPart);
        dynamicPart3Chooser.setEnabled(enableDynamicPart);
        part4Label.setEnabled(enableDynamicPart);
        dynamicPart4Chooser.setEnabled(enableDynamicPart);
    }

    private void updatePollingControls() {
        // The edit is committed before the table is disabled, so no value is left in an editor
        // that can no longer be reached.
        if (variableTable.isEditing()) {
            variableTable.getCellEditor().stopCellEditing();
        }
        
        // Only turns the group's controls on or off; the table's cell editability also depends on
        // this check box through the checker in setupVariableTable.
        final boolean enable = autoPollingCheckBox.isSelected();

        pollingEveryLabel.setEnabled(enable);
        pollingRateField.setEnabled(enable);
        pollingMsecLabel.setEnabled(enable);
        pollOffsetLabel.setEnabled(enable);
        pollOffsetField.setEnabled(enable);
        pollOffsetMsecLabel.setEnabled(enable);
        numberOfTagsSpinner.setEnabled(enable);
        numberOfTagsLabel.setEnabled(enable);
        mappingsLabel.setEnabled(enable);

        variableTable.setEnabled(enable);
        variableScrollPane.setEnabled(enable);
    }

    @Override
    protected Integer getTcpPort() {
        return (Integer) tcpPortField.getValue();
    }

    @Override
    protected Integer getSlaveNode() {
        return (Integer) serialNodeNumberField.getValue();
    }

    @Override
    protected Integer getAutoPollRate() {
        return (Integer) pollingRateField.getValue();
    }

    @Override
    protected Integer getAutoPollOffset() {
        return (Integer) pollOffsetField.getValue();
    }

    @Override
    protected Integer getSkipPercentage() {
        return 75;
    }

    @Override
    protected Integer getSlaveNodeMinValue() {
        return getSpareValueMin();
    }
    
    @Override
    protected Integer getSlaveNodeMaxValue() {
        return getAutoPollRateSpare();
    }
    
    /**
     * Column 0 renderer. Integer values are shown as their variable name, and an id without a name
     * renders as an empty cell. Any other value, such as a ValueHolder, goes to the default
     * renderer unchanged.
     */
    private class VariableNameRenderer extends DefaultTableCellRenderer {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            if (value instanceof Integer) {
                value = ViewMarQVariable.GetVariableName(((Integer)value).intValue());
            }

            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
    }

    /**
     * Routes on component names set in buildLayout: "ethernetPortOpt" and "serialPortOpt" update
     * the port groups. Any other radio, such as the unnamed static and dynamic syntax radios,
     * updates the syntax controls. A CheckBoxEditor named "autoPollingChkbx" updates the polling
     * group. Renaming a component in buildLayout changes which branch it reaches.
     */
    ActionListener controlActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() instanceof JRadioButton) {
                final String name = ((JRadioButton) e.getSource()).getName();

                if ("ethernetPortOpt".equals(name) || "serialPortOpt".equals(name)) {
                    updateEthernetControls();
                } else {
                    updateSerialControls();
                }
            } else {
                if (e.getSource() instanceof CheckBoxEditor && "autoPollingChkbx".equals(((CheckBoxEditor) e.getSource()).getName())) {
                    updatePollingControls();
                }
            }
        }
    };


    /**
     * All control fields below are assigned only in buildLayout.
     */
    private CheckBoxEditor autoPollingCheckBox;
    private NumericField pollingRateField;
    private ValueButtonGroup portTypeGroup;
    private ValueButtonGroup syntaxOptionGroup;

    private TagSelectorPanel                busyBitChooser;
    private InstructionEditorPanel          commentField;
    private TagSelectorPanel                completeBitChooser;
    private JLabel                          pollOffsetMsecLabel;
    private TagSelectorPanel                dynamicPart1Chooser;
    
    private TagSelectorPanel                dynamicPart2Chooser;
    private TagSelectorPanel                dynamicPart3Chooser;
    private TagSelectorPanel                dynamicPart4Chooser;
    private TagSelectorPanel                errorBitChooser;
    private JRadioButton                    ethernetPortRadio;
    private ValueComboBox                   ethernetPortSelector;
    private JLabel                          pollingEveryLabel;
    private TagSelectorPanel                exceptionResponseChooser;
    private JLabel                          pollOffsetLabel;
    private NumericField                    pollOffsetField;
    private JLabel                          targetIpLabel;
    private IpAddressField                  targetIpAddressField;
    private JLabel                          characterCountCaption;
    private JLabel                          characterCountLabel;
    private JLabel                          mappingsLabel;
    private JLabel                          part1Label;
    private JLabel                          part2Label;
    private JLabel                          part3Label;
    private JLabel                          part4Label;
    private JLabel                          numberOfTagsLabel;
    private NumberSpinner                   numberOfTagsSpinner;
    /**
     * Both collapsible panes get a PaneSizeListener in buildLayout, so that listener receives
     * their collapse events.
     */
    private CollapsiblePane                 syntaxPane;
    private CollapsiblePane                 assignmentsPane;
    private JLabel                          pollingMsecLabel;
    private JRadioButton                    dynamicSyntaxRadio;
    private JRadioButton                    staticSyntaxRadio;
    private JScrollPane                     variableScrollPane;
    private JScrollPane                     syntaxScrollPane;
    private ValueComboBox                   serialPortSelector;
    private JRadioButton                    serialPortRadio;
    private NumericField                    ethernetNodeNumberField;
    private NumericField                    serialNodeNumberField;
    private ValueTextArea                   syntaxTextArea;
    private TagSelectorPanel                syntaxResponseChooser;
    private NumericField                    tcpPortField;
    private JLabel                          tcpPortLabel;
    private TagSelectorPanel                timeoutBitChooser;
    private JLabel                          slaveNodeLabel;
    private JLabel                          ethernetDefaultLabel;
    private JLabel                          serialNodeLabel;
    private JLabel                          serialDefaultLabel;
    private EditableTable                   variableTable;

    /**
     * Used for all four dynamic part choosers. setEnabled reads dynamicSyntaxRadio, so instances
     * must be created after that radio exists, as buildLayout does. A chooser can only be enabled
     * by selecting the dynamic radio, not by calling setEnabled(true).
     */
    private class DynamicSyntaxPartChooser extends TagSelectorPanel {
        // Enabled only while editable and dynamic syntax is selected, whatever is requested.
        @Override
        public void setEnabled(boolean enabled) {
            super.setEnabled(! isUsingStructure() && dynamicSyntaxRadio.isSelected());
        }
    }

    /**
     * Lays out the content pane as a grid. Row 0 holds the header across four columns. Rows 1 to 7
     * hold the port settings in columns 0 to 2 and the status-bit panel in column 3. Row 8 holds
     * the syntax pane, row 9 the variable assignments pane and row 10 the comment panel. The
     * button groups are created first because the radios are added to them as they are built.
     */
    private void buildLayout() {
        portTypeGroup = new ValueButtonGroup();
        syntaxOptionGroup = new ValueButtonGroup();
        getContentPane().setLayout(new GridBagLayout());
        // The header spans all four grid columns.
        getContentPane().add(createHeaderPanel(), new GridBagConstraints(0, 0, 4, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 15, 5), 0, 0));
        // The Ethernet radio and its port selector share one left-aligned row with a 10-pixel gap.
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

        ethernetPortRadio = new JRadioButton("Ethernet Port");
        panel.add(ethernetPortRadio);
        portTypeGroup.add(ethernetPortRadio);
        ethernetPortRadio.setBorder(null);
        ethernetPortRadio.setMargin(new Insets(0, 0, 0, 0));
        ethernetPortRadio.setName("ethernetPortOpt");
        panel.add(Box.createHorizontalStrut(10));
        ethernetPortSelector = new ValueComboBox();
        panel.add(ethernetPortSelector);
        getContentPane().add(panel, new GridBagConstraints(0, 1, 3, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        // Right-aligned labels sit in column 0 and choosers in column 1. The rows run In Progress,
        // Complete, Error, Syntax Response, Timeout, then Exception Response.
        JPanel functionBitsPane = new JPanel(new GridBagLayout());
        
        functionBitsPane.add(new JLabel("In Progress"),   new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        busyBitChooser = new TagSelectorPanel();
        functionBitsPane.add(busyBitChooser, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        functionBitsPane.add(new JLabel("Complete"),   new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        completeBitChooser = new TagSelectorPanel();
        functionBitsPane.add(completeBitChooser, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        functionBitsPane.add(new JLabel("Error"), new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        errorBitChooser = new TagSelectorPanel();
        functionBitsPane.add(errorBitChooser, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        functionBitsPane.add(new JLabel("Syntax Response"), new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        syntaxResponseChooser = new TagSelectorPanel();
        functionBitsPane.add(syntaxResponseChooser, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        functionBitsPane.add(new JLabel("Timeout"), new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        timeoutBitChooser = new TagSelectorPanel();
        functionBitsPane.add(timeoutBitChooser, new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        // The non-breaking spaces indent the first line of this two-line HTML label; the last row
        // has no bottom inset.
        functionBitsPane.add(new JLabel("<html>&nbsp; &nbsp;&nbsp; &nbsp;&nbsp; &nbsp;Exception<br>Response String</html>"), new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        exceptionResponseChooser = new TagSelectorPanel();
        functionBitsPane.add(exceptionResponseChooser, new GridBagConstraints(1, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // Spans rows 1 to 7 of column 3, anchored top-right, with a 20-pixel left inset separating
        // it from the port settings.
        getContentPane().add(functionBitsPane, new GridBagConstraints(3, 1, 1, 7, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
        targetIpLabel = new JLabel("Target IP Address");
        getContentPane().add(targetIpLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        targetIpAddressField = new IpAddressField();
        getContentPane().add(targetIpAddressField, new GridBagConstraints(1, 2, 2, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        tcpPortLabel = new JLabel("TCP Port Number");
        getContentPane().add(tcpPortLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        tcpPortField = new NumericField();
        getContentPane().add(tcpPortField, new GridBagConstraints(1, 3, 2, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        // The slave node label, the Ethernet node field and its default label are hidden, but
        // updateEthernetControls still toggles their enabled state.
        slaveNodeLabel = new JLabel("Slave Node Number");
        slaveNodeLabel.setVisible(false);

        getContentPane().add(slaveNodeLabel, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        ethernetDefaultLabel = new JLabel("(Default=255)");
        ethernetDefaultLabel.setVisible(false);

        ethernetNodeNumberField = new NumericField();
        ethernetNodeNumberField.setVisible(false);
        getContentPane().add(ethernetNodeNumberField, new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        getContentPane().add(ethernetDefaultLabel, new GridBagConstraints(2, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        serialPortRadio = new JRadioButton("Serial Port");
        panel1.add(serialPortRadio);
        portTypeGroup.add(serialPortRadio);
        serialPortRadio.setBorder(null);
        serialPortRadio.setMargin(new Insets(0, 0, 0, 0));
        serialPortRadio.setName("serialPortOpt");
        panel1.add(Box.createHorizontalStrut(10));
        serialPortSelector = new ValueComboBox();
        panel1.add(serialPortSelector);
        // The serial radio and its selector take row 5, and the node number row below is indented
        // 20 pixels to sit under them.
        getContentPane().add(panel1, new GridBagConstraints(0, 5, 3, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
        serialNodeLabel = new JLabel("Slave Node Number");
        getContentPane().add(serialNodeLabel, new GridBagConstraints(0, 6, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
        serialNodeNumberField = new NumericField();
        getContentPane().add(serialNodeNumberField, new GridBagConstraints(1, 6, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        serialDefaultLabel = new JLabel("(Default=1)");
        getContentPane().add(serialDefaultLabel, new GridBagConstraints(2, 6, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        // Vertical glue with horizontal weight 1 in row 7 of the left columns, below the port
        // settings.
        getContentPane().add(Box.createVerticalGlue(), new GridBagConstraints(0, 7, 3, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        syntaxPane = new CollapsiblePane();
        syntaxPane.setStyle(1);
        syntaxPane.setTitle("Syntax String Definition");
        syntaxPane.setContentAreaFilled(false);
        syntaxPane.addCollapsiblePaneListener(new InstructionEditDialog.PaneSizeListener());
        // Spans all four columns and stretches horizontally.
        getContentPane().add(syntaxPane, new GridBagConstraints(0, 8, 4, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
        JPanel panel2 = new JPanel(new GridBagLayout());
        syntaxPane.setContentPane(panel2);
        panel2.setBorder(new EmptyBorder(5, 5, 5, 5));
        // Static syntax option with the character count at the right of the same row and the text
        // area below it.
        staticSyntaxRadio = new JRadioButton("Static Syntax");
        panel2.add(staticSyntaxRadio, new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        characterCountCaption = new JLabel("Number of Characters:");
        panel3.add(characterCountCaption);
        characterCountCaption.setHorizontalAlignment(SwingConstants.TRAILING);
        panel3.add(Box.createHorizontalStrut(10));
        characterCountLabel = new JLabel("MMMM");
        panel3.add(characterCountLabel);
        panel2.add(panel3, new GridBagConstraints(2, 0, 2, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        syntaxScrollPane = new JScrollPane();
        // The scroll pane's preferred size fixes the visible area at 550 by 100; the text area's
        // columns and rows apply inside the viewport.
        syntaxScrollPane.setPreferredSize(new Dimension(550, 100));
        syntaxTextArea = new ValueTextArea();
        // Long syntax text wraps instead.
        syntaxScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        syntaxTextArea.setColumns(20);
        syntaxTextArea.setRows(5);
        syntaxScrollPane.setViewportView(syntaxTextArea);
        panel2.add(syntaxScrollPane, new GridBagConstraints(0, 1, 4, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 5, 0), 0, 0));
        // Dynamic option below the text area. Its four parts form a two-by-two grid: Part 1 and
        // Part 2 on the left, Part 3 and Part 4 on the right.
        dynamicSyntaxRadio = new JRadioButton("Dynamic Syntax");
        panel2.add(dynamicSyntaxRadio, new GridBagConstraints(0, 2, 4, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        part1Label = new JLabel("Part 1");
        part1Label.setHorizontalAlignment(SwingConstants.TRAILING);
        panel2.add(part1Label, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
        // Created after dynamicSyntaxRadio, which its setEnabled override reads.
        dynamicPart1Chooser = new DynamicSyntaxPartChooser();
        panel2.add(dynamicPart1Chooser, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        part2Label = new JLabel("Part 2");
        part2Label.setHorizontalAlignment(SwingConstants.TRAILING);
        panel2.add(part2Label, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 0, 5), 0, 0));
        dynamicPart2Chooser = new DynamicSyntaxPartChooser();
        panel2.add(dynamicPart2Chooser, new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        part3Label = new JLabel("Part 3");
        part3Label.setHorizontalAlignment(SwingConstants.TRAILING);
        panel2.add(part3Label, new GridBagConstraints(2, 3, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
        dynamicPart3Chooser = new DynamicSyntaxPartChooser();
        panel2.add(dynamicPart3Chooser, new GridBagConstraints(3, 3, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        part4Label = new JLabel("Part 4");
        part4Label.setHorizontalAlignment(SwingConstants.TRAILING);
        panel2.add(part4Label, new GridBagConstraints(2, 4, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        dynamicPart4Chooser = new DynamicSyntaxPartChooser();
        panel2.add(dynamicPart4Chooser, new GridBagConstraints(3, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // Second collapsible pane, holding the polling settings, the tag count and the variable
        // table.
        assignmentsPane = new CollapsiblePane();
        assignmentsPane.setStyle(1);
        assignmentsPane.setTitle("Variable Assignments");
        assignmentsPane.setContentAreaFilled(false);
        assignmentsPane.addCollapsiblePaneListener(new InstructionEditDialog.PaneSizeListener());
        getContentPane().add(assignmentsPane, new GridBagConstraints(0, 9, 4, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
        JPanel panel4 = new JPanel(new GridBagLayout());
        assignmentsPane.setContentPane(panel4);
        panel4.setBorder(new EmptyBorder(5, 5, 5, 5));
        JPanel panel5 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        // The name set below is the one controlActionListener matches to route events to
        // updatePollingControls.
        autoPollingCheckBox = new CheckBoxEditor("Automatic Polling");
        panel5.add(autoPollingCheckBox);
        autoPollingCheckBox.setBorder(null);
        autoPollingCheckBox.setMargin(new Insets(0, 0, 0, 0));
        autoPollingCheckBox.setName("autoPollingChkbx");
        panel5.add(Box.createHorizontalStrut(30));
        pollingEveryLabel = new JLabel("every");
        panel5.add(pollingEveryLabel);
        panel5.add(Box.createHorizontalStrut(5));
        pollingRateField = new NumericField();
        pollingRateField.setColumns(4);
        panel5.add(pollingRateField);
        panel5.add(Box.createHorizontalStrut(5));
        pollingMsecLabel = new JLabel("msec");
        panel5.add(pollingMsecLabel);
        panel5.add(Box.createHorizontalStrut(20));
        pollOffsetLabel = new JLabel("Poll Offset");
        panel5.add(pollOffsetLabel);
        panel5.add(Box.createHorizontalStrut(5));
        pollOffsetField = new NumericField();
        pollOffsetField.setColumns(4);
        panel5.add(pollOffsetField);
        panel5.add(Box.createHorizontalStrut(5));
        pollOffsetMsecLabel = new JLabel("msec");
        panel5.add(pollOffsetMsecLabel);
        panel4.add(panel5, new GridBagConstraints(0, 0, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        mappingsLabel = new JLabel("Mappings");
        panel4.add(mappingsLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        numberOfTagsLabel = new JLabel("Number of Tags");
        panel4.add(numberOfTagsLabel, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        // Minimum 1 and starting value 15; the maximum is set later in the constructor from the
        // instruction.
        numberOfTagsSpinner = new NumberSpinner();
        numberOfTagsSpinner.setMin(1);
        numberOfTagsSpinner.setValue(15);
        panel4.add(numberOfTagsSpinner, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        variableScrollPane = new JScrollPane();
        variableScrollPane.setPreferredSize(new Dimension(550, 120));
        variableTable = new EditableTable();
        variableScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // Starts with no rows and three columns, Variable, Numeric Tag and String Tag. Indexes 0,
        // 1 and 2 in the editors, renderer, editability rule and verify all follow this order.
        variableTable.setModel(new DefaultTableModel(new Object[][]{}, new String[]{"Variable", "Numeric Tag", "String Tag"}));
        variableScrollPane.setViewportView(variableTable);
        panel4.add(variableScrollPane, new GridBagConstraints(0, 2, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // The comment panel takes the last row across all four columns, with 10 pixels of space
        // above it.
        commentField = new InstructionEditorPanel();
        getContentPane().add(commentField, new GridBagConstraints(0, 10, 4, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 5), 0, 0));
    }
}
