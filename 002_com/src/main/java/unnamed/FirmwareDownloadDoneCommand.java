package unnamed;

import com.renlalio.comm.data.ModuleInfo;

import java.util.Vector;

/**
 * Runs FIRMWARE_DOWNLOAD_DONE: data holds the finish mode, the module, the path length and the
 * path of the firmware file sent. It ends the load on the module's route as PROJECT_LOAD_COMPLETE
 * does for a project, and replies with the status the module gives.
 */
public class FirmwareDownloadDoneCommand extends BaseCommand {

	@Override
	public void run() {
		Response reply = new Response(1);
		Vector<Object> data = (Vector<Object>) session.getData();
		int finishMode = (Integer) data.get(0);
		ModuleInfo module = (ModuleInfo) data.get(1);
		int length = (Integer) data.get(2);
		String path = (String) data.get(3);

		Message msg = connection.exchange(new ProjectLoadCompleteRequest(routeOf(module.getLocation()),
				(byte) 0, (byte) finishMode, length, path));
		if (msg instanceof ProjectLoadCompleteResponse) {
			reply.setStatus(((ProjectLoadCompleteResponse) msg).getStatus());
		}
		sendReply(reply);
	}
}
