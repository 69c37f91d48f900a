package com.renlalio.apps.formline;

import unnamed.ResourceLoader;

import java.util.Vector;

/**
 * /////////////////////////////////////////////////////////////////////////////
 * File:        AdcLabelChoiceFormLine.java
 *
 * Description:
 *		Choice Form Line with labels;
 */

public class AdcLabelChoiceFormLine extends AdcChoiceFormLine
{


  // protected attributess
  protected String mUnitPrefix;

  //Enum Values associated with each label...
  protected Vector mLabelEnums;
  /**
   * Index-aligned with mLabelEnums.
   */
  protected Vector mLabelLabels;//Label correspondents...


  /**
   * Constructor
   */
  public AdcLabelChoiceFormLine()
  {
    super();

    mUnitPrefix = "";
    mLabelEnums = new Vector();
    mLabelLabels = new Vector();
  }

  /**
   * Set the units for this object
   */
  public void setUnits(String units)
  {
   mUnitPrefix = units;
   mUnits.setText(units);
  }


  /**
   * Set the value labels of the choices
   * ... Note the vectors HAVE to be of the same size
   */
  public void setLabelValues(String rsrcFile, Vector labels, Vector values)
  {
   // Null or unequal-sized vectors leave the previous mappings untouched. With rsrcFile, each
   // label is used as a resource key and the loaded text is stored.
   if (labels != null && values != null)
   {
    int labelCount = labels.size();
    int valueCount = values.size();
    if (labelCount == valueCount)
    {
     mLabelEnums.clear();
     mLabelLabels.clear();
     Object label;
     Object value;
     for(int i=0; i<valueCount; i++)
     {
      label = labels.elementAt(i);
      value = values.elementAt(i);
      mLabelEnums.add(value);
      if (rsrcFile != null)
      {
       mLabelLabels.add(
       ResourceLoader.getBundleString(rsrcFile,
        String.valueOf( label ), new Object[0] ) );
      }
      else
      {
       mLabelLabels.add(String.valueOf( label ));
      }
     }//end for
    }//end if path acceptable...
   }//end if
  }

  public void setLabelValues(Vector labels, Vector values)
  {
   setLabelValues(null, labels, values);
  }

  /**
   * Set the value
   */
  public void setValue(Object value)
  {
   // No null guard here. A null value matches no entry in update.
   mOldValue = value;
   update(value);
  }

  /**
   * Update the value.
   */
  public void update(Object value)
  {
    int size = mEnumValues.size();
    Object obj;
    int index = -1;
    // The first match is selected. With no match, the current selection stays.
    for (int i = 0; i < size && index == -1; i++)
    {
      obj = mEnumValues.elementAt(i);
      if (obj.equals(value))
      {
        index = i;
      }
    }
    if (index > -1)
    {
      mChoice.setSelectedIndex(index);
    }

    // Find the label matching the value to show in the units label
    int labelCount = mLabelEnums.size();
    int labelIndex = -1;
    // This loop does not stop early, so the last matching label wins.
    for (int i = 0; i < labelCount; i++)
    {
     obj = mLabelEnums.elementAt(i);
     if (obj.equals(value))
     {
      labelIndex = i;
     }
    }
    // The prefix is followed directly by the label, or by the value's string if unmapped. For
    // example, prefix "Rate: " and value 2 mapped to "Fast" give "Rate: Fast".
    StringBuffer buff = new StringBuffer();
    buff.append(mUnitPrefix);
    buff.append("");
    if (labelIndex > -1)
    {
     buff.append(String.valueOf(mLabelLabels.get(labelIndex)));
    }
    else
    {
     buff.append(""+String.valueOf(value));
    }
    mUnits.setText(buff.toString());
  }

}
