package com.renlalio.apps.search;

import com.renlalio.apps.pac.plc.histogram.AdcHistogramCsvHelper;
import com.renlalio.apps.pac.plc.histogram.AdcHistogramPersistData;
import com.renlalio.common.model.helper.AdcTagHelper;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jfree.data.xy.XYSeriesCollection;

/**
 * Searches the bit and word histograms stored in the project. Each histogram is kept as a CSV byte
 * blob and is parsed again on every search.
 */
public class AdcHistogramSearcher extends AdcSearcher<AdcSearchMatchInHistogram> 
{

	// ********	Constructors	********
	/**
	 * Instantializes the AdcHistogramSearcher object
	 * @param project The project
	 */
	public AdcHistogramSearcher(AdcProject project)
	{
		super(project, new SearchMatchGroup("Histogram"));
	}
	
	// ******** Protected Instance Methods	 ********

	/* (non-Javadoc)
	 * @see com.renlalio.apps.search.AdcSearcher#findTagName(java.lang.String)
	 */
	@Override
	protected List<AdcSearchMatchInHistogram> findTagName(String tagName)
	{
		return findTagName(tagName, null);
	}
	
	/* (non-Javadoc)
	 * @see com.renlalio.apps.search.AdcSearcher#findTagName(java.lang.String, java.lang.Integer)
	 */
	@Override
	protected List<AdcSearchMatchInHistogram> findTagName(String tagName, Integer intMode)
	{
		// Bit histogram matches come first in the list, followed by word histogram matches.
		List<AdcSearchMatchInHistogram> matches = new ArrayList<AdcSearchMatchInHistogram>();
		matches.addAll(search(tagName, new TagNameMatcher(intMode), new BitHistogramDataProc()));
		matches.addAll(search(tagName, new TagNameMatcher(intMode), new WordHistogramDataProc()));
		return matches;
	}

	/* (non-Javadoc)
	 * @see com.renlalio.apps.search.AdcSearcher#findSysId(java.lang.String)
	 */
	@Override
	protected List<AdcSearchMatchInHistogram> findSysId(String sysId) 
	{
		List<AdcSearchMatchInHistogram> matches = new ArrayList<AdcSearchMatchInHistogram>();
		matches.addAll(search(sysId, new TagSysIdMatcher(), new BitHistogramDataProc()));
		matches.addAll(search(sysId, new TagSysIdMatcher(), new WordHistogramDataProc()));
		return matches;
	}

	/* (non-Javadoc)
	 * @see com.renlalio.apps.search.AdcSearcher#findModbusAddr(java.lang.String)
	 */
	@Override
	protected List<AdcSearchMatchInHistogram> findModbusAddr(String modbusAddr) 
	{
		List<AdcSearchMatchInHistogram> matches = new ArrayList<AdcSearchMatchInHistogram>();
		matches.addAll(search(modbusAddr, new TagModbusMatcher(), new BitHistogramDataProc()));
		matches.addAll(search(modbusAddr, new TagModbusMatcher(), new WordHistogramDataProc()));
		return matches;
	}

	/* (non-Javadoc)
	 * @see com.renlalio.apps.search.AdcSearcher#findComment(java.lang.String)
	 */
	@Override
	protected List<AdcSearchMatchInHistogram> findComment(String text) 
	{
		// Comments are not searched here, so the result is always an empty list.
		return new ArrayList<AdcSearchMatchInHistogram>();
	}

