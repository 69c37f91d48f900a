/*
 * Backs an editable Swing table in which each row shows one tag: typing a name resolves and
 * validates it into a row, and the other columns show or write the tag's value, force state, data
 * type, display format and comment. Rows sit at sparse model indexes, so the table always reports
 * at least MIN_ROW_COUNT rows, and empty positions read as null. Tag-name edits and row deletions
 * set a dirty flag. Structural changes are announced with TableChangeEvent objects that carry the
 * tags of the rows involved. The constructor registers the model with TagManager2 and with a
 * class-wide AdcTag property listener, so destruct must be called to unregister both.
 */
package com.renlalio.apps.pac.desktop.dataview2panel.table;

import com.renlalio.apps.pac.util.ProjectEventListener;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.util.TagEvent;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcBitOfWordTag;
import com.renlalio.common.model.tag.AdcBoolean;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcDataType.DisplayFormat;
import com.renlalio.common.model.tag.AdcForceTagEntry;
import com.renlalio.common.model.tag.AdcTag;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.SortedSet;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JOptionPane;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

import unnamed.ResourceLoader;
import unnamed.TagManager2;
import unnamed.TagUtils;
import unnamed.TagDictionary;
import unnamed.TagDataTypeMap;
import unnamed.DataArrayKind;

public class DataViewTable4 extends DataViewTable.TagTableModel implements ProjectEventListener {
   /**
    * Floor for getRowCount, so the grid shows this many rows even when few or no positions hold a
    * tag.
    */
   public static int MIN_ROW_COUNT = 1000;
   /**
    * Property name fired through changeSupport by onSaved, with the saved tag's name as the new
    * value.
    */
   public static String TAG_EDITED_PROPERTY = "tagEdited";
   /**
    * Once lockEdits sets this, the Tagname column stops being editable; no method here clears it.
    */
   private boolean editLocked = false;
   /**
    * Set by tag-name edits and row deletions; only clearDirty resets it.
    */
   private boolean dirty = false;
   /**
    * Row being announced by fireRowChanged or fireRowUpdated, or -1 between events; read by
    * acceptsRow.
    */
   private int focusRow = -1;
   private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
   /**
    * Model row that createRowStyle paints light green while it is being edited, or -1 for none.
    */
   int styleRow = -1;
   private static Color highlightColor = DataViewRow.deletedColor;
   // Refreshes every run of rows whose tag contains the changed member tag
   private PropertyChangeListener tagChangeListener = (event) -> {
      // Any property outside these six is ignored, so no rows are scanned for it.
      String prop = event.getPropertyName();
      AdcAbstractTag evtTag = (AdcAbstractTag)event.getSource();
      if (!"forced".equals(prop) && !"tagdatatype".equals(prop) && !"tagname".equals(prop) && !"numcols".equals(prop) && !"numrows".equals(prop) && !"comment".equals(prop)) {
         return;
      }

      // first and index bound the current run of consecutive matching rows; -1 means no run is
      // open.
      int first = -1;
      int index = -1;

      int last;
      // Scans every position up to getRowCount, so at least MIN_ROW_COUNT positions are checked.
      // Example: matches at 3, 4 and 5 followed by a miss at 6 fire one update for rows 3 to 5.
      for(last = 0; last < this.getRowCount(); ++last) {
         int modelRow = TableModelWrapperUtils.getActualRowAt(this, last);
         DataViewRow row = this.getRowAt(modelRow);
         // A row matches when the changed tag is one of its tag's member tags, compared by
         // identity.
         if (row != null && row.getTag().getMemberTags(AdcTag.class).stream().anyMatch((tag) -> {
            return tag == evtTag;
         })) {
            if (first < 0) {
               first = last;
            }

            index = last;
         } else if (first >= 0) {
            this.fireTableRowsUpdated(first, index);
            index = -1;
            first = -1;
         }
      }

      // Flushes a run that reaches the last position, which the loop itself never closes.
      if (first >= 0) {
         this.fireTableRowsUpdated(first, index);
      }

   };

   public void lockEdits() {
      this.editLocked = true;
   }

   public boolean isEditLocked() {
      return this.editLocked;
   }

   public boolean isDirty() {
      return this.dirty;
   }

