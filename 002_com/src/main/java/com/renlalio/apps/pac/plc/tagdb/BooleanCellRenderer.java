/*
 * Paints boolean table cells as a centered check box, for plain Boolean values or for AdcBoolean
 * values read through getValue(). Null and String values are shown instead as a centered opaque
 * label holding the text. Both paths take their colours from applyTableColors, which picks from
 * selection state and cell editability. The check box is returned and reused for every such cell,
 * so its colours, border and checked state are reset on each call.
 */
package com.renlalio.apps.pac.plc.tagdb;

import com.renlalio.common.model.tag.AdcBoolean;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.UIResource;
import javax.swing.table.TableCellRenderer;

public class BooleanCellRenderer extends JCheckBox
        implements UIResource, TableCellRenderer
{
    /**
     * Border used when the cell lacks focus; focused cells get the look-and-feel's focus highlight
     * border instead.
     */
    protected static final Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

    public BooleanCellRenderer()
    {
        super();
        setHorizontalAlignment(JLabel.CENTER);
        setBorderPainted(true);
    }

    @Override
    public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column)
    {
        // A null value yields a label with no text; a String is shown as-is rather than as a check
        // box.
        if ((value == null) || (value instanceof String))
        {
            // invalid value, just display it as such
            JLabel label = new JLabel((String)value);
            label.setOpaque(true);
            label.setHorizontalAlignment(JLabel.CENTER);

            applyTableColors(label, table, isSelected, row, column);

            return label;
        }

        applyTableColors(this, table, isSelected, row, column);

        setValue(value);

        if (hasFocus)
        {
            setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
        }
        else
        {
            setBorder(noFocusBorder);
        }

        return this;
    }

    /**
     * Selected cells use the table's selection colours. Unselected read-only cells get a fixed
     * light grey (235, 235, 235) background, with the selection foreground for the check box and
     * the table foreground for labels. Unselected editable cells use the table's normal colours.
     */
    protected void applyTableColors(
            JComponent component,
            JTable table,
            boolean isSelected,
            int row,
            int column)
    {
        if (isSelected)
        {
            component.setForeground(table.getSelectionForeground());
            component.setBackground(table.getSelectionBackground());
        }
        else
        {
            if (!table.isCellEditable(row, column))
            {
                if (component instanceof JCheckBox)
                {
                    component.setForeground(table.getSelectionForeground());
                }
                else
                {
                    component.setForeground(table.getForeground());
                }

                component.setBackground(new Color(235, 235, 235));
            }
            else
            {
                component.setForeground(table.getForeground());
                component.setBackground(table.getBackground());
            }
        }
    }

    /**
     * An AdcBoolean supplies its own flag, and any other non-null value is cast to Boolean. Null
     * shows as unchecked.
     */
    protected void setValue(Object value)
    {
        if (value != null)
        {
            if (value instanceof AdcBoolean)
            {
                setSelected(((AdcBoolean)value).getValue());
            }
            else
            {
                setSelected((Boolean)value);
            }
        }
        else
        {
            setSelected(false);
        }
    }


}
