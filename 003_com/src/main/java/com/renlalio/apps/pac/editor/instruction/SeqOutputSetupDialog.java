/*
 * Lets the user edit the rows kept under one key of a shared map value model, where each row is an
 * output tag with a start value and an end value. The constructor first builds an empty 16-row,
 * three-column table. If the map already holds rows for the key, it swaps in a model with those
 * rows wrapped as operand cells. verify checks every row before the dialog closes. The wrapped
 * action listener calls saveValues once the dialog is hidden, and saveValues writes the table back
 * into a copy of the map and publishes that copy.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridContext;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.DataArrayKind;
import unnamed.ValueControl;
import unnamed.MapValueModel;
import unnamed.EditableTable;
import unnamed.CommentField;
import unnamed.TagSelectorPanel;
import unnamed.OperandCell;

public class SeqOutputSetupDialog extends AdcInstEditorBase {

  /**
   * Read once in the constructor to fill currentValues, and written only by saveValues, which
   * hands it a whole new map.
   */
  private MapValueModel<String, Vector<Vector<AdcDataOperand>>> valueStore     = null;
  /**
   * Snapshot of the map taken at construction; saveValues clones it, so entries under other keys
   * are carried over unchanged.
   */
  private HashMap<String, Vector<Vector<AdcDataOperand>>>       currentValues  = null;
  /**
   * Selects which map entry this dialog loads and replaces.
   */
  private String                                                key;
  private CommentField                                          buttonPanel;
  private EditableTable                                           table;

  public SeqOutputSetupDialog(final GridContext context, final AdcInstruction model,
      final MapValueModel<String, Vector<Vector<AdcDataOperand>>> valueStore, final String key) {
    super(context, model);
    this.valueStore = valueStore;
    currentValues = this.valueStore.getValue();
    this.key = key;
    // initComponents must run first because it creates buttonPanel and table, which the next two
    // calls use; pack comes last so sizing sees the final layout.
    initComponents();
    buttonPanel.attach(this);
    initTable();
    pack();
  }

  @Override
  public ActionListener getActionListener() {
    final ActionListener parentListener = super.getActionListener();
    return new ActionListener() {

      @Override
      public void actionPerformed(final ActionEvent e) {
        // The parent listener runs first so that, if it closes the dialog, isVisible is already
        // false below and the rows get saved.
        parentListener.actionPerformed(e);
        // store the edited rows once the dialog has been closed
        if (!isVisible()) {
          saveValues();
        }
      }
    };
  }

  @Override
  protected boolean isEditorResizable() {
    return false;
  }

  @Override
  protected Collection<? extends JTable> getTables() {
    return Arrays.asList(table);
  }

  private void initTable() {
    final ValueControl[] comps = {
        new TagSelectorPanel(tagContext, new TagDataTypeMap(DataArrayKind.ANY_OUT)),
        new TagSelectorPanel(tagContext, new TagDataTypeMap(DataArrayKind.ANY_IN)),
        new TagSelectorPanel(tagContext, new TagDataTypeMap(DataArrayKind.ANY_IN)) };
    table.setColumnComponents(comps);
    int totalWidth = 0;
    final TableColumnModel tableColumns = table.getColumnModel();
    // Sums the preferred widths of all columns so the first column can take a third of the total.
    for (final TableColumn c : Collections.list(tableColumns.getColumns())) {
      totalWidth += c.getPreferredWidth();
    }
    // Integer division, so a total of 301 gives the output-tag column a width of 100.
    tableColumns.getColumn(0).setPreferredWidth(totalWidth / 3 * 1);

    Vector<Vector<AdcDataOperand>> values = currentValues.get(key);
    final Vector<Vector<Object>> data = new Vector<Vector<Object>>();
    // With no stored rows for the key, the table keeps the 16 empty rows from initComponents;
    // otherwise the model holds exactly the stored rows.
    if (values != null) {
      for (final Vector<AdcDataOperand> avr : values) {
        final Vector<Object> vrt = new Vector<Object>();
        for (final AdcDataOperand wid : avr) {
          vrt.add(new OperandCell(wid));
        }
        data.add(vrt);
      }
    }

    if (values != null) {
      final Vector<String> columnNames = new Vector<String>();
      columnNames.add("Output Tag");
      columnNames.add("Start Value");
      columnNames.add("End Value");
      final DefaultTableModel model = new DefaultTableModel();
      model.setDataVector(data, columnNames);
      table.setModel(model);
    }
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.getTableHeader().setReorderingAllowed(false);
    table.getTableHeader().setResizingAllowed(false);
  }

  @Override
  protected Collection<? extends Operand> getExtraComponents() {
    return new ArrayList<Operand>();
  }

  @Override
  public Collection<Operand> getOperandComponents() {
    final ArrayList<Operand> list = new ArrayList<Operand>();
    // Concatenated column by column, so the list holds every output tag, then every start value,
    // then every end value.
    list.addAll(table.getColumnOperands(0));
    list.addAll(table.getColumnOperands(1));
    list.addAll(table.getColumnOperands(2));
    return list;
  }

  @Override
  protected boolean verify() {
    boolean result = true;
    StringBuffer error = new StringBuffer();
    TableModel model = table.getModel();
    // Fully empty rows are skipped; each bad row adds its one-based number, so a partly filled
    // third row appends "3, ".
    for (int i = 0; i < model.getRowCount(); i++) {
      final AdcDataOperand cell1 = (AdcDataOperand) table.getValueAt(i, 0);
      final AdcDataOperand cell2 = (AdcDataOperand) table.getValueAt(i, 1);
      final AdcDataOperand cell3 = (AdcDataOperand) table.getValueAt(i, 2);

      if (cell1 != null && cell2 != null && cell3 != null) {
        final AdcAbstractTag cell1Value = cell1.getData();
        final AdcAbstractTag cell2Value = cell2.getData();
        final AdcAbstractTag cell3Value = cell3.getData();

        // Boolean and number tags count as one group, so a boolean output with numeric start and
        // end values passes.
        boolean typeMatch1 = cell1Value.isBooleanTag() || cell1Value.isNumberTag();
        boolean typeMatch2 = cell2Value.isBooleanTag() || cell2Value.isNumberTag();
        boolean typeMatch3 = cell3Value.isBooleanTag() || cell3Value.isNumberTag();

        // a row is valid if all cells are boolean/number tags or all are string tags
        if (!(typeMatch1 && typeMatch2 && typeMatch3)) {
          if (!(cell1Value.isStringTag() && cell2Value.isStringTag() && cell3Value.isStringTag())) {
            error.append(i + 1).append(", ");
            result = false;
          }
        }
        
      } else if (cell1 != null || cell2 != null || cell3 != null) {
        error.append(i + 1).append(", ");
        result = false;
      }

    }

    if (!result) {
      // Removes the last comma and keeps the trailing space, so "2, 5, " becomes "2, 5 ".
      error.deleteCharAt(error.length() - 2);
      JOptionPane.showMessageDialog(this, "Incomplete Row or Data Type Mismatched, Row(s): " + error, "Error", JOptionPane.ERROR_MESSAGE);
    }
    return result;
  }

  public void saveValues() {
    final Vector<Vector<AdcDataOperand>> values = new Vector<Vector<AdcDataOperand>>();
    final int rows = table.getModel().getRowCount();
    for (int i = 0; i < rows; i++) {
      final Vector<AdcDataOperand> rov = new Vector<AdcDataOperand>();
      // Only the output-tag column decides whether a row counts as filled; when it is empty, all
      // three cells are stored as null even if start or end values were entered.
      if (table.getValueAt(i, 0) != null) {
        rov.add((AdcDataOperand) table.getValueAt(i, 0));
        rov.add((AdcDataOperand) table.getValueAt(i, 1));
        rov.add((AdcDataOperand) table.getValueAt(i, 2));
      } else {
        rov.add(null);
        rov.add(null);
        rov.add(null);
      }

      values.add(rov);
    }

    // HashMap.clone is shallow, so the copy shares its row vectors with currentValues; only this
    // key's entry is replaced before the copy is published.
    final HashMap<String, Vector<Vector<AdcDataOperand>>> stated = (HashMap<String, Vector<Vector<AdcDataOperand>>>) (currentValues.clone());
    stated.put(key, values);

    valueStore.updateValue(stated);
  }

  private void initComponents() {

    final JScrollPane jScrollPane1 = new JScrollPane();
    // Fixed viewport size, used by pack since the editor reports itself as not resizable.
    jScrollPane1.setPreferredSize(new Dimension(540, 280));
    table = new EditableTable();
    buttonPanel = new CommentField(false);

    setTitle("SEQ Output Setup");
    setIconImage(null);
    setIconImages(null);

    // Starting model of 16 blank rows, used as-is when the map has nothing stored under the key.
    table.setModel(new DefaultTableModel(

        new Object[][] { { null, null, null }, { null, null, null }, { null, null, null }, { null, null, null }, { null, null, null },
            { null, null, null }, { null, null, null }, { null, null, null }, { null, null, null }, { null, null, null }, { null, null, null },
            { null, null, null }, { null, null, null }, { null, null, null }, { null, null, null }, { null, null, null }

        },

        new String[] { "Output Tag", "Start Value", "End Value" }));
    jScrollPane1.setViewportView(table);

    getContentPane().setLayout(new BorderLayout(0, 15));
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    getContentPane().add(jScrollPane1);
  }
}
