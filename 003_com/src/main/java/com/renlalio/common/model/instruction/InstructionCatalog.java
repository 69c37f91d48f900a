/*
 * Builds a fixed catalog of ladder-logic instructions from three linked enums, where each
 * Instruction constant registers itself with its Category when constructed and each Category
 * registers itself with its Type. The Type → Category → Instruction lists therefore fill in
 * declaration order as a side effect of class initialization, and getters on Type and Category
 * force that loading by touching Instruction.values() while their list is still empty. Each
 * Instruction may carry a Viewable, which decides whether it is shown, and an Enabler, which tests
 * the selected CPU module; several Enablers share one per-class cache of module support answers.
 * The favorites category is the one list changed at run time, through the static favorite methods.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.apps.pac.desktop.Desktop2;
import com.renlalio.apps.pac.desktop.TaskFrame;
import com.renlalio.apps.pac.editor.ladder.EditorHandle;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcHighSpeedIoModule;
import com.renlalio.common.model.plc.AdcHsConfigInterfaceModule;
import com.renlalio.common.model.plc.hsio.AdcHsModule;
import com.renlalio.common.model.project.AdcInterruptTask;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.swing.ImageIcon;

import unnamed.FeatureFlags;

/**
 * Catalog of all available instructions, grouped by type and category.
 */
public class InstructionCatalog {

   /**
    * Top-level grouping whose constants own the categories that name them; the lists are filled by
    * Category constructors, not declared here.
    */
   public enum Type {

      FAVORITES("Favorties"),
      CONTACT("Contacts"),
      COIL("Coils"),
      FUNCTION("Functions");
      private String name;
      /**
       * Filled through addCategory in Category declaration order; it stays empty until the
       * Category enum has initialized.
       */
      private List<Category> catList;


      Type(String name) {
         this.name = name;
         catList = new Vector<Category>();
      }

      /**
       * Called from the Category constructor while that enum initializes.
       */
      void addCategory(Category c) {
         catList.add(c);
      }

      public String getName() {
         return name;
      }

      /**
       * Returns the live list itself, so a caller's changes show up in the catalog. An empty list
       * means Category has not loaded yet; touching Instruction.values() loads Instruction, whose
       * constants name Category constants, whose constructors then fill this list.
       */
      public List<Category> getCategories() {
         if (catList.isEmpty()) {
            // loading the instructions loads the categories, which register themselves here
            InstructionCatalog.Instruction.values();
         }
         return catList;
      }
   }

   /**
    * Decides whether an instruction is shown at all; because its method takes no argument, a
    * no-argument lambda in an Instruction constant resolves to the Viewable constructor overload.
    */
   private interface Viewable {

      boolean isVisible();
   }

   /**
    * Decides per CPU module whether an instruction may be used; its one-argument method is what
    * makes a one-argument lambda in an Instruction constant resolve to the Enabler overload.
    */
   private interface Enabler {

      boolean isEnabled(AdcCpuModule cpuModule);
   }

   /**
    * Empties the favorites list held by USER_DEF; no Instruction constant names USER_DEF, so that
    * list holds only what addFavorite put there.
    */
   public static void clearFavorites() {
      Category.USER_DEF.clearInstructions();
   }

   /**
    * Appends without a duplicate check, so adding the same instruction twice lists it twice;
    * removeFavorite then takes out only the first copy, as Vector.remove(Object) does.
    */
   public static void addFavorite(Instruction instruction) {
      Category.USER_DEF.addInstruction(instruction);
   }

   public static void removeFavorite(Instruction instruction) {
      Category.USER_DEF.removeInstruction(instruction);
   }

   /**
    * Compares by enum identity through contains; on an empty favorites list, getInstructions
    * touches Instruction.values(), which adds nothing to USER_DEF, so the answer is false.
    */
   public static boolean isAFavorite(Instruction instruction) {
      return Category.USER_DEF.getInstructions().contains(instruction);
   }

   /**
    * Holds a two-level cache of supportsModuleClass answers; it extends Enabler but is used here
    * only through its static method.
    */
   private interface CachedModuleSupport extends Enabler {

      /**
       * As an interface field it is implicitly public static final, so one map is shared by every
       * caller for as long as the class is loaded. The outer key is the CPU module's runtime
       * class, the inner key the high-speed module class.
       */
      Map<Class<? extends AdcCpuModule>, Map<Class<? extends AdcHsModule>, Boolean>> supportCache =
            new HashMap<Class<? extends AdcCpuModule>, Map<Class<? extends AdcHsModule>, Boolean>>();

