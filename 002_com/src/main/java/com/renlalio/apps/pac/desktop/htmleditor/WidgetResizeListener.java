/*
 * Fires a change notice when a mouse press and release leave a widget with a different position or
 * size. mousePressed snapshots x, y, width and height. mouseReleased compares the widget against
 * that snapshot and, if any value differs, calls the listener once with a "Gadge_Updated" event
 * whose old value is null and whose new value is "newsize".
 */
package com.renlalio.apps.pac.desktop.htmleditor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.GadgetBase;

public class WidgetResizeListener implements MouseListener 
{
	private final PropertyChangeListener listener;
	private final GadgetBase widget;
	private int startX;
	private int startY;
	private int startWidth;
	private int startHeight;
	
	
	public WidgetResizeListener( final GadgetBase widget, final PropertyChangeListener listener )
	{
		this.widget = widget;
		this.listener = listener;
	}

	@Override
	public void mouseClicked( MouseEvent e )
	{
	}

	@Override
	public void mousePressed( MouseEvent e )
	{
		startX = widget.getX();
		startY = widget.getY();
		startWidth = widget.getWidth();
		startHeight = widget.getHeight();
	}

	@Override
	public void mouseReleased( MouseEvent e )
	{
		// For example, a drag that moves a widget from (10, 20) to (12, 20) with its size
		// unchanged still fires, while a plain click fires nothing.
		if( widget.getX() != startX || widget.getY() != startY || widget.getWidth() != startWidth || widget.getHeight() != startHeight )
		{
			PropertyChangeEvent evt = new PropertyChangeEvent( widget, "Gadge_Updated", null, "newsize" );
			listener.propertyChange( evt );
		}
	}

	@Override
	public void mouseEntered( MouseEvent e )
	{
	}

	@Override
	public void mouseExited( MouseEvent e )
	{
	}

}
