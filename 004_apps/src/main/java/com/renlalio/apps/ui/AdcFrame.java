package com.renlalio.apps.ui;

import java.awt.Cursor;
import java.awt.Dialog;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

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
        // Other cursor types leave it as is. The dialog opens from a later event, as showing a modal
        // dialog returns only once it closes, and not at all if a DEFAULT cursor came first.
        if (c.getType() == Cursor.WAIT_CURSOR)
        {
            final Dialog dlg = mBlockingDlg = new JDialog(this, true);
            SwingUtilities.invokeLater(() -> { if (mBlockingDlg == dlg) dlg.setVisible(true); });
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
