package unnamed;

import com.renlalio.apps.ui.FilteredDocument;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.text.Document;

/** A text field limited to valid value characters, optionally with listener support. */
public class ValueTextField extends JTextField implements ValueControl, FocusListener {
	/** The original value as set by {@link #setValue(Object)}. */
	protected String originalValue;
	/** The last property value set from {@link #setValue(Object)}, {@link #setDisplayValue(Object)} or {@link #commitEdit()}. */
	protected String committedValue;
	/** The required, default value. */
	protected Object defaultValue;
	/** The optional format for a {@link Number} type. */
	private String format;
	/** The optional listener. */
	private ValueListener listener;

	/** 
	 * Initializes the text field with a non-optional {@link FilteredDocument} of the given length restrictions.
	 * @param minLength the minimum that must be entered before the value is acceptable.
	 * @param maxLength the maximum that can be entered.
	 */
	public ValueTextField(int minLength, int maxLength) {
		// this() installs a non-optional FilteredDocument with 8 columns, which is what makes the
		// cast below valid.
		this();
		FilteredDocument doc = (FilteredDocument) getDocument();
		doc.setMinLength(minLength);
		doc.setMaxLength(maxLength);
	}
	/** 
	 * Initializes the text field of 8 columns with a non-optional {@link FilteredDocument}.
	 */
	public ValueTextField() { this(8, false); }
	/** 
	 * Initializes the text field of 8 columns with a {@link FilteredDocument} of the given optionality.
	 * @param optional the flag indicating optionality.
	 */
	public ValueTextField(boolean optional) { this(8, optional); }
	/**
	 * Initializes the text field with a non-optional {@link FilteredDocument}.
	 * @param columns the number of columns.
	 */
	public ValueTextField(int columns) { this(columns, false); }
	/**
	 * Initializes the text field with a {@link FilteredDocument}.
	 * @param columns the number of columns.
	 * @param optional the flag indicating optionality.
	 */
	public ValueTextField(int columns, boolean optional) {
		// The null text leaves the field empty. The FilteredDocument is the one all the casts in
		// this class rely on.
		super(new FilteredDocument(optional), null, columns);
		// Pressing Enter commits the edit.
		addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) { commitEdit(); }
		});
		addFocusListener(this);
	}
	/**
	 * Make filter accept an empty value. Used to override the default for input.
	 * @param optional <b>true</b> to allow, otherwise <b>false</b>.
	 */
	public void setNullable(boolean optional) { ((FilteredDocument) getDocument()).setOptional(optional); }
	/**
	 * Make filter limit the maximum number of characters accepted by the document filter.
	 * @param max the integer value of the maximum length acceptable.
	 */
	public void setMaxLength(int max) { ((FilteredDocument) getDocument()).setMaxLength(max); }
	/**
	 * Sets the default value, also used as the allowed characters of the document filter.
	 * @param value the default value to set.
	 */
	public void setDefaultValue(Object value) {
		// A null value throws NullPointerException. The default value's string form becomes the
		// set of allowed characters.
		defaultValue = value;		
		((FilteredDocument) getDocument()).setAllowedChars(value.toString());
	}
	/** 
	 * Sets the format for the value for {@link Number} types.
	 * @param format the format to use for a number type.
	 */
	public void setFormat(String format) { this.format = format; }
	/**
	 * Formats the String representation of the given value using either the format if specified or
	 * the toString() method. It is up to the caller to provide a formattable type unless no
	 * format was provided. If no value is provided, an empty string is returned.
	 * @param value the value to be formatted. Maybe <b>null</b>.
	 * @return the string representation.
	 */
	public String formatValue(Object value) {
		// With a format set, a null value is passed to String.format unchanged. Only the
		// unformatted path maps null to "".
		return (format != null) ? String.format(format, value) : (value != null ? value.toString() : "");
	}
	/**
	 * Returns the displayed text.
	 * @return the text of the field.
	 */
	@Override
	public Object getValue() {
		return getText();
	}
	/**
	 * Returns the Object representation of the original value as set in {@link #setValue(Object)}.
	 * @return the original value that may differ with {@link #getValue()} if the field was modified.
	 */
	public Object getOriginalValue() {
		return this.originalValue;
	}
	/** 
	 * {@inheritDoc}
	 * @param value the value to set.
	 */
	@Override
	public void setValue2(Object value) {
		// originalValue keeps the full string while the field may show a shortened one. With max
		// length 4, "12345" shows "1234" and isModified returns true.
		this.originalValue = (value == null) ? "" : value.toString();
		Document doc = getDocument();
		if (doc instanceof FilteredDocument) {
			/* 
			 * Temporarily clear the document minimum length in case the value
			 * to set is shorter, then restore it after setting.
			 */
			FilteredDocument filtered = (FilteredDocument) doc;
			int minLength = filtered.getMinLength();
			// Restored after setting. If setDisplayValue throws, the minimum length stays at 0.
			filtered.setMinLength(0);
			/* Clamp length to the maximum. */
			setDisplayValue(
					originalValue.substring(0, Math.min(originalValue.length(), filtered.getMaxLength())));
			filtered.setMinLength(minLength);
		} else {
			setDisplayValue(originalValue);
		}
	}
	/** {@inheritDoc} */
	@Override
	public void setDisplayValue(Object value) {
		// Captured before setText so the listener gets the old text. It is called only when the
		// text actually differs.
		String previous = getText();
		committedValue = (value == null) ? "" : value.toString();
		setText(committedValue);
		if (this.listener != null && !committedValue.equals(previous))
			listener.valueChanged(this, previous);
	}
	/** {@inheritDoc} */
	@Override
	public boolean isModified() {
		return !(getText().equals(this.originalValue));
	}
	/** {@inheritDoc} Set to <b>null</b> to remove listener. */
	@Override
	public void setListener(ValueListener listener) {
		this.listener = listener;
	}
	@Override
	public void focusGained(FocusEvent e) { }
	/**
	 * Commits the edit when the focus is lost permanently.
	 */
	@Override
	public void focusLost(FocusEvent e) {
		// Temporary focus loss, such as switching windows, does not commit.
		if (!e.isTemporary())
			commitEdit();
	}
	/** 
	 * If there is no value and the document is not optional, the default value, or the last committed value is set in the field.
	 * Otherwise, if different from the last set or committed value, and a listener is set, the listener is notified. 
	 */
	@Override
	public void commitEdit() {
		// Fall back to the default or last committed value if there is no value and it is required
		if ((getValue() == null || getValue().toString().isEmpty()) && !((FilteredDocument)getDocument()).isOptional()) {
			if (this.defaultValue == null)
				setDisplayValue(committedValue);
			else
				setDisplayValue(this.defaultValue);
		}
		else {
			// Compared against the last committed value, not the original, so each change is
			// reported once.
			String previous = this.committedValue;
			committedValue = getText();
			// Update listener if existing and the value actually changed
			if (this.listener != null && !committedValue.equals(previous))
				listener.valueChanged(this, previous);
		}
	}
}
