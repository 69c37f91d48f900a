/*
 * Shows a termination selector above two fields that display termination codes in hexadecimal.
 * setTerminationMode chooses which options the selector offers. setCodeValues or
 * setTerminationConfig then pick the selection and fill or blank the code fields.
 */
package com.renlalio.apps.pac.instwidget;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class TerminationPanel extends TransparentPanel {
    private IndexedValuePanel terminationCombo;
    private LabelledValueField code1Field;
    private LabelledValueField code2Field;
    
    public TerminationPanel() {
        setLayout(new GridBagLayout());
        
        terminationCombo = new IndexedValuePanel();
        // Called before the selector is added, so the panel starts with the single "No
        // Termination" option.
        setTerminationMode(true);
        add(terminationCombo, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        
        code1Field = new LabelledValueField();
        code1Field.setLabel("Termination Code 1");
        add(code1Field, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        
        code2Field = new LabelledValueField();
        code2Field.setLabel("Termination Code 2");
        add(code2Field, new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }
    
    /**
     * True gives one label with no value slot. False gives two labels, each with one value slot, so
     * labels and counts have the same length.
     */
    public void setTerminationMode(boolean noTermination) {
        if (noTermination) {
            terminationCombo.setLabels(new String[] {
                "No Termination"
            });
            terminationCombo.setCounts(new int[] {
                0
            });
        } else {
            terminationCombo.setLabels(new String[] {
                "Fixed Length  Num of Chars",
                "Variable Length  Max Num of Chars"
            });
            terminationCombo.setCounts(new int[] {
                1, 1
            });
        }
    }
    
    public void setCodeValues(boolean noTermination, boolean hasCode2, int code1, int code2) {
        // noTermination selects option 0; otherwise null is passed instead of an index.
        terminationCombo.setSelection(noTermination ? 0 : null);
        // Codes are shown as uppercase hex with a 0x prefix, e.g. 255 becomes "0xFF" and -1
        // becomes "0xFFFFFFFF". With noTermination set, both fields are given null.
        code1Field.setValue(noTermination ? null : String.format("0x%X", code1));
        // The second code is also blanked when hasCode2 is false.
        code2Field.setValue(noTermination || !hasCode2 ? null : String.format("0x%X", code2));
    }
    
    public void setTerminationConfig(boolean noTermination, int charCount, int maxCount, boolean twoCodes, int code1, int code2) {
        // The flag and one count go to the selector. charCount is passed when noTermination is
        // true and maxCount otherwise, e.g. (true, 5, 40) passes 5.
        terminationCombo.setSelectionByFlag(noTermination, noTermination ? charCount : maxCount);
        code1Field.setValue(noTermination ? null : String.format("0x%X", code1));
        code2Field.setValue(noTermination || !twoCodes ? null : String.format("0x%X", code2));
    }
}
