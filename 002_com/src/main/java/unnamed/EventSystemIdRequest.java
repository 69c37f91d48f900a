/*
 * Queues a GET_SYSTEM_ID_DATA operation on the shared OperationQueue for the event tags picked by
 * the event limit, with itself as listener. The reply is routed to a CpuEventReader.
 */
package unnamed;

import com.renlalio.comm.data.CommandResult;
import com.renlalio.common.model.project.AdcProjectLink;

import java.util.Vector;

/**
 * Builds the request used to acquire CPU event info.
 */
public class EventSystemIdRequest extends ReplySender
{
	public EventSystemIdRequest(AdcProjectLink link, int eventLimit, CpuEventReader callback)
	{
		super(OperationQueue.getInstance(), link);

		this.eventLimit = eventLimit;
		this.callback = callback;
	}

	@Override
	public Operation createReply()
	{
		Operation operation = new Operation();
		operation.setTarget(this.getReplyTarget());
		operation.setOperation(PlcCommands.Command.GET_SYSTEM_ID_DATA);

		long[] dataIds = EventTags.getEventTags(this.eventLimit);

		Vector<Object> params = new Vector<Object>();
		// The parameters are the id count followed by the id array itself.
		params.add(dataIds.length);
		params.add(dataIds);

		operation.setData(params);
		operation.setListener(this);

		return operation;
	}

	// ---  ReplyListener callback: passes the reply to the waiting reader
	@Override
	public void handleReply(Object source, Response msg)
	{
		CommandResult callback = new CommandResult();
		callback.setRc(msg.getStatus());
		callback.setParameter(msg.getData());

		// The result is set on the reader before it is signalled, so the woken reader sees this
		// reply.
		this.callback.setResponse(callback);
		this.callback.signalReply();
	}

	private int eventLimit;
	private CpuEventReader callback = null;
}