   public void clearDirty() {
      this.dirty = false;
   }

   protected void markDirty() {
      this.dirty = true;
   }

   @Override
   protected boolean isBitOfWordDetailsShown(int row) {
      DataViewRow rowData = this.getRowAt(row);
      return rowData != null && rowData.isBitField();
   }

   @Override
   protected void setBitOfWordDetailsShown(int row, boolean showBowDetails) {
      DataViewRow rowData = this.getRowAt(row);
      if (rowData != null) {
         rowData.setBitField(showBowDetails);
         // Sent through fireRowUpdated, so only this row is accepted while listeners run.
         this.fireRowUpdated(row);
      }

   }

   @Override
   protected boolean isForcedCell(int row, int col) {
      DataViewRow rowData = this.getRowAt(row);
      // Only the Value column of a row whose tag is forced counts; the column is matched by enum
      // ordinal, so the ColumnType order matters.
      return ColumnType.Value.ordinal() == col && rowData != null && rowData.getTag().isForced();
   }

   @Override
   protected void refreshStyles() {
      // getRows spans every position up to getRowCount, empty ones included as null, hence the
      // null filter.
      List<DataViewRow> rows = this.getRows();
      rows.stream().filter((each) -> {
         return each != null;
      }).forEach((each) -> {
         each.clearForced();
      });
   }

   @Override
   protected String getTableName() {
      return "DataViewTable";
   }

   @Override
   public Class<?> getColumnClass(int columnIndex) {
      // Column indexes are ColumnType ordinals; an index outside the enum throws.
      return ColumnType.values()[columnIndex].getColumnClass();
   }

   @Override
   public int getColumnCount() {
      return ColumnType.values().length;
   }

   @Override
   public String getColumnName(int columnIndex) {
      return ColumnType.values()[columnIndex].getColumnHeading();
   }

   @Override
   protected Enum<?> getBitOfWordColumn() {
      return ColumnType.Value;
   }

   @Override
   protected Enum<?> getKeyColumn() {
      return ColumnType.Edit;
   }

   @Override
   public int getRowCount() {
      // Example: with rows at 5 and 1200 the count is 1201; with rows only below 1000, or none, it
      // is MIN_ROW_COUNT.
      if (!this.getRowIndexes().isEmpty()) {
         int lastIndex = this.getRowIndexes().last();
         if (lastIndex >= MIN_ROW_COUNT) {
            return lastIndex + 1;
         }
      }

      return MIN_ROW_COUNT;
   }

   @Override
   public Object getValueAt(int rowIndex, int columnIndex) {
      // The view index is mapped to a model index; an empty position gives a null viewRow and so a
      // null cell.
      DataViewRow viewRow = this.getRow(TableModelWrapperUtils.getActualRowAt(this, rowIndex));
      Object retval = null;
      ColumnType column = ColumnType.values()[columnIndex];
      switch(column) {
      case Tagname:
         retval = viewRow == null ? null : viewRow.getTagName();
         break;
      case ModBus:
         retval = viewRow == null ? null : viewRow.getModbusStartAddr();
         break;
      case Value:
         // Arrays and structures have no single value, so their Value cell stays empty.
         retval = viewRow != null && !viewRow.isArray() && !viewRow.isStructure() ? viewRow.getCurnValue() : null;
         break;
      case Edit:
         retval = viewRow != null && viewRow.isValueEditable() ? viewRow.getEditValue() : null;
         break;
      case Force:
         // Null when the row's forceable state is itself null, so no check box value is shown.
         retval = viewRow != null && viewRow.getForceable() != null ? viewRow.isForced() : null;
         break;
      case DataType:
         retval = viewRow == null ? null : viewRow.getDisplayDataType();
         break;
      case ViewAs:
         retval = viewRow == null ? null : viewRow.getCurnDisplayFormat();
         break;
      case Comment:
         retval = viewRow == null ? null : viewRow.getComment();
      }

      // Reading any cell of a deleted row whose value can no longer be edited removes that row
      // through removeRow2, so a read can change the model and mark it dirty.
      if (viewRow != null && !viewRow.canEditValue() && viewRow.isDeleted()) {
         this.removeRow2(rowIndex);
      }

      return retval;
   }

