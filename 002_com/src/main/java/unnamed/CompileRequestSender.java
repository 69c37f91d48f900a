/*
 * Starts a compile on a new thread and takes its outcome. startCompile builds a CompileRequest
 * bound to this sender and runs it. That request later calls setResult and then signalReply, which
 * clears the waiting flag and wakes any thread waiting on the private lock.
 */
package unnamed;

import com.renlalio.common.compile.CompilationResult;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.comm.data.CommandResult;

public class CompileRequestSender {

    private CommandResult result;
    private Object lock = new Object();
    private boolean waiting = true;

    public void setResult(CommandResult commandResult) {
      this.result = commandResult;
    }


    public synchronized int startCompile(RequestSender inProcessor, AdcProjectLink inProjectLink,
        CompilationResult inCompilationResult) {
      CompileRequest compileRequest = new CompileRequest(inProcessor, inProjectLink,
          inCompilationResult, this);
      new Thread(compileRequest).start();
      // Returns 0 as soon as the thread is started, without waiting for the reply.
      return 0;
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
