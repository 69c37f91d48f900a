/*
 * Abstract chassis ("base") that models a fixed row of slots, each holding an admin module and an
 * operational module. The constructor resolves the model definition from the concrete class,
 * rejects unavailable models unless building a template, loads an icon named after the group and
 * model, and creates a visual power supply. init() must run after numSlots is set to create the
 * slots that nearly every other method reads. Slot accessors quietly ignore out-of-range slot
 * numbers. createTags derives tag system IDs from the module's function locations. Other methods
 * query the installed modules for counts, compatibility and operational ID arrays.
 */
package com.renlalio.common.model.plc;

import com.renlalio.comm.data.DataLocation;
import com.renlalio.common.model.AdcModuleKind;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.common.model.tag.AdcTagSystemId;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.awt.Font;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.stream.IntStream;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import unnamed.DataTypeFactory;
import unnamed.ReferenceTable;

/**
 * A <b>AdcBaseChassis</b> represents a group of <b>AdcSlot</b>s available for the installation of
 * <b>AdcModule</b>s.
 * 
 */
public abstract class AdcBaseChassis implements RemotePlcComponent
{
	/**
	 * Looked up from the concrete class; it can be null only when the instance was built as a
	 * template.
	 */
	private AdcModuleDefine.ModelDef modelDef;

	/**
	 * numeral indicating base number
	 */
	private int baseNumber = 0;
	/**
	 * Copied from the model definition's id; stays 0 when there is no model definition.
	 */
	private int baseId;

	/**
	 * type of base: 0 for base number 1 or lower, 1 for higher base numbers
	 */
	private int baseType = 0;
	/**
	 * Total number of slots
	 */
	private int numSlots = 0;
	/**
	 * Null until init() or setSlots(); the slot accessors and stream helpers assume it is set.
	 */
	private Vector<AdcSlot> slots = null;
	/**
	 * Stays null when no matching image resource exists.
	 */
	private Icon icon;

	private PowerSupply visualPowerSupply;
	/**
	 * Returned by getOperPsId and placed at index 1 of getOperModuleIds; setOperPsId does not
	 * change it.
	 */
	protected int operPsId;
	private GraphicInfo graphicInfo;

	public AdcBaseChassis()
	{
		this(false);
	}

	public AdcBaseChassis(boolean asTemplate)
	{
		// A missing or unavailable model throws UnavailableKindException unless asTemplate is
		// true, so templates may carry a null model definition.
		modelDef = AdcModuleDefine.getModelDef(getClass());
		if((modelDef == null || !modelDef.isAvailable()) && !asTemplate)
		  throw new AdcModuleKind.UnavailableKindException(modelDef);

    String grp = getGroupName();
    if (modelDef != null)
    {
      baseId = modelDef.getId();
      String modelName = ((Enum<?>)modelDef).name();
      // For group G and model constant M the icon is loaded from /apps/modules/cardimages/G/M.png.
      URL imgUrl = getClass().getResource("/apps/modules/cardimages/"+grp+"/"+modelName+".png");
      if (imgUrl != null)
        icon = new ImageIcon(imgUrl);
    }
    
    // Runs even without a model definition, in which case the power supply's group name is null.
    initPowerSupply(grp);
	}


	@XmlElement
	public int getBaseNumber()
	{
		return baseNumber;
	}

	@XmlElement
	public int getBaseType()
	{
		return baseType;
	}

	@XmlElement
	public int getNumSlots()
	{
		return numSlots;
	}
          
  @XmlElement
  @XmlJavaTypeAdapter(XmlSlotAdapter.class)
  public Vector<AdcSlot> getSlots()
  {
    return slots;
  }

  
  
  public int getBaseId()
	{
		return baseId;
	}
  
	/**
	 * Always null, and setPowerSupply ignores its argument; the power supply actually used is held
	 * in visualPowerSupply.
	 */
	@XmlElement
	public PowerSupply getPowerSupply() {return null;}
  
  
  
	public void setBaseNumber(int baseNumber)
	{
		this.baseNumber = baseNumber;
		// base type is inherently redundant but handy
		this.baseType = (baseNumber > 1) ? 1 : 0;
	}

	public void setBaseType(int baseType)
	{ 
		// Sets the type independently; a later setBaseNumber call overwrites it.
		this.baseType = baseType;
	}

	public void setNumSlots(int numSlots)
	{
		this.numSlots = numSlots;
	}



