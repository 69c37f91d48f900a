/*
 * Builds a fixed registry of widget styles once, when the class loads, and hands it out through
 * getWidgetStyles. Static StateImageSpec constants and small arrays of them come first. The static
 * block then builds GadgetStyleState lists and wraps each list in a StyleData with an editor image
 * path and a rounded flag. Each StyleData is filed under a display name in an insertion-ordered
 * map, and each map is wrapped in a WidgetStyleMetrics stored under its widget name. Every file
 * path is stylesDir plus a folder and file name, and the class adds nothing after initialization.
 */
package unnamed;

import com.renlalio.common.model.system.AdcSystem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static state, and every style is created in the static block below. Java runs static
 * initializers in textual order, so stylesDir, the specs and the spec arrays above are all set
 * before the block reads them; moving the block above these fields would break that.
 */
public class WidgetStyleLibrary
    {
           /**
            * Computed once at class load from whatever AdcSystem.getProvisionFilesFolder() returns
            * then, so later changes to that folder are not seen. The square button's off-lit
            * image, for example, resolves to folder + File.separator + "styles/" +
            * "Square_Pushbutton" + "/" + "SquarePushbutton_OFF_Lit.svg". If that call throws,
            * class initialization fails with ExceptionInInitializerError.
            */
           private final static String stylesDir = AdcSystem.getProvisionFilesFolder() +
                                                 File.separator + "styles/";




           /**
            * Registry returned by getWidgetStyles, keyed by each WidgetStyleMetrics' widget name;
            * after the static block it holds "PushButton", "SysButton", "Indicator" and "Tank". As
            * a HashMap it keeps no order among widget kinds, and only the per-widget style maps
            * keep insertion order. A second put under an existing name would replace the first
            * entry.
            */
           private final static Map<String,WidgetStyleMetrics> widgetStyles =
                                            new HashMap<String,WidgetStyleMetrics>();

    /**
     * Four-argument form: a display label, a string shared by every spec of the same tier (here
     * "primaryObj"), then a color attribute and its matching opacity attribute, here SVG's fill
     * and fill-opacity. Every fill, stroke and stop spec below uses one of the same three
     * pairings: fill with fill-opacity, stroke with stroke-opacity, stop-color with stop-opacity.
     * Specs with a fifth argument add one of the StateImageSpec constants.
     */
    private final static StateImageSpec primaryFill = new StateImageSpec("Primary Fill",
                                                                 "primaryObj",
                                                                 "fill",
                                                                 "fill-opacity");

    /**
     * Same label and attributes as primaryFill, differing only by StateImageSpec.DARKEN_50. It
     * leads five of the seven named lit arrays and every inline lit array of the plain buttons, so
     * editing it changes the lit arrays of most button styles.
     */
    private final static StateImageSpec primaryFillLit = new StateImageSpec("Primary Fill",
                                                                    "primaryObj",
                                                                    "fill",
                                                                    "fill-opacity",
                                                                    StateImageSpec.DARKEN_50);

    /**
     * Stroke counterpart of primaryFill, pairing stroke with stroke-opacity. Only the elevator
     * indicator's arrays use it.
     */
    private final static StateImageSpec primaryStroke = new StateImageSpec("Primary Stroke",
                                                                   "primaryObj",
                                                                   "stroke",
                                                                   "stroke-opacity");

    /**
     * Appears in both the base and the lit inline arrays of all three plain buttons, so both
     * arrays of each plain-button state carry this same DARKEN_50 stroke spec.
     */
    private final static StateImageSpec primaryStrokeLit = new StateImageSpec("Primary Stroke",
                                                                      "primaryObj",
                                                                      "stroke",
                                                                      "stroke-opacity",
                                                                      StateImageSpec.DARKEN_50);

    /**
     * Stop-color form, paired with stop-opacity. It is used by primaryStopHighlightStopSet and
     * primaryStopHighlightFillSet, which serve the hex buttons and the toggle.
     */
    private final static StateImageSpec primaryStop = new StateImageSpec("Primary Stop",
                                                                 "primaryObj",
                                                                 "stop-color",
                                                                 "stop-opacity");

    /**
     * Lit stop form, at the same DARKEN_50 level as primaryFillLit. The hex buttons and the toggle
     * take their lit arrays from it instead of from primaryFillLit.
     */
    private final static StateImageSpec primaryStopLit = new StateImageSpec("Primary Stop",
                                                                    "primaryObj",
                                                                    "stop-color",
                                                                    "stop-opacity",
                                                                    StateImageSpec.DARKEN_50);

    /**
     * Lettered secondary and tertiary specs come in pairs. Where used, the A form carries
     * DARKEN_80 and sits in base arrays, while the B form carries DARKEN_40 and sits in lit
     * arrays. secondaryStopA appears only in roundBezelSet.
     */
    private final static StateImageSpec secondaryStopA = new StateImageSpec("Secondary Stop",
                                                                    "secondaryObj",
                                                                    "stop-color",
                                                                    "stop-opacity",
                                                                    StateImageSpec.DARKEN_80);

    /**
     * Used by the lit arrays of both hex buttons and of the round button.
     */
    private final static StateImageSpec secondaryStopB = new StateImageSpec("Secondary Stop",
                                                                    "secondaryObj",
                                                                    "stop-color",
                                                                    "stop-opacity",
                                                                    StateImageSpec.DARKEN_40);

    /**
     * Has no fifth argument, unlike its lettered siblings. It sits in the square button's
     * off-state base array, in both square indicator arrays and in the plain round button's base
     * arrays.
     */
    private final static StateImageSpec secondaryFill  = new StateImageSpec("Secondary Fill",
                                                                    "secondaryObj",
                                                                    "fill",
                                                                    "fill-opacity");

    private final static StateImageSpec secondaryFillA = new StateImageSpec("Secondary Fill",
                                                                    "secondaryObj",
                                                                    "fill",
                                                                    "fill-opacity",
                                                                    StateImageSpec.DARKEN_80);

    /**
     * DARKEN_40 form, found in the lit arrays of the square (off state), sawtooth, plunger, flat
     * rocker and plain round buttons.
     */
    private final static StateImageSpec secondaryFillB = new StateImageSpec("Secondary Fill",
                                                                    "secondaryObj",
                                                                    "fill",
                                                                    "fill-opacity",
                                                                    StateImageSpec.DARKEN_40);

    /**
     * Lightest lettered form, DARKEN_20. Its only use is litPrimaryFillSecondaryFillBSet, the lit
     * array of the square button's on state.
     */
    private final static StateImageSpec secondaryFillC = new StateImageSpec("Secondary Fill",
                                                                    "secondaryObj",
                                                                    "fill",
                                                                    "fill-opacity",
                                                                    StateImageSpec.DARKEN_20);

    /**
     * Its only use is the plain round button's on-state base array, which therefore holds four
     * specs while the matching lit array holds three.
     */
    private final static StateImageSpec secondaryStroke = new StateImageSpec("Secondary Stroke",
                                                                     "secondaryObj",
                                                                     "stroke",
                                                                     "stroke-opacity",
                                                                     StateImageSpec.DARKEN_80);

    /**
     * Paired with secondaryStopA in roundBezelSet; tertiaryStopB is its counterpart in the round
     * button's lit array.
     */
    private final static StateImageSpec tertiaryStopA = new StateImageSpec("Tertiary Stop",
                                                                   "tertiaryObj",
                                                                   "stop-color",
                                                                   "stop-opacity",
                                                                   StateImageSpec.DARKEN_80);

    private final static StateImageSpec tertiaryStopB = new StateImageSpec("Tertiary Stop",
                                                                   "tertiaryObj",
                                                                   "stop-color",
                                                                   "stop-opacity",
                                                                   StateImageSpec.DARKEN_40);

    /**
     * Unlettered tertiary fill, shared by the square button's off-state base array and by both
     * square indicator arrays.
     */
    private final static StateImageSpec tertiaryFill  = new StateImageSpec("Tertiary Fill",
                                                                   "tertiaryObj",
                                                                   "fill",
                                                                   "fill-opacity");

    private final static StateImageSpec tertiaryFillA = new StateImageSpec("Tertiary Fill",
                                                                   "tertiaryObj",
                                                                   "fill",
                                                                   "fill-opacity",
                                                                   StateImageSpec.DARKEN_80);

    /**
     * DARKEN_40 tertiary fill, reached only through litPrimaryFillSecondaryFillTertiaryFillSet.
     */
    private final static StateImageSpec tertiaryFillB = new StateImageSpec("Tertiary Fill",
                                                                   "tertiaryObj",
                                                                   "fill",
                                                                   "fill-opacity",
                                                                   StateImageSpec.DARKEN_40);

    /**
     * All three highlight specs carry StateImageSpec.TRANSLUCENT instead of a darken level. No
     * array passed as any state's sixth argument includes a highlight spec.
     */
    private final static StateImageSpec highlightStroke = new StateImageSpec("Highlight Stroke",
                                                                     "highlightObj",
                                                                     "stroke",
                                                                     "stroke-opacity",
                                                                     StateImageSpec.TRANSLUCENT);

    /**
     * Joined to the base arrays of the round, square (off state), plunger and toggle buttons and
     * to the first arrays of the square and oval indicators.
     */
    private final static StateImageSpec highlightFill   = new StateImageSpec("Highlight Fill",
                                                                     "highlightObj",
                                                                     "fill",
                                                                     "fill-opacity",
                                                                     StateImageSpec.TRANSLUCENT);

    /**
     * Used by the sawtooth, both hex and the flat rocker buttons, and by the hex bezel and smooth
     * indicators.
     */
    private final static StateImageSpec highlightStop   = new StateImageSpec("Highlight Stop",
                                                                     "highlightObj",
                                                                     "stop-color",
                                                                     "stop-opacity",
                                                                     StateImageSpec.TRANSLUCENT);

    /**
     * The arrays below bundle specs per image, and most named arrays are passed to several state
     * constructors, so editing an array's contents here changes every style that names it. This
     * one serves the square button's on state, the slider, the hex rocker toggle and the second
     * arrays of three indicators.
     */
    private final static StateImageSpec[] primaryFillSet =
        { // primary fill only
            primaryFill
        };

    /**
     * Base array of both sawtooth states, and first array of the hex bezel and smooth indicators.
     */
    private final static StateImageSpec[] primaryFillHighlightStopSet =
        { // primary fill & highlight stop
            primaryFill, highlightStop
        };

    /**
     * Only the oval indicator uses it, as its first array.
     */
    private final static StateImageSpec[] primaryFillHighlightFillSet =
        { // primary fill & highlight fill
            primaryFill, highlightFill
        };

    /**
     * Shared as the base array by all four hex button states, both round-bezel and plain.
     */
    private final static StateImageSpec[] primaryStopHighlightStopSet =
        { // primary stop & highlight stop
            primaryStop, highlightStop
        };

    /**
     * Base array of both toggle states.
     */
    private final static StateImageSpec[] primaryStopHighlightFillSet =
        { // primary stop & highlight fill
            primaryStop, highlightFill
        };


    /**
     * Base array of both round button states, and the only array that combines primary fill with
     * secondary and tertiary stops.
     */
    private final static StateImageSpec[] roundBezelSet =
        {  // primary fill w/ secondary & tertiary stops & highlight fill
           primaryFill, secondaryStopA, tertiaryStopA, highlightFill
        };

    private final static StateImageSpec[] secondaryFillTertiaryFillSet =
        {  // primary, secondary & tertiary fills
           primaryFill, secondaryFill, tertiaryFill
        };

    /**
     * Base array of the square button's off state and first array of the square indicator, so an
     * edit here reaches both the button and indicator widget kinds.
     */
    private final static StateImageSpec[] secondaryFillTertiaryFillHighlightSet =
        {  // primary, secondary & tertiary fills w/ highlight fill
           primaryFill, secondaryFill, tertiaryFill, highlightFill
        };

    /**
     * Holds the same three specs, in the same order, as secondaryFillTertiaryFillSet but is a
     * separate array object. The square indicator passes this one as its second array.
     */
    private final static StateImageSpec[] secondaryFillTertiaryFillSetB =
        {  // primary, secondary & tertiary fills
           primaryFill, secondaryFill, tertiaryFill
        };

    /**
     * Base array of both flat rocker states, with secondaryFillA as its DARKEN_80 secondary fill.
     */
    private final static StateImageSpec[] secondaryFillHighlightStopSet =
        {  // primary & secondary fills w/ highlight stop
           primaryFill, secondaryFillA, highlightStop
        };

    /**
     * Base array of both plunger states.
     */
    private final static StateImageSpec[] secondaryFillHighlightFillSet =
        {  // primary & secondary fills w/ highlight fill
           primaryFill, secondaryFillA, highlightFill
        };

    // lit sets
    private final static StateImageSpec[] litPrimaryFillSet =
        {
            primaryFillLit
        };

    /**
     * Lit array of both toggle states.
     */
    private final static StateImageSpec[] litPrimaryStopSet =
        {
            primaryStopLit
        };

    /**
     * Lit array of the sawtooth off state and of both plunger states.
     */
    private final static StateImageSpec[] litPrimaryFillSecondaryFillSet =
        { // lit primary fill w/ secondary fill
            primaryFillLit, secondaryFillB
        };

    /**
     * Lit array of the square button's on state only.
     */
    private final static StateImageSpec[] litPrimaryFillSecondaryFillBSet =
        { // lit primary fill w/ lighter secondary fill
            primaryFillLit, secondaryFillC
        };

    /**
     * Lit array of all four hex button states.
     */
    private final static StateImageSpec[] litPrimaryStopSecondaryStopSet =
        { // lit primary stop w/ secondary stop
            primaryStopLit, secondaryStopB
        };

    /**
     * Lit array of both round button states.
     */
    private final static StateImageSpec[] litPrimaryFillSecondaryStopTertiarySet =
        { // lit primary fill w/ secondary & tertiary stops
            primaryFillLit, secondaryStopB, tertiaryStopB
        };

    /**
     * Lit array of the square button's off state and both flat rocker states, and the only array
     * holding tertiaryFillB.
     */
    private final static StateImageSpec[] litPrimaryFillSecondaryFillTertiaryFillSet =
        { // lit primary fill w/ secondary & tertiary fills
          primaryFillLit, secondaryFillB, tertiaryFillB
        };

    static {

        // Insertion-ordered, so the order of the put calls below is the order in which these
        // styles are iterated. Keys are display names that can differ from each StyleData's
        // styleName, and lookups match only the key. It ends with fourteen entries.
        LinkedHashMap<String,StyleData> pushButtonStyles =
                                          new LinkedHashMap<String,StyleData>();

        // Receives ten of the same StyleData objects: all but Toggle, Flat Knob Toggle, Toggle
        // Rocker w/ Hex Bezel and Flat Rocker Switch. The instances are shared, so a StyleData or
        // its state map changed through one map is changed in both.
        LinkedHashMap<String,StyleData> sysButtonStyles =
                                          new LinkedHashMap<String,StyleData>();

        // Transparent Button
        List<GadgetStyleState> trButtonStyleStates =
                       new ArrayList<GadgetStyleState>();

        // Uses the four-argument constructor with no spec arrays and gives the same
        // transparent.png path in both path slots. The on state below repeats it with only the
        // first two strings changed.
        trButtonStyleStates.add(
                             new GadgetStyleState("Off Image",
                                                  "Off State",
                                                  stylesDir +
                                                  "Transparent" +
                                                  "/" + "transparent.png",
                                                  stylesDir +
                                                  "Transparent" +
                                                  "/" + "transparent.png"));

        trButtonStyleStates.add(
                             new GadgetStyleState("On Image",
                                                  "On State",
                                                  stylesDir +
                                                  "Transparent" +
                                                  "/" + "transparent.png",
                                                  stylesDir +
                                                  "Transparent" +
                                                  "/" + "transparent.png"));

        // The style named "Transparent" is filed under the key "Blank Rectangle", and its rounded
        // flag is false.
        StyleData trButtonStyleData =
            new StyleData("Transparent",
                          stylesDir +
                          "Transparent" + "/" +
                          "transparentEditor.png",trButtonStyleStates,
                          false);

        // The same StyleData object goes into both maps, here and for every style shared by push
        // and system buttons.
        pushButtonStyles.put("Blank Rectangle", trButtonStyleData);
        sysButtonStyles.put("Blank Rectangle", trButtonStyleData);

        // Square Button
        List<GadgetStyleState> scButtonStyleStates =
                       new ArrayList<GadgetStyleState>();

        // In button states the third argument is the path ending in _Lit and the fourth is the
        // plain path. Here they resolve to stylesDir +
        // "Square_Pushbutton/SquarePushbutton_OFF_Lit.svg" and stylesDir +
        // "Square_Pushbutton/SquarePushbutton_OFF.svg". This off state pairs a four-spec base
        // array with a three-spec lit array.
        scButtonStyleStates.add(
                             new GadgetStyleState("Off Image",
                                                  "Off State",
                                                  stylesDir +
                                                  "Square_Pushbutton" +
                                                  "/" + "SquarePushbutton_OFF_Lit.svg",
                                                  stylesDir +
                                                  "Square_Pushbutton" +
                                                  "/" + "SquarePushbutton_OFF.svg",
                                                  secondaryFillTertiaryFillHighlightSet,
                                                  litPrimaryFillSecondaryFillTertiaryFillSet));

        // Unlike most buttons, the square button's on state takes different arrays from its off
        // state: a one-spec base array and a two-spec lit array.
        scButtonStyleStates.add(
                             new GadgetStyleState("On Image",
                                                  "On State",
                                                  stylesDir +
                                                  "Square_Pushbutton" +
                                                  "/" + "SquarePushbutton_ON_Lit.svg",
                                                  stylesDir +
                                                  "Square_Pushbutton" +
                                                  "/" + "SquarePushbutton_ON.svg",
                                                  primaryFillSet,    // base set
                                                  litPrimaryFillSecondaryFillBSet));  // lit set

        // Editor images are PNG files while state images are SVG; this style's rounded flag is
        // false.
        StyleData scButtonStyleData =
            new StyleData("Square Pushbutton",
                          stylesDir +
                          "Square_Pushbutton" + "/" +
                          "SquarePushbutton_Editor.png",scButtonStyleStates,
                          false);

        pushButtonStyles.put("Square Pushbutton", scButtonStyleData);
        sysButtonStyles.put("Square Pushbutton", scButtonStyleData);  // works for SysButton

        // Round Button
        List<GadgetStyleState> rcButtonStyleStates =
                       new ArrayList<GadgetStyleState>();

        // Both round button states share the same base and lit arrays and differ only in file
        // names.
        rcButtonStyleStates.add(
                             new GadgetStyleState("Off Image",
                                                   "Off State",
                                                   stylesDir +
                                                   "Round_Pushbutton" +
                                                   "/" + "RoundPushbutton_OFF_Lit.svg",
                                                   stylesDir +
                                                   "Round_Pushbutton" +
                                                   "/" + "RoundPushbutton_OFF.svg",
                                                   roundBezelSet, // base set
                                                  litPrimaryFillSecondaryStopTertiarySet));  // lit set

           rcButtonStyleStates.add(
                              new GadgetStyleState("On Image",
                                                   "On State",
                                                   stylesDir +
                                                   "Round_Pushbutton" +
                                                   "/" + "RoundPushbutton_ON_Lit.svg",
                                                   stylesDir +
                                                   "Round_Pushbutton" +
                                                   "/" + "RoundPushbutton_ON.svg",
                                                   roundBezelSet,
                                                   litPrimaryFillSecondaryStopTertiarySet));  // see above

           // Filed under "Round Pushbutton" but named "Round"; it is the first style built with
           // rounded set to true.
           StyleData rcButtonStyleData =
              new StyleData("Round",
                            stylesDir +
                            "Round_Pushbutton" + "/" +
                            "RoundPushbutton_Editor.png",rcButtonStyleStates,
                            true);

           pushButtonStyles.put("Round Pushbutton", rcButtonStyleData);
           sysButtonStyles.put("Round Pushbutton", rcButtonStyleData);


        // Sawtooth Round Button
        List<GadgetStyleState> sbButtonStyleStates =
                       new ArrayList<GadgetStyleState>();

        // Sawtooth images live in the Saw_Bezel_Button folder. The off state's lit array has two
        // specs, while the on state's lit array has only the lit primary fill.
        sbButtonStyleStates.add(
                             new GadgetStyleState("Off Image",
                                                  "Off State",
                                                  stylesDir +
                                                  "Saw_Bezel_Button" +
                                                  "/" + "SawtoothPushbutton_OFF_Lit.svg",
                                                  stylesDir +
                                                  "Saw_Bezel_Button" +
                                                  "/" + "SawtoothPushbutton_OFF.svg",
                                                  primaryFillHighlightStopSet, // base set
                                                  litPrimaryFillSecondaryFillSet));  // lit set w/ lit primary & secondary

        sbButtonStyleStates.add(
                             new GadgetStyleState("On Image",
                                                  "On State",
                                                  stylesDir +
                                                  "Saw_Bezel_Button" +
                                                  "/" + "SawtoothPushbutton_ON_Lit.svg",
                                                  stylesDir +
                                                  "Saw_Bezel_Button" +
                                                  "/" + "SawtoothPushbutton_ON.svg",
                                                  primaryFillHighlightStopSet,  // base set
                                                  litPrimaryFillSet));            // lit set w/ lit primary

        StyleData sbButtonStyleData =
            new StyleData("Saw_Bezel_Button",
                          stylesDir +
                          "Saw_Bezel_Button" + "/" +
                          "SawtoothPushbutton_Editor.png",sbButtonStyleStates,
                          true);

        // The key, the styleName ("Saw_Bezel_Button") and the file names all differ here, so
        // lookups in these maps match only this key.
        pushButtonStyles.put("Round Pushbutton w/ Sawtooth Bezel",
                             sbButtonStyleData);
        sysButtonStyles.put("Round Pushbutton w/ Sawtooth Bezel",
                            sbButtonStyleData);

        // Round hex button w/ stop bezel
        List<GadgetStyleState> hxrButtonStyleStates =
                       new ArrayList<GadgetStyleState>();

        // Round-bezel hex images share the Hex_Pushbutton folder with the plain hex style but use
        // HexPushbuttonRound file names.
        hxrButtonStyleStates.add(
                             new GadgetStyleState("Off Image",
                                                  "Off State",
                                                  stylesDir +
                                                  "Hex_Pushbutton" +
                                                  "/" + "HexPushbuttonRound_OFF_Lit.svg",
                                                  stylesDir +
                                                  "Hex_Pushbutton" +
                                                  "/" + "HexPushbuttonRound_OFF.svg",
                                                   primaryStopHighlightStopSet,
                                                   litPrimaryStopSecondaryStopSet));

       hxrButtonStyleStates.add(
                             new GadgetStyleState("On Image",
                                                  "On State",
                                                  stylesDir +
                                                  "Hex_Pushbutton" +
                                                  "/" + "HexPushbuttonRound_ON_Lit.svg",
                                                  stylesDir +
                                                  "Hex_Pushbutton" +
                                                  "/" + "HexPushbuttonRound_ON.svg",
                                                  primaryStopHighlightStopSet,
                                                  litPrimaryStopSecondaryStopSet));



       // Named "Round_Green_Hex" and filed as "Hex Pushbutton w/ Round Bezel", with rounded set to
       // true.
       StyleData hxrButtonStyleData =
              new StyleData("Round_Green_Hex",
                            stylesDir +
                            "Hex_Pushbutton" + "/" +
                            "HexPushbuttonRound_Editor.png",hxrButtonStyleStates,
                            true);

       pushButtonStyles.put("Hex Pushbutton w/ Round Bezel",
                            hxrButtonStyleData);
       sysButtonStyles.put("Hex Pushbutton w/ Round Bezel",
                           hxrButtonStyleData);

        // Hex Button
        List<GadgetStyleState> hxButtonStyleStates =
                       new ArrayList<GadgetStyleState>();

        // Same arrays as the round-bezel hex style; only the file names and the editor image
        // differ.
        hxButtonStyleStates.add(
                             new GadgetStyleState("Off Image",
                                                  "Off State",
                                                  stylesDir +
                                                  "Hex_Pushbutton" +
                                                  "/" + "HexPushbutton_OFF_Lit.svg",
                                                  stylesDir +
                                                  "Hex_Pushbutton" +
                                                  "/" + "HexPushbutton_OFF.svg",
                                                   primaryStopHighlightStopSet,
                                                   litPrimaryStopSecondaryStopSet));

        hxButtonStyleStates.add(
                             new GadgetStyleState("On Image",
                                                  "On State",
                                                  stylesDir +
                                                  "Hex_Pushbutton" +
                                                  "/" + "HexPushbutton_ON_Lit.svg",
                                                  stylesDir +
                                                  "Hex_Pushbutton" +
                                                  "/" + "HexPushbutton_ON.svg",
                                                  primaryStopHighlightStopSet, // base
                                                  litPrimaryStopSecondaryStopSet));  // lit set


        StyleData hxButtonStyleData =
            new StyleData("Hex_Pushbutton",
                          stylesDir +
                          "Hex_Pushbutton" + "/" +
                          "HexPushbutton_Editor.png",hxButtonStyleStates,
                          true);

        pushButtonStyles.put("Hex Pushbutton", hxButtonStyleData);
        sysButtonStyles.put("Hex Pushbutton", hxButtonStyleData);


        // Plunger Pushbutton
        List<GadgetStyleState> pxButtonStyleStates =
                       new ArrayList<GadgetStyleState>();

        // Plunger images carry a 3D suffix, and both states use the same base and lit arrays.
        pxButtonStyleStates.add(
                             new GadgetStyleState("Off Image",
                                                  "Off State",
                                                  stylesDir +
                                                  "Plunger_Pushbutton" +
                                                  "/" + "PlungerPushbutton3D_OFF_Lit.svg",
                                                  stylesDir +
                                                  "Plunger_Pushbutton" +
                                                  "/" + "PlungerPushbutton3D_OFF.svg",
                                                  secondaryFillHighlightFillSet,
                                                  litPrimaryFillSecondaryFillSet));  // lit set w/ lit primary & secondary


         pxButtonStyleStates.add(
                             new GadgetStyleState("On Image",
                                                  "On State",
                                                  stylesDir +
                                                  "Plunger_Pushbutton" +
                                                  "/" + "PlungerPushbutton3D_ON_Lit.svg",
                                                  stylesDir +
                                                  "Plunger_Pushbutton" +
                                                  "/" + "PlungerPushbutton3D_ON.svg",
                                                  secondaryFillHighlightFillSet,
                                                  litPrimaryFillSecondaryFillSet));  // lit set w/ lit primary & secondary


        StyleData pxButtonStyleData =
            new StyleData("Plunger_3D",
                          stylesDir +
                          "Plunger_Pushbutton" + "/" +
                          "PlungerPushbutton3D_Editor.png",pxButtonStyleStates,
                          true);

        pushButtonStyles.put("Plunger 3D Pushbutton", pxButtonStyleData);
        sysButtonStyles.put("Plunger 3D Pushbutton", pxButtonStyleData);


        // Toggle and Flat Knob Toggle / Slider
        List<GadgetStyleState> knobButtonStyleStates =
                       new ArrayList<GadgetStyleState>();

         // This list and the next two add the on state before the off state, the reverse of the
         // buttons above. StyleData keeps states in a HashMap keyed by state name, so this add
         // order is not preserved.
         knobButtonStyleStates.add(
                              new GadgetStyleState("On Image",
                                                   "On State",
                                                   stylesDir +
                                                   "Toggle" +
                                                   "/" + "Toggle_ON_Lit.svg",
                                                   stylesDir +
                                                   "Toggle" +
                                                   "/" + "Toggle_ON.svg",
                                                   primaryStopHighlightFillSet, // base set w/ highlight fill
                                                   litPrimaryStopSet));  // lit set w/ lit primary

        knobButtonStyleStates.add(
                             new GadgetStyleState("Off Image",
                                                  "Off State",
                                                  stylesDir +
                                                  "Toggle" +
                                                  "/" + "Toggle_OFF_Lit.svg",
                                                  stylesDir +
                                                  "Toggle" +
                                                  "/" + "Toggle_OFF.svg",
                                                  primaryStopHighlightFillSet,
                                                  litPrimaryStopSet));  // lit set w/ lit primary


        // Its editor image, knobToggleEditor.png, is reused by the Flat Knob Toggle style below.
        StyleData knobButtonStyleData =
            new StyleData("Toggle",
                          stylesDir +
                          "Toggle" + "/" +
                          "knobToggleEditor.png",knobButtonStyleStates,
                          false);

        // Toggle, the next two styles and the flat rocker go only into pushButtonStyles, so all
        // four are absent from the SysButton map.
        pushButtonStyles.put("Toggle", knobButtonStyleData);


        // State images for the Flat Knob Toggle come from the Slider folder.
        List<GadgetStyleState> sliderButtonStyleStates =
                       new ArrayList<GadgetStyleState>();

         sliderButtonStyleStates.add(
                              new GadgetStyleState("On Image",
                                                   "On State",
                                                   stylesDir +
                                                   "Slider" +
                                                   "/" + "Slider_ON_Lit.svg",
                                                   stylesDir +
                                                   "Slider" +
                                                   "/" + "Slider_ON.svg",
                                                   primaryFillSet, // set w/ primary fill
                                                   litPrimaryFillSet));  // lit set w/ lit primary

        sliderButtonStyleStates.add(
                             new GadgetStyleState("Off Image",
                                                  "Off State",
                                                  stylesDir +
                                                  "Slider" +
                                                  "/" + "Slider_OFF_Lit.svg",
                                                  stylesDir +
                                                  "Slider" +
                                                  "/" + "Slider_OFF.svg",
                                                  primaryFillSet,
                                                  litPrimaryFillSet));  // lit set w/ lit primary

        // Takes its editor image from the Toggle folder while its state images are under Slider.
        StyleData sliderButtonStyleData =
            new StyleData("Flat Knob Toggle",
                          stylesDir +
                          "Toggle" + "/" +
                          "knobToggleEditor.png",sliderButtonStyleStates,
                          false);

        pushButtonStyles.put("Flat Knob Toggle", sliderButtonStyleData);

        // Toggle Rocker Switch
        List<GadgetStyleState> rtButtonStyleStates =
                       new ArrayList<GadgetStyleState>();

        // Hex rocker images sit in the Toggle folder beside the knob toggle images.
        rtButtonStyleStates.add(
                             new GadgetStyleState("On Image",
                                                  "On State",
                                                  stylesDir +
                                                  "Toggle" +
                                                  "/" + "ToggleHexRocker_ON_Lit.svg",
                                                  stylesDir +
                                                  "Toggle" +
                                                  "/" + "ToggleHexRocker_ON.svg",
                                                  primaryFillSet, // set w/ primary fill
                                                  litPrimaryFillSet));  // lit set w/ lit primary

        rtButtonStyleStates.add(
                             new GadgetStyleState("Off Image",
                                                 "Off State",
                                                 stylesDir +
                                                 "Toggle" +
                                                 "/" + "ToggleHexRocker_OFF_Lit.svg",
                                                 stylesDir +
                                                 "Toggle" +
                                                 "/" + "ToggleHexRocker_OFF.svg",
                                                 primaryFillSet, // set w/ primary fill
                                                 litPrimaryFillSet)); // lit set w/ lit primary

        StyleData rtButtonStyleData =
           new StyleData("Toggle_Hex_Rocker",
                         stylesDir +
                         "Toggle" + "/" +
                         "ToggleHexRocker_Editor.png",rtButtonStyleStates,
                         false);

        pushButtonStyles.put("Toggle Rocker w/ Hex Bezel",
                             rtButtonStyleData);


        // Rocker Button
         List<GadgetStyleState> rrButtonStyleStates =
                        new ArrayList<GadgetStyleState>();

         // Flat rocker states pair a three-spec base array with a three-spec lit array that
         // includes the tertiary fill.
         rrButtonStyleStates.add(
                              new GadgetStyleState("Off Image",
                                                   "Off State",
                                                   stylesDir +
                                                   "Flat_Rocker" +
                                                   "/" + "RockerSwitch_OFF_Lit.svg",
                                                   stylesDir +
                                                   "Flat_Rocker" +
                                                   "/" + "RockerSwitch_OFF.svg",
                                                   secondaryFillHighlightStopSet, // set w/ primary & secondary fill w/ highlight stop
                                                   litPrimaryFillSecondaryFillTertiaryFillSet));  // lit set w/ lit primary, secondary & tertiary

         rrButtonStyleStates.add(
                             new GadgetStyleState("On Image",
                                                  "On State",
                                                  stylesDir +
                                                  "Flat_Rocker" +
                                                  "/" + "RockerSwitch_ON_Lit.svg",
                                                  stylesDir +
                                                  "Flat_Rocker" +
                                                  "/" + "RockerSwitch_ON.svg",
                                                  secondaryFillHighlightStopSet, // see above
                                                  litPrimaryFillSecondaryFillTertiaryFillSet));  // see above

         StyleData rrButtonStyleData =
            new StyleData("Flat_Rocker",
                          stylesDir +
                          "Flat_Rocker"  + "/" +
                          "RockerSwitch_Editor.png",rrButtonStyleStates,
                          false);

         // Last style kept out of sysButtonStyles; every style after it goes into both maps.
         pushButtonStyles.put("Flat Rocker Switch", rrButtonStyleData);


        // Plain Square Button
         List<GadgetStyleState> psButtonStyleStates =
                        new ArrayList<GadgetStyleState>();

         // Plain buttons build their arrays inline, so each call creates new arrays instead of
         // sharing a named one. primaryStrokeLit appears in both arrays of every plain state.
         psButtonStyleStates.add(
                              new GadgetStyleState("Off Image",
                                                   "Off State",
                                                   stylesDir +
                                                   "Plain_Pushbutton" +
                                                   "/" + "plainSquarePushbutton_OFF_Lit.svg",
                                                   stylesDir +
                                                   "Plain_Pushbutton" +
                                                   "/" + "plainSquarePushbutton_OFF.svg",
                                                   new StateImageSpec[] { primaryFill,primaryStrokeLit},
                                                   new StateImageSpec[] {primaryFillLit,primaryStrokeLit}));

         psButtonStyleStates.add(
                              new GadgetStyleState("On Image",
                                                   "On State",
                                                   stylesDir +
                                                   "Plain_Pushbutton" +
                                                   "/" + "plainSquarePushbutton_ON_Lit.svg",
                                                   stylesDir +
                                                   "Plain_Pushbutton" +
                                                   "/" + "plainSquarePushbutton_ON.svg",
                                                   new StateImageSpec[] { primaryFill,primaryStrokeLit},
                                                   new StateImageSpec[] {primaryFillLit,primaryStrokeLit}));


         // All three plain styles reuse the Round_Pushbutton editor image rather than one from
         // Plain_Pushbutton.
         StyleData psButtonStyleData =
            new StyleData("Plain_Square",
                          stylesDir +
                          "Round_Pushbutton" + "/" +
                          "RoundPushbutton_Editor.png",psButtonStyleStates,
                          false);

         pushButtonStyles.put("Plain Square Pushbutton", psButtonStyleData);
         sysButtonStyles.put("Plain Square Pushbutton", psButtonStyleData);


        // Plain Rectangle Button
         List<GadgetStyleState> prButtonStyleStates =
                        new ArrayList<GadgetStyleState>();

         prButtonStyleStates.add(
                              new GadgetStyleState("Off Image",
                                                   "Off State",
                                                   stylesDir +
                                                   "Plain_Pushbutton" +
                                                   "/" + "plainRectanglePushbutton_OFF_Lit.svg",
                                                   stylesDir +
                                                   "Plain_Pushbutton" +
                                                   "/" + "plainRectanglePushbutton_OFF.svg",
                                                   new StateImageSpec[] { primaryFill,primaryStrokeLit},
                                                   new StateImageSpec[] {primaryFillLit,primaryStrokeLit}));

         prButtonStyleStates.add(
                              new GadgetStyleState("On Image",
                                                   "On State",
                                                   stylesDir +
                                                   "Plain_Pushbutton" +
                                                   "/" + "plainRectanglePushbutton_ON_Lit.svg",
                                                   stylesDir +
                                                   "Plain_Pushbutton" +
                                                   "/" + "plainRectanglePushbutton_ON.svg",
                                                   new StateImageSpec[] { primaryFill,primaryStrokeLit},
                                                   new StateImageSpec[] {primaryFillLit,primaryStrokeLit}));


         StyleData prButtonStyleData =
            new StyleData("Plain_Rectangle",
                          stylesDir +
                          "Round_Pushbutton" + "/" +
                          "RoundPushbutton_Editor.png",prButtonStyleStates,
                          false);

         pushButtonStyles.put("Plain Rectangle Pushbutton", prButtonStyleData);
         sysButtonStyles.put("Plain Rectangle Pushbutton", prButtonStyleData);


        // Plain Round Button
         List<GadgetStyleState> prrButtonStyleStates =
                        new ArrayList<GadgetStyleState>();

         // Plain round adds the unlettered secondaryFill to its base array and secondaryFillB to
         // its lit array.
         prrButtonStyleStates.add(
                              new GadgetStyleState("Off Image",
                                                   "Off State",
                                                   stylesDir +
                                                   "Plain_Pushbutton" +
                                                   "/" + "plainRoundPushbutton_OFF_Lit.svg",
                                                   stylesDir +
                                                   "Plain_Pushbutton" +
                                                   "/" + "plainRoundPushbutton_OFF.svg",
                                                    new StateImageSpec[] { primaryFill,primaryStrokeLit,secondaryFill},
                                                    new StateImageSpec[] {primaryFillLit,primaryStrokeLit,secondaryFillB}));

          // The on-state base array differs from the off-state one by adding secondaryStroke,
          // while the two lit arrays match.
          prrButtonStyleStates.add(
                              new GadgetStyleState("On Image",
                                                   "On State",
                                                   stylesDir +
                                                   "Plain_Pushbutton" +
                                                   "/" + "plainRoundPushbutton_ON_Lit.svg",
                                                   stylesDir +
                                                   "Plain_Pushbutton" +
                                                   "/" + "plainRoundPushbutton_ON.svg",
                                                   new StateImageSpec[] { primaryFill,primaryStrokeLit,secondaryFill, secondaryStroke},
                                                   new StateImageSpec[] {primaryFillLit,primaryStrokeLit,secondaryFillB}));


        StyleData prrButtonStyleData =
           new StyleData("Plain_Round",
                         stylesDir +
                         "Round_Pushbutton" + "/" +
                         "RoundPushbutton_Editor.png",prrButtonStyleStates,
                         false);

        pushButtonStyles.put("Plain Round Pushbutton", prrButtonStyleData);
        sysButtonStyles.put("Plain Round Pushbutton", prrButtonStyleData);



        // End button styles ....

        WidgetStyleMetrics buttonStyleMetrics =
            new WidgetStyleMetrics("PushButton", 2, pushButtonStyles);


        // Push and system buttons both declare 2 states. The count is stored as given and is never
        // checked against the state lists.
        WidgetStyleMetrics sysButtonStyleMetrics =
            new WidgetStyleMetrics("SysButton", 2, sysButtonStyles);


        // Keys come from getWidgetName, which returns the first constructor argument, so these two
        // entries are "PushButton" and "SysButton".
        widgetStyles.put(buttonStyleMetrics.getWidgetName(), buttonStyleMetrics);
        widgetStyles.put(sysButtonStyleMetrics.getWidgetName(), sysButtonStyleMetrics);

        // Start indicator styles ....


        LinkedHashMap<String,StyleData> indicatorStyles =
                                          new LinkedHashMap<String,StyleData>();

        // Indicator states use a seven-argument constructor: the third path ends in _ON and the
        // fourth in _OFF, followed by two spec arrays and a trailing true. Each indicator style
        // holds only this one state.
        List<GadgetStyleState> squareIndStyleStates =
                       new ArrayList<GadgetStyleState>();

        squareIndStyleStates.add(
                             new GadgetStyleState("Indicator",
                                                  "Indicator",
                                                  stylesDir +
                                                  "Square_Indicator" +
                                                  "/" + "SquareIndicator_ON.svg",
                                                  stylesDir +
                                                  "Square_Indicator" +
                                                  "/" + "SquareIndicator_OFF.svg",
                                                  secondaryFillTertiaryFillHighlightSet, // base set
                                                  secondaryFillTertiaryFillSetB, // off set
                                                  true));

        // Its editor image is light_indicatorEditor.png, while the other indicators' editor images
        // follow their own file names.
        StyleData squareIndStyleData =
            new StyleData("Square_Indicator",
                          stylesDir +
                          "Square_Indicator" + "/" +
                          "light_indicatorEditor.png",squareIndStyleStates,
                          false);

        indicatorStyles.put("Square Indicator", squareIndStyleData);


        List<GadgetStyleState> ovalIndStyleStates =
                       new ArrayList<GadgetStyleState>();

        // The oval indicator pairs primary fill and highlight fill in its first array with primary
        // fill alone in its second.
        ovalIndStyleStates.add(
                             new GadgetStyleState("Indicator",
                                                  "Indicator",
                                                  stylesDir +
                                                  "Oval_Indicator" +
                                                  "/" + "ovalIndicator_ON.svg",
                                                  stylesDir +
                                                  "Oval_Indicator" +
                                                  "/" + "ovalIndicator_OFF.svg",
                                                  primaryFillHighlightFillSet,
                                                  primaryFillSet,
                                                  true));

        StyleData ovalIndStyleData =
            new StyleData("Oval_Indicator",
                          stylesDir +
                          "Oval_Indicator" + "/" +
                          "ovalIndicator_Editor.png",ovalIndStyleStates,
                          false);

        indicatorStyles.put("Oval Indicator", ovalIndStyleData);


        List<GadgetStyleState> hxIndStyleStates =
                       new ArrayList<GadgetStyleState>();

        hxIndStyleStates.add(
                             new GadgetStyleState("Indicator",
                                                  "Indicator",
                                                  stylesDir +
                                                  "Hex_Bezel_Indicator" +
                                                  "/" + "HexBezelIndicator_ON.svg",
                                                  stylesDir +
                                                  "Hex_Bezel_Indicator" +
                                                  "/" + "HexBezelIndicator_OFF.svg",
                                                  primaryFillHighlightStopSet,
                                                  primaryFillSet,
                                                  true));

        // Filed under "Round Indicator w/ Sawtooth Bezel" while its folder and styleName read
        // Hex_Bezel_Indicator; rounded is true.
        StyleData hxIndStyleData =
            new StyleData("Hex_Bezel_Indicator",
                          stylesDir +
                          "Hex_Bezel_Indicator" + "/" +
                          "HexBezelIndicator_Editor.png",hxIndStyleStates,
                          true);

        indicatorStyles.put("Round Indicator w/ Sawtooth Bezel", hxIndStyleData);


        List<GadgetStyleState> smIndStyleStates =
                       new ArrayList<GadgetStyleState>();

        smIndStyleStates.add(
                             new GadgetStyleState("Indicator",
                                                  "Indicator",
                                                  stylesDir +
                                                  "Smooth_Indicator" +
                                                  "/" + "SmoothIndicator_ON.svg",
                                                  stylesDir +
                                                  "Smooth_Indicator" +
                                                  "/" + "SmoothIndicator_OFF.svg",
                                                  primaryFillHighlightStopSet,
                                                  primaryFillSet,
                                                  true));

        StyleData smIndStyleData =
            new StyleData("Smooth_Indicator",
                          stylesDir +
                          "Smooth_Indicator" + "/" +
                          "SmoothIndicator_Editor.png",smIndStyleStates,
                          true);

        // The smooth indicator is filed as "Round Indicator" and uses the same two arrays as the
        // hex bezel indicator.
        indicatorStyles.put("Round Indicator", smIndStyleData);


        List<GadgetStyleState> elIndStyleStates =
                       new ArrayList<GadgetStyleState>();

        // Elevator indicator arrays use stroke specs only: primary and highlight stroke in the
        // first array, primary stroke alone in the second.
        elIndStyleStates.add(
                             new GadgetStyleState("Indicator",
                                                  "Indicator",
                                                  stylesDir +
                                                  "Elevator_Indicator" +
                                                  "/" + "ElevatorButtonIndicator_ON.svg",
                                                  stylesDir +
                                                  "Elevator_Indicator" +
                                                  "/" + "ElevatorButtonIndicator_OFF.svg",
                                                  new StateImageSpec[] {primaryStroke,highlightStroke},
                                                  new StateImageSpec[] {primaryStroke},
                                                  true));

        // built but not registered in indicatorStyles
        StyleData elIndStyleData =
            new StyleData("Elevator_Indicator",
                          stylesDir +
                          "Elevator_Indicator" + "/" +
                          "ElevatorButtonIndicator_Editor.png",elIndStyleStates,
                          true);

        // Built from the four indicator styles put above, with the count 2 stored as given.
        WidgetStyleMetrics indicatorStyleMetrics =
            new WidgetStyleMetrics("Indicator", 2, indicatorStyles);

        widgetStyles.put(indicatorStyleMetrics.getWidgetName(), indicatorStyleMetrics);


        // start tank styles ...


        LinkedHashMap<String,StyleData> tankStyles =
                                          new LinkedHashMap<String,StyleData>();

        // The tank's single state, "Only", uses the four-argument constructor with the same SVG
        // path in both path slots.
        List<GadgetStyleState> wsiloTankStyleStates =
                       new ArrayList<GadgetStyleState>();

        wsiloTankStyleStates.add(
                             new GadgetStyleState("Only",
                                                  "Only",
                                                  stylesDir +
                                                  "Tank" +
                                                  "/" + "tank_wide_silo.svg",
                                                  stylesDir +
                                                  "Tank" +
                                                  "/" + "tank_wide_silo.svg"));

        // Wide Silo is the only tank style, and its key and styleName match.
        StyleData wsiloTankStyleData =
            new StyleData("Wide Silo",
                          stylesDir +
                          "Tank" + "/" +
                          "tank_wide_silo_Editor.png",wsiloTankStyleStates,
                          false);

        tankStyles.put("Wide Silo", wsiloTankStyleData);

        // The tank declares 1 state, matching its one-entry list.
        WidgetStyleMetrics tankStyleMetrics =
            new WidgetStyleMetrics("Tank", 1, tankStyles);

        // Last registry entry; after this the widget map holds four kinds.
        widgetStyles.put(tankStyleMetrics.getWidgetName(), tankStyleMetrics);


    } // static initializer


    /**
     * Returns the static registry map itself, not a copy, so entries a caller puts or removes are
     * seen by every later caller. The static block never runs again to restore them.
     */
    public static Map<String, WidgetStyleMetrics> getWidgetStyles()
    {
        return widgetStyles;
    }



}
