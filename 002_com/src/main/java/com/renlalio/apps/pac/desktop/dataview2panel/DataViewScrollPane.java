/*
 * A scroll pane that shows a DataViewTable3 backed by a DataViewTable4 model, and forwards most
 * calls to that table or to the model, which it casts to DataViewTable4. Pending changes come from
 * two sources: the tagsChanged flag, set when tags are added or removed through the pane, and the
 * model's dirty state. clearPendingChanges resets both. Tag edits are gathered from the table into
 * a type map and a forced-value map. Each batch is then sent on its own new thread, either through
 * ForceTagUpdateTask or through SendEditsThread.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import com.renlalio.apps.pac.desktop.dataview2panel.table.DataViewRow;
import com.renlalio.apps.pac.desktop.dataview2panel.table.DataViewTable3;
import com.renlalio.apps.pac.desktop.dataview2panel.table.DataViewTable4;
import com.renlalio.apps.ui.MessageDialogs;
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

import unnamed.AppLogger;
import unnamed.ConnectionState;
import unnamed.ResourceLoader;
import unnamed.TagChartPane;

public class DataViewScrollPane extends JScrollPane implements ActionListener {
	private DataViewTable3 table;
	private TagChartPane tagSink;
    /**
     * Set by addTags and removeTags and cleared only by clearPendingChanges, so it records
     * tag-list changes made since the last clear.
     */
    private boolean tagsChanged;
    private boolean editable;
    private JLabel messageLabel = new JLabel();

	protected DataViewTable3 getTable() {
		return this.table;
	}

	/**
	 * The table is registered as a change listener on the viewport, so it is notified when the
	 * visible area scrolls or resizes. The pane starts out not editable.
	 */
	public DataViewScrollPane(TagChartPane tagSink, Timer t) {
        this.tagSink = tagSink;
        DataViewTable4 tm3 = new DataViewTable4();
        this.table = new DataViewTable3(tm3);
    	this.setViewportView(this.table);
        this.getViewport().setMinimumSize(new Dimension(10, 10));
        this.table.setRefreshTimer(t);
    	this.editable = false;
        this.getViewport().addChangeListener(this.table);
    }

   /**
    * Pending rows are flushed first so the search runs over the current contents.
    */
   protected Vector<HashMap<AdcAbstractTag, Vector<Integer>>> searchForTag(String t, Integer c) {
    	this.refresh();
		return this.table.searchForTag(t, c);
	}

	/**
	 * Flushes before scrolling so the target row index matches the rows actually shown.
	 */
	public void selectRow(Integer i) {
		this.refresh();
		this.table.scrollToRow(i);
	}

    public void refresh() {
    	this.table.flushPending();
    }

    protected boolean setTagValue(int r, AdcAbstractTag tag, String value) {
    	return this.table.setTagAt(r, tag, value);
    }

    public Vector<DataViewRow> getRows2() {
    	return ((DataViewTable4)this.table.getTagTableModel()).getRows();
    }
    
    public AdcAbstractTag getTag(int r) {
    	return ((DataViewTable4)this.table.getTagTableModel()).getTagAt(r);
    }

	protected Vector<DataViewRow>  getVisibleRows() {
		DataViewTable4 r2 = (DataViewTable4)this.table.getTagTableModel();
		return r2.getNonDeletedRows();
	}

    /**
     * Only enabling calls lockEditing on the table; disabling just clears the flag.
     */
    public void setEditable(boolean t) {
		if(t) {
			this.table.lockEditing();
		}
    	this.editable = t;
	}                    
                    
    protected void setSortEnabled(Boolean flag) {
    	this.table.setFlagVisible(flag);
    }

	protected void setGridColor(Color c) {
		this.table.setErrorColor(c);
	}

	protected void setSelectionColor(Color c) {
		this.table.setWarnColor(c);
	}

	protected void setStripeColor(Color c) {
		this.table.setInfoColor(c);
	}

    protected boolean isEditable() {
    	return this.editable;
    }

	protected void setMessage(String msg) {
    	this.messageLabel.setText(msg);
    }

    protected void addTags(Vector<AdcAbstractTag> tags) {
    	this.table.addTags(tags);
    	this.tagsChanged = true;
    }
    protected void removeTags(Vector<AdcAbstractTag> tags) {
    	this.table.appendTags(tags);
    	this.tagsChanged = true;
    }
    /**
     * Forwards focus to the table so keyboard input reaches the rows rather than the scroll pane.
     */
    @Override
	public void requestFocus() {
    	this.table.requestFocus();
    }

    /**
     * Returns true if either tags changed through this pane or the model reports itself dirty.
     */
    protected boolean hasPendingChanges() {
    	DataViewTable4 model = (DataViewTable4)this.getTable().getTagTableModel();
        return this.tagsChanged || model.isDirty();
    }

	/**
	 * Drag and drop on the pane uses the table's handler.
	 */
	@Override
	public TransferHandler getTransferHandler() {
		return this.table.getTransferHandler();
	}
    
	/**
	 * Commits a cell edit in progress so the typed value reaches the model; does nothing when no
	 * cell is being edited.
	 */
	public void actionPerformed(ActionEvent e) {
		if (this.table.isEditing()) {
			TableCellEditor cellEditor = this.table.getCellEditor();
			cellEditor.stopCellEditing();
		}
	}

	protected  void stopEditing() {
		this.table.applyRowEdits();
	}

	protected void sortRows() {
		this.table.refreshStyles();
	}

	protected void selectAll() {
		this.table.selectAll();
	}

	protected void submitScalarTags() {
        // Keeps only tags that are not strings, arrays or structures; for example, with one
        // numeric tag and one string tag, only the numeric tag is passed on.
        Vector<AdcAbstractTag> tags = this.table.getTagList().stream().filter(t -> (!t.isStringTag() && !t.isArrayTag() && !t.isStructure())).collect(Collectors.toCollection(Vector<AdcAbstractTag>::new));
        // An empty result never reaches tagSink.
        if(!tags.isEmpty())  {
        	this.tagSink.addTags(tags);
        }
	}

	protected void submitTagChanges() {
		HashMap<AdcAbstractTag, AdcDataType> eMap = new HashMap<AdcAbstractTag, AdcDataType>();
		HashMap<AdcAbstractTag, Boolean> cMap = new HashMap<AdcAbstractTag, Boolean>();
		// collectEdits fills both maps. The forced task is started with eMap before the tags it
		// handles are removed below.
		this.table.collectEdits(eMap, cMap);
		if(cMap.size() > 0) {
			new Thread(new ForceTagUpdateTask(eMap, cMap)).start();
		}

		// tags handled by the forced update are not sent again as plain edits
		cMap.keySet().forEach(t -> eMap.remove(t));
		if(eMap.size() > 0) {
			new Thread(new SendEditsThread(eMap)).start();
		}
	}
	
	protected void submitTagType(AdcAbstractTag tag, AdcDataType type, Boolean forced, Boolean forcedValue) {
		HashMap<AdcAbstractTag, AdcDataType> eMap = new HashMap<AdcAbstractTag, AdcDataType>();
		eMap.put(tag, type);
    	// A null or false forced flag sends the type as a plain edit; otherwise forcedValue, which
    	// may itself be null, goes into the forced-value map.
    	if(forced!=null && forced.booleanValue()) {
	    	HashMap<AdcAbstractTag, Boolean> cMap = new HashMap<AdcAbstractTag, Boolean>();
			cMap.put(tag, forcedValue);
			new Thread(new ForceTagUpdateTask(eMap, cMap)).start();
    	}
		else {
			new Thread(new SendEditsThread(eMap)).start();
		}
	}

	protected  void clearPendingChanges() {
		DataViewTable4 model = (DataViewTable4)this.getTable().getTagTableModel();
		model.clearDirty();
        this.tagsChanged = false;
	}

	protected void setRows2(Vector<DataViewRow> rows) {
        // Any exception from replacing the rows or selecting the first row is logged and reported
        // to the user in a warning dialog.
        try {
        	DataViewTable4 t3 = (DataViewTable4)this.table.getTagTableModel();
        	t3.setRows(rows);
        	this.table.clearSelection();
        	this.table.setRowSelectionInterval(0, 0);
        } catch(Exception e) {
        	this.showLoadError(e);
        }
	}

	private void showLoadError(Exception ex) {
		AppLogger.logFinest(ex);
		MessageDialogs.showWarning(this, ResourceLoader.getBundleString("apps/uilabels/AdcViewSpace", "LOAD_ERROR"), 
			ResourceLoader.getBundleString("apps/uilabels/AdcViewSpace", "ERROR"));
	}

	protected void reload() {
		this.table.deleteSelectedRows();
	}

	protected void removeTag(AdcAbstractTag tag) {
		this.table.removeTag(tag);
	}
	
	protected void cleanUp() {
		this.table.cleanUp();
		// Drops the chart pane reference, so scalar tags cannot be submitted after this call.
		this.tagSink = null;
	}

	private void updateEditing(boolean t) {
		// Ends any open cell edit before the view starts or stops; a repaint follows only while
		// offline.
		if (this.table.isEditing()) {
			TableCellEditor editor = this.table.getCellEditor();
			editor.stopCellEditing();
		}
		if(!ConnectionState.isOnline()) {
			this.repaint();
		}
	}

	protected void start() {
		this.updateEditing(true);
		// Focus goes to the table through the overridden requestFocus.
		this.requestFocus();
	}

	protected void stop() {
		this.updateEditing(false);
	}

}
