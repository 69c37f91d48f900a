/*
 * Base for project searches that return typed result nodes under a root scope node. Every public
 * search method runs the prepare hook and then delegates to a protected strategy; name and
 * name-plus-index searches must be supplied by subclasses, while comment and type searches default
 * to empty lists. Static helpers build regular expressions from the search text, with flag arrays
 * where index 0 means match case and index 1 means whole word. Reflection helpers call public
 * no-argument getters on instructions. Inner matcher classes decide item by item whether something
 * matches and turn matching tags into de-duplicated SearchCriteria rows.
 */
package com.renlalio.apps.search;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.BasicTag;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.SearchPanelBase;

public abstract class SearchBase<T extends SearchNode2> {

    enum Kind {
        CONTACT,
        COIL,
        FBLOCK,
        PROG_CTRL,
        NONE
    }

    /**
     * Volatile so a value set from another thread is seen by a search already running; comment
     * matchers check it before testing any text.
     */
    protected volatile boolean searchComments;

    RootNode scope;
    Kind kind = Kind.NONE;
    protected AdcProject project;

    SearchBase(AdcProject add, RootNode root) {
        this.scope = root;
        this.project = add;
    }

    RootNode getScope() {
        return scope;
    }

    /**
     * Runs at the start of every public search; empty by default.
     */
    protected void prepare() {
    }

    protected abstract List<T> searchByName(String name);

    protected abstract List<T> searchByNameAndIndex(String name, Integer index);

    /**
     * Defaults return a new empty mutable list, so callers may add to the result.
     */
    protected List<T> findComments(String name, boolean[] flags) {
        return new ArrayList<T>();
    }

    protected List<T> findByType(Class<? extends AdcInstruction> type) {
        return new ArrayList<T>();
    }

    protected List<T> findByTypeAndParams(Class<? extends AdcInstruction> type, Integer modePortName, String[] params) {
        return new ArrayList<T>();
    }

    public List<T> searchName(String name) {
        prepare();
        return searchByName(name);
    }

    public List<T> searchNameIndex(String name, Integer index) {
        prepare();
        return searchByNameAndIndex(name, index);
    }

    public List<T> searchComment(String comment, boolean[] flags) {
        prepare();
        return findComments(comment, flags);
    }

    public List<T> searchType(Class<? extends AdcInstruction> type) {
        prepare();
        return findByType(type);
    }

    public List<T> searchTypeParams(Class<? extends AdcInstruction> type, Integer modePortName, String[] params) {
        prepare();
        return findByTypeAndParams(type, modePortName, params);
    }

    public void setSearchComments(boolean value) {
        this.searchComments = value;
    }

    /**
     * The text is used as a regular expression, not a literal, so metacharacters keep their
     * meaning and invalid syntax throws PatternSyntaxException. Whole word wraps it in word
     * boundaries: "run" then matches in "run motor" but not in "rerun". The class-wide lock
     * serializes every compilation.
     */
    private synchronized static Matcher compileMatcher(String pattern, String matchTo, boolean isMatchCase, boolean isWholeWord) {
        Pattern p;
        String regex = isWholeWord ? ("\\b" + pattern + "\\b") : pattern;
        if (isMatchCase) {
            p = Pattern.compile(regex);
        } else {
            p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        }
        return p.matcher(matchTo);
    }

    /**
     * Returns null when flags are null or shorter than two, so callers must check; entries past
     * index 1 are ignored.
     */
    public static Matcher matcherFor(String pattern, String matchTo, boolean[] matchFlags) {
        Matcher m = null;
        if (matchFlags != null && matchFlags.length >= 2) {
            m = compileMatcher(pattern, matchTo, matchFlags[0], matchFlags[1]);
        }
        return m;
    }

    public static boolean matches(String pattern, String matchTo, boolean isMatchCase, boolean isWholeWord) {
        boolean result = false;
        Matcher m = compileMatcher(pattern, matchTo, isMatchCase, isWholeWord);
        if (m != null) {
            // find succeeds on any occurrence inside matchTo, not only when the whole string
            // matches.
            result = m.find();
        }
        return result;
    }

    /**
     * Missing or short flags give false rather than an exception.
     */
    public static boolean matchesWithFlags(String pattern, String matchTo, boolean[] matchFlags) {
        boolean result = false;
        if (matchFlags != null && matchFlags.length >= 2) {
            result = matches(pattern, matchTo, matchFlags[0], matchFlags[1]);
        }
        return result;
    }

    public static int countMatches(String pattern, String matchTo, boolean isMatchCase, boolean isWholeWord) {
        int result = 0;
        Matcher m = compileMatcher(pattern, matchTo, isMatchCase, isWholeWord);
        if (m != null) {
            // Counts non-overlapping occurrences: "aa" in "aaaa" counts 2.
            while (m.find()) {
                result++;
            }
        }
        return result;
    }

    /**
     * Missing or short flags give 0.
     */
    public static int countMatchesWithFlags(String pattern, String matchTo, boolean[] flags) {
        int result = 0;
        if (flags != null && flags.length >= 2) {
            result = countMatches(pattern, matchTo, flags[0], flags[1]);
        }
        return result;
    }

    protected Object invokeGetter(AdcInstruction instruction, String getter) {
        return invokeMethod(instruction, getter, (Object[]) null);
    }

