package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.TagEvent;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import unnamed.AutoCompleteDictionary;
import unnamed.EditableTable;
import unnamed.TagManager2;
import unnamed.ValueComboBox;
import unnamed.ValueControl;
import unnamed.ValueHolder;

/**
 * Superclass for panels used for assigning tags.
 */
public abstract class TagTablePanel extends JPanel {

    private boolean placeholderMode = false;

    /**
     * Utility method for adding entries to a tag map.
     */
    static void putNestedValue(HashMap<Object, HashMap<String, Object>> map, Object id, String key, Object value) {
        // The inner map is created on the first use of an id; a repeated key for the same id
        // replaces the earlier value.
        HashMap<String, Object> entryMap = map.get(id);
        if (entryMap == null) {
            entryMap = new HashMap<String, Object>();
            map.put(id, entryMap);
        }
        entryMap.put(key, value);
    }

    /**
     * Like putNestedValue, but a null value (a control the module does not show) adds nothing.
     */
    static void putNestedIfNotNull(HashMap<Object, HashMap<String, Object>> map, Object id, String key, Object value) {
        if (value != null) {
            putNestedValue(map, id, key, value);
        }
    }

    protected TagTablePanel() {
    }

    protected TagTablePanel(boolean placeholderMode) {
        this.placeholderMode = placeholderMode;
    }

    /**
     * Collects tag names. The default implementation returns an empty map.
     */
    public Map<AutoCompleteDictionary, AbstractMap.SimpleEntry<String, List<String>>> collectTagMap() {
        return new HashMap<AutoCompleteDictionary, AbstractMap.SimpleEntry<String, List<String>>>();
    }

    /**
     * Returns a list of map entries from the tag to the table control
     * for locating the control for each tag.
     */
    public List<AbstractMap.SimpleEntry<AdcAbstractTag, ValueControl>> getTagEntries() {
        return new ArrayList<AbstractMap.SimpleEntry<AdcAbstractTag, ValueControl>>();
    }

    public void onRefresh() {
        // Implemented by subclasses if necessary
    }

    /**
     * Returns true if this panel accepts tags from the specified module.
     * The default implementation returns true.
     */
    public boolean acceptsModule(AdcModule module) {
        return true;
    }

    /**
     * Applies values from previous edits to tag and channel models.
     */
    public void applyValues(ModuleConfigDialog.TagNameUndoEdit edit, HashMap<Object, HashMap<String, Object>> map) {
        // Implemented by subclasses if necessary
    }

    /**
     * Fills table with current values and applies other required
     * customization.
     */
    protected void fillTable(EditableTable table, Vector<String> columnNameVec, List<ValueControl> editors, List<List<Object>> displayData, List<Integer> writeDataColumns) {
        // Column 0, the index column, is read-only here and in fillTagTable.
        table.setCellEditableChecker(new EditableTable.CellEditableChecker() {

            public boolean isCellEditable(int row, int column)
            {
                return column != 0;
            }
        });

        Vector<Vector<ValueHolder>> tableDataVec = new Vector<Vector<ValueHolder>>();
        for (int i = 0, len = displayData.size(); i < len; i++) {
            Vector<ValueHolder> row = new Vector<ValueHolder>();
            tableDataVec.add(row);
            // Column 0 holds a 1-based row number. Each displayData row must supply a value for
            // every remaining column.
            row.add(new ValueHolder(i+1)); // index column
            for (int j = 0, cols = columnNameVec.size()-1; j < cols; j++) {
                row.add(new ValueHolder(displayData.get(i).get(j)));
            }
        }
        // Setup table model and column renderers/editors
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        model.setDataVector(tableDataVec, columnNameVec);
        setupTable(table, editors.toArray(new ValueControl[0]), writeDataColumns);
    }

