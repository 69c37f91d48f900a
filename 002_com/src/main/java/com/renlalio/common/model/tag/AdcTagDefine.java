/*
 * Catalogues the data types a tag can have and answers questions about them: category, size, value
 * range, writability, compatibility, array forms and address formatting. Each TagDataType constant
 * is built from a type number, a system-id type code, a category, a group, an address formatter
 * and either a bit size and range or an element (unit) type. Its constructor adds the constant to
 * its category's type lists and to its element type's rank-to-type map. The TagDataType static
 * block then fills the lookup maps and copies the scalar categories' types into USR_STRUCTURE's
 * list. Lookups by unknown number or name return TagDataType.UNKNOWN, while
 * TagDataTypeCategory.getCategory returns null. CompoundType pairs a type with a Structure when
 * the type is a struct.
 */
package com.renlalio.common.model.tag;

import com.renlalio.common.model.structures.Structure;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import unnamed.AddressFormat;
import unnamed.FullAddressFormat;
import unnamed.ResourceLoader;
import unnamed.ShortAddressFormat;
import unnamed.TagDictionary;
import unnamed.TagSysIdFormat;

public class AdcTagDefine {

	/**
	 * Shared by every I/O constant; isIo tells I/O types apart by identity comparison with this
	 * instance.
	 */
	private static final AddressFormat ioFormatter = new FullAddressFormat();
	private static final AddressFormat internalFormatter = new TagSysIdFormat();
	/**
	 * Same system-id formatting as internalFormatter, but isInternal is forced to false, so the
	 * system bit, int16 and string types report themselves as not internal.
	 */
	private static final AddressFormat systemFormatter = new TagSysIdFormat() {

		@Override
		public boolean isInternal() {
			return false;
		}
	};

	/**
	 * An unknown type number resolves to TagDataType.UNKNOWN, whose category code is 0, so the
	 * result is 0 for any unrecognised number.
	 */
	public static int GetCategory(int cidType) {
		TagDataType cip = TagDataType.getEnum(cidType);
		return (cip == null) ? 0 : cip.getCategory().catType;
	}
	/**
	 * Returns the category's own vector of all registered types, not just the writable ones, and
	 * not a copy; null when the code matches no category.
	 */
	public static Vector<Integer> GetDataTypesForCategory(int categoryType) {
		TagDataTypeCategory category = TagDataTypeCategory.getCategory(categoryType);
		return (category == null) ? null : category.getTypes(false);
	}
	
	/**
	 * Values compared by TagDataTypeGroup to decide which groups can be used in place of one
	 * another.
	 */
	public static enum TagDataTypeOrder {
		bool,num,string,struct
	}
	
	/**
	 * Each group has a word-alignment flag, read by getSizeInBytes, and a primary and a secondary
	 * order. BOOL's secondary order is num, so booleans match the numeric groups only when
	 * secondary matching is asked for.
	 */
	public static enum TagDataTypeGroup {
		BOOL(false, TagDataTypeOrder.bool, TagDataTypeOrder.num),
		INT(true, TagDataTypeOrder.num, TagDataTypeOrder.num),
		FLOAT(true, TagDataTypeOrder.num, TagDataTypeOrder.num),
		TEXT(false, TagDataTypeOrder.string, TagDataTypeOrder.string),
		STRUCT(false, TagDataTypeOrder.struct, TagDataTypeOrder.struct);
		
		private boolean wordAligned;
		private TagDataTypeOrder[] order;
		
		private TagDataTypeGroup(boolean aligned, TagDataTypeOrder ...order) {
			wordAligned = aligned;
			this.order = order;
		}
		
		/**
		 * Primary orders must match, or secondary orders when secondary is true. Example: INT and
		 * FLOAT share num as primary and always match; BOOL and INT differ in primary (bool vs
		 * num) and match only through the secondary num.
		 */
		private boolean isOrderCompatible(final TagDataTypeGroup g, boolean secondary) {
			return (order[0] == g.order[0]) || (secondary && (order[1] == g.order[1]));
		}
		
		/**
		 * 
		 * @param isSecondary - whether the secondary rather than the primary data order is returned.
		 * @return The TagDataTypeOrder of this object.
		 */
		public TagDataTypeOrder getOrder(boolean isSecondary) {
			return order[isSecondary ? 1 : 0];
		}
	}
	
