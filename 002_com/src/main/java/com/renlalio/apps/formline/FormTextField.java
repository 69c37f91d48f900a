package com.renlalio.apps.formline;

import com.renlalio.apps.ui.FilteredDocument;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.Document;

/** 
 * Text field form item.
 */
public class FormTextField extends FormItem implements FocusListener,
		KeyListener, CaretListener {
	protected int columns = 30;
	protected Object lastValue;
	protected int maxLength = 256;
	JTextField textField;
	JPanel panel;
	GridBagConstraints constraints;
	protected boolean enterFired;
	
	/** ctor - Default number of columns is 30. */
	public FormTextField() {
		super();
		// Instantiate a new FormTextField with default size and no scrolling
		buildUi(columns, false);
	}
	
	/**
	 * ctor - Special case number of columns and no scrolling.
	 * @param columns specifies width of the editable text field
	 */
	public FormTextField(int columns) {
		this(columns, false);
	}
	
	/**
	 * ctor - Special case number of columns and whether to scroll content.
	 * @param columns specifies width of the editable text field
	 * @param hoz traverse the text horizontally to see the entire text
	 */
	public FormTextField(int columns, boolean hoz) {
		super();
		this.columns = columns;
		// Instantiate a new FormTextField with given size and scrolling mode
		buildUi(columns, hoz);
	}
	
	/**
	 * Release lifetime-bound references.
	 */
	public void release() {
		// Release the listeners
		textField.removeFocusListener(this);
		textField.removeKeyListener(this);
		textField.removeCaretListener(this);
		// Let the superclass release its references
		super.release();
	}
	
	/**
	 * Build the view.
	 * @param columns specifies width of the editable text field
	 * @param hoz traverse the text horizontally to see the entire text
	 */
	private void buildUi(int columns, boolean hoz) {
		label = new JLabel("");
		hint = new JLabel("");
		value = "";
		// This is the same object as value, so an untouched empty field reports nothing on focus
		// loss.
		lastValue = value;
		panel = new JPanel(new GridBagLayout());
		EmptyBorder zero = new EmptyBorder(0, 0, 0, 0);
		panel.setBorder(zero);
		
		constraints = new GridBagConstraints();
		constraints.gridy = 0;
		constraints.gridx = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.LINE_START;
		constraints.weightx = 1.0;
		
		FilteredDocument doc = new FilteredDocument(maxLength, hoz);
		
		textField = new JTextField(doc, "", columns);
		// The minimum is set to the preferred size so GridBagLayout cannot shrink the field below
		// its column width when space is short.
		Dimension pf = textField.getPreferredSize();
		textField.setMinimumSize(pf);
		textField.addFocusListener(this);
		textField.addKeyListener(this);
		panel.add(textField);
	}
	
	/**
	 * @see com.renlalio.apps.formline.FormItem#setMessage(java.lang.String)
	 */
	public void setMessage(String msg) {
		hint.setText(msg);
		// A null or empty message takes the label out of the panel.
		if (msg != null && msg.length() > 0) {
			panel.add(hint);
		}
		else {
			panel.remove(hint);
		}
	}
	
	/**
	 * Enable caret listening.
	 */
	public void setCaretListening(boolean on) {
		if (on) {
			// Each true call adds another registration, and one false call removes only one.
			textField.addCaretListener(this);
		}
		else {
			textField.removeCaretListener(this);
		}
	}
	
	/**
	 * Get the editable text field.
	 */
	public JComponent getTextComponent() {
		return textField;
	}
	
	/**
	 * Get the panel holding the text field.
	 */
	public JComponent getPanel() {
		return panel;
	}
	
	/**
	 * Replace the document of the text field.
	 */
	public void setDocument(Document doc) {
		textField.setDocument(doc);
	}
	
	/**
	 * Highlight entire text
	 */
	public void selectAll() {
		textField.selectAll();
	}
	
	/**
	 * Set the maximum number of characters accepted.
	 * @param max - maximum number of characters accepted
	 */
	public void setMaxLength(int max) {
		// Throws ClassCastException if setDocument installed anything other than a
		// FilteredDocument.
		maxLength = max;
		((FilteredDocument)textField.getDocument()).setMaxLength(maxLength);
	}
	
	// --- FocusListener methods
	
	/**
	 * Process select-all when text field gets focus.
	 * @param fe IoC focus event
	 */
	public void focusGained(FocusEvent fe) {
		// Typing right after focus replaces the whole text.
		selectAll();
	}
	
	/**
	 * Record text value when field loses focus.
	 * @param fe IoC focus event
	 */
	public void focusLost(FocusEvent fe) {
		if (listener != null) {
			String text = textField.getText();
			// Reports only text that differs from the last reported or applied value. lastValue is
			// updated before the callback.
			if (! lastValue.equals(text)) {
				lastValue = text;
				listener.onValueChanged(this, text);
			}
		}
	}
	
	// --- CaretListener methods
	
	/**
	 * Record text value immediately.
	 * @param ce IoC caret event
	 */
	public void caretUpdate(CaretEvent ce) {
		if (listener != null) {
			String text = textField.getText();
			if (! lastValue.equals(text)) {
				lastValue = text;
				listener.onValueChanged(this, text);
			}
		}
	}
	
	// --- KeyListener methods
	
	/**
	 * @param ke the key event
	 * @see java.awt.event.KeyListener
	 */
	public void keyPressed(KeyEvent ke) {
		
	}
	
	/**
	 * @param e the key event
	 * @see java.awt.event.KeyListener
	 */
	public void keyReleased(KeyEvent e) {
		
	}
	
	/**
	 * Pass the value to the listener once when Enter is typed.
	 * @see java.awt.event.KeyListener
	 */
	public void keyTyped(KeyEvent ke) {
		// A KEY_TYPED event carries VK_UNDEFINED as its key code, so the key char test, where
		// Enter is '\n' and equals VK_ENTER, is the one that matches here.
		if (ke.getKeyCode() == KeyEvent.VK_ENTER ||
			ke.getKeyChar() == KeyEvent.VK_ENTER) {
			
			// Fires once per Enter. Holding Enter does not fire again until another key is typed
			// or a value is applied. The event is consumed only when it fired.
			if (listener != null && ! enterFired && isChanged()) {
				enterFired = true;
				lastValue = getValue();
				listener.onValueChanged(this, getValue());
				ke.consume();
			}
		}
		else {
			enterFired = false;
		}
	}
	
	/**
	 * @see com.renlalio.apps.formline.FormItem#getValue()
	 */
	public Object getValue() {
		return textField.getText();
	}

	/**
	 * @see com.renlalio.apps.formline.FormItem#setValue(java.lang.Object)
	 */
	public void setValue(Object s) {
		// Null becomes "" so lastValue stays non-null for the equals checks.
		if (s == null) {
			s = "";
		}
		value = s;
		applyValue(value);
	}

	/**
	 * Shows the value without storing it; the same as {@link #applyValue(Object)}.
	 */
	@Override
	public void showValue(Object s) {
		if (s == null) {
			s = "";
		}
		applyValue(s);
	}

	/**
	 * Shows the value in the field and reports it to the listener.
	 */
	public void applyValue(Object s) {
		enterFired = false;
		// Recorded before setText so the caret and focus checks treat the new text as already
		// reported. The text is stored, so Integer 5 is kept as "5" and is not reported again.
		lastValue = String.valueOf(s);
		textField.setText(String.valueOf(s));
		if (listener != null) {
			listener.onValueChanged(this, getValue());
		}
	}
}
