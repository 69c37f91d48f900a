package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The difference of two lists as an edit script: the entries of both lists in order, each marked
 * as kept (EQUAL), removed from the old list (DELETE), added to the new list (INSERT), or, when a
 * second, looser equalizer is given, replaced by a new entry that resembles it (CHANGE).
 *
 * @param <T> the type of the entries
 */
public class Diff<T>
{
    /**
     * What happens to an entry.
     */
    public enum OpType
    {
        EQUAL, INSERT, DELETE, CHANGE
    }

    /**
     * Decides whether two entries are the same; by default by equals().
     */
    public static class Equalizer<T>
    {
        public boolean isEqual(T oldItem, T newItem)
        {
            return oldItem == null ? newItem == null : oldItem.equals(newItem);
        }
    }

    /**
     * One step of the script. getIndex() is the position in the old list and getCount() the
     * position in the new list; for DELETE the new position and for INSERT the old position is
     * where the step happens.
     */
    public static class Change
    {
        private final OpType type;
        private final int index;
        private final int count;

        public Change(OpType type, int index, int count)
        {
            this.type = type;
            this.index = index;
            this.count = count;
        }

        public OpType getType()
        {
            return type;
        }

        public int getIndex()
        {
            return index;
        }

        public int getCount()
        {
            return count;
        }
    }

    private final List<T> oldList;
    private final List<T> newList;
    private final Equalizer<T> equalizer;
    private final Equalizer<T> changeEqualizer;

    /**
     * A diff that reports only EQUAL, DELETE and INSERT.
     */
    public Diff(List<T> oldList, List<T> newList, Equalizer<T> equalizer)
    {
        this(oldList, newList, equalizer, null);
    }

    /**
     * @param equalizer       decides which entries are kept
     * @param changeEqualizer decides which removed entry and added entry make a CHANGE
     */
    public Diff(List<T> oldList, List<T> newList, Equalizer<T> equalizer, Equalizer<T> changeEqualizer)
    {
        this.oldList = oldList;
        this.newList = newList;
        this.equalizer = equalizer;
        this.changeEqualizer = changeEqualizer;
    }

    /**
     * Builds the script: the longest run of kept entries, in list order; between two kept entries
     * the removed entries come before the added ones, except that resembling entries pair up as
     * CHANGE steps.
     */
    public List<Change> buildScript()
    {
        List<Change> script = new ArrayList<Change>();
        int[][] kept = align(0, oldList.size(), 0, newList.size(), equalizer);
        int oldPos = 0;
        int newPos = 0;
        for (int[] pair : kept)
        {
            addGap(script, oldPos, pair[0], newPos, pair[1]);
            script.add(new Change(OpType.EQUAL, pair[0], pair[1]));
            oldPos = pair[0] + 1;
            newPos = pair[1] + 1;
        }
        addGap(script, oldPos, oldList.size(), newPos, newList.size());
        return script;
    }

    // Steps for the unmatched entries old[oldFrom..oldTo) and new[newFrom..newTo).
    private void addGap(List<Change> script, int oldFrom, int oldTo, int newFrom, int newTo)
    {
        int[][] changed = (changeEqualizer == null || oldFrom == oldTo || newFrom == newTo)
            ? new int[0][] : align(oldFrom, oldTo, newFrom, newTo, changeEqualizer);
        int oldPos = oldFrom;
        int newPos = newFrom;
        for (int[] pair : changed)
        {
            addRemovedAndAdded(script, oldPos, pair[0], newPos, pair[1]);
            script.add(new Change(OpType.CHANGE, pair[0], pair[1]));
            oldPos = pair[0] + 1;
            newPos = pair[1] + 1;
        }
        addRemovedAndAdded(script, oldPos, oldTo, newPos, newTo);
    }

    private void addRemovedAndAdded(List<Change> script, int oldFrom, int oldTo, int newFrom, int newTo)
    {
        for (int i = oldFrom; i < oldTo; i++)
        {
            script.add(new Change(OpType.DELETE, i, newFrom));
        }
        for (int j = newFrom; j < newTo; j++)
        {
            script.add(new Change(OpType.INSERT, oldTo, j));
        }
    }

    /**
     * The pairs (old index, new index) of a longest common subsequence of old[oldFrom..oldTo) and
     * new[newFrom..newTo) under the equalizer, in order.
     */
    private int[][] align(int oldFrom, int oldTo, int newFrom, int newTo, Equalizer<T> eq)
    {
        List<int[]> head = new ArrayList<int[]>();
        List<int[]> tail = new ArrayList<int[]>();
        // Equal ends are matched directly; only the middle needs the table.
        while (oldFrom < oldTo && newFrom < newTo && eq.isEqual(oldList.get(oldFrom), newList.get(newFrom)))
        {
            head.add(new int[] { oldFrom++, newFrom++ });
        }
        while (oldFrom < oldTo && newFrom < newTo && eq.isEqual(oldList.get(oldTo - 1), newList.get(newTo - 1)))
        {
            tail.add(0, new int[] { --oldTo, --newTo });
        }
        int n = oldTo - oldFrom;
        int m = newTo - newFrom;
        // lcs[i][j]: length of the longest common subsequence of the suffixes starting at i and j
        int[][] lcs = new int[n + 1][m + 1];
        for (int i = n - 1; i >= 0; i--)
        {
            for (int j = m - 1; j >= 0; j--)
            {
                lcs[i][j] = eq.isEqual(oldList.get(oldFrom + i), newList.get(newFrom + j))
                    ? lcs[i + 1][j + 1] + 1
                    : Math.max(lcs[i + 1][j], lcs[i][j + 1]);
            }
        }
        int i = 0;
        int j = 0;
        while (i < n && j < m)
        {
            if (eq.isEqual(oldList.get(oldFrom + i), newList.get(newFrom + j)) && lcs[i][j] == lcs[i + 1][j + 1] + 1)
            {
                head.add(new int[] { oldFrom + i++, newFrom + j++ });
            }
            else if (lcs[i + 1][j] >= lcs[i][j + 1])
            {
                i++;
            }
            else
            {
                j++;
            }
        }
        head.addAll(tail);
        return head.toArray(new int[head.size()][]);
    }
}
