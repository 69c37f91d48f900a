/*
 * A JTable that keeps all columns in an AdcTableColumnModel, binds its contents to an
 * AdcTableModel and lets cells be joined into spanning blocks. Joins live in a row-to-column map:
 * getCellRect, editCellAt and optimizeTableRowHeights redirect a covered cell to its join's
 * anchor, and the first join swaps in AdcJoinedCellsTableUI. Header clicks sort through the model
 * when setSortable is on. addNotify rebinds Enter, Tab, Shift-Tab and Escape on the editors'
 * components. A group of helpers sizes columns, rows and the viewport from renderer preferred
 * sizes.
 */
package com.renlalio.apps.table;

import com.renlalio.apps.ui.AdcCancelCellEditAction;
import com.renlalio.apps.ui.AdcCompFocusRunnable;
import com.renlalio.apps.ui.AdcCompoundAction;
import com.renlalio.apps.ui.AdcEnableCellEditAction;
import com.renlalio.apps.ui.AdcTableShiftTabAction;
import com.renlalio.apps.ui.AdcTableTabAction;
import unnamed.AppLogger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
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
import java.util.Vector;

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
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;

public class AdcTable extends JTable implements MouseListener, FocusListener
{

	/**
	 * Installed as the header's default renderer; prepareForSort tells it which column to mark as
	 * sorted.
	 */
	AdcHeaderRenderer mHeaderRenderer;

	/**
	 * Integer model column indexes that may be sorted by clicking the header; while null, every
	 * column is sortable.
	 */
	List mSortColumns;

	/**
	 * Lower bound in pixels that getColumnHeaderWidth returns for any column.
	 */
	int mSmallestWidth;

	/**
	 * Maps an Integer row to a HashMap of Integer column to AdcCellJoin, with an entry for every
	 * cell a join covers.
	 */
	protected HashMap m_joinedCells;
	
	/**
	 * When true, editors and renderers are chosen per cell from the model's getCellClass instead
	 * of per column.
	 */
	boolean mCellSpecificEditors;
	
	private boolean rowSelectionAdjusting;


