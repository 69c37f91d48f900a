// Stand-in for the commercial JIDE Charts interface Highlightable (not on Maven Central): a point that can carry a Highlight.
package com.jidesoft.chart.model;

public interface Highlightable {

    Highlight getHighlight();

    void setHighlight(Highlight highlight);
}
