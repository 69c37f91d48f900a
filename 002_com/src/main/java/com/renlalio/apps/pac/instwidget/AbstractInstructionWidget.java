/*
 * Measures and paints the operand text under a ladder instruction, and supplies drawing helpers
 * for wires, bars, labels and arrows whose color follows a true, false or unknown state.
 * collectValues picks the text rows from the GridStyle flags; maxOperandWidth and
 * totalOperandHeight measure those rows, and layoutOperand paints the same kinds of rows in the
 * same order, so the flag order in the two must stay in step. The single instruction field is
 * shared by the painting methods and the inner comment renderer. setInstruction must be called
 * before any operand method, because those dereference the instruction without a null check.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.grid.GridStyle;
import com.renlalio.apps.grid.GridStyle.TextStyle;
import com.renlalio.apps.ui.ColorPalette;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.AppSettings.Alignment;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcBitOfWordTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.data.IpAddressUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.ImageIcon;

import unnamed.ResourceLoader;

public abstract class AbstractInstructionWidget implements InstructionPainter
{
    /**
     * Loaded once for the class and drawn beside the runtime value when the operand's tag is
     * forced.
     */
    private static final ImageIcon lockIcon
        = new ImageIcon(ResourceLoader.loadImageResource("apps/images/lock_forced.png"));

    /**
     * Draws the instruction comment and reads this widget's instruction field directly, so a later
     * setInstruction changes what it draws.
     */
    private InstructionRenderer renderer = new InstructionRenderer();
    private AdcInstruction instruction;

    public void setInstruction(AdcInstruction inst)
    {
        this.instruction = inst;
    }

    public AdcInstruction getInstruction()
    {
        return instruction;
    }

    /**
     * Returns the pixel width of the header and value once wrapped: the text is wrapped at the
     * width of a run of 'm' characters, the widest line is capped at that width, and scale*2
     * padding is added; both parts empty gives 0.
     */
    int measureTextWidth(Graphics g, TextStyle ts, GridStyle gs, String header, Object value)
    {
    	String text = "";
    	if(value instanceof AdcDataOperand) {
    		text = ((AdcDataOperand)value).getTagNameData();
    	} else if(value != null) {
    		text = value.toString();
    	};
        if ((header == null || header.isEmpty()) && (text == null || text.isEmpty()))
            return 0;

        double scale = gs.getScale();
        Font f0 = ts.font;
        // The font size is scaled to the grid zoom, e.g. 10pt at scale 1.5 becomes 15pt.
        Font f1 = f0.deriveFont(
            (float)(f0.getSize2D() * scale )
        );
        FontMetrics fm = g.getFontMetrics( f1 );

        // The wrap width is the width of a run of 'm' characters: getMarginX() of them, or
        // 32 when isPopupEnabled() is false.
        String maxLen = IpAddressUtils.repeatChar('m', ( gs.isPopupEnabled() ? gs.getMarginX() : 32 ));
        int maxWidth = fm.stringWidth( maxLen );

        // Joined with one space, the same way paintTextLines builds the string, so the measured
        // and painted text match.
        if (header != null)
            text = header + " " + text;
        Vector lines = UiUtils.wrapText(text, maxWidth, fm, ".");
        int maxTextWidth = 0;
        for (int i = lines.size() - 1; i >= 0; --i)
            maxTextWidth = Math.max(maxTextWidth, fm.stringWidth( (String)lines.get(i) ));
        // For example, a wrap width of 200, a widest line of 150 and scale 2 give min(200,150)+4 =
        // 154.
        return Math.min(maxWidth, maxTextWidth) + (int)(scale * 2.0);
    }

    /**
     * Returns the height of the text wrapped at the caller's maxWidth: the line count times the
     * font's full line height. An AdcDataType value goes through toString here.
     */
    int measureTextHeight(Graphics g, TextStyle ts, double scale
                                    , String header, Object value, int maxWidth)
    {
    	String text = "";
    	if(value instanceof AdcDataOperand) {
    		text = ((AdcDataOperand)value).getTagNameData();
    	} else if(value != null) {
    		text = value.toString();
    	};
        if ((header == null || header.isEmpty()) && (text == null || text.isEmpty()))
            return 0;
        int height = 0;
        FontMetrics fm = g.getFontMetrics( ts.font.deriveFont(
            (float)(ts.font.getSize2D() * scale)
        ));
        if (header != null)
            text = header + " " + text;
        Vector lines = UiUtils.wrapText(text, maxWidth, fm, ".");
        // For example, text wrapped into 3 lines with a 16 px line height gives 48.
        height = lines.size() * fm.getHeight();
        return height;
    }

    /**
     * Paints with the style's default font and no icon, and returns the size used.
     */
    protected Dimension paintTextCell(Graphics g, GridStyle gs, String header, Color hcolor
                                    , Object value, Color vcolor, int maxWidth
                                    , Alignment align)
    {
        return paintTextLines(g, gs, header, hcolor, value, vcolor
                             , gs.getDefaultStyle().font, maxWidth, align, null);
    }

    /**
     * The header-less form that layoutOperand uses for each operand row, with that row's own font
     * and optional icon.
     */
    private Dimension paintTextCellWithIcon(Graphics g, GridStyle gs, Object value, Font font
                                    , Color vcolor, int maxWidth
                                    , Alignment align
                                    , ImageIcon icon)
    {
        return paintTextLines(g, gs, null, null, value, vcolor
                             , font, maxWidth, align, icon);
    }

    /** 'value' can be an entire text string, or a partial compare with header to find start of value text. if full string, 'header' is empty or null */
    private Dimension paintTextLines(Graphics g, GridStyle gs, String header, Color hcolor
                                    , Object value, Color vcolor
                                    , Font font, int maxWidth
                                    , Alignment align, ImageIcon icon)
    {
        // Holds the widest painted line plus padding and the total height; it is returned as 0x0
        // when there is nothing to draw.
        Dimension done     = new Dimension();
        String text = "";
    	if(value instanceof AdcDataOperand) {
    		text = ((AdcDataOperand)value).getTagNameData();
    	} else if(value instanceof AdcDataType) {
    		// Typed runtime values are shown through their formatted text, not toString.
    		text = ((AdcDataType)value).toFormattedString();
    	}else if(value != null) {
    		text = value.toString();
    	};
        if ((header == null || header.isEmpty()) && (text == null || text.isEmpty()))
            return done;

        double scale   = gs.getScale();
        int    padding = (int)( scale * 2.0 );

        // The caller's font and color are saved here and put back before returning, so painting a
        // cell leaves the Graphics state as it was.
        Font oldFont  = g.getFont();
        Color oldColr = g.getColor();
        Font f1       = font.deriveFont(
                                (float)(font.getSize2D() * scale)
                        );
        g.setFont( f1 );
        FontMetrics fm = g.getFontMetrics( f1 );

        if (header != null)
            text = header + " " + text;
        Vector lines = UiUtils.wrapText( text, maxWidth, fm, "." );
        // headLen counts the header characters still to draw in hcolor. Each wrapped line draws up
        // to that many in hcolor and the rest in vcolor, then headLen drops by what was drawn. For
        // example, header "Count" and value 12 give "Count 12": "Count" is in hcolor, and " 12",
        // with the joining space, is in vcolor.
        int    headLen = header != null ? header.length() : 0;
        int    y       = 0;
        int    size    = lines.size();
        for (int idx = 0; idx < size; ++idx)
        {
            String line          = (String)lines.get(idx);
            int    lineWidth     = fm.stringWidth(line);
            // The line is placed inside maxWidth by its alignment and clamped to 0 when the line
            // is wider than maxWidth.
            int    x             = align.applyAlignment(lineWidth, maxWidth, 0);
            if (x < 0) x = 0;
            // drawString takes a baseline, so y moves down by the ascent before drawing and by the
            // descent after, giving each line ascent plus descent.
            y += fm.getAscent();
            int    bottomMargin  = 0;
            int    rightMargin   = 0;
            // Taken before x moves past the header part, so it is the full right edge of the line.
            int    cellWidth     = x + lineWidth;
            int    lineLen       = line.length();
            int    hDrawLen      = Math.min(lineLen, headLen);

            if (hDrawLen > 0)
            {
                g.setColor(hcolor);
                String part = line.substring(0, hDrawLen);
                g.drawString(part, x, y - bottomMargin);
                x         += fm.stringWidth(part);
            }
            if (lineLen > hDrawLen)
            {
                g.setColor(vcolor);
                String part = line.substring(hDrawLen);
                g.drawString(part, x, y - bottomMargin);
                int part_width = fm.stringWidth(part);
                
                // The icon is scaled, placed 2*padding to the right of the value text with its top
                // at the line's top, and is not counted in the returned width.
                if(icon != null){
                    int iw = (int)(scale * icon.getIconWidth())
                        ,  ih = (int)(scale * icon.getIconHeight());                        
                    g.drawImage(icon.getImage(), (x + part_width + (padding * 2)), 
                                y - fm.getAscent(), iw, ih, icon.getImageObserver());
                }
            }
            headLen -= hDrawLen;
            rightMargin = padding;
            // The cell width is the line's right edge plus padding, kept as the maximum over all
            // lines.
            done.width = Math.max(done.width, cellWidth + rightMargin);
            y += fm.getDescent();
        }

        done.height = y;
        g.setColor(oldColr);
        g.setFont(oldFont);
        return done;
    }

    /**
     * The unscaled base cell size is 28 by 30. computeBaseSize multiplies it by the scale and
     * truncates, e.g. scale 1.5 gives 42 by 45.
     */
    public float getBaseWidth()
    {
        return 28.0F;
    }

    public float getBaseHeight()
    {
        return 30.0F;
    }

    public Dimension computeBaseSize(Graphics g, GridStyle style)
    {
        double scale = style.getScale();
        int w = (int)(getBaseWidth() * scale);
        int h = (int)(getBaseHeight() * scale);
        return new Dimension(w, h);
    }

    /**
     * Keeps the scaled base height but takes the width from col as given.
     */
    @Override
    public Dimension measureWidth(Graphics g, GridStyle style, int col)
    {
        Dimension done = computeBaseSize(g, style);
        done.width = col;
        return done;
    }

    // return tag comment if o is an operand or a tag, resolving bit and array elements
    protected String getTagComment(Object o)
    {
        // Takes the tag from an operand, or uses the object itself if it is a tag; anything else
        // has no tag and yields an empty comment.
        AdcAbstractTag tag;
        if (o instanceof AdcDataOperand)
            tag = ((AdcDataOperand)o).getTag();
        else
            tag = o instanceof AdcAbstractTag ? (AdcAbstractTag)o : null;
        int bit = 0;
        // A bit-of-word tag is swapped for its base tag, with the first constant index as the bit
        // number. The base may itself be an array element, which the next step then resolves.
        if (tag instanceof AdcBitOfWordTag)
        {
            AdcBitOfWordTag bitTag = (AdcBitOfWordTag)tag;
            tag = bitTag.getBaseTagRef().getTag();

            bit = bitTag.getConstIndex()[0];
        }
        int[] ixs = null;
        // An array element is swapped for its array tag, and the constant indices are passed only
        // when the element has them. For example, bit 3 of a constant array element reads the
        // array tag's comment for those indices and bit 3.
        if (tag instanceof AdcArrayTag)
        {
            AdcArrayTag arrTag = (AdcArrayTag)tag;
            tag = arrTag.getArrayTagRef().getTag();

            if (arrTag.hasConstIndex())
                ixs = arrTag.getConstIndex();
        }
        return tag == null ? "" : tag.getElementComment(bit, ixs);
    }

    /**
     * Always 0 in this class, whatever the scale.
     */
    public int getPaddingWidth(double scale)
    {
        return 0;
    }

    /**
     * Both operand measures take the instruction's single operand, so an instruction must be set
     * first.
     */
    public int measureOperandWidth(Graphics g, GridStyle style)
    {
        return maxOperandWidth(g, style, getInstruction().getOperand());
    }

    public int measureOperandHeight(Graphics g, GridStyle style, int maxWidth)
    {
        return totalOperandHeight(g, style, getInstruction().getOperand(), maxWidth);
    }

    /**
     * Returns the widest measured row, each row without a header; a missing operand or tag gives
     * 0.
     */
    int maxOperandWidth(Graphics g, GridStyle style, AdcDataOperand op)
    {
        int max = 0;
        if (op != null && op.getTag() != null)
        {
            ArrayList<Object>    vals  = new ArrayList<Object>();
            ArrayList<TextStyle> props = new ArrayList<TextStyle>();
            collectValues(style, op, vals, props);
            int      len = vals.size();
            for (int idx = 0; idx < len; ++idx)
                max = Math.max(max, measureTextWidth(g, props.get(idx), style, null, vals.get(idx)));
        }
        return max;
    }

    /**
     * Adds up the wrapped heights of all rows at width col; a missing operand or tag gives 0.
     */
    int totalOperandHeight(Graphics g, GridStyle style, AdcDataOperand op, int col)
    {
        int height = 0;
        if (op != null && op.getTag() != null)
        {
            ArrayList<Object>    vals  = new ArrayList<Object>();
            ArrayList<TextStyle> props = new ArrayList<TextStyle>();
            collectValues(style, op, vals, props);
            double   scale = style.getScale();
            for (int idx = 0, len = vals.size(); idx < len; ++idx)
                height += measureTextHeight(g, props.get(idx), scale, null, vals.get(idx), col);
        }
        return height;
    }

    /**
     * Appends rows in a fixed order, each only when its style flag is set: the operand name, then
     * for IO tags the system id and wiring label, then the tag comment, then a runtime value
     * placeholder. vals and props are filled in step, so index i of one matches index i of the
     * other.
     */
    private void collectValues(GridStyle style, AdcDataOperand op
                                                , ArrayList<Object> vals, ArrayList<TextStyle> props)
    {
        AdcAbstractTag tag = op.getTag();         // -- has equ
        if (style.isDragEnabled())
        {
            vals.add(op);
            props.add(style.getBaseStyle());
        }
        if (tag.isIoTag())                        // -- has equ number (IO tags only)
        {
            if (style.isReadOnly())
            {
                vals.add(tag.getSystemId());
                props.add(style.getWireStyle());
            }
            if(style.isZoomable()) {
                // The cast requires every IO tag to be an AdcTag; any other class throws
                // ClassCastException here.
                vals.add(((AdcTag) tag).getWiringLabel());
                props.add(style.getTextStyle());                
            }
        }
        if (style.isCollapsible())                // has tag comment
        {
            vals.add(getTagComment(tag));
            props.add(style.getCellStyle());
        }
        if (style.isCentered())                // has runtime value (if any)
        {                               // use max width dummy number for display in list
            vals.add(op.getTag().isBooleanTag() ? "0" : "9999999999");
            props.add(style.getDefaultStyle());
        }
    }

    /**
     * These three calls hand the instruction comment's measuring and drawing to the inner
     * renderer.
     */
    public int getRendererWidth(Graphics g, GridStyle style)
    {
        return renderer.measureCommentWidth(g, style);
    }

    public int getRendererHeight(Graphics g, GridStyle style, int width)
    {
        return renderer.measureCommentHeight(g, style, width);
    }

    public void layoutRenderer(Graphics g, GridStyle style, Dimension size)
    {
        renderer.drawComment(g, style, size);
    }

    public Dimension getOperandSize(Graphics g, GridStyle style, Dimension size)
    {
        return layoutOperand(g, style, size, getInstruction().getOperand());
    }

    /**
     * Returns the space left above the operand rows: the cell height minus the measured operand
     * height at the cell width. For example, a height of 90 with 40 px of rows gives 50.
     */
    int getOperandExtraHeight(Graphics g, GridStyle style, Dimension size)
    {
        return size.height - measureOperandHeight(g, style, size.width);
    }

    /**
     * Paints the operand rows from the bottom of the cell up. The Graphics origin is first moved
     * down by the extra height, and then by each painted row's height before the next row. It
     * returns the widest row and the offset of the last row plus that row's height; with no rows
     * it returns a width of 0 and the extra height.
     */
    Dimension layoutOperand(Graphics g, GridStyle style, Dimension size, AdcDataOperand op)
    {
        int      width  = 0;
        int      height = getOperandExtraHeight(g, style, size);
        int      used   = 0;

        AdcAbstractTag tag;
        // A deleted tag paints nothing.
        if (op != null && (tag = op.getTag()) != null && !tag.isDeleted())
        {
            TextStyle        ts    = style.getBaseStyle();
            ArrayList<Object> props = new ArrayList<Object>();

            // Holds one row's value with the font, color, alignment and optional icon to paint it
            // with.
            class PropertyItem<T>
            {
                    Font      font;
                    Color     color;
                    T         value;
                    Alignment alignment;
                    ImageIcon icon;
                
                PropertyItem(T v, Font f, Color clr, Alignment lc, ImageIcon i)
                {
                  value = v;
                  font  = f;
                  color = clr;
                  alignment = lc;
                  icon  = i;
                }
            }
            if (style.isDragEnabled())     // -- has equ
                props.add(new PropertyItem<AdcDataOperand>(op, ts.font, ts.color, ts.alignment, null));
            if (tag.isIoTag())             // -- has equ number
            {
                AdcTag t14 = (AdcTag)tag;
                if (style.isReadOnly())
                {
                    ts = style.getWireStyle();
                    props.add(new PropertyItem<String>(t14.getSystemId(), ts.font, ts.color, ts.alignment, null));
                }
                if(style.isZoomable()) {
                    ts = style.getTextStyle();
                    props.add(new PropertyItem<String>(t14.getWiringLabel(), ts.font, ts.color, ts.alignment, null));
                }
            }
            if (style.isCollapsible())    // has tag comment
            {
                ts = style.getCellStyle();
                props.add(new PropertyItem<String>(getTagComment(tag), ts.font, ts.color, ts.alignment, null));
            }
            if (style.isCentered())        // has runtime value (if any), with lock icon when forced
            {
                // The lock icon is shown only when the instruction is forcible and the tag is an
                // AdcTag that is currently forced.
                boolean extractForced = (instruction.isForcible() && tag instanceof AdcTag && ((AdcTag) tag).isForced());
                // Unlike measuring, this paints the tag's real current value, centered in the
                // selection color.
                props.add(new PropertyItem<AdcDataType>(tag.getCurnValue(), style.getDefaultStyle().font, 
                      style.getSelectionColor(), Alignment.centered, (extractForced ? lockIcon : null)));
            }
            // On the first pass height is still the extra height, so the first row starts below
            // the free space. After that, each row is shifted by the height of the row painted
            // just before it.
            for (Object pi : props)
            {
                g.translate(0, height);
                used += height;

                PropertyItem item = (PropertyItem)pi;

                Dimension  done = paintTextCellWithIcon(g, style, item.value, item.font, 
                                                  item.color, size.width, item.alignment, item.icon);
                width = Math.max(width, done.width);
                height = done.height;
            }
            // Moving back by the total shift puts the caller's origin back where it was.
            g.translate(0, -used);
        }
        return new Dimension(width, used + height);
    }

    // === utilities
    protected Boolean getBooleanValue()
    {
        // Returns null when there is no operand, tag or current value; otherwise TRUE for any
        // nonzero int value, e.g. 5 gives TRUE and 0 gives FALSE.
        AdcDataOperand op = getInstruction().getOperand();
        AdcAbstractTag tag = op != null ? op.getTag() : null;
        AdcDataType value  = tag != null ? tag.getCurnValue() : null;
        return value != null ? Boolean.valueOf(value.intValue() != 0) : null;
    }

    protected boolean paintStateFill(Graphics g, Dimension size, GridStyle style, Boolean value)
    {
        // The cell is filled only when runtime values are shown, the state is TRUE and the style
        // is editable; the return value tells the caller whether a fill was painted.
        if (style.isCentered() && value != null)
        {
            if (value && style.isEditable())
            {
                // The corner radius grows with zoom: 5 px at scale 1, 10 at scale 2.
                int radius = (int)(5 * style.getScale());
                g.setColor(value ? style.getLabelColor() : style.getDisabledColor());
                g.fillRoundRect(0, 0, size.width, size.height, radius, radius);
                return true;
            }
        }
        return false;
    }

    protected Color getStateColor(GridStyle style, Boolean value, boolean enabled)
    {
        Color done;
        // Over a filled TRUE cell the background color is used; otherwise the wire color,
        // brightened when the rung is not enabled.
        if (Boolean.TRUE.equals(value) && style.isCentered() && style.isEditable())
            done = style.getBackgroundColor();
        else
        {
            done = style.getWireColor();
            if (!enabled)
                done = ColorPalette.brighten(done);
        }
        return done;
    }

    protected Color getWireStateColor(GridStyle style, Boolean value, boolean enabled)
    {
        Color done;
        // Same filled case as getStateColor. Otherwise, when runtime values are shown and the
        // state is known, TRUE uses the label color and FALSE the disabled color; an unknown state
        // falls back to the wire color.
        if (Boolean.TRUE.equals(value) && style.isCentered() && style.isEditable())
            done = style.getBackgroundColor();
        else
        {
            if (value != null && style.isCentered())
                done = !Boolean.FALSE.equals(value) ? style.getLabelColor() : style.getDisabledColor();
            else
                done = style.getWireColor();
            if (!enabled)
                done = ColorPalette.brighten(done);
        }
        return done;
    }

    protected void paintHorizontalWire(Graphics g, Dimension size
                                        , GridStyle style, Boolean value, boolean enabled)
    {
        double scale  = style.getScale();
        int    half   = size.height / 2;
        int    coil   = (int)(14.0 * scale);
        // Two wire segments run from each edge to a centered gap 14*scale wide. For example, width
        // 42 at scale 1.5 gives a gap of 21 starting at 10, so the lines run 0-10 and 31-42.
        int    offset = (size.width - coil) / 2;

        g.setColor(getWireStateColor(style, value, enabled));

        g.drawLine(0, half, offset, half);
        g.drawLine(offset + coil, half, size.width, half);
    }

    protected void paintLabelText(Graphics g, Dimension size
                                , GridStyle style, Boolean value, boolean enabled, String text)
    {
        double scale = style.getScale();
        
        // The glyph font size is 30*scale rounded, and its baseline sits at the cell's vertical
        // middle, starting 14*scale left of center.
        g.setFont(UiUtils.resolveFont("HmiSingle", (int)Math.round(scale * 30.0)));

        int x = (int)((size.width / 2) - (14* scale));
        int y = (size.height / 2);
   
        g.setColor(getWireStateColor(style, value, enabled));
        g.drawString(text, x, y);
    }

    protected void paintContactLabel(Graphics g, Dimension size
                                , GridStyle style, Boolean value, boolean enabled, String text)
    {
        double scale = style.getScale();
        
        int px = (int)Math.round(scale * 25.0);
        
        Font font = null;
        // Picks the single or double contact glyph font to match the ladder line thickness setting
        // of 1 or 2.
        if( AppSettings.getLadderLineThickness() == 1)
          font = UiUtils.resolveFont("ContactSingle", px);
        else if( AppSettings.getLadderLineThickness() == 2)
          font = UiUtils.resolveFont("ContactDouble", px);

        g.setFont(font);

        int x = (int)((size.width / 2) - (14.0 * scale) - (scale * 4.0));
        // At a scale of exactly 3.0 the glyph is moved one more pixel left.
        if( scale == 3.0 )
          x--;
        int y = (size.height / 2) + 1;
        
        g.setColor(getWireStateColor(style, value, enabled));
        g.drawString(text, x, y);
    }

    protected void paintVerticalBars(Graphics g, Dimension size
                                            , GridStyle style, Boolean value, boolean enabled)
    {
        double scale  = style.getScale();
        int    coil   = (int)(scale * 14.0);
        int    offset = (size.width - coil) / 2;
        int    off2   = offset + coil;
        // The bars are inset from top and bottom by half the height beyond 30*scale plus 2*scale.
        // For example, height 45 at scale 1.5 gives 3, so the bars run from y=3 to y=42.
        int    vOff   = (int)((size.height - (scale * 30.0)) / 2.0 + (2.0 * scale));

        g.setColor(getWireStateColor(style, value, enabled));

        g.drawLine(offset, vOff, offset, size.height - vOff);
        g.drawLine(off2, vOff, off2, size.height - vOff);
    }

    protected void paintDiagonalLine(Graphics g, Dimension size
                                          , GridStyle style, Boolean value, boolean enabled)
    {
        double scale  = style.getScale();
        int    parts  = 26;
        // The diagonal spans 26*scale centered horizontally, from the bottom left to the top
        // right, using the same vertical inset as the bars.
        int    coil   = (int)(parts * scale);
        int     offset = (int)((size.height - (scale * 30.0)) / 2.0 + (2.0 * scale));

        g.setColor(getWireStateColor(style, value, enabled));
        g.drawLine(((size.width - coil) / 2),  size.height - offset,
                    (coil + size.width) / 2, offset);
    }

    protected void paintUpArrow(Graphics g, Dimension size
                                  , GridStyle style, Boolean value, boolean enabled)
    {
        double scale   = style.getScale();
        int    offset  = (int)((size.height - (scale * 30.0)) / 2.0 + (2.0 * scale));
        int    margin  = (size.width / 2);
        g.setColor(getWireStateColor(style, value, enabled));
        g.drawLine(margin, offset, margin, size.height - offset);
        // The arrow wings are 5*scale to each side and reach down to a quarter of the cell height
        // from the tip at the top inset, e.g. 5 px and y=15 for a cell 60 high at scale 1.
        int    halfArrow = (int)(10.0 * scale / 2.0);
        int    arrow_h = (size.height / 4);

        g.setColor(getWireStateColor(style, value, enabled));
        g.drawLine(margin - halfArrow, arrow_h,               margin, offset);
        g.drawLine(              margin, offset, margin + halfArrow, arrow_h);
    }

    protected void paintDownArrow(Graphics g, Dimension size
                                  , GridStyle style, Boolean value, boolean enabled)
    {
        double scale   = style.getScale();
        int    offset  = (int)((size.height - (scale * 30.0)) / 2.0 + (2.0 * scale));
        int    margin  = (size.width / 2);
        g.setColor(getWireStateColor(style, value, enabled));
        g.drawLine(margin, offset, margin, size.height - offset);

        // draw the down arrow piece
        int    halfArrow = (int)(10.0 * scale / 2.0);
        int    arrow_h = (size.height / 4);

        g.setColor(getWireStateColor(style, value, enabled));
        // Mirrors paintUpArrow: the tip is at the bottom inset and the wings rise to a quarter of
        // the height above the bottom.
        g.drawLine(margin - halfArrow,    size.height - arrow_h,     margin, size.height - offset);
        g.drawLine(              margin, size.height - offset, margin + halfArrow, size.height - arrow_h);
    }

    // ================================================================================
    private class InstructionRenderer extends CommentBlock
    {
        @Override
        protected AdcInstruction getInstruction()
        {
            // Reads the outer widget's field each time, so the comment always follows the current
            // instruction.
            return AbstractInstructionWidget.this.instruction;
        }
    }
}
