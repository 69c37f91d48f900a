/*
 * Starts a firmware download to one module. The session data holds volume, packaging, SRAM and
 * speed as Integers, then a ModuleInfo whose location routes the request, then a user id length. A
 * user id string follows at index 6 only when that length is positive. The start request is resent
 * while the device answers busy, and the reply reports the drive, the file name length and the
 * file name.
 */
package unnamed;

import com.renlalio.comm.data.ModuleAddress;
import com.renlalio.comm.data.ModuleInfo;

import java.util.Vector;

public class StartFirmwareDownloadCommand extends BaseCommand {

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		Response reply = new Response();
		
		Vector<Object> data = (Vector<Object>)session.getData();
		Integer btVolume = (Integer)data.get(0);
		Integer btPackaging = (Integer)data.get(1);
		Integer btSram = (Integer)data.get(2);
		Integer btSpeed = (Integer)data.get(3);
		ModuleInfo moduleInfo = (ModuleInfo)data.get(4);
		ModuleAddress moduleRoute = moduleInfo.getLocation();
		
		Integer userIdLength = (Integer)data.get(5);
		String userId = null; 
		ProjectLoadStartRequest request;
		if (userIdLength.intValue() > 0) {
			userId = (String)data.get(6);
			// The second argument 0 is the same value the project download uses; the upload
			// command passes 1.
			request = new ProjectLoadStartRequest(
				routeOf(moduleRoute),
				(byte)0,
				btVolume.byteValue(),
				btPackaging.byteValue(),
				btSram.byteValue(),
				btSpeed.byteValue(),
				userIdLength.intValue(),
				userId);
		} 
		else {
			request = new ProjectLoadStartRequest(
				routeOf(moduleRoute),
				(byte)0,
				btVolume.byteValue(),
				btPackaging.byteValue(),
				btSram.byteValue(),
				btSpeed.byteValue());
		}

		int repeat = 1;
		// The loop allows up to ten exchanges. It repeats only on result 2 after a one-second
		// pause; a missing or non-matching response leaves repeat at 0 and ends the loop. For
		// example, ten busy answers in a row fall through to status 1.
		for (int i = 0; repeat != 0 && i < 10; i++) {
			repeat = 0;
			Message response = connection.exchange(request);
			if (response != null && response instanceof ProjectLoadStartResponse) {
				ProjectLoadStartResponse startResponse = (ProjectLoadStartResponse)response;
				// result 2: busy, retry after a second
				if (startResponse.getResult() == 2) {
					try {
						Thread.sleep(1000);
						repeat = 1;
						continue;
					} catch (Exception e) {
						AppLogger.logError(e);
					}
				}

				reply.setStatus(startResponse.getResult() == 0 ? 0 : 1);
				Vector<Object> responseData = new Vector<>();
				// Drive codes 1 to 3 become "A:" to "C:"; 0 and any other code give null.
				switch (startResponse.getDriveName()) {
				case 0 :
					responseData.add(null);
					break;

				case 1 :
					responseData.add("A:");
					break;

				case 2 :
					responseData.add("B:");
					break;

				case 3 :
					responseData.add("C:");
					break;

				default :
					responseData.add(null);
				}

				responseData.add(Integer.valueOf(startResponse.getFileNameLength()));
				responseData.add(startResponse.getFileName());

				reply.setData(responseData);
				sendReply(reply);
				return;
			}
		}

		// This point is reached only without a usable response, so no data is set.
		reply.setStatus(1);
		sendReply(reply);
	}
}
