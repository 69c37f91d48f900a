package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.instruction.AdcDataOperand;

import java.util.ArrayList;

/**
 * Represents a P2 chassis.
 */
public interface P2Chassis extends AdcConfigurableModule, AdcP2ModelObject, SlottedBaseChassis {
	/**
	 * Interface fields are implicitly static and final, so every P2 chassis shares this single
	 * layout object.
	 */
	public SlottedGraphicInfo graphicInfo = new SlottedGraphicInfo(4, 8, 20, 92, 72, 48, 206, 15);

	/**
	 * The chassis has no default name prefix.
	 */
	@Override
	public default String getDefaultNamePrefix(Copyable.IdentifiablePart modelGroup, int[] startIndices) {
		return "";
	}

	// No config version.
	@Override
	public default AdcVersionId getConfigVersion() { return null; }
	/**
	 * Writes are discarded, so getConfigVersion() stays null.
	 */
	@Override
	public default void setConfigVersion(AdcVersionId x) {}

	// Don't collect any tags.
	public default ArrayList<AdcDataOperand> getTags() {
		// Callers get null here, not an empty list.
		return null;
	}
}
