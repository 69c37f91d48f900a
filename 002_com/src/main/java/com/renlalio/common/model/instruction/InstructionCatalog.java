package com.renlalio.common.model.instruction;

import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcHighSpeedIoModule;
import com.renlalio.common.model.plc.hsio.AdcHsModule;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Stream;

import javax.swing.ImageIcon;

import unnamed.FeatureMatrix;

/**
 * Description: Catalog of the ladder instructions, grouped into types and categories, plus the favorites list.
 *
 */
public class InstructionCatalog 
{
   /**
    * clears the favorites list
    */
   public static void clearFavorites()
   {
      // Empties only the Favorites category; the instructions stay listed in their own categories.
      Category.USER_DEF.clearInstructions();
   }

   /**
    * adds an instruction to the favorites list
    * @param instruction an {@link Instruction} that is to be added as a favorite.
    */
   public static void addFavorite(Instruction instruction)
   {
      // No duplicate check is made; adding the same instruction twice lists it twice.
      Category.USER_DEF.addInstruction(instruction);
   }

   /**
    * removes an instruction from the favorites list
    * @param instruction an {@link Instruction} that is to be removed as a favorite
    */
   public static void removeFavorite(Instruction instruction)
   {
      // Vector.remove drops only the first occurrence and does nothing if the instruction is
      // absent.
      Category.USER_DEF.removeInstruction(instruction);
   }

   /**
    * returns whether or not an instruction has been made a 'favorite'
    * @param instruction an {@link Instruction} that is being queried
    * @return true if the instruction is in the favorites list, false if it is not.
    */
   public static boolean isAFavorite(Instruction instruction)
   {
      // Matches by enum identity. Duplicates can be added and removal drops one copy, so this
      // stays true until every copy is removed.
      return Category.USER_DEF.getInstructions().contains(instruction);
   }
   /**
    * <p>Description: This enumeration describes different types of instructions </p>
    */
   public enum Type
   {
      /** The favorties. */
      FAVORITES("Favorties"),
      /** The contact. */
      CONTACT("Contacts"),
      /** The coil. */
      COIL("Coils"),
      /** The function. */
      FUNCTION("Functions");

      /** The name. */
      private String name;
      
      /** The cat list. */
      private List<Category> catList;

      /**
       * Constructs a new type with the specified name.
       *
       * @param name - the name of this type
       */
      private Type(String name)
      {
         this.name = name;
         // Stays empty until the Category constants register themselves through addCategory.
         catList = new Vector<InstructionCatalog.Category>();
      }
      
      /**
       * matches an instruction catalog category to this type
       *
       * @param category - the category to be matched
       */
      void addCategory(Category category)
      {
         // Called once per Category constant, so the list holds categories in their declaration
         // order.
         catList.add(category);
      }

      /**
       * Gets the name.
       *
       * @return the name of this type
       */
      public String getName()
      {
         return name;
      }
      
      /**
       * gets the instruction categories that are below this type
       *
       * @return the categories
       */
      public List<Category> getCategories()
      {
         // The category lists fill only when the Category constants are built, and that happens
         // when the Instruction constants name their categories. Calling Instruction.values()
         // forces that loading, so the first caller never gets an empty list just because the
         // enums had not been initialized yet.
         if(catList.isEmpty())
            Instruction.values();
         // Returns the live list, not a copy.
         return catList;
      }
   }
   
   /**
    * Used for determining if something is visible or not
    */
   private interface Viewable
   {
      
      /**
       * Checks if is visible.
       *
       * @return true, if is visible
       */
      public boolean isVisible();
   }
   
   /**
    * Used for determining if something is enabled or not
    */
   private interface Enabler
   {
      /**
       * Checks if is enabled.
       *
       * @return true, if is enabled
       * @param module - the CPU module
       */
      public boolean isEnabled(AdcCpuModule module);
   }
   
   /**
    * interface for checking module support; results are cached per CPU module class
    */
   private static interface HsModuleEnabler extends Enabler
   {
      /**
       * Keyed by the runtime CPU module class, not the instance. The first answer computed for any
       * instance of a class is reused for every other instance of that class, and entries are
       * never removed.
       */
      static final Map<Class<? extends AdcCpuModule>, Map<Class<? extends AdcHsModule>, Boolean>> moduleSupportCache = 
            new HashMap<Class<? extends AdcCpuModule>, Map<Class<? extends AdcHsModule>, Boolean>>();
      
      public static boolean isSupportedModuleClass(AdcCpuModule module, Class<? extends AdcHsModule> testClass)
      {
         // The runtime class is the key, so each subclass gets its own cache entry even if it
         // inherits the same support.
         final Class<? extends AdcCpuModule> moduleType = module.getClass();
         boolean isEnabled;
         Map<Class<? extends AdcHsModule>, Boolean> modClassEnabledMap = moduleSupportCache.get(moduleType);
         // The first lookup for a CPU class creates its inner map and stores it before any module
         // class is tested.
         if(modClassEnabledMap == null)
         {
            modClassEnabledMap = new HashMap<Class<? extends AdcHsModule>, Boolean>();
            moduleSupportCache.put(moduleType, modClassEnabledMap);
         }
         Boolean isEnabledValue = modClassEnabledMap.get(testClass);
         if(modClassEnabledMap.get(testClass) == null)
         {
            // The module is asked only once per pair of CPU class and module class. The stored
            // Boolean is what every later call returns.
            isEnabledValue = module.supportsModuleClass(testClass);
            modClassEnabledMap.put(testClass, isEnabledValue);
         }
         isEnabled = isEnabledValue;
         return isEnabled;
      }
   }
   
   /**
    * Used for determining if AMC instructions are enabled or not
    */
   private interface AmcEnabler extends Enabler
   {
      
