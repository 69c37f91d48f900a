/*
 * Measures and draws one ladder instruction: the text stacked under it (operand name, system id,
 * wiring label, tag comment and current value) and the wire symbols that make up its cell. Callers
 * set the instruction first; the size queries then read its operand, and collectOperandParts and
 * layoutOperandValues build their parts in the same order, so measured heights match what is
 * drawn. Text is wrapped by WindowUtil.wrapText and scaled by DisplaySettings.getScale.
 * drawValueTextLines restores the Graphics font and color when done, while the shape helpers leave
 * their color and font set. Inner size and layout go to a provider that reads this painter's
 * current instruction, and the protected draw helpers pick wire colors from the boolean state and
 * the enable flag.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.grid.DisplaySettings;
import com.renlalio.apps.ui.ColorUtil;
import com.renlalio.apps.util.AppPreferences;
import com.renlalio.apps.util.TextStyle;
import com.renlalio.apps.util.WindowUtil;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcBitOfWordTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.data.NetCodec;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.ImageIcon;

import unnamed.ResourceLoader;

public abstract class InstructionPainter implements InstructionSizer {
	/**
	 * Loaded once for the class; drawn after the current value when the instruction is forcible
	 * and its tag is forced.
	 */
	private static final ImageIcon forcedIcon =
			new ImageIcon(ResourceLoader.loadImageFromResource("apps/images/lock_forced.png"));

	/**
	 * Set by setInstruction; the operand and boolean helpers call getInstruction() without a null
	 * check, so it must be set before them, and the inner provider reads this same field.
	 */
	private AdcInstruction instruction;

	public void setInstruction(AdcInstruction instr) { instruction = instr; }
	public AdcInstruction getInstruction() { return instruction; }

	/**
	 * Returns the pixel width one wrapped part needs: its widest wrapped line, capped at the width
	 * of the sample text, plus a scaled 2-pixel margin. For example at scale 1.5, with a widest
	 * line of 80 and a cap of 120, it returns 80 + 3 = 83. Returns 0 when both label and value
	 * text are empty.
	 */
	int measureLabelWidth(Graphics g, TextStyle style, DisplaySettings preferences,
			String label, Object curnValue) {
		int resultWidth = 0;

		String valueDescr = "";
		// An operand is shown by its tag name; any other non-null value by toString.
		if (curnValue instanceof AdcDataOperand) {
			valueDescr = ((AdcDataOperand)curnValue).getTagNameData();
		} else if (curnValue != null) {
			valueDescr = curnValue.toString();
		}

		boolean valueDescrEmpty = (valueDescr == null) || valueDescr.isEmpty();
		boolean labelDescrEmpty = (label == null) || label.isEmpty();

		if(!labelDescrEmpty || !valueDescrEmpty) {
			// the width is capped at the width of a generous full-width sample text

			double listScale = preferences.getScale();
			Font themeFont = style.font;

			FontMetrics metrics = g.getFontMetrics(themeFont.deriveFont((float)(themeFont.getSize2D() * listScale)));
			// The sample text from NetCodec, built with the spacer char when one is set and a
			// space otherwise, sets the wrap width, so the cap grows with font size and scale.
			String fullWidthText = NetCodec.getSampleText('m', (preferences.hasSpacerChar() ? preferences.spacerChar() : ' '));
			int maxWidth = metrics.stringWidth(fullWidthText);

			// A non-null label is joined with one space even when it is empty, so the measured
			// text matches what drawValueTextLines draws.
			if(label != null) {
				valueDescr = label + ' ' + valueDescr;
			}

			Vector<String> lines = WindowUtil.wrapText(valueDescr, maxWidth, metrics, "._-");

			int measuredWidth = 0;
			for(int i = lines.size()-1 ; i >= 0; --i) {
				String line = lines.get(i);
				measuredWidth = Math.max(measuredWidth, metrics.stringWidth(line));
			}
			measuredWidth = Math.min(maxWidth, measuredWidth);
			resultWidth = measuredWidth + ((int)((double)(2) * listScale));
		}

		return resultWidth;
	}

	/**
	 * Returns the height of the part wrapped at maxWidth: one font line height per wrapped line,
	 * or 0 when label and value are empty. depth is the factor applied to the font size, so
	 * callers pass DisplaySettings.getScale().
	 */
	int measureLabelHeight(Graphics g, TextStyle style,
			double depth, String label, Object curnValue, int maxWidth) {
		int resultHeight = 0;

		String valueDescr = "";
		if (curnValue instanceof AdcDataOperand) {
			valueDescr = ((AdcDataOperand)curnValue).getTagNameData();
		} else if (curnValue != null) {
			valueDescr = curnValue.toString();
		}

		boolean valueDescrEmpty = (valueDescr == null) || valueDescr.isEmpty();
		boolean labelDescrEmpty = (label == null) || label.isEmpty();

		if(!labelDescrEmpty || !valueDescrEmpty) {
			Font themeFont = style.font;

			FontMetrics metrics = g.getFontMetrics(themeFont.deriveFont((float)(themeFont.getSize2D() * depth)));

			if(label != null) {
				valueDescr = label + ' ' + valueDescr;
			}

			Vector<String> lines = WindowUtil.wrapText(valueDescr, maxWidth, metrics, "._-");
			// Three wrapped lines at a line height of 15 give 45.
			resultHeight = metrics.getHeight() * lines.size();
		}

		return resultHeight;
	}

	/**
	 * Draws label and value with the value style's font and no icon; the result is the size used,
	 * as returned by drawValueTextLines.
	 */
	protected Dimension drawValueText(Graphics g, DisplaySettings preferences,
			String label, Color labelColor, Object curnValue, Color curnValueColor, int width, AppPreferences.Alignment alignment) {
		return drawValueTextLines(g, preferences, label, labelColor, curnValue, curnValueColor, preferences.valueStyle().font,
				width, alignment, null);
	}

	/**
	 * Draws a value alone with the given font and optional icon; layoutOperandValues calls it for
	 * each operand part.
	 */
	private Dimension drawValueTextWithFont(Graphics g, DisplaySettings preferences,
			Object curnValue, Font font, Color curnValueColor, int width, AppPreferences.Alignment alignment, ImageIcon icon) {
		return drawValueTextLines(g, preferences, null, null, curnValue, curnValueColor, font,
				width, alignment, icon);
	}

	/**
	 * Wraps the label-plus-value text to width and draws it line by line from the current origin,
	 * label characters in labelColor and the rest in curnValueColor. Returns the widest line's
	 * start plus its width plus a scaled margin, and the summed ascent and descent of all lines as
	 * height; an empty label and value return 0 by 0 and draw nothing.
	 */
	private Dimension drawValueTextLines(Graphics g, DisplaySettings preferences,
			String label, Color labelColor, Object curnValue, Color curnValueColor, Font font, int width, AppPreferences.Alignment alignment, ImageIcon icon) {
		Dimension result = new Dimension();

		String valueDescr = "";
		if (curnValue instanceof AdcDataOperand) {
			valueDescr = ((AdcDataOperand)curnValue).getTagNameData();
		} else if (curnValue instanceof AdcDataType) {
			valueDescr = ((AdcDataType)curnValue).toFormattedString();
		} else if (curnValue != null) {
			valueDescr = curnValue.toString();
		}

		boolean labelDescrEmpty = (label == null) || label.isEmpty();
		boolean valueDescrEmpty = (valueDescr == null) || valueDescr.isEmpty();
		if(labelDescrEmpty && valueDescrEmpty) {
			return result;
		}

		double depth = preferences.getScale();
		// Scaled 2-pixel margin added to the width and used to space the icon from the text.
		int spot = (int)(2 * depth);

		// The caller's font and color are saved here and restored at the end.
		Font oldFont = g.getFont();
		Color oldColor = g.getColor();
		Font valueFont = font.deriveFont((float)(font.getSize2D() * depth));
		g.setFont(valueFont);
		FontMetrics metrics = g.getFontMetrics(valueFont);

		String text = valueDescr;
		if(label != null) {
			text = label + ' ' + valueDescr;
		}

		// wrap the text to the available width
		Vector<String> lines = WindowUtil.wrapText(text, width, metrics, "._-");

		int xPos = 0, yPos = 0;
		// Counts label characters still to be drawn in label color; it carries across wrapped
		// lines, so a label that wraps keeps its color on the next line.
		int labelRemaining = (labelDescrEmpty ? 0 : label.length());

		for(int i = 0; i < lines.size(); ++i) {
			text = lines.get(i);
			int lineWidth = metrics.stringWidth(text); // width of this line

			// A negative start from the alignment, as when a line is wider than width, is clamped
			// to the left edge.
			int startXPos = alignment.computeAlignment(lineWidth, width, 0);
			if(startXPos < 0) {
				startXPos = 0;
			}
			// Lines advance by ascent then descent, so each baseline sits one ascent below the
			// previous line's bottom.
			yPos += metrics.getAscent(); // baseline of this line

			// this line is offset with the horiz alignment
			xPos = startXPos;

			int lineLen = text.length();			// for substring slicing on line
			// Worked example: label "IN" and value "T1" give "IN T1" with 2 label characters, so
			// "IN" is drawn in labelColor and " T1", joining space included, in curnValueColor.
			int useLabelChars = Math.min(lineLen, labelRemaining);
			if(useLabelChars > 0) {
				g.setColor(labelColor);
				String lineWithLabel = text.substring(0, useLabelChars);
				g.drawString(lineWithLabel, xPos, yPos);		// yPos already includes ascent value on entry
				xPos += metrics.stringWidth(lineWithLabel);
			}

			if(lineLen > useLabelChars) {
				g.setColor(curnValueColor);
				String lineWithCurn = text.substring(useLabelChars);
				g.drawString(lineWithCurn, xPos, yPos);
				xPos += metrics.stringWidth(lineWithCurn);
				// The icon goes after the value text on each line that has value characters, two
				// margins past its end and top-aligned with the line.
				if(icon != null) {
					int iconWidth = (int)(icon.getIconWidth() * depth);
					int iconHeight = (int)(icon.getIconHeight() * depth);
					g.drawImage(icon.getImage(), xPos + (spot * 2), yPos - metrics.getAscent(), iconWidth, iconHeight, icon.getImageObserver());
				}
			}
			labelRemaining -= useLabelChars;		// largest this value can be is equal to the line length

			result.width = Math.max(result.width, startXPos + lineWidth + spot);

			// move below the line just drawn
			yPos += metrics.getDescent();
		}

		// Height is the bottom of the last line measured from the start, with no leading between
		// lines.
		result.height = yPos;

		g.setColor(oldColor);
		g.setFont(oldFont);

		return result;
	}

	/**
	 * Base cell size in unscaled units; getDefaultSize multiplies both by the scale, so scale 2
	 * gives 56 by 60.
	 */
	public float getUnitWidth() { return 28.0F; }
	public float getUnitHeight() { return 30.0F; }

	public Dimension getDefaultSize(Graphics g, DisplaySettings depth) {
		double scale = depth.getScale();
		int width = (int)(getUnitWidth() * scale);
		int height = (int)(getUnitHeight() * scale);
		return new Dimension(width, height);
	}

	@Override
	public Dimension getSizeForWidth(Graphics g, DisplaySettings depth, int maxWidth) {
		Dimension size = getDefaultSize(g, depth);
		size.width = maxWidth;
		return size;
	}

	/**
	 * Finds the comment for an operand or tag: a bit-of-word tag is replaced by its base tag with
	 * its first constant index kept as the bit, then an array tag by the tag its array reference
	 * points to, with its constant index as the element. That tag's getElementComment receives bit
	 * and element; any other input, or a null tag, gives an empty string.
	 */
	protected String getTagComment(Object tagSource) {
		AdcAbstractTag network = (tagSource instanceof AdcDataOperand) ?
				((AdcDataOperand)tagSource).getTag() :
				((tagSource instanceof AdcAbstractTag) ? (AdcAbstractTag)tagSource : null);
		int[] elementSpec = null;
		int bitWord = 0;

		if (network instanceof AdcBitOfWordTag) {
			AdcBitOfWordTag bitInWord = (AdcBitOfWordTag)network;
			network = bitInWord.getBaseTagRef().getTag();
			// Only the first constant index is read as the bit number.
			bitWord = bitInWord.getConstIndex()[0];
		}

		if (network instanceof AdcArrayTag) {
			AdcArrayTag array = (AdcArrayTag)network;
			network = array.getArrayTagRef().getTag();
			// Without a constant index elementSpec stays null.
			if (array.hasConstIndex()) {
				elementSpec = array.getConstIndex();
			}
		}

		String comment = "";
		if (network != null) {
			comment = network.getElementComment(bitWord, elementSpec);
		}

		return comment;
	}

	/**
	 * Always 0 here, whatever the scale.
	 */
	public int getLabelOffset(double listScale) {
		int offset = 0;
		return offset;
	}

	// override this method if the width reported for the instruction differs from the width reported for the operand
	public int getOperandWidth(Graphics g, DisplaySettings preferences) {
		int result = measureOperandWidth(g, preferences, getInstruction().getOperand());
		return result;
	}

	/**
	 * Total height of all operand parts wrapped at width, from measureOperandHeight.
	 */
	public int getOperandHeightForWidth(Graphics g, DisplaySettings preferences, int width) {
		int result = measureOperandHeight(g, preferences, getInstruction().getOperand(), width);
		return result;
	}

	/**
	 * Width is that of the widest part, not a sum, because the parts are stacked vertically; a
	 * null operand gives 0.
	 */
	int measureOperandWidth(Graphics g, DisplaySettings preferences, AdcDataOperand operand) {
		int result = 0;

		if(operand != null) {
			ArrayList<Object> nameList = new ArrayList<>();
			ArrayList<TextStyle> styleList = new ArrayList<>();
			collectOperandParts(preferences, operand, nameList, styleList);
			int maxWidth = 0;
			for(int i = 0, max = nameList.size(); i < max; ++i) {
				int partWidth = measureLabelWidth(g, styleList.get(i), preferences, null, nameList.get(i));
				maxWidth = Math.max(maxWidth, partWidth);
			}
			result = maxWidth;
		}

		return result;
	}

	/**
	 * Sums the wrapped height of each part at maxWidth, matching the stacking in
	 * layoutOperandValues; a null operand gives 0.
	 */
	int measureOperandHeight(Graphics g, DisplaySettings preferences, AdcDataOperand operand, int maxWidth) {
		int result = 0;

		if(operand != null) {
			ArrayList<Object> nameList = new ArrayList<>();
			ArrayList<TextStyle> styleList = new ArrayList<>();
			collectOperandParts(preferences, operand, nameList, styleList);
			double listScale = preferences.getScale();

			for(int i = 0, max = nameList.size(); i < max; ++i) {
				int partHeight = measureLabelHeight(g, styleList.get(i), listScale, null, nameList.get(i), maxWidth);
				result += partHeight;
			}
		}

		return result;
	}

	/**
	 * Fills the two parallel lists in display order (operand, system id, wiring label, comment,
	 * value), each entry gated by its preference; nameList entry i is measured with styleList
	 * entry i. System id and wiring label are only added for an AdcTag that is an I/O tag.
	 */
	private void collectOperandParts(DisplaySettings preferences, AdcDataOperand operand,
			ArrayList<Object> nameList, ArrayList<TextStyle> styleList) {
		AdcAbstractTag tag = operand.getTag();
		if (tag == null) {
			return;
		}

		if (preferences.showOperand()) {
			nameList.add(operand);
			styleList.add(preferences.operandStyle());
		}

		if (tag.isIoTag() && (tag instanceof AdcTag)) {
			AdcTag netTag = (AdcTag) tag;

			if(preferences.showSystemId()) {
				nameList.add(netTag.getSystemId());
				styleList.add(preferences.systemIdStyle());
			}

			if(preferences.showWiringLabel()) {
				nameList.add(netTag.getWiringLabel());
				styleList.add(preferences.wiringLabelStyle());
			}
		}

		if (preferences.showComment()) {
			nameList.add(getTagComment(tag));
			styleList.add(preferences.commentStyle());
		}

		if (preferences.showBooleanState()) {
			// Measures a fixed text rather than the live value, one digit for a boolean tag and
			// ten digits otherwise, so the reserved size does not change as the value changes.
			String placeholderText = (operand.getTag().isBooleanTag() ? "0" : "9999999999");
			nameList.add(placeholderText);						// for place-holder measuring
			styleList.add(preferences.valueStyle());
		}
	}

	/**
	 * Inner size and layout are delegated to provider, which sees whatever instruction is set at
	 * call time.
	 */
	public int getInnerWidth(Graphics g, DisplaySettings preferences) {
		return provider.computeInnerWidth(g, preferences);
	}

	public int getInnerHeight(Graphics g, DisplaySettings preferences, int widthFromCanvas) {
		return provider.computeInnerHeight(g, preferences, widthFromCanvas);
	}

	public void layoutInner(Graphics g, DisplaySettings preferences, Dimension dims) {
		provider.layoutInner(g, preferences, dims);
	}

	// draws the operand values below the inner part and returns the size they take
	public Dimension getOperandSize(Graphics g, DisplaySettings preferences, Dimension available) {
		return layoutOperandValues(g, preferences, available, getInstruction().getOperand());
	}

	/**
	 * Space left above the operand text: supplied height minus the operand parts' height at the
	 * supplied width; negative when the supplied size is smaller.
	 */
	int getExtraHeight(Graphics g, DisplaySettings preferences, Dimension suppliedSize) {
		return suppliedSize.height - getOperandHeightForWidth(g, preferences, suppliedSize.width);
	}

	/**
	 * Draws the operand parts stacked at the bottom of suppliedSize and returns the widest part
	 * and the bottom of the last one. The Graphics origin is shifted down before each part and
	 * shifted back by the total at the end, so callers see their origin unchanged. Example: height
	 * 100 with 40 needed for the parts puts the first part at 60; two parts of 15 give a total
	 * shift of 75 and a returned height of 90. Nothing is drawn for a null operand, a null tag or
	 * a deleted tag, and the height returned is then the extra height alone.
	 */
	Dimension layoutOperandValues(Graphics g, DisplaySettings preferences, Dimension suppliedSize,
			AdcDataOperand dataRef) {
		int width = 0, yPos = getExtraHeight(g, preferences, suppliedSize);
		int lastPositionalOffset = 0;		// total vertical translation applied to the graphics
		AdcAbstractTag networkTag;		// for i/o flags

		if (dataRef != null && ((networkTag = dataRef.getTag()) != null) && networkTag.isDeleted() == false) {
			TextStyle baseStyle = preferences.operandStyle();

			// Holds one part to draw with its own font, color, alignment and optional icon.
			class ValueEntry<T> {
				T value;
				Font font;
				Color color;
				AppPreferences.Alignment alignment;
				ImageIcon icon;

				ValueEntry(T val, Font fnt, Color col, AppPreferences.Alignment align, ImageIcon icon) {
					this.value = val; font = fnt; color = col; alignment = align; this.icon = icon;
				}
			}
			ArrayList<ValueEntry> operandList = new ArrayList<ValueEntry>(5);
			if(preferences.showOperand()) {
				operandList.add(new ValueEntry(dataRef, baseStyle.font, baseStyle.color, baseStyle.alignment, null));
			}

			if (networkTag.isIoTag() && (networkTag instanceof AdcTag)) {
				AdcTag netTag = (AdcTag) networkTag;

				if(preferences.showSystemId()) {
					TextStyle style = preferences.systemIdStyle();
					operandList.add(new ValueEntry(netTag.getSystemId(), style.font, style.color, style.alignment, null));
				}

				if(preferences.showWiringLabel()) {
					TextStyle style = preferences.wiringLabelStyle();
					operandList.add(new ValueEntry(netTag.getWiringLabel(), style.font, style.color, style.alignment, null));
				}
			}

			if (preferences.showComment()) {
				TextStyle style = preferences.commentStyle();
				operandList.add(new ValueEntry(getTagComment(networkTag), style.font, style.color, style.alignment, null));
			}

			if(preferences.showBooleanState()) {
				// The forced icon is used only when the instruction is forcible and its tag is an
				// AdcTag that reports forced.
				boolean showForced = (this.instruction.isForcible() && (networkTag instanceof AdcTag) && (((AdcTag)networkTag).isForced()));
				// The live value is always centered and drawn in valueColor, not in its style's
				// color.
				operandList.add(new ValueEntry(networkTag.getCurnValue(), preferences.valueStyle().font, preferences.valueColor(), AppPreferences.Alignment.centered, showForced ? forcedIcon : null));
			}

			for(ValueEntry opndListEntry : operandList) {
				g.translate(0, yPos);
				lastPositionalOffset += yPos;

				Dimension lineDims = drawValueTextWithFont(g, preferences,
						opndListEntry.value, opndListEntry.font, opndListEntry.color, suppliedSize.width, opndListEntry.alignment, opndListEntry.icon);
				width = Math.max(width, lineDims.width);
				// Each later part is shifted by the previous part's height, so parts stack without
				// gaps.
				yPos = lineDims.height;			// the next line is placed below the previous line's height
			}

			// undo the accumulated translation
			g.translate(0, -lastPositionalOffset);
		}

		return new Dimension(width, lastPositionalOffset+yPos);
	}

	/**
	 * Lets the inner-size code read the enclosing painter's instruction field at call time.
	 */
	private class InstructionProvider extends InstructionSourceBase {
		@Override
		protected AdcInstruction getInstruction() {
			return instruction;
		}
	}
	private InstructionProvider provider = new InstructionProvider();

	// common drawing routines

	protected Boolean getBooleanValue() {
		// if not available, this method returns a null

		Boolean result = null;
		AdcDataOperand operand = getInstruction().getOperand();
		AdcAbstractTag tag = (operand != null) ? operand.getTag() : null;
		AdcDataType curnValue = (tag != null) ? tag.getCurnValue() : null;
		if(curnValue != null) {
			// Any nonzero integer value reads as true; null results when operand, tag or value is
			// missing.
			result = (curnValue.intValue() != 0 ? Boolean.TRUE : Boolean.FALSE);
		}
		return result;
	}

	/**
	 * Fills a rounded rectangle over the whole item, corner radius 5 units scaled, only when
	 * boolean state and boolean colors are shown and the value is true, so the fill is always the
	 * true color. Returns whether it filled.
	 */
	protected boolean fillBooleanBackground(Graphics g, Dimension itemDims, DisplaySettings preferences, Boolean booleanToUse) {
		// returns whether the background was filled

		boolean useColoring = preferences.showBooleanState() && (booleanToUse != null) && booleanToUse && preferences.useBooleanColors();
		if(useColoring) {
			int bottomRoundness = (int) (5 * preferences.getScale());
			g.setColor(booleanToUse ? preferences.trueColor() : preferences.falseColor());
			g.fillRoundRect(0, 0, itemDims.width, itemDims.height, bottomRoundness, bottomRoundness);
		}
		return useColoring;
	}

	/**
	 * Uses the same condition as fillBooleanBackground, so the wire takes the background color
	 * exactly when the item is filled.
	 */
	protected Color getWireFillColor(DisplaySettings preferences, Boolean curnValue, boolean enableOutputUse) {
		// background color when a true state is shown with boolean colors, else the (possibly shaded) wire color

		Color fillColor;

		boolean shouldUseBackgroundColor = ((curnValue != null) && curnValue && preferences.showBooleanState() && preferences.useBooleanColors());

		if(shouldUseBackgroundColor) {
			fillColor = preferences.getBackgroundColor();
		} else {
			fillColor = preferences.getWireColor();
			if(enableOutputUse == false) {
				fillColor = ColorUtil.shade(fillColor);
			}
		}
		return fillColor;
	}

	/**
	 * A null state, or boolean display turned off, falls back to the wire color.
	 */
	protected Color getWireLineColor(DisplaySettings preferences, Boolean curnValue, boolean enableOutputUse) {
		// background color when a true state is shown with boolean colors, else the state color
		// or the wire color, shaded when output use is disabled

		Color lineColor;

		boolean shouldUseBackgroundColor = ((curnValue != null) && curnValue && preferences.showBooleanState() && preferences.useBooleanColors());

		if(shouldUseBackgroundColor) {
			lineColor = preferences.getBackgroundColor();
		} else {
			if((curnValue != null) && preferences.showBooleanState()) {
				if(!curnValue) {
					lineColor = preferences.falseColor();
				} else {
					lineColor = preferences.trueColor();
				}
			} else {
				lineColor = preferences.getWireColor();
			}

			if(enableOutputUse == false) {
				lineColor = ColorUtil.shade(lineColor);
			}
		}
		return lineColor;
	}

	/**
	 * Draws the wire in two halves around a centered gap of 14 units scaled; at scale 1 and width
	 * 28 the halves run 0 to 7 and 21 to 28 at mid height.
	 */
	protected void drawHorizontalLine(Graphics g, Dimension itemDims, DisplaySettings preferences, Boolean curnValue, boolean enableOutputUse) {
		int cy = (int)(itemDims.height / 2);
		int yPos = (int)(14 * preferences.getScale());
		int cx = (int)((itemDims.width - yPos)/2);
		Color lineColor = getWireLineColor(preferences, curnValue, enableOutputUse);
		g.setColor(lineColor);
		g.drawLine(0, cy, cx, cy);
		g.drawLine(cx + yPos, cy, itemDims.width, cy);
	}

	/**
	 * Draws label with the HmiSingle font sized 30 units scaled, starting 14 scaled units left of
	 * center with its baseline at mid height; the font stays set on g.
	 */
	protected void drawLabelText(Graphics g, Dimension itemDims, DisplaySettings preferences, Boolean curnValue, boolean enableOutputUse, String label) {
		double miniScale = preferences.getScale();
		Font bracketFont = WindowUtil.loadFont("HmiSingle", (int) Math.round(miniScale * 30));
		g.setFont(bracketFont);
		int cx = (int)(itemDims.width / 2 - 14 * miniScale);
		int cy = (int)(itemDims.height / 2);
		Color lineColor = this.getWireLineColor(preferences, curnValue, enableOutputUse);
		g.setColor(lineColor);
		g.drawString(label, cx, cy);
	}

	/**
	 * Picks the ContactSingle or ContactDouble font by the ladder line thickness preference at
	 * size 25 scaled, and starts the text 18 scaled units left of center, one pixel below mid
	 * height.
	 */
	protected void drawContactLabel(Graphics g, Dimension itemDims, DisplaySettings preferences, Boolean curnValue, boolean enableOutputUse, String label) {
		double miniScale = preferences.getScale();
		int labelSize = (int) Math.round(miniScale * 25);
		Font miniFont = null;
		if (AppPreferences.getLadderLineThickness() == 1) {
			miniFont = WindowUtil.loadFont("ContactSingle", labelSize);
		} else if (AppPreferences.getLadderLineThickness() == 2) {
			miniFont = WindowUtil.loadFont("ContactDouble", labelSize);
		}
		g.setFont(miniFont);
		int cx = (int)(itemDims.width / 2 - 14 * miniScale - miniScale * 4);

		// shift the label one pixel left at 3x scale
		if (miniScale == 3) {
			cx--;
		}
		int cy = (int)(itemDims.height / 2 + 1);
		Color lineColor = this.getWireLineColor(preferences, curnValue, enableOutputUse);
		g.setColor(lineColor);
		g.drawString(label, cx, cy);
	}

	/**
	 * Two vertical bars 14 scaled units apart around the center, spanning the 30-unit symbol
	 * height less 2 units at top and bottom; at scale 1 in a 28 by 30 cell the bars sit at x 7 and
	 * 21 from y 2 to 28.
	 */
	protected  void drawDoubleVerticalLine(Graphics g, Dimension itemDims, DisplaySettings preferences, Boolean curnValue, boolean enableOutputUse) {
		double miniScale = preferences.getScale();
		int ySpace = (int)(14 * miniScale);
		int cx = (int)((itemDims.width - ySpace) / 2);
		int dx = cx + ySpace;
		int cy = (int)(((itemDims.height - (miniScale * 30)) / 2) + (2 * miniScale));
		Color lineColor = this.getWireLineColor(preferences, curnValue, enableOutputUse);
		g.setColor(lineColor);
		g.drawLine(cx, cy, cx, itemDims.height - cy);
		g.drawLine(dx, cy, dx, itemDims.height - cy);
	}

	/**
	 * Slash 26 scaled units wide from lower left to upper right, inside the same vertical margins
	 * as the bars.
	 */
	protected void drawDiagonalLine(Graphics g, Dimension itemDims, DisplaySettings preferences, Boolean curnValue, boolean enableOutputUse) {
		double scaleFactor = preferences.getScale();
		int ySpace = (int)((itemDims.height - (30 * scaleFactor)) / 2 + 2 * scaleFactor);
		int xSpace = (int)(26 * scaleFactor);
		Color lineColor = this.getWireLineColor(preferences, curnValue, enableOutputUse);
		g.setColor(lineColor);
		g.drawLine((itemDims.width - xSpace)/2, itemDims.height - ySpace, (itemDims.width + xSpace)/2, ySpace);
	}

	/**
	 * Vertical center stroke with two 6-unit ticks at its ends, both set in from the symbol
	 * margins by a fifth of the height less 6 units.
	 */
	protected void drawTShape(Graphics g, Dimension itemDims, DisplaySettings preferences, Boolean curnValue, boolean enableOutputUse) {
		double scaleFactor = preferences.getScale();
		int cx, cy, dx, dy;
		int ySpace = (int)((itemDims.height - (30 * scaleFactor)) / 2 + 2 * scaleFactor);
		int ySegment = (int) ((itemDims.height - 6 * scaleFactor) / 5);
		cx = itemDims.width / 2;
		int xSegment = (int)(2.6666667461395264 * scaleFactor);
		dx = (int)(itemDims.width - (int)(14 * scaleFactor)) / 3 + xSegment;
		int smallSegment = (int)(6 * scaleFactor);
		Color lineColor = this.getWireLineColor(preferences, curnValue, enableOutputUse);
		g.setColor(lineColor);
		cy = ySpace + ySegment;
		dy = itemDims.height - ySpace - ySegment;
		g.drawLine(cx, cy, cx, dy);
		g.drawLine(dx, cy, (dx + smallSegment), cy);
		g.drawLine(dx, dy, (dx + smallSegment), dy);
	}

	/**
	 * Triangle with its apex at the center and a horizontal base, set in vertically by a quarter
	 * of the height less 5 units.
	 */
	protected void drawTriangle(Graphics g, Dimension itemDims, DisplaySettings preferences, Boolean curnValue, boolean enableOutputUse) {
		double scaleFactor = preferences.getScale();
		int ySpacing = (int)((itemDims.height - (30 * scaleFactor)) / 2 + 2 * scaleFactor);
		int ySegment = (int) ((itemDims.height - 5 * scaleFactor) / 4);
		int xSpacing = itemDims.width / 2;
		int xSegment = (int) (itemDims.width - (int)(14 * scaleFactor)) / 2;
		int tinySpacing = (int)(2 * scaleFactor);
		int cx, cy, dx;
		Color lineColor = this.getWireLineColor(preferences, curnValue, enableOutputUse);
		g.setColor(lineColor);
		cx = xSegment + tinySpacing;
		dx = xSpacing + 2 * tinySpacing;
		cy = ySpacing + ySegment;
		int dy = itemDims.height - ySpacing - ySegment;
		g.drawLine(xSpacing, cy, cx, dy);
		g.drawLine(xSpacing, cy, dx, dy);
		g.drawLine(cx, dy, dx, dy);
	}

	/**
	 * Vertical shaft with a head at the top whose sides reach down to a quarter of the height and
	 * 5 scaled units to each side.
	 */
	protected void drawArrowUp(Graphics g, Dimension itemDims, DisplaySettings preferences, Boolean curnValue, boolean enableOutputUse) {
		double scaleFactor = preferences.getScale();
		int ySpace = (int)((itemDims.height - (30 * scaleFactor)) / 2 + 2 * scaleFactor);
		int xSpace = itemDims.width / 2;
		Color lineColor = this.getWireLineColor(preferences, curnValue, enableOutputUse);
		g.setColor(lineColor);
		g.drawLine(xSpace, ySpace, xSpace, itemDims.height - ySpace);
		int arrowStubY = itemDims.height / 4;
		int arrowSide = (int)((10 * scaleFactor) / 2.0);

		g.drawLine(xSpace - arrowSide, arrowStubY, xSpace, ySpace);
		g.drawLine(xSpace, ySpace, xSpace + arrowSide, arrowStubY);
	}

	/**
	 * Same as drawArrowUp with the head at the bottom.
	 */
	protected void drawArrowDown(Graphics g, Dimension itemDims, DisplaySettings preferences, Boolean curnValue, boolean enableOutputUse) {
		double scaleFactor = preferences.getScale();
		int ySpace = (int)((itemDims.height - (30 * scaleFactor)) / 2 + 2 * scaleFactor);
		int xSpace = itemDims.width / 2;
		Color lineColor = this.getWireLineColor(preferences, curnValue, enableOutputUse);
		g.setColor(lineColor);
		g.drawLine(xSpace, ySpace, xSpace, itemDims.height - ySpace);
		int arrowStubY = itemDims.height / 4;
		int arrowSide = (int)((10 * scaleFactor) / 2.0);
		g.drawLine(xSpace - arrowSide, itemDims.height - arrowStubY, xSpace, itemDims.height - ySpace);
		g.drawLine(xSpace, itemDims.height - ySpace, xSpace + arrowSide, itemDims.height - arrowStubY);
	}
}
