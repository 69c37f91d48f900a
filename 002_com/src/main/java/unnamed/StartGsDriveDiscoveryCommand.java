/*
 * Starts a drive discovery. Response status 0 gives reply status 0, status 1 gives 600, and any
 * other status or a missing or wrong response gives 1.
 */
package unnamed;

public class StartGsDriveDiscoveryCommand extends BaseCommand {

	@Override
	public void run() {
		Response reply = new Response();

		Message message = connection.exchange(new StartEdriveDiscoveryRequest());
		if (message != null && message instanceof StartEdriveDiscoveryResponse) {
			StartEdriveDiscoveryResponse response = (StartEdriveDiscoveryResponse)message;
			byte result = response.getStatus();
			if (result == 0) {
				reply.setStatus(0);
			}
			else if (result == 1) {
				reply.setStatus(600);
			}
			else {
				reply.setStatus(1);
			}
		}
		else {
			reply.setStatus(1);
		}
		sendReply(reply);
	}
}
