/*
 * Form line around a non-editable combo box whose displayed labels map by index to a parallel
 * vector of values. User selections go to the form listener as the value at the selected index, or
 * as the selected item when no value exists there, and only when that differs by reference from
 * lastValue. showValue, setItems and removeAllItems detach the item listener before changing the
 * combo and re-add it later on the event dispatch thread, so their changes are not reported as
 * user edits.
 */
package com.renlalio.apps.formline;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import unnamed.LegacyErrorLogger;
import unnamed.ResourceLoader;

public class ComboLine extends FormItem implements ItemListener {

    protected JComboBox   combo;
    /**
     * Holds one value for each combo item, at the same index as its label.
     */
    protected Vector    values;
    protected Vector     labels;
    protected Object        lastValue;
    protected JPanel        panel;

    /**
     * Re-adds the given listener only if the combo does not already have it, so several scheduled
     * restores, or a restore that follows an explicit addItemListener, still leave a single
     * registration.
     */
    class ItemListenerRestorer implements Runnable {
        ItemListener x;

        public ItemListenerRestorer(ItemListener x)
            {
            this.x = x;
            }

        public void run()
            {
            ItemListener[] listeners = combo.getItemListeners();
            int   count           = listeners.length;
            int   found           = 0;
            for(int n=0; n < count; ++n)
                {
                if( listeners[n] == x )
                    {
                    found = 1;
                    break;
                    }
                }

            if( found == 0 )
                combo.addItemListener(x);
            }
        }


    public ComboLine()
        {
        super();
        label       = new JLabel("");
        hint        = new JLabel("");

        panel       = new JPanel(new GridBagLayout());
        panel.setOpaque(false);
                
        Border emptyBorder = new EmptyBorder(0, 0, 0, 0);
        panel.setBorder(emptyBorder);
        
        GridBagConstraints c= new GridBagConstraints();
        c.gridy     = 0;
        c.gridx     = 0;
        c.fill      = GridBagConstraints.HORIZONTAL;
        c.weightx   = 1.0;
        combo = createCombo();
        combo.setEditable(false);
        combo.addItemListener(this);
        panel.add(combo, c);
        
        c.gridx++;
        c.weightx   = 0.0;
        c.fill      = GridBagConstraints.NONE;
        c.insets.left = 5;
        panel.add(hint, c);
        
        value                   = "";
        lastValue               = value;
        values                  = new Vector();
        }
    public JComboBox createCombo()
        {
        return new JComboBox();
        }

    public void itemStateChanged(ItemEvent e)    {
        // Deselection events are ignored; only the newly selected item is reported.
        if( e.getStateChange() == ItemEvent.SELECTED )
            {
            int     index = combo.getSelectedIndex();
            Object obj    = combo.getSelectedItem();
            // There is no value at this index, for example with an index of -1 or an empty values
            // vector, so the selected item itself is reported.
            if( index == -1 || values.size() <= index ) {
                if( obj != lastValue )
                    {
                    lastValue = obj;
                    if( listener != null )
                        listener.onValueChanged(this, lastValue);
                    }
                }
            else
                {
                Object valObj = values.elementAt(index );
                // Compared by reference: an equal but distinct object still counts as a change.
                if( valObj != lastValue )
                    {
                    lastValue = valObj;
                    if( listener != null )
                        listener.onValueChanged(this, lastValue);
                    }
                }
            }
        }

    public JComponent getPanel() {
        return panel;
    }

    @Override
    public void release() {
        if( values != null )
            values = null;
        if( combo != null )
            combo.removeItemListener(this);
        super.release();
    }

    public Object getValue()
        {
        Object obj = null;
        if( combo.getItemCount() > 0  )
            {
            int index = combo.getSelectedIndex();
            // With items but no values, the selected label is returned; with no items at all, only
            // an editable combo returns its text, and otherwise the result is null.
            if( index > -1 && values.size() > 0 )
                obj = values.elementAt(index);
            else
                obj = combo.getSelectedItem();
            }
        else if( combo.isEditable() )
            obj = combo.getSelectedItem();


        return obj;
        }


    public void setValue(Object obj)        {
        this.value = obj;
        showValue(obj);
    }

    private void detachListener()
        {
        combo.removeItemListener(this);
        }
    // the listener is restored later on the event dispatch thread
    private void reattachListenerLater()
        {
        ComboLine.ItemListenerRestorer restorer = new ItemListenerRestorer(this);
        SwingUtilities.invokeLater(restorer);
        }

    @Override
    public void showValue(Object obj)        {
        detachListener();
        lastValue           = obj;
        int     index       = -1;
        int     n           = values.size();

        // Values are matched with equals. A String that matches no value is then compared against
        // the labels, and the last matching label wins.
        if( values.contains(obj) )
            {
            for(int i=0; i < n && index==-1; ++i)
                {
                Object so = values.elementAt(i);
                if( so.equals(obj) )
                    index = i;
                }
            }
        else if( obj instanceof String )
            {
            // no matching value: look for a matching label
            int itc = combo.getItemCount();
            for(int i=0; i < itc; ++i )
                {
                if( obj.equals(combo.getItemAt(i)) )
                    index = i;
                }
            }


        // With no match, a non-editable combo keeps its current selection, although lastValue
        // already holds obj.
        if( index > -1 ) {
            combo.setSelectedIndex(index);
        } else if( combo.isEditable() ) {
            combo.setSelectedItem(obj);
        }

        // invokeLater runs the restore after events already queued, so none of them reaches
        // itemStateChanged.
        reattachListenerLater();
        }

    public void selectIndex(int n)
        {
        int count = combo.getItemCount();
        if( count == 0 )
            return;
        
        // Indices past the last item are ignored. The listener stays attached here, so the
        // resulting item event is reported before lastValue is overwritten with the selected
        // label.
        if( n > count-1 )
            return;
            
        combo.setSelectedIndex(n);
        lastValue = combo.getSelectedItem();
        }

    public void setItems(String prefix, List labelList, List valueList)
        {
        if( labelList == null || valueList == null )
            {
            LegacyErrorLogger.logMessage(LegacyErrorLogger.warningLevel, "Either label or value vector is null");
            return;
            }

        int lSize   = labelList.size();
        int vSize   = valueList.size();

        if( lSize != vSize )
            {
            LegacyErrorLogger.logMessage(LegacyErrorLogger.warningLevel, "Labels and values don't have same number.");
            return;
            }

        // removeAllItems below schedules its own restore; the direct addItemListener at the end
        // makes that restore find the listener already present and skip it.
        detachListener();

        removeAllItems();
        labels = new Vector();
        if( prefix != null )
            for(Object s : labelList)
                labels.add(ResourceLoader.getBundleString(prefix, String.valueOf(s)));
        else
            labels.addAll(labelList);
        
        values.addAll(valueList);
        
        // DefaultComboBoxModel selects its first label when the vector is not empty. The detached
        // listener keeps that selection from being reported, and value and lastValue are set to
        // the matching first value.
        DefaultComboBoxModel dcbm = new DefaultComboBoxModel(labels);
        combo.setModel(dcbm);
        value                   = valueList.size() > 0 ? valueList.get(0) : null;
        lastValue               = (valueList.size() > 0) ? value : null ;

            combo.addItemListener(this);

        }
    public void setItems(List labelList, List valueList)
        {
        setItems(null, labelList, valueList);
        }

    public void removeAllItems()
        {
        detachListener();

        combo.removeAllItems();
        values.removeAllElements();

        reattachListenerLater();
        }
}
