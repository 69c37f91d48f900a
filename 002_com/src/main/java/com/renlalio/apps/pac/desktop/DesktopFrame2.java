/*
 * Main application window: a lazily created singleton that holds the menu bar, the toolbars, the
 * status bar and the dockable tool frames around a central LadderDesktop workspace. getInstance
 * constructs the window and then runs init. init adds the bars, registers listeners for the layout
 * lock, show-desktop and project events, configures docking, adds the frames (some only under a
 * feature flag or developer mode) and applies the current lock state last. The lock flag decides
 * whether bars and frames can be rearranged, floated or hidden, both here and in the bar popup
 * menu. Layouts are saved to the "defaultLayout3" file, to the named "adcp3k" layout, and to a
 * temporary "NormalLayout" kept while the desktop is shown.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.pac.action.LayoutLockAction;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.pac.util.ProjectWindowMonitor;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.plc.ScanModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.system.AdcSystem;
import com.jidesoft.action.DefaultDockableBarDockableHolder;
import com.jidesoft.action.DockableBar;
import com.jidesoft.action.DockableBarManager;
import com.jidesoft.action.DockableBarPopupMenuCustomizer;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockingManager;
import com.jidesoft.docking.PopupMenuCustomizer;
import com.jidesoft.status.MemoryStatusBarItem;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JDesktopPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.ToolTipManager;
import javax.swing.WindowConstants;

import unnamed.FeatureMatrix;
import unnamed.ResourceLoader;
import unnamed.AlarmDefinitionsFrame;
import unnamed.AlarmViewer;
import unnamed.AppToolsWindow;
import unnamed.BitHistogramWindow;
import unnamed.DataLoggerPanel2;
import unnamed.DateTimeWindow;
import unnamed.ErrorHistoryFrame;
import unnamed.HardwareConfigFrame;
import unnamed.HsTestingView;
import unnamed.EventHistoryFrame;
import unnamed.FindReplaceWindow;
import unnamed.FunctionsPanel;
import unnamed.InstructionsPanel;
import unnamed.IoOverviewPanel;
import unnamed.LibraryPanel;
import unnamed.PidTuningFrame;
import unnamed.ProblemReportPanel;
import unnamed.EipAdapterFrame;
import unnamed.NetworkTimePanel;
import unnamed.TaskManagementPanel;
import unnamed.CompareProjectFrame;
import unnamed.RecipesFrame;
import unnamed.RungCommentsFrame;
import unnamed.TagCrossRefWindow;
import unnamed.UdsDefinitionsWindow;
import unnamed.BasicTagDatabaseFrame;
import unnamed.TagDatabaseFrame;
import unnamed.UserAccountsFrame;
import unnamed.WordHistogramFrame;

public class DesktopFrame2 extends DefaultDockableBarDockableHolder
        implements PropertyChangeListener {

    private static volatile DesktopFrame2 instance;
    private LadderDesktop dockingWorkspace;

    /**
     * The first call constructs the window and then calls init; later calls return the same
     * object. The constructor therefore sets only window-level properties, and everything that
     * needs the docking managers happens in init.
     */
    public static DesktopFrame2 getInstance() {
        if (instance == null) {
            instance = new DesktopFrame2();
            instance.init();
        }
        return instance;
    }

    private DesktopFrame2() {
        updateTitle(null, null);
        // The icon depends on whether the scan library is verified.
        setIconImage(ResourceLoader.loadImageResource("apps/images/" + (ScanModule.isScanLibVerified() ? "desktopandtitletaskbar_16x16.gif" : "prosuite-dev.gif")));
        addWindowListener(ProjectWindowMonitor.instance);
        // Closing does nothing by itself; close requests still reach window listeners such as
        // ProjectWindowMonitor.instance, added above.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        // These tooltip delays, 200 ms to show and 7 s to dismiss, apply across the whole
        // application because the manager is shared.
        ToolTipManager.sharedInstance().setInitialDelay(200);
        ToolTipManager.sharedInstance().setDismissDelay(7000);
        ProjectWindowMonitor.registerFrame(this);

        // Without a verified scan library, a pink glass pane at 15% alpha (SrcOver) is painted
        // over the whole window.
        if (!ScanModule.isScanLibVerified()) {
            final AlphaComposite composite = AlphaComposite.SrcOver.derive(0.15f);
            JPanel mask = new JPanel() {
                public void paint(Graphics g) {
                    ((Graphics2D) g).setComposite(composite);
                    g.setColor(Color.PINK);
                    Rectangle r = getBounds();
                    g.fillRect(r.x, r.y, r.width, r.height);
                }
            };
            setGlassPane(mask);
            mask.setOpaque(false);
            mask.setVisible(true);
        }
    }

    private void init() {
        dockingWorkspace = new LadderDesktop();
        // The bar popup rules are installed before any bar is added.
        installBarPopupCustomizer();
        // Bars are ordered by index; all bars start on side 1 with mode 2, except the three below.
        addBar(new MainMenuBar(), 1);
        addBar(new MainToolbar(), 2);
        addBar(new LayoutToolbar(), 2);
        addBar(new CompileToolbar(), 2);
        addBar(new CpuControlToolbar(), 2);
        addBar(new DebugToolbar(), 2);
        // Same placement as addBar, but with initial mode 0 instead of 2.
        addBarWithMode(new SetupToolbar(), 4, 0);
        addBarWithMode(new ProgramToolbar(), 4, 0);
        addBarWithMode(new MonitorToolbar(), 4, 0);
        DesktopStatusBar statusBar = DesktopStatusBar.getInstance();
        if (AdcSystem.isDeveloperMode()) {
            // The memory indicator appears only in developer mode.
            statusBar.add(new MemoryStatusBarItem(), "flexible");
        }
        add(statusBar, BorderLayout.SOUTH);
        // Both actions report to propertyChange below; project events update the title through
        // viewListener.
        LayoutLockAction.getInstance().addPropertyChangeListener(this);
        ShowDesktopAction.getInstance().addPropertyChangeListener(this);
        ViewDispatcher.addListener(ProjectEvent.class, viewListener);


        // Docking settings are applied before any frame is added.
        configureDocking();
        getDockingManager().addFrame(FindReplaceWindow.getInstance());
        getDockingManager().addFrame(AppToolsWindow.getInstance());
        getDockingManager().addFrame(TaskManagementPanel.getInstance());
        getDockingManager().addFrame(InstructionsPanel.getInstance());
        getDockingManager().addFrame(HardwareConfigFrame.getInstance());
        getDockingManager().addFrame(IoOverviewPanel.getInstance());
        if (FeatureMatrix.Feature.PROVISION.isEnabled()) {
            getDockingManager().addFrame(HmiEditorWindow.getInstance());
        }
        getDockingManager().addFrame(EipAdapterFrame.getInstance());
        getDockingManager().addFrame(NetworkTimePanel.getInstance());
        getDockingManager().addFrame(DataViewPanel.getInstance());
        getDockingManager().addFrame(UserAccountsFrame.getInstance());
        getDockingManager().addFrame(ErrorHistoryFrame.getInstance());
        getDockingManager().addFrame(EventHistoryFrame.getInstance());
        getDockingManager().addFrame(BitHistogramWindow.getInstance());
        getDockingManager().addFrame(WordHistogramFrame.getInstance());
        getDockingManager().addFrame(DataLoggerPanel2.getInstance());
        getDockingManager().addFrame(DateTimeWindow.getInstance());
        getDockingManager().addFrame(RungCommentsFrame.getFrame());
        getDockingManager().addFrame(BasicTagDatabaseFrame.getInstance());
        getDockingManager().addFrame(TagDatabaseFrame.getInstance());

        if (FeatureMatrix.Feature.UDS.isEnabled()) {
            getDockingManager().addFrame(UdsDefinitionsWindow.getInstance());
        }
        if (FeatureMatrix.Feature.RECIPES.isEnabled()) {
            getDockingManager().addFrame(RecipesFrame.getInstance());
        }
        if (FeatureMatrix.Feature.ALARMS.isEnabled()) {
            getDockingManager().addFrame(AlarmDefinitionsFrame.getInstance());
            getDockingManager().addFrame(AlarmViewer.getInstance());
        }
        getDockingManager().addFrame(TagCrossRefWindow.getInstance());

        getDockingManager().addFrame(CompareProjectFrame.getInstance());
        getDockingManager().addFrame(ProblemReportPanel.getInstance());
        getDockingManager().addFrame(PidTuningFrame.getInstance());
        getDockingManager().addFrame(HsTestingView.getInstance());
        // The Tool menu offers the Functions and Library panels in developer mode.
        if (AdcSystem.isDeveloperMode()) {
            getDockingManager().addFrame(FunctionsPanel.getFunctionsPanel());
            getDockingManager().addFrame(LibraryPanel.getInstance());
        }

        // The LadderDesktop fills the centre of the docking workspace; getWorkspace2 returns it.
        getDockingManager().getWorkspace().setLayout(new BorderLayout());
        dockingWorkspace.setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);
        getDockingManager().getWorkspace().add(dockingWorkspace, BorderLayout.CENTER);

        // The lock state is applied once all bars and frames exist. Later changes arrive as
        // "selected" events in propertyChange.
        applyRearrangeable(LayoutLockAction.getInstance().isUnlocked());
    }

    private void addBar(DockableBar dockableBar, int index) {
        dockableBar.setInitIndex(index);
        dockableBar.setInitSide(1);
        dockableBar.setInitMode(2);
        getDockableBarManager().addDockableBar(dockableBar);
    }

    private void addBarWithMode(DockableBar dockableBar, int index, int mode) {
        dockableBar.setInitIndex(index);
        dockableBar.setInitSide(1);
        dockableBar.setInitMode(mode);
        getDockableBarManager().addDockableBar(dockableBar);
    }

    private void installBarPopupCustomizer() {
        getDockableBarManager().setDockableBarPopupMenuCustomizer(new DockableBarPopupMenuCustomizer() {
            public void customizePopupMenu(JPopupMenu popup, DockableBarManager manager, Component clickedComponent) {
                // While the layout is locked, the bar popup is emptied so that no menu appears.
                if (!LayoutLockAction.getInstance().isUnlocked()) {
                    // fully remove the menu so nothing pops
                    popup.removeAll();

                } else {
                    // Remove the unwanted menu items
                    int itemCount = popup.getComponentCount();
                    Component[] comps = popup.getComponents();
                    // Iterating backwards means that removing an item never shifts the index of an
                    // item not yet visited. This keeps the snapshot in comps aligned with the
                    // popup.
                    for (int ix = itemCount - 1; ix >= 0; --ix) {
                        String name = comps[ix].getName();
                        if ("DockableBar.hidable".equals(name)
                                || "DockableBar.rearrangeable".equals(name)
                                || "DockableBar.floatable".equals(name)) {
                            popup.remove(ix);
                        }
                    }

                    // Handle the separator by deleting it
                    comps = popup.getComponents();
                    itemCount = popup.getComponentCount();
                    // Drops a separator left at the end by the removals.
                    if (comps[itemCount - 1] instanceof JPopupMenu.Separator) {
                        popup.remove(itemCount - 1);
                    }

                    // When the right-click is on a bar title, move that bar's item to the top
                    if (clickedComponent instanceof DockableBar) {
                        comps = popup.getComponents();
                        itemCount = popup.getComponentCount();
                        String clickedBarTitle = ((DockableBar) clickedComponent).getTitle();
                        for (int ix = itemCount - 1; ix >= 0; --ix) {
                            Component comp = comps[ix];
                            String titleMatch = comp.getName();
                            if (clickedBarTitle.equals(titleMatch)) {
                                popup.remove(ix);
                                popup.insert(comp, 0);
                                popup.insert(new JPopupMenu.Separator(), 1);
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    ViewListener viewListener = new ViewListener() {
        public void viewChanged(ViewEvent<?> evt) {

            if (evt instanceof ProjectEvent) {
                AdcProject project = (AdcProject) evt.getPayload();

                // Opening or renaming a project shows its file name in the title, and closing
                // clears it; other actions are ignored.
                switch ((ProjectEvent.ProjectAction) evt.getNewState()) {
                    case OPENED:
                    case RENAMED:
                        updateTitle(project, null);
                        break;
                    case CLOSED:
                        updateTitle(null, null);
                        break;
                }

            }
        }
    };


    /**
     * Configures the docking manager
     */
    private void configureDocking() {
        DockingManager dockingManager = getDockingManager();
        dockingManager.setUnknownFrameBehaviorOnLoading(1);
        dockingManager.setDoubleClickAction(-1);
        dockingManager.setDockedFramesResizable(true);
        dockingManager.setFloatingFramesResizable(true);
        dockingManager.setShowTitleBar(true);
        dockingManager.setOutlineMode(2);
        dockingManager.setSidebarRollover(false);
        dockingManager.setAutohideAllTabs(false);
        dockingManager.setGroupAllowedOnSidePane(false);
        // The slide animation runs in 10 steps with a 10 ms delay each.
        dockingManager.setStepDelay(10);
        dockingManager.setSteps(10);
        // make the tabs located on top
        dockingManager.setTabbedPaneCustomizer(new DockingManager.TabbedPaneCustomizer() {
            public void customize(JideTabbedPane tabbedPane) {
                tabbedPane.setTabPlacement(JTabbedPane.TOP);
            }
        });

        dockingManager.setPopupMenuCustomizer(new PopupMenuCustomizer() {
            public void customizePopupMenu(JPopupMenu popup, DockingManager dockingManager, DockableFrame dockableFrame, boolean isTab) {
                // Only frames that are DesktopFrame instances have their popup trimmed; any other
                // frame keeps the default menu.
                if (dockableFrame instanceof DesktopFrame) {
                    ((DesktopFrame) dockableFrame).clearPopup(popup, dockingManager, isTab);
                }
            }
        });
    }

    public boolean loadDefaultLayout() {
        boolean ok = true;
        // The relative name is resolved against the working directory. A missing file leaves the
        // layout untouched, prints a message and returns false.
        File file = new File("defaultLayout3");
        ok = file.isFile();
        if (ok) {
            getLayoutPersistence().loadLayoutDataFromFile("defaultLayout3");
            // After loading, the instructions and app tools panels are told they are shown, with a
            // null event.
            InstructionsPanel.getInstance().dockableFrameShown(null);
            AppToolsWindow.getInstance().dockableFrameShown(null);
            refreshToolbarState();

        } else {
            System.out.println("cannot open file defaultLayout3");
        }
        return ok;
    }

    /**
     * Sets the opposite value and then the original one, so the lock ends unchanged while the
     * current state is pushed again through setUnlocked.
     */
    private void refreshToolbarState() {
        LayoutLockAction lock = LayoutLockAction.getInstance();
        boolean state = lock.isUnlocked();
        lock.setUnlocked(!state);
        lock.setUnlocked(state);
    }

    public void saveDefaultLayout() {
        getLayoutPersistence().saveLayoutDataToFile("defaultLayout3");
    }

    public boolean loadSavedLayout() {
        boolean ok = false;
        try {
            // Returns false when no "adcp3k" layout is stored or when loading throws a
            // RuntimeException, which is printed rather than propagated.
            if (getLayoutPersistence().isLayoutAvailable("adcp3k")) {
                getLayoutPersistence().loadLayoutDataFrom("adcp3k");

                // Rescue any floating windows that went off-screen
                final DockingManager dockingManager = getDockingManager();
                // Collects frames that are floated and not docked, puts the main window first, and
                // passes them all to keepOnScreen.
                List<Component> dockableFrames = dockingManager.getAllFrames().stream()
                        .map((String name) -> dockingManager.getFrame(name))
                        .filter((DockableFrame frame) -> !frame.isDocked() && frame.isFloated())
                        .collect(Collectors.toList());
                dockableFrames.add(0, DesktopFrame2.this);
                UiUtils.keepOnScreen(dockableFrames.toArray(new Component[]{}));

                ok = true;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return ok;
    }

    public void saveLayout() {
        getLayoutPersistence().saveLayoutDataAs("adcp3k");
    }

    public void showAllFrames() {
        // Shows every registered frame, including ones that are currently hidden.
        for (String name : getDockingManager().getAllFrameNames()) {
            getDockingManager().showFrame(name);
        }
    }

    public void updateTitle(AdcProject project, AdcTask task) {
        // The title text is the project file name, or an empty string when project is null; task
        // does not affect it.
        StringBuffer sb = new StringBuffer();
        if (project != null) {
            sb.append(project.getFileName());
        }
        setTitle(UiUtils.buildTitle(sb.toString()));
    }

    /**
     * Apply the ability of an MDI to become arranged
     *
     * @param value to configure the MDI and dockable bar manager
     */
    private void applyRearrangeable(boolean value) {
        DockableBarManager dockableBarManager = getDockableBarManager();
        // true means unlocked: bars and frames become movable, floatable and hidable, and dragging
        // no longer preserves state.
        dockableBarManager.setRearrangable(value);
        dockableBarManager.setFloatable(value);
        dockableBarManager.setHidable(value);
        DockingManager dockingManager = getDockingManager();
        dockingManager.setRearrangable(value);
        dockingManager.setPreserveStateOnDragging(!value);
        dockingManager.setTabReorderAllowed(value);
    }

    /**
     * {@inheritDoc}
     */
    public void propertyChange(PropertyChangeEvent e) {
        Class<?> clazz = e.getSource().getClass();
        String property = e.getPropertyName();
        // Events are matched on the exact class of their source, so a subclass of either action
        // would not match.
        if (clazz == LayoutLockAction.class) {
            if ("selected".equals(property)) {
                applyRearrangeable((Boolean) e.getNewValue());
            }
        } else if (clazz == ShowDesktopAction.class) {
            if ("selected".equals(property)) {
                // Selecting the action saves the current layout as "NormalLayout" and autohides
                // every frame. Deselecting restores that layout if it exists, then calls
                // onShownHook on each docked frame.
                if ((Boolean) e.getNewValue()) {
                    getDockingManager().saveLayoutDataAs("NormalLayout");
                    getDockingManager().autohideAll();
                } else if (getDockingManager().isLayoutAvailable("NormalLayout")) {
                    getDockingManager().loadLayoutDataFrom("NormalLayout");

                    final DockingManager dockingManager = getDockingManager();
                    for (String name : dockingManager.getAllFrameNames()) {
                        DockableFrame frame = dockingManager.getFrame(name);
                        // Every docked frame is cast to DesktopFrame, so any frame docked here
                        // must be one.
                        if (frame.isDocked()) ((DesktopFrame) frame).onShownHook();
                    }
                }
            }
        }
    }

    public LadderDesktop getWorkspace2() {
        return dockingWorkspace;
    }

}
