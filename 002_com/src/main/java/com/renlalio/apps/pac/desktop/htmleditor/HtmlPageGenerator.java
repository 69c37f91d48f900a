/*
 * Builds one standalone HTML page for an HMI page from the render context set through setContent,
 * and writes it to disk. buildPage writes the head: a chart script when any gadget is special,
 * links to the context's CSS and JS resources, and the canvas style. It then asks each visible
 * gadget and the radio groups to append their scripts and dialog markup, with bounds given as
 * percentages of the panel. Then come session storage settings and the body holding the dialogs,
 * and writePageFile saves the page as UTF-8 under the editor folder in a folder for the page
 * group. The static helpers turn a gadget's data or tag names into JavaScript literal and call
 * fragments.
 */
package com.renlalio.apps.pac.desktop.htmleditor;

import com.renlalio.apps.util.CollectionUtils;
import com.renlalio.apps.util.StringAbbreviator;
import com.renlalio.common.model.hmi.GadgetData;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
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

import unnamed.GadgetBase;
import unnamed.RadioButtonGadget;
import unnamed.TagUtils;
import unnamed.LegacyErrorLogger;

public class HtmlPageGenerator {
	/**
	 * Shared instance, created on the first getInstance call and returned on every later call.
	 */
	static HtmlPageGenerator instance = null;
	/**
	 * Page context that buildPage and writePageFile read; it must be set through setContent before
	 * buildPage, since buildPage dereferences it at once.
	 */
	HTMLEditorContent.PageRenderContext content = null;

	private HtmlPageGenerator() {}

	protected static HtmlPageGenerator getInstance() {
		if (instance == null) {
			instance = new HtmlPageGenerator();
		}
		return instance;
	}

	/**
	 * Replaces the context, so the next buildPage renders and writes this page instead of the
	 * previous one.
	 */
	protected void setContent(HTMLEditorContent.PageRenderContext contentx) { this.content = contentx; }

	/**
	 * Appends a setLabelText call only for a non-null, non-empty label. Backslashes are doubled
	 * before quotes are escaped, so the backslash added for a quote is not doubled again: a'b
	 * becomes a\'b inside the single-quoted JS string.
	 */
	public static void appendLabelText(StringBuffer sb, GadgetBase bz, String tagmarkup, int x) {
		if (bz.getGadgetData().getLabel() != null && !bz.getGadgetData().getLabel().equals("")) {
			sb.append(tagmarkup + x + ".setLabelText('" + bz.getGadgetData().getLabel().replace("\\", "\\\\").replace("'", "\\'")
					+ "', '" + bz.getGadgetData().getTextPosition().toUpperCase() + "');");
		}
	}

	/**
	 * Emits comma-separated entries ["encoded", ["#rrggbb", "raw"]] with no trailing comma. Each
	 * colour is random: Math.random() * 0x1000000 spans 0 to 0xFFFFFF, so each run gives a
	 * different colour. A null array appends nothing.
	 */
	public static void appendColorArray(StringBuffer sb, String[] tagarray) {
		if (tagarray != null) {
			for (int i = 0; i < tagarray.length; i++) {
				Color color = new Color((int) (Math.random() * 0x1000000));
				String hex = String.format("#%02x%02x%02x", color.getRed(),color.getGreen(),color.getBlue());
				sb.append("[" + "\"" + encodeTagName(tagarray[i]) + "\"" + ", [\""+ hex + "\", \"" + tagarray[i] + "\"]]");
				if ((i + 1) != tagarray.length) {
					sb.append(",");
				}
			}
		}
	}

	/**
	 * Only the first tag gets a Map; a null or empty array emits an empty JS array literal
	 * instead, also closed with a semicolon.
	 */
	public static void appendFirstTagMap(StringBuffer sb, String[] tagarray, String zones) {
		if (tagarray != null && tagarray.length > 0) {
			appendMap(sb, tagarray[0], zones);
		} else {
			sb.append(" [];");
		}
	}

	/**
	 * zones is copied verbatim as the array contents, giving new Map ([["<encoded tag>",
	 * [zones]]]); with no escaping or checks.
	 */
	public static void appendMap(StringBuffer sb, String tag, String zones) {
		sb.append(" new Map ([");
		sb.append("[" + "\"" + encodeTagName(tag) + "\"" + ", [" + zones + "]]");
		sb.append("]);");
	}