      /**
       * Returns the stored answer for this pair of classes, or asks the module once and stores it.
       * Because the key is the runtime class and not the instance, all CPU modules of one class
       * share a single answer, and whatever the first instance reports is what every later call
       * sees.
       */
      static boolean isModuleClassSupported(AdcCpuModule cpuModule, Class<? extends AdcHsModule> hsModuleClass) {
         Class<? extends AdcCpuModule> moduleType = cpuModule.getClass();
         Map<Class<? extends AdcHsModule>, Boolean> cache = supportCache.get(moduleType);
         // First call for this CPU class: create the inner map and store it in the same step.
         if (cache == null) {
            supportCache.put(moduleType, cache = new HashMap<Class<? extends AdcHsModule>, Boolean>());
         }
         Boolean supported = cache.get(hsModuleClass);
         // A miss means this pair was never asked. Example: the first call for some CPU class with
         // AdcHighSpeedIoModule.class calls supportsModuleClass once and keeps the boxed result;
         // every later call for that class and module class returns the stored Boolean without
         // calling the module.
         if (supported == null) {
            cache.put(hsModuleClass, supported = cpuModule.supportsModuleClass(hsModuleClass));
         }
         return supported;
      }
   }

   /**
    * True when the CPU module's class supports AdcHighSpeedIoModule, answered through the shared
    * cache.
    */
   private static Enabler hsIoSupported = new Enabler() {

      @Override
      public boolean isEnabled(AdcCpuModule cpuModule) {
         return CachedModuleSupport.isModuleClassSupported(cpuModule, AdcHighSpeedIoModule.class);
      }
   };

   /**
    * Asks the module directly on every call; nothing is cached.
    */
   private static Enabler amcSupported = new Enabler() {

      @Override
      public boolean isEnabled(AdcCpuModule cpuModule) {
         return cpuModule.supportsAmc();
      }
   };

   private static Enabler amcOrHsIoSupported = new Enabler() {

      @Override
      public boolean isEnabled(AdcCpuModule cpuModule) {
         // Short-circuits: the cache is consulted only when the module reports no AMC support.
         return cpuModule.supportsAmc() || hsIoSupported.isEnabled(cpuModule);
      }
   };

   /**
    * True only for a non-null array holding at least one non-null element: null gives false, an
    * empty array gives false, {null, null} gives false, {null, port} gives true.
    */
   private static Predicate<Object[]> hasCommPort = objs -> objs != null && Stream.of(objs).anyMatch(p -> p != null);

   /**
    * Gates the serial-port instructions such as MRX, MWX, RX, WX and VMW on the module reporting
    * any comm port.
    */
   private static Enabler commPortsPresent = new Enabler() {

      @Override
      public boolean isEnabled(AdcCpuModule cpuModule) {
         return hasCommPort.test(cpuModule.getCommPorts());
      }
   };

   /**
    * A single Ethernet port object, present or null, gates CPE, EMAIL and TSYN.
    */
   private static Enabler enetPortPresent = new Enabler() {

      @Override
      public boolean isEnabled(AdcCpuModule cpuModule) {
         return cpuModule.getEnetPort() != null;
      }
   };

   /**
    * The file instructions pair this with the FILEOPS flag as their Viewable, so the flag decides
    * whether they appear and this check decides whether the module allows them.
    */
   private static Enabler fileOpsSupported = new Enabler() {

      @Override
      public boolean isEnabled(AdcCpuModule cpuModule) {
         return cpuModule.supportsFileOps();
      }
   };

   /**
    * Each constant registers itself with its Type on construction and collects the Instructions
    * that name it. The third constructor argument says whether its color may be changed: false for
    * favorites, contacts and coils, true for every function category.
    */
   public enum Category {
      /* Favorites */
      USER_DEF("Favorites", Type.FAVORITES, false),
      /* Standard Read-Only */
      STD_CONTACT("Contacts", Type.CONTACT, false),
      STD_COIL("Coils", Type.COIL, false),
      APPLICATION("Application Functions", Type.FUNCTION, true),
      ARRAY("Array Functions", Type.FUNCTION, true),
      CNT_TMR("Counters/Timers", Type.FUNCTION, true),
      COMM("Communications", Type.FUNCTION, true),
      DATA("Data Handling", Type.FUNCTION, true),
      DRUM("Drum Sequencers", Type.FUNCTION, true),
      HS("High Speed I/O Functions", Type.FUNCTION, true),
      MATH("Math Functions", Type.FUNCTION, true),
      PID("PID", Type.FUNCTION, true),
      PRGCTL("Program Control", Type.FUNCTION, true),
      STRING("String Functions", Type.FUNCTION, true),
      SYSTEM("System Functions", Type.FUNCTION, true);
      /**
       * One global switch shared by all categories, separate from each category's own color.
       */
      private static boolean coloringEnabled = false;

      /**
       * Allows instruction to be drawn with user-defined colors or not
       *
       * @param b
       */
      public static void setColoringEnabled(boolean b) {
         coloringEnabled = b;
      }

      /**
       *
       * @return True if instruction coloring is enabled
       */
      public static boolean isColoringEnabled() {
         return coloringEnabled;
      }

      /**
       * Linear search on the display name, exact and case-sensitive; returns null when nothing
       * matches, which includes a null name because equals(null) is false.
       */
      public static Category getCategory(String name) {
         for (Category cat : Category.values()) {
            if (cat.getName().equals(name)) {
               return cat;
            }
         }
         return null;
      }
      private String name;
      private Type type;
      /**
       * Filled in Instruction declaration order by Instruction constructors; for USER_DEF it is
       * changed at run time by the favorite methods.
       */
      private Vector<Instruction> instList;
      /**
       * Null until setColor is called; no default color is assigned here.
       */
      private Color color;
      private boolean colorMutable;

