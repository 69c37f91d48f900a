/*
 * Keeps one multicast channel per network adapter and registered group address in a shared static
 * list, and sends requests to a group while collecting the replies that come back. Subclasses
 * register a factory per address, and channels are built on background threads, one per
 * adapter-address pair. pendingStarts makes openChannels wait until every registration has
 * finished building. A daemon timer and removeAndClose prune channels. The class monitor guards
 * the static state; worker threads add to the list while their caller holds that monitor.
 */
package unnamed;

import com.renlalio.comm.data.NetworkAdapter;
import com.renlalio.comm.data.NetworkAdapterRegistry;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.StandardProtocolFamily;
import java.net.StandardSocketOptions;
import java.nio.channels.DatagramChannel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public abstract class MulticastTransport<R extends Message.Response, T> extends ChannelBase<R, T> {

	private final int ttl = PlcDefaults.getTimeToLive();
	/**
	 * Maps each registered group address to the factory that builds a channel for an adapter and
	 * that address; openChannels reuses every entry for adapters that have no channel yet.
	 */
	private static final Map<InetSocketAddress, BiFunction<NetworkAdapter, InetSocketAddress, MulticastTransport<?, ?>>> addressFactories = new HashMap<>();
	private final int bufferSize = PlcDefaults.getMaxBufferSize();
	
	private static final int timeoutSeconds = PlcDefaults.getCpuDiscoveryTimeout(10);

	public static int getTimeoutSeconds() {
		return timeoutSeconds;
	}

	public static synchronized <T extends MulticastTransport<?, ?>> List<T> openChannels(Class<T> type,
			javax.swing.Timer tmr) {
		// wait releases the class monitor, so a registration thread can enter, build its channels
		// and notifyAll; an interrupt is ignored and the count is simply checked again.
		while (pendingStarts > 0) {
			try {
				MulticastTransport.class.wait();
			} catch (InterruptedException ex) {
			}
		}
		instances.stream().filter(t -> !t.device.isValid()).collect(Collectors.toList())
				.forEach(d -> d.removeAndClose());

		// Only adapters with no channel at all get new ones, built with every registered factory.
		List<NetworkAdapter> adapters = NetworkAdapterRegistry.getAdapters().stream()
				.filter(d -> instances.stream().noneMatch(inst -> inst.device.equals(d)))
				.collect(Collectors.toList());

		createInstances(adapters, addressFactories);
		List<T> transports = instances.stream().filter(type::isInstance).map(type::cast)
				.peek(i -> i.initTimer(tmr, false)).collect(Collectors.toList());

		return transports;
	}

	protected static void registerFactories(List<InetSocketAddress> addresses,
			BiFunction<NetworkAdapter, InetSocketAddress, MulticastTransport<?, ?>> factory) {
		synchronized (MulticastTransport.class) {
			// Counted before the thread starts, so an openChannels call made right after
			// registering waits for the new channels instead of missing them.
			pendingStarts++;
		}
		new Thread(() -> {
			synchronized (MulticastTransport.class) {
				addresses.forEach(address -> addressFactories.put(address, factory));
				// Builds channels only for the newly registered addresses, on every current
				// adapter.
				createInstances(NetworkAdapterRegistry.getAdapters(),
						addresses.stream().map(entry -> Map.entry(entry, factory))
								.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue)));
				pendingStarts--;
				MulticastTransport.class.notifyAll();
			}
		}).start();
	}

	private static void createInstances(Collection<NetworkAdapter> addresses,
			Map<InetSocketAddress, BiFunction<NetworkAdapter, InetSocketAddress, MulticastTransport<?, ?>>> factories) {
		if (addresses.isEmpty()) {
			return;
		}
		// A one-element array lets the lambdas decrement a shared count, e.g. 2 adapters and 3
		// addresses start 6 threads and the caller waits until all 6 have finished. An empty
		// factory map gives 0 and no wait.
		int[] remainingStarts = new int[] { addresses.size() * factories.size() };
		addresses.forEach(d -> factories.forEach((entry, method) -> {
			new Thread(() -> {
				// Threads serialise on this array, so the ArrayList adds never overlap, while the
				// caller's hold on the class monitor keeps other locked code off the list.
				synchronized (remainingStarts) {
					try {
						instances.add(method.apply(d, entry));
					} catch (RuntimeException e) {
						// An adapter that cannot join the group gets no channel; the count still
						// drops, so the wait below ends.
						AppLogger.logError(e);
					}
					remainingStarts[0]--;
					if (remainingStarts[0] <= 0) {
						remainingStarts.notify();
					}
				}
			}).start();
		}));
		synchronized (remainingStarts) {
			while (remainingStarts[0] > 0) {
				try {
					remainingStarts.wait();
				} catch (InterruptedException e) {
				}
			}
		}
	}

	private static long lastCleanupTime = 0;
	private static final List<MulticastTransport<?, ?>> instances = new ArrayList<>();
	private static int pendingStarts = 0;

	static {
		// Daemon timer: first run 5 s after class loading, then every 2 s.
		Timer t = new Timer("Mcast Timer", true);
		t.schedule(new TimerTask() {
			@Override
			public void run() {
				synchronized (MulticastTransport.class) {
					long now = System.currentTimeMillis();
					Stream<MulticastTransport<?, ?>> s = instances.stream();
					// After a gap of more than 6 s all instances are dropped, otherwise only invalid ones
					if (lastCleanupTime == 0 || now - lastCleanupTime <= 6000) {
						s = s.filter(i -> !i.device.isValid());
					}
					List<MulticastTransport<?, ?>> list = s.collect(Collectors.toList());

					if (!list.isEmpty()) {
						list.forEach(d -> d.removeAndClose());
					}
					lastCleanupTime = now;
				}
			};
		}, 5000, 2000);
	}

	protected MulticastTransport(NetworkAdapter device, InetSocketAddress groupAddress) {
		this.device = device;
		this.groupAddress = groupAddress;
		DatagramChannel dc = null;
		try {
			NetworkInterface ni = device.getNetworkInterface();

			dc = DatagramChannel.open(StandardProtocolFamily.INET);
			// Address reuse, the outgoing interface and the TTL are set before the group is joined
			// on that same interface.
			dc.setOption(StandardSocketOptions.SO_REUSEADDR, true).setOption(StandardSocketOptions.IP_MULTICAST_IF, ni)
					.setOption(StandardSocketOptions.IP_MULTICAST_TTL, ttl);

			dc.join(groupAddress.getAddress(), ni);
			socket = dc.socket();
			socket.setSoTimeout(timeoutSeconds * 1000);
		} catch (Exception e) {
			// On any failure the half-opened channel is closed and the error is rethrown
			// unchecked; createInstances logs it, and the adapter gets no channel for this
			// address.
			if (dc != null) {
				try {
					dc.close();
				} catch (IOException ce) {
				}
			}
			if (socket != null) {
				socket.close();
			}
			throw new RuntimeException(e);
		}
	}

	@Override
	public String getLocalAddress() {
		return device.getIpAddressString();
	}

	public int getSubnetMask() {
		return device.getPrefixMask();
	}

	public byte[] getUserId() {
		return device.getHardwareAddress();
	}

	private NetworkAdapter device;
	private InetSocketAddress groupAddress;

	private DatagramSocket socket;
	private boolean waiting;
	private int retries;

	@Override
	public Message exchange(Message msg) {
		sendPacket(msg);
		return receive();
	}

	private void sendPacket(Message msg) {
		try {
			// Only the first getBufferLimit bytes of the backing array are sent.
			socket.send(new DatagramPacket(msg.getBackingArray(), msg.getBufferLimit(), groupAddress.getAddress(), groupAddress.getPort()));
		} catch (SocketException e) {
			// A send failure removes this channel from the shared list and closes its socket;
			// SocketExceptions are not logged.
			removeAndClose();
		} catch (Exception e) {
			removeAndClose();
			AppLogger.logError(e);
		}
	}

	@Override
	public Message receive() {
		try {
			// A fresh buffer is used on each call, and the datagram is copied out at its real
			// length before parsing.
			byte[] buffer = new byte[bufferSize];
			DatagramPacket packet = new DatagramPacket(buffer, bufferSize);
			socket.receive(packet);
			byte[] data = new byte[packet.getLength()];
			System.arraycopy(packet.getData(), 0, data, 0, packet.getLength());
			return Message.parse(data);
		} catch (SocketTimeoutException e) {
			// Swallow, return null
		} catch (SocketException e) {
			removeAndClose();
		} catch (Exception e) {
			removeAndClose();
			AppLogger.logError(e);
		}
		return null;
	}

	@Override
	public void close() {
		// Only stops a running exchange loop, which then reports code 12; the socket stays open.
		waiting = false;
	}

	@Override
	public boolean isClosed() {
		return socket.isClosed();
	}

	@Override
	public void setTimeout(int seconds) {
		// Timeout is set at time of instantiation
	}

	@Override
	public String toString() {
		return device.getName() + ":" + groupAddress + "/" + device.getIpAddressString() + ":" + socket.getLocalPort();
	}

	/**
	 * Removal happens under the class monitor so openChannels and the timer stop seeing this
	 * channel, and the socket is then closed outside the lock.
	 */
	void removeAndClose() {
		synchronized (MulticastTransport.class) {
			instances.remove(this);
		}
		socket.close();
	}

	protected NetworkAdapter getDevice() {
		return device;
	}

	@Override
	<Q extends Message.Request> void sendRequest(Q request, ReplyListener cb) {
		exchange(List.of(request), getMessageType(), cb, this::handleRequest, null);
	}
	
	@Override
	public <Q extends Message.Request, S extends Message.Response> void sendRequest(Q request, Class<S> cls,
			Predicate<S> test, ReplyListener cb) {
		exchange(List.of(request), cls, cb, null, test);
	}

	private <Q extends Message.Request, S extends Message.Response, U> void exchange(List<Q> requests,
			Class<S> cls, ReplyListener cb, Function<S, U> f, Predicate<S> test) {
		// Code 903 is reported at once if the socket is closed. Without a test, every reply of
		// type cls is passed on, mapped by f if present, until the retries run out, and code 0
		// follows. With a test, the first reply that passes is reported and ends the loop; running
		// out of retries reports code 1. Replies of other types are skipped.
		if (isClosed()) {
			cb.handleReply(this, new Response(903));
			return;
		}
		waiting = true;
		int retry = 0;
		requests.forEach(request -> sendPacket((Message) request));
		while (true) {
			if (!waiting) {
				cb.handleReply(this, new Response(12));
				break;
			}
			Message msg = receive();
			if (msg != null) {
				if (!waiting) {
					cb.handleReply(this, new Response(12));
					break;
				}
				if (cls.isInstance(msg)) {
					S r = cls.cast(msg);
					if (test == null) {
						cb.handleReply(this, new Response(0, f == null ? r : f.apply(r)));
					} else if (test.test(r)) {
						cb.handleReply(this, new Response(0, r));
						break;
					}
				}
			} else {
				// Each receive timeout uses one retry and resends every request. With retries at
				// its default of 0, the first timeout ends the exchange without a resend; a value
				// n would allow n resends.
				if (retry++ < retries) {
					requests.forEach(request -> sendPacket((Message) request));
				} else {
					cb.handleReply(this,
							new Response(test == null ? 0 : 1));
					break;
				}
			}
		}
	}
	
}
