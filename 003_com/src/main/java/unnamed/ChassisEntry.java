/*
 * Pairs a chassis with its base group, so a list entry can show the chassis label, base number and
 * part number. Every getter delegates to the chassis, and the label also needs the group.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;

/**
 * The ChassisEntry wraps an AdcBaseChassis together with its base group.
 */
public class ChassisEntry {
  
  private AdcBaseGroup group = null;
  private AdcBaseChassis chassis = null;
  
  /**
   * Creates a new ChassisEntry instance.
   */
  public ChassisEntry(AdcBaseGroup group, AdcBaseChassis chassis) {
    this.group = group;
    this.chassis = chassis;
  }
  
  /**
   * Gets the wrapped chassis
   */
  public AdcBaseChassis getChassis() {
    return chassis;
  }
  
  /**
   * Gets the text (label) for the chassis.
   *
   * @return text label for the chassis.
   */
  public String getLabelText() {
    // The label is computed by the chassis with its group supplied, so the same chassis may label
    // differently in another group.
    return chassis.getLabelText(group);
  }
  
  /**
   * Gets the chassis number.
   *
   * @return chassis number.
   */
  public int getBaseNumber() {
    return chassis.getBaseNumber();
  }
  
  /**
   * Gets the part number for the chassis.
   *
   * @return part number.
   */
  public String getPartNumber() {
    // The part number comes from the chassis's model definition, not from the chassis itself.
    return chassis.getModelDef().getPartNumber();
  }

}
