/*
 * Functional interface that turns one Slot into its encoded configuration bytes; ModuleByteType
 * constants implement it with lambdas.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.Slot;

@FunctionalInterface
public interface ByteExtractor {
    byte[] deriveBytes(Slot slot);
}
