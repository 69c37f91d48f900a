/*
 * Starts, reads and stops histograms on a project link by forwarding each request to a new
 * HistogramController and returning the controller's int code. Only startHistogram takes the
 * traced object and the bit flag; the other calls address a histogram by its index on the link.
 */
package unnamed;

import com.renlalio.common.model.histogram.AdcHistogramDataListener;
import com.renlalio.common.model.project.AdcProjectLink;

public class HistogramFacade {
	public HistogramFacade() {
	}

	public int startHistogram(AdcProjectLink link, Object object, AdcHistogramDataListener listener, boolean bitHistFlag) {
		HistogramController controller = new HistogramController();
		return controller.startHistogram(link, object, listener, bitHistFlag);
	}

	public int stopHistogram(AdcProjectLink link, int index) {
		HistogramController controller = new HistogramController();
		return controller.stopHistogram(link, index);
	}

	/**
	 * Attaches the listener to an existing histogram through startHistogramById.
	 */
	public int startHistogramRead(AdcProjectLink link, int index, AdcHistogramDataListener listener) {
		HistogramController controller = new HistogramController();
		return controller.startHistogramById(link, index, listener);
	}

	/**
	 * Detaches the listener through stopHistogramById.
	 */
	public int removeHistogramListener(AdcProjectLink link, int index, AdcHistogramDataListener listener) {
		HistogramController controller = new HistogramController();
		return controller.stopHistogramById(link, index, listener);
	}

	/**
	 * Reads the histogram's data into the listener through readHistogramDataById.
	 */
	public int readHistogram(AdcProjectLink link, int index, AdcHistogramDataListener listener) {
		HistogramController controller = new HistogramController();
		return controller.readHistogramDataById(link, index, listener);
	}
}
