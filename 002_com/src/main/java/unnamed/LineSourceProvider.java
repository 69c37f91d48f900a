/*
 * Gives callers a LineSource from which to read lines.
 */
package unnamed;

public interface LineSourceProvider {
    LineSource getLineSource();
}
