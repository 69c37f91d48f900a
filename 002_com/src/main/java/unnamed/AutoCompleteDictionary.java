package unnamed;

import com.renlalio.apps.ui.AutoCompleteBox;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Names with the objects they stand for, kept for completing what the user types. Entries sit in
 * one bucket per first letter (lower case); a bucket is sorted lazily, when a completion needs it.
 * Completion ignores case; looking a name up ignores it only when the dictionary is not case
 * sensitive.
 */
public class AutoCompleteDictionary implements AutoCompleteBox.SuggestionSource, Serializable
{
    /** The entries of one first letter, sorted by name when not dirty. */
    public static class WordBucket extends ArrayList<NamedValue>
    {
        private boolean dirty;

        public boolean isDirty()
        {
            return dirty;
        }

        public void setDirty(boolean dirty)
        {
            this.dirty = dirty;
        }

        @Override
        public Object clone()
        {
            WordBucket copy = (WordBucket) super.clone();
            copy.dirty = dirty;
            return copy;
        }
    }

    /** Names and the values they stand for, in matching order. */
    public static class Completions
    {
        private final List<String> names = new ArrayList<>();
        private final List<Object> values = new ArrayList<>();

        void add(String name, Object value)
        {
            names.add(name);
            values.add(value);
        }

        public List<String> getNames()
        {
            return names;
        }

        public List<Object> getValues()
        {
            return values;
        }
    }

    /** Orders entries and names by name, ignoring case; a String stands for itself. */
    protected static final Comparator<Object> nameComparator =
        (a, b) -> String.CASE_INSENSITIVE_ORDER.compare(nameOf(a), nameOf(b));

    /** Orders the completion texts offered to the user. */
    protected static final Comparator<String> valueComparator = String.CASE_INSENSITIVE_ORDER;

    protected boolean caseSensitive;
    protected Map<Character, WordBucket> buckets = new TreeMap<>();

    /** The last completed prefix and its matches, so that typing on narrows the last result. */
    protected String lastPrefix = "";
    protected WordBucket lastMatches;

    public AutoCompleteDictionary()
    {
        this(false);
    }

    public AutoCompleteDictionary(boolean caseSensitive)
    {
        this.caseSensitive = caseSensitive;
    }

    private static String nameOf(Object o)
    {
        return o instanceof NamedValue ? ((NamedValue) o).getName() : String.valueOf(o);
    }

    private static Character keyOf(String name)
    {
        return Character.toLowerCase(name.charAt(0));
    }

    private boolean sameName(String a, String b)
    {
        return caseSensitive ? a.equals(b) : a.equalsIgnoreCase(b);
    }

    public boolean isCaseSensitive()
    {
        return caseSensitive;
    }

    public Map<Character, WordBucket> getBuckets()
    {
        return buckets;
    }

    /** Adds an entry; an entry without a name is refused. */
    public boolean addEntry(NamedValue entry)
    {
        if (entry == null || entry.getName() == null || entry.getName().isEmpty()) {
            return false;
        }
        WordBucket bucket = buckets.computeIfAbsent(keyOf(entry.getName()), k -> new WordBucket());
        bucket.add(entry);
        bucket.setDirty(true);
        prepare();
        return true;
    }

    /** Removes this entry, or else the first entry of the same name. */
    public boolean removeEntry(NamedValue entry)
    {
        if (entry == null || entry.getName() == null || entry.getName().isEmpty()) {
            return false;
        }
        WordBucket bucket = buckets.get(keyOf(entry.getName()));
        if (bucket == null) {
            return false;
        }
        boolean removed = bucket.removeIf(e -> e == entry);
        if (!removed) {
            Iterator<NamedValue> it = bucket.iterator();
            while (it.hasNext() && !removed) {
                if (sameName(it.next().getName(), entry.getName())) {
                    it.remove();
                    removed = true;
                }
            }
        }
        if (bucket.isEmpty()) {
            buckets.remove(keyOf(entry.getName()));
        }
        prepare();
        return removed;
    }

