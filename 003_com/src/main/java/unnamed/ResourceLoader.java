/*
 * Loads localized property text, images and raw resource streams from the classpath or disk,
 * caching each PropertyResourceBundle by its path. getText checks the cache first and otherwise
 * calls loadBundle, which loads the bundle for the current default Locale and stores it, so
 * setDefaultLocale affects only bundles not yet cached. Failures are swallowed: text lookups
 * return the "UI Text Not Found" marker and the image loaders return null.
 */
package unnamed;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.JPanel;

public class ResourceLoader {
    // Bundle cache
    private static HashMap<String, PropertyResourceBundle> bundleCache = 
    new HashMap<String, PropertyResourceBundle>();

    /**
     * Changes the JVM default Locale only when the argument equals one of
     * Locale.getAvailableLocales(); otherwise it returns false and leaves the default as it was.
     */
    public static boolean setDefaultLocale(Locale locale) {
        boolean success = false;
        Locale[] locales;
        
        locales = Locale.getAvailableLocales();
        for (int i = 0; i < locales.length; i++) {
            if (locales[i].equals(locale)) {
                Locale.setDefault(locale);
                success = true;
            }
        }
        return success;
    }
    
    /**
     * Creates an image from an external file
     * @param path Full path to file
     * @return Loaded image, null on failure
     */
    public static Image loadImageFromFile(String path) {
        return fileToImage(path);
    }
    
    /**
     * Creates an image from an internal resouce file
     * @param path Relative path to file within resources
     * @return Loaded image, null on failure
     */
    public static Image loadImageFromResource(String path) {
        return resourceToImage(path);
    }
    
    /**
     * Returns a stream for a resource
     * @param path Relative path to file within resources
     * @return Resource stream, null if the resource is not found
     */
    public static InputStream openResourceStream(String path) {
    	return ResourceLoader.class.getClassLoader().getResourceAsStream(path);
    }
    
    /**
     * Retrieves the text from a resource file. If arguments are given, the
     * text is used as a MessageFormat pattern.
     * @param path Class style package path to file
     * @param key Property key
     * @param args MessageFormat arguments
     * @return Requested text, "UI Text Not Found" on failure
     */
    public static String getText(String path, String key, Object... args) {
        String text = "UI Text Not Found";
        
        try {
            PropertyResourceBundle bundle;
            if (bundleCache.containsKey(path)) {
                bundle = bundleCache.get(path);
            }
            else {
                bundle = loadBundle(path);
            }
            
            if (bundle != null) {
                // getString throws MissingResourceException for an absent key, and the empty catch
                // leaves text at the marker.
                text = bundle.getString(key);
            }
        }
        catch (Exception e) {
        }

        if (args.length > 0) {
            // With arguments, the method calls itself without them to get the raw pattern, so the
            // bundle is consulted twice. For example, a pattern "Saved {0} files" with argument 3
            // gives "Saved 3 files". A missing key passes the marker itself through MessageFormat.
            String orig = ResourceLoader.getText(path, key);
            return (orig == null) || (orig.length() == 0) ? 
                orig : MessageFormat.format(orig, args);
        }
        else {
            return text;
        }
    }

    private static Image fileToImage(String path) {
        URL imageUrl = null;
        
        try {
            // Converts a plain file path to a file: URL so both loaders can share loadImage.
            imageUrl = new File(path).toURI().toURL();
        }
        catch (MalformedURLException e) {
        }
        
        if (imageUrl != null) {
            return loadImage(imageUrl); 
        }
        else {
            return null;
        }
    }

    private static Image resourceToImage(String path) {
        URL imageUrl = 
        ResourceLoader.class.getClassLoader().getResource(path);
            
        if (imageUrl != null) {
            return loadImage(imageUrl);
        }
        else {
            return null;
        }
    }
    
    private static Image loadImage(URL imageUrl) {
        // Toolkit.getImage loads asynchronously; the MediaTracker below blocks until loading
        // finishes or fails, and the JPanel exists only because MediaTracker needs a component.
        Image image = Toolkit.getDefaultToolkit().getImage(imageUrl);
        
        // Wait for the load to complete before proceeding.
        MediaTracker tracker = new MediaTracker(new JPanel());
        tracker.addImage(image, 0);

        try {
            // An interrupt is swallowed, so the returned image may be only partly loaded.
            tracker.waitForAll();
        }
        catch (Exception e) {
        }
        
        return tracker.isErrorAny() ? null : image;
    }
    
    private static PropertyResourceBundle loadBundle(String path) {
        PropertyResourceBundle bundle = null;
        
        try {
            // A bundle that is not property-based fails this cast; the catch then returns null and
            // caches nothing, so the next lookup tries again.
            bundle = (PropertyResourceBundle) ResourceBundle.
                getBundle(path, Locale.getDefault());
                bundleCache.put(path, bundle);
        }
        catch (Exception e) {
        }

        return bundle;
    }
}
