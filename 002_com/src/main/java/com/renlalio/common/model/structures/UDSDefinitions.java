package com.renlalio.common.model.structures;

import com.renlalio.apps.pac.undoedits.SyncStatusEdit;
import com.renlalio.apps.pac.util.TagEvent;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.core.xml.CollectionMapAdapter;
import com.renlalio.data.IpAddressUtils;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.JOptionPane;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import unnamed.DataStore;
import unnamed.TagDictionary;
import unnamed.TagManager2;
import unnamed.TagUtils;

/**
 * The container for all User Defined Structures in a project.
 */
@XmlRootElement(name = "UDSDefinitions")
public class UDSDefinitions extends PDSDefinitions implements Serializable, Cloneable {
  public static byte[] magicBytes = new byte[] { 10, (byte) 0xdc, 117, 115 };

  /**
   * Map of UDSs keyed by lowercased name, so String lookups, puts and removals are
   * case-insensitive; non-String keys are used unchanged.
   */
  public static class UDSStore extends LinkedHashMap<String, UDS> {
    private static Object convert(Object key) {
      return (key instanceof String) ? ((String) key).toLowerCase() : key;
    }

    public UDSStore() {
      super();
    }

    /**
     * Goes through putAll so keys from a plain map are lowercased too.
     */
    public UDSStore(final LinkedHashMap<String, UDS> defs) {
      super();

      this.putAll(defs);
    }

    @Override
    public boolean containsKey(Object key) {
      return super.containsKey(convert(key));
    }

    @Override
    public UDS get(Object key) {
      return super.get(convert(key));
    }

    @Override
    public UDS put(String key, UDS uds) {
      return super.put((String) convert(key), uds);
    }

    @Override
    public void putAll(Map<? extends String, ? extends UDS> values) {
      // Routes each entry through put; LinkedHashMap's own putAll would store the keys without
      // lowercasing.
      values.forEach((k, v) -> put(k, v));
    }

    @Override
    public UDS remove(Object key) {
      return super.remove(convert(key));
    }
  }

  public static UDSDefinitions getInstance() {
    TagDictionary tagNameDictionary = AdcSystem.getTagnameDictionary();

    // Null when no tag name dictionary is available.
    return ((tagNameDictionary == null) ? null : tagNameDictionary.getUDSDefinitions());
  }

  private double version = 1.0;

  private UDSStore definitions = new UDSStore();

  // The list of notification runnables that will be called when any of the UDSs are updated.
  private transient List<Runnable> notifiers = new ArrayList<>();

  // The single notification runnable that calls all of the runnables in notifiers.
  private transient Runnable notifier = () -> notifiers.forEach((n) -> n.run());

  public UDSDefinitions() {
    super();
  }

  @XmlElement
  public double getVersion() {
    return version;
  }

  public void setVersion(double version) {
    this.version = version;
  }

  public void addNotifier(Runnable runnable) {
    notifiers.add(runnable);
  }

  public void removeNotifier(Runnable runnable) {
    notifiers.remove(runnable);
  }

  /**
   * Add a UDS to the dictionary. This will also fire a change event to notify registered notifiers.
   * 
   * @param uds the new UDS to be added to the dictionary.
   * @return true if the UDS is successfully added; false otherwise.
   */
  public boolean addDefinition(UDS uds) {
    String name = uds.getName();

    if (definitions.containsKey(name)) {
      return false;
    }

    return EditManager.performAndRecordActions(() -> {
      definitions.put(name, uds);
      notifier.run();
    }, () -> {
      definitions.remove(name);
      notifier.run();
    });
  }

  public boolean hasRecipes() {
    return (getRecipeList().size() > 0);
  }

  public boolean hasUDSs() {
    return (getDefinitionList().size() > 0);
  }

