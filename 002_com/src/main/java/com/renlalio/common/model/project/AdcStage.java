package com.renlalio.common.model.project;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.rll.AdcRllProgram;

import java.util.Date;
import java.util.Vector;

/**
 * The raw Comparable accepts any Object, but compareTo casts it to AdcStage.
 */
public class AdcStage implements Copyable, Comparable
{
    /** The sequence number. */
    private int stageSeqNum     = 0;

    /** The stage type. */
    private int stageType       = 1;

    /** The stage name. */
    private String stageName    = "";

    /**
     * The System ID for this {@link AdcStage}.
     */
    private String stageSystemId  = "";

    /** The stage's ladder logic program. */
    private AdcRllProgram program = null;

    /** The stage's author. */
    private String author       = "vendor.example";

    /** The protection flag. */
    private boolean protection  = false;

    /** The creation time. */
    private Date createTime     = null;

    /** The last modification time. */
    private Date lastModifyTime = null;

    /**
     * The list of converging stages. The elements in this vector are instances of this class
     * {@link AdcStage}.
     */
    private Vector convergeStages                = null;

    /** The converging jump. */
    private AdcStage convergeJump                = null;

    /**
     * The child stages of this stage. The elements in the vector are instances of this class
     * {@link AdcStage}.
     */
    private Vector childStages                   = null;

    /** Indicates whether this object is disabled and cannot be used elsewhere in the project. */
    private boolean disabled = false;

    /**
     * Indicates whether this object has been modified and requires updating in other parts of the
     * project.
     */
    private boolean dirty = false;

    /**
     * Create a new instance.
     */
    public AdcStage()
    {
        // set create time
        setCreateTime(new Date());

        // initialize the child stages
        setChildStages(new Vector());
    }

    /**
     * Create a new instance.
     *
     * @param stageName
     *        The stage name.
     */
    public AdcStage(String stageName)
    {
        // The default stage type 1 shows as "SUBTASK" in getStageTypeText, and the sequence number
        // defaults to 0.
        this(1, stageName, 0);
    }

    /**
     * Create a new instance.
     *
     * @param stageName
     *        The stage name.
     * @param stageSeqNum
     *        The stage number.
     */
    public AdcStage(String stageName, int stageSeqNum)
    {
        this(1, stageName, stageSeqNum);
    }

    /**
     * Create a new instance.
     *
     * @param stageType
     *        The type of stage.
     * @param stageName
     *        The stage name.
     */
    public AdcStage(int stageType, String stageName)
    {
        this(stageType, stageName, 0);
    }

    /**
     * Create a new instance.
     *
     * @param stageType
     *        The type of stage.
     * @param stageName
     *        The stage name.
     * @param stageSeqNum
     *        The stage number.
     */
    public AdcStage(int stageType, String stageName, int stageSeqNum)
    {
        // this() must run first; it sets the creation time and an empty child list before the
        // setters below.
        this();

        // set stage type
        setStageType(stageType);

        // set stage
        setStageName(stageName);

        // set number
        setStageSeqNum(stageSeqNum);
    }

    /**
     * Get the {@code stageSeqNum}.
     *
     * @return
     *        The stage sequence number.
     */
    public int getStageSeqNum()
    {
        return stageSeqNum;
    }

    /**
     * Get the {@code stageType}.
     *
     * @return
     *        The stage type.
     */
    public int getStageType()
    {
        return stageType;
    }

    /**
     * Get the {@code stageName}.
     *
     * @return
     *        The stage name.
     */
    public String getStageName()
    {
        return stageName;
    }

    /**
     * Get the {@link #stageSystemId}.
     *
     * @return
     *        The stage's System ID.
     */
    public String getStageSystemId()
    {
        return stageSystemId;
    }

    /**
     * Get the {@code program}.
     *
     * @return
     *        The stage program.
     */
    public AdcRllProgram getProgram()
    {
        return program;
    }

    /**
     * Get the {@code author}.
     *
     * @return
     *        The author.
     */
    public String getAuthor()
    {
        return author;
    }

    /**
     * Get the {@code protection} flag.
     *
     * @return
     *        The protection flag.
     */
    public boolean getProtection()
    {
        return protection;
    }

    /**
     * Get the {@code createTime}.
     *
     * @return
     *        The create time.
     */
    public Date getCreateTime()
    {
        // The stored Date instance is returned as is. Changes made through it alter this stage's
        // creation time.
        return createTime;
    }

    /**
     * Get the {@code lastModifyTime}.
     *
     * @return The last modification time.
     */
    public Date getLastModifyTime()
    {
        return lastModifyTime;
    }

    /**
     * Get the list of {@code convergeStages}.
     *
     * @return
     *        The list of converging stages.
     */
    public Vector getConvergeStages()
    {
        // This is null unless setConvergeStages was called, since no constructor creates the list.
        return convergeStages;
    }

