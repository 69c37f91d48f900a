/*
 * Builds one standalone HTML page for an HMI panel from the panel state handed to the shared
 * builder, then writes it under the HMI pages folder in a subfolder for the page's group.
 * generatePage writes the head (scaling mode, stylesheets, scripts, canvas CSS), asks each visible
 * gadget to write its own markup and script into two buffers, adds the radio button groups, and
 * stores the group number and timeout in session storage. The static append helpers write
 * JavaScript fragments that gadget code can paste into its scripts, and all tag names pass through
 * toJsTagName. setContent must be called before generatePage, because both generatePage and
 * writePageFile read the stored panel state.
 */
package com.renlalio.apps.pac.desktop.htmleditor;

import com.renlalio.apps.util.ListUtils;
import com.renlalio.apps.util.TextUtils;
import com.renlalio.common.model.hmi.GadgetData;
import com.renlalio.common.model.hmi.HMI;
import com.renlalio.common.model.plc.hmi.HmiModule;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import unnamed.TagUtils;
import unnamed.AppLogger;
import unnamed.GadgetBase;
import unnamed.RadioButtonGadget;

public class HtmlPageBuilder
{
	/**
	 * Shared builder, created lazily on the first getInstance call and reused afterwards.
	 */
	static HtmlPageBuilder instance = null;

	/**
	 * Panel state read by generatePage and writePageFile; it stays null until setContent is
	 * called.
	 */
	HTMLEditorContent.PanelState p;

	private HtmlPageBuilder()
	{

	}

	protected static HtmlPageBuilder getInstance()
	{
		if (instance == null)
		{
			instance = new HtmlPageBuilder();
		}
		return instance;
	}

	protected void setContent(HTMLEditorContent.PanelState p)
	{
		this.p = p;
	}


	public static void appendLabel(StringBuffer sbLabel, GadgetBase g, String objName, int index)
	{
		// A label call is written only for a non-empty label, so gadgets without a label get no
		// setLabelText call at all.
		if (g.getData().getLabel() != null && !g.getData().getLabel().equals(""))
		{
			sbLabel.append(objName + index + ".setLabelText('" + g.getData().getLabel().replace("\\", "\\\\").replace("'", "\\'") + "', '" + g.getData().getTextPosition().toUpperCase() + "');");
		}
	}

	public static void appendColoredOptions(StringBuffer sb, String[] options)
	{
		if (options != null)
		{
			for (int i = 0; i < options.length; i++)
			{
				// Each option gets a random colour: Color(int) keeps the low 24 bits as RGB, so
				// the value always formats to exactly six hex digits.
				Color rColor1 = new Color((int) (Math.random() * 0x1000000));
				// Colour is written as lowercase #rrggbb
				String formatted = String.format("#%02x%02x%02x", rColor1.getRed(), rColor1.getGreen(), rColor1.getBlue());

				// Each entry has the form ["jsTagName", ["#rrggbb", "original name"]], so the page
				// can map a converted tag back to its colour and its original text.
				sb.append("[\"" + toJsTagName(options[i]) + "\", [\"" + formatted + "\", \"" + options[i] + "\"]]");
				// A comma goes between entries but not after the last one, so the result can be
				// placed inside an array literal.
				if (i + 1 != options.length)
					sb.append(",");
			}

		}
	}

	public static void appendMapOrEmpty(StringBuffer sb, String[] options, String colors)
	{
		// Only the first option is used; a null or empty array yields an empty array literal
		// instead of a Map.
		if (options != null && (options.length > 0))
		{
			appendMap(sb, options[0], colors);
		} else
		{
			sb.append(" [];");
		}

	}

	public static void appendMap(StringBuffer sb, String name, String colors)
	{
		sb.append(" new Map ([");
		// colors is inserted as written, so the caller must pass a valid JavaScript array body.
		sb.append("[\"" + toJsTagName(name) + "\", [" + colors + "]]");
		sb.append("]);");
	}

