/*
 * Callback through which ParseErrorListener hands each syntax error to its recognizer.
 */
package unnamed;

/**
 * Receives the syntax errors found while lexing or parsing program text.
 */
public interface ErrorReporter {

    void reportError(String message, int line, int posn, int index, int length);

}
