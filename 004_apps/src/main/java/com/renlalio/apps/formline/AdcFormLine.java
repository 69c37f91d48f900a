package com.renlalio.apps.formline;

import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Base of a labelled form input. Subclasses create mLabel and mUnits and supply the value
 * component. The listener method is a no-op here.
 */
public abstract class AdcFormLine
  implements AdcFormLineListener
{

  // -- Public constants
  
  public static final String RSRC_FILE =
    "resources/uilabels/formline";

  // -- Protected member variables
  
  // the label to display for this object
  protected JLabel mLabel;

  // the unit label to display for this object
  protected JLabel mUnits;

  // old existing value
  protected Object mOldValue;

  // Receiver of form events
  protected AdcFormLineListener mListener;

  // help text
  protected String mHelpText;

  // obtain help using this tag
  protected String mHelpTag = "";

  protected boolean mDontNotify = false;

  public abstract void setValue(Object value);

  public abstract Object getValue();

  public abstract JComponent getDataComponent();

  public abstract void setMnemonic(char mnemonic);

  public abstract String getHelp();

  public abstract JComponent getFocusComponent();
  
    // Update the value without notification
  public abstract void update(Object value);  


  /**
   * The state is read from the label, else the units label, else false. The input component itself
   * is not consulted.
   */
  public boolean isEnabled()
  {
    if (mLabel != null)
    {
      return mLabel.isEnabled();
    }

    if (mUnits != null)
    {
      return mUnits.isEnabled();
    }

    return false;

  } // end of isEnabled()


  /**
   * Set whether the user can interact with this object or not.
   */
  public void setEnabled(boolean enable)
  {
    // Only the labels are handled here. Subclasses enable their own input component.
    if (mLabel != null)
    {
      mLabel.setEnabled(enable);
    }

    if (mUnits != null)
    {
      mUnits.setEnabled(enable);
    }

  }

  /**
   * Set the label of the object.
   */
  public void setLabel(String text)
  {
    // Requires the subclass to have created mLabel first.
    mLabel.setText(text);
  }

  /**
   * Set the units label of the object.
   */
  public void setUnits(String text)
  {
    mUnits.setText(text);
  }


  /**
   * Set the listener for form changes.
   */
  public void setListener(AdcFormLineListener listener)
  {
    mListener = listener;
    mDontNotify = false;
  }

    /**
     * Get the label of the object.
     */
    public JComponent getLabel() {
        return mLabel;
    }

  /**
   * Delete the object.
   */
  public void delete()
  {
    // Drops the listener and baseline. Subclasses detach their own focus listeners before calling
    // this.
    mOldValue = null;
    mListener = null;
  }

  /**
   * Return a component with both the label and value in it.
   */
  public JComponent getFormLine()
  {
    // A new panel is built on each call. Adding moves the label and data component out of any
    // previous container.
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
    panel.add(getLabel());
    panel.add(getDataComponent());
    return panel;
  }

  /**
   * Get the old value of the object.
   */
  public Object getOldValue()
  {
    return mOldValue;
  }

  /**
  * Set the old value.
  */
  public void setOldValue(Object old)
  {
    mOldValue = old;
  }

  /**
   * Listener for events from the form.
   */
  public void formValueChanged(AdcFormLine line, Object new_value)
  {}

  /**
   * Set/Get the help tag.
   */
  public void setHelpTag(String tag)
  {
    mHelpTag = tag;
  }

  public String getHelpTag()
  {
    return mHelpTag;
  }

  /**
   * Set the font of the components.
   */
  public void setFont(Font font)
  {
    JComponent focus = this.getFocusComponent();
    if (focus != null)
    {
      focus.setFont(font);
    }

    if (mLabel != null)
    {
      mLabel.setFont(font);
    }

    if (mUnits != null)
    {
      mUnits.setFont(font);
    }
  }

  /**
   * Compare the oldvalue to the value to see if it changed.
   *
   * @return - true if value has changed, false otherwise.
   */
  public boolean valueChanged()
  {
    // Uses equals, so types matter: an Integer baseline never equals String text. Text-based
    // subclasses override this to compare string forms.
    Object value = getValue();
    boolean rc = false;
    if (mOldValue == null)
    {
      if (value != null)
      {
        rc = true;
      }
    }
    else if (!mOldValue.equals(value))
    {
      rc = true;
    }

    return rc;
  }
  
  /**
   * Validate the user entered input.
   */
  public void validate()
  {
  }

}
