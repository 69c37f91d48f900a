/*
 * Draws a row or column of page tabs in the editor and exports the same layout as a script for the
 * generated HTML page. The long side of the bounds is split evenly among the navigation links. A
 * wider-than-tall box gives a horizontal row; otherwise the tabs form a vertical column. paint
 * reads the active page name from the editor singleton to choose active or inactive colours per
 * tab. It sizes text from the stored font size or from getScaledFontSize, which measures at 12
 * points and then shrinks from a start size. appendScript and appendDivs share the idCount suffix
 * so the script finds its div.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageGenerator;
import com.renlalio.common.model.hmi.GadgetData;

import java.awt.BasicStroke;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.geom.Rectangle2D;

public class TabbedNavGadget extends GadgetBase {

	protected TabbedNavGadget(Point location, GadgetLibrary.GadgetType type) {
		super(location, type);

		userProperties.add(GadgetProperty.VISIBLE);
		userProperties.add(GadgetProperty.TOUCHABLE);
		userProperties.add(GadgetProperty.WIDTH);
		userProperties.add(GadgetProperty.HEIGHT);
		userProperties.add(GadgetProperty.X_COORDINATE);
		userProperties.add(GadgetProperty.Y_COORDINATE);

		userProperties.add(GadgetProperty.NAVIGATION_LINKS);
		userProperties.add(GadgetProperty.FONT_NAME);
		userProperties.add(GadgetProperty.FONT_SIZE_HANDLING);
		userProperties.add(GadgetProperty.HORIZ_FONT_ALIGNMENT);
		userProperties.add(GadgetProperty.VERT_FONT_ALIGNMENT);
		userProperties.add(GadgetProperty.WORD_WRAP);
		userProperties.add(GadgetProperty.ACTIVE_PAGE_SETTINGS);
		userProperties.add(GadgetProperty.INACTIVE_PAGE_SETTINGS);

		setDefaultSize(GadgetDefaults.TABBED_NAV.defaultSize);
		setMinimumSize(GadgetDefaults.TABBED_NAV.minimumSize);

		// The light grey RGB background is set first; the colours below are per-tab defaults:
		// green text on white for the current page, black text on grey for every other page.
		gadgetData.setBackground(0xf1f1f1);

		tagSpec = new TagDataTypeMap(DataArrayKind.BOOLEAN_IN, false);
		allowRotation = false;

		this.getGadgetData().setColorCurrentPage(new Color(0, 205, 0));
		this.getGadgetData().setInactiveColorFont(Color.BLACK);
		this.getGadgetData().setActiveBGColor(Color.WHITE);
		this.getGadgetData().setInactiveBGColor(new Color(217, 217, 217));
	}

	/**
	 * Has no initializer, so the value the constructor body assigns is the one kept for the
	 * gadget's life.
	 */
	private TagDataTypeMap tagSpec;

	@Override
	public TagDataTypeMap getTagSpec() {
		return tagSpec;
	}

	@Override
	public boolean accepts(int type) {
		return getTagSpec().containsType(type);
	}

	@Override
    public double getFontOffset() {
        // Returns -12 for a horizontal layout and -48 for a vertical one, using the same
        // wider-than-tall test that paint uses to pick orientation.
        return getBounds().width > getBounds().height ? -12 : -48;
    }

	@Override
	public double getScaledFontSize(double mag) {
		final GadgetData gd = this.getGadgetData();
		int fontSettings = 0;
		if(gd.getBold()) {
			fontSettings |= Font.BOLD;
		}
		if(gd.getItalic()) {
			fontSettings |= Font.ITALIC;
		}
		// The fixed 12 point font here only serves to pick the widest link; the real size is
		// computed afterwards. The 16 pixel pad scales with mag, so at mag 2 it becomes 32.
		Font f = new Font(gd.getFontName(), fontSettings, 12);
		FontMetrics fm = new Canvas().getFontMetrics(f);
		final String textToShow = longestLine(fm,gd.getNavigationLinks());

		double pad = 16;
		pad *= mag;
		if(gd.getWordWrap()) {
			return fitFontSize(textToShow, gd.getFontName(), fontSettings, mag, pad);
		} else {
			return fitFontToWidth(textToShow, gd.getFontName(), fontSettings, mag);
		}
	}

	@Override
	protected double fitFontSize(String text, String fontName, int style, double mag, double pad) {
		final GadgetData gd = this.getGadgetData();
		// Converts pixels to points: at 96 dpi this is 0.75, so a 40 pixel tall tab starts at 30
		// points.
		double resolution = 72.0 / Toolkit.getDefaultToolkit().getScreenResolution();

		double height = Math.round(gd.getHeight() * mag);
		double width = Math.round(gd.getWidth() * mag);

		// Reduces the box to one tab, e.g. 300x40 with three links gives a 100x40 tab, while
		// 40x300 gives a 40x100 tab.
		if(width>height){
			width=width/this.getNavigationLinks().length; //essentially getting each button width and height
		} else {
			height=height/this.getNavigationLinks().length;
		}

		// The first guess is as tall as one tab allows, and the loops below only ever shrink it,
		// one point per step.
		float fontSize = (float)(height * resolution);
		Canvas can = new Canvas();
		Font f = new Font(fontName, style, (int)fontSize);
		FontMetrics fm = can.getFontMetrics(f);
		// Only the longest single word has to fit on a line, since wrapping can put each word on
		// its own line.
		String maxLen = longestLine(fm,text.split(" "));
		int excess = fm.getLeading() + fm.getMaxAscent() + fm.getMaxDescent();
		while(fm.stringWidth(maxLen) > (width-pad)) {
			--fontSize;
			f = f.deriveFont(fontSize);
			fm = can.getFontMetrics(f);
			excess = fm.getLeading() + fm.getMaxAscent() + fm.getMaxDescent();
		}

		// Second pass: each line costs leading plus max ascent and descent, and the text is
		// rewrapped at every smaller size until all wrapped lines stack within the tab height.
		String[] words = wrapText(text, fm, width, pad);
		while(excess * words.length > height) {
			--fontSize;
			f = f.deriveFont(fontSize);
			fm = can.getFontMetrics(f);
			excess = fm.getLeading() + fm.getMaxAscent() + fm.getMaxDescent();
			words = wrapText(text, fm, width, pad);
		}

		return fontSize;
	}

	@Override
	protected double shrinkFontToWidth(String text, String fontName, int style, double mag, double pad) {
		final GadgetData gd = this.getGadgetData();
		double resolution = 72.0 / Toolkit.getDefaultToolkit().getScreenResolution();

		double height = Math.round(gd.getHeight() * mag);
		double width = Math.round(gd.getWidth() * mag);

		// Splits the long side by the number of links so the start size and the width loop work
		// on one tab.
		if(width>height){
			width=width/this.getNavigationLinks().length; //essentially getting each button width and height
		} else {
			height=height/this.getNavigationLinks().length;
		}

		float fontSize = (float)(height * resolution);
		Canvas can = new Canvas();
		Font f = new Font(fontName, style, (int)fontSize);
		FontMetrics fm = can.getFontMetrics(f);
		// Measures the whole text unwrapped and has no height pass, so only the horizontal fit is
		// enforced.
		while(fm.stringWidth(text) > (width-pad)) {
			--fontSize;
			f = f.deriveFont(fontSize);
			fm = can.getFontMetrics(f);
		}

		return fontSize;
	}

	@Override
	public String[] getTagNames() {
		return tagNamesFor(this.getTagSpec());
	}

	@Override
	public void paint(Graphics2D g, Rectangle bounds, double mag, boolean canvasPaint){

		final GadgetData gd = getGadgetData();
		final String[] tabNames = this.getNavigationLinks();
		HmiEditorWindow editor = HmiEditorWindow.getInstance();
		String currentPage = editor.getContent().getActivePageName();
		// Integer division drops the remainder, e.g. width 301 with three tabs gives segments of
		// 100, leaving the last pixel column unpainted.
		boolean isHorizontal = bounds.width > bounds.height;

		int horizontalSegmentWidth = isHorizontal ? bounds.width / tabNames.length : bounds.width;
		int verticalSegmentHeight = isHorizontal ? bounds.height : bounds.height/tabNames.length; // for each page link

		Rectangle segment = new Rectangle();

		// With auto size on, the fitted size is used; otherwise the stored size is multiplied by
		// mag and truncated to whole points for the Font.
		float fontSize = (float)(gd.isAutoFontSize() ? getScaledFontSize(mag) : gd.getFontSize() * mag);
		int style = 0;
		style |= gd.getBold() ? Font.BOLD : 0;
		style |= gd.getItalic() ? Font.ITALIC : 0;

		Font f = new Font(gd.getFontName(), style, (int)fontSize);
		g.setFont(f);
		FontMetrics fm = g.getFontMetrics();

		int index = 0;
		for(String s : tabNames) {
			// A tab is active only when its link text exactly equals the editor's active page
			// name.
			boolean activeTab = s.equals(currentPage);
			int x = isHorizontal ? (bounds.x + index * horizontalSegmentWidth) : bounds.x;
			int y = isHorizontal ? bounds.y : (bounds.y + index * verticalSegmentHeight);

			segment.x = x;
			segment.y = y;
			segment.width = horizontalSegmentWidth;
			segment.height = verticalSegmentHeight;

			// Wrapping here uses a fixed pad of 16 regardless of mag, while getScaledFontSize
			// scales its pad.
			String[] textToShow = gd.getWordWrap() ? wrapText(s,fm,segment.width,16) : new String[] {s};

			Color bg = activeTab ? gd.getActiveBGColor() : gd.getInactiveBGColor();
			// A null background skips the fill, but the one pixel black border below is drawn for
			// every tab.
			if(bg != null){
				g.setColor(bg);
				g.fillRect(segment.x,segment.y,segment.width,segment.height);
			}

			g.setStroke(new BasicStroke(1));
			g.setColor(Color.BLACK);
			g.drawRect(segment.x, segment.y, segment.width, segment.height);
			// draw border

			Color fg = activeTab ? gd.getColorCurrentPage() : gd.getInactiveColorFont();
			if(fg != null) {
				g.setColor(fg);
				// Left alignment keeps this 8*mag inset; Center and Right recompute it per line
				// from that line's measured width.
				int centerX = (int)(8*mag);
				int centerY = 0;
				int lineHeight = 0;
				lineHeight = fm.getHeight();
				// Top leaves the offset at 0. For example, Middle with tab height 40, line height
				// 16 and one line gives 20 - 8 = 12.
				if(gd.getVertFontAlignment().equals("Middle")){
					centerY=(segment.height/2) - (lineHeight * textToShow.length / 2);
				} else if(gd.getVertFontAlignment().equals("Bottom")){
					centerY=segment.height - (lineHeight * textToShow.length);
				}

				for(int k = 0;k<textToShow.length;k++){
					String line = textToShow[k];
					if(gd.getHorizFontAlignment().equals("Center")){
						int width = fm.stringWidth(line);
						centerX=(segment.width/2)-(width/2);
					} else if (gd.getHorizFontAlignment().equals("Right")){
						int width = fm.stringWidth(line);
						centerX=(segment.width)-8-(width);
					}
					// Each line's baseline sits one line height below the previous one, raised by
					// the descent so that descenders stay inside the block.
					g.drawString(line, segment.x + centerX, segment.y + centerY + ((k+1) * lineHeight) - fm.getDescent());
				}
			}

			++index;
		}
	}

	@Override
	protected void appendScript(StringBuffer sb,Rectangle2D.Double r,int idCount,Dimension d){

		final GadgetData gd = this.getGadgetData();
		boolean isHorizontal = r.width > r.height;

		// Emits one ES module script; every variable name carries idCount so several tabbed
		// gadgets on one page do not collide.
		sb.append("<script type=module>");
		sb.append("import Updater from '../tagcode/common/updater.js';");
		sb.append("import {TabbedNav} from'../"+getJsObjectResource()+"';");

		// The object literal body mapping links to pages is written by appendPageLinks between
		// these braces.
		sb.append("let linkMap" + idCount + " = {");
		HtmlPageGenerator.appendPageLinks(sb,this.getNavigationLinks());
		sb.append("};");

		sb.append("let tabbedNav" + idCount + " = new TabbedNav(");
		sb.append("'tabbedNavDiv" + idCount + "', " + r.x + ", " + r.y + ", " + r.width + ", " + r.height + ");");
		sb.append("tabbedNav" + idCount + ".linkMap = linkMap" + idCount + ";");
		if(this.hasForwardPage()){
			// Press time is stored in whole seconds and emitted in milliseconds.
			sb.append("tabbedNav" + idCount + ".setHyperlink('"+formatForURL(gd.getForwardPageURL())+".html', '" + gd.getAction() + "', "+gd.getBehaviorPressTime().intValue()*1000+");");
		}
		HtmlPageGenerator.appendEnableCondition(sb,this,"TabbedNav","tabbedNav",idCount);
		HtmlPageGenerator.appendVisibilityCondition(sb,this,"TabbedNav","tabbedNav",idCount);
		// Orientation is recomputed from the exported rectangle with the same wider-than-tall rule
		// as paint.
		sb.append("tabbedNav" + idCount + ".isHorizontal = " + isHorizontal + ";");

		sb.append("tabbedNav" + idCount + ".fontName = '" + gd.getFontName() + "';");
		sb.append("tabbedNav" + idCount + ".fontSize = " + getFontPercent(d.height) + ";");
		sb.append("tabbedNav" + idCount + ".activeBgColor = " + wrapWith(gd.getActiveBGColorInHEX(), "'") + ";");
		sb.append("tabbedNav" + idCount + ".activeFontColor = " + wrapWith(gd.getCurrentPageColorInHEX(), "'") + ";");
		sb.append("tabbedNav" + idCount + ".inactiveBgColor = " + wrapWith(gd.getInactiveBGColorInHEX(), "'") + ";");
		sb.append("tabbedNav" + idCount + ".inactiveFontColor = " + wrapWith(gd.getInactiveFontColorInHEX(), "'") + ";");

		sb.append("tabbedNav" + idCount + ".horizontalAlign='" + gd.getHorizFontAlignment() + "';");
		sb.append("tabbedNav" + idCount + ".verticalAlign='" + gd.getVertFontAlignment() + "';");
		sb.append("tabbedNav" + idCount + ".useWordWrap=" + gd.getWordWrap() + ";");

		sb.append("tabbedNav" + idCount + ".render();");
		sb.append("</script>");
	}

	@Override
	protected void appendDivs(StringBuffer sb, int idCount,int zIndex) {
		// This id must equal the 'tabbedNavDiv' plus idCount string passed to the TabbedNav
		// constructor in appendScript.
		sb.append("<div id=\"tabbedNavDiv"+idCount+"\" style='z-index: " + zIndex + ";'");
		sb.append("></div>");
	}
}
