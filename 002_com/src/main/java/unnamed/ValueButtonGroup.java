package unnamed;

import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;

/**
 * Button group that pairs each button with a value by position: values.get(i) belongs to
 * buttons.get(i), so the two lists must stay the same length and order.
 */
public class ValueButtonGroup extends ButtonGroup implements ValueControl, ValuesChangeListener 
{
    private java.util.Vector<Object> values;
    private Object defaultValue;
    private ValueListener changeListener;
    
    public ValueButtonGroup() 
    {
    }
    
    public ValueButtonGroup(List<? extends AbstractButton> buttons, List<? extends Object> values) 
    {
        onValuesChanged(buttons, values);
    }

    /**
     * Selects the given model if it is not selected yet and notifies the
     * listener with the previously selected value. Requests to deselect a
     * model, or to select a null model, are ignored.
     * 
     * @param m the ButtonModel
     * @param b the select parameter
     */
    @Override
    public void setSelected(ButtonModel m, boolean b) 
    {
        // Only a real selection fires the listener; deselect requests, null models and
        // re-selecting the current model do nothing.
        if(b && m != null && !isSelected(m)) 
        {
            // Read before super.setSelected, because getValue reports whatever is selected at the
            // moment it is called.
            Object oldValue = getValue();
            super.setSelected(m, b);
            if(changeListener != null) 
            {
                changeListener.valueChanged(this, oldValue);
            }
        }
    }

    @Override
    public void onValuesChanged(List<? extends Object> changedUiControls, List<? extends Object> changedValues)
    {
        // The group already holds buttons, so only values is rebuilt, in the group's own button
        // order. Every grouped button must appear in changedUiControls; otherwise indexOf returns
        // -1 and get(-1) throws.
        if (getElements().hasMoreElements())
        {
            // edit case: the ButtonGroup already contains a UiControl list. We just update the 
            // ButtonGroup's values vector.
            values = new Vector();
            for (AbstractButton ui : this.buttons)
                values.add(changedValues.get(changedUiControls.indexOf(ui)));
        } 
        else 
        {
            // new case: rebuild the ButtonGroup
            for (AbstractButton ui : (List<AbstractButton>)changedUiControls)
            {
                add(ui);
            }
            this.values = new Vector(changedValues);
        }
        
        // The first value becomes the baseline for isModified; an empty list gives a null default.
        this.defaultValue = (changedValues.size() > 0) ? changedValues.get(0) : null;
    }
    
    @Override
    public Object getValue()
    {
        ButtonModel selection = getSelection();
        // Returns null when nothing is selected or when no button holds the selected model.
        for (int i = 0, size = buttons.size(); i < size; ++i) 
        {
            AbstractButton btn = buttons.get(i);
            if (btn.getModel() == selection) 
            {
                return values.get(i);
            }
        }
        return null;
    }
    
    public Object getDefaultValue()
    {
        return defaultValue;
    }
    
    @Override
    public void setValue2(Object value) 
    {
        // The baseline is set before the display value, so a known value leaves isModified false
        // afterwards.
        defaultValue = value;
        setDisplayValue(value);
    }
    
    @Override
    public void setDisplayValue(Object value) 
    {
        // A value not in the list leaves the current selection unchanged. Selecting through the
        // button reaches setSelected, so the listener fires.
        int i = values.indexOf(value);
        if (i >= 0) {
            buttons.get(i).setSelected(true);
        }
    }
    
    /**
     * Has this control been modified over the default
     * @return True if the current value is different than the default value
     */
    @Override
    public boolean isModified() 
    {
        Object v = getValue();
        // The identity check covers both values being null; a null value against a non-null
        // default counts as modified.
        return v != defaultValue && (v==null || !v.equals(defaultValue));
    }
    
    /**
     * @param listener Notification listener for editor value changes
     */
    @Override
    public void setListener(ValueListener listener) 
    {
        changeListener = listener;
    }
    
    /**
     * The ValueButtonGroup does not support ActionEventListeners, so this is a no-op
     * @param l ActionEventListener (no-op, ignored)
     */
    @Override
    public void addActionListener(ActionListener l) {
    }
    
    /**
     * Resets the control to reflect the latest state of its external information.
     * This method is intended to reset the control's display fields, but is
     * not currently implemented
     */
    public void reset()
    {
    }
}
