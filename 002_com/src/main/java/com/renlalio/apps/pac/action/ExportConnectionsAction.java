/*
 * Exports the connection link table, held by the shared LinkTableModel, to a CSV file the user
 * chooses. One eagerly created instance is returned by getInstance.
 */
package com.renlalio.apps.pac.action;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;

import com.renlalio.apps.pac.plc.LinkTableModel;

public class ExportConnectionsAction extends CsvExportAction
{

	static public ExportConnectionsAction getInstance()
	{
		return instance;
	}
	
	public ExportConnectionsAction()
	{
		super("Connections...");
	}

	@Override
	public void performAction(ActionEvent e)
	{
		// The event source must be a Component; it parents both the file chooser and the export.
		exportConnections((Component) e.getSource());
	}
	
	public void exportConnections(Component parent)
	{
		String file = chooseCsvFile(parent, "Export Connections", "Export", "export.png");
		// A null path ends the action without exporting.
		if(file != null) {
			LinkTableModel.getInstance().exportLinks(new File(file), parent);
		}
	}
	
	private static ExportConnectionsAction instance = new ExportConnectionsAction();

}