    /**
     * Fills a tag table with current values and applies other required
     * customization.
     */
    protected void fillTagTable(EditableTable table, List<String> displayData, ValueControl[] editors, List<AdcTag> tagList) {
        table.setCellEditableChecker(new EditableTable.CellEditableChecker() {

            public boolean isCellEditable(int row, int column)
            {
                return column != 0;
            }
        });
        DefaultTableModel model = (DefaultTableModel) table.getModel();

        // Populate table
        Vector<String> columnNameVec = new Vector<String>();
        // Column names are taken from the existing model, so the table's columns must be set
        // before this call.
        for (int i = 0, cols = model.getColumnCount(); i < cols; i++) {
            columnNameVec.add(model.getColumnName(i));
        }

        // Populate table
        Vector<Vector<ValueHolder>> tableDataVector = new Vector<Vector<ValueHolder>>();
        for (int i = 0, len = displayData.size(); i < len; i++) {
            Vector<ValueHolder> row = new Vector<ValueHolder>();
            tableDataVector.add(row);
            row.add(new ValueHolder(displayData.get(i))); // index column
            // displayData and tagList are indexed together, one tag per row.
            AdcTag tag = tagList.get(i);
            // If the tag is a placeholder for a multi-value IO channel,
            // then don't display the auto-generated name.
            row.add(new ValueHolder(tag.isIOPlaceholder()? "": tag.getTagName()));
        }
        model.setDataVector(tableDataVector, columnNameVec);
        // Only column 1, the tag name column, offers Fill Down.
        setupTable(table, editors, Arrays.asList(1));
    }

    /**
     * Adds default tags to the table. Does nothing by default.
     */
    protected void addDefaultTags() {
    }

    /**
     * Removes default tags from the table. Does nothing by default.
     */
    protected void removeDefaultTags() {
    }

    /**
     * Clears cells from tag column if the value is same as corresponding IO address.
     */
    protected void clearDuplicateTags(EditableTable table, int tagColumn, List<AdcTag> tags) {
        // An open edit is committed first so its value is in the model when the scan reads it, and
        // the editor cannot later write it back over a cleared cell.
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        for (int i = 0, len = table.getRowCount(); i < len; i++) {
            Object o = table.getValueAt(i, tagColumn);
            String tagName = o instanceof AdcDataOperand? ((AdcDataOperand)o).getTagName(): (o == null? null: o.toString());
            // Rows and tags are matched by index. A name equal to that row's own IO address counts
            // as a duplicate, and operands are compared by their tag name.
            if (tagName != null && tags.get(i).getIOAddress().equals(tagName)) {
                table.setValueAt(null, i, tagColumn);
            }
        }
	}

    /**
     * Fills cells in tag column with the IO address if the value is empty.
     */
    protected void fillEmptyAddresses(EditableTable table, int tagColumn, List<AdcTag> tags) {
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        for (int i = 0, len = table.getRowCount(); i < len; i++) {
            Object o = table.getValueAt(i, tagColumn);
            String tagName = o instanceof AdcDataOperand? ((AdcDataOperand)o).getTagName(): (o == null? null: o.toString());
            // Null and empty cells both get the row's IO address; operands are judged by their tag
            // name.
            if (tagName == null || tagName.isEmpty()) {
                table.setValueAt(tags.get(i).getIOAddress(), i, tagColumn);
            }
        }
    }

