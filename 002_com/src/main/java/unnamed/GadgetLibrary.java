/*
 * Defines a fixed catalog of gadget types, each tied to one display category, together with a
 * favorites list shared by all categories. When GadgetType's constants are built, every
 * constructor loads the type's icons from the classpath and appends the type to its category's
 * list, so each category's members follow declaration order. GadgetCategory serves those lists,
 * holds per-category visibility and keeps one static favorites Vector. The static lookups on
 * GadgetType scan values() for an exact display name, and when names repeat the last declared
 * match wins.
 */
package unnamed;

import com.renlalio.common.model.system.AdcSystem;

import java.awt.Image;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * This class models the core data for the gadget library.
 */
public class GadgetLibrary{

	/**
	 * Models the different categories of gadgets
	 */
	public enum GadgetCategory { 
		/**
		 * Each constant's string is the display name matched by findByName; the one-argument form
		 * leaves the category visible, and the two-argument form sets visibility directly.
		 */
		FAVORITES ("Favorites"),
		BUTTONS_SWITCHES("Buttons/Switches"),
		ENTRY("Entry"),
		INDICATORS("Indicator"),
		METER_GRAPH("Meter/Graph"),
		TEXT("Text"),
		CONTROL("Page Controls"),
		SHAPES("Shapes/Images"),
		SYS_COMPS("System Components"),
		/**
		 * Every category from here to the end passes false, so isVisible reports these as hidden.
		 */
		BITMAP ("Images", false),
		PIPES_VALVES("Pipes/Valves", false),
		TANKS("Tanks", false),
		RECEIPE("Recipe",false),
		BARCODE("Barcodes",false),
		;
		
		/**
		 * Scans the constants in declaration order and compares display names exactly and
		 * case-sensitively. "Meter/Graph" returns METER_GRAPH, while "meter/graph" or an unknown
		 * name returns null. A null argument also yields null, because the constant's name is the
		 * receiver of equals.
		 */
		public static GadgetCategory findByName(String name) {
			for (GadgetCategory cat : GadgetCategory.values()) {
				if (cat.getName().equals(name))
					return cat;
			}
			return null;
		}
		
		private String name;
		/**
		 * Filled only by GadgetType constructors through addGadget, in declaration order. No type
		 * names FAVORITES, so that category's own list stays empty.
		 */
		private Vector <GadgetType> gadgetList; 
	   	/**
	   	 * Static, so all categories share this one favorites list rather than each holding its
	   	 * own.
	   	 */
	   	private static Vector <GadgetType> favList = new Vector<GadgetType>();
	   	 private boolean visible = true;

	     // This constructor sets default visible value to true;
	       GadgetCategory (String name) {
	        	this.name = name;
	        	this.gadgetList = new Vector<GadgetType>();
	        }
	        
	    // This constructor allows visible to be set directly 
	       GadgetCategory(String name, boolean visible) {
	           this.name = name;
	           this.gadgetList = new Vector<GadgetType>();
	           this.visible = visible;
	       }
	        	    
	    /**
	     * A package-private access method to add a gadget to the category list
	     */
	    void addGadget(GadgetType gadgetType){
	    	// No duplicate check is made; each GadgetType constructor calls this exactly once, for
	    	// its own category.
	    	this.gadgetList.add(gadgetType);
	    }
	    
	    /**
	     * Returns the friendly name for the category
	     */
	    public String getName(){
	    	return this.name;
	    }

	    /**
	     * Returns whether the category is visible
	     */
	   	 public boolean isVisible() {
		 	return visible;
	     }
	    	
	    /**
	     * Returns the gadget types in the category
	     */
	    public List <GadgetType> getGadgets(){
	    	// Calling values() forces GadgetType's class initialization, whose constructors
	    	// register every constant with its category, so the list is filled before it is
	    	// returned. The returned array is discarded; only that side effect matters. Once
	    	// GadgetType is initialized, an empty list such as FAVORITES stays empty.
	    	if(this.gadgetList.isEmpty()){
	    		GadgetType.values();
	    	}
	    	// Returns the live backing Vector, not a copy, so a caller that adds or removes
	    	// entries changes the category itself.
	    	return this.gadgetList;
	    }

	    /**
	     * Returns the 'favorite' gadget types 
	     */
	    public List <GadgetType> getFavorites(){
	    	// Returns the same shared list whichever category this is called on, because favList
	    	// is static.
	    	return favList;
	    }
	    
