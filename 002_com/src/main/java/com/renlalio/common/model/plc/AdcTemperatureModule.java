/*
 * Sets the shared contract for temperature analog-input modules: accessors for input range,
 * resolution, burnout and temperature scale, plus label and value lists for choosing them.
 * ConfigOption pairs each selectable option with a ConfigType group, a display label and a numeric
 * code. getLabels and getValues filter the options by group in the same order, so the two lists
 * built with the same arguments line up by index. RtdConfigData extends the common channel config
 * block by writing burnout temperature, input range and resolution into fixed offsets of an 8-byte
 * buffer.
 */
package com.renlalio.common.model.plc;

import com.renlalio.data.ByteUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

public interface AdcTemperatureModule extends AdcCommonAiModule{
	/**
	 * Each ConfigOption belongs to exactly one of these groups, and the list helpers select by it.
	 */
	public static enum ConfigType {
		burnout, tempScale,
		rtdRange, thmRange,
		ntcRange,
		rtdFilter, miniRtdFilter, ntcFilter
	}
    
	/**
	 * Codes are unique only within a group: JPT_100, TYPE_J and R_2252 all carry 0, so a code
	 * means nothing without its type. Codes are also not always contiguous (rtdRange skips 6,
	 * ntcFilter starts at 2), so a list index is not the code.
	 */
	public static enum ConfigOption {
		// Stuff common to both rtd and thm
		LOW_SIDE_BURNOUT(ConfigType.burnout, "Low Side Burnout Detection", 1),
		HIGH_SIDE_BURNOUT(ConfigType.burnout, "High Side Burnout Detection", 3),
		DEGREE_C(ConfigType.tempScale, "Degrees C", 0),
		DEGREE_F(ConfigType.tempScale, "Degrees F", 4),
		
		// RTD range configuration options
		JPT_100(ConfigType.rtdRange, "jPt100", 0),
		PT_100(ConfigType.rtdRange, "Pt100", 1),
		PT_1000(ConfigType.rtdRange, "Pt1000", 2),
		OHMS_10_CU(ConfigType.rtdRange, "Cu10", 3),
		OHMS_25_CU(ConfigType.rtdRange, "Cu25", 4),
		OHMS_120_NI(ConfigType.rtdRange, "Ni120", 5),
		OHMS_10000(ConfigType.rtdRange, "0-10000 ohms", 7),
		OHMS_6250(ConfigType.rtdRange, "0-6250 ohms", 8),
		OHMS_3125(ConfigType.rtdRange, "0-3125 ohms", 9),
		OHMS_1562_5(ConfigType.rtdRange, "0-1562.5 ohms", 10),
		OHMS_781_25(ConfigType.rtdRange, "0-781.25 ohms", 11),
		OHMS_390_625(ConfigType.rtdRange, "0-390.625 ohms", 12),
		OHMS_195_3125(ConfigType.rtdRange, "0-195.3125 ohms", 13),

		// THM range configuration options
		TYPE_J(ConfigType.thmRange, "Type J", 0),
		TYPE_K(ConfigType.thmRange, "Type K", 1),
		TYPE_E(ConfigType.thmRange, "Type E", 2),
		TYPE_R(ConfigType.thmRange, "Type R", 3),
		TYPE_S(ConfigType.thmRange, "Type S", 4),
		TYPE_T(ConfigType.thmRange, "Type T", 5),
		TYPE_B(ConfigType.thmRange, "Type B", 6),
		TYPE_N(ConfigType.thmRange, "Type N", 7),
		TYPE_C(ConfigType.thmRange, "Type C", 8),
		R_0_39MV(ConfigType.thmRange, "0-39 mV", 9),
		R_39MV(ConfigType.thmRange, "+/-39 mV", 10),
		R_78MV(ConfigType.thmRange, "+/-78 mV", 11),
		R_0_156MV(ConfigType.thmRange, "0-156 mV", 12),
		R_156MV(ConfigType.thmRange, "+/-156 mV", 13),
		R_1_25V(ConfigType.thmRange, "0-1.25 V", 14),
		
		// NTC range configuration options
		R_2252(ConfigType.ntcRange, "2252", 0),
		R_10K_AN(ConfigType.ntcRange, "10K-AN", 1),
		R_10K_CP(ConfigType.ntcRange, "10K-CP", 2),
		R_5K(ConfigType.ntcRange, "5K", 3),
		R_3K(ConfigType.ntcRange, "3K", 4),
		R_1_8K(ConfigType.ntcRange, "1.8K", 5),
		
	
		// RTD filter configuration options
		FRU_10HZ_16BIT_488MSEC(ConfigType.rtdFilter, "488 msec", 0),
		FRU_50HZ_16BIT_88MSEC(ConfigType.rtdFilter, "88 msec", 1),
		FRU_60HZ_16BIT_75MSEC(ConfigType.rtdFilter, "75 msec", 2),
		FRU_100HZ_16BIT_56MSEC(ConfigType.rtdFilter, "56 msec", 3),
		FRU_250HZ_14BIT_48MSEC(ConfigType.rtdFilter, "48 msec", 4),
		
