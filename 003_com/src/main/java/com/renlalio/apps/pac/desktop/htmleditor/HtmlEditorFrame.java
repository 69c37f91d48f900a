/*
 * Hosts the Advanced Webserver page editor as one dockable window and forwards nearly every
 * request to a single HTMLEditorPanel that it owns. The panel is created in the private
 * constructor. The preview toolbar and the on-screen layout are built only in buildContent, so
 * calls that touch previewBar (isInPreviewMode, preview and refreshPreviewToolbar) need that step
 * to have run first. The show and hide callbacks tie the panel's layout to the window's
 * visibility: afterShown restores it and afterHidden saves it. Group and page indexes are handed
 * to the panel unchanged, and this class does no range checking of its own.
 */
package com.renlalio.apps.pac.desktop.htmleditor;

import com.renlalio.apps.pac.desktop.DockableWindow;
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
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import unnamed.GadgetBase;
import unnamed.EditorOptionToolbar;
import unnamed.EditorToolbar;
import unnamed.ResourceLoader;

/**
 * Exactly one frame exists, reached through getInstance. The constructor is private, so other code
 * works on the editor only through the methods of this window.
 */
public class HtmlEditorFrame extends DockableWindow
{


	/**
	 * The panel that almost every public method delegates to. It is assigned once in the
	 * constructor and is not reassigned anywhere in this class.
	 */
	private HTMLEditorPanel editor = null;
	/**
	 * Created in buildContent, not in the constructor, so it stays null until that method runs.
	 * isInPreviewMode, preview and refreshPreviewToolbar all dereference it.
	 */
	private EditorToolbar previewBar = null;
	private JideScrollPane  scrollPane = null;

	// ------------------------------------------------------------------------
	//  GEN: Object
	// ------------------------------------------------------------------------
	private static HtmlEditorFrame instance;

	/**
	 * Creates the frame lazily on first use. The method is synchronized so that two threads
	 * calling at once cannot both see null and build two frames.
	 */
	public static synchronized HtmlEditorFrame getInstance()
	{
		if( instance == null )
		{
			instance = new HtmlEditorFrame();
		}

		return instance;
	}

	private HtmlEditorFrame()
	{
		super( "Advanced Webserver", "Advanced Webserver", "Adv WebSrvr" );

		this.scrollPane = new JideScrollPane();
		// The panel is built here, before buildContent, so the delegating methods can be called as
		// soon as getInstance returns.
		editor = new HTMLEditorPanel();

		// Uses the same icon resource as HtmlEditorAction, so the action and the window tab show
		// the same image.
		setFrameIcon( new ImageIcon( ResourceLoader.loadImageResource("apps/images/htmleditor/icons/hmieditor_window.png" ) ) );

		setInitMode( 1 );
		setDockable( true );
		setRearrangable( true );
		setHidable(true);

		// The docking layout first asks for 1840 by 975. The 200 by 100 minimum still lets the
		// user shrink the frame well below that.
		setPreferredSize( new Dimension( 1840, 975 ) );
		setMinimumSize(   new Dimension(  200, 100 ) );
	}
	
	public void disablePreview(){
		editor.disablePreview();
	}
	
	public HashMap<String, String> getResolutionMap(){
		return editor.getResolutionMap();
	}
	
	public boolean isDesktopPreviewType(){
		return editor.isDesktopPreviewType();
	}
	
	public String getPreviewType(){
		return editor.getPreviewType();
	}
	
	/**
	 * @param previewType
	 */
	public void setPreviewType(final String previewType){
		editor.setPreviewType(previewType);
	}
	
	public int getGroupIndex(final HMI group) {
		return editor.getGroupIndex(group);
	}

	public int getPageIndex(final Editor page) {
		return editor.getPageIndex(page);
	}
	
	public boolean replaceTagReference(final int groupIndex, final int pageIndex, final GadgetBase gadget, final String oldPath, final String oldVar, final String replacementTag){
		editor.replaceTagReference(groupIndex, pageIndex, gadget, oldPath, oldVar, replacementTag);
		return true;
	}
	
	public void selectObject(int groupIndex, int pageIndex, GadgetBase gadget) {
		// Clears every gadget selection before the panel selects the given gadget, so nothing
		// selected earlier stays selected alongside it.
		deselectAllGadgets();
		editor.selectObject(groupIndex, pageIndex, gadget);
	}
	
	public void updateFavoritesList(){
		editor.updateFavoritesList();
	}
	

	public void lockLayout(boolean disabled) {
		editor.lockLayout(disabled);
	}
	
	public void copyPage() {
		editor.copyPage();
	}
	
	public void movePage() {
		editor.movePage();
	}

	public void sharePages() {
		editor.sharePages();
	}
	
	public void alignSelectedLeft(){
		editor.alignSelectedLeft();
	}
	