      /**
       * Calling type.addCategory here is what fills each Type list, so a Type's categories follow
       * the order of these constants.
       */
      Category(String name, Type type, boolean colorMutable) {
         this.name = name;
         this.type = type;
         this.colorMutable = colorMutable;
         instList = new Vector<InstructionCatalog.Instruction>();
         type.addCategory(this);
      }

      /**
       * Called by each Instruction constructor and by addFavorite.
       */
      void addInstruction(Instruction inst) {
         instList.add(inst);
      }

      void removeInstruction(Instruction inst) {
         instList.remove(inst);
      }

      void clearInstructions() {
         instList.removeAllElements();
      }

      /**
       * Stores the color whatever colorMutable says; isColorMutable is the flag callers have to
       * consult.
       */
      public void setColor(Color color) {
         this.color = color;
      }

      public String getName() {
         return name;
      }

      public Type getType() {
         return type;
      }

      /**
       * Returns the live Vector, not a copy. An empty list triggers Instruction.values() so the
       * Instruction constructors run and fill it; for USER_DEF that adds nothing, so an empty
       * favorites list stays empty and the touch simply repeats on each call.
       */
      public List<Instruction> getInstructions() {
         if (instList.isEmpty()) {
            // loading the instructions registers each one with its category
            Instruction.values();
         }
         return instList;
      }

      public Color getColor() {
         return color;
      }

      public boolean isColorMutable() {
         return colorMutable;
      }
   }

   /**
    * Each constant gives a display name, a shortcut, the implementing AdcInstruction class, a
    * category, an icon resource path, an optional Viewable and Enabler, whether it uses a symbol
    * icon, and whether it is allowed in an interrupt task.
    */
   public enum Instruction {

