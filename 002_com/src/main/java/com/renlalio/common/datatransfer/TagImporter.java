package com.renlalio.common.datatransfer;

import com.renlalio.apps.pac.editor.TagPasteValidator;
import com.renlalio.apps.pac.undoedits.SyncStatusEdit;
import com.renlalio.apps.table.ComparatorRowSorter;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.TagHostProvider;
import com.renlalio.common.model.OperandProvider;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.structures.PDSDefinitions;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.structures.UDS;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcModbusAddress;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.data.IpAddressUtils;
import com.jidesoft.grid.JideTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import unnamed.ProjectDataIO;
import unnamed.TagDictionary;
import unnamed.TagManager2;
import unnamed.TagOperandEditor;
import unnamed.TagUtils;
import unnamed.UdsDefinitionsWindow;
import unnamed.TagDataTypeMap;

public interface TagImporter

{
   /**
    * Imports the tags and user structures of the given object into the project, letting the
    * user resolve name and data type conflicts, and rebinds the tag operands of its tag hosts
    * to the project's tags. Tags and structures are only taken from a TagHostProvider.
    *
    * @param component Component to use as a base for modal dialogs.
    * @param tree      Object from which the method extracts tags.
    * @param parse     Supplies whether the conversion is applied silently, without a dialog.
    *
    * @return True if the import was applied, false otherwise.
    */
   default boolean updateReferences(Component component, Object tree, Supplier<Boolean> parse)
   {
      TagHostProvider<OperandProvider> baseTree = (tree instanceof TagHostProvider) ? (TagHostProvider<OperandProvider>) tree : null;

      // A non-null object that is not a TagHostProvider imports nothing, and the method returns true
      // without a dialog.
      if ((tree == null) || ((baseTree != null) && !baseTree.verify()))
         return false;

      HashSet<UDS>                       udsToImport          = new HashSet<>();
      Map<String, AdcTag>                tagsToImport         = new HashMap<>();
      List<OperandProvider>              instructionsToSolve = null;

      if (baseTree != null)
      {
         TagDictionary dictionary = baseTree.getDictionary();

         dictionary.getUDSDefinitions().resolveStructReferences();

         // Collect the tags referenced by the tag hosts.

         instructionsToSolve = baseTree.getTagHosts();

         if (instructionsToSolve != null)
         {
            instructionsToSolve.stream()

                  // Tags of the non-null data operands.

                  .flatMap(ins -> ins.getDataOperands().stream()
                           .map(operand -> operand == null ? null : operand.getTag()).filter(Objects::nonNull))

                  // Expand each tag into its member tags.

                  .flatMap(tag -> tag.getMemberTags(AdcTag.class).stream())

                  // Take the tags of the import dictionary that contain them.

                  .flatMap(tag -> tag.getContainingTags(AdcTag.class, dictionary).stream())

                  // Keep tags that are not structure elements and are either no structure or a PDS.

                  .filter(tag -> !tag.isStructureElement() && (!tag.isStructure() ||
                             PDSDefinitions.isPDS(tag.getStructureTypeName())))

                  .forEach(tag -> tagsToImport.put(tag.getTagName(), tag));
         }

         // Structure tags of the tree; structure elements are processed via their parent tags.

         baseTree.getStructureTags().stream()
            .filter(tag -> !tag.isStructureElement())
            .forEach(tag -> tagsToImport.put(tag.getTagName(), tag));

         // Take the user structures, but not PDS definitions.

        baseTree.getStructures().stream()
            .filter(gs -> (gs instanceof UDS))
            .forEach(uds -> udsToImport.add((UDS) uds));
      }

      AdcProject project = AdcSystem.getProject();
      TagDictionary tagnameDictionary = project.getTagnameDictionary();
      // A view of the map, not a copy. Its keys keep the tag names from before the dialog renames
      // the tags.
      Collection<AdcTag> inferredTagsToImport = tagsToImport.values();

      // With no tags to import, the dialog and the three checks are skipped and the structures are
      // still added. Otherwise each check runs only if the previous one passed, and any false
      // aborts the import. The supplier is only read when there are tags.
      if (tagsToImport.isEmpty() || (showConversionDialog(component, inferredTagsToImport,
              udsToImport, tagnameDictionary, parse.get()) &&
            TagPasteValidator.resolveDuplicateModbusAddresses(component, instructionsToSolve) &&
            TagPasteValidator.checkBitOfWordTags(component, project, instructionsToSolve) &&
            TagPasteValidator.checkStructureTags(component, project, instructionsToSolve)))
      {
         // Check for invalid characters in tag names.

         ProjectDataIO.checkAsciiTagNames(inferredTagsToImport);

         // Add the user structures that are not yet defined in the project.

         UDSDefinitions project_udsdefs = UDSDefinitions.getInstance();
         List<UDS> newUdsList = new ArrayList<>();

         // UDS names already defined in the project are skipped. Since udsToImport is a set, each
         // structure object is added once.
         udsToImport.stream()
               .filter(uds -> !project_udsdefs.isUDS(uds.getName()))
               .forEach(newUdsList::add);

         if(!newUdsList.isEmpty())
         {
            // Recorded before the definitions are added, with a no-op redo, so that on undo the
            // window refreshes after the definitions have been removed.
            EditManager.performAndRecordActions(AsyncUndoableEdit.NO_OP_REDO,
               () -> UdsDefinitionsWindow.getInstance().refreshView());

            newUdsList.forEach(project_udsdefs::addDefinition);
         }

         // New tags get their addresses and are registered; existing tags take the imported data type.

         EditManager.performAndRecord(new SyncStatusEdit.UndoSyncEdit());

         Map<Boolean, List<AdcTag>> existingImportMap;

         // partitioningBy always yields both keys, so both lists are present even when empty.
         existingImportMap = inferredTagsToImport.stream()
               .collect(Collectors.partitioningBy(
                     tag -> tagnameDictionary.containsName(tag.getTagName())));

         existingImportMap.get(false).forEach(this::assignAddresses);
         // After applyChanges, an existing name whose overwrite box was unchecked already carries
         // the dictionary type. Only rows marked for overwrite reach this setter.
         existingImportMap.get(true).stream()
               .filter(tag -> (tag.getDataType() !=
                     tagnameDictionary.getTag(tag.getTagName()).getDataType()))
               .forEach(tag -> tagnameDictionary.getTag(tag.getTagName()).setDataType(tag.getDataType()));

         EditManager.performAndRecord(new SyncStatusEdit.RedoSyncEdit());

         // Rebind the tag operands to the project's tags and update each tag host.

          if(instructionsToSolve != null)
         {
            // peek rebinds the operands of a host before forEach updates that same host. Operands
            // whose name is not in the dictionary keep their current data.
            instructionsToSolve.stream()
               .peek(ins ->
                  ins.getDataOperands().stream()
                     .filter(Objects::nonNull)
                     .flatMap(datop -> datop.getMembers(AdcTag.class).stream())
                     .forEach(tagop -> Stream.of(tagnameDictionary.getTagByName(tagop.getTagName()))
                           .filter(Objects::nonNull)
                           .forEach(tag -> tagop.setData(tag)))
               ).forEach(OperandProvider::update);
         }

         // Recorded after the changes, with a no-op undo, so that on redo the window refreshes
         // after the definitions are added again.
         if(!newUdsList.isEmpty())
            EditManager.performAndRecordActions(
                  () -> UdsDefinitionsWindow.getInstance().refreshView(),
                  AsyncUndoableEdit.NO_OP_UNDO);

         return true;
      }

      return false;
   }

