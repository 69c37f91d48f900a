/*
 * Implements Save As and the shared steps that the Save action reuses. performAction starts a
 * thread that opens the Compile Project edit group and calls performSave. performSave flushes the
 * view state, asks for a target through chooseSaveFile and prepareProjectPath, reopens the project
 * at that path and calls saveProject to build the image; onSaved then sends the project events.
 * Each branch after the group is opened ends it, either in saveProject or directly.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.desktop.DesktopContext;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.pac.ui.AbstractUiElement;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ActionEnabler;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.pac.view.ViewEvents.ValidationEvent2;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.BusyIndicator;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.ui.DriveChooser;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.ProjectFileFilter;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import unnamed.AppLogger;
import unnamed.FileUtils2;
import unnamed.ResourceLoader;
import unnamed.ProjectExportFacade;
import unnamed.RungEditor;
import unnamed.TagFacade;

public class SaveProjectAsAction extends AppAction {
    /**
     * Result of the last saveProject call; it is reset to false at the start of each save.
     */
    protected boolean saveSucceeded;
    /**
     * True when the last chooseSaveFile ended without a file: cancelled, not approved, or the
     * overwrite question answered no.
     */
    protected boolean saveCancelled;

    private static SaveProjectAsAction instance = null;
    
    public static synchronized SaveProjectAsAction getInstance() {
        if (instance == null)
            instance = new SaveProjectAsAction();
        return instance;
    }

    protected SaveProjectAsAction() {
        super( ResourceLoader.getBundleString("apps/uilabels/AdcActions", "SAVE_PROJ_AS_MI"));
        putValue(MNEMONIC_KEY,KeyEvent.VK_A);

        ActionEnabler.register(ProjectEvent.ProjectAction.OPENED,
                ProjectEvent.ProjectAction.CLOSED, this);

        enableStateTracking();
        setEnabled(false);
    }

    /**
     * Unlike the protected constructor, this one neither disables the action nor registers it with
     * ActionEnabler; SaveProjectAction does both itself.
     */
    public SaveProjectAsAction(String name, ImageIcon icon) {
        super(name, icon);
        enableStateTracking();
    }

    public boolean getSaveSucceeded()
    {
        return saveSucceeded;
    }
    
    /**
     * Returns the .adpro file to write, or null with saveCancelled set. The chooser starts in the
     * directory of the current path, which must contain File.separator, or the substring call
     * throws. A savable project preselects its current file; otherwise only its parent directory
     * is shown.
     */
    protected File chooseSaveFile(AdcProject prj) {
        File rt = null;
        saveCancelled = false;
        DriveChooser jchooser;
        String curDir = "";
        String pathName = prj.getPathName();

        int fnEnd = pathName.lastIndexOf(File.separator);
        curDir = pathName.substring(0,fnEnd);

        ProjectFileFilter adpfilter = new ProjectFileFilter();

        jchooser = new DriveChooser(curDir, ResourceLoader.loadImageResource("apps/images/save.png"));

        jchooser.setFileFilter(adpfilter);
        File cur = new File(prj.getPathName());
        if (prj.isSavable()) {
            jchooser.setSelectedFile(cur);
        } else {
            jchooser.setCurrentDirectory(cur.getParentFile());
        }

        int returnfromselect = jchooser.showSaveDialog(UiUtils.mainFrame());

        if (returnfromselect == JFileChooser.APPROVE_OPTION){
             rt = jchooser.getSelectedFile();

             if (rt != null) {
                // Append file suffix if the user did not type one.
                String filename = rt.getPath();
                int len = filename.length();

                final String EXTENSION_ADPRO = ".adpro";
                final String EXTENSION_ADHMI = ".adhmi";
                // lastIndexOf searches the whole path, so a dot in a directory name is found when
                // the file name has none; that extension then fails the check, and .adpro is
                // simply appended.
                int index = filename.lastIndexOf(".");
                if (index < 0)
                    index = len;

                // Examples: plant gives plant.adpro; plant.ADPRO keeps its base and becomes
                // plant.adpro; plant.v2 gives plant.v2.adpro, with plant.v2.adhmi as the companion
                // file.
                String ext = filename.substring(index).toLowerCase();
                String base = filename.substring(0, index);
                if (ext.equals(EXTENSION_ADPRO)) {
                    filename = base + ext;
                } else {
                    base = filename;
                    filename += EXTENSION_ADPRO;
                }
                File proFile = new File(filename);

                // The HMI companion shares the base name, so an existing file of either kind
                // triggers the overwrite question.
                File hmiFile = new File(base + EXTENSION_ADHMI);

                String appProFile = proFile.getName();
                String appHmiFile = hmiFile.getName();
                boolean proExists = proFile.exists();
                boolean hmiExists = hmiFile.exists();

                String existingFiles = null;
                // Builds the file names shown in the overwrite question; when neither file exists,
                // no question is asked.
                if (proExists && hmiExists)
                    existingFiles = appProFile + "' and '" + appHmiFile;
                else if (proExists)
                    existingFiles = appProFile;
                else if (hmiExists)
                    existingFiles = appHmiFile;

                if (existingFiles == null) {
                    rt = proFile;
                } else {
                    String s = ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "CONFIRM_PROJ_SAVE_AS", existingFiles);
                    String title = ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "PROJ_SAVE_AS",
                            (new File(base)).getName());
                    int userans = MessageDialogs.showQuestion(
                        UiUtils.mainFrame(), s, title, JOptionPane.YES_NO_OPTION);
                    // Answering no returns null, which marks the save as cancelled below.
                    if (userans == JOptionPane.YES_OPTION)
                        rt = proFile;
                    else
                        rt = null;
                }
            }
       } else {
            rt = null;
       }
        
        if (rt == null)
            saveCancelled = true;

        return rt;
    }

    /**
     * Returns true after storing the chosen path in the project and saving its parent as the
     * project directory setting. Returns false when no file was chosen, and the project path stays
     * unchanged.
     */
    protected boolean prepareProjectPath(AdcProject prj) {
        boolean rt = false;
        File prjfile = chooseSaveFile(prj);
        if (prjfile != null) {
            AppSettings.setProjectDir(prjfile.getParent());
             final String EXTENSION = ".adpro";
             String filename = prjfile.getName();
             String pathname = prjfile.getPath();
             int index = filename.indexOf(".");
             // A name with no dot after its first character gets .adpro appended; names coming
             // from chooseSaveFile already end in .adpro, so the path is normally kept as chosen.
             if (index > 0)
                filename.substring(0, index);
             else {
                pathname = pathname + EXTENSION;
             }
             prj.setPathName(pathname);

            rt = true;
        }
        return rt;
    }

    /**
     * Saves a copy of the current project under the given path prefix and exports its CSV files.
     * @param filenamePrefix
     */
    public void saveCopyAs(String filenamePrefix) {
        // Example: the prefix /exports/copy becomes /exports/copy.adpro for the image, with
        // copy_Basic.csv and copy_Extended.csv beside it.
        final String EXTENSION = ".adpro";
        filenamePrefix += EXTENSION;
        AdcProject prj = ProjectManager.getCurrentProject();
        String itspath = prj.getPathName();
        File copyFile = new File(filenamePrefix);
        // The path, data-view data and temp directory are attached only for this build. The
        // finally block restores the original path and clears the others even if buildImage
        // throws.
        prj.setPathName(copyFile.getPath());

        DataViewPanel dataViewComp = DataViewPanel.getInstance();
        prj.setDataView2Data(dataViewComp.getDataView2Data());

        File tempDir = FileUtils2.createTempDir();
        prj.setTempXferDirName(tempDir.getPath());

        try {
            ProjectExportFacade pef = new ProjectExportFacade();
            // CSV files are written only when buildImage returns zero, which marks success; the
            // auto-CSV setting plays no part here.
            if (0 == pef.buildImage(prj)) {
                exportCsvFiles(prj);
            }
        } finally {
            FileUtils2.deleteDir(tempDir);
            prj.setTempXferDirName(null);
            prj.setDataView2Data(null);
            prj.setPathName(itspath);
        }
    }

    /**
     * Does the work of saving a project to disk.  Assumes that the project is set to save
     * to the correct path.
     * 
     * @return true, if successful
     */
    protected boolean saveProject(AdcProject prj) {
        // A return of 0 from buildImage is success. Exceptions are logged, and the method
        // returns the current saveSucceeded.
        saveSucceeded = false;
        ProjectExportFacade pef = new ProjectExportFacade();
        try {
            //format rungs before compiling
            if (PlcSessionManager.getDisplayState() != 2) {
                // Rungs are formatted only when the display state is not 2 and a trial compile
                // reports no errors, so a project with compile errors is saved unformatted.
                if (0 == (new ProjectExportFacade()).compile(prj, 0).getErrorCount()) {
                    FormatRungsAction.getInstance().formatRungs(prj);
                }
            }
            // Ends the edit group started in compileAndSave; on the success path of performSave
            // this is the only place that ends the group.
            EditManager.endGroup();
            DataViewPanel dataViewComp = DataViewPanel.getInstance();
            prj.setDataView2Data(dataViewComp.getDataView2Data());
            // save project image
            int retCode = pef.buildImage(prj);
            // Dirty flags are cleared and success is recorded only for a zero return code; any
            // other code leaves saveSucceeded false.
            if (0 == retCode) {
                dataViewComp.clearDirty();
                saveSucceeded = true;
                ProjectManager.clearAllDirty();
                //export csv
                if (AppSettings.getAutoCsv()) {
                    // An exception thrown by the CSV export is caught below after saveSucceeded is
                    // already true, so the method still returns true.
                    exportCsvFiles(prj);
                }
            }
        }
        catch (Exception e) {
            AppLogger.logError(e);
        }
        finally {
            // The data-view snapshot stays attached only for the image build and is removed on
            // every exit.
            prj.setDataView2Data(null);
        }
          
        return saveSucceeded;
    }

    @Override
    public void performAction(final ActionEvent e)
    {

        // The save runs on a new thread, so performAction returns before the save finishes, and
        // getSaveSucceeded shows the outcome only after that thread is done.
        new Thread(){
            @Override
            public void run() {
                compileAndSave(e);
            }
        }.start();
    }

    /**
     * Opens the Compile Project edit group, which the branches of performSave or saveProject end,
     * then saves with the busy indicator allowed.
     */
    public void compileAndSave(ActionEvent e)
    {
        EditManager.beginNamedGroup("Compile Project");
        performSave(e, true);
    }

    /**
     * Always prompts for a path, even when the project already has one.
     */
    public void performSave(ActionEvent e, boolean bringUpBusyIndicator) {

        AdcProject prj = ProjectManager.getCurrentProject();
        // Holding the project's monitor makes a second save of the same project wait. The lock is
        // reentrant, so the retry through compileAndSave below runs inside it.
        synchronized (prj) {
            Window parentWnd = (Window)SwingUtilities.getRoot ((Component)e.getSource());
            // The indicator is created with false and revealed later, only after the project opens
            // and only when bringUpBusyIndicator is true.
            BusyIndicator bi = BusyIndicator.showBusyTimed(parentWnd, "Saving project...", false);
            saveSucceeded = false;

            boolean saved = false;

            DesktopContext context = DesktopContext.getInstance();
            AbstractUiElement view = context.getView();
            if (null != view) {
                view.saveState();
            }

            // Grab the component that is displayed and send it a focusLost event.
            JComponent c = context.getComponent();
            if (c != null) {
                FocusListener[] listener_list = c.getListeners(FocusListener.class);
                FocusEvent event = new FocusEvent(c, FocusEvent.FOCUS_LOST);

                for(int i = 0; i < listener_list.length; i++)
                    listener_list[i].focusLost(event);
            }

            String pathname = prj.getPathName();
            boolean hasPrjPath = prepareProjectPath(prj);
            if (hasPrjPath) {
                String newPathName = prj.getPathName();
                File newPath = new File(newPathName);
                File oldPath = new File(pathname);
                // Moving to a different file first closes the project at its old path; saving to
                // the same file only reopens it.
                if (!newPath.equals(oldPath))
                    prj.close();
                boolean opened = prj.open();
                if (opened) {
                    if (bringUpBusyIndicator) {
                        BusyIndicator.revealBusy();
                    }
                    saved = saveProject(prj);
                    onSaved(c, prj, e.getActionCommand(), saved);
                } else {
                    String msg = ResourceLoader.getBundleString("apps/uilabels/AdcActions", "CANNOT_SAVE", newPathName);
                    MessageDialogs.showError(UiUtils.mainFrame(), msg, "Error");
                    // Restores the previous path and reopens the project, ends the group, and then
                    // restarts the whole flow through compileAndSave, which opens a new group and
                    // shows the chooser again.
                    prj.setPathName(pathname);

                    // Return the project to an open state.
                    prj.open();
                    EditManager.endGroup();
                    compileAndSave(e);
                }

            } else {
                EditManager.endGroup();
                if (c != null)
                    c.requestFocus();
            }
            // Released after onSaved or the retry returns; in the retry case, the inner call has
            // already released its own indicator.
            BusyIndicator.releaseBusy(bi);
        }
    }

    /**
     * RENAMED is sent on every call, whether or not the save succeeded. On success, a project that
     * was not yet savable gets code generated and becomes savable, rung editing is turned off in
     * each task's program, and SAVED plus a VALIDATED event for the current task follow. On
     * failure only the not-saved error is shown.
     */
    protected void onSaved(JComponent focusedComponent, AdcProject prj, String command, boolean saved) {
        ViewDispatcher.dispatch(new ProjectEvent(prj,
                ProjectEvent.ProjectAction.RENAMED));

        if (saved) {
            if (!prj.isSavable())
                (new ProjectExportFacade()).generateCode(prj);
            prj.setSavable(true);
            if (focusedComponent != null)
                focusedComponent.requestFocus();

            for (AdcTask task : prj.getTasks()) {
                RungEditor.setRungsEnabled(task.getProgram(), false);
            }
            AdcTask temp = ProjectManager.getCurrentTask();
            ViewDispatcher.dispatch(new ProjectEvent(prj,ProjectEvent.ProjectAction.SAVED));
            ViewDispatcher.dispatch(new ValidationEvent2(temp,ValidationEvent2.ValidationAction.VALIDATED));
        }
        else
            showSaveResult(saved, prj);
    }

    protected void showSaveResult(boolean saved, AdcProject prj) {
        if (saved) {
            String msg = ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "PRJ_SAVED", prj.getPathName());
            String title = ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "SAVED");
            MessageDialogs.showInfo(UiUtils.mainFrame(), msg, title);
        } else {
            String msg = ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "PRJ_NOT_SAVED", prj.getPathName());
            String title = ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "NOT_SAVED");
            MessageDialogs.showError(UiUtils.mainFrame(), msg, title);
        }
    } 

/**
 * exporting Csv files
 * with the adpro name and _Basic or _Extended 
 * put at the same path as the project
 * @param prj
 */

    private void exportCsvFiles(AdcProject prj) {

        // replaceAll takes a regular expression, so a trailing .adpro is removed with its dot
        // matching any character, and a path without that ending is used whole. Example:
        // /p/plant.adpro gives /p/plant_Basic.csv and /p/plant_Extended.csv.
        String filePathName = prj.getPathName();
        filePathName = filePathName.replaceAll(".adpro$", "");

        String csvFileNameBasic = filePathName + "_Basic.csv";
        String csvFileNameExtended = filePathName + "_Extended.csv";

        TagFacade tagFacade = new TagFacade();

        //export basic csv 
        tagFacade.exportTagsToFile(prj, csvFileNameBasic, ProjectExportFacade.ExportFormat.csvFileBasic, 0);

        //export extended csv
        tagFacade.exportTagsToFile(prj, csvFileNameExtended, ProjectExportFacade.ExportFormat.csvFileExtended, 0);

    }

}
