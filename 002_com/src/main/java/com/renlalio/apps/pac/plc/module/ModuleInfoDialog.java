package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.BusyIndicator;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.comm.data.ModuleDetails;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcModuleKey;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import unnamed.PlcCommands;
import unnamed.PlcFacade;
import unnamed.Operation;
import unnamed.ReplyListener;
import unnamed.ResourceLoader;
import unnamed.Response;

/**
 * Performs the function of displaying to the user information about an ADC module. The constructor provides
 * the initialization and the show() method performs the animation of the dialog.
 */
public class ModuleInfoDialog implements ActionListener, Runnable, ReplyListener
{
    /**
     * The dialog, table, column names and busy indicator are set up once in buildLayout and reused
     * when the reply arrives.
     */
    private BaseDialog            dialog;
    private JTable                infoTable;
    private Vector<String>        columnNames;
    private BusyIndicator         busyDialog;
    
    private AdcModuleKey          moduleKey;
    /**
     * A value of 0 means no particular module is expected, and handleReply then skips the mismatch
     * warning.
     */
    private int                   expectedModuleId;
    
    /**
     * Initialize the dialog and hook up the buttons
     */
    public ModuleInfoDialog(Window parent, AdcModuleKey key, int expectedId)
    {
        expectedModuleId = expectedId;
        moduleKey = key;
    
        // The layout is built here, so the dialog and table exist before show() starts the
        // request.
        buildLayout(parent);
    }

    /**
     * Kick off the command, then animate the dialog box
     */
    public void show()
    {
        // The request thread starts before setVisible, so the read is already under way whether or
        // not setVisible blocks until the dialog closes.
        Thread t = new Thread(this);
        t.start();
        
        dialog.setVisible(true);
    }

    /**
     * Build the layout
     */
    private void buildLayout(Window parent)
    {
        //Create our dialog and turn off the resizing of it
        dialog = new BaseDialog(parent, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "MOD_INFO_TITLE"), true);
        dialog.setResizable(false);
        
