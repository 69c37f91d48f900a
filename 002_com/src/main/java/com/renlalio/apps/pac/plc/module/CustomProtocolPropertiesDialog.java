/*
 * Edits a custom-protocol-over-Ethernet client. The dialog has a config panel in the centre, a
 * hidden pair of verification radio buttons at the top, and a monitor button with OK/Cancel/Help
 * at the bottom. The constructor picks the panel class from the VCI1 feature flag before building
 * the button row, because the monitor action is bound to that panel. On OK the panel must verify.
 * A changed verification option is then applied through EditManager as an undoable edit, a pending
 * reset is cleared, and the dialog is disposed. The dialog listens to ConnectionState while open
 * and unregisters when it closes.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.plc.MonitorSource;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.plc.AdcCustomProtocolClient;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import unnamed.ConnectionState;
import unnamed.FeatureMatrix;
import unnamed.HelpManager;
import unnamed.ValueButtonGroup;

/**
 * A properties window for CPE and related modules
 */
public class CustomProtocolPropertiesDialog
    extends BaseDialog
    implements PropertyChangeListener
{
    /**
     * Holds either a ModuleNetworkConfig or a plain ExternalDeviceConfigPanel, chosen once in the
     * constructor. It is verified on OK and bound to the monitor action.
     */
    private ExternalDeviceConfigPanel protocolPanel;
    private AdcCustomProtocolClient protocolClient;
    /**
     * Maps the two radio buttons to option values 0 and 1. isModified decides whether OK records
     * an edit.
     */
    private ValueButtonGroup         verificationOption;

    /**
     * Initialize
     * 
     * @param parent Parent window
     * @param protocolClient Model object
     */
    public CustomProtocolPropertiesDialog(Window parent, AdcCustomProtocolClient protocolClient)
    {
        super(parent, "Custom Protocol over Ethernet Device Properties", true, false);
        this.protocolClient = protocolClient;
        
        // The feature flag is read once, so toggling it later does not swap the panel of an open
        // dialog.
        if (FeatureMatrix.Feature.VCI1.isEnabled())
        {
            this.protocolPanel = new ModuleNetworkConfig(protocolClient);
        }
        else
        {
            this.protocolPanel = new ExternalDeviceConfigPanel(protocolClient);
        }

        // This must run after the panel is chosen, because buildPanels hands protocolPanel to the
        // monitor action.
        buildPanels();
        getContentPane().add(protocolPanel, BorderLayout.CENTER);
        // Paired with the windowClosed removal below; since OK and Cancel both dispose, the
        // registration ends with the dialog.
        ConnectionState.AddPropertyChangeListener(this);
        addWindowListener(new WindowAdapter()
                  {
                      @Override
                      public void windowClosed(WindowEvent event)
                      {
                          ConnectionState.RemovePropertyChangeListener(CustomProtocolPropertiesDialog.this);
                      }
                  });
        
        protocolPanel.setupListeners();
        // Seeds the group from the model after buildPanels has registered values 0 and 1 for the
        // two radios. For example, a stored 1 corresponds to the hot-swap radio.
        verificationOption.setValue2(protocolClient.getAutoVerifyOption());
        pack();
    }

    /**
     * Respond to the change in the connection state
     */
    @Override
    public void propertyChange(PropertyChangeEvent event)
    {
        // "Online" events are received but change nothing in this dialog.
        if (event.getPropertyName().equals("Online"))
        {
        }
    }

    /**
     * Generate a panel to hold the OK / Cancel / Help / etc. panel
     */
    private void buildPanels()
    {
        // The group is created first because the radio buttons are attached to it further down.
        verificationOption = new ValueButtonGroup();
        
        // Setup main panel
        JPanel mainPanel = new JPanel(new BorderLayout(0, 0));
        
        //Create our monitor action button
        JButton actionButton = new JButton(new MonitorSource.MonitorAction(protocolPanel));
        
        JPanel radioPanel = new JPanel(new GridLayout(0, 1, 0, 5));
        JRadioButton autoVerifyRadio = new JRadioButton("Automatic Module Verification");
        JRadioButton hotSwapRadio = new JRadioButton("No Verification and Enable Hot Swap");
        // Pairs by position: the auto-verify radio gets 0 and the hot-swap radio gets 1.
        verificationOption.onValuesChanged(Arrays.asList(autoVerifyRadio, hotSwapRadio), Arrays.asList(0, 1));

        // Add button panel
        JPanel buttonPanel = new JPanel(new GridLayout(1, 0, 5, 0));

        // Add ok button
        JButton okButton = new JButton("OK");
        buttonPanel.add(okButton);
        okButton.addActionListener(new ActionListener()
                {
                    @Override
                    public void actionPerformed(ActionEvent event)
                    {
                        applyAndClose();
                    }
                });
        makeDefaultButton(okButton);
        // The display state is read once here; nothing in this dialog updates OK when the state
        // changes later.
        okButton.setEnabled(PlcSessionManager.getDisplayState() != 2);

        // Cancel button
        JButton cancelButton = new JButton("Cancel");
        buttonPanel.add(cancelButton);
        cancelButton.addActionListener(new ActionListener()
                {
                    @Override
                    public void actionPerformed(ActionEvent event)
                    {
                        dispose();
                    }
                });
        bindCloseButton(cancelButton);

        // Help button
        JButton helpButton = new JButton("Help");
        buttonPanel.add(helpButton);
        // Binds the Help button to the "CPE_HARDWARE_DEVICE_CONFIG" topic.
        HelpManager.bindHelpButton(getRootPane(), helpButton, "CPE_HARDWARE_DEVICE_CONFIG");

        // Add action buttons
        mainPanel.add(actionButton, BorderLayout.WEST);
        // The monitor button sits on the left and the OK/Cancel/Help group on the right of the
        // south strip.
        mainPanel.add(buttonPanel, BorderLayout.EAST);
        getContentPane().add(mainPanel, BorderLayout.SOUTH);

        //Setup the automatic verification radio button and the no verification
        //radio button.  Then add them to the verification panel.
        autoVerifyRadio.setBorder(null);
        autoVerifyRadio.setMargin(new Insets(0, 0, 0, 0));
        hotSwapRadio.setBorder(null);
        hotSwapRadio.setMargin(new Insets(0, 0, 0, 0));
        radioPanel.add(autoVerifyRadio);
        radioPanel.add(hotSwapRadio);
        // The radios are laid out but hidden, so the user cannot change the option here; the group
        // still carries the value read from the model.
        radioPanel.setVisible(false);
        getContentPane().add(radioPanel, BorderLayout.NORTH);
    }
    
    /**
     * Accept the changes in the panel and apply them to the model, and close
     */
    private void applyAndClose()
    {
        // If the panel rejects its input, nothing is applied and the dialog stays open.
        if (protocolPanel.verify())
        {
            //Persist the verification option through the EditManager so it can be undone and redone
            if (verificationOption.isModified())
            {
                //Get the stuff we need
                final int newVerifyOption = (Integer) verificationOption.getValue();
                // The old value is read from the model before the edit and both values are
                // captured as finals. For example, model 0 and selection 1 make redo set 1 and
                // undo restore 0.
                final int oldVerifyOption = protocolClient.getAutoVerifyOption();
                
                //Perform and record the new verification option
                EditManager.performAndRecordActions(new AsyncUndoableEdit.RedoCallback() 
                                                            { 
                                                                @Override
                                                                public void redo() 
                                                                {
                                                                   protocolClient.setAutoVerifyOption(newVerifyOption);
                                                                } 
                                                            },
                                                    new AsyncUndoableEdit.UndoCallback()
                                                            {
                                                                @Override
                                                                public void undo()
                                                                {
                                                                    protocolClient.setAutoVerifyOption(oldVerifyOption);
                                                                }
                                                            });
            }

            // Clear a pending reset
            if (protocolPanel.isPendingReset())
            {
                protocolPanel.setStatusText("");
                // A pending reset is cleared by blanking the status text and dropping the flag,
                // both before the dialog closes.
                protocolPanel.setPendingReset(false);
            }

            protocolPanel.isComplete();
            setButtonBarEnabled(true);
            // Disposing fires windowClosed, which removes the ConnectionState listener.
            dispose();
        }
    }
}
