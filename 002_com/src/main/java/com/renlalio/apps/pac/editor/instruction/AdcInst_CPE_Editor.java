/*
 * Provides a dialog for editing one CPoE instruction: its device, its status-bit and byte-count
 * tags, whether it sends or receives, and whether the payload comes from a row table, an array tag
 * or a string tag. The constructor builds the widgets, binds each control to a named instruction
 * entry through applyEntries, and then wires the listeners. The rowCount holder sets how many
 * table rows exist, and syncTableRows adds or removes model rows to match it. Length-column edits
 * run recomputeOffsets, which rewrites the Offset column and calculatedLength, and then
 * updateLengthWarning, which warns once each time the total goes over the limit. The radio buttons
 * switch which fields are enabled, and verify rechecks the table and a constant send count,
 * showing a dialog for each problem.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_CPE;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import unnamed.Operand;
import unnamed.ValueControl;
import unnamed.EditableTable;
import unnamed.InstructionEditorPanel;
import unnamed.NumericField;
import unnamed.TagSelectorPanel;
import unnamed.TagDataTypeMap;
import unnamed.DataArrayKind;
import unnamed.ValueHolder;
import unnamed.ValueButtonGroup;
import unnamed.ValueComboBox;

/**
 * Also serves as the row-shift listener: shift(Integer) changes the active row count by a signed
 * step and resizes the table to match.
 */
public class AdcInst_CPE_Editor extends InstructionEditDialog implements InstructionEditDialog.RowShiftListener {

    /**
     * Active row count, bound to the "NumberRows" entry. shift and syncTableRows do nothing when
     * it is null, while recomputeOffsets, isDataEmpty and the move-button code unbox it directly.
     */
    private ValueHolder rowCount = new ValueHolder();
    private InstructionEditDialog.InsertRowAction insertAction = null;
    private InstructionEditDialog.DeleteRowAction removeAction = null;
    private MouseAdapter tableMouseListener = null;
    /**
     * Sum of the Length column over the active rows, rewritten by each recomputeOffsets call and
     * read by updateLengthWarning.
     */
    private int calculatedLength = 0;
    /**
     * True while the over-limit warning may still be shown. It is cleared once the warning appears
     * and set again only after the length falls well below the limit.
     */
    private boolean lengthWarningPending = true;



