/*
 * A Swing panel that holds one HTMLEditorContent and routes nearly every editor operation to it.
 * These operations cover page and group tabs, widget selection, alignment and stacking, resolution
 * and preview settings, grid options, import and export, and tag search. The content is created
 * once in the constructor and is never replaced, so every delegate relies on it being present.
 * Only the shared-page helpers do work of their own: they consult the HMIDataManager singleton to
 * build a page or resolve a page name, then hand the result to the content. saveState and dispose
 * are the only public entry points; the rest are reachable from the package or from subclasses.
 */
package com.renlalio.apps.pac.desktop.htmleditor;

import com.renlalio.common.model.hmi.Editor;
import com.renlalio.common.model.hmi.HMI;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.hmi.HMIImportData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import unnamed.Gadget;

public class HTMLEditorPanel extends JPanel {

	/**
	 * The single editor content this panel wraps. It is assigned in the constructor and read by
	 * every forwarding method, including getContent.
	 */
	private HTMLEditorContent content = null;
	
	public HTMLEditorPanel() {
		// BorderLayout makes the later add(content) call, which has no constraint, place the
		// content in the center region, where it fills the whole panel.
		super(new BorderLayout());
		// A fixed small minimum size replaces the one the layout would compute from the content.
		// This lets containers that respect minimum sizes shrink this panel far below what the
		// editor would otherwise demand.
		this.setMinimumSize(new Dimension(10, 10));
		content = new HTMLEditorContent();
		add(content);
	}

	/**
	 * The delegates below pass their arguments and return values through unchanged. Behaviour,
	 * validation and events all come from HTMLEditorContent.
	 */
	protected void disablePreview() {content.disablePreview();}
	protected HashMap<String, String> getResolutionMap() {return content.getResolutionMap();}
	protected boolean isDesktopPreviewType() {return content.isDesktopPreviewType();}
	protected String getPreviewType() {return content.getPreviewType();}
	protected void setPreviewType(String settings) {content.setPreviewType(settings);}
	protected int getGroupIndex(HMI activeGroup) {return content.getGroupIndex(activeGroup);}
	protected int getPageIndex(Editor activePage) {return content.getPageIndex(activePage);}
	/**
	 * The indices and gadget go to the content as given, together with the old tag and unit being
	 * replaced and the new tag.
	 */
	protected void replaceTagReference(int i, int j, Gadget g, String oldTag, String oldUnit, String newTag) {content.replaceTagReference(i, j, g, oldTag, oldUnit, newTag);}
	protected void selectObject(int i, int j, Gadget g) {content.selectObject(i, j, g);}
	protected void updateFavoritesList() {content.updateFavoritesList();}
	protected void lockLayout(boolean b) {content.lockLayout(b);}
	protected void copyPage() {content.copyPage();}
	protected void movePage() {content.movePage();}
	protected void sharePages() {content.sharePages();}
	/**
	 * The alignment and distribution commands take no arguments and act on whatever the content
	 * currently holds as its selection.
	 */
	protected void alignSelectedLeft() {content.alignSelectedLeft();}
	protected void alignSelectedCenter() {content.alignSelectedCenter();}
	protected void alignSelectedRight() {content.alignSelectedRight();}
	protected void alignSelectedTop() {content.alignSelectedTop();}
	protected void alignSelectedMiddle() {content.alignSelectedMiddle();}
	protected void alignSelectedBottom() {content.alignSelectedBottom();}
	protected void distributeHorizontally() {content.distributeHorizontally();}
	protected void distributeVertically() {content.distributeVertically();}
	protected void updatePageNumber(String number, int group, int page) {content.updatePageNumber(number, group, page);}
	protected void updatePageName(String name) {content.updatePageName(name);}
	/**
	 * Import returns the HMIImportData built by the content, while export writes to the given path
	 * and returns nothing.
	 */
	protected HMIImportData importHMIEditor(String path) {return content.importHMIEditor(path);}
	protected void loadHMIProject(HMIDataManager dm) {content.loadHMIProject(dm);}
	protected void importHMIProject(LinkedList<HMI> hmiList) {content.importHMIProject(hmiList);}
	protected void exportHMIEditor(String path) {content.exportHMIEditor(path);}
	protected boolean searchForExactTagMatch(String toMatch) {return content.searchForExactTagMatch(toMatch);}
	/**
	 * The Integer type is forwarded as an object, so a null value reaches the content unchanged.
	 */
	protected Vector<SearchResult> searchForTag(String toFind, Integer type) {return content.searchForTag(toFind,type);}
	protected boolean showTreeView() {return content.showTreeView();}
	protected boolean showObjectIds() { return content.showObjectIds();}
	protected void addEditorTab() {content.addEditorTab();}
	protected int getPageCount() {return content.getPageCount();}
	protected ArrayList<String> getGroupPages() {return content.getGroupPages();}
	protected ArrayList<String> getGroupNames() {return content.getGroupNames();}
	protected void copyPageToGroup(int sourceGroupIndex, int sourcePageIndex, int targetGroupIndex) {content.copyPageToGroup(sourceGroupIndex,sourcePageIndex,targetGroupIndex);}
	protected void movePageToGroup(int sourceGroupIndex, int sourcePageIndex, int targetGroupIndex) {content.movePageToGroup(sourceGroupIndex,sourcePageIndex, targetGroupIndex);}
	/**
	 * Builds the page through the data manager singleton and marks it shared before the tab is
	 * added. The content therefore receives a page that is already flagged when it inserts it at
	 * editorIndex.
	 */
	protected void addSharedPage(int editorIndex, String sharePageName) {
		Editor sharedPage = HMIDataManager.getInstance().createNewPage(sharePageName);
		sharedPage.setSharedPage(true);
		content.addEditorTab(editorIndex, sharedPage);
	}

