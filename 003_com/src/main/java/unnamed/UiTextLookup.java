/*
 * Reads UI strings through ResourceLoader.getText and turns a missing entry into a fallback chosen
 * by the caller, with int and boolean variants that parse the stored text. A lookup counts as
 * missing when the result is null or the "UI Text Not Found" marker that ResourceLoader returns on
 * failure.
 */
package unnamed;

public class UiTextLookup {
    /**
     * Returns the raw result, so a missing key yields the marker text rather than null.
     */
    public static String getText(String bundle, String key) {
        return ResourceLoader.getBundleString(bundle, key);
    }

    public static String getTextOrNull(String bundle, String key) {
        return getTextOrDefault(bundle, key, null);
    }

    public static String getTextOrDefault(String bundle, String key, String fallback) {
        String text = ResourceLoader.getBundleString(bundle, key);
        return text == null || text.compareTo("UI Text Not Found") == 0 ? fallback : text;
    }

    public static int getInt(String bundle, String key) {
        return getIntOrDefault(bundle, key, -1);
    }

    public static int getIntOrDefault(String bundle, String key, int fallback) {
        String text = ResourceLoader.getBundleString(bundle, key);
        // A present but non-numeric value makes Integer.valueOf throw NumberFormatException, which
        // is not caught; the fallback covers only a missing key.
        return text == null || text.compareTo("UI Text Not Found") == 0 ? fallback : Integer.valueOf(text);
    }

    public static boolean getBoolean(String bundle, String key) {
        return getBooleanOrDefault(bundle, key, false);
    }

    public static boolean getBooleanOrDefault(String bundle, String key, boolean fallback) {
        String text = ResourceLoader.getBundleString(bundle, key);
        if (text == null || text.compareTo("UI Text Not Found") == 0)
            return fallback;
        else if (text.equalsIgnoreCase("off") || text.equalsIgnoreCase("false") || text.equalsIgnoreCase("no"))
            return false;
        else
            return true;
    }
}