      /**
       * It is enabled if the CPU supports AMC, or if it doesn't support it, then if the given enabler reports it enabled
       *
       * @param module the module that is being tested
       * @param testEnabler an enabler used for determining if another function is enabled or not
       * @return true, if is amc enabled
       */
      public static boolean isAmcEnabled(AdcCpuModule module, Enabler testEnabler)
      {
         Boolean cpuSupports = module.supportsAmc();

         // A CPU with AMC support is enabled without consulting testEnabler. Without AMC support
         // the decision falls to testEnabler, and with a null testEnabler AMC support alone
         // decides. For GOTO, a CPU without AMC is enabled only if it supports the high speed I/O
         // module class.
         if (!cpuSupports && testEnabler != null)
            return testEnabler.isEnabled(module);
         
         return cpuSupports;         
      }
      
   }
   
   /** The high speed io enabler. */
   private static Enabler highSpeedIoEnabler = (AdcCpuModule module) -> HsModuleEnabler.isSupportedModuleClass(module, AdcHighSpeedIoModule.class);
   
   /** The amc enabler. */
   private static Enabler amcEnabler = (AdcCpuModule module) -> AmcEnabler.isAmcEnabled(module, null);

   /** The amc or high speed enabler. */
   private static Enabler amcOrHighSpeedEnabler = (AdcCpuModule module) -> AmcEnabler.isAmcEnabled(module, highSpeedIoEnabler);
   /**
    * <p>Title: InstructionCatalog</p>
    * <p>Description: This enumeration breaks the instructions down to smaller categories
    * <div style="white-space: pre"><b>All of the categories:</b>
    * <ul>
    * <li>{@link #USER_DEF user-defined}</li>
    * <li>{@link #STD_CONTACT contact}</li>
    * <li>{@link #STD_COIL coil}</li>
    * <li>{@link #APPLICATION application}</li>
    * <li>{@link #ARRAY array}</li>
    * <li>{@link #CNT_TMR counter/Timer}</li>
    * <li>{@link #COMM communication}</li>
    * <li>{@link #DATA data}</li>
    * <li>{@link #DRUM drum}</li>
    * <li>{@link #HS high speed i/o}</li>
    * <li>{@link #MATH math}</li>
    * <li>{@link #PID pid}</li>
    * <li>{@link #PRGCTL program control}</li>
    * <li>{@link #STRING string}</li>
    * <li>{@link #SYSTEM system}</li>
    * </ul></div> </p>
    */
   public enum Category
   {
      /** The user defined. */
      USER_DEF("Favorites", Type.FAVORITES, false),
      /** The standard contact. */
      STD_CONTACT("Contacts", Type.CONTACT, false),
      /** The standard coil. */
      STD_COIL("Coils", Type.COIL, false),
      /** The application. */
      APPLICATION("Application Functions",Type.FUNCTION, true),
      /** The array. */
      ARRAY("Array Functions",Type.FUNCTION, true),
      /** The counter timer. */
      CNT_TMR("Counters/Timers", Type.FUNCTION, true),
      /** The communications. */
      COMM("Communications", Type.FUNCTION, true),
      /** The data. */
      DATA("Data Handling", Type.FUNCTION, true),
      /** The drum. */
      DRUM("Drum Sequencers", Type.FUNCTION, true),
      /** The high speed i/o. */
      HS("High Speed I/O Functions", Type.FUNCTION, true),
      /** The mathimatics. */
      MATH("Math Functions", Type.FUNCTION, true),
      /** The proportional integral derivative control. */
      PID("PID", Type.FUNCTION, true),
      /** The program control. */
      PRGCTL("Program Control", Type.FUNCTION, true),
      /** The string. */
      STRING("String Functions", Type.FUNCTION, true),
      /** The system. */
      SYSTEM("System Functions", Type.FUNCTION, true);
      
      /** The coloring enabled. */
      private static boolean coloringEnabled;
      
      /** The name. */
      private String name;
      
      /** The type. */
      private Type type;
      
      /** The inst list. */
      private Vector<Instruction> instList;
      
      /** The color. */
      private Color color;
      
      /** The color mutable. */
      private boolean colorMutable;
      
      /**
       * Sets the coloring enabled.
       *
       * @param coloringEnabled the new coloring enabled
       */
      public static void setColoringEnabled(boolean coloringEnabled)
      {
         // The flag is static, so the setting covers every category at once.
         Category.coloringEnabled = coloringEnabled;
      }
      
      /**
       * Checks if is coloring enabled.
       *
       * @return true, if is coloring enabled
       */
      public static boolean isColoringEnabled()
      {
         return coloringEnabled;
      }
      
      /**
       * Returns null when the name parameter does not match an Category name.  The name is case sensitive.
       * @param <code>String</code> name representing the category that this method will return 
       * @return <code>Category</code> object
       */
      public static Category getCategory(String name)
      {
         for(Category category : values())
         {
            // Matches the display name, case-sensitive, not the enum constant name. "Favorites"
            // returns USER_DEF and "USER_DEF" returns null. A null name matches nothing and also
            // returns null.
            if(category.getName().equals(name))
               return category;
         }
         return null;
      }

      /**
       * Constructs a new category with the specified name, instruction type and whether or not it is color mutable
       *
       * @param name - name of the new category
       * @param type - the instruction type to be matched to this category
       * @param colorMutable - whether the coloring is changeable
       */
      private Category(String name, Type type, boolean colorMutable)
      {
         this.name = name;
         this.type = type;
         this.colorMutable = colorMutable;
         instList = new Vector<Instruction>();
         
         // Registers with its Type in declaration order, so FUNCTION lists APPLICATION through
         // SYSTEM in the order written above. Each constant names its Type, so Type is always
         // initialized before this call.
         type.addCategory(this);
      }      
      
