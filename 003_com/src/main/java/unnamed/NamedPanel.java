/*
 * Keeps a caption label and its owning DevicesPanel for subclasses and sets the component name. It
 * receives hardware callbacks through HardwareListener's no-op defaults.
 */
package unnamed;

import javax.swing.JPanel;

/**
 * Panel with a label, owned by a DevicesPanel.
 */
public class NamedPanel extends JPanel implements HardwareListener {

    protected DevicesPanel owner;
    protected String label;

    /**
     * Constructor.
     */
    public NamedPanel(String label, DevicesPanel owner, String name) {
        this.owner = owner;
        this.label = label;
        setName(name);
    }
    
    public String getLabel() {
        return this.label;
    }

    /**
     * Checks if two objects are the same
     *
     * @param o object to compare
     * @return true if comparing the same object
     */
    @Override
    public boolean equals(Object o) {
        // This delegates to Object's identity check, so two panels are equal only if they are the
        // same instance.
        return super.equals(o);
    }
}
