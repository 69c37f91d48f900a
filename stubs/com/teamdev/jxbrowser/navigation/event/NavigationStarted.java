// Stand-in for JxBrowser's NavigationStarted (a commercial library no registry serves): the browser starts loading an address.
package com.teamdev.jxbrowser.navigation.event;

import com.teamdev.jxbrowser.event.Event;

public final class NavigationStarted implements Event {

    private final String url;

    public NavigationStarted(String url) {
        this.url = url;
    }

    public String url() {
        return url;
    }
}
