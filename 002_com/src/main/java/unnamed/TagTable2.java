/*
 * Shows tag rows through a chain of models: setModel wraps the raw TagTableModel2 in a
 * TagFilterModel and that in a SortableTableModel, so view rows must be mapped back with
 * getActualRowAt. A listener on the raw model reacts to TagChangeEvents by re-expanding shifted
 * rows, rebuilding structure rows or refreshing the filter. An optional tag list restricts the
 * rows through per-column name filters and hides the Delete menu item. Painting runs under a
 * TagManager2 lock, and a right-click builds a context menu whose flag actions depend on the
 * clicked column. destruct releases both models and the toggle listener.
 */
package unnamed;

import com.renlalio.apps.pac.plc.tagdb.PaddedNumberRenderer;
import com.renlalio.apps.pac.ui.RangeTextField;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.BusyIndicator;
import com.renlalio.apps.ui.DontShowAgainPanel;
import com.renlalio.apps.ui.FilteredDocument;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.Copyable.ModelLock;
import com.renlalio.common.model.Copyable.LockUnavailableException;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.jidesoft.grid.AbstractTableFilter;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.JidePopupMenu;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import unnamed.TagTableModel2.TagChangeEvent;
import unnamed.TagTableModel2.TagColumn;

/**
 * A table that presents a collection of Tags.
 */
@SuppressWarnings("serial")
public class TagTable2 extends TagDbTable implements Destructible 
{
    /**
     * Middle layer of the model chain; assigned in setModel, and with no initializer, so a value
     * set while the superclass constructor runs is not overwritten afterwards.
     */
    private TagFilterModel tagModel;
    /**
     * Tags the view is restricted to; null shows all rows and is also required for the Delete menu
     * item to appear.
     */
    private List<AdcTag> tagFilter;
    /**
     * Kept in a field because the same instance must be passed to removePropertyChangeListener in
     * destruct.
     */
    private PropertyChangeListener tagChangeListener = (PropertyChangeEvent evt) -> repaintAll();
    /**
     * Used by getCellRenderer for rows whose first row tag is null.
     */
    protected TableCellRenderer defaultRenderer = new ColoredLabelRenderer();
    
    public TagTable2(TagTableModel2 tableModel) 
    {
        // A null tag list means no name filters are installed.
        this(tableModel, null);
    }
    
    public TagTable2(TagTableModel2 tableModel, List<AdcTag> tags) 
    {
        super(tableModel, "TagDbTable");
        
        initEditors();

        addMouseListener(new TagTableMouseListener());

        ParentCommentAction.getToggleAction().addPropertyChangeListener(tagChangeListener);

        setComponentFactory(new ChildComponentFactory(this));
        
        tagFilter = tags;
        
        applyTagFilters();
        // The filter state flag is true only when no tag list was given.
        applyFilterState(tags == null);
    }

    @Override
    public void destruct() 
    {
        // Unwraps the sortable and filter layers to reach the raw TagTableModel2; the filter model
        // is released separately on the next line.
        TagTableModel2 model = (TagTableModel2)TableModelWrapperUtils.getActualTableModel(getModel());
        model.destruct();
        tagModel.destruct();
        
        ParentCommentAction.getToggleAction().removePropertyChangeListener(tagChangeListener);
    }

    @Override
    public void paintComponent(Graphics g) 
    {
        // The lock is released by try-with-resources after painting; if it cannot be taken, this
        // paint is skipped and nothing is drawn.
        try (ModelLock lock = TagManager2.getInstance().lock(false)) 
        {
            super.paintComponent(g);
        } 
        catch (LockUnavailableException e) 
        {
        }
    }

