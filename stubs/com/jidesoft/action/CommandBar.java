package com.jidesoft.action;

public class CommandBar extends DockableBar {
}
