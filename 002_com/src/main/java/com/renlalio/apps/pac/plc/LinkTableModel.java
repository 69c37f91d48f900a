package com.renlalio.apps.pac.plc;

import com.renlalio.comm.data.AdcProjectLink2;
import com.renlalio.common.model.project.AdcProjectLink;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

import unnamed.AppLogger;

/**
 * The PLC connections the user keeps (IP address and port of remote and VPN PLCs), shown by the
 * connection dialog. They are kept in the default link file of AdcProjectLink2 and can be exported
 * to and imported from files in the same one-line-per-link format.
 */
public class LinkTableModel extends AbstractTableModel {

	private static final String[] COLUMNS = { "Name", "IP Address", "Port", "Type", "Source" };

	private static LinkTableModel instance;

	private final Vector<AdcProjectLink> links = new Vector<>();

	/**
	 * The shared model, filled from the default link file on first use.
	 */
	public static synchronized LinkTableModel getInstance() {
		if (instance == null) {
			instance = new LinkTableModel();
			File file = AdcProjectLink2.getDefaultLinkFile();
			if (file.exists()) {
				instance.importLinks(file, null);
			}
		}
		return instance;
	}

	/**
	 * Adds the links of the file that are not in the model yet.
	 *
	 * @param parent the component an error message is shown over; null logs the error only
	 * @return the links added, or null when the file could not be read
	 */
	public Vector<AdcProjectLink> importLinks(File file, Component parent) {
		List<AdcProjectLink2> read;
		try {
			read = AdcProjectLink2.loadLinks(file);
		} catch (IOException ex) {
			reportError(parent, "Cannot read the connections from " + file, ex);
			return null;
		}
		Vector<AdcProjectLink> added = new Vector<>();
		for (AdcProjectLink2 link : read) {
			AdcProjectLink projectLink = new AdcProjectLink(link);
			if (!links.contains(projectLink)) {
				added.add(projectLink);
				addLink(projectLink);
			}
		}
		return added;
	}

	/**
	 * Writes the links to the file; discovered links are left out.
	 */
	public void exportLinks(File file, Component parent) {
		try {
			AdcProjectLink2.saveLinks(file, links);
		} catch (IOException ex) {
			reportError(parent, "Cannot write the connections to " + file, ex);
		}
	}

	/**
	 * Writes the links to the default link file, creating its folder when needed.
	 */
	public void saveDefaultLinks() {
		File file = AdcProjectLink2.getDefaultLinkFile();
		file.getParentFile().mkdirs();
		exportLinks(file, null);
	}

	public void addLink(AdcProjectLink link) {
		links.add(link);
		fireTableRowsInserted(links.size() - 1, links.size() - 1);
	}

	public void removeLink(int row) {
		links.remove(row);
		fireTableRowsDeleted(row, row);
	}

	public AdcProjectLink getLink(int row) {
		return links.get(row);
	}

	public int indexOf(AdcProjectLink2 link) {
		return links.indexOf(link);
	}

	@Override
	public int getRowCount() {
		return links.size();
	}

	@Override
	public int getColumnCount() {
		return COLUMNS.length;
	}

	@Override
	public String getColumnName(int column) {
		return COLUMNS[column];
	}

	@Override
	public Object getValueAt(int row, int column) {
		AdcProjectLink link = links.get(row);
		switch (column) {
		case 0:
			return link.getPlcName();
		case 1:
			return link.getAccessIpAddress();
		case 2:
			return link.getPortNumber();
		case 3:
			return link.getLinkTypeStr();
		default:
			return link.getLinkSourceStr();
		}
	}

	private static void reportError(Component parent, String message, Exception ex) {
		AppLogger.logError(ex);
		if (parent != null) {
			JOptionPane.showMessageDialog(parent, message, "Error", JOptionPane.ERROR_MESSAGE);
		}
	}
}
