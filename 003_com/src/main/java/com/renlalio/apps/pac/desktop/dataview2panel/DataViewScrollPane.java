/*
 * Shows a DataViewTable built over a DataViewModel inside a scroll pane, and passes most calls
 * (search, selection, colors, tag add and remove, reset) on to that table. It keeps its own flag
 * for tag additions and removals, which hasChanges combines with the model's pending changes until
 * commitChanges clears both. Tag type and read-flag changes are handed to new background threads
 * running TagFlagUpdateTask or TagTypeUpdateTask. sendTagsToHandler gives plain scalar tags to the
 * TagHandler supplied at construction. As an ActionListener the pane ends any running cell edit,
 * and start and stop do the same through updateActiveState.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import com.renlalio.apps.pac.desktop.dataview2panel.table.DataViewModel;
import com.renlalio.apps.pac.desktop.dataview2panel.table.DataViewRow;
import com.renlalio.apps.pac.desktop.dataview2panel.table.DataViewTable;
import com.renlalio.apps.ui.DialogHelper;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcDataType;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.Timer;
import javax.swing.TransferHandler;
import javax.swing.table.TableCellEditor;

import unnamed.ErrorLog2;
import unnamed.ProjectSession;
import unnamed.ResourceLoader;
import unnamed.TagHandler;

public class DataViewScrollPane extends JScrollPane implements ActionListener {

    /** The data table */
    private DataViewTable dataTable;
    /** The tag handler */
    private TagHandler tagHandler;
    /** Flag whether tags have been added
     * or removed */
    private boolean tagsChanged;
    /** The status label */
    private JLabel statusLabel = new JLabel();
    /** Read only state */
    private boolean readOnly;

    /**
     * Constructor
     */
    public DataViewScrollPane(TagHandler theHandler, Timer theTimer) {
        // Kept for sendTagsToHandler; cleanUp sets it to null.
        tagHandler = theHandler;
        dataTable = new DataViewTable(new DataViewModel());
        this.setViewportView(dataTable);
        // Sets a 10x10 floor for the viewport's minimum size, independent of the table's own size.
        this.getViewport().setMinimumSize(new Dimension(10,10));
        // The timer comes from the caller and is handed straight to the table; this class never
        // starts or stops it.
        dataTable.setUpdateTimer(theTimer);
        readOnly = false;
    }
    
    protected DataViewTable getTable(){
        return this.dataTable;
    }
    
    /**
     * The refresh runs first so the search sees the table's current rows; maxFinds is passed
     * through unchanged.
     */
    protected Vector<HashMap<AdcAbstractTag,Vector<Integer>>> searchForTag(String tagName, Integer maxFinds){
        refresh();
        return dataTable.searchForTag(tagName, maxFinds);
    }
    
    /**
     * Refreshing before selecting makes the index refer to the rows as they stand after the
     * refresh.
     */
    public void selectIndex(Integer theIndex){
        refresh();
        dataTable.selectIndex(theIndex);
    }
    
    public void refresh(){
        dataTable.refresh();
    }
    
    protected boolean checkTagValue(int modelRow, AdcAbstractTag tag, String value){
        return dataTable.checkTagValue(modelRow, tag, value);
    }
    
    /**
     * Get the underlying rows
     * 
     * @return  the underlying rows
     */
    public Vector<DataViewRow> getRows2() {
        // The constructor always installs a DataViewModel, and the casts here and below rely on
        // the table still holding it.
        return ((DataViewModel) dataTable.getDataModel()).getRows();
    }
    
    public AdcAbstractTag getTag(int modelRow){
        return ((DataViewModel)this.dataTable.getDataModel()).getTag(modelRow);
    }
    
    protected Vector<DataViewRow> getVisibleRows(){
        return ((DataViewModel)dataTable.getDataModel()).getVisibleRows();
    }

    /**
     * Set read only state
     * 
     * @param theFlag   the flag
     */
    public void setReadOnly(boolean theFlag) {
        // Only the change to read-only reaches the table; passing false just clears the local flag
        // and does not call the table.
        if (theFlag) {
            //from read-write to read only
            dataTable.switchToReadOnly();
        }
        readOnly = theFlag;
    }

    /**
     * Set the enabled flag
     * 
     * @param theFlag   the flag
     */
    protected void setEnabledFlag(Boolean theFlag) {
        dataTable.setEnabledFlag(theFlag);
    }

    /**
     * Set the grid color
     * 
     * @param theColor  the color
     */
    protected void setGridColor(Color theColor) {
        dataTable.applyGridColor(theColor);
    }

    /**
     * Set the selection color
     * 
     * @param theColor    the color
     */
    protected void setSelectionColor(Color theColor) {
        dataTable.applySelectionColor(theColor);
    }

    /**
     * Set the background color
     * 
     * @param theColor  the color
     */
    protected void setBackgroundColor(Color theColor) {
        dataTable.applyBackgroundColor(theColor);
    }

    /**
     * Get the read-only state
     *
     * @return  the read-only state
     */
    protected boolean isReadOnly() {
        return readOnly;
    }

    /**
     * Set the status label text
     *
     * @param theText   the text
     */
    protected void setStatusText(String theText) {
        statusLabel.setText(theText);
    }

    /**
     * Add tags to the table model
     * 
     * @param theList   the list of tags
     */
    protected void addTags(Vector<AdcAbstractTag> theList) {
        dataTable.addTags(theList);
        // The flag is set even for an empty list, so hasChanges reports true after any call.
        tagsChanged = true;
    }

    /**
     * Remove tags from the table model
     * 
     * @param theList    the list of tags
     */
    protected void removeTags(Vector<AdcAbstractTag> theList) {
        dataTable.removeTags(theList);
        tagsChanged = true;
    }

    @Override
    public void requestFocus() {
        dataTable.requestFocus();
    }

    /**
     * Indicate whether or not notification
     * of changes is necessary
     *
     * @return  <CODE>true</CODE> if changes are pending<BR>
     *          <CODE>false</CODE> otherwise
     */
    protected boolean hasChanges() {
        DataViewModel model = (DataViewModel) getTable().getDataModel();
        // True when tags were added or removed since the last commit, or when the model reports
        // its own pending changes.
        return tagsChanged || model.hasChanges();
    }

    /**
     * Get the transfer handler
     * 
     * @return  the transfer handler
     */
    @Override
    public TransferHandler getTransferHandler() {
        // Returns the table's handler, so transfers routed through the pane behave as they do on
        // the table.
        return dataTable.getTransferHandler();
    }

    /**
     * @see ActionListener#actionPerformed(ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        // Ends an edit in progress; if the editor rejects the value, stopCellEditing returns false
        // and the cell stays in edit mode.
        if (dataTable.isEditing()) {
            TableCellEditor editor =
                dataTable.getCellEditor();
            editor.stopCellEditing();
        }
    }

    /**
     * Reset the table
     */
    protected void resetTable() {
        dataTable.resetTable();
    }

    /**
     * Deselect all selected rows
     */
    protected void deselectAll() {
        dataTable.deselectAll();
    }

    /**
     * Select all rows
     */
    protected void selectAll() {
        dataTable.selectAll();
    }

    /**
     * Pass the table's tags to the tag handler
     */
    protected void sendTagsToHandler() {
        // get the tags, leaving out string, array and structure tags
        Vector<AdcAbstractTag> tags = 
            dataTable.getTags().stream()
                .filter(t -> !t.isStringTag() && 
                             !t.isArrayTag() &&
                             ! t.isStructure())
                .collect(Collectors.toCollection(Vector::new));
        // No handler call is made when filtering leaves nothing, for example when the table holds
        // only string tags.
        if (!tags.isEmpty()) {
            tagHandler.updateTags(tags);
        }
    }

    /**
     * Apply tag changes to the tag handler
     */
    protected void applyTagChanges() {
        HashMap<AdcAbstractTag, AdcDataType> writeHandler = new HashMap<>();
        HashMap<AdcAbstractTag, Boolean> readHandler = new HashMap<>();
        // The table fills both maps: data types keyed by tag, and read flags keyed by tag.
        dataTable.collectTagChanges(writeHandler, readHandler);
        // Process the tag groups
        if (readHandler.size() > 0) {
            (new Thread(new TagFlagUpdateTask(new HashMap<>(writeHandler), readHandler))).start();
        }
        // Tags that have a read-flag entry are removed from the type map, so the type-only task
        // covers just the rest. Example: A and B change type and B also has a read flag; the flag
        // task starts, writeHandler then holds only A, and the type task handles A.
        readHandler.keySet().forEach(t -> 
                writeHandler.remove(t));
        if (writeHandler.size() > 0) {
            (new Thread(new TagTypeUpdateTask(writeHandler))).start();
        }
    }

    /**
     * Read true starts a flag task carrying the type and the subscription value. False or null
     * starts a type-only task, and subscription is then not used.
     */
    protected void applyTagChange(AdcAbstractTag tag, 
            AdcDataType tagType, 
            Boolean read,
            Boolean subscription){
        HashMap<AdcAbstractTag, AdcDataType> writeHandler = new HashMap<>();
        writeHandler.put(tag, tagType);
        if (read != null && read){
            HashMap<AdcAbstractTag, Boolean> readHandler = new HashMap<>();
            readHandler.put(tag, subscription);
            (new Thread(new TagFlagUpdateTask(writeHandler, readHandler))).start();
        }
        else{
            (new Thread(new TagTypeUpdateTask(writeHandler))).start();
        }
    }

    /**
     * Commit changes
     */
    protected void commitChanges() {
        DataViewModel model = (DataViewModel) getTable().getDataModel();
        model.commitChanges();
        // Clears both change sources, so hasChanges returns false until the next edit or tag
        // change.
        tagsChanged = false;
    }

    protected void setRows2(Vector<DataViewRow> theRows){
        // Any exception from setRows or clearSelection is logged and shown as a load error instead
        // of being passed on to the caller.
        try {
            ((DataViewModel) dataTable.getDataModel()).setRows(theRows);
            dataTable.clearSelection();
        } catch (Exception ex) {
            showLoadError(ex);
        }
    }
    
    /**
     * Show a message indicating that there was an error
     * loading the view space
     *
     * @param ex    the exception
     */
    private void showLoadError(Exception ex) {
        // Logs first, then shows a modal error with the LOAD_ERROR message and ERROR title read
        // from the AdcViewSpace label resources.
        ErrorLog2.log(ex);
        DialogHelper.showError(this,
                ResourceLoader.getString("apps/uilabels/AdcViewSpace", "LOAD_ERROR"),
                        ResourceLoader.getString("apps/uilabels/AdcViewSpace", "ERROR"));

    }
    
    protected void clearTable(){
        dataTable.clearTable();
    }
    
    protected void removeTag(AdcAbstractTag theTag){
        dataTable.removeTag(theTag);
    }
    
    protected void cleanUp(){
        dataTable.cleanUp();
        // After this, sendTagsToHandler has no handler to call, so it should not be used.
        tagHandler = null;
    }

    /**
     * Set the active state for the table: stops any running cell
     * edit and repaints unless the project session says otherwise.
     *
     * @param theActive the active state
     */
    private void updateActiveState(boolean theActive) {
        // Deal with editing state
        if (dataTable.isEditing()) {
            TableCellEditor editor =
                dataTable.getCellEditor();
            editor.stopCellEditing();
        }
         // The repaint is skipped whenever ProjectSession reports runtime; the edit is still
         // stopped in both cases.
         if(!ProjectSession.isRuntime()) {
            this.repaint();
        }
    }

    /**
     * Set the visible state for the table.
     */
    protected void start() {
        // Ending the edit comes before the focus request; requestFocus is overridden to move focus
        // to the table.
        updateActiveState(true);
        // Make sure that the viewspace get the focus
        this.requestFocus();
    }

    /**
     * Set the invisible state for the table.
     */
    protected void stop() {
        // Stopping ends any running edit and repaints outside runtime, the same steps start takes,
        // but without the focus request.
        updateActiveState(false);
    }
}
