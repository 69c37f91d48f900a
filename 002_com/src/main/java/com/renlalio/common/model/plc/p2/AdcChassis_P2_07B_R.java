/*
 * The eight-slot chassis of its parent, also marked as SpiBaseChassis.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.plc.SpiBaseChassis;

public class AdcChassis_P2_07B_R extends AdcChassis_P2_07B implements SpiBaseChassis {
}
