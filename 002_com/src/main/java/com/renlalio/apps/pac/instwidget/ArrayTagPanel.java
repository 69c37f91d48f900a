/*
 * Displays the settings of a polling instruction that pairs local tags (an array, a string or a
 * list of tags) with tags in a remote project. The constructor places the inherited polling
 * controls in one grid, together with fields for the remote project, remote array tag, remote
 * start index and remote string tag. Callers then push state in through setRemoteProject,
 * updateArrayTags, updateStringTags and updateTags. Each of these first hands the local side or
 * the polling values to the superclass and then fills only the remote fields held here. The remote
 * fields are created in buildLayout, so they exist only once the constructor has returned.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;

import unnamed.PaddedFlowLayout;

//=============================================================================
// ArrayTagPanel
//=============================================================================

public class ArrayTagPanel extends PollingPanel {
    /**
     * Created in buildLayout, so it is null until the constructor finishes; every update method
     * writes to it.
     */
    private LabeledTextField2 remoteProjectField;
    private LabeledTextField2 remoteArrayTagField;
    private LabeledTextField2 remoteStringTagField;
    /**
     * Remote start index, kept apart from the inherited startIndexField, which shows the local
     * start index.
     */
    private LabeledTextField2 startIndexField2;
    
    // Constructor

    public ArrayTagPanel(String projectName) {
        // buildLayout adds the inherited controls (status line, tables, combos, start panel), so
        // it runs after the superclass constructor.
        super(projectName);
        buildLayout();
    }

    // Methods

    /**
     * Update the polling settings and the remote project name.
     * 
     * @param remoteProject
     */
    protected void setRemoteProject(
            boolean fixedTimes, int minIntervalCount, int preTriggerCount,
            boolean triggeredSnapshot, int numRemoteChData, String remoteProject) {
        // Super call updates the polling panel's polling settings

        super.setPollingValues(fixedTimes, minIntervalCount, preTriggerCount,
                triggeredSnapshot, numRemoteChData);
        
        // The polling values go to the superclass first; this class holds only the remote project
        // name.
        remoteProjectField.setText(remoteProject);
    }

    /**
     * Update the Remote Array Tag field and Index fields.
     * 
     * @param remoteArrayOper
     */
    protected void updateArrayTags(
            AdcDataOperand localArrayOper, int startIndexOper, int endIndexOper,
            AdcDataOperand remoteArrayOper, int startIndex, boolean hasArray, boolean hasRealSlot) {
        // The local array operand and its start and end indexes go to the superclass; only the
        // remote side is filled below.
        super.setStartState(localArrayOper, startIndexOper, endIndexOper, hasArray, hasRealSlot);
        
        // remoteArrayOper is read only inside this branch, so it may be null when hasArray is
        // false; in that case the remote fields keep their last text.
        if (hasArray) {
            remoteArrayTagField.setText(remoteArrayOper.getTagNameData());

            startIndexField2.setValue(startIndex);
            // Marks the start panel for a new layout pass, because the new field text can change
            // its preferred size.
            startPanel.invalidate();
        }
    }

    /**
     * Follows the same pattern as updateArrayTags: the local string and its length go to the
     * superclass, and only the remote string tag name is set here; remoteStringTag is read only
     * when hasArray is true.
     */
    protected void updateStringTags(AdcDataOperand localStringOper, int remoteStringLen, AdcDataOperand remoteStringTag,
    		boolean hasArray, boolean hasRealStringValue) {
        super.setCharsState(localStringOper, remoteStringLen, hasArray, hasRealStringValue);
        
        if (hasArray) {
            remoteStringTagField.setText(remoteStringTag.getTagNameData());

            charsPanel.invalidate();
        }
    }
    
    /**
     * Rebuilds the three-column tag table (local tag, its value, remote tag) from two lists that
     * may differ in length; when multipleValues is false the table is emptied and hidden.
     */
    protected void updateTags(List<AdcDataOperand> localTagOpers, List<AdcDataOperand> remoteTagOpers, boolean multipleValues, boolean hasRealTagValues) {
        // Clearing first drops the rows from any earlier call, so repeated calls do not pile up
        // rows.
        operandTable.clear();
        operandTable.setVisible(multipleValues);
        
        if (multipleValues) {
            List<AdcDataOperand> localTags = new ArrayList<>();
            List<String> remoteTags = new ArrayList<>();
            
            int localTagOpersSize = localTagOpers.size();
            int remoteTagOpersSize = remoteTagOpers.size();
            
            // Walks to the end of the longer list and pads the shorter side with null; e.g. 3
            // local and 5 remote operands give 5 candidate rows, and rows 3 and 4 have a null
            // local operand.
            for (int i = 0; i < localTagOpersSize || i < remoteTagOpersSize; ++i) {
                AdcDataOperand localOper = i < localTagOpersSize ? localTagOpers.get(i) : null;
                AdcDataOperand remoteOper = i < remoteTagOpersSize ? remoteTagOpers.get(i) : null;

                String remoteOperName = remoteOper == null ? null : remoteOper.getTagNameData();
                
                // Add the row if the local oper has a display name or a remote
                // tag name exists. Omit rows only if both are missing.
                
                if (hasDisplayName(localOper) || (remoteOperName != null && !remoteOperName.isEmpty())) {
                    // Both lists grow together, so row i of the local column stays level with row
                    // i of the remote column.
                    localTags.add(localOper);
                    remoteTags.add(remoteOperName);
                }
            }
            
            // Columns 0 and 1 get the local display names and their live values; column 2 gets the
            // remote names, where a null name is shown as a single space.
            operandTable.setOperands(0, 1, localTags, this, hasRealTagValues);
            operandTable.setValues(2, remoteTags);
        }
    }
    

    // Local methods

    private void buildLayout() {
        // Column 0 stacks the status line, the polling and skip-execution combos, the start panel,
        // the string panel and the tag table in rows 0 to 5. The response table sits in column 1
        // and spans rows 0 to 6. Row 7 holds the remote project field across both columns.
        this.setLayout(new GridBagLayout());

        // Add array tag controls to this panel. The tag controls appear on the left, and
        // the response table (on the right) spans the rest of the grid rows.

        this.add(statusLine,        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0,  0,  0, 0), 0, 0));
        this.add(responseTable,     new GridBagConstraints(1, 0, 1, 7, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 0, 10,  0, 0), 0, 0));

        this.add(pollingCombo,      new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0,  0,  0, 0), 0, 0));
        this.add(skipExecCombo,     new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0,  0,  0, 0), 0, 0));

        this.add(startPanel,        new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0,  0,  0, 0), 0, 0));

        // Start Panel

        startPanel.setLayout(new BoxLayout(startPanel, BoxLayout.Y_AXIS));

        startPanel.add(startOperandField);
        startOperandField.setLabel("Local Array Tag");

        TransparentPanel p = new TransparentPanel();
        // The cast holds because the no-argument TransparentPanel constructor installs a
        // PaddedFlowLayout; the 10-pixel gap separates the start and end index fields, which sit
        // side by side.
        PaddedFlowLayout layout = (PaddedFlowLayout) p.getLayout();
        layout.setHgap(10);
        p.add(startIndexField);
        p.add(endIndexField);
        startPanel.add(p);

        remoteArrayTagField = new LabeledTextField2();
        remoteArrayTagField.setLabel("Remote Array Tag");
        startPanel.add(remoteArrayTagField);

        startIndexField2 = new LabeledTextField2();
        startIndexField2.setLabel("Start Index");
        startPanel.add(startIndexField2);

        // String panel
        
        charsPanel = new TransparentPanel();
        // The inherited charsPanel field is given a new panel just above, before anything is added
        // to it; updateStringTags later invalidates this same instance.
        this.add(charsPanel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0,  0,  0, 0), 0, 0));
        
        charsPanel.setLayout(new BoxLayout(charsPanel, BoxLayout.Y_AXIS));
        
        charsOperandField.setLabel("Local String Tag");
        charsPanel.add(charsOperandField);

        charsPanel.add(charsCountField);
        
        remoteStringTagField = new LabeledTextField2();
        remoteStringTagField.setLabel("Remote String Tag");
        charsPanel.add(remoteStringTagField);

        // Tags panel
        
        operandTable.setTitles(new String[] { "Local Tags", "Value", "Remote Tags" });
        this.add(operandTable, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0), 0, 0));
        // remoteProjectField
        
        remoteProjectField = new LabeledTextField2();
        remoteProjectField.setLabel("Remote Project");
        // A width of 2 lets the remote project field run beneath the response table; row 6 of
        // column 0 is left empty.
        this.add(remoteProjectField, new GridBagConstraints(0, 7, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0,  0,  0, 0), 0, 0));
    }
}
