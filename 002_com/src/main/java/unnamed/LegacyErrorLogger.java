/*
 * Deprecated AppLogger subclass that only passes its name to the parent.
 */
package unnamed;

@Deprecated
public class LegacyErrorLogger extends AppLogger {
    protected LegacyErrorLogger(String name) {
        super(name);
    }
}
