// Stand-in for JxBrowser's LoadFinished (a commercial library no registry serves): the browser has loaded a page.
package com.teamdev.jxbrowser.navigation.event;

import com.teamdev.jxbrowser.event.Event;

public final class LoadFinished implements Event {

    private final String url;

    public LoadFinished(String url) {
        this.url = url;
    }

    public String url() {
        return url;
    }
}
