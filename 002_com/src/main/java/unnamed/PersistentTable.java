package unnamed;

import com.renlalio.apps.util.PreferenceNodes;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.SortEvent;
import com.jidesoft.grid.SortListener;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.security.AccessControlException;
import java.util.AbstractMap;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableModel;

/**
 * Table with the ability to persist some display preferences
 */
public class PersistentTable extends HierarchicalTable implements ChangeListener, ListSelectionListener {

    /**
     * Stays null unless both a node name and a key prefix are given; then nothing is saved or
     * restored.
     */
    private TablePreferenceListener preferenceListener;

    /**
     * Persistent table constructor
     *
     * @param model   Table Model
     * @param nodeName node name for preference
     * @param keyPrefix prefix for preference
     */
    public PersistentTable(TableModel model, String nodeName, String keyPrefix) {
        super(model);
        // A null node name or key prefix turns preference persistence off for this table.
        if ( (nodeName != null) && (keyPrefix != null) ) {
            preferenceListener = new TablePreferenceListener(nodeName, keyPrefix);
        }
        // The table listens to its own selection so that selected rows can be scrolled into view.
        getSelectionModel().addListSelectionListener(this);
        // A keystroke that starts editing moves focus into the editor component.
        setSurrendersFocusOnKeystroke(true);
    }

    /**
     * Handle listener for chnages in viewport
     */
    @Override
    public void addNotify() {
        // Registers with the enclosing viewport so that scrolling can move an active cell editor.
        super.addNotify();
        Container parent = getParent();
        if (parent instanceof JViewport) {
            final JViewport vp = (JViewport) parent;
            vp.addChangeListener(this);
        }
    }

    /**
     * Remove listener for changes in viewport
     */
    @Override
    public void removeNotify() {
        Container parent = getParent();
        if (parent instanceof JViewport) {
            ((JViewport) parent).removeChangeListener(this);
        }
        super.removeNotify();
    }

    /**
     * Restore preferences
     * Applies and enables listener
     */
    protected void restorePreferences() {
        // Same as applyPreferences(true): later column, header and sort changes are saved again.
        applyPreferences(true);
    }

    /**
     * Apply preferences
     * @param listen  <code>true</code> to re-enable listener
     */
    protected void applyPreferences(boolean listen) {
        // Does nothing when this table was built without preference keys.
        if (preferenceListener != null) {
            preferenceListener.applyPreferences(listen);
        }
    }

    /**
     * Repaint this tree
     * @param table  Table component
     */
    private static void repaintTree(JTable table) {
        // Repaints child tables first, then this table, through every level of nesting.
        if (table instanceof HierarchicalTable) {
            HierarchicalTable htable = (HierarchicalTable)table;
            int numRows = htable.getRowCount();
            for (int index=0; index < numRows; ++index) {
                // Maps the display index to the row that getChildComponentAt expects.
                int row = htable.getActualRowAt(index);
                JComponent childComponent = (JComponent)htable.getChildComponentAt(row);
                // A row with no child component, or one holding no JTable, is not descended into.
                JTable childTable = (childComponent == null) ? null :
                    (JTable)JideSwingUtilities.getFirstChildOf(JTable.class, childComponent);
                if (childTable != null) {
                    repaintTree(childTable);
                }
            }
        }
        table.repaint();
    }

    /**
     * Repaint the entire hierarchical table
     */
    public void repaintAll() {
        repaintTree(this);
    }

    /**
     * Find matching rows in this tree
     * @param ptable  Persitant table component
     * @param tagMatch   String to match
     * @param refreshRows  <code>true</code> to refresh row data
     */
    private static void refreshMatchingRows(JTable ptable, String tagMatch, boolean refreshRows) {
        // A null table, or a model that does not unwrap to a TagTableModel, ends the search.
        // tagMatch must not be null.
        TableModel model = (ptable == null) ? null : TableModelWrapperUtils.getActualTableModel(ptable.getModel());
        if (model instanceof TagTableModel) {
            TagTableModel tmodel = (TagTableModel)model;
            final int tnameLength = tagMatch.length();
            for (int row : tmodel.findRows(tagMatch)) {
                // A first tag whose normalized name is shorter than tagMatch is only a prefix of
                // the match. The search then continues in that row's child table instead of
                // refreshing the row. Each row must have at least one tag.
                if ( (row >= 0) && (TagTableModel.normalizeTagName(tmodel.getRowTags(row).get(0).getTagName(), tagMatch).length() < tnameLength) ) {
                    JComponent component = (ptable instanceof HierarchicalTable) ?
                        (JComponent)((HierarchicalTable)ptable).getChildComponentAt(row) : null;
                    JTable pTable = (component == null) ? null :
                        (JTable)JideSwingUtilities.getFirstChildOf(JTable.class, component);
                    refreshMatchingRows(pTable, tagMatch, refreshRows);
                    continue;
                }
                // Negative row indices are never refreshed.
                if (refreshRows && (row >= 0) && (ptable instanceof HierarchicalTable)) {
                    HierarchicalTable htable = (HierarchicalTable)ptable;
                    // Converts the model row back to the row index of the wrapping model before
                    // refreshing it.
                    htable.refreshRow(TableModelWrapperUtils.getRowAt(ptable.getModel(), row));
                }
                ptable.repaint();
            }
        }
    }

