/*
 * Places a busy spinner with an optional title on an HMI page. It draws itself in the editor from
 * its image, and emits a div plus a module script for the generated page. The script builds a
 * BusySpinner object on the div whose id appendDivs writes, sets its colours, text and bar mode,
 * and, when a status tag is selected, subscribes it to that tag through Updater. escapeJsString
 * keeps the title inside its single-quoted script literal.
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

public class BusySpinnerGadget extends GadgetBase
{

	protected BusySpinnerGadget(Point location, GadgetLibrary.GadgetType type)
	{
		super(location, type);

		userProperties.add(GadgetProperty.VISIBLE);
		userProperties.add(GadgetProperty.TITLE);
		userProperties.add(GadgetProperty.SPINNER_BARS);
		userProperties.add(GadgetProperty.FONT_COLOR);
		userProperties.add(GadgetProperty.FOREGROUND_COLOR);
		userProperties.add(GadgetProperty.LABEL_TEXT_POSITION);

		userProperties.add(GadgetProperty.WIDTH);
		userProperties.add(GadgetProperty.HEIGHT);

		userProperties.add(GadgetProperty.X_COORDINATE);
		userProperties.add(GadgetProperty.Y_COORDINATE);

		setDefaultSize(GadgetDefaults.INC_DEC.defaultSize);
		setMinimumSize(GadgetDefaults.INC_DEC.minimumSize);

		// Returned by getTagSpec, so both accepts and getTagNames work from this boolean-input
		// map.
		inputState = new TagDataTypeMap(DataArrayKind.BOOLEAN_IN, false);
		allowRotation = false;
		getGadgetData().setColorFont(Color.BLACK);
		getGadgetData().setColorForeground(Color.GRAY);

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
		paintImage(g2d, rect, scale, printing);
	}

	@Override
	protected void appendScript(StringBuffer scriptBuffer, Rectangle2D.Double absoluteGadgetBounds, int gadgetIndex, Dimension canvas)
	{
		GadgetData cfg = getGadgetData();
		scriptBuffer.append("<script type=module>");
		scriptBuffer.append("import Updater from '../tagcode/common/updater.js';");
		scriptBuffer.append("import {BusySpinner} from'../" + getJsObjectResource() + "';");

		// The id given here, 'busySpinner' + index, is the id that appendDivs writes for the same
		// index.
		scriptBuffer.append("let busySpinner" + gadgetIndex + " = new BusySpinner(" + "'busySpinner" + gadgetIndex + "', ");
		scriptBuffer.append (absoluteGadgetBounds.x + ", " + absoluteGadgetBounds.y + ", " + absoluteGadgetBounds.width + ", " + absoluteGadgetBounds.height + ");");
		scriptBuffer.append("busySpinner" + gadgetIndex + ".render();");
		scriptBuffer.append("busySpinner" + gadgetIndex + ".spinnerColor='" + cfg.getForegroundColorInHEX() + "';");
		scriptBuffer.append("busySpinner" + gadgetIndex + ".textContent='" + escapeJsString(cfg.getTitle()) + "';");
		scriptBuffer.append("busySpinner" + gadgetIndex + ".textColor='" + cfg.getFontColorInHEX() + "';");
		// Emits true only when the spinner-bar setting is exactly the string 1; any other value,
		// such as 2, emits false.
		scriptBuffer.append("busySpinner" + gadgetIndex + ".singleSpinner=" + (cfg.getSpinnerBar().equals("1")) + ";");


		if (hasForwardPage())
		{
			scriptBuffer.append("busySpinner" + gadgetIndex + ".setHyperlink('" + formatForURL(cfg.getForwardPageURL()) + ".html" + "', '" + cfg.getAction() + "', "
					+ cfg.getBehaviorPressTime() * 1000 + ");");
		}
        HtmlPageGenerator.appendLabelText(scriptBuffer, this, "busySpinner", gadgetIndex);

        HtmlPageGenerator.appendVisibilityCondition(scriptBuffer, this, "BusySpinner", "busySpinner", gadgetIndex);
		String[] tags;
		tags = getSelectedStatusTagList();
		// Only the first selected status tag is used, for both busyTag and the subscription. When
		// the list is null or empty, neither is emitted and the spinner gets no tag updates.
		if (tags != null && tags.length > 0)
		{
			scriptBuffer.append("busySpinner" + gadgetIndex + ".busyTag ='" + HtmlPageGenerator.encodeTagName(getSelectedStatusTagList()[0]) + "';");
			scriptBuffer.append("Updater.subscribe(busySpinner" + gadgetIndex + ".callbackFunc, ['" + HtmlPageGenerator.encodeTagName(getSelectedStatusTagList()[0]) + "']);");

		}
		scriptBuffer.append("</script>");
	}

	@Override
	protected void appendDivs(StringBuffer htmlBuffer, int gadgetIndex, int z)
	{
		htmlBuffer.append("<div " + "id=\"" + "busySpinner" + gadgetIndex + "\" " + "style='z-index: " + z + ";'>");
		htmlBuffer.append("</div>");
	}

	private static String escapeJsString(String s)
	{
		if (s == null)
		{
			// A null title yields the four-letter text null, which then appears as that word
			// inside the script literal.
			return String.valueOf(s);
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray())
		{
			if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&' || c == 0x2028 || c == 0x2029)
			{
				sb.append(String.format("\\u%04x", (int) c));
			}
			else
			{
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private TagDataTypeMap inputState;
}