	    /**
	     * adds a gadget type to the 'favorites' category
	     */
	    public static void addFavorite(GadgetType what){
	    	// Vector accepts duplicates, so adding the same type twice stores it twice.
	    	favList.add(what);
	    }
	    
	    /**
	     * removes the gadget type from favorites
	     */
	    public static void removeFavorite(GadgetType type){
	    	// Vector.remove drops only the first occurrence, so a type added twice is still a
	    	// favorite after one removal.
	    	favList.remove(type);
	    }
	    
	    /**
	     * indicates if the gadget type is a favorite
	     */
	    public static boolean isFavorite(GadgetType type){
	    	// Reads through FAVORITES, though any category would return the same shared list.
	    	return FAVORITES.getFavorites().contains(type);
	    }
	    
	    /**
	     * Although this is an instance method, it empties the static list shared by every
	     * category.
	     */
	    public void clearFavorites(){
	    	favList.removeAllElements();
	    }
	}
	
	
	/**
	 * Models the specific gadget types.
	 */
	public enum GadgetType
	{
		/**
		 * Each constant picks one of four constructors by argument count and by the type of its
		 * third argument. Eight arguments use the transparent category icon. Nine with a string
		 * third supply their own category icon. Nine with a boolean third set keepProportional and
		 * use the transparent icon. Ten do both; BUTTON_PUSH uses this ten-argument form.
		 */
		BUTTON_PUSH (true, true, true, "Button/Switch", GadgetCategory.BUTTONS_SWITCHES,"apps/images/htmleditor/icons/button.png","apps/images/htmleditor/push_buttonEditor.png", "apps/images/htmleditor/icons/object_icons/button.png","buttons/push/", "SW"),
		BUTTON_IMAGE (true, true, "Custom Image Button", GadgetCategory.BUTTONS_SWITCHES,"apps/images/htmleditor/icons/button.png","apps/images/htmleditor/custom_image_button.png", "apps/images/htmleditor/icons/object_icons/button.png","buttons/push/", "SW"),
		BUTTON_FUNCTION_BS (true, true, true, "System Function Button", GadgetCategory.BUTTONS_SWITCHES,"apps/images/htmleditor/icons/button.png","apps/images/htmleditor/push_buttonEditor.png", "apps/images/htmleditor/icons/object_icons/button.png","buttons/system/", "SW"),
		BUTTON_RADIO_GROUP (false, true, "Radio Button", GadgetCategory.BUTTONS_SWITCHES,"apps/images/htmleditor/icons/button.png","apps/images/htmleditor/radio_buttonEditor.png", "apps/images/htmleditor/icons/object_icons/radio.png","buttons/radio/", "RG"),
		BUTTON_ROCKER (false, false, "Rocker Switch", GadgetCategory.BUTTONS_SWITCHES,"apps/images/htmleditor/icons/button.png","apps/images/htmleditor/rocker_switchEditor.png", "apps/images/htmleditor/icons/object_icons/transparent.png","buttons/rocker/", "RK"),
		BUTTON_ROCKER_NC (false, false, "Rocker Switch NC", GadgetCategory.BUTTONS_SWITCHES,"apps/images/htmleditor/icons/button.png","apps/images/htmleditor/rocker_switchEditor.png", "apps/images/htmleditor/icons/object_icons/transparent.png","buttons/rocker/", ""),
		BUTTON_TOGGLE_NO (false, false, "Toggle Switch", GadgetCategory.BUTTONS_SWITCHES,"apps/images/htmleditor/icons/button.png","apps/images/htmleditor/toggleEditor.png", "apps/images/htmleditor/icons/object_icons/transparent.png","buttons/toggle/", "TG"),
		BUTTON_TOGGLE_NC (false, false, "Toggle Switch NC", GadgetCategory.BUTTONS_SWITCHES,"apps/images/htmleditor/icons/button.png","apps/images/htmleditor/switch-bw.png", "apps/images/htmleditor/icons/object_icons/transparent.png",""	, ""),
	    BUTTON_TOGGLE_TRI (false, true, "Tri-State Toggle Switch", GadgetCategory.BUTTONS_SWITCHES,"apps/images/htmleditor/icons/button.png", "apps/images/htmleditor/multistateEditor.png", "apps/images/htmleditor/icons/object_icons/slider.png","buttons/multistate/", "TT"),

	    BUTTON_DIAL (false, true, true, "Dial", GadgetCategory.BUTTONS_SWITCHES,"apps/images/htmleditor/icons/button.png","apps/images/htmleditor/dial_Editor.png", "apps/images/htmleditor/icons/object_icons/dial.png","/entry/dial/", "DI"),
		
