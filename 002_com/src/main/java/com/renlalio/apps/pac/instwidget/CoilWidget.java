/*
 * Draws a coil element: a horizontal lead-in wire, two facing arcs that form the coil body, an
 * optional arrow, and a centred label. The cell width is the lead-in width plus the body width,
 * and measureWidth widens it when the comment or an operand needs more room. setInstruction
 * records the one-shot flag that drawWidget later reads. As a result, the arrow appears only after
 * a OneShot instruction has been set and only while the element is powered.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.grid.GridStyle;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Base class for ALD coil-like elements.
 */
public abstract class CoilWidget extends AbstractInstructionWidget {

    private String label;
    /**
     * Set in setInstruction from OneShot instructions. drawWidget adds the arrow only when this
     * flag and powered are both true.
     */
    private boolean oneShot;

    public CoilWidget(final String label) {
        // The label must be non-null. It is stored uppercased, so the drawn text is always in
        // capitals.
        this.label = label.toUpperCase();
    }

    @Override
    public void setInstruction(final AdcInstruction instruction) {
        super.setInstruction(instruction);
        // An instruction of any other type leaves the flag at its previous value.
        if (instruction instanceof AdcInstruction.OneShot)
            this.oneShot = ((AdcInstruction.OneShot) instruction).getOneShot();
    }

    /**
     * Width of the lead-in wire to the left of the coil. At scale 1.5 it is 96 pixels, and the
     * coil's left arc starts at that x.
     */
    protected int scaledWidth(final double scale) {
        return (int) (64 * scale);
    }

    private int getBodyWidth(final Graphics g, final GridStyle style) {
        return (int) (72 * style.getScale());
    }

    @Override
    public Dimension computeBaseSize(final Graphics g, final GridStyle style) {
        Dimension dim = super.computeBaseSize(g, style);
        // The width is replaced rather than added to. At scale 1 it is lead-in plus body, 64 + 72
        // = 136, while the height still comes from the superclass.
        dim.width = getBodyWidth(g, style) + scaledWidth(style.getScale());
        return dim;
    }

    @Override
    public Dimension measureWidth(final Graphics g, final GridStyle style, int availableGridWidth) {
        final Dimension gridDim = computeBaseSize(g, style);
        final int commentWidth = getRendererWidth(g, style);
        final int operandWidth = measureOperandWidth(g, style);
        // The widest of the three measurements wins, so a long comment or operand widens the cell
        // beyond the drawn coil.
        gridDim.width = Math.max(gridDim.width, Math.max(commentWidth, operandWidth));
        return gridDim;
    }

    @Override
    public Dimension getOperandSize(final Graphics g, final GridStyle style, final Dimension boundingSize) {
        final Dimension orig = super.getOperandSize(g, style, new Dimension(boundingSize.width, boundingSize.height));
        return new Dimension(orig.width, orig.height);
    }

    @Override
    public void paintHorizontalWire(Graphics g, Dimension size, GridStyle style, Boolean state, boolean powered) {
        final int minusMargin = scaledWidth(style.getScale());
        final int wireHeight = size.height / 2;
        g.setColor(getStateColor(style, state, powered));
        // Only the lead-in is drawn, from x=0 to the coil's left arc; no wire is drawn to the
        // right of the coil.
        g.drawLine(0, wireHeight, minusMargin, wireHeight);
    }

    @Override
    public void drawWidget(final Graphics g, final GridStyle style,
                           final Dimension allocatedSize, final boolean powered) {
        final Color oldColor = g.getColor();
        final double scale = style.getScale();
        final Boolean bv = getBooleanValue();

        // The state fill is painted first so that the wire and the arcs are drawn on top of it.
        if (powered)
            paintStateFill(g, allocatedSize, style, bv);
        paintHorizontalWire(g, allocatedSize, style, bv, powered);

        /* The coil. */
        final int arcWidth = (int) (8 * scale);
        final int arcHeight = allocatedSize.height / 2;
        final int coilLeft = scaledWidth(scale);
        final int coilHeight = arcHeight;
        // Centres the half-height coil vertically. For a 40-pixel cell the coil is 20 high and
        // starts at y=10.
        final int coilTop = (allocatedSize.height - coilHeight) / 2;
        final int coilWidth = getBodyWidth(g, style);
        final Font f = style.getDefaultStyle().font;
        final Font labelFont = f.deriveFont(f.getSize2D() * (float) style.getScale());
        final FontMetrics metrics = g.getFontMetrics(labelFont);

        final Graphics2D g2 = (Graphics2D) g;
        final RenderingHints oldHints = g2.getRenderingHints();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(getWireStateColor(style, bv, powered));

        // Starting at 110 degrees and sweeping 140 traces the left side of the narrow ellipse,
        // bulging leftward. The next call sweeps -140 from 70 to trace the mirrored right side,
        // which together give the "( )" shape.
        g2.drawArc(coilLeft, coilTop, arcWidth, coilHeight, 110, 140);
        g2.drawArc(coilLeft + coilWidth - arcWidth, coilTop, arcWidth,
                coilHeight, 70, -140);
        g2.setColor(Color.black);
        if (oneShot && powered)
            InstructionPainter.ArrowHelper.drawArrow(g2, style, coilLeft + (arcWidth * 2 / 3), allocatedSize.height / 2);
        g2.setRenderingHints(oldHints);

        /* The label. */
        if (powered) {
            final Font oldFont = g.getFont();
            final int textWidth = metrics.stringWidth(label);
            // Adding the ascent and subtracting the descent before halving places the glyphs'
            // visual middle on the cell's middle.
            final int textTop = (allocatedSize.height + metrics.getAscent() - metrics.getDescent()) / 2;
            // Centres the text across the body width, then shifts it one pixel to the right.
            final int textLeft = coilLeft + (coilWidth - textWidth) / 2 + 1;
            g.setFont(labelFont);
            g.drawString(label, textLeft, textTop);
            g.setFont(oldFont);
        }

        g.setColor(oldColor);
    }
}