   @Override
   public void setValueAt(Object aValue, int rowIndex, int colIndex) {
      DataViewRow row = this.getRow(TableModelWrapperUtils.getRowAt(this, rowIndex));
      ColumnType column = ColumnType.values()[colIndex];
      switch(column) {
      case Tagname:
         // A non-empty name that differs from the row's current name is resolved; an empty name
         // clears an occupied row; re-entering the same name does nothing.
         if (!"".equals(aValue) && (row == null || !row.getTagName().equals(aValue))) {
            // Default error text, replaced below by a more specific message when one is known.
            String tagVal = ResourceLoader.getBundleString("apps/uilabels/AdcViewSpace", "INVALID_TAG");
            // Empty parentheses become (1) and a trailing colon becomes :1, so Arr() turns into
            // Arr(1) and T: into T:1.
            String tagName = ((String)aValue).replaceAll("[(][)]", "(1)").replaceFirst(":$", ":1");
            // The lookup name drops a trailing colon and its digits, so T:12 is resolved as T,
            // while tagName keeps the full text for the bit-of-word parse.
            String edits = tagName.replaceFirst(":[0-9]*$", "");
            // Element 0 is the resolved tag or null; when it is null, element 1 is the bundle key
            // of the error message.
            Object[] tagItems = TagUtils.resolveTag(edits, false);
            AdcAbstractTag tag = (AdcAbstractTag)tagItems[0];
            TagDictionary showJumpsTable = ProjectManager.getTagDictionary();
            // Without a tag dictionary the edit is dropped with no error dialog.
            if (showJumpsTable == null) {
               return;
            }

            if (tag == null) {
               tagVal = ResourceLoader.getBundleString("apps/uilabels/AdcViewSpace", (String)tagItems[1]);
            } else if (tag.getTemplateFormattedTag(showJumpsTable) != tag) {
               tagVal = ResourceLoader.getBundleString("apps/uilabels/AdcViewSpace", "INVALID_DIMENSION");
               tag = null;
            }

            AdcProject proj = showJumpsTable.getProject();
            // -1 when bit-of-word addressing is disabled or the token is absent, which skips the
            // block below.
            int bowIndex = proj.isBitOfWordEnabled() ? tagName.indexOf(proj.getBitOfWordToken()) : -1;
            // A resolved name containing the token is rejected unless the text after it parses to
            // a valid bit; the resolved word tag itself is never kept.
            if (tag != null && bowIndex >= 0) {
               tag = null;
               tagVal = "Invalid bit of word tag";
               String index = tagName.substring(bowIndex + 1, tagName.length());
               // The text after the token must start with a digit, and a second character, if
               // present, must also be a digit: 5 and 12 pass, while a or 5a fail.
               if (Character.isDigit(index.charAt(0)) && (index.length() < 2 || Character.isDigit(index.charAt(1)))) {
                  TagDataTypeMap validator = new TagDataTypeMap(DataArrayKind.BOOLEAN_IN);
                  AdcBitOfWordTag bit = (AdcBitOfWordTag)TagUtils.parseOperand(tagName, showJumpsTable, validator, false).getTag();
                  // Out-of-range and otherwise invalid bits leave tag null, so the dialog below
                  // shows one of the two messages.
                  if (bit.isIndexOutOfRange()) {
                     tagVal = "Index out of bounds";
                  } else if (bit.isValid()) {
                     tag = bit;
                  }
               }
            }

            // Only a non-placeholder AdcTag, an array tag or a bit-of-word tag can be placed in a
            // row. Anything else shows tagVal in an error dialog and leaves the row unchanged.
            if (tag == null || !(tag instanceof AdcTag && !((AdcTag)tag).isIOPlaceholder() || tag instanceof AdcArrayTag || tag instanceof AdcBitOfWordTag)) {
               JOptionPane.showMessageDialog(UiUtils.activeWindow(), tagVal, ResourceLoader.getBundleString("apps/uilabels/AdcViewSpace", "ERROR"), JOptionPane.ERROR_MESSAGE);
               return;
            }

            // insertTag replaces whatever occupied the position and destructs the old row.
            this.insertTag(tag, rowIndex);
            this.markDirty();
         } else if (row != null && "".equals(aValue)) {
            this.removeRow(rowIndex);
            this.markDirty();
            // The event is built while row is still intact, so its tag reaches listeners; destruct
            // runs only afterwards.
            this.fireRowChanged(rowIndex, row);
            row.destruct();
         }
         break;
      case Edit:
         // setEditValue reports whether the value was accepted; only then is the row marked dirty
         // and redrawn.
         if (row.setEditValue((AdcDataType)aValue)) {
            this.markDirty();
            this.fireRowUpdated(rowIndex);
         }
         break;
      case Force:
         // XOR: acts only when the requested state differs from the current one, so choosing the
         // same state writes nothing.
         if (row.isForced() ^ (Boolean)aValue) {
            row.setForced((Boolean)aValue);
            row.startForceWrite((Boolean)aValue);
            this.fireRowUpdated(rowIndex);
         }
         break;
      case ViewAs:
         row.setDisplayFormat((DisplayFormat)aValue);
         this.fireRowUpdated(rowIndex);
      }

   }