	public void alignSelectedCenter(){
		editor.alignSelectedCenter();
	}
	
	public void alignSelectedRight(){
		editor.alignSelectedRight();
	}
	
	public void alignSelectedTop(){
		editor.alignSelectedTop();
	}
	
	public void alignSelectedMiddle(){
		editor.alignSelectedMiddle();
	}
	
	public void alignSelectedBottom(){
		editor.alignSelectedBottom();
	}
	
	public void distributeHorizontally(){
		editor.distributeHorizontally();
	}
	
	public void distributeVertically(){
		editor.distributeVertically();
	}
	
	/**
	 * @param value
	 * @param groupIndex
	 * @param pageIndex
	 */
	public void updatePageNumber(final String value, int groupIndex, int pageIndex) {
		editor.updatePageNumber(value, groupIndex, pageIndex);
	}
	
	public void updatePageName(final String pageName){
		editor.updatePageName(pageName);
	}

	/**
	 * @param file
	 */
	public HMIImportData importFile(final File file) {
		// Only the file's path is passed to the panel's import, which produces the returned
		// HMIImportData. A null file throws NullPointerException here, before the panel is
		// reached.
		return editor.importHMIEditor(file.getPath());
	}

	public void loadHMIProject(HMIDataManager data){
		editor.loadHMIProject(data);
	}

	/**
	 * @param groupsAndTabs
	 */
	public void importHMIProject(final LinkedList<HMI> groupsAndTabs) {
		editor.importHMIProject(groupsAndTabs);
	}

	/**
	 * @param file
	 */
	public void exportFile(File file) {
		// As with import, only the path string reaches the panel's export. A null file fails with
		// NullPointerException at getPath.
		editor.exportHMIEditor(file.getPath());
	}
	
	public boolean searchForExactTagMatch(String tag) {
		return editor.searchForExactTagMatch(tag);
	}
	
	public Vector<SearchResult> searchTagsByName(final String tag) {
		// A name search is searchForTag with a null group id. The boxed Integer parameter is what
		// lets callers leave the group out this way.
		return searchForTag(tag, null);
	}
	
	public Vector<SearchResult> searchForTag(String searchPhrase, Integer groupId){
		return editor.searchForTag(searchPhrase, groupId);
	}

	/**
	 * @return whether the preview bar is in preview mode
	 */
	public boolean isInPreviewMode() {
		// Throws NullPointerException if called before buildContent has created previewBar.
		return previewBar.isInPreviewMode();
	}

	public void addEditorTab() {
		editor.addEditorTab();
	}

	public int getPageCount() {
		return editor.getPageCount();			
	}

	public ArrayList<String>getGroupPages() {
		return editor.getGroupPages();
	}
	
	public ArrayList<String> getGroupNames(){
		return editor.getGroupNames();
	}
	
	public void copyPageToGroup(int sourceGroupIndex, int sourcePageIndex, int targetGroupIndex) {
		editor.copyPageToGroup(sourceGroupIndex, sourcePageIndex, targetGroupIndex);
	}
	
	public void movePageToGroup(int sourceGroupIndex, int sourcePageIndex, int targetGroupIndex){
		editor.movePageToGroup(sourceGroupIndex, sourcePageIndex, targetGroupIndex);
	}

	public void renameGroup(int groupIndex, String newName){
		editor.selectGroup(groupIndex);
		editor.updateGroupName(newName);
	}
	
	public void renamePage(int pageIndex, String newName){
		editor.selectPage(getEditorContent().getActiveGroupIndex(), pageIndex);
		editor.updatePageName(newName);
	}
	
	public void reorderGroups(int inititialIndex, int finalIndex){
		editor.removeSharedPageTab(inititialIndex, finalIndex);
	}
	
	public void resetEditor(){
		editor.addPageGroup();
	}




	// ------------------------------------------------------------------------
	//  GEN: Init
	// ------------------------------------------------------------------------
	@Override
	protected void buildContent()
	{
		editor.setVisible(true);
		// Places the panel into the scroll pane's viewport after making it visible.
		scrollPane.setViewportView(editor);
		
		// Insert a jPanel to control the north and south elements related
		// 		to the screen preview
		JPanel display_parent = new JPanel(new BorderLayout());
		
		getContentPane().add(editor);
		
		// Add the preview bar on top of the editor pane
		previewBar = new EditorToolbar( this );
		display_parent.add("North", previewBar);
		// Gets the panel's content object through getEditorContent, which works here because the
		// constructor has already set editor.
		display_parent.add("South", new EditorOptionToolbar(getEditorContent()));

		// Display the parent panel with the north and south aligned toolbars
		this.add("North", display_parent);
	}
	
	public void refreshPreviewToolbar(){
		// Clears only the toolbar button. The panel's preview mode is left as it is, unlike
		// preview(false), which changes both.
		previewBar.deselectPreview();
	}