	public static void appendTagValues(StringBuffer sb, GadgetBase g, boolean twoTagValues, int tagIndex)
	{
		String[] tags = null;
		g.getOffTags();
		// tagIndex picks the tag list: 1 means on tags, 2 off tags, 3 value tags; any other value
		// leaves tags null and nothing is appended.
		switch (tagIndex)
		{
		case 1:
			tags = g.getOnTags();
			break;
		case 2:
			tags = g.getOffTags();
			break;
		case 3:
			tags = g.getValueTags();
			break;
		default:
			break;
		}

		if (tags != null)
		{
			for (int i = 0; i < tags.length; i++)
			{
				AdcAbstractTag tag = TagUtils.findTag(tags[i]);
				// Tags that are neither boolean nor numeric keep the default on value 1 and off
				// value 0.
				Number onVal = 1;
				Number offVal = 0;
				if (tag != null)
				{
					if (TagUtils.isBoolean(tag))
					{
						// Boolean tags get the configured values rounded to whole numbers, for
						// example an on value of 0.6 becomes 1.
						onVal = Math.round(g.getData().getOnValue().floatValue());
						offVal = Math.round(g.getData().getOffValue().floatValue());
					} else if (TagUtils.isNumeric(tag))
					{
						onVal = g.getData().getOnValue();
						offVal = g.getData().getOffValue();
					}

					// Pulse entries apply only to the on-tag list and write the pulse time first:
					// pulse-on gives [time, off, on], pulse-off reverses them to [time, on, off].
					if (tagIndex == 1 && GadgetBase.PULSE_ON_ACTION.equals(g.getData().getAction()))
					{
						sb.append("[\"" + toBracketNotation(tag.getSystemId()) + "\", [\"" + g.state.getPulseTime() + "\", \"" + offVal + "\", \"" + onVal + "\"]]");
					} else if (tagIndex == 1 && GadgetBase.PULSE_OFF_ACTION.equals(g.getData().getAction()))
					{
						sb.append("[\"" + toBracketNotation(tag.getSystemId()) + "\", [\"" + g.state.getPulseTime() + "\", \"" + onVal + "\", \"" + offVal + "\"]]");
					} else if (twoTagValues)
					{
						sb.append("[\"" + toBracketNotation(tag.getSystemId()) + "\", [\"" + onVal + "\", \"" + offVal + "\"]]");
					} else
						sb.append("[\"" + toBracketNotation(tag.getSystemId()) + "\", [\"" + onVal + "\"]]");
					// The separator is written only when a tag was found, so tags that cannot be
					// resolved leave no entry.
					if (i + 1 != tags.length)
						sb.append(",");
				}
			}
		}
	}

	private static String toBracketNotation(String tag)
	{
		// Parentheses become brackets; when a second "(" follows the first, "[0]" is inserted
		// before it, so "A(1)" becomes "A[1]" and "A(1)(2)" becomes "A[0][1][2]".
		int start = tag.indexOf("(");
		if (start >= 0)
		{
			int end = tag.substring(start + 1).indexOf("(");
			String s2 = tag.substring(0, start) + (end < 0 ? "" : "[0]") + tag.substring(start);
			tag = s2.replaceAll("\\(", "[").replaceAll("\\)", "]");
		}
		return tag;
	}

	public static String toJsTagName(String tag)
	{
		// Null or empty names return "" without calling DataTypeFactory.
		if (tag == null || "".equals(tag))
		{
			return "";
		}
		// The name is first turned into a system id and then into bracket notation, the form every
		// helper here writes into page scripts.
		String sysId = TagUtils.toSystemId(tag);
		return toBracketNotation(sysId);
	}

	public static void appendEnableCondition(StringBuffer sb, GadgetBase g, String enumName, String objName, int index)
	{
		GadgetData c = g.getData();
		// The variable name carries the index, so each gadget needs its own index or a second let
		// in the same script would declare the same name twice.
		sb.append("let enObject" + index + " = {");
		sb.append("\tenable:" + enumName + ".ENABLE_OPERATOR." + c.getEnabled() + ", ");
		sb.append("    negation:" + (g.isEnableNegated() ? "true" : "false") + ",  ");
		// The tag array always holds exactly one entry, and it is "" when no enable tag is set.
		sb.append("\ttags:['" + toJsTagName(c.getEnableByTag()) + "'], ");
		sb.append("\ttopValue:" + c.getEnableUpperLimit() + ", ");
		sb.append("\tbottomValue : " + c.getEnableLowerLimit() + "};");
		sb.append(objName + index + ".setEnableCondition(enObject" + index + ");");
	}

