/*
 * Delegates to a new DefaultAccessLevelProvider on every call, which reports level 0.
 */
package unnamed;

import com.renlalio.common.model.project.AdcProject;

public class AccessLevelProvider {
    public int getAccessLevel(AdcProject model) {
        DefaultAccessLevelProvider service = new DefaultAccessLevelProvider();
        return service.getAccessLevel(model);
    }
}
