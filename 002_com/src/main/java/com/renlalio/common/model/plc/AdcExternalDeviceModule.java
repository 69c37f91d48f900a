package com.renlalio.common.model.plc;

import com.renlalio.common.model.InstructionModel;
import com.renlalio.common.model.Copyable2;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_MALLOC;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.bind.annotation.XmlElement;

import unnamed.TagDictionary;

public abstract class AdcExternalDeviceModule extends AdcModule implements InstructionModel, Copyable2, UserDataProvider {

    /**
     * Stays null until createMallocInst or setMallocInst runs, and clone copies it only when it is
     * set.
     */
    private AdcInst_MALLOC mallocInst;

    public AdcExternalDeviceModule() {
        super(true);
    }

    @XmlElement
    public AdcInst_MALLOC getMallocInst() {
        return mallocInst;
    }

    public void setMallocInst(AdcInst_MALLOC mallocInst) {
        this.mallocInst = mallocInst;
    }

    /**
     * This method returns the name of the external device.
     *
     * @return device name
     */
    public abstract String getDeviceName();

    /**
     * This method sets the name of the external device.
     *
     * @param deviceName device name
     */
    public abstract void setDeviceName(String deviceName);

    /**
     * This method returns the name of the type of external device.
     *
     * @return type of external device
     */
    public abstract String getTypeName();

    public abstract int getIdNumber();
    
    public abstract void setIdNumber(int idNumber);

    /**
     * This method returns the IP address for a slave device.
     *
     * @return slave IP address
     */
    public abstract String getSlaveIpAddress();

    /**
     * This method returns the IP address for the slave device for display
     * in the UI. By default it returns {@link #getSlaveIpAddress()}.
     *
     * @return slave IP address for display
     */
    public String getDisplaySlaveIpAddress() {
        return getSlaveIpAddress();
    }

    /**
     * Replaces any instruction already held. AdcGs1DriveModule calls this from its constructor.
     */
    protected void createMallocInst() {
        mallocInst = new AdcInst_MALLOC();
    }

    /**
     * The dictionary argument is not consulted. A null list gives an empty immutable list, and
     * null operands are dropped before their tags are taken.
     */
    @Override
    public List<? extends AdcAbstractTag> getTags(TagDictionary tags) {
        List<AdcDataOperand>  tl = getTags();
        return tl != null
                ? tl.stream()
                    .filter(o -> o != null)
                    .map(o -> o.getTag())
                    .collect(Collectors.toList())
                : Collections.<AdcAbstractTag>emptyList();
    }

    /**
     * Gives the clone its own MALLOC instruction, so changes to one module's instruction do not
     * reach the other.
     */
    @Override
    public AdcExternalDeviceModule clone() {
        AdcExternalDeviceModule clone = (AdcExternalDeviceModule) super.clone();
        clone.mallocInst = mallocInst != null ? (AdcInst_MALLOC) mallocInst.clone() : null;
        return clone;
    }

}
