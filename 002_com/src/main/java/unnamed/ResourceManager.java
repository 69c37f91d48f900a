/*
 * Keeps static registries of which file path each gadget's image slots and support resources point
 * to, and counts how many keys refer to each path. loadImage and loadSupport compute paths through
 * ImageSlot or SupportResource, get a cached per-gadget key from lookupKey, and record key-to-URL
 * and URL-to-keys entries. They also register the File. When a URL's list of keys empties, its
 * File entry and decoded Image are released. Images are decoded lazily by getImage, only for
 * registered image URLs, and cached under backslash-normalized paths. All state lives in static
 * TreeMaps with no synchronization.
 */
package unnamed;

import com.renlalio.common.model.system.AdcSystem;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.apache.commons.io.FileUtils;

/**
 * Registers resources by type and URL or other identifying string value. Registrations are stored in maps that
 * act as reference counters, so files and images are released when their last reference is removed.
 */
public class ResourceManager {

	/* ================= */
    /* *** Constants *** */
    /* ================= */
	
	/** Maximum image dimension */
	public static final Dimension MAX_DIMENSION = new Dimension(8000, 8000);
	public static final Dimension RECOMMENDED_DIMENSION = new Dimension(3840, 2160);
	/**
	 * 8000 × 8000 = 64,000,000, which fits in an int. readBmp refuses bitmaps with more pixels
	 * than this.
	 */
	public static final int MAX_PIXELS = MAX_DIMENSION.width * MAX_DIMENSION.height;
	/**
	 * 3840 × 2160 = 8,294,400. isWithinMaxSize and getMaxSizeMessage use this lower limit.
	 */
	public static final int RECOMMENDED_PIXELS = RECOMMENDED_DIMENSION.width * RECOMMENDED_DIMENSION.height;
	/**
	 * The pattern "#.#" prints at most one decimal digit.
	 */
	private static final DecimalFormat megapixelFormat = new DecimalFormat("#.#");


	/* ===================== */
    /* *** Static Fields *** */
    /* ===================== */
	
	private final static String[] NO_URLS = new String[0];
	
	/** Image keys by gadget */
	private static Map<String, Map<ImageSlot, ResourceKey.ImageResourceKey>> imageKeys = new TreeMap<String, Map<ImageSlot, ResourceKey.ImageResourceKey>>();
	/** Support keys by gadget */ 
	private static Map<String, Map<SupportResource, ResourceKey.SupportResourceKey>> supportKeys = new TreeMap<String, Map<SupportResource, ResourceKey.SupportResourceKey>>();
	/** Image URLs by key */
	private static Map<ResourceKey.ImageResourceKey, String> imageUrls = new TreeMap<ResourceKey.ImageResourceKey, String>();
	/** Support URLs by key */
	private static Map<ResourceKey.SupportResourceKey, String[]> supportUrls = new TreeMap<ResourceKey.SupportResourceKey, String[]>();
	
	/** Keys referencing each URL */
	private static Map<String, List<ResourceKey<?>>> keyUsages = new TreeMap<String, List<ResourceKey<?>>>();
	
	/** Registered files by path */
	private static Map<String, File> files = new TreeMap<String, File>();
	
	/** Loaded images by normalized URL */
	private static Map<String, Image> images = new TreeMap<String, Image>();
	
	/** Loaded sketches by sketch image name */
	private static Map<String, Image> sketches = new TreeMap<String, Image>();
	
	/* =================================== */
    /* *** Resource Management Methods *** */
    /* =================================== */

	public static String getImageUrl(GadgetBase gadget, ImageSlot slot) {
		return getImageUrl(gadget.getUuidString(), slot);
	}
	
	public static String getImageUrl(String gadgetUuid, ImageSlot slot) {
		// Looking up an unknown gadget or slot still creates and caches a key through lookupKey.
		// The result is then null because no URL is stored for it.
		return imageUrls.get(lookupKey(gadgetUuid, slot));
	}
	
	public static String[] getSupportUrls(GadgetBase gadget, SupportResource resource) {
		return getSupportUrls(gadget.getUuidString(), resource);
	}

	public static String[] getSupportUrls(String gadgetUuid, SupportResource resource) {
		String[] urls = supportUrls.get(lookupKey(gadgetUuid, resource));
		// Never returns null; an absent registration yields the shared empty array.
		return (urls != null) ? urls : NO_URLS;
	}

