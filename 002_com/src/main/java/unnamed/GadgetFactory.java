/*
 * Builds gadget instances for the editor, and every creation path here ends in createAt. createAt
 * picks the concrete class with a switch on the gadget type, then places the gadget, sizes it and
 * gives it an id. createReplacement then copies properties from an existing gadget. createFromData
 * first turns a stored definition name into a current type name with normalizeDefinition, then
 * looks the type up. typeToClass answers the same type-to-class question without building
 * anything, so its switch and the one in createAt have to agree.
 */
package unnamed;

import com.renlalio.common.model.hmi.GadgetData;
import com.renlalio.common.model.hmi.HMIDataManager;

import unnamed.GadgetLibrary.GadgetType;

import java.awt.Point;

public class GadgetFactory {

	/**
	 * Created eagerly when the class loads, so getInstance needs no locking and returns this same
	 * object on every call.
	 */
	private static GadgetFactory INSTANCE = new GadgetFactory();
	/**
	 * One GadgetResizeListener shared through a public, non-final static field. Any code can
	 * replace it, which changes what every later reader of this field gets.
	 */
	public static GadgetResizeListener sharedModel = new GadgetResizeListener();

	/**
	 * Private, so other classes reach the factory through getInstance.
	 */
	private GadgetFactory() { /* Not used */ }
	
	/**
	 * Returns the singleton instance
	 */
	public static GadgetFactory getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Creates an instance of a gadget matching the given gadget type
	 * with properties initialized from the given gadget.
	 */
	public GadgetBase createReplacement(GadgetBase src, GadgetType type) {
		// Uses the snapping overload, so the replacement is placed at the snapped form of src's
		// location rather than its exact spot. copyFrom runs after createAt has set bounds and id,
		// so anything it copies from src takes the place of those values.
		GadgetBase replacement = createAt(src.getLocation(), type);
		replacement.copyFrom(src);
		return replacement;
	}

	/**
	 * Creates an instance of a gadget with properties initialized from
	 * the given gadget data.
	 */
	public GadgetBase createFromData(GadgetData gd) {
		// Defaults to snapped placement, so a stored location is moved to the snapped point.
		return createFromData(gd, false);
	}
	
	public GadgetBase createFromData(GadgetData gd, boolean exactPlacement) {
		// gd.getDefinition() must be non-null, because an unmatched value passes through
		// normalizeDefinition unchanged and calling trim on null throws NullPointerException.
		// Trimming happens after normalizing: "Bar Graph" followed by two spaces misses the
		// chain's one-space entry, yet it still ends up as "Bar Graph".
		String s = normalizeDefinition(gd.getDefinition());
		// The gadget is positioned from the stored x and y. The type found for the name goes
		// straight into createAt's switch, where a null type throws NullPointerException.
		GadgetBase gadget = createAt(new Point(gd.getLocationX(), gd.getLocationY()), 
				GadgetType.findGadgetByName(s.trim()), exactPlacement);

		// This runs after createAt, so createAt's id check looks at the data the constructor
		// created, before gd is handed to the gadget.
		gadget.setGadgetData(gd);
		return gadget;
	}
	
	/**
	 * Creates an instance of the gadget of the given type 
	 */
	public GadgetBase createAt(Point p, GadgetType type) {
		// Snaps p. To keep p exactly as given, use the three-argument form with true.
		return createAt(p, type, false);
	}

