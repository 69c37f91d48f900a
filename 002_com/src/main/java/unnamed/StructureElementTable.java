/*
 * Child table for the elements of a structure tag. The model is wrapped in a SortableTableModel,
 * so view rows are mapped back with getActualRowAt before any model lookup. Editors and renderers
 * go only on columns the model lists. Rows with no tag are drawn blank. A context popup, built on
 * mouse press or release, offers Modbus address actions, tag search, cross-reference and
 * bit-of-word details, depending on the selection and the clicked column.
 */
package unnamed;

import com.renlalio.apps.pac.plc.tagdb.PaddedNumberRenderer;
import com.renlalio.apps.pac.ui.RangeTextField;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.FilteredDocument;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.swing.JidePopupMenu;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.stream.IntStream;

import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class StructureElementTable extends TagDbTable {
    protected TableCellRenderer blankRenderer = new ColoredLabelRenderer();

    public StructureElementTable(TableModel tagModel) {
        super(new SortableTableModel(tagModel), "StructureElementTable");

        initEditors();

        addMouseListener(new PopupMouseListener());

        restoreState();
    }

    @Override
    public void initEditors() {
        super.initEditors();

        // String length edits are limited to 1–128. EditingCommitter writes each change into the
        // table as it is typed.
        setColumnEditor(StructTagTreeModel.Column.StrLength, new EditingCommitter(new RangeTextField(1, 128)));
        setColumnEditor(StructTagTreeModel.Column.Comment, new TextFieldCellEditor2(new JTextField(new FilteredDocument(512, true),
                null, 0)));

        TableCellRenderer paddedRenderer = new PaddedNumberRenderer();
        setColumnRenderer(StructTagTreeModel.Column.ModBusStart, paddedRenderer);
        setColumnRenderer(StructTagTreeModel.Column.ModBusEnd, paddedRenderer);

        // Only the start address gets an editor; the end address column is renderer-only.
        setColumnEditor(StructTagTreeModel.Column.ModBusStart, new ModbusAddressCellEditor());
    }

    /**
     * The column's position in the model's list is used directly as the column-model index. This
     * relies on the column model still being in model order when initEditors runs. A column the
     * model does not list is skipped.
     */
    private void setColumnRenderer(StructTagTreeModel.Column col, TableCellRenderer renderer) {
        List<StructTagTreeModel.Column> columns = getTagModel3().getColumns();
        if (columns.contains(col)) {
            getColumnModel().getColumn(columns.indexOf(col)).setCellRenderer(renderer);
        }
    }

    private void setColumnEditor(StructTagTreeModel.Column col, TableCellEditor editor) {
        List<StructTagTreeModel.Column> columns = getTagModel3().getColumns();
        if (columns.contains(col)) {
            getColumnModel().getColumn(columns.indexOf(col)).setCellEditor(editor);
        }
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        // The view row is converted to a model row first. A row whose first tag is null gets the
        // blank renderer for every column.
        AdcAbstractTag tag = getTagModel3().getRowTags(getActualRowAt(row)).get(0);

        if (tag == null) {
            return blankRenderer;
        }

        return super.getCellRenderer(row, column);
    }

    public StructTagTreeModel getTagModel3() {
        return (StructTagTreeModel) super.getTagModel();
    }

    /**
     * Show popup menu options.
     *
     * @param e mouse event to trigger menu
     */
    private void showPopupMenu(MouseEvent e) {
        // Checked on both press and release because the popup trigger arrives on different events
        // on different platforms.
        if (e.isPopupTrigger()) {
            Point point = e.getPoint();

            // Make sure the item at this row is selected.
            int row = rowAtPoint(point);

            if (!isRowSelected(row)) {
                getSelectionModel().setSelectionInterval(row, row);
            }

            StructTagTreeModel tagModel = getTagModel3();

            // Map selection to model row data.
            int[] selectedRows =
                    IntStream.of(getSelectedRows())
                            .map(r -> getActualRowAt(r))
                            .toArray();

            int convertColumnIndexToModel = convertColumnIndexToModel(columnAtPoint(point));

            JidePopupMenu menu = new JidePopupMenu();

            // Modbus actions appear only when the clicked column is ModBusStart and every selected
            // row is editable there. For example, with three rows selected and one read-only,
            // neither action is offered.
            if (convertColumnIndexToModel == tagModel.getColumns().indexOf(StructTagTreeModel.Column.ModBusStart) &&
                    IntStream.of(selectedRows).allMatch(r -> tagModel.isCellEditable(r, convertColumnIndexToModel))) {
                menu.add(
                        new TagRowAction("Clear Modbus Address", selectedRows, this) {
                            @Override
                            protected void applyToTag(AdcTag tag) {
                                tag.setModbusStartAddr(0);
                            }
                        });

                menu.add(
                        new TagRowAction("Auto Assign Modbus Address", selectedRows, this) {
                            @Override
                            public void applyToTag(AdcTag tag) {
                                // The address is cleared before the default is read, so the
                                // default is computed while the tag holds no address.
                                tag.setModbusStartAddr(0);
                                tag.setModbusStartAddr(tag.getDefaultModbusStartAddr());
                            }
                        });
            }

            // The tag comes from the lowest selected row, mapped to model order.
            AdcAbstractTag tag = tagModel.getRowTags(getActualRowAt(getSelectedRow())).get(0);

            // Look for tag is only offered when a single tag is selected.
            if (tag != null && this.getSelectedRowCount() == 1) {
                if (menu.getSubElements().length > 0) {
                    menu.addSeparator();
                }

                // The shared search action is renamed and handed this tag each time the menu
                // opens.
                AppAction lookForTag = SearchForTagAction.getInstance();
                lookForTag.setName(tag.getTagName());
                lookForTag.setUserData(tag);
                menu.add(lookForTag);
            }

            // Cross-reference and bit-of-word details require a non-array integer tag and a
            // project with bit-of-word enabled.
            if (tag != null && tag.isIntegerTag() && !tag.isArrayTag()) {
                if (AdcSystem.getProject().isBitOfWordEnabled()) {
                    if (menu.getSubElements().length > 0) {
                        menu.addSeparator();
                    }

                    TagCrossRefAction crossRef = TagCrossRefAction.getInstance();
                    crossRef.putValue("SELECTED_TAG", tag);
                    menu.add(crossRef);

                    menu.add(new BitOfWordDetailsAction(tag));
                }
            }

            menu.show(e.getComponent(), point.x, point.y);
        }
    }

    @Override
    public ArrayModelBase getTagModel() {
        return getTagModel3();
    }

    // Shows the popup menu on mouse press and release.
    class PopupMouseListener extends MouseAdapter {
        @Override
        public void mousePressed(MouseEvent e) {
            showPopupMenu(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            showPopupMenu(e);
        }
    }

    /**
     * Pushes every text change straight into the table at the cell being edited, so the value is
     * applied while typing rather than only when editing stops. No cell editor means no edit in
     * progress, and nothing is written.
     */
    class EditingCommitter extends VerifiedCellEditor {
        public EditingCommitter(RangeTextField textField) {
            super(textField);
        }

        @Override
        public void onTextChanged() {
            super.onTextChanged();

            TableCellEditor cellEditor = StructureElementTable.this.getCellEditor();

            if (cellEditor != null) {
                StructureElementTable.this.setValueAt(cellEditor.getCellEditorValue(),
                        StructureElementTable.this.editingRow, StructureElementTable.this.editingColumn);
            }
        }
    }
}
