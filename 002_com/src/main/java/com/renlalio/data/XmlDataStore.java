package com.renlalio.data;

import com.renlalio.core.xml.CollectionMapAdapter;
import com.renlalio.core.xml.MappingContext;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlAdapter;
import javax.xml.namespace.QName;
import javax.xml.transform.stream.StreamSource;

import unnamed.AppLogger;

/**
 * Reads and writes model objects as XML files. The current format is JAXB over the model
 * packages of the context path (each package lists its classes in its jaxb.index); a subclass may
 * select another reader, e.g. for files of older versions. A file may be compressed (GZIP), may
 * start with a magic header, and may hold a serialized object instead of XML: the reading methods
 * tell these apart.
 */
public class XmlDataStore
{
   /**
    * Reads objects from XML.
    */
   public interface DataReader
   {
      Object unmarshal(InputStream input) throws Exception;

      <T, C extends List<T>> C unmarshalList(InputStream input, Supplier<C> factory, Class<T> type,
            Supplier<? extends XmlAdapter<Object, Object>> collectionAdapter) throws Exception;

      /**
       * Keeps the namespace of the element being read, for messages about it.
       */
      void setNamespace(String namespace);

      String getNamespace();
   }

   /**
    * Writes objects as XML.
    */
   public interface DataWriter
   {
      void marshal(Object bean, OutputStream output);
   }

   /** The name of the root element of a collection or map written on its own. */
   private static final QName LIST_ROOT = new QName("List");

   private static final byte[] GZIP_MAGIC = { (byte) 0x1f, (byte) 0x8b };
   private static final byte[] SERIAL_MAGIC = { (byte) 0xac, (byte) 0xed };

   private final String contextPath;
   private final JaxbCodec jaxbCodec = new JaxbCodec();
   private JAXBContext jaxbContext;
   private DataReader reader;
   private Throwable lastError;

   /**
    * @param contextPath the model packages, separated by colons
    */
   protected XmlDataStore(String contextPath)
   {
      this.contextPath = contextPath;
   }

   /**
    * @return the store of the model, reading and writing the current format
    */
   public static XmlDataStore getInstance()
   {
      return MappingContext.getDefaultInstance();
   }

   /**
    * Selects the reader used instead of JAXB; null selects JAXB.
    */
   protected void setReader(DataReader reader)
   {
      this.reader = reader;
   }

   /**
    * @return the reader in use
    */
   protected DataReader getCodec()
   {
      return reader != null ? reader : jaxbCodec;
   }

   private DataWriter getWriter()
   {
      return reader instanceof DataWriter ? (DataWriter) reader : jaxbCodec;
   }

   /**
    * @return the error of the last read or write that failed, or null
    */
   public Throwable getLastError()
   {
      return lastError;
   }

   /**
    * Reads an object from a file.
    *
    * @return the object, or null when the file can't be read (see getLastError)
    */
   public Object unmarshal(String fileName)
   {
      return unmarshalFileWithLogging(fileName, true);
   }

   /**
    * Same as unmarshal(fileName).
    */
   public Object readFile(String fileName)
   {
      return unmarshal(fileName);
   }

   /**
    * Reads an object from a file; failures are logged only when log is set.
    *
    * @return the object, or null
    */
   public Object unmarshalFileWithLogging(String fileName, boolean log)
   {
      try (InputStream in = new FileInputStream(fileName))
      {
         return read(in);
      }
      catch (Exception | LinkageError e)
      {
         return failed(e, log);
      }
   }

   /**
    * Reads an object from a file that may start with the given magic header.
    *
    * @return the object, or null
    */
   public Object unmarshalFileChecked(String fileName, byte[] magicBytes)
   {
      try (InputStream in = new BufferedInputStream(new FileInputStream(fileName)))
      {
         if (magicBytes != null && startsWith(in, magicBytes))
         {
            in.skip(magicBytes.length);
         }
         return read(in);
      }
      catch (Exception | LinkageError e)
      {
         return failed(e, true);
      }
   }

   /**
    * Reads an object from XML (or any other form the file reading methods accept) in memory.
    *
    * @return the object, or null
    */
   public Object parseBytes(byte[] data)
   {
      try
      {
         return read(new ByteArrayInputStream(data));
      }
      catch (Exception | LinkageError e)
      {
         return failed(e, true);
      }
   }

   /**
    * Reads a list of objects of one type from a file.
    *
    * @return the list made by factory, or null
    */
   protected <T, C extends List<T>> C loadList(String fileName, Supplier<C> factory, Class<T> type,
         Supplier<? extends XmlAdapter<Object, Object>> collectionAdapter)
   {
      try (InputStream in = open(new BufferedInputStream(new FileInputStream(fileName))))
      {
         return getCodec().unmarshalList(in, factory, type, collectionAdapter);
      }
      catch (Exception | LinkageError e)
      {
         failed(e, true);
         return null;
      }
   }

   /**
    * Writes an object to a file as XML.
    *
    * @return true when written
    */
   public boolean writeFile(Object bean, String fileName)
   {
      return writeFileWithHeader(bean, fileName, null);
   }

   /**
    * Same as writeFile(bean, fileName).
    */
   public boolean writeStoreFile(Object bean, String fileName)
   {
      return writeFile(bean, fileName);
   }

   /**
    * Writes an object to a file as XML; with magic bytes, the file starts with them and the XML
    * follows compressed.
    *
    * @return true when written
    */
   public boolean writeFileWithHeader(Object bean, String fileName, byte[] magicBytes)
   {
      return write(fileName, out -> {
         if (magicBytes == null)
         {
            getWriter().marshal(bean, new KeepOpen(out));
         }
         else
         {
            out.write(magicBytes);
            GZIPOutputStream zip = new GZIPOutputStream(out);
            getWriter().marshal(bean, new KeepOpen(zip));
            zip.finish();
         }
      });
   }

