package com.renlalio.common.model.plc;

import java.awt.Rectangle;

/**
 * Shares the LCD bounds of P1 and P3; only the Run switch differs.
 */
public interface AdcP2Module extends AdcP2ModelObject, ControllableModule {

	/// Bounds of the LCD screen.
	@Override
	default Rectangle getLcdScreenBounds() {
		return new Rectangle(13, 17, 45, 20);
	};

	/// Bounds of the Run switch.
	@Override
	default Rectangle getRunSwitchBounds() {
		return new Rectangle(16, 114, 8, 20);
	};
}