	/**
	 * mode 1 reads the selected tags, 2 the status tags and 3 the status-read tags; any other mode
	 * appends nothing. On and off default to 1 and 0. A numeric tag rounds the gadget's values to
	 * int (on value 2.6 gives 3), and a float tag keeps them as they are. Tags that TagUtils
	 * cannot find are skipped, comma included.
	 */
	public static void appendTagValues(StringBuffer sb, GadgetBase bz, boolean zone, int mode) {
		String[] tagarray = null;

		bz.getSelectedStatusTagList();

		switch (mode) {
			case 1: tagarray = bz.getSelectedTagList(); break;
			case 2: tagarray = bz.getSelectedStatusTagList();  break;
			case 3: tagarray = bz.getSelectedStatusReadTagList();break;
			default: break;
		}

		if (tagarray != null) {
			for (int i = 0; i < tagarray.length; i++) {
				AdcAbstractTag tag = TagUtils.getTagByName(tagarray[i]);
				Number on = 1;
				Number off = 0;
				if (tag != null) {
					if (TagUtils.isNumericTag(tag)) {
						on = Math.round(bz.getGadgetData().getOnValue().floatValue());
						off = Math.round(bz.getGadgetData().getOffValue().floatValue());
					} else if (TagUtils.isFloatTag(tag)) {
						on = bz.getGadgetData().getOnValue();
						off = bz.getGadgetData().getOffValue();
					}

					// Pulse actions apply only in mode 1 and put the pulse time first; off-on
					// order is [time, off, on], on-off order is [time, on, off].
					if (mode == 1 && GadgetBase.pulseOffOnText.equals(bz.getGadgetData().getAction())) {
						sb.append("[" + "\"" + toBracketPath(tag.getSystemId()) + "\"" + ", [\"" + bz.gadgetData.getPulseTime() + "\", \"" + off + "\", \"" + on + "\"]]");
					} else if (mode == 1 && GadgetBase.pulseOnOffText.equals(bz.getGadgetData().getAction())) {
						sb.append("[" + "\"" + toBracketPath(tag.getSystemId()) + "\"" + ", [\"" + bz.gadgetData.getPulseTime() + "\", \"" + on + "\", \"" + off + "\"]]");
					} else {
						// Zone entries carry both values, others only the on value.
						if (zone) {
							sb.append("[" + "\"" + toBracketPath(tag.getSystemId()) + "\"" + ", [\"" + on + "\", \"" + off + "\"]]");
						} else {
							sb.append("[" + "\"" + toBracketPath(tag.getSystemId()) + "\"" + ", [\"" + on + "\"]]");
						}
					}
					if ((i + 1) != tagarray.length) {
						sb.append(",");
					}
				}
			}
		}
	}

	/**
	 * Turns parentheses into brackets and adds [0] when the id has exactly one opening
	 * parenthesis. Arr(3): the text after the first '(' is "3)", which has no '(', so it becomes
	 * Arr[0](3) and then Arr[0][3]. Arr(1)(2) has a second '(' and becomes Arr[1][2]. An id
	 * without '(' is returned unchanged.
	 */
	private static String toBracketPath(String systemId) {
		int parenIndex = systemId.indexOf("(");
		if (parenIndex >= 0) {
			parenIndex = systemId.substring(parenIndex+1).indexOf("(");
			return (systemId.substring(0, systemId.indexOf("(")) 
					+ (parenIndex < 0 ? "[0]": "")
					+ systemId.substring(systemId.indexOf("(")))
				.replaceAll("\\(", "[") 
				.replaceAll("\\)", "]");
		}
		return systemId;
	}

	/**
	 * Null or empty names give an empty string; otherwise the tag's system id from TagUtils is
	 * converted to bracket form.
	 */
	public static String encodeTagName(String tagName) {

		return (tagName == null || "".equals(tagName)) ? "" : toBracketPath(TagUtils.getTagSystemId(tagName));
	}

	/**
	 * The let variable is suffixed with x; a repeated let name in one script scope is a syntax
	 * error, so each gadget in one page needs its own x. The enable operator is looked up by name
	 * inside the logicalOp namespace, and negation follows isEnabledInDesigner.
	 */
	public static void appendEnableCondition(StringBuffer sb, GadgetBase gadget, String logicalOp, String tagmarkup, int x) {
		GadgetData dt = gadget.getGadgetData();

		sb.append("let enObject" + x + " = {");
		sb.append("	enable:" + logicalOp + ".ENABLE_OPERATOR." + dt.getEnabled() + ", ");
		sb.append("    negation:" + (gadget.isEnabledInDesigner() ? "true" : "false") + ",  ");
		sb.append("	tags:['" + encodeTagName(dt.getEnableByTag()) + "'], ");
		sb.append("	topValue:" + dt.getEnableUpperLimit() + ", ");
		sb.append("	bottomValue : "+ dt.getEnableLowerLimit() + "};");
		sb.append(tagmarkup + x + ".setEnableCondition(enObject" + x + ");");
	}