      /**
       * adds an instruction to this category
       *
       * @param instruction - an {@link Instruction} to be added
       */
      void addInstruction(Instruction instruction)
      {
         // No duplicate check is made; Favorites relies on this list for its contents.
         instList.add(instruction);
      }

      /**
       * removes an instruction from this category
       *
       * @param instruction - an {@link Instruction} to be removed
       */
      void removeInstruction(Instruction instruction)
      {
         instList.remove(instruction);
      }

      /**
       * clears the list of instructions in this category
       */
      void clearInstructions()
      {
         // Removes every entry, including duplicates.
         instList.removeAllElements();
      }

      /**
       * Sets the color.
       *
       * @param color the new color
       */
      public void setColor(Color color)
      {
         // The color is not checked against colorMutable here. It stays null until it is set.
         this.color = color;
      }

      /**
       * Gets the name.
       *
       * @return the name of this category
       */
      public String getName()
      {
         return name;
      }

      /**
       * Gets the instruction type.
       *
       * @return the type of instruction in this category
       */
      public Type getType()
      {
         return type;
      }

      /**
       * Gets the instructions.
       *
       * @return the instructions list
       */
      public List<Instruction> getInstructions()
      {
         // Same loading step as in Type: each Instruction constructor adds itself to its category,
         // so Instruction.values() fills every list before it is read. No constant is declared
         // under Favorites, so an empty favorites list reaches this step on every call. After the
         // first load it changes nothing.
         if(instList.isEmpty())
            Instruction.values();
         // Returns the live Vector, so changes made through it change the category itself.
         return instList;
      }

      /**
       * Gets the color.
       *
       * @return the category's color
       */
      public Color getColor()
      {
         return color;
      }

      /**
       * Returns whether or not the color(s) associated with this category can be changed in
       * the user preferences
       * @return true if color is mutable, false if it is not.
       */
      public boolean isColorMutable()
      {
         return colorMutable;
      }
   }
   
   /**
    * <p>Title: InstructionCatalog</p>
    * <p>Description: This enumeration gathers all of the individual instructions of the CPU modules.
    * The parameters that describe these instructions are as follows: 
    * <div style="white-space: pre"><b>namePrompt</b> The name of the instruction that displays in certain menus</div> 
    * <div style="white-space: pre"><b>shortcut</b> The short abbreviation for the instruction</div> 
    * <div style="white-space: pre"><b>instClass</b> The instruction class that this enumeration describes</div> 
    * <div style="white-space: pre"><b>category</b> The enumeration that indicates what category this instruction belongs to</div>
    * <div style="white-space: pre"><b>imgpage</b> The small detail picture that is associated with the instruction itself</div> 
    * <div style="white-space: pre"><b>use symbol icon</b> Whether the symbol icon that is associated with this instruction will be shown in the ladder network</div></p>
    */
   public enum Instruction
   {
      /** The compare. */
      COMP("Compare Contact", "CMP", AdcInst_COMP.class,  Category.STD_CONTACT,  "apps/images/CMP.png",  true),
      /** The nc. */
      NC("NC Contact",  "NC",  AdcInst_NC.class,    Category.STD_CONTACT,  "apps/images/NC.png",    true),
      /** The nce. */
      NCE("NC Edge Contact", "NCE", AdcInst_NCE.class,   Category.STD_CONTACT,  "apps/images/NCE.png",   true),
      /** The no. */
      NO("NO Contact",  "NO",  AdcInst_NO.class,    Category.STD_CONTACT,  "apps/images/NO.png",    true),
      /** The noe. */
      NOE("NO Edge Contact", "NOE", AdcInst_NOE.class,   Category.STD_CONTACT,  "apps/images/NOE.png",   true),

      /** The dbn. */
      DBN("Debounce Coil", "DBN", AdcInst_DBN.class,   Category.STD_COIL,  "apps/images/DBN.png",   false),
      /** The flash. */
      FLASH("Flasher", "FLS", AdcInst_FLASH.class, Category.STD_COIL,  "apps/images/FLS.png",   false),
      /** The nop. */
      NOP("No Operation", "NOP", AdcInst_NOP.class,   Category.STD_COIL,  "apps/images/NOP.png",   false),
      /** The orout. */
      OROUT("OR Out",  "OR",  AdcInst_OROUT.class, Category.STD_COIL,  "apps/images/OR.png",    false),
      /** The out. */
      OUT("Out Coil", "OUT", AdcInst_OUT.class,  Category.STD_COIL,  "apps/images/OUT.png",   false),
      /** The end. */
      END("Program End", "END", AdcInst_END.class,  Category.STD_COIL,  "apps/images/END_icon.png",   false),
      /** The reset. */
      RST("Reset Coil", "RST", AdcInst_RST.class,  Category.STD_COIL,  "apps/images/RST.png",   false),
      /** The set. */
      SET("Set Coil", "SET", AdcInst_SET.class,  Category.STD_COIL,  "apps/images/SET.png",   false),
      /** The tmc. */
      TMOUT("Timed Coil", "TMC", AdcInst_TMD.class,  Category.STD_COIL,  "apps/images/TMC.png",   false),
      /** The tgc. */
      TGOUT("Toggle Coil", "TGC", AdcInst_TOG.class,  Category.STD_COIL,  "apps/images/TGC.png",   false),

      /** The counter. */
      CNT("Counter", "CNT", AdcInst_CNT.class,  Category.CNT_TMR,  "apps/images/CNT.png",   false),
      /** The simple counter. */
      SCNT("Simple Counter", "SCNT", AdcInst_SCNT.class,  Category.CNT_TMR,  "apps/images/SCNT.png",   false),
      /** The simple timer. */
      STMR("Simple Timer", "STMR", AdcInst_STMR.class,  Category.CNT_TMR,  "apps/images/STMR.png",   false),
      /** The timer. */
      TMR("Timer", "TMR", AdcInst_TMR.class,  Category.CNT_TMR,  "apps/images/TMR.png",   false),

