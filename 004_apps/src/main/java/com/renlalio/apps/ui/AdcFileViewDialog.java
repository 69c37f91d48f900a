/*
 * Modal dialog that shows the text read from a URL in a read-only scrolling pane, with one Close
 * button that disposes it.
 */
package com.renlalio.apps.ui;

import unnamed.AppLogger;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class AdcFileViewDialog extends AdcDialog implements ActionListener
{
	public AdcFileViewDialog(JFrame parent, URL fileUrl)
	{
		// The title is the URL's file part, which is its path plus any query string.
		super(parent, fileUrl.getFile(), true);
		initWindow(fileUrl);
	}

	private void initWindow(URL fileUrl)
	{
		// Set up a panel to display the text
		JEditorPane editorPane = new JEditorPane();
		editorPane.setEditable(false);

		JScrollPane scrollPane = new JScrollPane(editorPane,
												 ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
												 ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		getContentPane().add(scrollPane, BorderLayout.CENTER);

		// Set up a single Close button
		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(this);

		// One button fills the control, close and default roles of AdcDialog, so it is the only
		// way out the dialog itself offers.
		addControlButton(closeButton);
		setCloseButton(closeButton);
		setDefaultButton(closeButton);

		// Load the text into the panel
		try (InputStream stream = fileUrl.openStream())
		{
			// With no content type set, the pane reads the stream as plain text; a failed read is
			// logged and leaves whatever text was read so far.
			editorPane.read(stream, null);
		}
		catch (Exception e)
		{
			AppLogger.logError(e);
		}
		// The fixed size is set last, after the pane is filled.
		setSize(480, 640);
	}

	public void actionPerformed(ActionEvent e)
	{
		dispose();
	}
}
