package com.jidesoft.action;

public class DockableBarManager {
}
