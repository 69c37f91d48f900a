package com.renlalio.apps.component;

import com.renlalio.apps.util.UiUtils;
import unnamed.AppLogger;
import unnamed.ResourceLoader;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

/**
  * The ChoiceComboBox extends the Swing JComboBox object to allow applications
  * to set string values to the user, with each string mapped to an associated
  * data value.  The user is allowed to set and determine which particular 
  * string is selected (like a regular JComboBox), but the programmer 
  * obtains the value associated with the selected string.
  */
public
class ChoiceComboBox 
    extends    JComboBox 
    implements ItemListener, 
               ChoiceValue,
               ValueChange
{
  /**
    * The default constructor does not set any items into the ChoiceComboBox,
    * but the object has added the appropriate "ItemListener" that will
    * capture ItemEvents fired by the super class JComboBox, and return the 
    * correct getValue() result.
    */
  public
  ChoiceComboBox()
  {
    super();
    
    // Add a listener for item events, so we can track the change and save off
    // the previously selected item.
    addItemListener(this);
    UiUtils.enhanceComboBox(this);
  } // End of ChoiceComboBox() constructor with no parameters.
  
  
  /**
    * Constructor that will set all of the available choices of the
    * ChoiceComboBox, and also allows the application to associate an underlying
    * value to each of the String-based combo box entries.
    * <BR><BR>
    * Example (integer mappings):
    * <OL>
    *   <LI> labels = {Small, Medium, Large}
    *   <LI> values = {1, 2, 3}
    * </OL>
    * In this example, the user will be presented with "Small", "Medium", "Large"
    * entries in the GUI.  If the user selects "Small", the getValue() method 
    * will return integer object "1", "Medium" --> 2, "Large" --> 3.
    * <BR><BR>
    * NOTE: The order of the labels and corresponding values must match.  No
    * automatic mapping is performed of sequential numbers.  In other words, if
    * the labels are {"Small", "Large", "Medium"}, and the values are {1, 2, 3},
    * then "Large" maps to 2 and "Medium" to 3.  
    * The order of both collections must match.
    * <BR><BR>
    * The lists passed into this constructor are not stored --> the underlying
    * List objects are not connected to the collections in ChoiceComboBox.  
    * As such, objects that wish to add or remove entries to the GUI display 
    * must do so via specific methods of the ChoiceComboBox.  Also, if an 
    * empty ChoiceComboBox exists (created via the no-arg constructor), clients
    * who wish to add entry-to-value mapping must still do so via methods of the
    * ChoiceComboBox.
    * @param labels The list of labels to associate with values in the
    * corresponding list provided.
    * @param values The list of values to associate with labels in the
    * corresponding list provided.
    */
  public
  ChoiceComboBox(
    List<? extends Object> labels, 
    List<? extends Object> values)
  {
    super();

    // Call the setChoiceValues() method to set all lists into this combo box.
    // This is needed because the setChoiceValues() method may also be called
    // by apps that have instantiated the lists previously and needed to
    // set the choice values after the object has been constructed.
    setChoiceValues(labels, values);
    
    UiUtils.enhanceComboBox(this);
  }  // End of ChoiceComboBox() constructor with predefined parameters.

  /**
    * Constructor that uses the given list both as the labels shown and as
    * the values returned.
    * @param values The list of labels, which are also the values.
    */
  public
  ChoiceComboBox(
    List<? extends Object> values)
  {
    super();
    setChoiceValues(values);
    UiUtils.enhanceComboBox(this);
  }

  /**
    * Allow applications to set the index to be used with this choice combo box.
    * @param index The index of the choice combo box to set (0-n).
    */
  public
  void setChoiceIndex(
    int index)
  {
    // An empty box, or an index past the last item, is ignored. mValues must hold at least index +
    // 1 entries.
    int total = getItemCount();
    if (total == 0)
    {
      return;
    }
    if (index > total - 1)
    {
      return;
    }
    setSelectedIndex(index);
    mPrevValue = mValues.get(index);
  }
  
  public
  int getChoiceIndex()
  {
    return getSelectedIndex();
  }
  
  public
  void setChoiceLabel(
    Object label)
  {
    setSelectedItem(label);
    // The label must be present in mLabels; otherwise indexOf gives -1 and get(-1) throws.
    mPrevValue = mValues.get(mLabels.indexOf(label));
  }
  
  public
  void setContainsChoiceLabel(
    Object label)
  {
    if (label instanceof String)
    {
      String strLabel = "";
      Object objFound = null;
      boolean bFound = false;
      // The first label whose text contains the given string wins. For example, "10" selects "100"
      // if "100" comes before "10". With no match, the exact label is tried only if it is present.
      for(Object obj: mLabels)
      {
        strLabel = String.valueOf(obj);
        if (strLabel.contains(String.valueOf(label)))
        {
          objFound = obj;
          bFound = true;
          break;
        }
      }
      if (bFound)
      {
        setChoiceLabel(objFound);
      }
      else if (mLabels.contains(label))
      {
        setChoiceLabel(label);
      }
    }
    else
    {
      setChoiceLabel(label);
    }
  }
  
  public
  String getSelectedChoiceLabel()
  {
    // Assumes labels are Strings; other label types fail the cast.
    return((String)getSelectedItem());
  }
  
  public
  void setChoiceValues(
    String rsrcFile,
    List<? extends Object> labels, 
    List<? extends Object> values,
    Integer  intOldValue)
  {
    if (labels == null || values == null)
    {
      AppLogger.logMessage(AppLogger.severeLevel, "Either label or value vector is null");
      return;
    }
    
    // Mismatched or null lists are only logged, and the current items and values stay untouched.
    if (labels.size() != values.size())
    {
      AppLogger.logMessage(AppLogger.severeLevel, "Labels and values don't have same " +
          "number.");
      return;
    }
    
    // Turn off notification for items being added and removed.  Then
    // remove all items from the combo box and re-add all of the labels and values
    // (note that the backing ComboBoxModel takes care of the labels, and values,
    // is our mValues object).
    
    removeItemListener(this);

    // removeAllItems queues its own re-enable on the event thread. The listener re-added at the
    // end of this method is what that queued task later finds.
    removeAllItems();
    
    // With a resource file, each label is used as a lookup key. mLabels then holds the looked-up
    // strings, not the given labels.
    mLabels = new Vector<Object>();    
    
    if(rsrcFile != null)
    {
      for(Object obj: labels)
      {
        mLabels.add(ResourceLoader.getBundleString(rsrcFile, String.valueOf(obj), new Object[0]));
      }	
    }
    else
    {
      mLabels.addAll(labels);
    }
    
    // Values are copied into a new Vector, so later changes to the caller's list do not affect
    // lookups.
    mValues = new Vector(values);
    // The model is built on the mLabels Vector itself, so items added to the model also land in
    // mLabels.
    DefaultComboBoxModel model = new DefaultComboBoxModel(mLabels);

    setModel(model);
    // Clearing the preferred size lets the UI measure the new labels. Three pixels are then added
    // to the height.
    setPreferredSize(null);
    Dimension size = getPreferredSize();
    setPreferredSize(new Dimension(size.width, size.height+3));
    if(intOldValue!= null)
    {
      // An in-range intOldValue selects the value at that index. With three values, 1 gives
      // values.get(1). A value of 5 or -1 gives values.get(0), and empty lists give null.
      mOldValue      = values.size() == 0 ? null : (intOldValue < values.size() ? (intOldValue >= 0 ? values.get(intOldValue) : values.get(0) ): values.get(0));
    }
    else
    {
      mOldValue      = values.size()>0 ? values.get(0) : null;
    }
    // The previous value starts equal to the old value, so the first selection event compares
    // against it.
    mPrevValue     = mOldValue;
    // Re-added synchronously, before the queued re-enable tasks run. Those tasks see the listener
    // and do not add it again.
    addItemListener(this);
    
  }  // End of setChoiceValues() method.  
  
  public 
  boolean containsItem(Object obj)
  {
    boolean bRet = false;
    for(Object objItem : mLabels)
    {
      // Uses equals, so an equal but distinct object is found. This includes labels looked up
      // from a resource file.
      if(obj == null ? objItem == null : obj.equals(objItem))
      {
        bRet = true;
        break;
      }
    }
    return bRet;
  }
  
  /**
    * Re-set the label/value pairs in this combo box.
    * @param labels The list of labels to associate with values in the
    * corresponding list provided.
    * @param values The list of values to associate with labels in the
    * corresponding list provided.
    */
  public
  void setChoiceValues(
    List<? extends Object> labels, 
    List<? extends Object> values)
  {
    setChoiceValues(null,labels,values,null);
  }
  /**
   * Re-set the label/value pairs in this combo box including an OldValue
   * @param labels The list of labels to associate with values in the
   * corresponding list provided.
   * @param values The list of values to associate with labels in the
   * corresponding list provided.
   * @param intOldValue Set the old value
   */
  public
  void setChoiceValues(
    List<? extends Object> labels, 
    List<? extends Object> values,
    Integer intOldValue)
  {
    setChoiceValues(null,labels,values,intOldValue);
  }

  /**
    * Sets the list displayed by this combo box, using each entry both as
    * the label and as its value.
    * <BR><BR>
    * The list passed into this method is not stored.
    * @param values The list of labels, which are also the values.
    */
  public
  void setChoiceValues(
    List<? extends Object> values)
  {
    setChoiceValues(null,values,values,null);
  }
    
  /**
    * Overridden method of the ValueChange class to return the underlying value
    * associated with the label currently shown in the combo box.  This method
    * calls the getSelectedIndex() method of the superclass to obtain the
    * index into mValues that corresponds to the value set by the user.
    * If the getSelectedIndex() method of the superclass returns -1 or no values
    * are mapped, then this method simply returns the currently selected item,
    * which may or may not be non-null (ComboBoxModel objects return null if the
    * user hasn't selected an entry in the combo box).  An empty combo box
    * returns the selected item only if it is editable.
    * @return The value associated with the selected label, or the selected
    * item itself.
    */
  public
  Object getValue()
  {
    Object returnObj = null;
    if (getItemCount() > 0)
    {
      int index = getSelectedIndex();
      if ((index > -1) && (mValues != null) && (index < mValues.size()))
      {
        returnObj = mValues.elementAt(index);
      }
      else
      {
        returnObj = getSelectedItem();
      }
    }
    else if (isEditable())
    {
      // Return the selected item directly.
      returnObj = getSelectedItem();
    }
    return(returnObj);
  }   // End of getValue() method.
  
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
    mPrevValue = value;
    // Compute the index of the value, and then the corresponding label.
    int index = mValues.indexOf(value);

    // An unknown value selects the first item rather than clearing the selection. mPrevValue still
    // keeps the given value, not the first item's value. With no values, index -1 clears the
    // selection.
    if (index == -1 && mValues.size() > 0)
    {
      setSelectedIndex(0);
    }
    else
    {
      setSelectedIndex(index);
    }
  }
  
  public
  boolean isValueChanged()
  {
    Object newVal = getValue();
    boolean bRet  = (newVal ==  null &&  mOldValue != null) || 
                    (newVal !=  null && (!getValue().equals(mOldValue)));
    return bRet;
  }
  
  /**
    * Override the addItem() method of JComboBox.  Use the addItem() method
    * that will not create a notification for this item if the super class
    * addItem() call successfull.
    * @param obj The item to add to this combo box.
    */
  public 
  void addItem(Object obj)
  {
    // The listener is removed for the add and reattached later on the event thread. Item events
    // fired by the add itself, such as the first item becoming selected, are not seen.
    disableNotification();
    super.addItem(obj);
    enableNotification();
  }
  
  
  /**
    * Override the removeItem() method of JComboBox.  Use the removeItem() method
    * that will not create a notification for this item if the super class
    * removeItem() call successfull.
    * @param obj The item to remove to this combo box.
    */
  public 
  void removeItem(Object obj)
  {
    disableNotification();
    super.removeItem(obj);
    enableNotification();
  }
  
  
  /**
    * Override the removeAllItems() method to also clear out the vector of
    * integer values that are a member of this combo box.
    */
  public
  void removeAllItems()
  {
    disableNotification();
    super.removeAllItems();
    // mValues is null until setChoiceValues runs, for example after the no-arg constructor.
    if (mValues != null) 
    {
      mValues.removeAllElements();
    }
    enableNotification();
  }   // End of removeAllItems() method.  
  
  /**
   * Return the vector which holds all the values in this list
   */
  public Vector<Object> getValues()
  {
    // Returns the live vector; changes to it alter value lookups.
    return mValues;
  }
  
  public Vector<Object> getLabels()
  {
    return mLabels;
  }

  /**
    * This implementation of the ItemListener will be used to fire appropriate
    * ItemEvents based on movement of the JComboBox as well as editing 
    * manipulation.  For more details on ItemEvents, refer to the Swing 
    * specification.
    */
  public
  void itemStateChanged(
    ItemEvent e)
  {
    if (e.getStateChange() == ItemEvent.SELECTED)
    {
      // Determine the index of the selected item and get this object.
      int index = getSelectedIndex();
      Object value = getSelectedItem();
      
      // Certain combo boxes may not be constructed of values that map directly
      // to the object, such as combo boxes that contain tag names.  In this case,
      // the mValues vector is empty and we do not look up the associated index.
    	if ((index != -1) && (mValues != null) && (mValues.size() > index))
      {
        // Determine if the value associated with the index is different then the 
        // value associated with the previous item.
        if (mValues.elementAt(index) != mPrevValue) 
        {
          mPrevValue = (mValues.elementAt(index));
          // Notify any listeners that the value just changed to another
          // one.
          if(mListener != null)
          {
            mListener.valueChanged(this, mPrevValue);
          }
        }
      } // End of if statement (index maps to a value).
      
      else
      {
        if (value != mPrevValue)
        {
          mPrevValue = value;
          if(mListener != null)
          {
            mListener.valueChanged(this, mPrevValue);
          }
        }
      } // End of else clause (no mapped value).
      
    }  // End of SELECTED state change.
    
  }   // End of itemStateChanged() method.
  
  public
  void setValueChangeListener(
    ValueChangeListener listener)
  {
    mListener = listener;
  }

  private Object mOldValue;
  private Object mPrevValue;
  private Vector<Object> mValues;
  private Vector<Object> mLabels;
  private ValueChangeListener mListener;

  // The following methods exist to satisfy the requirement that components in
  // the GUI which contain updatable item lists must not fire an ItemEvent or
  // any event for the matter until after the item list has been completely
  // changed.
  private void disableNotification()
  {
    removeItemListener(this);
  }

  private void enableNotification()
  {
    SwingUtilities.invokeLater(new EnableNotificationThread(this));
  }

  class EnableNotificationThread
      implements Runnable
  {
    ItemListener m_listener;
    public EnableNotificationThread(ItemListener listener)
    {
      m_listener = listener;
    }
    /**
     * Each add, remove or removeAll queues one of these tasks, and setChoiceValues also re-adds
     * the listener directly. Without this check the listener could be registered several times and
     * report each change repeatedly.
     */
    public void run()
    {
      // In case we have already been added back as a listener do
      // not repeat.
      ItemListener[] listeners = getItemListeners();
      boolean enabled = false;
      for (int i=0; i<listeners.length && !enabled; i++)
      {
        if (listeners[i] == m_listener)
        {
          enabled = true;
        }
      }
      if (!enabled)
      {
        addItemListener(m_listener);
      }
    }
  }
  
  public
  void adjust()
  {
  } 
}