	/**
	 * Returns the normalized definition string...used to ensure consistent
	 * naming of gadgets and properties.
	 */
	protected static String normalizeDefinition(String definition) {	

		// Only the first matching entry applies, as this is one else-if chain: "Page Selection"
		// and a stored "Hamburger Menu" both become "Pop-up Page
		// Selection". Likewise "Numerical" becomes "Numeric Entry". Matching is exact and
		// case-sensitive. Both "Increment/Decrement" and "Spinner" map to the same name, which
		// starts with a plus-minus sign.
		if ("Page Selection".equals(definition))
			definition = "Pop-up Page Selection";
		else if ("Tabbed Selection".equals(definition))
			definition = "Tabbed Page Selection";
		else if ("Digital 2".equals(definition))
			definition = "Digital 2 (Round)";
		else if ("Include Frame Shadow".equals(definition))
			definition = "Include Shadow";
		else if ("Frame Border Color".equals(definition))
			definition = "Border Color";

		else if ("Bistate Buttons/Switches".equals(definition))
			definition = "Button/Switch";
		else if ("Buttons/Switches".equals(definition))
			definition = "Button/Switch";
		else if ("Bistate Buttons/Switches".equals(definition))
			definition = "Button/Switch";
		else if ("Push Button".equals(definition))
			definition = "Button/Switch";

		else if ("Tri State Toggle Switch".equals(definition))
			definition = "Tri-State Toggle Switch";
		
		else if ("Bar Graph ".equals(definition))
			definition = "Bar Graph";
		else if ("Pie Chart Graph ".equals(definition))
			definition = "Pie Chart Graph";

		else if ("UPC Barcode".equals(definition))
			definition = "Barcode";
		else if ("QR Barcode".equals(definition))
			definition = "QR Code";
		
		else if ("Increment/Decrement".equals(definition))
			definition = "\u00b1 Increment/Decrement Value";
		else if ("Spinner".equals(definition))
			definition = "\u00b1 Increment/Decrement Value";

		else if ("Digital 1".equals(definition))
			definition = "Digital Time & Date";
		else if ("System Function Buttons/Switches".equals(definition))
			definition = "System Function Button";
		else if ("Light".equals(definition))
			definition = "Indicator Light";
		else if ("Numerical (Read Only)".equals(definition))
			definition = "Numeric Display";
		else if ("Multi-State".equals(definition))
			definition = "Multi-State Text";

		else if ("Static".equals(definition))
			definition = "Static Text";
		else if ("Dynamic".equals(definition))
			definition = "Digital Time & Date";
		else if ("Analog".equals(definition))
			definition = "Analog Clock";
		else if ("Hamburger Menu".equals(definition))
			definition = "Pop-up Page Selection";
		else if ("Custom Static".equals(definition))
			definition = "Custom Image";
		else if ("Numerical".equals(definition))
			definition = "Numeric Entry";
		else if ("Numerical Entry".equals(definition))
			definition = "Numeric Entry";
		else if ("ASCII".equals(definition))
			definition = "Text Entry";
		else if ("ASCII Entry".equals(definition))
			definition = "Text Entry";
		
		// When no entry matches, the argument comes back unchanged, null included, so names
		// already in current form pass straight through.
		return definition;
	}
	
	/**
	 * Returns the class of the gadget represented by the type
	 */
	public static Class<? extends GadgetBase> typeToClass(GadgetType type) {
		// Returns null for any type without a case, so callers have to handle null. Several types
		// share a class: both BUTTON_FUNCTION types give PushButtonGadget2, both BUTTON_ROCKER
		// types give SwitchGadget, and both BITMAP types give ImageGadget. The result therefore
		// cannot be mapped back to a single type. Each case matches the class createAt builds for
		// that type, so a type added to one switch needs the same class in the other.
		switch (type) {
			case EXTRAS_FRAME:
				return FrameGadget.class;
			case INDICATORS_PROGRESSBAR:
				return ProgressBarGadget.class; 
			case METER_GRAPH_ANALOG:
				return AnalogGauge.class;
			case METER_GRAPH_BAR_CHART:
				return BarChartGadget.class; 
			case METER_GRAPH_LINE:
				return LineChartGadget.class;
			case METER_GRAPH_PIE_CHART:
				return PieChartGadget.class;
			case METER_GRAPH_PID_BAR:
				return PidBarGadget.class;
			case METER_GRAPH_PID_LINE:
				return PidLineGadget.class;
			case BUTTON_IMAGE:
				return PushButtonGadget.class; 
			case BUTTON_FUNCTION_BS:
				return PushButtonGadget2.class;
			case BUTTON_FUNCTION_PC:
				return PushButtonGadget2.class;
			case BUTTON_PUSH:
				return PushButtonGadget3.class;
			case BUTTON_TOGGLE_NC:
				return SwitchGadget2.class;
			case BUTTON_ROCKER:
				return SwitchGadget.class;
			case BUTTON_ROCKER_NC:
				return SwitchGadget.class;
			case BUTTON_TOGGLE_NO:
				return ToggleSwitchGadget.class;	
			
			case BUTTON_DIAL:
				return DialGadget.class;
			case BUTTON_RADIO_GROUP:
				return RadioButtonGadget.class;
						
			case BUTTON_TOGGLE_TRI:
				return TriStateGadget.class;
			case INDICATORS_LIGHT:
				return IndicatorGadget2.class;
			case INDICATORS_IMAGE:
				return IndicatorGadget.class;
			case INDICATORS_TRAFFIC_LIGHT:
				return TrafficLightGadget.class;
			case BITMAP_CUSTOM_STATIC:
				return ImageGadget.class;
			case BITMAP_ANIMATED_GIF:
				return ImageGadget.class;
			case TEXT_STATIC:
				return StaticTextGadget.class;
			case TEXT_DYNAMIC:
				return TextGadget.class;
			case METER_GRAPH_LINEAR:
				return ThermometerGadget.class;
			case METER_GRAPH_RADIAL:
				return RadialGaugeGadget.class;
			case CONTROL_HYPERLINK:
				return UrlGadget.class;					
			case BARCODES_UPC:			
				return BarcodeGadget.class;
			case BARCODES_QR:
				return QrCodeGadget.class;
			case CLOCK_DIGITAL_1:
				return DigitalClockGadget.class;
			case CLOCK_DIGITAL_2:
				return RoundClockGadget.class;
			case CLOCK_ANALOG:
				return AnalogClockGadget.class;
			case INDICATORS_MARQUEE:
				return MarqueeGadget.class;
			case METER_GRAPH_DIGITAL:
				return DigitalGaugeGadget.class; 
			case INDICATORS_ASCII:
				return AsciiIndicatorGadget.class; 
			case INDICATORS_NUMERICAL:
				return NumericIndicatorGadget.class; 
			case INDICATORS_MULTI_STATE:
				return MultiStateGadget.class; 
			case SHAPES_LINE:
				return LineGadget.class;
			case SHAPES_RECTANGLE:
				return SquareGadget.class;
			case SHAPES_CIRCLE:
				return CircleGadget.class;
			case SHAPES_TRIANGLE:
				return TriangleGadget.class;
			case ENTRY_SPINNER:
				return SpinnerGadget.class;
			case ENTRY_ASCII:
				return DataEntryGadget.class;
			case ENTRY_NUMERICAL:
				return NumericEntryGadget.class;
			case CONTROL_PAGE_SELECTION:
				return BurgerNavGadget.class;
			case INDICATORS_BUSYIND:
				return BusySpinnerGadget.class;
			case ENTRY_INC_DEC:
				return IncrementGadget.class;
			case ELBOW:
				return ElbowPipe.class;
            case TEE:
                return TeeGadget.class;
			case PIPE:
				return PipeGadget.class;
            case TANK:
                return TankGadget.class;
			case ALARM_TABLE:
				return AlarmTableGadget.class;
		    case BINARY_VALVE:
		    	return BinaryValveGadget.class;
			case TABBED_CONTROL_PAGE_SELECTION:
				return TabbedNavGadget.class;
			default:
				return null;
		}	
	}
	
