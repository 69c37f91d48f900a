package unnamed;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.HierarchicalTableModel;
import com.jidesoft.grid.StyleModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeLikeHierarchicalPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * Abstract JScrollPane that displays a PersistentTable with a title.
 * By default it uses the static inner class SimpleTable which allows
 * the contents of the table to be populated with
 * List<? extends List<String>>.
 * Subclasses must implement {@link #getColumnNames()}, {@link #createLoader()},
 * and can reload the data in {@link #refresh()}
 *
 */
public abstract class AbstractTablePane extends JScrollPane {
    /**
     * Settings key used by the tables created in {@link #createModel(String)}
     */
    private static String overviewPanelName = "com.renlalio.apps.pac.desktop.iooverviewpanel";
    /**
     * Object to which the data will be set. It can be a wrapped JideTable.
     */
    private final DataSink model;
    /**
     * Implements Runnable to update the model
     */
    private Runnable loader;
    /**
     * The title of this panel
     */
    private String title;

    /**
     * Subclass overrides of createLoader, createModel and getColumnNames run here, before the
     * subclass's own field initializers. They must not rely on subclass instance fields. The
     * loader is created before the model, which works because it only touches the model when it
     * runs.
     */
    public AbstractTablePane(String settingsName, String title) {
        // The horizontal scrollbar is never shown, so the columns must fit the viewport width.
        super(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.title = title;
        loader = createLoader();
        model = createModel(settingsName);
        // Every DataSink returned by createModel must also be a Component, or this cast throws
        // ClassCastException.
        setViewportView((Component) model);
    }

    public String getTitle() {
        return title;
    }

    /**
     * Creates the PersistentTable backing store.
     *
     * @param settingsName the settings name of the table
     */
    protected DataSink createModel(String settingsName) {
        // This runs during construction, so getColumnNames must already work at that point.
        return new SimpleTable(settingsName, getColumnNames());
    }

    /**
     * Column names as a list of strings
     */
    abstract List<String> getColumnNames();

    /**
     * Provides a Runnable capable of refreshing the data
     *
     * @return the loader
     */
    abstract Runnable createLoader();

    /**
     * Set the data for this {@code AbstractTablePane}. It is normally invoked by the
     * Runnable from {@link #createLoader()} to load the data into the model.
     *
     * @param data the data, in form of list of rows. Each row must match the column names returned by {@link #getColumnNames()}
     */
    void setData(List<? extends List<String>> data) {
        model.setData(data);
    }

    /**
     * Refreshes the data by invoking {@link #createLoader()} Runnable on the event thread.
     */
    protected void refresh() {
        // The same loader instance is queued on the event thread each time. refresh returns before
        // the data changes, and repeated calls queue repeated loads.
        SwingUtilities.invokeLater(loader);
    }

    /**
     * Objects implementing this can be loaded with data
     */
    interface DataSink {
        void setData(List<? extends List<String>> data);
    }

    /**
     * Just a table helper class that enforces uneditable cells.
     * Best used by constructing it with List<String> to define the columns and calling
     * {@link #setData(List)} with data in the form of List<? extends List<String>>.
     */
    protected static class SimpleTable extends PersistentTable implements StyleModel, DataSink {
        private final CellStyle cellStyle = new CellStyle();
        /**
         * This Vector is handed to the DefaultTableModel in the constructor, so setData refills
         * the model's data in place. Assigning a new Vector here would detach it from the table.
         */
        private Vector<Vector<String>> rows = new Vector<>();

        public SimpleTable(String settingsName, List<String> columnNames) {
            // getDataModel casts the unwrapped model to DefaultTableModel, so the model installed
            // for a null argument must be one.
            super(null, overviewPanelName, settingsName);
            cellStyle.setBackground(new Color(240, 240, 240));
            setShowHorizontalLines(false);
            setShowVerticalLines(true);
            setGridColor(new Color(200, 200, 200));
            setMarginBackground(Color.white);
            setBackground(Color.white);
            // The column names are copied into a new Vector. Later changes to the caller's list do
            // not affect the headers.
            getDataModel().setDataVector(rows, new Vector<>(columnNames));
            // Preferences are restored only after the columns exist, so saved settings apply to
            // the real columns.
            restorePreferences();
        }

        @Override
        public boolean isCellStyleOn() {
            return true;
        }

        @Override
        public CellStyle getCellStyleAt(int rowIndex, int colIndex) {
            // One shared style is used for every cell, which gives the whole table the grey
            // background set in the constructor.
            return cellStyle;
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            return false;
        }

        @Override
        public void setData(List<? extends List<String>> data) {
            // Rows are cleared and refilled in place. Each row is copied into a new Vector, so
            // later edits to the caller's lists do not show. Empty data leaves an empty table, and
            // null data throws at the loop.
            rows.clear();
            for (List sublist : data) {
                rows.add(new Vector(sublist));
            }
            getDataModel().fireTableDataChanged();
        }

        public DefaultTableModel getDataModel() {
            // getModel may return a wrapper, for example for sorting, so it is unwrapped to reach
            // the DefaultTableModel that holds the data.
            return ((DefaultTableModel) TableModelWrapperUtils.getActualTableModel(getModel()));
        }
    }

    /**
     * Convenience class that has the backing store for a table model
     * and provides generics support for setting the rows from a
     * List<? extends List<String>> and getting individual cell values.
     */
    protected static abstract class ListTableModel extends AbstractTableModel implements HierarchicalTableModel {
        private String name;
        /**
         * Rows are kept by reference, not copied. Until the first setRows the field is null and
         * the table counts as empty.
         */
        private List<? extends List<String>> rows;
        private List<String> columns;

        protected ListTableModel(String name, List<String> columns) {
            this.name = name;
            this.columns = columns;
        }

        private String getName() {
            return name;
        }

        protected void setRows(List<? extends List<String>> rows) {
            this.rows = rows;
            fireTableDataChanged();
        }

        @Override
        public int getColumnCount() {
            return columns.size();
        }

        @Override
        public String getColumnName(int index) {
            return columns.get(index);
        }

        @Override
        public int getRowCount() {
            return rows == null ? 0 : rows.size();
        }

        @Override
        public Object getValueAt(int rowIndex, int colIndex) {
            // Indexes outside the row list, or outside a row, throw from List.get.
            return rows == null ? null : rows.get(rowIndex).get(colIndex);
        }

        @Override
        public void setValueAt(Object value, int rowIndex, int colIndex) {
            // Only the row index is checked. An out-of-range column throws, and the row list must
            // support set. Values are stored as text.
            if (rows != null && rows.size() > rowIndex) {
                rows.get(rowIndex).set(colIndex, (value == null) ? null : String.valueOf(value));
            }
        }

        @Override
        public boolean isExpandable(int rowIndex) {
            return hasChild(rowIndex);
        }

        @Override
        public boolean isHierarchical(int rowIndex) {
            // Every row counts as hierarchical. Whether it can actually expand is decided by
            // hasChild in the subclass.
            return true;
        }
    }

    /**
     * This is an extension of PersistentTable whose backing store is
     * a {@link ListTableModel}. <p>
     * Subclasses use it from their {@link #createModel(String)} override
     * to create an HierarchicalTable that expands nodes
     * and shows them in tree-like fashion.
     */
    protected static class TreeTable extends PersistentTable implements DataSink {

        protected TreeTable(final ListTableModel treeModel) {
            // The model name is the settings name, so all child tables built from models with the
            // same name share saved settings.
            super(treeModel, overviewPanelName, treeModel.getName());
            setComponentFactory(new HierarchicalTableComponentFactory() {

                @Override
                public Component createChildComponent(HierarchicalTable table, Object value, int rowIndex) {
                    // The value is whatever getChildValueAt returned and must be a ListTableModel.
                    // Each child is itself a TreeTable, so the nesting repeats level by level.
                    TreeTable childTable = new TreeTable((ListTableModel) value);
                    childTable.addComponentListener(new ComponentAdapter() {
                        public void componentResized(ComponentEvent e) {
                            // The scroll pane follows the child's preferred size, so the whole
                            // child shows without a vertical scrollbar. The parent then lays out
                            // the taller expanded row.
                            childTable.getParent().setPreferredSize(childTable.getPreferredSize());
                            TreeTable.this.revalidate();
                        }
                    });

                    JScrollPane pane = new JScrollPane(childTable);
                    pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
                    // With no wheel listeners on the inner pane, Swing passes wheel events up to
                    // the outer scroll pane, so scrolling over a child still scrolls the page.
                    Arrays.stream(pane.getMouseWheelListeners()).forEach(pane::removeMouseWheelListener);

                    TreeLikeHierarchicalPanel treeLikeHierarchicalPanel = new TreeLikeHierarchicalPanel(pane);
                    treeLikeHierarchicalPanel.setBackground(childTable.getMarginBackground());
                    treeLikeHierarchicalPanel.setOpaque(true);

                    return treeLikeHierarchicalPanel;
                }

                @Override
                public void destroyChildComponent(HierarchicalTable table, Component component, int rowIndex) {
                }
            });

            setShowHorizontalLines(false);
            setShowVerticalLines(true);
            setGridColor(new Color(200, 200, 200));
            setMarginBackground(Color.white);
            DefaultTableCellRenderer defaultRenderer = new DefaultTableCellRenderer();
            defaultRenderer.setBackground(UIManager.getColor("Label.background"));
            setDefaultCellRenderer(defaultRenderer);
            restorePreferences();
        }

        @Override
        public void setData(List<? extends List<String>> data) {
            ListTableModel model = (ListTableModel) TableModelWrapperUtils.getActualTableModel(getModel());
            // The data list is kept by reference, not copied, and setRows already fires a
            // data-changed event.
            model.setRows(data);
            model.fireTableDataChanged();
        }
    }
}
