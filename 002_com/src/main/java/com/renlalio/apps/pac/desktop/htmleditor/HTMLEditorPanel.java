/*
 * A Swing panel that holds a single HTMLEditorContent and hands almost every editing, layout,
 * selection, page and import/export request to it unchanged. The content is built once in the
 * constructor and kept in one field, so every later call works on that same instance. Only the two
 * shared-page helpers do work of their own: they create or look up page data through the
 * HMIDataManager singleton before passing it to the content. Most methods are protected, so
 * package classes drive the editor through this panel; saveState and dispose are public.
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
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import unnamed.GadgetBase;

/**
 * A thin facade: apart from the shared-page helpers and getContent, each method forwards its
 * arguments in the same order and returns the content's result.
 */
public class HTMLEditorPanel extends JPanel {
    /**
     * The null initializer is replaced in the constructor, and no shown code reassigns the field,
     * so every forwarding method can use it without a null check.
     */
    private HTMLEditorContent content = null;
    
    public HTMLEditorPanel(){
        // Because content is later added without a constraint, BorderLayout puts it in the centre
        // region, where it fills the whole panel.
        super(new BorderLayout());
        // An explicit minimum size overrides the one the layout would compute from the content, so
        // an enclosing container can shrink this panel down to 10 by 10 pixels.
        this.setMinimumSize(new Dimension(10,10));
        // The content must exist before any other method is called; creating it here, before add,
        // keeps that true from construction onward.
        content = new HTMLEditorContent();
        add(content);
    }
    protected int getGroupIndex(HMI pageGroup){
        return content.getGroupIndex(pageGroup);
    }
    protected int getPageIndex(Editor page){
        return content.getPageIndex(page);
    }
    protected void replaceTagReference(int pageGroupIndex, int pageIndex, GadgetBase gadget, String parameter, String oldTagName, String newTagName){
        content.replaceTagReference(pageGroupIndex,pageIndex,gadget,parameter,oldTagName,newTagName);
    }    
    protected void selectObject(int hmiIndex,int pageIndex,GadgetBase labelSingle){
        content.selectObject(hmiIndex,pageIndex,labelSingle);
    }
    protected void updateFavoritesList(){
        content.updateFavoritesList();
    } 
    protected void lockLayout(boolean lockState){
        content.lockLayout(lockState);
    }
    protected void copyPage(){
        content.copyPage();
    }
    protected void movePage(){
        content.movePage();
    }
    protected void sharePages(){
        content.sharePages();
    }    
    protected void alignSelectedLeft(){
        content.alignSelectedLeft();
    }
    protected void alignSelectedCenter(){
        content.alignSelectedCenter();
    }
    protected void alignSelectedRight(){
        content.alignSelectedRight();
    }
    protected void alignSelectedTop(){
        content.alignSelectedTop();
    }
    protected void alignSelectedMiddle(){
        content.alignSelectedMiddle();
    }
    protected void alignSelectedBottom(){
        content.alignSelectedBottom();
    }
    protected void distributeHorizontally(){
        content.distributeHorizontally();
    }
    protected void distributeVertically(){
        content.distributeVertically();
    }
    protected void updatePageNumber(String pageName,int oldPageNumber,int newPageNumber){
        content.updatePageNumber(pageName,oldPageNumber,newPageNumber);
    }
    protected void updatePageName(String name){
        content.updatePageName(name);
    }
    protected HMIImportData importHMIEditor(String groupName){
        return content.importHMIEditor(groupName);
    }
    protected void loadHMIProject(HMIDataManager hd){
        content.loadHMIProject(hd);
    }
    protected void importHMIProject(LinkedList<HMI> importProject){
        content.importHMIProject(importProject);
    }
    protected void exportHMIEditor(String fileName){
        content.exportHMIEditor(fileName);
    }
    /**
     * searchSelection is a boxed Integer and is passed through as is, so any null handling is left
     * to the content.
     */
    protected Vector<PageGroupInfo> searchForTag(String tagName,Integer searchSelection){
        return content.searchForTag(tagName,searchSelection);
    }
    protected boolean showTreeView(){
        return content.showTreeView();
    }
    protected boolean showObjectIds(){
        return content.showObjectIds();
    }
    protected void addEditorTab(){
        content.addEditorTab();
    }
    /**
     * Both group indices and the page index are forwarded unchecked; validating them is left to
     * the content.
     */
    protected void copyPageToGroup(int groupIndex,int pageIndex,int newGroupIndex){
        content.copyPageToGroup(groupIndex,pageIndex,newGroupIndex);
    }
    protected void movePageToGroup(int groupIndex,int pageIndex,int newGroupIndex){
        content.movePageToGroup(groupIndex,pageIndex,newGroupIndex);
    }
    protected void addSharedPage(int pageGroupIndex,String sharedPageName){
        // The singleton creates the page under the given name; the panel only decides which group
        // tab receives it.
        Editor newPage = HMIDataManager.getInstance().createNewPage(sharedPageName);
        //setup shared page data
        newPage.setSharedPage(true);     
        content.addEditorTab(pageGroupIndex,newPage);
    }
    protected void deleteSharedPageByName(int pageGroupIndex, String sharedPageName){
        //find pageIndex
        HMI currentHMI = HMIDataManager.getInstance().getHMIs().get(pageGroupIndex);
        // Whatever getEditorIndexByName returns when no page has that name is passed straight to
        // the content without a check here.
        int pageIndex = currentHMI.getEditorIndexByName(sharedPageName);
        //delete page
        content.deleteSharedPageTabNoNotify(pageGroupIndex, pageIndex);
    }
    protected void deleteSharedPageTab(int pageGroupIndex, int pageIndex){
        content.deleteSharedPageTabNoNotify(pageGroupIndex, pageIndex);
    }
    protected void addPageGroup(){
        content.addPageGroup();
    }
    protected double getPanelWidth() {
        return content.getPanelWidth();
    }
    protected double getPanelHeight() {
        return content.getPanelHeight();
    }  
    protected void snapSelectedWidgetsToGrid() {
        content.snapSelectedWidgetsToGrid();
    }
    protected void bringSelectedToFront() {
        content.bringSelectedToFront();
    }

