/*
 * Keys one axis setup of a module as an HsItemKey, holding the module, the axis setup and the
 * number shown for that axis. Equality and hashing look only at the module and the display number,
 * so two keys with different axis setups still match when those two agree. getItem and
 * getItemDisplayNumber expose the axis and its number through the shared key interface.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;

public class AdcHsAxisKey implements HsItemKey {
   private int                 axisDisplayNumber = 0;
   /**
    * Held for getItem and toString only; equals and hashCode never read it.
    */
   private AdcAmcAxisSetup              axis = null;
   private AdcModule  module = null;

   // Empty
   public AdcHsAxisKey() {}

   public AdcHsAxisKey(AdcModule module, AdcAmcAxisSetup axis, int axisDisplayNumber) {
      this.axisDisplayNumber = axisDisplayNumber;
      this.axis = axis;
      this.module = module;
   }

   public AdcAmcAxisSetup getAxis() {
      return axis;
   }

   @Override
   public AdcModule getModule() {
      return module;
   }

   public int getAxisDisplayNumber() {
      return axisDisplayNumber;
   }

   public void setAxisDisplayNumber(int axisDisplayNumber) {
      this.axisDisplayNumber = axisDisplayNumber;
   }

   public void setModule(AdcModule module) {
      this.module = module;
   }

   public void setAxis(AdcAmcAxisSetup axis) {
      this.axis = axis;
   }

   @Override
   public String toString() {
      StringBuffer stringBuffer = new StringBuffer();
      stringBuffer.append("module=");
      stringBuffer.append(module);
      stringBuffer.append("axis_number=");
      stringBuffer.append(axisDisplayNumber);
      stringBuffer.append(", axis="); stringBuffer.append(axis);
      return stringBuffer.toString();
   }

   @Override
   public boolean equals(Object obj) {
      boolean is_equal = false;
      if (obj instanceof AdcHsAxisKey) {
         try {
            AdcHsAxisKey axis_key = (AdcHsAxisKey)obj;
            // When this key's module is null the call throws, and the catch turns that into false,
            // so such a key equals no key, itself included.
            if (!module.equals(axis_key.getModule())) {
               is_equal = false;
               return is_equal;
            }
            if (axisDisplayNumber != axis_key.getAxisDisplayNumber()) {
               is_equal = false;
               return is_equal;
            }
            is_equal = true;
         } catch (Exception exception) {
            is_equal = false;
         }
      }
      return is_equal;
   }

   @Override
   public int hashCode() {
      // Hashes the same fields that equals compares: module and display number.
      return (module == null ? 0 : module.hashCode()) * 31 + axisDisplayNumber;
   }

   @Override
   public HsNamedChannelDictionaryIfc getItem() {
      // The axis setup is returned as the keyed item, which requires AdcAmcAxisSetup to implement
      // HsNamedChannelDictionaryIfc.
      return axis;
   }

   @Override
   public int getItemDisplayNumber() {
      return axisDisplayNumber;
   }
}
