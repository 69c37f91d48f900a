/*
 * Reads and writes project data files through MappingContext. Tag, force-tag, logger and data-view
 * files use the context built from AdcSystem.getTagMapFile(). UDS, HMI-import and alarm files use
 * the default context and are read only when the path names an existing regular file. Loads return
 * null and saves return 1 when no context is available or marshalling fails, with a severe log
 * only in the marshalling case. The HMI and alarm saves write the current singleton managers
 * rather than a passed object.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewDataList;
import com.renlalio.common.model.alarms.AlarmDataManager;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.hmi.HMIImportData;
import com.renlalio.common.model.logger.AdcPlcLoggerData;
import com.renlalio.common.model.monitor.AdcDataViewDataList;
import com.renlalio.common.model.monitor.DataViewData;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcForceTagEntry;
import com.renlalio.common.model.tag.AdcForceTagList;
import com.renlalio.common.model.tag.AdcTagList;
import com.renlalio.core.xml.MappingContext;

import java.io.File;
import java.util.Vector;

/**
 * Services to load and save various files for data such as tags and forced tags.
 */
public class DataStore extends XmlStoreBase  {

    /**
     * Returns null with no log when the tag-map context is unavailable, and null with a severe log
     * when unmarshalling yields nothing. A file holding another type makes the cast throw
     * ClassCastException.
     */
    public AdcPlcLoggerData loadLoggerData(String inFileName) {
        MappingContext context = MappingContext.getInstance(AdcSystem.getTagMapFile());
        if (context == null) return null;
        AdcPlcLoggerData loggerData= (AdcPlcLoggerData) context.unmarshal(inFileName);
        if (loggerData == null) {
            AppLogger.logMessage(AppLogger.severeLevel, "Cannot unmarshall " + inFileName);
            return null;
        }
        return loggerData;
    }

    // Returns 0 when saved OK, 1 on error
    public int saveLoggerData(AdcPlcLoggerData loggerData, String inFilename) {
        MappingContext context = MappingContext.getInstance(AdcSystem.getTagMapFile());
        if (context == null) return 1;

        if (context.writeFile(loggerData, inFilename)) {
            return 0;
        } else {
            AppLogger.logMessage(AppLogger.severeLevel, "Cannot marshal " + inFilename);
            return 1; //marshal failed
        }
    }

    /**
     * Any failure inside readObject comes back as null, so callers get null rather than an
     * exception.
     */
    public  AdcTagList loadTagList(String inFileName) {
        return (AdcTagList)readObject(inFileName);
    }
    /**
     * Delegates to readUdsObject, which checks the file against UDSDefinitions.magicBytes, and
     * returns the object untyped.
     */
    public Object loadObject(String fileName){
        return  readUdsObject(fileName);
    }
    public HMIImportData loadImportData(String pathName)
    {
        return  (HMIImportData)readHmiObject(pathName);
    }
    public AlarmDataManager loadAlarmData(String strPath){
        return (AlarmDataManager)readAlarmObject(strPath);
    }

    /**
     * Unlike the other loaders this one tests the type. A file that unmarshals to anything other
     * than AdcForceTagList returns null, and that case is not logged.
     */
    public Vector<AdcForceTagEntry> loadForceTags(String inFileName) {
        Object loadedForceTags = readObject(inFileName);
        if (loadedForceTags instanceof AdcForceTagList) {
            return ((AdcForceTagList) loadedForceTags).getTags();
        }

        return null;
    }


    // Returns 0 when saved OK, 1 on error
    public int saveDataViewList(DataViewDataList dataViewList, String inFilename)
    {
        // A null list writes nothing and still counts as success, returning 0.
        if (dataViewList != null) {
            MappingContext context = MappingContext.getInstance(AdcSystem.getTagMapFile());
            if (context == null) return 1;
            // Only what getDataViewData returns is written, not the DataViewDataList itself.
            if (!context.writeFile(dataViewList.getDataViewData(), inFilename)) {
                AppLogger.logMessage(AppLogger.severeLevel, "Cannot marshal " + inFilename);
                return 1; //marshal failed
            }
        }
        return 0;
    }

    // There are 3 possible types to load, a legacy file can contain only the table data.
    // OR the number of tables
    // OR the current version that should be able to find either one.
    public DataViewDataList loadDataViewList(String inFileName) {
        MappingContext context = MappingContext.getInstance(AdcSystem.getTagMapFile());
        if (context == null) return null;

        DataViewDataList dataViewDataList = null;
        Object dataViewTableList= context.unmarshal(inFileName);
        if (dataViewTableList instanceof AdcDataViewDataList) {
            // older file with tables attribute
            // load the old list as old object use a factory to create the new type
            AdcDataViewDataList oldAdcDataViewDataList = (AdcDataViewDataList) dataViewTableList;

            dataViewDataList = new DataViewDataList();
            dataViewDataList.convertOldDataViewList(oldAdcDataViewDataList);
        } else if (dataViewTableList instanceof DataViewData) {
            // older file with just a tables list
            // create a new object to hold the table
            dataViewDataList = new DataViewDataList((DataViewData)dataViewTableList);
        } else if (dataViewTableList instanceof DataViewDataList) {
            // A DataViewDataList is used as read. Any other type, or null, leaves the list null and
            // is logged below.
            dataViewDataList = (DataViewDataList) dataViewTableList;
        }

        // A null unmarshal result fails every instanceof test, since instanceof is false for null,
        // and is logged here like an unknown type.
        if (dataViewDataList == null) {
            AppLogger.logMessage(AppLogger.severeLevel, "Cannot unmarshal " + inFileName);
        }

        return dataViewDataList;
    }

