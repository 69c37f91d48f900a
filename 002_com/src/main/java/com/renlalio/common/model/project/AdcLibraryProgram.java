package com.renlalio.common.model.project;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.rll.GuiRllProgram;

import java.util.Date;

import javax.xml.bind.annotation.XmlElement;

import unnamed.RungLimitException;

/**
 * The <code>AdcLibraryProgram</code> class is the model
 * that represents a program unit in the program library
 */
public class AdcLibraryProgram implements Copyable
{
    private int pgmType = 0;

    private String programName = "";
    private String directoryName = "";
    /**
     * Default author for the no-argument constructor; the two-argument constructor replaces it
     * with "Unknown".
     */
    private String author = "vendor.example";
    private java.util.Date createTime = null;
    private String description = "";

    private AdcRllProgram program = null;
    /**
     * New instances start dirty.
     */
    private boolean dirty = true;

    /**
     * Creates a new <code>AdcLibraryProgram</code> instance.
     *  with all default values.
     */
    public AdcLibraryProgram()
    {
        // If GuiRllProgram construction throws RungLimitException, the program stays null, so getProgram
        // can return null. The create time is set either way.
        try
        {
            program = new GuiRllProgram(0);
        }
        catch (RungLimitException ex)
        {
            // ignored
        }

        setCreateTime(new Date());
    }

    /**
     * Creates a new <code>AdcLibraryProgram</code> instance.
     *
     * @param name a
     * <code>String</code> value, the name of the program
     * @param dirName a
     * <code>String</code> value, the name of the directory
     * containing the program
     */
    public AdcLibraryProgram(String name, String dirName)
    {
        // The author defaults to "Unknown".
        this(name, dirName, "Unknown");
    }

    /**
     * Creates a new <code>AdcLibraryProgram</code> instance.
     *
     * @param name a
     * <code>String</code> value, the name of the program
     * @param dirName a
     * <code>String</code> value, the name of the directory
     * containing the program
     * @param authorName a
     * <code>String</code> value, the name of the author
     */
    public AdcLibraryProgram(String name, String dirName,
                             String authorName)
    {
        // Runs the default constructor first so the program and create time are set before the
        // name, directory and author overwrite their defaults.
        this();
        setProgramName(name);
        setDirectoryName(dirName);
        setAuthor(authorName);
    }

    /**
     * <code>getPgmType</code> method
     *
     * @return an <code>int</code> value
     */
    @XmlElement
    public int getPgmType()
    {
        return pgmType;
    }

    /**
     * <code>getProgramName</code> method
     *
     * @return a <code>String</code> value
     */
    @XmlElement
    public String getProgramName()
    {
        return programName;
    }

    /**
     * <code>getDirectoryName</code> method
     *
     * @return a <code>String</code> value
     */
    public String getDirectoryName()
    {
        // Unlike the other getters, this one and getDirty carry no @XmlElement.
        return directoryName;
    }

    /**
     * <code>getAuthor</code> method
     *
     * @return a <code>String</code> value
     */
    @XmlElement
    public String getAuthor()
    {
        return author;
    }

    /**
     * <code>getCreateTime</code> method
     *
     * @return a <code>java.util.date</code> value
     */
    @XmlElement
    public Date getCreateTime()
    {
        return createTime;
    }

    /**
     * <code>getDescription</code> method
     *
     * @return a <code>String</code> value
     */
    @XmlElement
    public String getDescription()
    {
        return description;
    }

    /**
     * <code>getProgram</code> method
     *
     * @return an <code>AdcRllProgram</code> value
     */
    @XmlElement
    public AdcRllProgram getProgram()
    {
        return program;
    }

    /**
     * <code>getDirty</code> method
     *
     * @return a <code>boolean</code> value
     */
    public boolean getDirty()
    {
        return dirty;
    }

    /**
     * <code>setPgmType</code> method
     *
     * @param value int value of the program type
     */
    public void setPgmType(int value)
    {
        pgmType = value;
    }

    /**
     * <code>setProgramName</code> method
     *
     * @param value a <code>String</code> value
     */
    public void setProgramName(String value)
    {
        programName = value;
    }

    /**
     * <code>setDirectoryName</code> method
     *
     * @param value a <code>String</code> value
     */
    public void setDirectoryName(String value)
    {
        directoryName = value;
    }

    /**
     * <code>setAuthor</code> method
     *
     * @param value a <code>String</code> value
     */
    public void setAuthor(String value)
    {
        author = value;
    }

    /**
     * <code>setCreateTime</code> method
     *
     * @param value a <code>java.util.date</code> value
     */
    public void setCreateTime(Date value)
    {
        createTime = value;
    }

    /**
     * <code>setDescription</code> method
     *
     * @param value a <code>String</code> value
     */
    public void setDescription(String value)
    {
        description = value;
    }

    /**
     * <code>setProgram</code> method
     *
     * @param value an <code>AdcRllProgram</code> value
     */
    public void setProgram(AdcRllProgram value)
    {
        program = value;
    }

    /**
     * <code>setDirty</code> method
     *
     * @param dirty a <code>boolean</code> value
     */
    public void setDirty(boolean dirty)
    {
        this.dirty = dirty;
    }

    /**
     * <code>isDirty</code> method
     *
     * @return a <code>boolean</code> value
     */
    public boolean isDirty()
    {
        // Same value as getDirty.
        return getDirty();
    }

    /**
     * <code>compareTo</code> method
     *
     * @param other an <code>Object</code> value
     * @return an <code>int</code>
     */
    public int compareTo(Object other)
    {
        // Compares the other name against this one, reversing natural order; e.g. this "A" and
        // other "B" gives a positive result, so A sorts after B. The argument must be an
        // AdcLibraryProgram and both names non-null.
        return ((AdcLibraryProgram)other).getProgramName().compareTo(getProgramName());
    }

    /**
     * <code>toString</code> method
     *
     * @return a <code>String</code> value
     */
    @Override
    public String toString()
    {
        StringBuffer resultBuffer = new StringBuffer();

        // Leaves out pgmType, description and dirty.
        resultBuffer.append("\nAdcLibraryProgram::");

        resultBuffer.append("\n\tprogramName:");
        resultBuffer.append(getProgramName());

        resultBuffer.append("\n\tdirectoryName:");
        resultBuffer.append(getDirectoryName());

        resultBuffer.append("\n\tauthor:");
        resultBuffer.append(getAuthor());

        resultBuffer.append("\n\tcreateTime:");
        resultBuffer.append(getCreateTime());

        resultBuffer.append("program=");
        resultBuffer.append(getProgram());

        return resultBuffer.toString();
    }

}