	public static void appendVisibilityCondition(StringBuffer sb, GadgetBase g, String enumName, String objName, int index)
	{
		GadgetData c = g.getData();
		// Same layout as the enable condition, plus stillAccessible, under a variable named
		// confObject plus the index.
		sb.append("let confObject" + index + " = {");
		sb.append("\tvisibility:" + enumName + ".VISIBILITY_OPERATOR." + c.getVisibility() + ", ");
		sb.append("    negation:" + (g.isVisibilityNegated() ? "true" : "false") + ",  ");
		sb.append("\ttags:['" + toJsTagName(c.getVisibleByTag()) + "'], ");
		sb.append("\tstillAccessible:" + c.isAccessibleWhileInvisible() + ", ");
		sb.append("\ttopValue:" + c.getVisibilityUpperLimit() + ", ");
		sb.append("\tbottomValue : " + c.getVisibilityLowerLimit() + "};");
		sb.append(objName + index + ".setVisibilityCondition(confObject" + index + ");");
	}

	public static void appendFontStyle(StringBuffer sb, String objName, GadgetBase g, int state)
	{
		GadgetData c = g.getData();
		// A colour that is not set becomes JavaScript null rather than an empty string.
		sb.append(objName + ".onFontColor = " + (c.getOnTextColorFont() == null ? "null" : "'" + c.getOnTextFontColorInHEX() + "'") + ";");
		sb.append(objName + ".offFontColor = " + (c.getOffTextColorFont() == null ? "null" : "'" + c.getOffTextFontColorInHEX() + "'") + ";");
		// Unlike the other helpers, objName is used as given with no index added; the font sizes
		// depend on the state passed in.
		sb.append(objName + ".onFontSize = " + g.getOnFontSize(state) + ";");
		sb.append(objName + ".offFontSize = " + g.getOffFontSize(state) + ";");
		sb.append(objName + ".onFontName = '" + c.getOnTextFontName() + "';");
		sb.append(objName + ".offFontName = '" + c.getOffTextFontName() + "';");
		sb.append(objName + ".onHorizontalAlign = '" + c.getOnHorizFontAlignment() + "';");
		sb.append(objName + ".offHorizontalAlign = '" + c.getOffHorizFontAlignment() + "';");
		sb.append(objName + ".onVerticalAlign = '" + c.getOnVertFontAlignment() + "';");
		sb.append(objName + ".offVerticalAlign = '" + c.getOffVertFontAlignment() + "';");
		sb.append(objName + ".onWrap = " + c.getOnTextWordWrap() + ";");
		sb.append(objName + ".offWrap = " + c.getOffTextWordWrap() + ";");
	}

	public static void appendAction(String objName, StringBuffer sb, int index, GadgetBase g)
	{
		// The action text comes from the gadget state, while the pulse test below reads the gadget
		// data.
		sb.append(objName + index + ".action = '" + g.state.getAction() + "';");
		if (GadgetBase.PULSE_ON_ACTION.equals(g.getData().getAction()) || GadgetBase.PULSE_OFF_ACTION.equals(g.getData().getAction()))
		{
			// pulseTime is written only for pulse-on and pulse-off actions.
			sb.append(objName + index + ".pulseTime=" + g.getData().getPulseTime() + ";");
		}
	}

	public static String toImagePath(String imageName)
	{
		// Names under "styles" are kept as they are; other names are made relative to ../images/,
		// and null is returned unchanged.
		if (imageName != null && !imageName.startsWith("styles"))
			imageName = "../images/" + imageName;
		return imageName;
	}