  public void updateInstanceComments(String name, String newComment) {
    UDS uds = getDefinitionByName(name);
    String oldComment = uds.getComment();

    // Add redo/undo record.
    EditManager.performAndRecordActions(AsyncUndoableEdit.NO_OP_REDO, () -> notifier.run());

    // Add redo/undo record that changes the definition's comment.
    EditManager.performAndRecordActions(() -> uds.setComment(newComment), () -> uds.setComment(oldComment));

    // Get the map of all the UDS instaces.
    TagManager2 tagManager = TagManager2.getInstance();
    // toMap throws IllegalStateException if two instances report the same tag index.
    Map<Integer, AdcTag> indexToInstance =
        TagUtils.getStructureTagsOfType(name).stream().collect(Collectors.toMap((t) -> tagManager.indexOfTag(t), (t) -> t));
    Consumer<Map.Entry<Integer, AdcTag>> consumer =
        (e) -> tagManager.fireItemChanged(new TagEvent(this, e.getValue(), e.getKey()));

    // Add redo/undo record that notifies the tag manager of the changed instances.
    EditManager.performAndRecordActions(AsyncUndoableEdit.NO_OP_REDO, () -> indexToInstance.entrySet().stream().forEach(consumer));

    // Update comments of the instances.
    indexToInstance.forEach((i, t) -> t.setComment(newComment));

    // Add redo/undo record that notifies the tag manager of the changed instances.
    EditManager.performAndRecordActions(() -> indexToInstance.entrySet().stream().forEach(consumer), AsyncUndoableEdit.NO_OP_UNDO);

    // Add fire refresh of GUI after all the undoable objects have already been added.
    EditManager.performAndRecordActions(() -> notifier.run(), AsyncUndoableEdit.NO_OP_UNDO);
  }

  /**
   * Update the name of a UDS, along with the names of its instances.
   * 
   * @param name The current name of the UDS to rename.
   * @param newName The new name to rename the UDS to.
   */
  public void updateUDSName(String name, String newName) {
    final UDS uds = getDefinitionByName(name);

    // A LinkedHashMap appends new keys, so the renamed entry and all entries after it are taken
    // out and put back to keep the order. With keys [a, b, c], renaming b to x gives [a, x, c].
    BiConsumer<String, String> nameChanger = (String n, String nn) -> {
      // Remove all the UDSs from n to the last UDS including the UDS n.
      List<Map.Entry<String, UDS>> udss = new ArrayList<>(this.definitions.entrySet());

      // Entry equality compares key and value, so this finds the stored lowercased entry; indexOf
      // returns -1 if it is absent, and subList then throws.
      List<Map.Entry<String, UDS>> a = udss.subList(udss.indexOf(new AbstractMap.SimpleEntry<>(n.toLowerCase(), uds)), udss.size());

      a.forEach((e) -> this.definitions.remove(e.getKey()));

      uds.setName(nn);

      // Put the renamed UDS back in its original position.
      this.definitions.put(nn, uds);

      // Add back the UDSs that followed it.
      a.subList(1, a.size()).forEach((e) -> this.definitions.put(e.getKey(), e.getValue()));
    };

    // Add redo/undo record.
    EditManager.performAndRecordActions(AsyncUndoableEdit.NO_OP_REDO, () -> notifier.run());

    // Add redo/undo record that changes the definition names.
    EditManager.performAndRecordActions(() -> nameChanger.accept(name, newName), () -> nameChanger.accept(newName, name));

    // Get the map of all the UDS instaces.
    TagManager2 tagManager = TagManager2.getInstance();
    // Collected under the old name, before the instances' structure type name is changed.
    Map<Integer, AdcTag> indexToInstance =
        TagUtils.getStructureTagsOfType(name).stream().collect(Collectors.toMap((t) -> tagManager.indexOfTag(t), (t) -> t));
    Consumer<Map.Entry<Integer, AdcTag>> consumer =
        (e) -> tagManager.fireItemChanged(new TagEvent(this, e.getValue(), e.getKey()));

    // Add redo/undo record that changes the structure type name of the instances and notifies the tag manager.
    EditManager.performAndRecordActions(() -> indexToInstance.entrySet().stream().peek((e) -> e.getValue().setStructureTypeName(newName)).forEach(consumer),
        () -> indexToInstance.entrySet().stream().peek((e) -> e.getValue().setStructureTypeName(name)).forEach(consumer));

    // Add fire refresh of GUI after all the undoable objects have already been added.
    EditManager.performAndRecordActions(() -> notifier.run(), AsyncUndoableEdit.NO_OP_UNDO);
  }