    /**
     * Get the {@code childStages}.
     *
     * @return
     *        The child stages.
     */
    public Vector getChildStages()
    {
        return childStages;
    }

    /**
     * Get the {@code convergeJump}.
     *
     * @return
     *        The converging jump.
     */
    public AdcStage getConvergeJump()
    {
        return convergeJump;
    }

    /**
     * Indicates whether this object is disabled.
     *
     * @return
     *        {@code true} if this object is disabled and {@code false} otherwise.
     */
    public boolean getDisabled()
    {
        return disabled;
    }

    /**
     * Indicates whether this object is dirty.
     *
     * @return
     *        {@code true} if this object is dirty and {@code false} otherwise.
     */
    public boolean getDirty()
    {
        return dirty;
    }

    /**
     * Set the stage sequence number.
     *
     * @param stageSeqNum
     *        The stage sequence number.
     */
    public void setStageSeqNum(int stageSeqNum) {
        this.stageSeqNum = stageSeqNum;
    }

    /**
     * Set the stage type.
     *
     * @param stageType
     *        The stage type.
     */
    public void setStageType(int stageType)
    {
        this.stageType = stageType;
    }

    /**
     * Set the stage name.
     *
     * @param stageName
     *        The stage name.
     */
    public void setStageName(String stageName)
    {
        this.stageName = stageName;
    }

    /**
     * Set the {@link #stageSystemId}.
     *
     * @param stageSystemId
     *        The stage's System ID.
     */
    public void setStageSystemId(String stageSystemId)
    {
        this.stageSystemId = stageSystemId;
    }

    /**
     * Set the stage program.
     *
     * @param program
     *        The stage program.
     */
    public void setProgram(AdcRllProgram program)
    {
        this.program = program;
    }

    /**
     * Set the stage author.
     *
     * @param author
     *        The stage author.
     */
    public void setAuthor(String author)
    {
        this.author = author;
    }

    /**
     * Set the protection flag.
     *
     * @param protection
     *        The protection flag.
     */
    public void setProtection(boolean protection)
    {
        this.protection = protection;
    }

    /**
     * Set the creation time.
     *
     * @param createTime
     *        The creation time.
     */
    public void setCreateTime(Date createTime)
    {
        this.createTime = createTime;
    }

    /**
     * Set the last modification time.
     *
     * @param lastModifyTime
     *        The last modification time.
     */
    public void setLastModifyTime(Date lastModifyTime)
    {
        this.lastModifyTime = lastModifyTime;
    }

    /**
     * Set the list of converging stages.
     *
     * @param convergeStages
     *        The list of converging stages to set. The elements in this vector are instances of
     *        this class {@link AdcStage}.
     */
    public void setConvergeStages(Vector convergeStages)
    {
        // The vector is kept by reference, so later changes by the caller show in this stage.
        this.convergeStages = convergeStages;
    }

    /**
     * Set the child stages of this stage.
     *
     * @param childStages
     *        The child stages to set. This is a list of elements which are {@link AdcStage}
     *        instances.
     */
    public void setChildStages(Vector childStages)
    {
        // Storing null here makes sizeOfChildStages, findChildStage and toString throw
        // NullPointerException.
        this.childStages = childStages;
    }

    /**
     * Set the converging jump stage.
     *
     * @param convergeJump
     *        The converging jump stage.
     */
    public void setConvergeJump(AdcStage convergeJump)
    {
        this.convergeJump = convergeJump;
    }

    /**
     * Set whether this stage is disabled.
     *
     * @param disabled
     *        {@code true} if the stage is disabled and {@code false} otherwise.
     */
    public void setDisabled(boolean disabled)
    {
        this.disabled = disabled;
    }

    /**
     * Set whether this stage is modified.
     *
     * @param dirty
     *        {@code true} if the stage is modified and {@code false} otherwise.
     */
    public void setDirty(boolean dirty)
    {
        this.dirty = dirty;
    }

    /**
     * Indicates whether this stage is a child of a parent stage.
     *
     * @return
     *        {@code true} if this stage is a child stage of a parent stage and {@code false}
     *        otherwise.
     */
    public boolean isChildStage()
    {
        // Types 3, 4 and 5 are the ones getStageTypeText shows as "INIT TASK", "PID TASK" and
        // "STAGE TASK".
        return (stageType == 3 || stageType == 4 ||
                    stageType == 5);
    }

    /**
     * Initialize the init task and PID task stages within a child container list.
     *
     * @param initTaskStage
     *        The stage.
     * @param pidTaskStage
     *        The PID task stage.
     */
    public void initParentStage(AdcStage initTaskStage, AdcStage pidTaskStage)
    {
        // add child task.
        childStages.add(initTaskStage);

        // add pid task.
        childStages.add(pidTaskStage);
    }

