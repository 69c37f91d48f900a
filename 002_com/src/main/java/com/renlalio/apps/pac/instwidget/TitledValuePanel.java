/*
 * Shows a title label followed by a value label whose text is one of a stored array of option
 * texts; both labels are reached by add order, title at component 0 and value at 1.
 */
package com.renlalio.apps.pac.instwidget;

/**
 * Displays a title label followed by a value label showing one of a
 * number of option texts.
 */
public class TitledValuePanel extends TransparentPanel {

    private String[] options = {};
    
    private boolean contentVisible = true;
    
    
    public TitledValuePanel() {
        super();
        this.add(new TitleLabel("Title"));
        this.add(new OperandLabel("C"));
    }
    
    
    public void setTitle(String title) {
        ((TitleLabel) getComponent(0)).setText(title);
    }
    
    
    public void setOptions(String[] options) {
        this.options = options;
        ((OperandLabel) getComponent(1)).setText(
            (options==null || options.length==0)? "" : options[0]);
    }
    
    
    /**
     * A null, negative or out-of-range index blanks the value, but only a null index hides the
     * whole panel; e.g. index 2 with two options stays visible and blank.
     */
    public void selectOption(Integer index) {
        ((OperandLabel) getComponent(1)).setText(
            (options==null || options.length==0 ||
             index==null || index<0 || index>=options.length)?
                "" : options[index]);
        this.setVisible(index!=null);
    }
    
    
    public void setContentVisible(boolean value) {
        contentVisible = value;
        getComponent(0).setVisible(value);
        getComponent(1).setVisible(value);
    }

}
