/*
 * Single dockable desktop frame that hosts an HTMLEditorPanel for HMI pages. It is built lazily by
 * getInstance and shared by the editor actions. Nearly every public method forwards straight to
 * that panel, so the window's own logic is limited to layout and show/hide handling. The preview
 * toolbar is created only in populateContent, so isInPreviewMode and preview depend on that having
 * run. Showing the frame restores the panel's layout, hiding it saves the panel's state when the
 * panel is on screen, and dispose releases the panel.
 */
package com.renlalio.apps.pac.desktop.htmleditor;

import com.renlalio.apps.pac.desktop.DesktopFrame;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.common.model.hmi.Editor;
import com.renlalio.common.model.hmi.HMI;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.hmi.HMIImportData;
import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.swing.JideScrollPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import unnamed.GadgetBase;
import unnamed.HtmlEditorOptionToolbar;
import unnamed.HtmlEditorToolbar;
import unnamed.ResourceLoader;

/**
 * Singleton Display window for the HTMLEditorPanel. Used to visualize and
 * configure the HMI display for the process
 *
 * @See com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorPanel
 */
public class HmiEditorWindow extends DesktopFrame
{
	/**
	 * Set by getInstance on first use; the private constructor makes it the only instance.
	 */
	private static HmiEditorWindow instance = null;

	/**
	 * Created in the constructor and never reassigned in this class, so it is set for the window's
	 * whole lifetime. Almost every method delegates to it.
	 */
	private HTMLEditorPanel pageEditor = null;
	/**
	 * Null until populateContent runs, yet isInPreviewMode and preview dereference it without a
	 * check.
	 */
	private HtmlEditorToolbar previewToolbar = null;
	private JideScrollPane pageScrollPane = null;

	//==============================================
	public static synchronized HmiEditorWindow getInstance()
	{
		// Synchronized check-and-create, so concurrent first calls still build one window. The
		// first caller pays for building the panel and scroll pane.
		if(instance == null)
			instance = new HmiEditorWindow();

		return instance;
	}

	//==============================================
	private HmiEditorWindow()
	{
		// The same text is passed for all three string arguments of the DesktopFrame constructor.
		super("HMI Editor", "HMI Editor", "HMI Editor");

		this.pageScrollPane = new JideScrollPane();
		this.pageEditor = new HTMLEditorPanel();

		this.setFrameIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/htmleditor/icons/hmieditor_window.png")));
		this.setInitMode(1);
		this.setDockable (true);
		this.setRearrangable (true);
		this.setHidable (true);
		// Preferred size is 1840 by 975 pixels, but the frame can shrink to 200 by 100.
		this.setPreferredSize(new Dimension(1840, 975));
		this.setMinimumSize(new Dimension(200, 100));
	}

	//==================================================================================================================
	public int getGroupIndex(HMI hmi)
	{
		// The index lookups return whatever the panel reports; this class adds no bounds or
		// not-found handling.
		return pageEditor.getGroupIndex(hmi);
	}

	//==================================================================================================================
	public int getPageIndex(Editor page)
	{
		return pageEditor.getPageIndex(page);
	}

	//==================================================================================================================
	public boolean replaceTagReference(int tag, int page, GadgetBase widget, String propertyName, String tagDataType, String oldTag)
	{
		// Returns true in every case; the outcome of the panel's replacement is not passed back to
		// the caller.
		this.pageEditor.replaceTagReference(tag, page, widget, propertyName, tagDataType, oldTag);

		return true;
	}

	//==================================================================================================================
	public void selectObject(int groupIndex, int pageIndex, GadgetBase obj)
	{
		// Group and page indexes pass through to the panel unchecked.
		pageEditor.selectObject(groupIndex, pageIndex, obj);
	}

	//==================================================================================================================
	public void updateFavoritesList()
	{
		pageEditor.updateFavoritesList();
	}

	//==================================================================================================================
	public void lockLayout(boolean lock)
	{
		pageEditor.lockLayout(lock);
	}

	//==================================================================================================================
	public void copyPage()
	{
		pageEditor.copyPage();
	}

	//==================================================================================================================
	public void movePage()
	{
		pageEditor.movePage();
	}

	//==================================================================================================================
	public void sharePages()
	{
		pageEditor.sharePages();
	}

	//==================================================================================================================
	public void alignSelectedLeft()
	{
		// From here through distributeVertically, each arrangement command forwards with no
		// arguments, so the panel decides which page and selection it acts on.
		pageEditor.alignSelectedLeft();
	}

