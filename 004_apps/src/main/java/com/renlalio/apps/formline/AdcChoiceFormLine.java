/*
 * A form line showing a combo box of display labels, each paired by index with a stored value. A
 * user selection reports the paired value, or the raw item when there is no pair, to mListener,
 * and mPrevValue suppresses repeated reports. Changes made by code detach the item listener and
 * queue its reattachment on the event queue. setChoiceValues loads labels and values together,
 * while addItem and removeItem change only the labels.
 */
package com.renlalio.apps.formline;

import com.renlalio.apps.ui.AdcTextDocument;
import unnamed.AppLogger;
import unnamed.ResourceLoader;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.text.Document;

public class AdcChoiceFormLine extends AdcFormLine implements ItemListener {
	protected JComboBox mChoice;
	/**
	 * mEnumValues holds the stored value for the combo item at the same index; getValue, update
	 * and itemStateChanged all rely on this pairing.
	 */
	protected Vector mEnumValues;	
	protected JPanel mTopPanel;
	protected Object mPrevValue;
	protected Vector mNewLabels;
	
	public AdcChoiceFormLine() {
		mLabel = new JLabel("");
		mUnits = new JLabel("");
		
		mTopPanel = new JPanel(new GridBagLayout());
		mTopPanel.setOpaque(false);
		EmptyBorder pad = new EmptyBorder(0, 0, 0, 0);
		mTopPanel.setBorder(pad);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;

		mChoice = createComboBox();
		mChoice.setEditable(false);
		mChoice.addItemListener(this);

		mTopPanel.add(mChoice, gbc);

		gbc.gridx++;
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets.left = 5;
		mTopPanel.add(mUnits, gbc);

		mOldValue = "";
		mPrevValue = mOldValue;
		mEnumValues = new Vector();
	}

	public void setWidth(int width) {
		mChoice.setPreferredSize(new Dimension(width, 20));
    }

	public void setEditable(boolean editable) {
		mChoice.setEditable(editable);
	}

	public void setRenderer(ListCellRenderer renderer) {
		mChoice.setRenderer(renderer);	
	}
	
	
	
	/** Can Override this method to control combo creation */
    public JComboBox createComboBox() {
        return new JComboBox();
    }

