package unnamed;

import com.renlalio.comm.data.ModuleAddress;

import java.util.Vector;

/**
 * Runs GET_FILE: data holds the module address, the name length, the name and the chunk size. On
 * success the reply data is [transaction id, file size], and the chunks are then read with
 * RECEIVE_A_CHUNK.
 */
public class GetFileCommand extends BaseCommand {

	@Override
	public void run() {
		Response t = new Response(8);
		Vector<Object> vSession = (Vector<Object>) this.session.getData();
		ModuleAddress address = (ModuleAddress) vSession.get(0);
		int length = (Integer) vSession.get(1);
		// Forward slashes become backslashes, as for PUT_FILE.
		String fileName = ((String) vSession.get(2)).replaceAll("/", "\\\\");
		int chunkSize = (Integer) vSession.get(3);

		Message msg = this.connection.exchange(new GetFileRequest(routeOf(address), 0, chunkSize, length, fileName));
		if (msg instanceof GetFileResponse) {
			GetFileResponse rsp = (GetFileResponse) msg;
			if (rsp.getStatus() == 0) {
				Vector<Object> v = new Vector<>();
				v.add(rsp.getTransactionId());
				v.add(rsp.getFileSize());
				t.setData(v);
				t.setStatus(0);
			} else {
				t.setStatus(1);
			}
		}
		this.sendReply(t);
	}
}
