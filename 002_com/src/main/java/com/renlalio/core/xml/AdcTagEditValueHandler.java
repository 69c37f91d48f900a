/*
 * Castor field handler that routes a data view row's edit value through the row's tag. Reads and
 * writes go to the tag's edit value and are skipped when the object is not a DataViewRow or the
 * row has no tag.
 */
package com.renlalio.core.xml;

import com.renlalio.apps.pac.desktop.dataview2panel.table.DataViewRow;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcDataType;

import org.exolab.castor.mapping.AbstractFieldHandler;

public class AdcTagEditValueHandler extends AbstractFieldHandler
{
   @Override
   public Object newInstance(Object parent)
   {
      return null;
   }

   @Override
   public Object newInstance(Object parent, Object[] args)
   {
      return null;
   }

   @Override
   public Object getValue(Object object)
   {
      if (object instanceof DataViewRow)
      {
         DataViewRow dvr = (DataViewRow)object;
         AdcAbstractTag tag = dvr.getTag();

         if (tag != null)
         {
            return tag.getEditValue();
         }
      }
      // Non-row objects and rows without a tag read as null.
      return null;
   }

   @Override
   public void setValue(Object object, Object value)
   {
      // A value that is not an AdcDataType is silently ignored.
      if (object instanceof DataViewRow && value instanceof AdcDataType)
      {
         DataViewRow dvr = (DataViewRow)object;
         AdcAbstractTag tag = dvr.getTag();

         if (tag != null)
         {
            tag.setEditValue((AdcDataType)value);
         }
      }
   }

   @Override
   public void resetValue(Object object)
   {
      // Reset goes through the row's own setEditValue, not through the tag, and does not check
      // whether a tag exists.
      if (object instanceof DataViewRow)
      {
         DataViewRow dvr = (DataViewRow)object;

         dvr.setEditValue(null);
      }
   }
}
