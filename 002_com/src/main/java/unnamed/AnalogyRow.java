/*
 * Builds the printable rows for a comparison of two tag databases. Each compared tag pair becomes
 * a block of four-cell rows, one row per attribute column, followed by rows for array elements,
 * bits of words and structure members. The static tables map each data type code to the column
 * list it is printed with. buildRows filters pairs by analogy type and by the selected type group
 * before expanding them. Each row holds an edge marker, a heading and the left and right values,
 * plus header and footer flags that markFirstAndLast sets on the first and last row of a block.
 */
package unnamed;

import com.renlalio.apps.pac.print.PrintTagTable;
import com.renlalio.apps.pac.print.RetentiveTagPrint;
import com.renlalio.apps.pac.print.TagPrintColumns;
import com.renlalio.apps.pac.print.TagPrintRow;
import com.renlalio.apps.pac.print.TagPrintTableModel;
import com.renlalio.apps.pac.print.TypedTagPrint;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.project.ProjectAnalogy;
import com.renlalio.common.model.project.TagDbAnalogy;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Stream;

public class AnalogyRow extends TagPrintRow {
    /**
     * Lists of data type codes. The index of a list is the typeGroup value that buildRows selects,
     * and inclRetainedTags is indexed the same way.
     */
    private static List<List<Integer>> dataTypeGroups = new ArrayList<>();
    /**
     * Filled once by the static block. collectColumns reads it for both sides of a pair.
     */
    private static Map<Integer, List<TagTableModel2.TagColumn>> columnsByDataType = new HashMap<>();

    /**
     * Set only through setFirstAndLast. These flags drive getIncludeHeader and getIncludeFooter,
     * so each block of rows gets one header and one footer.
     */
    private boolean firstRow;
    private boolean lastRow;

    /**
     * True when the analogy type handed to the constructor is anything other than IDENTICAL. For
     * nested rows that is the parent pair's type, not the row's own.
     */
    private boolean isDifferent;
    /**
     * Comparison result for the single column this row shows. It is used to filter rows and is
     * reported for every cell except cell 0.
     */
    private ProjectAnalogy.AnalogyType analogyType;

    static {
        // data type codes, grouped by the set of columns they are printed with
        dataTypeGroups.add(Arrays.asList(11));
        dataTypeGroups.add(Arrays.asList(12));
        dataTypeGroups.add(Arrays.asList(41, 61));
        dataTypeGroups.add(Arrays.asList(42));
        dataTypeGroups.add(Arrays.asList(180));
        dataTypeGroups.add(Arrays.asList(141, 142, 151, 152, 160));
        dataTypeGroups.add(Arrays.asList(14));
        dataTypeGroups.add(Arrays.asList(43, 23, 53, 33, 173, 103, 93));
        dataTypeGroups.add(Arrays.asList(63));
        dataTypeGroups.add(Arrays.asList(113));
        dataTypeGroups.add(Arrays.asList(15, 45, 25, 55, 35, 175, 105, 95, 65, 115));
        dataTypeGroups.add(Arrays.asList(16, 46, 26, 56, 36, 176, 106, 96, 66, 116));
        dataTypeGroups.add(Arrays.asList(200));

        // Entry i lists the dataTypeGroups indices that share mappedColumns.get(i), so both arrays
        // must keep the same length and order. Example: code 45 sits in group 10, which appears in
        // entry 7, so it maps to TagPrintColumns.COLUMNS_WITHOUT_INIT.
        int[][] groupMappings = new int[][]{
                new int[]{0,1},
                new int[]{2,3},
                new int[]{4},
                new int[]{5},
                new int[]{6,8},
                new int[]{7},
                new int[]{9},
                new int[]{10,11},
                new int[]{12}
        };

        List<List<TagTableModel2.TagColumn>> mappedColumns = Arrays.asList(
                PrintTagTable.printableAttributesNoType,
                PrintTagTable.printableAttributes,
                RetentiveTagPrint.defaultColumns,
                TypedTagPrint.defaultColumns,
                TagPrintTableModel.columnsWithoutTypeOrStrLength,
                TagPrintTableModel.columnsWithoutStrLength,
                TagPrintTableModel.columnsWithoutType,
                TagPrintColumns.COLUMNS_WITHOUT_INIT,
                TagPrintTableModel.basicColumns
        );

        // Because put overwrites, a code placed in two mapped groups would keep the columns of the
        // later entry.
        for(int i = 0; i < groupMappings.length; ++i) {
            List<TagTableModel2.TagColumn> columns = mappedColumns.get(i);
            for(int groupIndex : groupMappings[i]) {
                for(int datatype : dataTypeGroups.get(groupIndex)) {
                    columnsByDataType.put(datatype, columns);
                }
            }
        }
    }

