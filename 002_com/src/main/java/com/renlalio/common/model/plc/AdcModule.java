/*
 * Abstract base for hardware module models. Construction looks up the definition for the concrete
 * class, copies its id and part number and loads a card icon, throwing if the definition is
 * missing or unavailable unless nullOK is passed. Status bits come from an MstProvider that
 * subclasses create on first use; without one, the status methods return null or 0. I/O
 * components, locations and tags are derived from the module's points and status items.
 */
package com.renlalio.common.model.plc;

import com.renlalio.comm.data.Location;
import com.renlalio.common.compile.CompilationResult;
import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.ConnectionModel;
import com.renlalio.common.model.ModelObject;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.xml.bind.annotation.XmlElement;

import unnamed.AutoCompleteDictionary;
import unnamed.ResourceLoader;
import unnamed.TagDictionary;
import unnamed.TagUtils;

public abstract class AdcModule implements ConnectionModel
{
	private int moduleFamily = 0;
	private int moduleId = 0;
	private String partNumber = "";
	private int autoVerifyOption = 0;
	
	private boolean dirty = false;
	
	private int adminState = 1;
	private int operState = 0;
	private AdcVersionId configVersion;
	private Icon icon;
	
	/**
	 * Set once during construction; null only on the nullOK path, where isEquivalent and the
	 * effective id and part number methods throw NullPointerException.
	 */
	private AdcModuleDefine.ModelDef modelDef;
	
	/**
	 * Created lazily by getStatusProvider and cleared in clone.
	 */
	private MstProvider statusProvider;
	
	public enum IODataType
	{
		none, discrete, integral, floating, hybrid
	}
	
	public AdcModule()
	{
		this(false);
	}
	
	protected AdcModule(boolean nullOK)
	{
		initFromModelDef(nullOK);
	}
	
	public int getModuleFamily() {return moduleFamily; }
	
	@XmlElement
	public int getModuleId() { return moduleId; }
	
	@XmlElement
	public String getPartNumber() { return partNumber; }
	
	@XmlElement
	public int getAutoVerifyOption() { return autoVerifyOption; }
	
	public int getAdminState() { return adminState; }
	public int getOperState() { return operState; }
	public boolean isDirty(){ return dirty; }
	
	public void setModuleFamily(int moduleFamily)
	{ this.moduleFamily = moduleFamily; }
	
	public void setModuleId(int moduleId) { this.moduleId = moduleId; }
	
	public void setPartNumber(String partNumber) { this.partNumber = partNumber; }
	
	public void setAutoVerifyOption(int autoVerifyOption)
	{ this.autoVerifyOption = autoVerifyOption; }
	
	public void setAdminState(int adminState) { this.adminState = adminState; }
	public void setOperState(int operState) { this.operState = operState; }
	public void setDirty(boolean dirty) { this.dirty = dirty; }
	
	/**
	 * This method performs initialization more than what the constructor does
	 */
	@Override
	public void init() { initStatusBits(); }
	
	/**
	 * Compares the two equivalents by reference.
	 */
	public boolean isEquivalent(AdcModuleDefine.ModelDef modDef)
	{
		return modelDef.getEquivalent() == modDef.getEquivalent();
	}
	
	public int getEffectiveModuleId() { return modelDef.getEquivalent().getId(); }
	
	public String getEffectivePartNumber()
	{ return modelDef.getEquivalent().getPartNumber(); }
	
	/**
	 * The shallow copy shares every field except the status provider, which is dropped so the
	 * clone builds its own on first use; CloneNotSupportedException becomes InternalError.
	 */
	@Override
	public AdcModule clone()
	{
		try
		{
			AdcModule clone = (AdcModule)super.clone();
			clone.statusProvider = null;
			return clone;
		}
		catch (CloneNotSupportedException e)
		{
			throw new InternalError();
		}
	}
	
	public void duplicate(AdcModule source)
	{
		this.setAutoVerifyOption(source.autoVerifyOption);
	}
	
	public IODataType getInDataTypeOption() { return IODataType.none; }
	public IODataType getOutDataTypeOption() { return IODataType.none; }
	
