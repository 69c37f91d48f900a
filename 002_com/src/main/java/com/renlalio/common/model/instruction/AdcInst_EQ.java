package com.renlalio.common.model.instruction;

public class AdcInst_EQ extends AdcCompareContact {

    public AdcInst_EQ() {
        super();
    }

    /**
     * Create AdcInst_EQ with no compare target Operand.  The compare target Operand
     * is expected to be set before use.
     *
     * @param name instruction name
     */
    public AdcInst_EQ(String name) {
        super(name);
    }

    /**
     * Create AdcInst_EQ with compare target Operand.
     *
     * @param name instruction name
     * @param compareTarget operand to compare against
     */
    public AdcInst_EQ(String name, AdcDataOperand compareTarget) {
        super(name);
        this.setCompareTarget(compareTarget);
    }
    
    public AdcInst_EQ(String name, String description) {
        super(name, description);
    }

    public AdcInst_EQ(String name, String description, AdcDataOperand compareTarget) {
        super(name, description);
        this.setCompareTarget(compareTarget);
    }

    public static AdcInst_EQ DefaultInstance() {
        return new AdcInst_EQ("EQ", "Equal To Comparative Contact");
    }

    /**
     * Evaluates the two values for equality.
     * 
     * @param left first value
     * @param right second value
     * @return 1 if both values are numbers and equal, 0 if both are numbers and not equal,
     *         otherwise null
     */
    @Override
    public Object getCompareStatus(Object left, Object right) {
        Integer result = null;
        // A non-number on either side gives null rather than 0.
        if (left instanceof Number && right instanceof Number) {
            if (left.equals(right) || numericEquals((Number) left, (Number) right)) {
                result = new Integer(1);
            }
            else {
                result = new Integer(0);
            }
        }
        return result;
    }

    private static boolean numericEquals(Number a, Number b) {
        boolean integralA = a instanceof Long || a instanceof Integer || a instanceof Short || a instanceof Byte;
        boolean integralB = b instanceof Long || b instanceof Integer || b instanceof Short || b instanceof Byte;
        if (integralA && integralB) {
            return a.longValue() == b.longValue();
        }
        return a.doubleValue() == b.doubleValue();
    }

    @Override
    public Object clone() {
        return this.copy( new AdcInst_EQ() );
    }

    @Override
    public Object copy(Object copy) {
        // The compare target is cloned, not shared, and null stays null. The base copy follows.
        if (copy instanceof AdcInst_EQ) {
            AdcInst_EQ inst = (AdcInst_EQ)copy;
            inst.compareTarget = (AdcDataOperand) (this.compareTarget != null ? this.compareTarget.clone() : null);
        }
        return super.copy(copy);
    }

    @Override
    public String getInstructionName() {
        return "EQ";
    }

    public String generateCode() {
        return "EQ";
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("\nAdcInst_EQ::");
        buffer.append("compareTarget=");
        // The compare target is written before the base description.
        buffer.append(this.getCompareTarget());
        buffer.append(", ");
        buffer.append(super.toString());
        return buffer.toString();
    }
    
}