    /**
     * Sets up table look and feel.
     */
    protected void setupTable(EditableTable table, ValueControl[] editors, List<Integer> writeDataColumns) {
        // Setup table header
        JTableHeader header = table.getTableHeader();
        header.setResizingAllowed(false);
        header.setReorderingAllowed(false);

        // Setup tag name editor
        ValueControl tagNameEditor = editors[1];
        ((Component) tagNameEditor).addMouseListener(new TablePopupListener(table));
        table.setValueEditors(editors);

        // Determine best column widths
        TableColumnModel colModel = table.getColumnModel();
        int colCnt = table.getColumnCount(), rowCnt = table.getRowCount();
        int[] colSize = new int[colCnt];
        int rowHt = 1, columnHeaderHt = 0;
        for (int i = colCnt; i-- > 0;) {
            TableColumn col = colModel.getColumn(i);
            TableCellRenderer renderer = col.getHeaderRenderer();
            if (renderer == null) {
                renderer = table.getTableHeader().getDefaultRenderer();
            }
            Dimension size = renderer.getTableCellRendererComponent(table, col.getHeaderValue(), false, false, -1, i).getPreferredSize();
            colSize[i] = size.width;
            columnHeaderHt = Math.max(columnHeaderHt, size.height+2);
        }
        for (int i = rowCnt; i-- > 0;) {
            for (int j = colCnt; j-- > 0;) {
                TableCellEditor editor = table.getCellEditor(i, j);
                // Column widths and row height come from each cell's editor component, so every
                // cell needs an editor once the editors are set.
                Component comp = editor.getTableCellEditorComponent(table, table.getValueAt(i, j), false, i, j);
                Dimension size = comp.getPreferredSize();
                colSize[j] = Math.max(colSize[j], size.width);
                rowHt = Math.max(rowHt, size.height);
            }
        }
        // 25 pixels are added to the summed column widths; columns of 40 and 120 give 185.
        int totalWidth = 25;
        for (int i = colCnt; i-- > 0;) {
            colModel.getColumn(i).setPreferredWidth(colSize[i]);
            totalWidth += colSize[i];
        }

        Dimension dim = new Dimension(totalWidth, columnHeaderHt);
        table.getTableHeader().setPreferredSize(dim);

        int rows = table.getRowCount();
        rows = Math.min(rows, 12);
        // At most 12 rows are shown before scrolling, plus 2 pixels. For example, a 20-pixel
        // header, 18-pixel rows and 30 rows give 20 + 18*12 + 2 = 238.
        int totalHt = columnHeaderHt + (rowHt * rows) + 2;
        // The table must already sit inside a scroll pane's viewport, because the scroll pane is
        // reached as the table's grandparent.
        JScrollPane scroll = (JScrollPane) table.getParent().getParent();
        scroll.setPreferredSize(new Dimension(totalWidth, totalHt));
        table.setRowHeight(rowHt);
        table.addMouseListener(new FillDownListener(table, writeDataColumns));
    }

    /**
     * Returns a map combining the tag maps of the given panels.
     */
    protected Map<AutoCompleteDictionary, AbstractMap.SimpleEntry<String, List<String>>> mergeTagMaps(TagTablePanel... panels) {
        Map<AutoCompleteDictionary, AbstractMap.SimpleEntry<String, List<String>>> tagMap = new HashMap<AutoCompleteDictionary, AbstractMap.SimpleEntry<String, List<String>>>();
        for (TagTablePanel panel: panels) {
            if (panel != null) {
                // Include panel if visible or on an enabled tab
                if (panel.isVisible() || isInEnabledTab(panel)) {
                    // Build list of table keys
                    Map<AutoCompleteDictionary, AbstractMap.SimpleEntry<String, List<String>>> nextMap = panel.collectTagMap();
                    Iterator<AutoCompleteDictionary> iter = nextMap.keySet().iterator();
                    while (iter.hasNext()) {
                        AutoCompleteDictionary autoCompleteDictionary = iter.next();
                        if (tagMap.containsKey(autoCompleteDictionary)) {
                            tagMap.get(autoCompleteDictionary).getValue().addAll(nextMap.get(autoCompleteDictionary).getValue());
                        } else {
                            // The first panel's list is copied so later addAll calls never change
                            // a panel's own list. The key string from the first panel is kept, and
                            // duplicate names are not removed.
                            AbstractMap.SimpleEntry<String, List<String>> entry = nextMap.get(autoCompleteDictionary);
                            tagMap.put(autoCompleteDictionary,
                                new AbstractMap.SimpleEntry<String, List<String>>(entry.getKey(),
                                    new ArrayList<String>(entry.getValue())));
                        }
                    }
                }
            }
        }
        return tagMap;
    }

    /**
     * Returns true if component is on enabled tab or if component is not on a tab.
     */
    private boolean isInEnabledTab(Component comp) {
        Component parent = comp;
        while (parent != null && !JTabbedPane.class.isInstance(parent)) {
        	comp = parent;
            parent = parent.getParent();
        }
        // This is true when no tabbed pane is an ancestor or when comp is itself a tabbed pane.
        // Otherwise comp now holds the pane's direct child, and its tab's enabled state decides.
        boolean visible = parent == null || parent == comp;
        JTabbedPane pane = (JTabbedPane) parent;
        if (!visible) {
        	visible = pane.isEnabledAt(pane.indexOfComponent(comp));
        }
        return visible;
	}

