package unnamed;

/**
 * This class provides services to get text items from the UI text manager.
 */
public class ConfigReader {

	/**
	 * This method will return the value for tag. It will return the 'UI Text Not
	 * Found' string if the heading and tag are not found.
	 * 
	 * @param heading The heading to look under.
	 * @param tag     The tag to look for.
	 * @return The value found or the string 'UI Text Not Found' if the values
	 *         passed are invalid.
	 */
	public static String getText(String heading, String tag) {
		// For a missing key this yields the literal "UI Text Not Found" text, not null.
		return ResourceLoader.getBundleString(heading, tag);
	}

	/**
	 * This method will return the value for tag or null if it is not found.
	 * 
	 * @param heading The heading to look under.
	 * @param tag     The tag to look for.
	 * @return The value found or Null if the values passed are invalid.
	 */
	public static String getTextIfFound(String heading, String tag) {
		String text = ResourceLoader.getBundleString(heading, tag);
		// Both null and the not-found text become null, so callers test only for null.
		if (text == null || text.compareTo("UI Text Not Found") == 0) {
			text = null;
		}
		return text;
	}

	/**
	 * This method will return the value for tag as an integer, or -1 if the tag
	 * is not found.
	 * 
	 * @param heading The heading to look under.
	 * @param tag     The tag to look for.
	 * @return The integer value found or -1 if the tag is not found.
	 */
	public static int getInt(String heading, String tag) {
		// -1 doubles as the not-found marker, so a configured -1 cannot be told apart from an
		// absent key.
		return ConfigReader.getIntOrDefault(heading, tag, -1);
	}

	/**
	 * This method will return the value for tag as an integer. If the tag is not
	 * found the 'Default' passed will be returned.
	 * 
	 * @param heading The heading to look under.
	 * @param tag     The tag to look for.
	 * @param Default The value to return if the tag is not found.
	 * @return The integer value found or the integer value passed if the tag is
	 *         not found.
	 */
	public static int getIntOrDefault(String heading, String tag, int Default) {
		int value = Default;
		String string = ResourceLoader.getBundleString(heading, tag);
		if (string != null && string.compareTo("UI Text Not Found") != 0) {
			// Non-numeric text, including surrounding spaces, throws NumberFormatException rather
			// than returning Default.
			value = new Integer(string);
		}
		return value;
	}

	/**
	 * This method will return the value for tag as a boolean, or false if the tag
	 * is not found. Any value other than the following is true:
	 * <li>OFF
	 * <li>FALSE
	 * <li>NO
	 * 
	 * @param heading The heading to look under.
	 * @param tag     The tag to look for.
	 * @return The boolean value found or false if the tag is not found.
	 */
	public static boolean getBoolean(String heading, String tag) {
		return ConfigReader.getBooleanOrDefault(heading, tag, false);
	}

	/**
	 * This method will return the value for tag as a boolean. Any value other
	 * than the following is true:
	 * <li>OFF
	 * <li>FALSE
	 * <li>NO
	 * 
	 * @param heading The heading to look under.
	 * @param tag     The tag to look for.
	 * @param Default The value to return if the tag is not found.
	 * @return The boolean value found or the value passed if the tag is not
	 *         found.
	 */
	public static boolean getBooleanOrDefault(String heading, String tag, boolean Default) {
		boolean value = Default;
		String string = ResourceLoader.getBundleString(heading, tag);
		if (string != null && string.compareTo("UI Text Not Found") != 0) {
			// Any present value is true unless it is off, false or no in any case; an empty value
			// is therefore true.
			value = true;
			if (string.equalsIgnoreCase("off") || string.equalsIgnoreCase("false") || string.equalsIgnoreCase("no")) {
				value = false;
			}
		}
		return value;
	}

}
