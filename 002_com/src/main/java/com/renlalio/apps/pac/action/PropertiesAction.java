/*
 * Provides one action that opens the project properties dialog for the current project, owned by
 * the main frame. It starts disabled and is registered with ActionEnabler for the project OPENED
 * and CLOSED events.
 */
package com.renlalio.apps.pac.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import com.renlalio.apps.pac.ui.ProjectPropertiesDialog;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ActionEnabler;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.project.AdcProject;

import unnamed.ResourceLoader;

public class PropertiesAction extends AppAction {
    private static PropertiesAction instance = null;

    public static synchronized PropertiesAction getInstance() {
        if (instance == null)
            instance = new PropertiesAction();
        return instance;
    }

    protected PropertiesAction() {
        super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "PROP_MI"));

        putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_R));
        setEnabled(false);
        ActionEnabler.register(ProjectEvent.ProjectAction.OPENED,
                ProjectEvent.ProjectAction.CLOSED, this);
    }

    @Override
    public void performAction(ActionEvent e) {
        // Reads the current project when the action fires, not when it is created, so the dialog
        // shows whichever project is open at that moment.
        AdcProject prj = ProjectManager.getCurrentProject();

        ProjectPropertiesDialog ddlg = new ProjectPropertiesDialog(UiUtils.mainFrame(),prj);
        
        ddlg.setVisible(true);
    }
}