		/**
		 * The sketch path is an empty string here; it is stored unchanged, and getSketchImage
		 * returns it as is.
		 */
		SHAPES_LINE (true, false, "Line", GadgetCategory.SHAPES, "apps/images/htmleditor/icons/button.png","", "apps/images/htmleditor/icons/object_icons/line.png", "shapes/line", "LI"),
		SHAPES_CIRCLE (true, false, "Circle", GadgetCategory.SHAPES, "apps/images/htmleditor/icons/button.png","", "apps/images/htmleditor/icons/object_icons/circle.png", "shapes/circle", "CR"),
		SHAPES_RECTANGLE (true, false, "Rectangle", GadgetCategory.SHAPES,"apps/images/htmleditor/icons/button.png", "", "apps/images/htmleditor/icons/object_icons/square.png", "shapes/square", "SQ"),
		SHAPES_TRIANGLE (true, false, "Triangle", GadgetCategory.SHAPES,"apps/images/htmleditor/icons/button.png", "", "apps/images/htmleditor/icons/object_icons/triangle.png", "shapes/triangle", "TR"),
		INDICATORS_LIGHT (true, true, "Indicator Light", GadgetCategory.INDICATORS, "apps/images/htmleditor/icons/button.png","apps/images/htmleditor/light_indicatorEditor.png", "apps/images/htmleditor/icons/object_icons/indicator.png", "indicators/light/", "IL"),
		INDICATORS_IMAGE (true, true, "Custom Image Indicator", GadgetCategory.INDICATORS, "apps/images/htmleditor/icons/button.png","apps/images/htmleditor/custom_image_indicator.png", "apps/images/htmleditor/icons/object_icons/indicator.png", "indicators/light/", "IL"),		
		/**
		 * With eight arguments, the third string is the support folder, and the category icon
		 * falls back to the transparent image.
		 */
		INDICATORS_TRAFFIC_LIGHT (false, false, "Traffic Light", GadgetCategory.INDICATORS, "apps/images/htmleditor/icons/button.png","apps/images/htmleditor/traffic.png", "indicators/trafficlight/", "IT"),
		INDICATORS_VALVE (false, false, "Valve", GadgetCategory.INDICATORS, "apps/images/htmleditor/icons/button.png","apps/images/htmleditor/valve_Editor.png", "indicators/valve", "IV"),
		INDICATORS_NUMERICAL (true, true, "Numeric Display", GadgetCategory.INDICATORS, "apps/images/htmleditor/icons/button.png","apps/images/htmleditor/entryNumerical.png", "apps/images/htmleditor/icons/object_icons/numerical.png", "indicators/ascii", "IN"),
		INDICATORS_ASCII (false, true, "ASCII (Read Only)", GadgetCategory.INDICATORS, "apps/images/htmleditor/icons/button.png","apps/images/htmleditor/entryAscii.jpg", "apps/images/htmleditor/icons/object_icons/ASCII.png", "indicators/ascii", "IA"),
		INDICATORS_MARQUEE (false, true, "Marquee", GadgetCategory.INDICATORS, "apps/images/htmleditor/icons/button.png", "apps/images/htmleditor/marqueeEditor.png", "indicators/marquee/", "IM"),
		
