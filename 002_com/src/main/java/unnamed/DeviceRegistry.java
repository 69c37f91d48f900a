package unnamed;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The PLCs connected to the simulated HMI, by MAC address.
 */
public class DeviceRegistry {

	private static final Map<String, DeviceHandler> handlers = new ConcurrentHashMap<>();
	private static int timeoutSeconds = 10;

	private static String key(byte[] mac) {
		return Arrays.toString(mac);
	}

	public static void addHandler(DeviceHandler handler) {
		handler.setTimeout(timeoutSeconds);
		handlers.put(key(handler.getMacAddress()), handler);
	}

	public static DeviceHandler getHandler(byte[] mac) {
		return handlers.get(key(mac));
	}

	public static void removeHandler(byte[] mac) {
		handlers.remove(key(mac));
	}

	public static boolean hasConnections() {
		return !handlers.isEmpty();
	}

	public static int getActiveCount() {
		return handlers.size();
	}

	public static int getTimeout() {
		return timeoutSeconds;
	}

	public static void setAllTimeouts(int seconds) {
		timeoutSeconds = seconds;
		handlers.values().forEach(h -> h.setTimeout(seconds));
	}

	/**
	 * Queues the request for every connected PLC that takes requests of this type and returns how
	 * many got it.
	 */
	public static int broadcast(int requestType, RequestFrame frame) {
		int count = 0;
		for (DeviceHandler handler : handlers.values()) {
			if (handler.accepts(requestType)) {
				handler.queue(frame);
				count++;
			}
		}
		return count;
	}
}
