// Stand-in for JxBrowser's Observer (a commercial library no registry serves): hears browser events of one kind.
package com.teamdev.jxbrowser.event;

public interface Observer<E extends Event> {

    void on(Event event);
}
