/*
 * Pairs a label with lit, unlit and alternate image URLs and a color transform; GadgetStyleState
 * holds arrays of these for its lit and unlit looks. The static functions are ready-made
 * transforms, and transformColor applies the one the instance was built with, IDENTITY by default.
 */
package unnamed;

import java.awt.Color;
import java.util.function.Function;

public class StateImageSpec {
    public static final Function<Color, Color> IDENTITY = c -> c;
    public static final Function<Color, Color> DARKEN_80 = c -> StateImageSpec.scaleColor(c, 0.8f);
    public static final Function<Color, Color> DARKEN_50 = c -> StateImageSpec.scaleColor(c, 0.5f);
    public static final Function<Color, Color> DARKEN_40 = c -> StateImageSpec.scaleColor(c, 0.4f);
    public static final Function<Color, Color> DARKEN_20 = c -> StateImageSpec.scaleColor(c, 0.2f);
    /**
     * Keeps the red, green and blue of the input and sets alpha to 0.3 on the 0 to 1 scale.
     */
    public static final Function<Color, Color> TRANSLUCENT = c -> new Color(                c.getRed()/255f,                c.getGreen()/255f,                c.getBlue()/255f,                0.3f); //  some transparency

    public final String    label;
    //  URL of the appropriate image
    public final String    litUrl;
    public final String    unlitUrl;
    public final String    altUrl;

    //  function for transforming colors
    private final Function<Color,Color> colorTransform;

    public StateImageSpec(String label, String replacementLit, String replacementUnlit, String suffixAlt) {
        this.label = label;
        this.litUrl = replacementLit;
        this.unlitUrl = replacementUnlit;
        this.altUrl = suffixAlt;
        this.colorTransform = IDENTITY;
    }

    public StateImageSpec(String label, String replacementLit, String replacementUnlit, String suffixAlt, Function<Color,Color> colorTransform) {
        this.label = label;
        this.litUrl = replacementLit;
        this.unlitUrl = replacementUnlit;
        this.altUrl = suffixAlt;
        this.colorTransform = colorTransform;
    }
    public Color  transformColor(Color c) {
        return colorTransform.apply(c);
    }


    /**
     * Each channel is multiplied and truncated, e.g. (200,100,50) at 0.8 becomes (160,80,40); the
     * clamps keep results within 0..255, and the result is opaque whatever the input's alpha.
     */
    private static Color scaleColor(Color c, float scale) {
        int r = Math.max((int)(c.getRed()*scale), 0);
        int g = Math.max((int)(c.getGreen()*scale), 0);
        int b = Math.max((int)(c.getBlue()*scale), 0);
        return new Color(Math.min(r,255),Math.min(g, 255),Math.min(b, 255));
    }

}
