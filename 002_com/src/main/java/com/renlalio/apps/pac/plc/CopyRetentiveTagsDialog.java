package com.renlalio.apps.pac.plc;

import com.renlalio.common.model.project.AdcProject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import unnamed.FtpReplyData;
import unnamed.FtpReplyListener;
import unnamed.HelpManager;

/**
 * This dialog shows the retentive tags read from the CPU and asks whether the current
 * values of the valid tags are copied to the initial values of the project tags before
 * the project is transferred.
 */
public class CopyRetentiveTagsDialog extends CompareRetentiveTagsDialog {
	
	private JButton copyValuesButton;
	private JButton continueButton;
	private JButton cancelButton;
	
	/**
	 * Set by Cancel transfer and by declining the read-error prompt; callers check it through
	 * isCancelled() after the dialog closes.
	 */
	private boolean cancelled = false;
	private FtpReplyListener callback;
	
	/**
	 * Constructor - cancelled is set to true if the transfer is cancelled.
	 * 
	 * @param owner the owning window
	 * @param project the project to download
	 * @param callback the FTP status listener
	 */
	public CopyRetentiveTagsDialog(Window owner, AdcProject project,
			FtpReplyListener callback) {
		
		super(owner, project);
		this.callback = callback;
		HelpManager.bindHelpButton(getRootPane(), helpButton, "COPY_RETENTIVE_TAGS");
	}
	
	@Override
	protected void initWindow() {
		
		setTitle("Copy Current Retentive Tag Values");
		copyValuesButton = new JButton("<html>Copy current<br>values and<br>continue</html>");
		copyValuesButton.addActionListener(this);
		addEastButton(copyValuesButton);
		continueButton = new JButton("<html>Continue without<br>copying current<br>values</html>");
		continueButton.addActionListener(this);
		addEastButton(continueButton);
		cancelButton = new JButton("Cancel transfer");
		cancelButton.addActionListener(this);
		addEastButton(cancelButton);
		bindCloseButton(cancelButton);
		Box box = new Box(BoxLayout.Y_AXIS);
		String message = "<html>Valid and/or omitted tags are found. ";
		message += "Current values of the valid tags from CPU will<br>";
		message += "be copied to the initial values of the project tags ";
		message += "before the project is transferred.<br>";
		message += "Please review the tag lists and choose desired action.</html>";
		box.add(new JLabel(message));
		box.add(Box.createVerticalStrut(10));
		
		JComponent panel = createContentPanel();
		panel.setAlignmentX(Component.LEFT_ALIGNMENT);
		box.add(panel);
		getContentPane().add(box, BorderLayout.CENTER);
	}
	
	/**
	 * Handles the dialog buttons.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		
		Object src = e.getSource();
		// Copy leaves validTags as read, so the valid tag values stay available. Continue and
		// Cancel clear validTags so no values are kept.
		if (src == copyValuesButton)
			dispose();
		else if (src == continueButton) {
			validTags = null;
			dispose();
		}
		else if (src == cancelButton) {
			validTags = null;
			cancelled = true;
			dispose();
		}
		else
			super.actionPerformed(e);
	}
	
	/**
	 * Get whether the transfer is cancelled.
	 * @return true if canceled, false if not
	 */
	public boolean isCancelled() {
		
		return cancelled;
	}
	
	@Override
	protected FtpReplyListener getReplyHandler() {

		return callback;
	}
	
	@Override
	protected void showReadError(int s, Window owner) {
		
		// Any answer other than Yes, including closing the prompt, marks the transfer cancelled.
		if (JOptionPane.showConfirmDialog(
				getOwner(),
				"Cannot retrieve retentive tags from CPU.\n" +
				"Do you want to continue without keeping the current retentive tag values?",
				"No Retentive Tags",
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			cancelled = true;
	}
	
	@Override
	public void handleStatus(Object src, FtpReplyData reply) {
		
		super.handleStatus(src, reply);
		// The dialog only becomes visible when the read was not cancelled and the CPU has
		// retentive tags. Otherwise it stays hidden, and isCancelled() alone reports the outcome.
		if (!cancelled && hasRetentiveTags) {
			if (validTags == null || validTags.isEmpty()) {
				copyValuesButton.setEnabled(false);
				// HTML button text is not greyed by setEnabled, so the foreground is dimmed by
				// hand to look disabled.
				copyValuesButton.setForeground(getBackground().darker());
			}
			setVisible(true);
		}
	}
}
