/*
 * A JTable that doubles as a ValueControl, so a whole grid of values can be set and read as a list
 * of rows. Editors and renderers are held either per column, or per row for a chosen set of
 * columns. configure picks a renderer and key bindings for each editor from the type of control it
 * wraps. Model cells may hold ValueControl objects: getValueAt and getRows unwrap them, setValueAt
 * and applyRows write through them, and isModified combines their own flags with a weighted
 * checksum taken at setModel or setValue2. Operand cells are re-resolved through their editor each
 * time they are read.
 */
package unnamed;

import com.renlalio.apps.ui.CancelEditAction;
import com.renlalio.apps.ui.ColorPalette;
import com.renlalio.apps.ui.KeyBindings;
import com.renlalio.apps.ui.NextCellAction;
import com.renlalio.apps.ui.NextTagAction;
import com.renlalio.apps.ui.PreviousCellAction;
import com.renlalio.apps.ui.TableFocusNavigator;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Stream;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.TableModelEvent;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class EditableTable extends JTable implements ValueControl {

  /**
   * Optional override for editability. When set, it replaces the model's answer in isCellEditable,
   * which in turn decides the cell background, the enabled flag on resolved operands and part of
   * isModified.
   */
  public static interface CellEditableChecker {

    boolean isCellEditable(int row, int column);

  }

  /**
   * Decides the enabled state of each rendered cell component. The default follows the table's own
   * enabled state, and a null checker leaves the renderer's state untouched.
   */
  public static interface CellEnabledChecker {

    boolean isCellEnabled(int row, int column);

  }

  /**
   * Wraps a ValueControl as a table cell editor: the cell value is loaded with setValue2, read
   * back with getValue, and committed before each stop. One adapter hands back the same component
   * for every cell it edits.
   */
  public static class EditorAdapter extends AbstractCellEditor implements ActionListener, TableCellEditor {

    protected ValueControl editor;

    /**
     * Combo boxes get commit and cancel wired to their own events and, in the early-return cases,
     * are not given this adapter as an action listener. Every other control stops editing on its
     * action events.
     */
    public EditorAdapter(ValueControl editor) {
      this.editor = editor;
      if (this.editor instanceof JComboBox<?>) {
        JComboBox<?> cb = (JComboBox<?>) this.editor;
        // Releasing the mouse over an item in the popup list commits the edit at once.
        UiUtils.findAccessibleChild(cb, ComboPopup.class).getList().addMouseListener(new MouseAdapter() {


          @Override
          public void mouseReleased(MouseEvent e) {
            stopCellEditing();
          }

        });
        ActionMap cbActions = cb.getActionMap();
        if (cb.isEditable()) {
          Component editorComp = cb.getEditor().getEditorComponent();
          // An editable combo commits when Enter fires an action in its text field, and the return
          // keeps the adapter off the combo's own action listeners. If the editor component is not
          // a JTextField, control falls through to the generic listener at the end.
          if (editorComp instanceof JTextField) {
            ((JTextField) editorComp).addActionListener(this);
            return;
          }
        }
        else if (cbActions != null) {
          // Action maps hold Action objects, so each lambda is wrapped in an AbstractAction that
          // just forwards the event.
          Function<ActionListener, Action> twrap =
              delegate -> new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
              delegate.actionPerformed(e);
            }
          };
          // Enter now commits, and the action map entry named hidePopup now cancels the edit.
          cbActions.put("enterPressed", twrap.apply(e -> stopCellEditing()));
          cbActions.put("hidePopup", twrap.apply(e -> cancelCellEditing()));
          return;
        }
      }
      this.editor.addActionListener(this);
    }

    /**
     * Re-reads an operand from an Operand editor by its tag name data, so the cell holds the
     * editor's current form of it; a tag marked deleted yields null. The enabled flag is set to
     * whether the cell is editable. The value must be non-null; getValueAt only calls this with an
     * AdcDataOperand.
     */
    private AdcDataOperand resolveTagOperand(AdcDataOperand value, boolean editingRow) {
      if (editor instanceof Operand) {
        AdcAbstractTag t = value.getTag();
        value = t != null && t.isDeleted() ? null : ((Operand) editor).getOperand(value.getTagNameData());
        if (value != null) {
          value.setEnabled(editingRow);
        }
      }
      return value;
    }

    @Override
    public Object getCellEditorValue() {
      return editor.getValue();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
      // Loads the cell value into the shared control and hands that control back, so the same
      // component is reused for every row.
      editor.setValue2(value);
      return (Component) editor;
    }

    @Override
    public boolean stopCellEditing() {
      // Committing first means that when super fires editingStopped and the table reads
      // getCellEditorValue, it receives the committed value.
      editor.commitEdit();
      return super.stopCellEditing();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      stopCellEditing();
    }

  }

  /**
   * Shows a label in place of a stored value, looking the value up in a parallel pair of lists.
   */
  public static class ListRenderer extends DefaultTableCellRenderer {

    private List<Object> lookupKeys;
    private List<Object> lookupValues;

    public ListRenderer() {
    }

    protected ListRenderer(List<?> labels, List<?> values) {
      setLookup(labels, values);
    }

    public void setLookup(List<?> labels, List<?> values) {
      // Both lists are copied into fixed-size lists. lookupValues holds the labels and lookupKeys
      // the values, so a cell is searched among the values and drawn with the label at the same
      // position.
      lookupValues = Arrays.asList(Arrays.copyOf(labels.toArray(), labels.size(), Object[].class));
      lookupKeys = Arrays.asList(Arrays.copyOf(values.toArray(), values.size(), Object[].class));
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
        int column) {
      // For example, values [0, 1, 2] with labels [Off, On, Auto] show a cell holding 1 as On. A
      // value not in the list, such as 7, falls back to the first label, Off.
      int index = lookupKeys.indexOf(value);
      value = index >= 0 ? lookupValues.get(index) : lookupValues.get(0);
      return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }

  }

  /**
   * Draws operand cells as the display name of their tag. An operand is first unwrapped to its
   * data, and if that is a tag, its display name is shown; anything else is drawn unchanged.
   */
  public static class TagRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
        int column) {
      if (value instanceof AdcDataOperand) {
        value = ((AdcDataOperand) value).getData();
      }
      if (value instanceof AdcAbstractTag) {
        value = ((AdcAbstractTag) value).getDisplayTagName();
      }
      return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }

  }

  /**
   * True when cellEditors and cellRenderers are indexed by column. False when they are indexed by
   * row and apply only to the columns in columnIndexes.
   */
  private boolean perColumnEditors;
  /**
   * Columns that use the per-row editors; read only when perColumnEditors is false.
   */
  private List<Integer> columnIndexes;
  private List<TableCellEditor> cellEditors;
  private List<TableCellRenderer> cellRenderers;
  /**
   * Tag navigation actions built by configure. They are registered while the table is in a
   * displayable hierarchy and unregistered when it leaves.
   */
  private List<NextTagAction> bindings = new ArrayList<>();
  private boolean paintBackground = true;
  /**
   * Baseline from getChecksum, taken at setModel and setValue2. isModified reports a change when
   * the current checksum differs from it.
   */
  private int checksum;
  private CellEditableChecker editableChecker = null;
  private CellEnabledChecker enabledChecker = (r, c) -> isEnabled();
  /**
   * Per-index column class overrides; indexes past the array's end fall back to JTable's answer.
   */
  private Class<?>[] columnClasses;

  public EditableTable() {
    super();
    setShowHorizontalLines(false);
    setShowVerticalLines(true);
    setGridColor(new Color(200, 200, 200));
    // Typing in a cell moves focus into the editor component instead of leaving it on the table.
    setSurrendersFocusOnKeystroke(true);

    // Disabling the table clears the selection. prepareRenderer skips selected cells, so after
    // this every cell is painted with the disabled background.
    addPropertyChangeListener("enabled", new PropertyChangeListener() {

      @Override
      public void propertyChange(PropertyChangeEvent e) {
        if (!(Boolean) e.getNewValue()) {
          clearSelection();
        }
      }
    });
  }

  @Override
  public void addNotify() {
    // Registration follows the table's presence in a displayable hierarchy, so each binding
    // registered here is released by the matching removeNotify.
    super.addNotify();
    for (NextTagAction b : bindings) {
      b.register();
    }
  }

  @Override
  public void removeNotify() {
    super.removeNotify();
    for (NextTagAction b : bindings) {
      b.unregister();
    }
  }

  @Override
  public Class<?> getColumnClass(int columnIndex) {
    return columnClasses != null && columnClasses.length > columnIndex ? columnClasses[columnIndex]
        : super.getColumnClass(columnIndex);
  }

  public void setColumnClasses(Class<?>... classes) {
    columnClasses = classes;
  }

  public void setValueEditors(ValueControl[] columnEditors) {
    // Column mode, with each control wrapped in an EditorAdapter. A null entry stays null, so that
    // column keeps the default editor; renderers are derived from the controls in configure.
    perColumnEditors = true;
    TableCellEditor[] adapters = new TableCellEditor[columnEditors.length];
    for (int c = 0; c < columnEditors.length; ++c) {
      ValueControl e = columnEditors[c];
      adapters[c] = e == null ? null : new EditorAdapter(e);
    }
    configure(adapters, null);
  }

  public void setEditorsAndRenderers(TableCellEditor[] columnEditors, TableCellRenderer[] columnRenderers) {
    // The flag is set before configure because configure reads it when deciding on tag key
    // bindings.
    perColumnEditors = true;
    configure(columnEditors, columnRenderers);
  }

  public void setColumnEditors(TableCellEditor[] rowEditors, TableCellRenderer[] rowRenderers, Integer[] colIndexes) {
    // Row mode: entry i of each array serves row i, but only in the columns listed in colIndexes.
    // configure adds no tag navigation bindings in this mode.
    perColumnEditors = false;
    configure(rowEditors, rowRenderers);
    columnIndexes = Arrays.asList(colIndexes);
  }

  @Override
  public boolean editCellAt(int row, int column, EventObject e) {
    boolean rv = super.editCellAt(row, column, e);
    // Once editing starts, the cell is scrolled into view; a refused edit does not scroll.
    if (rv) {
      scrollRectToVisible(getCellRect(row, column, true));
    }
    return rv;
  }

  @Override
  public TableCellEditor getCellEditor(int row, int column) {
    // In column mode an entry is used when the column is within the list and the entry is
    // non-null. In row mode the column must be listed and the row's entry non-null. Anything else
    // falls back to JTable's class-based editor.
    if (cellEditors != null) {
      if (perColumnEditors) {
        if (cellEditors.size() > column) {
          TableCellEditor e = cellEditors.get(column);
          if (e != null) {
            return e;
          }
        }
      }
      else if (columnIndexes.contains(column)) {
        TableCellEditor e = cellEditors.get(row);
        if (e != null) {
          return e;
        }
      }
    }
    return super.getCellEditor(row, column);
  }

  @Override
  public TableCellRenderer getCellRenderer(int row, int column) {
    // Chosen by the same rules as getCellEditor, using the renderer list built in configure.
    if (cellRenderers != null) {
      if (perColumnEditors) {
        if (cellRenderers.size() > column) {
          TableCellRenderer r = cellRenderers.get(column);
          if (r != null) {
            return r;
          }
        }
      }
      else if (columnIndexes.contains(column)) {
        TableCellRenderer r = cellRenderers.get(row);
        if (r != null) {
          return r;
        }
      }
    }
    return super.getCellRenderer(row, column);
  }

  @Override
  public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
    Component rv = super.prepareRenderer(renderer, row, column);
    if (enabledChecker != null) {
      boolean enabled = enabledChecker.isCellEnabled(row, column);
      rv.setEnabled(enabled);
    }
    // Unless turned off, unselected cells get black text on white when the table is enabled and
    // the cell editable, and on light grey otherwise. Selected cells keep the renderer's selection
    // colors.
    if (paintBackground && !isCellSelected(row, column)) {
      rv.setForeground(Color.black);
      rv.setBackground(isEnabled() && isCellEditable(row, column) ? Color.WHITE : ColorPalette.Rgb_218_218_218);
    }
    return rv;
  }

  public void setPaintBackground(boolean rv) {
    paintBackground = rv;
  }

  @Override
  public Object getValueAt(int row, int column) {
    Object rv = super.getValueAt(row, column);
    // A cell holding a ValueControl reports that control's value rather than the holder.
    if (rv instanceof ValueControl) {
      rv = ((ValueControl) rv).getValue();
    }
    TableCellEditor editor = getCellEditor(row, column);
    // Operands whose editor is an EditorAdapter are re-resolved on every read, so the result can
    // differ from what the model stores, and its enabled flag tracks cell editability.
    if (rv instanceof AdcDataOperand && editor instanceof EditorAdapter) {
      boolean editable = isCellEditable(row, column);
      EditorAdapter ea = (EditorAdapter) editor;
      rv = ea.resolveTagOperand((AdcDataOperand) rv, editable);
    }
    return rv;
  }

  @Override
  public void setValueAt(Object value, int row, int column) {
    TableModel model = getModel();
    int mi = convertColumnIndexToModel(column);
    Object currentValue = model.getValueAt(row, mi);
    // A ValueControl cell keeps its holder and only the holder's display value changes. Because
    // the model's own setValueAt is bypassed, an update event is fired by hand so the view
    // repaints.
    if (currentValue instanceof ValueControl) {
      ((ValueControl) currentValue).setDisplayValue(value);
      if (model instanceof AbstractTableModel) {
        ((AbstractTableModel) model).fireTableCellUpdated(row, mi);
      }
    }
    else {
      super.setValueAt(value, row, column);
    }
  }

  /**
   * Binds Enter and Shift+Enter to the two focus navigators, Tab and Shift+Tab to next and
   * previous cell, and Escape to cancel editing, all on the given component. With a null component
   * the actions are built but nothing is bound.
   */
  public void installKeyBindings(JComponent parent) {
    TableFocusNavigator nextTabAction = new TableFocusNavigator(this);
    TableFocusNavigator prevTabAction = new TableFocusNavigator(this, true) {

      // currently blank
    };
    NextCellAction nextCellAction = new NextCellAction(this);
    PreviousCellAction prevCellAction = new PreviousCellAction(this);
    CancelEditAction cancelAction = new CancelEditAction(this);

    if (parent != null) {
      KeyBindings.addAction(parent, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), nextTabAction);
      KeyBindings.addAction(parent, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.SHIFT_DOWN_MASK), prevTabAction);
      KeyBindings.addAction(parent, KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), nextCellAction);
      KeyBindings.addAction(parent, KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_DOWN_MASK), prevCellAction);
      KeyBindings.addAction(parent, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), cancelAction);
    }
  }

  /**
   * Rebuilds editor, renderer and key-binding state from scratch. Old tag bindings are
   * unregistered first, so repeated calls leave none behind. Each editor entry gets one renderer
   * slot at the same position.
   */
  private void configure(TableCellEditor[] editors, TableCellRenderer[] renderers) {
    for (NextTagAction b : bindings) {
      b.unregister();
    }
    bindings.clear();
    cellEditors = new Vector<>();
    cellRenderers = new Vector<>();
    // Sets keep a component that serves several entries from being bound twice.
    HashSet<JComponent> keyParents = new HashSet<>();
    HashSet<TagOperandEditor> tagParents = new HashSet<>();
    for (int i = 0; i < editors.length; ++i) {
      int ri = i;
      TableCellEditor editor = editors[ri];
      cellEditors.add(editor);
      TableCellRenderer repl = null;
      // An explicit renderer wins; otherwise one is picked from the wrapped control's type. A null
      // slot means the table's default renderer for that cell.
      if (renderers != null && ri < renderers.length && renderers[ri] != null) {
        repl = renderers[ri];
      }
      else if (editor instanceof EditorAdapter) {
        EditorAdapter ea = (EditorAdapter) editor;
        ValueControl valueEditor = ea.editor;
        if (valueEditor instanceof JCheckBox) {
          repl = getDefaultRenderer(Boolean.class);
        }
        else if (valueEditor instanceof JSpinner || valueEditor instanceof BoundedNumberField) {
          repl = getDefaultRenderer(Number.class);
        }
        else if (valueEditor instanceof ValueComboBox) {
          ValueComboBox comboBox = (ValueComboBox) valueEditor;
          // The renderer copies the combo's labels and values as they are now, so later changes to
          // the combo do not reach it.
          repl = new ListRenderer(comboBox.getLabels(), comboBox.getValues());
        }
        else if (valueEditor instanceof TagSelectorPanel || valueEditor instanceof TagOperandEditor) {
          repl = new TagRenderer();
        }
      }
      ValueControl valueEditor;
      // In column mode, a tag editor's key bindings go on the text field inside its combo editor,
      // and the editor also gets a NextTagAction; a TagSelectorPanel contributes its inner text
      // field. Other editors that are components themselves are bound directly.
      if (perColumnEditors && editor instanceof EditorAdapter && ((valueEditor = ((EditorAdapter) editor).editor) instanceof TagSelectorPanel
          || valueEditor instanceof TagOperandEditor)) {
        TagOperandEditor f = valueEditor instanceof TagSelectorPanel ? ((TagSelectorPanel) valueEditor).getTextField()
            : (TagOperandEditor) valueEditor;
        tagParents.add(f);
        keyParents.add((JTextField) f.getEditor().getEditorComponent());
      }
      else if (editor instanceof JComponent) {
        keyParents.add((JComponent) editor);
      }
      cellRenderers.add(repl);
    }
    tagParents.forEach((f) -> bindings.add(new NextTagAction(f, this)));
    keyParents.forEach((p) -> {
      installKeyBindings(p);
    });
  }

  @Override
  public boolean editCellAt(int row, int column) {
    // Programmatic edits go through the event-taking overload with a synthetic single-click press
    // at the cell's top-left corner. Editors therefore get a MouseEvent, and the scroll into view
    // in that overload also applies.
    Rectangle r = getCellRect(row, column, false);
    long timestamp = System.currentTimeMillis();
    MouseEvent e = new MouseEvent(this, MouseEvent.MOUSE_PRESSED, timestamp, 0, r.x, r.y, 1, false);
    return editCellAt(row, column, e);
  }

  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return editableChecker != null ? editableChecker.isCellEditable(rowIndex, columnIndex)
        : super.isCellEditable(rowIndex, columnIndex);
  }

  public void setCellEditableChecker(CellEditableChecker editableChecker) {
    this.editableChecker = editableChecker;
  }

  public void setCellEnabledChecker(CellEnabledChecker enabledChecker) {
    this.enabledChecker = enabledChecker;
  }

  @Override
  public void setListener(ValueListener listener) {
    // Currently does nothing
  }

  @Override
  public Object getValue() {
    // The value is a Vector of row Vectors of resolved cell values; getDisplayValue returns the
    // same shape built from stored display values.
    return getRows(true);
  }

  @Override
  public Object getDisplayValue() {
    return getRows(false);
  }

  @Override
  public void setValue2(Object value) {
    // Loading a value resets the modification baseline. setDisplayValue below does not, so changes
    // made through it count in isModified.
    applyRows(value, ValueControl::setValue2);
    checksum = getChecksum();
  }

  @Override
  public void setDisplayValue(Object value) {
    applyRows(value, ValueControl::setDisplayValue);
  }

  @Override
  public void setModel(TableModel model) {
    // A new model gets a fresh baseline, so its initial contents do not count as modified.
    super.setModel(model);
    checksum = getChecksum();
  }

  @Override
  public void addActionListener(ActionListener l) {
  }

  @Override
  public boolean isModified() {
    // A change is reported when any ValueControl cell says it is modified, or when an operand's
    // enabled flag disagrees with the cell's current editability. Only if neither holds is the
    // checksum compared with the baseline.
    TableModel tm = getModel();
    int rowCount = tm.getRowCount();
    int columnCount = tm.getColumnCount();
    for (int row = 0; row < rowCount; ++row) {
      for (int column = 0; column < columnCount; ++column) {
        Object value = tm.getValueAt(row, column);
        if (value instanceof ValueControl) {
          ValueControl valueControl = (ValueControl) value;
          Object displayValue = valueControl.getDisplayValue();
          boolean enabled = isCellEditable(row, column);
          if (valueControl.isModified() || displayValue instanceof AdcDataOperand && ((AdcDataOperand) displayValue).isEnabled() != enabled) {
            return true;
          }
        }
      }
    }
    return getChecksum() != checksum;
  }

  /**
   * Position-weighted sum of cell hash codes, so moving a value to another cell changes the
   * result; null cells add nothing. The weight is (row+1)*(column+1)^2: the cell at row 1, column
   * 2 has weight 2*9 = 18 and adds (hash + 18) * 18. The arithmetic wraps on int overflow.
   */
  private int getChecksum() {
    int rv = 0;
    TableModel tm = getModel();
    int rowCount = tm.getRowCount();
    int columnCount = tm.getColumnCount();
    for (int row = 0, mul0 = 1; row < rowCount; ++row, ++mul0) {
      for (int column = 0, mul1 = 1; column < columnCount; ++column, ++mul1) {
        Object value = tm.getValueAt(row, column);
        if (value != null) {
          int mul = mul0 * mul1 * mul1;
          rv += (value.hashCode() + mul) * mul;
        }
      }
    }
    return rv;
  }

  /**
   * usingValue true gives the overridden getValueAt results, with ValueControl cells unwrapped and
   * operands resolved. False reads JTable's stored value and unwraps ValueControl cells to their
   * display value.
   */
  protected Object getRows(boolean usingValue) {
    Vector<Vector<Object>> rv = new Vector<>();
    int rowCount = getRowCount();
    int columnCount = getColumnCount();
    for (int row = 0; row < rowCount; ++row) {
      Vector<Object> rowValues = new Vector<>();
      for (int column = 0; column < columnCount; ++column) {
        Object o = usingValue ? getValueAt(row, column) : super.getValueAt(row, column);
        if (!usingValue && o instanceof ValueControl) {
          o = ((ValueControl) o).getDisplayValue();
        }
        rowValues.add(o);
      }
      rv.add(rowValues);
    }
    return rv;
  }

  @Override
  public void commitEdit() {
  }

  /**
   * Writes a List of row Lists into the model through function. A DefaultTableModel is resized to
   * the row count and, when there are rows, to the widest row's column count. Empty cells get a
   * new ValueHolder, ValueControl cells are updated in place, and any other non-null cell is left
   * unchanged.
   */
  protected void applyRows(Object value, BiConsumer<ValueControl, Object> function) {
    TableModel model = getModel();
    List<?> rows = (List<?>) value;
    int rowCount = rows.size();
    if (model instanceof DefaultTableModel) {
      ((DefaultTableModel) model).setRowCount(rowCount);
    }
    int maxColumnCount = 0;
    for (List<?> r : (List<List<?>>) rows) {
      maxColumnCount = Math.max(r.size(), maxColumnCount);
    }
    // No rows leave the columns, and their names, as they are.
    if (rowCount > 0 && model.getColumnCount() != maxColumnCount && model instanceof DefaultTableModel) {
      ((DefaultTableModel) model).setColumnCount(maxColumnCount);
    }
    for (int row = 0; row < rowCount; ++row) {
      List<?> r = (List<?>) rows.get(row);
      for (int column = 0; column < maxColumnCount; ++column) {
        Object currentValue = model.getValueAt(row, column);
        ValueControl valueControl = null;
        if (currentValue == null) {
          valueControl = new ValueHolder();
          model.setValueAt(valueControl, row, column);
        }
        else if (currentValue instanceof ValueControl) {
          valueControl = (ValueControl) currentValue;
        }
        if (valueControl != null) {
          Object setValue = r.get(column);
          // Operands marked deleted are stored as null.
          if (setValue instanceof AdcDataOperand && ((AdcDataOperand) setValue).isDeleted()) {
            setValue = null;
          }
          function.accept(valueControl, setValue);
        }
      }
    }
    // Updates made inside existing holders raise no model events, so a whole-table change event
    // refreshes the view.
    tableChanged(new TableModelEvent(model));
  }

  public void appendRows(int count) {
    insertRows(getRowCount(), count);
  }

  /**
   * Only a DefaultTableModel grows, and only for positive counts. Each new cell is a ValueHolder
   * seeded with what its editor reports after being loaded with null. Every row is inserted at the
   * same index, so each new row pushes the earlier ones down.
   */
  public void insertRows(int index, int count) {
    TableModel m = getModel();
    if (count > 0 && m instanceof DefaultTableModel) {
      int columnCount = getColumnModel().getColumnCount();
      DefaultTableModel dm = (DefaultTableModel) m;
      for (int rc = 0; rc < count; ++rc) {
        Vector<ValueHolder> row = new Vector<>();
        for (int cc = 0; cc < columnCount; ++cc) {
          ValueHolder h = new ValueHolder();
          TableCellEditor f = getCellEditor(rc, cc);
          f.getTableCellEditorComponent(this, null, false, rc, cc);
          h.setDisplayValue(f.getCellEditorValue());
          row.add(h);
        }
        dm.insertRow(index, row);
      }
    }
  }

  public void insertRowsAtSelection(int count, boolean above) {
    // The first and last selected rows are treated as one range. With rows 2 to 4 selected and
    // count 1, inserting above puts the row at 2 and moves the selection to 3 to 5, so the same
    // rows stay selected; inserting below puts it at 5. With no selection, above inserts at the
    // top and below at the end.
    int[] rows = getSelectedRows();
    boolean hasRows = rows.length != 0;
    int imin = hasRows ? rows[0] : 0;
    int imax = hasRows ? rows[rows.length - 1] : getRowCount() - 1;
    insertRows(above ? imin : imax + 1, count);
    if (hasRows && above) {
      setRowSelectionInterval(imin + count, imax + count);
    }
  }

  public void deleteSelectedRows() {
    TableModel model = getModel();
    if (model instanceof DefaultTableModel) {
      int[] rows = getSelectedRows();
      // Removing from the highest index down keeps the remaining indexes valid, since
      // getSelectedRows returns them in ascending order.
      for (int i = rows.length - 1; i >= 0; --i) {
        ((DefaultTableModel) model).removeRow(rows[i]);
      }
    }
  }

  public List<Operand> getColumnTags(int column) {
    return collectTags(column, null);
  }

  /**
   * Returns one DictOperand for each row whose editor is a TagSelectorPanel and whose operand
   * names a tag. Each row is loaded into the shared editor to read its dictionary and source, so
   * the current edit's editor and value are saved first and restored at the end.
   */
  public List<Operand> collectTags(int column, String prefix) {
    TableCellEditor editor = null;
    Object editorValue = null;
    if (isEditing()) {
      editor = getCellEditor(getEditingRow(), getEditingColumn());
      editorValue = editor.getCellEditorValue();
    }
    List<Operand> extraRows = new ArrayList<>();
    TableModel model = getModel();
    for (int row = 0; row < model.getRowCount(); ++row) {
      Object value = model.getValueAt(row, column);
      // xy[1] is the cell's value. xy[0] is the same, unless the holder's display value is null or
      // an operand, in which case that display value is used.
      AdcDataOperand[] xy = new AdcDataOperand[] {null, null};
      if (value instanceof ValueControl) {
        ValueControl valueEditor = (ValueControl) value;
        Arrays.fill(xy, valueEditor.getValue());
        Stream.of(valueEditor.getDisplayValue()).filter(v -> v == null || v instanceof AdcDataOperand)
            .forEach(v -> xy[0] = (AdcDataOperand) v);
      }
      else if (value instanceof AdcDataOperand) {
        Arrays.fill(xy, value);
      }
      TableCellEditor cellEditor = getCellEditor(row, column);
      Component e = cellEditor.getTableCellEditorComponent(this, xy[1], false, row, column);
      if (e instanceof TagSelectorPanel && Stream.of(xy[1]).filter(x -> x != null).map(x -> x.getTagNameData())
          .anyMatch(s -> s != null && !s.isEmpty())) {
        TagSelectorPanel sp = (TagSelectorPanel) e;
        sp.setEnabled(true);
        // The suffix names the column and the 1-based row, for example Input - Row: 3 for the
        // third row of a column named Input.
        String suffix = getColumnName(column) + " - Row: " + (row + 1);
        DictOperand included = new DictOperand(xy[0], suffix, sp.getDictionary(), sp.getSource());
        included.setDisplayValue(sp.getValue());
        extraRows.add(included);
      }
    }
    if (editor != null) {
      editor.getTableCellEditorComponent(this, editorValue, true, getEditingRow(), getEditingColumn());
    }
    return extraRows;
  }

}