      /** The alarm. */
      ALRM("Alarm", "ALM", AdcInst_ALRM.class,  Category.APPLICATION,  "apps/images/ALM.png",   false),
      /** The averaging. */
      AVGC("Average", "AVG", AdcInst_AVGC.class,  Category.APPLICATION,  "apps/images/AVG.png",   false),
      /** The change. */
      CHG("Change of Value", "CHG", AdcInst_CHG.class,  Category.APPLICATION,  "apps/images/CHG.png",   false),
      /** The minimum maximum. */
      MINMAX("Find Min Max Values", "MIMX", AdcInst_MINMAX.class,  Category.APPLICATION,  "apps/images/MIMX.png",   false),
      /** The learn alarm. */
      LALRM("Learn Alarm", "LALM", AdcInst_LALRM.class,  Category.APPLICATION,  "apps/images/LALM.png",   false),
      /** The limit. */
      LMT("Limit Value", "LIM", AdcInst_LMT.class,  Category.APPLICATION,  "apps/images/LIM.png",   false),
      /** The ramp. */
      RAMP("Ramp", "RMP", AdcInst_RAMP.class,  Category.APPLICATION,  "apps/images/RMP.png",   false),
      /** The ramp generator. */
      RMPGEN("Ramp Generator", "GEN", AdcInst_RMPGEN.class,  Category.APPLICATION,  "apps/images/GEN.png",   false),
      /** The scale linear. */
      SCL("Scale (Linear)", "SCL", AdcInst_SCALE.class,  Category.APPLICATION,  "apps/images/SCL.png",   false),
      /** The scale non linear. */
      SCLN("Scale (Non Linear)", "SCLN", AdcInst_SCALEN.class,  Category.APPLICATION,  "apps/images/SCLN.png",   false),
      /** The select. */
      SLCT("Selected Summation", "SUM", AdcInst_SELECT.class,  Category.APPLICATION,  "apps/images/SUM.png",   false),
      /** The switch. */
      SWITCH("Switch", "SW", AdcInst_SWITCH.class,  Category.APPLICATION,  "apps/images/SW.png",   false),

      /** The array statistics. */
      ASTAT("Array Statistics", "STA", AdcInst_ASTAT.class,  Category.ARRAY,  "apps/images/STA.png",   false),
      /** The array copy. */
      ACPY("Copy Array", "CPA", AdcInst_ACPY.class,  Category.ARRAY,  "apps/images/CPA.png",   false),
      /** The array fill. */
      AFILL("Fill Array", "FLA", AdcInst_AFILL.class,  Category.ARRAY,  "apps/images/FLA.png",   false),
      /** The boolean pack. */
      PBA("Pack Boolean Array", "PBA", AdcInst_PBA.class,  Category.ARRAY,  "apps/images/PBA.png",   false),
      /** The word pack. */
      PWA("Pack Word Array", "PWA", AdcInst_PWA.class,  Category.ARRAY,  "apps/images/PWA.png",   false),
      /** The shift. */
      ASHFT("Shift/Rotate Array", "SRA", AdcInst_CNTRL.class,  Category.ARRAY,  "apps/images/SRA.png",   false),
      /** The boolean unpack. */
      UPBA("UnPack Boolean Array", "UPBA", AdcInst_UPBA.class,  Category.ARRAY,  "apps/images/UPBA.png",   false),
      /** The word unpack. */
      UPWA("UnPack Word Array", "UPWA", AdcInst_UPWA.class,  Category.ARRAY,  "apps/images/UPWA.png",   false),

      /** The compare string. */
      ACMP("Compare Strings", "CMPS", AdcInst_ACMP.class,  Category.STRING,  "apps/images/CMPS.png",   false),
      /** The character copy. */
      CPC("Copy Character", "CPC", AdcInst_CPC.class,  Category.STRING,  "apps/images/CPC.png",   false),
      /** The extract string. */
      AEX("Extract String", "EXTS", AdcInst_AEX.class,  Category.STRING,  "apps/images/EXTS.png",   false),
      /** The find string. */
      AFIND("Find String", "FNDS", AdcInst_AFIND.class,  Category.STRING,  "apps/images/FNDS.png",   false),
      /** The pack string. */
      PKS("Pack String", "PKS", AdcInst_PKS.class,  Category.STRING,  "apps/images/PKS.png",   false),
      /** The string length. */
      SLEN("String Length", "SLEN", AdcInst_SLEN.class,  Category.STRING,  "apps/images/SLEN.png",   false),
      /** The unpack string. */
      UPKS("UnPack String", "UPKS", AdcInst_UNPKS.class,  Category.STRING,  "apps/images/UPKS.png",   false),

