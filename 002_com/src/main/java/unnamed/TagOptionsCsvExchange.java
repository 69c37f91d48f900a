package unnamed;

import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagList;
import com.renlalio.common.model.tag.AdcTagSystemId;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Reads the element documentation (nickname) lists that third-party PLC programming packages export
 * as CSV, for ImportThirdPartyDialog (through ProjectDataIO.importTagsWithOptions):
 * <ul>
 * <li>format 100, DirectSOFT 5 documentation export: element address, nickname, wiring info,
 * description, e.g. {@code "X0","Start_PB","","Start push button"};</li>
 * <li>format 101, CLICK nickname export: Address, Data Type, Nickname, Initial Value, Retentive,
 * Address Comment.</li>
 * </ul>
 * Lines that do not start with an element address (headers), and elements without nickname, are
 * skipped. Each other element becomes a new tag (new system id of its type) named prefix +
 * nickname, where every character a tag name may not hold (a reserved character or white space) is
 * replaced by the replacement character, or dropped when there is none; names that are still not
 * valid tag names, and repeated names, are skipped. The tag type follows the element: CLICK's data
 * type column (BIT, INT, INT2, FLOAT, HEX, TXT); for DirectSOFT the V memory registers are 16-bit
 * unsigned words and all other elements (X, Y, C, SP, T, CT, S, GX, GY, B) are bits. The
 * description (CLICK: address comment) becomes the tag comment, followed by the element address in
 * parentheses when appendAddress is set. Without overwrite, names the project already has are
 * left out, so existing tags keep their definition.
 */
public class TagOptionsCsvExchange {

	public static final int FORMAT_DIRECTSOFT = 100;
	public static final int FORMAT_CLICK = 101;

	private static final int TYPE_BOOL = 14;
	private static final int TYPE_S16 = 23;
	private static final int TYPE_US16 = 33;
	private static final int TYPE_S32 = 43;
	private static final int TYPE_F32 = 63;
	private static final int TYPE_STRING = 113;

	private final int format;
	private final boolean overwrite;
	private final String prefix;
	private final Character replaceChar;
	private final boolean appendAddress;

	public TagOptionsCsvExchange(ProjectExportFacade.ExportFormat fileFormat, int format, boolean overwrite,
			String prefix, Character replaceChar, boolean appendAddress) {
		this.format = format;
		this.overwrite = overwrite;
		this.prefix = prefix != null ? prefix : "";
		this.replaceChar = replaceChar;
		this.appendAddress = appendAddress;
	}

	/**
	 * @return the tags read, or null when the file cannot be read
	 */
	public AdcTagList importTags(AdcProject project, String filePath) {
		List<AdcTag> tags = new ArrayList<>();
		Set<String> names = new HashSet<>();
		TagDictionary dictionary = project != null ? project.getTagnameDictionary() : null;
		try (BufferedReader reader = Files.newBufferedReader(Paths.get(filePath), StandardCharsets.ISO_8859_1)) {
			String line;
			while ((line = reader.readLine()) != null) {
				List<String> fields = splitCsv(line);
				AdcTag tag = format == FORMAT_CLICK ? readClick(fields) : readDirectSoft(fields);
				if (tag == null || !names.add(tag.getTagName().toUpperCase(Locale.ROOT))) {
					continue;
				}
				if (!overwrite && dictionary != null && dictionary.containsName(tag.getTagName())) {
					continue;
				}
				tags.add(tag);
			}
		} catch (IOException | RuntimeException e) {
			AppLogger.logError(e);
			return null;
		}
		return new AdcTagList(tags);
	}

	private AdcTag readClick(List<String> f) {
		// Address, Data Type, Nickname, Initial Value, Retentive, Address Comment
		if (f.size() < 3 || !isElementAddress(f.get(0))) {
			return null;
		}
		int type;
		switch (f.get(1).trim().toUpperCase(Locale.ROOT)) {
			case "BIT": type = TYPE_BOOL; break;
			case "INT": type = TYPE_S16; break;
			case "INT2": type = TYPE_S32; break;
			case "FLOAT": type = TYPE_F32; break;
			case "HEX": type = TYPE_US16; break;
			case "TXT": type = TYPE_STRING; break;
			default: return null;
		}
		String initial = f.size() > 3 ? f.get(3).trim() : "";
		return createTag(f.get(0), f.get(2), type, initial, f.size() > 5 ? f.get(5) : "");
	}

	private AdcTag readDirectSoft(List<String> f) {
		// Element, Nickname, Wiring Info, Description
		if (f.size() < 2 || !isElementAddress(f.get(0))) {
			return null;
		}
		String element = f.get(0).trim().toUpperCase(Locale.ROOT);
		int type = element.startsWith("V") ? TYPE_US16 : TYPE_BOOL;
		return createTag(element, f.get(1), type, "", f.size() > 3 ? f.get(3) : "");
	}

	private AdcTag createTag(String address, String nickname, int type, String initial, String comment) {
		String name = toTagName(nickname);
		if (name == null) {
			return null;
		}
		String text = comment != null ? comment.trim() : "";
		if (appendAddress) {
			text = text.isEmpty() ? "(" + address.trim() + ")" : text + " (" + address.trim() + ")";
		}
		AdcDataType initValue = null;
		try {
			initValue = TagUtils.createArrayDataType(type, 1, 1, initial.isEmpty() ? null : initial, -1);
		} catch (RuntimeException e) {
			// an initial value the type cannot hold: the type's default
		}
		if (initValue == null) {
			initValue = TagUtils.createArrayDataType(type, 1, 1, null, -1);
		}
		return new AdcTag(name, type, new AdcTagSystemId(type), initValue, text);
	}

	private String toTagName(String nickname) {
		String nick = nickname != null ? nickname.trim() : "";
		if (nick.isEmpty()) {
			return null;
		}
		StringBuilder name = new StringBuilder(prefix);
		for (char c : nick.toCharArray()) {
			if (Character.isWhitespace(c) || ReservedChars.isReserved(String.valueOf(c))) {
				if (replaceChar != null) {
					name.append(replaceChar.charValue());
				}
			} else {
				name.append(c);
			}
		}
		String result = name.toString();
		return TagUtils.isValidTagName(result) ? result : null;
	}

	/** Letters followed by a digit, as element addresses are (X0, V2000, DS1, CTD10). */
	private static boolean isElementAddress(String text) {
		String t = text != null ? text.trim() : "";
		int i = 0;
		while (i < t.length() && Character.isLetter(t.charAt(i))) {
			i++;
		}
		return i > 0 && i < t.length() && Character.isDigit(t.charAt(i));
	}

	/** Splits one CSV line: comma separated, fields may be quoted ("" is a quote inside quotes). */
	static List<String> splitCsv(String line) {
		List<String> fields = new ArrayList<>();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (quoted) {
				if (c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
					field.append('"');
					i++;
				} else if (c == '"') {
					quoted = false;
				} else {
					field.append(c);
				}
			} else if (c == '"') {
				quoted = true;
			} else if (c == ',') {
				fields.add(field.toString());
				field.setLength(0);
			} else {
				field.append(c);
			}
		}
		fields.add(field.toString());
		return fields;
	}
}
