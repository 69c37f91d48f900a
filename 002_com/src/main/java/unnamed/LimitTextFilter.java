package unnamed;

import java.util.regex.Pattern;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Gives a limit column of the alarm trigger table a text editor that takes only what can become a
 * number (the model stores limits as floats), e.g. "-12.5" or "1e3".
 */
public class LimitTextFilter extends DocumentFilter {

	private static final Pattern NUMBER_TEXT = Pattern.compile("[-+]?\\d*\\.?\\d*([eE][-+]?\\d*)?");

	public LimitTextFilter(int column, JTable table) {
		JTextField field = new JTextField();
		((AbstractDocument) field.getDocument()).setDocumentFilter(this);
		table.getColumnModel().getColumn(column).setCellEditor(new DefaultCellEditor(field));
	}

	@Override
	public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
		replace(fb, offset, 0, text, attr);
	}

	@Override
	public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
		String current = fb.getDocument().getText(0, fb.getDocument().getLength());
		String next = current.substring(0, offset) + (text == null ? "" : text) + current.substring(offset + length);
		if (NUMBER_TEXT.matcher(next).matches()) {
			super.replace(fb, offset, length, text, attrs);
		}
	}
}
