/*
 * Scans the USB ids reported by the driver and sends one reply of DeviceInfo per id. Flagged
 * entries get placeholders carrying a status code, others the answers from a UsbTransport opened
 * on that id. A final empty Reply(0) follows, and the scanner then closes.
 */
package unnamed;

import com.renlalio.comm.data.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;

public class UsbIdScanner extends UsbTransport {

	private Timer timer;

	public UsbIdScanner(int usbId, int usbSpeed, int timeoutSeconds, Timer timer) {
		super(usbId, usbSpeed, timeoutSeconds, timer, false);
		this.timer = timer;
	}

	public int[] getUsbIds() {
		int[] res = new int[0];
		UsbDriver usbDevice = getUsbDevice();

		if (usbDevice == null) {
			return res;
		}

		// Room for 128 ids; the driver's return value is the count, and zero or less yields an
		// empty array.
		int[] arr = new int[128];
		int size = usbDevice.getUsbIds(arr);
		if (size > 0) {
			res = new int[size];
			System.arraycopy(arr, 0, res, 0, size);
		}

		return res;
	}

	@Override
	<Q extends AdcMessage.Request> void sendRequests(List<Q> requests, ReplyListener cb) {

		int[] usbIds = getUsbIds();
		if (usbIds.length == 0) {
			cb.handleReply(this, new Reply(0));
			return;
		}

		for (int i = 0; isActive() && i < usbIds.length; i++) {
			// Each entry holds the id in its low 8 bits, a flag in bit 8 and status bits from bit
			// 16 up; e.g. 0x103 gives id 3 with the flag set, so status 4 and speed 1.
			int usbId = usbIds[i] & 255;
			int type = usbIds[i] & 256;
			int status = usbIds[i] & ~65535;

			List<DeviceInfo> data = new ArrayList<>();
			DeviceInfo md = null;
			if (type != 0 || status != 0) {
				md = new DeviceInfo(0);
				md.setStatus(type != 0 ? 4 : 5);
				data.add(md);
			} else {
				UsbTransport transport = new UsbTransport(usbId, UsbTransport.defaultSpeed, UsbTransport.defaultTimeout,
						timer, false);
				transport.sendRequests(requests, (t, r) -> {
					List<?> responses = (List<?>) r.getData();
					responses.forEach(msg -> data.add((DeviceInfo) msg));
				});

				// Status 6 stands in when the device sent no answer, so every id still produces
				// one reply.
				if (data.isEmpty()) {
					md = new DeviceInfo(0);
					md.setStatus(6);
					data.add(md);
				} else {
					md = data.get(0);
				}
			}

			md.setUsbId(usbId);
			md.setUsbSpeed(type != 0 ? 1 : 0);
			cb.handleReply(this, new Reply(0, data));
		}

		cb.handleReply(this, new Reply(0));
		close();
	}

}