    /**
     * Find matching rows in this tree
     * @param tagMatch   String to match
     * @param refreshRows  <code>true</code> to refresh row data
     */
    public void refreshMatchingRows(String tagMatch, boolean refreshRows) {
        refreshMatchingRows(this, tagMatch, refreshRows);
    }

    /**
     * Handle value change from list selction
     * @param event value changed event
     */
    @Override
    public void valueChanged(ListSelectionEvent event) {
        super.valueChanged(event);
        // Waits until the selection stops adjusting, so that a drag scrolls only once.
        if (!event.getValueIsAdjusting()) {
            int[] rows = getSelectedRows();
            if (rows.length > 0) {
                JViewport viewport = null;
                Container parent = this;
                // Climbs through nested tables to the outermost viewport. The parent of every
                // PersistentTable passed on the way must be a JViewport, or the cast throws. The
                // next possible enclosing table is looked for four levels above that viewport.
                while (parent instanceof PersistentTable) {
                    viewport = (JViewport)parent.getParent();
                    parent = viewport;
                    int slot = 0;
                    while ( (slot < 4) && (parent != null) ) {
                        parent = parent.getParent();
                        slot++;
                    }
                }
                // Each cell rectangle is cut to one row height, so that expanded child components
                // are left out. With uniform 20-pixel rows, selecting rows 2 and 5 gives y 40 to
                // 120, a height of 80.
                int rowHeight = getRowHeight();
                // create a list of cell rects
                List<Rectangle> list = IntStream.of(rows).mapToObj(rIndex -> getCellRect(rIndex, 0, true)).peek(rOut -> rOut.setSize(rOut.width, rowHeight)).collect(Collectors.toList());
                // select the first element in the list, then unify the rest
                Rectangle rect = list.stream().reduce((r1,r2) -> r1.union(r2)).orElse(null);
                // rect cannot be null here because at least one row is selected. It is moved into
                // the outermost viewport's coordinates before scrolling.
                rect.setLocation( SwingUtilities.convertPoint(this, rect.getLocation(), viewport) );
                viewport.scrollRectToVisible(rect);
            }
        }
    }

    /**
     * Handle change in state
     * @param event change event
     */
    @Override
    public void stateChanged(ChangeEvent event) {
        // Called when the viewport scrolls.
        Object source = event.getSource();
        if ( (source instanceof JViewport) && (((JViewport)source).getView() instanceof JTable) ) {
            JTable table = (JTable)((JViewport)source).getView();
            if ( table.isEditing() ) {
                Component comp = table.getEditorComponent();
                Rectangle visible = table.getVisibleRect();
                Rectangle paint = table.getCellRect(table.getEditingRow(), table.getEditingColumn(), false);
                // When the edited cell has scrolled out of view but the editor is still visible,
                // the editor is moved onto the cell so it leaves the view with it.
                if ( !visible.intersects(paint) && visible.intersects(comp.getBounds()) ) {
                    comp.setBounds(paint);
                }
            }
        }
    }

    /**
     * Preference object for preference access/storage
     */
    public static class TablePreferences {

        /**
         * Both keys live in the same user preference node.
         */
        private final Preferences prefs;
        private final String tablePrefKey;
        private final String sortPrefKey;

        /**
         * Preference object constructor
         *
         * @param nodeName node name for preference
         * @param keyPrefix prefix for preference
         */
        public TablePreferences(String nodeName, String keyPrefix) {
            prefs = PreferenceNodes.userNode(nodeName);
            // For example, the prefix "tags." gives the keys "tags.prefs" and "tags.sortprefs".
            tablePrefKey = keyPrefix + "prefs";
            sortPrefKey = keyPrefix + "sortprefs";
        }

        /**
         * Get table preferences
         *
         * @return String preferences
         */
        protected String getTablePref() {
            // Returns null when nothing has been stored.
            return prefs.get(tablePrefKey, null);
        }

        /**
         * Get sort preferences
         *
         * @return String preferences
         */
        protected String getSortPref() {
            return prefs.get(sortPrefKey, null);
        }

        /**
         * Save preferences
         *
         * @param tableValue  table preference string
         * @param sortValue   sort   preference string
         */
        protected void savePrefs(String tableValue, String sortValue) {
            // Preferences.put throws NullPointerException on a null value, so both strings must be
            // non-null.
            prefs.put(tablePrefKey, tableValue);
            prefs.put(sortPrefKey, sortValue);
        }

