/*
 * Power supply module whose icon can come from a group name when it has no model definition. Model
 * definition init failures are swallowed so the default icon stays.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.ConnectionModel;

import javax.xml.bind.annotation.XmlElement;

/**
 * Controller power supply module.
 */
public class PowerSupply extends AdcModule {
	private String groupName;

	@XmlElement public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
		// Without a model definition, load the icon from the group name.
		if (getModelDef() == null) {
			loadIcon();
		}
	}

	public PowerSupply() {}

	@Override public void setAutoVerifyOption(int autoVerify) {
		// Do nothing.
	}

	@Override protected void initFromModelDef(boolean refreshDefaults) {
		try {
			super.initFromModelDef(refreshDefaults);
		} catch (ConnectionModel.InitException exception) {
			// Keep the default icon.
		}
	}

	/**
	 * For example, group name ab gives the key ab/AB_PS. With neither a model definition nor a
	 * group name, the key is null.
	 */
	@Override protected String getImageKey() {
		return getModelDef() != null
				? super.getImageKey()
				: groupName != null ? (groupName + "/" + groupName.toUpperCase() + "_PS") : null;
	}

	@Override public void init() {}
	public int getModuleCapacity() {
		return -1;
	}

	@Override public boolean isHotSwappable() {
		return false;
	}
}
