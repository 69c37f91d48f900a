// Stand-in for the commercial JIDE Charts class Highlight (not on Maven Central): a named highlight a chart draws in its own style.
package com.jidesoft.chart.model;

public class Highlight {

    private final String name;

    public Highlight(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
