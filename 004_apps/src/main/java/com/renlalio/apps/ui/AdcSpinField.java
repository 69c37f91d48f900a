/*
 * An integer spinner that keeps a text field and a vertical scrollbar in step around mValue, which
 * setValue clamps to mMin and mMax. The scrollbar is inverted: its position is mMax+mMin-mValue,
 * so the top end holds the maximum. Each caret update parses the text. An in-range value updates
 * mValue without rewriting the text, and invalid text turns red. Enter commits text that is not
 * red through setValue(int). Value changes are reported as "value" property changes.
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

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class AdcSpinField extends JPanel implements CaretListener, AdjustmentListener, ActionListener {

    protected JTextField mTextField;
    protected JScrollBar mScrollBar;
    private int mMin = 0;
    private int mMax = 100;
    private int mValue = 0;
    /**
     * The color restored when the text is valid; red marks text that is invalid.
     */
    private Color mDefaultFg = Color.black;

    public AdcSpinField() {
        super();
        this.setLayout(new BorderLayout());

        mTextField = new JTextField(Integer.toString(mValue));
        mTextField.addCaretListener(this);
        mTextField.addActionListener(this);
        mTextField.setHorizontalAlignment(JTextField.RIGHT);
        add(mTextField, BorderLayout.CENTER);

        // the scrollbar runs inverted: top is the maximum value
        mScrollBar = new JScrollBar(JScrollBar.VERTICAL, 0, 0, 0, 100);
        mScrollBar.setPreferredSize(new Dimension(mScrollBar.getPreferredSize().width,
                                                  mTextField.getPreferredSize().height));
        mScrollBar.setMinimum(mMin);
        mScrollBar.setMaximum(mMax);
        // Example: with a range of 0 to 100 and a value of 30, the scrollbar position is 70.
        mScrollBar.setValue(mMax+mMin - mValue);
        // An extent of 0 lets the knob reach mMax, since a JScrollBar's value is capped at maximum
        // minus extent.
        mScrollBar.setVisibleAmount(0);
        mScrollBar.addAdjustmentListener(this);
        add(mScrollBar, BorderLayout.EAST);

    }

    /**
     * caretUpdate passes false for both flags, so typing leaves the text alone and does not move
     * the scrollbar. The scrollbar passes false for itself to avoid feeding its own event back.
     */
    protected void setValue(int newValue, boolean updateTextField, boolean updateScrollbar) {
        int oldValue = mValue;

        if (newValue < mMin) {
            mValue = mMin;
        } else if (newValue > mMax) {
            mValue = mMax;
        } else {
            mValue = newValue;
        }
        if (updateTextField)  {
            mTextField.setText(Integer.toString(mValue));
            mTextField.setForeground(mDefaultFg);
        }

        if (updateScrollbar) {
            mScrollBar.setValue(mMax+mMin - mValue);
        }
        // Component skips firing when the old and new ints are equal, so an unchanged value
        // reports nothing.
        firePropertyChange("value", oldValue, mValue);
    }

    public void setValue(int newValue) {
        setValue(newValue, true, true);
    }

    public int getValue() {
        return mValue;
    }

    public void setMinimum(int newMinimum) {
        mMin = newMinimum;
        // The listener is detached while the range is reset, so the adjustment event from
        // setValues does not call setValue and rewrite the text.
        mScrollBar.removeAdjustmentListener(this);
        mScrollBar.setValues(mMax+mMin - mValue, mScrollBar.getVisibleAmount(), mMin, mMax);
        mScrollBar.addAdjustmentListener(this);
    }

    public int getMinimum() {
        return mMin;
    }

    public void setMaximum(int newMaximum) {
        mMax = newMaximum;
        mScrollBar.removeAdjustmentListener(this);
        mScrollBar.setValues(mMax+mMin - mValue, mScrollBar.getVisibleAmount(), mMin, mMax);
        mScrollBar.addAdjustmentListener(this);
        // A throwaway JTextField measures the width of the new maximum's digits. For example, a
        // maximum of 1000 sizes the field for "1000".
        mTextField.setPreferredSize(new Dimension(new  JTextField(Integer.toString(newMaximum)).getPreferredSize().width,
                                                  mTextField.getPreferredSize().height));
    }

    public void setHorizontalAlignment(int alignment) {
        mTextField.setHorizontalAlignment(alignment);
    }

    public int getMaximum() {
        return mMax;
    }

    /**
     * mTextField is null while the JPanel constructor installs look-and-feel defaults. The
     * mDefaultFg initializer runs after super(), so mDefaultFg starts as black anyway.
     */
    public void setFont(Font font) {
        if (mTextField != null) {
            mTextField.setFont(font);
        }
    }
    public void setForeground(Color fg) {
        mDefaultFg = fg;
        if (mTextField != null) {
            mTextField.setForeground(fg);
        }
    }

    public void caretUpdate(CaretEvent e) {
        try {
            // Empty text or a lone "-" throws NumberFormatException here.
            int testValue = Integer.valueOf(mTextField.getText()).intValue();
            if (testValue >= mMin && testValue <= mMax) {
                mTextField.setForeground(mDefaultFg);
                setValue(testValue, false, false);
            } else {
                mTextField.setForeground(Color.red);
            }
        } catch (Exception ex) {
            // Exceptions other than NumberFormatException leave the color unchanged.
            if (ex instanceof java.lang.NumberFormatException) {
                mTextField.setForeground(Color.red);
            }
        }
        mTextField.repaint();
    }

    public void adjustmentValueChanged(AdjustmentEvent e) {
        // Converts the position back to a value; with a range of 0 to 100, position 70 gives 30.
        setValue(mMax+mMin-e.getValue(), true, false);
    }

    public void actionPerformed(ActionEvent e) {
        // Red text is ignored. Otherwise the value is re-clamped, and the text and scrollbar are
        // updated.
        if (!mTextField.getForeground().equals(Color.red) ) {
            setValue(Integer.valueOf(mTextField.getText()).intValue());
        }
    }
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mTextField.setEnabled(enabled);
        mScrollBar.setEnabled(enabled);
    }

    /**
     * A standalone demo showing a default spinner in a frame.
     */
    public static void main(String args[]) {

        JFrame frame;
        frame = new JFrame("AdcSpinField");
        frame.getContentPane().add(new AdcSpinField());
        frame.pack();
        frame.setVisible(true);
    }
}
