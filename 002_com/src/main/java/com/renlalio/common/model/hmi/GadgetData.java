/*
 * Holds every configurable property of one HMI widget as one flat serializable bean. Its
 * JAXB-annotated getters let the whole object be written to and read back from XML. Colors are
 * stored as packed RGB integers and are exposed three ways: raw, as java.awt.Color through
 * intToColor and colorToInt, and as "#rrggbb" strings through intColorToHex. Five operand lists
 * (write, read, status, notification, handshake) link the widget to tags; the String[] setters
 * rebuild them by name through TagUtils and keep each tag's HMI reference count in step, and
 * getDataOperandStream hands them to OperandProvider callers in a fixed order. A static list of
 * radio button group names is shared by all instances; constructors and setters add to it and
 * cleanUp empties it. Some setters read other fields, so call order matters: setForegroundOption
 * reads definition, setOnValue and setOffValue read the write tag list, and
 * setGaugeOrientationOption overwrites the angles and offsets.
 */
package com.renlalio.common.model.hmi;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.OperandProvider;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.jidesoft.converter.ObjectConverterManager;

import java.awt.Color;
import java.io.Serializable;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.bind.annotation.XmlElement;

import unnamed.AnalogGauge;
import unnamed.GadgetBase;
import unnamed.ProgressBarGadget;
import unnamed.SpinnerGadget;
import unnamed.BarcodeGadget;
import unnamed.TagUtils;

/**
 * Implements OperandProvider through getDataOperands and Serializable; Java serialization carries
 * every instance field, but the static radioButtonGroups list is not part of any instance's
 * serialized state.
 */
public class GadgetData implements OperandProvider, Serializable {
    /**
     * Besides being stored and returned, this value is read by setForegroundOption, where one
     * legacy mapping applies only to one widget kind, and by toString; only the String
     * constructor, the copy constructor and setDefinition assign it.
     */
    private String definition        = null;  // this is the full name of the widget
    /**
     * Color fields from here on hold an int as produced by Color.getRGB(), with alpha in the top
     * byte; null means no color chosen, in which case the matching ...InHEX getter and getColor...
     * getter both return null.
     */
    private Integer background       = null;
    private Integer foreground       = null;
    private Integer axisColor        = null;
    private Integer tickColor        = null;
    private Integer fontColor        = null;
    private Integer inactiveFontColor= null;
    private Integer activeBGColorInt = null;
    private Integer inactiveBGColorInt = null;
    private Integer onTextFontColor  = null;
    private Integer offTextFontColor = null;
    /**
     * Defaults built from java.awt.Color constants give a new instance these colors even when the
     * loaded XML never sets them; fields initialised to null stay unset until a setter runs.
     */
    private Integer labelColor       = Color.WHITE.getRGB();
    private Integer canvasBarColor   = Color.BLUE.getRGB();
    private Integer canvasProgressColor = Color.RED.getRGB();
    private Integer canvasSafeColor = Color.GREEN.getRGB();
    private Integer canvasDangerColor = Color.RED.getRGB();
    private Integer canvasDangerLevel = 0;
    /**
     * Kept as primitive floats; getOnValue and getOffValue box them, and the setters may round the
     * incoming value to a whole number depending on the first write tag.
     */
    private float onValue = 1f;
    private float offValue = 0f;
    private Integer divisionColor     = null;
    private Integer toggleOffColor    = null;
    private Integer toggleOnColor     = null;
    private Integer frameBackgroundColor = Color.WHITE.getRGB();
    private Integer hourHandColor     = Color.BLACK.getRGB();
    private Integer minuteHandColor   = Color.BLACK.getRGB();
    private Integer knobOnColor       = Color.RED.getRGB();
    private Integer knobOffColor      = Color.decode("#73251c").getRGB();
    private Integer secondHandColor   = Color.BLACK.getRGB();
    private Integer currentPageColor  = null;
    private Integer buttonColor       = Color.BLUE.getRGB();
    private Integer buttonTextColor   = Color.WHITE.getRGB();
    private Integer ribbonColor       = null;
    private Integer borderColor       = null;
    private Integer gaugeValueFontColor = null;
    private Integer gaugeIntervalFontColor = null;
    private Integer tankColor         = Color.LIGHT_GRAY.getRGB();
    private Integer fillColor         = Color.CYAN.getRGB();
    private Integer stripeColor       = Color.RED.getRGB();
    private int valueInterval         = 100;
    private int canvasPrecision       = 3;
    /**
     * The start and end points default to (0,0) and (100,100), so a fresh instance describes a
     * diagonal from the origin until the XML or a setter changes it.
     */
    private Integer startPointX = 0;
    private Integer startPointY = 0;
    private Integer endPointX = 100;
    private Integer endPointY = 100;
	private String[] trafficGreenTagValue = null;
	private String[] trafficYellowTagValue = null;
	private String[] trafficRedTagValue = null;
	private String[] trafficRangeTagValue = null;
	private Integer yellowMinValue = 0;
	private Integer yellowMaxValue = 0;
	private Integer pageForwardEventPressTime = 0;
	private Integer behaviorPressTime = 0;
	private Integer topTextFontSize = 20;
	private Integer gaugeValueFontSize = 14;
	private Integer gaugeIntervalFontSize = 10;
	private Integer startValue = 0;
	private Integer endValue = 100;
	private Integer visibilityLowerLimit = 0;
	private Integer visibilityUpperLimit = 1;
	private Integer enableLowerLimit = 0;
	private Integer enableUpperLimit = 1;
	private Integer minimumValue = 1;
	private Integer borderThickness = 1;
	private Integer maximumValue = 100;
	private Integer progressMin = 0;
	private Integer progressMax = 100;
	private Integer maximumStringLength = 15;
	/**
	 * These defaults are what a new instance uses until setGaugeOrientationOption is called with a
	 * label that AnalogGauge.GaugeOrientation.fromLabel recognises; that call overwrites both
	 * angles and both value offsets.
	 */
	private Integer startAngle = -180;
	private Integer endAngle = 0;
	private Integer valueXOffset = 0;
	private Integer valueYOffset = 0;
    private Boolean passwordModeOption = false;
    private Boolean handshakeAndNotifyOption = false;
    private Integer handshakeTimeout = 4000;
	/**
	 * The five operand lists start as null here, but each constructor assigns a list to every one
	 * of them before any other method can run; methods such as convertArrayToOperands, copy and
	 * getDataOperandStream dereference them without a null check.
	 */
	private ArrayList<AdcDataOperand> writeTagList=null;
	private ArrayList<AdcDataOperand> statusTagList=null;
	private ArrayList<AdcDataOperand> readTagList = null;
    private ArrayList<AdcDataOperand> notificationTagList = null;
    private ArrayList<AdcDataOperand> handshakeTagList = null;
	/**
	 * Only hasTag reads this array in the shown code; it is separate from the five operand lists
	 * that hold the actual tag links.
	 */
	private String[] tagNames       = null;
	private String frameBackgroundType = GadgetBase.transparentText;
	private boolean statusReadSelected = false;
	private String barcodeValue = "http://vendor.example";
	private String barcodeFormat = BarcodeGadget.BarcodeFormat.UPC.label;
	   
	private String[] navigationLinks= null;
	private String   editorImageName = "";
	private String   foregroundImageUrl= "";
	private String   foregroundImagePressedUrl= "";
	private String   foregroundImagePressedLitUrl= "";
	private String   foregroundImageLitUrl= "";
	private String   foregroundURLSourceFilePath= "";
	private String   backgroundImageName = "";
	private String   backgroundURLSourceFilePath = "";
	/**
	 * Array defaults are shared with copies by reference in copyAttributes, so replacing the array
	 * through a setter is the way to change one widget without touching another that was copied
	 * from it.
	 */
	private String[] colorOptions = {GadgetBase.greenOption, GadgetBase.redOption};
	private String[] plumbingColorOptions = {GadgetBase.greenColor, GadgetBase.redColor, GadgetBase.blueColor, GadgetBase.yellowColor, GadgetBase.greyColor};
	private Boolean canvasRadialDangerOption = false;
	private Boolean localBlinkOption = false;
	private String pressEvent        = GadgetBase.onPressText;
	private String pulseEvent        = GadgetBase.noPulseText;
	private String borderStyle		 = GadgetBase.solidText;
	private String behaviorOption    = GadgetBase.onPressText;
	private String writeValuePressEvent    = GadgetBase.onPressText;
	/**
	 * The trailing space and colon suggest the text is prefixed to something, but this class only
	 * stores and returns it.
	 */
	private String undefinedMultistateText = "No Def : ";
	private String forwardPageURL    = null;
	private String unit				 = "";
	private Boolean audibiltyOption  = false;
	private Boolean snapBehavior     = true;
	private Boolean rampOnDrag       = true;
	private String label             = "";
	private String fontName          = "Arial";
	private String onTextFontName    = "Arial";
	private String offTextFontName    = "Arial";
	private String foregroundColor   = GadgetBase.greenOption;
	private String setResetOption    = GadgetBase.setOption;
	private String visibility        = GadgetBase.visibleText;
	private String enabled           = GadgetBase.enabledText;
	private String justifyOption     = GadgetBase.leftText;
	private String ribbonPlacement   = GadgetBase.topText;
	private String visibleByTag      = "";
	private String visibleByBit      = GadgetBase.highText;
	private String enableByTag       = "";
	private String enableByBit       = GadgetBase.highText;
	private String visibleRangeOption= GadgetBase.inclusiveText;
	private String enableRangeOption = GadgetBase.inclusiveText;
	private String toggleOffText	 ="";
	private String toggleOnText	 ="";
	private String foregroundOption  = GadgetBase.cssText;
	private String progressPercentOption  = GadgetBase.cpuTagText;
	private String progressLabelStyle  = ProgressBarGadget.ProgressLabelStyle.VALUE_ONLY.label;
    private String plumbingColor     = GadgetBase.greenColor;
	private String action  = GadgetBase.toggleText;
	private String trafficLightOption = GadgetBase.tagOptionText;
	private String gaugeOrientationOption = AnalogGauge.GaugeOrientation.SEMICIRCLE_UP.label;
	private String textPosition = GadgetBase.topText;
	private String fontAlignment      = GadgetBase.leftAlignText;
	private String onHorizFontAlignment      = GadgetBase.leftAlignText;
	private String offHorizFontAlignment     = GadgetBase.leftAlignText;
	private String onVertFontAlignment       = GadgetBase.centerAlignText;
	private String offVertFontAlignment      = GadgetBase.centerAlignText;
	private String horizFontAlignment = GadgetBase.leftAlignText;
	private String vertFontAlignment  = GadgetBase.centerAlignText;
	private String title = "";
	private String orientation = "";
	private String name = "";
	private String comment = "";
	private String prefixText = "";
	private String suffixText = "";
	private String timeDateStyle = GadgetBase.timeOnlyText;
	private String timeFormat = GadgetBase.hhmmssFormat;
	private String dateFormat = GadgetBase.mmddyyFormat;
	private String dateTimeFormat = GadgetBase.mmddyyFormat;
	private String functionOption = GadgetBase.goToPageText;
	private String keyboardType = GadgetBase.alphanumericText;
	/**
	 * Stored as a primitive int while getScreenCleanDuration returns Integer and
	 * setScreenCleanDuration takes Integer, so the values are boxed and unboxed at the accessors.
	 */
	private int screenCleanDuration = 10;
	
	  /**
	   * LinkedHashMap keeps insertion order, so iterating the states yields them in the order they
	   * were put; getStateLabel supplies a fallback text for missing or empty entries.
	   */
	  private Map<Integer, String>         stateLabelMap = new LinkedHashMap<>();  // State # to label
	  private Map<Integer, Integer>        stateValueMap = new LinkedHashMap<>();  // State # to value
	

	/**
	 * Called by the no-argument and String constructors but not by the copy constructor, which
	 * takes the source's maps instead; calling it again later is harmless for keys 1 to 3 because
	 * put replaces existing entries.
	 */
	public 	void initializeStateMaps() {
		// Default state labels and values
		if(!radioButtonGroups.contains("Group1")){
			radioButtonGroups.add("Group1");
		}
		// Three default states are created, each labelled with its own number and mapped to the
		// same value, for example state 2 gets label "2" and value 2; keys above 3 already present
		// are left alone.
		stateLabelMap.put(1, "1");
		stateLabelMap.put(2, "2");
		stateLabelMap.put(3, "3");
		stateValueMap.put(1, 1);
		stateValueMap.put(2, 2);
		stateValueMap.put(3, 3);
	}
	
