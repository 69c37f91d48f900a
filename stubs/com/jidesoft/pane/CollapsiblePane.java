package com.jidesoft.pane;

public class CollapsiblePane extends javax.swing.JPanel {
}
