package unnamed;

import com.renlalio.comm.data.AdcProjectLink2;
import com.renlalio.comm.data.ChannelSet;

import java.util.Vector;

/**
 * Runs CONNECT for a session. The operation data holds the timeout, the release version and, when
 * there is one, the simulator's backend port. On success the reply data is the firmware, scan
 * library and hardware versions, the firmware mode, the firmware project version and the route,
 * and the session's heartbeat is started.
 */
public class ConnectSessionTask implements Runnable {

	private Operation request;
	private Transport executor;
	private ChannelSet channels;
	private Object target;

	public ConnectSessionTask(Operation request, Transport executor, ChannelSet channels, Object target) {
		this.request = request;
		this.executor = executor;
		this.channels = channels;
		this.target = target;
	}

	@Override
	public void run() {
		connect();
		// References are dropped after one run, so the task cannot be run again.
		request = null;
		executor = null;
		channels = null;
		target = null;
	}

	private void connect() {
		Response reply = new Response(1);
		// A link already marked connected is refused at once.
		if (target instanceof AdcProjectLink2 && ((AdcProjectLink2) target).getStatus() == 1) {
			reply.setStatus(905);
			sendReply(reply);
			return;
		}
		Vector<?> data = (Vector<?>) request.getData();
		int timeout = intAt(data, 0);
		int version = intAt(data, 1);
		int port = intAt(data, 2);

		Message msg = executor.exchange(new ConnectRequest(timeout, version, port));
		if (msg instanceof ConnectResponse) {
			ConnectResponse rsp = (ConnectResponse) msg;
			int status = rsp.getStatusCode();
			// Status 1 is a full connection and 5 a limited one; both start the heartbeat.
			if (status == 1 || status == 5) {
				reply.setStatus(status == 1 ? 0 : 2);
				startHeartbeat();
				Vector<Object> versions = new Vector<>();
				versions.add(Integer.valueOf(rsp.getFirmwareVersion()));
				versions.add(Integer.valueOf(rsp.getScanLibVersion()));
				versions.add(Integer.valueOf(rsp.getHardwareVersion()));
				versions.add(Integer.valueOf(rsp.getFirmwareMode()));
				versions.add(Integer.valueOf(rsp.getFwProjVersion()));
				versions.add(rsp.getRoute());
				reply.setData(versions);
			} else if (status == 2) {
				reply.setStatus(905);
			} else if (status == 4) {
				reply.setStatus(908);
			} else {
				reply.setStatus(900);
			}
		}
		sendReply(reply);
	}

	private void startHeartbeat() {
		if (channels != null && channels.getHandle() == null) {
			Heartbeat heartbeat = new Heartbeat(HeartbeatQueue.getInstance(), target);
			channels.setHandle(heartbeat);
			heartbeat.start();
		}
	}

	private static int intAt(Vector<?> data, int index) {
		return data != null && data.size() > index && data.get(index) instanceof Integer
				? ((Integer) data.get(index)).intValue() : 0;
	}

	private void sendReply(Response reply) {
		ReplyListener listener = request.getListener();
		if (listener != null) {
			listener.handleReply(request.getTarget(), reply);
		}
	}
}
