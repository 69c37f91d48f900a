/*
 * Starts, feeds and stops tag monitoring for a project link by forwarding each request to a new
 * MonitorController. No controller reference survives between calls, so a stop call never reaches
 * the object that a start call used. Single reads report through a TagCallback, while forcing and
 * filtered monitoring report through a TagVectorCallback.
 */
package unnamed;

import com.renlalio.common.model.monitor.ReplyListener;
import com.renlalio.common.model.monitor.TagCallback;
import com.renlalio.common.model.monitor.TagVectorCallback;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcForceTagList;
import com.renlalio.common.model.tag.AdcTagList;

import java.util.Collection;
import java.util.List;

public class MonitorFacade {
	public MonitorFacade() {
	}

	public void startMonitoring(AdcProjectLink link, AdcTagList tags, TagCallback callback) {
		MonitorController controller = new MonitorController();
		controller.startMonitor(link, tags, callback);
	}

	/**
	 * Identifies the monitor by project name and callback, and returns the controller's boolean.
	 */
	public boolean stopMonitoring(String projName, TagCallback monitor) {
		MonitorController controller = new MonitorController();
		return controller.stopMonitor(projName, monitor);
	}

	/**
	 * Takes no link and calls enableTagMonitoring; stopMonitor below calls disableTagMonitoring.
	 */
	public void startMonitor() {
		MonitorController controller = new MonitorController();
		controller.enableTagMonitoring();
	}

	public void stopMonitor() {
		MonitorController controller = new MonitorController();
		controller.disableTagMonitoring();
	}

	/**
	 * Reads the tags through readTags without any callback.
	 */
	public void addMonitorTags(AdcProjectLink link, AdcTagList tags) {
		MonitorController controller = new MonitorController();
		controller.readTags(link, tags);
	}

	public void addForceTags(AdcProjectLink link, AdcForceTagList tags, TagVectorCallback callback) {
		MonitorController c = new MonitorController();
		c.forceTags(link, tags, callback);
	}

	public void addMonitorTagList(AdcProjectLink link, List<? extends AdcAbstractTag> tagItems, TagCallback callback) {
		MonitorController c = new MonitorController();
		c.readTagList(link, tagItems, callback);
	}

	public void addMonitorTagsWithFilter(AdcProjectLink link, AdcTagList tags, TagVectorCallback callback) {
		MonitorController c = new MonitorController();
		c.monitorTags(link, tags, callback);
	}

	/**
	 * Passes the collection to the controller's writeTags.
	 */
	public void addMonitorCollection(AdcProjectLink link, Collection<? extends AdcAbstractTag> tags) {
		MonitorController c = new MonitorController();
		c.writeTags(link, tags);
	}

	/**
	 * Starts the controller's monitor loop with the listener.
	 */
	public void setMonitorListener(AdcProjectLink link, ReplyListener listener) {
		MonitorController c = new MonitorController();
		c.startMonitorLoop(link, listener);
	}

	/**
	 * maxWaitTime is passed on as the monitor interval.
	 */
	public void setMonitorRate(AdcProjectLink link, int maxWaitTime) {
		MonitorController c = new MonitorController();

		c.setMonitorInterval(link, maxWaitTime);
	}
}
