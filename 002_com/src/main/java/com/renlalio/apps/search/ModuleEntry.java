/*
 * Marks a hardware module at a group, base and slot position as a search-and-replace result.
 * Selecting it dispatches a hardware view event for the module. A replacement looks up the module
 * instance at the stored position and runs a tag replacement edit over that instance's tag list.
 * The edit is recorded only when it changes something.
 */
package com.renlalio.apps.search;

import com.renlalio.apps.pac.undoedits.TagReplaceEdit;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.UserDataProvider;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.List;

import unnamed.ModuleNames;

public class ModuleEntry extends SearchNode2 {
  private int group;
  private int base;
  private int slot;
  private AdcModule module;

  /**
   * Passed to addToPath when the entry is placed in the tree; a null constructor argument becomes
   * false.
   */
  private boolean reverse = false;

  ModuleEntry(String name, int group, int base, int slot, AdcModule module, RootNode rootPane) {
    this(name,group,base,slot,module,rootPane,null,null);
  }

  ModuleEntry(String name, int group, int base, int slot, AdcModule module, RootNode rootPane,
              List<SearchCriteria> items, Boolean reverse) {
    super(name, rootPane);
    this.group = group;
    this.base = base;
    this.slot = slot;
    this.module = module;
    this.items = items;
    this.reverse = reverse == null ? false : reverse.booleanValue();
  }

  @Override
  void insertIntoTree() {
    addToPath(reverse, new String[]{});
  }

  @Override
  public String getLabel() {
    // The part number comes from the stored module, while a replacement acts on whatever instance
    // ModuleNames finds at the same location.
    return "Group " + group + ", Base " + base + ", Slot " + slot + ", " +
        module.getPartNumber() + " " + describeItems();
  }

  @Override
  public void select() {
    ViewDispatcher.dispatch(new ViewEvents.HardwareEvent(module));
  }

  @Override
  public String validateReplacement(AdcAbstractTag replaceTag) {
    // Modules accept any replacement tag, so no error text is ever returned.
    return null;
  }

  @Override
  public boolean matchesFilter(AdcAbstractTag replaceTag,
                               String findStr,
                               String replaceStr,
                               boolean regex) {
    boolean result = false;
    // If no module is found at the location, or it has no tag list, the method returns false and
    // records nothing.
    UserDataProvider instance = ModuleNames.findModuleAtLocation(group,base,slot);
    if (instance != null) {
      List tags = instance.getTags();
      if (tags != null) {
        // The trailing false is the last TagReplaceEdit flag; PlcItem passes true here.
        AsyncUndoableEdit edit =
            new TagReplaceEdit(
                this,
                null,
                tags,
                replaceTag,
                findStr,
                replaceStr,
                regex,
                false);
        result = edit.isSignificant();
        if (result) {
          edit.performEdit();
          EditManager.recordEdit(edit);
        }
      }
    }
    return result;
  }

  @Override
  public boolean matchesTag(AdcAbstractTag tag) {
    return matchesFilter(tag,null,null,true);
  }

  public int compareWith(ModuleEntry s) {
    // Keys go in own/other pairs: group, then base, then slot, then part number.
    return compareKeys(
      new Comparable[]{
        group,
        s.group,
        base,
        s.base,
        slot,
        s.slot,
        module.getPartNumber(),
        s.module.getPartNumber()});
  }

  @Override
  public int compareTo(Object o) {
    return compareWith((ModuleEntry)o);
  }
}
