/*
 * Connects the UsbDriver operations to native functions in the borgpc library through JNI. The
 * static block loads the library and creates the single instance. Enumeration, open, close and
 * bulk transfer each forward their arguments to one native call. Timeouts never reach native code
 * when they are set; they are kept in fields and passed along on each transfer.
 */
package com.renlalio.core.comm;

import unnamed.AppLogger;
import unnamed.UsbDriver;

public class AdcUsbWinWrapper extends UsbDriver
{
    private static native int usbIf_init(int[] size);
    private static native int usbIf_open(int index);
    private static native int usbIf_close(int index);
    private static native int usbIf_io(int index, int mode, int endpoint, byte[] data, int length, int timeout);

    /**
     * Default of 10000 until setTimeouts replaces it; transferBulk passes this value as the native
     * timeout.
     */
    private int    readTimeout = 10000;
    private int    writeTimeout = 10000;

    static
    {
        try
        {
            // Load the DLL library to enable the use of the the JNI functions.
            System.loadLibrary("borgpc");
            // The instance is created only after the library has loaded. If loading throws, the
            // error is logged and no instance is made here.
            instance = new AdcUsbWinWrapper();
        }
        catch(Throwable t)
        {
            // This exception could occur if the library could not be found.
            AppLogger.logError(t);
        }
    }

    private AdcUsbWinWrapper()
    {
    }

    @Override
    public int getUsbIds(int[] size)
    {
        return usbIf_init(size);
    }

    @Override
    public int checkUsbId(int index)
    {
        return usbIf_open(index);
    }

    @Override
    public int releaseUsbId(int index)
    {
        return usbIf_close(index);
    }

    @Override
    public int setTimeouts(int index, int readTimeout, int writeTimeout)
    {
        this.readTimeout = readTimeout;
        this.writeTimeout = writeTimeout;
        // Only stores the values and reports 0; the index argument is not used.
        return 0;
    }

    @Override
    public int transferBulk(int index, int mode, int endpoint, byte[] data)
    {
        // The whole array length is sent as the transfer length, so the caller sizes the buffer to
        // the exact byte count.
        return usbIf_io(index, mode, endpoint, data, data.length, this.readTimeout);
    }
}
