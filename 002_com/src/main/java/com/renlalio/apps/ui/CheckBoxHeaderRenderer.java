package com.renlalio.apps.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Custom header renderer for the checkbox column which renders the checkbox in
 * the column header and allows users to invert the state and mouse click handling.
 */
public class CheckBoxHeaderRenderer extends MouseAdapter
        implements TableColumnModelListener, TableModelListener, TableCellRenderer {

    private JTable table;
    private TableCellRenderer defaultRenderer;
    private StyledCheckBox checkBox;
    private Icon icon;
    /**
     * Bounds of the checkbox icon only, in header coordinates. It stays null until the header's
     * first resize, so clicks are ignored until then.
     */
    private Rectangle headerRect;
    /**
     * A view index that follows column adds, moves and removals. It is -1 once this column is
     * removed.
     */
    private int column;
    private boolean overHeader;

    public CheckBoxHeaderRenderer( JTable table, int column, String text,
                                   StyledCheckBox.CheckStyle unselectedStyle, StyledCheckBox.CheckStyle selectedStyle,
                                   Color errorBkgrndColor) {
        this.checkBox = new StyledCheckBox( text, unselectedStyle, selectedStyle, errorBkgrndColor,
                ComponentOrientation.RIGHT_TO_LEFT );
        final JTableHeader header = table.getTableHeader();
        icon = checkBox.getIcon();
        this.table = table;

        // Delegating to the header's default renderer keeps the text, font and border the same as
        // the other columns.
        defaultRenderer = table.getTableHeader().getDefaultRenderer();

        // Add a listener for the first resize attempt.
        // Since we don't know the exact size of the column right now layout the renderer
        // with any change. After the first resize event is received, we no longer
        // need to listen for resizes, so the listener is removed and we can finally
        // add the column model listener to listen and respond to drag-and-drop column events.
        header.addComponentListener( new ComponentAdapter() {
            public void componentResized( ComponentEvent ce ) {

                header.removeComponentListener( this );
                updateHeaderRect();
                table.getColumnModel().addColumnModelListener( CheckBoxHeaderRenderer.this );
            }
        } );

        this.column = column;
    }

    /**
     * Must be called after construction to attach this renderer to the column and start listening.
     * It also sets the initial check state.
     */
    public void init() {
        // Register the checkbox header with the appropriate column and register
        // as a TableModelListener to listen for any update.
        table.getColumnModel().getColumn( column ).setHeaderRenderer( this );
        table.getModel().addTableModelListener( this );

        // Listen for clicks on the checkbox header.
        JTableHeader tableHeader = table.getTableHeader();
        tableHeader.addMouseListener( this );
        tableHeader.addMouseMotionListener( this );

        updateCheckState();
    }

    public Component getTableCellRendererComponent( JTable table,
                                                    Object value,
                                                    boolean isSelected,
                                                    boolean hasFocus,
                                                    int r, int c ) {

        // The default header renderer must return a JLabel. The text is centred above the icon.
        JLabel cmp = (JLabel)defaultRenderer.getTableCellRendererComponent( table, value, isSelected, hasFocus, r, c );
        cmp.setIcon( icon );
        cmp.setVerticalTextPosition( SwingConstants.TOP );
        cmp.setHorizontalTextPosition( SwingConstants.CENTER );

        return cmp;
    }

    public void tableChanged( TableModelEvent e ) {
        // This holds a view index. It is -1 for all-column events, because
        // convertColumnIndexToView passes negative indices through, and also when the column is
        // not in view. In both cases the state is recomputed.
        int modelColNdx = table.convertColumnIndexToView( e.getColumn() );
        if( modelColNdx == column || modelColNdx == -1 ) {
            updateCheckState();
        }
    }

    public boolean isOverHeader() {
        return overHeader;
    }

    public void mouseClicked( MouseEvent e ) {
        // Check if the column header has been clicked while the column header contains the mouse cursor.
        if( e.getButton() == MouseEvent.BUTTON1 && overHeader ) {

            // Set only the editable values of the column; if none changed, restore the current state.
            if( !setAllCellValues( !checkBox.isSelected() ) ) {
                setAllCellValues( checkBox.isSelected() );
            }
        }
    }

    public void mouseMoved( MouseEvent e ) {
        // The listener sits on the header, so event coordinates are in header space, like
        // headerRect.
        overHeader = headerRect != null && headerRect.contains( e.getX(), e.getY() );
    }

    // TableColumnModelListener implementation

    public void columnMarginChanged( ChangeEvent e ) {
        updateHeaderRect();
    }

    public void columnAdded( TableColumnModelEvent e ) {
        // Handle this case, if column is dynamic;
        // otherwise, will be taken care of when drag and drop event occurs.
        if( e.getToIndex() <= column ) {
            // An insert at or before this column shifts it one place right.
            column++;
        }
    }

    public void columnRemoved( TableColumnModelEvent e ) {
        int fromIndex = e.getFromIndex();
        if( fromIndex == column ) {
            // After its own column is removed, this stops tracking moves, and clicks no longer
            // match any rect.
            table.getColumnModel().removeColumnModelListener( this );
            headerRect = null;
            column = -1;
        } else if( fromIndex < column ) {
            column--;
        }
    }

    public void columnMoved( TableColumnModelEvent e ) {
        int fromIndex = e.getFromIndex();
        int toIndex = e.getToIndex();

        // The column stay the same, as long as it was not the column moved or
        // columns were shifted (left to right or right to left); otherwise,
        // we need to update the column and its location.
        if( column == fromIndex ) {
            column = toIndex;
            updateHeaderRect();
        } else {
            if( fromIndex < column && toIndex >= column ) {
                column--;
                updateHeaderRect();
            } else if( fromIndex > column && toIndex <= column ) {
                column++;
                updateHeaderRect();
            }
        }
    }

    public void columnSelectionChanged( ListSelectionEvent e ) {
        // No-op
    }

    // Private

    private void updateHeaderRect() {
        // Update the rectangle that corresponds to the realistic bounds
        // of the column's checkbox that rests in the column header, rather than the
        // bounds of the component.
        headerRect = new Rectangle();
        Rectangle textRect = new Rectangle();

        String text = table.getColumnName( column );

        // The same renderer settings used for painting are laid out here, so the computed rect
        // matches the drawn icon.
        JLabel label = (JLabel)getTableCellRendererComponent( table, text, false, false, 0, column );

        Font font = label.getFont();
        FontMetrics fm = label.getFontMetrics( font );

        // The icon rect argument is headerRect, so only the icon's bounds inside the column's
        // header cell are kept.
        SwingUtilities.layoutCompoundLabel( label, fm, text, icon,  label.getVerticalAlignment(),
                label.getHorizontalAlignment(), label.getVerticalTextPosition(),
                label.getHorizontalTextPosition(), table.getTableHeader().getHeaderRect( column ), headerRect,
                textRect, label.getIconTextGap() );

    }

    protected int getColumn() {
        return column;
    }

    /**
     * Sets all column rows with the passed check state.
     *
     * @param check Flag indicating if the column should all be checked or unchecked.
     * @return Flag indicating if any values in the column changed state.
     */
    protected boolean setAllCellValues( boolean check ) {
        boolean changed = false;

        int rowCount = table.getRowCount();

        for( int r = 0; r < rowCount; r++ ) {
            if( table.isCellEditable( r, column ) ) {
                // Cells must be non-null. Only an equal Boolean counts as unchanged, so a String
                // "true" counts as a change.
                changed |= !table.getValueAt( r, column ).equals( check );
                table.setValueAt( check, r, column );
            }
        }
        return changed;
    }

    /**
     * Tests if the column has atleast one editable cell with a checked state.
     *
     * @return Flag indicating if any editable cells in the column are checked.
     */
    protected boolean hasAnyChecked() {
        int rowCount = table.getRowCount();

        for( int r = 0; r < rowCount; r++ ) {
            // Any value whose string is not "false" counts as checked. Non-editable rows are
            // ignored, but their values must still be non-null.
            boolean checked = !table.getValueAt( r, column ).toString().equalsIgnoreCase( Boolean.FALSE.toString() );
            if( table.isCellEditable( r, column ) && checked ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Updates the checkbox header component to reflect the current values that are part of the column.
     */
    protected void updateCheckState() {
        boolean hasEditable = false;
        // "All checked" looks only at editable rows, while "none checked" looks at every row.
        // Example: editable true, false, true gives the partial style. A table with no rows
        // disables the box and shows no partial style.
        boolean hasAllChecked = true;
        boolean hasNoneChecked = true;
        int rowCount = table.getRowCount();

        for( int r = 0; r < rowCount; r++ ) {
            boolean editable = table.isCellEditable( r, column );
            hasEditable |= editable;
            String tValue = table.getValueAt( r, column ).toString();
            if( editable ) {
                hasAllChecked &= tValue.equalsIgnoreCase( Boolean.TRUE.toString() );
            }
            hasNoneChecked &= tValue.equalsIgnoreCase( Boolean.FALSE.toString() );
        }
        checkBox.setEnabled( hasEditable );
        checkBox.setStyleSelected( !hasNoneChecked && !hasAllChecked );
        // With a checked style, selected means "any checked"; otherwise it means "all editable
        // checked".
        checkBox.setSelected( checkBox.hasCheckedStyle() ? !hasNoneChecked : hasAllChecked );
        // The renderer only stamps the header, so the header must be repainted to show the new
        // state.
        table.getTableHeader().repaint();
    }

}
