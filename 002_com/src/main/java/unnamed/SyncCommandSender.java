/*
 * Runs a command synchronously. runCommand encodes the command, starts a ScanCommandRequest on a
 * new thread, blocks until signalReply is called, then returns the rc of the stored result.
 * runCommand is synchronized, so each sender has one command in flight at a time.
 */
package unnamed;

import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.compile.CompilationResult;
import com.renlalio.comm.data.CommandResult;

public class SyncCommandSender {
    private CommandResult result;
    private Object lock = new Object();
    private boolean waiting = true;

    public void setResult(CommandResult result) {
      this.result = result;
    }


    public synchronized int runCommand(RequestSender inConnection, AdcProjectLink inProjectLink,
        RungKeysCommand inCommand, CompilationResult inCompilationResult) {
      byte[] payload = CommandEncoder.encode(inCommand, inCompilationResult);
      // An encoding that yields null returns 1 without starting any thread.
      if (payload == null)
        return 1;
      ScanCommandRequest commandRequest = new ScanCommandRequest(inConnection, inProjectLink, payload,
          this);
      new Thread(commandRequest).start();
      awaitReply();
      return result.getRc();
    }


    private void awaitReply() {
      synchronized (lock) {
        boolean interrupted = false;
        try {
          // Looping on the flag handles spurious wakeups. It also handles a signal that arrives
          // before this thread waits, because the flag is already false by then.
          while(waiting) {
            try {
              lock.wait();
            } catch (InterruptedException e) {
              // An interrupt does not end the wait. It is remembered and re-asserted in finally,
              // so the method still waits for the reply.
              interrupted = true;
            }
          }
        } catch (Exception e) {
          AppLogger.logError(e);
        } finally {
          // Resetting the flag readies the sender for its next runCommand.
          waiting = true;
          if (interrupted)
            Thread.currentThread().interrupt();
        }
      }
    }

    public void signalReply() {
      synchronized (lock) {
        try {
          waiting = false;
          lock.notifyAll();
        } catch (Exception e) {
            AppLogger.logError(e);
        }
      }
    }

}
