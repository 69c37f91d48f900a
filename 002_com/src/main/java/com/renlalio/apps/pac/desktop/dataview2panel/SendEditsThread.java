/*
 * Runs on its own named thread and sends user-edited tag values to the active communication link,
 * one tag per request. Each map value is set as its tag's edit value, either directly or by
 * parsing its string form, and only tags that pass are sent. An error for one tag is logged, and
 * the loop moves on to the next tag.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.Describable;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcString;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagList;

import java.util.HashMap;
import java.util.Iterator;

import unnamed.LegacyErrorLogger;
import unnamed.ResourceLoader;
import unnamed.MonitorFacade;
import unnamed.TagUtils;

/**
 * Sends edit data to the runtime system
 */

public class SendEditsThread extends Thread implements Runnable {

    /**
     * Maps each edited tag to its new value; only run reads it.
     */
    private HashMap<AdcAbstractTag, AdcDataType> tagTypes = null;

    public SendEditsThread(HashMap<AdcAbstractTag, AdcDataType> hm) {
        super("Dataview.Send.Edits");
        tagTypes = hm;
    }

    @Override
    public void run() {
        try {
            // The key and value iterators advance together; views of the same unchanged HashMap
            // iterate in matching order, so each tag is paired with its own value.
            Iterator<AdcAbstractTag> it1 = tagTypes.keySet().iterator();
            Iterator<AdcDataType> it2 = tagTypes.values().iterator();
            AdcAbstractTag aTag;
            AdcDataType dataType;
            boolean valid;
            AdcTagList tagList;
            while (it1.hasNext()) {
                aTag = it1.next();
                dataType = it2.next();
                tagList = new AdcTagList();
                try {
                    // Describable values are skipped and never sent.
                    if (dataType instanceof Describable) {
                        // ignored
                    } else if (dataType instanceof AdcDataType) {
                        valid = applyEditValue(aTag, dataType);
                        // A tag is sent only when its new value is not null.
                        if (valid && dataType.getValue() != null) {
                            tagList.addTag(aTag);
                        }
                    } else {
                        // A value that is neither Describable nor an AdcDataType is parsed from
                        // its String.valueOf text.
                        valid = setTagValueFromString(aTag, String.valueOf(dataType));
                        if (valid) {
                            tagList.addTag(aTag);
                        }
                    }
                } catch (Exception e) {
                    LegacyErrorLogger.logError(e);
                }
                // Tags with nothing to send are skipped, so no empty request is made.
                if (tagList.sizeOfTags() == 0) {
                    continue;
                }
                // Each tag goes out in its own request through a new MonitorFacade.
                MonitorFacade mf = new MonitorFacade();
                mf.addMonitorTags(PlcSessionManager.getActiveCommLink(), tagList);
            }
        } catch (Exception e) {
            LegacyErrorLogger.logError(e);
        }
    }

    /**
     * Sets dat as the edit value. For strings the character count is copied from the tag's init
     * value, so that init value must be an AdcString whenever dat is one.
     */
    private boolean applyEditValue(AdcAbstractTag tag, AdcDataType dat) {
        tag.setEditValue(dat);
        if (dat instanceof AdcString) {
            // copy strLen of init value to new value
            AdcString iStr = (AdcString) tag.getInitValue();
            ((AdcString) dat).setNumChars(iStr.getNumChars());
        }
        return true;    // always valid
    }

    /**
     * Rejects an array tag with an error dialog unless its index is constant and in range.
     * Otherwise it turns the text into a typed value and stores it as the edit value. For string
     * values the length is copied from the init value, which requires the tag to be an AdcTag.
     */
    private boolean setTagValueFromString(AdcAbstractTag aTag, String newValStr) {
        // check for valid index
        if (aTag instanceof AdcArrayTag) {
            AdcArrayTag arrayTag = (AdcArrayTag) aTag;
            if (!arrayTag.hasConstIndex()) {
                MessageDialogs.showError(ResourceLoader.getString("apps/uilabels/AdcViewSpace", "CONST_REF_WRITE"),
                        ResourceLoader.getString("apps/uilabels/AdcViewSpace", "ERROR"));
                return false;
            }
            if (arrayTag.isIndexOutOfRange()) {
                MessageDialogs.showError(ResourceLoader.getString("apps/uilabels/AdcViewSpace", "INDEX_REF_WRITE"),
                        ResourceLoader.getString("apps/uilabels/AdcViewSpace", "ERROR"));
                return false;
            }
        }

        AdcDataType newTag = TagUtils.createDataTypeNoSize(aTag.getDataType(), newValStr);
        if (newTag instanceof AdcString) {
            // copy strLen of init value to new value
            AdcTag tag = (AdcTag) aTag;
            AdcString iStr = (AdcString) tag.getInitValue();
            ((AdcString) newTag).setNumChars(iStr.getNumChars());
        }
        aTag.setEditValue(newTag);
        return true;
    }
}
