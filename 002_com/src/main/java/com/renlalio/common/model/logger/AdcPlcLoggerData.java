/*
 * Holds one PLC logger configuration: a tag list, an event-bit tag, a logging schedule, a file
 * schedule, a file-name prefix and a system error file name, with the two names held as constant
 * string tags. JAXB binds it to a PlcLoggerData element through the annotated getters.
 * getFilename/setFilename and getSysErrFilename/setSysErrFilename convert between plain strings
 * and those tags, and treat the prefix "DL" as no name. resolveTagRefs swaps AdcTag entries for
 * the instances the tag-name dictionary returns by name. copy and clone duplicate the state,
 * equals and hashCode compare it field by field, and isEmpty tests it against the field defaults.
 */
package com.renlalio.common.model.logger;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcString;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.core.xml.TagAdapter;

import java.util.Vector;
import java.util.stream.Stream;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlRootElement(name="PlcLoggerData")
public class AdcPlcLoggerData implements Copyable
{
    /**
     * The constructor replaces this null with an empty Vector. Entries may be null, which
     * getValidatedTags, isEmpty and resolveTagRefs all allow for.
     */
    private Vector<com.renlalio.common.model.tag.AdcAbstractTag> tags = null;
    /**
     * The initial values of the schedule fields (1, 2, 1, 0, 0, 0 here and 3, 1, 0, 0, 0 for the
     * file schedule) are the exact values isEmpty tests for. Changing one default here needs the
     * same change there.
     */
    private int loggingType = 1;
    private AdcAbstractTag eventBitTag = null;
    private int logIntervalOption = 2;
    private int logDom = 1; // Day of month, e.g. 2, 5, 31, ,etc...
    private int logDay = 0; // Days, e.g. 4, etc...
    private int logHour = 0;
    private int logMinute = 0;
    /**
     * getFilename, copy, equals and hashCode use this without a null check. setFilename writes
     * "DL" back when it is given a blank name.
     */
    private AdcConstTag  logFilePrefix = new AdcConstTag(new com.renlalio.common.model.tag.AdcString("DL".length(), "DL")); // Log file prefix, "DL" by default
    private boolean fileOption = false;
    private int fileIntervalOption = 3;
    private int fileDom = 1;
    private int fileDay = 0;
    private int fileHour = 0;
    private int fileMinute = 0;

    /**
     * Null means no system error file. getSysErrFilename then returns null and copy, equals and
     * hashCode skip it, and setSysErrFilename sets it back to null when given a blank name.
     */
    private AdcConstTag errorEventFile; // System error log file name
    private boolean sysErrFileOption = false;
    
    public AdcPlcLoggerData()
    {
        super();
        // Starts with an empty list rather than null.
        this.setTags(new Vector<>());
    }
    
    /**
     * Returns the stored Vector itself, so changes a caller makes to it change this object.
     */
    @XmlElement()
    @XmlJavaTypeAdapter(TagAdapter.TagListAdapter.class)
    public Vector<com.renlalio.common.model.tag.AdcAbstractTag> getTags()
    {
        return tags;
    }
    
    /**
     * Builds a new Vector of the same length with positions kept, so indices still line up with
     * getTags. Each null entry, each deleted entry and each entry whose data type is 0 becomes
     * null. For example, [A, deleted B, C] gives [A, null, C].
     */
    public Vector<AdcAbstractTag> getValidatedTags()
    {
        final Vector<AdcAbstractTag> validatedTags = new Vector<>();
        // With a null list the result is an empty Vector.
        if (tags != null) {
        	for (AdcAbstractTag tag : tags) {
        		validatedTags.add((tag == null || tag.isDeleted() || (tag.getDataType() == 0)) ? null : tag);
        	}
        }
        return validatedTags;
    }
    
    
    @XmlElement()
    public int getLoggingType()
    {
        return loggingType;
    }

    @XmlElement()
    @XmlJavaTypeAdapter(TagAdapter.class)
    public AdcAbstractTag getEventBitTag()
    {
        return eventBitTag;
    }

    @XmlElement()
    public int getLogIntervalOption()
    {
        return logIntervalOption;
    }

    @XmlElement()
    public int getLogDom()
    {
        return logDom;
    }

    @XmlElement()
    public int getLogDay()
    {
        return logDay;
    }

