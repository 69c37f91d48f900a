/*
 * Draws a ladder compare element and works out whether its comparison holds right now. The
 * measuring and layout methods split the operand area into two equal halves with a gap of 14 units
 * times the painter scale between them. The instruction operand goes in the left half and the
 * compare target in the right. getBooleanValue compares the current numeric values of both
 * operands, and drawWidget uses that result to colour a symbol picked by the compare type, then
 * paints the bars and the wire. Compare types 0 to 5 stand for ==, !=, >, >=, < and <=, and both
 * methods must keep that same mapping.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.grid.GridStyle;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_COMP;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcNumber;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * AdcInst_COMP_Widget provides functionality to display for an AdcInst_COMP instruction.
 * <p/>
 * It provides ladder icons for the different compare types.
 */
public class AdcInst_COMP_Widget extends AbstractInstructionWidget {
    /**
     * Width needed to show both operands side by side: twice the wider operand plus the gap between them.
     */
    @Override
    public int measureOperandWidth(Graphics g, GridStyle painter) {
        // Example at scale 1 with a 40-pixel operand and a 60-pixel compare target: the wider one
        // wins, so the result is 60 * 2 + 14 = 134, which leaves room for two equal halves.
        final double gap = 14 * painter.getScale();

        AdcInst_COMP instruction = (AdcInst_COMP) getInstruction();
        int leftWidth = maxOperandWidth(g, painter, instruction.getOperand());
        int rightWidth = maxOperandWidth(g, painter, instruction.getCompareTarget());
        int maxWidth = Math.max(leftWidth, rightWidth);
        return (int) (maxWidth * 2 + gap);
    }

    /**
     * Works the other way from measureOperandWidth: the effective width minus the gap is halved,
     * so a width of 134 at scale 1 gives each operand (134 - 14) / 2 = 60 pixels.
     */
    @Override
    public int measureOperandHeight(Graphics g, GridStyle painter, int effectiveWidth) {
        final double gap = 14 * painter.getScale();
        int dataWidth = (int) ((effectiveWidth - gap) / 2);
        return measureOperands(g, painter, dataWidth);
    }

    /**
     * Height needed when each operand gets dataWidth pixels; the taller of the two wins, so both
     * columns fit in one row.
     */
    private int measureOperands(Graphics g, GridStyle painter, int dataWidth) {
        AdcInst_COMP instruction = (AdcInst_COMP) getInstruction();
        int leftHeight = totalOperandHeight(g, painter, instruction.getOperand(), dataWidth);
        int rightHeight = totalOperandHeight(g, painter, instruction.getCompareTarget(), dataWidth);
        return Math.max(leftHeight, rightHeight);
    }

    /**
     * Height left over beyond what the operands need; currentSize.width is passed straight through
     * as the data width.
     */
    @Override
    int getOperandExtraHeight(Graphics g, GridStyle painter, Dimension currentSize) {
        return currentSize.height - measureOperands(g, painter, currentSize.width);
    }

    /**
     * Lays out the operand in the left half and the compare target in the right half, separated by the gap.
     */
    @Override
    public Dimension getOperandSize(Graphics g, GridStyle painter, Dimension currentSize) {
        AdcInst_COMP instruction = (AdcInst_COMP) getInstruction();
        final double gap = 14 * painter.getScale();
        // Both halves get the same size, and the full current height is passed through unchanged.
        Dimension operandSize = new Dimension((int) ((currentSize.width - gap) / 2), currentSize.height);
        Dimension operand1Size = layoutOperand(g, painter, operandSize, instruction.getOperand());
        int xStart = (int) (operandSize.width + gap);
        // The compare target is laid out with the graphics origin shifted into the right half; the
        // shift is undone right after, so later drawing is not offset.
        g.translate(xStart, 0);
        Dimension operand2Size = layoutOperand(g, painter, operandSize, instruction.getCompareTarget());
        g.translate(-xStart, 0);

        // The width is built from the sizes the two layouts returned, which can be narrower than
        // the halves they were given.
        return new Dimension((int) ((operand1Size.width + operand2Size.width + gap)), Math.max(operand1Size.height, operand2Size.height));
    }

    /**
     * Returns null unless both operands hold tags whose current values are AdcNumber, and also for
     * a compare type outside 0 to 5; numbers of different kinds are compared by their double
     * values.
     */
    @Override
    protected Boolean getBooleanValue() {
        AdcInst_COMP instruction = (AdcInst_COMP) getInstruction();
        AdcDataOperand operand = instruction.getOperand();
        Object val0 = operand == null ? null : operand.getData();
        AdcDataType obj0 = val0 instanceof AdcAbstractTag ? ((AdcAbstractTag) val0).getCurnValue() : null;


        operand = instruction.getCompareTarget();
        Object val1 = operand == null ? null : operand.getData();
        AdcDataType obj1 = val1 instanceof AdcAbstractTag ? ((AdcAbstractTag) val1).getCurnValue() : null;

        if (obj0 instanceof AdcNumber && obj1 instanceof AdcNumber) {
            double data0 = ((AdcNumber) obj0).doubleValue();
            double data1 = ((AdcNumber) obj1).doubleValue();

            switch (instruction.getCompareType()) {
                case 0:
                    return data0 == data1;

                case 1:
                    return data0 != data1;

                case 2:
                    return data0 > data1;

                case 3:
                    return data0 >= data1;

                case 4:
                    return data0 < data1;

                case 5:
                    return data0 <= data1;
            }
        }
        return null;
    }

