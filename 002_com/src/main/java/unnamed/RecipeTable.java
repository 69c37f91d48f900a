/*
 * Sortable, expandable table of recipe definitions. Each top-level row can open a nested table
 * that lists the tags built on that recipe's structure. Rows come from RecipeTableModel wrapped in
 * JIDE's SortableTableModel. refresh reloads the model from the definitions store and then
 * re-sorts. Edit, copy and delete act on the selected view rows by reading recipe names through
 * the sorted wrapper. Child tables come from ChildTableFactory, which tracks them so an "Edit"
 * click can find the selected tag name. destruct must be called to drop the model's tag listener
 * and the notifier registration made in the constructor.
 */
package unnamed;

import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.ListSelectionModelGroup;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeLikeHierarchicalPanel;
import com.jidesoft.tooltip.ExpandedTipUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.TableModel;

import unnamed.RecipeTableModel.Column;

public class RecipeTable extends HierarchicalTable implements Runnable,Destructible
{
	/**
	 * One style object is returned for every cell of this table and of every child table.
	 * addNotify sets its background.
	 */
	private CellStyle cellStyle = new CellStyle();
	private ChildTableFactory childFactory = null;

	/**
	 * Fires from the "Add" button column. It builds a new dialog on each click and shows it, or
	 * brings it to front if it is already visible after construction.
	 */
	private Action defineAction = new AbstractAction() {
        public void actionPerformed(ActionEvent e){
            AddTagsDialog addDialog = new AddTagsDialog(UiUtils.mainFrame(), true);
            if( !addDialog.isVisible() )
                addDialog.setVisible(true);
            else
                addDialog.toFront();
        }
    };
    
    /**
     * Fires from a child table's "Edit" button. It opens the tag database frame filtered by the
     * single selected child row's name, or by "" when no child table has exactly one row selected.
     */
    private Action childEditAction = new AbstractAction() {
        public void actionPerformed(ActionEvent e){
            BasicTagDatabaseFrame t = BasicTagDatabaseFrame.getInstance();
            t.showAndActivate();
            t.applyFilter(childFactory.getSelectedName());
        }
    };	

	public RecipeTable()
	{
		// The real model is wrapped for sorting, so getModel() returns the wrapper and
		// actualModel() unwraps it.
		super( new SortableTableModel(new RecipeTableModel()) );
		// Built here rather than in a field initialiser, because the factory registers
		// getSelectionModel() from this table at construction.
		childFactory = new ChildTableFactory();

		SortableTableModel sm = (SortableTableModel)getModel();
		sm.setAlwaysUseComparators(true);
		// Auto-resort keeps the order after data changes. refresh also calls resort explicitly.
		sm.setAutoResort(true);
		// Columns are looked up by enum ordinal as view indexes, here and in copy/delete. That
		// holds only while columns stay in model order, so reordering is off.
		this.getTableHeader().setReorderingAllowed(false);

		// The table itself is the Runnable handed to the store. run performs a refresh.
		UDSDefinitions.getInstance().addNotifier(this);
		ExpandedTipUtils.install(this);
		this.setSortable(true);

		this.setShowHorizontalLines(false);
		this.setShowVerticalLines(true);
		// With JIDE's double-click handling off, the double-click listener below opens the editor
		// instead.
		this.setDoubleClickEnabled(false);
		this.setGridColor( new Color(200,200,200) );
		this.setBackground(Color.white);
		this.setMarginBackground(Color.white);

        getSelectionModel().setSelectionMode( javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );

		this.getColumnModel().getColumn(Column.RecipeName.ordinal()).setPreferredWidth(150);
		this.getColumnModel().getColumn(Column.Comment.ordinal()).setPreferredWidth(350);
        // The minimum of 63 outweighs the preferred width of 5, so this column stays at least 63
        // pixels wide.
        this.getColumnModel().getColumn(Column.NewInstance.ordinal()).setPreferredWidth(5);
        this.getColumnModel().getColumn(Column.NewInstance.ordinal()).setMinWidth(63);

        // Turns the "Add" column into buttons that run defineAction.
        new TableButtonCellEditor(this, defineAction, Column.NewInstance.ordinal() );

		setComponentFactory(childFactory);

		this.addMouseListener(new MouseAdapter()
                {
                    @Override
                    public void mouseClicked(MouseEvent e)
                    {
			// Popup-trigger clicks are excluded, so a context click never opens the editor.
			if( !e.isPopupTrigger() && e.getClickCount()==2 )
			    editSelected();
                    }
		});
	}
	
