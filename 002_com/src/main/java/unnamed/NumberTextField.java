package unnamed;

import com.renlalio.apps.ui.MixedNumberField;

public class NumberTextField extends BoundedNumberField {

    
    // ----------------------------------------------------------------------
    //   Instance Members
    // ----------------------------------------------------------------------
    
    private boolean acceptHex  = false;
    private boolean tracking  = false;
    
    
    // ----------------------------------------------------------------------
    //   Constructors
    // ----------------------------------------------------------------------
    
    /**
     * Creates an unbounded number text field
     */
    public NumberTextField() {
        this(false, null, null);
    }
    
    public NumberTextField(int columns) {
        this(false, null, null);
        this.setColumns(columns);
    }
    /**
     * Creates a number text field with the given bounds.
     * 
     * @param min
     * @param max
     */
    public NumberTextField(boolean allowNegatives, Number min, Number max) {
        this(allowNegatives, false, min, max);
    }
    
    public NumberTextField(boolean allowNegatives, boolean integerOnly, Number min, Number max) {
        super(allowNegatives, new MixedNumberField(integerOnly), min, max);
        // Integer-only fields with no minimum or a negative one get a minimum of 0, even when
        // allowNegatives is true.
        if (integerOnly && (min == null || min.doubleValue() < 0)) {
            setMin(0);
        }
    }
    
    
    /**
     * Restricts input to only allow integers.
     */
    public void undoEdit() {
        ((MixedNumberField)getDocument()).useIntegerOnly();
    }
    
    /**
     * Allows input of decimal values.
     */
    public void redoEdit() {
        ((MixedNumberField)getDocument()).useDecimalOnly();
    }    
    
    public void setAllowDecimal(boolean allow) {
        ((MixedNumberField)getDocument()).setIntegerFlag(allow);
    }
    
    /**
     * Allow hex characters in the entered text
     * 
     * @param acceptHex
     */
    public void setAcceptHex(boolean acceptHex) {
        this.acceptHex = acceptHex;
    }
    
    /** {@inheritDoc} */
    @Override
    protected Number parseValue(String s) {
        
        // Strip leading zeros from the text
        s = s.replaceAll("^([+-]?)0*(0[xX]|[^0xX])", "$1$2");
        return ((MixedNumberField)getDocument())
                .parseNumber(s, acceptHex);
    }
    
    
    @Override
    public Object getOriginalValue() {
        // A blank original value counts as no value (null).
        return originalValue == null || originalValue.toString().trim().length() == 0 
            ? null 
            : parseValue(originalValue.toString()); 
    }
    
    /** {@inheritDoc} */
    @Override
    public boolean isModified() {
        
        Number newVal = (Number)getValue();
        Number oldVal = NumberTextField.this.originalValue != null 
                && NumberTextField.this.originalValue.toString().trim().length() != 0
            ? parseValue(NumberTextField.this.originalValue.toString())
            : null;
        
        // Modified when both values exist and differ as doubles, so 5 and 5.0 count as equal, or
        // when exactly one of them is null.
        return (newVal != null 
                && oldVal != null 
                && newVal.doubleValue() != oldVal.doubleValue())
            || ((newVal == null) ^ (oldVal == null));
    }
    
    
    /**
     * With tracking on, each commit that changes the value is reported to the property change
     * listeners as a "value" change.
     */
    public void setTracking(boolean tracking) {
        this.tracking = tracking;
    }

    @Override
    public void commitEdit() {
        String previous = committedValue;
        super.commitEdit();
        if (tracking && !java.util.Objects.equals(previous, committedValue)) {
            firePropertyChange("value", previous, committedValue);
        }
    }
}