    @Override
    public void setModel(TableModel model)
    {
        model.addTableModelListener(event -> 
        {
            if (event instanceof TagChangeEvent) 
            {
                TagChangeEvent e = (TagChangeEvent) event;
                int start = e.getFirstRow(), end = e.getLastRow();
                int type = e.getType();
                // Only single-row events (first row equals last row and is not negative) get
                // row-level handling; multi-row and whole-table events fall through to the filter
                // refresh below.
                if (start >= 0 && end == start) 
                {
                    AdcTag tag = e.getTag();
                    if (tag.isStructureElement()) 
                    {
                        String baseName = tag.getTagName();
                        // The full element name is passed; refreshStructureElement reduces it to
                        // the root name before the first dot.
                        refreshStructureElement(baseName, e.isStructural());
                    } 
                    else if (type != TableModelEvent.UPDATE) 
                    {
                        // Example INSERT at row 5: src=6, dst=-1, so for each row i from 6 the row
                        // at i-1 is checked. DELETE at row 5: src=5, dst=1, so row i+1 is checked.
                        // Each row that passes is mapped to its view index, and rows not visible
                        // (-1) are skipped.
                        int src = type == TableModelEvent.INSERT ? end + 1 : start;
                        int dst = type == TableModelEvent.INSERT ? start - end - 1 : end - start + 1;
                        IntStream.range(src, model.getRowCount())
                            .filter(i -> isActualRowExpanded(i + dst))
                            .map(i -> TableModelWrapperUtils.getRowAt(getModel(), i))
                            .filter(i -> i >= 0)
                            .forEach(i -> expandRow(i));
                    }
                } 
                else if (type != TableModelEvent.UPDATE) 
                {
                    // Inserts or deletes that span several rows or the whole table make the filter
                    // model refresh.
                    tagModel.refresh();
                }
            }
        });
        
        // The listener above is attached to the raw model before it is wrapped; the superclass
        // only receives the outermost sortable wrapper.
        tagModel = new TagFilterModel(model);
        super.setModel(new SortableTableModel(tagModel));
    }

    /**
     * A structure element changed: its structure's row is found by the root name (the part of the
     * element name before the first dot). A structural change (members added or removed) rebuilds
     * the row's expanded member table by collapsing and expanding it; a value change repaints.
     */
    private void refreshStructureElement(String elementName, boolean structural)
    {
        int dot = elementName.indexOf('.');
        // Example: "Motor.Speed" gives "Motor"; a name without a dot, or with the dot at index 0,
        // is used unchanged.
        String rootName = dot > 0 ? elementName.substring(0, dot) : elementName;
        for (int row = 0; row < getRowCount(); row++)
        {
            int actualRow = getActualRowAt(row);
            // View rows that map to no actual row, or whose row tag list is empty, are skipped.
            List<AdcAbstractTag> rowTags = actualRow < 0 ? null : getTagTableModel().getRowTags(actualRow);
            AdcAbstractTag rowTag = (rowTags == null || rowTags.isEmpty()) ? null : rowTags.get(0);
            // Names are compared ignoring case, and only the first matching row is handled because
            // the method returns after it.
            if (rowTag != null && rootName.equalsIgnoreCase(rowTag.getTagName()))
            {
                if (structural && isExpanded(row))
                {
                    // Collapsing then expanding rebuilds the row's member table; a collapsed row
                    // only gets the repaint.
                    collapseRow(row);
                    expandRow(row);
                }
                repaint();
                return;
            }
        }
    }

    public TagFilterModel getTagModel2() 
    {
        return tagModel;
    }

    public void search(String str) 
    {
        // Turns on auto refresh on the filter model, then sets and enables its first text search
        // with the given string.
        tagModel.setAutoRefresh(true);
        tagModel.setTextSearch1(str);
        tagModel.setTextSearch1Enabled(true);
    }
    
    private void applyTagFilters()
    {
        // With no tag list, existing filters are left untouched.
        if (tagFilter != null)
        {
            final int[] selectedColumns = getTagTableModel().getSelectedColumns();
            // Existing filters on these columns are removed first so repeated calls do not pile up
            // filters.
            IntStream.of(selectedColumns).forEach(col -> tagModel.removeAllFilters(col));
            tagFilter.stream()
                .map(tag -> tag.getTagName())
                .forEach(tagName ->
                {
                    // One filter is added per tag and per selected column; it treats values as
                    // Strings.
                    IntStream.of(selectedColumns).forEach(col -> 
                        tagModel.addFilter(col, new AbstractTableFilter<String>()
                        {
                            public boolean isDifferentName(String tableTagName) 
                            {
                                // Example with tagName "Pump1": "PUMP1" returns false and is kept,
                                // "Pump2" returns true and is filtered.
                                return !tableTagName.equalsIgnoreCase(tagName);
                            }
                            public boolean isValueFiltered(Object value) 
                            {
                                return this.isDifferentName((String)value);
                            }
                        })
                    );
                });
            // The new filters take effect only after this refresh.
            tagModel.refresh();
        }
    }
    