   /**
    * Resets the system id, keeps the Modbus address range if it is available or clears it,
    * adjusts the structure elements and registers the tag if it is not a structure element.
    *
    * @param tag Tag.
    */
   private void assignAddresses(AdcTag tag)
   {
      // The system id is reset before addresses are checked.
      tag.resetTagSystemId();

      // Keep the starting modbus address if available.

      int startModbus = tag.getModbusStartAddr();
      AdcModbusAddress addrOption = AdcSystem.getProject().getModbusAddrOption();

      // The else belongs to the inner if. A start address of 0 or less leaves the range untouched.
      // For example, with start 100 and 4 addresses, the last address is 103. If start 100 is not
      // available, both ends are cleared to 0.
      if (startModbus > 0)
         if (addrOption.isAvailable(tag, startModbus))
            tag.basicSetModbusLastAddr(startModbus + addrOption.getNumAddresses(tag) - 1);
         else
         {
            tag.basicSetModbusStartAddr(0);
            tag.basicSetModbusLastAddr(0);
         }

      // Adjust the element tags to the structure definition.

      if (tag.isStructure())
         AdcTag.getStructElementDef(tag).adjustElementTags(tag);

      // Elements are handled before their parent is registered. They are never registered
      // themselves; they are added through the parent.
      tag.getStructureElements().forEach(this::assignAddresses);  // Recursive call.

      if (!tag.isStructureElement())
         TagManager2.getInstance().addTag2(tag);
   }

