/*
 * Keeps one static registry of change supports keyed by class, so listeners attach to a class
 * rather than to an instance. Firing a change for an object notifies the supports registered for
 * its runtime class and for every supertype or interface that has one.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.Arrays;

public class ChangeEvents implements Serializable
{
	private final static ChangeSupportRegistry registry = new ChangeSupportRegistry();

	public static void addListener(Class<?> clazz, PropertyChangeListener listener)
	{
		registry.getPropertySupport(clazz).addPropertyChangeListener(listener);
	}

	public static void removeListener(Class<?> clazz, PropertyChangeListener listener)
	{
		registry.getPropertySupport(clazz).removePropertyChangeListener(listener);
	}

	public static void addListener(Class<?> clazz, String propName, PropertyChangeListener listener)
	{
		registry.getPropertySupport(clazz).addPropertyChangeListener(propName, listener);
	}

	public static void removeListener(Class<?> clazz, String propName, PropertyChangeListener listener)
	{
		registry.getPropertySupport(clazz).removePropertyChangeListener(propName, listener);
	}

	public static void firePropertyChange(Object base, String propName, Object oldValue, Object newValue)
	{
		// Firing never creates a support, and each matching support receives its own event with
		// base as the source.
		Arrays.stream(registry.getPropertySupports(base.getClass()))
			.forEach(ps -> ps.firePropertyChange(new PropertyChangeEvent(base, propName, oldValue, newValue)));
	}
}
