/*
 * JAXB adapter that returns objects unchanged on write. On read, it calls init on parameter-group
 * and parameter-write-group objects and then returns the same object; null and other types pass
 * through.
 */
package com.renlalio.core.xml;

import com.renlalio.common.model.instruction.AdcAbstractGSParameterGroup;
import com.renlalio.common.model.instruction.AdcAbstractGSParameterWriteGroup;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class InitGroupAdapter extends XmlAdapter<Object,Object>
{
   public Object marshal(Object object)
   {
      return object;
   }

   public Object unmarshal(Object object)
   {
      if (object != null)
      {
         if (object instanceof AdcAbstractGSParameterGroup)
         {
            ((AdcAbstractGSParameterGroup)object).init();
         }
         else if (object instanceof AdcAbstractGSParameterWriteGroup)
         {
            ((AdcAbstractGSParameterWriteGroup)object).init();
         }
      }

      return object;
   }
}
