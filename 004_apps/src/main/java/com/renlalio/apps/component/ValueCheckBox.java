/*
 * Check box whose value is its selected state as a Boolean; setNewValue records a baseline,
 * starting at false, that isValueChanged compares against.
 */
package com.renlalio.apps.component;

import javax.swing.JCheckBox;

public class ValueCheckBox extends JCheckBox implements ValueChange {
	/**
	 * Must hold a Boolean, since isValueChanged casts it without a check.
	 */
	private Object mOldValue = new Boolean(false);
	
	public ValueCheckBox() {
		super();
	}
	
	public ValueCheckBox(int horizontalAlignment) {
		super();
		setHorizontalAlignment( horizontalAlignment );
	}
	
	public ValueCheckBox( String label ) {
		super(label);
	}
	
	@Override
	public Object getValue() {
		return new Boolean( isSelected());
	}

	@Override
	public Object getOldValue() {
		return mOldValue;
	}

	@Override
	public void setNewValue( Object value ) {
		mOldValue = value;
		updateValue( value );
	}

	@Override
	public void updateValue( Object value ) {
		// A null value fails when it is unboxed here.
		setSelected( (Boolean)value );
	}
	
	@Override
	public boolean isValueChanged() {
		return (isSelected() != ((Boolean)mOldValue).booleanValue());
	}

	@Override
	public void setValueChangeListener( ValueChangeListener listener ) {
		//Do nothing
	}

	@Override
	public void adjust() {
		// Do nothing
	}
}
