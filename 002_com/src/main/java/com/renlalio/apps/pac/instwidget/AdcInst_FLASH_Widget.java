/*
 * Adds a "Flash Rate" value cell to a coil widget and shows it only when the grid style has drag
 * enabled. Width and height are measured in separate calls. The width is the larger of the
 * inherited width and the cell's width, and the cell's height is stacked under the inherited
 * height. getOperandSize paints the cell as well as sizing it, using the inherited size as the
 * offset.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.grid.GridStyle;
import com.renlalio.common.model.instruction.AdcInst_FLASH;

import java.awt.Dimension;
import java.awt.Graphics;

import unnamed.ResourceLoader;

public class AdcInst_FLASH_Widget extends CoilWidget
{
    public AdcInst_FLASH_Widget()
    {
        super(ResourceLoader.getString("apps/uilabels/AdcInstructionLabel", "FLASH")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Override
    public int measureOperandWidth(Graphics g, GridStyle gridStyle)
    {
        // The inherited width is the floor, so the flash rate cell can widen the operand area but
        // never narrow it.
        int vWidth = super.measureOperandWidth(g, gridStyle);

        if (gridStyle.isDragEnabled())
        {
            AdcInst_FLASH inst = (AdcInst_FLASH) getInstruction();

            int vStrWidth = measureTextWidth(
                    g,
                    gridStyle.getDefaultStyle(),
                    gridStyle,
                    "Flash Rate",
                    inst.getFlashRate());

            // The cell width is the scaled base width plus the text width. For example, a scaled
            // width of 20 and text of 60 give 80, which wins over an inherited 70 but loses to an
            // inherited 90.
            int vTmp1 = scaledWidth(gridStyle.getScale());

            vTmp1 += vStrWidth;
            vWidth = Math.max(vWidth, vTmp1);
        }

        return vWidth;
    }

    @Override
    public int measureOperandHeight(Graphics g, GridStyle gridStyle, int vMaxWidth)
    {
        int vHeight = super.measureOperandHeight(g, gridStyle, vMaxWidth);

        if (gridStyle.isDragEnabled())
        {
            AdcInst_FLASH inst = (AdcInst_FLASH) getInstruction();

            // The flash rate sits below the inherited operands, so its height is added, whereas
            // the width is combined with max.
            vHeight += measureTextHeight(g, gridStyle.getDefaultStyle(), gridStyle.getScale(),
                                         "Flash Rate", inst.getFlashRate(), vMaxWidth);
        }

        return vHeight;
    }

    @Override
    public Dimension getOperandSize(Graphics g, GridStyle gridStyle, Dimension size)
    {
        // The inherited size is computed first because its height is the vertical offset at which
        // the flash rate cell is painted.
        Dimension inheritedSize = super.getOperandSize(g, gridStyle, size);
        int width = inheritedSize.width;
        int height = 0;

        if (gridStyle.isDragEnabled())
        {
            AdcInst_FLASH inst = (AdcInst_FLASH) getInstruction();

            int vMaxWidth = size.width;

            // paint the flash rate cell below the inherited operand area
            g.translate(0, inheritedSize.height);

            Dimension vValSize = paintTextCell(g, gridStyle,
                                                "Flash Rate",
                                                gridStyle.getHighlightColor(),
                                                inst.getFlashRate(),
                                                gridStyle.getErrorColor(),
                                                vMaxWidth,
                                                gridStyle.getBaseStyle().alignment);

            // Translating back by the same amount returns the shared Graphics to its original
            // origin, so any drawing after this method is not shifted down by the inherited
            // height.
            g.translate(0, -inheritedSize.height);

            height += vValSize.height;
            width = Math.max(width, vValSize.width);
        }

        // With drag disabled, height stays 0, so the result is exactly the inherited width and
        // height.
        return new Dimension(width, inheritedSize.height + height);
    }
}
