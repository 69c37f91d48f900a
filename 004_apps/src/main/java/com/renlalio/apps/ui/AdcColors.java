/*
 * Holds a palette of fixed opaque colors plus static helpers that derive new colors from a given
 * one. Brighter and Darker scale each RGB channel by the shared FACTOR in opposite directions.
 * getLighterColor lifts all channels by one common amount and clamps at 255, and getShadowColor is
 * that method with a fixed factor. GetColorRGB reduces a color to its packed RGB value without
 * alpha. No instance state is kept, so nothing depends on call order.
 */
package com.renlalio.apps.ui;

import java.awt.Color;

public class AdcColors
{
  /**
   * Instances carry no state; every member is static.
   */
  public AdcColors()
  {
  }


  /**
   * Each constant is an immutable java.awt.Color with alpha 255, built from 0–255 channels, so it
   * can be shared across threads and components.
   */
  public static final Color GREEN = new Color(0, 153, 0);
  public static final Color LIGHT_TEAL = new Color(0, 153, 153);
  public static final Color LIGHT_GREEN = new Color(0, 255, 153);
  public static final Color OCEAN_DEEP = new Color(51, 51, 102);
  public static final Color SAPPHIRE = new Color(51, 51, 153);
  public static final Color DEEP_BLUE = new Color(51, 51, 204);
  public static final Color FOREST_GREEN = new Color(51, 102, 51);
  public static final Color AQUA = new Color(51, 102, 102);
  public static final Color SEA_BLUE = new Color(51, 102, 153);
  public static final Color JADE = new Color(51, 153, 102);
  public static final Color TEAL = new Color(51, 153, 153);
  public static final Color LT_BLUE = new Color(51, 153, 255);
  public static final Color SKY_BLUE = new Color(51, 204, 255);
  public static final Color CABERNET = new Color(102, 0, 51);
  public static final Color RAW_UMBER = new Color(102, 51, 0);
  public static final Color BLOOD = new Color(102, 51, 51);
  public static final Color ROYAL_PURPLE = new Color(102, 51, 102);
  public static final Color ROYAL_BLUE = new Color(102, 51, 153);
  public static final Color BRONZE = new Color(102, 102, 0);
  public static final Color STEEL_BLUE = new Color(102, 102, 153);
  public static final Color CADET_BLUE = new Color(102, 102, 204);
  public static final Color GRASS = new Color(102, 153, 102);
  public static final Color TURQUOISE = new Color(102, 153, 153);
  public static final Color GREEN_BLUE = new Color(102, 153, 204);
  public static final Color MAGENTA = new Color(153, 51, 102);
  public static final Color PLUM = new Color(153, 51, 153);
  public static final Color BURNT_SIENNA = new Color(153, 102, 0);
  public static final Color DIRT = new Color(153, 102, 51);
  public static final Color VIOLET = new Color(153, 102, 204);
  public static final Color GOLD = new Color(153, 153, 51);
  public static final Color LT_PURPLE = new Color(153, 153, 204);
  public static final Color MOSS = new Color(153, 153, 102);
  public static final Color LIGHT_SEAGREEN = new Color(153, 204, 153);
  public static final Color LIGHT_SKYBLUE = new Color(153, 204, 255);
  public static final Color SPRING_GREEN = new Color(153, 255, 153);
  public static final Color SEA_FOAM = new Color(153, 255, 204);
  public static final Color CYAN = new Color(153, 255, 255);
  public static final Color BROWN = new Color(165, 42, 42);
  public static final Color SALMON = new Color(204, 102, 102);
  public static final Color ROSE = new Color(204, 102, 153);
  public static final Color ORANGE = new Color(204, 153, 51);
  public static final Color TAUPE = new Color(204, 153, 102);
  public static final Color MAUVE = new Color(204, 153, 153);
  public static final Color LAVENDER = new Color(204, 153, 204);
  public static final Color BRASS = new Color(204, 204, 153);
  public static final Color PERIWINKLE = new Color(204, 204, 255);
  public static final Color WHITE_BLUE = new Color(204, 255, 255);
  public static final Color PINK = new Color(255, 153, 153);
  public static final Color THISTLE = new Color(255, 153, 204);
  public static final Color APRICOT = new Color(255, 204, 153);
  public static final Color CARNATION = new Color(255, 204, 255);
  public static final Color SUNSHINE = new Color(255, 255, 153);
  public static final Color CUSTARD = new Color(255, 255, 204);

