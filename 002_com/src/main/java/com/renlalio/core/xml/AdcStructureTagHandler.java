package com.renlalio.core.xml;

import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagList;

import org.exolab.castor.mapping.AbstractFieldHandler;

/**
 * This class is responsible for adding AdcTags to the list.
 * It's used in the process of reading XML.
 */
public class AdcStructureTagHandler extends AbstractFieldHandler
{
   public Object newInstance(Object parent)
   {
      return null;
   }

   public Object newInstance(Object parent, Object[] args)
   {
      return null;
   }

   /**
    * Reading returns the whole tag collection. Writing receives one tag at a time.
    */
   public Object getValue(Object object)
   {
      AdcTagList taglist = (AdcTagList)object;

      return taglist.getTags();
   }

   public void setValue(Object object, Object value)
   {
      AdcTagList taglist = (AdcTagList)object;
      AdcTag tag = (AdcTag)value;

      // Each tag is added through handleAndAdd rather than straight into the collection.
      taglist.handleAndAdd(tag);
   }

   /**
    * Reset leaves the existing tags in place.
    */
   public void resetValue(Object object)
   {
   }
}
