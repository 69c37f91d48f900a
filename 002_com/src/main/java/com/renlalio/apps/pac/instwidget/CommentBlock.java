/*
 * Measures and draws an instruction's comment in the style's label font, scaled by the style and
 * wrapped to a pixel width. The subclass supplies the instruction through getInstruction.
 * measureCommentHeight stores its result, which getHeight then returns, so getHeight is current
 * only after a height measurement. drawComment bottom-aligns the wrapped lines inside the space it
 * is given. When wires are hidden, both measurements return 0 and nothing is drawn.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.grid.GridStyle;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.instruction.AdcInst_COMP;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

import unnamed.LegacyIpAddressUtils;

public abstract class CommentBlock {

    /**
     * Written only by measureCommentHeight and read by getHeight.
     */
    private int commentHeight;

    protected abstract AdcInstruction getInstruction();

    protected int getHeight() {
        return commentHeight;
    }

    protected int measureCommentWidth(final Graphics g, final GridStyle style) {
        final AdcInstruction instruction = getInstruction();
        final String comment = instruction.getComment().trim();
        // Hidden wires or a blank comment give zero width, so no room is reserved for the comment.
        if (!style.isWireVisible() || comment.isEmpty())
            return 0;

        final double scale = style.getScale();
        final Font f = style.getLabelStyle().font;
        final Font labelFont = f.deriveFont((float) (f.getSize2D() * scale));
        final FontMetrics metrics = g.getFontMetrics(labelFont);
        final int lineCount = instruction instanceof AdcInst_COMP ? 2 : 1;
        // In popup mode the wrap width is the pixel width of marginX 'm' characters, doubled for
        // COMP instructions (a marginX of 10 gives 20 characters). Otherwise the width of 32 such
        // characters is used.
        final int wrapWidth = metrics.stringWidth(
                LegacyIpAddressUtils.repeatChar('m', style.isPopupEnabled() ? style.getMarginX() * lineCount : 32));
        final Vector<String> lines = UiUtils.wrapText(comment, wrapWidth, metrics);
        int maxLineWidth = 0;
        for (int i = lines.size() - 1; i >= 0; i--) {
            maxLineWidth = Math.max(maxLineWidth, metrics.stringWidth(lines.get(i)));
        }

        // Capping at wrapWidth means the returned width never exceeds it.
        return Math.min(wrapWidth, maxLineWidth);
    }

    protected int measureCommentHeight(final Graphics g, final GridStyle style, final int wrapWidth) {
        final AdcInstruction instruction = getInstruction();
        final String comment = instruction.getComment().trim();
        // Reset before the early return, so getHeight reports 0 when there is nothing to show.
        commentHeight = 0;

        if (!style.isWireVisible() || comment.isEmpty())
            return 0;

        final double scale = style.getScale();
        final Font f = style.getLabelStyle().font;
        final Font labelFont = f.deriveFont((float) (f.getSize2D() * scale));
        final FontMetrics metrics = g.getFontMetrics(labelFont);
        final Vector<String> lines = UiUtils.wrapText(comment, wrapWidth, metrics);
        commentHeight = metrics.getHeight() * lines.size();
        return commentHeight;
    }

    protected void drawComment(final Graphics g, final GridStyle style, final Dimension availableSpace) {
        if (!style.isWireVisible())
            return;

        final double scale = style.getScale();
        final GridStyle.TextStyle ts = style.getLabelStyle();
        final Font defaultFont = ts.font;
        final Font labelFont = defaultFont.deriveFont((float) (defaultFont.getSize2D() * scale));
        final FontMetrics metrics = g.getFontMetrics(labelFont);
        final Vector<String> lines = UiUtils.wrapText(getInstruction().getComment().trim(), availableSpace.width, metrics);
        // The first baseline is chosen so the last line ends at the bottom edge. For a height of
        // 100, three 15-pixel lines and an ascent of 12, the baselines are 67, 82 and 97.
        int lineY = availableSpace.height - metrics.getHeight() * lines.size() + metrics.getAscent();
        final Color oldColor = g.getColor();
        final Font oldFont = g.getFont();
        g.setColor(ts.color);
        g.setFont(labelFont);
        for (String s : lines) {
            int lineX = UiUtils.alignOffset(s, metrics, availableSpace.width, ts.alignment);
            g.drawString(s, lineX, lineY);
            lineY += metrics.getHeight();
        }
        g.setColor(oldColor);
        g.setFont(oldFont);
    }

}
