/*
 * Runnable that applies a stored cursor to a stored window, then invalidates and revalidates that
 * window.
 */
package com.renlalio.apps.ui;

import java.awt.Cursor;
import java.awt.Window;

public class AdcChangeCursor implements Runnable
{
	public AdcChangeCursor(Window window, Cursor cursor) 
	{
		mWindow = window;
		mCursor = cursor;
	}

	public void run() 
	{	
		mWindow.setCursor(mCursor);
		mWindow.invalidate();
		mWindow.validate();
	}	

	Window mWindow;
	Cursor mCursor;
};
