/*
 * Gives tables a shared look: fixed grid and line settings, padded cells, and header popup menus
 * for auto-resizing and column choosing. Editable cells get a white background and read-only cells
 * a light gray one. A single CellStyle instance is filled in for each cell on request. Only the
 * lead cell, where the row and column lead selections meet, gets a distinct selection background.
 */
package unnamed;

import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.border.EmptyBorder;
import javax.swing.table.TableModel;

/**
 * A base class for tables with color highlighting of table cells.
 */
@SuppressWarnings("serial")
abstract class StyledTable extends PersistentTable 
{
    private static final Color WHITE_BACKGROUND = Color.white;
    private static final Color GRAY_BACKGROUND  = new Color(240,240,240);

    /**
     * Computed once at construction from the current selection background, brightened, and reused
     * for the lead cell.
     */
    private final Color selectionColor = getSelectionBackground().brighter();
    /**
     * One shared instance is mutated and returned by every getCellStyleAt call, so a caller must
     * use the returned style before asking for another cell.
     */
    private CellStyle cellStyle = new CellStyle();
    
    StyledTable(TableModel model, String name, String title) 
    {
        super(model, name, title);

        setDoubleClickEnabled(false);

        setCellEditorManagerEnabled(false);

        setAutoResort(true);
        setShowSortOrderNumber(false);

        setShowHorizontalLines(false);
        setShowVerticalLines(true);
        setMarginBackground(Color.white);
        setGridColor(new Color(200,200,200));
        setBackground(Color.white);

        cellStyle.setBorder(new EmptyBorder(1,5,1,5));

        TableHeaderPopupMenuInstaller popupMenuInstaller = new TableHeaderPopupMenuInstaller(this);
        popupMenuInstaller.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
        popupMenuInstaller.addTableHeaderPopupMenuCustomizer(new ChooserMenuCustomizer(this, true, false));
    }

    /**
     * Gets the preferred size of the viewport for a view component. This
     * implementation calls getPreferredSize().
     * @return the preferredSize property of the table
     */
    @Override
    public Dimension getPreferredScrollableViewportSize() {
        // Returning the full preferred size makes an enclosing scroll pane's viewport fit the
        // whole table.
        return this.getPreferredSize();
    }

    public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
        Color backgroundColor = this.isCellEditable(rowIndex, columnIndex) ? WHITE_BACKGROUND : GRAY_BACKGROUND;
        cellStyle.setBackground(backgroundColor);
        
        // Example: lead row 3 and lead column 2 give the lighter selection color only to cell
        // (3,2); every other cell gets a null selection background.
        boolean isSelected = selectionModel.getLeadSelectionIndex() == rowIndex && 
            columnModel.getSelectionModel().getLeadSelectionIndex() == columnIndex;
        cellStyle.setSelectionBackground(isSelected ? selectionColor : null);
        
        return cellStyle;
    }

    /**
     * The empty body means no cell style is applied to editor components here.
     */
    @Override
    protected void customizeEditorComponent(int rowIndex, int columnIndex, Component component, CellStyle cellStyle) {
    }
}
