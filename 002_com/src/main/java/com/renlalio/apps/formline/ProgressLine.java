/*
 * Form line showing an Integer value both as a progress bar from 0 to 100 and as a number in a
 * read-only three-column field beside it, followed by the hint.
 */
package com.renlalio.apps.formline;

import com.renlalio.apps.ui.IntegerField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class ProgressLine extends FormItem  {

    protected JProgressBar  bar;
    protected JPanel        panel;
    protected int           minimum = 0;
    /**
     * Used only when the bar is built; later changes to minimum or maximum do not reach the bar.
     */
    protected int           maximum = 100;
    protected IntegerField percentField;

    public ProgressLine()
        {
        super();
        label = new JLabel("");
        GridBagConstraints c= new GridBagConstraints();
        c.gridy     = 0;
        c.gridx     = 0;
        c.fill      = GridBagConstraints.NONE;
        c.anchor    = GridBagConstraints.LINE_START;
        panel                   = new JPanel(new GridBagLayout());
        Border emptyBorder      = new EmptyBorder(0, 0, 0, 0);
        panel.setBorder(emptyBorder);
        hint                    = new JLabel("");
        
        bar = new JProgressBar(minimum, maximum);
        c.fill = GridBagConstraints.BOTH;
        c.weightx               = 1.0;
        panel.add(bar, c);
        
        c.gridx++;
        c.weightx               = 0.0;
        c.fill                  = GridBagConstraints.NONE;
        panel.add(Box.createHorizontalStrut(3), c);

        c.gridx++;
        percentField            = new IntegerField(3);
        percentField.setHorizontalAlignment(IntegerField.CENTER);
        percentField.setEditable(false);
        percentField.setBorder(bar.getBorder());
        panel.add(percentField, c);
        
        c.gridx++;
        panel.add(Box.createHorizontalStrut(3), c);
        
        c.gridx++;
        panel.add(hint, c);
        panel.setOpaque(false);
        // Starts at 0, which matches the bar's initial value.
        value                   = new Integer(0);
        }


        /**
         * Returns the same panel as getPanel.
         */
        public JComponent getContentPanel() {
            return panel;
        }

    public JComponent getPanel() {
        return panel;
    }

    public Object getValue() {
        // Read from the bar, so a value clamped by the bar's range comes back clamped.
        return new Integer(bar.getValue());
    }

    public void setValue(Object obj) {
        // Null is stored and shown as 0.
        if( obj == null )
            obj = new Integer(0);
        this.value = obj;
        showValue(obj);
    }

    public void setIndeterminate(boolean b)
        {
        bar.setIndeterminate(b);
        }

    @Override
    public void showValue(Object obj)
        {
        // Non-Integer values are ignored. The bar clamps to its range but the field shows the raw
        // number: showValue(150) puts the bar at 100 and shows 150, and getValue then returns 100.
        if( obj instanceof Integer )
            {
            int n                   = ((Integer)obj).intValue();
            bar.setValue(n);
            percentField.setText(String.valueOf(n));
            }
        }
}
