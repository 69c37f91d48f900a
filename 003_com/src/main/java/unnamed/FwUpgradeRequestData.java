/*
 * Bundles everything a firmware upgrade request needs: the request group, the ordered list of
 * target module keys, the firmware file data, a ModuleKey held as fwInfo, and the listener for
 * per-module replies. The constructor fills in the inherited group and listener through
 * BaseRequestData setters and always sets operation code 1. Only the firmware file data can be
 * replaced after construction.
 */
package unnamed;

import com.renlalio.comm.data.FirmwareFileData;
import com.renlalio.comm.data.ModuleInfo;
import com.renlalio.comm.data.RequestGroup;

import java.util.LinkedList;

/**
 * Request data for firmware upgrade operations.
 * 
 * <p>This class encapsulates all the information needed to perform a firmware
 * upgrade on one or more modules, including the module info list, firmware file
 * data, module information, and reply listener.
 * 
 * @see BaseRequestData
 */
public class FwUpgradeRequestData extends BaseRequestData {

    /** List of module keys identifying which modules to upgrade */
    private LinkedList<ModuleInfo> moduleInfoList;
    
    /** Firmware file data to be uploaded to the modules */
    private FirmwareFileData fwFileData;
    
    /**
     * This is typed as a ModuleKey and can only be set through the constructor; no setter exists
     * for it.
     */
    private ModuleInfo fwInfo;

    /**
     * Constructor for firmware upgrade request.
     * 
     * @param reqGroupP the request group
     * @param moduleInfoListP list of module keys for the upgrade
     * @param fileDataP firmware file data to be uploaded
     * @param fwInfoP the firmware information
     * @param listenerP the listener for upgrade status notifications
     */
    public FwUpgradeRequestData(RequestGroup reqGroupP,
                                LinkedList<ModuleInfo> moduleInfoListP,
                                FirmwareFileData fileDataP,
                                ModuleInfo fwInfoP,
                                ModuleReplyListener listenerP)
    {
        setRequestGroup(reqGroupP);
        moduleInfoList = moduleInfoListP;
        fwInfo = fwInfoP;
        setFwFileData(fileDataP);
        // The listener is stored through the inherited setter, so replies are delivered as
        // ModuleReplyListener callbacks.
        setReplyListener(listenerP);
        // Every instance is tagged with operation code 1, whatever arguments are passed.
        setOperationCode(1);
    }

    /**
     * Gets the list of module info objects for the upgrade.
     * 
     * @return the list of module info
     */
    public LinkedList<ModuleInfo> getModuleInfoList()
    {
        return moduleInfoList;
    }

    /**
     * Gets the firmware file data to be uploaded.
     * 
     * @return the firmware file data
     */
    public FirmwareFileData getFwFileData()
    {
        return fwFileData;
    }

    /**
     * Gets the firmware information.
     * 
     * @return the firmware information
     */
    public ModuleInfo getFwInfo()
    {
        return fwInfo;
    }

    /**
     * Sets the firmware file data.
     * 
     * @param fwFileDataP the firmware file data to set
     */
    public void setFwFileData(FirmwareFileData fwFileDataP)
    {
        fwFileData = fwFileDataP;
    }

    /**
     * Returns a string representation of this object.
     * 
     * @return a descriptive string
     */
    public String toString() {
        StringBuffer displayStrBuf = new StringBuffer();
        // The text includes the module list and file data but leaves out fwInfo and the request
        // group.
        displayStrBuf.append( "AdcFwUpgradeRequestData::" );
        displayStrBuf.append( ", moduleInfoList=" );
        displayStrBuf.append( moduleInfoList );
        displayStrBuf.append( ", fwFileData=" );
        displayStrBuf.append( fwFileData );

        return displayStrBuf.toString();
    }
}
