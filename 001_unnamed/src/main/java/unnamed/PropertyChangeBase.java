package unnamed;

import java.beans.PropertyChangeSupport;

/**
 * The Class PropertyChangeBase.
 */
public class PropertyChangeBase {
	
	/** The change support. */
	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	/**
	 * Instantiates a new property change base.
	 */
	protected PropertyChangeBase() {}
	
}