  /*
   * Apply the differences between the old and the new definition of a UDS to the definition itself and to all of its instances, recording each step for
   * redo/undo. A null entry in the new definition's member list marks a deleted field.
   */
  public boolean updateInstances(UDS oldDefinition, UDS newDefinition) {
    List<UDS.UDSField> oldDefinitionMembers = oldDefinition.getMembers();
    List<UDS.UDSField> newDefinitionMembers = newDefinition.getMembers();
    String udsName = newDefinition.getName();
    List<AdcTag> structInstances = TagUtils.getStructureTagsOfType(udsName);

    boolean hadChange = false;
    TagManager2 tagManager = TagManager2.getInstance();
    // Records the undo-side refresh only for the first change; once the flag is true it
    // short-circuits and nothing more is added.
    UnaryOperator<Boolean> operator = (b) -> {
      return (b || EditManager.performAndRecordActions(AsyncUndoableEdit.NO_OP_REDO, () -> tagManager.fireRefresh()));
    };

    // Add redo/undo record.
    EditManager.performAndRecordActions(AsyncUndoableEdit.NO_OP_REDO, () -> notifier.run());

    EditManager.performAndRecord(new SyncStatusEdit.UndoSyncEdit());

    final int size = oldDefinitionMembers.size();

    // Scan the old and new definitions to see whether any member fields have been deleted.
    for (int memberIndex = size - 1; memberIndex >= 0; --memberIndex) {
      // If the corresponding field in the new definition is null, then the field has been deleted.
      if (newDefinitionMembers.get(memberIndex) == null) {
        // Obtain the name that ends with the deleted field within the parent UDS scope.
        final String endingName = "." + oldDefinitionMembers.get(memberIndex).getName();

        // Only the first structure element per instance whose name ends with ".<field>" is
        // deleted.
        for (AdcAbstractTag t : structInstances) {
          AdcTag tag = (AdcTag) t;
          List<AdcTag> elements = tag.getStructureElements();
          int obsoleteIndex =
              IntStream
                  .range(0, elements.size())
                  .filter((i) -> elements
                      .get(i)
                      .getTagName()
                      .endsWith(endingName))
                  .findFirst()
                  .orElse(-1);

          // If the struct instance contains a member whose scoped name ends with that of the deleted field, delete it.
          if (obsoleteIndex >= 0) {
            hadChange = operator.apply(hadChange);

            AdcTag obsoleteTag = elements.get(obsoleteIndex);

            // The tag is also taken out of its parent's element list as a recorded edit, so undo
            // puts it back at the same index.
            if (obsoleteTag.isStructureElement()) {
              List<AdcTag> els =
                  ((AdcTag) AdcSystem
                      .getProject()
                      .getTagnameDictionary()
                      .getTagByName(obsoleteTag.getStructureName()))
                          .getStructureElements();
              int obsoleteIndex2 = els.indexOf(obsoleteTag);

              EditManager.performAndRecordActions(() -> els.remove(obsoleteIndex2), () -> els.add(obsoleteIndex2, obsoleteTag));
            }

            tagManager.deleteTag(obsoleteTag);
          }
        }
      }
    }

    // Scan through old and new definitions for any field name, data type, retentive mode, string length, comment, and dimension change.
    for (int memberIndex = 0; memberIndex < size; ++memberIndex) {
      UDS.UDSField newField = newDefinitionMembers.get(memberIndex);

      // If the field is not null check for the applied change.
      if (newField != null) {
        // The changes are applied to the old definition's field objects so that undo can restore
        // their previous values.
        UDS.UDSField oldField = oldDefinitionMembers.get(memberIndex);

        List<Consumer<AdcTag>> tagUpdateFunctions = new ArrayList<>();

        // Check for name changes.
        String oldName = oldField.getName();
        String newName = newField.getName();

        if (!newName.equals(oldName)) {
          EditManager.performAndRecordActions(() -> oldField.setName(newName), () -> oldField.setName(oldName));

          tagUpdateFunctions.add((t) -> t.setElementTagName(newName));
        }

        // Check for data type changes.
        int oldDataType = oldField.getDataType();
        int newDataType = newField.getDataType();

        if (newDataType != oldDataType) {
          EditManager.performAndRecordActions(() -> oldField.setDataType(newDataType), () -> oldField.setDataType(oldDataType));

          tagUpdateFunctions
              .add((t) -> t.setTagType(t
                  .getTagType()
                  .getCastType(AdcTagDefine.TagDataType.getEnum(newDataType))));
        }

        // Check for retentive mode changes.
        boolean oldRM = oldField.isRetentive();
        boolean newRM = newField.isRetentive();

        if (newRM != oldRM) {
          EditManager.performAndRecordActions(() -> oldField.setRetentive(newRM), () -> oldField.setRetentive(oldRM));

          tagUpdateFunctions.add((t) -> t.setRetentiveMode(newRM));
        }

        // Check for string length changes.
        int oldStrLength = oldField.getStrLength();
        int newStrLength = newField.getStrLength();

        if (newStrLength != oldStrLength) {
          EditManager.performAndRecordActions(() -> oldField.setStrLength(newStrLength), () -> oldField.setStrLength(oldStrLength));

          tagUpdateFunctions.add((t) -> t.setStrLength(newStrLength));
        }

        // Check for comment changes.
        String oldComment = oldField.getComment();
        String newComment = newField.getComment();

        if (!newComment.equals(oldComment)) {
          EditManager.performAndRecordActions(() -> oldField.setComment(newComment), () -> oldField.setComment(oldComment));

          tagUpdateFunctions.add((t) -> t.setComment(newComment));
        }

        // Check for dimension changes.
        int[] oldDimensions = oldField.getDimensions();
        int[] newDimensions = newField.getDimensions();

        if (!Arrays.equals(newDimensions, oldDimensions)) {
          EditManager.performAndRecordActions(() -> oldField.setDimensions(newDimensions), () -> oldField.setDimensions(oldDimensions));

          tagUpdateFunctions.add((t) -> setArrayElementCount(t, newDimensions));
        }

        // Change all the applicable member tags if a member field of a UDS definition has been changed.
        if (!tagUpdateFunctions.isEmpty()) {
          // Obtain the name that ends with the changing field within the parent UDS scope.
          final String endingName = "." + oldName;
          Map<Integer, AdcTag> elements =
              structInstances
                  .stream()
                  .flatMap((t) -> t.getStructureElements().stream().filter((t2) -> t2
                      .getTagName()
                      .endsWith(endingName)))
                  .collect(Collectors.toMap((t) -> tagManager.indexOfTag(t), (t) -> t));

          // forEach consumes the whole stream, so both peeks run for every element in turn: the
          // undo notify record, then the updates, then the redo notify record.
          elements
              .entrySet()
              .stream()
              .peek((e) -> EditManager.performAndRecordActions(AsyncUndoableEdit.NO_OP_REDO, () -> tagManager.fireItemChanged(new TagEvent(this, e.getValue(), e.getKey()))))
              .peek((e) -> tagUpdateFunctions.stream().forEach((c) -> c.accept(e.getValue())))
              .forEach((e) -> EditManager.performAndRecordActions(() -> tagManager.fireItemChanged(new TagEvent(this, e.getValue(), e.getKey())),
                  AsyncUndoableEdit.NO_OP_UNDO));
        }
      }
    }

    // When the new definition has additional fields, the new member tags must be created in every instance.
    if (size < newDefinitionMembers.size()) {
      if (!hadChange) {
        hadChange = operator.apply(hadChange);
      }

      for (AdcAbstractTag t : structInstances) {
        AdcTag tag = (AdcTag) t;
        int numElements = tag.getStructureElements().size();

        // Create the new member tags and register them with the tag manager.
        String newComment = tag.getComment();
        // Index 1 of the result holds the newly created member tags, which are registered with the
        // tag manager.
        List<List<AdcTag>> allMemberTags = newDefinition.getDefinition().adjustElementTags(tag);

        allMemberTags.get(1).forEach((m) -> tagManager.addTag2(m));

        // Reassign parent comment to the resized parent tag.
        tag.basicSetComment(newComment);

        // Take the new member tags off the parent tag again and add them back through a redo/undo record.
        List<AdcTag> subTags = tag.getStructureElements();
        // Copied because a subList is a view; removeAll on its backing list would break the view.
        List<AdcTag> newTags = new ArrayList<>(subTags.subList(numElements, subTags.size()));

        // The new tags are taken off again so that adding them happens inside the recorded edit
        // and undo can remove them.
        subTags.removeAll(newTags);

        EditManager.performAndRecordActions(() -> tag.getStructureElements().addAll(newTags), () -> tag.getStructureElements().removeAll(newTags));
      }
    }

    if (hadChange) {
      EditManager.performAndRecordActions(() -> tagManager.fireRefresh(), AsyncUndoableEdit.NO_OP_UNDO);
    }

    // Remove the null entries that mark deleted fields, starting from the end.
    final int count = newDefinitionMembers.size();

    // Indices are visited from last to first so that each removal leaves the lower indices
    // unchanged. With nulls at 1 and 3, index 3 is removed before index 1.
    IntStream
        .range(0, count)
        .map((i) -> count - i - 1)
        .filter((i) -> newDefinitionMembers.get(i) == null)
        .forEach((int i) -> newDefinitionMembers.remove(i));

    // Wrap the new and old definitions with redo/undo Runnables.
    EditManager.performAndRecordActions(() -> {
      // Replaces the entry under the same key, so the UDS keeps its position.
      definitions.put(udsName, newDefinition);

      // Point the struct fields across all the definitions that referenced the old definition at the new one.
      definitions
          .values()
          .stream()
          .flatMap((u) -> u.getMembers().stream())
          .filter((f) -> f.getStructure() == oldDefinition)
          .forEach((f) -> f.setStructure(newDefinition));
    },
        () -> {
          definitions.put(udsName, oldDefinition);

          // Point the struct fields across all the definitions that referenced the new definition back at the old one.
          definitions
              .values()
              .stream()
              .flatMap((u) -> u.getMembers().stream())
              .filter((f) -> f.getStructure() == newDefinition)
              .forEach((f) -> f.setStructure(oldDefinition));
        });

    EditManager.performAndRecord(new SyncStatusEdit.RedoSyncEdit());

    // Add fire refresh of GUI after all the undoable objects have already been added.
    EditManager.performAndRecordActions(() -> notifier.run(), AsyncUndoableEdit.NO_OP_UNDO);

    // Always true once the method gets this far.
    return true;
  }

