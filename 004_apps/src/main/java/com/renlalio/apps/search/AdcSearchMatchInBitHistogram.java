/*
 * Search hit inside a bit histogram, grouped under "Bit Histogram" and then under its parent name.
 * That parent name is also the key to the histogram's CSV bytes in the current project.
 * getPersistData parses those bytes, and savePersistData writes new CSV bytes back under the same
 * key. The panel is then reopened on that histogram.
 */
package com.renlalio.apps.search;

import com.renlalio.apps.pac.desktop.bithistogrampanel.BitHistogramPanel;
import com.renlalio.apps.pac.plc.histogram.AdcHistogramCsvHelper;
import com.renlalio.apps.pac.plc.histogram.AdcHistogramPersistData;
import com.renlalio.apps.pac.util.ProjectManager;

import java.util.List;

public class AdcSearchMatchInBitHistogram extends AdcSearchMatchInHistogram {
    AdcSearchMatchInBitHistogram(String tagName, String plcRowName, int column, SearchMatchGroup topNode,
        List<AdcWildcardSearchTagData> lstData) {
        super(tagName, plcRowName, column, topNode);
        mlstSearchData = lstData;
    }

    AdcSearchMatchInBitHistogram(String tagName, String plcRowName, int column, SearchMatchGroup topNode) {
    	this(tagName, plcRowName, column, topNode, null);
    }

    AdcSearchMatchInBitHistogram(String tagName, String desc, SearchMatchGroup topNode, List<AdcWildcardSearchTagData> lstData) {
        super(tagName, desc, topNode);
        mlstSearchData = lstData;
    }

    AdcSearchMatchInBitHistogram(String tagName, String desc, SearchMatchGroup topNode) {
        this(tagName, desc, topNode, null);
    }

    @Override
    void insertNode() {
        // Two group levels are used, a fixed "Bit Histogram" group and then one group for each
        // parent name, so the bit histogram hits are kept separate from other result kinds.
        insertNode(Mark.none, "Bit Histogram", getParentName());
    }

    @Override
    public void showLocation() {
        String plcRowName = getParentName();
        BitHistogramPanel bitHistogramPanel =
            (BitHistogramPanel) BitHistogramPanel.getInstance();
        bitHistogramPanel.showSelf();
        bitHistogramPanel.openHistogram(plcRowName);
    }

    @Override
    AdcHistogramPersistData getPersistData() {
        String plcRowName = getParentName();

        // The project's bit histogram map is keyed by the parent name and holds raw CSV bytes,
        // which must be parsed before use.
        byte[] byteHistFileData = (byte[]) ProjectManager.getCurrentProject()
            .getBitHistogramData().get(plcRowName);
        AdcHistogramPersistData histPersistData = AdcHistogramCsvHelper
            .readBitHistogramFromCsv(byteHistFileData);

        return histPersistData;
    }

    @Override
    void savePersistData(AdcHistogramPersistData histPersistData) {
        String plcRowName = getParentName();

        // The data is serialized back to CSV and replaces the bytes under the same key, so a later
        // getPersistData reads what was saved here.
        byte[] newHisPersistData = AdcHistogramCsvHelper.saveHistogramAsCsv(histPersistData, true);
        ProjectManager.getCurrentProject()
            .getBitHistogramData().put(plcRowName, newHisPersistData);

        BitHistogramPanel bitHistogramPanel =
            (BitHistogramPanel) BitHistogramPanel.getInstance();
        // Reopening the histogram makes the panel show the data that was just saved.
        bitHistogramPanel.openHistogram(plcRowName);
    }

}
