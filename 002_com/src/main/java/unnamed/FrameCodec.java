/*
 * Packs six integers into a fixed 7-byte frame and reads them back. The first value takes two
 * big-endian bytes, and each of the others takes one byte.
 */
package unnamed;

public class FrameCodec {
    /**
     * Only the low 16 bits of k1 and the low 8 bits of k2 to k6 are kept. For example, k1 =
     * 0x12345 is stored as 0x23, 0x45.
     */
    public static byte[] buildFrame(int k1, int k2, int k3, int k4, int k5, int k6) {
        byte[] array = new byte[7];
        writeWord(array, 0, k1);
        array[2] = (byte)k2;
        array[3] = (byte)k3;
        array[4] = (byte)k4;
        array[5] = (byte)k5;
        array[6] = (byte)k6;
        return array;
    }

    public static int readLength(byte[] array) {
        return readUnsigned(array, 0, 2);
    }

    /**
     * The byte is sign-extended, so a stored 0xFF reads back as -1. readLength, by contrast, is
     * unsigned.
     */
    public static int readByte2(byte[] array) {
        return (int)array[2];
    }

    public static int readByte3(byte[] array) {
        return (int)array[3];
    }

    public static int readByte4(byte[] array) {
        return (int)array[4];
    }

    public static int readByte5(byte[] array) {
        return (int)array[5];
    }

    public static int readByte6(byte[] array) {
        return (int)array[6];
    }

    /**
     * Big-endian unsigned read. For example, bytes 0x01, 0x02 give (1 << 8) + 2 = 258.
     */
    private static int readUnsigned(byte[] array, int offset, int len) {
        int val = 0;
        for (int i = 0; i < len; i++) {
            val = (val << 8) + (array[offset + i] & 0xFF);
        }
        return val;
    }

    protected static void writeWord(byte[] array, int offset, int val) {
        byte b1 = (byte)((val & 0xFF00) >> 8);
        byte b2 = (byte)(val & 0xFF);
        array[offset] = b1;
        array[offset + 1] = b2;
    }
}