      /**
       * The last two booleans are bUsesSymbolIcon then isrEnabled: NO has true, true, so it uses a
       * symbol icon and is allowed in interrupt tasks, while MRX has false, false and gets
       * neither.
       */
      COMP("Compare Contact", "CMP", AdcInst_COMP.class, Category.STD_CONTACT, "apps/images/CMP.png", true, true),
      DL("Delta Contact", "DL", AdcInst_DL.class, Category.STD_CONTACT, "apps/images/DL.png", true, true),
      NC("NC Contact", "NC", AdcInst_NC.class, Category.STD_CONTACT, "apps/images/NC.png", true, true),
      /**
       * The no-argument lambda resolves to the Viewable, so the feature flag decides visibility;
       * the one-argument lambda after it is the Enabler, so immediate-I/O support decides
       * isEnabled, not isVisible.
       */
      NCI("Immediate NC Contact", "NCI", AdcInst_NCI.class, Category.STD_CONTACT, "apps/images/NCI.png",
            () -> FeatureFlags.features.P1_1011_DR.isEnabled(),
            module -> module.supportsImmediateIO(), true, true),
      NCE("NC Edge Contact", "NCE", AdcInst_NCE.class, Category.STD_CONTACT, "apps/images/NCE.png", true, true),
      NO("NO Contact", "NO", AdcInst_NO.class, Category.STD_CONTACT, "apps/images/NO.png", true, true),
      NOI("Immediate NO Contact", "NOI", AdcInst_NOI.class, Category.STD_CONTACT, "apps/images/NOI.png",
            () -> FeatureFlags.features.P1_1011_DR.isEnabled(),
            module -> module.supportsImmediateIO(), true, true),
      NOE("NO Edge Contact", "NOE", AdcInst_NOE.class, Category.STD_CONTACT, "apps/images/NOE.png", true, true),
      DBN("Debounce Coil", "DBN", AdcInst_DBN.class, Category.STD_COIL, "apps/images/DBN.png", false, false),
      FLASH("Flasher", "FLS", AdcInst_FLASH.class, Category.STD_COIL, "apps/images/FLS.png", false, false),
      NOP("No Operation", "NOP", AdcInst_NOP.class, Category.STD_COIL, "apps/images/NOP.png", false, true),
      OROUT("OR Out", "OR", AdcInst_OROUT.class, Category.STD_COIL, "apps/images/OR.png", false, true),
      OUTI("Immediate Out Coil", "OUTI", AdcInst_OUTI.class, Category.STD_COIL, "apps/images/OUTI.png",
            () -> FeatureFlags.features.P1_1011_DR.isEnabled(),
            module -> module.supportsImmediateIO(), true, true),
      OUT("Out Coil", "OUT", AdcInst_OUT.class, Category.STD_COIL, "apps/images/OUT.png", false, true),
      END("Program End", "END", AdcInst_END.class, Category.STD_COIL, "apps/images/END_icon.png", false, true),
      RSTI("Immediate Reset Coil", "RSTI", AdcInst_RSTI.class, Category.STD_COIL, "apps/images/RSTI.png",
            () -> FeatureFlags.features.P1_1011_DR.isEnabled(),
            module -> module.supportsImmediateIO(), true, true),
      RST("Reset Coil", "RST", AdcInst_RST.class, Category.STD_COIL, "apps/images/RST.png", false, true),
      SETI("Immediate Set Coil", "SETI", AdcInst_SETI.class, Category.STD_COIL, "apps/images/SETI.png",
            () -> FeatureFlags.features.P1_1011_DR.isEnabled(),
            module -> module.supportsImmediateIO(), true, true),
      SET("Set Coil", "SET", AdcInst_SET.class, Category.STD_COIL, "apps/images/SET.png", false, true),
      TMOUT("Timed Coil", "TMC", AdcInst_TMD.class, Category.STD_COIL, "apps/images/TMC.png", false, false),
      TGOUT("Toggle Coil", "TGC", AdcInst_TOG.class, Category.STD_COIL, "apps/images/TGC.png", false, true),
      CNT("Counter", "CNT", AdcInst_CNT.class, Category.CNT_TMR, "apps/images/CNT.png", false, true),
      SCNT("Simple Counter", "SCNT", AdcInst_SCNT.class, Category.CNT_TMR, "apps/images/SCNT.png", false, true),
      STMR("Simple Timer", "STMR", AdcInst_STMR.class, Category.CNT_TMR, "apps/images/STMR.png", false, false),
      TMR("Timer", "TMR", AdcInst_TMR.class, Category.CNT_TMR, "apps/images/TMR.png", false, false),
      ALRM("Alarm", "ALM", AdcInst_ALRM.class, Category.APPLICATION, "apps/images/ALM.png", false, true),
      AVGC("Average", "AVG", AdcInst_AVGC.class, Category.APPLICATION, "apps/images/AVG.png", false, false),
      CHG("Change of Value", "CHG", AdcInst_CHG.class, Category.APPLICATION, "apps/images/CHG.png", false, false),
      MINMAX("Find Min Max Values", "MIMX", AdcInst_MINMAX.class, Category.APPLICATION, "apps/images/MIMX.png", false, true),
      /**
       * Only a Viewable is given, so once the flag is on LCC is visible and, having no Enabler,
       * enabled for any module; its isrEnabled of true also lets it pass inside an interrupt task.
       */
      LCC("Load Cell Control", "LCC", AdcInst_LCC.class, Category.APPLICATION, "apps/images/LCC.png",
            () -> FeatureFlags.features.P2_02LC.isEnabled(), false, true),
      LALRM("Learn Alarm", "LALM", AdcInst_LALRM.class, Category.APPLICATION, "apps/images/LALM.png", false, true),
      LMT("Limit Value", "LIM", AdcInst_LMT.class, Category.APPLICATION, "apps/images/LIM.png", false, true),
      RAMP("Ramp", "RMP", AdcInst_RAMP.class, Category.APPLICATION, "apps/images/RMP.png", false, false),
      RMPGEN("Ramp Generator", "GEN", AdcInst_RMPGEN.class, Category.APPLICATION, "apps/images/GEN.png", false, false),
      SCL("Scale (Linear)", "SCL", AdcInst_SCALE.class, Category.APPLICATION, "apps/images/SCL.png", false, true),
      SCLN("Scale (Non Linear)", "SCLN", AdcInst_SCALEN.class, Category.APPLICATION, "apps/images/SCLN.png", false, true),
      SLCT("Selected Summation", "SUM", AdcInst_SELECT.class, Category.APPLICATION, "apps/images/SUM.png", false, true),
      SWITCH("Switch", "SW", AdcInst_SWITCH.class, Category.APPLICATION, "apps/images/SW.png", false, true),
      ASTAT("Array Statistics", "STA", AdcInst_ASTAT.class, Category.ARRAY, "apps/images/STA.png", false, true),
      ACPY("Copy Array", "CPA", AdcInst_ACPY.class, Category.ARRAY, "apps/images/CPA.png", false, true),
      AFILL("Fill Array", "FLA", AdcInst_AFILL.class, Category.ARRAY, "apps/images/FLA.png", false, true),
      PBA("Pack Boolean Array", "PBA", AdcInst_PBA.class, Category.ARRAY, "apps/images/PBA.png", false, true),
      PWA("Pack Word Array", "PWA", AdcInst_PWA.class, Category.ARRAY, "apps/images/PWA.png", false, true),
      ASHFT("Shift/Rotate Array", "SRA", AdcInst_CNTRL.class, Category.ARRAY, "apps/images/SRA.png", false, true),
      UPBA("UnPack Boolean Array", "UPBA", AdcInst_UPBA.class, Category.ARRAY, "apps/images/UPBA.png", false, true),
      UPWA("UnPack Word Array", "UPWA", AdcInst_UPWA.class, Category.ARRAY, "apps/images/UPWA.png", false, true),
      ACMP("Compare Strings", "CMPS", AdcInst_ACMP.class, Category.STRING, "apps/images/CMPS.png", false, true),
      CPC("Copy Character", "CPC", AdcInst_CPC.class, Category.STRING, "apps/images/CPC.png", false, true),
      AEX("Extract String", "EXTS", AdcInst_AEX.class, Category.STRING, "apps/images/EXTS.png", false, true),
      AFIND("Find String", "FNDS", AdcInst_AFIND.class, Category.STRING, "apps/images/FNDS.png", false, true),
      PKS("Pack String", "PKS", AdcInst_PKS.class, Category.STRING, "apps/images/PKS.png", false, true),
      SLEN("String Length", "SLEN", AdcInst_SLEN.class, Category.STRING, "apps/images/SLEN.png", false, true),
      UPKS("UnPack String", "UPKS", AdcInst_UNPKS.class, Category.STRING, "apps/images/UPKS.png", false, true),
      AIN("ASCII In", "AIN", AdcInst_AIN.class, Category.COMM, "apps/images/AIN.png", false, false),
      PRTXT("ASCII Out", "AOUT", AdcInst_PRTXT.class, Category.COMM, "apps/images/AOUT.png", false, false),
      ACRB("Clear Serial Port Buffer", "ACLR", AdcInst_ACRB.class, Category.COMM, "apps/images/ACLR.png", false, false),
      /**
       * A named Enabler field picks the Enabler overload; CPE has no Viewable, so isVisible is
       * always true for it.
       */
      CPE("Custom Protocol Ethernet", "CPE", AdcInst_CPE.class, Category.COMM, "apps/images/CPE.png", enetPortPresent, false, false),
      CPI("Custom Protocol In", "CPI", AdcInst_CPI.class, Category.COMM, "apps/images/CPI.png", false, false),
      CPO("Custom Protocol Out", "CPO", AdcInst_CPO.class, Category.COMM, "apps/images/CPO.png", false, false),
      CPS("Change Port Settings", "CPS", AdcInst_CPS.class, Category.COMM, "apps/images/CPS.png",
            () -> FeatureFlags.features.CPS.isEnabled(), false, false),
      CSI("Custom Serial Instruction", "CSI", AdcInst_CSI.class, Category.COMM, "apps/images/CSI.png",
            () -> FeatureFlags.features.VCI2.isEnabled(),
            module -> module.supportsMBusDevices(), false, false),
      /**
       * Enabled only when the module reports isLegacy, the reverse of the ASP check further down.
       */
      DWX("DataWorx Request", "DWX", AdcInst_DWX.class, Category.COMM, "apps/images/DWX.png", module -> module.isLegacy(), false, false),
      EMSG("EtherNet/IP Explicit Message", "EMSG", AdcInst_EMSG.class, Category.COMM, "apps/images/EMSG.png", module -> module.supportsEip(), false, false),
      GSDR("GS Drives Read", "GSR", AdcInst_GSR.class, Category.COMM, "apps/images/GSR.png", module -> module.supportsGs(), false, false),
      GSDW("GS Drives Write", "GSW", AdcInst_GSW.class, Category.COMM, "apps/images/GSW.png", module -> module.supportsGs(), false, false),
      MBUS("Modbus Read/Write", "MBUS", AdcInst_MBUS.class, Category.COMM, "apps/images/MBUS.png",
            () -> FeatureFlags.features.VCI2.isEnabled(),
            module -> module.supportsMBusDevices(), false, false),
      MRX("Modbus Read", "MRX", AdcInst_MRX.class, Category.COMM, "apps/images/MRX.png", commPortsPresent, false, false),
      MWX("Modbus Write", "MWX", AdcInst_MWX.class, Category.COMM, "apps/images/MWX.png", commPortsPresent, false, false),
      NETW("Network Read/Write", "NETW", AdcInst_NETW.class, Category.COMM, "apps/images/NETW.png",
            () -> FeatureFlags.features.VCI2.isEnabled(),
            module -> module.supportsMBusDevices(), false, false),
      RX("Network Read", "RX", AdcInst_RX.class, Category.COMM, "apps/images/RX.png", commPortsPresent, false, false),
      WX("Network Write", "WX", AdcInst_WX.class, Category.COMM, "apps/images/WX.png", commPortsPresent, false, false),
      EMAIL("Send Email", "EMAL", AdcInst_EMAIL.class, Category.COMM, "apps/images/EMAL.png", enetPortPresent, false, false),
      VMW("ViewMarq Write", "VMW", AdcInst_VMW.class, Category.COMM, "apps/images/VMW.png", commPortsPresent, false, false),
      AENC("Absolute Encoder", "ABSE", AdcInst_ABSENC.class, Category.DATA, "apps/images/ABSE.png", false, true),
      CMP("Compare Values", "CMPV", AdcInst_CMP.class, Category.DATA, "apps/images/CMPV.png", false, true),
      CPY("Copy Data", "CPD", AdcInst_CPY.class, Category.DATA, "apps/images/CPD.png", false, true),
      FILIFO("FIFO/LIFO", "FILI", AdcInst_AFL.class, Category.DATA, "apps/images/FILI.png", false, true),
      FIRSTB("First Bit On/Off", "FIB", AdcInst_FIRSTB.class, Category.DATA, "apps/images/FIB.png", false, true),
      INCDEC("Inc/Dec", "INC", AdcInst_INCDEC.class, Category.DATA, "apps/images/INC.png", false, true),
      LOGICB("Logical Bits", "LOG", AdcInst_LOGICB.class, Category.DATA, "apps/images/LOG.png", false, true),
      LOGICW("Logical Words", "LOGW", AdcInst_LOGICW.class, Category.DATA, "apps/images/LOGW.png", false, true),
      LKUP("Lookup Table", "LKUP", AdcInst_AR2D.class, Category.DATA, "apps/images/LKUP.png", false, true),
      PKB("Pack Bits", "PKB", AdcInst_PKB.class, Category.DATA, "apps/images/PKB.png", false, true),
      PKW("Pack Word", "PKW", AdcInst_PKW.class, Category.DATA, "apps/images/PKW.png", false, true),
      SHFTBIT("Shift/Rotate Bits", "SFR", AdcInst_SHFT.class, Category.DATA, "apps/images/SFR.png", false, true),
      SMAG("Sign Magnitude", "SMAG", AdcInst_SIGN.class, Category.DATA, "apps/images/SMAG.png", false, true),
      UPKB("UnPack Bits", "UPKB", AdcInst_UNPKB.class, Category.DATA, "apps/images/UPKB.png", false, true),
      UPKW("UnPack Word", "UPKW", AdcInst_UPKW.class, Category.DATA, "apps/images/UPKW.png", false, true),
      FCX("File Control", "FCX", AdcInst_FCX.class, Category.DATA, "apps/images/FCX.png",
            () -> FeatureFlags.features.FILEOPS.isEnabled(),
            fileOpsSupported, false, false),
      FRX("File Read", "FRX", AdcInst_FRX.class, Category.DATA, "apps/images/FRX.png",
            () -> FeatureFlags.features.FILEOPS.isEnabled(),
            fileOpsSupported, false, false),
      FWX("File Write", "FWX", AdcInst_FWX.class, Category.DATA, "apps/images/FWX.png",
            () -> FeatureFlags.features.FILEOPS.isEnabled(),
            fileOpsSupported, false, false),
      RTS("Retentive Tag Sync", "RTS", AdcInst_RTS.class, Category.DATA, "apps/images/RTS.png",
            () -> FeatureFlags.features.FILEOPS.isEnabled(),
            fileOpsSupported, false, false),
      TDRUM("Drum", "DRM", AdcInst_TDRUM.class, Category.DRUM, "apps/images/DRM.png", false, true),
      EDRUM("Sequencer", "SEQ", AdcInst_TEDRUM.class, Category.DRUM, "apps/images/SEQ.png", false, true),
      ENA("AMC Axis Enable", "AEN", AdcInst_ENA.class, Category.HS, "apps/images/ENA.png",
            () -> FeatureFlags.features.AMC.isEnabled(), amcSupported, false, false),
      AREG("Automatic Registration", "AREG", AdcInst_AREG.class, Category.HS, "apps/images/AREG.png",
            () -> FeatureFlags.features.AMC.isEnabled(), amcSupported, false, false),
      FCO("Flying Cutoff", "FCO", AdcInst_FCO.class, Category.HS, "apps/images/FCO.png",
            () -> FeatureFlags.features.AMC.isEnabled(), amcSupported, false, false),
      GEAR("Gear Drivetrain", "GEAR", AdcInst_GEAR.class, Category.HS, "apps/images/GEAR.png",
            () -> FeatureFlags.features.AMC.isEnabled(), amcSupported, false, false),
      /**
       * Uses amcOrHsIoSupported, so a CPU without AMC still enables it when it supports high-speed
       * I/O; unlike the AMC-only entries it has no feature-flag Viewable.
       */
      GOTO("Find Home", "HOME", AdcInst_GOTO.class, Category.HS, "apps/images/HOM.png", amcOrHsIoSupported, false, false),
      MREG("Manual Registration", "MREG", AdcInst_MREG.class, Category.HS, "apps/images/MREG.png",
            () -> FeatureFlags.features.AMC.isEnabled(), amcSupported, false, false),
      MSEQ("Motion Sequencer", "MSEQ", AdcInst_MSEQ.class, Category.HS, "apps/images/MSEQ.png",
            () -> FeatureFlags.features.AMC.isEnabled(), amcSupported, false, false),
      /**
       * Unlike the other AMC entries it uses a symbol icon and is shown under the AMC_WAVE2 flag
       * rather than AMC.
       */
      MMSEQ("Multi-Axis Motion Sequencer", "MMSEQ", AdcInst_MMSEQ.class, Category.HS, "apps/images/MMSEQ.png",
            () -> FeatureFlags.features.AMC_WAVE2.isEnabled(), amcSupported, true, false),
      PLS("Programmable Limit Switch", "PLS", AdcInst_PLS.class, Category.HS, "apps/images/PLS.png",
            hsIoSupported, false, false),
      /**
       * Enabled for any module that is an AdcHsConfigInterfaceModule without touching the cache;
       * otherwise it falls back to the high-speed I/O support check.
       */
      PST("Preset Table", "PST", AdcInst_PST.class, Category.HS, "apps/images/PST.png",
            module -> (module instanceof AdcHsConfigInterfaceModule)
            || hsIoSupported.isEnabled(module), false, false),
      REG("Registration", "REG", AdcInst_REG.class, Category.HS, "apps/images/REG.png", hsIoSupported, false, false),
      RTCA("Rotary Table Application", "RTA", AdcInst_RTCA.class, Category.HS, "apps/images/RTCA.png",
            () -> FeatureFlags.features.AMC.isEnabled(), amcSupported, false, false),
      SMOVE("Simple Move", "SMOV", AdcInst_SMOVE.class, Category.HS, "apps/images/SMOV.png",
            amcOrHsIoSupported, false, false),
      /**
       * Checks support for the base AdcHsModule class rather than AdcHighSpeedIoModule, which gets
       * its own entry in the cache's inner map.
       */
      SPOS("Set Position", "SPOS", AdcInst_SPOS.class, Category.HS, "apps/images/SPOS.png",
            module -> CachedModuleSupport.isModuleClassSupported(module, AdcHsModule.class), false, false),
      VMOVE("Velocity Move", "VMOV", AdcInst_VMOVE.class, Category.HS, "apps/images/VMOV.png",
            amcOrHsIoSupported, false, false),
      WAMO("Write AMC Outputs", "WAMO", AdcInst_WAMO.class, Category.HS, "apps/images/WAMO.png",
            () -> FeatureFlags.features.AMC.isEnabled(), amcSupported, false, false),
      WHSO("Write HS Outputs", "WHSO", AdcInst_WHSO.class, Category.HS, "apps/images/WHSO.png",
            hsIoSupported, false, false),
      DSTAT("Data Statistics", "DATA", AdcInst_DSTAT.class, Category.MATH, "apps/images/DATA.png", false, true),
      MATH("Math Editor", "MATH", AdcInst_MATH.class, Category.MATH, "apps/images/MATH.png", true, true),
      PID("PID Loop", "PID", AdcInst_PID.class, Category.PID, "apps/images/PID.png", false, false),
      RPS("Ramp / Soak", "RPS", AdcInst_RPS.class, Category.PID, "apps/images/RPS.png", false, false),
      CALLT("Call Task", "CALL", AdcInst_CALL.class, Category.PRGCTL, "apps/images/CALL.png", false, false),
      FOR("For Loop", "FOR", AdcInst_FOR.class, Category.PRGCTL, "apps/images/FOR.png", false, false),
      BRK("For Loop Break", "BRK", AdcInst_BRK.class, Category.PRGCTL, "apps/images/BRK.png", false, false),
      NEXT("Next", "NXT", AdcInst_NEXT.class, Category.PRGCTL, "apps/images/NXT.png", false, false),
      RFCT("Return From Called Task", "RFCT", AdcInst_RFCT.class, Category.PRGCTL, "apps/images/RFCT.png", false, false),
      STOP("Stop Program", "STP", AdcInst_STOP.class, Category.PRGCTL, "apps/images/STP.png", false, true),
      UDF("User Defined Fault", "FLT", AdcInst_UDF.class, Category.PRGCTL, "apps/images/FLT.png", false, true),
      UDI("User Defined Instruction", "UDI", AdcInst_UDI.class, Category.PRGCTL, "apps/images/UDI.png",
            () -> FeatureFlags.features.UDI.isEnabled(), false, false),
      /**
       * Enabled for every module that does not report isLegacy.
       */
      ASP("Access System Parameters", "ASP", AdcInst_ASP.class, Category.SYSTEM, "apps/images/ASP.png",
            module -> !module.isLegacy(), false, true),
      LCD("Display Page", "LCD", AdcInst_LCD.class, Category.SYSTEM, "apps/images/LCD.png",
            module -> module.supportsLcd(), false, true),
      TIME("Set CPU Time", "RTC", AdcInst_TIME.class, Category.SYSTEM, "apps/images/RTC.png", false, true),
      TSYN("Time Sync", "TSYN", AdcInst_TSYN.class, Category.SYSTEM, "apps/images/TSYN.png", enetPortPresent, false, false);
      /**
       * Reverse index from implementing class to constant, built in the static block; in an enum
       * that block runs after every constant has been constructed, so values() is complete there.
       */
      private static Map<Class<? extends AdcInstruction>, Instruction> clsToInst;