      /** The ascii in. */
      AIN("ASCII In", "AIN", AdcInst_AIN.class,  Category.COMM,  "apps/images/AIN.png",   false),
      /** The ascii out. */
      PRTXT("ASCII Out", "AOUT", AdcInst_PRTXT.class, Category.COMM, "apps/images/AOUT.png", false),
      /** The clear buffer. */
      ACRB("Clear Serial Port Buffer", "ACLR", AdcInst_ACRB.class, Category.COMM, "apps/images/ACLR.png", false),
      /** The custom protocol ethernet. */
      CPE("Custom Protocol Ethernet", "CPE", AdcInst_CPE.class,   Category.COMM,   "apps/images/CPE.png",  false),
      /** The custom protocol in. */
      CPI("Custom Protocol In", "CPI", AdcInst_CPI.class,   Category.COMM,   "apps/images/CPI.png",  false),
      /** The custom protocol out. */
      CPO("Custom Protocol Out", "CPO", AdcInst_CPO.class,   Category.COMM,   "apps/images/CPO.png",  false),
      /** The change serial port. */
      CPS(       "Change Port Settings"    , "CPS",   AdcInst_CPS.class,   Category.COMM,   "apps/images/CPS.png",  () -> FeatureMatrix.Feature.CPS.isEnabled(),false),
      /** The custom serial instruction. */
      CSI(       "Custom Serial Instruction", "CSI",  AdcInst_CSI.class,   Category.COMM,   "apps/images/CSI.png",  () -> FeatureMatrix.Feature.VCI2.isEnabled(), (AdcCpuModule module) -> module.supportsMBusDevices(), false),
      /** The data worx. */
      DWX(       "DataWorx Request", "DWX",   AdcInst_DWX.class,   Category.COMM,   "apps/images/DWX.png",  (AdcCpuModule module) -> module.isLegacy(), false),
      /** The ip explicit message. */
      EMSG(      "EtherNet/IP Explicit Message",  "EMSG",  AdcInst_EMSG.class,  Category.COMM,   "apps/images/EMSG.png",  (AdcCpuModule module) -> module.supportsEip(), false),
      /** The gs drives read. */
      GSDR(      "GS Drives Read", "GSR", AdcInst_GSR.class,   Category.COMM,   "apps/images/GSR.png",  (AdcCpuModule module) -> module.supportsGs(), false),
      /** The gs drives write. */
      GSDW(      "GS Drives Write", "GSW", AdcInst_GSW.class,   Category.COMM,   "apps/images/GSW.png",  (AdcCpuModule module) -> module.supportsGs(), false),
      /** The modbus. */
      MBUS(      "Modbus Read/Write", "MBUS",  AdcInst_MBUS.class,  Category.COMM,   "apps/images/MBUS.png",  () -> FeatureMatrix.Feature.VCI2.isEnabled(), (AdcCpuModule module) -> module.supportsMBusDevices(), false),
      /** The modbus read. */
      MRX(       "Modbus Read",   "MRX",   AdcInst_MRX.class,   Category.COMM,   "apps/images/MRX.png",  false),
      /** The modbus write. */
      MWX(       "Modbus Write",  "MWX",   AdcInst_MWX.class,   Category.COMM,   "apps/images/MWX.png",  false),
      /** The network. */
      NETW(      "Network Read/Write",    "NETW",  AdcInst_NETW.class,  Category.COMM,   "apps/images/NETW.png",  () -> FeatureMatrix.Feature.VCI2.isEnabled(), (AdcCpuModule module) -> module.supportsMBusDevices(), false),
      /** The network read. */
      RX(        "Network Read",  "RX",    AdcInst_RX.class,    Category.COMM,   "apps/images/RX.png",  false),
      /** The network write. */
      WX(        "Network Write", "WX",    AdcInst_WX.class,    Category.COMM,   "apps/images/WX.png",  false),
      /** The email. */
      EMAIL("Send Email", "EMAL", AdcInst_EMAIL.class, Category.COMM, "apps/images/EMAL.png", false),
      /** The viewmarq write. */
      VMW(       "ViewMarq Write",        "VMW",   AdcInst_VMW.class,   Category.COMM,   "apps/images/VMW.png",  false),

      /** The absolute encoder. */
      AENC("Absolute Encoder", "ABSE", AdcInst_ABSENC.class,  Category.DATA,  "apps/images/ABSE.png",   false),
      /** The compare. */
      CMP("Compare Values", "CMPV", AdcInst_CMP.class,  Category.DATA,  "apps/images/CMPV.png",   false),
      /** The copy. */
      CPY("Copy Data", "CPD", AdcInst_CPY.class,  Category.DATA,  "apps/images/CPD.png",   false),
      /** The first in first out / last in first out. */
      FILIFO("FIFO/LIFO", "FILI", AdcInst_AFL.class,  Category.DATA,  "apps/images/FILI.png",   false),
      /** The first bit. */
      FIRSTB("First Bit On/Off", "FIB", AdcInst_FIRSTB.class,  Category.DATA,  "apps/images/FIB.png",   false),
      /** The increment decrement. */
      INCDEC("Inc/Dec", "INC", AdcInst_INCDEC.class,  Category.DATA,  "apps/images/INC.png",   false),
      /** The logic bits. */
      LOGICB("Logical Bits", "LOG", AdcInst_LOGICB.class,  Category.DATA,  "apps/images/LOG.png",   false),
      /** The logic words. */
      LOGICW("Logical Words", "LOGW", AdcInst_LOGICW.class,  Category.DATA,  "apps/images/LOGW.png",   false),
      /** The array to value lookup table. */
      LKUP("Lookup Table", "LKUP", AdcInst_AR2D.class, Category.DATA, "apps/images/LKUP.png", false),
      /** The pack bits. */
      PKB("Pack Bits", "PKB", AdcInst_PKB.class,  Category.DATA,  "apps/images/PKB.png",   false),
      /** The pack word. */
      PKW("Pack Word", "PKW", AdcInst_PKW.class,  Category.DATA,  "apps/images/PKW.png",   false),
      /** The shift. */
      SHFTBIT("Shift/Rotate Bits", "SFR", AdcInst_SHFT.class,  Category.DATA,  "apps/images/SFR.png",   false),
      /** The sign magnitude. */
      SMAG("Sign Magnitude", "SMAG", AdcInst_SIGN.class, Category.DATA, "apps/images/SMAG.png", false),
      /** The unpack bits. */
      UPKB("UnPack Bits", "UPKB", AdcInst_UNPKB.class,  Category.DATA,  "apps/images/UPKB.png",   false),
      /** The unpack word. */
      UPKW("UnPack Word", "UPKW", AdcInst_UPKW.class,  Category.DATA,  "apps/images/UPKW.png",   false),