    private boolean accessibleWhileInvisible = true;
	private int width                = 0;
	private int height               = 0;
	private int locationX            = 0;
	private int locationY            = 0;
	private int zOrder               = 0;
	private int fontSize             = 20;
	private int onTextFontSize       = 12;
	private int offTextFontSize      = 12;
	private int tableFontSize        = 10;
	private int textSpeed            = 7;
	private int sampleInterval     = 250;
	private int reportingInterval     = 250;
	private int gadgetGroupId 		= 0;
	private int plumbingDirection   = 0;
	/**
	 * Zero means no ID has been assigned yet; hasGadgetId tests for a value above zero, and
	 * copyAttributes draws a fresh ID from HMIDataManager.
	 */
	private int gadgetId = 0;
	private double aspectRatio = 0;
	private Integer pulseTime = 400;
	private Integer eventPulseOnValue = 1;
	private Integer eventPulseOffValue = 0;
	private Boolean showValueBox = true;
	private Boolean includeShadow = false;
	private Boolean includeLegend = false;
	private Boolean showThermometerBulb = false;
	private Boolean showCommaSeparator = false;
	private Boolean rotateLabelWithObject = false;
	private Boolean lockMoveResize = false;
	private Boolean lockAspectRatio = false;
	private Boolean reverseDirection = false;
	private Boolean showDivisions = true;
	private Integer majorDivisions = 4;
	private Integer minorDivisions = 3;
	private Integer divisionFontSize = 16;
	private Integer tickInterval = 20;
	private Integer nbrOfDigits = 12;
	private Integer nbrOfFractionalDigits = 0;
	private Integer subTicks = 5;
	private String uom = "F";
	private String fontSizeHandling = GadgetBase.autoText;
	private String onFontSizeHandling = GadgetBase.autoText;
	private String offFontSizeHandling = GadgetBase.autoText;
	private boolean wordWrap = true;
	private boolean onTextWordWrap = true;
	private boolean offTextWordWrap = true;
	private boolean italic = false;
	private boolean bold = false;
	private boolean useHmiTime = false;
	private boolean twentyFourHourFormat = false;
	private boolean threeDStyling = false;
	private boolean horizontal        = false;
	private boolean hiRes        = true;
	private boolean selected = false;
	private boolean groupSelection = false;
	private boolean showAlarmResolvedDate = false;
	private boolean showAlarmResolvedTime = false;
	private boolean isVisible = true;
	private boolean showAlarmOccuredDate = true;
	private boolean showAlarmOccuredTime = true;
	private boolean showAlarmAcknowledgedDate = false;
	private boolean showAlarmAcknowledgedTime = false;
	private boolean showAlarmRangeLow = false;
	private boolean showAlarmRangeHigh = false;
	private boolean showAlarmTriggerValue = true;
	private boolean showAlarmCurrentValue = true;
	private boolean showAlarmEventNumber = true;
	private boolean showAlarmMessage = true;
	private boolean displayAsHex = false;
	private boolean rollover = false;
	private boolean enableKeypad = true;
	private int incrementAmount = 1;
	private int decrementAmount = 1;
	private String spinnerStyle = SpinnerGadget.SpinnerStyle.ARROWS.label;
	private String spinnerOrientation = SpinnerGadget.SpinnerOrientation.HORIZONTAL.label;
	/** static registry of radio button group names  */
    private static LinkedList<String> radioButtonGroups = new LinkedList<String>();
	/**
	 * The field initializer does not go through setRadioButtonSelection, so this default group
	 * name is registered in the shared list only because initializeStateMaps adds "Group1" itself.
	 */
	private String radioButtonSelection = "Group1";
	/**
	 * copyAttributes assigns this list by reference, so a copy and its source hold the same
	 * LinkedList and in-place changes to its entries show in both.
	 */
	private LinkedList<MultiStateData> multiStateValues = new LinkedList<>();
	private String[] autoTag;
	private String[] outputPercentageTag;
	private String[] alarmTag;
	private String[] pidNameList;
	private String spinnerBar = "1";
	private Integer blinkRate = 400;
	private Integer snapNumber = 10;
	private Integer detailRowCount = 3;
	private Integer labelNumber = 10;
	/**
	 * The original position fields default to null while the original size fields default to 0, so
	 * callers can tell an unset position apart from a zero one.
	 */
	private Integer originalX = null;
	private Integer originalY = null;
	private Integer originalWidth = 0;
	private Integer originalHeight = 0;
	private Boolean includeMinorLabels = false;
	private Boolean alarmToggleable = true;
	private Boolean alarmDetailMode = true;
	private String  alarmGroupName  = "System Alarms";
	private Integer gadgetRotation = 0;
	
		
	// ************************************************ //
	//              Constructors                        //
	// ************************************************ //	
	public GadgetData() {
		// State maps and the default radio group are set up first, then each operand list gets its
		// own empty ArrayList so the tag conversion methods never meet a null list.
		initializeStateMaps();
		writeTagList = new ArrayList<>();
		statusTagList = new ArrayList<>();
		readTagList  = new ArrayList<>();
		notificationTagList   = new ArrayList<>();
		handshakeTagList = new ArrayList<>();
	}
	
	/**
	 * Same set-up as the no-argument constructor, with the widget's definition recorded as well.
	 */
	public GadgetData(String definition) {
		initializeStateMaps();
		this.definition = definition;
		writeTagList    = new ArrayList<>();
		statusTagList   = new ArrayList<>();
	    readTagList     = new ArrayList<>();
	    notificationTagList = new ArrayList<>();
	    handshakeTagList = new ArrayList<>();
	}

/**
 * copyAttributes never touches definition, so only this constructor copies the source's
 * definition; calling copyAttributes on an existing object keeps that object's own definition.
 */
public GadgetData(GadgetData obj) {
	    this.definition        = obj.definition;
		copyAttributes(obj);
	}

/**
 * Copies the source's settings into this object: primitives and immutable values by value, arrays,
 * both state maps and multiStateValues by reference, and the five operand lists as new lists via
 * copy. A new gadgetId is allocated from HMIDataManager. Any field without an assignment here
 * keeps whatever value this object already had, which for a fresh copy is its field initializer.
 */
public void copyAttributes(GadgetData obj) {	   
	    this.name        	 = obj.name;
	    this.comment         = obj.comment;
	    this.lockMoveResize  = obj.lockMoveResize;
	    this.lockAspectRatio  = obj.lockAspectRatio;
	    this.localBlinkOption  = obj.localBlinkOption; 
	    this.blinkRate  = obj.blinkRate; 
	    this.gadgetRotation  = obj.gadgetRotation;
	    this.offValue = obj.offValue;
	    this.onValue = obj.onValue;
	    this.background      = obj.background;
		this.foreground      = obj.foreground;
		this.axisColor       = obj.axisColor;
		this.tickColor       = obj.tickColor;
		this.fontColor       = obj.fontColor;
		this.inactiveFontColor= obj.inactiveFontColor;
		this.activeBGColorInt = obj.activeBGColorInt;
		this.inactiveBGColorInt= obj.inactiveBGColorInt;
		this.labelColor      = obj.labelColor;
		this.canvasBarColor  = obj.canvasBarColor;
		this.canvasProgressColor = obj.canvasProgressColor;
		this.canvasSafeColor = obj.canvasSafeColor;
		this.canvasDangerColor = obj.canvasDangerColor;
		this.canvasDangerLevel = obj.canvasDangerLevel;
		this.divisionColor   = obj.divisionColor;
		this.toggleOffColor  = obj.toggleOffColor;
		this.toggleOnColor   = obj.toggleOnColor;
		this.onTextFontColor = obj.onTextFontColor; 
		this.offTextFontColor= obj.offTextFontColor;
		this.hourHandColor   = obj.hourHandColor;
		this.minuteHandColor = obj.minuteHandColor;
		this.knobOnColor     = obj.knobOnColor;
		this.knobOffColor    = obj.knobOffColor;
		this.secondHandColor = obj.secondHandColor;
		this.currentPageColor= obj.currentPageColor;
		this.buttonColor     = obj.buttonColor;
		this.buttonTextColor = obj.buttonTextColor;
		this.ribbonColor     = obj.ribbonColor;
		this.borderColor     = obj.borderColor;
		this.tankColor       = obj.tankColor;
		this.fillColor       = obj.fillColor;
		this.stripeColor     = obj.stripeColor;
		this.valueInterval   = obj.valueInterval;
		this.canvasPrecision = obj.canvasPrecision;
		this.yellowMinValue     = obj.yellowMinValue;
		this.yellowMaxValue     = obj.yellowMaxValue;
		this.pageForwardEventPressTime     = obj.pageForwardEventPressTime;
		this.behaviorPressTime     = obj.behaviorPressTime;
		this.topTextFontSize     = obj.topTextFontSize;
		this.gaugeValueFontSize  = obj.gaugeValueFontSize;
		this.gaugeIntervalFontColor  = obj.gaugeIntervalFontColor;
		this.gaugeIntervalFontSize  = obj.gaugeIntervalFontSize;
		this.gaugeValueFontColor = obj.gaugeValueFontColor;
		this.startValue = obj.startValue;
		this.endValue = obj.endValue;
		this.visibilityLowerLimit = obj.visibilityLowerLimit;
		this.visibilityUpperLimit = obj.visibilityUpperLimit;
		this.enableLowerLimit = obj.enableLowerLimit;
		this.enableUpperLimit = obj.enableUpperLimit;
		this.minimumValue = obj.minimumValue;
		this.borderThickness = obj.borderThickness;
		this.maximumValue = obj.maximumValue;
		this.progressMin = obj.progressMin;
		this.progressMax = obj.progressMax;
		this.maximumStringLength = obj.maximumStringLength;
		this.passwordModeOption = obj.passwordModeOption;
		this.handshakeAndNotifyOption = obj.handshakeAndNotifyOption;
		this.handshakeTimeout = obj.handshakeTimeout;
		this.startAngle = obj.startAngle;
		this.endAngle = obj.endAngle;
		this.valueXOffset = obj.valueXOffset;
		this.valueYOffset = obj.valueYOffset;
		this.tagNames        = obj.tagNames;
		this.navigationLinks = obj.navigationLinks;
	    this.colorOptions    = obj.colorOptions;
	    this.fontAlignment   = obj.fontAlignment;
	    this.plumbingColorOptions    = obj.plumbingColorOptions;
	    this.canvasRadialDangerOption = obj.canvasRadialDangerOption;
	    this.pressEvent       = obj.pressEvent;
	    this.pulseEvent       = obj.pulseEvent;
	    this.borderStyle =    obj.borderStyle;
		this.behaviorOption   = obj.behaviorOption;
		this.writeValuePressEvent    = obj.writeValuePressEvent;
		this.undefinedMultistateText   = obj.undefinedMultistateText;
		this.forwardPageURL   = obj.forwardPageURL;
		this.unit   = obj.unit;
		this.audibiltyOption   = obj.audibiltyOption;
		this.snapBehavior    = obj.snapBehavior;
		this.rampOnDrag    = obj.rampOnDrag;
		this.foregroundImageUrl= obj.foregroundImageUrl;
		this.foregroundImagePressedUrl= obj.foregroundImagePressedUrl;
		this.backgroundImageName = obj.backgroundImageName;
		this.foregroundURLSourceFilePath = obj.foregroundURLSourceFilePath;
		this.backgroundURLSourceFilePath = obj.backgroundURLSourceFilePath;
		this.label            = obj.label;
		this.fontSizeHandling            = obj.fontSizeHandling;
		this.onFontSizeHandling    = obj.onFontSizeHandling;
		this.offFontSizeHandling    = obj.offFontSizeHandling;
		this.italic = obj.italic;
		this.bold = obj.bold;
		this.wordWrap = obj.wordWrap;
		this.onTextWordWrap = obj.onTextWordWrap;
		this.offTextWordWrap = obj.offTextWordWrap;
	    this.fontName        = obj.fontName;
		this.foregroundColor = obj.foregroundColor;
		this.setResetOption = obj.setResetOption;
		this.visibility      = obj.visibility;
		this.visibleByTag    = obj.visibleByTag;
		this.visibleByBit    = obj.visibleByBit;
		this.visibleRangeOption = obj.visibleRangeOption;
		this.toggleOffText	 = obj.toggleOffText;
		this.toggleOnText	 = obj.toggleOnText;
		this.foregroundOption = obj.foregroundOption;
		this.progressPercentOption =  obj.progressPercentOption;
		this.progressLabelStyle =  obj.progressLabelStyle;
		this.plumbingColor 	=  obj.plumbingColor;
		this.textPosition 	=  obj.textPosition;
		this.title 	=  obj.title;
		this.orientation 	=  obj.orientation;
		// Both state maps are shared with the source rather than duplicated, so adding or renaming
		// a state through one widget's map is visible through the other until either setter
		// replaces the map.
		this.stateLabelMap  = obj.stateLabelMap;
		this.stateValueMap  = obj.stateValueMap;
		this.accessibleWhileInvisible = obj.accessibleWhileInvisible;
		this.width           = obj.width;
		this.height          = obj.height;
		this.locationX       = obj.locationX;
		this.locationY 	 = obj.locationY;
		this.zOrder          = obj.zOrder;
		this.fontSize        = obj.fontSize;
		this.textSpeed       = obj.textSpeed;
		this.sampleInterval    = obj.sampleInterval;
		this.reportingInterval    = obj.reportingInterval;
		this.gadgetGroupId =  obj.gadgetGroupId;
		this.plumbingDirection =  obj.plumbingDirection;
		this.pulseTime = obj.pulseTime;
		this.eventPulseOnValue = obj.eventPulseOnValue;
		this.eventPulseOffValue = obj.eventPulseOffValue;
		this.showValueBox = obj.showValueBox;
		this.includeShadow = obj.includeShadow;
		this.showThermometerBulb = obj.showThermometerBulb;
	    this.tickInterval = obj.tickInterval;
		this.subTicks = obj.subTicks;
		this.uom = obj.uom;
	    this.isVisible = obj.isVisible;
		this.showAlarmResolvedDate = obj.showAlarmResolvedDate;
		this.showAlarmResolvedTime = obj.showAlarmResolvedTime;
		this.threeDStyling = obj.threeDStyling;
		this.horizontal   = obj.horizontal;
		this.hiRes        = obj.hiRes;
		this.selected      = obj.selected;
		this.groupSelection =obj.groupSelection;
		this.radioButtonSelection = obj.radioButtonSelection;
		this.multiStateValues		 = obj.multiStateValues;
		this.autoTag = obj.autoTag;
	    this.outputPercentageTag = obj.outputPercentageTag;
	    this.alarmTag = obj.alarmTag;
		this.pidNameList = obj.pidNameList;
		this.spinnerBar = obj.spinnerBar;
		this.editorImageName = obj.editorImageName;
		this.foregroundImageLitUrl = obj.foregroundImageLitUrl;
		this.foregroundImagePressedLitUrl = obj.foregroundImagePressedLitUrl;
		// Each operand list is rebuilt through copy, so the two widgets hold separate lists and
		// separate operand objects; the tags those operands point to are the same objects.
		this.writeTagList	= copy(obj.writeTagList);
		this.statusTagList  = copy(obj.statusTagList);
		this.readTagList    = copy(obj.readTagList);
		this.notificationTagList  = copy(obj.notificationTagList);
		this.handshakeTagList = copy(obj.handshakeTagList);
		this.snapNumber = obj.snapNumber;
		this.labelNumber = obj.labelNumber;
		this.includeMinorLabels = obj.includeMinorLabels;
		// This line runs for copyAttributes calls on an existing instance too, so restyling a
		// widget from another one replaces this widget's ID with a newly allocated one.
		this.gadgetId = HMIDataManager.getInstance().allocateGadgetId(); // the copy gets its own unique ID
		this.startPointX = obj.startPointX;
		this.startPointY = obj.startPointY;
		this.endPointX = obj.endPointX;
		this.endPointY = obj.endPointY;
		this.showAlarmOccuredDate = obj.showAlarmOccuredDate;
		this.showAlarmOccuredTime = obj.showAlarmOccuredTime;
		this.showAlarmAcknowledgedDate = obj.showAlarmAcknowledgedDate;
		this.showAlarmAcknowledgedTime = obj.showAlarmAcknowledgedTime;
		this.showAlarmRangeLow = obj.showAlarmRangeLow;
		this.showAlarmRangeHigh = obj.showAlarmRangeHigh;
		this.showAlarmTriggerValue = obj.showAlarmTriggerValue;
		this.showAlarmCurrentValue = obj.showAlarmCurrentValue;
		this.showAlarmEventNumber = obj.showAlarmEventNumber;
		this.showAlarmMessage = obj.showAlarmMessage;
		this.displayAsHex = obj.displayAsHex;
		this.offHorizFontAlignment = obj.offHorizFontAlignment;
		this.onVertFontAlignment = obj.onVertFontAlignment;
		this.offVertFontAlignment = obj.offVertFontAlignment;
		this.horizFontAlignment = obj.horizFontAlignment;
		this.vertFontAlignment = obj.vertFontAlignment;
		this.frameBackgroundColor = obj.frameBackgroundColor;
		this.gaugeOrientationOption = obj.gaugeOrientationOption;
		this.barcodeValue = obj.barcodeValue;
		this.barcodeFormat = obj.barcodeFormat;
		this.showCommaSeparator = obj.showCommaSeparator;
		this.rotateLabelWithObject = obj.rotateLabelWithObject;
		this.rollover = obj.rollover;
		this.enableKeypad = obj.enableKeypad;
		this.incrementAmount = obj.incrementAmount;
		this.decrementAmount = obj.decrementAmount;
		this.spinnerStyle = obj.spinnerStyle;
		this.spinnerOrientation = obj.spinnerOrientation;
		this.functionOption = obj.functionOption;
		this.screenCleanDuration = obj.screenCleanDuration;
		this.keyboardType = obj.keyboardType;
		this.ribbonPlacement = obj.ribbonPlacement;
		this.reverseDirection = obj.reverseDirection;
		this.showDivisions = obj.showDivisions;
		this.majorDivisions = obj.majorDivisions;
		this.minorDivisions = obj.minorDivisions;
		this.divisionFontSize = obj.divisionFontSize;
		this.nbrOfDigits = obj.nbrOfDigits;
		this.nbrOfFractionalDigits = obj.nbrOfFractionalDigits;
		this.originalX = obj.originalX;
		this.originalY = obj.originalY;
		this.timeDateStyle = obj.timeDateStyle;
		this.dateTimeFormat = obj.dateTimeFormat;
		this.dateFormat = obj.dateFormat;
		this.twentyFourHourFormat = obj.twentyFourHourFormat;
		this.useHmiTime = obj.useHmiTime;
	}
    /**
     * Wraps each source operand's tag in a new AdcDataOperand, keeping list order; no HMI
     * reference counts are changed here. The source list must be non-null because stream() is
     * called on it directly.
     */
    private  ArrayList<AdcDataOperand> copy(ArrayList<AdcDataOperand> original){
    	return original.stream()
    	         .map(	dataOperand -> new AdcDataOperand(dataOperand.getTag()))
    	         .collect(Collectors.toCollection(ArrayList::new));
    }

    
	/**
	 * The list is static, so this empties the group names seen by every GadgetData, not just this
	 * one; the next call to initializeStateMaps puts "Group1" back.
	 */
	public void cleanUp() {
		// Clear the radio button group selection list
		radioButtonGroups.clear();
	}
	// ************************************************ //
	//               toXML get/set methods              //
	// ************************************************ //	
	@XmlElement
	public Integer getStartPointX() {
		return startPointX;
	}

