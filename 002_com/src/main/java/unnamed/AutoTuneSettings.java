package unnamed;

import com.renlalio.common.model.tag.AdcAbstractTag;

/**
 * What a PID auto-tune request writes to the CPU: the PID instruction's tags and the values to put
 * in them (the control command, tune type, loop type, PV deadband and initial bump), and the tag
 * holding the tune status.
 */
public class AutoTuneSettings
{
    private AdcAbstractTag cntrlTag;
    private int cntrlValue;
    private AdcAbstractTag maxStepSizeTag;
    private AdcAbstractTag typeTag;
    private int typeValue;
    private AdcAbstractTag loopTypeTag;
    private int loopTypeValue;
    private AdcAbstractTag pvDeadBandTag;
    private int pvDeadBandValue;
    private AdcAbstractTag pvInitBumpTag;
    private int pvInitBumpValue;

    public AdcAbstractTag getCntrlTag() { return cntrlTag; }
    public void setCntrlTag(AdcAbstractTag tag) { cntrlTag = tag; }
    public int getCntrlValue() { return cntrlValue; }
    public void setCntrlValue(int value) { cntrlValue = value; }
    public AdcAbstractTag getMaxStepSizeTag() { return maxStepSizeTag; }
    public void setMaxStepSizeTag(AdcAbstractTag tag) { maxStepSizeTag = tag; }
    public AdcAbstractTag getTypeTag() { return typeTag; }
    public void setTypeTag(AdcAbstractTag tag) { typeTag = tag; }
    public int getTypeValue() { return typeValue; }
    public void setTypeValue(int value) { typeValue = value; }
    public AdcAbstractTag getLoopTypeTag() { return loopTypeTag; }
    public void setLoopTypeTag(AdcAbstractTag tag) { loopTypeTag = tag; }
    public int getLoopTypeValue() { return loopTypeValue; }
    public void setLoopTypeValue(int value) { loopTypeValue = value; }
    public AdcAbstractTag getPvDeadBandTag() { return pvDeadBandTag; }
    public void setPvDeadBandTag(AdcAbstractTag tag) { pvDeadBandTag = tag; }
    public int getPvDeadBandValue() { return pvDeadBandValue; }
    public void setPvDeadBandValue(int value) { pvDeadBandValue = value; }
    public AdcAbstractTag getPvInitBumpTag() { return pvInitBumpTag; }
    public void setPvInitBumpTag(AdcAbstractTag tag) { pvInitBumpTag = tag; }
    public int getPvInitBumpValue() { return pvInitBumpValue; }
    public void setPvInitBumpValue(int value) { pvInitBumpValue = value; }
}