   @Override
   public boolean isCellEditable(int rowIndex, int columnIndex) {
      boolean retval = false;
      DataViewRow row = this.getRow(rowIndex);
      ColumnType column = ColumnType.values()[columnIndex];
      switch(column) {
      case Tagname:
         // Tag names stay editable until lockEdits, even at empty positions.
         retval = !this.editLocked;
         break;
      case Edit:
         // isDirtyHighlightEnabled gates every column except Tagname.
         if (this.isDirtyHighlightEnabled() && row != null && row.isValueEditable()) {
            retval = true;
         }
         break;
      case Force:
         // Force is editable only for a live, clean, editable, forceable row whose tag appears in
         // the project's force data, and never for a bit-of-word tag.
         retval = this.isDirtyHighlightEnabled() && row != null && !row.isDeleted() && !row.isDirty() && row.canEditValue() && row.getForceable() != null && row.getForceable() && this.getForceTags().contains(this.getTagAt(rowIndex)) && !row.isBitOfWordTag();
         break;
      case ViewAs:
         // The format can only be chosen when the row offers more than one display format.
         retval = this.isDirtyHighlightEnabled() && row != null && !row.isDeleted() && !row.isDirty() && row.canEditValue() && row.hasMultipleDisplayFormats() && !row.isBitOfWordTag();
      }

      return retval;
   }

   protected void setEditingRow(int rowIndex) {
      // The index passed is one above the model row, so 5 highlights model row 4.
      this.styleRow = rowIndex - 1;
   }

   protected void clearEditingRow() {
      this.styleRow = -1;
   }

   /**
    * Takes the same one-above index as setEditingRow; returns false if any step throws.
    */
   protected boolean replaceTagAt(int rowIndex, AdcAbstractTag newTag, String mbAddr) {
      boolean retval = true;

      try {
         rowIndex--;
         DataViewRow oldRow = this.getRow(rowIndex);
         DataViewRow newRow = new DataViewRow(newTag);
         this.setRow(rowIndex, newRow);
         // Fired with the old row so the event carries the replaced tag, and only then is the old
         // row destructed.
         this.fireRowChanged(rowIndex, oldRow);
         if (oldRow != null) {
            oldRow.destruct();
         }
      } catch (Exception e) {
         retval = false;
      }

      return retval;
   }

   @Override
   public CellStyle createRowStyle(int rowIndex, int colIndex, boolean isCellStyleOn) {
      // Empty positions get no row style, the editing row is painted light green, and other rows
      // use the superclass style; a null result falls back to a plain cell style.
      CellStyle retval = this.getRowAt(rowIndex) == null ? null : (this.styleRow != -1 && rowIndex == this.styleRow ? this.createStyle(DataViewRow.lightGreen, null, isCellStyleOn) : super.createRowStyle(rowIndex, colIndex, isCellStyleOn));
      return retval == null ? this.createCellStyle(rowIndex, colIndex, null, null, isCellStyleOn) : retval;
   }

   @Override
   public boolean isCellStyleOn() {
      return true;
   }

