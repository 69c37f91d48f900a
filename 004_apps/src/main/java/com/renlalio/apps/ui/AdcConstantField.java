/*
 * Text field whose document is an AdcConstantDocument, so typed input is filtered by that
 * document; the min and max setters forward to it.
 */
package com.renlalio.apps.ui;

import javax.swing.JTextField;

public class AdcConstantField extends JTextField
{
  AdcConstantDocument mDoc;

  public AdcConstantField()
  {
    super();
    mDoc = new AdcConstantDocument();
    setDocument(mDoc);
  }

  public AdcConstantField(int columns)
  {
    super(columns);
    mDoc = new AdcConstantDocument();
    setDocument(mDoc);
  }

  public void setMax(long max)
  {
    mDoc.setMax(max);
  }

  public void setMin(long min)
  {
    mDoc.setMin(min);
  }

  public void setMax(double max)
  {
    mDoc.setMax(max);
  }

  public void setMin(double min)
  {
    mDoc.setMin(min);
  }

}