    /**
     * Four null headings, one for each cell: marker, heading, left value and right value.
     */
    public static String[] blankHeaders() {
        return Collections.nCopies(4, (String) null).toArray(new String[0]);
    }

    /**
     * Widths indexed by the same four cells, with the marker cell first.
     */
    public static Integer[] defaultColumnWidths() {
        return new Integer[]{20,75,100,100};
    }

    public static Integer[] minimumColumnWidths() {
        return new Integer[]{10,25,50,50};
    }

    public static Integer[] defaultGroupColumns() {
        return new Integer[]{0};
    }

    /**
     * Returns no rows when inclRetainedTags is false at typeGroup. Otherwise, each kept pair adds
     * its attribute rows, array rows and bit rows as one framed block, then its structure-member
     * rows. Pairs appear in the order the analogy returns them.
     */
    public static Vector<AnalogyRow> buildRows(TagDbAnalogy analogy, List<Boolean> inclRetainedTags, int typeGroup, boolean inclIdentical, boolean inclRedundant, boolean inclDifferent, boolean showChangedOnly) {
        Vector<AnalogyRow> rows = new Vector<>();

        if(inclRetainedTags.get(typeGroup)) {
            List<Integer> selectedTypes = dataTypeGroups.get(typeGroup);

            for (TagDbAnalogy.ComparedTagPair pair : analogy.getComparedTagPairs()) {
                ProjectAnalogy.AnalogyType differenceType = pair.getAnalogyType();

                // A pair is kept only when its analogy type is one whose include flag is set. For
                // example, with only inclDifferent true, IDENTICAL and REDUNDANT pairs are
                // skipped.
                if ((!inclIdentical || differenceType != ProjectAnalogy.AnalogyType.IDENTICAL)
                        && (!inclRedundant || differenceType != ProjectAnalogy.AnalogyType.REDUNDANT)
                        && (!inclDifferent || differenceType != ProjectAnalogy.AnalogyType.DIFFERENT)) {
                    continue;
                }

                AdcTag leftTag = (AdcTag)pair.getTag1();
                AdcTag rightTag = (AdcTag)pair.getTag2();

                // Skipped unless at least one side is present, is not a structure element and has
                // a data type from the selected group. Member tags are printed only through
                // buildStructureRows.
                if((leftTag == null || !selectedTypes.contains(leftTag.getDataType()) || leftTag.isStructureElement())
                        && (rightTag == null || !selectedTypes.contains(rightTag.getDataType()) || rightTag.isStructureElement())) {
                    continue;
                }

                List<TagTableModel2.TagColumn> colOrdering = collectColumns(leftTag, rightTag);

                // showAll is false only for a DIFFERENT pair when showChangedOnly is set. In that
                // case, attribute rows that compare IDENTICAL are dropped, but the Tagname row
                // stays so the block keeps its name.
                boolean showAll = !showChangedOnly || differenceType != ProjectAnalogy.AnalogyType.DIFFERENT;
                List<AnalogyRow> tagRows = new ArrayList<>();

                AnalogyRow row;
                for(TagTableModel2.TagColumn column : colOrdering) {
                    row = new AnalogyRow(pair, column);
                    if(showAll || row.analogyType != ProjectAnalogy.AnalogyType.IDENTICAL || column == TagTableModel2.TagColumn.Tagname) {
                        tagRows.add(row);
                    }
                }

                AnalogyOptions options = analogy.getAnalogyOptions();
                // Array and bit rows join the same block. The tag's first row gets the header, and
                // only the last element or bit row gets the footer.
                tagRows.addAll(buildArrayRows(pair, options, showChangedOnly));
                tagRows.addAll(buildBitRows(pair, differenceType, options, showChangedOnly));
                markFirstAndLast(tagRows);
                rows.addAll(tagRows);

                // Structure-member rows follow the tag's block. Each member block is framed inside
                // buildStructureRows, and the whole sequence is marked again here.
                List<AnalogyRow> structureRows = buildStructureRows(pair, differenceType, options, showChangedOnly);
                markFirstAndLast(structureRows);
                rows.addAll(structureRows);
            }
        }

        return rows;
    }

