/*
 * Sends one histogram configuration request and hands its reply back to a HistogramReadWaiter.
 * createReply builds a CONFIGURE_HISTOGRAM operation whose parameter vector holds, in order:
 * histogram type, buffer-full option, a count, the start/stop tag id and the array of tag ids.
 * handleReply wraps the status and data into a CommandResult, stores it on the waiter and then
 * wakes the thread blocked in runConfigure.
 */
package unnamed;

import com.renlalio.common.model.histogram.AdcPlcHistogramData;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.comm.data.CommandResult;

import java.util.Vector;

public class HistogramConfigTask extends ReplySender {
	
	private AdcPlcHistogramData histogramData;
	private HistogramReadWaiter waiter;

	public HistogramConfigTask(RequestSender processor, 
			AdcProjectLink link, AdcPlcHistogramData histogramData, HistogramReadWaiter waiter) {
		super(processor, link);
		this.histogramData = histogramData;
		this.waiter = waiter;
	}

	@Override
	public Operation createReply() {
		Operation op = new Operation();
		op.setTarget(getReplyTarget());
		op.setOperation(PlcCommands.Command.CONFIGURE_HISTOGRAM);
		Vector params = new Vector();
		params.add(histogramData.getHistogramType());
		params.add(histogramData.getBufferFullOption());
		int tmpSampleCount = 0;
		// Options 0 to 2 put the sample rate in the count slot, option 3 puts the number of
		// samples, and any other option sends 0.
		switch (histogramData.getBufferFullOption()) {
			case 0:
			case 1:
			case 2:
				tmpSampleCount = histogramData.getSampleRate(); //really set the rate for these
				break;
			case 3:
				tmpSampleCount = histogramData.getNumSamples();
				break;
			default:
		}
		params.add(tmpSampleCount);
		long startStopTagId = 0L;
		// A tag id is sent only for start/stop option 1 with a tag set; otherwise the slot holds
		// 0.
		if (histogramData.getStartStopOption() == 1) {
			AdcAbstractTag tag = histogramData.getStartStopTag();
			if (tag != null) {
				startStopTagId = tag.getLongSystemId();
			}
		}
		params.add(startStopTagId);
		AdcAbstractTag[] tags = histogramData.getTags();
		long[] tagIds = new long[tags.length];
		// A null tag leaves 0 at its position, so the id array keeps the same length and order as
		// the tags.
		for (int i = 0; i < tags.length; i++) {
			if (tags[i] != null) {
				tagIds[i] = tags[i].getLongSystemId();
			}
		}
		params.add(tagIds);
		op.setData(params);
		op.setListener(this);
		return op;
	}

	@Override
	public void handleReply(Object sender, Response reply) {
		CommandResult commandResult = new CommandResult(reply.getStatus(), reply.getData());
		// The reply must be stored before signalling, because the woken thread reads it
		// immediately.
		waiter.setReply(commandResult);
		waiter.signalReply();
	}
}
