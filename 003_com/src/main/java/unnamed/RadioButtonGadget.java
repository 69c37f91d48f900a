/*
 * Defines the editor gadget for a single radio option and the static exporter that writes every
 * radio group of a page into one module script. Each gadget only draws itself in the editor (a
 * circle plus its label) and reports a boolean input state model. Its per-gadget export hooks stay
 * empty. The page builder instead passes all radio gadgets, keyed by group, to
 * generateRadioScripts. That method emits one RadioButton per option, then one RadioGroup wrapping
 * the options of each group, and appends a matching placeholder div for every emitted id.
 */
package unnamed;

import com.renlalio.common.model.hmi.GadgetData;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageBuilder;

/**
 * Radio button gadget. The options of a group are exported together as one
 * RadioGroup by {@link #generateRadioScripts}.
 */
public class RadioButtonGadget extends Gadget {
    private DataOperandType stateModel;
    protected RadioButtonGadget(Point initialPosition, GadgetRegistry.GadgetType type) {
        super(initialPosition, type);

        supportedProperties.add(GadgetProperty.WRITE_TAGS);
        supportedProperties.add(GadgetProperty.VISIBLE);
        supportedProperties.add(GadgetProperty.TOUCHABLE);
        supportedProperties.add(GadgetProperty.WIDTH);
        supportedProperties.add(GadgetProperty.HEIGHT);
        supportedProperties.add(GadgetProperty.X_COORDINATE);
        supportedProperties.add(GadgetProperty.Y_COORDINATE);
        supportedProperties.add(GadgetProperty.WIDGET_GROUP);
        supportedProperties.add(GadgetProperty.LABEL_TEXT);
        supportedProperties.add(GadgetProperty.FONT_SIZE_HANDLING);
        supportedProperties.add(GadgetProperty.FONT_NAME);
        supportedProperties.add(GadgetProperty.FONT_COLOR);
        supportedProperties.add(GadgetProperty.AUDIBILITY);

        // Uses the fixed radio-switch default and minimum sizes, and turns off resizing so those
        // proportions are kept.
        applySize(GadgetSize.RADIO_SWITCH.defaultSize);
        setMinimumSize(GadgetSize.RADIO_SWITCH.minimumSize);
        resizable = false;
        GadgetData props = this.getData();
        props.setColorFont(Color.BLACK);
        properties.setLabel("Option Text");
        // When any radio button groups are already defined, the new option is put into the last
        // one in that list; with an empty list no group selection is set here.
        if(properties.getRadioButtonGroups().size() > 0){
            properties.setRadioButtonSelection(properties.getRadioButtonGroups().get(properties.getRadioButtonGroups().size()-1));
        }
        // A single boolean input, so isInputActive and getStateNames both derive from this one
        // model.
        stateModel = new DataOperandType(DataOperandKind.BOOLEAN_IN, false);
    }

    @Override
    public DataOperandType getStateModel() {
        return stateModel;
    }

    @Override
    public boolean isInputActive(int index) {
        return getStateModel().supportsIndex(index);
    }

    @Override
    public String [] getStateNames() {
        return collectNames(getStateModel());
    }

    @Override
    public double getVerticalOffset() {
        return -8;
    }

    @Override
    public void paintGadget(Graphics2D g, Rectangle bounds, double zoom, boolean asThumb) {
        // Margin in pixels above and below the circle; the circle's diameter is the bounds height
        // minus twice this gap.
        final int diamGap = 5;
        GadgetData props = this.getData();
        Color temp = g.getColor();
        RenderingHints rh = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHints(rh);
        double fontSize;
        if(props.isAutoFontSize()){
            fontSize = scaleFontSize(zoom);
        }else{
            fontSize = props.getFontSize() * zoom;
        }
        // The scaled size is truncated to an int point size, for example 13.8 becomes 13.
        Font font = new Font(this.getData().getFontName(), Font.PLAIN, (int) (float) fontSize);
        g.setColor(Color.BLACK);
        BasicStroke str2 = new BasicStroke(2);
        g.setStroke(str2);
        // For a 30 px high bounds the circle is 20 px wide, drawn at (x, y+5), so it is vertically
        // centred.
        g.drawOval(bounds.x, bounds.y+diamGap, bounds.height-(2*diamGap), bounds.height-(2*diamGap));
        g.setColor(props.getColorFont());
        g.setFont(font);
        // Text height in the current font is used to centre the label's baseline on the bounds'
        // middle row.
        int heightWidth = (int) g.getFontMetrics().getStringBounds(props.getLabel(), g).getHeight();
        // The label starts just right of the circle: with height 30 it starts at x+32, and its
        // baseline is y + 15 + textHeight/2 - 5.
        g.drawString(props.getLabel(), bounds.x+bounds.height-diamGap+7,  bounds.y+bounds.height/ 2 + heightWidth/2 -5);
        // Restores the caller's colour; the stroke, font and rendering hints changed above are not
        // restored.
        g.setColor(temp);
    }

    /**
     * Intentionally emits nothing; radio options are written only through generateRadioScripts.
     */
    @Override
    protected void appendScript(StringBuffer jsCode, Rectangle2D.Double rect, int i, Dimension canvasSize) {

    }
    @Override
    protected void appendHtmlDiv(StringBuffer body, int id, int i) {

    }

