/*
 * Read-only form line that shows its stored value as text in a label, after an optional lookup in
 * displayMap keyed by the value's string form.
 */
package com.renlalio.apps.formline;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class LabelLine extends FormItem {

    protected JLabel            valueLabel;
    /**
     * Maps a value's string form to the text shown for it; its entries must be Strings, since
     * showValue casts them.
     */
    protected HashMap     displayMap;
    protected JPanel            panel;


    public LabelLine() {
        super();
        label = new JLabel("");

        // Left aligned, with no gaps.
        panel   = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        Border emptyBorder = new EmptyBorder(0, 0, 0, 0);
        panel.setBorder(emptyBorder);
        hint                            = new JLabel("");
        valueLabel                      = new JLabel("");

        panel.add(valueLabel);
        panel.add(Box.createHorizontalStrut(5));
        panel.add(hint);
        panel.setOpaque(false);

        Font valueFont = valueLabel.getFont();
        valueLabel.setFont(valueFont.deriveFont(Font.PLAIN));
        valueLabel.setForeground(Color.black);
        value                           = "";
        displayMap                      = new HashMap();
        }

    public JComponent getPanel() {
        return panel;
        }

    public void setLabel(String s)    {
        label.setText(s);
    }

    /**
     * Returns the stored value, never the label text.
     */
    public Object getValue()    {
        return value;
    }

    public void setValue(Object obj)        {
        // A null value is stored and shown as empty text.
        if( obj == null )
            obj = "";
        this.value = obj;

        showValue(obj);
    }

    @Override
    public void showValue(Object obj) {
        // For example, with displayMap holding "1" to "Yes", the Integer 1 shows Yes, and 2,
        // having no entry, shows 2.
        String s  = (String)displayMap.get(String.valueOf(obj));
        if( s == null )
            s = String.valueOf(obj);
        valueLabel.setText(s);
    }
}
