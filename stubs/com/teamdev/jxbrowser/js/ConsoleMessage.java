// Stand-in for JxBrowser's ConsoleMessage (a commercial library no registry serves): a message a page writes to its console.
package com.teamdev.jxbrowser.js;

public final class ConsoleMessage {

    public enum ConsoleMessageLevel { LEVEL_VERBOSE, LEVEL_INFO, LEVEL_WARNING, LEVEL_ERROR }

    private final ConsoleMessageLevel level;
    private final String message;
    private final String source;

    public ConsoleMessage(ConsoleMessageLevel level, String message, String source) {
        this.level = level;
        this.message = message;
        this.source = source;
    }

    public ConsoleMessageLevel level() {
        return level;
    }

    public String message() {
        return message;
    }

    public String source() {
        return source;
    }
}
