/*
 * Shows the tags of one module, taken from a reference tracker, in a Swing table and lets the user
 * tick tags for deletion. The model keeps one flag holder per tag, seeded from the tracker. Edits
 * change only those holders until applyChanges writes the modified ones back. Column 5 carries a
 * DeletedState that the shared renderer draws and the column's own editor edits as a styled
 * checkbox. The new-tagname column depends on the pending flag, so it is refreshed whenever a flag
 * is set.
 */
package com.renlalio.apps.pac.plc.view;

import static unnamed.TagReferenceSearch.DeletedState.ALL_DELETED;
import static unnamed.TagReferenceSearch.DeletedState.NONE_DELETED;
import static unnamed.TagReferenceSearch.DeletedState.SOME_DELETED;

import com.renlalio.apps.ui.CheckBoxHeaderRenderer;
import com.renlalio.apps.ui.ColorPalette;
import com.renlalio.apps.ui.StyledCheckBox;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.tag.AdcTag;
import com.jidesoft.grid.JideTable;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import unnamed.TagReferenceSearch.DeletedState;
import unnamed.TagReferenceSearch.TagReferenceTracker;
import unnamed.ValueHolder;

class DeleteTagTable extends JideTable implements UiUtils.TableSupport {
	
	static class TagTableModel extends AbstractTableModel {
		
		private static final List<String> columnNames = Arrays.asList(
				"Original Tagname", "Original I/O Address", 
				"New Tagname", "New I/O Address",
				"In Use", "Delete");
		private List<AdcTag> tags = new ArrayList<>();
		private TagReferenceTracker source;
		private AdcModule module;
		/**
		 * One holder per tag, created in the constructor. Lookups in getValueAt, setValueAt and
		 * applyChanges depend on every listed tag having an entry.
		 */
		private Map<AdcTag,ValueHolder> deleteFlags = new HashMap<>();
		
		TagTableModel(AdcModule module, TagReferenceTracker source) {
			this.source = source;
			this.module = module;
			tags.addAll(source.getTags(module));
			// Each holder starts from the tracker's current deleted state. applyChanges later
			// writes back only holders that report themselves modified.
			tags.forEach(t -> deleteFlags.put(t, new ValueHolder(Boolean.valueOf(source.isTagDeleted(module, t)))));
		}
		
		@Override
		public String getColumnName(int col) {
			return columnNames.get(col);
		}
		
		@Override
		public int getRowCount() {
			return tags.size();
		}
		
		@Override
		public int getColumnCount() {
			return columnNames.size();
		}
		
		@Override
		public Object getValueAt(int rowIdx, int colIdx) {
			AdcTag tag = tags.get(rowIdx);
			switch (colIdx) {
			case 0:
				return tag.getTagName();
			case 1:
				return tag.getIOAddress();
			case 2:
				// The displayed new name is computed from the pending flag, not the tracker's
				// stored state, so it previews the effect of an unsaved tick.
				return source.getEffectiveTagName(module, tag, ((Boolean) deleteFlags.get(tag).getValue()).booleanValue());
			case 3:
				return source.getAddressString(module, tag);
			case 4:
				return source.isTagUsed(module, tag);
			default:
				// The model only ever yields ALL_DELETED or NONE_DELETED. SOME_DELETED can come
				// only from the editor's styled state.
				return ((Boolean) deleteFlags.get(tag).getValue()).booleanValue() ? ALL_DELETED : NONE_DELETED;
			}
		}
		
		@Override
		public void setValueAt(Object value, int rowIdx, int columnIdx) {
			// Either Boolean.TRUE or ALL_DELETED counts as deleted. Anything else, including
			// SOME_DELETED or Boolean.FALSE, clears the flag.
			deleteFlags.get(tags.get(rowIdx))
					.setDisplayValue(value.equals(Boolean.TRUE) || value == ALL_DELETED);
			fireTableCellUpdated(rowIdx, columnIdx);
			// Column 2 is derived from the flag, so it must be repainted along with the edited
			// cell.
			fireTableCellUpdated(rowIdx, 2);
		}
		
		@Override
		public boolean isCellEditable(int row, int column) {
			// Only the Delete column of tags the tracker reports as unassigned can be edited. The
			// renderer also uses this to disable the checkbox and pick the background.
			return column == 5 && source.isTagUnassigned(module, tags.get(row));
		}
		
		// Writes every modified delete flag back to the source; true if anything changed
		boolean applyChanges() {
			// Folds over every entry, so each modified flag is written even after an earlier one
			// has already set the result to true. The combiner matters only for parallel streams.
			return deleteFlags.entrySet().stream()
					.reduce(Boolean.FALSE, (changed, e) -> {
						ValueHolder h = e.getValue();
						boolean modified = h.isModified();
						if (modified)
							source.setTagDeleted(module, e.getKey(), ((Boolean) h.getValue()).booleanValue());
						return modified || changed;
					}, (x, y) -> x || y);
		}
	}
	
	static class DeleteStateRenderer extends DefaultTableCellRenderer {
		
