/*
 * A read-only, sortable table of cross-reference rows. The given model is wrapped in a JIDE
 * SortableTableModel, so after sorting the view rows no longer match the model rows. A double
 * click maps the clicked row back to the underlying CrossRefTableModel and selects that row's
 * search node. Header popup menus offer auto-resize and column chooser entries.
 */
package unnamed;

import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

public class CrossRefTable extends PersistentTable {
    public CrossRefTable(TableModel model, String baseName, String name) {
        // getActualModel and the double-click handler unwrap this sorting wrapper to reach the
        // model that was passed in.
        super(new SortableTableModel(model), baseName, name);

        configureTable();
    }
    
    /**
     * Asks the scroll pane for enough room to show the whole table at its preferred size, rather
     * than a fixed viewport.
     */
    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    private void configureTable() {
        //desired configuration for this table
        setShowHorizontalLines(false);
        setShowVerticalLines(true);
        setSortable(true);
        setGridColor(new Color(200,200,200));
        setMarginBackground(Color.white);
        setBackground(Color.white);
        setRowSelectionAllowed(true);
        getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setFocusable(true);
        setSurrendersFocusOnKeystroke(true);

        TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(this);
        installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
        installer.addTableHeaderPopupMenuCustomizer(new TableColumnChooserPopupMenuCustomizer());

        this.addMouseListener(new MouseListener() {
            @Override
            public void mouseExited(MouseEvent e) {}
            @Override
            public void mouseEntered(MouseEvent e) {}
            @Override
            public void mouseReleased(MouseEvent e) {}
            @Override
            public void mousePressed(MouseEvent e) {}
            @Override
            public void mouseClicked(MouseEvent e) {
                int clicks = e.getClickCount();
                Point pt = e.getPoint();
                if (clicks == 2) {
                    // rowAtPoint gives a view row, and getActualRowAt converts it through the sort
                    // wrapper so the right model row is selected. The cast requires the table to
                    // be built over a CrossRefTableModel.
                    int modelRow = TableModelWrapperUtils.getActualRowAt(CrossRefTable.this.getModel(), CrossRefTable.this.rowAtPoint(pt));
                    CrossRefTableModel tableModel = (CrossRefTableModel)getActualModel();
                    tableModel.getRow(modelRow).select();
                }
            }
        });

        restorePreferences();
    }

    @Override
    public boolean isCellEditable(int i, int j)
    {
        return false;
    }

    public TableModel getActualModel() {
        return TableModelWrapperUtils.getActualTableModel(getModel());
    }
}
