/*
 * Inherits AdcModule_P3_32TD1P unchanged: 32 points and a channel-fault status provider.
 */
package com.renlalio.common.model.plc;

public class AdcModule_P3_32TD2P extends AdcModule_P3_32TD1P
{
}
