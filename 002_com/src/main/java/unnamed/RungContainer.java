package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllProgram;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Defines the properties of the container for all the RLL components in a rung.
 */
public interface RungContainer {

  /**
   * Returns the active flag
   */
  public boolean isActive();

  /**
   * Returns the rung settings
   */
  public LadderNode getSettings();

  /**
   * Returns the container instructions
   */
  public TreeMap<Integer, AdcInstruction> getInstructions();

  /**
   * Returns the container items
   */
  public ArrayList<AbstractLink> getItems();

  /**
   * Returns the block reference
   */
  public Operand2 getBlockRef();

  /**
   * Sets the block reference
   */
  public void setBlockRef(Operand2 ref);

  /**
   * Sets the read only state
   */
  public void setReadOnly(boolean readOnly);

  /**
   * Creates the runner.
   */
  public VariableInstruction createRunner(ProjectValidator validator, Operand2 tag);

  /**
   * Retrieves the program.
   */
  public AdcRllProgram getProgram();
}