   // Implement Runnable Interface
   public void run()
   {
       refresh();
   }

    public void editSelected()
    {
        // Only the lead selected row is used when several are selected. The value is read through
        // the sorted wrapper, so column 0 gives the recipe name shown in that view row.
        int nRow = getSelectedRow();
        if( nRow >= 0 ){
            StructureDefinitionDialog dlg = new StructureDefinitionDialog(this, (String)getValueAt(nRow, 0), true);
            dlg.setVisible(true);
        }
    }

    public void copySelected()
    {
        // The selected view rows are boxed so they can sort in descending order. For rows {1, 4},
        // row 4 is copied first, then row 1.
        Integer[] selected = Arrays.stream(getSelectedRows()).boxed()
                        .toArray(Integer[]::new);
        Arrays.sort(selected,Collections.reverseOrder());
        for( Integer idx : selected )
        {
            int row = idx;
            // Each name is read just before its copy is made. The table refreshes once after the
            // loop.
            String udsName = (String)getValueAt(row, Column.RecipeName.ordinal());
            UDSDefinitions.getInstance().makeCopy(udsName);
        }
        refresh();
    }

    public void deleteSelected()
    {
        // Every name is collected before any check or deletion, so the whole batch is judged and
        // deleted as one list.
        Integer[] selected = Arrays.stream(getSelectedRows()).boxed().toArray(Integer[]::new);
        Arrays.sort(selected,Collections.reverseOrder());
        List<String> toDelete = Stream.of(selected).map(idx -> (String)getValueAt(idx, Column.RecipeName.ordinal()))
                                                      .collect(Collectors.toList());

        // Extra Caution
        List<String> notAllowed = toDelete.stream().filter(u -> UDSDefinitions.getInstance().isNested(u))
                                                   .collect(Collectors.toList());
        // A single nested definition blocks the whole batch. Selecting A, which is nested,
        // together with B deletes neither.
        if( !notAllowed.isEmpty() ){
            JOptionPane.showMessageDialog(this, "One or more selected UDS definitions are referenced by " +
                    "other UDS definitions and cannot be deleted.", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // The confirmation is asked only when at least one definition has tag instances. Otherwise
        // answer stays OK and deletion goes ahead without a prompt.
        List<String> withInstances = toDelete.stream().filter(u -> TagUtils.hasStructureOfType(u,false))
                                                      .collect(Collectors.toList());

        int answer = JOptionPane.OK_OPTION;
        if( !withInstances.isEmpty() ){
            answer = JOptionPane.showConfirmDialog(this, "One or more selected UDS definitions have instances " +
                "of tags which will also be deleted." + "\n" + "Do you want to continue?", "Deleting UDS",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        }

        // With nothing selected, all lists are empty. deleteDefinition then receives an empty list
        // and the table still refreshes.
        if( answer == JOptionPane.OK_OPTION ){
            UDSDefinitions.getInstance().deleteDefinition(toDelete);
            refresh();
        }
    }

	public void addNotify()
	{
		super.addNotify();
		// The shared cell style takes the parent's background, so cells match their container, not
		// the white set in the constructor.
		cellStyle.setBackground( this.getParent().getBackground() );
	}

	public CellStyle getCellStyleAt(int row, int column)
   	{
   		return cellStyle;
   	}

   	public Dimension getPreferredScrollableViewportSize()
   	{
   		// The viewport is sized to the whole table, so the table does not scroll inside its own
   		// viewport.
   		return this.getPreferredSize();
   	}

   	public TableModel actualModel()
   	{
   		return TableModelWrapperUtils.getActualTableModel(getModel());
   	}

   	public int getActualRowAt(int rowIndex)
   	{
   		// Maps a view row through the sorting wrapper to the row index in RecipeTableModel.
   		return TableModelWrapperUtils.getActualRowAt(getModel(), rowIndex);
   	}

   	public void refresh()
    {
        RecipeTableModel model = (RecipeTableModel)actualModel();
        // This event goes through RecipeTableModel.fireTableChanged, which reloads the recipe list
        // from the store before listeners repaint. The wrapper is then re-sorted over the new
        // rows.
        model.fireTableDataChanged();
        SortableTableModel sortModel = (SortableTableModel)getModel();
        sortModel.resort();
    }

    public void destruct()
    {
        RecipeTableModel arrayModel = (RecipeTableModel)actualModel();
        // Removes the model's tag listener.
        arrayModel.destruct();

        UDSDefinitions instance = UDSDefinitions.getInstance();
        // The store may already be gone at teardown, so the notifier is removed only if an
        // instance exists.
        if( instance != null )
            instance.removeNotifier(this);
    }

    /**
     * Builds the nested component shown under an expanded row and keeps every live child table.
     * That lets getSelectedName search them and lets their selection models share one group with
     * the parent's.
     */
    private class ChildTableFactory implements HierarchicalTableComponentFactory
    {
        private ListSelectionModelGroup selectionGroup;
        private LinkedList<HierarchicalTable> childTables;

        private ChildTableFactory()
        {
            childTables = new LinkedList<>();
            selectionGroup = new ListSelectionModelGroup();
            // The parent table's selection model joins the group first. Each child table's model
            // is added as it is created and removed when it is destroyed.
            selectionGroup.add( getSelectionModel() );
        }
       
        public Component createChildComponent(HierarchicalTable table, Object value, int row)
        {
            // A null child value gets an empty panel. destroyChildComponent skips such panels
            // because they are not TreeLikeHierarchicalPanel.
            if (value == null)
                return new JPanel();
                
            // The value is the sub-model from RecipeTableModel.getChildValueAt. Viewport and cell
            // style follow the parent's overrides, so the child shows in full and shares the same
            // cell style.
            HierarchicalTable childTable = new HierarchicalTable( (TableModel)value ){
                public Dimension getPreferredScrollableViewportSize(){
                    return getPreferredSize();
                }
                public CellStyle getCellStyleAt(int rowIndex, int columnIndex){
                    return cellStyle;
                }
            };

            // Column 2 of the child model is its "Edit" button column.
            new TableButtonCellEditor(childTable, childEditAction, 2);

            // The parent's ordinals fit because the sub-model has the same three column positions.
            childTable.getColumnModel().getColumn(Column.RecipeName.ordinal()).setPreferredWidth(150);
            childTable.getColumnModel().getColumn(Column.Comment.ordinal()).setPreferredWidth(350);
            childTable.getColumnModel().getColumn(Column.NewInstance.ordinal()).setPreferredWidth(35);
            childTable.setCellRendererManagerEnabled(false);
            childTable.setShowHorizontalLines(false);
            childTable.setShowVerticalLines(true);
            childTable.setGridColor( new Color(200,200,200) );
            childTable.setBackground(Color.white);
            childTable.setMarginBackground(Color.white);
            childTable.addComponentListener(new ComponentAdapter() {
                public void componentResized(ComponentEvent e){
                    // When a child table changes size, the parent is revalidated so the expanded
                    // row can take the new height.
                    RecipeTable.this.revalidate();
                }
            });
            childTable.getTableHeader().setReorderingAllowed(false);
           
            childTables.add(childTable);
            selectionGroup.add( childTable.getSelectionModel() );
           
            // With both scrollbars off, the scroll pane mainly supplies the column header while
            // the table shows at full size.
            JScrollPane scrollPane = new JScrollPane( childTable,
                                                      ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
                                                      ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );
            // A component with no wheel listeners passes wheel events to its ancestors, so
            // scrolling over a child reaches the outer scroll pane.
            Stream.of( scrollPane.getMouseWheelListeners() ).forEach( l -> scrollPane.removeMouseWheelListener(l) );
                                                      
            return new TreeLikeHierarchicalPanel(scrollPane);
        }

        public String getSelectedName()
        {
            // Starts as the empty string, which is returned when no child table has exactly one
            // row selected.
            String name = new String("");
            Iterator<HierarchicalTable> itr = childTables.iterator();
            while( itr.hasNext() ){
                HierarchicalTable t = itr.next();
                // Tables with zero or several selected rows are skipped. If more than one table
                // has a single selection, the last one in creation order wins.
                if( t.getSelectedRowCount() == 1 ){
                    name = (String)t.getValueAt(t.getSelectedRow(), 0);
                }
            }
            return name;
        }

        public void destroyChildComponent( HierarchicalTable table, Component comp, int index)
        {
            // Only panels made by createChildComponent are unwrapped. Placeholder JPanels for null
            // values are ignored.
            if( !(comp instanceof TreeLikeHierarchicalPanel) )
                return;
            Component[] components = ((TreeLikeHierarchicalPanel)comp).getComponents();
            // This assumes the panel's first child is the scroll pane passed to its constructor.
            JScrollPane pane = (JScrollPane)components[0];
            HierarchicalTable childTable = (HierarchicalTable)pane.getViewport().getView();

            // Dropping the table from the group and the list keeps getSelectedName from reading
            // tables that no longer show.
            selectionGroup.remove(childTable.getSelectionModel());
            childTables.remove(childTable);
        }
    }

}
