/*
 * Passes an AdcEthernetIPExpMessage, model context and editable flag unchanged to
 * EthernetIpConfigPanel and adds no behaviour of its own.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.common.model.plc.AdcEthernetIPExpMessage;
import com.renlalio.common.model.ModelConfigEditor;

public class EthernetIPExpPanel
  extends EthernetIpConfigPanel
{
  public EthernetIPExpPanel(AdcEthernetIPExpMessage expMessage, ModelConfigEditor ctx, boolean wdEditable)
  {
    super(expMessage, ctx, wdEditable);
  }
}