	// ******** Protected Instance Methods	 ********
	/**
	 * Performs the search
	 * @param tagName The tagName to search against
	 * @param matcher The matcher for the tag
	 * @param histProc The histogram processor
	 * @return A list of matches
	 */
	protected List<AdcSearchMatchInHistogram> search(String tagName, 
			Matcher<AdcAbstractTag> matcher, HistogramDataProc histProc) {
		ArrayList<AdcSearchMatchInHistogram> result = new ArrayList<AdcSearchMatchInHistogram>();

		// Keys are histogram names. HashMap gives no defined order, so matches from different
		// histograms may come back in any order.
		HashMap<String, byte[]> dataMap = histProc.getHistogramData();
		boolean bGroupMode = matcher.isGroupSearchMode();
		for (String histName : dataMap.keySet()) {
			byte[] data = dataMap.get(histName);
			AdcHistogramPersistData histData = histProc.readHistogramFromCsv(data);
			AdcDataOperand dop = histData.getTriggerTag();
			// A histogram with no trigger operand skips only the trigger check. Its series are
			// still searched.
			AdcAbstractTag tag = dop == null ? null : dop.getTag();
			// Trigger matches carry no index. Series matches below carry the series index i.
			if (tag != null && matcher.matches(tagName, tag)) {
				result.add(histProc.createHistogramSearchMatch(tagName, histName,
						bGroupMode ? matcher.getSearchData(tagName, tag) : null));
			}
			XYSeriesCollection seriesCollection = histData.getXYSeriesCollection();
			int size = seriesCollection.getSeriesCount();
			for (int i = 0; i < size; i++) {
				// Series keys are expected to be tag names, and the cast requires them to be
				// Strings.
				String legendTagName = (String) seriesCollection.getSeriesKey(i);
				// The first element of the returned array is taken as the tag. A null there skips
				// the series.
				tag = (AdcAbstractTag) AdcTagHelper.GetTagForName(legendTagName, false)[0];
				if (tag != null && matcher.matches(tagName, tag)) {
					result.add(histProc.createHistogramSearchMatch(tagName, histName, i,
							bGroupMode ? matcher.getSearchData(tagName, tag) : null));
				}
			}
		}
		return result;
	}
	
	//***************** INNER CLASSES *****************
	/**
	 * Allows for a uniform base 
	 */
	protected abstract class HistogramDataProc
	{
		/**
		 * Gets the histogram data in a byte array
		 * @return A Map of the data keyed off of the name
		 */
		protected abstract HashMap<String, byte[]> getHistogramData();
		
		/**
		 * Creates a histogram persist data object given data
		 * @param data The header info
		 * @return A persist data object
		 */
		protected abstract AdcHistogramPersistData readHistogramFromCsv(byte[] data);
		
		/**
		 * Creates the result for a tag
		 * @param tagName The tag the result is for
		 * @param name The name of the histogram
		 * @param lstData The tags matching the search criteria
		 * @return An individual result object
		 */
		protected abstract AdcSearchMatchInHistogram createHistogramSearchMatch(String tagName, String name,
																				List<AdcWildcardSearchTagData> lstData);

		/**
		 * Creates the result for a tag
		 * @param tagName The tag the result is for
		 * @param name The name of the histogram
		 * @param index The index of the data concerning the tag
		 * @param lstData The tags matching the search criteria
		 * @return An individual result object
		 */
		protected abstract AdcSearchMatchInHistogram createHistogramSearchMatch(String tagName, String name, int index,
																				List<AdcWildcardSearchTagData> lstData);		
	}
	
	/**
	 * Gets the bit histogram data and performs computations
	 */
	protected class BitHistogramDataProc extends HistogramDataProc
	{
		/**
		 * Gets the histogram data in a byte array
		 * @return A Map of the data keyed off of the name
		 */
		@Override
		protected HashMap<String, byte[]> getHistogramData()
		{
			// Bit histograms come from the project. They must be paired with the bit CSV reader
			// below.
			return project.getBitHistogramData();
		}
		
		/**
		 * Creates a histogram persist data object given data
		 * @param data The header info
		 * @return A persist data object
		 */
		@Override
		protected AdcHistogramPersistData readHistogramFromCsv(byte[] data) 
		{
			// Only blobs from getBitHistogramData are parsed with the bit reader. Each processor
			// keeps its data map and its reader together.
			return AdcHistogramCsvHelper.readBitHistogramFromCsv(data);
		}
		
		/**
		 * Creates the result for a tag
		 * @param tagName The tag the result is for
		 * @param name The name of the histogram
		 * @param lstData The tags matching the search criteria
		 * @return An individual result object
		 */
		@Override
		protected AdcSearchMatchInHistogram createHistogramSearchMatch(String tagName, String name,
																		List<AdcWildcardSearchTagData> lstData)
		{
			// Uses the enclosing searcher's attachedNode, which is why these processors are inner,
			// non-static classes.
			return new AdcSearchMatchInBitHistogram(tagName, name, attachedNode, lstData);
		}
		
