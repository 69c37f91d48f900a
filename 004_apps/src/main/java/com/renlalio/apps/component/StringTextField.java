/*
 * Text field that keeps two values: oldValue, the baseline set by setNewValue for isValueChanged,
 * and prevValue, the last accepted text that subclasses' adjust can revert to. Pressing Enter runs
 * adjust, and the key binding override lets that keystroke go on to other bindings as well.
 */
package com.renlalio.apps.component;

import com.renlalio.apps.ui.AdcTextDocument;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.Document;

/**
 * String text field.
 * 
 */
public class StringTextField extends JTextField implements ValueChange
{
	protected String oldValue;
	
	/**
	 * previous  value
	 * 
	 */
	protected String prevValue;
	
	/**
	 * Is processing text
	 */
	private boolean processing;
	
	public StringTextField()
	{
		this(8);
	}
	
	public StringTextField(int len)
	{
		setColumns( len );
		// Limits input through AdcTextDocument; setLength only reaches it while that document type
		// is installed, since subclasses replace it.
		setDocument(new AdcTextDocument());

		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				adjust();
				
				// Clearing the flag tells processKeyBinding that the key fired this action.
				processing = false;
			}
		});
	}
	
	public void setLength( int len )
	{
		Document doc = getDocument();
		if ( doc instanceof AdcTextDocument )
		{
			((AdcTextDocument) doc).setMax( len );
		}
	}
	
	// ---------------------------------------------------------------
	//
	// ValueChange implementation
	//
	// ---------------------------------------------------------------
	public Object getValue()
	{
		return getText();
	}

	public Object getOldValue()
	{
		return oldValue;
	}

	public void setNewValue(Object value)
	{
		oldValue = (value == null) ? "" : value.toString();
		updateValue(oldValue);
	}

	public void updateValue(Object value)
	{
		prevValue = ( value == null ) ? "" : value.toString();
		setText( prevValue );
	}


	public boolean isValueChanged()
	{
		return !getText().equals(oldValue);
	}

	public void setValueChangeListener(ValueChangeListener listener)
	{
	}

	public void adjust()
	{
		
	}
	
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed)
	{
		processing = true;
		
		// Returns false when the key's action ran the Enter listener, which resets processing.
		// Swing then keeps offering the same key to bindings in enclosing components and the
		// window, such as a dialog's default button. Other handled keys still report true.
		return super.processKeyBinding(ks, e, condition, pressed) && processing;
	}
	
}
