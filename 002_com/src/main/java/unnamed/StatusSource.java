/*
 * Contract for an object that exposes and refreshes a status text.
 */
package unnamed;

public interface StatusSource {
    String getStatusText();

    void refreshStatus();
}
