package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellEditor;

/**
 * Marks the text of a limit column's editor red while it is not yet a whole number ("-" or "1e"),
 * which the table would not take as a limit value.
 */
public class LimitTextWatcher implements DocumentListener {

	private final JTextField field;
	private final Color normal;

	public LimitTextWatcher(int column, JTable table) {
		TableCellEditor editor = table.getColumnModel().getColumn(column).getCellEditor();
		Component c = editor == null ? null : editor.getTableCellEditorComponent(table, null, false, 0, column);
		field = c instanceof JTextField ? (JTextField) c : new JTextField();
		normal = field.getForeground();
		field.getDocument().addDocumentListener(this);
	}

	private void check() {
		String text = field.getText().trim();
		boolean valid = text.isEmpty();
		if (!valid) {
			try {
				Float.parseFloat(text);
				valid = true;
			} catch (NumberFormatException e) {
				valid = false;
			}
		}
		field.setForeground(valid ? normal : Color.RED);
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		check();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		check();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		check();
	}
}
