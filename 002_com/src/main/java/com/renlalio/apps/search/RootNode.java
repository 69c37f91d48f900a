/*
 * Top-level node of a search result tree: it reports itself as a root, matches no tag or filter
 * and shows its name as its text.
 */
package com.renlalio.apps.search;

import com.renlalio.common.model.tag.AdcAbstractTag;

class RootNode  extends SearchNode {

    private String name;

    RootNode(String name) {
        this.name = name;
    }

    RootNode(String title, RootNode parent, int index) {
        this.name = title;
        // insert places this node among the parent's children at index, which must lie between 0
        // and the parent's child count.
        parent.insert(this, index);
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean isRootNode() {
        return true;
    }

    @Override
    public boolean matchesTag(AdcAbstractTag tag) {
        return false;
    }

    @Override
    public boolean matchesFilter(AdcAbstractTag tag, String alias, String label, boolean exact) {
        return false;
    }

    @Override
    public String toString() {
        return name;
    }
}
