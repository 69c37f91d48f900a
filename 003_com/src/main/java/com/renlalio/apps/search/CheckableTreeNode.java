/*
 * Keeps a tri-state check mark on every node of a Swing tree and keeps it consistent in both
 * directions: toggle flips one node, propagateState pushes the new state down through every
 * checkable descendant, and updateParentState recomputes each ancestor from its children up to the
 * root. Nodes start as absent, and a toggle or propagation never changes an absent or disabled
 * node, so callers must set a real state first. Subclasses decide which tags and filters a node
 * matches, and getPath builds the label shown for a result.
 */
package com.renlalio.apps.search;

import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

abstract class CheckableTreeNode extends DefaultMutableTreeNode {
    /**
     * Starts as absent, which makes toggle do nothing until setState gives the node a checkable
     * state.
     */
    private CheckState state = CheckState.absent;
    
    public abstract boolean matchesTag(AdcAbstractTag tg);
    
    /**
     * Checks if the specified tag matches the specified filter terms.
     * 
     * @param tag  the tag to be checked
     * @param typeFilter  the instruction type filter
     * @param categoryFilter the tag category filter
     * @param search_byname  whether to search by tag name
     * @return true if the tag matches the filter terms
     */
    public abstract boolean matchesTagFilter(AdcAbstractTag tag, String typeFilter, String categoryFilter, boolean search_byname);
    
    /**
     * Checks if this node should be included in search results for the
     * specified path terms.
     * 
     * @param partialname
     * @param pathArray
     * @param highlight receives the highlight flags of this node
     * @return true if this node should be included in search results;
     *         false by default
     */
    public boolean acceptsPath(String partialname, String pathArray, boolean [] highlight) {
        return false;
    }
        
    /**
     * Gets the comma-separated path to this node, for search results.
     * 
     * @return the comma-separated path to this node
     */
    public String getPathText() {
        String result = null;
        // Every parent must be a CheckableTreeNode, or this cast throws.
        CheckableTreeNode parent = ((CheckableTreeNode)getParent());
        // The root, whose parent is null, is left out of the path: for root > Program > Rung 3 the
        // path of Rung 3 is "Program, Rung 3".
        if(parent != null && parent.getParent() != null) {
            result = parent.getPathText();
        }
        return(result == null ? toString() : result + ", " + toString());
    }
        
    /**
     * Checks if this node is filtered.
     *
     * @return false by default
     */
    public boolean isFiltered() {
        return(false);
    }
    
    void setState(CheckState state) {
        this.state = state;
    }
    
    CheckState getState() {
        return(state);
    }
    
    /**
     * Toggles the check state unless it is disabled or absent.
     * 
     * @return  true if the state has been toggled.
     */
    boolean toggle() {
        boolean result = false;
        if(state != CheckState.disabled && state !=  CheckState.absent) {
            // Only none turns into full; full and partial both turn into none, so a partially
            // checked node clears on its first toggle.
            state = state == CheckState.none ? CheckState.full : CheckState.none;
            // Push the new state down first, then recompute every ancestor from its children.
            propagateState(state);
            updateParentState();           
            result = true;
        }
        return(result);
    }   
    
    /**
     * Propagates state to child nodes.
     */
    void propagateState(CheckState state) {
        Enumeration children = this.children();
        if(children != null) {
            ArrayList<CheckableTreeNode> list = Collections.list(children);
            for(CheckableTreeNode child : list) {
                CheckState child_state = child.getState();
                // Disabled and absent children keep their state, and their whole subtree is
                // skipped even if it holds checkable nodes.
                if(child_state != CheckState.disabled && child_state != CheckState.absent) {
                    child.setState(state);
                    child.propagateState(state);
                }
            }
        }
    }
    
    void updateParentState() {
        CheckableTreeNode parent = (CheckableTreeNode)getParent();
        if(parent != null) {
            int full = 0;
            int none = 0;
            int partial = 0;
            int disabled = 0;
            int absent = 0;
            ArrayList list = Collections.list(parent.children());
            for(Object o : list) {
                CheckableTreeNode child = (CheckableTreeNode)o;
                switch(child.getState()) {
                    case full:
                        ++full;
                        break;
                    case partial:
                        ++partial;
                        break;
                    case none:
                        ++none;
                        break;
                    case disabled:
                        ++disabled;
                        break;
                    case absent:
                        ++absent;
                        break;
                }
            }
            int count = list.size();
            // Full or none only when every child that is not disabled or absent agrees; partial on
            // any mix of checkable states; disabled only when no child is checkable and at least
            // one is disabled; otherwise absent. Example: children full, none and disabled give
            // partial; full and absent give full.
            CheckState newState
                    = full > 0 && full + disabled + absent == count
                            ? CheckState.full
                            : none > 0 && none + disabled + absent == count
                            ? CheckState.none : partial > 0 || full > 0 || none > 0
                            ? CheckState.partial : disabled > 0
                            ? CheckState.disabled
                            : CheckState.absent;
            parent.setState(newState);
            // Recursion climbs until the root, whose getParent returns null.
            parent.updateParentState();
        }
    }
}