		METER_GRAPH_ANALOG (true, true, true, "Analog Gauge", GadgetCategory.METER_GRAPH, "apps/images/htmleditor/icons/button.png", "apps/images/htmleditor/AnalogGuageEditor.png", "apps/images/htmleditor/icons/object_icons/analog.png", "meters_graphs/analog_gauge/", "MA"),
		INDICATORS_PROGRESSBAR (true, true, "Bar Meter", GadgetCategory.METER_GRAPH, "apps/images/htmleditor/icons/button.png", "apps/images/htmleditor/progressbarEditor.png", "apps/images/htmleditor/icons/object_icons/bar_meter.png", "indicators/progressBar", "IP"),
		/**
		 * With nine arguments and a boolean third, keepProportional is true and the category icon
		 * is the transparent image.
		 */
		INDICATORS_BUSYIND (false, false, true, "Busy Indicator", GadgetCategory.INDICATORS, "apps/images/htmleditor/icons/button.png","apps/images/htmleditor/busy_Editor.png", "indicators/busySpinner", "IB"),
	    /**
	     * The prefix "ES" is also used by ENTRY_SLIDER, so a prefix alone does not identify one
	     * type.
	     */
	    ENTRY_SPINNER (false, true, "\u00b1 Increment/Decrement Value", GadgetCategory.ENTRY, "apps/images/htmleditor/icons/button.png", "apps/images/htmleditor/spinnerEditor.png", "apps/images/htmleditor/icons/object_icons/spinner.png", "entry/spinner/", "ES"),
	    ENTRY_NUMERICAL(true, true,"Numeric Entry", GadgetCategory.ENTRY, "apps/images/htmleditor/icons/button.png","apps/images/htmleditor/entryNumerical.png", "apps/images/htmleditor/icons/object_icons/numerical.png", "entry/ascii", "EN"),
	    ENTRY_ASCII(true, true, "Text Entry", GadgetCategory.ENTRY, "apps/images/htmleditor/icons/button.png","apps/images/htmleditor/entryAscii.jpg", "apps/images/htmleditor/icons/object_icons/ASCII.png", "entry/ascii", "EA"),
	    ENTRY_INC_DEC(false, true, "Increment/Decrement", GadgetCategory.ENTRY, "apps/images/htmleditor/icons/button.png","apps/images/htmleditor/incrementDecrement.png", "entry/increment", "EI"),
	    ENTRY_KEYBOARD(false, true, "Keyboard", GadgetCategory.ENTRY, "apps/images/htmleditor/icons/button.png","apps/images/htmleditor/button-bw.png", "", "EK"),    	
	    ENTRY_SLIDER(false, true, "Slider", GadgetCategory.ENTRY, "apps/images/htmleditor/icons/button.png","apps/images/htmleditor/button-bw.png", "", "ES"),
	    METER_GRAPH_DIGITAL(false, true, "Digital Gauge", GadgetCategory.METER_GRAPH, "apps/images/htmleditor/icons/button.png", "apps/images/htmleditor/digital_gauge_Editor.png", "meters_graphs/digital_gauge/", "MD"),
	    METER_GRAPH_LINE(false, true, "Line Graph", GadgetCategory.METER_GRAPH, "apps/images/htmleditor/icons/button.png", "apps/images/htmleditor/line_graphEditor.png", "apps/images/htmleditor/icons/object_icons/line_graph.png", "meters_graphs/linechart/", "ML"),
	    METER_GRAPH_BAR_CHART (false, true, "Bar Graph", GadgetCategory.METER_GRAPH, "apps/images/htmleditor/icons/button.png", "apps/images/htmleditor/BarGraphEditor.png", "apps/images/htmleditor/icons/object_icons/bar_graph.png", "meters_graphs/barchart/", "MB"),
	    METER_GRAPH_PIE_CHART (false, true, "Pie Chart Graph", GadgetCategory.METER_GRAPH, "apps/images/htmleditor/icons/button.png", "apps/images/htmleditor/piechartEditor.png", "meters_graphs/piechart/", "MP"),
	    METER_GRAPH_PID_BAR (false, false, "PID Bar", GadgetCategory.METER_GRAPH, "apps/images/htmleditor/icons/button.png", "apps/images/htmleditor/pidBar.png", "meters_graphs/pid_bar", "PB"),
	    METER_GRAPH_PID_LINE (false, false, "PID Line", GadgetCategory.METER_GRAPH, "apps/images/htmleditor/icons/button.png", "apps/images/htmleditor/pidLine.png", "meters_graphs/pid_line", "PL"),
	    METER_GRAPH_LINEAR (false, true, "Linear Gauge", GadgetCategory.METER_GRAPH, "apps/images/htmleditor/icons/button.png", "apps/images/htmleditor/linear_gaugeEditor.png", "apps/images/htmleditor/icons/object_icons/linear_gauge.png", "meters_graphs/thermometer/", "LI"),
	    METER_GRAPH_RADIAL (false, true, true, "Radial Gauge", GadgetCategory.METER_GRAPH, "apps/images/htmleditor/icons/button.png","apps/images/htmleditor/radial_Editor.png", "apps/images/htmleditor/icons/object_icons/radial_gauge.png", "meters_graphs/gauge_radial/", "RA"),

	    
	    /**
	     * These keyboards belong to BITMAP, a hidden category, and each is itself marked not
	     * visible.
	     */
	    QWERTY_KEYBOARD (false, false, "QWERTY Keyboard", GadgetCategory.BITMAP, "apps/images/htmleditor/icons/sunset.png","", "entry/ascii/", "QK"),
	    HEX_KEYBOARD (false, false, "Hex Keyboard", GadgetCategory.BITMAP, "apps/images/htmleditor/icons/sunset.png","", "entry/ascii/", "HK"),
	    DEC_KEYBOARD (false, false, "Dec Keyboard", GadgetCategory.BITMAP, "apps/images/htmleditor/icons/sunset.png","", "entry/ascii/", "DK"),
	    /**
	     * Its category is SHAPES, so it is listed with the shapes rather than in BITMAP.
	     */
	    BITMAP_CUSTOM_STATIC (true, false, "Custom Image",GadgetCategory.SHAPES, "apps/images/htmleditor/icons/sunset.png","apps/images/htmleditor/custom_static_image.png", "apps/images/htmleditor/icons/object_icons/static_image.png", "extras/static/","BC"),
	    BITMAP_CUSTOM_DYNAMIC (false, false, "Custom Dynamic",GadgetCategory.BITMAP, "apps/images/htmleditor/icons/button.png", "apps/images/htmleditor/button-bw.png", "", "BD"),
	    BITMAP_CUSTOM_MULTI_STATE (false, false, "Custom Multi-State",GadgetCategory.BITMAP, "apps/images/htmleditor/icons/button.png", "apps/images/htmleditor/button-bw.png", "", "BS"),
	    BITMAP_ANIMATED_GIF (false, false, "Animated GIF",GadgetCategory.BITMAP, "apps/images/htmleditor/icons/button.png","", "apps/images/htmleditor/icons/object_icons/animated_gif.png", "extras/static/","BA"),
	    
                      
	    /**
	     * The sketch path is built by concatenating AdcSystem.getProvisionFilesFolder() during
	     * enum initialization, so it is fixed once per run. Unlike the icons, it is not resolved
	     * through the class loader here.
	     */
	    PIPE (false, false, "Pipe", GadgetCategory.PIPES_VALVES,"apps/images/htmleditor/icons/button.png",AdcSystem.getProvisionFilesFolder() + "/stock_images/pipes/hi_res/blue/blue_horizontal.png", "apps/images/htmleditor/icons/object_icons/pipe.png","extras/static/", "PI"),
	    ELBOW (false, false, "Elbow", GadgetCategory.PIPES_VALVES,"apps/images/htmleditor/icons/button.png",AdcSystem.getProvisionFilesFolder() + "/stock_images/elbows/hi_res/blue/blue_right_up.png", "apps/images/htmleditor/icons/object_icons/elbow.png","extras/static/", "EL"),
	    TEE (false, false, "Tee", GadgetCategory.PIPES_VALVES,"apps/images/htmleditor/icons/button.png",AdcSystem.getProvisionFilesFolder() + "/stock_images/tees/hi_res/blue/blue_up.png", "apps/images/htmleditor/icons/object_icons/tee.png","extras/static/", "TE"),
	    /**
	     * Shares the display name "Valve" with INDICATORS_VALVE; because it is declared later, the
	     * name lookups return this constant.
	     */
	    BINARY_VALVE (false, true, "Valve", GadgetCategory.PIPES_VALVES,"apps/images/htmleditor/icons/button.png",AdcSystem.getProvisionFilesFolder() + "/stock_images/valves/hi_res/blue/blue_up_closed.png", "apps/images/htmleditor/icons/object_icons/valve.png","indicators/imageValve/", "BV"),