   /**
    * Lets the user resolve name and data type conflicts of the imported tags with the
    * dictionary, then applies the chosen names and data types to the tags.
    *
    * @param parent Parent component.
    * @param tags   The tags to test and change if needed. Structure elements are excluded.
    * @param structs User structures being imported; conflicting ones are renamed.
    * @param dictionary Dictionary used to test for conflicts.
    * @param silent Applies the proposed changes without showing the dialog when true.
    *
    * @return True if the changes were applied, false otherwise.
    */
   private boolean showConversionDialog(Component parent, Collection<AdcTag> tags,
                                        Collection<UDS> structs, TagDictionary dictionary,
                                        boolean silent)
   {
      TagConversionModel model = new TagConversionModel(tags, structs, dictionary, silent);

      if (silent)
      {
         model.applyChanges();

         return true;
      }

      String title = "Tag Conversion";
      BaseDialog dialog = new BaseDialog(UiUtils.windowOf(parent), title, true, true);
      Container content = dialog.getContentPane();

      content.setLayout(new BorderLayout(0, 5));

      TagConversionTable table = new TagConversionTable(model, dictionary, dialog.getBackground());

      JButton ok = new JButton("OK");

      ok.addActionListener(e ->
      {
         // Commit a pending edit; stop if the edited value was not accepted.

         if (table.isEditing())
         {
            int editingRow = table.getEditingRow();
            int editingCol = table.getEditingColumn();
            TableCellEditor editor = table.getCellEditor();
            // Read before stopCellEditing ends the edit. If the stored value is not the trimmed
            // text, the dialog stays open.
            String newName = ((String) editor.getCellEditorValue()).trim();

            editor.stopCellEditing();

            if (!newName.equals(table.getValueAt(editingRow, editingCol)))
               return;
         }

         // Validate every new name before applying the changes.

         boolean changesOK = (IntStream.range(0, model.getRowCount())
               .allMatch(index -> model.validateNewName((String) ColumnId.NEW_NAME.valueFrom(model, index), index)));

         if (changesOK)
         {
            model.applyChanges();
            dialog.setButtonBarEnabled(true);
            dialog.dispose();
         }
      });

      JButton cancel = new JButton("Cancel");

      cancel.addActionListener(e -> dialog.dispose());

      dialog.makeDefaultButton(ok);
      dialog.bindCloseButton(cancel);

      dialog.addEastButton(ok);
      dialog.addEastButton(cancel);

      JScrollPane pane = new JScrollPane(table);
      Dimension prefSize = new Dimension(600, 300);

      pane.setPreferredSize(prefSize);

      content.add(UiUtils.buildNotesPanel(dialog, Arrays.asList(
         Arrays.asList("The Tag Names and Data Types in the first two columns are being imported from the imported object."),
         Arrays.asList("To keep the existing data type of the project for Tags with the same name, leave the 'Overwrite Existing Data Type' option unchecked."),
         Arrays.asList("To convert the existing data type of the project for Tags with the same name, choose the 'Overwrite Existing Data Type' option."),
         Arrays.asList("You can also choose a different name for the Tag Names that are being imported by editing the name in the third column. The existing Tag Name in the project will be unchanged."),
         Arrays.asList("If a user structure is found with the same name but is not identical, the user structure of a tag will be renamed as shown in the Data Type column."),
         Arrays.asList("Click OK to accept the conversion or Cancel to abort.")
      ), prefSize.width, true), BorderLayout.NORTH);

      content.add(pane, BorderLayout.CENTER);
      dialog.pack();

      dialog.addWindowListener(new WindowAdapter()
      {
         @Override
         public void windowOpened(WindowEvent e)
         {
            ok.requestFocusInWindow();
         }
      });

      // Blocks until the dialog is disposed.
      dialog.setVisible(true);   // Modal wait.

      // Only the OK handler enables the button bar before disposing. Cancel and closing the window
      // leave it unchanged.
      return dialog.isButtonBarEnabled();
   }