	public void setStartPointX(Integer startPointX) {
		this.startPointX = startPointX;
	}
	@XmlElement
	public Integer getStartPointY() {
		return startPointY;
	}

	public void setStartPointY(Integer startPointY) {
		this.startPointY = startPointY;
	}

	@XmlElement
	public Integer getEndPointX() {
		return endPointX;
	}

	public void setEndPointX(Integer endPointX) {
		this.endPointX = endPointX;
	}
	@XmlElement
	public Integer getEndPointY() {
		return endPointY;
	}

	public void setEndPointY(Integer endPointY) {
		this.endPointY = endPointY;
	}

	@XmlElement
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	@XmlElement
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	@XmlElement
	public String getPrefixText() {
		return prefixText;
	}

	public void setPrefixText(String prefixText) {
		this.prefixText = prefixText;
	}
	
	@XmlElement
	public String getSuffixText() {
		return suffixText;
	}

	public void setSuffixText(String suffixText) {
		this.suffixText = suffixText;
	}

	@XmlElement
	public int getGadgetId() {
		return gadgetId;
	}
	public void setGadgetId(int gadgetId) {
		this.gadgetId = gadgetId;
	}

	/**
	 * True only for IDs above zero, so the default 0 and any negative value both count as
	 * unassigned.
	 */
	public boolean hasGadgetId(){return gadgetId > 0;}
	
	@XmlElement
	public boolean isGroupSelection() {
		return groupSelection;
	}
	public void setGroupSelection(boolean groupSelection) {
		this.groupSelection = groupSelection;
	}
	
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	@XmlElement
	public String getPlumbingColor() {
		return plumbingColor;
	}
	
	@XmlElement
	public Map<Integer, String> getStateLabelMap(){
		return stateLabelMap;
	}	
	/**
	 * Falls back to a generated label when the map has no entry or an empty one; for example key 4
	 * with no label yields "State 4", while key 2 under the defaults yields "2".
	 */
	public String        getStateLabel(Integer key) {
		String label = stateLabelMap.get(key);	
		if(label == null || label.equals(""))
			return "State " + key;
		else
			return label;
	}
	/**
	 * Stores the given map itself, not a copy; the caller keeps the ability to change this
	 * widget's labels through its own reference.
	 */
	public void setStateLabelMap(Map<Integer, String> map) {
		stateLabelMap = map;
	}
	@XmlElement
	public Map<Integer, Integer> getStateValueMap(){
		return stateValueMap;
	}
	/**
	 * A missing entry makes the state's number its value; with the default maps key 2 yields 2
	 * from the map, and key 5, which has no entry, also yields 5 because the key is returned.
	 */
	public Integer        getStateValue(Integer key) {
		Integer value = stateValueMap.get(key);
		if(value == null)
			return key;
		else
			return value;
	}
	public void setStateValueMap(Map<Integer, Integer> map )
	{
		stateValueMap = map;
	}
	
	public void setPlumbingColor(String plumbingColor) {
		this.plumbingColor = plumbingColor;
	}
	@XmlElement
	public boolean isHiRes() {
		return hiRes;
	}
	public void setHiRes(boolean hiRes) {
		this.hiRes = hiRes;
	}
	
	@XmlElement
	public int getPlumbingDirection() {
		return plumbingDirection;
	}
	public void setPlumbingDirection(int direction) {
		plumbingDirection = direction;
	}
	
	@XmlElement
	public int getGadgetGroupId() {
		return gadgetGroupId;
	}

	/**
	 * Mirrors hasGadgetId: group ID 0, the default and what resetGadgetGroupId writes, means the
	 * widget belongs to no group.
	 */
	public boolean hasGroupIdAssigned(){ return gadgetGroupId > 0;}
	
	public void    setGadgetGroupId(int id) {
		gadgetGroupId = id;
	}
	
	public void  resetGadgetGroupId() {
		gadgetGroupId = 0;
	}
	
	/**
	 * Counts entries in multiStateValues, which is separate from the stateLabelMap and
	 * stateValueMap entries created by initializeStateMaps.
	 */
	public int getMultiStateCount(){
		return multiStateValues.size();
	}
	@XmlElement
	public LinkedList<MultiStateData> getMultiStateValues() {
		return multiStateValues;
	}
	public void setMultiStateValues(LinkedList<MultiStateData> set) {
		multiStateValues = set;
	}
	
	@XmlElement
	public int getSampleInterval() {
		return sampleInterval;
	}
	public void setSampleInterval(int nextInterval) {
		this.sampleInterval = nextInterval;
	}

	@XmlElement
	public int getReportingInterval() {
		return reportingInterval;
	}
	public void setReportingInterval(int nextInterval) {
		this.reportingInterval = nextInterval;
	}
	
