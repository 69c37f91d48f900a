package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorContent;
import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.pac.editor.ladder.LadderEditorPanel;
import com.renlalio.apps.pac.ui.RangeTextField;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.apps.undo.Toggle;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.hmi.GadgetData;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcBcd16;
import com.renlalio.common.model.tag.AdcBcd32;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcInt16;
import com.renlalio.common.model.tag.AdcInt32;
import com.renlalio.common.model.tag.AdcUint16;
import com.renlalio.common.model.tag.AdcUint32;
import com.renlalio.common.model.tag.AdcUint8;

import java.awt.BasicStroke;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import unnamed.GadgetLibrary.GadgetType;

/**
 * The base class for the gadgets used in the HMI editor.
 * 
 * This class holds the information needed to render the gadget in the editor
 * and the metadata used when writing the HTML files. It contains helper methods
 * for simple manipulation of a gadget, and also abstract methods for painting.
 */
abstract public class GadgetBase extends ImageComponent {

  private boolean needsRepaint = false;
  private Image cachedImage;

  /**
   * Attributes
   */
  // the unique identifier for this gadget
  private final UUID uuid;

  // the settings of this gadget
  public GadgetData gadgetData = null;
  protected TagSelectorPanel tagSelector = null;
  protected String[] tagOptions = null;

  // Option lists
  protected String[] setActionNames = { setText, resetText, momentaryText,
      toggleText,
      pulseOnOffText, pulseOffOnText };

  /**
   * These instance arrays copy the static text references when each gadget is built. Reassigning a
   * static text later leaves existing gadgets' arrays unchanged.
   */
  protected String[] pressEventNames = { onPressText, onReleaseText,
      onPressTimeText };

  protected String[] pressEventAllNames = { emptyText, onPressText,
      onReleaseText,
      onPressTimeText };

  protected String[] borderStyleNames = { noneText, solidText, dottedText,
      dashedText };

  protected String[] borderStyleNamesDashed = { solidText, dottedText,
      dashedText };

  protected String[] fontNames = { "Arial", "Bernard MT Condensed", "Consolas",
      "Helvetica", "Tahoma", "Times New Roman" };

  protected String[] transparentColorNames = { transparentText, colorText };

  protected String[] setResetNames = { setOption, resetOption };

  /**
   * getLabels runs once when GadgetBase is initialized, which also initializes these enum types.
   */
  protected static String[] plumbingOptionNames = AnalogGauge.GaugeOrientation
      .getLabels();

  protected static String[] colorOptionNames = BarcodeGadget.BarcodeFormat
      .getLabels();

  protected static String[] borderOptionNames = ProgressBarGadget.ProgressLabelStyle
      .getLabels();

  protected static String[] fontOptionNames = SpinnerGadget.SpinnerOrientation
      .getLabels();

  protected static String[] fontOptionNamesAlt = SpinnerGadget.SpinnerStyle
      .getLabels();

  private TypeList pipeTypes = null;
  private LockedDesktopBorder colorThemeHolder = null;

  protected Point location = null;
  protected GadgetType gadgetType;
  /** Set when the style applied needs the gadget redrawn with rounded corners. */
  protected boolean dirty;
  /** The rotation shown while the gadget is flagged, before it is applied. */
  protected int previewRotation;
  protected LinkedList<GadgetProperty> userProperties = null;
  protected boolean allowRotation = true;
  protected boolean hasRoute = false;

  public String tagcodeDirectory = null;

  // folder names
  public static String editorImageFolder = File.separator + "C"
      + File.separator
      + "editor_images" + File.separator;

  private static ImageIcon lockedIcon = new ImageIcon(
      ResourceLoader.loadImageResource("apps/images/locked_desktop.png"));

  // fully transparent color
  protected final static Color transparentColor = new Color(0, 0, 0, 0);

  public static String setText = "Set";
  public static String resetText = "Reset";
  public static String momentaryText = "Momentary";
  public static String toggleText = "Toggle";
  public static String pulseOnOffText = "Pulse (On-Off)";
  public static String pulseOffOnText = "Pulse (Off-On)";
  public static String incrementText = "Increment";
  public static String decrementText = "Decrement";

  public static String setOption = "Set";
  public static String resetOption = "Reset";

  public static String noneText = "None";
  public static String solidText = "Solid";
  public static String dottedText = "Dotted";
  public static String dashedText = "Dashed";
  public static String doubleText = "Double";
  public static String grooveText = "Groove";

  public static String autoText = "Auto";
  public static String manualText = "Manual";
  public static String emptyText = "";

  public static String onPressText = "On Press";
  public static String onReleaseText = "On Release";
  public static String onPressTimeText = "On Press Time";
  public static String toggleOption = "Toggle";
  public static String momentaryOption = "Momentary";
  public static String negateText = "Negate";
  public static String dateOnlyText = "Date Only";
  public static String timeOnlyText = "Time Only";
  public static String dateAndTimeText = "Date and Time";
  private String[] dateTimeFormats = { dateOnlyText, timeOnlyText,
      dateAndTimeText };
  public static String hhmmFormat = "HH:MM";
  public static String hhmmssFormat = "HH:MM:SS";

  private String[] timeFormats = { hhmmFormat, hhmmssFormat };

  public static String mmddyyFormat = "MM/DD/YY";
  public static String ddmmyyFormat = "DD/MM/YY";
  public static String yyyymmddFormat = "YYYY/MM/DD";
  public static String ddmmyyyyFormat = "DD/MM/YYYY";

  private String[] dateFormats = { mmddyyFormat, ddmmyyFormat, yyyymmddFormat,
      ddmmyyyyFormat };

  public static String mmddyyHhmmFormat = "MM/DD/YY HH:MM";
  public static String ddmmyyHhmmFormat = "DD/MM/YY HH:MM";
  public static String yyyymmddHhmmFormat = "YYYY/MM/DD HH:MM";
  public static String ddmmyyyyHhmmFormat = "DD/MM/YYYY HH:MM";
  public static String mmddyyHhmmssFormat = "MM/DD/YY HH:MM:SS";
  public static String ddmmyyHhmmssFormat = "DD/MM/YY HH:MM:SS";
  public static String yyyymmddHhmmssFormat = "YYYY/MM/DD HH:MM:SS";
  public static String ddmmyyyyHhmmssFormat = "DD/MM/YYYY HH:MM:SS";

  private String[] dateTimeFormatsFull = { mmddyyHhmmFormat, ddmmyyHhmmFormat,
      yyyymmddHhmmFormat,
      ddmmyyyyHhmmFormat, mmddyyHhmmssFormat, ddmmyyHhmmssFormat,
      yyyymmddHhmmssFormat,
      ddmmyyyyHhmmssFormat };

  public static String goToPageText = "Go To Page";
  public static String previousPageText = "Previous Page";
  public static String nextPageText = "Next Page";
  public static String loginText = "Login";
  public static String logoutText = "Logout";
  public static String callSystemScreenText = "Call System Screen";
  public static String enableRemoteAccessText = "Enable Remote Access";
  public static String screenCleanText = "Screen Clean";
  public static String alphanumericText = "Alphanumeric";
  public static String numericText = "Numeric";

  private String[] navigationActions = { goToPageText, previousPageText,
      nextPageText,
      loginText, logoutText, callSystemScreenText, enableRemoteAccessText,
      screenCleanText };

  private String[] inputTypes = { alphanumericText, numericText };

  public static String blankText = "";
  public static String blankText2 = "";
  public static String blankText3 = "";
  public static String transparentText = "Transparent";
  public static String colorText = "Color";
  public static String noPulseText = "No Pulse";

  // Visibility / enable condition options
  public static String greaterText = "Greater";
  public static String lessText = "Less";
  public static String bitText = "Bit";
  public static String rangeText = "Range";
  public static String visibleText = "Visible";
  public static String enabledText = "Enabled";

  // Visibility / enable condition sub-options
  public static String lowText = "Low";
  public static String highText = "High";
  public static String inclusiveText = "Inclusive";
  public static String exclusiveText = "Exclusive";

  // Colors
  public static String cssText = "CSS";
  public static String customImageSetText = "Custom Image Set";
  public static String greenOption = "Green";
  public static String redOption = "Red";

  // Orientation options
  public static String leftText = "Left";
  public static String centerText = "Center";
  public static String rightText = "Right";
  public static String topText = "Top";
  public static String middleText = "Middle";
  public static String bottomText = "Bottom";

  public static String greenColor = "Green";
  public static String redColor = "Red";
  public static String blueColor = "Blue";
  public static String yellowColor = "Yellow";
  public static String greyColor = "Grey";

  public static String topUpper = "TOP";
  public static String bottomUpper = "BOTTOM";

  public static String tagOptionText = "Tag Option";
  public static String rangeOptionText = "Range Option";

  public static String topAlignText = "Top";
  public static String bottomAlignText = "Bottom";
  public static String leftAlignText = "Left";
  public static String rightAlignText = "Right";
  public static String centerAlignText = "Center";
  public static String leadingZerosText = "Leading Zeros";
  public static String leadingSpacesText = "Leading Spaces";
  public static String trailingSpacesText = "Trailing Spaces";
  public static String cpuTagText = "Directly from CPU Tag";
  public static String percentOfMaxText = "Percentage of max value";

  // folder names
  private static String amCommercialPath = "amcommercial/";
  private static String tagcodeCommonPath = "tagcode/common/";
  private static String jsPath = "js/";
  private static String cssPath = "css/";

  protected WidgetStyleMetrics foregroundResources = null;

  private String[] speedOptions = null;
  private String[] speedOptionsAlt = null;
  private String[] autoManualOptions = { GadgetBase.autoText,
      GadgetBase.manualText };
  private String[] lowHighOptions = { GadgetBase.lowText, GadgetBase.highText };

  private String[] inclusiveExclusiveOptions = { GadgetBase.inclusiveText,
      GadgetBase.exclusiveText };

  protected String[] emptyOptions = new String[0];

  private String[] tagOrPercentOptions = { GadgetBase.cpuTagText,
      GadgetBase.percentOfMaxText };

  private String[] numberedOptions = { "1", "2" };

  private String[] tagRangeOptions = { GadgetBase.tagOptionText,
      GadgetBase.rangeOptionText };

  private String[] topBottomOptions = { GadgetBase.topAlignText,
      GadgetBase.bottomAlignText };

  private String[] allEdgeOptions = { GadgetBase.topAlignText,
      GadgetBase.bottomAlignText, GadgetBase.leftAlignText,
      GadgetBase.rightAlignText };

  private String[] horizontalAlignOptions = { GadgetBase.leftText,
      GadgetBase.centerText, GadgetBase.rightText };

  private String[] verticalAlignOptions = { GadgetBase.topText,
      GadgetBase.middleText, GadgetBase.bottomText };

  private String[] paddingOptions = { GadgetBase.centerAlignText, GadgetBase.leadingZerosText, GadgetBase.leadingSpacesText, GadgetBase.trailingSpacesText };

  private String[] topBottomOptionsAlt = { GadgetBase.topAlignText,
      GadgetBase.bottomAlignText };

  /**
   * Starts as "", so the first non-empty option applied always fires the resource event.
   */
  private String currentForegroundOption = "";
  private boolean unusedFlag = false;

  /**
   * Constructor
   * 
   * @param pointLocation
   *          the location to place the gadget
   * @param type
   *          the type of the gadget
   */
  public GadgetBase(Point pointLocation, GadgetLibrary.GadgetType type) {
    // get a uuid
    uuid = UUID.randomUUID();

    // store the gadget name
    gadgetData = new GadgetData(type.getName());

    // This overridable call runs before any subclass constructor body. foregroundResources is
    // still null here, so the answer comes from the superclass. Overrides would see their own
    // fields unset.
    if (hasAspectConstraint()) {
      dirty = true;
    }

    // add the default properties that all gadgets have
    userProperties = new LinkedList<GadgetProperty>();
    userProperties.add(GadgetProperty.THEME);
    userProperties.add(GadgetProperty.USER_DEF_NAME);
    userProperties.add(GadgetProperty.USER_DEF_COMMENT);
    userProperties.add(GadgetProperty.LOCK_MOVE_RESIZE);

    // Page selection gadgets start with links to the open editor tabs.
    if (type == GadgetType.TABBED_CONTROL_PAGE_SELECTION ||
        type == GadgetType.CONTROL_PAGE_SELECTION) {
      // Needs the HmiEditorWindow instance to exist when a page selection gadget is built.
      String[] tabNames = HmiEditorWindow.getInstance().getActiveEditorTabNames();
      gadgetData.setNavigationLinks(tabNames);
    }

    // init the tag selector
    tagSelector = new TagSelectorPanel();

    // set a default size and init the gadget type
    defaultSize = new Dimension(50, 50);
    // gadgetData must already exist, because initType sets its press event and gadget id.
    initType(type);

    // set the location
    setLocationPoint(pointLocation);

    // the base tagcode directory
    tagcodeDirectory = new File(AdcSystem.getProvisionFilesFolder(), "tagcode")
        .getPath() + File.separator;

    setResizable(true);

    // refresh backing store
    ResourceManager.loadAll(this);
  }

