package unnamed;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.data.IpAddressUtils.Punctuation;
import com.jidesoft.grid.HierarchicalTableModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

/**
 * Interface for table models which manage lists of tags
 */
public interface TagTableModel extends HierarchicalTableModel {

    /**
     * Get row tags for a specific row
     * @param row  row to examine
     * @return list of row tags
     */
    List<AdcAbstractTag> getRowTags(int row);

    /**
     * Find rows of matching tag
     * @param match tag string to find
     * @return a list ro row indices that match
     */
    List<Integer> findRows(String match);

    /**
     * Match rows to criteria
     *
     * @param tagMatch String to match
     * @param tagName tag name to find
     * @param tmodelCount count of row
     * @return List of row id's that match
     */
    default List<Integer> matchRows(String tagMatch, String tagName, int tmodelCount) {
        // Returns no rows unless tagMatch starts with the normalized name and is followed by a
        // Punctuation symbol.
        String actualName = normalizeTagName(tagName, tagMatch);
        int matchLength = actualName.length();
        if ( (tagMatch.indexOf(actualName) != 0) || (tagMatch.length() <= matchLength) || !Punctuation.containsSymbol(tagMatch.charAt(matchLength)) ) {
            return Collections.emptyList();
        }
        // Digit runs separated by symbols are multiplied, and the scan stops at the first other
        // character. Runs 3 and 4 give 12, so row 11 is returned. A zero gives row -1.
        try {
            int mult = 1;
            StringBuilder buf = new StringBuilder();
            boolean hasDigit = false;
            // O(n), where n is the string length
            for (char ch : tagMatch.substring(matchLength).toCharArray()) {
                if (Character.isDigit(ch)) {
                    buf.append(ch);
                    hasDigit = true;
                } else if (Punctuation.containsSymbol(ch)) {
                    if (buf.length() > 0) {
                        mult *= Integer.parseInt(buf.toString());
                        buf.setLength(0);
                    }
                } else {
                    break;
                }
            }
            if (buf.length() > 0) {
                mult *= Integer.parseInt(buf.toString());
            }
            if (hasDigit) {
                return Arrays.asList(mult - 1);
            }
        } catch (Exception exc) {
            return Collections.emptyList();
        }
        // A match without digits selects every row from 0 to tmodelCount - 1.
        return IntStream.range(0, tmodelCount).boxed().collect(Collectors.toList());
    }

    /**
     * Match rows to tags availabe
     *
     * @param tagMatch String to match
     * @param countSupplier supplier of number of rows to check
     * @param findValue value to find
     * @return list of row indices that have matching tags
     */
    default List<Integer> matchTagRows(String tagMatch, Supplier<Integer> countSupplier, Function<Integer, AdcAbstractTag> findValue) {
        // Keeps the rows whose tag is non-null and whose normalized name starts tagMatch. The name
        // must end the match or be followed by a Punctuation symbol. "Pump" matches "Pump" but not
        // "Pumps", as long as "s" is not a symbol.
        final int conditionLength = tagMatch.length();
        return IntStream.range(0, countSupplier.get().intValue()).filter(
            // find matching tag names
            index -> Stream.of(findValue.apply(index)).allMatch(
                tag -> (tag != null) && (
                    Stream.of( normalizeTagName(tag.getTagName(), tagMatch)).allMatch(
                        tname -> (tagMatch.indexOf(tname) == 0) &&
                            IntStream.of(tname.length()).allMatch(
                                len -> (conditionLength == len) || Punctuation.containsSymbol(tagMatch.charAt(len))
                            )
                    )
                )
            )
        ).boxed().collect(Collectors.toList());
    }

    /**
     * Normalize tag name
     * (Show Full Tag Names support)
     *
     * @param tagName  tag name value to normalize
     * @param tagMatch match value for reference
     * @return an effective tag name
     */
    static String normalizeTagName(String tagName, String tagMatch) {
        // When the match has neither ")" nor ":" but the name does, the parenthesized groups and
        // everything from the colon are removed. "Motor(1),(2):x" becomes "Motor". Otherwise the
        // name is compared in full.
        Predicate<String> matchesParens = match -> (match.indexOf(Punctuation.RPAREN.getSymbol()) >= 0) || (match.indexOf(Punctuation.COLON.getSymbol()) >= 0);
        return (!matchesParens.test(tagMatch) && matchesParens.test(tagName)) ?
            tagName.replaceAll("\\(.*?\\)(,?\\(.*?\\))*", "").replaceAll(":.*", "") : tagName;
    }
}
