/*
 * Static store for request frames keyed by id and for cached responses. purgeExpired drops any
 * pending frame older than 30 seconds, e.g. a frame stamped 1000 ms is removed once the clock
 * passes 31000 ms.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PendingRequests {
	
	private static int timeoutMillis = 30000;
	private static int counter = 0;
	private static Map<Integer, RequestFrame> pendingRequests = new ConcurrentHashMap<Integer, RequestFrame>();
	private static Map<Integer, byte[]> responseCache = new HashMap<Integer, byte[]>();
	
	public static void putResponse(int mid, byte[] res) {
		responseCache.put(mid, res);
	}

	
	public static byte[] getResponse(int mid) {
		return responseCache.get(mid);
	}
	
	public static void purgeExpired() {
		
		pendingRequests.forEach((Integer k, RequestFrame v) -> {
			if(v.timeStamp < System.currentTimeMillis() - timeoutMillis)
				pendingRequests.remove(k);
		});
	}

}
