/*
 * Relays a compile reply back to the CompileRequestSender that created it. The reply's status and
 * data are wrapped in a CommandResult, stored on the sender, and the sender is then signalled.
 */
package unnamed;

import com.renlalio.common.compile.CompilationResult;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.comm.data.CommandResult;

public class CompileRequest extends ReplySender {
    private CompilationResult compileOptions;
    private CompileRequestSender sender;

    public CompileRequest(RequestSender inProcessor, AdcProjectLink inProjectLink,
        CompilationResult inCompilationResult, CompileRequestSender inRequestSender) {
      super(inProcessor, inProjectLink);
      this.compileOptions = inCompilationResult;
      this.sender = inRequestSender;
    }

    @Override
    public Operation createReply() {
      Operation pendingOperation = null;
      return pendingOperation;
    }


    @Override
    public void handleReply(Object inSource, Response inReply) {
      CommandResult commandResult = new CommandResult(inReply.getStatus(), inReply.getData());
      // The result is stored before signalReply so it is already in place when the sender's
      // waiting flag clears.
      sender.setResult(commandResult);
      sender.signalReply();
    }

}