	/**
	 * Each category has a numeric code, a localized name and a rank: 0 for scalars and single
	 * structures, 1 for 1D arrays, 2 for 2D arrays. Its type lists stay empty until TagDataType
	 * constants register themselves.
	 */
	public static enum TagDataTypeCategory {

		UNKNOWN				(0,		"UNKNOWN",				0),
		BOOLEAN				(1001,	"BOOLEAN",				0),
		NUMERICAL			(1002,	"NUMERICAL",			0),
		STRING				(1003,	"STRING",				0),
		BOOLEAN_1D			(1004,	"BOOLEAN_1D",			1),
		NUMERICAL_1D		(1005,	"NUMERICAL_1D",			1),
		STRING_1D			(1006,	"STRING_1D",			1),
		BOOLEAN_2D			(1007,	"BOOLEAN_2D",			2),
		NUMERICAL_2D		(1008,	"NUMERICAL_2D",			2),
		STRING_2D			(1009,	"STRING_2D",			2),
		SYSTEM_BITS			(1010,	"SYS_BITS",				0),
		SYSTEM_INT16		(1011,	"SYS_INT_16",			0),
		SYSTEM_STRING		(1012,	"SYS_STRING",			0),
		BOOLEAN_IO			(1013,	"BOOLEAN_IO",			0),
		SYS_STRUCTURE		(1014,	"SYS_STRUCTURE",		0),
		USR_STRUCTURE		(1015,	"USR_STRUCTURE",		0),
		SYS_STRT_1D_ARRAY	(1021,	"SYS_STRT_1D_ARRAY",	1),
		USR_STRT_1D_ARRAY	(1022,	"USR_STRT_1D_ARRAY",	1),
		SYS_STRT_2D_ARRAY	(1023,	"SYS_STRT_2D_ARRAY",	2),
		USR_STRT_2D_ARRAY	(1024,	"USR_STRT_2D_ARRAY",	2);
		
		final private int catType;
		final private String readableName;
		/**
		 * Filled by registerType; for USR_STRUCTURE it is also extended by TagDataType's static
		 * block with the boolean, numerical and string types.
		 */
		final private  Vector<Integer> types = new Vector<Integer>();
		final private  Vector<Integer> writableTypes = new Vector<Integer>();
		private int rank;

		/**
		 * Built after all constants exist; every category code is distinct, so no entry overwrites
		 * another.
		 */
		private static Map<Integer, TagDataTypeCategory> categoryByType = new HashMap<>();
		static {
			for (TagDataTypeCategory cat : TagDataTypeCategory.values()) {
				categoryByType.put(cat.catType, cat);
			}
		}
		
		public static TagDataTypeCategory getCategory(int catType) {
			return categoryByType.get(catType);
		}
		
		private TagDataTypeCategory(int catType, String readableName, int rank) {
			this.catType = catType;
			// The bundle string is looked up once, when the enum is initialised.
			this.readableName = ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", readableName);
			this.rank = rank;
		}

		/**
		 * Called only from TagDataType's constructor and only when its register flag is true.
		 * Constants built with register false (SG, AOF32, USTRUC and the four struct array types)
		 * never appear in any category list.
		 */
		private void registerType(TagDataType cip) {
			int cipType = cip.getTypeNumber();
			types.add(cipType);
			if (cip.isWritable()) {
				writableTypes.add(cipType);
			}
		}

		/**
		 * Hands out the live vector, so callers that modify it change the category for everyone.
		 */
		public Vector<Integer> getTypes(boolean writableOnly) {
			return writableOnly ? writableTypes : types;
		}
		
		public String getReadableName() {
			return readableName;
		}
		
		public int getRank() {
			return rank;
		}
	}
	
	public static class CategoryType implements Serializable {

	}
	
	public static class DataType implements Serializable {

	}
	/**
	 * Constant arguments, in order: type number, system-id type, bundle key for the display name,
	 * category, group, optional writable flag, address formatter, then either unit bit size with
	 * min and max or the element type, and an optional register flag. Constructors left without a
	 * flag default writable and register to true.
	 */
	public static enum TagDataType {

