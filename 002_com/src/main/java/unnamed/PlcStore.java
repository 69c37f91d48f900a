/*
 * Loads and saves PLC project objects through a MappingContext built from
 * AdcSystem.getPlcMapFile(). Each loader unmarshals one file and casts it to the expected type. It
 * returns null when the context is missing or nothing is read, and logs a severe message in the
 * latter case. loadPlc also keeps the context's last error text for getMessage. loadPxSystem
 * instead reads a list of AdcBaseGroup and wraps it in a new PxSystem.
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
import com.renlalio.core.xml.MappingContext;

import java.util.ArrayList;

/**
 * Services to load and save PLC project objects like modules, peer sync, and internet service.
 */
public class PlcStore extends XmlStoreBase {
    /**
     * Set only by loadPlc when unmarshalling fails. It keeps that value through later calls,
     * including successful ones, and is null if the context recorded no error.
     */
    private String message;

    public String getMessage() {
        return message;
    }

    public PlcStore() {
        super();
    }

    public AdcPlc loadPlc(String inFileName) {
        MappingContext context = MappingContext.getInstance(AdcSystem.getPlcMapFile());
        if (context == null) return null;
        AdcPlc adcPlc = (AdcPlc) context.unmarshal(inFileName);
        if (adcPlc == null) {
            Throwable e = context.getLastError();
            // getLastError may return null, so the message is set to null rather than
            // dereferenced.
            message = e != null ? e.getMessage() : null;
            AppLogger.logMessage(AppLogger.severeLevel, "Cannot unmarshall " + inFileName);
        }
        return adcPlc;
    }

    // Returns 0 when saved OK, 1 on error
    public int savePlc(AdcPlc inPlc, String inFilename) {
        // A null PLC counts as saved: nothing is written and 0 is returned.
        if (inPlc == null) {
            return 0;
        }
        MappingContext context = MappingContext.getInstance(AdcSystem.getPlcMapFile());
        if (context == null) return 1;
        if (!context.writeFile(inPlc, inFilename)) {
            AppLogger.logMessage(AppLogger.severeLevel, "Cannot marshal " + inFilename);
            return 1;
        }
        return 0;
    }

    // Returns 0 on success, 1 otherwise
    public int checkPath(String inPath) {
        int rcCreateProjectDir;
        // Deletes inPath recursively; any nonzero code from deleteRecursively becomes 1, and 0
        // stays 0.
        rcCreateProjectDir = FileUtils2.deleteRecursively(inPath);
        if (rcCreateProjectDir != 0) {
            return 1;
        }

        return 0;


    }

    /*------------------------------*
     *        Load GS Drive         *
     *------------------------------*/
    public AdcGsDriveModule loadGsDriveModule(String inFileName) {

        AdcGsDriveModule adcGsDriveModule;

        MappingContext context = MappingContext.getInstance(AdcSystem.getPlcMapFile());
        if (context == null) return null;
        adcGsDriveModule = (AdcGsDriveModule) context.unmarshal(inFileName);
        if (adcGsDriveModule == null) {
            AppLogger.logMessage(AppLogger.severeLevel, "Cannot unmarshall " + inFileName);
            return null;
        }
        return adcGsDriveModule;
    }

    /*-------------------------------------*
     *        Load Ethernet/IP Device      *
     *-------------------------------------*/
    public AdcEthernetIPDevice loadEthernetIpDevice(String inFileName) {

        // Starts null and is replaced only by a non-null unmarshal result. A missing context and a
        // failed read both return null, but only the failed read is logged.
        AdcEthernetIPDevice ethernetIPDevice = null;

        MappingContext context = MappingContext.getInstance(AdcSystem.getPlcMapFile());
        if (context != null) {
            AdcEthernetIPDevice adcEthernetIPDevice =
                (AdcEthernetIPDevice) context.unmarshal(inFileName);
            if (adcEthernetIPDevice != null)
                ethernetIPDevice = adcEthernetIPDevice;
            else
                AppLogger.logMessage(AppLogger.severeLevel, "Cannot unmarshall " + inFileName);
        }
        return ethernetIPDevice;
    }

    public AdcCustomProtocolClient loadCustomProtocolClient(String inFileName) {
        // Follows the same null-then-replace pattern as loadEthernetIpDevice, as do loadPeerSync,
        // loadInternetService and loadInternalServerModule.
        AdcCustomProtocolClient protocolClient = null;
        MappingContext context = MappingContext.getInstance(AdcSystem.getPlcMapFile());
        if (context != null) {
            AdcCustomProtocolClient client = (AdcCustomProtocolClient) context.unmarshal(inFileName);
            if (client != null) {
                protocolClient = client;
            } else {
                AppLogger.logMessage(AppLogger.severeLevel, "Cannot unmarshall " + inFileName);
            }
        }
        return protocolClient;
    }

    public PeerSync loadPeerSync(String inFileName) {
        PeerSync peerSync = null;
        MappingContext context = MappingContext.getInstance(AdcSystem.getPlcMapFile());
        if (context != null) {
            PeerSync internalServer = (PeerSync) context.unmarshal(inFileName);
            if (internalServer != null) {
                peerSync = internalServer;
            } else {
                AppLogger.logMessage(AppLogger.severeLevel, "Cannot unmarshall " + inFileName);
            }
        }
        return peerSync;
    }

    public InternetService loadInternetService(String inFileName) {
        InternetService internetService = null;
        MappingContext context = MappingContext.getInstance(AdcSystem.getPlcMapFile());
        if (context != null) {
            InternetService client = (InternetService) context.unmarshal(inFileName);
            if (client != null) {
                internetService = client;
            } else {
                AppLogger.logMessage(AppLogger.severeLevel, "Cannot unmarshall " + inFileName);
            }
        }
        return internetService;
    }

    public AdcInternalServerModule loadInternalServerModule(String inFileName) {
        AdcInternalServerModule internalServerModule = null;
        MappingContext context = MappingContext.getInstance(AdcSystem.getPlcMapFile());
        if (context != null) {
            AdcInternalServerModule internalServer = (AdcInternalServerModule) context.unmarshal(inFileName);
            if (internalServer != null) {
                internalServerModule = internalServer;
            } else {
                AppLogger.logMessage(AppLogger.severeLevel, "Cannot unmarshall " + inFileName);
            }
        }
        return internalServerModule;
    }

    public PxSystem loadPxSystem(String inPathName) {

        MappingContext context = MappingContext.getInstance(AdcSystem.getPlcMapFile());
        if (context != null) {

            // readList receives a supplier for the list to fill and AdcBaseGroup.class as the
            // element type; a null return is treated as a failed read.
            ArrayList<AdcBaseGroup> baseGroups = context.readList(inPathName,
                () -> new ArrayList<>(), AdcBaseGroup.class);
            if (baseGroups != null) {
                // A new PxSystem is created on each call and filled with every group that was
                // read.
                PxSystem system = new PxSystem();
                system.addAll(baseGroups);
                return system;
            }
            // Reached only when the context exists but the list is null; a missing context returns
            // null without logging.
            AppLogger.logMessage(AppLogger.severeLevel, "Cannot unmarshall " + inPathName);
        }
        return null;
    }

}
