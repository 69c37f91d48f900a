/*
 * Swing dialog that edits a two-dimensional lookup instruction: an X key, a Y key and an output
 * tag, up to 15 X and 15 Y key values, and a lookup grid with one more row and one more column
 * than there are keys. The lookup table sits in a scroll pane whose column header stacks the X
 * captions and keys, whose row header lines up the Y ones, and whose corner is sized to match. The
 * spinners drive syncYRows and syncColumns, which resize key, lookup and caption tables together.
 * The sort button and verify run applyKeyValues, which drops keys without a number, sorts the rest
 * and moves lookup rows and columns with them.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.table.ColumnRemovableTableModel;
import com.renlalio.common.model.instruction.AdcInst_AR2D;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import unnamed.TagDataTypeMap;
import unnamed.ColumnCellEditor;
import unnamed.DataArrayKind;
import unnamed.EditableTable;
import unnamed.InstructionEditorPanel;
import unnamed.NumberSpinner;
import unnamed.NumberTextField;
import unnamed.Operand;
import unnamed.TagSelectorPanel;
import unnamed.ValueControl;
import unnamed.ValueHolder;

/**
 * Keeps three data tables (X keys, Y keys, lookup grid) and four caption tables in step with two
 * spinners, each capped at 15 in initComponents.
 */
public class AdcInst_AR2D_Editor extends InstructionEditDialog {
    /**
     * Reset to true at the start of each applyKeyValues run, cleared when a key fails to parse,
     * and folded into that method's result.
     */
    private boolean valid = true;
    /**
     * Cast once in the constructor; its getNumValue parses all key and lookup text checked in this
     * dialog.
     */
    private AdcInst_AR2D arInstruction = null;

