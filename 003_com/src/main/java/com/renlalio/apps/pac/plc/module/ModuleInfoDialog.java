/*
 * Shows a dialog that reads one module's identification details from the current PLC and lists
 * them in a table. showAndLoad starts a thread whose run builds a RETRIEVE_MODULE_INFO operation
 * for the stored module key, shows a busy indicator and executes the operation with this object as
 * reply listener. handleReply closes the indicator, rejects an error status or empty data, and
 * warns when the detected module differs from the expected one. It then fills the seven-row table
 * on the event dispatch thread. Every failure path, a declined warning and the Close button all
 * dispose the dialog.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.ActionRegistry;
import com.renlalio.apps.ui.AdcDialog;
import com.renlalio.apps.ui.BusyDialog;
import com.renlalio.apps.ui.DialogHelper;
import com.renlalio.comm.data.ModuleInfo;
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
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import unnamed.Operation;
import unnamed.Operations;
import unnamed.Response;
import unnamed.ReplyListener;
import unnamed.ResourceLoader;
import unnamed.TagValidator;

/**
 * A dialog for displaying the information in a retrieved module.
 */
public class ModuleInfoDialog implements ActionListener, Runnable, ReplyListener
{
    private AdcDialog dialog;
    private JTable infoTable;
    /**
     * Kept so fillInfoTable can reuse the same headers when it replaces the table data.
     */
    private Vector<String> columnNames;
    /**
     * Assigned in run and closed in handleReply.
     */
    private BusyDialog busyIndicator;
    private AdcModuleKey moduleKey;
    /**
     * The module ID the caller expects at this location; 0 turns off the mismatch check in
     * handleReply.
     */
    private int expectedModuleId;

    /**
     * Constructs a module information dialog
     *
     * @param owner the owner of the dialog
     * @param moduleKey the module's AdcModuleKey
     * @param expectedModId the expected module Id
     */
    public ModuleInfoDialog(Window owner, AdcModuleKey moduleKey, int expectedModId)
    {
        expectedModuleId = expectedModId;
        this.moduleKey = moduleKey;
        // Only builds the dialog; nothing is fetched until showAndLoad is called.
        buildDialog(owner);
    }

    /**
     * Starts the thread that retrieves the module info and shows the dialog.
     */
    public void showAndLoad()
    {
        // Start the module info retrieval thread
        new Thread(this).start();
        // The thread starts first because setVisible on a modal dialog does not return until the
        // dialog closes, so the reply fills the table while the dialog is open.
        dialog.setVisible(true);
    }

