/*
 * Ties one histogram trigger tag or data channel to a search-and-replace result, so finding a tag
 * in a histogram can be shown, checked and rewritten. Subclasses supply the histogram window
 * through getTarget; the histogram settings are always looked up from the current project by the
 * category key. A replacement first reads the stored trigger tag or channel series key, then
 * computes the new value with the shared replacement helpers. It runs as an undoable project edit
 * that writes the changed settings back through the target window and re-applies the key as its
 * filter.
 */
package com.renlalio.apps.search;

import com.renlalio.apps.pac.desktop.AbstractHistogramFrame;
import com.renlalio.apps.pac.plc.histogram.HistogramSettings;
import com.renlalio.apps.pac.undoedits.ProjectEdit;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcBitOfWordTag;

import unnamed.DataArrayKind;
import unnamed.TagDataTypeMap;
import unnamed.TagDictionary;
import unnamed.TagUtils;

public abstract class HistogramEntry extends SearchNode2 {
  /**
   * Category for this entry. This is the key of the histogram.
   */
  private String key;

  /**
   * True for the trigger entry built by the three-argument constructor, and false for a channel
   * entry, whose index selects the dataset series.
   */
  private boolean trigger;

  private int index;

  HistogramEntry(String name, String key, RootNode rootPane) {
    super(name, rootPane);
    this.key = key;
    trigger = true;
  }

  HistogramEntry(String name, String key, int index, RootNode rootPane) {
    super(name, rootPane);
    this.key = key;
    trigger = false;
    this.index = index;
  }

  @Override
  protected String getCategory() {
    return key;
  }

  protected boolean isTrigger() {
    return trigger;
  }

  protected int getIndex() {
    return index;
  }

  @Override
  public String getLabel() {
    // The channel number is one-based for display, so index 0 shows as "Channel # 1".
    return trigger ? "Trigger Tag " + describeItems() :
        "Channel # " + (index + 1) + " " + describeItems();
  }

  abstract AbstractHistogramFrame getTarget();

  @Override
  public void select() {
    String key = getCategory();
    AbstractHistogramFrame target = getTarget();
    // The window is activated before the filter is set, so the entry's histogram is the one shown.
    target.activate();
    target.setFilter(key);
  }

  HistogramSettings getHistogram() {
    // Reads the settings from the target window's map for the current project, keyed by this
    // entry's category; there is no null check on the result.
    return getTarget().getHistograms(ProjectManager.getCurrentProject()).get(getCategory());
  }

  void writeHistogram(HistogramSettings histogram) {
    AbstractHistogramFrame target = getTarget();
    String key = getCategory();
    // The filter is set again after the update, so the edited histogram stays in view after an
    // undo or redo.
    target.updateHistogram(ProjectManager.getCurrentProject(), getCategory(), histogram);
    target.setFilter(key);
  }

  @Override
  public String validateReplacement(AdcAbstractTag replacement) {
    String result = null;

    // Bit-of-word tags are turned down for both triggers and channels, before any histogram
    // lookup.
    if (replacement instanceof AdcBitOfWordTag) {
      return "Cannot replace with a bit of word tag";
    }

    if (trigger) {
      // Does this tag work as a histogram trigger?
      HistogramSettings histogram = getHistogram();
      result = verifyReplacement(histogram.getActiveOperand().getTag(), replacement);
    } else {
      // Valid channel tag?
      String seriesKey = (String) getHistogram().getDataset().getSeriesKey(index);
      TagDictionary dict = ProjectManager.getTagDictionary();
      TagDataTypeMap map = new TagDataTypeMap(DataArrayKind.ANY_IN);
      map.setUseBooleanIn(false);
      AdcDataOperand operand = TagUtils.parseOperand(seriesKey,dict,map,false);

      // A series key that does not parse as a tag leaves the result null, which passes validation.
      if (operand != null) {
          result = verifyReplacement(operand.getTag(),replacement);
      }
    }
    return result;
  }

  protected String replaceInSeries(String seriesKey,
                                   String findStr,
                                   AdcAbstractTag replacement,
                                   String replaceStr,
                                   boolean regex) {
    String result = seriesKey;

    TagDictionary dict = ProjectManager.getTagDictionary();
    TagDataTypeMap map = new TagDataTypeMap(DataArrayKind.ANY_IN);
    map.setUseBooleanIn(false);
    AdcDataOperand operand = TagUtils.parseOperand(seriesKey,dict,map,false);

    if (operand != null) {
      // series key is a tag
      AdcAbstractTag oldTag = operand.getTag();
      AdcAbstractTag newTag = applyTagReplacement(oldTag,findStr,replacement,replaceStr,regex);
      // Identity comparison: if the helper returns the same tag object, nothing changed and the
      // original key string is kept.
      result = newTag == oldTag ? seriesKey : newTag.getTagName();
    }

    return result;
  }

  @Override
  public boolean matchesFilter(AdcAbstractTag replacement,
                               String findStr,
                               String replaceStr,
                               boolean regex) {
    AsyncUndoableEdit edit =
      new ProjectEdit() {
        Object oldValue = null;
        Object newValue = null;
        {
          // The instance initializer reads the current value and computes the replacement when the
          // edit is built, so isSignificant is known before performEdit runs.
          oldValue = trigger ?
            getHistogram().getActiveOperand().getTag() :
            (String) getHistogram().getDataset().getSeriesKey(index);
          newValue = trigger ?
            applyTagReplacement((AdcAbstractTag)oldValue,findStr,replacement,replaceStr,true) :
            replaceInSeries((String)oldValue,findStr,replacement,replaceStr,true);
        }
        @Override
        public boolean isSignificant() {
          // Reference comparison, which works because both replacement helpers hand back the
          // unchanged object when no replacement applies.
          return oldValue != newValue;
        }

        @Override
        public void undo() {
          HistogramSettings histogram = getHistogram();
          if (trigger) {
            histogram.getActiveOperand().setData((AdcAbstractTag)oldValue);
          } else {
            // The channel's series key is set in place and the whole settings object is then
            // written back.
            histogram.getDataset().getSeries(index).setKey((String)oldValue);
          }
          writeHistogram(histogram);
          super.undo();
        }

        @Override
        public void redo() {
          HistogramSettings histogram = getHistogram();
          if (trigger) {
            histogram.getActiveOperand().setData((AdcAbstractTag)newValue);
          } else {
            histogram.getDataset().getSeries(index).setKey((String)newValue);
          }
          writeHistogram(histogram);
          super.redo();
        }

      };
    // Only an edit that changes something is performed and recorded, so a non-matching entry
    // leaves the undo history untouched.
    boolean result = edit.isSignificant();
    if (result) {
      edit.performEdit();
      EditManager.recordEdit(edit);
    }
    return result;
  }

  @Override
  public boolean matchesTag(AdcAbstractTag tag) {
    // Called with null find and replace strings, so the match depends on the given tag alone, and
    // a match is applied at once as a recorded edit.
    return matchesFilter(tag,null,null,true);
  }

  public int compareWith(HistogramEntry s) {
    // Keys go in own/other pairs: trigger flag first, then channel index.
    return compareKeys(
      new Comparable[]{ isTrigger(),s.isTrigger(),getIndex(),s.getIndex()});
  }

  @Override
  public int compareTo(Object o) {
    return compareWith((HistogramEntry)o);
  }
}
