/*
 * A form line whose value is the check box state as a Boolean, with the units label beside the
 * box; each click is reported to mListener, while setValue and update change the box without
 * reporting.
 */
package com.renlalio.apps.formline;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class AdcCheckBoxFormLine extends AdcFormLine implements ActionListener {
	protected JPanel mPanel;
	protected JCheckBox mCheckBox;
	
	public AdcCheckBoxFormLine() {
		// initialize is called from the constructor, so a subclass override runs before that
		// subclass's field initializers.
		initialize();
	}
	
	public void setForeground(Color d) {
		// This colours only the label, not the line's own component.
		mLabel.setForeground(d);
	}
	
	protected void initialize() {
		mLabel = new JLabel("");
		mUnits = new JLabel("");
		mLabel.getFont();
		mOldValue = Boolean.FALSE;
		mPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT,0,0));
		mPanel.setOpaque(false);
		EmptyBorder pad_border = new EmptyBorder(0,0,0,0);
		mPanel.setBorder(pad_border);
		
		mCheckBox = new JCheckBox();
		mCheckBox.addActionListener(this);
		mCheckBox.setOpaque(false);
		mPanel.add(mCheckBox);
		mPanel.add(mUnits);
	}

	public void delete() {
		mCheckBox.removeActionListener(this);
		super.delete();
	}
	
	public JComponent getFocusComponent() {
		return mCheckBox;
	}

	public JComponent getDataComponent() {
		return mPanel;
	}

	public JComponent getFormLine() {
		// A new panel is built on each call, with the data component added before the label, so
		// the box sits to the left of its text.
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER,5,5));
		panel.setOpaque(false);

		panel.add(getDataComponent());
		panel.add(getLabel());

		return panel;
	}

	public void setEnabled(boolean enable) {
		mCheckBox.setEnabled(enable);
		super.setEnabled(enable);
    }

	public void setMnemonic(char c) {
		mCheckBox.setMnemonic(c);
	}
	
	public void actionPerformed(ActionEvent e) {
		// Every click is reported, with no comparison against the previous value.
		if (mListener!=null) {
			mListener.formValueChanged(this, new Boolean(mCheckBox.isSelected()));
		}
	}

	public void setText(String txt) {
		mCheckBox.setText(txt);
	}
	
	public Object getValue() {
		return new Boolean(mCheckBox.isSelected());
	}

	public void setValue(Object value) {
		mOldValue = value;
		update(value);
	}

	public void update(Object value) {
		// setSelected fires no action event, so updates made by code do not reach mListener.
		if (value instanceof Boolean)
			mCheckBox.setSelected(((Boolean)value).booleanValue());
		else {
			// Other values go through Boolean's string parse: "TRUE" selects the box, while "yes",
			// 1 or null clear it.
			Boolean setValue = new Boolean(String.valueOf(value));
			mCheckBox.setSelected(setValue.booleanValue());	
		}
	}

	public String getHelp() {
		return "";
	}
}
