/*
 * Builds a list of forced tag entries from the user's edits, passes it to the active communication
 * link, and reports the result on the Swing thread. The constructor matches each forceable tag
 * passed in against the current project's force entries by display name, then updates the matches
 * with the new check state and value. run hands that list to a MonitorFacade with this object as
 * the callback. onTagVector then shows a warning or, on success, writes all visible tags. Only the
 * vector callback does work; the other two callbacks are empty.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import com.renlalio.apps.pac.desktop.dataview2panel.table.VisibleTagMonitor;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.monitor.TagCallback;
import com.renlalio.common.model.monitor.TagVectorCallback;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcForceTagEntry;
import com.renlalio.common.model.tag.AdcForceTagList;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagList;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.SwingUtilities;

import unnamed.ResourceLoader;
import unnamed.MonitorFacade;
import unnamed.SystemIdQueryTask;

/**
 * This task sends the forced tag updates to the runtime system.
 */

public class ForceTagUpdateTask implements TagCallback, TagVectorCallback, Runnable {

    /**
     * Entries updated by the constructor; built once, then sent by run.
     */
    private AdcForceTagList forceTagList;
    /**
     * Optional listener that receives the same result as this task; it is null when the
     * two-argument constructor is used.
     */
    private TagVectorCallback callback;

    /**
     * Builds the update list as the other constructor does, then stores the listener that
     * onTagVector forwards to.
     */
    public ForceTagUpdateTask(HashMap<AdcAbstractTag, AdcDataType> tagTypes,
            HashMap<AdcAbstractTag, Boolean> checkStates, TagVectorCallback aCallBack) {
        this(tagTypes, checkStates);
        callback = aCallBack;
    }

    /**
     * tagTypes decides which tags are considered; checkStates is looked up only for tags that
     * match a project entry.
     */
    public ForceTagUpdateTask(HashMap<AdcAbstractTag, AdcDataType> tagTypes,
            HashMap<AdcAbstractTag, Boolean> checkStates) {
        Vector<AdcForceTagEntry> forceTagEntries = getForceTagEntries();
        Vector<AdcForceTagEntry> updateEntry = new Vector<AdcForceTagEntry>();

        AdcAbstractTag atag;
        for (Iterator i = tagTypes.keySet().iterator(); i.hasNext();) { // Go through the tags passed
            atag = (AdcAbstractTag) i.next(); // passed tag
            AdcDataType atype = tagTypes.get(atag);

            // isForceable returns a Boolean that may be null, so it is checked before unboxing;
            // only tags with it set to true go on.
            if (atag instanceof AdcTag && ((AdcTag) atag).isForceable() != null && ((AdcTag) atag).isForceable()) { // has to be a force tag
                Iterator j = forceTagEntries.iterator();

                while (j.hasNext()) { // Loop to get same tag in project
                    AdcForceTagEntry tagEntry = (AdcForceTagEntry) j.next();

                    // Every project entry with the same display name is updated and added, so
                    // duplicates in the project give duplicates in the list.
                    if (atag.getDisplayTagName().equals(tagEntry.getForceTag().getDisplayTagName())) { // same force tag

                        Boolean b = checkStates.get(atag); // get check status of entry passed

                        // A null data type leaves only the check state to apply, so the
                        // one-argument update is used.
                        if (atype != null) {
                            tagEntry.update(b, atype);
                        } else {
                            tagEntry.update(b);
                        }

                        updateEntry.add(tagEntry);
                    }
                }
            }
        }
        forceTagList = new AdcForceTagList(updateEntry);
    }

    @Override
    public void run() {
        // Runs on whatever thread starts this task; the result is handled in onTagVector.
        MonitorFacade monitor = new MonitorFacade();
        monitor.addForceTags(PlcSessionManager.getActiveCommLink(), forceTagList, this);
    }

    @Override
    public void onTagVector(final Object source, final int returnCode,
            final Vector<AdcAbstractTag> errorTags) {
        // The work moves to the Swing event thread because it shows dialogs and touches the
        // visible tag monitor.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // A system ID query is started on its own thread for every result, success or
                // failure, before the listener runs.
                new Thread(new SystemIdQueryTask()).start();

                // The listener is told before any warning dialog is shown.
                if (callback != null) {
                    callback.onTagVector(source, returnCode, errorTags);
                }

                // For codes 500 and 501 the failing tags are listed one per tab-indented line
                // between two message texts; any other nonzero code gets a single generic warning.
                if (returnCode == 500 || returnCode == 501) {
                    StringBuffer msgBuffer = new StringBuffer();
                    msgBuffer.append(ResourceLoader.getString("apps/uilabels/AdcForcedEdits", "FORCE_TAG_UPDATE_ERR1") + "\n\n");
                    for (int i = 0; i < errorTags.size(); i++) {
                        msgBuffer.append("\t" + errorTags.get(i).getTagName() + "\n");
                    }
                    msgBuffer.append("\n" + ResourceLoader.getString("apps/uilabels/AdcForcedEdits", "FORCE_TAG_UPDATE_ERR2"));
                    String errorMsg = msgBuffer.toString();
                    MessageDialogs.showWarning(UiUtils.mainFrame(), errorMsg, ResourceLoader.getString("apps/uilabels/AdcForcedEdits", "UPDATE_FORCE_TAG"));
                } else if (returnCode != 0) {
                    MessageDialogs.showWarning(UiUtils.mainFrame(), ResourceLoader.getString("apps/uilabels/AdcForcedEdits", "FORCE_TAG_UPDATE_FAILED"), ResourceLoader.getString("apps/uilabels/AdcForcedEdits", "UPDATE_FORCE_TAG"));
                } else {
                    // Only a zero code leads to all visible tags being written.
                    VisibleTagMonitor.getInstance().writeAllTags();
                }
            }
        });
    }

    /**
     * Not used by this task.
     */
    @Override
    public void onTagList(Object source, AdcTagList tagList) {
    }

    @Override
    public void onValue(int dbid, Object value) {
    }

    /**
     * Returns the project's force entries whose force flag and force value both have tag names. It
     * returns an empty vector when no project is open or the project has no force data, and the
     * constructor then matches nothing.
     */
    private Vector<AdcForceTagEntry> getForceTagEntries() {
        AdcProject project = ProjectManager.getCurrentProject();
        Vector<AdcForceTagEntry> forceTags = new Vector<AdcForceTagEntry>();
        if (project != null) {
            Vector<AdcForceTagEntry> localForceTags = project.getForceData();
            if (localForceTags != null) {
                Iterator<AdcForceTagEntry> iter = localForceTags.iterator();
                while (iter.hasNext()) {
                    AdcForceTagEntry tagEntry = iter.next();
                    if (tagEntry.getForceFlag().getTagName() != null
                            && tagEntry.getForceValue().getTagName() != null) {
                        forceTags.add(tagEntry);
                    }
                }
            }
        }
        return forceTags;
    }
}