  /**
   * Uses the last dimension as the element count. With dimensions {3, 4}, a rank 2 tag gets 4
   * rows; any other tag gets 4 columns.
   */
  private void setArrayElementCount(AdcTag tag, int[] dimensions) {
    int rank = tag.getRank();
    int numElements = dimensions[dimensions.length - 1];

    if ((rank == 2) && (dimensions.length == 2)) {
      // A rank 2 tag given two dimensions takes the count as its number of rows.
      tag.setNumRows(numElements);
    } else {
      tag.setNumCols(numElements);
    }

    for (AdcTag t : tag.getStructureElements()) {
      int[] d = t.getDimensions();

      // Once replaced, d is also used for the following sibling elements, not just this one. With
      // dimensions {3, 4} and a member of dimensions {5}, the member becomes {4}.
      if (d.length != rank) {
        // Structure member has a different number of dimensions than the rank of the tag,
        // therefore its last dimension is replaced by numElements and its dimensions are used from here on.
        d[d.length - 1] = numElements;
        dimensions = d;
      }

      // Recurses into nested structure elements.
      setArrayElementCount(t, dimensions);
    }
  }

  public void makeCopy(String defName) {
    UDS oldDef = definitions.get(defName);
    UDS newDef = oldDef.clone();
    String newName = defName;

    // peek sets each candidate name before anyMatch tests it, and anyMatch stops at the first name
    // that is free or longer than 32. "Motor" becomes "Motor_Copy" if that is free, otherwise
    // "Motor_Copy_Copy", and so on.
    Stream.iterate(newName, (n) -> n + "_Copy").peek((n) -> newDef.setName(n)).anyMatch((n) -> {
      return ((getDefinitionByName(n) == null) || (n.length() > 32));
    });

    // The loop can also stop because the name grew too long, so the length is checked again here.
    if (newDef.getName().length() > 32) {
      throw new IllegalArgumentException("cannot create a unique name from '" + defName + "'");
    }

    // Resolve any UDS/Instance member types in the definition so that they can be assigned to the member elements.
    newDef.resolve((defName2) -> getStructure(defName2));

    addDefinition(newDef);
  }