		/**
		 * Has no group, and getName is overridden so format writes "??" instead of the constant
		 * name.
		 */
		UNKNOWN(0, 0, "UNKNOWN", TagDataTypeCategory.UNKNOWN, null, new AddressFormat()) {//UNKNOWN UNKNOWN

			@Override
			String getName() {
				return "??";
			}
		},
		/**
		 * Passes register false, so SG is missing from the BOOLEAN lists and from USR_STRUCTURE's
		 * list, yet getEnum(1) still finds it.
		 */
		SG(1, 2, "STAGE_STATUS_BITS", TagDataTypeCategory.BOOLEAN, TagDataTypeGroup.BOOL, new ShortAddressFormat(), 1, 0, 1, false),//SG BOOL
		/**
		 * Built with writable false; it uses ioFormatter, so isIo is true.
		 */
		DI(11, 129, "DISCRETE_INPUTS", TagDataTypeCategory.BOOLEAN, TagDataTypeGroup.BOOL, false, ioFormatter, 1, 0, 1),//DI BOOL
		DO(12, 130, "DISCRETE_OUTPUTS", TagDataTypeCategory.BOOLEAN, TagDataTypeGroup.BOOL, ioFormatter, 1, 0, 1),//DO BOOL
		C(14, 1, "INTERNAL_BITS", TagDataTypeCategory.BOOLEAN, TagDataTypeGroup.BOOL, internalFormatter, 1, 0, 1),//C BOOL
		/**
		 * Array constants carry no size or range of their own; sizes come from the element type,
		 * here C, through getDeepestUnitType. The element constant must be declared earlier so its
		 * arrayTypes map can receive this array.
		 */
		AR1C(15, 65, "1D_BIT_ARRAY", TagDataTypeCategory.BOOLEAN_1D, TagDataTypeGroup.BOOL, internalFormatter, C),//1D BOOL
		AR2C(16, 66, "2D_BIT_ARRAY", TagDataTypeCategory.BOOLEAN_2D, TagDataTypeGroup.BOOL, internalFormatter, C),//2D BOOL
		/**
		 * Short bounds box to Short, so getIntBits takes the intValue path for this type.
		 */
		US8(173, 17,//0xAD,0x11,
				"INTERNAL_US8", TagDataTypeCategory.NUMERICAL, TagDataTypeGroup.INT, internalFormatter, 8, (short) 0, (short) 255),//US8 INT
		AR1US8(175, 81,//0xAF,0x51,
				"US8_1D_ARRAY", TagDataTypeCategory.NUMERICAL_1D, TagDataTypeGroup.INT, internalFormatter, US8),//1D US8
		AR2US8(176, 82,//0xB0,0x52,
				"US8_2D_ARRAY", TagDataTypeCategory.NUMERICAL_2D, TagDataTypeGroup.INT, internalFormatter, US8),//2D US8
		S16(23, 33,//0x17,0x21,
				"INTERNAL_S16", TagDataTypeCategory.NUMERICAL, TagDataTypeGroup.INT, internalFormatter, 16, (short) -0x8000, (short) 0x7fff),//S16 INT
		AR1S16(25, 97,//0x19,0x61,
				"INT16_1D_ARRAY", TagDataTypeCategory.NUMERICAL_1D, TagDataTypeGroup.INT, internalFormatter, S16),//1D S16
		AR2S16(26, 98,//0x1A,0x62,
				"INT16_2D_ARRAY", TagDataTypeCategory.NUMERICAL_2D, TagDataTypeGroup.INT, internalFormatter, S16),//2D S16
		US16(33, 35,//0x21,0x23,
				"INTERNAL_US16", TagDataTypeCategory.NUMERICAL, TagDataTypeGroup.INT, internalFormatter, 16, 0, 0xffff),//US16 INT
		AR1US16(35, 101,//0x23,0x65,
				"UINT16_1D_ARRAY", TagDataTypeCategory.NUMERICAL_1D, TagDataTypeGroup.INT, internalFormatter, US16),//1D US16
		AR2US16(36, 102,//0x24,0x66,
				"UINT16_2D_ARRAY", TagDataTypeCategory.NUMERICAL_2D, TagDataTypeGroup.INT, internalFormatter, US16),//2D US16
		AIS32(41, 177,//0x29,0xB1,
				"AI_S32", TagDataTypeCategory.NUMERICAL, TagDataTypeGroup.INT, false, ioFormatter, 32, Integer.MIN_VALUE, Integer.MAX_VALUE),//AI_S32 INT
		AOS32(42, 178,//0x2A,0xB2,
				"AO_S32", TagDataTypeCategory.NUMERICAL, TagDataTypeGroup.INT, ioFormatter, 32, Integer.MIN_VALUE, Integer.MAX_VALUE),//AO_S32 INT
		S32(43, 49,//0x2B,0x31,
				"INTERNAL_S32", TagDataTypeCategory.NUMERICAL, TagDataTypeGroup.INT, internalFormatter, 32, Integer.MIN_VALUE, Integer.MAX_VALUE),//S32 INT
		AR1S32(45, 113,//0x2D,0x71,
				"INT32_1D_ARRAY", TagDataTypeCategory.NUMERICAL_1D, TagDataTypeGroup.INT, internalFormatter, S32),//1D S32
		AR2S32(46, 114,//0x2E,0x72,
				"INT32_2D_ARRAY", TagDataTypeCategory.NUMERICAL_2D, TagDataTypeGroup.INT, internalFormatter, S32),//2D S32
		/**
		 * Float bounds make min a Float, which switches getIntBits to raw IEEE bits; read-only
		 * like the other input types.
		 */
		AIF32(61, 179,//0x3D,0xB3,
				"AI_F32", TagDataTypeCategory.NUMERICAL, TagDataTypeGroup.FLOAT, false, ioFormatter, 32, -Float.MAX_VALUE, Float.MAX_VALUE),//AI_F32 FLOAT
		/**
		 * Ends with register false, so AOF32 is absent from the NUMERICAL lists.
		 */
		AOF32(62, 180,//0x3E,0xB4,
				"AO_F32", TagDataTypeCategory.NUMERICAL, TagDataTypeGroup.FLOAT, ioFormatter, 32, -Float.MAX_VALUE, Float.MAX_VALUE, false),//AO_F32 FLOAT
		F32(63, 51,//0x3F,0x33,
				"INTERNAL_F32", TagDataTypeCategory.NUMERICAL, TagDataTypeGroup.FLOAT, internalFormatter, 32, -Float.MAX_VALUE, Float.MAX_VALUE),//F32 FLOAT
		AR1F32(65, 117,//0x41,0x75,
				"FLOAT32_1D_ARRAY", TagDataTypeCategory.NUMERICAL_1D, TagDataTypeGroup.FLOAT, internalFormatter, F32),//1D F32
		AR2F32(66, 118,//0x42,0x76,
				"FLOAT32_2D_ARRAY", TagDataTypeCategory.NUMERICAL_2D, TagDataTypeGroup.FLOAT, internalFormatter, F32),//2D F32
		BCD16(93, 34,//0x5D,0x22,
				"INTERNAL_BCD16", TagDataTypeCategory.NUMERICAL, TagDataTypeGroup.INT, internalFormatter, 16, 0, 9999),//BCD16 INT
		AR1BCD16(95, 103,//0x5F,0x67,
				"BCD16_1D_ARRAY", TagDataTypeCategory.NUMERICAL_1D, TagDataTypeGroup.INT, internalFormatter, BCD16),//1D BCD16
		AR2BCD16(96, 104,//0x60,0x68,
				"BCD16_2D_ARRAY", TagDataTypeCategory.NUMERICAL_2D, TagDataTypeGroup.INT, internalFormatter, BCD16),//2D BCD16
		BCD32(103, 50,//0x67,0x32,
				"INTERNAL_BCD32", TagDataTypeCategory.NUMERICAL, TagDataTypeGroup.INT, internalFormatter, 32, 0, 99999999),//BCD32 INT
		AR1BCD32(105, 115,//0x69,0x73,
				"BCD32_1D_ARRAY", TagDataTypeCategory.NUMERICAL_1D, TagDataTypeGroup.INT, internalFormatter, BCD32),//1D BCD32
		AR2BCD32(106, 116,//0x6A,0x74,
				"BCD32_2D_ARRAY", TagDataTypeCategory.NUMERICAL_2D, TagDataTypeGroup.INT, internalFormatter, BCD32),//2D BCD32
		/**
		 * Null bounds; getIntBits then takes the intValue path, since null is not an instance of
		 * Float.
		 */
		STR(113, 83,//0x71,0x53,
				"STRING", TagDataTypeCategory.STRING, TagDataTypeGroup.TEXT, internalFormatter, 8, null, null),//STRING STRING
		AR1STR(115, 85,//0x73,0x55,
				"STRING_1D_LBL", TagDataTypeCategory.STRING_1D, TagDataTypeGroup.TEXT, internalFormatter, STR),//1D STRING
		AR2STR(116, 86,//0x74,0x56,
				"STRING_2D_LBL", TagDataTypeCategory.STRING_2D, TagDataTypeGroup.TEXT, internalFormatter, STR),//2D STRING
		/**
		 * Uses systemFormatter, so isInternal is false although addresses use the system-id
		 * format.
		 */
		SBR(141, 14,//0x8D,0x0E,
				"SYS_BIT_RO", TagDataTypeCategory.SYSTEM_BITS, TagDataTypeGroup.BOOL, false, systemFormatter, 1, 0, 1),//SYS_BIT_RO BOOL
		SBRW(142, 15,//0x8E,0x0F,
				"SYS_BIT_RW", TagDataTypeCategory.SYSTEM_BITS, TagDataTypeGroup.BOOL, systemFormatter, 1, 0, 1),//SYS_BIT_RW BOOL
		SWR(151, 46,//0x97,0x2E,
				"SYS_INT16_RO", TagDataTypeCategory.SYSTEM_INT16, TagDataTypeGroup.INT, false, systemFormatter, 16, (short) -0x8000, (short) 0x7fff),//SYS_INT16_RO INT
		SWRW(152, 47,//0x98,0x2F,
				"SYS_INT16_RW", TagDataTypeCategory.SYSTEM_INT16, TagDataTypeGroup.INT, systemFormatter, 16, (short) -0x8000, (short) 0x7fff),//SYS_INT16_RW INT
		/**
		 * Unit size 0, so getSizeInBits and getSizeInBytes give 0 for it.
		 */
		SSTR(160, 84,//0xA0,0x54,
				"SYS_STRING", TagDataTypeCategory.SYSTEM_STRING, TagDataTypeGroup.TEXT, false, systemFormatter, 0, 0, 0),//SYS_STRING STRING
		/**
		 * Registered in BOOLEAN, but the static block removes it again from USR_STRUCTURE's list.
		 */
		MST(180, 143,//0xB4,0x8f,
				"MODULE_STATUS_BIT", TagDataTypeCategory.BOOLEAN, TagDataTypeGroup.BOOL, false, ioFormatter, 1, 0, 1),//MODULE_STATUS_BIT BOOL
		/**
		 * Uses the shortest constructor: writable, registered, size 0 and no range.
		 */
		SSTRUC(200, 0,//0xC8, 0x00,
				"SYS_STRUCTURE", TagDataTypeCategory.SYS_STRUCTURE, TagDataTypeGroup.STRUCT, internalFormatter),//SYS_STRUCTURE SYS_STRUCTURE
		/**
		 * All six struct types and UNKNOWN share system-id type 0; in sysIdType2Enum the last one
		 * put, AR2USTRUC, owns key 0.
		 */
		AR1SSTRUC(205, 0,//0xCD,0x00,
				"SYS_STRT_1D_ARRAY", TagDataTypeCategory.SYS_STRT_1D_ARRAY, TagDataTypeGroup.STRUCT, true, internalFormatter, 0, null, null, SSTRUC, false),//1D SYS_STRUCTURE
		AR2SSTRUC(206, 0,//0xCE,0x00,
				"SYS_STRT_2D_ARRAY", TagDataTypeCategory.SYS_STRT_2D_ARRAY, TagDataTypeGroup.STRUCT, true, internalFormatter, 0, null, null, SSTRUC, false),//2D SYS_STRUCTURE
		/**
		 * No element type and register false, so USTRUC heads its own array family, yet is in no
		 * category list.
		 */
		USTRUC(300, 0,//0x12C,0x00,
				"USR_STRUCTURE", TagDataTypeCategory.USR_STRUCTURE, TagDataTypeGroup.STRUCT, true, internalFormatter, 0, null, null, null, false),//USR_STRUCTURE USR_STRUCTURE
		AR1USTRUC(305, 0,//0x131,0x00,
				"USR_STRT_1D_ARRAY", TagDataTypeCategory.USR_STRT_1D_ARRAY, TagDataTypeGroup.STRUCT, true, internalFormatter, 0, null, null, USTRUC, false),//1D USR_STRUCTURE
		AR2USTRUC(306, 0,//0x132,0x00,
				"USR_STRT_2D_ARRAY", TagDataTypeCategory.USR_STRT_2D_ARRAY, TagDataTypeGroup.STRUCT, true, internalFormatter, 0, null, null, USTRUC, false);//2D USR_STRUCTURE

