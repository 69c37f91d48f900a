package com.renlalio.apps.component;

import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;

/**
 * A class that acts as a composite object for a button group.
 */
public
class ChoiceButtonGroup extends ButtonGroup
    implements ChoiceValue, ValueChange
{
  public
  ChoiceButtonGroup()
  {
    super();
  }
  
  public 
  ChoiceButtonGroup(
    List keys, 
    List values)
  {
    super();
    setChoiceValues(keys, values);
  }
  
  public
  void setChoiceValues(
    List keys, 
    List values)
  {
    // Every button already in the group must appear in keys. Otherwise indexOf gives -1 and
    // values.get(-1) throws.
    if (getElements().hasMoreElements())
    {
      mValues = new Vector();
      // mValues is rebuilt in the group's button order, not in the order of keys.
      for (AbstractButton btn : buttons)
      {
        mValues.add(values.get(keys.indexOf(btn)));
      }  // End of forEach loop.
    } // End of then clause (the group is already populated and we are just
      // re-mapping the values of the existing buttons).
    
    // Else the group is empty and we populate it with the given buttons.
    else
    {
      for (AbstractButton btn : (List<AbstractButton>)keys)
      {
        add(btn);
      } // End of forEach loop.
      
      mValues = new Vector(values);
    } // End of else clause (populating an empty group).
    
    // The old value is always the first value, whichever button is selected.
    mOldValue = values.size() > 0 ? values.get(0) : null;
  }
  
  // <ValueChange Methods>
  public
  Object getValue()
  {
    ButtonModel model = getSelection();
    int size = buttons.size();
    for (int index=0; index < size; index++) 
    {
      AbstractButton btn = buttons.get(index);
      if (btn.getModel() == model) 
      {
        // mValues runs parallel to buttons, so a button's index is its value's index.
        return(mValues.get(index));
      }
    }
    return(null);
  }
  
  public
  Object getOldValue()
  {
    return(mOldValue);
  }
  
  public
  void setNewValue(
    Object value)
  {
    mOldValue = value;
    updateValue(value);
  }
  
  public
  void updateValue(
    Object value)
  {
    // A value not in mValues leaves the current selection unchanged.
    int index = mValues.indexOf(value);
    if (index >= 0)
    {
      buttons.get(index).setSelected(true);
    }
  }
  
  public
  boolean isValueChanged()
  {
    // Requires a selected button with a mapped value; otherwise getValue returns null and this
    // call throws.
    return(!getValue().equals(mOldValue));
  }
  
  public
  void setValueChangeListener(
    ValueChangeListener listener)
  {
  }
  // </ValueChange Methods>
  
  public
  void addActionListener(
    ActionListener listener)
  {
  }
  
  public
  void adjust()
  {
  }
  
  private Object mOldValue;
  private Vector mValues;

}
