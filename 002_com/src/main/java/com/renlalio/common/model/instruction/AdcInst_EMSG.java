/*
 * Models a configurable explicit-message instruction. It stores the target device, connection and
 * service names, numeric service, class, instance and attribute identifiers, element counts, and
 * operands for data arrays, status results and tag-based identifiers, all exposed as XML
 * properties. init() marks a new instance as format version 1 and seeds three identifier tags.
 * update() brings a version 0 instance with a set service id up to version 1 by turning its
 * numeric identifiers into tag operands. copy() and clone() duplicate all state before handing off
 * to the base class, and getStatusOperands() and getLabeledAttributes() read the operands through
 * their getters for status handling and display.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.AnalogyOptions;

import java.util.Arrays;
import java.util.LinkedList;

import javax.xml.bind.annotation.XmlElement;

import unnamed.DataArrayKind;
import unnamed.TagDataTypeMap;
import unnamed.TagDictionary;
import unnamed.TagUtils;

public class AdcInst_EMSG extends AdcFunctionBlock implements CustomNameInstruction.EthernetIPNameInstruction {

    private boolean enabled9 = false;
    private boolean useAttributeId = true;
    private boolean inputEnable = false, outputEnable = false;
    private boolean useAttrEnableTag = false;

    private String deviceName = "";
    /**
     * These defaults equal UNCONNECT_MSG and ASSY_GET_ATTR_SERVICE, so a new instance reports true
     * from isUnConnectedSelected() and isAssemblyGetAttrSelected().
     */
    private String connectionName = "Unconnected MSG";
    private String serviceName = "Assy:Get Single Attribute";

    private AdcDataOperand inputDataArray = null;
    private AdcDataOperand outputDataArray = null;

    // Status outputs
    private AdcDataOperand timeoutBit = null, busyBit = null, completeBit = null,
                           successBit = null, errorBit = null, errorString = null;
    private AdcDataOperand generalStatus = null, extendedStatus = null, statusDescription = null;
    /**
     * The value -1 marks the service identifier as never set, and update() leaves such an instance
     * untouched.
     */
    private int serviceId = -1;
    private int classId = 0x0;
    private int instanceId = 1;
    private int attributeId = 0x0;

    private int inputElements = 1;
    private int outputElements = 1;

    /**
     * These are the tag-operand counterparts of serviceId, classId, instanceId, attributeId,
     * inputElements and outputElements; update() fills any that are null from those numeric
     * fields.
     */
    private AdcDataOperand serviceIdTag = null;
    private AdcDataOperand classIdTag = null;
    private AdcDataOperand instanceIdTag = null;
    private AdcDataOperand attributeIdTag = null;
    private AdcDataOperand numTOElems = null;
    private AdcDataOperand numOTElems = null;
    private AdcDataOperand attributeEnableTag = null;

    /**
     * The is...Selected helpers compare the stored names against these constants with a
     * case-sensitive equals, so a stored name must match exactly.
     */
    private static final String UNCONNECT_MSG        = "Unconnected MSG",
                                ASSY_GET_ATTR_SERVICE = "Assy:Get Single Attribute",
                                ASSY_SET_ATTR_SERVICE = "Assy:Set Single Attribute",
                                GENERIC_SERVICE       = "Generic";

    // format version, used to update the instruction if format changes
    private int emsgFormatVersion = 0;
    
	//*****************************************
	// CONSTRUCTORS
	//*****************************************
    public AdcInst_EMSG() {
        super();
    }

    public AdcInst_EMSG(String name) {
        super(name);
    }

    public static AdcInst_EMSG DefaultInstance() {
        return new AdcInst_EMSG("Explicit Message");
    }

    @Override
    public void init() {
    	super.init();
    	// Setting version 1 here means update() will never overwrite the tags seeded below with
    	// values derived from the numeric fields.
    	emsgFormatVersion = 1;
        // Only the service, class and attribute tags are seeded; instanceIdTag, numTOElems and
        // numOTElems keep whatever value they already hold.
        setServiceIdTag(new AdcDataOperand(14));
        setClassIdTag(new AdcDataOperand(4));
        setAttributeIdTag(new AdcDataOperand(3));
    }
    
    //*****************************************
    // PROPERTIES
    //*****************************************
    @XmlElement
    public boolean getEnable() {
        return enabled9;
    }

    @XmlElement
    public boolean getUseAttributeId() {
        return useAttributeId;
    }

    @XmlElement
    public boolean getInputEnable() {
        return inputEnable;
    }

    @XmlElement
    public boolean getOutputEnable() {
        return outputEnable;
    }

    @Override
    @XmlElement
    public String getDeviceName() {
        return deviceName;
    }

    @XmlElement
    public String getConnectionName() {
        return connectionName;
    }

    @XmlElement
    public String getServiceName() {
        return serviceName;
    }

    @XmlElement
    public int getServiceId() {
        return serviceId;
    }

    @XmlElement
    public int getClassId() {
        return classId;
    }

    @XmlElement
    public int getInstanceId() {
        return instanceId;
    }

    @XmlElement
    public int getAttributeId() {
        return attributeId;
    }

    public int getNumberElements() {
        return -1;
    }

    @XmlElement
    public int getInputElements() {
        return inputElements;
    }

    @XmlElement
    public int getOutputElements() {
        return outputElements;
    }

    public AdcDataOperand getDataArray() {
        return null;
    }

    /**
     * The operand getters return resolveOperand(field) rather than the raw field, whereas copy()
     * reads the raw fields directly.
     */
    @XmlElement
    public AdcDataOperand getInputDataArray() {
        return resolveOperand(inputDataArray);
    }

    @XmlElement
    public AdcDataOperand getOutputDataArray() {
        return resolveOperand(outputDataArray);
    }

    @XmlElement
    public AdcDataOperand getTimeoutBit() {
        return resolveOperand(timeoutBit);
    }

    @XmlElement
    public AdcDataOperand getBusyBit() {
        return resolveOperand(busyBit);
    }

    @XmlElement
    public AdcDataOperand getCompleteBit() {
        return resolveOperand(completeBit);
    }

    @XmlElement
    public AdcDataOperand getSuccessBit() {
        return resolveOperand(successBit);
    }

    @XmlElement
    public AdcDataOperand getErrorBit() {
        return resolveOperand(errorBit);
    }

    @XmlElement
    public AdcDataOperand getErrorString() {
        return resolveOperand(errorString);
    }

    @XmlElement
    public AdcDataOperand getGeneralStatus() {
        return resolveOperand(generalStatus);
    }

    @XmlElement
    public AdcDataOperand getExtendedStatus() {
        return resolveOperand(extendedStatus);
    }

    @XmlElement
    public AdcDataOperand getStatusDescription() {
        return resolveOperand(statusDescription);
    }
    
    @XmlElement
    public AdcDataOperand getServiceIdTag() {
        return resolveOperand(serviceIdTag);
    }
    
    @XmlElement
    public AdcDataOperand getClassIdTag() {
        return resolveOperand(classIdTag);
    }
    
    @XmlElement
    public AdcDataOperand getInstanceIdTag() {
        return resolveOperand(instanceIdTag);
    }
    
    @XmlElement
    public AdcDataOperand getAttributeIdTag() {
        return resolveOperand(attributeIdTag);
    }
    
    @XmlElement
    public AdcDataOperand getNumTOElems() {
        return resolveOperand(numTOElems);
    }
    
    @XmlElement
    public AdcDataOperand getNumOTElems() {
        return resolveOperand(numOTElems);
    }

    @XmlElement
    public boolean getUseAttrEnableTag() {
        return useAttrEnableTag;
    }

    @XmlElement
    public AdcDataOperand getAttributeEnableTag() {
        return resolveOperand(attributeEnableTag);
    }
    
    /**
     * The version is serialized with the other properties, so a reloaded instruction keeps it and
     * update() decides from the stored value whether to migrate.
     */
    @XmlElement
    public int getEMSGFormatVersion() {
    	return emsgFormatVersion;
    }

    public void setEnable(boolean enabled9) {
        this.enabled9 = enabled9;
    }

    public void setUseAttributeId(boolean useAttributeId) {
        this.useAttributeId = useAttributeId;
    }

    public void setInputEnable(boolean inputEnable) {
        this.inputEnable = inputEnable;
    }

    public void setOutputEnable(boolean outputEnable) {
        this.outputEnable = outputEnable;
    }

    @Override
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setConnectionName(String connectionName) {
        this.connectionName = connectionName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setInstanceId(int instanceId) {
        this.instanceId = instanceId;
    }

    public void setAttributeId(int attributeId) {
        this.attributeId = attributeId;
    }

    public void setNumberElements(int i) { }

    public void setInputElements(int inputElements) {
        this.inputElements = inputElements;
    }

    public void setOutputElements(int outputElements) {
        this.outputElements = outputElements;
    }

    public void setDataArray(AdcDataOperand operand) { }

    public void setInputDataArray(AdcDataOperand inputDataArray) {
        this.inputDataArray = inputDataArray;
    }

    public void setOutputDataArray(AdcDataOperand outputDataArray) {
        this.outputDataArray = outputDataArray;
    }

    public void setTimeoutBit(AdcDataOperand timeoutBit) {
        this.timeoutBit = timeoutBit;
    }

    public void setBusyBit(AdcDataOperand busyBit) {
        this.busyBit = busyBit;
    }

    public void setCompleteBit(AdcDataOperand completeBit) {
        this.completeBit = completeBit;
    }

    public void setSuccessBit(AdcDataOperand successBit) {
        this.successBit = successBit;
    }

    public void setErrorBit(AdcDataOperand errorBit) {
        this.errorBit = errorBit;
    }

    public void setErrorString(AdcDataOperand errorString) {
        this.errorString = errorString;
    }

    public void setGeneralStatus(AdcDataOperand generalStatus) {
        this.generalStatus = generalStatus;
    }

    public void setExtendedStatus(AdcDataOperand extendedStatus) {
        this.extendedStatus = extendedStatus;
    }

    public void setStatusDescription(AdcDataOperand statusDescription) {
        this.statusDescription = statusDescription;
    }

    public void setServiceIdTag(AdcDataOperand serviceIdTag) {
        this.serviceIdTag = serviceIdTag;
    }

    public void setClassIdTag(AdcDataOperand classIdTag) {
        this.classIdTag = classIdTag;
    }

    public void setInstanceIdTag(AdcDataOperand instanceIdTag) {
        this.instanceIdTag = instanceIdTag;
    }

    public void setAttributeIdTag(AdcDataOperand attributeIdTag) {
        this.attributeIdTag = attributeIdTag;
    }

    public void setNumTOElems(AdcDataOperand numTOElems) {
        this.numTOElems = numTOElems;
    }

    public void setNumOTElems(AdcDataOperand numOTElems) {
        this.numOTElems = numOTElems;
    }

    public void setUseAttrEnableTag(boolean enable) {
        this.useAttrEnableTag= enable;
    }

    public void setAttributeEnableTag(AdcDataOperand attributeEnableTag) {
        this.attributeEnableTag = attributeEnableTag;
    }

    /**
     * A restored value below 1, combined with a serviceId other than -1, makes update() rebuild
     * any missing identifier and element-count tags.
     */
    public void setEMSGFormatVersion(int version) {
    	emsgFormatVersion = version;
    }
    
    //*****************************************
    // UTILITY METHODS
    //*****************************************
    public boolean isUnConnectedSelected() {
        // This requires connectionName to be non-null, because equals is called on it and the
        // setter accepts any value.
        return getConnectionName().equals(UNCONNECT_MSG);
    }

    public boolean isAssemblyGetAttrSelected() {
        // This helper, isAssemblySetAttrSelected and isGeneric each require a non-null service
        // name, and at most one of the three can be true because the constants differ.
        return getServiceName().equals(ASSY_GET_ATTR_SERVICE);
    }

    public boolean isAssemblySetAttrSelected() {
        return getServiceName().equals(ASSY_SET_ATTR_SERVICE);
    }

    public boolean isGeneric() {
        return getServiceName().equals(GENERIC_SERVICE);
    }

    @Override
    public Object clone() {
        // The instance is built with the no-arg constructor and then overwritten by copy(), so the
        // result carries this instance's version and operands, not what init() would seed.
        return this.copy( new AdcInst_EMSG() );
    }

    /**
     * Updates instructions stored in an older format, filling the newly added
     * tag operands from their numeric values.
     */
    @Override
    public void update() {
       // This runs only for instances older than version 1 whose serviceId was set; with serviceId
       // at -1 nothing changes and the version stays 0, so a later call can still migrate once an
       // id is assigned.
       if (emsgFormatVersion < 1 && serviceId != -1) { // not new format version if serviceId is not set
           // One dictionary and one integer-input type map are shared by all six parseOperand
           // calls below.
           TagDictionary dict = ProjectManager.getTagDictionary();
           TagDataTypeMap tdmap = new TagDataTypeMap(DataArrayKind.INTEGER_IN);

           // Each tag is built only when its getter returns null, so existing tags are kept; the
           // numeric value is turned into text and parsed, for example a serviceId of 14 is parsed
           // from the string "14".
           if (getServiceIdTag() == null) {
               setServiceIdTag(TagUtils.parseOperand(String.valueOf(serviceId), dict, tdmap, false));
           }
           if (getClassIdTag() == null) {
               setClassIdTag(TagUtils.parseOperand(String.valueOf(classId), dict, tdmap, false));
           }
           // A negative attribute id is clamped before its tag is built, so -2 becomes 0, the tag
           // is parsed from "0", and the field itself keeps the clamped value.
           if (attributeId < 0) {
               attributeId = 0;
           }
           if (getAttributeIdTag() == null) {
               setAttributeIdTag(TagUtils.parseOperand(String.valueOf(attributeId), dict, tdmap, false));
           }
           if (getInstanceIdTag() == null) {
               setInstanceIdTag(TagUtils.parseOperand(String.valueOf(instanceId), dict, tdmap, false));
           }
           // The element-count tags come from inputElements and outputElements, which both default
           // to 1.
           if (getNumTOElems() == null) {
               setNumTOElems(TagUtils.parseOperand(String.valueOf(inputElements), dict, tdmap, false));
           }
           if (getNumOTElems() == null) {
               setNumOTElems(TagUtils.parseOperand(String.valueOf(outputElements), dict, tdmap, false));
           }
           // Marking version 1 makes the migration run at most once per instance.
           emsgFormatVersion = 1;
       }
    }

    @Override
    public Object copy(Object copy) {
        // Fields are written only when the target is an AdcInst_EMSG; any other target still goes
        // through the base copy.
        if (copy instanceof AdcInst_EMSG) {
            AdcInst_EMSG emsg = (AdcInst_EMSG)copy;
            emsg.emsgFormatVersion = emsgFormatVersion;
            emsg.enabled9 = enabled9;
            emsg.useAttributeId = useAttributeId;
            emsg.inputEnable = inputEnable;
            emsg.outputEnable = outputEnable;
            emsg.deviceName = deviceName;
            emsg.connectionName = connectionName;
            emsg.serviceName = serviceName;

            emsg.inputElements = inputElements;
            emsg.outputElements = outputElements;

            emsg.serviceId = serviceId;
            emsg.classId = classId;
            emsg.instanceId = instanceId;
            emsg.attributeId = attributeId;

            // Each operand field is read raw, not through resolveOperand(), and is cloned when
            // non-null, with null kept as null.
            emsg.inputDataArray = (AdcDataOperand) (inputDataArray != null ? inputDataArray.clone() : null);
            emsg.outputDataArray = (AdcDataOperand) (outputDataArray != null ? outputDataArray.clone() : null);

            emsg.timeoutBit = (AdcDataOperand) (timeoutBit != null ? timeoutBit.clone() : null);
            emsg.busyBit = (AdcDataOperand) (busyBit != null ? busyBit.clone() : null);
            emsg.completeBit = (AdcDataOperand) (completeBit != null ? completeBit.clone() : null);
            emsg.successBit = (AdcDataOperand) (successBit != null ? successBit.clone() : null);
            emsg.errorBit = (AdcDataOperand) (errorBit != null ? errorBit.clone() : null);
            emsg.errorString = (AdcDataOperand) (errorString != null ? errorString.clone() : null);
            emsg.generalStatus = (AdcDataOperand) (generalStatus != null ? generalStatus.clone() : null);
            emsg.extendedStatus = (AdcDataOperand) (extendedStatus != null ? extendedStatus.clone() : null);
            emsg.statusDescription = (AdcDataOperand) (statusDescription != null ? statusDescription.clone() : null);
            
            emsg.useAttrEnableTag = useAttrEnableTag;
            emsg.serviceIdTag = (AdcDataOperand) (serviceIdTag != null ? serviceIdTag.clone() : null);
            emsg.classIdTag = (AdcDataOperand) (classIdTag != null ? classIdTag.clone() : null);
            emsg.instanceIdTag = (AdcDataOperand) (instanceIdTag != null ? instanceIdTag.clone() : null);
            emsg.attributeIdTag = (AdcDataOperand) (attributeIdTag != null ? attributeIdTag.clone() : null);
            emsg.numTOElems = (AdcDataOperand) (numTOElems != null ? numTOElems.clone() : null);
            emsg.numOTElems = (AdcDataOperand) (numOTElems != null ? numOTElems.clone() : null);
            emsg.attributeEnableTag = (AdcDataOperand) (attributeEnableTag != null ? attributeEnableTag.clone() : null);
        }
        // Base-class state is copied last, and its return value is what clone() hands back.
        return super.copy(copy);
    }

    @Override
    public String getInstructionName() {
        // getInstructionName() and generateCode() return the same fixed mnemonic.
        return "EMSG";
    }

    public String generateCode() {
        return "EMSG";
    }

    @Override
    public String toString() {
        // Appends the names and numeric identifiers after the base description; tag operands and
        // status bits are left out.
        StringBuffer buffer = new StringBuffer();
        buffer.append("\nAdcInst_EMSG::");
        buffer.append(super.toString());
        buffer.append(", DeviceName=");
        buffer.append(deviceName);
        buffer.append(", ConnecitonName=");
        buffer.append(connectionName);
        buffer.append(", ServiceName=");
        buffer.append(serviceName);
        buffer.append("\nService= ");
        buffer.append(serviceId);
        buffer.append(", Class= ");
        buffer.append(classId);
        buffer.append(", Instance= ");
        buffer.append(instanceId);
        buffer.append(", Attribute= ");
        buffer.append(attributeId);
        return buffer.toString();
    }

    @Override
    public AdcDataOperand[] getStatusOperands() {
        int i = 0;
        LinkedList<AdcDataOperand> list = new LinkedList<AdcDataOperand>();
        // The order is fixed: six result bits and strings, three status operands, seven identifier
        // and element tags, then the input array's and the output array's status operands.
        list.add(getBusyBit());
        list.add(getCompleteBit());
        list.add(getSuccessBit());
        list.add(getErrorBit());
        list.add(getTimeoutBit());
        list.add(getErrorString());

        list.add(getGeneralStatus());
        list.add(getExtendedStatus());
        list.add(getStatusDescription());

        list.add(getServiceIdTag());
        list.add(getClassIdTag());
        list.add(getInstanceIdTag());
        list.add(getAttributeIdTag());
        list.add(getNumTOElems());
        list.add(getNumOTElems());
        list.add(getAttributeEnableTag());

        // getArrayStatusOperands() is called even when inputEnable or outputEnable is false, so
        // the array operands are listed regardless of those flags.
        list.addAll(Arrays.asList(getArrayStatusOperands(getInputDataArray())));
        list.addAll(Arrays.asList(getArrayStatusOperands(getOutputDataArray())));

        // The array is sized from the list, so its length is 16 plus what the two
        // getArrayStatusOperands() calls contribute.
        AdcDataOperand ops[] = new AdcDataOperand[list.size()];
        for (AdcDataOperand op : list) {
            ops[i++] = op;
        }
        return ops;
    }
    
	/**
	 * {@inheritDoc}
	 */
    @Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		// Starts from the base class labels and appends this instruction's rows in display order.
		LabeledAttributes attList = super.getLabeledAttributes(options);
		attList.add("Device Name", getDeviceName());
		attList.add("Connection", getConnectionName());
		attList.add("Service", getServiceName());
		// The identifier rows show the tag operands, not the numeric serviceId, classId,
		// attributeId and instanceId fields.
		attList.add("Service ID", getServiceIdTag());
		attList.add("Class ID", getClassIdTag());
		attList.add("Attribute ID", getAttributeIdTag());
		attList.add("Instance ID", getInstanceIdTag());
		attList.add("Use Attribute Enable", getUseAttrEnableTag());
		attList.add("Attribute Enable", getAttributeEnableTag());
		attList.add("In Progress", getBusyBit());
		attList.add("Complete", getCompleteBit());
		attList.add("Success", getSuccessBit());
		attList.add("Error", getErrorBit());
		attList.add("Timeout", getTimeoutBit());
		attList.add("Exception String", getErrorString());
		attList.add("Enable Input", getInputEnable());
		// The input array and its element tag are listed only when input is enabled, and "Input
		// Elements" shows numTOElems, not the inputElements int.
		if (getInputEnable()) {
			attList.add("Input Data Array", getInputDataArray());
			attList.add("Input Elements", getNumTOElems());
		}
		attList.add("Enable Output", getOutputEnable());
		// This mirrors the input case: the output rows appear only when output is enabled, and
		// "Output Elements" shows the numOTElems tag.
		if (getOutputEnable()) {
			attList.add("Output Data Array", getOutputDataArray());
			attList.add("Output Elements", getNumOTElems());
		}
		return attList;
	}
    
}