	public AdcTable()
	{
		super();

		addFocusListener(this);
		
		m_joinedCells = new HashMap();

		// The column model is set before the model so that columns created automatically from the
		// model go through AdcTableColumnModel.addColumn and are visible at once.
		setColumnModel(new AdcTableColumnModel());

		AdcTableModel tm = new AdcTableModel();

		setModel(tm);

		JTableHeader header = getTableHeader();

		if (header != null) {
			header.setReorderingAllowed(false);
			mHeaderRenderer = new AdcHeaderRenderer();
			header.setDefaultRenderer(mHeaderRenderer);
		}

		setColumnSelectionAllowed(false);
		setRowSelectionAllowed(true);
		setShowHorizontalLines(false);
		setShowVerticalLines(true);
		setGridColor(new Color(200, 200, 200));

		mSmallestWidth = 36;

		// Only one column can be selected at a time, so getSelectedColumn in focusGained refers to
		// a single cell.
		getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
	
	public void addNotify()
	{
		// The editor key bindings are installed here, once the table has a parent, and cover only
		// the default editors and column editors that exist at that moment.
		super.addNotify();
		
		setKeyActionForEditors(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), new AdcEnableCellEditAction(this));		
		setKeyActionForEditors(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), new AdcTableTabAction(this));
		setKeyActionForEditors(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK), new AdcTableShiftTabAction(this));		
		setKeyActionForEditors(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), new AdcCancelCellEditAction(this));
	}
	
	protected void configureEnclosingScrollPane()
	{
		// A table built without a header doesn't let JTable install one into an enclosing scroll
		// pane.
		if(getTableHeader() != null)
			super.configureEnclosingScrollPane();
	}

	/**
	 * Every cell in the join's rectangle maps to the same join object; a later join overwrites
	 * overlapping cells of an earlier one.
	 */
	public void addCellJoin( AdcCellJoin join )
	{
		int r0 = join.getStartRow();
		int c0 = join.getStartCol();
		for ( int r = r0; r < r0 + join.getNumRows(); r++ )
		{
			for ( int c = c0; c < c0 + join.getNumCols(); c++ )
			{
				HashMap rowMap = (HashMap)m_joinedCells.get( new Integer( r ) );
				if ( rowMap == null )
				{ rowMap = new HashMap(); m_joinedCells.put( new Integer( r ), rowMap ); }
				rowMap.put( new Integer( c ), join );
			}
		}

		// The UI is replaced only once, on the first join, because later calls find it already in
		// place.
		if ( !( getUI() instanceof AdcJoinedCellsTableUI ) )
			setUI( AdcJoinedCellsTableUI.createUI( this ) );
	}

	/**
	 * Returns any join that covers a cell of this row, namely the first value the row's HashMap
	 * yields; with several joins in a row the choice depends on hash order.
	 */
	public AdcCellJoin getCellJoin(int row)
	{
		AdcCellJoin cellJoin = null;
		HashMap rowMap = (HashMap)m_joinedCells.get(new Integer(row));
		if(rowMap != null)
			cellJoin = (AdcCellJoin)rowMap.values().iterator().next();
		return cellJoin;
	}
	
	public AdcCellJoin getCellJoin(int row, int column)
	{
		HashMap rowMap = (HashMap)m_joinedCells.get(new Integer(row));
		return rowMap != null ? (AdcCellJoin)rowMap.get(new Integer(column)) : null;
	}

	/**
	 * Because of joined cells issue, <code>JTable.getCellRect(int, int, boolean)</code> method was overridden
	 * to take the value of the rectangle for joined cell.
	 */
	public Rectangle getCellRect( int rowIndex, int columnIndex, boolean includeSpacing)
	{
		// With no joins at all, JTable's own geometry is used unchanged.
		if ( m_joinedCells.isEmpty() )
			return super.getCellRect( rowIndex, columnIndex, includeSpacing );

		AdcCellJoin join = null;
		HashMap rowMap = (HashMap)m_joinedCells.get( new Integer( rowIndex ) );
		if ( rowMap != null )
			join = (AdcCellJoin)rowMap.get( new Integer( columnIndex ) );

		Rectangle r = new Rectangle();
		// A covered cell that isn't the join's anchor is redirected to the anchor, so every cell
		// in a join reports the same rectangle.
		if ( join != null && ( join.getStartRow() != rowIndex || join.getStartCol() != columnIndex ) )
		{
			rowIndex = join.getStartRow();
			columnIndex = join.getStartCol();
		}
		boolean valid = true;

		if (rowIndex < 0)
			valid = false;
		else if (rowIndex >= getRowCount())
		{
			r.y = getHeight();
			valid = false;
		}
		else
		{
			for(int i = 0; i < rowIndex; i++)
				r.y += getRowHeight(i);
			// Example: a join anchored at (2,1) spanning 2 rows and 3 columns, asked for (3,2),
			// becomes (2,1), with height rows 2 and 3 and width columns 1 to 3.
			if ( join != null )
			{
				for( int i = rowIndex; i < rowIndex + join.getNumRows(); i++ )
					r.height += getRowHeight( i );
			}
			else
				r.height = getRowHeight(rowIndex);
		}

		if (columnIndex < 0)
		{
			if (!getComponentOrientation().isLeftToRight())
				r.x = getWidth();
			valid = false;
		}

		else if (columnIndex >= getColumnCount())
		{
			if (getComponentOrientation().isLeftToRight())
				r.x = getWidth();
			valid = false;
		}
		else
		{
			TableColumnModel cm = getColumnModel();
			// In right-to-left layout x counts the widths of the columns to the right of this one.
			if (getComponentOrientation().isLeftToRight())
			{
				for (int i = 0; i < columnIndex; i++) 
					r.x += cm.getColumn(i).getWidth();
			}
			else
			{
				for (int i = cm.getColumnCount()-1; i > columnIndex; i--) 
					r.x += cm.getColumn(i).getWidth();
			}
			if ( join != null )
			{
				for( int i = columnIndex; i < columnIndex + join.getNumCols(); i++ )
					r.width += cm.getColumn( i ).getWidth();
			}
			else
				r.width = cm.getColumn(columnIndex).getWidth();
		}

		// Without spacing, half of each margin is cut from each side; with a column margin of 1, x
		// stays put through integer division and width shrinks by 1.
		if (valid && !includeSpacing)
		{
			int rm = getRowMargin();
			int cm = getColumnModel().getColumnMargin();
			// This is not the same as grow, it also rounds down.
			r.setBounds(r.x + cm/2, r.y + rm/2, r.width - cm, r.height - rm);
		}
		return r;
	}


	public void setSmallestColumnWidth(int width)
	{
		mSmallestWidth = width;
	}


	public int getSmallestColumnWidth()
	{
		return mSmallestWidth;
	}


	public void setCellSpecificEditors( boolean enable )
	{
		mCellSpecificEditors = enable;
	}
	


	public void setSortColumns(List columns)
	{
		mSortColumns = columns;

		// Only the first element is used, and it must be an Integer; a cast failure or a model
		// error is logged rather than thrown.
		if (mSortColumns.size() > 0)
		{
			try
			{
				Integer sortCol = (Integer)mSortColumns.get(0);

				((AdcTableModel)getModel()).setSortColumn(sortCol);

			}
			catch (Exception ex)
			{
				AppLogger.logError(ex);
			}
		}
	}

	public void setHeaderBorder(Border border)
	{
		// A table built without a header never creates mHeaderRenderer, so this call needs one.
		mHeaderRenderer.setBorder(border);
	}


	public void setHeaderForeground(Color fg)
	{
		if (getTableHeader() != null)
			getTableHeader().setForeground(fg);
	}

	public void setHeaderBackground(Color bg)
	{
		if (getTableHeader() != null)
			getTableHeader().setBackground(bg);
	}


	public void setSortable(boolean sortable)
	{
		if (sortable)
		{
			// only add the mouse listener if it hasn't been added already
			boolean already = false;

			if (getTableHeader() == null)
				return;

			MouseListener[] listeners = getTableHeader().getMouseListeners();

			// The scan keeps the table from being registered twice, which would sort twice per
			// click.
			for (int i = 0; i < listeners.length && !already; i++)
			{
				if (listeners[i] == this)
					already = true;
			}

			if (!already)
				getTableHeader().addMouseListener(this);

		}
		else

			if (getTableHeader() != null)
				getTableHeader().removeMouseListener(this);

	}


	public Class getCellClass(int row, int column)
	{
		return ((AdcTableModel)getModel()).getCellClass(row, convertColumnIndexToModel(column));
	}


	/**
	 * A column's own editor wins; otherwise the default editor is looked up by the cell's class or
	 * by the column's class.
	 */
	public TableCellEditor getCellEditor(int row, int column)
	{
		TableColumn tableColumn = getColumnModel().getColumn(column);

		TableCellEditor editor = tableColumn.getCellEditor();

		if (editor == null)
		{	
			if(mCellSpecificEditors)
				editor = getDefaultEditor(getCellClass(row, column));
			else
				editor = getDefaultEditor(getColumnClass(column));
		}

		return editor;
	}


	/**
	 * Same order of choice as getCellEditor: the column renderer first, then the default by cell
	 * class or column class.
	 */
	public TableCellRenderer getCellRenderer(int row, int column)
	{
		TableColumn tableColumn = getColumnModel().getColumn(column);

		TableCellRenderer renderer = tableColumn.getCellRenderer();

		if (renderer == null)
		{
			if(mCellSpecificEditors)
				renderer = getDefaultRenderer(getCellClass(row, column));
			else
				renderer = getDefaultRenderer(getColumnClass(column));
		}

		return renderer;
	}


	public Component prepareEditor(TableCellEditor editor, int row, int column)
	{
		Object value = getValueAt(row, column);
		boolean isSelected = isCellSelected(row, column);
		Component comp = editor.getTableCellEditorComponent(this, value, isSelected, row, column);
		// The runnable is queued with invokeLater, so it runs after the current event, once JTable
		// has added the returned component.
		SwingUtilities.invokeLater(new AdcCompFocusRunnable(comp));
		return comp;
	}


	/**
	 * Removes the header listener that setSortable may have added.
	 */
	public void dispose()
	{
		JTableHeader th = getTableHeader();
		if (th != null)
			th.removeMouseListener(this);
	}


	public void optimizeColumnsWidths(List smCols, List lrgCols)
	{
		AdcTableColumnModel cm = (AdcTableColumnModel)getColumnModel();

		// Columns are picked by index, compared as Integer objects against the two lists.
		for (int i = 0; i < cm.getTotalColumnCount(); i++)
		{
			if (smCols.contains(new Integer(i)))
			{
				TableColumn tc = cm.getColumn(i);
				int colWidth = getPreferredWidthForColumn(tc);
				// Columns in the small list can grow no wider than their header needs.
				tc.setMaxWidth(colWidth);
			}
			else
			if (lrgCols.contains(new Integer(i)))
			{
				// this is a col we want to be large so make min size = preferred size
				TableColumn tc = cm.getColumn(i);
				int colWidth = getPreferredWidthForColumn(tc);
				tc.setMinWidth(colWidth);
			}
		}

		doLayout();
	}


	/**
	 * Header width alone serves as the preferred width; cell contents aren't measured here.
	 */
	public int getPreferredWidthForColumn(TableColumn tc)
	{
		// determine the width requirement of the column header
		return getColumnHeaderWidth(tc);
	}


	public int getColumnHeaderWidth(TableColumn tc)
	{
		TableCellRenderer renderer = tc.getHeaderRenderer();

        JTableHeader th = getTableHeader();

		// Fallback order: the header's default renderer, then the column's cell renderer, then the
		// table's renderer for row 0.
		if (renderer == null)
		{
            if (th != null)

                renderer = th.getDefaultRenderer();
            
            else

			if (tc.getCellRenderer() != null)

				renderer = tc.getCellRenderer();

			else

				renderer = getCellRenderer(0, tc.getModelIndex());
		}

		Component comp =
			renderer.getTableCellRendererComponent(this,
												   tc.getHeaderValue(),
												   false,
												   false,
												   0,
												   tc.getModelIndex());

		int compWidth = comp.getPreferredSize().width;

		// Adds 5 pixels and enforces the floor; a 20-pixel header gives 25, raised to the default
		// 36.
		return Math.max(compWidth + 5, mSmallestWidth);
	}



	/**
	 * Measures every row's rendered preferred width and returns the widest, or 0 for an empty
	 * table.
	 */
	public int getWidestCellWidth(TableColumn tc)
	{
		int col = tc.getModelIndex();
		int width = 0;
		int maxWidth = 0;

		//scan column
		for (int row = 0; row < getRowCount(); row++)
		{
			// get the renderer for that cell
			TableCellRenderer renderer = getCellRenderer(row, col);

			Component comp =
				renderer.getTableCellRendererComponent(this,
													   getValueAt(row, col),
													   false,
													   false,
													   row,
													   col);

			width = comp.getPreferredSize().width;
			maxWidth = (width > maxWidth) ? width : maxWidth;
		}

		return maxWidth;
	}



	public void setTableWidth()
	{
		// getColumnWidths also sets each column's minimum width as a side effect.
		int totColWidth = getColumnWidths();

		int height = getRowCount() * getRowHeight();
		// Visible height is capped at 200 pixels: 10 rows of 16 give 160, 20 rows give 200.
		int totheight = Math.min(height, 200);

		setPreferredScrollableViewportSize(new Dimension(totColWidth, totheight));

		doLayout();
	}



	public void setColumns(Vector columns)
	{
		((AdcTableModel)getModel()).setColumns(columns);
	}




	public void setData(Vector data)
	{
		// A null vector becomes an empty one, so the model always holds a vector.
		if (data == null)
			data = new Vector();

		AdcTableModel tableModel = (AdcTableModel)getModel();

		tableModel.setData(data);

		// fireTableDataChanged makes the table re-read every row after the swap.
		tableModel.fireTableDataChanged();
	}


	public boolean editCellAt(int row, int column, EventObject e)
	{
		boolean edited = super.editCellAt(row, column, e);
		if (edited)
		{
			// The rectangle with spacing is scrolled into view; for a joined cell it spans the
			// whole join.
			Rectangle cellRect = getCellRect(row, column, true);
			scrollRectToVisible(cellRect);
		}

		return edited;
	}
	
	

	public void focusGained(FocusEvent e)
	{
		int row = getSelectedRow();
		int column = getSelectedColumn();
		
		// Both indexes are -1 when nothing is selected, and then nothing scrolls.
		if(row > -1 && column > -1)
		{
			Rectangle cellRect = getCellRect( row, column, true );
			scrollRectToVisible(cellRect);			
		}
	}


	public void focusLost(FocusEvent e)
	{
	}


	public void mouseReleased(MouseEvent e)
	{
	}


	public void mouseClicked(MouseEvent e)
	{
	}


	public void mouseEntered(MouseEvent e)
	{
	}


	public void mouseExited(MouseEvent e)
	{
	}


	// MouseListener methods - this listener is added to the table header.

	public void mousePressed(MouseEvent e)
	{
		Component comp = e.getComponent();

		Cursor cursor = comp.getCursor();

		// don't do sorting if in middle of column resize

		if (cursor.getType() == Cursor.W_RESIZE_CURSOR ||
			cursor.getType() == Cursor.E_RESIZE_CURSOR)

			return;
			
		// this won't work without a table header
		if(getTableHeader() == null)
			return;
		
		// get the index of the column with the mouse click
		TableColumnModel columnModel = getTableHeader().getColumnModel();

		// getColumnIndexAtX gives a view index, and the model sorts by model index.
		int viewColumn = columnModel.getColumnIndexAtX(e.getX());

		// translate that to the column in the model since that/those are the columns being sorted
		int sortColumnIndex = convertColumnIndexToModel(viewColumn);

		// Sorting runs when no sort list is set or the clicked model column is in it.
		if (mSortColumns == null ||
		    (mSortColumns != null && mSortColumns.contains(new Integer(sortColumnIndex))))
		{
			prepareForSort(sortColumnIndex);

			if (getModel() instanceof AdcTableModel)
			{
				AdcTableModel tableModel = (AdcTableModel)getModel();

				tableModel.sort(sortColumnIndex);
			}
		}
	}


	/**
	 * Stop cell editing, highlight column being sorted, and set state for sorting.
	 * Called from the mousePressed method.
	 *
	 * @param sortCol Column number of column being sorted/
	 */
	public void prepareForSort(int sortCol)
	{
		// Without a header there is no renderer to mark, so nothing is done.
		if (getTableHeader() == null)
			return;
		
		// stop editing
		if (getCellEditor() != null)
			getCellEditor().stopCellEditing();

		// row selection will likely be off due to sort
		clearSelection();

		// set state for sorting
		mHeaderRenderer.setSortColumn(sortCol);
		// Repaints the header so the renderer's new sort column shows at once.
		getTableHeader().repaint();
	}


	/**
	 * Scan through columns and set each column width to the maximum header width.
	 * This will be used as the minimum width when we do optimization.
	 */
	public int getColumnWidths()
	{
		int totalWidth = 0;

		AdcTableColumnModel columnModel = (AdcTableColumnModel)getColumnModel();

		if (columnModel == null)
			return 0;

		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();

		// Every column is walked, hidden ones included, and the widths are measured with a plain
		// DefaultTableCellRenderer.
		for (Enumeration colEnum = columnModel.getTotalColumns(); colEnum.hasMoreElements(); )
		{
			TableColumn column = (TableColumn)colEnum.nextElement();

			Component comp1 =
				renderer.getTableCellRendererComponent(	this,
														column.getHeaderValue(),
														false,
														false,
														0,
														0);

			int headerWidth = comp1.getPreferredSize().width + 20;

			// Each minimum is the header's preferred width plus 20, capped at 75: 40 gives 60, 90
			// gives 75.
			int minWidth = Math.min(headerWidth, 75);

			column.setMinWidth(minWidth);

			totalWidth += minWidth;
		}

		return totalWidth;
	}


	public int getMaxColumnWidth(int colIndex)
	{
		int maxWidth = -1;

		AdcTableColumnModel cm = (AdcTableColumnModel)getColumnModel();

		// Returns -1 for an index outside the visible columns or for a table with no rows.
		if (colIndex > -1 && colIndex < getColumnCount() && cm != null)
		{
			cm.getColumn(colIndex);

			// A single renderer, the one for row 0, measures every row of the column.
			TableCellRenderer renderer = getCellRenderer(0, colIndex);

			int rowCount = getRowCount();

			for (int i = 0; i < rowCount; i++)
			{
				Object value = getValueAt(i, colIndex);

				Component comp =
					renderer.getTableCellRendererComponent(this,
														   value,
														   false,
														   false,
														   i,
														   colIndex);

				int cellWidth = comp.getPreferredSize().width;

				if (cellWidth > maxWidth)

					maxWidth = cellWidth + 8;	// add padding
			}
		}

		return maxWidth;
	}


	/**
	 * Measures only seedCol, and only grows rows; row heights are never set below the default
	 * here.
	 */
	public void optimizeTableRowHeights(int seedCol)
	{
		if (seedCol > -1 && seedCol < getColumnCount())
		{
			int defaultHeight = getRowHeight();
			int rowCount = getRowCount();
			AdcCellJoin join = null;
			HashMap rowMap = null;

			for (int i = 0; i < rowCount; i++)
			{
				join = null;
				rowMap = (HashMap)m_joinedCells.get( new Integer( i ) );
				if ( rowMap != null )
					join = (AdcCellJoin)rowMap.get( new Integer( seedCol ) );				
				// A cell inside a join is measured only at the join's anchor; the other rows it
				// covers keep their height.
				if ( join == null || ( join.getStartRow() == i && join.getStartCol() == seedCol ) )
				{
					TableCellRenderer renderer = getCellRenderer(i, seedCol);

					Component comp = renderer.getTableCellRendererComponent(this,
																			getValueAt(i, seedCol),
																			false,
																			false,
																			i,
																			seedCol);
	
					int rowHeight = comp.getPreferredSize().height + 4;
	
					// The height is preferred height plus 4, applied only if it exceeds the
					// default by more than 3: with a default of 16, a preferred 14 gives 18 and is
					// skipped, a preferred 20 gives 24 and is set.
					if (rowHeight > defaultHeight + 3)
						setRowHeight(i, rowHeight);
				}
			}
		}

		// Runs even for an invalid seedCol, so the table is relaid out either way.
		resizeAndRepaint();
	}

    
    public void setKeyActionForEditors(KeyStroke keyStroke, Action action)
    {
        Enumeration keys = defaultEditorsByColumnClass.keys();
        while(keys.hasMoreElements())
        {
            Object key = keys.nextElement();
            TableCellEditor editor = (TableCellEditor)defaultEditorsByColumnClass.get(key);
            setKeyActionForEditor(editor, keyStroke, action);
        }
        
        // With the column model set in the constructor, this enumerates only visible columns, so
        // hidden columns' editors aren't bound.
        keys = getColumnModel().getColumns();
        TableColumn tc = null;
        while(keys.hasMoreElements())
        {
            tc = (TableColumn)keys.nextElement();
            TableCellEditor editor = tc.getCellEditor();
            setKeyActionForEditor(editor, keyStroke, action);
        }
    }

    protected void setKeyActionForEditor(TableCellEditor editor, KeyStroke stroke, Action action)
    {
        // Only DefaultCellEditor components are reached; any other editor type is left unbound.
        if(editor instanceof DefaultCellEditor)
        {
            Component comp = ((DefaultCellEditor)editor).getComponent();
            if(comp instanceof JTextComponent)
            {
                //want to receive key events
                comp.setFocusTraversalKeysEnabled(false);
                //get the input and action map for the component
                InputMap im = ((JTextComponent)comp).getInputMap();
                ActionMap am = ((JTextComponent)comp).getActionMap();
                //get the ActionMap key for the stroke
                Object imkey = im.get(stroke);
                // An existing binding keeps its map key and only its action is replaced; a new
                // binding is keyed by the action's Class object.
                if(imkey != null)
                    //add the action to the action map
                    //we have to override the existing action
                    am.put(imkey, action);
                else
                {
                    //add the stroke to the input map
                    //we use the action class for the binding key, 
                    //as it should be unique
                    im.put(stroke, action.getClass());
                    am.put(action.getClass(), action);
                }
            }
            else
            if(comp instanceof JComboBox)
            {
                //if the combo's editor is a textfield,
                //add the action to that
                Component comboEditor = ((JComboBox)comp).getEditor().getEditorComponent();
                InputMap im = null;
                ActionMap am = null;
                if(comboEditor instanceof JTextField)
                {
                    JTextField field = (JTextField)comboEditor;
                    field.setFocusTraversalKeysEnabled(false);
                    //get the input map and action map for the combo's textfield
                    im = field.getInputMap();
                    am = field.getActionMap();
                }
                else
                {
                    //otherwise assign the action to the JComboBox
                    im = ((JComboBox)comp).getInputMap();
                    am = ((JComboBox)comp).getActionMap();
                }
                                    
                Object imkey = im.get(stroke);
				AdcCompoundAction cmpaction = new AdcCompoundAction(); 
                // An existing binding is wrapped with the new action in a compound, so the old
                // action and the new one both run on the stroke.
                if(imkey != null)
                {
					//there is already an action bound to the stroke
					//combine the action we have with the existing action
					//so both fire when the keystroke is pressed
					cmpaction.addAction(am.get(imkey));
					cmpaction.addAction(action);
					am.put(imkey, cmpaction);                    
                }
                else
                {
					cmpaction.addAction(action);
                    // When nothing is bound yet, the plain action is registered under its class.
                    im.put(stroke, action.getClass());
                    am.put(action.getClass(), action);
                }
            }
			//handle other editor components
            else
            if(comp instanceof JComponent)
            {
                InputMap im = ((JComponent)comp).getInputMap();
                ActionMap am = ((JComponent)comp).getActionMap();
                // Here the binding is keyed by the action's class name and always replaces
                // whatever the stroke was bound to in the focused input map.
                im.put(stroke, action.getClass().getName());
                am.put(action.getClass().getName(), action);
            }

        }
    }

}
