/*
 * Builds the application's main menu bar, a bar that cannot be rearranged or hidden, holding seven
 * top-level menus. Each menu is an inner class that fills itself with shared action instances,
 * most of them from static getters. Most menus build their items once in their constructors, so
 * feature flags and developer mode are read only when the bar is created. The File menu instead
 * rebuilds its whole content through a popup customizer, which re-reads the recent-project list
 * and creates new Import, Export and Transfer submenus on every rebuild. Help adds local action
 * classes that open manuals from disk and, in developer mode, print resource reports.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.action.RedoAction;
import com.renlalio.apps.action.UndoAction;
import com.renlalio.apps.pac.action.CloseProjectAction;
import com.renlalio.apps.pac.action.CompileProjectAction;
import com.renlalio.apps.pac.action.CopyMenuAction;
import com.renlalio.apps.pac.action.CutAction;
import com.renlalio.apps.pac.action.DeleteAction;
import com.renlalio.apps.pac.action.DeleteLeftAction;
import com.renlalio.apps.pac.action.DeleteRightAction;
import com.renlalio.apps.pac.action.DeleteUpAction;
import com.renlalio.apps.pac.action.DownAction;
import com.renlalio.apps.pac.action.EndAction;
import com.renlalio.apps.pac.action.ExitAction;
import com.renlalio.apps.pac.action.ExportConnectionsAction;
import com.renlalio.apps.pac.action.ExportEdsLibraryAction;
import com.renlalio.apps.pac.action.FileTransferToPenDriveAction;
import com.renlalio.apps.pac.action.ImportConnectionsAction;
import com.renlalio.apps.pac.action.NewProjectAction;
import com.renlalio.apps.pac.action.OpenProjectAction;
import com.renlalio.apps.pac.action.PasteAction;
import com.renlalio.apps.pac.action.RecentProjectAction;
import com.renlalio.apps.pac.action.PrintAction;
import com.renlalio.apps.pac.action.PrintSetupAction;
import com.renlalio.apps.pac.action.PropertiesAction;
import com.renlalio.apps.pac.action.RemoveForceAction;
import com.renlalio.apps.pac.action.SaveProjectAsAction;
import com.renlalio.apps.pac.action.SaveProjectAction;
import com.renlalio.apps.pac.action.FileTransferUsbAction;
import com.renlalio.apps.pac.action.CompareRetentiveTagsAction;
import com.renlalio.apps.pac.action.ConnectPlcAction;
import com.renlalio.apps.pac.action.ConnectLastPlcAction;
import com.renlalio.apps.pac.action.DisconnectPlcAction;
import com.renlalio.apps.pac.action.PlcRebootAction;
import com.renlalio.apps.pac.action.GetScanTimeAction;
import com.renlalio.apps.pac.action.SetFactoryAction;
import com.renlalio.apps.pac.action.UnderDevelopmentAction;
import com.renlalio.apps.pac.action.GoToAction;
import com.renlalio.apps.pac.action.FileTransferFromPlcAction;
import com.renlalio.apps.pac.action.TransferProjectToCpuAction;
import com.renlalio.apps.pac.action.HelpAboutAction;
import com.renlalio.apps.pac.action.HelpIndexAction;
import com.renlalio.apps.pac.action.HelpTutorialAction;
import com.renlalio.apps.pac.action.ImportEdsLibraryAction;
import com.renlalio.apps.pac.action.LayoutLockAction;
import com.renlalio.apps.pac.action.UpdateFirmwareAction;
import com.renlalio.apps.pac.action.KeyboardShortcutsAction;
import com.renlalio.apps.pac.action.UpRungAction;
import com.renlalio.apps.pac.action.WindowCascadeAction;
import com.renlalio.apps.pac.action.WindowNewAction;
import com.renlalio.apps.pac.action.WindowNextAction;
import com.renlalio.apps.pac.action.WindowPrevAction;
import com.renlalio.apps.pac.action.WindowTileAction;
import com.renlalio.apps.pac.action.WindowTileHorizontalAction;
import com.renlalio.apps.pac.action.WindowTileVerticalAction;
import com.renlalio.apps.pac.action.ConnectSimulatorAction;
import com.renlalio.apps.pac.action.NewTaskAction;
import com.renlalio.apps.pac.action.ExportInstanceTagsAction;
import com.renlalio.apps.pac.action.ExportRungCommentsAction;
import com.renlalio.apps.pac.action.ImportInstanceTagsAction;
import com.renlalio.apps.pac.action.ImportRungCommentsAction;
import com.renlalio.apps.pac.action.ImportThirdPartyTagsAction;
import com.renlalio.apps.pac.action.OptionsAction;
import com.renlalio.apps.pac.action.ForceOffAction;
import com.renlalio.apps.pac.action.ForceOnAction;
import com.renlalio.apps.pac.action.CurrentAction;
import com.renlalio.apps.pac.action.HomeAction;
import com.renlalio.apps.pac.action.UpAction;
import com.renlalio.apps.pac.action.DownRungAction;
import com.renlalio.apps.pac.action.LeftAction;
import com.renlalio.apps.pac.action.ToOutputAction;
import com.renlalio.apps.pac.action.RightAction;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.pac.editor.ladder.DeleteColumnAction;
import com.renlalio.apps.pac.editor.ladder.DeleteRungAction;
import com.renlalio.apps.pac.editor.ladder.InsertRungsAction;
import com.renlalio.apps.pac.editor.ladder.InsertSubrungAction;
import com.renlalio.apps.pac.editor.ladder.ShiftRungsAction;
import com.renlalio.apps.pac.editor.ladder.SubrungAction;
import com.renlalio.apps.pac.util.RecentProjectList;
import com.renlalio.apps.ui.SelectableMenuItem;
import com.renlalio.apps.undo.EditManager;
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
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import unnamed.FeatureMatrix;
import unnamed.ResourceLoader;
import unnamed.AlarmViewer;
import unnamed.RunProgramAction;
import unnamed.StopProgramAction;
import unnamed.DebugProgramAction;
import unnamed.LoginAction;
import unnamed.LogoutAction;
import unnamed.AlarmDefinitionsFrame;
import unnamed.AppToolsWindow;
import unnamed.BitHistogramWindow;
import unnamed.DataLoggerPanel2;
import unnamed.DateTimeWindow;
import unnamed.ErrorHistoryFrame;
import unnamed.HardwareConfigFrame;
import unnamed.HsTestingView;
import unnamed.EventHistoryFrame;
import unnamed.FindReplaceAction;
import unnamed.FunctionsPanel;
import unnamed.ResourceManager;
import unnamed.ExportAction;
import unnamed.ImportAction;
import unnamed.InstructionsPanel;
import unnamed.IoOverviewPanel;
import unnamed.PidTuningFrame;
import unnamed.ProblemReportAction;
import unnamed.LibraryPanel;
import unnamed.EipAdapterFrame;
import unnamed.NetworkTimePanel;
import unnamed.TaskManagementPanel;
import unnamed.DebugReportAction;
import unnamed.PsLoaderExportAction;
import unnamed.CompareProjectFrame;
import unnamed.RecipesAction;
import unnamed.ExportRecipeAction;
import unnamed.ImportRecipeAction;
import unnamed.RungCommentsFrame;
import unnamed.TagCrossRefWindow;
import unnamed.UdsDefinitionsAction;
import unnamed.ExportUdsAction;
import unnamed.TagDatabaseFrame;
import unnamed.ImportUdsAction;
import unnamed.UserAccountsFrame;
import unnamed.WordHistogramFrame;

public class MainMenuBar extends CommandMenuBar
{
	/*
	**==============================================================
	** Constructors
	**==============================================================
	*/
	
	public MainMenuBar()
	{
		super("Menu Bar");
		
		setPaintBackground(false);
		
		setStretch(true);

		// Make it not a floatable tab at top of frame.
		setRearrangable(false);
		setHidable(false);
		getContext().setInitMode(2);
		getContext().setInitSide(1);
		getContext().setInitIndex(0);
		
		// Initialize default menus.  Order is important
		add(new FileMenu());
		add(new EditMenu());
		add(new SetupMenu());
		add(new PlcMenu());
		add(new ToolMenu());
		add(new WindowMenu());
		add(new HelpMenu());
	}
	
	/*======================================================================
	** FileMenu
	**======================================================================
	*/
	public class FileMenu extends JideMenu
	{
		/**
		 * Cache of recent-project actions reused across rebuilds. It only grows, up to the longest
		 * recent list seen, and cached entries past the current list size stay in it but are not
		 * added to the menu. The field is initialized before the constructor body runs, so the
		 * customizer's first customize call in the constructor already finds an empty list rather
		 * than null.
		 */
		private List<RecentProjectAction> menuItems = new ArrayList< RecentProjectAction >();
		
		public FileMenu()
		{
			super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "FILE_MENU"));
			setMnemonic(KeyEvent.VK_F);
			// The customizer's constructor fills this menu at once, so the File menu has content
			// even before the customizer is invoked for a popup.
			setPopupMenuCustomizer(new FileMenuCustomizer());
		}
		/*
		**----------------------------------------------------------------------
		** PopupMenuCustomizer
		**----------------------------------------------------------------------
		*/
		public class FileMenuCustomizer implements JideMenu.PopupMenuCustomizer
		{
			public FileMenuCustomizer()
			{
				// Populates the enclosing FileMenu right away; the JPopupMenu passed here is
				// thrown away, because customize never reads its argument.
				customize(new JPopupMenu());
			}
			
			/**
			 * Rebuilds the enclosing FileMenu and ignores the menu argument. This class is not a
			 * component, so removeAll, add and addSeparator all resolve to FileMenu. Clearing
			 * first keeps repeated calls from appending duplicate items.
			 */
			public void customize (final JPopupMenu menu)
			{
				removeAll();	
				
				// Create the File menu and attach the actions to it.
				add(NewProjectAction.getInstance());
				add(OpenProjectAction.getInstance());
				add(CloseProjectAction.getInstance());
				addSeparator();
				add(SaveProjectAction.getInstance4());
				add(SaveProjectAsAction.getInstance());
				addSeparator();
				// New submenu instances are made on every rebuild, so their feature-flag checks
				// are evaluated again each time the File menu is customized.
				add(new FileMenu.ImportMenu());
				add(new FileMenu.ExportMenu());
				addSeparator();
				add(CompileProjectAction.getInstance());
				add(new FileMenu.TransferProjectMenu());
				addSeparator();
				add(PrintSetupAction.getInstance());
				add(PrintAction.getInstance());
				addSeparator();
				
				add(PropertiesAction.getInstance());
				addSeparator();

				// Add MRU actions to the menu
				// Re-use RecentProjectAction objects as much as possible
				final RecentProjectList recentProjects = RecentProjectList.getInstance();
				int oldSize = menuItems.size();	// number of reusable actions
				int numItems = recentProjects.size(); // number of recentProjects in list
				// Example: with 3 cached actions and 5 recent projects, indices 0 to 2 are renamed
				// in place, while 3 and 4 are created and cached, leaving 5 cached. If the list
				// later drops to 2, only the first 2 are renamed and added, and the other 3 stay
				// cached unused.
				for (int count=0; count < numItems; count++)
				{
					// The cast assumes the list holds strings; any other element type throws
					// ClassCastException here and aborts the rebuild.
					String shortName = (String) recentProjects.get(count);
					RecentProjectAction item;
					
					if (count < oldSize)			// existing item
					{
						item = menuItems.get(count);
						// Reuse keeps the same action objects across rebuilds; updateName hands
						// the reused action the entry now at this position.
						item.updateName(shortName);
					}
					else							// no existing item to reuse
					{
						item = new RecentProjectAction(shortName);
						menuItems.add(item);
					}
					
					add(item);
				}
				
				// Add separator only if recentProjects is not empty
				if (!recentProjects.isEmpty())
				{
					addSeparator();
				}
				
				// Put the Exit menu item last.
				add(ExitAction.getInstance());
			}
		}
		/*
		**----------------------------------------------------------------------
		** Import/Export sub menus
		**----------------------------------------------------------------------
		*/
		public class ImportMenu extends JideMenu
		{
			public ImportMenu()
			{
				// Unlike the top-level menus, this label and the Export and Transfer labels are
				// literals, not bundle strings.
				super("Import");
				setIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/import.png")));
				setMnemonic(KeyEvent.VK_I);
				add(ImportInstanceTagsAction.getInstance());
				add(ImportRungCommentsAction.getInstance());
				add(ImportConnectionsAction.getInstance());
				add(ImportThirdPartyTagsAction.getInstance());
				add(ImportUdsAction.getInstance());
				// The recipe and provisioning entries appear only if those features are enabled
				// when this submenu is built; the EDS library import always comes last.
				if (FeatureMatrix.Feature.RECIPES.isEnabled())
				{
					add(ImportRecipeAction.getImportRecipeAction());
				}
				if (FeatureMatrix.Feature.PROVISION.isEnabled())
				{
					add(ImportAction.ImportMenuAction.getInstance());
				}
				add(ImportEdsLibraryAction.getInstance());
			}
		}
		
		public class ExportMenu extends JideMenu
		{
			public ExportMenu()
			{
				super("Export");
				setIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/export.png")));
				setMnemonic(KeyEvent.VK_E);
				add(ExportInstanceTagsAction.getInstance());
				add(ExportRungCommentsAction.getInstance());
				add(ExportConnectionsAction.getInstance());
				add(ExportUdsAction.getInstance());
				// The same two feature gates as in Import. The PsLoader and EDS library exports
				// always follow the gated entries, whatever the flags are.
				if (FeatureMatrix.Feature.RECIPES.isEnabled())
				{
					add(ExportRecipeAction.getExportRecipeAction());
				}
				if (FeatureMatrix.Feature.PROVISION.isEnabled())
				{
					add(ExportAction.ExportProjectAction.getInstance());
				}
				add(PsLoaderExportAction.getInstance());
				add(ExportEdsLibraryAction.getInstance());
			}
		}
		
		public class TransferProjectMenu extends JideMenu
		{
			public TransferProjectMenu()
			{
				super("Transfer Project");
				setMnemonic(KeyEvent.VK_T);
				// Transfers to and from the controller come first; the two removable-media
				// transfers follow after a separator.
				add(TransferProjectToCpuAction.getInstance());
				add(FileTransferFromPlcAction.getInstance());
				addSeparator();
				add(FileTransferToPenDriveAction.getInstance());
				add(FileTransferUsbAction.getInstance());
			}
		}
	}
	/*======================================================================
	** EditMenu
	**======================================================================
	*/
	public class EditMenu extends JideMenu
	{
		public EditMenu()
		{
			super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "EDIT_MENU"));
			setMnemonic(KeyEvent.VK_E);
			
			// Create the Edit menu and attach the actions to it.
			add(UndoAction.getInstance());
			add(RedoAction.getInstance());
			addSeparator();
			add(CutAction.getCutAction());
			add(CopyMenuAction.getInstance());
			add(PasteAction.getPasteAction());
			addSeparator();
			add(TagDatabaseFrame.getTagDatabaseAction());
			add(RungCommentsFrame.getAction());
			addSeparator();
			add(new EditMenu.SelectMenu());
			addSeparator();
			add(new EditMenu.InsertMenu());
			add(new EditMenu.DeleteMenu());
			add(new ForceMenu());
			add(new EraseMenu());
			addSeparator();
			add(FindReplaceAction.getInstance());
			add(new EditMenu.WireMenu());
			add(GoToAction.getInstance());

			// Called at the end of construction, once every Edit entry, including undo and redo,
			// has been added.
			EditManager.refreshMenus();
		}

		public class SelectMenu extends JideMenu
		{
			public SelectMenu()
			{
				super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "SELECT_MENU"));
				add(CurrentAction.getCurrentAction());
				add(UpAction.getUpAction());
				add(DownAction.getDownAction());
				add(HomeAction.getHomeAction());
				add(EndAction.getEndAction());
			}
		}
		
		public class InsertMenu extends JideMenu
		{
			public InsertMenu()
			{
				super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "INSERT_MENU"));
				setMnemonic(KeyEvent.VK_N);
				add(NewTaskAction.getInstance());
				addSeparator();
				
				// Insert rung actions
				JMenu rungMenu = new JMenu("Rung");
				// Two entries from the same factory, told apart only by the boolean argument.
				rungMenu.add(InsertRungsAction.get2(true));
				rungMenu.add(InsertRungsAction.get2(false));
				add(rungMenu);
				
				add(InsertSubrungAction.getInstance());
				// This factory receives the menu itself rather than being a plain shared getter;
				// DeleteColumnAction and the Force actions follow the same pattern.
				add(ShiftRungsAction.forMenu(this));
			}
		}
		
		public class DeleteMenu extends JideMenu
		{
			public DeleteMenu()
			{
				super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "DELETE_MENU"));
				setMnemonic(KeyEvent.VK_D);
				add(DeleteRungAction.getInstance());
				add(SubrungAction.getInstance());
				add(DeleteColumnAction.forMenu(this));
				add(DeleteAction.getDeleteAction());
			}
		}
		/*
		**----------------------------------------------------------------------
		** ForceMenu
		**----------------------------------------------------------------------
		*/
		private class ForceMenu extends JideMenu
		{
			private ForceMenu()
			{
				super("Force");
				// Each force action is given this menu, and the value it returns is what gets
				// added.
				add(ForceOnAction.attachTo(this));
				add(ForceOffAction.attachTo(this));
				add(RemoveForceAction.attachTo(this));
			}
		}
		/*
		**----------------------------------------------------------------------
		** EraseMenu
		**----------------------------------------------------------------------
		*/
		public class EraseMenu extends JideMenu
		{
			public EraseMenu()
			{
				super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "ERASE_WITH_CURSOR_MENU"));
				setMnemonic(KeyEvent.VK_C);
				add(DeleteUpAction.getDeleteUpAction());
				add(com.renlalio.apps.pac.action.DeleteDownAction.getDeleteDownAction());
				add(DeleteLeftAction.getDeleteLeftAction());
				add(DeleteRightAction.getDeleteRightAction());
			}
		}
		
		public class WireMenu extends JideMenu
		{
			public WireMenu()
			{
				super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "WIRE_MENU"));
				add(ToOutputAction.getToOutputAction());
				add(UpRungAction.getUpRungAction());
				add(DownRungAction.getDownRungAction());
				add(LeftAction.getLeftAction());
				add(RightAction.getRightAction());
			}
		}
	}
	/*======================================================================
	** SetupMenu
	**======================================================================
	*/
	public class SetupMenu extends JideMenu
	{
		public SetupMenu()
		{
			super("Setup");
			setMnemonic(KeyEvent.VK_S);
			// These entries are added once. Inside Services, only the SNTP entry depends on a
			// feature flag.
			add(HardwareConfigFrame.getSharedToolbar());
			add(IoOverviewPanel.getSidebarAction());
			add(new ServicesMenu());
			add(DateTimeWindow.getActionInstance());
			add(DataLoggerPanel2.getMenu());
			add(UserAccountsFrame.getAction());
		}
		
		/**
		 * Holds Communication Adapter (EIP and SNTP) menu items
		 */
		private class ServicesMenu extends JideMenu
		{
			public ServicesMenu()
			{
				super("Services");
				add(EipAdapterFrame.getAction());
				// The SNTP entry is added only if the feature is enabled when the bar is built;
				// the EIP entry is always present.
				if (FeatureMatrix.Feature.SNTP.isEnabled())
				{
					add(NetworkTimePanel.createAction());
				}
			}
		}
	}
	/*======================================================================
	** PlcMenu
	**======================================================================
	*/
	public class PlcMenu extends JideMenu
	{
		public PlcMenu()
		{
			super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "PLC_MENU"));
			setMnemonic(KeyEvent.VK_P);
			// Disconnect, connect-last and the run, stop and debug entries are wrapped in
			// SelectableMenuItem, while the other PLC entries are added as plain actions.
			add(new SelectableMenuItem(DisconnectPlcAction.getInstance()));
			add(new SelectableMenuItem(ConnectLastPlcAction.getInstance()));
			add(ConnectPlcAction.getInstance());
			// The simulator connection appears only when that feature is enabled, and always after
			// the two connect entries.
			if (FeatureMatrix.Feature.SIMULATOR.isEnabled())
			{
				add(ConnectSimulatorAction.getInstance());
			}
			addSeparator();
			add(new SelectableMenuItem(RunProgramAction.getInstance()));
			add(new SelectableMenuItem(StopProgramAction.getInstance()));
			add(new SelectableMenuItem(DebugProgramAction.getInstance()));
			
			addSeparator();
			add(PlcRebootAction.getInstance());
			add(SetFactoryAction.getInstance());
			addSeparator();
			add(CompareRetentiveTagsAction.getInstance());
			add(GetScanTimeAction.getInstance());
			add(UpdateFirmwareAction.getInstance());
			addSeparator();
			add(LoginAction.getInstance());
			add(LogoutAction.getInstance());
		}
	}
	/*======================================================================
	** ToolMenu
	**======================================================================
	*/
	public class ToolMenu extends JideMenu
	{
		public ToolMenu()
		{
			super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "TOOL_MENU"));
			setMnemonic(KeyEvent.VK_T);
			add(AppToolsWindow.getMenuItem());
			add(TaskManagementPanel.getTaskMenu());
			add(InstructionsPanel.getPanelAction());
			
			// Functions and Libraries are development items
			if (AdcSystem.isDeveloperMode())
			{
				// These two appear only when developer mode is on at construction; every
				// developer-mode check in this menu is evaluated separately at build time.
				add(FunctionsPanel.getFunctionsAction());
				add(LibraryPanel.getLibraryAction());
			}
			addSeparator();
			add(TagCrossRefWindow.getAction());
			add(CompareProjectFrame.getMenuAction());
			add(ProblemReportAction.getInstance());
			addSeparator();
			
			if(FeatureMatrix.Feature.UDS.isEnabled())
			{
				// The UDS definitions entry depends on its feature flag, while the import and
				// export UDS entries in the File submenus are always added.
				add(UdsDefinitionsAction.getInstance());
			}
			
			// These eight monitoring entries match the Monitor toolbar's list, in the same order.
			add(DataViewPanel.getDefaultPanel());
			add(DataLoggerPanel2.getMenu());
			add(PidTuningFrame.getOpenAction());
			add(HsTestingView.getAction());
			add(BitHistogramWindow.getMenuItem());
			add(WordHistogramFrame.getAction());
			add(ErrorHistoryFrame.getHistoryAction());
			add(EventHistoryFrame.getAction());
			
			// HTML Editor window
			if (FeatureMatrix.Feature.PROVISION.isEnabled())
			{
				add(HmiEditorWindow.getEditorAction());
			}
			
			// Alarms
			if (FeatureMatrix.Feature.ALARMS.isEnabled())
			{
			    add(AlarmDefinitionsFrame.getAction());
			    add(AlarmViewer.getAction());
			}
			
			// Recipe Manager window
			if (FeatureMatrix.Feature.RECIPES.isEnabled())
			{
				add(RecipesAction.getInstance());
			}
			
			addSeparator();
			// ShowDesktopAction disables itself whenever LayoutLockAction reports selected as
			// true, so these two neighboring entries interact.
			add(new SelectableMenuItem(ShowDesktopAction.getInstance()));
			add(new SelectableMenuItem(LayoutLockAction.getInstance()));
			add(LoadInitLayoutAction.getInstance());
			if (AdcSystem.isDeveloperMode())
			{
				// Saving the initial layout and opening all panels are developer-only, while
				// loading the initial layout is always offered.
				add(SaveInitLayoutAction.getInstance());
				add(OpenAllPanelsAction.getInstance());
			}
			add(OptionsAction.getInstance());
			if (AdcSystem.isDeveloperMode())
			{
				addSeparator();
				add(add(new SelectableMenuItem(IgnoreInTestOnLoadAction.getInstance())));
			}
		}
	}
	/*======================================================================
	** WindowMenu
	**======================================================================
	*/
	public class WindowMenu extends JideMenu
	{
		public WindowMenu()
		{
			super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "WINDOW_MENU"));
			setMnemonic(KeyEvent.VK_W);
			add(WindowNewAction.getInstance());
			addSeparator();
			add(WindowCascadeAction.getInstance());
			if (AdcSystem.isDeveloperMode())
			{
				// Plain tiling is developer-only; vertical and horizontal tiling are always
				// present.
				add(WindowTileAction.getInstance());
			}
			add(WindowTileVerticalAction.getInstance());
			add(WindowTileHorizontalAction.getInstance());
			addSeparator();
			add(WindowNextAction.getInstance());
			add(WindowPrevAction.getInstance());
			
			// Add dummy items to show where they would be placed
			if (AdcSystem.isDeveloperMode())
			{
				addSeparator();
				// Placeholder entries shown only in developer mode; each comes from
				// UnderDevelopmentAction with a fixed label.
				add(UnderDevelopmentAction.forName("Close"));
				add(UnderDevelopmentAction.forName("Close All"));
				addSeparator();
				add(UnderDevelopmentAction.forName("<Window Name 1>"));
				add(UnderDevelopmentAction.forName("<Window Name 2>"));
			}
		}
	}
	/*======================================================================
	** HelpMenu
	**======================================================================
	*/
	public class HelpMenu extends JideMenu
	{
		public HelpMenu()
		{
			super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "HELP_MENU"));
			setMnemonic(KeyEvent.VK_H);
			add(HelpIndexAction.getInstance());
			add(HelpTutorialAction.getInstance());
			add(KeyboardShortcutsAction.getInstance());
			// Local action that opens a file from disk with the platform's default handler for its
			// type.
			class DocFileAction extends AbstractAction
			{
				/**
				 * A relative path here resolves against the process working directory, so the
				 * manuals are found only when the application runs from the directory that
				 * contains data/help.
				 */
				String path;
				DocFileAction(final String text, final String path)
				{
				    super(text);
				    this.path = path;
				}

				@Override
				public void actionPerformed(final ActionEvent event)
				{
				    try
				    {
				        Desktop.getDesktop().open(new File(path));
				    }
				    catch (final IOException e)
				    {
				        // IOException is reported here, in a dialog anchored to the menu bar.
				        // Desktop.open signals a missing file with IllegalArgumentException, which
				        // is reported by the next block in the same way.
				        JOptionPane.showMessageDialog(MainMenuBar.this, "Cannot open " + path);
				    }
				    catch (final IllegalArgumentException e)
				    {
				        JOptionPane.showMessageDialog(MainMenuBar.this, "Cannot open " + path);
				    }
				}
			}
			// Each manual is a separate DocFileAction carrying its own label and path; adding
			// another manual needs only another line like these.
			add(new DocFileAction("P3000 User Manual", "data/help/p3userm.pdf"));
			add(new DocFileAction("P2000 User Manual", "data/help/p2userm.pdf"));
			add(new DocFileAction("P1000 User Manual", "data/help/p1userm.pdf"));
			// Debug item only available in development mode
			if (AdcSystem.isDeveloperMode())
			{
				addSeparator();
				// Add ability to print resource summary
				class ResourceDebugAction extends AbstractAction
				{
					/**
					 * Selects which ResourceManager report runs. Values 0 to 6 run one report
					 * each; any other value runs all seven in order.
					 */
					int index;
					ResourceDebugAction(final String text, final int index)
					{
						super(text);
						this.index = index;
					}
					@Override
					public void actionPerformed(final ActionEvent event)
					{
						// Each numbered case calls exactly one ResourceManager report and then
						// breaks, so a single menu click prints one report.
						switch (index)
						{
							case  0 :
								ResourceManager.printSummary();
								break;
							case  1 :
								ResourceManager.printImageDetails();
								break;
							case  2 :
								ResourceManager.printSupportDetails();
								break;
							case  3 :
								ResourceManager.printUsage();
								break;
							case  4 :
								ResourceManager.printFiles();
								break;
							case  5 :
								ResourceManager.printImages();
								break;
							case  6 :
								ResourceManager.printSketches();
								break;
							default : 
								ResourceManager.printSummary();
								ResourceManager.printImageDetails();
								ResourceManager.printSupportDetails();
								ResourceManager.printUsage();
								ResourceManager.printFiles();
								ResourceManager.printImages();
								ResourceManager.printSketches();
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
				// Index 7 matches no case, so this entry runs the default branch.
				add(new ResourceDebugAction("Print ALL Resource Data", 7));
			}
			addSeparator();
			// The debug report and About entries are added in every mode, after the developer-only
			// block.
			add(DebugReportAction.getInstance());
			addSeparator();
			add(HelpAboutAction.getInstance());
		}
	}
}
