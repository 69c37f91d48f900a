package unnamed;

import com.renlalio.common.model.project.AdcProject;

/**
 * The characters a tag name may not contain: the double quote, the comma and the parentheses
 * (see IpAddressUtils.isSafeIdentifier) and the default bit-of-word and structure separators.
 */
public final class ReservedChars {

    public static final Character[] reserved = {
        '"', ',', '(', ')',
        AdcProject.bitOfWordTokenDefaults[0].charAt(0),
        AdcProject.structureTokenDefaults[0].charAt(0)
    };

    private ReservedChars() {
    }

    /**
     * @return the reserved characters separated by spaces, for messages
     */
    public static String asString() {
        StringBuilder sb = new StringBuilder();
        for (Character c : reserved) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * @return whether the text contains a reserved character
     */
    public static boolean isReserved(String text) {
        if (text == null) {
            return false;
        }
        for (Character c : reserved) {
            if (text.indexOf(c) >= 0) {
                return true;
            }
        }
        return false;
    }
}
