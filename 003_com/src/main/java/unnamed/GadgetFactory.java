/*
 * Turns stored gadget data, a type plus a point, or an existing gadget into a new Gadget instance.
 * A stored definition name is first rewritten from older names by normalizeDefinition and resolved
 * to a GadgetCatalog.GadgetType. buildGadget then picks the concrete class for that type, sizes
 * the gadget to its default size and gives it an ID from the shared HMIDataManager when its data
 * has none. Only after that are the stored fields or a source gadget's state copied in, so that
 * data always lands on a fully built gadget. getGadgetClass gives the same type-to-class mapping
 * without creating anything.
 */
package unnamed;

import com.renlalio.common.model.hmi.GadgetData;
import com.renlalio.common.model.hmi.HMIDataManager;

import java.awt.Point;

public class GadgetFactory {
    /**
     * Built eagerly; the private constructor makes getInstance the only way to reach a factory.
     */
    private static GadgetFactory instance = new GadgetFactory();
    public static GadgetDefaults defaults = new GadgetDefaults();

    private GadgetFactory() {
    }

    public static GadgetFactory getInstance() {
        return instance;
    }

    /**
     * Builds a blank gadget of the given type at the source's location, then copies the source's
     * state onto it with copyFrom. The type need not match the source's own type. The location
     * goes through createGadgetAt, so it is snapped, and the new gadget gets its own ID in
     * buildGadget before copyFrom runs.
     */
    public Gadget cloneGadget(Gadget source, GadgetCatalog.GadgetType type) {
        Gadget gadget = this.createGadgetAt(source.getLocation(), type);
        gadget.copyFrom(source);
        return gadget;
    }

    /**
     * Loads a gadget from stored data with its location snapped, because keepLocation is passed as
     * false.
     */
    public Gadget createGadget(GadgetData gadgetData) {
        return createGadgetFromData(gadgetData, false);
    }

    /**
     * Normalization runs before the trim, so old names with a trailing space such as "Bar Graph "
     * still match their entries. A null definition comes back from normalizeDefinition as null and
     * then throws NullPointerException on trim.
     */
    public Gadget createGadgetFromData(GadgetData gadgetData, boolean keepLocation) {
        String definition = gadgetData.getDefinition();
        definition = normalizeDefinition(definition);

        GadgetCatalog.GadgetType type = GadgetCatalog.GadgetType.fromDefinition(definition.trim());
        // The stored coordinates become the requested point; keepLocation decides whether they are
        // used exactly or snapped.
        Point location = new Point(gadgetData.getLocationX(), gadgetData.getLocationY());
        // The ID check inside buildGadget runs here, before applyData, so it sees only what the
        // constructor set up and not the stored data; applyData runs last, after bounds and ID are
        // in place.
        Gadget gadget = this.buildGadget(location, type, keepLocation);
        gadget.applyData(gadgetData);
        return gadget;
    }

    /**
     * Creates a fresh gadget at a snapped location, with default size and a new ID, and no stored
     * data applied.
     */
    public Gadget createGadgetAt(Point location, GadgetCatalog.GadgetType type) {
        return this.buildGadget(location, type, false);
    }

