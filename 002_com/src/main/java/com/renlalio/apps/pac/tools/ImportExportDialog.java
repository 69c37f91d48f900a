/*
 * Runs a modal dialog that imports or exports a project's tags or rung comments as CSV files, with
 * the direction fixed at construction and the data kind chosen by mode (2 for rung comments, any
 * other value for tags). buildUi lays out only the path field, browse button and action button for
 * the chosen direction. actionPerformed routes each click: the typed path is resolved against the
 * remembered setting and written back into the field, then handed to the import or export helpers,
 * which read it from the field again. Tag export writes two files, a basic and an extended list,
 * while tag import applies each parsed CSV tag to the TagManager2 tag set inside an EditManager
 * group. After an export attempt, a non-empty tag import or a rung-comment import of an existing
 * file, the path is stored through rememberPath, which keeps it only for modes 1 and 2.
 */
package com.renlalio.apps.pac.tools;

import com.renlalio.apps.formline.FormTextField;
import com.renlalio.apps.pac.undoedits.SyncStatusEdit;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.DriveChooser;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.CsvFileFilter;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagList;
import com.renlalio.common.model.tag.AdcTagSystemId;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.NoSuchElementException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import unnamed.HelpManager;
import unnamed.ProjectDataIO;
import unnamed.ProjectExportFacade;
import unnamed.ResourceLoader;
import unnamed.TagFacade;
import unnamed.TagManager2;
import unnamed.UdsDefinitionsWindow;

/**
 * Acts as its own ActionListener for every button it builds except Help, so actionPerformed tells
 * the clicks apart by comparing the event source with the button fields.
 */
