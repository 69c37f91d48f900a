/*
 * Loads and saves PLC configuration objects as XML, using marshallers built for the system PLC
 * context. Every load follows the same path: get the marshaller, unmarshal the file, cast to the
 * expected type, and log and return null when the result is null. loadPlc also keeps the
 * marshaller's last error text in a field that the caller reads through getMessage. loadPxSystem
 * builds its result from a list of groups rather than from a single object.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCustomProtocolClient;
import com.renlalio.common.model.plc.AdcEthernetIPDevice;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcInternalServerModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.InternetService;
import com.renlalio.common.model.plc.PeerSync;
import com.renlalio.common.model.plc.px.PxSystem;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.core.xml.XmlMarshaller;

import java.util.ArrayList;

/**
 * The PlcStore handles the fetch/storage of information form the project work
 * area to the file system and back.
 * <p>
 * The PlcStore's unique area of expertise is the loading and saving of PLCs
 * and their modules.
 */
public class PlcStore extends ProgramStoreBase
   {

   /**
    * Last error Message - for use by the controller.
    */
   private String message = null;

   /**
    * Accessor for the returned message. This is set when loading a PLC
    * fails.
    * <p>
    * May be null.
    * @return String with error description.
    */
   public String getMessage() { return message; }

   /**
    * Loads a PLC from the specified XML properties file name
    *
    * @param layoutFileName String name of the PLC file
    * @return AdcPlc plc
    */
   public AdcPlc loadPlc( String layoutFileName )
      {
      XmlMarshaller unmarshaller = XmlMarshaller.forContext( AdcSystem.getPlcContext() );

      // A missing marshaller returns null without logging and without setting message.
      if ( unmarshaller == null )
         return null;

      AdcPlc newPlc = (AdcPlc) unmarshaller.unmarshalFile( layoutFileName );
      if ( newPlc == null )
         {
         // The marshaller's last error supplies the text for getMessage. message is only ever
         // assigned here, so a later successful load does not clear it and it may still describe
         // an earlier failure.
         Throwable e =  unmarshaller.getLastError();
         message = e != null ? e.getMessage() : null;
         ErrorLog2.log( ErrorLog2.ERROR, "Cannot unmarshall " + layoutFileName );
         return null;
         }
      return ( newPlc );
      }

   /**
    * Saves a PLC to the provided XML properties file name
    *
    * @param plcFile AdcPlc to save
    * @param layoutFileName String name of the PLC file
    * @return 0 on success
    */
   public int savePlc( AdcPlc plcFile, String layoutFileName )
      {
      // A null PLC counts as success: 0 is returned and no file is written.
      if ( plcFile == null )
         return ( 0 );

      XmlMarshaller marshaller = XmlMarshaller.forContext( AdcSystem.getPlcContext() );
      if ( marshaller == null )
         return ( 1 );

      // marshalFile reports failure as false, which is logged and mapped to 1.
      if ( marshaller.marshalFile( plcFile, layoutFileName ) == false )
         {
         ErrorLog2.log( ErrorLog2.ERROR, "Cannot marshal " + layoutFileName );
         return ( 1 );
         }

      return ( 0 );
      }

   /**
    * Validates the specified file.
    *
    * @param filename Name of the file to validate
    * @return 0 on success, 1 on failure
    */
   public int validateFile( String filename )
      {

      // Any nonzero result from FileUtils2.validateFile becomes 1.
      return ( FileUtils2.validateFile( filename ) == 0 ) ? 0 : 1;
      }

   /**
    * Loads a GS Drive module from the specified XML file
    *
    * @param gpioFile
    *           File that contains the GS Drive module
    * @return AdcGsDriveModule, null on failure
    */
   public AdcGsDriveModule loadGsDriveModule( String gpioFile )
      {
      XmlMarshaller unmarshaller = XmlMarshaller.forContext( AdcSystem.getPlcContext() );

      if ( unmarshaller == null )
         {
         return ( null );
         }

      // The cast assumes the file holds a GS Drive module; a null result means it could not be
      // unmarshalled.
      AdcGsDriveModule m = (AdcGsDriveModule) unmarshaller.unmarshalFile( gpioFile );

      if ( m == null )
         {
         ErrorLog2.log( ErrorLog2.ERROR, "Cannot unmarshall " + gpioFile );
         return ( null );
         }

      return ( m );
      }

   /**
    * Loads a EthernetIPDevice from the specified XML properties file name
    *
    * @param layoutFileName
    *           String name of the EtherNet/IP device file
    * @return EthernetIPDevice
    */
   public AdcEthernetIPDevice loadEthernetIPDevice( String layoutFileName )
      {
      XmlMarshaller unmarshaller = XmlMarshaller.forContext( AdcSystem.getPlcContext() );

      if ( unmarshaller == null )
         return null;

      AdcEthernetIPDevice newEthernetIPDevice = null;
      // newEthernetIPDevice stays null unless unmarshalling succeeds, so the result is either the
      // loaded device or null after a logged error.
      AdcEthernetIPDevice tmpEthernetIPDevice = (AdcEthernetIPDevice) unmarshaller.unmarshalFile( layoutFileName );

      if ( tmpEthernetIPDevice != null )
         newEthernetIPDevice = tmpEthernetIPDevice;
      else
         ErrorLog2.log( ErrorLog2.ERROR, "Cannot unmarshall " + layoutFileName );

      return newEthernetIPDevice;
      }

   /**
    * Loads a AdcCustomProtocolClient from the specified XML properties file name
    *
    * @param customProtocolClient   String name of the custom protocol client file
    * @return  AdcCustomProtocolClient
    */
   public AdcCustomProtocolClient loadCustomProtocolClient( String customProtocolClient )
      {
      XmlMarshaller unmarshaller = XmlMarshaller.forContext( AdcSystem.getPlcContext() );

      if ( unmarshaller == null )
         return null;

      AdcCustomProtocolClient newAdcCustomProtocolClient = null;
      // Same pattern as loadEthernetIPDevice: null after a logged error, otherwise the
      // unmarshalled client.
      AdcCustomProtocolClient tmpAdcCustomProtocolClient = (AdcCustomProtocolClient) unmarshaller.unmarshalFile( customProtocolClient );

      if ( tmpAdcCustomProtocolClient != null )
         newAdcCustomProtocolClient = tmpAdcCustomProtocolClient;
      else
         ErrorLog2.log( ErrorLog2.ERROR, "Cannot unmarshall " + customProtocolClient );

      return newAdcCustomProtocolClient;
      }

   /**
    * Loads a PeerSync from the specified XML properties file name
    *
    * @param peerSyncFile
    *           String name of the peer sync file
    * @return  PeerSync
    */
   public PeerSync loadPeerSync( String peerSyncFile )
      {
      XmlMarshaller unmarshaller = XmlMarshaller.forContext( AdcSystem.getPlcContext() );

      if ( unmarshaller == null )
         return null;

      PeerSync newPeerSync = null;
      // Same pattern; the file must unmarshal to a PeerSync.
      PeerSync tmpPeerSync = (PeerSync) unmarshaller.unmarshalFile( peerSyncFile );

      if ( tmpPeerSync != null )
         newPeerSync = tmpPeerSync;
      else
         ErrorLog2.log( ErrorLog2.ERROR, "Cannot unmarshall " + peerSyncFile );

      return newPeerSync;
      }

   /**
    * Loads a InternetService from the specified XML properties file name
    *
    * @param layoutFileName String name of the internet service file
    * @return  InternetService
    */
   public InternetService loadInternetService( String layoutFileName )
      {
      XmlMarshaller unmarshaller = XmlMarshaller.forContext( AdcSystem.getPlcContext() );

      if ( unmarshaller == null )
         return null;

      InternetService newPeerSync = null;
      // The file must unmarshal to an InternetService; otherwise null is returned after a logged
      // error.
      InternetService tmpPeerSync = (InternetService) unmarshaller.unmarshalFile( layoutFileName );

      if ( tmpPeerSync != null )
         newPeerSync = tmpPeerSync;
      else
         ErrorLog2.log( ErrorLog2.ERROR, "Cannot unmarshall " + layoutFileName );

      return newPeerSync;
      }

   /**
    * Loads a InternalServerModule from the specified XML properties file name
    *
    * @param layoutFileName String name of the internal server module file
    * @return  AdcInternalServerModule
    */
   public AdcInternalServerModule loadInternalServerModule( String layoutFileName )
      {
      XmlMarshaller unmarshaller = XmlMarshaller.forContext( AdcSystem.getPlcContext() );

      if ( unmarshaller == null )
         return null;

      AdcInternalServerModule newIsm = null;
      // The file must unmarshal to an AdcInternalServerModule; otherwise null is returned after a
      // logged error.
      AdcInternalServerModule tmpIsm = (AdcInternalServerModule) unmarshaller.unmarshalFile( layoutFileName );

      if ( tmpIsm != null )
         newIsm = tmpIsm;
      else
         ErrorLog2.log( ErrorLog2.ERROR, "Cannot unmarshall " + layoutFileName );

      return newIsm;
      }

   /**
    * Loads a PxSystem from the specified XML properties file name
    *
    * @param pxSystemFileName String name of the Px system file
    * @return  PxSystem
    */
   public PxSystem loadPxSystem( String pxSystemFileName )
      {
      XmlMarshaller unmarshaller = XmlMarshaller.forContext( AdcSystem.getPlcContext() );

      if ( unmarshaller == null )
         return null;

      // The file is read as a list of AdcBaseGroup elements collected into a new ArrayList, not as
      // a single object.
      ArrayList<AdcBaseGroup> pxGroups = unmarshaller.unmarshalList( pxSystemFileName, ArrayList::new, AdcBaseGroup.class );

      if ( pxGroups != null )
         {
         // An empty list still yields an empty PxSystem rather than null.
         PxSystem system = new PxSystem();
         system.addAll( pxGroups );
         return system;
         }
      else
         {
         // Only a null list from the marshaller counts as failure.
         ErrorLog2.log( ErrorLog2.ERROR, "Cannot unmarshall " + pxSystemFileName );
         return null;
         }
      }
   }
