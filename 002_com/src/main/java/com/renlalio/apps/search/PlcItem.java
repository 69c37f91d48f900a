/*
 * Marks a named controller-level data provider as a search-and-replace result. Selecting it opens
 * one of two panels, chosen by the provider's id number. A replacement runs a tag replacement edit
 * over a copy of the provider's tag list, through EditManager.performAndRecord.
 */
package com.renlalio.apps.search;

import com.renlalio.apps.pac.plc.NamedUserDataProvider;
import com.renlalio.apps.pac.undoedits.TagReplaceEdit;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.ArrayList;
import java.util.List;

import unnamed.EipAdapterFrame;
import unnamed.NetworkTimePanel;

public class PlcItem extends SearchNode2 {
  private NamedUserDataProvider container;

  PlcItem(String name, NamedUserDataProvider container, RootNode rootPane) {
    this(name, container, null, rootPane);
  }

  PlcItem(String name, NamedUserDataProvider container, List<SearchCriteria> items, RootNode rootPane) {
    super(name, rootPane);
    this.container = container;
    this.items = items;
  }

  @Override
  void insertIntoTree() {
    addToPath(true);
  }

  @Override
  public String getLabel() {
    return container.getName() + " " + describeItems();
  }

  @Override
  public void select() {
    // An id number of Integer.MAX_VALUE marks the station entry, which opens the network time
    // panel; any other id opens the adapter frame.
    boolean isStation = container.getIdNumber() == Integer.MAX_VALUE;
    (isStation ?
      NetworkTimePanel.getInstance() :
      EipAdapterFrame.getInstance()).activate();
  }

  @Override
  public boolean matchesFilter(AdcAbstractTag replaceTag,
                               String findStr,
                               String replaceStr,
                               boolean regex) {
    // Builds a new list from the provider's tags, so the edit works on its own list object, and an
    // empty list returns false with no edit made.
    List tags = new ArrayList<>(container.getTags());
    if (!tags.isEmpty()) {
      AsyncUndoableEdit edit =
          new TagReplaceEdit(
              this,
              null,
              tags,
              replaceTag,
              findStr,
              replaceStr,
              regex,
              true);
      // The edit is built with its final flag set to true, unlike ModuleEntry, which passes false.
      return EditManager.performAndRecord(edit);
    }
    return false;
  }

  @Override
  public String validateReplacement(AdcAbstractTag tag) {
    return null;
  }

  @Override
  public boolean matchesTag(AdcAbstractTag tag) {
    return matchesFilter(tag,null,null,true);
  }

  public int compareWith(PlcItem t) {
    // Only the provider's id number is compared.
    return compareKeys(
      new Comparable[]{ container.getIdNumber(), t.container.getIdNumber()});
  }

  @Override
  public int compareTo(Object o) {
    return compareWith((PlcItem)o);
  }
}
