package com.renlalio.apps.formline;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Base for one form line. value holds what setValue stored, while getValue reads the control.
 * isChanged compares the two.
 */
public abstract class FormItem implements FormListener {

    protected JLabel              label;
    protected JLabel              hint;
    protected Object              value;
    protected FormListener        listener;
    protected String              suffix = "";
    protected boolean             pending = false;

    //****************
    //* Abstract functions
    //****************

    // override for specific control types, of course

    // set the control to the object value
    abstract public void setValue(Object obj);
    // get the control content and return it as the object value (or an object that is valid to index on--string, integer)
    abstract public Object getValue();
    // format the value and display it in the control
    abstract public void  showValue(Object obj);



    //****************
    //* Common
    //****************

    public void setLabel(String s)
        {
        label.setText(s);
        }
    public void setHint(String s)
        {
        hint.setText(s);
        }
    
    /**
     * Replacing the listener always clears pending.
     */
    public void setListener(FormListener lst)
        {
        listener = lst;
        pending = false;
        }

    public JComponent getLabelComponent()
        {
        return label;
        }

    /**
     * Subclasses remove their own control listeners and then call this.
     */
    public void release()
        {
        value         = null;
        listener      = null;
        }

        public Object getStoredValue()
            {
            return value;
            }

        /**
         * Every line is itself a FormListener. By default it ignores the notifications.
         */
        @Override
        public void onValueChanged(FormItem item, Object newVal)    {
            
        }

    /**
     * Whether the line holds a value (a control whose input did not parse holds none).
     */
    public boolean isValidValue()
        {
        return getValue() != null;
        }

    /**
     * A null-safe comparison that uses the stored value's equals. For example, a stored "" against
     * a control value of null is reported as changed.
     */
    public boolean isChanged()
        {
        Object newobj = getValue();
        boolean  bChanged   = false;
        if( value == null )
            {
            if( newobj != null )
                bChanged = true;
            }
        else if( !value.equals(newobj) )
            bChanged = true;
            
        return bChanged;
        }
}
