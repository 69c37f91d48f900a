/*
 * Writes a firmware version listing to a PrintStream opened in the constructor, which first
 * records whether a project is included and how the CPU project fetch ended. In run(), a link in
 * full mode triggers a PLC state read; its callback queues power supplies, configurable bases,
 * slot modules and, if needed, the CPU itself. Without a link, or outside full mode, the stream is
 * closed at once. The queue is drained one request at a time: requestNextFirmware() asks about the
 * head, handleReply() removes it, prints the result and asks again, and an empty queue closes the
 * stream and calls signalResume(), freeing run() from awaitResume().
 */
package unnamed;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.common.model.ModelItem;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcConfigurableModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcModuleKey;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcSlot;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.system.SystemDiffs;
import com.renlalio.comm.data.ModuleAddress;
import com.renlalio.comm.data.ModuleDetails;
import com.renlalio.comm.data.ModuleInfo;
import com.renlalio.data.VersionId;

import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Vector;
import java.util.function.Supplier;

public class FirmwareVersionReport extends
ReportThread implements ReplyListener
{
    /**
     * Closed by run() when there is nothing to query, otherwise by requestNextFirmware() once the
     * queue empties.
     */
    private PrintStream printWriter;
    private AdcProjectLink projectLink;
    /**
     * The head is always the module whose request is in flight, since requestNextFirmware() only
     * peeks and handleReply() polls.
     */
    private LinkedList<ModuleInfo> pendingModules = null;

    public FirmwareVersionReport(String filename, boolean hasProject,
        int cpuStatus
    )
    {
        try
        {
            // Creates or truncates the file; a FileNotFoundException is rethrown as an unchecked
            // IllegalArgumentException, so construction fails outright.
            printWriter = new PrintStream(filename);

            String str = "Project file is " +
                (hasProject ? "" : "NOT ") + "included.";
            printWriter.println(str);

            // Codes 15 and 802 get their own wording; any value not listed gets the generic
            // failure text.
            switch (cpuStatus)
            {
                case 0: // success
                    str = "is retrieved";
                    break;
                case 15:
                    str = "is NOT retrieved";
                    break;
                case 802:
                    str = "does not exist";
                    break;
                default: // other error
                    str = "failed to be retrieved";
                    break;
            }

            str = "CPU project " + str + ".";
            printWriter.println(str);
            printWriter.println(); // blank line
        }
        catch (FileNotFoundException ex)
        {
            throw new IllegalArgumentException(ex);
        }
    }

    @Override
    public void run()
    {
        printWriter.println(VersionInfo2.getReleaseLabel() + " " +
            VersionInfo2.getReleasePresentation());
        printWriter.println();

        projectLink = PlcSessionManager.getActiveCommLink();

        if (projectLink == null)
        {
            printWriter.close();
        }

        // if full mode get the modules
        else if (projectLink.isFullMode())
        {
            // requestPlcModules() returns once the read is sent and the work continues in its
            // callback, so run() must block here until the queue is drained.
            requestPlcModules();
            awaitResume();
        }
        else
        {
            printWriter.close();
        }
    }

    private void requestPlcModules()
    {
        ReplyListener listener = (o, reply) ->
        {
            // create the initial list of modules
            ArrayList<String> cpuModuleList = new ArrayList<>();
            // Rebuilt on each reply, so a non-zero status still yields a queue, holding at most
            // the CPU entry.
            pendingModules = new LinkedList<>();

            if (reply.getStatus() == 0)
            {
                AdcPlc plc = (AdcPlc) reply.getData();
                Vector<AdcBaseGroup> bases = new Vector<>();
                // The local group goes first and the remote groups follow, which sets the print
                // order.
                bases.add(plc.getLocalBaseGroup());
                for (AdcBaseGroup bg : plc.getRemoteBaseGroups())
                {
                    bases.add(bg);
                }

                for (AdcBaseGroup bg : bases)
                {
                    final int bgnum = bg.getGroupNumber();

                    // A group with duplicates prints one line and contributes no modules.
                    if (bg.hasDuplicates())
                    {
                        // report and skip this group
                        printWriter.println(
                            "Duplicate remote base groups detected for group number " + bgnum);
                        continue;
                    }

                    for (AdcBaseChassis bc : bg.getChassis())
                    {
                        final int bcnum = bc.getBaseNumber();

                        // add the base's power supply, if any
                        int psId = bc.getOperPsId();

                        // A zero ID adds no supply; the supply is keyed with slot -1, the base
                        // itself with 0, and slot modules with their slot number.
                        if (psId != 0)
                        {
                            Class<?> clazz = AdcModuleDefine.getModelClass(psId);
                            AdcModuleKey key =
                                new AdcModuleKey(clazz, bgnum, bcnum, -1);

                            pendingModules.add(new ModuleInfo(
                                AdcModuleDefine.getPartNumber(psId), key, psId));
                        }

                        if (bc instanceof AdcConfigurableModule)
                        {
                            String partNumber =
                                bc.getModelDef().getPartNumber();
                            AdcModuleKey key =
                                new AdcModuleKey(bc.getClass(), bgnum, bcnum, 0);
                            pendingModules.add(new ModuleInfo(partNumber, key,
                                bc.getBaseId()));
                        }

                        Vector<AdcSlot> slots = bc.getSlots();

                        if (slots != null)
                        {
                            for (AdcSlot slot : slots)
                            {
                                int modId = slot.getOperModuleId();

                                Class<? extends ModelItem> moduleClass =
                                    (modId == 0) ? null : AdcModuleDefine.getModelClass(modId);

                                // Slots with ID 0, or whose class filterModule() accepts, are
                                // skipped; only modules added here count toward cpuModuleList.
                                if (moduleClass != null &&
                                    !AdcModuleDefine.AmcModuleDef.filterModule(moduleClass))
                                {
                                    String partNumber =
                                        AdcModuleDefine.getPartNumber(modId);

                                    cpuModuleList.add(partNumber);

                                    AdcModuleKey key = new AdcModuleKey(
                                        moduleClass, bgnum, bcnum,
                                        slot.getSlotNumber());
                                    pendingModules.add(new ModuleInfo(partNumber,
                                        key, modId));
                                }
                            }
                        }
                    }
                }
            }

            // the CPU itself is added when it is not among the slot modules
            ModuleInfo cpuFwModule = null;
            // The callback's source is the link, and its part number is compared with the slot
            // modules'; the CPU is queued only when none matches, with its installed version taken
            // from the link's firmware version.
            String cpuPN = ((AdcProjectLink) o).getPartNumber();

            if (!cpuModuleList.contains(cpuPN))
            {
                // include the CPU as a module with the Installed version set
                cpuFwModule = new ModuleInfo(cpuPN,
                    AdcModuleKey.getCpuModuleKey(),
                    AdcModuleDefine.getModelDef(cpuPN).getId());
                cpuFwModule.setInstalledVersion(
                    new AdcVersionId(projectLink.getFirmwareVersion()));

                pendingModules.add(cpuFwModule);
            }

            // Starts the request chain; an empty queue closes the stream and resumes run()
            // immediately.
            requestNextFirmware();
        };

        new PlcFacade().readPlcState(projectLink, listener,
            SystemDiffs.DiffSystem.PLC);
    }

    @Override
    public void handleReply(Object source, Response reply)
    {
        // Removes the head that requestNextFirmware() peeked, matching each reply to its module by
        // order; this holds only while one request is outstanding.
        ModuleInfo info = pendingModules.poll();
        VersionId version = info.getInstalledVersion();
        // Gives "(version)" for an entry with an installed version, such as the CPU entry, or ""
        // otherwise.
        Supplier<String> str = () ->
            {
                return (version == null) ? "" : "(" + version + ")";
            };

        // Statuses 1 and 903 print failure lines; any other status is treated as success and its
        // data cast to ModuleDetails.
        if (reply.getStatus() == 1)
        {
            printWriter.println("Failed to retrieve firmware version for " +
                info.getModuleName() + str.get() +
                " at " + info.getLocation());
        }
        else if (reply.getStatus() == 903)
        {
            printWriter.println(
                "Failed (loss of comm) to retrieve firmware version for " +
                    info.getModuleName() + str.get() + " at " +
                    info.getLocation());
        }
        else
        {
            ModuleDetails full = (ModuleDetails) reply.getData();

            printModuleInfo(info.getLocation(), full);
        }

        // The chain continues after failures too, so one bad module does not stop the rest.
        requestNextFirmware();
    }

    private void printModuleInfo(ModuleAddress location, ModuleDetails full)
    {
        AdcVersionId version =
            new AdcVersionId(full.getVersionId(), false);

        String modStr = "Unknown";
        String keyStr = "Module: ";

        AdcModuleDefine.ModelDef md = AdcModuleDefine.getModelDef(full.getModuleId());

        if (md != null)
        {
            modStr = md.getPartNumber();
            @SuppressWarnings("unchecked")
            Class<?> theClass = md.getModelClass();

            // "Base: " is used only when the model class is both a chassis and configurable; an
            // unknown module ID prints "Unknown" with the "Module: " prefix.
            if (theClass != null &&
                AdcBaseChassis.class.isAssignableFrom(theClass) &&
                AdcConfigurableModule.class.isAssignableFrom(theClass))
            {
                keyStr = "Base: ";
            }
        }

        String line =
            keyStr + modStr + "(" + version + ") " +
                location + " Rev=" +
                full.getRevisionLevel().trim() + ",Dat=" +
                full.getDateCode().trim() + ",Lot=" +
                full.getLotNumber().trim() + ",Mfg=" +
                full.getMfgLocationCode().trim() + ",Rpr=" +
                full.getRepairDateCode().trim() + ",Mac=" +
                full.getMacId().trim();

        printWriter.println(line);
    }

    private void requestNextFirmware()
    {
        // if the list is empty, close the file and leave, otherwise get the
        // next one.

        if (pendingModules.isEmpty())
        {
            printWriter.close();
            signalResume();
        }
        else
        {
            // Peeks instead of polling, so the entry stays at the head until handleReply()
            // consumes it.
            ModuleInfo info = pendingModules.peek();

            Vector<ModuleAddress> locations = new Vector<>();
            locations.add(info.getLocation());

            // Passing this as the listener routes the reply to handleReply().
            Operation p =
                new Operation(projectLink, PlcCommands.Command.RETRIEVE_MODULE_INFO,
                    locations, this);

            new PlcFacade().writeRawData(p);
        }
    }

}
