/*
 * Builds forms by appending label and field pairs as rows of a two-column GridBagLayout, swapping
 * the columns for right-to-left orientation. One GridBagConstraints object is reused and changed
 * before each add. Because GridBagLayout copies the constraints when a component is added, later
 * changes leave earlier rows alone.
 */
package com.renlalio.apps.ui;

import java.awt.ComponentOrientation;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;

/** Implements a two-column panel using GridBagLayout.
 */
public class FormPanel extends JPanel
{
	protected GridBagConstraints constraints;
	protected boolean leftToRight;
	protected boolean horizontal;
	protected int labelAnchor;
	protected int fieldAnchor;
	protected int spacerAnchor;
	protected int gap;
	protected int rowAnchor;
	protected int fillMode;
	protected String title;

	public FormPanel()
	{
		super(new GridBagLayout());
		initLayout(GridBagConstraints.NONE);
	}

	public FormPanel(int fillMode)
	{
		super(new GridBagLayout());
		initLayout(fillMode);
	}

	private void initLayout(int fillMode)
	{
		title = "";
		this.fillMode = fillMode;
		// gridy and the insets here persist across every row because the same object is reused.
		constraints = new GridBagConstraints();
		constraints.fill = this.fillMode;

		// use to force inserting at next row
		constraints.gridy = -1;

		// 2 px at top and bottom, 3 px sides to split the measly 6 px gap
		constraints.insets.top = 2;
		constraints.insets.left = 3;
		constraints.insets.right = 3;
		constraints.insets.bottom = 2;

		// Orientation is read once here, so changing it after construction does not move the
		// columns or anchors.
		ComponentOrientation orient = getComponentOrientation();
		leftToRight = orient.isLeftToRight();
		horizontal = orient.isHorizontal();

		// Labels are anchored toward the field column and fields toward the label column, so each
		// pair hugs the shared column edge.
		labelAnchor = leftToRight ? GridBagConstraints.LINE_END : GridBagConstraints.LINE_START;
		fieldAnchor = leftToRight ? GridBagConstraints.LINE_START : GridBagConstraints.LINE_END;

		spacerAnchor = GridBagConstraints.LINE_START;

		gap = 10;
		rowAnchor = GridBagConstraints.LINE_END;
	}

	public void addRow(JComponent label, JComponent field)
	{
		// gridy starts at -1, so the first row lands at 0 and each later call moves down one row.
		constraints.gridy += 1;
		constraints.gridx = 0;
		if (leftToRight)
		{
			constraints.anchor = labelAnchor;
			add(label, constraints);
		}
		else
		{
			constraints.anchor = fieldAnchor;
			// Weight 1 lets the field column take the extra width; it is reset to 0 so the next
			// label added does not claim any.
			constraints.weightx = 1;
			add(field, constraints);
			constraints.weightx = 0;
		}

		constraints.gridx = 1;
		if (leftToRight)
		{
			constraints.anchor = fieldAnchor;
			constraints.weightx = 1;
			add(field, constraints);
			constraints.weightx = 0;
		}
		else
		{
			constraints.anchor = labelAnchor;
			add(label, constraints);
		}
	}

	public void addSpacerRow()
	{
		constraints.gridy += 1;
		constraints.gridx = 0;
		// Both columns get a 5-pixel strut so the blank row has height whichever orientation is
		// used.
		add(Box.createVerticalStrut(5), constraints);

		constraints.gridx = 1;
		add(Box.createVerticalStrut(5), constraints);
	}
}
