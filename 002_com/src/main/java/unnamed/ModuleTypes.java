/*
 * Checks whether a model module matches a numeric module type code. 11 accepts discrete input
 * modules and 12 discrete output modules. 41 and 61 accept analog input modules, and 42 and 62
 * analog output modules. Any other code, or a null module, gives false.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcAnalogInputModule;
import com.renlalio.common.model.plc.AdcAnalogOutputModule;
import com.renlalio.common.model.plc.AdcDiscreteInputModule;
import com.renlalio.common.model.plc.AdcDiscreteOutputModule;
import com.renlalio.common.model.plc.AdcModule;

import java.util.Vector;

public class ModuleTypes {
	private static Vector<Object> cachedListJ = null;
	private static Vector<Object> cachedListK = null;
	
	public static boolean isCompatibleModule(int moduleType, AdcModule module) {

        boolean compatible = false;

        switch (moduleType) {
            case 11: 
            	compatible = (module instanceof AdcDiscreteInputModule);
            	break;
            case 12: 
            	compatible = (module instanceof AdcDiscreteOutputModule);
            	break;
            case 41: 
            case 61: 
            	compatible = (module instanceof AdcAnalogInputModule);
            	break;
            case 42: 
            case 62: 
            	compatible = (module instanceof AdcAnalogOutputModule);
            	break;
        }

        return compatible;

    }

	
}