    @Override
    public void initEditors()
    {
        super.initEditors();

        // String length is entered through a range field limited to 1..128.
        setColumnEditor(TagColumn.StrLength, new VerifiedCellEditor(new RangeTextField(1, 128)));
        setColumnEditor(TagColumn.Rows, new TagCellEditor());
        setColumnEditor(TagColumn.Columns, new TagCellEditor());
        setColumnEditor(TagColumn.WiringLabel, new DefaultCellEditor(
            new JTextField(new FilteredDocument(128, true), null, 0)));
        setColumnEditor(TagColumn.Comment, new TextFieldCellEditor2(
            new JTextField(new FilteredDocument(512, true), null, 0)));
        // The 32-character limit is only the starting value; each edit replaces it with the limit
        // of the tag being edited.
        setColumnEditor(TagColumn.Tagname, new TextFieldCellEditor2(
            new JTextField(new FilteredDocument(32), null, 0))
        {
            @Override
            public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
            {
                JTextField editor = (JTextField)super.getTableCellEditorComponent(table, value, isSelected, row, column);
                // The view row is mapped to the actual row before the tag is looked up in
                // TagManager2.
                AdcTag tag = TagManager2.getInstance().getTagAt(getActualRowAt(row));
                ((FilteredDocument)editor.getDocument()).setMaxLength(tag.getMaxTagnameLength());
                return editor;
            }
        });

        // One renderer instance is shared by both Modbus columns.
        PaddedNumberRenderer renderer = new PaddedNumberRenderer();
        setColumnRenderer(TagColumn.ModBusStart, renderer);
        setColumnRenderer(TagColumn.ModBusEnd, renderer);

        // Only the start address column gets the Modbus editor; the end column keeps whatever the
        // superclass set.
        setColumnEditor(TagColumn.ModBusStart, new ModbusAddressCellEditor());
    }
   
    private void setColumnRenderer(TagColumn targetColumn, TableCellRenderer renderer)
    {
        // columns.indexOf gives the model index, which is then converted to the view index; the
        // call does nothing when the model lacks the column or the column is not shown (-1).
        List<TagColumn> columns = getTagTableModel().getColumns();
        if (columns.contains(targetColumn))
        {
            int col = this.convertColumnIndexToView(columns.indexOf(targetColumn));
            if (col >= 0) 
                getColumnModel().getColumn(col).setCellRenderer(renderer);
        }
    }
    
    private void setColumnEditor(TagColumn targetColumn, TableCellEditor editor)
    {
        // Same lookup as setColumnRenderer: model index to view index, and nothing happens for a
        // missing or hidden column.
        List<TagColumn> columns = getTagTableModel().getColumns();
        if (columns.contains(targetColumn))
        {
            int col = this.convertColumnIndexToView(columns.indexOf(targetColumn));
            if (col >= 0) 
                getColumnModel().getColumn(col).setCellEditor(editor);
        }
    }
    
    /**
     * Uses the default renderer for rows without a tag, otherwise the inherited renderer
     */
    @Override
    public TableCellRenderer getCellRenderer(int row, int column) 
    {
        // grab the base row type of the parent row
        int actualRow = getActualRowAt(row);
        // Rows with no actual row, or whose first row tag is null, get defaultRenderer.
        AdcTag parentTag = (actualRow < 0) ? null : (AdcTag) getTagTableModel().getRowTags(actualRow).get(0);
        return (parentTag == null) ? defaultRenderer : super.getCellRenderer(row, column);
    }
    
    @Override
   public TableCellEditor getCellEditor(final int row, final int column) 
   {
      return super.getCellEditor(row, column);
   }

    public TagTableModel2 getTagTableModel() 
    {
        // Assumes the superclass tag model is a TagTableModel2; the cast fails otherwise.
        return (TagTableModel2)super.getTagModel();
    }
    
