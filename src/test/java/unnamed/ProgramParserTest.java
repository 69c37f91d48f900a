package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.common.model.project.AdcTask;

import java.io.IOException;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Structured text through ProgramParser: a correct program gives its tree and no error, a wrong one gives an error
 * in the compile context, placed in the text through the context's compile sink.
 */
class ProgramParserTest {

    private ProjectValidator context;
    private AdcTask task;

    @BeforeEach
    void setUp() {
        context = new ProjectValidator(null, 0);
        new SimpleResultSlot(context);
        task = new AdcTask("Main", "", "");
    }

    private ProgramParser parser(String text) throws IOException {
        return new ProgramParser(context, task, text, new ParseErrorListener());
    }

    private CompileError onlyError() {
        List<CompileError> errors = context.getErrors();
        assertEquals(1, errors.size(), errors.toString());
        return errors.get(0);
    }

    @Test
    void correctProgramParsesWithoutErrors() throws IOException {
        String text = "(* count the starts *)\n"
                + "IF Start AND NOT Running THEN\n"
                + "    Count := Count + 1;\n"
                + "ELSIF Count >= 10 THEN\n"
                + "    Count := 0x0;\n"
                + "ELSE\n"
                + "    Flags[2].3 := Status:4 OR Start AND Running;\n"
                + "END_IF;\n"
                + "CASE Count OF\n"
                + "    1, 3..5: Running := TRUE; // started\n"
                + "END_CASE\n"
                + "FOR i := 1 TO 10 BY 2 DO Total := Total + ABS(i - 5); END_FOR;\n"
                + "Timer1(IN := Start, PT := T#5s, Q => Done);\n";

        ProgramParser parser = parser(text);
        ProgramGrammarParser.ProgramContext tree = parser.program();

        assertTrue(parser.hasNoErrors());
        assertTrue(context.getErrors().isEmpty(), context.getErrors().toString());
        List<ProgramGrammarParser.LineContext> lines = tree.body().line();
        assertEquals(4, lines.size());
        ProgramGrammarParser.ChoiceContext ifStatement = lines.get(0).block().choice();
        assertEquals(1, ifStatement.phrase().size());
        // AND binds tighter than OR: Status:4 OR (Start AND Running).
        ProgramGrammarParser.ExpressionContext value = ifStatement.tail().body().line(0).statement().assignment()
                .expression();
        assertEquals(2, value.chain().size());
        assertEquals(2, value.chain(1).segment(0).section().size());
        assertNotNull(lines.get(3).statement().command());
    }

    @Test
    void syntaxErrorIsReportedThroughTheCompileContextAtItsPlace() throws IOException {
        ProgramParser parser = parser("Count := 1;\nCount := (2 + ;\n");
        parser.program();

        assertFalse(parser.hasNoErrors());
        CompileError error = onlyError();
        assertEquals(CompileError.ErrorCode.PROGRAM_PARSE_ERROR, error.getErrorCode());
        assertEquals("syntax error at ';'", error.getArgs()[0]);
        assertSame(task, error.getSource());
        // Zero-based line, column, offset in the text and length of the offending token.
        assertArrayEquals(new int[] {1, 14, 26, 1}, error.getLocation());
    }

    @Test
    void characterTheLexerRejectsIsReportedOnItsOwnLine() throws IOException {
        parser("Count := 1;\n$Count := 2;\n").program();

        CompileError error = onlyError();
        assertEquals(CompileError.ErrorCode.PROGRAM_PARSE_ERROR, error.getErrorCode());
        assertEquals(1, error.getLocation()[0]);
        assertEquals(0, error.getLocation()[1]);
    }
}
