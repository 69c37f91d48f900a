/*
 * Holds a count, 1 by default, which JAXB binds as an XML element.
 */
package com.renlalio.core.xml;

import javax.xml.bind.annotation.XmlElement;

public class AdcXmlNull
{
   private int count;

   public AdcXmlNull()
   {
      count = 1;
   }

   public AdcXmlNull(int c)
   {
      count = c;
   }

   @XmlElement
   public int getCount()
   {
      return count;
   }

   public void setCount(int c)
   {
      count = c;
   }
}
