package com.renlalio.common.model.plc;

import java.awt.Rectangle;

/**
 * P1 modules are stackable, while P2 and P3 modules are controllable.
 */
public interface AdcP1Module extends AdcP1ModelObject, StackableModule {

	/// Bounds of the LCD screen.
	@Override
	default Rectangle getLcdScreenBounds() {
		return new Rectangle(13, 17, 45, 20);
	};

	/// Bounds of the Run switch.
	@Override
	default Rectangle getRunSwitchBounds() {
		return new Rectangle(63, 32, 10, 20);
	};
}