	/**
	 * Same structure as the enable condition, using confObject<x>. It also carries
	 * stillAccessible, and negation comes from isShownInDesigner.
	 */
	public static void appendVisibilityCondition(StringBuffer sb, GadgetBase bz, String logicalOp, String tagmarkup, int x) {
		GadgetData element = bz.getGadgetData();

		sb.append("let confObject" + x + " = {");
		sb.append("	visibility:" + logicalOp + ".VISIBILITY_OPERATOR." + element.getVisibility() + ", ");
		sb.append("    negation:" + (bz.isShownInDesigner() ? "true" : "false") + ",  ");
		sb.append("	tags:['" + encodeTagName(element.getVisibleByTag()) + "'], ");
		sb.append("	stillAccessible:" + element.isAccessibleWhileInvisible() + ", ");
		sb.append("	topValue:" + element.getVisibilityUpperLimit() + ", ");
		sb.append("	bottomValue : " + element.getVisibilityLowerLimit() + "};");
		sb.append(tagmarkup + x + ".setVisibilityCondition(confObject" + x + ");");
	}

	/**
	 * Unlike the other helpers, markUp is used as the full object name with no index appended. x
	 * only picks the font percentages. A missing colour object gives the JS literal null rather
	 * than a quoted hex string.
	 */
	public static void appendFontStyles(StringBuffer sb, String markUp, GadgetBase bz, int x) {

		GadgetData dat = bz.getGadgetData();
		sb.append(markUp + ".onFontColor = " + (dat.getOnTextColorFont() == null ? "null" : "'" + dat.getOnTextFontColorInHEX() + "'") + ";");
		sb.append (markUp + ".offFontColor = " + (dat.getOffTextColorFont() == null ? "null" : "'" + dat.getOffTextFontColorInHEX() + "'") + ";");

		sb.append(markUp + ".onFontSize = " + bz.getOnFontPercent(x) + ";");
		sb.append(markUp + ".offFontSize = " + bz.getOffFontPercent(x) + ";");

		sb.append(markUp + ".onFontName = '" + dat.getOnTextFontName() + "';");
		sb.append(markUp + ".offFontName = '" + dat.getOffTextFontName() + "';");

		sb.append(markUp + ".onHorizontalAlign = '" + dat.getOnHorizFontAlignment() + "';");
		sb.append(markUp + ".offHorizontalAlign = '" + dat.getOffHorizFontAlignment() + "';");

		sb.append(markUp + ".onVerticalAlign = '" + dat.getOnVertFontAlignment() + "';");
		sb.append(markUp + ".offVerticalAlign = '" + dat.getOffVertFontAlignment() + "';");

		sb.append(markUp + ".onWrap = " + dat.getOnTextWordWrap() + ";");
		sb.append(markUp + ".offWrap = " + dat.getOffTextWordWrap() + ";");
	}

	/**
	 * The action is always written; pulseTime is added only for the two pulse actions, matching
	 * what appendTagValues emits for them.
	 */
	public static void appendAction(String tagmarkup, StringBuffer sb, int zord, GadgetBase bz) {
		sb.append(tagmarkup + zord + ".action = '" + bz.gadgetData.getAction() + "';");
		if (GadgetBase.pulseOffOnText.equals(bz.getGadgetData().getAction())
				|| GadgetBase.pulseOnOffText.equals(bz.getGadgetData().getAction())) {
			sb.append(tagmarkup + zord + ".pulseTime=" + bz.getGadgetData().getPulseTime() + ";");
		}
	}

	/**
	 * Null passes through, and paths starting with "styles" are kept. Anything else is taken as an
	 * image name: logo.png becomes ../images/logo.png.
	 */
	public static String toImagePath(String bgimage) {
		return  bgimage == null || bgimage.startsWith("styles") ? bgimage : "../images/" + bgimage;
	}