      /** The time drum. */
      TDRUM("Drum", "DRM", AdcInst_TDRUM.class,  Category.DRUM,  "apps/images/DRM.png", false),
      /** The event drum. */
      EDRUM("Sequencer", "SEQ", AdcInst_TEDRUM.class,  Category.DRUM,  "apps/images/SEQ.png", false),

      /** The enable amc axis. */
      ENA("AMC Axis Enable", "AEN", AdcInst_ENA.class,              Category.HS,  "apps/images/ENA.png",  () -> FeatureMatrix.Feature.AMC.isEnabled(),   amcEnabler, false),
      /** The automatic registration. */
      AREG("Automatic Registration", "AREG", AdcInst_AREG.class,              Category.HS,  "apps/images/AREG.png",  () -> FeatureMatrix.Feature.AMC.isEnabled(),   amcEnabler, false),
      /** The flying cutoff. */
      FCO("Flying Cutoff", "FCO", AdcInst_FCO.class,              Category.HS,  "apps/images/FCO.png",  () -> FeatureMatrix.Feature.AMC.isEnabled(),   amcEnabler, false),
      /** The gear. */
      GEAR("Gear Drivetrain", "GEAR", AdcInst_GEAR.class,              Category.HS,  "apps/images/GEAR.png",  () -> FeatureMatrix.Feature.AMC.isEnabled(),   amcEnabler, false),
      /** The homing. */
      GOTO("Find Home", "HOME", AdcInst_GOTO.class,              Category.HS,  "apps/images/HOM.png", amcOrHighSpeedEnabler, false),
      /** The mapped profile. */
      MAP("Mapped Profile", "MAP", AdcInst_MAP.class, Category.HS, "apps/images/MAP.png", () -> FeatureMatrix.Feature.AMC_WAVE2.isEnabled(), amcOrHighSpeedEnabler, false),
      /** The manual registration. */
      MREG("Manual Registration", "MREG", AdcInst_MREG.class,              Category.HS,  "apps/images/MREG.png",  () -> FeatureMatrix.Feature.AMC.isEnabled(),   amcEnabler, false),
      /** The motion sequencing. */
      MSEQ("Motion Sequencer", "MSEQ", AdcInst_MSEQ.class,              Category.HS,  "apps/images/MSEQ.png",  () -> FeatureMatrix.Feature.AMC.isEnabled(),   amcEnabler, false),
      /** The programmable limit switch. */
      PLS("Programmable Limit Switch", "PLS", AdcInst_PLS.class,              Category.HS,  "apps/images/PLS.png", highSpeedIoEnabler, false),
      /** The preset table. */
      PST("Preset Table", "PST", AdcInst_PST.class,              Category.HS,  "apps/images/PST.png", highSpeedIoEnabler, false),
      /** The register. */
      REG("Registration", "REG", AdcInst_REG.class,              Category.HS,  "apps/images/REG.png", highSpeedIoEnabler, false),
      /** The rotary table application. */
      RTCA("Rotary Table Application", "RTA", AdcInst_RTCA.class,               Category.HS,  "apps/images/RTCA.png",  () -> FeatureMatrix.Feature.AMC.isEnabled(),   amcEnabler, false),
      /** The simple move. */
      SMOVE("Simple Move", "SMOV", AdcInst_SMOVE.class, Category.HS, "apps/images/SMOV.png", amcOrHighSpeedEnabler, false),
      /** The set position. */
      SPOS("Set Position", "SPOS", AdcInst_SPOS.class, Category.HS, "apps/images/SPOS.png", (AdcCpuModule module)-> HsModuleEnabler.isSupportedModuleClass(module, AdcHsModule.class), false),
      /** The velocity move. */
      VMOVE("Velocity Move", "VMOV", AdcInst_VMOVE.class, Category.HS, "apps/images/VMOV.png", amcOrHighSpeedEnabler, false),
      /** The write amc. */
      WAMO("Write AMC Outputs", "WAMO", AdcInst_WAMO.class, Category.HS, "apps/images/WAMO.png", () -> FeatureMatrix.Feature.AMC.isEnabled(), amcEnabler, false),
      /** The write hs. */
      WHSO("Write HS Outputs", "WHSO", AdcInst_WHSO.class, Category.HS, "apps/images/WHSO.png", highSpeedIoEnabler, false),

      /** The data statistics. */
      DSTAT("Data Statistics", "DATA", AdcInst_DSTAT.class,  Category.MATH,  "apps/images/DATA.png",   false),
      /** The math editor. */
      MATH("Math Editor", "MATH", AdcInst_MATH.class,  Category.MATH,  "apps/images/MATH.png",   true),

      /** The PID loop. */
      PID("PID Loop", "PID", AdcInst_PID.class, Category.PID, "apps/images/PID.png", false),
      /** The ramp soak. */
      RPS("Ramp / Soak", "RPS", AdcInst_RPS.class, Category.PID, "apps/images/RPS.png", false),

