/*
 * Coordinates histogram sessions on a PLC through one shared instance. register sends the
 * configuration through a HistogramReadWaiter and, on success, files the listener and histogram
 * data under a new id. startHistogram and readHistogramCount use a HistogramStartWaiter.
 * readHistogramData reads the stored sample count through a HistogramReader. Every public method
 * is synchronized on the instance, so each blocking request holds off the other callers until its
 * reply arrives.
 */
package unnamed;

import com.renlalio.common.model.histogram.AdcHistogramDataListener;
import com.renlalio.common.model.histogram.AdcPlcHistogramData;
import com.renlalio.common.model.project.AdcProjectLink;

import java.util.HashMap;

public class HistogramManager extends ReplySender {
	
	/**
	 * Created on the first getInstance call; a processor passed on any later call is ignored.
	 */
	private static HistogramManager instance;
	
	/**
	 * Next id to hand out; ids run from 1 to Integer.MAX_VALUE and skip ids still registered.
	 */
	private static int nextListenerId = 1;
	
	private HashMap<Integer, AdcHistogramDataListener> listeners;
	private HashMap<Integer, AdcPlcHistogramData> histogramDataById;
	
	public static synchronized HistogramManager getInstance(RequestSender processor) {
		if (instance == null) {
			instance = new HistogramManager();
			instance.setProcessor(processor);
		}
		return instance;
	}
	
	private HistogramManager() {
		super();
		listeners = new HashMap<Integer, AdcHistogramDataListener>();
		histogramDataById = new HashMap<Integer, AdcPlcHistogramData>();
	}
	
	public synchronized int register(AdcProjectLink link, AdcPlcHistogramData histogramData, AdcHistogramDataListener listener, boolean singleListener) {
		String plcId = PlcIdHelper.getPlcIdOf(link);
		// Without a PLC id, no request is sent and -1 is returned.
		if (plcId == null) return -1;
		HistogramReadWaiter condition = new HistogramReadWaiter();
		int rc = condition.runConfigure(getFilter(), link, histogramData);
		if (rc == 0) {
			// On success, the PLC-side sample count starts out equal to the configured number of
			// samples.
			histogramData.setNumPlcSamples(histogramData.getNumSamples());
			int listenerId = nextListenerId;
			listeners.put(listenerId, listener);
			histogramDataById.put(listenerId, histogramData);
			//increment or reset the nextListenerId
			nextListenerId = (nextListenerId < Integer.MAX_VALUE ? nextListenerId + 1 : 1);
			while (histogramDataById.containsKey(nextListenerId)) {
				nextListenerId = (nextListenerId < Integer.MAX_VALUE ? nextListenerId + 1 : 1);
			}
			return listenerId;
		}
		else return -1;
	}
	
	public synchronized int unregister(AdcProjectLink link, int listenerId) {
		String plcId = PlcIdHelper.getPlcIdOf(link);
		// Returns 1 only when the link has no PLC id; an unknown listener id still returns 0.
		if (plcId == null) return 1;
		listeners.remove(listenerId);
		histogramDataById.remove(listenerId);
		return 0;
	}
	
	public synchronized int startHistogram(AdcProjectLink link, int listenerId, AdcHistogramDataListener listener) {
		String plcId = PlcIdHelper.getPlcIdOf(link);
		if (plcId == null) return 1;
		AdcPlcHistogramData histogramData = histogramDataById.get(listenerId);
		// The listener argument is used for its data type, so it must not be null.
		int dataType = listener.getHistogramDataType();
		HistogramStartWaiter condition = new HistogramStartWaiter();
		int rc = condition.runStart(getFilter(), link, dataType);
		// The stored sample count is reset only on success for a known id; the request's rc is
		// returned either way.
		if (rc == 0 && histogramData != null) {
			histogramData.setNumPlcSamples(histogramData.getNumSamples());
		}
		return rc;
	}
	
	public synchronized int readHistogramCount(AdcProjectLink link, int listenerId, AdcHistogramDataListener listener) {
		String plcId = PlcIdHelper.getPlcIdOf(link);
		if (plcId == null) return 1;
		AdcPlcHistogramData histogramData = histogramDataById.get(listenerId);
		int dataType = listener.getHistogramDataType();
		HistogramStartWaiter condition = new HistogramStartWaiter();
		int count = condition.runReadCount(getFilter(), link, dataType);
		// A count of -1 leaves the stored value as it was; the method returns 0 whatever the
		// outcome.
		if (histogramData != null && count >= 0) {
			histogramData.setNumPlcSamples(count);
		}
		return 0;
	}
	
	public synchronized int readHistogramData(AdcProjectLink link, int listenerId, AdcHistogramDataListener listener) {
		String plcId = PlcIdHelper.getPlcIdOf(link);
		if (plcId == null) return -1;
		AdcPlcHistogramData histogramData = histogramDataById.get(listenerId);
		// An unknown id falls back to 2000 samples; a negative stored count aborts the read with
		// -1.
		int sampleCount = (histogramData != null ? histogramData.getNumPlcSamples() : 2000);
		if (sampleCount < 0) return -1;
		AdcHistogramDataListener theListener = listeners.get(listenerId);
		// The registered listener takes precedence over the argument. The reader's return value is
		// kept and passed to the next read.
		lastReadId = new HistogramReader().readHistogram(getFilter(), link, listenerId, listener.getHistogramDataType(), sampleCount, lastReadId, theListener != null ? theListener : listener);
		return sampleCount;
	}
	
	/**
	 * Starts at 1 and is updated only by readHistogramData.
	 */
	private int lastReadId = 1;

	/**
	 * The manager's requests go out through the waiters and the reader above, on its processor;
	 * it has no single request of its own, so run() answers status 1.
	 */
	@Override
	public Operation createReply() {
		return null;
	}

	/**
	 * Replies go to the waiters and the reader that sent the requests, not to the manager.
	 */
	@Override
	public void handleReply(Object source, Response reply) {
	}
}