  /**
   * Performs some one time initialization that is shared by most
   * types of gadgets.
   * 
   * @param type
   *          the type of gadget
   */
  private void initType(GadgetLibrary.GadgetType type) {

    // set up the speed options
    speedOptions = new String[] { greaterText, lessText, bitText, rangeText, visibleText };
    speedOptionsAlt = new String[] { greaterText, lessText, bitText, rangeText, enabledText };

    // load the image from the resource type
    setImageWithFallback(type.getImage(), type.getSketchImage());

    // store the type
    gadgetType = type;

    // set the pipeTypes
    pipeTypes = new TypeList();

    // init
    gadgetData.setPressEvent(pressEventAllNames[0]);
    // An id already present in gadgetData is kept. Only otherwise is a new one taken from
    // HMIDataManager.
    int id = gadgetData.hasGadgetId() ? gadgetData.getGadgetId()
        : HMIDataManager.getInstance().allocateGadgetId();
    gadgetData.setGadgetId(id);
  }

  /**
   * @return the gadgetData
   */
  public void setPreviewRotation(int rotation) {
    previewRotation = rotation;
  }

  public int getPreviewRotation() {
    return previewRotation;
  }

  public GadgetData getGadgetData() {
    return gadgetData;
  }

  /**
   * Set the gadget data.
   * 
   * @param gadgetData
   *          The gadgetData to set.
   */
  public void setGadgetData(GadgetData gadgetData) {
    // set the new data
    this.gadgetData = gadgetData;

    // refresh backing store
    ResourceManager.loadAll(this);

    if (hasEditorImage()) {
      setImagePath(getEditorImagePath());
    } else if (isPanelGadget() && getBackgroundImagePath() != null) {
      setImagePath(getBackgroundImagePath());
    } else if (this instanceof AbstractPipeGadget) {
      if (getBackgroundImagePath().equals(""))
        ((AbstractPipeGadget) this).reloadImage();
      setImagePath(getBackgroundImagePath());
    }

    // Reload the urls from what is saved in the options
    applyForegroundOption(gadgetData.getForegroundOption());

    // Reload the size from the gadget data
    setDefaultSize(new Dimension(gadgetData.getWidth(), gadgetData.getHeight()));
  }

  /**
   * Only the first write tag decides the range. With no write tag, or with an initial value that
   * is not one of the integer or BCD types listed, the value is accepted.
   */
  public boolean verifyValue(Object value) {
    boolean isOK = true;

    AdcDataOperand opr = gadgetData.getWriteTagList().size() > 0 ? gadgetData.getWriteTagList().get(0) : null;
    AdcDataType dataType = opr != null ? opr.getTag().getInitValue() : null;

    RangeTextField valueField = null;
    if (dataType instanceof AdcUint8) {
      valueField = new RangeTextField(((AdcUint8) dataType));
    } else if (dataType instanceof AdcUint16) {
      valueField = new RangeTextField(((AdcUint16) dataType));
    } else if (dataType instanceof AdcUint32) {
      valueField = new RangeTextField(((AdcUint32) dataType));
    } else if (dataType instanceof AdcInt16) {
      valueField = new RangeTextField(((AdcInt16) dataType));
    } else if (dataType instanceof AdcInt32) {
      valueField = new RangeTextField(((AdcInt32) dataType));
    } else if (dataType instanceof AdcBcd16) {
      valueField = new RangeTextField(((AdcBcd16) dataType));
    } else if (dataType instanceof AdcBcd32) {
      valueField = new RangeTextField(((AdcBcd32) dataType));
    }
    if (valueField != null) {
      // value + "" turns null into the text "null".
      valueField.setText(value + "");
      // Errors from verify are shown with the HMI editor content as parent.
      valueField.setMessageParent(HmiEditorWindow.getInstance().getContent());
      isOK = valueField.verify();
    }

    return isOK;
  }

  /**
   * Broadcast that this object morphed into another one.
   */
  public void fireMorphed(String newDefinition) {
    firePropertyChange("Gadge_Morphed", getGadgetData().getDefinition(), newDefinition);
  }

  public String[] getHorizontalAlignOptions() {
    return horizontalAlignOptions;
  }

  public String[] getVerticalAlignOptions() {
    return verticalAlignOptions;
  }

  public String[] getTopBottomOptions() {
    return topBottomOptionsAlt;
  }

  public String[] getPaddingOptions() {
    return paddingOptions;
  }

  public String[] getInputTypes() {
    return inputTypes;
  }

  public String getEditorImagePath() {
    return ResourceManager.getImageUrl(this, ImageSlot.EDITOR);
  }

  public String getBackgroundImagePath() {
    return ResourceManager.getImageUrl(this, ImageSlot.BACKGROUND);
  }

  public String getBackgroundImageName() {
    return ResourceManager.getImageUrl(this, ImageSlot.BACKGROUND_NAME);
  }

  public String getRenderedBackgroundImageName() {
    return ResourceManager.getImageUrl(this, ImageSlot.BACKGROUND_RENDER);
  }

  public String getForegroundImageUrl() {
    return ResourceManager.getImageUrl(this, ImageSlot.FOREGROUND);
  }

  public String getForegroundImageLitUrl() {
    return ResourceManager.getImageUrl(this, ImageSlot.FOREGROUND_LIT);
  }

  public String getForegroundImagePressedUrl() {
    return ResourceManager.getImageUrl(this, ImageSlot.FOREGROUND_PRESSED);
  }

  public String getForegroundImagePressedLitUrl() {
    return ResourceManager.getImageUrl(this, ImageSlot.FOREGROUND_PRESSED_LIT);

  }

  public List<String> getEmptyStringList() {
    return Collections.emptyList();
  }

  public void setGroupId(int groupId) {
    gadgetData.setGadgetGroupId(groupId);
  }

  public void resetGroupId() {
    gadgetData.resetGadgetGroupId();
  }

  /**
   * True when the forward page URL equals pageName (contains plus equal length), or when any
   * navigation link is a substring of pageName. Links {"Main"} match "MainMenu", and an empty link
   * matches every name.
   */
  public boolean hasNavigationLink(String pageName) {
    boolean found = false;

    // Checks the older-style forwardPage URL
    String url = gadgetData.getForwardPageURL();
    String[] links = gadgetData.getNavigationLinks();

    // check the url first
    if (url != null && url.contains(pageName) && url.length() == pageName.length())
      found = true;

    // check the other link list second
    if (links != null && Arrays.stream(links).parallel().anyMatch(pageName::contains))
      found = true;

    return found;
  }

  public void replaceNavigationLink(String oldName, String newName) {
    // Checks the older-style forwardPage URL
    String url = gadgetData.getForwardPageURL();
    String[] links = gadgetData.getNavigationLinks();

    // check the url first
    if (url != null && url.contains(oldName) && url.length() == oldName.length())
      GadgetProperty.FORWARD_TO_PAGE.writeValue(Arrays.asList(this), null, newName);

    // check the other link list second
    if (links != null && Arrays.stream(links).parallel().anyMatch(oldName::contains)) {
      // The substring test above only gates this step. Replacement needs an element equal to
      // oldName, and indexOf finds only the first one. links, as returned by getNavigationLinks,
      // is changed in place and then passed to NAVIGATION_LINKS.writeValue.
      int index = Arrays.asList(links).indexOf(oldName);
      if (index != -1) {
        links[index] = newName;
        GadgetProperty.NAVIGATION_LINKS.writeValue(Arrays.asList(this), null, links);
      }
    }
  }

  public String[] getNavigationActions() {
    return dateTimeFormats;
  }

  public String[] getDateFormats() {
    return dateFormats;
  }

  public String[] getTimeFormats() {
    return timeFormats;
  }

  public String[] getDateTimeFormats() {
    return dateTimeFormatsFull;
  }

  public String[] getNavigationActionsList() {
    return navigationActions;
  }

  public String[] getTagRangeOptions() {
    return tagRangeOptions;
  }

  public String[] getTopBottomRangeOptions() {
    return topBottomOptions;
  }

  public String[] getTransparentColorOptions() {
    return transparentColorNames;
  }

  public String[] getBorderStyleOptions() {
    return borderStyleNames;
  }

  public String[] getDashedBorderOptions() {
    return borderStyleNamesDashed;
  }

  public String getPressEventName() {
    return pressEventToHtml(gadgetData.getPressEvent());
  }

  /**
   * name must be non-null. "On Press", the empty default set in initType, and any unknown name all
   * map to "mousedown". "On Press Time" maps to it as well.
   */
  private String pressEventToHtml(String name) {
    if (name.equals(GadgetBase.onReleaseText))
      return "mouseup";

    if (name.equals(GadgetBase.toggleOption))
      return "toggle";

    if (name.equals(GadgetBase.onPressTimeText))
      return "mousedown";

    if (name.equals(GadgetBase.momentaryOption))
      return "momentary";

    if (name.equals(GadgetBase.negateText))
      return "negate";

    return "mousedown";
  }

  public String[] getVisibilityTypes() {
    String[] tagList;

    // If this is based on a single bit
    if (GadgetBase.bitText.equals(gadgetData.getVisibility())) {
      tagList = tagNamesFor(new TagDataTypeMap(DataArrayKind.BOOLEAN_ALL));
    } else {
      tagList = tagNamesFor(new TagDataTypeMap(DataArrayKind.NUMBER_ALL));
    }

    return tagList;
  }

  public TagDataTypeMap getVisibilityQuery() {
    // If this is based on a single bit
    if (GadgetBase.bitText.equals(gadgetData.getVisibility())) {
      return new TagDataTypeMap(DataArrayKind.BOOLEAN_ALL);
    } else {
      return new TagDataTypeMap(DataArrayKind.NUMBER_ALL);
    }
  }

  public String[] getEnabledTypes() {
    String[] tagList = null;

    // If this is based on a single bit
    if (GadgetBase.bitText.equals(gadgetData.getEnabled())) {
      tagList = tagNamesFor(new TagDataTypeMap(DataArrayKind.BOOLEAN_ALL));
    } else {
      tagList = tagNamesFor(new TagDataTypeMap(DataArrayKind.NUMBER_ALL));
    }

    return tagList;
  }

  public TagDataTypeMap getEnabledQuery() {
    // If this is based on a single bit
    if (GadgetBase.bitText.equals(gadgetData.getEnabled())) {
      return new TagDataTypeMap(DataArrayKind.BOOLEAN_ALL);
    } else {
      return new TagDataTypeMap(DataArrayKind.NUMBER_ALL);
    }
  }

  /**
   * With a bit condition, the gadget is shown only when visibleByBit is "Low". Otherwise it is
   * hidden only when the range option is "Inclusive".
   */
  public boolean isShownInDesigner() {
    boolean vis = true;

    // This determines what the designer sees.
    if (GadgetBase.bitText.equals(getGadgetData().getVisibility())) {
      vis = GadgetBase.lowText.equals(getGadgetData().getVisibleByBit());
    } else {
      vis = !GadgetBase.inclusiveText.equals(getGadgetData().getVisibleRangeOption());
    }

    return vis;
  }

