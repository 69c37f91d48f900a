/*
 * Placeholder for an empty slot: it declares a single String column named "Blank" but holds no
 * point data. It returns null for every cell and class lookup and ignores writes.
 */
package com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules;

public class Blank extends EB80Module {

	public Blank(ModuleCatalog.ModuleDefintion definition) {
		super(definition);
	}

	@Override
	public int getParameterCount() {
		return 1;
	}

	@Override
	public String[] getParameterNames() {
		return new String[] { "Blank" };
	}

	@Override
	public Class<?>[] getParameterClasses() {
		return new Class<?>[] { String.class };
	}

	@Override
	public Object getValueAt(int pointIndex, int parameterIndex) {
		return null;
	}

	@Override
	public void setValueAt(Object value, int pointIndex, int parameterIndex) {
	}

	@Override
	public Class<?> getPointClass(int parameterIndex) {
		return null;
	}
}