    /**
     * Union of both tags' column lists in first-seen order. The left tag's columns come first, and
     * columns only the right tag has are appended after them. A null side contributes nothing.
     */
    private static List<TagTableModel2.TagColumn> collectColumns(AdcAbstractTag tag1, AdcAbstractTag tag2) {
        Set<TagTableModel2.TagColumn> colOrdering = new LinkedHashSet<>();

        if(tag1!=null)
            colOrdering.addAll(columnsByDataType.get(tag1.getDataType()));
        if(tag2!=null)
            colOrdering.addAll(columnsByDataType.get(tag2.getDataType()));

        return new ArrayList<>(colOrdering);
    }

    /**
     * In a one-row list, that row gets both header and footer. Otherwise the first row gets the
     * header and the last row the footer, and middle rows keep the flags they already had. An
     * empty list is left alone.
     */
    private static void markFirstAndLast(List<AnalogyRow> rows) {

        if(rows.isEmpty()) return;

        AnalogyRow first = rows.get(0);
        AnalogyRow last = rows.get(rows.size() - 1);

        first.setFirstAndLast(true,first == last);
        last.setFirstAndLast(last == first,true);
    }

    /**
     * Only for array pairs. The two tags are compared again with the flag set to true, and each
     * resulting pair yields InitValue, RemoteAccess and Comment rows followed by its bit rows.
     * Visibility uses the parent pair's type, and rows carry that type for the marker cell.
     */
    private static List<AnalogyRow> buildArrayRows(TagDbAnalogy.ComparedTagPair pair, AnalogyOptions options, boolean showChangedOnly) {
        List<AnalogyRow> rows = new ArrayList<>();
        if(pair.isArray()) {
            ProjectAnalogy.AnalogyType differenceType = pair.getAnalogyType();
            boolean showAll = differenceType != ProjectAnalogy.AnalogyType.DIFFERENT || !showChangedOnly;
            TagDbAnalogy arrayComparison = new TagDbAnalogy(pair.getTag1(),pair.getTag2(),options,true);
            for(TagDbAnalogy.ComparedTagPair arrayPair : arrayComparison.getComparedTagPairs()) {
                Stream.of(TagTableModel2.TagColumn.InitValue, TagTableModel2.TagColumn.RemoteAccess, TagTableModel2.TagColumn.Comment)
                  .forEach(column -> {
                    AnalogyRow row = new AnalogyRow(differenceType, arrayPair, column);
                    if(showAll || row.analogyType != ProjectAnalogy.AnalogyType.IDENTICAL) {
                        rows.add(row);
                    }
                });
              rows.addAll(buildBitRows(arrayPair,differenceType,options,showChangedOnly));
            }
        }
        return rows;
    }

    /**
     * For structure pairs, compares the member lists of both sides. A missing side is replaced by
     * an empty list, so every member of the present side still appears. Each member pair becomes
     * its own framed block, with columns taken from its member tags and its bit rows appended.
     * Whether identical rows are hidden depends on the member pair's own type.
     */
    private static List<AnalogyRow> buildStructureRows(TagDbAnalogy.ComparedTagPair pair, ProjectAnalogy.AnalogyType differenceType, AnalogyOptions options, boolean showChangedOnly) {
        AdcTag leftTag = (AdcTag)pair.getTag1();
        AdcTag rightTag = (AdcTag)pair.getTag2();
        ArrayList<AnalogyRow> rows = new ArrayList<>();
        if(pair.isStructure()) {
            TagDbAnalogy comparison = new TagDbAnalogy((leftTag==null?Collections.emptyList():leftTag.getStructureElements()),(rightTag==null?Collections.emptyList():rightTag.getStructureElements()),options);
            for(TagDbAnalogy.ComparedTagPair structurePair : comparison.getComparedTagPairs()) {
                boolean showAll = structurePair.getAnalogyType() != ProjectAnalogy.AnalogyType.DIFFERENT || !showChangedOnly;
                List<TagTableModel2.TagColumn> colOrdering = collectColumns((AdcTag)structurePair.getTag1(), (AdcTag)structurePair.getTag2());
                List<AnalogyRow> structureRows = new ArrayList<>();
                AnalogyRow row;
                for(TagTableModel2.TagColumn column : colOrdering) {
                    row = new AnalogyRow(differenceType, structurePair, column);
                    if(showAll || row.analogyType != ProjectAnalogy.AnalogyType.IDENTICAL || column == TagTableModel2.TagColumn.Tagname) {
                        structureRows.add(row);
                    }
                }
                structureRows.addAll(buildBitRows(structurePair,differenceType,options,showChangedOnly));
                markFirstAndLast(structureRows);
                rows.addAll(structureRows);
            }
        }
        return rows;
    }

