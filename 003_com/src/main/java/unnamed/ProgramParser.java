/*
 * Parser that builds its own ProgramLexer and token stream from the text, so lexer and parser
 * report through the same context, source and listener. Parser errors are marked with a zero-based
 * line and recorded, and noErrors lets callers check the outcome once parsing is done.
 */
package unnamed;

import com.renlalio.common.model.Copyable;

import java.io.IOException;

import org.antlr.v4.runtime.BaseErrorListener;
import org.antlr.v4.runtime.CommonTokenStream;

/**
 * Extension of the parser generated from the grammar.
 * <p>
 * Parse errors are handed to the compile context of the source being parsed, and any such error marks the parse
 * as failed.
 */
public class ProgramParser extends ProgramGrammarParser implements ErrorReporter {

    private ProjectValidator context;
    private Copyable source;

    /**
     * Only ever cleared, never reset, and only by parser errors; lexer errors go through
     * ProgramLexer.reportError and leave it true.
     */
    private boolean noErrors = true;

    public ProgramParser(ProjectValidator context, Copyable source, String content, BaseErrorListener listener)
            throws IOException
    {
        super(new CommonTokenStream(new ProgramLexer(context, source, content, listener)));
        this.context = context;
        this.source = source;
        // Drops ANTLR's default console listener so the shared listener is the only one on the
        // parser.
        removeErrorListeners();
        addErrorListener(listener);
    }

    @Override
    public void reportError(String message, int line, int posn, int index, int length) {
        context.getCompileSink().setTarget(source, line - 1, posn, index, length);
        context.addErrorBySeverity(CompileError.ErrorCode.PROGRAM_PARSE_ERROR, CompileError.Severity.error, message);
        noErrors = false;
    }

    public boolean hasNoErrors() {
        return noErrors;
    }

}