	public static List<String> getSupportUrls(GadgetBase gadget, SupportResource[] resources) {
		List<String> urls = new ArrayList<String>();
		for (SupportResource resource : resources) {
			// Results are concatenated in the order of the resources array, and duplicates across
			// resources are kept.
			urls.addAll(Arrays.asList(getSupportUrls(gadget.getUuidString(), resource)));
		}
		return urls;
	}

	public static File getFile(String url) {
		File file = null;
		// The exact key is tried first, then the backslash form, because files are stored under
		// File.getPath.
		if (files.containsKey(url)) {
			file = files.get(url);
		}
		else {
			String normalized = normalizePath(url);
			if (normalized != null) {
				file = files.get(normalized);
			}
		}
		return file;
	}
	
	public static Image getImage(String url) {
		Image image = null;
		if (url == null) return null;
		String normalized = normalizePath(url);
		// An image is decoded only once and only when its backslash form equals a registered image
		// URL. The decoded result, even null, is cached in images.
		if (!hasImage(normalized) && imageUrls.containsValue(normalized)) {
			image = createImage(normalized);
			images.put(normalized, image);
		}
		else if (sketches.containsKey(url)) {
			return sketches.get(url);
		}
		else if (normalized != null && normalized.length() > 0 && !imageUrls.containsValue(normalized)) {
			logDebug("Tried to get image for URL that isn't registered [" + normalized + "]");
		}
		// Unregistered URLs reach this line without decoding, so they return whatever is cached,
		// usually null.
		return images.get(normalized);
	}

	public static Image getSketchImage(GadgetLibrary.GadgetType gadgetType) {
		String shortName = gadgetType.getSketchImage();
		// Each sketch is loaded from the resource loader once and then served from sketches by its
		// short name.
		if (shortName != null && shortName.length() > 0 && !sketches.containsKey(shortName)) {
			logDebug("Loading sketch image for [" + gadgetType.getName() + "]");
			Image image = ResourceLoader.loadImageResource(shortName);
			sketches.put(shortName, image);
		}
		return sketches.get(shortName);
	}
	
	public static void copyToImagesFolder(File file) {
		if (file != null && file.exists()) {
			String filename = file.getName();
			// The copy keeps the file name. copyIfDifferent skips it when the source already is
			// that target.
			copyIfDifferent(file, new File(AdcSystem.getEditorImagesFolder(), filename));
		}
	}
	
	private static void copyToFolders(GadgetBase gadget, String url) {
		File file = null;
		if (url != null) {
			file = getFile(url);
			String filename = file.getName();
			// Pipe-like gadgets and gadgets without a foreground option get a copy in the editor
			// images folder. The web server's images subfolder always gets one.
			boolean copyToSrc = gadget.isPipeLike() || !gadget.hasForegroundOption();
			if (copyToSrc) copyIfDifferent(file, new File(AdcSystem.getEditorImagesFolder(), filename));
			boolean copyToImg = true; //default action
			if (copyToImg) copyIfDifferent(file, new File(AdcSystem.getWebServerFolder(), "images/" + filename));
		}
	}
	
	private static void copyIfDifferent(File fromFile, File toFile) {
		try {
			// Copying a file onto its own absolute path is skipped, and a missing source is
			// ignored.
			if (fromFile.exists() && !fromFile.getAbsolutePath().equals(toFile.getAbsolutePath())) {
				FileUtils.copyFile(fromFile, toFile);
			}
		}
		catch (IOException e) {
			// Copy failures are logged and not rethrown, so loading continues.
			AppLogger.logError(e);
		}
	}
	
	public static void clearAll(String cause) {
		// Every registry is emptied at once. Cached images are dropped here without the flush that
		// unloadImageResource performs.
		keyUsages.clear();
		files.clear();
		images.clear();
		sketches.clear();
		imageUrls.clear();
		supportUrls.clear();
		imageKeys.clear();
		supportKeys.clear();
		logDebug("Resources cleared due to [" + cause + "]");
	}
	