	public static double roundTo(double value, int places)
	{
		if (places < 0)
		{
			throw new IllegalArgumentException();
		}

		// BigDecimal(double) keeps the exact binary value before HALF_UP rounding, so 12.34567
		// with 4 places gives 12.3457; a negative places value throws.
		BigDecimal bd = new BigDecimal(value);
		bd = bd.setScale(places, RoundingMode.HALF_UP);
		return bd.doubleValue();
	}

	public static void appendTagList(StringBuffer sb, String[] tags)
	{
		if (tags != null)
		{
			for (int i = 0; i < tags.length; i++)
			{
				// Each tag is wrapped in its own one-element array.
				sb.append("[\"" + toJsTagName(tags[i]) + "\"]");
				if (i + 1 != tags.length)
					sb.append(",");
			}
		}
	}

	public static void appendTagPairs(StringBuffer sb, String[] tags)
	{
		if (tags != null)
		{
			for (int i = 0; i < tags.length; i++)
			{
				// Each pair holds the converted tag name and then the original name.
				sb.append("[\"" + toJsTagName(tags[i]) + "\", \"" + tags[i] + "\"]");
				if (i + 1 != tags.length)
					sb.append(",");
			}
		}
	}

	public static void appendPageLinks(StringBuffer sb, String[] pages)
	{
		if (pages != null)
		{
			for (int i = 0; i < pages.length; i++)
			{
				String href = pages[i];

				// Built-in page names point into the default pages folder with spaces turned into
				// underscores and the text lowercased; the home page becomes "index". For example,
				// a built-in name "Alarm Summary" would give
				// ../default_web_pages/P1/alarm_summary.html.
				if (HTMLEditorContent.eventLogPageName.equals(href) || HTMLEditorContent.nonCriticalErrorLogPageTabName.equals(href)
						|| HTMLEditorContent.homePageName.equals(href) || HTMLEditorContent.criticalErrorLogPageTabName.equals(href)
						|| HTMLEditorContent.hardwareCategory.equals(href))
				{
					if (HTMLEditorContent.homePageName.equals(href))
					{
						href = "index";
					}
					href = "../default_web_pages/P1/" + href.replace(" ", "_").toLowerCase();
				}

				// The key is the link target with .html added; the shown text always comes from
				// the original name, shortened by TextUtils.truncate with ".." and 25.
				sb.append("\"" + href + ".html\" : \"" + TextUtils.truncate(pages[i], "..", 25) + "\"");
				if (i + 1 != pages.length)
					sb.append(",");
			}
		}
	}

	private static String formatForURL(String name)
	{
		// Turns underscores back into spaces, so group and page names use spaces in the folder and
		// file names written to disk.
		return name.replace("_", " ");
	}