		private static final Map<Integer, TagDataType> typeNumber2Enum = new HashMap<>();
		private static final Map<Integer, TagDataType> sysIdType2Enum = new HashMap<>();
		/**
		 * Maps an element type to its array forms keyed by rank, for example S16 to {1: AR1S16, 2:
		 * AR2S16}; only types that are used as an element type have an entry.
		 */
		private static final Map<TagDataType, Map<Integer, TagDataType>> varSizeTypes = new EnumMap<>(TagDataType.class);
		static {
			for (TagDataType cip : TagDataType.values()) {
				typeNumber2Enum.put(cip.getTypeNumber(), cip);
				sysIdType2Enum.put(cip.sysIdType, cip);
				if (cip.unitType != null) {
					Map<Integer, TagDataType> sizeMap = varSizeTypes.get(cip.unitType);
					if (sizeMap == null) {
						sizeMap = new HashMap<Integer, TagDataType>();
						varSizeTypes.put(cip.unitType, sizeMap);
					}
					// Uses the category's rank as key, so each element type can hold one array
					// form per rank.
					sizeMap.put(cip.category.rank, cip);
				}
			}
			
			// EnumSet.range follows declaration order, so this covers BOOLEAN, NUMERICAL and
			// STRING. It runs after all constructors, when those lists are complete.
			for (TagDataTypeCategory cat : EnumSet.range(TagDataTypeCategory.BOOLEAN, TagDataTypeCategory.STRING)) {
				TagDataTypeCategory.USR_STRUCTURE.types.addAll(cat.types);
			}
			// Integer.valueOf makes this remove(Object); a plain int would call remove(int index)
			// and drop whatever sat at that position.
			TagDataTypeCategory.USR_STRUCTURE.types.remove(Integer.valueOf(MST.getTypeNumber()));
		}
		private final Integer typeNumber;
		private final Integer sysIdType;
		private final String readableName;
		private final TagDataTypeCategory category;
		private final TagDataTypeGroup group;
		private final boolean writable;
		private final AddressFormat sysIdFormatter;
		private final int unitSizeInBits;
		private final Number min;
		private final Number max;
		private final TagDataType unitType;
		/**
		 * Rank to type for this type's family; a non-array type holds itself at rank 0 plus any
		 * arrays made from it, e.g. S16 gets {0: S16, 1: AR1S16, 2: AR2S16}.
		 */
		private final Map<Integer, TagDataType> arrayTypes = new HashMap<>();