	/**
	 * Instantiates a gadget of the given type
	 * @param p - the location for the gadget
	 * @param type - the type of the gadget
	 * @return the gadget instance
	 */
	public GadgetBase createAt(Point p, GadgetType type, boolean exactPlacement) {
		// Stays null if the switch has no case for the type, and the setBounds call below then
		// throws NullPointerException. A null type fails earlier, at the switch itself.
		GadgetBase gadget = null;

		// Each constructor receives the type as well as being chosen by it. For types that share a
		// class, such as BUTTON_ROCKER and BUTTON_ROCKER_NC, the type argument is the only input
		// that differs between them.
		switch (type) {
			case EXTRAS_FRAME:
				gadget = new FrameGadget(p, type);
				break;
			case INDICATORS_PROGRESSBAR:
				gadget = new ProgressBarGadget(p, type);
				break;
			case METER_GRAPH_ANALOG:
				gadget = new AnalogGauge(p, type);
				break;
			case METER_GRAPH_BAR_CHART:
				gadget = new BarChartGadget(p, type);
				break;
			case METER_GRAPH_LINE:
				gadget = new LineChartGadget(p, type);
				break;
			case METER_GRAPH_PIE_CHART:
				gadget = new PieChartGadget(p, type);
				break;
			case METER_GRAPH_PID_BAR:
				gadget = new PidBarGadget(p, type);
				break;
			case METER_GRAPH_PID_LINE:
				gadget = new PidLineGadget(p, type);
				break;
			case BUTTON_IMAGE:
				gadget = new PushButtonGadget(p, type); 
				break;
			case BUTTON_FUNCTION_BS:
				gadget = new PushButtonGadget2(p, type);
				break;
			case BUTTON_FUNCTION_PC:
				gadget = new PushButtonGadget2(p, type);
				break;
			case BUTTON_PUSH:
				gadget = new PushButtonGadget3(p, type);
				break;		
			case BUTTON_TOGGLE_NC:
				gadget = new SwitchGadget2(p, type);
				break;		
			case BUTTON_ROCKER:
				gadget = new SwitchGadget(p, type);
				break;	
			case BUTTON_ROCKER_NC:
				gadget = new SwitchGadget(p, type);
				break;
			case BUTTON_TOGGLE_NO:
				gadget = new ToggleSwitchGadget(p, type);
				break;	
			
			case BUTTON_DIAL:
				gadget = new DialGadget(p, type);
				break;
			case BUTTON_RADIO_GROUP:
				gadget = new RadioButtonGadget(p, type);
				break;
						
			case BUTTON_TOGGLE_TRI:
				gadget = new TriStateGadget(p, type);
				break;
			case INDICATORS_LIGHT:
				gadget = new IndicatorGadget2(p, type);
				break;
			case INDICATORS_IMAGE:
				gadget = new IndicatorGadget(p, type);
				break;
			case INDICATORS_TRAFFIC_LIGHT:
				gadget = new TrafficLightGadget(p, type);
				break;
			case BITMAP_CUSTOM_STATIC:
				gadget = new ImageGadget(p, type);
				break;
			case BITMAP_ANIMATED_GIF:
				gadget = new ImageGadget(p, type);
				break;
			case TEXT_STATIC:
				gadget = new StaticTextGadget(p, type);
				break;
			case TEXT_DYNAMIC:
				gadget = new TextGadget(p, type);
				break;
			case METER_GRAPH_LINEAR:
				gadget = new ThermometerGadget(p, type);	
				break;
			case METER_GRAPH_RADIAL:
				gadget = new RadialGaugeGadget(p, type); 
				break;
			case CONTROL_HYPERLINK:
				gadget = new UrlGadget(p, type);
				break;						
			case BARCODES_UPC:
				gadget = new BarcodeGadget(p, type);
				break;
			case BARCODES_QR:
				gadget = new QrCodeGadget(p, type);
				break;
			case CLOCK_DIGITAL_1:
				gadget = new DigitalClockGadget(p, type);
				break;
			case CLOCK_DIGITAL_2:
				gadget = new RoundClockGadget(p, type); 
				break;
			case CLOCK_ANALOG:
				gadget = new AnalogClockGadget(p, type);
				break;
			case INDICATORS_MARQUEE:
				gadget = new MarqueeGadget(p, type);
				break;
			case METER_GRAPH_DIGITAL:
				gadget = new DigitalGaugeGadget(p, type); 
				break;
			case INDICATORS_ASCII:
				gadget = new AsciiIndicatorGadget(p, type); 
				break;
			case INDICATORS_NUMERICAL:
				gadget = new NumericIndicatorGadget(p, type); 
				break;
			case INDICATORS_MULTI_STATE:
				gadget = new MultiStateGadget(p, type); 
				break;
			case SHAPES_LINE:
				gadget = new LineGadget(p, type);
				break;
			case SHAPES_RECTANGLE:
				gadget = new SquareGadget(p, type);
				break;
			case SHAPES_CIRCLE:
				gadget = new CircleGadget(p, type);
				break;
			case SHAPES_TRIANGLE:
				gadget = new TriangleGadget(p, type);
				break;
			case ENTRY_SPINNER:
				gadget = new SpinnerGadget(p, type);
				break;
			case ENTRY_ASCII:
				gadget = new DataEntryGadget(p, type);		
				break;
			case ENTRY_NUMERICAL:
				gadget = new NumericEntryGadget(p, type);
				break;	
			case CONTROL_PAGE_SELECTION:
				gadget = new BurgerNavGadget(p, type);
				break;	
			case INDICATORS_BUSYIND:
				gadget = new BusySpinnerGadget(p, type);
				break;
			case ENTRY_INC_DEC:
				gadget = new IncrementGadget(p, type);
				break;
			case ELBOW:
				gadget = new ElbowPipe(p, type);
				break;
            case TEE:
                gadget = new TeeGadget(p, type);
                break;
			case PIPE:
				gadget = new PipeGadget(p, type);
				break;
		    case TANK:
		    	gadget = new TankGadget(p, type);
		    	break;
			case ALARM_TABLE:
				gadget = new AlarmTableGadget(p, type);
				break;
  		    case BINARY_VALVE:
  		    	gadget = new BinaryValveGadget(p, type);
  		    	break;
			case TABBED_CONTROL_PAGE_SELECTION:
				gadget = new TabbedNavGadget(p, type);
				break;
		}

		// The constructor already received the unsnapped p. Unless exactPlacement is true, p is
		// replaced here by GadgetBase.snapPoint's result, and setBounds receives the replaced
		// point.
		p = exactPlacement ? p : GadgetBase.snapPoint(p.x, p.y, false);		
		// Width and height here always come from the gadget's getDefaultSize, so no stored size is
		// applied at this point.
		gadget.setBounds(p.x, p.y, 
			gadget.getDefaultSize().width, gadget.getDefaultSize().height);

		// Assign an id when one not already exists
		if (!gadget.getGadgetData().hasGadgetId()) {
			// The id comes from the shared HMIDataManager, and only gadgets whose data lacks an id
			// take one. An id that the constructor already set is kept.
			final int id = HMIDataManager.getInstance().allocateGadgetId();
			gadget.getGadgetData().setGadgetId(id); 
		}
		
		// Nothing here adds the gadget to a page or selects it.
		return gadget;
	}

}
