// Stand-in for JxBrowser's Timestamp (a commercial library no registry serves): a moment in milliseconds.
package com.teamdev.jxbrowser.time;

public final class Timestamp {

    private final long millis;

    private Timestamp(long millis) {
        this.millis = millis;
    }

    public static Timestamp fromMillis(long millis) {
        return new Timestamp(millis);
    }

    public long toMillis() {
        return millis;
    }
}
