package com.renlalio.apps.formline;

import java.awt.Color;
import java.util.Vector;

public class AdcColorChoiceFormLine extends AdcChoiceFormLine
{


  //Public Methods


  //PUBLIC SetColorChoices
  //Sets the color choices.
  public void setColorChoices(Vector colors)
  {
    // The listener is detached while the list is rebuilt, so that clearing and refilling fires no
    // selection events. It is reattached afterwards.
    mChoice.removeItemListener(this);//disable listener

    this.removeAllItems();    //remove all prev entries
    for (int i = 0; (i < colors.size()); i++)
    {
      Color color = (Color)colors.elementAt(i);
      // Null colors are skipped in both lists, which keeps mEnumValues and the choice entries
      // index-aligned.
      if (color != null)
      {
        mEnumValues.add(color);   //add enum entry

        mChoice.addItem(color);   //add entry
      }//end if not null object
    }//end for

    mChoice.addItemListener(this);//enable listener
  }

  //Sets whether the form line is enabled...
  public void setEnable(boolean enabled)
  {
    super.setEnabled(enabled);
    mChoice.repaint();
  }

}