	protected void removeSharedPageByName(int sourceEditorIndex, String pageName) {
		// Resolves the page's position from its name inside the HMI at sourceEditorIndex. The
		// element from getHMIs is cast to HMI before the lookup.
		int pageIndex = ((HMI) HMIDataManager.getInstance().getHMIs().get(sourceEditorIndex)).getEditorIndexByName(pageName);
		// Deletes through the no-notify variant, so this removal follows the same path as
		// removeSharedPageTab once the index is known.
		content.deleteSharedPageTabNoNotify(sourceEditorIndex,pageIndex);
	}
	
	/**
	 * The index-based counterpart of removeSharedPageByName, skipping the name lookup.
	 */
	protected void removeSharedPageTab(int sourceEditorIndex, int pageIndex) {content.deleteSharedPageTabNoNotify(sourceEditorIndex,pageIndex);}
	
	protected void addPageGroup(){ content.addPageGroup();}
	protected double getPanelEditorWidth(){return content.getPanelEditorWidth();}
	protected double getPanelEditorHeight() {return content.getPanelEditorHeight();}
	protected double getPanelWidth() {return content.getPanelWidth();}
	protected double getPanelHeight() {return content.getPanelHeight();}
	/**
	 * The layering, grouping and select-all commands that follow, like snapping, act on the
	 * content's current selection or active page.
	 */
	protected void snapSelectedWidgetsToGrid() {content.snapSelectedWidgetsToGrid();}
	protected void bringSelectedToFront() {content.bringSelectedToFront();}
	protected void bringSelectedForward() {content.bringSelectedForward();}
	protected void moveSelectedToBack() {content.moveSelectedToBack();}
	protected void moveSelectedBack() {content.moveSelectedBack();}
	protected void groupSelectedWidgets() {content.groupSelectedWidgets();}
	protected void unGroupSelectedWidgets() {content.unGroupSelectedWidgets();}
	protected void unGroupSingleWidget() {content.unGroupSingleWidget();}
	protected void selectAllWidgets() {content.selectAllWidgets();}
	protected void selectGroup(int groupIndex){content.selectGroup(groupIndex);}
	protected void selectPage(int groupIndex, int pageIndex) {content.selectPage(groupIndex,pageIndex);}
	protected void refreshActivePage() {content.refreshActivePage();}
	protected void updateResources() {content.updateResources();}
	protected void reloadPreview() {content.reloadPreview();}
	/**
	 * This overload reads the selection of a specific group and page. The no-argument version
	 * below leaves the choice of page to the content.
	 */
	protected Vector<Gadget> getSelectedWidgets(int selectedGroup, int selectedPage) {return content.getSelectedWidgets(selectedGroup, selectedPage);}
	protected Vector<Gadget> getSelectedWidgets() {return content.getSelectedWidgets();}
	protected ArrayList<Gadget> getWidgetsByGroupId(int groupId) {return content.getWidgetsByGroupId(groupId);}
	/**
	 * Calls the same content method as getWidgetsByGroupId, so both return the same result for the
	 * same id.
	 */
	protected ArrayList<Gadget> getWidgetsInGroup(int groupId) {return content.getWidgetsByGroupId(groupId);}
	protected void deleteSelectedWidgets() {content.deleteSelectedWidgets();}
	protected void previewInBrowser() {content.previewInBrowser();}
	/**
	 * The placement string is forwarded as text, and its interpretation is left to the content.
	 */
	protected void setPageTabPlacement(String placement) {content.setPageTabPlacement(placement);}
	protected int getActiveHMISize() {return content.getActiveHMISize();}
	protected String getActiveGroupName(){return content.getActiveGroupName();}
	protected int getActiveHMIOrientation(){return content.getActiveHMIOrientation();}
	protected void updateHMISize(int size) {content.updateHMISize(size);}
	protected void updateGroupName(String name) {content.updateGroupName(name);}
	protected void updateOrientation(int orientation) {content.updateOrientation(orientation);}
	/**
	 * The resolution getters here pair one-to-one with the update methods that follow, covering
	 * mode, fixed and manual resolution, aspect ratio and scaling.
	 */
	protected int getResolutionMode() {return content.getResolutionMode();}
	protected int getFixedResolution() {return content.getFixedResolution();}
	protected Dimension getManualResolution() {return content.getManualResolution();}
	protected boolean getMaintainAspectRatio() {return content.getMaintainAspectRatio();}
	protected int getAspectRatio() {return content.getAspectRatio();}
	protected int getScalingOption() {return content.getScalingOption();}
	protected void updateResolutionMode(int option) {content.updateResolutionMode(option);}
	protected void updateFixedResolution(int resolution) {content.updateFixedResolution(resolution);}
	protected void updateManualResolution(Dimension resolution) {content.updateManualResolution(resolution);}
	protected void updateMaintainAspectRatio(boolean option) {content.updateMaintainAspectRatio(option);}
	protected void updateAspectRatio(int ratio) {content.updateAspectRatio(ratio);}
	protected void updateScalingOption(int option) {content.updateScalingOption(option);}
	protected void updateDefaultWebserverOption(boolean selected) {content.updateDefaultWebserverOption(selected);}
	protected boolean getDefaultWebserverOption() {return content.getDefaultWebserverOption();}
	/**
	 * The toggle methods without a parameter flip a setting inside the content. The ones that take
	 * a boolean pass an explicit state.
	 */
	protected void toggleSnapToGrid() {content.toggleSnapToGrid();}
	protected void toggleShowRuler() {content.toggleShowRuler();}
	protected void setGridColor(Color gridColor) {content.setGridColor(gridColor);}
	protected void toggleShowGrid() {content.toggleShowGrid();}
	protected void setGridSize(int gridSize) {content.setGridSize(gridSize);}
	protected void preview(boolean state) {content.preview(state);}
	protected void toggleTreeView(boolean state){content.toggleTreeView(state);}
	protected void toggleObjectIds(boolean state) {content.toggleObjectIds(state);}
	protected void toggleOnState(boolean state) {content.toggleOnState(state);}
	protected void toggleLitState(boolean state) {content.toggleLitState(state);}
	protected void restoreLayout() {content.restoreLayout();}
	protected void deletePageTab() {content.deletePageTab();}
	protected void deleteGroupTab() {content.deleteGroupTab();}
	protected void deselectAllGadgets() {content.deselectAllGadgets();}
	protected void deselectOtherGadgets(Gadget g) {content.deselectOtherGadgets(g);}
	protected boolean areMultipleSelected() {return content.areMultipleSelected();}
	/**
	 * Exposes the wrapped instance, so callers can reach content operations that this panel does
	 * not forward.
	 */
	protected HTMLEditorContent getContent(){return content;}
	protected JScrollPane getActivePage() {return content.getActivePage();}
	
	public void saveState() {content.saveState();}
	/**
	 * JPanel declares no dispose, so this method only forwards the call to the content and does
	 * not detach the panel from its parent.
	 */
	public void dispose() {content.dispose();}
}