  /**
   * With a bit condition, the gadget is enabled only when enableByBit is "Low". Otherwise it is
   * enabled only when the range option is "Inclusive".
   */
  public boolean isEnabledInDesigner() {
    boolean enabled = true;

    if (GadgetBase.bitText.equals(getGadgetData().getEnabled())) {
      enabled = GadgetBase.lowText.equals(getGadgetData().getEnableByBit());
    } else {
      enabled = GadgetBase.inclusiveText.equals(getGadgetData().getEnableRangeOption());
    }

    return enabled;
  }

  public String[] getSpeedOptions() {
    return speedOptions;
  }

  public String[] getAutoManualOptions() {
    return autoManualOptions;
  }

  public String[] getSpeedOptionsAlt() {
    return speedOptionsAlt;
  }

  public String[] getLowHighOptions() {
    return lowHighOptions;
  }

  public String[] getInclusiveExclusiveOptions() {
    return inclusiveExclusiveOptions;
  }

  public String[] getTagOrPercentOptions() {
    return tagOrPercentOptions;
  }

  public String[] getNumberedOptions() {
    return numberedOptions;
  }

  public String[] getEmptyOptions() {
    return emptyOptions;
  }

  public WidgetStyleMetrics getForegroundResources() {
    return foregroundResources;
  }

  public boolean getAllowRotation() {
    return allowRotation;
  }

  /**
   * @return The option names for a SetReset button.
   */
  public String[] getSetResetOptions() {
    return setResetNames;
  }

  /**
   * @return The option names for a Set button.
   */
  public String[] getSetTextOptions() {
    return setActionNames;
  }

  /**
   * @return The static list of plumbing options.
   */
  public String[] getPlumbingOptions() {
    return plumbingOptionNames;
  }

  /**
   * @return The static list of additional color options.
   */
  public String[] getColorOptionNames() {
    return colorOptionNames;
  }

  /**
   * @return The static array of border options.
   */
  public String[] getBorderOptions() {
    return borderOptionNames;
  }

  /**
   * @return The font family names.
   */
  public String[] getFontOptions() {
    return fontNames;
  }

  /**
   * @return The string[] of font options names.
   */
  public String[] getFontOptionNames() {
    return fontOptionNames;
  }

  /**
   * @return The string[] of alt font options names.
   */
  public String[] getFontOptionNamesAlt() {
    return fontOptionNamesAlt;
  }

  /**
   * @return The array of press event string options.
   */
  public String[] getPressEventOptions() {
    return pressEventAllNames;
  }

  /**
   * A momentary action removes "On Release". The field is replaced on every call.
   */
  public String[] getPressEventChoices() {
    // Based on whether the action is by momentary or not, return the appropriate options
    if (momentaryText.equals(gadgetData.getAction()))
      pressEventNames = new String[] { onPressText, onPressTimeText };
    else
      pressEventNames = new String[] { onPressText, onReleaseText, onPressTimeText };

    return pressEventNames;
  }

  /**
   * Returns the available tag names of the specified type.
   * 
   * @return The names of available tags.
   */
  public String[] tagNamesFor(TagDataTypeMap model) {
    // A leading blank entry is added exactly when allowRotation is false.
    return tagNamesFor(model, !allowRotation);
  }

  /**
   * Returns all available tag names of the specified type.
   * 
   * @param model
   *          An array data model specification.
   * @param insertBlank
   *          true if insert a blank at the beginning of the array; otherwise, false.
   * @return The array of tag names.
   */
  protected String[] tagNamesFor(TagDataTypeMap model, boolean insertBlank) {
    TagLimit limit = new TagLimit(model, null, false);
    Vector<String> tags = new Vector<String>();
    TagDictionary tagNamesDictionary = ProjectManager.getTagDictionary();
    if (tagNamesDictionary != null) {
      // The dictionary is refreshed before every search. A null dictionary gives an empty result,
      // or {""} when a blank is requested.
      tagNamesDictionary.refresh();
      tags.addAll(tagNamesDictionary.getSuggestions(limit));
    }

    String[] tagOptions = null;

    // Tags {A, B} with a blank give {"", A, B}.
    if (insertBlank) {
      tagOptions = new String[tags.size() + 1];
      tagOptions[0] = "";
      System.arraycopy(tags.toArray(new String[tags.size()]), 0, tagOptions, 1, tags.size());
    } else {
      tagOptions = tags.toArray(new String[tags.size()]);
    }

    return tagOptions;
  }

  public String[] getMeterGraphNames() {
    return new String[] { GadgetType.METER_GRAPH_PID_BAR.getName(),
        GadgetType.METER_GRAPH_PID_LINE.getName() };
  }

  public String[] getPidTagNames() {
    TagDictionary tagsDictionary = AdcSystem.getTagnameDictionary();
    // Find all PID
    return tagsDictionary.getSuggestions(new TagLimit(tagsDictionary, new TagDataTypeMap(DataArrayKind.STRUCTURE), "PID", false)).toArray(
        new String[0]);
  }

  public GadgetLibrary.GadgetCategory getGadgetType() {
    return gadgetType.getCategory();
  }

  public GadgetLibrary.GadgetType getGadgetKind() {
    return gadgetType;
  }

  public LinkedList<GadgetProperty> getUserProperties() {
    return userProperties;
  }

  public void copyFrom(GadgetBase other) {
    setTagName(other.getTagName());
    setBounds(other.getBounds());
    getGadgetData().copyAttributes(other.getGadgetData());
  }

  public String getTagName() {
    return (String) tagSelector.getSelectedItem();
  }

  public void setTagName(String tagName) {
    tagSelector.getTextField().getModel().setSelectedItem(tagName);
  }

  public abstract String[] getTagNames();

  public abstract TagDataTypeMap getTagSpec();

  public abstract boolean accepts(int acceptedGadgetTypes);

  public String[] getBooleanInputOptions() {
    return tagNamesFor(new TagDataTypeMap(DataArrayKind.BOOLEAN_IN, true));
  }

  public String[] getStringOutputOptions() {
    return tagNamesFor(new TagDataTypeMap(DataArrayKind.STRING_OUT, false));
  }

  /**
   * Numeric indicator and entry gadgets get float inputs followed by integer inputs. Only the
   * float part can start with a blank. All other gadgets get boolean inputs.
   */
  public String[] getAnalogInputOptions() {
    return this instanceof NumericIndicatorGadget || this instanceof NumericEntryGadget ?
      ArrayConcat.concat(tagNamesFor(new TagDataTypeMap(DataArrayKind.FLOAT_IN, false)), tagNamesFor(new TagDataTypeMap(DataArrayKind.INTEGER_IN, false), false)) :
        tagNamesFor(new TagDataTypeMap(DataArrayKind.BOOLEAN_IN, true));
  }

  public String[] getBooleanInputs() {
    return tagNamesFor(new TagDataTypeMap(DataArrayKind.BOOLEAN_IN, true));
  }

  public String[] getBooleanInputsAlt() {
    return tagNamesFor(new TagDataTypeMap(DataArrayKind.BOOLEAN_IN, true));
  }

  public String[] getWidgetGroup() {
    return gadgetData.getWidgetGroup();
  }

  public void setWriteTags(String[] tagList) {
    // If the status read tag list has not been touched, update it whenever change the write tag list.
    // Otherwise, we won't update it unless otherwise instructed.
    if (!gadgetData.getStatusReadSelected())
      gadgetData.setSelectedStatusReadTagList(tagList);

    gadgetData.setWriteTagList(tagList);
  }

  public void setSelectedStatusTagList(String[] tagList) {
    gadgetData.setSelectedStatusTagList(tagList);
  }

  public String[] getSelectedTagList() {
    return gadgetData.getSelectedTagList();
  }

  public String[] getSelectedStatusTagList() {
    return gadgetData.getSelectedStatusTagList();
  }

  public String[] getSelectedStatusReadTagList() {
    return gadgetData.getSelectedStatusReadTagList();
  }

  public String[] getSelectedNotificationTagList() {
    return gadgetData.getSelectedNotificationTagList();
  }

  public String[] getSelectedHandshakeTagList() {
    return gadgetData.getSelectedHandshakeTagList();
  }

  public String[] getNavigationLinks() {
    return gadgetData.getNavigationLinks();
  }

  public String[] getColorOptions() {
    return gadgetData.getColorOptions();
  }

  public String[] getPlumbingColorOptions() {
    return gadgetData.getPlumbingColorOptions();
  }

  public String getForegroundColor() {
    return gadgetData.getForegroundColor();
  }

  /**
   * Sets the option for the foreground URLs.
   * 
   * @param optionLabel
   *          The option to set.
   */
  public void setForegroundOption(String optionLabel) {
    // update
    getGadgetData().setForegroundOption(optionLabel);
    applyForegroundOption(optionLabel);
  }

  /**
   * Does nothing while foregroundResources is null. With a style for optionLabel, it fills the
   * unpressed or pressed URL pairs in gadgetData, then the editor image, then the dirty flag.
   * Without a style, it still fires the resource event with currentForegroundOption left
   * unchanged.
   */
  public void applyForegroundOption(String optionLabel) {
    // and fire off the update
    if (foregroundResources != null) {
      StyleData styleData = foregroundResources.getPushButtonStyles().get(optionLabel);

      if (styleData != null) {
        for (GadgetStyleState gadgetStyleState: styleData.getStyleStateMap().values()) {
          // The "Off" test is case-sensitive. For the "Light" definition, every state writes the
          // unpressed pair, so the last state iterated wins.
          if (gadgetStyleState.getStateName().contains("Off") || gadgetData.getDefinition().equals("Light")) {
            gadgetData.setForegroundImageLitUrl(gadgetStyleState.getLitStateURL());
            gadgetData.setForegroundImageUrl(gadgetStyleState.getUnlitStateURL());
          } else {
            gadgetData.setForegroundImagePressedLitUrl(gadgetStyleState.getLitStateURL());
            gadgetData.setForegroundImagePressedUrl(gadgetStyleState.getUnlitStateURL());
          }
          // This runs for every state, so the image path left set is the unlit URL of the last
          // state the map yields.
          setImagePath(gadgetStyleState.getUnlitStateURL());
        }
        // currentForegroundOption starts as "", so the first non-empty option always fires the
        // event. Re-applying the same option does not.
        if (!currentForegroundOption.equals(optionLabel)) {
          String oldOptionLabel = currentForegroundOption;
          currentForegroundOption = optionLabel;
          firePropertyChange("Gadge_Resource_Update_Required", oldOptionLabel, optionLabel);
        }
        getGadgetData().setEditorImageName(styleData.getEditorURL());
        setImageObject(ResourceLoader.loadImageFile(styleData.getEditorURL()));
        ResourceManager.loadImage(this, ImageSlot.EDITOR);
        // dirty follows the rounded flag of the style just applied, using hasAspectConstraint
        // below.
        if (hasAspectConstraint()) {
          dirty = true;
        } else {
          dirty = false;
        }

      } else {
        firePropertyChange("Gadge_Resource_Update_Required", currentForegroundOption, optionLabel);
        if (getEditorImage() != null && hasEditorImage() == false) {
          setImageObject(ResourceLoader.loadImageFile(ResourceLoader.class.getClassLoader()
            .getResource(getEditorImageName())
            .getFile()));
        }

      }
      ResourceManager.loadAll(this);
    }
  }

  /**
   * A rounded push-button style for the current foreground option forces the aspect constraint.
   * Any other case defers to the superclass.
   */
  @Override
  public boolean hasAspectConstraint() {
    boolean result = false;
    if (foregroundResources != null) {
      StyleData styleData = foregroundResources.getPushButtonStyles().get(getGadgetData().getForegroundOption());
      if (styleData != null) {
        result = styleData.isRounded();
      } else {
        result = super.hasAspectConstraint();
      }
    } else {
      result = super.hasAspectConstraint();
    }
    return result;
  }

  @Override
  public void setLocation(int x, int y) {
    // Captured before super.setLocation moves the component, so the group event reports the
    // pre-move point. Only gadgets with a group id fire it.
    Point oldLocation = getLocation();

    // Call the superclass
    super.setLocation(x, y);
    // Current and original location are both overwritten with the new bounds.
    gadgetData.setLocationX(getBounds().x);
    gadgetData.setLocationY(getBounds().y);
    gadgetData.setOriginalX(getBounds().x);
    gadgetData.setOriginalY(getBounds().y);

    // If this is grouped...
    if (getGadgetData().hasGroupIdAssigned()) {
      firePropertyChange("Gadge_Group_Postion_Changed", oldLocation, new Point(x, y));
    }
  }

