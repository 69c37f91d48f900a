/*
 * Rasterizes a Batik SVG document into an ARGB image. The GVT graphics node is built once in the
 * constructor. renderImage then scales that node to the requested size using a bounding box the
 * caller computes from the node.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.function.Function;

import org.apache.batik.bridge.BridgeContext;
import org.apache.batik.bridge.GVTBuilder;
import org.apache.batik.bridge.UserAgentAdapter;
import org.apache.batik.ext.awt.RenderingHintsKeyExt;
import org.apache.batik.gvt.GraphicsNode;
import org.w3c.dom.svg.SVGDocument;

public final class SvgRenderer {

    private final GraphicsNode graphicsNode;
    private final SVGDocument document;

    public SvgRenderer(SVGDocument document) {
        this.document = document;
        this.graphicsNode = buildGraphicsNode(this.document);
    }

    private static GraphicsNode buildGraphicsNode(SVGDocument document) {
        UserAgentAdapter userAgentAdapter = new UserAgentAdapter();
        BridgeContext bridgeContext = new BridgeContext(userAgentAdapter);
        return new GVTBuilder().build(bridgeContext, document);
    }

    public Image renderImage(
            int width,
            int height,
            final Function<GraphicsNode, Rectangle2D> boundingBoxCalculation) {

        // A width or height of zero or less keeps the aspect ratio by taking the scale from the
        // other dimension. For example, bounds 50×100 with height 200 give sx = sy = 2 and width
        // 100. When both are positive, the axes scale independently and may stretch.
        Rectangle2D bounds = boundingBoxCalculation.apply(this.graphicsNode);
        double sx, sy;

        if (width <= 0) {
            sx = sy = height / bounds.getHeight();
            width = (int) (sx * bounds.getWidth());
        } else if (height <= 0) {
            sx = sy = width / bounds.getWidth();
            height = (int) (sy * bounds.getHeight());
        } else {
            sx = width / bounds.getWidth();
            sy = height / bounds.getHeight();
        }

        double dx = 0.0, dy = 0.0;

        // Content whose bounds start at a positive offset is shifted to the image origin. Negative
        // offsets are left untouched.
        if (bounds.getX() > 0.0) {
            dx = -bounds.getX() * sx;
        }

        if (bounds.getY() > 0.0) {
            dy = -bounds.getY() * sy;
        }

        // ARGB keeps any area the drawing does not cover transparent.
        final BufferedImage bimg = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        final Graphics2D g2 = (Graphics2D) bimg.getGraphics();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2.setRenderingHint(RenderingHintsKeyExt.KEY_TRANSCODING, "Printing");
        g2.transform(new AffineTransform(sx, 0.0, 0.0, sy, dx, dy));
        this.graphicsNode.paint(g2);
        g2.dispose();
        return bimg;
    }

}
