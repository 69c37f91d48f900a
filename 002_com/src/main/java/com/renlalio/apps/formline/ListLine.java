/*
 * Form line around a single-selection JList in a scroll pane, whose labels map by index to a
 * parallel vector of values. Selections made by the user or by showValue reach the form listener
 * through valueChanged, as the value at the selected index, or as null once nothing is selected.
 * showValue selects by value and scrolls the selection into view, and setItems replaces labels and
 * values together.
 */
package com.renlalio.apps.formline;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import unnamed.ResourceLoader;

public class ListLine extends FormItem implements FocusListener, ListSelectionListener {

    protected JPanel            panel;
    protected JList             list;
    protected JScrollPane       scrollPane;
    protected Vector            values;
    /**
     * Index last reported to the listener, or -1; it only changes while a listener is set.
     */
    protected int               lastIndex;


    public ListLine() {
        super();
        label       = new JLabel("");
        hint        = new JLabel("");
        Font labelFont = label.getFont();
        values      = new Vector();
        value       = "";
        lastIndex   = -1;
        panel       = new JPanel(new BorderLayout(0, 0));
        
        list        = new JList();
        list.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Five rows set the list's preferred viewport height in the scroll pane.
        setVisibleRows(5);
        list.addListSelectionListener(this);
        
        scrollPane  = new JScrollPane(list);
        
        panel.add(scrollPane, BorderLayout.CENTER);
        
        list.addFocusListener(this);
        }

    public void setVisibleRows(int rowCount)    {
        list.setVisibleRowCount(rowCount);
    }

    public void focusGained(FocusEvent e)
        {
        //
        // If we've got a selection, scroll it into view.
        //
        int index = list.getSelectedIndex();
        if( index > -1 )
            {
            list.invalidate();
            list.ensureIndexIsVisible(index);
            list.validate();
            }
        }

    public void focusLost(FocusEvent e)        {
        }

    @Override
    public void release() {
        values              = null;
        if( list != null )
            list.removeListSelectionListener(this);
        super.release();
    }

    public void valueChanged(ListSelectionEvent e)
        {
        // Without a listener nothing is reported and lastIndex is left as it was.
        if( listener == null )
            return;
            
        int selectedIndex = list.getSelectedIndex();
        // Repeated events for an unchanged index are reported only once; a cleared selection
        // reports null each time it is seen.
        if( selectedIndex != lastIndex && selectedIndex != -1 )
            {
            lastIndex = selectedIndex;
            listener.onValueChanged(this, values.elementAt(selectedIndex));
            }
        else if( selectedIndex == -1 )
            {
            lastIndex = -1;
            listener.onValueChanged(this, null);
            }
        }

    public JComponent getPanel() {
        return panel;
    }

    public Object getValue()    {
        Object obj = null;
        int index = list.getSelectedIndex();
        if( index > -1 )
            obj = values.elementAt(index);

        return obj;
    }

    public void setValue(Object obj)        {
        this.value = obj;

        showValue(obj);
    }

    @Override
    public void showValue(Object obj)        {
        // A Vector is taken as several values. Each one maps to its index in values, or -1 when
        // absent, and the view scrolls to the first one's index.
        if( obj instanceof Vector )
            {
            Vector v  = (Vector)obj;
            int         n = v.size();
            int[]  sels = new int[n];
            for(int i=0; i < n; ++i)
                {
                sels[i] = values.indexOf(v.elementAt(i));
                }
            list.setSelectedIndices(sels);
            
            if( n > 0 )
                {
                list.invalidate();
                list.ensureIndexIsVisible(sels[0]);
                list.validate();
                }
            }
        else
            {
            // A value not in values leaves the selection as it is; a match is selected, which also
            // fires valueChanged.
            int n = values.indexOf(obj);
            if( n > -1 )
                {
                list.setSelectedIndex(n);

                list.invalidate();
                list.ensureIndexIsVisible(n);
                list.validate();

                }
            }
        }

    public void setItems(String prefix, List labels, List vals)
        {
        if( labels == null || vals == null )
            return;

        final int labelCount = labels.size();
        final int valCount   = vals.size();

        // Null or mismatched lists leave the current items unchanged, with no message.
        if( labelCount != valCount )
            return;

        Vector labelVector = new Vector();
        values.clear();

        for(int n=0; n < valCount; ++n)
            {
            final Object labelObj = labels.get(n);
            final Object valObj   = vals.get(n);
            // With a prefix, each label is passed with it to ResourceLoader.getBundleString;
            // otherwise its string form is shown.
            if( prefix != null )
                labelVector.add(ResourceLoader.getBundleString(prefix, String.valueOf(labelObj)));
            else
                labelVector.add(String.valueOf(labelObj));
            values.add(valObj);
            }

        // The stored value becomes the first value, or null for empty lists, even though no item
        // is selected after setListData.
        value = vals.size() > 0 ? vals.get(0) : null;

        list.setListData(labelVector);
        }
    public void setItems(List labels, List vals)
        {
        setItems(null, labels, vals);
        }
}
