package unnamed;

import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;

/**
 * Pairs a chassis with its group, because the chassis label is computed relative to that group.
 */
public class ChassisEntry {
	private AdcBaseGroup group = null;
	private AdcBaseChassis chassis = null;
	
	public ChassisEntry(AdcBaseGroup aGroup, AdcBaseChassis chassis) {
		group = aGroup;
		this.chassis = chassis;
	}

	public AdcBaseChassis getChassis() {
		return chassis;
	}

	/**
	 * Gets the label of this chassis within its group.
	 * @return the label to use for this chassis
	 */
	public String getLabelText() {
		return chassis.getLabelText(group);
	}
	
	public int getBaseNumber() {
		return chassis.getBaseNumber();
	}
	
	public String getPartNumber() {
		// Reads the part number from the chassis model definition.
		return chassis.getModelDef().getPartNumber();
	}
}
