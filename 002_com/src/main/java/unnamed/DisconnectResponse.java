package unnamed;

/**
 * The 4-byte payload holds only the result, at offset 0.
 */
public class DisconnectResponse extends Message implements Message.Response {

    public DisconnectResponse (int result) {
        super (HmiMessageType.DISCONNECT, 4);
        init (result);
    }

    public DisconnectResponse (byte [] buffer) {
        super (HmiMessageType.DISCONNECT, buffer);
    }

    public int getResult() { return readShort(0); }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append (super.toString());
        sb.append (", Disconnect Result=").append(getResult());
        return sb.toString();
    }

    /**
     * The buffer is rewound after the result is written.
     */
    private void init (int result) {
        setResult (result);
        rewindBuffer();
    }

    private void setResult (int result) {
        setInt (0, result);
    }
    

}
