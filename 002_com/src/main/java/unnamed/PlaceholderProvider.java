/*
 * Supplies a default option for a project, which is always zero.
 */
package unnamed;

import com.renlalio.common.model.project.AdcProject;

public class PlaceholderProvider {
	public int getDefaultOption(AdcProject project) {
		return 0;
	}
}
