package com.renlalio.apps.search;

import com.renlalio.apps.pac.desktop.wordhistogrampanel.WordHistogramPanel;
import com.renlalio.apps.pac.plc.histogram.AdcHistogramCsvHelper;
import com.renlalio.apps.pac.plc.histogram.AdcHistogramPersistData;
import com.renlalio.apps.pac.util.ProjectManager;

import java.util.List;

/**
 * Data structure for holding items related to word histogram entries that match a search request.
 */
public class AdcSearchMatchInWordHistogram extends AdcSearchMatchInHistogram
{
	/**
	 * @param strComment
	 * @param name
	 * @param index
	 * @param node
	 * @param lstData a list of address references, used in wildcard search replacement
	 */
	AdcSearchMatchInWordHistogram(String strComment, String name, int index, SearchMatchGroup node, List<AdcWildcardSearchTagData> lstData)
	{
		super(strComment, name, index, node);
		mlstSearchData = lstData;
	}
	
	AdcSearchMatchInWordHistogram(String strComment, String name, int index, SearchMatchGroup node)
	{
		// No wildcard data is attached, so the list stays null.
		this(strComment, name, index, node, null);
	}
	
	/**
	 * @param strMatchRegion
	 * @param name
	 * @param node
	 * @param lstData a list of address references, used in wildcard search replacement
	 */
	AdcSearchMatchInWordHistogram(String strMatchRegion, String name, SearchMatchGroup node, List<AdcWildcardSearchTagData> lstData)
	{
		super(strMatchRegion, name, node);
		mlstSearchData = lstData;
	}
	
	AdcSearchMatchInWordHistogram(String strComment, String name, SearchMatchGroup node)
	{
		this(strComment, name, node, null);
	}
	
	/**
	 * Build the JTree node
	 */
	@Override
	void insertNode()
	{
		insertNode(Mark.none, "Word Histogram", getParentName());
	}
	
	/**
	 * Show the location of this histogram comment hit in the platform UI.
	 */
	@Override
	public void showLocation()
	{
		String name = getParentName();
		// showSelf comes before openHistogram so the panel is visible when the histogram opens.
		WordHistogramPanel histPanel = (WordHistogramPanel) WordHistogramPanel.getInstance();
		histPanel.showSelf();
		histPanel.openHistogram(name);
	}
	
	@Override
	AdcHistogramPersistData getPersistData()
	{
		String name = getParentName();
		// Histograms are kept per project as CSV bytes keyed by parent name.
		byte[] data = (byte[])ProjectManager.getCurrentProject().getWordHistogramData().get(name);
		return AdcHistogramCsvHelper.readWordHistogramFromCsv(data);
	}
	
	@Override
	void savePersistData(AdcHistogramPersistData histData)
	{
		String name = getParentName();
		byte[] data = AdcHistogramCsvHelper.saveHistogramAsCsv(histData, false);
		// Stored back under the same name it was read from, then reopened so the panel shows the
		// saved contents.
		ProjectManager.getCurrentProject().getWordHistogramData().put(name, data);
		WordHistogramPanel histPanel = (WordHistogramPanel) WordHistogramPanel.getInstance();
		histPanel.openHistogram(name);
	}
}
