/*
 * Reuses AdcModule_P2_08TD1S unchanged, keeping its eight points and inherited status provider.
 */
package com.renlalio.common.model.plc.p2;

public class AdcModule_P2_08TD2S extends AdcModule_P2_08TD1S {
}
