/*
 * Inherits everything from AdcModule_P3_32TD1 and adds no members of its own.
 */
package com.renlalio.common.model.plc;

public class AdcModule_P3_32TD2 extends AdcModule_P3_32TD1
{
}