   /**
    * The table's model.
    */
   class TagConversionModel extends DefaultTableModel
   {
      private List<AdcTag> tags;
      private TagDictionary dictionary;

      private static Object[][] buildRows(Collection<AdcTag> tags, Collection<UDS> structs,
                                          TagDictionary dictionary, boolean silent)
      {
         // Rename imported user structures that differ from a project structure of the same name.

         Map<String, UDS> projectStructs = structs.stream()
            .collect(Collectors.toMap(uds -> uds.getName().toLowerCase(), uds -> uds));

         UDSDefinitions project_defs = UDSDefinitions.getInstance();
         BiPredicate<UDS, String> isImportedShadow = (uds, name) ->
               !project_defs.isUDS(name) && (projectStructs.getOrDefault(name.toLowerCase(), uds) == uds);

         for (UDS struct : structs)
         {
            String structName = struct.getName();
            UDS projectStruct = project_defs.getDefinitionByName(structName);

            if (projectStruct != null)
               if (!projectStruct.equals(struct))
               {
                  // Structure names must be unique; take the first free numbered name and
                  // update the tags that use the structure.

                  String newName = structName + "_" + IntStream.iterate(1, i -> i + 1)
                     .filter(i -> isImportedShadow.test(struct, structName + "_" + i)).findFirst().orElse(0);

                  struct.setName(newName);

                  // The entry is re-keyed under the new name. The tags are renamed before the rows
                  // are built, so the rows show the renamed types.
                  projectStructs.put(newName.toLowerCase(), projectStructs.remove(structName.toLowerCase()));
                  tags.forEach(tag -> tag.changeStructureTypeName(structName, newName));
               }
         }

         List<Object[]> rows = new ArrayList<>();

         for (AdcTag tag : tags)
         {
            String tagName = tag.getTagName();

            rows.add(new Object[]
            {
               tagName,                                      // Name.
               tag,                                          // Type.
               IpAddressUtils.stripInvalid(tagName, silent), // New name.
               new RowState(tag, dictionary, projectStructs),// New type.
               false                                         // Transfer type.
            });
         }

         return rows.toArray(new Object[tags.size()][]);
      }

