/*
 * Holds a data view's columns as two parallel vectors, a name and a vector of table rows for each
 * column, plus the chart legends, and converts them to and from the DataViewData model. The
 * DataViewData constructor expands each stored entry into as many rows as its copy count.
 * getDataViewData folds runs of matching rows back into single entries with raised copy counts, so
 * the two methods form a round trip. convertOldDataViewList appends columns built from the older
 * list type. Names and row vectors share an index, and addData is the one method here that grows
 * both together.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import com.renlalio.apps.pac.desktop.common.chartfactory.charts.TagLegend;
import com.renlalio.apps.pac.desktop.dataview2panel.table.DataViewRow;
import com.renlalio.common.model.monitor.AdcDataViewDataList;
import com.renlalio.common.model.monitor.DataViewData;
import com.renlalio.common.model.monitor.DataViewEntry;
import com.renlalio.common.model.monitor.DataViewLegend;

import java.util.Iterator;
import java.util.Vector;

public class DataViewDataList {

    /**
     * Column names; entry i names the row vector at index i of dataList.
     */
    private Vector<String> nameList;
    /**
     * One vector of rows per column, kept the same length as nameList.
     */
    private Vector<Vector<DataViewRow>> dataList;
    /**
     * Starts empty so getDataViewData can walk it even when no legends were ever set.
     */
    private Vector<TagLegend> legends = new Vector<TagLegend>();

    public DataViewDataList() {
        nameList = new Vector<String>();
        dataList = new Vector<Vector<DataViewRow>>();
    }

    public DataViewDataList(DataViewData viewData) {
        // convert data to DataViewRow and DataViewDataList
        nameList = new Vector<String>();
        dataList = new Vector<Vector<DataViewRow>>();

        Vector<String> names = viewData.getNames();
        Iterator<String> nameIt = names.iterator();
        Vector<Vector<DataViewEntry>> entries = viewData.getEntries();
        Iterator<Vector<DataViewEntry>> rowsIt = entries.iterator();
        Iterator<DataViewEntry> rowIt;
        // column vector
        Vector<DataViewRow> rows;
        // single tag
        DataViewEntry aTag;
        DataViewRow aRow;
        int copies;
        // Each entry column is paired with the next name by iteration order, so the names must
        // hold at least as many items as there are entry columns, or nameIt.next() throws.
        while (rowsIt.hasNext()) {
            rowIt = rowsIt.next().iterator();
            rows = new Vector<DataViewRow>();
            while (rowIt.hasNext()) {
                aTag = rowIt.next();
                copies = aTag.getCopies();
                // An entry with a copy count of 3 yields three rows, each a new DataViewRow built
                // from the same entry; a count of zero or less yields none.
                for (int i = 0; i < copies; i++) {
                    aRow = null;
                    try {
                        aRow = new DataViewRow(aTag);
                    } catch (Exception e) {
                    }
                    // If building the row threw, null is added in its place so the column keeps
                    // its length; getDataViewData turns such nulls back into empty entries.
                    rows.add(aRow);
                }
            }
            this.addData(nameIt.next(), rows);
        }

        // legend data
        Vector<TagLegend> legs = new Vector<TagLegend>();
        Vector<DataViewLegend> xmLegs = viewData.getLegends();
        Iterator<DataViewLegend> xmLegsIt = xmLegs.iterator();
        DataViewLegend leg;
        // Each stored legend becomes a TagLegend, and the resulting list replaces the default
        // empty one.
        while (xmLegsIt.hasNext()) {
            leg = xmLegsIt.next();
            legs.add(new TagLegend(leg));
        }
        this.setLegends(legs);
    }

    /**
     * Returns the live vector, so edits by the caller change this list.
     */
    public Vector<String> getNameList() {
        return nameList;
    }

    public Vector<Vector<DataViewRow>> getDataList() {
        return dataList;
    }

    /**
     * Replaces the names without touching dataList; the caller must keep both vectors the same
     * length.
     */
    public void setNameList(Vector<String> v) {
        nameList = v;
    }

    public void setDataList(Vector<Vector<DataViewRow>> v) {
        dataList = v;
    }

    /**
     * Counts columns by their names.
     */
    public int size() {
        return nameList.size();
    }

    public void addData(String aName, Vector<DataViewRow> v) {
        nameList.add(aName);
        dataList.add(v);
    }

    /**
     * Replaces the legend list rather than adding to it, the same as setLegends.
     */
    public void addLegends(Vector<TagLegend> v) {
        legends = v;
    }

    public void setLegends(Vector<TagLegend> v) {
        legends = v;
    }

    public Vector<TagLegend> getLegends() {
        return legends;
    }

    /**
     * Appends to any existing columns instead of clearing them. Each old column becomes a vector
     * of DataViewRow built from its tag names, paired with the name at the same index in the old
     * name list.
     */
    public void convertOldDataViewList(AdcDataViewDataList old) {
        Vector<String> names = old.getNameList();
        Vector<AdcDataViewDataList.AdcDataViewRows> rows = old.getDataList();
        Vector<AdcDataViewDataList.AdcDataViewRow> columnRows;
        Vector<DataViewRow> col = new Vector<DataViewRow>();
        DataViewRow aTag;
        int index = 0;

        Iterator<AdcDataViewDataList.AdcDataViewRows> rit = rows.iterator();
        Iterator<AdcDataViewDataList.AdcDataViewRow> dvrIt;
        AdcDataViewDataList.AdcDataViewRow dvRow;
        while (rit.hasNext()) {
            AdcDataViewDataList.AdcDataViewRows dvr = rit.next();
            columnRows = dvr.getRows();
            dvrIt = columnRows.iterator();
            while (dvrIt.hasNext()) {
                dvRow = dvrIt.next();
                aTag = null;
                try {
                    aTag = new DataViewRow(dvRow.getTagName());
                } catch (Exception e) {
                }
                // A tag name that fails to build a row leaves null at its position in the column.
                col.add(aTag);
            }
            this.addData(names.get(index++), col);
            // addData keeps a reference to col, so a fresh vector is needed for the next column;
            // reusing it would put every tag into one shared vector.
            col = new Vector<DataViewRow>();
        }
    }

    /**
     * Builds a DataViewData with one entry list per column under that column's name, then adds
     * every legend. Consecutive rows whose entries match are merged: for rows A, A, B, the first A
     * becomes pending, the second A matches it and incrCopies is called once, then B differs, so A
     * is added and B becomes pending, and the add after the loop stores B.
     */
    public DataViewData getDataViewData() {
        // convert views to xml view data
        DataViewData viewData = new DataViewData();
        Vector<String> names = this.getNameList();
        Iterator<String> nameIt = names.iterator();
        Vector<DataViewRow> viewRows;
        DataViewRow viewTag;
        Vector<Vector<DataViewRow>> lists = this.getDataList();
        Iterator<Vector<DataViewRow>> listIt = lists.iterator();
        Vector<DataViewEntry> xmEntries;
        DataViewEntry xmEntry;
        DataViewEntry pendingEntry;
        while (listIt.hasNext()) {
            viewRows = listIt.next();
            // add tags to new row
            xmEntries = new Vector<DataViewEntry>();
            pendingEntry = null;
            // An empty column skips the merge, so no null pending entry is added, but its name is
            // still recorded with an empty list.
            if (!viewRows.isEmpty()) {
                Iterator<DataViewRow> rowIt = viewRows.iterator();
                while (rowIt.hasNext()) {
                    viewTag = rowIt.next();
                    // Null rows, such as those left by failed conversions, become empty entries so
                    // the column keeps its length.
                    if (viewTag == null) {
                        xmEntry = new DataViewEntry();
                    } else {
                        xmEntry = new DataViewEntry(viewTag.getTag(), viewTag.getRow(),
                                viewTag.getColumn(), viewTag.getMaxRowFromXML(), viewTag.getMaxColumnFromXML());
                    }

                    // check for multiple copy
                    if (pendingEntry == null) {
                        pendingEntry = xmEntry;
                        continue;
                    }
                    if (pendingEntry.matches(xmEntry)) {
                        pendingEntry.incrCopies();
                        continue;
                    }
                    xmEntries.add(pendingEntry);
                    pendingEntry = xmEntry;
                }
                // Adds the last pending entry, which the loop itself never adds.
                xmEntries.add(pendingEntry);
            }
            viewData.addEntries(nameIt.next(), xmEntries);
        }

        // legend data
        Vector<TagLegend> legs = this.getLegends();
        Iterator<TagLegend> legIt = legs.iterator();
        TagLegend legend;
        while (legIt.hasNext()) {
            legend = legIt.next();
            // The colour is stored as the integer returned by getRGB.
            viewData.addLegend(legend.getTag(), legend.getColor().getRGB(),
                    legend.getOffset(), legend.getStrokeThickness(), legend.getPointSize(),
                    legend.getStrokePatternName(), legend.getPointShapeName(), legend.isFillLine());
        }
        return viewData;
    }
}
