/*
 * Carries an info query with an empty payload; the no-argument constructor builds one for sending
 * and the byte-array constructor wraps one received.
 */
package unnamed;

public class GetInfoRequest extends Message implements Message.Request  {

    public GetInfoRequest() {
        super (HmiMessageType.GET_INFO, 0);
        init();
    }
    
    public GetInfoRequest (byte [] buffer) {
        super (HmiMessageType.GET_INFO, buffer);
    }
    
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append (super.toString());
        return sb.toString();
    }
    
    private void init() {
        rewindBuffer();
    }
}
