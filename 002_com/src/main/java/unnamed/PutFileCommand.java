package unnamed;

import com.renlalio.comm.data.ModuleAddress;

import java.util.Vector;

public class PutFileCommand extends BaseCommand {
	@Override
	public void run() {
		Response t = new Response();
		// Starts as failure, so every path that misses the success branch replies 1.
		t.setStatus(1);		
		Vector<Object> vSession = (Vector<Object>) this.session.getData();
		int i = 0;
		ModuleAddress address = (ModuleAddress) vSession.get(i++);
		int sessionNum = (Integer) vSession.get(i++);
		int opt = (Integer) vSession.get(i++);
		// Forward slashes become backslashes. The doubled escaping in the replacement string
		// yields a single backslash.
		String filename = ((String) vSession.get(i++)).replaceAll("/",
				"\\\\");
		PutFileRequest request = new PutFileRequest(
				routeOf(address), 0, sessionNum, opt, filename);
		Message msg = this.connection.exchange(request);

		if (msg != null && msg instanceof PutFileResponse) {
			PutFileResponse fileInfo = (PutFileResponse) msg;

			if (fileInfo.getStatus() == 0) {
				Vector<Object> v = new Vector<Object>();
				// Reply data order is [transaction id, file name length, file name].
				v.add(fileInfo.getTransactionId());
				v.add(fileInfo.getFileNameLength());
				v.add(fileInfo.getFileName());
				t.setData(v);
				t.setStatus(0);
			}
		}

		this.sendReply(t);
	}
}
