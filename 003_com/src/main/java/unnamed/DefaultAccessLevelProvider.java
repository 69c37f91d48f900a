/*
 * Always reports access level 0 and ignores the project argument.
 */
package unnamed;

import com.renlalio.common.model.project.AdcProject;

public class DefaultAccessLevelProvider {
    public int getAccessLevel(AdcProject unused) {
        return 0;
    }
}
