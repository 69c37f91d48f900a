/*
 * Saves and loads data-side project files as XML. Logger data, tag lists, force tables and data
 * views use marshallers built for the system data context. Structure definitions, HMI import data
 * and alarm data use the default marshaller and are only loaded after checking that the path is a
 * regular file. Public methods mostly delegate to private helpers that share one pattern: get a
 * marshaller, read or write, log on failure, and return null or 1. HMI import and alarm saves take
 * their content from the HMIDataManager and AlarmDataManager singletons rather than from
 * arguments, and data view loading accepts three stored shapes.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewDataList;
import com.renlalio.common.model.alarms.AlarmDataManager;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.hmi.HMIImportData;
import com.renlalio.common.model.logger.AdcPlcLoggerData;
import com.renlalio.common.model.monitor.AdcDataViewDataList;
import com.renlalio.common.model.monitor.DataViewData;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcForceTagEntry;
import com.renlalio.common.model.tag.AdcForceTagList;
import com.renlalio.common.model.tag.AdcTagList;
import com.renlalio.core.xml.XmlMarshaller;

import java.io.File;
import java.util.Vector;

/**
 * The DataStore handles the fetch/storage of information form the project work
 * area to the file system and back.
 * <p>
 * The DataStore loads and saves logger data, tag lists, force tables, data
 * views, structure definitions, HMI import data and alarm data.
 */
