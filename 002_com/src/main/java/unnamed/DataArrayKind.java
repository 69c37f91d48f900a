/*
 * Each constant names an ordered list of integer data type codes and a flag saying whether
 * constants are allowed. A list is built from literal codes, from a base kind's codes followed by
 * extra ones, or by joining other kinds in order, so a composite such as ANY gathers the codes of
 * all its parts.
 */
package unnamed;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public enum DataArrayKind
{
	/** data types to read a boolean value */
	BOOLEAN_OUT(14, 12, 142),
	/**
	 * Built from a base, the list becomes 14, 12, 142, 11, 141, 180, and constants are allowed.
	 */
	BOOLEAN_IN(BOOLEAN_OUT, 11, 141, 180),
	BOOLEAN_1D(15),
	BOOLEAN_2D(16),
	BOOLEAN_AR(BOOLEAN_1D, BOOLEAN_2D),
	BOOLEAN_ALL(BOOLEAN_IN, BOOLEAN_AR),

	/** data types to read a number value */
	NUMBER_OUT(43, 42, 23, 33, 173, 63, 103, 93, 152),
	NUMBER_IN(NUMBER_OUT, 41, 61, 151),
	NUMBER_1D(45, 25, 35, 175, 65, 105, 95),
	NUMBER_2D(46, 26, 36, 176, 66, 106, 96),
	NUMBER_AR(NUMBER_1D, NUMBER_2D),

	INTEGER_OUT(43, 42, 23, 33, 173, 103, 93, 152),
	INTEGER_IN(INTEGER_OUT, 41, 151),
	INTEGER_1D(45, 25, 35, 175, 105, 95),
	INTEGER_2D(46, 26, 36, 176, 106, 96),
	INTEGER_AR(INTEGER_1D, INTEGER_2D),

	HEX_INTEGER_OUT(43, 42, 23, 33, 173, 152),
	HEX_INTEGER_IN(HEX_INTEGER_OUT, 41, 151),
	HEX_INTEGER_1D(45, 25, 35, 175),
	HEX_INTEGER_2D(46, 26, 36, 176),
	HEX_INTEGER_AR(HEX_INTEGER_1D, HEX_INTEGER_2D),

	SIGNED_INTEGER_OUT(43, 42, 23, 152),
	SIGNED_INTEGER_IN(SIGNED_INTEGER_OUT, 41, 151),
	SIGNED_INTEGER_1D(45, 25),
	SIGNED_INTEGER_2D(46, 26),
	SIGNED_INTEGER_AR(SIGNED_INTEGER_1D, SIGNED_INTEGER_2D),

	CHARACTER_OUT(173, 43, 42, 23, 33, 152),
	CHARACTER_IN(CHARACTER_OUT, 41, 151),
	CHARACTER_1D(175, 45, 25, 35),
	CHARACTER_2D(176, 46, 26, 36),
	CHARACTER_AR(CHARACTER_1D, CHARACTER_2D),

	FLOAT_OUT(63),
	FLOAT_IN(FLOAT_OUT, 61),
	FLOAT_1D(65),
	FLOAT_2D(66),
	FLOAT_AR(FLOAT_1D, FLOAT_2D),

	/**
	 * Joined lists keep duplicates, so codes 63 and 61 each appear twice here, once from NUMBER_IN
	 * and once from FLOAT_IN.
	 */
	NUMBER_ALL(NUMBER_IN, FLOAT_IN, NUMBER_AR),
	NUMBER_OUT_ALL(NUMBER_OUT, FLOAT_OUT, NUMBER_AR),

	BOOLEAN_OUT_ALL_NUMBER_OUT_ALL(BOOLEAN_OUT, BOOLEAN_AR, NUMBER_OUT, FLOAT_OUT, NUMBER_AR),

	NUMBER_ALL_BOOLEAN_ALL(NUMBER_ALL, BOOLEAN_ALL),

	INTEGER_IN_AND_BOOLEAN_IN(INTEGER_IN, BOOLEAN_IN),

	INTEGER_ALL(INTEGER_IN, INTEGER_AR, HEX_INTEGER_AR, SIGNED_INTEGER_AR),

	NUMBER_IN_AND_BOOLEAN_IN(NUMBER_IN, BOOLEAN_IN),

	STRING_OUT(113),
	STRING_IN(STRING_OUT, 160),
	STRING_1D(115),
	STRING_2D(116),
	STRING_AR(STRING_1D, STRING_2D),
	STRING_ANY(STRING_OUT, STRING_AR),

	PRIMITIVE_OUT(NUMBER_OUT, BOOLEAN_OUT),
	/**
	 * Joined like the other composites, but with constants allowed; plain joins leave the flag
	 * false.
	 */
	PRIMITIVE_IN(true, NUMBER_IN, BOOLEAN_IN),
	PRIMITIVE_1D(NUMBER_1D, BOOLEAN_1D),
	PRIMITIVE_2D(NUMBER_2D, BOOLEAN_2D),
	PRIMITIVE_AR(NUMBER_AR, BOOLEAN_AR),

	ANY_OUT(NUMBER_OUT, BOOLEAN_OUT, STRING_OUT),
	ANY_IN(true, NUMBER_IN, BOOLEAN_IN, STRING_IN),
	ANY_1D(NUMBER_1D, BOOLEAN_1D, STRING_1D),
	ANY_2D(NUMBER_2D, BOOLEAN_2D, STRING_2D),
	ANY_AR(NUMBER_AR, BOOLEAN_AR, STRING_AR),
	ANY(ANY_IN, ANY_AR),

	INTERNAL(43, 23, 33, 173, 63, 103, 93, 14, 113),

	/**
	 * A null base adds no codes but still allows constants.
	 */
	NUMBER_8BIT_IN(null, 173),
	NUMBER_8BIT_1D(175),
	NUMBER_8BIT_2D(176),

	NUMBER_16BIT_OUT(23, 33, 93, 152),
	NUMBER_16BIT_IN(NUMBER_16BIT_OUT, 151),
	NUMBER_16BIT_1D(25, 35, 95),
	NUMBER_16BIT_2D(26, 36, 96),

	NUMBER_32BIT_OUT(43, 42, 63, 103),
	NUMBER_32BIT_IN(NUMBER_32BIT_OUT, 41, 61),
	NUMBER_32BIT_1D(45, 65, 105),
	NUMBER_32BIT_2D(46, 66, 106),

	NUMBER_32AND16BIT_OUT(43, 42, 23, 33, 63, 103, 93, 152),
	NUMBER_32AND16BIT_IN(NUMBER_32AND16BIT_OUT, 41, 61, 151),

	STRUCTURE(200, 300),
	STRUCTURE_1D(205, 305),
	STRUCTURE_2D(206, 306),

	COMBO_IN(true, ANY_IN, STRUCTURE),
	COMBO_OUT(ANY_OUT, STRUCTURE),
	COMBO_ANY_AR(ANY_AR, STRUCTURE_1D, STRUCTURE_2D),

	DISCRETE_IN(11),
	DISCRETE_OUT(12),

	ANALOG16_IN(21),
	ANALOG16_OUT(22),

	ANALOG32_IN(41),
	ANALOG32_OUT(42),

	ANALOGF32_IN(61),

	STATUS_BITS(180);

	private List<Integer> dataTypes;
	private boolean constAllowed;

	DataArrayKind(int ... dataTypes)
	{
		this.dataTypes = IntStream.of(dataTypes).boxed().collect(Collectors.toList());
	}

	DataArrayKind(DataArrayKind baseType, int ... dataTypes)
	{
		this(dataTypes);
		// Short-circuiting chooses the flag: a null base or an empty own list gives true without
		// merging; otherwise the base codes are put in front, and the flag is true only if the
		// base had any.
		constAllowed = baseType == null || this.dataTypes.isEmpty() || this.dataTypes.addAll(0, baseType.dataTypes);
	}

	DataArrayKind(DataArrayKind ... dataTypes)
	{
		// Codes are copied when this constant is built, so each kind listed must be declared above
		// it.
		this.dataTypes = Stream.of(dataTypes).flatMap(dt -> dt.dataTypes.stream()).collect(Collectors.toList());
	}

	DataArrayKind(boolean constAllowed, DataArrayKind ... dataTypes)
	{
		this(dataTypes);
		this.constAllowed = constAllowed;
	}

	public List<Integer> getDataTypes()
	{
		// Returns the enum's own list, not a copy, so changes made through it are seen by every
		// later caller.
		return dataTypes;
	}

	public Integer getFirstDataType()
	{
		// For a kind built from a base, this is the base's first code, for example 14 for
		// BOOLEAN_IN.
		return dataTypes.get(0);
	}

	public boolean isConstAllowed()
	{
		return constAllowed;
	}
}
