/*
 * Sends the encoded scan query to a PLC link and hands the result to the PollTask waiting on it.
 * PollTask starts a new instance on its own thread each round. createReply packs length then bytes
 * into a SCAN_REMOTE_COMMAND operation with this object as listener.
 */
package unnamed;

import com.renlalio.comm.data.CommandResult;
import com.renlalio.common.model.project.AdcProjectLink;

import java.util.Vector;

public class RemoteScanRequest extends ReplySender
{
	private byte[] action_data;
	private PollTask listener;
	
	public RemoteScanRequest(RequestSender context, AdcProjectLink plc, 
			byte[] action_data, PollTask listener)
	{
		super(context, plc);
		this.action_data = action_data;
		this.listener = listener;
	}

	@Override
	public Operation createReply()
	{
		Operation op = new Operation();
		op.setTarget( getReplyTarget() );
		op.setOperation(PlcCommands.Command.SCAN_REMOTE_COMMAND);

		Vector parameters = new Vector();
		parameters.add( Integer.valueOf(action_data.length) );
		parameters.add(action_data);
		
		op.setData(parameters);
		
		op.setListener(this);
		return op;
	}

	@Override
	public void handleReply(Object source, Response reply)
	{
		com.renlalio.comm.data.CommandResult rc = new CommandResult(reply.getStatus(), reply.getData());
		
		// setReply must come before signalReply so the woken poller reads this reply.
		listener.setReply( rc );
		listener.signalReply();
	}
}
