/*
 * Contract for named modules whose configuration version can be read and replaced through a getter
 * and setter pair.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.ftp.AdcVersionId;

public abstract interface AdcConfigurableModule
  extends Copyable.CustomNameHolder
{
  public abstract AdcVersionId getConfigVersion();
  
  public abstract void setConfigVersion(AdcVersionId paramAdcVersionId);
}
