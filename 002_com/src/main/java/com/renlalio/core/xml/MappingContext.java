/*
 * Singleton XML data store backed by Castor. For older system versions, a named mapping resource
 * is loaded into a cached Castor context, which becomes the store's reader; in every other case
 * the reader is set to null. Each context loads the mapping, resolves unknown XML element names to
 * the InvalidElement placeholder, and wraps every wrappable field handler so placeholder values
 * are logged and replaced by null. Both accessors change the selected mapping on the one shared
 * instance, so the selection is global state.
 */
package com.renlalio.core.xml;

import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.data.VersionId;
import com.renlalio.data.XmlDataStore;
import com.renlalio.data.XmlDataStore.DataReader;
import com.renlalio.data.XmlDataStore.DataWriter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.function.Supplier;

import javax.xml.bind.annotation.adapters.XmlAdapter;

import lombok.SneakyThrows;

import org.castor.xml.AbstractInternalContext;
import org.exolab.castor.mapping.AbstractFieldHandler;
import org.exolab.castor.mapping.ClassDescriptor;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.mapping.FieldHandler;
import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.mapping.MappingException;
import org.exolab.castor.mapping.loader.FieldDescriptorImpl;
import org.exolab.castor.xml.Introspector;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.ResolverException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.XMLClassDescriptor;
import org.exolab.castor.xml.util.XMLClassDescriptorResolverImpl;
import org.exolab.castor.xml.util.resolvers.CastorXMLStrategy;
import org.xml.sax.InputSource;

import unnamed.AppLogger;
import unnamed.ResourceLoader;
import unnamed.VersionInfo2;

/**
 * This is a singleton class to manage and provide access to the mapping
 * context data used by the Castor framework.
 */
public class MappingContext extends XmlDataStore
{
   /**
    * Every call reselects the mapping on the shared instance, so a later call with another name
    * changes the reader that earlier callers use.
    */
   public static MappingContext getInstance(String mapping)
   {
      instance.selectMapping(mapping);
      return instance;
   }

   public static MappingContext getDefaultInstance()
   {
      // A null name skips the lookup, so the reader is set to null.
      instance.selectMapping(null);
      return instance;
   }

   /**
    * Keyed by the full resource path, map home plus name. Entries are never removed.
    */
   private HashMap<String, DataReader> descriptorCache = new HashMap<>();
   /**
    * This is the mapping context instance for this execution.
    */
   private static MappingContext instance = new MappingContext();

   private MappingContext()
   {
      super("com.renlalio.common.model.tag:com.renlalio.common.model.plc:com.renlalio.common.model.plc.gs4:com.renlalio.common.model.plc.gs20:com.renlalio.common.model.plc.hsio:" +
              "com.renlalio.common.model.plc.p1:com.renlalio.common.model.plc.p2:com.renlalio.common.model.plc.px:" +
              "com.renlalio.common.model.plc.amc:com.renlalio.common.model.plc.hmi:com.renlalio.common.model.rll:" +
              "com.renlalio.common.model.instruction:com.renlalio.common.model.logger:com.renlalio.common.model.security:" +
              "com.renlalio.common.model.ftp:com.renlalio.common.model.project:com.renlalio.common.model:" +
              "com.renlalio.common.model.monitor:com.renlalio.common.model.structures:com.renlalio.common.model.hmi:" +
              "com.renlalio.common.model.alarms");
   }

   private void selectMapping(String name)
   {
      DataReader current = null;
      VersionId version = AdcSystem.getVersionId();

      // A mapping is used only when a name is given and the version is unknown or older than
      // VERSION_3_0_0_2. At or above that version, the reader becomes null even for a named
      // mapping.
      if (name != null && (version == null || version.compareTo(VersionInfo2.VERSION_3_0_0_2) < 0))
      {
         name = AdcSystem.getXmlMapHome() + name;

         // A failed load is logged and leaves no cache entry. The get below then returns null, and
         // the next selection of that name tries again.
         if (!descriptorCache.containsKey(name))
         {
            try
            {
               // each mapping resource is loaded once and cached by its full name
               descriptorCache.put(name, new CastorInternalContext(name));
            }
            catch (Exception e)
            {
               AppLogger.logError(e);
            }
         }

         current = descriptorCache.get(name);
      }

      setReader(current);
   }

   /**
    * Each call supplies a new CollectionMapAdapter through the constructor reference.
    */
   public <T, C extends List<T>> C readList(String tag, Supplier<C> factory, Class<T> type)
   {
      return loadList(tag, factory, type, CollectionMapAdapter::new);
   }

   /**
    * Castor context built from a single XML mapping resource.
    */
   protected class CastorInternalContext extends AbstractInternalContext implements DataReader, DataWriter
   {
      private String resourceName;
      private Unmarshaller unmarshaller;
      private Marshaller marshaller;

