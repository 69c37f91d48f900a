package com.renlalio.common.model.instruction;

import javax.xml.bind.annotation.XmlElement;

/**
 * Compare contact: compares its operand with the compare target. The compare type codes are
 * 0 equal, 1 not equal, 2 greater than, 3 greater or equal, 4 less than, 5 less or equal.
 */
public class AdcInst_COMP extends AdcCompareContact {

    private int compareType;

    public AdcInst_COMP() {
        super();
    }

    public AdcInst_COMP(AdcDataOperand operand) {
        super();
        setOperand(operand);
    }

    @XmlElement
    public int getCompareType() {
        return compareType;
    }

    public void setCompareType(int compareType) {
        this.compareType = compareType;
    }

    /**
     * @return 1 when the comparison holds, 0 when it does not, and null unless both values are
     *         numbers or for an unknown compare type
     */
    @Override
    public Object getCompareStatus(Object value, Object target) {
        if (!(value instanceof Number) || !(target instanceof Number)) {
            return null;
        }
        double left = ((Number) value).doubleValue();
        double right = ((Number) target).doubleValue();
        boolean result;
        switch (compareType) {
            case 0: result = left == right; break;
            case 1: result = left != right; break;
            case 2: result = left > right; break;
            case 3: result = left >= right; break;
            case 4: result = left < right; break;
            case 5: result = left <= right; break;
            default: return null;
        }
        return Integer.valueOf(result ? 1 : 0);
    }

    @Override
    public Object clone() {
        return copy(new AdcInst_COMP());
    }

    /**
     * Carries the compare type and a copy of the compare target before the parent copies the rest.
     */
    @Override
    public Object copy(Object obj) {
        if (obj instanceof AdcInst_COMP) {
            AdcInst_COMP that = (AdcInst_COMP) obj;
            that.compareType = this.compareType;
            that.compareTarget = (AdcDataOperand) (this.compareTarget != null ? this.compareTarget.clone() : null);
        }
        return super.copy(obj);
    }

    @Override
    public String getInstructionName() {
        return "CMP";
    }

    public String generateCode() {
        return "CMP";
    }

    @Override
    public String toString() {
        return "\nAdcInst_COMP::compareType=" + compareType + ", compareTarget=" + getCompareTarget() + ", " + super.toString();
    }
}
