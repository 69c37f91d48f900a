/*
 * Keeps one DesktopContext per main frame. Each is created on the first getInstance call and
 * cached in a static map keyed by UiUtils.mainFrame(), and holds a border-layout panel plus a view
 * and component returned by getters.
 */
package com.renlalio.apps.pac.desktop;

import java.awt.BorderLayout;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JPanel;

import com.renlalio.apps.pac.ui.AbstractUiElement;
import com.renlalio.apps.util.UiUtils;

public class DesktopContext {
	
	JPanel panel = new JPanel (new BorderLayout());
	AbstractUiElement view;
	JComponent component;
	
	private static HashMap instances = new HashMap();
	
	public static DesktopContext getInstance(){
		
		// With assertions enabled, this fails once the map already holds instances for two frames.
		assert instances.size() < 2;
		DesktopContext instance = ( DesktopContext ) instances.get(UiUtils.mainFrame());
		if (instance == null) {
			instance = new DesktopContext();
			instances.put( UiUtils.mainFrame(), instance);
		}
		return instance;
	}

	public AbstractUiElement getView() {
	
		return this.view;
	}

	public JComponent getComponent() {
	
		return this.component;
	}

}
