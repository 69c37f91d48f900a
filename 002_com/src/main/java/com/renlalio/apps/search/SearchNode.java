/*
 * Tree node for search results that carries a check state and keeps it consistent across the tree.
 * Toggling a node flips it between none and full and pushes the new state down to each descendant
 * reached through nodes not marked disabled or absent. It then recomputes each ancestor from its
 * children up to the root. Subclasses decide how a node matches a tag or a filter, and getPathText
 * joins the node texts below the root with commas.
 */
package com.renlalio.apps.search;

import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

abstract class SearchNode extends DefaultMutableTreeNode {

    private CheckState state;

    SearchNode() {
        // New nodes start absent, and toggleState ignores absent nodes, so toggling has no effect
        // until setState gives the node another state.
        state = CheckState.absent;
    }

    public abstract boolean matchesTag(AdcAbstractTag tag);

    public abstract boolean matchesFilter(AdcAbstractTag tag, String alias, String label, boolean exactMatch);

    void setState(CheckState state) {
        this.state = state;
    }

    CheckState getState() {
        return state;
    }

    /**
     * Returns true only when the state changed. Example: none becomes full, while full and partial
     * both become none.
     */
    boolean toggleState() {
        boolean stateChanged = false;
        if (state != CheckState.disabled && state != CheckState.absent) {
            // Flip the state from none to full, or set it to none otherwise
            state = (state == CheckState.none) ? CheckState.full : CheckState.none;
            // Apply to descendents
            propagateState(state);
            // Collect from ancestors
            updateParentState();
            stateChanged = true;
        }
        return stateChanged;
    }

    /**
     * A disabled or absent child keeps its state and its subtree is not visited, so nodes below it
     * stay as they were.
     */
    void propagateState(CheckState state) {
        Enumeration children = children();
        if (children != null) {
            // Set to each of the child nodes which aren't disabled
            List<SearchNode> childNodes = Collections.list(children);
            for (SearchNode changeNode : childNodes) {
                CheckState currState = changeNode.getState();
                if (currState != CheckState.disabled && currState != CheckState.absent) {
                    changeNode.setState(state);
                    changeNode.propagateState(state);
                }
            }
        }
    }

    /**
     * Recomputes the parent from all of its children, this node included, and repeats upward, so
     * one call settles every ancestor.
     */
    void updateParentState() {
        // Find the parent node
        SearchNode parentNode = (SearchNode)getParent();
        if (parentNode != null) {
            int fc = 0, sc = 0, ec = 0, dc = 0, nc = 0;
            ArrayList siblingNodes = Collections.list(parentNode.children());
            for (Object node : siblingNodes) {
                CheckState state = ((SearchNode)node).getState();
                switch (state) {
                    case full:
                        fc++;
                        break;
                    case partial:
                        sc++;
                        break;
                    case none:
                        ec++;
                        break;
                    case disabled:
                        dc++;
                        break;
                    case absent:
                        nc++;
                        break;
                }
            }
            // Update the parent state
            int count = siblingNodes.size();
            // The rules apply in order. The parent is full when at least one child is full and the
            // rest are full, disabled or absent, and none by the same test for none. Otherwise it
            // is partial when any child is full, partial or none, then disabled if any child is
            // disabled, else absent. Example: children full, none and disabled give partial; full
            // and absent give full.
            CheckState parentState = (fc > 0 && (fc + dc + nc) == count) ? CheckState.full :
                                     (ec > 0 && (ec + dc + nc) == count) ? CheckState.none :
                                     (sc > 0 || fc > 0 || ec > 0) ? CheckState.partial :
                                     (dc > 0) ? CheckState.disabled : CheckState.absent;
            parentNode.setState(parentState);
            // Recurse with the parent
            parentNode.updateParentState();
        }
    }

    /**
     * Default comment test that always fails.
     */
    public boolean matchesComment(String match, String comment, boolean[] flags) {
        return false;
    }
    
    /**
     * Example: a node "Rung 3" under "Task A" under the root returns "Task A, Rung 3"; a node
     * directly under the root, or the root itself, returns its own text.
     */
    public String getPathText() {
        String path = null;
        // Stop at the root node (the one i/c/w the scope)
        SearchNode parentNode = (SearchNode)getParent();
        if (parentNode != null && parentNode.getParent() != null) {
           path = parentNode.getPathText();
        }
        return (path == null) ? toString() : path + ", " + toString();
    }

    public boolean isRootNode() {
        return false;
    }

    /**
     * Whether every occurrence this node stands for is read-only; a plain node has none.
     */
    public boolean isReadOnly() {
        return false;
    }
}