      /**
       * Any IO, mapping or resolver failure becomes an IllegalStateException, which selectMapping
       * catches and logs.
       */
      public CastorInternalContext(String name)
      {
         Mapping mapping = new Mapping();

         try (BufferedReader br = new BufferedReader(new InputStreamReader(ResourceLoader.openResourceStream(name))))
         {
            mapping.loadMapping(new InputSource(br));

            super.setResolverStrategy(new CastorXMLStrategy());
            Introspector intro = new Introspector();
            intro.setInternalContext(this);
            super.setIntrospector(intro);

            // InvalidElement is registered up front so the resolver can return its descriptor for
            // names that have no mapping.
            MappingResolver mr = new MappingResolver();

            mr.setInternalContext(this);
            mr.addClass(InvalidElement.class);
            super.setXMLClassDescriptorResolver(mr);

            // The wrapping loop below reads descriptors from the resolver's mapping loader, so it
            // runs after the mapping is added.
            super.addMapping(mapping);

            // wrap every field handler so that values of elements without a schema are logged and dropped
            for (ClassDescriptor cd : mr.getMappingLoader().getDescriptors())
            {
               for (FieldDescriptor fd : cd.getFields())
               {
                  FieldHandler fh = fd.getHandler();
                  // Only FieldDescriptorImpl descriptors with an AbstractFieldHandler are wrapped;
                  // all others keep their handler.
                  if (fd instanceof FieldDescriptorImpl && fh instanceof AbstractFieldHandler)
                  {
                     FieldDescriptorImpl fdi = (FieldDescriptorImpl)fd;
                     AbstractFieldHandler afh = (AbstractFieldHandler)fh;

                     fdi.setHandler(new MissingSchemaFieldHandler(afh));
                  }
               }
            }

            // The unmarshaller does not validate, skips unknown attributes and elements, and keeps
            // whitespace in text.
            unmarshaller = new Unmarshaller(this);
            unmarshaller.setValidation(false);
            unmarshaller.setIgnoreExtraAttributes(true);
            unmarshaller.setIgnoreExtraElements(true);
            unmarshaller.setWhitespacePreserve(true);
         }
         catch (IOException | MappingException | ResolverException ex)
         {
            AppLogger.logMessage(AppLogger.severeLevel, "Cannot load " + name);
            throw new IllegalStateException("Cannot load " + name, ex);
         }
      }

      @Override
      public Object unmarshal(InputStream input) throws Exception
      {
         // Clears any target class that unmarshalList left on this shared unmarshaller.
         unmarshaller.setClass(null);

         return unmarshaller.unmarshal(new InputSource(input));
      }

      @Override
      public <T, C extends List<T>> C unmarshalList(InputStream input, Supplier<C> factory, Class<T> type, Supplier<? extends XmlAdapter<Object,Object>> collectionAdapter) throws Exception
      {
         List<T> list = factory.get();

         // The target class is the runtime class of the factory's list. Items are then copied into
         // that list with a checked cast, so an item of another type throws ClassCastException.
         unmarshaller.setClass(list.getClass());
         ((List)unmarshaller.unmarshal(new InputSource(input))).forEach(item -> list.add(type.cast(item)));

         return (C)list;
      }

      @Override
      @SneakyThrows
      public void marshal(Object bean, OutputStream output)
      {
         // The marshaller is built on first use and reused. After any failure it is discarded, so
         // the next call builds a new one.
         if (marshaller == null)
         {
            marshaller = new Marshaller(this);
            marshaller.setValidation(false);
         }

         // Output is written as ISO-8859-1, and the declared encoding matches it. Closing this
         // writer also closes the caller's stream.
         try (OutputStreamWriter osw = new OutputStreamWriter(output, StandardCharsets.ISO_8859_1))
         {
            marshaller.setWriter(osw);
            marshaller.setEncoding("ISO-8859-1");
            marshaller.marshal(bean);
         }
         catch (Exception ex)
         {
            marshaller = null;
            throw ex;
         }
      }

      @Override
      public void setNamespace(String namespace)
      {
         // The namespace is set by MappingResolver when a name has no descriptor, and it is read
         // back for the missing-schema log message.
         resourceName = namespace;
      }

      @Override
      public String getNamespace()
      {
         return resourceName;
      }
   }    // CastorInternalContext

   class MappingResolver extends XMLClassDescriptorResolverImpl
   {
      @Override
      public XMLClassDescriptor resolveByXMLName(String namespaceURI, String xmlName, ClassLoader classLoader)
      {
         // When no descriptor exists, the namespace URI is recorded through the store's codec and
         // InvalidElement's descriptor is returned instead. If that lookup fails, null is
         // returned.
         XMLClassDescriptor result = super.resolveByXMLName(namespaceURI, xmlName, classLoader);

         if (result == null)
         {
            MappingContext.this.getCodec().setNamespace(namespaceURI);

            try
            {
               // set the type to be an invalid/non-existent XML element
               result = (XMLClassDescriptor)super.resolve(InvalidElement.class);
            }
            catch (Exception ex)
            {
            }
         }

         return result;
      }
   }

   class MissingSchemaFieldHandler extends AbstractFieldHandler
   {
      private AbstractFieldHandler delegate;

      /**
       * Every call except setValue is forwarded unchanged to the wrapped handler.
       */
      MissingSchemaFieldHandler(AbstractFieldHandler afh)
      {
         delegate = afh;
      }

      @Override
      public Object getValue(Object object)
      {
         return delegate.getValue(object);
      }

      @Override
      public Object newInstance(Object arg0)
      {
         return delegate.newInstance(arg0);
      }

      @Override
      public Object newInstance(Object arg0, Object[] arg1)
      {
         return delegate.newInstance(arg0, arg1);
      }

      @Override
      public void resetValue(Object arg0)
      {
         delegate.resetValue(arg0);
      }

      @Override
      public void setValue(Object arg0, Object arg1)
      {
         // An InvalidElement value means its element had no descriptor. It is logged with the
         // namespace recorded by the resolver, and the delegate receives null.
         if (arg1 instanceof InvalidElement)
         {
            AppLogger.logMessage(AppLogger.severeLevel, "XML schema missing for element " + MappingContext.this.getCodec().getNamespace());
            arg1 = null;
         }
         delegate.setValue(arg0, arg1);
      }
   }

   /**
    * Placeholder type for XML elements that have no mapping. MissingSchemaFieldHandler replaces
    * its instances with null before any real handler sees them.
    */
   public static class InvalidElement
   {
      public InvalidElement()
      {
         System.out.println("Creating invalid element");
      }
   }
}    // MappingContext
