/*
 * Searches the bit and word histograms stored in the project for tags that match a name.
 * searchByNameAndIndex runs collectMatches once per HistogramSource and lists bit results before
 * word results. Each source supplies its raw data per tab, decodes it and builds result nodes.
 * collectMatches checks a histogram's active operand and then each dataset series, whose key is
 * resolved as a tag name. Matching rows are attached only when the matcher has a filter.
 */
package com.renlalio.apps.search;

import com.renlalio.apps.pac.plc.histogram.HistogramCsvHelper;
import com.renlalio.apps.pac.plc.histogram.HistogramSettings;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jfree.data.xy.XYSeriesCollection;

import unnamed.TagUtils;

public class HistogramSearch extends SearchBase<HistogramEntry> {
	
	public HistogramSearch(AdcProject proj) {
		super(proj, new RootNode("Histogram"));
	}
	
	@Override
	protected List<HistogramEntry> searchByName(String name) {
		return searchByNameAndIndex(name, null);
	}
	
	@Override
	protected List<HistogramEntry> searchByNameAndIndex(String name, Integer searchMode) {
		List<HistogramEntry> rows = new ArrayList<>();
		rows.addAll(collectMatches(name, new TagMatcher(searchMode), new BitHistogramSource()));
		rows.addAll(collectMatches(name, new TagMatcher(searchMode), new WordHistogramSource()));
		return rows;
	}
	
	protected List<HistogramEntry> collectMatches(String name, OperandMatcher<AdcAbstractTag> tm, HistogramSource source) {
		List<HistogramEntry> searches = new ArrayList<>();

		final HashMap<String, byte[]> data = source.getHistogramData();
		// Decided once per source; without a filter, every entry gets null criteria.
		final boolean rows = tm.hasFilter();

		for (String tabName : data.keySet()) {
			HistogramSettings entries = source.parseHistogram(data.get(tabName));
			// A tab whose data does not decode is skipped.
			if (entries == null)
				continue;

			final AdcDataOperand primary = entries.getActiveOperand();
			AdcAbstractTag tag = primary == null ? null : primary.getTag();

			if (tag != null && tm.matchesItem(name, tag)) {
				// An entry without a series index stands for the histogram's active operand.
				searches.add(source.createEntry(name, tabName, rows ? tm.collectRows(name, tag) : null));
			}

			XYSeriesCollection collection = entries.getDataset();
			for (int i = 0, s = collection.getSeriesCount(); i < s; ++i) {
				Comparable<String> key = collection.getSeriesKey(i);
				// The series key is resolved as a tag name, and the first element of the result is
				// taken as the tag.
				tag = (AdcAbstractTag)TagUtils.resolveTag((String)key, false)[0];

				if (tag != null && tm.matchesItem(name, tag)) {
					// One entry per matching series, with i as its index in the dataset.
					searches.add(source.createEntry(name, tabName, i, rows ? tm.collectRows(name, tag) : null));
				}
			}
		}
		return searches;
	}
	
	/**
	 * Groups one histogram kind's data store, decoder and node type, so collectMatches can treat
	 * bit and word histograms alike.
	 */
	protected abstract class HistogramSource {
		
		protected abstract HashMap<String, byte[]> getHistogramData();
		
		protected abstract HistogramSettings parseHistogram(byte[] buffer);
		
		protected abstract HistogramEntry createEntry(String term, String name, List<SearchCriteria> rows);
		
		protected abstract HistogramEntry createEntry(String term, String name, int series, List<SearchCriteria> rows);
	}
	
	protected class BitHistogramSource extends HistogramSource {

		@Override
		protected HashMap<String, byte[]> getHistogramData() {
			return project.getBitHistogramData();
		}
		
		@Override
		protected HistogramSettings parseHistogram(byte[] buffer) {
			// Bit histograms are decoded with decodeBytes.
			return HistogramCsvHelper.decodeBytes(buffer);
		}
		
		@Override
		protected HistogramEntry createEntry(String term, String name, List<SearchCriteria> rows) {
			return new BitHistogramNode(term, name, scope, rows);
		}

		@Override
		protected HistogramEntry createEntry(String term, String name, int series, List<SearchCriteria> rows) {
			return new BitHistogramNode(term, name, series, scope, rows);
		}
	}
	
	protected class WordHistogramSource extends HistogramSource {

		@Override
		protected HashMap<String, byte[]> getHistogramData() {
			return project.getWordHistogramData();
		}
		
		@Override
		protected HistogramSettings parseHistogram(byte[] buffer) {
			// Word histograms are decoded with decodeBytesRaw.
			return HistogramCsvHelper.decodeBytesRaw(buffer);
		}
		
		@Override
		protected HistogramEntry createEntry(String term, String name, List<SearchCriteria> rows) {
			return new WordHistogramEntry(term, name, scope, rows);
		}

		@Override
		protected HistogramEntry createEntry(String term, String name, int series, List<SearchCriteria> rows) {
			return new WordHistogramEntry(term, name, series, scope, rows);
		}
	}
}
