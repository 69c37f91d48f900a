/*
 * Combines the common discrete combo contract with both PX input and output roles, declaring no
 * members.
 */
package com.renlalio.common.model.plc.px;

import com.renlalio.common.model.plc.CommonDiscreteComboModule;

public interface PxComboModule extends CommonDiscreteComboModule,
		PxInputModule, PxOutputModule {
}
