/*
 * Connection model with run-switch and LCD screen bounds, which default to null, and a monitorable
 * flag, which defaults to true.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.ConnectionModel;

import java.awt.Rectangle;

public interface ControllableModule extends ConnectionModel {
	public default Rectangle getRunSwitchBounds() {return null;}
	public default Rectangle getLcdScreenBounds() {return null;}
	public default boolean isMonitorable() {return true;}
}
