/*
 * Marker interface adding no members to AdcLinkModule.
 */
package com.renlalio.common.model.plc;

public interface AdcBranchModule extends AdcLinkModule
{
}