    /**
     * Only for pairs that have bits of a word. Each pair from the comparison built with the flag
     * set to false becomes one Comment row. A row is skipped when it is identical and its parent
     * is DIFFERENT while showChangedOnly is set.
     */
    private static List<AnalogyRow> buildBitRows(TagDbAnalogy.ComparedTagPair pair, ProjectAnalogy.AnalogyType differenceType, AnalogyOptions options, boolean showChangedOnly) {
        List<AnalogyRow> rows = new ArrayList<>();
        if(pair.hasBitsOfWord()) {
            boolean showAll;
            showAll = differenceType != ProjectAnalogy.AnalogyType.DIFFERENT || !showChangedOnly;
            TagDbAnalogy bitComparison = new TagDbAnalogy(pair.getTag1(),pair.getTag2(),options,false);
            for(TagDbAnalogy.ComparedTagPair bitPair : bitComparison.getComparedTagPairs()) {
               AnalogyRow row = new AnalogyRow(differenceType, bitPair, TagTableModel2.TagColumn.Comment);
               if(!showAll && row.analogyType == ProjectAnalogy.AnalogyType.IDENTICAL) continue;
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * Top-level constructor: it uses the pair's own type, then fills cell 0 with the edge marker.
     * The marker must be set after the delegated constructor because edgeMarker reads isDifferent.
     */
    private AnalogyRow(TagDbAnalogy.ComparedTagPair pair,TagTableModel2.TagColumn column) {
        this(pair.getAnalogyType(), pair, column);
        setCellValue(edgeMarker(pair.getTag1(),pair.getTag2()),0);
    }

    /**
     * Cell 1 holds the column heading plus the pair's suffix, and cells 2 and 3 hold the left and
     * right values for that column. Cell 0 is not set here, so nested rows carry no marker.
     */
    private AnalogyRow(ProjectAnalogy.AnalogyType differenceType, TagDbAnalogy.ComparedTagPair pair, TagTableModel2.TagColumn column) {
        allocateValues(4);
        isDifferent = differenceType != ProjectAnalogy.AnalogyType.IDENTICAL;
        setCellValue(column.getColumnHeading()+pair.getSuffix(),1);
        setCellValue(pair.getTag1Attr(column),2);
        setCellValue(pair.getTag2Attr(column),3);
        analogyType = pair.getAnalogyType(column);
    }

    /**
     * Checks the right side first. It returns '>' when the right tag is missing (also when both
     * are), '<' when only the left is missing, '*' when both exist but the pair is not IDENTICAL,
     * and an empty string otherwise.
     */
    private String edgeMarker(AdcAbstractTag leftTag, AdcAbstractTag rightTag) {
        return (rightTag == null?">":(leftTag==null?"<":(isDifferent?"*":"")));
    }

    private void setFirstAndLast(boolean isFirst,boolean isLast) {
        firstRow = isFirst;
        lastRow = isLast;
    }

    @Override
    public boolean getIncludeHeader() {
        return firstRow;
    }

    @Override
    public boolean getIncludeFooter() {
        return lastRow;
    }

    @Override
    public AppSettings.Alignment getAlignment(int column) {
        // The marker cell is centered and the text cells are left-aligned.
        return (column == 0?AppSettings.Alignment.centered:AppSettings.Alignment.left);
    }

    @Override
    public ProjectAnalogy.AnalogyType getAnalogyType(int column) {
        // Column 0 reports DIFFERENT for any type other than IDENTICAL, so a REDUNDANT pair shows
        // as DIFFERENT there. Other columns report the per-column result.
        return (column == 0?(isDifferent?ProjectAnalogy.AnalogyType.DIFFERENT:ProjectAnalogy.AnalogyType.IDENTICAL):analogyType);
    }
}