    @Override
    public ArrayModelBase getTagModel()
    {
        // Goes through getTagTableModel, which calls the superclass version, so there is no
        // recursion.
        return getTagTableModel();
    }
    
    
    //----------------------------------
    // Context Menu
    //----------------------------------
    public void deleteSelectedTags()
    {
        // force any pending edits to be accepted before starting an undo Undo group
        stopEditing();

        // get reference of rows and determine if any in-use tags are selected
        int[] rows = this.getSelectedRows();
        // The selected view rows are captured once, before the dialog and the busy task, and
        // reused for both.
        int usedTagRows = countUsedTags(rows);

        // display warning message if one or more in-use tags were selected
        if (usedTagRows > 0 && AppSettings.getShowDeleteInUseWarning())
        {
            // create the message of the confirm dialog
            String message = this.buildDeleteMessage(usedTagRows, rows.length);
            // display the Yes/No dialog; return, doing nothing, if the recipient selects 'No'

            DontShowAgainPanel dsap = new DontShowAgainPanel(message);
            // A DontShowAgainPanel serves as the dialog message so the user can turn this warning
            // off.
            int result = JOptionPane.showConfirmDialog(UiUtils.mainFrame(), dsap,
                    ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "DELETE_IN_USE_TAG_TITLE"),
                    JOptionPane.YES_NO_OPTION);
            // The "don't show again" choice is saved whatever answer is given.
            if (dsap.isDontShowChecked())
                AppSettings.setShowDeleteInUseWarning(false);
            // Any answer other than Yes, including closing the dialog, leaves the tags unchanged.
            if (result != JOptionPane.YES_OPTION)
            {
                return;
            }
        }