      static {
         clsToInst = new HashMap<Class<? extends AdcInstruction>, Instruction>();
         for (Instruction inst : Instruction.values()) {
            // Plain HashMap put: if two constants named the same class, the later one in
            // declaration order would be kept.
            clsToInst.put(inst.instCls, inst);
         }
      }

      /**
       * Returns null for a class not in the catalog.
       */
      public static Instruction getInstruction(Class<? extends AdcInstruction> instClass) {
         return clsToInst.get(instClass);
      }

      /**
       * Matches the shortcut, not the constant name, exactly and case-sensitively, taking the
       * first match in declaration order. Example: "CMP" returns COMP (Compare Contact), while CMP
       * (Compare Values) is found by "CMPV"; "cmpv" returns null.
       */
      public static Instruction getInstruction(String shortName) {
         Instruction retVal = null;
         if (shortName == null || shortName.isEmpty()) {
            return retVal;
         }
         for (Instruction inst : Instruction.values()) {
            if (shortName.equals(inst.getShortCut())) {
               retVal = inst;
               break;
            }
         }
         return retVal;
      }

      /**
       * Null when the shortcut is null, empty or unknown.
       */
      public static Class<? extends AdcInstruction> getInstructionClass(String shortName) {
         Class<? extends AdcInstruction> retVal = null;
         Instruction inst = getInstruction(shortName);
         if (inst != null) {
            retVal = inst.getInstructionClass();
         }
         return retVal;
      }

