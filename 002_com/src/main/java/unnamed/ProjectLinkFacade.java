/*
 * Runs link queries through a new ProjectLinkValidator per call: settings go to validateByLogQuery
 * and a listener goes to validateByEventQuery, each returning the validator's code.
 */
package unnamed;

import com.renlalio.common.model.project.AdcProjectLink;

public class ProjectLinkFacade {
	public ProjectLinkFacade() {
	}

	public int runPlcCommand(AdcProjectLink link, AutoTuneSettings requestState) {
		ProjectLinkValidator p = new ProjectLinkValidator();
		return p.validateByLogQuery(link, requestState);
	}

	public int runPlcMessage(AdcProjectLink link, AutoTuneListener messageReceiver) {
		ProjectLinkValidator p = new ProjectLinkValidator();
		return p.validateByEventQuery(link, messageReceiver);
	}
}