	protected void cleanup() {
		editor.deletePageTab();
	}
	
	protected void deleteGroupTab(){
		editor.deleteGroupTab();
	}
	
	public boolean showTreeView(){
		return editor.showTreeView();
	}
	
	public boolean showObjectIds(){
		return editor.showObjectIds();
	}
	
	/**
	 * Static, so callers can reach the action without creating the frame. It returns the shared
	 * action singleton rather than a new action.
	 */
	public static AppAction getActionInstance(){
		return HtmlEditorAction.getInstance();
	}
	
	public double getPanelEditorWidth(){
		return editor.getPanelEditorWidth();
	}
	
	public double getPanelEditorHeight(){
		return editor.getPanelEditorHeight();
	}
	
	public double getPanelWidth(){
		return editor.getPanelWidth();
	}
	
	public double getPanelHeight(){
		return editor.getPanelHeight();
	}
	
	public void snapSelectedWidgetsToGrid(){
		editor.snapSelectedWidgetsToGrid();
	}
	
	public void bringSelectedToFront(){
		editor.bringSelectedToFront();
	}
	
	public void bringSelectedForward(){
		editor.bringSelectedForward();
	}
	
	public void moveSelectedToBack(){
		editor.moveSelectedToBack();
	}
	
	public void moveSelectedBack(){
		editor.moveSelectedBack();
	}
	
	public void groupSelectedWidgets(){
		editor.groupSelectedWidgets();
	}
	
	public void unGroupSelectedWidgets(){
		editor.unGroupSelectedWidgets();
	}
	
	public void unGroupSingleWidget(){
		editor.unGroupSingleWidget();
	}
	
	public void selectAllWidgets(){
		editor.selectAllWidgets();
	}
	
	public void selectGroup(int groupIndex){
		editor.selectGroup(groupIndex);
	}
	
	public void selectPage(int groupIndex, int pageIndex){
		editor.selectPage(groupIndex, pageIndex);
	}

	public void refreshActivePage() {
		editor.refreshActivePage();
	}
	
	public void updateResources() {
		editor.updateResources();
	}

	public void reloadPreview() {
		editor.reloadPreview();
	}
	
	/**
	 * @param groupIndex
	 * @param pageIndex
	 */
	public Vector<GadgetBase> getSelectedWidgets(int groupIndex, int pageIndex){
		return editor.getSelectedWidgets(groupIndex, pageIndex);
	}
	
	/**
	 * Get the list of all selected gadgets in the editor
	 */
	public Vector<GadgetBase> getSelectedWidgets(){
		return editor.getSelectedWidgets();
	}

	/**
	 * Get the list of gadgets with the given group id
	 */
	public ArrayList<GadgetBase> getWidgetsByGroupId(int groupId) {
		return editor.getWidgetsByGroupId(groupId);
	}
	
	public ArrayList<GadgetBase> getWidgetsInGroup(int groupIndex) {
		return editor.getWidgetsInGroup(groupIndex);
	}
	
	public void deleteSelectedWidgets(){
		editor.deleteSelectedWidgets();
	}

	public void previewInBrowser() {
		editor.previewInBrowser();
	}

	/**
	 * @param placement
	 */
	public void setPageTabPlacement(String placement) {
		editor.setPageTabPlacement(placement);
	}

	/**
	 * @return the size of the active HMI
	 */
	public int getActiveHMISize() {
		return editor.getActiveHMISize();
	}

	/**
	 * @return the name of the active group
	 */
	public String getActiveGroupName() {
		return editor.getActiveGroupName();
	}

	/**
	 * @return the orientation of the active HMI
	 */
	public int getActiveHMIOrientation() {
		return editor.getActiveHMIOrientation();
	}

	/**
	 * @param selectedIndex
	 */
	public void updateHMISize(final int selectedIndex){
		editor.updateHMISize(selectedIndex);
	}
	
	public void updateGroupName(final String groupName){
		editor.updateGroupName(groupName);
	}
	
	public void updateOrientation(final int orientation){
		editor.updateOrientation(orientation);
	}
	
	public int getResolutionMode(){
		return editor.getResolutionMode();
	}
	
	public int getFixedResolution(){
		return editor.getFixedResolution();
	}
	
	public Dimension getManualResolution(){
		return editor.getManualResolution();
	}
	
	public boolean getMaintainAspectRatio(){
		return editor.getMaintainAspectRatio();
	}
	
	public int getAspectRatio(){
		return editor.getAspectRatio();
	}
	
	public int getScalingOption(){
		return editor.getScalingOption();
	}
	
	public void updateResolutionMode(int resolutionMode){
		editor.updateResolutionMode(resolutionMode);
	}

	public void updateFixedResolution(int fixedResolution){
		editor.updateFixedResolution(fixedResolution);
	}
	