	/**
     * Assigns tag names to tags for all modified cells of the given tables.
     */
    protected void commitTables(ModuleConfigDialog.TagNameUndoEdit edit, List<EditableTable> tables, List<Integer> tagColumns, List<? extends List<AdcTag>> tagsList) {
        // The three lists are parallel: table i uses tag column i and tag list i, and row j maps
        // to tag j of that list.
        boolean changed = false;
        TagManager2 tagManager = TagManager2.getInstance();
        for (int i = 0, len = tables.size(); i < len; i++) {
            EditableTable table = tables.get(i);
            int tagColumn = tagColumns.get(i);
            List<AdcTag> tagList = tagsList.get(i);
            DefaultTableModel model = (DefaultTableModel) table.getModel();
            Vector<?> dataVector = model.getDataVector();
            for (int j = 0, rows = model.getRowCount(); j < rows; j++) {
                Vector<?> row = (Vector<?>) dataVector.get(j);
                ValueHolder holder = (ValueHolder) row.get(tagColumn);
                // Only cells the holder reports as modified are committed; the other tags are left
                // untouched.
                if (holder.isModified()) {
                    // Determine tag name
                    Object o = holder.getValue();
                    String tagName;
                    if (o instanceof AdcDataOperand) {
                        tagName = ((AdcDataOperand) o).getTagName();
                    } else {
                        tagName = o == null? "": o.toString().trim();
                    }
                    try {
                        AdcTag tag = tagList.get(j);
                        // In placeholder mode an emptied cell marks the tag as a placeholder
                        // instead of assigning an address. This alone does not set changed, so no
                        // refresh follows.
                        if (placeholderMode && tagName.isEmpty()) {
                            tag.setIOPlaceholder(true);
                            tagManager.fireItemChanged(new TagEvent(this, tag, Integer.valueOf(tagManager.indexOfTag(tag))));
                        } else {
                            tagManager.assignIOAddress(tag, tagName);
                            changed = true;
                        }
                    } catch (IllegalArgumentException iae) {
                        JOptionPane.showMessageDialog(this, iae.getMessage().trim(), "Error", JOptionPane.ERROR_MESSAGE);
                        // The error is shown and then rethrown so the caller stops; assignments
                        // made earlier in the loop stay in place.
                        throw iae;
                    }
                }
            }
        }
        if (changed) {
            // There is one refresh after all tables, and only if some address was assigned.
            tagManager.fireRefresh();
        }
    }

    /**
     * Inner class for handling table pop-up. This listener translates pop-up trigger
     * events from an editor control to the table so the table pop-up is displayed.
     */
    private class TablePopupListener extends MouseAdapter {
    	/**
    	 * Table which triggers pop-up.
    	 */
        private JTable table;

        /**
         * Creates popup listener for table that we want to trigger pop-up.
         *
         * @param table  The table to display pop-up on.
         */
        public TablePopupListener(JTable table) {
            this.table = table;
        }

        @Override
        /**
         * Handle pop-up trigger for control used for an editor
         */
        public void mousePressed(MouseEvent ev) {
            // Both press and release are handled because platforms differ in which of them reports
            // the popup trigger.
            handlePopup(ev);
        }

        @Override
        public void mouseReleased(MouseEvent ev) {
            handlePopup(ev);
        }

        /**
         * Handles pop-up trigger for control.
         *
         * @param ev  The mouse event.
         */
        private void handlePopup(MouseEvent ev) {
            // If mouse event is a popup trigger, translate event from control to table
            // Have table re-fire event so table pop-up will be displayed.
            if (ev.isPopupTrigger()) {
                MouseEvent newEv = SwingUtilities.convertMouseEvent(ev.getComponent(), ev, table);
                // Stop editing so control is always visible
                table.getCellEditor().stopCellEditing();
                table.dispatchEvent(newEv);
            }
        }
    }

    /**
     * Mouse listener showing a Fill Down pop-up for the given columns.
     */
    private class FillDownListener extends MouseAdapter {
        private JTable table;
        private List<Integer> editableColumns;

        public FillDownListener(JTable table, List<Integer> editableColumns) {
            this.table = table;
            this.editableColumns = editableColumns;
        }