  public void deleteDefinition(final List<String> lcNames2) {
    // All deletions form a single undo group.
    EditManager.beginGroup();

    for (String n : lcNames2) {
      String lcDefName = n.toLowerCase();
      final UDS oldDef = definitions.get(lcDefName);

      // Delete the instances of the UDS before its definition is removed.
      TagUtils
          .getStructureTagsOfType(lcDefName)
          .forEach((tag) -> TagManager2.getInstance().deleteTag(tag));

      // Get the names of all the UDS definitions that follow this one.
      ArrayList<String> lcKeys = new ArrayList<>(definitions.keySet());
      // Keys that follow the deleted UDS, captured now so that undo can restore its position.
      ArrayList<String> underlyingNames = new ArrayList<>(lcKeys.subList(lcKeys.indexOf(lcDefName) + 1, lcKeys.size()));

      EditManager.performAndRecordActions(() -> {
        definitions.remove(lcDefName);

        notifier.run();
      }, () -> {
        // Remove and set aside all the underlying UDSs.
        final Map<String, UDS> cachedUnderlyingDefs =
            underlyingNames
                .stream()
                .collect(Collectors.toMap((n2) -> n2, (n2) -> definitions.remove(n2), (d1, d2) -> d1, LinkedHashMap::new));

        // Put back all the UDSs into the master list in their original order.
        definitions.put(lcDefName, oldDef);
        // Re-added after oldDef so that the original order is restored.
        cachedUnderlyingDefs.forEach((n2, d) -> definitions.put(n2, d));

        notifier.run();
      });
    }

    EditManager.endGroup();
  }

