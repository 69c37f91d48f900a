/*
 * Turns ANTLR syntax errors into calls on the recognizer that raised them. It finds the offending
 * token, shortens messages that mention input, and works out the token's start offset and length
 * in the source. It then passes all of this to that recognizer's reportError, so the recognizer
 * must implement ErrorReporter.
 */
package unnamed;

import org.antlr.v4.runtime.BaseErrorListener;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Recognizer;
import org.antlr.v4.runtime.Token;

/**
 * Error listener for ANTLR-based parsing.
 * <p>
 * Messages that mention the offending input are rewritten as "syntax error at ..." naming the offending token,
 * or the remainder of the original message when no token is known.  The error is then handed to the recognizer,
 * together with its line/character position and the index and length of the offending token in the source text.
 */
public class ParseErrorListener extends BaseErrorListener {

    @Override
    public void syntaxError(Recognizer<?, ?> recognizer, Object offendingSymbol, int line, int charPositionInLine,
                            String msg, RecognitionException e)
    {
        Token offending;
        // When offendingSymbol is not a Token, the exception's token is the fallback; offending
        // stays null when there is neither.
        if (offendingSymbol instanceof Token) {
            offending = (Token) offendingSymbol;
        } else if (e != null) {
            offending = e.getOffendingToken();
        } else {
            offending = null;
        }
        String INPUT_PATTERN = " input ";
        // Only the text after the first " input " matters: "mismatched input 'x' expecting ID"
        // becomes "syntax error at 'x'" when a token with text x is known, or "syntax error at 'x'
        // expecting ID" when no token is known.
        if (msg.contains(INPUT_PATTERN)) {
            msg = "syntax error at " + ((offending != null) ?
                    "'" + offending.getText() + "'" :
                    msg.substring(msg.indexOf(INPUT_PATTERN) + INPUT_PATTERN.length()));
        }
        int index = (offending == null) ? -1 : offending.getStartIndex();
        // The stop index is inclusive, so a token spanning offsets 10 to 12 gives length 3; index
        // and length are both -1 without a token.
        int length = (offending == null) ? -1 : (offending.getStopIndex() - index) + 1;
        ((ErrorReporter) recognizer).reportError(msg, line, charPositionInLine, index, length);
    }

}
