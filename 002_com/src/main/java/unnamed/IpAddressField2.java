package unnamed;

import java.util.function.UnaryOperator;
import java.util.stream.Stream;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class IpAddressField2 extends JTextField
{
    IpAddressField2()
    {
        super(new PlainDocument()
        {
            @Override
            public void insertString(final int offset, final String str, final AttributeSet attrSet) throws BadLocationException
            {
                if (isValidIp(builder -> builder.insert(offset, str)))
                {
                    super.insertString(offset, str, attrSet);
                }
            }

            @Override
            public void replace(int offset, int length, String str, AttributeSet attrSet) throws BadLocationException
            {
                if (isValidIp(builder -> builder.replace(offset, offset + length, str)))
                {
                    super.replace(offset, length, str, attrSet);
                }
            }

            @Override
            public void remove(int offset, int length) throws BadLocationException
            {
                if (isValidIp(builder -> builder.delete(offset, offset + length)))
                {
                    super.remove(offset, length);
                }
            }

            // Applies the edit to a copy of the current text and checks it is a (possibly partial) IPv4 address
            private boolean isValidIp(UnaryOperator<StringBuilder> op)
            {
                try
                {
                    final var newText = op.apply(new StringBuilder(getText(0, getLength()))).toString();
                    // The -1 limit keeps trailing empty parts. "10.0." gives three octets, but
                    // "1.2.3.4." gives five and is refused.
                    final var octets = newText.split("\\.", -1);
                    // Empty octets count as 0, so partially typed text passes. A non-digit makes
                    // parseInt throw and the catch refuses the edit. "256" parses but is above
                    // 255.
                    return octets.length <= 4 && Stream.of(octets).map(o -> o.isEmpty() ? 0 : Integer.parseInt(o)).allMatch(
                                o -> o >= 0 && o <= 255);
                }
                catch (Exception e)
                {
                    return false;
                }
            }
        }, null, 12);
    }


    boolean matches(final String ip)
    {
        final var text = getText();

        if (text.isEmpty() || text.equals("0.0.0.0"))
        {
            return ip == null || ip.isEmpty() || ip.equals("0.0.0.0");
        }

        return text.equals(ip);
    }
}