    // Maps older definition names to the names currently used by the gadget types.
    protected static String normalizeDefinition(String definition) {
        // Exactly one mapping is applied per call, and a result that is itself an older name is
        // not mapped again. For example "Page Selection" returns "Hamburger Menu", while an input
        // of "Hamburger Menu" returns "Pop-up Page Selection"; "Numerical" gives "Numerical
        // Entry", not "Numeric Entry". Names with no entry, and null, come back unchanged, since
        // the literal-first equals calls never throw on null.
        String normalized = definition;
        if ("Page Selection".equals(definition)) {
            normalized = "Hamburger Menu";
        } else if ("Tabbed Selection".equals(definition)) {
            normalized = "Tabbed Page Selection";
        } else if ("Digital 2".equals(definition)) {
            normalized = "Digital 2 (Round)";
        } else if ("Include Frame Shadow".equals(definition)) {
            normalized = "Include Shadow";
        } else if ("Frame Border Color".equals(definition)) {
            normalized = "Border Color";
        } else if (!"Bistate Buttons/Switches".equals(definition)
                && !"Buttons/Switches".equals(definition)
                && !"Push Button".equals(definition)) {
            if (!"Bistate Buttons/Switches".equals(definition) && !"Buttons/Switches".equals(definition)) {
                if ("Tri State Toggle Switch".equals(definition)) {
                    normalized = "Tri-State Toggle Switch";
                } else if ("Bar Graph ".equals(definition)) {
                    normalized = "Bar Graph";
                } else if ("Pie Chart Graph ".equals(definition)) {
                    normalized = "Pie Chart Graph";
                } else if ("UPC Barcode".equals(definition)) {
                    normalized = "Barcode";
                } else if ("QR Barcode".equals(definition)) {
                    normalized = "QR Code";
                } else if (!"Increment/Decrement".equals(definition) && !"Spinner".equals(definition)) {
                    if ("Digital 1".equals(definition)) {
                        normalized = "Digital Time & Date";
                    } else if ("System Function Buttons/Switches".equals(definition)) {
                        normalized = "System Function Button";
                    } else if ("Light".equals(definition)) {
                        normalized = "Indicator Light";
                    } else if ("Numerical (Read Only)".equals(definition)) {
                        normalized = "Numeric Display";
                    } else if ("Multi-State".equals(definition)) {
                        normalized = "Multi-State Text";
                    } else if ("Static".equals(definition)) {
                        normalized = "Static Text";
                    } else if ("Dynamic".equals(definition)) {
                        // "Dynamic" shares its result with "Digital 1"; both become "Digital Time
                        // & Date".
                        normalized = "Digital Time & Date";
                    } else if ("Analog".equals(definition)) {
                        normalized = "Analog Clock";
                    } else if ("Hamburger Menu".equals(definition)) {
                        normalized = "Pop-up Page Selection";
                    } else if ("Custom Static".equals(definition)) {
                        normalized = "Custom Image";
                    } else if ("Numerical".equals(definition)) {
                        normalized = "Numerical Entry";
                    } else if ("Numerical Entry".equals(definition)) {
                        normalized = "Numeric Entry";
                    } else if ("ASCII".equals(definition)) {
                        normalized = "ASCII Entry";
                    } else if ("ASCII Entry".equals(definition)) {
                        normalized = "Text Entry";
                    }
                } else {
                    // Reached only for "Increment/Decrement" or "Spinner".
                    normalized = "± Increment/Decrement Value";
                }
            } else {
                normalized = "Button/Switch";
            }
        } else {
            // Reached for "Bistate Buttons/Switches", "Buttons/Switches" and "Push Button", which
            // all become "Button/Switch".
            normalized = "Button/Switch";
        }

        return normalized;
    }

