/*
 * Abstract USB driver API; getInstance returns the single instance a subclass stores in the
 * protected static field, or null if none was stored.
 */
package unnamed;

public abstract class UsbDriver
{
	protected static UsbDriver instance;
    public abstract int getUsbIds(int[] arr);

    public abstract int checkUsbId(int usbId);

    public abstract int releaseUsbId(int usbId);

    public abstract int setTimeouts(int timeouts, int timeout1, int timeout2);

    public abstract int transferBulk(int usbId, int mode, int dataLen, byte[] data);

    public static UsbDriver getInstance() {
        return instance;
    }
}