  public void clearDefinitions() {
    definitions.clear();
  }

  public UDS getDefinitionByName(String name) {
    // Also returns recipes; use isUDS or isRecipe to tell the two apart.
    return definitions.get(name);
  }

  public boolean isUDS(String name) {
    UDS uds = definitions.get(name);

    return ((uds != null) && !uds.isRecipe());
  }

  public boolean isRecipe(String name) {
    UDS uds = definitions.get(name);

    return ((uds != null) && uds.isRecipe());
  }

  public List<UDS> getDefinitionList() {
    return definitions.values().stream().filter((d) -> !d.isRecipe()).collect(Collectors.toList());
  }

  public List<UDS> getRecipeList() {
    return definitions.values().stream().filter((d) -> d.isRecipe()).collect(Collectors.toList());
  }

  // Get all the UDS definitions except the one with the given name.
  public List<UDS> getFilteredDefinitionList(String structName) {
    // If no entry has this name, filterStruct is null and every definition is returned, recipes
    // included.
    final UDS filterStruct = definitions.get(structName);

    return definitions.values().stream().filter((u) -> u != filterStruct).collect(Collectors.toList());
  }

  @XmlElement
  @XmlJavaTypeAdapter(value = CollectionMapAdapter.class)
  public Map<String, UDS> getDefinitions() {
    // Returns the live store, not a copy.
    return definitions;
  }

