/*
 * Describes temperature input modules through range, resolution, burnout and scale settings, each
 * with parallel label and value lists for choosing among options. ConfigOption ties every
 * selectable option to a ConfigType, a display label and a numeric code. Its getLabels and
 * getValues filter by type in declaration order, so the two lists line up index by index.
 * TemperatureConfigData keeps the module typed for subclasses, and RtdConfigData writes the RTD
 * settings as words after the base channel bytes.
 */
package com.renlalio.common.model.plc;

import com.renlalio.data.ByteWriter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

public interface AdcTemperatureModule extends AdcCommonAiModule {

    int getInputRange();

    int getResolution();

    int getBurnoutTemperature();

    int getTempScale();

    int getBurnout();

    List<String> getCommonRangeLabels();

    List<Integer> getCommonRangeValues();

    @Override
    List<String> getResolutionLabels();

    @Override
    List<Integer> getResolutionValues();

    List<String> getTempScaleLabels();

    List<Integer> getTempScaleValues();

    List<String> getBurnoutLabels();

    List<Integer> getBurnoutValues();

    void setInputRange(int inputRange);

    void setResolution(int resolution);

    void setBurnoutTemperature(int burnoutTemperature);

    void setTempScale(int tempScale);

    void setBurnout(int burnout);

    /**
     * Groups the options so one type's choices can be listed together; each ConfigOption belongs
     * to exactly one type.
     */
    enum ConfigType {
        burnout,
        tempScale,
        rtdRange,
        thmRange,
        ntcRange,
        rtdFilter,
        miniRtdFilter,
        ntcFilter
    };

    /**
     * Codes repeat across types: 0 appears under tempScale, rtdRange, thmRange, ntcRange and the
     * filters. Only type and value together identify an option; for example, burnout offers 1 and
     * 3, while tempScale offers 0 and 4.
     */
    enum ConfigOption {
        LOW_SIDE_BURNOUT(ConfigType.burnout, "Low Side Burnout Detection", 1),
        HIGH_SIDE_BURNOUT(ConfigType.burnout, "High Side Burnout Detection", 3),
        DEGREE_C(ConfigType.tempScale, "Degrees C", 0),
        DEGREE_F(ConfigType.tempScale, "Degrees F", 4),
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
        R_2252(ConfigType.ntcRange, "2252", 0),
        R_10K_AN(ConfigType.ntcRange, "10K-AN", 1),
        R_10K_CP(ConfigType.ntcRange, "10K-CP", 2),
        R_5K(ConfigType.ntcRange, "5K", 3),
        R_3K(ConfigType.ntcRange, "3K", 4),
        R_1_8K(ConfigType.ntcRange, "1.8K", 5),
        FRU_10HZ_16BIT_488MSEC(ConfigType.rtdFilter, "488 msec", 0),
        FRU_50HZ_16BIT_88MSEC(ConfigType.rtdFilter, "88 msec", 1),
        FRU_60HZ_16BIT_75MSEC(ConfigType.rtdFilter, "75 msec", 2),
        FRU_100HZ_16BIT_56MSEC(ConfigType.rtdFilter, "56 msec", 3),
        FRU_250HZ_14BIT_48MSEC(ConfigType.rtdFilter, "48 msec", 4),
        FRU_MINI_16_7HZ_16BIT_120MS(ConfigType.miniRtdFilter, "120 msec", 0),
        FRU_MINI_470HZ_14BIT_4MS(ConfigType.miniRtdFilter, "4 msec", 1),
        FRU_33HZ_16BIT_61MS(ConfigType.ntcFilter, "61 msec", 2),
        FRU_123HZ_14BIT_16MS(ConfigType.ntcFilter, "16 msec", 3),
        FRU_470HZ_14BIT_4MS(ConfigType.ntcFilter, "4 msec", 4 );

        private ConfigType type;
        private String name;
        private int value;

        /**
         * The varargs list holds options to leave out. The loop runs in enum declaration order, so
         * getLabels(burnout) returns the low-side label and then the high-side label. Passing
         * HIGH_SIDE_BURNOUT as an exclusion leaves only the low-side label, and no exclusions
         * leaves all of them.
         */
        public static List<String> getLabels(ConfigType configType, ConfigOption... exclusions) {
            List<ConfigOption> itemsToInclude = Arrays.asList(exclusions);
            List<String> labels = new ArrayList<String>();
            for( ConfigOption type : EnumSet.allOf(ConfigOption.class)) {
                if(type.type == configType && !itemsToInclude.contains(type)){
                    labels.add(type.name);
                }
            }
            return labels;
        }

        /**
         * This uses the same filter and order as getLabels, so index i of both lists names the
         * same option; for example, tempScale yields [0, 4].
         */
        public static List<Integer> getValues(ConfigType configType, ConfigOption... exclusions) {
            List<ConfigOption> itemsToInclude = Arrays.asList(exclusions);
            List<Integer> values = new ArrayList<Integer>();
            for( ConfigOption type : EnumSet.allOf(ConfigOption.class)) {
                if(type.type == configType && !itemsToInclude.contains(type)){
                    values.add(type.value);
                }
            }
            return values;
        }

        ConfigOption(ConfigType type, String name, int value) {
            this.type = type;
            this.name = name;
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

	/**
	 * Holds the module as AdcTemperatureModule so subclasses can call the temperature getters
	 * directly when building bytes.
	 */
	abstract class TemperatureConfigData extends ChannelOptionConfigData {

		protected AdcTemperatureModule module;

		protected TemperatureConfigData(AdcTemperatureModule module) {
			super(module);
			this.module = module;
		}
	}

    class RtdConfigData extends TemperatureConfigData {

		public RtdConfigData(AdcTemperatureModule module) {
			super(module);
		}


		/**
		 * The block is 8 bytes, four 16-bit words; the word at offset 0 keeps whatever
		 * super.getBytes wrote there.
		 */
		@Override
         public int getSize() {
             return 8;
         }

         @Override
         public byte[] getBytes() {
             byte[] bytes = super.getBytes();
             // Multiplying by 8192 shifts the constant into the top three bits of the word, and
             // the setting is added below it. For example, 3 * 8192 + burnout temperature 1 =
             // 24577, and 1 * 8192 + input range 2 = 8194.
             ByteWriter.putWord(3 * 8192 + module.getBurnoutTemperature(), bytes, 2);
             ByteWriter.putWord(1 * 8192 + module.getInputRange(), bytes, 4);
             // 1 * 32768 sets only the top bit, so resolution 2 becomes 32770.
             ByteWriter.putWord(1 * 32768 + module.getResolution(), bytes, 6);
             return bytes;
         }
    }
}
