/*
 * Checks message-framing values that a derived editor dialog supplies through abstract getters,
 * and parses comma and dash separated byte range lists. validateMessage checks message length and
 * both timeouts, then one or two termination codes; validateWithNullConversion runs it and then
 * checks the NULL conversion value. Each chain stops at the first failure, so at most one error
 * dialog appears. The limits are read once from PlcDefaults when the class loads, and static
 * helpers build the rows and radio buttons of the framing editors' layouts.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Window;
import java.io.StreamTokenizer;
import java.io.StringReader;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import unnamed.PlcDefaults;
import unnamed.ValueButtonGroup;

public abstract class AbstractMessageFramingEditor extends InstructionEditDialog
{
    // Static variables

    private static final int terminationCodeMin = PlcDefaults.getTermCodeMin();

    private static final int terminationCodeMax = PlcDefaults.getTermCodeMax();

    private static final int terminationCodeSpare = PlcDefaults.getDataSegLenMin();

    private static final int characterCountDefault = PlcDefaults.getDataSegLenMax();

    private static final int messageLengthMin = PlcDefaults.getVarCharLenMin();

    private static final int messageLengthMax = PlcDefaults.getVarCharLenMax();

    private static final int firstCharTimeoutMin = PlcDefaults.getFcharTimeoutMin();

    private static final int firstCharTimeoutMax = PlcDefaults.getFcharTimeoutMax();

    private static final int interCharTimeoutMin = PlcDefaults.getIcharTimeoutMin();

    private static final int interCharTimeoutMax = PlcDefaults.getIcharTimeoutMax();

    // Local constants

    private final int stateIdle = 0;

    private final int stateNumber = 1;

    private final int stateMinus = 2;

    private final String byteRangesTitle = "Byte Ranges";

    // Constructor

    public AbstractMessageFramingEditor(Window parent, AdcInstruction instruction)
    {
        super(parent, instruction);
    }

    // Range parameter access methods

    public int getTerminationCodeMin()
    {
        return AbstractMessageFramingEditor.terminationCodeMin;
    }

    public int getTerminationCodeMax()
    {
        return AbstractMessageFramingEditor.terminationCodeMax;
    }

    public int getCharacterCountDefault()
    {
        return AbstractMessageFramingEditor.characterCountDefault;
    }

    public int getMessageLengthMin()
    {
        return AbstractMessageFramingEditor.messageLengthMin;
    }

    public int getMessageLengthMax()
    {
        return AbstractMessageFramingEditor.messageLengthMax;
    }

    public int getFirstCharTimeoutMin()
    {
        return AbstractMessageFramingEditor.firstCharTimeoutMin;
    }

    public int getFirstCharTimeoutMax()
    {
        return AbstractMessageFramingEditor.firstCharTimeoutMax;
    }

    public int getInterCharTimeoutMin()
    {
        return AbstractMessageFramingEditor.interCharTimeoutMin;
    }

    public int getInterCharTimeoutMax()
    {
        return AbstractMessageFramingEditor.interCharTimeoutMax;
    }

    // Label access methods

    public String getTerminationCodeLabel()
    {
        return "Termination Code";
    }

    public String getFirstCharTimeoutLabel()
    {
        return "First Character Timeout";
    }

    public String getInterCharTimeoutLabel()
    {
        return "Inter Character Timeout";
    }

    public String getConvertNullValueLabel()
    {
        return "Convert NULL Value";
    }

    // Message validation methods

    private boolean checkRange(String title, Integer value, Integer min, Integer max, boolean hex)
    {
        if (value == null)
        {
            MessageDialogs.showError(this, "<html>" + title
                + "<br><br>Invalid Entry.  Enter a valid number</html>", "Invalid Value");
            return false;
        }
        else
        {
            if (value >= min && value <= max)
                return true;
            else
            {
                String format = hex ? "0x%X" : "%d";
                MessageDialogs.showError(this, "<html>" + title + "<br><br>Enter a number between "
                    + String.format(format, min) + " and " + String.format(format, max)
                    + " </html>", "Value Out Of Range");
                return false;
            }
        }
    }

    /**
     * Any non-null checkLength, TRUE or FALSE, runs the length and timeout checks in that order.
     * numberOfCharacters of 0 or less checks no termination code, 1 checks the first, 2 or more
     * checks both, in hex; null skips that group, which runs only after the first group passed.
     */
    protected boolean validateMessage(Boolean checkLength, Integer numberOfCharacters)
    {
        boolean result = true;

        if (checkLength != null)
            result = checkRange("Number of Characters in Message", getMessageLength(),
                Integer.valueOf(getMessageLengthMin()), Integer.valueOf(getMessageLengthMax()),
                false)
                && checkRange("First Character Timeout", getFirstCharTimeout(),
                    Integer.valueOf(getFirstCharTimeoutMin()),
                    Integer.valueOf(getFirstCharTimeoutMax()), false)
                && checkRange("Inter Character Timeout", getInterCharTimeout(),
                    Integer.valueOf(getInterCharTimeoutMin()),
                    Integer.valueOf(getInterCharTimeoutMax()), false);

        if (result && numberOfCharacters != null)
        {
            int min = getTerminationCodeMin();

            int max = getTerminationCodeMax();

            if (numberOfCharacters > 0)
                result = checkRange("Termination Code", getTerminationCode1(), min, max, true);

            if (result && numberOfCharacters > 1)
                result = checkRange("Termination Code", getTerminationCode2(), min, max, true);
        }

        return result;
    }

    /**
     * Null or FALSE convertNullValue skips the extra check; the NULL conversion value shares the
     * termination code range.
     */
    protected boolean validateWithNullConversion(Boolean checkLength, Integer numberOfCharacters,
        Boolean convertNullValue)
    {
        boolean result = validateMessage(checkLength, numberOfCharacters);

        if (result && convertNullValue != null && convertNullValue.booleanValue())
            result = checkRange("Convert NULL Value", getConvertNullValue(),
                getTerminationCodeMin(), getTerminationCodeMax(), true);

        return result;
    }

    // Returns the highest byte number of a comma and dash separated list, or -1 after reporting
    // an invalid entry
    protected int parseByteRanges(String byteRanges)
    {
        // For example "1-4,8" moves idle, number, minus, number, idle, number and returns 8. Null
        // or empty input hits end of input at once and returns 0, and a trailing comma or dash is
        // accepted.
        int maxByte = 0;

        int state = stateIdle;

        String error = new String();

        if (byteRanges == null)
            byteRanges = new String();

        StreamTokenizer stream = new StreamTokenizer(new StringReader(byteRanges));

        // Clearing the digits' numeric attribute and making them word characters turns each digit
        // run into a word token with its text in sval, while '-' and '.' become single-character
        // tokens. Letters are word characters by default, so "12a" is one word and fails to parse.
        stream.ordinaryChars('0', '9');

        stream.wordChars('0', '9');

        stream.ordinaryChar('-');

        stream.ordinaryChar('.');

        boolean done = false;

        boolean scanError = false;

        int ttype = -1;

        while (!done && !scanError)
        {
            // Each pass assumes an error until a case accepts the token, so a '.' or any token
            // without a case ends the scan with an error.
            scanError = true;

            try
            {
                ttype = stream.nextToken();
            }
            catch (Exception e)
            {
                // The previous token type is kept
            }

            switch (ttype)
            {
            // A number is accepted only at the start, after a comma or after a dash, so "1 2"
            // fails on the 2; zero and text that is not an int also fail.
            case -3:
                try
                {
                    int value = Integer.valueOf(stream.sval);

                    if (value > 0 && value < Integer.MAX_VALUE)
                    {
                        if (state == stateIdle || state == stateMinus)
                        {
                            state = stateNumber;

                            scanError = false;
                        }

                        maxByte = Math.max(maxByte, value);
                    }
                }
                catch (Exception e)
                {
                    // Not a number; reported as an invalid entry below
                }
                break;

            // End of input ends the loop without error in every state.
            case -1:
                done = true;

                scanError = false;
                break;

            // A comma is valid only right after a number, so ",3" and "1,,2" fail.
            case (int) ',':
                if (state == stateNumber)
                {
                    state = stateIdle;

                    scanError = false;
                }
                break;

            // A leading dash as in "-3", or a second one as in "1--2", gets the negative-number
            // message.
            case (int) '-':
                if (state == stateNumber)
                {
                    state = stateMinus;

                    scanError = false;
                }
                else
                    error = "Negative numbers are not allowed";
                break;
            }

            // Shows the dash message if set, otherwise the word text, otherwise the token's
            // character; scanError stays true, so the loop ends with -1.
            if (scanError)
            {
                MessageDialogs.showError(this, "<html>" + byteRangesTitle + "<br><br>"
                    + (!error.isEmpty() ? error : stream.sval != null ? stream.sval
                        : String.valueOf((char) ttype)) + "<html>", "Invalid Value");
                maxByte = -1;
            }
        }

        return maxByte;
    }

    // Definitions to be provided by a derived class

    protected abstract Integer getMessageLength();

    /**
     * Derived editors return the current field values; a null return makes checkRange report an
     * invalid entry.
     */
    protected abstract Integer getTerminationCode1();

    protected abstract Integer getTerminationCode2();

    protected abstract Integer getFirstCharTimeout();

    protected abstract Integer getInterCharTimeout();

    protected abstract Integer getConvertNullValue();

    // Layout helpers shared by the framing editors

    static JRadioButton radio(String text, ValueButtonGroup group)
    {
        JRadioButton radio = new JRadioButton(text);
        group.add(radio);
        radio.setBorder(null);
        radio.setMargin(new Insets(0, 0, 0, 0));
        return radio;
    }

    /**
     * Left-aligned with no gaps; a 5-pixel strut goes only between neighbours, never before the
     * first component.
     */
    static JPanel row(JComponent... components)
    {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        for (int i = 0; i < components.length; i++)
        {
            if (i > 0)
                panel.add(Box.createHorizontalStrut(5));
            panel.add(components[i]);
        }
        return panel;
    }

    static void setEnabled(boolean enabled, JComponent... components)
    {
        for (JComponent c : components)
            c.setEnabled(enabled);
    }

    // Utility methods

    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();

        buffer.append(super.toString());

        return buffer.toString();
    }
}
