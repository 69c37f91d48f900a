package com.renlalio.apps.grid;

import com.renlalio.apps.util.AppSettings.Alignment;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.InstructionCatalog;

import java.awt.Color;
import java.awt.Font;
import java.util.List;

/**
 * Base display settings of a grid with everything off: no comment row, no wires, labels or drag,
 * the default text style for every element, black wires on white and a scale of 1.0. Subclasses
 * override what they support.
 */
public abstract class GridStyle
{
    public boolean isEditable()
    {
        return false;
    }

    public boolean hasCommentRow()
    {
        return false;
    }

    public boolean isWireVisible()
    {
        return false;
    }

    public boolean isWireRouted()
    {
        return false;
    }

    public boolean isLabelEditable()
    {
        return false;
    }

    public boolean isDragEnabled()
    {
        return false;
    }

    public boolean isHighlighted()
    {
        return false;
    }

    public boolean isSelectionEnabled()
    {
        return false;
    }

    public boolean isResizable()
    {
        return false;
    }

    public boolean isReadOnly()
    {
        return false;
    }

    public boolean isZoomable()
    {
        return false;
    }

    public boolean isCollapsible()
    {
        return false;
    }

    public boolean isFocusable()
    {
        return false;
    }

    public boolean isAlternateRowShaded()
    {
        return false;
    }

    public boolean isDisabledRowShaded()
    {
        return false;
    }

    public boolean isGridVisible()
    {
        return false;
    }

    public boolean isPopupEnabled()
    {
        return false;
    }

    public boolean isCentered()
    {
        return false;
    }

    public boolean isSnapEnabled()
    {
        return false;
    }

    public abstract TextStyle getDefaultStyle();

    /**
     * The element styles fall back to getDefaultStyle().
     */
    public TextStyle getBaseStyle()
    {
        return getDefaultStyle();
    }

    public TextStyle getCommentStyle()
    {
        return getDefaultStyle();
    }

    public TextStyle getHeaderStyle()
    {
        return getDefaultStyle();
    }

    public TextStyle getLabelStyle()
    {
        return getDefaultStyle();
    }

    public TextStyle getCellStyle()
    {
        return getDefaultStyle();
    }

    public TextStyle getTextStyle()
    {
        return getDefaultStyle();
    }

    public TextStyle getWireStyle()
    {
        return getDefaultStyle();
    }

    public int getMarginX()
    {
        return 0;
    }

    public int getMarginY()
    {
        return 0;
    }

    public int getRowSpacing()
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

    public Color getHighlightColor()
    {
        return getWireColor();
    }

    public Color getErrorColor()
    {
        return Color.red;
    }

    public Color getSelectionColor()
    {
        return getWireColor();
    }

    public Color getLabelColor()
    {
        return getWireColor();
    }

    public Color getDisabledColor()
    {
        return Color.gray;
    }

    /**
     * The color of the instruction's catalog category, or the background color when the
     * instruction is not in the catalog or its category has no color.
     */
    public Color getInstructionColor(AdcInstruction instruction)
    {
        InstructionCatalog.Instruction entry = InstructionCatalog.Instruction.getInstruction(instruction.getClass());
        Color color = entry != null ? entry.getCategory().getColor() : null;
        return color != null ? color : getBackgroundColor();
    }

    public double getScale()
    {
        return 1.0;
    }

    /**
     * Ignored here, so getScale() stays 1.0 unless a subclass overrides both methods.
     */
    public void setScale(double scale)
    {
    }

    /**
     * Ignored here: a plain grid has no monitor mode.
     */
    public void setMonitorState(boolean monitor)
    {
    }

    public abstract void setLayoutFlags(boolean wireRouted, boolean rowShaded, boolean wrapsTagName, int charsPerLine);

    public abstract void setRowStates(List<Boolean> rowStates);

    public abstract void setEditFlags(boolean detailVisible, boolean fillEnabled);

    public abstract void setColumnStyles(List<TextStyle> styles);

    /**
     * A font, its color and its alignment. The text form is "name~size~color[~alignment]", e.g.
     * "Dialog~12~0x0" for plain 12-point black Dialog, left aligned.
     */
    public static class TextStyle
    {
        public final Font font;
        public final Color color;
        public final Alignment alignment;

        public TextStyle(String rep)
        {
            String[] elems = rep.split("~");
            int size = Integer.parseInt(elems[1]);

            font = new Font(elems[0], Font.PLAIN, size);
            color = Color.decode(elems[2]);
            alignment = elems.length > 3 ? Alignment.valueOf(elems[3]) : Alignment.left;
        }

        /**
         * Black and left aligned.
         */
        public TextStyle(Font font)
        {
            this(font, Color.black, Alignment.left);
        }

        public TextStyle(Font font, Color color, Alignment alignment)
        {
            this.font = font;
            this.color = color;
            this.alignment = alignment;
        }

        /**
         * Writes the form the string constructor reads, with alpha dropped.
         */
        @Override
        public String toString()
        {
            return font.getName() + "~" +
                   font.getSize() + "~" +
                   "0x" + Integer.toHexString(color.getRGB() & 0x00FFFFFF) + "~" +
                   alignment.name();
        }
    }
}