		/**
		 * Creates the result for a tag
		 * @param tagName The tag the result is for
		 * @param name The name of the histogram
		 * @return An individual result object
		 */
		protected AdcSearchMatchInHistogram createHistogramSearchMatch(String tagName, String name)
		{
			// Shortcut with no search data. It is not an override because the base class declares
			// no two-argument form.
			return createHistogramSearchMatch(tagName, name, null);
		}

		/**
		 * Creates the result for a tag
		 * @param tagName The tag the result is for
		 * @param name The name of the histogram
		 * @param index The index of the data concerning the tag
		 * @param lstData The tags matching the search criteria
		 * @return An individual result object
		 */
		@Override
		protected AdcSearchMatchInHistogram createHistogramSearchMatch(String tagName, String name, int index,
																		List<AdcWildcardSearchTagData> lstData)
		{
			return new AdcSearchMatchInBitHistogram(tagName, name, index, attachedNode, lstData);
		}
		
		/**
		 * Creates the result for a tag
		 * @param tagName The tag the result is for
		 * @param name The name of the histogram
		 * @param index The index of the data concerning the tag
		 * @return An individual result object
		 */
		protected AdcSearchMatchInHistogram createHistogramSearchMatch(String tagName, String name, int index)
		{
			// Shortcut with an index but no search data.
			return createHistogramSearchMatch(tagName, name, index, null);
		}
	}
	
	/**
	 * Gets the word histogram data and performs computations
	 */
	protected class WordHistogramDataProc extends HistogramDataProc
	{	
		/**
		 * Gets the histogram data in a byte array
		 * @return A Map of the data keyed off of the name
		 */
		@Override
		protected HashMap<String, byte[]> getHistogramData()
		{
			// Word histograms come from the project. They must be paired with the word CSV reader
			// below.
			return project.getWordHistogramData();
		}
		
		/**
		 * Creates a histogram persist data object given data
		 * @param data The header info
		 * @return A persist data object
		 */
		@Override
		protected AdcHistogramPersistData readHistogramFromCsv(byte[] data) 
		{
			// Only blobs from getWordHistogramData are parsed with the word reader.
			return AdcHistogramCsvHelper.readWordHistogramFromCsv(data);
		}
		
		/**
		 * Creates the result for a tag
		 * @param tagName The tag the result is for
		 * @param name The name of the histogram
		 * @param lstData The tags matching the search criteria
		 * @return An individual result object
		 */
		@Override
		protected AdcSearchMatchInHistogram createHistogramSearchMatch(String tagName, String name,
																		List<AdcWildcardSearchTagData> lstData)
		{
			// Builds a word-histogram match for a trigger tag, with no series index.
			return new AdcSearchMatchInWordHistogram(tagName, name, attachedNode, lstData);
		}
		
		/**
		 * Creates the result for a tag
		 * @param tagName The tag the result is for
		 * @param name The name of the histogram
		 * @return An individual result object
		 */
		protected AdcSearchMatchInHistogram createHistogramSearchMatch(String tagName, String name)
		{
			return createHistogramSearchMatch(tagName, name, null);
		}

		/**
		 * Creates the result for a tag
		 * @param tagName The tag the result is for
		 * @param name The name of the histogram
		 * @param index The index of the data concerning the tag
		 * @param lstData The tags matching the search criteria
		 * @return An individual result object
		 */
		@Override
		protected AdcSearchMatchInHistogram createHistogramSearchMatch(String tagName, String name, int index,
																		List<AdcWildcardSearchTagData> lstData)
		{
			// Builds a word-histogram match for the series at the given index.
			return new AdcSearchMatchInWordHistogram(tagName, name, index, attachedNode, lstData);
		}
		
		/**
		 * Creates the result for a tag
		 * @param tagName The tag the result is for
		 * @param name The name of the histogram
		 * @param index The index of the data concerning the tag
		 * @return An individual result object
		 */
		protected AdcSearchMatchInHistogram createHistogramSearchMatch(String tagName, String name, int index)
		{
			return createHistogramSearchMatch(tagName, name, index, null);
		}
	}
}
