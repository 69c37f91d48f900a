package com.jidesoft.action;

public class DockableBar extends javax.swing.JMenuBar {
}