   /**
    * Writes an object to a compressed file: serialized when serializable is set, else as XML.
    *
    * @return true when written
    */
   public boolean writeFileCompressed(Object bean, String fileName, boolean serializable)
   {
      return write(fileName, out -> {
         GZIPOutputStream zip = new GZIPOutputStream(out);
         if (serializable)
         {
            ObjectOutputStream oos = new ObjectOutputStream(zip);
            oos.writeObject(bean);
            oos.flush();
         }
         else
         {
            getWriter().marshal(bean, new KeepOpen(zip));
         }
         zip.finish();
      });
   }

   private interface Output
   {
      void writeTo(OutputStream out) throws Exception;
   }

   // Writes to a file beside the target first, so a failure leaves the old file as it was.
   private boolean write(String fileName, Output output)
   {
      File target = new File(fileName);
      File temp = new File(target.getAbsoluteFile().getParentFile(), target.getName() + ".part");
      try
      {
         try (OutputStream out = new FileOutputStream(temp))
         {
            output.writeTo(out);
         }
         Files.move(temp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
         lastError = null;
         return true;
      }
      catch (Exception | LinkageError e)
      {
         temp.delete();
         failed(e, true);
         return false;
      }
   }

   private Object read(InputStream input) throws Exception
   {
      InputStream in = open(new BufferedInputStream(input));
      Object result;
      if (startsWith(in, SERIAL_MAGIC))
      {
         result = new ObjectInputStream(in).readObject();
      }
      else
      {
         result = getCodec().unmarshal(in);
      }
      lastError = null;
      return result;
   }

   // Unpacks compressed data.
   private static InputStream open(InputStream in) throws IOException
   {
      return startsWith(in, GZIP_MAGIC) ? new BufferedInputStream(new GZIPInputStream(in)) : in;
   }

   private static boolean startsWith(InputStream in, byte[] magic) throws IOException
   {
      in.mark(magic.length);
      byte[] head = in.readNBytes(magic.length);
      in.reset();
      return Arrays.equals(head, magic);
   }

   private Object failed(Throwable e, boolean log)
   {
      lastError = e;
      if (log)
      {
         AppLogger.logError(e);
      }
      return null;
   }

   private synchronized JAXBContext getJaxbContext() throws JAXBException
   {
      if (jaxbContext == null)
      {
         jaxbContext = JAXBContext.newInstance(contextPath, XmlDataStore.class.getClassLoader());
      }
      return jaxbContext;
   }

   /**
    * JAXB over the model packages. A collection or map is written through the collection adapter
    * under a root element of its own.
    */
   private class JaxbCodec implements DataReader, DataWriter
   {
      private String namespace;

      @Override
      public Object unmarshal(InputStream input)
      {
         try
         {
            byte[] xml = input.readAllBytes();
            Object result;
            try
            {
               result = getJaxbContext().createUnmarshaller().unmarshal(new ByteArrayInputStream(xml));
            }
            catch (UnmarshalException e)
            {
               // A root element of no model class: an object or collection written on its own,
               // whose type the xsi:type attribute tells
               result = getJaxbContext().createUnmarshaller()
                     .unmarshal(new StreamSource(new ByteArrayInputStream(xml)), Object.class);
            }
            if (result instanceof JAXBElement)
            {
               result = new CollectionMapAdapter().unmarshal(((JAXBElement<?>) result).getValue());
            }
            return result;
         }
         catch (Exception e)
         {
            throw new IllegalStateException(e);
         }
      }

      @Override
      public <T, C extends List<T>> C unmarshalList(InputStream input, Supplier<C> factory, Class<T> type,
            Supplier<? extends XmlAdapter<Object, Object>> collectionAdapter)
      {
         try
         {
            Object value = getJaxbContext().createUnmarshaller().unmarshal(new StreamSource(input), Object.class)
                  .getValue();
            value = collectionAdapter.get().unmarshal(value);
            C list = factory.get();
            for (Object item : (Collection<?>) value)
            {
               list.add(type.cast(item));
            }
            return list;
         }
         catch (Exception e)
         {
            throw new IllegalStateException(e);
         }
      }

      @Override
      public void marshal(Object bean, OutputStream output)
      {
         try
         {
            Marshaller marshaller = getJaxbContext().createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            Object root = bean;
            if (bean instanceof Collection || bean instanceof Map)
            {
               root = new JAXBElement<Object>(LIST_ROOT, Object.class, new CollectionMapAdapter().marshal(bean));
            }
            else if (!bean.getClass().isAnnotationPresent(XmlRootElement.class))
            {
               root = new JAXBElement<Object>(new QName(bean.getClass().getSimpleName()), Object.class, bean);
            }
            marshaller.marshal(root, output);
         }
         catch (Exception e)
         {
            throw new IllegalStateException(e);
         }
      }

      @Override
      public void setNamespace(String namespace)
      {
         this.namespace = namespace;
      }

      @Override
      public String getNamespace()
      {
         return namespace;
      }
   }

   // Hands a stream to a writer that may close it when done, while the store still has to
   // finish the stream (e.g. the compression) and close it itself.
   private static class KeepOpen extends FilterOutputStream
   {
      KeepOpen(OutputStream out)
      {
         super(out);
      }

      @Override
      public void write(byte[] b, int off, int len) throws IOException
      {
         out.write(b, off, len);
      }

      @Override
      public void close() throws IOException
      {
         flush();
      }
   }
}
