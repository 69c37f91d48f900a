/*
 * Callback interface that hands text to a consumer one line at a time.
 */
package unnamed;

import java.util.function.Consumer;

public interface LineSource {
    void forEachLine(Consumer<String> lineConsumer);
}
