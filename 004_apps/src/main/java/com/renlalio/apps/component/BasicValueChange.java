/*
 * Keeps a current value and a baseline value so that an edit can be detected. setNewValue resets
 * both to the same value, updateValue moves only the current one, and isValueChanged compares them
 * using equals, with null handled on either side.
 */
package com.renlalio.apps.component;

import java.awt.event.ActionListener;

/**
 * This is the basic class that abstracts a value WID which might have its
 * value changed.
 */
public
class BasicValueChange implements ValueChange
{
  public
  BasicValueChange()
  {
  }
  
  public
  BasicValueChange(
    Object obj)
  {
    setNewValue(obj);
  }
  
  public
  Object getValue()
  {
    return(currValue);
  }
  
  public
  Object getOldValue()
  {
    return(oldValue);
  }
  
  public
  void setNewValue(
    Object value)
  {
    // Assigning oldValue after currValue makes both equal. So setNewValue("a") then
    // updateValue("b") reports a change, and updateValue("a") again reports none.
    currValue = value;
    oldValue = currValue;
  }
  
  public
  void updateValue(
    Object value)
  {
    currValue = value;
  }
  
  public
  boolean isValueChanged()
  {
    return((currValue != null && !currValue.equals(oldValue)) ||
      (currValue == null && oldValue != null));
  }
  
  public
  void setValueChangeListener(
    ValueChangeListener l)
  {
  }
  
  public
  void addActionListener(
    ActionListener listener)
  {
  }
  
  public
  void adjust()
  {
  }
  
  private Object oldValue;
  private Object currValue;
}
