// Stand-in for the commercial JIDE class com.jidesoft.action.CommandMenuBar (not on Maven Central): a command bar holding a window's menus.
package com.jidesoft.action;

public class CommandMenuBar extends CommandBar {

    public CommandMenuBar() {
        this("");
    }

    public CommandMenuBar(String key) {
        super(key);
        setStretch(true);
    }
}
