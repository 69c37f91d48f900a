/*
 * Wraps a Vector of force entries as the JAXB root element ForceTagList and offers flattening
 * helpers over it. getConstTags interleaves each entry's flag and value constants, and
 * getMasterTags collects each entry's target tag, both in list order.
 */
package com.renlalio.common.model.tag;

import com.renlalio.common.model.Copyable;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "ForceTagList")
public class AdcForceTagList implements Copyable {

    /**
     * The Vector passed to the constructor or to setTags is stored as is, so later changes made
     * through it show up here.
     */
    private Vector<AdcForceTagEntry> tags = null ;

    public AdcForceTagList() {
        this.setTags(new Vector<AdcForceTagEntry>());
    }

    public AdcForceTagList(Vector<AdcForceTagEntry> tags) {
        this.setTags(tags);
    }
    
    @XmlElement
    public Vector<AdcForceTagEntry> getTags() {
        return this.tags;
    }

    public void setTags(final Vector<AdcForceTagEntry> v) {
        this.tags = v;
    }

    public int sizeOfTags() {
        return this.getTags().size() ;
    }

    public Vector<AdcConstTag> getConstTags() {
		// Two slots per entry, flag then value: 3 entries give 6 elements, and a flag-only entry
		// adds a null value slot.
		Vector<AdcConstTag> ret = new Vector<AdcConstTag>() ;
		for (final AdcForceTagEntry fe : tags) {
			ret.add(fe.getForceFlag()) ;
			ret.add(fe.getForceValue()) ;
		}
		
		return ret ;
	}
    
    public boolean addTags(final Vector<AdcForceTagEntry> v) {
        // Returns true if the vector changed; duplicate entries are kept.
        return this.getTags().addAll(v);
    }

    public boolean addTag(final AdcForceTagEntry e) {
        return this.getTags().add(e);
    }
    
    public AdcForceTagEntry getTag(final int i) {
        return this.getTags().get(i);
    }
    
    public List<AdcAbstractTag> getMasterTags() {
    	final List<AdcAbstractTag> ret = new ArrayList<AdcAbstractTag>() ;
    	for (final AdcForceTagEntry fte : this.tags)
    		ret.add(fte.getForceTag()) ;
    	return ret ;
    }

    public String toString() {
        final StringBuffer s = new StringBuffer();
        s.append(this.getTags());
        return s.toString();
    }
    
}
