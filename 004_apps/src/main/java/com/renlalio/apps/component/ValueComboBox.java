/*
 * Editable auto-fill combo box whose value is the selected item. setNewValue stores a baseline for
 * isValueChanged, while focus loss and an action on the editor field each report the trimmed
 * selection to the listener when it differs from mPrevValue.
 */
package com.renlalio.apps.component;

import com.renlalio.apps.pac.ui.ValidatingTextDocument;
import com.renlalio.apps.ui.AdcAutoFillComboBox;
import com.renlalio.apps.ui.AdcTextDocument;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import unnamed.AutoCompleteDictionary;

public class ValueComboBox extends AdcAutoFillComboBox implements
	FocusListener, ActionListener, ValueChange {
	
	private Object mOldValue;
	/**
	 * Last shown or reported value; updateValue stores the raw value, so a non-String set here
	 * never equals the trimmed String built in the handlers.
	 */
	private Object mPrevValue;
	private ValueChangeListener mListener;
	
	/** Maximum number of characters to allow */
	protected int mMax = 150;
	
	public ValueComboBox() {
		mField.addActionListener( this );
		mField.setDocument( new ValidatingTextDocument());
		mField.setColumns( 20 );

		addFocusListener( this );
	}
	
	public void setMax(int chars) {
		mMax = chars;
		// mMax is used only here, so changing the field alone does not limit input.
		setDocument( new AdcTextDocument( mMax ));
	}

	/**
	 * Reload the drop-down list based on a given dictionary.
	 * 
	 * @param dictionary A collection of tag names.
	 */
	public void setListContent(AutoCompleteDictionary dictionary) {
		setDictionary( dictionary );
	}

	public void focusLost(FocusEvent e) {
		Object value = getSelectedItem();
		// String.valueOf turns a null selection into the text "null", which is then compared as
		// is.
		value = String.valueOf( value ).trim();
		
		if (!value.equals( mPrevValue )) {
			mPrevValue = value;
			// The listener receives the new trimmed value, not the one it replaced.
			if (mListener != null)
				mListener.valueChanged( this, mPrevValue );
		}
	}

	public void actionPerformed(ActionEvent e) {
		Object value = getSelectedItem();
		value = String.valueOf( value ).trim();
		
		if (!value.equals( mPrevValue )) {
			mPrevValue = value;
			// Same check as focusLost, so a value already reported on an action is not reported
			// again on focus loss.
			if (mListener != null)
				mListener.valueChanged( this, mPrevValue );
		}
	}

	@Override
	public Object getValue() {
		return getSelectedItem();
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
		mPrevValue = value;
		setSelectedItem( value );
	}
	
	@Override
	public boolean isValueChanged() {
		// A null selection counts as changed only when the old value is non-null.
		return getValue() == null ? mOldValue != null : !getValue().equals( mOldValue );
	}

	@Override
	public void setValueChangeListener( ValueChangeListener listener ) {
		mListener = listener;
	}

	@Override
	public void adjust() {
		// Do nothing
	}
}
