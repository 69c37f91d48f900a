/*
 * Search hit inside the data logger, pointing either at the event bit tag or at one cell of the
 * logger's two-column tag list. A replace builds an undo edit whose initializer runs the base
 * replace at construction. The edit is performed and posted to the undo service only when it
 * produced a different tag. Undo and redo write the old or new tag back into the logger data and
 * reload the panel.
 */
package com.renlalio.apps.search;

import com.renlalio.apps.pac.desktop.dataloggerpanel.DataLoggerPanel;
import com.renlalio.apps.pac.undoedits.AdcProjectUndoEdit;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.undo.AdcUndoEdit;
import com.renlalio.apps.undo.AdcUndoService;
import com.renlalio.common.model.logger.AdcPlcLoggerData;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcBitOfWordTag;

import java.util.List;

public class AdcSearchMatchInDataLogger extends AdcSearchMatch<AdcSearchMatchInDataLogger> {

    /**
     * True means the hit is on the event bit, and then mRow and mCol stay 0.
     */
    private boolean mEvent;
    private int mRow;
    private int mCol;

    AdcSearchMatchInDataLogger(String tagName, SearchMatchGroup topNode) {
        super(tagName, topNode);
        mRow = 0;
        mCol = 0;
        mEvent = true;
    }

    /**
     * The flat tag index is split into two columns: index 5 gives mRow 2 and mCol 1, and mRow * 2
     * + mCol gives 5 back when the list is read.
     */
    AdcSearchMatchInDataLogger(String tagName, int index,
        SearchMatchGroup topNode, List<AdcWildcardSearchTagData> lstData) {
        super(tagName, topNode);
        mEvent = false;
        mRow = index / 2;
        mCol = index % 2;
        mlstSearchData = lstData;
    }

    AdcSearchMatchInDataLogger(String tagName, SearchMatchGroup topNode, List<AdcWildcardSearchTagData> lstData) {
    	this(tagName, topNode);
    	mRow = 0;
    	mCol = 0;

    	mlstSearchData = lstData;
    }

    AdcSearchMatchInDataLogger(String tagName, int index, SearchMatchGroup topNode) {
    	this(tagName, index, topNode, null);
    }

    @Override
    void insertNode() {
        insertNode(Mark.none);
    }

    @Override
    public String getLocation() {
        // Positions are shown one-based, so index 5 reads "Row 3, Column 2" followed by the tag or
        // occurrence suffix.
        return mEvent ? "Event Bit " + createSuffix()
            : "Row " + (mRow + 1) + ", Column " + (mCol + 1) + " " + createSuffix();
    }

    @Override
    public void showLocation() {
        DataLoggerPanel dataLogPanel = (DataLoggerPanel) DataLoggerPanel.getInstance();
        dataLogPanel.showSelf();
        if(mEvent)
        {
        	// -1, -1 asks the panel to select the event bit instead of a grid cell.
        	dataLogPanel.selectLoggerTag(-1, -1);
        }
        else
        {
        	dataLogPanel.selectLoggerTag(mRow, mCol);
        }
    }

    @Override
    public String verifyReplace(AdcAbstractTag newTag) {
        String strRet = null;

    	// A bit-of-word tag is refused outright; otherwise the check runs against the tag now at
    	// this position.
    	if ((Object) newTag instanceof AdcBitOfWordTag) {
            strRet = "Cannot replace with a bit of word tag";
        } else {
            AdcPlcLoggerData loggerData = ProjectManager.getCurrentProject().getLoggerData();
            if (mEvent) {
                strRet = verifyReplace(loggerData.getEventBitTag(), newTag);
            } else {
                strRet = verifyReplace((AdcAbstractTag) loggerData.getTags().get(mRow * 2 + mCol), newTag);
            }
        }

        return strRet;
    }

    @Override
    public boolean replace(AdcAbstractTag targetTag, final String strSearch,
			final String strReplace, boolean bClearNode) {

    	// The initializer runs as soon as the edit is created. It captures the current logger data
    	// and the tag at this position, then computes the replacement, so undo and redo later act
    	// on that same logger data object.
    	AdcUndoEdit loggerTagEdit = new AdcProjectUndoEdit() {
            AdcPlcLoggerData loggerData = null;
            AdcAbstractTag oldTag = null;
            AdcAbstractTag newTag = null;
            {
                loggerData = ProjectManager.getCurrentProject().getLoggerData();
                oldTag = mEvent ? loggerData.getEventBitTag() : (AdcAbstractTag) loggerData.getTags().get(mRow * 2 + mCol);
                // The caller's bClearNode decides whether a changed group tag also disables this node.
                newTag = AdcSearchMatchInDataLogger.this.replace(oldTag, strSearch, targetTag, strReplace, bClearNode);
            }

            @Override
            public boolean isSignificant() {
                // The base replace returns the same object when nothing changed, so a reference
                // comparison tells whether the edit did anything.
                return oldTag != newTag;
            }

            @Override
            public void undo() {
                // The original tag goes back to the same slot that redo writes, and the panel is
                // reloaded so it shows the restored data.
                if (mEvent) {
                    loggerData.setEventBitTag(oldTag);
                } else {
                    loggerData.getTags().set(mRow * 2 + mCol, oldTag);
                }
                DataLoggerPanel datalogger = (DataLoggerPanel) DataLoggerPanel.getInstance();
                datalogger.initLoggerData();
                super.undo();
            }

            @Override
            public void redo() {
                if (mEvent) {
                    loggerData.setEventBitTag(newTag);
                } else {
                    loggerData.getTags().set(mRow * 2 + mCol, newTag);
                }
                DataLoggerPanel datalogger = (DataLoggerPanel) DataLoggerPanel.getInstance();
                datalogger.initLoggerData();
                super.redo();
            }

        };

        // Don't add an edit if the tag wasn't replaced
        // in the first place
        boolean bTagReplaced = loggerTagEdit.isSignificant();
        // An edit that changed nothing is dropped, so it never reaches the undo history.
        if (bTagReplaced)
        {
        	loggerTagEdit.performEdit();
        	AdcUndoService.PostEdit(loggerTagEdit);
        }

    	return bTagReplaced;
	}

    @Override
    public boolean replace(AdcAbstractTag newTag) {
        // A plain replace, which always clears the node when the tag changes.
        return replace(newTag, null, null, true);
    }

	@Override
    public int compareTo(AdcSearchMatchInDataLogger otherMatch) {
        // Boolean order puts false before true, so grid hits sort ahead of the event bit and are
        // then ordered by row and column.
        return compare(new Comparable[] { mEvent, otherMatch.mEvent,
            mRow, otherMatch.mRow, mCol, otherMatch.mCol });
    }

}
