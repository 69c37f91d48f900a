/*
 * Swing check box that edits a Boolean value. getValue reports the live selection, while a
 * separately stored value lets isModified tell whether the user changed it. Selection changes
 * arrive through the button model's item listener and are passed on to one optional ValueListener.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

public class BooleanCheckBox extends JCheckBox implements ValueControl,ItemListener{
  //====================== CONSTANTS AND INITIALIZERS =======================
  private Object value;
  private ValueListener listener;

  //============================= CONSTRUCTORS ==============================
  public BooleanCheckBox() {
     getModel().addItemListener(this);
  }

  public BooleanCheckBox(int alignment){
    setHorizontalAlignment(alignment);
    getModel().addItemListener(this);
  }

  public BooleanCheckBox(String text) {
    super(text);
    getModel().addItemListener(this);
  }
  
  //================================ QUERIES ================================
  @Override
  public Object getValue(){
    return isSelected();
  }
  
  public Object getStoredValue(){
    return value;
  }

  @Override
  public void setValue2(final Object value) {
    // Display comes before storing because setDisplayValue reads the old stored value to decide
    // whether to notify when the selection stays the same.
    setDisplayValue(value);
    this.value = value;
  }

  /**
   * Shows the value; when nothing is stored yet and the state does not change,
   * the listener is still notified.
   */
  @Override
  public void setDisplayValue(final Object value) {
    final boolean current = isSelected();
    // Null counts as unchecked. Any other value must be a Boolean, or the cast throws.
    final boolean checked = value != null && ((Boolean)value).booleanValue();
    if (checked != current)
      setSelected(checked);
    else if (this.value == null && listener != null)
      listener.valueChanged(this, !current);
  }

  @Override
  public boolean isModified() {
    return value == null || isSelected() != ((Boolean)value).booleanValue();
  }

  //============================== INTERFACE ItemListener ===================
  @Override
  public void itemStateChanged(final ItemEvent e) {
    if (listener != null)
      listener.valueChanged(this, !isSelected());
  }

  @Override
  public void setListener(final ValueListener listener) {
    this.listener = listener;
  }

  public void reset() {
  }
}
