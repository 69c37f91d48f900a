/*
 * Models a ramp function block: input and output operands, two derivative-parameter operands, an
 * integer reference-type code and an S-curve flag. The stored reference-type code drives a family
 * of paired text getters. Each getter that takes an int maps codes 1 and 2 to fixed labels or
 * units and any other code to an "Undefined" string, and its no-argument twin applies it to the
 * stored selection. Operand getters pass their fields through resolveOperand, and the status,
 * tunable and labeled-attribute lists are all built from those getters. copy deep-clones the
 * operands into a target before handing it to the superclass.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_RAMP extends AdcFunctionBlock {
	private boolean enable = false;
	private AdcDataOperand input = null;
	private AdcDataOperand output = null;
	private AdcDataOperand firstDerivativeParameter = null;
	private AdcDataOperand secondDerivativeParameter = null;
	
	/**
	 * The default of 2 gives a new block the velocity texts. The setter accepts any int, and a
	 * code other than 1 or 2 makes every text getter below return its "Undefined" string.
	 */
	private int referenceTypeSelection = 2;	/* 1 = Position, 2 = Velocity Reference */
	
	private boolean sCurveOption = false;
	
	public AdcInst_RAMP() {
	}
	
	public AdcInst_RAMP(String lineLabel) {
		super(lineLabel);
	}
	
	public static AdcInst_RAMP DefaultInstance() {
		return new AdcInst_RAMP("Ramp");
	}
	
	/* Getters */
	
	@XmlElement
	public boolean getEnable() {
		return enable;
	}

	@XmlElement
	public AdcDataOperand getInput() {
		// Callers get the result of resolveOperand, not the raw field. copy reads the raw fields
		// directly, so a copy clones what was stored, not what was resolved.
		return resolveOperand(input);
	}
	
	@XmlElement
	public AdcDataOperand getOutput() {
		return resolveOperand(output);
	}
	
	@XmlElement
	public int getReferenceTypeSelection() {
		return referenceTypeSelection;
	}
	
	@XmlElement
	public boolean getSCurveOption() {
		return sCurveOption;
	}
	
	@XmlElement
	public AdcDataOperand getFirstDerivativeParameter() {
		return resolveOperand(firstDerivativeParameter);
	}

	@XmlElement
	public AdcDataOperand getSecondDerivativeParameter() {
		return resolveOperand(secondDerivativeParameter);
	}
	
	/* Derived Getters */
	
	public String getSCurveOptionText(boolean valid) {
        String s = "No S-Curve";
        if (valid) {
            s = "S-Curve";
        }
        return s;
    }
    
    public String getSCurveOptionText() {
        return getSCurveOptionText(getSCurveOption());
    }
    
    /**
     * For example, code 1 gives "Position Reference", code 2 gives "Velocity Reference" and code 3
     * gives "Undefined Reference".
     */
    public String getReferenceTypeText(int type) {
        String s = "Undefined Reference";
        switch (type) {
            case 1:
                s = "Position Reference";
                break;
            case 2:
                s = "Velocity Reference";
                break;
            default:
                break;
        }
        return s;
    }

	public String getReferenceTypeText() {
        return getReferenceTypeText(getReferenceTypeSelection());
    }
    
    public String getTargetUnits(int type) {
        String s = "Undefined";
        switch (type) {
            case 1:
                s = "Units";
                break;
            case 2:
                s = "Units/Sec";
                break;
            default:
                break;
        }
        return s;
    }
    
    public String getTargetUnits() {
        return getTargetUnits(getReferenceTypeSelection());
    }
    
    /**
     * The derivative labels and units shift one order with the reference type. For position (1),
     * first is Velocity and second is Accel/Decel; for velocity (2), first is Accel/Decel and
     * second is Jerk.
     */
    public String getFirstDeviativeLabel(int type) {
        String s = "Undefined";
        switch (type) {
            case 1:
                s = "Velocity";
                break;
            case 2:
                s = "Accel/Decel";
                break;
            default:
                break;
        }
        return s;
    }
    
    public String getFirstDeviativeLabel() {
        return getFirstDeviativeLabel(getReferenceTypeSelection());
    }
    
    public String getFirstDeviativeUnits(int type) {
        String s = "Undefined";
        switch (type) {
            case 1:
                s = "Units/Sec";		//velocity 
                break;
            case 2:
                s = "<html>Units/Sec<sup>2</sup/></html/>";		//acceleration is Units/sec by Units/sec
                break;
            default:
                break;
        }
        return s;
    }
    
    public String getFirstDeviativeUnits() {
        return getFirstDeviativeUnits(getReferenceTypeSelection());
    }

    public String getSecondDeviativeLabel(int type) {
        String s = "Undefined";
        switch (type) {
            case 1:
                s = "Accel/Decel";
                break;
            case 2:
                s = "Jerk";
                break;
            default:
                break;
        }
        return s;
    }
    
    public String getSecondDeviativeLabel() {
        return getSecondDeviativeLabel(getReferenceTypeSelection());
    }
    
    public String getSecondDeviativeUnits(int type) {
        String s = "Undefined";
        switch (type) {
            case 1:
                s = "<html>Units/Sec<sup>2</sup/></html/>"; //acceleration is Units/sec by Units/sec
                break;
            case 2:
                s = "<html>Units/Sec<sup>3</sup/></html/>"; //jerk is Units/sec by Units/sec by Units/sec
                break;
            default:
                break;
        }
        return s;
    }
    
    public String getSecondDeviativeUnits() {
        return getSecondDeviativeUnits(getReferenceTypeSelection());
    }
	
	/* AdcDataOperand Instruction Overrides */
	
	@Override
	public AdcDataOperand[] getStatusOperands() {
		// The order is fixed as input, output, first derivative, second derivative, and callers
		// may rely on these positions.
		return new AdcDataOperand[] {
				this.getInput(),
				this.getOutput(),
				this.getFirstDerivativeParameter(),
				this.getSecondDerivativeParameter()
		};
	}
	
	/* Setters */
	
	public void setEnable(boolean v) {
		enable = v;
	}
	
	public void setInput(AdcDataOperand value) {
		input = value;
	}
	
	public void setOutput(AdcDataOperand value) {
		output = value;
	}
	
	public void setFirstDerivativeParameter(AdcDataOperand value) {
		firstDerivativeParameter = value;
	}

	public void setSecondDerivativeParameter(AdcDataOperand value) {
		secondDerivativeParameter = value;
	}
	
	public void setReferenceTypeSelection(int i) {
		referenceTypeSelection = i;
	}
	
	public void setSCurveOption(boolean b) {
		sCurveOption = b;
	}
	
	/* Cloning */
    
    @Override
    public Object clone() {
        // A fresh instance from the no-argument constructor is filled by copy, so this class's
        // fields and the superclass's fields both come from the copy chain.
        return copy(new AdcInst_RAMP());
    }

    @Override
    public Object copy(Object o) {
        // If the target is not a ramp block, its own fields are skipped and only the superclass
        // copy runs. Each non-null operand is replaced by the result of its clone(), so the two
        // blocks do not hold the same operand reference, and null stays null.
        if (o instanceof AdcInst_RAMP) {
            AdcInst_RAMP obj = (AdcInst_RAMP) o;
        	
            obj.enable = enable;
            obj.input = (AdcDataOperand) (input != null ? input.clone() : null);
            obj.output = (AdcDataOperand) (output != null ? output.clone() : null);
            
            obj.firstDerivativeParameter = (AdcDataOperand) (firstDerivativeParameter != null ? firstDerivativeParameter.clone() : null);
            obj.secondDerivativeParameter = (AdcDataOperand) (secondDerivativeParameter != null ? secondDerivativeParameter.clone() : null);

            obj.referenceTypeSelection = referenceTypeSelection;
            obj.sCurveOption = sCurveOption;
        }
        return super.copy(o);
    }

	/* Tunables */
	
	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		// labels and values are parallel lists, and each index pairs a label with its operand for
		// toConstOperandEntries. Example: with reference type 2 and S-curve off, the labels are
		// ["Input", "Accel/Decel"]; turning S-curve on appends "Jerk" and the second derivative
		// operand.
		List<String> labels = new ArrayList<String>();
		List<AdcDataOperand> values = new ArrayList<AdcDataOperand>();
		
		labels.add("Input");
		values.add(getInput());
		
		labels.add(getFirstDeviativeLabel());
		values.add(getFirstDerivativeParameter());
		
		// The second derivative is offered as tunable only while the S-curve option is on.
		if(getSCurveOption()) {
			labels.add(getSecondDeviativeLabel());
			values.add(getSecondDerivativeParameter());
		}
		
		return toConstOperandEntries(labels, values);
	}
	
	/* Presentation */
	
	@Override
	public String getInstructionName() {
		return "RAMP";
	}
	
    public String generateCode() {
        return "RAMP";
    }
	
	@Override
	public String toString() {
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("\nAdcInst_RAMP::");
        strBuf.append(super.toString());
        return strBuf.toString();
	}
	
	@Override
    public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
	    // Entries are appended after the superclass's attributes, in this fixed order.
	    LabeledAttributes labeledAttrMap = super.getLabeledAttributes(options);	
	    labeledAttrMap.add("Setpoint", getInput());
	    labeledAttrMap.add("Accel/Decel", getFirstDerivativeParameter());
	    labeledAttrMap.add("S-Curve", getSCurveOption());
	    labeledAttrMap.add("Jerk", getSecondDerivativeParameter());
	    labeledAttrMap.add("Output", getOutput());
		   
	    return labeledAttrMap;
	}
}