        BusyIndicator.showBusyTask(null, "Delete Tags", true, () ->
        {
            // The begin and end calls around the loop group all row changes as one named undo
            // step.
            EditManager.beginNamedGroupWithCallbacks("Delete Tags", "deleting tags", null, null);
            TagTableModel2 model = getTagTableModel();
            // Rows are processed from the last selected to the first, each mapped from view to
            // actual row.
            for (int i = rows.length - 1; i >= 0; i--)
            {
                int row = getActualRowAt(rows[i]);
                model.refreshRow(row);
            }
            EditManager.endGroup();
        });
    }
    
    private int countUsedTags(int[] rows)
    {
        int usedTagRows = 0;
        for (int i = rows.length -1; i >= 0; --i)
        {
            TagTableModel2 model = getTagTableModel();
            int row = getActualRowAt(rows[i]);
            AdcTag tag = (AdcTag) model.getRowTags(row).get(0);

            // Example: a tag not marked used but with Modbus start address 40 still counts; one
            // with address 0 and not used does not.
            if (tag.isUsed() || tag.getModbusStartAddr() != 0)
            {
                usedTagRows++;
            }
        }
            
        return usedTagRows;
    }
    
    private String buildDeleteMessage(int usedTagRows, int rowCount)
    {
        // Builds the key from the counts, with any count above 2 replaced by N: 1 used of 3 gives
        // "DELETE_IN_USE_TAGS_1_OF_N", 2 of 2 gives "DELETE_IN_USE_TAGS_2_OF_2". Both counts are
        // also passed as arguments for the text.
        return ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "DELETE_IN_USE_TAGS" +
                "_" + (usedTagRows > 2 ? "N" : usedTagRows) + "_OF_" + (rowCount > 2 ? "N" : rowCount),
            usedTagRows, rowCount);
    }
    
    class TagTableMouseListener extends MouseAdapter 
    {
        @Override
        public void mousePressed(MouseEvent e) 
        {
            // Both press and release are checked because isPopupTrigger reports the trigger on
            // different events depending on the platform.
            showPopupMenu(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) 
        {
            showPopupMenu(e);
        }
    }
    
    private void showPopupMenu(MouseEvent mouseEvent) 
    {
        if (mouseEvent.isPopupTrigger()) 
        {
            List<TagColumn> columns = getTagTableModel().getColumns();
            Point point = mouseEvent.getPoint();
            int viewRow = rowAtPoint(point);
            int viewColumn = columnAtPoint(point);
            // The model column index is compared with columns.indexOf below, so matches depend on
            // model order, not the on-screen order.
            int column = convertColumnIndexToModel(viewColumn);
            // Right-clicking outside the selection replaces it with the clicked row; clicking
            // inside keeps a multi-row selection.
            if(!isRowSelected(viewRow)) {
                getSelectionModel().setSelectionInterval(viewRow, viewRow);
            }
            
            // convert the selected view rows to their actual rows before the menu actions use them
            int[] rows = getSelectedRows();
            // Menu actions capture these actual rows, so they act on the rows selected when the
            // menu opened.
            int[] actualRows = new int[rows.length];
            int index = 0;
            for (int row : rows)
            {
                actualRows[index] = getActualRowAt(row);
                index++;
            }
            
            TagManager2 tagManager = TagManager2.getInstance();
            TagTableModel2 tagModel = getTagTableModel();

            // Flag menus appear only if every selected row is editable in the clicked column.
            boolean canEdit = true;
            for (int row : actualRows)
            {
                if (!tagModel.isCellEditable(row, column)) {
                    canEdit = false;
                    break;
                }
            }
            boolean multipleTagsSelected = (getSelectedRowCount() > 1);
            JidePopupMenu menu = new JidePopupMenu();
            
            // Delete is offered only without a tag filter and only if TagManager2 allows deleting
            // every selected tag.
            boolean hasDeleteItem = (tagFilter == null);
            for (int row : actualRows) 
            {
                if (!tagManager.canDeleteTag(tagManager.getTagAt(row))) 
                {
                    hasDeleteItem = false;
                    break;
                }
            }
            if (hasDeleteItem) 
            {
                AbstractAction action = new AbstractAction(multipleTagsSelected ? "Delete selected tags" : "Delete tag") 
                {
                    @Override
                    public void actionPerformed(ActionEvent ev) 
                    {
                        deleteSelectedTags();
                    }
                };
                // The item is still added but disabled while PlcSessionManager reports display
                // state 2.
                boolean canDelete = (PlcSessionManager.getDisplayState() != 2);
                action.setEnabled(canDelete);
                menu.add(action);
            }
            
            // if a retentive-column cell was clicked, show retentive menu which toggles the retentive flag
            if (canEdit) 
            {
                if (column == columns.indexOf(TagColumn.Retentive)) 
                {
                    // A separator is added only when a Delete item sits above.
                    if (hasDeleteItem) 
                    {
                        menu.addSeparator();
                        hasDeleteItem = true;
                    }

                    // Index 0 clears and index 1 sets; the action passes i == 1 as the new
                    // retentive value.
                    String[] menuTitles = new String[] 
                    { 
                            (multipleTagsSelected ? "Clear Selected Retentive Flags" : "Clear Retentive Flag"),
                            (multipleTagsSelected ? "Set Selected Retentive Flags" : "Set Retentive Flag") 
                    };
                    IntStream.range(0, menuTitles.length)
                        .forEach(i -> 
                        {
                            menu.add(new AppAction(menuTitles[i]) 
                            {
                                { putValue("SHORTNAME", menuTitles[i]); }
                                @Override
                                public void performAction(ActionEvent e)
                                {
                                    List<AdcTag> tags = IntStream.of(actualRows)
                                        .mapToObj(row -> tagManager.getTagAt(row))
                                        .collect(Collectors.toList());
                                    // The change goes through the model's undoable method for all
                                    // captured rows at once.
                                    tagModel.setRetentiveModeUndoable(tags, column, i == 1);
                                }
                            });
                        });
                }
                // or if a forceable-column cell was clicked, show forceable menu which toggles the forceable flag
                else if (column == columns.indexOf(TagColumn.Forceable)) 
                {
                    if (hasDeleteItem) 
                    {
                        menu.addSeparator();
                        hasDeleteItem = true;
                    }
                    
                    // Example: one row gives "Clear Forceable Flag", several give "Clear Selected
                    // Forceable Flags".
                    String title = "Clear Forceable Flag";
                    if (multipleTagsSelected) {
                        title = title.replace("Flag", "Flags");
                        title = title.replace("Forceable", "Selected Forceable");
                    }
                    AbstractAction clearFlag = new TagRowAction(title, actualRows) 
                    {
                        @Override
                        protected void applyToTag(AdcTag tag) 
                        {
                            tag.setForceable(false);
                        }
                    };
                    menu.add(clearFlag);
                    
                    title = "Set Forceable Flag";
                    if (multipleTagsSelected) {
                        title = title.replace("Flag", "Flags");
                        title = title.replace("Forceable", "Selected Forceable");
                    }
                    AbstractAction setFlag = new TagRowAction(title, actualRows) 
                    {
                        @Override
                        protected void applyToTag(AdcTag tag) 
                        {
                            try 
                            {
                                tag.setForceable(true);
                            } 
                            catch (IllegalArgumentException ex) 
                            {
                                // The error is shown, then rethrown so the failure still leaves
                                // applyToTag.
                                MessageDialogs.showError(UiUtils.mainFrame(), ex.getMessage(), ResourceLoader.getBundleString("apps/uilabels/AdcActions", "ERROR"));
                                throw ex;
                            }
                        }
                    };
                    menu.add(setFlag);
                }
                // or if an init-forced-column cell was clicked, show init-forced menu which toggles the init-forced flag
                else if (column == columns.indexOf(TagColumn.InitForced)) 
                {
                    if (hasDeleteItem) 
                    {
                        menu.addSeparator();                  
                        hasDeleteItem = true;
                    }
                    
                    String clearTitle = "Clear Init Forced Flag";
                    if (multipleTagsSelected) {
                        clearTitle = clearTitle.replace("Flag", "Flags");
                        clearTitle = clearTitle.replace("Init Forced", "Selected Init Forced");
                    }
                    AbstractAction clearFlag = new TagRowAction(clearTitle, actualRows) 
                    {
                        @Override
                        protected void applyToTag(AdcTag tag) 
                        {
                            tag.setInitForced(false);
                        }
                    };
                    menu.add(clearFlag);
                    
                    String setTitle = "Set Init Forced Flag";
                    if (multipleTagsSelected) {
                        setTitle = setTitle.replace("Flag", "Flags");
                        setTitle = setTitle.replace("Init Forced", "Selected Init Forced");
                    }
                    AbstractAction setFlag = new TagRowAction(setTitle, actualRows) 
                    {
                        @Override
                        protected void applyToTag(AdcTag tag) 
                        {
                            try 
                            {
                                tag.setInitForced(true);
                            } 
                            catch (IllegalArgumentException ex) 
                            {
                                // Same handling as the forceable action: show the message, then
                                // rethrow.
                                MessageDialogs.showError(UiUtils.mainFrame(), ex.getMessage(), ResourceLoader.getBundleString("apps/uilabels/AdcActions", "ERROR"));
                                throw ex;
                            }
                        }
                    };
                    menu.add(setFlag);
                }
                // or if a Modbus address column cell was clicked, show Modbus address menu
                else if (column == columns.indexOf(TagColumn.ModBusStart) || column == columns.indexOf(TagColumn.ModBusEnd)) 
                {
                    if (hasDeleteItem) 
                    {
                        menu.addSeparator();
                        hasDeleteItem = true;
                    }
                    
                    String title = "Clear Modbus Address";
                    if(multipleTagsSelected) {
                        title = title.replace("Address", "Addresses");
                        title = title.replace("Modbus", "Selected Modbus");
                    }
                    AbstractAction clear = new TagRowAction(title, actualRows) 
                    {
                        @Override
                        protected void applyToTag(AdcTag tag) 
                        {
                            // Zero means no Modbus address; countUsedTags likewise treats zero as
                            // unassigned.
                            tag.setModbusStartAddr(0);
                        }
                    };
                    menu.add(clear);
                    
                    title = "Auto Assign Modbus Address"; 
                    if (multipleTagsSelected) 
                    {
                        title = title.replace("Address", "Addresses");
                        title = title.replace("Modbus", "Selected Modbus");
                    }
                    final String title2 = title;
                    AbstractAction auto = new AppAction(title2) 
                    {
                        { putValue("SHORTNAME", title2); }
                        @Override
                        public void performAction(ActionEvent event) 
                        {
                            // The begin and end calls make the auto-assignment a single undo step.
                            EditManager.beginGroup();
                            List<AdcAbstractTag> tags = IntStream.of(actualRows)
                                .mapToObj(row -> getTagTableModel().getRowTags(row).get(0))
                                .collect(Collectors.toList());
                            // Every selected tag is cleared in a first pass before any default is
                            // read in the second, so no selected tag still holds its old address
                            // while defaults are computed.
                            tags.forEach(abstractTag -> abstractTag.setModbusStartAddr(0));
                            tags.forEach(abstractTag -> abstractTag.setModbusStartAddr(abstractTag.getDefaultModbusStartAddr()));
                            EditManager.endGroup();
                        }
                    };
                    menu.add(auto);
                } 
                else if (column == columns.indexOf(TagColumn.RemoteAccess)) 
                {
                    if (hasDeleteItem) 
                    {
                        menu.addSeparator();
                        hasDeleteItem = true;
                    }
                    
                    String title = "Clear Remote Access Flag";
                    if (multipleTagsSelected) 
                    {
                        title = title.replace("Flag", "Flags");
                        title = title.replace("Remote Access", "Selected Remote Access");
                    }
                    AbstractAction clearFlag = new TagRowAction(title, actualRows) 
                    {
                        @Override
                        protected void applyToTag(AdcTag tag) 
                        {
                            tag.setRemoteAccess(false);
                        }
                    };
                    menu.add(clearFlag);
                    
                    title = "Set Remote Access Flag";
                    if (multipleTagsSelected) 
                    {
                        title = title.replace("Flag", "Flags");
                        title = title.replace("Remote Access", "Selected Remote Access");
                    }
                    final String clearTitle = title;
                    AbstractAction setFlag = new TagRowAction(clearTitle, actualRows) 
                    {
                        @Override
                        protected void applyToTag(AdcTag tag)
                        {
                            try 
                            {
                                tag.setRemoteAccess(true);
                            } 
                            catch (IllegalArgumentException ex) 
                            {
                                // Same handling as the other set actions: show the message, then
                                // rethrow.
                                MessageDialogs.showError(UiUtils.mainFrame(), ex.getMessage(), ResourceLoader.getBundleString("apps/uilabels/AdcActions", "ERROR"));
                                throw ex;
                            }
                        }
                    };
                    menu.add(setFlag);
                }
            }
            
            // Find/replace, cross-reference and Bit of Word items appear only for a single
            // selected row.
            if(getSelectedRowCount() == 1) 
            {
                final String tName = 
                    (String)((SortableTableModel)this.getModel()).getValueAt(
                        getSelectedRow(), TagColumn.Tagname.ordinal());
                if (tName != null) 
                {
                    FindReplaceAction find = FindReplaceAction.getInstance();
                    TagCrossRefAction cross = TagCrossRefAction.getInstance();
                    AdcAbstractTag currentTag = null;
                    // An empty name clears SELECTED_TAG on both shared actions instead of looking
                    // up a tag.
                    if(tName != null && !"".equals(tName)){
                        currentTag = TagUtils.getTagByName(tName);
                        find.putValue("SELECTED_TAG", currentTag);
                        cross.putValue("SELECTED_TAG", currentTag);
                    }
                    else{
                        find.putValue("SELECTED_TAG", null);
                        cross.putValue("SELECTED_TAG", null);
                    }
                    
                    menu.addSeparator();
                    menu.add(find);
                    menu.add(cross);

                    int row = getSelectedRow();
                    // Maps the view row to the actual row before reading its first row tag.
                    row = TableModelWrapperUtils.getActualRowAt(getModel(), row);
                    AdcTag tag = (AdcTag) getTagTableModel().getRowTags(row).get(0);

                    // Bit of Word details need a tag that is neither a structure nor an array, the
                    // option available on the tag, and the feature enabled in the project.
                    if(!tag.isStructure() && !tag.isArrayTag()) 
                    {
                        // Display BOW Details if the tag is neither a structure nor an array,
                        // the option is available for it and the Bit of Word feature is enabled
                        if(tag.isBOWDetailsOptionAvailable() && AdcSystem.getProject().isBitOfWordEnabled()) 
                        {
                            menu.add(new BitOfWordDetailsAction(tag));
                        }
                    }
                }
            }
            // The menu is shown at the click point even when no item was added.
            menu.show(mouseEvent.getComponent(), point.x, point.y);
        }
    }
    
    public void stopEditing()
    {
    	if (this.isEditing())
    	{
    		// If the editor rejects its current value, the edit is cancelled and the value
    		// discarded, so no editor is left active either way.
    		if (!getCellEditor().stopCellEditing())
    			getCellEditor().cancelCellEditing();
    	}
    }
}