public class ImportExportDialog extends BaseDialog implements
        ActionListener
{

    /**
     * Only the import set or the export set of buttons, path field and check box is created,
     * depending on importing; the fields of the other set stay null, and actionPerformed only
     * compares them by identity.
     */
    JButton importButton;
    JButton exportButton;
    JButton closeButton;
    JButton helpButton;
    JButton importBrowseButton;
    JButton exportBrowseButton;
    FormTextField importPathField;
    FormTextField exportPathField;
    /**
     * Selects the data kind: 2 means rung comments, 1 means tags with the tag path setting, and
     * any other value still runs the tag code but has no remembered path (getDefaultDirectory
     * gives an empty string and rememberPath stores nothing).
     */
    int mode;
    CsvFileFilter fileFilter;
    Frame owner;
    JCheckBox exportIncludeIoTagsCheckBox;
    JCheckBox importIncludeIoTagsCheckBox;
    /**
     * True builds the import half of the dialog and false the export half; it also picks the title
     * and help key.
     */
    boolean importing;

    public ImportExportDialog(Frame parent, int mode, boolean importing)
    {
        super(parent);
        this.mode = mode;
        this.importing = importing;
        fileFilter = new CsvFileFilter();
        // buildUi must run before the help binding at the end, since it is what creates
        // helpButton.
        buildUi();
        owner = parent;
        String helpKey;
        // Mode 2 gets the rung-comment help pages and every other mode the tag pages, in the
        // chosen direction.
        if (mode == 2)
        {
            helpKey = importing ? "IMP_RUNG_CMT" : "EXP_RUNG_CMT";
        }
        else
        {
            helpKey = importing ? "IMP_TAGS" : "EXP_TAGS";
        }

        HelpManager.bindHelpButton(getRootPane(), helpButton, helpKey);
    }

    /**
     * Builds a grid of up to two rows: row 0 holds the label, path field and Browse button in
     * columns 0 to 2, and row 1 holds the include-I/O check box across all three columns except in
     * mode 2. The action, Close and Help buttons go along the dialog's east side through
     * BaseDialog, and pack sizes the non-resizable dialog to fit.
     */
    private void buildUi()
    {
        // Mode 1, mode 2 and every other mode each get their own pair of title keys, one per
        // direction.
        if (mode == 1)
        {
            setTitle(ResourceLoader.getBundleString(
                    "apps/uilabels/AdcUserToolActions",
                    importing ? "IMPORT_INST_TITLE" : "EXPORT_INST_TITLE"));
        }
        else if (mode == 2)
        {
            setTitle(ResourceLoader.getBundleString(
                    "apps/uilabels/AdcUserToolActions",
                    importing ? "IMPORT_RUNG_CMTS_TITLE"
                            : "EXPORT_RUNG_CMTS_TITLE"));
        }
        else
        {
            setTitle(ResourceLoader.getBundleString(
                    "apps/uilabels/AdcUserToolActions",
                    importing ? "IMPORT_IO_TITLE" : "EXPORT_IO_TITLE"));
        }
        setModal(true);
        setResizable(false);
        JPanel panel = new JPanel(new GridBagLayout());
        if (importing)
        {
            importPathField = new FormTextField();
            importPathField.setLabel(ResourceLoader.getBundleString(
                    "apps/uilabels/AdcUserToolActions", "FROM_LOC"));
            // The field starts with the remembered setting for this mode, which may be a file or a
            // folder; actionPerformed resolves whatever the user leaves there.
            importPathField.applyValue(getDefaultDirectory());
            importPathField.setCaretListening(true);
            panel.add(importPathField.getLabelComponent(), new GridBagConstraints(0, 0, 1, 1,
                    0.0, 0.0, GridBagConstraints.LINE_START,
                    GridBagConstraints.NONE, new Insets(
                            5, 0, 0, 0), 0, 0));
            panel.add(importPathField.getPanel(), new GridBagConstraints(1, 0,
                    1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
                    GridBagConstraints.NONE, new Insets(
                            5, 5, 0, 0), 0, 0));
            importBrowseButton = new JButton(ResourceLoader.getBundleString(
                    "apps/uilabels/AdcUserToolActions", "BROWSE"));
            importBrowseButton.addActionListener(this);
            panel.add(importBrowseButton, new GridBagConstraints(2, 0, 1, 1,
                    0.0, 0.0, GridBagConstraints.LINE_START,
                    GridBagConstraints.NONE, new Insets(
                            5, 0, 0, 0), 0, 0));
            importButton = new JButton(ResourceLoader.getBundleString(
                    "apps/uilabels/AdcUserToolActions", "IMPORT"));
            importButton.addActionListener(this);
            addEastButton(importButton);
            makeDefaultButton(importButton);

            // The box starts unchecked, and actionPerformed turns checked into ioList 0 and
            // unchecked into 1 for importTags.
            importIncludeIoTagsCheckBox = new JCheckBox();
            importIncludeIoTagsCheckBox.setText("Include I/O Tags");

            // Created in every mode but only placed in the grid for tag work; the rung-comment
            // path never reads it.
            if (mode != 2)
            {
                panel.add(importIncludeIoTagsCheckBox,
                        new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0,
                                GridBagConstraints.WEST,
                                GridBagConstraints.NONE, new Insets(5, 0, 0, 0),
                                0, 0));

            }
        }
        else
        {
            exportPathField = new FormTextField();
            exportPathField.setLabel(ResourceLoader.getBundleString(
                    "apps/uilabels/AdcUserToolActions", "TO_LOC"));
            // A folder, as the setting holds until a first export, gets a file named after the
            // project, as the project's own CSV export names its files: "line.adpro" gives
            // "<folder>/line.csv".
            File defaultDir = new File(getDefaultDirectory());
            // Any stored path that is not an existing folder, such as an earlier export file, is
            // shown unchanged.
            exportPathField.applyValue(!defaultDir.isDirectory() ? defaultDir.getPath() : new File(defaultDir,
                    ProjectManager.getCurrentProject().getFileName().replaceAll(".adpro$", "") + "." + fileFilter.getExtension()).getPath());
            exportPathField.setCaretListening(true);
            panel.add(exportPathField.getLabelComponent(), new GridBagConstraints(0, 0, 1, 1,
                    0.0, 0.0, GridBagConstraints.LINE_START,
                    GridBagConstraints.NONE, new Insets(
                            5, 0, 0, 0), 0, 0));
            panel.add(exportPathField.getPanel(), new GridBagConstraints(1, 0,
                    1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
                    GridBagConstraints.NONE, new Insets(
                            5, 5, 0, 0), 0, 0));
            exportBrowseButton = new JButton(ResourceLoader.getBundleString(
                    "apps/uilabels/AdcUserToolActions", "BROWSE"));
            exportBrowseButton.addActionListener(this);
            panel.add(exportBrowseButton, new GridBagConstraints(2, 0, 1, 1,
                    0.0, 0.0, GridBagConstraints.LINE_START,
                    GridBagConstraints.NONE, new Insets(
                            5, 5, 0, 0), 0, 0));
            exportButton = new JButton(ResourceLoader.getBundleString(
                    "apps/uilabels/AdcUserToolActions", "EXPORT"));
            exportButton.addActionListener(this);
            addEastButton(exportButton);
            makeDefaultButton(exportButton);

            // Export always includes I/O tags as built here: the box is checked and disabled, so
            // the option computed from it in actionPerformed comes out 0.
            exportIncludeIoTagsCheckBox = new JCheckBox();
            exportIncludeIoTagsCheckBox.setText("Include I/O Tags");
            exportIncludeIoTagsCheckBox.setSelected(true);
            exportIncludeIoTagsCheckBox.setEnabled(false);

            if (mode != 2)
            {
                panel.add(exportIncludeIoTagsCheckBox,
                        new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0,
                                GridBagConstraints.WEST,
                                GridBagConstraints.NONE, new Insets(5, 5, 0, 0),
                                0, 0));

            }

        }
        // Close and Help are built in both directions; Close gets this class as listener and is
        // also handed to bindCloseButton, while Help gets no listener here and is wired by the
        // constructor through HelpManager.
        closeButton = new JButton(ResourceLoader.getBundleString(
                "apps/uilabels/AdcUserToolActions", "CLOSE"));
        closeButton.addActionListener(this);
        addEastButton(closeButton);
        bindCloseButton(closeButton);
        helpButton = new JButton(ResourceLoader.getBundleString(
                "apps/uilabels/AdcUserToolActions", "HELP"));
        addEastButton(helpButton);
        getContentPane().add(panel, BorderLayout.CENTER);
        pack();
    }

    /**
     * Returns whatever path the setting holds for the mode, a file or a folder; callers tell which
     * with File.isDirectory and File.isFile. Modes other than 1 and 2 get an empty string.
     */
    private String getDefaultDirectory()
    {
        String defaultPath = "";
        if (mode == 1)
        {
            defaultPath = AppSettings.getImportExportTagFile();
        }
        else if (mode == 2)
        {
            defaultPath = AppSettings.getImportExportCmtFile();
        }
        return defaultPath;
    }

    /**
     * Stores the path only for modes 1 and 2, in the same setting getDefaultDirectory reads, so
     * the next dialog of that mode starts from it.
     */
    private void rememberPath(String filePath)
    {
        if (mode == 1)
        {
            AppSettings.setImportExportTagFile(filePath);
        }
        else if (mode == 2)
        {
            AppSettings.setImportExportCmtFile(filePath);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        Object src = e.getSource();
        // Close only disposes; nothing typed is remembered.
        if (src == closeButton)
        {
            this.dispose();
        }
        else if (src == importButton)
        {
            String path = (String) importPathField.getValue();
            File defaultDir = new File(getDefaultDirectory());
            // The base for a relative path is the folder of the remembered setting: the setting
            // itself when it is a folder, its parent when it is a file, and null when it is
            // neither.
            String fullPath = null;
            if (defaultDir.isDirectory())
            {
                fullPath = defaultDir.getPath();
            }
            else if (defaultDir.isFile())
            {
                fullPath = defaultDir.getParent();
            }
            String filePath =
                resolvePath(path, fileFilter.getExtension(), fullPath);
            // The resolved path is written back because importRungComments and importTags read the
            // field, not this local value; e.g. typing tags with the setting C:/data (a folder)
            // leaves C:/data/tags.csv in the field.
            importPathField.applyValue(filePath);

            if (mode == 2)
            {
                importRungComments();
                return;
            }
            // Mode 2 has returned above, so this is the tag path; checked gives ioList 0,
            // unchecked 1. The validation dispatch below runs whatever the import result was.
            importTags(importIncludeIoTagsCheckBox.isSelected() ? 0 : 1);

            // if we are importing tags while we are in the PLC tag database, validate
            ViewEvents.TreeNodeEvent.TreeNodeType treeNodeType =
                ViewEvents.TreeNodeEvent.getCurrentTreeNodeType();
            ViewEvents.SelectionEvent.SelectionType selectionType =
                ViewEvents.SelectionEvent.getCurrentSelection();
            if (treeNodeType == ViewEvents.TreeNodeEvent.TreeNodeType.SETUP
                    && selectionType == ViewEvents.SelectionEvent.SelectionType.TAG_DB)
            {
                ViewDispatcher.dispatch(
                        new ViewEvents.ProjectEvent(ProjectManager.getCurrentProject(),
                                ViewEvents.ProjectEvent.ProjectAction.VALIDATED));
            }
        }
        else if (src == exportButton)
        {
            String path = (String) exportPathField.getValue();
            File defaultDir = new File(getDefaultDirectory());
            // Same choice of base folder as for import.
            String fullPath = null;
            if (defaultDir.isDirectory())
            {
                fullPath = defaultDir.getPath();
            }
            else if (defaultDir.isFile())
            {
                fullPath = defaultDir.getParent();
            }
            String filePath =
                resolvePath(path, fileFilter.getExtension(), fullPath);

            // Written back before the branches, since exportRungComments reads the path from the
            // field.
            exportPathField.applyValue(filePath);
            if (mode == 2)
            { // exporting rung comments
                File checkFile = new File(filePath);
                // For rung comments an existing file only needs confirmation and is not deleted
                // first; declining returns before rememberPath.
                if (checkFile.isFile())
                {
                    String confirmOverwriteWarning =
                        ResourceLoader.getBundleString(
                                "apps/uilabels/AdcUserToolActions",
                                "EXPORT_OVERWRITE", filePath);
                    String confirmOverwriteTitle =
                        ResourceLoader.getBundleString(
                                "apps/uilabels/AdcUserToolActions", "EXPORT");
                    if (JOptionPane.showConfirmDialog(this,
                            confirmOverwriteWarning, confirmOverwriteTitle,
                            JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
                    {
                        return;
                    }
                }
                exportRungComments();
            }
            else
            {
                // exporting tags -- we export basic list and extended list

                // A folder gets a file named after the project, as in buildUi.
                if (filePath != null && new File(filePath).isDirectory())
                {
                    // resolvePath returns a folder unchanged, so a folder typed for tag export is
                    // turned into a file here; a plain file path passes through as resolved.
                    filePath = new File(filePath,
                            ProjectManager.getCurrentProject().getFileName().replaceAll(".adpro$", "") + "." + fileFilter.getExtension()).getPath();
                }
                // Both names are cut at the dot before the final extension: C:/out/line.csv gives
                // extension csv, lastIndexOf("csv") - 1 is the index of that dot, so the stem is
                // C:/out/line and the files are C:/out/line_basic.csv and
                // C:/out/line_extended.csv.
                String extension = this.getFileExtension(filePath);
                String basicFilePathName =
                    filePath.substring(0,
                            filePath.lastIndexOf(extension) - 1) + "_basic."
                            + extension;
                String extendedFilePathName =
                    filePath.substring(0,
                            filePath.lastIndexOf(extension) - 1) + "_extended."
                            + extension;
                File checkFile = new File(basicFilePathName);
                // Each of the two files is confirmed on its own; a yes deletes that file before
                // any export starts, and a no returns at once, so nothing is exported and the path
                // is not remembered.
                if (checkFile.isFile())
                {
                    String confirmOverwriteWarning =
                        ResourceLoader.getBundleString(
                                "apps/uilabels/AdcUserToolActions",
                                "EXPORT_OVERWRITE", basicFilePathName);
                    String confirmOverwriteTitle =
                        ResourceLoader.getBundleString(
                                "apps/uilabels/AdcUserToolActions", "EXPORT");
                    if (JOptionPane.showConfirmDialog(this,
                            confirmOverwriteWarning, confirmOverwriteTitle,
                            JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
                    {
                        return;
                    }
                    checkFile.delete();
                }

                checkFile = new File(extendedFilePathName);
                if (checkFile.isFile())
                {
                    String confirmOverwriteWarning =
                        ResourceLoader.getBundleString(
                                "apps/uilabels/AdcUserToolActions",
                                "EXPORT_OVERWRITE", extendedFilePathName);
                    String confirmOverwriteTitle =
                        ResourceLoader.getBundleString(
                                "apps/uilabels/AdcUserToolActions", "EXPORT");
                    if (JOptionPane.showConfirmDialog(this,
                            confirmOverwriteWarning, confirmOverwriteTitle,
                            JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
                    {
                        return;
                    }
                    checkFile.delete();
                }
                                
                try
                {
                    int option = exportIncludeIoTagsCheckBox.isSelected() ? 0 : 1;
                    // The extended list is written only if the basic one succeeded (exportTags is
                    // true only for facade code 0); the success message and closing happen only
                    // when both did, and a non-zero code shows nothing here and leaves the dialog
                    // open.
                    boolean exportResult = exportTags(
                            ProjectExportFacade.ExportFormat.csvFileBasic,
                            basicFilePathName, option);

                    if (exportResult)
                    {
                        exportResult = this.exportTags(
                                ProjectExportFacade.ExportFormat.csvFileExtended,
                                extendedFilePathName, option);
                    }

                    if (exportResult)
                    {
                        MessageDialogs.showInfo(this, ResourceLoader
                                .getBundleString(
                                "apps/uilabels/AdcUserToolActions",
                                "EXPORT_SUCCEEDED"), ResourceLoader
                                .getBundleString(
                                "apps/uilabels/AdcUserToolActions",
                                "EXPORT_SUCCEEDED_TITLE"));
                        this.dispose();
                    }
                }
                catch (NoSuchElementException nsee)
                {
                    // A NoSuchElementException escaping the tag facade is shown as an error with
                    // its own message, and the dialog stays open.
                    MessageDialogs.showError(this, nsee.getMessage(), ResourceLoader.getBundleString("apps/uilabels/AdcUserToolActions", "EXPORT_FAILED"));
                }
            }
            // Reached after both rung-comment and tag exports whether they succeeded or failed, so
            // a failing path is remembered too; only a declined overwrite skips this.
            rememberPath(filePath);

        }
        else if (src == importBrowseButton)
        {
            browseImportFile();
        }
        else if (src == exportBrowseButton)
        {
            browseExportFile();
        }
    }

    /**
     * Opens the chooser at the remembered setting, then narrows it to what the field holds: a
     * folder becomes the current directory, anything else the preselected file. Only an approved
     * choice is written to the field, unresolved; extension and base folder are applied when
     * Import is pressed.
     */
    private void browseImportFile()
    {
        String path = getDefaultDirectory();
        DriveChooser fileDialog =
            new DriveChooser(path,
                    ResourceLoader.loadImageResource("apps/images/import.png"));
        String dataString = (String) importPathField.getValue();

        //
        // if the file path is set, then set it on the file dialog
        //

        File defaultFile = new File(dataString);
        if (defaultFile.isDirectory())
        {
            fileDialog.setCurrentDirectory(defaultFile);
        }
        else
        {
            fileDialog.setSelectedFile(defaultFile);
        }

        fileDialog.setFileFilter(fileFilter);
        fileDialog.setDialogType(DriveChooser.OPEN_DIALOG);
        fileDialog.setDialogTitle(ResourceLoader.getBundleString(
                "apps/uilabels/AdcUserToolActions", "IMPORT_CHOOSER_TITLE"));
        if (fileDialog.showDialog(this, "Select") == DriveChooser.APPROVE_OPTION)
        {
            String filePath = fileDialog.getSelectedFile().getPath();
            importPathField.applyValue(filePath);
        }
    }

    /**
     * Mirrors browseImportFile with a save-type chooser and the export field; the chosen path is
     * likewise resolved only when Export is pressed.
     */
    private void browseExportFile()
    {
        String path = getDefaultDirectory();
        DriveChooser fileDialog =
            new DriveChooser(path,
                    ResourceLoader.loadImageResource("apps/images/export.png"));
        String dataString = (String) exportPathField.getValue();

        // if the file path is set, then set it on the file dialog
        File defaultFile = new File(dataString);
        if (defaultFile.isDirectory())
        {
            fileDialog.setCurrentDirectory(defaultFile);
        }
        else
        {
            fileDialog.setSelectedFile(defaultFile);
        }
        fileDialog.setFileFilter(fileFilter);
        fileDialog.setDialogType(DriveChooser.SAVE_DIALOG);
        fileDialog.setDialogTitle(ResourceLoader.getBundleString(
                "apps/uilabels/AdcUserToolActions", "EXPORT_CHOOSER_TITLE"));
        if (fileDialog.showDialog(this, "Select") == DriveChooser.APPROVE_OPTION)
        {
            String filePath = fileDialog.getSelectedFile().getPath();
            exportPathField.applyValue(filePath);
        }

    }

    /**
     * Takes a file path, file extension, and a path, and modifies the
     * file path as appropriate, so that it has an absolute path, and
     * will have the specified file extension.
     * @param filePath the file path from the user.
     * @param desiredExtension desired file extension.
     * @param defaultPath path used when the file path is blank or relative.
     * @return full, resolved filepath.
     */
    private String resolvePath(String filePath, String desiredExtension,
            String defaultPath)
    {
        // any blank paths, use default
        String newPath = filePath;
        // Blank input falls back to defaultPath, which the callers set to the remembered folder or
        // null.
        if (newPath == null || newPath.trim().length() == 0)
        {
            newPath = defaultPath;
        }

        // if filePath is still blank or is a directory
        if (newPath == null || newPath.trim().length() == 0
                || new File(newPath).isDirectory())
        {
            // A folder or a still-blank value is returned as is, with no extension added; null
            // comes back when the input is blank and defaultPath is null.
            return newPath;
        }

        // check extension
        String currentExtension = getFileExtension(newPath);
        // The extension is compared without case, so Tags.CSV is kept, while tags.txt becomes
        // tags.txt.csv and tags becomes tags.csv. Because getFileExtension takes the last dot
        // anywhere, C:/my.dir/tags yields dir/tags and so also gets .csv appended.
        if (currentExtension == null
                || !currentExtension.equalsIgnoreCase(desiredExtension))
        {
            newPath += "." + desiredExtension;
        }

        // check absolute path
        File theFile = new File(newPath);
        // A relative result is placed under defaultPath, e.g. tags.csv with C:/data gives
        // C:/data/tags.csv; a null defaultPath leaves it relative, since File(null, child) behaves
        // like File(child).
        if (!theFile.isAbsolute())
        {
            theFile = new File(defaultPath, newPath);
            newPath = theFile.getPath();
        }
        return newPath;

    }

    /**
     * Returns the text after the last dot in the whole path, not only the file name: an empty
     * string for a trailing dot, and null when there is no dot or the path is null.
     */
    private String getFileExtension(String filePath)
    {
        String extension = null;
        if (filePath != null)
        {
            int lastDot = filePath.lastIndexOf('.');
            if (lastDot != -1){ 
                extension = filePath.substring(lastDot + 1);
            }
        }
        return extension;
    }

    /**
     * Writes one tag list in the given format through a new TagFacade for the current project,
     * passing ioList through unchanged; the facade's int result maps to true only for 0.
     */
    private boolean exportTags(ProjectExportFacade.ExportFormat format,
            String resolvedPath, int ioList)
    {
        AdcProject project = ProjectManager.getCurrentProject();
        TagFacade facade = new TagFacade();

        int ret = facade.exportTagsToFile(
                project, resolvedPath, format, ioList);

        return (ret == 0 ? true : false);

    }

    /**
     * Reads the already resolved path back from the field and writes the current project through
     * ProjectExportFacade.exportData in csvFile format; code 0 reports success and closes, and any
     * other code shows RUNG_EXPORT_FAILED with the path and keeps the dialog open.
     */
    private void exportRungComments()
    {
        AdcProject project = ProjectManager.getCurrentProject();
        String exportPath = String.valueOf(exportPathField.getValue());
        ProjectExportFacade.ExportFormat format = ProjectExportFacade.ExportFormat.csvFile;
        ProjectExportFacade facade = new ProjectExportFacade();
        int ret = facade.exportData(project, exportPath, format);
        if (ret == 0)
        {
            MessageDialogs.showInfo(this, ResourceLoader.getBundleString(
                    "apps/uilabels/AdcUserToolActions", "EXPORT_SUCCEEDED"),
                    ResourceLoader.getBundleString(
                            "apps/uilabels/AdcUserToolActions",
                            "EXPORT_SUCCEEDED_TITLE"));

            this.dispose();
        }
        else
        {
            MessageDialogs.showError(this, ResourceLoader.getBundleString(
                    "apps/uilabels/AdcUserToolActions", "RUNG_EXPORT_FAILED",
                    exportPath), ResourceLoader.getBundleString(
                    "apps/uilabels/AdcUserToolActions", "EXPORT_FAILED"));
        }

    }

    /**
     * Checks that the resolved path is an existing file before anything else, then passes it to
     * ProjectExportFacade.exportData with format csvFile and an extra argument 0. Code 0 reports
     * success, closes the dialog and dispatches a rung-comment selection event and a validation
     * event; code 1 shows RUNG_IMPORT_FAILED, and any other code shows nothing. Once the file
     * exists, the path is remembered for every code.
     */
    private void importRungComments()
    {
        AdcProject project = ProjectManager.getCurrentProject();
        String importPath = String.valueOf(importPathField.getValue());
        ProjectExportFacade.ExportFormat format = ProjectExportFacade.ExportFormat.csvFile;
        ProjectExportFacade facade = new ProjectExportFacade();
        File checkFile = new File(importPath);
        if (!checkFile.isFile())
        {
            MessageDialogs.showError(this, ResourceLoader.getBundleString(
                    "apps/uilabels/AdcUserToolActions", "CANNOT_OPEN_FILE",
                    importPath), ResourceLoader.getBundleString(
                    "apps/uilabels/AdcUserToolActions", "IMPORT_FAILED"));
        }
        else
        {
            int ret = facade.exportData(project, importPath, format, 0);
            if (ret == 0)
            {
                MessageDialogs.showInfo(this, ResourceLoader.getBundleString(
                        "apps/uilabels/AdcUserToolActions", "IMPORT_SUCCEEDED"),
                        ResourceLoader.getBundleString(
                                "apps/uilabels/AdcUserToolActions",
                                "IMPORT_SUCCEEDED_TITLE"));
                this.dispose();

                //refresh
                ViewDispatcher.dispatch(new ViewEvents.SelectionEvent(0,
                        ViewEvents.SelectionEvent.SelectionType.RUNG_COMMENT));
                //force tree to rebuild

                ViewDispatcher.dispatch(new ViewEvents.ValidationEvent2(project,
                        ViewEvents.ValidationEvent2.ValidationAction.VALIDATED));

            }
            else if (ret == 1)
            {
                MessageDialogs.showError(this, ResourceLoader.getBundleString(
                        "apps/uilabels/AdcUserToolActions",
                        "RUNG_IMPORT_FAILED", importPath),
                        ResourceLoader.getBundleString(
                                "apps/uilabels/AdcUserToolActions",
                                "IMPORT_FAILED"));

            }
            this.rememberPath(importPath);
        }

    }

    private void importTags(int ioList)
    {
        // A blank field does nothing; the field is read trimmed, after actionPerformed has
        // resolved it.
        final String path = ((String) importPathField.getValue()).trim();
        if (!path.isEmpty())
        {
            // The import itself is the supplier of an edit group named Import Tags, with
            // tm.lock(true) and tm.closeAndFireTags() given as the group's other callbacks and
            // null as the second argument; when each runs is up to EditManager.
            final TagManager2 tm = TagManager2.getInstance();

            // @formatter:off
            EditManager.beginGroupWithSupplier(
                    "Import Tags", 
                    null, 
                    () -> tm.lock(true), 
                    ()-> tm.closeAndFireTags(),
                    () -> { return importTagList(path, ioList, tm); });
            // @formatter:on
        }
    }

    /**
     * Parses the file with TagFacade.importCsvTags and returns true only when every parsed tag was
     * applied and the retentive size check passed. A null list returns false with no message here,
     * and an empty list shows IMPORT_EMPTY and leaves the dialog open; a non-empty list always
     * ends by closing the dialog, remembering the path and recording the redo sync edit, whatever
     * the outcome.
     */
    private boolean importTagList(String path, int ioList, final TagManager2 tm)
    {
        boolean importResult = false;
        AdcProject project = ProjectManager.getCurrentProject();
        TagFacade facade = new TagFacade();
        ProjectExportFacade.ExportFormat format = ProjectExportFacade.ExportFormat.csvFile;
        AdcTagList newTagList;

        newTagList = facade.importCsvTags(project, path, format, ioList);

        if (newTagList != null && newTagList.sizeOfTags() > 0)
        {
            // The retentive status is reset before any tag is applied and checked by
            // AdcTag.verifyRetentiveSize only after all of them passed.
            AdcTag.resetRetentiveStatus();

            // UndoSyncEdit is recorded before any tag changes and RedoSyncEdit after them, so the
            // tag edits sit between the two in the recorded group.
            EditManager.performAndRecord(new SyncStatusEdit.UndoSyncEdit());

            // @formatter:off
            importResult = newTagList.getTags().stream().map(x -> { return (AdcTag)x; })
                    .allMatch(x -> {
                            // allMatch stops at the first tag that returns false, so tags after a
                            // failing one are never processed, while those before it stay applied.
                            try
                            {
                                // Rules in order: a structure tag needs structures enabled; with
                                // structures enabled, a dotted name (see hasDotInTagName) is
                                // allowed only on a structure element, and such an element must
                                // already exist by name and is updated in place.
                                if ( ! project.isStructuresEnabled() && x.isStructure() ){ 
                                    throw new IllegalArgumentException(ResourceLoader.getBundleString("apps/uilabels/AdcUserToolActions", "IMPORT_STRUCTURE_NOT_ENABLED", x.getStructureName()));
                                }
                                if(  project.isStructuresEnabled() && !x.isStructureElement() && hasDotInTagName(x)) {
                                    throw new IllegalArgumentException(ResourceLoader.getBundleString("apps/uilabels/AdcUserToolActions", "IMPORT_NONSTRUCTURE_WITH_DOT", x.getTagName()));
                                }
                                if ( project.isStructuresEnabled() && x.isStructureElement() && hasDotInTagName(x) ) {
                                    AdcTag t = tm.getTagByName(x.getTagName());
                                    if ( t == null ) {
                                        throw new IllegalArgumentException(ResourceLoader.getBundleString("apps/uilabels/AdcUserToolActions", "IMPORT_NONSTRUCTURE_WITH_DOT", x.getTagName()));                                        
                                    }
                                    t.setAll(x);
                                }
                                else {
                                    AdcTag tag = null;
                                    
                                    // Lookup order for everything else: module tags first by I/O
                                    // address, then any tag by system id, then by name, and the
                                    // first hit wins; e.g. a module tag with a new address but an
                                    // existing name is still matched by name.
                                    if( x.isModuleTag() ){ tag = tm.findTagByIOAddress(x.getIOAddress()); }
                                    if( tag == null ) { tag = tm.getTagBySystemId(x.getTagSystemId()); }
                                    if( tag == null ) { tag = tm.getTagByName(x.getTagName()); }
    
                                    // Set only when a tag was found, through the assignment inside
                                    // the condition below; the && short-circuits, so with no match
                                    // it stays false and the row becomes a plain new tag.
                                    boolean replacingStructureElement = false;
    
                                    // an existing tag that is not a structure element is updated in place
                                    if ( null != tag && !(replacingStructureElement = tag.isStructureElement()) ) {
                                        tag.setAll(x);
                                    }                               
                                    else {
                                        // add new tag
                                        AdcTag xCopy = new AdcTag(x);
                                        
                                        // A found structure element is not overwritten; the row is
                                        // added as a new tag with a fresh system id built from its
                                        // data type, so it does not reuse the element's id.
                                        if ( replacingStructureElement ) {
                                            // neutralize the TSI systemid
                                            xCopy.basicSetTagSystemId(new AdcTagSystemId(xCopy.getDataType(), false));
                                        }
                                        
                                        // For a new structure, only elements whose system id is
                                        // already taken in tm get fresh ids; any other new tag
                                        // gets Modbus addresses allocated before addTag2.
                                        if( xCopy.isStructure() ) {
                                            // make sure the structure element system ids don't conflict
                                            xCopy.getStructureElements().stream().filter( e->{ return tm.getTagBySystemId(e.getTagSystemId()) != null; })
                                                                        .forEach( e-> { e.basicSetTagSystemId(new AdcTagSystemId(e.getDataType(), false)); });
                                        }
                                        else {
                                            xCopy.allocateModbusAddresses();
                                        }
                                                          
                                        tm.addTag2(xCopy);
                                    }
                                }
                            }
                            catch(IllegalArgumentException ex) {
                                // Only IllegalArgumentException is caught: it shows one error
                                // naming the file, the tag name and its system id, and returns
                                // false, which ends allMatch.
                                String tagDesc = "'" + x.getTagName() + "', ID '" + x.getSystemId() + "'";
                                MessageDialogs.showError(this, ResourceLoader.getBundleString("apps/uilabels/AdcUserToolActions", "IO_TAG_IMPORT_FAILED", path) + "\n" + "ERROR in tag named " + tagDesc + "\n" + ex.getMessage(), ResourceLoader.getBundleString("apps/uilabels/AdcUserToolActions", "IMPORT_FAILED"));
                                return false;
                            }
                            return true;
                    });
            if( importResult ){
                importResult = AdcTag.verifyRetentiveSize();
            }            
            // @formatter:on            

            if (importResult)
            {
                // These follow-up steps run only when every tag applied and the size check passed:
                // the ASCII name check over the parsed list, allocator sync, the
                // UdsDefinitionsWindow refresh and the success message.
                ProjectDataIO.checkAsciiTagNames(newTagList.getTags());
                project.syncAllocators();
                UdsDefinitionsWindow.getInstance().refreshView();
                MessageDialogs.showInfo(this, ResourceLoader.getBundleString("apps/uilabels/AdcUserToolActions", "IMPORT_SUCCEEDED"), ResourceLoader.getBundleString("apps/uilabels/AdcUserToolActions", "IMPORT_SUCCEEDED_TITLE"));
            }

            // The dialog closes and the path is remembered even after a tag failed and its error
            // was shown.
            this.dispose();
            this.rememberPath(path);
            EditManager.performAndRecord(new SyncStatusEdit.RedoSyncEdit());
        }
        else if (newTagList != null && newTagList.sizeOfTags() == 0)
        {
            MessageDialogs.showInfo(this, ResourceLoader.getBundleString("apps/uilabels/AdcUserToolActions", "IMPORT_EMPTY"), ResourceLoader.getBundleString("apps/uilabels/AdcUserToolActions", "IMPORT_EMPTY_TITLE"));
        }
        return importResult;
    }

    /**
     * True when the name contains a dot and the tag is neither an I/O tag nor one for which
     * isMstTag is true, e.g. Motor.Speed on a plain tag; dotted I/O and isMstTag names are exempt
     * from the structure rules in importTagList.
     */
    private boolean hasDotInTagName(AdcTag x)
    {
        return x.getTagName().indexOf(".") != -1 && ! x.isIoTag() && ! x.isMstTag();
    }
}
