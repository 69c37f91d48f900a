/*
 * Supplies the default display settings for a grid: every boolean flag returns false, most colors
 * and faces return null, the scales return 1.0 and the mode is MONITOR_MODE. Subclasses override
 * only what they support. Several face getters fall back to getDefaultFace, so overriding that one
 * method changes them together. Typeface pairs a font with a color and converts to and from a
 * "name~size~color" string.
 */
package com.renlalio.apps.grid;

import java.awt.Color;
import java.awt.Font;

public abstract class GridConfig
{
    // Monitor mode flags
    public static final int MONITOR_MODE    = 0;
    /**
     * getMode reports this value only when a subclass overrides getMode, since the default is
     * MONITOR_MODE.
     */
    public static final int EDIT_MODE       = 1;

    public boolean usesBlockFill()
    {
        return false;
    }

    public boolean displaysTaskComment()
    {
        return false;
    }

    public boolean displaysInstComment()
    {
        return false;
    }

    public boolean displaysRungComment()
    {
        return false;
    }

    public boolean displaysTagName()
    {
        return false;
    }

    public boolean displaysTagWiringLabel()
    {
        return false;
    }

    public boolean displaysTagSystemId()
    {
        return false;
    }

    public boolean displaysTagComment()
    {
        return false;
    }

    public boolean displaysDetailWidget()
    {
        return false;
    }

    public Typeface getDefaultFace()
    {
        return null;
    }

    /**
     * The tag name, instruction comment, tag comment, system id and wiring label faces follow
     * getDefaultFace unless overridden.
     */
    public Typeface getTagNameFace()
    {
        return getDefaultFace();
    }

    /**
     * Unlike the tag faces, this does not fall back to getDefaultFace, so it stays null until a
     * subclass overrides it; the rung comment face behaves the same way.
     */
    public Typeface getTaskCommentFace()
    {
        return null;
    }

    public Typeface getRungCommentFace()
    {
        return null;
    }

    public Typeface getInstCommentFace()
    {
        return getDefaultFace();
    }

    public Typeface getTagCommentFace()
    {
        return getDefaultFace();
    }

    public Typeface getTagSystemIdFace()
    {
        return getDefaultFace();
    }

    public Typeface getTagWiringLabelFace()
    {
        return getDefaultFace();
    }

    public boolean wrapsTagName()
    {
        return false;
    }

    public int getTagCharsPerLine()
    {
        return 0;
    }

    public double getFontScale()
    {
        return 1.0;
    }

    public int getTagNameLength()
    {
        return 0;
    }

    public int getTagNameLines()
    {
        return 0;
    }

    public int getMode()
    {
        return MONITOR_MODE;
    }

    public boolean getMonitor()
    {
        return false;
    }

    public boolean getRender3D()
    {
        return false;
    }

    public int getStroke()
    {
        return 0;
    }

    public Color getBackgroundColor()
    {
        return Color.white;
    }

    public Color getWireColor()
    {
        return Color.black;
    }

    public Color getLabelColor()
    {
        return null;
    }

    public Color getValueColor()
    {
        return null;
    }

    public Color getMonitorValueColor()
    {
        return null;
    }

    public Color getBoolTrueColor()
    {
        return null;
    }

    public Color getBoolFalseColor()
    {
        return null;
    }

    /**
     * Combined scale is the product of the two, e.g. font scale 1.25 and view scale 0.8 give 1.0;
     * with the defaults it is 1.0.
     */
    public double getScale()
    {
        double viewScale = getViewScale();
        double fontScale = getFontScale();

        return fontScale * viewScale;
    }

    public double getViewScale()
    {
        return 1.0;
    }

    /**
     * The argument is ignored, so getViewScale keeps returning 1.0; a scalable config must
     * override both methods.
     */
    public void setViewScale(double scale)
    {
        // NOP, not scaleable
    }

    /**
     * Ignored here, so getMonitor keeps returning false unless both are overridden.
     */
    public void setMonitor(boolean monitor)
    {
        // NOP, not monitoring capable
    }

    // ---------------------------------------------------------------------------

    public static class Typeface
    {
        public final Font font;
        public final Color color;

        /**
         * Expects exactly name~size~color, e.g. "Dialog~12~0x0000FF" gives a plain 12-point Dialog
         * font with color RGB 0x0000FF. Fewer than three parts throws
         * ArrayIndexOutOfBoundsException, and a bad size or color throws NumberFormatException.
         */
        public Typeface(String typeStr)
        {
            String[] elems = typeStr.split("~");
            int size = Integer.parseInt(elems[1]);

            font = new Font(elems[0], Font.PLAIN, size);
            color = Color.decode(elems[2]);
        }

        public Typeface(String fontName, int size, Color color)
        {
            font = new Font(fontName, Font.PLAIN, size);
            this.color = color;
        }

        public Typeface(Font font, Color color)
        {
            this.font = font;
            this.color = color;
        }

        /**
         * Only font name, size and color are compared, so fonts differing in style alone count as
         * equal.
         */
        public boolean equals(Object obj)
        {
            if (obj instanceof Typeface)
            {
                Typeface face = (Typeface)obj;

                return (font.getName().equals(face.font.getName()) &&
                        font.getSize() == face.font.getSize() &&
                        color.equals(face.color));
            }
            else
            {
                return false;
            }
        }

        public String toString()
        {
            // Writes the format the string constructor reads; the mask drops alpha, so a
            // translucent color comes back opaque, and hex digits are unpadded, e.g. RGB 0x0000FF
            // becomes "0xff".
            return font.getName() + "~" +
                   font.getSize() + "~" +
                   "0x" + Integer.toHexString(color.getRGB() & 0x00FFFFFF);
        }
    }

}
