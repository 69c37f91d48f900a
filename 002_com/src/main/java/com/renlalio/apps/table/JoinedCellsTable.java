package com.renlalio.apps.table;

import com.renlalio.apps.ui.CancelEditAction;
import com.renlalio.apps.ui.CompositeAction;
import com.renlalio.apps.ui.NextCellAction;
import com.renlalio.apps.ui.PreviousCellAction;
import com.renlalio.apps.ui.TableFocusNavigator;
import com.renlalio.apps.ui.TextFieldFocusTask;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultCellEditor;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

/**
 * JTable extension that adds the capability of merging (joining
 * two or more cells together aesthetically and functionally)
 * @see CellSpan2
 * 
 */
public class JoinedCellsTable extends JTable implements FocusListener, MouseListener
{
	HighlightHeaderRenderer sortHandler;
	List<Integer> sortableColumns;
	
	// minimum column width to ensure column head is still readable
	int minimumColumnWidth;

	// Map of table row index values to row data, where the row data is a map
	// of column index values to CellSpan2 values
	//
	// For example, suppose table cells in rows 4 and 5 joined in columns 6,7,8
	// and there were no other joined cells in the table. Then joinedCells
	// would be set to Map:key=4, value=Map:key=6,value=CellSpan2:x=6,y=4,
	// cols=3, rows=2; key=7,CellSpan2:x=6,y=4,cols=3,rows=2; key=8,
	// CellSpan2:x=6,y=4,cols=3,rows=2; key=5, Map:key=6,value=CellSpan2:x=6,y=4,
	// cols=3, rows=2; key=7,CellSpan2:x=6,y=4,cols=3,rows=2; key=8, 
	// CellSpan2:x=6,y=4,cols=3,rows=2
	protected HashMap<Integer, HashMap<Integer, CellSpan2>> joinedCells;

	// if true, column classes can be derived specific to each row
	// according to the object classes in the model
	boolean modelColumnClassesEnabled;
	
	public JoinedCellsTable()
	{
		super();
		addFocusListener(this);

		// Starts empty, so getCellRect keeps the plain JTable geometry until the first span is
		// added.
		joinedCells = new HashMap<Integer, HashMap<Integer, CellSpan2>>();

		// use different column model than default as it supports selective
		// visibility of columns
		setColumnModel(new VisibleColumnModel());
		
		// set the table model to the extension class that supports sorting
		// on column selection
		this.setModel(new SortableTableModel2());

		// set table header reordering to disabled
		JTableHeader header = this.getTableHeader();
		// The rest of the class treats a null header as a hidden header, so every header access is
		// guarded the same way.
		if (header != null)
		{
			header.setReorderingAllowed(false);
		}
		this.setColumnSelectionAllowed(false);
		this.setRowSelectionAllowed(true);
		this.setShowHorizontalLines(false);
		this.setShowVerticalLines(true);
		this.setGridColor(new Color(200,200,200));
		
		// Lower bound in pixels applied by computeHeaderWidth, so even a short header stays
		// readable.
		this.minimumColumnWidth = 36;
		// Column selection is disabled above, but the column selection model is still limited to
		// one index.
		this.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		

	}

