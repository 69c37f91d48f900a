/*
 * Marks a tag definition found through its comment. Tag filter and tag matching always return
 * false, so comment replacement is this entry's only edit. A comment edit captures the original
 * comment and whether it matches when it is built. Redo writes the replaced text and undo puts the
 * captured comment back.
 */
package com.renlalio.apps.search;

import com.renlalio.apps.pac.undoedits.ProjectEdit;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTagDefine;

import java.util.regex.Matcher;

import unnamed.TagUtils;

public class TagItem extends SearchNode2 {
  private AdcAbstractTag tag;
  /**
   * A numeric data type code that is passed to TagUtils and AdcTagDefine to build the label.
   */
  private int tagType = 0;

  TagItem(AdcAbstractTag tag, int tagType, RootNode rootNode) {
    super(tag.getTagName(), rootNode);
    this.tag = tag;
    this.tagType = tagType;
  }

  @Override
  void insertIntoTree() {
    addToPath(true);
  }

  @Override
  public String getLabel() {
    String display = "";
    // Boolean types that are not simple are shown by their category's readable name; every other
    // type is shown by its display data type name.
    if (TagUtils.isBooleanType(tagType) && !TagUtils.isSimpleType(tagType)) {
      display = TagUtils.getCategoryReadableName(AdcTagDefine.GetCategory(tagType));
    } else {
      display = TagUtils.getDisplayDataTypeName(tagType);
    }
    return tag.getTagName() + ", Type = " + display;
  }

  /**
   * Selecting a tag entry has no navigation target, so the method does nothing.
   */
  @Override
  public void select() {
  }

  @Override
  public String validateReplacement(AdcAbstractTag tag) { return null; }

  /**
   * Never matches a tag filter, so tag replace passes over tag entries.
   */
  @Override
  public boolean matchesFilter(AdcAbstractTag replaceTag,
                               String findStr,
                               String replaceStr,
                               boolean regex) {
    return false;
  }

  @Override
  public boolean matchesTag(AdcAbstractTag tag) {
    return false;
  }

  @Override
  public boolean matchesComment(String findStr, String replaceStr,
                                boolean[] props) {
    AsyncUndoableEdit edit =
      new ProjectEdit() {
        boolean changed = false;
        AdcAbstractTag tagRef = null;
        String comment = null;
        {
          tagRef = tag;
          comment = tagRef.getComment();
          // The match runs against the comment captured here, and a matching entry is set to
          // disabled with its parent state refreshed right away, before the edit is performed.
          changed = SearchBase.matchesWithFlags(findStr, comment, props);
          if (changed) {
            TagItem.this.setState(CheckState.disabled);
            TagItem.this.updateParentState();
          }
        }
        @Override
        public boolean isSignificant() {
          return changed;
        }
        @Override
        public void undo() {
          tagRef.setComment(comment);
          super.undo();
        }
        @Override
        public void redo() {
          // Redo always recomputes from the captured original comment, so repeated redos give the
          // same text; if matcherFor returns null, the comment is left as is.
          Matcher m = SearchBase.matcherFor(findStr,comment,props);
          if (m != null) {
            String newComment = m.replaceAll(replaceStr);
            tagRef.setComment(newComment);
          }
          super.redo();
        }
      };

    // Short-circuit: a non-matching comment never reaches performAndRecord.
    return edit.isSignificant() && EditManager.performAndRecord(edit);
  }

  public int compareWith(TagItem u) {
    return compareKeys(new Comparable[]{
      tag.getTagName(),
      u.tag.getTagName(),
      tagType,
      u.tagType});
  }

  @Override
  public int compareTo(Object o) {
    return compareWith((TagItem)o);
  }
}
