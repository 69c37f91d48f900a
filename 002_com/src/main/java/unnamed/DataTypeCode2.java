/*
 * Maps short data-type tags to one-byte group codes and gives a reverse lookup from code to tag.
 * The static block copies every constant's tag and code into an unmodifiable map once, when the
 * class loads. findTagByGroup then scans that map.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public enum DataTypeCode2 {
    SYS_C("C", (byte)1),
    SYS_SG("SG", (byte)2),
    
    SYS_SBR("SBR", (byte)14),
    
    SYS_SBRW("SBRW", (byte)15),
    
    SYS_US8("US8", (byte)17),
    
    SYS_S16("S16", (byte)33),
    SYS_BCD16("BCD16", (byte)34),
    SYS_US16("US16", (byte)35),
    SYS_H16("H16", (byte)36),
    
    SYS_SWR("SWR", (byte)46),
    SYS_SWRW("SWRW", (byte)47),
    
    SYS_S32("S32", (byte)49),
    SYS_BCD32("BCD32", (byte)50),
    SYS_F32("F32", (byte)51),
    
    SYS_AR1C("AR1C", (byte)65),
    SYS_AR2C("AR2C", (byte)66),
    
    SYS_AR1US8("AR1US8", (byte)81),
    SYS_AR2US8("AR2US8", (byte)82),
    SYS_STR("STR", (byte)83),
    SYS_SSTR("SSTR", (byte)84),
    SYS_AR1STR("AR1STR", (byte)85),
    SYS_AR2STR("AR2STR", (byte)86),
    SYS_AR1S16("AR1S16", (byte)97),
    SYS_AR2S16("AR2S16", (byte)98),
    SYS_AR1H16("AR1H16", (byte)99),
    SYS_AR2H16("AR2H16", (byte)100),
    SYS_AR1US16("AR1US16",(byte)101),
    SYS_AR2US16("AR2US16",(byte)102),
    SYS_AR1BCD16("AR1BCD16", (byte)103),
    SYS_AR2BCD16("AR2BCD16", (byte)104),
    SYS_AR1S32("AR1S32", (byte)113),
    SYS_AR2S32("AR2S32", (byte)114),
    SYS_AR1BCD32("AR1BCD32", (byte)115),
    SYS_AR2BCD32("AR2BCD32", (byte)116),
    SYS_AR1F32("AR1F32", (byte)117),
    SYS_AR2F32("AR2F32", (byte)118),
    
    SYS_DI("DI", (byte)-127),
    SYS_DO("DO", (byte)-126),
    SYS_MST("MST", (byte)-113),
    SYS_AIS32("AIS32", (byte)-79),
    SYS_AOS32("AOS32", (byte)-78),
    SYS_AIF32("AIF32", (byte)-77),
    SYS_AOF32("AOF32", (byte)-76),
;

    final private String idTag;
    final private byte idGrp;
    /**
     * Keyed by tag. Each value is the constant's byte code widened to int, so it keeps the byte's
     * sign and lies in -128 to 127.
     */
    final private static Map<String, Integer> codeMap;
    static {
        codeMap = Collections.unmodifiableMap(buildCodeMap());
    }

    DataTypeCode2(String idTag, byte idGrp) {
        this.idTag = idTag;
        this.idGrp = idGrp;
    }

    /**
     * Scans the map in linear order and returns the tag whose code equals grp, or null when none
     * does. Codes are stored signed, so findTagByGroup(-127) returns "DI" while
     * findTagByGroup(129) returns null. The listed codes are all distinct, so at most one tag can
     * match.
     */
    public static String findTagByGroup(int grp) {
        for (Map.Entry<String, Integer> entry : codeMap.entrySet()) {
            if (entry.getValue().equals(grp)) {
                return entry.getKey();
            }
        }
        return null;
    }

    private static Map<String, Integer> buildCodeMap() {
        Map<String, Integer> codes = new HashMap<>();
        for (DataTypeCode2 pt : DataTypeCode2.values()) {
            // Tags are unique among the constants, so no put replaces an earlier entry.
            codes.put(pt.idTag, (int)pt.idGrp);
        }
        return codes;
    }
}