	/**
	 * Checks if a list of gadgets has any sound gadgets
	 * 
	 * @param gadgets The list of gadgets to check
	 * @return true if one of the gadgets is a sound gadget, false otherwise
	 */
	private boolean hasSoundGadget(List<GadgetBase> gadgets)
	{
		for (GadgetBase gadget : gadgets)
		{
			if (gadget.hasSound())
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Generates HTML page given <code>PanelState</code> data.
	 */
	protected void generatePage()
	{
		StringBuffer pageContent = new StringBuffer();
		StringBuffer scripts = new StringBuffer();

		// With no page file lists nothing is built or written.
		if (p.getPages().isEmpty())
		{
			return;
		}
		ArrayList<GadgetBase> gadgets = p.getGadgets();
		ArrayList<GadgetBase> radioGadgets = p.getRadioGadgets();

		// The scaling option is written into the page as scalingMode and also decides how the
		// canvas and gadgets are sized below.
		int scalingOption = HtmlEditorFrame.getInstance().getScalingOption();

		// MAIN CONTENT STARTS
		pageContent.append("<!DOCTYPE html>");
		pageContent.append("<html lang=\"en\">");
		pageContent.append("<head>");
		pageContent.append("<script type=\"text/javascript\">");
		pageContent.append("var scalingMode='" + scalingOption + "';");
		pageContent.append("</script>");
		pageContent.append("<meta charset=\"UTF-8\">");
		pageContent.append("<title>ProductivityHMI</title>");

		// Include the am4core.js or other library only if it's gonna be used
		if (hasSoundGadget(gadgets))
		{
			pageContent.append("<script src=\"../amcharts4/core.js\"></script>");
			pageContent.append("<script>am4core.addLicense(\"YOUR_AMCHARTS_LICENSE\");</script>");
		}

		Map<Integer, List<String>> pages = p.getPages();
		Iterator<Integer> it = pages.keySet().iterator();
		while (it.hasNext()) // should include js, css and tagcode files only
		{
			// Page entries supply .css links and .js scripts; shared folders (tagcode/common,
			// object_js, support_js) are skipped with either slash style, and other file types are
			// ignored.
			List<String> filesList = pages.get(it.next());
			for (String name : filesList)
			{
				if (name == null || "".equals(name))
				{
					continue;
				}
				// build the page
				if (name.endsWith(".css"))
				{
					pageContent.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"../" + name + "\">");
				} else if (name.contains("tagcode/common/") || name.contains("tagcode\\common\\") || name.contains("object_js/")
						|| name.contains("object_js\\") || name.contains("support_js/") || name.contains("support_js\\"))
				{
					continue; // no tagcode/js commons files for pages
				} else if (name.endsWith(".js"))
				{
					if (!name.contains("core.js"))
						pageContent.append("<script src=\"../" + name + "\"></script>");
				}
			}
		}

		// canvas size
		Point origPoint = p.getOrigin().getLocation();
		// if the magnification is changed, the origin of the page is scaled
		// Setting new anchor point for all objects on a page
		origPoint.x = (int) (origPoint.x / HTMLEditorContent.getScale());
		origPoint.y = (int) (origPoint.y / HTMLEditorContent.getScale());

		double canvasWidth = p.getCanvasWidth();
		double canvasHeight = p.getCanvasHeight();

		Dimension d = new Dimension((int) canvasWidth, (int) canvasHeight);

		// The CSS below sets the canvas background and border, with pixel size from the frame for
		// option 0 and 100% of the window for options 1 and 2.
		String strBackgroundColor = p.getBackgroundColor(p.backgroundColorIndex);

		pageContent.append("<style>");
		pageContent.append(".canvas {");
		pageContent.append("background: " + strBackgroundColor + ";");
		pageContent.append("border-width: 2px;");
		pageContent.append("border-style: solid;");
		pageContent.append("border-color: black;");

		// Width & Height property value depends on the scaling mode
		if (scalingOption == HMI.SCALING_OPTION_0)
		{
			pageContent.append("width: " + HtmlEditorFrame.getInstance().getPanelWidth() + "px;");
			pageContent.append("height: " + HtmlEditorFrame.getInstance().getPanelHeight() + "px;");
		} else if (scalingOption == HMI.SCALING_OPTION_1 || scalingOption == HMI.SCALING_OPTION_2)
		{
			pageContent.append("width: 100%;");
			pageContent.append("height: 100%;");
		}

		pageContent.append("position: absolute;");
		pageContent.append("top: 0px;");
		pageContent.append("left: 0px;");
		pageContent.append("overflow: hidden;");
		pageContent.append("::-webkit-scrollbar { ");
		pageContent.append("   display: none;}");
		pageContent.append("}");

		pageContent.append("* {");
		pageContent.append("margin: 0;");
		pageContent.append("padding: 0px;");
		pageContent.append("-webkit-box-sizing: border-box;");
		pageContent.append("-moz-box-sizing: border-box;"); // for Firefox
		pageContent.append("box-sizing: border-box;");
		pageContent.append("}");
		pageContent.append("</style>");

		// end css section

		// gadgets - css placement
		int indexPage = 0;

		int maxZIndex = gadgets.size();
		int currentZIndex = 0;

		for (GadgetBase g : gadgets)
		{
			// we save as % of the canvas size
			Rectangle2D.Double r = new Rectangle2D.Double();

			// Positions are stored as percent of the canvas: bounds x 250, origin x 50 and width
			// 800 give 25.0.
			r.x = roundTo((((g.getBounds().x - origPoint.x) / canvasWidth) * 100d), 4);
			r.y = roundTo((((g.getBounds().y - origPoint.y) / canvasHeight) * 100d), 4);

			// (for scaling option 0 and 1 width and height are absolute)
			// Setting width and height depending on the scaling option
			if (scalingOption == 0 || scalingOption == 1)
			{
				r.width = g.getBounds().width;
				r.height = g.getBounds().height;
			} else
			{
				r.width = roundTo(((g.getBounds().width / canvasWidth) * 100d), 4);
				r.height = roundTo(((g.getBounds().height / canvasHeight) * 100d), 4);
			}

			// Determine and set z-index
			currentZIndex = maxZIndex - (gadgets.indexOf(g)) - 1;

			// Only visible gadgets are written, and indexPage counts only those, so their script
			// indexes have no gaps.
			if (g.isVisible())
			{
				g.generateHtml(pageContent, scripts, r, indexPage, currentZIndex, d);
				indexPage++;
			}
		}

		// Calling function which generates radio gadgets
		if (!radioGadgets.isEmpty())
		{
			HashMap<String, ArrayList<GadgetBase>> rg = groupByRadioSelection(radioGadgets);

			Rectangle bounds = new Rectangle(origPoint.x, origPoint.y, (int) canvasWidth, (int) canvasHeight);

			// The radio scripts continue from indexPage, so their object indexes follow the other
			// gadgets.
			RadioButtonGadget.generateRadioScripts(rg, gadgets, pageContent, scripts, bounds, indexPage);
		}


		// setting session variables for groupNbr and hmiTimeout
		pageContent.append("<script type=\"text/javascript\">");

		pageContent.append("sessionStorage.setItem(\"groupNbr\", " + p.groupNumber + ");");

		// Iterate over AdcSystem's list of hmi modules
		// until you find one that matches the page's group name
		// then use that module's timeout
		// Default timeout is 10 seconds
		int timeout = 10000;
		// The first module whose page group name matches supplies the timeout in seconds, so 30
		// gives 30000 ms; with no match the page keeps 10000 ms.
		List<HmiModule> modules = AdcSystem.getInstance().getPlcConfig().getHmiModules();

		for (HmiModule mod : modules)
		{
			if (mod.getPageGroupName().equals(p.getGroupName()))
			{
				timeout = mod.getHmiTimeout() * 1000;
				break;
			}
		}

		// Calculate timeout based on this value
		pageContent.append("sessionStorage.setItem(\"hmiTimeout\", " + timeout + ");");

		pageContent.append("</script>");

		// end css placement

		pageContent.append("</head>");
		pageContent.append("<body ondragstart=\"return false;\" ondrop=\"return false;\" style=\"margin: 0;\">");

		// For some criteria, append the error sound to the page
		if (ListUtils.isNotEmpty(gadgets) && gadgets.stream().anyMatch(g -> g.state.getAudibiltyOption()))
			pageContent.append("<audio id=\"audio\" src=\"audio/beep.mp3\"></audio>");

		// The dimmer div goes into scripts after all gadget output, so it lands inside the canvas
		// after every gadget.
		scripts.append("<div id='dataEntryDimmer' class='dimmerDiv'></div>");

		pageContent.append("  <div class=\"canvas\">");

		// Inject scripts.toString() into the page content
		pageContent.append(scripts.toString());

		pageContent.append("  </div>");

		pageContent.append("</body>");
		pageContent.append("</html>");

		writePageFile(p.getPageName(), pageContent);

		pageContent = null;
		scripts = null;
	}

	/**
	 * Groups gadgets by radio button selection.
	 * 
	 * @param radioGadgets An array list of gadgets
	 * @return a hashmap of radio button selection and list of radio gadgets
	 */
	private HashMap<String, ArrayList<GadgetBase>> groupByRadioSelection(ArrayList<GadgetBase> radioGadgets)
	{
		// Sorts the list it is given in place and returns one entry per group name that has
		// members.
		HashMap<String, ArrayList<GadgetBase>> result = new HashMap<String, ArrayList<GadgetBase>>();

		// Sort radioGagets by radio selection values
		Collections.sort(radioGadgets, new RadioButtonComparator());

		// Group names come from the first gadget only, so the list must be non-empty; generatePage
		// calls this only when it is.
		LinkedList<String> radioSelections = radioGadgets.get(0).getData().getRadioButtonGroups();
		ArrayList<GadgetBase> groups = null;

		for (String radioSelection : radioSelections)
		{
			groups = new ArrayList<>();
			for (GadgetBase g : radioGadgets)
			{
				if (radioSelection != null && radioSelection.equals(g.getData().getRadioButtonSelection()))
				{
					groups.add(g);
				}
			}
			// Groups with no gadgets are left out of the map.
			if (groups.size() > 0)
				result.put(radioSelection, groups);
		}
		return result;
	}

	/**
	 * Comparator which compares radio gadgets by their radio button selection
	 */
	private class RadioButtonComparator implements Comparator
	{
		/**
		 * compare radio gadgets by radio button selection
		 */
		public int compareRadioSelection(GadgetBase a, GadgetBase b)
		{
			String fst_radioSelection;
			String scd_radioSelection;

			fst_radioSelection = a.getData().getRadioButtonSelection();
			scd_radioSelection = b.getData().getRadioButtonSelection();

			// When either selection is null the gadgets count as equal, so null selections do not
			// move in the sort.
			if (fst_radioSelection != null && scd_radioSelection != null)
			{
				return fst_radioSelection.compareTo(scd_radioSelection);
			}
			return 0;
		}

		/**
		 * Calls compareRadioSelection
		 */
		@Override
		public int compare(Object a, Object b)
		{
			// The comparator is raw, so anything it is given is cast to Gadget.
			return compareRadioSelection((GadgetBase) a, (GadgetBase) b);
		}
	}

	/**
	 * Writes page to disk
	 */
	private void writePageFile(String pageName, StringBuffer pageContent)
	{
		FileWriter fw = null;
		File f = null;

		try
		{
			// mkdir creates one level only, so the parent of the pages folder must already exist;
			// the group folder then goes inside it.
			File outputFolder = new File(AdcSystem.getHmiPagesFolder());
			if (!outputFolder.exists())
			{
				outputFolder.mkdir();
			}

			File courseFilesFolder = new File(AdcSystem.getHmiPagesFolder() + File.separator + formatForURL(p.getGroupName()));
			if (!courseFilesFolder.exists())
			{
				courseFilesFolder.mkdir();
			}

			// pageName+ext
			f = new File(AdcSystem.getHmiPagesFolder() + File.separator + formatForURL(p.getGroupName()) + File.separator + formatForURL(pageName) + ".html");
			if (!f.exists())
			{
				f.createNewFile();
			}

			if (f.exists()) // if file exists, create a new FileWriter with up to 5 attempts, 1 sec apart
			{
				int attemps = 5;
				int delay = 1000;
				// Opening the writer is tried up to five times with one second between tries; if
				// every try fails fw stays null and nothing is written.
				for (int i = 1; i <= attemps; i++) // 5 attemps / seconds
				{
					boolean success = false;
					try
					{
						fw = new FileWriter(f);
						success = true;
					} catch (IOException ioe)
					{
						success = false;
						AppLogger.logMessage(AppLogger.warningLevel, "5789 ioe receved, delaying " + i);
					}

					if (success)
					{
						break;
					} else
					{
						try
						{
							Thread.sleep(delay);
						} catch (InterruptedException e)
						{
							AppLogger.logError(e);
						}
					}
				}
			}
		} catch (Exception exx)
		{
			AppLogger.logError(exx);
		}

		if (f != null && fw != null && f.exists())
		{
			// Closing the BufferedWriter also closes the FileWriter under it, and FileWriter
			// replaces any earlier contents of the file.
			try (BufferedWriter bw = new BufferedWriter(fw))
			{
				bw.write(pageContent.toString()); // just write the page "as is"
				bw.flush();
				bw.close();
			} catch (IOException ex)
			{
				AppLogger.logError(ex);
			}
		}
	}

}
