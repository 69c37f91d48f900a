/*
 * Asks the device to start discovery and turns its StatusResponse into one Response for the
 * session listener. The session data, a RouteSource or null, picks the route passed to
 * processPacket and the request type: a gs source selects StartEdriveDiscoveryRequest, anything
 * else StartSystemDiscoveryRequest.
 */
package unnamed;

import unnamed.RouteSource.Route;
import unnamed.RouteSource.Source;

public class DiscoverSystemCommand extends BaseCommand {

	@Override
	public void run() {
		Response reply = new Response(1);
		
		RouteSource discoverData = (RouteSource)session.getData();
		Message request = discoverData == null || discoverData.getSource() != Source.gs ? new StartSystemDiscoveryRequest() : new StartEdriveDiscoveryRequest();
		Route route = discoverData == null ? null : discoverData.getRoute();
		Message replyMessage = processPacket(request, route);
				
		StatusResponse status = replyMessage instanceof StatusResponse ? (StatusResponse)replyMessage : null;
		
		// Status byte 0 maps to 0 and 1 maps to 600. Any other valid byte leaves the reply's
		// status as constructed.
		if (status != null && status.isValid()) {
			byte statusCode = status.getStatus();
			if (statusCode == 0) {
				reply.setStatus(0);
			}
			else if (statusCode == 1) {
				reply.setStatus(600);
			}
		} else {
			// route can only be scan when discoverData is non-null, so toString here never runs on
			// null. The data array holds the message text, then its title.
			if (route == Route.scan) { // Notify the user.
				reply.setStatus(660);
				String product = discoverData.toString();
				String[] parms = {
						"Incompatible system found.\n" +
						"Please transfer a project in stop mode first\n" +
						"before discovering a " + product + " system.",
						product + " Discovery Error"
				};
				reply.setData(parms);
			}
		}

		sendReply(reply);
	}
	
}