		private TagDataType(Integer typeNumber, Integer sysIdType, String name,
				TagDataTypeCategory category, TagDataTypeGroup group, AddressFormat sysIdFormatter) {
			this(typeNumber, sysIdType, name, category, group, true, sysIdFormatter, 0, null, null, null, true);
		}
		
		private TagDataType(Integer typeNumber, Integer sysIdType, String name,
				TagDataTypeCategory category, TagDataTypeGroup group, AddressFormat sysIdFormatter, int unitSizeInBits, Number min, Number max) {
			this(typeNumber, sysIdType, name, category, group, true, sysIdFormatter, unitSizeInBits, min, max, null, true);
		}
		
		private TagDataType(Integer typeNumber, Integer sysIdType, String name,
				TagDataTypeCategory category, TagDataTypeGroup group, boolean writable, AddressFormat sysIdFormatter, int unitSizeInBits, Number min, Number max) {
			this(typeNumber, sysIdType, name, category, group, writable, sysIdFormatter, unitSizeInBits, min, max, null, true);
		}
		
		private TagDataType(Integer typeNumber, Integer sysIdType, String name,
				TagDataTypeCategory category, TagDataTypeGroup group, AddressFormat sysIdFormatter, int unitSizeInBits, Number min, Number max, boolean register) {
			this(typeNumber, sysIdType, name, category, group, true, sysIdFormatter, unitSizeInBits, min, max, null, register);
		}
		
