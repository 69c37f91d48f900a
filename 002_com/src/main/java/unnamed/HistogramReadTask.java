/*
 * Sends one GET_HISTOGRAM_DATA request for a block of samples. The parameter vector holds data
 * type, first index and sample count, in that order. The reply's status and data go to the
 * HistogramReader callback as a CommandResult, and the callback is then signalled that data is
 * ready.
 */
package unnamed;

import com.renlalio.comm.data.CommandResult;
import com.renlalio.common.model.project.AdcProjectLink;

import java.util.Vector;

public class HistogramReadTask extends ReplySender {
	
	private int firstIndex;
	private int dataType;
	private int sampleCount;
	private HistogramReader callback;

	public HistogramReadTask(RequestSender processor, 
			AdcProjectLink link, int firstIndex, int dataType, int sampleCount, HistogramReader callback) {
		super(processor, link);
		this.firstIndex = firstIndex;
		this.dataType = dataType;
		this.sampleCount = sampleCount;
		this.callback = callback;
	}

	@Override
	public Operation createReply() {
		Operation op = new Operation();
		op.setTarget(getReplyTarget());
		op.setOperation(PlcCommands.Command.GET_HISTOGRAM_DATA);
		Vector params = new Vector();
		params.add(dataType);
		params.add(firstIndex);
		params.add(sampleCount);
		op.setData(params);
		op.setListener(this);
		return op;
	}

	@Override
	public void handleReply(Object sender, Response reply) {
		CommandResult commandResult = new CommandResult(reply.getStatus(), reply.getData());
		// The data source is set before signalling, so the reader finds it once woken.
		callback.setDataSource(commandResult);
		callback.signalReady();
	}

}
