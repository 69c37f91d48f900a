package com.jidesoft.status;

public class MemoryStatusBarItem extends StatusBarItem {
}