      private TagConversionModel(Collection<AdcTag> tags, Collection<UDS> structs,
                                 TagDictionary dictionary, boolean silent)
      {
         // buildRows is static because it runs before the superclass constructor. Rows follow the
         // iteration order of the tags collection, and the list copy below keeps the same order so
         // that tags.get(row) is the tag of that row.
         super(buildRows(tags, structs, dictionary, silent), ColumnId.values());

         this.tags = new ArrayList<>(tags);
         this.dictionary = dictionary;

         // Propose a unique new name for rows whose data type would have to be overwritten.

         IntStream.range(0, getRowCount())
            .filter(index ->  {
               RowState state = ((RowState)ColumnId.NEW_TYPE.valueFrom(this, index));

               return state.getOverwriteRequired();
            })
            .forEach(index ->
            {
               String newName = uniqueName((String) ColumnId.NAME.valueFrom(this, index),
                     index, ColumnId.NEW_NAME, name -> dictionary.containsName(name));

               setValueAt(newName, index, ColumnId.NEW_NAME.ordinal());}
            );
      }

      @Override
      public Class<?> getColumnClass(int columnIndex)
      {
         return (ColumnId.TYPE.isColumn(columnIndex) ? AdcTag.class : (
            ColumnId.TRANSFER_TYPE.isColumn(columnIndex) ?
               Boolean.class : String.class));
      }

      @Override
      public boolean isCellEditable(int rowIndex, int columnIndex)
      {
         // && binds tighter than ||. A new name is editable while the overwrite box is unchecked
         // and the tag is not a system tag. The overwrite box is editable only when the tag types
         // differ.
         return (ColumnId.NEW_NAME.isColumn(columnIndex) &&
            !(boolean) ColumnId.TRANSFER_TYPE.valueFrom(this, rowIndex) && !tags.get(rowIndex).isSysTag() ||
               (ColumnId.TRANSFER_TYPE.isColumn(columnIndex) &&
                  !((RowState)ColumnId.NEW_TYPE.valueFrom(this, rowIndex)).getTagTypeMatches()));
      }

      @Override
      public void setValueAt(Object aValue, int row, int col)
      {
         if (ColumnId.NEW_NAME.isColumn(col))
         {
            String tagName = ((String) aValue).trim();
            boolean validName = validateNewName(tagName, row);

            // Update the new type for the new tag name if the name is accepted.

            if (validName)
            {
               RowState state = (RowState)ColumnId.NEW_TYPE.valueFrom(this, row);

               state.updateFrom(dictionary.getTagByName(tagName), false);
               fireTableCellUpdated(row, ColumnId.NEW_TYPE.ordinal());
            }
         }
         else if (ColumnId.TRANSFER_TYPE.isColumn(col))
         {
            String tagname = (String) ColumnId.NAME.valueFrom(this, row);

            // Copy the name first.

            int newNameIndex = ColumnId.NEW_NAME.ordinal();
            // Overwriting applies to the tag of the original name, so the new name is reset to it
            // first. The name cell is locked while the box is checked.
            super.setValueAt(tagname, row, newNameIndex);
            fireTableCellUpdated(row, newNameIndex);

            // Update the new type for the overwrite flag.

            RowState state = (RowState)ColumnId.NEW_TYPE.valueFrom(this, row);

            state.updateFrom(dictionary.getTagByName(tagname), (boolean) aValue);
            fireTableCellUpdated(row, ColumnId.NEW_TYPE.ordinal());
         }

         // The value is stored even when the name fails validation. The OK button validates every
         // row again before applying.
         super.setValueAt(aValue, row, col);
      }

