/*
 * Extends the coil widget's drawing with two extra text rows: the on-time value, and whether the
 * output is maintained. These rows appear only when the grid style has drag enabled. The width and
 * height measures add room for them to what CoilWidget reports. getOperandSize paints both rows
 * directly below the base operand area and returns the combined size. Without drag enabled, the
 * height and size methods return the base result unchanged.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.grid.GridStyle;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.instruction.AdcInst_TMD;

import java.awt.Dimension;
import java.awt.Graphics;

import unnamed.ResourceLoader;

/**
 * Widget for the TMD instruction
 */
public class AdcInst_TMD_Widget extends CoilWidget {

    @Override
    public int measureOperandWidth(Graphics g, GridStyle style) {
        int total = super.measureOperandWidth(g, style);

        int timeOnLength = 0;
        int outputLength = 0;

        if (style.isDragEnabled()) {
            AdcInst_TMD inst = (AdcInst_TMD) getInstruction();
            GridStyle.TextStyle style2 = style.getDefaultStyle();
            timeOnLength = measureTextWidth(g, style2, style, "On Time", inst.getTimeOnValue());
            outputLength = measureTextWidth(g, style2, style, "Output Maintained", inst.getOutputMtnd() ? "Yes" : "No");
        }

        // The width is the larger of the base width and the wider text row plus scaledWidth for
        // the style's scale. For example, base 80, rows 60 and 95 and an added 10 give 105. The
        // added amount applies even when both rows measure 0.
        total = Math.max(total, Math.max(total, Math.max(timeOnLength, outputLength) + scaledWidth(style.getScale())));

        return total;
    }

    @Override
    public int measureOperandHeight(Graphics g, GridStyle style, int operandWidth) {
        int total = super.measureOperandHeight(g, style, operandWidth);

        int timeOnLength = 0;
        int outputLength = 0;

        if (style.isDragEnabled()) {
            AdcInst_TMD inst = (AdcInst_TMD) getInstruction();
            GridStyle.TextStyle style2 = style.getDefaultStyle();
            double scale = style.getScale();
            timeOnLength = measureTextHeight(g, style2, scale, "On Time", inst.getTimeOnValue(), operandWidth);
            outputLength = measureTextHeight(g, style2, scale, "Output Maintained", inst.getOutputMtnd() ? "Yes" : "No", operandWidth);
        }

        // The rows stack vertically, so their heights add to the base height; each is 0 without
        // drag enabled.
        return total + timeOnLength + outputLength;
    }

    @Override
    public Dimension getOperandSize(Graphics g, GridStyle style, Dimension maxSize) {
        Dimension base = super.getOperandSize(g, style, maxSize);

        int maxWidth = base.width;
        int totalHeight = 0;

        if (style.isDragEnabled()) {
            AdcInst_TMD inst = (AdcInst_TMD) getInstruction();
            AppSettings.Alignment align = style.getBaseStyle().alignment;
            int targetWidth = maxSize.width;

            // The cells are painted on the caller's Graphics. The origin is therefore moved below
            // the base area first, and then past the first cell before the second is painted.
            g.translate(0, base.height);
            Dimension timeOnSize = paintTextCell(g, style, "On Time", style.getHighlightColor(),
                    inst.getTimeOnValue(), style.getErrorColor(), targetWidth, align);
            g.translate(0, timeOnSize.height);

            int nextWidth = Math.max(maxWidth, timeOnSize.width);
            int nextHeight = totalHeight + timeOnSize.height;

            Dimension outputSize = paintTextCell(g, style, "Output Maintained", style.getHighlightColor(),
                    inst.getOutputMtnd() ? "Yes" : "No", style.getErrorColor(), targetWidth, align);
            // Undoes both moves (base.height plus the first cell's height, held in nextHeight), so
            // the caller's Graphics ends at its starting origin. Any change to the translations
            // above needs this sum changed to match.
            g.translate(0, -base.height - nextHeight);

            totalHeight = nextHeight + outputSize.height;
            maxWidth = Math.max(nextWidth, outputSize.width);
        }

        // For example, a base of 100 by 40 with cells of 120 by 15 and 90 by 15 gives 120 by 70.
        return new Dimension(maxWidth, base.height + totalHeight);
    }

    /**
     * Default constructor.
     */
    public AdcInst_TMD_Widget() {
        super(ResourceLoader.getBundleString("apps/uilabels/AdcInstructionLabel", "TMD"));
    }
}
