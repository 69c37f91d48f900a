/*
 * JIDE table that shows a chassis as a single row with one cell per module, where each cell's
 * value is the module's own panel, which the renderer draws directly and the editor hands out
 * directly. Editing starts on one click, so clicks reach the panels, and column 0 also forwards
 * the click point to its ModuleView. A mouse release without Ctrl commits all panels through the
 * model, and a popup trigger opens a ChannelPopupMenu. Bulk state changes and tag lists go through
 * the model, which each such method casts to ModuleTableModel.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.dataview2panel.table.VisibleTagMonitor;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.jidesoft.grid.JideTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.EventObject;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.CellEditorListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

public class ModuleTable extends JideTable implements VisibleTagMonitor.TableTagSource
{

    /**
     * Expects a model whose cells hold ModulePanel2 values; the row-height loop below casts every
     * cell to that type.
     */
    public ModuleTable(TableModel model)
    {
        setModel(model);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        setFocusable(true);
        // One click starts editing and the editor asks for focus, so a single click already lands
        // in the panel used as the editor.
        setClickCountToStart(1);
        setAutoStartCellEditing(true);
        setAlwaysRequestFocusForEditor(true);

        // Column 0 gets PopupValueEditor, which also passes the click point on; every other column
        // gets the plain ValueEditor.
        getColumnModel().getColumn(0).setCellRenderer(new ValueRenderer());
        getColumnModel().getColumn(0).setCellEditor(new PopupValueEditor());
        for(int i=1;i<getColumnCount();i++)
        {
            getColumnModel().getColumn(i).setCellRenderer(new ValueRenderer());
            getColumnModel().getColumn(i).setCellEditor(new ValueEditor());
        }

        setColumnSelectionAllowed(true);
        setRowSelectionAllowed(true);

        setRowResizable(true);

        addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent e)
            {
                // Platforms differ on whether the popup trigger comes on press or on release, so a
                // trigger on press is handled as a release.
                if(e.isPopupTrigger())
                {
                    mouseReleased(e);
                }
            }

            @Override
            public void mouseReleased(MouseEvent e)
            {
                if(e.isPopupTrigger())
                {
                    // The menu is built for the clicked component and point, then shown there.
                    new ChannelPopupMenu(e.getComponent(), e.getPoint()).show(e.getComponent(), e.getX(), e.getY());
                }

                else if(!e.isControlDown())
                {
                    // Reached only on a release that is not a popup trigger and that is made
                    // without Ctrl held.
                    commitEdits();
                }

                // select clicked row by default
                final int row = rowAtPoint(e.getPoint());
                // Runs after either branch, so a popup click also selects the row under the
                // pointer; the table has one row, so a click on it selects row 0.
                setRowSelectionInterval(row,row);
            }
        });


        // set row heights
        final int rows = getRowCount();
        // For each row, calculate its height based on the maximum preferred height of each cell.
        for (int row = 0; row < rows; row++) {
            // Row height is the tallest panel in the row plus the row margin; for example, panels
            // of 120 and 180 pixels with a margin of 1 give 181.
            int maxRowHeight = 0;
            final int cols = getColumnCount();
            for (int col = 0; col < cols; col++) {
                final ModulePanel2 value = (ModulePanel2) getValueAt(row, col);
                // Null cells, such as columns beyond the model's module list, add nothing to the
                // height.
                if (value != null) {
                    maxRowHeight = Math.max(maxRowHeight, value.getPreferredSize().height);
                }
            }
            setRowHeight(row, maxRowHeight + getRowMargin());
        }


    }




    @Override
    public Dimension getPreferredScrollableViewportSize() {
        return this.getPreferredSize();
    }


    public void cleanUp()
    {
        ModuleTableModel mtm = (ModuleTableModel) getModel();

        mtm.cleanUp();
    }


    /**
     * Sets the highlighted flag on every AbstractModulePanel through the model's setDiscreteState.
     */
    protected void setAllOn(boolean isWriteback)
    {
        ModuleTableModel mtm = (ModuleTableModel) getModel();

        mtm.setDiscreteState(isWriteback);
    }

    /**
     * Sets the locked flag on every AbstractModulePanel through the model's setAnalogState.
     */
    protected void setAllOff(boolean isWriteback)
    {
        ModuleTableModel mtm = (ModuleTableModel) getModel();

        mtm.setAnalogState(isWriteback);
    }

    protected void setSelectedRowOn(boolean isWriteback)
    {
        // Does nothing when no column is selected; the selected column is the module's.
        if(getSelectedColumn() != -1)
        {
            ModuleTableModel mtm = (ModuleTableModel) getModel();

            // The view column is converted to its model index, which the model uses as a position
            // in its module list, so the right panel is dimmed even after columns are moved.
            mtm.setRowState(isWriteback, convertColumnIndexToModel(getSelectedColumn()));
        }
    }

    /**
     * Calls activate on every AbstractModulePanel through the model.
     */
    protected void commitEdits()
    {
        ModuleTableModel mtm = (ModuleTableModel) getModel();

        mtm.commitAll();
    }


    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
    {
        // Every rendered cell gets the table's own background and black text.
        Component component = super.prepareRenderer(renderer,row, column);

        if (component != null) {
            if (row % 2 == 0)
                component.setBackground(this.getBackground());
            else
                component.setBackground(this.getBackground());
            component.setForeground(Color.BLACK);
        }

        return component;
    }

    /**
     * Always returns null: no editor here exposes a text component.
     */
    public JTextComponent getTextComponentForEditorComponent(Component component) {
        return null;
    }

    @Override
    public JTable getTable() {
        return this;
    }

    @Override
    public List<AdcAbstractTag> getRowTags(int row) {
        // Only row 0 exists in the model, so only that row reports the model's tags; any other row
        // gets an empty list.
        if(row == 0)
            return ((ModuleTableModel)getModel()).getTags();

        return Collections.emptyList();
    }

    /**
     * Before each paint, every panel in the model refreshes its values, so the cells show current
     * data whenever the table repaints.
     */
    @Override
    public void paintComponent(Graphics g) {
        ((ModuleTableModel)getModel()).valueIterator().forEachRemaining(l -> l.refreshValues());
        super.paintComponent(g);
    }

    @Override
    public Component getComponent() {
        return getTable();
    }

    public class ValueRenderer extends DefaultTableCellRenderer implements TableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // The value is the panel itself and is returned as the renderer component; isSelected
            // and hasFocus are ignored.
            return (ModulePanel2) value;
        }


    }


    /**
     * Edits in place: the editor component is the cell's own panel, and getCellEditorValue hands
     * that same panel back, so stopping an edit stores the same object.
     */
    public class ValueEditor extends AbstractCellEditor implements TableCellEditor {

        private ModulePanel2 editorComponent = null;


        @Override
        public Object getCellEditorValue() {
            return editorComponent;
        }

        @Override
        public boolean isCellEditable(java.util.EventObject anEvent)
        {
            // Any event, including none, starts editing.
            return true;
        }

        @Override
        public boolean shouldSelectCell(EventObject anEvent)
        {
            return true;
        }

        @Override
        public boolean stopCellEditing()
        {
            return super.stopCellEditing();
        }

        @Override
        public void cancelCellEditing()
        {
            super.cancelCellEditing();
        }

        @Override
        public void addCellEditorListener(CellEditorListener l)
        {
            super.addCellEditorListener(l);
        }

        @Override
        public void removeCellEditorListener(CellEditorListener l)
        {
            super.removeCellEditorListener(l);
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            editorComponent = (ModulePanel2) value;
            return editorComponent;
        }

    }


    // allow extra clicks inside module layout canvas
    public class PopupValueEditor extends ValueEditor
    {
        /**
         * Point of the mouse event that started the edit, in table coordinates; null when editing
         * started some other way.
         */
        Point clickPoint;

        public PopupValueEditor()
        {
        }

        @Override
        public boolean isCellEditable(java.util.EventObject anEvent)
        {
            // Reset first so that a point left from an earlier mouse edit is not reused by an edit
            // that starts without a mouse event.
            clickPoint = null;
            if(anEvent instanceof MouseEvent)
                clickPoint = ((MouseEvent)anEvent).getPoint();
            return true;
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            // This cast requires the cell value to be a ModuleView.
            ModuleView editorComponent = (ModuleView) super.getTableCellEditorComponent(table,value,isSelected, row, column);

            Rectangle cellRect = table.getCellRect(row, column, false);
            // Only a click inside this cell is forwarded, after being shifted in place to
            // cell-relative coordinates; for example, (130, 40) in a cell at (100, 0) becomes (30,
            // 40).
            if(clickPoint != null && cellRect.contains(clickPoint))
            {
                clickPoint.x -= (int)cellRect.getX();
                clickPoint.y -= (int)cellRect.getY();
                editorComponent.onMouseClick(clickPoint, cellRect.getLocation(), table);
            }

            return editorComponent;
        }

    }

}