    /**
     * Keeps the promote and demote buttons in step with the table selection whenever it changes.
     */
    private class RowSelectionListener implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent e) {

            // The cast relies on the table still using a DefaultListSelectionModel, which is
            // JTable's default.
            DefaultListSelectionModel lsm = (DefaultListSelectionModel) e
                    .getSource();
            updateMoveButtons(lsm);

        }
    }

    /*
     * Constructor
     */
    public AdcInst_CPE_Editor(Frame frame, AdcInstruction adcInst) {
        // initComponents must run before anything below, since every widget field stays null until
        // it creates them.
        super(frame, adcInst);
        initComponents();

        //Set up the device name combo
        List l = ProjectManager.getCpeDeviceNames();
        // With no configured devices, the combo shows a single placeholder label instead of an
        // empty list.
        if(l.size() == 0){
            ArrayList<String> al = new ArrayList<String>();
            al.add("No CPoE Devices Configured");
            deviceCombo.setLabels(al);
        } else {
            deviceCombo.setLabels(l);
        }

        // Bind instruction
        this.commentField.bindInstruction(this);

        //Bind tag names to the fields
        TagDataTypeMap map;

        // Both status-bit selectors share one map that accepts Boolean output tags.
        map = new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT, false,false);
        this.busyBitField.configure(tagProvider, map);
        this.busyBitField.setName("In Progress");
        this.busyBitField.setLabel("InProgress");
        this.completeBitField.configure(tagProvider, map);
        this.completeBitField.setName("Complete");
        this.completeBitField.setLabel("Complete");

        // The bytes-received selector gets its own integer-input map with setExtended(false). The
        // bytes-to-send selector below gets a fresh map without that call.
        map = new TagDataTypeMap(DataArrayKind.INTEGER_IN, false, false);
        map.setExtended(false);
        this.bytesReceivedField.configure(tagProvider, map);
        this.bytesReceivedField.setName("Bytes Received");
        this.bytesReceivedField.setLabel("BytesReceived");

        map = new TagDataTypeMap(DataArrayKind.INTEGER_IN, false, false);
        this.bytesToSendField.configure(tagProvider, map);
        this.bytesToSendField.setName("Bytes To Send");
        this.bytesToSendField.setLabel("BytesToSend");

        // The array selector accepts one-dimensional integer tags, and the string selector accepts
        // string-input tags.
        this.arrayField.configure(tagProvider, new TagDataTypeMap(
                DataArrayKind.INTEGER_1D, false,false));
        this.arrayField.setName("Array");
        this.stringField.configure(tagProvider, new TagDataTypeMap(
                DataArrayKind.STRING_IN, false,false));
        this.stringField.setName("String");

        // Bind button groups
        JRadioButton r[] = {receiveRadio, sendRadio};
        // Each radio button maps to the Integer at the same position: receive is 0 and send is 1.
        Integer i[] = {0, 1};
        directionGroup.onValuesChanged(Arrays.asList(r), Arrays
                .asList(i));

        JRadioButton s[] = {tableRadio, arrayRadio, stringRadio};
        // Table is 1, array is 0 and string is 2. These are the values modeGroup stores under
        // "MessageFormat".
        Integer j[] = {1, 0, 2};

        modeGroup.onValuesChanged(Arrays.asList(s), Arrays.asList(j));

        JRadioButton t[] = {littleEndianRadio, bigEndianRadio};
        // Little endian is 1 and big endian is 0, stored under "ByteOrder".
        Integer k[] = {1, 0};

        byteOrderGroup.onValuesChanged(Arrays.asList(t), Arrays.asList(k));

        this.configureTable(adcInst);

        // Activate various buttons
        directionGroup.addActionListener(actionHandler);
        modeGroup.addActionListener(actionHandler);

        // Bind fields and tables
        String s1[] = {"Comment", "DeviceName", "BusyBit", "CompleteBit",
            "MessageType", "MessageFormat", "NumberRows", "BytesToSendTag",
            "ReceivedBytesTag", "ArrayTag", "StringTag", "OutputData",
            "ByteOrder",};

        // Pairs with s1 by position, so both arrays must keep the same order and length (13 names
        // and 13 controls). Reordering one array without the other would bind a control to the
        // wrong entry.
        ValueControl vc[] = {commentField, deviceCombo, busyBitField, completeBitField,
            directionGroup, modeGroup, rowCount, bytesToSendField,
            bytesReceivedField, arrayField, stringField, dataTable, byteOrderGroup};

        applyEntries(Arrays.asList(s1), Arrays.asList(vc));

        // Bind promote demote buttons
        this.promoteButton.addActionListener(actionHandler);
        // Both move buttons start disabled. updateMoveButtons turns them on only for a selected
        // row in table mode.
        this.promoteButton.setEnabled(false);
        this.demoteButton.addActionListener(actionHandler);
        this.demoteButton.setEnabled(false);

        // Fills the Offset column and calculatedLength from the lengths the bound entries put in
        // the table. No length warning is raised at this point.
        recomputeOffsets();

        // recompute the offsets and the length warning when the Length column changes
        dataTable.getModel().addTableModelListener(new TableModelListener(){

            @Override
            public void tableChanged(TableModelEvent e) {

                int col = e.getColumn();

                // Reacts only to updates that touch column 2 (Length), or to whole-row updates
                // such as the one DefaultTableModel.moveRow fires, so moving a row also renumbers
                // the offsets. Inserts and deletes do not trigger it.
                if( (e.getType() == TableModelEvent.UPDATE) && (col == 2 || col == TableModelEvent.ALL_COLUMNS)){

                    final TableModel tm = dataTable.getModel();
                    // The listener detaches itself while recomputeOffsets writes the Offset
                    // column, so those writes cannot re-enter this handler, and then reattaches.
                    tm.removeTableModelListener(this);

                    recomputeOffsets();
                    updateLengthWarning();

                    tm.addTableModelListener(this);
                }
            }
        });

        // Both actions are created once and reused by every popup that showPopupMenu builds.
        insertAction = new InstructionEditDialog.InsertRowAction(this, dataTable);
        removeAction = new InstructionEditDialog.DeleteRowAction(this, dataTable);
        tableMouseListener = new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent evt) {
                // Some platforms report the popup trigger on press and others on release, so a
                // press that is the trigger is handled the same way as a release.
                if (evt.isPopupTrigger()) {
                    mouseReleased(evt);
                }
            }

            @Override
            public void mouseReleased(MouseEvent evt) {
                if (isVisible()) {
                    DefaultListSelectionModel lsm = (DefaultListSelectionModel) dataTable
                            .getSelectionModel();

                    // The popup appears only when a row is selected. The delete entry is left out
                    // when the anchor row is the last row of the model.
                    if (evt.isPopupTrigger() && dataTable.getSelectedRow() >= 0) {
                        DefaultTableModel model = (DefaultTableModel) dataTable
                                .getModel();

                        showPopupMenu(dataTable, evt.getX(), evt.getY(),
                                lsm.getAnchorSelectionIndex() != model.getRowCount() - 1);
                    } // end if
                    else {
                        // A double-click on a selected row clears both the selection and the
                        // anchor, and updateMoveButtons then disables both move buttons.
                        if(evt.getClickCount()==2 && dataTable.getSelectedRow() >= 0){
                            lsm.clearSelection();
                            lsm.setAnchorSelectionIndex(-1);
                            updateMoveButtons(lsm);
                        }
                    }
                } // end if
            }
        };
        dataTable.addMouseListener(tableMouseListener);

        // update field states
        updateFieldStates((Integer) directionGroup.getValue(), getInstruction().isUsingStructure());
        updateEnabledState();

        // match the table rows to the row count
        syncTableRows(true);

        pack();
    }

    /*
     * This method will update the length warning if the currently computed length
     * exceeds the standard one.
     */
    private void updateLengthWarning(){

        // calculatedLength is the plain sum of row lengths, the same total that verify checks.
        // Lengths 4, 2, 3 give 9.
        if(calculatedLength > AdcInst_CPE.defaultRowLimit){

            // only notify once when the length is exceeded, not on each change

            if(lengthWarningPending){

                // The warning dialog is shown from a separate thread, so this call, made from
                // inside the table-model listener, does not block while the dialog is open.
                new Thread(){
                    @Override
                    public void run(){
                        MessageDialogs.showWarning(AdcInst_CPE_Editor.this, "Current calculated length is greater than "
                                +AdcInst_CPE.defaultRowLimit+" bytes", "Warning");
                    }
                }.start();
                // Cleared right after the warning starts, so further edits that stay over the
                // limit are silent. With the limit at L, it is set again only when the length
                // drops to L-5 or lower, so values between L-4 and L never re-arm it.
                lengthWarningPending = false;
            }
        }
        else if(!lengthWarningPending) {

            // allow warning when length goes back below threshold, but with buffer
            lengthWarningPending = calculatedLength < AdcInst_CPE.defaultRowLimit - 4;
        }
    }

    private void showPopupMenu(Component invoker, int x, int y,
            boolean doRemove) {
        // A new popup is built on each trigger. Insert is always offered, and delete only when
        // doRemove is true.
        final JPopupMenu popup = new JPopupMenu();

        popup.add(insertAction);
        if (doRemove) {
            popup.addSeparator();
            popup.add(removeAction);
        } // end if

        popup.show(invoker, x, y);
    }

    @Override
    protected Collection<? extends JTable> getTables() {
        // The data table is the only table this dialog reports.
        return Arrays.asList(dataTable);
    }

    @Override
    protected Collection<Operand> getOperandsForValidation() {
        // Validation covers only the data source picked by the mode radios: the Data-column tags
        // from getColumnTags(3) in table mode, or else the single array or string selector. With
        // no mode selected the list is empty.
        ArrayList<Operand> operands = new ArrayList<Operand>();

        if(this.tableRadio.isSelected())
            operands.addAll(this.dataTable.getColumnTags(3));
        else if(this.arrayRadio.isSelected())
            operands.add(this.arrayField);
        else if(this.stringRadio.isSelected())
            operands.add(this.stringField);

        return operands;
    }

    @Override
    public Collection<Operand> getOperands() {
        // Unlike getOperandsForValidation, this always includes both status bits and both
        // byte-count selectors, whatever the direction, followed by the same mode-dependent data
        // operands.
        ArrayList<Operand> operands = new ArrayList<Operand>();

        operands.add(this.busyBitField);
        operands.add(this.completeBitField);
        operands.add(this.bytesReceivedField);
        operands.add(this.bytesToSendField);

        if(this.tableRadio.isSelected())
            operands.addAll(this.dataTable.getColumnTags(3));
        else if(this.arrayRadio.isSelected())
            operands.add(this.arrayField);
        else if(this.stringRadio.isSelected())
            operands.add(this.stringField);

        return operands;
    }

    /*
     * This method attempts to increase (or decrease) the number of active rows
     * in the table.
     */
    @Override
    public void shift(Integer i) {
        int newRowCount = 0;
        int oldRowCount = 0;
        // Nothing changes when rowCount has no value. Otherwise the new count is clamped to the
        // range 1 to maxRows: with 3 active rows, shift(-5) gives -2, which becomes 1.
        if (rowCount.getValue() != null) {
            newRowCount = (Integer) rowCount.getValue() + i;
            if(newRowCount < 1){
                newRowCount = 1;
            }
            else if(newRowCount > AdcInst_CPE.maxRows){
                newRowCount = AdcInst_CPE.maxRows;
            }
            // The bound row count is updated first, because refreshRows resizes the table to
            // whatever rowCount then holds.
            rowCount.setDisplayValue(newRowCount);
            refreshRows();
        }
    }

    /*
     * This method checks if data are defined in the table. It stops as soon as
     * it finds that data are defined, since there is no need to check any further.
     */
    private boolean isDataEmpty(){

        boolean dataEmpty = true;

        int row = 0;
        // Only the active rows are scanned, and never more than maxRows of them.
        while(row < (Integer)rowCount.getValue() && row < AdcInst_CPE.maxRows){

            AdcDataOperand tag = (AdcDataOperand)this.dataTable.getValueAt(row, 3);
            // A row with no tag or an empty tag name still counts as data when its Length is
            // non-zero, so computeTotalLength can then report it as a missing tag.
            if(tag == null || "".equals(tag.getTagName())){

                // check if there is a byte length value
                if((Integer)this.dataTable.getValueAt(row, 2) != 0){
                    dataEmpty = false;
                    break;
                }
            }
            else {
                dataEmpty = false;
                break;
            }

            ++row;
        }
        return dataEmpty;
    }

    /*
     * This method computes the total number of bytes
     */
    private int computeTotalLength(){

        // A table that gets this far has a row with a tag and a non-zero length, so a valid total
        // is at least 1 and 0 can signal failure. Lengths 4, 2, 3 return 9.
        int length = 0;

        // Per-row byte cap. Any row over it fails the whole total.
        int rowByteLimit = 16;

        // Walks every row in the table model and stops at the first bad row, after showing exactly
        // one error dialog.
        for(int row = 0; row < this.dataTable.getRowCount(); ++row){

            int rowByteCount = (Integer)this.dataTable.getValueAt(row, 2);
            AdcDataOperand tag = (AdcDataOperand)this.dataTable.getValueAt(row, 3);

            boolean b1 = (rowByteCount != 0);
            boolean b2 = (tag!=null && !"".equals(tag.getTagName()));
            // The XOR is true when exactly one of a non-zero length and a named tag is present.
            // Rows with both, or with neither, pass, and an empty row adds 0.
            if(b1 ^ b2){
                if(b1){
                    MessageDialogs.showError(this, "Row "+(row+1)+": Non-zero length entry requires a tag", "Error");
                }
                else{
                    MessageDialogs.showError(this, "Row "+(row+1)+": Length can not be zero when a tag is defined", "Error");
                }
                length = 0;
                break;
            }
            else if(rowByteCount < 0){
                // Only tagged rows reach this check, because an untagged non-zero length was
                // already rejected by the XOR test above.
                MessageDialogs.showError(this, "Row "+(row+1)+": Length can not be negative", "Error");
                length = 0;
                break;
            }
            else if(rowByteCount > rowByteLimit){
                MessageDialogs.showError(this, "Row "+(row+1)+": Length can not greater than "+rowByteLimit, "Error");
                length = 0;
                break;
            }
            else{
                // Lengths 4 (tagged), 0 (untagged) and 3 (tagged) total 7. If the second row
                // instead had length 5 and no tag, "Row 2" would be reported and 0 returned.
                length += rowByteCount;
            }

        }

        return length;

    }

    @Override
    protected boolean verify() {

        // treat as successful if any paths left this variable set to true
        boolean test = true;

        // Stays 0 when the table holds no data, so the over-limit check below cannot fire in that
        // case.
        int length = 0;

        // check the table for defined data
        if(this.tableRadio.isSelected()){

            if(!isDataEmpty()){

                // first check for input sanity and compute the data length
                length = computeTotalLength();
                // computeTotalLength returns 0 on any row error, so a zero total marks failure
                // here.
                test &= (length!=0);
            }
            else{
                // An empty table only warns. test stays true, so verification can still succeed.
                MessageDialogs.showWarning(this, "No data segments are defined in the table.", "Warning");
            }

            // check if the computed length is greater than the standard limit
            if(length > AdcInst_CPE.defaultRowLimit){
                // In table mode, both a row error and an over-limit total can fail the same call,
                // each with its own dialog.
                test = false;
                MessageDialogs.showError(this, "<html> The total number of bytes, "+length+", exceeds the maximum allowable of "+
                        AdcInst_CPE.defaultRowLimit+".</html/>", "Invalid Entry");
            }

        }

        // only checked in send mode
        if(this.sendRadio.isSelected()){

            // Only a constant tag is checked. A tag reference, or no tag at all, passes because
            // its value is not known here.
            AdcDataOperand bytesToSend = (AdcDataOperand)this.bytesToSendField.getValue();
            if(bytesToSend != null){

                AdcAbstractTag tag = bytesToSend.getTag();

                if(tag instanceof AdcConstTag){
                    // The constant's text is parsed as a decimal integer byte count.
                    Integer l = Integer.parseInt(((AdcConstTag)tag).getConstText());

                    // check if the constant exceeds the overall row limit
                    if(l > AdcInst_CPE.defaultRowLimit){
                        test = false;
                        MessageDialogs.showError(this, "<html> The total number of bytes to send, "+l+", exceeds the maximum allowable of "+
                                AdcInst_CPE.defaultRowLimit+".</html/>", "Invalid Entry");
                    }
                }
            }
        }
        // The table and send checks run independently, so one call may show several dialogs before
        // returning false.
        return test;
    }

    private ValueControl[] createDataRows() {
        // One control per column: Row, Offset, Length and Data. The same factory supplies the
        // table's value editors and the fresh cell contents of each row added by syncTableRows.
        ValueControl[] vc = new ValueControl[4];

        vc[0] = new NumericField();
        vc[1] = new NumericField();
        vc[2] = new NumericField(false, 0, 4);
        // Data cells accept numeric input tags.
        vc[3] = new TagSelectorPanel(tagProvider, new TagDataTypeMap(
                DataArrayKind.NUMBER_IN, false,false));

        return vc;
    }

    private void configureTable(AdcInstruction adcInst) {
        // Set up cell editing
        this.dataTable.setCellEditableChecker(new EditableTable.CellEditableChecker() {

            @Override
            public boolean isCellEditable(int row, int column) {
                // Row and Offset are never editable. Length and Data are editable only while table
                // mode is selected.
                boolean flag = (tableRadio.isSelected());

                switch (column) {
                    case 0:
                        flag = false;
                        break;
                    case 1:
                        flag = false;
                        break;
                    default:
                        break;
                }

                return flag;
            }
        });

        this.dataTable.setValueEditors(this.createDataRows());

        // Configure column widths
        int totalWidth = 0;
        for (TableColumn tc : Collections.list(dataTable.getColumnModel()
                .getColumns())) {
            totalWidth += tc.getPreferredWidth();
        }

        // If the preferred column widths sum to 400, Row gets 40, Offset and Length get 66 each,
        // and Data gets the remaining 228.
        int columnWidth = ((totalWidth / 10));
        TableColumn tc = dataTable.getColumnModel().getColumn(0);
        tc.setPreferredWidth(columnWidth);

        int dataWidth = (totalWidth - columnWidth);

        columnWidth = (totalWidth / 6);
        dataWidth = dataWidth - 2 * columnWidth;
        tc = dataTable.getColumnModel().getColumn(1);
        tc.setPreferredWidth(columnWidth);

        tc = dataTable.getColumnModel().getColumn(2);
        tc.setPreferredWidth(columnWidth);

        tc = dataTable.getColumnModel().getColumn(3);
        tc.setPreferredWidth(dataWidth);

        // Set up row selection
        dataTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Blocking column reordering keeps view column indices equal to model indices, which the
        // fixed indices 1, 2 and 3 used with dataTable.getValueAt and setValueAt rely on.
        dataTable.getTableHeader().setReorderingAllowed(false);
        dataTable.getTableHeader().setResizingAllowed(false);
        // Add listener
        dataTable.getSelectionModel().addListSelectionListener(
                new RowSelectionListener());

    }

    /**
     * Instance initializers run right after the superclass constructor returns, so this listener
     * already exists when initComponents registers it on the radio buttons.
     */
    ActionListener actionHandler = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent evt) {
            if (evt.getSource() instanceof JRadioButton) {
                JRadioButton button = (JRadioButton) evt.getSource();
                if (button.equals(receiveRadio) || button.equals(sendRadio)) {
                    // A direction change re-evaluates which byte-count field is active.
                    updateFieldStates((Integer) directionGroup
                            .getValue(), getInstruction().isUsingStructure());
                } else if (button.equals(tableRadio)
                        || button.equals(arrayRadio)
                        || button.equals(stringRadio)) {
                    // A data-mode change re-evaluates the table, the array and string selectors,
                    // and the byte-order controls.
                    updateEnabledState();
                }

            } else if (evt.getSource() instanceof JButton) {
                // Any button whose command is not "Promote" is treated as a move down.
                if (evt.getActionCommand().equals("Promote")) {
                    moveSelectedRow(true);
                } // end if
                else {
                    moveSelectedRow(false);
                } // end else

            } // end else-if
        }
    };

    private void moveSelectedRow(boolean promote) {
        int rowIdx = dataTable.getSelectedRow();
        if (rowIdx > -1) {
            Object valSrc;
            Object valTarget = null;

            DefaultTableModel model = (DefaultTableModel) dataTable.getModel();

            int targetRow;

            valSrc = model.getValueAt(rowIdx, 0);

            // Any open edit is stopped first, so the edited value is committed before the row
            // moves.
            if (dataTable.isEditing()) {
                dataTable.getCellEditor().stopCellEditing();
            }

            if (promote) {
                // Promoting index 0 leaves targetRow equal to rowIdx, so nothing moves. A move
                // down likewise stops at the last active row.
                targetRow = ((rowIdx == 0) ? rowIdx : rowIdx - 1);
                if (rowIdx != targetRow) {
                    valTarget = model.getValueAt(targetRow, 0);
                    model.moveRow(rowIdx, rowIdx, targetRow);

                } // end if
            } // end if
            else {

                targetRow = ((rowIdx == ((Integer) rowCount.getValue() - 1)) ? rowIdx
                        : rowIdx + 1);
                if (rowIdx != targetRow) {
                    valTarget = model.getValueAt(targetRow, 0);
                    model.moveRow(rowIdx, rowIdx, targetRow);
                } // end if

            } // end else

            // moveRow carries the Row-column value along with its row, so the two Row values are
            // written back to keep the labels in order. Promoting index 2 (label 3) puts it at
            // index 1, after which index 1 gets label 2 and index 2 gets label 3 again.
            if (valTarget != null) {
                model.setValueAt(valSrc, rowIdx, 0);
                model.setValueAt(valTarget, targetRow, 0);

                // The selection follows the moved row, and the view scrolls only when that row's
                // first cell is not fully visible.
                dataTable.setRowSelectionInterval(targetRow, targetRow);
                Rectangle r = dataTable.getCellRect(targetRow, 0, true);
                if (!tableScrollPane.getViewport().getViewRect().contains(r)) {
                    dataTable.scrollRectToVisible(new Rectangle(r));
                } // end if

            } // end if

        } // end if

    }

    private void updateMoveButtons(DefaultListSelectionModel lsm) {

        boolean enabled = tableRadio.isSelected();

        int anchorRow = lsm.getAnchorSelectionIndex();
        if (anchorRow != -1) {
            // While a selection is still adjusting, the buttons keep their previous state.
            if (!lsm.getValueIsAdjusting()) {
                promoteButton.setEnabled((anchorRow != 0) && enabled);
                // Move down is disabled on the last active row, measured by rowCount rather than
                // by the model's row count.
                demoteButton.setEnabled((anchorRow != ((Integer) rowCount
                        .getValue()) - 1)
                        && enabled);
            } // end if
        } // end if
        else {
            promoteButton.setEnabled(false);
            demoteButton.setEnabled(false);
        }

    }

    private void recomputeOffsets() {

        // Offsets are 1-based. Lengths 4, 2 and 3 give offsets 1, 5 and 7 and a calculatedLength
        // of 9; a null length counts as 0.
        int offset = 1;
        calculatedLength = 0;

        for (int row = 0; row < (Integer) rowCount.getValue()
                && row < AdcInst_CPE.maxRows; row++) {
            dataTable.setValueAt(offset, row, 1);
            Integer l = (Integer) dataTable.getValueAt(row, 2);
            calculatedLength += ((l != null) ? l : 0);
            offset += ((l != null) ? l : 0);
        }
    }

    private void updateEnabledState() {

        boolean tabVal = tableRadio.isSelected();

        // turn off cell editor if no longer shown
        if(!tabVal && dataTable.isEditing()){
            // Leaving table mode ends any open edit, so no editor stays active inside a disabled
            // table.
            dataTable.getCellEditor().stopCellEditing();
        }

        dataTable.setEnabled(tabVal);
        tableScrollPane.getVerticalScrollBar().setEnabled(tabVal);
        // The component inside the viewport is disabled as well as the table itself.
        tableScrollPane.getViewport().getView().setEnabled(tabVal);

        updateMoveButtons((DefaultListSelectionModel) dataTable
                .getSelectionModel());

        // Each payload selector is enabled only when its own radio is selected.
        arrayField.setEnabled(arrayRadio.isSelected());

        boolean sv = stringRadio.isSelected();
        stringField.setEnabled(sv);

        // endian-ness only relevant to numerical data
        sv = !sv;
        // Byte-order controls are enabled in table and array mode and disabled in string mode.
        bigEndianRadio.setEnabled(sv);
        littleEndianRadio.setEnabled(sv);
        byteOrderLabel.setEnabled(sv);

    }

    private void updateFieldStates(int direction, boolean hasParams) {
        // Direction 0 is receive, matching the value bound to receiveRadio. Each label follows the
        // direction only, while its selector is also disabled whenever hasParams is true.
        boolean b = direction == 0;
        bytesReceivedLabel.setEnabled(b);
        bytesReceivedField.setEnabled(b && !hasParams);

        bytesToSendLabel.setEnabled(!b);
        bytesToSendField.setEnabled(!b && !hasParams);
    }

    @Override
    public void setUsingStructure(boolean hasParams) {
        // Re-evaluates the byte-count fields using the new structure flag and the current
        // direction.
        updateFieldStates((Integer) directionGroup.getValue(), hasParams);
    }

    /*
     * This method is called after the row count changes to
     * update the table display.
     */
    private void refreshRows() {
        // Passes false, so the model is not reassigned to the table.
        syncTableRows(false);

    }

    /*
     * This method makes sure that the number of table rows matches the row count.
     */
    private void syncTableRows(boolean syncModel) {
        if (rowCount.getValue() != null) {

            int row;
            DefaultTableModel model = (DefaultTableModel) dataTable.getModel();

            int newRowCount = (Integer) rowCount.getValue();
            // Rows are added or removed, and the move buttons refreshed, only when the two counts
            // differ.
            if (newRowCount != model.getRowCount()) {

                if (newRowCount < model.getRowCount()) {

                    row = 0;
                    // After a removal, stepping row back keeps the index fixed while the next row
                    // slides into it. Cutting 16 rows to 10 removes index 10 six times.
                    while (row < model.getRowCount()) {
                        if (row >= newRowCount) {
                            // Any editor on Offset, Length or Data is stopped before its row is
                            // removed.
                            for (int column = 1; column <= 3; column++) {
                                dataTable.getCellEditor(row, column)
                                        .stopCellEditing();
                            }
                            model.removeRow(row);
                            row--;
                        }
                        row++;
                    }
                } else if (newRowCount > model.getRowCount()) {

                    int addrows = newRowCount - model.getRowCount();
                    row = 0;
                    while (row < addrows) {
                        ValueControl[] controls = this.createDataRows();
                        // Each new row gets its own fresh controls. The Row label is set after
                        // addRow, so it equals the new 1-based row count: a row added to 3
                        // existing rows is labelled 4.
                        model.addRow(controls);

                        // Initialize Row, Offset and Length---Data is OK with null
                        ((NumericField) controls[0]).setValue2(model.getRowCount());
                        ((NumericField) controls[1]).setValue2(null);
                        ((NumericField) controls[2]).setValue2(0);
                        row++;
                    }

                } // end else-if

                updateMoveButtons((DefaultListSelectionModel) dataTable
                        .getSelectionModel());

                dataTable.repaint();
                dataTable.revalidate();

            }

            // reassign the model to the table when requested
            if(syncModel){
                // Only the constructor's call passes true. refreshRows leaves the model assignment
                // alone.
                dataTable.setModel(model);
            }
        }
    }

    /*
     * This method builds the dialog's components and layout.
     */
    private void initComponents() {


        // BUTTON GROUPS
        directionGroup = new ValueButtonGroup();
        // The groups are created here so the constructor can bind their radio buttons and entries
        // after initComponents returns.
        modeGroup = new ValueButtonGroup();
        byteOrderGroup = new ValueButtonGroup();

        // LAYOUT
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Twelve grid rows, of which only row 9, the array row, takes extra vertical space.
        gridBagLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0};
        gridBagLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0};
        getContentPane().setLayout(gridBagLayout);

        // HEADER
        getContentPane().add(createHeaderPanel(), new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));

        // DEVICE NAME
        getContentPane().add(new JLabel("CPoE Device"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 35, 5, 5), 0, 0));

        deviceCombo = new ValueComboBox();
        getContentPane().add(deviceCombo, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        // BusyBit
        getContentPane().add(new JLabel("In Progress"), new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        busyBitField = new TagSelectorPanel();
        getContentPane().add(busyBitField, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        // RECEIVE DATA
        receiveRadio = new JRadioButton("Receive Incoming Messages");
        receiveRadio.addActionListener(actionHandler);
        getContentPane().add(receiveRadio, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 5, 5), 0, 0));

        // Complete bit
        getContentPane().add(new JLabel("Complete"), new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        completeBitField = new TagSelectorPanel();
        getContentPane().add(completeBitField, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        bytesReceivedLabel = new JLabel("Bytes Received");
        getContentPane().add(bytesReceivedLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));

        bytesReceivedField = new TagSelectorPanel();
        getContentPane().add(bytesReceivedField, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        // SEND DATA
        sendRadio = new JRadioButton("Send Outgoing Messages");
        sendRadio.addActionListener(actionHandler);
        getContentPane().add(sendRadio, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));

        bytesToSendLabel = new JLabel("Bytes To Send");
        getContentPane().add(bytesToSendLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 10, 5), 0, 0));

        bytesToSendField = new TagSelectorPanel();
        getContentPane().add(bytesToSendField, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 5), 0, 0));

        // SEPARATOR
        separator = new JSeparator();
        getContentPane().add(separator, new GridBagConstraints(0, 6, 4, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));

        // DATA MODE: TABLE

        tableRadio = new JRadioButton("Table");
        tableRadio.addActionListener(actionHandler);

        // The byte-order row sits at grid row 7 and spans all four columns above the table.
        byteOrderPanel = new JPanel();
        GridBagConstraints gbc_byteOrderPanel = new GridBagConstraints();
        gbc_byteOrderPanel.fill = GridBagConstraints.BOTH;
        gbc_byteOrderPanel.gridwidth = 4;
        gbc_byteOrderPanel.insets = new Insets(0, 0, 5, 5);
        gbc_byteOrderPanel.gridx = 0;
        gbc_byteOrderPanel.gridy = 7;
        getContentPane().add(byteOrderPanel, gbc_byteOrderPanel);
        GridBagLayout gbl_byteOrderPanel = new GridBagLayout();
        gbl_byteOrderPanel.columnWidths = new int[] {0, 0, 0, 0};
        gbl_byteOrderPanel.rowHeights = new int[] {0, 0};
        gbl_byteOrderPanel.columnWeights = new double[] {0.0, 0.0, 0.0, Double.MIN_VALUE};
        gbl_byteOrderPanel.rowWeights = new double[] {0.0, Double.MIN_VALUE};
        byteOrderPanel.setLayout(gbl_byteOrderPanel);

        byteOrderLabel = new JLabel("Byte Order:");
        GridBagConstraints gbc_byteOrderLabel = new GridBagConstraints();
        gbc_byteOrderLabel.anchor = GridBagConstraints.EAST;
        gbc_byteOrderLabel.insets = new Insets(0, 5, 0, 5);
        gbc_byteOrderLabel.gridx = 0;
        gbc_byteOrderLabel.gridy = 0;
        byteOrderPanel.add(byteOrderLabel, gbc_byteOrderLabel);

        bigEndianRadio = new JRadioButton("Big Endian");
        GridBagConstraints gbc_bigEndianRadio = new GridBagConstraints();
        gbc_bigEndianRadio.anchor = GridBagConstraints.WEST;
        gbc_bigEndianRadio.insets = new Insets(0, 0, 0, 5);
        gbc_bigEndianRadio.gridx = 1;
        gbc_bigEndianRadio.gridy = 0;
        byteOrderPanel.add(bigEndianRadio, gbc_bigEndianRadio);

        littleEndianRadio = new JRadioButton("Little Endian");
        GridBagConstraints gbc_littleEndianRadio = new GridBagConstraints();
        gbc_littleEndianRadio.anchor = GridBagConstraints.WEST;
        gbc_littleEndianRadio.gridx = 2;
        gbc_littleEndianRadio.gridy = 0;
        byteOrderPanel.add(littleEndianRadio, gbc_littleEndianRadio);
        // The table radio shares grid row 8 with the table panel to its right.
        getContentPane().add(tableRadio, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        // TABLE SCROLL PANE
        tablePanel = new JPanel();
        GridBagLayout gbl_tablePanel = new GridBagLayout();
        gbl_tablePanel.columnWidths = new int[] {335, 49, 0};
        gbl_tablePanel.rowHeights = new int[] {200, 0};
        gbl_tablePanel.columnWeights = new double[] {0.0, 0.0, Double.MIN_VALUE};
        gbl_tablePanel.rowWeights = new double[] {0.0, Double.MIN_VALUE};
        tablePanel.setLayout(gbl_tablePanel);
        getContentPane().add(tablePanel, new GridBagConstraints(1, 8, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));

        tableScrollPane = new JScrollPane();
        tablePanel.add(tableScrollPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 5), 0, 0));
        tableScrollPane.setPreferredSize(new Dimension(335, 200));

        dataTable = new EditableTable();
        // Starts with 16 placeholder rows under the headers Row, Offset, Length and Data.
        // syncTableRows then trims or extends them to the bound row count.
        dataTable.setModel(new DefaultTableModel(new Object[][]{{null, null, null}, {null, null, null}, {null, null, null}, {null, null, null}, {null, null, null},
                        {null, null, null}, {null, null, null}, {null, null, null}, {null, null, null}, {null, null, null}, {null, null, null}, {null, null, null}, {null, null, null},
                        {null, null, null}, {null, null, null}, {null, null, null},
                    }, new String[]{"Row", "Offset", "Length", "Data"}));

        tableScrollPane.setViewportView(dataTable);

        // MOVE BUTTON PANEL
        moveButtonPanel = new JPanel();
        GridBagConstraints gbc_moveButtonPanel = new GridBagConstraints();
        gbc_moveButtonPanel.gridx = 1;
        gbc_moveButtonPanel.gridy = 0;
        tablePanel.add(moveButtonPanel, gbc_moveButtonPanel);
        // Stacks the up and down buttons in one column with a 20-pixel gap between them.
        moveButtonPanel.setLayout(new GridLayout(2, 1, 0, 20));

        // MOVE UP BUTTON
        promoteButton = new JButton();
        promoteButton.setAlignmentY(0.0F);
        moveButtonPanel.add(promoteButton);
        // Both arrow icons are loaded as classpath resources through this class's loader.
        promoteButton.setIcon(new ImageIcon(this.getClass().getClassLoader().getResource("apps/images/arrow_up_blue.png")));
        // actionHandler matches this command to move a row up. The down button's "Demote" falls
        // through to the move-down branch.
        promoteButton.setActionCommand("Promote");

        // MOVE DOWN BUTTON
        demoteButton = new JButton();
        demoteButton.setAlignmentY(0.0F);
        moveButtonPanel.add(demoteButton);
        demoteButton.setIcon(new ImageIcon(this.getClass().getClassLoader().getResource("apps/images/arrow_down_blue.png")));
        demoteButton.setActionCommand("Demote");


        // DATA MODE: ARRAY

        arrayRadio = new JRadioButton("Array");
        arrayRadio.addActionListener(actionHandler);
        getContentPane().add(arrayRadio, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 10, 5), 0, 0));

        arrayField = new TagSelectorPanel();
        getContentPane().add(arrayField, new GridBagConstraints(1, 9, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));

        // DATA MODE: STRING

        stringRadio = new JRadioButton("String");
        stringRadio.addActionListener(actionHandler);
        getContentPane().add(stringRadio, new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 10, 5), 0, 0));

        stringField = new TagSelectorPanel();
        getContentPane().add(stringField, new GridBagConstraints(1, 10, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));

        // COMMENT FIELD

        commentField = new InstructionEditorPanel();
        getContentPane().add(commentField, new GridBagConstraints(0, 11, 4, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));

    }


    private ValueComboBox deviceCombo;
    private TagSelectorPanel busyBitField;
    private TagSelectorPanel completeBitField;
    private JRadioButton receiveRadio;
    private JLabel bytesReceivedLabel;
    private TagSelectorPanel bytesReceivedField;
    private JRadioButton sendRadio;
    private JLabel bytesToSendLabel;
    private TagSelectorPanel bytesToSendField;
    private JSeparator separator;
    private JRadioButton tableRadio;
    private JButton promoteButton;
    private JButton demoteButton;
    private JRadioButton arrayRadio;
    private JRadioButton stringRadio;
    private JPanel moveButtonPanel;

    private ValueButtonGroup byteOrderGroup;
    private JLabel byteOrderLabel;
    private JRadioButton littleEndianRadio;
    private JRadioButton bigEndianRadio;
    private JPanel byteOrderPanel;
    private JPanel tablePanel;
    /**
     * Column 0 holds the Row label, 1 the Offset, 2 the Length and 3 the Data tag.
     */
    private EditableTable dataTable;
    private JScrollPane tableScrollPane;
    private TagSelectorPanel arrayField;
    private TagSelectorPanel stringField;
    private InstructionEditorPanel commentField;
    /**
     * Direction radios, bound to "MessageType": receive is 0 and send is 1.
     */
    private ValueButtonGroup directionGroup;
    /**
     * Data-source radios, bound to "MessageFormat". They decide which payload operands are
     * validated and which fields are enabled.
     */
    private ValueButtonGroup modeGroup;

}
