package unnamed;

/**
 * Role passed to configureSlot. Solenoid allocation uses SOLENOID.
 */
public enum ModuleType {
    SOLENOID,
    IIOT,
    SIGNALMODULE,
    UNASSIGNED
}
