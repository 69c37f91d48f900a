/*
 * Desktop action labelled "HMI Editor" with the editor window's icon, shared through one lazily
 * created instance. Performing it shows and activates the HmiEditorWindow singleton, and creates
 * that window on first use.
 */
package com.renlalio.apps.pac.desktop.htmleditor;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.ui.AppAction;

import unnamed.ResourceLoader;

/**
 * Desktop action to activate the HMI editor window
 */
public class HmiEditorAction extends AppAction
{
    private static HmiEditorAction instance = null;

    //======================================================================
    public static synchronized HmiEditorAction getInstance()
    {
        // Synchronized check-and-create, so concurrent first calls still produce a single action.
        return (instance == null) ? (instance = new HmiEditorAction()) : instance;
    }

    //======================================================================
    protected HmiEditorAction()
    {
        super("HMI Editor", new ImageIcon(ResourceLoader.loadImageResource("apps/images/htmleditor/icons/hmieditor_window.png")));

        // The SHORTNAME key and the tooltip description both carry the same label text.
        this.putValue("SHORTNAME", "HMI Editor");
        this.putValue(SHORT_DESCRIPTION, "HMI Editor");
    }

    //======================================================================
    @Override
    public void performAction(ActionEvent e)
    {
        HmiEditorWindow.getInstance().showAndActivate();
    }
}