   protected AdcAbstractTag removeRow2(int rowIndex) {
      // Uses removeRowAndShift where deleteRow uses removeRow. The replaced event carries the
      // removed tag, and dirty is set only when a row was actually there.
      DataViewRow oldRow = this.removeRowAndShift(rowIndex);
      this.fireRowsReplaced(rowIndex, rowIndex, Arrays.asList(oldRow));
      AdcAbstractTag retval = null;
      if (oldRow != null) {
         retval = oldRow.getTag();
         this.markDirty();
         oldRow.destruct();
      }

      return retval;
   }

   protected int removeTag(AdcAbstractTag tag) {
      int rowIdx = -1;
      Vector<AdcAbstractTag> tags = this.getTags();
      // Returns -1 and changes nothing when no row holds an equal tag.
      if (tags.contains(tag)) {
         rowIdx = this.indexOfTag(tag);
         this.removeRow2(rowIdx);
      }

      return rowIdx;
   }

   protected void insertTag(AdcAbstractTag tag, int rowIndex) {
      // The event carries the new row's tag; the old row is destructed unless it is the same
      // object.
      DataViewRow oldRow = this.getRow(rowIndex);
      DataViewRow row = new DataViewRow(tag);
      this.setRow(rowIndex, row);
      this.fireRowChanged(rowIndex, row);
      if (oldRow != null && oldRow != row) {
         oldRow.destruct();
      }
   }

   // Removes the given rows, closing the gaps, and reinserts them as a block at rowIdx
   public void removeRows(int rowIdx, int[] rows) {
      Vector<DataViewRow> removedRows = new Vector<>();
      // pendRow is the top of the contiguous run being collected. Removal goes from the last entry
      // back, so rows must be ascending for the gap test and for the remaining indexes to stay
      // valid.
      int pendRow = rows.length > 0 ? rows[rows.length - 1] : -1;
      int removedIndex = 0;

      for(int remaining = rows.length; remaining > 0; --remaining) {
         int row = rows[remaining - 1];
         int prevRow = remaining > 1 ? rows[remaining - 2] : -1;
         // Inserting at the front keeps removedRows in ascending row order; every later row is
         // then moved up one to close the gap.
         removedRows.add(0, this.removeRow(row));
         SortedSet<Integer> keys = this.getRowIndexes();
         if (!keys.isEmpty() && row < keys.last()) {
            List<Integer> removedIndexes = new ArrayList<>(this.getRowIndexes().subSet(row + 1, keys.last() + 1));
            // Moves go lowest index first, so each target slot has just been vacated.
            removedIndexes.forEach((index) -> {
               this.setRow(index - 1, this.removeRow(index));
            });
         }

         // A run ends at the first entry or before a gap of more than one, and its event is fired
         // then.
         if (prevRow < 0 || row - prevRow > 1) {
            this.fireRowsReplaced(pendRow, row, removedRows.subList(removedIndex, removedIndex = removedRows.size()));
            pendRow = prevRow;
         }
      }

      // The drop point is rowIdx less the number of removed rows at or below it, never below 0.
      // Example: rowIdx 10 with rows {2, 3, 7} gives 7.
      int targetRow = (int)((long)rowIdx - Math.min(rowIdx, IntStream.of(rows).filter((r) -> {
         return r <= rowIdx;
      }).count()));
      int size = removedRows.size();
      SortedSet<Integer> keys = this.getRowIndexes();
      if (!keys.isEmpty() && targetRow <= keys.last()) {
         List<Integer> removedIndexes = new ArrayList<>(this.getRowIndexes().subSet(targetRow, keys.last() + 1));
         // Highest index first, so moving each row down by size never overwrites one not yet
         // moved.
         Collections.reverse(removedIndexes);
         removedIndexes.forEach((index) -> {
            this.setRow(index + size, this.removeRow(index));
         });
      }

      // Reuses pendRow as a counter; the removed rows fill targetRow to targetRow + size - 1 in
      // their original order.
      for(pendRow = size - 1; pendRow >= 0; --pendRow) {
         this.setRow(targetRow + pendRow, removedRows.get(pendRow));
      }

      this.fireRowsChanged(targetRow, targetRow + removedRows.size() - 1);
   }

