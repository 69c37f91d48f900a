/*
 * Pairs a message with a sequence number, an optional destination address and port, and a sent
 * flag, all held in public fields that callers set directly.
 */
package unnamed;

import java.net.InetAddress;

public class Envelope {
    public boolean isSent=false;
    public int sequenceNo;
    public InetAddress address;
    public short port;
    public Message message;


    public Envelope() {
        this.sequenceNo = 0;
        this.message = null;

    }

    public Envelope(Message msg, int number) {
        this.sequenceNo = number;
        this.message = msg;
    }

    public Envelope(InetAddress ip, short port, Message msg, int number) {
        this.address = ip;
        this.port = port;
        this.sequenceNo = number;
        this.message = msg;
    }
}
