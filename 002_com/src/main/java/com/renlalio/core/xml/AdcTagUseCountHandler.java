package com.renlalio.core.xml;

import com.renlalio.common.model.OperandProvider;
import com.renlalio.common.model.system.AdcSystem;

import org.exolab.castor.mapping.GeneralizedFieldHandler;

import unnamed.TagUtils;

public class AdcTagUseCountHandler extends GeneralizedFieldHandler
{
   @Override
   public Object convertUponGet(Object object)
   {
      return object;
   }

   @Override
   public Object convertUponSet(Object object)
   {
      // The provider is updated before its operands are marked in use in the system tagname
      // dictionary. Other values pass through unchanged.
      if (object instanceof OperandProvider)
      {
         OperandProvider op = (OperandProvider)object;

         op.update();
         TagUtils.markOperandsInUse(op, AdcSystem.getTagnameDictionary());
      }
      return object;
   }

   /**
    * Return the type this handler is supposed to work with.
    * @return the type of this field handler
    */
   @Override
   public Class<?> getFieldType()
   {
      // No fixed field type is declared.
      return null;
   }
}
