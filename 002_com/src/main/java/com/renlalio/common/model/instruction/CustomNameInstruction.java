/*
 * Lets an instruction hold a name that refers to another model object, and reports whether that
 * name matches a given object. getIdentifiableClass selects the kind of object the name refers to.
 * containsName reports a match only when the object is of that class and its name equals the
 * stored name exactly, case included. The device variants keep one device name for internet
 * services, custom protocol clients or AdcEthernetIPDevice objects.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable.IdentifiablePart;
import com.renlalio.common.model.plc.AdcCustomProtocolClient;
import com.renlalio.common.model.plc.AdcEthernetIPDevice;
import com.renlalio.common.model.plc.InternetService;

public interface CustomNameInstruction {
   Class<? extends IdentifiablePart> getIdentifiableClass();

   default boolean containsName(IdentifiablePart identifiable) {
      if (this.getIdentifiableClass().isInstance(identifiable)) {
         String identifiableName = this.getCustomName(identifiable);
         String objName = identifiable.getName();
         // A null stored name never matches, even when the object's name is also null.
         if (identifiableName != null && identifiableName.equals(objName)) {
            return true;
         }
      }

      return false;
   }

   String getCustomName(IdentifiablePart identifiable);

   void setCustomName(IdentifiablePart identifiable, String name);

   public interface InetServiceNameInstruction extends DeviceNameInstruction {
      @Override
      default Class<? extends IdentifiablePart> getIdentifiableClass() {
         return InternetService.class;
      }
   }

   public interface CustomProtocolNameInstruction extends DeviceNameInstruction {
      @Override
      default Class<? extends IdentifiablePart> getIdentifiableClass() {
         return AdcCustomProtocolClient.class;
      }
   }

   public interface EthernetIPNameInstruction extends DeviceNameInstruction {
      @Override
      default Class<? extends IdentifiablePart> getIdentifiableClass() {
         return AdcEthernetIPDevice.class;
      }
   }

   public interface DeviceNameInstruction extends CustomNameInstruction {
      String getDeviceName();

      void setDeviceName(String deviceName);

      /**
       * The identifiable argument is ignored, so every object of the matching class maps to the
       * one device name.
       */
      @Override
      default String getCustomName(IdentifiablePart identifiable) {
         return this.getDeviceName();
      }

      @Override
      default void setCustomName(IdentifiablePart identifiable, String deviceName) {
         this.setDeviceName(deviceName);
      }
   }
}
