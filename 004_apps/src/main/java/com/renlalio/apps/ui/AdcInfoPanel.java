package com.renlalio.apps.ui;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The AdcInfoPanel is a basic panel used to display "label:value" strings
 * using a GridBagLayout.
 */
public class AdcInfoPanel extends JPanel 
{
    // Attributes __________________________________________________________
	/** The basic GridBagConstraints object used to layout lines */
	protected GridBagConstraints mGbc = new GridBagConstraints();
	
	/** Indicates if reading order is left-to-tright (true ) or
	 *   right-to-left (false) */
	protected boolean mLeftRight;
	
	/** Indicates if layout is horizontal (true) or vertical (false) */
	protected boolean mHorizontal;
	
	/** Describes where to aninchor JLabels in the "label" colum based on the 
	 * reading order and orientation */
	protected int mLabelAnchor;

    // Operations __________________________________________________________

    public AdcInfoPanel() 
    {
		super( new GridBagLayout() );
		// The row counter starts at -1 because every add increments it first, so the first line
		// lands in row 0.
		mGbc.gridy = -1;
		// These insets are shared by every cell added.
		mGbc.insets.top = 1;
		mGbc.insets.left = 6;
		mGbc.insets.right = 5;
		mGbc.insets.bottom = 1;
		ComponentOrientation orientation = this.getComponentOrientation();
		// Orientation is read only once, here; later orientation changes do not affect how lines
		// are laid out.
		mLeftRight =  orientation.isLeftToRight();
		mHorizontal =  orientation.isHorizontal();
		if( mLeftRight)
		{
		    // Labels stick to the top of their cell on the side where reading starts.
		    mLabelAnchor = GridBagConstraints.NORTHWEST;
		}
		else
		{
		    mLabelAnchor = GridBagConstraints.NORTHEAST;
		}
    }
    
    /**
     * Clears the components and the row counter together, so new lines start again at row 0.
     */
    public void reset()
    {
    	removeAll();
		mGbc.gridy = -1;
    }
    
    public void addLine( Component label, Component value )
    { 
		mGbc.gridy++;
		// Each line has three columns: label, a stretching spacer and value. They are swapped for
		// right-to-left reading so the label stays on the reading-start side.
		mGbc.gridx = 0;
		mGbc.anchor = mLabelAnchor;
		if( mLeftRight )
		{
		    add(label, mGbc);
		}
		else
		{
		    add(value, mGbc);
		}
		mGbc.gridx = 1;
		// Only the spacer gets extra width, which pushes the value to the far side.
		mGbc.weightx = 1.0;
		JLabel spacer = new JLabel();
		spacer.setBackground( label.getBackground() );
		add(spacer, mGbc);
		mGbc.gridx = 2;
		// The weight is reset so the next line's first cell does not stretch.
		mGbc.weightx = 0.0; 
		if( mLeftRight )
		{
		    add(value, mGbc);
		}
		else
		{
		    add(label, mGbc);
		}
    }

    /**
     * Adds a line
     *
     * @param label the text of the line's label
     * @param value the text of the line's value
     */
    public void addLine( String label, String value )
    { 
		JLabel labelUi = new JLabel(label);
		JLabel valueUi = new JLabel(value);
		labelUi.setBackground(getBackground());
        valueUi.setBackground(getBackground());
    	
		mGbc.gridy = mGbc.gridy + 1;
		mGbc.gridx = 0;
		mGbc.anchor = mLabelAnchor;
		if( mLeftRight )
		{
		    add(labelUi, mGbc);
		}
		else
		{
		    add(valueUi, mGbc);
		}
		mGbc.gridx = 1;
		mGbc.weightx = 1.0;
		JLabel spacer = new JLabel();
		spacer.setBackground( getBackground() );
		add(spacer, mGbc);
		mGbc.gridx = 2;
		mGbc.weightx = 0.0; 
		if( mLeftRight )
		{
		    add(valueUi, mGbc);
		}
		else
		{
		    add(labelUi, mGbc);
		}
    }
    
    public void addSpacer()
    { 
		mGbc.gridy++;
		// Adds a 5-pixel vertical gap in its own row, using whatever column and anchor the last
		// line left in mGbc.
		add(Box.createVerticalStrut(5),mGbc);
    }

}
