package unnamed;

import com.jidesoft.swing.JideButton;

import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * This class defines a button that performs an action when pressed and
 * follows the selected, highlighted and short name properties of a BaseAction.
 * This type of button is used in tool bars.
 */
public class ActionButton extends JideButton
{

	/**
	 * Constructor for a ActionButton
	 */
	 public ActionButton()
	 {
		 super();
	 }

	 /**
	  * Invoked to create a ActionButton which will perform the logic defined by
	  * the specified action.
	  * 
	  * @param action the action which defines the logic that is to be performed by the button
	  */
	 public ActionButton(Action action)
	 {
		// The button's name is taken from the action's NAME.
		super(action);
		this.setName((String) action.getValue(Action.NAME));
		// Removes the Alt+key press and release bindings and the plain-key release binding the
		// button UI installs for the mnemonic, so the mnemonic key no longer triggers the button
		// window-wide.
		Object o = action.getValue(BaseAction.MNEMONIC_KEY);
		if (o instanceof Integer)
		{
			Integer ks = (Integer) o;
			InputMap map = SwingUtilities.getUIInputMap(this, JComponent.WHEN_IN_FOCUSED_WINDOW);
			map.remove(KeyStroke.getKeyStroke(ks.intValue(), KeyEvent.ALT_MASK, false));
			map.remove(KeyStroke.getKeyStroke(ks.intValue(), KeyEvent.ALT_MASK, true));
			map.remove(KeyStroke.getKeyStroke(ks.intValue(), 0, true));
		}
		// "FOCUSABLE" is optional; when absent, the default focusability is kept.
		Boolean b = (Boolean)action.getValue("FOCUSABLE");
		if (b != null)
		{
			setFocusable(b.booleanValue());
		}
	}

	@Override
	protected void configurePropertiesFromAction(Action a)
	{
		super.configurePropertiesFromAction(a);
		if (a != null && a instanceof BaseAction)
		{
			BaseAction action = (BaseAction)a;
			Boolean isSelected = action.getSelected();
			if (isSelected != null)
			{
				setSelected(isSelected.booleanValue());
			}

			String shortname = ((BaseAction) a).getShortName();
			if(shortname != null)
			{
				this.setText(shortname);
			}
			Boolean highlighted = action.getHighlighted();
			if (highlighted != null)
			{
				setHighlighted(highlighted.booleanValue());
			}
		}
	}

	/**
	 * Property names must match BaseAction's keys exactly. "selected" and "Highlighted" must carry
	 * a non-null Boolean.
	 */
	@Override
	protected void actionPropertyChanged(Action action, String propertyName)
	{
		if (propertyName.equals("selected"))
		{
			setSelected(((Boolean) action.getValue("selected")).booleanValue());
			revalidate();
			repaint();
		}
		else if (propertyName.equals("Highlighted"))
		{
			setHighlighted(((Boolean) action.getValue("Highlighted")).booleanValue());
			revalidate();
			repaint();
		}
		else if (propertyName.equals("SHORTNAME"))
		{
			this.setText((String) action.getValue("SHORTNAME"));
		}
		else
		{
			super.actionPropertyChanged(action, propertyName);
		}
	}
   
   /**
    * @see javax.swing.AbstractButton#setSelected(boolean)
    */
   @Override
   public void setSelected(boolean selected)
   {
      // While selected, rollover is off and any leftover rollover state is cleared, so a selected
      // button does not show the hover look.
      super.setSelected(selected);
      setRolloverEnabled(!selected);
      // clear any rollover state left on the model
      getModel().setRollover(false);
   }
	
	private void setHighlighted(boolean highlighted)
	{
		// not handled yet
	}
}