      /**
       * Tests a new name against the tag dictionary and the other rows, showing an error if it is not valid.
       *
       * @param newName New name for a tag, ignoring any leading or trailing whitespace.
       * @param rowIndex Row of the tag.
       *
       * @return True if the name is valid, false otherwise.
       */
      private boolean validateNewName(String newName, int rowIndex)
      {
         newName = newName.trim();
         AdcAbstractTag existingTag = dictionary.getTagByName(newName);

         // An existing tag of that name must have a compatible data type unless it is overwritten.

         String msg = null;

         // A name that already exists in the dictionary is only checked for type compatibility.
         // Several rows may therefore map to the same existing tag.
         if (existingTag != null)
         {
            if (!(boolean) ColumnId.TRANSFER_TYPE.valueFrom(this, rowIndex) &&
                  !((RowState)ColumnId.NEW_TYPE.valueFrom(this, rowIndex)).isCompatibleWith(existingTag))
               msg = "The new name exists in tag DB and has an incompatible data type '" +
                  existingTag.getDataTypeName() + "'";
         }
         else
         {
            // A new name must not be empty, must be a valid tag name, must not start
            // with a system ID prefix and must not be used by another row.

            if (newName.length() < 1)
               msg = "The new name cannot be empty";
            else if (!TagUtils.isValidTagName(newName))
               msg = "The new name is too long or contains invalid characters";
            else if (!TagUtils.isUntypedOrSame(newName, ""))
               msg = "The new name cannot start with a system ID prefix";
            else
            {
               final String proposed = newName;

               boolean nameConflict = (IntStream.range(0, getRowCount()).anyMatch(index -> index != rowIndex &&
                     ColumnId.NEW_NAME.valueFrom(this, index).equals(proposed)));

               if (nameConflict)
                  msg = "The new name is already used by another entry in the table";
            }
         }

         if (msg != null)
         {
            JOptionPane.showMessageDialog(UiUtils.activeWindow(), msg +
               " at row " + (rowIndex + 1) + ".", "Error", JOptionPane.ERROR_MESSAGE);

            return false;
         }

         return true;
      }

      private AdcTag getTag(int row)
      {
         return tags.get(row);
      }

      /**
       * Builds a name that is used by no other row in the given column and that the predicate does not reject.
       *
       * @param baseName Name to start from.
       * @param rowIndex Index of the tag.
       * @param idNameColumn Column whose values must not repeat the name.
       * @param existsInDictionary Tests whether a name is already taken.
       *
       * @return The base name if it is free, otherwise the base name with the first free numeric suffix.
       */
      private String uniqueName(String baseName, int rowIndex, ColumnId idNameColumn, Predicate<String> existsInDictionary)
      {
         // Test if a candidate name at the given row is available.

         Predicate<String> isUnique = candidate -> IntStream.range(0, getRowCount()).noneMatch(
            index -> index != rowIndex && idNameColumn.valueFrom(this, index).equals(candidate)) &&
               !existsInDictionary.test(candidate);

         // Replace dots with underscores.

         String newName = baseName;

         // For example, "A.B" becomes "_A_B". If that name is taken, the suffixes give "_A_B_1",
         // then "_A_B_2".
         if(newName.contains("."))
            newName = "_" + newName.replaceAll("[.]", "_");

         if (isUnique.test(newName))
            return newName;

         // Append the first free numeric suffix.

         newName += "_";

         String baseNewName = newName;

         newName += IntStream.iterate(1, i -> i + 1).filter(i -> isUnique.test(baseNewName + i)).findFirst().orElse(0);

         return newName;
      }

      private void applyChanges()
      {
         IntStream.range(0, getRowCount()).forEach(row ->
         {
            AdcTag tag = tags.get(row);
            String newTagname = (String) ColumnId.NEW_NAME.valueFrom(this, row);

            tag.basicSetTagName(newTagname);
            // Every imported tag loses its IO address and placeholder flag.
            tag.basicSetIOAddress("");
            tag.basicSetIOPlaceholder(false);

            // A structure tag's structure name follows its tag name.
            if (tag.isStructure())
               tag.setStructureName(newTagname);

            // Keep the data type of an existing tag unless it is to be overwritten.

            AdcAbstractTag dictionaryTag = dictionary.getTag(newTagname);

            // An unchecked box means that an existing tag of the new name keeps its data type.
            if ((dictionaryTag != null) && !(boolean)ColumnId.TRANSFER_TYPE.valueFrom(this, row))
               tag.setDataType(dictionaryTag.getDataType());

         });
      }