	    /**
	     * TANK is the only member of TANKS and is not visible, so a visible-gadget query for its
	     * category returns an empty Vector.
	     */
	    TANK (false, true, "Tank", GadgetCategory.TANKS,"apps/images/htmleditor/icons/button.png","apps/images/htmleditor/tank_wide_silo_Editor.png", "apps/images/htmleditor/icons/object_icons/tank.png","indicators/tank", "TK"),

	    RECEIPE_BUTTON (false, false, "Button", GadgetCategory.RECEIPE,"apps/images/htmleditor/icons/button.png","apps/images/htmleditor/button-bw.png","", "RB"),
	    RECEIPE_TOGGLE (false, false, "Toggle", GadgetCategory.RECEIPE,"apps/images/htmleditor/icons/button.png","apps/images/htmleditor/button-bw.png","", "RT"),
	    RECEIPE_ROCKER (false, false, "Rocker", GadgetCategory.RECEIPE,"apps/images/htmleditor/icons/button.png","apps/images/htmleditor/button-bw.png","", "RS"),
	    RECEIPE_RADIO (false, false, "Radio", GadgetCategory.RECEIPE,"apps/images/htmleditor/icons/button.png","apps/images/htmleditor/button-bw.png","", "RR"),

	    TEXT_DYNAMIC (true, true, "Dynamic Text", GadgetCategory.TEXT,"apps/images/htmleditor/icons/button.png", "","apps/images/htmleditor/icons/object_icons/dynamic_text.png", "extras/static/", "TD"),
	    INDICATORS_MULTI_STATE (true, true, "Multi-State Text", GadgetCategory.TEXT,"apps/images/htmleditor/icons/button.png", "apps/images/htmleditor/entry.jpg", "apps/images/htmleditor/icons/object_icons/multistate.png", "indicators/multistateDisplay", "IS"),
	    TEXT_STATIC (true, false, "Static Text", GadgetCategory.TEXT,"apps/images/htmleditor/icons/button.png", "", "apps/images/htmleditor/icons/object_icons/static_text.png", "extras/static/", "TS"),
	    TEXT_TRIGGERED (false, false, "Triggered", GadgetCategory.TEXT,"apps/images/htmleditor/icons/button.png", "", "", "TT"),
	    TEXT_LOOKUP_TEXT (false, false, "Lookup", GadgetCategory.TEXT,"apps/images/htmleditor/icons/button.png", "", "", "TL"),
	    
