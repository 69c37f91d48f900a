package unnamed;

import com.renlalio.comm.data.ModuleAddress;

import java.util.Vector;

/**
 * Runs GET_SET_WORKING_DIRECTORY: data holds the module address, the name length and the name;
 * a length of 0 only reads the current directory. The reply data is the CPU's working directory.
 */
public class GetSetWorkingDirectoryCommand extends BaseCommand {

	@Override
	public void run() {
		Response t = new Response(8);
		Vector<Object> vSession = (Vector<Object>) this.session.getData();
		ModuleAddress address = (ModuleAddress) vSession.get(0);
		int length = (Integer) vSession.get(1);

		SetWorkingDirectoryRequest request = length > 0
				? new SetWorkingDirectoryRequest(routeOf(address), length, (String) vSession.get(2))
				: new SetWorkingDirectoryRequest(0);
		Message msg = this.connection.exchange(request);
		if (msg instanceof SetWorkingDirectoryResponse) {
			SetWorkingDirectoryResponse rsp = (SetWorkingDirectoryResponse) msg;
			t.setStatus(rsp.getStatus() == 0 ? 0 : 1);
			t.setData(rsp.getDirName());
		}
		this.sendReply(t);
	}
}