        /**
         * Parse sort order
         *
         * @param enums    enumerations to be processed
         * @return List of simple sort order entries
         */
        public <E extends Enum<? super E>, T> List<Map.Entry<E, Comparator<T>>> parseSortOrder(E[] enums) {
            // Without a stored sort preference, "0" (no sort columns) is read. Token 0 is skipped
            // and the rest are read as pairs of enum index and direction. The token count must
            // therefore be odd.
            final String[] sortTokens = prefs.get(sortPrefKey, "0").split(":");
            final NaturalOrderComparator<T> ascending = new NaturalOrderComparator<>(true);
            // Descending order is the ascending comparator with its arguments swapped.
            final NaturalOrderComparator<T> descending = new NaturalOrderComparator<T>(true) {
                @Override
                public int compare(T one, T two) {
                    return super.compare(two, one);
                }
            };
            // Example: "2:3:0:1:1" gives (enums[3], ascending) then (enums[1], descending). Any
            // non-zero direction means descending. An index outside enums throws.
            final List<Map.Entry<E, Comparator<T>>> sortEntries = IntStream.range(0, sortTokens.length/2).mapToObj(pIndex -> pIndex * 2 + 1).map(bIndex -> {
                E value = enums[Integer.parseInt(sortTokens[bIndex])];
                Comparator<T> comparator = (Integer.parseInt(sortTokens[bIndex+1]) == 0) ? ascending : descending;
                return new AbstractMap.SimpleEntry<E, Comparator<T>>(value, comparator);
            } ).collect(Collectors.toList());
            return sortEntries;
        }
    }

    /**
     * Inner class for preference listener
     */
    protected class TablePreferenceListener extends TablePreferences implements SortListener, MouseListener, TableColumnModelListener {

        /**
         * Set by header drags and resizes. It is cleared and saved on mouse release, so that a
         * drag saves once rather than on every event.
         */
        private boolean dirty;

        /**
         * Constructor for preference listener
         *
         * @param nodeName node name for preference
         * @param keyPrefix prefix for preference
         */
        protected TablePreferenceListener(String nodeName, String keyPrefix) {
            super(nodeName, keyPrefix);
        }

        /**
         * Save the layout
         */
        protected void saveLayout() {
            savePrefs(TableUtils.getTablePreferenceByName(PersistentTable.this), TableUtils.getSortableTablePreference(PersistentTable.this));
        }

        /**
         * Apply the preferences
         *
         * @param listen  <code>true</code> to re-enable listener
         */
        protected void applyPreferences(boolean listen) {
            // The listeners are detached first so that applying the stored layout does not save it
            // straight back. This also keeps them from being registered twice.
            SortableTableModel smodel = (SortableTableModel)TableModelWrapperUtils.getActualTableModel(PersistentTable.this.getModel(), SortableTableModel.class);
            if (smodel != null) {
                smodel.removeSortListener(this);
            }
            PersistentTable.this.getColumnModel().removeColumnModelListener(this);
            PersistentTable.this.getTableHeader().removeMouseListener(this);
            String tableProps = null;
            String sortProps = null;
            // If preference access is denied, both values stay null and the columns are
            // auto-sized.
            try {
                tableProps = getTablePref();
                sortProps = getSortPref();
            } catch (AccessControlException acex) {
                // noop
            }
            // A missing value, or "0", means no saved layout, so the columns are auto-sized
            // instead. sortProps may still be null when a table layout exists.
            if ( (tableProps != null) && !"0".equals(tableProps) ) {
                TableUtils.setTablePreferenceByName(PersistentTable.this, tableProps);
                TableUtils.setSortableTablePreference(PersistentTable.this, sortProps);
            } else {
                TableUtils.autoResizeAllColumns(PersistentTable.this, true);
            }
            // With listen false, changes made after this call are not saved.
            if (listen) {
                if (smodel != null) {
                    smodel.addSortListener(this);
                }
                PersistentTable.this.getColumnModel().addColumnModelListener(this);
                PersistentTable.this.getTableHeader().addMouseListener(this);
            }
        }

        /**
         * Handle mouse release event
         *
         * @param event release event
         */
        @Override
        public void mouseReleased(MouseEvent event) {
            if (dirty) {
                dirty = false;
                saveLayout();
            }
        }

        @Override
        public void mouseClicked(MouseEvent event) {
        }

        @Override
        public void mousePressed(MouseEvent event) {
        }

        @Override
        public void mouseEntered(MouseEvent event) {
        }

        @Override
        public void mouseExited(MouseEvent event) {
        }

        @Override
        public void columnAdded(TableColumnModelEvent event) {
            // Adding or removing a column saves at once, since no mouse release need follow.
            saveLayout();
        }

        @Override
        public void columnMoved(TableColumnModelEvent event) {
            // Move events with equal indices do not mark the layout dirty; only a real change of
            // position does.
            if (!dirty && (event.getFromIndex() != event.getToIndex()) ) {
                dirty = true;
            }
        }

        @Override
        public void columnRemoved(TableColumnModelEvent event) {
            saveLayout();
        }

        @Override
        public void columnMarginChanged(ChangeEvent event) {
            // Only a resize the user makes by dragging the header marks the layout dirty.
            // Programmatic width changes, such as auto-sizing, do not.
            if (!dirty && (PersistentTable.this.getTableHeader().getResizingColumn() != null) ) {
                dirty = true;
            }
        }

        @Override
        public void columnSelectionChanged(ListSelectionEvent event) {
        }

        @Override
        public void sortChanged(SortEvent event) {
            // A finished sort saves at once.
            saveLayout();
        }

        @Override
        public void sortChanging(SortEvent event) {
        }
    }
}
