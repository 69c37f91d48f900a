package unnamed;

import java.util.EventListener;

/**
 * The common type of the listeners that receive data and replies from a PLC (monitor data, test
 * data, command replies); the monitors and the listener thread keep them by this type.
 */
public interface DataListenerBase extends EventListener
{
}