      private static class RowState
      {
         private AdcTag tag;
         private AdcTagDefine.TagDataType dataType;
         private boolean tagTypeMatches;
         private Structure structure;
         private String structureTypeName;
         private boolean overwriteRequired;

         private RowState(AdcTag tag, TagDictionary dictionary, Map<String, UDS> projectStructs)
         {
            this.tag = tag;

            String typeName = tag.getStructureTypeName();

            structure = (PDSDefinitions.isPDS(typeName)) ? PDSDefinitions.getPDSByName(typeName) :
                  ((typeName == null) ? null : projectStructs.get(typeName.toLowerCase()));

            AdcTag dictionaryTag = (AdcTag)dictionary.getTagByName(tag.getTagName());

            // Keep a flag if the tag types match.

            tagTypeMatches = ((dictionaryTag == null) || (dictionaryTag.getTagType() == tag.getTagType()));

            // For a new name, only IO tags require a new name proposal.
            overwriteRequired = (dictionaryTag != null) ?
                    !dictionaryTag.isDataTypeCompatible(tag, false) : tag.isIoTag();

            updateFrom(dictionaryTag, false);
         }

         private boolean getOverwriteRequired()
         {
            return overwriteRequired;
         }

         private boolean getTagTypeMatches()
         {
            return tagTypeMatches;
         }

         private boolean isCompatibleWith(AdcAbstractTag tag)
         {
            if (structure != null)
               return (tag.isStructure() && (tag.getDataType() == this.tag.getDataType()) &&
                     UDSDefinitions.getInstance().getStructure(tag.getStructureTypeName()).equals(structure));

            return tag.isDataTypeCompatible(this.tag, false);
         }

         private void updateFrom(AdcAbstractTag dictionaryTag, boolean transferType)
         {
            // Both values stay null when the displayed type equals the imported one, so the cell
            // then shows an empty string.
            dataType = null;
            structureTypeName = null;

            // IO tags show their base data type.

            if (tag.isIoTag())
               dataType = AdcTagDefine.TagDataType.getEnum(TagUtils.toBaseType(tag.getDataType()));

            // Otherwise show the differing type of an existing tag, unless it is overwritten.

            else if (dictionaryTag != null && !transferType)
            {
               if (dictionaryTag.isStructure())
               {
                  if (!isCompatibleWith(dictionaryTag))
                     structureTypeName = dictionaryTag.getStructureTypeName();
               }
               else if (dictionaryTag.getDataType() != tag.getDataType())
                  dataType = dictionaryTag.getTagType();
             }
         }

         @Override
         public String toString()
         {
            // For example, a data type plus a structure shows as "INT, Motor", a structure alone
            // as "Motor", and nothing as "".
            return ((structureTypeName != null) ?
               ((dataType != null) ? dataType.toString() + ", " : "") + structureTypeName :
               ((dataType != null) ? dataType.toString() : ""));
         }
      }
   }