		// Mini RTD filter configuration options
		FRU_MINI_16_7HZ_16BIT_120MS(ConfigType.miniRtdFilter, "120 msec", 0),
		FRU_MINI_470HZ_14BIT_4MS(ConfigType.miniRtdFilter, "4 msec", 1),

		// NTC filter configuration options
		FRU_33HZ_16BIT_61MS(ConfigType.ntcFilter, "61 msec", 2),
		FRU_123HZ_14BIT_16MS(ConfigType.ntcFilter, "16 msec", 3),
		FRU_470HZ_14BIT_4MS(ConfigType.ntcFilter, "4 msec", 4);
		
		/**
		 * EnumSet.allOf iterates in declaration order, so labels come out in the order declared
		 * above; options in exclude are dropped, and an empty exclude keeps the whole group.
		 * Example: getLabels(burnout) gives "Low Side Burnout Detection", "High Side Burnout
		 * Detection".
		 */
		public static List<String> getLabels(ConfigType type, ConfigOption... exclude){
			List<ConfigOption> excepts = Arrays.asList(exclude);
			List<String> result = new ArrayList<String>();
			
			for(ConfigOption option : EnumSet.allOf(ConfigOption.class)){
				if(option.type == type && !excepts.contains(option)){
					result.add(option.name);
				}
			}

			return result;
		}

		/**
		 * Same filter and order as getLabels, so getValues(burnout) gives 1, 3, matching those
		 * labels by index; pass the same exclude to both to keep them aligned.
		 */
		public static List<Integer> getValues(ConfigType type, ConfigOption... exclude){
			List<ConfigOption> excepts = Arrays.asList(exclude);
			List<Integer> result = new ArrayList<Integer>();
			
			for(ConfigOption option : EnumSet.allOf(ConfigOption.class)){
				if(option.type == type && !excepts.contains(option)){
					result.add(option.value);
				}
			}

			return result;
		}

		private ConfigOption(ConfigType type, String name, int value) {
			this.type = type;
			this.name = name;
			this.value = value;
		}

		/**
		 * Only the code has a public accessor; type and label are read inside the enum by the list
		 * helpers.
		 */
		public int value() {return this.value;}
		
		private ConfigType type;
		private String name;
		private int value;

	};

	// Common Methods (RTD, THM, and NTC)
	public int getInputRange();
	public int getResolution();
	public int getBurnoutTemperature();
	public int getTempScale();
	public int getBurnout();
	public List<String> getCommonRangeLabels();
	public List<Integer> getCommonRangeValues();
	public List<String> getResolutionLabels();
	public List<Integer> getResolutionValues();
	public List<String> getTempScaleLabels();
	public List<Integer> getTempScaleValues();
	public List<String> getBurnoutLabels();
	public List<Integer> getBurnoutValues();

	// Store data
	public void setInputRange(int inputRange);
	public void setResolution(int resolution);
	public void setBurnoutTemperature(int burnout);
	public void setTempScale(int tempScale);
	public void setBurnout(int burnout);

	/**
	 * Keeps the module under its temperature-specific type, so subclasses can read burnout, range
	 * and resolution without casting.
	 */
	abstract class TemperatureConfigData extends AdcCommonAiModule.ChannelOptionConfigData {
        protected AdcTemperatureModule module3;
        protected TemperatureConfigData(AdcTemperatureModule module) {
            super(module);
            module3 = module;
        }
    }

	public class RtdConfigData extends TemperatureConfigData {
		public RtdConfigData(AdcTemperatureModule module) {
			super(module);
		}
		/**
		 * getBytes writes up to offset 7, so this size has to stay at least 8.
		 */
		public int getSize() {return 8;}
		/**
		 * Overwrites offsets 2, 4 and 6 of the parent's bytes with 16-bit words, each a fixed base
		 * plus a module value. Example: input range 3 gives 8192 + 3 = 8195 at offset 4.
		 */
		public byte[] getBytes() {
			byte[] output = super.getBytes();
			//Shift values with reserved bytes
			ByteUtils.writeShort(24576 + module3.getBurnoutTemperature(), output, 2);
			ByteUtils.writeShort(8192 + module3.getInputRange(), output, 4);
			ByteUtils.writeShort(32768 + module3.getResolution(), output,6);
			return output;
		}
	}

}
