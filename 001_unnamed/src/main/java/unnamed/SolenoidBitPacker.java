/*
 * Turns valve states into the packed bytes for a solenoid section, two bits per valve. All
 * SOLENOID_V2 solenoids are handled first, then all SOLENOID_V1 ones. Each solenoid processed is
 * removed from the caller's list, so later calls see only what is left.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.solenoids.Solenoid;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.solenoids.SolenoidCatalog;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.solenoids.Valve;

import java.util.BitSet;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Takes valve statuses and combines them into a bitset of bytes for EB80.
 */
public class SolenoidBitPacker {

    public static byte[] packValveBits(int maxValves, LinkedList<Solenoid> solenoids) {
        int valveCounter = 0;
        int bitSetIndex = 0;
        // two bits per valve
        BitSet bitSet = new BitSet(maxValves * 2);
        // Filtering into a new list first lets the loop remove items from solenoids without a
        // ConcurrentModificationException.
        List<Solenoid> solenoidsV2 = solenoids.stream().filter(s -> s.getCategory() == SolenoidCatalog.Category.SOLENOID_V2).collect(Collectors.toList());
        for (Solenoid inSolenoid : solenoidsV2) {

            for (Valve valve : inSolenoid.getValves()) {
                // Once maxValves valves are counted the inner loop stops, but later solenoids are
                // still removed from the list.
                if (valveCounter == maxValves) {
                    break;
                }
                int status = valve.getStatus();
                // Bits are written lowest index first: status 1 sets the first bit, 2 the second,
                // 3 both and 0 neither. Any other status writes no bits yet still counts the
                // valve. A first valve with status 2 gives byte 0 the value 0x02.
                if (status == 1) {
                    bitSet.set(bitSetIndex++, true);
                    bitSet.set(bitSetIndex++, false);
                } else if (status == 2) {
                    bitSet.set(bitSetIndex++, false);
                    bitSet.set(bitSetIndex++, true);
                } else if (status == 3) {
                    bitSet.set(bitSetIndex++, true);
                    bitSet.set(bitSetIndex++, true);
                } else if (status == 0) {
                    bitSet.set(bitSetIndex++, false);
                    bitSet.set(bitSetIndex++, false);
                }
                valveCounter++;
            }

            // A V2 solenoid without valves reserves four zero bits and counts as two valves.
            if (inSolenoid.getValves().size() == 0) {
                bitSet.set(bitSetIndex++, false);
                bitSet.set(bitSetIndex++, false);
                bitSet.set(bitSetIndex++, false);
                bitSet.set(bitSetIndex++, false);
                valveCounter += 2;
            }

            solenoids.remove(inSolenoid);
        }

        List<Solenoid> solenoidsV1 = solenoids.stream().filter(s -> s.getCategory() == SolenoidCatalog.Category.SOLENOID_V1).collect(Collectors.toList());
        for (Solenoid inSolenoid : solenoidsV1) {

            for (Valve valve : inSolenoid.getValves()) {
                if (valveCounter == maxValves) {
                    break;
                }
                int status = valve.getStatus();
                if (status == 1) {
                    bitSet.set(bitSetIndex++, true);
                    bitSet.set(bitSetIndex++, false);
                } else if (status == 2) {
                    bitSet.set(bitSetIndex++, false);
                    bitSet.set(bitSetIndex++, true);
                } else if (status == 3) {
                    bitSet.set(bitSetIndex++, true);
                    bitSet.set(bitSetIndex++, true);
                } else if (status == 0) {
                    bitSet.set(bitSetIndex++, false);
                    bitSet.set(bitSetIndex++, false);
                }
                valveCounter++;
            }

            // A V1 solenoid without valves reserves two zero bits and counts as one valve.
            if (inSolenoid.getValves().size() == 0) {
                bitSet.set(bitSetIndex++, false);
                bitSet.set(bitSetIndex++, false);
                valveCounter++;
            }
            solenoids.remove(inSolenoid);
        }
        // toByteArray stores bit i in byte i / 8 at position i % 8 and drops trailing zero bytes.
        // The result can therefore be shorter than the bits written, and is empty when no bit is
        // set.
        return bitSet.toByteArray();
    }

}