		private TagDataType(Integer typeNumber, Integer sysIdType, String name,
				TagDataTypeCategory category, TagDataTypeGroup group, AddressFormat sysIdFormatter, TagDataType unitType) {
			this(typeNumber, sysIdType, name, category, group, true, sysIdFormatter, 0, null, null, unitType, true);
		}
		
		private TagDataType(Integer typeNumber, Integer sysIdType, String name,
				TagDataTypeCategory category, TagDataTypeGroup group, boolean writable, AddressFormat sysIdFormatter,
				int unitSizeInBits, Number min, Number max, TagDataType unitType, boolean register) {
			this.typeNumber = typeNumber;
			this.sysIdType = sysIdType;
			this.readableName = ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", name);
			this.category = category;
			this.group = group;
			this.writable = writable;
			this.sysIdFormatter = sysIdFormatter;
			this.unitSizeInBits = unitSizeInBits;
			this.min = min;
			this.max = max;
			this.unitType = unitType;
			if (register) {
				category.registerType(this);
			}
			// Non-array types file themselves under their own rank, arrays under their element
			// type, so the element's map collects the whole family.
			if (category != null) {
				(unitType != null ? unitType : this).arrayTypes.put(category.getRank(), this);
			}
		}

		public Integer getTypeNumber() {
			return typeNumber;
		}