    /**
     * Returns the class that buildGadget would instantiate for a type, without creating an
     * instance. The raw Class is returned unchecked as Class<? extends Gadget>. Types with no case
     * here return null, and a null type throws NullPointerException at the switch. Both switches
     * list the same type-to-class pairs, so a type added to one has to be added to the other to
     * keep them in step.
     */
    public static Class<? extends Gadget> getGadgetClass(GadgetCatalog.GadgetType type) {
        Class gadgetClass = null;
        switch(type) {
            case EXTRAS_FRAME:
                gadgetClass = FrameGadget.class;
                break;
            case INDICATORS_PROGRESSBAR:
                gadgetClass = ProgressBarGadget.class;
                break;
            case METER_GRAPH_ANALOG:
                gadgetClass = AnalogMeterGadget.class;
                break;
            case METER_GRAPH_BAR_CHART:
                gadgetClass = BarChartGadget.class;
                break;
            case METER_GRAPH_LINE:
                gadgetClass = LineGraphGadget.class;
                break;
            case METER_GRAPH_PIE_CHART:
                gadgetClass = PieChartGadget.class;
                break;
            case METER_GRAPH_PID_BAR:
                gadgetClass = PidBarGraphGadget.class;
                break;
            case METER_GRAPH_PID_LINE:
                gadgetClass = PidLineGraphGadget.class;
                break;
            case BUTTON_IMAGE:
                gadgetClass = ImageButtonGadget.class;
                break;
            // BUTTON_FUNCTION_BS and BUTTON_FUNCTION_PC resolve to the same class, as do the two
            // rocker types and the two bitmap types.
            case BUTTON_FUNCTION_BS:
                gadgetClass = FunctionButtonGadget.class;
                break;
            case BUTTON_FUNCTION_PC:
                gadgetClass = FunctionButtonGadget.class;
                break;
            case BUTTON_PUSH:
                // BUTTON_PUSH maps to LadderGadgetType, matching the constructor used for it in
                // buildGadget.
                gadgetClass = LadderGadgetType.class;
                break;
            case BUTTON_TOGGLE_NC:
                gadgetClass = SwitchGadget.class;
                break;
            case BUTTON_ROCKER:
                gadgetClass = RockerSwitchGadget.class;
                break;
            case BUTTON_ROCKER_NC:
                gadgetClass = RockerSwitchGadget.class;
                break;
            case BUTTON_TOGGLE_NO:
                gadgetClass = NormallyOpenToggleGadget.class;
                break;
            case BUTTON_DIAL:
                gadgetClass = DialGadget.class;
                break;
            case BUTTON_RADIO_GROUP:
                gadgetClass = RadioButtonGadget.class;
                break;
            case BUTTON_TOGGLE_TRI:
                gadgetClass = TriStateToggleGadget.class;
                break;
            case INDICATORS_LIGHT:
                gadgetClass = IndicatorLightGadget.class;
                break;
            case INDICATORS_IMAGE:
                gadgetClass = ImageIndicatorGadget.class;
                break;
            case INDICATORS_TRAFFIC_LIGHT:
                gadgetClass = TrafficLightGadget.class;
                break;
            // The only fall-through in this switch: custom static and animated GIF bitmaps share
            // one assignment.
            case BITMAP_CUSTOM_STATIC:
            case BITMAP_ANIMATED_GIF:
                gadgetClass = BitmapGadget.class;
                break;
            case TEXT_STATIC:
                gadgetClass = TextGadget.class;
                break;
            case TEXT_DYNAMIC:
                gadgetClass = DynamicTextGadget.class;
                break;
            case METER_GRAPH_LINEAR:
                gadgetClass = LinearMeterGadget.class;
                break;
            case METER_GRAPH_RADIAL:
                gadgetClass = RadialMeterGadget.class;
                break;
            case CONTROL_HYPERLINK:
                gadgetClass = HyperlinkGadget.class;
                break;
            case BARCODES_UPC:
                gadgetClass = UpcBarcodeGadget.class;
                break;
            case BARCODES_QR:
                gadgetClass = QrCodeGadget.class;
                break;
            case CLOCK_DIGITAL_1:
                gadgetClass = DigitalClockGadget.class;
                break;
            case CLOCK_DIGITAL_2:
                gadgetClass = RoundDigitalClockGadget.class;
                break;
            case CLOCK_ANALOG:
                gadgetClass = AnalogClockGadget.class;
                break;
            case INDICATORS_MARQUEE:
                gadgetClass = MarqueeGadget.class;
                break;
            case METER_GRAPH_DIGITAL:
                gadgetClass = DigitalMeterGadget.class;
                break;
            case INDICATORS_ASCII:
                gadgetClass = AsciiIndicatorGadget.class;
                break;
            case INDICATORS_NUMERICAL:
                gadgetClass = NumericIndicatorGadget.class;
                break;
            case INDICATORS_MULTI_STATE:
                gadgetClass = MultiStateIndicatorGadget.class;
                break;
            case SHAPES_LINE:
                gadgetClass = LineGadget.class;
                break;
            case SHAPES_RECTANGLE:
                gadgetClass = SquareGadget.class;
                break;
            case SHAPES_CIRCLE:
                gadgetClass = CircleGadget.class;
                break;
            case SHAPES_TRIANGLE:
                gadgetClass = TriangleGadget.class;
                break;
            case ENTRY_SPINNER:
                gadgetClass = SpinnerGadget.class;
                break;
            case ENTRY_ASCII:
                gadgetClass = AsciiEntryGadget.class;
                break;
            case ENTRY_NUMERICAL:
                gadgetClass = NumericEntryGadget.class;
                break;
            case CONTROL_PAGE_SELECTION:
                gadgetClass = PageSelectionGadget.class;
                break;
            case INDICATORS_BUSYIND:
                gadgetClass = BusyIndicatorGadget.class;
                break;
            case ENTRY_INC_DEC:
                gadgetClass = IncDecGadget.class;
                break;
            case ELBOW:
                gadgetClass = ElbowGadget.class;
                break;
            case TEE:
                gadgetClass = TeeGadget.class;
                break;
            case PIPE:
                gadgetClass = PipeGadget.class;
                break;
            case TANK:
                gadgetClass = TankGadget.class;
                break;
            case ALARM_TABLE:
                gadgetClass = AlarmTableGadget.class;
                break;
            case BINARY_VALVE:
                gadgetClass = BinaryValveGadget.class;
                break;
            case TABBED_CONTROL_PAGE_SELECTION:
                // As the last case it needs no break; a case added below it would need one added
                // here first.
                gadgetClass = TabbedPageSelectionGadget.class;
        }

        return gadgetClass;
    }