   protected void shiftRows(int targetRow, int offset) {
      SortedSet<Integer> keys = this.getRowIndexes();
      int lastIndex;
      // Nothing happens when no row sits at or after targetRow.
      if (!keys.isEmpty() && (lastIndex = keys.last()) >= targetRow) {
         List<Integer> removedIndexes = new ArrayList<>(keys.subSet(targetRow, lastIndex + 1));
         // Highest index first, so a positive offset never overwrites a row still waiting to move.
         Collections.reverse(removedIndexes);
         removedIndexes.forEach((index) -> {
            this.setRow(index + offset, this.removeRow(index));
         });
         this.fireRowsChanged(targetRow, lastIndex + offset);
      }

   }

   /**
    * Arguments are in the reverse order of the base setRow. The old row is announced, then
    * destructed, and dirty is set even when the position was empty.
    */
   protected void setRow(DataViewRow viewRow, int row) {
      DataViewRow oldRow = this.getRow(row);
      this.setRow(row, viewRow);
      this.fireRowChanged(row, oldRow);
      if (oldRow != null) {
         oldRow.destruct();
      }

      this.markDirty();
   }

   protected void deleteRow(int row) {
      DataViewRow oldRow = this.removeRow(row);
      this.fireRowChanged(row, oldRow);
      if (oldRow != null) {
         oldRow.destruct();
      }

      this.markDirty();
   }

   private int indexOfTag(AdcAbstractTag tag) {
      int index = -1;
      int i = 0;
      Vector<AdcAbstractTag> tags = this.getTags();
      // Array tags match the first non-null row whose tag name occurs within the given tag's name;
      // other tags use Vector.indexOf, which compares with equals.
      if (tag instanceof AdcArrayTag) {
         for (AdcAbstractTag keepTag : tags) {
            if (keepTag != null && tag.getTagName().contains(keepTag.getTagName())) {
               index = i;
               break;
            }

            ++i;
         }
      } else {
         index = this.getTags().indexOf(tag);
      }

      return index;
   }

   public AdcAbstractTag getTagAt(int row) {
      DataViewRow viewRow = this.getRow(row);
      return viewRow != null ? viewRow.getTag() : null;
   }

   @Override
   public List<AdcAbstractTag> getRowTags(int row) {
      AdcAbstractTag tag = this.getTagAt(row);
      return tag != null ? Arrays.asList(tag) : Collections.emptyList();
   }

   @Override
   public List<Integer> findRows(String nameFilter) {
      // Searches every position up to getRowCount and uses the model index directly.
      return this.matchTagRows(nameFilter, () -> {
         return this.getRowCount();
      }, (row) -> {
         return this.getTagAt(row);
      });
   }

   /**
    * Keeps only entries whose forced tag and force value both have names; gives an empty vector
    * when there is no project or no force data.
    */
   protected Vector<AdcAbstractTag> getForceTags() {
      Vector<AdcAbstractTag> retval = new Vector<>();
      AdcProject proj = ProjectManager.getCurrentProject();
      if (proj != null) {
         Vector forces = proj.getForceData();
         if (forces != null) {
            for (AdcForceTagEntry force : (Vector<AdcForceTagEntry>)forces) {
               if (force.getForceTag().getTagName() != null && force.getForceValue().getTagName() != null) {
                  retval.add(force.getForceTag());
               }
            }
         }
      }

      return retval;
   }

   protected Vector<AdcAbstractTag> getTags() {
      // Covers positions 0 through the last occupied index, with null for empty ones, so list
      // index equals model index.
      return IntStream.range(0, this.getNumRows()).mapToObj((i) -> {
         return this.getRow(i);
      }).map((row) -> {
         return row != null ? row.getTag() : null;
      }).collect(Collectors.toCollection(Vector::new));
   }

   public Vector<DataViewRow> getRows() {
      // Unlike getTags this spans getRowCount, so it has at least MIN_ROW_COUNT entries.
      return IntStream.range(0, this.getRowCount()).mapToObj((i) -> {
         return this.getRow(i);
      }).collect(Collectors.toCollection(Vector::new));
   }

   protected int getNumRows() {
      // Example: rows at 0 and 7 give 8; no rows give 0.
      return this.getRowIndexes().isEmpty() ? 0 : this.getRowIndexes().last() + 1;
   }

