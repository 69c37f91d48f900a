/*
 * Defines what every two-channel load cell module must provide: a part number, a module option
 * object, two channel setups, a command id and a scan memory block, plus factory methods for the
 * option and channel objects. The default methods build those parts, name them, look up channels,
 * gather tags and copy settings from another module. setup() fills the option and channel slots
 * from the factories, and almost every other default reads those slots, so init() or setup() has
 * to run first. The nested enums are lookup tables that return parallel description and value
 * lists for selection lists. LcConfigData writes a header followed by the bytes of its child data.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import unnamed.TagDictionary;

/**
 * This interface is implemented by all Load Cell modules.
 */
public interface AdcLcModule extends
			Copyable.CustomNameHolder,
			AdcLcModuleOption.LcIoIdentifiable,
			FunctionalModule,
			LcNamedModuleDictionaryIfc,
			UserDataProvider
{
	
	/**
	 * This enumeration defines A2D conversion sample value descriptions
	 * and associates them to common sample names used in the UI.
	 */
	public static enum SampleRate {
		/**
		 * Each rate has an integer id and two descriptions. Index 0 is the shorter time and index
		 * 1 is twice that time, for example RATE7 maps to "133 ms (60 Hz Filter)" and "266 ms (60
		 * Hz Filter)".
		 */
		RATE1(1, "1 ms", "2 ms"),
		RATE2(2, "7.5 ms", "15 ms"),
		RATE3(3, "15 ms", "30 ms"),
		RATE4(4, "20 ms", "40 ms"),
		RATE5(5, "40 ms", "80 ms"),
		RATE6(6, "80 ms (100 Hz Filter)", "160 ms (100 Hz Filter)"),
		RATE7(7, "133 ms (60 Hz Filter)", "266 ms (60 Hz Filter)"),
		RATE8(8, "160 ms (50 Hz Filter)", "320 ms (50 Hz Filter)");

		private List<String> lstDesc;
		private Integer intValue;

		public Integer getValue() { return this.intValue; }
		public List<String> getDesc() { return this.lstDesc; }

		/**
		 * Returns 7, the id of RATE7, which is also the initial sampleRate of AdcLcModuleOption.
		 */
		public static Integer getDefaultSetting() { return RATE7.getValue(); }

		/**
		 * This map consists of mapping of value / setting of sample rate
		 * to its descriptions.
		 */
		private static Map<Integer, List<String>> m_idToDesc = new HashMap<>();
		static { for(SampleRate r : SampleRate.values()) m_idToDesc.put(r.getValue(), r.getDesc()); }

		/**
		 * Reads the id-to-descriptions map filled by the static block. The value must be one of
		 * the ids 1 to 8, because any other id has no entry and the lookup yields null, which
		 * getDescAt then dereferences.
		 */
		static List<String> getDescsByValue(Integer value) { return m_idToDesc.get(value); }
		static String getDescAt(Integer value, Integer index) { return getDescsByValue(value).get(index); }
		public static List<Integer> getSampleValues() {
			List<Integer> values = new ArrayList<Integer>();
			SampleRate[] rates = SampleRate.values();
			for(SampleRate r : rates) values.add(r.getValue());
			return values;
		}
		/**
		 * Builds one description per rate in declaration order, so position k matches position k
		 * of getSampleValues. The index must be 0 or 1, since each rate holds exactly two
		 * descriptions.
		 */
		public static List<String> getSampleDescs(Integer index) {
			List<String> descs = new ArrayList<String>();
			SampleRate[] rates = SampleRate.values();
			for(SampleRate r : rates) descs.add(getDescAt(r.getValue(), index));
			return descs;
		}
		/**
		 * Returns two parallel lists: the index-1 descriptions first and the ids second. For
		 * example, position 6 pairs "266 ms (60 Hz Filter)" with 7.
		 */
		public static List<? extends Object> getDefaultComboLists() { return  Arrays.asList(getSampleDescs(1), getSampleValues()); }

		/**
		 * The varargs descriptions are kept as an Arrays.asList view, which is a fixed-size list.
		 */
		private SampleRate( Integer i, String...s) {
			this.intValue = i;
			this.lstDesc = Arrays.asList(s);
		}
	}

	// ******************************************************************
	// Below are the different averaging mode for the Load Cell module
	// ******************************************************************
	/**
	 * This enumeration defines the Channel Averaging modes and description
	 */
	public static enum AveragingMode {
		/**
		 * The first number groups the modes (1 = sample count, 2 = time window, 3 = EMA) and the
		 * second is the setting within that group. The flagged defaults are SAMPLE4 (setting 4),
		 * TIME4 (setting 4) and EMA3 (setting 3).
		 */
		SAMPLE1(1, 1, "1 Sample (instantaneous)"),
		SAMPLE2(1, 2, "2 Samples"),
		SAMPLE3(1, 3, "5 Samples"),
		SAMPLE4(1, 4, "10 Samples", true),
		SAMPLE5(1, 5, "20 Samples"),
		SAMPLE6(1, 6, "50 Samples"),
		TIME1(2, 1, "0.1 seconds"),
		TIME2(2, 2, "0.2 seconds"),
		TIME3(2, 3, "0.5 seconds"),
		TIME4(2, 4, "1 second", true),
		TIME5(2, 5, "2 seconds"),
		TIME6(2, 6, "3 seconds"),
		TIME7(2, 7, "5 seconds"),
		TIME8(2, 8, "7.5 seconds"),
		TIME9(2, 9, "10 seconds"),
		EMA1(3, 1, "<html>2 (&alpha; 0.250 - Responsive)</html>"),
		EMA2(3, 2, "<html>3 (&alpha; 0.1250 - Balanced)</html>"),
		EMA3(3, 3, "<html>4 (&alpha; 0.0625 - Stable)</html>", true),
		EMA4(3, 4, "<html>5 (&alpha; 0.0313 - Very Stable)</html>"),
		EMA5(3, 5, "<html>6 (&alpha; 0.0156 - Highly Stable)</html>"),
		EMA6(3, 6, "<html>7 (&alpha; 0.0078 - Extremely Stable)</html>"),
		EMA7(3, 7, "<html>8 (&alpha; 0.0039 - Max. Stability)</html>");
		
		private Integer intMode;		/* Averaging Mode Id  */
		private Integer intSetting;		/* Averaging Mode setting  */
		private String strDesc;			/* Averaging Mode Description  */
		private boolean bDefault;		/* Default mode for given Id */

		public Integer getAveMode() { return this.intMode; }
		public Integer getSetting() { return this.intSetting; }
		public String getDesc() { return this.strDesc; }
		public boolean isDefault() { return this.bDefault; }

		/**
		 * Keeps declaration order, so this list lines up with getSettingDescs for the same mode. A
		 * mode with no entries gives an empty list.
		 */
		public static List<Integer> getSettingValues(Integer mode) {
			List<Integer> values = new ArrayList<Integer>();
			AveragingMode[] avgModes = AveragingMode.values();
			for(AveragingMode am : avgModes) {
				if (am.getAveMode().equals(mode)) {
					values.add(am.getSetting());
				}
			}
			return values;
		}
		public static List<String> getSettingDescs(Integer mode) {
			List<String> descs = new ArrayList<String>();
			AveragingMode[] avgModes = AveragingMode.values();
			for(AveragingMode am : avgModes) {
				if (am.getAveMode().equals(mode)) {
					descs.add(am.getDesc());
				}
			}
			return descs;
		}
		/**
		 * Returns the description list first and the value list second, both filtered to one mode.
		 * For example, mode 3 gives seven HTML-wrapped descriptions paired with the settings 1 to
		 * 7.
		 */
		public static List<? extends Object> getSelectionComboLists(Integer mode) { return Arrays.asList(getSettingDescs(mode), getSettingValues(mode)); }
		/**
		 * Scans every constant, so if a group had several flagged defaults the last one would win.
		 * It returns 0 when nothing matches: mode 2 gives 4, while mode 9 gives 0.
		 */
		public static Integer getSettingDefaultValue(Integer mode) {
			Integer value = 0;
			AveragingMode[] avgModes = AveragingMode.values();
			for(AveragingMode am : avgModes) {
				if (am.getAveMode().equals(mode) && am.isDefault()) {
					value = am.getSetting();
				}
			}
			return value;
		}
		private AveragingMode(Integer mode, Integer setting, String desc) {
			this(mode, setting, desc, false);
		}
		private AveragingMode(Integer mode, Integer setting, String desc, boolean bDefault) {
			this.intMode = mode;
			this.intSetting = setting;
			this.strDesc = desc;
			this.bDefault = bDefault;
		}
	}
	
	// **********************************************************
	// Below are the stability tracking values for the Load cell module
	// **********************************************************
	/**
	 * This enumeration defines the stability tracking values
	 */
	public static enum Tracking {
		/**
		 * Uses the same layout as AveragingMode: a parameter id from 1 to 3 groups the entries,
		 * and the setting is the position within the group. The flagged defaults are INCR3 (3),
		 * TIME5 (5) and STABINCR4 (4).
		 */
		INCR1(1, 1, "1 Increment (Very Tight)"),
		INCR2(1, 2, "5 Increments"),
		INCR3(1, 3, "10 Increments", true),
		INCR4(1, 4, "20 Increments"),
		INCR5(1, 5, "30 Increments"),
		INCR6(1, 6, "50 Increments"),
		INCR7(1, 7,  "100 Increments"),
		INCR8(1, 8,  "200 Increments (Very Loose)"),
		TIME1(2, 1, "0.1 seconds"),
		TIME2(2, 2, "0.2 seconds"),
		TIME3(2, 3, "0.5 seconds"),
		TIME4(2, 4, "1 second"),
		TIME5(2, 5, "2 seconds", true),
		TIME6(2, 6, "3 seconds"),
		TIME7(2, 7, "5 seconds"),
		TIME8(2, 8, "7.5 seconds"),
		TIME9(2, 9, "10 seconds"),
		STABINCR1(3, 1, "1 Increment (Very Tight)"),
		STABINCR2(3, 2, "2 Increments"),
		STABINCR3(3, 3, "5 Increments"),
		STABINCR4(3, 4, "10 Increments", true),
		STABINCR5(3, 5, "20 Increments"),
		STABINCR6(3, 6, "30 Increments"),
		STABINCR7(3, 7, "50 Increments"),
		STABINCR8(3, 8, "100 Increments"),
		STABINCR9(3, 9, "200 Increments(Very Loose)");

		private Integer intParamId;		/* Tracking ParamId */
		private Integer intSetting;		/* Tracking Setting */
		private String strDesc;			/* Tracking Description */
		private boolean bDefault;		/* Flag for Default Tracking mode for given Id */

		public Integer getAveParamId() { return this.intParamId; }
		public Integer getSetting() { return this.intSetting; }
		public String getDesc() { return this.strDesc; }
		public boolean isDefault() { return this.bDefault; }

		/**
		 * The filter uses Integer.equals, so a null paramId matches nothing and gives an empty
		 * list, not an exception.
		 */
		public static List<Integer> getSettingValues(Integer paramId) {
			List<Integer> values = new ArrayList<Integer>();
			Tracking[] trackingVals = Tracking.values();
			for(Tracking t : trackingVals) {
				if (t.getAveParamId().equals(paramId)) {
					values.add(t.getSetting());
				}
			}
			return values;
		}
		public static List<String> getSettingDescs(Integer paramId) {
			List<String> descs = new ArrayList<String>();
			Tracking[] trackingVals = Tracking.values();
			for(Tracking t : trackingVals) {
				if (t.getAveParamId().equals(paramId)) {
					descs.add(t.getDesc());
				}
			}
			return descs;
		}
		public static List<? extends Object> getSelectionComboLists(Integer i) { return Arrays.asList(getSettingDescs(i), getSettingValues(i)); }
		/**
		 * Returns 0 when no entry with this parameter id is flagged. For example, id 1 gives 3 and
		 * id 3 gives 4.
		 */
		public static Integer getSettingDefaultValue(Integer paramId) {
			Integer value = 0;
			Tracking[] trackingVals = Tracking.values();
			for(Tracking t : trackingVals) {
				if (t.getAveParamId().equals(paramId) && t.isDefault()) {
					value = t.getSetting();
				}
			}
			return value;
		}
		private Tracking(Integer paramId, Integer setting, String desc) {
			this(paramId, setting, desc, false);
		}
		private Tracking(Integer paramId, Integer setting, String desc, boolean bDefault) {
			this.intParamId = paramId;
			this.intSetting = setting;
			this.strDesc = desc;
			this.bDefault = bDefault;
		}
	}

	public String getPartNumber(); 
	public AdcLcModuleOption getModOption();
	public void setModOption(AdcLcModuleOption _moduleOptions);
	public AdcLcChannelSetup getCh1Setup();
	public void setCh1Setup(AdcLcChannelSetup _ch1Setup);
	public AdcLcChannelSetup getCh2Setup();
	public void setCh2Setup(AdcLcChannelSetup _ch2Setup);
	@Override
	public int getCmdId();
	public void setCmdId(int _cmdId);
	public AdcConstTag getScanMemBlock();
	public void setScanMemBlock(AdcConstTag _scanMemBlock);
	/**
	 * The three create methods are called only by setup, which decides when fresh part objects
	 * replace the current ones.
	 */
	public AdcLcModuleOption createModuleOption();
	public AdcLcChannelSetup createChannel1Setup();
	public AdcLcChannelSetup createChannel2Setup();

	/** Implemented */
	@Override
	default public void init() { setup(); }

	/** Implemented */
	default public void setup()
	{
		// Replaces any existing option and channel objects with newly created ones, so calling
		// this again throws away earlier configuration. It must run before any default that reads
		// getModOption, getCh1Setup or getCh2Setup.
		this.setModOption(createModuleOption());
		this.setCh1Setup(createChannel1Setup());
		this.setCh2Setup(createChannel2Setup());
	}

	/** Implemented */
	default void initModOption() {
		// Relies on the option object already set by setup.
		this.getModOption().init();
	}

	/** Implemented */
	@Override
	default public String getDefaultName(Copyable.CustomNameHolder dictionary, int[] model)
	{
		// The model array needs at least three elements. For example, prefix "PN" with model
		// {1,2,3} gives "PN-1.2.3", and the prefix comes from getDefaultNamePrefix when the
		// dictionary is this module.
		return dictionary.getDefaultNamePrefix(this, model) +
				"-" + model[0] + "." + model[1] + "." + model[2];
	}
	
	/** Default assumption is that an LC module uses no memory for Inputs */
	default public int getInputOffset() { return 0; }
	/** Default output offset of an LC module */
	default public int getOutputOffset() { return 2; }

	/** Implemented */
	@Override
	default public String getChannelNameFromDisplayNumber(int i)
	{
		// Only display numbers 1 and 2 exist. Any other number yields an empty string, not null.
		if(i==1) return this.getCh1Setup().getChannelName();
		if(i==2) return this.getCh2Setup().getChannelName();
		return "";
	}

	/** Implemented */
	@Override
	default public int getChannelDisplayNumber(String s)
	{
		// Channel 1 is checked first, so if both channels share a name the answer is 1. It returns
		// 0 when neither matches, and a null argument throws on the call to equals.
		if(s.equals(this.getCh1Setup().getChannelName())) return 1;
		if(s.equals(this.getCh2Setup().getChannelName())) return 2;
		return 0;
	}
	
	/**
	 * Returns the setups of both channels of this module
	 */
	@Override
	default public AdcLcChannelSetup[] getNamedChannels()
	{
		// Builds a new array on each call, with channel 1 at index 0 and channel 2 at index 1.
		return new AdcLcChannelSetup[] { this.getCh1Setup(), this.getCh2Setup() };
	}
	
	/**Subclasses can implement**/
	default public ArrayList<Vector<Integer>> getAvailableGSOutputs()
	{
		return new ArrayList<Vector<Integer>>();
	}
	
	/** Implemented */
	@Override
	default public boolean containsNamedAxis(String str)
	{
		// A null name is reported as absent before any channel is touched; otherwise channel names
		// are compared with equals.
		return str==null ? false :
				Stream.of(this.getNamedChannels()).anyMatch(m->m.getChannelName().equals(str));
	}

	/** Implemented */
	@Override
	default public String getDefaultNamePrefix(Copyable.IdentifiablePart ar, int[] model)
	{
		// Matches by object identity, not equality: the module itself gets its part number, the
		// two setups get "CHAN-1" and "CHAN-2", and anything else gets an empty string. The model
		// argument is not used here.
		return ar == this ? this.getPartNumber() :
				ar == this.getCh1Setup() ? "CHAN-1" :
					ar == this.getCh2Setup() ? "CHAN-2" :
						"";
	}

	/** Implemented */
	@Override
	default public List<Copyable.IdentifiablePart> getIdentifiableParts()
	{
		// Order is the module first, then channel 1, then channel 2, matching getNamedChannels.
		List<Copyable.IdentifiablePart> identifiableParts = new ArrayList<Copyable.IdentifiablePart>();
		identifiableParts.add(this);
		identifiableParts.addAll(Arrays.asList(this.getNamedChannels()));
		return identifiableParts;		
	}

	/** Implemented */
	@Override
	default public String getName() { return this.getModuleName(); }

	/** Implemented */
	@Override
	default public void setName(String str) { this.setModuleName(str); }

	/** Implemented */
	@Override
	default public ArrayList<AdcDataOperand> getTags()
	{
		// Joins the option tags (error, then ready) with the channel 1 tags and then the channel 2
		// tags. Null operands are kept because the option's list is not filtered.
		return Stream.of(this.getModOption().getTags(), 
				this.getCh1Setup().getTags(), 
				this.getCh2Setup().getTags()).
				flatMap(m->m.stream()).collect(Collectors.toCollection(ArrayList::new));
	}	
	
	/**
	 * Gathers the tags of all non-null operands of this module.
	 */
	default public List<? extends AdcAbstractTag> getTags(TagDictionary cv)
	{
		// Drops null operands before calling getTag, since getTags() can contain them. The
		// ReferenceTable argument is not used.
		return this.getTags().stream().filter(m->m != null).
				map(AdcDataOperand::getTag).
				collect(Collectors.toList());
	}
	
	/**
	 * For duplicating a LC module of the given class,
	 * replacing the part number prefix of the module name with this module's one
	 */
	default public void duplicate(AdcLcModule module, Class<? extends AdcLcModule> clazz)
	{
		// The copy happens only when both this module and the source are instances of clazz;
		// otherwise the call does nothing.
		if(clazz.isAssignableFrom(this.getClass()) &&
				clazz.isAssignableFrom(module.getClass()))
		{
			String str = module.getModuleName();
			String pn = module.getPartNumber();
			
			// Swaps the source part number prefix for this module's one. For example, with source
			// part number "A1", name "A1-1.2.3" and this part number "B2", the result is
			// "B2-1.2.3". A name that does not start with the prefix is copied unchanged.
			this.setModuleName((str.startsWith(pn)) ? this.getPartNumber()+str.substring(pn.length()) : str);
			
			// The scan block reference and the command id are taken directly, while the option and
			// both channels are copied field by field into the objects this module already holds.
			this.setScanMemBlock(module.getScanMemBlock());
			this.setCmdId(module.getCmdId());
			this.getModOption().duplicate(module.getModOption());
			this.getCh1Setup().duplicate(module.getCh1Setup());
			this.getCh2Setup().duplicate(module.getCh2Setup());
		}		
	}
	
	/**
	 * Configuration data made of a header followed by child data
	 */
	public abstract static class LcConfigData extends ConfigData
	{
		/** Abstracted **/
		protected abstract int getHeaderSize();
		/** Abstracted **/
		protected abstract byte[] getHeaderBytes();
		
		/** The child data */
		private List<ConfigData> data;
		
		/** Class constructor, with the child data in the order it is written */
		protected LcConfigData(List<ConfigData> data)
		{
			this.data = data;
		}
		
		/** Override */
		@Override
		public int getSize() 
		{
			// The size must equal the length of getBytes: the header size plus the sizes of all
			// children.
			return this.getHeaderSize() + data.stream().mapToInt(m->m.getSize()).sum();
		}

		/** Override */
		@Override
		public byte[] getBytes() 
		{
			// The output is the header bytes first, then each child's bytes in list order.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte buf[] = getHeaderBytes();
			baos.write(buf, 0, buf.length);
			// Each child byte array is read back through a ByteArrayInputStream. available() is
			// evaluated before reading starts, so the limit equals the full array length. read()
			// returns values from 0 to 255, and write(int) stores the low byte.
			data.stream().
				map(m->m.getBytes()).//convert the byte data to a byte input stream
				map(ByteArrayInputStream::new).
				flatMapToInt(m->IntStream.generate(m::read).limit(m.available())).//use the byte input stream to create an int (byte) stream
				forEach(i->baos.write(i));//read that byte stream and transfer to our outputstream
			return baos.toByteArray();
		}
		
	}
}
