/*
 * Renders tag table cells right-aligned, with colours chosen from editability and content.
 * Editable cells keep the renderer's starting colours but turn red text for Describable values or
 * AdcDataType values flagged bad. Read-only cells get dark grey text on a light grey background
 * and never show focus. In both cases, a false Boolean in booleanColumn turns the background
 * yellow. View indices are mapped through JIDE's TableModelWrapperUtils, so the column test and
 * the value lookup use the underlying model.
 */
package com.renlalio.apps.pac.plc.tagdb;

import com.renlalio.apps.ui.ColorPalette;
import com.renlalio.apps.ui.Describable;
import com.renlalio.common.model.tag.AdcDataType;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

public class TagTableCellRenderer extends DefaultTableCellRenderer
{
    /**
     * The renderer's initial foreground color
     */
    private Color foreground;

    /**
     * The renderer's initial background color
     */
    private Color background;

    /**
     * Column whose Boolean value false highlights the cell yellow, -1 for none
     */
    private int booleanColumn = -1;

    public TagTableCellRenderer()
    {
        super();

        // These are captured before any cell is painted, because this single instance paints every
        // cell and the colours set for one cell persist to the next.
        foreground = getForeground();
        background = getBackground();
    }

    @Override
    public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column)
    {
        // The view row and column may differ from the underlying model's once JIDE wrappers sort
        // or rearrange the table, so booleanColumn is matched against model positions.
        int actualRow = TableModelWrapperUtils.getActualRowAt(table.getModel(), row);
        int actualColumn = TableModelWrapperUtils.getActualColumnAt(table.getModel(), column);

        TableModel actualModel = TableModelWrapperUtils.getActualTableModel(table.getModel());

        if (table.isCellEditable(row, column))
        {
            if (actualColumn == booleanColumn)
            {
                // The flag is read from the underlying model rather than from the displayed value.
                // It must be a non-null Boolean for the cast and the equals call.
                Boolean cellValue = (Boolean)(actualModel.getValueAt(actualRow, actualColumn));
                if (cellValue.equals(Boolean.FALSE))
                {
                    setBackground(Color.yellow);
                }
                else
                {
                    setBackground(background);
                }
            }
            else
            {
                setBackground(background);
            }

            if (value instanceof Describable || ((value instanceof AdcDataType) && ((AdcDataType)value).isBadValue()))
            {
                setForeground(Color.red);
            }
            else
            {
                setForeground(foreground);
            }
        }
        else
        {
            // Clearing focus keeps the superclass from drawing the focus border on read-only
            // cells.
            hasFocus = false;

            if (actualColumn == booleanColumn)
            {
                Boolean cellValue = (Boolean)(actualModel.getValueAt(actualRow, actualColumn));
                if (cellValue.equals(Boolean.FALSE))
                {
                    setBackground(Color.yellow);
                }
                else
                {
                    setBackground(ColorPalette.Rgb_230_230_230);
                }
            }
            else
            {
                setBackground(ColorPalette.Rgb_230_230_230);
            }

            setForeground(Color.darkGray);
        }

        // DefaultTableCellRenderer stores the colours set above as its unselected colours and
        // paints selected cells in the table's selection colours instead.
        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        assert c instanceof JLabel;
        if (c instanceof JLabel)
        {
            ((JLabel)c).setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return c;
    }

}
