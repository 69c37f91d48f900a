package com.renlalio.apps.ui;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/***************************************************************************
**	adds the buttons, from left to right. Allow first button on the right 
	to be something different, like a help menu.
 ***************************************************************************/

public class AdcButtonPanel extends JPanel
{
	// padding above buttons on button bar
	public static final int		COMMAND_BUFFER = 17;
	public static final int		NORMAL_BUFFER = 11;

	/**
	 * num_buttons is not used. buffer is the top padding in pixels.
	 */
	public AdcButtonPanel(int num_buttons, int buffer)
	{
		// The right-aligned FlowLayout keeps the grid at its preferred size on the right. The
		// GridLayout inside gives every button the same width.
		setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));

		EmptyBorder pad = new EmptyBorder(buffer, 0, 0, 0);
		setBorder(pad);

		// Zero columns here; the count is set explicitly on each add.
		mLayout = new GridLayout(1, 0, 5, 0);
		mGrid = new JPanel(mLayout);
		mGrid.setOpaque(false);
		add(mGrid);
	}

	public AdcButtonPanel(int num_buttons)
	{
		this(num_buttons, COMMAND_BUFFER);
	}

	public AdcButtonPanel()
	{
		this(0, COMMAND_BUFFER);
	}


	public void add(AbstractButton button)
	{
		int cols = mGrid.getComponentCount()+1;
		mLayout.setColumns(cols);

		// Example: with [A, Help], cols becomes 3 and the new button goes to index 1, giving [A,
		// new, Help].
		if (mHelp) {

			// we must look at things from Java's view, which sees the buttons
			// in order added, left to right. So, one before las (where Help is) is where we
			// should put the next one.

			mGrid.add(button, cols-2);	// one before the help (last) button		
		}
		else {
			mGrid.add(button);
		}
	}

	public int getButtonCount()
	{
		return mGrid.getComponentCount();
	}

	public void addHelp(AbstractButton button)
	{
		// Only one help button is expected. Buttons added afterwards are always inserted before
		// the last component.
		mHelp = true;		// help is by definition the end.
		int cols = mGrid.getComponentCount()+1;
		mLayout.setColumns(cols);
		mGrid.add(button);
	}

	public AbstractButton getButtonAt (int nIndex)
	{
		// Returns null for an index past the end.
		return (mGrid.getComponentCount() > nIndex) ? (AbstractButton)mGrid.getComponent(nIndex) : null;
	}

	// member data -------------------------------------------------------------

	boolean		mHelp = false;	// if help button present yet, only 1 
	JPanel		mGrid;			// keep track of grid now "enclosed" as a panel.
	GridLayout	mLayout;

}
