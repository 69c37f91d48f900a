/*
 * A choice form line with a button beside the combo box: pressing the button passes the combo's
 * selected index to performAction, which does nothing here and is for subclasses to fill in.
 */
package com.renlalio.apps.formline;

import unnamed.ResourceLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;

public class AdcActionFormLine extends AdcChoiceFormLine implements ActionListener {
	protected static final String PERFORM = "PERFORM";
	protected JButton mAction;
	
	
	public AdcActionFormLine(String label) {
		mAction = new JButton(label);
		// The label also serves as the action command, though actionPerformed never reads the
		// command.
		mAction.setActionCommand(label);
		mAction.addActionListener(this);
		mTopPanel.add(Box.createHorizontalStrut(5));
		mTopPanel.add(mAction);
	}

    public AdcActionFormLine() {
		mAction = new JButton(ResourceLoader.getBundleString("resources/uilabels/formline",PERFORM, new Object[0]));
		mAction.setActionCommand(PERFORM);
		mAction.addActionListener(this);
		mTopPanel.add(Box.createHorizontalStrut(5));
		mTopPanel.add(mAction);
	}

	public void delete() {
		// Removing the listener first means a discarded line is no longer called back by its
		// button.
		mAction.removeActionListener(this);
		super.delete();
	}

	public void actionPerformed(ActionEvent e) {
		// The index is -1 when nothing is selected, and performAction receives it without a check.
		int index = mChoice.getSelectedIndex();
		performAction(index);
	}
	
	public JComponent getFocusComponent() {
		return mAction;
	}

	/* Intended to be overridden: takes the selected index
	 * from the choice and performs the action for it.
	 */
	protected void performAction(int index) {
		
	}
	
	public void setEnabled(boolean enable) {
		super.setEnabled(enable);
		mAction.setEnabled(enable);
	}
}
