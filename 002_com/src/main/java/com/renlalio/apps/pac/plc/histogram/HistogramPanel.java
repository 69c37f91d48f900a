/*
 * Hosts the chart obtained from the desktop frame, and adds or removes it as project view events
 * arrive. The constructor registers the panel with ViewDispatcher for project and marker events.
 * An opened project adds the chart and links its "title" property changes to the frame, a closed
 * project undoes both, and a download re-applies the channels on a separate thread. While no chart
 * is shown, getTags returns an empty list and setTagFilter does nothing.
 */
package com.renlalio.apps.pac.plc.histogram;

import com.renlalio.apps.pac.desktop.AbstractHistogramFrame;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.BorderLayout;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;

public class HistogramPanel extends JPanel implements ViewListener {
	/** The histogram label bundle. */
	protected final String resourceBundle = "apps/uilabels/AdcHistogram";

	private AbstractHistogramFrame desktop = null;
	private AbstractHistogramPanel2 histogram = null;

	public HistogramPanel(AbstractHistogramFrame desktop) {
		this.desktop = desktop;
		setLayout(new BorderLayout());
		ViewDispatcher.addListener(ViewEvents.ProjectEvent.class, this);
		ViewDispatcher.addListener(ViewEvents.MarkerEvent.class, this);
	}

	@Override
	public void viewChanged(ViewEvents.ViewEvent<?> event) {
		if (event instanceof ViewEvents.ProjectEvent) {
			ViewEvents.ProjectEvent.ProjectAction action = (ViewEvents.ProjectEvent.ProjectAction) event.getNewState();
			switch (action) {
			case OPENED:
				showHistogram();
				break;
			case CLOSED:
				hideHistogram();
				break;
			case DOWNLOADED:
				if (histogram != null) {
					// applyChannels runs on a new thread rather than on the thread that dispatched
					// the event.
					new Thread() {
						@Override
						public void run() {
							histogram.applyChannels();
						}
					}.start();
				}
				break;
			default:
				break;
			}
		} else if (event instanceof ViewEvents.MarkerEvent && histogram != null) {
			// A marker change makes the chart re-read its setup, then the panel re-lays out and
			// repaints.
			histogram.onSetupChanged();
			this.revalidate();
			this.repaint();
		}
	}

	public List<AdcAbstractTag> getTags() {
		return histogram != null ? histogram.getTags() : Collections.<AdcAbstractTag> emptyList();
	}

	public void setTagFilter(String filter) {
		if (histogram != null) {
			histogram.openConfiguration(filter);
			histogram.updateTitle();
		}
	}

	public void showHistogram() {
		// Only the first call after construction or after hideHistogram fetches the chart, so a
		// repeated OPENED event does not add it twice.
		if (histogram == null) {
			histogram = desktop.getChart();
			histogram.addPropertyChangeListener("title", desktop);
			histogram.updateTitle();
			add(histogram, BorderLayout.CENTER);
			this.revalidate();
			this.repaint();
		}
	}

	public void hideHistogram() {
		if (histogram != null) {
			// The frame title is reset to the plain prefix before unlinking, because title changes
			// stop reaching the frame afterwards.
			desktop.setTitle(desktop.getTitlePrefix());
			histogram.removePropertyChangeListener("title", desktop);
			removeAll();
			histogram = null;
			this.revalidate();
			this.repaint();
		}
	}

}
