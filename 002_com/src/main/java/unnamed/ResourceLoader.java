package unnamed;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JPanel;

/// <summary>
/// Manages access to resources such as images, text files, and properties files.
/// </summary>
public class ResourceLoader
{
    /**
     * Keyed by bundle name only, so a bundle loaded once is reused even after the default locale
     * changes.
     */
    private static HashMap<String, PropertyResourceBundle> bundleCache = new HashMap<String, PropertyResourceBundle>();

    /// <summary>
    /// Attempts to set the default locale of the program to whatever locale
    /// was passed into it. If the locale has an invalid format or is not
    /// included in the list of available locales, then the locale will not
    /// be set.
    /// </summary>
    /// <param name="locale">The locale will be set to this value if it's valid/exists.</param>
    /// <returns>
    /// true if the locale was set to the new value, and false otherwise.
    /// </returns>
    public static boolean trySetLocale(Locale locale)
    { 
        boolean localeSet = false;
        Locale[] locales = Locale.getAvailableLocales();
        for(int i = 0; i < locales.length; i++)
        {
           if(locales[i].equals(locale) )
           { 
               Locale.setDefault(locale);
               localeSet = true;
           }
        }
        return localeSet;
    }

    /// <summary>
    /// Attemps to load an image from a file with the specified path.
    /// </summary>
    /// <param name="filename">The filename of the image.</param>
    /// <returns>An Image object if the image was found, or null if it wasn't.</returns>
    public static Image loadImageFile(String filename)
    {
        return loadImageFromFile(filename);
    }

    /// <summary>
    /// Attempts to load an image from the resources folder rather than a file
    /// </summary>
    public static Image loadImageResource(String resourceName)
    {
        return loadImageFromResource(resourceName);
    }

    /// <summary>
    /// Opens a resource stream, preferring a version localized for the default locale.
    /// </summary>
    public static InputStream openLocalizedStream(String filename)
    {
        int pos = filename.lastIndexOf(".");
        String base = filename;
        String name = new String();
        // pos > 0 keeps a name with only a leading dot, such as ".cfg", as a base with no
        // extension.
        if ( pos > 0 ) 
        { 
            base = filename.substring(0,pos);  
            name = filename.substring(pos);
        }
        InputStream inputStream = null;

        // First we try to load the name of the file with the requested locale at the end.
        Locale locale = Locale.getDefault();
        String localized = base + "_" + locale.toString() + name;
        inputStream = ResourceLoader.class.getClassLoader().getResourceAsStream(localized);

        if (inputStream != null ) 
            return inputStream;

        // we should try to find some other localized resource
        Vector<String> names = getCandidateNames(base, locale);
        Collections.reverse(names);
        Iterator<String> iter = names.iterator();
        while(iter.hasNext() && inputStream == null) 
        {
            String nameVar = iter.next() + name;
            inputStream = ResourceLoader.class.getClassLoader().getResourceAsStream(nameVar);
        }
            
        // If we found a localized version, return it
        if (inputStream != null ) 
            return inputStream;

        inputStream = ResourceLoader.class.getClassLoader().getResourceAsStream(filename);

        return inputStream;
    }

    public static InputStream openResourceStream(String name)
    {
        return ResourceLoader.class.getClassLoader().getResourceAsStream(name);
    }
    
    /// <summary>
    /// Reads a ResourceBundle from file and then returns the String associated to the given key
    /// </summary>
    /// <param name="parameters">The values to be inserted into the string</param>
    public static String getBundleString(String bundleName, String key, Object... parameters)
    {
        String value = "UI Text Not Found";
        try
        {
            PropertyResourceBundle bundle;
            if(bundleCache.containsKey(bundleName))
            {
                bundle = bundleCache.get(bundleName);                
            }
            else
            {
                bundle = loadBundle(bundleName);                
            }
            if(bundle != null)
            {
                value = bundle.getString(key);
            }   
        }
        catch(Exception e){}

        // With parameters, the raw string is fetched again and run through MessageFormat. An empty
        // string is returned unformatted.
        if(parameters.length > 0)
        {
            String formatString = getBundleString(bundleName, key);
            if(formatString == null || formatString.length() == 0)
            {
                return formatString;
            }
            else
            {
                return MessageFormat.format(formatString, parameters);
            }
        }
        else
        {
            return value;
        }    
    }
    
    public static String getString(String bundleName, String key, Object... parameters) { return getBundleString(bundleName, key, parameters); }

    // Private Methods
    private static Image loadImageFromFile(String filename)
    {
        URL imageUrl = null;
        try
        {
            imageUrl = new File(filename).toURI().toURL();
        }
        catch (MalformedURLException e){}

        if (imageUrl != null)
            return loadImage(imageUrl);
        else
            return null;
    }

    private static Image loadImageFromResource(String resourceName)
    {
        ClassLoader loader = ResourceLoader.class.getClassLoader();
        URL imageUrl = loader.getResource(resourceName);

        if(imageUrl != null)
            return ResourceLoader.loadImage(imageUrl);
        else return null;
    }

    /**
     * Blocks until the tracker reports the image loaded. An interrupt is ignored and the image is
     * returned anyway.
     */
    private static Image loadImage(URL imageUrl)
    {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Image image = toolkit.getImage(imageUrl);

        // Ensure the image is fully loaded
        MediaTracker tracker = new MediaTracker(new JPanel());     
        tracker.addImage(image, 0);
        try 
        {
            tracker.waitForAll();
        } 
        catch (Exception e){}
        
        return tracker.isErrorAny() ? null : image;
    }

    private static PropertyResourceBundle loadBundle(String bundleName)
    {
        PropertyResourceBundle bundle = null;
        try
        {
            // Only successful loads are cached, so a failing name is retried on every lookup.
            bundle = (PropertyResourceBundle)ResourceBundle.getBundle(bundleName, Locale.getDefault());
            bundleCache.put(bundleName, bundle);
        }
        catch(Exception e){}

        return bundle;
    }

    // Builds the candidate resource names (base, base_language, base_language_country, ...) for a locale.
    private static Vector<String> getCandidateNames( String base, Locale locale ) 
    {

        String language;
        String country;
        String variant;
        int lcount;
        int ccount;
        int vcount;
        Vector<String> names = new Vector<String>();

        language = locale.getLanguage();
        lcount = language.length();
        country = locale.getCountry();
        ccount = country.length();
        variant = locale.getVariant();
        vcount = variant.length();

        // A locale with no language, country or variant gives an empty list.
        if ( lcount+ccount+vcount == 0 ) 
        { 
            return names;
        }

        if (Locale.ENGLISH.getLanguage().equals(language))
        {
            names.addElement(base);
        }

        StringBuffer buffer = new StringBuffer(base);
        buffer.append('_');
        buffer.append(language);
        if ( lcount > 0 ) 
        { 
            names.addElement(buffer.toString());
        }

        if ( ccount+vcount == 0 ) 
        { 
            return names; 
        }

        // A variant without a country keeps the empty slot. For example, de with variant "v" gives
        // "msg_de__v".
        buffer.append('_');
        buffer.append(country);
        if ( ccount > 0 ) 
        { 
            names.addElement(buffer.toString()); 
        }

        if ( vcount == 0 ) 
        { 
            return names; 
        }

        buffer.append('_');
        buffer.append(variant);
        names.addElement(buffer.toString());

        return names;

    } 
}
