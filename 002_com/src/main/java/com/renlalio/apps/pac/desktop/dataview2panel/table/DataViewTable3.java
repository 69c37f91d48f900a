/*
 * A Swing table of data-view rows, one tag per row, that wraps the caller's model in a sortable
 * model with its own per-column ordering. It binds keyboard shortcuts, fills the context menu and
 * keeps a child table per expanded row in a TableComponentFactory keyed by model row. Model
 * insert, delete and update events are forwarded to that factory so child panels shift, move or
 * collapse along with their rows. Collecting edits reads the selected rows first, then every child
 * table. The model must be a DataViewTable4, since nearly every method casts to it.
 */
package com.renlalio.apps.pac.desktop.dataview2panel.table;

import com.renlalio.apps.pac.action.DeleteAction;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.TableFocusNavigator;
import com.renlalio.apps.ui.NextTagAction;
import com.renlalio.apps.ui.TypingComboBox;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcBitOfWordTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTag;
import com.jidesoft.grid.CompoundTableModelEvent;
import com.jidesoft.grid.ListSelectionModelGroup;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.tooltip.BalloonShape;
import com.jidesoft.tooltip.BalloonTip;
import com.jidesoft.tooltip.ExpandedTipUtils;
import com.jidesoft.tooltip.shapes.RoundedRectangularBalloonShape;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultCellEditor;
import javax.swing.InputMap;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

import unnamed.NullSafeCellRenderer;
import unnamed.ColumnCellEditor;
import unnamed.ColumnCellRenderer;
import unnamed.FindReplaceAction;
import unnamed.SearchPanelBase;
import unnamed.TagCrossRefAction;
import unnamed.TagDictionary;
import unnamed.TagNameFilter;

/**
 * Registered in the constructor for the model's TAG_EDITED_PROPERTY changes, and serves
 * VisibleTagMonitor through the refresh timer, active flag and tag source overrides below.
 */
