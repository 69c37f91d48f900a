/*
 * Edits a single line of text whose length is capped by an AdcTextDocument, with an optional units
 * label. The text reaches the listener on focus loss, on Enter, and on caret moves once
 * enableKeyBasedNotify is on. Focus loss and caret moves report only when the text differs from
 * mPrevValue, while Enter reports once per press when valueChanged allows it. update sets
 * mPrevValue and the text together and then always notifies.
 */
package com.renlalio.apps.formline;

import com.renlalio.apps.ui.AdcTextDocument;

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

public class AdcStringFormLine extends AdcFormLine
							   implements FocusListener, CaretListener, KeyListener {
	JPanel mPanel;
	JTextField mString;
	protected Object mPrevValue;
	/**
	 * Character limit for the document built in initialize and in setMax.
	 */
	protected int mMax = 150;
    protected int mColumns = 30;
	GridBagConstraints  gbc;
	/**
	 * Set when Enter has been reported and cleared by any other typed key or by update, so a
	 * repeated Enter reports only once.
	 */
	protected boolean   m_enterPressed;

	// ....................................................................
	public AdcStringFormLine() {
		initialize(mColumns);
	}

	public AdcStringFormLine(int numCols) {
	        mColumns = numCols;
		initialize(mColumns);
	}

	// ....................................................................
	public void delete() {
		mString.removeFocusListener( this );
		super.delete();
	}

	// ....................................................................
	protected void initialize(int numCols) {
		mLabel = new JLabel("");
		mUnits = new JLabel("");

		mLabel.getFont();
		mOldValue = new String("");
		// Both start as the same empty string, so an untouched field reports nothing on focus
		// loss.
		mPrevValue = mOldValue;

		mPanel = new JPanel(new GridBagLayout());
		EmptyBorder pad_border = new EmptyBorder(0,0,0,0);
		mPanel.setBorder( pad_border );
		gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 1;

		AdcTextDocument limit = new AdcTextDocument( mMax );
		mString = new JTextField( limit,"",numCols);
		// Pinning the minimum to the preferred size stops GridBagLayout from shrinking the field
		// to a sliver when space is short.
		mString.setMinimumSize(mString.getPreferredSize());
		mString.addFocusListener( this );
		mString.addKeyListener(this);
		mPanel.add( mString );
	}

	// ....................................................................
	public void setUnits( String label ) {
		mUnits.setText( label );

		// Container.add moves a component that already has a parent, so repeated calls never add
		// the units label twice.
		if ( label != null && label.length() > 0 ) mPanel.add( mUnits );
		else mPanel.remove( mUnits );
	}

	// ....................................................................
	public void enableKeyBasedNotify( boolean enable ) {
		if ( enable ) {
			// Caret events come with every keystroke and cursor move; the text comparison in
			// caretUpdate keeps pure moves silent.
			mString.addCaretListener( this );
		}
		else {
			mString.removeCaretListener( this );
		}
	}

	// ....................................................................
	public JComponent getFocusComponent() {
		return mString;
	}

	// ....................................................................
	public JComponent getDataComponent() {
		return mPanel;
	}

	// ....................................................................
	public void setEnabled( boolean enabled ) {
		mString.setEnabled( enabled );
		super.setEnabled( enabled );
	}

	// ....................................................................
	public void setEditable( boolean editable ) {
		mString.setEditable( editable );
	}

	// ....................................................................
	public void setDocument( Document doc ) {
		// The given document replaces the length-limited one until setMax installs a new one.
		mString.setDocument( doc );
	}

	// ....................................................................
	public void selectAll() {
		mString.selectAll();
	}

	// ....................................................................
	public void setMax( int chars ) {
		mMax = chars;
		// The field shows whatever the new document holds, so set the maximum before the value.
		mString.setDocument( new AdcTextDocument( mMax ) );
	}
	
	// ....................................................................
	public void setColumns( int cols ) {
		mColumns = cols;
		mString.setColumns( mColumns );
		// A new column count changes the preferred size, so the minimum is pinned again and the
		// panel is laid out anew.
		mString.setMinimumSize( mString.getPreferredSize() );
		mPanel.revalidate();
	}

	// ....................................................................
	public void setMnemonic( char mnemonic ) {
		mLabel.setDisplayedMnemonic( mnemonic );
		mLabel.setLabelFor( mString );
	}

	// ....................................................................
	public void focusGained(FocusEvent e) {
		selectAll();
	}

	// ....................................................................
	public void focusLost(FocusEvent e) {
		if ( mListener != null ) {
			String new_text = mString.getText();
			// mPrevValue may hold a non-String from update, such as Integer 5; it never equals the
			// text "5", so the next focus loss reports.
			if ( !mPrevValue.equals( new_text ) ) {
				mPrevValue = new_text;
				mListener.formValueChanged( this, new_text );
			}
		}
	}

	// ....................................................................
	public void caretUpdate( CaretEvent e ) {
		if ( mListener != null ) {
			String new_text = mString.getText();
			if ( !mPrevValue.equals( new_text ) ) {
				mPrevValue = new_text;
				mListener.formValueChanged( this, new_text );
			}
		}
	}

	// ....................................................................
	public void keyPressed(KeyEvent e) {
	}

	// ....................................................................
	public void keyReleased(KeyEvent e) {
	}

	// ....................................................................
	public void keyTyped(KeyEvent e) {
		// KEY_TYPED events carry VK_UNDEFINED as their key code, so the key char check is what
		// actually detects Enter.
		int keyCode = e.getKeyCode();

		if ( keyCode == e.VK_ENTER || e.getKeyChar() == '\n' ) {
			 
			if ( (mListener != null) && (!m_enterPressed) && (valueChanged()) ) {
				m_enterPressed = true;
				// mPrevValue is not advanced here, so leaving the field afterwards reports the
				// same text again through focusLost.
				mListener.formValueChanged(this, getValue());
				e.consume();
			}
			
		}
		else {
			m_enterPressed = false;
		}
	}

	// ....................................................................
	public Object getValue() {
		return mString.getText();
	}

	// ....................................................................
	public int getCaretPosition() {
		return mString.getCaretPosition();
	}

	// ....................................................................
	public void select(int start, int end) {
		mString.select(start,end);
	}
	
	// ....................................................................
	public void setCaretPosition( int caret ) {
		// Positions outside the text are ignored, and so is the position equal to its length.
		if ( caret >= 0 && caret < mString.getText().length() )
			mString.setCaretPosition( caret );
	}
		
	// ....................................................................
	public void setValue( Object value ) {
		if ( value == null ) value = new String("");
		mOldValue = value;
		update( value );
	}
	
	// ....................................................................
	public void setText( String txt ) {
		mString.setText( txt );
    }    

	// ....................................................................
	public void update( Object value ) {
		// Clears the Enter flag so the next Enter can report again.
		m_enterPressed = false;
		if ( value == null ) value = new String("");
		mPrevValue = value;
		mString.setText( String.valueOf( value ) );
		// Notifies whenever a listener is set, changed or not, including for every setValue call.
		if ( mListener != null )
			mListener.formValueChanged(this, getValue());
	}

	// ....................................................................
	public String getHelp() {
		// This line has no help text.
		return new String("");
	}
}
