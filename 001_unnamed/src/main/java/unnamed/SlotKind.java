package unnamed;

/**
 * Role passed to configureSlot. Solenoid allocation uses SOLENOID.
 */
public enum SlotKind {
    SOLENOID,
    IIOT,
    SIGNALMODULE,
    UNASSIGNED
}