    /**
     * generates script tags for radiobutton gadgets, one RadioGroup per group
     * @param radios the radiobutton gadgets, grouped by their radio group
     * @param distinctGroups unfiltered list of all gadgets (for z-value computation of the radiobutton gadgets)
     * @param sb script section of page
     * @param divs body section of page
     * @param pageArea area of the page for position computation
     * @param i is used to prevent id duplicates
     */
    public static void generateRadioScripts(HashMap<String, ArrayList<Gadget>> radios, ArrayList<Gadget>distinctGroups, StringBuffer sb, StringBuffer divs, Rectangle pageArea,int i){
        // Running id counter: each option and each group consumes one value, keeping every emitted
        // variable and div id unique on the page.
        int index = i;
        Set<String> keys = radios.keySet();
        sb.append("<script type=module>");
        sb.append("import Updater from '../tagcode/common/updater.js';");
        // The map must hold at least one group with at least one gadget, or iterator().next() or
        // get(0) throws. The first gadget's page path serves as the import path for the whole
        // script.
        Gadget tmp = radios.get(keys.iterator().next()).get(0);
        sb.append("import {RadioButton} from'../"+tmp.getPagePath()+"';");
        sb.append("import {RadioGroup} from'../"+tmp.getPagePath()+"';");
        for(String s : keys){
            ArrayList<Gadget> radioArray = radios.get(s);
            String [] groupMembers = new String[radioArray.size()];
            int arrayIndex = 0;
            for(Gadget g : radioArray){
                // Position and size become percentages of the page area, rounded to three
                // decimals; for example bounds x 150 on a page at x 50 with width 400 gives 25.0.
                double x = HtmlPageBuilder.roundTo((double) (g.getBounds().x - pageArea.x) / pageArea.width * 100, 3);
                double y = HtmlPageBuilder.roundTo((double) (g.getBounds().y - pageArea.y) / pageArea.height * 100, 3);
                double width = HtmlPageBuilder.roundTo((double) g.getBounds().width / pageArea.width * 100, 3);
                double height = HtmlPageBuilder.roundTo((double) g.getBounds().height / pageArea.height * 100, 3);
                sb.append("let tagValueMap" + index + " = new Map ([");
                HtmlPageBuilder.appendTagValues(sb, g, false, 1);
                sb.append("]);");
                String name = "radioOption" + index;
                groupMembers[arrayIndex] = name;
                GadgetData props = g.getData();
                // The element id is the group selection name followed by the counter, and it must
                // equal the div id appended further down so the script finds its element.
                sb.append("let " + name + " = new RadioButton ('" + props.getRadioButtonSelection() + index + "', " + x + ", " + y + ", " + width + ", " + height + ", " +g.toPixels(pageArea.height)+", '"+props.getLabel()+"', true, '"+g.properties.getFontName()+"', '"+ g.properties.getFontColorInHEX()+"');");
                sb.append(name + ".tagValueMap = tagValueMap" + index + ";");
                sb.append(name + ".behavior = '" + g.properties.getBehaviorOption() + "';");
                sb.append(name + ".beep = " +g.properties.getAudibiltyOption() + ";");
                sb.append("let enObject"+name+" = {");
                sb.append("\tenable:RadioButton.ENABLE_OPERATOR." + props.getEnabled() + ", ");
                sb.append("    negation:"+ (g.isEnableNegated() ? "true" : "false") +",  ");
                sb.append("\ttags:['" + HtmlPageBuilder.toJsTagName(props.getEnableByTag()) + "'], ");
                sb.append("\ttopValue:" + props.getEnableUpperLimit() + ", ");
                sb.append("\tbottomValue : " + props.getEnableLowerLimit() + "};");
                sb.append(name + ".setEnableCondition(enObject"+name+");");
                sb.append("let confObject"+name+" = {");
                sb.append("\tvisibility:RadioButton.VISIBILITY_OPERATOR." + props.getVisibility() + ", ");
                sb.append("    negation:"+ (g.isVisibilityNegated() ? "true" : "false") +",  ");
                sb.append("\ttags:['" + HtmlPageBuilder.toJsTagName(props.getVisibleByTag()) + "'], ");
                sb.append("\tstillAccessible:" + props.isAccessibleWhileInvisible() + ", ");
                sb.append("\ttopValue:" + props.getVisibilityUpperLimit() + ", ");
                sb.append("\tbottomValue : " + props.getVisibilityLowerLimit() + "};");
                sb.append(name + ".setVisibilityCondition(confObject"+name+");");

                // Placeholder div with the same id that was passed to the RadioButton constructor.
                divs.append("<div id=\""+props.getRadioButtonSelection() + index+ "\"></div>");

                String[] addresses = g.getWriteTags();
                // Only the first write tag is used. The option subscribes to updates of that tag
                // and also writes to it; without write tags it gets neither.
                if(addresses != null && addresses.length > 0) {
                    sb.append("Updater.subscribe(" + name + "._callbackFunc, ['" + HtmlPageBuilder.toJsTagName(addresses[0]) + "']);\t");
                    sb.append(name + ".writeTag = '" + HtmlPageBuilder.toJsTagName(addresses[0]) + "';");
                }
                arrayIndex++;
                index++;
            }
            // Arrays.toString yields text like [radioOption3, radioOption4], which in the script
            // is an array of the option variables. The counter has already moved past the last
            // option, so the group takes the next free id.
            sb.append("let radioArray" + index + " = " +Arrays.toString(groupMembers)  +";");
            // The group is constructed with zero position and size.
            sb.append("let name"+index+" = new RadioGroup('rbgr" + index + "', 0, 0, 0, 0, radioArray"+index+");");
            // The z-index is the index of the first exported gadget within distinctGroups, or -1
            // if it is not in that list.
            divs.append("<div id=\"rbgr" + index +"\" style='z-index: " + distinctGroups.indexOf(tmp) + ";'></div>");
            // With i = 3 and one group of two options: the options become radioOption3 and
            // radioOption4, the group becomes rbgr5, and the next group starts at 6.
            index++;
        }
        sb.append("</script>");
    }
}
