package unnamed;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;

/**
 * The SelectableMenuItem class provides a check box menu item whose selected
 * state follows the "selected" property of its action.
 */
public class SelectableMenuItem extends JCheckBoxMenuItem
{

	public SelectableMenuItem()
	{
		super();
	}

	public SelectableMenuItem(Action a)
	{
		super(a);
	}

	/**
	 * Copies the check state from "selected" only when that property is set.
	 */
	@Override
	protected void configurePropertiesFromAction(Action a)
	{
		super.configurePropertiesFromAction(a);
		if (a != null)
		{
			Boolean isSelected = (Boolean) a.getValue("selected");
			if (isSelected != null)
			{
				setSelected(isSelected.booleanValue());
			}
		}
	}

	/**
	 * A "selected" change must carry a non-null Boolean. Other properties get the default
	 * handling.
	 */
	@Override
	protected void actionPropertyChanged(Action action, String propertyName)
	{
		if (propertyName.equals("selected"))
		{
			setSelected(((Boolean) action.getValue("selected")).booleanValue());
			this.repaint();
		}
		else
		{
			super.actionPropertyChanged(action, propertyName);
		}
	}
}
