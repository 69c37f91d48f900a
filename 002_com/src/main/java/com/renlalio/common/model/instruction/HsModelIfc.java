/*
 * Groups CustomNameInstruction variants that refer to HS modules and their channels.
 * HsModuleNameInstruction stores one module name for AdcHsModule objects. HsIoNameInstruction adds
 * a channel name and routes each object to one of the two names by the dictionary interface it
 * implements. The input, output and Amc variants only narrow getIdentifiableClass, which both
 * routing methods and containsName check before a name is read or written.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable.IdentifiablePart;
import com.renlalio.common.model.plc.HsNamedChannelDictionaryIfc;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.plc.hsio.AdcHsFunctionDefine;
import com.renlalio.common.model.plc.hsio.AdcHsModule;

public interface HsModelIfc {
   /**
    * Overrides the output class again, so an Amc instruction matches only AmcIdentifiable objects
    * while still routing names the way an HS I/O instruction does.
    */
   public interface AmcNameInstruction extends HsOutputNameInstruction {
      @Override
      default Class<? extends IdentifiablePart> getIdentifiableClass() {
         return AdcHsFunctionDefine.AmcIdentifiable.class;
      }
   }

   public interface AmcModuleNameInstruction extends HsModuleNameInstruction {
      @Override
      default Class<? extends IdentifiablePart> getIdentifiableClass() {
         return AdcAmcModule.class;
      }
   }

   public interface HsOutputNameInstruction extends HsIoNameInstruction {
      @Override
      default Class<? extends IdentifiablePart> getIdentifiableClass() {
         return AdcHsFunctionDefine.HsOutputIdentifiable.class;
      }
   }

   public interface HsInputNameInstruction extends HsIoNameInstruction {
      @Override
      default Class<? extends IdentifiablePart> getIdentifiableClass() {
         return AdcHsFunctionDefine.HsInputIdentifiable.class;
      }
   }

   public interface HsIoNameInstruction extends HsModuleNameInstruction {
      String getChannelName();

      void setChannelName(String channelName);

      @Override
      default Class<? extends IdentifiablePart> getIdentifiableClass() {
         return AdcHsFunctionDefine.HsIoIdentifiable.class;
      }

      @Override
      default String getCustomName(IdentifiablePart identifiable) {
         // An object that implements both dictionary interfaces yields the module name, because
         // the module check runs first. An object of the wrong class, or one that implements
         // neither interface, yields null, which containsName treats as no match.
         Class<? extends IdentifiablePart> identifiableClass = this.getIdentifiableClass();
         if (identifiable instanceof HsNamedModuleDictionaryIfc && identifiableClass.isInstance(identifiable)) {
            return this.getModuleName();
         } else {
            return identifiable instanceof HsNamedChannelDictionaryIfc && identifiableClass.isInstance(identifiable) ? this.getChannelName() : null;
         }
      }

      @Override
      default void setCustomName(IdentifiablePart identifiable, String name) {
         Class<? extends IdentifiablePart> identifiableClass = this.getIdentifiableClass();
         // Unlike the getter, both checks run here, so an object that implements both dictionary
         // interfaces sets the module name and the channel name alike.
         if (identifiable instanceof HsNamedModuleDictionaryIfc && identifiableClass.isInstance(identifiable)) {
            this.setModuleName(name);
         }

         if (identifiable instanceof HsNamedChannelDictionaryIfc && identifiableClass.isInstance(identifiable)) {
            this.setChannelName(name);
         }

      }
   }

   public interface HsModuleNameInstruction extends CustomNameInstruction {
      String getModuleName();

      void setModuleName(String moduleName);

      @Override
      default Class<? extends IdentifiablePart> getIdentifiableClass() {
         return AdcHsModule.class;
      }

      @Override
      default String getCustomName(IdentifiablePart identifiable) {
         // The identifiable is ignored; HsIoNameInstruction replaces this with its channel-aware
         // routing.
         return this.getModuleName();
      }

      @Override
      default void setCustomName(IdentifiablePart identifiable, String moduleName) {
         this.setModuleName(moduleName);
      }
   }
}
