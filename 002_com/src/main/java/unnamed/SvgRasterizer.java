/*
 * Rasterizes an SVG DOM with Batik. The constructor builds the graphics tree once, and each
 * renderImage call draws that tree into a new ARGB image. The caller's sizeFunction chooses which
 * bounds of the tree are fitted to the requested size.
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

public final class SvgRasterizer {

  private final GraphicsNode gvtRoot;
  private final SVGDocument svgDocument;

  public SvgRasterizer(SVGDocument svgDocument) {
    super();
    this.svgDocument = svgDocument;
    this.gvtRoot = buildGraphicsTree(svgDocument);
  }

  /**
   * Builds the tree with a default UserAgentAdapter and a fresh BridgeContext.
   */
  private static GraphicsNode buildGraphicsTree(SVGDocument svgDocument) {
    UserAgentAdapter userAgentAdapter = new UserAgentAdapter();
    BridgeContext bridgeContext = new BridgeContext(userAgentAdapter);
    GVTBuilder gvtBuilder = new GVTBuilder();
    return gvtBuilder.build(bridgeContext, svgDocument);
  }

  public Image renderImage(int width, int height, Function<GraphicsNode, Rectangle2D> sizeFunction) {
    Rectangle2D bounds = sizeFunction.apply(gvtRoot);

    // scale
    double scaleX;
    double scaleY;
    // A non-positive dimension is derived from the other one, keeping the aspect ratio. For
    // example, bounds 200x100 with width 0 and height 50 give scale 0.25 and width 50. At least
    // one dimension must be positive, or the image creation below gets an invalid size.
    if (width <= 0) {
      scaleX = scaleY = height / bounds.getHeight();
      width = (int) (scaleX * bounds.getWidth());
    } else if (height <= 0) {
      scaleX = scaleY = width / bounds.getWidth();
      height = (int) (scaleY * bounds.getHeight());
    } else {
      scaleX = width / bounds.getWidth();
      scaleY = height / bounds.getHeight();
    }

    // create an image to draw into
    BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g2d = (Graphics2D) bi.getGraphics();

    // scale and position correctly
    double translateX = 0;
    double translateY = 0;
    // Only a positive origin is shifted. For example, bounds x = 10 at scaleX 2 give translateX =
    // -20, which moves the left edge to 0.
    if (bounds.getX() > 0)
      translateX = -bounds.getX() * scaleX;
    if (bounds.getY() > 0)
      translateY = -bounds.getY() * scaleY;

    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
    g2d.setRenderingHint(RenderingHintsKeyExt.KEY_TRANSCODING, "Printing");

    // Maps x to scaleX * x + translateX, so the example above maps 10 to 0.
    g2d.transform(new AffineTransform(scaleX, 0, 0, scaleY, translateX, translateY));

    // render to the image
    gvtRoot.paint(g2d);
    // The Graphics context is disposed after painting; the returned image keeps the pixels.
    g2d.dispose();
    return bi;
  }
}
