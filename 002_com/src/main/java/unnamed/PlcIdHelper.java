/*
 * Returns the PLC ID of a project link or PLC, and null for null or any other object.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.project.AdcProjectLink;

public class PlcIdHelper {

    public static String getPlcIdOf(Object o) {
        if (o instanceof AdcProjectLink) {
            return ((AdcProjectLink) o).getPlcId();
        } else if (o instanceof AdcPlc) {
            return ((AdcPlc) o).getPlcId();
        }
        return null;
    }

}
