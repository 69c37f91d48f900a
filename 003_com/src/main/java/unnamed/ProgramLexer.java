/*
 * Lexer over in-memory program text that either sends syntax errors to a compile context or, for
 * standalone scans, drops them. The text reaches ANTLR as UTF-8 bytes that a nested stream encodes
 * on demand. Two static helpers scan a snippet: one for its first token not on channel 1, the
 * other for the channel-1 tokens that open its last line. Only the package constructor sets
 * context and source, which reportError depends on.
 */
package unnamed;

import com.renlalio.common.model.Copyable;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.StandardCharsets;

import org.antlr.v4.runtime.BaseErrorListener;
import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.Token;

/**
 * Extension of the lexer generated from the grammar.
 * <p>
 * Syntax errors found during lexical analysis are handed to the compile context of the source being read.
 */
public class ProgramLexer extends ProgramGrammarLexer implements ErrorReporter {

    /**
     * Set only by the package constructor; lexers built through the public constructors keep both
     * null and carry no error listeners, so nothing routes errors to reportError for them.
     */
    private ProjectValidator context;
    private Copyable source;

    /**
     * Get the first token in the indicated content that is not on channel 1.
     *
     * @param content   The text to scan.
     *
     * @return  The first such token, or {@code null} if the content could not be read.
     */
    public static Token firstToken(CharSequence content) {
        try {
            // The public constructor strips all listeners, so errors met during this scan are
            // dropped without a report.
            ProgramLexer lexer = new ProgramLexer(content, 4096);
            // Skips channel-1 tokens; the EOF token is on the default channel, so text holding
            // only channel-1 tokens yields EOF rather than null.
            Token token;
            while ((token = lexer.nextToken()) != null && token.getChannel() == 1);
            return token;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Get the last of the channel-1 tokens that open the text following the last line break of the content.
     *
     * @param content   The text to scan.
     * @param line      The number of passes made when scanning back for the line break.
     *
     * @return  The last such token, or {@code null} if there is none.
     */
    public static Token lastTokenBefore(CharSequence content, int line) {
        // The outer loop runs line + 1 times, but the inner scan stops on a newline without
        // stepping past it, so every pass after the first stays put: for "a\nb c" and any line of
        // 0 or more, posn ends at 1 and the snippet is "b c". Without a newline posn ends at -1
        // and the whole content is scanned; a negative line skips the scan and leaves posn on the
        // last character.
        int posn = content.length() - 1;
        int left = content.length();
        for ( ; line >= 0; line--) {
            while (posn >= 0 && content.charAt(posn) != '\n') posn--;
        }
        int start = posn + 1;
        // False when the content is empty, ends in a newline, or line is negative; all of these
        // return null.
        if (start < left) {
            try {
                ProgramLexer lexer = new ProgramLexer(content.subSequence(start, left), 4096);
                Token last = null;
                Token token;
                // Walks the leading run of channel-1 tokens and keeps the last of them; a snippet
                // that opens with any other token returns null.
                while ((token = lexer.nextToken()) != null && token.getType() != ProgramLexer.EOF &&
                       token.getChannel() == 1)
                {
                    last = token;
                }
                return last;
            } catch (IOException e) {}
        }
        // Also reached when the snippet's stream fails to read.
        return null;
    }

    /**
     * The delegated constructor first removes every listener, including ANTLR's console one, so
     * the given listener ends up the only one.
     */
    ProgramLexer(ProjectValidator context, Copyable source, String content, BaseErrorListener listener)
            throws IOException
    {
        this((CharSequence) content, 65536);
        this.context = context;
        this.source = source;
        addErrorListener(listener);
    }

    /**
     * Picked over the CharSequence overload for String arguments; the lexer ends up with no error
     * listeners.
     */
    public ProgramLexer(String content, int encoderBufferSize) throws IOException {
        this((CharSequence) content, encoderBufferSize);
        removeErrorListeners();
    }

    /**
     * CharStreams.fromStream reads and decodes the whole stream as UTF-8 before any token is
     * produced, so encoderBufferSize only sizes the intermediate byte buffer, not how much text
     * can be lexed.
     */
    public ProgramLexer(CharSequence content, int encoderBufferSize) throws IOException {
        super(CharStreams.fromStream(new CharSequenceInputStream(content, encoderBufferSize)));
        removeErrorListeners();

    }

    @Override
    public void reportError(String message, int line, int posn, int index, int length) {
        // ANTLR counts lines from 1; the mark is zero-based, as in ProgramParser.
        context.getCompileSink().setTarget(source, line - 1, posn, index, length);
        context.addErrorBySeverity(CompileError.ErrorCode.PROGRAM_PARSE_ERROR, CompileError.Severity.error, message);
    }

    /**
     * Input stream that encodes a character sequence into bytes on demand, one buffer at a time.
     */
    private static class CharSequenceInputStream extends InputStream {

        /**
         * chars tracks how far the text has been encoded; bytes holds the encoded bytes still to
         * be read, between its position and limit.
         */
        private final CharBuffer chars;
        private final ByteBuffer bytes;
        private final CharsetEncoder encoder;

        private CharSequenceInputStream(CharSequence source, int bufferSize) {
            this.encoder = StandardCharsets.UTF_8.newEncoder();
            chars = CharBuffer.wrap(source);
            bytes = ByteBuffer.allocate(bufferSize);
            // Flipping the empty buffer sets its limit to 0, so the first read sees nothing
            // remaining and triggers encodeNext.
            bytes.flip();
        }

        @Override
        public int read() {
            // Masking with 0xFF maps bytes to 0..255, keeping -1 free to mean end of stream.
            return ((bytes.hasRemaining() || encodeNext()) ? (bytes.get() & 0xFF) : -1);
        }

        @Override
        public int read(byte[] buffer, int offset, int limit) {
            // Returns at most what the current buffer holds and never refills in the middle of a
            // call: with 100 bytes buffered and 8192 requested, 100 are returned and the next call
            // encodes more.
            if (bytes.hasRemaining() || encodeNext()) {
                int remaining = bytes.remaining();
                int needed = limit;
                if (needed > remaining) {
                    needed = remaining;
                }
                bytes.get(buffer, offset, needed);
                return needed;
            } else {
                return -1;
            }
        }

        /**
         * endOfInput is taken before encoding, so the encoder gets true only on a call that starts
         * with every character consumed; that call flushes and, finding nothing new, returns
         * false. With 5000 ASCII characters and a 4096-byte buffer, calls yield 4096 bytes, then
         * 904, then end of stream.
         */
        private boolean encodeNext() {
            bytes.clear();
            boolean endOfInput = !chars.hasRemaining();
            encoder.encode(chars, bytes, endOfInput);
            if (endOfInput) encoder.flush(bytes);
            bytes.flip();
            return bytes.hasRemaining();
        }
    }

}
