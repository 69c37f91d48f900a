/*
 * Runs one file-transfer session at a time through static state shared by every caller: the ids,
 * mode and flags in a SessionState, one FileTransfer2 and one DelayedCallback. Calls go in the
 * order startSession, beginTransfer, writeChunk or readChunk, endTransfer, then endSession, and
 * most of them check the id they are given. startSession creates the DelayedCallback with
 * endSession, 5000 and the session id, and the chunk calls trigger it. The path of a finished
 * transfer is kept as lastCertificate until the session ends.
 */
package unnamed;

import java.io.File;

public class SessionController 
{
    private static String lastCertificate = null; 
    private static SessionController instance = null;
    private static SessionState state = new SessionState();
    private static FileTransfer2 transfer = new FileTransfer2();
    private static DelayedCallback timer;

    public static int getSessionValue(int session)
    {
        if (state.sessionId == session)
            return state.flags;
        else
        {
            return -1;
        }
    }

    /**
     * Codes: 1 for another session, 3 when there is no transfer object, 2 when the transfer
     * reports a nonzero error code, and 0 otherwise.
     */
    public static short getStatus(int sessionId)
    {
        if (state.sessionId == sessionId)
        {
            if (transfer != null)
            {
                if (transfer.getErrorCode() == 0)
                    return 0;
                else
                    return 2;
            }
            else
                return 3;
        }
        else
        {
            System.out.println("Do not have same session");
            return 1;
        }
    }

    /**
     * Reports the transfer's getFileSize value, or 0 when there is no transfer object.
     */
    public static int getProgress()  
    {
        if (transfer != null)
            return transfer.getFileSize();

        return 0;
    }

    public static String getLastCertificate() { return lastCertificate; }

    public static int startSession(int value, int flags)
    {
        // A zero sessionId means no session is open; a second start before endSession returns -1.
        if (state.sessionId == 0)
        {
            // The id is the low 32 bits of the clock in milliseconds, so it may be negative.
            state.sessionId = (int)System.currentTimeMillis();
            state.mode = value;
            state.flags = flags;
            timer = new DelayedCallback(SessionController::endSession, 5000, state.sessionId);
            timer.start();
            return state.sessionId;
        }
        else
        {
            System.out.println("Do not have same session");
            return -1;
        }
    }

    public static int beginTransfer(int session, String path, int size)
    {
        if (state.transferId == 0 && session == state.sessionId)
        {
            // Certificate transfers always use the fixed certificate path
            if(state.mode == 1 && state.flags == 1)
            {
                // For mode 1 with flags 1, the caller's path is replaced by the fixed certificate
                // file under the root, and reloadCertificate is called when that file does not
                // exist.
                path = "certificates" + File.separator + "ProHMI.cer";

                File file = FileHelper.resolveFile(path);
                if(!file.exists())
                {
                    AppLogger.printConsole("File does not exist");
                    AppLogger.printConsole(file.getAbsolutePath());
                    DeviceSettings2.getInstance().reloadCertificate();                    
                }
            }

            // The FileTransfer2 is rebuilt if it is null, so the transfer id always comes from a
            // live object.
            if (transfer != null)
                state.transferId = transfer.startTransfer(state.flags, path, size); 
            else
            {
                transfer = new FileTransfer2();
                state.transferId = transfer.startTransfer(state.flags, path, size);
            }

            return state.transferId;
        }
        else
        {
            return -1;
        }
    }

    public static int writeChunk(int session, int transferId, int chunkSize, byte[] data)
    {
        int result = -1;
        if (session != state.sessionId || transferId != state.transferId)
        {
            System.out.println("Session or Transfer ID does not match!!!");
        }
        else if (transfer != null)
        {
            // Each accepted chunk calls trigger on the session's callback before writing.
            timer.trigger();
            result = transfer.writeChunk(transferId, chunkSize, data);
            // A result of 1 from the transfer ends it here and stores its path, and the caller
            // sees 0.
            if (result == 1)
            {
                endTransfer(transferId, 0);
                result = 0;
            }
        }

        return result;
    }

    public static int readChunk(int session, int transferId, int chunkSize, byte[]data)
    {
        int result = -1;
        // Only the presence of a transfer is checked; the ids are passed to the transfer as given.
        if (transfer != null)
        {
            timer.trigger();
            result = transfer.readChunk(transferId, chunkSize, data);
        }

        return result;
    }

    public static int endTransfer(int transferId, int error)
    {
        int result = -1;
        if (state.transferId == transferId && transfer != null)
        {
            // The path is read before the transfer ends and is kept for getLastCertificate;
            // resetting transferId lets beginTransfer start another transfer.
            lastCertificate = transfer.getFilePath();
            transfer.endTransfer(error);
            state.transferId = 0;
            result = 0;
        }

        return result;
    }

    public static int endSession(int sessionId)
    {
        int result = -1;
        if (state.sessionId == sessionId && transfer != null)
        {
            // Returns the session's mode; flags are left as they were.
            result = state.mode;
            state.sessionId = 0;
            state.mode = 0;
            lastCertificate = null;

            // An open transfer is ended directly on the FileTransfer2, not through endTransfer, so
            // lastCertificate stays null.
            if(state.transferId != 0)
            {
                transfer.endTransfer(0);
                state.transferId = 0;
            }
            if(timer != null)
                timer.stop();
        }

        return result;
    }
}