    // When keepLocation is false the location is adjusted by Gadget.snapLocation before placing.
    public Gadget buildGadget(Point location, GadgetCatalog.GadgetType type, boolean keepLocation) {
        Object unused = null;
        Gadget gadget = null;
        // Each constructor receives both the location and the type, so classes shared by several
        // types still get the specific type value. A type with no case leaves gadget null, and the
        // setBounds call below then throws NullPointerException; a null type throws at the switch
        // itself.
        switch(type) {
            case EXTRAS_FRAME:
                gadget = new FrameGadget(location, type);
                break;
            case INDICATORS_PROGRESSBAR:
                gadget = new ProgressBarGadget(location, type);
                break;
            case METER_GRAPH_ANALOG:
                gadget = new AnalogMeterGadget(location, type);
                break;
            case METER_GRAPH_BAR_CHART:
                gadget = new BarChartGadget(location, type);
                break;
            case METER_GRAPH_LINE:
                gadget = new LineGraphGadget(location, type);
                break;
            case METER_GRAPH_PIE_CHART:
                gadget = new PieChartGadget(location, type);
                break;
            case METER_GRAPH_PID_BAR:
                gadget = new PidBarGraphGadget(location, type);
                break;
            case METER_GRAPH_PID_LINE:
                gadget = new PidLineGraphGadget(location, type);
                break;
            case BUTTON_IMAGE:
                gadget = new ImageButtonGadget(location, type);
                break;
            case BUTTON_FUNCTION_BS:
                gadget = new FunctionButtonGadget(location, type);
                break;
            case BUTTON_FUNCTION_PC:
                gadget = new FunctionButtonGadget(location, type);
                break;
            case BUTTON_PUSH:
                gadget = new LadderGadgetType(location, type);
                break;
            case BUTTON_TOGGLE_NC:
                gadget = new SwitchGadget(location, type);
                break;
            case BUTTON_ROCKER:
                gadget = new RockerSwitchGadget(location, type);
                break;
            case BUTTON_ROCKER_NC:
                gadget = new RockerSwitchGadget(location, type);
                break;
            case BUTTON_TOGGLE_NO:
                gadget = new NormallyOpenToggleGadget(location, type);
                break;
            case BUTTON_DIAL:
                gadget = new DialGadget(location, type);
                break;
            case BUTTON_RADIO_GROUP:
                gadget = new RadioButtonGadget(location, type);
                break;
            case BUTTON_TOGGLE_TRI:
                gadget = new TriStateToggleGadget(location, type);
                break;
            case INDICATORS_LIGHT:
                gadget = new IndicatorLightGadget(location, type);
                break;
            case INDICATORS_IMAGE:
                gadget = new ImageIndicatorGadget(location, type);
                break;
            case INDICATORS_TRAFFIC_LIGHT:
                gadget = new TrafficLightGadget(location, type);
                break;
            case BITMAP_CUSTOM_STATIC:
                gadget = new BitmapGadget(location, type);
                break;
            case BITMAP_ANIMATED_GIF:
                gadget = new BitmapGadget(location, type);
                break;
            case TEXT_STATIC:
                gadget = new TextGadget(location, type);
                break;
            case TEXT_DYNAMIC:
                gadget = new DynamicTextGadget(location, type);
                break;
            case METER_GRAPH_LINEAR:
                gadget = new LinearMeterGadget(location, type);
                break;
            case METER_GRAPH_RADIAL:
                gadget = new RadialMeterGadget(location, type);
                break;
            case CONTROL_HYPERLINK:
                gadget = new HyperlinkGadget(location, type);
                break;
            case BARCODES_UPC:
                gadget = new UpcBarcodeGadget(location, type);
                break;
            case BARCODES_QR:
                gadget = new QrCodeGadget(location, type);
                break;
            case CLOCK_DIGITAL_1:
                gadget = new DigitalClockGadget(location, type);
                break;
            case CLOCK_DIGITAL_2:
                gadget = new RoundDigitalClockGadget(location, type);
                break;
            case CLOCK_ANALOG:
                gadget = new AnalogClockGadget(location, type);
                break;
            case INDICATORS_MARQUEE:
                gadget = new MarqueeGadget(location, type);
                break;
            case METER_GRAPH_DIGITAL:
                gadget = new DigitalMeterGadget(location, type);
                break;
            case INDICATORS_ASCII:
                gadget = new AsciiIndicatorGadget(location, type);
                break;
            case INDICATORS_NUMERICAL:
                gadget = new NumericIndicatorGadget(location, type);
                break;
            case INDICATORS_MULTI_STATE:
                gadget = new MultiStateIndicatorGadget(location, type);
                break;
            case SHAPES_LINE:
                gadget = new LineGadget(location, type);
                break;
            case SHAPES_RECTANGLE:
                gadget = new SquareGadget(location, type);
                break;
            case SHAPES_CIRCLE:
                gadget = new CircleGadget(location, type);
                break;
            case SHAPES_TRIANGLE:
                gadget = new TriangleGadget(location, type);
                break;
            case ENTRY_SPINNER:
                gadget = new SpinnerGadget(location, type);
                break;
            case ENTRY_ASCII:
                gadget = new AsciiEntryGadget(location, type);
                break;
            case ENTRY_NUMERICAL:
                gadget = new NumericEntryGadget(location, type);
                break;
            case CONTROL_PAGE_SELECTION:
                gadget = new PageSelectionGadget(location, type);
                break;
            case INDICATORS_BUSYIND:
                gadget = new BusyIndicatorGadget(location, type);
                break;
            case ENTRY_INC_DEC:
                gadget = new IncDecGadget(location, type);
                break;
            case ELBOW:
                gadget = new ElbowGadget(location, type);
                break;
            case TEE:
                gadget = new TeeGadget(location, type);
                break;
            case PIPE:
                gadget = new PipeGadget(location, type);
                break;
            case TANK:
                gadget = new TankGadget(location, type);
                break;
            case ALARM_TABLE:
                gadget = new AlarmTableGadget(location, type);
                break;
            case BINARY_VALVE:
                gadget = new BinaryValveGadget(location, type);
                break;
            case TABBED_CONTROL_PAGE_SELECTION:
                // As the last case it has no break; a new case below it would need one added here.
                gadget = new TabbedPageSelectionGadget(location, type);
        }

        // The constructor got the raw location; only the bounds set here use the chosen point.
        // With keepLocation true, a gadget stored at (13, 27) is placed at exactly (13, 27), while
        // false lets Gadget.snapLocation move it.
        Point position = keepLocation ? location : Gadget.snapLocation(location.x, location.y, false);
        // Bounds always start at the type's default size; any other size can only be set after
        // this method returns.
        gadget.setBounds((int) position.getX(), (int) position.getY(), gadget.getDefaultSize().width, gadget.getDefaultSize().height);
        // A gadget whose data already has an ID keeps it and takes none; otherwise the ID comes
        // from the single HMIDataManager instance, so all new gadgets draw from one allocator.
        if (!gadget.getData().hasGadgetId()) {
            HMIDataManager manager = HMIDataManager.getInstance();
            int gadgetId = manager.allocateGadgetId();
            gadget.getData().setGadgetId(gadgetId);
        }

        return gadget;
    }
}
