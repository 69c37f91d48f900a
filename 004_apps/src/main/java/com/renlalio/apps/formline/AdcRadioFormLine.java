/*
 * Shows a choice among values as a group of radio buttons, where each button is paired by index
 * with a value. setRadioValues rebuilds the buttons from parallel label and value lists. The
 * buttons go in one row or one column, depending on the constructor and mType. A click reaches
 * actionPerformed, which finds the selected button's value and reports it to the listener only
 * when it differs from mPrevValue. setValue and update select the button whose value matches and
 * reset mPrevValue, so a later click on that same button reports nothing.
 */
package com.renlalio.apps.formline;

import unnamed.ResourceLoader;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

public class AdcRadioFormLine extends AdcFormLine
						      implements ActionListener {
	/**
	 * Only HORIZONTAL is ever compared against mType; any other value stacks the buttons in a
	 * column.
	 */
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	// ....................................................................
	protected Vector mRadioButtons;
	/**
	 * Parallel to mRadioButtons: the value at index i belongs to the button at index i.
	 */
	protected Vector mRadioValues;
	protected JPanel mButtons;
	/**
	 * The last value set or reported; a click that leaves the same value selected does not notify.
	 */
	protected Object mPrevValue;
	/**
	 * The no-argument constructor leaves this at 0, which is HORIZONTAL, so its buttons are added
	 * in a row.
	 */
	protected int mType;

	// ....................................................................
	public AdcRadioFormLine() {
		mLabel = new JLabel("");
		mLabel.getFont();

		mRadioButtons = new Vector();
		mRadioValues = new Vector();
		// One row with as many equal-width columns as there are buttons.
		mButtons = new JPanel(new GridLayout(1, 0));
		mButtons.setOpaque(false);
		EmptyBorder pad_border = new EmptyBorder(0,0,0,0);
		mButtons.setBorder(pad_border);
		// Starts as "" so the first selection counts as a change.
		mPrevValue = new String("");
	}

	// ....................................................................
	public AdcRadioFormLine(int type) {
		mType = type;
		mLabel = new JLabel("");
		mLabel.getFont();

		mRadioButtons = new Vector();
		mRadioValues = new Vector();
		// GridBagLayout lets vertical mode place each button with its own gridy; buttons added
		// without constraints fall into a row.
		mButtons = new JPanel(new GridBagLayout());
		mButtons.setOpaque(false);
		EmptyBorder pad_border = new EmptyBorder(0,0,0,0);
		mButtons.setBorder(pad_border);
		mPrevValue = new String("");
	}		

	// ....................................................................
	public Vector getRadioComponents() {
		return mRadioButtons;
	}
	
	// ....................................................................
	public void delete() {
		// here we should remove listeners if we added them in the first place...
		super.delete();
	}

	// ....................................................................
	public JComponent getFocusComponent() {
		// Focus goes to the first button, or to the panel while there are no buttons.
		if ( mRadioButtons.size() > 0 ) return (JComponent)mRadioButtons.get(0);
		else return mButtons;
	}

	// ....................................................................
	public JComponent getDataComponent() {
		return mButtons;
	}

	// ....................................................................
	public void setLabel( String label ) {
		mLabel.setText( label );
	}

	// ....................................................................
	public void setEnabled( boolean enabled ) {
		Iterator iter = mRadioButtons.iterator();
		JRadioButton button;

		while ( iter.hasNext() ) {
			button = (JRadioButton)iter.next();
			button.setEnabled( enabled );
		}
		super.setEnabled( enabled );
	}

	// ....................................................................
	public boolean isEnabled() {
		// Reports enabled if at least one button is enabled; with no buttons it falls back to the
		// inherited state.
		if ( mRadioButtons.size() > 0 ) {
			boolean enabled = false;
			Iterator iter = mRadioButtons.iterator();
			JRadioButton button;

			while ( iter.hasNext() ) {
				button = (JRadioButton)iter.next();
				enabled |= button.isEnabled();
			}
			return enabled;
		}

		else return super.isEnabled();
	}

	// ....................................................................
	public void setForeground( Color foreground ) {
		// Only the buttons change colour; the label keeps its own.
		Iterator iter = mRadioButtons.iterator();
		JRadioButton button;

		while ( iter.hasNext() ) {
			button = (JRadioButton)iter.next();
			button.setForeground( foreground );
		}
	}

	// ....................................................................
	public void actionPerformed( ActionEvent e ) {
		Object new_value = null;

		int size = mRadioButtons.size();
		JRadioButton button;

		// The ButtonGroup lets at most one button be selected, so at most one value is picked; if
		// none is selected, new_value stays null.
		for ( int i = 0; i < size; i++ ) {
			button = (JRadioButton)mRadioButtons.get(i);
			if ( button.isSelected() ) new_value = mRadioValues.get(i);
		}

		// mPrevValue only advances when a listener is set, so with no listener, later clicks are
		// compared against the older value.
		if ( (mPrevValue == null ? new_value != null : !mPrevValue.equals( new_value )) && mListener != null) {
			mPrevValue = new_value;
			mListener.formValueChanged( this, new_value );
		}
	}

	// ....................................................................
	public void setRadioValues( List labels, List enums ) {
		setRadioValues( null, labels, enums );
	}

	// ....................................................................
	public void setRadioValues( String rsrc_file, List labels, List enums ) {
		// These constraints are used only in vertical mode: WEST left-aligns each button and NONE
		// keeps its natural width.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = gbc.WEST;
		gbc.fill = gbc.NONE;
		
		// Clearing first makes repeated calls replace the buttons instead of appending to them.
		mButtons.removeAll();
		mRadioButtons.clear();
		mRadioValues.clear();

		int size = labels.size();
		JRadioButton button;
		int i;
		// A new group per call, so exclusivity covers only the buttons built now.
		ButtonGroup group = new ButtonGroup();

		// If the lists differ in length, no buttons are built and the line is left empty.
		if ( size == enums.size() ) {
			for ( i = 0; i < size; i++ ) {
				button = new JRadioButton();
				// With a resource file, each label is used as a bundle key; without one,
				// String.valueOf turns it into text.
				if ( rsrc_file != null ) button.setText( ResourceLoader.getBundleString(rsrc_file, String.valueOf( labels.get(i) )) );
				else button.setText( String.valueOf( labels.get(i) ) );
				button.addActionListener( this );
				button.setOpaque( false );
				group.add(button);
				if ( mType == HORIZONTAL ) mButtons.add( button );
				else {
					mButtons.add( button, gbc );
					gbc.gridy++;
				}

				mRadioButtons.add( button );
				mRadioValues.add( enums.get(i) );
			}

			// Selects the first value through setValue, which also sets mPrevValue, so this
			// selection is not reported. For example, labels [Low, High] with values [1, 2] select
			// Low, and getValue then returns 1.
			if ( size > 0 ) setValue( enums.get(0) );
		}
	}

	// ....................................................................
	public void setMnemonic( char mnemonic ) {}

	// ....................................................................
	public Object getValue() {
		Object value = null;
		int size = mRadioButtons.size();
		JRadioButton button;

		// Stops at the first selected button.
		for ( int i = 0; i < size && value == null; i++ ) {
			button = (JRadioButton)mRadioButtons.get(i);
			if ( button.isSelected() ) value = mRadioValues.get(i); 
		}
			
		return value;
	}

	// ....................................................................
	public void setValue( Object value ) {
		mOldValue = value;
		update( value );
	}

	// ....................................................................
	public void update( Object value ) {
		// Set before selecting, so a later click on this button does not notify.
		mPrevValue = value;
		int size = mRadioValues.size();
		Object radioValue;
		JRadioButton button;

		for ( int i = 0; i < size; i++ ) {
			radioValue = mRadioValues.get(i);
			// If no stored value equals the argument, the current selection stays as it was while
			// mPrevValue still takes the argument.
			if ( radioValue.equals( value ) ) {
				button = (JRadioButton)mRadioButtons.get(i);
				button.setSelected( true );
			}
		}
	}

	// ....................................................................
	public String getHelp() {
		return "";
	}
}
