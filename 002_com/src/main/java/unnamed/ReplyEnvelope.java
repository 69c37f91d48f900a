/*
 * Pairs a frame with an integer id.
 */
package unnamed;

public class ReplyEnvelope
{
    public Frame2 payload;
    public int id;
    
    public ReplyEnvelope(int id, Frame2 payload)
    {
        this.id = id;
        this.payload = payload;
    }
}