	@XmlElement
	public String getOrientation() {
		return orientation;
	}
	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}
	@XmlElement
	public boolean isHorizontal() {
		return horizontal;
	}
	public void setHorizontal(boolean horizontal) {
		this.horizontal = horizontal;
	}
	@XmlElement
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	@XmlElement
	public boolean isThreeDStyling() {
		return threeDStyling;
	}
	public void setThreeDStyling(boolean threeDStyle) {
		this.threeDStyling = threeDStyle;
	}
	@XmlElement
	public String getTextPosition() {
		return textPosition;
	}
	public void setTextPosition(String place) {
		this.textPosition = place;
	}
	@XmlElement
	public Integer getLabelColor() {
		return labelColor;
	}
	public void setLabelColor(Integer label) {
		this.labelColor = label;
	}
	
	@XmlElement
	public int getValueInterval() {
		return valueInterval;
	}
	public void setValueInterval(int interval) {
		this.valueInterval = interval;
	}
	
	@XmlElement
	public int getTextSpeed() {
		return textSpeed;
	}
	public void setTextSpeed(int speed) {
		this.textSpeed= speed;
	}
	
	@XmlElement
	public Integer getButtonColor() {
		return buttonColor;
	}
	public void setButtonColor(Integer buttonColor) {
		this.buttonColor = buttonColor;
	}
	
	@XmlElement
	public Integer getButtonTextColor() {
		return buttonTextColor;
	}
	public void setButtonTextColor(Integer buttonTextColor) {
		this.buttonTextColor = buttonTextColor;
	}
	
	@XmlElement
	public Integer getCurrentPageColor() {
		return currentPageColor;
	}
	public void setCurrentPageColor(Integer currentPageColor) {
		this.currentPageColor = currentPageColor;
	}
	
	@XmlElement
	public Integer getRibbonColor() {
		return ribbonColor;
	}
	@XmlElement
	public String getRibbonPlacement() {
		return ribbonPlacement;
	}
	public void setRibbonPlacement(String placement) {
		this.ribbonPlacement = placement;
	}
	public void setBorderColor(Integer borderColor) {
		this.borderColor = borderColor;
	}
	
	@XmlElement
	public Integer getBorderColor() {
		return borderColor;
	}
	public void setGaugeValueFontColor(Integer gaugeValueFontColor) {
		this.gaugeValueFontColor = gaugeValueFontColor;
	}
	@XmlElement
	public Integer getGaugeValueFontColor() {
		return gaugeValueFontColor;
	}
	
	public void setGaugeIntervalFontColor(Integer gaugeIntervalFontColor) {
		this.gaugeIntervalFontColor = gaugeIntervalFontColor;
	}
	@XmlElement
	public Integer getGaugeIntervalFontColor() {
		return gaugeIntervalFontColor;
	}
	
	@XmlElement
	public Integer getTankColor() {
		return tankColor;
	}
	public void setTankColor(Integer color) {
		this.tankColor = color;
	}
	
	@XmlElement
	public Integer getFillColor() {
		return fillColor;
	}
	public void setFillColor(Integer color) {
		this.fillColor = color;
	}
	
	@XmlElement
	public Integer getStripeColor() {
		return stripeColor;
	}
	public void setStripeColor(Integer color) {
		this.stripeColor = color;
	}
	
	public void setRibbonColor(Integer ribbonColor) {
		this.ribbonColor = ribbonColor;
	}
	
	@XmlElement
	public Integer getHourHandColor() {
		return hourHandColor;
	}
	public void setHourHandColor(Integer hourHandColor) {
		this.hourHandColor = hourHandColor;
	}
	
	@XmlElement
	public Integer getMinuteHandColor() {
		return minuteHandColor;
	}
	public void setMinuteHandColor(Integer minuteHandColor) {
		this.minuteHandColor = minuteHandColor;
	}
	
	@XmlElement
	public Integer getKnobOnColor() {
		return knobOnColor;
	}
	public void setKnobOnColor(Integer knobOnColor) {
		this.knobOnColor = knobOnColor;
	}
	
	@XmlElement
	public Integer getKnobOffColor() {
		return knobOffColor;
	}
	public void setKnobOffColor(Integer knobOffColor) {
		this.knobOffColor = knobOffColor;
	}
	
	@XmlElement
	public Integer getSecondHandColor() {
		return secondHandColor;
	}
	public void setSecondHandColor(Integer secondHandColor) {
		this.secondHandColor = secondHandColor;
	}	

	@XmlElement
	public String getTimeDateStyle() {
		return timeDateStyle;
	}
	public void setTimeDateStyle(String option) {
		this.timeDateStyle = option;
	}	
	
	@XmlElement
	public String getFunctionOption() {
		return functionOption;
	}
	public void setFunctionOption(String option) {
		this.functionOption = option;
	}	

	@XmlElement
	public Integer getScreenCleanDuration() {
		return screenCleanDuration;
	}
	public void setScreenCleanDuration(Integer duration) {
		this.screenCleanDuration = duration;
	}	

	@XmlElement
	public String getKeyboardType() {
		return keyboardType;
	}
	public void setKeyboardType(String type) {
		this.keyboardType = type;
	}	

	@XmlElement
	public String getTimeFormat() {
		return timeFormat;
	}
	public void setTimeFormat(String format) {
		this.timeFormat = format;
	}
	@XmlElement
	public String getDateFormat() {
		return dateFormat;
	}
	public void setDateFormat(String format) {
		this.dateFormat = format;
	}	
	@XmlElement
	public String getDateTimeFormat() {
		return dateTimeFormat;
	}
	public void setDateTimeFormat(String format) {
		this.dateTimeFormat = format;
	}
	@XmlElement
	public boolean isTwentyFourHourFormat() {
		return twentyFourHourFormat;
	}
	public void setTwentyFourHourFormat(boolean twentyFourHour) {
		this.twentyFourHourFormat = twentyFourHour;
	}
	@XmlElement
	public boolean isUseHmiTime() {
		return useHmiTime;
	}
	public void setUseHmiTime(boolean useHmi) {
		this.useHmiTime = useHmi;
	}
	
	@XmlElement
	public Integer getDivisionColor() {
		return divisionColor;
	}
	public void setDivisionColor(Integer divisionColor) {
		this.divisionColor = divisionColor;
	}
	
	@XmlElement
	public Integer getToggleOffColor() {
		return toggleOffColor;
	}
	public void setToggleOffColor(Integer toggleOffColor) {
		this.toggleOffColor = toggleOffColor;
	}
	public void setFrameBackgroundColor(Integer frameBackgroundColor) {
		this.frameBackgroundColor = frameBackgroundColor;
	}
	
	@XmlElement
	public Integer getFrameBackgroundColor() {
		return frameBackgroundColor;
	}
	@XmlElement
	public Integer getToggleOnColor() {
		return toggleOnColor;
	}
	public void setToggleOnColor(Integer toggleOnColor) {
		this.toggleOnColor = toggleOnColor;
	}
	
	@XmlElement
	public String getToggleOffText() {
		return toggleOffText;
	}
	public void setToggleOffText(String toggleOffText) {
		this.toggleOffText = toggleOffText;
	}
	
	@XmlElement
	public String getToggleOnText() {
		return toggleOnText;
	}
	public void setToggleOnText(String toggleOnText) {
		this.toggleOnText = toggleOnText;
	}
	
	@XmlElement
	public Integer getMaximumStringLength() {
		return maximumStringLength;
	}
	public void setMaximumStringLength(Integer max) {
		this.maximumStringLength = max;
	}
	
	@XmlElement
	public Boolean getPasswordModeOption() {
		return passwordModeOption;
	}
	public void setPasswordModeOption(Boolean option) {
		this.passwordModeOption = option;
	}
	
	@XmlElement
	public Boolean getHandshakeAndNotifyOption() {
		return handshakeAndNotifyOption;
	}
	public void setHandshakeAndNotifyOption(Boolean option) {
		this.handshakeAndNotifyOption = option;
	}
	
	@XmlElement
	public Integer getHandshakeTimeout() {
		return handshakeTimeout;
	}
	public void setHandshakeTimeout(Integer timeout) {
		this.handshakeTimeout = timeout;
	}
	
	@XmlElement
	public Integer getGadgetRotation() {
		return gadgetRotation;
	}
	public void setGadgetRotation(Integer value) {
		this.gadgetRotation = value;
	}
	
	@XmlElement
	public Integer getStartAngle() {
		return startAngle;
	}
	public void setStartAngle(Integer value) {
		this.startAngle = value;
	}
	
	@XmlElement
	public Integer getEndAngle() {
		return endAngle;
	}
	public void setEndAngle(Integer value) {
		this.endAngle = value;
	}
	
	@XmlElement
	public Integer getValueXOffset() {
		return valueXOffset;
	}
	public void setValueXOffset(Integer value) {
		this.valueXOffset = value;
	}
	
	@XmlElement
	public Integer getValueYOffset() {
		return valueYOffset;
	}
	public void setValueYOffset(Integer value) {
		this.valueYOffset = value;
	}
	
	@XmlElement
	public Integer getMinimumValue() {
		return minimumValue;
	}
	public void setMinimumValue(Integer value) {
		this.minimumValue = value;
	}
	
	@XmlElement
	public Integer getMaximumValue() {
		return maximumValue;
	}
	public void setMaximumValue(Integer value) {
		this.maximumValue = value;
	}
	
	@XmlElement
	public Integer getProgressMax() {
		return progressMax;
	}
	public void setProgressMax(Integer value) {
		this.progressMax = value;
	}
	
	@XmlElement
	public Integer getProgressMin() {
		return progressMin;
	}
	public void setProgressMin(Integer value) {
		this.progressMin = value;
	}
	/**
	 * Boolean flag separate from the String visibility option below; setting one does not change
	 * the other.
	 */
	@XmlElement
	public boolean isVisible() {
		return isVisible;
	}
	public void setVisible(boolean visible) {
		this.isVisible = visible;
	}
	
	@XmlElement
	public String getVisibility() {
		return visibility;
	}
	public void setVisibility(String visibility) {
		this.visibility = visibility;
	}
	
	@XmlElement
	public String getEnabled() {
		return enabled;
	}
	public void setEnabled(String value) {
		this.enabled = value;
	}
	
	@XmlElement
	public Integer getFontColor() {
		return fontColor;
	}
	
	@XmlElement
	public Integer getInactiveFontColor() {
		return inactiveFontColor;
	}
	@XmlElement
	public Integer getActiveBGColorInt() {
		return activeBGColorInt;
	}
	@XmlElement
	public Integer getInactiveBGColorInt() {
		return inactiveBGColorInt;
	}
	
	@XmlElement
	public Integer getOnTextFontColor() {
		return onTextFontColor;
	}	
	/**
	 * The ...InHEX getters all delegate to intColorToHex on their field, so each returns null when
	 * that color is unset.
	 */
	public String getOnTextFontColorInHEX() {
		return intColorToHex(onTextFontColor);
	}	
	
	@XmlElement
	public Integer getOffTextFontColor() {
		return offTextFontColor;
	}
	public String getOffTextFontColorInHEX() {
		return intColorToHex(offTextFontColor);
	}
	
	/**
	 * Builds a "#rrggbb" string from a packed color, dropping the alpha byte. Example:
	 * Color.RED.getRGB() is 0xFFFF0000, which gives red 255, green 0, blue 0 and so "#ff0000". A
	 * null input returns null, not an empty string.
	 */
	public  static String intColorToHex(Integer intColor) {
		String hexColor = null;
		if (intColor != null) {
			// The & 0xFF mask is needed because getRGB values with full alpha are negative and >>
			// sign-extends; 0xFFFF0000 >> 16 is 0xFFFFFFFF, and masking leaves 0xFF, the red
			// channel.
			int red   = (intColor >> 16) & 0xFF;
			int green = (intColor >> 8)  & 0xFF;
			int blue  = (intColor >> 0)  & 0xFF;
			
			// %02x pads each channel to two lowercase hex digits, so blue 15 becomes "0f" and the
			// result is always seven characters long.
			hexColor = String.format("#%02x%02x%02x", red, green, blue);
		}
		return hexColor;
	}
	
	public String getLabelColorInHEX() {
		return intColorToHex(labelColor);
	}
	public String getButtonColorInHEX() {
		return intColorToHex(buttonColor);
	}
	public String getButtonTextColorInHEX() {
		return intColorToHex(buttonTextColor);
	}
	public String getCurrentPageColorInHEX() {
		return intColorToHex(currentPageColor);
	}
	public String getRibbonColorInHEX() {
		return intColorToHex(ribbonColor);
	}
	public String getBorderColorInHEX() {
		return intColorToHex(borderColor);
	}
	public String getGaugeValueFontColorInHEX() {
		return intColorToHex(gaugeValueFontColor);
	}
	public String getGaugeIntervalFontColorInHEX() {
		return intColorToHex(gaugeIntervalFontColor);
	}
	public String getAxisColorInHEX() {
		return intColorToHex(axisColor);
	}
	public String getTickColorInHEX() {
		return intColorToHex(tickColor);
	}
	public String getToggleOffColorInHEX() {
		return intColorToHex(toggleOffColor);
	}
	public String getDivisionColorInHEX() {
		return intColorToHex(divisionColor);
	}
	public String getHourHandColorInHEX() {
		return intColorToHex(hourHandColor);
	}
	public String getMinuteHandColorInHEX() {
		return intColorToHex(minuteHandColor);
	}
	public String getSecondHandColorInHEX() {
		return intColorToHex(secondHandColor);
	}
	public String getKnobOnColorInHEX() {
		return intColorToHex(knobOnColor);
	}
	public String getKnobOffColorInHEX() {
		return intColorToHex(knobOffColor);
	}
	public String getFrameBackgroundColorInHEX() {
		return intColorToHex(frameBackgroundColor);
	}
	public String getToggleOnColorInHEX() {
		return intColorToHex(toggleOnColor);
	}
	public String getFontColorInHEX() {
		return intColorToHex(fontColor);
	}

	public String getInactiveFontColorInHEX() {
		return intColorToHex(inactiveFontColor);
	}
	public String getActiveBGColorInHEX() {
		return intColorToHex(activeBGColorInt);
	}
	public String getInactiveBGColorInHEX() {
		return intColorToHex(inactiveBGColorInt);
	}
	/**
	 * Reads the Integer foreground field, not the String foregroundColor returned by
	 * getForegroundColor; the two are separate properties.
	 */
	public String getForegroundColorInHEX() {
		return intColorToHex(foreground);
	}
	public String getBackgroundColorInHEX() {
		return intColorToHex(background);
	}
	public String getTankColorInHEX() {
		return intColorToHex(tankColor);
	}
	public String getFillColorInHEX() {
		return intColorToHex(fillColor);
	}
	public String getStripeColorInHEX() {
		return intColorToHex(stripeColor);
	}

	
	public void setFontColor(Integer fontColor) {
		this.fontColor = fontColor;
	}
	
	public void setInactiveFontColor(Integer inactiveFontColor) {
		this.inactiveFontColor = inactiveFontColor;
	}
	public void setActiveBGColorInt(Integer activeBGColorInt) {
		this.activeBGColorInt = activeBGColorInt;
	}
	public void setInactiveBGColorInt(Integer inactiveBGColorInt) {
		this.inactiveBGColorInt = inactiveBGColorInt;
	}
	public void setOnTextFontColor(Integer onTextFontColor) {
		this.onTextFontColor = onTextFontColor;
	}
	
	public void setOffTextFontColor(Integer offTextFontColor) {
		this.offTextFontColor = offTextFontColor;
	}
	

	@XmlElement
	public String  getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}	

	/**
	 * Alias for label: getText/setText and getLabel/setLabel read and write the same field.
	 */
	@XmlElement
	public String getText() {
		return label;
	}
	public void setText(String label) {
		this.label = label;
	}	

	@XmlElement
	public String getFontSizeHandling(){
		return  fontSizeHandling;
	}
	public void setFontSizeHandling(String handling) {
		this.fontSizeHandling = handling;
	}
	/**
	 * Null-safe check; a null or any other handling string counts as not automatic.
	 */
	public boolean isAutoFontSize() {
		return  fontSizeHandling != null && fontSizeHandling.equals(GadgetBase.autoText);		
	}
	
	@XmlElement
	public String getOnFontSizeHandling(){
		return  onFontSizeHandling;
	}
	public void setOnFontSizeHandling(String handling) {
		this.onFontSizeHandling = handling;
	}
	public boolean isAutoOnFontSize() {
		return  onFontSizeHandling != null && onFontSizeHandling.equals(GadgetBase.autoText);		
	}
	@XmlElement
	public String getOffFontSizeHandling(){
		return  offFontSizeHandling;
	}
	public void setOffFontSizeHandling(String handling) {
		this.offFontSizeHandling = handling;
	}	
	public boolean isAutoOffFontSize() {
		return  offFontSizeHandling != null && offFontSizeHandling.equals(GadgetBase.autoText);		
	}

	@XmlElement
	public int getFontSize() {
		return fontSize;
	}
	public void setFontSize(int fontSize) {
		this.fontSize= fontSize;
	}
	
	@XmlElement
	public int getDivisionFontSize() {
		return divisionFontSize;
	}
	public void setDivisionFontSize(int fontSize) {
		this.divisionFontSize = fontSize;
	}
	
	
	@XmlElement
	public int getOnTextFontSize() {
		return onTextFontSize;
	}
	public void setOnTextFontSize(int fontSize) {
		this.onTextFontSize= fontSize;
	}	
	@XmlElement
	public int getOffTextFontSize() {
		return offTextFontSize;
	}
	public void setOffTextFontSize(int fontSize) {
		this.offTextFontSize= fontSize;
	}
	
	@XmlElement
	public int getTableFontSize() {
		return tableFontSize;
	}
	
	public void setTableFontSize(int fontSize) {
		this.tableFontSize= fontSize;
	}

	@XmlElement
	public String getJustifyOption() {
		return justifyOption;
	}
	
	public void setJustifyOption(String justifyOption) {
		this.justifyOption= justifyOption;
	}	
	
	@XmlElement
	public String getFontName() {
		return fontName;
	}
	public void setFontName(String fontName) {
		this.fontName= fontName;
	}	
	@XmlElement
	public String getOnTextFontName() {
		return onTextFontName;
	}
	public void setOnTextFontName( String onFontName) {
		this.onTextFontName = onFontName;
	}	
	@XmlElement
	public String getOffTextFontName() {
		return offTextFontName;
	}
	public void setOffTextFontName( String offFontName) {
		this.offTextFontName = offFontName;
	}	

	/**
	 * Returns the static list itself, so every instance returns the same object and changes made
	 * through it affect all widgets.
	 */
	@XmlElement
	public LinkedList<String> getRadioButtonGroups() {
		return radioButtonGroups;
	}
	/**
	 * Each name is appended even if already present, so repeated calls can leave duplicates; only
	 * initializeStateMaps and setRadioButtonSelection check contains before adding.
	 */
	public void setRadioButtonGroups(String[] groups) {
		radioButtonGroups.addAll(Arrays.asList(groups));   // appends to the shared static list
	}
	
	
	@XmlElement
	public String getRadioButtonSelection() {
		return radioButtonSelection;
	}
	/**
	 * Stores the selection and registers a new group name in the shared list. An empty string is
	 * stored but not registered; a name already in the list is not added twice.
	 */
	public void setRadioButtonSelection(String groupSelection) {
		radioButtonSelection = groupSelection;
		if ( !"".equals(radioButtonSelection) &&  ! radioButtonGroups.contains(radioButtonSelection)) {
			radioButtonGroups.add(radioButtonSelection);  // If 'new', append it to the list  
		 }
	}
	
	@XmlElement
	public String[] getPidNameList() {
		return pidNameList;
	}
	public void setPidNameList(String[] pidTag) {
		this.pidNameList = pidTag;
	}	
	/**
	 * Only the first entry of pidNameList is looked up; a null or empty array returns null, and
	 * the lookup result is cast to AdcTag.
	 */
	public AdcTag getPIDByName(){
		return (pidNameList != null && pidNameList.length > 0) ? (AdcTag) TagUtils.getTagByName(pidNameList[0]) : null;
	}

	
	@XmlElement
	public ArrayList<AdcDataOperand> getWriteTagList() {
		return writeTagList;
	}
	/**
	 * Assigns the given list as-is: no reference counts change and no sorting or de-duplication
	 * happens, unlike setWriteTagList.
	 */
	public void selectedTagList(ArrayList<AdcDataOperand> writeTagList) {
		this.writeTagList = writeTagList;
	}

	@XmlElement
	public ArrayList<AdcDataOperand> getStatusTagList() {
		return statusTagList;
	}
	/**
	 * Like setReadTagList, this stores the list directly and leaves HMI reference counts
	 * unchanged; the String[] setter further down is the path that adjusts them.
	 */
	public void setStatusTagList(ArrayList<AdcDataOperand> statusTagList) {
		this.statusTagList = statusTagList;
	}	
	@XmlElement
	public ArrayList<AdcDataOperand> getReadTagList() {
		return readTagList;
	}
	public void setReadTagList(ArrayList<AdcDataOperand> readTagList) {
		this.readTagList = readTagList;
	}	
	
	public boolean hasWriteTags(){
		return writeTagList != null && !writeTagList.isEmpty();
	}

	/**
	 * Despite the name, this returns the names of the write tags, in list order, with deleted tags
	 * left out.
	 */
	public String[] getSelectedTagList() {
		return  convertOperandsToArray(writeTagList);

	}	

	/**
	 * Releases the reference on every current write tag and rebuilds the list from the names,
	 * counting a reference on each tag found; passing null leaves an empty list.
	 */
	public void setWriteTagList(String[] selectedTagList) {
		writeTagList = convertArrayToOperands(writeTagList, selectedTagList);
	}

	public boolean hasStatusTags(){
		return statusTagList !=null && !statusTagList.isEmpty();
	}

	public String[] getSelectedStatusTagList() {
		return convertOperandsToArray(statusTagList);
	}
     public void setSelectedStatusTagList(String[] statusTags) {
    	 statusTagList = convertArrayToOperands(statusTagList, statusTags);
	 }
	
     public String[] getSelectedNotificationTagList() {
    		return convertOperandsToArray(notificationTagList);
    	}
      public void setSelectedNotificationTagList(String[] notificationTags) {
     	 notificationTagList = convertArrayToOperands(notificationTagList, notificationTags);
 	 }
 	
      @XmlElement
   	public ArrayList<AdcDataOperand> getNotificationTagList() {
   		return notificationTagList;
   	}
      
      public String[] getSelectedHandshakeTagList() {
     		return convertOperandsToArray(handshakeTagList);
     	}
       public void setSelectedHandshakeTagList(String[] handshakeTag) {
      	 handshakeTagList = convertArrayToOperands(handshakeTagList, handshakeTag);
  	 }
       
       @XmlElement
    	public ArrayList<AdcDataOperand> getHandshakeTagList() {
    		return handshakeTagList;
    	}

       
	public boolean hasReadTags(){
		return readTagList != null && !readTagList.isEmpty();
	}
	public String[] getSelectedStatusReadTagList() {
		return convertOperandsToArray(readTagList);
	}	
	public void setSelectedStatusReadTagList(String[] statusReadTagList) {
		readTagList = convertArrayToOperands(readTagList, statusReadTagList);
	}	
	
	
	/**
	 * Returns the selected read tag names paired with the read selection flag.
	 * @return Map.Entry<String[], Boolean> holding the read tag names and the selection state.
	 */
	public Map.Entry<String[], Boolean> getStatusReadSelectionAndTags() {
		// Pairs the current read tag names with the selection flag in a StatusReadEntry, so two
		// results compare equal when the names match element by element.
		return new StatusReadEntry<>(getSelectedStatusReadTagList(), getStatusReadSelected());
	}
	/**
	 * Sets the read tag names and the read selection flag from the given pair.
	 * @param entry the read tag names as key and the selection state as value; must not be <code>null</code>.
	 */
	public void setStatusReadSelectionAndTags(Map.Entry<String[], Boolean> entry) {
		// Tags are applied first, then the flag; the entry's value is unboxed to boolean, so it
		// must be non-null, while a null key just produces an empty read list.
		setSelectedStatusReadTagList(entry.getKey());
		setStatusReadSelected(entry.getValue());
		
	}

	/**
	 * Every operand currently in tagAssociation has its tag's HMI reference count decremented
	 * before the new list is built, so the given list must be non-null. The new names are sorted,
	 * de-duplicated and resolved through TagUtils; names that resolve to nothing are dropped, and
	 * each found tag is incremented once. Example: names {"B","A","B","X"} with X unknown give
	 * operands for A then B, each incremented once.
	 */
	private ArrayList<AdcDataOperand> convertArrayToOperands(List<AdcDataOperand> tagAssociation, String[] names) {
		// Releases all current tags, then builds operands for the named tags.
		tagAssociation.forEach(operand -> operand.getTag().decHmiRefCount());
		// A null names array still releases the old tags but returns an empty list; distinct after
		// sorted means each duplicate name adds one reference, not one per occurrence.
		return (names != null) ? Stream.of(names)
				.sorted()
				.distinct()
				.map(name -> TagUtils.getTagByName(name))
				.filter( tag -> tag != null)
				.peek( tag -> tag.incHmiRefCount())
				.map( tag -> new AdcDataOperand(tag))
				.collect(Collectors.toCollection(ArrayList::new)) : new ArrayList<>();
	}
	
	/**
	 * Maps each operand to the name of its getData() result, skipping results whose isDeleted() is
	 * true; list order is kept. Example: operands for A, B (deleted) and C give {"A","C"}.
	 */
	private String[] convertOperandsToArray(ArrayList<AdcDataOperand> operands) {
		return operands.stream()
		   .map(operand -> operand.getData())
		   .map(tag -> tag.isDeleted() ? null : tag.getTagName())
		   .filter(name -> name != null)
		   .toArray(String[]::new);
	}
	
	/**
	 * Checks only the tagNames array; a widget whose operand lists hold tags can still return
	 * false here.
	 */
	public boolean hasTag() {
		return tagNames != null && tagNames.length > 0;
	}		
	
	/**
	 * Same test as hasReadTags, written with size() instead of isEmpty().
	 */
	public boolean hasSelectedStatusReadTag() {
		return readTagList != null && readTagList.size() > 0;
	}	
	
	@XmlElement
	public String[]  getNavigationLinks() {
		return navigationLinks;
	}

	public void      setNavigationLinks(String[] names) {
		navigationLinks = names;
	}
	@XmlElement
	public String[]  getColorOptions() {
		return colorOptions;
	}
	public void      setColorOptions(String[] names) {
		this.colorOptions = names;
	}
	@XmlElement
	public String getFontAlignment() {
		return fontAlignment;
	}
	
	@XmlElement
	public String getOnHorizFontAlignment() {
		return onHorizFontAlignment;
	}

	@XmlElement
	public String getOffHorizFontAlignment() {
		return offHorizFontAlignment;
	}
	
	@XmlElement
	public String getOnVertFontAlignment() {
		return onVertFontAlignment;
	}

	@XmlElement
	public String getOffVertFontAlignment() {
		return offVertFontAlignment;
	}
	

	public void setFontAlignment(String fontAlignment) {
		this.fontAlignment = fontAlignment;
	}
	
	public void setOnHorizFontAlignment(String alignment) {
		this.onHorizFontAlignment= alignment;
	}
	
	public void setOffHorizFontAlignment(String alignment) {
		this.offHorizFontAlignment = alignment;
	}
	
	public void setOnVertFontAlignment(String alignment) {
		this.onVertFontAlignment= alignment;
	}
	
	public void setOffVertFontAlignment(String alignment) {
		this.offVertFontAlignment = alignment;
	}
	@XmlElement
	public String getHorizFontAlignment() {
		return horizFontAlignment;
	}
	@XmlElement
	public String getVertFontAlignment() {
		return vertFontAlignment;
	}
 
	public void setVertFontAlignment(String vAlignment) {
		this.vertFontAlignment= vAlignment;
	}
	public void setHorizFontAlignment(String hAlignment) {
		this.horizFontAlignment = hAlignment;
	}	

	@XmlElement
	public String getForegroundColor() {
		return foregroundColor;
	}
	
	@XmlElement
	public String getForegroundOption() {
		return foregroundOption;
	}
	/**
	 * Rewrites option names from older saved files to current ones, then stores the result. The
	 * first branch applies only when definition was set before this call. Branch order matters:
	 * "Toggle: Gray..." must be tested before the broader "Toggle:" prefix or it would map to
	 * "Toggle". Unmatched values, including null, are stored unchanged.
	 */
	public void setForegroundOption(String foregroundOption) {
		// Maps option names found in older saved files to the current names.
		if("Image Button".equals(definition) && "Color".equals(foregroundOption)) 
			foregroundOption = GadgetBase.customImageSetText;
	   else if(foregroundOption != null &&  foregroundOption.startsWith("Toggle: Gray"))
		   foregroundOption = "Toggle Rocker w/ Hex Bezel";
	   else if(foregroundOption != null &&  foregroundOption.startsWith("Toggle:"))
		   foregroundOption = "Toggle";
		else if(foregroundOption != null &&  foregroundOption.startsWith("Flat Left"))
		   foregroundOption = "Flat Knob Toggle";
		else if(foregroundOption != null &&  (foregroundOption.startsWith("Round Red") || foregroundOption.startsWith("Round Blue") )) 
		   foregroundOption = "Round Pushbutton";
		else if(foregroundOption != null &&  foregroundOption.startsWith("Red Pushbutton w/"))
			foregroundOption = "Round Pushbutton w/ Sawtooth Bezel";
		else if(foregroundOption != null &&  (foregroundOption.startsWith("Green Hex Pushbutton"))) { 
			// Within the Green Hex Pushbutton family, the contains test on "/w" chooses between
			// the bezel variant and the plain hex button.
			if(foregroundOption.contains("/w"))
				foregroundOption = "Hex Pushbutton w/ Round Bezel";
			else
			   foregroundOption = "Hex Pushbutton";
		}
		else if(foregroundOption != null &&  foregroundOption.startsWith("Green 3d")) 
			foregroundOption = "Plunger 3D Pushbutton";
	   else if(foregroundOption != null &&  foregroundOption.startsWith("Flat Rocker: ")) 
			foregroundOption = "Flat Rocker Switch";
	   else if(foregroundOption != null &&  (foregroundOption.startsWith("Red Rocker") || foregroundOption.startsWith("Green Rocker"))) 
			foregroundOption = "Flat Rocker Switch";
	   this.foregroundOption = foregroundOption;
	}
	
	public void setForegroundColor(String foregrnd) {
		this.foregroundColor = foregrnd;
	}
	


	@XmlElement
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}

	@XmlElement
	public int getHeight() {
		return height;
	}

	/**
	 * Returns the first write tag name equal to or starting with tagName, in list order, which is
	 * sorted when the list came from setWriteTagList; "Motor" matches "Motor1" or "Motor.Speed".
	 * No match gives null.
	 */
	public String    hasWriteTagReference(String tagName) {
		String match = null;
		for(String aLong :  Arrays.asList(getSelectedTagList()))
			if(aLong.equals(tagName) || aLong.startsWith(tagName)) {
				match = aLong;
				break;
			}
		return match;
	}	
	/**
	 * Same prefix search as hasWriteTagReference, over the read tag names; the result is the
	 * matching name, not a boolean.
	 */
	public String    hasReadTagReference(String tagName) {
		String match = null;
		for(String aLong :  Arrays.asList(getSelectedStatusReadTagList()))
			if(aLong.equals(tagName) || aLong.startsWith(tagName)) {
				match = aLong;
				break;
			}
		return match;
	}
	/**
	 * Same prefix search over the status tag list, which this method names the indicator tags.
	 */
	public String    hasIndicatorTagReference(String tagName) {
		String match = null;
		for(String aLong :  Arrays.asList(getSelectedStatusTagList()))
			if(aLong.equals(tagName) || aLong.startsWith(tagName)) {
				match = aLong;
				break;
			}
		return match;
	}
	
	/**
	 * Unlike the three searches above, notification and handshake checks need an exact name match,
	 * so "Motor" does not match "Motor1" here.
	 */
	public boolean     hasNotificationTagReference(String tagName) {
		return Arrays.asList(getSelectedNotificationTagList()).contains(tagName);
	}
	
	public boolean     hasHandshakeTagReference(String tagName) {
		return Arrays.asList(getSelectedHandshakeTagList()).contains(tagName);
	}
	
	public void setHeight(int height) {
		this.height = height;
	}

	@XmlElement
	public int getZOrder() {
		return zOrder;
	}
	public void setZOrder(int zOrder) {
		this.zOrder = zOrder;
	}

	@XmlElement
	public int getLocationX() {
		return locationX;
	}
	public void setLocationX(int x) {
		this.locationX = x;
	}
	@XmlElement
	public int getLocationY() {
		return locationY;
	}
	public void setLocationY(int y) {
		this.locationY = y;
	}
	@XmlElement
	public String getDefinition() {
		return definition;
	}
	public void setDefinition(String definition) {
		this.definition = definition;
	}
	@XmlElement
	public Integer getBackground() {
		return background;
	}
	public void setBackground(Integer background) {
		this.background = background;
	}
	
	@XmlElement
	public Integer getForeground() {
		return foreground;
	}
	public void setForeground(Integer foreground) {
		this.foreground = foreground;
	}
	
	@XmlElement
	public Integer getAxisColor() {
		return axisColor;
	}
	public void setAxisColor(Integer axisColor) {
		this.axisColor = axisColor;
	}
	
	@XmlElement
	public Integer getTickColor() {
		return tickColor;
	}
	public void setTickColor(Integer tickColor) {
		this.tickColor = tickColor;
	}

	@XmlElement
	public Integer getPageForwardEventPressTime() {
		return pageForwardEventPressTime;
	}
	public void setPageForwardEventPressTime(Integer val) {
		this.pageForwardEventPressTime = val;
	}

	@XmlElement
	public Integer getPulseTime() {
		return pulseTime;
	}
	public void setPulseTime(Integer val) {
		this.pulseTime = val;
	}

	@XmlElement
	public Integer getEventPulseOnValue() {
		return eventPulseOnValue;
	}
	public void setEventPulseOnValue(Integer val) {
		this.eventPulseOnValue = val;
	}

	@XmlElement
	public Integer getEventPulseOffValue() {
		return eventPulseOffValue;
	}
	public void setEventPulseOffValue(Integer val) {
		this.eventPulseOffValue = val;
	}

	@XmlElement
	public Integer getBehaviorPressTime() {
		return behaviorPressTime;
	}
	public void setBehaviorPressTime(Integer val) {
		this.behaviorPressTime = val;
	}

	@XmlElement
	public Integer getEnableLowerLimit() {
		return enableLowerLimit;
	}
	public void setEnableLowerLimit(Integer val) {
		this.enableLowerLimit = val;
	}

	@XmlElement
	public Integer getEnableUpperLimit() {
		return enableUpperLimit;
	}
	public void setEnableUpperLimit(Integer val) {
		this.enableUpperLimit = val;
	}

	@XmlElement
	public Integer getVisibilityLowerLimit() {
		return visibilityLowerLimit;
	}
	public void setVisibilityLowerLimit(Integer val) {
		this.visibilityLowerLimit = val;
	}

	@XmlElement
	public Integer getVisibilityUpperLimit() {
		return visibilityUpperLimit;
	}
	public void setVisibilityUpperLimit(Integer val) {
		this.visibilityUpperLimit = val;
	}
	
	@XmlElement
	public String getEnableByTag() {
		return enableByTag;
	}
	public void setEnableByTag(String val) {
		this.enableByTag = val;
	}
	
	@XmlElement
	public String getEnableByBit() {
		return enableByBit;
	}
	public void setEnableByBit(String val) {
		this.enableByBit = val;
	}


	
	@XmlElement
	public String getVisibleByTag() {
		return visibleByTag;
	}
	public void setVisibleByTag(String val) {
		this.visibleByTag = val;
	}
	
	@XmlElement
	public String getVisibleByBit() {
		return visibleByBit;
	}
	public void setVisibleByBit(String val) {
		this.visibleByBit = val;
	}
	
	@XmlElement
	public String getEnableRangeOption() {
		return enableRangeOption;
	}
	public void setEnableRangeOption(String val) {
		this.enableRangeOption = val;
	}
	
	@XmlElement
	public String getVisibleRangeOption() {
		return visibleRangeOption;
	}
	public void setVisibleRangeOption(String val) {
		this.visibleRangeOption = val;
	}	
	@XmlElement
	public boolean  isAccessibleWhileInvisible(){
		return this.accessibleWhileInvisible;
	}
	public void setAccessibleWhileInvisible(boolean value){
		 this.accessibleWhileInvisible = value; 
	}
	
	@XmlElement
	public String getWriteValuePressEvent() {
		return writeValuePressEvent;
	}
	public void setWriteValuePressEvent(String option) {
		this.writeValuePressEvent = option;
	}
	
	@XmlElement
	public Integer getBorderThickness() {
		// Values below 1 are raised to 1 and written back into the field, so a stored 0 or -3
		// becomes 1 on the first read and stays 1 afterwards.
		if(borderThickness < 1)
			borderThickness = 1;
		return borderThickness;
	}
	public void setBorderThickness(Integer value) {
		this.borderThickness = value;
	}
	
	@XmlElement
	public Integer getTopTextFontSize() {
		return topTextFontSize;
	}
	public void setTopTextFontSize(Integer value) {
		this.topTextFontSize = value;
	}
	
	@XmlElement
	public Integer getStartValue() {
		return startValue;
	}
	public void setStartValue(Integer value) {
		this.startValue = value;
	}
	
	@XmlElement
	public Integer getEndValue() {
		return endValue;
	}
	public void setEndValue(Integer value) {
		this.endValue = value;
	}

	@XmlElement
	public String getPressEvent() {
		return pressEvent;
	}
	public void setPressEvent(String option) {
		this.pressEvent = option;
	}
	
	@XmlElement
	public String getPulseEvent() {
		return pulseEvent;
	}
	public void setPulseEvent(String option) {
		this.pulseEvent = option;
	}
	
	@XmlElement
	public String getBehaviorOption() {
		return behaviorOption;
	}
	public void setBehaviorOption(String option) {
		this.behaviorOption = option;
	}

	@XmlElement
	public String getProgressPercentOption() {
		return progressPercentOption;
	}
	public void setProgressPercentOption(String option) {
		this.progressPercentOption = option;
	}
	@XmlElement
	public String getProgressLabelStyle() {
		return progressLabelStyle;
	}
	public void setProgressLabelStyle(String option) {
		this.progressLabelStyle = option;
	}
	@XmlElement
	public String getForwardPageURL() {
		return forwardPageURL;
	}
	public void setForwardPageURL(String pageURL) {
		this.forwardPageURL = pageURL;
	}
	@XmlElement
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	
	@XmlElement
	public String getForegroundImageUrl() {
		return foregroundImageUrl;
	}
	
	public void setForegroundImageUrl(String url) {
		this.foregroundImageUrl = url;
	}
	
	@XmlElement  
	public String getEditorImageName() {
		return editorImageName;
	}
	
	public void setEditorImageName(String name) {
		this.editorImageName = name;
	}

	@XmlElement
	public String getForegroundImageLitUrl() {
		return foregroundImageLitUrl;
	}
	
	public void setForegroundImageLitUrl(String url) {
		this.foregroundImageLitUrl = url;
	}
	
	@XmlElement
	public String getForegroundImagePressedUrl() {
		return foregroundImagePressedUrl;
	}
	
	public void setForegroundImagePressedUrl(String url) {
		this.foregroundImagePressedUrl = url;
	}

	@XmlElement
	public String getForegroundImagePressedLitUrl() {
		return foregroundImagePressedLitUrl;
	}
	
	public void setForegroundImagePressedLitUrl(String url) {
		this.foregroundImagePressedLitUrl = url;
	}
	
	/**
	 * The four image-name getters strip the directory from their URL field through urlToName, so
	 * an unset URL gives an empty string rather than null.
	 */
	public String getForegroundImageName() {
		return  urlToName(foregroundImageUrl);
	}
	
	public String getForegroundImageLitName() {
		return  urlToName(foregroundImageLitUrl);
	}
	
	public String getForegroundPressedImageName() {
		return  urlToName(foregroundImagePressedUrl);
	}

	public String getForegroundPressedImageLitName() {
		return  urlToName(foregroundImagePressedLitUrl);
	}

	@XmlElement
    public String getForegroundURLSourceFilePath() {
		return foregroundURLSourceFilePath;
	}
	public void setForegroundURLSourceFilePath(String path) {
		this.foregroundURLSourceFilePath = path;
	}
	
	@XmlElement
	public String getBackgroundImageName() {
		return backgroundImageName;
	}
	
	/**
	 * Returns the same field as getBackgroundImageName; getRenderedImageNames uses this getter for
	 * the background entry.
	 */
	@XmlElement
	public String getRenderedBackgroundImageName() {
		return backgroundImageName;
	}
	
	public void setBackgroundImageName(String name) {
		 backgroundImageName = name;
	}
	
	@XmlElement
 public String getBackgroundURLSourceFilePath() {
		return backgroundURLSourceFilePath;
	}
	public void setBackgroundURLSourceFilePath(String path) {
		this.backgroundURLSourceFilePath = path;
	}

	
	/**
	 * Normalises backslashes to slashes, then keeps the part after the last slash. Example:
	 * "img\\icons/pump.png" becomes "img/icons/pump.png" and then "pump.png". A path with no slash
	 * gives lastIndexOf -1, so substring(0) returns it whole; null or empty returns "".
	 */
	private String urlToName(String path) {
		String result = "";
		if(path != null && !path.equals("")){
			  path = path.replace("\\", "/");
			int index = path.lastIndexOf("/");
			result = path.substring(index+1, path.length());
		}
		return result;
	}
	
	/**
	 * Clears the editor image name and the four foreground URLs; the background image name and
	 * both source file paths are left as they are.
	 */
	public void    resetCustomImageReferences(){
		setEditorImageName("");
		setForegroundImageLitUrl("");
		setForegroundImagePressedLitUrl("");
		setForegroundImagePressedUrl("");
		setForegroundImageUrl("");
	}
	
	/**
	 * Collects up to five names in a fixed order (editor, foreground, lit, pressed, pressed lit),
	 * dropping null and empty ones, so a widget with no custom images returns an empty list.
	 */
	public List<String> getCustomImageNames(){
		return Stream.of(getEditorImageName(), getForegroundImageName(),  getForegroundImageLitName(), getForegroundPressedImageName(), getForegroundPressedImageLitName())
		           .filter( string -> string != null && ! string.isEmpty() )
		           .collect(Collectors.toList());
	}
	/**
	 * Only the background image name and the plain foreground image name are included; the lit and
	 * pressed variants are not.
	 */
	public List<String> getRenderedImageNames(){
		 return Stream.of(getRenderedBackgroundImageName(), getForegroundImageName())
		  .filter( string -> string != null && ! string.isEmpty() )
		  .collect(Collectors.toList());
	}

	@XmlElement
	public String[] getOutputPercentageTag() {
		return outputPercentageTag;
	}
	public void setOutputPercentageTag(String[] valueEntryTag) {
		this.outputPercentageTag = valueEntryTag;
	}
	
	@XmlElement
	public String[] getAutoTag() {
		return autoTag;
	}	
	
	@XmlElement
	public String[] getAlarmTag() {
		return alarmTag;
	}	
	
	public void     setAutoTag(String[] ns) {
		autoTag = ns;
	}
	
	public void     setAlarmTag(String[] ns) {
		alarmTag = ns;
	}
	

	
	@XmlElement
	public Boolean getIncludeShadow() {
		return includeShadow;
	}
	public void setIncludeShadow(Boolean val) {
		this.includeShadow = val;
	}
	
	@XmlElement
	public Boolean getIncludeLegend() {
		return includeLegend;
	}
	public void setIncludeLegend(Boolean val) {
		this.includeLegend = val;
	}	
	
	@XmlElement
	public Boolean getReverseDirection() {
		return reverseDirection;
	}
	public void setReverseDirection(Boolean val) {
		this.reverseDirection = val;
	}
	
	@XmlElement
	public Boolean getShowDivisions() {
		return showDivisions;
	}
	public void setShowDivisions(Boolean val) {
		this.showDivisions = val;
	}
	@XmlElement
	public Boolean getShowValueBox() {
		return showValueBox;
	}
	public void setShowValueBox(Boolean val) {
		this.showValueBox = val;
	}	
	@XmlElement
	public Boolean getShowThermometerBulb() {
		return showThermometerBulb;
	}
	public void setShowThermometerBulb(Boolean val) {
		this.showThermometerBulb = val;
	}	
	
	@XmlElement
	public Boolean getShowCommaSeparator() {
		return showCommaSeparator;
	}
	public void setShowCommaSeparator(Boolean val) {
		this.showCommaSeparator = val;
	}

	@XmlElement
	public Boolean getRotateLabelWithObject() {
		return rotateLabelWithObject;
	}
	public void setRotateLabelWithObject(Boolean val) {
		this.rotateLabelWithObject = val;
	}			
	
	@XmlElement
	public Boolean getLockMoveResize() {
		return lockMoveResize;
	}
	/**
	 * Unboxes lockMoveResize, so it throws if the field was set to null through setLockMoveResize.
	 */
	public boolean isLocked() {
		return lockMoveResize;
	}
	public void setLockMoveResize(Boolean val) {
		this.lockMoveResize= val;
	}
	
	@XmlElement
	public double getAspectRatio() {
		return aspectRatio;
	}
	public void setAspectRatio(double value) {
		this.aspectRatio = value;
	}
	
	@XmlElement
	public Boolean getLockAspectRatio() {
		return lockAspectRatio;
	}
	/**
	 * Same unboxing as isLocked, applied to lockAspectRatio.
	 */
	public boolean isAspectRatioLocked() {
		return lockAspectRatio;
	}
	public void setLockAspectRatio(Boolean val) {
		this.lockAspectRatio = val;
	}
	
	@XmlElement
	public Boolean getAlarmToggleable() {
		return alarmToggleable;
	}
	public void setAlarmToggleable(Boolean val) {
		this.alarmToggleable= val;
	}
	
	@XmlElement
	public Boolean getAlarmDetailMode() {
		return alarmDetailMode;
	}
	public void setAlarmDetailMode(Boolean val) {
		this.alarmDetailMode= val;
	}
	
	@XmlElement
	public Integer getMajorDivisions() {
		return majorDivisions;
	}
	public void setMajorDivisions(Integer val) {
		this.majorDivisions = val;
	}
	
	@XmlElement
	public Integer getMinorDivisions() {
		return minorDivisions;
	}
	public void setMinorDivisions(Integer val) {
		this.minorDivisions= val;
	}
	
	@XmlElement
	public Integer getTickInterval() {
		return tickInterval;
	}
	public void setTickInterval(Integer val) {
		this.tickInterval= val;
	}
	
	@XmlElement
	public Integer getNbrOfDigits() {
		return nbrOfDigits;
	}
	public void setNbrOfDigits(Integer val) {
		this.nbrOfDigits= val;
	}	
	
	@XmlElement
	public Integer getNbrOfFractionalDigits() {
		return nbrOfFractionalDigits;
	}
	public void setNbrOfFractionalDigits(Integer val) {
		this.nbrOfFractionalDigits= val;
	}	

	@XmlElement
	public Integer getSubTicks() {
		return subTicks;
	}
	public void setSubTicks(Integer val) {
		this.subTicks= val;
	}	
	
	@XmlElement
	public String getUndefinedMultistateText() {
		return undefinedMultistateText;
	}
	public void setUndefinedMultistateText(String undefinedText) {
		this.undefinedMultistateText = undefinedText;
	}
	

	@XmlElement
	public String getUom() {
		return uom;
	}
	public void setUom(String value) {
		this.uom= value;
	}

	
	
	@XmlElement
	public Integer getCanvasBarColor() {
		return canvasBarColor;
	}
	public String getCanvasBarColorInHEX() {
		return intColorToHex(canvasBarColor);
	}
	
	public void setCanvasBarColor(Integer canvasColor) {
		this.canvasBarColor = canvasColor;
	}
	
	/**
	 * Returns a primitive int from an Integer field, so the value is unboxed on every call;
	 * setColorCanvasProgress can store null in that field.
	 */
	@XmlElement
	public int getCanvasProgressColor() {
		return canvasProgressColor;
	}
	public String getCanvasProgressColorInHEX() {
		return intColorToHex(canvasProgressColor);
	}
	
	public void setCanvasProgressColor(int canvasColor ) {
		this.canvasProgressColor = canvasColor;
	}

	@XmlElement
	public int getCanvasDangerLevel() {
		return canvasDangerLevel;
	}
	public void setCanvasDangerLevel(int dangerLevel ) {
		this.canvasDangerLevel = dangerLevel;
	}
	
	@XmlElement
	public Float getOnValue() {
		return onValue;
	}
	/**
	 * When the first write operand's tag is numeric per TagUtils.isNumericTag, the value is
	 * rounded to a whole number before it is stored; otherwise it is stored unchanged. Setting the
	 * write tags after this call does not revisit a value already stored.
	 */
	public void setOnValue(Float onValue) {
		List<AdcDataOperand> tags = getWriteTagList();
		// Only the first write operand decides; getWriteTagList must be non-null, which every
		// constructor ensures unless selectedTagList later stored null.
		if (!tags.isEmpty() && TagUtils.isNumericTag(tags.get(0).getTag())) {
			// Math.round on a float rounds half up toward positive infinity: 2.6 becomes 3.0, 2.5
			// becomes 3.0 and -2.5 becomes -2.0.
			this.onValue = (float) Math.round(onValue);
		}
		else {
			this.onValue = onValue;
		}
	}
	
	@XmlElement
	public Float getOffValue() {
		return offValue;
	}
	/**
	 * Same rounding rule as setOnValue, applied to the off value.
	 */
	public void setOffValue(Float value) {
		List<AdcDataOperand> tags = getWriteTagList();
		if (!tags.isEmpty() && TagUtils.isNumericTag(tags.get(0).getTag())) {
			this.offValue = (float) Math.round(value);
		}
		else {
			this.offValue = value;
		}
	}
	
	@XmlElement
	public Integer getCanvasDangerColor() {
		return canvasDangerColor;
	}
	public String getCanvasDangerColorInHEX() {
		return intColorToHex(canvasDangerColor);
	}
	
	public void setCanvasDangerColor(Integer canvasColor) {
		this.canvasDangerColor = canvasColor;
	}
	
	@XmlElement
	public Integer getCanvasSafeColor() {
		return canvasSafeColor;
	}
	public String getCanvasSafeColorInHEX() {
		return intColorToHex(canvasSafeColor);
	}
	
	public void setCanvasSafeColor(Integer canvasColor) {
		this.canvasSafeColor = canvasColor;
	}
	
	@XmlElement
	public String getSpinnerBar() {
		return spinnerBar;
	}
	public void setSpinnerBar(String bar) {
		this.spinnerBar = bar;
	}
	
	@XmlElement
	public Integer getSnapNumber() {
		return snapNumber;
	}
	public void setSnapNumber(Integer number) {
		this.snapNumber = number;
	}
	
	@XmlElement
	public Integer getLabelNumber() {
		return labelNumber;
	}
	public void setLabelNumber(Integer number) {
		this.labelNumber = number;
	}
	
	@XmlElement
	public Boolean getRampOnDrag() {
		return rampOnDrag;
	}
	public void setRampOnDrag(Boolean onDrag) {
		this.rampOnDrag = onDrag;
	}
	
	@XmlElement
	public Boolean getSnapBehavior() {
		return snapBehavior;
	}
	public void setSnapBehavior(Boolean snap) {
		this.snapBehavior= snap;
	}

	@XmlElement
	public Boolean getIncludeMinorLabels() {
		return includeMinorLabels;
	}
	public void setIncludeMinorLabels(Boolean onDrag) {
		this.includeMinorLabels = onDrag;
	}
	
	@XmlElement
	public Boolean getCanvasRadialDangerOption() {
		return canvasRadialDangerOption;
	}
	public void setCanvasRadialDangerOption(Boolean option) {
		this.canvasRadialDangerOption= option;
	}
	
	@XmlElement
	public Boolean getLocalBlinkOption() {
		return localBlinkOption;
	}
	public void setLocalBlinkOption(Boolean option) {
		this.localBlinkOption= option;
	}
	
	@XmlElement
	public String getSetResetOption() {
		return setResetOption;
	}
	public void setSetResetOption(String option) {
		this.setResetOption = option;
	}
	
	@XmlElement
	public Integer getGaugeValueFontSize() {
		return gaugeValueFontSize;
	}
	public void setGaugeValueFontSize(Integer value) {
		this.gaugeValueFontSize = value;
	}
	
	@XmlElement
	public Integer getGaugeIntervalFontSize() {
		return gaugeIntervalFontSize;
	}
	public void setGaugeIntervalFontSize(Integer value) {
		this.gaugeIntervalFontSize = value;
	}
	
	@XmlElement
	public Boolean getAudibiltyOption() {
		return audibiltyOption;
	}
	public void setAudibiltyOption(Boolean value) {
		this.audibiltyOption = value;
	}	
	
	@XmlElement
	public Integer getYellowMinValue() {
		return yellowMinValue;
	}
	public void setYellowMinValue(Integer value) {
		this.yellowMinValue = value;
	}	
	
	@XmlElement
	public Integer getYellowMaxValue() {
		return yellowMaxValue;
	}
	public void setYellowMaxValue(Integer value) {
		this.yellowMaxValue = value;
	}
	
	public String[]  getPlumbingColorOptions() {
		return plumbingColorOptions;
	}
	
	@XmlElement
	public String getFrameBackgroundType() {
		return frameBackgroundType;
	}
	public void setFrameBackgroundType(String type) {
		this.frameBackgroundType = type;
	}	
	
	@XmlElement
	public String getBorderStyle() {
		return borderStyle;
	}
	public void setBorderStyle(String style) {
		borderStyle = style;
	}
	
	
	@XmlElement
	public String getAction() {
		return action;
	}
	/**
	 * The current behavior is read before the new action is stored, so the check uses the behavior
	 * already set; if newAction is the momentary action while the behavior is the timed on-press
	 * option, the behavior is reset to plain on-press first.
	 */
	public void setAction(String newAction) {
		String behavior = getBehaviorOption();
		// this action does not allow the restricted behavior; fall back to on-press
		if(GadgetBase.momentaryText.equals(newAction) && GadgetBase.onPressTimeText.equals(behavior))
			setBehaviorOption(GadgetBase.onPressText);
		action = newAction;
	}
	
	@XmlElement
	public String getGaugeOrientationOption() {
		return gaugeOrientationOption;
	}
	/**
	 * Stores the label, then, if fromLabel resolves it, overwrites startAngle, endAngle and both
	 * value offsets with that orientation's values. An unknown label or null keeps the existing
	 * angles. Angle setters called after this one win; those called before are overwritten.
	 */
	public void setGaugeOrientationOption(String option) {
		gaugeOrientationOption = option;
		if(option != null) {
			AnalogGauge.GaugeOrientation orientation = AnalogGauge.GaugeOrientation.fromLabel(option);
			if(orientation != null) {
				setStartAngle(orientation.startAngle);
				setEndAngle(orientation.endAngle);
				setValueXOffset(orientation.valueXOffset);
				setValueYOffset(orientation.valueYOffset);
			}

		}
	}	
	
	
	@XmlElement
	public Integer getDetailRowCount() {
		return detailRowCount;
	}
	public void setDetailRowCount(Integer count) {
		detailRowCount = count;
	}		
	
	@XmlElement
	public Integer getOriginalX() {
		return originalX;
	}
	public void setOriginalX(Integer X) {
		this.originalX= X;
	}		
	
	@XmlElement
	public Integer getOriginalY() {
		return originalY;
	}
	public void setOriginalY(Integer Y) {
		this.originalY= Y;
	}		
	
	@XmlElement
	public Integer getOriginalWidth() {
		return originalWidth;
	}
	public void setOriginalWidth(Integer width) {
		this.originalWidth= width;
	}		
	
	@XmlElement
	public Integer getOriginalHeight() {
		return originalHeight;
	}
	public void setOriginalHeight(Integer width) {
		this.originalHeight= width;
	}		
	
	@XmlElement
	public String getTrafficLightOption() {
		return trafficLightOption;
	}
	public void setTrafficLightOption(String option) {
		this.trafficLightOption = option;
	}
	
	public void setTrafficGreenTagValue(String[] trafficValue){
		this.trafficGreenTagValue = trafficValue;
	}
	@XmlElement
	public String[] getTrafficGreenTagValue() {
		return trafficGreenTagValue;
	}
		
	public void setTrafficYellowTagValue(String[] trafficValue){
		this.trafficYellowTagValue = trafficValue;
	}
	@XmlElement
	public String[] getTrafficYellowTagValue() {
	    return trafficYellowTagValue;	
	}
	
	public void setTrafficRedTagValue(String[] trafficValue){
		this.trafficRedTagValue = trafficValue;
	}
	@XmlElement
	public String[] getTrafficRedTagValue() {
		return trafficRedTagValue;
	}
	
	public void setTrafficRangeTagValue(String[] trafficValue){
		this.trafficRangeTagValue = trafficValue;
	}
	@XmlElement
	public String[] getTrafficRangeTagValue() {
		return trafficRangeTagValue;
	}
	
	@XmlElement
	public boolean getStatusReadSelected() {
		return statusReadSelected;
	}
	
	public void    setStatusReadSelected(boolean value){
		statusReadSelected = value;
	}

	/**
	 * Produces definition and gadgetId joined by a colon, for example "Gauge:7"; an instance with
	 * no definition yet prints "null:0".
	 */
	@Override
	public String toString(){
		return definition + ":" + gadgetId;
	}

	
	@XmlElement
	public String getBarcodeValue() {
		return barcodeValue;
	}
	public void setBarcodeValue(String value) {
		this.barcodeValue = value;
	}

	@XmlElement
	public String getBarcodeFormat() {
		return barcodeFormat;
	}
	public void setBarcodeFormat(String value) {
		this.barcodeFormat = value;
	}
	
	@XmlElement
	public Integer getBlinkRate() {
		return blinkRate;
	}
	public void setBlinkRate(Integer value) {
		this.blinkRate = value;
	}
	
	@XmlElement
	public boolean getWordWrap() {
		return wordWrap;
	}
	public void setWordWrap(boolean value) {
		this.wordWrap= value;
	}		
	
	@XmlElement
	public boolean getOnTextWordWrap() {
		return onTextWordWrap;
	}
	public void setOnTextWordWrap(boolean value) {
		this.onTextWordWrap= value;
	}	
	
	@XmlElement
	public boolean getOffTextWordWrap() {
		return offTextWordWrap;
	}
	public void setOffTextWordWrap(boolean value) {
		this.offTextWordWrap= value;
	}
	
	@XmlElement
	public boolean getItalic() {
		return italic;
	}
	public void setItalic(boolean value) {
		this.italic=value;
	}
	
	@XmlElement
	public boolean getBold() {
		return bold;
	}
	public void setBold(boolean value) {
		this.bold=value;
	}	
	
	@XmlElement
	public boolean getShowAlarmOccuredDate() {
		return showAlarmOccuredDate;
	}
	public void setShowAlarmOccuredDate(boolean value) {
		this.showAlarmOccuredDate= value;
	}
	@XmlElement
	public boolean getShowAlarmOccuredTime() {
		return showAlarmOccuredTime;
	}
	public void setShowAlarmOccuredTime(boolean value) {
		this.showAlarmOccuredTime= value;
	}
	
	@XmlElement
	public boolean getShowAlarmResolvedDate() {
		return showAlarmResolvedDate;
	}
	public void setShowAlarmResolvedDate(boolean value) {
		this.showAlarmResolvedDate= value;
	}
	@XmlElement
	public boolean getShowAlarmResolvedTime() {
		return showAlarmResolvedTime;
	}
	public void setShowAlarmResolvedTime(boolean value) {
		this.showAlarmResolvedTime= value;
	}
	
	@XmlElement
	public boolean getShowAlarmAcknowledgedDate() {
		return showAlarmAcknowledgedDate;
	}
	public void setShowAlarmAcknowledgedDate(boolean value) {
		this.showAlarmAcknowledgedDate= value;
	}
	
	@XmlElement
	public boolean getShowAlarmAcknowledgedTime() {
		return showAlarmAcknowledgedTime;
	}
	public void setShowAlarmAcknowledgedTime(boolean value) {
		this.showAlarmAcknowledgedTime= value;
	}

	@XmlElement
	public boolean getShowAlarmRangeHigh() {
		return showAlarmRangeHigh;
	}
	public void setShowAlarmRangeHigh(boolean value) {
		this.showAlarmRangeHigh= value;
	}
	
	@XmlElement
	public boolean getShowAlarmRangeLow() {
		return showAlarmRangeLow;
	}
	public void setShowAlarmRangeLow(boolean value) {
		this.showAlarmRangeLow= value;
	}	
	
	@XmlElement
	public boolean getShowAlarmTriggerValue() {
		return showAlarmTriggerValue;
	}
	public void setShowAlarmTriggerValue(boolean value) {
		this.showAlarmTriggerValue= value;
	}
	
	@XmlElement
	public boolean getShowAlarmCurrentValue() {
		return showAlarmCurrentValue;
	}
	public void setShowAlarmCurrentValue(boolean value) {
		this.showAlarmCurrentValue= value;
	}
	@XmlElement
	public boolean getShowAlarmEventNumber() {
		return showAlarmEventNumber;
	}
	public void setShowAlarmEventNumber(boolean value) {
		this.showAlarmEventNumber= value;
	}
	@XmlElement
	public boolean getShowAlarmMessage() {
		return showAlarmMessage;
	}
	public void setShowAlarmMessage(boolean value) {
		this.showAlarmMessage= value;
	}

	@XmlElement
	public boolean getDisplayAsHex() {
		return displayAsHex;
	}
	public void setDisplayAsHex(boolean value) {
		this.displayAsHex = value;
	}
	
	@XmlElement
	public boolean getRollover() {
		return rollover;
	}
	public void setRollover(boolean roll) {
		this.rollover = roll;
	}
	@XmlElement
	public boolean getEnableKeypad() {
		return enableKeypad;
	}
	public void setEnableKeypad(boolean enable) {
		this.enableKeypad = enable;
	}
	
	@XmlElement
	public int getIncrementAmount() {
		return incrementAmount;
	}
	public void setIncrementAmount(int value) {
		this.incrementAmount = value;
	}
	
	@XmlElement
	public int getDecrementAmount() {
		return decrementAmount;
	}
	public void setDecrementAmount(int value) {
		this.decrementAmount= value;
	}
	
	@XmlElement
	public String getSpinnerStyle() {
		return spinnerStyle;
	}
	public void setSpinnerStyle(String action) {
		 spinnerStyle = action;
	}
	
	@XmlElement
	public String getSpinnerOrientation() {
		return spinnerOrientation;
	}
	public void setSpinnerOrientation(String orientation) {
		this.spinnerOrientation= orientation;
	}
	
	/**
	 * Builds a new list on each call, in the order set by getDataOperandStream, so changing it
	 * does not alter the widget's own lists.
	 */
	@Override
	public List<AdcDataOperand> getDataOperands() {
		return getDataOperandStream().collect(Collectors.toList());		
	}
	
	/**
	 * Passes the tag of each operand to the consumer and returns how many were visited; each
	 * operand maps to 1 and the ones are summed, which also forces peek to run for every element.
	 * Example: two write operands and one read operand call the consumer three times and return 3.
	 * A tag present in two lists is passed and counted twice.
	 */
	public int updateAndCountTags(Consumer<AdcAbstractTag> consumer){
		return getDataOperandStream()
				.map(dataOperand ->  dataOperand.getTag())
				.peek(consumer)
				.mapToInt( i -> 1)
				.sum();
		
	}
	
	/**
	 * Streams write, read, status, notification and handshake operands in that sequence;
	 * getDataOperands and updateAndCountTags both depend on it, so reordering this list changes
	 * their output order.
	 */
	private Stream<AdcDataOperand> getDataOperandStream() {
		return Stream.of(writeTagList, readTagList, statusTagList,notificationTagList , handshakeTagList) // order counts
				.flatMap(Collection::stream);
	}
	
	/**
	 * Null stays null; otherwise new Color(int) takes the red, green and blue bytes and makes the
	 * color fully opaque, ignoring the stored alpha byte.
	 */
	public static Color intToColor(Integer colorInt) {
		return (colorInt == null) ?  null : new Color(colorInt);
	}
	
	/**
	 * getRGB keeps the alpha byte, but intToColor ignores it, so a half-transparent color stored
	 * here reads back opaque from the getColor... methods.
	 */
	private Integer colorToInt(Color color) {
		return (color == null) ?  null : color.getRGB();
	}
	
	public Color getColorRibbon() {
		return intToColor(ribbonColor);
	}
	public void  setColorRibbon(Color color) {
		ribbonColor = colorToInt(color);
	}
	
	public Color getColorForeground() {
		return intToColor(foreground);
	}
	public void  setColorForeground(Color color) {
		foreground = colorToInt(color);
	}
	
	public Color getColorBackground() {
		return intToColor(background);
	}
	/**
	 * Returns the same string as getBackgroundColorInHEX; both read the background field.
	 */
	public String getColorBackgroundInHEX() {
		return intColorToHex(background);
	}
	public void  setColorBackground(Color color) {
		background= colorToInt(color);
	}
	
	public Color getColorBorder() {
		return intToColor(borderColor);
	}
	public void  setColorBorder(Color color) {
		borderColor = colorToInt(color);
	}
	
	public Color getColorGaugeValueFont() {
		return intToColor(gaugeValueFontColor);
	}
	public void  setColorGaugeValueFont(Color color) {
		gaugeValueFontColor = colorToInt(color);
	}

	public Color getColorGaugeIntervalFont() {
		return intToColor(gaugeIntervalFontColor);
	}
	public void  setColorGaugeIntervalFont(Color color) {
		gaugeIntervalFontColor = colorToInt(color);
	}
	
	public Color getColorCurrentPage() {
		return intToColor(currentPageColor);
	}
	public void  setColorCurrentPage(Color color) {
		currentPageColor = colorToInt(color);
	}
	
	public Color getColorLabel() {
		return intToColor(labelColor);
	}
	public void  setColorLabel(Color color) {
		labelColor = colorToInt(color);
	}	
	
	public Color getColorAxis() {
		return intToColor(axisColor);
	}
	public void  setColorAxis(Color color) {
		axisColor = colorToInt(color);
	}	
    
	public Color getColorTick() {
		return intToColor(tickColor);
	}
	public void  setColorTick(Color color) {
		tickColor= colorToInt(color);
	}
	
	public Color getColorHourHand() {
		return intToColor(hourHandColor);
	}
	
	public void  setColorHourHand(Color color) {
		hourHandColor= colorToInt(color);
	}

	public Color getColorMinuteHand() {
		return intToColor(minuteHandColor);
	}
	
	public void  setColorMinuteHand(Color color) {
		minuteHandColor= colorToInt(color);
	}
	
	public Color getColorSecondHand() {
		return intToColor(secondHandColor);
	}
	
	public void  setColorSecondHand(Color color) {
		secondHandColor= colorToInt(color);
	}


	/**
	 * Wraps the current selection in a one-element array for callers that expect an array of
	 * names.
	 */
	public String[] getWidgetGroup() {
		return new String[] {radioButtonSelection};
	}

	/**
	 * Takes the first name, or "" for null or empty input; unlike setRadioButtonSelection it does
	 * not add the name to the shared group list.
	 */
	public void setWidgetGroup(String[] name) {
		radioButtonSelection = (name != null && name.length > 0) ? name[0] : "";
	}
	
	public Color getColorButton() {
		return intToColor(buttonColor);
	}
	
	public void  setColorButton(Color color) {
		buttonColor= colorToInt(color);
	}	
	public Color getColorButtonText() {
		return intToColor(buttonTextColor);
	}
	
	public void  setColorButtonText(Color color) {
		buttonTextColor= colorToInt(color);
	}
	
	public Color getColorCanvasProgress() {
		return intToColor(canvasProgressColor);
	}
	
	public void  setColorCanvasProgress(Color color) {
		canvasProgressColor = colorToInt(color);
	}
	public Color getColorCanvasBar() {
		return intToColor(canvasBarColor);
	}
	
	public void  setColorCanvasBar(Color color) {
		canvasBarColor= colorToInt(color);
	}
	public Color getColorKnobOn() {
		return intToColor(knobOnColor);
	}
	
	public void  setColorKnobOn(Color color) {
		knobOnColor= colorToInt(color);
	}
	public Color getColorKnobOff() {
		return intToColor(knobOffColor);
	}
	
	public void  setColorKnobOff(Color color) {
		knobOffColor= colorToInt(color);
	}
	public Color getColorFrameBackground() {
		return intToColor(frameBackgroundColor);
	}
	
	public void  setColorFrameBackground(Color color) {
		frameBackgroundColor= colorToInt(color);
	}

	/**
	 * Wraps the String foregroundColor option in a one-element array, like getWidgetGroup does for
	 * the radio selection.
	 */
	public String[] getForegroundName() {
		return new String[] {foregroundColor};
	}

	/**
	 * Takes the first name, or null for null or empty input, which differs from setWidgetGroup's
	 * "" fallback.
	 */
	public void setForegounrdName(String[] name) {
		foregroundColor = (name != null && name.length > 0) ? name[0] : null;
	}
	
	public Color getColorFont() {
		return intToColor(fontColor);
	}
	
	public void  setColorFont(Color color) {
		fontColor= colorToInt(color);
	}	
	public Color getInactiveColorFont() {
		return intToColor(inactiveFontColor);
	}
	
	public void  setInactiveColorFont(Color color) {
		inactiveFontColor= colorToInt(color);
	}	

	public Color getActiveBGColor() {
		return intToColor(activeBGColorInt);
	}
	
	public void  setActiveBGColor(Color color) {
		activeBGColorInt= colorToInt(color);
	}
	
	public Color getInactiveBGColor() {
		return intToColor(inactiveBGColorInt);
	}
	
	public void  setInactiveBGColor(Color color) {
		inactiveBGColorInt= colorToInt(color);
	}
	
	public Color getOnTextColorFont() {
		return intToColor(onTextFontColor);
	}
	
	public void  setOnTextColorFont(Color color) {
		onTextFontColor= colorToInt(color);
	}
	public Color getOffTextColorFont() {
		return intToColor(offTextFontColor);
	}
	
	public void  setOffTextColorFont(Color color) {
		offTextFontColor= colorToInt(color);
	}

	public Color getColorDivision() {
		return intToColor(divisionColor);
	}
	
	public void  setColorDivision(Color color) {
		divisionColor= colorToInt(color);
	}
	public Color getColorToggleOff() {
		return intToColor(toggleOffColor);
	}
	
	public void  setColorToggleOff(Color color) {
		toggleOffColor= colorToInt(color);
	}	
	public Color getColorToggleOn() {
		return intToColor(toggleOnColor);
	}
	
	public void  setColorToggleOn(Color color) {
		toggleOnColor= colorToInt(color);
	}
	public Color getColorCanvasSafe() {
		return intToColor(canvasSafeColor);
	}
	
	public void  setColorCanvasSafe(Color color) {
		canvasSafeColor= colorToInt(color);
	}
	public Color getColorCanvasDanger() {
		return intToColor(canvasDangerColor);
	}
	
	public void  setColorCanvasDanger(Color color) {
		canvasDangerColor= colorToInt(color);
	}

	public Color getColorTank() {
		return intToColor(tankColor);
	}
	
	public void  setColorTank(Color color) {
		tankColor= colorToInt(color);
	}	
	public Color getColorFill() {
		return intToColor(fillColor);
	}
	
	public void  setColorFill(Color color) {
		fillColor= colorToInt(color);
	}	
	public Color getColorStripe() {
		return intToColor(stripeColor);
	}
	
	public void  setColorStripe(Color color) {
		stripeColor= colorToInt(color);
	}

	/**
	 * Map entry pairing a key (the selected read tag names) with the read selection flag.
	 * Keys are compared deeply, so array keys compare by content.
	 *
	 * @param <T> the key type
	 */
	public static class StatusReadEntry<T> extends AbstractMap.SimpleEntry<T, Boolean> {

		/**
		 * Creates a new entry with the specified key and value.
		 *
		 * @param key   the key represented by this entry
		 * @param value the value represented by this entry
		 */
		public StatusReadEntry(T key, boolean value) {
			// The boolean argument is boxed into the entry's Boolean value, so an entry built here
			// never holds a null value.
			super(key, value);
		}
		
		/**
		 * Any Map.Entry can be compared, not only another StatusReadEntry; keys are compared with
		 * Objects.deepEquals and values with Objects.equals.
		 */
		@Override
		public boolean equals( Object object) {
			boolean result;
			if(object instanceof Map.Entry) {
				Map.Entry<T, Boolean>  that = (Map.Entry<T, Boolean>) object;
				// deepEquals compares arrays element by element, so two entries holding separate
				// {"A","B"} arrays and true are equal, where plain array equals would compare
				// identity.
				result = Objects.deepEquals(this.getKey(), that.getKey()) && Objects.equals(this.getValue(),  that.getValue());
			}
			else {
				result = false;
			}
			return result;
		}

		/**
		 * Hashes the key deeply, matching equals, so String[] keys with equal contents hash alike.
		 */
		@Override
		public int hashCode() {
			// Wrapping the key in a one-element Object array lets Arrays.deepHashCode hash both
			// array and non-array keys by content; XOR with the value's hash keeps entries that
			// are equal under equals on the same hash.
			return Arrays.deepHashCode(new Object[] {getKey()}) ^ Objects.hashCode(getValue());
		}

		@Override
		public String toString() {
			// Converts only the key through the JIDE converter registered for String[]; the
			// selection flag does not appear in the result.
			return ObjectConverterManager.getConverter(String[].class).toString(getKey(), null);
		}
		
	}
	
  }
