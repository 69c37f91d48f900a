/*
 * Models a PLC base chassis as a list of slots, each holding an admin and an oper module plus
 * their ids, and offers bounds-checked access, counting, compatibility checks and tag creation
 * over them. The constructor resolves the model definition for the concrete class, loads an
 * optional icon and creates a visual power supply. init must then run after setNumSlots to build
 * the slot list, which every slot accessor reads. createTags derives a logical base from the plc,
 * base number and slot, makes one tag per I/O component not already in the dictionary, and stamps
 * the module's location.
 */
package com.renlalio.common.model.plc;

import com.renlalio.comm.data.Location;
import com.renlalio.common.model.ConnectionModel;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.common.model.tag.AdcTagSystemId;

import java.awt.Font;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.Consumer;
import java.util.stream.IntStream;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.xml.bind.annotation.XmlElement;

import unnamed.TagDictionary;
import unnamed.TagUtils;

public abstract class AdcBaseChassis
   implements RemotePlcComponent
{
   private AdcModuleDefine.ModelDef modelDef;
   private int        baseNumber = 0;
   private int        baseType = 0;
   private int        numSlots = 0;
   private Vector<AdcSlot> slots = null;

   private int baseId;
   private Icon icon;
   
   /**
    * Only subclasses can change this, since setOperPsId does nothing here.
    */
   protected int operPsId;
   private PowerSupply visualPowerSupply;
   private GraphicInfo graphicInfo2;

   public AdcBaseChassis ()
      {
      this (false);
      }


   /**
    * With includeOffline false, a missing or unavailable model definition throws. With it true,
    * construction goes on, and a null definition leaves baseId at 0, no icon and a null group
    * name.
    */
   public AdcBaseChassis (boolean includeOffline)
      {
      modelDef = AdcModuleDefine.getModelDef(this.getClass());
      if (modelDef == null || !modelDef.isAvailable())
         {
         if (!includeOffline)
            {
            throw new ConnectionModel.ModelUnavailableException(modelDef);
         }}

      String cat = getGroupName();
      if (modelDef != null)
         {
         baseId = modelDef.getId();
         
         Enum modelEnum = (Enum) modelDef;
         // The definition is cast to Enum so its constant name can form the icon path under the
         // group folder; a missing resource just leaves icon null.
         URL iconUrl = getClass().getResource("/apps/modules/cardimages/" + cat + "/" + modelEnum.name() + ".png");
         if (iconUrl != null)
         {
            icon = new ImageIcon(iconUrl);
         }
      }
      initPowerSupply(cat);
      }

   @XmlElement
   public int getBaseNumber ()
      {
      return this.baseNumber;
      }

   @XmlElement
   public int getBaseType ()
      {
      return this.baseType;
      }

   @XmlElement
   public int getNumSlots ()
      {
      return this.numSlots;
      }

   @XmlElement
   public Vector<AdcSlot>  getSlots ()
      {
      return this.slots;
      }
   
   public int getBaseId()
   {
      return this.baseId;
   }

   /**
    * The serialized power supply is always null here; the visual one built in the constructor is
    * kept in a separate field.
    */
   @XmlElement
   public PowerSupply getPowerSupply()
   {
      return null;
   }

   /**
    * Derives baseType as 1 for base numbers above 1 and 0 otherwise, so 1 gives 0 and 3 gives 1; a
    * later setBaseType call overrides it.
    */
   public void setBaseNumber (int baseNumber)
      {
      this.baseNumber = baseNumber;
      this.baseType = baseNumber > 1 ? 1 : 0;
      }

   public void setBaseType (int baseType)
      {
      this.baseType = baseType;
      }


   public void setNumSlots (int numSlots)
      {
      this.numSlots = numSlots;
      }


   public void setSlots (Vector<AdcSlot>   slots)
      {
      this.slots = slots;
      }
   
   public void setPowerSupply(PowerSupply ps){
      // no-op; subclasses may override
   }


   /**
    * Replaces any existing slots with numSlots empty slots indexed from 0, so modules placed
    * before a second init are dropped.
    */
   @Override
   public void init ()
      {
      this.slots = new Vector<> ();
      for (int i = 0; i < numSlots; i++)
         this.slots.add (i, new AdcSlot (i));
      }

   public String getLabelText(AdcBaseGroup group)
   {
      return group.getLabelText() + ", Base " + this.getBaseNumber() + " (" + getPartNumber() + ")";
   }

   protected void setGraphicInfo(GraphicInfo gi)
   {
      graphicInfo2 = gi;
   }

   protected void initPowerSupply(String group)
   {
      visualPowerSupply   = new PowerSupply();
      visualPowerSupply.setGroupName(group);
   }

   public boolean existsPowerSupply()
   {
      return visualPowerSupply != null;
   }

   public boolean allowsPowerSupply(){
      return false;
   }

   public void setVisualPowerSupply(PowerSupply ps){
      visualPowerSupply = ps;
      
   }
   public PowerSupply getVisualPowerSupply(){
      return visualPowerSupply;
   }
   public int getOperPsId()
   {
      return operPsId;
   }

   public void setOperPsId(int id)
   {
      // no-op; subclasses may override
   }

   public String getGroupName()
   {
      return modelDef == null ? null : modelDef.getGroupName();
   }

   @Override
   public AdcModuleDefine.ModelDef getModelDef()
   {
      return modelDef;
   }

   public Icon getIcon()
   {
      return icon;
   }

   /**
    * A mutable model definition supplies the part number; otherwise it comes from the visual power
    * supply, and the result is null when neither is available.
    */
   public String getPartNumber()
   {
      String partNumber = null;
      if (modelDef != null && modelDef.isMutable())
         partNumber = modelDef.getPartNumber();
      else
      if (visualPowerSupply != null)
         partNumber = visualPowerSupply.getPartNumber();
      return partNumber;
   }

   /**
    * These slot accessors return 0 or null for an index outside the slot list, and the setters
    * below ignore such an index without error.
    */
   public int getAdminModuleId(int slotNum)
   {
      return ( slotNum >= 0 && slotNum < this.slots.size() ? this.slots.get(slotNum).getAdminModuleId() : 0);
   }

   public AdcModule  getAdminModule(int slotNum)
   {
      return ( (slotNum >= 0 && slotNum < this.slots.size() ? this.slots.get(slotNum).getAdminModule()   : null));
   }


   public int getOperModuleId(int slotNum)
   {
      return ( slotNum >= 0 && slotNum < this.slots.size() ? this.slots.get(slotNum).getOperModuleId() : 0);
   }

   public AdcModule  getOperModule(int slotNum)
   {
      return ( (slotNum >= 0 && slotNum < this.slots.size() ? this.slots.get(slotNum).getOperModule()   : null));
   }

   /**
    * Compares by identity against the admin module in each slot, returning the first matching slot
    * index or -1 when the module is not placed.
    */
   public int getModuleIndex(AdcModule module)
   {
      int module_num = -1;
      for (int slot = 0, numSlots = getNumSlots(); slot < numSlots; slot++)
         if (getAdminModule(slot) == module)
         {
            module_num = slot;
            break;
         }
      return module_num;
   }

   public void setAdminModuleId(int index, int moduleId)
   {
      if (index >= 0 && index < this.slots.size())
         this.slots.get(index).setAdminModuleId(moduleId);
   }

   public void setAdminModule(int index, AdcModule module)
   {
      if (index >= 0 && index < this.slots.size())
         this.slots.get(index).setAdminModule(module);
   }

   public void setOperModuleId(int index, int moduleId)
   {
      if (index >= 0 && index < this.slots.size())
         this.slots.get(index).setOperModuleId(moduleId);
   }

   public void setOperModule(int index, AdcModule module)
   {
      if (index >= 0 && index < this.slots.size())
         this.slots.get(index).setOperModule(module);
   }
   

   public void addSlot(int slot, AdcSlot moduleSlot)
   {
      // NO-OP
   }

   public void addModule(int slot, AdcModule module)
   {
      setAdminModule(slot, module);
   }

   /**
    * Returns the removed admin module, or null for an empty or out-of-range slot; the slot's ids
    * are left untouched.
    */
   public AdcModule deleteModule(int slot)
   {
      AdcModule module = getAdminModule(slot);
      setAdminModule(slot, null);
      return module;
   }

   public void moveTagsIfPackingNeeded(int plc, int base, int slot, TagDictionary tagDictionary)
   {}
   
   /**
    * The parameter named base is used as the slot number and is then reused to hold the logical
    * base. Components whose system id is already in the dictionary are skipped. MST components get
    * the module's status-bit label for their point, and all others get an empty string. The
    * module's location is set even when no tag is created.
    */
   public List<AdcTag> createTags(int plc, int base, AdcModule adcModule, boolean createDefaultTagName, TagDictionary dictionary)
   {
      List<AdcTag> newTags = new ArrayList<>();
      int slot = base;
      base = new AdcModuleKey(new int[]{plc, this.baseNumber, slot}).getLogicalBase();
      
      List<AdcIoComponent> ioComponents = adcModule.getIoComponents();
      for (AdcIoComponent ioComponent : ioComponents)
      {
         int refType = ioComponent.getRefType();
         AdcDataType dataType = TagUtils.createDefaultDataType(refType);
         int pointNumber = ioComponent.getPointNumber();

         AdcTagSystemId sysId = new AdcTagSystemId(refType, plc, base, slot, pointNumber);
         String sysIdString = sysId.getSysId();
         if (dictionary != null && dictionary.getTagBySysId(sysIdString) != null)
            continue;
         
         AdcTagDefine.TagDataType tagDataType = AdcTagDefine.TagDataType.getEnum(refType);
         AdcTag newTag = createTag(plc, base, slot, tagDataType, sysId, dataType,
                 pointNumber, (tagDataType == AdcTagDefine.TagDataType.MST) ? adcModule.getStatusBitLabel(pointNumber) : "",
                 createDefaultTagName);

         newTags.add(newTag);
      }
      
      adcModule.setLocation(new Location(plc, base, slot));
      
      return newTags;
   }

   /**
    * Looks only at admin module ids, not at module objects.
    */
   public boolean isEmpty()
   {
      for (int i = 0; i < getNumSlots(); i++)
         if (getAdminModuleId(i) != 0)
            return false;
      return true;
   }
   
   public boolean hasIoModules()
   {
      // slot 0 is skipped
      for (int slot = 1, end = getNumSlots(); slot < end; slot++)
         if (getAdminModule(slot) instanceof AdcIoModule)
            return true;
      return false;
   }
   
   public boolean hasFixedSlots()
   {
      return true;
   }

   
   // instance refers to the target base that the module would be plugged into.
   @Override
   public boolean allowsModuleType(AdcModuleDefine.ModelDef moduleDef)
   {
      // on an SPI base, only ARM CPU modules or non-configurable modules are allowed
      Class moduleClass = moduleDef.getModelClass();

      // Both definitions must come from the same declaring type. On an SPI base the module must
      // also be an ARM CPU module or not configurable.
      boolean allowed = this.getModelDef().getDeclaringClass() == moduleDef.getDeclaringClass();
      if (allowed && this instanceof SpiBaseChassis)
         allowed = ArmCpuModule.class.isAssignableFrom(moduleClass) ||
                 !AdcConfigurableModule.class.isAssignableFrom(moduleClass);

      return allowed;
   }
   
   //Like above, but for base-to-base compatibility.
   public boolean isCompatibleBase(AdcModuleDefine.ModelDef moduleDef)
   {
      // Uses the same family test as allowsModuleType. When the candidate base is an SPI base,
      // every module already placed here must be an ARM CPU module or not configurable, so an
      // empty chassis always passes that part.
      boolean allowed = this.getModelDef().getDeclaringClass() == moduleDef.getDeclaringClass();
      if (allowed && SpiBaseChassis.class.isAssignableFrom(moduleDef.getModelClass()))
         allowed = getModules().stream()
                 .map(m -> m.getModelDef().getModelClass())
                 .noneMatch(ac -> AdcConfigurableModule.class.isAssignableFrom(ac) &&
                         !ArmCpuModule.class.isAssignableFrom(ac));
      return allowed;
   }

   /**
    * Each module is counted once for every listed class it is assignable to, so one module can
    * raise several entries; a class listed twice is counted twice per module under a single key.
    */
   public Map<Class, Integer> getModuleCounts(List<? extends Class> classes)
   {
      Map<Class, Integer> map = new HashMap<>();
      for (Class<?> c : classes)
         map.put(c, 0);
      for (AdcSlot s : slots)
      {
         AdcModule module = s.getAdminModule();
         if (module != null)
         {
            Class<?> mc = module.getClass();
            for (Class<?> c : classes)
               if (c.isAssignableFrom(mc))
                  map.put(c, map.get(c) + 1);
         }
      }
      return map;
   }

   public ArrayList<AdcModule> getModules()
   {
      ArrayList<AdcModule> modules = new ArrayList<>();
      for (AdcSlot slot : getSlots())
      {
         AdcModule module = slot.getAdminModule();
         if (module != null)
            modules.add(module);
      }
      return modules;
   }

   public int getNumModules()
   {
      int n = 0;
      for (AdcSlot slot : getSlots())
         if (slot.getAdminModule() != null)
            n++;
      return n;
   }

   /**
    * Matches hasIoModules, which also leaves out slot 0.
    */
   public int getMaxNumIoSlots()
   {
      return getNumSlots() - 1;
   }

   /**
    * Lays out the base id, then the oper power-supply id, then one oper module id per slot, so 4
    * slots give an array of 6. It reads the slot list, so init must have run.
    */
   public int[] getOperModuleIds()
   {
      if (numSlots < 0)
         return new int[0];
      int[] ids = new int[numSlots + 2];
      ids[0] = getBaseId();
      ids[1] = getOperPsId();
      IntStream.range(0, numSlots).forEach(i -> ids[i + 2] = slots.get(i).getOperModuleId());
      return ids;
   }

   /**
    * Two chassis match only if they are the same concrete class with the same slot count and each
    * pair of slots at the same index matches.
    */
   public boolean matches(AdcBaseChassis c)
   {
      return getClass() == c.getClass() && slots.size() == c.slots.size() &&
              IntStream.range(0, slots.size()).allMatch(i -> slots.get(i).matches(c.slots.get(i)));
   }

   /**
    * Passes each non-null admin module that is an instance of clazz to action, in slot order,
    * already cast to T.
    */
   public <T> void applyOnModules(Class<T> clazz, Consumer<T> action)
   {
      slots.stream()
              .map(s -> s.getAdminModule())
              .filter(m -> m != null && clazz.isAssignableFrom(m.getClass()))
              .map(m -> clazz.cast(m))
              .forEach(action);
   }

   @Override
   public String toString()
   {
      return "baseNumber=" + baseNumber +
              ", numSlots=" + numSlots +
              "\nSlots=" + slots;
   }

   public GraphicInfo getGraphicInfo()
   {
      return graphicInfo2;
   }

   /**
    * The font and hot-swap icon are static, so all instances share them, and the icon resource is
    * loaded once when the class initializes.
    */
   public static abstract class GraphicInfo implements Serializable
   {
      private static final Font nameFont = new Font("Arial", Font.PLAIN, 9);
      static final Icon hotSwapIcon = new ImageIcon(SlottedBaseChassis.class.getResource("/apps/images/nav_plain_red_24.png"));

      public Font getNameFont()
      {
         return nameFont;
      }

      public Icon getHotSwapIcon()
      {
         return hotSwapIcon;
      }
   }
}
