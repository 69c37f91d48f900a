package com.jidesoft.field;

public class IPTextField extends javax.swing.JPanel {
}
