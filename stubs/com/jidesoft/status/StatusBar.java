package com.jidesoft.status;

public class StatusBar extends javax.swing.JPanel {
}
