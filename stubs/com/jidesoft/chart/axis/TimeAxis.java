// Stand-in for the commercial JIDE Charts class TimeAxis (not on Maven Central): an axis of times, labelled as clock times.
package com.jidesoft.chart.axis;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.jidesoft.range.Range;
import com.jidesoft.range.TimeRange;

public class TimeAxis extends Axis {

    public TimeAxis() {
        this(new TimeRange(System.currentTimeMillis(), System.currentTimeMillis() + 60000));
    }

    public TimeAxis(TimeRange range) {
        super(range);
    }

    @Override
    public String format(double value) {
        double span = maximum() - minimum();
        String pattern = span > 2 * 24 * 3600_000.0 ? "MM-dd HH:mm" : span > 120_000 ? "HH:mm" : "HH:mm:ss";
        return new SimpleDateFormat(pattern).format(new Date((long) value));
    }

    @Override
    public Range<?> createRange(double min, double max) {
        return new TimeRange((long) min, (long) max);
    }
}