	    ALARM_TABLE (true, false, "Alarm Table", GadgetCategory.SYS_COMPS,"apps/images/htmleditor/icons/button.png","apps/images/htmleditor/alarmEditor.png", "apps/images/htmleditor/icons/object_icons/alarm.png", "alarms/alarmTable/", "AT"),
	    CLOCK_ANALOG (true, false, true, "Analog Clock", GadgetCategory.SYS_COMPS,"apps/images/htmleditor/icons/button.png","apps/images/htmleditor/AnalogClockEditor.png", "apps/images/htmleditor/icons/object_icons/analog_clock.png", "clocks/analog/analog1", "CA"),
	    CLOCK_DIGITAL_1 (true, false,  "Digital Time & Date", GadgetCategory.SYS_COMPS,"apps/images/htmleditor/icons/button.png","apps/images/htmleditor/digital_clockEditor.png", "apps/images/htmleditor/icons/object_icons/digital_clock.png", "clocks/digital/digital1/", "DR"),
	    CLOCK_DIGITAL_2 (false, false, true,  "Digital 2 (Round)", GadgetCategory.SYS_COMPS,"apps/images/htmleditor/icons/button.png","apps/images/htmleditor/digital_fancy_clockEditor.png", "clocks/digital/digital2/", "CD"),
	    /**
	     * Shares its display name with BUTTON_FUNCTION_BS. Because it is declared later, lookups
	     * by "System Function Button" yield this constant and its SYS_COMPS category.
	     */
	    BUTTON_FUNCTION_PC (true, true, true, "System Function Button", GadgetCategory.SYS_COMPS,"apps/images/htmleditor/icons/button.png","apps/images/htmleditor/push_buttonEditor.png", "apps/images/htmleditor/icons/object_icons/button.png","buttons/system/", "SW"),

	    CONTROL_PAGE_SELECTION (true, false, true, "Pop-up Page Selection", GadgetCategory.CONTROL,"apps/images/htmleditor/icons/button.png", "apps/images/htmleditor/burgerNav.png", "apps/images/htmleditor/icons/object_icons/hamburger_menu.png", "controls/navigation/", "PS"),
	    TABBED_CONTROL_PAGE_SELECTION (true, false, "Tabbed Page Selection", GadgetCategory.CONTROL,"apps/images/htmleditor/icons/button.png","apps/images/htmleditor/tabbedNavEditor.png", "apps/images/htmleditor/icons/object_icons/tabbed.png", "controls/tabbednav/", "TS"),
	    CONTROL_HYPERLINK (false, false, "Hyperlink", GadgetCategory.CONTROL,"apps/images/htmleditor/icons/button.png","apps/images/htmleditor/button-bw.png", "", "CH"),
	    CONTROL_POPUP_WINDOW (false, false, "Popup Window", GadgetCategory.CONTROL,"apps/images/htmleditor/icons/button.png","apps/images/htmleditor/button-bw.png", "", "CP"),

	    
	    EXTRAS_FRAME (true, false, "Frame", GadgetCategory.SHAPES,"apps/images/htmleditor/icons/button.png","apps/images/htmleditor/frame.png", "apps/images/htmleditor/icons/object_icons/frame.png", "extras/frame/", "FR"),

