/*
 * Imports connection links from a user-chosen CSV file into the shared LinkTableModel and then
 * saves them as the default links. It reuses CsvExportAction's file chooser and keeps one eagerly
 * created instance.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.common.model.project.AdcProjectLink;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

import com.renlalio.apps.pac.plc.LinkTableModel;

public class ImportConnectionsAction extends CsvExportAction
{

	static public ImportConnectionsAction getInstance()
	{
		return instance;
	}
	
	public ImportConnectionsAction()
	{
		super("Connections...");
	}
	
	@Override
	public void performAction(ActionEvent e)
	{
		// The event source must be a Component; it parents the chooser and the import.
		importConnections((Component) e.getSource());
	}
	
	/**
	 * Returns the links reported by importLinks, or null when chooseCsvFile gives no path, in
	 * which case nothing is imported or saved.
	 */
	public Vector<AdcProjectLink> importConnections(Component parent)
	{		
		String file = chooseCsvFile(parent, "Import Connections", "Import", "import.png");
		if(file != null) {
			LinkTableModel linkTableModel = LinkTableModel.getInstance();
			Vector<AdcProjectLink> newLinks = linkTableModel.importLinks(new File(file), parent);
			linkTableModel.saveDefaultLinks();
			return newLinks;
		}
		return null;
	}
	
	private static ImportConnectionsAction instance = new ImportConnectionsAction();

}
