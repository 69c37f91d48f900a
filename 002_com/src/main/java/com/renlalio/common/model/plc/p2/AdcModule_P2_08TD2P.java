/*
 * Reuses AdcModule_P2_08TD1P unchanged, including its eight points and MstChannelFault status
 * provider.
 */
package com.renlalio.common.model.plc.p2;

public class AdcModule_P2_08TD2P extends AdcModule_P2_08TD1P {
}