	//==================================================================================================================
	public void alignSelectedCenter()
	{
		pageEditor.alignSelectedCenter();
	}

	//==================================================================================================================
	public void alignSelectedRight()
	{
		pageEditor.alignSelectedRight();
	}

	//==================================================================================================================
	public void alignSelectedTop()
	{
		pageEditor.alignSelectedTop();
	}

	//==================================================================================================================
	public void alignSelectedMiddle()
	{
		pageEditor.alignSelectedMiddle();
	}

	//==================================================================================================================
	public void alignSelectedBottom()
	{
		pageEditor.alignSelectedBottom();
	}

	//==================================================================================================================
	public void distributeHorizontally()
	{
		pageEditor.distributeHorizontally();
	}

	//==================================================================================================================
	public void distributeVertically()
	{
		pageEditor.distributeVertically();
	}

	//==================================================================================================================
	public void updatePageNumber(String hmiName, int groupIndex, int pageIndex)
	{
		pageEditor.updatePageNumber(hmiName, groupIndex, pageIndex);
	}

	//==================================================================================================================
	public void updatePageName(String name)
	{
		pageEditor.updatePageName(name);
	}

	//==================================================================================================================
	public HMIImportData importHMIEditor(File file)
	{
		// Converts the file to its path string for the panel; a null file throws
		// NullPointerException here, before the panel is reached.
		return pageEditor.importHMIEditor(file.getPath());
	}

	//==================================================================================================================
	public void loadHMIProject(HMIDataManager data)
	{
		pageEditor.loadHMIProject(data);
	}

	//==================================================================================================================
	public void importHMIProject(LinkedList<HMI> groups)
	{
		// Takes groups that are already loaded, unlike importHMIEditor, which starts from a file.
		pageEditor.importHMIProject(groups);
	}

	//==================================================================================================================
	public void exportHMIEditor(File file)
	{
		// Uses the same path conversion as importHMIEditor, this time for exporting through the
		// panel.
		pageEditor.exportHMIEditor(file.getPath());
	}

	//==================================================================================================================
	public Vector<PageGroupInfo> searchForTagName(String tagName)
	{
		// Name-only search that passes null as the tag index, leaving the panel's searchForTag to
		// decide how a null index is treated. Results come back as PageGroupInfo entries.
		return this.searchForTag(tagName, null);
	}

	//==================================================================================================================
	public Vector<PageGroupInfo> searchForTag(String tagName, Integer utagIndex)
	{
		return this.pageEditor.searchForTag(tagName, utagIndex);
	}

	//==================================================================================================================
	public boolean isInPreviewMode()
	{
		// Throws NullPointerException if called before populateContent has created the toolbar.
		return previewToolbar.isInPreviewMode();
	}

	//==================================================================================================================
	public void addEditorTab()
	{
		pageEditor.addEditorTab();
	}

	//==================================================================================================================
	public void copyPageToGroup(int newGroupIndex, int oldGroupIndex, int oldPageIndex)
	{
		pageEditor.copyPageToGroup(newGroupIndex, oldGroupIndex, oldPageIndex);
	}

	//==================================================================================================================
	public void movePageToGroup(int newGroupIndex, int oldGroupIndex, int oldPageIndex)
	{
		pageEditor.movePageToGroup(newGroupIndex, oldGroupIndex, oldPageIndex);
	}

	//==================================================================================================================
	public void setGroupTabTitle(int objectCount, String groupName)
	{
		// Calls the panel's addSharedPage with the count and the name; this method sets no tab
		// title itself.
		pageEditor.addSharedPage(objectCount, groupName);
	}

	//==================================================================================================================
	public void setPageTitle(int tabIndex, String pageName)
	{
		// Calls the panel's deleteSharedPageByName with the tab index and page name; no title is
		// set here.
		pageEditor.deleteSharedPageByName(tabIndex, pageName);
	}

	//==================================================================================================================
	public void selectTabAt(int groupIndex, int pageIndex)
	{
		// Calls the panel's deleteSharedPageTab for the given group and page; this method changes
		// no selection itself.
		pageEditor.deleteSharedPageTab(groupIndex, pageIndex);
	}

	//==================================================================================================================
	public void resetEditorState()
	{
		// Calls the panel's addPageGroup; nothing else is reset here.
		pageEditor.addPageGroup();
	}

