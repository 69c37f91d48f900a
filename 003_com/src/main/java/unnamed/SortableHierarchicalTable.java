/*
 * Builds a sortable JIDE hierarchical table that wraps the supplied model in a SortableTableModel
 * and lets a double-click expand or collapse a row. When a row expands, ChildComponentFactory
 * turns that row's child model into a TagLocationTable inside a tree-like panel. The selection
 * models of the parent table and of every live child table share one ListSelectionModelGroup, so
 * selection is coordinated across them. A child's model joins the group when the child is created
 * and leaves it when the child is destroyed.
 */
package unnamed;

import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.ListSelectionModelGroup;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeLikeHierarchicalPanel;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * A sortable Jide Software Hierarchical Table whose rows expand into child
 * tables showing where a tag is used.
 */

public class SortableHierarchicalTable extends BaseHierarchicalTable  
{
    /**
     * Shared by the parent table and all child tables; the factory below adds and removes the
     * children's selection models.
     */
    private ListSelectionModelGroup selectionGroup = new ListSelectionModelGroup();
    /**
     * The constructor, creates the instance and the underlying UI components.
     * @param dataModel The model providing the rows and their child models
     * @param packageName
     * @param tableDisplayName
     */

	
	public SortableHierarchicalTable(TableModel dataModel, String packageName, String tableDisplayName)
    {
        // The sort wrapper is what the table holds as its model, which is why getModel is cast
        // back to SortableTableModel on the next line.
        super(new SortableTableModel(dataModel), packageName, tableDisplayName );
		SortableTableModel model = (SortableTableModel) getModel();
        // Comparators are used even for plain column types, and the wrapper re-sorts itself when
        // the underlying data changes.
        model.setAlwaysUseComparators(true);
        model.setAutoResort(true);
        
        // Runs after super so that the model and base class state already exist before listeners
        // and the factory are installed.
        configure();        
    }
	
	
    /**
     * Performs the initial configuration of the component.
     */
    private void configure() {

        setDragEnabled(false);

        // Configure sorting capability
        setSortable(true);
        
        // Turn on/off the grid display
        setShowHorizontalLines(false);
        setShowVerticalLines(true);
        
        // Enable print support for the table
        setTablePrinting(true);

        // Set some default properties
        setGridColor(new Color(200,200,200));
        setMarginBackground(Color.white);
        setBackground(Color.white);
		// Configure event handling and action access       
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                // The popup trigger is tested on release, which is where some platforms report it.
                if (e.isPopupTrigger()) 
                {
                    TablePopupMenu menu = new TablePopupMenu(SortableHierarchicalTable.this);
                    SortableHierarchicalTable.this.requestFocus();
                    menu.show(SortableHierarchicalTable.this, e.getX(), e.getY());
                }
                else if (e.getClickCount() == 2) {  //double click
                    // A double-click toggles the row under the pointer. The else-if re-tests the
                    // opposite condition, so it acts as a plain else.
                    int selRow = SortableHierarchicalTable.this.rowAtPoint(e.getPoint());
                    if (SortableHierarchicalTable.this.isExpanded(selRow))
                        SortableHierarchicalTable.this.collapseRow(selRow);
                    else if (! SortableHierarchicalTable.this.isExpanded(selRow))
                        SortableHierarchicalTable.this.expandRow(selRow);
                }
            }
        });
		
        // Configure selection handling
        setRowSelectionAllowed(true);
        getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setFocusable(true);
        setAlwaysRequestFocusForEditor(true);
        // Switches off the table's own double-click handling, leaving the toggle in the mouse
        // listener above as the only one.
        setDoubleClickEnabled(false);
        
        // The parent's own selection model joins the group before any child can be created.
        selectionGroup.add(getSelectionModel());
        
        // Makes the application shortcut action reachable by its accelerator key while focus is
        // anywhere inside this table.
        bindAction(AppActions.getShortcutAction());
		
        // Add column chooser and auto resize options to the header popup menu.
        TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(this);
        installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
        installer.addTableHeaderPopupMenuCustomizer(new TableColumnChooserPopupMenuCustomizer());
 
        applyTableDefaults();
		
		// Without a factory, expanding a row would have no child component to show.
		setComponentFactory(new ChildComponentFactory());
		        
    }
    /**
     * Establishes an input/action binding for the supplied action to the
     * display component.
     * @param action The action to bind.
     */
    private void bindAction(Action action)
    {
        KeyStroke keyStroke = (KeyStroke) action.getValue(Action.ACCELERATOR_KEY);
        String key = (String) action.getValue(Action.NAME);
        // With WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, the key also fires while focus is in a child
        // table nested inside this one. The action name links the input map entry to the action
        // map entry.
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(keyStroke, key);
        getActionMap().put(key, action);
    }

     /**
     * Returns true if the cell at rowIndex and columnIndex is editable.
     * @param row The row whose value is to be looked up
     * @param column The column whose value is to be looked up
     */
    @Override
    public boolean isCellEditable(int row, int column) { return false; }

    /**
     * Returns the actual row index for a particular row.  The row value provided
     * is the row as it was displayed, this method will return the row position
     * from the original (unsorted) data model.
     * @param row
     * @return 
     */
    @Override
    public int getActualRowAt(int row) {
        // Maps a view row through the sort wrapper to the underlying model row. For example, after
        // a descending sort of three rows, view row 0 maps to model row 2.
        return TableModelWrapperUtils.getActualRowAt(getModel(), row);
    }   
    /**
     * Creates and tears down the component shown beneath an expanded row, registering each child
     * table with the shared selection group.
     */
    public class ChildComponentFactory implements HierarchicalTableComponentFactory {

        /**
         * Keyed by the parent row index i; creating a child for a row that already has one
         * replaces the stored table.
         */
        private HashMap<Integer, TagLocationTable> childTables 
                = new HashMap<Integer, TagLocationTable>();


        @Override
        public Component createChildComponent(HierarchicalTable ht, Object o, int i) {
            // The value o is the row's child value from the hierarchical model; null yields an
            // empty placeholder panel.
            if (o == null) {        // no child component for this row
                return new JPanel();
            }
            TagLocationTable table = new TagLocationTable((TableModel) o,
                                                                    "com.renlalio.apps.pac.desktop.tagcrossrefpanel",
                                                                        "taglocationtable") ;
            childTables.put(i, table);
			// synchronize row selections with parent table
			selectionGroup.add(table.getSelectionModel());
            // When a child table changes size, the parent is revalidated so the expanded row's
            // height follows the child.
            table.addComponentListener(new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent e) {
                    SortableHierarchicalTable.this.revalidate();
                }
            });
            // The panel's background is set to the child's margin colour so it matches the child
            // table around the scroll pane.
            TreeLikeHierarchicalPanel panel = new TreeLikeHierarchicalPanel(new JScrollPane(table));
            panel.setBackground(table.getMarginBackground());
            panel.setOpaque(true);
            return panel;

        }

        @Override
        public void destroyChildComponent(HierarchicalTable ht, Component cmpnt, int i) {
            // The child JTable is found inside the returned panel and scroll pane. Its selection
            // model is removed from the group so a collapsed child no longer takes part in
            // selection.
            Component child = JideSwingUtilities.getFirstChildOf(JTable.class, cmpnt);
            
            if (child instanceof JTable) 
            {
                JTable table = (JTable) child;
				selectionGroup.remove(table.getSelectionModel());
            }
        }
    }
}
