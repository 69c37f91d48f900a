/*
 * Castor field handler for serial port fields. Any field is read through its matching getter by
 * reflection. Only ResponseDelayTimeOption is written, and it is forced to true when the system
 * version is older than 1.10.0.0.
 */
package com.renlalio.core.xml;

import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.plc.AdcSerialPort;
import com.renlalio.common.model.system.AdcSystem;

import org.exolab.castor.mapping.AbstractFieldHandler;

public class AdcSerialPortHandler extends AbstractFieldHandler
{
   public Object newInstance(Object parent)
   {
      return null;
   }

   public Object newInstance(Object parent, Object[] args)
   {
      return null;
   }

   public Object getValue(Object object)
   {
      String name = getFieldDescriptor().getFieldName();

      try
      {
         // The getter name is "get" plus the descriptor's field name; for example,
         // ResponseDelayTimeOption is read through getResponseDelayTimeOption. Any reflection
         // failure gives null.
         return AdcSerialPort.class.getMethod("get"+name).invoke(object);
      }
      catch (Exception e)
      {
         return null;
      }
   }

   public void setValue(Object object, Object value)
   {
      String name = getFieldDescriptor().getFieldName();

      // With a literal pattern, matches is an exact whole-string test. Values for every other
      // field name are ignored.
      if (name.matches("ResponseDelayTimeOption"))
      {
         boolean b = (Boolean )value;

         if (AdcSystem.getVersionId().compareTo(new AdcVersionId(1,10,0,0)) < 0)
         {
            b = true;
         }

         ((AdcSerialPort )object).setResponseDelayTimeOption(b);
      }
   }

   public void resetValue(Object object)
   {
   }
}