	public void setSlots(Vector<AdcSlot> slots)
	{
		this.slots = slots;
	}
	
	public void setPowerSupply(PowerSupply powerSupply) {}

	/**
	 * <b>init</b> has been implemented to initialize our Java Vector<AdcSlot>.
	 */
	@Override
	public void init()
	{
		// create one empty slot per slot number
		slots = new Vector<AdcSlot>();
		// Slot i gets slot number i, so list index and slot number agree and getSlot(n) returns
		// slot n.
		for (int i=0; i < numSlots; i++)
			slots.add(i, new AdcSlot(i));
	}
	
	public String getLabelText(AdcBaseGroup parentGroup) 
	{ 
	  // Produces "<group label>, Base 2 (<part number>)" when the base number is 2.
	  return parentGroup.getLabelText()+", Base "+getBaseNumber()
	    +" ("+getPartNumber()+")"; 
	}

  protected void setGraphicInfo(GraphicInfo graphicInfo)
  {
    this.graphicInfo = graphicInfo;
  }

  protected void initPowerSupply(String groupName)
  {
    visualPowerSupply = new PowerSupply();
    visualPowerSupply.setGroupName(groupName);
  }

  
  public boolean existsPowerSupply()
  {
    return visualPowerSupply != null;
  }

  public boolean allowsPowerSupply()
  { 
    return false;
  }
  
  
  public void setVisualPowerSupply(PowerSupply visualPowerSupply)
  {
    this.visualPowerSupply = visualPowerSupply;
  }

  public PowerSupply getVisualPowerSupply()
  {
    return visualPowerSupply;
  }

  
  public int getOperPsId()
  {
    return operPsId;
  }

  public void setOperPsId(int powerSupplyId)
  {
  }

  public String getGroupName()
  {
    return modelDef == null ? null : modelDef.getGroupName();
  }

 /** 
 * Returns modelDef.
 */
  @Override
  public AdcModuleDefine.ModelDef getModelDef()
  {
    return modelDef;
  }


  public Icon getIcon()
  {
    return icon;
  }


  public String getPartNumber()
  {
    // A mutable model supplies its own part number; otherwise the visual power supply's part
    // number is used, and null when neither exists.
    return modelDef != null && modelDef.isMutable() ? modelDef.getPartNumber() :
      (visualPowerSupply != null ? visualPowerSupply.getPartNumber() : null);
  }
  
	public AdcSlot getSlot(int slotNumber) {
		AdcSlot slot = null;
		// Out-of-range numbers return null rather than throwing; the id getters return 0 and the
		// setters do nothing in the same case.
		if ((slotNumber >= 0) && (slotNumber < slots.size()) )
			slot = slots.get(slotNumber);
		return slot;
	}
	
	public int getAdminModuleId(int slotNumber) {
		int moduleId = 0;
		if ((slotNumber >= 0) && (slotNumber < slots.size()) ) 
			moduleId = slots.get(slotNumber).getAdminModuleId();
		return moduleId;
	}

  public AdcModule getAdminModule(int slotNumber) 
  {
    AdcModule module = null;
    if ((slotNumber >= 0) && (slotNumber < slots.size()) ) 
      module = slots.get(slotNumber).getAdminModule();
    return module;
  }

  public int getOperModuleId(int slotNumber) 
  {
    int moduleId = 0;
    if ((slotNumber >= 0) && (slotNumber < slots.size()) ) 
      moduleId = slots.get(slotNumber).getOperModuleId();
    return moduleId;
  }

  public AdcModule getOperModule(int slotNumber) 
  {
    AdcModule module = null;
    if ((slotNumber >= 0) && (slotNumber < slots.size()) ) 
      module = slots.get(slotNumber).getOperModule();
    return module;
  }
  
	/**
	 * Compares by identity against admin modules only and returns -1 when the module is not found.
	 */
	public int getModuleIndex(AdcModule module) {
		int index = -1;
		int numSlots = getNumSlots();
		for (int i=0; i<numSlots; i++) {
			if (getAdminModule(i) == module) {
				index = i;
				break;
			}
		}
		return index;
	}

	public void setAdminModuleId(int slotNumber, int moduleId) {
		if ((slotNumber >= 0) && (slotNumber < slots.size()) )
			slots.get(slotNumber).setAdminModuleId(moduleId);
	}

  public void setAdminModule(int slotNumber, AdcModule module) 
  {
    if ((slotNumber >= 0) && (slotNumber < slots.size()) )
      slots.get(slotNumber).setAdminModule(module);
  }

