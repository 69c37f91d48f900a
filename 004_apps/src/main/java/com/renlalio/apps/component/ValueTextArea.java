/*
 * A text area whose text is its ValueChange value. setNewValue records a baseline, updateValue
 * replaces the text without touching the baseline, and isValueChanged compares the current text
 * with the baseline; null is shown as an empty string.
 */
package com.renlalio.apps.component;

import com.renlalio.apps.ui.AdcTextDocument;

import java.awt.event.ActionListener;

import javax.swing.JTextArea;

/*
 * The ValueTextArea class controls a text area with interaction
 * through the ValueChange interface
 */
public class ValueTextArea extends JTextArea implements ValueChange {
	private String oldValue;
	private String prevValue;

	public ValueTextArea() {
		setDocument(new AdcTextDocument());
	}

	@Override
	public Object getValue() {
		return getText();
	}
	
	@Override
	public Object getOldValue() {
		return oldValue;
	}

	@Override
	public void setNewValue(Object value) {
		oldValue = (value == null) ? "" : value.toString();
		updateValue(oldValue);
	}

	@Override
	public void updateValue(Object value) {
		prevValue = (value == null) ? "" : value.toString();
		setText(prevValue);
	}

	@Override
	public boolean isValueChanged() {
		// Before any setNewValue the baseline is null, so this reports a change.
		return !(getText().equals(oldValue));
	}

	@Override
	public void adjust() {
	}

	@Override
	public void setValueChangeListener(ValueChangeListener listener) {
	}

	@Override
	public void addActionListener(ActionListener listener) {
	}

}