        @Override
        /**
         * Handle pop-up trigger on the table
         */
        public void mousePressed(MouseEvent ev) {
            handlePopupFill(ev);
        }

        @Override
        public void mouseReleased(MouseEvent ev) {
            handlePopupFill(ev);
        }

        /**
         * Handles pop-up trigger for the table.
         *
         * @param ev  The mouse event.
         */
        private void handlePopupFill(MouseEvent ev) {
            final Point point = SwingUtilities.convertPoint(ev.getComponent(), ev.getPoint(), table);
            final int row0 = table.rowAtPoint(point), column = table.columnAtPoint(point);
            // This is the number of rows below the clicked row, and it caps the fill count. It is
            // -1 when no row was hit or the column is not a fill-down column. With 10 rows and row
            // 3 clicked, up to 6 rows can be filled.
            final int rowCnt = row0 >= 0 && editableColumns.contains(column)?
            				table.getRowCount()-row0-1: -1;
            if (rowCnt > 0 && ev.isPopupTrigger()) {
                // The open edit is committed so Fill Down starts from the current cell value and
                // the editor does not overwrite the filled cells.
                if (table.isEditing()) {
                    table.getCellEditor().stopCellEditing();
                }
                // Ensure that the row at the point is selected
                table.setRowSelectionInterval(row0, row0);

                // Show fill down pop-up
                JPopupMenu menu = new JPopupMenu();
                menu.add(new AbstractAction("Fill Down") {

                    public void actionPerformed(ActionEvent e) {
                        ArrayList<Integer> values = new ArrayList<Integer>();
                        for (int i = 1; i <= rowCnt; i++) {
                            values.add(i);
                        }
                        ValueComboBox countBox = new ValueComboBox();
                        countBox.setLabels(values);
                        // Display dialog prompting for number of tags to fill down
                        JPanel panel = new JPanel();
                        panel.add(new JLabel("Number of tags to fill down"));
                        panel.add(countBox);
                        int option = JOptionPane.showConfirmDialog((Window) SwingUtilities.getRoot(TagTablePanel.this),
                                panel, "Fill Down Tag Names", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
                        if (option == JOptionPane.OK_OPTION) {
                            int extent = (Integer) countBox.getValue();
                            Object o = table.getValueAt(row0, column);
                            String val = o instanceof AdcDataOperand? ((AdcDataOperand)o).getTagName():
                            					o != null? o.toString(): "";
                            // Find the number at the end of the string
                            char[] chars = val.toCharArray();
                            int i = chars.length - 1;
                            while (i >= 0 && Character.isDigit(chars[i])) { i--; }
                            int start = i+1;
                            String base = val.substring(0, start); // allows mixing text and digits
                            // Trailing digits give the start number plus one; with no trailing
                            // digits numbering starts at 1. For "Tag7" the base is "Tag" and the
                            // rows get Tag8, Tag9 and so on. "Motor" gives Motor1, Motor2, and an
                            // all-digit "12" gives 13, 14 with an empty base.
                            int idx = i == chars.length-1? 1: Integer.parseInt(val.substring(i+1))+1;
                            // Rows row0+1 through row0+extent are filled; extent is at most
                            // rowCnt, so the last target row is always in range.
                            for (int j = row0+1, end = row0+extent; j <= end; j++) {
                                String text = base+idx++;
                                table.setValueAt(text, j, column);
                            }
                            DefaultTableModel model = (DefaultTableModel) table.getModel();
                            model.fireTableDataChanged();
                        }
                    }
                });
                menu.show(table, point.x, point.y);
            }
        }
    }

    /**
     * Shows a panel with buttons for adding and removing the default set of tags.
     */
    public class DefaultTagsPanel extends JPanel {

        public DefaultTagsPanel() {
            setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
            add(new JButton(new AbstractAction("Add Default Tags") {

                public void actionPerformed(ActionEvent e) {
                    addDefaultTags();
                }
            }));
            add(Box.createHorizontalStrut(5));
            add(new JButton(new AbstractAction("Remove Default Tags") {

                public void actionPerformed(ActionEvent e) {
                    removeDefaultTags();
                }
            }));
        }
    }
}