		public Integer getSysIdType() {
			return sysIdType;
		}

		public TagDataTypeCategory getCategory() {
			return category;
		}

		public TagDataTypeGroup getGroup() {
			return group;
		}

		public boolean isWritable() {
			return writable;
		}
		
		/**
		 * Parsing is left to this type's formatter and receives this type's system-id code.
		 */
		public long getSysId(String varName) {
			return sysIdFormatter.parseAddress(sysIdType, varName);
		}

		public long getSysId(int... address) {
			return sysIdFormatter.encodeAddressParts(sysIdType, address);
		}
		
		public boolean isInternal() {
			return sysIdFormatter.isInternal();
		}
		
		/**
		 * True for exactly the constants built with ioFormatter: DI, DO, AIS32, AOS32, AIF32,
		 * AOF32 and MST.
		 */
		public boolean isIo() {
			return sysIdFormatter == ioFormatter;
		}
		
		/**
		 * False for constants built with register false, such as SG or USTRUC, as their number was
		 * never added to their category's list.
		 */
		public boolean isCategorized() {
			return category.types.contains(typeNumber);
		}

		public int getNumber(String sysId) {
			return sysIdFormatter.getNumber(sysId);
		}
		
		public int[] getGBSP(String sysId) {
			return sysIdFormatter.getGBSP(sysId);
		}

		/**
		 * Both format overloads label the address with getName, the constant's name, or "??" for
		 * UNKNOWN.
		 */
		public String format(Long sysId) {
			return sysIdFormatter.formatAddress(getName(), sysId);
		}
		
		public String format(int... parts) {
			return sysIdFormatter.formatAddressParts(getName(), parts);
		}
		
		/**
		 * Float types give the bit pattern, e.g. 1.5 gives 0x3FC00000; the others truncate, so 2.9
		 * gives 2.
		 */
		public int getIntBits(Number value) {
			return (min instanceof Float) ? Float.floatToIntBits(value.floatValue()) : value.intValue();
		}
		
		/**
		 * Element bits times count; AR1S16 with 10 elements gives 16 * 10 = 160.
		 */
		public int getSizeInBits(int arraySize) {
			return getDeepestUnitType().unitSizeInBits * arraySize;
		}
		
		/**
		 * Rounds the element's bits up to whole bytes, or to whole 32-bit words when the group is
		 * word-aligned and compact is false. Example S16: non-compact (16+31)/32 = 1 word = 4
		 * bytes each; compact (16+7)/8 = 2 bytes. C is never word-aligned: (1+7)/8 = 1 byte each.
		 */
		public int getSizeInBytes(boolean compact, int arraySize) {
			int bitWidth = compact || !group.wordAligned ? 8 : 32;
			return ((getDeepestUnitType().unitSizeInBits + bitWidth - 1) / bitWidth) * (bitWidth / 8) * arraySize;
		}
		
		public Number getMinValue() {
			return min;
		}
		
		public Number getMaxValue() {
			return max;
		}
		
		/**
		 * Both the group order and the rank must agree: S16 and F32 match; C and S16 match only
		 * with includeSecondary; S16 and AR1S16 never match, since ranks 0 and 1 differ.
		 */
		public boolean isCompatible(TagDataType cip, boolean includeSecondary) {
			return group.isOrderCompatible(cip.group, includeSecondary) && category.rank == cip.category.rank;
		}
		
		public TagDataType getDeepestUnitType() {
			return (unitType != null) ? unitType.getDeepestUnitType() : this;
		}
		
		public int getRank() {
			return category.getRank();
		}
		
		/**
		 * Rank 0 or below gives the element type; otherwise the element's array of that rank, e.g.
		 * AR2S32 with rank 1 gives AR1S32. Ranks above 1 need an element type that has array
		 * forms.
		 */
		public TagDataType getTypeByRank(int rank) {
			TagDataType subType = getDeepestUnitType();
			return (rank < 1) ? subType : varSizeTypes.get(subType).get(rank);
		}
		
