/*
 * Holds two values and applies one of them through the consumer only when they differ. isSame
 * treats two nulls as equal, a null and a non-null as different, and otherwise uses equals. When
 * the values are equal, both apply methods do nothing and return false.
 */
package com.renlalio.apps.undo;

import java.util.function.Consumer;

public class Toggle<T> {
	private final T first;
	private final T second;
	private Consumer<T> applier;

	public Toggle(T first, T second, Consumer<T> applier) {
		this.first = first;
		this.second = second;
		this.applier = applier;
	}

	public boolean applyFirst() {
		if (differs()) {
			applier.accept(first);
			return true;
		}

		return false;
	}

	public boolean applySecond() {
		if (differs()) {
			applier.accept(second);
			return true;
		}

		return false;
	}

	public boolean isSame() {
		return first == null && second == null || first != null && second != null && first.equals(second);
	}

	public boolean differs() {
		return !isSame();
	}
}
