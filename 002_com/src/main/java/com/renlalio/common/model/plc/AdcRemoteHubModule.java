/*
 * Marker interface combining AdcBranchModule and AdcHubModule with no members of its own.
 */
package com.renlalio.common.model.plc;

public interface AdcRemoteHubModule extends AdcBranchModule, AdcHubModule {

}