    public boolean containsEntry(NamedValue entry)
    {
        return entry != null && findByName(entry.getName()) != null;
    }

    public NamedValue findByName(String name)
    {
        if (name == null || name.isEmpty()) {
            return null;
        }
        WordBucket bucket = buckets.get(keyOf(name));
        if (bucket != null) {
            for (NamedValue entry : bucket) {
                if (sameName(entry.getName(), name)) {
                    return entry;
                }
            }
        }
        return null;
    }

    public boolean containsName(String name)
    {
        return findByName(name) != null;
    }

    public boolean removeName(String name)
    {
        NamedValue entry = findByName(name);
        return entry != null && removeEntry(entry);
    }

    /** All entries, bucket by bucket, as a list the caller may change. */
    public List<NamedValue> createCompletions()
    {
        List<NamedValue> all = new ArrayList<>();
        for (WordBucket bucket : buckets.values()) {
            all.addAll(bucket);
        }
        return all;
    }

    /** Replaces the entries by those of a collection of entries or of another dictionary. */
    public void loadSampleWords(Object source)
    {
        Collection<?> entries = source instanceof AutoCompleteDictionary
            ? ((AutoCompleteDictionary) source).createCompletions()
            : source instanceof Collection ? (Collection<?>) source : Collections.emptyList();
        clear();
        for (Object entry : entries) {
            if (entry instanceof NamedValue) {
                addEntry((NamedValue) entry);
            }
        }
    }

    public void clear()
    {
        buckets.clear();
        prepare();
    }

    /** Forgets the last completion, so that the next one searches the buckets again. */
    @Override
    public void prepare()
    {
        lastPrefix = "";
        lastMatches = null;
    }

    /** Sorts the buckets changed since their last sort and forgets the last completion. */
    public void refresh()
    {
        for (WordBucket bucket : buckets.values()) {
            if (bucket.isDirty()) {
                Collections.sort(bucket, nameComparator);
                bucket.setDirty(false);
            }
        }
        prepare();
    }

    /** The names starting with the prefix (ignoring case), in order. */
    public List<String> prefixNames(String prefix)
    {
        List<String> names = new ArrayList<>();
        if (prefix.length() > 0) {
            WordBucket bucket = prefix.startsWith(lastPrefix) && lastPrefix.length() > 0
                ? lastMatches : buckets.get(keyOf(prefix));
            WordBucket matches = new WordBucket();
            if (bucket != null) {
                if (bucket.isDirty()) {
                    Collections.sort(bucket, nameComparator);
                    bucket.setDirty(false);
                }
                for (NamedValue entry : bucket) {
                    if (entry.getName().regionMatches(true, 0, prefix, 0, prefix.length())) {
                        matches.add(entry);
                        names.add(entry.getName());
                    }
                }
            }
            lastPrefix = prefix;
            lastMatches = matches;
            Collections.sort(names, valueComparator);
        }
        return names;
    }

    /** The entries whose value the provider accepts, under the names it gives them (all when null). */
    public Completions createFilteredCompletions(TagNameProvider provider)
    {
        refresh();
        Completions completions = new Completions();
        for (NamedValue entry : createCompletions()) {
            Object value = entry.getValue();
            if (provider == null) {
                completions.add(entry.getName(), value);
            } else if (provider.matches(value)) {
                for (String name : provider.getTagNames(value)) {
                    completions.add(name, value);
                }
            }
        }
        return completions;
    }

    @Override
    public List<String> getSuggestions(TagNameProvider filterContext)
    {
        List<String> names = new ArrayList<>(createFilteredCompletions(filterContext).getNames());
        Collections.sort(names, valueComparator);
        return names;
    }

    @Override
    public List<String> getFilteredSuggestions(String filterText, TagNameProvider filterContext)
    {
        if (filterContext == null) {
            return prefixNames(filterText);
        }
        List<String> names = new ArrayList<>();
        for (String name : getSuggestions(filterContext)) {
            if (name.regionMatches(true, 0, filterText, 0, filterText.length())) {
                names.add(name);
            }
        }
        return names;
    }
}
