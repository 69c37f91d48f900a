/*
 * Places a hamburger-style navigation menu on an HMI page, both in the editor and in the generated
 * HTML page. The constructor registers the editable properties, the size limits, a boolean input
 * tag map and the default active and inactive colours. In the editor, paint draws the gadget from
 * its image; for the page, appendDivs writes an empty div and appendScript writes a module script
 * that builds a BurgerNav object on that div by its id. Both emit methods must be given the same
 * gadgetIndex, so that the script's 'burgerNavDiv' + index id finds the div.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageGenerator;
import com.renlalio.common.model.hmi.GadgetData;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public class BurgerNavGadget extends GadgetBase
{
    protected BurgerNavGadget(Point location, GadgetLibrary.GadgetType type)
    {
        super(location, type);

        userProperties.add(GadgetProperty.VISIBLE);

        userProperties.add(GadgetProperty.TOUCHABLE);
        userProperties.add(GadgetProperty.FONT_NAME);
        userProperties.add(GadgetProperty.FONT_SIZE_HANDLING);
        userProperties.add(GadgetProperty.HORIZ_FONT_ALIGNMENT);

        userProperties.add(GadgetProperty.WIDTH);
        userProperties.add(GadgetProperty.HEIGHT);

        userProperties.add(GadgetProperty.X_COORDINATE);
        userProperties.add(GadgetProperty.Y_COORDINATE);

        userProperties.add(GadgetProperty.ACTIVE_PAGE_SETTINGS);
        userProperties.add(GadgetProperty.INACTIVE_PAGE_SETTINGS);
        userProperties.add(GadgetProperty.NAVIGATION_LINKS);

        setDefaultSize(GadgetDefaults.BURGER_NAV.defaultSize);
        setMinimumSize(GadgetDefaults.BURGER_NAV.minimumSize);

        // Kept in a field and returned by getTagSpec, so getTagNames lists the names that this
        // boolean-input map yields.
        inputState = new TagDataTypeMap(DataArrayKind.BOOLEAN_IN, false);
        allowRotation = false;
        // The current-page colour set here is the value that appendScript later emits as
        // activeFontColor.
        getGadgetData().setColorCurrentPage(new Color(0,205,0));
        getGadgetData().setInactiveColorFont(new Color(0,0,0));
        getGadgetData().setActiveBGColor(new Color(255,255,255));
        getGadgetData().setInactiveBGColor(new Color(217,217,217));

    }

    @Override
    public TagDataTypeMap getTagSpec()
    {
        return inputState;
    }

    @Override
    public boolean accepts(int inputTagIndex)
    {
        // Checks the index against a newly built boolean-input map instead of the inputState
        // field, so its answer matches getTagSpec only while that field keeps its constructor
        // value.
        return new TagDataTypeMap(DataArrayKind.BOOLEAN_IN, false).containsType(inputTagIndex);
    }

    @Override
    public double getFontOffset()
    {
        return -12;
    }

    @Override
    public String[] getTagNames()
    {
        return tagNamesFor(getTagSpec());
    }

    @Override
    public void paint(Graphics2D g2d, Rectangle rect, double scale, boolean printing)
    {
        paintImage(g2d, rect, scale, printing);
    }

    @Override
    protected void appendScript(StringBuffer scriptBuffer, Rectangle2D.Double absoluteGadgetBounds, int gadgetIndex, Dimension canvas)
    {

        GadgetData cfg = getGadgetData();
        // Statements are appended with no line breaks, so each must end in a semicolon. The
        // gadgetIndex suffix on linkMap and burgerNav keeps the variables of several menus on one
        // page apart.
        scriptBuffer.append("<script type=module>");
        scriptBuffer.append("import Updater from '../tagcode/common/updater.js';");
        scriptBuffer.append("import {BurgerNav} from'../" + getJsObjectResource() + "';");
        scriptBuffer.append("let linkMap" + gadgetIndex + " = {");
        // HtmlPageGenerator writes the configured navigation links as the body of the object
        // literal, which is then assigned to the menu's linkMap.
        HtmlPageGenerator.appendPageLinks(scriptBuffer, getNavigationLinks());
        scriptBuffer.append("};");
        scriptBuffer.append("let burgerNav" + gadgetIndex + " = new BurgerNav(" + "'burgerNavDiv" + gadgetIndex + "', ");
        scriptBuffer.append (absoluteGadgetBounds.x + ", " + absoluteGadgetBounds.y + ", " + absoluteGadgetBounds.width + ", " + absoluteGadgetBounds.height + ");");
        scriptBuffer.append("burgerNav" + gadgetIndex + ".linkMap = linkMap" + gadgetIndex + ";");
        scriptBuffer.append("burgerNav" + gadgetIndex + ".fontName='" + cfg.getFontName() + "';");
        // The font size is derived from the canvas height by getFontPercent rather than taken from
        // a fixed size.
        scriptBuffer.append("burgerNav" + gadgetIndex + ".fontSize = " + getFontPercent(canvas.height)+";");
        scriptBuffer.append("burgerNav" + gadgetIndex + ".activeBgColor = '" + cfg.getActiveBGColorInHEX() + "';");
        scriptBuffer.append("burgerNav" + gadgetIndex + ".activeFontColor = '" + cfg.getCurrentPageColorInHEX() + "';");
        scriptBuffer.append("burgerNav" + gadgetIndex + ".inactiveBgColor = '" + cfg.getInactiveBGColorInHEX() + "';");
        scriptBuffer.append("burgerNav" + gadgetIndex + ".inactiveFontColor = '" + cfg.getInactiveFontColorInHEX() + "';");
        scriptBuffer.append("burgerNav" + gadgetIndex + ".horizontalAlign='" + cfg.getHorizFontAlignment() + "';");

        if (hasForwardPage())
        {
            // The press time is multiplied by 1000 before it is written, so a configured value of
            // 2 appears in the script as 2000.
            scriptBuffer.append("burgerNav" + gadgetIndex + ".setHyperlink('" + formatForURL(cfg.getForwardPageURL()) + ".html" + "', '" + cfg.getAction() + "', "
                    + cfg.getBehaviorPressTime() * 1000 + ");");
        }

        // The visibility condition is appended before render(), and the label text after it.
        HtmlPageGenerator.appendVisibilityCondition(scriptBuffer, this, "BurgerNav", "burgerNav", gadgetIndex);

        scriptBuffer.append("burgerNav" + gadgetIndex + ".render();");
        HtmlPageGenerator.appendLabelText(scriptBuffer, this, "burgerNav", gadgetIndex);

        scriptBuffer.append("</script>");

    }

    @Override
    protected void appendDivs(StringBuffer htmlBuffer, int gadgetIndex, int z)
    {

        // This id must equal the first argument passed to the BurgerNav constructor in
        // appendScript, or the script cannot find its container.
        htmlBuffer.append("<div " + "class=\"" + "burgerClass" + "\" " + "id=\"" + "burgerNavDiv" + gadgetIndex + "\" " + "style='" + "z-index: " + z + ";'></div>");

    }

    private TagDataTypeMap inputState;

}