	/**
	 *	This method registers the following keys to the 
	 * 	table's cell editors as shortcuts:
	 *		- Cancel Edit: esc
	 * 		- Commit Edit: enter key
	 *		- Go to next cell: tab key
	 *		- Go to previous cell: shift+tab
	 */
	@Override
	public void addNotify()
	{
		// This runs on every addNotify. Editors set before the table is shown get the bindings.
		// Editors set later get them only at the next addNotify.
		super.addNotify();
		this.addKeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), new TableFocusNavigator(this));
		this.addKeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), new NextCellAction(this));
		this.addKeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK), new PreviousCellAction(this));
		this.addKeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), new CancelEditAction(this));
	}

	/**
	 *	Override default scrollpane detection to handle disabled
	 * 	column header case.
	 */
	@Override
	protected void configureEnclosingScrollPane()
	{
		// Use the default table implementation only when a header exists
		if (getTableHeader() != null)
		{
			// Without a header, the scroll pane's column header view is left untouched instead of
			// being configured for a null header.
			super.configureEnclosingScrollPane();
		}
	}

	/**
	 * Adds an entry to joinedCells map. A key-value pair is added for
	 * the origin (upper left corner) cell, but this method also adds
	 * key-value pairs for all cells, such that for each span underlying
	 * a single cell, all row keys value are created, and all row values
	 * have a column key added
	 * @param cs - joined cell entry
	 */
	public void addJoinedCell(CellSpan2 cs)
	{
		// Here x holds the start row and y the start column.
		int x = cs.getStartRow();
		int y = cs.getStartColumn();

		// ensure the 2D map has an entry for each cell that is
		// overlapped by <cs>. Start with origin cell (upper left corner)
		// and propagate that through other rows and columns to
		// cover all cells covered by <cs>
		for (int i = x; i < x + cs.getNumRows(); i++)
		{
			// Example: a span at row 4, column 6 with 2 rows and 3 columns adds six entries,
			// (4,6..8) and (5,6..8), all pointing to the same instance.
			for (int j = y; j < y + cs.getNumCols(); j++)
			{
				HashMap<Integer, CellSpan2> rowMap = joinedCells.get(i);
				if (rowMap == null)
				{
					rowMap = new HashMap<Integer, CellSpan2>();
					joinedCells.put(new Integer(i), rowMap);
				}
				// A later span overwrites the entries of any cell it shares with an earlier one.
				rowMap.put(new Integer(j), cs);
			}
		}

		// The joined-cell UI is installed the first time a span is added. Tables without spans
		// keep their default UI.
		if ((getUI() instanceof AdcJoinedCellsTableUI) == false)
		{
			this.setUI(AdcJoinedCellsTableUI.createUI(this));
		}
	}

	/**
	 * Returns joined cell entry for the first joined cell
	 * on row <rowIndex>, or null if no cells are joined on <rowIndex>
	 * @param rowIndex
	 * @return CellSpan2
	 */
	public CellSpan2 getJoinedCellInRow(int rowIndex)
	{
		CellSpan2 cs = null;
		HashMap<Integer, CellSpan2> rowMap = joinedCells.get(rowIndex);
		// A row map exists only once a span has been put into it, so it is never empty. HashMap
		// order is neither column order nor insertion order, so the returned span is not
		// necessarily the leftmost one.
		if (rowMap != null)
		{
			// return the first joined cell in this row
			cs = rowMap.values().iterator().next();
		}
		return cs;
	}

	/**
	 * Returns joined cell entry at <row> <col> if one exists
	 * @param row
	 * @param col
	 * @return CellSpan2, or null if cell is not joined
	 */
	public CellSpan2 getJoinedCellAt(int row, int col)
	{
		CellSpan2 cs = null;
		HashMap<Integer, CellSpan2> rowMap = joinedCells.get(row);
		if (rowMap != null)
		{
			cs = rowMap.get(col);
		}
		return cs;
	}

	/**
	 * Returns boundaries of a cell. Joined cells are taken into
	 * account: if the passed-in row/column is any member cell of
	 * a joined set of cells, the boundaries of the whole joined
	 * cell, starting at its origin cell, are returned
	 * @param row
	 * @param column
	 * @param includeSpacing
	 * @return Rectangle
	 */
	@Override
	public Rectangle getCellRect(int row, int column, boolean includeSpacing)
	{
		// if no joined cells, use parent version of this method
		if (joinedCells.isEmpty())
		{
			// This path is taken until any span exists, so plain tables pay nothing for the
			// override.
			return super.getCellRect(row, column, includeSpacing);
		}
			
		// if not the origin cell, get the origin cell coordinates
		CellSpan2 cs = null;

		// first assume this can be queried for joinedcells
		HashMap<Integer, CellSpan2> rowEntry = joinedCells.get(row);
		if (rowEntry != null)
		{
			cs = rowEntry.get(column);
		}

		Rectangle r = new Rectangle();
		boolean b = true;

		// if the arguments are not the origin cell of a joined cell
		// get the origin cell's indices
		if (cs != null && (cs.getStartRow() != row || cs.getStartColumn() != column))
		{
			// Every member cell is mapped to its origin, so all cells of a span return the same
			// rectangle. Example: for a span at (4,6) of 2x3, getCellRect(5,7) has y at row 4,
			// height rowHeight(4)+rowHeight(5), and width equal to the sum of columns 6 to 8.
			row = cs.getStartRow();
			column = cs.getStartColumn();
		}
		
		// if this is a non-joined cell or when joined cell arguments
		// are translated to origin indices, compute and return
		// boundaries
		if (row < 0)
		{
			b = false;
		}
		else if (row >= getRowCount())
		{
			// A row past the end places the rectangle at the bottom edge. Clearing the valid flag
			// skips the spacing trim.
			r.y = getHeight();
			b = false;
		}
		else
		{
			// The heights of all earlier rows are summed, so per-row heights set by
			// refreshLayout are honoured.
			for (int i = 0; i < row; i++)
			{
				r.y += getRowHeight(i);
			}
			if (cs != null)
			{
				for (int i = row; i < row + cs.getNumRows(); i++)
				{
					r.height += getRowHeight(i);
				}
			}
			else
			{
				r.height = getRowHeight(row);
			}
		}

		if (column < 0)
		{
			// In right-to-left orientation an invalid negative column sits at the right edge.
			if (!getComponentOrientation().isLeftToRight())
			{
				r.x = getWidth();
			}
			b = false;
		}
		else
		if (column >= getColumnCount())
		{
			if (getComponentOrientation().isLeftToRight())
			{
				r.x = getWidth();
			}
			b = false;
		}
		else
		{
			TableColumnModel cm = getColumnModel();
			if (getComponentOrientation().isLeftToRight())
			{
				for (int i = 0; i < column; i++)
				{
					r.x += cm.getColumn(i).getWidth();
				}
			}
			else
			{
				// In right-to-left orientation x accumulates the widths of the columns to the
				// right of the target column.
				for (int i = cm.getColumnCount() - 1; i > (cs != null ? column + cs.getNumCols() - 1 : column); i--)
				{
					r.x += cm.getColumn(i).getWidth();
				}
			}
			if (cs != null)
			{
				// Column indices are positions in the column model, so a span is measured across
				// the columns currently shown.
				for (int i = column; i < column + cs.getNumCols(); i++)
				{
					r.width += cm.getColumn(i).getWidth();
				}
			}
			else
			{
				r.width = cm.getColumn(column).getWidth();
			}
		}
	
		// Only a valid cell is trimmed. Each side loses half a margin. Example: with a row margin
		// and column margin of 1, x and y stay the same (1/2 is 0) while width and height each
		// shrink by 1.
		if (b && !includeSpacing)
		{
			int inset = getRowMargin();
			int inset2 = getColumnModel().getColumnMargin();

			r.setBounds(r.x + inset2 / 2, r.y + inset / 2, r.width - inset2, r.height - inset);
		}
	
		return r;
	}
	
	public void setMinimumColumnWidth(int value)
	{
		// Only affects widths computed after this call. Existing column widths are not recomputed.
		minimumColumnWidth = value;
	}
	
	public void setModelColumnClassesEnabled(boolean value)
	{
		// When true, editors and renderers are chosen per cell from the class of that cell's
		// value, not per column.
		modelColumnClassesEnabled = value;
	}

	public void setAutoFit(boolean autoFit)
	{
		// true: the columns share the viewport width; false: each keeps its width and the table scrolls sideways
		setAutoResizeMode(autoFit ? AUTO_RESIZE_SUBSEQUENT_COLUMNS : AUTO_RESIZE_OFF);
	}

	public void setHeaderMouseListenerEnabled(boolean b)
	{
		// Registration is idempotent. A second registration would make mousePressed toggle the
		// sort twice per click, cancelling it.
		if (b)
		{
			// make sure that mouse listener is not already added
			boolean bFoundListener = false;
			if (this.getTableHeader() == null)
			{
				// With no header there is nothing to register. Enabling is not retried if a header
				// is set later.
				return;
			}
				
			// next check the table header mouse listeners to see if
			// this class is registered
			MouseListener[] listeners = this.getTableHeader().getMouseListeners();
			for (int i = 0; i < listeners.length && bFoundListener == false; i++)
			{
				bFoundListener = (listeners[i] == this);
			}
			
			// add this class as a mouse listener on table
			// header if a listener for this class type does
			// not exist
			if (bFoundListener == false)
			{
				this.getTableHeader().addMouseListener(this);
			}
		}
		else
		{
			if (this.getTableHeader() != null)
			{
				// remove mouse listener
				this.getTableHeader().removeMouseListener(this);
			}
		}		
	}

	/**
	 * Returns the class of the model value at <row> and view <column>
	 */
	public Class<?> getModelColumnClass(int row, int column)
	{
		// Requires the model to be a SortableTableModel2. Only the column is converted to a model
		// index; the row is passed as given.
		SortableTableModel2 myModel = (SortableTableModel2) this.getModel();
		return myModel.getModelColumnClass(row, this.convertColumnIndexToModel(column));
	}

	/** 
	 * Returns the appropriate cell editor for <row> and <column>
	 * @param row = cell row, in terms of JTable co-ordinates (adjusted for sorting)
	 * @param column = cell column, in terms of JTable co-ordinates (adjusted for sorting)
	 */
	@Override
	public TableCellEditor getCellEditor(int row, int column)
	{
		TableCellEditor result = null;

		// use the cell editor explicitly set on the respective table column;
		// otherwise use the default editor for the row-specific or the
		// column class
		TableColumn tableColumn = getColumnModel().getColumn(column);

		// An editor set on the column always wins over the class defaults.
		result = tableColumn.getCellEditor();
		if (result == null)
		{
			if (modelColumnClassesEnabled)
			{
				// Different rows of one column can get different editors here, for example a
				// Boolean editor in one row and a text editor in another.
				result = getDefaultEditor(getModelColumnClass(row, column));
			}
			else
			{
				result = getDefaultEditor(getColumnClass(column));
			}
		}
		return result;
	}

	/** 
	 * Returns the appropriate cell renderer for <row> and <column>
	 * @param row = cell row, in terms of JTable co-ordinates (adjusted for sorting)
	 * @param column = cell column, in terms of JTable co-ordinates (adjusted for sorting)
	 */
	@Override
	public TableCellRenderer getCellRenderer(int row, int column)
	{
		TableCellRenderer result = null;

		// use the cell renderer explicitly set on the respective table column;
		// otherwise use the default renderer for the row-specific or the
		// column class
		TableColumn tableColumn = getColumnModel().getColumn(column);

		result = tableColumn.getCellRenderer();
		if (result == null)
		{
			if (modelColumnClassesEnabled)
			{
				result = getDefaultRenderer(getModelColumnClass(row, column));
			}
			else
			{
				result = getDefaultRenderer(getColumnClass(column));
			}
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.JTable#prepareEditor(javax.swing.table.TableCellEditor, int, int)
	 */
	@Override
	public Component prepareEditor(TableCellEditor editor, int row, int column)
	{
		Component comp = editor.getTableCellEditorComponent(this, getValueAt(row, column), isCellSelected(row, column), row, column);
		// editCellAt calls prepareEditor before adding the component to the table. Deferring the
		// focus task lets it run after the component is in place.
		SwingUtilities.invokeLater(new TextFieldFocusTask(comp));
		return comp;
	}

	/**
	 * Method sets width limits for columns specified in <List>
	 * @param maxColumns - list of column indices that should
	 * not be sizeable beyond preferred
	 * @param minColumns -list of column indices that 
	 * should not resize below preferred
	 */
	public void applyColumnWidthLimits(List<Integer> maxColumns, List<Integer> minColumns)
	{
		// Requires the column model to be a VisibleColumnModel.
		VisibleColumnModel cm = (VisibleColumnModel) this.getColumnModel();
		
		// apply width limits set of columns identified in passed-in
		// <List> parms
		for (int i = 0; i < cm.getTotalColumnCount(); i++)
		{
			// A column listed in both lists only gets the maximum limit.
			if (maxColumns.contains(i))
			{
				TableColumn tc = cm.getColumn(i);
				// The limit is the header-based width, which is at least minimumColumnWidth.
				int pw = getPreferredColumnWidth(tc);
				tc.setMaxWidth(pw);
			}
			else
			if (minColumns.contains(i))
			{
				TableColumn tc = cm.getColumn(i);
				int pw = this.getPreferredColumnWidth(tc);
				tc.setMinWidth(pw);
			}
		}

		// force re-layout to initial set options take effect
		doLayout();
	}
	
	/**
	 * sub-class this method if you have a special case
	 * where you can determine column width efficiently
	 * @param col
	 * @return int-- preferred column width
	 */
	public int getPreferredColumnWidth(TableColumn col)
	{
		return this.computeHeaderWidth(col);
	}
	
	/**
	 * Returns width required for the specified column's header in pixels.
	 *
	 * @param col - Any given table column
	 * @return int width for the respective column header
	 */
	public int computeHeaderWidth(TableColumn col)
	{
		TableCellRenderer rend = col.getHeaderRenderer();
	
		JTableHeader th = this.getTableHeader();
		
		if (rend == null)
		{
			if (th != null)
			{
				rend = th.getDefaultRenderer();
			}
			else
			if (col.getCellRenderer() != null)
			{
				rend = col.getCellRenderer();
			}
			else
			{
				// Used only when there is neither a header nor a column renderer. Row 0 stands in
				// for the header row.
				rend = this.getDefaultRenderer(modelColumnClassesEnabled
						? ((SortableTableModel2) this.getModel()).getModelColumnClass(0, col.getModelIndex())
						: this.getModel().getColumnClass(col.getModelIndex()));
			}
		}

		// The header value is rendered as if it were an unselected, unfocused cell at row 0.
		Component comp = rend.getTableCellRendererComponent(this, col.getHeaderValue(), false, false, 0, col.getModelIndex());
	
		// add 5 px padding
		int padding = 5;
		// Apply a sane minimum
		return Math.max(comp.getPreferredSize().width + padding, minimumColumnWidth);
	}

	/**
	 * Brings the specified cell into view when edit begins
	 * @param row - row to edit
	 * @param column - column to edit
	 * @param e - event object
	 * @return boolean indicating whether edit began
	 */
	@Override
	public boolean editCellAt(int row, int column, EventObject e)
	{
		boolean b = super.editCellAt( row, column, e);
		if ( b == true)
		{
			// Bring the row and column into view.
			this.scrollRectToVisible(this.getCellRect( row, column, true));
		}
		return b;
	}

	/**
	 * Handles focus, brings selected cell into view
	 * @param e
	 */
	@Override
	public void focusGained(FocusEvent e)
	{
		int row = this.getSelectedRow();
		int col = this.getSelectedColumn();
		// Nothing to scroll to when no row or column is selected (-1).
		if ( row > -1 && col > -1)
		{
			// Bring the row and column into view.
			this.scrollRectToVisible(this.getCellRect( row, col, true));
		}
	}

	/**
	 * Handles focus-lost event
	 * @param e
	 */
	@Override
	public void focusLost(FocusEvent e)
	{
	}

	/**
	 * No-op, required by implementation of MouseListener
	 */
	@Override
	public void mouseReleased(MouseEvent e)
	{
	}

	/**
	 * No-op, required by implementation of MouseListener
	 */
	@Override
	public void mouseClicked(MouseEvent e)
	{
	}

	/**
	 * No-op, required by implementation of MouseListener
	 */
	@Override
	public void mouseEntered(MouseEvent e)
	{
	}

	/**
	 * No-op, required by implementation of MouseListener
	 */
	@Override
	public void mouseExited(MouseEvent e)
	{
	}

	/**
	 * Handles sorting requests raised when user clicks on column
	 * header
	 */
	@Override
	public void mousePressed(MouseEvent e)
	{
		// skip processing if cursor representing a resize command
		Cursor cursor = e.getComponent().getCursor();
		// The header shows a resize cursor near column borders, so a press there starts a column
		// resize rather than a sort.
		if (cursor.getType() == Cursor.E_RESIZE_CURSOR || cursor.getType() == Cursor.W_RESIZE_CURSOR)
		{
			return;
		}

		// do nothing if header is hidden
		JTableHeader th = this.getTableHeader();
		if (th == null)
		{
			return;
		}
		
		TableColumnModel cm = th.getColumnModel();
		// The click position is mapped to a view column and then to a model index. Sorting and
		// sortableColumns both work in model indices.
		int colIndex = this.convertColumnIndexToModel(cm.getColumnIndexAtX(e.getX()));

		// check that column is sortable
		boolean bSortable = (sortableColumns == null || sortableColumns.contains(new Integer(colIndex)));
		if (bSortable)
		{
			// apply sort and cause redraw
			this.selectColumn(colIndex);
	
			// invoke sort
			TableModel tm = this.getModel();
			if (tm instanceof SortableTableModel2)
			{
				((SortableTableModel2) tm).toggleSortByColumn(colIndex);
			}
		}
		
		return;
	}

	/**
	 * Sets sort for column
	 * @param colToSort - column index to sort
	 */
	public void selectColumn(int colToSort)
	{
		// do nothing if header is hidden
		if (getTableHeader() == null)
		{
			return;
		}

		if (this.getCellEditor() != null)
		{
			// Commits any edit before the rows are reordered, so the value is stored in the row
			// being edited.
			this.getCellEditor().stopCellEditing();
		}
		// Row indices refer to different rows after sorting, so the old selection is dropped.
		this.clearSelection();

		// the highlight header renderer handles the header formatting
		// of the sorted column
		sortHandler.setSortColumn(colToSort);
		this.getTableHeader().repaint();
	}

	/**
	 * Computes and reformats row heights to fit the contents of a given column
	 * @Param colIndex - column from which heights are to be calculated
	 */
	public void refreshLayout( int colIndex)
	{
		if ( colIndex > -1 && colIndex < getColumnCount())
		{
			int normalHeight = getRowHeight();
			// Example: with a default height of 16 and a cell preferring 18, the padded height is
			// 22. That exceeds 16+3, so the row becomes 22. A cell preferring 14 pads to 18 and
			// leaves the row unchanged.
			int padding = 4;
			Component comp = null;

			CellSpan2 joinedCell = null;
			
			if ( getRowCount() > 0)
			{
				int currentIndex = 0; 
				int currentHeight = 0;
				for ( int i = 0; i < getRowCount(); i++)
				{
					joinedCell = null;
					HashMap<Integer, CellSpan2> columnMap = joinedCells.get(i);
					if (columnMap != null)
					{
						joinedCell = columnMap.get(colIndex);
					}
					// Member cells of a span below or right of the origin are skipped. Only the
					// origin row is measured and resized.
					if (joinedCell == null || (joinedCell.getStartRow() == i && joinedCell.getStartColumn() == colIndex))
					{
						// only compute joined cell height from the origin cell of the joined
						// cell
						comp = getCellRenderer(i, colIndex).getTableCellRendererComponent( this, getValueAt(i , colIndex), false, false, i, colIndex);
						currentHeight = comp.getPreferredSize().height + padding;
						if ( currentHeight > normalHeight+ 3)
						{
							// Rows are only ever enlarged here, never shrunk back to the default
							// height.
							setRowHeight( i, currentHeight);
						}
					}
				}
			}
		}
		// Runs even when the column index is out of range.
		resizeAndRepaint();
	}
	
	/**
	 * Method applies key binding to all TableCellEditors installed 
	 * for this JTable
	 * @param keystroke - KeyStroke representing desired shortcut
	 * @param action - AbstractAction implementing desired respective action
	 */
	public void addKeyBinding(KeyStroke keystroke, Action action)
	{
		// Covers the per-class default editors held by JTable.
		Enumeration enEditors = this.defaultEditorsByColumnClass.keys();
		while (enEditors.hasMoreElements())
		{
			Object columnClass = enEditors.nextElement();
			TableCellEditor editor = (TableCellEditor) this.defaultEditorsByColumnClass.get(columnClass);
			installEditorKeyBinding(editor, keystroke, action);
		}

		// also bind the editors set on individual columns
		Enumeration enColumns = this.getColumnModel().getColumns();
		TableColumn column = null;
		while (enColumns.hasMoreElements())
		{
			column = (TableColumn) enColumns.nextElement();
			// Columns without their own editor yield null, which installEditorKeyBinding ignores.
			installEditorKeyBinding(column.getCellEditor(), keystroke, action);
		}
	}

	/**
	 * Method applies key binding to specific TableCellEditor specified
	 * @param editor - TableCellEditor to which new shortcut will be bound
	 * @param keystroke - KeyStroke representing desired shortcut
	 * @param action - AbstractAction implementing desired respective action
	 */
	protected void installEditorKeyBinding(TableCellEditor editor, KeyStroke keystroke, Action action)
	{
		if (editor instanceof DefaultCellEditor)
		{
			Component component = ((DefaultCellEditor) editor).getComponent();
			if (component instanceof JTextComponent)
			{
				// Focus traversal keys are disabled so Tab and Shift+Tab reach the input map
				// instead of moving focus.
				component.setFocusTraversalKeysEnabled(false);

				InputMap inputMap = ((JTextComponent) component).getInputMap();
				ActionMap actionMap = ((JTextComponent) component).getActionMap();

				// An existing binding keeps its key and gets the new action. Otherwise the action
				// class is the key, so two actions of the same class share one entry.
				Object actionKey = inputMap.get(keystroke);
				if (actionKey != null)
				{
					actionMap.put(actionKey, action);
				}
				else
				{
					inputMap.put(keystroke, action.getClass());
					actionMap.put(action.getClass(), action);
				}
			}
			else if (component instanceof JComboBox)
			{
				Component editorComp = ((JComboBox) component).getEditor().getEditorComponent();
				InputMap inputMap;
				ActionMap actionMap;
				// An editable combo's text field receives the keystrokes, so the bindings go
				// there. A non-editable combo is bound on the combo itself.
				if (editorComp instanceof JTextField)
				{
					JTextField c = (JTextField) editorComp;
					c.setFocusTraversalKeysEnabled(false);
					inputMap = c.getInputMap();
					actionMap = c.getActionMap();
				}
				else
				{
					inputMap = ((JComboBox) component).getInputMap();
					actionMap = ((JComboBox) component).getActionMap();
				}
				Object actionKey = inputMap.get(keystroke);
				CompositeAction compositeAction = new CompositeAction();
				if (actionKey != null && !actionKey.equals(action.getClass()))
				{
					// JComboBox editing
					Action original = actionMap.get(keystroke);
					if (original == null)
					{
						original = actionMap.get(actionKey);
						actionMap.put(keystroke, original);
					}
					compositeAction.add(original);
					compositeAction.add(action);
					actionMap.put(actionKey, compositeAction);
				}
				else
				{
					compositeAction.add(action);
					inputMap.put(keystroke, action.getClass());
					actionMap.put(action.getClass(), action);
				}
			}
			else if (component instanceof JComponent)
			{
				InputMap inputMap = ((JComponent) component).getInputMap();
				ActionMap actionMap = ((JComponent) component).getActionMap();

				// Here the class name is the key, and any previous binding of the keystroke is
				// replaced.
				inputMap.put(keystroke, action.getClass().getName());
				actionMap.put(action.getClass().getName(), action);
			}
		}
	}
}