      /**
       * Matches the display name case-insensitively, so "out coil" gives AdcInst_OUT.class; null
       * or empty input, or no match, gives null.
       */
      public static Class<? extends AdcInstruction> getInstructionClassByName(String instructionName) {
         return (instructionName == null || instructionName.isEmpty()) ? null
               : Stream.of(values()).filter(inst -> instructionName.equalsIgnoreCase(inst.getName()))
               .map(Instruction::getInstructionClass).findFirst().orElse(null);
      }

      private String name;
      private String shortCut;
      private Class<? extends AdcInstruction> instCls;
      private Category cat;
      private ImageIcon image;
      private boolean bUsesSymbolIcon;
      /**
       * Read by isEnabled to allow or bar this instruction while an interrupt task is being
       * edited.
       */
      private boolean isrEnabled;
      private Viewable viewable;
      private Enabler enabler;

      /**
       * The four constructors differ only in which of viewable and enabler they take; a missing
       * one is passed as null, which isVisible and isEnabled treat as no restriction.
       */
      Instruction(String name, String shortCut, Class<? extends AdcInstruction> instCls, Category cat, String imgName, boolean bUsesSymbolIcon, boolean isrEnabled) {
         this(name, shortCut, instCls, cat, imgName, null, null, bUsesSymbolIcon, isrEnabled);
      }

