/*
 * JAXB adapter that converts collections and maps to and from wrapper objects so they can be
 * written as XML. It recurses into elements, keys and values. On write, each run of empty entries
 * in a collection shrinks to one NullWrapper that holds the run length; on read, each NullWrapper
 * expands back into that many nulls. Values that are not a collection or map, or not a wrapper,
 * pass through unchanged. The nested PassThroughAdapter returns values as they are in both
 * directions.
 */
package com.renlalio.core.xml;

import com.renlalio.common.model.XmlDataModel;
import com.renlalio.common.model.XmlDataModel.CollectionWrapper;
import com.renlalio.common.model.XmlDataModel.MapEntry;
import com.renlalio.common.model.XmlDataModel.MapWrapper;
import com.renlalio.common.model.XmlDataModel.NullWrapper;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class CollectionMapAdapter extends XmlAdapter<Object,Object>
{
   public Object unmarshal(Object value) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException
   {
      return unmarshalAny(value);
   }

   public Object marshal(Object value) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException
   {
      return marshalAny(value);
   }

   /**
    * Because the map and collection readers call back into this method, wrappers nested at any
    * depth are rebuilt.
    */
   Object unmarshalAny(Object value) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException
   {
      if (value instanceof CollectionWrapper)
      {
         return unmarshalCollection((CollectionWrapper)value);
      }
      if (value instanceof MapWrapper)
      {
         return unmarshalMap((MapWrapper)value);
      }
      return value;
   }

   Object marshalAny(Object value) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException
   {
      if (value instanceof Collection)
      {
         return marshalCollection((Collection)value);
      }
      if (value instanceof Map)
      {
         return marshalMap((Map)value);
      }

      return value;
   }

   private Map<?,?> unmarshalMap(MapWrapper mapw) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException
   {
      // The wrapper supplies the map to fill. Keys and values are each converted recursively; if
      // two converted keys are equal, the later put wins.
      Map map = mapw.getNewMap();

      for (Iterator i = mapw.getEntries().iterator(); i.hasNext(); /**/)
      {
         MapEntry entry = (MapEntry)i.next();

         map.put(unmarshalAny(entry.getKey()), unmarshalAny(entry.getValue()));
      }
      return map;
   }

   private MapWrapper marshalMap(Map<?, ?> map) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException
   {
      MapWrapper mapw = new MapWrapper();

      mapw.setType(map);

      for (Iterator i = map.entrySet().iterator(); i.hasNext(); /**/)
      {
         Map.Entry entry = (Map.Entry)i.next();

         mapw.addEntry(marshalAny(entry.getKey()), marshalAny(entry.getValue()));
      }
      return mapw;
   }

   private Collection<?> unmarshalCollection(CollectionWrapper collw) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException
   {
      Collection collection = collw.getNewCollection();

      for (Iterator i = collw.getItem().iterator(); i.hasNext(); /**/)
      {
         Object current = i.next();

         // A NullWrapper is not converted. A count of 3 adds three nulls, and a count of 0 or less
         // adds none.
         if (current instanceof XmlDataModel.NullWrapper)
         {
            int count = ((XmlDataModel.NullWrapper)current).getCount();

            for (int j = 0; j < count; j++)
            {
               collection.add(null);
            }
         }
         else
         {
            collection.add(unmarshalAny(current));
         }
      }
      return collection;
   }

   private CollectionWrapper marshalCollection(Collection<?> c) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException
   {
      CollectionWrapper collw = new CollectionWrapper();

      collw.setType(c);

      // An array snapshot is used so the loop index can be moved inside the loop body.
      Object array[] = c.toArray();
      int last = array.length;

      for (int i = 0; i < last; i++)
      {
         Object current = null;
         int first = i;

         while (i < last && isEmpty(current = array[i])) ++i;

         // Trace for [a, null, null, b]: at i=1 the scan stops at i=3 and NullWrapper(2) is added.
         // i then steps back to 2, so the loop's ++i lands on b at index 3.
         if (i > first)
         {
            collw.add(new NullWrapper(i - first));
            --i;
         }
         else
         {
            // No scan happened, so current is the non-empty array[i], converted recursively.
            collw.add(marshalAny(current));
         }
      }
      return collw;
   }

   protected boolean isEmpty(Object object)
   {
      AdcAbstractTag tag = null;

      if (object instanceof AdcDataOperand)
      {
         tag = ((AdcDataOperand)object).getTag();
      }
      else if (object instanceof AdcAbstractTag)
      {
         tag = (AdcAbstractTag)object;
      }

      // Empty means null, or a data operand whose tag is missing or deleted. An AdcAbstractTag
      // that is not an AdcDataOperand counts as non-empty even when deleted. An operand with a
      // deleted tag is therefore written as a gap and read back as null.
      return object == null || object instanceof AdcDataOperand && (tag == null || tag.isDeleted());
   }

   public static class PassThroughAdapter extends XmlAdapter<Object,Object>
   {
      public Object unmarshal(Object value)
      {
         return value;
      }

      public Object marshal(Object value)
      {
         return value;
      }
   }
}
