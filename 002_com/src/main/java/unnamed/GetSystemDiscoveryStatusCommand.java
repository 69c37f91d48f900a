package unnamed;

import unnamed.RouteSource.Route;

/**
 * Runs GET_SYSTEM_DISCOVERY_STATUS, on the route of the RouteSource given as data if any. A valid
 * answer replies 0 with the discovery state as data (0 when discovery is done); anything else 1.
 */
public class GetSystemDiscoveryStatusCommand extends BaseCommand {

	@Override
	public void run() {
		Response reply = new Response(1);
		Object data = session.getData();
		Route route = data instanceof RouteSource ? ((RouteSource) data).getRoute() : null;

		Message msg = processPacket(new GetSystemDiscoverStatusRequest(), route);
		if (msg instanceof GetSystemDiscoverStatusResponse) {
			GetSystemDiscoverStatusResponse rsp = (GetSystemDiscoverStatusResponse) msg;
			if (rsp.isValid() && rsp.getStatus() == 0) {
				reply.setStatus(0);
				reply.setData(Integer.valueOf(rsp.getDiscoveryState()));
			}
		}
		sendReply(reply);
	}
}
