/*
 * Reads strings from named resource bundles through ResourceLoader and turns them into text, int
 * or boolean values. It falls back to a default when the lookup yields null or the text UI Text
 * Not Found, which ResourceLoader returns when a key or bundle is missing.
 */
package unnamed;

public class LocalizedText 
{
    /**
     * Returns the lookup result unchanged, including the not-found marker.
     */
    public static String getRawText(String bundleName, String key)
    {
        return ResourceLoader.getBundleString(bundleName, key);
    }
    
    public static String getText(String bundleName, String key)
    {
        return getTextOrDefault(bundleName, key, null);
    }

    public static String getTextOrDefault(String bundleName, String key, String defaultValue)
    {
        String value = ResourceLoader.getBundleString(bundleName, key);
        if(value == null || value.compareTo("UI Text Not Found") == 0)
            return defaultValue;
        
        return value;
    }

    public static int getInt(String bundleName, String key)
    {
        return getIntOrDefault(bundleName, key, -1);
    }

    public static int getIntOrDefault(String bundleName, String key, int defaultValue)
    {
        String value =ResourceLoader.getBundleString(bundleName, key);
        if(value == null || value.compareTo("UI Text Not Found") == 0)
            return defaultValue;
        
        // A value that is present but not numeric throws NumberFormatException instead of falling
        // back to the default.
        return Integer.valueOf(value);
    }

    public static boolean getBoolean(String bundleName, String key)
    {
        return getBooleanOrDefault(bundleName, key, false);
    }

    public static boolean getBooleanOrDefault(String bundleName, String key, boolean defaultValue)
    {
        String value = ResourceLoader.getBundleString(bundleName, key);
        if(value == null || value.compareTo("UI Text Not Found") == 0)
            return defaultValue;

        // Only off, false and no, in any case, give false; any other present value, even 0, gives
        // true.
        if (value.equalsIgnoreCase("off") ||
            value.equalsIgnoreCase("false") ||
            value.equalsIgnoreCase("no"))
        {
            return false;
        }
        
        return true;
    }
}
