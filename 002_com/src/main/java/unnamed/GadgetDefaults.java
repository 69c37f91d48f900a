/*
 * Holds a table that ties each gadget class to a default size and a minimum size in pixels, each
 * given as width then height. Each constant carries its class and two Dimension values that the
 * constructor sets once. findDefaultSize walks the constants in declaration order and looks a size
 * up by class, not by constant or type name.
 */
package unnamed;

import java.awt.Dimension;

public enum GadgetDefaults {
	/**
	 * The first Dimension is the default size and the second is the minimum; for example,
	 * ALARM_TABLE starts at 256 by 192 with a minimum of 64 by 32. In every row the minimum is no
	 * larger than the default on either axis, and some rows, such as CIRCLE or MARQUEE, use the
	 * same size for both.
	 */
	ALARM_TABLE (AlarmTableGadget.class,		new Dimension(256,192),	new Dimension(64, 32)),
	ANALOG_GAUGE(AnalogGauge.class,				new Dimension(192,96),	new Dimension(64, 32)),
	ASCII(AsciiIndicatorGadget.class,			new Dimension(48, 32),	new Dimension(48, 32)),
	ASCII_ENTRY(DataEntryGadget.class,			new Dimension(192,32),	new Dimension(32, 8)),
	BAR_CHART(BarChartGadget.class,				new Dimension(128,64),	new Dimension(128,64)),
	BARCODE_QR(QrCodeGadget.class,				new Dimension(72, 72),	new Dimension(32, 32)),
	BARCODE_UPC(BarcodeGadget.class,			new Dimension(144,89), 	new Dimension(64, 47)),
	BINARY_VALVE(BinaryValveGadget.class,		new Dimension(96, 40),	new Dimension(8, 10)),
	BITMAP_BUTTON(PushButtonGadget.class,		new Dimension(64,64),	new Dimension(8, 8)),
	BITMAP_INDICATOR(IndicatorGadget.class,		new Dimension(64,64),	new Dimension(8, 8)),
	BURGER_NAV(BurgerNavGadget.class,			new Dimension(64, 64),	new Dimension(16,16)),
	BUSY_SPINNER(BusySpinnerGadget.class,		new Dimension(48, 48),	new Dimension(32,32)),
	CIRCLE(CircleGadget.class,					new Dimension(64,64),	new Dimension(64, 64)),
	CLOCK_ANALOG(AnalogClockGadget.class,		new Dimension(128,128),	new Dimension(64, 64)),
	CLOCK_DIGITAL(DigitalClockGadget.class,		new Dimension(192,32),	new Dimension(32, 8)),
	CLOCK_DIGITAL_ROUND(RoundClockGadget.class, new Dimension(128,128),	new Dimension(96,96)),
	DIAL(DialGadget.class,						new Dimension(144, 144),new Dimension(32,32)),
	DIGITAL_GAUGE(DigitalGaugeGadget.class,		new Dimension(48, 32),  new Dimension(48,32)),
	ELBOW(ElbowPipe.class,						new Dimension(46, 48),  new Dimension(8,8)),
	FRAME(FrameGadget.class,					new Dimension(128, 128),new Dimension(16,16)),
	HYPERLINK(UrlGadget.class,					new Dimension(192, 32),	new Dimension(32,8)),
	IMAGE(ImageGadget.class,					new Dimension(64,64),	new Dimension(8, 8)),
	INC_DEC(IncrementGadget.class,				new Dimension(75, 55),	new Dimension(48,32)),
	INDICATOR(IndicatorGadget2.class,			new Dimension(64,64),	new Dimension(8, 8)),
	LINE(LineGadget.class,						new Dimension(64,64),	new Dimension(8, 8)),
	LINE_GRAPH(LineChartGadget.class,			new Dimension(288,192), new Dimension(96, 96)),
	LINEAR_GAUGE(ThermometerGadget.class,		new Dimension(72, 192), new Dimension(16, 32)),
	MARQUEE(MarqueeGadget.class,				new Dimension(48, 32),  new Dimension(48,32)),
	MULTI_BUTTON(PushButtonGadget2.class,		new Dimension(64, 64),	new Dimension(8, 8)),
	MULTI_STATE(MultiStateGadget.class,			new Dimension(192, 32),	new Dimension(32, 8)),
	NUMERICAL(NumericIndicatorGadget.class,		new Dimension(192, 32),	new Dimension(32, 8)),
	NUMERICAL_ENTRY(NumericEntryGadget.class,	new Dimension(192, 32),	new Dimension(32, 8)),
	PID_BAR(PidBarGadget.class,					new Dimension(96, 96),  new Dimension(96,96)),
	PID_LINE(PidLineGadget.class,				new Dimension(96, 96),  new Dimension(96,96)),
	PIE_CHART(PieChartGadget.class,				new Dimension(126, 156),new Dimension(96,126)),
	PIPE(PipeGadget.class,						new Dimension(96, 32),	new Dimension(8, 23)),
	PROGRESS_BAR(ProgressBarGadget.class,		new Dimension(192, 64),	new Dimension(32, 8)),
	PUSH_BUTTON(PushButtonGadget3.class,		new Dimension(64,64),	new Dimension(8, 8)),
	RADIAL_GAUGE(RadialGaugeGadget.class,		new Dimension(144, 144),new Dimension(32, 32)),
	RADIO_SWITCH(RadioButtonGadget.class,		new Dimension(144,36),	new Dimension(144, 36)),
	ROCKER_SWITCH(SwitchGadget.class,			new Dimension(55, 75),	new Dimension(32,48)),
	SPINNER(SpinnerGadget.class, 				new Dimension(144,36),	new Dimension(48,32)),
	SQUARE(SquareGadget.class,					new Dimension(64,64),	new Dimension(8, 8)),
	SWITCH(SwitchGadget2.class, 				new Dimension(64, 85),	new Dimension(55, 75)),
	TABBED_NAV(TabbedNavGadget.class,			new Dimension(320, 32), new Dimension(128,16)),
	TANK(TankGadget.class,						new Dimension(120,120), new Dimension(32, 32)),
	TEE(TeeGadget.class, 						new Dimension(48, 48),	new Dimension(8, 10)),
	TEXT_STATIC(StaticTextGadget.class,			new Dimension(192, 32),	new Dimension(32, 8)),
	TEXT_DYNAMIC(TextGadget.class,				new Dimension(192, 32),	new Dimension(32, 8)),
	TOGGLE_SWITCH(ToggleSwitchGadget.class,		new Dimension(75, 24),  new Dimension(38, 12)),
	TRAFFIC_LIGHT(TrafficLightGadget.class,		new Dimension(55,190),  new Dimension(32, 100)),
	TRI_STATE_SWITCH(TriStateGadget.class,		new Dimension(95,45),	new Dimension(95,18)),
    TRIANGLE(TriangleGadget.class,				new Dimension(64,64),	new Dimension(8, 8));



