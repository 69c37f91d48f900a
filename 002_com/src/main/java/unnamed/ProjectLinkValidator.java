/*
 * Validation wrappers that return 1 when either argument is null, without touching the shared
 * `MonitorRegistry`; otherwise they return that registry's result.
 */
package unnamed;

import com.renlalio.common.model.project.AdcProjectLink;

public class ProjectLinkValidator {

	public int validateByLogQuery(AdcProjectLink comm, AutoTuneSettings queryEntry) {
		if (comm == null || queryEntry == null)
			return 1;
		return MonitorRegistry.getInstance(OperationQueue.getInstance()).apply(comm, queryEntry);
	}

	public int validateByEventQuery(AdcProjectLink comm, AutoTuneListener eventAutoTune) {
		if (comm == null || eventAutoTune == null)
			return 1;
		return MonitorRegistry.getInstance(OperationQueue.getInstance()).attachListener(comm, eventAutoTune);
	}

}