  public void firePositionChange(Point oldLocation, Point newLocation) {
    firePropertyChange("Gadge_Group_Postion_Changed", oldLocation, newLocation);
  }

  public boolean isPipeOrTee() {
    return this instanceof PipeGadget || this instanceof PushButtonGadget3;
  }

  public void setTagUsedByHmi(String tagName, boolean value) {
    try {
      // Any failure, including a tag that does not resolve or no active ladder editor, is logged
      // and ignored. The HMI usage count only goes up here, and only when value is true.
      AdcAbstractTag tag = (AdcAbstractTag) TagUtils.resolveTag(tagName, false)[0];
      if (tag != null) {
        tag.setUsedByHMI(value);
        LadderEditorPanel.getActiveEditor().getLadderView().update();
        if (value) {
          HmiEditorWindow.getInstance().getContent().incrementTagUsageCount(tagName);
        }
      }
    } catch (Exception ex) {
      AppLogger.logError(ex);
    }
  }

  /**
   * Recolorize the images, as appropriate for the kind of object it is.
   * 
   * @param colorName
   */
  protected void recolorImages(Object colorName) {
    String backgroundSourceFileUrl = getBackgroundURLSourceFilePath();
    String foregroundSourceFileUrl = getForegroundURLSourceFilePath();

    if (backgroundSourceFileUrl != null) {
      String oldBackground = getGadgetData().getBackgroundImageName();

      // colorName must be a String. The background is recolored before the foreground, and each
      // fires its own resource event with the old and new names.
      String directFullURLfile = buildPathWithColor(backgroundSourceFileUrl, (String) colorName);
      setBackgroundImageFile(new File(directFullURLfile));

      String newBackground = getGadgetData().getBackgroundImageName();
      firePropertyChange("Gadge_Resource_Update_Required", oldBackground, newBackground);
    }

    if (foregroundSourceFileUrl != null) {
      String oldForeground = getGadgetData().getForegroundImageName();

      String foregroundURLSourceFilePath = buildPathWithColor(foregroundSourceFileUrl, (String) colorName);
      setForegroundUrlFile(new File(foregroundURLSourceFilePath));

      String newForeground = getGadgetData().getForegroundImageName();
      firePropertyChange("Gadge_Resource_Update_Required", oldForeground, newForeground);
    }
  }

  public int getFontSize() {
    return gadgetData.getFontSize();
  }

  public boolean hasForwardPage() {
    return gadgetData.getForwardPageURL() != null && !gadgetData.getForwardPageURL().equals("");
  }

  public void setBackgroundImageFile(File imageFile) {
    // get the full image path and lets record it
    String fullPath = imageFile.getAbsolutePath();
    // gadgetData keeps only the file name, and the full path goes to the source path.
    String imageFileName = imageFile.getName();

    // set the full path as the background url file path
    setBackgroundURLSourceFilePath(fullPath);
    gadgetData.setBackgroundImageName(imageFileName);

    // refresh backing store
    ResourceManager.loadImages(this, ImageSlot.ALL_BACKGROUNDS);
    setImagePath(getBackgroundImagePath());
  }

  public void setEditorImageFile(File imageFile) {
    if (imageFile != null) {
      getGadgetData().setEditorImageName(imageFile.getName());
      ResourceManager.loadImage(this, ImageSlot.EDITOR);
      setImagePath(getEditorImagePath());

      BufferedImage image = null;
      try {
        image = ImageIO.read(imageFile);
      } catch (IOException e) {
        e.printStackTrace();
      }
      if (image != null) {
        // A 300x200 image gives a ratio of 1.5 and a size of 150x100. The width is always 150. If
        // the read fails, the name and path stay set, but the size is left as it was.
        double aspectRatio = image.getWidth() * 1.0 / image.getHeight();
        this.getGadgetData().setAspectRatio(aspectRatio);
        Dimension newSize = new Dimension(150, (int) (150.0 / aspectRatio));

        this.setDefaultSize(newSize);
        this.setSize(newSize);
        this.setMaximumSize(newSize);
        this.firePropertyChange("Gadge_Size_Changed", false, true);
      }
    }
  }

  /**
   * A null file clears both the source path and the foreground URL.
   */
  public void setForegroundUrlFile(File imageFile) {
    setForegroundURLSourceFilePath(imageFile == null ? null : imageFile.getAbsolutePath());
    gadgetData.setForegroundImageUrl(imageFile == null ? null : imageFile.getAbsolutePath());

    // refresh backing store
    ResourceManager.loadImages(this, ImageSlot.ALL_FOREGROUNDS);
  }

  public void setForegroundLitFile(File imageFile) {
    gadgetData.setForegroundImageLitUrl(imageFile == null ? null : imageFile.getAbsolutePath());

    // refresh backing store
    ResourceManager.loadImage(this, ImageSlot.FOREGROUND_LIT);
  }

  public void setForegroundPressedFile(File imageFile) {
    gadgetData.setForegroundImagePressedUrl(imageFile == null ? null : imageFile.getAbsolutePath());

    // refresh backing store
    ResourceManager.loadImage(this, ImageSlot.FOREGROUND_PRESSED);
  }

  public void setForegroundPressedLitFile(File imageFile) {
    gadgetData.setForegroundImagePressedLitUrl(imageFile == null ? null : imageFile.getAbsolutePath());

    // refresh backing store
    ResourceManager.loadImage(this, ImageSlot.FOREGROUND_PRESSED_LIT);
  }

  /**
   * Sets the path of the image shown for this gadget.
   * 
   * @param unlitState
   *          The unlit state URL.
   */
  @Override
  public void setImagePath(String unlitState) {
    super.setImagePath(unlitState);
  }

  public String[] getAllImageNames() {
    String[] commonResources = getCommonResources();
    String[] cssResources = getCssResources();
    String[] jsSupResources = getJsSupportResources();
    String jsObjResources = getJsObjectResource();
    String bgImage = getGadgetData().getBackgroundImageName();
    String fgLitImage = getGadgetData().getForegroundImageLitName();
    String fgImage = getGadgetData().getForegroundImageName();
    String fgPImage = getGadgetData().getForegroundPressedImageName();
    String fgPLitImage = getGadgetData().getForegroundPressedImageLitName();

    // The count and the copy below must use the same tests in the same order. Two common names,
    // one CSS file, no JS support names, a JS object and a background image give 5 slots. Null or
    // empty names take no slot.
    int elementCount = commonResources.length;
    elementCount = cssResources.length > 0 ? elementCount + cssResources.length : elementCount;
    elementCount = jsSupResources.length > 0 ? elementCount + jsSupResources.length : elementCount;
    elementCount = jsObjResources != null && !jsObjResources.isEmpty() ? elementCount + 1 : elementCount;
    elementCount = bgImage != null && !bgImage.isEmpty() ? elementCount + 1 : elementCount;
    elementCount = fgLitImage != null && !fgLitImage.isEmpty() ? elementCount + 1 : elementCount;
    elementCount = fgImage != null && !fgImage.isEmpty() ? elementCount + 1 : elementCount;
    elementCount = fgPImage != null && !fgPImage.isEmpty() ? elementCount + 1 : elementCount;
    elementCount = fgPLitImage != null && !fgPLitImage.isEmpty() ? elementCount + 1 : elementCount;

    // The order is common, CSS, JS support, JS object, background, lit, unlit, pressed, pressed
    // lit.
    String[] allResources = new String[elementCount];

    int mark = 0;
    System.arraycopy(commonResources, 0, allResources, mark, commonResources.length);
    mark = commonResources.length;
    if (cssResources.length > 0) {
      System.arraycopy(cssResources, 0, allResources, mark, cssResources.length);
      mark += cssResources.length;
    }
    if (jsSupResources.length > 0) {
      System.arraycopy(jsSupResources, 0, allResources, mark, jsSupResources.length);
      mark += jsSupResources.length;
    }
    if (jsObjResources != null && !jsObjResources.isEmpty()) {
      allResources[mark++] = jsObjResources;
    }
    if (bgImage != null && !bgImage.isEmpty()) {
      allResources[mark++] = bgImage;
    }
    if (fgLitImage != null && !fgLitImage.isEmpty()) {
      allResources[mark++] = fgLitImage;
    }
    if (fgImage != null && !fgImage.isEmpty()) {
      allResources[mark++] = fgImage;
    }
    if (fgPImage != null && !fgPImage.isEmpty()) {
      allResources[mark++] = fgPImage;
    }
    if (fgPLitImage != null && !fgPLitImage.isEmpty()) {
      allResources[mark++] = fgPLitImage;
    }

    return allResources;
  }

  /**
   * Returns the common, support, image names for this gadget type.
   * 
   * @return The common support image names for this gadget type.
   */
  public String[] getCommonResources() {
    return ResourceManager.getSupportUrls(this, SupportResource.COMMON);
  }

  /**
   * Returns the CSS file names for this gadget type.
   * 
   * @return The CSS file names for this gadget type.
   */
  public String[] getCssResources() {
    return ResourceManager.getSupportUrls(this, SupportResource.CSS);
  }

  /**
   * Returns the js support object names for this gadget type.
   * 
   * @return The the js support object names for this gadget type.
   */
  public String[] getJsSupportResources() {
    return ResourceManager.getSupportUrls(this, SupportResource.JS_SUP);
  }

  /**
   * Returns the js object names for this gadget type.
   * 
   * @return The the js object names for this gadget type.
   */
  public String getJsObjectResource() {
    // The JS_OBJ list must have at least one entry. Only the first is used.
    return ResourceManager.getSupportUrls(this, SupportResource.JS_OBJ)[0];
  }

  /**
   * Computes the baseline point at which the text is centered in the given rectangle.
   * 
   * @param rectangle
   *          the area to center the text in
   * @param fontMetrics
   *          the metrics of the font used for the text
   * @param text
   *          the string to align.
   * @return The Point to display the text.
   */
  public static Point centerTextPoint(Rectangle rectangle, FontMetrics fontMetrics, String text) {
    // Example: rectangle (10, 20, 100, 40), text width 60, ascent 12, descent 4. dX = (100 - 60) /
    // 2 + 10 = 30. dY = 20 + 20 - 8 + 12 = 44.
    int dX = ((rectangle.width - fontMetrics.stringWidth(text)) / 2) + rectangle.x;
    int dY = (rectangle.y + rectangle.height / 2) - ((fontMetrics.getAscent() + fontMetrics.getDescent()) / 2)
        + fontMetrics.getAscent();
    return new Point(dX, dY);
  }

  public void setLocationPoint(Point point) {
    location = point;
  }

  /**
   * Selects the gadget so that it will be shown in the editor.
   */
  public void select() {
    // Broadcast that this item has been (de)selected.
    boolean value = gadgetData.isSelected();
    gadgetData.setSelected(true);
    firePropertyChange("Gadge_Selected", value, true);
  }

  /**
   * Deselects the gadget so that it will no longer be shown in the editor.
   */
  public void deselect() {
    // Broadcast that this item has been (de)selected.
    boolean value = gadgetData.isSelected();
    gadgetData.setSelected(false);
    // Deselecting also clears group selection, but selecting does not set it.
    gadgetData.setGroupSelection(false);
    firePropertyChange("Gadge_Selected", value, false);
  }

  /**
   * Returns the selection state of the gadget.
   * 
   * @return Whether this gadget is selected.
   */
  public boolean isSelected() {
    return gadgetData.isSelected();
  }

  /**
   * Returns the image of this gadget's type.
   * 
   * @return The image of the gadget type.
   */
  public Image getEditorImage() {
    return gadgetType.getImage();
  }

  /**
   * Returns the resource path of the image of this gadget's type.
   * 
   * @return The resource path of the image.
   */
  public String getEditorImageName() {
    return gadgetType.getSketchImage();
  }

  /**
   * Returns the path to the directory containing this gadget's support file(s).
   * 
   * @return The full path to the directory containing this gadget's support file(s).
   */
  public String getEditorImageFullPath() {
    return this.tagcodeDirectory + gadgetType.getSupportFileFolder();
  }