    private Object readObject(String inFileName)
    {
        Object taglist;

        // Returns the unmarshalled object without a type check, so callers either cast it or test
        // it.
        MappingContext context = MappingContext.getInstance(AdcSystem.getTagMapFile());
        if (context == null) return null;
        taglist = context.unmarshal(inFileName);
        if (taglist == null) {
            AppLogger.logMessage(AppLogger.severeLevel, "Cannot unmarshall " + inFileName);
            return null;
        }
        return taglist;
    }
    private Object readUdsObject(String inFileName)
    {
        Object udsObject;
        MappingContext context = MappingContext.getDefaultInstance();
        if(context == null)return  null;
        // A missing path or a directory returns null without logging; only a real file that fails
        // to unmarshal is logged.
        if(new File(inFileName).isFile()){
            // The magic bytes checked here are the same ones writeUdsDefinitions passes as the
            // header when isBinary is true.
            udsObject = context.unmarshalFileChecked(inFileName, UDSDefinitions.magicBytes);
            if(udsObject != null)
                return  udsObject;
            AppLogger.logMessage(AppLogger.severeLevel, "Cannot unmarshall " + inFileName);
        }
        return  null;
    }
    private Object readHmiObject(String strPath)
    {
        Object dataHmi;
        MappingContext context = MappingContext.getDefaultInstance();
        if(context == null)return  null;
        if(new File(strPath).isFile()){
            // Unlike readUdsObject, no header bytes are checked here.
            dataHmi = context.unmarshal(strPath);
            if(dataHmi != null)
                return  dataHmi;
            AppLogger.logMessage(AppLogger.severeLevel, "Cannot unmarshall " + strPath);
        }
        return  null;
    }
    private Object readAlarmObject(String strPath)
    {
        Object alarmDataManager;
        MappingContext context = MappingContext.getDefaultInstance();
        if(context == null)return  null;
        if(new File(strPath).isFile()){
            alarmDataManager = context.unmarshal(strPath);
            if(alarmDataManager != null)
                return  alarmDataManager;
            AppLogger.logMessage(AppLogger.severeLevel, "Cannot unmarshall " + strPath);
        }
        return  null;
    }

    public int saveTagList(AdcTagList inData, String inFilename) {
        return writeObject(inData, inFilename);
    }
    /**
     * withHeader is passed on as the isBinary flag of writeUdsDefinitions.
     */
    public int saveUdsDefinitions(UDSDefinitions object, String fileName, boolean withHeader){
        return writeUdsDefinitions(object, fileName, withHeader);
    }
    /**
     * Takes only a path: the data written is built from HMIDataManager.getInstance() at call time.
     */
    public  int saveHmiImport(String strPath)
    {
        return writeHmiImport(strPath);
    }
    /**
     * Writes AlarmDataManager.getInstance(), the current singleton, to strPath.
     */
    public  int saveAlarmData(String strPath){ return  writeAlarmManager(strPath);}

    /**
     * The vector is wrapped in an AdcForceTagList so the file holds that type, which is what
     * loadForceTags tests for when reading.
     */
    public int saveForceTags(Vector<AdcForceTagEntry> tags, String inFilename) {
        return writeObject(new AdcForceTagList(tags), inFilename);
    }

    // Returns 0 when saved OK, 1 on error
    private int writeObject(Object data, String inFilename)
    {
        // Uses the tag-map context, so tag lists and force tags share that mapping.
        MappingContext context = MappingContext.getInstance(AdcSystem.getTagMapFile());
        if (context == null) return 1;
        if (!context.writeFile(data, inFilename)) {
            AppLogger.logMessage(AppLogger.severeLevel, "Cannot marshal " + inFilename);
            return 1; //marshal failed
        }
        return 0;
    }
    //write a UDSDefinitions into a file
    private int writeUdsDefinitions(UDSDefinitions object, String fileName, boolean isBinary)
    {
        MappingContext context = MappingContext.getDefaultInstance();

        if(context == null)return   1;
        // When isBinary is true, UDSDefinitions.magicBytes is written as the header; when false,
        // null is passed instead.
        if(!context.writeFileWithHeader(object, fileName, isBinary ? UDSDefinitions.magicBytes : null)){
            AppLogger.logMessage(AppLogger.severeLevel, "Cannot marshal " + fileName);
            return 1;
        }
        return  0;
    }
    //Write a HmiImport
    private int writeHmiImport(String strPath)
    {
        MappingContext context = MappingContext.getDefaultInstance();

        if(context == null)return  1;
        if(!context.writeFile(new HMIImportData(HMIDataManager.getInstance()), strPath))
        {
            AppLogger.logMessage(AppLogger.severeLevel, "Cannot marshal " + strPath);
            return 1;
        }
        return 0;
    }
    private int writeAlarmManager(String strPath){
        MappingContext context = MappingContext.getDefaultInstance();

        if(context == null)return  1;
        if(!context.writeFile(AlarmDataManager.getInstance(), strPath))
        {
            AppLogger.logMessage(AppLogger.severeLevel, "Cannot marshal " + strPath);
            return 1;
        }
        return 0;
    }


}
