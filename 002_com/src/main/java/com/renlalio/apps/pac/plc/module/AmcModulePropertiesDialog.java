/*
 * Shows and edits a PS-AMC module's settings in a fixed-size modal dialog. A header row holds the
 * module's node number and a StructureChooser, an AmcModulePanel below it holds the editable
 * settings, and a bottom row holds Module Info, monitor, OK, Cancel and Help buttons. The
 * constructor runs initialize, which must create the chooser and the module panel before
 * buildPanels, because buildPanels places the chooser and binds the monitor action to the panel.
 * While open, the dialog follows the ConnectionState "Online" property to enable Module Info, and
 * it unregisters when the window closes. As the ModelConfigEditor it hands out the module model,
 * the tag dictionary, the chooser and the panel's operands.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.plc.MonitorSource;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.common.model.InstructionModel;
import com.renlalio.common.model.ModelConfigEditor;
import com.renlalio.common.model.plc.AdcModuleKey;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import unnamed.ConnectionState;
import unnamed.HelpManager;
import unnamed.Operand;
import unnamed.ReplyListener;
import unnamed.Response;
import unnamed.StructureChooser;
import unnamed.TagDictionary;

/**
 * Properties dialog for PS-AMC modules.
 */
public class AmcModulePropertiesDialog
    extends BaseDialog
    implements ModelConfigEditor, PropertyChangeListener, ChangeListener, ReplyListener
{
    /**
     * The model being edited. It is returned as the instruction model, and its class, node number
     * and module ID build the Module Info request.
     */
    private AdcAmcModule amcModule;
    /**
     * Fetched from ProjectManager during initialize, then shared with the module panel and
     * returned by getTagSource.
     */
    private TagDictionary moduleSettings;

    private JPanel buttonPanel;
    private JPanel northPanel;
    private JButton cancelButton;
    private JButton okButton;
    private JButton helpButton;
    private JButton actionButton;
    private JLabel nodeNumberLabel;
    private JButton moduleInfoButton;
    /**
     * propertyChange enables this button only when it is non-null, so the dialog works whether or
     * not it has been created.
     */
    private JButton onlineDependentButton;
    private JPanel nodePanel;
    /**
     * Created with this dialog as its argument, placed at the right end of the header row, passed
     * to the module panel and returned by getStructure.
     */
    private StructureChooser changeTracker;

    /**
     * OK asks this panel whether changes can be saved. Operand lookup and the structure toggle are
     * delegated to it, and the monitor action is bound to it.
     */
    private AmcModulePanel modulePanel;
    
    /**
     * Initialize this dialog with a parent and the AmcModule root node
     */
    public AmcModulePropertiesDialog(Window parent, AdcAmcModule amcModule)
    {
        super(parent);
        initialize(amcModule);
        // This must follow initialize, because helpButton is only created inside buildPanels;
        // binding earlier would pass null.
        HelpManager.bindHelpButton(getRootPane(), helpButton, "AMC_PROPERTIES");
    }

    /**
     * Initialize UI components
     */
    private void initialize(AdcAmcModule module)
    {
        // The amc model
        this.amcModule = module;

        // The Tag dictionary
        this.moduleSettings = ProjectManager.getTagDictionary();

        // Both objects must exist before buildPanels, which adds the chooser to the header row and
        // passes the panel to the monitor action; otherwise each would receive null.
        changeTracker = new StructureChooser(this);
        modulePanel = new AmcModulePanel(amcModule, moduleSettings, changeTracker);

        buildPanels();

        // Add the module panel below the module ID row
        nodePanel.add(modulePanel, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                          GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

        setTitle("PS-AMC Module Properties");
        setModal(true);
        // okButton exists at this point because buildPanels created it just above.
        makeDefaultButton(okButton);

        // Disable OK button in display state 2
        okButton.setEnabled(PlcSessionManager.getDisplayState() != 2);
        bindCloseButton(cancelButton);

        // Replaces the single-space placeholder set in buildPanels, for example node 3 shows as
        // "3". It runs before pack so the real text width counts in the packed size.
        nodeNumberLabel.setText(String.valueOf(amcModule.getNodeNumber()));

        // Freeze the size of the dialog
        setResizable(false);
        // Packing comes after all content and the node number are in place and resizing is off, so
        // the frozen size fits the finished layout.
        pack();

        // The listener is removed in windowClosed, which fires when the dialog is disposed; both
        // OK and Cancel dispose, so the registration does not outlive the dialog.
        ConnectionState.AddPropertyChangeListener(this);
        addWindowListener(new WindowAdapter()
                        {
                            @Override
                            public void windowClosed(WindowEvent event)
                            {
                                ConnectionState.RemovePropertyChangeListener(AmcModulePropertiesDialog.this);
                            }
                        });
        
    }

    /**
     * Respond to the change in the connection state
     */
    @Override
    public void propertyChange(PropertyChangeEvent event)
    {
        // Only "Online" events act. The new value is compared with Boolean true, so false or any
        // other value disables the buttons.
        if (event.getPropertyName().equals("Online"))
        {
            if (onlineDependentButton != null)
            {
                onlineDependentButton.setEnabled(event.getNewValue().equals(true));
            }
            // Module Info sends a request over the active comm link, so it follows the online
            // state. Until the first "Online" event it keeps its default enabled state.
            moduleInfoButton.setEnabled(event.getNewValue().equals(true));
        }
    }
    
    /**
     * Change events are accepted but ignored.
     */
    @Override
    public void stateChanged(ChangeEvent event)
    {

    }

    /**
     * Add buttons to the interface
     */
    private void buildPanels()
    {
        // Set up the content pane layout
        getContentPane().setLayout(new BorderLayout());

        // Setup button panel
        buttonPanel = new JPanel(new GridBagLayout());

        //Module Number
        northPanel = new JPanel(new GridBagLayout());
        
        //Top Node Panel (for module number info)
        nodePanel = new JPanel(new GridBagLayout());
        
        // Header row 0 holds the caption, the node number and the chooser in columns 0 to 2.
        // initialize later puts the module panel in row 2, spanning the same three columns.
        nodePanel.add(new JLabel("AMC Module ID #"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                                            GridBagConstraints.EAST, GridBagConstraints.NONE,
                                                                            new Insets(0, 0, 5, 5), 0, 0));
        // A single space is a placeholder until initialize writes the node number.
        nodeNumberLabel = new JLabel(" ");
        nodePanel.add(nodeNumberLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                              GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        nodePanel.add(changeTracker, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                                                            GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        // The header panel spans three columns of the north panel and is centred there.
        northPanel.add(nodePanel, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                         GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));                
        getContentPane().add(northPanel, BorderLayout.NORTH);
      
        // Add OK/Cancel/help button panel
        JPanel okCancelHelpPanel = new JPanel(new GridLayout(1, 0, 5, 0));

        // Add "Module Info" button
        moduleInfoButton = new JButton("Module Info");
        // Opens a ModuleInfoDialog for this module through showModuleInfo.
        moduleInfoButton.addActionListener(
                new ActionListener()
                {
                    @Override
                    public void actionPerformed(ActionEvent event)
                    {
                        showModuleInfo();
                    }
                });
        
        // The bottom row has Module Info in column 0, monitor in column 1 and the OK/Cancel/Help
        // group in column 2. Only column 2 has weightx 1.0, so extra width goes there and the
        // group stays anchored east.
        buttonPanel.add(moduleInfoButton, new GridBagConstraints(0,
                                                                  0,
                                                                  1,
                                                                  1,
                                                                  0.0,
                                                                  0.0,
                                                                  GridBagConstraints.WEST,
                                                                  GridBagConstraints.NONE,
                                                                  new Insets(0, 0, 0, 0),
                                                                  0,
                                                                  0));
        
        // Add monitor action button
        actionButton = new JButton(new MonitorSource.MonitorAction(modulePanel));
                
        // The monitor action was built from modulePanel, which initialize created before calling
        // this method.
        buttonPanel.add(actionButton, new GridBagConstraints(1,
                                                             0,
                                                             1,
                                                             1,
                                                             0.0,
                                                             0.0,
                                                             GridBagConstraints.WEST,
                                                             GridBagConstraints.NONE,
                                                             new Insets(0, 5, 0, 0),
                                                             0,
                                                             0));
        
        okButton = new JButton("OK");
        okCancelHelpPanel.add(okButton);
        cancelButton = new JButton("Cancel");
        okCancelHelpPanel.add(cancelButton);
        helpButton = new JButton("Help");
        okCancelHelpPanel.add(helpButton);
        
        //Setup our action listeners
        cancelButton.addActionListener(new ActionListener()
                               {
                                   @Override
                                   public void actionPerformed(ActionEvent event)
                                   {
                                       // Cancel closes without asking the panel to save anything.
                                       dispose();
                                   }
                               });

        okButton.addActionListener(new ActionListener()
                                   {
                                       @Override
                                       public void actionPerformed(ActionEvent event)
                                       {
                                           // accept changes from the module panel
                                           if (modulePanel.canSaveChanges())
                                           {
                                               setButtonBarEnabled(true);
                                               // The dialog closes only when the panel accepts its
                                               // changes. Otherwise it stays open so the user can
                                               // correct the input.
                                               dispose();
                                           }
                                       }
                                   });

        // Add ok/cancel/help panel
        buttonPanel.add(okCancelHelpPanel, new GridBagConstraints(2,
                                                                  0,
                                                                  1,
                                                                  1,
                                                                  1.0,
                                                                  0.0,
                                                                  GridBagConstraints.EAST,
                                                                  GridBagConstraints.NONE,
                                                                  new Insets(0, 0, 0, 0),
                                                                  0,
                                                                  0));

        // Add button panel to interface
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * Display packaging module information for the parent PS-AMC module.
     */
    private void showModuleInfo()
    {
        // The key combines the module's class with {node, 1, 1}, for example {4, 1, 1} for node 4.
        AdcModuleKey moduleKey = new AdcModuleKey(amcModule.getClass(), new int[] { amcModule.getNodeNumber(), 1, 1 });
        // The module's own ID is passed as the expected ID. ModuleInfoDialog compares equivalents
        // of the retrieved and expected IDs, skips that check when the expected ID is 0, and asks
        // before showing a mismatch.
        ModuleInfoDialog dialog = new ModuleInfoDialog(this, moduleKey, amcModule.getModuleId());
        // show starts the request on a new thread before making the info dialog visible.
        dialog.show();
    }
    
    @Override
    public StructureChooser getStructure()
    {
        return changeTracker;
    }

    @Override
    public InstructionModel getInstructionModel()
    {
        return amcModule;
    }

    @Override
    public void setUsingStructure(boolean enabled)
    {
        modulePanel.setUsingStructure(enabled);
    }

    @Override
    public Collection<? extends Operand> getOperands()
    {
        // Returns an empty list when the panel does not exist yet, so a caller never gets null.
        return modulePanel == null ? new ArrayList<Operand>() : modulePanel.getOperands();
    }

    @Override
    public TagDictionary getTagSource()
    {
        return moduleSettings;
    }

    /**
     * Replies are accepted and ignored.
     */
    @Override
    public void handleReply(Object object, Response reply)
    {
    }
}
