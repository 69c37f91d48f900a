/*
 * Passes an AdcEthernetIPExpMessage, model context and editable flag unchanged to
 * EthernetIPMessagePanel and adds no behaviour of its own.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.common.model.plc.AdcEthernetIPExpMessage;
import com.renlalio.common.model.ModelContext;

public class EthernetIPExpPanel
  extends EthernetIPMessagePanel
{
  public EthernetIPExpPanel(AdcEthernetIPExpMessage expMessage, ModelContext ctx, boolean wdEditable)
  {
    super(expMessage, ctx, wdEditable);
  }
}
