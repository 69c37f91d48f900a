/*
 * Converts UDI data between a UDIDataManager and XML bytes in memory using the default marshaller;
 * the bytes that saveUdiData writes into the caller's stream are what loadUdiData expects to read
 * back.
 */
package unnamed;

import com.renlalio.common.model.udi.UDIDataManager;
import com.renlalio.core.xml.XmlMarshaller;

import java.io.ByteArrayOutputStream;

/**
 * UdiDataStore sets up the handling for marshalling of User Defined Instructions (UDI)
 *
 */
public class UdiDataStore extends ProgramStoreBase
{
   /**
    * Marshals a UDIDataManager object
    *
    * @param udiData UDIDataManager object to save
    * @param serializedData receives the serialized bytes of the marshalled object
    * @return 0 if successfully marshalled
    *         1 if otherwise
    */
   public int saveUdiData( UDIDataManager udiData, ByteArrayOutputStream serializedData )
      {

      XmlMarshaller marshaller = XmlMarshaller.getDefault();
      if ( marshaller == null )
         {
         return 1;
         }

      // Output goes into the caller's stream, from which the caller takes the serialized bytes
      // afterwards, for example with toByteArray.
      if ( !marshaller.marshalStream( udiData, serializedData ) )
         {
         AppLogger.logMessage(AppLogger.severeLevel, "Cannot marshal UDI data" );
         return 1;
         }
      return 0;
      }

   /**
    * Unmarshals a UDIDataManager object
    *
    * @param serializedData serialized data to unmarshal
    * @return UDIDataManager if successfully unmarshalled
    *         Null if otherwise
    */
   public UDIDataManager loadUdiData( byte[] serializedData )
      {
      XmlMarshaller unmarshaller = XmlMarshaller.getDefault();
      if ( unmarshaller == null )
         {
         return null;
         }

      // The cast assumes the bytes hold a UDIDataManager; null means they could not be
      // unmarshalled.
      UDIDataManager newDefinitions = (UDIDataManager)unmarshaller.unmarshalBytes( serializedData );
      if ( newDefinitions != null )
         {
         return newDefinitions;
         }
      AppLogger.logMessage(AppLogger.severeLevel, "Failed to unmarshal UDI data" );
      return null;
      }
}