	public void setOperModuleId(int slotNumber, int moduleId) {
		if ((slotNumber >= 0) && (slotNumber < slots.size()) )
			slots.get(slotNumber).setOperModuleId(moduleId);
	}

  public void setOperModule(int slotNumber, AdcModule module) 
  {
    if ((slotNumber >= 0) && (slotNumber < slots.size()) )
      slots.get(slotNumber).setOperModule(module);
  }

  /**
   * Does nothing, so the slot count is fixed once init() has run.
   */
  public void addSlot(int slotNumber, AdcSlot slot)
  {
    // not supported by this base
  }
  
	public void addModule(int slotNumber, AdcModule module)
  {
     // Only the admin module is set; the operational module of the slot is left unchanged.
     setAdminModule(slotNumber, module);
  }

  /**
   * Removes the admin module from the indicated slot and returns it.
   * @param slotNumber
   * @return 
   */
  public AdcModule deleteModule(int slotNumber) 
  {
    // Returns null when the slot is empty or out of range, and the clearing call is then a no-op.
    AdcModule module = getAdminModule(slotNumber);
    setAdminModule(slotNumber, null);
    return module;
  }

  public void moveTagsIfPackingNeeded(int rackNumber, int startSlot, int endSlot, ReferenceTable tagTable)
  {}
  
  
	public List<AdcTag> createTags(int rackNumber, int slotNumber, AdcModule module, boolean bUserTag, ReferenceTable tagTable)
  {
		return createTags(rackNumber, slotNumber, module, bUserTag, tagTable, module.getIOPlaceholderTagnames());
  }


  /**
   * This method is responsible for producing the tags to represent the I/O connections of 
   * a module when the module is inserted into a rack.  It is concerned with the location 
   * in the context of the physical hardware (mapping).  It also provides the default 
   * parameters for each tag.
   * <p>
   * Note that this method always uses the <b>rackNumber</b> and <b>slotNumber</b> (the current
   * mapping) to construct the tag names.  However, the <b>recommendedTagNameList</b> is checked
   * to determine the forced-creation flag for each tag.
   * <p>
   * Tags already present in <b>tagTable</b> are not created again.  The location of
   * <b>module</b> is updated afterwards.
   * 
   * @param rackNumber The rack number where <b>module</b> is being inserted
   * @param slotNumber The slot number where <b>module</b> is being inserted
   * @param module  The module being inserted
   * @param bUserTag Forces the forced-creation flag on every created tag
   * @param tagTable The table of defined tags in which to search for existing tags (may be <b>null</b>)
   * @param recommendedTagNameList The list of recommended tag names (typically assocated with the existing context of <b>module</b>)
   * @return The list of created tags
   */
	public List<AdcTag> createTags(int rackNumber, int slotNumber, AdcModule module, boolean bUserTag, ReferenceTable tagTable, List<String> recommendedTagNameList)
  {
		ArrayList<AdcTag> tagList = new ArrayList<AdcTag>();

		// create a temporary key corresponding to the hardware location
    String virtualChainkey = new AdcModuleKey(new int[]{rackNumber, baseNumber, slotNumber}).getRoute();
    
    DataLocation virtualLocation = new DataLocation(virtualChainkey);
    
 		// get the module's current remapping
    Map<FunctionalModule.ModuleFunction, DataLocation> moduleFuncLocations = module.getFunctionLocations(virtualLocation); 
    
    Set<Map.Entry<FunctionalModule.ModuleFunction, DataLocation>> entries = moduleFuncLocations.entrySet();
    
 		// process each function as appropriately displaced by the current mapping
    for (Map.Entry<FunctionalModule.ModuleFunction, DataLocation> entry : entries)
    {
		  DataLocation moduleFuncLocation = entry.getValue();
		  
		  // A function can be remapped, so its base and slot may differ from the physical slot
		  // passed in.
		  int virtualBaseNumber = moduleFuncLocation.getBase();
		  int virtualSlotNumber = moduleFuncLocation.getSlot();
      
      // process each pt in that function
      List<? extends AdcIoComponent> ioComps = module.getIoComponents(entry.getKey());
      
      for (AdcIoComponent aioc : ioComps)
      {
        int sysDataType = aioc.getRefType();
        
        AdcTagDefine.TagDataType tdt = AdcTagDefine.TagDataType.getEnum(sysDataType);
        
        AdcDataType adt = DataTypeFactory.getDataType(sysDataType);
        
        int p = aioc.getPointNumber(); 
        
        // The system ID combines rack, the mapped base and slot, and the point number, so each
        // remapped point gets its own ID.
        AdcTagSystemId tid = new AdcTagSystemId(sysDataType, rackNumber, virtualBaseNumber, virtualSlotNumber, p);
        
        String sysId = tid.getSysId();

        boolean bForced = bUserTag;
        
        // An existing tag with the same system ID is kept and not added to the returned list, so
        // the list holds only newly created tags.
        if(tagTable != null && tagTable.findTag(sysId) != null)
        {
          // existing tag is kept
        }
        else
        {
          String msg = "";
        
          // Only MST status points get a label, taken from the module's status bit label for that
          // point; other tags get an empty message.
          if (tdt == AdcTagDefine.TagDataType.MST)
          {
            msg = module.getStatusBitLabel(p); 
          } 
          
          // With no recommended list, the forced flag is just bUserTag.
          if(recommendedTagNameList != null)
            bForced = bUserTag || recommendedTagNameList.contains(sysId);
          
          tagList.add(createTag(rackNumber,virtualBaseNumber,virtualSlotNumber,tdt,tid,adt,p,msg,bForced));
        }
      }
 		}
 		// update (mark) the module's own function locations
 		module.setLocation(new DataLocation(rackNumber, virtualLocation.getBase(), slotNumber));
	
		return tagList;
	}
	