public class DataViewTable3 extends DataViewTable implements VisibleTagMonitor.TagRefreshListener,
		PropertyChangeListener {

	/**
	 * Only lockEditing sets this, and only to true; while set, the popup omits the copy, paste and
	 * delete entries.
	 */
	private boolean suppressEdits = false;
	private boolean pending = false;
	/**
	 * Created in initRenderersAndEditors; the constructor dereferences it, so that method must
	 * already have run by then.
	 */
	private TypingComboBox tagEditor;
	/**
	 * Reset to the project tag dictionary each time a tag-name cell editor is opened.
	 */
	private TagDictionary currentTagOwner;
	/**
	 * Each action is given this table; the single rowInsertAction instance is both a popup entry
	 * and the target of all nine Ctrl+digit keys.
	 */
	private CutAction copyAction = new CutAction(this);
	private PasteAction pasteAction = new PasteAction(this);
	private CopyAction insertAction = new CopyAction(this);
	private InsertRowsAction rowInsertAction = new InsertRowsAction(this);
	/**
	 * Built around tagEditor in the constructor and unregistered by cleanUp.
	 */
	private NextTagAction rowHandler;
	/**
	 * View rows map to model rows through getActualRowAt whenever this wrapper sorts.
	 */
	private SortableTableModel sortModel;

	public static final Color normalRowColor = DataViewRow.green;
	public static final Color alertRowColor = DataViewRow.defaultColor;

	private BalloonTip balloonTip = null;
	private BalloonShape balloonShape = new RoundedRectangularBalloonShape();
	
	/**
	 * Backing state for the refresh timer and active flag that VisibleTagMonitor reads and writes
	 * through the overrides near the end.
	 */
	private Timer timer;
	private boolean autoScrolling;

	public DataViewTable3(TableModel model) {
		super(new SortableTableModel(model) {
			@Override
			public int compare(int firstIndex, int secondIndex, int column) {
				// Indexes here are model rows; an empty slot yields a null row, and both-null
				// compares equal.
				DataViewTable4 dataModel = (DataViewTable4) model;
				DataViewRow firstRow = dataModel.getRowAt(firstIndex);
				DataViewRow secondRow = dataModel.getRowAt(secondIndex);
				int result;
				if (firstRow == null && secondRow == null) {
					result = 0;
				} else if (secondRow == null) {
					// Only the second row is empty: ascending gives -1, so in ascending order
					// filled rows come before empty ones.
					result = isColumnAscending(column) ? -1 : 1;
				} else if (firstRow == null) {
					result = isColumnAscending(column) ? 1 : -1;
				} else if (column == DataViewTable4.ColumnType.ViewAs.ordinal()) {
					// A missing display format counts as "", so in ascending order such rows
					// precede every row with a non-empty format name.
					String s1 = firstRow.getCurnDisplayFormat() == null ? "" 
							: firstRow.getCurnDisplayFormat().toString();
					String s2 = secondRow.getCurnDisplayFormat() == null ? ""
							: secondRow.getCurnDisplayFormat().toString();
					result = s1.compareTo(s2);
				} else if (column == DataViewTable4.ColumnType.Edit.ordinal()) {
					AdcDataType v1 = firstRow.getEditValue();
					AdcDataType v2 = secondRow.getEditValue();
					if (v1 != null && v2 != null) {
						Object o1 = v1.getValue();
						Object o2 = v2.getValue();
						// Numeric edit values compare as doubles, so 9 orders before 10; null or
						// non-numeric values fall back to the default comparison.
						if (o1 instanceof Number && o2 instanceof Number) {
							result = Double.compare(((Number) o1).doubleValue(),
									((Number) o2).doubleValue());
						} else {
							result = super.compare(firstIndex, secondIndex, column);
						}
					} else {
						result = super.compare(firstIndex, secondIndex, column);
					}
				} else if (column == DataViewTable4.ColumnType.ModBus.ordinal()) {
					Integer addr1 = firstRow.getModbusStartAddr();
					Integer addr2 = secondRow.getModbusStartAddr();
					// Rows with both start addresses present order numerically; if either is null
					// the default comparison is used.
					if (addr1 != null && addr2 != null) {
						result = addr1.compareTo(addr2);
					} else {
						result = super.compare(firstIndex, secondIndex, column);
					}
				} else {
					result = super.compare(firstIndex, secondIndex, column);
				}
				return result;
			}

			@Override
			public boolean isColumnSortable(int columnIndex) {
				// The Value column can never be sorted.
				if (columnIndex == DataViewTable4.ColumnType.Value.ordinal()) {
					return false;
				} else {
					return super.isColumnSortable(columnIndex);
				}
			}
		});
		
		((DataViewTable4) model).addPropertyChangeListener(DataViewTable4.TAG_EDITED_PROPERTY, this);

		ExpandedTipUtils.install(this);
		// getModel returns the wrapper handed to super; setAlwaysUseComparators makes the compare
		// override above apply, and auto-resort reorders after model changes.
		sortModel = (SortableTableModel) getModel();
		sortModel.setAlwaysUseComparators(true);
		sortModel.setAutoResort(true);

		setModel(sortModel);
		setRowSelectionAllowed(true);
		getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setAlwaysRequestFocusForEditor(true);

		// Drops IO placeholder tags from the tag-name popup; any entry that is not an AdcTag
		// passes.
		tagEditor.setPopupHandler(new TagNameFilter() {
			@Override
			public boolean matches(Object o) {
				return !(o instanceof AdcTag) || !((AdcTag) o).isIOPlaceholder();
			}
		});

		// These maps belong to the combo's text field, so the Enter bindings below act only while
		// a tag name is being edited.
		InputMap inputs = ((JTextField) tagEditor.getEditor().getEditorComponent()).getInputMap();
		ActionMap actions = ((JTextField) tagEditor.getEditor().getEditorComponent()).getActionMap();

		// bindAction places each action's accelerator in the when-ancestor-of-focused map, so it
		// fires from child components too.
		bindAction(com.renlalio.apps.action.UndoAction.getInstance());
		bindAction(com.renlalio.apps.action.RedoAction.getInstance());
		bindAction(new SelectedTagAction(FindReplaceAction.getInstance()));
		bindAction(new SelectedTagAction(TagCrossRefAction.getInstance()));
		
		// register actions for enter and shift+enter
		TableFocusNavigator next = new TableFocusNavigator(this);
		// Enter moves editing forward; Shift+Enter uses the navigator built with true to move
		// back.
		inputs.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "editNextAction");
		actions.put("editNextAction", next);

		TableFocusNavigator prior = new TableFocusNavigator(this, true);
		inputs.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.SHIFT_DOWN_MASK), "editPrevAction");
		actions.put("editPrevAction", prior);

		rowHandler = new NextTagAction(tagEditor, this);

		InputMap inputMap = getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap actionMap = getActionMap();

		// Ctrl+1 to Ctrl+9 each get their own key name but the same action instance; any use of
		// the digit is left to InsertRowsAction.
		inputMap.put(KeyStroke.getKeyStroke('1', InputEvent.CTRL_MASK), "insert1RowAction");
		actionMap.put("insert1RowAction", rowInsertAction);

		inputMap.put(KeyStroke.getKeyStroke('2', InputEvent.CTRL_MASK), "insert2RowAction");
		actionMap.put("insert2RowAction", rowInsertAction);

		inputMap.put(KeyStroke.getKeyStroke('3', InputEvent.CTRL_MASK), "insert3RowAction");
		actionMap.put("insert3RowAction", rowInsertAction);

		inputMap.put(KeyStroke.getKeyStroke('4', InputEvent.CTRL_MASK), "insert4RowAction");
		actionMap.put("insert4RowAction", rowInsertAction);

		inputMap.put(KeyStroke.getKeyStroke('5', InputEvent.CTRL_MASK), "insert5RowAction");
		actionMap.put("insert5RowAction", rowInsertAction);

		inputMap.put(KeyStroke.getKeyStroke('6', InputEvent.CTRL_MASK), "insert6RowAction");
		actionMap.put("insert6RowAction", rowInsertAction);

		inputMap.put(KeyStroke.getKeyStroke('7', InputEvent.CTRL_MASK), "insert7RowAction");
		actionMap.put("insert7RowAction", rowInsertAction);

		inputMap.put(KeyStroke.getKeyStroke('8', InputEvent.CTRL_MASK), "insert8RowAction");
		actionMap.put("insert8RowAction", rowInsertAction);

		inputMap.put(KeyStroke.getKeyStroke('9', InputEvent.CTRL_MASK), "insert9RowAction");
		actionMap.put("insert9RowAction", rowInsertAction);

		// Reuses the shared delete action's accelerator but routes it to deleteSelectedRows on
		// this table, in the plain focused-component input map.
		getInputMap().put((KeyStroke) DeleteAction.getDeleteAction().getValue(Action.ACCELERATOR_KEY), "DVTableDelete");
		getActionMap().put("DVTableDelete", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				deleteSelectedRows();
			}
		});

		setTransferHandler(new DataViewRowTransferHandler(this));
		setComponentFactory(new TableComponentFactory());
	}

	@Override
	protected void populateMenu(JPopupMenu popup, int row) {
		popup.add(insertAction);
		if (!suppressEdits && getSelectedRowCount() > 0) {
			popup.add(copyAction);
			popup.add(pasteAction);
			popup.add(DeleteAction.getDeleteAction());
		}
		popup.addSeparator();
		popup.add(rowInsertAction);
		super.populateMenu(popup, row);
	}

	@Override
	public boolean getScrollableTracksViewportHeight() {
		// When the rows are shorter than the parent, the table stretches to fill it, so the space
		// below the last row still belongs to the table. A parent is required.
		return getPreferredSize().height < getParent().getHeight();
	}

	/**
	 * One-way lock: flags the table and locks edits in the model.
	 */
	public void lockEditing() {
		suppressEdits = true;
		((DataViewTable4)getTagTableModel()).lockEdits();
	}

	public boolean isEditLocked() {
		return suppressEdits;
	}

	/**
	 * Returns one-based row numbers. In modeOne each matching tag gets its own single-entry map,
	 * e.g. matches at indexes 0 and 3 yield two maps holding rows 1 and 4. Any other mode,
	 * including null, yields one map keyed by the last matching tag with all matching rows, or a
	 * null key and an empty vector when nothing matches.
	 */
	public Vector<HashMap<AdcAbstractTag, Vector<Integer>>>  searchForTag(String targetTag, Integer searchMode) {
		Vector<HashMap<AdcAbstractTag, Vector<Integer>>> hits = new Vector<HashMap<AdcAbstractTag, Vector<Integer>>>();
		AdcAbstractTag hitTag = null;
		HashMap<AdcAbstractTag, Vector<Integer>> newHits = null;
		Vector<Integer> rowsHit = new Vector<Integer>();
		Vector<AdcAbstractTag> tags = getTags();
		int index = 0;
		boolean anyMatch = (searchMode != null) && (searchMode == SearchPanelBase.modeOne);
		for (AdcAbstractTag tag : tags) {
			if (anyMatch) {
				if (tag != null) {
					if (tag != null && tag.containsBasicTagName(targetTag, anyMatch)) {
						newHits = new HashMap<AdcAbstractTag, Vector<Integer>>();
						rowsHit = new Vector<Integer>();
						rowsHit.add(index + 1);
						newHits.put(tag, rowsHit);
						hits.add(newHits);
					}
				}
			} else {
				if (tag != null && tag.containsBasicTagName(targetTag, anyMatch)) {
					hitTag = tag;
					rowsHit.add(index + 1);
				}
			}
			index++;
		}
		if (!anyMatch) {
			newHits = new HashMap<AdcAbstractTag, Vector<Integer>>();
			newHits.put(hitTag, rowsHit);
			hits.add(newHits);
		}

		return hits;
	}

	public boolean setTagAt(int row, AdcAbstractTag tag, String device) {
		// row is one-based like the search results; the zero-based index is only used to collapse
		// an expanded child, while replaceTagAt receives the one-based value.
		int actualRow = row - 1;
		if (isActualRowExpanded(actualRow)) {
			collapseRow(actualRow);
		}
		return ((DataViewTable4)getTagTableModel()).replaceTagAt(row, tag, device);
	}


	/**
	 * The same index serves as the view row to scroll to and as the model's editing row, which
	 * flushPending clears.
	 */
	public void scrollToRow(Integer rowNumber) {
		scrollRectToVisible(getCellRect(rowNumber, 0, false));
		((DataViewTable4)getTagTableModel()).setEditingRow(rowNumber);
	}

	public void flushPending() {
		((DataViewTable4)getTagTableModel()).clearEditingRow();
	}

	//
	// internal methods follow
	//

	private void bindAction(Action action) {
		// The action must carry both an accelerator and a NAME; the name becomes the action-map
		// key, so two actions with the same name replace each other.
		KeyStroke accel = (KeyStroke) action.getValue(Action.ACCELERATOR_KEY);
		String actionKey = (String) action.getValue(Action.NAME);

		getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(accel, actionKey);
		getActionMap().put(actionKey, action);

	}

	/**
	 * Stops any edit in progress first, so it finishes before the model is destructed; afterwards
	 * drag and drop and the row handler are detached.
	 */
	public void cleanUp() {
		if (isEditing()) {
			getCellEditor().stopCellEditing();
		}
		((DataViewTable4)getTagTableModel()).destruct();
		setTransferHandler(null);
		rowHandler.unregister();
	}

	public Vector<AdcAbstractTag> getTags() {
		return ((DataViewTable4)getTagTableModel()).getTags();
	}

	private int getNumRows() {
		return ((DataViewTable4)getTagTableModel()).getNumRows();
	}

	private DataViewRow getRowAt(int row) {
		return ((DataViewTable4)getTagTableModel()).getRowAt(row);
	}

	//
	// event handlers follow
	//
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// The event's new value is read as a String and passed to refreshMatchingRows with false.
		refreshMatchingRows((String) evt.getNewValue(), false);
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Runs both the inherited handler and the interface's default handler, since this class
		// gets both.
		super.stateChanged(e);
		VisibleTagMonitor.TagRefreshListener.super.stateChanged(e);
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		super.tableChanged(e);
		DataViewTable4.TableChangeEvent change = null;
		if (e instanceof DataViewTable4.TableChangeEvent) {
			change = (DataViewTable4.TableChangeEvent) e;
		} else if (e instanceof CompoundTableModelEvent) {
			CompoundTableModelEvent compound = (CompoundTableModelEvent) e;
			TableModelEvent original = compound.getOriginalEvent();
			if (original instanceof DataViewTable4.TableChangeEvent) {
				change = (DataViewTable4.TableChangeEvent) original;
			}
		}
		
		if (change != null) {
			int type = change.getType();
			int start = change.getFirstRow();
			int count = change.getLastRow() - start + 1;
			TableComponentFactory factory = getRowFactory();

			if (type == TableModelEvent.INSERT) {
				factory.insertRange(start, count);
			} else if (type == TableModelEvent.DELETE) {
				factory.removeRange(start, count);
			} else if (type == TableModelEvent.UPDATE) {
				factory.collapseRange(start, count);
			}
			refresh();
		}
	}

	@Override
	public void refreshRow(int row) {
		// The view row is converted to its model row, and the model decides whether the row is
		// refreshed.
		if (((DataViewTable4)getTagTableModel()).acceptsRow(getActualRowAt(row))) {
			super.refreshRow(row);
		}
	}
	
	/**
	 * Marks the model dirty after every single insertion.
	 */
	private void insertTagAt(AdcAbstractTag tag, int row) {
		DataViewTable4 model = (DataViewTable4)getTagTableModel();
		model.insertTag(tag, row);
		model.markDirty();
	}

	/**
	 * Ends any edit, then inserts only AdcTag, AdcArrayTag or AdcBitOfWordTag instances not
	 * already shown, at consecutive rows from nextInsertRow; skipped tags don't advance the
	 * position.
	 */
	public void addTags(Vector<AdcAbstractTag> tags) {
		if (isEditing()) {
			getCellEditor().stopCellEditing();
		}
		int position = nextInsertRow();
		if (tags.size() > 0) {
			for (AdcAbstractTag tag : tags) {
				if ((tag instanceof AdcTag || tag instanceof AdcArrayTag || tag instanceof AdcBitOfWordTag) && tag != null) {
					if (getTags().contains(tag) == false) {
						insertTagAt(tag, position);
						position++;
					}
				}
			}
		}
	}

	/**
	 * Skips null and const tags and tags already shown. A tag is inserted only if the target row
	 * is empty; when it is occupied the index stays the same, so every later tag tests that same
	 * row.
	 */
	public void appendTags(Vector<AdcAbstractTag> tags) {
		if (isEditing()) {
			getCellEditor().stopCellEditing();
		}
		DataViewTable4 model = (DataViewTable4) getTagTableModel();
		if (tags.size() > 0) {
			int newRowIndex = nextInsertRow();
			for (AdcAbstractTag tag : tags) {
				// skip over const tags
				if (tag != null && !(tag instanceof AdcConstTag)) {
					if (getTags().contains(tag) == false && (model.getRowAt(newRowIndex) == null)) {
						insertTagAt(tag, newRowIndex);
						newRowIndex++;
					}
				}
			}
		}
	}

	/**
	 * An empty table starts at row 0; otherwise 10 rows gives 12.
	 */
	private int nextInsertRow() {
		// skip a row between appends;
		int nextRow = 0;
		int currentRowCount = getNumRows();
		if (currentRowCount > 0) {
			nextRow = currentRowCount + 2;
		}
		return nextRow;
	}

	public void removeTag(AdcAbstractTag tag) {
		((DataViewTable4)getTagTableModel()).removeTag(tag);
	}

	/**
	 * Takes a view row and deletes the matching model row.
	 */
	public void clearRowAt(int viewRow) {
		int actualRow = getActualRowAt(viewRow);
		((DataViewTable4)getTagTableModel()).deleteRow(actualRow);
	}

	/**
	 * A null row changes nothing but the selection; otherwise an expanded child is collapsed
	 * before the model row is replaced.
	 */
	public void setRowAt(DataViewRow row, int viewRow) {
		if (row != null) {
			DataViewTable4 model = (DataViewTable4)getTagTableModel();
			if (model.hasChild(viewRow)) {
				collapseRow(viewRow);
			}
			model.setRow(row, getActualRowAt(viewRow));
		}
		setRowSelectionInterval(viewRow, viewRow);
	}

	/**
	 * Source view rows are converted to model rows and sorted ascending before being handed to the
	 * model with the target's model row.
	 */
	public void moveRows(int targetRow, int[] sourceRows) {
		DataViewTable4 model = (DataViewTable4)getTagTableModel();
		int[] actuals = IntStream.of(sourceRows).map(r -> getActualRowAt(r)).sorted().toArray();
		model.removeRows(getActualRowAt(targetRow), actuals);
	}

	/**
	 * Anchors on the first selected row's model index, or 0 with no selection; inserting below
	 * adds one, e.g. model row 4 gives shiftRows(5, n). Then it resorts so the view matches, and
	 * restores the selection by view index.
	 */
	protected void insertRows(boolean above, int numRows) {
		if (isEditing()) {
			getCellEditor().stopCellEditing();
		}
		DataViewTable4 model = (DataViewTable4) getTagTableModel();
		int anchor = 0;
		int[] selected = getSelectedRows();
		
		if (selected.length > 0) {
			anchor = getActualRowAt(selected[0]);
		}
		
		if (!above) {
			anchor++;
		}
		model.shiftRows(anchor, numRows);
		resort();
		restoreSelection(selected);
	}

	/**
	 * Only selected rows that are neither arrays nor structures are reset here, but every child
	 * panel's edit flags are reset whatever the selection.
	 */
	public void applyRowEdits() {
		DataViewTable4 model = (DataViewTable4)getTagTableModel();
		int[] selectedRows = getSelectedRows();
		for (int i = 0; i < selectedRows.length; i++) {
			DataViewRow row = model.getRowAt(getActualRowAt(selectedRows[i]));
			if (row != null && !row.isArray() && !row.isStructure()) {
				row.resetEditValue();
				row.setEdited(false);
			}
		}
		
		// reset the editor column -- child tables might have pending changes as well.
		int rowCount = getRowCount();
		for (int row = 0; row < rowCount; row++) {
			DataViewTable2 child = getRowFactory().getPanelAt(row);
			if (child != null) {
				child.resetEditFlags();
			}
		}
	}

	/**
	 * Fills the caller's maps; a later put for the same tag overwrites the earlier one. Ending the
	 * edit first lets the value being typed be included.
	 */
	public void collectEdits(HashMap<AdcAbstractTag, AdcDataType> edits, HashMap<AdcAbstractTag, Boolean> forced) {
		if (isEditing()) {
			getCellEditor().stopCellEditing();
		}
		DataViewTable.TagTableModel model = getTagTableModel();
		int editColumn = DataViewTable4.ColumnType.Edit.ordinal();
		for (int index : getSelectedRows()) {
			int modelRow = getActualRowAt(index);
			DataViewRow data = getRowAt(modelRow);
			AdcAbstractTag tag = data != null ? data.getTag() : null;
			// Empty rows and rows whose edit cell isn't editable are skipped; the force flag is
			// recorded only when its own cell is editable.
			if (tag != null && model.isCellEditable(modelRow, editColumn)) {
				AdcDataType value = (AdcDataType) model.getValueAt(modelRow, editColumn);
				edits.put(tag, value);
				data.setEdited(false);
				model.fireTableCellUpdated(modelRow, editColumn);
				int forceColumn = DataViewTable4.ColumnType.Force.ordinal();
				if (model.isCellEditable(modelRow, forceColumn)) {
					forced.put(tag, (Boolean) model.getValueAt(modelRow, forceColumn));
				}
			}
		}
		Iterator<DataViewTable2> recursive = (Iterator) getRowFactory().iterateChildTables();
		// Every child table adds its edits, whether or not its parent row is selected.
		while (recursive.hasNext()) {
			recursive.next().collectEditedValues(edits, forced);
		}
	}

	public void deleteSelectedRows() {
		if (isEditing()) {
			getCellEditor().stopCellEditing();
		}
		int[] selectedRows = getSelectedRows();
		DataViewTable4 m_model = (DataViewTable4)getTagTableModel();
		// Works from the last selected row to the first, because getSelectedRows is ascending and
		// removing a row would shift the rows still to be processed.
		for (int row = selectedRows.length - 1; row >= 0; row--) {
			int modelRow = getActualRowAt(selectedRows[row]);
			// While the model is edit-locked, only rows already flagged deleted may go. Empty
			// rows are then skipped.
			if (m_model.isEditLocked() == false || (m_model.isEditLocked() && m_model.getRowAt(modelRow) != null && m_model.getRowAt(modelRow).isDeleted())) {
				// An expanded child panel is collapsed before its row is removed.
				if (getRowFactory().getPanelAt(selectedRows[row]) != null) {
					collapseRow(selectedRows[row]);
				}
				m_model.removeRow2(modelRow);
			}
		}

		restoreSelection(selectedRows);
	}

	/**
	 * Selects the first previously selected index if it still exists, otherwise the last row; for
	 * example, selection [7] with 5 rows left selects row 4. An empty table gets no selection.
	 */
	private void restoreSelection(int[] selectedRows) {
		if (getRowCount() > 0) {
			if (selectedRows.length > 0 && selectedRows[0] < getRowCount()) {
				setRowSelectionInterval(selectedRows[0], selectedRows[0]);
			} else {
				setRowSelectionInterval(getRowCount() - 1, getRowCount() - 1);
			}
		}
	}

	public void setFlagVisible(Boolean state) {
		getTagTableModel().setBitOfWordStyleEnabled(state);
	}

	
	/**
	 * The error, warn and info colors set the model's deleted background, dirty background and key
	 * border color.
	 */
	public void setErrorColor(Color value) {
		getTagTableModel().setDeletedBackground(value);
	}
	
	public void setWarnColor(Color value) {
		getTagTableModel().setDirtyBackground(value);
	}
	
	public void setInfoColor(Color value) {
		getTagTableModel().setKeyBorderColor(value);
	}

	@Override
	public void selectAll() {
		// With nothing selected here, the first child table that has a selection selects all its
		// rows; if no child has one, nothing happens.
		if (getSelectedRows().length == 0) {
			// nothing selected here: select all in the first child table that has a selection
			Iterator<?> children = getRowFactory().iterateChildTables();
			while (children.hasNext()) {
				DataViewTable child = (DataViewTable) children.next();
				if (child.getSelectedRows().length > 0) {
					child.selectAll();
					return;
				}
			}
			return;
		}
		clearSelection();
		if (isEditing()) {
			// The edit is cancelled, not stopped, so the text being typed is dropped; then only
			// rows that hold a tag are selected, and empty slots are left out.
			getCellEditor().cancelCellEditing();
		}
		for (int index = 0, rowCount = getRowCount(); index < rowCount; index++) {
			if ((((DataViewTable4)getTagTableModel()).getTagAt(getActualRowAt(index))) != null) {
				addRowSelectionInterval(index, index);
			}
		}
	}

	@Override
	public void initRenderersAndEditors() {
		super.initRenderersAndEditors();
		int colIndex;

		configureColumn(DataViewTable4.ColumnType.Force, new com.renlalio.apps.pac.plc.tagdb.BooleanCellRenderer(),
				new com.renlalio.apps.pac.plc.tagdb.BooleanCellEditor());

		new NullSafeCellRenderer(DataViewTable4.ColumnType.Force.ordinal(), this);

		configureColumn(DataViewTable4.ColumnType.Edit, new com.renlalio.apps.pac.plc.tagdb.TagTableCellRenderer(), null);

		// The Edit column's renderer and single-click editor are installed only when that column
		// is present in the view.
		colIndex = convertColumnIndexToView(DataViewTable4.ColumnType.Edit.ordinal());
		if (colIndex >= 0) {
			new ColumnCellRenderer(DataViewTable4.ColumnType.Edit.ordinal(), this);
			ColumnCellEditor editor = new ColumnCellEditor(DataViewTable4.ColumnType.Edit.ordinal(), this);
			editor.setMinClickCount(1);
		}

		colIndex = convertColumnIndexToView(DataViewTable4.ColumnType.Value.ordinal());
		if (colIndex >= 0) {
			// The lock icon renderer receives the view index, not the model index.
			new LockIconRenderer(colIndex);
		}

		configureColumn(DataViewTable4.ColumnType.ModBus, new com.renlalio.apps.pac.plc.tagdb.PaddedNumberRenderer(), null);

		tagEditor = new TypingComboBox();
		configureColumn(DataViewTable4.ColumnType.Tagname, null,
				new DefaultCellEditor(tagEditor) {
					{
						// Tag names need a double click to start editing.
						setClickCountToStart(2);
					}

					@Override
					public Component getTableCellEditorComponent(JTable table, Object value, boolean selected, int rowIndex, int columnIndex) {
						// The view row is converted to its model row before reaching the base
						// editor, and the dictionary is fetched again on each edit.
						TypingComboBox combo = (TypingComboBox) super.getTableCellEditorComponent(table, value, selected, getActualRowAt(rowIndex), columnIndex);
						combo.disableAutoSelect();
						currentTagOwner = ProjectManager.getTagDictionary();
						combo.setTextHandler(currentTagOwner);
						combo.restoreAutoSelect();
						return combo;
					}
				});

		setComboEditor(DataViewTable4.ColumnType.ViewAs);
		new NullSafeCellRenderer(DataViewTable4.ColumnType.ViewAs.ordinal(), this);
	}

	public List<AdcAbstractTag> getTagList() {
		return getRowFactory().getSelectedTags();
	}

	public TableComponentFactory getRowFactory() {
		// The child component factory set in the constructor is always this TableComponentFactory.
		return (TableComponentFactory) super.getChildComponentFactory();
	}
	
	@Override
	public ChildComponentFactory getChildComponentFactory() {
		return getRowFactory();
	}
	
	/**
	 * Child tables are keyed by model row, and their row selections share one
	 * ListSelectionModelGroup.
	 */
	public class TableComponentFactory extends ChildComponentFactory {

		private TableComponentFactory() {
			addSelectionGroup(new ListSelectionModelGroup());
		}

		public DataViewTable2 getPanelAt(int row) {
			// Converts the view row before the lookup.
			int actualRow = getActualRowAt(row);
			return (DataViewTable2) getChildTable(actualRow);
		}

		private void collapseRange(int start, int count) {
			// Model rows are converted to view rows because collapseRow takes view indexes.
			IntStream.range(start, start + count).forEach(i -> {
				collapseRow(toViewRow(i));
			});
		}

		private void removeRange(int start, int count) {
			// Children inside the deleted block are dropped. Those after it are collected,
			// removed, then put back count rows earlier through a view-row round trip; for
			// example, deleting 2 rows moves a child at model row 6 to the model row of view(6) -
			// 2.
			int lastRow = start + count;
			Map<Integer, DataViewTable2> saved = 
					getChildRowIndexes().stream()
						.filter(index -> index >= lastRow)
						.collect(Collectors.toMap(Function.identity(), row -> (DataViewTable2) getChildTable(row)));
			saved.keySet().forEach(index -> removeChildTable(index));
			saved.forEach((index, comp) -> {
				putChildTable(getActualRowAt(toViewRow(index) - count), comp);
			});
		}

		private void insertRange(int startIndex, int count) {
			// Every child at startIndex or later is removed before any is put back, so a move like
			// 5 to 8 can't overwrite a child still waiting at 8; for example, inserting 3 rows at
			// 5 moves a child from 5 to 8.
			Map<Integer, DataViewTable2> saved = getChildRowIndexes().stream()
					.filter(index -> index >= startIndex)
					.collect(Collectors.toMap	(Function.identity(), row -> (DataViewTable2) getChildTable(row)));
			saved.keySet().forEach(index -> removeChildTable(index));
			saved.forEach((index, comp) -> putChildTable(index + count, comp));
		}
	}

	@Override
	public Timer getRefreshTimer() {
		return timer;
	}
	
	@Override
	public void setRefreshTimer(Timer timer) {
		this.timer = timer;
	}
		
	@Override
	public boolean isActive() {
		// Reports the flag set through setActive.
		return autoScrolling;
	}

	@Override
	public void setActive(boolean active) {
		autoScrolling = active;
	}
	
	@Override
	public void onTagsChanged() {
		// Any tag change just repaints the whole table.
		repaint();
	}

	@Override
	public VisibleTagMonitor.TagSource getTagSource() {
		// The factory supplies the tags that the monitor watches.
		return getRowFactory();
	}
}
