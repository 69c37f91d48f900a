package com.renlalio.apps.ui;

import java.awt.Cursor;
import java.awt.Dialog;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class AdcFrame extends JFrame
{
    Dialog mBlockingDlg = null;

    public AdcFrame()
    {
    }

    public AdcFrame(String title)
    {
        super(title);
    }

    public void setCursor(Cursor c)
    {
        super.setCursor(c);
        // A WAIT cursor opens an empty modal dialog over this frame; a DEFAULT cursor disposes it.
        // Other cursor types leave it as is.
        if (c.getType() == Cursor.WAIT_CURSOR)
        {
            mBlockingDlg = new JDialog(this, true);
            mBlockingDlg.setVisible(true);
        }
        else if (c.getType() == Cursor.DEFAULT_CURSOR)
        {
            if (mBlockingDlg != null)
            {
                mBlockingDlg.dispose();
                mBlockingDlg = null;
            }
        }
    }
}
