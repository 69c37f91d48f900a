/*
 * Callbacks that the EIP panels use to report edits, switch EIP on or off and find an owner window
 * for dialogs.
 */
package unnamed;

import java.awt.Component;

public interface PanelHost {
    void markChanged();
    void setEipEnabled(boolean enable);
    Component getOwner();
}
