/*
 * Search node for word histogram results. It keeps the entry list given at construction, builds
 * its content under the title "Word Histogram", and shows its results in the window returned by
 * WordHistogramWindow.getInstance() instead of creating a new one.
 */
package com.renlalio.apps.search;

import java.util.List;

import com.renlalio.apps.pac.desktop.DesktopPanel;

import unnamed.WordHistogramWindow;

public class WordHistogramResults extends SearchNode {

  /**
   * Create a word histogram search node.
   * 
   * @param groups  the parent group node
   * @param entries  the histogram entries
   */
  WordHistogramResults(String path, String info, int version, RootNode groups, List<ResultEntry> entries) {
    super(path, info, version, groups);
    this.entries = entries;
  }

  
  /**
   * Create a word histogram search node.
   * 
   * @param root  the parent group node
   * @param entries  the histogram entries
   */
  WordHistogramResults(String query, String name, RootNode root, List<ResultEntry> entries) {
    super(query, name, root);
    this.entries = entries;
  }

  
  @Override
  void buildContent() {
    initContent(true, "Word Histogram", getContent());
  }


  @Override
  DesktopPanel createDesktopWindow() {
    // The cast requires getInstance to return a WordHistogramWindow; any other type throws
    // ClassCastException here.
    WordHistogramWindow top = (WordHistogramWindow) WordHistogramWindow.getInstance();
    return top;
  }

}
