package com.renlalio.common.model.project;

import com.renlalio.common.model.Copyable;

import java.util.Vector;

/**
 * The disabled and dirty flags are independent; no method here changes one from the other.
 */
public class AdcStageBlock implements Copyable
{
    /**
     * The list of stages within the stage block.
     */
    private Vector stages               = null;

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
    public AdcStageBlock()
    {
        // initialize stages
        setStages(new Vector());
    }

    /**
     * Get the {@code stages}.
     *
     * @return
     *        A list of stages in this stage block.
     */
    public Vector getStages()
    {
        return stages;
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
     * Set the list of stages.
     *
     * @param stages
     *        The list of stages to set.
     */
    public void setStages(Vector stages)
    {
        // The vector is stored by reference, and null is accepted and later returned by getStages.
        this.stages = stages;
    }

    /**
     * Set whether this stage block is disabled.
     *
     * @param disabled
     *        {@code true} if the stage block is disabled and {@code false} otherwise.
     */
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * Set whether this stage block is modified.
     *
     * @param dirty
     *        {@code true} if the stage block is modified and {@code false} otherwise.
     */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * Indicates whether this stage block is disabled.
     *
     * @return
     *        {@code true} if this stage block is disabled and {@code false} otherwise.
     */
    public boolean isDisabled()
    {
        return getDisabled();
    }

    /**
     * Indicates whether this stage block is enabled.
     *
     * @return
     *        {@code true} if this stage block is enabled and {@code false} otherwise.
     */
    public boolean isEnabled()
    {
        // Enabled is always the negation of disabled; there is no separate field for it.
        return (!isDisabled());
    }

    /**
     * Indicates whether this stage block is dirty.
     *
     * @return
     *        {@code true} if this stage block is dirty and {@code false} otherwise.
     */
    public boolean isDirty()
    {
        return getDirty();
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();

        buf.append("\nAdcStageBlock::");
        // Each stage prints through Vector.toString using its own toString.
        buf.append("\n\tstages:"  ).append(getStages());

        return buf.toString();
    }
}
