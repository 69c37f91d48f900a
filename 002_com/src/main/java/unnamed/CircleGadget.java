/*
 * Draws a filled ellipse with an optional shadow and border in the editor, and emits a div plus a
 * module script that rebuilds it as a Circle object on the generated page. paint turns the
 * Graphics2D about the gadget's centre, draws the shadow, the fill and then the border, and turns
 * it back. The shadow is clipped so that only the part lying outside the ellipse is tinted.
 * appendScript copies the same border, shadow, colour and rotation settings to the script object
 * and subscribes it to Updater. The div id and the script's constructor argument must share the
 * same gadgetIndex.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageGenerator;
import com.renlalio.common.model.hmi.GadgetData;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

public class CircleGadget extends StrokedGadget
{
    protected CircleGadget(Point location, GadgetLibrary.GadgetType type)
    {
        super(location, type);

        userProperties.add(GadgetProperty.VISIBLE);
        userProperties.add(GadgetProperty.BACKGROUND_COLOR);
        userProperties.add(GadgetProperty.BORDER_COLOR);
        userProperties.add(GadgetProperty.BORDER_THICKNESS);
        userProperties.add(GadgetProperty.BORDER_STYLE);
        userProperties.add(GadgetProperty.INCLUDE_SHADOW);
        userProperties.add(GadgetProperty.GADGET_ROTATION);

        userProperties.add(GadgetProperty.WIDTH);
        userProperties.add(GadgetProperty.HEIGHT);

        userProperties.add(GadgetProperty.X_COORDINATE);
        userProperties.add(GadgetProperty.Y_COORDINATE);

        allowRotation = false;

        setDefaultSize(GadgetDefaults.CIRCLE.defaultSize);
        setMinimumSize(GadgetDefaults.CIRCLE.minimumSize);

        inputState = new TagDataTypeMap(DataArrayKind.BOOLEAN_IN, false);
        // The border defaults to black, so a new circle shows its outline unless the border style
        // is set to None.
        getGadgetData().setColorBorder(Color.BLACK);
    }

    @Override
    public TagDataTypeMap getTagSpec()
    {
        return inputState;
    }

    @Override
    public boolean accepts(int inputTagIndex)
    {
        return getTagSpec().containsType(inputTagIndex);
    }

    @Override
    public String[] getTagNames()
    {
        return tagNamesFor(getTagSpec());
    }

    @Override
    public void paint(Graphics2D g2d, Rectangle rect, double scale, boolean printing)
    {
        // remember current clip
        Shape clip = g2d.getClip();

        // The ellipse box starts one pixel up and left of rect, and its size is the configured
        // size times the scale, truncated to int. For example, a width of 50 at scale 1.5 gives
        // 75.
        GadgetData cfg = getGadgetData();

        // The angle is in degrees and is converted here, so 90 becomes π/2. When flagged is set,
        // the preview rotation is used instead of the configured rotation.
        double angle = Math.toRadians(flagged ? previewRotation : cfg.getGadgetRotation());
        Rectangle ownRect = new Rectangle(rect.x - 1, rect.y - 1, (int) (cfg.getWidth() * scale), (int) (cfg.getHeight() * scale));
        Shape shape = new Ellipse2D.Double(ownRect.x, ownRect.y, ownRect.width, ownRect.height);

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        if (!printing)
        {
            // Rotation is about the centre of rect, not of ownRect. It changes the shared
            // Graphics2D transform, so it must be undone at the end of this method; when printing,
            // no rotation is applied at all.
            g2d.rotate(angle, rect.x + rect.width / 2, rect.y + rect.height / 2);
        }

        // do we need to draw shadow?
        if (getGadgetData().getIncludeShadow())
        {
            // The shadow is black at 30% opacity and offset by 3 pixels, a distance that is not
            // multiplied by scale.
            Color normal = new Color(0, 0, 0, 0.3f);
            double off = 3;

            Shape shadow = new Ellipse2D.Double(ownRect.x + off, ownRect.y + off, ownRect.width, ownRect.height);
            Area area = new Area(shadow);
            // Removing the ellipse from the offset copy leaves only the crescent that shows
            // outside the circle, so the translucent shadow never darkens the fill area.
            area.subtract(new Area(shape));

            g2d.setClip(area);

            g2d.setColor(normal);
            g2d.fill(shadow);

            // The clip saved on entry is restored so that the fill and border are not limited to
            // the shadow crescent.
            g2d.setClip(clip);
        }

        // With no background colour the interior is left unfilled.
        if (cfg.getColorBackground() != null)
        {
            g2d.setColor(cfg.getColorBackground());
            g2d.fillOval(ownRect.x, ownRect.y, ownRect.width, ownRect.height);
        }

        // The border is skipped when its style is None or when no border colour is set.
        if (!cfg.getBorderStyle().equals("None") && cfg.getColorBorder() != null)
        {
            // The scaled thickness is used only to inset the inner oval of the Double style. With
            // width 100, thickness 5 and scale 1, the inner oval starts 5 pixels in and is 90
            // wide.
            int actualBorderThickness = (int) (cfg.getBorderThickness() * scale);
            g2d.setStroke(getStrokeDefault());
            g2d.setColor(cfg.getColorBorder());
            if (cfg.getBorderStyle().equals("Double"))
            {
                g2d.drawOval(ownRect.x, ownRect.y, ownRect.width, ownRect.height);
                g2d.drawOval(ownRect.x + actualBorderThickness, ownRect.y + actualBorderThickness, ownRect.width - 2 * actualBorderThickness, ownRect.height - 2 * actualBorderThickness);
            }
            else
            {
                g2d.drawOval(ownRect.x, ownRect.y, ownRect.width, ownRect.height);
            }
        }
        if (!printing)
        {
            // Reverses the earlier rotation so that later drawing on the same Graphics2D is not
            // turned; the stroke and colour set above are left as they are.
            g2d.rotate(-angle, rect.x + rect.width / 2, rect.y + rect.height / 2);
        }
    }

    @Override
    protected void appendScript(StringBuffer scriptBuffer, Rectangle2D.Double absoluteGadgetBounds, int gadgetIndex, Dimension canvas)
    {
        GadgetData cfg = getGadgetData();

        scriptBuffer.append("<script type=module>");
        scriptBuffer.append("import Updater from '../tagcode/common/updater.js';");
        scriptBuffer.append("import {Circle} from'../" + getJsObjectResource() + "';");

        scriptBuffer.append("let circle" + gadgetIndex + " = new Circle(" + "'circleDiv" + gadgetIndex + "', ");
       scriptBuffer.append (absoluteGadgetBounds.x + ", " + absoluteGadgetBounds.y + ", " + absoluteGadgetBounds.width + ", " + absoluteGadgetBounds.height + " );");

        scriptBuffer.append("circle" + gadgetIndex + ".hasShadow = " + cfg.getIncludeShadow() + ";");
        scriptBuffer.append("circle" + gadgetIndex + ".borderThickness = " + cfg.getBorderThickness() + ";");
        scriptBuffer.append("circle" + gadgetIndex + ".borderStyle = '" + cfg.getBorderStyle() + "';");

        // The colour assignments are written only when a colour is set, so an unset border or
        // background colour is simply absent from the script.
        if (cfg.getColorBorder() != null)
        {
            scriptBuffer.append("circle" + gadgetIndex + ".borderColor = " + wrapWith(cfg.getBorderColorInHEX(), "'") + ";");
        }
        if (cfg.getColorBackground() != null)
        {
            scriptBuffer.append("circle" + gadgetIndex + ".backgroundColor = " + wrapWith(cfg.getBackgroundColorInHEX(), "'") + ";");
        }


        HtmlPageGenerator.appendVisibilityCondition(scriptBuffer, this, "Circle", "circle", gadgetIndex);
        // Subscribes with a list holding one empty tag name.
        scriptBuffer.append("Updater.subscribe(circle" + gadgetIndex + ".callbackFunc, ['']);");
        scriptBuffer.append("circle" + gadgetIndex + ".render();");
        // The configured rotation is emitted after render(), in degrees as stored.
        scriptBuffer.append("circle" + gadgetIndex + ".rotate(" + cfg.getGadgetRotation() + ");");

        scriptBuffer.append("</script>");
    }

    @Override
    protected void appendDivs(StringBuffer htmlBuffer, int gadgetIndex, int z)
    {
        // The id must match the 'circleDiv' + index argument given to the Circle constructor in
        // appendScript.
        htmlBuffer.append("<div " + "id=\"" + "circleDiv" + gadgetIndex + "\" " + "class=\"" + "circle" + "\" " + "style='z-index: " + z + ";'>");
        htmlBuffer.append("</div>");
    }

    private TagDataTypeMap inputState;
}