	/**
	 * Key for findDefaultSize. It is private, so outside code reaches a size by class only through
	 * that method, or by naming a constant directly.
	 */
	private final Class<? extends GadgetBase> clazz;
	/**
	 * Final fixes only the reference. Dimension is mutable, so changing width or height on this
	 * object changes the size that every later reader of this constant sees.
	 */
	public final Dimension defaultSize;
	public final Dimension minimumSize;


	private GadgetDefaults(Class<? extends GadgetBase> clazz, Dimension defaultSize, Dimension minimumSize) {
		this.clazz = clazz;
		this.defaultSize = defaultSize;
		this.minimumSize  = minimumSize;
	}


	/**
	 * Returns the default size of the first constant whose class equals the argument exactly. It
	 * returns null when none does, including when klass is null or is a subclass of a listed
	 * class. For example, TankGadget.class yields 120 by 120. The result is the constant's own
	 * Dimension object, not a copy.
	 */
	public static Dimension findDefaultSize(Class<? extends GadgetBase> klass) {
		Dimension s = null;

        // values() returns a new array on each call, so each lookup costs one array copy plus at
        // most one comparison per constant.
        for(GadgetDefaults set : GadgetDefaults.values())
        	if (set.clazz.equals(klass)) {
        		s = set.defaultSize;
        		break;
        	}

		// Null is a normal result here, so callers have to check it before reading width or
		// height.
		return s;
	}

}
