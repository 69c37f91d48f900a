/*
 * Keeps an integer value clamped to a range and shows it both as editable text and as a vertical
 * scroll bar that runs inverted, so moving the thumb up raises the value. Typing, pressing Enter
 * and dragging the bar all go through setValueInternal. It clamps the value, updates whichever
 * widget did not start the change and fires a "value" property change. The text field's red
 * foreground also serves as the invalid-input flag: caretUpdate sets it and actionPerformed reads
 * it before committing.
 */
package com.renlalio.apps.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * A panel that contains a JTextField and a JScrollBar; changes made to one
 * component also change the state of the other. Similar to a JSpinner, but uses
 * a scroll bar.
 */
@SuppressWarnings("serial")
public class IntegerSpinnerPanel extends JPanel implements ActionListener,
		AdjustmentListener, CaretListener {
	protected JTextField textField;
	protected JScrollBar scrollBar;
	private int minValue;
	private int maxValue;
	private int value;
	/**
	 * Colour put back on the text field when its text becomes valid again.
	 */
	private Color foregroundColor = Color.black;

	public IntegerSpinnerPanel() {
		minValue = 0;
		maxValue = 100;
		value = 0;

		setLayout(new BorderLayout());

		textField = new JTextField(Integer.toString(value));
		textField.addCaretListener(this);
		textField.addActionListener(this);
		textField.setHorizontalAlignment(SwingConstants.RIGHT);
		add(textField, BorderLayout.CENTER);

		// The visible amount is forced to 0 below so the thumb can reach every value up to
		// maxValue.
		scrollBar = new JScrollBar(JScrollBar.VERTICAL, 0, 0, 0, 100);
		scrollBar.setPreferredSize(new Dimension(scrollBar
				.getPreferredSize().width, textField.getPreferredSize().height));
		scrollBar.setMinimum(minValue);
		scrollBar.setMaximum(maxValue);
		// With range 0..100, a value of 30 puts the bar at 100 + 0 - 30 = 70.
		scrollBar.setValue(maxValue + minValue - value);
		scrollBar.setVisibleAmount(0);
		scrollBar.addAdjustmentListener(this);
		add(scrollBar, BorderLayout.EAST);
	}

	/**
	 * The flags let each listener skip the widget it came from. Setting the text fires caretUpdate
	 * and moving the bar fires adjustmentValueChanged, so refreshing the source widget would
	 * re-enter here.
	 */
	protected void setValueInternal(int val, boolean updateTField,
			boolean updateSBar) {
		int oldValue = this.value;

		if (val < minValue)
			this.value = minValue;
		else if (val > maxValue)
			this.value = maxValue;
		else
			this.value = val;

		if (updateTField) {
			textField.setText(Integer.toString(this.value));
			textField.setForeground(foregroundColor);
		}
		if (updateSBar) {
			scrollBar.setValue(maxValue + minValue - this.value);
		}
		
		// PropertyChangeSupport drops the event when the old and new values are equal.
		firePropertyChange("value", oldValue, this.value);
	}

	public void setValue(int val) {
		setValueInternal(val, true, true);
	}
	
	public void setMinimum(int val) {
		this.minValue = val;
		// The bar position is recomputed from the new bounds; value itself is not re-clamped until
		// it is next set.
		scrollBar.setValues(maxValue + minValue - value,
				scrollBar.getVisibleAmount(), minValue, maxValue);
	}
	
	public void setMaximum(int val) {
		this.maxValue = val;
		scrollBar.setValues(maxValue + minValue - value,
				scrollBar.getVisibleAmount(), minValue, maxValue);

		/*
		 * The text field is made wide enough for the maximum value.
		 */
		textField.setPreferredSize(new Dimension(new JTextField(Integer
				.toString(val)).getPreferredSize().width, textField
				.getPreferredSize().height));
	}

	/**
	 * The JPanel constructor can call setFont and setForeground before textField is assigned,
	 * hence the null checks.
	 */
	@Override
	public void setFont(Font font) {
		if( textField != null )
			textField.setFont(font);
	}

	@Override
	public void setForeground(Color fg) {
		foregroundColor = fg;
		if( textField != null )
			textField.setForeground(fg);
	}

	/**
	 * Runs on every edit and caret move. A valid in-range number updates value without rewriting
	 * the text or moving the bar; anything else turns the text red.
	 */
	@Override
	public void caretUpdate(CaretEvent ev) {
		try {
			int fieldVal = (Integer.valueOf(textField.getText())).intValue();

			if (fieldVal >= minValue && fieldVal <= maxValue) {
				textField.setForeground(foregroundColor);
				setValueInternal(fieldVal, false, false);
			} else
				textField.setForeground(Color.RED);
		} catch (Exception e) {
			// Other exceptions leave the colour as it was.
			if (e instanceof NumberFormatException)
				textField.setForeground(Color.RED);
		}

		textField.repaint();
	}

	@Override
	public void adjustmentValueChanged(AdjustmentEvent ev) {
		// Converts the bar back: in range 0..100, a bar value of 70 gives 30.
		setValueInternal(maxValue + minValue - ev.getValue(), true, false);
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		// Enter commits the typed text only when caretUpdate left it non-red.
		if (!textField.getForeground().equals(Color.RED))
			setValue(Integer.valueOf(textField.getText()).intValue());
	}

	@Override
	public void setEnabled(boolean flag) {
		super.setEnabled(flag);
		textField.setEnabled(flag);
		scrollBar.setEnabled(flag);
	}
}
