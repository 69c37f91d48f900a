package unnamed;

/**
 * Sends a reset request. Replies 0 on success, 900 on a device result code, 1 on a wrong reply
 * type and 904 on no reply.
 */
public class ResetCommand extends BaseCommand {
	@Override
	public void run() {					
		Response t = new Response();		
		ResetRequest systemReset = new ResetRequest();
		Message msg = this.connection.exchange(systemReset);

		if (msg != null) {
			if (msg instanceof ResetResponse) {
				if (((ResetResponse) msg).getResultCode() == 0) { //success message
					t.setStatus(0);
				}
				else {
					t.setStatus(900);
				}
			}
			else {

				t.setStatus(1);
			}
		}
		else {
			t.setStatus(904);
		}

		this.sendReply(t);
	}
}
