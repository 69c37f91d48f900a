/*
 * Orders keyboard focus traversal by each component's position among its container's children
 * instead of by on-screen layout. The constructor installs the comparator below. When two
 * components share a parent, the comparator compares their child indices directly. Otherwise it
 * builds each component's ancestor chain up to its Window and walks both chains down from the top.
 * At the first point where the chains split, it compares those two sibling ancestors instead.
 */
package com.renlalio.apps.ui;

import java.awt.Component;
import java.awt.Window;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.LayoutFocusTraversalPolicy;

public class ComponentOrderFocusPolicy extends LayoutFocusTraversalPolicy
{
    public ComponentOrderFocusPolicy()
    {
        setComparator(new ComponentZOrderComparator());
    }

    /**
     * Raw Comparator because setComparator takes an untyped Comparator; compare only casts and
     * delegates, so any non-Component argument fails with ClassCastException.
     */
    class ComponentZOrderComparator implements Serializable, Comparator
    {
        public int compareComponents(Component a, Component b)
        {
            if (a == b)
            {
                return 0;
            }

            // Components with different parents are compared through their ancestors, so each
            // one's chain is collected from the component itself up to and including its Window.
            if (a.getParent() != b.getParent())
            {
                List<Component> cmpList = Arrays.asList(a, b);
                List<List<Component>> listOfLists = IntStream.range(0, 2)                
                    .mapToObj(i -> new LinkedList<Component>()).collect(Collectors.toList());

                int sz = cmpList.size();
                for (int i = 0; i < sz; ++i)
                {
                    Component cmp = cmpList.get(i);
                    List<Component> list = listOfLists.get(i);
                    while (cmp != null)
                    {
                        list.add(cmp);
                        if (cmp instanceof Window)
                        {
                            break;
                        }
                        else
                        {
                            cmp = cmp.getParent();
                        }
                    }
                    // Reaching null means the chain ended without a Window, so the two components
                    // have no common top to compare under.
                    if (cmp == null)
                    {
                        throw new ClassCastException();
                    }
                }

                // Each iterator starts past the last element, the Window, so previous() walks both
                // chains downward from the top in lockstep.
                List<ListIterator<Component>> iterList = listOfLists.stream()
                    .map(lst -> lst.listIterator(lst.size()))
                    .collect(Collectors.toList());

                List<Integer> secondary = Arrays.asList(-1, 1);
                for (;;)
                {
                    List<Component> ancestor = iterList.stream()
                        .map(li -> (li.hasPrevious()) ? li.previous() : null)
                        .collect(Collectors.toList());
                    for (int i = 0; i < 2; ++i)
                    {
                        // A chain that runs out first belongs to an ancestor of the other
                        // component. For example, compare(c, P) with chains [c, P, W] and [P, W]
                        // matches W and then P, then finds P's iterator empty and returns 1, so
                        // the container P precedes its child c.
                        if (ancestor.get(i) == null)
                        {
                            return secondary.get(i);
                        }
                    }

                    // a and b become the first differing ancestors; both are children of the last
                    // matched ancestor, so their parents are the same container.
                    if ((a = ancestor.get(0)) != (b = ancestor.get(1)))
                    {
                        break;
                    }
                }
            }

            // Z-order index is the position among siblings, so indices 2 and 5 give -3 and a is
            // traversed before b.
            return a.getParent().getComponentZOrder(a) - b.getParent().getComponentZOrder(b);
        }

        @Override
        public int compare(Object o1, Object o2)
        {
            return compareComponents((Component)o1, (Component)o2);
        }
    }
}