   public Vector<DataViewRow> getNonDeletedRows() {
      Vector<DataViewRow> rows = new Vector<>();
      int nRows = this.getNumRows();
      int index = 0;

      for(int i = 0; i < nRows; ++i) {
         DataViewRow row = this.getRow(i);
         // Deleted rows become null, so positions still line up with model indexes.
         rows.add(index++, row != null && !row.isDeleted() ? row : null);
      }

      return rows;
   }

   public void setRows(Vector<DataViewRow> rows) {
      // Entries that are null or have no tag leave their position empty; a single data-changed
      // event follows.
      this.clearRows();

      for(int i = 0; i < rows.size(); ++i) {
         DataViewRow row = rows.get(i);
         if (row != null && row.getTag() != null) {
            this.setRow(i, row);
         }
      }

      this.fireTableDataChanged();
   }

   protected DataViewRow getRowAt(int row) {
      return this.getRow(TableModelWrapperUtils.getActualRowAt(this, row));
   }

   @Override
   public DisplayFormat getDisplayFormat(int row) {
      DataViewRow viewRow = this.getRowAt(row);
      return viewRow != null ? viewRow.getCurnDisplayFormat() : null;
   }

   public void addPropertyChangeListener(String propName, PropertyChangeListener listener) {
      this.changeSupport.addPropertyChangeListener(propName, listener);
   }

   @Override
   public void onOpened(TagEvent event) {
      this.onTagChanged(event);
   }

   @Override
   public void onClosed(TagEvent event) {
      this.onTagChanged(event);
   }

   @Override
   public void onSaved(TagEvent event) {
      // With a null old value, PropertyChangeSupport delivers the event whenever the new value is
      // non-null.
      this.changeSupport.firePropertyChange(TAG_EDITED_PROPERTY, null, event.getTag().getTagName());
   }

   @Override
   public void onChanged() {
      // Redraws every occupied row, one event per row.
      this.getRowIndexes().forEach((integer) -> {
         this.fireRowUpdated(integer);
      });
   }

   private void onTagChanged(TagEvent event) {
      AdcAbstractTag tag = event.getTag();
      // Events for structure elements are ignored. Rows showing a structure element are compared
      // by their structure root name, so an event for the structure refreshes the rows of its
      // members.
      if (!tag.isStructureElement()) {
         String tagName = tag.getTagName();

         for (int index : this.getRowIndexes()) {
            DataViewRow row = this.getRow(index);
            if (row != null) {
               AdcAbstractTag rowTag = row.getTag();
               String rowTagName = rowTag.getTagName();
               if (rowTag.isStructureElement()) {
                  rowTagName = rowTag.getStructureRootName();
               }

               if (tagName.equals(rowTagName)) {
                  this.fireRowChanged(index, row);
               }
            }
         }
      }

   }

   @Override
   public Object getChildValueAt(int row) {
      DataViewTableModel retval = null;
      // The child model is chosen by row kind: structure first, then array, then bit field. The
      // result is null when there is no child or none of the kinds applies.
      if (this.hasChild(row)) {
         DataViewRow parentRow = this.getRow(row);
         if (parentRow.isStructure()) {
            retval = new StructureTableModel(parentRow.addCopyChild());
         } else if (parentRow.isArray()) {
            retval = new ArraySubTable(parentRow.addCopyChild());
         } else if (parentRow.isBitField()) {
            retval = new BowSubTable(parentRow.addCopyChild());
         }
      }

      return retval;
   }

   @Override
   public boolean hasChild(int row) {
      DataViewRow parentRow = this.getRow(row);
      return parentRow != null && parentRow.hasSVarSubElements();
   }

   public boolean isExpandable(int row) {
      return hasChild(row);
   }

   public boolean isHierarchical(int row) {
      return true;
   }

   public DataViewTable4() {
      // Both registrations stay in place until destruct removes them.
      TagManager2.getInstance().addTagListener(this);
      AdcTag.classAddPropertyChangeListener(this.tagChangeListener);
   }

   @Override
   public void destruct() {
      super.destruct();
      AdcTag.classRemovePropertyChangeListener(this.tagChangeListener);
      TagManager2.getInstance().removeTagListener(this);
   }

