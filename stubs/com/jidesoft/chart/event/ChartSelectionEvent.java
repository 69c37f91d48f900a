// Stand-in for the commercial JIDE Charts class ChartSelectionEvent (not on Maven Central): a selection made on a chart with the mouse.
package com.jidesoft.chart.event;

import java.util.EventObject;

public class ChartSelectionEvent extends EventObject {

    public ChartSelectionEvent(Object source) {
        super(source);
    }
}