	//=======================================================================
	@Override
	protected void populateContent()
	{
        pageEditor.setVisible(true);
        pageScrollPane.setViewportView(pageEditor);

        JPanel panel = new JPanel(new BorderLayout());
        // The panel goes directly into the content pane. The panel built next, which holds both
        // toolbars, is added at the frame's north edge.
        this.getContentPane().add(pageEditor);

        // Creating the toolbar here is what makes previewToolbar non-null; the toolbar is given
        // this window.
        previewToolbar = new HtmlEditorToolbar(this);
        panel.add(BorderLayout.NORTH, previewToolbar);
        // The option toolbar is built from the panel's HTMLEditorContent, which it gets through
        // getContent.
        panel.add(BorderLayout.SOUTH, new HtmlEditorOptionToolbar(this.getContent()));
        add(BorderLayout.NORTH, panel);
	}

	//=======================================================================
	protected void deletePage()
	{
		// Protected so the page-deletion action in this package can reach it through getInstance;
		// that action logs anything thrown here.
		pageEditor.deletePageTab();
	}

	//=======================================================================
	protected void deleteGroupTab()
	{
		// Reached from the page-group deletion action, which logs anything thrown here.
		this.pageEditor.deleteGroupTab();
	}

	//=======================================================================
	public boolean showTreeView()
	{
		return pageEditor.showTreeView();
	}

	//=======================================================================
	public boolean showObjectIds()
	{
		return pageEditor.showObjectIds();
	}

	//=======================================================================
	public static AppAction getEditorAction()
	{
		// Returns the shared HmiEditorAction, whose performAction shows and activates this window.
		return HmiEditorAction.getInstance();
	}

	//=======================================================================
	public double getPanelWidth()
	{
		return pageEditor.getPanelWidth();
	}

	//=======================================================================
	public double getPanelHeight()
	{
		return pageEditor.getPanelHeight();
	}

	//=======================================================================
	public void snapSelectedWidgetsToGrid()
	{
		// The snap, z-order and grouping commands below take no arguments, so the panel picks
		// which widgets they act on.
		pageEditor.snapSelectedWidgetsToGrid();
	}

	//=======================================================================
	public void bringSelectedToFront()
	{
		pageEditor.bringSelectedToFront();
	}

	//=======================================================================
	public void bringSelectedForward()
	{
		pageEditor.bringSelectedForward();
	}

	//=======================================================================
	public void moveSelectedToBack()
	{
		pageEditor.moveSelectedToBack();
	}

	//=======================================================================
	public void moveSelectedBack()
	{
		pageEditor.moveSelectedBack();
	}

	//=======================================================================
	public void groupSelectedWidgets()
	{
		pageEditor.groupSelectedWidgets();
	}

	//=======================================================================
	public void unGroupSelectedWidgets()
	{
		pageEditor.unGroupSelectedWidgets();
	}

	//=======================================================================
	public void unGroupSingleWidget()
	{
		pageEditor.unGroupSingleWidget();
	}

	//=======================================================================
	public void selectAllWidgets()
	{
		pageEditor.selectAllWidgets();
	}

	//=======================================================================
	public void selectGroup(int i)
	{
		pageEditor.selectGroup(i);
	}

	//=======================================================================
	public void selectPage(int groupIndex, int pageIndex)
	{
		pageEditor.selectPage(groupIndex, pageIndex);
	}

	//=======================================================================
	public void refreshActivePage()
	{
		pageEditor.refreshActivePage();
	}

	//=======================================================================
	public void updateResources()
	{
		pageEditor.updateResources();
	}

	//=======================================================================
	public void reloadPreview()
	{
		pageEditor.reloadPreview();
	}

	//=======================================================================
	public Vector<GadgetBase> getSelectedWidgets(int grp, int page)
	{
		// Overload with an explicit group and page; the no-argument form leaves that choice to the
		// panel.
		return pageEditor.getSelectedWidgets(grp, page);
	}

	//=======================================================================
	public Vector<GadgetBase> getSelectedWidgets()
	{
		return pageEditor.getSelectedWidgets();
	}

	//=======================================================================
	public ArrayList<GadgetBase> getWidgetsByGroupId(int groupIndex)
	{
		return pageEditor.getWidgetsByGroupId(groupIndex);
	}

	//=======================================================================
	public ArrayList<GadgetBase> getWidgetsByPageIndex(int pageIndex)
	{
		// Passes pageIndex to the panel's getWidgetsInGroup, which decides what that index
		// selects.
		return pageEditor.getWidgetsInGroup(pageIndex);
	}

	//=======================================================================
	public void deleteSelectedWidgets()
	{
		pageEditor.deleteSelectedWidgets();
	}

	//=======================================================================
	public void previewInBrowser()
	{
		pageEditor.previewInBrowser();
	}