        //Set the column names
        columnNames = new Vector<String>();
        columnNames.add(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "MOD_INFO_ITEM_COL"));
        columnNames.add(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "MOD_INFO_INFO_COL"));
        
        //Assign our column names to the table model and create our table
        ModuleInfoTableModel tableModel = new ModuleInfoTableModel(7, 2);
        tableModel.setColumnIdentifiers(columnNames);
        infoTable = new JTable(tableModel);

        //Setup the table appearance
        infoTable.setOpaque(true);
        infoTable.setRowSelectionAllowed(false);
        infoTable.setColumnSelectionAllowed(false);
        infoTable.setCellSelectionEnabled(false);
        infoTable.setFocusable(false);
        infoTable.getTableHeader().setReorderingAllowed(false);
        infoTable.getTableHeader().setResizingAllowed(false);

        //Create our scrollpane and add it to the dialog
        JScrollPane scrollPane = new JScrollPane(infoTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        dialog.getContentPane().add(scrollPane, BorderLayout.CENTER);

        //Make our scrollpane twice as wide as the table alone
        Dimension dim = infoTable.getPreferredSize();
        // Only the width is doubled. For example, a preferred size of 150 by 112 becomes 300 by
        // 112. With both scrollbars turned off, the height must fit all seven rows.
        Dimension vpddim = new Dimension(dim.width * 2, dim.height);
        scrollPane.getViewport().setPreferredSize(vpddim);

        //Create our close button and THEN hook up our action listener
        //and assign it to the dialog
        JButton closeButton = new JButton(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "CLOSE"));
        // actionPerformed disposes the dialog, so this button and the window close do the same
        // thing.
        closeButton.addActionListener(this);
        dialog.addEastButton(closeButton);
        
        dialog.bindCloseButton(closeButton);
        
        //Pack the dialog
        dialog.pack();
    }
    
    @Override
    public void run()
    {
        // This runs on the thread started by show(). It sends one RETRIEVE_MODULE_INFO request for
        // moduleKey, and the answer comes back through handleReply because this object is the
        // listener.
        PlcFacade facade = new PlcFacade();

        //Variables
        Vector requests = new Vector();

        //Add our module key to the list of requests.  Then create our pending
        //operation.
        requests.add(moduleKey);
        Operation pending = new Operation(PlcSessionManager.getActiveCommLink(),
                                                        PlcCommands.Command.RETRIEVE_MODULE_INFO,
                                                        requests,
                                                        this);

        //Let the users know we are reading the info and then write the raw data.
        busyDialog = BusyIndicator.showBusy(dialog, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "GET_MOD_INFO_BUSY", PlcSessionManager.getActiveCommLink().getPlcName()));
        facade.writeRawData(pending);
    }

    /**
     * Handle the reply to the module info request. Show the retrieved info in the table, or
     * report the error and close the dialog.
     *
     * @param object A generic object (can be anything).
     * @param reply returned status and data
     */
    @Override
    public void handleReply(Object object, Response reply)
    {
        // The busy indicator is released first on every path: error, cancelled warning or success.
        BusyIndicator.releaseBusy(busyDialog);
        
        ModuleDetails details = null;
        // A status of 1 means the request failed
        if ((reply.getStatus() == 1) ||
            ((details = (ModuleDetails)reply.getData()) == null) ||
            details.getModuleId() == 0)
        {
            //Display our message and close the dialog
            MessageDialogs.showError(dialog,
                                     ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "GET_MOD_INFO_ERROR"),
                                     ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
            dialog.dispose();
        }
        else // reply was OK
        {
            // Check if module inserted is the same as expected
            final int retrievedCode = details.getModuleId();
            // Modules are compared by their model definition's equivalent, not by raw ID. Two
            // different IDs with the same equivalent do not trigger the warning.
            if ((expectedModuleId != 0) &&
                (AdcModuleDefine.getModelDef(retrievedCode).getEquivalent() != AdcModuleDefine.getModelDef(expectedModuleId).getEquivalent()))
            {
                String name = AdcModuleDefine.getPartNumber(retrievedCode);
                // A null part number means the retrieved ID is not in AdcModuleDefine.
                name = name != null ? ("A " + name + " module") : "An unknown module ID";
                
                int result = JOptionPane.showConfirmDialog(dialog,
                                                           name + " is detected at the physical location.\n" +
                                                           "Do you still want to display the retrieved module info?", // warning message
                                                           "Module Info",            // title
                                                           JOptionPane.OK_CANCEL_OPTION,       // button options
                                                           JOptionPane.WARNING_MESSAGE  ); // message type
                // Cancel, and closing the warning box without choosing, both count as declining
                // and close the info dialog.
                if (result != JOptionPane.OK_OPTION)
                {
                    // close the dialog
                    dialog.dispose();
                    return;
                }
            }
            
            final ModuleDetails retrievedDetails = details;
            // The table update is posted to the Swing event thread rather than done on the thread
            // delivering the reply.
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    populateTable(retrievedDetails);
                }
            });
        }
    }

    /**
     * Set up and populate the table
     */
    private void populateTable(ModuleDetails details)
    {
        //Variables
        Vector rows = new Vector();
        // Rows are built in a fixed order, 0 to 6. The indices used below to add values depend on
        // this order.
        Vector itemRow;
        
        //Create each row for the data
        //Part Number
        itemRow = new Vector();
        itemRow.add("Part Number");
        rows.add(itemRow);

        //Rev Level
        itemRow = new Vector();
        itemRow.add(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "MOD_INFO_REV_LEVEL"));
        rows.add(itemRow);

        //Mfg Date
        itemRow = new Vector();
        itemRow.add(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "MOD_INFO_DATE"));
        rows.add(itemRow);
        
        //Lot
        itemRow = new Vector();
        itemRow.add(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "MOD_INFO_LOT"));
        rows.add(itemRow);

        //Mfg Loc. Code
        itemRow = new Vector();
        itemRow.add(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "MOD_INFO_LOC"));
        rows.add(itemRow);

        //Repair Date Code
        itemRow = new Vector();
        itemRow.add(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "MOD_INFO_REPAIR"));
        rows.add(itemRow);

        //MAC ID
        itemRow = new Vector();
        itemRow.add(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "MOD_INFO_MAC"));
        rows.add(itemRow);
        
        // handleReply only passes non-null details. With null, every row shows the unread text
        // instead.
        if (details != null)
        {
            //Put our data into the table
            ((Vector) rows.get(0)).add(details.getPartNumber());
            ((Vector) rows.get(1)).add(details.getRevisionLevel());
            ((Vector) rows.get(2)).add(details.getDateCode());
            ((Vector) rows.get(3)).add(details.getLotNumber());
            ((Vector) rows.get(4)).add(details.getMfgLocationCode());
            ((Vector) rows.get(5)).add(details.getRepairDateCode());
            ((Vector) rows.get(6)).add(details.getMacId());
        }
        else
        {
            //Nothing could be read, so let them know
            String unreadStr = ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "MOD_INFO_UNREAD");
            ((Vector) rows.get(0)).add(unreadStr);
            ((Vector) rows.get(1)).add(unreadStr);
            ((Vector) rows.get(2)).add(unreadStr);
            ((Vector) rows.get(3)).add(unreadStr);
            ((Vector) rows.get(4)).add(unreadStr);
            ((Vector) rows.get(5)).add(unreadStr);
            ((Vector) rows.get(6)).add(unreadStr);
        }

        //Put the rows of data into the data vector for the table model
        DefaultTableModel tableModel = (DefaultTableModel) infoTable.getModel();
        // This replaces the placeholder rows. The model is still a ModuleInfoTableModel, so the
        // cells stay read-only.
        tableModel.setDataVector(rows, columnNames);
    }
    
    /**
     * A single button was clicked, so we better be closing
     * @param e event
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.dispose();
    }
    
    /**
     * Table model whose cells are NON EDITABLE!
     */
    class ModuleInfoTableModel extends DefaultTableModel
    {
        public ModuleInfoTableModel(int rows, int cols)
        {
            super(rows, cols);
        }

        @Override
        public boolean isCellEditable(int row, int col)
        {
            // Every cell is read-only, whatever its row or column.
            return false;
        }
    }
}
