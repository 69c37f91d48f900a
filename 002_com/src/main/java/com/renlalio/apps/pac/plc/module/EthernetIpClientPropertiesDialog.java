/*
 * Edits an EtherNet/IP client in a modal dialog. The dialog has a device panel in the centre,
 * hidden verification radios at the top, and a monitor button with OK/Cancel/Help at the bottom.
 * initialize picks the panel class from the VCI1 feature flag before buildPanels, so the monitor
 * action has a panel to bind to. The constructor then initializes the panel, seeds the
 * verification group, binds help and hides the radio row before sizing. On OK the panel must
 * verify; a changed verification option is then recorded as an undoable edit through EditManager
 * before the dialog disposes.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.plc.MonitorSource;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.plc.AdcEthernetIPClient;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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
 * Edit the item properties
 */
public class EthernetIpClientPropertiesDialog
    extends BaseDialog
{
    private JButton cancelButton;
    private JButton helpButton;
    private JButton okButton;
    private JButton actionButton;
    /**
     * Holds either an EthernetIpPanel or an EthernetIPDevicePanel, each built with this dialog as
     * its first argument.
     */
    private EthernetIPDevicePanel propertiesPanel;
    /**
     * Top strip holding the two verification radios; the constructor hides it.
     */
    private JPanel radioPanel;
    
    private AdcEthernetIPClient  ethernetIpClient;
    
    /**
     * Maps the auto-verify radio to 0 and the hot-swap radio to 1. isModified decides whether OK
     * records an edit.
     */
    private ValueButtonGroup     verificationOption;
    private JRadioButton         autoVerifyRadio;
    private JRadioButton         hotSwapRadio;
    
    /**
     * Initialize with the parent window and the client model
     * 
     * @param parent  The parent window
     * @param ethernetIpClient Model object which holds the item settings
     */
    public EthernetIpClientPropertiesDialog(Window parent, AdcEthernetIPClient ethernetIpClient)
    {
        super(parent);
        
        // This must come first: it creates propertiesPanel, the buttons and the radios that the
        // following calls use.
        initialize(ethernetIpClient);
        propertiesPanel.initialize();
        // The group is seeded from the model again, this time after the panel's own initialize has
        // run.
        verificationOption.setValue2(this.ethernetIpClient.getAutoVerifyOption());
        
        // helpButton exists only after buildPanels, which initialize has already called.
        HelpManager.bindHelpButton(getRootPane(), helpButton, "Ethernet_IP_Scanner_Config");

        autoVerifyRadio.setVisible(false);
        hotSwapRadio.setVisible(false);
        // Hides both radios and their strip, so the verification option cannot be changed from
        // this dialog.
        radioPanel.setVisible(false);
        
        // The preferred size is taken with the radio strip already hidden, and the minimum is set
        // to it before packing. The dialog therefore cannot shrink below its laid-out size.
        setMinimumSize(getPreferredSize());
        
        pack();
    }

    /**
     * Initialize
     */
    private void initialize(AdcEthernetIPClient ethernetIpClient)
    {
        this.ethernetIpClient = ethernetIpClient;
        
        // The feature flag is read once per dialog, and the choice fixes which panel class is
        // shown.
        if (FeatureMatrix.Feature.VCI1.isEnabled())
        {
            this.propertiesPanel = new EthernetIpPanel(this, ethernetIpClient);
        }
        else
        {
            this.propertiesPanel = new EthernetIPDevicePanel(this, ethernetIpClient);
        }

        // buildPanels needs propertiesPanel already set, because it binds the monitor action to
        // it.
        buildPanels();

        setTitle("EtherNet/IP Client Properties");
        setModal(true);
        makeDefaultButton(okButton);

        // Disable OK button in display state 2
        okButton.setEnabled(PlcSessionManager.getDisplayState() != 2);
        bindCloseButton(cancelButton);

        // The panel goes in the centre after buildPanels has filled the north and south regions.
        getContentPane().add(propertiesPanel, BorderLayout.CENTER);

        // The radios were created in buildPanels, so they exist here. Values pair by position, for
        // example the hot-swap radio with 1.
        verificationOption.onValuesChanged(Arrays.asList(autoVerifyRadio, hotSwapRadio),
                                           Arrays.asList(0, 1));
        verificationOption.setValue2(ethernetIpClient.getAutoVerifyOption());
    }

    /**
     * Just exposing the verify method of the panel
     */
    public boolean verify()
    {
        // Returns the panel's own check; applyAndClose relies on it before changing anything.
        return propertiesPanel.verify();
    }
    
    /**
     * Add buttons to the interface
     */
    private void buildPanels()
    {
        // The group is created first because the radios are added to it later in this method.
        verificationOption = new ValueButtonGroup();
        
        // Setup button panel
        JPanel buttonPanel = new JPanel(new GridBagLayout());

        helpButton = new JButton("Help");
        
        cancelButton = new JButton("Cancel");

        okButton = new JButton("OK");

        // The monitor action binds to propertiesPanel, which initialize set before calling this
        // method.
        actionButton = new JButton(new MonitorSource.MonitorAction(propertiesPanel));
                
        radioPanel = new JPanel(new BorderLayout(0, 3));
        autoVerifyRadio = new JRadioButton("Automatic Module Verification");
        hotSwapRadio = new JRadioButton("No Verification and Enable Hot Swap");
        
        //Setup our action listeners
        cancelButton.addActionListener(new ActionListener()
                               {
                                   @Override
                                   public void actionPerformed(ActionEvent event)
                                   {
                                       dispose();
                                   }
                               });

        okButton.addActionListener(new ActionListener()
                                   {
                                       @Override
                                       public void actionPerformed(ActionEvent event)
                                       {
                                           applyAndClose();
                                       }
                                   });

        // The bottom row has the monitor button in column 0 and the OK/Cancel/Help group in column
        // 1. Column 1 has weightx 1.0 and anchors east, and both cells get a 10-pixel top inset to
        // separate them from the panel.
        buttonPanel.add(actionButton, new GridBagConstraints(0,
                                                              0,
                                                              1,
                                                              1,
                                                              0.0,
                                                              0.0,
                                                              GridBagConstraints.WEST,
                                                              GridBagConstraints.NONE,
                                                              new Insets(10, 0, 0, 0),
                                                              0,
                                                              0));

        // A single row with equal-width cells and no gaps.
        JPanel okCancelHelpPanel = new JPanel(new GridLayout(1, 0));
        // Add ok/cancel/help panel
        buttonPanel.add(okCancelHelpPanel, new GridBagConstraints(1,
                                                                  0,
                                                                  1,
                                                                  1,
                                                                  1.0,
                                                                  0.0,
                                                                  GridBagConstraints.EAST,
                                                                  GridBagConstraints.NONE,
                                                                  new Insets(10, 0, 0, 0),
                                                                  0,
                                                                  0));
        okCancelHelpPanel.add(okButton);
        okCancelHelpPanel.add(cancelButton);
        okCancelHelpPanel.add(helpButton);

        // Add button panel to interface
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        //Setup the automatic verification radio button and the no verification
        //radio button.  Then add them to the verification panel.
        verificationOption.add(autoVerifyRadio);
        autoVerifyRadio.setBorder(null);
        autoVerifyRadio.setMargin(new Insets(0, 0, 0, 0));
        // Both radios are added to the group directly, in addition to the value pairing registered
        // later in initialize.
        verificationOption.add(hotSwapRadio);
        hotSwapRadio.setBorder(null);
        hotSwapRadio.setMargin(new Insets(0, 0, 0, 0));
        // The two radios stack north and south inside a BorderLayout with a 3-pixel vertical gap.
        radioPanel.add(autoVerifyRadio, BorderLayout.NORTH);
        radioPanel.add(hotSwapRadio, BorderLayout.SOUTH);

        getContentPane().add(radioPanel, BorderLayout.NORTH);
   }

    /**
     * Accept the changes in the panel and apply them to the model, and close
     */
    private void applyAndClose()
    {
        // If verification fails, nothing is applied and the dialog stays open.
        if (verify())
        {
            if (verificationOption.isModified())
            {
                //Get the stuff we need
                final int newVerifyOption = (Integer) verificationOption.getValue();
                // The old value is read from the model before the edit and both values are
                // captured as finals. For example, model 0 and selection 1 make redo set 1 and
                // undo restore 0.
                final int oldVerifyOption = ethernetIpClient.getAutoVerifyOption();
                
                //Perform and record the new verification option
                EditManager.performAndRecordActions(new AsyncUndoableEdit.RedoCallback() 
                                                            { 
                                                                @Override
                                                                public void redo() 
                                                                {
                                                                   ethernetIpClient.setAutoVerifyOption(newVerifyOption);
                                                                } 
                                                            },
                                                    new AsyncUndoableEdit.UndoCallback()
                                                            {
                                                                @Override
                                                                public void undo()
                                                                {
                                                                    ethernetIpClient.setAutoVerifyOption(oldVerifyOption);
                                                                }
                                                            });
            }

            propertiesPanel.isComplete();
            setButtonBarEnabled(true);
            // The dialog closes only after the panel has passed verify and any option edit has
            // been recorded.
            dispose();
        }
    }
}
