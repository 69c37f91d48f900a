package com.jidesoft.docking;

public class DockingManager {
}
