/*
 * Passes histogram requests to HistogramManager, obtained on each call with the OperationQueue
 * instance as its request sender, and returns the manager's id or status code. Every method
 * returns early when the project link is null, but the early values differ: -1 from startHistogram
 * and readHistogramDataById, and 1 from the other three.
 */
package unnamed;

import com.renlalio.common.model.histogram.AdcHistogramDataListener;
import com.renlalio.common.model.histogram.AdcPlcHistogramData;
import com.renlalio.common.model.project.AdcProjectLink;

public class HistogramController {

    /**
     * Only AdcPlcHistogramData objects can be registered. A null histObj or any other type returns
     * -1; otherwise the id the manager assigns is returned for later calls such as stopHistogram.
     */
    public int startHistogram(AdcProjectLink projectLink, Object histObj, AdcHistogramDataListener listener,
            boolean oneShot) {
        if (projectLink == null || histObj == null) {
            return -1;
        }
        RequestSender callback = OperationQueue.getInstance();
        int histId;

        if (histObj instanceof AdcPlcHistogramData) {
            histId = HistogramManager.getInstance(callback).register(
                    projectLink, (AdcPlcHistogramData) histObj, listener, oneShot);
        } else {
            return -1;
        }
        return histId;
    }

    /**
     * The id is the value returned by startHistogram, and the manager's unregister result is
     * passed back unchanged.
     */
    public int stopHistogram(AdcProjectLink projectLink, int histogramId) {
        if (projectLink == null) {
            return 1;
        }
        RequestSender callback = OperationQueue.getInstance();
        return HistogramManager.getInstance(callback).unregister(projectLink, histogramId);
    }

    public int startHistogramById(AdcProjectLink projectLink, int histogramId, AdcHistogramDataListener listener) {
        if (projectLink == null) {
            return 1;
        }
        RequestSender callback = OperationQueue.getInstance();
        int statusCode = 0;
        statusCode = HistogramManager.getInstance(callback).startHistogram(projectLink, histogramId, listener);
        return statusCode;
    }

    public int stopHistogramById(AdcProjectLink projectLink, int histogramId, AdcHistogramDataListener listener) {
        if (projectLink == null) {
            return 1;
        }
        RequestSender callback = OperationQueue.getInstance();
        int statusCode = 0;
        statusCode = HistogramManager.getInstance(callback).readHistogramCount(projectLink, histogramId, listener);

        return statusCode;
    }

    public int readHistogramDataById(AdcProjectLink projectLink, int histogramId, AdcHistogramDataListener listener) {
        if (projectLink == null) {
            return -1;
        }
        RequestSender callback = OperationQueue.getInstance();
        int statusCode = 0;
        statusCode = HistogramManager.getInstance(callback).readHistogramData(projectLink, histogramId, listener);
        return statusCode;
    }

}
