package unnamed;

import java.util.Vector;

/**
 * Runs FIND_FILE: data holds the file name. When the CPU has the file the reply is 0 with the
 * file's index as data; a missing file gives 1 and no answer 8.
 */
public class LookupTask extends BaseCommand {

	@Override
	public void run() {
		Response t = new Response(8);
		Vector<Object> vSession = (Vector<Object>) this.session.getData();
		String fileName = (String) vSession.get(0);

		Message msg = this.connection.exchange(new FindFirstRequest(null, fileName.length(), fileName));
		if (msg instanceof FindFirstResponse) {
			FindFirstResponse rsp = (FindFirstResponse) msg;
			if (rsp.getStatus() == 0) {
				Vector<Integer> v = new Vector<>();
				v.add(rsp.getFileIndex());
				t.setData(v);
				t.setStatus(0);
			} else {
				t.setStatus(1);
			}
		}
		this.sendReply(t);
	}
}
