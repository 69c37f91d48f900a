package com.renlalio.apps.ui;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/***************************************************************************
 **	variation on a button that pops up a menu when pressed
 ***************************************************************************/

public class AdcButtonWithMenu extends JButton implements MouseListener
{
	// constructors

	public AdcButtonWithMenu()
	{
		super();
		init();
	}

	public AdcButtonWithMenu(Icon icon)
	{
		super(icon);
		init();
	}

	public AdcButtonWithMenu(String text, Icon icon)
	{
		super(text, icon);
		init();
	}

	// menu contents

	public void clearMenu ()
	{
		mMenu.removeAll();
	}

	/**
	 * Elements that are neither an Action nor a JMenuItem are skipped. Only the popup is cleared;
	 * the Vector is left unchanged.
	 */
	public void setMenu (Vector items)
	{
		Iterator iter = items.iterator();
		clearMenu();

		while (iter.hasNext()) {

			Object item = iter.next();
			if (item instanceof Action) {
				mMenu.add((Action)item);
			}
			else if (item instanceof JMenuItem) {
				mMenu.add((JMenuItem)item);
			}
		}

	}

	public void add(JMenuItem mi)
	{
		mMenu.add(mi);
	}

	public void add(Action action)
	{
		mMenu.add(action);
	}

	public void add (String text)
	{
		mMenu.add(text);
	}

	public void addSeparator()
	{
		mMenu.addSeparator();
	}

	// we treat it as a toggle.

	public void mouseClicked(MouseEvent evt) {

		// mShowing is also cleared when the popup closes in other ways (see init), except when a
		// press on this button closes it, so the click that follows can still toggle it.
		if (!evt.isPopupTrigger()) {
			if (mShowing) {
				mMenu.setVisible(false);
				mShowing = false;
			}
			else {
				Dimension dim = getSize();
				mMenu.show(this, 0, dim.height);
				mShowing = true;
			}
		}

	}

	// listeners

	public void mousePressed(MouseEvent event)
	{
		// A press always shows the popup below the button. The click that follows then toggles it
		// using mShowing.
		if (!event.isPopupTrigger()) {
			Dimension dim = getSize();
			mMenu.show(this, 0, dim.height);
		}
	}

	public void mouseReleased(MouseEvent event) {}

	public void mouseEntered(MouseEvent event) {}

	public void mouseExited(MouseEvent event) {}


	// helper functions

	private void init()
	{
		// The button listens to itself, so every constructor must call init().
		addMouseListener(this);
		mMenu = new JPopupMenu();
		mMenu.addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {}
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				AWTEvent cur = EventQueue.getCurrentEvent();
				if (!(cur instanceof MouseEvent && cur.getSource() == AdcButtonWithMenu.this
						&& cur.getID() == MouseEvent.MOUSE_PRESSED)) {
					mShowing = false;
				}
			}
			public void popupMenuCanceled(PopupMenuEvent e) {}
		});
		mShowing = false;
	}

	// member data
	private JPopupMenu 	mMenu;
	private boolean		mShowing;
};
