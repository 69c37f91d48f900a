package com.jidesoft.action;

public interface DockableBarPopupMenuCustomizer {
}