	    BARCODES_UPC (false, false, "Barcode", GadgetCategory.BARCODE,"apps/images/htmleditor/icons/button.png","apps/images/htmleditor/barcode1dEditor.png", "apps/images/htmleditor/icons/object_icons/barcode.png","barcodes/1d/", "UP"),
	    BARCODES_QR (false, false, "QR Code", GadgetCategory.BARCODE,"apps/images/htmleditor/icons/button.png","apps/images/htmleditor/Barcode2dEditor.png","apps/images/htmleditor/icons/object_icons/qrcode.png","barcodes/qrcode/","QR")
	    ;
	    
	    
	    
	    /**
	     * Per-type flag read by getVisibleGadgetsInCategoryOf; it is independent of the category's
	     * own visible flag.
	     */
	    private boolean isVisible;
	    private boolean hasReadWriteAttributes;
	    /**
	     * Set only by the two constructors that take a third boolean; the other two set it to
	     * false.
	     */
	    private boolean keepProportional;
	    private String name;
	    private GadgetCategory cat;
	    private ImageIcon icon;
	    private ImageIcon category_icon;
	    private String sketchImage;
	    private Image image;
	    private String imageName;
	    private String supportFileFolder;
	    /**
	     * Short code that is not unique: SW, IL, ES, LI, TT and TS each appear on more than one
	     * type.
	     */
	    private String prefix;
	    private boolean isFavorite = false;
	    
	    /**
	     * Icon names are resolved with the class loader, so they are classpath-relative resource
	     * names evaluated once, while the enum is initialized.
	     */
	    GadgetType(boolean isVisible,boolean hasReadWriteAttributes, String name,GadgetCategory cat,String icon_img,String sketch_img, String supportFileFolder, String prefix)
	    {
	    	this.isVisible = isVisible;
	    	this.hasReadWriteAttributes = hasReadWriteAttributes;
	    	this.name =name;
	    	this.cat = cat;
	    	this.icon = new ImageIcon(getClass().getClassLoader().getResource(icon_img));
	    	// Without a category icon argument, every such type shares the transparent placeholder
	    	// image.
	    	this.category_icon = new ImageIcon(getClass().getClassLoader().getResource("apps/images/htmleditor/icons/object_icons/transparent.png"));
	    	this.sketchImage = sketch_img;
	    	this.supportFileFolder = supportFileFolder;
	    	// imageName receives the same string as sketchImage.
	    	this.imageName = sketch_img;
	    	this.prefix = prefix;
	    	// Appends this constant to its category's list while the enum initializes; category
	    	// lists are filled only here.
	    	cat.addGadget(this);
	    	this.keepProportional = false;
	    }
	    
	    GadgetType(boolean isVisible,boolean hasReadWriteAttributes, String name,GadgetCategory cat,String icon_img,String sketch_img, String category_icon_img, String supportFileFolder, String prefix)
	    {
	    	this.isVisible = isVisible;
	    	this.hasReadWriteAttributes = hasReadWriteAttributes;
	    	this.name =name;
	    	this.cat = cat;
	    	this.icon = new ImageIcon(getClass().getClassLoader().getResource(icon_img));
	    	this.category_icon = new ImageIcon(getClass().getClassLoader().getResource(category_icon_img));
	    	this.sketchImage = sketch_img;
	    	this.supportFileFolder = supportFileFolder;
	    	this.imageName = sketch_img;
	    	this.prefix = prefix;
	    	cat.addGadget(this);
	    	this.keepProportional = false;
	    }
	    
	    GadgetType(boolean isVisible,boolean hasReadWriteAttributes, boolean keepProportional, String name,GadgetCategory cat,String icon_img,String sketch_img, String supportFileFolder, String prefix)
	    {
	    	this.isVisible = isVisible;
	    	this.hasReadWriteAttributes = hasReadWriteAttributes;
	    	this.keepProportional = keepProportional;
	    	this.name =name;
	    	this.cat = cat;
	    	this.icon = new ImageIcon(getClass().getClassLoader().getResource(icon_img));
	    	this.category_icon = new ImageIcon(getClass().getClassLoader().getResource("apps/images/htmleditor/icons/object_icons/transparent.png"));
	    	this.sketchImage = sketch_img;
	    	this.supportFileFolder = supportFileFolder;
	    	this.imageName = sketch_img;
	    	this.prefix = prefix;
	    	cat.addGadget(this);
	    }
	    
