/*
 * Creates the usual Swing popups, then switches off caching on those whose class is a nested Popup
 * type of PopupFactory declaring setCacheEnabled(boolean). The constructor finds these classes
 * once by reflection, keeps them in a class tree for lookup and maps each one to its setter.
 * getPopup matches the created popup's class against the tree and invokes the setter with false.
 */
package com.renlalio.apps.ui;

import com.renlalio.apps.util.UiUtils;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.tree.DefaultMutableTreeNode;

/*
 * Popup factory that turns off caching on the created popups whose Swing
 * popup class offers a setCacheEnabled(boolean) method.
 */

public class NoCachePopupFactory extends PopupFactory {

	private List<DefaultMutableTreeNode> cachedPopupClasses;
	private HashMap<Class<?>, Method> cacheSetters;

	private NoCachePopupFactory() {
		cacheSetters = new HashMap<Class<?>, Method>();

		final String methodName = "setCacheEnabled";
		final Class<?>[] cs = new Class<?>[] { boolean.class };

		// Only PopupFactory's own nested classes are searched, and only those declaring the setter
		// themselves.
		List<Class<?>> cachedPopupClassesList = Stream
				.of(PopupFactory.class.getDeclaredClasses())
				.filter(clazz -> Popup.class.isAssignableFrom(clazz)
						&& Stream.of(clazz.getDeclaredMethods()).anyMatch(
								method -> method.getName().equals(methodName)
										&& Arrays.equals(
												method.getParameterTypes(), cs)))
				.collect(Collectors.toList());

		cachedPopupClasses = UiUtils
				.buildClassTree(cachedPopupClassesList);

		for (Class<?> cachedPopupClass : cachedPopupClassesList) {
			try {
				cacheSetters.put(cachedPopupClass, cachedPopupClass
						.getDeclaredMethod(methodName, cs));
			} catch (NoSuchMethodException | SecurityException e) {
				// The class is skipped
			}
		}
	}

	@Override
	public Popup getPopup(Component owner, Component contents, int x, int y) {
		Popup popup = super.getPopup(owner, contents, x, y);

		// Reflection failures are swallowed, so the popup is still returned.
		try {
			Class<?> concreteClass = UiUtils.findTypeInTree(cachedPopupClasses,
					popup.getClass());

			if (concreteClass != null) {
				Method cacheSetter = cacheSetters.get(concreteClass);
				// setAccessible lets the setter be invoked regardless of its declared access.
				cacheSetter.setAccessible(true);
				cacheSetter.invoke(popup, false);
			}
		} catch (IllegalAccessException | InvocationTargetException
				| SecurityException e) {
			// The popup is returned with caching unchanged
		}

		return popup;
	}
}