		/**
		 * Keeps this type's rank but moves to the target's family: AR1S16 cast to F32 gives
		 * AR1F32, S16 cast to AR2F32 gives F32. The result is null when the target family has no
		 * form of that rank.
		 */
		public TagDataType getCastType(TagDataType toType) {
			return (toType.unitType != null ? toType.unitType : toType).arrayTypes.get(category.rank);
		}
		
		/**
		 * The family map always holds the base type at rank 0, so more than one entry means an
		 * array form exists: true for S16, false for DI.
		 */
		public boolean hasArrayType() {
			return (unitType != null ? unitType : this).arrayTypes.size() > 1;
		}
		
		/**
		 * Package-private so that UNKNOWN can override it.
		 */
		String getName() {
			return name();
		}
		
		@Override
		public String toString() {
			return readableName;
		}
		
		public static TagDataType getEnum(int typeNumber) {
			TagDataType cip = typeNumber2Enum.get(typeNumber);
			return (cip != null) ? cip : TagDataType.UNKNOWN;
		}

		public static boolean isValidTypeNumber(int typeNumber) {
			return getEnum(typeNumber) != TagDataType.UNKNOWN;
		}

		/**
		 * valueOf throws when no constant has that name; the catch turns this into UNKNOWN.
		 */
		public static TagDataType getEnum(String s) {
			try {
				TagDataType cip = TagDataType.valueOf(AddressFormat.getBaseName(s).toUpperCase());
				return (cip != null) ? cip : TagDataType.UNKNOWN;
			} catch (Exception ex) {
				return TagDataType.UNKNOWN;
			}
		}

		public static boolean isValidTypeString(String s) {
			return getEnum(s) != TagDataType.UNKNOWN;
		}

		/**
		 * The address type is taken out of the system id and looked up like getEnumBySysIdType.
		 */
		public static TagDataType getEnumBySysId(long sysId) {
			return getEnumBySysIdType(AddressFormat.getAddressType(sysId));
		}

		public static TagDataType getEnumBySysIdType(int type) {
			TagDataType cip = sysIdType2Enum.get(type);
			return (cip != null) ? cip : TagDataType.UNKNOWN;
		}
	}

	/**
	 * Equality compares the structure by reference, so two placeholder structures made for the
	 * same name make unequal CompoundTypes.
	 */
	public static class CompoundType {

		private TagDataType cip;
		private Structure structure;
		
		/**
		 * Non-struct types keep no structure. Struct types use the dictionary's definition of that
		 * name when there is one, else a placeholder whose only content is the name, or "" for a
		 * null name.
		 */
		public CompoundType(int typeNumber, TagDictionary corePlcDefinition, String structureName) {
			this.cip = TagDataType.getEnum(typeNumber);
			if (cip.getGroup() != TagDataTypeGroup.STRUCT) { //non-struct has no structure associated
				structure = null;
				return;
			}

			//for struct, use the defined structure if one is found, else a placeholder carrying only the name
			structure = null;
			
			if (corePlcDefinition != null) {
				structure = corePlcDefinition.getUDSDefinitions().getStructure(structureName);
				if (structure != null) {
					return; //no need to create pseudo structure object
				}
			}
			structure = new Structure() {

				@Override
				public String getName() {
					return structureName != null ? structureName : "";
				}
			};
		}
		
		/**
		 * Leaves structure null even for struct types, so toString then prints only the type name.
		 */
		public CompoundType(int typeNumber) {
			this.cip = TagDataType.getEnum(typeNumber);
		}

		public TagDataType getType() {
			return cip;
		}

		@Override
		public int hashCode() {
			// Combines the two hashes with bitwise OR; objects that are equal share both parts, so
			// their hashes agree.
			return cip.hashCode() | (structure == null ? 0 : structure.hashCode());
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof CompoundType)) {
				return false;
			}
			CompoundType other = (CompoundType) o;
			return cip == other.cip && structure == other.structure;
		}

		@Override
		public String toString() {
			String s = cip.toString();
			// A missing structure and a blank structure name both produce just the type's display
			// name.
			if ((structure != null ? structure.getName() : "").isEmpty()) {
				return s;
			}
			return s + ", " + structure.getName();
		}
	}
}
