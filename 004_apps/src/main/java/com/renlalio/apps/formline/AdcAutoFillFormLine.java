/*
 * A form line built around an auto-complete combo box, with a units label beside it in one panel.
 * When the editor fires an action or the box loses focus, the selected item is trimmed to a String
 * and reported to mListener only if it differs from mPrevValue. setValue and update record the
 * value in mPrevValue instead of reporting it, so values set by code stay silent until the user
 * changes the text.
 */
package com.renlalio.apps.formline;

import com.renlalio.apps.ui.AdcAutoFillComboBox;
import com.renlalio.apps.ui.AdcTextDocument;
import unnamed.AutoCompleteDictionary;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.text.Document;

public class AdcAutoFillFormLine extends AdcFormLine
	implements FocusListener, ActionListener {
	protected AdcAutoFillComboBox mAuto;
	protected JPanel mTopPanel;
	protected Object mPrevValue;
	/**
	 * Read only by setMax; the constructor installs no length-limited document, so this limit has
	 * no effect until setMax is called.
	 */
	protected int mMax = 150;

	public AdcAutoFillFormLine() {
		mLabel = new JLabel("");
		mUnits = new JLabel("");

		mLabel.getFont();
	
		mTopPanel = new JPanel(new GridBagLayout());
		EmptyBorder pad = new EmptyBorder(0, 0, 0, 0);
		mTopPanel.setBorder(pad);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;

		mAuto = new AdcAutoFillComboBox();
		mAuto.addFocusListener(this);
		mAuto.getEditor().addActionListener(this);
		if (mAuto.getEditor().getEditorComponent() instanceof JTextField)
			((JTextField)mAuto.getEditor().getEditorComponent()).setColumns(20);

		mTopPanel.add(mAuto, gbc);

		gbc.gridx++;
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets.left = 5;
		mTopPanel.add(mUnits, gbc);
		mOldValue = "";
		mPrevValue = mOldValue;
	}

	public void setDictionary(AutoCompleteDictionary dict) {
		mAuto.setDictionary(dict);
	}
	
	public void setDocument(Document doc) {
		mAuto.setDocument(doc);	
	}
	
	public void setMax(int max) {
		mMax = max;
		// This replaces any document given through setDocument, and setDocument likewise replaces
		// this one, so whichever call comes last wins.
		mAuto.setDocument(new AdcTextDocument(mMax));
	}

	public void focusGained(FocusEvent e) {
		// Selecting the text is deferred to the event queue, so it runs after the focus event has
		// been handled.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				((JTextField)mAuto.getEditor().getEditorComponent()).selectAll();
			}
		});
	}

	public void focusLost(FocusEvent e) {
		Object value = mAuto.getSelectedItem();
		value = String.valueOf(value).trim();
		// The trimmed text is compared against the raw stored value: after setValue("abc "), an
		// action with that same text reports "abc" as a change.
		if (!value.equals(mPrevValue)) {
			mPrevValue = value;
			if (mListener!=null) {
				mListener.formValueChanged(this, mPrevValue);
			}
		}
	}

	public void actionPerformed(ActionEvent e) {
		Object value = mAuto.getSelectedItem();
		value = String.valueOf(value).trim();
		// This uses the same check as focusLost, so pressing Enter and then leaving the field
		// reports one change, not two.
		if (!value.equals(mPrevValue)) {
			mPrevValue = value;
			if (mListener!=null) {
				mListener.formValueChanged(this, mPrevValue);
			}
		}
	}

	public JComponent getFocusComponent() {
		return mAuto;
	}

	public JComponent getDataComponent() {
		return mTopPanel;
	}

	public void setEnabled(boolean enabled) {
		mAuto.setEnabled(enabled);
	}

	public void delete() {
		if (mAuto!=null) {
			mAuto.removeFocusListener(this);
			mAuto.getEditor().removeActionListener(this);
		}
		super.delete();
	}

	public void setMnemonic(char c) {
		mLabel.setDisplayedMnemonic(c);
		mLabel.setLabelFor(mAuto);
	}

	public Object getValue() {
		return mAuto.getSelectedItem();
	}

	public void setValue(Object value) {
		mOldValue = value;
		update(value);
	}

	public void update(Object value) {
		mPrevValue = value;
		mAuto.setSelectedItem(value);
	}

	public String getHelp() {
		return "";
	}
	
	public int getItemCount() {
		return mAuto.getItemCount();	
	}
}
