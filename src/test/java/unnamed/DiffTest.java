package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * The edit script the project compare and the rung rebuild rest on.
 */
class DiffTest {

    private static String script(List<Diff.Change> changes) {
        return changes.stream().map(c -> c.getType() + "(" + c.getIndex() + "," + c.getCount() + ")")
                .collect(Collectors.joining(" "));
    }

    @Test
    void keepsTheLongestCommonRunAndPutsRemovalsBeforeAdditions() {
        List<String> oldList = Arrays.asList("A", "B", "C", "D");
        List<String> newList = Arrays.asList("A", "X", "C", "D", "E");

        List<Diff.Change> changes = new Diff<String>(oldList, newList, new Diff.Equalizer<String>()).buildScript();

        assertEquals("EQUAL(0,0) DELETE(1,1) INSERT(2,1) EQUAL(2,2) EQUAL(3,3) INSERT(4,4)", script(changes));
    }

    @Test
    void pairsResemblingEntriesAsChangeWithTheLooseEqualizer() {
        // Entries resemble each other when they start with the same letter.
        Diff.Equalizer<String> sameLetter = new Diff.Equalizer<String>() {
            @Override
            public boolean isEqual(String a, String b) {
                return a.charAt(0) == b.charAt(0);
            }
        };
        List<String> oldList = Arrays.asList("a1", "b1", "c1");
        List<String> newList = Arrays.asList("a1", "b2", "x1", "c1");

        List<Diff.Change> changes = new Diff<String>(oldList, newList, new Diff.Equalizer<String>(), sameLetter)
                .buildScript();

        assertEquals("EQUAL(0,0) CHANGE(1,1) INSERT(2,2) EQUAL(2,3)", script(changes));
    }
}