  /**
   * Multiplies by the editor scale and truncates: 33 at scale 1.5 gives 49. gadgetData keeps the
   * values passed to setBounds.
   */
  @Override
  public int getWidth() {
    return (int) (super.getWidth() * (HTMLEditorContent.getScale()));
  }

  @Override
  public int getHeight() {
    return (int) (super.getHeight() * (HTMLEditorContent.getScale()));
  }

  @Override
  public int getX() {
    return (int) (super.getX() * (HTMLEditorContent.getScale()));
  }

  @Override
  public int getY() {
    return (int) (super.getY() * (HTMLEditorContent.getScale()));
  }

  @Override
  public Rectangle getBounds(Rectangle rv) {
    return super.getBounds(rv);
  }

  @Override
  public Point getLocationOnScreen() {
    double scale = HTMLEditorContent.getScale();
    Point point = super.getLocationOnScreen();
    point.setLocation(point.x * scale, point.y * scale);
    return super.getLocationOnScreen();
  }

  public void applyDimension(Dimension dim) {
    super.setBounds(getBounds().x, getBounds().y, dim.width, dim.height);
    gadgetData.setWidth(dim.width);
    gadgetData.setHeight(dim.height);
  }

  @Override
  public void setBounds(Rectangle rect) {
    setBounds(rect.x, rect.y, rect.width, rect.height);
  }

  @Override
  public void setBounds(int x, int y, int width, int height) {
    super.setBounds(x, y, width, height);

    // Events fire only when a value actually changes. The raw arguments are compared and stored,
    // and the original size and position are reset to them as well.
    if (gadgetData.getWidth() != width || gadgetData.getHeight() != height) {
      gadgetData.setWidth(width);
      gadgetData.setHeight(height);
      gadgetData.setOriginalWidth(width);
      gadgetData.setOriginalHeight(height);

      // Broadcast that this item has resized.
      firePropertyChange("Gadge_Size_Changed", false, true);
    }
    if (gadgetData.getLocationX() != x || gadgetData.getLocationY() != y) {
      gadgetData.setLocationX(x);
      gadgetData.setLocationY(y);
      gadgetData.setOriginalX(x);
      gadgetData.setOriginalY(y);

      // Broadcast that this item has moved.
      firePropertyChange("Gadge_Postion_Changed", false, true);
    }
  }

  /**
   * Swaps width and height about the same center. (100, 50, 40, 20) becomes (110, 40, 20, 40), and
   * the center stays (120, 60). Integer halves can move the center by a pixel when a side is odd.
   */
  public void rotateBounds() {
    Rectangle bounds = getBounds();
    Rectangle newBounds = new Rectangle(bounds.x, bounds.y, bounds.height, bounds.width);
    newBounds.x = bounds.x + bounds.width / 2 - (bounds.height) / 2;
    newBounds.y = bounds.y + bounds.height / 2 - (bounds.width) / 2;
    setBounds(newBounds.x, newBounds.y, newBounds.width, newBounds.height);
  }

  @Override
  public String toString() {
    String s = "";
    // If no name is specified, just output the gadget name
    if (!"".equals(gadgetData.getName())) {
      s = gadgetData.getName();
    } else {
      s = gadgetType.getName();
    }
    // %02d pads to at least two digits. Id 7 with prefix "PB" and name "Start" gives "(PB07)
    // Start", and id 123 gives "(PB123) Start". A null name prints as "null".
    s = "(" + gadgetType.getPrefix() + String.format("%02d", gadgetData.getGadgetId()) + ") " + s;
    return s;
  }

  /**
   * Get gadget text id that is a brief string to identify the gadget by its prefix string followed by 2 digit
   * numeric string.
   * 
   * @return the text id
   */
  public String getLabel() {
    return gadgetType.getPrefix() + String.format("%02d", gadgetData.getGadgetId());
  }

  public String getUuidString() {
    return uuid.toString();
  }

  /**
   * Only "" counts as no comment, so a null comment reports true.
   */
  public boolean hasComment() {
    return !"".equals(gadgetData.getComment());
  }

  public String[] getNavigationLinkOptions() {
    return allEdgeOptions;
  }

  public String getForegroundURLSourceFilePath() {
    return getGadgetData().getForegroundURLSourceFilePath();
  }

  public void setForegroundURLSourceFilePath(String foregroundURLSourceFilePath) {
    getGadgetData().setForegroundURLSourceFilePath(foregroundURLSourceFilePath);
  }

  public String getBackgroundURLSourceFilePath() {
    return getGadgetData().getBackgroundURLSourceFilePath();
  }

  public void setBackgroundURLSourceFilePath(String backgroundURLSourceFilePath) {
    getGadgetData().setBackgroundURLSourceFilePath(backgroundURLSourceFilePath);
  }

  /**
   * Trims the string back before the last count instances of a substring and returns the remaining length.
   * 
   * @param count
   *          The number of appearances to trim back to.
   * @param subString
   *          The substring to search back for.
   * @param fullString
   *          The string to examine.
   * @return The length of the string left after trimming.
   */
  protected int trimmedLength(int count, String subString, String fullString) {
    // Each step cuts at the last occurrence of subString. For count 2, "\\" and
    // "C:\img\red\a.png", the text goes to "C:\img\red" and then to "C:\img", giving 6. fullString
    // must contain subString at least count times. Otherwise lastIndexOf returns -1 and substring
    // throws StringIndexOutOfBoundsException.
    if (count <= 0) {
      return fullString.length();

    }
    count -= 1;
    return trimmedLength(count, subString, fullString.substring(0, fullString.lastIndexOf(subString)));
  }

  /**
   * Takes in a source URL for an alternate file location, and builds a path to a file in the appropriate
   * color sub-folder.
   * 
   * @param directURL
   *          The path directly to an image file.
   * @param colorName
   *          The name of the color to generate a path for.
   * @return A similar path for the same file, but now pointing to the image in the matching colored folder.
   */
  protected String buildPathWithColor(String directURL, String colorName) {
    // Swaps the parent folder of the file for colorName. It may also rename the file. Example:
    // "C:/img/red/pipe_red.png" with colorName "Blue" and plumbing color "Red" becomes "C:\img" +
    // "\Blue" + File.separator + "pipe_blue.png". The part before the file always uses
    // backslashes, whatever File.separator is.
    String newDirectURL = directURL.replace("/", "\\");
    int startIndex = trimmedLength(2, "\\", newDirectURL);
    String basePath = newDirectURL.substring(0, startIndex);
    basePath = basePath + "\\" + colorName;
    String imageName = newDirectURL.substring(newDirectURL.lastIndexOf("\\") + 1);

    // Remove the old coloring from the file name when swapping colors.
    String oldColor = getGadgetData().getPlumbingColor();
    // The old color is replaced only where it appears in lowercase in the file name, and every
    // occurrence is replaced. The match is case-sensitive, so "pipe_Red.png" keeps its name.
    if (oldColor != null && !oldColor.equals(colorName)) {
      imageName = imageName.replace(oldColor.toLowerCase(), colorName.toLowerCase());
    }

    return basePath + File.separator + imageName;
  }

  /**
   * Checks whether this is a direct pipe.
   * 
   * @return true if this is a direct pipe; otherwise, false.
   */
  public boolean isRoute() {
    return hasRoute;
  }

  /**
   * Checks whether this is a pipe.
   * 
   * @return true if this is a pipe; otherwise, false.
   */
  public boolean isPipeLike() {
    return getGadgetKind() == GadgetType.PIPE ||
        getGadgetKind() == GadgetType.TEE ||
        getGadgetKind() == GadgetType.ELBOW ||
        getGadgetKind() == GadgetType.BINARY_VALVE;
  }

  /**
   * Checks whether this gadget is rotated at some angle.
   * 
   * @return true if this gadget is rotated; otherwise, false.
   */
  public boolean isRotated() {
    return getGadgetData().getGadgetRotation() != 0;
  }

  /**
   * Checks whether this is a panel gadget.
   * 
   * @return true if this is a panel gadget; otherwise, false.
   */
  public boolean isPanelGadget() {
    return this instanceof ImageGadget;
  }

  /**
   * Checks if there is a foreground option.
   * 
   * @return true if a style exists for the current foreground option.
   */
  public boolean hasForegroundOption() {
    WidgetStyleMetrics styles = this.getForegroundResources();
    return styles != null && styles.getPushButtonStyles().get(this.getGadgetData().getForegroundOption()) != null;
  }

  /**
   * Determines if this gadget has an editor image or just uses a generic icon.
   * 
   * @return True if this gadget has an editor image, otherwise false.
   */
  public boolean usesRenderedBackground() {
    // A gadget shows the rendered background once one has been rendered for it.
    String rendered = getGadgetData().getRenderedBackgroundImageName();
    return rendered != null && !rendered.isEmpty();
  }

  /**
   * A gadget of this version takes its editor image from its own data; no other model is linked.
   */
  public boolean hasLinkedModel() {
    return getLinkedModel() != null;
  }

  public GadgetData getLinkedModel() {
    return null;
  }

  public boolean hasEditorImage() {
    // Only "" counts as no editor image, so a null name reports true.
    return !"".equals(getGadgetData().getEditorImageName());
  }

  /**
   * Checks whether this is a special gadget.
   * 
   * @return false by default.
   */
  public boolean isSpecial() {
    return false;
  }

  /**
   * Checks whether this gadget's tag rows take several tags at once.
   * 
   * @return false by default.
   */
  public boolean isMultipleSelection() {
    return false;
  }

  /**
   * Formats a URL by replacing underscores with spaces.
   * 
   * @param url
   *          The URL to process.
   * @return The formatted URL.
   */
  protected String formatForURL(String url) {
    return url.replace("_", " ");
  }

  /**
   * Returns true if this gadget has the rotation property. False otherwise.
   * 
   * @return True if this gadget has the rotation property. False otherwise.
   */
  public boolean hasRotationProperty() {
    return userProperties.contains(GadgetProperty.GADGET_ROTATION);
  }

  // editor support methods
  public double getFontOffset() {
    return -3.0;
  }

  /**
   * Converts a pixel height to points and applies the offset. Height 40, factor 1 and 96 dpi give
   * 40 * 72 / 96 - 3 = 27. Height 10 gives 4.5, which is raised to the floor of 8.
   */
  public double getScaledFontSize(double baseFactor) {
    double offset = getFontOffset();
    return Math.max(Math.round(getGadgetData().getHeight() * baseFactor) * 72.0 / Toolkit.getDefaultToolkit().getScreenResolution()
        + offset * baseFactor, 8.0);
  }

  public double getScaledOnFontSize(double baseFactor) {
    return getScaledFontSize(baseFactor);
  }

  public double getScaledOffFontSize(double baseFactor) {
    return getScaledFontSize(baseFactor);
  }

  /**
   * Starts at the full height in points (height 40 at 96 dpi is 30 pt) and steps down 1 pt at a
   * time. Width is checked first, then height.
   */
  protected double fitFontSize(String str, String fontFamily, int fontStyle, double scale, double padding) {
    // Get the gadget data.
    GadgetData gadgetData = getGadgetData();

    // Get the scale from points to pixels.
    double ptsPerPx = 72.0 / Toolkit.getDefaultToolkit().getScreenResolution();

    // Get where the actual edges of the item are that the text needs to 'fit' within.
    double maxHeight = Math.round(gadgetData.getHeight() * scale);
    double maxWidth = Math.round(gadgetData.getWidth() * scale);

    // Start with the maximum possible size for the text.
    float fontSizeInPoints = (float) (maxHeight * ptsPerPx);
    Canvas c = new Canvas();
    Font f = new Font(fontFamily, fontStyle, (int) fontSizeInPoints);
    FontMetrics fontMetrics = c.getFontMetrics(f);

    // Shrink the font until the longest word fits the width.
    String maxLine = longestLine(fontMetrics, str.split(" "));
    // A line's height includes leading and the maximum ascent and descent, not the ascent and
    // descent of this text.
    int stringHeight = fontMetrics.getLeading() + fontMetrics.getMaxAscent() + fontMetrics.getMaxDescent();
    // Only the widest single word is measured, because wrapText cannot break inside a word.
    while (fontMetrics.stringWidth(maxLine) > maxWidth - padding) {
      fontSizeInPoints--;
      f = f.deriveFont(fontSizeInPoints);
      fontMetrics = c.getFontMetrics(f);
      stringHeight = fontMetrics.getLeading() + fontMetrics.getMaxAscent() + fontMetrics.getMaxDescent();
    }
    // Then shrink it until the wrapped lines fit the height.
    String[] wrapped = wrapText(str, fontMetrics, maxWidth, padding);
    // The text is wrapped again at each smaller size, because the line count can drop as the font
    // shrinks.
    while (stringHeight * wrapped.length > maxHeight) {
      fontSizeInPoints--;
      f = f.deriveFont(fontSizeInPoints);
      fontMetrics = c.getFontMetrics(f);
      stringHeight = fontMetrics.getLeading() + fontMetrics.getMaxAscent() + fontMetrics.getMaxDescent();
      wrapped = wrapText(str, fontMetrics, maxWidth, padding);
    }

    return fontSizeInPoints;
  }

