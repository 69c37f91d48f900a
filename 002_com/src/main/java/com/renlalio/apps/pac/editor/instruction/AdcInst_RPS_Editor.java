/*
 * Builds a Swing dialog that edits a stepped instruction held as a table of up to 16 rows, each
 * with a step number and three tag operands (set point, ramp time, soak time), plus a step-count
 * spinner, a time-unit combo and four output tag selectors. The constructor lays out the
 * components, configures the tag selectors and table editors, binds each control to a named
 * operand through applyEntries, and then trims or extends the table to match the spinner. Later
 * spinner changes resize the table through the same adjustRowCount routine. verify requires column
 * 1 to pass the inherited non-empty check and every row to have all three tag cells filled.
 * getOperands gathers the four selectors followed by the tags in table columns 1 to 3.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_RPS;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import unnamed.ValueControl;
import unnamed.EditableTable;
import unnamed.Operand;
import unnamed.ValueHolder;
import unnamed.ValueComboBox;
import unnamed.InstructionEditorPanel;
import unnamed.NumericField;
import unnamed.NumberSpinner;
import unnamed.TagSelectorPanel;
import unnamed.TagDataTypeMap;
import unnamed.DataArrayKind;

/**
 * An editor for the RPS (ramp-and-soak) instruction.
 */
public class AdcInst_RPS_Editor extends InstructionEditDialog {

    // UI Components
    private InstructionEditorPanel footerPanel;              
    /**
     * All UI fields stay null until initComponents runs, so nothing may touch them before that
     * call in the constructor.
     */
    private TagSelectorPanel elapsedTimeField;         
    private TagSelectorPanel stepNumberField;          
    /**
     * Its value is the target row count of rampTable, limited to 1..16 in initComponents.
     */
    private NumberSpinner stepsSpinner;             
    private TagSelectorPanel outputField;              
    private TagSelectorPanel completeField;            
    /**
     * Column 0 holds a read-only 1-based step number and columns 1 to 3 hold tag operands.
     */
    private EditableTable rampTable;            
    private ValueComboBox timeUnitsCombo;    

