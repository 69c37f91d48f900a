/*
 * Runnable that, when run, focuses the target and selects all its text, but only if it is a
 * JTextField.
 */
package com.renlalio.apps.ui;

import java.awt.Component;

import javax.swing.JTextField;

public class TextFieldFocusTask implements Runnable {
	Component target;

	public TextFieldFocusTask(Component target) { this.target = target; }

	public void run() {
		if(target instanceof JTextField) {
			target.requestFocusInWindow();
			((JTextField) target).selectAll();
		}
	}
}
