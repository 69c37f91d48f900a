/*
 * Exchanges Message requests over USB bulk transfers through the driver from
 * UsbDriver.getInstance(), addressing one device id and port, and turns discovery responses into
 * project links tagged with that id. The id doubles as the open/closed state: a negative id means
 * closed, so exchange returns null and close does nothing. Exchanges and state changes synchronize
 * on the channel, and receive always throws.
 */
package unnamed;

import com.renlalio.comm.data.AdcProjectLink2;

import java.util.Arrays;

import javax.swing.Timer;

public class UsbChannel extends ChannelBase<DiscoverViaEnetResponse, AdcProjectLink2> {

    public static final int defaultUsbId = PlcDefaults.getUsbDefaultId();
    public static final int debugPort = PlcDefaults.getUsbDebugPort();
    public static final int pingPort = PlcDefaults.getUsbPingPort();
    public static final int commPort = PlcDefaults.getUsbCommPort();
    public static final int dataPort = PlcDefaults.getUsbDataPort();
    public static final int usbWaitTime = PlcDefaults.getUsbWaitTime();

    private int usbId = -1;
    private int port = commPort;
    private int waitTime = usbWaitTime;
    private UsbDriver bridge = null;
    private int timeoutSeconds = waitTime;

    public UsbChannel(int usbId, int port, int waitSeconds) {
    	bridge = UsbDriver.getInstance();
        this.usbId = usbId;
        this.port = port;
        this.waitTime = this.timeoutSeconds = waitSeconds;
        // Called after port is set because the timeout is applied to that port. The seconds become
        // milliseconds for both driver timeouts.
        setTimeout(waitSeconds);
        // Sets the id to -1, marking the channel closed, when the driver is missing or rejects the
        // id.
        validateUsbId();
    }

    public UsbChannel(int usbId, int port, int waitSeconds, Timer timer, boolean autopoll) {
        this(usbId, port, waitSeconds);
        initTimer(timer, autopoll);
    }

    public synchronized int getUsbId() {
		return usbId;
	}

	public int getPort() {
		return port;
	}

	public UsbDriver getBridge() {
		return bridge;
	}

	public void setPort(int port) {
		this.port = port;
	}

	@Override
    public synchronized Message exchange(Message requestMessage) {
    	if (bridge == null || usbId < 0) {
    		return null;
    	}
        int byteCount = requestMessage.getBufferLimit();
        // Requests must fit in 1460 bytes, since arraycopy throws on a longer one. The reply is
        // read back from this same array, up to the length the driver returns.
        byte [] local = new byte [1460];
        System.arraycopy(requestMessage.getBackingArray(), 0, local, 0, byteCount);
		int length = bridge.transferBulk(usbId, port, byteCount, local);
		if (length > 0) {
			byte [] data = Arrays.copyOf(local, length);
			return Message.parse(data);
		}
		return null;
    }

	@Override
	public Message receive() {
        // USB only supports request/reply exchanges
        throw new UnsupportedOperationException();
	}

	protected synchronized void validateUsbId() {
		// An id of 0 skips the driver check and is kept. Only positive ids are checked, and a
		// negative check result sets -1.
		if (bridge == null || usbId > 0 && bridge.checkUsbId(usbId) < 0) {
			usbId = -1;
		}
	}
	
	@Override
	public synchronized void close() {
		int id = usbId;
		if (id < 0) {
			return;
		}
		this.usbId = -1;
		if (bridge != null) {
			// Id 0 is never released to the driver, just as validateUsbId never checks it.
			if (id > 0) {
				bridge.releaseUsbId(id);
			}
			bridge = null;
		}
		super.close();
	}

	@Override
	public synchronized boolean isClosed() {
		return usbId < 0;
	}

	@Override
	public void setTimeout(int timeout) {
		timeoutSeconds = timeout;
		if (bridge != null) {
			// The same millisecond value is given for both driver timeouts. With no driver, only
			// timeoutSeconds is updated.
			bridge.setTimeouts(port, timeoutSeconds * 1000, timeoutSeconds * 1000);
		}
	}

    @Override
    <Q extends Message.Request> void sendRequest(Q request, ReplyListener listener) {
        dispatchRequest(request, listener);
    }

    @Override
    protected AdcProjectLink2 handleRequest(DiscoverViaEnetResponse response) {
        // createProjectLink gets 0, a constant 1 in place of an originator, and no local address.
        // The link is then stamped with this channel's id.
        AdcProjectLink2 project = createProjectLink(
                response,
                0,
                response1 -> 1,
                null
        );
        project.setUsbId(usbId);
        return project;
    }

    @Override
    protected Class<DiscoverViaEnetResponse> getMessageType() {
        return DiscoverViaEnetResponse.class;
    }

    @Override
    public String toString() {
    	return "usb" + getUsbId() ;
    }

}
