/*
 * Holds three separate lists of AdcHsIoItem entries, for bit-level status, word-level status and
 * numerical feedback, that a channel can offer. The lists start null and are filled either through
 * the setters or by a subclass override of init, which does nothing here. Indexed getters and
 * setters guard against out-of-range indexes. getTags turns the items' reference names into tag
 * objects by looking each one up in the project tag dictionary reached through ProjectManager.
 */
package com.renlalio.common.model.plc.hsio;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

@Deprecated
public class AdcHsChannelOption implements Copyable {

    // bit level status options
    private ArrayList<AdcHsIoItem> bitLevelStatusOptions;

    // word level status options
    private ArrayList<AdcHsIoItem> wordLevelStatusOptions;

    // numerical feedback options
    private ArrayList<AdcHsIoItem> numericalFeedbackOptions;

    /**
     * @return the bitLevelStatusOptions
     */
    @XmlElement
    public ArrayList<AdcHsIoItem> getBitLevelStatusOptions() {
        // Returns the stored list itself, so a caller that adds or removes entries changes this
        // object; the other two list getters behave the same way.
        return bitLevelStatusOptions;
    }

    /**
     * @return the wordLevelStatusOptions
     */
    @XmlElement
    public ArrayList<AdcHsIoItem> getWordLevelStatusOptions() {
        return wordLevelStatusOptions;
    }

    /**
     * @return the numericalFeedbackOptions
     */
    @XmlElement
    public ArrayList<AdcHsIoItem> getNumericalFeedbackOptions() {
        return numericalFeedbackOptions;
    }

    /**
     * @param bitLevelStatusOptions
     *            the bitLevelStatusOptions to set
     */
    public void setBitLevelStatusOptions(ArrayList<AdcHsIoItem> bitLevelStatusOptions) {
        this.bitLevelStatusOptions = bitLevelStatusOptions;
    }

    /**
     * @param wordLevelStatusOptions
     *            the wordLevelStatusOptions to set
     */
    public void setWordLevelStatusOptions(ArrayList<AdcHsIoItem> wordLevelStatusOptions) {
        this.wordLevelStatusOptions = wordLevelStatusOptions;
    }

    /**
     * @param numericalFeedbackOptions
     *            the numericalFeedbackOptions to set
     */
    public void setNumericalFeedbackOptions(ArrayList<AdcHsIoItem> numericalFeedbackOptions) {
        this.numericalFeedbackOptions = numericalFeedbackOptions;
    }

    /**
     * An index below zero, or at or past the list size, gives null rather than an exception; for a
     * four-item list, index 3 returns the last item and index 4 returns null. The list itself must
     * already be set, since its size is read before any other check.
     */
    public AdcHsIoItem getBitLevelStatusOption(int index) {
        if (index >= 0 && index < getBitLevelStatusOptions().size()) {
            return getBitLevelStatusOptions().get(index);
        } else {
            return null;
        }
    }

    public AdcHsIoItem getWordLevelStatusOption(int index) {
        if (index >= 0 && index < getWordLevelStatusOptions().size()) {
            return getWordLevelStatusOptions().get(index);
        } else {
            return null;
        }
    }

    public AdcHsIoItem getNumericalFeedbackOption(int index) {
        if (index >= 0 && index < getNumericalFeedbackOptions().size()) {
            return getNumericalFeedbackOptions().get(index);
        } else {
            return null;
        }
    }

    /**
     * Replaces an existing slot only: the list never grows, and an out-of-range index leaves it
     * untouched. The passed item is returned in both cases, so the return value does not tell
     * whether it was stored.
     */
    public AdcHsIoItem setBitLevelStatusOption(int index, AdcHsIoItem item) {
        if (index >= 0 && index < getBitLevelStatusOptions().size()) {
            getBitLevelStatusOptions().set(index, item);

        }
        return item;
    }

    public AdcHsIoItem setWordLevelStatusOption(int index, AdcHsIoItem item) {
        if (index >= 0 && index < getWordLevelStatusOptions().size()) {
            getWordLevelStatusOptions().set(index, item);

        }
        return item;
    }

    public AdcHsIoItem setNumericalFeedbackOption(int index, AdcHsIoItem item) {
        if (index >= 0 && index < getNumericalFeedbackOptions().size()) {
            getNumericalFeedbackOptions().set(index, item);

        }
        return item;
    }

    /**
     * Empty in this class; a subclass overrides it to build the default lists.
     */
    public void init() {
        // do nothing
    }

    /**
     * Turns items into tags in list order. It skips null items, items whose reference name is null
     * or empty, and names the tag dictionary does not resolve. A null list yields an empty list,
     * so getTags can concatenate the results without null checks.
     */
    private List<AdcAbstractTag> collectTags(ArrayList<AdcHsIoItem> items) {
        List<AdcAbstractTag> tags = new ArrayList<AdcAbstractTag>();
        if (items != null) {
            // collect all tags in all items
            for (AdcHsIoItem item : items) {
                if (item != null && item.getRefName() != null && !item.getRefName().isEmpty()) {
                    AdcAbstractTag tag = ProjectManager.getTagDictionary().getTagByName(item.getRefName());
                    if (tag != null) {
                        tags.add(tag);
                    }
                }
            }
        }
        // return list of tags in the items
        return tags;
    }

    /**
     * Concatenates bit-level, word-level and numerical feedback tags in that order; a tag
     * referenced by items in more than one list appears once for each reference.
     */
    public List<AdcAbstractTag> getTags() {
        List<AdcAbstractTag> tags = new ArrayList<AdcAbstractTag>();

        // add all tags
        tags.addAll(collectTags(bitLevelStatusOptions));
        tags.addAll(collectTags(wordLevelStatusOptions));
        tags.addAll(collectTags(numericalFeedbackOptions));

        // return all tags added up
        return tags;
    }

    /**
     * A list that is still null prints as the text null.
     */
    @Override
    public String toString() {

        StringBuffer sb = new StringBuffer();
        sb.append("bitLevelStatusOptions=");
        sb.append(this.bitLevelStatusOptions);
        sb.append("wordLevelStatusOptions=");
        sb.append(this.wordLevelStatusOptions);
        sb.append(", numericalFeedbackOptions=");
        sb.append(this.numericalFeedbackOptions);
        return sb.toString();
    }

}
