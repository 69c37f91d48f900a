/*
 * Finds controllers on the network or over USB, and sends single configuration requests to one of
 * them. Every operation first builds channels with buildRequests, then hands them to ChannelBase,
 * either to broadcast a discovery request or to execute a lambda that talks to one transport. The
 * send helpers read replies until none is left and close the transport themselves. A lazily
 * created shared instance is returned by getInstance. The configuration methods synchronize on
 * that instance.
 */
package unnamed;

import com.renlalio.comm.data.AdcProjectLink2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.Timer;

public class PlcFinder {

	/**
	 * Synchronized on the class, so concurrent first calls create only one instance.
	 */
	public static synchronized PlcFinder getInstance() {
		return instance != null ? instance : (instance = new PlcFinder());
	}

	protected PlcFinder() {}

	protected static PlcFinder instance;

	public List<AdcProjectLink2> scanDevices(AdcProjectLink2 device,
			boolean determineIP, boolean findStartedOnly, ReplyListener listener) {
		// A null timer is passed, so no busy timer is attached to the channels.
		return scanDevicesWithTimer(device, null, determineIP,
				findStartedOnly, listener);
	}

	public List<AdcProjectLink2> scanDevicesWithTimer(AdcProjectLink2 device,
			Timer busyTimer, boolean determineIP, boolean findStartedOnly,
			ReplyListener listener) {

		List<AdcProjectLink2> availableDevices = new ArrayList<>();
		// A Vector is used because its adds are synchronized.
		Vector<AdcProjectLink2> respondedDevices = new Vector<>();
		// determineIP is passed as useUdp and findStartedOnly as isUsb, so findStartedOnly true
		// selects the USB scan channel. With a null device and findStartedOnly false, the
		// multicast TCP channels are used.
		ChannelBase.broadcast(buildRequests(device, busyTimer, determineIP,
				findStartedOnly, true), channel -> {
			return new DiscoverViaEnetRequest(channel.getLocalAddress(),
					channel.getLocalPort());
		}, (channel, reply) -> {
			AdcProjectLink2 pingable = (AdcProjectLink2) reply.getData();
			if (pingable != null) {
				respondedDevices.add(pingable);
			}
			if (listener != null) {
				listener.handleReply(channel, reply);
			}
		});

		if (device != null) {
			for (AdcProjectLink2 pingable : respondedDevices) {
				// For a network device, the first responder is taken as the device and given the
				// caller's address, port and simulator mode.
				if (!device.isUsb()) {
					pingable.setAccessIpAddress(device.getAccessIpAddress());
					pingable.setPortNumber(device.getPortNumber());
					pingable.setSimulatorMode(device.isSimulatorMode());
					availableDevices.add(pingable);
					break;
				}

				// find device with MAC address matching the argument
				if (pingable.getMacAddress().compareTo(
						device.getMacAddress()) == 0) {
					// For USB, each MAC match replaces the previous one. The search stops only
					// when the USB id and speed also match, so otherwise the last MAC match wins.
					availableDevices.clear();
					availableDevices.add(pingable);
					if (device.getUsbId() == pingable.getUsbId() && device
							.getUsbSpeed() == pingable.getUsbSpeed()) {
						break;
					}
				}
			}

			if (determineIP) {
				if (respondedDevices.isEmpty()) {
					// When nothing answered, the status becomes 9 for link source 2 and 2
					// otherwise.
					device.setStatus(device.getLinkSource() == 2 ? 9 : 2);
				}
				else if (!availableDevices.isEmpty()) {
					device.updateFrom(availableDevices.get(0));
				}
			}
		}
		else {
			// Without a device to match, every responder is returned.
			availableDevices = respondedDevices;
		}
		return availableDevices;
	}

	public synchronized int configureExtendedPort(
			final AdcProjectLink2 extendedPort, final AdcProjectLink2 project,
			final int extendedPortIndex, final int physicalPort) {
		// project.isUsb() is read before the call, so project must not be null.
		return ChannelBase.execute(buildRequests(project, null, false, project.isUsb(),
				false), //
				channel -> {
					return sendPortConfig(channel, extendedPort,
							extendedPortIndex, physicalPort);
				});
	}

	public synchronized int setPortState(final AdcProjectLink2 project,
			final boolean on) {
		return ChannelBase.execute(buildRequests(project, null, false, project.isUsb(),
				false), //
				channel -> {
					return sendPortState(channel, project.getMacAddress(), on);
				});
	}

	public synchronized int setDeviceName(final AdcProjectLink2 project,
			final String name) {
		return ChannelBase.execute(buildRequests(project, null, false, project.isUsb(),
				false), //
				channel -> {
					return sendDeviceName(channel, project, name);
				});
	}

	public boolean checkCpuStatus(final AdcProjectLink2 project) {
		// useUdp is true here, so a network project always gets a single UdpChannel.
		return ChannelBase.execute(buildRequests(project, null, true, project.isUsb(),
				false), channel -> {
			GetSystemStatusRequest request = new GetSystemStatusRequest((short) 0, (short) 0);
			Message msg;
			// up to two attempts, one second apart
			for (int i = 0; i < 2; i++) {
				if (i > 0) {
					try {
						Thread.sleep(1000);
					} catch (Exception e) {
						AppLogger.logError(e);
					}
				}
				msg = channel.exchange(request);
				if (msg != null) {
					if (!(msg instanceof SystemStatus)) {
						AppLogger.logMessage(AppLogger.severeLevel,
								"Wrong CPU status message received, "
										+ msg.getMsgGroup() + "/" + msg.getMsgId());
						// An unexpected message type ends the attempts at once, and the result is
						// -1.
						break;
					}
					// Only a clear top bit counts as success. For example, event mode 0x80000001
					// has it set, so the loop retries and, after two such replies, returns -1.
					if ((((SystemStatus) msg).getEventMode() & 0x80000000) == 0) {
						// top bit clear
						return 0;
					}
				}
				// no reply or top bit set, try again
			}
			// The boolean result is true only when execute yields a non-negative value, here 0.
			return -1;
		}) >= 0;
	}

