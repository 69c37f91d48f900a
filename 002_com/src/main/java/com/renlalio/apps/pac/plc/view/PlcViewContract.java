package com.renlalio.apps.pac.plc.view;

import com.renlalio.common.model.ModelObject;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcHubModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.ControllerSystem;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

interface PlcViewContract
{
	public static final Color highlightColor = new Color(250, 235, 170);
	public static final Color grayColor = new Color(150, 150, 150);

	public abstract void init();
	
	public abstract void destroy();

	public abstract ControllerSystem getControllerSystem();
	public abstract AdcPlc getPlc();
	/**
	 * Returns the base group this view shows.
	 */
	public abstract AdcBaseGroup getBaseGroup2();

	public abstract PlcView getModuleAt(int baseGroupIndex);
	public abstract void clearSelection();
	public abstract void setBaseGroup(AdcBaseGroup baseGroup);
	public abstract boolean selectGridSlot(int row, int column);
	public abstract void moveUp();
	public abstract void moveDown();
	public abstract int getSelectedIndex();

	public abstract void addListener(ChassisPanel2 listener);
	public abstract void removeListener(ChassisPanel2 listener);
	
	public abstract boolean isEditing();

	/**
	 * Handles validating base groups for this UI. Hub base groups have
	 * limits on how many of certain modules they can contain.
	 */
	public class BaseGroupValidator
	{
		/**
		 * @return true if the base group contains no more than the maximum 
		 * allowed number of modules of each type
		 */
		static boolean validateModuleCounts(Component rootPane, AdcBaseGroup baseGroup)
		{
			// Only a base group whose admin module at (1, 0) is a hub is limited. Any other group
			// always passes.
			AdcModule admin = baseGroup.getAdminModule(1, 0);
			if(admin instanceof AdcHubModule)
			{
				AdcHubModule hubModule = (AdcHubModule)admin;
				Class<?>[] modClasses = ModelObject.limitedModuleClasses;
				// limitedModuleClasses and limitedModuleTypes are parallel arrays: the same index
				// gives a class and its display name.
				for(int i=0; i<modClasses.length; i++)
				{
					// If the base group doesn't contain too many modules of each type, 
					// then it's valid. 
					Class<?> modClass = modClasses[i];
					String modType = ModelObject.limitedModuleTypes[i];
					int max = hubModule.getMaxNumGroupModules(modClass);
					int actual = baseGroup.getModuleCount(modClass);
					if(actual > max)
					{
						// Too many modules!
						String text = 
							"The number of " + modType + " modules in base group " + baseGroup.getGroupNumber()
							+ "\ncannot exceed the maximum of " + max;
						JOptionPane.showMessageDialog(
								SwingUtilities.getRoot(rootPane), 
								text, 
								"Error", 
								JOptionPane.ERROR_MESSAGE);
						// Stops at the first module type over its limit, so only one error dialog
						// is shown.
						return false;
					}
				}
			}
			return true;
		}
	}
}
