/*
 * Builds or parses a simulator control request. The int constructor writes a 4-byte payload with
 * the control value at offset 0; the byte array constructor takes the whole received payload.
 */
package unnamed;

public class SimulatorControlRequest extends Message implements Message.Request {
  public SimulatorControlRequest(final int control) {
    super(HmiMessageType.SIMULATOR_CONTROL, 4);
    this.setControl(control);
  }

  public SimulatorControlRequest(final byte[] control) {
    super(HmiMessageType.SIMULATOR_CONTROL, control);
  }

  private void setControl(final int control) {
    this.writeControl(control);
    this.rewindBuffer();
  }

  private void writeControl(final int control) {
    this.setInt(0, control);
  }
}
