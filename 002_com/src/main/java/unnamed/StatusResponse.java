/*
 * Marks a status-bearing response valid only when its payload length is above zero.
 */
package unnamed;

public interface StatusResponse extends Message.Response {
	
	int getPayloadLength();
	byte getStatus();
	
	default boolean isValid() {
		return getPayloadLength() > 0;
	}

}