	public static void loadImage(GadgetBase gadget, ImageSlot slot) {
		String url = slot.getUrl(gadget);
		if (url != null) {
			// The cast holds because lookupKey always returns an ImageResourceKey for an
			// ImageSlot.
			ResourceKey.ImageResourceKey key = (ResourceKey.ImageResourceKey) lookupKey(gadget.getUuidString(), slot);
			File file = new File(url);
			// File.getPath yields the same string form that registerFile uses as its key.
			String path = file.getPath();
			
			if (imageUrls.containsKey(key)) {
				// An unchanged path is a no-op. A changed path first releases the old URL's
				// reference, which may free its file and image, before the new one is registered.
				if (imageUrls.get(key).equals(path)) {
					return;  // exit if already loaded
				}
				else {
					// otherwise unload & continue
					unregisterImageUrl(imageUrls.get(key), key);
				}
			}
			
			logDebug("\tLoading [" + slot + "] for [" + gadget.getGadgetKind().getName() + "]");
			registerImageUrl(path, key);
			// Each path is registered as a file once, however many keys share it.
			if (!isLoadedFile(path)) {
				registerFile(file);
			}
			// Deployed slots, every slot except EDITOR, are copied to the output folders on each
			// change of path.
			if (slot.isDeployed()) {
				copyToFolders(gadget, path);
			}
		}
		else {
			// A slot whose URL resolves to null clears any earlier registration.
			unloadImage(gadget, slot);
		}
	}

	public static void loadImages(GadgetBase gadget, ImageSlot[] slots) {
		for (ImageSlot slot : slots) {
			loadImage(gadget, slot);
		}
	}

	public static void unloadImage(GadgetBase gadget, ImageSlot slot) {
		ResourceKey.ImageResourceKey key = (ResourceKey.ImageResourceKey) lookupKey(gadget.getUuidString(), slot);
		if (imageUrls.containsKey(key)) {
			unregisterImageUrl(imageUrls.get(key), key);
		}
		// lookupKey has just ensured a map exists for this gadget, so this get is non-null. An
		// emptied map is removed so the gadget no longer counts as registered.
		imageKeys.get(key.gadgetUuid).remove(slot);
		if (imageKeys.get(key.gadgetUuid).size() == 0) {
			imageKeys.remove(key.gadgetUuid);
		}
	}
	
	public static void loadSupport(GadgetBase gadget, SupportResource resource) {
		String[] urls = resource.getUrls(gadget);
		if (urls != null) {
			// Paths are collected separately from the urls array that the early-exit check
			// compares against supportUrls.
			String[] paths = new String[urls.length];
			ResourceKey.SupportResourceKey key = (ResourceKey.SupportResourceKey) lookupKey(gadget.getUuidString(), resource);
			
			if (supportUrls.containsKey(key)) {
				if (supportUrls.get(key).equals(urls)) {
					return;  // exit if already loaded
				}
				else {
					// otherwise unload & continue
					unregisterSupportUrls(supportUrls.get(key), key);
				}
			}
			
			int i=0;
			for (String url : urls) {
				File file = new File(url);
				String path = file.getPath();
				// Support paths are registered with forward slashes, so their keyUsages entries
				// differ in form from the backslash keys used for images.
				paths[i] = path.replace("\\", "/");  //registered with forward slashes
				logDebug("\tLoading [" + resource + "] for [" + gadget.getGadgetKind().getName() + "]");
				if (!isLoadedFile(path)) {
					registerFile(file);
				}
				i++;
			}
			// Registration happens after every file is recorded, and stores the forward-slash
			// paths.
			registerSupportUrls(paths, key);
		}
	}

	public static void unloadSupport(GadgetBase gadget, SupportResource resource) {
		ResourceKey.SupportResourceKey key = (ResourceKey.SupportResourceKey) lookupKey(gadget.getUuidString(), resource);
		if (supportUrls.containsKey(key)) {
			unregisterSupportUrls(supportUrls.get(key), key);
		}
		// Same cleanup as unloadImage: lookupKey guarantees the inner map, and an empty map is
		// removed.
		supportKeys.get(key.gadgetUuid).remove(resource);
		if (supportKeys.get(key.gadgetUuid).size() == 0) {
			supportKeys.remove(key.gadgetUuid);
		}
	}
	
	public static void loadAll(GadgetBase gadget) {
		// Stack frame 2 is the method that called loadAll, because frame 0 is getStackTrace and
		// frame 1 is loadAll.
		logDebug("Loading all resources for gadget [" + gadget.getUuidString() + "] from " + Thread.currentThread().getStackTrace()[2].getMethodName());
		// Every image slot is processed, so any slot whose URL now resolves to null is unloaded as
		// a side effect.
		for (ImageSlot slot : ImageSlot.values()) {
			loadImage(gadget, slot);
		}
		for (SupportResource resource : SupportResource.values()) {
			loadSupport(gadget, resource);
		}
	}

