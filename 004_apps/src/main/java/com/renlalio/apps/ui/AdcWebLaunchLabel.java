package com.renlalio.apps.ui;

import unnamed.AppLogger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URI;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;

/**
 * AdcWebLaunchLabel is a UI widget that displays text (e.g. "For Help, Go To URL:")
 *	and a hyperlink to the URL.  When the user clicks on the hyperlink text,
 *	the default browser is brought up and the URL is loaded.  When the mouse
 *	moves over the URL, the cursor changes to the hand cursor.
 */
public class AdcWebLaunchLabel extends Box
							implements  MouseListener
{
	private	String	urlStr;

	/**
	 * Initializes the WebLaunchLabel using a String representing the URL.
	 * This is just a URL that gets displayed in the WebLaunch Label.
	 * The URL is displayed as underlined text in blue.  (Normal URL properties)
	 *
	 * @param url - String representing a URL to be used to launch a Browser.
	 */
	public AdcWebLaunchLabel(String url)
	{
		super(BoxLayout.X_AXIS);

		setAlignmentX(Component.LEFT_ALIGNMENT);
		addUrlLabel(url);
	}	// AdcWebLaunchLabel constructor

	/**
	 * Initializes the WebLaunchLabel using two Strings representing the label
	 *	and the URL.  The URL is precdeded by the label.
	 * This is just a URL that gets displayed in the WebLaunch Label.
	 * The label is normal text, the URL is displayed as underlined text in blue.
	 *
	 * @param label - String representing a label.
	 * @param url - String representing a URL to be used to launch a Browser.
	 */
	public AdcWebLaunchLabel(String url, String label)
	{
		// The URL argument comes first even though the label is displayed before it.
		super(BoxLayout.X_AXIS);

		setAlignmentX(Component.LEFT_ALIGNMENT);
		add(new JLabel(label));
		add(Box.createHorizontalStrut(5));
		addUrlLabel(url);
	}	// AdcWebLaunchLabel constructor

	private	void	addUrlLabel(String url)
	{
		urlStr = url;
		// Underlines the text by drawing across the bottom pixel row of the label.
		JLabel urlLabel = new JLabel(urlStr) {
							@Override
							protected void paintComponent(Graphics gc) {
								super.paintComponent(gc);
								Dimension size = getSize();
								int y = size.height - 1;
								gc.drawLine(0, y, size.width-1, y);
							}
						};
		urlLabel.setForeground(Color.blue);
		urlLabel.addMouseListener(this);
		add(urlLabel);
	}	// addUrlLabel()

	/*
	 * Methods to implement MouseListener
	 */
	public	void		mousePressed(MouseEvent e) 	{	}
	public	void		mouseReleased(MouseEvent e) {	}

	public	void		mouseEntered(MouseEvent e)
	{
		// The cursor is set on the whole box. The labels inherit it while the pointer is over the
		// link.
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}	// mouseEntered()
	public	void		mouseExited(MouseEvent e)
	{
		setCursor(Cursor.getDefaultCursor());
	}	// mouseExited(MouseEvent)

    public void mouseClicked(MouseEvent e)
    {
        // A malformed URL or a platform without browse support throws. The exception is only
        // logged, and the click has no other effect.
        try
        {
			// Open the URL in the system's default browser without going
			//	through a command shell.
			Desktop.getDesktop().browse(new URI("http://" + urlStr));
        }
        catch (Exception rex)
        {
        	// Launching a browser isn't really all that critical, so we log
        	//	the problem and move on.
        	AppLogger.logMessage(AppLogger.warningLevel, "URL command currently only works on Windows systems.");
        	AppLogger.logError(rex);
        }
    }

}	// AdcWebLaunchLabel class
