package com.renlalio.apps.pac.plc.module;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

import unnamed.EditableTable;

/**
 * Shows a Copy menu on the table when the mouse press or release is the platform's popup trigger.
 */
class TablePopupListener extends MouseAdapter
{
    final EditableTable table;
    final EthernetIpMessagePanel panel;

    TablePopupListener(EthernetIpMessagePanel panel, EditableTable table)
    {
        this.panel = panel;
        this.table = table;
    }

	@Override
	public void mousePressed(MouseEvent e)
	{
		mouseReleased(e);
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		if (e.isPopupTrigger())
		{
			JPopupMenu menu = new JPopupMenu();
			
			menu.add(new CopyTableAction(this, "Copy"));
			menu.show(table, e.getX(), e.getY());
		}
	}
}
