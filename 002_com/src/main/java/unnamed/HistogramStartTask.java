/*
 * Sends one START_STOP_HISTOGRAM request with the start flag and the data type, in that order, and
 * passes the reply to a HistogramStartWaiter. HistogramStartWaiter uses flag 1 to start a
 * histogram and flag 0 to read its sample count.
 */
package unnamed;

import com.renlalio.comm.data.CommandResult;
import com.renlalio.common.model.project.AdcProjectLink;

import java.util.Vector;

public class HistogramStartTask extends ReplySender {
	
	private int startFlag;
	private int dataType;
	private HistogramStartWaiter waiter;

	public HistogramStartTask(RequestSender processor, 
			AdcProjectLink link, int startFlag, int dataType, HistogramStartWaiter waiter) {
		super(processor, link);
		this.startFlag = startFlag;
		this.dataType = dataType;
		this.waiter = waiter;
	}

	@Override
	public Operation createReply() {
		Operation op = new Operation();
		op.setTarget(getReplyTarget());
		op.setOperation(PlcCommands.Command.START_STOP_HISTOGRAM);
		Vector params = new Vector();
		params.add(startFlag);
		params.add(dataType);
		op.setData(params);
		op.setListener(this);
		return op;
	}

	@Override
	public void handleReply(Object sender, Response reply) {
		CommandResult commandResult = new CommandResult(reply.getStatus(), reply.getData());
		// Stores the reply before waking the waiter, which reads it straight away.
		waiter.setReply(commandResult);
		waiter.signalReply();
	}
}
