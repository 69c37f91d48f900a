/*
 * Packs module identities into 32-bit codes and back: each nested enum maps its constants to
 * values in one bit field, and the low five bits hold a model or port sub-code. describeCode turns
 * a code into a name such as "P2-05B-R", and hands control codes to describeControl. getCode goes
 * the other way, from a name to a control code, through the registered ModuleEntry list. That list
 * and the alias map are filled by the static blocks of the model enums, which the class's own
 * static block forces to run. The remaining string helpers read a two-digit number after the first
 * dash of a name.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Stream;

public class ModuleCatalog
{
	/**
	 * Platform sits in bits 6–7 of a code; its four values fill the two-bit field, so decoding
	 * those bits always finds a constant.
	 */
	public enum Platform implements CodeField<Platform>
	{
		P3(0),
		P2(1),
		P1(2),
		PS_AMC(3);

		private static BitFieldMap<Platform> info;

		/**
		 * Built lazily because enum constants are constructed before other static initializers
		 * run, and a constructor may not read a static field directly. The field must stay without
		 * an initializer, or class setup would reset it to null after the constants had
		 * registered; the same holds for every enum below.
		 */
		private static BitFieldMap<Platform> infoTable()
		{
			return info != null ? info : (info = new BitFieldMap<Platform>(Platform.class, 6, 2));
		}

		private Platform(int code)
		{
			infoTable().put(this, code);
		}

		public boolean matchesCode(int code)
		{
			return matches(this, infoTable(), code);
		}

		/**
		 * Returns the value already shifted into place, e.g. PS_AMC gives 3 << 6 = 0xC0, ready to
		 * be OR-ed with the other fields.
		 */
		@Override
		public int getId()
		{
			return info.encode(this);
		}
	}

	/**
	 * SizeCode fills bits 8–11; only SIZE15 is used in this class, by ModuleEntry.encode.
	 */
	public enum SizeCode implements CodeField<SizeCode>
	{
		SIZE0(0),
		SIZE1(1),
		SIZE2(2),
		SIZE3(3),
		SIZE4(4),
		SIZE5(5),
		SIZE6(6),
		SIZE7(7),
		SIZE8(8),
		SIZE9(9),
		SIZE10(10),
		SIZE11(11),
		SIZE12(12),
		SIZE13(13),
		SIZE14(14),
		SIZE15(15);

		private static BitFieldMap<SizeCode> info;

		private static BitFieldMap<SizeCode> infoTable()
		{
			return info != null ? info : (info = new BitFieldMap<SizeCode>(SizeCode.class, 8, 4));
		}

		private SizeCode(int code)
		{
			infoTable().put(this, code);
		}

		@Override
		public int getId()
		{
			return info.encode(this);
		}
	}

	/**
	 * ByteCountLow (bits 12–13) and ByteCountHigh (bits 14–15) share the same four values; encode
	 * always sets both to VAR, which is 3.
	 */
	public enum ByteCountLow implements CodeField<ByteCountLow>
	{
		ONE(0), TWO(1), FOUR(2), VAR(3);

		private static BitFieldMap<ByteCountLow> info;

		private static BitFieldMap<ByteCountLow> infoTable()
		{
			return info != null ? info : (info = new BitFieldMap<ByteCountLow>(ByteCountLow.class, 12, 2));
		}

		private ByteCountLow(int code)
		{
			infoTable().put(this, code);
		}

		@Override
		public int getId()
		{
			return info.encode(this);
		}
	}

	public enum ByteCountHigh implements CodeField<ByteCountHigh>
	{
		ONE(0), TWO(1), FOUR(2), VAR(3);

		private static BitFieldMap<ByteCountHigh> info;

		private static BitFieldMap<ByteCountHigh> infoTable()
		{
			return info != null ? info : (info = new BitFieldMap<ByteCountHigh>(ByteCountHigh.class, 14, 2));
		}

		private ByteCountHigh(int code)
		{
			infoTable().put(this, code);
		}

		@Override
		public int getId()
		{
			return info.encode(this);
		}
	}

	/**
	 * OutputCode fills bits 16–20 and InputCode bits 21–25; the numbers in the names are not the
	 * stored values, e.g. OUT12 is stored as 7 and IN18 as 10.
	 */
	public enum OutputCode implements CodeField<OutputCode>
	{
		OUT0(0),
		OUT2(1),
		OUT3(2),
		OUT4(3),
		OUT6(4),
		OUT8(5),
		OUT9(6),
		OUT12(7),
		OUT15(8),
		OUT16(9),
		OUT18(10),
		OUT21(11),
		OUT24(12),
		OUT27(13),
		OUT30(14),
		OUT32(15),
		OUT33(16),
		OUT36(17),
		OUT39(18),
		OUT42(19),
		OUT45(20),
		OUT48(21),
		OUT64(22),
		OUT128(23),
		OUT256(24);

		private static BitFieldMap<OutputCode> info;

		private static BitFieldMap<OutputCode> infoTable()
		{
			return info != null ? info : (info = new BitFieldMap<OutputCode>(OutputCode.class, 16, 5));
		}

		private OutputCode(int code)
		{
			infoTable().put(this, code);
		}

		@Override
		public int getId()
		{
			return info.encode(this);
		}
	}

	public enum InputCode implements CodeField<InputCode>
	{
		IN0(0),
		IN2(1),
		IN3(2),
		IN4(3),
		IN6(4),
		IN8(5),
		IN9(6),
		IN12(7),
		IN15(8),
		IN16(9),
		IN18(10),
		IN21(11),
		IN24(12),
		IN27(13),
		IN30(14),
		IN32(15),
		IN33(16),
		IN36(17),
		IN39(18),
		IN42(19),
		IN45(20),
		IN48(21),
		IN64(22),
		IN128(23),
		IN256(24);

		private static BitFieldMap<InputCode> info;

		private static BitFieldMap<InputCode> infoTable()
		{
			return info != null ? info : (info = new BitFieldMap<InputCode>(InputCode.class, 21, 5));
		}

		private InputCode(int code)
		{
			infoTable().put(this, code);
		}

		@Override
		public int getId()
		{
			return info.encode(this);
		}
	}

	/**
	 * IoMode uses bits 26–27 and has no constant for 0, so decode returns null when both bits are
	 * clear, and such a code matches no entry.
	 */
	public enum IoMode implements CodeField<IoMode>
	{
		IO(1), SMART(2), IOSMART(3);

		private static BitFieldMap<IoMode> info;

		private static BitFieldMap<IoMode> infoTable()
		{
			return info != null ? info : (info = new BitFieldMap<IoMode>(IoMode.class, 26, 2));
		}

		private IoMode(int code)
		{
			infoTable().put(this, code);
		}

		@Override
		public int getId()
		{
			return info.encode(this);
		}
	}

	/**
	 * FunctionGroup occupies the top four bits, so IM and the groups after it (value 8 and up)
	 * make the code negative; matching uses >>> so the sign does not leak into the field. Value 11
	 * has no constant.
	 */
	public enum FunctionGroup implements CodeField<FunctionGroup>
	{
		DI(0), DO(1), DCOMBO(2), AI(3), AO(4), ACOMBO(5), CNTRL(6), COMM(7), IM(8), PS(9), BASE(10), DISPLAY(12);

		private static BitFieldMap<FunctionGroup> info;

		private static BitFieldMap<FunctionGroup> infoTable()
		{
			return info != null ? info : (info = new BitFieldMap<FunctionGroup>(FunctionGroup.class, 28, 4));
		}

		private FunctionGroup(int code)
		{
			infoTable().put(this, code);
		}

		public boolean matchesCode(int code)
		{
			return matches(this, infoTable(), code);
		}

		@Override
		public int getId()
		{
			return info.encode(this);
		}
	}

	/**
	 * True for any CNTRL code, or for a COMM code whose sub-code is 2, 3 or 6; && binds tighter
	 * than ||, so the sub-code test applies to COMM only.
	 */
	public static boolean isRequestCode(int addr)
	{
		int sub = addr & 0x1F;
		return FunctionGroup.CNTRL.matchesCode(addr) || FunctionGroup.COMM.matchesCode(addr) && sub > 1 && (sub < 4 || sub == 6);
	}

	/**
	 * Differs from isRequestCode only for COMM sub-codes 0 and 1, which this method also accepts.
	 */
	public static boolean isRequestCodeSimple(int addr)
	{
		return FunctionGroup.CNTRL.matchesCode(addr) || FunctionGroup.COMM.matchesCode(addr) && ((addr & 0x1F) < 4 || (addr & 0x1F) == 6);
	}

	/**
	 * Accepts every CNTRL and IM code, COMM codes except on PS_AMC and except sub-code 1 on P3,
	 * and BASE codes only on P2; every other group is unsupported, and describeCode returns null
	 * for it.
	 */
	public static boolean isSupportedCode(int addr)
	{
		return Stream.of(FunctionGroup.CNTRL, FunctionGroup.IM).anyMatch(fn -> fn.matchesCode(addr))
			|| FunctionGroup.COMM.matchesCode(addr) && !Platform.PS_AMC.matchesCode(addr) && (!Platform.P3.matchesCode(addr) || (addr & 0x1F) != 1)
			|| FunctionGroup.BASE.matchesCode(addr) && Platform.P2.matchesCode(addr);
	}

	public static String describeCode(int addr)
	{
		// The platform is found by testing each constant against bits 6–7 with matchesCode.
		Platform platform = Stream.of(Platform.values())
			.filter(p -> p.matchesCode(addr))
			.findFirst()
			.orElse(null);
		if (!isSupportedCode(addr) || platform == null)
			return null;
		
		String stem = platform.toString();
		Function<String, String> path = sub -> stem + "-" + sub;

		// Control codes are named from the entry table; the other groups are named from the
		// sub-code alone.
		if (FunctionGroup.CNTRL.matchesCode(addr))
			return describeControl(addr);

		int code = addr & 0x1F;
		// COMM sub-codes 2, 3, 5 and 6 have names; any other supported one becomes "?", e.g. P1
		// with sub-code 0 gives "P1-?".
		if (FunctionGroup.COMM.matchesCode(addr))
			return path.apply(code == 2 ? "RS" : code == 3 ? "RX" : code == 5 ? "SCM" : code == 6 ? "RX1" : "?");

		if (FunctionGroup.IM.matchesCode(addr))
		{
			// Below 16 the IM sub-code names a port; from 16 up its low four bits are appended
			// with no dash, so sub-code 18 on P1 gives "P12".
			return code < 16
				? path.apply(code == 1 ? "HSI" : code == 2 ? "HSO" : "?")
				: stem + (code & 0xF);
		}

		// Reached only for BASE on P2: the low four bits give a two-digit number and bit 4 adds
		// "-R", so sub-code 0x15 yields "P2-05B-R".
		return String.format(stem + "-%02dB", code & 0xF) + ((code & 0x10) != 0 ? "-R" : "");
	}

	/**
	 * Resolves aliases first, then reads the first two dash-separated parts. Returns false only
	 * for names without a dash or for P1 with the M401 variant, so "P1-M401-16DR" gives false,
	 * while "P1-1011-24DR" or an unknown platform gives true.
	 */
	public static boolean isNonDefaultVariant(String addr)
	{
		String addrInfo = resolveAlias(addr);
		String[] parts = addrInfo.split("-");
		if (parts.length < 2)
			return false;

		String platform = parts[0];
		String variant = parts[1];
		Platform platformValue = Stream.of(Platform.values())
			.filter(v -> v.name().equals(platform))
			.findFirst()
			.orElse(null);
		// Variant names are compared without their first character, so "M401" matches _M401.
		Variant variantValue = Stream.of(Variant.values())
			.filter(v -> v.name().substring(1).equals(variant))
			.findFirst()
			.orElse(null);

		return platformValue != Platform.P1
			|| variantValue != Variant._M401;
	}

	public static int getCode(String addr)
	{
		// Dashes become underscores so the rest of the text lines up with the underscore-prefixed
		// Variant and model constant names.
		String canon = addr.toUpperCase().replaceAll("-", "_");
		// The first two characters must be P1, P2 or P3, or valueOf throws before the SafeCall is
		// reached; PS_AMC cannot be named this way.
		Platform platform = Platform.valueOf(canon.substring(0, 2));
		String suff = canon.substring(2);
		// $NONE is skipped because its empty toString plus "_" would match any suffix; a name
		// without a known variant falls back to $NONE and so to the platform's family entry.
		Variant variant = Stream.of(Variant.values())
			.filter(v -> v != Variant.$NONE && suff.startsWith(v.toString() + "_"))
			.findFirst()
			.orElse(Variant.$NONE);
		ModuleEntry entry = entries
			.stream()
			.filter(v -> v.platform == platform && variant == v.variant)
			.findFirst()
			.orElse(null);
		// Strips the platform and variant text and finds the model constant by reflection. For
		// "P1-M401-16DR" the rest is "_16DR", ordinal 2, so the low five bits come out as 2;
		// "P1-520" gives family constant _520 at ordinal 0 plus offset 1, i.e. 1. A missing entry
		// or an unknown model fails inside the SafeCall lambda.
		return SafeCall.call(() ->
			entry.encode((Enum<?>)entry.enumType.getMethod("valueOf", String.class)
				.invoke(null, canon.substring(platform.toString().length() + variant.toString().length()))), 0);
	}

	/**
	 * Keys are stored in upper case, so lookup ignores case; an unknown name comes back exactly as
	 * passed, not upper-cased.
	 */
	public static String resolveAlias(String addr)
	{
		String result = aliases.get(addr.toUpperCase());
		return result != null ? result : addr;
	}

	/**
	 * Decodes four fields, picks the entry matching all of them and indexes its model enum by
	 * sub-code minus the variant offset. For example, P1, IO, IN4 and OUT3 with sub-code 2 selects
	 * _16DR of the M401 set, giving "P1-M401-16DR". Sub-code 0 on an offset-1 entry gives index
	 * -1, and an unmatched code leaves entry null; both fail inside the SafeCall lambda.
	 */
	private static String describeControl(int code)
	{
		Platform platform = (Platform) Platform.infoTable().decode(code);
		IoMode ioMode = (IoMode) IoMode.infoTable().decode(code);
		InputCode inType = (InputCode) InputCode.infoTable().decode(code);
		OutputCode outType = (OutputCode) OutputCode.infoTable().decode(code);
		int suffix = code & 0x1F;

		ModuleEntry entry = entries.stream()
			.filter(e -> e.platform == platform
					&& e.connection == ioMode
					&& e.input == inType
					&& e.output == outType)
			.findFirst()
			.orElse(null);
		return SafeCall.call(() -> entry.formatName((Enum<?>) ((Object[]) entry.enumType.getMethod("values").invoke(null))[suffix - entry.variant.codeOffset]), null);
	}

	/**
	 * Both collections must be declared above the static block below: static initializers run in
	 * text order, and the model enums add to them as soon as that block loads them.
	 */
	private static Map<String, String> aliases = new HashMap<>();

	private static List<ModuleEntry> entries = new ArrayList<>();

	/**
	 * One registered model set: the four fields that identify its control codes, the naming
	 * variant, and the enum whose constants list the models by sub-code.
	 */
	private static class ModuleEntry
	{
		private Platform platform;
		private IoMode connection;
		private InputCode input;
		private OutputCode output;
		private Variant variant;
		private Class<? extends Enum<?>> enumType;
		
		private ModuleEntry(Platform platform, IoMode connection, InputCode input, OutputCode output, Variant variant, Class<? extends Enum<?>> enumType)
		{
			this.platform = platform;
			this.connection = connection;
			this.input = input;
			this.output = output;
			this.variant = variant;
			this.enumType = enumType;
		}

		/**
		 * ORs CNTRL, the entry's fields, both byte counts at VAR and SIZE15, so bits 8–15 are
		 * always all ones. It then ORs in the model's ordinal plus the variant offset as the low
		 * bits, which stays within the sub-code field only while that sum is below 32.
		 */
		private int encode(Enum<?> enumVal)
		{
			int result = Stream.of(FunctionGroup.CNTRL, connection, input, output, ByteCountHigh.VAR, ByteCountLow.VAR, SizeCode.SIZE15, platform)
				.map(CodeField::getId)
				.reduce(0, (a, b) -> a | b)
				.intValue();
			
			return result | (enumVal.ordinal() + variant.codeOffset);
		}

		private String formatName(Enum<?> enumVal)
		{
			return prefixName(enumVal.toString());
		}

		/**
		 * Concatenates platform, variant and value, then turns underscores into dashes:
		 * prefixName("_A01") on the M412 entry gives "P1-M412-A01".
		 */
		private String prefixName(String value)
		{
			return (this.platform.toString() + this.variant.toString() + value).replaceAll("_", "-");
		}
	}

	/**
	 * codeOffset is the sub-code of each set's first model: 1 for the families and the 1011/1022
	 * sets, 0 for the M sets.
	 */
	private enum Variant
	{
		$NONE(1), _1011(1), _1022(1), _M401(0), _M412(0), _M622(0);

		private int codeOffset;

		private Variant(int codeOffset)
		{
			this.codeOffset = codeOffset;
		}

		/**
		 * Only underscore-prefixed names print, so $NONE adds nothing to a model name and
		 * contributes length 0 in getCode's substring arithmetic.
		 */
		@Override
		public String toString()
		{
			String name = name();
			return name.startsWith("_") ? name : "";
		}
	}

	// Bit field of a packed module code: each enum constant's value, stored at the given shift and width.
	private static class BitFieldMap<T extends Enum<T>>
	{
		public int shift;
		public int width;
		public Map<T, Integer> valueMap = new HashMap<>();

		private BitFieldMap(Class<T> clazz, int shift, int width)
		{
			this.shift = shift;
			this.width = width;
		}

		private void put(T key, int value)
		{
			valueMap.put(key, value);
		}

		private int encode(T key)
		{
			return valueMap.get(key) << this.shift;
		}

		private Enum<T> decode(int code)
		{
			// ~(~0 << width) is a mask of the low width bits, e.g. 3 for width 2; a field value
			// with no constant gives null.
			int value = code >>> this.shift & ~(~0 << this.width);
			return valueMap.entrySet().stream()
				.filter(e -> e.getValue() == value)
				.map(Map.Entry::getKey)
				.findFirst()
				.orElse(null);
		}
	}

	private interface CodeField<T extends Enum<T>>
	{
		// Compares the key's value with the field's bits of the code, masked to the field width.
		default boolean matches(T key, BitFieldMap<T> map, int code)
		{
			int dimC = map.width;
			// The mask is built from the sign bit: for width 2, 0x80000000 >> 1 is 0xC0000000, and
			// >>> 30 leaves 3.
			return map.valueMap.get(key) == (code >>> map.shift & 0x80000000 >> dimC - 1 >>> 32 - dimC);
		}

		int getId();
	}

	/**
	 * Each model enum registers its entry when first loaded; the order of its constants sets the
	 * sub-codes, so inserting or reordering constants changes the code of every model after that
	 * point.
	 */
	private static enum ModelFamilyP3
	{
		_530, _550, _550E, _555, _622;

		static
		{
			entries.add(new ModuleEntry(Platform.P3, IoMode.SMART, InputCode.IN0, OutputCode.OUT0,
					Variant.$NONE, ModelFamilyP3.class));
		}
	}

	private static enum ModelFamilyP2
	{
		_530, _550, _622, _722, _822;

		static
		{
			entries.add(new ModuleEntry(Platform.P2, IoMode.SMART, InputCode.IN0, OutputCode.OUT0,
					Variant.$NONE, ModelFamilyP2.class));
		}
	}

	private static enum ModelFamilyP1
	{
		_520, _540, _550, _550HS, _412, _400, _622;

		static
		{
			entries.add(new ModuleEntry(Platform.P1, IoMode.SMART, InputCode.IN0, OutputCode.OUT0,
					Variant.$NONE, ModelFamilyP1.class));
		}
	}

	private static enum ModelSetP1IO1
	{
		_24DR, _32DR, _26DR, _28DR_4UA, _32DD1, _32DD2, _28DD2_4UA;

		static
		{
			// The alias keys name a short form, e.g. "P1-1011-DRA01" resolves to
			// "P1-1011-28DR-4UA".
			ModuleEntry entry = new ModuleEntry(Platform.P1, IoMode.IO, InputCode.IN18, OutputCode.OUT8, Variant._1011, ModelSetP1IO1.class);
			entries.add(entry);
			aliases.put(entry.prefixName("_DRA01"), entry.formatName(_28DR_4UA));
			aliases.put(entry.prefixName("_DDA01"), entry.formatName(_28DD2_4UA));
		}
	}

	private static enum ModelSetP1IO2
	{
		_24DR, _32DR, _26DR, _28DR_4UA, _32DD1, _32DD2, _28DD2_4UA;

		static
		{
			// Same models as the 1011 set but with IN21/OUT9 and the 1022 variant, so the same
			// model name encodes to a different code.
			ModuleEntry entry = new ModuleEntry(Platform.P1, IoMode.IO, InputCode.IN21, OutputCode.OUT9, Variant._1022, ModelSetP1IO2.class);
			entries.add(entry);
			aliases.put(entry.prefixName("_DRA01"), entry.formatName(_28DR_4UA));
			aliases.put(entry.prefixName("_DDA01"), entry.formatName(_28DD2_4UA));
		}
	}

	private static enum ModelSetP1M401
	{
		_15DD2, _12DRS, _16DR;

		static
		{
			// Has no aliases; its three models take sub-codes 0 to 2 because the M variants use
			// offset 0.
			ModuleEntry entry = new ModuleEntry(Platform.P1, IoMode.IO, InputCode.IN4, OutputCode.OUT3, Variant._M401, ModelSetP1M401.class);
			entries.add(entry);
		}
	}

	private static enum ModelSetP1M412
	{
		_15DD2, _12DRS, _16DR, _16ND3, _08ADL_1, _4ADL2DAL_1, _04THM;

		static
		{
			ModuleEntry entry = new ModuleEntry(Platform.P1, IoMode.IO, InputCode.IN4, OutputCode.OUT12, Variant._M412, ModelSetP1M412.class);
			entries.add(entry);
			aliases.put(entry.prefixName("_A01"), entry.formatName(_08ADL_1));
			aliases.put(entry.prefixName("_A02"), entry.formatName(_4ADL2DAL_1));
		}
	}

	private static enum ModelSetP1M622
	{
		/**
		 * Lists _4ADL2DAL_1 fourth, before _16ND3, so its sub-codes differ from the M412 set for
		 * the same model names.
		 */
		_15DD2, _12DRS, _16DR, _4ADL2DAL_1, _16ND3, _08ADL_1, _04THM;

		static
		{
			ModuleEntry entry = new ModuleEntry(Platform.P1, IoMode.IO, InputCode.IN15, OutputCode.OUT21, Variant._M622, ModelSetP1M622.class);
			entries.add(entry);
			aliases.put(entry.prefixName("_A01"), entry.formatName(_08ADL_1));
			aliases.put(entry.prefixName("_A02"), entry.formatName(_4ADL2DAL_1));
		}
	}

	// Loads the model enums so that their static blocks register entries and aliases.
	static
	{
		@SuppressWarnings("rawtypes")
		Class<?>[] entryEnums = new Class[] {ModelFamilyP3.class,
			ModelFamilyP2.class,
			ModelFamilyP1.class,
			
			ModelSetP1IO1.class,
			ModelSetP1IO2.class,
			ModelSetP1M401.class,
			ModelSetP1M412.class,
			ModelSetP1M622.class
		};
		Stream.of(entryEnums).map(Class::getName).forEach(Unchecked.forNameConsumer(Class::forName));
	}
	
	/**
	 * Parses the first two characters after the first dash, so "P1-550" gives 55 and true; a name
	 * without a dash, with a short part or with non-digits returns false.
	 */
	public static boolean isVersionAtLeast55(String codeText)
	{
		try 
		{
			String[] splitCodeText = codeText.split("-");
			String subVerCodeText = splitCodeText[1];
			String codeString = subVerCodeText.substring(0, 2);
			int code = Integer.parseInt(codeString);
			return code >= 55;
		}

		catch(Exception except)
		{
			return false;
		}
	}
	
	/**
	 * Returns {1} when that number is 62, e.g. for "P3-622", and null for any other number or an
	 * unparsable name.
	 */
	public static int[] getRev62Flags(String codeText)
	{
		try 
		{
			String[] splitCodeText = codeText.split("-");
			String subVerCodeText = splitCodeText[1];
			String codeString = subVerCodeText.substring(0, 2);
			int code = Integer.parseInt(codeString);
			return code == 62 ? new int[]{1} : null;
		}	
		catch(Exception except)
		{
			return null;
		}
	}
	
	/**
	 * Accepts 51 through 59; 50 and 60 give false, as does any unparsable name.
	 */
	public static boolean isVersion50s(String codeText)
	{
		try 
		{
			String[] splitCodeText = codeText.split("-");
			String subVerCodeText = splitCodeText[1];
			String codeString = subVerCodeText.substring(0, 2);
			int code = Integer.parseInt(codeString);
			return code < 60 && code > 50;
		}	
		catch(Exception except)
		{
			return false;
		}
	}
	
	/**
	 * Compares in upper case against four prefixes, so "p1-m622" matches; a null name throws.
	 */
	public static boolean isP6Family(String codeText)
	{
		return codeText.toUpperCase().startsWith("P1-6")
				|| codeText.toUpperCase().startsWith("P2-6")
				|| codeText.toUpperCase().startsWith("P3-6")
				|| codeText.toUpperCase().startsWith("P1-M6");
	}

}
