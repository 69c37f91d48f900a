package com.renlalio.common.model.plc;

import java.awt.Rectangle;

/**
 * Shares the LCD bounds of P1 and P2; only the Run switch differs.
 */
public interface AdcP3Module extends AdcP3ModelObject, ControllableModule {

	/// Bounds of the LCD screen.
	@Override
	default Rectangle getLcdScreenBounds() {
		return new Rectangle(13, 17, 45, 20);
	};

	/// Bounds of the Run switch.
	@Override
	default Rectangle getRunSwitchBounds() {
		return new Rectangle(52, 134, 8, 20);
	};
}
