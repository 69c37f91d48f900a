/*
 * A callback that receives FtpReplyData progress or status reports from a source object.
 */
package unnamed;

public interface FtpReplyListener extends DataListenerBase {
    public void handleStatus(Object source, FtpReplyData dataP);
}
