/*
 * Models one editor page: a list of gadget records plus its page number, name, shared-page flag
 * and background colour, with a random UUID assigned only by the two-argument constructor. Getters
 * marked XmlElement define what is serialized. A rename publishes an "hmiEditorNameChange"
 * property change, and listeners register statically against the Editor class rather than a single
 * instance.
 */
package com.renlalio.common.model.hmi;

import com.renlalio.common.model.Copyable;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.util.LinkedList;
import java.util.UUID;

import javax.xml.bind.annotation.XmlElement;

public class Editor implements Copyable.IdentifiablePart {
	private UUID uuid = null;
	private int pageNumber = 0;
	private String name;
	private String previousName;
	private LinkedList<GadgetData> gadgets;
	private boolean sharedPage;
	private Integer backgroundColor;
	
	{
		// Intializations.
		gadgets = new LinkedList<GadgetData>();
		sharedPage = false;
		// Opaque mid-grey default; getRGB sets the alpha byte to 0xFF, which the hex conversion
		// later drops.
		backgroundColor = (Integer)new Color(153, 153, 153).getRGB();
	}
	
	/**
	 * Leaves uuid null, so uuidsMatch returns false until setUuid is called, as when the page is
	 * filled from XML.
	 */
	public Editor() { }
	
	public Editor(int pageNumber, String name) {
		this();
		this.pageNumber = pageNumber;
		this.name = name;
		this.uuid = UUID.randomUUID();
	}
	
	/**
	 * Appends copies of the source gadgets to any already held; the name, UUID, page number and
	 * shared flag are not copied.
	 */
	public void cloneData(Editor source) {
		for (GadgetData gd : source.getGadgets())
			this.gadgets.add( new GadgetData(gd) );
		
		this.backgroundColor = source.getBackgroundColor();
	}
	
	
	@Override @XmlElement public String getName() { return name; }
	@Override
	public void setName(String name) {
		previousName = this.name;
		this.name = name;
		
		// Skips the event when the name was unset, so the first naming after the no-argument
		// constructor is silent.
		if (previousName != null)
			firePropertyChange("hmiEditorNameChange", previousName, name);
	}
	
	public boolean isSharedPage() { return sharedPage; }
	@XmlElement public boolean getSharedPage() { return sharedPage; }
	public void setSharedPage(boolean value) { sharedPage = value; }
	
	public void addGadgetData(GadgetData gd) {
		gadgets.add(gd);
	}
	public void addGadgetData(int index, GadgetData gd) {
		// An index from 0 to size inclusive is accepted; anything else drops the gadget without an
		// error.
		if ((index >= 0) && (index <= gadgets.size()))
			gadgets.add(index, gd);
	}
	public void removeGadgetData(GadgetData gd) { gadgets.remove(gd); }
	public void clearData() {
		gadgets.clear();
	}
	
	@XmlElement
	public synchronized LinkedList<GadgetData> getGadgets() { return gadgets; }
	public void setGadgets(LinkedList<GadgetData> value) {
		gadgets = value;
	}
	
	@Override @XmlElement public UUID getUuid() { return uuid; }
	@Override public void setUuid(UUID uuid) { this.uuid = uuid; }
	
	public String getTabTitle() { return getName(); }
	public String getTabTitleTooltip() { return "Page Number: " + pageNumber; }
	
	@XmlElement public int getPageNumber() { return pageNumber; }
	public void setPageNumber(int value) { pageNumber = value; }
	
	public boolean uuidsMatch(UUID id) {
		return ((uuid != null) && (uuid.equals(id)));
	}
	
	// Color conversion function.
	private String intColorToHex(Integer color) {
		// Example: 0xFF999999 gives r, g and b of 0x99 and "#999999"; the alpha byte is ignored.
		int r = (color >> 16) & 0xFF;
		int g = (color >> 8) & 0xFF;
		int b = (color >> 0) & 0xFF;
		return String.format("#%02x%02x%02x", r, g, b);
	}
	public String getBackGroundColorInHex() {
		return intColorToHex(backgroundColor);
	}
	
	
	public void setBackgroundColor(Integer value) { backgroundColor = value; }
	@XmlElement
	public Integer getBackgroundColor() { return backgroundColor; }
	
	
	@Override public String toString() { return getName(); }
	
	
	// PROPERTY CHANGE EVENTS...
	public static void addPropertyChangeListener(String property, PropertyChangeListener listener) {
		unnamed.ChangeEvents.addListener(Editor.class, property, listener);
	}
	
	public void firePropertyChange(String property, Object oldValue, Object newValue) {
		unnamed.ChangeEvents.firePropertyChange(this, property, oldValue, newValue);
	}
}
