/*
 * A callback that receives FtpReplyData progress or status reports from a source object.
 */
package unnamed;

public interface FtpReplyListener extends Listener {
    public void handleStatus(Object source, FtpReplyData dataP);
}