   /**
    * The table used for displaying and editing the names and types of the tags to import.
    */
   class TagConversionTable extends JideTable implements UiUtils.TableSupport
   {
      private TagConversionTable(TagConversionModel model, TagDictionary dictionary, Color background)
      {
         super(model);

         setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
         setBackground(background);
         setGridColor(Color.white);
         setRowHeight(getRowHeight() + 3);

         JTableHeader header = getTableHeader();

         header.setReorderingAllowed(false);
         header.setResizingAllowed(true);

         TableColumnModel colModel = getColumnModel();

         TableCellRenderer rendererFactory = header.getDefaultRenderer();

         Collections.list(colModel.getColumns()).forEach(column -> column.setHeaderRenderer(rendererFactory));

         // Sort the type column by data type name and the new type column by its text.

         @SuppressWarnings("unchecked")
         Comparator<Object>[] comparators = new Comparator[]
               {
                     null,
                     (a, b) -> ((AdcTag) a).getDataTypeName().compareTo(((AdcTag) b).getDataTypeName()),
                     null,
                     (a, b) -> a.toString().compareTo(b.toString())
               };

         setRowSorter(new ComparatorRowSorter<>(model, comparators));

         // Render tags by their display data type.

         TableCellRenderer dtRenderer = getDefaultRenderer(Object.class);

         setDefaultRenderer(AdcTag.class, (table, value, isSelected, hasFocus, row, column) ->
            dtRenderer.getTableCellRendererComponent(table, (value == null) ? "" :
                  ((AdcTag) value).getDisplayDataType(), isSelected,
               hasFocus, row, column)
         );

         // New names are edited with a tag operand editor bound to the dictionary.

         TableColumn newNameColumn = colModel.getColumn(ColumnId.NEW_NAME.ordinal());
         TagOperandEditor editor = new TagOperandEditor();

         DefaultCellEditor cellEditor = new DefaultCellEditor(editor)
         {
            @Override
            public Component getTableCellEditorComponent(JTable tableModel, Object value, boolean isSelected,
                                                         int row, int column)
            {
               super.getTableCellEditorComponent(tableModel, value, isSelected, row, column);

               // The sorter may reorder rows, so the view row must be converted to a model row
               // before looking up the tag.
               AdcTag tag = model.getTag(tableModel.convertRowIndexToModel(row));
               AdcTagDefine.TagDataType type = AdcTagDefine.TagDataType.getEnum(tag.getDataType());
               // The editor offers the types of the tag's category, limited by whether the tag's
               // type is writable.
               TagDataTypeMap arrayModel = new TagDataTypeMap(type.getCategory().getTypes(type.isWritable()));

               arrayModel.setUseBooleanIn(false);
               arrayModel.setHasInternalTypes(false);

               editor.bind(dictionary, arrayModel, tag.getStructureTypeName());

               return editor;
            }
         };

         cellEditor.setClickCountToStart(1);

         newNameColumn.setCellEditor(cellEditor);

         // The check box column gets a renderer to indicate editable status.

         TableCellRenderer checkRenderer = getDefaultRenderer(Boolean.class);
         TableColumn ckColumn = colModel.getColumn(ColumnId.TRANSFER_TYPE.ordinal());

         ckColumn.setCellRenderer((table, value, isSelected, hasFocus, row, column) ->
         {
            Component checkBox = checkRenderer.getTableCellRendererComponent(
               table, value, isSelected, hasFocus, row, column);

            // The enabled state mirrors isCellEditable, so a disabled box marks a fixed overwrite
            // choice.
            checkBox.setEnabled(table.isCellEditable(row, column));

            return checkBox;
         });

         // Initial column widths.

         setColumnWidths(computeColumnWidths(30, 30, 30, 30));
      }

      @Override
      public JTable getTable()
      {
         return this;
      }

      @Override
      public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
      {
         Component component = super.prepareRenderer(renderer, row, column);

         // Editable cells are white and the others take the dialog background. Selected cells keep
         // the selection colour.
         if(!isCellSelected(row, column))
            component.setBackground(isCellEditable(row, column) ? Color.white : getBackground());

         return component;
      }
   }

   /**
    * Columns of the conversion table.
    */
   enum ColumnId
   {
      /**
       * The constant order is the column order: ordinals index the row arrays built in buildRows
       * and the comparators of the table, so reordering constants requires reordering both.
       */
      NAME("Tag Name"), TYPE("Data Type"), NEW_NAME("New Tag Name"),
      NEW_TYPE("New Data Type"), TRANSFER_TYPE("<html><center>Overwrite<br>Existing<br>Data Type");

      private String title;

      ColumnId(String title)
      {
         this.title = title;
      }

      private boolean isColumn(int index)
      {
         return (index == ordinal());
      }

      private Object valueFrom(TableModel model, int row)
      {
         return model.getValueAt(row, ordinal());
      }

      @Override
      public String toString()
      {
         return title;
      }
   }
}
