/*
 * Builds a fixed 347-byte image from the section table. Each SIGNALMODULE, SOLENOID or IIOT
 * section writes its code byte at its offset and its payload right after it, and other section
 * types leave their bytes at zero. Signal-module and solenoid payloads remove entries from the
 * caller's lists as they are written, so sections are handled in table order against what earlier
 * sections left.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.EB80Module;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.solenoids.Solenoid;

import java.nio.ByteBuffer;
import java.util.LinkedList;

public class ModuleBytesEncoder {

    public static byte[] encodeAll(
            LinkedList<Solenoid> solenoids,
            LinkedList<EB80Module> modules,
            IiotData iiot,
            SectionTable sections) {

        // Every writer wraps this same array in a ByteBuffer, so puts land in it directly. A
        // payload running past the end throws BufferOverflowException.
        byte[] data = new byte[347];
        for (SlotEntry entry : sections.getSections()) {
            switch (entry.getType()) {
                case SIGNALMODULE:
                    encodeSignalModules(data, entry, modules);
                    continue;
                case SOLENOID:
                    encodeSolenoids(data, entry, solenoids);
                    continue;
                case IIOT:
                    encodeIiot(data, entry, iiot);
                    continue;
                default:
                    continue;
            }
        }

        return data;
    }

    private static void encodeSignalModules(byte[] data, SlotEntry entry, LinkedList<EB80Module> modules) {
        data[entry.getOffset()] = (byte) entry.getCode();

        // Each pass takes the first module whose category name equals the encoding's enum name,
        // writes its bytes and removes it from the list, so the next pass finds the next matching
        // module.
        int modulesMax = entry.getPosition().getModulesAssigned();
        ModuleEncoding encoding = entry.getPosition().getModuleGroup();
        double encodeLength = encoding.getBytesRequired();

        int offset = entry.getOffset() + 1;
        ByteBuffer buffer = ByteBuffer.wrap(data);

        for (int n = 0; n < modulesMax; n++) {
            EB80Module module = modules.stream()
                    .filter(m -> m.getModuleCategory().name().equals(encoding.name()))
                    .findFirst()
                    .orElse(null);

            byte[] mData = encoding.deriveBytes(module);
            buffer.position(offset);
            buffer.put(mData);
            // The compound assignment narrows the double back to int, dropping any fraction of
            // bytesRequired.
            offset += encodeLength;
            modules.remove(module);
        }
    }

    private static void encodeIiot(byte[] data, SlotEntry entry, IiotData iiot) {
        data[entry.getOffset()] = (byte) entry.getCode();
        // The 21-byte payload keeps byte 0 at zero and reads each value by its byte index. Values
        // 5 and 8 are written big-endian over two bytes and values 11 and 16 over four, which is
        // why indices 6, 9, 12 to 14 and 17 to 19 are not read. A value 0x1234 at index 5 yields
        // 0x12 then 0x34.
        byte[] result = new byte[21];
        result[0] = (byte) 0;

        IiotData.IiotValues iiotValues = iiot.getValues();

        result[1] = iiotValues.get(1).byteValue();
        result[2] = iiotValues.get(2).byteValue();
        result[3] = iiotValues.get(3).byteValue();
        result[4] = iiotValues.get(4).byteValue();

        result[5] = (byte) ((iiotValues.get(5).intValue() >> 8) & 0xFF);
        result[6] = (byte) (iiotValues.get(5).intValue() & 0xFF);

        result[7] = iiotValues.get(7).byteValue();


        result[8] = (byte) ((iiotValues.get(8).intValue() >> 8) & 0xFF);

        result[9] = (byte) (iiotValues.get(8).intValue() & 0xFF);

        result[10] = iiotValues.get(10).byteValue();

        result[11] = (byte) ((iiotValues.get(11).intValue() >> 24) & 0xFF);
        result[12] = (byte) ((iiotValues.get(11).intValue() >> 16) & 0xFF);
        result[13] = (byte) ((iiotValues.get(11).intValue() >> 8) & 0xFF);
        result[14] = (byte) (iiotValues.get(11).intValue() & 0xFF);

        result[15] = iiotValues.get(15).byteValue();

        result[16] = (byte) ((iiotValues.get(16).intValue() >> 24) & 0xFF);
        result[17] = (byte) ((iiotValues.get(16).intValue() >> 16) & 0xFF);
        result[18] = (byte) ((iiotValues.get(16).intValue() >> 8) & 0xFF);
        result[19] = (byte) (iiotValues.get(16).intValue() & 0xFF);

        result[20] = iiotValues.get(20).byteValue();

        int offset = entry.getOffset() + 1;
        ByteBuffer buffer = ByteBuffer.wrap(data);
        buffer.position(offset);
        buffer.put(result);
        // The data is marked as encoded once its block is in the array.
        iiot.setEncoded(true);
    }

    private static void encodeSolenoids(byte[] data, SlotEntry entry, LinkedList<Solenoid> solenoids) {
        data[entry.getOffset()] = (byte) entry.getCode();
        int modulesMax = entry.getPosition().getModulesAssigned();
        // The packer also removes the solenoids it processes from the shared list.
        byte[] mData = SolenoidBitPacker.packValveBits(modulesMax, solenoids);
        int offset = entry.getOffset() + 1;
        ByteBuffer buffer = ByteBuffer.wrap(data);
        buffer.position(offset);
        buffer.put(mData);

    }
}
