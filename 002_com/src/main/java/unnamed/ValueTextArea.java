/*
 * Text area whose saved value is kept apart from the displayed text, so edits can be detected.
 * Null values become empty strings.
 */
package unnamed;

import com.renlalio.apps.ui.FilteredDocument;

import java.awt.event.ActionListener;

import javax.swing.JTextArea;

public class ValueTextArea extends JTextArea implements ValueControl {

	private String value;
	private String defaultValue;
	
	public ValueTextArea() {
		this(false);
	}

	public ValueTextArea(boolean convertCase) {
		super();
		setDocument(new FilteredDocument(convertCase));
	}
	
	@Override
	public Object getValue() {
		return getText();
	}

	public Object getSavedValue() {
		return value;
	}

	/**
	 * Sets both the saved value and the display. `isModified` is false right after this call.
	 */
	@Override
	public void setValue2(Object val) {
		value = val == null ? "" : val.toString();
		setDisplayValue(value);
	}

	/**
	 * Changes only the shown text, not the saved value, so showing a different value makes
	 * `isModified` return true.
	 */
	@Override
	public void setDisplayValue(Object val) {
		defaultValue = val == null ? "" : val.toString();
		setText(defaultValue);
	}

	public void reset() {
	}

	/**
	 * Compares the live text with the saved value; before any `setValue2`, the saved value is null
	 * and this returns true.
	 */
	@Override
	public boolean isModified() {
		return !getText().equals(value);
	}

	@Override
	public void setListener(ValueListener listenerIn) {
	}

	@Override
	public void addActionListener(ActionListener actionListenerIn) {
	}
}
