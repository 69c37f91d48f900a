/*
 * A text-field cell editor that shows null as empty text and reports an empty field as "0". It
 * returns the raw text when the field's InputVerifier accepts it or when there is none, and
 * otherwise returns a TextItem wrapping the text.
 */
package com.renlalio.apps.ui;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.InputVerifier;
import javax.swing.JTable;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class TextFieldCellEditor2 extends DefaultCellEditor {

	public TextFieldCellEditor2(final JTextField tf) {
		super(tf);
		// The old delegate is detached first so that Enter notifies only the replacement.
		tf.removeActionListener(delegate);
		delegate = new EditorDelegate() {
			@Override
	        public void setValue(Object value) {
	            tf.setText(value != null ? value.toString() : "");
	        }

			@Override
	        public Object getCellEditorValue() {
				String text = tf.getText();
				if(text.length() == 0)
					text = "0";
				InputVerifier v = tf.getInputVerifier();
				if(v == null || v.verify(tf))
					return text;
				return new TextItem(text);
	        }
	    };
		tf.addActionListener(delegate);
	}

	@Override
	public Component getTableCellEditorComponent(
			JTable table, Object value, boolean isSelected, int row, int column) {
		return super.getTableCellEditorComponent(table, value, isSelected, row, column);
	}
}