	//=======================================================================
	public void setPageTabPlacement(String pos)
	{
		pageEditor.setPageTabPlacement(pos);
	}

	//=======================================================================
	public int getActiveHMISize()
	{
		return pageEditor.getActiveHMISize();
	}

	//=======================================================================
	public String getActiveGroupName()
	{
		return pageEditor.getActiveGroupName();
	}

	//=======================================================================
	public int getActiveHMIOrientation()
	{
		return pageEditor.getActiveHMIOrientation();
	}

	//=======================================================================
	public void updateHMISize(int size)
	{
		pageEditor.updateHMISize(size);
	}

	//=======================================================================
	public void updateGroupName(String name)
	{
		pageEditor.updateGroupName(name);
	}

	//=======================================================================
	public void updateOrientation(int orientation)
	{
		pageEditor.updateOrientation(orientation);
	}

	//=======================================================================
	public void toggleSnapToGrid()
	{
		// The toggles flip settings held by the panel; this window keeps no copy of their current
		// values.
		pageEditor.toggleSnapToGrid();
	}

	//=======================================================================
	public void toggleShowRuler()
	{
		pageEditor.toggleShowRuler();
	}

	//=======================================================================
	public void setGridColor(Color c)
	{
		pageEditor.setGridColor(c);
	}

	//=======================================================================
	public void toggleShowGrid()
	{
		pageEditor.toggleShowGrid();
	}

	//=======================================================================
	public void setGridSize(int i)
	{
		// Unlike the other delegates, this one checks pageEditor for null before forwarding.
		if(pageEditor != null)
			this.pageEditor.setGridSize(i);
	}

	//=======================================================================
	public HTMLEditorContent getContent()
	{
		return pageEditor.getContent();
	}

	//=======================================================================
	public JScrollPane getActivePage()
	{
		return pageEditor.getActivePage();
	}

	//=======================================================================
	public String[] getActiveEditorTabNames()
	{
		// Goes through the panel's HTMLEditorContent rather than the panel itself.
		return pageEditor.getContent().getActiveEditorTabNames();
	}

	//=======================================================================
	public void preview(boolean status)
	{
		// Sets the toolbar's selected state before switching the panel, so the toggle matches
		// calls made from outside the toolbar. Requires populateContent to have run.
		this.previewToolbar.setPreviewSelected(status);
		this.pageEditor.preview(status);
	}

	//=======================================================================
	public void toggleTreeView(boolean b)
	{
		pageEditor.toggleTreeView(b);
	}

	//=======================================================================
	public void toggleObjectIds(boolean b)
	{
		pageEditor.toggleObjectIds(b);
	}

	//=======================================================================
	public void toggleOnState(boolean b)
	{
		pageEditor.toggleOnState(b);
	}

	//=======================================================================
	public void toggleLitState(boolean b)
	{
		pageEditor.toggleLitState(b);
	}

	//=======================================================================
	public void deselectOtherGadgets(GadgetBase activeGadget)
	{
		pageEditor.deselectOtherGadgets(activeGadget);
	}

	//=======================================================================
	public boolean areMultipleSelected()
	{
		return pageEditor.areMultipleSelected();
	}

	//=======================================================================
	@Override
	public void showAndActivate()
	{
		super.showAndActivate();
	}

	//=======================================================================
	@Override
	protected void onShownHook()
	{
		// Each time the frame is shown the panel restores its layout; onHiddenHook is where its
		// state is saved.
		this.pageEditor.restoreLayout();
	}

	//=======================================================================
	@Override
	protected void onHiddenHook()
	{
		// Saves the panel's state only when the panel is on screen, so hiding a frame whose panel
		// is not showing saves nothing.
		if(pageEditor != null)
		{
			if(pageEditor.isShowing())
				pageEditor.saveState();
		}
	}

	/**
	 * This override and the two dockable-frame handlers below only call the superclass and add no
	 * behaviour.
	 */
	@Override
	public boolean isHidden()
	{
		return super.isHidden();
	}

    @Override
    public void dockableFrameShown(DockableFrameEvent dockableFrameEvent)
    {
    	super.dockableFrameShown(dockableFrameEvent);
    }

    @Override
    public void dockableFrameAutohideShowing(DockableFrameEvent dockableFrameEvent)
    {
    	super.dockableFrameAutohideShowing(dockableFrameEvent);
    }

	/**
	 * Releases the panel's resources, and skips that when the panel is null.
	 */
	public void dispose()
	{
		if(this.pageEditor != null)
			this.pageEditor.dispose();
	}
}
