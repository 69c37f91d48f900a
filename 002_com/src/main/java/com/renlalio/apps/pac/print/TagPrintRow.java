/*
 * Turns project tags into printable table rows that hold one value per column. Each subclass is
 * bound to a column list in columnsByClass, and that list drives the headers, the widths and the
 * cell values. Loading filters the project's tags by type and sorts them by the order saved for
 * the tag database table. It then builds one row per tag plus one per array element through a
 * public no-argument constructor and init. Cell values pass through translate before being stored.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import unnamed.LegacyErrorLogger;
import unnamed.PersistentTable;
import unnamed.TagTableModel2;
import unnamed.TagUtils;

public class TagPrintRow extends PrintTableBase implements AdcAbstractTag.ValueTranslator {

  /**
   * Print width for each column; a column missing here gives a null entry from getWidths.
   */
  protected static final Map<TagTableModel2.TagColumn, Integer> columnWidths;
  /**
   * Maps each row class to its ordered columns. It starts empty, and every method that reads it
   * needs an entry for the row class first.
   */
  protected static Map<Class<? extends TagPrintRow>, List<TagTableModel2.TagColumn>> columnsByClass;

  static {
    columnWidths = new HashMap<>();
    columnWidths.put(TagTableModel2.TagColumn.Tagname, 200);
    columnWidths.put(TagTableModel2.TagColumn.TypeName, 100);
    columnWidths.put(TagTableModel2.TagColumn.SysId, 100);
    columnWidths.put(TagTableModel2.TagColumn.StrLength, 40);
    columnWidths.put(TagTableModel2.TagColumn.Retentive, 60);
    columnWidths.put(TagTableModel2.TagColumn.InitValue, 120);
    columnWidths.put(TagTableModel2.TagColumn.WiringLabel, 120);
    columnWidths.put(TagTableModel2.TagColumn.ModBusStart, 80);
    columnWidths.put(TagTableModel2.TagColumn.ModBusEnd, 80);
    columnWidths.put(TagTableModel2.TagColumn.Forceable, 60);
    columnWidths.put(TagTableModel2.TagColumn.InitForced, 50);
    columnWidths.put(TagTableModel2.TagColumn.InitForceValue, 120);
    columnWidths.put(TagTableModel2.TagColumn.RemoteAccess, 50);
    columnWidths.put(TagTableModel2.TagColumn.Comment, 120);
    columnsByClass = new HashMap<>();
  }

  /**
   * Headings already in HTML are used as they are. Otherwise each run of spaces becomes a line
   * break, so "Init Value" becomes "<html>Init<br>Value".
   */
  private static String formatHeader(int columnIndex, Class<? extends TagPrintRow> clas) {
    String text = columnsByClass.get(clas).get(columnIndex).getColumnHeading();

    if (text.contains("<html>"))
      return text;
    return "<html>" + text.replaceAll(" +", "<br>");
  }

  public static String[] getHeaders(Class<? extends TagPrintRow> clas) {
    List<String> ret = new ArrayList<>();
    int end = columnsByClass.get(clas).size();
    for (int i = 0; i < end; i++) {
      ret.add(formatHeader(i, clas));
    }
    return ret.toArray(new String[0]);
  }

  /**
   * Widths come back in the class's column order.
   */
  public static Integer[] getWidths(Class<? extends TagPrintRow> clas) {
    List<TagTableModel2.TagColumn> columns = columnsByClass.get(clas);
    List<Integer> ret = new ArrayList<>();
    for (TagTableModel2.TagColumn c : columns) {
      ret.add(columnWidths.get(c));
    }
    return ret.toArray(new Integer[0]);
  }

  /**
   * Keeps structure element tags as well.
   */
  public static <T extends TagPrintRow> Vector<T> loadTags(
      Class<T> clas, AdcProject project, int... includeTypes) {
    return TagPrintRow.loadTagsFiltered(clas, project, true, includeTypes);
  }

  /**
   * When structParent is false, tags that are structure elements are dropped after the type
   * filter.
   */
  public static <T extends TagPrintRow> Vector<T> loadTagsFiltered(
      Class<T> clas, AdcProject project, boolean structParent, int... includeTypes) {
    Vector tags = project.getTags();
    List<AdcTag> tagList = new ArrayList<>();
    // Filter the tags by type first
    for (AdcTag tag : (Vector<AdcTag>) TagUtils.getTagsOfTypes(tags, includeTypes))
      if (structParent || !tag.isStructureElement()) tagList.add(tag);

    return TagPrintRow.loadTagRows(clas, project, tagList);
  }

  /**
   * Sorts tagList in place, so the caller's list order changes too. Any exception is logged, and
   * the rows built up to that point are returned.
   */
  public static <T extends TagPrintRow> Vector<T> loadTagRows(
      Class<T> clas, AdcProject project, List<AdcTag> tagList) {
    Vector<T> ret = new Vector<>();
    try {

      // Sort the list using the same column settings as in the dialog
      String storageName = "com.renlalio.apps.pac.desktop.common.tagdb.table";
      String defTableName = "TagDbTable";
      PersistentTable.TablePreferences prefs =
          new PersistentTable.TablePreferences(storageName, defTableName);
      // Sort columns and comparators come from the preferences where the tag database table keeps
      // its settings, so printing follows that table's current order.
      List<Map.Entry<TagTableModel2.TagColumn, Comparator<Object>>> sortCols =
          prefs.parseSortOrder(TagTableModel2.TagColumn.values());
      if (!sortCols.isEmpty()) {

        // Compares by each sort column in turn and uses the first nonzero result; tags equal on
        // all columns compare as 0.
        Comparator<AdcTag> comparator =
            (row1, row2) ->
                sortCols.stream()
                    .mapToInt(
                        e ->
                            e.getValue()
                                .compare(e.getKey().getValue(row1), e.getKey().getValue(row2)))
                    .filter(i -> i != 0)
                    .findFirst()
                    .orElse(0);
        Collections.sort(tagList, comparator);
      }

      for (AdcTag tagRows : tagList) ret.addAll(TagPrintRow.createRows(clas, project, tagRows));
    } catch (Exception ex) {
      LegacyErrorLogger.logError(ex);
    }
    return ret;
  }

  /**
   * The main row comes first, then the element rows with the column index running fastest: a 2 by
   * 3 array gives the main row followed by six element rows.
   */
  public static <T extends TagPrintRow> Vector<T> createRows(
      Class<T> clas, AdcProject project, AdcTag tag)
      throws IllegalAccessException, InstantiationException, NoSuchMethodException,
      InvocationTargetException {
    Vector<T> ret = new Vector<>();
    T mainRow = clas.getConstructor().newInstance();
    mainRow.init(project, tag);
    ret.add(mainRow);
    if (tag.isArrayTag()) {
      // One extra row per array element, indexed from one
      int end1 = tag.getNumRows();
      for (int i1 = 1; i1 <= end1; i1++) {
        int end2 = tag.getNumCols();
        for (int i2 = 1; i2 <= end2; i2++) {
          T arrayRow = clas.getConstructor().newInstance();
          // Passes the column index before the row index; the base computeValue reads only the
          // tag.
          arrayRow.init(project, tag, i2, i1);
          ret.add(arrayRow);
        }
      }
    }
    return ret;
  }

  private Object[] values;

  /**
   * params[0] must be the tag, and the values array is sized from the class's column list before
   * any cell is set.
   */
  protected void init(AdcProject project, Object... params) {
    List<TagTableModel2.TagColumn> columnList = columnsByClass.get(getClass());

    allocateValues(columnList.size());
    int end = columnList.size();
    for (int i = 0; i < end; i++) setCellValue(computeValue(columnList.get(i), params), i);
  }

  protected void allocateValues(int size) {
    values = new Object[size];
  }

  protected Object computeValue(TagTableModel2.TagColumn column, Object... params) {
    return column.getValue((AdcTag) params[0]);
  }

  @Override
  public Object getCellValue(int columnIndex) {
    return values[columnIndex];
  }

  /**
   * Every stored value goes through translate first.
   */
  @Override
  public void setCellValue(Object value, int columnIndex) {
    this.values[columnIndex] = translate(value);
  }

  /**
   * Valid only after init or allocateValues has created the array.
   */
  @Override
  public int getColumnCount() {
    return values.length;
  }

  /**
   * Rows are read-only.
   */
  @Override
  public boolean isCellEditable(int columnIndex) {
    return false;
  }
}
