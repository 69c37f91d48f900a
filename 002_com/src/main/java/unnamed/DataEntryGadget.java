/*
 * Builds an HMI gadget for entering text into a string tag, both as an editor preview and as
 * generated web page code. The constructor fixes the editable property set, the default look and a
 * string-only tag filter. paint draws a bordered box showing the chosen tag name in brackets, with
 * the font sized to fit. appendScript and appendDivs together emit the page output: a module
 * script that creates a DataEntry object and a Qwerty keyboard, and the two divs those objects
 * attach to. The two methods must receive the same gadEleId, because every script variable and div
 * id is suffixed with it.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageGenerator;
import com.renlalio.common.model.hmi.GadgetData;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

public class DataEntryGadget extends GadgetBase {
/// Data Entry gadget, rendered as HTML with an on-screen keyboard

	private TagDataTypeMap tagFilter; 

	/**
	 * The constructor adds the gadget's properties to userProperties, takes its sizes from the
	 * ASCII_ENTRY defaults, disables rotation and sets default colours, shadow, border and word
	 * wrap.
	 */
	protected DataEntryGadget(Point location, GadgetLibrary.GadgetType gadgType){
		super(location, gadgType); 

		this.userProperties.add(GadgetProperty.WRITE_TAGS_STRING);
		this.userProperties.add(GadgetProperty.VISIBLE);
		this.userProperties.add(GadgetProperty.TOUCHABLE);
		this.userProperties.add(GadgetProperty.FONT_SIZE_HANDLING);
		this.userProperties.add(GadgetProperty.FONT_NAME);
		this.userProperties.add(GadgetProperty.FONT_COLOR);
		this.userProperties.add(GadgetProperty.HORIZ_FONT_ALIGNMENT);
		this.userProperties.add(GadgetProperty.VERT_FONT_ALIGNMENT);
		this.userProperties.add(GadgetProperty.WORD_WRAP);
		this.userProperties.add(GadgetProperty.BACKGROUND_COLOR);
		this.userProperties.add(GadgetProperty.WIDTH);
		this.userProperties.add(GadgetProperty.HEIGHT);
		this.userProperties.add(GadgetProperty.X_COORDINATE);
		this.userProperties.add(GadgetProperty.Y_COORDINATE);
		this.userProperties.add(GadgetProperty.BORDER_STYLE);
		this.userProperties.add(GadgetProperty.BORDER_COLOR);
		this.userProperties.add(GadgetProperty.BORDER_THICKNESS);
		this.userProperties.add(GadgetProperty.INCLUDE_SHADOW);
		this.userProperties.add(GadgetProperty.HANDSHAKE_AND_NOTIFY_OPTION);
		this.userProperties.add(GadgetProperty.AUDIBILITY);

		this.setDefaultSize(GadgetDefaults.ASCII_ENTRY.defaultSize);
		this.setMinimumSize(GadgetDefaults.ASCII_ENTRY.minimumSize);
		this.allowRotation = false; 
		// Limits selectable tags to DataArrayKind.STRING_ANY; accepts and getTagNames both read
		// this filter through getTagSpec, so changing it changes which tags are accepted and which
		// are listed.
		tagFilter = new TagDataTypeMap(DataArrayKind.STRING_ANY, false);

		//Default values
		this.getGadgetData().setColorFont(Color.BLACK);
		this.getGadgetData().setColorBackground(Color.WHITE); 
		this.getGadgetData().setIncludeShadow(true);
		this.getGadgetData().setBorderStyle(GadgetBase.solidText);
		this.getGadgetData().setColorBorder(Color.BLACK);
		this.getGadgetData().setWordWrap(false);
	}

	@Override
	public TagDataTypeMap getTagSpec() { return tagFilter; }

	@Override
	public boolean accepts(int tagTypeId){
		return this.getTagSpec().containsType(tagTypeId);
	}

	@Override
	public String[] getTagNames(){
		return this.tagNamesFor(getTagSpec());
	}

	//////////////
	@Override 
	public double getScaledFontSize(double screenScale){
		// Computes an automatic font size. Bold and italic are OR-ed into one style value, so bold
		// italic gives Font.BOLD|Font.ITALIC. Without word wrap, the single line is fitted to the
		// width; with wrap, fitFontSize gets the same 12.0 that paint passes to wrapText.
		GadgetData data = getGadgetData(); 
		int style = 0;
        style |=  data.getBold() ? Font.BOLD: 0; 
		style |=  data.getItalic() ? Font.ITALIC: 0; 
		double fontSize = 0;
		if(!data.getWordWrap()){
			fontSize = fitFontToWidth(this.getText(), data.getFontName(), style, screenScale);
		} else {
			fontSize = fitFontSize(this.getText(), data.getFontName(), style, screenScale,  12.0);
		}

		return fontSize;
	}

	/**
	 * Only the first selected tag is shown: a tag named Level1 yields "[Level1]", and a null or
	 * empty selection yields "[Choose Tag]".
	 */
	private String getText(){
		String [] selTagList = getSelectedTagList(); 
		String text = "[Choose Tag]";
		if(selTagList != null && selTagList.length > 0){
			text =  "[" + selTagList[0] + "]";
		}
		return text;
	}

	//////////
	@Override
	public void paint(Graphics2D g2, Rectangle rect,double screenScale, boolean forEditor) {
		GadgetData data = getGadgetData(); 
		// While flagged, the live previewRotation is used instead of the stored rotation; either
		// way the value is in degrees and is converted to radians.
		double rotateRadians = Math.toRadians(flagged ? (double) previewRotation : data.getGadgetRotation().intValue());
		// A fixed size is scaled by screenScale here; the result is truncated to int when the Font
		// is built.
		double fontSize = data.isAutoFontSize() ? getScaledFontSize(screenScale) : data.getFontSize() * screenScale;

		int style = 0;
        style |= data.getBold() ? Font.BOLD : 0;
        int italic = data.getItalic() ? Font.ITALIC : 0;
        style |= italic;
        g2.setFont(new Font(data.getFontName(), style, (int)(fontSize)));
        FontMetrics fm = g2.getFontMetrics();

		String [] text = data.getWordWrap() ?  wrapText(getText(), fm, rect.width, 12.0) : new String[] { getText() };
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		if(!forEditor) {
    		// Rotates about the rectangle's centre, but only outside the editor. The inverse
    		// rotation at the end uses the same angle and centre, so the caller's transform is
    		// restored.
    		g2.rotate(rotateRadians, rect.x + (rect.width / 2), rect.y + (rect.height / 2));
		}
		//draw base, background and border
		paintShadow(g2, rect, screenScale);
		// Shadow, background and border are painted before the text so the text stays on top.
		paintBackground(g2, rect);
		paintBorder(g2, rect);

		//draw the tag name in the text color 
		if(data.getColorFont() != null){
			g2.setColor(data.getColorFont());
			// With Left or Top alignment the text starts at x offset 6 and y offset 0. adjustX is
			// the total horizontal padding; half of it (6) is added when drawing.
			int textX = 6;
			int textY = 0;
			int adjustX = 12; 
			int lineHeight = fm.getHeight();
			// vertical adjustment: 
			if(data.getVertFontAlignment().equals("Middle")){
				// The wrapped block is centred vertically: height 40, line height 16 and one line
				// give 20 - 8 = 12.
				textY = (rect.height / 2) - (lineHeight * text.length / 2);
			} else if(data.getVertFontAlignment().equals("Bottom")){
				textY = (rect.height) - (lineHeight * text.length);
			}
			for (int i = 0; i < text.length; i++){
				String str = text[i]; 
				// horizontal adjustment: 
				if(data.getHorizFontAlignment().equals("Center")){
					int strWidth = fm.stringWidth(str); 
					// Centres within the width minus padding: width 100 and string width 40 give
					// 44 - 20 = 24. Adding 6 puts the text at x 30, so (100 - 40) / 2 = 30 is left
					// on each side.
					textX = ((rect.width - adjustX) / 2) - (strWidth / 2); 
				} else if(data.getHorizFontAlignment().equals("Right")){
					int strWidth = fm.stringWidth(str); 
					// Right alignment: width 100 and string width 40 give 88 - 40 = 48, plus 6 =
					// 54, so the text ends 6 pixels from the edge.
					textX = (rect.width - adjustX) - strWidth; 
				}
				// The baseline of line i is at the bottom of its slot, (i + 1) * lineHeight,
				// raised by the descent so descenders stay inside the slot.
				g2.drawString(str,  rect.x + textX + adjustX / 2, rect.y + textY + (i + 1) * lineHeight - fm.getDescent());
			}
		}    

// restore original transform
		if(!forEditor) {
    		g2.rotate(-rotateRadians, rect.x + (rect.width / 2), rect.y + (rect.height / 2));
		}
	}

	@Override protected void appendScript(StringBuffer buffer, Rectangle2D.Double layoutRect, int gadEleId, Dimension panelSize){
		// Writes one module script. Each variable name ends in gadEleId so that several gadgets on
		// one page do not collide. The DataEntry binds to dataEntryDiv plus that id, as created by
		// appendDivs.
		GadgetData data = this.getGadgetData(); 
		buffer.append("<script type=module>"); 
		buffer.append("import Updater from '../tagcode/common/updater.js';");
		buffer.append("import {DataEntry} from'../" + this.getJsObjectResource() + "';"); //1
		buffer.append("let dataEntry" +gadEleId + " = new DataEntry('dataEntryDiv"+gadEleId+"', "+
				+ layoutRect.x + ", " + layoutRect.y + ", " +layoutRect.width + ", " + layoutRect.height + " );");		//2
		// The map literal is filled by appendTagValues; its keys then drive tagsToUpdate and the
		// Updater subscriptions of both the entry and the keyboard.
		buffer.append("let tagValueMap"+gadEleId+" = new Map ([");
		HtmlPageGenerator.appendTagValues(buffer, this, false, 1);				//3
		buffer.append("]);");
		buffer.append("dataEntry"+gadEleId+".tagsToUpdate = [...tagValueMap"+gadEleId+".keys()];");	//4
		
		String[] selTagList = getSelectedTagList();
		String entryField = ""; 
		// Only the first selected tag becomes the entry field. With no selection entryField stays
		// empty, and the keyboard's keyTag is also set to ''.
		if( selTagList != null && selTagList.length > 0){				//5
			entryField = HtmlPageGenerator.encodeTagName(selTagList[0]);
			buffer.append("dataEntry"+gadEleId+".entryField ='" + entryField + "';");
		}
		if(data.hasSelectedStatusReadTag()){//6
			buffer.append("dataEntry"+gadEleId+".readTag ='" + HtmlPageGenerator.encodeTagName(data.getSelectedStatusReadTagList()[0]) + "';");
			buffer.append("Updater.subscribe(dataEntry"+gadEleId+".callbackFunc, ['" + HtmlPageGenerator.encodeTagName(data.getSelectedStatusReadTagList()[0]) + "']);\t");
		}

		buffer.append("dataEntry"+gadEleId+".numeric = false;"); //7
		buffer.append("dataEntry"+gadEleId+".passwordMode = " + data.getPasswordModeOption() + ";");
		// Links the entry to the keyboard div id that appendDivs creates.
		buffer.append("dataEntry" + gadEleId +".opensWith = 'keyboardDiv"+gadEleId+"';\n");	
		buffer.append("dataEntry"+gadEleId+".maxTextLength = " +data.getMaximumStringLength() + ";"); 

		buffer.append("dataEntry"+gadEleId+".submitBtnColor = '" + data.getButtonColorInHEX() + "';"); //8
		buffer.append("dataEntry"+gadEleId+".submitBtnTextColor = '" + data.getButtonTextColorInHEX() + "';");
		buffer.append("dataEntry"+gadEleId+".wordWrap=" + data.getWordWrap() + ";");
		buffer.append("dataEntry"+gadEleId+".horizontalAlign='" + data.getHorizFontAlignment()+ "';");
		buffer.append("dataEntry"+gadEleId+".verticalAlign='" + data.getVertFontAlignment()+ "';");
		buffer.append("dataEntry"+gadEleId+".beep = " + data.getAudibiltyOption() + ";"); 

		buffer.append("dataEntry"+gadEleId+".bgColor = '" + data.getBackgroundColorInHEX() + "';\n");
		buffer.append("dataEntry"+gadEleId+".textColor = '" + data.getFontColorInHEX() + "';\n");	//9
		buffer.append("dataEntry"+gadEleId+".fontName = '" + data.getFontName() + "';\n");
		// The font size is emitted as a percentage of the panel height rather than in pixels.
		buffer.append("dataEntry"+gadEleId+".fontSize = " + getFontPercent(panelSize.height) + ";\n");	
		  
		// The shadow scale factors are 300 divided by the panel size, e.g. a panel 1200 wide gives
		// 0.25.
		buffer.append("dataEntry"+gadEleId+".setShadow("+ data.getIncludeShadow() + ", " + 300.0 /panelSize.width + ", "+ 300.0/panelSize.height +");");
		// Border settings are emitted only when the style is not the none text and a border colour
		// is set.
		if(!data.getBorderStyle().equals(GadgetBase.noneText) && data.getColorBorder() != null){			//10 
			buffer.append("dataEntry"+gadEleId+".borderStyle = '" + data.getBorderStyle() + "';");	
			buffer.append("dataEntry"+gadEleId+".borderColor = '" + data.getBorderColorInHEX() + "';");	
			buffer.append("dataEntry"+gadEleId+".borderThickness = " + data.getBorderThickness() + ";");
		}
		if(this.hasForwardPage()){						//11
			// The press time is multiplied by 1000, so 2 becomes 2000, which suggests the script
			// expects milliseconds.
			buffer.append("dataEntry"+gadEleId+".setHyperlink('"+ formatForURL(data.getForwardPageURL()) + ".html"
					+ "', '" + data.getAction() + "', "+  data.getBehaviorPressTime().intValue() * 1000 + ");");	 
		}
		// Enable and visibility conditions are appended before render, so they are in place when
		// the entry is first drawn; the label text is appended after render.
		HtmlPageGenerator.appendEnableCondition(buffer, this, "DataEntry", "dataEntry", gadEleId); //12
		HtmlPageGenerator.appendVisibilityCondition(buffer, this, "DataEntry", "dataEntry", gadEleId); //13 

		buffer.append("dataEntry"+gadEleId+".render();");		//14

		HtmlPageGenerator.appendLabelText(buffer, this, "dataEntry", gadEleId);			//15

///listeners 
		buffer.append("Updater.subscribe(dataEntry"+gadEleId+".callbackFunc, [...tagValueMap"+gadEleId+".keys()]);");
		// Everything from "tagcode" onward is kept and backslashes become slashes, giving a
		// relative URL on any OS. For example, C:\app\tagcode\ plus
		// common/keyboard/standard/qwerty.js becomes tagcode/common/keyboard/standard/qwerty.js.
		// The directory path must contain "tagcode".
		String qwertyKeyboard = tagcodeDirectory +"common/keyboard/standard/qwerty.js";
		buffer.append("import {Qwerty} from '../" + qwertyKeyboard.substring(qwertyKeyboard.indexOf("tagcode"), qwertyKeyboard.length()).replace("\\", "/") + 
				"';\n");
		// The keyboard is created at 0,0 with size 100 by 100 inside its own div.
		buffer.append("let keyboard"+gadEleId+" = new  Qwerty('keyboardDiv"+gadEleId+"', 0, 0, " +
				100 + ", " + 100 + ");\n");
		buffer.append("keyboard"+gadEleId+".keyTag ='" + entryField + "';");
///readTag, character max, passwordMode 
		int maxTextLength = 15; 
		if(!data.getWriteTagList().isEmpty() && data.getWriteTagList().get(0).getTag() instanceof AdcTag){
			maxTextLength = ((AdcTag) data.getWriteTagList().get(0).getTag()).getStrLength();
		}
		if(data.hasSelectedStatusReadTag()){
			buffer.append("keyboard"+gadEleId+".readTag ='" + HtmlPageGenerator.encodeTagName(data.getSelectedStatusReadTagList()[0]) + "';");
			buffer.append("Updater.subscribe(keyboard"+gadEleId+".callbackFunc, ['" + HtmlPageGenerator.encodeTagName(data.getSelectedStatusReadTagList()[0]) + "']);\t");
		}
		buffer.append("keyboard"+gadEleId+".maxTextLength = " + maxTextLength  + ";");
		buffer.append("keyboard"+gadEleId+".passwordMode = " + data.getPasswordModeOption() + ";");
		buffer.append("Updater.subscribe(keyboard"+gadEleId+".callbackFunc, [...tagValueMap"+gadEleId+".keys()]);\n");
///handshaking and notify		
		selTagList = this.getSelectedNotificationTagList();
		if(selTagList != null && selTagList.length > 0){
			buffer.append("Updater.subscribe(keyboard"+gadEleId+".callbackFunc, ['" + HtmlPageGenerator.encodeTagName(selTagList[0]) + "']);\n");
			buffer.append("keyboard"+gadEleId+".notifyTag ='" + HtmlPageGenerator.encodeTagName(selTagList[0]) + "';\n");
		}
		selTagList = this.getSelectedHandshakeTagList();
		if(selTagList != null && selTagList.length >0 ) {
			buffer.append("Updater.subscribe(keyboard"+gadEleId+".callbackFunc, ['" + HtmlPageGenerator.encodeTagName(selTagList[0]) + "']);\n");
			buffer.append("keyboard"+gadEleId+".handshakeTag ='" + HtmlPageGenerator.encodeTagName(selTagList[0]) + "';\n");
			buffer.append("keyboard"+gadEleId+".handshakeTimeout = " + data.getHandshakeTimeout() + ";\n");
		}

		///end js
		buffer.append("</script>"); 
	}

	/**
	 * The keyboard div sits at z-index -5, below the entry div, which takes the gadget's own
	 * z-index. Both ids must match the names used in appendScript.
	 */
	@Override protected void appendDivs(StringBuffer divBuffer, int gadEleId, int gadZIndex){
		divBuffer.append("<div id=\"keyboardDiv"+ gadEleId + "\" style='z-index:-5;'></div>");
		divBuffer.append("<div id=\"dataEntryDiv"+gadEleId+"\" class=\"entryDiv\" style='z-index: " +gadZIndex + ";'>");
		divBuffer.append("</div>");
	}
}
