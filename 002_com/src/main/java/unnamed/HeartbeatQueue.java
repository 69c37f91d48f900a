/*
 * Lazily started singleton sender whose thread takes operations off its command queue and handles
 * only PING, sending each over the second channel of the target's session. Other operations are
 * taken and dropped. A ping is also dropped when forceInterface and needsFlush are both true.
 * needsFlush holds whether the last status task completed, and when it is set the queue is cleared
 * after that ping.
 */
package unnamed;

import com.renlalio.comm.data.ChannelSet;

import unnamed.PlcCommands.Command;

public class HeartbeatQueue extends RequestSender {
	private static RequestSender instance = null;

	private Operation currentMessage;
	private boolean forceInterface = false;
	private boolean needsFlush = false;

	public static synchronized RequestSender getInstance() {
		if (instance == null) {
			instance = new HeartbeatQueue();
			instance.getThread().start();
		}
		return instance;
	}

	private HeartbeatQueue() {
		setThread(new Thread(this, "Heartbeat Message Queue"));
	}

	@Override
	public void run() {
		while (!getThread().isInterrupted()) {
			dispatchNext();
		}
		release();
	}

	@Override
	public void release() {
		// Clearing instance lets the next getInstance call create and start a fresh queue thread.
		getCommandQueue().clear();
		super.release();
		instance = null;
	}

	@Override
	Transport resolveDevice(Object target) {
		ChannelSet channels = findSession(target);
		return channels != null ? channels.getSecondChannel() : null;
	}

	private void dispatchNext() {
		ReplyQueue queue = getCommandQueue();
		try {
			currentMessage = queue.take();
    		if ((!forceInterface || !needsFlush) && currentMessage.getOperation() == Command.PING) {
    			handlePing(currentMessage);
				if (needsFlush) {
				    queue.clear();
				}
    		}
		} catch (InterruptedException e) {
			// Sets the interrupt flag again so the run loop sees it and exits.
			getThread().interrupt();
		} catch (Exception e) {
			AppLogger.logError(e);
		}
	}

	private void handlePing(Operation v) {
		Transport mainTransport = resolveDevice(v.getTarget());
		if (mainTransport == null) {
			// With no channel, the listener gets status 903 at once.
			v.getListener().handleReply(v.getTarget(), new Response(903));
		} else {
			// True only for sequence 0, the first ping of a heartbeat, over a USB channel. If that
			// task completes, the port is switched to the configured USB port and the ping is run
			// once more there.
			boolean flush = (short) v.getData() == 0 && mainTransport instanceof UsbChannel;
            DeviceStatusTask statusTask = new DeviceStatusTask(v, mainTransport, flush || forceInterface);
            statusTask.run();
            needsFlush = statusTask.isCompleted();
			if (flush && needsFlush) {
				// keep hunting for the usb comm port
				UsbChannel channel = (UsbChannel) mainTransport;
				int newPort = PlcDefaults.getUsbCommPort();
				System.out.println("Switching from USB port " + channel.getPort() +
						" to " + newPort + " for heartbeat messages");
				channel.setPort(newPort);
				statusTask = new DeviceStatusTask(v, channel, forceInterface);
				statusTask.run();
				needsFlush = statusTask.isCompleted();
			}
		}
	}
}
