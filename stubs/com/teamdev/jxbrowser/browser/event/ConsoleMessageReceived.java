// Stand-in for JxBrowser's ConsoleMessageReceived (a commercial library no registry serves): a page wrote to its console.
package com.teamdev.jxbrowser.browser.event;

import com.teamdev.jxbrowser.event.Event;
import com.teamdev.jxbrowser.js.ConsoleMessage;

public final class ConsoleMessageReceived implements Event {

    private final ConsoleMessage consoleMessage;

    public ConsoleMessageReceived(ConsoleMessage consoleMessage) {
        this.consoleMessage = consoleMessage;
    }

    public ConsoleMessage consoleMessage() {
        return consoleMessage;
    }
}
