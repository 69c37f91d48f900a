/*
 * Provides one lazily created action that opens a dialog comparing the current project's retentive
 * tags with the values in the connected controller. Its enabled state follows the connection: a
 * listener on ConnectionState's Online property turns it on or off, and the constructor sets the
 * first state from isOnline, so it is correct before any event arrives.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.desktop.DesktopFrame2;
import com.renlalio.apps.pac.plc.CompareRetentiveTagsDialog;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.ConnectionState;

/**
 * Action to compare retentive tags in project to actual value in controller (online)
 */
public class CompareRetentiveTagsAction extends AppAction {

    private static CompareRetentiveTagsAction instance = null;
    
    /**
     * Creates the instance on the first call only; synchronizing on the class makes concurrent
     * first calls share one action and one connection listener.
     */
    public static synchronized CompareRetentiveTagsAction getInstance() {
        if (instance == null)
            instance = new CompareRetentiveTagsAction();
        return instance;
    }

    protected CompareRetentiveTagsAction() {
        super("Compare Retentive Tags");        
        putValue("SHORTNAME","Compare Retentive Tags");
        ConnectionState.AddPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent e)
            {
                String propName = e.getPropertyName();
                if (propName.equals("Online"))
                {
                    // Any new value other than Boolean.TRUE, including FALSE, disables the action.
                    setEnabled(e.getNewValue().equals(Boolean.TRUE));
                }
            }
        });
        setEnabled(ConnectionState.isOnline());
    }

    @Override
    public void performAction(ActionEvent e) {
        DesktopFrame2 frame = DesktopFrame2.getInstance();        
        CompareRetentiveTagsDialog dlg = new CompareRetentiveTagsDialog(frame, ProjectManager.getCurrentProject());
        
        dlg.setVisible(true);
    }
}