	public static void unloadAll(GadgetBase gadget) {
		logDebug("Unloading all resources for gadget [" + gadget.getUuidString() + "]");
		for (ImageSlot slot : ImageSlot.values()) {
			unloadImage(gadget, slot);
		}
		for (SupportResource resource : SupportResource.values()) {
			unloadSupport(gadget, resource);
		}
	}
	
	private static void registerImageUrl(String url, ResourceKey.ImageResourceKey key) {
		// put replaces any previous URL for the key. The contains check keeps each key listed once
		// per URL, so list size acts as a reference count.
		imageUrls.put(key, url);
		if (!keyUsages.containsKey(url)) {
			keyUsages.put(url, new ArrayList<ResourceKey<?>>());
		}
		if (!keyUsages.get(url).contains(key)) {
			keyUsages.get(url).add(key);
		}
	}
	
	private static void unregisterImageUrl(String url, ResourceKey.ImageResourceKey key) {
		// When the last key for a URL goes, both the file registration and any decoded image under
		// that exact string are released.
		imageUrls.remove(key);
		if (keyUsages.containsKey(url)) {
			keyUsages.get(url).remove(key);
			if (keyUsages.get(url).size() == 0) {
				keyUsages.remove(url);
				unregisterFile(url);
				unloadImageResource(url);
			}
		}
	}
	
	private static void registerSupportUrls(String[] urls, ResourceKey.SupportResourceKey key) {
		supportUrls.put(key, urls);
		for (String url : urls) {
			if (!keyUsages.containsKey(url)) {
				keyUsages.put(url, new ArrayList<ResourceKey<?>>());
			}
			if (!keyUsages.get(url).contains(key)) {
				keyUsages.get(url).add(key);
			}
		}
	}
	
	private static void unregisterSupportUrls(String[] urls, ResourceKey.SupportResourceKey key) {
		supportUrls.remove(key);
		for (String url : urls) {
			if (keyUsages.containsKey(url)) {
				keyUsages.get(url).remove(key);
				if (keyUsages.get(url).size() == 0) {
					keyUsages.remove(url);
					// The file is released under its File.getPath form and the image under its
					// backslash form, matching the keys used when each was stored.
					unregisterFile(new File(url).getPath());
					unloadImageResource(normalizePath(url));
				}
			}
		}
	}
	
	/* ================================= */
    /* *** Resources Checking Methods *** */
    /* ================================= */
	
	public static boolean isLoadedFile(String url) {
		// A null URL counts as not loaded. Otherwise the exact form and then the backslash form
		// are checked.
		if(url == null) return false;
		if(files.containsKey(url)) return true;
		String s = normalizePath(url);
		return (s != null && files.containsKey(s));
	}
	

	/* ================================ */
    /* *** Resource Loading Methods *** */
    /* ================================ */
	
	/** Converts forward slashes to backslashes. */
	private static String normalizePath(String path) {
		// The replacement "\\\\" produces one backslash, so "img/a.png" becomes "img\a.png".
		return (path != null) ? path.replaceAll("/", "\\\\") : null;
	}
	
	private static boolean hasImage(String url) {
		return images.containsKey(url);
	}
	
	private static void registerFile(File file) {
		if (file != null) {
			// Keyed by getPath, so re-registering the same path replaces the earlier File.
			files.put(file.getPath(), file);
			logDebug("Loaded file resource [" + file.getPath() + "]");
		}
	}
	
	private static void unregisterFile(String url) {
		if (files.containsKey(url)) {
			files.remove(url);
			logDebug("Unloaded file resource [" + url + "]");
		}
	}
	
	/** Reads the image at the given URL; GIFs go through the GIF reader. */
	private static Image createImage(String url) {
		// The extension test ignores case. For a GIF the flag passed on is false, which routes it
		// to readGif.
		boolean isGif = url != null && url.toLowerCase().endsWith(".gif");
		return readImage(url, !isGif);
	}
	
