/*
 * Edits an integer through a slider paired with a numeric text field and a units label. Moving the
 * slider writes its value into the field, rounded to the nearest major tick. Releasing the mouse
 * reports the slider's value, and leaving the field pushes the typed value into the slider before
 * reporting. The range, tick spacing and minimum label come from setters, with a default range of
 * 0 to 100 in steps of 10. getValue reads the text field, not the slider.
 */
package com.renlalio.apps.formline;

import com.renlalio.apps.ui.AdcColors;
import com.renlalio.apps.ui.AdcIntegerField;

import java.awt.FlowLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AdcSliderFormLine extends AdcFormLine
					           implements ChangeListener, MouseListener, FocusListener {
	JSlider mSlider;
	int mMin;
	int mMax;
	int mMajor;
	/**
	 * Rounding threshold: a remainder below this rounds down to the tick, and one at or above it
	 * rounds up.
	 */
	int mHalfMajor;

	JPanel mComponent;
	AdcIntegerField mValue;
	/**
	 * Text shown instead of the number when the value is at the minimum; null shows the number.
	 */
	String mZero;
	/**
	 * The last value written to the field, so stateChanged rewrites the text only when the rounded
	 * value moves.
	 */
	int mPrevValue;

	// ....................................................................
	public AdcSliderFormLine() {
		initialize();
	}

	// ....................................................................
	public void mouseClicked(MouseEvent e) { }
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	/**
	 * Every release reports, as a String, whether or not the value changed.
	 */
	public void mouseReleased(MouseEvent e) {
		if ( mListener != null ) mListener.formValueChanged( this, String.valueOf( mSlider.getValue() ) );
	}

	// ....................................................................
	public void focusGained(FocusEvent e) {
		// Selecting everything lets typing replace the old number.
		mValue.selectAll();
	}

	// ....................................................................
	public void focusLost(FocusEvent e) {
		String text = mValue.getText();
		// The min label stands for the minimum. An empty field resets both the slider and the
		// field to the minimum.
		if ( text.equals( mZero ) ) {
			mSlider.setValue( mMin );
		}

		else if ( text.length() > 0 ) {
			// Text that is not an int makes parseInt throw, so the slider and the listener are
			// left untouched.
			int newValue = Integer.parseInt( text );
			// JSlider keeps the value within its own bounds, and the resulting stateChanged
			// rewrites the field. For example, typing 150 with a max of 100 leaves the slider and
			// the field at 100.
			mSlider.setValue( newValue );
		}

		else {
			mSlider.setValue( mMin );
			mValue.setText( String.valueOf( mMin ) );
		}

		if ( mListener != null ) {
			// Reports the slider's value after it is set, which can differ from the typed text.
			mListener.formValueChanged( this, String.valueOf( mSlider.getValue() ) );
		}
	}

	// ....................................................................
	public void stateChanged(ChangeEvent e) {
		int value = mSlider.getValue();
		int display;

		// With major 10 and half 5, a value of 47 has remainder 7, so it shows 50; a value of 43
		// shows 40.
		int remainder = value % mMajor;
		if ( remainder < mHalfMajor ) display = value - remainder;
		else display = value - remainder + mMajor;

		// The maximum always shows as itself. With a max of 95, the value 95 rounds to 100 and is
		// pulled back to 95.
		if ( ( display > mMax ) || ( value == mMax ) ) display = mMax;
		else if ( display < mMin ) display = mMin;

		if ( display != mPrevValue ) {
			mPrevValue = display;
			// Reaching the minimum shows the minimum label when one is set.
			if ( display == mMin && mZero != null ) {
				mValue.setText( mZero );
			}

			else {
				String new_value = String.valueOf( display );
				mValue.setText( new_value );
			}
		}
	}

	// ....................................................................
	protected void initialize() {
		// These defaults match JSlider's own default range, so the field and the slider agree
		// before any setter runs.
		mMin = 0;
		mMax = 100;
		mMajor = 10;
		mHalfMajor = 5;
		mZero = null;

		mLabel = new JLabel("");
		mUnits = new JLabel("");
		mValue = new AdcIntegerField( 5 );
		mValue.addFocusListener( this );

		mLabel.getFont();
		mOldValue = new String("");

		mSlider = new JSlider();
		mSlider.setPaintTrack( true );
		mSlider.setPaintTicks( true );
		mSlider.setSnapToTicks( true );
		mSlider.setMajorTickSpacing( mMajor );
		// The Metal look and feel reads this property to fill the track.
		mSlider.putClientProperty("JSlider.isFilled", Boolean.TRUE);
		mSlider.addChangeListener( this );
		mSlider.addMouseListener( this );

		// A left-aligned flow with no gaps, where the struts give 5 pixels between the slider, the
		// field and the units.
		mComponent = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		EmptyBorder pad = new EmptyBorder( 0, 0, 0, 0 );
		mComponent.setBorder( pad );
		mComponent.add( mSlider );
		mComponent.add( Box.createHorizontalStrut(5) ); 
		mComponent.add( mValue );
		mComponent.add( Box.createHorizontalStrut(5) ); 
		mComponent.add( mUnits ); 
	}
	
	// ....................................................................
	public void delete() {
		// Removes every listener this line registered in initialize.
		mSlider.removeChangeListener( this );
		mSlider.removeMouseListener( this );
		mValue.removeFocusListener( this );
		
		super.delete();
	}

	// ....................................................................
	public JComponent getFocusComponent() {
		return mSlider;
	}

	// ....................................................................
	public JComponent getDataComponent() {
		return mComponent;
	}

	// ....................................................................
	public void setEnabled( boolean enabled ) {
		mSlider.setEnabled( enabled );
		mUnits.setEnabled( enabled );
		if ( enabled ) mValue.setDisabledTextColor( AdcColors.PRIMARY_1 );
		else mValue.setDisabledTextColor( UIManager.getColor("Label.disabledForeground") );
		mValue.setEnabled( enabled );
		super.setEnabled( enabled );
	}

	// ....................................................................
	public void setAttributes( String rsrc, Hashtable attributes ) {}

	// ....................................................................
	public void setMin( int min ) {
		// Keeps three copies in step: mMin for rounding and display, the slider's bound, and the
		// field's own limit.
		mMin = min;
		mSlider.setMinimum( min );
		mValue.setMin( min );
	}

	// ....................................................................
	public void setMax( int max ) {
		mMax = max;
		mSlider.setMaximum( max );
		mValue.setMax( max );
	}

	// ....................................................................
	public void setMajor( int major ) {
		mMajor = major;
		// Keeps the rounding threshold at least 1. Major 5 gives 3, so 7 has remainder 2 and
		// rounds down to 5.
		if ( mMajor > 1 ) mHalfMajor = ( major + 1 ) / 2;
		else mHalfMajor = 1;
		// The slider's ticks follow the same spacing used for rounding in stateChanged.
		mSlider.setMajorTickSpacing( major );
	}

	// ....................................................................
	public void setMinLabel( String zero ) {
		// Takes effect the next time the display changes; the current text is not rewritten.
		mZero = zero;
	}

	// ....................................................................
	public void setMnemonic( char mnemonic ) {
		mLabel.setDisplayedMnemonic( mnemonic );
		// The mnemonic moves focus to the text field, not the slider.
		mLabel.setLabelFor( mValue );
	}

	// ....................................................................
	public Object getValue() {
		// While the minimum label is showing, the text does not parse, so the exception is logged
		// and 0 is returned whatever mMin is. Empty text also gives 0.
		String value = mValue.getText();
		Integer returnValue = null;
		
		if (value.length() > 0) {		
			try {
				returnValue = new Integer(value);	
			}
			catch (Exception ex) {
				Logger.global.log(Level.SEVERE, "", ex);
				returnValue = new Integer(0);
			}	
		}
		else {
			returnValue = new Integer(0);
		}
				
		return returnValue;
	}

	// ....................................................................
	public void setValue( Object value ) {
		mOldValue = value;
		update( value );
	}

	// ....................................................................
	public void update( Object value ) {
		int int_value;
		// Accepts an Integer or numeric text; any other type is ignored.
		if (  value instanceof Integer ) {
			int_value = ((Integer)value).intValue();
			mPrevValue = int_value;
			// Only values above the minimum and up to the maximum are applied here. The text is
			// written after the slider moves, so it keeps the exact value: 47 stays 47 even though
			// stateChanged, run by setValue, has just written 50. A value outside the range
			// changes nothing on screen, yet still sets mPrevValue.
			if ( int_value > mMin && int_value <= mMax ) {
				mSlider.setValue( int_value );
				mValue.setText( String.valueOf(int_value) );
			}

			else if ( int_value == mMin ) {
				mSlider.setValue( int_value );
				if ( mZero != null ) {
					mValue.setText( mZero );
				}

				else mValue.setText( String.valueOf(int_value) );
			}
		}

		else if ( value instanceof String ) {
			try {
				// Same rules as the Integer branch; text that is not a number is logged and
				// ignored.
				int_value = Integer.parseInt( (String)value );
				mPrevValue = int_value;
				if ( int_value > mMin && int_value <= mMax ) {
					mSlider.setValue( int_value );
					mValue.setText( String.valueOf(int_value) );
				}

				else if ( int_value == mMin ) {
					mSlider.setValue( int_value );
					if ( mZero != null ) {
						mValue.setText( mZero );
					}

					else mValue.setText( String.valueOf(int_value) );
				}
			}
			
			catch ( Exception ex ) {
				Logger.global.log(Level.SEVERE, "", ex);
			}
		}
	}

	// ....................................................................
	public String getHelp() {
		// Replaces missing inherited help text with an empty string, so callers never get null.
		if ( mHelpText == null ) mHelpText = new String("");
		return mHelpText;
	}
}
