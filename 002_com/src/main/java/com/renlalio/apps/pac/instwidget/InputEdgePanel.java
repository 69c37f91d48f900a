package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcFunctionBlock;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;
import java.util.Map;

import unnamed.ModuleNames;

/**
 * Shows an "Input" operand slot beside a two-option edge choice.
 */
public class InputEdgePanel extends TransparentPanel {
    private OperandValuePanel edgeOptions;
    private TitledValuePanel edgeChoice;
    private boolean captureMode = false;
    
    /**
     * Default constructor
     */
    public InputEdgePanel() {
        // Without a title and options, the choice defaults to "Rising"/"Falling" under the title
        // "Edge".
        this(null, null);
    }
    
    /**
     * Alternate constructor
     * @param captureMode flag passed when looking up capture input descriptions
     */
    public InputEdgePanel(boolean captureMode) {
        // The layout is built before the flag is stored. captureMode matters only when
        // registration descriptions are looked up.
        this();
        this.captureMode = captureMode;
    }
    
    /**
     * Alternate constructor
     * @param title title for the edge panel
     * @param options edge options
     */
    public InputEdgePanel(String title, List<String> options) {
        setLayout(new GridBagLayout());

        edgeOptions = new OperandValuePanel();
        // By default there is one operand slot, at sorted index 0.
        edgeOptions.setSortedIndices(new int[] {
            0
        });
        edgeOptions.setCounts(new int[] {
            1
        });
        edgeOptions.setLabels(new String[] {
            "Input"
        });
        add(edgeOptions, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        edgeChoice = new TitledValuePanel();
        // The custom title is used only when both title and options are given. Options must hold
        // at least two entries, and only the first two are used.
        if (title != null && options != null) {
            edgeChoice.setOptions(new String[] {
                options.get(0),
                options.get(1)
            });
            edgeChoice.setTitle(title);
        } else {
            edgeChoice.setOptions(new String[] {
                "Rising",
                "Falling"
            });
            edgeChoice.setTitle("Edge");
        }
        add(edgeChoice, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    }
    
    /**
     * Sets the label of this panel's operand panel
     * @param labels label for the operand panel
     */
    public void setLabels(String[] labels) {
        edgeOptions.setLabels(labels);
    }
    
    /**
     * Sets the counts of this panel's operand panel
     * @param selectedValues operand panel counts
     */
    public void setSelectedValues(int[] selectedValues) {
        edgeOptions.setCounts(selectedValues);
    }
    
    /**
     * Sets the sorted indices of this panel's operand panel
     * @param sortedIndices operand panel indices
     */
    public void setIndices(int[] sortedIndices) {
        edgeOptions.setSortedIndices(sortedIndices);
    }
    
    /**
     * Sets the state of this panel, displaying the relevant fields
     * @param moduleType type of module
     * @param index index of the input in the module
     * @param input selected edge option
     * @param widget instruction widget
     * @param editable whether this panel is editable
     * @param invert invert selector
     * @param visible visible selector
     * @param flag flag selector
     */
    void setInputState(String moduleType, int index, int input, InstructionWidget widget, boolean editable, boolean invert, boolean visible, boolean flag) {
        // Treats the input as non-registration and keeps the edge choice.
        setInputState(moduleType, index, input, widget, editable, invert, visible, flag, false, false);
    }
    
    /**
     * Sets the state of this panel, displaying the relevant fields
     * @param moduleType type of module
     * @param index index of the input in the module
     * @param input selected edge option
     * @param widget instruction widget
     * @param editable whether this panel is editable
     * @param invert invert selector
     * @param visible visible selector
     * @param flag flag selector
     * @param isRegistrationInput whether this panel represents registration input
     * @param hideOptionCombo whether the edge choice should be cleared
     */
    void setInputState(String moduleType, int index, int input, InstructionWidget widget, boolean editable, boolean invert, boolean visible, boolean flag, boolean isRegistrationInput, boolean hideOptionCombo) {
        // Passes no description map, so registration descriptions are looked up when needed.
        setInputState(moduleType, index, input, widget, editable, invert, visible, flag, isRegistrationInput, hideOptionCombo, null);
    }
    
    /**
     * Sets the state of this panel, displaying the relevant fields
     * @param moduleType type of module
     * @param index index of the input in the module
     * @param input selected edge option
     * @param widget instruction widget
     * @param editable whether this panel is editable
     * @param invert invert selector
     * @param visible visible selector
     * @param flag flag selector
     * @param isRegistrationInput whether this panel represents registration input
     * @param hideOptionCombo whether the edge choice should be cleared
     * @param descriptions input descriptions, looked up when null
     */
    void setInputState(String moduleType, int index, int input, InstructionWidget widget, boolean editable, boolean invert, boolean visible, boolean flag, boolean isRegistrationInput, boolean hideOptionCombo, Map<Integer, String> descriptions) {
        // Only the first status operand returned for this module input is shown.
        AdcDataOperand statusOperand = AdcFunctionBlock.getHsInputStatusOperand(moduleType, index)[0];
        
        String description = "";
        if (isRegistrationInput) {
            if (descriptions == null) {
                // This lookup runs only when the caller supplies no map.
                descriptions = AdcAmcModule.AMC_INFO.GetCaptureInputPointDescriptions(true, captureMode);
            }
            // If no key equals index, the description stays empty.
            for (Integer i : descriptions.keySet()) {
                if (i.equals(index)) {
                    description = visible ? descriptions.get(i) : "N/A";
                    break;
                }
            }            
        } else {
            // Hidden inputs show "N/A" instead of the module's point description.
            description = visible ? ModuleNames.getInputPointDescription(moduleType, index) : "N/A";
        }
        
        edgeOptions.showOperandFlag(statusOperand, widget, editable, invert, description);
        // The edge choice is cleared when the operand panel has no slots or the caller asks to
        // hide it. Otherwise it selects input.
        edgeChoice.selectOption(!edgeOptions.hasSlots() || hideOptionCombo ? null : input);
        // flag keeps the panel shown even when visible is false, in which case the description
        // reads "N/A".
        setVisible(visible || flag);
    }
    
    public void clearOperands() {
        edgeOptions.refreshValue();
    }
}
