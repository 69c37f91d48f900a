/*
 * Panel that builds a grid-bag form row by row, each add call moving down one row. Label and form
 * columns are swapped in right-to-left orientation, and the form column takes the spare width.
 */
package com.renlalio.apps.ui;

import java.awt.ComponentOrientation;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;

@SuppressWarnings("serial")
public class AdcFormPanel extends JPanel
{
	public static final int NONE = 0;
	/**
	 * These map to GridBagConstraints fill values, so the constructor's fill argument goes
	 * straight into the constraints.
	 */
	public static final int HORIZONTAL = GridBagConstraints.HORIZONTAL;
	public static final int VERTICAL = GridBagConstraints.VERTICAL;
	public static final int BOTH = GridBagConstraints.BOTH;

	protected GridBagConstraints mGbc;
	protected boolean mLeftRight;
	protected boolean mHorizontal;
	protected int mLabelAnchor;
	protected int mFormAnchor;
	protected int mLeftAnchor;
	protected int mCenterAnchor;
	protected int mRightAnchor;
	protected int mFill;
	protected String mHelpTag;

	public AdcFormPanel()
	{
		super(new GridBagLayout());
		init(NONE);
	}

	public AdcFormPanel(int fill)
	{
		super(new GridBagLayout());
		init(fill);
	}

	/**
	 * mGbc is shared by every later add, so this weight holds for all rows added after the call.
	 */
	public void setWeightY(double w)
	{
		mGbc.weighty = w;
	}

	private void init(int fill)
	{
		mHelpTag = "";

		mFill = fill;
		mGbc = new GridBagConstraints();
		mGbc.fill = mFill;
		// Each add method increments gridy first, so starting at -1 puts the first row at 0.
		mGbc.gridy = -1;
		mGbc.insets.top = 2;
		mGbc.insets.left = 3;
		mGbc.insets.right = 3;
		mGbc.insets.bottom = 2;
		ComponentOrientation co = getComponentOrientation();
		// Orientation is read once here, so changing the panel's orientation later does not
		// remirror the rows.
		mLeftRight = co.isLeftToRight();
		mHorizontal = co.isHorizontal();
		if (mLeftRight)
		{
			mLabelAnchor = GridBagConstraints.LINE_END;
			mFormAnchor = GridBagConstraints.LINE_START;
		}
		else
		{
			mLabelAnchor = GridBagConstraints.LINE_START;
			mFormAnchor = GridBagConstraints.LINE_END;
		}
		mLeftAnchor = GridBagConstraints.LINE_START;
		mCenterAnchor = GridBagConstraints.CENTER;
		mRightAnchor = GridBagConstraints.LINE_END;
	}

	/**
	 * GridBagLayout copies the constraints on each add, so mutating the one mGbc between cells is
	 * fine.
	 */
	public void addFormLine(JComponent label, JComponent form)
	{
		mGbc.gridy++;
		mGbc.gridx = 0;
		if (mLeftRight)
		{
			mGbc.anchor = mLabelAnchor;
			add(label, mGbc);
		}
		else
		{
			mGbc.anchor = mFormAnchor;
			// Only the form cell gets weightx 1.0, so extra width goes to the form column;
			// resetting to 0 keeps the label cells from inheriting it.
			mGbc.weightx = 1.0;
			add(form, mGbc);
			mGbc.weightx = 0.0;
		}
		mGbc.gridx = 1;
		if (mLeftRight)
		{
			mGbc.anchor = mFormAnchor;
			mGbc.weightx = 1.0;
			add(form, mGbc);
			mGbc.weightx = 0.0;
		}
		else
		{
			mGbc.anchor = mLabelAnchor;
			add(label, mGbc);
		}
	}

	/**
	 * Anchors here are fixed start, center and end, and this row is not mirrored the way
	 * addFormLine is.
	 */
	public void addTriComponentFormLine(JComponent label, JComponent form, JComponent toggle)
	{
		mGbc.gridy++;
		mGbc.gridx = 0;
		mGbc.anchor = mLeftAnchor;
		add(label, mGbc);
		mGbc.gridx = 1;
		mGbc.anchor = mCenterAnchor;
		add(form, mGbc);
		mGbc.gridx = 2;
		mGbc.anchor = mRightAnchor;
		add(toggle, mGbc);
	}

	public void addSpacer()
	{
		mGbc.gridy++;
		mGbc.gridx = 0;
		add(Box.createVerticalStrut(5), mGbc);
		mGbc.gridx = 1;
		add(Box.createVerticalStrut(5), mGbc);
	}

	/**
	 * The separator spans both columns and is forced to fill horizontally; width and fill are
	 * restored afterwards so later rows keep the panel's own fill.
	 */
	public void addSeparator()
	{
		mGbc.gridy++;
		mGbc.gridwidth = 2;
		mGbc.gridx = 0;
		mGbc.fill = GridBagConstraints.HORIZONTAL;
		add(new JSeparator(), mGbc);
		mGbc.gridwidth = 1;
		mGbc.fill = mFill;
	}
	
	public void setHelpTag(String tag)
	{
		mHelpTag = tag;
	}

	public String getHelpTag()
	{
		return mHelpTag;
	}


	/**
	 * This replaces only the label anchor; rows added earlier keep the anchor they were given.
	 */
	public void setLeftRightLabelAnchor(int anchor)
	{
		mLabelAnchor = anchor;
	}
}
