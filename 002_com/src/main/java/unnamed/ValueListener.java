/*
 * Callback for tag value changes; listeners are non-volatile unless overridden.
 */
package unnamed;

public interface ValueListener {
	void valueChanged(ValueControl tag, Object newValue);
	default boolean isVolatile() {
		return false;
	}
}
