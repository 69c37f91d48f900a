/*
 * An action that runs a list of child actions in order, and can remove or find actions inside
 * nested composites.
 */
package com.renlalio.apps.ui;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;

public class CompositeAction extends AppAction {
	List<Action> actions = new ArrayList<>();

	public CompositeAction() { }

	public CompositeAction(Action a1, Action a2) {
		this();
		add(a1);
		add(a2);
	}

	public void addFirst(Action action) { actions.add(0, action); }

	public void add(Action action) { actions.add(action); }

	/**
	 * Removes every entry identical to action and searches nested composites recursively. It also
	 * drops any nested composite that is empty afterwards, including one that was already empty,
	 * and counts that as a change.
	 */
	public boolean remove(Action action) {
		boolean modified = false;
		for(Iterator<Action> iter = actions.iterator(); iter.hasNext();) {
			var a = iter.next();
			boolean removeMatch = false;
			if(a == action) {
				modified = true;
				removeMatch = true;
			} else if(a instanceof CompositeAction) {
				var ca = (CompositeAction)a;
				modified |= ca.remove(action);
				removeMatch |= ca.isEmpty();
			}

			if(removeMatch) {
				iter.remove();
				modified = true;
			}
		}
		return modified;
	}

	public boolean isEmpty() { return actions.isEmpty(); }

	public void actionPerformed(ActionEvent e) {
		for(var a : actions) {
			// Children run in list order, so addFirst entries run first; null entries are skipped.
			if(a != null)
				a.actionPerformed(e);
		}
	}

	public void performAction(ActionEvent e) { actionPerformed(e); }

	public boolean contains(Action action) {
		// Matches by equals rather than identity, so any composite whose child list is equal
		// counts as contained.
		if(equals(action)) return true;
		for(var a : actions) {
			if(a instanceof CompositeAction) {
				var ca = (CompositeAction)a;
				if(ca.contains(action)) return true;
			} else if(a != null && a.equals(action))
				return true;
		}
		return false;
	}

	@Override public boolean equals(Object other) {
		if(other instanceof CompositeAction) {
			var a = (CompositeAction)other;
			return actions.equals(a.actions);
		}
		return false;
	}
}
