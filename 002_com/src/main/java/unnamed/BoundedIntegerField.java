/*
 * Right-aligned integer text field whose document refuses an insert or replace unless the
 * resulting text is empty, a lone "-", "0x", or a number that Integer.decode parses within
 * minValue..maxValue inclusive. getValue converts the text back to a number and uses defaultValue
 * when the field is empty.
 */
package unnamed;

import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class BoundedIntegerField extends JTextField
{
    private Integer defaultValue;

    public BoundedIntegerField(final int columns, final int minValue, final int maxValue, final Integer defaultValue)
    {
        super(columns);
        setHorizontalAlignment(SwingConstants.RIGHT);
        this.defaultValue = defaultValue;
        setDocument(new PlainDocument()
        {
            @Override
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
            {
                // Builds the text that the edit would produce on a copy, so the document changes
                // only if that text passes.
                final var text = new StringBuilder(getText(0, getLength())).insert(offs, str).toString();
                if (isAcceptable(text))
                {
                    super.insertString(offs, str, a);
                }
            }

            @Override
            public void replace(int offs, int length, String str, AttributeSet attrs) throws BadLocationException
            {
                final var text = new StringBuilder(getText(0, getLength())).replace(offs, offs+length, str).toString();
                if (isAcceptable(text))
                {
                    super.replace(offs, length, str, attrs);
                }
            }

            private boolean isAcceptable(final String text)
            {
                try
                {
                    // decode accepts decimal, 0x hex and leading-zero octal. With range 0..255,
                    // "0xF" is 15 and is accepted, while "0x1FF" is 511 and is refused. "08" is
                    // invalid octal, so it throws and the catch refuses it, as it does for input
                    // beyond int range.
                    return text.isEmpty()
                                || text.equals("-")
                                || text.equals("0x")
                                || (Integer.decode(text) >= minValue && Integer.decode(text) <= maxValue);
                }
                catch (Exception e)
                {
                    return false;
                }
            }
        });
    }


    Integer getValue()
    {
        final var text = getText();
        try
        {
            // The texts "-" and "0x" fail to decode and give null, whereas an empty field gives
            // defaultValue.
            return text.isEmpty() ? defaultValue : Integer.decode(text);
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
