/*
 * Holds one session's ids, mode and flags as public fields; zero in sessionId or transferId means
 * none is active.
 */
package unnamed;

public class SessionState 
{
    public int sessionId = 0;
    public int mode = 0;
    public int flags = 0;
    public int transferId = 0;
    public int lastStatus = 0;

    public SessionState()
    {
        this.sessionId = 0;
        this.mode = 0;
        this.flags = 0;
        this.transferId = 0;
        this.lastStatus = 0;
    }
}