	/** Reads an image, using ImageIO readers for multi-frame GIFs and BMPs. */
	private static Image readImage(String url, boolean executeDefaultCode) {
		Image image = null;
		BufferedImage gifImage = (!executeDefaultCode && url != null) ? readGif(url) : null;
		// A BMP is detected by its upper-cased extension, independent of the GIF flag.
		BufferedImage bmpImage = url.toUpperCase().endsWith(".BMP") ? readBmp(url) : null;
		// readGif returns null for single-frame GIFs, so those fall through to the plain decode
		// below.
		if (gifImage != null) {
			// Redraw the GIF frame and save it as a temporary PNG
			BufferedImage argbImage = new BufferedImage(gifImage.getWidth(null), gifImage.getHeight(null), BufferedImage.TYPE_INT_ARGB_PRE);
			Graphics bg = argbImage.getGraphics();
			bg.drawImage(gifImage, 0, 0, null);
			File f = null;
			try {
				// The URL must be registered in files, since the temporary PNG reuses the source
				// file's name.
				String name = files.get(url).getName();
                        
				f = new File(AdcSystem.getTempFolder() + File.separator + name);
				ImageIO.write(argbImage, "png", f);
				image = Toolkit.getDefaultToolkit().createImage(f.getAbsolutePath()); 
			} catch (IOException e) {
				// If writing the PNG fails, the toolkit loads the original URL instead.
				image = Toolkit.getDefaultToolkit().getImage(url); // Fall back on the toolkit
			}
			finally {
				// The temporary file stays usable now and is scheduled for deletion when the JVM
				// exits.
				if (f != null) f.deleteOnExit();
			}
		}
		else if (bmpImage != null) {
			image = bmpImage;
		}
		else {
			try {
				File imgFile = new File(url);
				// Existing files are decoded by ImageIO. Any other URL is handed to the toolkit as
				// a file name.
				if (imgFile.exists()) {
					image = ImageIO.read(imgFile);
				}
				else {
					image = Toolkit.getDefaultToolkit().createImage(url);
				}
			}
			catch (IOException e) {
				// An IOException leaves image null, and that null is what getImage caches.
				AppLogger.logError(e);
			}
		}
		return image;
	}
	
	public static boolean isWithinMaxSize(String filePath) {
		// The extension is the text after the last dot. With no dot, lastIndexOf gives -1, so the
		// whole path is used as the format name.
		String ext = (filePath == null || filePath.length() == 0) ? null : filePath.substring(filePath.lastIndexOf(".")+1);
		if (ext != null) {
			File file = new File(filePath);
			Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName(ext);
			// A format that ImageIO cannot read is treated as within limits.
			if (!readers.hasNext()) return true;
			ImageReader reader = readers.next();
			try (ImageInputStream iis = ImageIO.createImageInputStream(file); ) {
				reader.setInput(iis);
				// The first image's area is checked. For example, 4000 × 3000 = 12,000,000 exceeds
				// 8,294,400, so false is returned.
				if (reader.getWidth(0) * reader.getHeight(0) > RECOMMENDED_PIXELS) {
					return false;
				}
			}
			catch (IOException ex) {
				// Read errors are logged and the method falls through to true.
				AppLogger.logError(ex);
			}
		}
		return true;
	}
	
	public static String getMaxSizeMessage() {
		// 8,294,400 / 1,000,000 is integer division, giving 8, so the text reads "8 megapixels".
		return "Image exceeds maximum size of " + megapixelFormat.format(RECOMMENDED_PIXELS / 1000000) + " megapixels. " +
				"Please reduce pixel area to " + RECOMMENDED_DIMENSION.width + " x " + RECOMMENDED_DIMENSION.height + " or less.";
	}
	
	private static BufferedImage readGif(String url) {
		BufferedImage image = null;
		File file = files.get(url);
		Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("GIF");
		// The first GIF reader found is used, and the file must be registered under this URL.
		ImageReader reader = readers.next();
		try (ImageInputStream iis = ImageIO.createImageInputStream(file);) {
			reader.setInput(iis);
			// Only animated GIFs produce an image here, and the frame read is index 1, the second
			// frame.
			if (reader.getNumImages(true) > 1) {
				image = reader.read(1);
			}
		}
		catch (IOException ex) {
			AppLogger.logError(ex);
		}
		return image;
	}
	
