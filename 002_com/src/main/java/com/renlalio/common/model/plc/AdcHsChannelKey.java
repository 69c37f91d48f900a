/*
 * Keys one channel setup of a module as an HsItemKey, storing the module, the channel setup and
 * the channel's display number. Identity rests on the module and the display number alone, so
 * replacing the channel setup through setChannel leaves equals and hashCode unchanged.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.plc.hsio.AdcHsChannelSetup;

public class AdcHsChannelKey implements HsItemKey {
   private int                 channelDisplayNumber = 0;
   /**
    * Carried for getItem and toString; not part of equality.
    */
   private AdcHsChannelSetup              channel = null;
   private AdcModule  module = null;

   // Empty
   public AdcHsChannelKey() {}

   public AdcHsChannelKey(AdcModule module, AdcHsChannelSetup channel, int channelDisplayNumber) {
      this.channelDisplayNumber = channelDisplayNumber;
      this.channel = channel;
      this.module = module;
   }

   public AdcHsChannelSetup getChannel() {
      return channel;
   }

   @Override
   public AdcModule getModule() {
      return module;
   }

   public int getChannelDisplayNumber() {
      return channelDisplayNumber;
   }

   public void setChannelDisplayNumber(int channelDisplayNumber) {
      this.channelDisplayNumber = channelDisplayNumber;
   }

   public void setModule(AdcModule module) {
      this.module = module;
   }

   public void setChannel(AdcHsChannelSetup channel) {
      this.channel = channel;
   }

   @Override
   public String toString() {
      StringBuffer stringBuffer = new StringBuffer();
      stringBuffer.append("module=");
      stringBuffer.append(module);
      stringBuffer.append("channel_number=");
      stringBuffer.append(channelDisplayNumber);
      stringBuffer.append(", channel="); stringBuffer.append(channel);
      return stringBuffer.toString();
   }

   @Override
   public boolean equals(Object obj) {
      boolean is_equal = false;
      if (obj instanceof AdcHsChannelKey) {
         try {
            AdcHsChannelKey channel_key = (AdcHsChannelKey)obj;
            // A null module on this key makes the call throw; the catch then yields false, so the
            // key matches nothing.
            if (!module.equals(channel_key.getModule())) {
               is_equal = false;
               return is_equal;
            }
            if (channelDisplayNumber != channel_key.getChannelDisplayNumber()) {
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
      // Example: a module hash of 5 and display number 2 give 31*5+2 = 157, and a null module
      // contributes 0. Axis keys use the same formula, so an axis key and a channel key can hash
      // alike, but the instanceof check in equals keeps them unequal.
      return 31 * (module == null ? 0 : module.hashCode()) + channelDisplayNumber;
   }

   @Override
   public HsNamedChannelDictionaryIfc getItem() {
      return channel;
   }

   @Override
   public int getItemDisplayNumber() {
      return channelDisplayNumber;
   }
}
