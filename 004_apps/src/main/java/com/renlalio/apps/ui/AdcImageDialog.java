package com.renlalio.apps.ui;

import com.renlalio.apps.util.UiUtils;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * A dialog that displays an image.
 */
public class AdcImageDialog extends AdcDialog implements ActionListener
{

    // Operations __________________________________________________________
    
    /** 
     * Creates an AdcImageDialog.
     */
    public AdcImageDialog( Image img )
    {
    	// Use the current frame as the owner of the dialog.
    	super( UiUtils.mainFrame() );
    	
    	// Build the UI
    	JButton close = new JButton("Close");
    	// Clicking the button calls actionPerformed, which disposes the dialog.
    	addControlButton( close );
    	close.addActionListener(this);
    	setCloseButton(close);
    	
    	setImage( img );
    	
    }
    
    public void setImage( Image img )
    {
        // Each call adds a new label at the center, and pack() then resizes the dialog to fit the
        // image.
        JLabel imageLabel = new JLabel( new ImageIcon( img ) );
        getContentPane().add( imageLabel, BorderLayout.CENTER );
    	
    	// Finish off the layout
        pack();
    }

    //----------------------------------------------------------------------
	// ActionListener Methods
	//---------------------------------------------------------------------
	@Override
	public void actionPerformed( ActionEvent e )
	{
		// Only the close button is registered, so any action event disposes the dialog.
		dispose();
	}

}
