/*
 * Castor converter applied to values as they are read. When the system version is older than
 * swProjVersion4, each string element of an array gets the first element's data size if its
 * character count is zero, and an empty value if its value is null. Values pass through unchanged
 * on write, for newer versions and for non-string arrays.
 */
package com.renlalio.core.xml;

import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcArray;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcString;

import java.util.Iterator;

import org.exolab.castor.mapping.GeneralizedFieldHandler;

import unnamed.VersionInfo2;

/**
 * Automatically set the size for all elements of a AdcArray when the AdcArray size is unspecified.
 *
 */
public class AdcSizeStringArrayHandler extends GeneralizedFieldHandler
{
   @Override
   public Object convertUponGet(Object object)
   {
      return object;
   }

   @Override
   public Object convertUponSet(Object object)
   {
      AdcVersionId version = AdcSystem.getVersionId();

      // A null version counts as current, so nothing is changed.
      if (version != null && version.compareTo(VersionInfo2.swProjVersion4) < 0)
      {
         if (object instanceof AdcArray)
         {
            AdcArray a = (AdcArray)object;
            AdcDataType type = a.getFirstElement();

            if (type instanceof AdcString)
            {
               // The first element's dataSize becomes the default length; for example, if it
               // reports 20, every string holding 0 chars is set to 20.
               int size = ((AdcString)type).dataSize();

               for (Iterator<AdcString> j = a.iterator(AdcString.class); j.hasNext(); /**/)
               {
                  AdcString str = j.next();

                  if (str.getNumChars() == 0)
                  {
                     str.setNumChars(size);
                  }
                  if (str.getValue() == null)
                  {
                     str.setValue("");
                  }
               }
            }
         }
      }

      return object;
   }

   /**
    * Return the type this handler is supposed to work with.
    * @return the type of this field handler
    */
   @Override
   public Class getFieldType()
   {
      return AdcDataType.class;
   }
}
