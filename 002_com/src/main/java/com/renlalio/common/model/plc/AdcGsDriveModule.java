/*
 * Holds the shared settings of a drive attached to a node: node number, drive and model types, a
 * drive-ready operand, a comm-failure tag name, read and write instruction flags, and a duplicate
 * count. Motor ratings are not stored here; each rating getter reads text from the rating bundle
 * through lookupRating and parses it. The set...Data hooks and several motor getters are base
 * defaults that discard their argument or return 0. Error messages build up into one
 * newline-joined string.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.gs20.AdcGs20AnalogData;
import com.renlalio.common.model.plc.gs20.AdcGs20BasicData;
import com.renlalio.common.model.plc.gs20.AdcGs20DigitalData;
import com.renlalio.common.model.plc.gs20.AdcGs20DriveData;
import com.renlalio.common.model.plc.gs20.AdcGs20MotorData;
import com.renlalio.common.model.plc.gs20.AdcGs20MultiStepSpeedData;
import com.renlalio.common.model.plc.gs20.AdcGs20Protection2Data;
import com.renlalio.common.model.plc.gs20.AdcGs20UserDefinedData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.bind.annotation.XmlElement;

import unnamed.AppLogger;
import unnamed.ResourceLoader;
import unnamed.RouteSource;

/**
 *
 * An abstract for Gs drives.
 *
 */
@SuppressWarnings("serial")
public abstract class AdcGsDriveModule extends AdcPeripheralSlaveModule {

	/**
	 * The setters store these values without validation. nodeNumber lives here rather than in the
	 * parent because both getNodeNumber and setNodeNumber are overridden to use it.
	 */
	private int nodeNumber = 0;
	private int driveType = 0;
	private int modelType = 0;
	private AdcDataOperand driveReady = null;
	private String commFailedTagName = null;
	private boolean hasWriteInstruction = false;
	private boolean hasReadInstruction = false;
	private int numDuplicates = 1;
	/**
	 * Stays null until the first addErrorMessage call. It is protected, so subclasses can read or
	 * reset it directly.
	 */
	protected String errorMessage;

	/*
	 * Constructor
	 */
	public AdcGsDriveModule() {}
	
	/**
	 * Constructor
	 * 
	 * @param nodeNumber
	 */
	public AdcGsDriveModule(int nodeNumber) {
		// Passes true to the parent constructor, which the no-argument constructor does not do,
		// then stores the node number through the overridable setter.
		super(true);
		setNodeNumber(nodeNumber);
	}

	@XmlElement
	@Override
	public int getNodeNumber() {
		return nodeNumber;
	}

	@XmlElement
	public int getDriveType() {
		return driveType;
	}
	
	public abstract String getDriveTypePN();
	
	/**
	 * Drives of this type are routed through the CPU unless a subclass overrides this method.
	 */
	public RouteSource.Route getRoute() {
	    return RouteSource.Route.cpu;
	}

	@XmlElement
	public int getModelType() {
		return modelType;
	}

	@XmlElement
	public AdcDataOperand getDriveReady() {
		return driveReady;
	}

	public String getCommFailedTagName() {
		return commFailedTagName;
	}
	
	public boolean getHasReadInstruction() {
		return hasReadInstruction;
	}
	
	public boolean getHasWriteInstruction() {
		return hasWriteInstruction;
	}

	@Override
	public void setNodeNumber(int nodeNumber) {
		this.nodeNumber = nodeNumber;
	}

	public void setDriveType(int driveType) {
		this.driveType = driveType;
	}

	public void setModelType(int modelType) {
		this.modelType = modelType;
	}

	public void setDriveReady(AdcDataOperand driveReady) {
		this.driveReady = driveReady;
	}

	public void setCommFailedTagName(String tagName) {
		this.commFailedTagName = tagName;
	}
	
	public void setHasReadInstruction(boolean hri) {
		this.hasReadInstruction = hri;
	}
	
	public void setHasWriteInstruction(boolean hwi) {
		this.hasWriteInstruction = hwi;
	}

	/*
	 * 
	 *    Motor Stats
	 * 
	 */
	public String getHpRating() {
	        return lookupRating("HP");
	}
	
	public int getNameplateVoltage() {
	        // The rating text must parse as an integer; otherwise Integer.valueOf throws
	        // NumberFormatException, and nothing here catches it. The float getters below behave
	        // the same way with Float.valueOf.
	        return Integer.valueOf(lookupRating("VOLT"));
	}
	
	
    public Float getRatedAmps() {
        return Float.valueOf(lookupRating("AMPS"));
    }
    
    public Float getMinRatedAmps() {

        return Float.valueOf(lookupRating("MIN_AMPS"));
    }
    
    public Float getMaxRatedAmps() {

        return Float.valueOf(lookupRating("MAX_AMPS"));
    }
	
    
    public Float getMaxVoltage() {

        return Float.valueOf(lookupRating("MAX_VOLT"));
    }
    

