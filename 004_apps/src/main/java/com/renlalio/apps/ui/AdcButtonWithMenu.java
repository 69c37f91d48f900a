package com.renlalio.apps.ui;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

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

		// mShowing changes only here, so the toggle follows clicks on this button, not other ways
		// the popup closes.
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
		mShowing = false;
	}

	// member data
	private JPopupMenu 	mMenu;
	private boolean		mShowing;
};
