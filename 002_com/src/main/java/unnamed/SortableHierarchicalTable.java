/*
 * A hierarchical table that wraps the given outer model in a SortableTableModel, applies fixed
 * look and selection settings, and shows a read-only child table under each expanded row. The
 * constructor wraps the model and then calls configure. configure installs mouse handling (popup
 * menu and double-click expand or collapse), the find/replace key binding and the header popup
 * menus, restores saved preferences, and finally sets the child component factory. The parent
 * table and every live child table share one ListSelectionModelGroup: children join it when they
 * are created and leave it when they are destroyed.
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

public class SortableHierarchicalTable extends PersistentTable {

    private ListSelectionModelGroup selectionGroup;

    @SuppressWarnings("unchecked")
       public SortableHierarchicalTable(TableModel outerTagRefModel, String preferencesBundle, String tableName) {
        // The outer model is wrapped before the superclass receives it, and the cast below relies
        // on getModel returning this wrapper.
        super(new SortableTableModel(outerTagRefModel), preferencesBundle, tableName);

        this.selectionGroup = new ListSelectionModelGroup();

        SortableTableModel sortableTableModel = (SortableTableModel)getModel();

        // Comparators are always used, and the model resorts itself when its data changes, so rows
        // added later stay in sort order.
        sortableTableModel.setAlwaysUseComparators(true);
        sortableTableModel.setAutoResort(true);

        // selectionGroup must exist before configure runs, because configure adds this table's
        // selection model to it.
        configure();
    }

    private void configure() {
        this.setDragEnabled(false);
        this.setSortable(true);

        // Set other properties of table
        this.setShowHorizontalLines(false);
        this.setShowVerticalLines(true);
        this.setTablePrinting(true);

        // set colors
        this.setGridColor(new Color(200, 200, 200));
        this.setMarginBackground(Color.white);
        this.setBackground(Color.white);

        // set up mouse listeners
        this.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent me) {
                // Some platforms report the popup trigger on press and others on release.
                // Forwarding the press to mouseReleased shows the menu in both cases.
                if (me.isPopupTrigger()) {
                    mouseReleased(me);
                }
            }

            @Override
            public void mouseReleased(MouseEvent me) {
                // A release that is not the popup trigger falls through to the double-click test.
                if (me.isPopupTrigger()) {
                    // A new menu is built on each trigger. Its expand and collapse actions are
                    // shared instances, bound to whichever table first created them.
                    TableContextMenu menu = new TableContextMenu(SortableHierarchicalTable.this);

                    // move the focus to this table before showing the menu
                    SortableHierarchicalTable.this.requestFocus();

                    menu.show(SortableHierarchicalTable.this, me.getX(), me.getY());
                }
                else if (me.getClickCount() == 2) {
                    // A double-click toggles the row under the pointer: an expanded row collapses,
                    // and any other row expands.
                    int row = SortableHierarchicalTable.this.rowAtPoint(me.getPoint());

                    if (SortableHierarchicalTable.this.isExpanded(row)) {
                        SortableHierarchicalTable.this.collapseRow(row);
                    }
                    else if (!SortableHierarchicalTable.this.isExpanded(row)) {
                        SortableHierarchicalTable.this.expandRow(row);
                    }
                }
            }
        });

        this.setRowSelectionAllowed(true);
        this.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        this.setFocusable(true);
        this.setAlwaysRequestFocusForEditor(true);
        // Built-in double-click handling is switched off, so expand and collapse on double-click
        // come from the mouse listener above.
        this.setDoubleClickEnabled(false);

        // Keeps child tables in sync when multiple selected
        selectionGroup.add(this.getSelectionModel());

        // Binds the shared find/replace action to its accelerator key, active while focus is
        // anywhere inside this table.
        this.registerAction(FindReplaceAction.getInstance());
        TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(this);
        installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
        installer.addTableHeaderPopupMenuCustomizer(new TableColumnChooserPopupMenuCustomizer());

        // Saved preferences are restored after the sorting and header menus are set up, and the
        // child factory is installed last.
        restorePreferences();
        this.setComponentFactory(new ChildTableFactory());
    }

    /**
     * Uses the action's own ACCELERATOR_KEY value as the input-map key and its NAME value as the
     * action-map key, linking the keystroke to the action through the name.
     */
    private void registerAction(Action action) {
        KeyStroke ks = (KeyStroke) action.getValue(Action.ACCELERATOR_KEY);
        String name = (String) action.getValue(Action.NAME);
        this.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(ks, name);
        this.getActionMap().put(name, action);
    }

    /**
     * Builds and tears down the component shown under an expanded row from the child value that
     * the hierarchical model gives for that row.
     */
    public class ChildTableFactory implements HierarchicalTableComponentFactory {
        /**
         * Child tables keyed by the parent row they were created for. A later child at the same
         * row replaces the earlier entry.
         */
        private HashMap<Integer, CrossRefTable> childTables;

        public ChildTableFactory() {
            this.childTables = new HashMap<Integer, CrossRefTable>();
        }

        /**
         * A null value yields an empty panel. Any other value must be a TableModel, which becomes
         * a CrossRefTable inside a scroll pane and a tree-like panel.
         */
        public Component createChildComponent(HierarchicalTable table, Object value, int row) {
            if (value == null) {
                return (new JPanel());
            }
            else {
                // create the child table
                CrossRefTable child = new CrossRefTable((TableModel)value, "com.renlalio.apps.pac.desktop.tagcrossrefpanel", "taglocationtable");

                // add it to the map and add its selection model to managed group
                childTables.put(row, child);
                // Joining the shared group coordinates this child's selection with the parent's
                // and the other children's selections.
                selectionGroup.add(child.getSelectionModel());

                // revalidate this table whenever the child table is resized
                child.addComponentListener(new ComponentAdapter() {
                    // Revalidating the parent lets the expanded row's height follow the child's
                    // new size.
                    @Override
                    public void componentResized(ComponentEvent e) {
                        SortableHierarchicalTable.this.revalidate();
                    }
                });

                // place table in panel to make it look like child table
                TreeLikeHierarchicalPanel child_panel = new TreeLikeHierarchicalPanel(new JScrollPane(child));
                // The panel takes the child's margin colour and is made opaque, so the area around
                // the child table matches it.
                child_panel.setBackground(child.getMarginBackground());
                child_panel.setOpaque(true);

                return (child_panel);
            }
        }

        /**
         * Finds the first JTable inside the component (the child table inside its scroll pane) and
         * takes its selection model out of the shared group. The empty panel made for a null value
         * contains no JTable, so in that case nothing is removed.
         */
        public void destroyChildComponent(HierarchicalTable table, Component component, int row) {
            Component child = JideSwingUtilities.getFirstChildOf(JTable.class, component);

            // not sure if/when this check is needed
            if (child instanceof JTable) {
                selectionGroup.remove(((JTable)child).getSelectionModel());
            }
        }
    }

    /**
     * Every cell is read-only here, whatever the model reports.
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    @Override
    public int getActualRowAt(int rowIndex) {
        return TableModelWrapperUtils.getActualRowAt(getModel(), rowIndex);
    }
}
