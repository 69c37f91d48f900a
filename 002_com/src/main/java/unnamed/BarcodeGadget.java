/*
 * Places a barcode on a page. paint draws the gadget's image, and page export writes an empty div
 * plus a module script that builds a JavaScript Barcode object sized to the gadget's native
 * rectangle. The constructor sets the editable properties, the sizes and a string-only tag filter,
 * which getTagSpec, accepts and both tag-name lists all read. appendDivs and appendScript use the
 * same gadgetIndex, so the script's 'upcDiv' id matches the div. The nested BarcodeFormat enum
 * maps the labels users pick to the format names written into the script.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageGenerator;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public class BarcodeGadget extends GadgetBase {

	protected BarcodeGadget(Point location, GadgetLibrary.GadgetType catalogEntry) {
		super(location, catalogEntry);
		this.userProperties.add(GadgetProperty.STATUS_INDICATOR_TAGS);
		this.userProperties.add(GadgetProperty.VISIBLE);
		this.userProperties.add(GadgetProperty.WIDTH);
		this.userProperties.add(GadgetProperty.HEIGHT);
		this.userProperties.add(GadgetProperty.X_COORDINATE);
		this.userProperties.add(GadgetProperty.Y_COORDINATE);
		this.userProperties.add(GadgetProperty.BARCODE_FORMAT);
		this.setDefaultSize(GadgetDefaults.BARCODE_UPC.defaultSize);
		this.setMinimumSize(GadgetDefaults.BARCODE_UPC.minimumSize);

		this.allowRotation = false;
		this.tagFilter = new TagDataTypeMap(
				DataArrayKind.STRING_ANY, false);

	}

	/**
	 * Set once in the constructor. accepts, getTagNames and getAnalogInputOptions all read this
	 * same map, so they cannot disagree.
	 */
	private TagDataTypeMap tagFilter;


	@Override
	public TagDataTypeMap getTagSpec() {

		return tagFilter;
	}

	/**
	 * Return true if the specified data type should be accepted by this gadget.
	 * 
	 * @param dataType
	 * @return
	 */
	@Override
	public boolean accepts(int dataType) {
		return getTagSpec().containsType(dataType);
	}

	@Override
	public String[] getTagNames() {

		return tagNamesFor(getTagSpec());
	}

	@Override
	public String[] getAnalogInputOptions() {
	
		// Gives the same string-tag names as getTagNames.
		return tagNamesFor(getTagSpec());
	}


	@Override
	public void paint(Graphics2D gx, Rectangle rect, double zoom,
			boolean isPrinting) {
		
			paintImage(gx, rect, zoom, isPrinting);
	
	}

	@Override
	protected void appendScript(StringBuffer sb, Rectangle2D.Double nativeRect,
			int gadgetIndex, Dimension offsets) {
		
		
		
		// Each support script gets a plain script tag ahead of the module script, with its path
		// taken relative to the parent folder ('../').
		String [] scriptResources=getJsSupportResources();	
		
		for( int i=0;i<scriptResources.length;i++)
		sb.append("<script src='../"+scriptResources[i]+"'></script>");	

		sb.append("<script type=module>");
		sb.append("import Updater from '../tagcode/common/updater.js';");
		sb.append("import {Barcode} from'../"+this.getJsObjectResource()+"';");
		// The barcode is built with the fixed value '123456789012' and the native x, y, width and
		// height. For gadgetIndex 4 the variable is upc4 and its target element is upcDiv4.
		sb.append("let upc"+gadgetIndex+" = new Barcode("  
				+"'upcDiv"+gadgetIndex+"'"
				+", '123456789012'"
				+", "+nativeRect.x
				+", "+nativeRect.y
				+", "+nativeRect.width
				+", "+nativeRect.height
				+");"
				);
		// The stored label is turned back into its script format name. For example, the label
		// "CODE-128-A" becomes 'CODE128A'.
		sb.append("upc" + gadgetIndex+ ".format = '"+ BarcodeFormat.fromLabel(this.getGadgetData().getBarcodeFormat()).formatName+"';");
		sb.append("upc" + gadgetIndex+ ".displayValue = true;");
		

		HtmlPageGenerator.appendVisibilityCondition(sb, this,"Barcode","upc", gadgetIndex);
		
		// Only the first selected status tag is used. It becomes upcTag, and callbackFunc is
		// subscribed to Updater for that tag. With no tags, nothing is subscribed.
		String[] tags=this.getSelectedStatusTagList();
		if(tags!=null&&tags.length>0) {
			sb.append("upc" + gadgetIndex+ ".upcTag ='"
				+ HtmlPageGenerator.encodeTagName(this.getSelectedStatusTagList()[0]) + "';");
		sb.append("Updater.subscribe(upc" + gadgetIndex+ ".callbackFunc, ['"
				+ HtmlPageGenerator.encodeTagName(this.getSelectedStatusTagList()[0]) + "']);");}
		
		HtmlPageGenerator.appendLabelText( sb, this,"upc", gadgetIndex);

		// render comes after the format, visibility, tag and label settings have been written.
		sb.append("upc" + gadgetIndex + ".render();");
		sb.append("</script>");

	}




	@Override
	protected void appendDivs(StringBuffer sb, int gadgetIndex, int layer) {

		// The id must equal the 'upcDiv' + gadgetIndex passed to the Barcode constructor. layer
		// becomes the CSS z-index.
		sb.append("<div id=\"upcDiv" + gadgetIndex + "\" style='z-index: "
				+ layer + ";'></div>");
	}
	
	
	/**
	 * label is the text offered to users and looked up by fromLabel. formatName is what the script
	 * receives.
	 */
	public enum BarcodeFormat{
		UPC("UPC","UPC"),
		EAN13("EAN-13","EAN13"),
		EAN8("EAN-8","EAN8"),
		EAN5("EAN-5","EAN5"),
		EAN2("EAN-2","EAN2"),
		CODABAR("CODABAR","CODABAR"),
		CODE128("CODE-128","CODE128"),
		CODE128A("CODE-128-A","CODE128A"),
		CODE128B("CODE-128-B","CODE128B"),
		CODE128C("CODE-128-C","CODE128C"),
		CODE39("CODE-39","CODE39"),
		ITF14("ITF-14","ITF14"),
		MSI("MSI","MSI"),
		MSI10("MSI-10","MSI10"),
		MSI11("MSI-11","MSI11"),
		MSI1010("MSI-1010","MSI1010"),
		MSI1110("MSI-1110","MSI1110"),
		PHARMACODE("PHARMACODE","PHARMACODE")
		;
		
		public final String label;
		public final String formatName;
		
		private BarcodeFormat(String label,String formatName) {
			this.label = label;
			this.formatName=formatName;
		}
		/**
		 * Labels come out in declaration order, from UPC first to PHARMACODE last.
		 */
		public static String[] getLabels() {
				BarcodeFormat[] formats=BarcodeFormat.values();
				String[] labels=new String[formats.length];
				for(int i=0;i<formats.length;i++) {
					labels[i]=formats[i].label;
				}
			return labels;
		}
		
		/**
		 * A linear scan with an exact, case-sensitive match. An unknown label or null gives null.
		 */
		public static BarcodeFormat fromLabel(String label) {
			for (BarcodeFormat j : BarcodeFormat.values()) {
		        if (j.label.equals(label)) return j;
		    }
			return null;
		}
	
	}
}