  /**
   * lines must hold at least one entry. " ".split(" ") yields none, and lines[0] then throws. On a
   * tie, the first of the widest lines wins.
   */
  protected String longestLine(FontMetrics m, String[] lines) {
    String longestLine = lines[0];
    int maxLen = m.stringWidth(lines[0]);
    for (int idx = 0; idx < lines.length; idx++) {
      int thisLen = m.stringWidth(lines[idx]);
      if (thisLen > maxLen) {
        maxLen = thisLen;
        longestLine = lines[idx];
      }
    }
    return longestLine;
  }

  /**
   * Greedy wrap at spaces. Assume 10 px per character, maxWidth 100 and padding 0. Then "alpha
   * beta gamma delta" gives alpha / beta / gamma / delta, because "alpha beta" is exactly 100 and
   * the fit test is strict. Text with no space stays on one line even when it is too wide.
   */
  public static String[] wrapText(String text, FontMetrics fontMetrics, double maxWidth, double padding) {
    List<String> wrappedLines = new ArrayList<String>();

    String remainingText = text;
    int spaceIdx = -1;
    int lastSpace = -1;
    while (fontMetrics.stringWidth(remainingText) > maxWidth - padding && -1 != (spaceIdx = remainingText.indexOf(" "))) {
      lastSpace = spaceIdx;
      // lastSpace starts at the first space. So a first word wider than the limit still becomes
      // its own line instead of looping forever. A leading space yields an empty first line.
      while (spaceIdx > 0 &&
          fontMetrics.stringWidth(remainingText.substring(0, spaceIdx)) < maxWidth - padding) {
        lastSpace = spaceIdx;
        spaceIdx = remainingText.indexOf(" ", spaceIdx + 1);
      }
      // The space at lastSpace is dropped. It appears on neither line.
      wrappedLines.add(remainingText.substring(0, lastSpace));
      remainingText = remainingText.substring(lastSpace + 1);
    }
    wrappedLines.add(remainingText);
    return wrappedLines.toArray(new String[wrappedLines.size()]);
  }

  /**
   * Sizes the button text so it will fit in the gadget.
   * 
   * @return The font size to fit.
   */
  protected double fitFontToWidth(String str, String fontFamily, int fontStyle, double scale) {
    // Scale 2 gives 16 px of padding.
    double padding = 8.0 * scale;

    return shrinkFontToWidth(str, fontFamily, fontStyle, scale, padding);
  }

  /**
   * Single-line fit. Only the width is tested, and the starting size still comes from the height.
   */
  protected double shrinkFontToWidth(String str, String fontFamily, int fontStyle, double scale, double padding) {
    // Get the gadget data.
    GadgetData gadgetData = getGadgetData();

    // Get the scale from points to pixels.
    double ptsPerPx = 72.0 / Toolkit.getDefaultToolkit().getScreenResolution();

    // Get where the actual edges of the item are that the text needs to 'fit' within.
    double maxHeight = Math.round(gadgetData.getHeight() * scale);
    double maxWidth = Math.round(gadgetData.getWidth() * scale);

    // Start with the maximum possible size for the text.
    float fontSizeInPoints = (float) (maxHeight * ptsPerPx);
    Canvas c = new Canvas();
    Font f = new Font(fontFamily, fontStyle, (int) fontSizeInPoints);
    FontMetrics fontMetrics = c.getFontMetrics(f);

    // Shrink the font as needed until the string fits in the width of the gadget.
    while (fontMetrics.stringWidth(str) > maxWidth - padding) {
      fontSizeInPoints--;
      f = f.deriveFont(fontSizeInPoints);
      fontMetrics = c.getFontMetrics(f);
    }

    return fontSizeInPoints;
  }

  /**
   * Converts a value to a percent of a maximum.
   * 
   * @param test
   * @param max
   * @return the percentage
   */
  public float toPercent(double test, int max) {
    // Example: 12 of max 16 gives 75.0. With max 0 the double division gives Infinity, or NaN when
    // test is also 0.
    return (float) ((100.0 * test) / max);
  }

  /**
   * Get the percentage of maximum for the default button font size.
   * 
   * @param max
   * @return the percentage
   */
  public float getFontPercent(int max) {
    GadgetData gadgetData = getGadgetData();
    double fontSize = gadgetData.isAutoFontSize() ? getScaledFontSize(1.0) : gadgetData.getFontSize();
    return toPercent(fontSize, max);
  }

  /**
   * Get the percentage of maximum for the on font size.
   * 
   * @param max
   * @return the percentage
   */
  public float getOnFontPercent(int max) {
    GadgetData gadgetData = getGadgetData();
    double fontSize = gadgetData.isAutoOnFontSize() ? getScaledOnFontSize(1.0) : gadgetData.getOnTextFontSize();
    return toPercent(fontSize, max);
  }

  /**
   * Get the percentage of maximum for the off font size.
   * 
   * @param max
   * @return the percentage
   */
  public float getOffFontPercent(int max) {
    GadgetData gadgetData = getGadgetData();
    double fontSize = gadgetData.isAutoOffFontSize() ? getScaledOffFontSize(1.0) : gadgetData.getOffTextFontSize();
    return toPercent(fontSize, max);
  }

  /**
   * Works from gadgetData, not the component bounds. Location (10, 20) and size (33, 15) at scale
   * 1.5 give (15, 30, 50, 23), since Math.round rounds halves up.
   */
  public Rectangle scaledBounds(double scale) {
    // apply a scale to the coordinates
    int x = (int) Math.round(getGadgetData().getLocationX() * scale);
    int y = (int) Math.round(getGadgetData().getLocationY() * scale);
    int width = (int) Math.round(getGadgetData().getWidth() * scale);
    int height = (int) Math.round(getGadgetData().getHeight() * scale);
    return new Rectangle(x, y, width, height);
  }

  public boolean containsPoint(Point p) {
    return hitTest(p.x, p.y);
  }

  /**
   * Rotated gadgets are tested with the rotation truncated to an int. Unrotated ones use plain
   * bounds.
   */
  public boolean hitTest(int x, int y) {
    boolean intersects = false;
    if (!isRotated()) {
      // Not rotated, just check the bounds.
      intersects = getBounds().contains(x, y);
    } else {
      intersects = containsRotated((int) getGadgetData().getGadgetRotation(), x, y);
    }
    return intersects;
  }

  /**
   * The handle is a 10x10 box, horizontally centered, with its top edge 20/scale + 10 above the
   * gadget. At scale 1, bounds (100, 100, 40, 30) put it at (115, 70, 10, 10). This matches the
   * box paintSelection draws at that scale.
   */
  public boolean isOnRotateHandle(int x, int y) {
    // get the scale
    double scale = HTMLEditorContent.getScale();

    // Check if this point is within the rotate handle
    Rectangle gadgetBounds = getBounds();
    Rectangle handleBounds = new Rectangle();
    handleBounds.x = gadgetBounds.x + gadgetBounds.width / 2 - 5;
    handleBounds.y = gadgetBounds.y - (int) (20.0 / scale) - 10;
    handleBounds.width = 10;
    handleBounds.height = 10;
    // The point is turned about the gadget center by the current rotation before the test, so the
    // unrotated handle box can be used.
    return handleBounds.contains(rotatePointAround(gadgetBounds.getCenterX(),
        gadgetBounds.getCenterY(),
        flagged ? (double) previewRotation : getGadgetData().getGadgetRotation().intValue(),
        x,
        y));

  }

  @Override
  public void setZOrder(int z) {
    super.setZOrder(z);
    markRepaint();
  }

  /**
   * The script is always written before the divs. The method is final so subclasses cannot change
   * that order.
   */
  public final void appendHtml(StringBuffer gadgetScript,
      StringBuffer gadgetScriptEnd,
      Rectangle2D.Double relBounds,
      int zIndex,
      int gadgetIndex,
      Dimension outerSize) {

    appendScript(gadgetScript, relBounds, zIndex, outerSize);
    appendDivs(gadgetScriptEnd, zIndex, gadgetIndex);

  }

  protected abstract void appendScript(StringBuffer gadgetScript,
      Rectangle2D.Double relBounds,
      int zIndex,
      Dimension outerSize);

  /**
   * Appends this gadget's HTML into the document that is being rendered.
   * 
   * @param gadgetScriptEnd
   *          The HTML document being rendered.
   * @param zIndex
   *          The depth of this gadget in the stack.
   */
  protected abstract void appendDivs(StringBuffer gadgetScriptEnd, int zIndex, int position);

  protected boolean needsRepaintFlag() {
    return needsRepaint;
  }

  public void markRepaint() {
    needsRepaint = true;
  }

  protected abstract void paint(Graphics2D g2, Rectangle bounds, double scale, boolean actual);

