/*
 * Validates a PLC project against the limits configured for its CPU and builds the state needed to
 * compile it: the error list, the register layouts, the setup statements and the force entries.
 * Constructing a validator checks the logger data, tag memory and retentive memory, then creates
 * the instruction factory, tag manager, subtask manager and register layouts. setup() then checks
 * hardware counts, ports, DNS-dependent services and HMI pages, builds the force data, and
 * registers setup statements for modules, chassis, connections, drives and PX groups. Every error
 * goes through addError into one sorted list and is tied to whatever the result slot targets at
 * that moment. compileBlock turns rung containers into statements and operands, and
 * applyRegisterOffsets then places all layouts back to back; the constructor must run before both,
 * and the undo manager stays disabled after setup until resetUndoStack.
 */
package unnamed;

import com.renlalio.apps.pac.undoedits.ProjectEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.Copyable.IdentifiablePart;
import com.renlalio.common.model.hmi.HMI;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_AFL;
import com.renlalio.common.model.instruction.AdcInst_EMSG;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.logger.AdcPlcLoggerData;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCommInterfaceModule;
import com.renlalio.common.model.plc.AdcConfigInterfaceModule;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcCustomProtocolClient;
import com.renlalio.common.model.plc.AdcEthernetIPClient;
import com.renlalio.common.model.plc.AdcEthernetIPDevice;
import com.renlalio.common.model.plc.AdcEthernetIPServer;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcGs1DriveModule;
import com.renlalio.common.model.plc.AdcGs2DriveModule;
import com.renlalio.common.model.plc.AdcGs3DriveModule;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcHubModule;
import com.renlalio.common.model.plc.AdcInternalServerModule;
import com.renlalio.common.model.plc.AdcMQTTClient;
import com.renlalio.common.model.plc.AdcMQTTDevice;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcRemoteSlaveModule;
import com.renlalio.common.model.plc.AdcSlot;
import com.renlalio.common.model.plc.HybridHsInputModule;
import com.renlalio.common.model.plc.InternetServiceSMTP;
import com.renlalio.common.model.plc.InternetServiceSNTP;
import com.renlalio.common.model.plc.PeerSync;
import com.renlalio.common.model.plc.ResourceUsageKeeper;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.plc.gs20.AdcGs20DriveModule;
import com.renlalio.common.model.plc.gs4.AdcGs4DriveModule;
import com.renlalio.common.model.plc.hmi.HmiIpAddressResolver;
import com.renlalio.common.model.plc.hmi.HmiModule;
import com.renlalio.common.model.plc.hsio.AdcHsInputModule;
import com.renlalio.common.model.plc.hsio.AdcHsOutputModule;
import com.renlalio.common.model.plc.px.PxGroup;
import com.renlalio.common.model.plc.px.PxSystem;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcStage;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.security.AdcUserAccountList;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcBitOfWordTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcForceTagEntry;
import com.renlalio.common.model.tag.AdcLocalTag;
import com.renlalio.common.model.tag.AdcTag;
import unnamed.CompileError.ErrorCode;
import unnamed.CompileError.Severity;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class ProjectValidator {

    /**
     * Maps module classes to setup statement factories and is filled once by the static
     * initializer. A LinkedHashMap keeps registration order, and setupGroupStatements relies on
     * that order because it stops at the first class the module is an instance of.
     */
    private static LinkedHashMap<Class<?>, SetupStmtFactory> setupFactories = new LinkedHashMap<>();

    /**
     * addError keeps this list sorted by CompileError's natural ordering and free of equal
     * duplicates; clearTaskErrors relies on that order to remove a contiguous range found by
     * binary search.
     */
    private ArrayList<CompileError> errors = new ArrayList<>();
    private boolean forceEnabled = false;
    private boolean validateOnly = false;
    /**
     * taskType and taskNumber are -1 until they are set; getTaskId packs both, so with these
     * defaults it yields -1, with every bit set.
     */
    private int taskType = -1;
    private int taskNumber = -1;
    private String taskName = "\0";
    private Statement scanner = null;
    private HashMap<AdcRllElement, Integer> elementIndices = new HashMap<>();
    private TagDictionary tagDictionary;
    /**
     * Force entries grouped under the main tag name from AdcForceTagEntry.getMainTagName. The
     * ForceDataEdit constructor fills it during setup, and getForceEntries, getAllForceEntries and
     * buildForceList read it.
     */
    private HashMap<String, Vector<ForceEntry>> forceEntriesByTag = new HashMap<>();
    /**
     * Current error location. The constructor and setup each replace it with a SimpleResultSlot
     * and retarget it before each group of checks, so the errors reported next are tied to that
     * target. setCompileSink can swap it, and getRungNumber reads rung data only when it is a
     * RungStatement.
     */
    private ResultSlot resultSlot = null;
    private InstructionFactory emitter;
    private CommandCodeMap helper;
    private TagManager tagTracker;
    private SubtaskManager registerPool;
    /**
     * Register layouts for constants (C), statics (S), array elements (A) and main-task registers
     * (R); applyRegisterOffsets places them in exactly that order.
     */
    private Layout constRegs;
    private Layout staticRegs;
    private Layout arrayElemRegs;
    private Layout mainTaskRegs;
    /**
     * Per-subtask layouts keyed by subtask name and created on demand by getOrCreateRegSet; the
     * TreeMap keeps keys sorted, so applyRegisterOffsets assigns their offsets in name order.
     */
    private TreeMap<String, Layout> subtaskRegs;
    private TreeMap<String, Layout> subtaskArrayRegs;
    private LoopTracker outputBuffer;
    /**
     * Shared operands built lazily by getOneConstant, getEmptyOperand and getTypedConstant; each
     * is created once and the same instance is returned afterwards.
     */
    private AddressOperand oneConstant = null;
    private AddressOperand reservedOperand = null;
    private AddressOperand emptyOperand = null;
    /**
     * Slot 0 holds the boolean all-ones constant and slot 1 the non-boolean one; see
     * getTypedConstant.
     */
    private AddressOperand[] typedConstants = new AddressOperand[2];
    /**
     * isOfflineMode compares this with 9, and the constructor compares it with 1 to choose between
     * checking tag memory overflow and recomputing tag memory sizes.
     */
    private int projectMode = 9;
    private AdcProject project = null;
    /**
     * Set by updateDataSize as the distance of the last data position from the system memory
     * start.
     */
    private int dataSize = 0;
    private RootGroup functionContext;
    private AdcStage currentStage = null;
    private int stageIndex = 1;
    /**
     * One RungCounterBlock per command class; registerStatement bumps its rung count for each
     * statement of that class, and countSetupEntries sums the code sizes of all of them.
     */
    private HashMap<Class<? extends CommandBlock>, RungCounterBlock> setupCollectors = new HashMap<>();
    private HashMap<Class<? extends CommandBlock>, Integer> statementCounts = new HashMap<>();
    /**
     * Every registered setup statement, stored by its key; a later statement with the same key
     * replaces the earlier one here.
     */
    private HashMap<String, CommandBlock> statementsByName = new HashMap<>();
    private HashSet<String> forceTagNames = new HashSet<>();
    /**
     * Persistent symbols for scan FIFOs added outside any subtask. statementCount hands each one
     * its buffer index, and scanSize sums their element counts.
     */
    private ArrayList<PersistSymOperand> scanStatements = new ArrayList<>();
    private int statementCount = 0;
    private int scanSize = 0;

    static {
        // HybridHsInputModule is registered before AdcHsInputModule, so a module that is an
        // instance of both gets the counter setup statement rather than the input one.
        registerSetupFactory(HybridHsInputModule.class, inst ->
                (pm, module, group, base, slot) ->
                        new SetHsCounterInstruction(pm, inst.cast(module), group, base, slot));

        registerSetupFactory(AdcHsInputModule.class, inst ->
                (pm, module, group, base, slot) ->
                        new SetHsInputInstruction(pm, inst.cast(module), group, base, slot));

        registerSetupFactory(AdcHsOutputModule.class, inst ->
                (pm, module, group, base, slot) ->
                        new SetHsOutputInstruction(pm, inst.cast(module), group, base, slot));

        registerSetupFactory(AdcAmcModule.class, inst ->
                (pm, module, group, base, slot) ->
                        new SetAmcInstruction(pm, inst.cast(module), group, base, slot));
    }

    /**
     * Passing the class to creator lets each lambda call cls.cast on the plain AdcModule and get
     * the right static type. The factory is built once here and stored under that class, replacing
     * any earlier factory for the same class.
     */
    private static <T> void registerSetupFactory(Class<T> cls, Function<Class<T>, SetupStmtFactory> creator) {
        setupFactories.put(cls, creator.apply(cls));
    }

    /**
     * Free data memory is the maximum data size minus the scan word area minus the span between
     * the system and project memory starts. With a maximum of 65536, a scan area of 1024, a system
     * start of 0x1000 and a project start of 0x2000, the result is 65536 - 1024 - 4096 = 60416.
     */
    public static int getFreeDataMemory(AdcProject proj) {
        int free;

        AdcCpuModule cpu = proj.getPlcConfig().getCpuModule();
        // Integer.decode accepts decimal, 0x or # hexadecimal and leading-zero octal text, so the
        // configuration values may use any of these forms.
        int sysMemStart = Integer.decode(lookupConfigValue(cpu, MemoryParam.SYS_MEM_START_ADDR));
        int projMemStart = Integer.decode(lookupConfigValue(cpu, MemoryParam.PROJ_MEM_START_ADDR));

        int scanWordMax = Integer.decode(lookupConfigValue(cpu, MemoryParam.SCAN_WORD_MAX_MEM_SIZE));
        int maxDataSize = Integer.decode(lookupConfigValue(cpu, MemoryParam.DATA_MAX_SIZE));

        free = maxDataSize - scanWordMax - (projMemStart - sysMemStart);
        return free;
    }

    /**
     * Reads the default SRAM size index from the CPU configuration and asks the CPU module for the
     * size at that index.
     */
    public static int getDefaultSramSize(AdcProject proj) {
        AdcCpuModule cpu = proj.getPlcConfig().getCpuModule();
        int sramIndex = Integer.decode(lookupConfigValue(cpu, MemoryParam.DEFAULT_SRAM_SIZE_INDEX));

        return cpu.getSramSize(sramIndex);
    }

    /**
     * Throws only when the retentive tags need more than the default SRAM size, so equal sizes
     * pass. The last argument is 1 when they also exceed the maximum size for that index and 0
     * otherwise, and both errors carry the default size.
     */
    public static void checkRetentiveTagSize(AdcProject proj) throws CompileError {

        AdcCpuModule cpu = proj.getPlcConfig().getCpuModule();
        int sramIndex = Integer.decode(lookupConfigValue(cpu, MemoryParam.DEFAULT_SRAM_SIZE_INDEX));
        int defaultSize = cpu.getSramSize(sramIndex);
        int retentiveTagsSize = proj.getSizeOfRetentiveTags();

        if (retentiveTagsSize > defaultSize) {
            // Check against MAX SRAM SIZE
            int maxSramSize = cpu.getMaxSramSize(sramIndex);
            if (retentiveTagsSize > maxSramSize) {
                throw new CompileError(null, ErrorCode.SIZE_ERR_RETENTIVE_TAGS, Severity.error, retentiveTagsSize, defaultSize, 1);
            } else {
                throw new CompileError(null, ErrorCode.SIZE_ERR_RETENTIVE_TAGS, Severity.error, retentiveTagsSize, defaultSize, 0);
            }
        }
    }

    /**
     * Joins group numbers as an English list. One number gives "5", two give "1 and 2" with no
     * comma, and three or more put a comma before every later item, so [1, 2, 3] becomes "1, 2,
     * and 3". An empty list gives an empty string.
     */
    private static String joinGroupNumbers(List<Integer> groups) {
        String buf = "";

        int length = groups.size();
        int last = length - 1;
        for (int i = 0; i < length; i++) {
            if (i > 0) {
                if (length > 2) {
                    buf += ",";
                }
                buf += " ";
                if (i == last) {
                    buf += "and ";
                }
            }
            buf += groups.get(i);
        }

        return buf;
    }

    /**
     * This method returns for the given parameter the actual value or <code>null</code> if the parameter is not
     * defined.
     *
     * @param memParam the parameter to lookup
     * @return The value of the given parameter depending on the currently used cpu card.
     */
    private static String lookupConfigValue(AdcCpuModule cpu, MemoryParam memParam) {
        String result = null;
        // first the resource file related with the cpu card
        String partNr = cpu.getPartNumber();
        String key = memParam.name();
        // The part-number bundle is consulted only when the CPU has a part number; otherwise the
        // lookup goes straight to the shared AdcSystem bundle.
        if (partNr != null) {
            result = ResourceLoader.getBundleString("core/conf/" + partNr, key);
        }
        // if the key can't be found in the resource file the result is "UI Text Not Found"
        if (result == null || result.equals("UI Text Not Found")) {
            // then use the default resource file where the keys without a part number are stored
            result = ResourceLoader.getBundleString("common/conf/AdcSystem", key);
        }
        return result;
    }

    /**
     * Create a new validator for a project.
     *
     * @param proj The project to validate.
     */
    protected ProjectValidator(AdcProject proj, int mode) {
        // The tag dictionary has to be assigned before validateLoggerData, which looks tag names
        // up in it. TagManager receives the system and project memory start addresses, which are
        // read from the CPU configuration through this validator.
        project = proj;
        projectMode = mode;
        // With a null project nothing below runs, and the dictionary, helpers and layouts all stay
        // null.
        if (proj != null) {
            try {
                tagDictionary = proj.getTagnameDictionary();

                validateLoggerData(proj);

                // Make sure tag memory doesn't overflow the allocated range
                if (projectMode == 1) {
                    // tagMemOverflow fills the three strings, and they become the arguments of
                    // TAG_MEM_OVERFLOW.
                    String[] vals = new String[3];
                    if (proj.tagMemOverflow(vals)) {
                        reportError(ErrorCode.TAG_MEM_OVERFLOW, (Object[]) vals);
                    }
                } else {
                    // Calculate tag memory sizes on the fly
                    proj.updateTagMemSizes();
                }

                // Make sure retentive tag size doesn't overflow the default sram size
                try {
                    // The retentive size check throws instead of recording its error, so the error
                    // is caught here and added, and construction goes on.
                    checkRetentiveTagSize(project);
                } catch (CompileError err) {
                    addError(err);
                }

                // Track which system tags are used by the project
                project.resetSymbolTagsUsed();

                emitter = new InstructionFactory();
                helper = new CommandCodeMap(this);
                tagTracker = new TagManager(this, getSysMemStart(), getProjMemStart());

                registerPool = new SubtaskManager();

                // Create register layout pools
                constRegs = new Layout(this, "C", true);
                staticRegs = new Layout(this, "S", true);
                arrayElemRegs = new Layout(this, "A");
                mainTaskRegs = new Layout(this, "R");
                subtaskRegs = new TreeMap<>();
                subtaskArrayRegs = new TreeMap<>();
                outputBuffer = new LoopTracker(this);

                functionContext = new RootGroup(this);
            } catch (Exception e) {
                // Any exception from the steps above is recorded as INTERNAL_ERROR together with
                // its cause; fields not reached before the failure stay null.
                addErrorWithCause(ErrorCode.INTERNAL_ERROR, e);
            }
        }
    }

    /**
     * Points a new result slot at the logger data so the errors below are attached to it. When the
     * logging type is 2, the event bit tag must exist and be in the dictionary: a missing tag
     * reports NULL_TAG and an unknown name reports UNDEFINED_LOGGER_TAG.
     */
    private void validateLoggerData(AdcProject proj) {
        AdcPlcLoggerData logData = proj.getLoggerData();
        resultSlot = new SimpleResultSlot(this);
        resultSlot.setTarget(logData);

        if (logData.getLoggingType() == 2) {
            AdcAbstractTag eventTag = logData.getEventBitTag();
            String tagname = eventTag == null ? null : eventTag.getRootTag().getTagName();
            if (tagname == null) {
                reportError(ErrorCode.NULL_TAG, "data logger event bit", 1);
            } else if (!tagDictionary.containsName(tagname)) {
                reportError(ErrorCode.UNDEFINED_LOGGER_TAG, tagname);
            }
        }
        // An array tag is checked by the name of the array it references. Null and empty names are
        // skipped, and each remaining name not in the dictionary reports its own error.
        logData.getValidatedTags().stream().map(t -> {
            if (t instanceof AdcArrayTag)
                t = ((AdcArrayTag) t).getArrayTagRef().getTag();
            return t == null ? null : t.getTagName();
        }).filter(tagname -> tagname != null && !tagname.isEmpty() && !tagDictionary.containsName(tagname))
                .forEach(tagname -> reportError(ErrorCode.UNDEFINED_LOGGER_TAG, tagname));

        // Make sure the data log file names are valid
        String[] fromView = {logData.getFilename(), logData.getSysErrFilename()};

        String[] viewNames = {"removable media file name", "system errors/events file name"};

        // Checks both file names by index and reports INVAL_CHARS for each invalid one, using the
        // matching label from viewNames.
        IntStream.range(0, 2).filter(ix -> !FileUtils2.isValidFileName(fromView[ix])).forEach(ix -> reportError(ErrorCode.INVAL_CHARS, "data logger " + viewNames[ix]));
    }

    /**
     * Validates the PLC configuration and registers the setup statements for its modules and devices.
     */
    protected void setup() {
        // Hardware counts are checked before the slot is replaced below, so those errors are
        // reported while the constructor's slot still targets the logger data.
        validateHardwareLimits();

        AdcPlc plc = project.getPlcConfig();

        // Check settings of each CPU port to determine if they are valid
        AdcCpuModule cpu = plc.getCpuModule();

        resultSlot = new SimpleResultSlot(this);
        resultSlot.setTarget(cpu);

        AdcEthernetPort[] ports = cpu.getEthernetPorts();
        String[] names = {"External", "Remote"};

        // With two ports, each is validated against the other one at index 1 - i; with a single
        // port the partner is null. A failure is reported with the port's label from names and the
        // exception message.
        for (int i = 0; i < ports.length; i++) {
            try {
                new PortConfigFetcher.EthernetPortValidator(ports[i]).validatePort(1 - i < ports.length ? ports[1 - i] : null);
            } catch (IllegalArgumentException ex) {
                reportError(ErrorCode.INVAL_CPU_IP_SETTING, names[i], ex.getMessage());
            }
        }

        // Check settings of each port to determine if DNS is needed
        InternetServiceSNTP sntp = plc.getSntpService();
        // DNS-dependent services are reported only when the port has no DNS. SNTP is reported when
        // its feature is enabled, the service is on and its address type is 1; mail is reported
        // when any SMTP service has address type 1.
        if (!plc.getEnetPort().isDnsAvailable()) {
            if (FeatureMatrix.Feature.SNTP.isEnabled() && sntp.getEnabled() && sntp.getAddressType() == 1) {
                reportError(ErrorCode.DNS_SERVICE_NOT_FOUND, "Network Time Service");
            }

            if (FeatureMatrix.Feature.MAIL.isEnabled() && (plc.getInternetServices().stream().anyMatch(s -> s instanceof InternetServiceSMTP && ((InternetServiceSMTP) s).getAddressType() == 1))) {
                reportError(ErrorCode.DNS_SERVICE_NOT_FOUND, "Mail Accounts");
            }
        }

        // Verify the HMI Pages Groups in the PLC are valid
        List<HMI> hmis = HMIDataManager.getInstance().getHMIs();
        // Raw helper that returns the first IdentifiablePart in the list whose name equals the
        // given name, or null when none matches; it serves for both page groups and start pages.
        BiFunction<List, String, IdentifiablePart> findByName = (l, n) -> (IdentifiablePart) l.stream().filter(x -> ((IdentifiablePart) x).getName().equals(n)).findFirst().orElse(null);
        List<HmiModule> hmiModules = plc.getHmiModules();
        // Each HMI module's page group must exist among the HMIs held by HMIDataManager, and its
        // start page is looked up among that group's editors only when the group is found.
        hmiModules.forEach(hmi -> {
            String hmiName = hmi.getName();
            String pageGrpName = hmi.getPageGroupName();
            IdentifiablePart hmiPlc = findByName.apply(hmis, pageGrpName);

            resultSlot.setTarget(hmi);
            if (hmiPlc == null) {
                reportError(ErrorCode.HMI_PAGE_GROUP_NOT_FOUND, pageGrpName, hmiName);
            } else {
                // Verify the HMI Start Pages in the PLC are valid
                String startPageName = hmi.getStartPageName();
                if (findByName.apply(((HMI) hmiPlc).getEditors(), startPageName) == null) {
                    reportError(ErrorCode.HMI_START_PAGE_NOT_FOUND, startPageName, pageGrpName, hmiName);
                }
            }
        });


        // Update the User Account List
        AdcUserAccountList uaList = project.getUserAccountList();
        // Maps every HMI module through the given getter, giving three lists in the same order as
        // hmiModules, so index i in each list describes the same module.
        Function<Function, List> hmiGetter = getter ->
                hmiModules.stream().map(h -> (String) getter.apply(h)).collect(Collectors.toList());
        uaList.setHmiIpAddrs(hmiGetter.apply((Function<HmiModule, String>) HmiIpAddressResolver::getCommonId));
        uaList.setHmiNames(hmiGetter.apply((Function<HmiModule, String>) HmiModule::getName));
        uaList.setHmiPartNumbers(hmiGetter.apply((Function<HmiModule, String>) AdcModule::getPartNumber));


        // The callback retargets the slot to the module at the feature's group, base and slot
        // before reporting, so each such error points at its module.
        FeatureMatrix.reportFeatures(project, (feature, location) -> {
            // Each reported feature moves the target to the module at its location
            // before reporting.
            resultSlot.setTarget(plc.getAdminModule(location.getGroup(), location.getBase(), location.getSlot()));
            reportError(feature.getExceptionType(), feature.describeFor(plc, location));
        });

        // Set the initial values/states for forceable tags
        applyEdit(new ForceDataEdit(this));

        // Building the ForceDataEdit fills forceEntriesByTag whether or not the edit turns out
        // significant, and applyEdit records it only when it is. The manager is then held disabled
        // for the statement registration below and for later compiling, until resetUndoStack
        // enables it.
        EditManager.disable();

        // index counts base groups in iteration order and is passed to setupChassisStatements as
        // the group index, separate from the group number.
        int index = 0;
        for (AdcBaseGroup group : plc.getBaseGroups()) {
            setupGroupStatements(group);
            setupChassisStatements(group, index++);
        }

        // An enabled automatic time zone offset requires a time zone offset tag
        if (sntp.getEnabled() && sntp.getOffsetSelection() == 0) {
            // Offset selection 0 needs a time zone offset tag; a null or deleted operand reports
            // NULL_TAG against the SNTP service.
            AdcDataOperand timeZoneOperand = sntp.getTimeOffsetTag();
            if (timeZoneOperand == null || timeZoneOperand.isDeleted()) {
                resultSlot.setTarget(sntp);
                reportError(ErrorCode.NULL_TAG, "'Time Zone Offset Tag' for Network Time Service", 1);
            }
        }

        // Register the Ethernet based connections
        if (cpu.isEthernetAvailable()) {
            // These four registrations run only when the CPU has Ethernet; drive modules and PX
            // groups below are registered either way.
            setupEipConnections(plc);

            setupPeerSyncs(plc);

            setupCpeClients(plc);

            setupMqttClients(plc);
        }

        setupDriveModules(plc);

        // Register the PX Modules
        for (AdcBaseGroup g : plc.getPxSystem()) {
            // One PxGroupInstruction is registered for each group in the PX system.
            registerStatement(new PxGroupInstruction(this, (PxGroup) g));
        }
    }

    /**
     * Errors equal to one already stored are dropped. Otherwise the binary search gives the
     * insertion point; a result of -3, for instance, means insert at index 2, which keeps the list
     * sorted. An error of fault severity is stored first and then thrown wrapped in a
     * RuntimeException, which aborts the caller.
     */
    public void addError(CompileError err) {
        // Ignore duplicate errors
        if (!errors.contains(err)) {
            // Keep the error list sorted
            int index = Collections.binarySearch(errors, err);
            if (index < 0)
                index = -index - 1;
            errors.add(index, err);

            if (err.getSeverity() == Severity.fault) {
                throw new RuntimeException(err);
            }
        }
    }

    /**
     * reportError and addErrorWithCause use error severity. All four helpers build a CompileError
     * that holds this validator and pass it to addError.
     */
    public void addErrorWithCause(ErrorCode stock, Throwable cause, Object... args) {
        addErrorWithSeverity(stock, Severity.error, cause, args);
    }

    public void reportError(ErrorCode stock, Object... args) {
        addErrorBySeverity(stock, Severity.error, args);
    }

    public void addErrorWithSeverity(ErrorCode stock, Severity level, Throwable cause, Object... args) {
        addError(new CompileError(this, stock, level, cause, args));
    }

    public void addErrorBySeverity(ErrorCode stock, Severity level, Object... args) {
        addError(new CompileError(this, stock, level, args));
    }

    /**
     * Returns the live list itself, so changes a caller makes to it bypass the sorting and
     * duplicate rules of addError.
     */
    public List<CompileError> getErrors() {
        return errors;
    }

    /**
     * Clear all errors
     */
    public void clearErrors() {
        errors.clear();
    }

    /**
     * Clear all errors for a specific task
     *
     * @param priority Task priority
     */
    public void clearTaskErrors(int priority) {
        // Finds the task by the current task number, not by the priority argument. Two probe
        // errors, built for priority + 1 and for Integer.MAX_VALUE, bound a range in the sorted
        // list. Removal happens only when an error equal to the first probe is present, and it
        // clears everything from there up to the second probe's insertion point. With no matching
        // task nothing changes.
        AdcTask task = getProject().findTask(getTaskNumber());
        if (task != null) {
            CompileError err1 = new CompileError(task, priority + 1);
            int first = Collections.binarySearch(errors, err1);
            if (first >= 0) {
                CompileError err2 = new CompileError(task, Integer.MAX_VALUE);
                int last = -Collections.binarySearch(errors, err2) - 1;
                errors.subList(first, last).clear();
            }
        }
    }

    /**
     * Returns true as soon as one error has a severity other than warning; an empty list gives
     * false.
     */
    public boolean hasNonWarningErrors() {
        boolean found = false;

        for (CompileError err : errors) {
            if (err.getSeverity() != Severity.warning) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * Compare the hardware limits of the CPU and the base groups against the counts from the project.
     * Add new compile errors for each invalid configuration.
     */
    public void validateHardwareLimits() {
        // Counts remote groups, meaning groups whose hub is an AdcRemoteSlaveModule, and collects
        // the numbers of those whose IO update option is not 0. It also checks the base and
        // interface-module limits of every group against its hub.
        AdcPlc plc = project.getPlcConfig();
        int numRGs = 0;
        List<Integer> illegalScan = new ArrayList<>();
        for (AdcBaseGroup group : plc.getPlcSystem()) {
            int id = group.getGroupNumber();
            AdcHubModule hubModule = group.getHubModule();
            if (hubModule instanceof AdcRemoteSlaveModule) {
                int updateOption = ((AdcRemoteSlaveModule) hubModule).getIOUpdateOption();
                if (updateOption != 0) {
                    illegalScan.add(id);
                }
                numRGs++;
            }
            int maxBases = hubModule.getMaxNumBases();
            if (group.getNumChassis() > maxBases)
                reportError(ErrorCode.MAX_BASES_EXCEEDED, id, maxBases);
            int maxIM = hubModule.getMaxNumGroupModules(AdcConfigInterfaceModule.class);
            if (group.getModuleCount(AdcConfigInterfaceModule.class) > maxIM)
                reportError(ErrorCode.MAX_GROUP_IM_EXCEEDED, id, maxIM);

            for (AdcBaseChassis base : group.getChassis()) {
                // Only chassis that implement ResourceUsageKeeper are checked, and each failure
                // reports the limit carried by the exception.
                if (base instanceof ResourceUsageKeeper) {
                    try {
                        ((ResourceUsageKeeper) base).validateResourceUsage();
                    } catch (ResourceUsageKeeper.ResourceUsageException e) {
                        reportError(ErrorCode.MAX_DEVICES_EXCEEDED, "modules", e.getLimit());
                    }
                }
            }
        }

        AdcCpuModule cpu = plc.getCpuModule();
        // These limits stay 0 when the CPU has no remote support, so any remote group,
        // non-standard scan group, remote drive or AMC module is then reported as over its limit.
        int maxRGs = 0;
        int maxScanTypes = 0;
        int maxRemoteGs = 0;
        int maxAMCDrives = 0;
        if (cpu.supportsRemote()) {
            AdcCpuModule.RemoteInterface remote = (AdcCpuModule.RemoteInterface) cpu;
            maxRGs = remote.getMaxNumRemoteGroups();
            maxScanTypes = remote.getMaxNumNonStdRemoteScanGroups();
            maxRemoteGs = remote.getMaxNumGsDrives();
            maxAMCDrives = remote.getMaxAmcModules();
        }
        if (numRGs > maxRGs) {
            reportError(ErrorCode.MAX_DEVICES_EXCEEDED, "remote base groups", maxRGs);
        }
        if (illegalScan.size() > maxScanTypes) {
            // The group numbers are listed through joinGroupNumbers, so groups 2, 3 and 5 appear
            // as "2, 3, and 5".
            reportError(ErrorCode.SIZE_ERR_NON_STD_SCAN_TYPES, joinGroupNumbers(illegalScan), maxScanTypes);
        }

        if (plc.getNumEdrives() > maxRemoteGs) {
            reportError(ErrorCode.MAX_DEVICES_EXCEEDED, "GS drives", maxRemoteGs);
        }

        // Validate Protos X limits
        PxSystem vector = plc.getPxSystem();
        int maxGroups = vector.getMaxNumGroups(cpu);
        if (vector.size() > maxGroups) {
            reportError(ErrorCode.MAX_DEVICES_EXCEEDED, "Protos X groups", maxGroups);
        }

        if (plc.getNumAmcModules() > maxAMCDrives) {
            reportError(ErrorCode.MAX_DEVICES_EXCEEDED,"AMC modules", maxAMCDrives);
        }

        int maximum = cpu.getMaxNumSystemModules(AdcConfigInterfaceModule.class);
        if (plc.getModuleCount(AdcConfigInterfaceModule.class) > maximum)
            reportError(ErrorCode.MAX_DEVICES_EXCEEDED, "intelligent and AMC modules", maximum);

        maximum = cpu.getMaxNumSystemModules(AdcCommInterfaceModule.class);
        if (plc.getModuleCount(AdcCommInterfaceModule.class) > maximum)
            reportError(ErrorCode.MAX_DEVICES_EXCEEDED, "communication modules", maximum);

        try {
            plc.getPxSystem().getResourceUsageKeeper(cpu).validateResourceUsage();
        } catch (ResourceUsageKeeper.ResourceUsageException e) {
            // The exception is cast to SystemCapacityException, and one error is reported for each
            // element it holds, using that element's key and limit.
            PxSystem.SystemCapacityException ex = (PxSystem.SystemCapacityException) e;
            IntStream.range(0, ex.getNumElements()).forEach(index -> reportError(ErrorCode.MAX_DEVICES_EXCEEDED, ex.getKey(index), ex.getElement(index).getLimit()));
        }

        // Determine if cpu supports ethernet/ip and find the maximum capacity
        if (cpu.supportsEip()) {
            // The device count is checked first. Then the IO, explicit and multicast counts,
            // summed over all devices, are compared with their CPU limits, and IO plus explicit is
            // compared with the total limit; 10 IO and 8 explicit messages against a total limit
            // of 16 report 18 and 16.
            AdcCpuModule.EipInterface eipCapacity = (AdcCpuModule.EipInterface) cpu;
            int max = eipCapacity.getMaxNumEipDevices();

            // If the number of devices are exceeded return error
            if (plc.getNumEipDevices() > max) {
                reportError(ErrorCode.MAX_DEVICES_EXCEEDED, "EtherNet/IP devices", max);
            }

            // If there are any eip devices, check the i/o quantity limits
            Vector<AdcEthernetIPDevice> eipDevices = plc.getEipDevices();
            if (eipDevices.size() > 0) {
                // Initialize the quantity variables
                int ioMessages = 0;
                int expMessages = 0;
                int multicastConns = 0;

                // Tally the quantities of each eip device
                for (AdcEthernetIPDevice device : eipDevices) {
                    ioMessages += device.getNumberOfDefinedIOMessages();
                    expMessages += device.getNumberOfDefinedExpMessages();
                    multicastConns += device.getNumberOfIOMulticastConnections();
                }

                // Verify the tally does not exceed the maximum allowed
                max = eipCapacity.getMaxNumEipMulticastConnections();
                if (multicastConns > max) {
                    reportError(ErrorCode.MAX_EIP_MULTICAST_CONNS_EXCEEDED, multicastConns, max);
                }

                max = eipCapacity.getMaxNumEipIOMessages();
                if (ioMessages > max) {
                    reportError(ErrorCode.MAX_EIP_IO_MESSAGES_EXCEEDED, ioMessages, max);
                }

                max = eipCapacity.getMaxNumEipExpMessages();
                if (expMessages > max) {
                    reportError(ErrorCode.MAX_EIP_EXP_MESSAGES_EXCEEDED, expMessages, max);
                }

                max = eipCapacity.getMaxNumEipMessages();
                if (ioMessages + expMessages > max) {
                    reportError(ErrorCode.MAX_EIP_TOTAL_MESSAGES_EXCEEDED, ioMessages + expMessages, max);
                }


            }


        } else {
            // Without EIP support, any EIP device, an enabled internal EIP server or any EMSG
            // instruction in the project is reported as INVAL_EIP_SETTINGS.
            AdcEthernetIPServer server2 = plc.getInternalServer(AdcEthernetIPServer.class);
            // Verify the Additional Internal Ethernet/IP Server setting does not need to be enabled
            if (!plc.getEipDevices().isEmpty() || server2.getEnable()
                    || !project.getInstructions(AdcInst_EMSG.class).isEmpty()) {
                reportError(ErrorCode.INVAL_EIP_SETTINGS);
            }
        }

        // Determine if cpu supports CPoE and find the maximum capacity
        int maxConn = cpu.supportsCpe() ? ((AdcCpuModule.CpeInterface) cpu).getMaxNumCpeDevices() : 0;

        // If the number of devices are exceeded return error
        if (plc.getNumCpeDevices() > maxConn) {
            reportError(ErrorCode.MAX_DEVICES_EXCEEDED, "CPoE devices", maxConn);
        }

        // Determine the maximum number of ProNET devices
        maxConn = cpu.getMaxNumPeerSyncDevices();

        // If the number of devices are exceeded return error
        if (plc.getNumPeerSyncDevices() > maxConn) {
            reportError(ErrorCode.MAX_DEVICES_EXCEEDED, "ProNET devices", maxConn);
        }

        // Without internet-service support both the service limit and the HMI limit are 0, so any
        // configured service or HMI module is then reported.
        AdcCpuModule.IntSvcInterface isi = cpu.supportsIntSvc() ? (AdcCpuModule.IntSvcInterface) cpu : null;
        // Determine the max of all internet services services
        int maxServices = isi != null ? isi.getMaxNumIntSvcDevices() : 0;

        // Determine the max number of hmi modules displays per plc
        int maxHMI = isi != null ? isi.getMaxNumHmiModules() : 0;

        // Check for too many mail service connections
        if (plc.getInternetServices().size() > maxServices) {
            reportError(ErrorCode.MAX_DEVICES_EXCEEDED, "mail accounts", maxServices);
        }

        // Verify the HMI limitations
        if (plc.getNumHmiModules() > maxHMI) {
            reportError(ErrorCode.MAX_DEVICES_EXCEEDED, "HMI displays", maxHMI);
        }
    }

    /**
     * Walks every slot of every chassis and skips slots without an admin module. Each module gets
     * at most one setup statement, taken from the first registered class it is an instance of;
     * modules matching no registered class get none.
     */
    private void setupGroupStatements(AdcBaseGroup group) {
        int groupNumber = group.getGroupNumber();
        for (AdcBaseChassis base : group.getChassis()) {
            int baseNumber = base.getBaseNumber();
            for (AdcSlot slot : base.getSlots()) {
                int slotNumber = slot.getSlotNumber();
                AdcModule module = slot.getAdminModule();
                if (module != null) {
                    for (Class<?> moduleClass : setupFactories.keySet()) {
                        if (moduleClass.isInstance(module)) {
                            registerStatement(setupFactories.get(moduleClass).createSetupStmt(this, module, groupNumber, baseNumber, slotNumber));
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Group 0 keeps these defaults and registers nothing, because statements are created only for
     * groups other than 0. Other groups take their scan settings from the module in slot 0 of base
     * 1 when it is an AdcRemoteSlaveModule; otherwise they keep option 1, offsets 0 and IO base 1.
     */
    private void setupChassisStatements(AdcBaseGroup group, int groupIndex) {
        int scanOption = 1;
        int clockOffset = 0;
        int ioBase = 1;
        int ioBaseOffset = 0;
        int groupNumber = group.getGroupNumber();
        if (groupNumber != 0) {
            AdcBaseChassis base = group.getBaseChassis(1);
            AdcModule module = base == null ? null : base.getAdminModule(0);
            if (module instanceof AdcRemoteSlaveModule) {
                AdcRemoteSlaveModule rgm = (AdcRemoteSlaveModule) module;
                scanOption = rgm.getIOUpdateOption();
                clockOffset = rgm.getScanBaseOption();
                // Scan base option 0 takes the scan-base IO number and offset; any other value
                // takes the time-base pair.
                if (clockOffset == 0) {
                    ioBase = rgm.getScanBaseIONumber();
                    ioBaseOffset = rgm.getScanBaseIOOffset();
                } else {
                    ioBase = rgm.getTimeBaseIONumber();
                    ioBaseOffset = rgm.getTimeBaseIOOffset();
                }
            }
        }
        // preScan numbers, from 1, only the bases that have IO modules: with bases 1, 2 and 3
        // where base 2 has none, base 1 gets 1 and base 3 gets 2.
        int preScan = 1;
        for (AdcBaseChassis base : group.getChassis()) {
            int baseNumber = base.getBaseNumber();
            if (base.hasIoModules() && groupNumber != 0) {
                registerStatement(new SetBaseCommand(this, groupIndex, preScan++, groupNumber, baseNumber, scanOption, clockOffset, ioBase, ioBaseOffset));
            }
        }
    }

    private void setupEipConnections(AdcPlc plc) {
        AdcCpuModule cpu = plc.getCpuModule();

        AdcEthernetPort port = cpu.getEnetPort();
        int ipMode = port.getIpMode();

        // Create EIP Server statements
        Vector<AdcInternalServerModule> servers = plc.getInternalServers();
        int index = 0;
        // Only servers of type serverModeOneAlt that are enabled get an EipServerCommand, and each
        // receives the port's IP mode.
        for (AdcInternalServerModule m : servers) {
            if (m.serverType() == AdcInternalServerModule.serverModeOneAlt) {
                if (((AdcEthernetIPServer) m).getEnable())
                    registerStatement(new EipServerCommand(this, (AdcEthernetIPServer) m, ipMode));
            }
        }

        // Create EIP Device statements
        int port1Timeout = plc.getCpuModule().getEnetPort().getDataQueryTimeout();
        Vector<AdcEthernetIPDevice> devices = plc.getEipDevices();
        // cnt counts only devices of type 1, so the slot index is a device's position among the
        // registered devices, not in the whole list. Every device command gets the port's data
        // query timeout.
        int cnt = 0;
        for (AdcEthernetIPDevice iod : devices) {
            int deviceType = iod.deviceType();
            if (deviceType == 1) {
                resultSlot.setTarget(iod, cnt++);
                registerStatement(new EipDeviceCommand(this, (AdcEthernetIPClient) iod, port1Timeout));
            }
        }
    }

    private void setupMqttClients(AdcPlc plc) {
        int port1Timeout = plc.getCpuModule().getEnetPort().getDataQueryTimeout();
        Vector<AdcMQTTDevice> devices = plc.getMQTTDevices();
        // Same pattern as the EIP devices: only type-1 MQTT devices are registered, and they are
        // indexed among themselves.
        int cnt = 0;
        for (AdcMQTTDevice iod : devices) {
            int deviceType = iod.deviceType();
            if (deviceType == 1) {
                resultSlot.setTarget(iod, cnt++);
                registerStatement(new SetMqttBlock(this, (AdcMQTTClient) iod, port1Timeout));
            }
        }
    }

    private void setupPeerSyncs(AdcPlc plc) {
        // Create Peer Sync Publisher ProNET connections
        Vector<PeerSync> devices = plc.getPeerSyncPublisherDevices();
        // The publisher and subscriber counters each start at 0, so the two lists are indexed
        // independently.
        int cnt = 0;
        for (PeerSync sync : devices) {
            resultSlot.setTarget(sync, cnt++);
            registerStatement(new PeerPublisherInstruction(this, sync));
        }

        // Create Peer Sync Subscriber ProNET connections
        devices = plc.getPeerSyncSubscriberDevices();
        cnt = 0;
        for (PeerSync sync : devices) {
            resultSlot.setTarget(sync, cnt++);
            registerStatement(new PeerSubscriberInstruction(this, sync));
        }
    }

    private void setupCpeClients(AdcPlc plc) {
        Vector<AdcCustomProtocolClient> devices = plc.getCpeDevices();
        int cnt = 0;
        for (AdcCustomProtocolClient cpeClient : devices) {
            resultSlot.setTarget(cpeClient, cnt++);
            registerStatement(new SetCpeInstruction(this, cpeClient));
        }
    }

    private void setupDriveModules(AdcPlc plc) {
        Vector<AdcGsDriveModule> devices = plc.getEdrives();
        // Here cnt advances for every drive, including drive types other than 1 to 5, which
        // register nothing, so the slot index matches the drive's position in getEdrives.
        int cnt = 0;
        for (AdcGsDriveModule module : devices) {
            resultSlot.setTarget(module, cnt++);
            if (module.getDriveType() == 1) {
                registerStatement(new Gs1DriveCommand(this, (AdcGs1DriveModule) module));
            } else if (module.getDriveType() == 2) {
                registerStatement(new SetGs2Command(this, (AdcGs2DriveModule) module));
            } else if (module.getDriveType() == 3) {
                registerStatement(new SetGs3Command(this, (AdcGs3DriveModule) module));
            } else if (module.getDriveType() == 4) {
                registerStatement(new Gs4DriveConfig(this, (AdcGs4DriveModule) module));
            } else if (module.getDriveType() == 5){
                registerStatement(new SetGs20Command(this, (AdcGs20DriveModule) module));
            }
        }
    }

    /**
     * Enable the EditManager again
     */
    protected void resetUndoStack() {
        EditManager.enable();
    }

    public boolean isOfflineMode() {
        return projectMode == 9;
    }

    /**
     * Non-significant edits are neither performed nor recorded. For a significant edit the manager
     * is enabled just long enough to perform and record it, and it is then disabled again whatever
     * its state was before the call.
     */
    public void applyEdit(SignificantEdit edit) {
        if (edit.isSignificant()) {
            // Enable EditManager
            EditManager.enable();
            // Make actual project change
            edit.performEdit();
            // Add edit to the undo stack
            EditManager.recordEdit(edit);
            // Disable EditManager
            EditManager.disable();
        }
    }

    /**
     * Tries the dictionary by exact name first; otherwise it parses the name as an operand and
     * returns null when parsing fails. For an array reference, the array and its index tags are
     * looked up by name, UNDEFINED_TAG is reported for each missing one, and index tags that are
     * found replace the parsed ones in the column and row references. The parsed tag is returned
     * even when errors were reported.
     */
    public AdcAbstractTag resolveTag(String tagname) {
        AdcAbstractTag tag = tagDictionary.getTagByName(tagname);

        if (tag == null) {
            // Use TagUtils.parseOperand to attempt to extract the individual tags from array tags
            AdcDataOperand op = TagUtils.parseOperand(tagname, tagDictionary, new TagDataTypeMap(), false);

            if (op == null)
                return null;

            tag = op.getTag();
            if (tag instanceof AdcArrayTag) {
                // Resolve all of the individual tags of the array reference
                AdcArrayTag PLCArrayTag = (AdcArrayTag) tag;
                AdcAbstractTag arrayTag = PLCArrayTag.getArrayTagRef().getTag();
                if (tagDictionary.getTagByName(arrayTag.getTagName()) == null)
                    reportError(ErrorCode.UNDEFINED_TAG, tagname);
                AdcDataOperand colRef = PLCArrayTag.getColTagRef();
                AdcAbstractTag colTag = colRef.getTag();
                if (colTag instanceof AdcTag) {
                    AdcAbstractTag newCol = tagDictionary.getTagByName(colTag.getTagName());
                    if (newCol == null)
                        reportError(ErrorCode.UNDEFINED_TAG, tagname);
                    else
                        colRef.setData(newCol);
                    // The row reference is looked at only when the column tag is an AdcTag, and a
                    // reference without a row is skipped.
                    AdcDataOperand rowRef = PLCArrayTag.getRowTagRef();
                    if (rowRef != null) {
                        AdcAbstractTag rowTag = rowRef.getTag();
                        if (rowTag instanceof AdcTag) {
                            AdcAbstractTag newRow = tagDictionary.getTagByName(rowTag.getTagName());
                            if (newRow == null) {
                                reportError(ErrorCode.UNDEFINED_TAG, tagname);
                            } else
                                rowRef.setData(newRow);
                        }
                    }
                }
            }
        }

        return tag;
    }

    /**
     * Entries are collected tag by tag in HashMap order, so no particular order of tags is
     * guaranteed.
     */
    public List<ForceEntry> getAllForceEntries() {
        List<ForceEntry> allList = new ArrayList<>();
        for (Vector<ForceEntry> forceList : forceEntriesByTag.values()) {
            allList.addAll(forceList);
        }
        return allList;
    }

    /**
     * The key is the tag's own name, the referenced array's name, or the base tag's name for a
     * bit-of-word tag; any other kind of tag gives a null key. Returns null when nothing is stored
     * under the key.
     */
    public Vector<ForceEntry> getForceEntries(AdcAbstractTag tag) {
        String key = null;
        if (tag instanceof AdcTag) {
            key = tag.getTagName();
        } else if (tag instanceof AdcArrayTag) {
            key = ((AdcArrayTag) tag).getArrayTagRef().getTagName();
        } else if (tag instanceof AdcBitOfWordTag) {
            key = ((AdcBitOfWordTag) tag).getBaseTagRef().getTagName();
        }
        return forceEntriesByTag.get(key);
    }

    /**
     * Generates code to force values onto different tags.
     *
     * @return a group holding a force statement for each
     * force entry of the force tag names
     */
    protected InstructionGroup buildForceList() {
        // Statements follow the HashSet order of forceTagNames and, within a name, the order in
        // which its entries were stored.
        InstructionGroup list = new PlainGroup();
        for (String tagName : forceTagNames) {
            for (ForceEntry entry : forceEntriesByTag.get(tagName)) {
                list.getInstructions().add(entry.createForceStatement());
            }
        }
        return list;
    }

    public void setForceEnabled(boolean enabled) {
        forceEnabled = enabled;
    }

    public boolean isForceEnabled() {
        return forceEnabled;
    }

    public void setValidateOnly(boolean validate) {
        validateOnly = validate;
    }

    public boolean isValidateOnly() {
        return validateOnly;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public void setTaskNumber(int taskNumber) {
        this.taskNumber = taskNumber;
    }

    public void setScanner(Statement scanner) {
        this.scanner = scanner;
    }

    public int getTaskType() {
        return taskType;
    }

    public int getTaskNumber() {
        return taskNumber;
    }

    /**
     * Puts the task number in the upper 16 bits and the type in the lower 16: number 3 and type 2
     * give 3 << 16 | 2 = 196610 (0x30002). A negative type also sets every upper bit.
     */
    public int getTaskId() {
        return (taskNumber << 16) | taskType;
    }

    public void setTaskName(String name) {
        taskName = name;
    }

    public String getTaskName() {
        return taskName;
    }

    AdcTask findTaskForProgram(AdcRllProgram prog) {
        return null;
    }

    public ResultSlot getCompileSink() {
        return resultSlot;
    }

    public void setCompileSink(ResultSlot compileSink) {
        this.resultSlot = compileSink;
    }

    /**
     * @return Most recent rung number
     */
    public int getRungNumber() {
        // Outside rung compiling the sink is not a RungStatement, so the rung number is 0, and
        // getRungAndStep returns a new {0, 0}.
        return resultSlot instanceof RungStatement ? ((RungStatement) resultSlot).getRungNumber() : 0;
    }

    public int[] getRungAndStep() {
        return resultSlot instanceof RungStatement ? ((RungStatement) resultSlot).getRungPosition() : new int[2];
    }

    /**
     * Moves the current sink to a program position, so errors reported afterwards point at that
     * rung and step.
     */
    public void markPosition(AdcRllProgram prog, int rung, int step) {
        resultSlot.setTarget(prog, rung, step);
    }

    public int[] getCurrentPositions() {
        return resultSlot.getIndices();
    }

    public Statement getScanner() {
        return scanner;
    }

    public AdcStage getCurrentStage() {
        return currentStage;
    }

    public Collection<RungCounterBlock> getSetupCollectors() {
        return setupCollectors.values();
    }

    /**
     * Sums the code sizes of the per-class rung collectors, not of the statements themselves;
     * countStatements does the latter.
     */
    public int countSetupEntries() {
        int count = 0;

        for (RungCounterBlock cmdRungs : setupCollectors.values()) {
            count += cmdRungs.getCodeSize();
        }

        return count;
    }

    /**
     * Stores the statement by key, then counts it under its command class. The first statement of
     * a class creates that class's collector; if createRung returns null, the statement stays
     * stored by name but nothing is counted, and the next statement of that class tries to create
     * the collector again.
     */
    public void registerStatement(CommandBlock stmt) {
        statementsByName.put(stmt.getKey(), stmt);
        Class<? extends CommandBlock> cls = stmt.getCommandClass();

        RungCounterBlock rung = setupCollectors.get(cls);
        if (rung == null) {
            rung = stmt.createRung();
            if (rung == null)
                return;
            setupCollectors.put(cls, rung);
        }

        rung.incrementRungCount();
    }

    public Collection<CommandBlock> getSortedStatements() {
        // Orders by name, then by the difference of command ids: names "A" with ids 2 and 1 and
        // "B" sort as A/1, A/2, B. Statements equal on both name and id count as one element of
        // the TreeSet, so only the first is kept.
        final Comparator<CommandBlock> comparator = new Comparator() {
            public int compareCommands(CommandBlock stmtOne, CommandBlock stmtTwo) {
                int result = stmtOne.getName().compareTo(stmtTwo.getName());
                if (result == 0) {
                    result = stmtOne.getCmdId() - stmtTwo.getCmdId();
                }
                return result;
            }

            @Override
            public int compare(Object o1, Object o2) {
                return compareCommands((CommandBlock) o1, (CommandBlock) o2);
            }
        };

        Set<CommandBlock> list = new TreeSet<>(comparator);
        // clearState runs on each stored statement as it is collected, so every call resets their
        // state; each call also builds a new set.
        statementsByName.values().stream()
                .peek(s -> s.clearState()).forEach(stmt -> list.add(stmt));
        return list;
    }

    /**
     * @return The total code size of all setup statements
     */
    public int countStatements() {
        int size = 0;

        for (CommandBlock stmt : statementsByName.values()) {
            size += stmt.getCodeSize();
        }

        return size;
    }

    /**
     * Counts per command class starting at 1: the first call for a class returns 1, the next 2,
     * and so on.
     */
    public int nextStatementIndex(CommandBlock cb) {
        Class<? extends CommandBlock> cls = cb.getCommandClass();

        Integer digitObj = statementCounts.get(cls);
        int idx = digitObj == null ? 0 : digitObj.intValue();
        statementCounts.put(cls, ++idx);
        return idx;
    }

    /**
     * Go through all of the instruction sets in the group and replace
     * or perform any preprocessing required on instructions.
     *
     * @param group the container to compile
     * @param prg   the group receiving the generated statements
     */
    public void compileBlock(RungContainer group, PlainGroup prg) {
        // Active containers are skipped entirely. Instructions are visited in ascending key order,
        // and each key packs the rung in its upper 16 bits and the step in its lower 16, so key
        // 0x00050003 points errors at rung 5, step 3.
        if (!group.isActive()) {
            HashMap<Operand2, Integer> instructions = new HashMap<>();
            TreeMap ie = group.getInstructions();
            for (Integer key : (Set<Integer>) ie.keySet()) {
                AdcInstruction link = (AdcInstruction) ie.get(key);
                int position = key;
                resultSlot.setTarget(group.getProgram(), (position >> 16) & 0xFFFF, position & 0xFFFF);

                Operand2 opr;
                // A preprocessable instruction emits a statement into prg that writes a new 2-wide
                // main-task register, and that register becomes its operand; other instructions
                // become an operand directly and emit no statement. Each operand is mapped back to
                // its key.
                if (link.preProcessable()) {
                    opr = new AddressOperand(getMainTaskRegs(), 2);
                    prg.addInstruction(this, (Statement) getEmitter().createWithOperand(this, link, opr));
                } else {
                    opr = (Operand2) getEmitter().create(this, link);
                }
                instructions.put(opr, key);
            }

            // Remove any empty instruction entries
            Iterator<AbstractLink> itr = group.getItems().iterator();

            while (itr.hasNext()) {
                AbstractLink entry = itr.next();
                if (entry.isEmpty())
                    itr.remove();
            }

            // Disable further editing
            group.setReadOnly(true);

            // Sorting by key puts the operands in rung and step order, whatever order the HashMap
            // held them in.
            Vector<Map.Entry<Operand2, Integer>> entries = new Vector<>(instructions.entrySet());

            Collections.sort(entries, new Comparator() {
                public int compareEntries(Map.Entry<Operand2, Integer> entry1, Map.Entry<Operand2, Integer> entry2) {
                    int leftKey = entry1.getValue();
                    int rightKey = entry2.getValue();
                    return leftKey - rightKey;
                }

                @Override
                public int compare(Object o1, Object o2) {
                    return compareEntries((Map.Entry<Operand2, Integer>) o1, (Map.Entry<Operand2, Integer>) o2);
                }
            });

            List<Operand2> operands = new ArrayList<>();
            for (Map.Entry<Operand2, Integer> entry : entries) {
                operands.add(entry.getKey());
            }

            // Constant tags used by this container's instructions go through ConstNameEdit before
            // any child container is compiled.
            registerConstants(group.getInstructions().values());

            // Every remaining item is cast to RungContainer. Each child is compiled depth-first
            // into the same prg, and its block reference joins the operand list after this
            // container's own operands.
            for (AbstractLink item : group.getItems()) {
                RungContainer block = (RungContainer) item;
                compileBlock(block, prg); // Call method recursively
                operands.add(block.getBlockRef());
            }

            Operand2 blockRef = null;
            VariableInstruction runner = null;

            // More than one operand: combine them with runner instructions.
            // One operand: the block is a reference to that condition.
            // No operand: the block runs unconditionally.
            int count = operands.size();
            // Several operands are chained through runners. Take a, b and c with a runner that
            // reports isLong after two operands: r1 gets a and b; at c, r1 is emitted and r2
            // starts with r1's register followed by c; r2 is emitted last and its register becomes
            // the block reference.
            if (count > 1) {
                for (Operand2 in : operands) {
                    if (runner == null || runner.isLong()) {
                        if (runner != null)
                            prg.addInstruction(this, runner);
                        AddressOperand runnerRef = new AddressOperand(getMainTaskRegs(), 2);

                        runner = group.createRunner(this, runnerRef);

                        // Chain the result of the previous runner into the new one
                        if (blockRef != null)
                            runner.addLast(blockRef);
                        blockRef = runnerRef;
                    }

                    // Child block references are not in the map, so their index is -1, which
                    // targets rung 65535 and step 65535 because (-1 >> 16) & 0xFFFF and -1 &
                    // 0xFFFF are both 0xFFFF.
                    Integer idxObj = instructions.get(in);
                    int index = idxObj != null ? idxObj.intValue() : -1;
                    // Set the source of errors to the current element
                    resultSlot.setTarget(group.getProgram(), (index >> 16) & 0xFFFF, index & 0xFFFF);

                    runner.addLast(in);
                }

                prg.addInstruction(this, runner);

            } else if (count == 1) {
                // With one operand, and a setting instruction that is absent or compoundable, a
                // non-address operand is resolved through a DummyInstruction. The resolved operand
                // is used as is when the dummy has inputs or the result is constant; otherwise it
                // is ANDed with the constant one into a new 2-wide register.
                blockRef = operands.get(0);

                LadderNode node = group.getSettings();
                AdcInstruction ldr = node == null ? null : node.getInstruction();
                if (ldr == null || ldr.isCompoundable()) {
                    if (!(blockRef instanceof AddressOperand)) {
                        DummyInstruction dum = new DummyInstruction(this);

                        // Resolve the operand to any constant bits (or constant operand)
                        Operand2 rop = dum.resolveOperand(blockRef);
                        if (dum.hasInputs() || rop.isConst()) {
                            blockRef = rop;
                            prg.addInstruction(this, dum);
                        } else {
                            AddressOperand andRef = new AddressOperand(getMainTaskRegs(), 2);
                            AndInstruction aiAnd = new AndInstruction(this, andRef);
                            aiAnd.addLast(getOneConstant());
                            aiAnd.addOperand(blockRef, rop);
                            blockRef = andRef;
                            prg.addInstruction(this, aiAnd);
                        }
                    }
                }

            } else {
                // No conditions: use the constant one as block reference
                blockRef = getOneConstant();
            }

            // Parent containers read this reference through getBlockRef when they combine their
            // own operands.
            group.setBlockRef(blockRef);
        }
    }

    /**
     * Affects only data operands that hold an AdcConstTag. Each one gets its own ConstNameEdit,
     * which applyEdit performs and records only when the constant has a name.
     */
    public void registerConstants(Collection<AdcInstruction> instSet) {
        for (AdcInstruction inst : instSet) {
            for (Object obj : inst.getDataOperands()) {
                if (obj instanceof AdcDataOperand) {
                    AdcAbstractTag dd = ((AdcDataOperand) obj).getData();
                    if (dd instanceof AdcConstTag) {
                        applyEdit(new ConstNameEdit((AdcConstTag) dd));
                    }
                }
            }
        }
    }

    public int getStatementCount() {
        return statementCount;
    }

    /**
     * Outside a subtask, the FIFO gets a persistent symbol named SCAN_FIFO_NAME, sized in bits to
     * its buffer, and the next buffer index counted from 0. Inside a subtask it goes to the
     * current subtask's builder instead. Two main FIFOs of 8 and 4 elements get indices 0 and 1
     * and add 12 to scanSize.
     */
    public void addScanStatement(ArrayFifoBlock stmt) {
        LayoutBuilder builder = registerPool.getCurrentSubtaskEntry();
        if (builder == null) {
            PersistSymOperand sym = new PersistSymOperand(this, stmt.getInstruction(), AdcInst_AFL.NONE.intValue(), SCAN_FIFO_NAME);
            sym.setSize(stmt.getBufferSizeBits());
            scanStatements.add(sym);
            stmt.setBufferIndex(statementCount);
            ++statementCount;
            scanSize += stmt.getNumElements();
        } else {
            builder.addBlock(stmt);
        }
    }

    /**
     * Main-task scan symbols come first, followed by those of every subtask.
     */
    public ArrayList<Operand2> getAllStatements() {
        ArrayList<Operand2> all = new ArrayList<>();
        all.addAll(scanStatements);
        all.addAll(registerPool.getAllSymbols());
        return all;
    }

    public int getTotalScanSize() {
        return scanSize + registerPool.getTotalSize();
    }

    /**
     * Data size is the offset from the system memory start: a position of 0x1800 with a start of
     * 0x1000 gives 2048. The long difference is narrowed to int.
     */
    protected void updateDataSize(long curPos) {
        dataSize = (int) (curPos - getSysMemStart());
    }

    public int getDataSize() {
        return dataSize;
    }

    /**
     * Each of these getters reads the CPU's configuration string again and decodes it; none of the
     * values are cached.
     */
    public long getSysMemStart() {
        return Long.decode(getConfigValue(MemoryParam.SYS_MEM_START_ADDR));
    }

    public long getProjMemStart() {
        return Long.decode(getConfigValue(MemoryParam.PROJ_MEM_START_ADDR));
    }

    public int getProjMemSize() {
        return Integer.decode(getConfigValue(MemoryParam.PROJ_MEM_SIZE));
    }

    public int getMaxDataSize() {
        return Integer.decode(getConfigValue(MemoryParam.DATA_MAX_SIZE));
    }

    public int getConstWordMaxSize() {
        return Integer.decode(getConfigValue(MemoryParam.CONST_WORD_MAX_MEM_SIZE));
    }

    public int getConstByteMaxSize() {
        return Integer.decode(getConfigValue(MemoryParam.CONST_BYTE_MAX_MEM_SIZE));
    }

    public int getScanWordMaxSize() {
        return Integer.decode(getConfigValue(MemoryParam.SCAN_WORD_MAX_MEM_SIZE));
    }

    public int getMaxFifoElems() {
        return Integer.decode(getConfigValue(MemoryParam.MAX_NUM_FIFO_ELEMS));
    }

    private String getConfigValue(MemoryParam valName) {
        AdcCpuModule cpu = project.getPlcConfig().getCpuModule();
        return lookupConfigValue(cpu, valName);
    }

    public AdcProject getProject() {
        return project;
    }

    public AdcPlc getPlcConfig() {
        return project.getPlcConfig();
    }

    public InstructionFactory getEmitter() {
        return emitter;
    }

    public CommandCodeMap getHelper() {
        return helper;
    }

    public TagManager getTagTracker() {
        return tagTracker;
    }

    public SubtaskManager getRegisterPool() {
        return registerPool;
    }

    public Layout getConstRegs() {
        return constRegs;
    }

    public Layout getStaticRegs() {
        return staticRegs;
    }

    public Layout getMainTaskRegs() {
        return selectRegisterSet(mainTaskRegs, subtaskRegs, "S");
    }

    public Layout getArrayElemRegs() {
        return selectRegisterSet(arrayElemRegs, subtaskArrayRegs, "A");
    }

    /**
     * Outside a subtask the default layout is used. Inside one, each subtask name gets its own
     * layout, created on first use with the given base name.
     */
    private Layout selectRegisterSet(Layout setDefault, Map<String, Layout> setsByName, String baseName) {
        // Use the register pool of the current subtask or return the default layout
        String key = registerPool.getCurrentSubtask();

        return key == null ? setDefault : getOrCreateRegSet(key, setsByName, baseName);
    }

    private Layout getOrCreateRegSet(String key, Map<String, Layout> regPools, String baseName) {
        // Retrieve a layout for a given key from the given map
        // If the layout is not found a new layout is created and added to the map
        Layout layout = regPools.get(key);
        if (layout == null) {
            layout = new Layout(this, baseName);
            regPools.put(key, layout);
        }

        return layout;
    }

    public LoopTracker getOutputBuffer() {
        return outputBuffer;
    }

    /**
     * While a subtask is active, this resets that subtask's layout rather than mainTaskRegs.
     */
    public void resetMainTaskRegs() {
        getMainTaskRegs().resetNameCounters();
    }

    /**
     * Built on first use in the static layout as a 2-wide register holding 1, and shared by every
     * later call; it must not be reached before the constructor has created staticRegs.
     */
    public AddressOperand getOneConstant() {
        if (oneConstant == null) {
            oneConstant = new AddressOperand(staticRegs, 2);
            oneConstant.setValue((byte) 1);
        }
        return oneConstant;
    }

    /**
     * A plain AddressOperand with no layout, created once and shared.
     */
    public AddressOperand getEmptyOperand() {
        if (emptyOperand == null) {
            emptyOperand = new AddressOperand();
        }
        return emptyOperand;
    }

    /**
     * Boolean categories use slot 0 and a 2-wide register; others use slot 1 with width argument
     * 0. Both hold all ones: (byte) ~0 is -1, and it widens to int -1, the same value as the
     * non-boolean case.
     */
    public AddressOperand getTypedConstant(TagCategory catg) {
        boolean isBool = catg.isBoolean();
        int index = isBool ? 0 : 1;
        if (typedConstants[index] == null) {
            typedConstants[index] = new AddressOperand(staticRegs, isBool ? 2 : 0);
            typedConstants[index].setValue(isBool ? (int) Byte.valueOf((byte) ~0).byteValue() : Integer.valueOf(-1).intValue());
        }
        return typedConstants[index];
    }

    public RootGroup getFunctionContext() {
        return functionContext;
    }

    /**
     * Constants are deduplicated before anything is placed. The layouts then go back to back in a
     * fixed order: constants, statics, array elements, main task, every subtask layout by name,
     * then every subtask array layout by name. Each starts at the end offset returned by the one
     * before, so if constants placed from 100 end at 140, statics start at 140.
     */
    protected long applyRegisterOffsets(long datCurOffs) {
        long endOffs;

        constRegs.dedupe();

        endOffs = constRegs.layout(datCurOffs);
        endOffs = staticRegs.layout(endOffs);
        endOffs = arrayElemRegs.layout(endOffs);
        endOffs = mainTaskRegs.layout(endOffs);

        Map[] regIndices = {subtaskRegs, subtaskArrayRegs};
        for (Map regIdx : regIndices) {
            for (Object regKey : regIdx.keySet()) {
                endOffs = ((Layout) regIdx.get(regKey)).layout(endOffs);
            }
        }

        return endOffs;
    }

    /**
     * Masks the tracker value to its low 28 bits, so 0x1234ABCD becomes 0x0234ABCD. If the lookup
     * throws, the message is logged at severe level and 0 is returned.
     */
    public int getTagAddress(AdcAbstractTag tag) {
        int result = 0;
        try {
            result = (int) tagTracker.getValue(tag) & 0xfffffff;
        } catch (Exception e) {
            AppLogger.logMessage(AppLogger.severeLevel, e.getMessage());
        }
        return result;
    }

    /**
     * After the tag is resolved through the tag manager, local tags are always rejected, constant
     * tags pass only when allowConst is set, and array references pass only when the column index
     * and any row index are constant tags; all other tags pass. A null tag is skipped.
     */
    public void checkIndexConst(AdcAbstractTag tag, boolean allowConst) {
        if (tag != null) {
            AdcAbstractTag opTag = getTagTracker().resolve(tag);

            boolean valid = true;
            if (opTag instanceof AdcLocalTag) {
                valid = false;
            } else if (opTag instanceof AdcConstTag) {
                valid = allowConst;
            } else if (opTag instanceof AdcArrayTag) {
                AdcArrayTag subref = (AdcArrayTag) opTag;

                AdcDataOperand row = subref.getRowTagRef();
                AdcDataOperand col = subref.getColTagRef();
                valid = (row == null || row.getData() instanceof AdcConstTag) && (col.getData() instanceof AdcConstTag);
            }

            if (!valid) {
                addErrorBySeverity(ErrorCode.INDEX_NOT_CONST, Severity.error, opTag.getTagName());
            }
        }
    }

    /**
     * When the operand has no tag, the type defaults to the category's first included type. A
     * failed check adds the override error when one is given; otherwise it adds INVAL_TAG_CATEGORY
     * with the tag's type name, the tag name and the category.
     */
    public void checkTagCategory(Operand2 operand, TagCategory catg, CompileError override) {
        AdcAbstractTag tag = operand.getTag();
        int srcType = catg.getInclType(0);

        if (tag != null) {
            srcType = TagCategory.getBaseDataType(tag);
        }

        boolean valid = catg.includesType(srcType);
        if (!valid) {
            if (override != null) {
                addError(override);
            } else {
                addErrorBySeverity(ErrorCode.INVAL_TAG_CATEGORY, Severity.error, TagCategory.getTypeName(tag), tag.getTagName(), catg);
            }
        }
    }

    public void checkNotConst(Operand2 operand) {
        AdcAbstractTag tag = operand.getTag();
        if (tag instanceof AdcConstTag) {
            // Uses the display name rather than the tag name in the error text.
            addErrorBySeverity(ErrorCode.INVAL_CONST, Severity.error, tag.getDisplayTagName());
        }
    }

    /**
     * Debug method used for displaying register offset information
     */
    public void dumpRegisters() {
        // Prints the tags, then every layout in the order applyRegisterOffsets places them, then
        // the subtask local tags.
        tagTracker.dump();

        System.out.println("========== Constants ==========");
        constRegs.dump();

        System.out.println("========== Static Constants ==========");
        staticRegs.dump();

        System.out.println("========== Array Element Registers ==========");
        arrayElemRegs.dump();

        System.out.println("========== Main Task Registers ==========");
        mainTaskRegs.dump();

        Map[] regIndices = {subtaskRegs, subtaskArrayRegs};
        String[] titleFix = {"", " Array Element"};
        for (int t = 0; t < regIndices.length; t++) {
            Map regIdx = regIndices[t];
            for (Object regKey : regIdx.keySet()) {
                System.out.println("========== Subtask '" + regKey + "'" + titleFix[t] + " Registers ==========");
                ((Layout) regIdx.get(regKey)).dump();
            }
        }

        registerPool.printLocalTags();
    }

    private final static String SCAN_FIFO_NAME = "SCANSTR";

    /**
     * Each constant creates its SetBlockCommand subclass by reflection through a
     * (ProjectValidator, long, int) constructor, so every listed class needs one; the reflective
     * call unboxes the address and offset. Reflection failures, including an exception thrown by
     * the constructor, return null.
     */
    public enum StatementType {
        DWORD(SetDwordBlockCommand.class),
        ARRAY(SetArrayBlock.class),
        BYTE(SetByteBlockCommand.class);

        private Class<? extends SetBlockCommand> stmtCls;

        StatementType(Class<? extends SetBlockCommand> stmtCls) {
            this.stmtCls = stmtCls;
        }

        public SetBlockCommand createStatement(ProjectValidator err, Long addr, Integer offs) {
            try {
                return stmtCls.getConstructor(ProjectValidator.class, long.class, int.class).newInstance(err, addr, offs);
            } catch (InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException iae) {
                return null;
            }
        }
    }

    /**
     * Constant names serve as the keys looked up in the configuration bundles, so renaming a
     * constant changes the key that is read.
     */
    enum MemoryParam {
        SYS_MEM_START_ADDR,
        PROJ_MEM_START_ADDR,
        PROJ_MEM_SIZE,
        CODE_MAX_SIZE,
        DATA_MAX_SIZE,
        CONST_WORD_MAX_MEM_SIZE,
        CONST_BYTE_MAX_MEM_SIZE,
        CONST_STR_MAX_SIZE,
        SCAN_WORD_MAX_MEM_SIZE,
        MAX_NUM_FIFO_ELEMS,
        DEFAULT_SRAM_SIZE_INDEX
    }

    interface SetupStmtFactory {
        /**
         * Builds a module's setup statement from its group, base and slot numbers.
         */
        CommandBlock createSetupStmt(ProjectValidator pm, AdcModule module, int group, int base, int slot);
    }

    /**
     * Pairs a project force entry with the operands its forcing statement needs: persistent
     * symbols for the force flag and the force value, and an operand for the forced tag.
     */
    public static class ForceEntry {
        private ProjectValidator context;
        private AdcForceTagEntry entry;

        private TagOperand tagOperand;
        private PersistSymOperand forceFlagRef;
        private PersistSymOperand forceValueRef;

        protected ForceEntry(ProjectValidator err, AdcForceTagEntry tag) {
            context = err;
            entry = tag;

            forceFlagRef = new PersistSymOperand(context, entry.getForceFlag(), true);
            AdcAbstractTag aat = entry.getForceTag();
            // Get the operand class for this force tag
            boolean isString = entry.isString();
            boolean isArray = entry.isArrayElem();
            // The operand is picked by kind: a string array element gets ArrayElementDirect, any
            // other array element ArrayElementOperand, a plain string AddressTagOperand, and
            // everything else TagOperand.
            tagOperand = isString && isArray ? new ArrayElementDirect(err, (AdcArrayTag) aat) :
                    isArray ? new ArrayElementOperand(err, (AdcArrayTag) aat) :
                            isString ? new AddressTagOperand(err, (AdcTag) aat) :
                                    new TagOperand(err, aat);
            forceValueRef = new PersistSymOperand(context, entry.getForceValue(), true);
        }

        public AdcAbstractTag getForceTag() {
            return entry.getForceTag();
        }

        public TagOperand getValueHolder() {
            return tagOperand;
        }

        public PersistSymOperand getForceFlagRef() {
            return forceFlagRef;
        }

        public PersistSymOperand getForceValueRef() {
            return forceValueRef;
        }

        public Statement createForceStatement() {
            // Boolean entries copy a byte, string entries copy string data and all others copy a
            // word; the boolean test comes first.
            return entry.isBoolean() ? new CopyByteOperation(context, forceFlagRef, forceValueRef, tagOperand) :
                    entry.isString() ? new CopyStringDataOperation(context, forceFlagRef, forceValueRef, tagOperand) :
                    new CopyWordOperation(context, forceFlagRef, forceValueRef, tagOperand);
        }

        public boolean isUsed() {
            return entry.isUsed();
        }

        public void setUsed(boolean val) {
            entry.setUsed(val);
        }
    }

    /**
     * Adds significant-ness to a ProjectEdit. Undo and redo
     * are skipped in offline mode.
     */
    public abstract static class SignificantEdit extends ProjectEdit {
        /**
         * Starts true; subclasses clear it when the edit changes nothing, and applyEdit then skips
         * the edit.
         */
        protected boolean significant = true;
        /**
         * Captured once at construction, so a later change of mode does not change this edit's
         * undo and redo.
         */
        private boolean offlineMode;

        protected SignificantEdit(ProjectValidator pm) {
            offlineMode = pm.isOfflineMode();
        }

        @Override
        public boolean isSignificant() {
            return significant;
        }

        @Override
        public void undo() {
            if (!offlineMode)
                super.undo();
        }

        @Override
        public void redo() {
            if (!offlineMode)
                super.redo();
        }

    }

    /**
     * Compares the project's forceable tags with the stored force data. A stored entry with the
     * same system id is reused when the comparator finds the tags equal, with its flag and value
     * refreshed and its used flag cleared; otherwise a new entry is made and the edit becomes
     * significant. A change in the number of entries also makes it significant.
     */
    private static class ForceDataEdit extends SignificantEdit {
        private Vector<AdcForceTagEntry> oldEntries;
        private Vector<AdcForceTagEntry> newEntries;

        protected ForceDataEdit(ProjectValidator err) {
            super(err);
            significant = false;

            oldEntries = project.getForceData();

            // Create a list of old system tag ids
            Vector oldIds = new Vector<>();
            for (AdcForceTagEntry fe : oldEntries) {
                oldIds.add(fe.getForceTag().getSystemId());
            }

            // Create an object for comparing force tag entries
            AdcForceTagEntry.ForceTagComparator comparator = new AdcForceTagEntry.ForceTagComparator();

            // Force tags will be checked against the old list
            newEntries = new Vector<>();

            // Check every tag in the project looking for forceable tags
            int count = 0;
            for (AdcTag tag : project.getTags()) {
                Boolean isForcable = tag.isForceable();
                if (isForcable != null && isForcable) {
                    // Check if array tags have force enabled and warn if there is a problem
                    if (TagUtils.isArrayTag(tag)) {
                        err.reportError(ErrorCode.ARRAY_FORCE_TAG, tag.getTagName());
                    }

                    // Restrict the maximum amount of force entries
                    if (count == 64) {
                        err.reportError(ErrorCode.TOO_MANY_FORCE_TAGS, 64);
                    }
                    count++;

                    // Search the original list for a match
                    int index = oldIds.indexOf(tag.getSystemId());
                    AdcForceTagEntry oldTag = index >= 0 ? oldEntries.get(index) : null;
                    AdcForceTagEntry newTag;

                    // If the old entry exists and the tags match update the entry with the new flag/value
                    if (oldTag != null && comparator.compare(tag, (AdcTag) oldTag.getForceTag()) == 0) {
                        newTag = oldTag;
                        newTag.update(tag.getInitForced(), tag.getInitForceValue());

                        // Clear the 'Used' flag
                        newTag.setUsed(false);
                    } else {
                        newTag = new AdcForceTagEntry(tag);
                        significant = true;
                    }
                    newEntries.add(newTag);

                    // Update the forcable tag map/list
                    String mainTagName = newTag.getMainTagName();
                    // The validator's map is filled here, during construction, for each forceable
                    // tag, before applyEdit decides whether to record the edit.
                    Vector<ForceEntry> dataList = err.forceEntriesByTag.get(mainTagName);
                    if (dataList == null) {
                        dataList = new Vector<>();
                        err.forceEntriesByTag.put(mainTagName, dataList);
                    }

                    ForceEntry fe = new ForceEntry(err, newTag);
                    dataList.add(fe);
                }
            }

            // If the length differ the tables must be regenerated
            if (newEntries.size() != oldEntries.size()) {
                significant = true;
            }
        }

        @Override
        public void undo() {
            // Undo and redo swap the project's whole force data list between the old and new
            // vectors before the base behaviour runs.
            project.setForceData(oldEntries);
            super.undo();
        }

        @Override
        public void redo() {
            project.setForceData(newEntries);
            super.redo();
        }
    }

    /**
     * A non-static inner class, so it needs a validator instance. It is significant only when the
     * constant has a name: redo clears the name, and undo restores the name saved at construction.
     */
    private class ConstNameEdit extends SignificantEdit {
        private AdcConstTag constTag;
        private String originalName;

        public ConstNameEdit(AdcConstTag ct) {
            super(ProjectValidator.this);

            constTag = ct;
            originalName = ct.getTagName();
            significant = originalName != null;
        }

        @Override
        public void undo() {
            constTag.setTagName(originalName);
            super.undo();
        }

        @Override
        public void redo() {
            constTag.setTagName(null);
            super.redo();
        }
    }
}