	private static BufferedImage readBmp(String url) {
		BufferedImage image = null;
		File file = files.get(url);
		String ext = url.substring(url.lastIndexOf(".")+1);
		Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName(ext);
		ImageReader reader = readers.next();
		try (ImageInputStream iis = ImageIO.createImageInputStream(file);) {
			reader.setInput(iis);
			// Bitmaps up to 64,000,000 pixels are read. Larger ones throw
			// IllegalArgumentException, which the IOException handler does not catch, so it
			// propagates out through readImage and getImage.
			if (reader.getWidth(0) * reader.getHeight(0) <= MAX_PIXELS) {
				image = reader.read(0);
			}
			else {
				throw new IllegalArgumentException(getMaxSizeMessage());
			}
		}
		catch (IOException ex) {
			AppLogger.logError(ex);
		}
		return image;
	}
	
	
	
	/* =============================== */
    /* *** Resource Unload Methods *** */
    /* =============================== */
	
	private static void unloadImageResource(String url){
		if(images.containsKey(url)){
			// Cached entries can be null when decoding failed, so flush is called only on a real
			// image.
			if (images.get(url) != null) images.get(url).flush();
			images.remove(url);
			logDebug("Unloaded image resource [" + url + "]");
		}
	}
	
	
	/* ================================== */
	/* *** Reference Resolution Method *** */
	/* ================================== */
	
	private static ResourceKey<?> lookupKey(String gadgetUuid, Enum<?> enumValue) {
		// Image slots and support resources have separate caches. Any other enum type yields null.
		if (enumValue instanceof ImageSlot) {
			if (imageKeys.containsKey(gadgetUuid) && imageKeys.get(gadgetUuid).containsKey(enumValue)) {
				return imageKeys.get(gadgetUuid).get(enumValue);
			}
			else {
				// A missing key is created and cached, so later lookups for the same gadget and
				// constant return that same instance.
				return createKey(gadgetUuid, enumValue);
			}
		}
		else if (enumValue instanceof SupportResource) {
			if (supportKeys.containsKey(gadgetUuid) && supportKeys.get(gadgetUuid).containsKey(enumValue)) {
				return supportKeys.get(gadgetUuid).get(enumValue);
			}
			else {
				return createKey(gadgetUuid, enumValue);
			}
		}
		else {
			//don't know how to handle other data types
			return null;
		}
	}
	
	private static ResourceKey<?> createKey(String gadgetUuid, Enum<?> enumValue) {
		ResourceKey<?> key = null;
		
		if (enumValue instanceof ImageSlot) {
			key = new ResourceKey.ImageResourceKey(gadgetUuid, (ImageSlot) enumValue);
			if (!imageKeys.containsKey(gadgetUuid)) {
				imageKeys.put(gadgetUuid, new TreeMap<ImageSlot, ResourceKey.ImageResourceKey>());
			}
			// The inner TreeMap is created on first use for each gadget UUID.
			imageKeys.get(gadgetUuid).put((ImageSlot) enumValue, (ResourceKey.ImageResourceKey) key);
		}

		if (enumValue instanceof SupportResource) {
			key = new ResourceKey.SupportResourceKey(gadgetUuid, (SupportResource) enumValue);
			if (!supportKeys.containsKey(gadgetUuid)) {
				supportKeys.put(gadgetUuid, new TreeMap<SupportResource, ResourceKey.SupportResourceKey>());
			}
			supportKeys.get(gadgetUuid).put((SupportResource) enumValue, (ResourceKey.SupportResourceKey) key);
		}
		
		return key;
	}
	
	/* =================== */
	/* *** Status Test *** */
	/* =================== */
	/**
     * Tests whether the URL, or a registered URL ending in it after a path separator, is referenced.
     * @param url the URL
     */
    public static boolean isReferenced(String url) {
    	boolean isRegistered = false;
    	// An exact match on a registered URL wins immediately.
    	boolean hasExactMatch = keyUsages.containsKey(url);
    	if (hasExactMatch) {
    		return true;
    	}
    	else {
    		for (String key : keyUsages.keySet()) {
    			// A bare name matches only after a separator: "bg.png" matches "imgs\bg.png" or
    			// "imgs/bg.png" but not "mybg.png".
    			if (key.endsWith("\\" + url)) {
    				isRegistered = true;
    				break;
    			}
    			else if (key.endsWith("/" + url)) {
    				isRegistered = true;
    				break;
    			}
    		}
    	}
    	return isRegistered;
    }
	
	
	/* ===================== */
    /* *** Debug Methods *** */
    /* ===================== */
    
	private static void logDebug(String msg) {
		// debug output is disabled
	}
	
