/*
 * Holds the content of a data view for XML binding: a list of named groups of entries, and a
 * separate list of chart legends. addEntries appends to names and entries together, so a name and
 * its entry vector share an index. The package sets XmlAccessType.NONE, so only the @XmlElement
 * getters are written out. entries goes through CollectionMapAdapter because JAXB cannot bind a
 * nested vector directly.
 */
package com.renlalio.common.model.monitor;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.core.xml.CollectionMapAdapter;

import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlRootElement(name = "DataViewData")
public class DataViewData {

	private Vector<String>							names 		= new Vector<String>();
	private Vector< Vector<DataViewEntry> >			entries 	= new Vector< Vector<DataViewEntry> >();
	private Vector<DataViewLegend>					legends		= new Vector<DataViewLegend>();

	public void addEntries(String name, Vector<DataViewEntry> vector)
	{
		names.add(name);
		entries.add(vector);		
	}
	
	/**
	 * Builds the legend from its parts, passing the stroke name before the shape name in the same
	 * order that DataViewLegend's constructor expects.
	 */
	public void addLegend(AdcAbstractTag tag, 
			int rgb, int offset, int lineThickness, int pointSize, 
			String lineStrokeName, String lineShapeName, boolean fillLine)
	{
		legends.add(new DataViewLegend(tag, rgb, offset, lineThickness, pointSize, lineStrokeName, lineShapeName, fillLine));
	}
	
	@XmlElement
	public Vector<String> getNames() {
		return names;
	}

	@XmlElement
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public Vector<Vector<DataViewEntry>> getEntries() {
		return entries;
	}

	@XmlElement
	public Vector<DataViewLegend> getLegends() {
		return legends;
	}

	public void setNames(Vector<String> names) {
		this.names = names;
	}

	public void setEntries(Vector<Vector<DataViewEntry>> entries) {
		this.entries = entries;
	}

	public void setLegends(Vector<DataViewLegend> legends) {
		this.legends = legends;
	}
}
