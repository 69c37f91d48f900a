package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * An enumeration of the numeric and string variables referenced by the PLC.
 */
public enum ViewMarQVariable {
    /**
     * Numeric ids run from 100 to 162 in steps of 2 and string ids from 200 to 950 in steps of 50,
     * so no id is shared and the id maps hold all 48 constants.
     */
    NUMVAR1(1, 100, 1),
    NUMVAR2(2, 102, 1),
    NUMVAR3(3, 104, 1),
    NUMVAR4(4, 106, 1),
    NUMVAR5(5, 108, 1),
    NUMVAR6(6, 110, 1),
    NUMVAR7(7, 112, 1),
    NUMVAR8(8, 114, 1),
    NUMVAR9(9, 116, 1),
    NUMVAR10(10, 118, 1),
    NUMVAR11(11, 120, 1),
    NUMVAR12(12, 122, 1),
    NUMVAR13(13, 124, 1),
    NUMVAR14(14, 126, 1),
    NUMVAR15(15, 128, 1),
    NUMVAR16(16, 130, 1),
    NUMVAR17(17, 132, 1),
    NUMVAR18(18, 134, 1),
    NUMVAR19(19, 136, 1),
    NUMVAR20(20, 138, 1),
    NUMVAR21(21, 140, 1),
    NUMVAR22(22, 142, 1),
    NUMVAR23(23, 144, 1),
    NUMVAR24(24, 146, 1),
    NUMVAR25(25, 148, 1),
    NUMVAR26(26, 150, 1),
    NUMVAR27(27, 152, 1),
    NUMVAR28(28, 154, 1),
    NUMVAR29(29, 156, 1),
    NUMVAR30(30, 158, 1),
    NUMVAR31(31, 160, 1),
    NUMVAR32(32, 162, 1),
    STRVAR1(1, 200, 2),
    STRVAR2(2, 250, 2),
    STRVAR3(3, 300, 2),
    STRVAR4(4, 350, 2),
    STRVAR5(5, 400, 2),
    STRVAR6(6, 450, 2),
    STRVAR7(7, 500, 2),
    STRVAR8(8, 550, 2),
    STRVAR9(9, 600, 2),
    STRVAR10(10, 650, 2),
    STRVAR11(11, 700, 2),
    STRVAR12(12, 750, 2),
    STRVAR13(13, 800, 2),
    STRVAR14(14, 850, 2),
    STRVAR15(15, 900, 2),
    STRVAR16(16, 950, 2);

    private final static int TYPE_UNKNOWN = 0;
    private final static int TYPE_NUMERIC = 1;
    private final static int TYPE_STRING = 2;

    private String        m_strName;
    private Integer             m_intVariableId; // Value used by PLC
    private Integer             m_intType;

    private static Map<Integer, String>   m_idToName =   new HashMap<Integer, String>();
    private static Map<String,  Integer>  m_nameToId =   new HashMap<String,  Integer>();
    private static Map<String,  Integer>  m_nameToType = new HashMap<String,  Integer>();
    private static TreeMap <String, Integer> m_SortedMap = new TreeMap <String, Integer> (NaturalOrderComparator.naturalOrder);

    static {
        // The maps are filled here, not in the constructor, because enum constants are built
        // before the static maps above are initialized, so a put from the constructor would hit a
        // null map.
        for(ViewMarQVariable v : ViewMarQVariable.values()) {
            m_idToName.put  (v.getVariableId(), v.getName());
            m_nameToId.put  (v.getName(),       v.getVariableId());
            m_nameToType.put(v.getName(),       v.getType());
        }
        // Filled after the loop so the sorted view holds every name in natural order: "Numeric Var
        // 2" before "Numeric Var 10", and all numeric names before the string names.
        m_SortedMap.putAll(m_nameToId);
    }
    /**
     * @param varIndex - The index of the variable. This defines the variable name.
     * @param varValue - The value used to reference this variable by the PLC.
     * @param varType -  The type of the variable (string or numeric).
     */
    private ViewMarQVariable(Integer varIndex, Integer varValue, Integer varType) {
        m_intType = varType;
        // Any type other than 0 or 1 gets a string name, e.g. (3, 300, 2) gives "String Var 3".
        // The index only builds the name; the PLC id is varValue.
        switch(m_intType) {
            case TYPE_UNKNOWN:
                m_strName = "[Unknown]";
                break;
            case TYPE_NUMERIC:
                m_strName = "Numeric Var " + varIndex;
                break;
            default:
                m_strName = "String Var " + varIndex;
                break;
        }
        m_intVariableId = varValue;
    }