    /**
     * Filled by applyKeyValues: xIndexByValue and xValuesSorted receive the Y table's keys,
     * yIndexByValue and yValuesSorted the X table's keys. Each IndexByValue map takes a key's text
     * to its position in the working copy; each ValuesSorted map takes the parsed number's text to
     * the key text, in numeric order through NumericStringComparator.
     */
    private HashMap<String, Integer> yIndexByValue = new HashMap<String, Integer>();
    private HashMap<String, Integer> xIndexByValue = new HashMap<String, Integer>();
    private SortedMap<String, String> yValuesSorted = new TreeMap<String, String>(new NumericStringComparator());
    private SortedMap<String, String> xValuesSorted = new TreeMap<String, String>(new NumericStringComparator());
    /**
     * Snapshot taken by applyKeyValues before it rewrites the tables and restored if the user
     * declines a reordering; null and -1 whenever no run is in progress.
     */
    private Object savedYModel = null;
    private Object savedXModel = null;
    private Object savedLookupModel = null;
    private int savedCols = -1;
    private int savedRows = -1;
    /**
     * Added to each data table's editor field so a newly focused cell has its whole text selected
     * and typing replaces it.
     */
    private FocusListener selectAllOnFocus = new FocusListener() {
        @Override
        public void focusGained(FocusEvent focusEvent) {
            ((JTextField) focusEvent.getSource()).selectAll();
        }

        @Override
        public void focusLost(FocusEvent focusEvent) {
        }
    };
    ActionListener sortListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            // Stopping the editors first commits any half-typed cell into the models, so
            // applyKeyValues reads the edited value and not the one from before.
            xTable.getDefaultEditor(Object.class).stopCellEditing();
            yTable.getDefaultEditor(Object.class).stopCellEditing();
            lookupTable.getDefaultEditor(Object.class).stopCellEditing();
            // Errors are shown to the user; the boolean result is not used here.
            applyKeyValues(true);
        }
    };
    ChangeListener spinnerListener = new ChangeListener() {
        @Override
        public void stateChanged(ChangeEvent changeEvent) {
            // Only the spinner that fired is synced, and only for a non-null value of at most 15,
            // the maximum both spinners are given.
            if (changeEvent.getSource() == rowsSpinner) {
                if ((rowsSpinner.getValue() != null) && (((Integer) rowsSpinner.getValue()) <= 15))
                    syncYRows();
            } else if ((changeEvent.getSource() == colsSpinner) && (colsSpinner.getValue() != null) && (((Integer) colsSpinner.getValue()) <= 15))
                syncXColumns();
            // The three data tables are repainted on every change, whether or not a sync ran.
            yTable.repaint();
            xTable.repaint();
            lookupTable.repaint();
        }
    };
    private JButton sortButton;
    private InstructionEditorPanel commentField;
    private EditableTable lookupTable;
    private NumberSpinner colsSpinner;
    private NumberSpinner rowsSpinner;
    private TagSelectorPanel outputField;
    private EditableTable xRangeHeaderTable;
    private EditableTable xTitleTable;
    private TagSelectorPanel xKeyField;
    private EditableTable xTable;
    private EditableTable yRangeTable;
    private EditableTable yLabelTable;
    private TagSelectorPanel yKeyField;
    private EditableTable yTable;
    private EditableTable cornerTable;

    public AdcInst_AR2D_Editor(Frame frame, AdcInstruction instruction) {
        super(frame, instruction);
        initComponents();
        // The cast needs the instruction to be an AdcInst_AR2D; anything else throws
        // ClassCastException here.
        arInstruction = (AdcInst_AR2D) instruction;
        commentField.bindInstruction(this);

        // Both key selectors accept numeric input tags; the output selector below accepts numeric
        // output tags.
        xKeyField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        xKeyField.setName("X Key");
        xKeyField.setLabel("XKey");

        yKeyField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        yKeyField.setName("Y Key");
        yKeyField.setLabel("YKey");

        outputField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_OUT));
        outputField.setName("Output");
        outputField.setLabel("Output");

        // The spinners are set before their listener is attached, so these calls do not trigger a
        // sync; initXTable and initYTable sync explicitly instead.
        colsSpinner.setDisplayValue(arInstruction.getCols());
        rowsSpinner.setDisplayValue(arInstruction.getRows());

        rowsSpinner.addChangeListener(spinnerListener);
        colsSpinner.addChangeListener(spinnerListener);

        // Each init call below resizes lookupTable as well as its own table, so the lookup editors
        // and renderer are installed first.
        initLookupTable();
        initXTable();
        initYTable();

        initHeaderTables();

        sortButton.addActionListener(sortListener);

        // The two lists line up by position, nine names against nine controls, so an entry added
        // to one belongs at the same place in the other.
        applyEntries(Arrays.asList(new String[]{"Comment", "XInput", "YInput", "Output", "Cols", "Rows", "XTable", "YTable", "LookupTable"}),
                Arrays.asList(new ValueControl[]{commentField, xKeyField, yKeyField, outputField, colsSpinner, rowsSpinner, xTable, yTable, lookupTable}));

        // Synced again after applyEntries, which is handed both spinners and may change their
        // values; columns are synced in init mode here.
        syncYRows();
        syncColumns(true);
        pack();
    }

    /**
     * Only the three editable data tables; the caption and corner tables are left out.
     */
    @Override
    protected Collection<? extends JTable> getTables() {
        return Arrays.asList(new EditableTable[]{xTable, yTable, lookupTable});
    }

    /**
     * For X keys this reads row 0 across numKeys columns; for Y keys it reads column 0 down
     * numKeys rows. Keys that parse compare by numeric value, so "1" and "1.0" are duplicates here;
     * others compare by text. Null holders and empty text are skipped.
     */
    private boolean checkDuplicates(TableModel model, int numKeys, boolean xKeys, boolean displayErrors) {
        boolean ret = true;

        // this is a check for duplicate entries
        if (model != null) {
            // Normalised keys seen so far; a linear contains check is enough for the at most 15
            // keys the spinners allow.
            LinkedList<String> keyList = new LinkedList<String>();
            for (int i = 0; i < numKeys; i++) {
                ValueHolder value = null;

                if (xKeys)
                    value = (ValueHolder) model.getValueAt(0, i);
                else
                    value = (ValueHolder) model.getValueAt(i, 0);

                if (value != null) {
                    // String concatenation never yields null, so only empty text is skipped.
                    String valueStr = "" + value.getValue();
                    if (valueStr != null && !valueStr.isEmpty()) {
                        String keyStr = valueStr;
                        try {
                            // Example: if getNumValue gives the value 2 for both "2" and "2.0",
                            // both become "2.0" and clash; text that throws or gives null is
                            // compared as typed.
                            Number number = arInstruction.getNumValue(valueStr, true);
                            if (number != null)
                                keyStr = Double.toString(number.doubleValue());
                        } catch (Exception e) {
                        }
                        // The first duplicate ends the scan, so at most one message is shown per
                        // table.
                        if (keyList.contains(keyStr)) {
                            ret = false;
                            break;
                        } else
                            keyList.add(keyStr);
                    }
                }
            }
        }

        if (displayErrors && !ret) {
            JOptionPane.showMessageDialog(this, "There is at least one duplicate entry in the " + (xKeys ? "X" : "Y") + " Key value fields", "Error", JOptionPane.ERROR_MESSAGE);
        }

        return ret;
    }

    private boolean validateKeys(boolean displayErrors) {
        // X keys are counted by colsSpinner and Y keys by rowsSpinner; because of the &&, the Y
        // keys are only checked, and their error only shown, when the X keys pass.
        return (checkDuplicates(xTable.getModel(), ((Integer) colsSpinner.getValue()), true, displayErrors) &&
                checkDuplicates(yTable.getModel(), ((Integer) rowsSpinner.getValue()), false, displayErrors));
    }

    @Override
    protected boolean verify() {
        // Order matters: duplicate keys and unparsable lookup cells are reported before
        // applyKeyValues runs, which here skips its own duplicate check and may reorder the tables
        // and ask the user to accept.
        return validateKeys(true) && checkLookupValues() && applyKeyValues(false);
    }

    @Override
    public Collection<Operand> getOperands() {
        return Arrays.asList(new Operand[]{xKeyField, yKeyField, outputField});
    }

    private void initLookupTable() {
        // values[0] is read below, so getRows() must be at least 1.
        int rows = arInstruction.getRows();
        ValueControl[] values = new ValueControl[rows];
        for (int i = 0; i < rows; i++)
            values[i] = new NumberTextField();

        lookupTable.installKeyBindings((JComponent) values[0]);
        lookupTable.setPaintBackground(false);

        // Editing starts on a single click, and the editor field is right-aligned like the
        // renderer so numbers keep their place while being edited.
        TextFieldCellEditor2 cellEditor = new TextFieldCellEditor2(new JTextField());
        cellEditor.getComponent().addFocusListener(selectAllOnFocus);
        cellEditor.setClickCountToStart(1);
        lookupTable.setDefaultEditor(Object.class, cellEditor);
        lookupTable.setDefaultRenderer(Object.class, new RightAlignedCellRenderer());
        lookupTable.installKeyBindings((JComponent) cellEditor.getComponent());
        // One column editor for each of the three columns of the initial model; columns added
        // later get theirs in syncColumns.
        new ColumnCellEditor(0, lookupTable);
        new ColumnCellEditor(1, lookupTable);
        new ColumnCellEditor(2, lookupTable);

        lookupTable.setCellSelectionEnabled(true);
        ((DefaultTableModel) lookupTable.getModel()).fireTableStructureChanged();

    }

    private void initXTable() {
        TextFieldCellEditor2 cellEditor = new TextFieldCellEditor2(new JTextField());
        cellEditor.getComponent().addFocusListener(selectAllOnFocus);
        cellEditor.setClickCountToStart(1);
        xTable.setDefaultEditor(Object.class, cellEditor);
        xTable.setDefaultRenderer(Object.class, new RightAlignedCellRenderer());
        // Column editors for the two initial X columns; syncXColumns below adds one for each extra
        // column.
        new ColumnCellEditor(0, xTable);
        new ColumnCellEditor(1, xTable);
        xTable.installKeyBindings((JComponent) cellEditor.getComponent());
        xTable.setPaintBackground(false);

        // Brings the X, lookup and X caption tables to colsSpinner's count, in non-init mode.
        syncXColumns();

        xTable.setCellSelectionEnabled(true);
        ((DefaultTableModel) xTable.getModel()).fireTableStructureChanged();
        xTable.repaint();
    }

    private void initYTable() {
        TextFieldCellEditor2 cellEditor = new TextFieldCellEditor2(new JTextField());
        cellEditor.getComponent().addFocusListener(selectAllOnFocus);
        cellEditor.setClickCountToStart(1);
        yTable.setDefaultEditor(Object.class, cellEditor);
        yTable.setDefaultRenderer(Object.class, new RightAlignedCellRenderer());
        // One column editor for the single Y key column.
        new ColumnCellEditor(0, yTable);
        yTable.installKeyBindings((JComponent) cellEditor.getComponent());
        yTable.setPaintBackground(false);

        // Brings the Y, lookup and Y caption tables to rowsSpinner's count.
        syncYRows();

        yTable.setCellSelectionEnabled(true);
        ((DefaultTableModel) yTable.getModel()).fireTableStructureChanged();
        yTable.repaint();

    }

    private void initHeaderTables() {
        // Each caption table is sized by putting sample text into its default renderer and
        // measuring it; the matching corner row or column gets the same size so the corner lines
        // up with the headers.
        for (EditableTable table : new EditableTable[]{xTitleTable, xRangeHeaderTable, yLabelTable, yRangeTable}) {
            JLabel renderer = (JLabel) table.getDefaultRenderer(Object.class);
            renderer.setHorizontalAlignment(JLabel.CENTER);
            if (table == (xRangeHeaderTable)) {
                // Three lines of sample text match the X range captions, which span up to three
                // lines, e.g. "X1 <", "X Key", "<= X2"; the measured height plus one pixel is also
                // given to corner row 2.
                renderer.setText("<html>MMM<br>MMMM<br>MMMM");

                int heightNeeded = renderer.getPreferredSize().height + 1;

                table.setRowHeight(heightNeeded);
                cornerTable.setRowHeight(2, heightNeeded);
            } else if (table == yRangeTable) {
                // Width sample for Y range captions such as "Y1 < Y Key <= Y2"; corner column 2
                // takes the same width.
                renderer.setText("MMMMMMMMMMMM");

                int widthNeeded = renderer.getPreferredSize().width + 1;
                table.getColumnModel().getColumn(0).setPreferredWidth(widthNeeded);
                cornerTable.getColumnModel().getColumn(2).setPreferredWidth(widthNeeded);
            } else if (table == yLabelTable) {
                // Width for the short Y labels such as "Y1", mirrored in corner column 0.
                renderer.setText("MMM");

                int widthNeeded = renderer.getPreferredSize().width + 1;
                table.getColumnModel().getColumn(0).setPreferredWidth(widthNeeded);
                cornerTable.getColumnModel().getColumn(0).setPreferredWidth(widthNeeded);
            }
        }

        TableColumnModel columnModel = cornerTable.getColumnModel();

        // Corner column 1 holds "Y Values", drawn centred at the bottom of its cell; column 2
        // holds "X Values", right-aligned.
        columnModel.getColumn(1).setCellRenderer(new DefaultTableCellRenderer() {
            {
                setHorizontalAlignment(CENTER);
                setVerticalAlignment(BOTTOM);
            }
        });

        columnModel.getColumn(2).setCellRenderer(new DefaultTableCellRenderer() {
            {
                setHorizontalAlignment(RIGHT);
            }
        });
    }

    /**
     * Cleans and sorts the keys in two passes, Y first, then X, writing the results into the live
     * tables and lowering a spinner when keys were dropped. It returns false when a key fails to
     * parse or when the user declines a reordering; with displayErrors it first runs the duplicate
     * check, and the tables are left alone when that check fails.
     */
    private boolean applyKeyValues(boolean displayErrors) {
        boolean ret = true;
        valid = true;

        boolean validKeys = true;

        // validKeys is still true at this point, so the check shows its messages; without
        // displayErrors, verify has already run it.
        if (displayErrors)
            validKeys = validateKeys(validKeys);

        boolean keysOutOfOrder = false;

        if (validKeys) {
            int rows = ((Integer) rowsSpinner.getValue()).intValue();
            int cols = ((Integer) colsSpinner.getValue()).intValue();

            int removedRows = 0;

            // check the values in the y Table
            savedYModel = ((Vector) yTable.getValue()).clone();
            // These clones and the two counts are the state restored if the user declines a
            // reordering.
            savedXModel = ((Vector) xTable.getValue()).clone();
            savedLookupModel = ((Vector) lookupTable.getValue()).clone();
            savedCols = cols;
            savedRows = rows;

            String value;
            // In this pass xValuesSorted and xIndexByValue receive the Y table's keys.
            xValuesSorted.clear();
            xIndexByValue.clear();
            Number lastDouble = null;

            // Working copies: dropped rows are removed from these and not from the live tables, so
            // the indexes stored below are positions in the copies.
            Vector yTableCopy = (Vector) ((Vector) yTable.getValue()).clone();
            Vector lookupTableCopy = (Vector) ((Vector) lookupTable.getValue()).clone();

            // Each Y key sits in column 0 of its row. A key whose parse throws is reported and
            // ends the pass with valid false; one for which getNumValue returns null is dropped
            // with its lookup row and the same index is visited again. Example: keys 5, k, 2 with
            // null for k leave copy rows 0 and 1 holding 5 and 2, and removedRows 1.
            for (int i = 0; i < rows; i++) {
                value = ((Vector) yTableCopy.get(i)).get(0).toString();
                Number number = null;
                try {
                    number = arInstruction.getNumValue(value, true);
                } catch (Exception e) {
                    showInvalidValue(value);
                    valid = false;
                    break;
                }

                if (number == null) {
                    rows--;
                    yTableCopy.remove(i);
                    lookupTableCopy.remove(i);
                    i--;
                    removedRows++;
                } else {
                    // Any key that is not strictly above the one before it sets keysOutOfOrder, so
                    // equal keys count as out of order too; once set, the comparison stops.
                    xIndexByValue.put(value, i);
                    xValuesSorted.put(number.toString(), value);
                    if (!keysOutOfOrder) {
                        if (lastDouble == null)
                            lastDouble = number.doubleValue();
                        else if (number.doubleValue() > lastDouble.doubleValue())
                            lastDouble = number.doubleValue();
                        else
                            keysOutOfOrder = true;
                    }
                }
            }


            int counter = 0;
            int oldIndex;

            // Writes the keys back in ascending order and moves each lookup row with its key:
            // lookup row k is the range whose upper bound is Y key k. Example: keys 5, 2, 9 become
            // 2, 5, 9, and live lookup rows 0, 1, 2 are filled from copy rows 1, 0, 2, all cols +
            // 1 cells of each.
            for (Map.Entry<String, String> entry : xValuesSorted.entrySet()) {
                oldIndex = xIndexByValue.get(entry.getValue()).intValue();
                yTable.setValueAt(entry.getValue(), counter, 0);

                // now deal with the lookup table
                Vector rowVector = (Vector) lookupTableCopy.get(oldIndex);
                for (int col = 0; col < cols + 1; col++)
                    lookupTable.setValueAt(rowVector.get(col), counter, col);
                counter++;
            }

            // After drops, the copy's trailing row, for keys above the last Y key, sits at index
            // counter; it moves to live row counter and its old live row, counter + removedRows,
            // is zeroed. Lowering rowsSpinner then lets spinnerListener remove the surplus rows
            // through syncYRows. Example: 3 keys with one dropped: copy row 2 goes to live row 2,
            // live row 3 is zeroed, and the spinner goes from 3 to 2.
            if (removedRows > 0) {
                oldIndex = counter + removedRows;
                Vector rowVector = (Vector) lookupTableCopy.get(counter);
                for (int col = 0; col < cols + 1; col++) {
                    lookupTable.setValueAt(rowVector.get(col), counter,
                            col);
                    if (oldIndex != counter)
                        lookupTable.setValueAt(0, oldIndex, col);
                }
                rowsSpinner.setValue(((Integer) rowsSpinner.getValue()).intValue() - removedRows);
            }

            // check the values in the x Table
            int removedCols = 0;
            Number lastValue = null;

            // This pass fills yValuesSorted and yIndexByValue with the X table's keys.
            yValuesSorted.clear();
            yIndexByValue.clear();

            Vector xTableCopy = (Vector) ((Vector) xTable.getValue()).clone();
            // Copied after the Y pass, so it holds the reordered rows, and rows is the possibly
            // reduced count.
            Vector lookupColTableCopy = (Vector) ((Vector) lookupTable.getValue()).clone();

            // Same pass over the X keys in row 0 of the X table, working on columns. Lookup column
            // i is removed from each copied lookup row, through the trailing lookup row below the
            // last Y key and never past index 15.
            for (int i = 0; i < cols; i++) {
                value = ((Vector) xTableCopy.get(0)).get(i).toString();
                Number number = null;
                try {
                    number = arInstruction.getNumValue(value, true);
                } catch (Exception e) {
                    showInvalidValue(value);
                    valid = false;
                    break;
                }

                if (number == null) {
                    cols--;
                    ((Vector) xTableCopy.get(0)).remove(i);

                    for(int row = 0; row <= 15;row++)
                    {
                        if(row > rows)
                            break;

                        ((Vector)lookupColTableCopy.get(row)).remove(i);
                    }
                    i--;
                    removedCols++;
                } else {
                    yIndexByValue.put(value, i);
                    yValuesSorted.put(number.toString(), value);
                    if (!keysOutOfOrder) {
                        if (lastValue == null)
                            lastValue = number.doubleValue();
                        else if (number.doubleValue() > lastValue.doubleValue())
                            lastValue = number.doubleValue();
                        else
                            keysOutOfOrder = true;
                    }
                }
            }

            counter = 0;
            int indexIndex;

            // Writes the X keys back in ascending order into row 0 of xTable and moves each lookup
            // column with its key across rows 0 to rows, the trailing row included; the cells are
            // written as the text of the copied values.
            for (Map.Entry<String, String> entry : yValuesSorted.entrySet()) {
                indexIndex = yIndexByValue.get(entry.getValue()).intValue();
                xTable.setValueAt(entry.getValue(), 0, counter);
                for(int row = 0; row < rows+1; row++)
                {
                    String entryValue = ((Vector)lookupColTableCopy.get(row)).get(indexIndex).toString();
                    lookupTable.setValueAt(entryValue,row,counter);
                }

                counter++;
            }

            // Mirror of the row case: the copy's trailing column, for keys above the last X key,
            // moves to live column counter, the old live trailing column counter + removedCols is
            // zeroed, and lowering colsSpinner trims the surplus through syncXColumns.
            if (removedCols > 0) {
                oldIndex = counter + removedCols;
                for(int row = 0; row < rows+1; row++)
                {
                    String entryValue = ((Vector)lookupColTableCopy.get(row)).get(counter).toString();
                    lookupTable.setValueAt(entryValue,row,counter);
                    if (oldIndex != counter)
                        lookupTable.setValueAt(0, row, oldIndex);
                }

                // Zeroes X key cells from counter up to the reduced cols, staying below 15.
                for (; counter < 15 && counter < cols; counter++) {
                    xTable.setValueAt(0, 0, counter);
                }

                colsSpinner.setValue(((Integer) colsSpinner.getValue()).intValue() - removedCols);
            }

            yTable.repaint();
            xTable.repaint();
            lookupTable.repaint();

        }

        // A reordering needs confirmation; any answer but Accept, closing the dialog included,
        // restores the snapshot and both spinner counts and makes the method return false.
        if (keysOutOfOrder) {
            Object[] options = new Object[]{"Accept", "Cancel"};
            JOptionPane optionPane = new JOptionPane(
                    "<html>Automatic sorting has changed the order of at least one set of key values.<br><br>Please review the changes before continuing.</html/>",
                    JOptionPane.INFORMATION_MESSAGE,
                    JOptionPane.OK_CANCEL_OPTION,
                    null,
                    options,
                    options[0]);

            JDialog dialog = optionPane.createDialog(this, "Sorting Complete");
            dialog.setVisible(true);

            Object selectedValue = optionPane.getValue();
            if(selectedValue == null || !selectedValue.equals(options[0])) {
                yTable.setValue2(savedYModel);
                xTable.setValue2(savedXModel);
                lookupTable.setValue2(savedLookupModel);
                colsSpinner.setValue(savedCols);
                rowsSpinner.setValue(savedRows);
                yTable.repaint();
                xTable.repaint();
                lookupTable.repaint();

                ret = false;
            }
        }

        // Cleared on every exit, so a snapshot never outlives one run.
        savedYModel = null;
        savedXModel = null;
        savedLookupModel = null;
        savedCols = -1;
        savedRows = -1;

        return ret && valid;
    }

    private void showInvalidValue(String value) {
        JOptionPane.showMessageDialog(this, "Invalid value '" + value + "'", "Error", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Checks every lookup cell with the one-argument getNumValue and reports the first that
     * throws; a null cell is checked as the text "null". The outer condition ends the scan once
     * the inner break has set ret to false.
     */
    private boolean checkLookupValues() {
        boolean ret = true;
        int rows = lookupTable.getRowCount();
        int cols = lookupTable.getColumnCount();

        for (int i = 0; i < rows && ret; i++) {
            for (int ii = 0; ii < cols; ii++) {
                String value = "" + lookupTable.getValueAt(i, ii);
                try {
                    arInstruction.getNumValue(value);
                } catch (Exception e) {
                    showInvalidValue(value);
                    ret = false;
                    break;
                }
            }
        }

        return ret;
    }

    /**
     * Builds the caption for range num: the last range reads as above key num, any other as
     * between key num - 1 and key num. X captions are HTML split over lines with escaped < and >,
     * Y captions plain one-line text. Example: ("Y", 3, false) gives "Y2 < Y Key <= Y3". Any other
     * variable gives an empty string.
     */
    private String rangeLabel(String variable, Integer num, boolean last) {
        String retval = "";

        if (variable.equals("X")) {
            if (last)
                retval = "<html>X Key &gt; <br>X" + num.toString() + "</html/>";
            else
                retval = "<html>X" + Integer.valueOf(num.intValue() - 1).toString() + " &lt;<br>X Key<br>&lt;= X" + num.toString() + "</html/>";
        } else if (variable.equals("Y")) {
            if (last)
                retval = "Y Key > Y" + num.toString();
            else
                retval = "Y" + Integer.valueOf(num.intValue() - 1).toString() + " < Y Key <= Y" + num.toString();
        }

        return retval;
    }

    /**
     * The spinner listener and initXTable path, always in non-init mode.
     */
    private void syncXColumns() {
        syncColumns(false);
    }

    /**
     * Resizes xTable to colsSpinner's count, lookupTable to one more column, and the X title and
     * range captions to match. Lookup column i + 1 goes with X column i, so lookup column 0, the
     * range at or below X1, is never removed. Nothing happens when the spinner value is null or
     * the count already matches.
     */
    private void syncColumns(boolean init) {
        if (colsSpinner.getValue() != null) {
            ColumnRemovableTableModel xTableModel = (ColumnRemovableTableModel) xTable.getModel();
            int newCols = (Integer) colsSpinner.getValue();
            int oldCols = xTableModel.getColumnCount();

            if (newCols != oldCols) {
                ColumnRemovableTableModel xTitleModel = (ColumnRemovableTableModel) xTitleTable.getModel();
                ColumnRemovableTableModel xRangeModel = (ColumnRemovableTableModel) xRangeHeaderTable.getModel();
                ColumnRemovableTableModel lookupModel = (ColumnRemovableTableModel) lookupTable.getModel();

                if (newCols < oldCols) {
                    // Removing columns
                    for (int i = 0; i < oldCols; i++) {
                        // Columns at or past newCols are removed one at a time at the same index:
                        // i and oldCols are decremented after each removal until oldCols equals
                        // newCols. Any open editor is stopped before the column is removed.
                        if (i >= newCols) {
                            if (xTable.isEditing())
                                xTable.getCellEditor(0, i).stopCellEditing();

                            // In init mode the title and range captions keep their columns, and
                            // xTable and lookupTable lose a column only while they have more
                            // columns than xTitleTable and xRangeHeaderTable respectively; outside
                            // init mode all four shrink together.
                            if (!init || (init && (xTableModel.getColumnCount() > xTitleModel.getColumnCount())))
                                xTableModel.removeTableColumn(xTable, i);
                            // for the lookup table, add 1 to i
                            int ii = i + 1;
                            if (lookupTable.isEditing())
                                lookupTable.getCellEditor(ii, 0).stopCellEditing();

                            if (!init || (init && (lookupModel.getColumnCount() > xRangeModel.getColumnCount())))
                                lookupModel.removeTableColumn(lookupTable, ii);

                            if (!init) {
                                xTitleModel.removeTableColumn(xTitleTable, i);
                                xRangeModel.removeTableColumn(xRangeHeaderTable, i);
                            }

                            oldCols--;
                            i--;
                        }
                    }

                    // the last label column needs to be replaced
                    xRangeModel.removeTableColumn(xRangeHeaderTable, xRangeModel.getColumnCount() - 1);
                    // The new last caption reads "X Key > X" followed by oldCols, which now equals
                    // newCols.
                    Vector aRowVector = new Vector();
                    aRowVector.add(rangeLabel("X", oldCols, true));
                    xRangeModel.addColumn("Title " + oldCols, aRowVector);
                } else if (newCols > oldCols) {
                    // Adding columns
                    // here we remove the last column and add oldCols up to newCols - 1
                    xRangeModel.removeTableColumn(xRangeHeaderTable, xRangeModel.getColumnCount() - 1);

                    // The loop runs countAdd + 1 times: each of the first countAdd passes adds an
                    // X column, a zero-filled lookup column, an X title and column editors, and
                    // every pass adds one range caption, the final one marked as last. Example: 2
                    // to 4 columns drops "X Key > X2" and adds "X2 < X Key <= X3", "X3 < X Key <=
                    // X4" and "X Key > X4".
                    int countAdd = newCols - oldCols;

                    for (int i = 0; i <= countAdd; i++) {
                        Vector aRowVector = new Vector();
                        if (i < countAdd) {
                            aRowVector.add(new ValueHolder(Integer.valueOf(0)));
                            oldCols++;
                            xTableModel.addColumn("Title " + oldCols, aRowVector);

                            int rowCount = lookupModel.getRowCount();
                            Vector aColVector = new Vector();
                            for (int ii = 0; ii < rowCount; ii++)
                                aColVector.add(new ValueHolder(Integer.valueOf(0)));
                            // New lookup cells start as holders of 0, one for each existing lookup
                            // row.
                            lookupModel.addColumn("Title " + oldCols, aColVector);

                            aRowVector = new Vector();
                            aRowVector.add("<html>X" + oldCols + "</html/>");
                            xTitleModel.addColumn("Title " + oldCols, aRowVector);

                            new ColumnCellEditor(oldCols - 1, xTable);
                            new ColumnCellEditor(oldCols - 1, lookupTable);
                        }

                        aRowVector = new Vector();
                        aRowVector.add(rangeLabel("X", oldCols, i == countAdd));
                        xRangeModel.addColumn("Title " + oldCols, aRowVector);
                    }
                }

                xTableModel.fireTableStructureChanged();
                lookupModel.fireTableStructureChanged();
            }
        }
    }

    /**
     * Row counterpart of syncColumns: resizes yTable to rowsSpinner's count, lookupTable to one
     * more row, and the Y labels and range captions to match. Lookup row i + 1 goes with Y row i,
     * so lookup row 0, the range at or below Y1, stays. Unlike syncColumns it has no init mode.
     */
    private void syncYRows() {
        if (rowsSpinner.getValue() != null) {
            DefaultTableModel yTableModel = (DefaultTableModel) yTable.getModel();
            int newRows = (Integer) rowsSpinner.getValue();
            int oldRows = yTableModel.getRowCount();

            if (newRows != oldRows) {
                DefaultTableModel yLabelModel = (DefaultTableModel) yLabelTable.getModel();
                DefaultTableModel yRangeModel = (DefaultTableModel) yRangeTable.getModel();
                DefaultTableModel lookupModel = (DefaultTableModel) lookupTable.getModel();

                if (newRows < oldRows) {
                    // Removing rows
                    for (int i = 0; i < oldRows; i++) {
                        // Rows at or past newRows are removed one at a time at the same index,
                        // with i and oldRows decremented until they match; label and range rows
                        // are removed only when a row exists at that index.
                        if (i >= newRows) {
                            if (yTable.isEditing())
                                yTable.getCellEditor(i, 0).stopCellEditing();

                            yTableModel.removeRow(i);

                            int ii = i + 1;
                            if (lookupTable.isEditing())
                                lookupTable.getCellEditor(ii, 0).stopCellEditing();
                            lookupModel.removeRow(ii);

                            if (i < yLabelModel.getRowCount())
                                yLabelModel.removeRow(i);

                            if (i < yRangeModel.getRowCount())
                                yRangeModel.removeRow(i);
                            oldRows--;
                            i--;
                        }
                        // here we always have 1 too many in the range
                        yRangeModel.removeRow(yRangeModel.getRowCount() - 1);
                        // This replacement runs on every pass of the loop, so the last range
                        // caption always reads "Y Key > Y" followed by the current oldRows, and
                        // the caption count stays one above the key count.
                        final String yRange = rangeLabel("Y", oldRows, true);
                        yRangeModel.addRow(new Vector(Arrays.asList(new String[]{yRange})));
                    }
                } else if (newRows > oldRows) {
                    // Adding rows
                    // the last row cell contains +1 so we remove and add back later with updated values
                    yRangeModel.removeRow(yRangeModel.getRowCount() - 1);

                    // Example: 2 to 4 rows removes "Y Key > Y2" and adds key rows Y3 and Y4
                    // holding 0, zero-filled lookup rows as wide as the lookup table, and captions
                    // "Y2 < Y Key <= Y3", "Y3 < Y Key <= Y4" and "Y Key > Y4".
                    int countAdd = newRows - yTableModel.getRowCount();
                    for (int i = 0; i <= countAdd; i++) {
                        // the most recent value is oldRows
                        if (i < countAdd) {
                            Vector aRowVector = new Vector(Arrays.asList(new ValueHolder[]{new ValueHolder(
                                    Integer.valueOf(0))}));
                            yTableModel.addRow(aRowVector);
                            // The pre-increment gives the new row its 1-based number, and oldRows
                            // then feeds the caption added after this block.
                            yLabelModel.addRow(new Vector(Arrays.asList(new String[]{"Y" + ++oldRows})));

                            int colCount = lookupModel.getColumnCount();

                            aRowVector = new Vector();
                            for (int ii = 0; ii < colCount; ii++) {
                                aRowVector.add(new ValueHolder(Integer.valueOf(0)));
                            }
                            lookupModel.addRow(aRowVector);
                        }

                        yRangeModel.addRow(new Vector(Arrays.asList(new String[]{rangeLabel("Y", oldRows, i == countAdd)})));
                    }
                }
                yTableModel.fireTableStructureChanged();
                lookupModel.fireTableStructureChanged();
            }
        }
    }

    /**
     * Creates every widget field the constructor uses, so it runs before anything else there.
     */
    private void initComponents() {
        getContentPane().setLayout(new GridBagLayout());

        getContentPane().add(createHeaderPanel(), new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));

        JLabel intXLbl = new JLabel();
        intXLbl.setText("X Key");
        getContentPane().add(intXLbl, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        xKeyField = new TagSelectorPanel();
        getContentPane().add(xKeyField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        JLabel jLabel10 = new JLabel();
        jLabel10.setText("Output");
        jLabel10.setFocusable(false);
        getContentPane().add(jLabel10, new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
        outputField = new TagSelectorPanel();
        getContentPane().add(outputField, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        JLabel jLabel1 = new JLabel();
        jLabel1.setText("Y Key");
        getContentPane().add(jLabel1, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        yKeyField = new TagSelectorPanel();
        getContentPane().add(yKeyField, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        JPanel lookupTablePanel = new JPanel(new GridBagLayout());
        lookupTablePanel.setBorder(new CompoundBorder(
                new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Lookup Table", TitledBorder.LEADING, TitledBorder.TOP, null, null), new EmptyBorder(5, 5, 5, 5)));
        lookupTablePanel.setToolTipText("Lookup Table");
        lookupTablePanel.setName("Lookup Table");

        JLabel xReferencesLbl = new JLabel();
        xReferencesLbl.setHorizontalAlignment(SwingConstants.RIGHT);
        xReferencesLbl.setText("Number of X References");
        xReferencesLbl.setFocusable(false);
        lookupTablePanel.add(xReferencesLbl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        colsSpinner = new NumberSpinner();
        // Both spinners allow 1 to 15 keys; spinnerListener and the loops in applyKeyValues and
        // syncColumns use the same 15 bound.
        colsSpinner.setMax(15);
        colsSpinner.setMin(1);
        lookupTablePanel.add(colsSpinner, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 10, 0));

        lookupTable = new EditableTable();
        // With auto-resize off, columns keep the widths set on them and the scroll pane scrolls
        // horizontally.
        lookupTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        lookupTable.setBorder(new LineBorder(new java.awt.Color(0, 0, 0)));

        // null column header views are ignored
        JScrollPane scrollPane = new JScrollPane(lookupTable) {
            // JTable installs its own header as the column header of an enclosing scroll pane;
            // with the header set to null below, that call would replace pp with nothing.
            public void setColumnHeaderView(Component component) {
                if (component != null) {
                    super.setColumnHeaderView(component);
                }
            }
        };
        scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
        scrollPane.setAutoscrolls(true);
        scrollPane.setPreferredSize(new Dimension(700, 362));
        lookupTablePanel.add(scrollPane, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        getContentPane().add(lookupTablePanel, new GridBagConstraints(0, 3, 4, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

        // Starts at 3 by 3: two keys each way give three ranges each way, the one-extra relation
        // the sync methods keep.
        lookupTable.setModel(new ColumnRemovableTableModel(
                new Object[][]{
                        {null, null, null},
                        {null, null, null},
                        {null, null, null}
                },
                new String[]{
                        null, null, null
                }));
        lookupTable.setName("lookupTable"); // NOI18N
        lookupTable.setRowSelectionAllowed(false);
        // No built-in header; the caption tables in pp serve as the column header.
        lookupTable.setTableHeader(null);

        // pp stacks xTitleTable, xTable and xRangeHeaderTable vertically above the lookup grid.
        JPanel pp = new JPanel(new GridBagLayout());
        scrollPane.setColumnHeaderView(pp);

        xTitleTable = new EditableTable();
        xTitleTable.setAlignmentX(Component.LEFT_ALIGNMENT);

        pp.add(xTitleTable, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        Color background = pp.getBackground();
        xTitleTable.setBackground(background);

        xTitleTable.setModel(new ColumnRemovableTableModel(
                new Object[][]{
                        {"X1", "X2"}
                },
                new String[]{
                        "Title 1", "Title 2"
                }) {
            // Caption tables are read-only: every column reports non-editable and the table is
            // disabled below.
            boolean[] columnEditable = new boolean[]{false, false};

            @Override
            public boolean isCellEditable(int row, int column) {
                return columnEditable[column];
            }
        });
        xTitleTable.setEnabled(false);
        xTitleTable.setPaintBackground(false);
        xTitleTable.setShowVerticalLines(false);

        xTable = new EditableTable();
        xTable.setAlignmentX(Component.LEFT_ALIGNMENT);
        pp.add(xTable, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        xTable.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        xTable.setModel(new ColumnRemovableTableModel(
                new Object[][]{
                        {null, null}
                },
                new String[]{
                        "Title 1", "Title 2"
                }));
        xTable.setRowSelectionAllowed(false);

        xRangeHeaderTable = new EditableTable();
        xRangeHeaderTable.setAlignmentX(Component.LEFT_ALIGNMENT);
        pp.add(xRangeHeaderTable, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        xRangeHeaderTable.setBackground(background);
        // One more caption than X keys, for the ranges at or below X1, between X1 and X2, and
        // above X2.
        xRangeHeaderTable.setModel(new ColumnRemovableTableModel(
                new Object[][]{
                        {
                                "<html>X Key<br>&lt;= X1",
                                "<html>X1 &lt;<br>X Key<br>&lt;= X2",
                                "<html>X Key &gt;<br>X2"
                        }
                },
                new String[]{
                        "Title 1", "Title 2", "Title 3"
                }) {
            boolean[] columnEditable = new boolean[]{false, false, false};

            @Override
            public boolean isCellEditable(int row, int column) {
                return columnEditable[column];
            }
        });

        xRangeHeaderTable.setEnabled(false);
        xRangeHeaderTable.setPaintBackground(false);
        xRangeHeaderTable.setShowVerticalLines(false);

        // gg places yLabelTable, yTable and yRangeTable side by side to the left of the lookup
        // grid.
        JPanel gg = new JPanel();
        scrollPane.setRowHeaderView(gg);
        gg.setLayout(new BoxLayout(gg, BoxLayout.X_AXIS));

        yLabelTable = new EditableTable();
        yLabelTable.setAlignmentY(Component.TOP_ALIGNMENT);
        gg.add(yLabelTable);

        yLabelTable.setBackground(background);
        yLabelTable.setModel(new ColumnRemovableTableModel(
                new Object[][]{
                        {"Y1"},
                        {"Y2"}
                },
                new String[]{
                        "Title 1"
                }) {
            boolean[] columnEditable = new boolean[]{false};

            @Override
            public boolean isCellEditable(int row, int column) {
                return columnEditable[column];
            }
        });

        yLabelTable.setEnabled(false);
        yLabelTable.setPaintBackground(false);
        yLabelTable.setShowVerticalLines(false);

        yTable = new EditableTable();
        yTable.setAlignmentY(Component.TOP_ALIGNMENT);

        gg.add(yTable);
        yTable.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        yTable.setModel(new ColumnRemovableTableModel(
                new Object[][]{
                        {null},
                        {null}
                },
                new String[]{
                        "Title 1"
                }));
        yRangeTable = new EditableTable();

        yRangeTable.setPaintBackground(false);
        yRangeTable.setAlignmentY(Component.TOP_ALIGNMENT);
        gg.add(yRangeTable);
        yRangeTable.setBackground(background);

        yRangeTable.setModel(new ColumnRemovableTableModel(
                new Object[][]{
                        {"Y Key <= Y1"},
                        {"Y1 < Y Key <= Y2"},
                        {"Y Key > Y2"}
                },
                new String[]{
                        "Title 1"
                }) {
            boolean[] columnEditable = new boolean[]{false};

            @Override
            public boolean isCellEditable(int row, int column) {
                return columnEditable[column];
            }
        });

        yRangeTable.setEnabled(false);
        yRangeTable.setShowVerticalLines(false);


        sortButton = new JButton("Sort X/Y Reference Values");
        lookupTablePanel.add(sortButton, new GridBagConstraints(2, 0, 1, 2, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        JLabel yReferencesLbl = new JLabel();
        yReferencesLbl.setHorizontalAlignment(SwingConstants.RIGHT);
        yReferencesLbl.setText("Number of Y References");
        yReferencesLbl.setFocusable(false);
        lookupTablePanel.add(yReferencesLbl, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        rowsSpinner = new NumberSpinner();
        rowsSpinner.setMax(15);
        rowsSpinner.setMin(1);
        lookupTablePanel.add(rowsSpinner, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 10, 0));


        // Fills the upper-left corner where the two headers meet; initHeaderTables matches its row
        // 2 height and its column 0 and 2 widths to the captions.
        cornerTable = new EditableTable();
        cornerTable.setShowVerticalLines(false);
        cornerTable.setEnabled(false);
        cornerTable.setBackground((scrollPane.getBackground()));
        cornerTable.setPaintBackground(false);
        cornerTable.setModel(new ColumnRemovableTableModel(
                new Object[][]{
                        {null, null, null},
                        {null, null, "X Values"},
                        {null, "Y Values", null}
                },
                new String[]{
                        "New column",
                        "New column",
                        "New column"
                }

        ));

        scrollPane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, cornerTable);

        commentField = new InstructionEditorPanel();
        getContentPane().add(commentField, new GridBagConstraints(0, 4, 4, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
    }

    /**
     * The shared editor, with its text right-aligned to match RightAlignedCellRenderer.
     */
    class TextFieldCellEditor2 extends com.renlalio.apps.ui.TextFieldCellEditor2 {
        public TextFieldCellEditor2(final JTextField textField) {
            super(textField);
            textField.setHorizontalAlignment(JTextField.RIGHT);
        }

    }

    /**
     * Orders the TreeMaps in applyKeyValues by the numeric value of their keys, which must parse
     * with Double.parseDouble or NumberFormatException is thrown. Equal values compare as 0, so
     * "2" and "2.0" are one TreeMap key and a later put replaces the earlier text.
     */
    class NumericStringComparator implements Comparator {

        public int compareNumeric(String o1, String o2) {
            double d1 = Double.parseDouble(o1);
            double d2 = Double.parseDouble(o2);

            // A NaN compares equal to every value here, since both tests fail.
            if (d1 < d2)
                return -1;
            else if (d1 > d2)
                return 1;
            else
                return 0;
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareNumeric((String) o1, (String) o2);
        }
    }

    /**
     * Right-aligns every cell of the three data tables so numbers line up.
     */
    private class RightAlignedCellRenderer extends DefaultTableCellRenderer {
        protected RightAlignedCellRenderer() {
            super();
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            JLabel renderer = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            renderer.setHorizontalAlignment(JLabel.RIGHT);
            return renderer;
        }
    }
}
