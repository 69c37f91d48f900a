/*
 * A JTable that also works as a ValueChange. Every model cell holds a ValueChange holder, normally
 * a BasicValueChange. Editors are supplied either per column (setColumnEditors) or per row
 * (setRowEditors), and each is wrapped in a ValueCellEditor. A renderer is picked for each editor
 * from its class, and getCellEditor and getCellRenderer look them up by column or by row.
 * setNewValue loads a Vector of row Vectors into the holders and records the row and column counts
 * as a baseline; isValueChanged compares against that baseline and then asks each cell. The model
 * must be a DefaultTableModel, because several methods cast to it.
 */
package com.renlalio.apps.component;

import com.renlalio.apps.pac.desktop.dataview2panel.table.AdcDataViewNextTagAction;
import com.renlalio.apps.ui.AdcCancelCellEditAction;
import com.renlalio.apps.ui.AdcColors;
import com.renlalio.apps.ui.AdcEnableCellEditAction;
import com.renlalio.apps.ui.AdcInputMapHelper;
import com.renlalio.apps.ui.AdcTableShiftTabAction;
import com.renlalio.apps.ui.AdcTableTabAction;
import com.renlalio.common.model.instruction.AdcDataOperand;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EventObject;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class ValueTable extends JTable implements ValueChange {
	/**
	 * Adapts one ValueChange component to TableCellEditor. The constructor registers this editor
	 * as the component's action listener, so an action event from the component ends editing.
	 */
	public static class ValueCellEditor extends AbstractCellEditor
			implements TableCellEditor, ActionListener {
		protected ValueChange cellEditor;

		protected ValueCellEditor (ValueChange editor) {
			this.cellEditor = editor;
			this.cellEditor.addActionListener(this);
		}

		/**
		 * Called from ValueTable.getValueAt and getValue(boolean). A TagEntry editor replaces the
		 * operand with what it returns for the operand's tag name; any other editor leaves the
		 * operand unchanged.
		 */
		private AdcDataOperand getValue(AdcDataOperand dataOp) {
			if (cellEditor instanceof TagEntry)
				return ((TagEntry)cellEditor).getTagValue(dataOp.getTagNameData());
			
			return dataOp;
		}

		@Override
		public Object getCellEditorValue() {
			// The edited value is read from the wrapped component, not from the table cell.
			return cellEditor.getValue();			
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {
			// One component instance serves every cell that uses this editor, so the cell's value
			// is loaded into it before it is returned. The editor must be a Component, or the cast
			// throws ClassCastException.
			cellEditor.setNewValue(value);
			return (Component)cellEditor;
		}

		@Override
		public boolean stopCellEditing() {
			// adjust runs first so the component can settle its value before JTable reads
			// getCellEditorValue.
			cellEditor.adjust();
			return super.stopCellEditing();
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			stopCellEditing();			
		}
	}

	public static class ChoiceValueCellRenderer extends DefaultTableCellRenderer {
		private List<Object> values;
		private List<Object> labels;

		protected ChoiceValueCellRenderer(List<?> lbls, List<?> vals) {
			// Both lists are copied into fixed-size Object lists, so later changes to the source
			// lists do not reach the renderer.
			labels = Arrays.asList(Arrays.copyOf(lbls.toArray(), lbls.size(), Object[].class));
			values = Arrays.asList(Arrays.copyOf(vals.toArray(), vals.size(), Object[].class));
		}
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			
			// Matching uses equals. With values [1,2,3] and labels [Low,Mid,High], the value 2
			// shows "Mid", and a value not in the list shows the first label, "Low".
			int index = values.indexOf(value);
			if (index >= 0) 
				value = labels.get(index);
			else
				value = labels.get(0);

			return super.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);
		}
	}

	public static class TagCellRenderer extends DefaultTableCellRenderer {
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {

			// Operands are shown by their tag name instead of their toString.
			if (value instanceof AdcDataOperand)
				value = ((AdcDataOperand)value).getTagNameData();

			return super.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);
		}
	}

	/**
	 * When set through setCellEditable, this replaces JTable's own editability rule for
	 * isCellEditable and for the background shading.
	 */
	public interface CellEditable {
		boolean isCellEditable(int row, int column);
	};

	/**
	 * True means editors and renderers are indexed by column; false means they are indexed by row.
	 */
	private boolean columnType;
	/**
	 * In row mode, the column indexes where the row editors apply.
	 */
	private List<Integer> columns;
	private List<ValueCellEditor> cellEditors;
	private List<TableCellRenderer> cellRenderers;
	private boolean renderBackground = true;
	private Color disabledColor = AdcColors.GREY_15;
	/**
	 * Row and column counts recorded by setNewValue or setModel; isValueChanged compares against
	 * them.
	 */
	private int numberOldRows = 0;
	private int numberOldCols = 0;
	private CellEditable editable = null;

	public ValueTable() {
		super();
		setShowHorizontalLines(false);
		setShowVerticalLines(true);
		setGridColor(new Color(200, 200, 200));
		// A typed key moves focus into the editor component rather than leaving it on the table.
		setSurrendersFocusOnKeystroke(true);
	}

	public void setColumnEditors(ValueChange[] editors) {
		// columnType must be set before setEditorsAndRenderers, which reads it to decide whether
		// tag editors get a Ctrl+Enter binding.
		columnType = true;
		setEditorsAndRenderers(editors, null);
	}

	public void setRowEditors(ValueChange[] editors, Integer[] columns) {
		setRowEditors(editors, null, columns);
	}

	/**
	 * editors[i] edits row i in every column listed in columns. A non-null renderers[i] overrides
	 * the renderer chosen for row i.
	 */
	public void setRowEditors(ValueChange[] editors, 
			TableCellRenderer[] renderers, Integer[] columns) {
		columnType = false;
		setEditorsAndRenderers(editors, renderers);
		this.columns = Arrays.asList(columns);
	}

	@Override
	public boolean editCellAt(int row, int column, EventObject e) {
		// After editing starts, the cell is scrolled into view.
		boolean edited = super.editCellAt(row, column, e);
		if (edited)
			scrollRectToVisible(getCellRect (row, column, true));

		return edited;
	}

	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		if (cellEditors != null) {
			// In column mode, an editor set on the TableColumn itself takes precedence. Columns
			// beyond the editor list fall back to JTable's default.
			if (columnType) {
				if (cellEditors.size() > column) {
					TableColumnModel cm = getColumnModel();
					TableColumn tColumn = cm.getColumn(column);
					if (tColumn.getCellEditor() != null)
						return tColumn.getCellEditor();

					return cellEditors.get(column);
				}
			} else if (columns.contains(column)) {
				return cellEditors.get(row);
			}
		}

		return super.getCellEditor(row, column);
	}

	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {
		if (cellRenderers != null) {
			if (columnType) {
				if (cellRenderers.size() > column) {
					TableColumnModel cm = getColumnModel();
					TableColumn tColumn = cm.getColumn(column);
					if (tColumn.getCellRenderer() != null)
						return tColumn.getCellRenderer();

					return cellRenderers.get(column);
				}
			} else if (columns.contains(column)) {
				return cellRenderers.get(row);
			}
		}

		return super.getCellRenderer(row, column);
	}

	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row,
			int column) {
		Component comp = super.prepareRenderer(renderer, row, column);
		// Selected cells keep the selection colours. Other cells get disabledColor when not
		// editable and white when editable.
		if (renderBackground && !isCellSelected(row, column)) {
            if (!isCellEditable(row, column))
            	comp.setBackground(disabledColor);
            else
            	comp.setBackground(Color.WHITE);
		}

		return comp;
	}
	
	public void setRenderBackground(boolean renderBg) {
		renderBackground = renderBg;
	}
	
	public void setDisabledColor(Color color) {
		disabledColor = color;
	}

	@Override
	public Object getValueAt(int row, int column) {
		Object value = super.getValueAt(row, column);
		// A ValueChange holder is unwrapped to its current value, and operands then pass through
		// the cell's ValueCellEditor so a tag editor can substitute its own value.
		value = (value instanceof ValueChange) ? ((ValueChange)value).getValue() : value;
		TableCellEditor cellEditor = getCellEditor(row, column);
		if (value instanceof AdcDataOperand && 
			cellEditor instanceof ValueCellEditor)
			value = ((ValueCellEditor)cellEditor).getValue((AdcDataOperand)value);
	
		return value;
	}
	
	@Override
	public void setValueAt(Object aValue, int row, int column) {
		DefaultTableModel model = (DefaultTableModel)getModel();
		Object value = model.getValueAt(row, convertColumnIndexToModel(column));
		// A holder is updated in place, which keeps the holder object and its recorded old value.
		// The update is then fired so the view repaints.
		if (value instanceof ValueChange) {
			((ValueChange)value).updateValue(aValue);
			model.fireTableCellUpdated(row, convertColumnIndexToModel(column));
		} else {
			super.setValueAt(aValue, row, column);
		}
	}
	
	/**
	 * Binds Enter, Shift+Enter, Tab, Shift+Tab and Escape on comp to table actions. With a null
	 * comp the actions are created but nothing is bound.
	 */
	public void setKeyStrokes(JComponent comp) {
		AdcEnableCellEditAction cellEnterAction = new AdcEnableCellEditAction(this);
		AdcEnableCellEditAction cellShftEnterAction = 
			new AdcEnableCellEditAction(this, true)
			{
			};

		AdcTableTabAction cellTabAction       = new AdcTableTabAction(this);
		AdcTableShiftTabAction cellShftTabAction = new AdcTableShiftTabAction(this);

		AdcCancelCellEditAction cellEscAction = new AdcCancelCellEditAction(this);
		
		if (comp != null) {
			AdcInputMapHelper.SetActionForKeyStroke(comp, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), cellEnterAction);
			AdcInputMapHelper.SetActionForKeyStroke(comp, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.SHIFT_DOWN_MASK), cellShftEnterAction);
			AdcInputMapHelper.SetActionForKeyStroke(comp, KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), cellTabAction);
			AdcInputMapHelper.SetActionForKeyStroke(comp, KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK), cellShftTabAction);
			AdcInputMapHelper.SetActionForKeyStroke(comp, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), cellEscAction);
		}
	}

	private void setEditorsAndRenderers(ValueChange[] editors, 
			TableCellRenderer[] renderers) {
		// edComp carries the last JComponent editor forward, so an editor that is not a JComponent
		// rebinds the keys on the previous editor's component.
		JComponent edComp = null;
		// Both lists are replaced rather than appended to, and they stay index-aligned with
		// editors.
		cellEditors = new Vector<ValueCellEditor>();
		cellRenderers = new Vector<TableCellRenderer> ();
		for (int i = 0; i < editors.length; i++) {
			ValueChange editor = editors[i];
			edComp = (editor instanceof JComponent) ? (JComponent)editor : edComp;
			cellEditors.add(new ValueCellEditor(editor));
			TableCellRenderer renderer = null;
			// The renderer follows the editor type: a check box uses the Boolean renderer, a
			// spinner or NumberTextField uses the Number renderer, a ChoiceComboBox gets a label
			// renderer, tag editors get TagCellRenderer, and anything else uses the Object
			// renderer.
			if (editor instanceof JCheckBox) {
				renderer = getDefaultRenderer(Boolean.class);
			} else if (editor instanceof JSpinner || editor instanceof NumberTextField) {
				renderer = getDefaultRenderer(Number.class);				
			} else if (editor instanceof ChoiceComboBox) { 
				ChoiceComboBox combo = (ChoiceComboBox)editor;
				renderer = new ChoiceValueCellRenderer(combo.getLabels(), combo.getValues());
			} else if (editor instanceof TagChooser || editor instanceof TagComboBox) {
				renderer = new TagCellRenderer();
				// In column mode the keys are bound to the text field inside the tag combo, and
				// Ctrl+Enter there runs the next-tag action. The combo's editor component must be
				// a JTextField, or the cast fails.
				if (columnType) {
					TagComboBox combo = (editor instanceof TagChooser) ? ((TagChooser)editor).getTagCombo()
																	: (TagComboBox)editor;
					edComp = (JTextField)combo.getEditor().getEditorComponent();
					AdcDataViewNextTagAction nextTagAction = new AdcDataViewNextTagAction(combo, this);
					AdcInputMapHelper.SetActionForKeyStroke(edComp, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.CTRL_DOWN_MASK), nextTagAction);					
				}
			} else {
				renderer = getDefaultRenderer(Object.class);
			}
			if (renderers != null && i < renderers.length && renderers[i] != null)
				renderer = renderers[i];
			cellRenderers.add(renderer);
			setKeyStrokes(edComp);
		}
	}
	
    @Override
    public boolean editCellAt(int row, int column) {
    	// Starts editing through the event-based overload by pressing a synthetic mouse button
    	// once at the cell's top-left corner.
    	Rectangle rect = getCellRect(row, column, false);
        MouseEvent e = new MouseEvent(this, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, rect.x, rect.y, 1, false);

    	return editCellAt(row, column, e);
    }
    
    @Override
    public boolean isCellEditable(int row, int column) {
    	return editable != null ? editable.isCellEditable(row, column) : 
    							  super.isCellEditable(row, column);
    }
    
    public void setCellEditable(CellEditable editable) {
    	this.editable = editable;
    }
    
    /**
     * Listeners are not stored; this method and addActionListener ignore their argument.
     */
    @Override
    public void setValueChangeListener(ValueChangeListener listener) {
    }

	@Override
	public Object getValue() {
		return getValue(true);
	}

	@Override
	public Object getOldValue() {
		return getValue(false);
	}

	@Override
	public void setNewValue(Object value) {
		// value must be a Vector of row Vectors. eraseOld=true resets every cell's old value. The
		// baseline then comes from the outer size and the size of the first row, so 3 rows of 4
		// give 3 and 4.
		changeValue(value, true);
		Vector<?> vTableData = (Vector<?>)value;
		numberOldRows = (vTableData != null) ? vTableData.size() : 0;
		if (numberOldRows > 0) {
			Vector<?> vColumnData = (Vector<?>)vTableData.get(0);
			numberOldCols = (vColumnData != null) ? vColumnData.size() : 0;
		} else {
			numberOldCols = 0;
		}
	}

	@Override
	public void updateValue(Object value) {
		// Replaces the cell values but keeps each cell's old value, so a change stays detectable.
		changeValue(value, false);
	}

	@Override
	public void adjust() {
	}
	
	@Override
	public void setModel(TableModel model) {
		// A new model becomes the baseline, so it reads as unchanged until edited.
		super.setModel(model);
		numberOldRows = getRowCount();
		numberOldCols = getColumnCount();
	}
	
	@Override
	public void addActionListener(ActionListener listener) {
	}

	@Override
	public boolean isValueChanged() {
		// A change is reported if the row count differs, or the first row's width differs, from
		// the baseline; otherwise the cells themselves are asked. Every cell must be a
		// ValueChange.
		boolean bRet = false;
		DefaultTableModel model = (DefaultTableModel)getModel();
		@SuppressWarnings("unchecked")
		Vector<Vector<ValueChange>> data = (Vector<Vector<ValueChange>>)(Vector<?>)model.getDataVector();
		int nNumberOfRows = data.size();
		int nNumberOfCols = 0;
		if (nNumberOfRows > 0) {
			Vector<ValueChange> vColumnData = data.get(0);
			nNumberOfCols = vColumnData.size();
		}
		if (nNumberOfRows != numberOldRows) {
			bRet = true;
		} else if (nNumberOfCols != numberOldCols) {
			bRet = true;
		} else {
			
			for (Vector<ValueChange> dataRow : data) {
				for (ValueChange dataCol : dataRow) {
					if (dataCol.isValueChanged()) {
						bRet = true;
						break;
					}
				}
			}
		}
		return bRet;
	}

	/**
	 * Builds new row Vectors from each holder's current or old value, passing operands through the
	 * editor found for that row and column.
	 */
	protected Object getValue(boolean currValue) {
		@SuppressWarnings("unchecked")
		Vector<Vector<ValueChange>> data = (Vector<Vector<ValueChange>>)(Vector<?>)
				((DefaultTableModel)getModel()).getDataVector();
		Vector<Vector<Object>> rows = new Vector<Vector<Object>>();
		int row = 0;
		for (Vector<ValueChange> dataRow : data) {
			int col = 0;
			Vector<Object> cols = new Vector<Object>();
			for (ValueChange dataCol : dataRow) {
				Object value = currValue ? dataCol.getValue() : dataCol.getOldValue();
				TableCellEditor cellEditor = getCellEditor(row, col);
				if (value instanceof AdcDataOperand && 
					cellEditor instanceof ValueCellEditor)
					value = ((ValueCellEditor)cellEditor).getValue((AdcDataOperand)value);

				cols.add(value);
				col++;
			}
			rows.add(cols);
			row++;
		}
		return rows;
	}

	/**
	 * value must be a List of row Lists. The model is resized to the row count and to the width of
	 * the longest row. Each row must have that many entries, because row.get(ci) is read for every
	 * column.
	 */
	protected void changeValue(Object value, boolean eraseOld) {
		DefaultTableModel model = (DefaultTableModel)getModel();
		@SuppressWarnings("unchecked")
		List<List<?>> rows = (List<List<?>>)value;
		int numRows = rows.size();
		int ri = 0;
		model.setRowCount(numRows);
		int numCols = 0;
		for (List<?> row : rows)
			numCols = Math.max(row.size(), numCols);
		
		if (model.getColumnCount() != numCols)
			model.setColumnCount(numCols);
		for (ri = 0; ri < numRows; ri++) {
			int ci = 0;
			List<?> row = rows.get(ri);
			for (ci = 0; ci < numCols; ci++) {
				// Existing holders are reused, and cells left null by the resize get a new
				// BasicValueChange. Any existing cell must be a BasicValueChange.
				BasicValueChange dataCol = (BasicValueChange)model.getValueAt(ri, ci);
				if (dataCol == null) {
					dataCol = new BasicValueChange();
					model.setValueAt(dataCol, ri, ci);
				}
				if (eraseOld)
					dataCol.setNewValue(row.get(ci));
				else
					dataCol.updateValue(row.get(ci));
			}
		}
	}
	
	/**
	 * Appends numRows rows of fresh holders, with the width taken from the column model; zero or a
	 * negative count does nothing. The baseline is not updated, so isValueChanged reports true
	 * afterwards.
	 */
	public void addEmptyRows(int numRows) {
		if (numRows <= 0)
			return;

		int numCols = getColumnModel().getColumnCount();
		DefaultTableModel model = (DefaultTableModel)getModel();
		for (int ri = 0; ri < numRows; ri++) {
			Vector<ValueChange> dataRow = new Vector<ValueChange>();
			for (int ci = 0; ci < numCols; ci++)
				dataRow.add(new BasicValueChange());
			model.addRow(dataRow);
		}
	}
	
	/**
	 * For each row of model column columnNbr, builds a BasicTagEntry when that cell's editor
	 * component is a TagChooser and the operand has a non-empty tag name. Entries are labelled
	 * with the column name and a 1-based row number, for example "Name - Row: 1".
	 */
	public Collection<TagEntry> convertToBasicTagEntry (int columnNbr) {
		ArrayList<TagEntry> tagEntries = new ArrayList<TagEntry>();
		TagEntry tag;
		TableModel model = this.getModel();
		for (int i = 0; i < model.getRowCount(); i++) {
			TableCellEditor editor = this.getCellEditor(i,columnNbr);
			Object data = model.getValueAt(i, columnNbr);
			// Passing null loads null into the shared editor component through ValueCellEditor.
			Object obj = editor.getTableCellEditorComponent(this, null, false, i, columnNbr);
			
			//Check to see if the model data has a tag with a value and the editor component is also an instance
			//of a TagChooser before doing the conversion
			AdcDataOperand operand = null;
			// The operand is read from a holder, a bare operand or a TagChooser. A value of any
			// other type in the first and last cases fails the AdcDataOperand cast.
			if (data instanceof BasicValueChange) {
				operand = (AdcDataOperand) ((BasicValueChange)data).getValue(); 
			} else if (data instanceof AdcDataOperand) {
				operand = (AdcDataOperand)data;
			} else if (data instanceof TagChooser) {
				operand = (AdcDataOperand)((TagChooser)data).getValue();				
			}
			if ((obj instanceof TagChooser) && 
				(operand != null) &&
				 (operand.getTagNameData() != null) &&
				 (!("".equals(operand.getTagNameData()))))
			{
				TagChooser chooser = (TagChooser)obj;
				tag = new BasicTagEntry(operand, this.getColumnName(columnNbr) + " - Row: " + (i + 1), 
										chooser.getDictionary(), chooser.getDataTypeMap());
				tagEntries.add(tag);
			}
		}
		
		return tagEntries;
	}	
	
}
