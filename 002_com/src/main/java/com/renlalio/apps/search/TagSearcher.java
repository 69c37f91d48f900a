/*
 * Tag search over a project, returning TagItem results under a "Tags" root node. collectMatches
 * walks a copy of the project's tags and tests, with the given matcher, each tag, each bit of tags
 * shown as bits of a word, each array element, and each bit of those elements. Results keep that
 * order. Comment searches test each item's comment text with the regex flags, but only while
 * searchComments is set. Name searches use a matcher whose test returns false for every item, so
 * they yield empty lists.
 */
package com.renlalio.apps.search;

import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArray;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcBitOfWordTag;
import com.renlalio.common.model.tag.AdcTag;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class TagSearcher extends SearchBase<TagItem> {

    public TagSearcher(AdcProject add) {
        super(add, new RootNode("Tags"));
    }

    @Override
    protected List<TagItem> searchByName(String name) {
        return collectMatches(name, new NoneMatcher());
    }

    protected class NoneMatcher extends OperandMatcher<AdcAbstractTag> {

        private NoneMatcher() {
            this(null);
        }

        private NoneMatcher(Integer filterType) {
            super();
        }

        protected boolean matchesTag(String match, AdcAbstractTag item) {
            return false;
        }

        @Override
        protected boolean matchesItem(String match, AdcAbstractTag item) {
            return matchesTag(match, item);
        }

    };

    protected class CommentMatcher extends OperandMatcher<AdcAbstractTag> {

        /**
         * The constructor replaces this default. Null flags make matchesWithFlags return false, so
         * nothing matches.
         */
        private boolean[] commentFlags = new boolean[] { false, false };

        protected CommentMatcher(boolean[] flags) {
            this.commentFlags = flags;
        }

        protected boolean matchesComment(String match, AdcAbstractTag item) {
            boolean result = false;
            // With searchComments off, no item matches whatever the flags are.
            if (searchComments && item != null) {
                result = matchesWithFlags(match, item.getComment(), commentFlags);
            }
            return result;
        }

        @Override
        protected boolean matchesItem(String match, AdcAbstractTag item) {
            return matchesComment(match, item);
        }
    }

    @Override
    protected List<TagItem> searchByNameAndIndex(String name, Integer index) {
        return collectMatches(name, new NoneMatcher());
    }

    @Override
    protected List<TagItem> findComments(String comment, boolean[] flags) {
        return collectMatches(comment, new CommentMatcher(flags));
    }

    private List<TagItem> collectMatches(String match, OperandMatcher<AdcAbstractTag> matcher) {
        List<TagItem> result = new ArrayList<TagItem>();
        // Copying into a Vector means the loop walks a snapshot of the project's tag list.
        Vector<AdcTag> tags = new Vector<AdcTag>(project.getTags());
        for (AdcTag t : tags) {
            if (matcher.matchesItem(match, t)) {
                result.add(new TagItem(t, t.getDataType(), scope));
            }
            if (t.showsBitsOfWord()) {
                int size = t.getBitSize();
                // Bits are numbered from 1 through getBitSize inclusive; a 16-bit tag yields 16
                // bit candidates.
                for (int bit = 1; bit <= size; bit++) {
                    AdcBitOfWordTag bt = new AdcBitOfWordTag(t, bit);
                    if (matcher.matchesItem(match, bt)) {
                        result.add(new TagItem(bt, bt.getDataType(), scope));
                    }
                }
            }
            if (t.isArrayTag()) {
                // An array tag's initial value must be an AdcArray, or the cast throws
                // ClassCastException. Passing null requests the first index and each returned
                // index requests the next; null ends the walk.
                AdcArray array = (AdcArray) t.getInitValue();
                int[] index = null;
                while ((index = array.getNextIndex(index)) != null) {
                    AdcArrayTag at = new AdcArrayTag(t, index);
                    if (matcher.matchesItem(match, at)) {
                        result.add(new TagItem(at, at.getDataType(), scope));
                    }
                    // Elements that show bits get their bits tested the same way as top-level
                    // tags.
                    if (at.showsBitsOfWord()) {
                        int size = at.getBitSize();
                        for (int bit = 1; bit <= size; bit++) {
                            AdcBitOfWordTag bt = new AdcBitOfWordTag(at, bit);
                            if (matcher.matchesItem(match, bt)) {
                                result.add(new TagItem(bt, bt.getDataType(), scope));
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

}