		private static final Border emptyBorder = new EmptyBorder(1, 1, 1, 1);
		private static Border focusBorder = UIManager.getBorder("Table.focusCellHighlightBorder");
		/**
		 * Captured once at construction. The window background marks cells that are neither
		 * selected nor editable.
		 */
		private Color selectedBackground, background, defaultBackground;
		private StyledCheckBox checkBox = new StyledCheckBox(
				StyledCheckBox.CheckStyle.checkStyle, 
				StyledCheckBox.CheckStyle.blockStyle, 
				ColorPalette.Rgb_57_73_114);
		
		DeleteStateRenderer(JTable table) {
			selectedBackground = table.getSelectionBackground();
			background = table.getBackground();
			defaultBackground = UiUtils.activeWindow().getBackground();
			checkBox.setHorizontalAlignment(SwingConstants.CENTER);
		}
		
		protected Color cellBackground(JTable table, int row, boolean selected, boolean editable) {
			// Selection wins over editability. For example, a selected read-only cell still gets
			// the selection colour.
			return selected ? selectedBackground : editable ? background : defaultBackground;
		}
		
		protected Border cellBorder(boolean hasFocus) {
			return hasFocus ? focusBorder : emptyBorder;
		}
		
		@Override
	    public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
			
			boolean editable = table.isCellEditable(row, column);
			Color background = cellBackground(table, row, isSelected, editable);
			
			// Values that are not check states are drawn as ordinary labels. Setting the renderer
			// opaque makes the computed background actually paint.
			if (!(value instanceof Boolean) && !(value instanceof DeletedState)) {
				this.setOpaque(true);
				this.setBackground(background);
				return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			}
			
			// SOME_DELETED is shown as a selected box in the alternate block style. Both
			// ALL_DELETED and SOME_DELETED then map to a checked box.
			checkBox.setStyleSelected(value == SOME_DELETED);
			if (value instanceof DeletedState)
				value = value == ALL_DELETED || value == SOME_DELETED;
			checkBox.setSelected((Boolean)value);
			checkBox.setEnabled(editable);
			checkBox.setBackground(background);
			checkBox.setBorder(cellBorder(hasFocus));
			return checkBox;
		}
	}
	
	static class DeleteStateEditor extends DefaultCellEditor {
		
		DeleteStateEditor() {
			super(new StyledCheckBox(
					StyledCheckBox.CheckStyle.checkStyle, 
					StyledCheckBox.CheckStyle.blockStyle, 
					ColorPalette.Rgb_57_73_114));
		}
		
		@Override
		public Object getCellEditorValue() {
			StyledCheckBox c = (StyledCheckBox)getComponent();
			// The styled state takes precedence over the plain check. A box in the block style
			// reads back as SOME_DELETED whether or not it is selected.
			return c.isCheckedStyleActive() ? SOME_DELETED : 
				c.isSelected() ? ALL_DELETED : NONE_DELETED;
		}
		
		@Override
		public boolean isCellEditable(EventObject e) {
			// Any event, such as a single mouse click, starts editing. Whether a cell may be
			// edited is decided by the model's isCellEditable.
			return true;
		}
		
		@Override
		public Component getTableCellEditorComponent(JTable table,
	            Object value, boolean isSelected, int row, int column) {
			((StyledCheckBox)getComponent()).setStyleSelected(value == SOME_DELETED);
			// The underlying checkbox editor receives a plain Boolean, so ALL_DELETED and
			// SOME_DELETED both start checked.
			return super.getTableCellEditorComponent(
					table, value == ALL_DELETED || value == SOME_DELETED, isSelected, row, column);
		}
	}
	
	DeleteTagTable(AdcModule module, TagReferenceTracker source) {
		setModel(new TagTableModel(module, source));
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setGridColor(Color.white);
		getTableHeader().setReorderingAllowed(false);
		
		// Registered for Object.class, which covers every column of an AbstractTableModel that
		// does not override getColumnClass.
		setDefaultRenderer(Object.class, new DeleteStateRenderer(this));
		
		new CheckBoxHeaderRenderer(this, 5, null,
				StyledCheckBox.CheckStyle.checkStyle, 
				StyledCheckBox.CheckStyle.blockStyle, 
				ColorPalette.Rgb_57_73_114).init();
		
		getColumnModel().getColumn(5).setCellEditor(new DeleteStateEditor());
		
		// the four name/address columns share the widest of their widths
		int[] w = computeColumnWidths(30, 30, 30, 30, 10, 10);
		// For example, widths 120, 80, 150 and 90 for the first four columns all become 150. The
		// In Use and Delete columns keep their own widths.
		int max = IntStream.range(0, 4).map(i -> w[i]).max().orElse(0);
		IntStream.range(0, 4).forEach(i -> w[i] = max);
		setColumnWidths(w);
	}

	boolean applyChanges() {
		// Returns true when at least one tag's deleted state was written to the tracker.
		return ((TagTableModel)getModel()).applyChanges();
	}

	@Override
	public JTable getTable() {
		return this;
	}
}
