package com.renlalio.common.model.instruction;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcLocalTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.core.xml.TagAdapter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import unnamed.TagDictionary;

/**
 * Holder for operand typing and data properties
 * 
 * 
 */
public class AdcDataOperand implements Copyable
  {
    /**
     * Process-wide switch read by every readObject call. Changing it affects all later
     * deserialization, not a single stream.
     */
    private static boolean resolvesDeserializedTag = true;

    /**
     * Sets whether a deserialized AdcTag is replaced by the tag of the same
     * name from the tag dictionary.
     * 
     * @param doResolve true to map the tag to the tag in the dictionary (the
     * default setting), false otherwise
     * @return last setting
     */
    public static boolean setResolvesDeserializedTag(boolean doResolve)
      {
        boolean old = resolvesDeserializedTag;

        resolvesDeserializedTag = doResolve;

        return old;
      }

    public AdcDataOperand()
      {
      }

    public AdcDataOperand(AdcAbstractTag data)
      {
        // 9 = constant, 6 = array tag, 7 = local tag, 0 = any other tag
        setDataType(
            data instanceof AdcConstTag ? 9 : 
              data instanceof AdcArrayTag ? 6 : 
                data instanceof AdcLocalTag ? 7 : 0
          );
        
        // A null tag gets type 0 and leaves the operand without data.
        setData(data);
      }

    public AdcDataOperand(int value)
      {
        this(new AdcConstTag(value));
      }

    public AdcDataOperand(boolean value)
      {
        this(new AdcConstTag(value));
      }

    public AdcDataOperand(AdcDataType value)
      {
        this(new AdcConstTag(value));
      }

    private int dataType;
    private AdcAbstractTag data;

    private boolean enabled = true;

    @XmlElement
    public int getDataType()
      {
        return dataType;
      }

    @XmlElement
    @XmlJavaTypeAdapter(TagAdapter.class)
    public AdcAbstractTag getData()
      {
        return this.data;
      }

    @XmlElement
    public boolean isEnabled()
      {
        return this.enabled;
      }

    /**
     * @param dataType
     *          the dataType to set
     */
    public void setDataType(int dataType)
      {
        this.dataType = dataType;
      }

    /**
     * @param data
     *          the data to set
     */
    public void setData(AdcAbstractTag data)
      {
        this.data = data;
      }

    /**
     * @param enabled
     *          the enabled to set
     */
    public void setEnabled(boolean enabled)
      {
        this.enabled = enabled;
      }

    /**
     * Indicates whether tag is usable for assignment. This is true if the
     * operand is enabled or it wraps a structure or structure element tag.
     *
     * @return true if usable, false otherwise.
     */
    public boolean isUsable()
      {
        return this.enabled || (this.data != null && (this.data.isStructureElement() || this.data.isStructure()));
      }

    /**
     * Get whether the operand data is deleted.
     *
     * @return true if there is no tag or the tag is deleted; false otherwise
     */
    public boolean isDeleted()
      {
        return this.data == null || this.data.isDeleted();
      }
    
    /**
     * Returns display name for tag (data portion of operand)
     * @return "" if no tag else tagname
     */
    public String getTagNameData()
      {
        return (data != null ? data.getDisplayTagName() : "");    
      }

    public String getTagName()
      {
        // Returns "" when no tag is set.
        Object d = this.getData();

        if (d instanceof String)
          return (String) d;
        else if (d instanceof AdcAbstractTag)
          return ((AdcAbstractTag) d).getTagName();
        return "";
      }

    /**
     * Returns the tag's members as operands. A member that wraps this operand's own tag is
     * replaced by this instance, so callers see the same object. With no tag the list is empty.
     */
    public List<AdcDataOperand> getMembers(Class<? extends AdcAbstractTag> typeFilter)
      {
        List<AdcDataOperand> tagsToConvert;
        List<AdcDataOperand> convertedTags;

        tagsToConvert = Stream.of(this.data)
                              .filter(t -> t != null)
                              .flatMap(t -> this.data.getMembers(typeFilter).stream())
                              .map(o -> o.data == this.data ? this : o)
                              .collect(Collectors.toList());
        convertedTags = tagsToConvert;
        
        return convertedTags;
      }

    /**
     * Same substitution as getMembers, with the members looked up through tagLookup.
     */
    public List<AdcDataOperand> getContainingMembers(Class<? extends AdcAbstractTag> typeFilter, TagDictionary tagLookup)
      {
        List<AdcDataOperand> tagsToConvert;
        List<AdcDataOperand> convertedTags;

        tagsToConvert =
            Stream.of(this.data)
                  .filter(t -> t != null)
                  .flatMap(t -> this.data.getContainingMembers(typeFilter, tagLookup).stream())
                  .map(o -> o.data == this.data ? this : o)
                  .collect(Collectors.toList());
        convertedTags = tagsToConvert;
        
        return convertedTags;
      }

    /**
     * Returns the constant value of a constant operand.
     *
     * @return the constant value, or 0 if the operand is not a constant
     */
    public Integer getConstantData()
      {
        // The cast relies on type 9 being paired only with an AdcConstTag, as the tag constructor
        // does.
        if (this.getDataType() == 9)
          return ((AdcConstTag) this.getData()).getIntValue();
        return 0;
      }

    /**
     * Attests whether operand  has a tag
     *
     * @return true if tag is set, false otherwise
     */
    public boolean containsTag()
      {
        return this.data != null;
      }

    /**
     * Gets a reference to the wrapped tag.
     * 
     * @return the tag
     */
    public AdcAbstractTag getTag()
      {
        return this.data;
      }

    /**
     * Get the number of bits needed by data wrapped by operand.
     * 
     * @return 0 for no data set else result of
     *         {@link AdcAbstractTag#getBitSize() getBitSize()}
     */
    public int getBitSize()
      {
        return this.containsTag() ? this.getTag().getBitSize() : 0;
      }

    /**
     * Makes a deep clone of the AdcDataOperand.
     * 
     */
    @Override
    public Object clone()
      {
        try
          {
            // shallow copy of the fields
            AdcDataOperand copy = (AdcDataOperand) super.clone();

            //
            // If possible resolve deep clone of AdcAbstract tag with the tag
            // from the tagname dictionary.
            if (this.data != null)
              {
                TagDictionary tagnames = AdcSystem.getTagnameDictionary();
                AdcAbstractTag dictTag;
                // On a dictionary hit the clone shares that tag instance instead of a copy, so
                // later changes to the tag show in both operands. The scalar fields come from the
                // shallow copy.
                if (tagnames != null && (dictTag = tagnames.getTagByName(this.data.getTagName())) != null)
                  copy.data = dictTag;
                else
                  copy.data = (AdcAbstractTag) this.data.clone();
              }

            return copy;
          }
        catch (CloneNotSupportedException e)
          {
            throw new RuntimeException(e);
          }
      }

    /**
     * After default reading, an AdcTag is swapped for the project dictionary's tag of the same
     * name, so deserialized operands point at the dictionary's tags. The swap happens only when
     * the flag is on and the lookup returns an AdcTag; otherwise the deserialized copy stays.
     * ProjectManager.getTagDictionary() must return a dictionary here.
     */
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
      {
        ois.defaultReadObject();

        if (resolvesDeserializedTag && this.data instanceof AdcTag)
          {
            AdcTag ref = (AdcTag)this.data;
            TagDictionary dict = ProjectManager.getTagDictionary();
            AdcAbstractTag tag = dict.getTagByName(ref.getTagName());
            
            if (tag instanceof AdcTag)
              {
                this.data = (AdcTag) tag;
              }
          }
      }

    /**
     * Serialization writes null in place of an operand with no tag or with a deleted tag, so such
     * operands come back as null references.
     */
    private Object writeReplace()
      {
        if (this.data != null && !this.data.isDeleted())
          return this;
        return null;
      }

    /**
     * Standard equals method.
     */
    @Override
    public boolean equals(Object o)
      {
        // Tags are compared with compareTo. Any other data falls back to identity or equals.
        if (o instanceof AdcDataOperand)
          {
            AdcDataOperand that = (AdcDataOperand) o;

            return (that.getDataType() == this.getDataType() && that.isEnabled() == this.isEnabled())
                && ((that.getData() instanceof AdcAbstractTag && this.getData() instanceof AdcAbstractTag) ?
                        that.getData().compareTo(this.getData()) == 0 :
                        that.getData() == this.getData() || that.getData() != null && that.getData().equals( this.getData()));  
          }
        return false;
      }

    /**
     * Standard hashcode.
     * @return a hashcode int.
     */
    @Override
    public int hashCode()
      {
        // Combines the tag hash, the type code and the enabled flag with XOR. For example, type 6,
        // enabled, with no tag gives 6 ^ 1 = 7.
        return (this.data != null ? this.data.hashCode() : 0) ^ this.dataType ^ (this.enabled ? 1 : 0);
      }

    /**
     *
     * @return a string representation of this instance.
     */
    @Override
    public String toString()
      {
        StringBuffer buf = new StringBuffer();

        buf.append("\nAdcDataOperand::");
        buf.append(" enabled=");
        buf.append(this.isEnabled());
        buf.append(", dataType=");
        buf.append(this.getDataType());
        buf.append(", data=");
        buf.append(this.getData());

        return buf.toString();
      }
  }
