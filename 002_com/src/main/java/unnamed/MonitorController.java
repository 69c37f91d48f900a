/*
 * Front end for tag monitoring, tag reads and writes, forced values and alarm requests against a
 * project link. Several methods silently drop the call when the link or tag list is null or empty.
 * Each method then either hands off to MonitorManager or builds a request object and starts it.
 * MonitorQueue is the request sender for monitor start, stop and writeTags, and OperationQueue for
 * the rest. Failures in starting or stopping a monitor are shown to the user as a Swing error
 * dialog instead of being thrown.
 */
package unnamed;

import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.monitor.TagCallback;
import com.renlalio.common.model.monitor.TagVectorCallback;
import com.renlalio.common.model.monitor.ReplyListener;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcForceTagList;
import com.renlalio.common.model.tag.AdcTagList;

import java.util.Collection;
import java.util.List;

import javax.swing.JOptionPane;

public class MonitorController {

    /**
     * Start Monitor
     */
    public void startMonitor(AdcProjectLink projectLink, AdcTagList tagList, TagCallback tagData) {
        // Nothing happens when the link or list is null or the list holds no tags; the manager is
        // contacted only after all three checks pass.
        if (projectLink == null) {
            return;
        }
        if (tagList == null) {
            return;
        }
        if (tagList.sizeOfTags() <= 0) {
            return;
        }
        try {
            RequestSender callback = MonitorQueue.getInstance();
            MonitorManager.getInstance(callback).startMonitor(projectLink, tagList, tagData);
        }
        catch (Exception ex) {
            // Any exception while starting is reported in a modal error dialog over the active
            // window, with title and message from the AdcViewSpace bundle, and is not rethrown.
            JOptionPane.showMessageDialog(UiUtils.activeWindow(),
                    ResourceLoader.getBundleString("apps/uilabels/AdcViewSpace", "START_MONITOR_ERROR"),
                    ResourceLoader.getBundleString("apps/uilabels/AdcViewSpace", "ERROR"),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Stop Monitor
     */
    public boolean stopMonitor(String userId, TagCallback tagData) {
        // Returns false for a null user id or on any exception; otherwise it returns whatever the
        // manager reports.
        if (userId == null) {
            return false;
        }
        try {
            RequestSender callback = MonitorQueue.getInstance();
            return MonitorManager.getInstance(callback).stopMonitor(userId, tagData);
        }
        catch (Exception ex) {
            JOptionPane.showMessageDialog(UiUtils.activeWindow(),
                    ResourceLoader.getBundleString("apps/uilabels/AdcViewSpace", "STOP_MONITOR_ERROR"),
                    ResourceLoader.getBundleString("apps/uilabels/AdcViewSpace", "ERROR"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    /**
     * Sets forwarding on the instance returned by MonitorQueue.getInstance(), the same accessor
     * that startMonitor and stopMonitor use. The cast requires that accessor to return a
     * MonitorQueue.
     */
    public void enableTagMonitoring() {
        ((MonitorQueue) (MonitorQueue.getInstance())).setForwarding(true);
    }

    public void disableTagMonitoring() {
        ((MonitorQueue) (MonitorQueue.getInstance())).setForwarding(false);
    }

    public void readTags(AdcProjectLink projectLink, AdcTagList tagList) {
        if (projectLink == null) {
            return;
        }
        if (tagList == null) {
            return;
        }
        if (tagList.sizeOfTags() <= 0) {
            return;
        }
        RequestSender callback = OperationQueue.getInstance();
        // The request object is created and started here, and nothing is returned to the caller.
        new TagWriter(callback, projectLink, tagList).startThread();
    }

    /**
     * Force tags
     *
     */
    public void forceTags(AdcProjectLink projectLink, AdcForceTagList tagList, TagVectorCallback tagData) {
        if (projectLink == null) {
            return;
        }
        if (tagList == null) {
            return;
        }
        if (tagList.sizeOfTags() <= 0) {
            return;
        }
        RequestSender callback = OperationQueue.getInstance();
        new ForceTagWriteTask(callback, projectLink, tagList, tagData).startThread();
    }

    /**
     * Unlike readTags, this path has no null or empty checks, so the link and list are passed on
     * as given.
     */
    public void readTagList(AdcProjectLink projectLink, List<? extends AdcAbstractTag> tagList, TagCallback listener) {
        RequestSender callback = OperationQueue.getInstance();
        new ConstantMonitorRequest(callback, projectLink, new AdcTagList(tagList), listener).sendTransferRequests();
    }

    public void monitorTags(AdcProjectLink projectLink, AdcTagList tagList, TagVectorCallback tagData) {
        if (projectLink == null) {
            return;
        }
        if (tagList == null) {
            return;
        }
        if (tagList.sizeOfTags() <= 0) {
            return;
        }
        RequestSender callback = OperationQueue.getInstance();
        new TagSyncMonitor(callback, projectLink, tagList, tagData).startThread();

    }

    /**
     * Sends through MonitorQueue rather than OperationQueue and performs no input checks.
     */
    public void writeTags(AdcProjectLink projectLink, Collection<? extends AdcAbstractTag> tags) {

        RequestSender callback = MonitorQueue.getInstance();
        new ForceDataQueryRequest(callback, projectLink).queryForceData(tags);
    }
    
    /**
     * Only links whose scan library reports app awareness are served; for any other link, or a
     * null one, the call does nothing.
     */
    public void startMonitorLoop(AdcProjectLink projectLink, ReplyListener replyListener) {
        if (!isAppAwareLink(projectLink)) {
            return;
        }

        RequestSender callback = OperationQueue.getInstance();
        GetActiveAlarmsRequest request = new GetActiveAlarmsRequest(callback, projectLink, replyListener);
        request.startThread();
    }
    
    public void setMonitorInterval(AdcProjectLink projectLink, int intervalInMs) {
        if (!isAppAwareLink(projectLink)) {
            return;
        }

        RequestSender callback = OperationQueue.getInstance();
        AcknowledgeAlarmsRequest request = new AcknowledgeAlarmsRequest(callback, projectLink, intervalInMs);
        request.startThread();
    }

    /**
     * A null link gives false. A non-null link must have a scan library, since getScanLib() is
     * dereferenced.
     */
    private boolean isAppAwareLink(AdcProjectLink projectLink) {
        return projectLink != null && projectLink.getScanLib().isAppAware();
    }
}
