/*
 * Builds a modal dialog for an internet service's SMTP settings together with its auto-verify
 * option. The constructor creates the buttons and radio controls, picks a settings panel by
 * feature flag and CPU type, loads the panel's values, seeds the radio group from the service and
 * then hides the radio row. OK asks the panel to verify, records any auto-verify change as an
 * undoable action, and then lets the panel save its own fields.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.ActionRegistry;
import com.renlalio.apps.pac.util.AppContext;
import com.renlalio.apps.ui.AdcDialog;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.plc.InternetService;
import com.renlalio.common.model.plc.InternetServiceSMTP;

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

import unnamed.ActionBinder;
import unnamed.FeatureFlags;
import unnamed.RadioGroup;

public class InternetServiceDialog extends AdcDialog {
    /**
     * Either a LegacySmtpSettingsPanel or a SmtpServiceConfigPanel, chosen in init; it owns
     * loading, verifying and saving the SMTP fields.
     */
    private InternetServiceConfigurable settingsPanel;
    private InternetService internetService;
    private RadioGroup autoVerifyGroup;

    private JRadioButton automaticVerifyRadio;
    private JButton cancelButton;
    private JButton helpButton;
    private JRadioButton noVerifyRadio;
    private JButton okButton;
    private JPanel radioPanel;

    public InternetServiceDialog(Window window, InternetService service, String service_name) {
        super(window, service_name, true, false);
        this.internetService = service;
        // buildLayout must come first, because init uses the OK and Cancel buttons and the radio
        // group it creates.
        buildLayout();
        init();
        this.settingsPanel.loadValues();
        this.autoVerifyGroup.setNewValue(Integer.valueOf(this.internetService.getAutoVerifyOption()));
        ActionBinder.bindHelp(getRootPane(), this.helpButton, "MAIL_ACC");
        // Hiding the panel hides both radios, so the auto-verify option cannot be changed by the
        // user in this dialog.
        this.radioPanel.setVisible(false);
        pack();
    }

    private void init() {
        setDefaultButton(this.okButton);
        this.okButton.setEnabled(ActionRegistry.getMode() != 2 && AppContext.allowsProjectChange());
        setCancelButton(this.cancelButton);
        // The legacy panel is used when the VCI2 feature is off or the current project's CPU
        // module is legacy. Both branches cast the service to InternetServiceSMTP, so any other
        // service type throws ClassCastException here.
        if (!FeatureFlags.Feature.VCI2.isEnabled() || ActionRegistry.getCurrentProject().getCpuModule().isLegacy()) {
            this.settingsPanel = new LegacySmtpSettingsPanel((InternetServiceSMTP) this.internetService);
        } else {
            this.settingsPanel = new SmtpServiceConfigPanel((InternetServiceSMTP) this.internetService);
        }
        // The cast requires the chosen panel to be a LegacySmtpSettingsPanel; "Center" is the
        // BorderLayout center constraint.
        getContentPane().add((LegacySmtpSettingsPanel) this.settingsPanel, "Center");
        // Maps the automatic radio to 0 and the no-verify radio to 1, the codes read from
        // getAutoVerifyOption in the constructor.
        this.autoVerifyGroup.setOptions(Arrays.asList(this.automaticVerifyRadio, this.noVerifyRadio), Arrays.asList(0, 1));
    }

    private void buildLayout() {
        this.autoVerifyGroup = new RadioGroup();
        JPanel bottomPanel = new JPanel(new BorderLayout(0, 0));
        this.radioPanel = new JPanel(new GridLayout(0, 1, 0, 5));
        this.automaticVerifyRadio = new JRadioButton("Automatic Module Verification");
        this.noVerifyRadio = new JRadioButton("No Verification and Enable Hot Swap");
        JPanel buttonPanel = new JPanel(new GridLayout(1, 0, 5, 0));
        this.okButton = new JButton("OK");
        buttonPanel.add(this.okButton);
        this.okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                InternetServiceDialog.this.onOk(evt);
            }
        });
        this.cancelButton = new JButton("Cancel");
        buttonPanel.add(this.cancelButton);
        this.helpButton = new JButton("Help");
        buttonPanel.add(this.helpButton);
        this.cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                InternetServiceDialog.this.dispose();
            }
        });
        bottomPanel.add(buttonPanel, "East");
        getContentPane().add(bottomPanel, "South");
        this.autoVerifyGroup.add(this.automaticVerifyRadio);
        this.automaticVerifyRadio.setBorder(null);
        this.automaticVerifyRadio.setMargin(new Insets(0, 0, 0, 0));
        this.autoVerifyGroup.add(this.noVerifyRadio);
        this.noVerifyRadio.setBorder(null);
        this.noVerifyRadio.setMargin(new Insets(0, 0, 0, 0));
        this.radioPanel.add(this.automaticVerifyRadio);
        this.radioPanel.add(this.noVerifyRadio);
        getContentPane().add(this.radioPanel, "North");
    }

    /**
     * If the panel rejects its input, nothing is saved and the dialog stays open. The old value is
     * read before execute so the undo lambda can restore it; the panel saves its own changes after
     * that.
     */
    private void onOk(ActionEvent evt) {
        if (this.settingsPanel.verify()) {
            if (this.autoVerifyGroup.isValueChanged()) {
                int newVal = ((Integer) this.autoVerifyGroup.getValue()).intValue();
                int oldVal = this.internetService.getAutoVerifyOption();
                UndoManager.execute(() -> {
                    this.internetService.setAutoVerifyOption(newVal);
                }, () -> {
                    this.internetService.setAutoVerifyOption(oldVal);
                });
            }
            this.settingsPanel.saveChanges();
            setAccepted(true);
            dispose();
        }
    }
}