      /** The call task. */
      CALLT("Call Task", "CALL", AdcInst_CALL.class,  Category.PRGCTL,  "apps/images/CALL.png",  false),
      /** The for loop. */
      FOR("For Loop", "FOR", AdcInst_FOR.class,   Category.PRGCTL,  "apps/images/FOR.png",   false),
      /** The break loop. */
      BRK("For Loop Break", "BRK", AdcInst_BRK.class,   Category.PRGCTL,  "apps/images/BRK.png",   false),
      /** The nxt. */
      NEXT("Next", "NXT", AdcInst_NEXT.class,   Category.PRGCTL,  "apps/images/NXT.png",   false),
      /** The return from call task. */
      RFCT("Return From Called Task", "RFCT", AdcInst_RFCT.class,   Category.PRGCTL,  "apps/images/RFCT.png",  false),
      /** The stop program. */
      STOP("Stop Program", "STP", AdcInst_STOP.class,   Category.PRGCTL,  "apps/images/STP.png",   false),
      /** The user defined fault. */
      UDF("User Defined Fault", "FLT", AdcInst_UDF.class,   Category.PRGCTL,  "apps/images/FLT.png",   false),

      /** The lcd. */
      LCD("Display Page", "LCD", AdcInst_LCD.class,   Category.SYSTEM,  "apps/images/LCD.png",  (AdcCpuModule module) -> module.supportsLcd(), false),
      /** The set cpu time. */
      TIME("Set CPU Time", "RTC", AdcInst_TIME.class,   Category.SYSTEM,  "apps/images/RTC.png",   false),
      /** The time synchronization. */
      TSYN("Time Sync", "TSYN", AdcInst_TSYN.class,   Category.SYSTEM,  "apps/images/TSYN.png",  () -> FeatureMatrix.Feature.SNTP.isEnabled(), false);

      /** The class to inst. */
      private static Map<Class<? extends AdcInstruction>, Instruction> clsToInst;
      
      /**
       * Runs after every constant has been constructed, because enum constants are created before
       * later static fields and blocks. clsToInst is still null inside the constructors, which is
       * why the map is filled here and not there.
       */
      static
      {
         clsToInst = new HashMap<Class<? extends AdcInstruction>, Instruction>();
         // Keyed by instruction class, so each constant needs its own class. A second constant
         // with the same class would replace the first here, and getInstruction(Class) would
         // return only the later one.
         for(Instruction instruction : Instruction.values())
            clsToInst.put(instruction.instCls, instruction);
      }
      
      /**
       * Returns the <code>Instruction</code> representing that class. If no matching <code>Instruction</code> is found, null is returned.
       */
      public static Instruction getInstruction(Class<? extends AdcInstruction> instCls)
      {
         // Returns null for a class that no constant declares, and for null.
         return clsToInst.get(instCls);
      }

      /**
       * Returns the <code>Instruction</code> representing that shortcut name. 
       * If no matching <code>Instruction</code> is found or if shortCutName is null, null is returned.
       * @param <code>String</code> shortCutName
       * @return Instruction
       */
      public static Instruction getInstruction(String shortCutName)
      {
         // A null or empty shortcut returns null without scanning.
         if (shortCutName != null && !shortCutName.isEmpty())
         {
            for (Instruction instruction:values())
            {
               // Exact, case-sensitive match on the shortcut, not the enum name, and the first
               // match in declaration order wins. For example, "CMP" returns COMP (Compare
               // Contact), while the CMP constant is found by "CMPV".
               if (shortCutName.equals(instruction.getShortCut()))
                  return instruction;
            }
         }
         return null;
      }

      /**
       * Returns the class representing that shortcut name. If no matching class is found, null is returned.
       * @param <code>String</code> shortCutName
       * @return Class<? extends AdcInstruction>
       */
      public static Class<? extends AdcInstruction> getInstructionClass(String shortCutName)
      {
         Class<? extends AdcInstruction> instCls = null;
         Instruction instruction = getInstruction(shortCutName);
         
         if (instruction != null)
            instCls = instruction.getInstructionClass();

         return instCls;
      }
      /**
       * Returns null if name is null or empty.  Returns the instruction class only if the 
       * Instruction name matches (case insensitive) to the param.  Else, null is returned.
       * @param name - name of the instruction; null or empty returns null
       * @return returns matching AdcInstruction
       */
      public static Class<? extends AdcInstruction> getInstructionClassByName(String name)
      {
         if (name != null && !name.isEmpty())
         {
            // Matches the display name ignoring case, not the enum name or shortcut. "copy data"
            // gives AdcInst_CPY, while "CPY" gives null. If several names matched, the first in
            // declaration order would win.
            return Stream.of(values())
                  .filter(inst -> name.equalsIgnoreCase(inst.getName()))
                  .map(inst -> inst.getInstructionClass())
                  .findFirst()
                  .orElse(null);
         }
         return null;
      }
      /** The instruction name prompt. */
      private String name;
      
      /** The short cut. */
      private String shortCut;
      
      /** The instruction class. */
      private Class<? extends AdcInstruction> instCls;
      
      /** The Category. */
      private Category cat;
      
      /** Diplays image in the instruction. */
      private ImageIcon image;
      
      /** The b uses symbol icon. */
      private boolean bUsesSymbolIcon;
      
      /** The viewable. */
      private Viewable viewable;
      
      /** The enabler. */
      private Enabler enabler;
      
      /**
       * Constructs a new instruction with the specified name, instruction class, instruction category and if the instruction uses symbol icon.
       *
       * @param name the name (prompt) that the instruction will be associated with.
       * @param shortcut name that can be used to locate the instruction.
       * @param instCls the instruction class that this enumeration describes (one per enumeration). 
       * @param cat the category that the instruction falls under
       * @param imgpage the image (as a path) that is to be associated with the instruction
       * @param symbolIcon indicates whether the symbol icon should be used in the ladder "network/rung"
       */
      private Instruction(String name, String shortcut, Class<? extends AdcInstruction> instCls, Category cat, String imgpage, boolean symbolIcon)
      {
         // No viewable and no enabler: always visible, and enabled for any module.
         this(name, shortcut, instCls, cat, imgpage, null, null, symbolIcon);
      }
      
