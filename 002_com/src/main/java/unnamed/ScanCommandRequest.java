/*
 * Sends a scan remote command carrying an encoded payload and relays the reply to its owning
 * SyncCommandSender. createReply builds an Operation addressed to the reply target and registers
 * this object as its listener. handleReply wraps the reply's status and data in a CommandResult,
 * stores it on the owner, then signals the owner.
 */
package unnamed;

import com.renlalio.comm.data.CommandResult;
import com.renlalio.common.model.project.AdcProjectLink;

import java.util.Vector;

public class ScanCommandRequest extends ReplySender {
    private byte[] payload;
    private SyncCommandSender owner;

    public ScanCommandRequest(RequestSender inConnection, AdcProjectLink inProjectLink,
        byte[] inPayload, SyncCommandSender inOwner) {
      super(inConnection, inProjectLink);
      this.payload = inPayload;
      this.owner = inOwner;
    }

    @Override
    public Operation createReply() {
      Operation pendingOperation = new Operation();
      pendingOperation.setTarget(getReplyTarget());
      pendingOperation.setOperation(PlcCommands.Command.SCAN_REMOTE_COMMAND);
      Vector commandPayload = new Vector();
      // The length goes first as an Integer, then the array itself; for example, a 12-byte payload
      // gives the data vector [12, bytes].
      commandPayload.add(Integer.valueOf(payload.length));
      commandPayload.add(payload);
      pendingOperation.setData(commandPayload);
      pendingOperation.setListener(this);
      return pendingOperation;
    }

    @Override
    public void handleReply(Object inSource, Response inReply) {
      CommandResult commandResult = new CommandResult(inReply.getStatus(), inReply.getData());
      // setResult must come before signalReply, because the waiting thread reads the result as
      // soon as it wakes.
      owner.setResult(commandResult);
      owner.signalReply();
    }

}
