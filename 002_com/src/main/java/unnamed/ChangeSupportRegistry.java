package unnamed;

import java.beans.PropertyChangeSupport;
import java.beans.VetoableChangeSupport;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/** Class that manages PropertyChangeSupport objects. */
public class ChangeSupportRegistry
{
	private Hashtable<Class<?>, PropertyChangeSupport> propertySupports = new Hashtable<Class<?>, PropertyChangeSupport>();
	private Hashtable<Class<?>, VetoableChangeSupport> vetoableSupports = new Hashtable<Class<?>, VetoableChangeSupport>();

	public ChangeSupportRegistry() {}

	/**
	 * Gets the property change support for a class. If there is no support for the specified class, one is created.
	 */
	public PropertyChangeSupport getPropertySupport(Class<?> clazz)
	{
		// get the support associated with this class
		PropertyChangeSupport support = propertySupports.get(clazz);

		// if support was not found for this class, create it
		if (support == null)
		{
			// The class object itself is the event source of this support.
			support = new PropertyChangeSupport(clazz);
			propertySupports.put(clazz, support);
		}

		return support;
	}

	/**
	 * Gets the property change supports registered for a class and for all of its supertypes.
	 */
	public PropertyChangeSupport[] getPropertySupports(Class<?> clazz)
	{
		List<PropertyChangeSupport> supports = new ArrayList<PropertyChangeSupport>();

		// Scans every registered class. Order follows Hashtable iteration, not the class
		// hierarchy, so the order across supertypes is unspecified.
		for (Class<?> c : propertySupports.keySet())
		{
			// Matches the class itself, its superclasses and its interfaces.
			if (c.isAssignableFrom(clazz))
			{
				supports.add(propertySupports.get(c));
			}
		}

		// Empty array when nothing matches.
		return supports.toArray(new PropertyChangeSupport[0]);
	}
}