	private List<? extends ChannelBase<?, ?>> buildRequests(
			AdcProjectLink2 project, Timer busyTimer, boolean useUdp,
			boolean isUsb, boolean sendBroadcastMessage) {

		List<? extends ChannelBase<?, ?>> channels = null;
		if (isUsb) {
			// send request to discover usb PLC
			if (sendBroadcastMessage) {
				// Broadcast USB discovery uses the overridable defaults for group, base and try
				// count.
				channels = Arrays.asList(new UsbScanChannel(getDefaultGroup(),
						getDefaultBase(), getDefaultTryCount(), busyTimer));
			}
			else {
				channels = Arrays.asList(new UsbChannel(project.getUsbId(), 1,
						project.getTimeout(), busyTimer, false));
			}
		}
		else {
			// TCP channels from the multicast transport are opened when there is no project, or
			// for a direct non-broadcast TCP request on link source 0 with a non-zero physical
			// port type. Every other network case talks UDP to the project's address.
			if (project == null
					|| (!useUdp && !sendBroadcastMessage
							&& project.getLinkSource() == 0 && project
								.getPhysicalPortType() != 0)) {
				channels = MulticastTransport.openChannels(TcpChannel.class,
						busyTimer);
			}
			else {
				channels = Arrays.asList(new UdpChannel(
						project.getTryCount(), //
						project.getAccessIpAddress(), //
						project.getPortNumber(), //
						project.getTimeout(), //
						busyTimer, //
						false));
			}
		}
		return channels;
	}

	/**
	 * These defaults are protected, so a subclass can override them.
	 */
	protected int getDefaultTryCount() {
		return 10;
	}

	protected int getDefaultGroup() {
		return 0;
	}

	protected int getDefaultBase() {
		return 0;
	}

	private int sendPortConfig(Transport transport,
			AdcProjectLink2 extendedPort, int extendedPortIndex, int physicalPort) {
		// configure IP port
		String macId = extendedPort.getMacAddress();
		String ip = extendedPort.getExtendedPortIpAddress(extendedPortIndex);
		String submask = extendedPort
				.getExtendedPortSubnetMask(extendedPortIndex);
		String gateway = extendedPort
				.getExtendedPortDefaultGateway(extendedPortIndex);
		int dhcpMode = extendedPort
				.getExtendedPortDhcpMode(extendedPortIndex) ? 1 : 0;
		String prefDns = extendedPort
				.getExtendedPortPrefDnsIpAddress(extendedPortIndex);
		String altDns = extendedPort
				.getExtendedPortAltDnsIpAddress(extendedPortIndex);
		Message reply = transport.exchange(new SetupIpMcastRequest(ip, submask,
				gateway, macId, (byte) dhcpMode, prefDns, altDns,
				extendedPortIndex, physicalPort));

		// 8 remains the result when no reply arrives at all.
		byte result = 8;
		// This loop has no count limit; it ends on a null reply, on status 0, or when the
		// transport cannot receive. Each later SetupIpMcastResponse overwrites the result. For
		// example, status 2 followed by no reply gives 15.
		while (reply != null) {
			if (reply instanceof SetupIpMcastResponse) {
				result = ((SetupIpMcastResponse) reply).getConnStatus();
				if (result == 0) {
					break;
				}
				if (result == 1 || result == 2) {
					result = 15;
				}
			}
			try {
				reply = transport.receive();
			} catch (UnsupportedOperationException e) {
				reply = null;
			}
		}

		// The transport is closed here rather than by the caller's lambda.
		transport.close();
		return result;
	}

	private int sendPortState(Transport transport, String macId,
			final boolean on) {
		// send LED control request
		Message reply = transport.exchange(new ControlCpuLedRequest(1,
				on ? 1 : 2, 600, macId));
		int btResult = 8;
		// At most 1024 replies are read. LED status 1 means success (0), status 0 gives 1, and
		// other statuses leave the previous result.
		for (int i = 0; i < 1024 && reply != null; i++) {
			if (reply instanceof ControlCpuLedResponse) {
				int ledActionStatus = ((ControlCpuLedResponse)reply).getLedActionStatus();
				if (ledActionStatus == 1) {
					btResult = 0;
					break;
				}
				if (ledActionStatus == 0) {
					btResult = 1;
				}
			}
			try {
				reply = transport.receive();
			} catch (UnsupportedOperationException e) {
				break;
			}
		}
		transport.close();
		return btResult;
	}

	private int sendDeviceName(Transport transport, AdcProjectLink2 project,
			final String name) {
		// send the name to the PLC as a CPU variable
		Message reply = transport.exchange(new SetCpuVariableRequest(project
				.getMacAddress(), (byte) 1,
				name));

		int btResult = 8;
		// This loop reads up to 1024 replies and maps result 1 to 0 and result 0 to 1, as in
		// sendPortState.
		for (int i = 0; i < 1024 && reply != null; i++) {
			if (reply instanceof SetCpuVariableResponse) {
				byte result = ((SetCpuVariableResponse) reply).getResult();
				if (result == 1) {
					btResult = 0;
					break;
				}
				if (result == 0) {
					btResult = 1;
				}
			}

			try {
				reply = transport.receive();
			} catch (UnsupportedOperationException e) {
				break;
			}
		}

		transport.close();
		return btResult;
	}
}
