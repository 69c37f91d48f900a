package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;

/**
 * Polling panel
 */
public class PollingPanel extends InstructionWidget {
    /**
     * These parts are created by the constructor and filled by the protected setters below.
     */
    PortSettingsPanel statusLine;
    InstructionListPanel responseTable;
    IndexedValuePanel skipExecCombo;
    IndexedValuePanel pollingCombo;
    TagListPanel operandTable;
    TagDetailPanel startOperandField;
    TransparentPanel startPanel;
    LabelledValueField startIndexField;
    LabelledValueField endIndexField;
    TransparentPanel charsPanel;
    TagDetailPanel charsOperandField;
    LabelledValueField charsCountField;
    
    /**
     * Constructor
     * @param name name of the polling instruction
     */
    public PollingPanel(String name) {
        super(name);
        
        statusLine = new PortSettingsPanel();
        
        responseTable = new InstructionListPanel();
        // Six responses. setResponseState passes its operands in this same order.
        responseTable.setLabels(new String[] {
            "In Progress",
            "Complete",
            "Success",
            "Error",
            "Timeout",
            "Exception"
        });
        // Only the last response, "Exception", carries a sub-label.
        responseTable.setSubLabels(new String[] {
            "",
            "",
            "",
            "",
            "",
            "Response String"
        });
        
        skipExecCombo = new IndexedValuePanel();
        skipExecCombo.setLabels(new String[] {
            "Skip Exec. for buffer >=",
            "Don't Skip Exec."
        });
        // Skipping shows one value slot for the buffer count, and not skipping shows none.
        skipExecCombo.setCounts(new int[] {
            1, 0
        });
        
        pollingCombo = new IndexedValuePanel();
        pollingCombo.setLabels(new String[] {
            "Automatic Polling",
            "No Automatic Polling"
        });
        // Three slots hold interval, "/", multiplier, matching the three values passed in
        // setPollingValues.
        pollingCombo.setCounts(new int[] {
            3, 0
        });
        
        operandTable = new TagListPanel();
        
        startOperandField = new TagDetailPanel();
        startPanel = new TransparentPanel();
        startIndexField = new LabelledValueField();
        startIndexField.setLabel("Start Index");
        endIndexField = new LabelledValueField();
        endIndexField.setLabel("End Index");
        
        charsPanel = new TransparentPanel();
        charsOperandField = new TagDetailPanel();
        charsCountField = new LabelledValueField();
        charsCountField.setLabel("Number of Chars");
    }
    
    @Override
    protected String[] getLabels() {
        return new String[] { "Enable" };
    }

    protected void setStartState(AdcDataOperand startIndexOperand, int offsetStartIndex, int startOffset, boolean visible, boolean editable) {
        // Values are written only while visible, so a hidden panel keeps its previous values.
        startPanel.setVisible(visible);
        if (visible) {
            startOperandField.setOperand(startIndexOperand, this, editable);
            // The start index field shows offsetStartIndex, and the end index field shows
            // startOffset.
            startIndexField.setIntValue(offsetStartIndex);
            endIndexField.setIntValue(startOffset);
        }
    }
    
    /**
     * Sets the details of the chars panel
     * @param enableOperand operand shown in the chars panel
     * @param charCount number of chars
     * @param visible whether the panel is visible
     * @param editable whether the chars panel is editable
     */
    protected void setCharsState(AdcDataOperand enableOperand, int charCount, boolean visible, boolean editable) {
        // Values are written only while visible, like setStartState.
        charsPanel.setVisible(visible);
        if (visible) {
            charsOperandField.setOperand(enableOperand, this, editable);
            charsCountField.setIntValue(charCount);
        }
    }
    
    /**
     * Sets the response state of the polling instruction
     * @param sourceForInProgress operand for in-progress response
     * @param sourceForCompleted operand for complete response
     * @param sourceForSuccess operand for success response
     * @param sourceForError operand for error response
     * @param sourceForTimeout operand for timeout response
     * @param sourceForException operand for exception response
     * @param editable whether the response panel is editable
     */
    protected void setResponseState(AdcDataOperand sourceForInProgress, AdcDataOperand sourceForCompleted, AdcDataOperand sourceForSuccess, AdcDataOperand sourceForError, AdcDataOperand sourceForTimeout, AdcDataOperand sourceForException, boolean editable) {
        // Operands fill the response fields by position. Any beyond the six fields are ignored.
        responseTable.setOperandValues(this, editable, sourceForInProgress, sourceForCompleted, sourceForSuccess, sourceForError, sourceForTimeout, sourceForException);
    }
    
    /**
     * Sets the polling state of the polling instruction
     * @param automaticPolling whether automatic polling is enabled
     * @param pollingInterval polling interval value
     * @param pollingMultiplier value shown after the "/" separator
     * @param skipPollingIfSendBufferIsLarger whether to skip execution when the buffer reaches the given count
     * @param sendBufferCountToSkipPolling buffer count to skip execution
     */
    protected void setPollingValues(boolean automaticPolling, int pollingInterval, int pollingMultiplier, boolean skipPollingIfSendBufferIsLarger, int sendBufferCountToSkipPolling) {
        pollingCombo.setSelectionByFlag(automaticPolling, pollingInterval, "/", pollingMultiplier);
        skipExecCombo.setSelectionByFlag(skipPollingIfSendBufferIsLarger, sendBufferCountToSkipPolling);
    }
    
    /**
     * Sets the status line of the polling instruction
     * @param inProgress in progress status
     * @param valueFormat first status string
     * @param rate second status string
     * @param timeoutMs first status number
     * @param status second status number
     */
    protected void setStatusLine(boolean inProgress, String valueFormat, String rate, int timeoutMs, int status) {
        statusLine.setValues(inProgress, valueFormat, rate, timeoutMs, status);
    }
    
    @Override
    public void reset() {
        // Refreshes every operand display without changing which values are set.
        responseTable.refreshValues();
        startOperandField.refreshValue();
        charsOperandField.refreshValue();
        operandTable.refresh();
    }

}
