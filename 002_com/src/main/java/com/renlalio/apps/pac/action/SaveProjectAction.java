/*
 * Provides the plain Save action as a subclass of Save As, reusing its thread start, project
 * writing and post-save handling. Its performSave differs from the parent's. A project that is not
 * savable takes the Save As flow with its file prompt. A savable project is written to its
 * existing path, with a prompt only when that path is empty, and may be compiled first as a
 * backup.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.desktop.DesktopContext;
import com.renlalio.apps.pac.ui.AbstractUiElement;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ActionEnabler;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.ui.BusyIndicator;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.project.AdcProject;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import unnamed.ProjectExportFacade;
import unnamed.ResourceLoader;

public class SaveProjectAction extends SaveProjectAsAction {

    private static SaveProjectAction instance4 = null;
    
    /**
     * Uses its own field and method name, so it does not hide the parent's getInstance, which
     * returns the Save As instance.
     */
    public static synchronized SaveProjectAction getInstance4() {
        if (instance4 == null)
            instance4 = new SaveProjectAction();
        return instance4;
    }

    protected SaveProjectAction() {

        super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "SAVE_PROJ_MENU"),
                new ImageIcon(ResourceLoader.loadImageResource("apps/images/save.png")));

        putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_S));
        putValue(ACCELERATOR_KEY,KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
        setShortDescription(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "SAVE_PROJ_DISK_TT"));
        setEnabled(false);
        ActionEnabler.register(ProjectEvent.ProjectAction.OPENED,
                ProjectEvent.ProjectAction.CLOSED, this);
    }

    @Override
    public void performSave(final ActionEvent e, boolean bringUpBusyIndicator) {
        AdcProject prjToBeSaved = ProjectManager.getCurrentProject();

        // A project that is not savable goes through the inherited Save As flow, which prompts for
        // a file and handles the busy indicator and the edit group itself.
        if (!prjToBeSaved. isSavable()) {
            super.performSave(e, bringUpBusyIndicator);
            return;
        }

        // Locking the project makes a second save of the same project wait. Unlike in the parent,
        // the busy indicator is shown at once whenever bringUpBusyIndicator is true.
        synchronized (prjToBeSaved) {
            Window parentWnd = (Window)SwingUtilities.getRoot ((Component)e.getSource());
            BusyIndicator bi = BusyIndicator.showBusyTimed(parentWnd, "Saving project...", bringUpBusyIndicator);

            DesktopContext context = DesktopContext.getInstance();
            AbstractUiElement view = context.getView();
            if (null != view) {
                view.saveState();
            }
            JComponent c = context.getComponent();
            if (c != null) {
                // Sends a synthetic focus-lost event to each focus listener of the displayed
                // component, so its focus-lost handling runs before the project is written.
                FocusListener[] listener_list = c.getListeners(FocusListener.class);
                FocusEvent event = new FocusEvent(c, FocusEvent.FOCUS_LOST);

                for(int i = 0; i < listener_list.length; i++)
                    listener_list[i].focusLost(event);
            }

            String command = e.getActionCommand();
            // An empty path name falls back to the file prompt; a cancelled prompt leads to the
            // else branch, which ends the edit group and restores focus.
            if ((prjToBeSaved.getPathName().length() > 0) ||
                    prepareProjectPath(prjToBeSaved)) {
                if (!prjToBeSaved.existsOutputFile()) {
                    // A missing output file requires opening the project first. On failure the
                    // edit group is ended here, because saveProject, which normally ends it, is
                    // never reached.
                    if (!prjToBeSaved.open()) {
                        BusyIndicator.releaseBusy(bi);
                        JOptionPane.showMessageDialog(UiUtils.mainFrame(),
                            ResourceLoader.getBundleString("apps/uilabels/AdcActions", "CANNOT_SAVE",
                            prjToBeSaved.getPathName()), "Error",
                            JOptionPane.ERROR_MESSAGE);
                        EditManager.endGroup();
                        return;
                    }
                }
                //Backup
                if (AppSettings.getBackup() && ((null == command) || !command.equals("NoBackup"))) {
                    // The backup compile runs only when the backup setting is on and the command
                    // is not exactly NoBackup; a null command also allows it.
                    ProjectExportFacade pef = new ProjectExportFacade();
                    pef.compileProject(prjToBeSaved);
                }
                //Save
                boolean isSaved = saveProject(prjToBeSaved);
                BusyIndicator.releaseBusy(bi);
                onSaved(c, prjToBeSaved, command, isSaved);
            } else {
                BusyIndicator.releaseBusy(bi);
                EditManager.endGroup();
                if (c != null) {
                    c.requestFocus();
                }
            }
        }
    }
}
