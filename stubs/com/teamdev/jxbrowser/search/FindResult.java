// Stand-in for JxBrowser's FindResult (a commercial library no registry serves): where a text search stands.
package com.teamdev.jxbrowser.search;

public final class FindResult {

    private final int selectedMatch;
    private final int numberOfMatches;
    private final boolean searching;

    public FindResult(int selectedMatch, int numberOfMatches, boolean searching) {
        this.selectedMatch = selectedMatch;
        this.numberOfMatches = numberOfMatches;
        this.searching = searching;
    }

    /** The match selected, counting from 1; 0 when there is none. */
    public int selectedMatch() {
        return selectedMatch;
    }

    public int numberOfMatches() {
        return numberOfMatches;
    }

    public boolean isSearching() {
        return searching;
    }
}
