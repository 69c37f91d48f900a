package unnamed;

/**
 * A frame exchanged with a connected PLC through the HMI JSON channel: a request queued for it
 * (RequestFrame) or the answer it sent back (ReceivedFrame).
 */
public interface Frame2 {
}
