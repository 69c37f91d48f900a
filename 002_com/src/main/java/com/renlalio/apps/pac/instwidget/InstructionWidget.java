/*
 * A panel that renders a box-style instruction. It draws rung stubs with right-aligned labels on
 * the left, a rounded body, a title, and optionally its embedded Swing children painted inside the
 * body, with a comment block alongside. The expected order is setInstruction, then computeBaseSize
 * (which fills cachedSize, the value measureWidth and getCachedHeight return), then layoutRungs
 * (which fills rungYs for drawBody), then drawWidget. clearCachedSize forces the next
 * computeBaseSize to measure again. getGraphics returns whatever Graphics was injected through
 * setGraphics.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.grid.GridStyle;
import com.renlalio.apps.ui.ColorPalette;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class InstructionWidget extends JPanel implements InstructionPainter {

    protected AdcInstruction instruction;
    private String title;
    private boolean showTitle;
    private int titlePosition;
    /**
     * Y of each rung stub, indexed like the rung placements. It starts as a single rung at y=0
     * until layoutRungs runs.
     */
    private int rungYs[] = {0};
    private Graphics graphics;
    /**
     * Bound to this widget's current instruction field, so comment measurement always follows
     * setInstruction.
     */
    private final CommentBlock commentBlock = new InstructionCommentBlock();
    /**
     * Null until computeBaseSize runs. In the component branch it holds the height per rung rather
     * than the total height.
     */
    private Dimension cachedSize;

    /**
     * Walks the container tree and gives each JLabel the WidgetLabelUI. Clearing the label's font
     * makes it inherit its parent's font. Labels are not descended into, and a label that already
     * has that UI keeps its own font.
     */
    private static void applyLabelStyle(final Container container) {
        if (container instanceof JLabel) {
            final JLabel label = (JLabel) container;
            if (!(label.getUI() instanceof WidgetLabelUI)) {
                label.setUI(WidgetLabelUI.getInstance());
                label.setFont(null);
            }
        } else {
            for (Component c : container.getComponents()) {
                if (c instanceof Container)
                    applyLabelStyle((Container) c);
            }
        }
    }

    protected InstructionWidget(final String title) {
        // Not double buffered and not opaque, because the widget is painted onto the caller's
        // Graphics over the grid background.
        setDoubleBuffered(false);
        setOpaque(false);
        setFont(null);
        // The title must be non-null. It is stored uppercased.
        this.title = title.toUpperCase();
    }

    public void refreshLabelStyles() {
        applyLabelStyle(this);
    }

    public void setGraphics(Graphics graphics) {
        this.graphics = graphics;
    }

    public void clearCachedSize() {
        cachedSize = null;
    }

    @Override
    public Graphics getGraphics() {
        return graphics;
    }

    public void setInstruction(final AdcInstruction instruction) {
        this.instruction = instruction;
    }

    public AdcInstruction getInstruction() {
        return instruction;
    }

    public void setTitleLayout(boolean showTitle, final int titlePosition) {
        this.showTitle = showTitle;
        this.titlePosition = titlePosition;
    }

    public int layoutRungs(final int firstRow, final int[] rowHeights, final int[] rowYs, final int[] verticalGapHeights, final int subtractLast) {

        /* Compute the y position of each rung and return the total
        height of the rows. */
        int[] placement = instruction.getRungPlacements();
        // With no placements the instruction is laid out as a single rung on its first row.
        if (placement.length == 0)
            placement = new int[]{1};
        rungYs = new int[placement.length];

        int rowYcounter = 0;
        int rungIndex = 0;
        int rowgap;
        // Placements are 1-based row numbers in ascending order, and the last one gives the row
        // count. For example, {1,3} spans three rows starting at firstRow.
        int totalCount = getNumRows() + firstRow;
        for (int row = firstRow; row < totalCount; row++) {
            // The gap above the first row is not counted; later rows add their own gap.
            rowgap = row == firstRow ? 0 : verticalGapHeights[row];
            if (placement[rungIndex] == (row - firstRow) + 1) {
                // Worked example: firstRow 2, placements {1,3}, rowHeights 30/20/25, gaps of 5 and
                // rowYs of 15 with subtractLast 0. The rungs land at y=15 and y=55+15+5=75, and
                // the method returns 85.
                rungYs[rungIndex] = rowYcounter + rowYs[row] + rowgap - subtractLast;
                rungIndex++;
            }
            rowYcounter += rowHeights[row] + rowgap;
        }
        return rowYcounter - subtractLast;
    }

    public int getNumRows() {
        int[] r = instruction.getRungPlacements();
        if (r == null || r.length == 0)
            return 1;
        else
            return r[r.length - 1];
    }

    private int getRowHeight(final double scale) {
        // Instructions are 30 pixels tall before scaling
        return (int) (30 * scale);
    }

    private String getTitle() {
        if (instruction.isUsingStructure()) {
            final var p = instruction.getStructureName();
            // With structure tag Motor the title becomes "Motor - TITLE". With a null structure
            // name only the title is shown.
            return (p == null ? "" : (p.getTagName() + " - ")) + title;
        }
        return title;
    }

    public Dimension computeBaseSize(final Graphics g, final GridStyle style) {
        if (cachedSize == null) {
            final double scale = style.getScale();
            Font f = style.getDefaultStyle().font;
            final Font scaledFont = f.deriveFont((float) (f.getSize2D() * scale));
            final FontMetrics fontDims = g.getFontMetrics(scaledFont);

            final Font oldFont = getFont();
            // Sets the font only when it has changed, to avoid triggering layout work for an equal
            // font.
            if (oldFont == null || !oldFont.equals(scaledFont)) {
                setFont(scaledFont);
            }

            final int headerWidth = fontDims.stringWidth(getTitle());

            // Only focusable styles with embedded children are measured through Swing layout. All
            // other widgets take the fixed-size branch.
            if (getComponentCount() > 0 && style.isFocusable()) {
                getPreferredSize();

                try {
                    applyLayoutMode(style.isCentered());
                    applyLabelStyle(this);
                } catch (final Exception e) {
                    e.toString();
                }

                final var components = getFontComponents();
                if (components != null) {
                    for (final var component : components) {
                        // Pushes the scaled font down to the components the subclass lists, so
                        // their preferred sizes match the current scale.
                        if (!component.isFontSet() || !component.getFont().equals(scaledFont))
                            component.setFont(scaledFont);
                    }
                }

                Insets insets = computeInsets(g, style);

                // Clearing the preferred size and invalidating makes the layout recompute it with
                // the new fonts. The widened result is then pinned so it is at least as wide as
                // the title.
                setPreferredSize(null);
                invalidate();
                Dimension size = getPreferredSize();
                size.width = Math.max(size.width, headerWidth);
                setPreferredSize(size);

                int width = getLeftMargin(g, style) + size.width + insets.left + insets.right;
                // The height is at least one 30-pixel row at the current scale.
                int height = Math.max(getRowHeight(scale),
                        size.height + insets.top + insets.bottom);

                Dimension dims = new Dimension(width, height);

                // Height per rung, at least one text line
                int[] r = instruction.getRungPlacements();
                int hr = dims.height / Math.max(1, r.length);
                int w = dims.width;
                // Each rung gets an equal share of the height but at least one text line plus 4.
                // For a height of 90 over 3 placements with a 16-pixel font that is max(30, 20) =
                // 30.
                hr = Math.max(hr, fontDims.getHeight() + 4);
                cachedSize = new Dimension(w, hr);
            } else {
                // A zero preferred size leaves no area for embedded content. The width is the left
                // margin plus the title plus 7 pixels of padding.
                setPreferredSize(new Dimension(0, 0));
                int padding = 7;
                int width = getLeftMargin(g, style) + headerWidth + padding;
                int height = getRowHeight(scale);
                cachedSize = new Dimension(width, height);
            }
        }

        return cachedSize;
    }

    @Override
    public Dimension measureWidth(final Graphics g, final GridStyle style, int availableGridWidth) {
        // Returns the size from the last computeBaseSize call and ignores the available width.
        return cachedSize;
    }

    public int getCachedHeight() {
        return (int) cachedSize.getHeight();
    }

    public Rectangle getContentBounds(final Graphics g, final GridStyle style) {
        final Insets insets = computeInsets(g, style);
        Dimension size = getPreferredSize();
        // Embedded content starts right of the left margin and below the comment and top inset.
        // The comment height is the value from the last measureCommentHeight call.
        Rectangle rect = new Rectangle(
                getLeftMargin(g, style),
                getCommentHeight() + insets.top,
                size.width, size.height);
        return rect;
    }

    /**
     * Gets the scaled width of eight 'M' characters in the default font.
     */
    private int getCharWidth(final Graphics g, final GridStyle style) {
        final double scale = style.getScale();
        final Font f = style.getDefaultStyle().font;
        final FontMetrics metrics = g.getFontMetrics(f);
        return (int) (metrics.stringWidth("MMMMMMMM") * scale);
    }

    private int getLeftMargin(final Graphics g, final GridStyle style) {
        // Left margin is the label column plus the arrow room plus 2. For an 80-pixel label column
        // at scale 1 that is 80 + 11 + 2 = 93.
        return getCharWidth(g, style) + InstructionPainter.ArrowHelper.getArrowWidth(style)
                + 2;
    }

    private Insets computeInsets(final Graphics g, final GridStyle style) {
        final double scale = style.getScale();
        final Font f = style.getDefaultStyle().font;
        final FontMetrics metrics = g.getFontMetrics(f.deriveFont(f.getSize2D() * (float) scale));
        int border = 1 + (int) (2 * scale);
        // The border is 1 + 2*scale (4 at scale 1.5), and the top grows by one text line when the
        // title is shown. The left inset is 0 and the right inset is 4.
        return new Insets(border + (showTitle ? metrics.getHeight() : 0), 0, border, 4);
    }

    public int getRendererWidth(final Graphics g, final GridStyle style) {
        return commentBlock.measureCommentWidth(g, style);
    }

    /**
     * Also updates the height that getCommentHeight and getContentBounds return afterwards.
     */
    public int getRendererHeight(final Graphics g, final GridStyle style, int availableWidth) {
        return commentBlock.measureCommentHeight(g, style, availableWidth);
    }

    public int getCommentHeight() {
        return commentBlock.getHeight();
    }

    public void layoutRenderer(final Graphics g, final GridStyle style, Dimension availableSpace) {
        commentBlock.drawComment(g, style, availableSpace);
    }

    @Override
    public void drawWidget(final Graphics g, final GridStyle style, final Dimension availableSpace,
                           final boolean powered) {
        Dimension size;
        Rectangle bounds;

        if (getComponentCount() > 0 && style.isFocusable()) {
            size = getPreferredSize();
            if (size == null)
                return;
            Insets insets = computeInsets(g, style);
            // Overwrites the caller's Dimension width so the body fits the children's preferred
            // width plus insets and margin.
            availableSpace.width = getLeftMargin(g, style) + size.width + insets.left + insets.right;
            bounds = drawBody(g, style, availableSpace, powered, getLabels(), getLabelStates());
            if (powered) {
                // Children are painted only when powered, translated and clipped to the area
                // drawBody leaves below the title.
                Graphics childGraphics = g.create(bounds.x, bounds.y, size.width, size.height);
                paint(childGraphics);
                childGraphics.dispose();
            }
        } else
            bounds = drawBody(g, style, availableSpace, powered, getLabels(), getLabelStates());
    }

    protected void applyLayoutMode(final boolean useVerticalLayout) {

    }

    protected List<? extends JComponent> getFontComponents() {
        return null;
    }

    protected String[] getLabels() {
        return new String[]{"Enable"};
    }

    protected boolean[] getLabelStates() {
        return null;
    }

    private Rectangle drawBody(final Graphics g, final GridStyle style, Dimension availableSpace,
                               final boolean powered, final String rungLabels[], final boolean rungStates[]) {
        // Draws the box, the rung stubs with their labels and the title.
        // Returns the area left for embedded components.
        final double scale = style.getScale();
        int charWidth = getCharWidth(g, style);
        int margin = (int) (2 * scale);
        // Rounded box around the widget
        int rectWidth = availableSpace.width - charWidth;
        // The box is inset vertically by the margin on both sides and starts after the label
        // column.
        final int rectHeight = availableSpace.height - margin - margin;

        if (powered) {
            g.setColor(style.isGridVisible()
                    ? style.getInstructionColor(instruction)
                    : style.getBackgroundColor());
            g.fillRect(charWidth, margin, rectWidth, rectHeight);
            g.setColor(style.getWireColor());
        } else
            g.setColor(ColorPalette.brighten(style.getWireColor()));

        // Draw the rung stubs on the left
        for (final int rungY : rungYs) {
            g.drawLine(0, rungY, charWidth, rungY);
        }

        Graphics2D g2 = (Graphics2D) g;
        RenderingHints oldHints = g2.getRenderingHints();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        final int radius = (int) (5 * scale);
        // One pixel is subtracted from the width and height so the outline stays inside the filled
        // area.
        g2.draw(new RoundRectangle2D.Double(charWidth, margin, rectWidth - 1, rectHeight - 1, radius, radius));
        g.setColor(Color.black);

        // Arrows are placed on rung lines by index, so rungStates must not be longer than rungYs.
        if (powered && rungStates != null && rungStates.length > 0) {
            for (int i = 0; i < rungStates.length; i++) {
                if (rungStates[i]) {
                    InstructionPainter.ArrowHelper.drawArrow(g2, style, charWidth + 2, rungYs[i]);
                }
            }
        }

        g2.setRenderingHints(oldHints);

        final Font oldFont = g.getFont();
        final Font font = style.getDefaultStyle().font;
        g.setFont(font.deriveFont((float) (font.getSize2D() * scale)));
        final FontMetrics metrics = g.getFontMetrics();

        // Draw the rung labels
        final int textHeight = metrics.getHeight();
        if (powered) {
            int lineY;
            final int descent = metrics.getDescent();
            List<String> lines;
            int currentX;
            int lineCount;
            String line;
            if (rungLabels != null && rungLabels.length > 0) {
                for (int i = 0; i < rungLabels.length; i++) {
                    // Multi-line labels end on the rung line
                    lines = UiUtils.wrapText(rungLabels[i], charWidth, metrics);
                    lineCount = lines.size();
                    // The last wrapped line sits just above the stub. For 2 lines of 16 pixels, a
                    // descent of 4 and rungY 40, the baselines are 20 and 36.
                    lineY = rungYs[i] - descent - (textHeight * (lineCount - 1));
                    for (int j = 0; j < lineCount; j++) {
                        line = lines.get(j).trim();
                        // Lines are right-aligned 2 pixels before the box edge.
                        currentX = charWidth - metrics.stringWidth(line) - 2;
                        g.drawString(line, currentX, lineY);
                        lineY += textHeight;
                    }
                }
            }
        }

        // Instruction title
        int currentX = getLeftMargin(g, style) + 1;
        int titleY = margin;
        if (showTitle) {
            String line = getTitle();
            int baseline = metrics.getAscent();
            // Centres the title between the left margin and the right edge.
            int titleX = (availableSpace.width + currentX - metrics.stringWidth(line)) / 2;
            // A titlePosition of 1 puts the title at the top. Any other value centres its baseline
            // vertically.
            int titleBaseline = titlePosition == 1 ? margin + baseline : (availableSpace.height + baseline) / 2;
            if (powered)
                g.drawString(line, titleX, titleBaseline);
            titleY += textHeight;
        }

        // Restore the font
        g.setFont(oldFont);
        // The returned area starts right of the left margin, below the title line when one is
        // shown, and stops above the bottom margin.
        return new Rectangle(currentX, titleY, availableSpace.width - currentX,
                availableSpace.height - titleY - margin);
    }

    /**
     * Checks if an operand has a ui name to display.
     */
    protected boolean hasDisplayName(final AdcDataOperand op) {
        final String dn = getDisplayName(op);
        return dn != null && !dn.isEmpty();
    }

    /**
     * Gets an operand's friendly display name.
     */
    protected String getDisplayName(final AdcDataOperand op) {
        final AdcAbstractTag t = op == null ? null : op.getTag();
        if (t == null || t.isDeleted())
            return "";

        String display = t.getDisplayTagName();
        // Structure members drop the structure prefix. With structure Motor, "Motor.Speed" is
        // shown as "Speed".
        if (instruction.isUsingStructure()) {
            AdcDataOperand so = instruction.getStructureName();
            if (so != null) {
                final String prefix = so.getTagName() + ".";
                if (display.startsWith(prefix))
                    display = display.substring(prefix.length());
            }
        }

        return display;
    }

    public void reset() {
    }

    /**
     * Returns the object as an operand, or null if it is not one or is deleted.
     */
    protected AdcDataOperand asOperand(final Object derivedOperand) {
        if (derivedOperand instanceof AdcDataOperand) {
            AdcDataOperand dop = (AdcDataOperand) derivedOperand;
            // A deleted operand is treated the same as a non-operand.
            return dop.isDeleted() ? null : dop;
        }
        return null;
    }

    private class InstructionCommentBlock extends CommentBlock {

        @Override
        protected AdcInstruction getInstruction() {
            return instruction;
        }
    }
}