    /**
     * Builds the information dialog.
     *
     * @param owner the owner of the dialog
     */
    private void buildDialog(Window owner)
    {
        dialog = new AdcDialog(owner, ResourceLoader.getText("apps/uilabels/AdcModuleView", "MOD_INFO_TITLE"), true);
        dialog.setResizable(false);
        
        // Create column header vector
        columnNames = new Vector<String>();
        columnNames.add(ResourceLoader.getText("apps/uilabels/AdcModuleView", "MOD_INFO_ITEM_COL"));
        columnNames.add(ResourceLoader.getText("apps/uilabels/AdcModuleView", "MOD_INFO_INFO_COL"));

        // Create info table
        NonEditableTableModel model = new NonEditableTableModel(7, 2);
        // Seven rows by two columns matches the seven item rows that fillInfoTable writes, so the
        // preferred height measured below already fits them.
        model.setColumnIdentifiers(columnNames);
        infoTable = new JTable(model);
        infoTable.setOpaque(true);
        infoTable.setRowSelectionAllowed(false);
        infoTable.setColumnSelectionAllowed(false);
        infoTable.setCellSelectionEnabled(false);
        infoTable.setFocusable(false);
        infoTable.getTableHeader().setReorderingAllowed(false);
        infoTable.getTableHeader().setResizingAllowed(false);

        JScrollPane scrollPane = new JScrollPane(infoTable, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        dialog.getContentPane().add(scrollPane, BorderLayout.CENTER);
        // The viewport is twice the table's preferred width at the same height. With both
        // scrollbars disabled, this fixes the visible area that pack sizes the dialog around.
        Dimension tableHeight = infoTable.getPreferredSize();
        Dimension viewHeight = new Dimension(tableHeight.width * 2, tableHeight.height);
        scrollPane.getViewport().setPreferredSize(viewHeight);

        // Add close button
        JButton closeButton = new JButton(ResourceLoader.getText("apps/uilabels/AdcModuleView", "CLOSE"));
        closeButton.addActionListener(this);
        dialog.addButton(closeButton);
        dialog.setDefaultButton(closeButton);

        dialog.pack();
    }
    
    /**
     * Runs on the thread started by showAndLoad. The module key is the operation's only parameter.
     * The busy indicator is assigned before execute, so handleReply always has an indicator to
     * close.
     */
    @Override
    public void run()
    {

        TagValidator validator = new TagValidator();
        // Build the operation parameter vector
        Vector<AdcModuleKey> params = new Vector<AdcModuleKey>();
        params.add(moduleKey);
        Operation getModInfoOperation = new Operation(ActionRegistry.getCurrentPlc(),
            Operations.OperationType.RETRIEVE_MODULE_INFO, params, this);
        // Show the busy indicator
        busyIndicator = BusyDialog.showBusy(dialog, ResourceLoader.getText("apps/uilabels/AdcModuleView",
            "GET_MOD_INFO_BUSY", ActionRegistry.getCurrentPlc().getPlcName()));
        // Execute the operation
        validator.execute(getModInfoOperation);
    }

    /**
     * Handles a reply from the module get module info operation.
     *
     * @param source the object initiating the operation
     * @param response a module information Response object
     */
    @Override
    public void handleReply(Object source, Response response)
    {
        // The busy indicator is closed first, on the success path and every failure path alike.
        BusyDialog.closeBusy(busyIndicator);

        // A status of 1 counts as failure: an error message is shown and the dialog is disposed
        // without a table.
        if (response.getStatus() == 1)
        {
            // Error, show error dialog and close info dialog
            DialogHelper.showError(dialog, ResourceLoader.getText("apps/uilabels/AdcModuleView",
                "GET_MOD_INFO_ERROR"), ResourceLoader.getText("apps/uilabels/AdcModuleView", "ERROR"));
            dialog.dispose();
            return;
        }

        // Get the data to display.
        // Data may be null to indicate an error or 0
        final ModuleInfo moduleInfo = (ModuleInfo)response.getData();
        // Missing data or a module ID of 0 is handled the same way as an error status.
        if(  (moduleInfo == null) || (moduleInfo.getModuleId() == 0) )
        {
            DialogHelper.showError(dialog, ResourceLoader.getText("apps/uilabels/AdcModuleView",
                "GET_MOD_INFO_ERROR"), ResourceLoader.getText("apps/uilabels/AdcModuleView", "ERROR"));
            dialog.dispose();
            return;
        }
        
        int deviceId = moduleInfo.getModuleId();
        // Expected device Id 0 means no checking required
        if( (expectedModuleId != 0) && ( AdcModuleDefine.getModelDef(deviceId).getEquivalent() != AdcModuleDefine.getModelDef(expectedModuleId).getEquivalent()) )
        {
        	// The warning names the detected part number, or falls back to a generic phrase when
        	// getPartNumber returns null.
        	String str = AdcModuleDefine.getPartNumber(deviceId);
        	if( str != null )
        	{
        		str = "A " + str + " module";
        	}
        	else
        	{
        		str = "An unknown module ID";
        	}
        	
        	// showConfirmDialog returns 0 only for OK; Cancel or closing the prompt returns
        	// another value, which disposes the dialog.
        	if ( JOptionPane.showConfirmDialog(dialog,
          	      (str + " is detected at the physical location.\nDo you still want to display the retrieved module info?"),
        		  "Module Info", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) != 0 )
        	      
        	{
        		dialog.dispose();
        		return;
        	}
        }
        
        // Display
        SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    // Posted with invokeLater so the table model changes on the event dispatch
                    // thread, whichever thread delivers the reply.
                    fillInfoTable(moduleInfo);
                }
            });
    }

    /**
     * Fills the information display table.
     *
     * @param info the information to display
     */
    private void fillInfoTable(ModuleInfo info)
    {
        // Each of the seven rows starts with its label, and the value is appended as the second
        // cell. The branches below index rows 0 to 6 in this exact order, and setDataVector then
        // replaces all rows while keeping the stored headers.
        Vector<Vector<String>> infoRows = new Vector<Vector<String>>();

        Vector<String> row = new Vector<String>();
        row.add("Part Number");
        infoRows.add(row);

        row = new Vector<String>();
        row.add(ResourceLoader.getText("apps/uilabels/AdcModuleView", "MOD_INFO_REV_LEVEL"));
        infoRows.add(row);

        row = new Vector<String>();
        row.add(ResourceLoader.getText("apps/uilabels/AdcModuleView", "MOD_INFO_DATE"));
        infoRows.add(row);

        row = new Vector<String>();
        row.add(ResourceLoader.getText("apps/uilabels/AdcModuleView", "MOD_INFO_LOT"));
        infoRows.add(row);

        row = new Vector<String>();
        row.add(ResourceLoader.getText("apps/uilabels/AdcModuleView", "MOD_INFO_LOC"));
        infoRows.add(row);

        row = new Vector<String>();
        row.add(ResourceLoader.getText("apps/uilabels/AdcModuleView", "MOD_INFO_REPAIR"));
        infoRows.add(row);

        row = new Vector<String>();
        row.add(ResourceLoader.getText("apps/uilabels/AdcModuleView", "MOD_INFO_MAC"));
        infoRows.add(row);
        
        // With null info, every row gets the same unreadable text in place of a value.
        if( info != null  )
        {
	        ((Vector<String>)infoRows.get(0)).add(info.getPartNumber());
	        ((Vector<String>)infoRows.get(1)).add(info.getRevLevel());
	        ((Vector<String>)infoRows.get(2)).add(info.getDate());
	        ((Vector<String>)infoRows.get(3)).add(info.getLot());
	        ((Vector<String>)infoRows.get(4)).add(info.getLocation());
	        ((Vector<String>)infoRows.get(5)).add(info.getRepair());
	        ((Vector<String>)infoRows.get(6)).add(info.getMacId());
        }
        else    // display Unreadable for all items
        {
	        String text = ResourceLoader.getText("apps/uilabels/AdcModuleView", "MOD_INFO_UNREAD");
	        ((Vector<String>)infoRows.get(0)).add(text);
	        ((Vector<String>)infoRows.get(1)).add(text);
	        ((Vector<String>)infoRows.get(2)).add(text);
	        ((Vector<String>)infoRows.get(3)).add(text);
	        ((Vector<String>)infoRows.get(4)).add(text);
	        ((Vector<String>)infoRows.get(5)).add(text);
	        ((Vector<String>)infoRows.get(6)).add(text);        	
        }

        ((DefaultTableModel)infoTable.getModel()).setDataVector(infoRows, columnNames);
    }

    /**
     * The Close button is the only registered source, so any action disposes the dialog.
     */
    @Override
    public void actionPerformed(ActionEvent ae)
    {
        // Close button clicked
        dialog.dispose();
    }

    /**
     * A non-editable table model
     */
    class NonEditableTableModel extends DefaultTableModel
    {
        /**
         * Constructs a non editable table model.
         * 
         * @param numRows initial number of rows
         * @param numCols initial number of columns
         */
        public NonEditableTableModel(int numRows, int numCols)
        {
            super(numRows, numCols);
        }

        /**
         * Determines whether a cell is editable or not.
         *
         * @param row the row
         * @param col the column
         * @return false
         */
        @Override
        public boolean isCellEditable(int row, int col)
        {
            // Every cell reports as non-editable, so the table stays read-only.
            return false;
        }
    }
    
}