 /** 
  * Returns true if all slots are unused; false otherwise.
 */
	public boolean isEmpty() {
		boolean bEmpty = true;
		int numSlots = getNumSlots();
    for (int i = 0; i < numSlots; i++)
    {
      // A slot counts as used when its admin module id is non-zero.
      if (getAdminModuleId(i) != 0)
      {
        bEmpty = false;
        break;
      }
    }
    return bEmpty;
	}

  public boolean hasIoModules()
  {
    boolean hasCards = false;
    int n = getNumSlots();
    // Starts at slot 1, so a module in slot 0 is never counted; getMaxNumIoSlots likewise reserves
    // one slot.
    for(int slotNumber = 1; slotNumber < n; ++slotNumber)
    {
      if(getAdminModule(slotNumber) instanceof AdcIoModule)
      {
        hasCards = true;
        break;
      }
    }
    return hasCards;
  }
  
  public boolean hasFixedSlots()
  {
    return true;
  }
  
	/**
	 * A module is allowed if its model is declared by the same class as this
	 * base's model. An SPI base additionally accepts no configurable modules
	 * other than ARM CPU modules.
	 */
	@Override
	public boolean allowsModuleType(AdcModuleDefine.ModelDef modelDef)
	{
	  return getModelDef().getDeclaringClass() == modelDef.getDeclaringClass() 
	      && (!(this instanceof SpiBaseChassis) || ArmCpuModule.class.isAssignableFrom(modelDef.getModelClass()) 
	              || !AdcConfigurableModule.class.isAssignableFrom(modelDef.getModelClass()));
	}

  public boolean isCompatibleBase(AdcModuleDefine.ModelDef modelDef)
  {
    // When the candidate is an SPI base, this base is compatible only if none of its installed
    // modules is configurable without being an ARM CPU module, the same rule allowsModuleType
    // applies.
    return getModelDef().getDeclaringClass() == modelDef.getDeclaringClass() 
        && (!SpiBaseChassis.class.isAssignableFrom(modelDef.getModelClass()) 
              || !getModules().stream().map(m -> m.getModelDef().getModelClass())
                    .anyMatch(mc -> AdcConfigurableModule.class.isAssignableFrom(mc) 
                                        && !ArmCpuModule.class.isAssignableFrom(mc))); 
  }
  
  public Map<Class<?>, Integer> getModuleCounts(List<Class<?>> moduleClassList)
  {
    Map<Class<?>, Integer> moduleCounts = new HashMap<>();
    
    for(Class<?> mc: moduleClassList)
    {
      // Every requested class starts at 0 so absent classes still appear; a module is counted
      // under every listed class it is assignable to.
      moduleCounts.put(mc, 0);
    }
    
    for(AdcSlot slot: slots)
    {
      AdcModule module = slot.getAdminModule();
      
      if(module != null)
      {
        Class<? extends AdcModule> moduleClass = module.getClass();
        
        for(Class<?> mc: moduleClassList)
        {
          if(mc.isAssignableFrom(moduleClass))
          {
            moduleCounts.put(mc, moduleCounts.get(mc) + 1);
          }
        }
      }
    }
    
    return moduleCounts;
  }
  
