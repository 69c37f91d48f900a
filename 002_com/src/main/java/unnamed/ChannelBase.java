package unnamed;

import com.renlalio.comm.data.AdcProjectLink2;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.Timer;

/**
 * A transport that can also discover devices: a request sent on it may be answered by several
 * devices, and each reply of type R is converted to a T and handed to a ReplyListener as status 0
 * with the T as data. A last reply with status 0 and no data ends each send. The channel stays
 * active until it is closed, deactivated, or the busy timer it was given fires.
 */
public abstract class ChannelBase<R extends Message.Response, T> extends Transport {

	private volatile boolean active = true;

	/**
	 * Sends the request made for each channel on all channels at once and returns when every
	 * channel is done. Replies reach the listener from the channels' threads; each channel is
	 * closed when it is done.
	 */
	public static void broadcast(List<? extends ChannelBase<?, ?>> channels,
			Function<ChannelBase<?, ?>, Message.Request> requestFactory, ReplyListener listener) {
		if (channels == null) {
			return;
		}
		List<Thread> threads = new ArrayList<>();
		for (ChannelBase<?, ?> channel : channels) {
			Thread t = new Thread(() -> {
				try {
					channel.sendRequest(requestFactory.apply(channel), listener);
				} catch (Exception e) {
					AppLogger.logError(e);
				} finally {
					channel.close();
				}
			}, "Broadcast " + channel);
			threads.add(t);
			t.start();
		}
		for (Thread t : threads) {
			try {
				t.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/**
	 * Runs the command on each channel in turn. Returns 0 as soon as one channel gives 0, else the
	 * first channel's result, or -1 when there is no channel.
	 */
	public static int execute(List<? extends ChannelBase<?, ?>> channels, Function<ChannelBase<?, ?>, Integer> command) {
		Integer result = null;
		if (channels != null) {
			for (ChannelBase<?, ?> channel : channels) {
				int rc = command.apply(channel);
				if (rc == 0) {
					return 0;
				}
				if (result == null) {
					result = rc;
				}
			}
		}
		return result == null ? -1 : result;
	}

	/**
	 * Deactivates the channel when the timer fires, unless autopoll keeps it listening.
	 */
	void initTimer(Timer timer, boolean autopoll) {
		active = true;
		if (timer != null && !autopoll) {
			timer.addActionListener(e -> setActive(false));
		}
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public void close() {
		active = false;
	}

	/**
	 * Sends the request and hands every reply of type R, converted, to the listener until no more
	 * replies come or the channel is deactivated; then a last empty status 0.
	 */
	<Q extends Message.Request> void sendRequest(Q request, ReplyListener listener) {
		dispatchRequest(request, listener);
	}

	<Q extends Message.Request> void dispatchRequest(Q request, ReplyListener listener) {
		Class<R> type = getMessageType();
		Message reply = exchange((Message) request);
		while (reply != null && isActive()) {
			if (type.isInstance(reply)) {
				T result = handleRequest(type.cast(reply));
				if (result != null) {
					listener.handleReply(this, new Response(0, result));
				}
			}
			try {
				reply = receive();
			} catch (UnsupportedOperationException e) {
				reply = null;
			}
		}
		listener.handleReply(this, new Response(0));
	}

	/**
	 * Sends the request and waits for the first reply of the given type that passes the test
	 * (any reply of that type when test is null). The listener gets status 0 with that reply as
	 * data, or status 1 when none came.
	 */
	public <Q extends Message.Request, S extends Message.Response> void sendRequest(Q request, Class<S> type,
			Predicate<S> test, ReplyListener listener) {
		Message reply = exchange((Message) request);
		while (reply != null) {
			if (type.isInstance(reply) && (test == null || test.test(type.cast(reply)))) {
				listener.handleReply(this, new Response(0, reply));
				return;
			}
			try {
				reply = receive();
			} catch (UnsupportedOperationException e) {
				reply = null;
			}
		}
		listener.handleReply(this, new Response(1));
	}

	protected abstract T handleRequest(R response);

	protected abstract Class<R> getMessageType();

	/**
	 * Builds the link a discovery reply describes. The port settings of the reply are keyed from
	 * 1; originator picks the port the reply came through. localAddress is the address of the
	 * adapter the reply came in on.
	 */
	protected AdcProjectLink2 createProjectLink(DiscoverViaEnetResponse response, int portType,
			Function<DiscoverViaEnetResponse, Integer> originator, String localAddress) {
		AdcProjectLink2 link = new AdcProjectLink2(portType);
		link.setStatus(response.getStatus());
		link.setPlcId(response.getPlcId());
		link.setPlcName(response.getPlcName());
		link.setCpuModel(response.getPartNumber());
		link.setPartNumber(response.getPartNumber());
		link.setMgmtPartNumber(response.getMgmtPartNumber());
		link.setMgmtIpAddress(response.getMgmtIpAddress());
		link.setHardwareVersion(response.getHardwareVersion());
		link.setFirmwareVersion(response.getFirmwareVersion());
		link.setFirmwareId(response.getFirmwareVersion());
		link.setFirmwareMode(response.getFirmwareMode());
		link.setFwProjVersion(response.getFwProjVersion());
		link.setScanLibVersion(response.getScanLibVersion());
		link.setImmVersion(response.getImmVersion());
		link.setProjectVersion(response.getProjectVersion());
		link.setRoute(response.getRoute());
		link.setMessageFormat(response.getMessageFormat());
		link.setNumberUserEthernetIfc(response.getNumberUserEthernetIfc());
		link.setSimulatorMode(response.isSimulator());
		link.setExtendedEthernetPorts(response.getPortSettings());
		link.setOriginator(originator.apply(response));
		link.setAccessIpAddress(link.getIpAddress());
		if (localAddress != null) {
			link.setLocalIpAddress(localAddress);
		}
		return link;
	}
}