    /**
     * Constructs the RPS instruction editor.
     *
     * @param owner The parent frame
     * @param instruction The RPS instruction model
     */
    public AdcInst_RPS_Editor(Frame owner, AdcInstruction instruction) {
        // tagDictionary, used in the configure calls below, is not declared in this class, so it
        // comes from the superclass.
        super(owner, instruction);

        // Must come first, because every configure, setName and listener call below dereferences
        // fields that this call creates.
        initComponents();

        footerPanel.bindInstruction(this);

        // Configure dynamic fields
        stepNumberField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_OUT));
        stepNumberField.setName("Current Step Number");
        stepNumberField.setLabel("StepNum");

        elapsedTimeField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_OUT));
        elapsedTimeField.setName("Elapsed Time in Step");
        elapsedTimeField.setLabel("StepTime");

        outputField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_OUT));
        outputField.setName("Output");
        outputField.setLabel("Output");

        // Unlike the other three selectors, which use NUMBER_OUT, this one takes BOOLEAN_OUT tags.
        completeField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
        completeField.setName("Complete");
        completeField.setLabel("Complete");

        // The two lists are index-matched, so the display name at position i stands for the code
        // at position i.
        timeUnitsCombo.onValuesChanged(Arrays.asList(AdcInst_RPS.timebaseNames), Arrays.asList(AdcInst_RPS.timebaseCodes));

        // Configure table editors and widths
        configureTable(instruction);

        // Resyncs the rows on every spinner change, so moving from 4 to 6 appends rows 5 and 6,
        // and moving back removes them again. The guard skips null values and values above 16.
        stepsSpinner.addChangeListener(e -> {
            NumberSpinner spinner = (NumberSpinner) e.getSource();
            if (spinner.getValue() != null && (Integer) spinner.getValue() <= 16) {
                adjustRowCount(rampTable);
            }
        });

        // Bind operands to components
        applyEntries(
                Arrays.asList("Comment", "CurrentStep", "ElapsedStep", "Output", "CompleteBit", "RampSoakTable", "NbrOfSteps", "TableUnit"),
                Arrays.asList(new ValueControl[]{footerPanel, stepNumberField, elapsedTimeField, outputField, completeField, rampTable, stepsSpinner, timeUnitsCombo})
        );

        // Runs after the operands are bound, so the table follows the spinner value as it stands
        // now rather than keeping the 16 rows the model starts with.
        adjustRowCount(rampTable);

        pack(); // Size the window to fit components
    }

    @Override
    protected Collection<? extends JTable> getTables() {
        return Arrays.asList(rampTable);
    }

    @Override
    protected Collection<Operand> getOperandsForValidation() {
        // Only the Output field is reported as an output operand. The step, elapsed time and
        // complete fields appear only in getOperands.
        List<Operand> operands = new ArrayList<>();
        operands.add(outputField);
        return operands;
    }

    /**
     * The order is fixed: the four selectors first, then all column 1 tags, then column 2, then
     * column 3. The step-number column 0 is never included.
     */
    @Override
    public Collection<Operand> getOperands() {
        List<Operand> operands = new ArrayList<>();
        operands.add(outputField);
        operands.add(stepNumberField);
        operands.add(elapsedTimeField);
        operands.add(completeField);
        operands.addAll(rampTable.getColumnTags(1));
        operands.addAll(rampTable.getColumnTags(2));
        operands.addAll(rampTable.getColumnTags(3));
        return operands;
    }

    /**
     * Initializes and lays out all UI components.
     */
    private void initComponents() {
        footerPanel = new InstructionEditorPanel();

        // Table section with control panel
        JPanel tablePanel = new JPanel(new GridBagLayout());

        // "Number of Steps"
        tablePanel.add(new JLabel("Number of Steps"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        // Steps spinner
        stepsSpinner = new NumberSpinner();
        // The maximum of 16 matches the 16 rows the model starts with and the bound in the spinner
        // listener.
        stepsSpinner.setMax(16);
        stepsSpinner.setMin(1);
        stepsSpinner.setName("spinner1");
        tablePanel.add(stepsSpinner, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 10, 0));

        // "Time Units of Table"
        tablePanel.add(new JLabel("Time Units of Table"), new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        // Units combo
        timeUnitsCombo = new ValueComboBox();
        tablePanel.add(timeUnitsCombo, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        // Table in scroll pane
        JScrollPane tableScroll = new JScrollPane();
        tableScroll.setPreferredSize(new Dimension(430, 280));

        rampTable = new EditableTable();
        // Starts with 16 rows of null cells, which adjustRowCount trims to the spinner value. Rows
        // it adds later hold ValueHolder objects instead of nulls.
        rampTable.setModel(new DefaultTableModel(new Object[][]{
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
        }, new String[]{"Step", "Set Point Value", "Ramp Time", "Soak Time"}) {
            // Column 0 is typed Integer so the step numbers set by adjustRowCount render as
            // numbers. The other columns are Object because they hold operand objects.
            Class<?>[] columnTypes = new Class<?>[]{Integer.class, Object.class, Object.class, Object.class};
            // The step column is read-only, since its numbers are assigned only by adjustRowCount.
            boolean[] columnEditable = new boolean[]{false, true, true, true};

            public Class<?> getColumnClass(int columnIndex) {
                return columnTypes[columnIndex];
            }

            public boolean isCellEditable(int row, int column) {
                return columnEditable[column];
            }
        });

        tableScroll.setViewportView(rampTable);

        // Add table scroll pane to the panel
        tablePanel.add(tableScroll, new GridBagConstraints(0, 1, 4, 8, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

        // Output-related fields
        tablePanel.add(new JLabel("Output"), new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 20, 5, 0), 0, 0));
        outputField = new TagSelectorPanel();
        tablePanel.add(outputField, new GridBagConstraints(4, 2, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 0), 0, 0));

        tablePanel.add(new JLabel("Current Step Number"), new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 20, 5, 0), 0, 0));
        stepNumberField = new TagSelectorPanel();
        tablePanel.add(stepNumberField, new GridBagConstraints(4, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        tablePanel.add(new JLabel("Elapsed Time in Step"), new GridBagConstraints(4, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(5, 20, 5, 0), 0, 0));
        elapsedTimeField = new TagSelectorPanel();
        tablePanel.add(elapsedTimeField, new GridBagConstraints(4, 6, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        tablePanel.add(new JLabel("Complete"), new GridBagConstraints(4, 7, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 20, 5, 0), 0, 0));
        completeField = new TagSelectorPanel();
        // The weighty of 1.0 on this last cell takes up the spare vertical space, and the
        // NORTHEAST anchor keeps the selector at the top of that space.
        tablePanel.add(completeField, new GridBagConstraints(4, 8, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // Final layout assembly
        getContentPane().setLayout(new BorderLayout(0, 15));
        getContentPane().add(footerPanel, BorderLayout.SOUTH);
        // Added without a constraint, so BorderLayout places the table panel in CENTER.
        getContentPane().add(tablePanel);

        JPanel headerPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        getContentPane().add(headerPanel, BorderLayout.NORTH);

        // The right-aligned FlowLayout pushes the superclass header to the right edge.
        headerPanel.add(createHeaderPanel());
    }

    /**
     * Validates table completeness before verification.
     */
    private boolean checkRowsComplete() {
        // Walks the rows top to bottom and stops at the first row whose set point, ramp or soak
        // cell is null or has an empty tag name. It shows one error with the 1-based row number,
        // so a gap in row index 2 reports "Incomplete Row: 3".
        boolean result = true;
        for (int row = 0; row < rampTable.getRowCount(); row++) {
            AdcDataOperand spOp = (AdcDataOperand) rampTable.getValueAt(row, 1);
            AdcDataOperand ramp = (AdcDataOperand) rampTable.getValueAt(row, 2);
            AdcDataOperand soak = (AdcDataOperand) rampTable.getValueAt(row, 3);

            if (spOp == null || "".equals(spOp.getTagNameData()) ||
                    ramp == null || "".equals(ramp.getTagNameData()) ||
                    soak == null || "".equals(soak.getTagNameData())) {

                JOptionPane.showMessageDialog(this, "Incomplete Row: " + (row + 1), "Error", JOptionPane.ERROR_MESSAGE);
                result = false;
                break;
            }
        }
        return result;
    }

    @Override
    public boolean verify() {
        // The && short-circuits, so the row check runs only when checkNonEmptyColumn on column 1
        // returns true.
        return checkNonEmptyColumn(rampTable, 1) && checkRowsComplete();
    }

    /**
     * Configures table columns and editors.
     */
    private void configureTable(AdcInstruction instruction) {
        // A single selector instance serves as the editor for all three tag columns and accepts
        // NUMBER_IN tags.
        TagSelectorPanel tagEntry = new TagSelectorPanel(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));

        // Editors are indexed by column. Column 0 gets a NumericField even though the model never
        // lets that column be edited.
        rampTable.setValueEditors(new ValueControl[]{
                new NumericField(), // Step number column
                tagEntry, tagEntry, tagEntry
        });

        // Dynamically resize columns
        int width = 0;
        TableColumnModel columnModel = rampTable.getColumnModel();
        // Sums the current preferred widths and then splits the total. With Swing's default of 75
        // per column the total is 300, so column 0 gets 20 and each of the other three gets 75.
        for (TableColumn col : Collections.list(columnModel.getColumns())) {
            width += col.getPreferredWidth();
        }
        columnModel.getColumn(0).setPreferredWidth(width / 15);
        columnModel.getColumn(1).setPreferredWidth(width / 4);
        columnModel.getColumn(2).setPreferredWidth(width / 4);
        columnModel.getColumn(3).setPreferredWidth(width / 4);

        // Only one row can be selected at a time.
        rampTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * Dynamically adjusts the number of rows based on the steps spinner value.
     */
    private void adjustRowCount(EditableTable table) {
        // The cast relies on the DefaultTableModel subclass installed in initComponents.
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        int desired = (Integer) stepsSpinner.getValue();

        if (desired != model.getRowCount()) {
            if (desired < model.getRowCount()) {
                // Removing row i shifts the later rows up, so the --i revisits the same index.
                // Going from 6 rows to 4, index 4 is removed twice, and the loop ends when the row
                // count reaches the target.
                for (int i = 0; i < model.getRowCount(); i++) {
                    if (i >= desired) {
                        // When the editing row is at or below the row being removed, editing is
                        // stopped first, so the editor is not left attached to a row that is about
                        // to disappear.
                        if (table.isEditing() && table.getEditingRow() >= i) {
                            table.getCellEditor().stopCellEditing();
                        }
                        model.removeRow(i);
                        --i;
                    }
                }
            } else if (desired > model.getRowCount()) {
                int toAdd = desired - model.getRowCount();
                for (int i = 0; i < toAdd; i++) {
                    // Each new row gets one ValueHolder per column, four in all. The step cell is
                    // overwritten with the number just below.
                    model.addRow((Vector<?>) IntStream.range(0, 4)
                            .mapToObj(j -> new ValueHolder())
                            .collect(Collectors.toCollection(Vector::new)));
                    // The new row's step number equals the new row count, so growing from 4 rows
                    // writes 5 into column 0 of the fifth row.
                    table.setValueAt(model.getRowCount(), model.getRowCount() - 1, 0);
                }
            }

            // Runs only when the row count actually changed, because the enclosing if skips the
            // whole body otherwise.
            table.repaint();
            table.revalidate();
        }
    }
}