    /**
     * These base defaults return 0 without consulting the rating bundle.
     */
    public Float getMaxFrequency() {

        return 0f;
    }
	
    public Float getRatedAmpsDefault() {

        return 0f;
    }
    
    public Float getNoLoadAmpsDefault() {

        return 0f;
    }
    
    public Float getStatorResistance() {
        return 0f;
    }
    
	
		
    public boolean isNative() {
        return true;
    }
    
    /**
     * Splits the comma-separated VOLT_OPTS rating into integers and trims each token. For "230,
     * 460,x" it returns [230, 460]: the bad token's exception is caught, logged at finest level
     * and skipped, so one malformed entry does not abort the list.
     */
    public List<Integer> getVoltageList() {
        List<Integer> voltList = new ArrayList<Integer>();
        String volts = getVoltageRangeStr();
        StringTokenizer voltTokens = new StringTokenizer(volts, ",");
        while (voltTokens.hasMoreTokens()) {
            try {
                int volt = Integer.valueOf(voltTokens.nextToken().trim());
                voltList.add(volt);
            }
            catch ( Throwable t ) {
                AppLogger.logFinest(t);
            }
        }
        
        return voltList;
    }
    
	
	
	public String getVoltageRangeStr() {
	        return lookupRating("VOLT_OPTS");
	}
	
    /**
     * Base no-op hooks, one per parameter group. Each accepts its argument and discards it, so a
     * group's data is kept only by a subclass that overrides the setter.
     */
    public void setMotorData(AdcGsMotorData M) {
        return;
    }
    public void setRampsData(AdcGsRampsData R) {
        return;
    }
    public void setVoltHzData(AdcGsVoltHzData V) {
        return;
    }
    public void setDigitalData(AdcGsDigitalData D) {
        return;
    }
    public void setAnalogData(AdcGsAnalogData A) {
        return;
    }
    public void setPresetsData(AdcGsPresetsData P) {
        return;
    }
    public void setProtectionData(AdcGsProtectionData Pr) {
        return;
    }
    public void setPidData(AdcGsPidData Pi) {
        return;
    }
    public void setDisplayData(AdcGsDisplayData D) {
        return;
    }
    public void setCommData(AdcGsCommData Com) {
        return;
    }
    public void setEncoderData(AdcGsEncoderData Enc) {
        return;
    }
    public void setDriveData(AdcGs20DriveData Drv) {
        return;
    }
    public void setGS20MotorData(AdcGs20MotorData Moto) {
        return;
    }
    public void setGS20DigitalData(AdcGs20DigitalData Digi) {
        return;
    }
    public void setGS20AnalogData(AdcGs20AnalogData Ana) {
        return;
    }
    public void setBasicData(AdcGs20BasicData BD) {
        return;
    }
    public void setMultiData(AdcGs20MultiStepSpeedData Mu) {
        return;
    }
    public void setUserDefinedData(AdcGs20UserDefinedData Us) {
        return;
    }
    public void setGS20Protection2Data(AdcGs20Protection2Data GP) {
        return;
    }
    
    public int getNumDuplicates() {
    	return numDuplicates;
    }
    
    /**
     * True only for counts of 2 or more. The default of 1, and any zero or negative count, give
     * false.
     */
    public boolean hasDuplicates() {
    	return (numDuplicates > 1);
    }
    
    public void setNumDuplicates(int num) {
    	numDuplicates = num;
    }

    /**
     * The base default returns null rather than an empty map, so callers that iterate the result
     * need a null check.
     */
    public Map<Integer, List<Integer>> getValidationAddrs() {
        return null;
    }
	
    public String getErrorMessage() {
        return errorMessage;
    }
    
    /**
     * The first message is stored as given, and later ones are joined with a newline, so adding
     * "a" then "b" leaves "a\nb". No method here clears it.
     */
    public void addErrorMessage(String msg) {
        errorMessage = (errorMessage == null) ? msg : (errorMessage + "\n" + msg);
    }

	@Override
	public String toString() {
		// Starts with a newline and lists only the node number, the two types and the comm-failure
		// tag name; the drive-ready operand and instruction flags are left out.
		StringBuffer sb = new StringBuffer();
		sb.append("\nnodeNumber=");
		sb.append(getNodeNumber());
		sb.append(", driveType=");
		sb.append(getDriveType());
		sb.append(", modelType=");
		sb.append(getModelType());
		sb.append(", commFailedTagName=");
		sb.append(getCommFailedTagName());
		return sb.toString();
	}
	
	/**
	 * Looks up a rating value for this drive's part number.
	 */
	private String lookupRating(String name) {
        // Builds the key from the part number, with hyphens turned into underscores, then an
        // underscore and the rating name. For example, part number "AB-12" with name "HP" gives
        // key "AB_12_HP" in the AdcGsRating bundle.
        return ResourceLoader.getBundleString("apps/uilabels/AdcGsRating", getPartNumber().replace('-', '_') + "_" + name);	    
	}
}
