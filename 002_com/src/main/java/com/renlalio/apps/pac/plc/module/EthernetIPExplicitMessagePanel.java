/*
 * Supplies the explicit-message editor by passing the message, editor and novice flag straight to
 * EthernetIpConfigPanel, adding no behaviour of its own.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.common.model.ModelConfigEditor;
import com.renlalio.common.model.plc.AdcEthernetIPExpMessage;

/**
 * Subclass of EthernetIpConfigPanel for an Ethernet/IP explicit message.
 */
public class EthernetIPExplicitMessagePanel extends EthernetIpConfigPanel {

  public EthernetIPExplicitMessagePanel(AdcEthernetIPExpMessage msgModule, ModelConfigEditor editor, boolean novice) {
    super(msgModule, editor, novice);
  }

}