      Instruction(String name, String shortCut, Class<? extends AdcInstruction> instCls, Category cat, String imgName, Viewable viewable, boolean bUsesSymbolIcon, boolean isrEnabled) {
         this(name, shortCut, instCls, cat, imgName, viewable, null, bUsesSymbolIcon, isrEnabled);
      }

      Instruction(String name, String shortCut, Class<? extends AdcInstruction> instCls, Category cat, String imgName, Enabler enabler, boolean bUsesSymbolIcon, boolean isrEnabled) {
         this(name, shortCut, instCls, cat, imgName, null, enabler, bUsesSymbolIcon, isrEnabled);
      }

      Instruction(String name, String shortCut, Class<? extends AdcInstruction> instCls, Category cat, String imgName, Viewable viewable, Enabler enabler, boolean bUsesSymbolIcon, boolean isrEnabled) {
         this.name = name;
         this.shortCut = shortCut;
         this.instCls = instCls;
         this.cat = cat;
         this.bUsesSymbolIcon = bUsesSymbolIcon;
         this.viewable = viewable;
         this.enabler = enabler;
         this.isrEnabled = isrEnabled;
         // Loads the icon from the classpath through the class loader while the enum initializes,
         // so the path is resolved from the classpath root and the image is read once per
         // constant.
         image = new ImageIcon(getClass().getClassLoader().getResource(imgName));
         // Registering last puts each constant into its category list in declaration order.
         cat.addInstruction(this);
      }