    @XmlElement()
    public int getLogHour()
    {
        return logHour;
    }

    @XmlElement()
    public int getLogMinute()
    {
        return logMinute;
    }

    /**
     * Reads the prefix tag's constant value as text. The default "DL" is reported as null, so "no
     * name" and the default look the same to callers and to setFilename.
     */
    @XmlElement()
    public String getFilename()
    {
    	String filename = this.logFilePrefix.getConstValue().toString();
    	
    	return (filename.equals("DL") ? null : filename);	// If default value of "DL", don't display, just null
    }
    
    @XmlElement()
    public AdcConstTag getLogFilePrefix()
    {
        return logFilePrefix;
    }

    @XmlElement()
    public boolean getFileOption()
    {
        return fileOption;
    }

    @XmlElement()
    public int getFileIntervalOption()
    {
        return fileIntervalOption;
    }

    @XmlElement()
    public int getFileDom()
    {
        return fileDom;
    }

    @XmlElement()
    public int getFileDay()
    {
        return fileDay;
    }

    @XmlElement()
    public int getFileHour()
    {
        return fileHour;
    }

    @XmlElement()
    public int getFileMinute()
    {
        return fileMinute;
    }

    /**
     * Null when no error file tag is set.
     */
    @XmlElement()
    public String getSysErrFilename()
    {
        return (this.errorEventFile != null) ? this.errorEventFile.getConstValue().toString() : null;
    }
    
    @XmlElement()
    public AdcConstTag getErrorEventFile()
    {
        return errorEventFile;
    }

    @XmlElement()
    public boolean getSysErrFileOption()
    {
        return sysErrFileOption;
    }
    
    
    /**
     * Stores the given Vector without copying it. A null argument is accepted, and the other
     * methods check for it.
     */
    public void setTags(Vector<AdcAbstractTag> tags)
    {
        this.tags = tags;
    }

    public void setLoggingType(int loggingType)
    {
        this.loggingType = loggingType;
    }

    public void setEventBitTag(AdcAbstractTag eventBitTag)
    {
        this.eventBitTag = eventBitTag;
    }

    public void setLogIntervalOption(int logIntervalOption)
    {
        this.logIntervalOption = logIntervalOption;
    }

    public void setLogDom(int logDom)
    {
        this.logDom = logDom;
    }

    public void setLogDay(int logDay)
    {
        this.logDay = logDay;
    }

    public void setLogHour(int logHour)
    {
        this.logHour = logHour;
    }

    public void setLogMinute(int logMinute)
    {
        this.logMinute = logMinute;
    }

    /**
     * Trims the name and treats null or blank as no name. It compares the result with the visible
     * name from getFilename and replaces the prefix tag only when the two differ. Traces: with the
     * prefix at "DL", " LOG " stores "LOG" (length 3). With "LOG" stored, null stores "DL". With
     * "DL" stored, a blank name changes nothing, since both sides count as no name.
     */
    public void setFilename(String filename)
    {
        final String oldName = getFilename();
    	// The trim is assigned inside the expression and runs only when filename is non-null,
    	// because || short-circuits.
    	final boolean nullOrEmpty = filename == null || (filename = filename.trim()).isEmpty();

        if (nullOrEmpty ? oldName != null : !filename.equals(oldName)) {	// If name showed as being changed 
        	
        	if (nullOrEmpty)
        		filename = "DL";			// and it was nulled out, default to "DL", so that it won't show up in XML output
    		
        	this.logFilePrefix = new AdcConstTag(new com.renlalio.common.model.tag.AdcString(filename.length(), filename));
        }
    }

    public void setLogFilePrefix(AdcConstTag logFilePrefix)
    {
        this.logFilePrefix = logFilePrefix;
    }

    public void setFileOption(boolean fileOption)
    {
        this.fileOption = fileOption;
    }

    public void setFileIntervalOption(int fileIntervalOption)
    {
        this.fileIntervalOption = fileIntervalOption;
    }

    public void setFileDom(int fileDom)
    {
        this.fileDom = fileDom;
    }

    public void setFileDay(int fileDay)
    {
        this.fileDay = fileDay;
    }

    public void setFileHour(int fileHour)
    {
        this.fileHour = fileHour;
    }

