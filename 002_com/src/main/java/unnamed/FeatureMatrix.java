/*
 * Works out which firmware version each PLC module in a project needs, based on the features that
 * the project configuration and ladder instructions use. A private shared instance holds, for each
 * module model, the version that introduced each feature group. Tester methods, reached through
 * the Feature constants, scan the project and record features at module locations in
 * featuresByLocation by way of markFeature. checkProject runs every tester, reports each recorded
 * feature whose module's configured version is too old, and then raises module config versions to
 * the newest version required. Both entry points keep their working state in instance fields and
 * clear it at the end, so calls on the shared instance must not overlap.
 */
package unnamed;

import com.renlalio.comm.data.Location;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.instruction.AdcInst_AIN;
import com.renlalio.common.model.instruction.AdcInst_CPS;
import com.renlalio.common.model.instruction.AdcInst_MAP;
import com.renlalio.common.model.instruction.AdcInst_PLS;
import com.renlalio.common.model.instruction.AdcInst_PST;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.HsModelIfc;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcEthernetIPServer;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcModuleKey;
import com.renlalio.common.model.plc.AdcP1Module;
import com.renlalio.common.model.plc.AdcP2ModelObject;
import com.renlalio.common.model.plc.AdcP2Module;
import com.renlalio.common.model.plc.AdcP3ModelObject;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcPortKey;
import com.renlalio.common.model.plc.AdcRemoteSlaveModule;
import com.renlalio.common.model.plc.AdcSerialInterfaceModule;
import com.renlalio.common.model.plc.HybridHsInputModule;
import com.renlalio.common.model.plc.InternetServiceSMTP;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.plc.p1.AdcModule_P1_540;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public class FeatureMatrix {

    /**
     * Created once when the class loads, so the constructor builds the model version tables a
     * single time for every static entry point.
     */
    private static final FeatureMatrix sharedInstance = new FeatureMatrix();

    /**
     * Uses the shared instance, so it shares featuresByLocation and taskInstructions with
     * reportFeatures.
     */
    public static List<Feature> featuresOf(AdcTask task) {
        return sharedInstance.collectTaskFeatures(task);
    }

    /**
     * The reporter gets each feature whose module firmware is older than required, with that
     * module's location, or with a null location when the feature has no version for the model.
     * Module config versions are also raised as a side effect.
     */
    public static void reportFeatures(AdcProject project, BiConsumer<Feature, Location> featureReporter) {
        sharedInstance.checkProject(project, featureReporter);
    }

    public static AdcVersionId firstVersion(int modelID) {
        SortedSet<AdcVersionId> versions = sharedInstance.versionsById.get(modelID);
        return versions == null ? null : versions.first();
    }

    public static AdcVersionId lastVersion(int modelID) {
        SortedSet<AdcVersionId> versions = sharedInstance.versionsById.get(modelID);
        return versions == null ? null : versions.last();
    }

    // One CSV row per model, with each group's firmware version placed in that group's column
    public static String getConfigVersions() {
        String sep = System.lineSeparator();
        // The reduce seed acts as if the previous column were INITIAL (ordinal 0) with empty text,
        // so the first group gets as many leading commas as its ordinal.
        HashMap.SimpleEntry<Map.Entry<FeatureGroup, AdcVersionId>, String> prev = new HashMap.SimpleEntry<>(
                new HashMap.SimpleEntry<>(FeatureGroup.INITIAL, null), ""
        );
        return "Module,"
                + Stream.of(FeatureGroup.values()).map(b -> b.toString()).collect(Collectors.joining(","))
                + sep
                + sharedInstance.versionsByModel.entrySet().stream().map(
                        e -> e.getKey() + ","
                                + e.getValue().entrySet().stream().map(e2 -> new HashMap.SimpleEntry<>(e2, "")).reduce(
                                prev, (CSV, Version) -> new HashMap.SimpleEntry<>(
                                        Version.getKey(),
                                        CSV.getValue() + IntStream.range(
                                                CSV.getKey().getKey().ordinal(), Version.getKey().getKey().ordinal()
                                        ).mapToObj(i -> ",").collect(Collectors.joining()) + Version.getKey().getValue()
                                )
                        ).getValue()
                ).collect(Collectors.joining(sep));
    }

    /**
     * Each constant pairs a display description with an enabled flag, an optional tester that
     * records where the feature is used, a message template and the instruction classes that
     * signal it. Constants without a tester are never recorded, so they never reach the reporter.
     */
    public enum Feature {
        MOBILE(true, (mg) -> mg.testMobile(),
                "Mobile",
                "The Mobile function is only available on newer firmware.\n"
                        + "Please upgrade the firmware or disable the function on the CPU module."
        ),
        BUF_CLR(true, (mg) -> mg.testBufferClearing(),
                "AIN Buffer", CompileError.ErrorCode.AIN_BUFFER_OPTION_NOT_ALLOWED,
                AdcInst_AIN.class
        ),
        REMOTE(true, (mg) -> mg.testRemote(),
                "P2 Remote", "Remote devices are only suuported by P2000 CPU with newer firmware.\n"
                + "Please upgrade the CPU firmware."
        ),
        SCM(true, (mg) -> mg.testScm(),
                "SCM", "SCM modles are only supported by newer firmware.\n"
                + "Please upgrade the firmware on %s."
        ),
        DUPLEX(true, (mg) -> mg.testDuplex(),
                "P3 Duplex", "Full duplex and RTS modes are only supported in P3000 with newer firmware.\n"
                + "Please upgrade the firmware on %s."
        ),
        EIP(true, (mg) -> mg.testEip(),
                "EIP", "EtherNet/IP feature is only supported by CPU with newer firmware.\n"
                + "Please upgrade the CPU firmware."
        ),
        PORT2(false, (mg) -> mg.testPort2(),
                "Port 2 Open",
                "Setting the IP Address on the Remote Ethernet port is only available on newer firmware.\n"
                        + "Please upgrade the firmware or set the Remote Port to Default on the CPU module."
        ),
        DNS(true, (mg) -> mg.testDns(),
                "DNS", "DNS setting is only available on newer firmware.\n"
                + "Please upgrade the firmware or remove the DNS setting on the CPU module."
        ),
        MAIL(true, (mg) -> mg.testMail(),
                "Mail", "Mail accounts are only available on newer firmware.\n"
                + "Please upgrade the CPU firmware or remove the mail accounts."
        ),
        SNTP(true, (mg) -> mg.testSntp(),
                "SNTP", "Network Time Service is only available on newer firmware.\n"
                + "Please upgrade the CPU firmware or disable network time service."
        ),
        CPS(false, (mg) -> mg.testCps(),
                "CPS",
                "CPS instructions are only supported by newer firmware.\n"
                        + "Please upgrade the firmware on %s.",
                AdcInst_CPS.class
        ),
        PLS_PST(true, (mg) -> mg.testPlsPst(),
                "PLS & PST",
                "PLS and PST instructions are only supported by newer firmware.\n"
                        + "Please upgrade the firmware on %s.",
                AdcInst_PLS.class,
                AdcInst_PST.class
        ),
        EXTENDED_SLOTS(true, (mg) -> mg.testExtendedSlots(),
                "Extended Slots",
                "The number of modules of nine or more is only supported by newer firmware.\n"
                        + "Please upgrade the CPU firmware or reduce the number of modules."
        ),
        PX(true, "Protos X"),
        AMC(true, "Advanced Motion Controller"),
        HSC(true, (mg) -> mg.testHsc(),
                "High Speed Counter Module",
                "HSC module is only supported by newer firmware.\n"
                        + "Please upgrade the firmware on %s or remove the HSC module."
        ),
        P2W4(true, "P2000 Wave 4"),
        P1_RX(true, (mg) -> mg.testP1Rx(),
                "P1 Remote Slave",
                "P1000 remote slave is only supported by newer CPU firmware.\n"
                        + "Please upgrade the CPU firmware."
        ),
        PROVISION(false, "ProVision HMI"),
        INSTICON(false, "Ladder Contact Icons"),
        UDS(true, "User Defined Structures"),
        ALARMS(false, "Alarms"),
        /**
         * Enabled only when the JVM's os.name property contains "Windows". This is evaluated once,
         * when the enum initializes.
         */
        SIMULATOR(System.getProperty("os.name").contains("Windows"), "Virtual PLC Simulator"),
        MQTT(true, "Message Queue Telemetry Transport"),
        PROFIRE(true, "ProFire"),
        GS20(true, "GS20 Drives"),
        AMC_CONFIG_CHG(true, (mg) -> mg.testAmcConfigChg(),
                "AMC Config Change",
                "AMC Configuration Parameters have been re-defined.\n"
                        + "Please update the Firmware on %s"
        ),
        AMC_WAVE2(false, (mg) -> mg.testAmcWave2(),
                "AMC Wave 2",
                "The MAP instruction is only supported  by newer firmware.\n"
                        + "Please upgrade the firmware on %s.",
                AdcInst_MAP.class
        ),
        RECIPES(false, "Recipes"),
        VCI1(false, "Variable Comm Instructions (VCI) - Legacy Devices Updated"),
        VCI2(false, "Variable Comm Instructions (VCI) - New Modbus Devices and Instructions");

        /**
         * Maps each instruction class to its feature, for enabled features only. With the current
         * flags it yields AIN to BUF_CLR, and PLS and PST to PLS_PST, because CPS and AMC_WAVE2
         * are disabled. toMap would throw if two enabled features listed the same class.
         */
        public static Map<Class<?>, Feature> featureClassMap() {
            return Stream.of(values())
                    .filter(feature -> feature.enabled && !feature.instClz.isEmpty())
                    .flatMap(feature -> feature.instClz.stream()
                            .map(c -> new HashMap.SimpleEntry<>(c, feature)))
                    .collect(Collectors.toMap(HashMap.Entry::getKey, HashMap.Entry::getValue));
        }

        /**
         * Affects only featureClassMap. checkProject runs the testers of disabled features too.
         */
        private boolean enabled;
        /**
         * Null for description-only constants, which runTester then skips.
         */
        private Consumer<FeatureMatrix> tester;
        private String description;
        /**
         * Format pattern whose optional %s receives the module phrase from describeFor; templates
         * without %s ignore it. It is null for constants built without a template, which makes
         * describeFor return an empty string once a module is found.
         */
        private String template;
        /**
         * INVAL_CONFIG_VERSION for constants built with a template, the given code for BUF_CLR,
         * and null for description-only constants.
         */
        private CompileError.ErrorCode exType;
        /**
         * The instruction classes whose presence in a program triggers this feature's tester. The
         * list is empty when none are given.
         */
        private List<Class<?>> instClz;


        Feature(boolean en, Consumer<FeatureMatrix> t, String d, String m, Class<?>... cs) {
            enabled = en;
            tester = t;
            description = d;
            template = m;
            exType = CompileError.ErrorCode.INVAL_CONFIG_VERSION;
            instClz = Arrays.asList(cs);
        }

        /**
         * Has no template, so describeFor gives an empty string for a found module, and callers
         * rely on the error code instead.
         */
        Feature(boolean en, Consumer<FeatureMatrix> t, String d, CompileError.ErrorCode type, Class<?>... cs) {
            enabled = en;
            tester = t;
            description = d;
            exType = type;
            instClz = Arrays.asList(cs);
        }

        /**
         * Has no tester and no instruction classes, so the feature is only a label as far as this
         * class is concerned.
         */
        Feature(boolean en, String d) {
            enabled = en;
            description = d;
            instClz = Collections.emptyList();
        }

        public CompileError.ErrorCode getExceptionType() {
            return exType;
        }

        /**
         * A null location, or a location with no module, gives the generic "not allowed to be
         * transferred" text; checkProject passes a null location for features that belong to no
         * group. Otherwise the template's %s becomes a phrase chosen by module type, tested in
         * order: "the CPU", "the remote slave at group N", "the <part number> module at node N"
         * for AMC modules, or the part number with the location's string form. For example, SCM on
         * a remote slave at group 2 ends with "Please upgrade the firmware on the remote slave at
         * group 2."
         */
        public String describeFor(AdcPlc plc, Location location) {
            AdcModule module = (location != null)
                    ? plc.getAdminModule(location.getGroup(), location.getBase(), location.getSlot())
                    : null;
            return (module == null)
                    ? "Feature '" + description + "' is not allowed to be transferred."
                    : ((template == null) ? ""
                    : String.format(
                            template,
                            ((module instanceof AdcCpuModule)
                                    ? "the CPU"
                                    : ((module instanceof AdcRemoteSlaveModule)
                                            ? "the remote slave at group " + location.getGroup()
                                            : ((module instanceof AdcAmcModule)
                                                    ? "the " + module.getPartNumber() + " module at node " + location
                                                    .getGroup()
                                                    : "the " + module.getPartNumber() + " module at " + location
                                                            .toString()
                                            )
                                    )
                            )
                    )
            );
        }

        public boolean isEnabled() {
            return enabled;
        }

        /**
         * Lets the enum call FeatureMatrix's private test methods. Constants without a tester do
         * nothing.
         */
        private void runTester(FeatureMatrix mg) {
            if (tester != null) {
                tester.accept(mg);
            }
        }

        @Override
        public String toString() {
            return description;
        }
    }

    /**
     * Sets of features that appeared together in one firmware release. The constant order fixes
     * the CSV column order, because getConfigVersions counts columns by ordinal. INITIAL and BASE
     * hold no features.
     */
    enum FeatureGroup {
        INITIAL(true),
        BASE,
        MOBILE_BUF_CLR(Feature.MOBILE, Feature.BUF_CLR),
        SER_EIP(Feature.SCM, Feature.DUPLEX, Feature.EIP),
        REMOTE(Feature.REMOTE),
        INETSVC(Feature.DNS, Feature.MAIL, Feature.SNTP),
        LONG_BASE_HSC(Feature.EXTENDED_SLOTS, Feature.HSC),
        P1_REMOTE(Feature.P1_RX),
        PLS_PST(Feature.PLS_PST),
        AMC_CONFIG_CHG(Feature.AMC_CONFIG_CHG),
        AMC_WAVE2(Feature.AMC_WAVE2);

        /**
         * The union of every group's features. It is initialized after the constants, so their
         * lists exist. In checkProject, a feature with no version for a model is reported only if
         * it is missing from this set, which holds for PORT2 and CPS.
         */
        private static Set<Feature> allFeatures = Stream.of(FeatureGroup.values())
                .flatMap(f -> f.features.stream())
                .collect(Collectors.toCollection(HashSet::new));

        private boolean legacy;
        private List<Feature> features;

        /**
         * Used only by INITIAL, whose legacy flag gives the "Legacy" label.
         */
        FeatureGroup(boolean legacy) {
            this.legacy = legacy;
            features = Collections.emptyList();
        }

        FeatureGroup(Feature... features) {
            this.features = Stream.of(features).collect(Collectors.toList());
        }

        private boolean supports(Feature feature) {
            return features.contains(feature);
        }

        /**
         * Labels groups with features by joining their descriptions, for example "DNS/Mail/SNTP"
         * for INETSVC and "SCM/P3 Duplex/EIP" for SER_EIP.
         */
        @Override
        public String toString() {
            return (legacy) ? "Legacy" :
                    (features.isEmpty()) ? "Base" :
                            features.stream().map(b -> b.toString()).collect(Collectors.joining("/"));
        }
    }

    /**
     * The single CPU location where the testers record CPU-wide features such as MOBILE, EIP or
     * MAIL.
     */
    private final List<Location> cpuLocations = Arrays.asList(
            AdcModuleKey.getCpuModuleKey().getLocation()
    );

    /**
     * The LinkedHashMap keeps registration order, which sets the CSV row order. Each inner map
     * keeps group order, and versionOf relies on it to find the first group holding a feature.
     */
    private final Map<AdcModuleDefine.ModelDef, Map<FeatureGroup, AdcVersionId>> versionsByModel
            = new LinkedHashMap<>();
    private final Map<Integer, SortedSet<AdcVersionId>> versionsById = new HashMap<>();

    /**
     * Filled by markFeature during one run and read afterwards. It is cleared before and after
     * each entry point.
     */
    private final Map<Location, Set<Feature>> featuresByLocation = new HashMap<>();

    /**
     * Set only during checkProject. The instruction testers that collectTaskFeatures also runs
     * check it for null before using it.
     */
    private AdcProject project;
    /**
     * For each task, maps every rung to its instructions of the feature-linked classes. Set only
     * while an entry point runs.
     */
    private Map<AdcTask, Map<AdcRllRung, List<AdcInstruction>>> taskInstructions;

    private FeatureMatrix() {
        // Per model: each feature group followed by the firmware version that introduced it
        registerModel(
                AdcModuleDefine.P3ModelDef.P3_550,
                FeatureGroup.INITIAL, "1.0.8.16",
                FeatureGroup.BASE, "1.1.0.1",
                FeatureGroup.MOBILE_BUF_CLR, "1.1.0.1",
                FeatureGroup.SER_EIP, "1.1.0.2",
                FeatureGroup.INETSVC, "1.1.0.5",
                FeatureGroup.LONG_BASE_HSC, "1.1.0.6"
        );
        registerModel(
                AdcModuleDefine.P3ModelDef.P3_550E,
                FeatureGroup.BASE, "1.1.0.2",
                FeatureGroup.INETSVC, "1.1.0.5",
                FeatureGroup.LONG_BASE_HSC, "1.1.0.6"
        );
        registerModel(
                AdcModuleDefine.P3ModelDef.P3_530,
                FeatureGroup.BASE, "1.1.0.1",
                FeatureGroup.MOBILE_BUF_CLR, "1.1.0.1",
                FeatureGroup.SER_EIP, "1.1.0.2",
                FeatureGroup.INETSVC, "1.1.0.5",
                FeatureGroup.LONG_BASE_HSC, "1.1.0.6"
        );
        registerModel(
                AdcModuleDefine.P3ModelDef.P3_RS,
                FeatureGroup.INITIAL, "1.0.8.16",
                FeatureGroup.BASE, "1.1.0.1",
                FeatureGroup.MOBILE_BUF_CLR, "1.1.0.1",
                FeatureGroup.SER_EIP, "1.1.0.2",
                FeatureGroup.INETSVC, "1.1.0.5",
                FeatureGroup.LONG_BASE_HSC, "1.1.0.6"
        );
        registerModel(
                AdcModuleDefine.P3ModelDef.P3_RX,
                FeatureGroup.BASE, "1.1.0.1",
                FeatureGroup.MOBILE_BUF_CLR, "1.1.0.1",
                FeatureGroup.SER_EIP, "1.1.0.2",
                FeatureGroup.LONG_BASE_HSC, "1.1.0.6"
        );
        // A model with only a BASE entry has no group holding any feature, so resolveVersion
        // always returns that BASE version for it.
        registerModel(
                AdcModuleDefine.P3ModelDef.P3_ESCM,
                FeatureGroup.BASE, "1.0.0.1"
        );
        registerModel(
                AdcModuleDefine.P3ModelDef.P3_HSO,
                FeatureGroup.BASE, "2.0.0.0"
        );
        registerModel(
                AdcModuleDefine.P3ModelDef.P3_HSI,
                FeatureGroup.BASE, "2.0.0.0",
                FeatureGroup.PLS_PST, "3.0.0.0"
        );
        registerModel(
                AdcModuleDefine.P3ModelDef.P3_SCM,
                FeatureGroup.BASE, "1.0.0.0"
        );

        registerModel(
                AdcModuleDefine.P2ModelDef.P2_550,
                FeatureGroup.BASE, "1.1.0.1",
                FeatureGroup.SER_EIP, "1.1.0.2",
                FeatureGroup.REMOTE, "1.1.0.3",
                FeatureGroup.INETSVC, "1.1.0.5",
                FeatureGroup.LONG_BASE_HSC, "1.1.0.6",
                FeatureGroup.P1_REMOTE, "1.1.0.7"
        );
        registerModel(
                AdcModuleDefine.P2ModelDef.P2_622,
                FeatureGroup.BASE, "1.2.0.1"
        );
        registerModel(
                AdcModuleDefine.P2ModelDef.P2_RS,
                FeatureGroup.BASE, "1.1.0.1",
                FeatureGroup.SER_EIP, "1.1.0.2",
                FeatureGroup.LONG_BASE_HSC, "1.1.0.6"
        );
        registerModel(
                AdcModuleDefine.P2ModelDef.P2_RX,
                FeatureGroup.BASE, "1.1.0.1",
                FeatureGroup.SER_EIP, "1.1.0.2",
                FeatureGroup.LONG_BASE_HSC, "1.1.0.6"
        );
        registerModel(AdcModuleDefine.P2ModelDef.P2_HSO, FeatureGroup.BASE, "2.0.0.0");
        registerModel(AdcModuleDefine.P2ModelDef.P2_HSI, FeatureGroup.BASE, "2.0.0.0", FeatureGroup.PLS_PST, "3.0.0.0");
        registerModel(AdcModuleDefine.P2ModelDef.P2_SCM, FeatureGroup.BASE, "1.0.0.0");


        registerModel(
                AdcModuleDefine.P1ModelDef.P1_540,
                FeatureGroup.BASE, "1.1.0.3",
                FeatureGroup.INETSVC, "1.1.0.5",
                FeatureGroup.LONG_BASE_HSC, "1.1.0.6"
        );
        registerModel(
                AdcModuleDefine.P1ModelDef.P1_550,
                FeatureGroup.BASE, "1.1.0.6",
                FeatureGroup.P1_REMOTE, "1.1.0.7"
        );
        registerModel(
                AdcModuleDefine.P1ModelDef.P1_RX,
                FeatureGroup.BASE, "1.1.0.7"
        );

        registerModel(AdcModuleDefine.AmcModuleDef.AMC1,
                FeatureGroup.BASE, "1.0.0.0",
                FeatureGroup.AMC_CONFIG_CHG, "1.0.0.1",
                FeatureGroup.AMC_WAVE2, "1.0.0.2");
        registerModel(AdcModuleDefine.AmcModuleDef.AMC2,
                FeatureGroup.BASE, "1.0.0.0",
                FeatureGroup.AMC_CONFIG_CHG, "1.0.0.1",
                FeatureGroup.AMC_WAVE2, "1.0.0.2");
        registerModel(AdcModuleDefine.AmcModuleDef.AMC3,
                FeatureGroup.BASE, "1.0.0.0",
                FeatureGroup.AMC_CONFIG_CHG, "1.0.0.1",
                FeatureGroup.AMC_WAVE2, "1.0.0.2");
        registerModel(AdcModuleDefine.AmcModuleDef.AMC4,
                FeatureGroup.BASE, "1.0.0.0",
                FeatureGroup.AMC_CONFIG_CHG, "1.0.0.1",
                FeatureGroup.AMC_WAVE2, "1.0.0.2");
    }

    /**
     * The varargs alternate FeatureGroup and version string. An odd count throws
     * ArrayIndexOutOfBoundsException, and swapped types throw ClassCastException. Registering a
     * model again replaces its group map but adds to the existing version set.
     */
    private void registerModel(AdcModuleDefine.ModelDef model, Object... groups) {
        Map<FeatureGroup, AdcVersionId> versions = new LinkedHashMap<>();
        for (int i = 0, count = groups.length; i < count; i += 2) {
            AdcVersionId ver = new AdcVersionId((String) groups[i + 1]);
            versions.put((FeatureGroup) groups[i], ver);
            int modelID = model.getId();
            // Creates the sorted set for a model ID the first time that ID is seen.
            SortedSet<AdcVersionId> vs = versionsById.get(modelID);
            if (vs == null) {
                vs = new TreeSet<>();
                versionsById.put(modelID, vs);
            }
            vs.add(ver);
        }
        versionsByModel.put(model, versions);
    }

    private AdcVersionId versionOf(AdcModule module, Feature feature) {
        Map<FeatureGroup, AdcVersionId> versions = versionsByModel.get(module.getModelDef());
        return (versions != null) ?
                versions.entrySet()
                        .stream()
                        .filter(ver -> ver.getKey().supports(feature))
                        .map(ver -> ver.getValue())
                        .findFirst()
                        .orElse(null)
                : null;
    }

    private AdcVersionId resolveVersion(AdcModule module, Set<Feature> features) {
        Map<FeatureGroup, AdcVersionId> versions = versionsByModel.get(module.getModelDef());
        AdcVersionId ver = (versions != null) ? versions.get(FeatureGroup.BASE) : null;
        return ((features != null) ? features.stream()
                .map(f -> versionOf(module, f))
                .filter(v -> v != null)
                .sorted((x, y) -> y.compareTo(x))
                .findFirst()
                .orElse(ver)
                : ver);
    }

    /**
     * Looks only at this task's program, which must be a GuiRllProgram or the cast fails. The
     * project field is not set here. The returned list flattens every location's set, so a feature
     * found at two locations appears twice.
     */
    private List<Feature> collectTaskFeatures(AdcTask task) {
        taskInstructions = new HashMap<>();
        final Map<Class<?>, Feature> instClzMap = Feature.featureClassMap();
        taskInstructions.put(
                task, ((GuiRllProgram) task.getProgram()).getInstructions(false, instClzMap.keySet().toArray(new Class[0]))
        );
        featuresByLocation.clear();
        // PLS_PST appears once for each of its two instruction classes, so its tester runs twice.
        // This is harmless, because markings go into sets.
        instClzMap.values().stream().forEach(f -> f.runTester(this));
        List<Feature> features =
                featuresByLocation.values().stream().flatMap(s -> s.stream()).collect(Collectors.toList());
        // Both fields are cleared after the result is copied out, so no state carries over into
        // the next call.
        taskInstructions = null;
        featuresByLocation.clear();
        return features;
    }

    private void checkProject(AdcProject project, BiConsumer<Feature, Location> featureReporter) {
        this.project = project;
        // Gathers instructions from all tasks, limited to the classes of enabled features.
        taskInstructions = project.getInstructions(false, Feature.featureClassMap().keySet().toArray(new Class[0]));
        featuresByLocation.clear();
        // Runs every constant's tester, including those of disabled features; description-only
        // constants do nothing.
        Stream.of(Feature.values()).forEach(f -> f.runTester(this));
        AdcPlc plc = project.getPlcConfig();
        // Loops over features in enum order, so reports come grouped by feature. This runs before
        // the loop that raises versions, so it compares against the versions the project had when
        // it came in.
        Stream.of(Feature.values()).forEach(f ->
                featuresByLocation.keySet().stream()
                        .filter(loc -> featuresByLocation.get(loc).contains(f))
                        .forEach(loc -> {
                            AdcModule module = plc.getAdminModule(loc.getGroup(), loc.getBase(), loc.getSlot());
                            // A module with no configured version is skipped, so it is never
                            // reported.
                            AdcVersionId cur = module.getConfigVersion();
                            if (cur != null) {
                                AdcVersionId seeded = versionOf(module, f);
                                boolean failed = (seeded == null)
                                        ? !FeatureGroup.allFeatures.contains(f)
                                        : (cur.compareTo(seeded) < 0);
                                if (failed) {
                                    // The location is dropped when no version exists, which gives
                                    // describeFor's generic message.
                                    featureReporter.accept(f, (seeded == null) ? null : loc);
                                }
                            }
                        })
        );

        // Visits every slot of every chassis in every base group and raises module config versions
        // where their features need it.
        plc.getBaseGroups().forEach(group -> group.getChassis().forEach(chassis -> chassis.getSlots()
                .stream()
                .forEach(slot -> {
                    int groupNum = group.getGroupNumber();
                    int chassisNum = chassis.getBaseNumber();
                    int slotNum = slot.getSlotNumber();
                    AdcModule module = plc.getAdminModule(groupNum, chassisNum, slotNum);
                    Map<FeatureGroup, AdcVersionId> versions;
                    if ((module != null)
                            && ((versions = versionsByModel.get(module.getModelDef())) != null)
                            && !versions.isEmpty()) {
                        // The target is the newest version needed by the features at this slot, or
                        // the model's BASE version when none were recorded there. The lookup
                        // depends on Location equality matching the keys the testers built.
                        AdcVersionId target = resolveVersion(
                                module, featuresByLocation.get(new Location(groupNum, chassisNum, slotNum))
                        );
                        AdcVersionId cur = module.getConfigVersion();
                        if ((target != null) && ((cur == null) || (target.compareTo(cur) > 0))) {
                            module.setConfigVersion(target);
                        }
                    }
                }))
        );
        // Clears all per-call state, so a later collectTaskFeatures starts with project null.
        this.project = null;
        taskInstructions = null;
        featuresByLocation.clear();
    }

    /**
     * Skips any object that is not an instance of clz, including null. The predicate runs outside
     * the try, so its exceptions reach the caller. Exceptions from the extractor or from iterating
     * its result, including a null list, are logged and swallowed, and the feature is then not
     * recorded. Each location keeps each feature at most once.
     */
    private <T> void markFeature(
            Predicate<T> predicate, Class<T> clz, Object obj, Function<T, List<Location>> locationExtractor,
            Feature feature
    ) {
        if (clz.isInstance(obj)) {
            T target = clz.cast(obj);
            if (predicate.test(target)) {
                try {
                    locationExtractor.apply(target).forEach(
                            loc -> {
                                Set<Feature> features = featuresByLocation.get(loc);
                                if (features == null) {
                                    features = new HashSet<>();
                                    featuresByLocation.put(loc, features);
                                }
                                features.add(feature);
                            }
                    );
                } catch (Exception e) {
                    AppLogger.logError(e);
                }
            }
        }
    }

    /**
     * Records MOBILE at the CPU when Ethernet is available and its port has the mobile option on.
     * It reads project directly, so it is valid only within checkProject.
     */
    private void testMobile() {
        markFeature(
                cp -> cp.isEthernetAvailable() && cp.getEnetPort().getMobileOption(),
                AdcCpuModule.class, project.getPlcConfig().getCpuModule(),
                cpu -> cpuLocations, Feature.MOBILE
        );
    }

    /**
     * Records BUF_CLR for every AIN instruction in any task that disables buffer clearing. The
     * location is that of the comm port the registry finds by the instruction's port name, and the
     * registry is null when no project is set.
     */
    private void testBufferClearing() {
        CommPortRegistryImpl commPortRegistry = (project != null) ? CommPortRegistryImpl.getInstance(project) : null;
        taskInstructions.values().stream()
                .flatMap(m -> m.values().stream())
                .flatMap(l -> l.stream())
                .forEach(icode -> markFeature(
                        inst -> inst.getNoBufferClearing(),
                        AdcInst_AIN.class, icode,
                        inst -> (commPortRegistry != null)
                                ? Arrays.asList(
                                ((AdcPortKey) commPortRegistry.findByName(inst.getPortName()).getValue()).getLocation()
                        )
                                : null,
                        Feature.BUF_CLR
                ));
    }

    /**
     * Records REMOTE at the CPU when a P2 CPU has any remote base group, any drive or any Protos X
     * system configured.
     */
    private void testRemote() {
        markFeature(
                plc -> (plc.getCpuModule() instanceof AdcP2ModelObject)
                        && (!plc.getRemoteBaseGroups().isEmpty()
                        || !plc.getEdrives().isEmpty()
                        || !plc.getPxSystem().isEmpty()),
                AdcPlc.class, project.getPlcConfig(),
                plc -> cpuLocations, Feature.REMOTE
        );
    }

    /**
     * Records SCM at (group, 1, 0) for each base group that has a P3 head module and at least one
     * serial interface module. It then records SCM at the CPU if any group did.
     */
    private void testScm() {
        boolean hasScm = project.getPlcConfig()
                .getBaseGroups()
                .stream()
                .map(groups -> {
                    // A one-element array holder lets the predicate lambda count modules. The
                    // count stays 0 when the head module is not P3.
                    int[] sri = {0};
                    markFeature(
                            group -> {
                                if (group.getHeadModule() instanceof AdcP3ModelObject) {
                                    group.applyOnModules(AdcSerialInterfaceModule.class, module -> sri[0]++);
                                }
                                return sri[0] > 0;
                            },
                            AdcBaseGroup.class, groups,
                            group -> Arrays.asList(new Location(group.getGroupNumber(), 1, 0)),
                            Feature.SCM
                    );
                    return sri[0] > 0;
                })
                .reduce(false, (a, b) -> a | b);
        // Boxes the flag so that the identity predicate records the CPU only when it is true.
        markFeature(b -> b, Boolean.class, hasScm, b -> cpuLocations, Feature.SCM);
    }

    /**
     * Records DUPLEX at (group, 1, 0) for each group with a P3 head whose hub has a serial port of
     * type 0 with a duplex or RTS mode above 0.
     */
    private void testDuplex() {
        project.getPlcConfig().getBaseGroups().forEach(groups -> markFeature(
                group -> (group.getHeadModule() instanceof AdcP3ModelObject)
                        && Stream.of(group.getHubModule().getSerialPorts())
                        .anyMatch(port -> (port.getPortType() == 0)
                                && ((port.getDuplexMode() > 0) || (port.getRtsMode() > 0))),
                AdcBaseGroup.class, groups,
                group -> Arrays.asList(new Location(group.getGroupNumber(), 1, 0)),
                Feature.DUPLEX
        ));
    }

    /**
     * Records EIP at the CPU when any EtherNet/IP device exists or the internal EtherNet/IP server
     * is enabled.
     */
    private void testEip() {
        markFeature(
                plc -> !plc.getEipDevices().isEmpty() || plc.getInternalServer(AdcEthernetIPServer.class).getEnable(),
                AdcPlc.class, project.getPlcConfig(),
                plc -> cpuLocations, Feature.EIP
        );
    }

    /**
     * Records PORT2 at the CPU when the CPU has a user-defined remote port and some non-external
     * port uses user-defined config settings. Because PORT2 is in no group, any configured CPU
     * version makes checkProject report it.
     */
    private void testPort2() {
        markFeature(
                cpu -> cpu.hasUserDefinedRemotePort()
                        && Stream.of(cpu.getEthernetPorts()).anyMatch(
                        port -> !port.isExternal()
                                && (port.getConfigModeEnum() == AdcEthernetPort.ConfigurationMode.USER_DEFINED_CONFIG_SETTINGS)
                ),
                AdcCpuModule.class, project.getPlcConfig().getCpuModule(),
                cpu -> cpuLocations, Feature.PORT2
        );
    }

    /**
     * Records DNS at the CPU when its Ethernet port uses static DNS.
     */
    private void testDns() {
        markFeature(
                cpu -> cpu.getEnetPort().isDnsStatic(),
                AdcCpuModule.class, project.getPlcConfig().getCpuModule(),
                cpu -> cpuLocations, Feature.DNS
        );
    }

    /**
     * Records MAIL at the CPU when any internet service is an SMTP service.
     */
    private void testMail() {
        markFeature(
                plc -> plc.getInternetServices().stream().anyMatch(s -> s instanceof InternetServiceSMTP),
                AdcPlc.class, project.getPlcConfig(),
                plc -> cpuLocations, Feature.MAIL
        );
    }

    /**
     * Records SNTP at the CPU when the SNTP service is enabled.
     */
    private void testSntp() {
        markFeature(
                plc -> plc.getSntpService().getEnabled(),
                AdcPlc.class, project.getPlcConfig(),
                plc -> cpuLocations, Feature.SNTP
        );
    }

    /**
     * Records CPS for every CPS instruction, whatever its settings, at the location of the comm
     * port found by its port name.
     */
    private void testCps() {
        CommPortRegistryImpl commPortRegistry = (project != null) ? CommPortRegistryImpl.getInstance(project) : null;
        taskInstructions.values().stream()
                .flatMap(m -> m.values().stream())
                .flatMap(l -> l.stream())
                .forEach(icode -> markFeature(
                        inst -> true,
                        AdcInst_CPS.class, icode,
                        inst -> (commPortRegistry != null)
                                ? Arrays.asList(
                                ((AdcPortKey) commPortRegistry.findByName(inst.getPortName()).getValue()).getLocation()
                        )
                                : null,
                        Feature.CPS
                ));

    }

    /**
     * Records PLS_PST for each PLS or PST instruction. The instruction is cast to
     * HsInputNameInstruction to read its channel name, the registry finds the high-speed module
     * holding that axis, and the PLC supplies that module's location.
     */
    private void testPlsPst() {
        AdcPlc plc = (project != null) ? project.getPlcConfig() : null;
        HsNamedModuleRegistry hsRegistry = (project != null) ? HsNamedModuleRegistry.getInstance(project) : null;
        taskInstructions.values().stream()
                .flatMap(m -> m.values().stream())
                .flatMap(l -> l.stream())
                .forEach(icode -> markFeature(
                        inst -> (inst instanceof AdcInst_PLS) || (inst instanceof AdcInst_PST),
                        AdcInstruction.class, icode,
                        inst -> (hsRegistry != null)
                                ? Arrays.asList(new Location(plc.getHsModuleLocation(
                                hsRegistry.findModuleContainingAxis(
                                        ((HsModelIfc.HsInputNameInstruction) inst).getChannelName()
                                )
                        ))
                                ) : null,
                        Feature.PLS_PST
                ));
    }

    /**
     * Records AMC_WAVE2 for each MAP instruction at the location of the AMC module named by the
     * instruction.
     */
    private void testAmcWave2() {
        AdcPlc plc = (project != null) ? project.getPlcConfig() : null;
        taskInstructions.values().stream()
                .flatMap(m -> m.values().stream())
                .flatMap(l -> l.stream())
                .forEach(icode -> markFeature(
                        inst -> (inst instanceof AdcInst_MAP),
                        AdcInstruction.class, icode,
                        inst -> (project != null)
                                ? Arrays.asList(new Location(plc.getHsModuleLocation(
                                plc.getAmcModule(((HsModelIfc.HsModuleNameInstruction) inst).getModuleName())
                        ))
                                ) : null,
                        Feature.AMC_WAVE2
                ));
    }

    private void testAmcConfigChg() {
        project.getPlcConfig().getAmcModules().forEach(amc -> markFeature(
                m -> true,
                AdcAmcModule.class, amc,
                m -> Arrays.asList(new Location(amc.getNodeNumber(), 1, 1)),
                Feature.AMC_CONFIG_CHG
        ));
    }

    /**
     * Records HSC at (group, 1, 0) for each base group where any slot of any chassis holds a
     * HybridHsInputModule.
     */
    private void testHsc() {
        project.getPlcConfig().getBaseGroups().forEach(groups -> markFeature(
                group -> group.getChassis().stream()
                        .anyMatch(chassis -> chassis.getSlots().stream()
                                .anyMatch(slot -> slot.getAdminModule() instanceof HybridHsInputModule)
                        ),
                AdcBaseGroup.class, groups,
                group -> Arrays.asList(new Location(group.getGroupNumber(), 1, 0)),
                Feature.HSC
        ));
    }

    /**
     * Checks only chassis 1 of the local base group. It records EXTENDED_SLOTS at the CPU when
     * slot 0 holds a P1_540 and the chassis has more than nine modules.
     */
    private void testExtendedSlots() {
        markFeature(
                chassis -> (chassis.getAdminModule(0) instanceof AdcModule_P1_540) && (chassis.getNumModules() > 9),
                AdcBaseChassis.class, project.getPlcConfig().getLocalBaseGroup().getBaseChassis(1),
                chassis -> cpuLocations, Feature.EXTENDED_SLOTS
        );
    }

    /**
     * Stream.of wraps the single CPU, so allMatch is one check that the CPU is a P1 or P2 remote
     * interface. The feature is recorded at the CPU when some remote base group also has a P1 hub
     * module.
     */
    private void testP1Rx() {
        markFeature(
                plc -> Stream.of(plc.getCpuModule())
                        .allMatch(s -> (s instanceof AdcCpuModule.RemoteInterface)
                                && ((s instanceof AdcP1Module) || (s instanceof AdcP2Module)))
                        && plc.getRemoteBaseGroups().stream().anyMatch(g -> (g.getHubModule() instanceof AdcP1Module)),
                AdcPlc.class, project.getPlcConfig(),
                plc -> cpuLocations, Feature.P1_RX
        );
    }

}
