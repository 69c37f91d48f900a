/*
 * Base for contact-style instructions: it passes its arguments unchanged to the structured base
 * and reports itself as buffered.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

public abstract class ContactInstruction extends AbstractStructuredInstruction {
  public ContactInstruction(ProjectValidator env, String OpCName, AdcInstruction contact) {
    super(env, OpCName, contact);
  }

  @Override
  protected boolean isBuffered() {
    return true;
  }
}
