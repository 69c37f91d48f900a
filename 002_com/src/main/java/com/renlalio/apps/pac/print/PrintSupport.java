/*
 * Holds the application's shared printing state in static fields: one request attribute set, the
 * selected print service and a single PageSetup that records paper, orientation and margins. The
 * static initializer looks up the default service and builds the PageSetup from stored
 * preferences, so both exist before any method runs. A dialog's choice comes back through
 * applyService or applySetup, which update the PageSetup and persist it. buildRequestAttributes
 * then copies the PageSetup into the shared attributes for the job. PageableJob hands that same
 * PageSetup to the printer for every page of a ReportPrintable.
 */
package com.renlalio.apps.pac.print;

import java.awt.Window;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.DialogTypeSelection;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;

import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.UiUtils;

/**
 * Centralize shared management of printing data
 */
public class PrintSupport {

  /**
   * Localized media names from the platform's print dialog resources. It stays null when the
   * reflective lookup fails, and getMediaDisplayName then falls back to the raw media name.
   */
  private static final ResourceBundle bundle;
  /**
   * Shared by every job: buildRequestAttributes returns this same instance rather than a new set,
   * so attributes added earlier, such as the dialog owner and job name, remain across calls.
   */
  private static final HashPrintRequestAttributeSet requestAttributes =
      new HashPrintRequestAttributeSet();
  private static final PageSetup pageSetup;

  /**
   * Replaced by applySetup and applyService, and may be null when the platform reports no default
   * service.
   */
  private static PrintService printService;