	/**
	 * A negative place count throws IllegalArgumentException. new BigDecimal(double) keeps the
	 * exact binary value, so 2.675, stored slightly below, rounds HALF_UP to 2.67. buildPage uses
	 * 4 places: 12.345678 gives 12.3457.
	 */
	public static double roundTo(double d, int decimalPlace) {
	    if (decimalPlace < 0) {
			throw new IllegalArgumentException();
		}
	    BigDecimal bd = new BigDecimal(d);
	    bd = bd.setScale(decimalPlace, RoundingMode.HALF_UP);
	    return bd.doubleValue();
	}

	/**
	 * Each tag becomes a one-element array ["encoded"], comma-separated, with nothing emitted for
	 * null.
	 */
	public static void appendTagKeys(StringBuffer sb, String[] tags) {
		if (tags != null) {
			for (int i = 0; i < tags.length; i++) {
				sb.append("[\"" + encodeTagName(tags[i]) + "\"]");
				if ((i+1) != tags.length) {
					sb.append(",");
				}
			}
		}
	}

	/**
	 * Each entry pairs the encoded path with the raw name, the same as appendColorArray without
	 * the colour.
	 */
	public static void appendKeyValuePairs(StringBuffer sb, String[] values) {
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				sb.append("[\"" + encodeTagName(values[i]) + "\", \"" + values[i] + "\"]");
				if ((i+1) != values.length) {
					sb.append(",");
				}
			}
		}
	}

	/**
	 * Each page gives an object entry "<name>.html" : "<label>". Main_Page links to Main
	 * Page.html, and the label is the name passed to StringAbbreviator with ".." and 25.
	 */
	public static void appendPageLinks(StringBuffer sb, String[] pageNames) {
		if (pageNames != null) {
			for (int i = 0; i < pageNames.length; i++) {
				sb.append("\"" + formatForURL(pageNames[i]) + ".html\" : \"" + StringAbbreviator.abbreviate(pageNames[i], "..", 25) + "\"");
				if ((i+1) != pageNames.length) {
					sb.append(",");
				}
			}
		}
	}

	/**
	 * writePageFile applies the same mapping to group and file names, so a link built from a page
	 * name matches the file written for that page.
	 */
	private static String formatForURL(String x) {
		return x.replace("_", " ");
	}

	/**
	 * True as soon as any gadget is special; an empty list gives false.
	 */
	private boolean needsChartLibrary(List<GadgetBase> gadgets) {
		for (GadgetBase g : gadgets) {
			if (g.isSpecial()) {
				return true;
			}
		}
		return false;
	}

	protected void buildPage() {
		StringBuffer buffer = new StringBuffer();
		StringBuffer dataEntryDialogs = new StringBuffer();
		// With no resources the method returns before writing anything, so no file is produced for
		// the page.
		if (content.getResources().isEmpty()) return;

		ArrayList<GadgetBase> gadgetList = content.getGadgets3();
		ArrayList<GadgetBase> radioGadgetList = content.getRadioButtonGadgets();

		buffer.append("<!DOCTYPE html>");
		buffer.append("<html lang=\"en\">");
		buffer.append("<head>");
		buffer.append("<meta charset=\"UTF-8\">");
		buffer.append("<title>ProductivityHMI</title>");

		// The chart core script is added only here; the resource loop below skips any path
		// containing core.js, so it is never linked twice.
		if (needsChartLibrary(gadgetList)) {
			buffer.append("<script src=\"../amcharts4/core.js\"></script>");
			buffer.append("<script>am4core.addLicense(\"YOUR_AMCHARTS_LICENSE\");</script>"); 
		}

		Map<Integer, List<String>> resources = content.getResources();
		// add resource references
		for (Iterator<Integer> iterator = resources.keySet().iterator(); iterator.hasNext();) {
			Integer typ = iterator.next();
			// Resource paths get a "../" prefix because the page is written one folder down, in
			// its group folder. JS files under the common tagcode, object_js or support_js folders
			// are left out, matching both separator styles.
			for (String element : resources.get(typ)) {
				if (element != null && !"".equals(element)) {
					if (element.endsWith(".css")) {
						buffer.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"../" + element + "\">");
					} else if (!element.contains("tagcode/common/") && !element.contains("tagcode\\common\\") && !element.contains("object_js/")
							&& !element.contains("object_js\\") && !element.contains("support_js/") && !element.contains("support_js\\") && element.endsWith(".js")) {  
						if (!element.contains("core.js")) {
							buffer.append("<script src=\"../" + element + "\"></script>");
						}
					}
				}
			}
		}

		// The viewport origin is divided by the editor scale so that it can be subtracted from
		// gadget bounds below.
		Point loc = content.getViewportLocation().getLocation();
		loc.x = (int) (loc.x / HTMLEditorContent.getScale());
		loc.y = (int) (loc.y / HTMLEditorContent.getScale());

		double w = content.getPanelWidth2();
		double h = content.getPanelHeight2();
		final Dimension screenSize = new Dimension((int) w, (int) h);
		String bg = content.getBackgroundColor(content.pageIndex);

		buffer.append("<style>");
		buffer.append(".canvas {");
		buffer.append("background: " + bg + ";");
		buffer.append("border-width: 2px;");
		buffer.append("border-style: solid;");
		buffer.append("border-color: black;");
		buffer.append("width: 100%;");
		buffer.append("height: 100%;");
		buffer.append("position: absolute;");
		buffer.append("top: 0px;");
		buffer.append("left: 0px;");
		buffer.append("overflow: hidden;");
		buffer.append("::-webkit-scrollbar { ");
		buffer.append("   display: none;");
		buffer.append("}");
		buffer.append("}");
		buffer.append("* {");
		buffer.append("margin: 0;");
		buffer.append("padding: 0px;");
		buffer.append("-webkit-box-sizing: border-box;");
		buffer.append("-moz-box-sizing: border-box;");
		buffer.append("box-sizing: border-box;");
		buffer.append("}");
		buffer.append("</style>");

		// add gadget JS
		int count = 0;
		int size = gadgetList.size();

		for (Iterator<GadgetBase> iterator = gadgetList.iterator(); iterator.hasNext();) {
			GadgetBase gadget = iterator.next();
			gadget.getGadgetData();

			Rectangle2D.Double bounds = new Rectangle2D.Double();
			// Bounds become percentages of the panel, measured from the viewport origin. With x
			// 250, origin 50 and width 800: (200 / 800) * 100 = 25.0.
			bounds.x = roundTo(((gadget.getBounds().x - loc.x) / w) * 100, 4);
			bounds.y = roundTo(((gadget.getBounds().y - loc.y) / h) * 100, 4);
			bounds.width = roundTo((gadget.getBounds().width / w) * 100, 4);
			bounds.height = roundTo((gadget.getBounds().height / h) * 100, 4);

			// The earliest gadget in the list gets the highest z: with 5 gadgets, index 0 gives z
			// 4. indexOf gives a gadget listed twice the z of its first entry.
			int z = size - gadgetList.indexOf(gadget) - 1;
			if (gadget.isVisible()) {
				gadget.appendHtml(buffer, dataEntryDialogs, bounds, z, count, screenSize);
				// count advances only for visible gadgets, so it numbers rendered gadgets densely
				// and is passed on as the starting number for the radio groups.
				count++;
			}
		}

		// The emptiness check is required because groupByRadioButton reads the first element.
		if (!radioGadgetList.isEmpty()) {
			RadioButtonGadget.appendRadioGroupScripts(
					groupByRadioButton(radioGadgetList),
					gadgetList,
					buffer, dataEntryDialogs,
					new Rectangle(loc.x, loc.y, (int) w, (int) h), count);
		}

		buffer.append("<script type=\"text/javascript\">");
		buffer.append("sessionStorage.setItem(\"groupNbr\", " + content.groupIndex + ");");
		// The timeout defaults to 10000 ms when no HMI module matches the group name. The first
		// match wins, and its seconds are converted to ms: 30 gives 30000.
		int hmiTimeout = 10000;
		for (HmiModule hmi : AdcSystem.getProject().getPlcConfig().getHmiModules()) {
			if (hmi.getPageGroupName().equals(content.getGroupName())) {
				hmiTimeout = (hmi.getHmiTimeout() * 1000);
				break;
			}
		}
		buffer.append("sessionStorage.setItem(\"hmiTimeout\", " + hmiTimeout + ");");
		buffer.append("</script>");

		buffer.append("</head>");
		buffer.append("<body ondragstart=\"return false;\" ondrop=\"return false;\" style=\"margin: 0;\">");
		// An audio element is added only when some gadget has the audibility option set.
		if (CollectionUtils.isNotEmpty(gadgetList) && gadgetList.stream().anyMatch(g -> g.gadgetData.getAudibiltyOption())) {
			buffer.append("<audio id=\"audio\" src=\"audio/beep.mp3\"></audio>");
		}
		// The dimmer is appended after all gadget dialogs, and the whole dialog markup is then
		// placed inside the canvas div, while gadget scripts stay in the head.
		dataEntryDialogs.append("<div id='dataEntryDimmer' class='dimmerDiv'></div>");

		buffer.append("  <div class=\"canvas\">");
		buffer.append(dataEntryDialogs.toString());
		buffer.append("  </div>");
		
		buffer.append("</body>");
		buffer.append("</html>");
		writePageFile(content.getPageTitle(), buffer);
		gadgetList = null;
		gadgetList = null;
		dataEntryDialogs = null;
	}

	/**
	 * Sorts the caller's list in place by radio selection and takes group names from the first
	 * gadget after sorting. Each group collects the gadgets whose selection equals it, and groups
	 * with no members are left out. A duplicate group name rebuilds the same list and replaces the
	 * earlier entry. Precondition: the list is not empty.
	 */
	private HashMap<String, ArrayList<GadgetBase>> groupByRadioButton(ArrayList<GadgetBase> allRadioGadgets) {

		HashMap<String, ArrayList<GadgetBase>> map = new HashMap<>();
		Collections.sort(allRadioGadgets, new RadioSelectionComparator());

		LinkedList<String> groups = allRadioGadgets.get(0).getGadgetData().getRadioButtonGroups();
		ArrayList<GadgetBase> singleRadioGroup = null;
		for (String group : groups) {
			singleRadioGroup = new ArrayList<>();
			for (GadgetBase radio : allRadioGadgets) {
				if (group != null && group.equals(radio.getGadgetData().getRadioButtonSelection())) {
					singleRadioGroup.add(radio);
				}
			}
			if (singleRadioGroup.size() > 0) {
				map.put(group,  singleRadioGroup);
			}
		}

		return map;
	}

	/**
	 * Raw comparator that casts both arguments to GadgetBase. A null selection on either side
	 * compares as equal.
	 */
	private class RadioSelectionComparator implements Comparator {
		public int compareRadioSelection(final GadgetBase left, final GadgetBase right) {
			String selection1 = left.getGadgetData().getRadioButtonSelection();
			String selection2 = right.getGadgetData().getRadioButtonSelection();

			return (selection1 == null || selection2 == null) ? 0 : selection1.compareTo(selection2);
		}

		@Override
		public int compare(Object arg0, Object arg1) {
			return compareRadioSelection((GadgetBase) arg0,
					(GadgetBase) arg1);
		}
	}

	/**
	 * Errors while creating folders or opening the file are logged, not thrown, and the page is
	 * then not written. Group_1 and Main_Page give <editor folder>/Group 1/Main Page.html. mkdir
	 * creates only the last folder level.
	 */
	private void writePageFile(final String fileName, final StringBuffer contents) {
		Writer writer = null;
		File groupFolder;
		File outFile = null;
		int pageRetryCount = 5;
		int pageRetryDelay = 1_000;

		try {
			final File dir = new File(AdcSystem.getEditorFilesFolder());
			if (!dir.exists()) {
				dir.mkdir();
			}
			groupFolder = new File(AdcSystem.getEditorFilesFolder()
					+ File.separator + formatForURL(content.getGroupName()));
			if (!groupFolder.exists()) {
				groupFolder.mkdir();
			}
			outFile = new File(AdcSystem.getEditorFilesFolder()
					+ File.separator
					+ formatForURL(content.getGroupName())
					+ File.separator
					+ formatForURL(fileName) + ".html");
			if (!outFile.exists()) {
				outFile.createNewFile();
			}
			if (outFile.exists()) {
				// Opening the stream is tried up to 5 times, 1 s apart. FileOutputStream truncates
				// an existing file, so each build replaces the previous page.
				for (int x = 1; x <= pageRetryCount; x++) {
					try {
						writer = new OutputStreamWriter(new FileOutputStream(outFile), StandardCharsets.UTF_8);
						break; // success
					} catch (IOException ioe) {
						LegacyErrorLogger.logMessage(LegacyErrorLogger.finestLevel, "5789 ioe receved, delaying "
								+ x);
						try {
							Thread.sleep(pageRetryDelay);
						} catch (InterruptedException e1) {
							LegacyErrorLogger.logError(e1);
						}
					}
				}
			}
		} catch (final Exception e) {
			LegacyErrorLogger.logError(e);
		}

		// Writes only when a writer was opened; try-with-resources closes it, along with the
		// underlying stream.
		if (outFile != null && writer != null && outFile.exists()) {
			// Write the page contents
			try (final BufferedWriter out = new BufferedWriter(writer)) {
				out.write(contents.toString());
				out.flush();
				out.close();
			} catch (final IOException e) {
				LegacyErrorLogger.logError(e);
			}
		}
	}

}