    /**
     * @return - The name of the variable. There is no duplicate values.
     */
    public String getName() {
        return m_strName;
    }

    /**
     * @return The type (string, numeric...)
     */
    public Integer getType() {
        return m_intType;
    }

    /**
     * @return - The value used by the PLC to reference this variable.
     */
    public Integer getVariableId() {
        return m_intVariableId;
    }

    /**
     * Counts distinct ids, which equals the number of constants (48) only while ids stay unique.
     */
    public static int GetMaxTags() {
        return m_idToName.values().size();
    }

    /**
     * @param variableId The tag variable id.
     * @return the variable name for the given variable id
     */
    public static String GetVariableName(Integer variableId) {
        return m_idToName.get(variableId);
    }

    /**
     * @param variableName The variable name
     * @return The tag variable id associated with the given name.
     */
    public static Integer GetVariableId(String variableName) {
        return m_nameToId.get(variableName);
    }

    /**
     * @param variableName The variable name.
     * @return True if the name given is associated to a string variable. Else false.
     */
    public static boolean IsStringVariable(String variableName) {
        // The map holds Integer, so equals compares values and an unknown name (null type) gives false.
        return (variableName == null) ? false : Integer.valueOf(TYPE_STRING).equals(m_nameToType.get(variableName));
    }

    /**
     * @param variableId The variable id.
     * @return True if the id given is associated to a string variable. Else false.
     */
    public static boolean IsStringVariable(Integer variableId) {
        // An id with no entry yields a null name, which the overload turns into false.
        String variableName = m_idToName.get(variableId);
        return IsStringVariable(variableName);
    }

    /**
     * @param variableName The variable name.
     * @return True if the name given is associated to a numeric variable. Else false.
     */
    public static boolean IsNumericVariable(String variableName) {
        return (variableName == null) ? false : Integer.valueOf(TYPE_NUMERIC).equals(m_nameToType.get(variableName));
    }

    /**
     * @param variableId The variable id.
     * @return True if the id given is associated to a numeric variable. Else false.
     */
    public static boolean IsNumericVariable(Integer variableId) {
        String variableName = m_idToName.get(variableId);
        return IsNumericVariable(variableName);
    }

    /**
     * @return An ArrayList of the existing variable names.
     */
    public static ArrayList<String> GetVariableNameList() {
        // A fresh copy in HashMap order, not sorted; GetSynchronizedSortedLists gives the ordered
        // form.
        return new ArrayList<String>(m_nameToId.keySet());
    }

    /**
     * @return An ArrayList of the existing variable IDs.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static ArrayList<String> GetVariableIdList() {
        return new ArrayList(m_idToName.keySet());
    }
    /**
     * Index 0 holds the names and index 1 the ids, position for position. Each list starts with a
     * blank entry ("" paired with null), so with 48 constants both lists have 49 entries.
     */
    public static Vector <ArrayList> GetSynchronizedSortedLists() {
    	Vector <ArrayList> synchronizedSortedLists = new Vector <ArrayList>(2);
    	
        ArrayList<String>  strNames = new ArrayList<String>();
        ArrayList<Integer> intVals = new ArrayList<Integer>();
    	
        strNames.add("");
        intVals.add(null);

        for (String strName : m_SortedMap.keySet()) {
            strNames.add(strName);
            intVals.add(m_SortedMap.get(strName));
        }
        
        synchronizedSortedLists.add(0, strNames); 
        synchronizedSortedLists.add(1, intVals);
        
    	return synchronizedSortedLists;
    }
    /*
     * Natural order comparator comparing Strings by treating their embedded digits as whole numbers (as opposed to, for example, digit-by-digit).  
     * For example, it supplies the ordering such as [FLC6, FLC13, FLC24, FLC106] as opposed to standard alphabetical ordering giving [FLC106,  FLC13,  FLC24,  FLC6] .
     */
    private final static class NaturalOrderComparator implements Comparator {

