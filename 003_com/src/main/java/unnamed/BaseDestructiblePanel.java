/*
 * Abstract JPanel giving Destructible a no-op destruct that subclasses may override.
 */
package unnamed;

import javax.swing.JPanel;

public abstract class BaseDestructiblePanel extends JPanel implements Destructible {
    @Override
    public void destruct() {}
}