    public void setFileMinute(int fileMinute)
    {
        this.fileMinute = fileMinute;
    }

    
    /**
     * Uses the same trimming and compare-before-replace steps as setFilename, but a blank name
     * clears the tag to null instead of writing a default. For example, with "ERR" stored, "" sets
     * errorEventFile to null, while a blank name with no current name changes nothing.
     */
    public void setSysErrFilename(String filename)
    {
        final String oldName = getSysErrFilename();
    	final boolean nullOrEmpty = filename == null || (filename = filename.trim()).isEmpty();
    	
        if (nullOrEmpty ? oldName != null && !oldName.isEmpty() : !filename.equals(oldName)) {	// If name showed as being changed 
        	
    		this.errorEventFile = (nullOrEmpty ? null : new AdcConstTag(new com.renlalio.common.model.tag.AdcString(filename.length(), filename)));
        }
    }

    public void setErrorEventFile(AdcConstTag errorEventFile)
    {
        this.errorEventFile = errorEventFile;
    }

    public void setSysErrFileOption(boolean sysErrFileOption)
    {
        this.sysErrFileOption = sysErrFileOption;
    }
    
    /**
     * Replaces the event-bit tag and each list entry that is an AdcTag with the tag the dictionary
     * returns for its name. Nulls and other tag types stay in place, and list positions do not
     * change.
     */
    public void resolveTagRefs()
    {
        if (eventBitTag instanceof AdcTag) {
        	eventBitTag = AdcSystem.getTagnameDictionary().getTagByName(eventBitTag.getTagName());
        }
        // tags != null is re-checked on every pass, so a null list skips the loop.
        for (int i = 0; tags != null && i < tags.size(); i++) {
            final AdcAbstractTag tag = tags.get(i);
            if (tag instanceof AdcTag) {
                tags.set(i, AdcSystem.getTagnameDictionary().getTagByName(tag.getTagName()));
            }
        }
    }

    /**
     * Copies into a fresh instance, whose constructor-made empty list copy then replaces.
     */
    @Override
    public Object clone() {
    	return this.copy(new AdcPlcLoggerData());
    }

    /**
     * Does nothing to an object that is not an AdcPlcLoggerData and returns it as given. The tag
     * list becomes a new Vector holding the same tag objects, while the event-bit tag, the prefix
     * and the error file tag are each cloned.
     */
    public Object copy(final Object o)
    {
        if (o instanceof AdcPlcLoggerData) {
            final AdcPlcLoggerData clone = (AdcPlcLoggerData) o;
            clone.tags = this.tags != null ? new Vector<>(this.tags) : null;
            clone.loggingType = this.loggingType;
            clone.eventBitTag = this.eventBitTag != null ? (AdcAbstractTag) this.eventBitTag.clone() : null;
            clone.logIntervalOption = this.logIntervalOption;
            clone.logDom = this.logDom;
            clone.logDay = this.logDay;
            clone.logHour = this.logHour;
            clone.logMinute = this.logMinute;
            clone.logFilePrefix = (AdcConstTag) this.logFilePrefix.clone();
            clone.fileOption = this.fileOption;
            clone.fileIntervalOption = this.fileIntervalOption;
            clone.fileDom = this.fileDom;
            clone.fileDay = this.fileDay;
            clone.fileHour = this.fileHour;
            clone.fileMinute = this.fileMinute;
            clone.errorEventFile = this.errorEventFile != null ? (AdcConstTag) this.errorEventFile.clone() : null;
            clone.sysErrFileOption = this.sysErrFileOption;
        }
        return o;
    }
    
    /**
     * True only when every scalar setting equals its field default, neither file name is
     * non-empty, and the tag list is null, empty or all nulls. The prefix "DL" counts as no name
     * through getFilename. The event-bit tag plays no part.
     */
    public boolean isEmpty() {
    	
    	return 	this.loggingType == 1 		&&
    			this.logIntervalOption == 2 		&&
    			this.logDom == 1 			&&
    			this.logHour == 0 			&&
    			this.logDay == 0 			&&
    			this.logMinute == 0 		&&
    		
    			this.fileOption == false 	&&
    			this.fileIntervalOption == 3 &&
    			this.fileHour == 0 			&&
    			this.fileDay == 0 			&&
    			this.fileDom == 1 			&&
    			this.fileMinute == 0 		&&
    			
    			this.sysErrFileOption == false &&
    			
    			Stream.of(this.getFilename(), this.getSysErrFilename()).noneMatch(s->s != null && !s.isEmpty()) &&
    			
    			(this.tags == null || this.tags.isEmpty() || this.tags.stream().allMatch(t -> t == null))
    	;
    }
    
