// Stand-in for the commercial JIDE Charts interface ZoomListener (not on Maven Central): hears a zoomer's selections.
package com.jidesoft.chart.event;

import java.util.EventListener;

public interface ZoomListener extends EventListener {

    void zoomChanged(ChartSelectionEvent event);
}