    /**
     * Symbols made of two parts share code through switch fall-through: != adds a slash to ==, and
     * >= and <= add an underline to > and <.
     */
    @Override
    public void drawWidget(Graphics g, GridStyle painter, Dimension dimension, boolean showState) {
        Color originalColor = g.getColor();
        double scale = painter.getScale();

        final int width = (int) (8 * scale);
        // The symbol is 8 units wide and centred, so at scale 1 in a 40-pixel cell u = (40 - 8) /
        // 2 = 16.
        int u = (dimension.width - width) / 2;

        Graphics2D g2d = (Graphics2D) g;
        // Hints are saved because antialiasing is switched on only for the symbol and the vertical
        // bars.
        RenderingHints hints = g2d.getRenderingHints();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        AdcInst_COMP instruction = (AdcInst_COMP) getInstruction();

        // Logical state of this comparison; null when it cannot be determined.
        Boolean state = getBooleanValue();
        Color clr = getWireStateColor(painter, state, showState);

        switch (instruction.getCompareType()) {
            case 1: // "!="
            {
                final int width2 = width / 2;
                int slashU = (dimension.width - width2) / 2;
                int baseheight = (int) (12 * scale);
                int v = (dimension.height - baseheight) / 2;

                // When paintStateFill returns true, showState is cleared, so the fall-through case
                // does not fill again and the bars and wire below get showState false.
                if (showState && paintStateFill(g, dimension, painter, state)) {
                    showState = false;
                }
                // draw the diagonal stroke of the unequal sign
                g.setColor(clr);
                // The slash rises from lower left to upper right across a 12-unit band centred
                // vertically, and it is half as wide as the symbol.
                g.drawLine(slashU, v + baseheight, slashU + width2, v);
            }
            // no break here, because the two bars of "==" follow
            case 0: // "=="
            {
                // The bars are 4 units apart, raised to 2 pixels when scaling brings the gap to 1
                // or less (for example at scale 0.25), so the two bars never merge.
                int vthick = (int) (4 * scale);
                if (vthick <= 1) {
                    vthick = 2;
                }
                int v = (dimension.height - vthick) / 2;
                if (showState) {
                    paintStateFill(g, dimension, painter, state);
                }
                // draw the two bars
                g.setColor(clr);
                g.drawLine(u, v, u + width, v);
                g.drawLine(u, v + vthick, u + width, v + vthick);
            }
            break;

            case 3: // ">="
            {
                int vlow = (int) (12 * scale);
                // The underline sits 6 units below the centre; in a 30-pixel cell at scale 1, v =
                // (30 + 12) / 2 = 21.
                int v = (dimension.height + vlow) / 2;
                if (showState && paintStateFill(g, dimension, painter, state)) {
                    showState = false;
                }
                // draw the underline
                g.setColor(clr);
                g.drawLine(u, v, u + width, v);
            }
            // No break here, because the code below handles the first ">" part of the symbol
            case 2: // ">"
            {
                int height = (int) (8 * scale);
                int v = (dimension.height - height) / 2;
                if (showState) {
                    paintStateFill(g, dimension, painter, state);
                }
                g.setColor(clr);
                // Both strokes meet at the right end at mid-height, forming a chevron that points
                // right.
                g.drawLine(u, v, u + width, v + height / 2);
                g.drawLine(u, v + height, u + width, v + height / 2);
            }
            break;

            case 5: // <=
            {
                int vlow = (int) (12 * scale);
                int v = (dimension.height + vlow) / 2;
                if (showState && paintStateFill(g, dimension, painter, state)) {
                    showState = false;
                }
                // draw the underline
                g.setColor(clr);
                g.drawLine(u, v, u + width, v);
            }
            // no break here, because the "<" part of the code follows
            case 4: // "<"
            {
                int height = (int) (8 * scale);
                int v = (dimension.height - height) / 2;
                if (showState) {
                    paintStateFill(g, dimension, painter, state);
                }
                g.setColor(clr);
                // Mirror of the > chevron: both strokes start at the left end at mid-height.
                g.drawLine(u, v + height / 2, u + width, v);
                g.drawLine(u, v + height / 2, u + width, v + height);
            }
            break;
        }

        // Any other compare type draws no symbol but still gets its bars and wire.
        paintVerticalBars(g, dimension, painter, state, showState);
        // Hints are restored between the bars and the wire, so the wire is painted with the
        // caller's original hints.
        g2d.setRenderingHints(hints);
        paintHorizontalWire(g, dimension, painter, state, showState);

        g.setColor(originalColor);
    }
}
