/*
 * Exchanges messages with one device through the UsbDriver singleton. The id is validated at
 * construction, each request goes out through transferBulk, and the bytes it returns are parsed as
 * the reply. A negative usbId marks the transport closed. Closing releases a positive id and drops
 * the driver reference, and receiving without sending is unsupported.
 */
package unnamed;

import com.renlalio.comm.data.DeviceInfo;

import java.util.Arrays;
import java.util.List;

import javax.swing.Timer;

public class UsbTransport extends Transport<Device, DeviceInfo> {

	public static final int modeFull = AdcPlcCommSettings.getUsbDefaultId();
	public static final int modeHigh = AdcPlcCommSettings.getUsbDebugPort();
	public static final int modeLow = AdcPlcCommSettings.getUsbPingPort();
	public static final int defaultSpeed = AdcPlcCommSettings.getUsbCommPort();
	public static final int modeSuper = AdcPlcCommSettings.getUsbDataPort();
	public static final int defaultTimeout = AdcPlcCommSettings.getUsbWaitTime();

	public UsbTransport(int usbId, int usbSpeed, int timeoutSeconds) {
		usbDevice = UsbDriver.getInstance();
		this.usbId = usbId;
		this.speed = usbSpeed;
		this.timeoutSeconds = timeoutSeconds;
		this.timeout = timeoutSeconds;
		// Forwards the current speed and the timeout in milliseconds, twice, to the driver;
		// skipped if no driver exists.
		setTimeout(timeoutSeconds);
		validateUsbId();
	}

	public UsbTransport(int usbId, int usbSpeed, int timeoutSeconds, Timer tmr, boolean asdf) {
		this(usbId, usbSpeed, timeoutSeconds);
		attachTimer(tmr, asdf);
	}

	public synchronized int getUsbId() {
		return this.usbId;
	}

	public int getSpeed() {
		return this.speed;
	}

	public UsbDriver getUsbDevice() {
		return this.usbDevice;
	}

	public void setSpeed(int usbSpeed) {
		this.speed = usbSpeed;
	}

	@Override
	public synchronized AdcMessage sendReceive(AdcMessage msg) {
		AdcMessage message = null;
		if ((this.usbDevice != null) && (this.usbId >= 0)) {
			int msgSize = msg.getLength();
			// One fixed 1460-byte buffer carries the request and then the reply; a longer message
			// makes arraycopy throw. transferBulk's result is the reply length, e.g. 40 keeps the
			// first 40 bytes, and 0 or less gives null.
			byte[] dataBuf = new byte[1460];
			System.arraycopy(msg.getBytes(), 0, dataBuf, 0, msgSize);

			int bytesGathered = this.usbDevice.transferBulk(this.usbId, this.speed, msgSize, dataBuf);
			if (bytesGathered > 0) {
				message = AdcMessage.parse(Arrays.copyOf(dataBuf, bytesGathered));
			}
		}
		return message;
	}

	@Override
	public AdcMessage receive() {
		throw new UnsupportedOperationException();
	}

	/**
	 * These initialisers run before the constructor body, so timeout starts at defaultTimeout and
	 * is then overwritten.
	 */
	private int usbId = -1;
	private int speed = defaultSpeed;
	private int timeoutSeconds = defaultTimeout;
	private UsbDriver usbDevice = null;
	private int timeout = this.timeoutSeconds;

	protected synchronized void validateUsbId() {
		// Id 0 is kept without asking the driver; a missing driver, or a positive id the driver
		// answers with a negative value, marks the transport closed.
		if (this.usbDevice == null || this.usbId > 0 && this.usbDevice.checkUsbId(this.usbId) < 0) {
			this.usbId = -1;
		}
	}

	@Override
	public synchronized void close() {
		int _usbId = this.usbId;
		if (_usbId < 0) {
			return;
		}
		// Marked closed before the release, so a second call returns early.
		this.usbId = -1;
		if (this.usbDevice != null) {
			if (_usbId > 0) {
				this.usbDevice.releaseUsbId(_usbId);
			}
			this.usbDevice = null;
		}
		super.close();
	}

	@Override
	public synchronized boolean isClosed() {
		return this.usbId < 0;
	}

	@Override
	public void setTimeout(int seconds) {
		this.timeout = seconds;
		if (this.usbDevice != null) {
			this.usbDevice.setTimeouts(this.speed, seconds * 1000, seconds * 1000);
		}
	}

	@Override
	<Q extends AdcMessage.Request> void sendRequests(List<Q> requests, ReplyListener cb) {
		sendFilteredRequests(requests, device -> device.isIPv6Supported(), cb);
	}

	@Override
	protected List<DeviceInfo> toResults(Device device) {
		List<DeviceInfo> list = buildResults(device, 0, md -> 1, null, null);
		// Stamps this transport's id on every result.
		list.forEach(info -> info.setUsbId(usbId));
		return list;
	}

	@Override
	protected Class<Device> getHostType() {
		return Device.class;
	}

	@Override
	public String toString() {
		return "usb" + getUsbId();
	}
}