  static {
    String mediaBundle = "sun.print.resources.serviceui";
    ResourceBundle temp = null;
    // Reflection lets the same code run with or without the module system. With modules, the
    // bundle is loaded against the module that holds PrintService, and the standard DialogOwner
    // class is used.
    try {
      // Runtime with the module system
      Class<?> moduleClass = Class.forName("java.lang.Module");
      Object module = Class.class.getMethod("getModule").invoke(PrintService.class);
      temp =
          (ResourceBundle)
              ResourceBundle.class
                  .getMethod("getBundle", String.class, moduleClass)
                  .invoke(null, mediaBundle, module);
      addDialogOwner("javax.print.attribute.standard.DialogOwner");
    } catch (ClassNotFoundException ignored) {
      // Runtime without the module system
      temp = ResourceBundle.getBundle(mediaBundle);
      addDialogOwner("sun.print.DialogOwner");
    } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ignored) {
    }
    // Any other reflection failure leaves temp null, so bundle is null and no dialog owner
    // attribute is added.
    bundle = temp;
    // The service is looked up before PageSetup is built because its constructor matches stored
    // paper sizes against the media this service supports.
    printService = PrintServiceLookup.lookupDefaultPrintService();
    pageSetup = new PageSetup(printService);
  }

  /**
   * Asks for the native dialog and parents it to the main frame by building the named DialogOwner
   * class reflectively through its Window constructor.
   */
  private static void addDialogOwner(String className) {
    try {
      // Added first, so the native dialog request stays even if the owner class cannot be created.
      requestAttributes.add(DialogTypeSelection.NATIVE);
      requestAttributes.add(
          (Attribute)
              Class.forName(className).getConstructor(Window.class).newInstance(UiUtils.mainFrame()));
    } catch (ClassNotFoundException
        | NoSuchMethodException
        | IllegalAccessException
        | InvocationTargetException
        | InstantiationException ignored) {
      // Printing works without a dialog owner
    }
  }

  public static PrintService getPrintService() {
    return printService;
  }

  public static PageSetup getPageSetup() {
    return pageSetup;
  }

  /**
   * Records a choice made in a page setup dialog: the PageSetup recomputes its imageable area and
   * writes the values to preferences.
   */
  public static void applySetup(
      PrintService service, MediaSizeName mediaName, int orientation, Margins margins) {
    printService = service;
    pageSetup.setValues(mediaName, orientation, margins);
  }

  /**
   * Writes orientation, media, printable area and job title into the shared attribute set and
   * returns that set itself, not a copy.
   */
  public static PrintRequestAttributeSet buildRequestAttributes(String title) {
    pageSetup.saveToAttributes(requestAttributes, title);
    return requestAttributes;
  }

  /**
   * Reads back the orientation and media that a print dialog left in the shared attributes,
   * matches the media to what the service supports, and persists the result.
   */
  public static void applyService(PrintService service) {
    printService = service;
    pageSetup.loadFromAttributes(service, requestAttributes);
  }

  /**
   * Keeps only MediaSizeName values and drops other Media kinds such as trays; a null service
   * yields an empty list.
   */
  public static List<MediaSizeName> listMediaSizes(PrintService service) {
    List<MediaSizeName> ret = new ArrayList<>();
    if (service != null) {
      for (Media m : (Media[]) service.getSupportedAttributeValues(Media.class, null, null))
        if (m instanceof MediaSizeName) ret.add((MediaSizeName) m);
    }
    return ret;
  }

  /**
   * Picks the media whose size in points has the smallest sum of width and height differences; a
   * null list means the current service's media. Walking backwards with >= lets an earlier entry
   * win a tie. For w=612 and h=792, a Letter entry of 612 by 792 scores 0. An empty list returns
   * null, and media with no known size count as 0 by 0.
   */
  public static MediaSizeName findClosestMedia(List<MediaSizeName> mediaList, double w, double h) {
    if (mediaList == null) mediaList = listMediaSizes(printService);
    MediaSizeName closest = null;
    double distance = Double.MAX_VALUE;
    ListIterator<MediaSizeName> mediaIterator = mediaList.listIterator(mediaList.size());
    while (mediaIterator.hasPrevious()) {
      MediaSizeName mediaName = mediaIterator.previous();
      double[] mediaSize = getMediaSizeInPoints(mediaName);
      double dw = Math.abs(mediaSize[0] - w);
      double dh = Math.abs(mediaSize[1] - h);
      if (distance >= (dw + dh)) {
        distance = (dw + dh);
        closest = mediaName;
      }
    }
    return closest;
  }

  /**
   * Converts the named size from inches to points at 72 per inch, so 8.5 by 11 inches gives 612 by
   * 792; an unknown name gives 0 by 0.
   */
  public static double[] getMediaSizeInPoints(MediaSizeName mediaName) {
    MediaSize mediaSize = MediaSize.getMediaSizeForName(mediaName);
    float[] size = (mediaSize == null) ? new float[] {0, 0} : mediaSize.getSize(MediaSize.INCH);
    return new double[] {size[0] * 72.0, size[1] * 72.0};
  }

  /**
   * Looks the media name up in the dialog resource bundle. It keeps the raw name when the bundle
   * is null or has no such key, and null input returns null.
   */
  public static String getMediaDisplayName(MediaSizeName mediaName) {
    String ret = (mediaName == null) ? null : mediaName.toString();
    try {
      if (ret != null && bundle != null) ret = bundle.getString(ret);
    } catch (MissingResourceException ignored) {

    }
    return ret;
  }

  /**
   * A PageFormat that also remembers the chosen media and margins and keeps its Paper's size and
   * imageable area in step with them.
   */
  public static class PageSetup extends PageFormat {
    enum PageSetupKey {
      ORIENTATION,
      PAPER_NAME,
      PAPER_WIDTH,
      PAPER_HEIGHT
    }

    private MediaSizeName mediaName;
    private Margins margins;

    /**
     * Copies another page format. A PageSetup source passes on its media and margins, while a
     * plain PageFormat gets the current service's closest media and margins read from its
     * imageable area. The four padding values then go to the private setImageableArea as x, y,
     * width and height.
     */
    public PageSetup(PageFormat page, double tpadding, double rpadding, double bpadding, double lpadding) {
      setOrientation(page.getOrientation());
      Paper paper = page.getPaper();
      if (page instanceof PageSetup) {
        mediaName = ((PageSetup) page).getMediaName();
        margins = ((PageSetup) page).getMargins();
      } else {
        mediaName = findClosestMedia(null, paper.getWidth(), paper.getHeight());
        margins = new Margins(page);
      }
      setPaper(paper);
      setImageableArea(tpadding, rpadding, bpadding, lpadding);
    }

    /**
     * Rebuilt from stored preferences, with landscape and the default Paper size as fallbacks;
     * margins default to the default Paper's imageable area.
     */
    private PageSetup(PrintService service) {

      // Load the defaults from the saved preferences
      Preferences prefs = AppSettings.getPreferences(AppSettings.PrefScope.print);

      setOrientation(prefs.getInt(PageSetupKey.ORIENTATION.name(), PageFormat.LANDSCAPE));
      margins = new Margins(this, prefs);
      Paper paper = getPaper();

      double width = prefs.getDouble(PageSetupKey.PAPER_WIDTH.name(), paper.getWidth());
      double height = prefs.getDouble(PageSetupKey.PAPER_HEIGHT.name(), paper.getHeight());
      List<MediaSizeName> mediaList = PrintSupport.listMediaSizes(service);
      // The stored size gives a first guess. A stored paper name, compared without case, then
      // overrides it when a supported media has that display name.
      mediaName = PrintSupport.findClosestMedia(mediaList, width, height);

      // Find if a value was given and more closely match it
      String mediaPrefsName =
          prefs.get(PageSetupKey.PAPER_NAME.name(), PrintSupport.getMediaDisplayName(mediaName));
      for (MediaSizeName m : mediaList) {
        if (PrintSupport.getMediaDisplayName(m).equalsIgnoreCase(mediaPrefsName)) {
          mediaName = m;
          break;
        }
      }
      // Resizes the Paper to the chosen media and applies the margins before first use.
      updateImageableArea();
    }

    public MediaSizeName getMediaName() {
      return mediaName;
    }

    public Margins getMargins() {
      return margins;
    }

    /**
     * Media and margins are assigned before updateImageableArea, which reads both. Preferences are
     * saved last, so they hold the updated Paper size.
     */
    private void setValues(MediaSizeName mediaName, int orientation, Margins m) {
      this.mediaName = mediaName;
      setOrientation(orientation);
      this.margins = m;
      updateImageableArea();
      savePreferences();
    }

    private void loadFromAttributes(PrintService service, AttributeSet attributes) {

      // Attempt to load everything from the attributes
      OrientationRequested o = (OrientationRequested) attributes.get(OrientationRequested.class);
      // Any orientation other than the two landscape values, including a missing attribute,
      // becomes portrait.
      setOrientation(
          (o == OrientationRequested.LANDSCAPE)
              ? PageFormat.LANDSCAPE
              : ((o == OrientationRequested.REVERSE_LANDSCAPE)
                  ? PageFormat.REVERSE_LANDSCAPE
                  : PageFormat.PORTRAIT));

      // Reset the media size to match the closest in the list
      Attribute value = attributes.get(Media.class);
      // The media is left unchanged when the attributes hold no MediaSizeName. An unsupported size
      // is replaced by the service's closest supported one.
      if (value instanceof MediaSizeName) {
        MediaSizeName mediaTest = (MediaSizeName) value;
        List<MediaSizeName> mediaList = PrintSupport.listMediaSizes(service);
        if (mediaList.contains(mediaTest)) mediaName = mediaTest;
        else {
          double[] size = PrintSupport.getMediaSizeInPoints(mediaTest);
          mediaName = findClosestMedia(mediaList, size[0], size[1]);
        }
      }

      updateImageableArea();
      savePreferences();
    }

    /**
     * Orientation is always written. Media and printable area are written only when a media is
     * chosen, and the job name only when, in addition, name is not null.
     */
    private void saveToAttributes(AttributeSet attributes, String name) {

      // Save everything to the attributes
      int o = getOrientation();
      attributes.add(
          (o == PageFormat.LANDSCAPE)
              ? OrientationRequested.LANDSCAPE
              : ((o == PageFormat.REVERSE_LANDSCAPE)
                  ? OrientationRequested.REVERSE_LANDSCAPE
                  : OrientationRequested.PORTRAIT));
      if (mediaName != null) {

        attributes.add(mediaName);

        Paper paper = getPaper();
        // Paper coordinates are in points, so dividing by 72 gives inches: an imageable X of 72
        // becomes 1.0.
        float x = (float) (paper.getImageableX() / 72.0);
        float y = (float) (paper.getImageableY() / 72.0);
        float w = (float) (paper.getImageableWidth() / 72.0);
        float h = (float) (paper.getImageableHeight() / 72.0);
        attributes.add(new MediaPrintableArea(x, y, w, h, MediaPrintableArea.INCH));

        if (name != null) attributes.add(new JobName(name, null));
      }
    }

    /**
     * The Paper takes the media's unrotated size, while getWidth and getHeight follow the
     * orientation, so margins are applied to the page as seen. For landscape Letter with 72-point
     * margins, w=792 and h=612, giving an area at 72,72 of 648 by 468.
     */
    private void updateImageableArea() {

      // Set the paper size to match the new one
      double[] size = PrintSupport.getMediaSizeInPoints(mediaName);
      Paper paper = getPaper();
      paper.setSize(size[0], size[1]);
      setPaper(paper);

      // Set the imageable area
      double w = getWidth(), h = getHeight();
      // Margins are truncated to whole points here.
      int t = margins.getTopPoints();
      int b = margins.getBottomPoints();
      int l = margins.getLeftPoints();
      setImageableArea(l, t, w - l - margins.getRightPoints(), h - t - b);
    }

    /**
     * Paper stores its imageable area in unrotated paper coordinates. Mapping the rectangle
     * through the orientation matrix and taking its bounds converts page-space values to that
     * form.
     */
    private void setImageableArea(double x, double y, double w, double h) {
      // Transform using the matrix so that rotation is handled
      Rectangle2D.Double rectangle = new Rectangle2D.Double(x, y, w, h);
      AffineTransform transform = new AffineTransform(getMatrix());
      Rectangle2D bounds = transform.createTransformedShape(rectangle).getBounds2D();
      Paper paper = getPaper();
      paper.setImageableArea(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
      setPaper(paper);
    }

    /**
     * Orientation is always stored. Paper name, margins and size are stored only when a media is
     * set, so the private constructor can restore them at a later start.
     */
    private void savePreferences() {

      Preferences prefs = AppSettings.getPreferences(AppSettings.PrefScope.print);

      prefs.putInt(PageSetupKey.ORIENTATION.name(), getOrientation());
      if (mediaName != null) {

        // Put the paper name
        prefs.put(PageSetupKey.PAPER_NAME.name(), PrintSupport.getMediaDisplayName(mediaName));

        // Save the margins
        margins.savePreferences(prefs);

        // Put the paper size
        Paper paper = getPaper();
        prefs.putDouble(PageSetupKey.PAPER_WIDTH.name(), paper.getWidth());
        prefs.putDouble(PageSetupKey.PAPER_HEIGHT.name(), paper.getHeight());
      }
    }
  }

  /**
   * Page margins kept in points at 72 per inch, with one inch on each side by default.
   */
  public static class Margins {
    enum MarginKey {
      TOP_MARGIN,
      LEFT_MARGIN,
      BOTTOM_MARGIN,
      RIGHT_MARGIN
    }

    private double topMargin = 72.0;
    private double leftMargin = 72.0;
    private double bottomMargin = 72.0;
    private double rightMargin = 72.0;

    /**
     * Takes inches as text and scales the one-inch default, so "0.5" becomes 36 points; text that
     * is not a number throws NumberFormatException.
     */
    public Margins(String top, String left, String bottom, String right) {
      topMargin *= Double.parseDouble(top);
      leftMargin *= Double.parseDouble(left);
      bottomMargin *= Double.parseDouble(bottom);
      rightMargin *= Double.parseDouble(right);
    }

    /**
     * Derives the margins from the page's imageable area: a width of 612, an imageable X of 72 and
     * an imageable width of 468 leave a right margin of 72.
     */
    private Margins(PageFormat page) {
      topMargin = page.getImageableY();
      leftMargin = page.getImageableX();
      bottomMargin = page.getHeight() - topMargin - page.getImageableHeight();
      rightMargin = page.getWidth() - leftMargin - page.getImageableWidth();
    }

    private Margins(PageFormat page, Preferences prefs) {
      // Load default margins from the saved page
      this(page);
      // Then override with whatever is in the preferences
      topMargin = prefs.getDouble(MarginKey.TOP_MARGIN.name(), topMargin);
      leftMargin = prefs.getDouble(MarginKey.LEFT_MARGIN.name(), leftMargin);
      bottomMargin = prefs.getDouble(MarginKey.BOTTOM_MARGIN.name(), bottomMargin);
      rightMargin = prefs.getDouble(MarginKey.RIGHT_MARGIN.name(), rightMargin);
    }

    /**
     * Returns inches as text, so 36 points gives "0.5".
     */
    public String getTopInches() {
      return Double.toString(topMargin / 72.0);
    }

    public String getLeftInches() {
      return Double.toString(leftMargin / 72.0);
    }

    public String getBottomInches() {
      return Double.toString(bottomMargin / 72.0);
    }

    public String getRightInches() {
      return Double.toString(rightMargin / 72.0);
    }

    /**
     * Point values drop any fraction, so 36.9 becomes 36.
     */
    public int getTopPoints() {
      return (int) topMargin;
    }

    public int getLeftPoints() {
      return (int) leftMargin;
    }

    public int getBottomPoints() {
      return (int) bottomMargin;
    }

    public int getRightPoints() {
      return (int) rightMargin;
    }

    private void savePreferences(Preferences prefs) {
      prefs.putDouble(MarginKey.TOP_MARGIN.name(), topMargin);
      prefs.putDouble(MarginKey.LEFT_MARGIN.name(), leftMargin);
      prefs.putDouble(MarginKey.BOTTOM_MARGIN.name(), bottomMargin);
      prefs.putDouble(MarginKey.RIGHT_MARGIN.name(), rightMargin);
    }
  }

  /**
   * Presents one ReportPrintable with the shared PageSetup for every page. The page count is left
   * unknown, so the printer job keeps asking for pages until the printable reports there are no
   * more.
   */
  public static class PageableJob implements Pageable {
    private Printable printable;

    public PageableJob(ReportPrintable printable) {
      this.printable = printable;
      // Names the job by writing into the shared request attributes, which replaces any JobName
      // set earlier.
      PrintSupport.requestAttributes.add(new JobName(printable.getName(), null));
    }

    @Override
    public int getNumberOfPages() {
      return UNKNOWN_NUMBER_OF_PAGES;
    }

    @Override
    public PageFormat getPageFormat(int pageIndex) {
      // Returns the live shared object, so setup changes made before printing apply to every page.
      return PrintSupport.pageSetup;
    }

    @Override
    public Printable getPrintable(int pageIndex) {
      return printable;
    }
  }
}
