/*
 * Metal combo box UI whose factory returns a new instance for each component.
 */
package com.renlalio.apps.plaf.borg;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class AdcBorgComboBoxUI extends MetalComboBoxUI 
{
	@Deprecated
	public static ComponentUI createUI( JComponent c )
	{
		return new AdcBorgComboBoxUI();
	}
}