public class DataStore extends ProgramStoreBase
   {
   /**
    * Loads the logger data from external file
    *
    * @param fileName
    *           String file name of the file to load
    * @return AdcPlcLoggerData instance
    */
   public AdcPlcLoggerData loadLoggerData( String fileName )
      {
      XmlMarshaller unmarshaller = XmlMarshaller.forContext( AdcSystem.getDataContext() );

      if ( unmarshaller == null )
         {
         return null;
         }

      AdcPlcLoggerData newAdcPlcLoggerData = (AdcPlcLoggerData) unmarshaller.unmarshalFile( fileName );

      // A null result means the file could not be unmarshalled; it is logged and null is returned.
      if ( newAdcPlcLoggerData != null )
         return newAdcPlcLoggerData;
      else
         ErrorLog2.log( ErrorLog2.ERROR, "Cannot unmarshall " + fileName );

      return null;
      }

   /**
    * Saves logger data to external file
    *
    * @param tagListFile
    *           AdcPlcLoggerData to save
    * @param fileName
    *           String filename to use when saving the file
    * @return 0 on success, 1 on failure
    */
   public int saveLoggerData( AdcPlcLoggerData tagListFile, String fileName )
      {

      XmlMarshaller marshaller = XmlMarshaller.forContext( AdcSystem.getDataContext() );

      if ( marshaller == null )
         {
         return ( 1 );
         }

      // A false result from marshalFile is logged and mapped to 1.
      if ( !marshaller.marshalFile( tagListFile, fileName ) )
         {
         ErrorLog2.log( ErrorLog2.ERROR, "Cannot marshal " + fileName );
         return 1;
         }

      return 0;
      }

   /**
    * Loads the tag list from external file
    *
    * @param fileName
    *           String file name of the file to load
    * @return AdcTagList instance
    */
   public AdcTagList loadTagList( String fileName )
      {
      // The cast assumes the file holds an AdcTagList.
      return (AdcTagList) unmarshalObject( fileName );
      }

   /**
    * Loads structure definitions from external file
    *
    * @param fileName
    *           String file name of the file to load
    * @return loaded object, null on failure
    */
   public Object loadObject( String fileName )
      {
      // Delegates to loadDefinitionsFile, so the file must carry the UDSDefinitions.MAGIC_BYTES
      // header; the result is returned uncast.
      return loadDefinitionsFile( fileName );
      }
   
   /**
    * Loads the HMI data from an external file
    *
    * @param fileName
    *           String file name of the file to load
    * @return HMIImportData instance
    */
   public HMIImportData loadImportData( String fileName )
      {
      // Uses the default marshaller, and a path that is not a regular file gives null.
      return ( (HMIImportData) loadObjectFile( fileName ) );
      }

   /**
    * Loads the Alarm data from an external file
    *
    * @param fileName
    *           String file name of the file to load
    * @return pointer to an AlarmDataManager instance
    */
   public AlarmDataManager loadAlarmData( String fileName )
      {
      // Uses the default marshaller, and a path that is not a regular file gives null.
      return ( (AlarmDataManager) loadAlarmFile( fileName ) );
      }

   /**
    * Loads the force table from external file
    *
    * @param fileName
    *           String file name of the file to load
    * @return the list of tags
    */
   @SuppressWarnings("unchecked")
   public Vector<AdcForceTagEntry> loadForceTags( String fileName )
      {
      Object obj = unmarshalObject( fileName );
      // Any result that is not an AdcForceTagList, including null after a failed unmarshal, gives
      // null rather than an empty vector.
      if ( obj instanceof AdcForceTagList )
         {
         return ( (AdcForceTagList) obj ).getTags();
         }
      return null;
      }

   /**
    * Writes only the DataViewData held by the list, not the list object itself; a null list counts
    * as success and writes nothing.
    */
   public int saveDataViewList( DataViewDataList dlist, String fileName )
      {
      if ( dlist != null )
         {
         XmlMarshaller marshaller = XmlMarshaller.forContext( AdcSystem.getDataContext() );

         if ( marshaller == null )
            {
            return 1;
            }

         if ( !marshaller.marshalFile( dlist.getDataViewData(), fileName ) )
            {
            ErrorLog2.log( ErrorLog2.ERROR, "Cannot marshal " + fileName );
            return 1;
            }
         }
      return 0;
      }

   /**
    * Every accepted stored shape is turned into a DataViewDataList, and null is returned after a
    * logged error otherwise.
    */
   public DataViewDataList loadDataViewList( String fileName, AdcProject adcProject )
      {
      XmlMarshaller unmarshaller = XmlMarshaller.forContext( AdcSystem.getDataContext() );
      if ( unmarshaller == null )
         {
         return null;
         }

      // Try loading the data view in the current marshalling
      Object tempDvData = unmarshaller.unmarshalFile( fileName );

      DataViewDataList   dataViewList = null;
      // An old-format list is converted into a new DataViewDataList instead of being returned as
      // it was read.
      if ( tempDvData instanceof AdcDataViewDataList )
         {
         // If the data view list is an old list
         AdcDataViewDataList oldDvList = (AdcDataViewDataList) tempDvData;
         dataViewList = new DataViewDataList();
         dataViewList.convertOldDataViewList( oldDvList );
         }
      else if ( tempDvData instanceof DataViewData )
         {
         // Only one dataViewData instance
         dataViewList = new DataViewDataList( (DataViewData) tempDvData, adcProject );
         }
      else if ( tempDvData instanceof DataViewDataList )
         {
         // A DataViewDataList is used as read; any other result, including null from a failed
         // unmarshal, leaves the list null for the error check below.
         dataViewList = (DataViewDataList) tempDvData;
         }

      if ( dataViewList == null )
         {
         ErrorLog2.log( ErrorLog2.ERROR, "Cannot unmarshal " + fileName );
         return null;
         }
      return dataViewList;
      }

   /**
    * Shared loader for the data-context files; the caller casts the result to the expected type.
    */
   private Object unmarshalObject( String fileName )
      {
      XmlMarshaller unmarshaller = XmlMarshaller.forContext( AdcSystem.getDataContext() );
      if ( unmarshaller == null )
         {
         return null;
         }

      Object newObject = unmarshaller.unmarshalFile( fileName );

      if ( newObject != null )
         return newObject;
      else
         ErrorLog2.log( ErrorLog2.ERROR, "Cannot unmarshall " + fileName );

      return null;
      }

   /**
    * Reads a file that must begin with UDSDefinitions.MAGIC_BYTES, the header that
    * marshalDefinitions writes when addHeader is true.
    */
   private Object loadDefinitionsFile( String fileName )
      {
      XmlMarshaller unmarshaller = XmlMarshaller.getDefault();
      if ( unmarshaller == null )
         {
         return null;
         }

      File importDataFile = new File( fileName );
      // A path that is not a regular file returns null without logging.
      if ( importDataFile.isFile() )
         {
         Object newDefinitions = unmarshaller.unmarshalFileWithHeader( fileName, UDSDefinitions.MAGIC_BYTES );
         if ( newDefinitions != null )
            return newDefinitions;
         else
            ErrorLog2.log( ErrorLog2.ERROR, "Cannot unmarshall " + fileName );
         }
      return null;
      }

   /**
    * Reads with the default marshaller, matching marshalImportData, which writes with it.
    */
   private Object loadObjectFile( String fileName )
      {
      XmlMarshaller unmarshaller = XmlMarshaller.getDefault();
      if ( unmarshaller == null )
         {
         return null;
         }

      File importDataFile = new File( fileName );
      if ( importDataFile.isFile() )
         {
         Object newImportData = unmarshaller.unmarshalFile( fileName );
         if ( newImportData != null )
            return newImportData;
         else
            ErrorLog2.log( ErrorLog2.ERROR, "Cannot unmarshall " + fileName );
         }
      return null;
      }

   /**
    * Same steps as loadObjectFile, applied to files written by marshalAlarmData.
    */
   private Object loadAlarmFile( String fileName )
      {
      XmlMarshaller unmarshaller = XmlMarshaller.getDefault();
      if ( unmarshaller == null )
         {
         return null;
         }

      File importDataFile = new File( fileName );
      if ( importDataFile.isFile() )
         {
         Object newImportData = unmarshaller.unmarshalFile( fileName );
         if ( newImportData != null )
            return newImportData;
         else
            ErrorLog2.log( ErrorLog2.ERROR, "Cannot unmarshall " + fileName );
         }
      return null;
      }

   /**
    * Saves tag list to external file
    *
    * @param tagListFile
    *           AdcTagList to save
    * @param fileName
    *           String filename to use when saving the file
    * @return 0 on success, 1 on failure
    */
   public int saveTagList( AdcTagList tagListFile, String fileName )
      {
      return marshalObject( tagListFile, fileName );
      }

   /**
    * Saves user definitions to file
    *
    * @param tagListFile
    *           UDSDefinitions to save
    * @param fileName
    *           String filename to use when saving the file
    * @param addHeader
    *           place header into the file
    * @return 0 on success, 1 on failure
    */
   public int saveDefinitions( UDSDefinitions tagListFile, String fileName, boolean addHeader )
      {
      return marshalDefinitions( tagListFile, fileName, addHeader );
      }

   /**
    * Saves HMI Import Data to external file
    *
    * @param fileName
    *           String filename to use when saving the file
    * @return 0 on success, 1 on failure
    */
   public int saveImportData( String fileName )
      {
      return marshalImportData( fileName );
      }

   /**
    * Saves HMI Alarm Data to external file
    *
    * @param fileName
    *           String filename to use when saving the file
    * @return 0 on success, 1 on failure
    */
   public int saveAlarmData( String fileName )
      {
      return marshalAlarmData( fileName );
      }

   /**
    * Saves force tag list to external file
    *
    * @param tagListFile
    *           List of forced tags to save
    * @param fileName
    *           String filename to use when saving the file
    * @return 0 on success, 1 on failure
    */
   public int saveForceTags( Vector<AdcForceTagEntry> tagListFile, String fileName )
      {
      // The vector is wrapped in an AdcForceTagList before marshalling, which is the type
      // loadForceTags checks for on reading.
      return marshalObject( new AdcForceTagList( tagListFile ), fileName );
      }

   /**
    * Shared writer for the data-context files; any marshal failure is logged and reported as 1.
    */
   private int marshalObject( Object object, String fileName )
      {

      XmlMarshaller marshaller = XmlMarshaller.forContext( AdcSystem.getDataContext() );
      if ( marshaller == null )
         {
         return ( 1 );
         }

      if ( !marshaller.marshalFile( object, fileName ) )
         {
         ErrorLog2.log( ErrorLog2.ERROR, "Cannot marshal " + fileName );
         return 1;
         }
      return 0;
      }

   private int marshalDefinitions( UDSDefinitions defs, String fileName, boolean addHeader )
      {

      XmlMarshaller marshaller = XmlMarshaller.getDefault();
      if ( marshaller == null )
         {
         return ( 1 );
         }

      // With addHeader false a null header is passed and no UDSDefinitions.MAGIC_BYTES are
      // written, while loadDefinitionsFile always reads with that header.
      if ( !marshaller.marshalFileWithHeader( defs, fileName, addHeader ? UDSDefinitions.MAGIC_BYTES : null ) )
         {
         ErrorLog2.log( ErrorLog2.ERROR, "Cannot marshal " + fileName );
         return 1;
         }
      return 0;
      }

   private int marshalImportData( String fileName )
      {

      XmlMarshaller marshaller = XmlMarshaller.getDefault();

      if ( marshaller == null )
         {
         return ( 1 );
         }

      // The saved content is a new HMIImportData built from the HMIDataManager singleton at the
      // time of the call; fileName is the only input.
      HMIImportData data = new HMIImportData( HMIDataManager.getInstance() );

      if ( !marshaller.marshalFile( data, fileName ) )
         {
         ErrorLog2.log( ErrorLog2.ERROR, "Cannot marshal " + fileName );
         return 1;
         }
      return 0;
      }

   private int marshalAlarmData( String fileName )
      {
      XmlMarshaller marshaller = XmlMarshaller.getDefault();
      if ( marshaller == null )
         {
         return ( 1 );
         }

      // Writes the AlarmDataManager singleton as a whole; loadAlarmData reads it back with the
      // default marshaller.
      if ( !marshaller.marshalFile( AlarmDataManager.getInstance(), fileName ) )
         {
         ErrorLog2.log( ErrorLog2.ERROR, "Cannot marshal " + fileName );
         return 1;
         }
      return 0;
      }

   }