	    GadgetType(boolean isVisible,boolean hasReadWriteAttributes, boolean keepProportional, String name,GadgetCategory cat,String icon_img,String sketch_img, String category_img, String supportFileFolder, String prefix)
	    {
	    	this.isVisible = isVisible;
	    	this.hasReadWriteAttributes = hasReadWriteAttributes;
	    	this.keepProportional = keepProportional;
	    	this.name =name;
	    	this.cat = cat;
	    	// Loading the category icon before the main icon has no effect on the result; the two
	    	// loads are independent.
	    	this.category_icon = new ImageIcon(getClass().getClassLoader().getResource(category_img));
	    	this.icon = new ImageIcon(getClass().getClassLoader().getResource(icon_img));
	    	this.sketchImage = sketch_img;
	    	this.supportFileFolder = supportFileFolder;
	    	this.imageName = sketch_img;
	    	this.prefix = prefix;
	    	cat.addGadget(this);
	    }
	    
	    public boolean hasReadWriteAttributes(){
	    	return this.hasReadWriteAttributes;
	    }
	    
	    /**
	     * Finds the type whose display name equals name exactly, then returns a new Vector of the
	     * visible types in that type's category, in declaration order. The loop does not break, so
	     * the last matching constant decides the category. "Line" resolves to SHAPES_LINE, whose
	     * SHAPES list holds six types, all visible. An unknown name leaves temp null, and the
	     * getCategory call then throws NullPointerException.
	     */
	    public static Vector<GadgetType> getVisibleGadgetsInCategoryOf(String name){
	    	GadgetType temp = null;
	    	for (GadgetType g0 : GadgetType.values()){
	    		if (g0.getName().equals(name)){
	    			temp = g0;	    			
	    		}
	    	}
	    	List<GadgetType> list = temp.getCategory().getGadgets();
	    	// A fresh Vector, so callers may change it without touching the category's own list.
	    	Vector<GadgetType> tempList = new Vector<GadgetType>();
	    	for (int i = 0; i < list.size(); i++){
	    		if(list.get(i).isVisible()){
	    			tempList.add(list.get(i));
	    		}
	    	}
	    	return tempList;
	    }
	    
	    /**
	     * Runs the same scan but returns the category, or null when no name matches. For "System
	     * Function Button" it returns SYS_COMPS, because BUTTON_FUNCTION_PC is declared after
	     * BUTTON_FUNCTION_BS.
	     */
	    public static GadgetCategory getCategoryByName(String name){
	    	GadgetCategory temp = null;
	    	for (GadgetType g0 : GadgetType.values()){
	    		if (g0.getName().equals(name)){
	    			temp = g0.getCategory();
	    		}
	    	}
	    	return temp;
	    }
	    
	    /**
	     * The name is passed through GadgetFactory.normalizeDefinition first, then compared
	     * exactly against each display name. The result is null when nothing matches, or the last
	     * match when names repeat; for example, "Valve" gives BINARY_VALVE rather than
	     * INDICATORS_VALVE.
	     */
	    public static GadgetType findGadgetByName(String name) {
	    	GadgetType temp = null;
	    	name = GadgetFactory.normalizeDefinition(name);	
	    	for (GadgetType g0 : GadgetType.values()){
	    		if (g0.getName().equals(name)){
	    			temp = g0;
	    		}
	    	}
	    	return temp;
	    }
	    
	    public boolean isVisible()
	    {
	    	return this.isVisible;
	    }
	    
	    public String getName()
	    {
	    	return this.name;
	    }
	    
	    public String getPrefix()
	    {
	    	return this.prefix;
	    }
	    
	    public GadgetCategory getCategory()
	    {
	    	return this.cat;
	    }
	    
	    public ImageIcon getCategoryIcon(){
	    	return this.category_icon;
	    }

	    /**
	     * Delegates to ResourceManager, passing this type; the image field is not consulted.
	     */
	    public Image getImage()
	    {
	    	return ResourceManager.getSketchImage(this);
	    }
	    
	    /**
	     * Returns the raw path given at construction, which may be empty or prefixed with the
	     * provisioning folder.
	     */
	    public String getSketchImage()
	    {
	    	return this.sketchImage;
	    }
	    
	    public String getSupportFileFolder()
	    {
	    	return this.supportFileFolder;
	    }
	    
	    public boolean isKeepProportional(){
	    	return keepProportional;
	    }
	    
	    /**
	     * Returns the display name, so Swing lists and string concatenation show "Analog Gauge"
	     * rather than METER_GRAPH_ANALOG.
	     */
	    @Override
	    public String toString() {
	    	return getName();			// prettyprint the name
	    	
	    }
	}
}