      public String getName() {
         return name;
      }

      public String getShortCut() {
         return shortCut;
      }

      public Class<? extends AdcInstruction> getInstructionClass() {
         return instCls;
      }

      public Category getCategory() {
         return cat;
      }

      public ImageIcon getImage() {
         return image;
      }

      public boolean hasSymbolIcon() {
         return bUsesSymbolIcon;
      }

      /**
       * Independent of isEnabled: visibility depends only on the Viewable, never on the module or
       * the editor.
       */
      public boolean isVisible() {
         return viewable == null || viewable.isVisible();
      }

      public boolean isIsrEnabled() {
         return isrEnabled;
      }

      /**
       * Asks the desktop for the currently selected editor frame to learn whether an interrupt
       * task is being edited. The instruction passes when it is allowed there, or no interrupt
       * task is selected, and when it has no enabler, no module is given, or the enabler accepts
       * the module. Example: MRX in an interrupt task gives false whatever the module; NO with a
       * null module gives true.
       */
      public boolean isEnabled(AdcCpuModule cpuModule) {
         EditorHandle ev = (EditorHandle) Desktop2.getInstance().getDesktopPane().getSelectedFrame();
         boolean interruptTask = false;
         if (ev != null && ev instanceof TaskFrame) {
            // Only a TaskFrame whose task is an AdcInterruptTask counts; with any other selected
            // frame, or none, interruptTask stays false.
            interruptTask = ((TaskFrame) ev).getTask() instanceof AdcInterruptTask;
         }
         return (!interruptTask || isrEnabled) && (enabler == null || cpuModule == null || enabler.isEnabled(cpuModule));
      }
   }
}
