/*
 * Wraps a received simulator control reply payload, with no decoded fields.
 */
package unnamed;

public class SimulatorControlResponse extends Message implements Message.Response {
  public SimulatorControlResponse(final byte[] payload) {
    super(HmiMessageType.SIMULATOR_CONTROL, payload);
  }
}
