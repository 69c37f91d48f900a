/*
 * Contract for an on/off state paired with a settable float level.
 */
package unnamed;

public interface ToggleableLevel {

    boolean isActive();
    void setActive(boolean bVal);
    void setLevel(float level);

}
