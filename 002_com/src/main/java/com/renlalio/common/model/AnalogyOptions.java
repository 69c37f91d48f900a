package com.renlalio.common.model;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * What a project comparison (analogy) takes into account beside the program and tag structure:
 * comments, wiring labels, constants and letter case. Saved with a comparison result.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class AnalogyOptions implements Serializable {
    private static final long serialVersionUID = 1L;

    @XmlElement private boolean taskComment;
    @XmlElement private boolean rungComment;
    @XmlElement private boolean instComment;
    @XmlElement private boolean tunableConstants;
    @XmlElement private boolean staticConstants;
    @XmlElement private boolean tagComment;
    @XmlElement private boolean wiringLabel;
    @XmlElement private boolean caseSensitive;

    /**
     * Compares the structure only; every option is off.
     */
    public AnalogyOptions() {
        this(false);
    }

    /**
     * @param compareAll the value every option starts with
     */
    public AnalogyOptions(boolean compareAll) {
        taskComment = compareAll;
        rungComment = compareAll;
        instComment = compareAll;
        tunableConstants = compareAll;
        staticConstants = compareAll;
        tagComment = compareAll;
        wiringLabel = compareAll;
        caseSensitive = compareAll;
    }

    public boolean comparesTaskComment() { return taskComment; }
    public void setTaskCommentCompared(boolean compared) { taskComment = compared; }

    public boolean comparesRungComment() { return rungComment; }
    public void setRungCommentCompared(boolean compared) { rungComment = compared; }

    public boolean comparesInstComment() { return instComment; }
    public void setInstCommentCompared(boolean compared) { instComment = compared; }

    public boolean comparesTunableConstants() { return tunableConstants; }
    public void setTunableConstCompared(boolean compared) { tunableConstants = compared; }

    public boolean comparesStaticConstants() { return staticConstants; }
    public void setStaticConstCompared(boolean compared) { staticConstants = compared; }

    public boolean comparesTagComment() { return tagComment; }
    public void setTagCommentCompared(boolean compared) { tagComment = compared; }

    public boolean comparesWiringLabel() { return wiringLabel; }
    public void setWiringLabelCompared(boolean compared) { wiringLabel = compared; }

    public boolean comparesCase() { return caseSensitive; }
    public void setCaseCompared(boolean compared) { caseSensitive = compared; }
}
