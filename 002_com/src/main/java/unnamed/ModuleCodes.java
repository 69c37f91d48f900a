/*
 * Decodes and builds 32-bit module codes: bits 28–31 hold the Group, bits 6–7 the CpuFamily, and
 * the low five bits a variant. Each enum constant stores its field value in a shared BitField
 * while it is constructed, and Matcher2.matches cuts that field out of a code and compares it with
 * the stored value. isFault, isRecoverable and isSupported combine these matches. getModuleName
 * turns a supported code into a display name, and toCode goes the other way, from a name such as
 * "P3-550" to a controller code.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Stream;

public class ModuleCodes
{
    interface Matcher2<T extends Enum<T>>
    {
        default boolean matches(T code, BitField<T> info, int value)
        {
            int width = info.width;
            int enumValue = info.values.get(code);
            // The mask is width ones: for width 4, 0x80000000 >> 3 sign-extends to 0xF0000000 and
            // >>> 28 leaves 0xF; width 2 gives 0x3. The code is shifted first, so with shift 28
            // the code 0x70000002 yields 7.
            int fieldValue = (value >>> info.shift & ((0x80000000 >> (width - 1)) >>> (32 - width)));

            return enumValue == fieldValue;
        }
    }

    public enum Group implements Matcher2<Group>
    {
        DI      (0x0),
        DO      (0x1),
        DCOMBO  (0x2),
        AI      (0x3),
        AO      (0x4),
        ACOMBO  (0x5),
        CNTRL   (0x6),
        COMM    (0x7),
        IM      (0x8),
        PS      (0x9),
        BASE    (0xA),
        DISPLAY (0xC);

        /**
         * info must keep no initializer: the constructors fill it through getInfo while the
         * constants are created, before the other static initializers run, and an initializer
         * would reset it afterwards.
         */
        private static BitField<Group> info;

        private static BitField<Group> getInfo()
        {
            return info != null ? info : (info = new BitField<>(Group.class, 28, 4));
        }

        Group(int value)
        {
            getInfo().setValue(this, value);
        }

        public boolean matches(int value)
        {
            return this.matches(Group.this, getInfo(), value);
        }
    };

    /**
     * && binds tighter than ||, so a code is a fault if its group is CNTRL, or if it is COMM with
     * variant 2 or 3; 0x70000003 is a fault, 0x70000001 is not.
     */
    public static boolean isFault(int code)
    {
        int sub = code & 0x1F;
        return (Group.CNTRL.matches(code) || Group.COMM.matches(code) && sub > 1 && sub < 4);
    }

    public static boolean isRecoverable(int code)
    {
        // Unlike isFault, COMM variants 0 and 1 also count, because only the upper bound sub < 4
        // applies.
        int sub = code & 0x1F;
        return (Group.CNTRL.matches(code) || Group.COMM.matches(code) && sub < 4);
    }

    /**
     * Supported means CNTRL or IM of any family, COMM except the PS_AMC family and except P3
     * variant 1, or BASE only in the P2 family.
     */
    public static boolean isSupported(int code)
    {
        return (Stream.of(Group.CNTRL, Group.IM)
                .anyMatch(g -> g.matches(code))
            || Group.COMM.matches(code) && !CpuFamily.PS_AMC.matches(code)
                && (!CpuFamily.P3.matches(code) || (code & 0x1F) != 1)
            || Group.BASE.matches(code) && CpuFamily.P2.matches(code));
    }

    public static class BitField<T extends Enum<T>>
    {
        public int shift;
        public int width;
        public Map<T, Integer> values = new HashMap<>();

        private BitField(Class<T> enumType, int shift, int width)
        {
            this.shift = shift;
            this.width = width;
        }

        private void setValue(T code, int index)
        {
            this.values.put(code, index);
        }
    }

    public enum CpuFamily implements Matcher2<CpuFamily>
    {
        P3      (0x0),
        P2      (0x1),
        P1      (0x2),
        PS_AMC  (0x3);

        /**
         * A model's list position plus one is its variant number; the null slots keep that
         * alignment where a variant is unused. PS_AMC has no list, so toCode on it fails and the
         * public toCode returns 0.
         */
        private static Map<CpuFamily, List<String>> cpuCodeByPn = Map.of(
            P3, Arrays.asList("530", "550", "550E"),
            P2, Arrays.asList(null,  "550", "622"),
            P1, Arrays.asList("520", "540", "550", null, "412")
        );

        private static BitField<CpuFamily> info;

        private static BitField<CpuFamily> getInfo()
        {
            return info != null ? info : (info = new BitField<>(CpuFamily.class, 6, 2));
        }

        CpuFamily(int value)
        {
            getInfo().setValue(this, value);
        }

        public boolean matches(int value)
        {
            return this.matches(CpuFamily.this, getInfo(), value);
        }

        private int toCode(String num)
        {
            // Example: P3 with "550" is 0x6800FF00 + 0 + (1 + 1) = 0x6800FF02, whose group nibble
            // 6 is CNTRL and whose variant 2 reads back as "P3-550"; a model missing from the list
            // gives indexOf -1 and so variant 0.
            return  0x6800FF00
                + (getInfo().values.get(this) << 6)                 // family identifier
                + cpuCodeByPn.get(this).indexOf(num) + 1;           // model identifier
        }

        @Override
        public String toString()
        {
            return super.name().replace('_', '-');
        }
    }

    public static String getModuleName(int code)
    {
        // The two family bits can hold only 0–3, and each of those values belongs to one constant.
        CpuFamily family = Stream.of(CpuFamily.values())
            .filter(c -> c.matches(code))
            .findFirst().orElse(null);

        if (!isSupported(code) || family == null) {
            return null;
        }
        else {
            String prefix = family.toString();
            Function<String, String> prefixMaker = sub -> prefix + "-" + sub;
            int variant = (code & 0x1F);

            if (Group.CNTRL.matches(code)) switch (family)
            {
                case P3:
                    return prefixMaker.apply(
                        variant == 1 ? "530"    :
                        variant == 2 ? "550"    :
                        variant == 3 ? "550E"   : "?");
                case P2:
                    return prefixMaker.apply(
                        variant == 2 ? "550"    :
                        variant == 3 ? "622"    : "?");
                // Handles P1, and also PS_AMC, since isSupported accepts CNTRL for any family.
                default:
                    return prefixMaker.apply(
                        variant == 1 ? "520"    :
                        variant == 2 ? "540"    :
                        variant == 3 ? "550"    :
                        variant == 5 ? "412"    : "?");
            }
            else if (Group.COMM.matches(code))
            {
                return prefixMaker.apply(
                    variant == 2 ? "RS"         :
                    variant == 3 ? "RX"         :
                    variant == 5 ? "SCM"        : "?");
            }
            else if (Group.IM.matches(code))
            {
                // Variants of 0x10 and above drop bit 4 and are appended with no hyphen: P1 with
                // variant 0x13 becomes "P13".
                return variant < 0x10
                    ? prefixMaker.apply(
                        variant == 1 ? "HSI"    :
                        variant == 2 ? "HSO"    : "?")
                    : prefix + (variant &= 0x0F);
            }
            else
            {
                // Only BASE codes reach here; a P2 code with low bits 0x15 becomes "P2-05B-R",
                // because bit 4 adds the "-R" suffix.
                variant &= 0x0F;
                String ret = String.format(prefix + "-%02dB", variant);
                if ((code & 0x10) != 0) ret += "-R";
                return ret;
            }
        }
    }

    public static boolean isValidCpuCode(String name)
    {
        try {
            // Takes the first two characters after the first hyphen: "P3-550" gives 55 and is
            // valid, "P2-622" gives 62 and is not; a missing hyphen, a short part or non-digits
            // all end in false.
            return Integer.parseInt(name.split("-")[1].substring(0, 2)) < 60;
        }
        catch (Exception e) {
            return false;
        }
    }

    public static int toCode(String part)
    {
        try {
            // The name is upper-cased first, so "p3-550e" works; a hyphen inside the family name,
            // as in "PS-AMC-x", leaves "PS" in parts[0], which is no constant, so 0 is returned.
            String[] parts = part.toUpperCase().split("-");
            return CpuFamily.valueOf(parts[0]).toCode(parts[1]);
        }
        catch (Exception e) {
            return 0;
        }
    }
}