   // While an event for a single row is fired, only that row is accepted
   boolean acceptsRow(int rowIndex) {
      return this.focusRow < 0 || this.focusRow == rowIndex;
   }

   private void fireRowsChanged(int firstRow, int lastRow) {
      this.fireTableChanged(new TableChangeEvent(this, firstRow, lastRow));
   }

   private void fireRowsReplaced(int firstRow, int lastRow, List<DataViewRow> oldRows) {
      this.fireTableChanged(new TableChangeEvent(this, firstRow, lastRow, oldRows));
   }

   private void fireRowChanged(int row, DataViewRow oldRow) {
      // focusRow is set only for the duration of the dispatch, then reset to -1.
      this.focusRow = row;
      this.fireTableChanged(new TableChangeEvent(this, row, oldRow));
      this.focusRow = -1;
   }

   private void fireRowUpdated(int row) {
      this.focusRow = row;
      // Uses the plain superclass event, so no tag list is attached.
      super.fireTableRowsUpdated(row, row);
      this.focusRow = -1;
   }

   /**
    * Declaration order fixes the column indexes; headings are read from the resource bundle when
    * the enum is first used.
    */
   public static enum ColumnType {
      Tagname(ResourceLoader.getBundleString("apps/uilabels/AdcViewSpace", "TAG_COL"), String.class),
      ModBus(ResourceLoader.getBundleString("apps/uilabels/AdcViewSpace", "MODBUS_COL"), String.class),
      Value(ResourceLoader.getBundleString("apps/uilabels/AdcViewSpace", "VALUE_COL"), Object.class),
      Edit(ResourceLoader.getBundleString("apps/uilabels/AdcViewSpace", "EDIT_COL"), Object.class),
      Force(ResourceLoader.getBundleString("apps/uilabels/AdcViewSpace", "FORCE_COL"), AdcBoolean.class),
      DataType(ResourceLoader.getBundleString("apps/uilabels/AdcViewSpace", "ORIG_TYPE_COL"), String.class),
      ViewAs(ResourceLoader.getBundleString("apps/uilabels/AdcViewSpace", "VIEW_TYPE_COL"), DisplayFormat.class),
      Comment(ResourceLoader.getBundleString("apps/uilabels/AdcViewSpace", "COMMENT_COL"), String.class);

      private final String ColumnHeading;
      private final Class<?> ColumnClass;

      private ColumnType(String colHeader, Class<?> colClass) {
         this.ColumnHeading = colHeader;
         this.ColumnClass = colClass;
      }

      private Class<?> getColumnClass() {
         return this.ColumnClass;
      }

      private String getColumnHeading() {
         return this.ColumnHeading;
      }
   }

   public static class TableChangeEvent extends TableModelEvent {
      /**
       * Tags of the rows the event describes; empty when none are given.
       */
      private List<AdcAbstractTag> tagList = new ArrayList<>();

      public TableChangeEvent(TableModel source, int firstRow, int lastRow) {
         // Column -1 is TableModelEvent.ALL_COLUMNS and type 1 is TableModelEvent.INSERT.
         super(source, firstRow, lastRow, -1, 1);
      }

      public TableChangeEvent(TableModel source, int firstRow, int lastRow, List<DataViewRow> rows) {
         // Type -1 is TableModelEvent.DELETE; the tags of the given non-null rows are kept.
         super(source, firstRow, lastRow, -1, -1);
         rows.stream().map((row) -> {
            return row != null ? row.getTag() : null;
         }).filter((tag) -> {
            return tag != null;
         }).forEach((tag) -> {
            this.tagList.add(tag);
         });
      }

      public TableChangeEvent(TableModel source, int row, DataViewRow modifiedRow) {
         // Type 0 is TableModelEvent.UPDATE for one row; the given row's tag is kept when present.
         super(source, row, row, -1, 0);
         AdcAbstractTag newTag = modifiedRow != null ? modifiedRow.getTag() : null;
         if (newTag != null) {
            this.tagList.add(newTag);
         }

      }

      public List<AdcAbstractTag> getTagList() {
         // Returns the event's own list rather than a copy.
         return this.tagList;
      }
   }
}
