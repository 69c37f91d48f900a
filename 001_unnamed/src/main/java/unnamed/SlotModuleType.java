/*
 * Lists each kind of module a slot can hold. Each constant gives a numeric module code, the
 * configuration bytes it reserves, the ModuleEncoding that builds those bytes, and a module count.
 * Codes run without gaps from 0 for EMPTY to 52 for IIOT_BLOCK and are grouped by encoding. A
 * static map built at class load indexes the constants by module code.
 */
package unnamed;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum SlotModuleType {

	/**
	 * Leading-zero literals such as 07 are octal in Java; 00-07 equal their decimal values, and 8
	 * and 9 have to be written without the zero, since 08 would not compile.
	 */
	EMPTY						(00, 00,	ModuleEncoding.NONE,				  0),
	
	COILS_8						(01, 02,	ModuleEncoding.COILS,				  8),
	COILS_16					(02, 04,	ModuleEncoding.COILS,				  16),
	COILS_24					(03, 06,	ModuleEncoding.COILS,				  24),
	COILS_32					(04, 8,		ModuleEncoding.COILS,				  32),
	COILS_40					(05, 10,	ModuleEncoding.COILS,				  40),
	COILS_48					(06, 12,	ModuleEncoding.COILS,				  48),
	COILS_56					(07, 14,	ModuleEncoding.COILS,				  56),
	COILS_64					(8, 16,	ModuleEncoding.COILS,				  64),
	COILS_72					(9, 18,	ModuleEncoding.COILS,				  72),
	COILS_80					(10, 20,	ModuleEncoding.COILS,				  80),
	COILS_88					(11, 22,	ModuleEncoding.COILS,				  88),
	COILS_96					(12, 24,	ModuleEncoding.COILS,				  96),
	COILS_104					(13, 26,	ModuleEncoding.COILS,				  104),
	COILS_112					(14, 28,	ModuleEncoding.COILS,				  112),
	COILS_120					(15, 30,	ModuleEncoding.COILS,				  120),
	COILS_128					(16, 32,	ModuleEncoding.COILS,				  128),

	DIGITAL_IN_1_8				(17, 06,	ModuleEncoding.DIGITAL_IN_8,		  1),
	DIGITAL_IN_2_8				(18, 12,	ModuleEncoding.DIGITAL_IN_8,		  2),
	DIGITAL_IN_3_8				(19, 18,	ModuleEncoding.DIGITAL_IN_8,		  3),
	DIGITAL_IN_4_8				(20, 24,	ModuleEncoding.DIGITAL_IN_8,		  4),
	DIGITAL_IN_5_8				(21, 30,	ModuleEncoding.DIGITAL_IN_8,		  5),
	DIGITAL_IN_6_8				(22, 36,	ModuleEncoding.DIGITAL_IN_8,		  6),

	DIGITAL_IN_1_16				(23, 12,	ModuleEncoding.DIGITAL_IN_16,	      1),
	DIGITAL_IN_2_16				(24, 24,	ModuleEncoding.DIGITAL_IN_16,		  2),
	DIGITAL_IN_3_16				(25, 36,	ModuleEncoding.DIGITAL_IN_16,		  3),

	DIGITAL_OUT_1_6				(26, 04,    ModuleEncoding.DIGITAL_OUT_6,		  1),
	DIGITAL_OUT_2_6				(27, 8,	    ModuleEncoding.DIGITAL_OUT_6,		  2),
	DIGITAL_OUT_3_6				(28, 12,	ModuleEncoding.DIGITAL_OUT_6,		  3),
	DIGITAL_OUT_4_6				(29, 16,	ModuleEncoding.DIGITAL_OUT_6,		  4),
	DIGITAL_OUT_5_6				(30, 20,	ModuleEncoding.DIGITAL_OUT_6,		  5),
	DIGITAL_OUT_6_6				(31, 24,	ModuleEncoding.DIGITAL_OUT_6,		  6),
	DIGITAL_OUT_7_6				(32, 28,	ModuleEncoding.DIGITAL_OUT_6,		  7),
	DIGITAL_OUT_8_6				(33, 32,	ModuleEncoding.DIGITAL_OUT_6,		  8),
	DIGITAL_OUT_9_6				(34, 36,	ModuleEncoding.DIGITAL_OUT_6,		  9),

	DIGITAL_OUT_1_8				(35, 04,    ModuleEncoding.DIGITAL_OUT_8,		  1),
	DIGITAL_OUT_2_8				(36, 8,	    ModuleEncoding.DIGITAL_OUT_8,		  2),
	DIGITAL_OUT_3_8				(37, 12,	ModuleEncoding.DIGITAL_OUT_8,		  3),
	DIGITAL_OUT_4_8				(38, 16,	ModuleEncoding.DIGITAL_OUT_8,		  4),
	DIGITAL_OUT_5_8				(39, 20,	ModuleEncoding.DIGITAL_OUT_8,		  5),
	DIGITAL_OUT_6_8				(40, 24,	ModuleEncoding.DIGITAL_OUT_8,		  6),
	DIGITAL_OUT_7_8				(41, 28,	ModuleEncoding.DIGITAL_OUT_8,		  7),
	DIGITAL_OUT_8_8				(42, 32,	ModuleEncoding.DIGITAL_OUT_8,		  8),
	DIGITAL_OUT_9_8				(43, 36,	ModuleEncoding.DIGITAL_OUT_8,		  9),

	DIGITAL_OUT_1_16			(44, 8,	ModuleEncoding.DIGITAL_OUT_16,		  1),
	DIGITAL_OUT_2_16			(45, 16,	ModuleEncoding.DIGITAL_OUT_16,		  2),
	DIGITAL_OUT_3_16			(46, 24,	ModuleEncoding.DIGITAL_OUT_16,		  3),
	DIGITAL_OUT_4_16			(47, 32,	ModuleEncoding.DIGITAL_OUT_16,		  4),

	ANALOG_IN_1_4				(48, 16,	ModuleEncoding.ANALOG_IN_4,			  1),	
	ANALOG_IN_2_4				(49, 32,	ModuleEncoding.ANALOG_IN_4,			  2),

	ANALOG_OUT_1_4				(50, 36,	ModuleEncoding.ANALOG_OUT_4,		  1),
	
	ANALOG_IN_4TEMP				(51, 36,	ModuleEncoding.ANALOG_IN_4TEMP,		  1),

	IIOT_BLOCK  				(52, 21,    ModuleEncoding.IIOT,				  1),;
	
	private static final Map<Integer, SlotModuleType> LOOKUP = new HashMap<>();

	static {
		// The 53 codes are distinct, so no entry overwrites another.
		for (SlotModuleType type : EnumSet.allOf(SlotModuleType.class))
			LOOKUP.put(type.getModuleValue(), type);
	}

	private final int moduleValue;
	/**
	 * For every constant except ANALOG_IN_4TEMP (36 reserved against a 34-byte encoding), this
	 * equals the encoding's bytesRequired times modulesAssigned; e.g. COILS_24 gives 0.25 × 24 = 6
	 * and DIGITAL_OUT_3_6 gives 4 × 3 = 12.
	 */
	private final int bytesReserved;
	
	/**
	 * The multiplier behind bytesReserved: the coil count for COILS_n, and the leading number n in
	 * names like DIGITAL_IN_n_8.
	 */
	private int modulesAssigned;

	/**
	 * The encoding that serializes a slot of this kind through deriveBytes.
	 */
	private final ModuleEncoding moduleGroup;

	SlotModuleType(int moduleValue, int bytesReserved, ModuleEncoding moduleGroup, int modulesAssigned){
		this.bytesReserved = bytesReserved;
		this.moduleValue = moduleValue;
		this.moduleGroup = moduleGroup;
		this.modulesAssigned = modulesAssigned;
	}

	public int getModuleValue() {
		return moduleValue;
	}

	public int getBytesReserved() {
		return bytesReserved;
	}

	public int getModulesAssigned() {
		return modulesAssigned;
	}

	public ModuleEncoding getModuleGroup() {
		return moduleGroup;
	}

}