	public void itemStateChanged(ItemEvent e) {
		// Only SELECTED events count, because a selection change also raises a DESELECTED event
		// for the old item.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			int index = mChoice.getSelectedIndex();
			Object value = mChoice.getSelectedItem();
			if (index != -1 && mEnumValues.size() > index) {
				// Values are compared by reference, so an equal but distinct object still counts
				// as a change.
				if (mEnumValues.elementAt(index) != mPrevValue) {
					mPrevValue = mEnumValues.elementAt(index);
					if (mListener != null) {
						mListener.formValueChanged(this, mPrevValue);
					}
				}
			} else if (value != mPrevValue) {
				mPrevValue = value;
				if (mListener != null) {
					mListener.formValueChanged(this, mPrevValue);
				}
			}
		}
	}
	
	public JComponent getFocusComponent() {
		return mChoice;
	}

	public JComponent getDataComponent() {
		return mTopPanel;
	}
	
	public void setEnabled(boolean enabled) {
		mChoice.setEnabled(enabled);
		super.setEnabled(enabled);
	}

	public void delete() {
		if (mEnumValues!=null) {
			mEnumValues = null;
		}
		if (mChoice!=null) {
			mChoice.removeItemListener(this);
		}
		super.delete();
	}
	
	public void setMnemonic(char c) {
		mLabel.setDisplayedMnemonic(c);
		mLabel.setLabelFor(mChoice);
	}
	
	public Object getValue() {
		// With items present, this returns the paired value or else the selected item; an empty
		// editable box returns what was typed, and an empty non-editable box returns null.
		Object returnObj = null;
		if (mChoice.getItemCount()>0) {
			int index = mChoice.getSelectedIndex();
			if (index>-1 && mEnumValues.size()>index) {
				returnObj = mEnumValues.elementAt(index);
			} else {
				returnObj = mChoice.getSelectedItem();
			}
		} else if (mChoice.isEditable()) {
			returnObj = mChoice.getSelectedItem();
		}
		return returnObj;
	}

	/**
	 * Limits the input length; only applies when the combo box editor is a JTextField.
	 */
	public void setMaxChars(int numChars) {
		// An existing AdcTextDocument is reused by changing its limit; otherwise a new one
		// replaces the text field's document.
		ComboBoxEditor cbe = mChoice.getEditor();
		Component ec = cbe.getEditorComponent();
		if (ec instanceof JTextField) {
			Document doc = ((JTextField)ec).getDocument();
			if (!(doc instanceof AdcTextDocument)) {
				AdcTextDocument limit = new AdcTextDocument(numChars);
				((JTextField)ec).setDocument(limit);
			} else {
				((AdcTextDocument)doc).setMax(numChars);	
			}	
		}
	}
	

	
	public void setValue(Object value) {
		mOldValue = value;
		update(value);
	}

	private void disableNotification() {
		mChoice.removeItemListener(this);
	}
	
	private void enableNotification() {
		// Reattachment is queued rather than done at once; EnableNotificationThread skips the add
		// if the listener is already attached.
		SwingUtilities.invokeLater( 
			new EnableNotificationThread(this));
	}

	public void update(Object value) {
		disableNotification();
		// mPrevValue takes the requested value even when no match is found and the selection is
		// left unchanged.
		mPrevValue = value;
		int size = mEnumValues.size();
		int index = -1;

		// Stored values are matched first, and only a String that is not a stored value is matched
		// against the labels; that scan has no break, so with labels A, B, A, update("A") selects
		// index 2.
		if (mEnumValues.contains(value)) {
			for (int i = 0; i < size && index == -1; i++) {
				Object key = mEnumValues.elementAt(i);
				if (key.equals(value)) {
					index = i;
				}
			}
		} else if (value instanceof String) {
			int count = mChoice.getItemCount();
			for (int i=0;i<count;i++) {
				if (value.equals(mChoice.getItemAt(i))) {
					index = i;	
				}	
			}	
		}
		
		// With no match, only an editable box accepts the value as free text.
		if (index > -1) {
			mChoice.setSelectedIndex(index);
		} else if (mChoice.isEditable()) {
			mChoice.setSelectedItem(value);
		}
		enableNotification();
	}

	public void setChoiceIndex(int index) {
		int total = mChoice.getItemCount();
		if (total==0) {
			return;	
		}
		// An index past the last item is ignored. The listener stays attached, so itemStateChanged
		// reports the change before mPrevValue is replaced with the displayed item rather than its
		// paired value.
		if (index <= total-1) {
			mChoice.setSelectedIndex(index);
			mPrevValue = mChoice.getSelectedItem();
		}
	}
	
	public int getChoiceIndex() {
		return mChoice.getSelectedIndex();	
	}

	public void setChoiceLabel(String label) {
		mChoice.setSelectedItem(label);
		mPrevValue = mChoice.getSelectedItem();
	}
	
	public String getSelectedChoiceLabel() {
		return (String)mChoice.getSelectedItem();	
	}
	
	public void setChoiceValues(String resourceFile, List labels, List values) {
		// Null lists, or lists of different sizes, are logged and leave the current contents in
		// place.
		if ((labels == null) || (values == null)) {
			AppLogger.logMessage(AppLogger.severeLevel, "Either label or value vector is null");
			return;
		}

		if (labels.size() != values.size()) {
			AppLogger.logMessage(AppLogger.severeLevel, "Labels and values don't have same number.");
			return;
		}

		// Suspend item notifications while the model is replaced.
		mChoice.removeItemListener(this);
	
		// removeAllItems also clears mEnumValues and queues a reattachment; because the listener
		// is added back at the end of this method, that queued task finds it present and adds
		// nothing.
		removeAllItems();

		mNewLabels = new Vector();
		if (resourceFile != null) {
			// Read human-readable labels from resource file.
			Iterator iter = labels.iterator();
			while (iter.hasNext()) {
				// Each label is turned into text and used as a key into the resource file.
				mNewLabels.add(ResourceLoader.getBundleString(resourceFile, String.valueOf(iter.next()), new Object[0]));
			}
		} else {
			mNewLabels.addAll(labels);
		}

		mEnumValues.addAll(values);

		DefaultComboBoxModel model = new DefaultComboBoxModel(mNewLabels);
		mChoice.setModel(model);
		
		// A new model with items starts with its first item selected, so the first value becomes
		// both the original and last-seen value; empty lists leave both null.
		mOldValue = (values.size() > 0) ? values.get(0) : null;
		mPrevValue = (values.size() > 0) ? mOldValue : null;

		mChoice.addItemListener(this);
	}

	public void setChoiceValues(List labels, List values) {
		setChoiceValues(null, labels, values);
	}
	
	// Use for both values and labels the same.
	public void setChoiceValues(List values) {	
		setChoiceValues(null, values, values);
	}

	public String getHelp() {
		if (mHelpText == null) {
			// The help text is built on the first call while mHelpText is null, joining the stored
			// values with commas, so values 1, 2, 3 give "1,2,3".
			StringBuffer buf = new StringBuffer();
			int size = mEnumValues.size();
			for (int i = 0; i < size; i++) {
				if (i > 0) buf.append(",");
				buf.append(mEnumValues.elementAt(i));
			}
			mHelpText = buf.toString();
		}
		return mHelpText;
	}
	
	public int getItemCount() {
		return mChoice.getItemCount();
	}
	
	public void addItem(Object obj) {
		// Only the combo items change here; mEnumValues is untouched, so pairing stays by
		// position.
		disableNotification();
		mChoice.addItem(obj);
		enableNotification();
	}
	
	public void removeItem(Object obj) {
		disableNotification();
		mChoice.removeItem(obj);
		enableNotification();
	}
	
	public void removeAllItems() {
		disableNotification();
		mChoice.removeAllItems();
		mEnumValues.removeAllElements();
		enableNotification();
	}
	
	public Vector getEnumValues() {
		// This returns the live vector, so a caller's edits change the pairing.
		return mEnumValues;
	}
	
	public Vector getLabels() {
		return mNewLabels;
	}

	class EnableNotificationThread implements Runnable {
		ItemListener m_listener;
		
		public EnableNotificationThread( ItemListener listener ) {
			m_listener = listener;
		}
	
		public void run() {
			// This runs on the event queue, and the scan stops the listener from being registered
			// twice when several reattachments were queued.
			ItemListener listeners[] = mChoice.getItemListeners();
			boolean enabled = false;
			for (int i=0;i<listeners.length && !enabled;i++) {
				if (listeners[i] == m_listener)
					enabled = true;	
			}
			
			if (!enabled)
				mChoice.addItemListener(m_listener);
		}
	}
	
}
