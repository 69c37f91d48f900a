/*
 * Sends one pre-encoded command to a PLC link and passes the outcome back to the RequestGate
 * blocked waiting for it. createReply packs the payload length and bytes into a
 * SCAN_REMOTE_COMMAND operation with this object as its listener.
 */
package unnamed;

import com.renlalio.comm.data.CommandResult;
import com.renlalio.common.model.project.AdcProjectLink;

import java.util.Vector;

public class GateRequest extends ReplySender
{
	private byte[] action_data;
	
	private RequestGate gate;
	
	public GateRequest(RequestSender context, AdcProjectLink plc, 
			byte[] action_data, RequestGate gate)
	{
		super(context, plc);
		this.action_data = action_data;
		this.gate = gate;
	}

	@Override
	public Operation createReply()
	{
		Operation op = new Operation();
		op.setTarget( getReplyTarget() );
		op.setOperation(PlcCommands.Command.SCAN_REMOTE_COMMAND);

		// Parameter order is fixed: the length as an Integer first, then the raw bytes.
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
		
		// The reply is stored before signalling because the woken thread reads it straight away.
		gate.setReply(rc);
		gate.signalReply();
	}
}