  /**
   * Each of these three blues is lighter than the one before on every channel.
   */
  public static final Color PRIMARY_1 = new Color(60, 94, 170);
  public static final Color PRIMARY_2 = new Color(140, 160, 220);
  public static final Color PRIMARY_3 = new Color(204, 216, 255);

  public static final Color TABLE_LT_BLUE = new Color(204, 224, 255); /* #cce0ff */

  public static final Color TABLE_MED_BLUE = new Color(153, 204, 255); /* #99ccff */

  /**
   * Neutral greys with equal channels, getting darker as the suffix grows: 245, 230, 218, 204.
   */
  public static final Color GREY_5 = new Color(245, 245, 245);
  public static final Color GREY_10 = new Color(230, 230, 230);
  public static final Color GREY_15 = new Color(218, 218, 218);
  public static final Color GREY_20 = new Color(204, 204, 204);

  public static final Color BRIGHT_BLUE = new Color(0, 0, 255);
  public static final Color BRIGHT_RED = new Color(255, 0, 0);
  public static final Color BRIGHT_YELLOW = new Color(255, 255, 0);
  public static final Color BRIGHT_GREEN = new Color(0, 255, 0);
  public static final Color BRIGHT_ORANGE = new Color(255, 150, 0);
  public static final Color BRIGHT_GREY = new Color(200, 200, 200);

  /**
   * Darker multiplies by this and Brighter divides by it, so one step moves a channel about 10%
   * down or about 11% up.
   */
  private static final double FACTOR = 0.9;
  public static Color Brighter(Color color)
  {
    int r = color.getRed();
    int g = color.getGreen();
    int b = color.getBlue();

    /*
       1. black.brighter() should return grey
       2. applying brighter to blue will always return blue, brighter
       3. non pure color (xxx, yyy, zzz) returns brighter version
       of the same color.
     */

    int i = (int)(1.0 / (1.0 - FACTOR));
    // i is (int)(1 / 0.1), which evaluates to 10, so pure black becomes (10,10,10) instead of
    // staying black under division.
    if (r == 0 && g == 0 && b == 0) {
      return new Color(i, i, i);
    }
    // A small nonzero channel would barely move when divided, so it is first raised to 10 (giving
    // 11 after division); channels that are exactly 0 stay 0, so pure hues keep their hue.
    if (r > 0 && r < i) {
      r = i;
    }
    if (g > 0 && g < i) {
      g = i;
    }
    if (b > 0 && b < i) {
      b = i;
    }

    // Each channel is divided and clamped; for example (0,0,200) gives (0,0,222), and a 255
    // channel stays at 255. Alpha is not carried over.
    return new Color(Math.min((int)(r / FACTOR), 255),
                     Math.min((int)(g / FACTOR), 255),
                     Math.min((int)(b / FACTOR), 255));
  }

  public static Color Darker(Color color)
  {
    // Each channel is multiplied by 0.9 and truncated; for example (200,100,0) gives (180,90,0).
    // The result is opaque whatever the input's alpha.
    return new Color(Math.max((int)(color.getRed() * FACTOR), 0),
                     Math.max((int)(color.getGreen() * FACTOR), 0),
                     Math.max((int)(color.getBlue() * FACTOR), 0));
  }

  public static int GetColorRGB(Color color)
  {
    // Drops the alpha byte so only 0xRRGGBB remains; GREEN (0,153,0) yields 0x009900.
    return color.getRGB() & 0x00FFFFFF;
  }

  /**
   * Return a lighter color based on the color passed.
   * @param color the color to shadow
   */
  public static Color getShadowColor(final Color color)
  {
    // With 0.75, the lowest channel moves three quarters of the way toward 255; the other channels
    // rise by the same amount and may clamp.
    return getLighterColor(color, 0.75);
  }

  /**
   * Return a lighter color based on the color passed.
   * @param color the color to shadow
   */
  public static Color getLighterColor(final Color color, final double factor)
  {
    // every channel is raised by the same amount, so the hue is kept

    int amount;
    // The shared amount is the largest scaled gap to 255, which comes from the smallest channel.
    amount = (int)((255 - color.getRed()) * factor);
    amount = Math.max(amount, (int)((255 - color.getGreen()) * factor));
    amount = Math.max(amount, (int)((255 - color.getBlue()) * factor));
    // Example with PRIMARY_1 (60,94,170) and 0.75: gaps give 146, 120 and 63, so amount is 146 and
    // the result is (206,240,255) once blue is clamped.
    return new Color(Math.min(color.getRed() + amount, 255),
                     Math.min(color.getGreen() + amount, 255),
                     Math.min(color.getBlue() + amount, 255));
  }
}
