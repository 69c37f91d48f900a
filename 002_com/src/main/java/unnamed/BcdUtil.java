/*
 * Packs a decimal integer into BCD, one digit per four-bit nibble, and checks tag strings against
 * a fixed pattern.
 */
package unnamed;

import java.util.ArrayList;
import java.util.stream.Stream;

public class BcdUtil {

    public static boolean matchesTag(String tag) {
        return tag.matches("T..NA..RG..4T..W");
    }

    public static int packBcd(int decValue) {
        int packed=0;
        ArrayList<Integer> bcdArray = new ArrayList<Integer>();
        // peek adds each remainder before allMatch tests it, so the closing zero adds a leading 0
        // digit too: 42 gives the list [0,4,2] and packs to 0x042, which is 66.
        Stream.iterate(decValue, i -> i/10)
            .peek(i -> bcdArray.add(0, i%10))
            .allMatch(i -> i>0);
        for (int p : bcdArray){
            packed=packed<<4|p;
        }
        return packed;
    }
    
}