	public static void printSummary() {
		StringBuffer b = new StringBuffer();
		int supportUrlCount = 0;
		// Support URLs are counted across all arrays, not per key.
		for (ResourceKey<?> key : supportUrls.keySet()) {
			supportUrlCount += supportUrls.get(key).length;
		}
		b.append("\n========================================");
		b.append("\n Resource Manager - Summary");
		b.append("\n========================================");
		// These counts are the number of gadgets with at least one cached key, not the number of
		// URLs.
		b.append("\nRegistered image gadgets:\t" + imageKeys.size());
		b.append("\nRegistered support gadgets:\t" + supportKeys.size());
		b.append("\nRegistered image URLs:\t\t\t" + imageUrls.size());
		b.append("\nRegistered support URLs:\t" + supportUrlCount);
		b.append("\nFiles:\t\t\t\t" + files.size());
		b.append("\nImages:\t\t\t\t" + images.size());
		b.append("\nSketches:\t\t\t" + sketches.size());
		b.append("\n========================================");
		System.out.println(b.toString());
	}
	
	public static void printImageDetails() {
		StringBuffer b = new StringBuffer();
		b.append("\n========================================");
		b.append("\n Resource Manager - Image Details");
		b.append("\n========================================");
		for (String key : imageKeys.keySet()) {
			b.append("\nGadget [" + key + "] - registered resources: " + imageKeys.get(key).size());
			for (Enum<?> resource : imageKeys.get(key).keySet()) {
				if (resource instanceof ImageSlot) {
					ImageSlot slot = (ImageSlot) resource;
					// A slot that has a key but no URL prints as 'null'.
					b.append("\n\t" + "{" + resource + "} -> " + "'" + getImageUrl(key, slot) + "'");
				}
			}
			b.append("\n");
		}
		b.append("\n========================================");
		System.out.println(b.toString());
	}

	public static void printSupportDetails() {
		StringBuffer b = new StringBuffer();
		b.append("\n========================================");
		b.append("\n Resource Manager - Support Details");
		b.append("\n========================================");
		for (String key : supportKeys.keySet()) {
			b.append("\nGadget [" + key + "] - registered resources: " + supportKeys.get(key).size());
			for (Enum<?> e : supportKeys.get(key).keySet()) {
				if (e instanceof SupportResource) {
					// getSupportUrls returns an empty array for a key without URLs, so such
					// entries print with no lines below them.
					String[] values = getSupportUrls(key, (SupportResource) e);
					b.append("\n\t" + "{" + e + "} ->");
					for (String url : values) {
						b.append("\n\t\t" + "'" + url + "'");
					}
				}
			}
			b.append("\n");
		}
		b.append("\n========================================");
		System.out.println(b.toString());
	}
	
	public static void printUsage() {
		StringBuffer b = new StringBuffer();
		b.append("\n========================================");
		b.append("\n Resource Manager - Usage");
		b.append("\n========================================");
		for (String key : keyUsages.keySet()) {
			// The list size is the number of keys that refer to this URL.
			b.append("\n" + keyUsages.get(key).size() + " references to [" + key + "]");
		}
		b.append("\n========================================");
		System.out.println(b.toString());
	}
	
	public static void printFiles() {
		StringBuffer b = new StringBuffer();
		b.append("\n========================================");
		b.append("\n Resource Manager - Files");
		b.append("\n========================================");
		for (String key : files.keySet()) {
			// Each stored path is shown next to its resolved absolute path.
			b.append("\n[" + key + "] -> " + files.get(key).getAbsolutePath());
		}
		b.append("\n========================================");
		System.out.println(b.toString());
	}
	
	public static void printImages() {
		StringBuffer b = new StringBuffer();
		b.append("\n========================================");
		b.append("\n Resource Manager - Images");
		b.append("\n========================================");
		for (String key : images.keySet()) {
			// An entry whose decode failed shows as null here.
			b.append("\n[" + key + "] -> " + images.get(key));
		}
		b.append("\n========================================");
		System.out.println(b.toString());
	}
	
	public static void printSketches() {
		StringBuffer b = new StringBuffer();
		b.append("\n========================================");
		b.append("\n Resource Manager - Sketches");
		b.append("\n========================================");
		for (String key : sketches.keySet()) {
			// Entries are keyed by the sketch's short name, as returned by the gadget type.
			b.append("\n[" + key + "] -> " + sketches.get(key));
		}
		b.append("\n========================================");
		System.out.println(b.toString());
	}
	
}