  /**
   * Paints the on or off label text of the gadget.
   * 
   * @param g2
   *          The painting interface to for drawing vectors into the display.
   * @param scaledBoundries
   *          The scaled boundaries of this gadget.
   * @param scale
   *          The scale.
   */
  protected void paintLabel(Graphics2D g2, Rectangle scaledBoundries, double scale, boolean ignoreRotation) {
    // Identify the current toggle state.
    boolean on = AppSettings.getHmiEditorToggleOn();

    // Get the gadget data.
    GadgetData gadgetData = getGadgetData();

    // When flagged is set, previewRotation replaces the stored rotation. The same choice is made
    // in paintSelection, paintTagLabel, drawImage and isOnRotateHandle.
    double rotateRad = Math.toRadians(flagged ? (double) previewRotation : gadgetData.getGadgetRotation().intValue());

    // Paint the on or off elements based on which is being sent to the editor.
    Color fontColor = null;
    String text = null;
    Font f = null;
    String fontAlignmentV = null;
    String fontAlignmentH = null;
    boolean doWrap;
    if (on) {
      fontColor = gadgetData.getOnTextColorFont();
      double fontSize = gadgetData.isAutoOnFontSize() ? getScaledOnFontSize(scale) : gadgetData.getOnTextFontSize() * scale;
      // The size is truncated to whole points, so 11.7 becomes 11.
      f = new Font(gadgetData.getOnTextFontName(), gadgetData.getBold() ? Font.BOLD : Font.PLAIN, (int) fontSize);
      text = gadgetData.getToggleOnText();
      fontAlignmentV = gadgetData.getOnVertFontAlignment();
      fontAlignmentH = gadgetData.getOnHorizFontAlignment();
      doWrap = gadgetData.getOnTextWordWrap();
    } else {
      fontColor = gadgetData.getOffTextColorFont();
      double fontSize = gadgetData.isAutoOffFontSize() ? getScaledOffFontSize(scale) : gadgetData.getOffTextFontSize() * scale;
      f = new Font(gadgetData.getOffTextFontName(), gadgetData.getBold() ? Font.BOLD : Font.PLAIN, (int) fontSize);
      text = gadgetData.getToggleOffText();
      fontAlignmentV = gadgetData.getOffVertFontAlignment();
      fontAlignmentH = gadgetData.getOffHorizFontAlignment();
      doWrap = gadgetData.getOffTextWordWrap();
    }
    g2.setFont(f);
    FontMetrics fontMetrics = g2.getFontMetrics();

    // Apply the wrapping or just include all the text without wrapping.
    String[] formattedText = doWrap ? wrapText(text, fontMetrics, scaledBoundries.width, 8.0 * scale) : new String[] { text };

    // A null font color draws with the fully transparent color, so the text does not show.
    g2.setColor(fontColor == null ? transparentColor : fontColor);

    // Offsets of the text relative to the gadget's bounds.
    int paddingXUnlessCentered = (int) (8.0 * scale);
    int paddingXMax = scaledBoundries.width - 2 * paddingXUnlessCentered;
    int leftEdge = paddingXUnlessCentered;
    int topEdge = 0;
    // Middle alignment example: height 40, textHeight 12 and two lines give a top edge of 20 - 12
    // = 8. Any value other than "Middle" or "Bottom" leaves the text at the top. Both alignment
    // strings must be non-null.
    int textHeight = fontMetrics.getHeight();

    // Get the vertical offset of the text
    if (fontAlignmentV.equals("Middle")) {
      // vertically centered
      topEdge = scaledBoundries.height / 2 - textHeight * formattedText.length / 2;
    } else if (fontAlignmentV.equals("Bottom")) {
      // aligned at the bottom of the button
      topEdge = scaledBoundries.height - textHeight * formattedText.length;
    }

    for (int index = 0; index < formattedText.length; index++) {
      String line = formattedText[index];
      int lineWidth = 0;

      if (fontAlignmentH.equals("Center")) {
        // center the line within the padded width
        lineWidth = fontMetrics.stringWidth(line);
        // Centers within the width minus padding on both sides. Width 100 at scale 1 gives padding
        // 8 and paddingXMax 84. A line 30 wide then starts at 8 + 42 - 15 = 35, so its midpoint is
        // 50.
        leftEdge = paddingXUnlessCentered + (paddingXMax / 2 - lineWidth / 2);
      } else if (fontAlignmentH.equals("Right")) {
        // right aligned
        lineWidth = fontMetrics.stringWidth(line);
        // The line baseline is topEdge + (index + 1) * textHeight - descent. drawTextBetween turns
        // the canvas by minus its angle argument. So the net rotation is +rotateRad when the label
        // rotates with the object and ignoreRotation is false. It is -rotateRad when
        // ignoreRotation is true and the label does not rotate with the object. Otherwise there is
        // no rotation.
        leftEdge = scaledBoundries.width - paddingXUnlessCentered - lineWidth;
      }

      // Draw the line at a rotated angle.
      drawTextBetween(g2,
          new Point2D.Double(scaledBoundries.x + scaledBoundries.width / 2, scaledBoundries.y + scaledBoundries.height / 2),
          new Point2D.Double(scaledBoundries.x + leftEdge, scaledBoundries.y + topEdge + (index + 1) * textHeight - fontMetrics.getDescent()),
          gadgetData.getRotateLabelWithObject() && !ignoreRotation ? -rotateRad : (ignoreRotation && !gadgetData.getRotateLabelWithObject() ? rotateRad : 0),
              line,
              fontMetrics);
    }
  }

  /**
   * Draws the text with a rotation about the center of the text.
   * 
   * @param g2
   *          The graphics object.
   * @param x
   *          The left edge of the string.
   * @param y
   *          The bottom edge of the string.
   * @param rotateRad
   *          The rotation in radians.
   * @param text
   *          The text to draw.
   * @param fontMetrics
   *          The font stats.
   */
  protected void drawRotatedText(Graphics2D g2, double x, double y, double rotateRad, String text, FontMetrics fontMetrics) {
    // Integer halves: a width of 51 puts the pivot 25 px from the left edge. The height/3 terms
    // place the pivot near the middle of the glyphs above the baseline.
    double centerXFromStringCenter = x + fontMetrics.stringWidth(text) / 2; // horizontally, the text is left edge aligned
    double centerYFromStringCenter = y - fontMetrics.getHeight() / 3; // vertically, the text is bottom aligned
    g2.translate(centerXFromStringCenter, centerYFromStringCenter);
    g2.rotate(-rotateRad);
    g2.drawString(text, -fontMetrics.stringWidth(text) / 2, fontMetrics.getHeight() / 3);
    g2.rotate(rotateRad); // rotate the text back to a straight orientation
    g2.translate(-centerXFromStringCenter, -centerYFromStringCenter); // now move back to the 0,0 origin point
  }

  /**
   * Draws the text at a point, rotated about another point.
   * 
   * @param g2
   *          The graphics object.
   * @param from
   *          The center of the rotation.
   * @param to
   *          The unrotated position of the text.
   * @param rotateRad
   *          The rotation in radians.
   * @param text
   *          The text to draw.
   * @param fontMetrics
   *          The font stats.
   */
  protected void drawTextBetween(Graphics2D g2, Point2D.Double from, Point2D.Double to, double rotateRad, String text, FontMetrics fontMetrics) {
    double xDist = to.x - from.x;
    double yDist = to.y - from.y;
    // The transform is undone in reverse order: rotate back, then translate back.
    g2.translate(from.x, from.y);
    g2.rotate(-rotateRad);
    g2.drawString(text, (int) xDist, (int) yDist);
    g2.rotate(rotateRad); // rotate the world back to a straight orientation
    g2.translate(-from.x, -from.y); // now move back to the 0,0 origin point
  }

  /**
   * Paints through a cached offscreen image instead of painting directly, and adds the
   * two-letter-plus-id label only when isActual is true. The returned rectangle is the scaled
   * bounds taken from gadgetData, not the component bounds.
   */
  public Rectangle paintBase(Graphics g, double scale, boolean isActual) {
    Graphics2D g2 = (Graphics2D) g;
    g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    Rectangle displayBounds = scaledBounds(scale);
    // The cached image is rebuilt only while needsRepaint is set. markRepaint, setZOrder and both
    // firePropertyChange overrides set it. A change of scale on its own does not set it.
    if (needsRepaintFlag()) {
      cachedImage = renderImage(displayBounds, scale);
      needsRepaint = false;
    }

    // The destination grows by the same 10*scale margin that renderImage adds. This makes the
    // gadget area of the cached image land exactly on displayBounds, and any rotation turns about
    // the same center. actual is false here, so drawImage applies the rotation.
    drawImage(g2,
        new Rectangle(displayBounds.x - (int) (10.0 * scale),
          displayBounds.y - (int) (10.0 * scale),
          displayBounds.width + (int) (20.0 * scale),
          displayBounds.height + (int) (20.0 * scale)),
        scale,
        null,
        cachedImage,
        false);
    if (isActual) {
      paintTagLabel(g2, displayBounds);
    }

    return displayBounds;
  }

  /**
   * Adds a 10*scale margin on every side so output drawn past the gadget bounds, such as the
   * 4*scale shadow, is kept. At scale 1 a 50x50 gadget gets a 70x70 ARGB image with the gadget
   * drawn at (10, 10).
   */
  private BufferedImage renderImage(Rectangle displayBounds, double scale) {
    BufferedImage image = new BufferedImage(displayBounds.width + (int) (20.0 * scale),
        displayBounds.height + (int) (20.0 * scale),
        BufferedImage.TYPE_INT_ARGB);
    Graphics2D graphics = image.createGraphics();
    graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    // actual is true, so anything painted through drawImage goes into the cache unrotated. The
    // rotation is applied once, when paintBase draws the cached image.
    paint(graphics, new Rectangle((int) (10.0 * scale), (int) (10.0 * scale), displayBounds.width, displayBounds.height), scale, true);
    return image;
  }

  public void paintSelection(Graphics2D g2, Rectangle boundsIn, double scale, boolean showRotateHandle) {
    // Always use the same color for selection.
    g2.setColor(AppSettings.getSelectionColor());
    g2.setStroke(new BasicStroke(2.0f));

    // Show all selection boxes rotated at the object's rotation.
    double rotationRadians = Math.toRadians(flagged ? (double) previewRotation : getGadgetData().getGadgetRotation().intValue());
    // The corner ticks, crosshair and handle are drawn in rotated space. The lock icon is drawn
    // after the rotation is undone, so it stays upright.
    g2.rotate(rotationRadians, boundsIn.x + boundsIn.width / 2, boundsIn.y + boundsIn.height / 2);

    // Show vertices for all gadgets.
    // top left
    g2.draw(new Line2D.Double(boundsIn.x, boundsIn.y, boundsIn.x, boundsIn.y + 5));
    g2.draw(new Line2D.Double(boundsIn.x, boundsIn.y, boundsIn.x + 5, boundsIn.y));
    // top right
    g2.draw(new Line2D.Double(boundsIn.x + boundsIn.width - 1, boundsIn.y, boundsIn.x + boundsIn.width - 1, boundsIn.y + 5));
    g2.draw(new Line2D.Double(boundsIn.x + boundsIn.width - 1, boundsIn.y, boundsIn.x + boundsIn.width - 5, boundsIn.y));
    // bottom left
    g2.draw(new Line2D.Double(boundsIn.x - 1, boundsIn.y + boundsIn.height - 1, boundsIn.x + 6, boundsIn.y + boundsIn.height - 1));
    g2.draw(new Line2D.Double(boundsIn.x, boundsIn.y + boundsIn.height, boundsIn.x, boundsIn.y + boundsIn.height - 6));
    // bottom right
    g2.draw(new Line2D.Double(boundsIn.x + boundsIn.width - 1,
        boundsIn.y + boundsIn.height - 1,
        boundsIn.x + boundsIn.width - 6,
        boundsIn.y + boundsIn.height - 1));
    g2.draw(new Line2D.Double(boundsIn.x + boundsIn.width - 1,
        boundsIn.y + boundsIn.height - 1,
        boundsIn.x + boundsIn.width - 1,
        boundsIn.y + boundsIn.height - 6));

    // A 2 px dash pattern for the center crosshair.
    g2.setStroke(new BasicStroke(2.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, new float[] { 2 }, 0));

    Point c = new Point(boundsIn.width / 2 + boundsIn.x, boundsIn.height / 2 + boundsIn.y);
    g2.draw(new Line2D.Double(c.x - 8, c.y, c.x + 9, c.y));
    g2.draw(new Line2D.Double(c.x, c.y - 8, c.x, c.y + 9));

    // Show a rotate handle for gadgets that have this property.
    if (showRotateHandle && hasRotationProperty()) {
      g2.setStroke(new BasicStroke(1.0f));
      // At scale 1 this line and box match the hit area in isOnRotateHandle: the line reaches 20
      // px above the top and the box spans 30 to 20 px above it.
      g2.draw(new Line2D.Double(c.x, boundsIn.y, c.x, boundsIn.y - 20));
      g2.drawRect(c.x - 5, boundsIn.y - 20 - 10, 10, 10);
    }

    // undo the rotation
    g2.rotate(-rotationRadians, boundsIn.x + boundsIn.width / 2, boundsIn.y + boundsIn.height / 2);

    if (getGadgetData().isLocked()) {
      lockedIcon.paintIcon(this, g2, c.x - 8, c.y - 8);
    }
  }

  /**
   * Draws one outline around all elements, plus the lock icon if any element is locked. -1 marks
   * an extent not yet set.
   */
  public void paintGroupBounds(Graphics2D g2, ArrayList<GadgetData> elements, double scale, int refX) {
    // draw a group outline around a selected group
    // initialize aggregate extents during collection
    int startX = -1;
    int startY = -1;
    int endX = -1;
    int endY = -1;
    int offsetX = 0;
    int offsetY = 0;
    boolean hasLockedItems = false;

    for (GadgetData gadget : elements) {
      hasLockedItems = hasLockedItems || gadget.isLocked();

      int gadgetMinX = gadget.getLocationX() - refX;
      int gadgetMinY = gadget.getLocationY() - refX;
      if (startX == -1 || gadget.getLocationX() < startX) {
        startX = gadget.getLocationX();
      }
      if (startY == -1 || gadget.getLocationY() < startY) {
        startY = gadget.getLocationY();
      }

      offsetX = refX - startX;
      offsetY = refX - startY;
      // right-most edge
      int gadgetMaxX = gadgetMinX + gadget.getWidth();
      // bottom-most edge
      int gadgetMaxY = gadgetMinY + gadget.getHeight();
      // right-most edge
      if (gadgetMaxX > endX || endX == -1) {
        endX = gadgetMaxX;
      }
      // bottom-most edge
      if (gadgetMaxY > endY || endY == -1) {
        endY = gadgetMaxY;
      }
    }

    g2.drawRect((int) (startX * scale),
        (int) (startY * scale),
        (int) ((endX + offsetX) * scale),
        (int) ((endY + offsetY) * scale));
    // draw lock icon
    if (hasLockedItems) {
      lockedIcon.paintIcon(this, g2, startX - 8, startY - 8);
    }
  }