    protected void bringSelectedForward() {
        content.bringSelectedForward();
    }

    protected void moveSelectedToBack() {
        content.moveSelectedToBack();
    }

    protected void moveSelectedBack() {
        content.moveSelectedBack();
    }    
    protected void groupSelectedWidgets() {
        content.groupSelectedWidgets();
    }
    protected void unGroupSelectedWidgets() {
        content.unGroupSelectedWidgets();
    }
    protected void unGroupSingleWidget(){
        content.unGroupSingleWidget();
    }
    protected void selectAllWidgets() {
        content.selectAllWidgets();
    }    
    protected void selectGroup(int groupID) {
        content.selectGroup(groupID);
    }
    /**
     * The arguments arrive as page then HMI and are forwarded in that same order.
     */
    protected void selectPage(int pageID, int HMIID) {
        content.selectPage(pageID, HMIID);
    }   
    protected void refreshActivePage(){
        content.refreshActivePage();
    }
    protected void updateResources(){
        content.updateResources();
    }    
    protected void reloadPreview(){
        content.reloadPreview();
    }    
    /**
     * This overload picks the selection from a given group and page; the one without arguments
     * leaves that choice to the content.
     */
    protected Vector<GadgetBase> getSelectedWidgets(int hmiIndex,int pageIndex){
        return content.getSelectedWidgets(hmiIndex,pageIndex);
    }
    protected Vector<GadgetBase> getSelectedWidgets(){
        return content.getSelectedWidgets();
    }
    protected ArrayList<GadgetBase> getWidgetsByGroupId(int groupID){
        return content.getWidgetsByGroupId(groupID);
    }
    /**
     * Forwards to the same content method as getWidgetsByGroupId, so the two return the same
     * result for the same groupID.
     */
    protected ArrayList<GadgetBase> getWidgetsInGroup(int groupID){
        return content.getWidgetsByGroupId(groupID);
    }
    protected void deleteSelectedWidgets() {
        content.deleteSelectedWidgets();
    }
     protected void previewInBrowser(){
        content.previewInBrowser();
    }
    protected void setPageTabPlacement(String tabPlacement){
        content.setPageTabPlacement(tabPlacement);
    }
    protected int getActiveHMISize(){
        return content.getActiveHMISize();
    }
    protected String getActiveGroupName(){
        return content.getActiveGroupName();
    }
    protected int getActiveHMIOrientation(){
        return content.getActiveHMIOrientation();
    }
    protected void updateHMISize(int newSize){
        content.updateHMISize(newSize);
    }
    protected void updateGroupName(String groupName){
        content.updateGroupName(groupName);
    }
    protected void updateOrientation(int orientation){
        content.updateOrientation(orientation);
    }
    protected void toggleSnapToGrid(){
        content.toggleSnapToGrid();
    }
    protected void toggleShowRuler(){
        content.toggleShowRuler();
    }
    protected void setGridColor(Color gridColor){
        content.setGridColor(gridColor);
    }
    protected void toggleShowGrid(){
        content.toggleShowGrid();
    }
    protected void setGridSize(int gridSize){
        content.setGridSize(gridSize);
    }
    /**
     * The boolean is passed straight through; whether false switches preview off is decided by the
     * content.
     */
    protected void preview(boolean state){
        content.preview(state);
    }
    protected void toggleTreeView(boolean state){
        content.toggleTreeView(state);
    }
    protected void toggleObjectIds(boolean state){
        content.toggleObjectIds(state);
    }
    protected void toggleOnState(boolean onState){
        content.toggleOnState(onState);
    }
    protected void toggleLitState(boolean litState){
        content.toggleLitState(litState);
    }
    protected void restoreLayout(){
        content.restoreLayout();
    }
    protected void deletePageTab(){
        content.deletePageTab();
    }
    protected void deleteGroupTab(){
        content.deleteGroupTab();
    }
    /**
     * The gadget to keep selected is passed through unchanged; clearing the other selections
     * happens in the content.
     */
    protected void deselectOtherGadgets(GadgetBase gadget){
        content.deselectOtherGadgets(gadget);
    }
    protected boolean areMultipleSelected(){
        return content.areMultipleSelected();
    }
    /**
     * Returns the wrapped instance itself, so a caller holding it can call the content directly
     * instead of going through this panel.
     */
    protected HTMLEditorContent getContent(){
        return content;
    }
    /**
     * The active page comes back as the scroll pane that wraps it, not as the page model.
     */
    protected JScrollPane getActivePage(){
        return content.getActivePage();
    }
    
    /**
     * Public, unlike most methods, so code outside the package can ask the content to save its
     * state.
     */
    public void saveState(){
        content.saveState();
    }
    
    /**
     * Only the content is disposed; the panel stays in its parent container, and its content field
     * still refers to the disposed instance.
     */
    public void dispose(){
        content.dispose();
    }
    
}