    /**
     * getMethod is looked up with no parameter types, so only public no-argument methods,
     * inherited ones included, are found. Any failure, whether the method is missing, the
     * arguments do not fit or the getter itself throws, yields null, so null means both absent and
     * returned null.
     */
    protected Object invokeMethod(AdcInstruction instruction, String method, Object... args) {
        Object result = null;
        try {
            Method m = instruction.getClass().getMethod(method);
            if (m != null) {
                result = m.invoke(instruction, args);
            }
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * getPortName is the fallback when getSerialPortName is missing or returns null.
     */
    protected Object getPortNameOf(AdcInstruction instruction) {
        Object result = invokeGetter(instruction, "getSerialPortName");
        if (result != null) {
            return result;
        }
        return invokeGetter(instruction, "getPortName");
    }

    /**
     * S is the type of item being tested; subclasses only have to supply matchesItem, and the
     * counting methods return 0 unless overridden.
     */
    protected abstract class OperandMatcher<S> {

        protected abstract boolean matchesItem(String match, S item);

        protected int countBits(String match, S item) {
            return 0;
        }

        protected int countOf(String match, S item) {
            return 0;
        }

        /**
         * Linear scan using hasSameKey; a null or empty list means unique.
         */
        protected boolean isUnique(SearchCriteria row, List<SearchCriteria> rows) {
            boolean isUnique = true;
            if (rows != null && !rows.isEmpty()) {
                for (SearchCriteria r : rows) {
                    if (r.hasSameKey(row)) {
                        isUnique = false;
                        break;
                    }
                }
            }
            return isUnique;
        }

        /**
         * Default behaviour: a tag item gives exactly one row without any match test, and any
         * other item gives none.
         */
        protected List<SearchCriteria> collectRows(String match, S item) {
            List<SearchCriteria> result = new ArrayList<SearchCriteria>();
            if (item instanceof AdcAbstractTag) {
                AdcAbstractTag t = (AdcAbstractTag) item;
                result.add(new SearchCriteria(match, t.getNameRemainder(match), t.getTagName(), t.getBaseTagName(), t.getDataType()));
            }
            return result;
        }

        /**
         * Each non-null operand is expanded and every member is tested with the supplied matcher,
         * not with this one. Members whose tag is deleted are skipped. Rows with a key already in
         * the result are dropped, so the first occurrence wins.
         */
        protected List<SearchCriteria> collectOperands(String match, OperandMatcher<AdcDataOperand> matcher, List<AdcDataOperand> operands) {
            List<SearchCriteria> result = new ArrayList<SearchCriteria>();
            for (AdcDataOperand opd : operands) {
                if (opd == null) {
                    continue;
                }
                AdcAbstractTag tag = opd.getData();
                // tag is declared as AdcAbstractTag, so this test is just a null check: an operand
                // without data is searched on its own.
                List<AdcDataOperand> members = (tag instanceof AdcAbstractTag) ? tag.getMembers(AdcAbstractTag.class)
                        : Arrays.asList(opd);
                for (AdcDataOperand operand : members) {
                    if (operand != null && matcher.matchesItem(match, operand)) {
                        AdcAbstractTag t = operand.getTag();
                        if (t.isDeleted()) {
                            continue;
                        }
                        // Only a BasicTag carries a structure type and an element flag; other tags
                        // give null and false.
                        BasicTag bt = t instanceof BasicTag ? (BasicTag) t : null;
                        String structureName = t.getStructureName();
                        String structureTypeName = bt != null ? bt.getStructureTypeName() : null;
                        boolean isStructureElem = bt != null ? bt.isStructureElement() : false;
                        SearchCriteria row = new SearchCriteria(match, t.getNameRemainder(match), t.getTagName(), t.getBaseTagName(),
                                t.getDataType(), operand.isEnabled(), structureName, structureTypeName, isStructureElem);
                        if (isUnique(row, result)) {
                            result.add(row);
                        }
                    }
                }
            }
            return result;
        }

        protected Integer getFilterType() {
            return null;
        }

        /**
         * True only when the filter type equals modeOne; a null filter means no filter.
         */
        protected boolean hasFilter() {
            Integer filter = getFilterType();
            return filter != null && filter == SearchPanelBase.modeOne;
        }
    }

    /**
     * Matches tags by their basic tag name, and collects rows by expanding the tag into operands.
     */
    protected class TagMatcher extends OperandMatcher<AdcAbstractTag> {

        private Integer filterType;

        protected TagMatcher(Integer filterType) {
            super();
            this.filterType = filterType;
        }

        protected boolean matchesTag(String match, AdcAbstractTag item) {
            // The second argument is true only when this matcher was built with the modeOne
            // filter.
            return !item.isDeleted() && item.containsBasicTagName(match, filterType == SearchPanelBase.modeOne);
        }

        /**
         * The tag is wrapped in a single operand. The anonymous matcher applies matchesTag to each
         * member's tag and reports this matcher's filter type, so hasFilter gives the same answer
         * on both.
         */
        protected List<SearchCriteria> collectTags(String match, AdcAbstractTag tag) {
            return collectOperands(match, new OperandMatcher<AdcDataOperand>() {

                @Override
                protected boolean matchesItem(String match, AdcDataOperand item) {
                    return matchesOperand(match, item);
                }

                protected boolean matchesOperand(String match, AdcDataOperand item) {
                    return matchesTag(match, item.getTag());
                }

                @Override
                protected Integer getFilterType() {
                    return TagMatcher.this.getFilterType();
                }
            }, Arrays.asList(new AdcDataOperand(tag)));
        }

        @Override
        protected Integer getFilterType() {
            return filterType;
        }

        @Override
        protected List<SearchCriteria> collectRows(String match, AdcAbstractTag item) {
            return collectTags(match, item);
        }

        @Override
        protected boolean matchesItem(String match, AdcAbstractTag item) {
            return matchesTag(match, item);
        }
    }
}