  /**
   * Overlays the gadget's short text ID on the gadget.
   * 
   * @param g
   *          The painting object to draw this gadget.
   * @param b
   *          The current boundary.
   */
  protected void paintTagLabel(Graphics2D g, Rectangle b) {
    // Use the gadget's short text ID.
    String text = getLabel();
    Graphics labelGraphics = getGraphics();
    FontMetrics fontMetrics = labelGraphics.getFontMetrics();
    Rectangle2D fBounds = fontMetrics.getStringBounds(text, labelGraphics);
    labelGraphics.dispose();

    // There is no rotation unless the gadget is rotated or flagged. The rotation is undone at the
    // end.
    double rotateRad = !isRotated() && !flagged ? 0 : Math.toRadians(flagged ? (double) previewRotation : getGadgetData().getGadgetRotation().intValue());
    g.rotate(rotateRad, b.x + b.width / 2, b.y + b.height / 2);

    g.setColor(Color.WHITE);
    g.fill3DRect(b.x + 2, b.y + 2, (int) fBounds.getWidth() + 3, 10, true);
    g.setFont(new Font("default", Font.BOLD, 10));
    g.setColor(Color.MAGENTA.darker());
    g.drawString(text, getX() + 3, getY() + 10);
    g.rotate(-rotateRad, b.x + b.width / 2, b.y + b.height / 2);
  }

  /**
   * Paints a rectangle shadow below the gadget.
   * 
   * @param b
   *          The bounds of the gadget.
   * @param scale
   *          The current scale.
   */
  protected void paintShadow(Graphics2D g2, Rectangle b, double scale) {
    if (getGadgetData().getIncludeShadow()) {
      // Draw a rectangle shadow.
      int px = (int) (4.0 * scale);
      // The shadow is 4*scale wide: 6 px at scale 1.5.
      Color shadowColor = new Color(0.3f, 0.3f, 0.3f, 0.5f);
      Rectangle shadowBounds = new Rectangle(b.x, b.y, b.width + px, b.height + px);
      Shape oldClip = g2.getClip();
      g2.setColor(shadowColor);
      Area inner = new Area(shadowBounds);
      inner.subtract(new Area(b));
      // The clip is the L-shaped strip right of and below b, so the offset fill shows only outside
      // the gadget. The previous clip is restored afterwards.
      g2.setClip(inner);
      g2.fillRect(b.x + px, b.y + px, b.width, b.height);
      g2.setClip(oldClip);
    }
  }

  /**
   * Paints the rectangular background of the gadget.
   * 
   * @param g2
   *          The drawing object.
   * @param b
   *          The bounds of the gadget.
   */
  protected void paintBackground(Graphics2D g2, Rectangle b) {
    GadgetData gData = getGadgetData();
    // Without a background color nothing is rendered.
    if (gData.getColorBackground() != null) {
      g2.setColor(gData.getColorBackground());
      g2.fillRect(b.x, b.y, b.width, b.height);
    }
  }

  /**
   * Paints the border of the gadget.
   * 
   * @param g2
   *          The drawing object.
   * @param b
   *          The bounds of the gadget.
   */
  protected void paintBorder(Graphics2D g2, Rectangle b) {
    // Set up the border drawing.
    GadgetData gData = getGadgetData();
    // If the border is set to 'none' then we should not render anything.
    if (!gData.getBorderStyle().equals(GadgetBase.noneText) &&
        gData.getColorBorder() != null) {
      g2.setColor(gData.getColorBorder());
      g2.setStroke(getBorderStroke(true));
      g2.drawRect(b.x, b.y, b.width, b.height);
    }
  }

  protected Stroke getStrokeDefault() {
    return getBorderStroke(true);
  }

  /**
   * Sets up a border stroke per the border settings.
   */
  protected Stroke getBorderStroke(boolean scaled) {
    // BasicStroke rejects a dash array whose lengths are all zero, and a miter limit below 1 with
    // JOIN_MITER. So dotted and dashed borders need the scaled, truncated thickness to be at least
    // 1. For example, thickness 1 at scale 0.5 truncates to 0.
    double scale = scaled ? HTMLEditorContent.getScale() : 1.0;
    // Some local convenience variables.
    GadgetData gadgetData = getGadgetData();
    // The cast truncates: thickness 3 at scale 1.5 gives 4, not 4.5.
    int thickness = (int) (gadgetData.getBorderThickness() * scale);
    Stroke s = null;
    float[] dashes = getBorderDashes(scaled);
    if (gadgetData.getBorderStyle().equals(GadgetBase.dottedText)) {
      s = new BasicStroke(thickness, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0, dashes, 0);
    } else if (gadgetData.getBorderStyle().equals(GadgetBase.dashedText)) {
      // The miter limit equals the thickness, so a thickness of 0 makes this constructor throw.
      s = new BasicStroke(thickness, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, thickness, dashes, 0);
    } else if (gadgetData.getBorderStyle().equals(GadgetBase.doubleText)) {
      // Double borders use half the width in integer division, so thickness 1 gives a zero-width
      // stroke.
      s = new BasicStroke(thickness / 2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
    } else {
      s = new BasicStroke(thickness);
    }
    return s;
  }

  protected float[] getBorderDashes(boolean scaled) {
    // Some local convenience variables.
    GadgetData gadgetData = getGadgetData();
    // The cast applies before the multiply by 3. Thickness 2 at scale 1 gives 6, so dotted is {1,
    // 3} and dashed is {2, 4}. Thickness 3 at scale 1.5 gives 12, so dotted is {2, 6} and dashed
    // is {4, 8}. Any other style, and a null style, gives null.
    float thickness = (int) (gadgetData.getBorderThickness() * (scaled ? HTMLEditorContent.getScale() : 1)) * 3;

    float[] dashes = null;
    if (gadgetData.getBorderStyle() != null) {
      if (gadgetData.getBorderStyle().equals(GadgetBase.dottedText))
        dashes = new float[] { thickness / 6, thickness / 2 };
      else if (gadgetData.getBorderStyle().equals(GadgetBase.dashedText))
        dashes = new float[] { thickness / 3, thickness / 1.5f };
    }
    return dashes;
  }

  /**
   * Gets the URL of the image for either the enabled or disabled state of a switch.
   * 
   * @param enabled
   *          True for enabled, false for disabled state.
   * @return The URL of the image to use.
   */
  protected String getImageUrlForState(boolean enabled) {
    String url = null;
    boolean toggleOn = AppSettings.getHmiEditorToggleOn();
    boolean toggleLit = AppSettings.getHmiEditorToggleLit();
    if (enabled) {
      // Enabled: use the pressed images.
      url = toggleOn ? getForegroundImagePressedLitUrl() : getForegroundImagePressedUrl();
    } else {
      // Truth table for the disabled case: off and unlit gives the unlit URL. Off and lit gives
      // the lit URL. On and unlit gives pressed. On and lit gives pressed lit. The enabled case
      // above ignores the lit setting.
      url = !toggleOn & !toggleLit ? getForegroundImageUrl() : !toggleOn && toggleLit ? getForegroundImageLitUrl() : toggleOn &&
          !toggleLit ? getForegroundImagePressedUrl() : getForegroundImagePressedLitUrl();
    }
    return url;
  }

  /**
   * Paint the primary image of the gadget.
   * 
   * @param g2d
   *          graphics2D object
   * @param bounds
   *          bounds of drawing
   * @param scale
   *          scale of drawing
   * @param actual
   *          true if actual size; otherwise, false.
   */
  protected void paintImage(Graphics2D g2d, Rectangle bounds, double scale, boolean actual) {
    paintColoredImage(g2d, bounds, scale, null, actual);
  }

  protected void paintColoredImage(Graphics2D g2d,
      Rectangle bounds,
      double scale,
      Color tint,
      boolean actual) {
    drawImage(g2d, bounds, scale, tint, getImage(), actual);
  }

  protected void drawImage(Graphics2D g2d,
      Rectangle bounds,
      double scale,
      Color tint,
      Image image,
      boolean actual) {
    try {
      // Rotation is applied only when actual is false and the gadget is rotated or flagged.
      // Exceptions are logged so one failing gadget does not abort the paint.
      if (actual || !isRotated() && !flagged) {
        // Default is to just paint it in.
        fillColor(g2d, bounds, tint);
        g2d.drawImage(image,
            bounds.x,
            bounds.y,
            bounds.width,
            bounds.height,
            this);
      } else {
        // Render the image at the correct rotation.
        double rotateRad = Math.toRadians(flagged ? (double) previewRotation : getGadgetData().getGadgetRotation().intValue());
        g2d.rotate(rotateRad, bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
        fillColor(g2d, bounds, tint);
        g2d.drawImage(image,
            bounds.x,
            bounds.y,
            bounds.width,
            bounds.height,
            this);
        g2d.rotate(-rotateRad, bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
      }
    } catch (Exception e) {
      AppLogger.logError(e);
    }
  }

  protected void fillColor(Graphics2D g2d, Rectangle bounds, Color tint) {
    if (tint != null) {
      // Paint a background if we actually have a tint color.
      Color oldColor = g2d.getColor();
      g2d.setColor(tint);
      g2d.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
      // And return to the previous color
      g2d.setColor(oldColor);
    }
  }

  /**
   * Helper for taking a string and having it wrapped with some character.
   * 
   * @param text
   *          The text to wrap with the character.
   * @param wrapWith
   *          The character to wrap with.
   * @return The wrapped text.
   */
  protected String wrapWith(String text, String wrapWith) {
    return text != null ? wrapWith + text + wrapWith : null;
  }

  /**
   * Override to mark the item for repaint.
   */
  @Override
  public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
    // Every event marks the cached image stale. This happens even when the event itself is dropped
    // because the old and new values are equal.
    needsRepaint = true;
    super.firePropertyChange(propertyName, oldValue, newValue);
  }

  /**
   * Override to mark the item for repaint.
   */
  @Override
  public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
    needsRepaint = true;
    super.firePropertyChange(propertyName, oldValue, newValue);
  }

  /**
   * Accepts files whose names end with one of the given suffixes.
   */
  class ExtensionFileFilter implements FileFilter {

    private String[] suffixes = null;

    public ExtensionFileFilter(String... filters) {
      suffixes = filters;
    }

    /**
     * The suffix test is case-sensitive. An empty filter list rejects every file, and an empty
     * suffix accepts every file.
     */
    @Override
    public boolean accept(File pathname) {
      for (String filter : suffixes)
        if (pathname.getName().endsWith(filter))
          return true;
      return false;
    }
  }

  private class TypeList extends Vector<GadgetType> {
    /**
     * This reads the outer gadgetType, so initType must assign gadgetType before creating the
     * list.
     */
    public TypeList() {
      addAll(GadgetType.getVisibleGadgetsInCategoryOf(gadgetType.getName()));
    }
  }

  /**
   * Undo/redo support for changing the gadget's angle of rotation.
   */
  public class RotateUndoAction extends AsyncUndoableEdit {
    // Identify the change in rotation.
    private Toggle<Integer> rotationToggle;

    public RotateUndoAction(Integer startRotation, Integer endRotation) {
      rotationToggle = new Toggle<Integer>(startRotation, endRotation, rotation -> {
        getGadgetData().setGadgetRotation(rotation);
      });
    }

    @Override
    public void redo() {
      rotationToggle.applySecond();
      // The old value is null, so the standard property-change equality check never suppresses
      // this event, even when the rotation did not change.
      firePropertyChange("Gadge_Rotated", null, getGadgetData().getGadgetRotation());
      super.redo();
    }

    @Override
    public void undo() {
      rotationToggle.applyFirst();
      firePropertyChange("Gadge_Rotated", null, getGadgetData().getGadgetRotation());
      super.undo();
    }
  }
}
