/*
 * Modal dialog for an SMTP internet service. The constructor lays out the buttons and a
 * verification radio pair, init picks the SMTP config panel from a feature flag and places it in
 * the centre, and commitChanges loads the service into that panel. OK verifies the panel, records
 * a changed auto-verify option as an undoable edit, saves the panel and closes; Cancel closes
 * without saving.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.common.model.plc.InternetService;
import com.renlalio.common.model.plc.InternetServiceSMTP;
import com.renlalio.apps.undo.EditManager;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import unnamed.FeatureMatrix;
import unnamed.HelpManager;
import unnamed.ValueButtonGroup;

/**
 * Internet service properties dialog.
 */
public class InternetServiceDialog extends BaseDialog {

	/**
	 * Holds either SMTP panel variant, chosen in init from the VCI2 feature flag.
	 */
	private InternetServicesEditor configPanel;
	private InternetService service;

	private ValueButtonGroup autoVerifyGroup;
	private JRadioButton automaticVerifyRadio;
	private JButton cancelButton;
	private JButton helpButton;
	private JRadioButton noVerifyRadio;
	private JButton okButton;
	private JPanel radioPanel;

	public InternetServiceDialog(Window parent, InternetService service, String title) {
	    super(parent, title, true, false);

	    this.service = service;
	    buildLayout();
	    // init needs the buttons and autoVerifyGroup from buildLayout and creates configPanel,
	    // which commitChanges then uses, so this order is fixed.
	    init();
        configPanel.commitChanges();
        autoVerifyGroup.setValue2(this.service.getAutoVerifyOption());
        HelpManager.bindHelpButton(getRootPane(), helpButton, "MAIL_ACC");
        // The verification choice is still loaded and saved, but it is never shown.
        radioPanel.setVisible(false);
        pack();
	}

	private void init() {
		makeDefaultButton(okButton);
		// OK is disabled while the display state is 2, so the dialog can then only be cancelled.
		okButton.setEnabled(PlcSessionManager.getDisplayState() != 2);
		bindCloseButton(cancelButton);

        if (FeatureMatrix.Feature.VCI2.isEnabled()) {
            // The service is cast to InternetServiceSMTP in both branches.
            configPanel = new TagSmtpServiceConfigPanel((InternetServiceSMTP)service);
        } else {
            configPanel = new SmtpServiceConfigPanel((InternetServiceSMTP)service);
        }
        getContentPane().add((SmtpServiceConfigPanel) configPanel, BorderLayout.CENTER);

		// Maps automatic verification to 0 and no verification to 1; both buttons were added to
		// the group in buildLayout.
		autoVerifyGroup.onValuesChanged(Arrays.asList(automaticVerifyRadio, noVerifyRadio),
		                                  Arrays.asList(Integer.valueOf(0), Integer.valueOf(1)));
	}

	private void buildLayout() {
		autoVerifyGroup = new ValueButtonGroup();
		JPanel southPanel = new JPanel(new BorderLayout(0, 0));
		radioPanel = new JPanel(new GridLayout(0, 1, 0, 5));
		automaticVerifyRadio = new JRadioButton("Automatic Module Verification");
		noVerifyRadio = new JRadioButton("No Verification and Enable Hot Swap");
		JPanel buttonPanel = new JPanel(new GridLayout(1, 0, 5, 0));
		okButton = new JButton("OK");
		buttonPanel.add(okButton);
		okButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						onOk(e);
					}
				});
		cancelButton = new JButton("Cancel");
		buttonPanel.add(cancelButton);
		helpButton = new JButton("Help");
		buttonPanel.add(helpButton);
		cancelButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						dispose();
					}
				});
		southPanel.add(buttonPanel, BorderLayout.EAST);
		getContentPane().add(southPanel, BorderLayout.SOUTH);
		autoVerifyGroup.add(automaticVerifyRadio);
		automaticVerifyRadio.setBorder(null);
		automaticVerifyRadio.setMargin(new Insets(0, 0, 0, 0));
		autoVerifyGroup.add(noVerifyRadio);
		noVerifyRadio.setBorder(null);
		noVerifyRadio.setMargin(new Insets(0, 0, 0, 0));
		radioPanel.add(automaticVerifyRadio);
		radioPanel.add(noVerifyRadio);
		getContentPane().add(radioPanel, BorderLayout.NORTH);
	}

	private void onOk(ActionEvent e) {
		if (configPanel.verify()) {
			if (autoVerifyGroup.isModified()) {
                // The old value is read before the change so the undo action can restore it; both
                // actions go to EditManager as one recorded edit.
                final int autoVerifyOption = (Integer)autoVerifyGroup.getValue();
                final int originalOption = service.getAutoVerifyOption();
                EditManager.performAndRecordActions(() -> service.setAutoVerifyOption(autoVerifyOption), () -> service.setAutoVerifyOption(originalOption) );
			}
			// Panel changes are saved after the auto-verify edit is recorded.
			configPanel.saveChanges();
			setButtonBarEnabled(true);
			dispose();
		}
	}
}