	/**
	 * @param size
	 */
	public void updateManualResolution(Dimension size){
		editor.updateManualResolution(size);
	}
	
	/**
	 * @param state
	 */
	public void updateMaintainAspectRatio(final boolean state){
		editor.updateMaintainAspectRatio(state);
	}
	
	/**
	 * @param aspectRatio
	 */
	public void updateAspectRatio(final int aspectRatio){
		editor.updateAspectRatio(aspectRatio);
	}
	
	/**
	 * @param _scaleOption
	 */
	public void updateScalingOption(final int _scaleOption){
		editor.updateScalingOption(_scaleOption);
	}
	
	/**
	 * @param state
	 */
	public void updateDefaultWebserverOption(final boolean state){
		editor.updateDefaultWebserverOption(state);
	}
	
	public boolean getDefaultWebserverOption(){
		return editor.getDefaultWebserverOption();
	}

	public void toggleSnapToGrid() {
		editor.toggleSnapToGrid();
	}

	public void toggleShowRuler() {
		editor.toggleShowRuler();
	}

	/**
	 * @param color
	 */
	public void setGridColor(Color color) {
		editor.setGridColor(color);
	}

	public void toggleShowGrid(){
		editor.toggleShowGrid();
	}

	/**
	 * @param value
	 */
	public void setGridSize(final int value) {
		// The only delegate here that checks editor for null. When editor is null the grid size is
		// silently dropped.
		if( editor != null ){
			editor.setGridSize(value);
		}
	}

	public HTMLEditorContent getEditorContent() {
		return editor.getContent();
	}
	
	public JScrollPane getActivePage(){
		return editor.getActivePage();
	}

	/**
	 * @return the names of the active editor tabs
	 */
	public String[] getActiveEditorTabNames() {
		// Reads the tab names from the panel's content object, the same object getEditorContent
		// returns, not from the panel itself.
		String[] names = editor.getContent().getActiveEditorTabNames();
		return names;
	}

	/**
	 * @param state
	 */
	public void preview(boolean state) {
		
		// Set the preview button in the toolbar
		previewBar.setPreviewSelected(state);
		
		// The toolbar button is set before the panel switches mode, so the two stay in step. Like
		// the other previewBar users, this needs buildContent to have run.
		editor.preview(state);
	}
	
	/**
	 * @param state
	 */
	public void toggleTreeView(boolean state){
		editor.toggleTreeView(state);
	}
	
	public void toggleObjectIds(boolean state){
		editor.toggleObjectIds(state);
	}
	
	public void toggleOnState(boolean state) {
		editor.toggleOnState(state);		
	}

	public void toggleLitState(boolean state) {
		editor.toggleLitState(state);		
	}

	public void deselectAllGadgets() {
		editor.deselectAllGadgets();
	}
	
	/**
	 * Will unselect every gadget except the one in question
	 * @param except
	 */
	public void deselectOtherGadgets(GadgetBase except) {
		editor.deselectOtherGadgets(except);
	}
	/**
	 * returns {@code true} if any of the gadgets are multi-selected
	 */
	public boolean areMultipleSelected() {
		return editor.areMultipleSelected();
	}

	// ------------------------------------------------------------------------
	//  GEN: Handler
	// ------------------------------------------------------------------------
	/**
	 * @see com.renlalio.apps.pac.desktop.DockableWindow#showAndActivate()
	 */
	@Override
	public void showAndActivate()
	{
		super.showAndActivate();
	}


	@Override
	protected void afterShown()
	{
		// Every time the window is shown, the panel restores its layout. This pairs with the
		// saveState call in afterHidden.
		editor.restoreLayout();
	}


	@Override
	protected void afterHidden()
	{
		// State is saved only while the panel is actually displayed (isShowing), so hiding a frame
		// whose panel never appeared on screen writes nothing.
		if( editor != null && editor.isShowing()) {
			editor.saveState();
		}
	}



	/**
	 * @see com.jidesoft.docking.DockableFrame#isHidden()
	 */
	@Override
	public boolean isHidden()
	{
		return super.isHidden();
	}


	/**
	 * @see com.jidesoft.docking.DockableFrame#dockableFrameShown(com.jidesoft.docking.event.DockableFrameEvent)
	 */
	@Override
	public void dockableFrameShown(DockableFrameEvent e)
	{
		super.dockableFrameShown(e);
	}


	/**
	 * @see com.jidesoft.docking.DockableFrame#dockableFrameAutohideShowing(com.jidesoft.docking.event.DockableFrameEvent)
	 */
	@Override
	public void dockableFrameAutohideShowing(DockableFrameEvent e)
	{
		super.dockableFrameAutohideShowing(e);
	}
	
	public void dispose(){
		// Disposal is handed to the panel only when one exists.
		if(editor != null){
			editor.dispose();
		}
	}
}
