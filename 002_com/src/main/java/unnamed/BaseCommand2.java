/*
 * Holds an action code fixed at construction and a mutable output option, and renders both as
 * "action=..., outputOption=..." for logging or display.
 */
package unnamed;

/**
 * Base class holding a command action and an output option.
 */
public class BaseCommand2 {
  
  private int action;
  /**
   * Starts at 0; no constructor sets it, only setOutputOption.
   */
  private int outputOption = 0;
  
  public BaseCommand2() {
  }
  
  public BaseCommand2(int action) {
    this.action = action;
  }
  
  public int getAction() {
    return action;
  }

  public int getOutputOption() {
    return outputOption;
  }
  
  public void setOutputOption(int outputOption) {
    this.outputOption = outputOption;
  }

  @Override
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append("action=");
    buffer.append(getAction());
    buffer.append(", outputOption=");
    buffer.append(getOutputOption());
    return buffer.toString();
  }
}
