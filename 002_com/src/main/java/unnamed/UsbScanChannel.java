/*
 * Scans for attached USB devices. It lists the ids the driver reports, probes each usable one with
 * a temporary UsbChannel, and reports one project link per id to the listener. An empty response
 * then ends the list, and the scanner closes itself. The scanner itself runs with autopoll off and
 * keeps the timer to hand to each probe channel.
 */
package unnamed;

import com.renlalio.comm.data.AdcProjectLink2;

import javax.swing.Timer;

public class UsbScanChannel extends UsbChannel {

    private Timer timer;

    public UsbScanChannel(int usbId, int port, int waitTime, Timer timer) {
        super(usbId, port, waitTime, timer, false);
        this.timer = timer;
    }

    public int[] enumerateUsbIds() {
        int[] usbIds = new int[0];
        UsbDriver bridge = getBridge();
        if (bridge == null) {
            return usbIds;
        }
        // The driver fills at most these 128 slots. Only the first count entries are returned, and
        // a count of 0 or less gives an empty array.
        int[] usbInfo = new int[128];
        int count = bridge.getUsbIds(usbInfo);
        if (count > 0) {
            usbIds = new int [count];
            System.arraycopy(usbInfo, 0, usbIds, 0, count);
        }
        return usbIds;
    }

    @Override
    <Q extends Message.Request> void sendRequest(Q request, ReplyListener listener) {
        int[] usbIds = enumerateUsbIds();
        if (usbIds.length == 0) {
            listener.handleReply(this, new Response(0));
            return;
        }
        // isActive is checked before each id, so stopping the channel ends the scan early.
        for (int i = 0; isActive() && i < usbIds.length; i ++) {
            // low byte is the id, bit 8 the speed flag, upper 16 bits an error indicator
            int usbId = usbIds[i] & 0xff;
            boolean isUsb3 = (usbIds[i] & 0x100) != 0;
            boolean overFlow = (usbIds[i] & 0xffff0000) != 0;
            AdcProjectLink2 project;
            // For example, 0x105 gives id 5 with the speed flag set, so no probe is sent and
            // status 4 is set; 0x07 gives id 7 and is probed.
            if (!isUsb3 && !overFlow) {
                AdcProjectLink2[] projectArr = {null};
                UsbChannel usbChannel = new UsbChannel(usbId, commPort, usbWaitTime, timer, false);
                usbChannel.sendRequest(request, (channelBase, replyBundle) -> projectArr[0] = (AdcProjectLink2) replyBundle.getData());
                // Read right after sendRequest returns, so only a reply delivered during that call
                // is seen. Without one, status 6 is set.
                project = projectArr[0];
                usbChannel.close();
                if (project == null) {
                    project = new AdcProjectLink2(0);
                    project.setStatus(6);
                }
            } else {
            	project = new AdcProjectLink2(0);
            	project.setStatus(isUsb3 ? 4 : 5);
            }
            project.setUsbId(usbId);
            project.setUsbSpeed(isUsb3 ? 1 : 0);
            listener.handleReply(this, new Response(0, project));
        }
        // The empty response marks the end of the list. When no ids were found, it is sent alone
        // from the check at the top.
        listener.handleReply(this, new Response(0));
        close();
    }

}