 	/**
 	 * Name tags are compared by their constant values, not as tag objects. The tag lists are
 	 * compared by Vector.equals, element by element in order.
 	 */
 	@Override
	public boolean equals(final Object o) 
	{
		// Null or any other type gives false.
		if (o instanceof AdcPlcLoggerData) {
			final AdcPlcLoggerData other = (AdcPlcLoggerData) o;
			return	this.loggingType == other.loggingType 																&&
					this.logIntervalOption == other.logIntervalOption 													&&
					this.logDom == other.logDom 																		&&
					this.logDay == other.logDay 																		&&
					this.logHour == other.logHour 																		&&
					this.logMinute == other.logMinute 																	&&
					this.logFilePrefix.getConstValue().equals(other.logFilePrefix.getConstValue())						&&
					
					this.fileOption == other.fileOption 																&&
					this.fileIntervalOption == other.fileIntervalOption 												&&
					this.fileDom == other.fileDom 																		&&
					this.fileDay == other.fileDay 																		&&
					this.fileHour == other.fileHour 																	&&
					this.fileMinute == other.fileMinute 																&&
					
					(this.errorEventFile == null ? 
					 other.errorEventFile==null : 
					 this.errorEventFile.getConstValue().equals(other.errorEventFile == null ? null : other.errorEventFile.getConstValue()))	&&

					this.sysErrFileOption == other.sysErrFileOption 													&&

					(this.eventBitTag == null ? other.eventBitTag==null : this.eventBitTag.equals(other.eventBitTag)) 	&&
					(this.tags == null ? other.tags==null : this.tags.equals(other.tags))
			;
		}
		return false;
	}
	
	/**
	 * Adds the fields together, so the result ignores which field holds which value. For example,
	 * logHour 1 with logMinute 0 hashes the same as logHour 0 with logMinute 1.
	 */
	@Override
	public int hashCode() 
	{
		return 	this.loggingType + this.logIntervalOption + this.logDom + logDay + this.logHour + this.logMinute +
				this.fileIntervalOption + this.fileDom + this.fileDay + this.fileHour + this.fileMinute +
				
				Boolean.hashCode(this.fileOption) + Boolean.hashCode(this.sysErrFileOption) +
	
				this.logFilePrefix.getConstValue().getValue().hashCode() +
				
				(this.errorEventFile == null ? 0 : this.errorEventFile.getConstValue().getValue().hashCode()) +
				
				(this.tags == null ? 0 : this.tags.hashCode()) 
		;
	}
	
	/**
	 * Goes through the getters, so the default prefix prints as filename=null. Tags and the
	 * event-bit tag are not printed.
	 */
	@Override
    public String toString() 
	{
        final StringBuilder sb = new StringBuilder();
        sb.append("loggingType=");
        sb.append(getLoggingType());
        sb.append(", logIntervalOption=");
        sb.append(getLogIntervalOption());
        sb.append(", logDom=");
        sb.append(getLogDom());
        sb.append(", logDay=");
        sb.append(getLogDay());
        sb.append(", logHour=");
        sb.append(getLogHour());
        sb.append(", logMinute=");
        sb.append(getLogMinute());
        sb.append(", fileOption=");
        sb.append(getFileOption());
        sb.append(", filename=");
       	sb.append(getFilename());
        sb.append(", fileIntervalOption=");
        sb.append(getFileIntervalOption());
        sb.append(", fileDom=");
        sb.append(getFileDom());
        sb.append(", fileDay=");
        sb.append(getFileDay());
        sb.append(", fileHour=");
        sb.append(getFileHour());
        sb.append(", fileMinute=");
        sb.append(getFileMinute());
        sb.append(", sysErrFileOption=");
        sb.append(getSysErrFileOption());
        sb.append(", sysErrFilename=");
        sb.append(getSysErrFilename());
        return sb.toString();
    }
}
