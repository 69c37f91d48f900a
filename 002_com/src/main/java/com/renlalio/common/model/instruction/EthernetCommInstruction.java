/*
 * Names an Ethernet port for an instruction: the port name kept through getPortName and
 * setPortName is the custom name that containsName matches against AdcEthernetPort objects. The
 * EthernetPortName accessors only forward to the port-name accessors, and the identifiable
 * argument is ignored.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable.IdentifiablePart;
import com.renlalio.common.model.plc.AdcEthernetPort;

public interface EthernetCommInstruction extends CustomNameInstruction {
   String getPortName();

   void setPortName(String portName);

   @Override
   default Class<? extends IdentifiablePart> getIdentifiableClass() {
      return AdcEthernetPort.class;
   }

   default String getEthernetPortName() {
      return this.getPortName();
   }

   default void setEthernetPortName(String portName) {
      this.setPortName(portName);
   }

   @Override
   default String getCustomName(IdentifiablePart identifiable) {
      return this.getEthernetPortName();
   }

   @Override
   default void setCustomName(IdentifiablePart identifiable, String portName) {
      this.setPortName(portName);
   }
}