	/**
	 * Runs from the constructor, so loadIcon and getImageKey execute before subclass fields are
	 * set and overrides must not depend on them. With nullOK and no definition, id and part number
	 * keep 0 and the empty string and no icon is loaded.
	 */
	protected void initFromModelDef(boolean nullOK)
	{
		modelDef = AdcModuleDefine.getModelDef(this.getClass());
		if ((modelDef != null && modelDef.isAvailable()) || nullOK)
		{
			if (modelDef != null)
			{
				moduleId = modelDef.getId();
				partNumber = modelDef.getPartNumber();
				loadIcon();
			}
		}
		else
			throw new ModelUnavailableException(modelDef);
	}
	
	/**
	 * A missing image resource yields a null icon rather than an error.
	 */
	protected Icon loadCardImage()
	{
		String imgPath = "/apps/modules/cardimages/" + getImageKey() + ".png";
		URL url = this.getClass().getResource(imgPath);
		
		return (url == null) ? null : new ImageIcon(url);
	}
	
	protected void loadIcon() { icon = loadCardImage(); }
	
	/**
	 * Assumes the definition is an enum constant: group G with constant X gives the key "G/X".
	 */
	protected String getImageKey()
	{
		return modelDef.getGroupName() + "/" + ((Enum<?>)modelDef).name();
	}
	
	@Override
	public AdcModuleDefine.ModelDef getModelDef() { return modelDef; }
	
	public Icon getIcon() { return icon; }
	
	public boolean hasStatusBits() { return (getStatusProvider() != null); }
	
	public void initStatusBits()
	{
		MstProvider provider = getStatusProvider();
		if (provider != null)
			provider.init();
	}
	
	public Vector<AdcIoStatusItem> getStatusItems()
	{
		MstProvider provider = getStatusProvider();
		return (provider != null) ? provider.getStatusItems() : null;
	}
	
	/**
	 * I/O points come first, only for AdcIoModule instances, then the status items.
	 */
	public Vector<AdcIoComponent> getIoComponents()
	{
		Vector<AdcIoComponent> result = new Vector<AdcIoComponent>();
		if (this instanceof AdcIoModule)
			result.addAll(((AdcIoModule)this).getPoints());
		Vector<AdcIoStatusItem> mst = getStatusItems();
		if (mst != null) result.addAll(mst);
		return result;
	}
	
	public int numStatusBits()
	{
		MstProvider provider = getStatusProvider();
		return (provider != null) ? provider.getNumStatusBits() : 0;
	}
	
	public List<AdcIoStatusItem> getCommonStatusItems()
	{
		MstProvider provider = getStatusProvider();
		return (provider != null) ? provider.getCommonStatusItems() : null;
	}
	
	public String getStatusBitLabel(AdcIoStatusItem item)
	{
		return getStatusBitLabel(item.getBitNumber());
	}
	
	public String getStatusBitLabel(int bitNumber)
	{
		MstProvider provider = getStatusProvider();
		return (provider != null) ? provider.getStatusBitLabel(bitNumber) : null;
	}
	
	/**
	 * Rounds the highest status bit number up to a multiple of 8: highest bit 27 gives (27+7)/8*8
	 * = 32, highest bit 8 gives 8, no items give 0.
	 */
	public int getStatusDataSize()
	{
		int size = 0;
		
		List<AdcIoStatusItem> mstItems = getStatusItems();
		if (mstItems != null)
		{
			for (AdcIoStatusItem item : mstItems)
			{
				size = Math.max(size, item.getBitNumber());
			}
		}
		
		return (size + 7) / 8 * 8;
	}
	
	public void setLocation(Location location)
	{
		getIoComponents().forEach(ioComp -> ioComp.setLocation(location, this));
	}
	
	public AdcVersionId getConfigVersion() { return configVersion; }
	
	public void setConfigVersion(AdcVersionId v) { configVersion = v; }
	
	/**
	 * Appends _1, _2 and so on to the original name until the dictionary lacks it: with "Motor"
	 * and "Motor_1" taken, the result is "Motor_2". A null name is returned without a lookup.
	 */
	public static String getUniqueName(AutoCompleteDictionary names, String name)
	{
		String uniqueName = name;
		
		if (uniqueName != null)
		{
			int num = 1;
			while (names.containsName(uniqueName))
			{
				uniqueName = name + "_" + num;
				num++;
			}
		}
		
		return uniqueName;
	}
	
	/**
	 * Drops the class name up to its first underscore, so AdcModule_GS1_10P2 gives GS1_10P2; with
	 * no underscore, indexOf gives -1 and the whole name is returned.
	 */
	public Object getHelpTopic()
	{
		String className = this.getClass().getSimpleName();
		
		return className.substring(className.indexOf('_') + 1);
	}
	