    /**
     * Add a child stage at the position given by its sequence number.
     *
     * @param childstage
    *        The child stage.
     */
    public void addChildStage(AdcStage childstage)
    {
        // get size
        int size = childStages.size();

        // add child
        childStages.insertElementAt(childstage,
                Math.max(0, Math.min(childstage.getStageSeqNum() - 1, size)));
    }

    /**
     * Remove a child stage.
     *
     * @param childstage
    *        The child stage.
     */
    public void removeChildStage(AdcStage childstage)
    {
        // remove stage.
        childStages.remove(childstage);
    }

    /**
     * Find a child stage with {@link #stageSystemId} that matches the parameter
     * {@link #stageSystemId}.
     *
     * @param stageSystemId
     *        The stage System ID for which to search.
     *
     * @return
     *        The child stage found or {@code null} if none is found in this stage.
     */
    public AdcStage findChildStage(String stageSystemId)
    {
        // declarations
        AdcStage stage = null;

        // loop for the stage system ids
        for (int i = 0;i < childStages.size(); i++) {
            // Every child element must be an AdcStage, or this cast throws ClassCastException.
            stage = (AdcStage)childStages.elementAt(i);

            // Each child must have a non-null system id. A null argument matches no child.
            if (stage.getStageSystemId().equals(stageSystemId)) {
                return stage;
            }
        }
        return null;
    }

    /**
     * Find the start child stage of the current stage.
     *
     * @return The stage.
     */
    public AdcStage getStartChild()
    {
        // On an empty child list, elementAt(0) throws ArrayIndexOutOfBoundsException.
        return getChildStage(0);
    }

    /**
     * Find the end child stage of the current stage.
     *
     * @return The stage.
     */
    public AdcStage getEndChild()
    {
        // On an empty child list this becomes elementAt(-1), which throws
        // ArrayIndexOutOfBoundsException.
        return getChildStage(sizeOfChildStages()-1);
    }

    /**
     * Find a child stage.
     *
     * @param position
    *        The location.
     *
     * @return
     *        The stage.
     */
    public AdcStage getChildStage(int position)
    {
        return (AdcStage)childStages.elementAt(position);
    }

    /**
     * Get the size of the list of child stages.
     *
     * @return
     *        The size of the list of child stages.
     */
    public int sizeOfChildStages()
    {
        return getChildStages().size();
    }

    /**
     * Indicates whether this stage is disabled.
     *
     * @return
     *        {@code true} if this stage is disabled and {@code false} otherwise.
     */
    public boolean isDisabled()
    {
        return getDisabled();
    }

    /**
     * Indicates whether this stage is enabled.
     *
     * @return
     *        {@code true} if this stage is enabled and {@code false} otherwise.
     */
    public boolean isEnabled()
    {
        return (!isDisabled());
    }

    /**
     * Indicates whether this stage is dirty.
     *
     * @return
     *        {@code true} if this stage is dirty and {@code false} otherwise.
     */
    public boolean isDirty()
    {
        return getDirty();
    }

    /**
     * Interpret the {@link #stageType} as a text string.
     *
     * @return
     *        The display stage type.
     */
    public String getStageTypeText()
    {
        // Codes 0 to 5 have display names; any other code gives an empty string.
        switch (stageType)
        {
            case 0:
                {
                    return "MAIN TASK";
                }
            case 1:
                {
                    return "SUBTASK";
                }
            case 2:
                {
                    return "IMMEDIATE TASK";
                }
            case 3:
                {
                    return "INIT TASK";
                }
            case 4:
                {
                    return "PID TASK";
                }
            case 5:
                {
                    return "STAGE TASK";
                }
            default:
                {
                    return "";
                }
        }
    }

    // Comparable<Object>

    /**
     * Compare this stage with the input stage object based on the value of the
     * {@link #getStageSystemId}.
     */
    @Override
    public int compareTo(Object obj) {
        // A non-AdcStage argument throws ClassCastException. A null system id on either side
        // throws NullPointerException.
        AdcStage stage = (AdcStage) obj;
        String stageSystemId = stage.getStageSystemId();
        // The order is lexicographic, so "10" sorts before "9".
        return getStageSystemId().compareTo(stageSystemId);
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();

        buf.append("\nAdcStage::");
        buf.append("\n\tstageType:"    ).append(getStageType());
        buf.append("\n\tstageSeqNum:"  ).append(getStageSeqNum());
        buf.append("\n\tstageName:"    ).append(getStageName());
        buf.append("\n\tstageSystemId:").append(getStageSystemId());
        buf.append("\n\tprogram=").append(getProgram());

        // Child stages print through Vector.toString, which calls each child's toString in turn.
        if (sizeOfChildStages() > 0) {
            buf.append("\n\tchildStages=").append(getChildStages());
        }
        return buf.toString();
    }
}