      /**
       * Constructs a new instruction with the specified name, instruction class, category, if the instruction uses symbol icon, and if the instruction is visible.
       *
       * @param name the name (prompt) that the instruction will be associated with.
       * @param shortcut name that can be used to locate the instruction.
       * @param instCls the instruction class that this enumeration describes (one per enumeration). 
       * @param cat the category that the instruction falls under
       * @param imgpage the image (as a path) that is to be associated with the instruction
       * @param viewable indicator that determines if the instruction should be viewable in the catalog.
       * @param symbolIcon indicates whether the symbol icon should be used in the ladder "network/rung"
       */
      private Instruction(String name, String shortcut, Class<? extends AdcInstruction> instCls, Category cat, String imgpage, Viewable viewable, boolean symbolIcon)
      {
         // The lambda's form picks the overload. A no-argument lambda becomes a Viewable and
         // selects this constructor; a lambda taking an AdcCpuModule becomes an Enabler and
         // selects the next one.
         this(name, shortcut, instCls, cat, imgpage, viewable, null, symbolIcon);
      }
      
      /**
       * Constructs a new instruction with the specified name, instruction class, category, if the instruction uses symbol icon, and if it is enabled.
       *
       * @param name the name (prompt) that the instruction will be associated with.
       * @param shortcut name that can be used to locate the instruction.
       * @param instCls the instruction class that this enumeration describes (one per enumeration). 
       * @param cat the category that the instruction falls under
       * @param imgpage the image (as a path) that is to be associated with the instruction
       * @param enabler the indicator that determines whether or not the instruction is enabled
       * @param symbolIcon indicates whether the symbol icon should be used in the ladder "network/rung"
       */
      private Instruction(String name, String shortcut, Class<? extends AdcInstruction> instCls, Category cat, String imgpage, Enabler enabler, boolean symbolIcon)
      {
         // Constants that pass both a Viewable and an Enabler go through the full constructor
         // below, with the Viewable given first.
         this(name, shortcut, instCls, cat, imgpage, null, enabler, symbolIcon);
      }
      
      /**
       * Constructs a new instruction with the specified instruction class, category, if the instruction uses symbol icon, if it is visible, and if it is enabled
       *
       * @param name the name (prompt) that the instruction will be associated with.
       * @param shortcut name that can be used to locate the instruction.
       * @param instCls the instruction class that this enumeration describes (one per enumeration). 
       * @param cat the category that the instruction falls under
       * @param imgpage the image (as a path) that is to be associated with the instruction
       * @param viewable indicator that determines if the instruction should be viewable in the catalog.
       * @param enabler indicator that determines whether or not the instruction is enabled
       * @param symbolIcon indicates whether the symbol icon should be used in the ladder "network/rung"
       */
      private Instruction(String name, String shortcut, Class<? extends AdcInstruction> instCls, Category cat, String imgpage, Viewable viewable, Enabler enabler, boolean symbolIcon)
      {
         this.name = name;
         this.shortCut = shortcut;
         // One class per constant; the class-to-instruction map depends on it.
         this.instCls = instCls;
         this.cat = cat;
         this.bUsesSymbolIcon = symbolIcon;
         this.viewable = viewable;
         this.enabler = enabler;
         // The path is looked up from the class loader root, so it carries no leading slash. A
         // missing resource yields a null URL, ImageIcon then throws inside the enum initializer,
         // and the whole Instruction enum fails to load.
         this.image = new ImageIcon(getClass().getClassLoader().getResource(imgpage));
         // Registration follows declaration order, so each category lists its instructions in the
         // order the constants are written. For example, Contacts lists COMP, NC, NCE, NO, NOE.
         cat.addInstruction(this);
      }

      /**
       * Gets the namePrompt.
       *
       * @return this <code>Instructions's</code> namePrompt
       */
      public String getName()
      {
         return name;
      }

      /**
       * Gets the short cut.
       *
       * @return the <code>Instructions's</code> shortcut
       */
      public String getShortCut()
      {
         return shortCut;
      }

      /**
       * Gets the instruction class.
       *
       * @return the  <code>Instructions's</code> Class object
       */
      public Class<? extends AdcInstruction> getInstructionClass()
      {
         return instCls;
      }

      /**
       * Gets the category.
       *
       * @return the  <code>Instructions's</code> Category
       */
      public Category getCategory()
      {
         return cat;
      }

      /**
       * Gets the details image.
       *
       * @return the  <code>Image</code> for this instruction
       */
      public ImageIcon getImage()
      {
         return image;
      }

      /**
       * Returns whether symbol icon should be used.
       *
       * @return true if the symbol icon should be used in the ladder "network/rung"
       */
      public boolean hasSymbolIcon()
      {
         return bUsesSymbolIcon;
      }

      /**
       * Returns whether or not this instruction should be visible or not.
       * @return true if viewable has not been assigned to this instruction (it must be viewable) otherwise, it returns whatever has been set to the viewable variable.
       */
      public boolean isVisible()
      {
         // With no Viewable the instruction is always visible. Unlike the enabler, visibility
         // never depends on the CPU module.
         return (viewable == null || viewable.isVisible());
      }

      /**
       * Returns whether or not this instruction should be enabled on the instructions catalog or grayed out depending on the supported features of the module
       * @return true if enabler has not been assigned to this instruction or module is null, otherwise whatever the enabler reports for the module.
       */
      public boolean isEnabled(AdcCpuModule module)
      {
         // A null module counts as enabled, whatever the enabler says. Visibility and enablement
         // are checked separately: ENA needs its feature check to be shown at all, and then a CPU
         // that supports AMC to be enabled.
         return (enabler == null || module == null || enabler.isEnabled(module));
      }
   }


}