	/**
	 * Dashes in the part number become underscores, so part number AB-12 looks up key AB_12_DESC.
	 */
	public String getDescription()
	{
		String baseName = "apps/uilabels/AdcModuleDescrip";
		String key = partNumber.replace('-', '_') + "_DESC";
		return ResourceLoader.getBundleString(baseName, key);
	}
	
	public boolean isCommentable() { return false; }
	
	public String getComments() { return null; }
	
	public boolean isHotSwappable()
	{
		return (this instanceof ModelObject && !(this instanceof StackableModule));
	}
	
	public ConfigData getConfigData() { return null; }
	
	public ConfigData getLocalConfigData(AdcProject project, CompilationResult result
		, int busId, int group, int base)
	{
		return null;
	}
	
	public void adapt(AdcModule targetModule, AdcModule sourceModule)
	{
	}
	
	/**
	 * Status bit tags come before I/O tags.
	 */
	public List<? extends AdcAbstractTag> getTags(TagDictionary tagDict)
	{
		List<AdcAbstractTag> result = new ArrayList<>();
		result.addAll(TagUtils.getModuleStatusBitTags(this, tagDict));
		result.addAll(TagUtils.getModuleIoTags(this, tagDict));
		
		return result;
	}
	
	protected MstProvider createStatusProvider()
	{
		return null;
	}
	
	/**
	 * A null from createStatusProvider is not cached, so it is called again on every status query.
	 */
	protected MstProvider getStatusProvider()
	{
		return ((statusProvider == null) ? (statusProvider = createStatusProvider())
			: statusProvider);
	}
	
	protected static interface CommBufferFullMst
	{
		public Map<Integer, Integer> getBufferFullBitPortIdMap();
	}
	
	public static abstract class MstProvider implements Serializable
	{
		private final Map<Integer, String> statusLabels = new HashMap<>();
		
		/**
		 * Prefills labels for bits 1, 2, 17 to 20 and 25 to 27; putLabel with one of those bit
		 * numbers replaces its label.
		 */
		public MstProvider()
		{
			statusLabels.put(1, "Fuse (1)");
			statusLabels.put(2, "Fuse (2)");
			statusLabels.put(17, "Ext 24V (1)");
			statusLabels.put(18, "Ext 24V (2)");
			statusLabels.put(19, "Ext 24V (3)");
			statusLabels.put(20, "Ext 24V (4)");
			statusLabels.put(25, "Module Failed");
			statusLabels.put(26, "Missing 24V");
			statusLabels.put(27, "Module Not Ready");
		}
		
		protected void putLabel(int bitNumber, String label)
		{
			statusLabels.put(bitNumber, label);
		}
		
		/**
		 * Arguments (5, 3, "Fuse") store "Fuse (3)" under bit 5.
		 */
		protected void putIndexedLabel(int bitNumber, int index, String label)
		{
			String indexedLabel = label + " (" + index + ")";
			statusLabels.put(bitNumber, indexedLabel);
		}
		
		/**
		 * Adds start, then subtracts 16 for each whole 8 in start: bit 5 with start 4 gives 9,
		 * with start 12 gives 5 + 12 - 16 = 1.
		 */
		protected int adjustBitNumber(int bitNumber, int start)
		{
			return bitNumber + start - start / 8 * 16;
		}
		
		/**
		 * When two items share a bit number, the later one wins.
		 */
		protected Map<Integer, AdcIoStatusItem> mapStatusItemsByBit()
		{
			Map<Integer, AdcIoStatusItem> result = new HashMap<>();
			Vector<AdcIoStatusItem> items = getStatusItems();
			
			if (items != null)
			{
				for (AdcIoStatusItem item : items)
				{
					result.put(item.getBitNumber(), item);
				}
			}
			
			return result;
		}
		
		protected void init() {}
		
		/**
		 * The default returns a new empty vector, so getNumStatusBits is 0 until a subclass
		 * overrides this.
		 */
		public Vector<AdcIoStatusItem> getStatusItems() { return new Vector<>(); }
		
		public int getNumStatusBits()
		{
			Vector<?> items = getStatusItems();
			return (items != null) ? items.size() : 0;
		}
		
		public List<AdcIoStatusItem> getCommonStatusItems() { return getStatusItems(); }

		/**
		 * Returns null for a bit with no label.
		 */
		public String getStatusBitLabel(int bitNumber) { return statusLabels.get(bitNumber); }
	}
}
