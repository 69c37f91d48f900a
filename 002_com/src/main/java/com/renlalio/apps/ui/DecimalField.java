/*
 * Right-aligned text field that owns a DecimalDocument; setMaxDecimals forwards to that document,
 * so it only takes effect while that document stays installed.
 */
package com.renlalio.apps.ui;

import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class DecimalField extends JTextField
{
	DecimalDocument document;

	public DecimalField()
	{
		initDocument();
	}

	void initDocument()
	{
		document = new DecimalDocument();
		setDocument(document);
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	public void setMaxDecimals(int value)
	{
		document.setMaxDecimals(value);
	}
}
