/*
 * Builds the application's menu bar from seven menus, File through Help, each filled with shared
 * action singletons. A common menu base class gives every item added through an Action two
 * behaviours. First, it strips a leading copy of the menu's own title from the item label. Second,
 * its items pause ladder repainting while they fire. The File menu is not built once: a popup
 * customizer rebuilds its whole contents, including the recent-project list. Entries for optional
 * features are added only when the matching Feature flag is enabled, and debug-only entries only
 * when AdcSystem.isDebug is true.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.action.RedoAction;
import com.renlalio.apps.action.UndoAction;
import com.renlalio.apps.pac.action.AboutAction;
import com.renlalio.apps.pac.action.AcceptEditsAction;
import com.renlalio.apps.pac.action.Actions;
import com.renlalio.apps.pac.action.CascadeWindowsAction;
import com.renlalio.apps.pac.action.CloseProjectAction;
import com.renlalio.apps.pac.action.CompileAction;
import com.renlalio.apps.pac.action.CpuClockAction;
import com.renlalio.apps.pac.action.CpuDiagnosticsAction;
import com.renlalio.apps.pac.action.CpuLockAction;
import com.renlalio.apps.pac.action.CutCopyActions;
import com.renlalio.apps.pac.action.DeleteSelectionAction;
import com.renlalio.apps.pac.action.EditActions;
import com.renlalio.apps.pac.action.EditOptionsAction;
import com.renlalio.apps.pac.action.EraseCursorAction;
import com.renlalio.apps.pac.action.ExitAction;
import com.renlalio.apps.pac.action.ExportDocumentationAction;
import com.renlalio.apps.pac.action.ExportFileAction;
import com.renlalio.apps.pac.action.ExportInstTagsAction;
import com.renlalio.apps.pac.action.ExportReportAction;
import com.renlalio.apps.pac.action.ExportRungCommentsAction;
import com.renlalio.apps.pac.action.ForceOffAction;
import com.renlalio.apps.pac.action.ForceOnAction;
import com.renlalio.apps.pac.action.HelpAction;
import com.renlalio.apps.pac.action.HelpSearchAction;
import com.renlalio.apps.pac.action.ImportDocumentationAction;
import com.renlalio.apps.pac.action.ImportFileAction;
import com.renlalio.apps.pac.action.ImportHardwareConfigAction;
import com.renlalio.apps.pac.action.ImportInstTagsAction;
import com.renlalio.apps.pac.action.ImportRungCommentsAction;
import com.renlalio.apps.pac.action.ImportThirdPartyTagsAction;
import com.renlalio.apps.pac.action.LicenseAction;
import com.renlalio.apps.pac.action.LoadTagValuesAction;
import com.renlalio.apps.pac.action.MenuActions;
import com.renlalio.apps.pac.action.MoveDownAction;
import com.renlalio.apps.pac.action.MoveLeftAction;
import com.renlalio.apps.pac.action.MoveRightAction;
import com.renlalio.apps.pac.action.MoveUpAction;
import com.renlalio.apps.pac.action.NewProjectAction;
import com.renlalio.apps.pac.action.NewTaskAction;
import com.renlalio.apps.pac.action.NextWindowAction;
import com.renlalio.apps.pac.action.OnlineEditAction;
import com.renlalio.apps.pac.action.OpenProjectAction;
import com.renlalio.apps.pac.action.OptionsAction;
import com.renlalio.apps.pac.action.PopStackAction;
import com.renlalio.apps.pac.action.PreviousWindowAction;
import com.renlalio.apps.pac.action.PrintAction;
import com.renlalio.apps.pac.action.PrintSetupAction;
import com.renlalio.apps.pac.action.ProjectPropertiesAction;
import com.renlalio.apps.pac.action.PushCursorStackAction;
import com.renlalio.apps.pac.action.PushSelectionAction;
import com.renlalio.apps.pac.action.RecentProjectAction;
import com.renlalio.apps.pac.action.ResetCpuAction;
import com.renlalio.apps.pac.action.ResetLayoutAction;
import com.renlalio.apps.pac.action.ReverseSelectionAction;
import com.renlalio.apps.pac.action.RunCpuAction;
import com.renlalio.apps.pac.action.SaveAction;
import com.renlalio.apps.pac.action.SaveAsAction;
import com.renlalio.apps.pac.action.SaveTagValuesAction;
import com.renlalio.apps.pac.action.SelectAllAction;
import com.renlalio.apps.pac.action.SelectBranchAction;
import com.renlalio.apps.pac.action.SelectRungAction;
import com.renlalio.apps.pac.action.SelectWordAction;
import com.renlalio.apps.pac.action.SelectionSource;
import com.renlalio.apps.pac.action.SimulatorAction;
import com.renlalio.apps.pac.action.StopCpuAction;
import com.renlalio.apps.pac.action.TileHorizontalAction;
import com.renlalio.apps.pac.action.TileVerticalAction;
import com.renlalio.apps.pac.action.TileWindowsAction;
import com.renlalio.apps.pac.action.TransferActions;
import com.renlalio.apps.pac.action.TransferFromCpuAction;
import com.renlalio.apps.pac.action.TransferFromFileAction;
import com.renlalio.apps.pac.action.TransferToFileAction;
import com.renlalio.apps.pac.action.TutorialAction;
import com.renlalio.apps.pac.action.UnforceAction;
import com.renlalio.apps.pac.action.WindowListAction;
import com.renlalio.apps.pac.action.WireJoinAction;
import com.renlalio.apps.pac.editor.ladder.DeleteInstructionAction;
import com.renlalio.apps.pac.editor.ladder.DeleteRungAction;
import com.renlalio.apps.pac.editor.ladder.InsertBranchAction;
import com.renlalio.apps.pac.editor.ladder.InsertRungAction;
import com.renlalio.apps.pac.editor.ladder.LadderColumnInserter;
import com.renlalio.apps.pac.editor.ladder.LadderColumnRemover;
import com.renlalio.apps.pac.editor.ladder.LadderRepaint;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.pac.desktop.htmleditor.HtmlEditorFrame;
import com.renlalio.apps.pac.util.RecentProjects;
import com.renlalio.apps.ui.ActionCheckBoxMenuItem;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.project.TaskLibrary;
import com.renlalio.common.model.system.AdcSystem;
import com.jidesoft.action.CommandMenuBar;
import com.jidesoft.swing.JideMenu;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import unnamed.AlarmLogAction;
import unnamed.AlarmsAction;
import unnamed.AppActions;
import unnamed.ApplicationHost;
import unnamed.BitViewAction;
import unnamed.CounterViewAction;
import unnamed.CpuSettingsAction;
import unnamed.CrossReferenceAction;
import unnamed.DebugAction;
import unnamed.DebugConsoleAction;
import unnamed.DebugInfoAction;
import unnamed.DebugTraceAction;
import unnamed.DiagnosticsReportAction;
import unnamed.DownloadAction;
import unnamed.EmailServiceAction;
import unnamed.ExportHardwareConfigAction;
import unnamed.ExportRecipesAction;
import unnamed.ExportTaskLibraryAction;
import unnamed.ExportUdiAction;
import unnamed.ExportUdsAction;
import unnamed.FeatureMatrix.Feature;
import unnamed.FindAction;
import unnamed.ForceViewAction;
import unnamed.GadgetUndoHelper;
import unnamed.GitCommitAction;
import unnamed.GitHistoryAction;
import unnamed.GitSettingsAction;
import unnamed.ImportRecipesAction;
import unnamed.ImportTaskLibraryAction;
import unnamed.ImportUdiAction;
import unnamed.ImportUdsAction;
import unnamed.IoConfigurationAction;
import unnamed.IoViewAction;
import unnamed.TaskManagementPanel;
import unnamed.NetworkSettingsAction;
import unnamed.PlcInfoAction;
import unnamed.PlcStatusAction;
import unnamed.ProjectCompareAction;
import unnamed.ProvisionExporter;
import unnamed.ProvisionImporter;
import unnamed.RecipesAction;
import unnamed.ReplaceAction;
import unnamed.ResourceLoader;
import unnamed.SearchSettings;
import unnamed.SecurityAction;
import unnamed.SnapshotAction;
import unnamed.SntpServiceAction;
import unnamed.TagDatabaseAction;
import unnamed.TrendViewAction;
import unnamed.UDIManager;
import unnamed.UdsDefinitionsAction;
import unnamed.UploadAction;
import unnamed.UserAccountsFrame;
import unnamed.WatchViewAction;

public class AdcMenuBar extends CommandMenuBar {

    /**
     * The bar is stretched, cannot be hidden or rearranged, and adds its menus left to right in
     * the order shown.
     */
    public AdcMenuBar() {
        super("Menu Bar");
        setPaintBackground(false);
        setStretch(true);
        setRearrangable(false);
        setHidable(false);
        getContext().setInitMode(2);
        getContext().setInitSide(1);
        getContext().setInitIndex(0);

        add(new FileMenu());
        add(new EditMenu());
        add(new SetupMenu());
        add(new PlcMenu());
        add(new ToolMenu());
        add(new WindowMenu());
        add(new HelpMenu());
    }

    /**
     * Base for every menu in the bar. add(Action) strips the title prefix, and
     * createActionComponent builds items that suspend ladder repaint. Items added as ready-made
     * JMenuItems, such as check-box items and nested menus, go through JMenu's own add and skip
     * both behaviours.
     */
    private class AdcMenu extends JideMenu {
        private AdcMenu(String menuText) {
            super(menuText);
        }

        @Override
        public JMenuItem add(final Action action) {
            // Uses this menu's current text as the prefix. For example, in a menu titled "Import",
            // an action labelled "Import Tags" appears as "Tags".
            return addStrippingPrefix(action, getText());
        }

        /**
         * Adds the action first, then rewrites only the item's label, not the action. The prefix
         * is menuText plus one space and must match exactly, including case, so in an "Import"
         * menu "Importer" is left alone. A null or empty menuText strips nothing, and at most one
         * leading prefix is removed.
         */
        JMenuItem addStrippingPrefix(final Action action, String menuText) {
            JMenuItem item = super.add(action);
            String text = item.getText();
            String prefix;
            if (menuText != null && !menuText.isEmpty()) {
                // Assigns the prefix inside the condition so the same string can give the
                // substring offset.
                if (text.startsWith(prefix = menuText + " ")) {
                    item.setText(text.substring(prefix.length()));
                }
            }
            return item;
        }

        @Override
        protected JMenuItem createActionComponent(Action a) {
            // Overrides fireActionPerformed so that every listener of the action runs while
            // LadderRepaint is disabled.
            JMenuItem menuItem = new JMenuItem() {
                @Override
                protected void fireActionPerformed(ActionEvent event) {
                    LadderRepaint.setEnabled(false);
                    super.fireActionPerformed(event);
                    // queue the resume at the end of the Swing event queue
                    SwingUtilities.invokeLater(() -> {
                        SwingUtilities.invokeLater(() -> LadderRepaint.setEnabled(true));
                    });
                }
            };
            return menuItem;
        }
    }

    /**
     * Its contents are never fixed: FileMenuCustomizer rebuilds them, so Import, Export and
     * Transfer submenus and their feature checks are recreated on each rebuild.
     */
    public class FileMenu extends AdcMenu {
        /**
         * Cache of recent-project actions reused between rebuilds. It grows to the largest
         * recent-file count seen and is never trimmed; unused extra entries simply stay out of the
         * menu.
         */
        private List<RecentProjectAction> recentItems =
                new ArrayList<RecentProjectAction>();

        /**
         * The constructor calls customize once with a throwaway popup so the menu has items before
         * it is first opened. customize ignores its argument and works on the enclosing FileMenu.
         */
        public class FileMenuCustomizer implements JideMenu.PopupMenuCustomizer {
            public FileMenuCustomizer() {
                customize(new JPopupMenu());
            }

            public void customize(JPopupMenu popupMenu) {
                // Clears the previous build so repeated customizing does not duplicate entries.
                removeAll();
                add(NewProjectAction.getInstance());
                add(OpenProjectAction.getInstance());
                add(CloseProjectAction.getInstance());

                addSeparator();
                add(SaveAction.getInstance());
                add(SaveAsAction.getInstance());

                addSeparator();
                add(new ImportMenu());
                add(new ExportMenu());

                addSeparator();
                add(CompileAction.getInstance());
                add(new TransferProjectMenu());

                addSeparator();
                add(PrintSetupAction.getInstance());
                add(PrintAction.getInstance());

                addSeparator();
                add(ProjectPropertiesAction.getInstance());

                addSeparator();

                // recent file entries
                RecentProjects recentFiles = RecentProjects.getInstance();
                // Example: with 3 cached actions and 5 recent files, the first 3 actions get new
                // paths and 2 new ones are created and cached. With 3 cached and 2 files, only the
                // first 2 are reused and added.
                int count = recentItems.size();
                int fileCount = recentFiles.size();
                for (int i = 0; i < fileCount; i++) {
                    // The recent list is read by index and each entry is cast to String; the order
                    // of the list sets the menu order.
                    String file = (String) recentFiles.get(i);
                    RecentProjectAction item;
                    if (i < count) {
                        item = recentItems.get(i);
                        item.setPath(file);
                    } else {
                        item = new RecentProjectAction(file);
                        recentItems.add(item);
                    }
                    add(item);
                }
                // Adds the separator only when at least one recent entry was added, so Exit never
                // follows two separators.
                if (!recentFiles.isEmpty()) addSeparator();

                add(ExitAction.getInstance());
            }
        }

        /**
         * Its title is "Transfer Project", so the inherited add strips "Transfer Project " from
         * the action labels added here.
         */
        public class TransferProjectMenu extends AdcMenu {
            public TransferProjectMenu() {
                super ("Transfer Project");
                setMnemonic(KeyEvent.VK_T);
                add(TransferActions.getInstance());
                add(TransferFromCpuAction.getInstance());
                addSeparator();
                add(TransferToFileAction.getInstance());
                add(TransferFromFileAction.getInstance());
            }
        }

        public class ImportMenu extends AdcMenu {
            public ImportMenu() {
                super ("Import");
                setIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/import.png")));
                setMnemonic(KeyEvent.VK_I);
                add(ImportInstTagsAction.getInstance());
                add(ImportRungCommentsAction.getInstance());
                add(ImportDocumentationAction.getInstance());
                add(ImportThirdPartyTagsAction.getInstance());
                add(ImportUdsAction.getInstance());
                // Optional entries appear only while their Feature flag is on; since the File menu
                // rebuilds this submenu, a flag is rechecked on each rebuild.
                if (Feature.RECIPES.isEnabled()) {
                    add(ImportRecipesAction.getInstance());
                }
                if (Feature.PROVISION.isEnabled()) {
                    add(ProvisionImporter.ImportAction.getInstance());
                }
                add(ImportHardwareConfigAction.getInstance());
                // A new ImportFileAction is created on each rebuild, owned by the main window,
                // with null as its second argument.
                add(new ImportFileAction(UiUtils.activeWindow(),null));
                if (Feature.UDI.isEnabled()) {
                    add(ImportUdiAction.getInstance());
                }
                add(ImportTaskLibraryAction.getInstance());
            }
        }

        public class ExportMenu extends AdcMenu {
            public ExportMenu() {
                super("Export");
                setIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/export.png")));
                setMnemonic(KeyEvent.VK_E);
                add(ExportInstTagsAction.getInstance());
                add(ExportRungCommentsAction.getInstance());
                add(ExportDocumentationAction.getInstance());
                add(ExportUdsAction.getInstance());
                if (Feature.RECIPES.isEnabled()) {
                    add(ExportRecipesAction.getInstance());
                }
                if (Feature.PROVISION.isEnabled()) {
                    add(ProvisionExporter.ExportAction.getInstance());
                }
                add(ExportHardwareConfigAction.getInstance());
                add(ExportReportAction.getInstance());
                add(new ExportFileAction(UiUtils.activeWindow()));
                if (Feature.UDI.isEnabled()) {
                    add(ExportUdiAction.getInstance());
                }

                // JMenu.add(JMenuItem) returns the item it was given, so the cast gets back the
                // new AdcMenu. The submenu itself is added without prefix stripping.
                AdcMenu taskExportMenu = (AdcMenu)add(new AdcMenu("Task Library"));
                // Strips two menu levels at once. With the texts "Export" and "Task Library", the
                // prefix is "Export Task Library ", so a label "Export Task Library Motion"
                // becomes "Motion".
                String menuLevel = getText() + " " + taskExportMenu.getText();
                // Adds one export action per task group, in the order getTaskGroups returns them;
                // with no groups, the submenu stays empty.
                for (TaskLibrary.TaskGroup taskGroup : TaskLibrary.getInstance().getTaskGroups()) {
                    taskExportMenu.addStrippingPrefix(new ExportTaskLibraryAction(taskGroup), menuLevel);
                }
            }
        }

        /**
         * The title comes from the resource bundle, and the stripping prefix therefore follows the
         * localized text. Installing the customizer fills the menu straight away.
         */
        public FileMenu() {
            super(ResourceLoader.getBundleString("apps/uilabels/AdcActions",
                    "FILE_MENU"));
            setMnemonic(KeyEvent.VK_F);
            setPopupMenuCustomizer(new FileMenuCustomizer());
        }
    }

    /**
     * Holds undo/redo, clipboard, find, the selection, insert, delete, force and erase submenus,
     * and wire-move entries. UndoManager.install runs only after every item has been added.
     */
    public class EditMenu extends AdcMenu {
        public EditMenu() {
            super(ResourceLoader.getBundleString("apps/uilabels/AdcActions",
                    "EDIT_MENU"));
            setMnemonic(KeyEvent.VK_E);
            add(UndoAction.getInstance());
            add(RedoAction.getInstance());
            addSeparator();
            add(CutCopyActions.getInstance());
            add(EditActions.getInstance());
            add(Actions.getInstance());
            addSeparator();
            add(ApplicationHost.getInstance());
            add(FindAction.getInstance());
            addSeparator();
            add(new SelectMenu());
            addSeparator();
            add(new InsertMenu());
            add(new DeleteMenu());
            add(new ForceMenu());
            add(new EraseWithCursorMenu());
            addSeparator();
            add(AppActions.getInstance());
            add(new WireMenu());
            add(EditOptionsAction.getInstance());
            // Runs each time an EditMenu is constructed, not once per application.
            EditManager.install();
        }

        public class WireMenu extends AdcMenu {
            public WireMenu() {
                super(ResourceLoader.getBundleString("apps/uilabels/AdcActions",
                        "WIRE_MENU"));
                setMnemonic(KeyEvent.VK_W);
                add(MoveLeftAction.getInstance());
                add(MoveUpAction.getInstance());
                add(MoveDownAction.getInstance());
                add(WireJoinAction.getInstance());
                add(MoveRightAction.getInstance());
            }
        }

        public class SelectMenu extends AdcMenu {
            public SelectMenu() {
                super(ResourceLoader.getBundleString("apps/uilabels/AdcActions",
                        "SELECT_MENU"));
                setMnemonic(KeyEvent.VK_S);
                add(SelectAllAction.getInstance());
                add(ReverseSelectionAction.getInstance());
                add(SelectWordAction.getInstance());
                add(SelectBranchAction.getInstance());
                add(SelectRungAction.getInstance());
            }
        }

        public class EraseWithCursorMenu extends AdcMenu {
            public EraseWithCursorMenu() {
                super(ResourceLoader.getBundleString("apps/uilabels/AdcActions",
                        "ERASE_WITH_CURSOR_MENU"));
                setMnemonic(KeyEvent.VK_E);
                add(EraseCursorAction.getInstance());
                add(PushSelectionAction.getInstance());
                add(PushCursorStackAction.getInstance());
                add(PopStackAction.getInstance());
            }
        }

        public class InsertMenu extends AdcMenu {
            public InsertMenu() {
                super(ResourceLoader.getBundleString("apps/uilabels/AdcActions",
                            "INSERT_MENU"));
                setMnemonic(KeyEvent.VK_N);
                add(NewTaskAction.getInstance());
                addSeparator();
                // A plain JMenu, so its two rung entries keep their full labels and fire without
                // the ladder-repaint pause used by AdcMenu items.
                JMenu rungInsertMenu = new JMenu("Rung");
                rungInsertMenu.add(InsertRungAction.create(true));
                rungInsertMenu.add(InsertRungAction.create(false));
                add(rungInsertMenu);
                add(InsertBranchAction.getInstance());
                // The factory receives this menu, as do the column remover and the force factories
                // below.
                add(LadderColumnInserter.create(this));
            }
        }

        public class DeleteMenu extends AdcMenu {
            public DeleteMenu() {
                super(ResourceLoader.getBundleString("apps/uilabels/AdcActions",
                            "DELETE_MENU"));
                setMnemonic(KeyEvent.VK_D);
                add(DeleteRungAction.getInstance());
                add(DeleteInstructionAction.getInstance());
                add(LadderColumnRemover.create(this));
                add(DeleteSelectionAction.getInstance());
            }
        }
        
        private class ForceMenu extends AdcMenu {
            private ForceMenu() {
                super("Force");
                setMnemonic(KeyEvent.VK_F);
                add(ForceOnAction.create(this));
                add(ForceOffAction.create(this));
                add(UnforceAction.create(this));
            }
        }
    }

    /**
     * Its title is the literal "Setup" rather than a resource text, so "Setup " is the prefix
     * stripped from its entries.
     */
    public class SetupMenu extends AdcMenu {
        public SetupMenu() {
            super("Setup");
            setMnemonic(KeyEvent.VK_S);
            add(CpuSettingsAction.getInstance());
            add(NetworkSettingsAction.getInstance());
            add(new ServicesMenu());
            add(IoConfigurationAction.getInstance());
            add(TagDatabaseAction.getInstance());
            add(UserAccountsFrame.getUserAccountsAction());
            addSeparator();
            add(SecurityAction.getInstance());
        }
        
        private class ServicesMenu extends AdcMenu {

            public ServicesMenu() {
                super("Services");
                setMnemonic(KeyEvent.VK_S);
                add(EmailServiceAction.getInstance());
                // The SNTP entry is added only while that feature is enabled; the email service
                // entry is always present.
                if (Feature.SNTP.isEnabled()) {
                    add(SntpServiceAction.getInstance());
                }
            }
        }
    }

    public class PlcMenu extends AdcMenu {
        public PlcMenu() {
            super(ResourceLoader.getBundleString("apps/uilabels/AdcActions",
                    "PLC_MENU"));
            setMnemonic(KeyEvent.VK_C);

            // The CPU run/stop, download, upload and debug entries are check-box items added as
            // components, so they bypass prefix stripping and the repaint pause.
            add(new ActionCheckBoxMenuItem(RunCpuAction.getInstance()));
            add(new ActionCheckBoxMenuItem(StopCpuAction.getInstance()));
            add(ResetCpuAction.getInstance());

            if (Feature.SIMULATOR.isEnabled()) {
                add(SimulatorAction.getInstance());
            }

            addSeparator();
            add(new ActionCheckBoxMenuItem(DownloadAction.getInstance()));
            add(new ActionCheckBoxMenuItem(UploadAction.getInstance()));
            add(new ActionCheckBoxMenuItem(DebugAction.getInstance()));

            addSeparator();
            add(OnlineEditAction.getInstance());
            add(AcceptEditsAction.getInstance());

            addSeparator();
            add(CpuDiagnosticsAction.getInstance());
            add(CpuClockAction.getInstance());
            add(CpuLockAction.getInstance());

            addSeparator();
            // The trailing separator sits inside the block, so disabling the feature leaves a
            // single separator before the status entries.
            if (Feature.SAVE_TAG_VALUES.isEnabled())
            {
	            add(SaveTagValuesAction.getInstance());
	            add(LoadTagValuesAction.getInstance());
	            addSeparator();
            }
            add(PlcStatusAction.getInstance());
            add(PlcInfoAction.getInstance());
        }
    }

    public class ToolMenu extends AdcMenu {
        public ToolMenu() {
            super(ResourceLoader.getBundleString("apps/uilabels/AdcActions",
                    "TOOL_MENU"));
            setMnemonic(KeyEvent.VK_T);
            add(ProjectCompareAction.getInstance());
            add(TaskManagementPanel.getInstance());
            if (Feature.UDI.isEnabled()) {
                add(UDIManager.getInstance());
            }
            add(CrossReferenceAction.getInstance());
            // Debug info and trace appear only in debug builds, as do the layout dumps, the
            // debug-mode toggle and extra Window and Help entries below.
            if (AdcSystem.isDebug()) {
                add(DebugInfoAction.getInstance());
                add(DebugTraceAction.getInstance());
            }
            addSeparator();
            // The separator above is added even when version control is off, so the next group
            // still starts after a divider.
            if (Feature.VERSION_CONTROL.isEnabled()) {
                add(new VersionControlMenu());
            }
            add(SearchSettings.getInstance());
            add(ReplaceAction.getInstance());
            add(SnapshotAction.getInstance());
            addSeparator();
            if (Feature.UDS.isEnabled()) {
                add(UdsDefinitionsAction.getInstance());
            }
            add(DataViewPanel.getInstance());
            add(TagDatabaseAction.getInstance());
            add(TrendViewAction.getInstance());
            add(IoViewAction.getInstance());
            add(BitViewAction.getInstance());
            add(WatchViewAction.getInstance());
            add(ForceViewAction.getInstance());
            add(CounterViewAction.getInstance());
            if (Feature.PROVISION.isEnabled()) {
                add(HtmlEditorFrame.getActionInstance());
            }
            if (Feature.ALARMS.isEnabled()) {
                add(AlarmsAction.getInstance());
                add(AlarmLogAction.getInstance());
            }
            if (Feature.RECIPES.isEnabled()) {
                add(RecipesAction.getInstance());
            }
            addSeparator();
            // The show-desktop and selection-source check boxes wrap the same singletons as the
            // Layout toolbar's toggle buttons.
            add(new ActionCheckBoxMenuItem(ShowDesktopAction.getInstance()));
            add(new ActionCheckBoxMenuItem(SelectionSource.getInstance()));
            add(MenuActions.getInstance());
            add(ResetDesktopAction.getInstance());
            if (AdcSystem.isDebug()) {
                add(DumpLayoutAction.getInstance());
                add(DumpFramesAction.getInstance());
            }
            addSeparator();
            add(OptionsAction.getInstance());
            if (AdcSystem.isDebug()) {
                addSeparator();
                add(add(new ActionCheckBoxMenuItem(DebugModeAction.getInstance())));
            }
            // The console entry depends on a separate console switch, not on the debug flag.
            if(AdcSystem.isConsoleEnabled()) {
            	addSeparator();
            	add(DebugConsoleAction.getInstance());
            }
        }
    }

    public class WindowMenu extends AdcMenu {
        public WindowMenu() {
            super(ResourceLoader.getBundleString("apps/uilabels/AdcActions",
                    "WINDOW_MENU"));
            setMnemonic(KeyEvent.VK_W);
            add(ResetLayoutAction.getInstance());
            addSeparator();
            add(CascadeWindowsAction.getInstance());
            if (AdcSystem.isDebug()) {
                add(TileWindowsAction.getInstance());
            }
            add(TileHorizontalAction.getInstance());
            add(TileVerticalAction.getInstance());
            addSeparator();
            add(NextWindowAction.getInstance());
            add(PreviousWindowAction.getInstance());

            // Debug-only entries made by WindowListAction.create with fixed labels.
            if (AdcSystem.isDebug()) {
                addSeparator();
                add(WindowListAction.create("Close"));
                add(WindowListAction.create("Close All"));
                addSeparator();
                add(WindowListAction.create("<Window Name 1>"));
                add(WindowListAction.create("<Window Name 2>"));
                }
        }
    }

    /**
     * Help is added without stripping. The user manual entries are local actions that open files,
     * and debug builds add actions that print resource reports.
     */
    public class HelpMenu extends AdcMenu {
        public HelpMenu() {
            super(ResourceLoader.getBundleString("apps/uilabels/AdcActions",
                    "HELP_MENU"));
            setMnemonic(KeyEvent.VK_H);
            // Passing null as the prefix keeps the Help action's full label even if it begins with
            // the menu title.
            addStrippingPrefix(HelpAction.getInstance(), null);
            add(HelpSearchAction.getInstance());
            add(TutorialAction.getInstance());
            // Opens a document by path with the platform's default application. On IOException or a
            // missing file, a message naming the path is shown, parented to the menu bar.
            class DocFileAction extends AbstractAction {
                /**
                 * A relative path, resolved by java.io.File against the working directory.
                 */
                String fileName;               // document path
                
                DocFileAction(String name, String path)
                {
                    super(name);
                    fileName = path;
                }
                
				@Override
				public void actionPerformed(ActionEvent event) {
					try {
						Desktop.getDesktop().open(new File(fileName));
					} 
					catch (IOException | IllegalArgumentException e) {
						JOptionPane.showMessageDialog(AdcMenuBar.this, "Cannot open " + fileName);
					}
				}
            }
            
            // Three manual entries, each pointing to a PDF under data/help relative to the working
            // directory.
            add(new DocFileAction("P3000 User Manual", "data/help/p3userm.pdf"));
            add(new DocFileAction("P2000 User Manual", "data/help/p2userm.pdf"));
            add(new DocFileAction("P1000 User Manual", "data/help/p1userm.pdf"));

            if (AdcSystem.isDebug()) {
                addSeparator();
                // The level selects one report from 0 to 6. Any other value, such as the 7 used
                // below, prints all seven reports in the same order.
                class ResourceDebugAction extends AbstractAction {
                    int level;

                    ResourceDebugAction(String name, int lev) {
                        super(name);
                        level = lev;
                    }

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        if (level == 0) GadgetUndoHelper.printSummary();
                        else if (level == 1) GadgetUndoHelper.printImageDetails();
                        else if (level == 2) GadgetUndoHelper.printSupportDetails();
                        else if (level == 3) GadgetUndoHelper.printUsage();
                        else if (level == 4) GadgetUndoHelper.printFiles();
                        else if (level == 5) GadgetUndoHelper.printImages();
                        else if (level == 6) GadgetUndoHelper.printSketches();
                        else {
                            GadgetUndoHelper.printSummary();
                            GadgetUndoHelper.printImageDetails();
                            GadgetUndoHelper.printSupportDetails();
                            GadgetUndoHelper.printUsage();
                            GadgetUndoHelper.printFiles();
                            GadgetUndoHelper.printImages();
                            GadgetUndoHelper.printSketches();
                        }
                    }
                }
                add(new ResourceDebugAction("Print Resource Summary", 0));
                add(new ResourceDebugAction("Print Resource Image Details", 1));
                add(new ResourceDebugAction("Print Resource Support Details", 2));
                add(new ResourceDebugAction("Print Resource Usage", 3));
                add(new ResourceDebugAction("Print Resource Files", 4));
                add(new ResourceDebugAction("Print Resource Images", 5));
                add(new ResourceDebugAction("Print Resource Sketches", 6));
                add(new ResourceDebugAction("Print ALL Resource Data", 7));
            }

            // Diagnostics, license and about entries close the menu in every build.
            addSeparator();
            add(DiagnosticsReportAction.getInstance());
            addSeparator();
            add(LicenseAction.getInstance());
            add(AboutAction.getInstance());
        }
    }

    /**
     * Titled with the literal "Version Control" and a version-control icon. The File-to-Help menus
     * add it only when that feature is enabled.
     */
    public class VersionControlMenu extends AdcMenu {
        public VersionControlMenu() {
            super ("Version Control");
            setMnemonic(KeyEvent.VK_V);
            ImageIcon gitLogo = new ImageIcon(
                    ResourceLoader.loadImageResource("apps/images/versioncontrol/git_logo.png"));
            setIcon(gitLogo);
            add(GitCommitAction.getInstance());
            add(GitHistoryAction.getInstance());
            add(GitSettingsAction.getInstance());
        }
    }
}
