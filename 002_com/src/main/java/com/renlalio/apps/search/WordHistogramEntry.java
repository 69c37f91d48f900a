/*
 * Binds histogram entries to the word histogram window and files them under a "Word Histogram"
 * branch of the results tree.
 */
package com.renlalio.apps.search;

import com.renlalio.apps.pac.desktop.AbstractHistogramFrame;

import java.util.List;

import unnamed.WordHistogramFrame;

public class WordHistogramEntry extends HistogramEntry {
  WordHistogramEntry(String name, String key, int index, RootNode rootPane,
                     List<SearchCriteria> items) {
    super(name, key, index, rootPane);
    this.items = items;
  }

  WordHistogramEntry(String name, String key, RootNode rootPane, List<SearchCriteria> items) {
    super(name, key, rootPane);
    this.items = items;
  }

  @Override
  void insertIntoTree() {
    // The path is the fixed "Word Histogram" branch, then the entry's histogram key.
    addToPath(true, "Word Histogram", getCategory());
  }

  @Override
  AbstractHistogramFrame getTarget() {
    // Every entry of this type reads and writes the one window instance that getInstance returns.
    return (WordHistogramFrame) WordHistogramFrame.getInstance();
  }
}
