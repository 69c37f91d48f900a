package com.jidesoft.pane;

public class CollapsiblePanes extends javax.swing.JPanel {
}
