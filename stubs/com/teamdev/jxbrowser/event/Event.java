// Stand-in for JxBrowser's Event (a commercial library no registry serves): something a browser reports.
package com.teamdev.jxbrowser.event;

public interface Event {
}
