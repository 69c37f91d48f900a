/*
 * Edits a number with a JSpinner followed by a units label. Bounds and step apply only while the
 * model is a SpinnerNumberModel. Each change passes through stateChanged, which first pulls the
 * value back into the model's bounds and then reports it if it differs from mPrevValue. update
 * presets mPrevValue so that the change it makes is not reported unless the value had to be
 * clamped. The bound setters detach the listener while they touch the model, so reconfiguring
 * never notifies.
 */
package com.renlalio.apps.formline;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AdcSpinnerFormLine extends AdcFormLine
								implements ChangeListener {

	protected JPanel          mPanel;
	protected JSpinner        mSpinner;
	/**
	 * The last value seen or set; it is null until the first update or change, so the first change
	 * always reports.
	 */
	protected Object		  mPrevValue;

	// ....................................................................
	public AdcSpinnerFormLine() {
		initialize();
	}

	// ....................................................................
	// int, long, float, double
	public void setModel( SpinnerModel model ) {
		// Bounds set earlier belong to the old model, so setMin and setMax must be called after
		// this.
		mSpinner.setModel( model );
	}

	// ....................................................................
	public void setMin( int min ) {
		// SpinnerNumberModel raises a change event when a bound changes, and the spinner would
		// pass it on to stateChanged; detaching prevents a notification.
		mSpinner.removeChangeListener(this);
		SpinnerModel model = mSpinner.getModel();
		if ( model instanceof SpinnerNumberModel ) {
			((SpinnerNumberModel)model).setMinimum( toModelType( (SpinnerNumberModel)model, min ) );
		}
		mSpinner.addChangeListener(this);
	}

	// ....................................................................
	public void setMax( int max ) {
		mSpinner.removeChangeListener(this);
		SpinnerModel model = mSpinner.getModel();
		if ( model instanceof SpinnerNumberModel ) {
			((SpinnerNumberModel)model).setMaximum( toModelType( (SpinnerNumberModel)model, max ) );
		}
		mSpinner.addChangeListener(this);
	}

	// ....................................................................
	// A bound takes the number type of the model's value, as Long, Float and Double values do not
	// compare with an Integer.
	private Comparable toModelType( SpinnerNumberModel model, int bound ) {
		Object value = model.getValue();
		if ( value instanceof java.lang.Long ) return new Long( bound );
		if ( value instanceof java.lang.Float ) return new Float( bound );
		if ( value instanceof java.lang.Double ) return new Double( bound );
		// Any other value type, Integer included, gets an Integer bound.
		return new Integer( bound );
	}

	// ....................................................................
	public void setStep( int step ) {
		mSpinner.removeChangeListener(this);
		SpinnerModel model = mSpinner.getModel();
		if ( model instanceof SpinnerNumberModel ) {
			((SpinnerNumberModel)model).setStepSize( new Integer(step) );
		}
		mSpinner.addChangeListener(this);
	}

	// ....................................................................
	protected void initialize() {
		mLabel = new JLabel("");
		mUnits = new JLabel("");

		mLabel.getFont();
		// The value mOldValue starts with, here an Integer 0.
		mOldValue = new Integer(0);

		mPanel = new JPanel(new GridBagLayout());
		mPanel.setOpaque( false );
		EmptyBorder pad_border = new EmptyBorder(0,0,0,0);
		mPanel.setBorder(pad_border);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.gridx = 0;
		// The spinner takes any extra width; the units label, with weight 0, keeps its own.
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;

		// The default model is a SpinnerNumberModel holding Integer 0 with no bounds.
		mSpinner = new JSpinner();
		mSpinner.addChangeListener( this );
		// Gives the default model a lower bound of 0, so negative values are clamped until setMin
		// changes it.
		setMin( 0 );
		JComponent editor = mSpinner.getEditor();
		// Narrows the default text editor to 4 columns; other editors keep their width.
		if ( editor instanceof JSpinner.DefaultEditor ) {
			((JSpinner.DefaultEditor)editor).getTextField().setColumns( 4 );
		}

		mPanel.add( mSpinner, gbc );
		
		gbc.gridx++;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets.left = 5;
		mPanel.add( mUnits, gbc );
	}

	// ....................................................................
	public JComponent getFocusComponent() {
		return mSpinner;
	}

	// ....................................................................
	public JComponent getDataComponent() {
		return mPanel;
	}

	// ....................................................................
	public void setEnabled( boolean enabled ) {
		mSpinner.setEnabled( enabled );
		super.setEnabled( enabled );
	}

	// ....................................................................
	public void setMnemonic( char mnemonic ) {
		mLabel.setDisplayedMnemonic( mnemonic );
		mLabel.setLabelFor( mSpinner );
	}

	// ....................................................................
	public Object getValue() {
		return mSpinner.getValue();
	}

	// ....................................................................
	public void setValue( Object value ) {
		// A null value becomes Integer 0, for both mOldValue and the spinner.
		if ( value == null ) value = new Integer(0);
		mOldValue = value;
		update( value );
	}

	// ....................................................................
	public void update( Object value ) {
		if ( value == null ) value = new Integer(0);
		// Set before setValue, so the change event it raises finds no difference. Setting 150 with
		// a max of 100 still reports once: the clamp's nested stateChanged sees 100 against the
		// stored 150.
		mPrevValue = value;
		mSpinner.setValue( value );
		// Clamps here too, so the value ends within bounds even when setValue raised no change
		// event.
		enforceRange();
	}

	// ....................................................................
	public void stateChanged( ChangeEvent event ) {
		// Clamping calls setValue, which re-enters this method; the outer call then sees the value
		// equal to mPrevValue and stays silent.
		enforceRange();

		Object currValue = mSpinner.getValue();
		Object prevValue = mPrevValue;
		mPrevValue = currValue;
		
		if ( mListener != null && !currValue.equals( prevValue ) ) {
			mListener.formValueChanged( this, currValue );
		}
	}

	// ....................................................................
	void enforceRange() {
		Object value = mSpinner.getValue();
		SpinnerModel model = mSpinner.getModel();

		if ( value instanceof Comparable && model instanceof SpinnerNumberModel ) {
			Comparable max = ((SpinnerNumberModel)model).getMaximum();
			Comparable min = ((SpinnerNumberModel)model).getMinimum();

			// At most one bound is applied per call, and a null bound is skipped. The replacement
			// value is built with the bound's own number type, so later comparisons against that
			// bound still work.
			if ( max != null && ((Comparable)value).compareTo( max ) > 0 ) {
				if ( max instanceof Number ) {
					if ( max instanceof java.lang.Integer ) mSpinner.setValue( new Integer( ((Number)max).intValue() ) );
					else if ( max instanceof java.lang.Long ) mSpinner.setValue( new Long( ((Number)max).longValue() ) );
					else if ( max instanceof java.lang.Float ) mSpinner.setValue( new Float( ((Number)max).floatValue() ) );
					else if ( max instanceof java.lang.Double ) mSpinner.setValue( new Double( ((Number)max).doubleValue() ) );
				}
			}

			else if ( min != null && ((Comparable)value).compareTo( min ) < 0 ) {
				if ( min instanceof Number ) {
					if ( min instanceof java.lang.Integer ) mSpinner.setValue( new Integer( ((Number)min).intValue() ) );
					else if ( min instanceof java.lang.Long ) mSpinner.setValue( new Long( ((Number)min).longValue() ) );
					else if ( min instanceof java.lang.Float ) mSpinner.setValue( new Float( ((Number)min).floatValue() ) );
					else if ( min instanceof java.lang.Double ) mSpinner.setValue( new Double( ((Number)min).doubleValue() ) );
				}
			}
		}
	}

	// ....................................................................
	public String getHelp() {
		// This line has no help text.
		return new String("");
	}

// ==========================================================================
// ==========================================================================

class AdcSpinnerNotifier implements Runnable {
	Object mCurrValue;
	AdcSpinnerFormLine mLine;

	/**
	 * Keeps the line and the value given at construction, so run reports that value even if the
	 * spinner has since moved.
	 */
	public AdcSpinnerNotifier( AdcSpinnerFormLine line, Object value ) {
		mLine = line;
		mCurrValue = value;
	}

	public void run() {
		// As an inner class, mListener here is the enclosing form line's listener.
		mListener.formValueChanged( mLine, mCurrValue );
	}
}
// ==========================================================================
// ==========================================================================

}