  public void setDefinitions(Map<String, UDS> defs) {
    this.definitions.clear();
    // putAll lowercases the incoming keys.
    this.definitions.putAll(defs);
  }

  public void exportUDSs(String defsFileName) {
    DataStore ds = new DataStore();

    ds.saveUdsDefinitions(this, defsFileName, true);
  }

  public void importUDSs(String defsFileName) {
    DataStore ds = new DataStore();
    UDSDefinitions uds = (UDSDefinitions) ds.loadObject(defsFileName);

    if (uds == null) {
      JOptionPane.showMessageDialog(UiUtils.activeWindow(), "File '" + defsFileName + "' does not contain valid UDS definitions.", "Error",
          JOptionPane.ERROR_MESSAGE);
      return;
    }

    final LinkedHashMap<String, UDS> defs = uds.definitions;
    // The key sets are live views, so the names removed from defs below also leave
    // importLcUDSNames.
    final Set<String> projectLcUDSNames = this.definitions.keySet();
    final Set<String> importLcUDSNames = defs.keySet();
    // The test passes only when the name matches its key ignoring case, the name has at most 32
    // characters, the comment at most 512, and the testAny checks pass for member name length,
    // comment length and each dimension in 1..65535.
    final BiPredicate<String, UDS> corruptionTest =
        (n, d) -> {
          // Check if the UDS name is '.equalsIgnoreCase' to its hash key.
          return (d.getName().equalsIgnoreCase(n) &&

          // UDS name length is less than 33 and its comment length is less than 513.
                  d.getName().length() <= 32 && d.getComment().length() <= 512 &&

                  // Name length and comment length limits tested on its members.
                  d.testAny((t) -> t.getName().length() <= 32, UDS.UDSField.class) &&
                  d.testAny((t) -> t.getComment().length() <= 512, UDS.UDSField.class) &&

                  // Dimension values between 1 and 65535 tested on its members.
                  d.testAny((t) -> IntStream
                      .of(t.getDimensions())
                      .allMatch((i) -> ((i > 0) && (i <= 65535))), UDS.UDSField.class));
        };

    // Gather all the keys of UDSs that fail the corruption test.
    List<String> corruptedLcUDSNames =
        importLcUDSNames
            .stream()
            .filter((n) -> !corruptionTest.test(n, defs.get(n)))
            .collect(Collectors.toList());

    if (!corruptedLcUDSNames.isEmpty()) {
      if (JOptionPane.showConfirmDialog(UiUtils.activeWindow(),
          "The UDS's for the following names in the file are corrupted and will not be imported.\n"
              + "Do you want to import the rest of the UDS's?\n\n"
              + corruptedLcUDSNames
                  .stream()
                  .map((n) -> defs.get(n).getName())
                  .collect(Collectors.joining("\n")),
          "Corrupted UDS Names",
          JOptionPane.OK_CANCEL_OPTION,
          JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
        return;
      }

      corruptedLcUDSNames.forEach((n) -> defs.remove(n));
    }

    // Gather duplicate keys from the intersection of the two sets.
    List<String> duplicateLcUDSNames =
        importLcUDSNames
            .stream()
            .filter((n) -> projectLcUDSNames.contains(n))
            .collect(Collectors.toList());

    if (!duplicateLcUDSNames.isEmpty()) {
      if (JOptionPane.showConfirmDialog(UiUtils.activeWindow(),
          "The following UDS names in the file already exist in the project and will not be imported.\n"
              + "Do you want to import the rest of the UDS's?\n\n"
              + duplicateLcUDSNames
                  .stream()
                  .map((n) -> defs.get(n).getName())
                  .collect(Collectors.joining("\n")),
          "Duplicate UDS Names",
          JOptionPane.OK_CANCEL_OPTION,
          JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
        return;
      }

      duplicateLcUDSNames.forEach((n) -> defs.remove(n));
    }

    // Check UDSs and their member names for non-ASCII characters.
    uds.checkNames();

    // Add the imported UDSs to the project as a single redo/undo group.
    EditManager.beginGroup();

    EditManager.performAndRecordActions(AsyncUndoableEdit.NO_OP_REDO, () -> notifier.run());

    EditManager.performAndRecordActions(() -> this.definitions.putAll(defs), () -> defs.forEach((n, d) -> this.definitions.remove(n)));

    // Runs over the whole project, so imported UDSs can refer to existing ones.
    resolveStructReferences();

    EditManager.performAndRecordActions(() -> notifier.run(), AsyncUndoableEdit.NO_OP_UNDO);

    EditManager.endGroup();
  }

  public void checkNames() {
    String invalidNames =
        definitions
            .values()
            .stream()
            .flatMap((d) -> Stream.concat(Stream.of(d.getName()).filter((n) -> !IpAddressUtils.isValidText(n, false)), d
                .getMembers()
                .stream()
                .map((m) -> m.getName())
                .filter((n) -> !IpAddressUtils.isValidText(n, false))
                .map((n) -> d.getName() + "." + n)))
            .collect(Collectors.joining(", "));

    if (!invalidNames.isEmpty()) {
      String msg = "Non-ASCII characters are found in the following names of UDSs and/or their members"

          + " and may be incompatible with export format.\n"

          + "Please correct the names before exporting tags."

          + "\n\n" + invalidNames;

      JOptionPane.showMessageDialog(UiUtils.activeWindow(), msg, "Non-ASCII Characters", JOptionPane.WARNING_MESSAGE);
    }
  }

  public void resolveStructReferences() {
    String errString =
        definitions
            .values()
            .stream()
            .filter((uds) -> !uds.resolve((s) -> getStructure(s)))
            .map((uds) -> uds.getName())
            .collect(Collectors.joining(System.lineSeparator()));

    if (!errString.isEmpty()) {
      JOptionPane.showMessageDialog(UiUtils.activeWindow(),
          "The following UDS definitions contains unresolved UDS references. Please fix them before editing the project.\n" + errString.toString(),
          "Unresolved UDS Definitions",
          JOptionPane.WARNING_MESSAGE);
    }
  }

  @Override
  public Structure getStructure(String name) {
    // Null for a null name; the structures from the superclass are searched before user
    // definitions.
    Structure s = null;

    if ((name != null) && ((s = super.getStructure(name)) == null)) {
      s = definitions.get(name);
    }

    return s;
  }

  public boolean isNested(String structName) {
    // Compared ignoring case; only members that have a resolved structure are checked.
    return definitions
        .values()
        .stream()
        .anyMatch((uds) -> uds
            .getMembers()
            .stream()
            .filter((m) -> m.getStructure() != null)
            .anyMatch((m) -> m.getStructName().equalsIgnoreCase(structName)));
  }

  @Override
  public UDSDefinitions clone() {
    try {
      UDSDefinitions obj = (UDSDefinitions) super.clone();

      // Each UDS is copied through its copy constructor into a new UDSStore, keeping the key
      // order.
      obj.definitions =
          definitions
              .entrySet()
              .stream()
              .collect(Collectors.toMap(Map.Entry::getKey, (e) -> new UDS(e.getValue()), (v1, v2) -> v1, UDSStore::new));

      // Makes struct members point at the copies held by the clone.
      obj.resolveStructReferences();

      return obj;
    } catch (Exception ex) {
      throw new InternalError();
    }
  }
}
