// Stand-in for the commercial JIDE class com.jidesoft.action.CommandBar (not on Maven Central): a tool bar of command buttons and menus.
package com.jidesoft.action;

public class CommandBar extends DockableBar {

    public CommandBar() {
        this("");
    }

    public CommandBar(String key) {
        super(key);
    }
}