  public AdcModule[] getAdminModules()
  {
    // The array has one entry per slot, with null for empty slots; getModules instead skips empty
    // slots.
    return getSlots().stream().map(s -> s.getAdminModule()).toArray(AdcModule[]::new);
  }
  
  public ArrayList<AdcModule> getModules()
  {
    ArrayList<AdcModule> modules = new ArrayList<>();
    
    for(AdcSlot s : getSlots())
    {
      AdcModule m = s.getAdminModule();
      if(m != null) modules.add(m);
    }
    
    return modules;
  }
  
  public int getNumModules()
  {
    return (int)getSlots().stream().filter(s -> s.containsModule()).count();
  }

  public int getMaxNumIoSlots()
  {
    return getNumSlots() - 1;
  }
  
  public int getLastSlotNumber()
  {
    // Returns 0 when there are no slots.
    return getSlots().stream().mapToInt(s -> s.getSlotNumber()).max().orElse(0);
  }
  
  public int[] getOperModuleIds()
  {
    if(numSlots < 0) return new int[0];
    
    // The layout is [baseId, operPsId, slot 0 id, slot 1 id, ...]; for example, 3 slots give an
    // array of length 5. numSlots must not exceed slots.size().
    int[] moduleIds = new int[numSlots + 2];
    moduleIds[0] = getBaseId();
    moduleIds[1] = getOperPsId();
    IntStream.range(0, numSlots).forEach(s -> moduleIds[s + 2] = slots.get(s).getOperModuleId());
    return moduleIds;
  }

  /**
   * Return true if <b>this</b> matches <b>base</b> in slot structure (i.e. same class,
   * same number of slots and matching slots).
   * @param base
   * @return true if the two are the same type of base with matching slots.
   */
  public boolean matches(AdcBaseChassis base)
  {
    // Requires the same concrete class, equal slot counts and pairwise matching slots in index
    // order.
    return getClass() != base.getClass() ? false 
        : slots.size() != base.slots.size() ? false :
          IntStream.range(0, slots.size()).allMatch(i -> slots.get(i).matches(base.slots.get(i)));
  }
  
  /**
   * Applies the consumer function to each module if of appropriate to type <b>moduleType</b>
   * @param <T>
   * @param moduleType
   * @param consumer 
   */
  public <T> void applyOnModules(Class<T> moduleType, Consumer<T> consumer)
  {
    slots.stream().map(s -> s.getAdminModule())
            .filter(m -> m != null && moduleType.isAssignableFrom(m.getClass()))
            .map(m -> moduleType.cast(m))
            .forEach(consumer);
  }

  public <T> void applyOnModules(Class<T> moduleType, DataLocation location, BiConsumer<DataLocation,T> biConsumer)
  {
    // The same location instance is updated to each slot's number and passed to every call, so a
    // consumer that keeps it must copy it.
    slots.stream().peek(s -> location.set(null, null, s.getSlotNumber()))
            .map(s -> s.getAdminModule())
            .filter(m -> m != null && moduleType.isAssignableFrom(m.getClass()))
            .map(m -> moduleType.cast(m))
            .forEach(m -> biConsumer.accept(location, m));
  }
  
	@Override
	public String toString()
  {
		return "baseNumber="+baseNumber+", numSlots="+numSlots+"\nSlots="+slots;
	}

  public GraphicInfo getGraphicInfo()
  {
    return graphicInfo;
  }

  
  public static abstract class GraphicInfo implements Serializable
  {
    private static final Font nameFont = new Font("Arial", Font.PLAIN, 9);
    /**
     * Shared by all instances and loaded when the class is initialized, with the image resolved
     * through SlottedBaseChassis.
     */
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


  public static class XmlSlotAdapter extends XmlAdapter<AdcSlot, AdcSlot>
  {

    @Override
    public AdcSlot unmarshal(AdcSlot v)
    {
      final int number = v.getSlotNumber();
      // A slot read with position 0 and a positive number takes its number as position; for
      // example, slot 3 gets position 3, while slot 0 stays at 0.
      if(v.getPosition() == 0 && number > 0)
        v.setPosition(number);
      return v;
    }

    @Override
    public AdcSlot marshal(AdcSlot v)
    {
      return v;
    } 
  }
}