        private final static Comparator naturalOrder = new NaturalOrderComparator();

        public NaturalOrderComparator() {}

        /**
         * Compares the digit runs at the start of both strings. The longer run is larger, and for
         * equal lengths the first differing digit decides. For "13" vs "6", bias becomes -1 at '1'
         * < '6', then "6" ends first, so 1 is returned.
         */
        int compareDigitRuns(String s1, String s2) {
            char c1, c2;
            int bias = 0;
            int p1 = 0, p2 = 0;

            while(true) {
                c1 = safeCharAt(s1, p1);
                c2 = safeCharAt(s2, p2);

                if(!Character.isDigit(c1) && !Character.isDigit(c2)) {break;} // end of digits.
                if(!Character.isDigit(c1)) {return -1;} // s1 ended while s2 didn't.  Ergo, digits of s1 are less.
                if(!Character.isDigit(c2)) {return  1;} // s2 ended while s1 didn't.  Ergo, digits of s2 are less.

                if(c1 < c2) {
                    if(bias == 0) {bias = -1;}
                } else if(c1 > c2) {
                    if(bias == 0) {bias =  1;}
                } else if(c1 == 0 && c2 == 0) {
                    break;
                }
                p1++;
                p2++;
            }
            return bias;
        }
        @Override
        public int compare(Object o1, Object o2) {
            // Any object is compared through toString, so both arguments must be non-null.
            final String s1 = o1.toString(), s2 = o2.toString();

            int bias1 = 0, bias2 = 0, pos1 = 0, pos2 = 0;
            char c1, c2;

            while(true) {
                bias1 = 0;
                bias2 = 0;
                c1 = safeCharAt(s1, pos1);
                c2 = safeCharAt(s2, pos2);

                // skip over leading spaces/zeros
                while(Character.isSpaceChar(c1) || c1== '0') {
                    // Spaces and zeros are skipped without being compared, so "x01" and "x1"
                    // compare equal. A space resets the zero count, and only zeros counted in the
                    // final pass reach the tiebreak.
                    if(c1== '0') { bias1++; }
                    else         { bias1 = 0; }
                    c1 = safeCharAt(s1, ++pos1);
                }

                while(Character.isSpaceChar(c2) || c2== '0') {
                    if(c2== '0') { bias2++; }
                    else         { bias2 = 0; }
                    c2 = safeCharAt(s2, ++pos2);
                }

                if(Character.isDigit(c1) && Character.isDigit(c2)) {
                    // Only run length and the first differing digit are decided here; on a tie the
                    // loop goes on one character at a time.
                    final int result = compareDigitRuns(s1.substring(pos1), s2.substring(pos2));
                    if(result != 0) {
                        return result;
                    }
                }
                // Both strings are exhausted here. More trailing zeros sort later, e.g. "a0" after
                // "a".
                if(c1 == 0 && c2 == 0) {	return bias1 - bias2; }	
                // Plain char comparison, so ordering is case-sensitive: 'Z' sorts before 'a'.
                if     (c1 < c2)       { return -1; }
                else if(c1 > c2)       { return  1; }

                pos1++; 
                pos2++;
            }
        }

        /**
         * Char 0 marks the end. It is neither a digit nor a space char, so every scan loop stops
         * there.
         */
        public char safeCharAt(String s, int i) {
            if(i >= s.length()) {return 0;}
            return s.charAt(i);
        }
    }
}
